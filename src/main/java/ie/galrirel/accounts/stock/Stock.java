/*
 * Wraps one stock row keyed on nsuk. It is built only from an existing JDataRow and returns the
 * qty_physical column as a BigDecimal. The remaining methods pass persistence and state calls to
 * the row, in the same way as the other business objects.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;

/**
 * Business object over one stock row (one product type at one location), read through
 * ProductType's relation to sum the physical stock.
 */
public class Stock implements BusinessObject
{
	private static EntityTable thisTable;

	static
	{
		String[] pk = { "nsuk" };
		thisTable = new EntityTable("stock", Stock.class, pk);
	}

	private JDataRow myRow;

	public static EntityTable getET()
	{
		return thisTable;
	}

	public Stock(JDataRow row)
	{
		myRow = row;
	}

	/**
	 * Reads the column from the row each time it is called, so an edit made to the row is
	 * reflected on the next call.
	 */
	public final BigDecimal getQtyPhysical()
	{
		return myRow.getBigDecimal("qty_physical");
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
	 * Clears the in-creation flag and snapshots the row without writing it through save.
	 */
	public final void virtualSave() throws JDataUserException
	{
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/**
	 * A row still flagged in creation is marked deleted; any other row is reverted.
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
