/*
 * Mouse listener that routes presses to owner.CheckColumn and clicks to
 * owner.tblQuotationsMouseClicked; AWT fires mousePressed before mouseClicked, so for a click
 * CheckColumn runs first.
 */
package ie.galrirel.quotations;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SalesOrderModifier$38 extends MouseAdapter {
    final SalesOrderModifier owner;

    @Override
	public final void mousePressed(MouseEvent mouseevent) {
        owner.CheckColumn(mouseevent);
    }

    @Override
	public final void mouseClicked(MouseEvent mouseevent) {
        owner.tblQuotationsMouseClicked(mouseevent);
    }

    SalesOrderModifier$38(SalesOrderModifier salesordermodifier) {
        super();
        owner = salesordermodifier;
    }
}
