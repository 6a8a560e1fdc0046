/*
 * Passes each key press to the owner's txtTotalDiscountKeyPressed. Typed and released keys keep
 * KeyAdapter's empty handlers.
 */
package ie.galrirel.quotations;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class DeliveryDocketModifier$18 extends KeyAdapter
{

	DeliveryDocketModifier$18(DeliveryDocketModifier deliverydocketmodifier)
	{
		owner = deliverydocketmodifier;
	}

	public final void keyPressed(KeyEvent e)
	{
		owner.txtTotalDiscountKeyPressed(e);
	}

	final DeliveryDocketModifier owner;
}
