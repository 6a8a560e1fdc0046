/*
 * Table model for a five-column SalesOrderModifier table; edit rights come from a per-column flag
 * array that starts all false, so cells are read-only while those flags stay false.
 */
package ie.galrirel.quotations;

import javax.swing.table.DefaultTableModel;

final class SalesOrderModifier$16 extends DefaultTableModel {
    boolean[] canEdit;
    final SalesOrderModifier owner;

    @Override
	public final boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit[columnIndex];
    }

    private final void initCanEdit() {
        canEdit = new boolean[5];
    }

    SalesOrderModifier$16(SalesOrderModifier salesordermodifier, Object data[][], Object columnNames[]) {
        super(data, columnNames);
        owner = salesordermodifier;
        initCanEdit();
    }
}
