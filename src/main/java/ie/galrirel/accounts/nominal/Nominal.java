package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductDB;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;
import ie.galrirel.common.PleaseWait;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class Nominal implements BusinessObject 
{

	/** 
	 * Used to describe this persistent object to JData.   
	 */
	private static EntityTable thisTable;
			
	/** Utility field to generate progress */
	private static int accounts_progress = 0;
	/** Code of the root node for the tree model */
	public static final String NOMINAL_ROOT = "BALANC";
	
	/** MS name to insert a search word */
	private static final String MS_SEARCH_INSERT = "nsearch.INS1";
	/** MS name to delete a search word */
	private static final String MS_SEARCH_DELETE = "nsearch.DEL1";	
	/** MS name to get a list of leaf nodes */
	private static final String MS_SEL_LEAF = "nominal.SELECT_LEAFS";	
	
	/** Class variable to hold the leaf nodes excluding all reserve accounts */
	private static List leafnodesFiltered = null;		
	/** Class variable to hold the leaf nodes including all reserve accounts */
	private static List leafnodesUnfiltered = null;		
			
	  
	// ************************************************
	// Common fields
	// ************************************************   
	
	/** Referance to the parent Nominal Account **/
	private Nominal parent;
	
	/**
	 * This object is a "handle" to the data.  We never use this object
	 * directly, but always via the accessor methods, of which two are
	 * typical, getFoo() and setFoo().
	 */
	private JDataRow myRow; 
			 	
   
	static 
	{  
		String keyfield[] = { "cod" };         
		// Accounts are keyed on cod.
		thisTable = new EntityTable("nominal",Nominal.class,keyfield);

		/*
		 * Define the relationships this Domain Class has 
		 */
		// Add a relationship of type 1 to the Business object in question
		HashMap map = new HashMap();
		// This account's cod is matched to the parent column of other nominal rows, which is what
		// getSubAccounts returns.
		map.put("cod", "parent");
		thisTable.addRelationship(Nominal.class,map,null);		
		
	} 

	private final void initialise()
	{
		/* INITIALISE */
		setLeafs((short) 0);
				
	}
	
	/**
	 * Finds an occurance of this business object by its primary keys
	 */
	public static final Nominal findbyPK(String cod) throws JDataNotFoundException
	{
		return (Nominal)thisTable.loadbyPK(cod);
	}
   
	/**
	 * Finds an occurance of this business object by using any other key
	 * @param keyName Name of the Key
	 */
	public static Nominal findbyHashMap(HashMap keyMap, String keyName ) 
	throws JDataNotFoundException
	{
	return (Nominal)thisTable.loadbyHashMap(keyMap,keyName);
	}
		 
	// ************************************************
	// Table specific methods (required by interface)
	// ************************************************    

	/**
	 * Set the Delete Flag for this record
	 */
	public final void setDeleted()
	{
		myRow.setDeleted(); 
	}
 
	/**
	   * Unset the Delete flag for this table
	   */
	public final void unDelete()
	{ 
		myRow.unDelete(); 
	} 
 
	/**
	   * Is this row marked for deletion
	   */
	public final boolean isDeleted()
	{ 
		return myRow.isDeleted(); 
	} 

	/** 
	   * All Business Objects need to set their row
	   */
	 public void setRow(JDataRow row)
	{ 
		myRow = row; 
	}    
 
	/**
	   * Any code col on a subclass can acess the row
	   */
	public JDataRow getRow() 
	{ 
		return myRow; 
	} 
	 
	/**
	   * Any code calling superclass can access the entity table
	   */
	public static EntityTable getET() 
	{ 
		return thisTable; 
	}  

	/**
	   * Two instances of a business object are regarded equal if and only if
	   * the underlying row is equal
	   */
	public boolean equals(Object obj)
	{
		return myRow.equals(obj);
	} 

	/**
	   * Method : revert
	   * Description : Revert this object to state last retrieved from database
	 */
	public void revert() 
	{ 
		myRow.revert(); 
	}  	

	public final void cancel()
	{
		// A new row that has never been stored is flagged deleted; a stored row is put back to its
		// values as last retrieved.
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}
	
	/**
	 * Method:virtualSave
     * Description : Validates and snapshots the row without writing it to the database
	 */
	public final void virtualSave() throws JDataUserException
	{
		// Runs the same checks as save, then clears the in-creation flag and takes a row snapshot.
		// This method itself writes nothing to the database.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}	 
		
		
	// ************************************************
	// Field accessors
	// ************************************************        
  
	/** 
	* Get field cod. 
	* This field has no description
	* @return String
	* @see Business Rules Declaration    */
	public final String getCod()
	{
		return (String)myRow.getString("cod");
	}      
    
	/** 
	* Set field cod. 
	* This field has no description
	* @param cod
	* @see Business Rules Declaration    */
	public final void setCod(String cod)
	{                                   
		myRow.setString("cod",cod);
	}      
    
	public final boolean isnullCod()
	{
		if ( myRow.getColumnValue("cod") == null ){
			return true;
		}
		else{
			return false;
		}
	}
	 
	/** 
	* Get field description. 
	* This field has no description
	* @return String
	* @see Business Rules Declaration    */
	public final String getDescription()
	{
		return (String)myRow.getString("description");
	}      
    
	/** 
	* Set field description. 
	* This field has no description
	* @param description
	* @see Business Rules Declaration    */
	public final void setDescription(String description)
	{                                   
		myRow.setString("description",description);
	}
	
	public final boolean isnullDescription()
	{
		if ( myRow.getColumnValue("description") == null ){
			return true;
		}
		else{
			return false;
		}
	}
   
	/** 
	* Get field cc_req. 
	* This field has no description
	* @return String
	* @see Business Rules Declaration    */
	public final String getCcReq()
	{
		return (String)myRow.getString("cc_req");
	}      
    
	/** 
	* Set field cc_req. 
	* This field has no description
	* @param cc_req
	* @see Business Rules Declaration    */
	public final void setCcReq(String cc_req)
	{                                   
		myRow.setString("cc_req",cc_req);
	}      
    
	public final boolean isnullCcReq()
	{
		if ( myRow.getColumnValue("cc_req") == null ){
			return true;
		}
		else{
			return false;
		}
	}
   
	/** 
	* Get field leafs. 
	* This field has no description
	* @return short
	* @see Business Rules Declaration    */
	public final short getLeafs()
	{
		return myRow.getshort("leafs");
	}      
    
	/** 
	* Set field leafs. 
	* This field has no description
	* @param leafs
	* @see Business Rules Declaration    */
	public final void setLeafs(short leafs)
	{                                   
		myRow.setshort("leafs",leafs);
	}      
	 
	/** 
	* Set field leafs. 
	* This field has no description
	* This allows null to be set
	* @param leafs
	* @see Business Rules Declaration    */
	public final void setLeafs(Short leafs)
	{
		myRow.setShort("leafs",leafs);
	}

	public final boolean isnullLeafs()
	{
		if ( myRow.getColumnValue("leafs") == null ){
			return true;
		}
		else{
			return false;
		}
	}
   
	/** 
	* Get field trading. 
	* This field has no description
	* @return String
	* @see Business Rules Declaration    */
	public final String getTrading()
	{
		return (String)myRow.getString("trading");
	}      
    
	/** 
	* Set field trading. 
	* This field has no description
	* @param trading
	* @see Business Rules Declaration    */
	public final void setTrading(String trading)
	{                                   
		myRow.setString("trading",trading);
	}      
    
	public final boolean isnullTrading()
	{
		if ( myRow.getColumnValue("trading") == null ){
			return true;
		}
		else{
			return false;
		}
	}
   
	/** 
	* Get field parent. 
	* This field has no description
	* @return String
	* @see Business Rules Declaration    */
	public final String getParent()
	{
		return (String)myRow.getString("parent");
	}      
    
	/** 
	* Set field parent. 
	* This field has no description
	* @param parent
	* @see Business Rules Declaration    */
	public final void setParent(String parent)
	{                                   
		myRow.setString("parent",parent);
	}      
    
	public final boolean isnullParent()
	{
		if ( myRow.getColumnValue("parent") == null ){
			return true;
		}
		else{
			return false;
		}
	}
   
	
	// ****************************************************************
	//* SuperClass Accessor Methods                                    
	// ****************************************************************  
	
	/**
	   * Method : isInCreation
	   * Description : Flag the Row as being in creation
	 * A row(object) stored intransiantly (ie not in DB)
	 * Is always in creation
	 */
	public final boolean isInCreation() { return myRow.isInCreation(); }

	/** Returns if row is persistent
	 * 
	 * This method indicates if this data object has been 
	 * persisted in the database.
	 * However at the moment of invoking this method the data object may not
	 * be committed (ie this may be an uncommitted change that is not viewable
	 * bearing transation isolation in mind)
	 * 
	 */
	public boolean isPersistent()
	{
	    return myRow.isPersistent();
	}
   
   
	// ************************************************
	// Field ColAtomicSetters (Other)
	// ************************************************        
   
	public void addtoLeafs(int inc)
	{
		// A negative inc decrements, as the delete branch of save does with -1.
		myRow.atomicIncrement("leafs",inc);
	}	
		
	
	// ****************************************************************
	// * Other or De-referencing Accessor and related Methods          
	// ****************************************************************  
		
		   
	/**
	* Method: save 
	* Description : Save this entity
	*/
	public final void save() 
	throws JDataUserException
	{
		readyToSave(); 
		// This branch handles both creation and update. A row that is not yet persistent takes
		// this branch even if it is flagged deleted. The delete branch below is reached only for
		// persistent rows marked deleted.
		if (!myRow.isPersistent() || !myRow.isDeleted())
		{                                 // If Creation or Update               
			DBConnection.startTransaction();  // Start
			try 
			{                                   
				// parent is set only by readyToSave, and only for new rows. So only a newly
				// created child adds one to its parent's leafs count.
				if (parent != null && !myRow.isPersistent())            // parent update
				{ 
					parent.addtoLeafs(1); 
				} 
				/* Code for Search Words */
				if ((myRow.isColChanged("description")) || (isPersistent() == false))
				{
					this.createSearchWords();
				}
				
				/* Save Nominal Account */
				myRow.save();
				DBConnection.commit();  
			}
			catch (Throwable e)                
			{                                   
				DBConnection.rollback();          
				throw new JDataRuntimeException("Error saving this Nominal Account [ROLLBACK]",e);
			}
		}                                 
		else if (myRow.isDeleted())            
		{                                   
			DBConnection.startTransaction();  
			try                               
			{                                   
				// The parent is reloaded by key rather than taken from the parent field, because
				// that field is set only for new rows. The decremented parent is saved explicitly
				// inside the same transaction.
				if (!isnullParent())                   
				{                               
					Nominal p = Nominal.findbyPK(getParent()); 
					p.addtoLeafs(-1); 
					p.getRow().save();
				}                            
				// Each child is saved as deleted. That save decrements this account's leafs and
				// deletes the child's own children, so the whole subtree goes before this row is
				// saved.
				deleteSubsidiaries();
				myRow.save(); 
				DBConnection.commit();          
			}                                 
			catch (Throwable e) 
			{ 
				DBConnection.rollback(); 
				throw new JDataRuntimeException("Error saving this Nominal Account [ROLLBACK]",e);
			} 
		}                               
	}                                   
	
	/** 
	 * Helper for save.                 
	 */                                 
	private final void deleteSubsidiaries() throws JDataUserException
	{
		/* Code to find out what children it has */                     
		Iterator subAccounts = getSubsidiaries(this.getCod());
		Vector deletedAccounts = new Vector();
		Nominal current; 
		
		/* Loop Though Subsidiares */                               
		while (subAccounts.hasNext()) 
		{            
			current = (Nominal)subAccounts.next(); 
			current.setDeleted();
			current.save();                    
		} 
	}	           
	         
	/**
	 * toString() method (to String class
	 */                                
	public String toString()
	{                                   
		// This text labels tree nodes and appears in the parent error message in readyToSave.
		return this.getDescription();   
	}                                   

	/**
	 * Method : readyToSave
	 * Desctription : Any pre Save validation code should be placed in HeR
	 */
	private final void readyToSave()    
	throws JDataUserException
	{               				
		// These checks run only for rows not yet in the database: a code is required, and any
		// named parent must exist.
		if (!myRow.isPersistent()) 
		{ 
			if (this.getCod() == null) 
			{ 
				throw new JDataUserException("Code is null");
			}
			 
			/* Check to make sure parent account has 0 transactions */             
			String parcod = getParent();    
			if (!isnullParent()) 
			{             
				try 
				{                           
					parent = findbyPK(parcod); 
				} 
				catch (JDataNotFoundException nfe) 
				{                 
					throw new JDataUserException("Cannot find parent node [" + parcod + "] for " + getCod());
				} 
				// An account that already has transactions posted may not gain children. Adding
				// one would turn it from a leaf (leafs = 0) into a header account.
				if (parent.countTransactions() > 0) 
				{
					throw new JDataUserException("Parent Account has transactions posted [" + parent + "]");
				} 
			}                        
		}                               
	}   	
	
	/**
	 * @return The number of transactions found against this Nominal Account
	 */
	public final int countTransactions() 
	{
        
		return NominalTransaction.countTransactions(getCod());
	}
	public static List getSearchList(String bufz) throws SQLException {
		String Query = "";
		String ret = "";
		String joins = "";
		
	String clause = "";
	StringBuffer buf = new StringBuffer(bufz);
	
	Vector results = new Vector();
	
			Query = "Select * from nominal where cod in(Select nominal from nsearch where ";
			int clnt = 0; 
			while (buf.length() != 0) // there is more to process
			{ 
				int pipeIndex = buf.indexOf("|"); // OR clause
				int plusIndex = buf.indexOf("+"); // AND clause
				
				if ((pipeIndex == -1) && (plusIndex == -1) && (clnt == 0))
				{
					Query = Query + " (word like '%" + buf.toString() + "%' ";
					Query = Query + "or word like '%" + buf.toString().toUpperCase() + "%') "; 
					Query = Query + ")  "; 
					buf = buf.delete(0,buf.length());
					continue;
				}
				if ((pipeIndex != -1) && (plusIndex == -1) && (clnt == 0))
				{
					String subtoken = buf.substring(0, pipeIndex);
					Query = Query + " (word like '%" + subtoken + "%' ";
					Query = Query + " or word like '%" + subtoken.toUpperCase() + "%') or";                                    

				  	buf = buf.delete(0, pipeIndex + 1);
					continue;
				}
				
				// Got to an AND clause or this is second+ level
				
				clnt++; 
				String subtoken = "";
				if (plusIndex != -1)
				{
					subtoken = buf.substring(0, plusIndex);
					buf = buf.delete(0,plusIndex + 1);
				}
				else
				{
					subtoken = buf.toString();
					buf = buf.delete(0,buf.length());
				}

				if (clnt == 1)
				{
					Query = "Select * from nominal where cod in(";
					Query = Query + "Select nsearch" + clnt + ".nominal from ";
					clause = " WHERE ";
				}
				Query = Query + "nsearch nsearch" + clnt + ","; 
				clause = clause + "(nsearch" + clnt + ".word matches '*" + subtoken + "*'";
				clause = clause + " or nsearch" + clnt + ".word matches '*" + subtoken.toUpperCase() + "*') and";
				if (clnt > 1)
				{
					joins = joins + " and nsearch1.nominal = nsearch" + clnt + ".nominal";
				}
			}//while
			
			if (clnt > 0)
			{
				buf.delete(0,buf.length());
				ret = Query.substring(0, Query.length() - 1);
				Query = clause.substring(0, clause.length() - 3);
				Query = ret + Query + joins;
				Query = Query + ')';
			}
			else
			{
				buf.delete(0,buf.length());
				ret = Query.substring(0, Query.length() -2);
			}
			
		return results;
	}
	public static DCSTableModel search(){
		
		String query = "SELECT blah blah";

		try
		{
			Connection theLink = DBConnection.getConnection();
			PreparedStatement ms = theLink.prepareStatement(query);
			thisTable.buildListFromPS(ms);		
		}
		catch (java.sql.SQLException bang) 
		{
		   throw new JDataRuntimeException("SQLError Searching",bang);
		}	
		
		return null;
	}
	private static List loadList(String sql, String param) throws SQLException {
		List list = new Vector();
		Connection theLink = ConnectDB.getConnection();
		PreparedStatement ms = theLink.prepareStatement(sql);
		ms.setString(1, param);
		ResultSet rs = ms.executeQuery();
		String cod = "";
		while (rs.next()) 
		{
			try 
			{
				cod = rs.getString(1);
				// Every code returned by the query must load as a Nominal; a missing one raises
				// JDataRuntimeException.
				list.add(Nominal.findbyPK(cod));
			}
			catch (JDataNotFoundException nogo)
			{
				throw new JDataRuntimeException("Nominal Not found :" + cod);
			} 
		}
		return list;
	}

	/**
	 * The first column of the given SQL must be the account code. Each code is then loaded by
	 * primary key.
	 */
	public static List LoadList(String sql) throws SQLException {
		List list = new Vector();
		try
		{
	    	ConnectDB cn = new ConnectDB();
			Connection theLink = ConnectDB.getConnection();
			Statement ms = theLink.createStatement();	
			ms.executeQuery(sql);

		    int iCount = 0;
	
			ResultSet rs = ms.getResultSet();
	
			String cod = "";		
	
			while (rs.next()) 
			{
				try 
				{
					cod = rs.getString(1);
					Nominal rln = Nominal.findbyPK(cod);
				
					list.add(rln);
				}
				catch (JDataNotFoundException nogo)
				{
					throw new JDataRuntimeException("Nominal Not found :" + cod);
				} 
			} //while	

		}
		catch (SQLException x)
		{
			throw x;
		}
		return list;
	}//Loadlist
    	
	private static final BigDecimal getBalance(String sql, String aCod, String period)
	{
		BigDecimal ret = BigDecimal.valueOf(0);

		try
		{
	    	ConnectDB cn = new ConnectDB();
			Connection theLink = ConnectDB.getConnection();
			PreparedStatement ms = theLink.prepareStatement(sql);
			ms.setString(1, aCod);
			ms.setString(2, period);
			
			ResultSet rs = ms.executeQuery();
			
			if (rs == null)
			{
				return ret;
			}
			
			rs.next();
			ret = rs.getBigDecimal(1); 
			// sum() over no matching rows returns SQL NULL, so a missing balance is reported as
			// zero rather than null.
			if (ret == null)
			{
				ret = BigDecimal.valueOf(0);
			}
			return ret;
		}
		catch (SQLException x)
		{
			throw new JDataRuntimeException("SQL Exception:",x);
		}	
	}

	private static final BigDecimal getBalance(String sql)
	{
		BigDecimal ret = BigDecimal.valueOf(0);

		try
		{
	    	ConnectDB cn = new ConnectDB();
			Connection theLink = ConnectDB.getConnection();
			Statement ms = theLink.createStatement();	
			
			ResultSet rs = ms.executeQuery(sql);
			
			if (rs == null)
			{
				return ret;
			}
			
			rs.next();
			ret = rs.getBigDecimal(1); 
			if (ret == null)
			{
				ret = BigDecimal.valueOf(0);
			}
			return ret;
		}
		catch (SQLException x)
		{
			throw new JDataRuntimeException("SQL Exception:",x);
		}	
	}// getBalance	
     public BigDecimal curOpeningBalance()
	{
		return specOpeningBalance(getCod(),NominalControl.getCurrentPeriod());
	}  
     
	public static BigDecimal specOpeningBalance(String aCod, Period period)
	{
		String qbuff = "Select sum(bop_bal) from nlbals where cod = ? and period = ? ";
		
		// Balances are rounded to 2 decimal places, half up: 10.005 becomes 10.01 and 10.004
		// becomes 10.00. period.toString() here requires a non-null period, whereas String.valueOf
		// in the other balance methods turns null into "null".
		return getBalance(qbuff, String.valueOf(aCod), period.toString()).setScale(2,BigDecimal.ROUND_HALF_UP);
		 			
	}  
     
    public BigDecimal curBalance ()
	{
		return specBalance(getCod(),NominalControl.getCurrentPeriod());
	}  
    
    public BigDecimal curBalance (Period period)
	{
		return specBalance(getCod(),period);
	}  



    
    public static BigDecimal specBalance (String aCod, Period period)
    {
        String qbuff = "Select sum(cur_bal) from nlbals where cod = ? and period = ? ";
        
        return getBalance(qbuff, String.valueOf(aCod), String.valueOf(period)).setScale(2,BigDecimal.ROUND_HALF_UP);
    }    
    
	public BigDecimal curLYOpeningBalance()
	{
		return specLYOpeningBalance(getCod(),NominalControl.getCurrentPeriod());
	}
		
	public static BigDecimal specLYOpeningBalance(String aCod, Period period)
	{
		String cPeriod = new String();
		cPeriod= getLastYearPeriod(period.toString());
			
		String qbuff = new String();
		qbuff = "Select sum(bop_bal) from nlbals where cod = ? and period = ? ";
		System.out.println(cPeriod);
		// If the period could not be parsed, cPeriod is null. String.valueOf then binds the text
		// "null" as the period.
		return getBalance(qbuff, String.valueOf(aCod), String.valueOf(cPeriod)).setScale(2,BigDecimal.ROUND_HALF_UP);
	}
	
	/**
	 * Method :getLastYearPeriod. The method returns a string of LY Period.
	 * @params The current period.
	 */
	private static final String getLastYearPeriod(String cPeriod)
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
		
        Date d = new Date();
		String A = "";

		try 
		{
			d = formatter.parse(cPeriod);
		}
		catch (ParseException x)
		{
			// A period that does not parse as yyyy-MM yields null instead of an exception.
			return null;
		} 
		
	
		Calendar c = Calendar.getInstance();
		c.setTime(d);	
		
		int i = c.get(Calendar.MONTH);
		// Setting a negative month makes Calendar roll the year back. A March period becomes March
		// of the previous year.
		c.set(Calendar.MONTH,i - 12);        
		d = c.getTime();		
		A = formatter.format(d);
		
		return A;
	}	

	public static String getLastYearPeriod(String cPeriod, int periodDiff)
	{
		int getDiff = 0;
				
		// Rounds periodDiff up to a whole number of years, with a minimum of 12 months. Values of
		// 12 or less (including zero and negatives) give 12, 13 gives 24, 24 stays 24, and 25
		// gives 36. Shifting by whole years keeps the month of the period unchanged.
		if (periodDiff > 12)
		{
			getDiff = periodDiff % 12;
			
			if (getDiff == 0)
			{
				getDiff = periodDiff;
			}
			else{
				getDiff = periodDiff + (12 - getDiff);
			}
		}
		else{
			getDiff = 12;
		}
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
		
        Date d = new Date();
		String A = "";

		try 
		{
			d = formatter.parse(cPeriod);
		}
		catch (ParseException x)
		{
			return null;
		} 
		
	
		Calendar c = Calendar.getInstance();
		c.setTime(d);	
		
		int i = c.get(Calendar.MONTH);
		c.set(Calendar.MONTH,i - getDiff);        
		d = c.getTime();		
		A = formatter.format(d);
		
		return A;
	}	
        
    
	public BigDecimal curLYBalance()
	{
		return specLYBalance(getCod(),NominalControl.getCurrentPeriod());
	}
  
    public static BigDecimal specLYBalance(String aCod, Period period)
	{
		String cPeriod = new String();
		cPeriod= getLastYearPeriod(period.toString());
			
		String qbuff = new String();
		qbuff = "Select sum(cur_bal) from nlbals where cod = ? and period = ? ";
		
		return getBalance(qbuff, String.valueOf(aCod), String.valueOf(cPeriod)).setScale(2,BigDecimal.ROUND_HALF_UP); 
	}  
    
	public BigDecimal ytdBalance()
	{
		return specytdBalance(getCod(),NominalControl.getCurrentPeriod());
	}  
    
	public BigDecimal ytdBalance(Period period)
	{
		return specytdBalance(getCod(),period);
	}
	
	public static BigDecimal specytdBalance(String aCod, Period period)
	{
		String qbuff = "Select sum(ytd_bal) from nlbals where cod = ? and period = ? ";
	  
	  	return getBalance(qbuff, String.valueOf(aCod), String.valueOf(period)).setScale(2,BigDecimal.ROUND_HALF_UP);
	} 
	
   	public BigDecimal ytdOpeningBalance()
	{
		return specytdOpeningBalance(getCod(),NominalControl.BeginningOfYearPeriodPP());
	}
	
	public static BigDecimal specytdOpeningBalance(String aCod, Period period)
	{
		String qbuff = "Select sum(ytd_bal) from nlbals where cod = ? and period = ? ";
	  
	  	return getBalance(qbuff, String.valueOf(aCod), String.valueOf(period)).setScale(2,BigDecimal.ROUND_HALF_UP);
	} 
	
	public BigDecimal ytdLYOpeningBalance()
	{
		return specytdLYOpeningBalance(getCod(), NominalControl.BeginningOfYearPeriodPP(), NominalControl.getCurrentPeriod());
	}
				
	public static BigDecimal specytdLYOpeningBalance(String aCod, Period boyPeridPP, Period cPeriod)
	{					
		String ytdPeriod = new String();
		// The gap in periods between the beginning-of-year period and the current one decides how
		// many whole years the beginning-of-year period is moved back.
		int periodDif = boyPeridPP.periodDifference(cPeriod);
		ytdPeriod = getLastYearPeriod(boyPeridPP.toString(), periodDif); 
		
		String qbuff = "Select sum(ytd_bal) from nlbals where cod = ? and period = ? ";
	  
	  	return getBalance(qbuff, String.valueOf(aCod), String.valueOf(ytdPeriod)).setScale(2,BigDecimal.ROUND_HALF_UP);
	}
	 
    public BigDecimal ytdLYBalance()
	{
		return specytdLYBalance(getCod(),NominalControl.getCurrentPeriod());
	}
	
	public static BigDecimal specytdLYBalance(String aCod, Period pPeriod)
	{
		String lyPeriod = getLastYearPeriod(pPeriod.toString());
	  
		String qbuff = "Select sum(ytd_bal) from nlbals where cod = ? and period = ? ";
	  
	  	return getBalance(qbuff, String.valueOf(aCod), String.valueOf(lyPeriod)).setScale(2,BigDecimal.ROUND_HALF_UP);
		
	} 
	
    
	public boolean isLeaf()
	{
		int leafs = new Integer(getLeafs()).intValue();
		
		// An account is a leaf exactly when its count of direct children is zero. The same rule
		// ("leafs = 0") is used by every leaf query in this class.
		if (leafs == 0)
		{
			return true;
		}
		
		return false;
	}
	
	public boolean isTrading()
	{
		String b = getTrading();
		int fals = 0;				
		
		// Only the exact value "N" means not trading; any other value, including "n", counts as
		// trading. A null trading value throws NullPointerException.
		if (b.equals("N"))
		{
			fals = 1;
		}
		
		return (1 - fals == 1) ? true : false;
	}
	
	public List getTransactions(String Period)
	{
			
		String iperiod = "";
		iperiod = Period;
		
		List list = new Vector();
		// A single period is handled as a range from that period to itself.
		return getTransactions(iperiod, iperiod);
	}
	
	public List getTransactions(String fromPeriod, String toPeriod)
	{
		String iPeriod1 = new String();
		iPeriod1 = fromPeriod;
		String iPeriod2 = new String();
		iPeriod2 = toPeriod;
		
		List list = new Vector();
		try
		{
	    	ConnectDB cn = new ConnectDB();
			Connection theLink = ConnectDB.getConnection();
			// Both period bounds are inclusive. An SQL error returns null instead of a list.
			String query = "Select * from nltrans where cod = ?";
			query = query + " and period >= ?";
			query = query + " and period <= ?";
				
			System.out.println("SQL = " + query);	
			  	    
			PreparedStatement ms = theLink.prepareStatement(query);
			ms.setString(1, getCod().toString());
			ms.setString(2, iPeriod1.toString());
			ms.setString(3, iPeriod2.toString());
			ms.executeQuery();

		    int iCount = 1;
	
			ResultSet rs = ms.getResultSet();
	
			int trans;		
	
			while (rs.next()) 
			{
				trans = rs.getInt("trans_no");
			
				try 
				{
					NominalTransaction nltran = NominalTransaction.findbyPK(trans);
				
					list.add(nltran);
				
					nltran = null;
					
					iCount++;
							
				}catch (JDataNotFoundException nogo) {
					throw new JDataRuntimeException("Cannot find tran" + trans);
				} 
			}	
			ms = null;
			rs = null;
			
			return list;
		
		}catch (SQLException x)
		{
			list = null;
		}
		
		return list;
	}
	public List getYTDTransactions()
	{
		List list = new Vector();
		
		return getTransactions(new String(NominalControl.BeginningOfYearPeriod()),new String(NominalControl.getCurrPeriod()));
	}
    
    // ************************************************
	// Static list accessors
	// ************************************************    
    
    private static final String getNominalSearchSQL(String bufz, boolean leafnodes)
    {
        String Query = "";
        
        // quotes are doubled so the search text stays inside the SQL literals
        StringBuffer buf = new StringBuffer(bufz.replace("'", "''"));
        String subtoken = "";
        String closing = "";
        
        //create a search string
                Query = "Select * from nominal where cod in(Select nominal from nsearch where";
                int clnt = 0; 
                
                while (buf.length() != 0) // there is more to process
                {   
                	System.out.println("Buffer length = " + buf.length()); 
                	
                    int pipeIndex = buf.indexOf("|"); // OR clause
                    int plusIndex = buf.indexOf("+"); // AND clause
                	
                	
                	if ((pipeIndex == -1) && (plusIndex == -1) && (clnt == 0))
                	{
                		System.out.println("NO PIPE AND NO PLUS.");
						Query = Query + " (word like '%" + buf.toString() + "%' ";
						// The upper-cased copy of the term is searched as well because
						// createSearchWords stores every word in upper case.
						Query = Query + "or word like '%" + buf.toString().toUpperCase() + "%') "; 
						Query = Query + ")"; 
                		buf = buf.delete(0,buf.length());
                		continue;
                	}
                	
                    if ((pipeIndex != -1) && (plusIndex == -1) && (clnt == 0))
                    {
                        subtoken = buf.substring(0, pipeIndex);
                        Query = Query + " (word like '%" + subtoken + "%' ";
						Query = Query + " or word like '%" + subtoken.toUpperCase() + "%') or";
							
                        buf = buf.delete(0, pipeIndex + 1);
                        continue;
                    }
                    // Got to an AND clause or this is second+ level
                    else
                    {
                    	System.out.println("PLUS ONLY.");
                        subtoken = buf.substring(0, plusIndex);
                        Query = Query + " (word like '%" + subtoken + "%' ";
						Query = Query + " or word like '%" + subtoken.toUpperCase() + "%') and nominal in(Select nominal from nsearch where";
                        closing = closing + ")";
                        buf = buf.delete(0, plusIndex + 1);
                    }
                }
                
                Query = Query + closing;
                
                if (leafnodes)
                {
                	// The leaf filter is added after all brackets are closed, so it applies to the
                	// outer select on nominal, not to nsearch.
                	Query = Query + " and nominal.leafs = 0 ";
                }
		
		return Query;
    }//getNominalSearchSQL
	
	public static List getNominalSearchList(String bufz)
	{
		List results = new Vector();
    	String lQ = getNominalSearchSQL(bufz,false);
    	
    	
    	try
    	{
			results = LoadList(lQ);		
    	}catch (SQLException x){
    		results = null;	
    	}
		
        return results;	
        
    }//getNominalSearchList

	public static List getLeafNodeSearchList(String bufz)
	{
		List results = new Vector();
    	String lQ = getNominalSearchSQL(bufz,true);
    	
    	try
    	{
			results = LoadList(lQ);		
    	}catch (SQLException x){
    		results = null;	
    	}
		
        return results;	
        
    }//getLeafNodeSearchList
	
    public static Iterator getSubsidiaries(String aCod)
    {
    	
    	String sql = "select * from " ;
    	        		sql = sql + "nominal where ";
    	        		sql = sql + "parent" + " = ";
    	        		sql = sql + "? order by cod";
    	
    	
    	try 
    	{
    	    
    	    // Children are returned in code order. On an SQL error the result is null, not an
    	    // empty iterator.
    	    return loadList(sql, String.valueOf(aCod)).iterator();
    	    
    	}catch(SQLException x)
    	{
    		return null;
    	}
    } 
    
	/**
	 * Builds the tree model of the nominal ledger, reporting progress to the given PleaseWait
	 */
	public static DefaultTreeModel getTreeModel(PleaseWait w)
	{
		// The static counter is reset before each build. While building, it counts every node
		// added below the root and is pushed to the PleaseWait.
		accounts_progress = 0;
				
		DefaultMutableTreeNode r = createNominalTree(w);
		DefaultTreeModel dtm = new DefaultTreeModel(r);
		
		return dtm;
	}


	
    private static final DefaultMutableTreeNode createNominalTree(PleaseWait w)
    {
    	DefaultMutableTreeNode top =  new DefaultMutableTreeNode("Nominal Ledger");
    	
    	Nominal root;
		try
		{
			// If the root account is missing, the model holds only the "Nominal Ledger" label
			// node.
			root = Nominal.findbyPK(NOMINAL_ROOT);
			getBranches(root,top,w);
		}
		catch (JDataNotFoundException bang)
		{
		
		}
	    
	    return top;
    }
    
    public static int getProgress()
	{
		return accounts_progress;	
	}
  private static final void getBranches(Nominal parent,DefaultMutableTreeNode dtn, PleaseWait w)
  {
 
  	Nominal node = null;
  	
	// Only non-leaf accounts are queried for children. The recursion adds each account under its
	// parent, with children in code order.
	if (!parent.isLeaf())
	{
		Iterator ie = Nominal.getSubsidiaries(parent.getCod());
		while (ie.hasNext()) 
		{           			   			
			
			node = (Nominal) ie.next();
			// The tree node holds the Nominal itself, so its label comes from toString(), which is
			// the description.
			DefaultMutableTreeNode newNode =  new DefaultMutableTreeNode(node);
		   		
	   		dtn.add(newNode);	
				   			
			accounts_progress++;
			w.setValue(accounts_progress);
			
			getBranches(node, newNode, w);			
		}
	}
  }        
  
    public static int number_of_accounts()
    {
   		int ret = 0;
   		
		String s = "select count(*) from nominal";
		
		try
		{
			Connection theLink = ConnectDB.getConnection();
			Statement ms = theLink.createStatement();	
			ms.executeQuery(s);
	
			ResultSet rs = ms.getResultSet();
			
			rs.next();
			ret = rs.getInt(1);
			
		}
		catch (SQLException x)
		{
			// An SQL failure is reported as a count of zero.
			ret = 0;
		}
		
		return ret;
    }
    	public static int numberOfLeafNodes()
		 {
		 	
		 	int ret = 0;
		 	
			String s = "select count(*) from nominal where leafs = 0";
		
			
			try
			{
				Connection theLink = ConnectDB.getConnection();
				Statement ms = theLink.createStatement();	
				ms.executeQuery(s);
		
				ResultSet rs = ms.getResultSet();
				
				rs.next();
				ret = rs.getInt(1);
				
			}
			catch (SQLException x)
			{
				ret = 0;
			}
			
			return ret;			
    	}
    	
    	public boolean isBank()
    	{
    		int ret = 0;
    		
    		String s = "select count(*) from bank_accounts where cod = ?";
    		
   			
    			try
    			{
    				Connection theLink = ConnectDB.getConnection();
    				PreparedStatement ms = theLink.prepareStatement(s);
    				ms.setString(1, String.valueOf(getCod()));
    				ms.executeQuery();
    		
    				ResultSet rs = ms.getResultSet();
    				
    				rs.next();
    				ret = rs.getInt(1);
    				
    			}
    			catch (SQLException x)
    			{
    				ret = 0;
    			}
    			
    			// An account is a bank account when its code appears in bank_accounts. An SQL
    			// error is treated as not a bank.
    			if (ret > 0)
    			{
    				return true;
    			}
    			
    			return false;			
    	}
    	
    	public static String getDescription(String aCod)
    	{
			try
			{
				return findbyPK(aCod).getDescription();
			}
			catch (JDataNotFoundException nfe)
			{
				// Unlike exists(), a missing code here raises JDataRuntimeException.
				throw new JDataRuntimeException("Nominal Code not found" + aCod,nfe);
			}
    	}    	    	
    	
		public static DCSComboBoxModel getBankAccountsCBM()
		{
			DCSComboBoxModel ret = new DCSComboBoxModel();
			

			String sql = new String("select a.cod from nominal a, bank_accounts b where a.cod = b.cod");
					
			try
			{
			    Statement ms = ConnectDB.getConnection().createStatement();
				ms.executeQuery(sql);
				ResultSet rs = ms.getResultSet();
				
				while (rs.next()) 
				{
					String x1 = rs.getString(1).trim();
					
					Nominal n = Nominal.findbyPK(x1);
					
					ret.addElement(n.getDescription(),n.getCod());
				} 
			}
			catch (SQLException bang) 
			{
			   throw new JDataRuntimeException("SQL Exception",bang);
			}
			catch (JDataNotFoundException bang) 
			{
			   throw new JDataRuntimeException("SQL Exception",bang);
			}		
			
			return ret;	
		}//getBankAccountsCBM

		public static boolean exists(String aCod)
		{
			try
			{
				// Existence is tested by a full load by key; not found means false.
				findbyPK(aCod);
				return true;
			}
			catch (JDataNotFoundException x)
			{
				return false;
			}
		}
		
		public static DCSComboBoxModel getLeafNodesCBM()
		{
			HashMap h = new HashMap();
			Vector v = new Vector();
			
			int i = 0;
						
			String sql = new String("SELECT cod, description FROM nominal where leafs = 0 ORDER BY description");
					
			try
			{
			    Statement ms = ConnectDB.getConnection().createStatement();
				ms.executeQuery(sql);
				
				ResultSet rs = ms.getResultSet();
				
				while (rs.next()) 
				{
					// Index i ties the displayed description in v to the code in h. Both must be
					// filled with the same i, or selections map to the wrong code.
					v.add(i,rs.getString(2).trim());
					h.put(new Integer(i),rs.getString(1).trim());
					i++;
				} 
			}
			catch (SQLException bang) 
			{
			  System.out.println(bang.getMessage());
			}	
			
			return new DCSComboBoxModel(v,h);
		}
		
		public static DCSComboBoxModel getComboModel()
		{
			HashMap h = new HashMap();
			Vector v = new Vector();
			
			int i = 0;
						
			String sql = new String("SELECT cod, description FROM nominal ORDER BY cod");
					
			try
			{
			    Statement ms = ConnectDB.getConnection().createStatement();
				ms.executeQuery(sql);
				
				ResultSet rs = ms.getResultSet();
				
				while (rs.next()) 
				{
					// Items show as "code : description", ordered by code.
					v.add(i,rs.getString(1) + " : " + rs.getString(2).trim());
					h.put(new Integer(i),rs.getObject(1));
					i++;
				} 
			}
			catch (SQLException bang) 
			{
			  System.out.println(bang.getMessage());
			}	
			
			return new DCSComboBoxModel(v,h);
		}		
		public static DCSComboBoxModel getCashAccounts() 
		{
			NominalControl nc = new NominalControl();
			DCSComboBoxModel comboModel;
			// Picks codes that begin with the cash prefix. The constant dummy column is passed as
			// the second column name.
			String sqLCount = "select cod, 1 dummy from nominal where cod matches '" + nc.CashPrefix().trim() + "*' order by cod";
			
			comboModel = Helper.buildDCSComboFromSQL(sqLCount,"cod","dummy");
			
			return comboModel;
		}		
		public static DCSComboBoxModel getBankAccounts() 
		{
			NominalControl nc = new NominalControl();
			HashMap h = new HashMap();
			Vector v = new Vector();
			
			int i = 0;

			// Only leaf accounts whose code begins with the bank prefix are listed, ordered by
			// description.
			String sql = new String("select a.cod, a.description from nominal a where a.leafs = 0" 
					+ " and cod matches '" + nc.BankPrefix().trim() + "*' "
					+ " order by a.description");
					
			try
			{
			    Statement ms = ConnectDB.getConnection().createStatement();
				ms.executeQuery(sql);
				
				ResultSet rs = ms.getResultSet();
				
				while (rs.next()) 
				{
					v.add(i,rs.getString(2).trim());
					h.put(new Integer(i),rs.getObject(1));
					i++;
				} 
			}
			catch (SQLException bang) 
			{
			  System.out.println(bang.getMessage());
			}	
			
			return new DCSComboBoxModel(v,h);
		}//getBankAccounts    
    
    	public final List getSubAccounts()
		{
			return myRow.getRelations(Nominal.class);
		}
 
		
		
		
		public static final List getAll()
		{
			return thisTable.buildList(null,"nominal.SELECT_ALL");
		}
		
		public void delete()
		{
			setDeleted();
			try
			{
				save();
			}catch (JDataUserException x)
			{
				// The checked JDataUserException from save is rethrown unchecked, keeping only its
				// message.
				throw new RuntimeException("Eror deleting nominal" + x.getMessage());
			}
	
		}	
		
		public static final void peformEndMonth()
		{
			DBConnection.startTransaction();

			try
			{
			    PreparedStatement ms = DBConnection.getConnection().prepareStatement("{call nominal_eom()}");
				
				ResultSet rs = Helper.executeQuery(ms);
				
				rs.next();
				int retrun = rs.getInt(1);
				DCSUtils.killResultSet(rs);
				// The stored procedure reports its status in column 1, and any non-zero value
				// counts as failure. The whole call runs in one transaction that is rolled back on
				// any Throwable.
				if(retrun != 0)
				{
					throw new JDataRuntimeException("update_batch stored procedure returned error "+retrun+'['+rs.getString(2)+']' );
				}
				
				DBConnection.commit();
	
			}
			catch (Throwable x)
			{
				DBConnection.rollback();
				throw new JDataRuntimeException("Exception while calling StoredProcedure <nominal_eom()> \n" + x.getMessage() + "\n[ROLLBACK]",x);
			}
			
		}

		public static final boolean isMappedToProduct(String aCod)
		{
			// The statement is registered on first use and reused afterwards. It counts products
			// of stock type 'N' whose purchase nominal is this code; an SQL error counts as not
			// mapped.
			if ((!MappedStatement.isRegisteredMS("nominal.CHECK_PRODUCT_MAP")))
			{
				MappedStatement.registerMS("nominal.CHECK_PRODUCT_MAP",
						"SELECT count(*) cnt from product where product.stock_type = 'N' and product.purchase_nominal = :NominalCode");
			}
		
			MappedStatement ms = MappedStatement.getRegisteredMS("nominal.CHECK_PRODUCT_MAP");
			ms.setString("NominalCode",aCod);
			
			ResultSet rs = Helper.executeQuery(ms);
			
			// True/False
			try
			{
				rs.next();
				int x = rs.getInt("cnt");
				
				if (x >= 1)
				{
					return true;
				}
				
			}
			catch (SQLException x)
			{
				return false;
			}
			
			return false;
		}
		
		public final void mapToProduct()
		{
			
			// Already-mapped accounts are left alone, so each account gets at most one product.
			if((isMappedToProduct(getCod())) == true)
			{
				return;
			}
				
			try
			{
				
				DBConnection.startTransaction();
					
					Product p = new Product();
					p.setCod(ProductDB.generatePLU());
					p.setDescription("[Nominal] " + getDescription());
					p.setVcode((short)1);
					p.setSell(new BigDecimal("0.00"));
					p.setCost(new BigDecimal("0.00"));
					// Stock type "N" plus the purchase nominal is exactly what isMappedToProduct
					// looks for, so later calls see this account as mapped.
					p.setStockType("N");
					p.setPurchaseNominal(getCod());
					
					p.save();
					ProductType pt = new ProductType(p);
					pt.save();
					
				
			}
			catch(JDataUserException x)
			{
				System.out.println("Error mapping nominal code " + x.getMessage());
				DBConnection.rollback();		
			}
			
			DBConnection.commit();
		}
			
		
		/**
		 * Gets a List of Leaf node accounts but filters out
		 * nodes that are classed as Nparams fixed nominals
		 * use listLeafsUnfiltered if you wish to get them.
		 * 
		 * @return a List of Nominal data objects that are leafs.
		 */
		public static final List listLeafs()
		{
			loadLeafs();
			return leafnodesFiltered;
		}
		
		/**
		 * Gets a List of Leaf node accounts but does not filter out
		 * nodes that are classed as Nparms reserve nominals.
		 * 
		 * @return a List of unfiltered Nominal data objects that are leafs.
		 */
		public static final List listLeafsUnfiltered()
		{
			loadLeafsUnfiltered();
			return leafnodesUnfiltered;
		}
		
		/**
		 * loadLeafs loads and filters a complete list of
		 * Nominal data objects. It filters out reserved nominals and
		 * stores this list in a static list.
		 */
		public static final void loadLeafs()
		{
			// The filtered leaf list is loaded once and then cached for the life of the class.
			// Nothing in this class clears it, so later leaf changes are not reflected.
			if (leafnodesFiltered != null)
			{
				return;
			}
				
			if (MappedStatement.isRegisteredMS(MS_SEL_LEAF) == false)
			{
				MappedStatement.registerMS(MS_SEL_LEAF,"select * FROM nominal where leafs = 0 ORDER BY description");
			}

			
			leafnodesFiltered = thisTable.buildList(null,MS_SEL_LEAF);

			// The reserved accounts are removed from the cached list itself, so every caller of
			// listLeafs sees the filtered list.
			filterReserved(leafnodesFiltered);
			
		}

		/**
		 * loadLeafsUnfiltere loads a complete list of
		 * Nominal data objects. 
		 * 
		 */
		public static final void loadLeafsUnfiltered()
		{
			// The unfiltered list is cached separately from the filtered one and is also never
			// cleared here. Both lists share the MS_SEL_LEAF statement, which is registered by
			// whichever loader runs first.
			if (leafnodesUnfiltered != null)
			{
				return;
			}
				
			if (MappedStatement.isRegisteredMS(MS_SEL_LEAF) == false)
			{
				MappedStatement.registerMS(MS_SEL_LEAF,"select * FROM nominal where leafs = 0 ORDER BY description");
			}

			
			leafnodesUnfiltered = thisTable.buildList(null,MS_SEL_LEAF);
			
		}
		
		
		public static final DCSComboBoxModel modelLeafsCBM()
		{
			return Helper.buildCBM(listLeafs(),"description");
		}
		
		public static final DCSComboBoxModel modelLeafsUnfilteredCBM()
		{
			return Helper.buildCBM(listLeafsUnfiltered(),"description");
		}
		
		
		
		/**
		 * Filters out "reserved" Nominal Accounts such as
		 * ones that are labeled as "system only" use
		 * such as Creditors or Debtors
		 * @param nominals a List of nominal objects that will be modifies as an output
		 */
		private final static void filterReserved(List nominals)
		{
			HashMap filter = new HashMap();
			Nparams np = Nparams.findbyPK(null);

			filter.put(np.getAccruals(),"X");
			filter.put(np.getBadDebts(),"X");
			filter.put(np.getBdRecovered(),"X");
			filter.put(np.getCapital(),"X");
			filter.put(np.getCreditors(),"X");
			filter.put(np.getDebtors(),"X");
			filter.put(np.getDepAccum(),"X");
			filter.put(np.getDepExpense(),"X");
			filter.put(np.getDiscAllowed(),"X");
			filter.put(np.getDiscReceived(),"X");
			filter.put(np.getDisposals(),"X");
			filter.put(np.getEquipSuspense(),"X");
			filter.put(np.getEquipment(),"X");
			filter.put(np.getPettyCash(),"X");
			filter.put(np.getPlondisp(),"X");
			filter.put(np.getPlonex(),"X");
			filter.put(np.getRetained(),"X");
			
			
			/* filter the objects */
			for (Iterator i = nominals.iterator(); i.hasNext(); /* nothing */ )
			{
				Nominal n = (Nominal)i.next();
				// An account is dropped when its code equals any code configured on the Nparams
				// record. The map value is just a marker.
				if (filter.get(n.getCod()) != null)
				{
					// Removal goes through the iterator so the list can be changed during the walk
					// without a ConcurrentModificationException.
					i.remove();
				}
			}
		}
		
		public void createSearchWords()
		{
			System.out.println("Building Search Words");
			
			/* Code to Remove Existing words */
			if (MappedStatement.isRegisteredMS(MS_SEARCH_DELETE) == false)
			{
				MappedStatement.registerMS(MS_SEARCH_DELETE,
						"delete from nsearch where nominal = :nominal");						
			}
			MappedStatement ms = MappedStatement.getRegisteredMS(MS_SEARCH_DELETE);
			ms.setString("nominal",getCod());

			Helper.executeUpdate(ms);
			
			// Make sure we have a mapped PreparedStatement Query
			if (MappedStatement.isRegisteredMS(MS_SEARCH_INSERT) == false)
			{
				MappedStatement.registerMS(MS_SEARCH_INSERT,
						"insert into nsearch (nominal, word) values (:nominal, :word)");
			}
			
			ms = MappedStatement.getRegisteredMS(MS_SEARCH_INSERT);
			String searchstring = getCod() + ' ' + getDescription();
			StringTokenizer str = new StringTokenizer(searchstring," ");
		
			HashMap map = new HashMap();
			String printer = "["  + getCod() + ']';
			
			while (str.hasMoreTokens())
			{
				// Words are upper-cased, and only words of three or more characters are kept.
				// Duplicates collapse through the map. Code "4000" with description "Bank of
				// Ireland" gives the words 4000, BANK and IRELAND; "of" is dropped.
				String word = str.nextToken().trim().toUpperCase();
				if (word.length() > 2)
				{
					map.put(word,word);
					printer = printer + word + ',';
				}
			}
			
			System.out.println(":" + printer);
			Iterator ie = map.keySet().iterator();
			
			while (ie.hasNext())
			{
				ms.clearParameters();
				String word = ((String) ie.next()).toUpperCase().trim();
				ms.setString("nominal",getCod());
				ms.setString("word",word);
				
				Helper.executeUpdate(ms);
			}

			ms.finish();
		}		
		
		public Nominal()
		{
			super();	
			// A new account starts with no parent loaded, a fresh row flagged in creation, and
			// leafs set to 0.
			reset();
			this.myRow = new JDataRow(thisTable);
			myRow.setInCreation(true);	
			initialise();
			
		}
			
		public Nominal(JDataRow row)
		{  
		    super();
			// Wraps an existing row as loaded. initialise() is not called, so stored values such
			// as leafs are kept.
			reset();
			this.myRow = row;
		} 
		
		private final void reset()
		{
			parent = null;
			myRow = null;

		}
		
}
