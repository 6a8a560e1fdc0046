/*
 * Wraps one row of the profile_detail table, keyed by nsuk, as a business object: each getter and
 * setter reads or writes a named column of the held JDataRow. The static finders load rows through
 * the shared EntityTable built once in the static block. A new object starts as a row in creation.
 * virtualSave clears that flag and snapshots the row, save writes the row, and cancel either marks
 * an unsaved row deleted or reverts a loaded one. The two list finders register their SQL as
 * mapped statements on first use and bind named parameters from a map.
 */
package ie.galrirel.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;
import java.util.List;

public class ProfileDetail implements BusinessObject
{
	/**
	 * Shared by every instance and by the static finders; it is set once when the class loads.
	 */
	private static EntityTable thisTable;
	/**
	 * Registry names for the mapped statements; the SQL is attached to them lazily in the finders
	 * below.
	 */
	private static String MS_SELECT_BY_KEYNAME		= "profile.MS_SELECT_BY_KEYNAME";
	private static String MS_SELECT_BY_KEYNAME_AND_KEYVALUE		= "profile.MS_SELECT_BY_KEYNAME_AND_KEYVALUE";
	
	/**
	 * Holds all column values; every accessor, state check and save call below goes through this
	 * row.
	 */
	private JDataRow myRow;
	
	static 
	{
		String[] pks = new String[] {"nsuk"};
		// ProfileDetail.class is never null, so the table is bound to this class and class$ is not
		// reached; nsuk is the only key column.
		thisTable = new EntityTable("profile_detail", ((ProfileDetail.class == null) ? (class$("[Lie.galrirel.common.ProfileDetail;", false)) : ProfileDetail.class), pks);
	}

	public static final ProfileDetail findbyPK(Integer p_keys)
	{
		return (ProfileDetail) thisTable.loadbyPK(p_keys); 
	}

	public static ProfileDetail findbyHashMap(HashMap input,String orderBy)
	{
		return (ProfileDetail) thisTable.loadbyHashMap(input,orderBy); 
	}
	
	private final void initialise()
	{
		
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

	public void setRow(JDataRow row)
	{
		myRow = row;
	}
	
	public JDataRow getRow()
	{
		return myRow;
	}
	
	public static EntityTable getET()
	{
		return thisTable;
	}
	
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}
	
	public ProfileDetail()
	{
		this_();
		myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
	}

	public ProfileDetail(JDataRow row)
	{
		this_();
		myRow = row;
	}
	
	public void revert()
	{
		myRow.revert();
	}

	public final void cancel()
	{
		// A row that was never saved has nothing to revert to, so it is dropped by marking it
		// deleted; a loaded or virtually saved row is reverted instead.
		if (isInCreation())
			setDeleted();
		else
			revert();
	}
	
	public final void virtualSave()
	throws JDataUserException
	{
		// After this step isInCreation is false, so a later cancel reverts the row rather than
		// deleting it.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
	public final String getKeyName()
	{
		String colValue = myRow.getString("key_name");
		return colValue;
	}
	
	public final void setKeyName(String colValue)
	{
		myRow.setString("key_name", colValue);
	}

	public final boolean isnullKeyName()
	{
		// Tests the raw column value rather than the result of getString.
		if (myRow.getColumnValue("key_name") == null)
			return true;
		return false;
	}

	public final int getNsuk()
	{
		int colValue = myRow.getInt("nsuk");
		return colValue;
	}

	public final String getKeyValue()
	{
		String colValue = myRow.getString("key_value");
		return colValue;
	}
	
	public final void setKeyValue(String colValue)
	{
		myRow.setString("key_value", colValue);
	}

	public final boolean isnullKeyValue()
	{
		if (myRow.getColumnValue("key_value") == null)
			return true;
		return false;
	}

	public final int getProfile()
	{
		int colValue = myRow.getInt("profile");
		return colValue;
	}
	
	public final void setProfile(int colValue)
	{
		myRow.setInt("profile", colValue);
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	private final void readyToSave()
	throws JDataUserException 
	{

	}

	
	public final void save()
	throws JDataUserException 
	{
		// A JDataUserException from readyToSave ends the call before the row is written.
		readyToSave();
		myRow.save();
	}
	
	public String toString()
	{
		return myRow.toString();
	}
	
	public static List findByKeyName(String keyName)
	{
		// Make sure the mapped statement is registered.
		if (!MappedStatement.isRegisteredMS(MS_SELECT_BY_KEYNAME))
		{
			// Each statement name is registered only once, and later calls reuse it; the :key_name
			// placeholder is filled from the map entry of the same name.
			MappedStatement.registerMS(MS_SELECT_BY_KEYNAME,
				"select * from profile_detail where key_name=:key_name"
				);
		}
		// Execute the mapped statement
		HashMap <String, String> hm = new HashMap <String, String>();
		hm.put("key_name",keyName);
		return ProfileDetail.getET().buildList(hm, MS_SELECT_BY_KEYNAME);
	}
	
	public static List findByKeyValueAndKeyName(String keyValue , String keyName)
	{
		// Make sure the mapped statement is registered.
		if (!MappedStatement.isRegisteredMS(MS_SELECT_BY_KEYNAME_AND_KEYVALUE))
		{
			MappedStatement.registerMS(MS_SELECT_BY_KEYNAME_AND_KEYVALUE,
				"select * from profile_detail where key_value=:key_value and key_name=:key_name"
				);
		}
		// Execute the mapped statement
		HashMap <String, String> hm = new HashMap <String, String>();
		// The map keys must match the :key_value and :key_name placeholders in the SQL above.
		hm.put("key_value",keyValue);
		hm.put("key_name",keyName);
		return ProfileDetail.getET().buildList(hm, MS_SELECT_BY_KEYNAME_AND_KEYVALUE);
	}
	
	/**
	 * Loads a class by name. With flag false it returns the component type, so
	 * "[Lie.galrirel.common.ProfileDetail;" gives ProfileDetail. A missing class is rethrown as
	 * NoClassDefFoundError.
	 */
	static Class class$(String s, boolean flag)
	{
		try
		{
			Class cls = Class.forName(s);
			if (!flag)
				cls = cls.getComponentType();
			return cls;
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	private final void this_()
	{
		// Clears the row before each constructor assigns its own.
		myRow = null;
	}
}
