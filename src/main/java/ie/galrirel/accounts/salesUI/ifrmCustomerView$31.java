/*
 * When the field it listens to loses focus, the event goes unchanged to the enclosing view's
 * txtOrderNumberFormatFocusLost method.
 */
package ie.galrirel.accounts.salesUI;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class ifrmCustomerView$31 extends FocusAdapter
{
	final ifrmCustomerView this$0;

	public final void focusLost(FocusEvent focusevent) {
		this$0.txtOrderNumberFormatFocusLost(focusevent);
	}

	ifrmCustomerView$31(ifrmCustomerView ifrmcustomerview)
	{
		this$0 = ifrmcustomerview;
	}
}
