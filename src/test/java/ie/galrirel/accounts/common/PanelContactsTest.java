/*
 * Drives a customer's contacts panel through its real dialogs. It adds a contact whose type is
 * longer than one letter, then adds a second contact whose clashing type is refused until it is
 * changed. It edits a contact, has an edit with a clashing type refused and then cancelled, and
 * finally deletes a contact. The contact table is queried after each step. Private fields reach
 * the panel's buttons and table by name. dialog queues a click and returns the dialog it opens,
 * and idle waits for the event thread to finish a save before the next query.
 */
package ie.galrirel.accounts.common;

import static ie.galrirel.accounts.sales.SalesFixture.click;
import static ie.galrirel.accounts.sales.SalesFixture.dialog;
import static ie.galrirel.accounts.sales.SalesFixture.field;
import static ie.galrirel.accounts.sales.SalesFixture.idle;
import static ie.galrirel.accounts.sales.SalesFixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ie.galrirel.DbTest;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.SalesFixture;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Job 3: contacts new, edit and delete through the contacts tab, refusing a type already used. */
class PanelContactsTest extends DbTest
{
	@Test
	void newEditDeleteAndTypeAlreadyUsed() throws Exception
	{
		// Creates a customer in depot 1 with a zero balance; desktop supplies the master frame
		// that the dialogs are owned by.
		SalesFixture.customer("CONT1", "0");
		SalesFixture.desktop();
		PanelContacts panel = new PanelContacts();
		Customer c = Customer.findbyLocationCust((short) 1, "CONT1");
		panel.setContactable(c);
		Object buttons = field(panel, "contacts");
		JButton btnNew = field(buttons, "btnNewIcon");

		// dialog queues the click, so the modal dialog opens without blocking the test thread.
		JDialog d = dialog(btnNew::doClick);
		((JTextField) field(d, "txtName")).setText("Mary Accounts");
		((JTextField) field(d, "txtEmail")).setText("mary@example.com");
		((JTextField) field(d, "txtType")).setText("acc"); // cut to the column's one letter
		// The stored type is expected to be the single capital letter checked below.
		click(d, "Save");
		idle();
		assertEquals("A", value("select typ from contact where cod = 'CONT1'"));

		JDialog d2 = dialog(btnNew::doClick);
		((JTextField) field(d2, "txtName")).setText("Tom");
		((JTextField) field(d2, "txtEmail")).setText("tom@example.com");
		((JTextField) field(d2, "txtType")).setText("A");
		// The inner click opens the refusal message and the outer click dismisses it. d2 stays
		// open so another type can be entered.
		click(dialog(() -> click(d2, "Save")), "OK"); // "Type Entered is Already used"
		((JTextField) field(d2, "txtType")).setText("B");
		click(d2, "Save");
		idle();
		// Two rows now exist, one of type A and one of type B.
		assertEquals("2", value("select count(*) from contact where cod = 'CONT1'"));

		JTable table = field(buttons, "tblDetails");
		// Row 0 is the type A contact, as the name check on typ 'A' after the save shows.
		table.setRowSelectionInterval(0, 0);
		JDialog e = dialog(((JButton) field(buttons, "btnEditIcon"))::doClick);
		((JTextField) field(e, "txtName")).setText("Mary Smith");
		click(e, "Save");
		idle();
		assertEquals("Mary Smith", value("select nam from contact where cod = 'CONT1' and typ = 'A'"));
		JDialog e2 = dialog(((JButton) field(buttons, "btnEditIcon"))::doClick);
		((JTextField) field(e2, "txtName")).setText("Mary Jones");
		((JTextField) field(e2, "txtType")).setText("B");
		click(dialog(() -> click(e2, "Save")), "OK"); // refused, then cancelled
		click(e2, "Cancel");
		idle();
		JDialog e3 = dialog(((JButton) field(buttons, "btnEditIcon"))::doClick);
		// After the cancel, the refused name change must not have been kept.
		assertEquals("Mary Smith", ((JTextField) field(e3, "txtName")).getText());
		click(e3, "Cancel");
		idle();

		table.setRowSelectionInterval(0, 0);
		// OK confirms the delete. The row left has type B, which shows that row 0 was the type A
		// contact.
		click(dialog(((JButton) field(buttons, "btnDeleteIcon"))::doClick), "OK");
		idle();
		assertEquals("B", value("select typ from contact where cod = 'CONT1'"));
		c.save(); // the deleted contact is no longer saved with the customer
	}
}
