/*
 * Holds one so_head row (through DBTable) together with its SalesOrderDetail lines, which are read
 * by joining so_detail with product_type, product and vat. The key-map constructor loads the row,
 * takes its note number and loads the detail list; insert then numbers a new order, writes the
 * note, the header and each detail inside one transaction. update, insert, deleteAll and
 * deleteSalesOrder share the note fields and the detail list held by each instance. The static
 * helpers run SQL for screens: header lists, table and combo models, order totals, delivered
 * quantities, quotation conversion and delivery docket lookup.
 */
package ie.galrirel.quotations;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * SalesOrderHeader
 * <br>A sales order header together with its detail lines.
 */

public class SalesOrderHeader extends DBTable {
  
  	/**
  	 * Codes stored in the status column; getStatusDescription and getComboModelStatus give the
  	 * same two labels for 0 and 1.
  	 */
  	public static int NOT_COMPLETE	= 0;
  	public static int COMPLETE		= 1;
  	
  	/**
  	 * Set to an empty Vector by initFields and replaced by setDetailList, but left null when that
  	 * load fails; AddDetail, getDetailCount, getTotalSPExVat and insert use it without a null
  	 * check.
  	 */
  	private List mobj_DetailList;
  	/**
  	 * -1 means no note is attached; update and insert test for it to choose between using an
  	 * existing note and creating one from ms_NoteText.
  	 */
  	private int mi_NoteNumber;
  	/**
  	 * An empty string means no new note is created by update or insert.
  	 */
  	private String ms_NoteText;

  
  	/**
   	* setTableName
   	* @return void
   	*/
  	protected void setTableName() {
    	// DBTable uses this name for every read and write of the header row.
    	tableName = "so_head";
  	} 
  	
  	/**
   	 * setDefaults
   	 * 
   	 * @return void
   	 */
	private final void setDefaults()
	{
		// Only the no-argument constructor calls this, so a new header starts with the current
		// date from DCSUtils and a zero sales discount.
		setString( "dat",		DCSUtils.getDate() );
		setDouble( "sales_disc", 0.00 );
	}
  
 /**
   * setDetailList
   * @return void
   */
  private final void setDetailList() throws SQLException {
    // The query returns each so_detail row with its product type description aliased as PLUDesc
    // and the VAT rate aliased as vatRate; the loop below reads both aliases by name.
    String ls_SQL = "";
    ResultSet lrs_Result;
    Statement lstmt_Statement = null;
	String ls_select = "Select d.* , c.rate as vatRate , ";
	String ls_PLUDescr = "a.descr as PLUDesc ";
	String ls_from = "from product_type a, product b, vat c, so_detail d ";
	String ls_where = "where a.nsuk = d.product_type ";
	// The filter needs location and nsuk to be set first, because the header's nsuk is what detail
	// rows hold in order_number.
	String ls_and = "and d.location = " + this.getInt( "location" );
	String ls_order = " and d.order_number = " + this.getInt( "nsuk" );
	String ls_product = " and a.product  = b.nsuk ";
	String ls_vat = " and b.vcode = c.cod ";
		
	ls_SQL = ls_select + ls_PLUDescr + ls_from + ls_where +
         	ls_and + ls_order + ls_product + ls_vat ;
    System.out.println( "SQL = " + ls_SQL );
    
    // The list is replaced rather than added to, so each call reloads all lines from the database.
    mobj_DetailList = new Vector();
    
    try
    {
      	lstmt_Statement = ConnectDB.getConnection().createStatement();
    	lstmt_Statement.executeQuery( ls_SQL );
        lrs_Result = lstmt_Statement.getResultSet();
        while( lrs_Result.next() )
        {
        	SalesOrderDetail lobj_QuoteDet = new SalesOrderDetail();
        	
        	// Wrapping a double in BigDecimal and converting it back returns the same double, so
        	// these values reach the detail unchanged.
        	lobj_QuoteDet.setCostPrice( new BigDecimal( lrs_Result.getDouble( "unit_cost" )).doubleValue(), false );
        	lobj_QuoteDet.setQty( lrs_Result.getDouble( "qty" ) );
        	lobj_QuoteDet.setDocumentNumber( lrs_Result.getInt( "order_number" ) );
    		lobj_QuoteDet.setLocation( lrs_Result.getInt( "location" ) );
    		lobj_QuoteDet.setDocumentLine( lrs_Result.getInt( "lin" ) );
        		// product can be SQL NULL, and trim on the resulting null string would throw, so
        		// the PLU is set only when a value exists.
        		if( lrs_Result.getObject( "product" ) != null )
    			lobj_QuoteDet.setPLU( lrs_Result.getString( "product" ).trim() );
    		lobj_QuoteDet.setProductType( lrs_Result.getInt( "product_type" ) );
    		lobj_QuoteDet.setPLUDescription( lrs_Result.getString( "PLUDesc" ).trim() );
    		lobj_QuoteDet.setVatCode( lrs_Result.getInt( "vcode" ) );
    		lobj_QuoteDet.setVatRate( new BigDecimal( lrs_Result.getDouble( "vatRate" )).doubleValue() );
    		lobj_QuoteDet.setDiscPercent( new BigDecimal( lrs_Result.getDouble( "discount" )).doubleValue(), false );
    		lobj_QuoteDet.setSellingPrice( new BigDecimal( lrs_Result.getDouble( "unit_sell" )).doubleValue(), true );
    		lobj_QuoteDet.setQuantityDelivered( new BigDecimal( lrs_Result.getDouble( "qty_delivered" ) ).doubleValue() );
    		
    		mobj_DetailList.add( lobj_QuoteDet );
    		
    		lobj_QuoteDet = null;
        }
    }
    catch ( SQLException sqleE )
    {
       	// The SQLException is passed on unchanged; the finally block still closes the statement
       	// first.
       	throw sqleE;
    }
    finally
    {
    	if( lstmt_Statement != null )
    		lstmt_Statement.close();
    }
        
    lrs_Result = null;
    lstmt_Statement = null;
        
    return;
  }
    
