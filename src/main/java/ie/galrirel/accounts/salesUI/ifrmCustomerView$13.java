/*
 * Forwards every mouse click on the component it listens to, unchanged, to the enclosing view's
 * tblAgedDebtMouseClicked.
 */
package ie.galrirel.accounts.salesUI;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ifrmCustomerView$13 extends MouseAdapter
{
	final ifrmCustomerView this$0;
	public final void mouseClicked(MouseEvent mouseevent) {
		this$0.tblAgedDebtMouseClicked(mouseevent);
	}
	ifrmCustomerView$13(ifrmCustomerView ifrmcustomerview) {
		this$0 = ifrmcustomerview;
	}
}
