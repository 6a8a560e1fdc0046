/*
 * Table model for a ten-column SalesOrderModifier table; isCellEditable reads a per-column flag
 * array that starts all false, so cells stay read-only and a column index of 10 or more throws.
 */
package ie.galrirel.quotations;

import javax.swing.table.DefaultTableModel;

final class SalesOrderModifier$15 extends DefaultTableModel {
    boolean[] canEdit;
    final SalesOrderModifier owner;

    @Override
	public final boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit[columnIndex];
    }

    private final void initCanEdit() {
        canEdit = new boolean[10];
    }

    SalesOrderModifier$15(SalesOrderModifier salesordermodifier, Object data[][], Object columnNames[]) {
        super(data, columnNames);
        owner = salesordermodifier;
        initCanEdit();
    }
}