  /**
   * getDetailList
   * <br>Returns the list of object for this table.
   * @return java.util.List the detail
   */
  public List getDetailList() {
  	// Only a list left null by a failed load is reloaded here; when that reload fails too, null is
  	// returned. A new header's empty list is returned without any query.
  	if( mobj_DetailList == null )
  	{
  		try
  		{
  			setDetailList();
  		}
  		catch( SQLException sqleE )
  		{
  			mobj_DetailList = null;
  		}
  	}
  	
	return mobj_DetailList;
  }
  
  /**
   * Any code other than 0 or 1 gives "UNKNOWN"; for example, 2 maps to "UNKNOWN".
   */
  public static String getStatusDescription( int statusCode )
 {
 	String ls_status = "";
 	
 	switch( statusCode )
 	{
 		case 0:	ls_status = "Not Complete";		break;
 		case 1:	ls_status = "Complete";			break;
 		default:ls_status = "UNKNOWN";				break;
 	}
 	
 	return ls_status;
 }
    
	/**
	 * Attaches an existing note: insert links it to the header and update overwrites its text with
	 * ms_NoteText.
	 */
	public void AttachNoteNumber( int mi_NoteNumber )
	{
		this.mi_NoteNumber = mi_NoteNumber;
	}
	
	public void setNoteText( String ms_NoteText )
	{
		this.ms_NoteText = ms_NoteText;
	}

	/**
	 * With a note attached, its text is edited in place. Otherwise a non-empty ms_NoteText creates
	 * a note whose number goes into the note column before DBTable writes the row. A DCException
	 * is passed on unchanged.
	 */
	public void update() throws DCException
	{
		try
		{
			if( mi_NoteNumber != -1 )
				NoteDB.EditNote( mi_NoteNumber, ms_NoteText );
			else if( !"".equals( ms_NoteText ) )
				setInteger( "note", NoteDB.CreateNote( ms_NoteText ) );
				
	  		super.update();
    	}
    	catch ( DCException e )
    	{	
    		throw e;
    	}
    }

  /**
   * Deletes every so_detail row whose order_number equals this header's nsuk, then the header row,
   * inside one transaction. Any SQLException rolls both back and is rethrown as a DELETE_ERROR
   * DCException that carries the original message.
   */
  public void deleteAll() throws DCException {
    try {
        DBConnection.startTransaction();
         	
        String ls_SQLString = "DELETE FROM so_detail WHERE order_number = " + getInt( "nsuk" );
		Statement lstmt_Statement = ConnectDB.getConnection().createStatement();
		lstmt_Statement.executeUpdate( ls_SQLString );
		lstmt_Statement = null;
     	
    	super.delete();
    	        
        DBConnection.commit();    
    }
    catch (SQLException e) {
        DBConnection.rollback();
        DCException newException = new DCException( DCSError.DELETE_ERROR.errorNumber(),
            DCSError.DELETE_ERROR.errorText());
        newException.setMethodName( "DeleteAll" );
        newException.setOriginalDescription( e.getMessage() );
        throw newException;
    }
}
  
