/*
 * Passes each key press to the owner's txtTotalMarginKeyPressed. Typed and released keys keep
 * KeyAdapter's empty handlers.
 */
package ie.galrirel.quotations;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class DeliveryDocketModifier$16 extends KeyAdapter
{

	DeliveryDocketModifier$16(DeliveryDocketModifier deliverydocketmodifier)
	{
		owner = deliverydocketmodifier;
	}

	public final void keyPressed(KeyEvent e)
	{
		owner.txtTotalMarginKeyPressed(e);
	}

	final DeliveryDocketModifier owner;
}
