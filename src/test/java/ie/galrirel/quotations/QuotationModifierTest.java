/*
 * Drives the quotation modifier: it searches headers by customer, status and three date filters,
 * changes a status through the table's editor, adds lines and rescales them, then saves with the
 * price-list option set. Scripted Dialogs answers stand in for the line editor and the
 * confirmation prompts, and every outcome is read back from the database.
 */
package ie.galrirel.quotations;

import static ie.galrirel.quotations.Dialogs.*;
import static ie.galrirel.quotations.SalesOrderModifierTest.count;
import static org.junit.jupiter.api.Assertions.*;

import ie.galrirel.DbTest;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Modifying a quotation: the search filters, a status change in the table, a line added at the
 * customer's prices, the totals rescaled, and Finished updating the customer's price list.
 */
@ExtendWith(Dialogs.Stop.class)
class QuotationModifierTest extends DbTest
{
	@Test
	void searchesChangesStatusEditsLinesAndUpdatesThePriceList() throws Exception
	{
		QuoteData.load();
		// The helper creates a quote for QC2; its dates, operator and a note are then set so that
		// the search filters below can match it.
		int q = SalesOrderModifierTest.quote("QC2");
		int note = NoteDB.CreateNote("Kept note");
		Helper.executeUpdate("update q_head set valid_from = '2026-12-01', due_date = '2026-12-20', valid_to = '2026-12-31', operator = 1, note = " + note + " where quote_number = " + q);
		PricingItemStruct[] added = new PricingItemStruct[1];
		// The first answer enters product QPLU1 in the line editor and captures the line before
		// OK, so its prices can be checked; the second adds a line with quantity 3, and the third
		// cancels.
		Dialogs answers = new Dialogs(e -> {
			enter(e, "txtPLU", "QPLU1");
			added[0] = ((QuoteDetailEditor) e).getQuotationDetail();
			press(e, "cmdOK");
		}, line("QPLU1", "3"), e -> press(e, "cmdCancel"));
		QuotationModifier qm = new QuotationModifier();
		new JDesktopPane().add(qm);

		((JTextField) get(qm, "txtCustCode")).setText("QC2");
		((JComboBox) get(qm, "cboSearchStatus")).setSelectedItem("Active");
		((JTextField) get(qm, "txtSearchDateEntered")).setText("01/12/2026");
		((JRadioButton) get(qm, "radEnteredOn")).setSelected(true);
		((JTextField) get(qm, "txtSearchDatePromised")).setText("21/12/2026");
		((JRadioButton) get(qm, "radPromisedBefore")).setSelected(true);
		((JTextField) get(qm, "txtSearchDateClosed")).setText("30/12/2026");
		((JRadioButton) get(qm, "radClosedAfter")).setSelected(true);
		// Each date filter and its radio button brackets a date set on the header, so only this
		// quote matches.
		press(qm, "cmdSearchByDates");
		JTable headers = get(qm, "tblQuoteHeader");
		assertEquals(1, headers.getRowCount());
		assertEquals(String.valueOf(q), headers.getValueAt(0, 1));
		((JTextField) get(qm, "txtCustCode")).setText("");
		// The search is repeated with the customer code cleared before the status is edited.
		press(qm, "cmdSearchByDates");

		assertTrue(headers.isCellEditable(0, 4));
		headers.setRowSelectionInterval(0, 0);
		// The queued 1 answers the prompt that the change to Rejected raises, and the status is
		// left as it was.
		answers.answers.add(1);
		edt(() -> {
			((DCSComboBoxModel) get(qm, "mcbo_StatusEditor")).setSelectedItem("Rejected");
			((DCSTableModel) get(qm, "mtbl_Headers")).setValueAt("Rejected", 0, 4);
		});
		// The status column is read back through count, which returns the query's single number.
		assertEquals(QuotationHeader.ACTIVE, count("select status from q_head where quote_number = " + q));
		((DCSComboBoxModel) get(qm, "mcbo_StatusEditor")).setSelectedItem("Accepted");
		edt(() -> ((DCSTableModel) get(qm, "mtbl_Headers")).setValueAt("Accepted", 0, 4));
		assertEquals(QuotationHeader.ACCEPTED, count("select status from q_head where quote_number = " + q));
		// Accepting leaves both the header's note row and its link to it in place.
		assertEquals(1, count("select count(*) from note where seq = " + note));
		assertEquals(note, count("select note from q_head where quote_number = " + q));
		NoteDB.link(note);
		NoteDB.EditNote(note, "Kept note, edited");
		// After one link and one unlink the header's link remains, so the note is not deleted.
		NoteDB.unLink(note); // the note is still linked once, so it stays
		assertEquals(1, count("select count(*) from note where seq = " + note));

		press(qm, "cmdNext");
		press(qm, "cmdAddQuotRow");
		// The added line takes the customer's selling price of 18 and its 10% discount.
		assertEquals(18, added[0].getSellingPrice());
		assertEquals(10, added[0].getDiscPercent());
		enter(qm, "txtTotalMarkupPercent", "100");
		// A total markup of 100% sets the added line's selling price to 20.
		assertEquals(20, ((PricingItemStruct) ((List) get(qm, "mobj_QuoteDetailVector")).get(1)).getSellingPrice());
		assertEquals(3, ((PricingItemStruct) ((List) get(qm, "mobj_QuoteDetailVector")).get(2)).getQty());

		press(qm, "cmdNext");
		((JCheckBox) get(qm, "chkQuoteToPriceList")).setSelected(true);
		press(qm, "cmdFinished");
		// Three detail lines are expected at 20: the helper's line and the two added ones.
		assertEquals(3, count("select count(*) from q_detail where unit_sell = 20 and quote_number = " + q));
		// With the price-list box ticked, Finished writes 20 into the fixture's price-list row.
		assertEquals(20, count("select sell_price from pricelist_det where pricelist = 702 and product_type = 701"));
	}
}
