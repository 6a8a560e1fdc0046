/*
 * Drives the sales order screen while the Dialogs helper answers message boxes, and checks
 * so_head, so_detail and soq_xref by SQL. The first test makes a quotation, turns it into a sales
 * order through the quotation creator's right-click menu and saves it. It then edits the order
 * after marking a line delivered, and shows that an order made from a quotation and closed without
 * finishing is removed. The other two save an order whose lines cost nothing, with a customer
 * reference, and make a blank order from a customer code and Next.
 */
package ie.galrirel.quotations;

import static ie.galrirel.quotations.Dialogs.*;
import static org.junit.jupiter.api.Assertions.*;

import ie.galrirel.DbTest;
import ie.galrirel.JData.Helper;

import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Sales orders: one made from a customer's quotation (right click in the quotation creator),
 * saved, then edited with delivered lines protected; a converted one dropped when closed without
 * OK; a blank one.
 */
@ExtendWith(Dialogs.Stop.class)
class SalesOrderModifierTest extends DbTest
{
	/**
	 * Inserts an active quotation for cust at location and depot 1 with one QPLU1 line, 3 at 18.00
	 * sell and 10.00 cost, and returns the number the insert gave it.
	 */
	static int quote(String cust) throws Exception
	{
		QuotationHeader h = new QuotationHeader();
		h.setInteger("location", 1);
		h.setInteger("depot", 1);
		h.setString("cust", cust);
		h.setInteger("status", QuotationHeader.ACTIVE);
		QuotationDetail d = new QuotationDetail();
		d.setString("product", "QPLU1");
		d.setInteger("product_type", 701);
		d.setInteger("vcode", 1);
		d.setDouble("qty", 3);
		d.setDouble("unit_sell", 18);
		d.setDouble("unit_cost", 10);
		h.AddQuotationDetail(d);
		h.insert();
		return h.getInt("quote_number");
	}

	/**
	 * Returns the first column of the query's first row as an int; other test classes use it for
	 * count(*) and for single numeric columns.
	 */
	static int count(String sql) throws Exception
	{
		ResultSet rs = Helper.executeQuery(sql);
		rs.next();
		return rs.getInt(1);
	}

	static String value(String sql) throws Exception
	{
		ResultSet rs = Helper.executeQuery(sql);
		rs.next();
		return rs.getString(1);
	}

	@Test
	void createsFromQuotationSavesEditsAndDropsOnCancel() throws Exception
	{
		QuoteData.load();
		int q = quote("QC1");
		// Kept so that the messages collected from the message boxes can be read later.
		Dialogs answers = new Dialogs();
		JDesktopPane desk = new JDesktopPane();
		JFrame frame = new JFrame();
		frame.setContentPane(desk);
		frame.setSize(1000, 800);
		frame.setVisible(true);
		QuotationCreator qc = new QuotationCreator();
		desk.add(qc);
		qc.setVisible(true);
		// Enter in the customer field fills the existing quotations table, whose first row is then
		// selected.
		enter(qc, "txtCustCode", "qc1");
		JTable quotes = get(qc, "tbl_ExistingQuotations");
		quotes.setRowSelectionInterval(0, 0);
		// A right-button click with the popup flag set opens the menu that holds mnuCreateSO.
		edt(() -> qc.tbl_ExistingQuotationsMouseClicked(new MouseEvent(quotes, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3)));
		press(qc, "mnuCreateSO");

		// The new order opens as the desktop's selected frame.
		SalesOrderModifier som = (SalesOrderModifier) desk.getSelectedFrame();
		List lines = get(som, "mobj_DetailVector");
		assertEquals(3, ((PricingItemStruct) lines.get(0)).getQty());
		int so = get(som, "mi_DocumentNumber");
		// soq_xref links the new order back to the quotation it was made from.
		assertEquals(q, count("select quotation from soq_xref where sales_order = " + so));
		press(som, "cmdNext");
		press(som, "cmdFinished");
		assertTrue(desk.getSelectedFrame() instanceof ifrmOptionsSOrderToDDocket);
		assertEquals(3, count("select qty from so_detail where order_number = " + so));

		// One unit delivered makes the line protected, so the delete below keeps the line and the
		// helper records the refusal message.
		Helper.executeUpdate("update so_detail set qty_delivered = 1 where order_number = " + so);
		SalesOrderModifier edit = new SalesOrderModifier();
		desk.add(edit);
		edit.editSalesOrder(so);
		((JTable) get(edit, "tblQuotationDetail")).setRowSelectionInterval(0, 0);
		press(edit, "cmdDeleteQuotRow");
		assertEquals(1, ((List) get(edit, "mobj_DetailVector")).size());
		assertTrue(answers.messages.get(0).startsWith("Sorry the following item(s) are NOT allowed to be deleted."));

		// An order made from the quotation is in so_head as soon as createSalesOrder returns, and
		// the default close action without finishing must delete it.
		SalesOrderModifier dropped = new SalesOrderModifier();
		desk.add(dropped);
		dropped.createSalesOrder(q);
		int made = get(dropped, "mi_DocumentNumber");
		assertEquals(1, count("select count(*) from so_head where nsuk = " + made));
		edt(dropped::doDefaultCloseAction);
		assertEquals(0, count("select count(*) from so_head where nsuk = " + made));
		frame.dispose();
	}

	@Test
	void savesAnOrderWhoseLinesCostNothing() throws Exception
	{
		QuoteData.load();
		new Dialogs();
		int q = quote("QC1");
		// Zero cost on the quotation's lines is the case under test.
		Helper.executeUpdate("update q_detail set unit_cost = 0 where quote_number = " + q);
		SalesOrderModifier som = new SalesOrderModifier();
		new JDesktopPane().add(som);
		som.createSalesOrder(q);
		int so = get(som, "mi_DocumentNumber");
		press(som, "cmdNext");
		((javax.swing.JTextField) get(som, "txtCustomerRef")).setText("PO7");
		press(som, "cmdFinished");
		assertEquals("PO7", value("select order_no from so_head where nsuk = " + so));
	}

	@Test
	void createsABlankOrderForTheCustomer() throws Exception
	{
		QuoteData.load();
		new Dialogs();
		SalesOrderModifier som = new SalesOrderModifier();
		new JDesktopPane().add(som);
		int before = count("select count(*) from so_head where cust = 'QC1'");
		((javax.swing.JTextField) get(som, "txtCustCode")).setText("QC1");
		press(som, "cmdNext");
		assertEquals(before + 1, count("select count(*) from so_head where cust = 'QC1'"));
		// Next both inserts the so_head row and moves mi_Phase to 2.
		assertEquals(2, (int) get(som, "mi_Phase"));
	}
}
