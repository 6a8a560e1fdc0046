/*
 * Opens a blank enquiry, then opens one on a customer with three ledger lines, a contact and a
 * turnover row, and checks the aged debt, transactions, turnover and contacts tabs. Finally it
 * sets a credit limit and a note, saves, and reads both back from cust and note.
 */
package ie.galrirel.accounts.salesUI;

import static ie.galrirel.accounts.sales.SalesFixture.field;
import static ie.galrirel.accounts.sales.SalesFixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ie.galrirel.DbTest;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.SalesFixture;

import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

/** Job 2: the customer enquiry loads every tab of a customer and saves changes. */
class ifrmCustomerViewTest extends DbTest
{
	@Test
	void loadsEveryTabAndSaves() throws Exception
	{
		SalesFixture.customer("VIEW1", "130");
		SalesFixture.ledger("VIEW1", 2, "2026-12-03", "100", "100");
		SalesFixture.ledger("VIEW1", 2, "2026-10-03", "50", "50");
		SalesFixture.ledger("VIEW1", 13, "2026-12-04", "-20", "20");
		Helper.executeUpdate("insert into contact (depot, cod, typ, nam) values (1, 'VIEW1', 'A', 'Accounts Person')");
		Helper.executeUpdate("insert into turnover (cod, period, depot, typ, amount) values ('VIEW1', '2026-12-01', 1, 1, 75)");
		SalesFixture.desktop();
		// A blank enquiry is saved and given a period with no customer loaded; the test only needs
		// these steps to complete without an exception.
		ifrmCustomerView blank = ifrmCustomerView.newIFrame(true);
		blank.showMe();
		((JButton) field(blank, "jSave")).doClick();
		((JComboBox) field(blank, "cbxSLPeriod")).setSelectedItem("2026-12");

		ifrmCustomerView view = ifrmCustomerView.newIFrame(true, Customer.findbyLocationCust((short) 1, "VIEW1"));
		view.showMe();

		JTable aged = field(view, "tblAgedDebt");
		// The 100 dated 2026-12-03 is current and the 50 dated 2026-10-03 falls in the 60-day
		// column; the total of 130 is 100 + 50 - 20.
		assertEquals(new BigDecimal("100.00"), aged.getModel().getValueAt(0, 2)); // current
		assertEquals(new BigDecimal("50.00"), aged.getModel().getValueAt(0, 4)); // 60 days
		assertEquals(new BigDecimal("-20.00"), aged.getModel().getValueAt(0, 8)); // unallocated
		assertEquals(new BigDecimal("130.00"), aged.getModel().getValueAt(0, 9)); // total
		assertEquals(3, ((JTable) field(view, "tblTransactions")).getRowCount());
		((JComboBox) field(view, "cbxSLPeriod")).setSelectedItem("2026-12");
		JTable turnover = field(view, "tblSalesAnalysis");
		// The typ 1 turnover row for 2026-12 shows its 75 in row 0, column 2.
		assertEquals(75.0, turnover.getModel().getValueAt(0, 2));
		assertEquals(1, ((TableModel) field(field(view, "panelContacts"), "model")).getRowCount());

		((JTextField) field(view, "txtCreditLimit")).setText("5000");
		((JTextArea) field(view, "txtCustomerNote")).setText("Pays late");
		((JButton) field(view, "jSave")).doClick();
		// The limit column is quoted because limit is a reserved word in SQL.
		assertEquals("5000.00", value("select `limit` from cust where cod = 'VIEW1'"));
		assertEquals("Pays late", value("select txt from note, cust where seq = notes and cod = 'VIEW1'"));
	}
}
