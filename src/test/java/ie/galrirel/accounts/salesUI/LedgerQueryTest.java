/*
 * Selects the only ledger line of a customer and raises a query note on it, sets the query
 * inactive, then raises it again with a second note. The checks read sledger_query for the active
 * flag and the note group, and note_group for how many notes the group holds. The frame and
 * writeNote helpers find the note editor and the note list among the desktop's internal frames.
 */
package ie.galrirel.accounts.salesUI;

import static ie.galrirel.accounts.sales.SalesFixture.field;
import static ie.galrirel.accounts.sales.SalesFixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ie.galrirel.DbTest;
import ie.galrirel.accounts.common.ifrmNoteEditor;
import ie.galrirel.accounts.common.ifrmNoteList;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.SalesFixture;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

/** Job 6: a query note on a ledger line, created, added to and set inactive. */
class LedgerQueryTest extends DbTest
{
	/**
	 * Returns the first internal frame on the desktop of the given class, and fails the test with
	 * an AssertionError when none is open.
	 */
	private static JInternalFrame frame(JDesktopPane d, Class<?> type)
	{
		for (JInternalFrame f : d.getAllFrames())
			if (type.isInstance(f))
				return f;
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Writes text into the note editor that is open, presses OK, then closes the note list. */
	private static void writeNote(JDesktopPane d, String text) throws Exception
	{
		JInternalFrame editor = frame(d, ifrmNoteEditor.class);
		((JTextArea) field(editor, "txtNote")).setText(text);
		((JButton) field(editor, "btnOK")).doClick();
		((JButton) field(frame(d, ifrmNoteList.class), "butClose")).doClick();
	}

	@Test
	void createAddToAndSetInactive() throws Exception
	{
		SalesFixture.customer("QRY1", "100");
		int ser = SalesFixture.ledger("QRY1", 2, "2026-12-01", "100", "100");
		JDesktopPane d = SalesFixture.desktop();
		ifrmCustomerView view = ifrmCustomerView.newIFrame(true, Customer.findbyLocationCust((short) 1, "QRY1"));
		view.showMe();
		((JTable) field(view, "tblTransactions")).setRowSelectionInterval(0, 0);

		((JMenuItem) field(view, "mnuQuery")).doClick();
		// The first query opens the note editor directly, since writeNote finds the editor without
		// pressing New.
		writeNote(d, "Disputed delivery");
		assertEquals("1", value("select active from sledger_query where sledger = " + ser));
		String group = value("select note_group from sledger_query where sledger = " + ser);
		assertEquals("Disputed delivery", value("select txt from note, note_group g where seq = g.note and g.note_group = " + group));

		((JMenuItem) field(view, "mnuQueryOff")).doClick();
		assertEquals("0", value("select active from sledger_query where sledger = " + ser));

		((JMenuItem) field(view, "mnuQuery")).doClick();
		((JButton) field(frame(d, ifrmNoteList.class), "butNew")).doClick();
		// On a line that already has a query, the menu opens the note list, and its New button
		// opens the editor.
		writeNote(d, "Credit note promised");
		assertEquals("1", value("select active from sledger_query where sledger = " + ser));
		// The second note joins the same group, which now holds two.
		assertEquals("2", value("select count(*) from note_group where note_group = " + group));
	}
}
