/*
 * Drives the quotation creator through its phases with scripted dialog answers and checks what it
 * writes to the database. Each test loads fixture data, queues answers on Dialogs and then presses
 * buttons or enters fields by component name. A separate test checks quote numbering against a
 * second connection holding an uncommitted header.
 */
package ie.galrirel.quotations;

import static ie.galrirel.quotations.Dialogs.*;
import static org.junit.jupiter.api.Assertions.*;

import ie.galrirel.DbTest;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Creating a quotation: customer and aged debt, a priced line, the total rescaling, Finished. */
@ExtendWith(Dialogs.Stop.class)
class QuotationCreatorTest extends DbTest
{
	@Test
	void createsAQuotationInThreeSteps() throws Exception
	{
		QuoteData.load();
		// The queued answers are consumed in order by the dialogs the creator opens: two lines for
		// product qplu1 with quantities 2 and 3, then a cancel that ends line entry.
		new Dialogs(line("qplu1", "2"), line("qplu1", "3"), e -> press(e, "cmdCancel"));
		JDesktopPane desk = new JDesktopPane();
		QuotationCreator qc = new QuotationCreator();
		desk.add(qc);

		enter(qc, "txtCustCode", "nosuch");
		press(qc, "cmdNext");
		// An unknown customer code keeps the wizard on its first phase.
		assertEquals(1, (int) get(qc, "mi_Phase"));
		enter(qc, "txtCustCode", "qc1");
		// The aged-debt row for the fixture customer is read by column index; the expected values
		// come from the loaded data.
		JTable aged = get(qc, "tblAgedDebt");
		assertEquals(new BigDecimal("100.00"), aged.getValueAt(0, 0));
		assertEquals(new BigDecimal("80.00"), aged.getValueAt(0, 2));
		assertEquals(new BigDecimal("-30.00"), aged.getValueAt(0, 6));
		assertEquals(new BigDecimal("150.00"), aged.getValueAt(0, 7));
		assertEquals("TRADEQ", ((JComboBox) get(qc, "cbo_PriceList")).getSelectedItem());
		assertEquals("QDS", ((JComboBox) get(qc, "cbo_DiscountStructure")).getSelectedItem());

		press(qc, "cmdNext");
		// Each scripted line becomes one PricingItemStruct in the detail list, priced from the
		// customer's price list and discount structure.
		PricingItemStruct line = (PricingItemStruct) ((List) get(qc, "mobj_QuoteDetailVector")).get(0);
		assertEquals(18, line.getSellingPrice());
		assertEquals(10, line.getDiscPercent());
		assertEquals(2, line.getQty());
		assertEquals(3, ((PricingItemStruct) ((List) get(qc, "mobj_QuoteDetailVector")).get(1)).getQty());
		assertEquals("BOX", line.getStockUnit());
		enter(qc, "txtTotalMarkupPercent", "40");
		// Setting a total markup rescales the line's selling price to 14.
		assertEquals(14, line.getSellingPrice());

		press(qc, "cmdNext");
		((JTextField) get(qc, "txtShortQuotationDescription")).setText("QTEST");
		press(qc, "cmdFinished");
		// The saved header and detail are matched through the short description entered above.
		ResultSet rs = Helper.executeQuery("select h.quote_number, h.cust, d.qty, d.unit_sell, d.product from q_head h, q_detail d"
			+ " where h.quotation = 'QTEST' and d.quote_number = h.quote_number and d.location = h.location");
		assertTrue(rs.next());
		assertEquals("QC1", rs.getString(2));
		assertEquals(2, rs.getInt(3));
		assertEquals(14, rs.getDouble(4));
		assertEquals("QPLU1", rs.getString(5));
		// Finishing opens the options frame on the desktop the creator was added to.
		assertTrue(desk.getAllFrames()[0] instanceof ifrmOptionsQuoteToSOrder);
	}

	@Test
	void aNumberInAnotherUsersUnfinishedSaveIsNotHandedOutAgain() throws Exception
	{
		int taken = QuoteNumber.getNextQuoteNumber(1);
		// A second connection with auto-commit off inserts a header using the number just handed
		// out and leaves it uncommitted.
		Connection other = DriverManager.getConnection(DBConnection.getConnection().getMetaData().getURL(), "galrirel", "galrirel");
		other.setAutoCommit(false);
		PreparedStatement ps = other.prepareStatement("insert into q_head (quote_number, location) values (?, 2)");
		ps.setInt(1, taken);
		ps.executeUpdate();
		// The thread commits after a second, so the call below runs while that insert is still
		// pending.
		new Thread(() -> {
			try { Thread.sleep(1000); other.commit(); } catch (Exception e) { throw new RuntimeException(e); }
		}).start();
		DBConnection.startTransaction();
		try
		{
			// The number held by the unfinished save is skipped, so the next one is expected.
			assertEquals(taken + 1, QuoteNumber.getNextQuoteNumber(1));
		}
		finally
		{
			// The finally block rolls back this test's transaction and deletes the other
			// connection's row so the fixture numbering is left unchanged.
			DBConnection.rollback();
			ps = other.prepareStatement("delete from q_head where quote_number = ? and location = 2");
			ps.setInt(1, taken);
			ps.executeUpdate();
			other.commit();
			other.close();
		}
	}

	@Test
	void aCustomerWithoutNoteClearsTheLastOnesNote() throws Exception
	{
		QuoteData.load();
		HashMap<String, Object> key = new HashMap<String, Object>();
		key.put("cod", "QC2");
		key.put("depot", 1);
		Customer qc2 = Customer.findbyPK(key);
		// A note is saved on QC2 only; QC3 has none.
		qc2.setNoteText("Call before delivery");
		qc2.save();
		new Dialogs();
		QuotationCreator qc = new QuotationCreator();
		enter(qc, "txtCustCode", "qc2");
		assertEquals("Call before delivery", ((JTextArea) get(qc, "txt_CustomerNote")).getText());
		enter(qc, "txtCustCode", "qc3");
		// Switching to a customer without a note empties the field instead of leaving the last
		// customer's text in it.
		assertEquals("", ((JTextArea) get(qc, "txt_CustomerNote")).getText());
	}
}
