/*
 * Links an invoice ledger line to an ihead row with order number PO-1, opens the enquiry on that
 * line and changes the order number through the Modify Order Number dialog. The dialog's text
 * field is found by a depth-first search of its components.
 */
package ie.galrirel.accounts.salesUI;

import static ie.galrirel.accounts.sales.SalesFixture.click;
import static ie.galrirel.accounts.sales.SalesFixture.dialog;
import static ie.galrirel.accounts.sales.SalesFixture.field;
import static ie.galrirel.accounts.sales.SalesFixture.idle;
import static ie.galrirel.accounts.sales.SalesFixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ie.galrirel.DbTest;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.SalesFixture;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Job 7: Modify Order Number on an invoice line of the customer enquiry. */
class ModifyOrderNumberTest extends DbTest
{
	/**
	 * Returns the first JTextField met in a depth-first walk of c's component tree, or null when
	 * there is none.
	 */
	private static JTextField textField(Container c)
	{
		for (Component k : c.getComponents())
		{
			if (k instanceof JTextField)
				return (JTextField) k;
			JTextField f = k instanceof Container ? textField((Container) k) : null;
			if (f != null)
				return f;
		}
		return null;
	}

	@Test
	void changesTheInvoiceOrderNumber() throws Exception
	{
		SalesFixture.customer("ORD1", "100");
		int ser = SalesFixture.ledger("ORD1", 2, "2026-12-01", "100", "100");
		// Type A and reference 42 tie the ledger line to the invoice header inserted next.
		Helper.executeUpdate("update sledger set invtype = 'A', ref = '42' where ser = " + ser);
		Helper.executeUpdate("insert into ihead (doc_type, location, ref, cust, ac_location, dat, order_no) values ('IN', 1, 42, 'ORD1', 1, '2026-12-01', 'PO-1')");
		SalesFixture.desktop();
		ifrmCustomerView view = ifrmCustomerView.newIFrame(true, Customer.findbyLocationCust((short) 1, "ORD1"));
		view.showMe();
		((JTable) field(view, "tblTransactions")).setRowSelectionInterval(0, 0);

		JDialog d = dialog(((JMenuItem) field(view, "mnuUpdateOrderNo"))::doClick);
		textField(d).setText(" PO-77 ");
		click(d, "OK");
		idle();
		// The spaces around PO-77 are trimmed before it is stored.
		assertEquals("PO-77", value("select order_no from ihead where ref = 42 and cust = 'ORD1'"));
	}
}
