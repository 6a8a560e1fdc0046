/*
 * Loads, edits and saves one ddoc_head row together with its ddoc_detail lines, which are held in
 * memory as a list of DeliveryDocketDetail objects. The no-argument constructor starts with an
 * empty list. The key constructor fills the list through setDetailList. AddDetail, getDetailCount
 * and getTotalSPExVat then read or extend that list. insert writes the header, takes nsuk from
 * getSerial, and then numbers and inserts each detail inside one transaction. Static helpers work
 * by docket number to total, delete or call three stored procedures, and updateSalesOrderDetails
 * carries delivered quantities back to so_detail and so_head.
 */
package ie.galrirel.quotations;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/*
 * DeliveryDocketHeader
 */
public class DeliveryDocketHeader extends DBTable {
	
	/**
	 * Detail lines of this docket. initDetailList sets it to an empty Vector and setDetailList
	 * replaces it. It becomes null when a load fails, and getDetailList treats that as not yet
	 * loaded.
	 */
	private List mobj_DetailList;

	// Initialising
	protected void setTableName() {
		// Table name for this record, stored in the inherited tableName field.
		tableName = "ddoc_head";
	}

	/**
	 * Sets the default values. Basically just sets the date.
	 */
	private final void setDefaults() {
		// Only the no-argument constructor calls this, so records built from keys keep whatever
		// dat value the DBTable constructor leaves.
		setString("dat", DCSUtils.getDate());
	}
	
	/**
	 * Fetch details for this docket.
	 * 
	 * @throws SQLException
	 */
	private final void setDetailList() throws SQLException
	{
		// Joins ddoc_detail with product_type, product and vat for this header's location and
		// nsuk, so each line also carries its VAT rate and product-type description.
		String SQL = "";
		SQL = "Select d.* , c.rate as vatRate , ";
		SQL += "a.descr as PLUDesc ";		
		SQL += "from product_type a, product b, vat c, ddoc_detail d ";
		SQL += "where a.nsuk = d.product_type ";
		SQL += "and d.location = " + getInt("location");
		SQL += " and d.delivery_docket = " +getInt("nsuk");
		SQL += " and a.product  = b.nsuk ";
		SQL += " and d.vcode = c.cod ";

		System.out.println("SQL = " +SQL);

		// A fresh Vector replaces the old list before the query runs. If the query fails part way
		// the list holds only some lines, so both callers set it to null on SQLException.
		mobj_DetailList = new Vector();
		Statement stmt =  null;
		ResultSet rset = null;

		try
		{
			// The connection comes from ConnectDB and is shared. Only the statement and result set
			// are closed in the finally block.
			stmt =  ConnectDB.getConnection().createStatement();
			stmt.executeQuery(SQL);
			rset =  stmt.getResultSet();
			
			while (rset.next())
			{
				DeliveryDocketDetail orderDetail = new DeliveryDocketDetail();
				// Each BigDecimal is built from a double and turned straight back into a double,
				// so the value passed on equals the column's double. Of the three price setters,
				// only setSellingPrice receives true as its second argument.
				orderDetail.setCostPrice(new BigDecimal(rset.getDouble("unit_cost")).doubleValue(), false);
				orderDetail.setQty(rset.getDouble("qty"));
				orderDetail.setDocumentNumber(rset.getInt("delivery_docket"));
				orderDetail.setLocation(rset.getInt("location"));
				orderDetail.setDocumentLine(rset.getInt("lin"));
				// product can be NULL in the row. Only a non-null value is trimmed and set as the
				// PLU.
				if(rset.getObject("product") != null)
				{
					orderDetail.setPLU(rset.getString("product").trim());
				}
				orderDetail.setProductType(rset.getInt("product_type"));
				orderDetail.setPLUDescription(rset.getString("PLUDesc").trim());
				orderDetail.setVatCode(rset.getInt("vcode"));
				orderDetail.setVatRate(new BigDecimal(rset.getDouble("vatRate")).doubleValue());
				orderDetail.setDiscPercent(new BigDecimal(rset.getDouble("discount")).doubleValue(), false);
				orderDetail.setSellingPrice(new BigDecimal(rset.getDouble("unit_sell")).doubleValue(), true);
				mobj_DetailList.add(orderDetail);
			}
		}
		catch(SQLException e)
		{
			throw e;
		}
		finally
		{
			DCSUtils.closeQuietly(rset, stmt);
		}
		rset = null;
		stmt = null;	
	}
	
