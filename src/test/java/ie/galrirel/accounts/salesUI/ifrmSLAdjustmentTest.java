/*
 * Selects an invoice line of 80 on one customer, opens the adjustment screen from it and saves it
 * with a second customer as the debit code. Afterwards the first customer's balance is 0 and the
 * second's is 80, with a typ 19 line on the first and a typ 5 line on the second, each with 80
 * outstanding.
 */
package ie.galrirel.accounts.salesUI;

import static ie.galrirel.accounts.sales.SalesFixture.field;
import static ie.galrirel.accounts.sales.SalesFixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ie.galrirel.DbTest;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.SalesFixture;

import javax.swing.JDesktopPane;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** Job 10: a sales ledger adjustment moving a line's amount from one account to another. */
class ifrmSLAdjustmentTest extends DbTest
{
	@Test
	void movesTheAmountToTheDebitAccount() throws Exception
	{
		SalesFixture.customer("ADJ1", "80");
		SalesFixture.customer("ADJ2", "0");
		SalesFixture.ledger("ADJ1", 2, "2026-12-01", "80", "80");
		JDesktopPane d = SalesFixture.desktop();
		ifrmCustomerView view = ifrmCustomerView.newIFrame(true, Customer.findbyLocationCust((short) 1, "ADJ1"));
		view.showMe();
		((JTable) field(view, "tblTransactions")).setRowSelectionInterval(0, 0);
		((JMenuItem) field(view, "mnuAdjust")).doClick();

		// The adjustment screen opens as the selected frame with the line's 80 already in its
		// amount field.
		ifrmSLAdjustment adj = (ifrmSLAdjustment) d.getSelectedFrame();
		assertEquals("80.00", adj.txtAmount.getText());
		adj.txtDebitCode.setText("ADJ2");
		adj.butSave.doClick();

		assertEquals("0.00", value("select balance from cust where cod = 'ADJ1'"));
		assertEquals("80.00", value("select balance from cust where cod = 'ADJ2'"));
		assertEquals("80.00", value("select os from sledger where cod = 'ADJ1' and typ = 19"));
		assertEquals("80.00", value("select os from sledger where cod = 'ADJ2' and typ = 5"));
	}
}
