/*
 * Key listener that hands every key press on its component straight to
 * owner.txtCustCodeKeyPressed, leaving all handling to the owning SalesOrderModifier.
 */
package ie.galrirel.quotations;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class SalesOrderModifier$30 extends KeyAdapter {
    final SalesOrderModifier owner;

    @Override
	public final void keyPressed(KeyEvent keyevent) {
        owner.txtCustCodeKeyPressed(keyevent);
    }

    SalesOrderModifier$30(SalesOrderModifier salesordermodifier) {
        super();
        owner = salesordermodifier;
    }
}
