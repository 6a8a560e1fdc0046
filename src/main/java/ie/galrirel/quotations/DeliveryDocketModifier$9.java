/*
 * Passes each key press to the owner's txtSalesOrderNumberKeyPressed. Typed and released keys keep
 * KeyAdapter's empty handlers.
 */
package ie.galrirel.quotations;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class DeliveryDocketModifier$9 extends KeyAdapter
{

	DeliveryDocketModifier$9(DeliveryDocketModifier deliverydocketmodifier)
	{
		owner = deliverydocketmodifier;
	}

	public final void keyPressed(KeyEvent e)
	{
		owner.txtSalesOrderNumberKeyPressed(e);
	}

	final DeliveryDocketModifier owner;
}
