/*
 * Routes each mouse click on the component it listens to, with the original event, to the
 * enclosing view's tblTransactionsMouseClicked.
 */
package ie.galrirel.accounts.salesUI;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ifrmCustomerView$15 extends MouseAdapter
{
	final ifrmCustomerView this$0;
	public final void mouseClicked(MouseEvent mouseevent) {
		this$0.tblTransactionsMouseClicked(mouseevent);
	}
	ifrmCustomerView$15(ifrmCustomerView ifrmcustomerview) {
		this$0 = ifrmcustomerview;
	}
}
