/*
 * Wraps one row of the policy table, indexed on nam alone, and exposes its columns as typed
 * getters and setters over the JDataRow it holds. Short columns get both a primitive and a boxed
 * setter. The charge methods turn the Y flags for Saturday, Sunday and return day into booleans.
 * Rows are found by their single nam key or by a column map, created new and flagged in creation,
 * or wrapped from a row handed in, and are then saved, virtual-saved or cancelled.
 */
package ie.galrirel.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

public class HirePolicy implements BusinessObject
{
	private static EntityTable thisTable;
	private JDataRow myRow;
	static Class hirePolicyClass;	
	
	/**
	 * Builds the shared table mapping once, at class initialisation. With nam as the only index
	 * column, findbyPK takes one String, where the multi-column tables take a map.
	 */
	static
	{
		String[] thisIndex =
		{ "nam" };
		if(hirePolicyClass == null)
		{
			hirePolicyClass = loadClass("[Lie.galrirel.hire.HirePolicy;",false);
		}
		thisTable = new EntityTable("policy", hirePolicyClass,thisIndex);

	}

	private final void initialise()
	{

	}


	public static final HirePolicy findbyPK(String pk)
	{
		return (HirePolicy) (thisTable.loadbyPK(pk));
	}

	public static HirePolicy findbyHashMap(HashMap keyValues, String tableAlias)
	{
		return (HirePolicy) (thisTable.loadbyHashMap(keyValues, tableAlias));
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
	 * Rows still in creation are dropped by flagging them deleted; rows that already exist are
	 * restored with revert.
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
	 * After this call the row is no longer in creation and its snapshot is refreshed, so cancel
	 * reverts to these values. The row's own save is not called here.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final String getSat()
	{
		return myRow.getString("sat");
	}

	public final void setSat(String sat)
	{
		myRow.setString("sat", sat);
	}

	public final boolean isnullSat()
	{
		if ( myRow.getColumnValue("sat") == null )
			return true;
		return false;
	}

	/**
	 * A primitive short cannot hold null, so callers check isnullInvoiceWeeks to tell an unset
	 * column apart.
	 */
	public final short getInvoiceWeeks()
	{
		return myRow.getshort("invoice_weeks");
	}

	public final void setInvoiceWeeks(short invoiceWeeks)
	{
		myRow.setshort("invoice_weeks", invoiceWeeks);
	}

	/**
	 * The boxed overload goes to setShort and can be passed null, which the primitive overload
	 * cannot express; how the row stores that null is decided there.
	 */
	public final void setInvoiceWeeks(Short invoiceWeeks)
	{
		myRow.setShort("invoice_weeks", invoiceWeeks);
	}

	public final boolean isnullInvoiceWeeks()
	{
		if ( myRow.getColumnValue("invoice_weeks") == null )
			return true;
		return false;
	}

	public final String getSun()
	{
		return myRow.getString("sun");
	}

	public final void setSun(String sun)
	{
		myRow.setString("sun", sun);
	}

	public final boolean isnullSun()
	{
		if ( myRow.getColumnValue("sun") == null )
			return true;
		return false;
	}

	public final BigDecimal getHrsPerWeek()
	{
		return myRow.getBigDecimal("hrs_per_week");
	}

	public final void setHrsPerWeek(BigDecimal hrsPerWeek)
	{
		myRow.setBigDecimal("hrs_per_week", hrsPerWeek);		
	}

	public final boolean isnullHrsPerWeek()
	{
		if ( myRow.getColumnValue("hrs_per_week") == null )
			return true;
		return false;
	}

	public final BigDecimal getHrsPerDay()
	{
		return myRow.getBigDecimal("hrs_per_day");
	}

	public final void setHrsPerDay(BigDecimal hrsPerDay)
	{
		myRow.setBigDecimal("hrs_per_day", hrsPerDay);
	}

	public final boolean isnullHrsPerDay()
	{
		if ( myRow.getColumnValue("hrs_per_day") == null )
			return true;
		return false;
	}

	public final Date getFlexiTime()
	{
		return myRow.getDate("flexi_time");
	}

	public final void setFlexiTime(Date flexiTime)
	{
		myRow.setDate("flexi_time", flexiTime);
	}

	public final boolean isnullFlexiTime()
	{
		if ( myRow.getColumnValue("flexi_time") == null )
			return true;
		return false;
	}

	public final short getInvoiceDay()
	{
		return myRow.getshort("invoice_day");
	}

	public final void setInvoiceDay(short invoiceDay)
	{
		myRow.setshort("invoice_day", invoiceDay);
	}


	public final void setInvoiceDay(Short invoiceDay)
	{
		myRow.setShort("invoice_day", invoiceDay);
	}


	public final boolean isnullInvoiceDay()
	{
		if ( myRow.getColumnValue("invoice_day") == null )
			return true;
		return false;
	}

	public final String getReturnDay()
	{
		return myRow.getString("return_day");
	}

	public final void setReturnDay(String returnDay)
	{
		myRow.setString("return_day", returnDay);
	}

	public final boolean isnullReturnDay()
	{
		if ( myRow.getColumnValue("return_day") == null )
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

	public final BigDecimal getRatio()
	{
		return myRow.getBigDecimal("ratio");
	}

	public final void setRatio(BigDecimal ratio)
	{
		myRow.setBigDecimal("ratio", ratio);
	}

	public final boolean isnullRatio()
	{
		if ( myRow.getColumnValue("ratio") == null )
			return true;
		return false;
	}

	public final short getMaxCharge()
	{
		return myRow.getshort("max_charge");
	}

	public final void setMaxCharge(short maxCharge)
	{
		myRow.setshort("max_charge", maxCharge);
	}

	public final void setMaxCharge(Short maxCharge)
	{
		myRow.setShort("max_charge", maxCharge);
	}

	public final boolean isnullMaxCharge()
	{
		if ( myRow.getColumnValue("max_charge") == null )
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

	/**
	 * Both save and virtualSave call this first, so a JDataUserException thrown here stops either
	 * path before the row is touched.
	 */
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
	 * distinct with a constant 1 column gives one entry per policy name, sorted by name, in the
	 * two-column shape that the combo builder reads.
	 */
	public static DCSComboBoxModel HirePolicyCBM()
	{
		return Helper
				.buildDCSComboFromSQL(
				"select distinct nam, 1 one from policy order by nam",
				"nam", "one");
	}


	/**
	 * Only the exact string Y counts; N, y, a blank or any other value means Saturdays are not
	 * charged.
	 */
	public boolean chargeSaturdays()
	{
		if (getSat().equals("Y"))
			return true;
		return false;
	}

	/**
	 * Uses the same exact-Y rule as chargeSaturdays, applied to the sun column.
	 */
	public boolean chargeSundays()
	{
		if (getSun().equals("Y"))
			return true;
		return false;
	}

	public boolean chargeReturnDay()
	{
		if (getReturnDay().equals("Y"))
			return true;
		return false;
	}


	/**
	 * With doAll false, the array class named by the descriptor is loaded and its element type is
	 * returned, here HirePolicy. A ClassNotFoundException is rethrown as NoClassDefFoundError
	 * carrying the same message.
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

	/**
	 * Binds a fresh row to the policy table and flags it in creation, so a cancel before any save
	 * or virtualSave deletes it.
	 */
	public HirePolicy()
	{
		resetRow();
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Adopts an existing row without changing its in-creation flag.
	 */
	public HirePolicy(JDataRow row)
	{
		resetRow();
		myRow = row;
	}
}
