/*
 * Drives the account status radios of a customer enquiry through a suspension, an edited reason, a
 * return to normal, a bad-debt write-off and its reversal, and checks the cust and cust_suspend
 * rows after each step. Each radio or button that opens a dialog is handed to the fixture's dialog
 * helper. After the dialog is answered, idle is called before the database is read.
 */
package ie.galrirel.accounts.salesUI;

import static ie.galrirel.accounts.sales.SalesFixture.click;
import static ie.galrirel.accounts.sales.SalesFixture.dialog;
import static ie.galrirel.accounts.sales.SalesFixture.field;
import static ie.galrirel.accounts.sales.SalesFixture.idle;
import static ie.galrirel.accounts.sales.SalesFixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import ie.galrirel.DbTest;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.SalesFixture;
import ie.galrirel.common.SystemInfo;

import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Job 5: the account status radios of the customer enquiry. */
class AccountStatusTest extends DbTest
{
	@Test
	void suspendEditReasonUnsuspendWriteOffAndRecover() throws Exception
	{
		SalesFixture.customer("ST1", "0");
		SalesFixture.desktop();
		SystemInfo.setOperator(Operator.findbyPK((short) 1));
		ifrmCustomerView view = ifrmCustomerView.newIFrame(true, Customer.findbyLocationCust((short) 1, "ST1"));
		view.showMe();

		JDialog d = dialog(((JRadioButton) field(view, "jradioSuspended"))::doClick);
		((JComboBox) field(d, "cboReasons")).setSelectedIndex(1);
		click(d, "OK");
		idle();
		assertEquals("Y", value("select suspend from cust where cod = 'ST1'"));
		assertEquals("Account overdue", value("select txt from cust_suspend where cod = 'ST1'"));

		d = dialog(((JButton) field(view, "btnEditSuspend"))::doClick);
		((JTextArea) field(d, "txaReason")).setText("Cheque returned");
		click(d, "OK");
		idle();
		assertEquals("Cheque returned", value("select txt from cust_suspend where cod = 'ST1'"));

		((JRadioButton) field(view, "jradioNormal")).doClick();
		assertEquals("N", value("select suspend from cust where cod = 'ST1'"));
		assertNull(value("select txt from cust_suspend where cod = 'ST1'"));

		JDialog q = dialog(((JRadioButton) field(view, "jradioBadDebt"))::doClick);
		// Closing the confirmation by its window rather than answering it leaves bad_debt at N;
		// the closing event is posted on the Swing event thread.
		SwingUtilities.invokeLater(() -> q.dispatchEvent(new WindowEvent(q, WindowEvent.WINDOW_CLOSING)));
		idle();
		assertEquals("N", value("select bad_debt from cust where cod = 'ST1'"));
		click(dialog(((JRadioButton) field(view, "jradioBadDebt"))::doClick), "Yes");
		idle();
		assertEquals("Y", value("select bad_debt from cust where cod = 'ST1'"));
		((JRadioButton) field(view, "jradioNormal")).doClick();
		assertEquals("N", value("select bad_debt from cust where cod = 'ST1'"));
	}
}
