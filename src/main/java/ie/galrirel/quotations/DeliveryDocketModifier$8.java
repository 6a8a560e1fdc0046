/*
 * Passes each mouse click to the owner's tblSalesOrdersMouseClicked. Every other mouse event keeps
 * MouseAdapter's empty handlers.
 */
package ie.galrirel.quotations;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DeliveryDocketModifier$8 extends MouseAdapter
{

	DeliveryDocketModifier$8(DeliveryDocketModifier deliverydocketmodifier)
	{
		owner = deliverydocketmodifier;
	}

	public final void mouseClicked(MouseEvent e)
	{
		owner.tblSalesOrdersMouseClicked(e);
	}

	final DeliveryDocketModifier owner;
}
