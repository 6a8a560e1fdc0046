/*
 * Table model for an ifrmCustomerView table with seven read-only columns, whose declared classes
 * let JTable pick a renderer for each column.
 */
package ie.galrirel.accounts.salesUI;

import javax.swing.table.DefaultTableModel;

final class ifrmCustomerView$14 extends DefaultTableModel
{
	final ifrmCustomerView this$0;

	/**
	 * Column 1 reports Double, so JTable uses its numeric renderer there; columns 0, 2 and 3
	 * report String, and 4 to 6 report Object.
	 */
	public final Class getColumnClass(int i) {
		return types[i];
	}

	public final boolean isCellEditable(int i, int j) {
		return canEdit[j];
	}

	private final void initFields() {
		Class aclass[] = {
			String.class, Double.class, String.class, String.class, Object.class, Object.class,
			Object.class
		};
		types = aclass;
		canEdit = (new boolean[] {
			false, false, false, false, false, false, false
		});
	}

	ifrmCustomerView$14(ifrmCustomerView ifrmcustomerview, Object aobj[][], Object aobj1[])
	{
		super(aobj, aobj1);
		this$0 = ifrmcustomerview;
		initFields();
	}
	
	Class types[] = null;
	boolean canEdit[] = null;

}
