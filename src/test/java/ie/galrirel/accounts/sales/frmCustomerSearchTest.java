/*
 * Saves two customers whose names both contain Harbour, opens the customer search dialog,
 * searches, selects one result and accepts it. The chosen customer is read back through
 * getCustomer, and the return status through getReturnStatus.
 */
package ie.galrirel.accounts.sales;

import static ie.galrirel.accounts.sales.SalesFixture.click;
import static ie.galrirel.accounts.sales.SalesFixture.dialog;
import static ie.galrirel.accounts.sales.SalesFixture.field;
import static ie.galrirel.accounts.sales.SalesFixture.idle;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ie.galrirel.DbTest;

import java.math.BigDecimal;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Job 9: the customer search dialog as the quotation screens open it: search by name, pick, accept. */
class frmCustomerSearchTest extends DbTest
{
	/**
	 * Saves a customer at depot 1 with only a code, a name, account type A and zero hire and sales
	 * discounts set.
	 */
	private static void save(String cod, String nam) throws Exception
	{
		Customer c = new Customer();
		c.setDepot((short) 1);
		c.setCod(cod);
		c.setNam(nam);
		c.setAccountType("A");
		c.setHireDisc(BigDecimal.ZERO);
		c.setSalesDisc(BigDecimal.ZERO);
		c.save();
	}

	@Test
	void searchPickAndAccept() throws Exception
	{
		save("SRCH1", "Harbour Plant Hire");
		save("SRCH2", "Harbour Builders");
		frmCustomerSearch search = new frmCustomerSearch(new JFrame(), true);
		search.setLocationRelativeTo(null);
		// A modal dialog's setVisible(true) blocks until the dialog closes, so it is handed to the
		// fixture's dialog helper as a lambda rather than called here.
		dialog(() -> search.setVisible(true));

		((JTextField) field(search, "txtSearch")).setText("harbour");
		click(search, "Search");
		idle();
		JTable table = field(search, "tblCustomer");
		assertEquals(2, table.getRowCount());
		// Row order is not assumed: the row whose column 1 holds SRCH2 is the one chosen.
		int row = table.getValueAt(0, 1).equals("SRCH2") ? 0 : 1;
		table.setRowSelectionInterval(row, row);
		click(search, "Accept");
		idle();
		assertEquals(frmCustomerSearch.RET_OK, search.getReturnStatus());
		assertEquals("Harbour Builders", search.getCustomer().getNam());
	}
}
