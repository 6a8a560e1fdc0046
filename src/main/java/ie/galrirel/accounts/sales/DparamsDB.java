package ie.galrirel.accounts.sales;

import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.Period;

import java.util.HashMap;

/**
 * Static helpers over the single dparams row: the debtors ledger's current and beginning of year
 * periods and its next allocation number.
 */
public class DparamsDB extends DBTable
{
	protected void setTableName()
	{
		tableName = "dparams";
	}

	// An empty key map loads the one dparams row.
	private static DparamsDB load()
	{
		try
		{
			return new DparamsDB(new HashMap());
		}
		catch (DCException ex)
		{
			throw new JDataRuntimeException("Error Loading DparamsDB", ex);
		}
	}

	/**
	 * Every call reloads the row, so each value reflects the table at the moment of the call.
	 */
	public static Period getCurrentPeriod()
	{
		return new Period(load().getDate("current_period"));
	}

	/**
	 * @return the current period as "yyyy-mm"
	 */
	public static String currentPeriod()
	{
		return getCurrentPeriod().toString();
	}

	/**
	 * @return the beginning of year period as "yyyy-mm"
	 */
	public static String BOYPeriod()
	{
		return new Period(load().getDate("boy_period")).toString();
	}

	/**
	 * Returns the next allocation number and moves the counter on by one.
	 */
	public static short getNextAllocation()
	{
		DparamsDB db = load();
		short next = db.getShort("allocation_no");
		db.setShort("allocation_no", (short)(next + 1));
		try
		{
			// If the update fails, the exception replaces the return, so no number is handed out.
			db.update();
		}
		catch (DCException ex)
		{
			throw new JDataRuntimeException("Error Updating DparamsDB", ex);
		}
		return next;
	}

	public DparamsDB()
	{
	}

	public DparamsDB(HashMap key) throws DCException
	{
		super(key);
	}
}
