/*
 * Wraps one row of the charge_lines table, keyed on the integer nsuk column, as a ChargeLines
 * object. A static block builds one EntityTable shared by every instance, and rows are found by
 * key, either boxed or primitive, or through a HashMap. Each instance forwards its state calls and
 * its column accessors to its own JDataRow: BigDecimal amount columns, the date range, period and
 * pdesc strings, and the int pricelist and contract_line columns. A new object starts in creation;
 * virtualSave and save run readyToSave first, and cancel deletes a row still in creation but
 * reverts any other.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

public class ChargeLines implements BusinessObject 
{
	/**
	 * Shared by every instance and built once in the static block; both findbyPK overloads,
	 * findbyHashMap and the no-arg constructor go through it.
	 */
	private static EntityTable thisTable; /* main EntityTable reference */
	/**
	 * Most instance methods dereference this, so a null row, for example after setRow(null), makes
	 * them throw NullPointerException.
	 */
	private JDataRow myRow; /* main JDataRow reference */

	static Class cachedClass;
	static
	{
	    String[] keyFields = { "nsuk" };
		Class cls = cachedClass;
		if (cls == null)
		{
		    // Because isArray is false, loadClass turns the array descriptor into its component
		    // type, ChargeLines, which is passed to the EntityTable with nsuk as the only key
		    // field.
		    cls = loadClass("[Lie.torletec.hire.ChargeLines;", false);
			cachedClass = cls;
		}
		thisTable = new EntityTable("charge_lines", cls, keyFields);
	}
	private final void initialise() 
	{
	}

	/**
	 * Takes a boxed key. A call with an int, such as findbyPK(7), picks the int overload further
	 * down instead, which boxes the value and reaches the same loadbyPK call.
	 */
	public static final ChargeLines findbyPK(Integer key)
	{
		// The cast assumes the table hands back a ChargeLines, the class it was given in the
		// static block.
		return (ChargeLines) thisTable.loadbyPK(key);
	}
	public static ChargeLines findbyHashMap(HashMap map, String key)
	{
		return (ChargeLines) thisTable.loadbyHashMap(map, key);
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
	public void setRow(JDataRow arg) 
	{
		myRow = arg;
	}

	public JDataRow getRow() 
	{
		return myRow;
	}
	public static EntityTable getET() 
	{
		return thisTable;
	}
	public boolean equals(Object arg) 
	{
		return myRow.equals(arg);
	}
	public void revert() 
	{
		myRow.revert();
	}
	public final void cancel() 
	{
		// A row still in creation, set by the no-arg constructor and cleared in this class only by
		// virtualSave, is marked deleted; any other row is reverted.
		if (isInCreation())
			setDeleted();
		else
			revert();
	}
	public final void virtualSave() throws JDataUserException 
	{
		// readyToSave runs first so a JDataUserException from it leaves the in-creation flag and
		// the snapshot untouched; once it succeeds, a later cancel reverts instead of deleting.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final BigDecimal getMonth()
	{
		return myRow.getBigDecimal("month");
	}
	public final void setMonth(BigDecimal value)
	{
		myRow.setBigDecimal("month", value);
	}
	public final boolean isnullMonth()
	{
		// Reads the raw column value, so a null column can be told apart from whatever
		// getBigDecimal returns for it.
		if (myRow.getColumnValue("month") == null) return true;
		return false;
	}
	public final BigDecimal getMinCharge()
	{
		return myRow.getBigDecimal("min_charge");
	}
	public final void setMinCharge(BigDecimal value)
	{
		myRow.setBigDecimal("min_charge", value);
	}
	public final boolean isnullMinCharge()
	{
		if (myRow.getColumnValue("min_charge") == null) return true;
		return false;
	}
	public final String getPeriod()
	{
		return myRow.getString("period");
	}
	public final void setPeriod(String value)
	{
		myRow.setString("period", value);
	}
	public final boolean isnullPeriod()
	{
		if (myRow.getColumnValue("period") == null) return true;
		return false;
	}
	public final int getPricelist()
	{
		// getInt returns a primitive, so it cannot report a null column; isnullPricelist reads the
		// raw value to tell that case apart.
		return myRow.getInt("pricelist");
	}
	public final void setPricelist(int value)
	{
		myRow.setInt("pricelist", value);
	}
	/**
	 * Which overload runs depends on the static type: setPricelist(5) takes the int version
	 * through setInt, while setPricelist(Integer.valueOf(5)) takes this one through setInteger.
	 */
	public final void setPricelist(Integer value)
	{
		myRow.setInteger("pricelist", value);
	}
	public final boolean isnullPricelist()
	{
		if (myRow.getColumnValue("pricelist") == null) return true;
		return false;
	}
	public final BigDecimal getDay4()
	{
		return myRow.getBigDecimal("day4");
	}
	public final void setDay4(BigDecimal value)
	{
		myRow.setBigDecimal("day4", value);
	}
	public final boolean isnullDay4()
	{
		if (myRow.getColumnValue("day4") == null) return true;
		return false;
	}
	public final Date getDateFrom()
	{
		// The date range is held as date_from and date_to, each with its own getter, setter and
		// isnull check.
		return myRow.getDate("date_from");
	}
	public final void setDateFrom(Date value)
	{
		myRow.setDate("date_from", value);
	}
	public final boolean isnullDateFrom()
	{
		if (myRow.getColumnValue("date_from") == null) return true;
		return false;
	}
	public final int getContractLine()
	{
		// Like pricelist, contract_line is read as a primitive int, so use isnullContractLine to
		// see whether the column holds null.
		return myRow.getInt("contract_line");
	}
	public final void setContractLine(int value)
	{
		myRow.setInt("contract_line", value);
	}
	public final void setContractLine(Integer value)
	{
		myRow.setInteger("contract_line", value);
	}
	public final boolean isnullContractLine()
	{
		if (myRow.getColumnValue("contract_line") == null) return true;
		return false;
	}
	public final String getPdesc()
	{
		return myRow.getString("pdesc");
	}
	public final void setPdesc(String value)
	{
		myRow.setString("pdesc", value);
	}
	public final boolean isnullPdesc()
	{
		if (myRow.getColumnValue("pdesc") == null) return true;
		return false;
	}
	public final Date getDateTo()
	{
		return myRow.getDate("date_to");
	}
	public final void setDateTo(Date value)
	{
		myRow.setDate("date_to", value);
	}
	public final boolean isnullDateTo()
	{
		if (myRow.getColumnValue("date_to") == null) return true;
		return false;
	}
	public final BigDecimal getDay6()
	{
		return myRow.getBigDecimal("day6");
	}
	public final void setDay6(BigDecimal value)
	{
		myRow.setBigDecimal("day6", value);
	}
	public final boolean isnullDay6()
	{
		if (myRow.getColumnValue("day6") == null) return true;
		return false;
	}
	public final BigDecimal getSame()
	{
		return myRow.getBigDecimal("same");
	}
	public final void setSame(BigDecimal value)
	{
		myRow.setBigDecimal("same", value);
	}
	public final boolean isnullSame()
	{
		if (myRow.getColumnValue("same") == null) return true;
		return false;
	}
	public final BigDecimal getWeek()
	{
		return myRow.getBigDecimal("week");
	}
	public final void setWeek(BigDecimal value)
	{
		myRow.setBigDecimal("week", value);
	}
	public final boolean isnullWeek()
	{
		if (myRow.getColumnValue("week") == null) return true;
		return false;
	}
	public final BigDecimal getDay1()
	{
		return myRow.getBigDecimal("day1");
	}
	public final void setDay1(BigDecimal value)
	{
		myRow.setBigDecimal("day1", value);
	}
	public final boolean isnullDay1()
	{
		if (myRow.getColumnValue("day1") == null) return true;
		return false;
	}
	public final BigDecimal getDay5()
	{
		return myRow.getBigDecimal("day5");
	}
	public final void setDay5(BigDecimal value)
	{
		myRow.setBigDecimal("day5", value);
	}
	public final boolean isnullDay5()
	{
		if (myRow.getColumnValue("day5") == null) return true;
		return false;
	}
	public final BigDecimal getHalfDay()
	{
		return myRow.getBigDecimal("half_day");
	}
	public final void setHalfDay(BigDecimal value)
	{
		myRow.setBigDecimal("half_day", value);
	}
	public final boolean isnullHalfDay()
	{
		if (myRow.getColumnValue("half_day") == null) return true;
		return false;
	}
	/**
	 * nsuk is the key field named in the static block, and this class offers no setter for it.
	 */
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}
	public final BigDecimal getDay2()
	{
		return myRow.getBigDecimal("day2");
	}
	public final void setDay2(BigDecimal value)
	{
		myRow.setBigDecimal("day2", value);
	}
	public final boolean isnullDay2()
	{
		if (myRow.getColumnValue("day2") == null) return true;
		return false;
	}
	public final BigDecimal getWeekend()
	{
		return myRow.getBigDecimal("weekend");
	}
	public final void setWeekend(BigDecimal value)
	{
		myRow.setBigDecimal("weekend", value);
	}
	public final boolean isnullWeekend()
	{
		if (myRow.getColumnValue("weekend") == null) return true;
		return false;
	}
	public final BigDecimal getDay3()
	{
		return myRow.getBigDecimal("day3");
	}
	public final void setDay3(BigDecimal value)
	{
		myRow.setBigDecimal("day3", value);
	}
	public final boolean isnullDay3()
	{
		if (myRow.getColumnValue("day3") == null) return true;
		return false;
	}
	public final BigDecimal getHr()
	{
		return myRow.getBigDecimal("hr");
	}
	public final void setHr(BigDecimal value)
	{
		myRow.setBigDecimal("hr", value);
	}
	public final boolean isnullHr()
	{
		if (myRow.getColumnValue("hr") == null) return true;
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
		// As in virtualSave, readyToSave is called first so that its exception stops the row from
		// reaching save.
		myRow.save();
	}
	public String toString() 
	{
		return myRow.toString();
	}
	public static final ChargeLines findbyPK(int key) 
	{
		// Boxes the int key so it reaches loadbyPK as an Integer, the same form that
		// findbyPK(Integer) passes.
		return (ChargeLines) thisTable.loadbyPK(new Integer(key));
	}
	/* Loads a class by name; unless isArray is set, the component type of the named array class is returned. */
	static Class loadClass(String className, boolean isArray) 
	{
		try 
		{
			Class cls = Class.forName(className);
			if (!isArray) 
			{
				// For example, "[Lie.torletec.hire.ChargeLines;" loads the ChargeLines[] class,
				// and getComponentType then gives ChargeLines.
				cls = cls.getComponentType();
			}
			return cls;
		} catch (ClassNotFoundException ex) 
		{
			String msg = ex.getMessage();
			// A missing class is rethrown as an Error with the same message, so the static block
			// that calls this fails and class initialisation fails with it.
			throw new NoClassDefFoundError(msg);
		}
	}
	private final void clearRow() 
	{
		myRow = null;
	}
	public ChargeLines() 
	{
		clearRow();
		// Builds a fresh row bound to the shared table and flags it in creation, so cancel would
		// delete it rather than revert it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	public ChargeLines(JDataRow row) 
	{
		// Wraps the given row as it stands, leaving its in-creation flag unchanged.
		clearRow();
		myRow = row;
	}
}
