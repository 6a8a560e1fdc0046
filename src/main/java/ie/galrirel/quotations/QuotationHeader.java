/*
 * Keeps one quotation header row of table q_head, with its two notes, its detail lines and the
 * pricing arithmetic used while a quotation is edited. Callers fill columns through the DBTable
 * setters, attach or type notes, queue QuotationDetail lines with AddQuotationDetail, then call
 * insert or update. insert runs inside one DBConnection transaction: it takes the next quote
 * number for the location, creates or links the notes, writes the header and numbers and writes
 * each queued detail. The note fields use -1 for "no note number" and "" for "no text", and both
 * insert and update branch on these markers. The static methods run their own queries through
 * ConnectDB to list headers, total a quotation, find its sales order and build table and combo-box
 * models.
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
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class QuotationHeader extends DBTable
{
	/**
	 * Status codes stored in the status column; getStatusDescription and getComboModelStatus both
	 * map these same five values, so the three places must change together.
	 */
	public static int BEING_CREATED = 1;
	public static int ACTIVE = 2;
	public static int ACCEPTED = 3;
	public static int REJECTED = 4;
	public static int OUT_OF_DATE = 5;
	
	/**
	 * Detail lines queued by AddQuotationDetail and written by insert in list order; created empty
	 * by initFields, so every constructor path has a usable list.
	 */
	private List mobj_Vector;
	
	/**
	 * Number of an existing note, or -1 when none is attached; with ms_NoteText it decides whether
	 * insert and update edit, link or create a note.
	 */
	private int mi_NoteNumber;
	private String ms_NoteText;
	/**
	 * Same as the note pair above, but for the internal note stored in the internal_note column.
	 */
	private int mi_InternalNoteNumber;
	private String ms_InternalNoteText;
	
	protected void setTableName()
  {
      // The table every DBTable read and write of this class targets, and the one LoadList queries
      // by default.
      tableName = "q_head";
  }
    
  private final void setDefaults()
  {
      // Only the no-argument constructor applies these defaults: today's date from
      // DCSUtils.getDate and zero hire and sales discounts.
      setString("dat", DCSUtils.getDate());
      setDouble("hire_disc", 0.0);
      setDouble("sales_disc", 0.0);
  }
  
  public static String getStatusDescription( int i_Status )
  {
  	// Codes outside 1 to 5, including 0 from a NULL status read with getInt, fall through to
  	// "UNKNOWN".
  	String s_Result = "";	
  	switch( i_Status )
  	{
  		case 1 : s_Result = "Being Created"; break;
  		case 2 : s_Result = "Active"; break;
  		case 3 : s_Result = "Accepted"; break;
  		case 4 : s_Result = "Rejected"; break;
  		case 5 : s_Result = "Out Of Date"; break;
  		default : s_Result = "UNKNOWN"; break;
  	}//end switch
  	return s_Result;
  }
  
  /*===============================================================*/
  /* NOTE METHODS																									 */
  /*===============================================================*/  
  
  public void AttachNoteNumber( int i_NoteNumber )
  {
  	// Only stores the number; nothing is written until insert or update, which then link or edit
  	// that note.
  	this.mi_NoteNumber = i_NoteNumber;
  }
  
  public void AttachInternalNoteNumber( int i_NoteNumber )
  {
  	this.mi_InternalNoteNumber = i_NoteNumber;
  }
  
  /**
   * To set note text instead of note number
   *
   */
  public void setNoteText( String NoteText )
  {
  	this.ms_NoteText = NoteText;
  }
  
  /**
   * To set Internal note text instead of note number
   *
   */
  public void setInternalNoteText( String NoteText )
  {
  	this.ms_InternalNoteText = NoteText;
  }
  
  /**
   * Saves notes first so that any newly created note numbers are already in the note columns when
   * super.update writes the row.
   */
  public void update() throws DCException
  {
  	try
  	{
  		//----------------
  		// If user has attached an existing note  //-----------------
  		if( this.mi_NoteNumber != -1 )
  		{
  			// An attached note is overwritten with the current text, which the HashMap constructor
  			// preloaded, so an unchanged text rewrites the same value.
  			NoteDB.EditNote( this.mi_NoteNumber, this.ms_NoteText );
  		}
  		//-------------------------------------
  		// Else if user has entered note text. Create one  //-------------------------------------
  		else if( !"".equals( this.ms_NoteText ) )
  		{
  			// With no attached note, a non-blank text creates a new note and its returned number
  			// goes into the note column; a blank text leaves the column as it is.
  			this.setInteger( "note", NoteDB.CreateNote( this.ms_NoteText ) );
  		}
  		
  		//---------------------------------
  		// Check for Internal Note
  		//---------------------------------
  		if( this.mi_InternalNoteNumber != -1 )
  		{
  			NoteDB.EditNote( this.mi_InternalNoteNumber, this.ms_InternalNoteText );
  		}
  		else if( !"".equals( this.ms_InternalNoteText ) )
  		{
  		 	// The internal note follows the same edit-or-create rule, independently of the
  		 	// customer note.
  		 	this.setInteger( "internal_note", NoteDB.CreateNote( this.ms_InternalNoteText ) );
  		}
  		
  		//--------------------------		
  		// Update Header info
  		//--------------------------		
  		super.update();				
  	}//end try
  	catch( DCException dce )
  	{
  		throw dce;
  	}
  }
  
  /**
   * Does nothing at all when location is NULL or 0, because the quote number is allocated per
   * location and there would be nothing to key it on.
   */
  public void insert() throws DCException
  {
    if( this.getColumn( "location" ) != null && this.getInt( "location" ) != 0 )
    {
	    try
	    {
	    	//------------------------------------		
	    	// Make it an atomic transaction
	    	//------------------------------------
	    	DBConnection.startTransaction();
	    	
	    	//----------------	
	    	// Get Quote Number
	    	//----------------
	    	int i_QuoteNumber = QuoteNumber.getNextQuoteNumber( this.getInt( "location" ) );
	    	// The quote number is taken before any note is touched and is also written into each
	    	// detail below.
	    	this.setInteger("quote_number", i_QuoteNumber);
	    	    	
	    	//---------------------------------
	    	// Check for Quotation Note
	    	//---------------------------------
	  		if( this.mi_NoteNumber != -1 )
	  		{
	  			// An attached note is only referenced by the header when NoteDB.link reports
	  			// success; otherwise the note column stays unset.
	  			if( NoteDB.link( this.mi_NoteNumber ) )
  				{
  			  	this.setInteger( "note", this.mi_NoteNumber );
  				}
	  		}
	  		else if( !"".equals( this.ms_NoteText ) )
	  		{
	  		 	// The created number is kept in the field as well, so a later update on this same
	  		 	// object edits this note instead of creating a second one.
	  		 	this.mi_NoteNumber = NoteDB.CreateNote( this.ms_NoteText );
	  		 	this.setInteger( "note", this.mi_NoteNumber );
	  		}
	  		
	  		//---------------------------------
	    	// Check for Internal Note
	    	//---------------------------------
	  		if( this.mi_InternalNoteNumber != -1 )
	  		{	    	    	
  				// Internal note uses the same link-or-create rule as the customer note above.
  				if( NoteDB.link( this.mi_InternalNoteNumber ) )
  				{
  			  	this.setInteger( "internal_note", this.mi_InternalNoteNumber );
  				}
	  		}
	  		else if( !"".equals( this.ms_InternalNoteText ) )
	  		{
	  		 	this.mi_InternalNoteNumber = NoteDB.CreateNote( this.ms_InternalNoteText );
	  		  this.setInteger( "internal_note", this.mi_InternalNoteNumber );
	  		}	    
	    	
	  		//--------------------------		
	    	// Insert Header info
	    	//--------------------------		
	    	super.insert();
		    		    	
	    	//------------------------------
	    	// Insert Quotation Details, if any
	    	//------------------------------
	    	for(int i = 0; i < mobj_Vector.size(); i++ )
	    	{
	    		QuotationDetail obj_Detail = new QuotationDetail();
	    		// The queued object itself is changed and inserted, so the caller's detail objects
	    		// end up holding the line number and keys set here.
	    		obj_Detail = (QuotationDetail)mobj_Vector.get(i);
	    		// Line numbers are 1-based and follow list order: the third queued detail gets lin
	    		// 3, whatever value it had before.
	    		obj_Detail.setInteger("lin", (i + 1));
	    	
	    		obj_Detail.setInteger("location", this.getInt("location"));
	    		obj_Detail.setInteger("quote_number", i_QuoteNumber);
	    		
	    		// Copy the header's quotation reference to the detail if it has the column
	    		if( obj_Detail.getColumn("quotation") != null)
	    		{
	    			obj_Detail.setString("quotation", this.getString("quotation"));
	    		}
	    		
	    		// A failing detail insert throws DCException, which rolls back the header and all
	    		// earlier details with it.
	    		obj_Detail.insert();
	    	}//end for loop
					
	    	
	    	//-------------------------
	      // Commit and return
	      //-------------------------
	    	DBConnection.commit();
	    }//end try
	    catch( DCException dce )
	    {
	    	//-------------------------	    	
	    	// Roll Back Transaction
	    	//-------------------------	    	
	    	DBConnection.rollback();
	    	
	    	//---------------
	    	// Rethrow
	    	//---------------	    	
	    	throw dce;
	    }
    }//end if
  }//end insert
  
  public void AddQuotationDetail( QuotationDetail QuoteLine )
  {
  	// Lines are only queued here; they are written to the database by insert.
  	this.mobj_Vector.add( QuoteLine );
  }
  
  public int getDetailCount()
  {
  	return this.mobj_Vector.size();
  }
  
  public String getNoteDescription()
	{		
		// A NULL or 0 note column counts as no note and gives an empty string without calling
		// NoteDB.
		if( this.getColumn( "note" ) != null && this.getInt( "note" ) != 0 )
		{
			return NoteDB.GetNote( this.getInt( "note" ) );
		}
		else
		{
			return "";
		}		
	}
  
  public String getInternalNoteDescription()
	{		
		if( this.getColumn( "internal_note" ) != null && this.getInt( "internal_note" ) != 0 )
		{
			return NoteDB.GetNote( this.getInt( "internal_note" ) );
		}
		else
		{
			return "";
		}		
	}
  
  public String getCustName()
	{	
		Customer obj_Customer = null;
  		
  	// A customer name is only looked up when both cust and a non-zero depot are present; otherwise
  	// the result is an empty string.
  	if( ( this.getColumn("cust") != null ) && 
  		  ( this.getInt( "depot" ) != 0 ) && 
  		  ( this.getColumn( "depot" ) != null ) 
  		)
  	{
  		// The customer key is the depot column value together with the customer code held in cust,
  		// under the key names depot and cod.
  		HashMap PrimaryKey = new HashMap();
  		PrimaryKey.put("depot",  this.getColumn( "depot" ) );
  		PrimaryKey.put("cod", this.getString("cust"));
  	
  		try
  		{
  	 	 obj_Customer = (Customer)Customer.findbyPK(PrimaryKey);
  	 	 return obj_Customer.getNam();
  	 }
 	 	catch( JDataNotFoundException jdnfe )
 	 	{
 	 		// A customer that cannot be found gives an empty name instead of an error.
 	 		return "";
 	 	}
  	}
  	else
  	{
 	  return "";
  	}	
	}
  
  public String getDepotDescription()
	{	
		Depot obj_Depot = null;
  		
  	if( ( this.getColumn("depot") != null ) && 
  		  ( this.getInt( "depot" ) != 0 )  
  		)
  	{
  	 // The depot key is the depot column narrowed to a short, so values outside the short range
  	 // wrap.
  	 obj_Depot = (Depot)Depot.findbyPK( (new Short((short) this.getInt("depot"))) );
  	 return obj_Depot.getDescr();		
  	}
  	else
  	{
 	  	return "";
  	}	
	}
  
  /*===============================================================*/
  /* QUOTATION CALCULATION METHOD																			 */
  /*===============================================================*/
  
  /**
   * To calculate the new markup % for a new markup
   * total because of an item added or sub from the
   * list  
   * @param NewMarkupTotal
   * @param ExistingMarkupTotal
   * @param ve_ItemStructs
   * @return List
   */  
  public List setMarkupPercentTotal( double NewMarkupTotal,	double ExistingMarkupTotal, List ve_ItemStructs )
  {

  	int i = 0;
  	PricingItemStruct markupItem = null;
  	
  	Double d_NewMarkupTotal = null;
  	
  	// When the old total is zero a ratio cannot be formed, so every item is given the new total as
  	// its own markup percent.
  	if( ExistingMarkupTotal == 0.0 )
  	{
  		d_NewMarkupTotal = new Double(0.0); 
  	  for( i = 0; i < ve_ItemStructs.size(); i++ )
  	  {
  			markupItem = (PricingItemStruct)ve_ItemStructs.get( i );
  			markupItem.setMarkupPercent( NewMarkupTotal, true );
  			ve_ItemStructs.set( i, markupItem );
  			markupItem = null;
  		}
  	}
  	else
  	{
  		// Otherwise each item keeps its share: with an old total of 20 and a new total of 30 the
  		// ratio is 1.5, so an item at 10 percent becomes 15 percent.
  		d_NewMarkupTotal = new Double( ( NewMarkupTotal / ExistingMarkupTotal ) ); 
  		for( i = 0; i < ve_ItemStructs.size(); i++ )
  		{
  			markupItem = (PricingItemStruct)ve_ItemStructs.get( i );
  			markupItem.setMarkupPercent( new Double( ( markupItem.getMarkupPercent() * d_NewMarkupTotal.doubleValue() ) ), true );
  			ve_ItemStructs.set( i, markupItem );
  			markupItem = null;
  		}   		
  	}
  	markupItem = null;  	
  	// The items are changed in place; the returned list is the same list that was passed in.
  	return ve_ItemStructs;
  }
  
  /**
   * To get the total Selling price (ex Vat) for
   * all items - including qty
   * @param ve_ItemStructs
   * @return double
   */
  public double getTotalSPExVat( List ve_ItemStructs )
  {
  	// Sums each item's display total ex VAT, which already includes quantity; an empty list gives
  	// 0.
  	double d_TotalSP_ExVat = 0.00;
  	int i = 0;
  	PricingItemStruct markupItem = null;
  	// Loop through all the values to get DisplaySellPrice  	
		for(  i = 0; i < ve_ItemStructs.size(); i++ )
		{
			markupItem = (PricingItemStruct)ve_ItemStructs.get(i);
			d_TotalSP_ExVat += markupItem.getDisplayTotalSellPriceExVat();
		}
  	
  	markupItem = null;
  	
  	return d_TotalSP_ExVat;
  }
  
  
  /**
   * To calculate the new SellingPrice (ex vat) for an
   * updated Selling Price Total and return result
   * safely to the originating List
   * @param NewSellingPriceTotal
   * @param ExistingSellingPriceTotal
   * @param ve_ItemStructs
   * @return List
   */
  public List setSellingPriceTotal( double NewSellingPriceTotal,
  																	double ExistingSellingPriceTotal,
  																	List ve_ItemStructs )
  {
  	// Spreads a new ex-VAT selling total over the items in proportion, then makes the last item
  	// and, if needed, the first item absorb what remains so the display totals add up to the new
  	// total.
  	double d_NewMarkupTotal = 0.00;
  	double d_CheckSellingPriceTotal = 0.00;  	
  	double d_Unit_CalculatedMarkupItem = 0.0;
  	PricingItemStruct markupItem = null;
  	// Loop through all the values  	
  	for( int i = 0; i < ve_ItemStructs.size(); i++ )
  	{
  		markupItem = (PricingItemStruct)ve_ItemStructs.get( i );
  		// The last item is not scaled; it is priced so the running total reaches the target
  		// exactly.
  		if( i == ( ve_ItemStructs.size() - 1 ) )//(last item)
  		{
  			// We have reached last item in loop - Need to
  		  // check what the Selling Price should be first.
  		  // Selling Price for last item should be whatever
  		  // is minus from the what the total value should be   		  
  			d_Unit_CalculatedMarkupItem = ( ( NewSellingPriceTotal - d_CheckSellingPriceTotal ) / markupItem.getQty() );  			
  		}
  		else
  		{
  			// Earlier items are scaled by the ratio: going from 100 to 110, an item at 10 each
  			// with qty 5 becomes 11 each, display total 55.
  			d_Unit_CalculatedMarkupItem = ( markupItem.getSellingPrice() * ( NewSellingPriceTotal / ExistingSellingPriceTotal ) );  			
  		}//end if
  		// Set the new Selling Price (unit) for the sub item
  		markupItem.setSellingPrice( d_Unit_CalculatedMarkupItem, true );
  		ve_ItemStructs.set( i, markupItem );  	
  		// The running total uses the item's display total after the change, so any rounding inside
  		// that total is carried into the last item's price.
  		d_CheckSellingPriceTotal += markupItem.getDisplayTotalSellPriceExVat();  		
  	}//end for loop
  	
  	// Any gap left after the loop, for example from rounding in the last item's display total, is
  	// handled here.
  	double d_SellingPriceDifference = ( NewSellingPriceTotal - d_CheckSellingPriceTotal ); 
    if(  d_SellingPriceDifference != 0.0 )
    {
    	// Difference is not zero so we need to
    	// apply the difference to the first item  	
    	markupItem = (PricingItemStruct)ve_ItemStructs.get( 0 );
    	// The gap is spread over the first item's units: a gap of 0.10 on a qty of 5 adds 0.02 to
    	// its unit price.
    	double d_SellingPriceAdjustment = ( d_SellingPriceDifference / markupItem.getQty() );
    	markupItem.setSellingPrice( ( markupItem.getSellingPrice() + d_SellingPriceAdjustment ), true );
    	ve_ItemStructs.set( 0, markupItem );
    }
    markupItem = null;
  	return ve_ItemStructs;
  }
  
  public List setSellingPriceTotal( double MarkupPercent, List ve_ItemStructs )
  {
  	PricingItemStruct markupItem = null;
  	// Loop through all the values  	
  	for( int i = 0; i < ve_ItemStructs.size(); i++ )
  	{
  		markupItem = (PricingItemStruct)ve_ItemStructs.get( i );
  		// Treats the argument as a percentage of the current price: a price of 20 at 110 becomes
  		// 22, and 100 leaves prices unchanged.
  		markupItem.setSellingPrice( new Double( ( ( markupItem.getSellingPrice() / 100) * MarkupPercent ) ), true );  		
  		ve_ItemStructs.set( i, markupItem );
  		markupItem = null;  		
  	}
    return ve_ItemStructs;
  }
  
  public List setDiscPercentTotal( double NewDiscPercent, List ve_ItemStructs )
  {
  	PricingItemStruct markupItem = null;
  	// Loop through all the values  	
  	for( int i = 0; i < ve_ItemStructs.size(); i++ )
  	{
  		markupItem = (PricingItemStruct)ve_ItemStructs.get( i );
  		// Every item gets the same discount percent; items are changed in place.
  		markupItem.setDiscPercent( NewDiscPercent , true );  		
  		ve_ItemStructs.set( i, markupItem );
  		markupItem = null;  		
  	}
    return ve_ItemStructs;
  }
  
  public List setDiscountSellPriceExVatTotal(  double NewDiscTotal, List ve_ItemStructs )
  {
  	PricingItemStruct markupItem = null;
  	// Loop through all the values  	
  	for( int i = 0; i < ve_ItemStructs.size(); i++ )
  	{
  		markupItem = (PricingItemStruct)ve_ItemStructs.get( i );
  		// Sets each item's discounted price as a percentage of its selling price: 50 at 90 gives
  		// 45.
  		markupItem.setDiscountSellPrice( new Double( ( ( markupItem.getSellingPrice() / 100 ) * NewDiscTotal ) ), true );
  		ve_ItemStructs.set( i, markupItem );
  		markupItem = null;  		
  	}
    return ve_ItemStructs;
  }
  
  /**
   * To calculate the new VatInclusive Price  for an
   * updated VatInclusive Price Total and return result
   * safely to the originating List
   * @param NewVatInclusiveTotal
   * @param ExistingVatInclusiveTotal
   * @param ve_ItemStructs
   * @return List
   */
  public List setVatInclusiveTotal( double NewVatInclusiveTotal,
                                    double ExistingVatInclusiveTotal,
                                    List ve_ItemStructs )
  {
  	// Works like the three-argument setSellingPriceTotal but on VAT-inclusive unit prices and the
  	// VAT-inclusive display totals.
  	double d_NewMarkupTotal = 0.00;
  	double d_CheckVatInclusiveTotal = 0.00;  	
  	double d_Unit_CalculatedMarkupItem = 0.0;
  	PricingItemStruct markupItem = null;
  	// Loop through all the values  	
  	for( int i = 0; i < ve_ItemStructs.size(); i++ )
  	{
  		markupItem = (PricingItemStruct)ve_ItemStructs.get( i );
  		if( i == ( ve_ItemStructs.size() - 1 ) )//(last item)
  		{
  			// We have reached last item in loop - Need to
  		  // check what the Selling Price should be first.
  		  // Selling Price for last item should be whatever
  		  // is minus from the what the total value should be   		  
  			d_Unit_CalculatedMarkupItem = ( ( NewVatInclusiveTotal - d_CheckVatInclusiveTotal ) / markupItem.getQty() );  			
  		}
  		else
  		{
  			// Non-last items are scaled by new over existing VAT-inclusive total; the last item
  			// takes whatever remains of the target divided by its qty.
  			d_Unit_CalculatedMarkupItem = ( markupItem.getSPVatInclusive() * ( NewVatInclusiveTotal / ExistingVatInclusiveTotal ) );  			
  		}//end if
  		// Set the new VAT Inclusive value (unit) for the sub item
  		markupItem.setSPVatInclusive( d_Unit_CalculatedMarkupItem, true  );
  		ve_ItemStructs.set( i, markupItem );
  		
  		// The VAT-inclusive display total is what is compared with the target, so the check
  		// matches the figure the user sees.
  		d_CheckVatInclusiveTotal += markupItem.getDisplayTotalSellPriceIncVat();  		
  	}//end for loop
  	
  	double d_VatInclusiveDifference = ( NewVatInclusiveTotal - d_CheckVatInclusiveTotal ); 
    if(  d_VatInclusiveDifference != 0.0 )
    {
    	// Difference is not zero so we need to
    	// apply the difference to the first item
    	
    	markupItem = (PricingItemStruct)ve_ItemStructs.get( 0 );
    	// Any remaining difference is divided by the first item's qty and added to its
    	// VAT-inclusive unit price.
    	double d_VatInclusiveAdjustment = ( d_VatInclusiveDifference / markupItem.getQty() );
    	markupItem.setSPVatInclusive( ( markupItem.getSPVatInclusive() + d_VatInclusiveAdjustment  ), true );
    	ve_ItemStructs.set( 0, markupItem );  		
    }
    
  	return ve_ItemStructs;
  }
  
  /**
   * Runs the given SQL text as it stands and builds one QuotationHeader per row from its
   * quote_number and location columns.
   */
  public static List LoadList( String str ) throws SQLException
	{
	  	List ve = new Vector();
	  	ResultSet result = null;
	  	Statement stmt = null;
	  	String sql = str;
	  	
		  HashMap PrimaryKey = null;
		  
		  // An empty query string falls back to selecting every row of q_head.
		  if( new StringBuffer( sql ).length() <= 0 )
	  	{
	  		sql = "SELECT * from q_head";
	  	}
		  
	  	try{
	  	//---------------------------------------------	    	
	    	// Get the current Connection and Create a Statement
	    	//---------------------------------------------	    	
	    	Connection conn = ConnectDB.getConnection();
	    	stmt = conn.createStatement();
	    	
	    	//---------------------------------------------	    		    	
	    	// Execute the query
	    	//---------------------------------------------	    		    	
	    	stmt.executeQuery(sql);		
				result = stmt.getResultSet();
			
				while( result.next() )
				{					
					PrimaryKey = new HashMap();
						try
						{
		    	PrimaryKey.put("quote_number", new Integer( result.getInt( "quote_number" ) ));
		    	PrimaryKey.put( "location", new Integer( result.getInt( "location" ) ) );
		    	// Each row loads a full header, with both note texts, through the HashMap
		    	// constructor, so each row adds further database reads.
		    	ve.add( new QuotationHeader( PrimaryKey ));
		  	  PrimaryKey = null;
		      }
		      catch( DCException dce )
		      {
		      	// A row that fails to load stops the load, and the error reaches the caller as an
		      	// SQLException.
		      	throw new SQLException( dce.getMessage() );
		      }
				}//end while
			}//end try		
			catch( SQLException sqle )
	  	{
	  		throw sqle;
	  	}
	  	finally
	  	{	    		
	  		// Result set and statement are closed whether the loop finishes or fails.
	  		DCSUtils.closeQuietly( result, stmt );
	  		stmt = null;
	  		result = null;
	  		PrimaryKey = null;
	  	}
	  	return ve;
	}//end LoadList  
  
  /**
   * Deletes every detail line of this quotation whose lin is not in the comma-separated list; a
   * blank list deletes all of its lines.
   */
  public void deleteInvalidDetails( String s_ValidDetail ) throws SQLException
  {
  	String ss = "";
  	String[] as_ValidDetail = new String[0];
  	if( s_ValidDetail.trim().length() > 0 )
  	{
  		as_ValidDetail = s_ValidDetail.split( "," );
  		// The quote number is placed in the SQL text; the kept line numbers are bound as
  		// parameters below.
  		StringBuffer buff = new StringBuffer("DELETE FROM q_detail WHERE quote_number = ")
	  	 			.append(getString( "quote_number" ))
	  	 			.append( " AND lin not in ( " );
  		for( int i = 0; i < as_ValidDetail.length; i++ )
  		{
  			if( i > 0 )
  			{
  				buff.append( ", " );
  			}
  			// One marker per listed value: "1, 3" gives "lin not in ( ?, ? )".
  			buff.append( '?' );
  		}
  		ss = buff.append(')').toString();
  	}
  	else
  	{
  		ss = new StringBuffer("DELETE FROM q_detail WHERE quote_number = ")
	 			.append(getString( "quote_number" )).toString();
  	}
  	ResultSet result = null;
  	PreparedStatement stmt = null;
  	try{
  	//---------------------------------------------	    	
    	// Get the current Connection and Create a Statement
    	//---------------------------------------------	    	
    	Connection conn = ConnectDB.getConnection();
    	stmt = conn.prepareStatement(ss);
    	
    	for( int i = 0; i < as_ValidDetail.length; i++ )
    	{
    		try
    		{
    			// Values are trimmed before parsing, so spaces after the commas are accepted; a
    			// non-integer entry raises SQLException before anything is deleted.
    			stmt.setInt( i + 1, Integer.parseInt( as_ValidDetail[i].trim() ) );
    		}
    		catch( NumberFormatException nfe )
    		{
    			throw new SQLException( nfe.getMessage() );
    		}
    	}
    	
    	//---------------------------------------------	    		    	
    	// Execute the query
    	//---------------------------------------------
    	stmt.executeUpdate();
	    result = stmt.getResultSet();
		}//end try
  	finally
  	{
	  	DCSUtils.closeQuietly( result, stmt );
	  	stmt = null;
	  	result = null;
	  	ss = null;  		
  	}
  }//end deleteInvalidDetails
  
  public void applyQuotationToPriceList() throws DCException
  {
  	try
  	{
  		//---------------------------------------------	    	
	    	// Get the current Connection
	    	//---------------------------------------------	    	
  		Connection connection = ConnectDB.getConnection();
  		
  		//---------------------------------------------
  		// Build the SQL Statement
  		//---------------------------------------------
  		StringBuffer buff = new StringBuffer( "EXECUTE PROCEDURE " );
  		// The statement is built as EXECUTE PROCEDURE quote_to_pricelist(n), with n being this
  		// header's quote number.
  		buff.append( "quote_to_pricelist(" );
  		buff.append( (new Integer(this.getInt("quote_number"))).toString() );
  		buff.append( ')' );
  	
  		//---------------------------------------------	    	
	    	// Create a Statement and execute the procedure
	    	//---------------------------------------------	
	    String sql_String = buff.toString();
  		java.sql.Statement statement = connection.createStatement();
  		statement.executeUpdate(sql_String);
  		statement.close();
  		statement = null;
  	}//end try
  	catch(SQLException sqle)
  	{
  		// SQL failures are reported as a LOAD_ERROR DCException that keeps the original message,
  		// vendor error code and exception.
  		DCException dce = new DCException(DCSError.LOAD_ERROR.errorNumber(), DCSError.LOAD_ERROR.errorText());
  		dce.setMethodName("applyQuotationToPriceList");
  		dce.setOriginalDescription(sqle.getMessage());
  		dce.setOriginalErrorNumber(sqle.getErrorCode());
  		dce.setOriginalException(sqle);
  		throw dce;
  	}//end catch
  } //end applyQuotationToPriceList
	
	public static DCSComboBoxModel getComboModelStatus()
	{
		HashMap hm_Statuses = null;
		Vector vect_Statuses = null;
		
	    // Combo positions 0 to 4 hold the descriptions, and the map turns a selected position into
	    // the status code one higher, so position 2 "Accepted" maps to code 3.
	    hm_Statuses = new HashMap();
	    vect_Statuses = new Vector();
	    	    
	    vect_Statuses.add(0, "Being Created" );
		hm_Statuses.put( new Integer(0), new Integer(1) );
				
	    vect_Statuses.add(1, "Active" );
		hm_Statuses.put(new Integer(1), new Integer(2) );
		
	    vect_Statuses.add(2, "Accepted" );
		hm_Statuses.put(new Integer(2), new Integer(3) );
		
	    vect_Statuses.add(3, "Rejected" );
		hm_Statuses.put(new Integer(3), new Integer(4) );
		
	    vect_Statuses.add(4, "Out Of Date" );
		hm_Statuses.put(new Integer(4), new Integer(5) );
		
	    return new DCSComboBoxModel( vect_Statuses, hm_Statuses );		
	}	
	
	/**
	 * @param params values bound, in order, to the ? markers of s_SQL
	 */
	public static DCSTableModel getQuotationHeaderTableModel( String s_SQL, Object... params ) throws DCException
	{		
		// Prepare the columns headers and their datatypes
		String 	headers[] = {	"Customer", "Quotation", "Date", 
					"Contact", "Status", "Converted To", "Qty Delivered", 
					"Total", "Created By" };  
  	// Display columns, in the order the first row array below is filled; the fourth header
  	// "Contact" is filled from the quotation column.
  	Class classes[] =   {	String.class, 
  												String.class, 
  												String.class, 
  												String.class, 
  												String.class, 
  												String.class,
  												Double.class, 
  												Double.class,
  												String.class};
  	
  	// Export columns with their raw codes, matching the second row array below in order.
  	String excelHeaders[] = { "Depot", "Status", "Operator ID", "Convert To SalesOrder", "Quotation", "Qty Delivered", "Customer Code" };  
  	Class excelClasses[] = 	{ Integer.class, 
													Integer.class, 
													Integer.class, 
													Integer.class, 
													Integer.class, 
													Double.class,
													String.class	 };
		
		
  	Statement stmt = null;
		ResultSet result = null;
		DCSTableModel quotationheaderTableModel = null;
		
		//-------------------------------------	
		// Create Quotation Table Model
		//-------------------------------------
		quotationheaderTableModel = new DCSTableModel( headers, classes, excelHeaders, excelClasses );
		
		//------------------------------------------------
		// Customer Variables
		//------------------------------------------------
		String s_CustName = ""; 
		String s_CustCode = "";
		
		//------------------------------------------------
		// Quotation Variables
		//------------------------------------------------
		String s_QuotationNumber = "";
		String s_QuotationDate = "";
		String s_QuotationDesc = "";
		String s_StatusDescription = "";
		String s_Stock = "";
		
		Double d_TotalProductSold = new Double( 0 );
		
		Integer i_QuotationNumber = new Integer( 0 );
		Integer i_SalesOrder = new Integer( 0 );
		Integer i_Status = new Integer( 0 );
		Integer i_Depot = new Integer( 0 );
		Integer i_Operator = new Integer( 0 );
		
		double d_CustCount = 0;
		
		Double d_CustomerValue = null;
		
		String s_ProductDepot = "";
		
		String s_OperatorName = "";
		
		try{
		  String sqlText = s_SQL;
		  
	    	//---------------------------------------------	    	
	    	// Get the current Connection and Create a Statement
	    	//--------------------------------------------- 
	    	Connection conn = ConnectDB.getConnection();
	    	// The caller's SQL must return the cust, depot, quote_number, valid_from, quotation,
	    	// status and operator columns that the loop reads.
	    	PreparedStatement ps = conn.prepareStatement(sqlText);
	    	stmt = ps;
	    	for (int i = 0; i < params.length; i++)
	    		ps.setObject(i + 1, params[i]);
		    
		    //---------------------------------------------	    		    	
	    	// Execute the query
	    	//---------------------------------------------		    
	    	ps.execute();
				// Reads through stmt, which is the same prepared statement, so the finally block
				// closes it.
				result = stmt.getResultSet();
	    
				while( result.next() )
				{										
					//---------------------------------------------------------
					// For Quotation Table  1.) Customer Name
					//					      2.) Quotation Number
					//					      3.) Valid From Date 
					//					      4.) Contact
					//					      5.) Status
					//					      6.) Converted To Sales Order
					//					      7.) Quantity Delivered
					//					      8.) Total
					//					      9.) Operator Name
					// 
					// For Excel Table      1.) Depot
					//					      2.) Status
					//					      3.) Operator ID
					//					      4.) Sales Order Number
					//					      5.) Quotation Number
					//					      6.) Quantity Delivered
					//					      7.) Customer Code
					//---------------------------------------------------------
					if( result.getString("cust") != null )
					{
						s_CustCode = result.getString("cust");
						// One customer lookup per row, keyed by the row's depot as a short and the
						// customer code.
						s_CustName = Customer.findbyLocationCust((short)result.getInt("depot"), result.getString("cust")).getNam();
					}
					else
					{
						s_CustCode = "";
						s_CustName = "";
					}
					 
					if( result.getString("quote_number") != null )
					{
						s_QuotationNumber = result.getString("quote_number");
						i_QuotationNumber = new Integer( result.getInt("quote_number") );
					}
					else
					{
						s_QuotationNumber = "";
						i_QuotationNumber = new Integer( 0 );
					}
					
					if( result.getString("valid_from") != null )
					{
						s_QuotationDate = result.getString("valid_from");
					}
					else
					{
						s_QuotationDate = "";
					}
					
					if( result.getString("quotation") != null )
					{
						s_QuotationDesc = result.getString("quotation");
					}
					else
					{
						s_QuotationDesc = "";
					}
					
					if( result.getString("status") != null )
					{
						s_StatusDescription = getStatusDescription( result.getInt("status") );
					}
					else
					{
						s_StatusDescription = "";
					}
					
					if( result.getString("quote_number") != null )
					{
						// The value column is a separate getQuotationTotal query per row, already
						// rounded to 2 places.
						d_CustomerValue =  getQuotationTotal( result.getInt("quote_number") );
					}
					else
					{
						d_CustomerValue = new Double( 0 );
					}					
				
					// JDBC column labels are matched without regard to case, so "Depot" reads the
					// same column as "depot" above.
					if( result.getString("Depot") != null )
					{
						i_Depot = new Integer( result.getInt("Depot") );
					}
					else
					{
						i_Depot = new Integer(0);
					}
					
					if( result.getString("status") != null )
					{
						i_Status = new Integer( result.getInt("status") );
					}
					else
					{
						i_Status = new Integer( 0 );
					}										
					
					if( result.getString("operator") != null )
					{
						i_Operator = new Integer( result.getInt("operator") );
						s_OperatorName = Operator.getOperatorName( result.getInt("operator") );
					}
					else
					{
						i_Operator = new Integer(0);
						s_OperatorName = "N/A";
					}
					
					// A quotation with no soq_xref entry gives 0, which leaves the "Converted To"
					// cell empty and the delivered quantity at 0.
					i_SalesOrder = ConvertedToSalesOrder( i_QuotationNumber );
					
					if( i_SalesOrder.intValue() > 0 )
					{
						// Quantity delivered comes from the linked sales order, and the same value
						// goes into both the display and the export rows.
						d_TotalProductSold = new Double( SalesOrderHeader.getTotalQuantityDelivered( i_SalesOrder.intValue() ) );
						s_Stock = (new Integer( i_SalesOrder.intValue() ) ).toString();
					}
					else
					{
						d_TotalProductSold = new Double( 0 );
						s_Stock = "";
					}					

					//----------------------------------------------
					// Add Row to Quotation Table
					//----------------------------------------------
					quotationheaderTableModel.addDataRow( new Object[]{	s_CustName.trim(), 
																															s_QuotationNumber.trim(), 
																															s_QuotationDate.trim(), 
																															s_QuotationDesc.trim(), 
																															s_StatusDescription.trim(), 
																															s_Stock.trim(), 
																															d_TotalProductSold, 
																															d_CustomerValue, 
																															s_OperatorName.trim() },
																										new Object[]{	i_Depot,
																															i_Status, 
																															i_Operator,
																															i_SalesOrder,
																															i_QuotationNumber,
																															d_TotalProductSold,
																															s_CustCode.trim() } 
					  																			);
			  }//end While
			}//end try
			catch( SQLException sqle )
			{
				// A SQL failure becomes a LOAD_ERROR DCException carrying only the SQL message.
				DCException dce = new DCException(DCSError.LOAD_ERROR.errorNumber(), DCSError.LOAD_ERROR.errorText());
				dce.setMethodName("getQuotationHeaderTableModel");
				dce.setOriginalDescription( sqle.getMessage() );
				throw dce;
			}
			catch( DCException dce )
			{
				// A DCException from a lookup is rewrapped as a LOAD_ERROR whose description is
				// prefixed with a loading-error line.
				DCException dce2 = new DCException(DCSError.LOAD_ERROR.errorNumber(), DCSError.LOAD_ERROR.errorText());
				dce2.setMethodName("getQuotationHeaderTableModel");
				dce2.setOriginalDescription( new StringBuffer( "Error Loading Quotation Header details.\n" )
																				.append( dce.getOriginalDescription() ).toString() );
				throw dce2;
			}
			finally
			{
				DCSUtils.closeQuietly( result, stmt );
				d_CustomerValue = null;
				stmt = null;
				result = null;
			}
		return quotationheaderTableModel;
	}
	
	/**
	 * Get Quotation Total
	 * @param i_QuotationNumber
	 * @return the quotation total after discount and VAT, rounded to 2 places
	 * @throws SQLException
	 */
	public static Double getQuotationTotal( int i_QuotationNumber ) throws SQLException
	{
		// Works in BigDecimal so that the discount and VAT steps do not add further double
		// rounding; only the final result is rounded.
		BigDecimal d_Total = new BigDecimal( 0 );
		BigDecimal d_UnitSell = new BigDecimal( 0 );
		BigDecimal d_Qty = new BigDecimal( 0 );
		BigDecimal d_TotalWithVat = new BigDecimal( 0   );
		BigDecimal d_VatRate = new BigDecimal( 0 );
		
		//--------------------
		// Get Total Amount
		//--------------------
	    Statement stmt = null;
	    ResultSet result = null;
	    // Groups the quotation's lines by VAT rate and discount, so each row holds the ex-VAT line
	    // total for one rate and discount pair.
	    String s_Sql = new StringBuffer( "select sum( unit_sell * qty ), " ).append( " v.rate, discount" )
	    					   .append( " from q_detail q, vat v" )
	    					   .append( " where q.quote_number =  ")
	    		  			 .append( i_QuotationNumber )
	    		  			 .append( "  and q.vcode = v.cod" )
	    		  			 .append( " group by rate, discount" ).toString();
	    
	    try{
      //----------------------------    
      // Execute Query
      //----------------------------
		  stmt = ConnectDB.getConnection().createStatement();
		  stmt.executeQuery( s_Sql );
			result = stmt.getResultSet();
			
			while( result.next() )
			{
				d_UnitSell = new BigDecimal ( result.getDouble( 1 ) );
				// A rate of 23 becomes 0.23 here and then 1.23 after adding one.
				d_VatRate =	new BigDecimal ( result.getDouble( 2 )/100 );
				
				//----------------------------	
				// VAT Rate + 1
				//----------------------------
				d_VatRate = d_VatRate.add( new BigDecimal( 1 ) );
				
				//----------------------------
				// setup Discount %
				//----------------------------
				BigDecimal DiscountValue = new BigDecimal ( result.getDouble( 3 ) / 100 );
				
				//----------------------------
				// Apply  Discount %
				//----------------------------
				if( DiscountValue.doubleValue() > 0 )
				{
					// Worked example: a group total of 100 with discount 10 becomes 90, and with
					// rate 23 becomes 110.70.
					d_UnitSell = d_UnitSell.subtract( d_UnitSell.multiply( DiscountValue ) );
				}
				
				//----------------------------
				// Apply VAT/TAX
				//----------------------------
				d_UnitSell = d_UnitSell.multiply( d_VatRate );
				
				//----------------------------	
				// Add total to d_Total
				//----------------------------
				d_Total = d_Total.add( d_UnitSell ); 
			}//end While
    }//end try
    catch( SQLException sqle )
    {
    	throw sqle;
    }
    finally
    {
    	DCSUtils.closeQuietly( result, stmt );
    	d_UnitSell = null;
    	d_Qty = null;
    	d_TotalWithVat = null;
    	d_VatRate =	null;
    	stmt = null;
    	result = null;
    	s_Sql = null;
    }
	  // Rounds half up to two places once, after all groups are added; no detail rows gives 0.00.
	  return new Double( d_Total.setScale( 2, BigDecimal.ROUND_HALF_UP ).doubleValue() );
	}//end getTotal
	
	public static int ConvertedToSalesOrder( int i_QuotationNumber ) throws DCException
	{
  	Statement stmt = null;
		ResultSet result = null;
		int i_SalesOrderNumber = 0;
		// Looks up the sales order recorded for this quotation number in soq_xref.
		String sql_String = new StringBuffer( "SELECT sales_order FROM soq_xref WHERE quotation = " )
													.append( i_QuotationNumber ).toString();

		try{
	    //---------------------------------------------
	    //Query String
	    //---------------------------------------------
    	stmt = ConnectDB.getConnection().createStatement();
    	stmt.executeQuery( sql_String );
			result = stmt.getResultSet();
			   
			if( result != null && result.next() )
			{				
				// Only the first matching row is used; with no row the result stays 0, which
				// callers read as "not converted".
				i_SalesOrderNumber = (result.getInt(1));
			}					
			
			DCSUtils.closeQuietly( result, stmt );
			result = null;		    
			stmt = null;						
		}//end try
		catch(SQLException sqle)
		{
			// Closes before wrapping the failure as a GENERAL_RESULTSET_NEXT DCException with a
			// prefixed message.
			DCSUtils.closeQuietly( result, stmt );
			DCException dce = new DCException(DCSError.GENERAL_RESULTSET_NEXT.errorNumber(), DCSError.GENERAL_RESULTSET_NEXT.errorText());
			dce.setMethodName("ConvertedToSalesOrder");
			dce.setOriginalDescription( new StringBuffer("Error checking Quotation already converted to Sales Order").append( sqle.getMessage() ).toString() );
			throw dce;
		}
		finally
		{			
			result = null;		    
			stmt = null;									
		}//end finally
		return i_SalesOrderNumber;
	}//end ConvertedToSalesOrder
	
  /**
   * Initialises the detail list and the note fields
   */
  private final void initFields()
  {
  	this.mobj_Vector = new Vector();
  	// -1 and "" are the "nothing attached" markers that insert and update test.
  	this.mi_NoteNumber = -1;
  	this.ms_NoteText = "";
  	this.mi_InternalNoteNumber = -1;
  	this.ms_InternalNoteText = "";
  }
  
  /**
   * Used for a new quotation: empty detail list, no notes, and the date and discount defaults.
   */
  public QuotationHeader() 
  {
  	super();
  	initFields();
    setDefaults();
  }
  
  public QuotationHeader(HashMap h) throws DCException 
  {
      // DBTable is given the key map, here quote_number and location when called from LoadList.
      super(h);
      
      initFields();
      
      // Attach Note Number if exists
	  if( this.getColumn("note") != null )
	  {
	    // A stored note number is attached and its text preloaded, so a later update edits that
	    // note rather than creating one.
	    this.mi_NoteNumber = this.getInt("note");
	    this.ms_NoteText = getNoteDescription();
	  }		
	 	
	  // Attach Internal Note Number if exists
	  if( this.getColumn( "internal_note" ) != null )
	  {
	    this.mi_InternalNoteNumber = this.getInt("internal_note");
	    // Same for the internal note: its number is attached and its current text is loaded into
	    // the field.
	    this.ms_InternalNoteText = getInternalNoteDescription();
	  }	  
  }
}
