/*
 * Read-only table model for an ifrmCustomerView table: it keeps a reference to the enclosing view
 * and refuses edits in all thirteen columns.
 */
package ie.galrirel.accounts.salesUI;

import javax.swing.table.DefaultTableModel;

final class ifrmCustomerView$12 extends DefaultTableModel
{
	final ifrmCustomerView this$0;

	public final boolean isCellEditable(int i, int j)
	{
		// Only the column index is checked, and a column past the thirteen flags throws
		// ArrayIndexOutOfBoundsException.
		return canEdit[j];
	}

	private final void initFields()
	{
		canEdit = (new boolean[] {
			false, false, false, false, false, false, false, false, false, false, 
			false, false, false
		});
	}

	ifrmCustomerView$12(ifrmCustomerView ifrmcustomerview, Object aobj[][], Object aobj1[])
	{
		super(aobj, aobj1);
		this$0 = ifrmcustomerview;
		initFields();
	}
		
		boolean canEdit[] = null;

}
