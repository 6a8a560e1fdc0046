/*
 * Passes each key press to the owner's txtTotalSPIncVatKeyPressed. Typed and released keys keep
 * KeyAdapter's empty handlers.
 */
package ie.galrirel.quotations;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class DeliveryDocketModifier$19 extends KeyAdapter
{

	DeliveryDocketModifier$19(DeliveryDocketModifier deliverydocketmodifier)
	{
		owner = deliverydocketmodifier;
	}

	public final void keyPressed(KeyEvent e)
	{
		owner.txtTotalSPIncVatKeyPressed(e);
	}

	final DeliveryDocketModifier owner;
}
