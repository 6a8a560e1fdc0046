/*
 * Passes each key press to the owner's txtTotalMarkupPercentKeyPressed. Typed and released keys
 * keep KeyAdapter's empty handlers.
 */
package ie.galrirel.quotations;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class DeliveryDocketModifier$15 extends KeyAdapter
{

	DeliveryDocketModifier$15(DeliveryDocketModifier deliverydocketmodifier)
	{
		owner = deliverydocketmodifier;
	}

	public final void keyPressed(KeyEvent e)
	{
		owner.txtTotalMarkupPercentKeyPressed(e);
	}

	final DeliveryDocketModifier owner;
}
