/*
 * Mouse listener that forwards each mouse click to owner.mnuPrintMouseClicked of the owning
 * SalesOrderModifier; every other mouse event keeps MouseAdapter's empty default.
 */
package ie.galrirel.quotations;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SalesOrderModifier$2 extends MouseAdapter {
    final SalesOrderModifier owner;

    @Override
	public final void mouseClicked(MouseEvent mouseevent) {
        owner.mnuPrintMouseClicked(mouseevent);
    }

    SalesOrderModifier$2(SalesOrderModifier salesordermodifier) {
        super();
        owner = salesordermodifier;
    }
}
