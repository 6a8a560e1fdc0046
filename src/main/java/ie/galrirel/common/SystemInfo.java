/*
 * Holds process-wide session settings as static fields with getters and setters: the logged-in
 * operator and depot, bank and cash accounts, printer, operating date, base currency, discount and
 * the current nominal batch. When the class loads, initialise reads each setting from the
 * Configuration and applies it through the same setters. Going through the setters keeps the
 * public code and description fields in step with the operator and depot objects. Operator, depot
 * and date values that fail to parse or load are logged and skipped, so the earlier value stays in
 * place.
 */
package ie.galrirel.common;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.nominal.NominalBatch;

import java.text.ParseException;
import java.util.Date;
import java.util.logging.Logger;

public class SystemInfo
{
    private static Logger logger = Logger.getLogger("JData");
    
	private static Operator operator = null;
	/**
	 * Code of the current operator, copied in setOperator; it keeps its last value when the
	 * operator is set to null.
	 */
	public static int OPERATOR_LOGGED_IN;
	private static NominalBatch nominalBatch = null;
	
	private static Depot depot = null;
	/**
	 * Depot code and description are copied in setDepot; like the operator code, they are not
	 * cleared by a null depot.
	 */
	public static int DEPOT_LOGGED_IN;
	public static String DEPOT_DESCRIPTION;
	private static String bankaccount = null;
	private static String cashaccount = null;
    private static String printer = null;
    private static Date odate = null;
    private static String basecurrency = null;
    private static String discountAllowed = null;

    // Load the defaults after all fields have their initial values
    static
    {
        initialise();
    }

	public static final Operator getOperator()
	{
		return operator;
	}

	public static final void setOperator(Operator o)
	{
		operator = o;
		if (operator != null)
			OPERATOR_LOGGED_IN=operator.getCod();
	}
	
    public static final Depot getDepot()
    {
        return depot;
    }

    public static final void setDepot(Depot d)
    {
        depot = d;
        if (depot != null)
        {
	        DEPOT_LOGGED_IN=depot.getCod();
	        DEPOT_DESCRIPTION=depot.getDescr();
        }
    }
    public static final String getBankAccount()
    {
        return bankaccount;
    }

    public static final void setBankAccount(String b)
    {
        bankaccount = b;
    }
    public static final String getCashAccount()
    {
        return cashaccount;
    }

    public static final void setCashAccount(String c)
    {
        cashaccount = c;
    }
    public static final String getPrinter()
    {
        return printer;
    }

    public static final void setPrinter(String p)
    {
        printer = p;
    }
    public static final Date getOperatingDate()
    {
        return odate;
    }

    public static final void setOperatingDate(Date d)
    {
        odate = d;
        // Also makes this date the default of DCSDatePicker, so pickers opened later start on the
        // operating date.
        DCSDatePicker.setDefaultDate(d);
    }
    public static final String getBaseCurrency()
    {
        return basecurrency;
    }

    public static final void setBaseCurrency(String b)
    {
        basecurrency = b;
    }
    
    private static final void initialise()
    {
    	String tmp;
    	
        Configuration cfg = Configuration.retrieve();

        // set operator
        tmp = cfg.getValue("OPERATOR");
		try 
		{
            // An empty setting leaves the operator unset. The text is parsed as a Short, so "7"
            // looks up operator 7, while "abc" or "40000" raise NumberFormatException, which is
            // only logged.
            if (tmp.length() > 0)
            {
               setOperator(Operator.findbyPK(Short.valueOf(tmp)));
            }
            
        }
        catch (JDataNotFoundException j) 
		{
            logger.warning("Could not set default Operator code : " + tmp);
		}
        catch (NumberFormatException n)
		{
            logger.warning("Default Operator code is not numeric : " + tmp);
		}
        
        
        // set depot
        tmp = cfg.getValue("DEPOT");
        try 
        {
            if (tmp.length() > 0)
            {
                // The depot follows the same rules as the operator: an empty value is skipped, and
                // a non-numeric or unknown code is logged.
                setDepot(Depot.findbyPK(Short.valueOf(tmp)));
            }
        }
        catch (JDataNotFoundException j) 
        {
            logger.warning("Could not set default Depot code : " + tmp);
        }
        catch (NumberFormatException n)
        {
            logger.warning("Default Depot code is not numeric : " + tmp);
        }
        
        tmp = cfg.getValue("DISCOUNT");
        if (tmp.length() > 0)
            setDiscountAllowed(tmp);
        tmp = cfg.getValue("BANK_ACCOUNT");
        if (tmp.length() > 0)
            setBankAccount(tmp);
        tmp = cfg.getValue("CASH_ACCOUNT");
        if (tmp.length() > 0)
            setCashAccount(tmp);
        tmp = cfg.getValue("PRINTER");
        if (tmp.length() > 0)
            setPrinter(tmp);
        tmp = cfg.getValue("OPERATING_DATE");
        // Today is set first, so a missing or unparsable OPERATING_DATE still leaves a date in
        // place and the picker default set.
        setOperatingDate(new Date());
        if (tmp.length() > 0)
        {
        	try
            {
                // On ParseException the operating date stays at today.
                setOperatingDate(Helper.UK_FORMAT.parse(tmp));
            }
            catch (ParseException e) 
        	{
                logger.warning("invalid OPERATING_DATE : " + tmp);
        	}
        }
        
        tmp = cfg.getValue("BASE_CURRENCY");
        if (tmp.length() > 0)
            setBaseCurrency(tmp);
    }
    
    /**
     * No instances are made; all state and methods are static.
     */
    private SystemInfo() {}

    public static void setNominalBatch(NominalBatch nominalBatch)
    {
        SystemInfo.nominalBatch = nominalBatch;
    }

    public static NominalBatch getNominalBatch()
    {
        return nominalBatch;
    }

    public static String getDiscountAllowed()
    {
        return discountAllowed;
    }

    public static void setDiscountAllowed(String discountAllowed)
    {
        SystemInfo.discountAllowed = discountAllowed;
    }
}
