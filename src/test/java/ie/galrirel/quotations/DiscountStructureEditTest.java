/*
 * Drives the discount structure screen while the Dialogs helper answers its message boxes, and
 * checks disc_struct by SQL after each step. A new code and Next make the structure, and Add puts
 * in a row. Cell edits on row 1 are then read back through that row's nsuk. Setting the group to
 * None must keep two detail rows, and deleting row 0 leaves one row whose group editor still lists
 * Quote group.
 */
package ie.galrirel.quotations;

import static ie.galrirel.quotations.Dialogs.*;
import static ie.galrirel.quotations.SalesOrderModifierTest.count;
import static org.junit.jupiter.api.Assertions.*;

import ie.galrirel.DbTest;
import ie.galrirel.common.DCSTableModel;

import java.awt.event.FocusEvent;

import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Discount structures: a new structure, a row added, its department, group and discount edited in
 * the table, and a row deleted.
 */
@ExtendWith(Dialogs.Stop.class)
class DiscountStructureEditTest extends DbTest
{
	@Test
	void createsStructureAddsEditsAndDeletesRows() throws Exception
	{
		QuoteData.load();
		// Started before the screen is built, so any message box it opens is answered with its
		// first button.
		new Dialogs();
		DiscountStructureEdit dse = new DiscountStructureEdit();
		new JDesktopPane().add(dse);
		edt(() -> ((JComboBox) get(dse, "cboDiscountStructure")).setSelectedItem("qnewds"));
		edt(() -> dse.cmdNextMouseClicked(null));
		press(dse, "but_AddItem");
		// The code was typed as qnewds but is matched here in upper case.
		String rows = "select count(*) from disc_struct where cod = 'QNEWDS'";
		assertEquals(2, count(rows));

		JTable table = get(dse, "tbl_Details");
		DCSTableModel model = get(dse, "mtbl_Details");
		// Row 1's shadow value in column 2 holds the row's nsuk, used below to read the row
		// straight from disc_struct.
		int nsuk = (Integer) model.getShadowValueAt(1, 2);
		// All editing runs as one event-thread task: each cell is selected, its editor combo set,
		// then the model value written. The focus lost and gained pair on the department combo
		// plays the user leaving and re-entering it.
		edt(() -> {
			table.changeSelection(1, 0, false, false);
			((JComboBox) get(dse, "mcbo_DeptEditorCombo")).setSelectedItem("Quote dept");
			model.setValueAt("Quote dept", 1, 0);
			dse.focusLost(new FocusEvent((JComboBox) get(dse, "mcbo_DeptEditorCombo"), FocusEvent.FOCUS_LOST));
			dse.focusGained(new FocusEvent((JComboBox) get(dse, "mcbo_DeptEditorCombo"), FocusEvent.FOCUS_GAINED));
			table.changeSelection(1, 1, false, false);
			((JComboBox) get(dse, "mcbo_DeptEditorGroupCombo")).setSelectedItem("Quote group");
			model.setValueAt("Quote group", 1, 1);
			table.changeSelection(1, 2, false, false);
			model.setValueAt("12.5", 1, 2);
		});
		// Department and group should both hold 701, the keys QuoteData gives Quote dept and Quote
		// group.
		assertEquals(701, count("select department from disc_struct where nsuk = " + nsuk));
		assertEquals(701, count("select dept_group from disc_struct where nsuk = " + nsuk));
		assertEquals(12.5, Double.parseDouble(SalesOrderModifierTest.value("select discount from disc_struct where nsuk = " + nsuk)));
		edt(() -> {
			table.changeSelection(1, 1, false, false);
			((JComboBox) get(dse, "mcbo_DeptEditorGroupCombo")).setSelectedItem("-- None");
			model.setValueAt("-- None", 1, 1);
		});
		assertEquals(2, DiscountStructureDB.getDiscountStructureDetailsTableModel("QNEWDS").getRowCount());

		table.setRowSelectionInterval(0, 0);
		press(dse, "but_DeleteItem");
		assertEquals(1, count(rows));
		edt(() -> table.editCellAt(0, 1));
		assertEquals("Quote group", ((JComboBox) table.getEditorComponent()).getItemAt(1));
	}
}
