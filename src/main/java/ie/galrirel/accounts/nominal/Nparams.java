package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;
import java.util.HashMap;

/************************************************************************
*<br>Business object for the database table: nparams.
************************************************************************/
public class Nparams implements BusinessObject {

	private static EntityTable thisTable;
	private JDataRow myRow;
	static Class nparamsClass;

	static
	{
		// The class literal is resolved once and cached in nparamsClass; later reads of the field
		// skip the reflective lookup.
		Class local_class = nparamsClass;
		if (local_class == null)
		{
			// The name is the JVM descriptor of a Nparams array, and passing false makes
			// classForName return its component type, so local_class ends up as Nparams itself.
			local_class = classForName("[Lie.galrirel.accounts.nominal.Nparams;",false);
			nparamsClass = local_class;
		}
		// No primary key columns are passed for nparams, so findbyPK relies on whatever key
		// handling EntityTable applies when the key array is null.
		thisTable = new EntityTable("nparams", local_class, null);
	}



	/***********************************************************************
	* <br>Called by the constuctors to perform any
	* <br>default initialisation necessary.
	***********************************************************************/
	private final void initialise() 
	{
	}

	/********************************************************************
	* Finds an existing entity from the database for a given primary key.
	********************************************************************/
	public static final Nparams findbyPK(Short id_No)
	{
		// The Short key is passed through to loadbyPK unchanged and no not-found exception is
		// declared, so the result must be checked before use.
		return ((Nparams)thisTable.loadbyPK(id_No));
	}

	/**
	 * Runs the named query with the map's entries as its parameters; queryName must already be
	 * registered on thisTable.
	 */
	public static Nparams findbyHashMap(HashMap map, String queryName)
	{
		return (Nparams)thisTable.loadbyHashMap(map, queryName);
	}

	/*********************************************
	* <br>Marks the record for deletion.
	*********************************************/
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	/*********************************************
	* <br>Un-deletes a record.
	*********************************************/
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/*********************************************
	* <br>Returns true if the record is marked for deletion.
	*********************************************/
	public final boolean isDeleted()
	{
		return(myRow.isDeleted());
	}

	/*********************************************
	* Intended for internal use only
	*********************************************/
	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	/*********************************************
	* Intended for internal use only
	*********************************************/
	public JDataRow getRow()
	{
		return myRow;
	}

	/*********************************************
	* Gets the EntityTable object for this row object.
	*********************************************/
	public static ie.galrirel.JData.EntityTable getET()
	{
		return thisTable;
	}

	/*********************************************
	* <br>Compares the underlying row with the parameter.
	*********************************************/
	public boolean equals(Object obj)
	{
		boolean result = false;
		// Equality is delegated to the row, so comparing two Nparams objects depends on how
		// JDataRow.equals treats its argument.
		result = myRow.equals(obj);
		return result;
	}

	/*********************************************
	* <br>Reverts the data of the row.
	*********************************************/
	public void  revert()
	{
		myRow.revert();
	}

	/*********************************************
	* <br>Call revert() or setDeleted() as appropriate.
	*********************************************/
	public final void  cancel()
	{
		// A record never saved has nothing to revert to, so it is marked deleted instead; an
		// existing record goes back to its last snapshot.
		if (isInCreation()) {
			setDeleted();
		} else {
			revert();
		};
	}

