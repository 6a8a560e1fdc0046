/*
 * Passes each key press to the owner's txtCustCodeKeyPressed. Typed and released keys keep
 * KeyAdapter's empty handlers.
 */
package ie.galrirel.quotations;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class DeliveryDocketModifier$6 extends KeyAdapter
{

	DeliveryDocketModifier$6(DeliveryDocketModifier deliverydocketmodifier)
	{
		owner = deliverydocketmodifier;
	}

	public final void keyPressed(KeyEvent e)
	{
		owner.txtCustCodeKeyPressed(e);
	}

	final DeliveryDocketModifier owner;
}
