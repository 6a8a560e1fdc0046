/*
 * Table model for another nine-column SalesOrderModifier table; edit rights come from a per-column
 * flag array that starts all false, so cells are read-only while those flags stay false.
 */
package ie.galrirel.quotations;

import javax.swing.table.DefaultTableModel;

final class SalesOrderModifier$37 extends DefaultTableModel {
    boolean[] canEdit;
    final SalesOrderModifier owner;

    @Override
	public final boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit[columnIndex];
    }

    private final void initCanEdit() {
        canEdit = new boolean[9];
    }

    SalesOrderModifier$37(SalesOrderModifier salesordermodifier, Object data[][], Object columnNames[]) {
        super(data, columnNames);
        owner = salesordermodifier;
        initCanEdit();
    }
}
