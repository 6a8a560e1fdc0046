/*
 * Passes every mouse click on the component it listens to straight to the enclosing view's
 * jbAllocateMouseClicked, with the event unchanged.
 */
package ie.galrirel.accounts.salesUI;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ifrmCustomerView$20 extends MouseAdapter
{
	final ifrmCustomerView this$0;
	public final void mouseClicked(MouseEvent mouseevent) {
		this$0.jbAllocateMouseClicked(mouseevent);
	}
	ifrmCustomerView$20(ifrmCustomerView ifrmcustomerview) {
		this$0 = ifrmcustomerview;
	}
}
