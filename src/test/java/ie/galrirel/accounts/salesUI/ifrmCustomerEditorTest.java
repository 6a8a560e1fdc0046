package ie.galrirel.accounts.salesUI;

import static ie.galrirel.accounts.sales.SalesFixture.field;
import static ie.galrirel.accounts.sales.SalesFixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ie.galrirel.DbTest;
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
		JDesktopPane desktop = SalesFixture.desktop();
		ifrmCustomerEditor ed = new ifrmCustomerEditor(null, 1);
		ed.showMe(desktop);
		((JTextField) field(ed, "txtPrefix")).setText("ed");
		((JButton) field(ed, "butGenerate")).doClick();
		// The prefix "ed" is upper-cased, and the first code generated for it is 0001 after a
		// space.
		assertEquals("ED 0001", ((JTextField) field(ed, "txtCustCode")).getText());
		((JTextField) field(ed, "txtName")).setText("Edwards Plant Hire");
		((JTextField) field(ed, "txtAddr1")).setText("Quay Road");
		((JButton) field(ed, "butDetails")).doClick();

		// Details saves before opening the enquiry. Both the cust row at depot 1 and a csearch
		// entry for the upper-cased first word of the name must exist.
		assertEquals("Edwards Plant Hire", value("select nam from cust where depot = 1 and cod = 'ED 0001'"));
		assertEquals("ED 0001", value("select cod from csearch where word = 'EDWARDS'"));
		// The enquiry opened by Details must be the first frame the desktop reports.
		assertTrue(desktop.getAllFrames()[0] instanceof ifrmCustomerView);
	}
}
