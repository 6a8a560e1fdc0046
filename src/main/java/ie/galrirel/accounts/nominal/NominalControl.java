/*
 * Gives static access to the nominal ledger's control settings, held in the nparams table named by
 * setTableName. Each static accessor builds a new NominalControl over an empty HashMap and reads
 * one column through getColumn or getDate, so no instance is shared between calls. Reserved
 * account codes come from ReservedAccount lookups by key name instead. The current period is the
 * exception to re-reading: getCurrentPeriod caches it in a static field on first use.
 * isNominalEditable combines the current and beginning-of-year periods with a count of nlbals
 * rows.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.Period;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

/**
 * This class manages the NPARAMs table and provides access to control functions
 * for the nominal ledger.
 *
 */

public class NominalControl extends DBTable
{

	/**
	 * Cache behind getCurrentPeriod; once filled it is returned on every later call, so a later
	 * change to current_period is not seen through that method.
	 */
	private static Period current_period = null;
	/**
	 * Registry key for the count query in isNominalEditable, so the statement is registered once
	 * and then reused.
	 */
	private static final String COUNT_NLBALS = "nparams.COUNT_NLBALS";
	
	
    protected void setTableName()
    {
        tableName = "nparams";
    }

    /**
     * Shared by the reserved-account accessors below: each passes a fixed key name and gets back
     * the account code ReservedAccount holds for it.
     */
    private final static String getAccountNameForKey(final String key)
    {
    	return ReservedAccount.findByKeyName(key).getAccountCode();
	}


    public static String DebtorsReservedAccount()
    {
    	return getAccountNameForKey("debtors");
    }

    public static String CreditorsReservedAccount()
    {
    	return getAccountNameForKey("creditors");
    }

    public static String DiscountAllowedReservedAccount()
    {
    	return getAccountNameForKey("disc_allowed");
    }

    public static String DiscountReceivedReservedAccount()
    {
    	return getAccountNameForKey("disc_received");
    }

    public static String VatReservedAccount()
    {
    	return getAccountNameForKey("vat");
    }

    public static String RetainedEarningsReservedAccount()
    {
    	return getAccountNameForKey("retained");
    }

    public static String PettyCash()
    {
    	return getAccountNameForKey("petty_cash");
    }

    public static String EquipmentReservedAccount()
    {
    	return getAccountNameForKey("equipment");
    }

    public static String DisposalsReservedAccount()
    {
    	return getAccountNameForKey("disposals");
    }

    public static String AccumulatedDepriciationReservedAccount()
    {
    	return getAccountNameForKey("dep_accum");
    }

    public static String ProfitLossOnDisposalReservedAccount()
    {
    	return getAccountNameForKey("plondisp");
    }

    public static String DepreciationExpense()
    {
    	return getAccountNameForKey("dep_expense");
    }

    public static String ProfitLossOnExchangeReservedAccount()
    {
    	return getAccountNameForKey("plonex");
    }

    public static String EquipmentSuspenseReservedAccount()
    {
    	return getAccountNameForKey("equip_suspense");
    }

    public static String AccrualsReservedAccount()
    {
    	return getAccountNameForKey("accruals");
    }

    public static String CapitalReservedAccount()
    {
    	return getAccountNameForKey("capital");
    }

    public static String BadDebtsReservedAccount()
    {
    	return getAccountNameForKey("bad_debts");
    }

    public static String BadDebtsRecoveredReservedAccount()
    {
    	return getAccountNameForKey("bd_recovered");
    }



    /**
     * Only DCException is mapped to null here; a null column value is not caught and fails at
     * toString. BankPrefix and BeginningOfYearPeriod follow the same pattern for their columns.
     */
    public static String CashPrefix()
    {

    	String cashPrefix = null;
    	try
    	{
    		cashPrefix = new NominalControl(new HashMap()).getColumn("cash_prefix").toString();
    	}
    	catch (DCException e)
    	{
    		cashPrefix = null;
    	}

 		return cashPrefix;
	}

    public static String BankPrefix()
    {
    	String bankPrefix = null;
    	try
    	{
    		bankPrefix = new NominalControl(new HashMap()).getColumn("bank_prefix").toString();
    	}
    	catch (DCException e)
    	{
    		bankPrefix = null;
    	}

    	return bankPrefix;
	}

    public static String BeginningOfYearPeriod()
    {
    	String bankPrefix = null;
    	try
    	{
    		bankPrefix = new NominalControl(new HashMap()).getColumn("boy_period").toString();
    	}
    	catch (DCException e)
    	{
    		bankPrefix = null;
    	}

    	return bankPrefix;
	}

