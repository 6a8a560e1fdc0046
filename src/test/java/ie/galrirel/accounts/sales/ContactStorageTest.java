/*
 * Saves a customer contact and finds it by the serial key the save assigns. It renames the
 * contact, checks that its type counts as used, then deletes it, after which a find by that key
 * throws a not-found exception.
 */
package ie.galrirel.accounts.sales;

import static org.junit.jupiter.api.Assertions.*;

import ie.galrirel.DbTest;
import ie.galrirel.JData.JDataNotFoundException;

import org.junit.jupiter.api.Test;

/** A JData entity with a serial key, through the Informix stand-in: insert, find, update, delete. */
class ContactStorageTest extends DbTest
{
	@Test
	void contactIsSavedFoundChangedAndDeleted() throws Exception
	{
		CustomerContact c = new CustomerContact();
		c.setDepot((short) 1);
		c.setCod("STORE1");
		c.setTyp("A");
		c.setNam("Ann");
		c.save();
		// The key is read after the save, and a positive value shows that the serial was assigned.
		int key = c.getNsuk();
		assertTrue(key > 0);

		CustomerContact found = CustomerContact.findbyPK(Integer.valueOf(key));
		assertEquals("Ann", found.getNam());
		assertEquals(1, found.getDepot());
		found.setNam("Bob");
		found.save();
		assertEquals("Bob", CustomerContact.findbyPK(Integer.valueOf(key)).getNam());
		// SELECT UNIQUE
		assertTrue(CustomerContact.isTypeAlreadyUsed(1, "STORE1", "A"));

		// The delete takes effect through save after setDeleted, as the failed find that follows
		// shows.
		found.setDeleted();
		found.save();
		// A missing key makes findbyPK throw JDataNotFoundException rather than return null.
		assertThrows(JDataNotFoundException.class, () -> CustomerContact.findbyPK(Integer.valueOf(key)));
	}
}
