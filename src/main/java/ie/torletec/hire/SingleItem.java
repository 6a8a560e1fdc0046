/*
 * Wraps one row of the "singles" table as a typed business object, keyed on the composite of cod,
 * asset_reg and pdesc. The static block builds the shared EntityTable once per class load and
 * registers the named query that findbyRegPdescCod uses. Every instance then reads and writes its
 * columns through its own JDataRow. A new object starts as a row flagged in creation, so cancel
 * deletes it until virtualSave clears the flag, while a wrapped existing row is reverted instead.
 * The description is fetched from PlantDesc by pdesc on first use and kept.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.beans.Describable;

import java.util.HashMap;

/**
 * Business Object
 * SingleItem
 */
public class SingleItem implements BusinessObject, Describable
{

	/**
	 * Shared by all instances and by the static finders; it is assigned only in the static block,
	 * so it exists before any constructor or finder runs.
	 */
	private static EntityTable thisTable;
	/**
	 * Every accessor dereferences this row, so it must be set before any of them is called; both
	 * constructors set it.
	 */
	private JDataRow myRow;
	/**
	 * Cache filled by getDescription; only clearFields resets it.
	 */
	private String myDescription;
	private final void initialise()
	{
	}

	public static final SingleItem findbyPK(HashMap aHashMap)
	{
		// The key columns declared for this table in the static block are cod, asset_reg and
		// pdesc; the map is handed to the table as given and the result is cast to SingleItem.
		return (SingleItem) thisTable.loadbyPK( aHashMap);
	}