	/**
	 * Returns details for this object.
	 */
	public List getDetailList()
	{
		// Queries only when the list is null, which happens after a failed load in the key
		// constructor. Otherwise the cached list is returned without a query. If the retry fails
		// too, null is returned.
		if(mobj_DetailList == null)
		{
			try{
				setDetailList();
			} catch(SQLException e){
				mobj_DetailList = null;
			}
		}
		return mobj_DetailList;
	}

	/**
	 * Codes 1, 2 and 3 map to Picked, Dispatched and Complete. Any other value, including 0, gives
	 * UNKNOWN. getComboModelStatus uses the same three codes and names.
	 */
	public static String getStatusDescription(int status) {
		String desc = "";
		switch(status) {
		case 1: desc = "Picked";
			break;
		case 2: desc = "Dispatched";
			break;
		case 3: desc = "Complete";
			break;
		default: desc = "UNKNOWN";
		}
		return desc;
	}
	
	/**
	 * Delegates to DBTable.update and rethrows its DCException unchanged. The detail list is not
	 * written here.
	 */
	public void update() throws DCException{
		try {
			super.update();
		} catch (DCException e) {
			throw e;
		}
	}
	
	/**
	 * Overwriting of insert. Needed to make sure serial number is 
	 * fetched and set in the Details.
	 */
	public void insert() throws DCException{
		// A header with no location, or a location of 0, returns without inserting anything and
		// without raising an exception.
		if(getColumn("location") == null || getInt("location") == 0) return;
		
		try {
			// The header and every detail go into one transaction. Any DCException rolls all of
			// them back and is rethrown.
			DBConnection.startTransaction();
			
			// nsuk is zeroed before the header insert and then set from getSerial, so each detail
			// below points at this header's new number.
			setInteger("nsuk", 0);
			super.insert();
			setInteger("nsuk", getSerial());

			for (int count = 0; count < mobj_DetailList.size(); count++)
			{
				DeliveryDocketDetail detail = new DeliveryDocketDetail();
				detail = (DeliveryDocketDetail) mobj_DetailList.get(count);
				detail.setInteger("lin", count + 1);
				detail.setInteger("location", getInt("location"));
				detail.setInteger("delivery_docket", getInt("nsuk"));
				detail.insert();
			}
			
			DBConnection.commit();
		} catch (DCException e) {
			DBConnection.rollback();
			throw e;
		}
	}
	
	/**
	 * Add a detail item to this object.
	 * 
	 * Not updated until insert / update called.
	 * 
	 * @param detail
	 */
	public void AddDetail(DeliveryDocketDetail detail)
	{
		// The detail goes to the end of the list, so insert gives it the next line number after
		// the existing ones.
		mobj_DetailList.add(detail);
	}
	
	/**
	 * This will tell you the number of detail records
	 *
	 */
	public int getDetailCount() 
	{
		// Counts the in-memory list, so details added with AddDetail but not yet inserted are
		// included.
		return mobj_DetailList.size(); 
	}

	/**
	 * Finds the customer by the composite key of depot and cust. It returns an empty string when
	 * cust or depot is missing, when depot is 0, or when no customer matches.
	 */
	public String getCustName(){
		if(getColumn("cust") == null ||
			getInt("depot") == 0 ||
			getColumn("depot") == null)
			return "";

		HashMap hm = new HashMap();
		hm.put("depot", getColumn("depot"));
		hm.put("cod", getString("cust"));
		
		try {
			Customer c = Customer.findbyPK(hm);
			return c.getNam();
		} catch (JDataNotFoundException e) {}
		
		return "";
	}

