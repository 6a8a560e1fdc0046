/*
 * Runs one price list row through insert, load by its nsuk key, update and delete. Loading the
 * deleted key must then throw a DCException carrying the no-rows error number.
 */
package ie.galrirel.quotations;

import static org.junit.jupiter.api.Assertions.*;

import ie.galrirel.DbTest;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSError;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

/** A DBTable row with a serial key, through the Informix stand-in: insert, load, update, delete. */
class PriceListStorageTest extends DbTest
{
	@Test
	void priceListRowIsInsertedLoadedUpdatedAndDeleted() throws Exception
	{
		PriceListDB p = new PriceListDB();
		p.setString("cod", "STORE");
		p.setString("description", "Stored");
		p.setInteger("discountable", 1);
		p.insert();
		// The key generated by the insert is read back and used as nsuk for every later load.
		int key = p.getSerial();
		assertTrue(key > 1);

		HashMap k = new HashMap();
		k.put("nsuk", Integer.valueOf(key));
		PriceListDB loaded = new PriceListDB(k);
		// The discountable value of 1 stored above reads back as true.
		assertTrue(loaded.isDiscountable());
		loaded.setString("description", "Changed");
		loaded.update();
		assertEquals("Changed", new PriceListDB(k).getString("description"));

		// delete returns the number of rows removed, one here.
		assertEquals(1, loaded.delete());
		DCException e = assertThrows(DCException.class, () -> new PriceListDB(k));
		assertEquals(DCSError.NO_ROWS_RETURNED_ERROR.errorNumber(), e.getErrorNumber());
	}
}