  	public void insert() throws DCException 
	{   
	    // Without a non-zero location nothing is written and no exception is raised, because the
	    // next order number is issued per location.
	    if( getColumn( "location" ) == null || getInt( "location" ) == 0 )
	    	return;
    
	    try {
	        DBConnection.startTransaction();

 	    	// The number from QuoteNumber is stored in order_number, while nsuk is filled only
 	    	// after the row has been inserted.
 	    	int lint_DocNo = QuoteNumber.getNextQuoteNumber(getInt("location"));
    		
    		setInteger( "order_number", lint_DocNo );        
			
			// An attached note is written to the note column only if NoteDB.link returns true;
			// otherwise a non-empty text creates a new note, and its number is kept in
			// mi_NoteNumber.
			if( mi_NoteNumber != -1 )
			{
				if( NoteDB.link( mi_NoteNumber ) )
					setInteger( "note", mi_NoteNumber );
			}			
			else if( !"".equals( ms_NoteText ) )
			{
				mi_NoteNumber = NoteDB.CreateNote( ms_NoteText );
				setInteger( "note", mi_NoteNumber );
			}

    		super.insert();
    		
    		// The serial generated by the header insert becomes nsuk, so detail lines can only
    		// receive their order_number after super.insert.
    		setInteger( "nsuk", super.getSerial() );

    		// Detail lines are renumbered 1..n in list order and get the header's location and
    		// serial. Line numbers they had before are replaced.
    		for( int i = 0; i < mobj_DetailList.size(); i++ )
    		{
    			// This new object is at once replaced by the list element, so the caller's own
    			// detail objects are changed in place and keep the new line numbers and keys.
    			SalesOrderDetail lobj_Det = new SalesOrderDetail();
    				
    			lobj_Det = ( SalesOrderDetail )mobj_DetailList.get( i );
    			lobj_Det.setInteger( "lin", i + 1 );
    			lobj_Det.setInteger( "location", getInt( "location" ) );
    			lobj_Det.setInteger( "order_number", getInt( "nsuk" ) );
    			// SalesOrder is copied from the header only into details that already have that
    			// column.
    			if ( lobj_Det.getColumn( "SalesOrder" ) != null )
					lobj_Det.setString( "SalesOrder", getString( "SalesOrder" ) );
    			lobj_Det.insert();
    		}
    		
	        DBConnection.commit();    
	    }
	    catch ( DCException exce ) {
	        DBConnection.rollback();
	        // Rolling back here undoes the header, the note column and any detail lines inserted
	        // before the failure.
	        throw exce;
	    }
	}
	
	/**
	 * Appends without a line number; line numbers are assigned only when insert runs.
	 */
	public void AddDetail( SalesOrderDetail lobj_SODet )
  	{
  		mobj_DetailList.add( lobj_SODet );
  	}
  	
  	public int getDetailCount()
  	{
  		return mobj_DetailList.size();
  	}
  	
  	public String getNoteDescription()
  	{
  		// A note value of 0 is treated the same as a missing one and gives an empty string.
  		if( getColumn("note") != null && getInt("note") != 0 )
  			return NoteDB.GetNote(getInt("note"));
  		else
  			return "";
  	}
  
  	//Function to retrieve customer name 
  	public String getCustName() {
  	
  		// The customer is found by the compound key of depot and cod, where cod is this header's
  		// cust value; a customer that is not found gives an empty string instead of an exception.
  		if (getColumn("cust") != null && getInt("depot") != 0 && 
  			getColumn("depot")!= null ){
  		
  			//Retrieve customer object
  			HashMap customerKeyFields = new HashMap();
  			customerKeyFields.put("depot", getColumn("depot"));			
  			customerKeyFields.put("cod", this.getString("cust"));
  			Customer customer;
  			try {
  					customer = Customer.findbyPK(customerKeyFields);
  			} catch (JDataNotFoundException jdnfe) {
  					return "";
  			}
		
  			//Return customer name
  			return customer.getNam();
		}
		else
			return "";
  
  	}
      
	public String getDepotDescription()
	{
		// The depot key is the int value narrowed to a Short.
		if( getColumn("depot") != null && getInt("depot") != 0 )
			return Depot.findbyPK( new Short( ( short )this.getInt( "depot" ) ) ).getDescr();
		else
			return "";
	}
	