	/**
	 * Depot keys are passed as Short, so the int depot is cast to short for the lookup. A missing,
	 * zero or unmatched depot gives an empty string.
	 */
	public String getDepotDescription(){
		if(getColumn("depot") == null ||
			getInt("depot") == 0)
			return "";

		try {
			Depot d = Depot.findbyPK(new Short((short)getInt("depot")));
			
			return d.getDescr();
		} catch (JDataNotFoundException e) {}
		
		return "";
	}
	
	/**
	 * Adds up each detail's getDisplayTotalSellPriceExVat over the in-memory list, so unsaved
	 * details are counted too. An empty list gives 0.
	 */
	public double getTotalSPExVat()
	{
		DeliveryDocketDetail detail = null;
		double total = 0;
		for(int i=0; i<this.mobj_DetailList.size(); i++){
			detail = (DeliveryDocketDetail) mobj_DetailList.get(i);
			total = total + detail.getDisplayTotalSellPriceExVat();
			detail = null;
		}
		return total;
	}

	/**
	 * Deletes this docket's detail rows whose lin is not in keep, a comma-separated list. For
	 * example, keep "1,3" becomes lin not in ( ?, ? ) with 1 and 3 bound. A blank keep deletes
	 * every detail row whose delivery_docket equals nsuk.
	 */
	public void deleteInvalidDetails(String keep) throws SQLException {
		String SQL = "DELETE FROM ddoc_detail WHERE delivery_docket = ?";
		String[] lines = new String[0];
		if (keep.trim().length() > 0) {
			lines = keep.split(",");
			StringBuffer marks = new StringBuffer();
			for (int i = 0; i < lines.length; i++) {
				if (i > 0) marks.append(", ");
				marks.append("?");
			}
			SQL = SQL + " AND lin not in ( " + marks.toString() + ")";
		}
		PreparedStatement stmt =  null;
		ResultSet rset = null;

		try
		{
			stmt =  ConnectDB.getConnection().prepareStatement(SQL);
			// Parameter 1 is the docket number, so the kept line numbers are bound from parameter
			// 2 onward in the order given.
			stmt.setInt(1, getInt("nsuk"));
			for (int i = 0; i < lines.length; i++) {
				// Every entry is parsed before the delete runs, so a non-numeric entry such as "x"
				// stops the call with an SQLException and deletes nothing.
				stmt.setInt(i + 2, parseLine(lines[i]));
			}
			stmt.executeUpdate();
			rset =  stmt.getResultSet();
		}
		catch(SQLException e)
		{
			throw e;
		}
		finally
		{
			DCSUtils.closeQuietly(rset, stmt);
		}
		
		rset = null;
		stmt = null;
	}
	
	/**
	 * Trims and parses one entry. A NumberFormatException is turned into an SQLException that
	 * carries the entry's text, so callers of deleteInvalidDetails only have to handle
	 * SQLException.
	 */
	private static int parseLine(String line) throws SQLException {
		try {
			return Integer.parseInt(line.trim());
		} catch (NumberFormatException e) {
			throw new SQLException("Invalid line number: " + line);
		}
	}
	
	/**
	 * This method will return a combo box model
	 * for the status values. It expects Numeric
	 * returned values.
	 * 
	 * @return a DCSComboBoxModel
	 */
	public static DCSComboBoxModel getComboModelStatus()
	{
		// The vector holds the display names at combo indexes 0 to 2, and the map turns each index
		// into its status code. For example, index 1, Dispatched, gives status 2.
		HashMap map = new HashMap();
		Vector vector = new Vector();
		
		vector.add(0, "Picked");
		map.put(new Integer(0), new Integer(1));
		
		vector.add(1, "Dispatched");
		map.put(new Integer(1), new Integer(2));

		vector.add(2, "Complete");
		map.put(new Integer(2), new Integer(3));

		return new DCSComboBoxModel(vector, map);
	}

