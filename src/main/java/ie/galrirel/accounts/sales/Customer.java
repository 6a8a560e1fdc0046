/*
 * Customer wraps one row of the cust table, keyed by cod and depot. Column access and the row
 * lifecycle (delete, revert, snapshot, save) are delegated to a JDataRow and to a shared
 * EntityTable built once in the static initialiser. Related records (sites, IDs, ledger entries,
 * categories, contacts, group slaves, order names, order regime) are loaded lazily into
 * per-instance fields on first request. save() runs note handling, search-word rebuilding, the row
 * write and the child writes inside one DBConnection transaction. The remaining methods build SQL
 * against related tables to return lists, combo models and table models, generate new customer
 * codes and answer group-account questions.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.Contactable;
import ie.galrirel.accounts.common.Contactee;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.FullTextSearch;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.beans.NameAndAddressable;
import ie.galrirel.beans.Notable;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.quotations.DiscountStructureDB;
import ie.galrirel.quotations.PriceListDB;
import ie.galrirel.quotations.QuotationHeader;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;

/*
 * Business object for the cust table.
*/

public class Customer implements BusinessObject, NameAndAddressable, Notable, Contactable // implements the Business Interface
{

  /**
   * Shared by every instance and by the static finders; it holds the key columns, the
   * relationships and the mapped statements registered in the static block, so it must exist
   * before any row is loaded.
   */
  private static EntityTable thisTable;
  /**
   * Full-text index over the csearch table, created in the static block; getFTS hands it out, and
   * its reindex methods call back into createSearchWords.
   */
  private static FullTextSearch search = null;
  /**
   * The only store of column values; every getter, setter and isnull method reads or writes this
   * row, and the lifecycle calls (delete, revert, snapshot, save) act on it.
   */
  private JDataRow myRow;
  /**
   * Note text cached from NoteDB by getNoteText or set by the UI; save() compares it with the
   * notes key to decide whether to create, edit or unlink the stored note.
   */
  private String myNoteText;
  private List myOrders;
  private List myContacts;     // Relationship with (CustomerContact)
  /**
   * Filled once by loadSalesLedger; childSalesLedger skips this cache and queries each time.
   */
  private List myLedgerTransactions;
  /**
   * Sites, IDs and categories are each null until their load method runs, then hold the related
   * rows for the life of this instance.
   */
  private List mySites;
  private List myID;
  private List myCategory;
  /**
   * Customers linked to this one as group slaves; null until listGroupSlaves runs, and saveSlaves
   * rewrites account_groups from it when slavesdirty is set.
   */
  private List mySlaves;
  /**
   * Set by addSlave and deleteSlave; saveSlaves writes nothing unless this is true.
   */
  private boolean slavesdirty;
  /**
   * Order names for this customer, filled by listOrderNames; saveOrderNames rewrites the
   * order_name rows from it when ordernamesdirty is set.
   */
  private List myOrderNames;
  private boolean ordernamesdirty;
  /**
   * Loaded or created by getOrderRegime; save() copies this customer's key into it for new
   * customers and saves it whenever it is not null.
   */
  private OrderRegime regime;
  
  /**
   * Static, so the CustomerContact relationship is added to the shared table only once per class
   * load, however many customers call childContacts.
   */
  private static boolean childContactsMapped =false;
  
  private final void initialise()
  {
	  // do any initialisation here...
	  // this gets called from the new-row constructor
  }

  /**
   * Runs once when the class loads, before any constructor or finder can use thisTable, so every
   * relationship and statement below is in place for all instances.
   */
  static 
  {
    String[] keys;
    // Order matters here: cod then depot form the composite key that findbyPK and loadbyPK expect
    // in their key maps.
    keys =  new String[]
              {
                "cod",
                "depot"
              };
      
    // set up the EntityTable
    thisTable = new EntityTable( "cust", 
    		Customer.class, 
    		keys
           );

// Each map pairs a cust column with the matching column in the related table; sites hold the
// customer code in a column named cust, so cod maps to cust here while the other relationships map
// cod to cod.
HashMap keys2map = new HashMap ();
    keys2map.put( "cod", "cust" );
    keys2map.put( "depot", "depot" );
    thisTable.addRelationship(CustomerSite.class, keys2map,"site");

HashMap keys3map = new HashMap ();
    keys3map.put( "cod", "cod" );
    keys3map.put( "depot", "depot" );
    thisTable.addRelationship(CustomerID.class, keys3map,"txt");

HashMap keys4map = new HashMap ();
    keys4map.put( "cod", "cod" );
    keys4map.put( "depot", "depot" );
    thisTable.addRelationship(Sledger.class, keys4map,"ser");

HashMap keys5map = new HashMap ();
    keys5map.put( "cod", "cod" );
    keys5map.put( "depot", "depot" );
    thisTable.addRelationship(CustomerCategory.class, keys5map,"cat_cod");

HashMap keys6map = new HashMap ();
    keys6map.put( "cod", "cod" );
    keys6map.put( "depot", "depot" );
    // Price lists are related on the same two key columns but pass null as the third argument,
    // unlike the other relationships.
    thisTable.addRelationship(CustomerPriceList.class, keys6map,null);

HashMap keys7map = new HashMap ();
    keys7map.put( "cod", "cod" );
    keys7map.put( "depot", "depot" );
    thisTable.addRelationship(CustomerDiscountStructure.class, keys7map,"disc_struct");

    // mapped statements
    thisTable.generateMSfromArray( "cust.SELECT_DEPOT_COD",
      new Object[]
        {
          "depot",
          "cod"
        },
        null, null
    );




    // Maps the csearch key column to the cust column; only cod is listed, while depot reaches
    // getPKObject through the Customer itself.
    HashMap ft_keys = new HashMap();
    ft_keys.put("cod", "cod");     // PK


    // f and d are parallel arrays: the field at each index is shown under the label at the same
    // index, so both must keep the same length and order.
    String f[] = {"cod", "nam", "add1", "add2"}; // to be indexed for search
    String d[] = {"Code", "Name", "Address 1", "Address 2"}; // column labels

    // The anonymous subclass supplies the three hooks FullTextSearch needs: how to turn a search
    // hit back into a Customer and how to rebuild the index for one or all customers.
    search = new FullTextSearch(getET(), "csearch", f, d, ft_keys){
    /*
     * @see ie.galrirel.accounts.common.FullTextSearch#getPKObject(ie.galrirel.JData.BusinessObject, java.util.Map)
     */
    protected Object getPKObject(BusinessObject row, Map search) {
		// A hit is turned back into a customer by re-reading it with both key columns; depot is
		// boxed as Short so the key map carries the same type as the other callers use.
		Customer c = (Customer) row;
		HashMap hm = new HashMap();
        
		hm.put("cod", c.getCod());
		hm.put("depot", new Short(c.getDepot()));
        return Customer.findbyPK(hm);
    }
    /**
     * @throws JDataUserException
     * @see ie.galrirel.accounts.common.FullTextSearch#reIndexAll()
     */
    public void reIndexAll() throws JDataUserException { //  NEEDS TO BE OVERRIDEN
        // Loads every cust row through the shared table and rebuilds each one's search words;
        // because save() also calls createSearchWords, each customer's words are deleted and
        // written again inside that save, so no duplicates build up.
        String sql = "SELECT cust.* from cust";
        List l = thisTable.buildList(sql);
        for (Iterator i = l.iterator(); i.hasNext();)
		{
			Customer c = (Customer) i.next();
			c.createSearchWords();
			c.save();
        }
    }
    /**
     *  NEEDS TO BE OVERRIDEN 
     */
    public void reIndex(Object bo) throws JDataUserException
	{
		((Customer)bo).createSearchWords();
    }
  
    };

	// Registered once at class load with named parameters :Depot and :Customer, which
	// transactionCount and getAccountsEmail bind before running them.
	MappedStatement.registerMS("customer.TRANSACTION_COUNT", "" +
		"Select count(*) cnt from sledger where depot = :Depot and cod = :Customer");
	// Only contacts with typ 'A' are returned, and more than one such contact may match.
	MappedStatement.registerMS("customer.ACCOUNTS_EMAIL", "" +
		"select email from contact where depot = :Depot and cod = :Customer and typ ='A'");

  } // static

  /**
   * A new customer starts with an empty row flagged as in creation; cancel() deletes such a row
   * instead of reverting it, and listGroupSlaves, listOrderNames and getOrderRegime start empty
   * for it because it is not yet persistent.
   */
  public Customer()
  {
    myRow = new JDataRow(thisTable);
    myRow.setInCreation(true);
    initialise();
  }

  /**
   * Wraps a row already loaded by the EntityTable; initialise() is not called here, only from the
   * new-row constructor.
   */
  public Customer( JDataRow inrow )
  {
    myRow = inrow;
  }

  /**
   * The map must carry both cod and depot; isOrderNumberRequired relies on this finder throwing
   * JDataNotFoundException when no row matches.
   */
  public static final Customer findbyPK( HashMap keys )
  {
    return (Customer) thisTable.loadbyPK( keys );
  }

  /**
   * msName picks a mapped statement registered on thisTable; findbyLocationCust passes
   * cust.SELECT_DEPOT_COD with depot and cod.
   */
  public static Customer findbyHashMap(HashMap keys, String msName)
  {
      return (Customer) thisTable.loadbyHashMap(keys, msName);
  }

  /**
   * Only flags the row; the delete, the note unlink and the search-word removal happen when save()
   * runs.
   */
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

  /**
   * Replaces the backing row without clearing the cached child lists, so lists loaded for the old
   * row stay in place.
   */
  public void setRow( JDataRow inrow )
  {
    myRow = inrow;
  }

  public JDataRow getRow()
  {
    return myRow;
  }

  public static EntityTable getET()
  {
    return thisTable;
  }

  public boolean equals( Object inbo )
  {
    return myRow.equals(inbo);
  }

  public void revert()
  {
	myRow.revert();
  }

  public final void cancel()
  {
   /* throw away any changes 
    * JDataRow behaviour dictates that calling revert
    * on a 'new' row makes it unusable
    * Also calling revert on a deleted row usually wont do what you want.
    * So has to be caught and sorted out here
    * Rows in Creation get set to deleted
    * deleted rows get un-deleted. */

    if ( this.isInCreation() )
    {
      this.setDeleted(); // if in creation set to deleted and forget
    }
    else
    {
      this.revert(); // else revert brings last saved state
    }
  }

  /**
   * Validates, then clears the in-creation flag and snapshots the row without touching the
   * database, so a later revert() or cancel() returns to this state rather than discarding the
   * row.
   */
  public final void virtualSave()  throws JDataUserException
  {
    
    readyToSave(); //cascade validation

    myRow.setInCreation( false ); // set to false
    myRow.snapShot(); // update snapshop

  }

 /* getters
  * isNull
  * setters */
  public final String getCod()
  {
    // String columns are read straight from the row; the isnull method below tests the raw column
    // value, which is how callers tell a null column apart from a set one.
    return ((String)myRow.getString( "cod" ));  //cast performed
  }

  public final void setCod( String newval )
  {
    myRow.setString( "cod", newval );
  }

