/*
 * Wraps one row of the asset_reg table, keyed on the cod column, as an AssetRegister object. A
 * static block builds one EntityTable shared by every instance, and the static finders load rows
 * through it. Each instance forwards its state calls and its string column accessors to its own
 * JDataRow. A new object starts in creation; virtualSave and save both run readyToSave before
 * touching the row, and cancel deletes a row still in creation but reverts any other. Static
 * helpers give a description combo model, a full list and a description lookup by cod.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;

import java.util.HashMap;
import java.util.List;

public class AssetRegister implements BusinessObject 
{
	/**
	 * Shared by every instance and built once in the static block; the finders, getCBM, getList
	 * and the no-arg constructor all go through it.
	 */
	private static EntityTable thisTable; /* main EntityTable reference */
	/**
	 * Most instance methods dereference this, so a null row, for example after setRow(null), makes
	 * them throw NullPointerException.
	 */
	private JDataRow myRow; /* main JDataRow reference */

	static Class cachedClass;
	static
	{
	    String[] keyFields = { "cod" };
		Class cls = cachedClass;
		if (cls == null)
		{
		    // Because isArray is false, loadClass loads the array descriptor and returns its
		    // component type, AssetRegister itself, and that class object is handed to the
		    // EntityTable together with the key fields.
		    cls = loadClass("[Lie.torletec.hire.AssetRegister;", false);
			cachedClass = cls;
		}
		thisTable = new EntityTable("asset_reg", cls, keyFields);
	}
	private final void initialise() 
	{
	}

	public static final AssetRegister findbyPK(String key)
	{
		// The cast assumes the table hands back an AssetRegister, the class it was given in the
		// static block.
		return (AssetRegister) thisTable.loadbyPK(key);
	}
	public static AssetRegister findbyHashMap(HashMap map, String key)
	{
		return (AssetRegister) thisTable.loadbyHashMap(map, key);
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
	public void setRow(JDataRow arg) 
	{
		myRow = arg;
	}

	public JDataRow getRow() 
	{
		return myRow;
	}
	public static EntityTable getET() 
	{
		return thisTable;
	}
	public boolean equals(Object arg) 
	{
		return myRow.equals(arg);
	}
	public void revert() 
	{
		myRow.revert();
	}
	public final void cancel() 
	{
		// A row still in creation is marked deleted; any other row is reverted. In this class the
		// flag is set by the no-arg constructor and cleared only by virtualSave.
		if (isInCreation())
			setDeleted();
		else
			revert();
	}
	public final void virtualSave() throws JDataUserException 
	{
		// readyToSave runs first so a JDataUserException from it leaves the in-creation flag and
		// the snapshot untouched; once it succeeds, a later cancel takes the revert branch rather
		// than deleting.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final String getNominalDisposals()
	{
		return myRow.getString("nominal_disposals");
	}
	public final void setNominalDisposals(String value)
	{
		myRow.setString("nominal_disposals", value);
	}
	public final boolean isnullNominalDisposals()
	{
		// Reads the raw column value, so a null column can be told apart from whatever getString
		// returns for it.
		if (myRow.getColumnValue("nominal_disposals") == null) return true;
		return false;
	}
	public final String getDescription()
	{
		return myRow.getString("description");
	}
	public final void setDescription(String value)
	{
		myRow.setString("description", value);
	}
	public final boolean isnullDescription()
	{
		if (myRow.getColumnValue("description") == null) return true;
		return false;
	}
	public final String getNominalAccumDepn()
	{
		return myRow.getString("nominal_accum_depn");
	}
	public final void setNominalAccumDepn(String value)
	{
		myRow.setString("nominal_accum_depn", value);
	}
	public final boolean isnullNominalAccumDepn()
	{
		if (myRow.getColumnValue("nominal_accum_depn") == null) return true;
		return false;
	}
	public final String getCod()
	{
		return myRow.getString("cod");
	}
	public final void setCod(String value)
	{
		myRow.setString("cod", value);
	}
	public final boolean isnullCod()
	{
		if (myRow.getColumnValue("cod") == null) return true;
		return false;
	}
	public final String getNominalPlondi()
	{
		return myRow.getString("nominal_plondi");
	}
	public final void setNominalPlondi(String value)
	{
		myRow.setString("nominal_plondi", value);
	}
	public final boolean isnullNominalPlondi()
	{
		if (myRow.getColumnValue("nominal_plondi") == null) return true;
		return false;
	}
	public final String getNominalDepnExp()
	{
		return myRow.getString("nominal_depn_exp");
	}
	public final void setNominalDepnExp(String value)
	{
		myRow.setString("nominal_depn_exp", value);
	}
	public final boolean isnullNominalDepnExp()
	{
		if (myRow.getColumnValue("nominal_depn_exp") == null) return true;
		return false;
	}
	public final String getNominalCost()
	{
		return myRow.getString("nominal_cost");
	}
	public final void setNominalCost(String value)
	{
		myRow.setString("nominal_cost", value);
	}
	public final boolean isnullNominalCost()
	{
		if (myRow.getColumnValue("nominal_cost") == null) return true;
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
	private final void readyToSave() throws JDataUserException 
	{
	}
	public final void save() throws JDataUserException 
	{
		readyToSave();
		// As in virtualSave, readyToSave is called first so that its exception stops the row from
		// reaching save.
		myRow.save();
	}
	public String toString() 
	{
		return myRow.toString();
	}
	public static DCSComboBoxModel getCBM() 
	{
		// The combo model is built from the description column of the shared table.
		return thisTable.getComboModel("description", true);
	}
	public static List getList()
	{
		return thisTable.buildList(null, "asset_reg.SELECT_ALL");
	}
	
	public static String getRegisterName(String cod)
	{
		// If findbyPK returns null for an unknown cod, the chained getDescription call throws
		// NullPointerException.
		return AssetRegister.findbyPK(cod).getDescription();
	}
	/* Loads a class by name; unless isArray is set, the component type of the named array class is returned. */
	static Class loadClass(String className, boolean isArray) 
	{
		try 
		{
			Class cls = Class.forName(className);
			if (!isArray) 
			{
				// For example, "[Lie.torletec.hire.AssetRegister;" loads the AssetRegister[]
				// class, and getComponentType then gives AssetRegister.
				cls = cls.getComponentType();
			}
			return cls;
		} catch (ClassNotFoundException ex) 
		{
			String msg = ex.getMessage();
			// A missing class is rethrown as an Error with the same message, so the static block
			// that calls this fails and class initialisation fails with it.
			throw new NoClassDefFoundError(msg);
		}
	}
	private final void clearRow() 
	{
		myRow = null;
	}
	public AssetRegister() 
	{
		// Builds a fresh row bound to the shared table and flags it in creation, so cancel would
		// delete it rather than revert it.
		clearRow();
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	public AssetRegister(JDataRow row) 
	{
		// Wraps the given row as it stands, leaving its in-creation flag unchanged.
		clearRow();
		myRow = row;
	}
}