	/**
	 * This method will return the total for 
	 * a given delivery docket based on the sell price, including VAT.
	 * 
	 * @return a Double representing the total sell price.
	 * @throws SQLException
	 */
	public static Double getDeliveryDocketTotal(int deliveryDocketNumber) throws SQLException
	{
		// The query groups lines by VAT rate, so each row holds one rate's sum of unit_sell times
		// qty. Each sum is grossed up as sum * (1 + rate / 100) and added to the total. For
		// example, 100 at rate 23 plus 50 at rate 0 gives 123 + 50 = 173. A docket with no lines
		// gives 0.
		Double dDocketTotal = new Double(0);
		BigDecimal vatAmount = new BigDecimal(0);
		
		String SQL = "select sum( unit_sell * qty ),  v.rate ";
		SQL = SQL+ "from ddoc_detail dd, vat v "; 
		SQL = SQL+ "where dd.delivery_docket =  " +deliveryDocketNumber+"  ";
		SQL = SQL+ "and dd.vcode = v.cod ";
		SQL = SQL+ "group by rate";
		
		Statement stmt =  null;
		ResultSet rset = null;
		
		try{
			stmt =  ConnectDB.getConnection().createStatement();
			stmt.executeQuery(SQL);
			rset =  stmt.getResultSet();
			
			while(rset.next())
			{
				// Column 1 is the net sum for the rate held in column 2.
				vatAmount = new BigDecimal(rset.getDouble(1));
				dDocketTotal = new Double(dDocketTotal.doubleValue() + (vatAmount.doubleValue() * (1+ rset.getDouble(2)/100)));
			}
		}
		catch(SQLException e) {
			throw e;
		}
		finally {
			DCSUtils.closeQuietly(rset, stmt);
		}
		
		rset = null;
		stmt = null;
		
		return dDocketTotal;
		
	}
	
	/**
	 * Creates a delivery docket based on a sales order number.
	 * 
	 * @param int salesOrderNumber
	 * @param int userID
	 * @return int deliveryDocketNumber The number of the delivery docket created.
	 * @throws DCException
	 */
	public static int createDeliveryDocketFromSalesOrder(int salesOrderNumber, int userID) throws DCException
	{
		// Runs sorder_to_delivery and reads its first row. If column 1 is 1, the call failed and
		// column 2 holds the message. Otherwise column 3 is the new docket number. The method
		// returns 0 if no result set comes back. Any SQLException is wrapped in a DCException with
		// the STORE_PROCEDURE_ERROR code.
		PreparedStatement cStmt = null;
		ResultSet rset = null;
		int deliveryDocketNumber = 0;
		
		try
		{
			cStmt = ConnectDB.getConnection().prepareStatement
				("{call sorder_to_delivery(?,?)}");
			cStmt.setInt(1, salesOrderNumber);
			cStmt.setInt(2, userID);
	
			rset = cStmt.executeQuery();
			
			// Check for a result set and retrieve any messages.
			
			if(rset != null)
			{
				rset.next();
				// If first column has a 1 then an error has occurred.
				if(rset.getInt(1) == 1)
				{
					DCException storeException = new DCException
						(DCSError.STORE_PROCEDURE_ERROR.errorNumber(),
						DCSError.STORE_PROCEDURE_ERROR.errorText());
					
					storeException.setOriginalDescription(rset.getString(2));
					// This is thrown inside the try, but it is a DCException, so it passes the
					// SQLException handler and reaches the caller with the procedure's own
					// message.
					throw storeException;
				}
				
				deliveryDocketNumber = rset.getInt(3);
			}
		}
		catch(SQLException e)
		{
			DCException sqlException = new DCException
				(DCSError.STORE_PROCEDURE_ERROR.errorNumber(),
				DCSError.STORE_PROCEDURE_ERROR.errorText());
				
			sqlException.setOriginalDescription
				("Execution of stored procedure 'sorder_to_delivery' failed.\n"+e.getMessage());
			throw sqlException;
		}
		finally
		{
			DCSUtils.closeQuietly(rset, cStmt);
		}
		
		cStmt = null;
		rset = null;
		
		return deliveryDocketNumber;
	}

