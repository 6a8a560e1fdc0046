package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;

import java.util.HashMap;

/************************************************************************
*<br>Business object for the database table: source.
************************************************************************/
public class Source implements BusinessObject {

	private static EntityTable thisTable;
	private JDataRow myRow;
	static Class sourceClass;

	static
	{
		// cod is the primary key, so findbyPK and getDescription(String) look rows up by it.
		String[] primaryKeys = {"cod"};
		Class local_class = sourceClass;
		if (local_class == null)
		{
			// The array descriptor plus false gives the component type, which is Source itself.
			local_class = classForName("[Lie.galrirel.accounts.nominal.Source;",false);
			sourceClass = local_class;
		}
		thisTable = new EntityTable("source", local_class, primaryKeys);
		// Cache level 1 is set on the table, so repeated findbyPK calls may be served by
		// EntityTable's cache instead of the database.
		thisTable.setCacheLevel(1);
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
	public static final Source findbyPK(String cod)
			throws JDataNotFoundException
	{
		// Unlike the other entities, a missing cod raises JDataNotFoundException instead of
		// returning a result.
		return ((Source)thisTable.loadbyPK(cod));
	}

	public static Source findbyHashMap(HashMap map, String queryName)
			throws JDataNotFoundException
	{
		return (Source)thisTable.loadbyHashMap(map, queryName);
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

	/********************************************************
	* Saves the data.
	********************************************************/
	public final void save()
			throws JDataUserException
	{
		readyToSave();
		myRow.save();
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
		// The flag is cleared before the snapshot so that a later cancel() reverts to this state.
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/** Returns the value of the cod field. */
	public final String getCod()
	{
		return (myRow.getString("cod"));
	}

	/** Sets the value of the cod field. */
	public final void setCod(String cod)
	{
		myRow.setString("cod",cod);
	}

	/** Answers if the value of the cod field is NULL. */
	public final boolean isnullCod()
	{
		if(myRow.getColumnValue("cod")==null)
 			return true;
		else
			return false;

	}

	/** Returns the value of the description field. */
	public final String getDescription()
	{
		return (myRow.getString("description"));
	}

	/** Sets the value of the description field. */
	public final void setDescription(String description)
	{
		myRow.setString("description",description);
	}

	/** Answers if the value of the description field is NULL. */
	public final boolean isnullDescription()
	{
		if(myRow.getColumnValue("description")==null)
 			return true;
		else
			return false;

	}

	/** Returns the value of the ledger field. */
	public final String getLedger()
	{
		return (myRow.getString("ledger"));
	}

	/** Sets the value of the ledger field. */
	public final void setLedger(String ledger)
	{
		myRow.setString("ledger",ledger);
	}

	/** Answers if the value of the ledger field is NULL. */
	public final boolean isnullLedger()
	{
		if(myRow.getColumnValue("ledger")==null)
 			return true;
		else
			return false;

	}

	/** Returns the value of the nxt field. */
	public final short getNxt()
	{
		// The primitive getter cannot show NULL; call isnullNxt first when the column may be
		// empty.
		return (myRow.getshort("nxt"));
	}

	/** Sets the value of the nxt field. */
	public final void setNxt(short nxt)
	{
		myRow.setshort("nxt",nxt);
	}

	/** Sets the value of the nxt field. */
	public final void setNxt(Short nxt)
	{
		// This boxed overload lets a caller store NULL in nxt.
		myRow.setShort("nxt",nxt);
	}

	/** Answers if the value of the nxt field is NULL. */
	public final boolean isnullNxt()
	{
		if(myRow.getColumnValue("nxt")==null)
 			return true;
		else
			return false;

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

	/*************************************************
	* <br>Calls the toString() method of the Row object.
	*************************************************/
	public String toString()
	{
		return myRow.toString();
	}

	/******************************************************************
	* Hook run before saving; nothing to check for this entity.
	******************************************************************/
	private final void readyToSave()
			throws JDataUserException
	{
	}

	/***********************************************************
	* <br>Creates a DCSComboBoxModel.
	***********************************************************/
	public static DCSComboBoxModel getComboModel()
	{
		// The combo box lists the description column; the false argument is passed to EntityTable
		// as given.
		return thisTable.getComboModel("description", false);
	}

	/***********************************************************
	* <br>Gets description.
	* @param pk Source : cod
	* @return Source's description
	***********************************************************/
	public static String getDescription(String pk)
	{
		try
		{
			// Fails fast on a missing code, so callers never receive null for an unknown cod.
			return findbyPK(pk).getDescription();
		}
		catch(JDataNotFoundException e)
		{
			// The checked exception becomes a runtime one carrying the missing key, so callers
			// need no throws clause.
			throw new JDataRuntimeException("Cannot find Source : " + pk, e);
		}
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
            // With isElement false the name must be an array descriptor; for a plain class the
            // component type is null.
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
	public Source()
	{
		super();
		clearRow();
		myRow = new JDataRow(thisTable);
		// Marks the row as new so that cancel() deletes it instead of reverting it.
		myRow.setInCreation(true);
		initialise();
	}

	/**
	* <br>Construtor for an existing record.
	**/
	public Source(JDataRow existingRow)
	{
		super();
		clearRow();
		// The row is used as given, and its in-creation flag is left unchanged.
		myRow = existingRow;
	}
}