	public static SingleItem findbyHashMap(HashMap whereHash, String aQueryName)
	{
		return (SingleItem) thisTable.loadbyHashMap(whereHash, aQueryName);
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


	public void setRow(JDataRow aRow)
	{
		myRow = aRow;
	}


	public JDataRow getRow()
	{
		return myRow;
	}

	public static EntityTable getET()
	{
		return thisTable;
	}


	public boolean equals(Object anotherObject)
	{
		return myRow.equals(anotherObject);
	}

	
	public void revert()
	{
		myRow.revert();
	}

	
	public final void cancel()
	{
		if(isInCreation())
			setDeleted();  //delete this object if it is a new object
		else
			revert();
	}
	
	
	/* 
	 * The record is not written; it is marked as no longer in creation 
	 * and its snapshot is updated.
	 */
	public final void virtualSave() throws JDataUserException
	{
		// readyToSave runs first, so a JDataUserException from it stops the flag change and the
		// snapshot; its body is empty here, so nothing is checked.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final String getSerialNo()
	{
		return myRow.getString("serial_no");
	}


	public final void setSerialNo(String aString)
	{
		myRow.setString("serial_no", aString);
	}
	public final boolean isnullSerialNo()
	{
		if (myRow.getColumnValue("serial_no") == null)
			return true;
		return false;
	}


	public final String getServicePeriod()
	{
		return myRow.getString("service_period");
	}


	public final void setServicePeriod(String aString)
	{
		myRow.setString("service_period", aString);
	}
	public final boolean isnullServicePeriod()
	{
		if (myRow.getColumnValue("service_period") == null)
			return true;
		return false;
	}

	
	public final String getCod()
	{
		return myRow.getString("cod");
	}


	public final void setCod(String aString)
	{
		myRow.setString("cod", aString);
	}
	public final boolean isnullCod()
	{
		if (myRow.getColumnValue("cod") == null)
			return true;
		return false;
	}


	public final short getLocation()
	{
		// A primitive short cannot hold null, so callers use isnullLocation to tell an empty
		// column from a stored value.
		return myRow.getshort("location");
	}


	public final void setLocation(short aShort)
	{
		myRow.setshort("location",aShort);
	}
	/**
	 * Boxed overload for callers holding a Short, written through setShort instead of setshort.
	 */
	public final void setLocation(Short aShort)
	{
		myRow.setShort("location",aShort);
	}
	public final boolean isnullLocation()
	{
		if (myRow.getColumnValue("location") == null)
			return true;
		return false;
	}


	public final String getAssetReg()
	{
		return myRow.getString("asset_reg");
	}


	public final void setAssetReg(String aString)
	{
		myRow.setString("asset_reg", aString);
	}
	public final boolean isnullAssetReg()
	{
		if (myRow.getColumnValue("asset_reg") == null)
			return true;
		return false;
	}


	public final short getStat()
	{
		return myRow.getshort("stat");
	}


	public final void setStat(short aShort)
	{
		myRow.setshort("stat",aShort);
	}
	public final void setStat(Short aShort)
	{
		myRow.setShort("stat",aShort);
	}
	public final boolean isnullStat()
	{
		if (myRow.getColumnValue("stat") == null)
			return true;
		return false;
	}


	public final java.util.Date getLastServiceDate()
	{
		return myRow.getDate("last_service_date");
	}


	public final void setLastServiceDate( java.util.Date aDate)
	{
		myRow.setDate("last_service_date", aDate);
	}
	public final boolean isnullLastServiceDate()
	{
		if (myRow.getColumnValue("last_service_date") == null)
			return true;
		return false;
	}


	public final String getPdesc()
	{
		return myRow.getString("pdesc");
	}


	public final void setPdesc(String aString)
	{
		myRow.setString("pdesc", aString);
	}
	public final boolean isnullPdesc()
	{
		if (myRow.getColumnValue("pdesc") == null)
			return true;
		return false;
	}


	public final String getPicked()
	{
		return myRow.getString("picked");
	}


	public final void setPicked(String aString)
	{
		myRow.setString("picked", aString);
	}
	public final boolean isnullPicked()
	{
		if (myRow.getColumnValue("picked") == null)
			return true;
		return false;
	}


	public final java.util.Date getLastHireDate()
	{
		return myRow.getDate("last_hire_date");
	}


	public final void setLastHireDate( java.util.Date aDate)
	{
		myRow.setDate("last_hire_date", aDate);
	}
	public final boolean isnullLastHireDate()
	{
		if (myRow.getColumnValue("last_hire_date") == null)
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

	private final void readyToSave() throws JDataUserException
	{
	}


	public final void save() throws JDataUserException
	{
		// Same empty hook as virtualSave; an exception from it would prevent the row save.
		readyToSave();
		myRow.save();
	}


	public String toString()
	{
		return myRow.toString();
	}



// **** End JData generated attribute Getters/Setters ****
	public static final SingleItem findbyRegPdescCod(String asset_reg, String pdesc, String stockCode)
	{
		// Keys match the where-columns registered for this query in the static block; HashMap
		// order does not matter.
		HashMap whereHash = new HashMap();
		whereHash.put("asset_reg",asset_reg);
		whereHash.put("pdesc",pdesc);
		whereHash.put("cod",stockCode);
		return findbyHashMap(whereHash,"singles.SELECT_REG_PD_COD");
	}


	public String getDescription()
	{
		// The lookup runs only while the cache is null, so a later setPdesc leaves the earlier
		// description in place; if the fetched description is itself null, the lookup repeats on
		// the next call.
		if(myDescription == null)
				myDescription = PlantDesc.findbyPK(getPdesc()).getDescription();
		return myDescription;
	}


	
// **** JData generated dependency handling ****

// Class dependencies
	 static Class singleItemClass;

 // Loads the named class; for an array class name the component type is returned unless isarrayClass is set
 static Class loadClass(String aClazz, boolean isarrayClass)
 {
	 // For example, "[Lie.torletec.hire.SingleItem;" with isarrayClass false gives the SingleItem
	 // class itself.
	 try
	 {
		 if(isarrayClass)
			return Class.forName(aClazz);
		else
			return Class.forName(aClazz).getComponentType();
	 }
	 catch(ClassNotFoundException cnfe)
	 {
		 // Turning the checked exception into an Error lets the static block call this without a
		 // try block.
		 String errorString = cnfe.getMessage();
		 throw new NoClassDefFoundError(errorString);
	 }
 }
 // **** End JData generated dependency handling ****



	private final void clearFields()
	{
		// Both constructors call this first, so no instance starts with a cached description.
		myRow = null;
		myDescription = null;
	}
	public SingleItem()
	{
		clearFields();
		// The new row is bound to the shared table, which the static block has already created.
		myRow = new JDataRow(thisTable);
		// Marks the row as new, so cancel deletes rather than reverts it until virtualSave clears
		// the flag.
		myRow.setInCreation(true);
		initialise();
	}

	static
	{
		String[] PK =
		{
		
			/* PK is made up of composite attributes*/
			"cod",
			"asset_reg",
			"pdesc"
		};
		// singleItemClass is declared earlier without an initializer, so it is still null when
		// this block first runs and the class is loaded here.
		if (singleItemClass == null)
			singleItemClass = SingleItem.loadClass("[Lie.torletec.hire.SingleItem;",false);
		thisTable = new EntityTable("singles",singleItemClass,PK);
		
		String[] WStringsSELECT_REG_PD_COD_singles =
		{
		
			"asset_reg",
			"pdesc", 
			"cod",				
		};
		
		// Registers the where-columns for the query name used by findbyRegPdescCod; the name must
		// match exactly.
		thisTable.generateMSfromArray("singles.SELECT_REG_PD_COD", WStringsSELECT_REG_PD_COD_singles,null,null);

		
	}


	public SingleItem(JDataRow aRow)
	{
		clearFields();
		// The row is used as given; unlike the no-argument constructor, its in-creation flag is
		// left unchanged.
		myRow = aRow;
	}
}