	/**
	 * Creates a contract based on a delivery docket number.
	 * 
	 * @param int docketNumber
	 * @param int contractType
	 * @param int poNumber
	 * @param int userID
	 * @return int contractNumber The number of the contract created.
	 * @throws DCException
	 */
	public static int createContractFromDeliveryDocket(int docketNumber, int contractType, int poNumber, int userID) throws DCException
	{
		// Follows the same result-row protocol as createDeliveryDocketFromSalesOrder, calling
		// ddoc_to_contract instead. Column 3 carries the new contract number, and 0 is returned
		// when no result set comes back.
		PreparedStatement cStmt = null;
		ResultSet rset = null;
		int contractNumber = 0;
		
		try
		{
			cStmt = ConnectDB.getConnection().prepareStatement
				("{call ddoc_to_contract(?,?,?,?)}");
			cStmt.setInt(1, docketNumber);
			cStmt.setInt(2, contractType);
			cStmt.setInt(3, poNumber);
			cStmt.setInt(4, userID);

			rset = cStmt.executeQuery();

			// Check for a result set and retrieve any messages.

			if(rset != null)
			{
				rset.next();
				// If first column has a 1 then an error has occurred.
				if(rset.getInt(1) == 1)
				{
					DCException storeException = new DCException
						(DCSError.STORE_PROCEDURE_ERROR.errorNumber(),
						DCSError.STORE_PROCEDURE_ERROR.errorText());
					
					storeException.setOriginalDescription(rset.getString(2));
					throw storeException;
				}
				
				contractNumber = rset.getInt(3);
			}
		}
		catch(SQLException e)
		{
			DCException sqlException = new DCException
				(DCSError.STORE_PROCEDURE_ERROR.errorNumber(),
				DCSError.STORE_PROCEDURE_ERROR.errorText());
				
			sqlException.setOriginalDescription
				("Execution of stored procedure 'ddoc_to_contract' failed.\n"+e.getMessage());
			throw sqlException;
		}
		finally
		{
			DCSUtils.closeQuietly(rset, cStmt);
		}

		cStmt = null;
		rset = null;

		return contractNumber;
	}


	/**
	 * Queue a contract print job.
	 * 
	 * @param int contractNumber
	 * @param int printNumber
	 * @param int userID
	 * @throws DCException
	 */
	public static void queueContractToPrint(int contractNumber, int printNumber, int userID) throws DCException
	{
		// Runs queue_contract and checks only the status in column 1. A 1 there raises a
		// DCException with the message from column 2, and otherwise the method returns nothing.
		PreparedStatement cStmt = null;
		ResultSet rset = null;
		
		try
		{
			cStmt = ConnectDB.getConnection().prepareStatement
				("{call queue_contract(?,?,?)}");
			cStmt.setInt(1, contractNumber);
			cStmt.setInt(2, printNumber);
			cStmt.setInt(3, userID);
	
			rset = cStmt.executeQuery();

			// Check for a result set and retrieve any messages.

			if(rset != null)
			{
				rset.next();
				// If first column has a 1 then an error has occurred.
				if(rset.getInt(1) == 1)
				{
					DCException storeException = new DCException
						(DCSError.STORE_PROCEDURE_ERROR.errorNumber(),
						DCSError.STORE_PROCEDURE_ERROR.errorText());
					
					storeException.setOriginalDescription(rset.getString(2));
					throw storeException;
				}
			}
		}
		catch(SQLException e)
		{
			DCException sqlException = new DCException
				(DCSError.STORE_PROCEDURE_ERROR.errorNumber(),
				DCSError.STORE_PROCEDURE_ERROR.errorText());
				
			sqlException.setOriginalDescription
				("Execution of stored procedure 'queue_contract' failed.\n"+e.getMessage());
			throw sqlException;
		}
		finally
		{
			DCSUtils.closeQuietly(rset, cStmt);
		}
		cStmt = null;
		rset = null;
	}
	
