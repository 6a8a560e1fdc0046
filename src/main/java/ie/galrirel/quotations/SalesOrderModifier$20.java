/*
 * Key listener that hands every key press on its component straight to
 * owner.txtTotalDiscountKeyPressed, leaving all handling to the owning SalesOrderModifier.
 */
package ie.galrirel.quotations;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class SalesOrderModifier$20 extends KeyAdapter {
    final SalesOrderModifier owner;

    @Override
	public final void keyPressed(KeyEvent keyevent) {
        owner.txtTotalDiscountKeyPressed(keyevent);
    }

    SalesOrderModifier$20(SalesOrderModifier salesordermodifier) {
        super();
        owner = salesordermodifier;
    }
}
