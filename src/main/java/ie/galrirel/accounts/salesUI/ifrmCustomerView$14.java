package ie.galrirel.accounts.salesUI;

import javax.swing.table.DefaultTableModel;

/**
 * Read-only table model with seven fixed column classes: String, Double, String, String, then
 * three Object.
 */
final class ifrmCustomerView$14 extends DefaultTableModel
{
	final ifrmCustomerView this$0;

	/**
	 * Index past the seven entries throws ArrayIndexOutOfBoundsException.
	 */
	public final Class getColumnClass(int i) {
		return types[i];
	}

	public final boolean isCellEditable(int i, int j) {
		return canEdit[j];
	}

	private final void initFields() {
		// Each entry is loaded once through the outer view's cached class field and reused after
		// that.
		Class aclass[] = {
			ifrmCustomerView.class$java$lang$String ==
			null ? (ifrmCustomerView.class$java$lang$String =
					ifrmCustomerView.class$("[Ljava.lang.String;",
							false))
			: ifrmCustomerView.class$java$lang$String, ifrmCustomerView.class$java$lang$Double ==
			null ? (ifrmCustomerView.class$java$lang$Double =
					ifrmCustomerView.class$("[Ljava.lang.Double;",
							false))
			: ifrmCustomerView.class$java$lang$Double, ifrmCustomerView.class$java$lang$String ==
			null ? (ifrmCustomerView.class$java$lang$String =
					ifrmCustomerView.class$("[Ljava.lang.String;",
							false))
			: ifrmCustomerView.class$java$lang$String, ifrmCustomerView.class$java$lang$String ==
			null ? (ifrmCustomerView.class$java$lang$String =
					ifrmCustomerView.class$("[Ljava.lang.String;",
							false))
			: ifrmCustomerView.class$java$lang$String, ifrmCustomerView.class$java$lang$Object ==
			null ? (ifrmCustomerView.class$java$lang$Object =
					ifrmCustomerView.class$("[Ljava.lang.Object;",
							false))
			: ifrmCustomerView.class$java$lang$Object, ifrmCustomerView.class$java$lang$Object ==
			null ? (ifrmCustomerView.class$java$lang$Object =
					ifrmCustomerView.class$("[Ljava.lang.Object;",
							false))
			: ifrmCustomerView.class$java$lang$Object, ifrmCustomerView.class$java$lang$Object ==
			null ? (ifrmCustomerView.class$java$lang$Object =
					ifrmCustomerView.class$("[Ljava.lang.Object;",
							false))
			: ifrmCustomerView.class$java$lang$Object
		};
		types = aclass;
		// All seven columns are read-only, whatever the row.
		canEdit = (new boolean[] {
			false, false, false, false, false, false, false
		});
	}

	ifrmCustomerView$14(ifrmCustomerView ifrmcustomerview, Object aobj[][], Object aobj1[])
	{
		// The superclass constructor runs before initFields, so types and canEdit stay null until
		// this line returns.
		super(aobj, aobj1);
		this$0 = ifrmcustomerview;
		initFields();
	}
	
	Class types[] = null;
	boolean canEdit[] = null;

}
