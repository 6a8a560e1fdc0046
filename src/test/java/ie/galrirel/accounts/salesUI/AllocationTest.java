/*
 * Drives the Allocate screen of the customer enquiry, entering allocation and discount amounts
 * line by line and checking outstanding amounts, discount postings and allocation rows in the
 * database. The helpers share the view and table fields, so allocate must run before enter or
 * editAllocation. Each test confirms with btnOK or drops its changes with btnCancel.
 */
package ie.galrirel.accounts.salesUI;

import static ie.galrirel.accounts.sales.SalesFixture.click;
import static ie.galrirel.accounts.sales.SalesFixture.dialog;
import static ie.galrirel.accounts.sales.SalesFixture.field;
import static ie.galrirel.accounts.sales.SalesFixture.idle;
import static ie.galrirel.accounts.sales.SalesFixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ie.galrirel.DbTest;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.SalesFixture;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** Job 4: allocation of credits against debits in the customer enquiry. */
class AllocationTest extends DbTest
{
	private ifrmCustomerView view;
	private JTable table;

	/** Opens the enquiry on cod and presses Allocate with every ledger line selected. */
	private void allocate(String cod) throws Exception
	{
		SalesFixture.desktop();
		view = ifrmCustomerView.newIFrame(true, Customer.findbyLocationCust((short) 1, cod));
		view.showMe();
		table = field(view, "tblTransactions");
		table.selectAll();
		((JButton) field(view, "jbAllocate")).doClick();
	}

	/** Types an amount into the Allocation (8) or Discount (9) cell of the line with serial ser. */
	private void enter(int ser, int col, String amount) throws Exception
	{
		// Column 11 of the model holds each line's serial. The amount is set in the model, then an
		// edit is started and stopped on the matching view row, so the value passes through the
		// table's cell editor as a typed one would; the row is converted because view and model
		// order can differ.
		DCSTableModel tm = field(view, "thisLedgerTransactionsTM");
		for (int r = 0; r < table.getRowCount(); r++)
			if (tm.getValueAt(r, 11).equals(ser))
			{
				tm.setValueAt(new BigDecimal(amount), r, col);
				table.editCellAt(table.convertRowIndexToView(r), col);
				table.getCellEditor().stopCellEditing();
			}
	}

	/** Selects the line with serial ser alone and chooses Edit Allocation on it. */
	private void editAllocation(int ser) throws Exception
	{
		table.clearSelection();
		for (int r = 0; r < table.getRowCount(); r++)
			if (table.getValueAt(r, 11).equals(ser))
				table.setRowSelectionInterval(r, r);
		((JMenuItem) field(view, "mnuEditAlloc")).doClick();
	}

	/**
	 * Outstanding amount of the ledger line with serial ser, returned as text.
	 */
	private static String os(int ser)
	{
		return value("select os from sledger where ser = " + ser);
	}

	@Test
	void byHandWithDiscountPayment() throws Exception
	{
		SalesFixture.customer("AL1", "150");
		int a = SalesFixture.ledger("AL1", 2, "2026-12-01", "100", "100");
		int b = SalesFixture.ledger("AL1", 2, "2026-12-02", "50", "50");
		int p = SalesFixture.ledger("AL1", 13, "2026-12-03", "-120", "120");
		allocate("AL1");
		enter(a, 8, "100");
		enter(b, 8, "20");
		enter(b, 9, "5");
		enter(p, 8, "120");
		((JButton) field(view, "btnOK")).doClick();

		// Line a is cleared by 100; line b's 50 loses 20 allocated and 5 of discount, leaving 25;
		// the payment's 120 is used in full.
		assertEquals("0.00", os(a));
		assertEquals("25.00", os(b));
		assertEquals("0.00", os(p));
		// The 5 of discount appears as its own typ 15 line of -5, taking the balance from 150 to
		// 145.
		assertEquals("-5.00", value("select amount from sledger where cod = 'AL1' and typ = 15"));
		assertEquals("145.00", value("select balance from cust where cod = 'AL1'"));
		// The two allocation tables total 115 and 120, which differ by the 5 of discount; the DP
		// nominal postings sum to zero.
		assertEquals("115.00", value("select sum(amount) from sallocer r, sallocper h where r.allocation = h.allocation and h.cust = 'AL1'"));
		assertEquals("120.00", value("select sum(amount) from sallocee e, sallocper h where e.allocation = h.allocation and h.cust = 'AL1'"));
		assertEquals("0.00", value("select sum(amount) from nltrans where source = 'DP'"));
	}