    /**
     * Reads boy_period as a date rather than as text, and wraps it in a Period; isNominalEditable
     * compares this value with the current period.
     */
    public static Period BeginningOfYearPeriodPP()
    {
    	Period boy = null;
    	try
    	{
    		NominalControl ctrl = new NominalControl(new HashMap());
    		Date d = (Date)ctrl.getDate("boy_period");
    		boy = new Period(d);
    	}
    	catch (DCException e)
    	{
    		boy = null;
    	}

    	return boy;
	}



    /**
     * Re-reads current_period as text on every call, unlike getCurrentPeriod, which caches.
     */
    public static String getCurrPeriod()
    {
    	String currentPeriod = null;
    	try
    	{
    		currentPeriod = new NominalControl(new HashMap()).getColumn("current_period").toString();
    	}
    	catch (DCException e)
    	{
    		currentPeriod = null;
    	}
    	return currentPeriod;
    }

    /**
     * The Period is built only on the first call. A DCException from creating the control object
     * becomes an unchecked RuntimeException.
     */
    public static Period getCurrentPeriod()
    {
    	if (current_period == null)
    	{
    		try
    		{
    			new NominalControl(new HashMap());
    			current_period = new Period(getDateCurrPeriod());
    		}
    		catch (DCException e)
    		{
    			throw new RuntimeException("DCException", e);
    		}
    	}
		return current_period;
    }

    /**
     * A null column gives null. A java.sql.Date is converted through its millisecond time, a
     * String is parsed, and any other type raises RuntimeException.
     */
    public static Date getDateCurrPeriod()
    {
    	Object obj = null;
		Date result = null;

    	try
    	{
    		obj = new NominalControl(new HashMap()).getColumn("current_period");

    		/* The period may be stored as a string; a seven character value holds
    		 * the year first and the month last, and is rebuilt as month/day/year
    		 * for parsing.
    		 */

    		if (obj == null)
    		{
    			return null;
    		}

    		System.out.println("type : " + obj.getClass().toString());
    		if (obj instanceof java.sql.Date)
    		{
    			java.sql.Date d = (java.sql.Date)obj;
    			result = new Date(d.getTime());
    		}
    		else if (obj instanceof String)
    		{
    			String s = (String)obj;
    			// For a value shaped yyyy-mm, substring(5) gives mm and substring(0, 4) gives
    			// yyyy, producing mm/01/yyyy, the first day of that month. Other lengths go to the
    			// parser unchanged.
    			if (s.trim().length() == 7)
    			{
    				s = new StringBuffer(s.substring(5))
    					.append("/01/")
    					.append(s.substring(0, 4))
    					.toString();
    			}

    			// The Date(String) constructor throws IllegalArgumentException when it cannot
    			// parse the text.
    			result = new Date(s);
    		}
    		else
    		{
    			throw new RuntimeException("CurrentPeriod is not a date : " + obj.getClass().toString());
    		}
    	}
    	catch (DCException e)
    	{
    		throw new RuntimeException("Error looking up Current Period", e);
    	}


		return result;
    }

    /**
     * Parses the column text as an int; a non-numeric value throws NumberFormatException and a
     * null one NullPointerException. getNumberofPeriods does the same for no_of_periods.
     */
    public int getPeriodNumber()
    {
    	    	return (new Integer(getColumn("period_number").toString())).intValue();
    }

    public int getNumberofPeriods()
    {
    	    	return (new Integer(getColumn("no_of_periods").toString())).intValue();
    }
    
    
    /**
     * True only when the current period equals the beginning-of-year period and nlbals has no rows
     * for the period held in nparams; an SQLException becomes JDataRuntimeException.
     */
    public static boolean isNominalEditable(){
    	try {
    	
//    	Current period = start period
    		if (!getCurrentPeriod().equals(BeginningOfYearPeriodPP())){
    			return false;
    		}

			if (!MappedStatement.isRegisteredMS(COUNT_NLBALS)){
				MappedStatement.registerMS(COUNT_NLBALS,
				"Select count(*) count from nlbals where period in (select period from nparams)");

			}

			MappedStatement ms = MappedStatement.getRegisteredMS(COUNT_NLBALS);

			ResultSet rset = Helper.executeQuery(ms);
			// count(*) always yields one row, so next() is called once without checking its
			// result.
			rset.next();
			boolean result = false;
			if (rset.getInt("count") == 0){
				result = true;
			}
			return result;
		}
		catch (SQLException e){
			throw new JDataRuntimeException("Error checking if nominal is editable", e);
		}
	    	
    }

    public NominalControl()
    {
    }

    public NominalControl(HashMap obj) throws DCException
    {
        super(obj);
    }
}
