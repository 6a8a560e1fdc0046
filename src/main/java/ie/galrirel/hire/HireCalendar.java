/*
 * Wraps one row of the calendar table, indexed on dat and nam, as a business object whose typed
 * getters and setters read and write named columns on the JDataRow it holds. Static methods build
 * the table mapping once at class initialisation, look rows up, fill a combo box with calendar
 * names, and query the table directly for a calendar's free dates or for whether a name is
 * present. An instance is either new, built by the no-argument constructor and flagged in
 * creation, or wraps a row handed in; cancel, virtualSave and save then move it through its life.
 */
package ie.galrirel.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class HireCalendar implements BusinessObject
{
	private static EntityTable thisTable;
	private JDataRow myRow;
	static Class hireCalendarClass;	
	
	static
	{
		String[] thisIndex =
		{ "dat", "nam" };
		if(hireCalendarClass == null)
		{
			hireCalendarClass = loadClass("[Lie.galrirel.hire.HireCalendar;",false);
		}
		thisTable = new EntityTable("calendar", hireCalendarClass,thisIndex);

	}

	private final void initialise()
	{

	}


	public static final HireCalendar findbyPK(HashMap pkColumns)
	{
		return (HireCalendar) (thisTable.loadbyPK(pkColumns));
	}

	public static HireCalendar findbyHashMap(HashMap keyValues,
			String tableAlias)
	{
		return (HireCalendar) (thisTable.loadbyHashMap(keyValues,tableAlias));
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

	public static EntityTable getET()
	{
		return thisTable;
	}

	public boolean equals(Object obj)
	{
		return (myRow.equals(obj));
	}

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * A row still in creation has never been saved or virtual-saved, so it is dropped by flagging
	 * it deleted; an existing row is put back with revert instead.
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
	 * Runs the same pre-save step as save but does not call save on the row. Once the in-creation
	 * flag is cleared, a later cancel reverts to the snapshot taken here rather than deleting the
	 * row.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final Date getDat()
	{
		return myRow.getDate("dat");
	}

	public final void setDat(Date dat)
	{
		myRow.setDate("dat", dat);
	}

	public final boolean isnullDat()
	{
		if ( myRow.getColumnValue("dat") == null )
			return true;
		return false;
	}

	public final String getTyp()
	{
		return myRow.getString("typ");
	}

	public final void setTyp(String typ)
	{
		myRow.setString("typ", typ);
	}

	public final boolean isnullTyp()
	{
		if ( myRow.getColumnValue("typ") == null )
			return true;
		return false;
	}

	public final String getNam()
	{
		return myRow.getString("nam");
	}

	public final void setNam(String nam)
	{
		myRow.setString("nam", nam);
	}

	public final boolean isnullNam()
	{
		if ( myRow.getColumnValue("nam") == null )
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
		readyToSave();
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}


	/**
	 * distinct collapses the many date rows of one calendar into a single entry, and the constant
	 * 1 fills the second column that the combo builder reads as one.
	 */
	public static DCSComboBoxModel HireCalendarCBM()
	{
		return Helper
				.buildDCSComboFromSQL(
				"select distinct nam, 1 one from calendar order by nam",
				"nam", "one");
	}


	/**
	 * Free dates are the rows of the named calendar whose typ is null, with null dat rows skipped.
	 * Each date becomes a GregorianCalendar key mapped to null, so the map works as a set. A
	 * lookup key must be equal under GregorianCalendar.equals, which compares the time and
	 * calendar settings such as time zone, not only the day.
	 */
	public static HashMap getFreeDates(String calendarnam)
	{
		HashMap<GregorianCalendar, BusinessObject> freeDates = new HashMap<GregorianCalendar, BusinessObject>();
		java.sql.ResultSet rs = null;
		String sql = "select dat from calendar where nam = '" + escape(calendarnam) + "' and typ is null";
		try
		{
			rs = Helper.executeQuery(sql);
			while(rs.next())
			{
				if(rs.getObject(1) != null)
				{
					java.sql.Date dt = rs.getDate(1);
					GregorianCalendar gc = new GregorianCalendar();
					gc.setTime(dt);
					freeDates.put(gc, null);
				}
			}
			rs.close();

			return freeDates;
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("SQL Exception", e);
		}

	}
	
	/**
	 * Returns true as soon as the query yields any row for the name, and false for none. A null
	 * name passes through escape as null, and string concatenation turns it into the text null, so
	 * the query then looks for a calendar literally named null.
	 */
	public static boolean exists(String calendarnam)
	{
		boolean bReturn = false;
		java.sql.ResultSet rs = null;
		String sql = "select distinct nam from calendar where nam = '" + escape(calendarnam) + "'";
		try
		{
			rs = Helper.executeQuery(sql);
			while(rs.next())
			{
				bReturn = true;
			}
			rs.close();

		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("SQL Exception", e);
		}
		return bReturn;
	}

	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escape(String value)
	{
		if (value == null)
			return null;
		return value.replace("'", "''");
	}

	/**
	 * Class.forName resolves the array descriptor it is given. With doAll false, getComponentType
	 * unwraps it to the element class, so [Lie.galrirel.hire.HireCalendar; yields HireCalendar
	 * itself. A missing class is rethrown as NoClassDefFoundError with the same message.
	 */
	static Class loadClass(String className, boolean doAll)
	{
		Class ret = null;
		try
		{
			ret = (Class) Class.forName(className);
			if ( !doAll )
				ret = ret.getComponentType();
		}
		catch (ClassNotFoundException cnfe)
		{
			String err = cnfe.getMessage();
			throw new NoClassDefFoundError( err );
		}

		return ret;
	}

	private final void resetRow()
	{
		myRow = null;
	}

	public HireCalendar()
	{
		resetRow();
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public HireCalendar(JDataRow row)
	{
		resetRow();
		myRow = row;
	}
}