	/**
	 * Deletes the delivery docket and all related records by handling the database commits/rollbacks.
	 * 
	 * @param int deliveryDocketNumber
	 * @throws DCException
	 */
	public static void delete(int deliveryDocketNumber) throws DCException
	{
		// If the caller already has a transaction open, the deletes run inside it. Otherwise this
		// method opens its own, and it commits only that one.
		boolean transactionStarted = false;
		
		// If not currently in a transaction start a new one.
		if(!ConnectDB.isInTransaction()){
			try{
				ConnectDB.startTransaction();
				transactionStarted = true;
			}
			catch(DCException e){
				e.setOriginalDescription("Error Deleting Delivery Docket.\n"+
							"Attempt to Start a Transaction Failed.\n"+
							e.getOriginalDescription());
				throw e;
			}
		}
		
		String SQL1 = "DELETE FROM ddso_xref where delivery_docket = ";
		SQL1 = SQL1 + new Integer(deliveryDocketNumber).toString();

		String SQL2 = "DELETE FROM ddoc_detail where delivery_docket = ";
		SQL2 = SQL2 + new Integer(deliveryDocketNumber).toString();

		String SQL3 = "DELETE FROM ddoc_head where nsuk = ";
		SQL3 = SQL3 + new Integer(deliveryDocketNumber).toString();
		
		Statement stmt =  null;
		
		try {
			stmt = ConnectDB.getConnection().createStatement();
			// Rows are deleted in this order so that the ddso_xref and ddoc_detail rows for the
			// docket go before the ddoc_head row itself.
			stmt.executeUpdate(SQL1);
			stmt.executeUpdate(SQL2);
			stmt.executeUpdate(SQL3);
			stmt.close();
			
			stmt = null;
			
			if(transactionStarted)
				ConnectDB.commit();
			
		} catch (SQLException e) {
			// The rollback is attempted only when this method opened the transaction, and a failed
			// rollback is ignored here.
			DCException sqlException = new DCException
				(DCSError.STORE_PROCEDURE_ERROR.errorNumber(),
				DCSError.STORE_PROCEDURE_ERROR.errorText());
			sqlException.setOriginalDescription("Error deleting Delivery Docket\n"+e.getMessage());
			if(transactionStarted)
				try { ConnectDB.rollback(); } catch(DCException re) {}
			throw sqlException;
		} catch (DCException e) {
			e.setOriginalDescription("Error Committing Deletion of Delivery Docket.\n"+
							e.getOriginalDescription());

			try
			{
				ConnectDB.rollback();
			}
			catch(DCException re)
			{
				e.setOriginalDescription(e.getOriginalDescription() +"\n"+
							"Attempt to Rollback Transaction Failed.\n"+
							re.getOriginalDescription());
			}
			
			throw e;
		}
		finally
		{
			// On success stmt has already been closed and set to null, so this only closes it when
			// an exception skipped that step.
			DCSUtils.closeQuietly(null, stmt);
		}
	}

