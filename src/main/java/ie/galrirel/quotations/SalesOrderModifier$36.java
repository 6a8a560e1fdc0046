/*
 * Mouse listener that forwards each mouse click to owner.tblSalesOrdersMouseClicked; presses,
 * releases and other mouse events keep MouseAdapter's empty defaults.
 */
package ie.galrirel.quotations;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SalesOrderModifier$36 extends MouseAdapter {
    final SalesOrderModifier owner;

    @Override
	public final void mouseClicked(MouseEvent mouseevent) {
        owner.tblSalesOrdersMouseClicked(mouseevent);
    }

    SalesOrderModifier$36(SalesOrderModifier salesordermodifier) {
        super();
        owner = salesordermodifier;
    }
}
