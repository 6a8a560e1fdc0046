/*
 * Passes each mouse click on the component it listens to, unchanged, to the enclosing view's
 * tblSalesAnalysisMouseClicked handler.
 */
package ie.galrirel.accounts.salesUI;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ifrmCustomerView$22 extends MouseAdapter
{
	final ifrmCustomerView this$0;
	public final void mouseClicked(MouseEvent mouseevent) {
		this$0.tblSalesAnalysisMouseClicked(mouseevent);
	}
	ifrmCustomerView$22(ifrmCustomerView ifrmcustomerview) {
		this$0 = ifrmcustomerview;
	}
}
