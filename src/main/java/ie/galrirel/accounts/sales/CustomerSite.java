/*
 * Wraps one JDataRow of the custsite EntityTable, which the static block builds once with the key
 * columns depot, cust and site. Every BusinessObject method passes straight to that row. The
 * no-argument constructor starts a new row flagged in creation. The row constructor takes a row
 * that is already loaded and keeps its flags as they are.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

/**
 * Business object for one row of the custsite table (a customer's delivery site), keyed on depot,
 * cust and site; Customer lists them through its relationship on cod and depot.
 */
public class CustomerSite implements BusinessObject
{
	private JDataRow myRow;

	private static EntityTable thisTable;

	static
	{
		String[] keys =
		{
			"depot", "cust", "site"
		};
		thisTable = new EntityTable("custsite", CustomerSite.class, keys);
	}

	public static EntityTable getET()
	{
		return thisTable;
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

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * A row still in creation is marked deleted instead of reverted. Once virtualSave has cleared
	 * the in-creation flag, cancel takes the revert branch.
	 */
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
	 * Clears the in-creation flag and takes a snapshot of the row without calling save.
	 */
	public final void virtualSave() throws JDataUserException
	{
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	public final void save() throws JDataUserException
	{
		myRow.save();
	}

	public CustomerSite()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public CustomerSite(JDataRow row)
	{
		myRow = row;
	}
}
