package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.stock.StockLocationDB;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSListModel;
import ie.galrirel.common.DCSTableModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * This <code>Depot</code> represents domain objects.
 */
public class Depot implements BusinessObject {
	// -----    private Members --------------

	private static EntityTable thisTable;
	private JDataRow myRow;


	private final void initialise() {

	}


	/** Locates an Object by it primary key.
	@return	an instance of this class
	*/
	public final static Depot findbyPK( Short cod )	{
		// Loading goes through the shared table, whose cache level is set in the static block.
		return (Depot)thisTable.loadbyPK( cod );
	}

	public static Depot findbyHashMap( HashMap hm, String sortcols ) {
		return (Depot)thisTable.loadbyHashMap(hm, sortcols );
	}

	/** Performs a setDeleted on the row. The changes take affect when the save method is called and unsuccessful
	if the row is cannot be deleted because of referential integity constraints.
	This general method can throw Null pointer exception */ 
	public final void setDeleted() {

		myRow.setDeleted();
	}

	/**  Reverses the changes made by the setDeleted method */
	public final void unDelete() {
		myRow.unDelete();
	}

	/**  Returns a boolean giving the state of the row */
	public final boolean isDeleted() {
		return myRow.isDeleted();
	}

	/** Sets the row attribute. */
	public void setRow(JDataRow row) {
		myRow = row;
	}

	/** Returns the row attribute.*/
	public JDataRow getRow() {
		return myRow;
	}

	/** Returns the EntityTable attribute.*/
	public static EntityTable getET() {
		return thisTable;
	}

	/** Returns a boolean giving the result of the equals method for the JDataRow.*/
	public boolean equals(Object obj) {
		// Equality is delegated to the row, so whether a Depot equals another Depot or a row
		// depends on JDataRow.equals.
		return myRow.equals(obj);
	}

	/** This reverses changes made to the row since the last save point.*/
	public void revert() {
		myRow.revert();
	}

	/**
	 * cancel the persistence of an object
	 * will delete it if it hasn't been persisted yet
	 * and 
	 * will revert if the db already has the row
	 */
	public final void cancel()	{
		// A row that has never been saved is marked deleted so it is not persisted; a row already
		// in the database is reverted to its last save point.
		if ( isInCreation() )
			setDeleted();
		else {
			revert();
		}
	}

