/*
 * Wraps one row of the "unmatched" table as a typed business object, keyed on the single integer
 * column ser, with a getter, setters and a null check for each column. The static block creates
 * the shared EntityTable once per class load, and each instance reads and writes through its own
 * JDataRow. A new object starts as a row flagged in creation, so cancel deletes it until
 * virtualSave clears the flag, while a wrapped existing row is reverted instead. The key column
 * ser has a getter but no setter in this class.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Business Object
 * UnmatchedPlant
 */
public class UnmatchedPlant implements BusinessObject
{

	/**
	 * Shared by all instances and by the static finders; assigned only in the static block, so it
	 * is set before any constructor or finder runs.
	 */
	private static EntityTable thisTable;
	/**
	 * Every accessor dereferences this row, so it must be set first; both constructors assign it.
	 */
	private JDataRow myRow;
	private final void initialise()
	{
	}

	public static final UnmatchedPlant findbyPK(Integer cumsumSer)
	{
		// The Integer key is passed straight to the table, matching the one-column key ser
		// declared in the static block.
		return (UnmatchedPlant) thisTable.loadbyPK( cumsumSer);
	}

	public static UnmatchedPlant findbyHashMap(HashMap whereHash, String aQueryName)
	{
		// The query name and where values are passed through to the table; this class's static
		// block registers no named query of its own.
		return (UnmatchedPlant) thisTable.loadbyHashMap(whereHash, aQueryName);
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
		// snapshot; its body is empty here.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final String getSupplier()
	{
		return myRow.getString("supplier");
	}


	public final void setSupplier(String aString)
	{
		myRow.setString("supplier", aString);
	}
	public final boolean isnullSupplier()
	{
		if (myRow.getColumnValue("supplier") == null)
			return true;
		return false;
	}


	public final java.util.Date getDat()
	{
		return myRow.getDate("dat");
	}


	public final void setDat( java.util.Date aDate)
	{
		myRow.setDate("dat", aDate);
	}
	public final boolean isnullDat()
	{
		if (myRow.getColumnValue("dat") == null)
			return true;
		return false;
	}


	/**
	 * BigDecimal keeps the cost as an exact decimal rather than a binary floating value.
	 */
	public final java.math.BigDecimal getCostPerUnit()
	{
		return myRow.getBigDecimal("cost_per_unit");
	}


	public final void setCostPerUnit(java.math.BigDecimal aBigDecimal)
	{
		myRow.setBigDecimal("cost_per_unit", aBigDecimal);
	}
	public final boolean isnullCostPerUnit()
	{
		if (myRow.getColumnValue("cost_per_unit") == null)
			return true;
		return false;
	}


	/**
	 * A primitive int cannot hold null, so callers use isnullQtyLeft to tell an empty column from
	 * a stored zero.
	 */
	public final int getQtyLeft()
	{
		return myRow.getInt("qty_left");
	}


	public final void setQtyLeft(int aint)
	{
		myRow.setInt("qty_left",aint);
	}
	/**
	 * Boxed overload for callers holding an Integer, written through setInteger instead of setInt.
	 */
	public final void setQtyLeft(Integer aInteger)
	{
		myRow.setInteger("qty_left",aInteger);
	}
	public final boolean isnullQtyLeft()
	{
		if (myRow.getColumnValue("qty_left") == null)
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


	/**
	 * As with qty_left, an empty column must be detected with isnullQty, not by this return value.
	 */
	public final int getQty()
	{
		return myRow.getInt("qty");
	}


	public final void setQty(int aint)
	{
		myRow.setInt("qty",aint);
	}
	public final void setQty(Integer aInteger)
	{
		myRow.setInteger("qty",aInteger);
	}
	public final boolean isnullQty()
	{
		if (myRow.getColumnValue("qty") == null)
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


	public final short getLocation()
	{
		return myRow.getshort("location");
	}


	public final void setLocation(short aShort)
	{
		myRow.setshort("location",aShort);
	}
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


	public final String getReg()
	{
		return myRow.getString("reg");
	}


	public final void setReg(String aString)
	{
		myRow.setString("reg", aString);
	}
	public final boolean isnullReg()
	{
		if (myRow.getColumnValue("reg") == null)
			return true;
		return false;
	}


	/**
	 * ser, the primary key, can be read here but not set; there is no setter for it in this class.
	 */
	public final int getSer()
	{
		return myRow.getInt("ser");
	}


	/**
	 * Use isnullQtySold to tell an empty column from a stored value.
	 */
	public final int getQtySold()
	{
		return myRow.getInt("qty_sold");
	}


	public final void setQtySold(int aint)
	{
		myRow.setInt("qty_sold",aint);
	}
	public final void setQtySold(Integer aInteger)
	{
		myRow.setInteger("qty_sold",aInteger);
	}
	public final boolean isnullQtySold()
	{
		if (myRow.getColumnValue("qty_sold") == null)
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

	
// **** JData generated dependency handling ****

// Class dependencies
	 static Class unmatchedPlantClass;

 // Loads the named class; for an array class name the component type is returned unless isarrayClass is set
 static Class loadClass(String aClazz, boolean isarrayClass)
 {
	 try
	 {
		 // For example, "[Lie.torletec.hire.UnmatchedPlant;" with isarrayClass false gives the
		 // UnmatchedPlant class.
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
		// Called first by both constructors, before the row is assigned.
		myRow = null;
	}
	public UnmatchedPlant()
	{
		clearFields();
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
		
			/* PK is made up of a single attribute*/
			"ser"
		};
		// unmatchedPlantClass is declared earlier without an initializer, so it is null on the
		// first run; the array name with false yields UnmatchedPlant itself.
		if (unmatchedPlantClass == null)
			unmatchedPlantClass = UnmatchedPlant.loadClass("[Lie.torletec.hire.UnmatchedPlant;",false);
		// Table "unmatched" with the single-column key ser.
		thisTable = new EntityTable("unmatched",unmatchedPlantClass,PK);
	}
	
	public UnmatchedPlant(JDataRow aRow)
	{
		clearFields();
		// The row is used as given; unlike the no-argument constructor, its in-creation flag is
		// left unchanged.
		myRow = aRow;
	}
}
