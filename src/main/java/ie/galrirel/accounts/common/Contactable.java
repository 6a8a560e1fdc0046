/*
 * Extends the business object contract with methods that list contacts, return their entity table,
 * and create a new Contactee.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;

import java.util.List;

public interface Contactable extends BusinessObject
{
	public List listContacts();
	public EntityTable getContactET();
	public Contactee newContact();
}
