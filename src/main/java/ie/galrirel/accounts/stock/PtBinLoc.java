/*
 * Wraps one pt_bin_loc row keyed on nsuk. It has only the row constructor, so each instance takes
 * an existing JDataRow and does not start a new one flagged in creation. Every BusinessObject
 * method passes straight to that row.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

/**
 * Business object over one pt_bin_loc row (a bin location of a product type), read through
 * ProductType.listBinLocations.
 */
public class PtBinLoc implements BusinessObject
{
	private static EntityTable thisTable;

	static
	{
		String[] pk = { "nsuk" };
		thisTable = new EntityTable("pt_bin_loc", PtBinLoc.class, pk);
	}

	private JDataRow myRow;

	public static EntityTable getET()
	{
		return thisTable;
	}

	public PtBinLoc(JDataRow row)
	{
		myRow = row;
	}

	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	public JDataRow getRow()
	{
		return myRow;
	}

	public final void save() throws JDataUserException
	{
		myRow.save();
	}

	/**
	 * Clears the in-creation flag and snapshots the row without saving it.
	 */
	public final void virtualSave() throws JDataUserException
	{
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/**
	 * Whether the row counts as in creation depends only on the flag the row already carries,
	 * because this class sets that flag only in virtualSave.
	 */
	public final void cancel()
	{
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	public void revert()
	{
		myRow.revert();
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

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
}
