/*
 * Passes each key press to the owner's txtTotalSPExVatKeyPressed. Typed and released keys keep
 * KeyAdapter's empty handlers.
 */
package ie.galrirel.quotations;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class DeliveryDocketModifier$17 extends KeyAdapter
{

	DeliveryDocketModifier$17(DeliveryDocketModifier deliverydocketmodifier)
	{
		owner = deliverydocketmodifier;
	}

	public final void keyPressed(KeyEvent e)
	{
		owner.txtTotalSPExVatKeyPressed(e);
	}

	final DeliveryDocketModifier owner;
}