  public final boolean isnullCod()
  {
    Object temp = myRow.getColumnValue( "cod" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final String getAdd2()
  {
    return ((String)myRow.getString( "add2" ));  //cast performed
  }
  
  public final void setAdd2( String newval )
  {
    myRow.setString( "add2", newval );
  }
  
  public final boolean isnullAdd2()
  {
    Object temp = myRow.getColumnValue( "add2" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final BigDecimal getLastPay()
  {
    return ((BigDecimal)myRow.getBigDecimal( "last_pay" ));  //cast performed
  }
  
  public final void setLastPay( BigDecimal newval )
  {
    myRow.setBigDecimal( "last_pay", newval );
  }
  
  public final boolean isnullLastPay()
  {
    Object temp = myRow.getColumnValue( "last_pay" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final String getCalendar()
  {
    return ((String)myRow.getString( "calendar" ));  //cast performed
  }
  
  public final void setCalendar( String newval )
  {
    myRow.setString( "calendar", newval );
  }
  
  public final boolean isnullCalendar()
  {
    Object temp = myRow.getColumnValue( "calendar" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final String getAccountType()
  {
    return ((String)myRow.getString( "account_type" ));  //cast performed
  }
  
  public final void setAccountType( String newval )
  {
    myRow.setString( "account_type", newval );
  }
  
  public final boolean isnullAccountType()
  {
    Object temp = myRow.getColumnValue( "account_type" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final Date getDat()
  {
    return ((Date)myRow.getDate( "dat" ));  //cast performed
  }
  
  public final void setDat( Date newval )
  {
    myRow.setDate( "dat", newval );
  }
  
  public final boolean isnullDat()
  {
    Object temp = myRow.getColumnValue( "dat" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final String getStatement()
  {
    return ((String)myRow.getString( "statement" ));  //cast performed
  }
  
  public final void setStatement( String newval )
  {
    myRow.setString( "statement", newval );
  }
  
  public final boolean isnullStatement()
  {
    Object temp = myRow.getColumnValue( "statement" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final String getAdd1()
  {
    return ((String)myRow.getString( "add1" ));  //cast performed
  }
  
  public final void setAdd1( String newval )
  {
    myRow.setString( "add1", newval );
  }
  
  public final boolean isnullAdd1()
  {
    Object temp = myRow.getColumnValue( "add1" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final BigDecimal getBalance()
  {
    return ((BigDecimal)myRow.getBigDecimal( "balance" ));  //cast performed
  }
  
  public final void setBalance( BigDecimal newval )
  {
    myRow.setBigDecimal( "balance", newval );
  }
  
  public final boolean isnullBalance()
  {
    Object temp = myRow.getColumnValue( "balance" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final short getDepot()
  {
    // Unboxes the Short from the row; if the row yields null here, shortValue() throws
    // NullPointerException, so check isnullDepot first where depot may be unset.
    return ((Short)myRow.getshort( "depot" )).shortValue();  //cast performed
  }
  
  /**
   * The primitive setter goes through setshort, while the Short overload below goes through
   * setShort and can take null to clear the column.
   */
  public final void setDepot( short newval )
  {
    myRow.setshort( "depot", newval );
  }
  
  public final void setDepot( Short newval )
  {
    myRow.setShort( "depot", newval );
  }
  
  public final boolean isnullDepot()
  {
    Object temp = myRow.getColumnValue( "depot" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final int getConsolidate()
  {
    // Unboxes the Integer from the row; as with the short getters, a null value would throw
    // NullPointerException on intValue(), so check isnullConsolidate first.
    return ((Integer)myRow.getInt( "consolidate" )).intValue();  //cast performed
  }
  
  public final void setConsolidate( int newval )
  {
    myRow.setInt( "consolidate", newval );
  }
  
  public final void setConsolidate( Integer newval )
  {
    myRow.setInteger( "consolidate", newval );
  }
  
  public final boolean isnullConsolidate()
  {
    Object temp = myRow.getColumnValue( "consolidate" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final BigDecimal getHireDisc()
  {
    return ((BigDecimal)myRow.getBigDecimal( "hire_disc" ));  //cast performed
  }
  
  public final void setHireDisc( BigDecimal newval )
  {
    myRow.setBigDecimal( "hire_disc", newval );
  }

  public final String getTender()
  {
    return ((String)myRow.getString( "tender" ));  //cast performed
  }
  
  public final void setTender( String newval )
  {
    myRow.setString( "tender", newval );
  }
  
  public final boolean isnullTender()
  {
    Object temp = myRow.getColumnValue( "tender" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final String getNam()
  {
    return ((String)myRow.getString( "nam" ));  //cast performed
  }
  
  public final void setNam( String newval )
  {
    myRow.setString( "nam", newval );
  }
  
  public final boolean isnullNam()
  {
    Object temp = myRow.getColumnValue( "nam" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final short getLocation()
  {
    return ((Short)myRow.getshort( "location" )).shortValue();  //cast performed
  }
  
  public final void setLocation( short newval )
  {
    myRow.setshort( "location", newval );
  }
  
  public final void setLocation( Short newval )
  {
    myRow.setShort( "location", newval );
  }
  
  public final boolean isnullLocation()
  {
    Object temp = myRow.getColumnValue( "location" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final Date getPeriod()
  {
    return ((Date)myRow.getDate( "period" ));  //cast performed
  }
  
  public final void setPeriod( Date newval )
  {
    myRow.setDate( "period", newval );
  }
  
  public final boolean isnullPeriod()
  {
    Object temp = myRow.getColumnValue( "period" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final String getPriceCat()
  {
    return ((String)myRow.getString( "price_cat" ));  //cast performed
  }
  
  public final void setPriceCat( String newval )
  {
    myRow.setString( "price_cat", newval );
  }
  
  public final boolean isnullPriceCat()
  {
    Object temp = myRow.getColumnValue( "price_cat" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final short getCcStatus()
  {
    return ((Short)myRow.getshort( "cc_status" )).shortValue();  //cast performed
  }
  
  public final void setCcStatus( short newval )
  {
    myRow.setshort( "cc_status", newval );
  }
  
  public final void setCcStatus( Short newval )
  {
    myRow.setShort( "cc_status", newval );
  }
  
  public final boolean isnullCcStatus()
  {
    Object temp = myRow.getColumnValue( "cc_status" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final String getPolicy()
  {
    return ((String)myRow.getString( "policy" ));  //cast performed
  }
  
  public final void setPolicy( String newval )
  {
    myRow.setString( "policy", newval );
  }
  
  public final boolean isnullPolicy()
  {
    Object temp = myRow.getColumnValue( "policy" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final BigDecimal getUnallocated()
  {
    return ((BigDecimal)myRow.getBigDecimal( "unallocated" ));  //cast performed
  }
  
  public final void setUnallocated( BigDecimal newval )
  {
    myRow.setBigDecimal( "unallocated", newval );
  }
  
  public final boolean isnullUnallocated()
  {
    Object temp = myRow.getColumnValue( "unallocated" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final BigDecimal getLimit()
  {
    return ((BigDecimal)myRow.getBigDecimal( "limit" ));  //cast performed
  }
  
  public final void setLimit( BigDecimal newval )
  {
    myRow.setBigDecimal( "limit", newval );
  }
  
  public final boolean isnullLimit()
  {
    Object temp = myRow.getColumnValue( "limit" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final String getChargeFuel()
  {
    return ((String)myRow.getString( "charge_fuel" ));  //cast performed
  }
  
  public final void setChargeFuel( String newval )
  {
    myRow.setString( "charge_fuel", newval );
  }
  
  public final boolean isnullChargeFuel()
  {
    Object temp = myRow.getColumnValue( "charge_fuel" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final String getOrderReq()
  {
    return ((String)myRow.getString( "order_req" ));  //cast performed
  }
  
  public final void setOrderReq( String newval )
  {
    myRow.setString( "order_req", newval );
  }
  
  public final boolean isnullOrderReq()
  {
    Object temp = myRow.getColumnValue( "order_req" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * notes holds the key of a note in NoteDB, not the text; getNoteText and save() use it to fetch,
   * edit or unlink that note.
   */
  public final int getNotes()
  {
    return ((Integer)myRow.getInt( "notes" )).intValue();  //cast performed
  }
  
  public final void setNotes( int newval )
  {
    myRow.setInt( "notes", newval );
  }
  
  /**
   * save() clears the note key with setNotes(null); a null literal cannot match the int overload,
   * so it resolves to this Integer version.
   */
  public final void setNotes( Integer newval )
  {
    myRow.setInteger( "notes", newval );
  }
  
  public final boolean isnullNotes()
  {
    Object temp = myRow.getColumnValue( "notes" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final short getOperator()
  {
    return ((Short)myRow.getshort( "operator" )).shortValue();  //cast performed
  }
  
  public final void setOperator( short newval )
  {
    myRow.setshort( "operator", newval );
  }
  
  public final void setOperator( Short newval )
  {
    myRow.setShort( "operator", newval );
  }
  
  public final boolean isnullOperator()
  {
    Object temp = myRow.getColumnValue( "operator" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final short getCreditDays()
  {
    return ((Short)myRow.getshort( "credit_days" )).shortValue();  //cast performed
  }
  
  public final void setCreditDays( short newval )
  {
    myRow.setshort( "credit_days", newval );
  }
  
  public final void setCreditDays( Short newval )
  {
    myRow.setShort( "credit_days", newval );
  }
  
  public final boolean isnullCreditDays()
  {
    Object temp = myRow.getColumnValue( "credit_days" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final String getNewAccount()
  {
    return ((String)myRow.getString( "new_account" ));  //cast performed
  }
  
  public final void setNewAccount( String newval )
  {
    myRow.setString( "new_account", newval );
  }
  
  public final boolean isnullNewAccount()
  {
    Object temp = myRow.getColumnValue( "new_account" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final String getSuspend()
  {
    return ((String)myRow.getString( "suspend" ));  //cast performed
  }
  
  public final void setSuspend( String newval )
  {
    myRow.setString( "suspend", newval );
  }
  
  public final boolean isnullSuspend()
  {
    Object temp = myRow.getColumnValue( "suspend" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final String getChargeDeliv()
  {
    return ((String)myRow.getString( "charge_deliv" ));  //cast performed
  }
  
  public final void setChargeDeliv( String newval )
  {
    myRow.setString( "charge_deliv", newval );
  }
  
  public final boolean isnullChargeDeliv()
  {
    Object temp = myRow.getColumnValue( "charge_deliv" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final BigDecimal getSalesDisc()
  {
    return ((BigDecimal)myRow.getBigDecimal( "sales_disc" ));  //cast performed
  }
  
  public final void setSalesDisc( BigDecimal newval )
  {
    myRow.setBigDecimal( "sales_disc", newval );
  }

  public final String getAdd4()
  {
    return ((String)myRow.getString( "add4" ));  //cast performed
  }
  
  public final void setAdd4( String newval )
  {
    myRow.setString( "add4", newval );
  }
  
  public final boolean isnullAdd4()
  {
    Object temp = myRow.getColumnValue( "add4" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final String getVatExempt()
  {
    return ((String)myRow.getString( "vat_exempt" ));  //cast performed
  }
  
  public final void setVatExempt( String newval )
  {
    myRow.setString( "vat_exempt", newval );
  }
  
  public final boolean isnullVatExempt()
  {
    Object temp = myRow.getColumnValue( "vat_exempt" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final String getBadDebt()
  {
    return ((String)myRow.getString( "bad_debt" ));  //cast performed
  }
  
  public final void setBadDebt( String newval )
  {
    myRow.setString( "bad_debt", newval );
  }
  
  public final boolean isnullBadDebt()
  {
    Object temp = myRow.getColumnValue( "bad_debt" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final Date getLastPaid()
  {
    return ((Date)myRow.getDate( "last_paid" ));  //cast performed
  }
  
  public final void setLastPaid( Date newval )
  {
    myRow.setDate( "last_paid", newval );
  }
  
  public final boolean isnullLastPaid()
  {
    Object temp = myRow.getColumnValue( "last_paid" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final String getAdd3()
  {
    return ((String)myRow.getString( "add3" ));  //cast performed
  }
  
  public final void setAdd3( String newval )
  {
    myRow.setString( "add3", newval );
  }
  
  public final boolean isnullAdd3()
  {
    Object temp = myRow.getColumnValue( "add3" );
    if ( temp == null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }


   public final boolean isInCreation()
   {
	 return myRow.isInCreation();
   }

   /**
    * Delegates to the row; listGroupSlaves, listOrderNames, getOrderRegime and save() use it to
    * tell a new customer from one already stored.
    */
   public boolean isPersistent()
   {
     return myRow.isPersistent();
   }
  
    /**
     * Method getFTS.
     * @return FullTextSearch
     */
    public static final FullTextSearch getFTS()
    {
        return search;
    }
 /*
  * From NameAndAddressable
  */
    public String getAddress(){
    	// Joins add1, add2 and add3 with newline separators through Helper.sepAppend; add4 is not
    	// part of the returned address.
    	StringBuffer sb = new StringBuffer(getAdd1());
    	Helper.sepAppend(sb, "\n", getAdd2());
    	Helper.sepAppend(sb, "\n", getAdd3());
    	return sb.toString();
    }
    
/*
 *  Text Search Methods
 */
    private final void createSearchWords()
    {
        // Tracks uppercased words already inserted for this customer so a word that appears twice
        // in the name gets one csearch row.
        List added = new Vector(); // keep track of what words re added, stops duplicates.
        
        // 1st blow away all of the old words
        Helper.executeUpdate("DELETE FROM csearch WHERE cod = '" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(getCod())) + "' and depot = " + getDepot());
        
        // The delete above runs before this check, so a deleted customer ends with no search rows,
        // while a live one gets its words rebuilt from scratch.
        if (isDeleted()) // if deleted (i.e. blown away just now) return form here.
            return;
        
        // word, depot, PK
        String sql = "INSERT INTO csearch (word, depot, cod) VALUES ( :word, :depot, :cod )";
        
        // The insert statement is registered the first time any customer builds search words and
        // reused afterwards by every later call.
        if (!MappedStatement.isRegisteredMS("csearch.INSERT_SEARCH"))
            MappedStatement.registerMS("csearch.INSERT_SEARCH", sql);

        MappedStatement ms = MappedStatement.getRegisteredMS("csearch.INSERT_SEARCH");
        
        
        // Tokens split on whitespace and are uppercased; for the name "Ace Co ace Ltd" the rows
        // written are ACE and LTD, because CO is under three characters and the second ACE is
        // already in added.
        StringTokenizer allstrings = new StringTokenizer(getNam()); // get each word
        while (allstrings.hasMoreTokens())
        {
           String search = allstrings.nextToken().toUpperCase();
           if (search.length() >= 3) // only index words 3 chars or more.
           {
               if (! added.contains(search)) // don't index the same word twice.
               {
                   ms.clearParameters();
                   ms.setString("word", search);
                   ms.setString("cod", getCod());
                   ms.setInt("depot", getDepot());
                   Helper.executeUpdate(ms);
                   added.add(search);
               }
           }
        }
        // The code row is written without the length filter, the uppercasing or the duplicate
        // check, so a customer can always be found by its code even when it is short.
        ms.clearParameters();
        ms.setString("word", getCod()); // make sure to add the PK on the end
        ms.setString("cod", getCod());
        ms.setInt("depot", getDepot());
        Helper.executeUpdate(ms);
        // Called once after every insert has run, using the same prepared statement for all words
        // of this customer.
        ms.finish();
    }
  
  private final void readyToSave()
  {
	  // check business object ready to save (validation)
	  // by getting children to validate themselves, or
	  // do actual validation
	  
  }

  /**
   * Order is fixed: validation, regime keys, transaction start, note handling, then search words,
   * the row, contacts, slaves, order names and regime. Children come after the row because they
   * reference its key.
   */
  public final void save() throws JDataUserException
  {
	int count = 0;
    readyToSave();
    // A new customer's regime was created blank by getOrderRegime, so it only gets its cust and
    // depot here, just before the customer row is first written.
    if (regime != null && !isPersistent())
    {
    	regime.setCust(getCod());
    	regime.setDepot(getDepot());
    }

    // One transaction covers everything below; the catch further down rolls it back on any failure
    // and commit runs only when every step has succeeded.
    DBConnection.startTransaction(); // begin Transaction


    // A deleted customer only unlinks its note; the notes key is left as it is because the row
    // itself is being removed.
    if (isDeleted())
    {
        if (this.isnullNotes()) // unlink a note (if we must)
        {
            // nothing to do here
        }
        else
        {
            if (NoteDB.unLink(getNotes())) // unlink before delete
            {
                // nothing to do here
            }
            else
            {
                throw new JDataRuntimeException("Failed to Delete Note");
            }
        }
    }
    else // we are creating or updating
    {
        // getNoteText fills myNoteText from NoteDB if it is not cached yet, so the field is safe
        // to read after this call; text that is only whitespace counts as cleared.
        if (getNoteText() != null && !myNoteText.trim().equals("")) // the UI has some text
        {
            if (this.isnullNotes()) // if note not yet in store
            {
                // The new note key is stored in the notes column before myRow.save(), so the key
                // is written together with the row.
                setNotes(NoteDB.CreateNoteOrFail(myNoteText)); // create and set the Key
            }
            else
            {
                if (NoteDB.EditNote(getNotes(), myNoteText)) // edit an existing note
                {
                    // nothing to do here.
                }
                else
                {
                    throw new JDataRuntimeException("Failed to Edit Note");
                }
            }
        }
        else
        {
            if (this.isnullNotes()) // if UI text is null and note not in store.
            {
                // nothing to do here
            }
            else // if note exists in store but user has cleared the text
            {
                // Text cleared by the user: the stored note is unlinked and both the key and the
                // cached text are reset, so a later getNoteText returns null instead of reloading.
                if (NoteDB.unLink(getNotes()))
                {
                    setNotes(null); // clear the note key
                    setNoteText(null); // clear the instance var for notetext
                }
                else
                {
                    throw new JDataRuntimeException("Failed to Delete Note");
                }
            }
        }
    }


    try
    {
       // Rebuilt before the row write; for a deleted customer this only removes its search rows.
       createSearchWords();
       myRow.save();
       count++;

       saveContacts();	// contacts have a FK so they must be after the save 
       				// of the parent.

       saveSlaves();
	   // Slaves and order names write only when their lists are loaded and flagged dirty; each
	   // opens its own named transaction inside this one.
	   saveOrderNames();

       // The regime is saved whenever it was loaded or created, even when none of its fields
       // changed.
       if (regime != null)
       	regime.save();
	   
    }
    catch( Exception sqle )
    {
      // Any exception from the search words, the row or the child saves undoes the whole
      // transaction and is rethrown wrapped, with the cause kept.
      DBConnection.rollback(); // if anything goes belly up rollback
      throw new JDataRuntimeException( "Failed to Save Customer, Rollback performed", sqle );
    }

    DBConnection.commit(); // commit transaction if you got this far

  }

  
  /**
   * The first call on any instance adds the CustomerContact relationship to the shared table and
   * sets the static flag; each call then reads the relations fresh from the row, with no caching
   * here.
   */
  public final List childContacts()
  {
	if ( Customer.childContactsMapped == false )
	{
	    HashMap keys5Map = new HashMap();
	    keys5Map.put( "cod",  "cod" );
	    keys5Map.put( "depot",  "depot" );
	  	thisTable.addRelationship(CustomerContact.class, keys5Map, "typ");
	  	childContactsMapped = true; // flag to say we've done this method before
	  	}	
	  
    	return myRow.getRelations(CustomerContact.class);
  }
    /**
     * Returns a combomodel for all customers
     */
    public final static DCSComboBoxModel comboGetAll()
    {
        // Built from the whole table through getComboModel on the column named description; it is
        // not filtered by depot, unlike getComboModel(int).
        return thisTable.getComboModel("description", false);
    }

  /**
   * Contacts are fetched once per instance; later calls reuse the same list, so rows added in the
   * database by others are not seen until a new Customer is loaded.
   */
  private final void loadContacts()
  {
    if ( myContacts == null )
    {
      myContacts = childContacts();
    }
  }

  public final List getContacts()
  {
    loadContacts();
    return myContacts;
  }


    /* (non-Javadoc)
     * @see ie.galrirel.accounts.common.Contactable#newContact()
     */
    public final Contactee newContact()
    {
        // The contact comes back with this customer's key already set but is not added to
        // myContacts; saveContacts saves only what that list holds.
        CustomerContact cc = new CustomerContact();
        
        cc.setDepot(getDepot());
        cc.setCod(getCod());

        
        return cc;
    }
  
    /**
     * Each column name is read from every loaded contact and shown under the label at the same
     * index.
     */
    public final DCSTableModel getContactsTableModel()
    {
        loadContacts();
        String[] columns = {"nam", "phone", "fax", "email"};
        String[] columnLabels = {"Name", "Phone", "Fax", "Email"};
        return Helper.buildTM(myContacts, columns, columnLabels);
    }
    private final void loadID()
    {
      if ( myID == null )
      {
        myID = myRow.getRelations(CustomerID.class);
      }
    }

    public final List getID()
    {
        loadID();
        return myID;
    }

  /**
   * Queries the relation on every call, unlike getSalesLedger, which caches its first result in
   * myLedgerTransactions.
   */
  public final List childSalesLedger()
  {
    	return myRow.getRelations(Sledger.class);
  }
  
  private final void loadSalesLedger()
  {
    if ( myLedgerTransactions == null )
    {
      myLedgerTransactions = myRow.getRelations(Sledger.class);
    }
  }

  public final List getSalesLedger()
  {
    loadSalesLedger();
    return myLedgerTransactions;
  }
    public final DCSTableModel getSalesLedgerTableModel()
    {
    	// The outer join on sledger_query keeps ledger lines that have no query row; for those,
    	// note_group and active come back null. Rows are ordered by ser.
    	String Sql  = "SELECT sl.*, t.description descType, sq.note_group note_group, sq.active active, d.descr depotDesc" + 
	    	" FROM sledger sl, trans t, depot d, outer sledger_query sq" +
	        " WHERE sl.depot = " + getDepot() + "  AND sl.cod = '" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(getCod())) +  "'  AND sl.depot = sq.depot" +
			"   AND sl.cod = sq.cod   AND sl.ser = sq.sledger  AND sl.typ = t.cod   AND sl.location = d.cod" +
			"  ORDER BY ser";



      // Fourteen display columns; index 0 is typed Icon and is never filled below, so it stays
      // null for every row.
      String[] columnNames = {"", "Typ", "Date", "Type", "Ref", "Contract", "Amount",  "Outstanding", "Allocation", "Discount"
    		  , "Location", "Ser", "Depot", "Code"};
	Class[] columnTypes = {Icon.class , Short.class, Date.class, String.class, String.class, String.class, BigDecimal.class
												, BigDecimal.class, BigDecimal.class
												, BigDecimal.class, String.class, Integer.class, Short.class, String.class};
	// Each row carries three hidden keys: the Sledger object, its note group and its active flag,
	// in this order.
	String[] keyNames = {"Sledger", "Note Group", "Note Active"};
	Class[] keyTypes = {ie.galrirel.accounts.sales.Sledger.class, Integer.class, Short.class};

    
    
    DCSTableModel model  = new ie.galrirel.common.DCSTableModel(columnNames, columnTypes, keyNames, keyTypes);
    ResultSet rs = Helper.executeQuery(Sql);
    // A null result set gives an empty model with the headers already defined.
    if(rs == null) return model;
        
    try
    {
        while(rs.next())
        {
            
        	// The Sledger is built from the same result row, so the sledger columns selected by
        	// sl.* feed its getters below.
        	Sledger sledger = (Sledger)Sledger.getET().generateBOfromRS(rs);
            
            Object[] data = new Object[14];

			data[1] = new Short (sledger.getTyp());
			data[2] = sledger.getDat();
			// descType comes from the trans table joined on sl.typ and is trimmed for display.
			data[3] = rs.getString("descType").trim();
			data[4] = sledger.getRef();
			data[5] = sledger.getContract();
			data[6] = sledger.getAmount();
			data[7] = sledger.getOs();
			// Allocation and discount always start at 0.00 in a freshly built model.
			data[8] = new BigDecimal("0.00");
			data[9] = new BigDecimal("0.00");	
			// JDBC column labels are matched without regard to case, so depotdesc finds the
			// depotDesc alias in the query.
			data[10] = rs.getString("depotdesc");
			data[11] = new Integer (sledger.getSer());
			data[12] = new Short(sledger.getDepot());
			data[13] = sledger.getCod();


			// Both keys are tested with getObject first so a missing query row stays null instead
			// of turning into 0 through getInt.
			Integer noteGroup = null;
			Object temp = rs.getObject("note_group");
			if ( temp != null )
			{
			  noteGroup = new Integer (rs.getInt("note_group"));
			}

			Integer activeGroup = null;
			temp = rs.getObject("active");
			if ( temp != null )
			{
			  activeGroup = new Integer (rs.getInt("active"));
			}

            model.addDataRow(data, new Object[] {sledger,noteGroup, activeGroup });
        }
    }
    catch(SQLException e)
    {   throw new RuntimeException("Error building SledgerTable Model", e); }
    
    return model;
	
    }

  /*
   * Loads the customers identified by the depot and cod columns of a query
    */
    public static List LoadList(String sqlex)

    {
        // The query must return depot and cod columns; each row costs one extra lookup through
        // findbyLocationCust, and the result keeps the query's row order.
        List lb = new Vector();

        try
        {
        String x = sqlex;
        ResultSet r = Helper.executeQuery(x);
        Customer cust = null;
       
            while (r.next())
            {
                // look up each customer by depot and code and add it to the list
                cust = findbyLocationCust( r.getShort("depot") , r.getString("cod") );
                lb.add(cust);
                cust = null;
            }
           // A SQLException during the loop ends it and the list built so far is returned without
           // any error being raised.
           r = null;

        }
        catch (SQLException Sex)
        {}
    return lb;
    }


    /*
     *   helper method for getting the cost centre of this customer's depot
     */
    public String getCostCentre()
    {
    	// Looks up this customer's depot by its key and returns that depot's cost centre.
    	return ie.galrirel.accounts.common.Depot.findbyPK( new Short(getDepot()) ).getCostCentre();
    }


    /*
     *   helper method for getting the customers for a depot
     *   in a comboBox model
     */
    public static DCSComboBoxModel getComboModel(int depot)
    {
        // Display strings go into v and codes into h keyed by position; for rows ("ABC0001",
        // "Acme") and ("ABC0002", "Best") the combo shows "ABC0001/Acme" and "ABC0002/Best" and
        // maps 0 and 1 to the two codes.
        HashMap h = new HashMap();
        Vector  v = new Vector();
        int count = 0;

        String ex = new String("select cod, nam from cust where depot = "+ depot + " order by cod" );
        try
        {
            String x = ex;
            ResultSet r = Helper.executeQuery(x);
            while (r.next())
            {
                 v.add(count, r.getString(1)+'/'+r.getString(2));
                 h.put(new Integer(count), r.getString(1));
                 count++;
            }
        }
        catch (SQLException Sex)
        { System.out.println(Sex.getMessage());
        }
        DCSComboBoxModel cbm = new DCSComboBoxModel(v, h);
        return cbm;

    }
    /*
     *   helper method for finding customers whose search words
     *   match every word of the search text
     */
    public static List getCustomerSearchList(String search, int depot, boolean all)
    {
        // Builds one csearch alias per word, all joined on cod, so a customer is returned only
        // when every word matches one of its words, with each word tried in its typed case and in
        // upper case between * wildcards.
        String ex = "";
        String fin = "";
        String found = "";
        int count = 0;
        String andStmt = "";
        String searchTerm = "";
        List customers = new Vector();



        StringTokenizer allstrings = new StringTokenizer(search); // get each word
        while (allstrings.hasMoreTokens())
        {
           searchTerm = allstrings.nextToken();
           count++;
           // For "ace ltd" with all false and depot 3, the finished query reads: Select depot,cod
           // from cust where depot = 3 and cod in(Select csearch1.cod from csearch
           // csearch1,csearch csearch2 WHERE (csearch1.word matches '*ace*' or ... '*ACE*') and
           // (csearch2 ... '*ltd*' or ... '*LTD*') and csearch1.cod = csearch2.cod).
           if(count == 1){
           		if(all)
           			ex = "Select depot,cod from cust where cod in(";
           		else
                    ex = "Select depot,cod from cust where depot = "+ depot + " and cod in(";
                ex += "Select csearch"+count+".cod from ";
                found = " WHERE ";
            }
            // Every alias is followed by a comma and every condition by "and"; the trimming after
            // the loop strips the last of each.
            ex += "csearch csearch"+count+",";
            found += "(csearch"+count+".word matches '*" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(searchTerm)) + "*'";
            found += " or csearch"+count+".word matches '*" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(searchTerm.toUpperCase())) + "*') and";
            // Every later alias is tied back to csearch1 by cod, which is what forces all words to
            // belong to the same customer.
            if (count > 1){
                andStmt +=" and csearch"+1+".cod = csearch"+count+".cod";
            }
        }
        if(count > 0){
            // Drops the trailing comma from the FROM list and the three characters "and" from the
            // end of the condition list.
            ex = ex.substring(0,ex.length()-1);
            found = found.substring(0,found.length() - 3);
        }
        ex += found + andStmt + ')';
        // LoadList reads the depot and cod columns of each result row and loads each matching
        // customer in full.
        customers = LoadList(ex);
        return customers;
    }
    /*
     *   helper method for getting the customers with turnover in the
     *   current year, optionally only those at or above an amount
     */
    public static List getTurnoverListYearToDate(double amount)
    {
    	// Sums turnover from the period returned by BOYPeriod up to currentPeriod, both ends
    	// included, per customer.
    	String sql;
		List customerList = new Vector();
		String currentPeriod = DparamsDB.currentPeriod();
		String startPeriod = DparamsDB.BOYPeriod();
		
		// An amount of 0 lists every customer with turnover in that range; any other value adds a
		// HAVING clause, so 500.0 keeps only customers whose sum is at least 500.0.
		if (amount == 0)
		{
			sql = "SELECT cust.depot, cust.cod, nam, add1, add2, add3, add4, SUM(amount) AS amount"
				+ " FROM cust, turnover"
				+ " WHERE cust.depot = turnover.depot"
				+ " AND cust.cod = turnover.cod"
				+ " AND turnover.period >= '" + startPeriod + "'"
				+ " AND turnover.period <= '" + currentPeriod + "'"
				+ " GROUP BY cust.depot, cust.cod, nam, add1, add2, add3, add4"; 
		}
		else 
		{
			sql = "SELECT cust.depot, cust.cod, nam, add1, add2, add3, add4, SUM(amount) AS amount"
				+ " FROM cust, turnover"
				+ " WHERE cust.depot = turnover.depot"
				+ " AND cust.cod = turnover.cod"
				+ " AND turnover.period >= '" + startPeriod + "'"
				+ " AND turnover.period <= '" + currentPeriod + "'"
				+ " GROUP BY cust.depot, cust.cod, nam, add1, add2, add3, add4"
				+ " HAVING SUM(amount) >= " + amount; 
		}
			
		try
		{
			ResultSet r = Helper.executeQuery(sql);
			Customer customer = null;
			
			while (r.next()) 
			{
				// Each result is a new, unsaved Customer holding only name, code, depot and
				// address lines; the summed amount is not copied into it.
				customer = new Customer();
				customer.setNam(r.getString("nam"));
				customer.setCod(r.getString("cod"));
				customer.setDepot(r.getShort("depot"));
				// Address columns that come back null are left unset on the new customer.
				if (r.getObject("add1") != null)
					customer.setAdd1(r.getString("add1"));
				if (r.getObject("add2") != null)
					customer.setAdd2(r.getString("add2"));
				if (r.getObject("add3") != null)
					customer.setAdd3(r.getString("add3"));
				if (r.getObject("add4") != null)
					customer.setAdd4(r.getString("add4"));
				customerList.add(customer);
				customer = null;
			}
			r = null;
		} 
		catch (SQLException Sex)
		{
			
		}
	    // A SQLException leaves whatever customers were built before it and returns them.
	    return customerList;
	}

	/**
	 * True when at least one customer_class row exists for this depot and code; an SQL error
	 * leaves the answer false.
	 */
	public boolean hasClassification()
    {
        boolean value = false;
        ResultSet rs = null;
       
        String qry =  "SELECT nsuk FROM customer_class "
                    + "WHERE depot = " + getDepot() + " "
                    + "AND cust = '" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(getCod())) + "'";
        
        try
        {
            rs = Helper.executeQuery(qry);
            
            if (rs.next())
                value = true;
        }
        catch (SQLException Sex)
        {
            
        }
        rs = null;
        return value;
    }

	/*
    *   getAutoGeneratedCode
    *   Will generate a CODE for the customer stored in the CUST table
    *
    */
	public static String getAutoGeneratedCode(int depot, String code) throws DCException
	{
	   // Builds a code of a three-character prefix plus a four-digit suffix, one above the highest
	   // suffix already used at this depot for that prefix.
	   int     max =0;
	   Integer myInt;
	   String  newCode = "";
	   int codeLength = code.trim().length();


	   // pad a short prefix out to three characters
	   if (codeLength < 3)
	   {
		   // A prefix shorter than three characters is trimmed and padded with spaces: "AB"
		   // becomes "AB " and "A" becomes "A  "; a prefix of three or more characters is used
		   // untrimmed and at full length.
		   code = code.trim();
		   if (codeLength == 2)
			 code = (code + " ");
		   else if (codeLength == 1)
			 code = (code + "  ");
	   }
	   
	   // cod[4,7] takes characters 4 to 7 of each matching code, and ordering column 1 descending
	   // puts the highest suffix first.
	   String sqlStatement = "SELECT cod[4,7] as cod FROM cust "
	   		+ "WHERE depot = " + depot + " "
	   		+ "AND cod matches '" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(code)) + "*' "
	   		+ "order by 1 desc";

	   try
		{
		   ResultSet rs = Helper.executeQuery(sqlStatement);
		
			try
			{
				rs.next();
			}
			catch(SQLException ex)
			{
				System.out.println( ex.getMessage());
				DCException ex1 = new DCException(DCSError.CUSTOMER_CODE_GENERATION.errorNumber(),DCSError.CUSTOMER_CODE_GENERATION.errorText());
				ex1.setMethodName("getAutoGeneratedCode");
				ex1.setClassName("DCException");
	
				throw ex1;
			}
	
			// A null first column means no existing suffix, so numbering starts at 0001.
			if (rs.getObject(1) == null)
			{
			   // There are no customers with this first 3 letters
			   newCode = code + "0001"; 
			}
			else
			{
			   	String newCod;
				myInt = new Integer((String)rs.getObject(1));
				
				// The highest suffix plus one, e.g. "0041" becomes 42, which the ranges below pad
				// to "AB 0042" for prefix "AB ".
				max = myInt.intValue() + 1; // increment by 1
				myInt = new Integer(max);
						
				// Suffixes run up to 9998; when the highest stored one is "9998", the next would
				// be 9999 and the code is refused with CUSTOMER_CODE_EXCEEDS_LIMIT.
				if (myInt.intValue() >= 9999)
				{
					DCException ex1 = new DCException(DCSError.CUSTOMER_CODE_EXCEEDS_LIMIT.errorNumber(),DCSError.CUSTOMER_CODE_EXCEEDS_LIMIT.errorText());
					ex1.setMethodName("getAutoGeneratedCode");
					ex1.setClassName("CustomerDB");
					throw ex1;
				}
	
				// Exactly one of these ranges matches a value from 1 to 9998, and it adds enough
				// zeros to make four digits: 999 + 1 = 1000 gives "1000", 99 + 1 = 100 gives
				// "0100".
				if ((myInt.intValue() < 9999) && (myInt.intValue() > 999))
				{
					newCod = Integer.toString(max); 
					newCode = code + newCod; 
				}
	
				if ((myInt.intValue() < 1000) && (myInt.intValue() > 99))
				{
					newCod = Integer.toString(max); 
					newCode = code + '0' + newCod; 
				}
				
				if ((myInt.intValue() < 100) && (myInt.intValue() > 9))
				{
					newCod = Integer.toString(max); 
					newCode = code + '0' + '0' + newCod; 
				}
				
				if ((myInt.intValue() < 10) && (myInt.intValue() > 0))
				{
					newCod = Integer.toString(max); 
					newCode = code + '0' + '0' + '0' + newCod; 
				}
			}
		}
		catch(SQLException e)
		{
		   // Only SQLException error code -79739 yields the first code of the series; any other
		   // error is raised as CUSTOMER_CODE_GENERATION.
		   if (e.getErrorCode() == -79739)
		   {
			  newCode = code + "0001";
		   }
		   else
		   {
			   DCException ex = new DCException(DCSError.CUSTOMER_CODE_GENERATION.errorNumber(),DCSError.CUSTOMER_CODE_GENERATION.errorText());
			   ex.setMethodName("getAutoGeneratedCode");
			   ex.setClassName("CustomerDB");
			   throw ex;
		   }
	   }

   return newCode;
} 	

/**
 * Returns one above the highest site number stored for this customer, so sites 1, 2 and 5 give 6
 * and gaps are not reused; with no sites it returns 1.
 */
public int getNextSiteNumber()
{	
	int siteNo = 1;
	String sql = "SELECT max(site) FROM custsite "
				+"WHERE depot = '"+ getDepot()+"' "
				+" AND cust = '"+DCSUtils.fixSingleApostropheForDB(new StringBuffer(getCod())) +"'";
	       
	 ResultSet rs = Helper.executeQuery(sql);
	       
	try
	{
		rs.next();
	}
	catch(SQLException e)
	{
		// No records found
		return siteNo;
	}

	try
	{
		if(rs.getObject(1) == null)
		{
			return siteNo;
		}

		// getInt reads the max(site) value; it is only reached after the null check, so 0 here
		// means a stored site 0 and the result is 1.
		siteNo = rs.getInt(1);
		siteNo++;
	}
	catch(SQLException e)
	{
		
	}

	return siteNo;
}

/**
 *   Method getDisposalsSalesAnalysisTM.
 *   @param period the period to analyse
 *   @return DCSTableModel
 */
public DCSTableModel getDisposalsSalesAnalysisTM(String period)
{


  // The period is cut to year and month, and the comparison period is the same month twelve months
  // earlier.
  String currentPeriod = DCSUtils.datetimeYearToMonth(period);
  String priorPeriod = DCSUtils.derivePeriod(currentPeriod,-12);
  String pdesc ="";
  ResultSet rs;


  // Each half of the UNION starts from one period and outer-joins the other, so items sold in only
  // one of the two periods still appear; items sold in both come back from each half as the same
  // row, and UNION keeps one copy.
  String sql = new StringBuffer("")
  		.append("select a.pdesc, a.cm_qty, a.cm_sales, a.ytd_qty, a.ytd_sales, ")
		.append(" b.cm_qty, b.cm_sales, b.ytd_qty, b.ytd_sales ")
		.append(" from danal a, OUTER danal b ")
		.append(" where (a.location = ").append(getDepot())
		.append(" and a.cust = '").append(DCSUtils.fixSingleApostropheForDB(new StringBuffer(getCod()))).append("') ")
		.append(" and a.cust = b.cust ")
		.append(" and a.pdesc = b.pdesc ")
		.append(" and a.location = b.location ")
		.append(" and a.period = '").append(currentPeriod).append("' ")
		.append(" and b.period = '").append(priorPeriod).append("' ")
		.append(" UNION ")		
		.append("select B.pdesc, a.cm_qty, a.cm_sales, a.ytd_qty, a.ytd_sales, ")
		.append(" b.cm_qty, b.cm_sales, b.ytd_qty, b.ytd_sales ")
		.append(" from OUTER danal a, danal b ")
		.append(" where (b.location = ").append(getDepot())
		.append(" and b.cust = '").append(DCSUtils.fixSingleApostropheForDB(new StringBuffer(getCod()))).append("') ")		
		.append(" and a.cust = b.cust ")
		.append(" and a.pdesc = b.pdesc ")
		.append(" and a.location = b.location ")
		.append(" and a.period = '").append(currentPeriod).append("' ")
		.append(" and b.period = '").append(priorPeriod).append("' ")
		.append(" order by 1 ")
		.toString();

  rs = Helper.executeQuery(sql);

  	// Nine figures per item plus the period and "code name" of this customer; the table key is the
  	// item code alone.
  	String[] columnNames = { "Plant Item", "CM Qty", "CM Sales", "YTD Qty", "YTD Sales", 
  							 "LCM Qty", "LCM Sales", "LYTD Qty", "LYTD Sales", "Period", "Customer" };
      			Class[] columnTypes =  { String.class, Integer.class, Double.class, Integer.class, Double.class, 
      			Integer.class, Double.class, Integer.class, Double.class, String.class, String.class};

    String[] keyNames = {"Plant Item"};
      			Class[] keyTypes =  {String.class};
  
      			DCSTableModel unitsTableModel = new DCSTableModel(columnNames, columnTypes,
                                                   keyNames, keyTypes);
      			try
      			{

      				Object[] data = new Object[11];
      				Object[] pk = new Object[1];

      				while (rs.next())
      				{
      					for ( int i = 0; i < 11; i++)
      					{
      						data[i] = null;         // sets to NULL as default
      					}
      					pk[0] = null;

						pdesc = "";
						data[0] =  rs.getString(1);
		      			// Each item gets its own description lookup in pdesc, restricted to
		      			// asset_reg 'H'; if several rows match, the last one read wins, and with
		      			// none the placeholder text stays.
		      			sql = "select desc1 from pdesc  where cod = '" 
		      				+ DCSUtils.fixSingleApostropheForDB(new StringBuffer(data[0].toString()))
		      				+ "'  and asset_reg = 'H' ";

		      			String desc = " ***** No Description *****";

		      			ResultSet rs2;
		      			rs2 = DCSUtils.getRecords(sql);
		      			while(rs2.next())
		      			{
		      			desc = rs2.getString("desc1").trim();
		      			}
		      			DCSUtils.killResultSet(rs2);
		      			// data[0] becomes the item code, a space, then the description, while
		      			// pk[0] below keeps the bare code.
		      			data[0] += " " + desc;
						
      					// Nulls from the outer join become zeros: quantities as Integer through
      					// getInt, sales as Double parsed from the column's string form.
      					if ( rs.getObject(2) == null)
      					{
      						data[1] =  new Integer(0);
      					}
      					else
      					{
      						data[1] = new Integer(rs.getInt(2));
      					}

      					if ( rs.getObject(3) == null)
      					{
      						data[2] = new Double(0);
      					}
      					else
      					{
      						data[2] = new Double(rs.getString(3));
      					}

      					if ( rs.getObject(4) == null)
      					{
      						data[3] = new Integer(0);
      					}
      					else
      					{
      						data[3] = new Integer(rs.getInt(4));
      					}

      					if ( rs.getObject(5) == null)
      					{
      						data[4] = new Double(0);
      					}
      					else
      					{
      						data[4] = new Double(rs.getString(5));
      					}

      					if ( rs.getObject(6) == null)
      					{
      						data[5] = new Integer(0);
      					}
      					else
      					{
      						data[5] = new Integer(rs.getInt(6));
      					}

      					if ( rs.getObject(7) == null)
      					{
      						data[6] = new Double(0);
      					}
      					else
      					{
      						data[6] = new Double(rs.getString(7));
      					}

      					if ( rs.getObject(8) == null)
      					{
      						data[7] = new Integer(0);
      					}
      					else
      					{
      						data[7] = new Integer(rs.getInt(8));
      					}

      					if ( rs.getObject(9) == null)
      					{
      						data[8] = new Double(0);
      					}
      					else
      					{
      						data[8] = new Double(rs.getString(9));
      					}

      					data[9] = period;
                        data[10] = new StringBuffer().append(getCod()).append(' ').append(getNam()).toString();
      					pk[0] = rs.getString(1);

						for ( int i = 1; i < 9; i++)
						{
							if (  data[i] == null )
							{
								data[i] = new Double(0);
							}
						}

						// only add rows that have some non-zero figure
						boolean add = false;
						// A row is kept only when at least one of columns 1 to 8 is non-zero, so
						// an item with all eight figures at zero in both periods is left out.
						for ( int i = 1; i < 9; i++)
						{
							if 	( new Double(data[i].toString().trim()).equals(new Double(0)) == false )
							{
								add = true;
							}
						}

						if ( add == true )
						{
							unitsTableModel.addDataRow(data, pk);
						}

      			}
      			DCSUtils.killResultSet(rs);
      			}
      			catch(SQLException e)
      			{
      				// An SQL error stops the loop and the rows added so far are still returned.
      				System.out.println(e.getMessage());
      			}
		
      			rs = null;
      			sql = null;
      			keyNames = null;
      			columnNames = null;
      			keyTypes = null;
      			columnTypes = null;


      			return unitsTableModel;
}

/**
 *   Method getHireSalesAnalysisTM.
 *   @param period the period to analyse
 *   @return DCSTableModel
 */
public DCSTableModel getHireSalesAnalysisTM(String period)
{
  String currentPeriod = DCSUtils.datetimeYearToMonth(period);
  String priorPeriod = DCSUtils.derivePeriod(currentPeriod,-12);
  String pdesc ="";
  ResultSet rs;



  // Works like the disposals query on hanal, keyed by cod, but joins on cross_hire as well, and
  // every quantity column is the literal 0.
  String sql = new StringBuffer("")
  	.append("select a.cod, 0, a.cm_sales, 0, a.ytd_sales , ")
  	.append(" 0, b.cm_sales , 0, b.ytd_sales ")
  	.append(" from hanal a, OUTER hanal b ")
  	.append(" where (a.location = ").append(getDepot())
  	.append(" and a.cust = '").append(DCSUtils.fixSingleApostropheForDB(new StringBuffer(getCod()))).append("') ")
  	.append(" and a.cust = b.cust ")
  	.append(" and a.cod = b.cod ")
  	.append(" and a.cross_hire = b.cross_hire ")
  	.append(" and a.location = b.location ")
  	.append(" and a.period = '").append(currentPeriod).append("' ")
  	.append(" and b.period = '").append(priorPeriod).append("' ")
  	.append(" UNION ")
  	.append(" select b.cod, 0, a.cm_sales, 0, a.ytd_sales , ")
  	.append(" 0, b.cm_sales , 0, b.ytd_sales ")
  	.append(" from OUTER hanal a, hanal b ")
  	.append(" where (b.location = ").append(getDepot())
  	.append(" and b.cust = '").append(DCSUtils.fixSingleApostropheForDB(new StringBuffer(getCod()))).append("') ")
  	.append(" and a.cust = b.cust ")
  	.append(" and a.cod = b.cod ")
  	.append(" and a.cross_hire = b.cross_hire ")
  	.append(" and a.location = b.location ")
  	.append(" and a.period = '").append(currentPeriod).append("' ")
  	.append(" and b.period = '").append(priorPeriod).append("' ")
  	.append(" order by 1 ")
  	.toString();
 
 
  rs = DCSUtils.getRecords(sql);
  
  
  
 //	TABLE SHOWS PLANT ITEM LHS AND 2 CURRENT AND 2 COMPARISON	 
  	String[] columnNames = { "Plant Item", "CM Qty", "CM Sales", "YTD Qty", "YTD Sales", 
  							 "LCM Qty", "LCM Sales", "LYTD Qty", "LYTD Sales", "Period", "Customer" };
      			// Headers and types match the disposals table, but the quantity columns here
      			// always hold 0.
      			Class[] columnTypes =  { String.class, Integer.class, Double.class, Integer.class, Double.class, 
      			Integer.class, Double.class, Integer.class, Double.class, String.class, String.class};


    
    String[] keyNames = {"Plant Item"};
      			Class[] keyTypes =  {String.class};
  
      			DCSTableModel unitsTableModel = new DCSTableModel(columnNames, columnTypes,
                                                   keyNames, keyTypes);
      			try
      			{

      				Object[] data = new Object[11];
      				Object[] pk = new Object[1];
      	
      				while (rs.next())
      				{
      					for ( int i = 0; i < 11; i++)
      					{
      						data[i] = null;         // sets to NULL as default
      					}
      					pk[0] = null;

						pdesc = "";
						data[0] =  rs.getString(1);

		      			// Descriptions come from pdesc with asset_reg 'H', the same lookup the
		      			// disposals table uses.
		      			sql = "select desc1 from pdesc  where cod = '" 
		      				+ DCSUtils.fixSingleApostropheForDB(new StringBuffer(data[0].toString()))
		      				+ "'  and asset_reg = 'H' ";

		      			String desc = " ***** No Description *****";

		      			ResultSet rs2;
		      			rs2 = Helper.executeQuery(sql);
		      			while(rs2.next())
		      			{
		      			desc = rs2.getString("desc1").trim();
		      			}
		      			DCSUtils.killResultSet(rs2);
		      			data[0] += " " + desc;
						
      					if ( rs.getObject(2) == null)
      					{
      						data[1] =  new Integer(0);
      					}
      					else
      					{
      						data[1] = new Integer(rs.getInt(2));
      					}

      					if ( rs.getObject(3) == null)
      					{
      						data[2] = new Double(0);
      					}
      					else
      					{
      						data[2] = new Double(rs.getString(3));
      					}

      					if ( rs.getObject(4) == null)
      					{
      						data[3] = new Integer(0);
      					}
      					else
      					{
      						data[3] = new Integer(rs.getInt(4));
      					}

      					if ( rs.getObject(5) == null)
      					{
      						data[4] = new Double(0);
      					}
      					else
      					{
      						data[4] = new Double(rs.getString(5));
      					}

      					if ( rs.getObject(6) == null)
      					{
      						data[5] = new Integer(0);
      					}
      					else
      					{
      						data[5] = new Integer(rs.getInt(6));
      					}

      					if ( rs.getObject(7) == null)
      					{
      						data[6] = new Double(0);
      					}
      					else
      					{
      						data[6] = new Double(rs.getString(7));
      					}

      					if ( rs.getObject(8) == null)
      					{
      						data[7] = new Integer(0);
      					}
      					else
      					{
      						data[7] = new Integer(rs.getInt(8));
      					}

      					if ( rs.getObject(9) == null)
      					{
      						data[8] = new Double(0);
      					}
      					else
      					{
      						data[8] = new Double(rs.getString(9));
      					}

      					data[9] = period;
                        data[10] = new StringBuffer().append(getCod()).append(' ').append(getNam()).toString();
      					pk[0] = rs.getString(1);

						for ( int i = 1; i < 9; i++)
						{
							if (  data[i] == null )
							{
								data[i] = new Double(0);
							}
						}

       					// Unlike the disposals table, every row is added, including rows whose
       					// figures are all zero.
       					unitsTableModel.addDataRow(data, pk);

      			}
      			DCSUtils.killResultSet(rs);
      			}
      			catch(SQLException e)
      			{
      				System.out.println(e.getMessage());
      			}
		
      			rs = null;
      			sql = null;
      			keyNames = null;
      			columnNames = null;
      			keyTypes = null;
      			columnTypes = null;


      			return unitsTableModel;
}

/**
 *   Method getProductSalesAnalysisTM.
 *   @param period the period to analyse
 *   @return DCSTableModel
 */
public DCSTableModel getProductSalesAnalysisTM(String period)
{
  String currentPeriod = DCSUtils.datetimeYearToMonth(period);
  String priorPeriod = DCSUtils.derivePeriod(currentPeriod,-12);
  String pdesc ="";
  ResultSet rs;



  // Same UNION shape as the other analyses, on sanal keyed by product; the description lookup
  // below reads the product table instead of pdesc.
  String sql = new StringBuffer("")
  	.append("select a.product, a.cm_qty, a.cm_sales, ")
  	.append(" a.ytd_qty, a.ytd_sales, ")
  	.append(" b.cm_qty, b.cm_sales, b.ytd_qty, b.ytd_sales ")
  	.append(" from sanal a, outer sanal b ")
  	.append(" where (a.location = ").append(getDepot())
  	.append(" and a.cust = '").append(DCSUtils.fixSingleApostropheForDB(new StringBuffer(getCod()))).append("') ")
  	.append(" and a.cust = b.cust ")
  	.append(" and a.product = b.product ")
  	.append(" and a.location = b.location ")
  	.append(" and a.period = '").append(currentPeriod).append("' ")
  	.append(" and b.period = '").append(priorPeriod).append("' ")
  	.append(" UNION ")
  	.append(" select b.product, a.cm_qty, a.cm_sales, ")
  	.append(" a.ytd_qty, a.ytd_sales, ")
  	.append(" b.cm_qty, b.cm_sales, b.ytd_qty, b.ytd_sales ")
  	.append(" from OUTER sanal a, sanal b ")
  	.append(" where (b.location = ").append(getDepot())
  	.append(" and b.cust = '").append(DCSUtils.fixSingleApostropheForDB(new StringBuffer(getCod()))).append("') ")
  	.append(" and a.cust = b.cust ")
  	.append(" and a.product = b.product ")
  	.append(" and a.location = b.location ")
  	.append(" and a.period = '").append(currentPeriod).append("' ")
  	.append(" and b.period = '").append(priorPeriod).append("' ")
  	.append(" order by 1 ")
  	.toString();
 
 
  rs = DCSUtils.getRecords(sql);
  
  
  
 //	TABLE SHOWS PRODUCT LHS AND 2 CURRENT AND 2 COMPARISON	 
  	String[] columnNames = { "Product", "CM Qty", "CM Sales", "YTD Qty", "YTD Sales", 
  							 "LCM Qty", "LCM Sales", "LYTD Qty", "LYTD Sales", "Period", "Customer" };
      			Class[] columnTypes =  { String.class, Integer.class, Double.class, Integer.class, Double.class, 
      			Integer.class, Double.class, Integer.class, Double.class, String.class, String.class};


    
    String[] keyNames = {"Product"};
      			Class[] keyTypes =  {String.class};
  
      			DCSTableModel unitsTableModel = new DCSTableModel(columnNames, columnTypes,
                                                   keyNames, keyTypes);
      			try
      			{

      				Object[] data = new Object[11];
      				Object[] pk = new Object[1];

      				while (rs.next())
      				{
      					for ( int i = 0; i < 11; i++)
      					{
      						data[i] = null;         // sets to NULL as default
      					}
      					pk[0] = null;

						pdesc = "";
						data[0] =  rs.getString(1);
		      			// select * is used only to read the description column; the last matching
		      			// product row read sets the text.
		      			sql = "select * from product  where cod = '" 
		      				+ DCSUtils.fixSingleApostropheForDB(new StringBuffer(data[0].toString()))
		      				+ "' ";

		      			String desc = " ***** No Description *****";

		      			ResultSet rs2;
		      			rs2 = DCSUtils.getRecords(sql);
		      			while(rs2.next())
		      			{
		      			desc = rs2.getString("description").trim();
		      			}
		      			DCSUtils.killResultSet(rs2);
		      			data[0] += " " + desc;
						
      					if ( rs.getObject(2) == null)
      					{
      						data[1] =  new Integer(0);
      					}
      					else
      					{
      						data[1] = new Integer(rs.getInt(2));
      					}

      					if ( rs.getObject(3) == null)
      					{
      						data[2] = new Double(0);
      					}
      					else
      					{
      						data[2] = new Double(rs.getString(3));
      					}

      					if ( rs.getObject(4) == null)
      					{
      						data[3] = new Integer(0);
      					}
      					else
      					{
      						data[3] = new Integer(rs.getInt(4));
      					}

      					if ( rs.getObject(5) == null)
      					{
      						data[4] = new Double(0);
      					}
      					else
      					{
      						data[4] = new Double(rs.getString(5));
      					}

      					if ( rs.getObject(6) == null)
      					{
      						data[5] = new Integer(0);
      					}
      					else
      					{
      						data[5] = new Integer(rs.getInt(6));
      					}

      					if ( rs.getObject(7) == null)
      					{
      						data[6] = new Double(0);
      					}
      					else
      					{
      						data[6] = new Double(rs.getString(7));
      					}

      					if ( rs.getObject(8) == null)
      					{
      						data[7] = new Integer(0);
      					}
      					else
      					{
      						data[7] = new Integer(rs.getInt(8));
      					}

      					if ( rs.getObject(9) == null)
      					{
      						data[8] = new Double(0);
      					}
      					else
      					{
      						data[8] = new Double(rs.getString(9));
      					}

      					data[9] = period;
                        // The customer name is trimmed here, unlike in the other two analyses.
                        data[10] = new StringBuffer().append(getCod().toString()).append(' ').append(getNam().toString().trim()).toString();
      					pk[0] = rs.getString(1);

						for ( int i = 1; i < 9; i++)
						{
							if (  data[i] == null )
							{
								data[i] = new Double(0);
							}
						}

       					// Every row is added, as in the hire table.
       					unitsTableModel.addDataRow(data, pk);

      			}
      			DCSUtils.killResultSet(rs);
      			}
      			catch(SQLException e)
      			{
      				System.out.println(e.getMessage());
      			}
		
      			rs = null;
      			sql = null;
      			keyNames = null;
      			columnNames = null;
      			keyTypes = null;
      			columnTypes = null;


      			return unitsTableModel;
}

  /**
   * Relies on findbyLocationCust throwing JDataNotFoundException when no row matches; any other
   * failure is not caught here.
   */
  public static boolean exists(short depot, String cod)
  {
    Customer c = null;
    
    try
    {
    	c = findbyLocationCust(depot, cod);
    }
    catch(JDataNotFoundException e)
    {
    	return false;
    }
    
    return true;
  }
  
	/**
	 * Loads the customer and returns its lazily loaded contacts; a missing customer raises
	 * JDataNotFoundException from the finder.
	 */
	public static List getContacts(short depot, String cod)
	{
		Customer cust = findbyLocationCust(depot, cod);
		
		return cust.getContacts();
	}

    
  /**
   *   Method getQuotationsTableModel.
   *   @return DCSTableModel of this customer's quotations
   */
  public DCSTableModel getQuotationsTableModel()
  {
	  	// Display order differs from the select order: the "Quotation" column shows quote_number
	  	// and "Quote Name" shows the quotation column, while the row key holds the numeric status.
	  	String[] columnNames = { "Quotation", "Valid From", "Quote Name", "Description",  "Status" };
	    			Class[] columnTypes =  { String.class, String.class, String.class, 
	    										String.class, String.class};
	
	  String[] keyNames = {"status"};
    			Class[] keyTypes =  {Integer.class};
  			ResultSet rs = null;
      		String sql = null;
  			DCSTableModel quotationsTableModel = new DCSTableModel(columnNames, columnTypes,
                                                 keyNames, keyTypes);
      		
  			sql = new String("SELECT valid_from, quotation, description, "
  					+ " status, quote_number"
  					+ " FROM q_head" 
  					+ " WHERE depot = " + getDepot()
  					+ " AND cust = '" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(getCod())) + "'"
  					+ " ORDER BY valid_from");
  			
  			try
  			{
  				String validFrom;
  				String quotation;
  				String quoteDescription;
  				String statusList;
  				String quoteNumber;
  				Integer status;
          
  				// Runs the query on its own Statement from ConnectDB rather than through
  				// Helper.executeQuery.
  				Statement stmt = ConnectDB.getConnection().createStatement();
  				stmt.executeQuery(sql);
  				rs = stmt.getResultSet();
  				while(rs.next())
  				{
  					// Any null text column is shown as N/A instead of being left empty.
  					if (rs.getString("quote_number") != null)
  					{
  						quoteNumber = (String)rs.getString("quote_number");
  					}
  					else
  					{
  						quoteNumber = "N/A";
  					}
  					if (rs.getString("valid_from") != null)
  					{
  						validFrom = (String)rs.getString("valid_from");
  					}
  					else
  					{
  						validFrom = "N/A";
  					}
  					if (rs.getString("quotation") != null)
  					{
  						quotation = (String)rs.getString("quotation");
  					}
  					else
  					{
  						quotation = "N/A";
  					}
  					if (rs.getString("description") != null)
  					{
  						quoteDescription = (String)rs.getString("description");
  					}
  					else
  					{
  						quoteDescription = "N/A";
  					}
				
  					if (rs.getString("Status") != null)
  					{
  						// The status number is turned into display text by QuotationHeader; the
  						// key column below keeps the number itself, or -1 when status is null.
  						statusList = QuotationHeader.getStatusDescription(rs.getInt("Status"));
  					}
  					else
  					{
  						statusList = "N/A";
  					}
				
  					if (rs.getString("status") != null)
  					{
  						status = new Integer((String)rs.getString("status"));
  					}
  					else
  					{
  						status = new Integer(-1);
  					}
				
				
  					quotationsTableModel.addDataRow(new Object[] { quoteNumber,
  					validFrom,
  					quotation, 
  					quoteDescription, 
  					statusList},
  					new Object[] {status});
  				}
  			}
  			catch(SQLException e)
  			{
  				System.out.println(e.getMessage());
  			}
  			return quotationsTableModel;
  }

/**
 * Sums this customer's turnover from the period returned by BOYPeriod up to the current period,
 * both included; SUM over no rows gives NULL, which getDouble returns as 0.0.
 */
public double getTurnoverYearToDate() 
{
	
	double amount = 0.0;
	String currentPeriod = DparamsDB.currentPeriod();
	String startPeriod = DparamsDB.BOYPeriod();
	String sql = "SELECT SUM(amount) AS amount"
		+ " FROM turnover"	
		+ " WHERE turnover.depot = " + getDepot()
		+ " AND turnover.cod = '" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(getCod())) + "'"		
		+ " AND turnover.period >= '" + startPeriod + "'"
 		+ " AND turnover.period <= '" + currentPeriod + "'";
	  
	ResultSet rs = null;
	try 
	{
		Statement stmt = ConnectDB.getConnection().createStatement();
		stmt.executeQuery(sql);
		rs = stmt.getResultSet();	  
		if (rs.next()) 
		{
			amount = rs.getDouble("amount");
		}	
		rs = null;	 
		stmt = null;     
	}
	catch(SQLException e){}				
	return amount;	
}

/**
 * Same sum as getTurnoverYearToDate but with no lower period bound, so it covers all turnover up
 * to and including the current period.
 */
public double getTurnoverTotalToDate() 
{
	
	double amount = 0.0;
	String currentPeriod = DparamsDB.currentPeriod();
	String sql = "SELECT SUM(amount) AS amount"
		+ " FROM turnover"	
		+ " WHERE turnover.depot = " + getDepot()
		+ " AND turnover.cod = '" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(getCod())) + "'"		
		+ " AND turnover.period <= '" + currentPeriod + "'";
	  
	ResultSet rs = null;
	try 
	{
		rs = Helper.executeQuery(sql);
		if (rs.next()) 
		{
			amount = rs.getDouble("amount");
		}	
		rs = null;	
	}
	catch(SQLException e){}				
	return amount;	
}

    /**
     * Two lookups: the customer's price-list link, then the price list it names; null comes back
     * when either record cannot be read.
     */
    public ie.galrirel.quotations.PriceListDB getPriceList()
    {
    	CustomerPriceListDB custPriceList = null;
    	PriceListDB priceList = null;
    	HashMap hm = null;

    	hm = new HashMap();
    	hm.put("depot", new Integer(getDepot()));
    	hm.put("cod", getCod());
    	try
    	{
    		custPriceList = new CustomerPriceListDB(hm);
    	}
    	catch(ie.galrirel.common.DCException e)
    	{
    		return null;
    	}
    	hm = null;
    	hm = new HashMap();
    	// The pricelist value from the link row becomes the nsuk key of the PriceListDB lookup.
    	hm.put("nsuk", custPriceList.getString("pricelist"));
    	
    	try
    	{
    		priceList = new PriceListDB(hm);
    	}
    	catch(ie.galrirel.common.DCException e1)
    	{
    		priceList = null;
    	}
    	hm = null;
    	
    	return priceList;
    }
    
    /**
     * Same two-step lookup as getPriceList: the customer's discount structure link, then the
     * structure itself by its nsuk; null when either is missing.
     */
    public ie.galrirel.quotations.DiscountStructureDB getDiscountStructure()
    {
    	CustomerDiscountStructure cds = null;
    	DiscountStructureDB discStructure = null;
    	HashMap hm = null;

    	hm = new HashMap();
    	hm.put("depot", new Integer(getDepot()));
    	hm.put("cod", getCod());
    	try
    	{
    		cds = CustomerDiscountStructure.findbyLocationCust(getDepot(), getCod());
    	}
    	catch(JDataNotFoundException e)
    	{
    		return null;
    	}
    	hm = null;
    	hm = new HashMap();
    	hm.put("nsuk", new Integer(cds.getDiscStruct()));
    	
    	try
    	{
    		discStructure = new DiscountStructureDB(hm);
    	}
    	catch(ie.galrirel.common.DCException e1)
    	{
    		discStructure = null;
    	}
    	hm = null;
    	
    	return discStructure;
    }
    
/**
 * Throws JDataNotFoundException through findbyLocationCust when no such customer exists.
 */
public static String getName(short depot, String cod)
{
	Customer cust = findbyLocationCust(depot, cod);
	
    return cust.getNam();
}

	/**
	 * Only an order_req of exactly "Y" gives true; null or any other value gives false, and a
	 * missing customer raises JDataNotFoundException.
	 */
	public static boolean isOrderNumberRequired(String acctCode, int depot) throws DCException
	{
		HashMap hm = new HashMap();
		Customer cust = null;
		boolean orderNumberRequired = false;

		hm.put("cod", acctCode);
		hm.put("depot", new Integer(depot));

		try
		{
			cust = Customer.findbyPK(hm);
			if(cust.getOrderReq() == null)
			{
				orderNumberRequired = false;
			}
			else if(cust.getOrderReq().equals("Y"))
			{
				orderNumberRequired = true;
			}
		}
		catch(JDataNotFoundException e)
		{
			throw e;
		}
		hm = null;
		cust = null;

		return orderNumberRequired;
	}
	
	/**
	 * Uses the cust.SELECT_DEPOT_COD statement generated in the static block, whose parameters are
	 * depot and cod.
	 */
	public static final Customer findbyLocationCust(short depot, String cod)
	{
		HashMap hm = new HashMap();
		hm.put("depot", new Short(depot));
		hm.put("cod", cod);

		return findbyHashMap(hm, "cust.SELECT_DEPOT_COD");
	}
		
	/**
	 * Categories and sites follow the same pattern: fetched through the row's relation on first
	 * use, then reused for the life of this instance.
	 */
	private final void loadCategory()
	{
	  if ( myCategory == null )
	  {
	    myCategory = myRow.getRelations(CustomerCategory.class);
	  }
	}
	
	public final List getCategory()
	{
	  loadCategory();
	  return myCategory;
	}

	private final void loadSites()
	{
	  if ( mySites == null )
	  {
	    mySites = myRow.getRelations(CustomerSite.class);
	  }
	}
	
	public final List getSites()
	{
	  loadSites();
	  return mySites;
	}

	/**
	 * get an DCSComboBoxModel with sites
	 */
	public final DCSComboBoxModel getSitesCBM()
	{
		// Sites appear in description order; each entry shows the description and carries the site
		// number as its value.
		String qry =
			"select site, description from custsite " +
			"where depot = " + getDepot() + " " +
			"and cust = '" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(getCod())) + "' " +
			"order by description";
		DCSComboBoxModel sitesCBM =
			Helper.buildDCSComboFromSQL(qry, "description", "site") ;
		return sitesCBM;		
	}

	
	/**
	 * The table is built from the cached site list, so it shows the sites as they were when first
	 * loaded.
	 */
	public final DCSTableModel getSitesTableModel()
	{
	    loadSites();
	    String[] columns = {"site", "description", "calendar", "distance"};
	    String[] columnLabels = {"Site", "Description", "Calendar", "Distance"};
	    return Helper.buildTM(mySites, columns, columnLabels);
	}

	/**
	 * Only an exact "O" counts, with no trimming, unlike isSuspended and isBadDebt;
	 * setStatementRequired writes "O" or "N".
	 */
	public boolean isStatementRequired()
	{
		if(getStatement().equals(new String("O")))
			return true;
		else
			return false;
	}

	public final void setStatementRequired(boolean value)
	{
		if(value)
			setStatement("O");
		else
			setStatement("N");
	}

	/**
	 * With no price-list link yet, a placeholder row is inserted with nsuk "0" and pricelist -1,
	 * then read back, so the update below always has a stored row to change.
	 */
	public void setCustomerDefaultPriceList(int priceListNumber) throws DCException
	{
		HashMap hm = null;
		CustomerPriceListDB custPriceList = null;

		try
		{
			hm = new HashMap();
			hm.put("depot", new Short(getDepot()));
			hm.put("cod", getCod());
			try
			{
				custPriceList = new CustomerPriceListDB(hm);
			}
			catch(DCException e1)
			{
				custPriceList = new CustomerPriceListDB();
				custPriceList.setString("nsuk", "0");
				custPriceList.setShort("depot", getDepot());
				custPriceList.setString("cod", getCod());
				custPriceList.setString("pricelist", "-1");
				custPriceList.insert();
				
				custPriceList = new CustomerPriceListDB(hm);
			}
			
			// The new number replaces either the placeholder or the existing value, and update()
			// writes it.
			custPriceList.setInteger("pricelist", priceListNumber);
	
			custPriceList.update();
	
			hm = null;
			custPriceList = null;
		}
		catch(DCException e)
		{
			throw e;
		}
	}

	/**
	 * Same pattern as setCustomerDefaultPriceList: a missing link is first saved with structure
	 * -1, read back, then set to the requested number and saved again.
	 */
	public void setCustomerDefaultDiscountStructure(int discountStructureNumber) throws JDataUserException
	{
		HashMap hm = null;
		CustomerDiscountStructure custDiscountStruct = null;

		try
		{
			hm = new HashMap();
			hm.put("depot", new Short(getDepot()));
			hm.put("cod", getCod());
			try
			{
				custDiscountStruct = CustomerDiscountStructure.findbyLocationCust(getDepot(), getCod());
			}
			catch(JDataNotFoundException e1)
			{
				custDiscountStruct = new CustomerDiscountStructure();
				custDiscountStruct.setDepot(getDepot());
				custDiscountStruct.setCod(getCod());
				custDiscountStruct.setDiscStruct(-1);
				custDiscountStruct.save();
			
				custDiscountStruct = CustomerDiscountStructure.findbyLocationCust(getDepot(), getCod());
			}
			
			custDiscountStruct.setDiscStruct(discountStructureNumber);
			custDiscountStruct.save();
		
			hm = null;
			custDiscountStruct = null;
		}
		catch(JDataNotFoundException e)
		{
			throw e;
		}
		catch(JDataUserException e)
		{
			// a failed save is ignored
		}
	}
	
	/**
	 * The text is fetched from NoteDB only when the cache is empty and a note key exists; setting
	 * the text to null while the key remains makes the next call fetch it again.
	 */
	public final String getNoteText()
	{
	  if ( myNoteText == null && !this.isnullNotes())
	  {
	    myNoteText = NoteDB.GetNote(this.getNotes());
	  }
	  return myNoteText;
	}

	public final void setNoteText(String notetext)
	{
	  myNoteText = notetext;
	}

	/**
	 * These checks compare the stored flag with "Y" exactly, with no trimming.
	 */
	public boolean isChargedForDelivery()
	{
		if(getChargeDeliv().equals(new String("Y")))
			return true;
		else
			return false;
	}
	
	public boolean isChargedForFuel()
	{
		if(getChargeFuel().equals(new String("Y")))
			return true;
		else
			return false;
	}

	public boolean isOrderNumberRequired()
	{
		if(getOrderReq().equals(new String("Y")))
			return true;
		else
			return false;
	}

	/**
	 * Writes "Y" or "N", which isOrderNumberRequired then reads back.
	 */
	public final void setOrderNumberRequired(boolean value)
	{
		if(value)
			setOrderReq("Y");
		else
			setOrderReq("N");
	}

	public boolean isVatExempt()
	{
		if(getVatExempt().equals(new String("Y")))
			return true;
		else
			return false;
	}

	/**
	 * @see ie.galrirel.beans.NameAndAddressable#getName()
	 */
	public String getName()
	{
		return getNam();
	}

/**
 * Counts this customer's sales ledger rows through the statement registered in the static block.
 */
public int transactionCount()
{
    MappedStatement ms = MappedStatement.getRegisteredMS("customer.TRANSACTION_COUNT");
    ms.setObject("Depot", new Integer(getDepot()), 0);
    ms.setObject("Customer", getCod(), 0);
    ResultSet rs = Helper.executeQuery(ms);
    try
    {
        rs.next();
        return rs.getInt("cnt");
    }
    catch(SQLException e)
    {
        throw new RuntimeException("Could not get customer tranasaction count" + e.getMessage());
    }
        
}

/**
 * Returns the email of the first contact with typ 'A' that the query yields; if reading it throws
 * SQLException, an empty string is returned instead.
 */
public String getAccountsEmail()
{
    MappedStatement ms = MappedStatement.getRegisteredMS("customer.ACCOUNTS_EMAIL");
    ms.setObject("Depot", new Integer(getDepot()), 0);
    ms.setObject("Customer", getCod(), 0);
    ResultSet rs = Helper.executeQuery(ms);
    try
    {
        rs.next();
        return rs.getString("email");
    }
    catch(SQLException e)
    {
    	return "";
    }
        
}




    /*
     *    Group Account related methods.
     *    ==============================
     *     
     */

    /**
     *    UI has no concept of "Groups" so we need to show the right screen for this instance.
     *    Get the actual Grop header Customer object from here.
     *    This method makes a decision on whether we should show slaves or a group membership.
     */    
    public Customer getGroupMaster()
    {
        // Issues up to three queries: membership, then mastership, then the slave's master row; a
        // customer that is both master and slave is treated as the master.
        if (isGroupMember())  // either slave, master or both.
        {
            if (isGroupMaster())     // master, so this is the header
            {
                return this;
            }
            else    // we are a slave according to above.
            {
                return getMasterViaSlave();
            }
        }
        else   // not a group.
        {
            return null;
        }
    }



    /**
     *     Returns the group master of this slave
     */    
    private final Customer getMasterViaSlave()
    {
        // get master man.
        String sql = "select master_depot, master_cust from account_groups" + 
                     " where slave_depot = :SlaveDepot and slave_cust = :SlaveCode ";
        // Registered on first use and reused afterwards; the registry is shared, so this name must
        // not be used for a different query elsewhere.
        if (MappedStatement.isRegisteredMS("cust.GROUP_MASTER_VIA_SLAVE"))
            ;// nothing to do cached ms should still be ok.
        else
            MappedStatement.registerMS("cust.GROUP_MASTER_VIA_SLAVE", sql);

        MappedStatement ms = MappedStatement.getRegisteredMS("cust.GROUP_MASTER_VIA_SLAVE");

        ms.setObject("SlaveDepot", new Integer(getDepot()), 0);
        ms.setString("SlaveCode", getCod());

        ResultSet rs = Helper.executeQuery(ms);

        try
        {
            // Only the first account_groups row is read, so a slave listed under several masters
            // resolves to whichever row comes first.
            rs.next();
            return Customer.findbyLocationCust(rs.getShort("master_depot"), rs.getString("master_cust"));
        }
        catch (SQLException e)
        {
            throw new JDataRuntimeException("Error checking group header", e);
        }
        catch (JDataNotFoundException e)
        {
            throw new JDataRuntimeException("Master Account Missing", e);
        }    
    }



    /**
     *     Checks this instance to see if this customer has any slaves.
     */    
    public boolean isGroupMaster()
    {
        
        String sql = "select count(*) cnt from account_groups" + 
                     " where master_depot = :MasterDepot and master_cust = :MasterCode ";
        if (MappedStatement.isRegisteredMS("cust.GROUP_MASTER"))
            ;// nothing to do cached ms should still be ok.
        else
            MappedStatement.registerMS("cust.GROUP_MASTER", sql);

        MappedStatement ms = MappedStatement.getRegisteredMS("cust.GROUP_MASTER");

        ms.setObject("MasterDepot", new Integer(getDepot()), 0);
        ms.setString("MasterCode", getCod());

        ResultSet rs = Helper.executeQuery(ms);

        try
        {
            rs.next();
            // True as soon as at least one slave row names this customer as master.
            if (rs.getInt("cnt") == 0)
                return false;
            else
                return true;
        }
        catch (SQLException e)
        {
            throw new JDataRuntimeException("Error checking group header", e);
        }    
    }



    /**
     *     Checks this instance to see if this customer is a member of a group.
     */    
    public boolean isGroupMember()
    {
        
        // Checks both sides in one query, so a customer counts as a member whether it heads a
        // group or belongs to one.
        String sql = "select count(*) cnt from account_groups" + 
                     " where (master_depot = :MasterDepot and master_cust = :MasterCode) or" +
                     " (slave_depot = :SlaveDepot and slave_cust = :SlaveCode)";
        if (MappedStatement.isRegisteredMS("cust.GROUP_MEMBER"))
            ;// nothing to do cached ms should still be ok.
        else
            MappedStatement.registerMS("cust.GROUP_MEMBER", sql);

        MappedStatement ms = MappedStatement.getRegisteredMS("cust.GROUP_MEMBER");

        ms.setObject("MasterDepot", new Integer(getDepot()), 0);
        ms.setObject("SlaveDepot", new Integer(getDepot()), 0);
        ms.setString("MasterCode", getCod());
        ms.setString("SlaveCode", getCod());

        ResultSet rs = Helper.executeQuery(ms);

        try
        {
            rs.next();
            if (rs.getInt("cnt") == 0)
                return false;
            else
                return true;
        }
        catch (SQLException e)
        {
            throw new JDataRuntimeException("Error checking group membership", e);
        }    
    }

    /**
     *     Add a slave to this group head
     */    
     
    public void addSlave(Customer slave)
    {
        // mySlaves must already exist, so call listGroupSlaves first; the change reaches the
        // database only on the next save().
        if (slave == null)
            throw new JDataRuntimeException("Cannot add a null slave");
        mySlaves.add(slave);
        slavesdirty = true;
    }



    /**
     *    Remove a slave from this group head
     */    
     
     public void deleteSlave(Customer slave)
     {
         if (slave == null)
             throw new JDataRuntimeException("Cannot delete a null slave");
         // remove() matches through Customer.equals, which delegates to the backing row; the
         // result is only printed.
         boolean removed = mySlaves.remove(slave);
         slavesdirty = true;
         System.out.println("Remove :" + removed);
     }



    /**
     *     Returns a list of slaves of this object.
     */    
    public List listGroupSlaves (){
        
        // Cached after the first call; a new customer gets an empty list, while a stored one loads
        // every cust row linked to it as a slave through account_groups.
        if(mySlaves != null)
            return mySlaves;
        else if (!isPersistent())
        {
            mySlaves = new Vector();
            return mySlaves;
        }
        else {
            String sql = "select * from cust C, account_groups AG " +
                         " where C.depot = AG.slave_depot and C.cod = AG.slave_cust" +
                         " and AG.master_depot = :depot and AG.master_cust = :customer";
            if (MappedStatement.isRegisteredMS("account_groups.SELECT_SLAVES"));
            else
                MappedStatement.registerMS("account_groups.SELECT_SLAVES", sql);
    
            HashMap hm = new HashMap();
            hm.put("depot", new Short(getDepot()));
            hm.put("customer", getCod());
            // The query selects the columns of both cust and account_groups, and the shared table
            // turns each row into a Customer.
            mySlaves = thisTable.buildList(hm, "account_groups.SELECT_SLAVES");
            return mySlaves;
        }
    }

    public final String descDepot()
    {
		// Looks up this customer's depot by its key and returns its description.
		return Depot.findbyPK(getDepot()).getDescr();
    }

    /**
     *   Saves each of the loaded contacts.
     */    
    public final void saveContacts() 
	{
      // Loads the contacts if they were never read, so the list exists, then saves each one; the
      // first failure stops the loop and is rethrown wrapped.
      loadContacts();
      for (CustomerContact cc : (List<CustomerContact>)myContacts) 
      {
		try {
			cc.save();
		} catch (Throwable t) {
			throw new JDataRuntimeException("Error Saving Contacts",t);	
		}
      }
    }



    /**
     *   Saves the cust.mySlaves array by deleting and re-inserting the group rows.
     */    
    public final void saveSlaves()
    {
        // Rewrites the group in full: every account_groups row for this master is deleted, then
        // one row is inserted per slave in mySlaves, so with slaves B and C the table ends with
        // exactly those two rows, and an empty list leaves none.
        if (mySlaves != null && slavesdirty)
        {
            String delstr = "delete from account_groups " +
                            " where master_depot = :depot and master_cust = :customer";
            String insstr = "insert into account_groups " + 
                            "(master_depot, master_cust, slave_depot, slave_cust)" +
                            " values (:masterdepot, :mastercust, :slavedepot, :slavecust)";
            if (MappedStatement.isRegisteredMS("account_groups.DELETE"));
            else
                MappedStatement.registerMS("account_groups.DELETE", delstr);

            if (MappedStatement.isRegisteredMS("account_groups.INSERT"));
            else
                MappedStatement.registerMS("account_groups.INSERT", insstr);

            MappedStatement msdel = MappedStatement.getRegisteredMS("account_groups.DELETE");
            // Depot values are bound as SMALLINT in both statements so the parameters match the
            // column type.
            msdel.setObject("depot", new Short(getDepot()), Types.SMALLINT);
            msdel.setString("customer", getCod());
            MappedStatement msins = MappedStatement.getRegisteredMS("account_groups.INSERT");
            
			// The delete and the inserts share a named transaction, so a failure part-way restores
			// the previous group rows.
			DBConnection.startTransaction("INSERT_SLAVES"); // begin Transaction

            try
            {
                Helper.executeUpdate(msdel);
                msdel.finish();
                msdel = null;
                for(Customer slave : (List<Customer>)mySlaves)
                {
                    msins.clearParameters();
                    msins.setObject("masterdepot", new Short(getDepot()), Types.SMALLINT);
                    msins.setString("mastercust", getCod());
                    msins.setObject("slavedepot", new Short(slave.getDepot()), Types.SMALLINT);
                    msins.setString("slavecust", slave.getCod());
                    Helper.executeUpdate(msins);
                }
                msins.finish();
                msins = null;
            }
            catch (Throwable sqle)
            {
				DBConnection.rollback("INSERT_SLAVES");
				throw new JDataRuntimeException("Error Saving Slaves [Rollback]", sqle);
            }

            DBConnection.commit("INSERT_SLAVES");
        }
    }


	/**
	 * Cached once found; a new customer gets a blank regime that save() later fills with its key,
	 * and a stored customer without a regime gets a new one already carrying its depot and code.
	 */
	public final OrderRegime getOrderRegime()
	{
		if(regime != null)
		{
			return regime;
		}
	
		if(!isPersistent())
		{
			regime = new OrderRegime();
			return regime;
		}
	
		try
		{
			regime = OrderRegime.findbyPK(getDepot(), getCod());
		}
		catch(JDataNotFoundException e)
		{
			regime = new OrderRegime();
			regime.setDepot(getDepot());
			regime.setCust(getCod());
		}
		
		return regime;
	}


	/**
	 * Same pattern as listGroupSlaves: cached, empty for a new customer, otherwise loaded from
	 * order_name; names are trimmed on load.
	 */
	public List listOrderNames()
	{		
		if(myOrderNames != null)
			return myOrderNames;
		else if (!isPersistent())
		{
			myOrderNames = new Vector();
			return myOrderNames;
		}
		else
		{
			String sql = "select name from order_name where depot = :depot and cust = :customer";
			if (MappedStatement.isRegisteredMS("order_name.SELECT_NAMES"));
			else
				MappedStatement.registerMS("order_name.SELECT_NAMES", sql);
	
			MappedStatement ms = MappedStatement.getRegisteredMS("order_name.SELECT_NAMES");
			ms.setObject("depot", new Short(getDepot()), Types.SMALLINT);
			ms.setString("customer", getCod());
		
			ResultSet rs = Helper.executeQuery(ms);
			myOrderNames = new Vector();
			try
			{
				while(rs.next())
				{
					myOrderNames.add(rs.getString(1).trim());
				}
				rs.close();
				rs = null;
				ms.finish();
				ms = null;
			}
			catch(SQLException e)
			{
				throw new JDataRuntimeException("Error retrieving Names", e);
	
			}
			return myOrderNames;
		}
	}
	
	/* *************************************************************************
	 *   Save Order Names.
	 * 
	 *    Similar to delete and insert on save.
	 * 
	 * *************************************************************************   
	 */    
	public final void saveOrderNames()
	{
		// Delete-then-insert like saveSlaves: every order_name row for this customer is removed,
		// then each name in the list is written back with order_type 'LIST'.
		if(myOrderNames != null && ordernamesdirty)
		{
			String delstr = "delete from order_name " + 
							" where depot = :depot and cust = :customer";
			String insstr = "insert into order_name " + 
							"(depot, cust, name, order_type)" +
							" values (:depot, :cust, :name, 'LIST')";
			if (MappedStatement.isRegisteredMS("order_name.DELETE"));
			else
				MappedStatement.registerMS("order_name.DELETE", delstr);
	
			if (MappedStatement.isRegisteredMS("order_name.INSERT"));
			else
				MappedStatement.registerMS("order_name.INSERT", insstr);
	
			MappedStatement msdel = MappedStatement.getRegisteredMS("order_name.DELETE");
			msdel.setObject("depot", new Short(getDepot()), Types.SMALLINT);
			msdel.setString("customer", getCod());
			MappedStatement msins = MappedStatement.getRegisteredMS("order_name.INSERT");
			
			// The delete and the inserts share a named transaction, so a failed insert restores
			// the old names.
			DBConnection.startTransaction("INSERT_ORDER_NAMES"); // begin Transaction
	
			try
			{
				Helper.executeUpdate(msdel);
				msdel.finish();
				msdel = null;
				for(String name : (List<String>)myOrderNames)
				{
					msins.clearParameters();
					msins.setObject("depot",new Short(getDepot()), Types.SMALLINT);
					msins.setString("cust", getCod());
					msins.setString("name", name);
					Helper.executeUpdate(msins);
				}
				msins.finish();
				msins = null;
			}
			catch(Throwable sqle)
			{
				DBConnection.rollback("INSERT_ORDER_NAMES");
				throw new JDataRuntimeException("Error Saving Order Names [Rollback]", sqle);
			}
			
			DBConnection.commit("INSERT_ORDER_NAMES");
		}
	}

	/**
	 * myOrderNames must already exist, so call listOrderNames first; the change is stored on the
	 * next save().
	 */
	public void addOrderName(String name)
	{
		if(name == null)
			throw new JDataRuntimeException("Cannot add a null name");
		myOrderNames.add(name);
		ordernamesdirty = true;
	}

	public void deleteOrderName(String name)
	{
		if(name == null)
			throw new JDataRuntimeException("Cannot delete a null name");
		// String.equals matching removes only the first equal name; the result is only printed.
		boolean removed = myOrderNames.remove(name);
		ordernamesdirty = true;
		System.out.println("Remove :" + removed);
	}
	
	/**
	 * A null flag means not suspended; the stored value is trimmed before comparing with "Y".
	 */
	public boolean isSuspended()
	{
		if(getSuspend() == null)
			return false;
		else if(getSuspend().trim().equals("Y"))
			return true;
		else
			return false;
	}
	
	public boolean isBadDebt()
	{
		if(getBadDebt() == null)
			return false;
		else if(getBadDebt().trim().equals("Y"))
			return true;
		else
			return false;
	}
	
	/**
	 * Boolean form of the flag setter, writing "Y" or "N" through the String setter.
	 */
	public final void setBadDebt(boolean value)
	{
		if(value)
			setBadDebt("Y");
		else
			setBadDebt("N");
	}
	
	public final void setSuspend(boolean value)
	{
		if(value)
			setSuspend("Y");
		else
			setSuspend("N");
	}

	/**
	 * Lets generic contact code build CustomerContact rows through their own table without naming
	 * that class.
	 */
	public EntityTable getContactET()
	{
		return CustomerContact.getET();
	}

	/**
	 * Same list as getContacts, loaded once and cached.
	 */
	public List listContacts()
	{
		return getContacts();
	}

} // end class
