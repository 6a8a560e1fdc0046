package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * ie.galrirel.accounts.sales.SalesAllocater.java
 *
 *
 */
public class SalesAllocater implements BusinessObject
{
	/**
	 * Entity wrapper over the "sallocer" table. Its key is the pair allocation and er. Unlike the
	 * "sallocee" rows it has no discount column.
	 */
	private static EntityTable thisTable;
	private JDataRow myRow;

	private final void initialise(){}

	static Class entityClass;


	/**
	 * Query by Primary Key
	 */
	public static final SalesAllocater findbyPK(HashMap map)
	{
		// The map must carry both "allocation" and "er".
		return(SalesAllocater)(thisTable.loadbyPK(map));
	}

	/**
	 * Query by Hashmap
	 */
	public static SalesAllocater findbyHashMap(HashMap map, String orderBy)
	{
		return(SalesAllocater)(thisTable.loadbyHashMap(map,orderBy));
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
		String[] pks={"allocation","er"};
		// Resolves SalesAllocater.class through its array type name.
		if (entityClass==null) entityClass = classForName("[Lie.galrirel.accounts.sales.SalesAllocater;",false);
		thisTable = new EntityTable("sallocer",entityClass,pks);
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
	 * Unsaved rows are deleted and saved rows reverted.
	 */
	public final void cancel()
	{
		if(this.isInCreation())
			this.setDeleted();
		else
			revert();
	}
	/**
	 * Clears the in-creation flag and snapshots without writing to the database.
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
	public final int getEr()
	{
		return   myRow.getInt("er");
	}
	/**
	* Set field value using a primitive
	*/
	public final void setEr(int argu)
	{
		myRow.setInt("er",argu);
	}
	/**
	* Set field value using an Object
	*/
	public final void setEr(Integer argu)
	{
		myRow.setInteger("er",argu);
	}

	public final boolean isnullEr()
	{
		if ( myRow.getColumnValue("er") == null) return true;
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
	 * New rows are in creation until saved.
	 */
	public SalesAllocater()
	{
		initFields();
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Wraps a row supplied by the table layer as is.
	 */
	public SalesAllocater(JDataRow argrow)
	{
		initFields();
		myRow = argrow;
	}




	/**
	 * argu2 false expects an array type name and returns its element class.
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
