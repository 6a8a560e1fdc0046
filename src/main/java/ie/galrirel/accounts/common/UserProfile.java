/*
 * Wraps one row of user_profile, the link between an operator and a profile, keyed on both
 * columns. As in Operator, every accessor delegates to a JDataRow, and a shared EntityTable built
 * in the static block does the loading. findbyPK takes a map holding both key columns.
 * Operator.saveDetails creates and deletes these rows to match an operator's profile list.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class UserProfile implements BusinessObject
{

    /**
     * Metadata for user_profile shared by all instances; it is set before any instance can be
     * made.
     */
    private static EntityTable thisTable;

    private JDataRow myRow;


    static {
	// Two-column key, so a map given to findbyPK must hold both operator and profile, as
	// Operator.saveDetails builds it.
	String[] pkColumns = new String[2];
	pkColumns[0] = "operator";
	pkColumns[1] = "profile";

	// Passing the array class name with false yields the UserProfile class itself.
	thisTable = new EntityTable("user_profile", classForName("[Lie.galrirel.accounts.common.UserProfile;", false), pkColumns);

				
    }
	
   /**
    * A new link starts in creation, so cancel marks it deleted rather than reverting.
    */
   public UserProfile()
	{
		initFields();

		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);

		initialise();
	}

    public UserProfile(JDataRow entry) 
	{
		initFields();

		myRow = entry;
	}



	private final void initialise()
	{
					
	}
	
	private final void initFields()
	{
		myRow = null;
    }

	public static final UserProfile findbyPK(HashMap pk)
	{
		return (UserProfile) thisTable.loadbyPK(pk);
	}

 	public static UserProfile findbyHashMap(HashMap stuff, String msName)
	{
		return (UserProfile) thisTable.loadbyHashMap(stuff, msName);
	}

	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	
    public final void unDelete()
	{
		myRow.unDelete();
	}
		
    public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}


    public void setRow(JDataRow entry)
	{
		myRow = entry;
	}
		
    public JDataRow getRow()
	{
		return myRow;
	}
	
	public static EntityTable getET()
	{
		return thisTable;
	}

		
	public boolean equals(Object obj) 
	{	
		return myRow.equals(obj);
	}

	public void revert()
	{
		myRow.revert();
	}

	public final void cancel()
	{
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}

	/**
	 * Marks the row as accepted without writing it, so a later cancel reverts instead of deleting.
	 */
	public final void virtualSave() throws JDataUserException
	{
		this.readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final int getOperator()
	{					
		return myRow.getInt("operator");		
	}


	public final void setOperator(int value) 
	{
		myRow.setInt("operator",value);	
	}


	public final void setOperator(Integer value) 
	{
		myRow.setInteger("operator",value);	
	}


	/**
	 * getOperator returns a primitive int, so this check is the only way to see a null operator;
	 * isnullProfile does the same for profile.
	 */
	public final boolean isnullOperator() 
	{
		if(myRow.getColumnValue("operator") == null)
			return true;
		return false;
	}


	public final int getProfile()
	{					
		return myRow.getInt("profile");		
	}


	public final void setProfile(int value) 
	{
		myRow.setInt("profile",value);	
	}


	public final void setProfile(Integer value) 
	{
		myRow.setInteger("profile",value);	
	}


	public final boolean isnullProfile() 
	{
		if(myRow.getColumnValue("profile") == null)
			return true;
		return false;
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/**
	 * Empty check hook shared by save and virtualSave.
	 */
	private final void readyToSave() throws JDataUserException
	{
	}

	public final void save() throws JDataUserException
	{
		this.readyToSave();

		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}




	// Loads the named class, taking the component type unless the array type is wanted
	static Class classForName(String entityClassName, boolean array) 
	{	
		Class retVal = null;
	
		try 
		{
			retVal = Class.forName(entityClassName);
			// For "[Lie.galrirel.accounts.common.UserProfile;" the component type is the
			// UserProfile class; with array true, the array class itself is returned.
			if(!array)
				retVal = retVal.getComponentType();
		}
		catch(ClassNotFoundException e) 
		{
			// A missing class becomes an Error, which makes the static block fail and so stops the
			// class from loading.
			String ems = e.getMessage();
			throw new NoClassDefFoundError(ems);
		}	
		return retVal;
	}	
}