	/**
	* This is used by a reference object to save an object to the
	* the snapshot of the parent object.
	*/
	public final void virtualSave()	throws JDataUserException {
		// Marks the row as no longer in creation and takes a snapshot without writing to the
		// database, so a later cancel reverts to this state instead of deleting the row.
		readyToSave();	
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
	/**  Returns the column value as a short type */
	public final short getCod() {
		return myRow.getshort("cod");
	}

	/**  Sets the column value as a short type */
	public final void setCod( short val ) {
		myRow.setshort("cod", val);
	}

	/**  Sets the column value as a Short type */
	public final void setCod( Short val ) {
		myRow.setShort("cod", val);
	}

	/**  Return true if the column value is null */
	public final boolean isnullCod() {
		// A column with no value reads as null here, while the primitive getters return a number
		// for the same column, so this check is the way to tell an unset cod from a set one.
		if ( myRow.getColumnValue("cod") == null  )
			return true;
		else
			return false;
	}
	
	
	/**  Returns the column value as a String type */
	public final String getPhone() {
		return myRow.getString("phone");
	}

	/**  Sets the column value as a String type */
	public final void setPhone( String val ) {
		myRow.setString("phone", val);
	}


	/**  Return true if the column value is null */
	public final boolean isnullPhone() {
		if ( myRow.getColumnValue("phone") == null  )
			return true;
		else
			return false;
	}
	
	
	/**  Returns the column value as a int type */
	public final int getDeliveryNo() {
		return myRow.getInt("delivery_no");
	}

	/**  Sets the column value as a int type */
	public final void setDeliveryNo( int val ) {
		myRow.setInt("delivery_no", val);
	}

	/**  Sets the column value as a Integer type */
	public final void setDeliveryNo( Integer val ) {
		myRow.setInteger("delivery_no", val);
	}

	/**  Return true if the column value is null */
	public final boolean isnullDeliveryNo() {
		if ( myRow.getColumnValue("delivery_no") == null  )
			return true;
		else
			return false;
	}
	
	
	/**  Returns the column value as a int type */
	public final int getReturnNo() {
		return myRow.getInt("return_no");
	}

	/**  Sets the column value as a int type */
	public final void setReturnNo( int val ) {
		myRow.setInt("return_no", val);
	}

	/**  Sets the column value as a Integer type */
	public final void setReturnNo( Integer val ) {
		myRow.setInteger("return_no", val);
	}

	/**  Return true if the column value is null */
	public final boolean isnullReturnNo() {
		if ( myRow.getColumnValue("return_no") == null  )
			return true;
		else
			return false;
	}
	
	
	/**  Returns the column value as a String type */
	public final String getAdd2() {
		return myRow.getString("add2");
	}

	/**  Sets the column value as a String type */
	public final void setAdd2( String val ) {
		myRow.setString("add2", val);
	}


	/**  Return true if the column value is null */
	public final boolean isnullAdd2() {
		if ( myRow.getColumnValue("add2") == null  )
			return true;
		else
			return false;
	}
	
	
	/**  Returns the column value as a int type */
	public final int getExchangeNo() {
		return myRow.getInt("exchange_no");
	}

	/**  Sets the column value as a int type */
	public final void setExchangeNo( int val ) {
		myRow.setInt("exchange_no", val);
	}

	/**  Sets the column value as a Integer type */
	public final void setExchangeNo( Integer val ) {
		myRow.setInteger("exchange_no", val);
	}

	/**  Return true if the column value is null */
	public final boolean isnullExchangeNo() {
		if ( myRow.getColumnValue("exchange_no") == null  )
			return true;
		else
			return false;
	}
	
	
	/**  Returns the column value as a String type */
	public final String getDefaultCash() {
		return myRow.getString("default_cash");
	}

	/**  Sets the column value as a String type */
	public final void setDefaultCash( String val ) {
		myRow.setString("default_cash", val);
	}


	/**  Return true if the column value is null */
	public final boolean isnullDefaultCash() {
		if ( myRow.getColumnValue("default_cash") == null  )
			return true;
		else
			return false;
	}
	
	
	/**  Returns the column value as a String type */
	public final String getFax() {
		return myRow.getString("fax");
	}

	/**  Sets the column value as a String type */
	public final void setFax( String val ) {
		myRow.setString("fax", val);
	}


	/**  Return true if the column value is null */
	public final boolean isnullFax() {
		if ( myRow.getColumnValue("fax") == null  )
			return true;
		else
			return false;
	}
	
	
	/**  Returns the column value as a int type */
	public final int getCashInvoiceNo() {
		return myRow.getInt("cash_invoice_no");
	}

	/**  Sets the column value as a int type */
	public final void setCashInvoiceNo( int val ) {
		myRow.setInt("cash_invoice_no", val);
	}

	/**  Sets the column value as a Integer type */
	public final void setCashInvoiceNo( Integer val ) {
		myRow.setInteger("cash_invoice_no", val);
	}

	/**  Return true if the column value is null */
	public final boolean isnullCashInvoiceNo() {
		if ( myRow.getColumnValue("cash_invoice_no") == null  )
			return true;
		else
			return false;
	}
	
	
	/**  Returns the column value as a String type */
	public final String getDevName() {
		return myRow.getString("dev_name");
	}

	/**  Sets the column value as a String type */
	public final void setDevName( String val ) {
		myRow.setString("dev_name", val);
	}


	/**  Return true if the column value is null */
	public final boolean isnullDevName() {
		if ( myRow.getColumnValue("dev_name") == null  )
			return true;
		else
			return false;
	}
	
	
	/**  Returns the column value as a String type */
	public final String getAdd1() {
		return myRow.getString("add1");
	}

	/**  Sets the column value as a String type */
	public final void setAdd1( String val ) {
		myRow.setString("add1", val);
	}


	/**  Return true if the column value is null */
	public final boolean isnullAdd1() {
		if ( myRow.getColumnValue("add1") == null  )
			return true;
		else
			return false;
	}
	
	
	/**  Returns the column value as a String type */
	public final String getRemoteMachine() {
		return myRow.getString("remote_machine");
	}

	/**  Sets the column value as a String type */
	public final void setRemoteMachine( String val ) {
		myRow.setString("remote_machine", val);
	}


	/**  Return true if the column value is null */
	public final boolean isnullRemoteMachine() {
		if ( myRow.getColumnValue("remote_machine") == null  )
			return true;
		else
			return false;
	}
	
	
	/**  Returns the column value as a int type */
	public final int getContractNo() {
		return myRow.getInt("contract_no");
	}

	/**  Sets the column value as a int type */
	public final void setContractNo( int val ) {
		myRow.setInt("contract_no", val);
	}

	/**  Sets the column value as a Integer type */
	public final void setContractNo( Integer val ) {
		myRow.setInteger("contract_no", val);
	}

	/**  Return true if the column value is null */
	public final boolean isnullContractNo() {
		if ( myRow.getColumnValue("contract_no") == null  )
			return true;
		else
			return false;
	}
	
	
	/**  Returns the column value as a short type */
	public final short getFromSeq() {
		return myRow.getshort("from_seq");
	}

	/**  Sets the column value as a short type */
	public final void setFromSeq( short val ) {
		myRow.setshort("from_seq", val);
	}

	/**  Sets the column value as a Short type */
	public final void setFromSeq( Short val ) {
		myRow.setShort("from_seq", val);
	}

	/**  Return true if the column value is null */
	public final boolean isnullFromSeq() {
		if ( myRow.getColumnValue("from_seq") == null  )
			return true;
		else
			return false;
	}
	
	
	/**  Returns the column value as a int type */
	public final int getTransferNo() {
		return myRow.getInt("transfer_no");
	}

	/**  Sets the column value as a int type */
	public final void setTransferNo( int val ) {
		myRow.setInt("transfer_no", val);
	}

	/**  Sets the column value as a Integer type */
	public final void setTransferNo( Integer val ) {
		myRow.setInteger("transfer_no", val);
	}

	/**  Return true if the column value is null */
	public final boolean isnullTransferNo() {
		if ( myRow.getColumnValue("transfer_no") == null  )
			return true;
		else
			return false;
	}
	
	
	/**  Returns the column value as a short type */
	public final short getAcdepot() {
		return myRow.getshort("acdepot");
	}

	/**  Sets the column value as a short type */
	public final void setAcdepot( short val ) {
		myRow.setshort("acdepot", val);
	}

	/**  Sets the column value as a Short type */
	public final void setAcdepot( Short val ) {
		myRow.setShort("acdepot", val);
	}

	/**  Return true if the column value is null */
	public final boolean isnullAcdepot() {
		if ( myRow.getColumnValue("acdepot") == null  )
			return true;
		else
			return false;
	}
	
	
	/**  Returns the column value as a String type */
	public final String getCostCentre() {
		return myRow.getString("cost_centre");
	}

	/**  Sets the column value as a String type */
	public final void setCostCentre( String val ) {
		myRow.setString("cost_centre", val);
	}


	/**  Return true if the column value is null */
	public final boolean isnullCostCentre() {
		if ( myRow.getColumnValue("cost_centre") == null  )
			return true;
		else
			return false;
	}
	
	
	/**  Returns the column value as a String type */
	public final String getRemote() {
		return myRow.getString("remote");
	}

	/**  Sets the column value as a String type */
	public final void setRemote( String val ) {
		myRow.setString("remote", val);
	}


	/**  Return true if the column value is null */
	public final boolean isnullRemote() {
		if ( myRow.getColumnValue("remote") == null  )
			return true;
		else
			return false;
	}
	
	
	/**  Returns the column value as a int type */
	public final int getInvoiceNo() {
		return myRow.getInt("invoice_no");
	}

	/**  Sets the column value as a int type */
	public final void setInvoiceNo( int val ) {
		myRow.setInt("invoice_no", val);
	}

	/**  Sets the column value as a Integer type */
	public final void setInvoiceNo( Integer val ) {
		myRow.setInteger("invoice_no", val);
	}

	/**  Return true if the column value is null */
	public final boolean isnullInvoiceNo() {
		if ( myRow.getColumnValue("invoice_no") == null  )
			return true;
		else
			return false;
	}
	
	
	/**  Returns the column value as a int type */
	public final int getCrnoteNo() {
		return myRow.getInt("crnote_no");
	}

	/**  Sets the column value as a int type */
	public final void setCrnoteNo( int val ) {
		myRow.setInt("crnote_no", val);
	}

	/**  Sets the column value as a Integer type */
	public final void setCrnoteNo( Integer val ) {
		myRow.setInteger("crnote_no", val);
	}

	/**  Return true if the column value is null */
	public final boolean isnullCrnoteNo() {
		if ( myRow.getColumnValue("crnote_no") == null  )
			return true;
		else
			return false;
	}
	
	
	/**  Returns the column value as a String type */
	public final String getDescr() {
		return myRow.getString("descr");
	}

	/**  Sets the column value as a String type */
	public final void setDescr( String val ) {
		myRow.setString("descr", val);
	}


	/**  Return true if the column value is null */
	public final boolean isnullDescr() {
		if ( myRow.getColumnValue("descr") == null  )
			return true;
		else
			return false;
	}
	
	
	/**  Returns the column value as a String type */
	public final String getAdd4() {
		return myRow.getString("add4");
	}

	/**  Sets the column value as a String type */
	public final void setAdd4( String val ) {
		myRow.setString("add4", val);
	}


	/**  Return true if the column value is null */
	public final boolean isnullAdd4() {
		if ( myRow.getColumnValue("add4") == null  )
			return true;
		else
			return false;
	}
	
	
	/**  Returns the column value as a String type */
	public final String getUnloadInfo() {
		return myRow.getString("unload_info");
	}

	/**  Sets the column value as a String type */
	public final void setUnloadInfo( String val ) {
		myRow.setString("unload_info", val);
	}


	/**  Return true if the column value is null */
	public final boolean isnullUnloadInfo() {
		if ( myRow.getColumnValue("unload_info") == null  )
			return true;
		else
			return false;
	}
	
	
	/**  Returns the column value as a String type */
	public final String getRemotePrefix() {
		return myRow.getString("remote_prefix");
	}

	/**  Sets the column value as a String type */
	public final void setRemotePrefix( String val ) {
		myRow.setString("remote_prefix", val);
	}


	/**  Return true if the column value is null */
	public final boolean isnullRemotePrefix() {
		if ( myRow.getColumnValue("remote_prefix") == null  )
			return true;
		else
			return false;
	}
	
	
	/**  Returns the column value as a String type */
	public final String getInvoicePrefix() {
		return myRow.getString("invoice_prefix");
	}

	/**  Sets the column value as a String type */
	public final void setInvoicePrefix( String val ) {
		myRow.setString("invoice_prefix", val);
	}


	/**  Return true if the column value is null */
	public final boolean isnullInvoicePrefix() {
		if ( myRow.getColumnValue("invoice_prefix") == null  )
			return true;
		else
			return false;
	}
	
	
	/**  Returns the column value as a short type */
	public final short getToSeq() {
		return myRow.getshort("to_seq");
	}

	/**  Sets the column value as a short type */
	public final void setToSeq( short val ) {
		myRow.setshort("to_seq", val);
	}

	/**  Sets the column value as a Short type */
	public final void setToSeq( Short val ) {
		myRow.setShort("to_seq", val);
	}

	/**  Return true if the column value is null */
	public final boolean isnullToSeq() {
		if ( myRow.getColumnValue("to_seq") == null  )
			return true;
		else
			return false;
	}
	
	
	/**  Returns the column value as a String type */
	public final String getAdd3() {
		return myRow.getString("add3");
	}

	/**  Sets the column value as a String type */
	public final void setAdd3( String val ) {
		myRow.setString("add3", val);
	}


	/**  Return true if the column value is null */
	public final boolean isnullAdd3() {
		if ( myRow.getColumnValue("add3") == null  )
			return true;
		else
			return false;
	}
	
	
	/**  Returns the column value as a int type */
	public final int getAdjustmentNo() {
		return myRow.getInt("adjustment_no");
	}

	/**  Sets the column value as a int type */
	public final void setAdjustmentNo( int val ) {
		myRow.setInt("adjustment_no", val);
	}

	/**  Sets the column value as a Integer type */
	public final void setAdjustmentNo( Integer val ) {
		myRow.setInteger("adjustment_no", val);
	}

	/**  Return true if the column value is null */
	public final boolean isnullAdjustmentNo() {
		if ( myRow.getColumnValue("adjustment_no") == null  )
			return true;
		else
			return false;
	}
	
	
	
	/** Whether the JDataRow is in creation.*/
	public final boolean isInCreation() {
		return myRow.isInCreation();
	}

	/** Whether the JDataRow is persistent.*/
	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	private final void readyToSave() throws JDataUserException {
	}

	/** Saves this object, first assigning the next cod to a new row that has none.
	The semantics are based on the JDataRow class.*/
	public final void save() throws JDataUserException {
		readyToSave();
		// A cod is assigned only to a row that is not yet persistent and has no cod, so an
		// existing row or one given an explicit cod keeps its key.
		if ( !isPersistent() && isnullCod()) {
			// The next cod is computed as an int and narrowed to short here, so a value past the
			// short range wraps rather than failing.
			this.setCod( (short)getNextCod() );
		}
		myRow.save();
	}

	/** Returns the toString method for the JDataRow.*/
	public String toString() {
		return myRow.toString();
	}

	/** Returns the comboBox model for the EntityTable.*/
	public static DCSComboBoxModel getCBM() {
		// The combo model shows descriptions and is built from the shared table for all depots.
		return thisTable.getComboModel("descr", true);
	}
	
	/*
	 * Get next cod in sequence
	 * Cod is declared as a short but is returned as an int
	 */
	public final static int getNextCod(){

		int count = 1;
		// The next cod is one more than the current maximum; with cods 1, 2 and 7 in the table the
		// result is 8.
		String sqlQuery = "SELECT Max(cod) FROM depot";
		
		ResultSet rsltSet = Helper.executeQuery(sqlQuery);
		try {
			// The aggregate query returns one row; if the table is empty, Max is SQL NULL, getInt
			// reads it as 0 and the result is 1, the same as the starting value.
			if (rsltSet.next()) {
				count = rsltSet.getInt(1)+1;
			}
		}
		catch (SQLException e) {
			// SQL failures become unchecked so callers such as save need no SQLException handling;
			// the original exception is not attached.
			throw new RuntimeException("SQL Error getting next cod");
		}
		return count;
	}

	public static String getDescription(Short s) {

		Depot thisDepot = null;
	
			// findbyPK is used directly and its result dereferenced, so a cod with no depot does
			// not return null here.
			thisDepot = Depot.findbyPK(s);
	
		return thisDepot.getDescr();

	}
	
	public DCSTableModel getStockLocationTableModel(){
		// Stock locations are looked up by this depot's cod, so the cod must be set before this is
		// called.
		return StockLocationDB.getTableModel( this.getCod() );
	}
	
	/*
	 * Execute : String sql selecting the cod of Depots
	 * returns List of the Depots found
	 */
	public static java.util.List LoadList(String strSql) throws java.sql.SQLException	{	
		
		java.util.List c = new java.util.Vector();
		java.sql.ResultSet rsltSet = null;
		String sqlQuery = strSql;		

		try {
			rsltSet = Helper.executeQuery(sqlQuery);
			while ( rsltSet.next() ) {
				try{
					// Each selected cod is loaded through findbyPK, so the query must return a
					// column named cod; each found row becomes a full Depot object.
					c.add( Depot.findbyPK( new Short( rsltSet.getShort("cod") ) ) );
				} catch (JDataNotFoundException e) { /* no depot for this cod; the row is skipped */ }
			}
			// The returned list holds one Depot per found row, in the order the query returned
			// them.
			return c;
		}
		catch (java.sql.SQLException e)	{
			throw e;
		}			
	}

	public static DCSListModel getListModel()
	{
		DCSListModel m = new DCSListModel();	

		int cnt = 0;

		java.sql.ResultSet rs_ = null;
		String sqlQuery = new String("select cod, descr from depot order by descr");		

		try {
			rs_ = ie.galrirel.JData.Helper.executeQuery(sqlQuery);
			// Entries are added in the query's descr order with a running index, and each
			// description is paired with its cod boxed as an Integer.
			while ( rs_.next() ) 
			{
				Object o = new java.util.HashMap();
				m.add(cnt,rs_.getString(2),new Integer(rs_.getInt(1)));
				++cnt;
			}
		}
		catch (java.sql.SQLException e)
		{
	 		// A SQL failure is printed and whatever entries were read so far are returned, so
	 		// callers may get a partial or empty model rather than an exception.
	 		System.out.println(e.getMessage());
		}

		return m;
	}

	/** Locates an Object by it primary key.
	@return	an instance of this class
	*/
	public static Depot findbyPK( short cod )	{
		// Boxes the primitive key so both overloads share one lookup path.
		return findbyPK( new Short(cod) );
	}
	/*
	 * Increments, saves and returns the contract number for the Depot given
	 */
	public static int getNextContractNumber(short depot){
		// The counter is read, incremented and saved in separate steps, so two callers working on
		// the same depot at once can read the same value and hand out the same number.
		Depot dfound = Depot.findbyPK(depot);
		
		// For a depot whose contract_no is 41, this returns 42 and stores 42, so the stored value
		// is always the last number issued.
		int contNum = dfound.getContractNo();
		
		contNum ++;
		
		dfound.setContractNo(contNum);
		
		try{
			dfound.save();
		} catch( ie.galrirel.JData.JDataUserException e ) {
			// A failed save is rethrown unchecked, so no number is returned unless the incremented
			// value was saved.
			throw new ie.galrirel.JData.JDataRuntimeException("Error getting next contract", e);
		}
		
		return contNum;
	}

	/*
	 * Increments, saves and returns the invoice number for the Depot given
	 */
	public static int getNextInvoiceNumber(short depot){
		// Same read, increment and save sequence as getNextContractNumber, applied to invoice_no;
		// the same race between concurrent callers applies.
		Depot dfound = Depot.findbyPK(depot);
		
		int invNum = dfound.getInvoiceNo();
		
		invNum ++;
		
		dfound.setInvoiceNo(invNum);
		
		try{
			dfound.save();
		} catch( ie.galrirel.JData.JDataUserException e ) {
			// Only a saved invoice number is returned; a failed save stops the call before the
			// value is handed out.
			throw new ie.galrirel.JData.JDataRuntimeException("Error getting next contract", e);
		}
		
		return invNum;
	}

	public static String getDepotCostCentre( short cod ){
		// The depot is assumed to exist; the cost centre comes straight from the loaded row.
		return Depot.findbyPK(cod).getCostCentre();
	}

	public Depot() {
		// The row is cleared first and then replaced by a fresh row on the shared table, flagged
		// as in creation so that save assigns a cod and cancel deletes it.
		clearRow();
		myRow = new JDataRow( thisTable );
		myRow.setInCreation( true );
		initialise();
	}

	/**
	 * Wraps an existing row as it is; its creation state is whatever the row already holds.
	 */
	public Depot( JDataRow r) {
		clearRow();
		myRow = r;
	}

	private final void clearRow() {
		myRow = null;
	}

	static {
		
		String[] keys = { "cod" };
		// The array class name is resolved and then unwrapped to its component type because the
		// flag is false, so the table is bound to Depot itself; this static block runs before any
		// constructor, so thisTable is set before a new Depot builds its row from it.
		thisTable = new EntityTable("depot", classForName("[Lie.galrirel.accounts.common.Depot;", false), keys);
		{ thisTable.setCacheLevel(1); }

	}

	/**
	 * Resolves a class by name; when cond is false the component type is returned, so an array
	 * descriptor yields its element class. A missing class surfaces as NoClassDefFoundError
	 * instead of a checked exception.
	 */
	static Class classForName(String s, boolean cond) {
		try {
			Class c = Class.forName(s);
			if(!cond)
				c = c.getComponentType();
			return c;
		}
		catch(ClassNotFoundException _ex) {
			String s1 = _ex.getMessage();
			throw new NoClassDefFoundError(s1);
		}
	}
}