	@Test
	void automaticallyThenReEdited() throws Exception
	{
		SalesFixture.customer("AL2", "150");
		int a = SalesFixture.ledger("AL2", 2, "2026-12-01", "100", "100");
		int b = SalesFixture.ledger("AL2", 2, "2026-12-02", "50", "50");
		int p = SalesFixture.ledger("AL2", 13, "2026-12-03", "-120", "120");
		int c = SalesFixture.ledger("AL2", 12, "2026-12-04", "-30", "30");
		allocate("AL2");
		enter(p, 8, "120");
		((JMenuItem) field(view, "mnuAllocate")).doClick();
		((JButton) field(view, "btnOK")).doClick();
		// The automatic allocation puts 100 of the payment against a and 20 against b, leaving 30
		// on b, and leaves credit c untouched.
		assertEquals("0.00", os(a));
		assertEquals("30.00", os(b));
		assertEquals("0.00", os(p));

		editAllocation(p);
		enter(a, 8, "70");
		enter(b, 8, "50");
		((JButton) field(view, "btnOK")).doClick();
		// Re-editing the payment moves 30 from a to b. The allocation count stays at one, so the
		// edit replaces the allocation rather than adding a new one.
		assertEquals("30.00", os(a));
		assertEquals("0.00", os(b));
		assertEquals("1", value("select count(*) from sallocper where cust = 'AL2'"));
		assertEquals("-120.00", value("select unallocated from cust where cod = 'AL2'"));

		editAllocation(p);
		enter(a, 8, "100");
		enter(b, 8, "30");
		((JButton) field(view, "btnCancel")).doClick();
		// The cancelled edit of a 100 and b 30 changes nothing, which the later checks of a and b
		// rely on.
		table.selectAll();
		((JButton) field(view, "jbAllocate")).doClick();
		assertEquals(null, ((JFormattedTextField) field(view, "ftxUnallocated")).getValue());
		enter(a, 8, "30");
		enter(c, 8, "30");
		((JButton) field(view, "btnOK")).doClick();
		// Credit c's 30 clears the 30 left on a in a second allocation.
		assertEquals("0.00", os(a));
		assertEquals("0.00", os(c));
		assertEquals("0.00", os(b));
		assertEquals("2", value("select count(*) from sallocper where cust = 'AL2'"));
	}

	@Test
	void reEditOfAPaymentInTwoAllocations() throws Exception
	{
		SalesFixture.customer("AL4", "150");
		int a = SalesFixture.ledger("AL4", 2, "2026-12-01", "100", "100");
		int b = SalesFixture.ledger("AL4", 2, "2026-12-02", "50", "50");
		int p = SalesFixture.ledger("AL4", 13, "2026-12-03", "-120", "120");
		allocate("AL4");
		enter(a, 8, "60");
		enter(p, 8, "60");
		((JButton) field(view, "btnOK")).doClick();
		table.selectAll();
		((JButton) field(view, "jbAllocate")).doClick();
		enter(b, 8, "50");
		enter(p, 8, "50");
		((JButton) field(view, "btnOK")).doClick();

		// The payment sits in two allocations, 60 against a and 50 against b. One edit of it
		// shares the same 110 as 100 and 10, leaving 40 on b and 10 still outstanding on the
		// payment.
		editAllocation(p);
		enter(a, 8, "100");
		enter(b, 8, "10");
		((JButton) field(view, "btnOK")).doClick();
		assertEquals("0.00", os(a));
		assertEquals("40.00", os(b));
		assertEquals("10.00", os(p));
	}

	@Test
	void allocationOverTheOutstandingIsRefused() throws Exception
	{
		SalesFixture.customer("AL3", "100");
		int a = SalesFixture.ledger("AL3", 2, "2026-12-01", "100", "100");
		int p = SalesFixture.ledger("AL3", 13, "2026-12-03", "-60", "60");
		allocate("AL3");
		enter(a, 8, "70");
		enter(p, 8, "70");
		// 70 is more than the payment's 60, so OK brings up a message dialog instead of saving,
		// and a and p keep their full amounts.
		click(dialog(((JButton) field(view, "btnOK"))::doClick), "OK");
		idle();
		assertEquals("100.00", os(a));
		assertEquals("60.00", os(p));

		table.selectAll();
		((JButton) field(view, "jbAllocate")).doClick();
		enter(a, 8, "60");
		enter(p, 8, "60");
		((JButton) field(view, "btnOK")).doClick();
		((JMenuItem) field(view, "mnuAllocate")).doClick();
		// After 60 is allocated, the automatic menu and a cancelled edit of a leave a at 40 and
		// the payment fully used.
		editAllocation(a);
		enter(a, 8, "10");
		((JButton) field(view, "btnCancel")).doClick();
		assertEquals("40.00", os(a));
		assertEquals("0.00", os(p));
		assertEquals("-60.00", value("select unallocated from cust where cod = 'AL3'"));
	}
}