	/**
	 * Adds each line's display total sell price, excluding VAT, as doubles with no rounding; for
	 * example, lines of 10.50 and 4.25 give 14.75.
	 */
	public double getTotalSPExVat()
	{
		double ld_total = 0.0;
		SalesOrderDetail obj_Det;
		
		for( int i = 0; i < mobj_DetailList.size(); i++ )
		{
			obj_Det = ( SalesOrderDetail )mobj_DetailList.get( i );
			ld_total += obj_Det.getDisplayTotalSellPriceExVat();
			obj_Det = null;
		}
		
		return ld_total;
	}  
  	
  //creates and returns a list containing sales order headers based on ls_sql param.
    public static List LoadList( String ls_sql ) throws SQLException{

        List list = new Vector();
        ResultSet lrs_reslt;
        Statement lstmt_statement;
        StringBuffer lstrb_sql = new StringBuffer ( ls_sql );

        //if no condition specified, try to find whole table
        String ls_finder = ls_sql;
        // Only a zero-length string falls back to selecting the whole so_head table; a string of
        // spaces is executed as given.
        if ( lstrb_sql.length() <= 0 )
            ls_finder = "SELECT * from so_head";

        //set up select statement...
        try{
            lstmt_statement= ConnectDB.getConnection().createStatement() ;
            lstmt_statement.executeQuery(ls_finder);    //execute statement
            lrs_reslt = lstmt_statement.getResultSet();      //get result set

            while (lrs_reslt.next()){       //iterate over result set                
                HashMap Fields = new HashMap();
                Integer NType;
                Integer LocCode;

                try{
                    NType = new Integer(lrs_reslt.getInt("order_number"));  //retrieve order number
                    LocCode = new Integer(lrs_reslt.getInt("location"));    //retrieve location
                    Fields.put("order_number", NType);                       //add to HashMap
                    Fields.put("location",LocCode);
                    SalesOrderHeader loc = new SalesOrderHeader(Fields);    //create the object
                    list.add(loc);                                  //add the object
                    loc = null;
                }
                catch ( DCException dce ) {
                    // A DCException raised while building a header is rethrown as an SQLException
                    // that keeps the message and stops the whole load.
                    throw new SQLException( dce.getMessage() );
                }
            }
        }
        catch(SQLException e){
            throw e;    //pass the SQLException on
        }
        lrs_reslt = null;
        lstmt_statement = null;
        
        return list;
    }
    
  /**
   * Keeps only the listed lines of this order. For example, "1, 3" binds 1 and 3 to two
   * placeholders and deletes every other line with that order_number. A blank string deletes all
   * of the order's lines.
   */
  public void deleteInvalidDetails (String lineNumbers ) throws SQLException {
  	
  	String ls_SQLString ="";
  	int[] li_lines = new int[0];
    
  	if ( lineNumbers.trim().length()>0) {
  		String[] ls_lines = lineNumbers.split( "," );
  		li_lines = new int[ ls_lines.length ];
  		StringBuffer lsb_params = new StringBuffer();
  		for ( int i = 0; i < ls_lines.length; i++ ) {
  			try {
  				// A non-numeric entry, including an empty one as in "1,,2", throws SQLException
  				// before any delete is run.
  				li_lines[i] = Integer.parseInt( ls_lines[i].trim() );
  			}
  			catch ( NumberFormatException nfe ) {
  				throw new SQLException( "Invalid line number: " + ls_lines[i] );
  			}
  			if ( i > 0 )
  				lsb_params.append( ',' );
  			lsb_params.append( '?' );
  		}
  		// There is one placeholder per entry, bound in the same order by the loop below; the
  		// filter uses order_number only, not location.
  		ls_SQLString =  "DELETE FROM so_detail WHERE order_number = " + getString("nsuk") + " AND lin not in ( " + lsb_params.toString() + ')';
  	}
  	else {
  		ls_SQLString =  "DELETE FROM so_detail WHERE order_number = " + getString("nsuk");
  	}    
  
    try{
        PreparedStatement stmt;
        ResultSet       rs;
        stmt = ConnectDB.getConnection().prepareStatement(ls_SQLString) ;
        for ( int i = 0; i < li_lines.length; i++ )
        	stmt.setInt( i + 1, li_lines[i] );
        stmt.executeUpdate();    //execute statement
        rs = stmt.getResultSet();                //get result set
        stmt = null;
        rs=null;        
    }
    catch(SQLException e){
        throw e;                //throws appropriate exceptions if sql fails
    }
  }
    
