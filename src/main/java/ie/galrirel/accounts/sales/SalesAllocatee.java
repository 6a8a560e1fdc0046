package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * ie.galrirel.accounts.sales.SalesAllocatee.java
 *
 *
 */
public class SalesAllocatee implements BusinessObject
{
	/**
	 * Entity wrapper over the "sallocee" table. Its key is the pair allocation and ee.
	 */
	private static EntityTable thisTable;
	private JDataRow myRow;

	private final void initialise(){}

	static Class entityClass;


	/**
	 * Query by Primary Key
	 */
	public static final SalesAllocatee findbyPK(HashMap map)
	{
		// The map must carry both "allocation" and "ee". A single column does not identify a row.
		return(SalesAllocatee)(thisTable.loadbyPK(map));
	}

	/**
	 * Query by Hashmap
	 */
	public static SalesAllocatee findbyHashMap(HashMap map, String orderBy)
	{
		return(SalesAllocatee)(thisTable.loadbyHashMap(map,orderBy));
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
		// Key column order here defines the composite key for this table.
		String[] pks={"allocation","ee"};
		// Resolves SalesAllocatee.class through its array type name.
		if (entityClass==null) entityClass = classForName("[Lie.galrirel.accounts.sales.SalesAllocatee;",false);
		thisTable = new EntityTable("sallocee",entityClass,pks);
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


	/**
	 * Unsaved rows are deleted and saved rows reverted, so cancel never leaves a half-created row
	 * marked live.
	 */
	public final void cancel()
	{
		if(this.isInCreation())
			this.setDeleted();
		else
			revert();
	}
	/**
	 * Clears the in-creation flag and snapshots without touching the database.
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
	public final int getAllocation()
	{
		return   myRow.getInt("allocation");
	}
	/**
	* Set field value using a primitive
	*/
	public final void setAllocation(int argu)
	{
		myRow.setInt("allocation",argu);
	}
	/**
	* Set field value using an Object
	*/
	public final void setAllocation(Integer argu)
	{
		myRow.setInteger("allocation",argu);
	}

	public final boolean isnullAllocation()
	{
		if ( myRow.getColumnValue("allocation") == null) return true;
		return false;
	}

	/**
	* Get field value using its accessor
	*/
	public final BigDecimal getAmount()
	{
		// Amount and discount are separate BigDecimal columns. Neither is derived from the other
		// here.
		return   myRow.getBigDecimal("amount");
	}
	/**
	* Set field value using an Object
	*/
	public final void setAmount(BigDecimal argu)
	{
		myRow.setBigDecimal("amount",argu);
	}

	public final boolean isnullAmount()
	{
		if ( myRow.getColumnValue("amount") == null) return true;
		return false;
	}

	/**
	* Get field value using its accessor
	*/
	public final int getEe()
	{
		return   myRow.getInt("ee");
	}
	/**
	* Set field value using a primitive
	*/
	public final void setEe(int argu)
	{
		myRow.setInt("ee",argu);
	}
	/**
	* Set field value using an Object
	*/
	public final void setEe(Integer argu)
	{
		myRow.setInteger("ee",argu);
	}

	public final boolean isnullEe()
	{
		if ( myRow.getColumnValue("ee") == null) return true;
		return false;
	}

	/**
	* Get field value using its accessor
	*/
	public final BigDecimal getDiscount()
	{
		return   myRow.getBigDecimal("discount");
	}
	/**
	* Set field value using an Object
	*/
	public final void setDiscount(BigDecimal argu)
	{
		myRow.setBigDecimal("discount",argu);
	}

	public final boolean isnullDiscount()
	{
		if ( myRow.getColumnValue("discount") == null) return true;
		// A null column is reported as null, distinct from a zero discount.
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
	 * New rows are in creation until save() or virtualSave().
	 */
	public SalesAllocatee()
	{
		initFields();
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Wraps a row supplied by the table layer without changing its state.
	 */
	public SalesAllocatee(JDataRow argrow)
	{
		initFields();
		myRow = argrow;
	}




	/**
	 * With argu2 false the name must be an array type name, or getComponentType gives null.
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


	private final void initFields()
	{
		myRow = null;
	}
}
