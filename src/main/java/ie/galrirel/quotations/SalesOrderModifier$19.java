/*
 * Key listener that hands every key press on its component straight to
 * owner.txtTotalSPExVatKeyPressed, leaving all handling to the owning SalesOrderModifier.
 */
package ie.galrirel.quotations;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class SalesOrderModifier$19 extends KeyAdapter {
    final SalesOrderModifier owner;

    @Override
	public final void keyPressed(KeyEvent keyevent) {
        owner.txtTotalSPExVatKeyPressed(keyevent);
    }

    SalesOrderModifier$19(SalesOrderModifier salesordermodifier) {
        super();
        owner = salesordermodifier;
    }
}
