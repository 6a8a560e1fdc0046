package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;

import java.util.HashMap;

/**
 * ie.galrirel.accounts.sales.SLTransType.java
 *
 *
 */
public class SLTransType implements BusinessObject
{
	/**
	 * Entity wrapper over the "trans" table, keyed by the short "cod". Each row holds a
	 * description and "nxt", the last reference issued for that transaction type.
	 */
	private static EntityTable thisTable;
	private JDataRow myRow;

	private final void initialise(){}

	static Class entityClass;


	/**
	 * Query by Primary Key
	 */
	public static final SLTransType findbyPK(Short pk)
	{
		return(SLTransType)(thisTable.loadbyPK(pk));
	}

	/**
	 * Query by Hashmap
	 */
	public static SLTransType findbyHashMap(HashMap map, String orderBy)
	{
		return(SLTransType)(thisTable.loadbyHashMap(map,orderBy));
	}

	/**
	 * Set the BO as deleted, object is not removed until save() is called
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	/**
	 * Undelete the deleted BO, must have not been permant deleted
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
	 * Return true if the BO has been set to be deleted
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public void setRow(JDataRow newRow)
	{
		myRow=newRow;
	}

	public JDataRow getRow()
	{
		return myRow;
	}

	static
	{
		String[] pks={"cod"};
		// Class.forName on the array type name, then getComponentType, yields SLTransType.class
		// itself.
		if (entityClass==null) entityClass = classForName("[Lie.galrirel.accounts.sales.SLTransType;",false);
		// Single shared table descriptor. Every instance and every static finder depends on it
		// being set here.
		thisTable = new EntityTable("trans",entityClass,pks);
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	public void revert()
	{
		myRow.revert();
	}


	public final void cancel()
	{
		// A row never persisted is just flagged deleted. A persisted one is reverted to its last
		// snapshot.
		if(this.isInCreation())
			this.setDeleted();
		else
			revert();
	}
	/**
	 * Marks the row as existing and snapshots it without writing to the database. A later revert()
	 * returns to this state.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/**
	* Get field value using its accessor
	*/
	public final short getCod()
	{
		// The column is read as short and cast, so callers always get a short code.
		return  (short) myRow.getshort("cod");
	}
	/**
	* Set field value using a primitive
	*/
	public final void setCod(short argu)
	{
		myRow.setshort("cod",argu);
	}
	/**
	* Set field value using an Object
	*/
	public final void setCod(Short argu)
	{
		myRow.setShort("cod",argu);
	}

	public final boolean isnullCod()
	{
		if ( myRow.getColumnValue("cod") == null) return true;
		return false;
	}

	/**
	* Get field value using its accessor
	*/
	public final String getDescription()
	{
		return   myRow.getString("description");
	}
	/**
	* Set field value using an Object
	*/
	public final void setDescription(String argu)
	{
		myRow.setString("description",argu);
	}

	public final boolean isnullDescription()
	{
		if ( myRow.getColumnValue("description") == null) return true;
		return false;
	}

	/**
	* Get field value using its accessor
	*/
	public final int getNxt()
	{
		return   myRow.getInt("nxt");
	}
	/**
	* Set field value using a primitive
	*/
	public final void setNxt(int argu)
	{
		myRow.setInt("nxt",argu);
	}
	/**
	* Set field value using an Object
	*/
	public final void setNxt(Integer argu)
	{
		myRow.setInteger("nxt",argu);
	}

	public final boolean isnullNxt()
	{
		if ( myRow.getColumnValue("nxt") == null) return true;
		return false;
	}


	/**
	 * Is this BO in the process of being created, ie. not persistant yet
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/**
	 * Is this BO Persistant in the DB
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	private final void readyToSave() throws JDataUserException
	{
		/* add your own ready methods */
	}


	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * A new row starts in creation, so cancel() deletes it instead of reverting.
	 */
	public SLTransType()
	{
		initFields();
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Wraps a row loaded elsewhere; in-creation state is left as the row has it.
	 */
	public SLTransType(JDataRow argrow)
	{
		initFields();
		myRow = argrow;
	}

	public static final SLTransType findbyPK(short pk) throws JDataNotFoundException
	{
		return findbyPK(new Short(pk));
	}

	/**
	 * Returns the description of the given transaction type
	 */
	public static String getDescription(short cod)
	{
		return findbyPK(cod).getDescription();
	}


	/**
	 * Returns the incremented ref number for the transation
	 */
	public static int getNextRef(Integer cod)
	{
		HashMap map = new HashMap();
		map.put("cod",cod.toString());
		int nxt = 0;

		try
		{
			// Read, increment and save. The incremented value is both stored and returned: a
			// stored nxt of 41 becomes 42, and 42 is returned.
			SLTransType sl = SLTransType.findbyPK(cod.shortValue());
			nxt = sl.getNxt();
			sl.setNxt(++nxt);
			sl.save();
		}
		catch(JDataUserException e)
		{
			// Failure is reported as 0 instead of an exception. Callers cannot tell it apart from
			// a real reference without checking for 0.
			return 0;
		}
		catch(NumberFormatException nfe)
		{
			return 0;
		}
		return nxt;
	}





	/**
	 * argu2 true returns the named class. false treats the name as an array type and returns its
	 * element class. A missing class surfaces as NoClassDefFoundError during static
	 * initialisation.
	 */
	static Class classForName(String argu1, boolean argu2)
	{
		try
		{
			return (argu2 ? Class.forName(argu1) : Class.forName(argu1).getComponentType());
		}
		catch(java.lang.ClassNotFoundException e)
		{
			throw(new java.lang.NoClassDefFoundError(e.getMessage()));
		}
	}

	/**
	 * Combo model built from the description column of this table.
	 */
	public static DCSComboBoxModel getCBM()
	{
		return thisTable.getComboModel("description",true);
	}

	private final void initFields()
	{
		myRow = null;
	}
}
