/*
 * Wraps one row of the vat table, which holds a code, a rate and a resale flag, and adds VAT
 * arithmetic, combo-box and table models, and per-period sales totals. Each instance hands column
 * reads, writes and row state to its JDataRow, while the static EntityTable loads, caches and
 * builds lists or combo models. The static vatInclusive and vatExclusive look up rates in a static
 * map that is filled on first use and never refreshed by this class. save gives a new code to an
 * unsaved row whose code is still 0, and addSales posts sales amounts into the vatsum table
 * through VatSumDB.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.sales.DparamsDB;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

public class Vat implements BusinessObject
{
   private static EntityTable thisTable;
   private JDataRow myRow;
   /**
    * Maps each code to its Vat for the static VAT conversions; loadRates replaces it as a whole,
    * and lookups use Short keys.
    */
   private static HashMap vatRates;
   /**
    * Set once the map has been filled; nothing in this class clears it, so the static conversions
    * do not see later changes to the table.
    */
   private static boolean ratesLoaded;
   static
   {
      final String[] primaryKey = {"cod"};
      // The table is keyed on cod; the class reference comes from the cached vatClass field, which
      // loadClass fills from the array type name the first time it is needed.
      thisTable = new EntityTable("vat", Vat.vatClass != null ? Vat.vatClass : (vatClass = loadClass("[Lie.galrirel.accounts.common.Vat;", false)), primaryKey);
      thisTable.setCacheLevel(1);
      vatRates = new HashMap();
   }
   private final void initialise()
   {
   }
   public final static Vat findbyPK(Short p1)
   {
      return (Vat) thisTable.loadbyPK(p1);
   }
   public static Vat findbyHashMap(HashMap hm, String keyName)
   {
      return (Vat) thisTable.loadbyHashMap(hm, keyName);
   }
   public final void setDeleted()
   {myRow.setDeleted();}
   
   public final void unDelete()
   {myRow.unDelete();}
   
   public final boolean isDeleted()
   {return myRow.isDeleted();}
   
   public void setRow(JDataRow newRow)
   {myRow = newRow;}
   
   public JDataRow getRow()
   {return myRow;} 
   
   public static EntityTable getET()
   {return thisTable;}
   
   public boolean equals(Object obj)
   {return myRow.equals(obj);}
   
   public void revert()
   {myRow.revert();}
   
   /**
    * A row that has never been saved is marked deleted; a row that already exists is reverted
    * instead.
    */
   public final void cancel()
   {if(isInCreation()) setDeleted();else{revert();}}
   
   /**
    * Runs the pre-save checks, then clears the in-creation flag and snapshots the row without
    * writing to the database, so a later cancel reverts rather than deletes.
    */
   public final void virtualSave() throws JDataUserException
   {readyToSave();myRow.setInCreation(false);myRow.snapShot();}
    
/* \/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/   */   
/* COLUMN ACCESSORS   
/* /\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/   */

   public final short getCod()
   {return myRow.getshort("cod");}
   
   public final void setCod(short cod)
   {myRow.setshort("cod", cod);}
   
   public final void setCod(Short cod)
   {myRow.setShort("cod", cod);}
   
   public final boolean isnullCod()
   {if(myRow.getColumnValue("cod") == null) return true; else return false;}

   public final String getResale()
   {return myRow.getString("resale");}
   
   public final void setResale(String resale)
   {myRow.setString("resale", resale);}
   
   public final boolean isnullResale()
   {if(myRow.getColumnValue("resale") == null) return true; else return false;}

   public final BigDecimal getRate()
   {return myRow.getBigDecimal("rate");}
   
   public final void setRate(BigDecimal rate)
   {myRow.setBigDecimal("rate", rate);}
   
   public final boolean isnullRate()
   {if(myRow.getColumnValue("rate") == null) return true; else return false;}

   