	/**
	 * This method will adjust the relevant sales order details
	 * and sales order header status.
	 * @throws DCException
	 */
	public void updateSalesOrderDetails() throws DCException
	{
		// For each detail line, qty is added to qty_delivered on the so_detail row named by
		// order_detail. The order of the last line read is then checked, and if nothing is left
		// outstanding, its so_head status is set to 1.
		String SQL = "SELECT order_detail, qty FROM   ddoc_detail ";
		SQL = SQL + "WHERE  delivery_docket = ";
		SQL = SQL + getString("nsuk");

		String lastOne = "";
		
		Connection conn = null;
		Statement stmt =  null;
		Statement update = null;
		ResultSet rset = null;

		try
		{
			conn = ConnectDB.getConnection();
			stmt =  conn.createStatement();
			// The updates use a second statement, because executing on stmt would close the result
			// set still being read.
			update = conn.createStatement();
			
			stmt.executeQuery(SQL);
			rset =  stmt.getResultSet();
			
			while (rset.next())
			{
				String sold = "UPDATE so_detail ";
				sold = sold + "SET qty_delivered = qty_delivered + ";
				sold = sold + rset.getString(2);
				sold = sold + " WHERE nsuk = ";
				sold = sold + rset.getString(1);
				
				// Rows whose order_detail is 0 or less are skipped but still recorded as lastOne.
				// If such a row is read last, the status check below is skipped.
				if(new Integer(rset.getString(1)).intValue() > 0)
					update.executeUpdate(sold);
				
				lastOne = rset.getString(1);
			}
			
			if(lastOne.length() > 0 && new Integer(lastOne).intValue() > 0)
			{
				// Get the order number to use for the status update.
				HashMap hashMap = new HashMap();
				hashMap.put("nsuk", lastOne);
				// The SalesOrderDetail is built from its nsuk key to read order_number.
				SalesOrderDetail orderDetail = new SalesOrderDetail(hashMap);
				
				// Determine if this was the last of the shipment.
				SQL = "SELECT SUM( qty - qty_delivered ) FROM   so_detail ";
				SQL = SQL + "WHERE  order_number = ";
				SQL = SQL + orderDetail.getString("order_number");
				
				stmt.executeQuery(SQL);
				rset =  stmt.getResultSet();
			
				while (rset.next())
				{
					// The sum covers the whole order. For example, one line with 10 ordered and 10
					// delivered plus another with 5 and 5 sums to 0, so the status becomes 1. If 2
					// are still outstanding, the status is left unchanged.
					if(rset.getDouble(1) <= 0.0)
					{
						// Nothing left to deliver: set the order header status to 1.
						String defaultStatus = "UPDATE so_head SET status = 1 ";
						defaultStatus = defaultStatus + "WHERE nsuk = ";
						defaultStatus = defaultStatus + orderDetail.getString("order_number");
						
						update.executeUpdate(defaultStatus);
					}
				}
			}
		} catch (SQLException e) {
			// Every SQLException here is reported with the GENERAL_RESULTSET_NEXT code and the
			// driver's message.
			DCException ex = new DCException(DCSError.GENERAL_RESULTSET_NEXT.errorNumber(), DCSError.GENERAL_RESULTSET_NEXT.errorText());
			ex.setOriginalDescription("Error Updating Sales Order Details\n"+e.getMessage());
			throw ex;
		}
		finally
		{
			DCSUtils.closeQuietly(rset, stmt);
			DCSUtils.closeQuietly(null, update);
		}
		
		rset = null;
		stmt = null;
		update = null;
		conn = null;	
	}
	// Constructors
	
	private final void initDetailList()
	{
		// Gives an empty list, so AddDetail and getDetailCount work before any load.
		mobj_DetailList = new Vector();
	}

	/**
	 * A new docket starts with no details and with dat set from DCSUtils.getDate.
	 */
	public DeliveryDocketHeader(){
		initDetailList();
		setDefaults();
	}
	
	/**
	 * The DBTable constructor runs first with the keys. The detail query then filters on this
	 * record's location and nsuk. A failed load leaves the list null, and getDetailList retries it
	 * later.
	 */
	public DeliveryDocketHeader(HashMap keys) throws DCException{
		super(keys);
		initDetailList();
		
		try
		{
			setDetailList();
		} catch(SQLException e){
			mobj_DetailList = null;
		}
	}

}
