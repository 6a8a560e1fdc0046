/*
 * Drives the customer editor screen through its private fields and checks what it saves to the
 * database. One test generates a code for a new customer, then Details saves it and opens the
 * enquiry. The other resaves an existing customer after a name change only.
 */
package ie.galrirel.accounts.salesUI;

import static ie.galrirel.accounts.sales.SalesFixture.field;
import static ie.galrirel.accounts.sales.SalesFixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ie.galrirel.DbTest;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.SalesFixture;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Job 1: add a customer; generate a code from a prefix, save, and Details opens the enquiry. */
class ifrmCustomerEditorTest extends DbTest
{
	@Test
	void generateSaveThenDetailsOpensTheEnquiry() throws Exception
	{
		// After Details, the first frame on this desktop must be the enquiry frame.
		JDesktopPane desktop = SalesFixture.desktop();
		ifrmCustomerEditor ed = new ifrmCustomerEditor(null, 1);
		ed.showMe(desktop);
		((JTextField) field(ed, "txtPrefix")).setText("ed");
		((JButton) field(ed, "butGenerate")).doClick();
		// The lower-case prefix "ed" comes back upper-cased and followed by a 4-digit sequence
		// starting at 0001.
		assertEquals("ED 0001", ((JTextField) field(ed, "txtCustCode")).getText());
		((JTextField) field(ed, "txtName")).setText("Edwards Plant Hire");
		((JTextField) field(ed, "txtAddr1")).setText("Quay Road");
		((JButton) field(ed, "butDetails")).doClick();

		assertEquals("Edwards Plant Hire", value("select nam from cust where depot = 1 and cod = 'ED 0001'"));
		// Saving also indexes the name, so its first word, upper-cased, leads to the new code.
		assertEquals("ED 0001", value("select cod from csearch where word = 'EDWARDS'"));
		assertTrue(desktop.getAllFrames()[0] instanceof ifrmCustomerView);
	}

	@Test
	void savingAnExistingCustomerKeepsItsDiscounts() throws Exception
	{
		// The discounts are set only in the database, not on the screen, so the save must carry
		// them over from the loaded customer.
		Helper.executeUpdate("insert into cust (cod, depot, nam, add1, add2, add3, add4, account_type, hire_disc, sales_disc)"
			+ " values ('EDD1', 1, 'Old Name', 'Quay Road', '', '', '', 'A', 10, 5)");
		ifrmCustomerEditor ed = new ifrmCustomerEditor(Customer.findbyLocationCust((short) 1, "EDD1"), 1);
		ed.showMe(SalesFixture.desktop());
		((JTextField) field(ed, "txtName")).setText("New Name");
		((JButton) field(ed, "butSave")).doClick();

		assertEquals("New Name", value("select nam from cust where cod = 'EDD1'"));
		assertEquals("10.00", value("select hire_disc from cust where cod = 'EDD1'"));
		assertEquals("5.00", value("select sales_disc from cust where cod = 'EDD1'"));
	}
}