/* \/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/   */   
/* ROW STATUS OPERATIONS.   
/* /\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/   */

   public final boolean isInCreation()
   {return myRow.isInCreation();}
   public boolean isPersistent()
   {return myRow.isPersistent();}
   
    /**
     * Boxes the primitive code and delegates to the Short lookup.
     */
    public final static Vat findbyPK(short p1)
    {return Vat.findbyPK(new Short(p1));}
   
   /**
    * perform whatever validation and tasks that need be done before
    * saving a row .. if item(s) not ready -
    * throw new ie.galrirel.JData.JDataUserException("Reason");
    */
   private final void readyToSave() throws JDataUserException
   {
      // TO BE IMPLEMENTED 
   }
   
   public final void save() throws JDataUserException
   {
		readyToSave();

		// A new row left at code 0 gets a generated code; rows that are already persisted, or that
		// were given a code, are saved as they are.
		if (!isPersistent() && getCod() == 0)
		{
			// Reading the next code and inserting the row share one transaction, so both are
			// committed or rolled back together.
			ie.galrirel.JData.DBConnection.startTransaction();
			try
			{
				// Example: if the highest stored code is 5, the row is saved as 6.
				this.setCod(nextVatCode());
				
				myRow.save();
				
				ie.galrirel.JData.DBConnection.commit();
			}
			catch (RuntimeException e)
			{
				// Only runtime exceptions roll back here, and they are rethrown after the
				// rollback.
				ie.galrirel.JData.DBConnection.rollback();
				throw e;
			}
		}
		else
		{
			myRow.save();
		}
   }

   public String toString()
   {return myRow.toString();}
   
   public final void setResale(boolean b)
   {if(b) setResale("Y"); else setResale("N");}
   
   /**
    * Only an exact "Y" counts as true; "N" or any other value gives false.
    */
   public final boolean getResale_boolean()
   {return getResale().equals("Y");}
   
   public final Boolean getResale_Boolean()
   {return getResale_boolean() ? Boolean.TRUE : Boolean.FALSE;}
   
   
   /**
    * Strips VAT from a gross amount by multiplying it by 100 / (100 + rate), with the quotient
    * taken to 10 places and rounded up. Example: rate 23 and amount 123 give 123 × 0.8130081301 =
    * 100.0000000023. The code must be present in the cached map.
    */
   public static BigDecimal vatExclusive(short cod, BigDecimal amt) 
   	{
	   	if (!ratesLoaded)
	   	{
	   		loadRates();
	   	}
	   	// The map is keyed by Short, so the primitive code is boxed to match.
	   	Vat vat = (Vat)vatRates.get(new Short(cod));
	   	
	   	return (amt.multiply((new BigDecimal(100).divide(new BigDecimal(100).add((BigDecimal)vat.getRate()),10,BigDecimal.ROUND_UP))));
   	}
   
   	/**
   	 * Uses the same formula as the static form, but with this row's own rate instead of the cached
   	 * map.
   	 */
   	public BigDecimal vatExclusive(BigDecimal amt)
   	{
   		if (!ratesLoaded)
	   	{
	   		loadRates();
	   	}
   		return (amt.multiply((new BigDecimal(100).divide(new BigDecimal(100).add(getRate()),10,BigDecimal.ROUND_UP))));
   	}

   	/**
   	 * Adds VAT to a net amount by multiplying it by (100 + rate) / 100, taken to 10 places and
   	 * rounded up; rate 23 and amount 100 give 123.
   	 */
   	public static BigDecimal vatInclusive(short cod, BigDecimal amt)
   	{
   		if (!ratesLoaded)
	   	{
	   		loadRates();
	   	}
	   	Vat vat = (Vat)vatRates.get(new Short(cod));
   		return (amt.multiply((new BigDecimal(100).add((BigDecimal)vat.getRate())).divide(new BigDecimal(100),10,BigDecimal.ROUND_UP)));
   	}
   	
	public BigDecimal vatInclusive(BigDecimal amt)
   	{
		if (!ratesLoaded)
	   	{
	   		loadRates();
	   	}
   		return (amt.multiply((new BigDecimal(100).add(getRate())).divide(new BigDecimal(100),10,BigDecimal.ROUND_UP)));
   	}
    	
   	
   	/**
   	 * Replaces the whole map with the result of the SELECT_ALL query and marks it loaded.
   	 */
   	private final static void loadRates()
   	{
   		vatRates = thisTable.buildBusinessObjectHashMap(null, "vat.SELECT_ALL");
   		ratesLoaded = true;
   	}
   	
   	/**
   	 * Loads every row, then removes through the iterator each row whose resale flag differs from
   	 * the argument; Objects.equals lets a null argument keep rows whose flag is null.
   	 */
   	public static List loadRates(String resale)
   	{
   		List result = thisTable.buildList(null, "vat.SELECT_ALL");
   		Iterator ite = result.iterator();
   		
   		while(ite.hasNext())
   		{
   			Vat vat = (Vat)ite.next();
   			if (Objects.equals(vat.getResale(), resale))
   				continue;
   			else
   				ite.remove();
   		}
   		
   		return result;
   	}

    public static DCSComboBoxModel getCBM()
    {return thisTable.getComboModel("rate", true);}
    
   /**
    * Adds one sales amount to the vatsum row for this code, ledger S, the transaction type and the
    * current period. If the lookup reports no rows, that row is first created at zero. Returns
    * false when the insert or the update fails, and true otherwise.
    */
   public static boolean addSales(int vatcod, SalesType type, BigDecimal goods, BigDecimal vat)
   {
   		HashMap	hm = new HashMap();
   		hm.put("cod",new Integer(vatcod));
   		hm.put("ledger","S");
   		hm.put("trans",new Integer(type.transTypeNumber()));
   		hm.put("period",DparamsDB.currentPeriod());

   		VatSumDB vatsum = null;
   		try
   		{
   			vatsum = new VatSumDB(hm);
   		}
   		catch (ie.galrirel.common.DCException de)
   		{
   			vatsum = new VatSumDB();
   			if (de.getErrorNumber() == ie.galrirel.common.DCSError.NO_ROWS_RETURNED_ERROR.errorNumber())
	   		{
	   			// Row is not available in vatsum table create it
	   			vatsum.setColumn("cod",new Integer(vatcod));
	   			vatsum.setColumn("ledger","S");
   				vatsum.setColumn("trans",new Integer(type.transTypeNumber()).toString());
	   			vatsum.setColumn("goods",new BigDecimal("0.00"));
	   			vatsum.setColumn("vat",new BigDecimal("0.00"));
   				vatsum.setColumn("period",DparamsDB.currentPeriod());

	   			try 
	   			{
		   			vatsum.insert();
		   			// Reloads by the same key map so the new row is read back before it is
		   			// updated.
		   			vatsum.reLoad(hm);
	   			}
	   			catch (ie.galrirel.common.DCException dce)
	   			{
	   				System.out.println("VatSum Insert Error");
	   				return false;
	   			}
	   		}
	   	}
	   	
	   	BigDecimal sumgoods = new BigDecimal(vatsum.getColumn("goods").toString());
	   	BigDecimal sumvat = new BigDecimal(vatsum.getColumn("vat").toString());
	   	
	   	// If transtype < 11 it is a charge else it is a credit
	   	if (type.transTypeNumber() < 11)
	   	{
	   		vatsum.setColumn("goods",sumgoods.add(goods));
   			vatsum.setColumn("vat",sumvat.add(vat));
   		}
   		else
   		{
   			vatsum.setColumn("goods",sumgoods.subtract(goods));
   			vatsum.setColumn("vat",sumvat.subtract(vat));
   		}
   		
   		try
   		{
   			vatsum.update();
   		}
   		catch (ie.galrirel.common.DCException de)
   		{
   			System.out.println(de.getMessage());
   			return false;
   		}
   		
   		return true;
   }
   
   /**
    * Builds a combo of rate strings for one resale flag, ordered by code, and maps each list index
    * to its code as an Integer. An SQL error is printed, and the rows read so far are still
    * returned.
    */
   public static DCSComboBoxModel getCBMpkResale(boolean resale)
   {
      HashMap codes = new HashMap();
      Vector names = new Vector();
      int i = 0;
      ResultSet rs = null;      
      String query=null;

      if(resale){
          // resale		
      	  query = new String("SELECT cod, rate FROM vat WHERE rate is not null AND resale = 'Y' ORDER BY cod");
	  }
      else {
          // non-resale
          query = new String("SELECT cod, rate " + "FROM vat " + "WHERE rate is not null AND resale = 'N' ORDER BY cod");
	  }
      
      try
      {
         rs = ie.galrirel.JData.Helper.executeQuery(query);
         while(rs.next())
         {
            names.add(i, rs.getString(2));
            Short s = (Short) rs.getObject(1);
            // The shared index i ties the rate shown at position i to its code.
            codes.put(new Integer(i), new Integer(s.intValue()));
            i++;
         }
      }
      catch(SQLException e)
      {
         System.out.println(e.getMessage());
      }   
      return new DCSComboBoxModel(names, codes);	  
   }

   /**
    * Labels read "rate [flag]" and are ordered by rate, then flag, so equal resale and non-resale
    * rates sit together. Each index maps to a Vat loaded by primary key, with one lookup per row.
    */
   public static DCSComboBoxModel getCBMWithResaleDesc()
   {
      /**
       * A combobox for Vat Rates which are followed by if they 
       * are resale or non-resale to show why they have two rates 
       * possibly.
       */
      // hashmap key = index of combo box value is the Vat of the rate
      HashMap codes = new HashMap();
      Vector names = new Vector();
      int i = 0;
      ResultSet rs = null;      
      String query = ""; 
      query = new String("SELECT cod, rate, resale, rate||' ['||resale||']' desc " +
                 "FROM vat WHERE rate is not null ORDER BY 2,3");
      
      try
      {
         rs = ie.galrirel.JData.Helper.executeQuery(query);
         while(rs.next())
         {
            names.add(i, rs.getString(4));
            Vat v = Vat.findbyPK(new Short(rs.getShort(1)));
            codes.put(new Integer(i), v);
            i++;
         }
      }
      catch(SQLException e)
      {
      	throw new JDataRuntimeException("Error Loading Vat Rates Combo with Resale Description");
      }   
      return new DCSComboBoxModel(names, codes);	  
   }


   /**
    * Builds the same list in the same order as getCBMWithResaleDesc, but each index maps to the
    * code as a Short rather than to a loaded Vat.
    */
   public static DCSComboBoxModel getCBMWithResaleDescPK()
   {
      /**
       * A combobox for Vat Rates which are followed by if they 
       * are resale or non-resale to show why they have two rates 
       * possibly.
       */
      // hashmap key = index of combo box value is the pk of the rate
      HashMap codes = new HashMap();
      Vector names = new Vector();
      int i = 0;
      ResultSet rs = null;      
      String query = ""; 
      query = new String("SELECT cod, rate, resale, rate||' ['||resale||']' desc " +
                 "FROM vat WHERE rate is not null ORDER BY 2,3");
      
      try
      {
         rs = ie.galrirel.JData.Helper.executeQuery(query);
         while(rs.next())
         {
            names.add(i, rs.getString(4));
            codes.put(new Integer(i), new Short(rs.getShort(1)));
            i++;
         }
      }
      catch(SQLException e)
      {
      	throw new JDataRuntimeException("Error Loading Vat Rates Combo with Resale Description");
      }
      return new DCSComboBoxModel(names, codes);
   }

   /**
    * Builds new, unsaved Vat objects straight from the query rather than through the entity table.
    * On an SQL error the failure is logged; the result is null if the error came before the list
    * was created, and otherwise holds the rows read so far.
    */
   public static List loadRates(boolean res)
   {
   		java.util.List rates = null;

		try{
			String query="";
			if (res)
				query = "select * from vat where resale = 'Y'";
	   		else
	   			query = "select * from vat where resale = 'N'";
	   			
	   		ResultSet rs = Helper.executeQuery(query);
	   		
	   		rates = new Vector();
	   		
	   		while (rs.next())
	   		{
	   			Vat vat = new Vat();
				
				vat.setCod((short)rs.getInt("cod"));
				vat.setRate(rs.getBigDecimal("rate"));
				vat.setResale(rs.getString("resale"));
				rates.add(vat);
	   		}
	   		
		}catch (SQLException e){
			DCException dce = new DCException(DCSError.VAT_RATES_LOAD_ERROR.errorNumber(),DCSError.VAT_RATES_LOAD_ERROR.errorText());
			dce.setMethodName("loadRates");
			dce.logError();
		}
   		return rates;
   }
	
   public static DCSComboBoxModel getCBMpk()
   {
      DCSComboBoxModel model = thisTable.getComboModel("rate", false);
      // A blank first entry with a null value lets the combo show that no rate is selected.
      model.insertElementAt("", null, 0);
      return model;
   }
   
   /**
    * Takes the highest stored code plus one. On an empty table max returns SQL NULL, which
    * getShort reads as 0, so the first code is 1; at 32767 the short cast wraps to -32768.
    */
   public static final short nextVatCode()
   {
		ResultSet rs = Helper.executeQuery("select max(cod) from vat");
		try
		{
			rs.next();

			return (short) (rs.getShort(1) + 1);
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("SQLException getting next Vat", e);
		}
   }
   
   // table model of all vat rates with code, rate and resale flag
   public static final ie.galrirel.common.DCSTableModel modelVatRates()
   {
   		String[] shadowColumnNames = {"cod","rate","<M>getResale_Boolean"};
   		String[] columnNames = {"Code", "Rate","Resale"};

		return Helper.buildTM(thisTable.buildList(null, "vat.SELECT_ALL"), shadowColumnNames, columnNames);
   }
   

   /**
    * Class.forName on an array type name, followed by getComponentType, yields the element class
    * (here Vat itself) when wantArrayClass is false; a missing class becomes NoClassDefFoundError.
    */
   static Class loadClass(final String className, final boolean wantArrayClass)
   {
      try
      {
         Class ret = Class.forName(className);
         if(!wantArrayClass)
            ret = ret.getComponentType();
         return ret;
      }
      catch(ClassNotFoundException e)
      {
         final String message = e.getMessage();
         throw new NoClassDefFoundError(message);
      }
   }
   
   private final void clearFields()
   {
      this.myRow        = null;
   }
   
   public Vat(final JDataRow row)
   {clearFields(); myRow = row;}
   
   /**
    * A new instance starts with an empty row in creation state, so cancel deletes it rather than
    * reverting it.
    */
   public Vat()
   {
      clearFields();
      myRow = new ie.galrirel.JData.JDataRow(thisTable);
      myRow.setInCreation(true);
      initialise();
   }
   /**
    * Stays null until the static initialiser first resolves it.
    */
   static Class vatClass; // cache this ...
}
