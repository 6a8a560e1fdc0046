package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/************************************************************************
*<br>Business object for the database table: reserved_ac.
************************************************************************/
public class ReservedAccount implements BusinessObject {

	private static EntityTable thisTable;
	private static final java.lang.String SELECT_BY_KEY = "reserved_ac.SELECT_BY_KEY";
	private JDataRow myRow;
	static Class reservedAccountClass;

	static
	{
		// nsuk is the only primary key column, matching the Integer key taken by findbyPK.
		String[] primaryKeys = {"nsuk"};
		Class local_class = reservedAccountClass;
		if (local_class == null)
		{
			// The array descriptor plus false gives the component type, which is ReservedAccount
			// itself.
			local_class = classForName("[Lie.galrirel.accounts.nominal.ReservedAccount;",false);
			reservedAccountClass = local_class;
		}
		thisTable = new EntityTable("reserved_ac", local_class, primaryKeys);
		// Registers the SELECT_BY_KEY query on key_name; findByKeyName depends on this name and
		// column.
		thisTable.generateMSfromArray(SELECT_BY_KEY, new String[]{"key_name"}, null, null);
	}



	/***********************************************************************
	* <br>Called by the constuctors to perform any
	* <br>default initialisation necessary.
	***********************************************************************/
	private final void initialise() 
	{
	}

	/********************************************************************
	* Finds an existing entity from the database for a given primary key.
	********************************************************************/
	public static final ReservedAccount findbyPK(Integer nsuk)
	{
		// No not-found exception is declared here, so check the result before using it.
		return ((ReservedAccount)thisTable.loadbyPK(nsuk));
	}

	public static ReservedAccount findbyHashMap(HashMap map, String queryName)
	{
		return (ReservedAccount)thisTable.loadbyHashMap(map, queryName);
	}

	/*********************************************
	* <br>Marks the record for deletion.
	*********************************************/
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	/*********************************************
	* <br>Un-deletes a record.
	*********************************************/
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/*********************************************
	* <br>Returns true if the record is marked for deletion.
	*********************************************/
	public final boolean isDeleted()
	{
		return(myRow.isDeleted());
	}

	/*********************************************
	* Intended for internal use only
	*********************************************/
	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	/*********************************************
	* Intended for internal use only
	*********************************************/
	public JDataRow getRow()
	{
		return myRow;
	}

	/*********************************************
	* Gets the EntityTable object for this row object.
	*********************************************/
	public static ie.galrirel.JData.EntityTable getET()
	{
		return thisTable;
	}

	/*********************************************
	* <br>Compares the underlying row with the parameter.
	*********************************************/
	public boolean equals(Object obj)
	{
		boolean result = false;
		result = myRow.equals(obj);
		return result;
	}

	/*********************************************
	* <br>Reverts the data of the row.
	*********************************************/
	public void  revert()
	{
		myRow.revert();
	}

	/*********************************************
	* <br>Call revert() or setDeleted() as appropriate.
	*********************************************/
	public final void  cancel()
	{
		// A new record has no earlier state to revert to, so cancelling it marks it deleted.
		if (isInCreation()) {
			setDeleted();
		} else {
			revert();
		};
	}

	/*********************************************
	* Clears the insertion flag and takes a<br>
	* snapshot of the row without saving it.<br>
	********************************************/
	public final void virtualSave()
			throws JDataUserException
	{
		readyToSave();
		// The flag is cleared before the snapshot so that a later revert returns to this state.
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/** Returns the value of the key_name field. */
	public final String getKeyName()
	{
		return (myRow.getString("key_name"));
	}

	/** Sets the value of the key_name field. */
	public final void setKeyName(String key_name)
	{
		myRow.setString("key_name",key_name);
	}

	/** Returns the value of the nsuk field. */
	public final int getNsuk()
	{
		// nsuk has no setter here, so it is only ever read back from the row.
		return (myRow.getInt("nsuk"));
	}

	/** Returns the value of the account_code field. */
	public final String getAccountCode()
	{
		return (myRow.getString("account_code"));
	}

	/** Sets the value of the account_code field. */
	public final void setAccountCode(String account_code)
	{
		myRow.setString("account_code",account_code);
	}

	/** Returns the value of the postable field. */
	public final boolean isPostable()
	{
		// A NULL column comes back as a primitive boolean, so it cannot be told apart from false
		// here.
		return (myRow.getBoolean("postable"));
	}

	/** Sets the value of the postable field. */
	public final void setPostable(boolean postable)
	{
		myRow.setBoolean("postable",postable);
	}

	/*********************************************
	* Returns true if this is a new record.
	*********************************************/
	public final boolean isInCreation()
	{
		return(myRow.isInCreation());
	}

	/*********************************************
	* <br>Returns true if this business object has a persistent
	* <br>data store.
	*********************************************/
	public boolean isPersistent()
	{
		return(myRow.isPersistent());
	}

	/******************************************************************
	* Hook run before saving; nothing to check for this entity.
	******************************************************************/
	private final void readyToSave()
			throws JDataUserException
	{
	}

	/********************************************************
	* Saves the data.
	********************************************************/
	public final void save()
			throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}

	/*************************************************
	* <br>Calls the toString() method of the Row object.
	*************************************************/
	public String toString()
	{
		return myRow.toString();
	}


	/***********************************************************
	* <br>Finds the object by its key_name field.
	***********************************************************/
	public static ReservedAccount findByKeyName(String key_name)
	{
		HashMap map = new HashMap();
		// The map key must match the column named when SELECT_BY_KEY was registered in the static
		// block.
		map.put("key_name", key_name);
		return findbyHashMap(map, SELECT_BY_KEY);
	}

    /**Loads a class by name.
    *@param className class name
    *@param isElement true to return the named class itself, false to return its component type
    */
    static Class classForName(String className, boolean isElement)
    {
        try
        {
            Class returnClass = Class.forName(className);
            // With isElement false the name must be an array descriptor; otherwise the component
            // type is null.
            if(!isElement)
                returnClass = returnClass.getComponentType();
            return returnClass;
        }
        catch (ClassNotFoundException e)
        {
            String err = e.getMessage();
            // Thrown as an Error so that class loading fails instead of leaving thisTable unset.
            throw new NoClassDefFoundError(err);
        }
    }

	private final void clearRow()
	{
		myRow = null;
	}

	/**
	* <br>Default Constructor for a new object.
	**/
	public ReservedAccount()
	{
		super();
		clearRow();
		myRow = new JDataRow(thisTable);
		// Marks the row as new so that cancel() deletes it.
		myRow.setInCreation(true);
		initialise();
	}

	/**
	* <br>Construtor for an existing record.
	**/
	public ReservedAccount(JDataRow existingRow)
	{
		super();
		clearRow();
		// The row is taken as given, with its in-creation state unchanged.
		myRow = existingRow;
	}
}
