/*
 * Tests three framework models as the program builds them: a combo box whose labels have hidden
 * shadow keys, a list model that keeps each shadow with its row, and a TableSorter wrapped around
 * a table model.
 */
package ie.galrirel.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import ie.galrirel.DbTest;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/**
 * The framework's models as the program builds them: a combo of labels with their shadow keys,
 * and a table sorted through TableMap.
 */
class FrameworkModelsTest extends DbTest
{
	@Test
	void operatorComboSelectsByShadowBehindItsBlankEntry()
	{
		DCSComboBoxModel m = Operator.getCBMpk();
		// Row 0 is a blank entry with a null shadow, so real operators start at row 1.
		assertNull(m.getShadowElementAt(0));
		m.setSelectedViaShadow(new Integer(1));
		assertEquals("ADMIN", m.getSelectedItem());
		assertEquals(1, ((Number) m.getSelectedShadow()).intValue());
	}

	@Test
	void tableSorterSortsAndFollowsItsModel()
	{
		DefaultTableModel tm = new DefaultTableModel(new Object[][] { { "b" }, { "c" }, { "a" } }, new Object[] { "name" });
		TableSorter s = new TableSorter(tm);
		// false sorts descending, so "c" comes first and "a" last.
		s.sortByColumn(0, false);
		assertEquals("c", s.getValueAt(0, 0));
		assertEquals("a", s.getValueAt(2, 0));
		int[] events = { 0 };
		s.addTableModelListener(e -> events[0]++);
		// A row added to the wrapped model must show through the sorter and fire exactly one
		// event.
		tm.addRow(new Object[] { "d" });
		assertEquals(4, s.getRowCount());
		assertEquals(1, events[0]);
	}

	@Test
	void depotListKeepsEachShadowWithItsRowAfterAnInsert()
	{
		DCSListModel m = Depot.getListModel();
		Object first = m.get(0), shadow = m.getShadow(0);
		// Inserting at 0 shifts both the labels and their shadows down one row, keeping each pair
		// together.
		m.add(0, "NEW", new Integer(99));
		assertEquals(first, m.get(1));
		assertEquals(shadow, m.getShadow(1));
		assertEquals(99, m.getShadow(0));
	}
}