	/*********************************************
	* Clears the insertion flag and takes a<br>
	* snapshot of the row without saving it.<br>
	********************************************/
	public final void virtualSave()
			throws JDataUserException
	{
		// readyToSave runs first so that, if it ever throws, the in-creation flag and the snapshot
		// stay untouched.
		readyToSave();
		// Clearing the flag before the snapshot makes a later cancel() revert to this state
		// instead of deleting the record.
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/** Returns the value of the bd_recovered field. */
	public final String getBdRecovered()
	{
		return (myRow.getString("bd_recovered"));
	}

	/** Sets the value of the bd_recovered field. */
	public final void setBdRecovered(String bd_recovered)
	{
		myRow.setString("bd_recovered",bd_recovered);
	}

	/** Answers if the value of the bd_recovered field is NULL. */
	public final boolean isnullBdRecovered()
	{
		// Checks the raw column value, because getString may not tell a NULL apart from a stored
		// value.
		if(myRow.getColumnValue("bd_recovered")==null)
 			return true;
		else
			return false;

	}

	/** Returns the value of the disc_received field. */
	public final String getDiscReceived()
	{
		return (myRow.getString("disc_received"));
	}

	/** Sets the value of the disc_received field. */
	public final void setDiscReceived(String disc_received)
	{
		myRow.setString("disc_received",disc_received);
	}

	/** Answers if the value of the disc_received field is NULL. */
	public final boolean isnullDiscReceived()
	{
		if(myRow.getColumnValue("disc_received")==null)
 			return true;
		else
			return false;

	}

	/** Returns the value of the no_of_periods field. */
	public final short getNoOfPeriods()
	{
		// The primitive getter cannot show NULL; call isnullNoOfPeriods first when the column may
		// be empty.
		return (myRow.getshort("no_of_periods"));
	}

	/** Sets the value of the no_of_periods field. */
	public final void setNoOfPeriods(short no_of_periods)
	{
		myRow.setshort("no_of_periods",no_of_periods);
	}

	/** Sets the value of the no_of_periods field. */
	public final void setNoOfPeriods(Short no_of_periods)
	{
		// This boxed overload lets a caller store NULL, which the primitive overload cannot.
		myRow.setShort("no_of_periods",no_of_periods);
	}

	/** Answers if the value of the no_of_periods field is NULL. */
	public final boolean isnullNoOfPeriods()
	{
		if(myRow.getColumnValue("no_of_periods")==null)
 			return true;
		else
			return false;

	}

	/** Returns the value of the bank_prefix field. */
	public final String getBankPrefix()
	{
		return (myRow.getString("bank_prefix"));
	}

	/** Sets the value of the bank_prefix field. */
	public final void setBankPrefix(String bank_prefix)
	{
		myRow.setString("bank_prefix",bank_prefix);
	}

	/** Answers if the value of the bank_prefix field is NULL. */
	public final boolean isnullBankPrefix()
	{
		if(myRow.getColumnValue("bank_prefix")==null)
 			return true;
		else
			return false;

	}

	/** Returns the value of the disposals field. */
	public final String getDisposals()
	{
		return (myRow.getString("disposals"));
	}

	/** Sets the value of the disposals field. */
	public final void setDisposals(String disposals)
	{
		myRow.setString("disposals",disposals);
	}

	/** Answers if the value of the disposals field is NULL. */
	public final boolean isnullDisposals()
	{
		if(myRow.getColumnValue("disposals")==null)
 			return true;
		else
			return false;

	}

	/** Returns the value of the debtors field. */
	public final String getDebtors()
	{
		return (myRow.getString("debtors"));
	}

	/** Sets the value of the debtors field. */
	public final void setDebtors(String debtors)
	{
		myRow.setString("debtors",debtors);
	}

	/** Answers if the value of the debtors field is NULL. */
	public final boolean isnullDebtors()
	{
		if(myRow.getColumnValue("debtors")==null)
 			return true;
		else
			return false;

	}

	/** Returns the value of the dep_accum field. */
	public final String getDepAccum()
	{
		return (myRow.getString("dep_accum"));
	}

	/** Sets the value of the dep_accum field. */
	public final void setDepAccum(String dep_accum)
	{
		myRow.setString("dep_accum",dep_accum);
	}

	/** Answers if the value of the dep_accum field is NULL. */
	public final boolean isnullDepAccum()
	{
		if(myRow.getColumnValue("dep_accum")==null)
 			return true;
		else
			return false;

	}

	/** Returns the value of the equipment field. */
	public final String getEquipment()
	{
		return (myRow.getString("equipment"));
	}

	/** Sets the value of the equipment field. */
	public final void setEquipment(String equipment)
	{
		myRow.setString("equipment",equipment);
	}

	/** Answers if the value of the equipment field is NULL. */
	public final boolean isnullEquipment()
	{
		if(myRow.getColumnValue("equipment")==null)
 			return true;
		else
			return false;

	}

	/** Returns the value of the retained field. */
	public final String getRetained()
	{
		return (myRow.getString("retained"));
	}

	/** Sets the value of the retained field. */
	public final void setRetained(String retained)
	{
		myRow.setString("retained",retained);
	}

	/** Answers if the value of the retained field is NULL. */
	public final boolean isnullRetained()
	{
		if(myRow.getColumnValue("retained")==null)
 			return true;
		else
			return false;

	}

	/** Returns the value of the period_number field. */
	public final short getPeriodNumber()
	{
		// The primitive getter cannot show NULL; call isnullPeriodNumber first when the column may
		// be empty.
		return (myRow.getshort("period_number"));
	}

	/** Sets the value of the period_number field. */
	public final void setPeriodNumber(short period_number)
	{
		myRow.setshort("period_number",period_number);
	}

	/** Sets the value of the period_number field. */
	public final void setPeriodNumber(Short period_number)
	{
		// This boxed overload lets a caller store NULL, which the primitive overload cannot.
		myRow.setShort("period_number",period_number);
	}

	/** Answers if the value of the period_number field is NULL. */
	public final boolean isnullPeriodNumber()
	{
		if(myRow.getColumnValue("period_number")==null)
 			return true;
		else
			return false;

	}

	/** Returns the value of the capital field. */
	public final String getCapital()
	{
		return (myRow.getString("capital"));
	}

	/** Sets the value of the capital field. */
	public final void setCapital(String capital)
	{
		myRow.setString("capital",capital);
	}

	/** Answers if the value of the capital field is NULL. */
	public final boolean isnullCapital()
	{
		if(myRow.getColumnValue("capital")==null)
 			return true;
		else
			return false;

	}

	/** Returns the value of the equip_suspense field. */
	public final String getEquipSuspense()
	{
		return (myRow.getString("equip_suspense"));
	}

	/** Sets the value of the equip_suspense field. */
	public final void setEquipSuspense(String equip_suspense)
	{
		myRow.setString("equip_suspense",equip_suspense);
	}

	/** Answers if the value of the equip_suspense field is NULL. */
	public final boolean isnullEquipSuspense()
	{
		if(myRow.getColumnValue("equip_suspense")==null)
 			return true;
		else
			return false;

	}

	/** Returns the value of the plondisp field. */
	public final String getPlondisp()
	{
		return (myRow.getString("plondisp"));
	}

	/** Sets the value of the plondisp field. */
	public final void setPlondisp(String plondisp)
	{
		myRow.setString("plondisp",plondisp);
	}

	/** Answers if the value of the plondisp field is NULL. */
	public final boolean isnullPlondisp()
	{
		if(myRow.getColumnValue("plondisp")==null)
 			return true;
		else
			return false;

	}

	/** Returns the value of the disc_allowed field. */
	public final String getDiscAllowed()
	{
		return (myRow.getString("disc_allowed"));
	}

	/** Sets the value of the disc_allowed field. */
	public final void setDiscAllowed(String disc_allowed)
	{
		myRow.setString("disc_allowed",disc_allowed);
	}

	/** Answers if the value of the disc_allowed field is NULL. */
	public final boolean isnullDiscAllowed()
	{
		if(myRow.getColumnValue("disc_allowed")==null)
 			return true;
		else
			return false;

	}

	/** Returns the value of the accruals field. */
	public final String getAccruals()
	{
		return (myRow.getString("accruals"));
	}

	/** Sets the value of the accruals field. */
	public final void setAccruals(String accruals)
	{
		myRow.setString("accruals",accruals);
	}

	/** Answers if the value of the accruals field is NULL. */
	public final boolean isnullAccruals()
	{
		if(myRow.getColumnValue("accruals")==null)
 			return true;
		else
			return false;

	}

	/** Returns the value of the plonex field. */
	public final String getPlonex()
	{
		return (myRow.getString("plonex"));
	}

	/** Sets the value of the plonex field. */
	public final void setPlonex(String plonex)
	{
		myRow.setString("plonex",plonex);
	}

	/** Answers if the value of the plonex field is NULL. */
	public final boolean isnullPlonex()
	{
		if(myRow.getColumnValue("plonex")==null)
 			return true;
		else
			return false;

	}

	/** Returns the value of the current_period field. */
	public final Date getCurrentPeriod()
	{
		// May return null when current_period is NULL; isnullCurrentPeriod tests this without
		// reading the date.
		return (myRow.getDate("current_period"));
	}

	/** Sets the value of the current_period field. */
	public final void setCurrentPeriod(Date current_period)
	{
		myRow.setDate("current_period",current_period);
	}

	/** Answers if the value of the current_period field is NULL. */
	public final boolean isnullCurrentPeriod()
	{
		if(myRow.getColumnValue("current_period")==null)
 			return true;
		else
			return false;

	}

	/** Returns the value of the petty_cash field. */
	public final String getPettyCash()
	{
		return (myRow.getString("petty_cash"));
	}

	/** Sets the value of the petty_cash field. */
	public final void setPettyCash(String petty_cash)
	{
		myRow.setString("petty_cash",petty_cash);
	}

	/** Answers if the value of the petty_cash field is NULL. */
	public final boolean isnullPettyCash()
	{
		if(myRow.getColumnValue("petty_cash")==null)
 			return true;
		else
			return false;

	}

	/** Returns the value of the creditors field. */
	public final String getCreditors()
	{
		return (myRow.getString("creditors"));
	}

	/** Sets the value of the creditors field. */
	public final void setCreditors(String creditors)
	{
		myRow.setString("creditors",creditors);
	}

	/** Answers if the value of the creditors field is NULL. */
	public final boolean isnullCreditors()
	{
		if(myRow.getColumnValue("creditors")==null)
 			return true;
		else
			return false;

	}

	/** Returns the value of the dep_expense field. */
	public final String getDepExpense()
	{
		return (myRow.getString("dep_expense"));
	}

	/** Sets the value of the dep_expense field. */
	public final void setDepExpense(String dep_expense)
	{
		myRow.setString("dep_expense",dep_expense);
	}

	/** Answers if the value of the dep_expense field is NULL. */
	public final boolean isnullDepExpense()
	{
		if(myRow.getColumnValue("dep_expense")==null)
 			return true;
		else
			return false;

	}

	/** Returns the value of the boy_period field. */
	public final Date getBoyPeriod()
	{
		// May return null when boy_period is NULL; isnullBoyPeriod tests this without reading the
		// date.
		return (myRow.getDate("boy_period"));
	}

	/** Sets the value of the boy_period field. */
	public final void setBoyPeriod(Date boy_period)
	{
		myRow.setDate("boy_period",boy_period);
	}

	/** Answers if the value of the boy_period field is NULL. */
	public final boolean isnullBoyPeriod()
	{
		if(myRow.getColumnValue("boy_period")==null)
 			return true;
		else
			return false;

	}

	/** Returns the value of the bad_debts field. */
	public final String getBadDebts()
	{
		return (myRow.getString("bad_debts"));
	}

	/** Sets the value of the bad_debts field. */
	public final void setBadDebts(String bad_debts)
	{
		myRow.setString("bad_debts",bad_debts);
	}

	/** Answers if the value of the bad_debts field is NULL. */
	public final boolean isnullBadDebts()
	{
		if(myRow.getColumnValue("bad_debts")==null)
 			return true;
		else
			return false;

	}

	/** Returns the value of the cash_prefix field. */
	public final String getCashPrefix()
	{
		return (myRow.getString("cash_prefix"));
	}

	/** Sets the value of the cash_prefix field. */
	public final void setCashPrefix(String cash_prefix)
	{
		myRow.setString("cash_prefix",cash_prefix);
	}

	/** Answers if the value of the cash_prefix field is NULL. */
	public final boolean isnullCashPrefix()
	{
		if(myRow.getColumnValue("cash_prefix")==null)
 			return true;
		else
			return false;

	}

	/** Returns the value of the vat field. */
	public final String getVat()
	{
		return (myRow.getString("vat"));
	}

	/** Sets the value of the vat field. */
	public final void setVat(String vat)
	{
		myRow.setString("vat",vat);
	}

	/** Answers if the value of the vat field is NULL. */
	public final boolean isnullVat()
	{
		if(myRow.getColumnValue("vat")==null)
 			return true;
		else
			return false;

	}

	/*********************************************
	* Returns true if this is a new record.
	*********************************************/
	public final boolean isInCreation()
	{
		return(myRow.isInCreation());
	}

	/*********************************************
	* <br>Returns true if this business object has a persistent
	* <br>data store.
	*********************************************/
	public boolean isPersistent()
	{
		return(myRow.isPersistent());
	}

	/******************************************************************
	* Hook run before saving; nothing to check for this entity.
	******************************************************************/
	private final void readyToSave()
			throws JDataUserException
	{
	}

	/********************************************************
	* Saves the data.
	********************************************************/
	public final void save()
			throws JDataUserException
	{
		// Every save goes through the readyToSave hook, so checks added there also apply to
		// virtualSave.
		readyToSave();
		myRow.save();
	}

	/*************************************************
	* <br>Calls the toString() method of the Row object.
	*************************************************/
	public String toString()
	{
		return myRow.toString();
	}


    /**Loads a class by name.
    *@param className class name
    *@param isElement true to return the named class itself, false to return its component type
    */
    static Class classForName(String className, boolean isElement)
    {
        try
        {
            // The name must be fully qualified; an array descriptor such as "[LName;" yields the
            // array class.
            Class returnClass = Class.forName(className);
            if(!isElement)
                returnClass = returnClass.getComponentType();
            return returnClass;
        }
        catch (ClassNotFoundException e)
        {
            String err = e.getMessage();
            // A failed lookup comes from the static initialiser, so it is rethrown as an Error and
            // the class fails to load instead of running with a null table.
            throw new NoClassDefFoundError(err);
        }
    }

	private final void clearRow()
	{
		myRow = null;
	}

	/**
	* <br>Default Constructor for a new object.
	**/
	public Nparams()
	{
		super();
		// myRow is cleared before it is assigned, so the row always comes from this constructor
		// and never from an earlier value.
		clearRow();
		myRow = new JDataRow(thisTable);
		// Marks the row as new so that cancel() deletes it instead of reverting it.
		myRow.setInCreation(true);
		initialise();
	}

	/**
	* <br>Construtor for an existing record.
	**/
	public Nparams(JDataRow existingRow)
	{
		super();
		clearRow();
		// The given row is used as is; its in-creation flag is not changed, so the caller decides
		// whether it counts as new.
		myRow = existingRow;
	}
}