  //creates the values for the Status combo box
  public static DCSComboBoxModel getComboModelStatus() {
  	HashMap cboMap = null;
  	cboMap = new HashMap();
	Vector cboCodes = new Vector();

	// The label index equals the status code, and the map pairs each code with the same integer.
	cboCodes.add( 0, "Not Complete" );
	cboMap.put( new Integer( 0 ), new Integer( 0 ) );

	cboCodes.add( 1, "Complete" );
	cboMap.put( new Integer( 1 ), new Integer( 1 ) );
 	 
  	DCSComboBoxModel cbModel = new DCSComboBoxModel(cboCodes, cboMap);
  	cboCodes = null; cboMap = null;
  	return cbModel;	
  }
  
//function used to initialise the DCSTableModel
 static Class stringClass = null;
 static Class doubleClass = null;
 static Class integerClass = null;

 /**
  * Expects the query to return cust, depot, nsuk, order_no, valid_from, due_date, status,
  * quotation_number, operator and Depot. Each row becomes a visible record and a hidden record of
  * depot, status code, operator id, nsuk and customer code. ls_PLU holds the customer name and
  * ls_quantity holds order_no, as placed in the visible record.
  */
 public static DCSTableModel getSalesOrderHeaderTableModel( String ls_SQL ) throws DCException {
    String ls_customer = "";
    String ls_PLU = "";
    String ls_quantity = "";
    String ls_order = "";
    String ls_dateEntered = "";
    String ls_datePr = "";
    String ls_status = "";
    String ls_operator="";
	String ls_quote="";
	Double ld_totalValue=new Double(0);
	Integer depot=new Integer(0);
	Integer ld_status= new Integer(0);
	Integer ld_ope=new Integer(0);
	Integer ld_nsuk=new Integer(0);
    Statement lstmt_statement;
    ResultSet lrs_reslt;
    
    String[] columnNames = { "Customer","Cust Ref", "Order #", 
    	"Date Entered", "Date Promised","Based On Quotation","Status","Total",
		"Created By"};
        
    Class[] columnClasses = { 
	    ( stringClass == null ? stringClass = classForName( "[Ljava.lang.String;", false ) : stringClass ),
    	( stringClass == null ? stringClass = classForName( "[Ljava.lang.String;", false ) : stringClass ),
    	( stringClass == null ? stringClass = classForName( "[Ljava.lang.String;", false ) : stringClass ),
    	( stringClass == null ? stringClass = classForName( "[Ljava.lang.String;", false ) : stringClass ),
    	( stringClass == null ? stringClass = classForName( "[Ljava.lang.String;", false ) : stringClass ),
    	( stringClass == null ? stringClass = classForName( "[Ljava.lang.String;", false ) : stringClass ),
    	( stringClass == null ? stringClass = classForName( "[Ljava.lang.String;", false ) : stringClass ),
    	( doubleClass == null ? doubleClass = classForName( "[Ljava.lang.Double;", false ) : doubleClass ),
    	( stringClass == null ? stringClass = classForName( "[Ljava.lang.String;", false ) : stringClass )
    				};
    				
    String[] hiddenColumnNames = { "Depot","Status", "Operator ID","Order #","Customer Code" };
    	
    Class[] hiddenColumnClasses = { 
	    (integerClass == null ? integerClass = classForName( "[Ljava.lang.Integer;", false ) : integerClass ),
    	(integerClass == null ? integerClass = classForName( "[Ljava.lang.Integer;", false ) : integerClass ),
    	(integerClass == null ? integerClass = classForName( "[Ljava.lang.Integer;", false ) : integerClass ),
		(integerClass == null ? integerClass = classForName( "[Ljava.lang.Integer;", false ) : integerClass ),
        ( stringClass == null ? stringClass = classForName( "[Ljava.lang.String;", false ) : stringClass ) };
    				
    lstmt_statement = null;
    lrs_reslt = null;
	DCSTableModel dctm = null;					
    dctm = new DCSTableModel( columnNames, columnClasses, hiddenColumnNames, hiddenColumnClasses );    
    ls_PLU="";
    ls_quantity="";
    ls_order="";
    String ls_SQLString = ls_SQL;
    
    try{
        
        Statement stmt = ConnectDB.getConnection().createStatement();
        stmt.executeQuery(ls_SQLString);			
        ResultSet rs = stmt.getResultSet();
        
        //Add rows here
        while (rs.next())
        {
        	
    		// Values are reset for each row, so a NULL column shows an empty string or zero
    		// instead of the previous row's value.
    		ls_customer = "";
    		ls_PLU = "";
    		ls_quantity = "";
    		ls_order="";
    		ls_order="";
    		ls_dateEntered = "";
    		ls_datePr = "";
    		ls_status = "";
    		ls_operator="";
			ls_quote="";
			ld_totalValue=new Double(0);
			depot=new Integer(0);
			ld_status= new Integer(0);
			ld_ope=new Integer(0);
			ld_nsuk=new Integer(0);
        	        	
        	if ( rs.getString( "cust" ) != null )
        	{
    			ls_customer = rs.getString( "cust" );
				// The customer name is looked up by depot and code for each row that has a
				// customer.
				ls_PLU = Customer.getName(rs.getShort("depot"),rs.getString( "cust" ) ).trim();
        			
        	}
        	if ( rs.getString( "nsuk" ) != null )
        	{
    			ls_order = rs.getString( "nsuk" );
    			ld_nsuk = new Integer( rs.getInt( "nsuk" ) );

        	}       	
			if ( rs.getString( "order_no" ) != null )
        	{   			
    			ls_quantity = rs.getString( "order_no" );
        	}
        	if ( rs.getString( "valid_from" ) != null )
        	{   			
    			ls_dateEntered = rs.getString( "valid_from" );
        	}
        	if ( rs.getString( "due_date" ) != null )
        	{   			
    			ls_datePr = rs.getString( "due_date" );
        	}
        	if ( rs.getString( "status" ) != null )
        	{   			
    			ls_status = SalesOrderHeader.getStatusDescription( rs.getInt( "status" ));
    		}
    		if ( rs.getString( "quotation_number" ) != null )
    		{
    			ls_quote = rs.getString( "quotation_number" );
    		}
			if ( rs.getString( "nsuk" ) != null )
    		{
    			// Each row runs a separate total query through getSalesOrderTotal; an SQLException
    			// from it is caught below like one from the main query.
    			ld_totalValue =  SalesOrderHeader.getSalesOrderTotal(rs.getInt( "nsuk" ));
    		}
    		
    		if ( rs.getString( "operator" ) != null )
    		{
    			ls_operator = Operator.getOperatorName( rs.getInt( "operator" ) ); 
    		}
    		else
    			ls_operator="N/A";
    		if ( rs.getString( "Depot" ) != null )
    		{
    			depot = new Integer(rs.getInt( "Depot" ));
    		}
    		
    		if ( rs.getString( "Depot" ) != null )
    		{
    			ld_status = new Integer(rs.getInt( "status" ));
    		}
    		
    		if ( rs.getString( "operator" ) != null )
    		{
    			ld_ope=new Integer(rs.getInt( "operator" ));
    		}
        	
            Object[] record = { ls_PLU.trim(), ls_quantity.trim(), ls_order.trim(), ls_dateEntered.trim(),
            	ls_datePr.trim(),ls_quote.trim(),ls_status.trim(),ld_totalValue,ls_operator.trim()};
           
            Object[] hiddenRecord = { depot, ld_status, ld_ope, ld_nsuk,ls_customer.trim()};
            
            dctm.addDataRow( record, hiddenRecord );
        }
        stmt.close();
    }
    catch(SQLException sqle){
    	// Any SQLException, from the main query or from the total lookup, becomes a LOAD_ERROR
    	// DCException.
    	DCException exce = new DCException(DCSError.LOAD_ERROR.errorNumber(),
            DCSError.LOAD_ERROR.errorText());
        exce.setMethodName("getSalesOrderHeaderTableModel");
        exce.setOriginalDescription(sqle.getMessage());
        throw exce;
    }
    
    return dctm;
}

/**
 * Each group of VAT rate and discount adds SUM(unit_sell*qty), less the discount percent, times (1
 * + rate/100). For example, 100 at 10% discount and 23% VAT gives 90 × 1.23 = 110.70, and 50 at 0%
 * VAT adds 50, for 160.70. With no lines the result is 0.00.
 */
public static Double getSalesOrderTotal(int quoteNum) throws SQLException
{
	Double ld_total;
	BigDecimal lbd_totalVal = new BigDecimal(0.00);
	BigDecimal lbd_totalSellPriceWDiscEx = new BigDecimal(0.00);
	BigDecimal lbd_vatFactor = new BigDecimal(0.00);
	BigDecimal lbd_roundedVal = new BigDecimal(0.00);
	BigDecimal lbd_discount = new BigDecimal(0.00);
	Statement stmt = null;
	
	String ls_SQLString = "select sum( unit_sell * qty ),  v.rate, discount from so_detail so, vat v where so.order_number =  " +
				quoteNum + "  and so.vcode = v.cod group by rate, discount";
   	
   	try
    {
    	stmt = ConnectDB.getConnection().createStatement();
        stmt.executeQuery(ls_SQLString);			
        ResultSet rs = stmt.getResultSet();
        
    	//one row per vat rate and discount combination
        while (rs.next())
        {
        	//get the total price including quantities and separate those for which a different vat code
        	//is being used.
        	lbd_totalSellPriceWDiscEx = new BigDecimal(rs.getDouble(1));
        	
        	//get vat Rate that is associated with this Unit_sell price
        	lbd_vatFactor = new BigDecimal((rs.getDouble(2)/100) );
        	lbd_vatFactor = lbd_vatFactor.add(new BigDecimal(1));
        	
        	//value of discount if applied
        	lbd_discount = new BigDecimal((rs.getDouble(3)/100));
        	
        	//apply discount
        	if(lbd_discount.doubleValue() > 0){
	        	lbd_totalSellPriceWDiscEx = lbd_totalSellPriceWDiscEx.subtract( 
	        	lbd_totalSellPriceWDiscEx.multiply(lbd_discount));
        	}
        	
        	lbd_totalSellPriceWDiscEx = lbd_totalSellPriceWDiscEx.multiply( lbd_vatFactor );
        	
        	lbd_totalVal = lbd_totalVal.add(lbd_totalSellPriceWDiscEx);
        	        	
        }
    }
    catch(SQLException sqle){
        throw sqle;
    }
    finally{
        if( stmt != null )
            stmt.close();
    }
        
    // Rounding happens once on the grand total, half-up to two decimals, not on each group.
    lbd_roundedVal =  lbd_totalVal.setScale(2, BigDecimal.ROUND_HALF_UP );

    ld_total = new Double(lbd_roundedVal.doubleValue());

	return ld_total;
}

public static int createSalesOrderFromQuotation( int docNumber, int locCode ) throws DCException
{
    final String STORED_PROCEDURE_NAME = "quote_to_sorder";

	PreparedStatement Statement_ = null;
	int docNo = 0;
	
	try
	{
			// The stored procedure quote_to_sorder receives the quotation number and location and
			// returns a status in column 1, a message in column 2 and the new order number in
			// column 3.
			Statement_ = ConnectDB.getConnection().prepareStatement("{call " + STORED_PROCEDURE_NAME + "(?,?)}");
	        Statement_.setInt(1,docNumber);
	        Statement_.setInt(2,locCode);
	        ResultSet rSet = Statement_.executeQuery();
	        
	        if (rSet != null) 
	        {
                // If there is no row, reading column 1 throws an SQLException, which is rethrown
                // below as a STORE_PROCEDURE_ERROR.
                rSet.next();
	            
                // A status of 1 means the procedure failed; its message in column 2 is carried in
                // the thrown DCException.
                if( rSet.getInt(1) == 1 )
                {
                    DCException exce = new DCException( DCSError.STORE_PROCEDURE_ERROR.errorNumber(),
                        DCSError.STORE_PROCEDURE_ERROR.errorText() );
                    exce.setOriginalDescription( rSet.getString( 2 ) );
                    throw exce;
                }
                
                docNo = rSet.getInt(3);
			}
    }
    catch (SQLException sqle)
    {
        DCException exce = new DCException( DCSError.STORE_PROCEDURE_ERROR.errorNumber(),
                DCSError.STORE_PROCEDURE_ERROR.errorText() );
            exce.setOriginalDescription( "Execution of stored procedure 'quote_to_so' failed.\n"+ sqle.getMessage() );
            throw exce;
    }

	Statement_ = null;
	
    // Returns 0 when the driver gives no result set.
    return docNo;    
}

public static double getTotalQuantityDelivered( int quoteNum ) throws DCException
{
	Double ld_total = new Double( 0 );
	
	String ls_SQLString = "select sum( qty_delivered ) from so_detail so where so.order_number =  " + quoteNum;
   	
   	try
    {
    	Statement stmt = ConnectDB.getConnection().createStatement();
        stmt.executeQuery(ls_SQLString);			
        ResultSet rs = stmt.getResultSet();

        while (rs.next())
        {
        	// SUM returns NULL when the order has no lines, and getDouble reads SQL NULL as 0, so
        	// the result is then 0.
        	ld_total = new Double( rs.getDouble( 1 ) );
        }
        stmt.close();
    }
    catch( SQLException sqle )
    {
    	DCException exce = new DCException( DCSError.GENERAL_RESULTSET_NEXT.errorNumber(),
            DCSError.GENERAL_RESULTSET_NEXT.errorText() );
        exce.setOriginalDescription( "Error getting Sum of Quantities Delivered\n" + sqle.getMessage() );
        throw exce;
    }

	return ld_total.doubleValue();
}

/**
 * Loads the header by nsuk, which also loads its detail lines, then deletes the quotation
 * cross-reference row keyed by sales_order before deleteAll removes the lines and the header.
 */
public static void deleteSalesOrder( int docNumber ) throws DCException
{
	DBConnection.startTransaction();
	
	SalesOrderHeader lobj_SOHead = null;
	
	HashMap ldch_Keys = new HashMap();
    ldch_Keys.put( "nsuk", new Integer( docNumber ) );
  	
	try
	{
		lobj_SOHead = new SalesOrderHeader( ldch_Keys );
		
		HashMap ldch_keys = new HashMap();
		ldch_keys.put( "sales_order", new Integer( docNumber ) );
		SalesOrderQuotationXref lobj_SOQuoteXref = new SalesOrderQuotationXref( ldch_keys );
		
		lobj_SOQuoteXref.delete();
		
		lobj_SOHead.deleteAll();
	
		lobj_SOQuoteXref = null;
		lobj_SOHead = null;
		
		DBConnection.commit();
	}
	catch( DCException dce )
	{
		// Any failure rolls back and prefixes the original description with the cancelling
		// message.
		DBConnection.rollback();
		dce.setOriginalDescription( "Error Cancelling Sales Order.\n" + dce.getOriginalDescription() );
		throw dce;
	}
}

/**
 * Returns the delivery docket number linked to this sales order in ddso_xref, or 0 when none is
 * linked; if several rows match, the first one read is returned.
 */
public static int ConvertedToDeliveryDocket( int docNum  )throws DCException
{
	String ls_sql = "SELECT delivery_docket FROM ddso_xref WHERE sales_order = " + docNum;
	
	int ln_docNum = 0;
	ResultSet lrs_Result;
	Statement lstmt_Statement;
		
	try
	{
		lstmt_Statement = ConnectDB.getConnection().createStatement();
		
		lstmt_Statement.executeQuery( ls_sql );
		
		lrs_Result = lstmt_Statement.getResultSet();
		if ( lrs_Result != null && lrs_Result.next() )
		{
			ln_docNum = lrs_Result.getInt( 1 );
		}
	}
	catch( SQLException sqle )
	{
		DCException dce = new DCException(DCSError.GENERAL_RESULTSET_NEXT.errorNumber(),
            		DCSError.GENERAL_RESULTSET_NEXT.errorText());
        dce.setMethodName("ConvertedToDeliveryDocket");
        dce.setOriginalDescription("Error checking Sales Order already converted to Delivery Docket" + sqle.getMessage());
        throw dce;
	} 
	
	lrs_Result = null;
	lstmt_Statement = null;
		
	return ln_docNum;
}  
  
