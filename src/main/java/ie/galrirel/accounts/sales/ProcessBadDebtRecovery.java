package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;

/**
 * This class is a handler for recovering bad debt.
 * Basically all it does is remove the bad debt status on a customer account.
 */
public class ProcessBadDebtRecovery
{
	/**
	 * Null until one of the setters is called; completeProcess needs it set.
	 */
	Customer myCustomer;
	
	public void setCustomer(Customer cust)
	{
		if (cust == null)
			throw new RuntimeException("Customer set can not be NULL");
		
		myCustomer = cust;
	}

	/**
	 * Looks up the customer by location and code.
	 */
	public void setCustomer(short location, String cod)
	{
		// The customer found here replaces any earlier one without a null check.
		myCustomer = Customer.findbyLocationCust(location,cod);
	}
	
	public void completeProcess()
	{
		// The flag is set before saving, so after a failed save the in-memory customer still shows
		// bad debt cleared.
		myCustomer.setBadDebt(false);
		
		try {
			DBConnection.startTransaction();
			myCustomer.save();
			DBConnection.commit();
		} catch (JDataUserException e) {
			DBConnection.rollback();
			Helper.errorMessage(null,e, "Error Setting BadDebt");
		}					
	}
	
	private final void init()
	{
		myCustomer = null;
	}
	
	public ProcessBadDebtRecovery()
	{
		init();
	}
}
