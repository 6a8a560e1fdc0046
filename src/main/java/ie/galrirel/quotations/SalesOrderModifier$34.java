/*
 * Focus listener that passes each focus-gained event on its component to
 * owner.panelSalesOrdersFocusGained; focus-lost events fall through to FocusAdapter's empty
 * default.
 */
package ie.galrirel.quotations;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class SalesOrderModifier$34 extends FocusAdapter {
    final SalesOrderModifier owner;

    @Override
	public final void focusGained(FocusEvent focusevent) {
        owner.panelSalesOrdersFocusGained(focusevent);
    }

    SalesOrderModifier$34(SalesOrderModifier salesordermodifier) {
        super();
        owner = salesordermodifier;
    }
}
