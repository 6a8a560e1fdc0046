package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.salesUI.dlgSuspendCustomer;
import ie.galrirel.common.SystemInfo;

import java.awt.Component;
import java.util.Date;

/**
 * A basic class to control the suspended process of a customer.
 * 
 * EXAMPLE USAGE....
 * 
 	
 	_process = new ProcessSuspendCustomer(this);
	_process.setCustomer(cust);
	_process.suspend();
	
 *
 */
public class ProcessSuspendCustomer 
{
	// INSTANCE VARIABLES
	private Customer myCustomer;
	
	private Component myComponent;
	
	private boolean okComplete;
	
	private String suspendReason;
	
	// API
	public void setCustomer(Customer cust)
	{
		if (cust == null)
			throw new RuntimeException("Customer to suspended can not be NULL");
		
		myCustomer = cust;
	}

	/**
	 * Looks up the customer by location and code.
	 */
	public void setCustomer(short location, String cod)
	{
		// Unlike the other setter, this one does not reject a null result.
		myCustomer = Customer.findbyLocationCust(location,cod);
	}
	
	public String getSuspendReason()
	{
		if (myCustomer == null)
			throw new RuntimeException("Customer is NULL, hasn't been set yet");
		
		// The reason is only known after a confirmed suspend in this instance.
		if (suspendReason == null)
			throw new RuntimeException("Suspend() not called yet, Reason unknown.");
		
		return suspendReason;
	}

	/**
	 * Remove the suspended status & suspended reason text.
	 */
	public void unSuspend()
	{
		if (myCustomer == null)
			throw new RuntimeException("Customer to unSuspended can not be NULL");
		
		// The suspend record is deleted along with the customer flag in one transaction; a save
		// error rolls both back and is only reported.
		CustomerSuspend sus = CustomerSuspend.findbyPK(myCustomer.getDepot(), myCustomer.getCod());
		sus.setDeleted();
		myCustomer.setSuspend(false);
		
		try {
			DBConnection.startTransaction();
			myCustomer.save();
			sus.save();
			DBConnection.commit();
		} catch (JDataUserException e) {
			DBConnection.rollback();
			Helper.errorMessage(myComponent,e, "Error UnSuspending Cust");
		}					
	}
	
	/**
	 * This method is to be called to Suspend the customer. This prompts a user
	 * for all the details required to suspend a customer.
	 * @returns true if the Customer has been suspended.
	 */
	public boolean suspend()
	{
		if (myCustomer == null)
			throw new RuntimeException("Customer to suspended can not be NULL");
		
		handleSuspend();
		
		return okComplete;
	}
	
	// HELPERS
	private final void handleSuspend()
	{
		// An existing suspend record is edited; if none is found a new one is created for the
		// dialog to fill.
		CustomerSuspend sus = null;
		
		try
		{
			sus = CustomerSuspend.findbyPK(myCustomer.getDepot(), myCustomer.getCod());
		}
		catch (JDataNotFoundException dnf)
		{
			sus = new CustomerSuspend();
		}
		
		dlgSuspendCustomer dlg = new dlgSuspendCustomer(sus);
		dlg.showMe();
		if (dlg.okClicked())
		{
			// Set relevant details on BO.
			if (!sus.isPersistent())
			{
				sus.setDepot(myCustomer.getDepot());
				sus.setCod(myCustomer.getCod());
				sus.setOperator(SystemInfo.getOperator().getCod());
			}
			sus.setDat(new Date());
			// Update customer
			myCustomer.setSuspend(true);
			suspendReason = sus.getTxt();
			
			try {
				DBConnection.startTransaction();
				myCustomer.save();
				sus.save();
				DBConnection.commit();
			} catch (JDataUserException e) {
				DBConnection.rollback();
				Helper.errorMessage(myComponent,e, "Error Saving Suspend Reason");
			}					
		
			// Set once the user confirms, even if the save failed and was rolled back.
			okComplete = true;
		}
	}
	
	// CONSTRUCTOR etc
	private final void init()
	{
		myCustomer = null;
		myComponent = null;
		okComplete = false;
		suspendReason = null;
	}
	
	public ProcessSuspendCustomer(Component parent)
	{
		init();
		
		// Used as the parent for error messages.
		myComponent = parent;
	}
}
