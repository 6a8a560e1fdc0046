/*
 * Reads the description of movement type 1 through MovementTypeDB and expects Return to Supplier.
 */
package ie.galrirel.accounts.stock;

import static org.junit.jupiter.api.Assertions.*;

import ie.galrirel.DbTest;

import org.junit.jupiter.api.Test;

/** The reserved column name desc, through MovementTypeDB. */
class MovementTypeDialectTest extends DbTest
{
	@Test
	void descriptionIsRead() throws Exception
	{
		assertEquals("Return to Supplier", MovementTypeDB.getDescription(1));
	}
}
