/*
 * Wraps one row of cust_suspend keyed on depot and cod. Its setters write the columns txt, depot,
 * cod, operator and dat, and getTxt reads txt back. findbyPK puts depot and cod into a key map and
 * casts what the EntityTable's loadbyPK returns to CustomerSuspend. A new object starts a row
 * flagged in creation. cancel deletes a row that is still in creation and reverts any other.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;
import java.util.HashMap;

/**
 * Business object for one row of the cust_suspend table: why a customer is suspended, by whom and
 * when, keyed on depot and cod.
 */
public class CustomerSuspend implements BusinessObject
{
	private JDataRow myRow;

	private static EntityTable thisTable;

	static
	{
		String[] keys =
		{
			"depot", "cod"
		};
		thisTable = new EntityTable("cust_suspend", CustomerSuspend.class, keys);
	}

	// Throws JDataNotFoundException when the customer has no suspend row.
	public static CustomerSuspend findbyPK(short depot, String cod)
	{
		// The map keys must match the names in the keys array; depot is boxed as a Short to match
		// the short column that setDepot writes.
		HashMap map = new HashMap();
		map.put("depot", new Short(depot));
		map.put("cod", cod);
		return (CustomerSuspend) thisTable.loadbyPK(map);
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
	 * A suspend row that was never virtual-saved is marked deleted; a loaded or virtual-saved row
	 * is reverted instead.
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
	 * Clears the in-creation flag and snapshots the row without saving it, so a later cancel
	 * reverts rather than deletes.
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

	public final String getTxt()
	{
		return myRow.getString("txt");
	}

	public final void setTxt(String data)
	{
		myRow.setString("txt", data);
	}

	/**
	 * Written with setshort, the same short type that findbyPK uses in its key.
	 */
	public final void setDepot(short data)
	{
		myRow.setshort("depot", data);
	}

	public final void setCod(String data)
	{
		myRow.setString("cod", data);
	}

	public final void setOperator(short data)
	{
		myRow.setshort("operator", data);
	}

	public final void setDat(Date data)
	{
		myRow.setDate("dat", data);
	}

	public CustomerSuspend()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public CustomerSuspend(JDataRow row)
	{
		myRow = row;
	}
}