  /**
   * true returns the named class and false returns its component type. ClassNotFoundException
   * becomes NoClassDefFoundError, which callers need not declare.
   */
  static Class classForName(String cn, boolean array)
  {
    try
    {
      if (array)
        return Class.forName(cn);
      else
        return Class.forName(cn).getComponentType();
      }
    catch (ClassNotFoundException e)
    {
      String message = e.getMessage();
        throw new NoClassDefFoundError(message);
    }
  }
    
  /**
   * Initialises the detail list and note fields
   * @return void
   */
  private final void initFields()
  {
  	// Both constructors run this before any other step touches the detail list or the note fields.
  	mobj_DetailList = new Vector();
  	mi_NoteNumber = -1;
  	ms_NoteText = "";
  }
  
/**
 * Creates an unsaved header with the defaults and an empty detail list, without reading the
 * database.
 */
public SalesOrderHeader() 
  {
    super();
    initFields(); 
    setDefaults();
  }
  
  public SalesOrderHeader(HashMap hash) throws DCException
  {
    super(hash);
    initFields(); 
    // Copying the stored note number means a later update edits that note instead of creating a
    // new one.
    if( getColumn("note") != null )
    	mi_NoteNumber = getInt("note");
    try
    {
    	setDetailList();
    }
    catch( SQLException sqleE )
    {
    	// When loading the lines fails, the list stays null and getDetailList tries again on its
    	// next call.
    	mobj_DetailList = null;
    }
  }
}
