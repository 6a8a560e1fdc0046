package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.torletec.hire.ProductAllocation;

import java.math.BigDecimal;
import java.util.HashMap;

public class InvoiceProductAllocation implements BusinessObject, ProductAllocation
{
	// The persistence manager
	private static EntityTable thisTable;
	// The data
	private JDataRow myRow;

	static Class entityClass;

	/**
	 * Registers the "iod_allocation" table with "nsuk" as its key. The class is resolved once
	 * through classFor and cached in entityClass.
	 */
	static
	{
		String[] keys =
		{ 
				"nsuk"
		};
		Class cls = entityClass;
		if (cls == null)
		{
			// The array descriptor is reduced to its element type, which gives this class itself.
			cls = classFor("[Lie.galrirel.accounts.sales.InvoiceProductAllocation;", false);
			entityClass = cls;
		}
		thisTable = new EntityTable("iod_allocation", cls, keys);
	}
	private final void initialise()
	{
	}
	
	/**
	 * findbyPK
	 */
	public static final InvoiceProductAllocation findbyPK(Integer pk)
	{
		return (InvoiceProductAllocation) thisTable.loadbyPK(pk);
	}
	/**
	 * findbyHashMap
	 */
	 public static InvoiceProductAllocation findbyHashMap(HashMap map, String key)
	 {
	 	return (InvoiceProductAllocation) thisTable.loadbyHashMap(map, key);
	 }

	/**
	 * setDeleted
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	/**
	 * unDelete
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}
	/**
	 * isDeleted
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	/**
	 * setRow
	 */
	public void setRow(JDataRow pRow)
	{
		myRow = pRow;
	}
	/**
	 * getRow
	 */
	public JDataRow getRow()
	{
		return myRow;
	}
	/**
	 * getET
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}
	/**
	 * equals
	 */
	public boolean equals(Object pOther)
	{
		return myRow.equals(pOther);
	}
	/**
	 * revert
	 */
	public void revert()
	{
		myRow.revert();
	}
	/**
	 * cancel
	 */
	public final void cancel()
	{
		// A row still in creation is marked deleted. A persistent one is reverted to its snapshot.
		if (isInCreation()) setDeleted();else revert();
	}
	/**
	 * virtualSave
	 *
	 * Perform all saving around the business object, but does not save the row itself.
	 *
	 * For validation errors, readyToSave may throw a JDataUserException. This should be caught by the presentation layer.
	 *
	 * Exceptions of other types are treated as system exceptions.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		// From here on the row counts as persistent, and the snapshot becomes the state revert
		// returns to.
		myRow.setInCreation(false); // The row is, in fact, persistent
		myRow.snapShot();
	}
	/**
	 * getGidetail
	 */
	public final int getGidetail()
	{
		return myRow.getInt("gidetail");
	}
	/**
	 * setGidetail
	 */
	public final void setGidetail(int pData)
	{
		myRow.setInt("gidetail", pData);
	}
	/**
	 * getDetail
	 */
	public final int getDetail()
	{
		return myRow.getInt("detail");
	}
	/**
	 * setDetail
	 */
	public final void setDetail(int pData)
	{
		myRow.setInt("detail", pData);
	}
	/**
	 * getSerialNumber
	 */
	public final String getSerialNumber()
	{
		return myRow.getString("serial_number");
	}
	/**
	 * setSerialNumber
	 */
	public final void setSerialNumber(String pData)
	{
		myRow.setString("serial_number", pData);
	}
	/**
	 * getNsuk
	 */
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}
	/**
	 * getQuantity
	 */
	public final BigDecimal getQuantity()
	{
		return myRow.getBigDecimal("quantity");
	}
	/**
	 * setQuantity
	 */
	public final void setQuantity(BigDecimal pData)
	{
		myRow.setBigDecimal("quantity", pData);
	}
	/**
	 * isInCreation
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	/**
	 * isPersistent
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	/**
	 * readyToSave
	 *
	 * This method may be used to perform some validation prior to saving a record.
	 *
	 * If this object is not in a ready-to-save state, a JDataUserException should be thrown.
	 * This will be treated as a user-error by the presentation layer.
	 *
	 * This method is executed during virtualSave.
	 *
	 * Any other type of exception is treated as a system-error.
	 * throws JDataUserException A message indicating the business reason for save failure.
	 */
	private final void readyToSave() throws JDataUserException
	{
	}
	/**
	 * save
	 *
	 * Performs all checks on this business object and saves to the database.
	 *
	 * For validation errors, readyToSave may throw a JDataUserException. This should be caught by the presentation layer.
	 *
	 * Exceptions of other types are treated as system exceptions.
	 *
	 *@throws JDataUserException A message indicating the business reason for save failure.
	 */
	public final void save() throws JDataUserException
	{
		// Validation runs before the write, so a JDataUserException leaves the row unsaved.
		readyToSave();
		myRow.save();
	}
	public String toString()
	{
		return myRow.toString();
	}	
	/**
	 * Resolves a class by its JVM name and, when array is false, returns the component type of an
	 * array descriptor. A ClassNotFoundException becomes NoClassDefFoundError, so a failure during
	 * static initialisation is unchecked.
	 */
	static Class classFor(String classname, boolean array)
	{
		try
		{
			Class loadClass = Class.forName(classname);
			if (array == false)
			{
            	loadClass = loadClass.getComponentType();
			}
			return loadClass;
		}
		catch (ClassNotFoundException exception)
		{
			String em = exception.getMessage();
			throw new NoClassDefFoundError(em);
		}
	}

	private final void clearFields()
	{
	myRow = null;
	}
	/**
	 * Constructor for new objects
	 */
	public InvoiceProductAllocation()
	{
		// A new object always gets a fresh row marked as in creation, so cancel marks it deleted
		// instead of reverting it.
		clearFields();
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	/**
	 * Construction of existing or loaded persistent objects
	 */
	public InvoiceProductAllocation(JDataRow pRow)
	{
		// The given row is used as it stands, keeping its creation and deleted flags.
		clearFields();
		myRow = pRow;
	}
}
