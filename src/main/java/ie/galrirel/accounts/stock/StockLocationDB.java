/*
 * Reads and writes stock_location rows through DBTable, and builds location lists, combo-box
 * models and table models by running SQL straight over the ConnectDB connection. Objects made
 * without a key start with nsuk 0 and a placeholder description. After a successful insert, the
 * generated serial is copied back into nsuk. The depot-filtered models are sorted by description,
 * while getStockLocations sorts by nsuk and keeps one object per nsuk. In the model builders an
 * SQLException is printed, and the model built so far is returned.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class StockLocationDB extends DBTable
{

	protected void setTableName()
	{
		tableName="stock_location";		
	}
	
	/**
	 * Only the no-key constructors call this, so rows loaded by key keep their stored nsuk and
	 * descr.
	 */
	private final void setDefaults(){
		this.setInteger("nsuk", 0);
		this.setString("descr", "Enter Description Here..");
	}
	
	public void insert() throws DCException
	{		
		try{
			super.insert();
			
			// The serial is copied into nsuk only after super.insert returns, so the object then
			// carries its new key. If insert throws, nsuk keeps its old value and the same
			// exception is rethrown.
			this.setInteger("nsuk", this.getSerial());
		}catch(DCException e){
			throw e;
		}
	}
	
	/**
	 * Loads one location by its nsuk key. If that load throws DCException, the fixed text "Stock
	 * Location Not Defined" is returned; otherwise descr is returned trimmed.
	 */
	public static String getDescription(int nsuk){
		StockLocationDB location = null;
		HashMap w = new HashMap();
		w.put("nsuk", new Integer(nsuk));
		
		try {
			location = new StockLocationDB(w);
		} catch (DCException e) {
			return "Stock Location Not Defined";
		}
		String s = location.getString("descr").trim();
		
		return s;
	}
	
	
	/**
	 * list of stock locations
	 */
	static public List getStockLocations() throws DCException
	{	
		HashMap hm;
		List v;
		StockLocationDB snnm;
		String sql;
		Connection c;
		Statement s;
		java.sql.ResultSet r;
		int i;
		String most;

		v = new Vector();
		hm = new HashMap();

		// Rows come back in nsuk order. Column 1 is read as nsuk and column 2 as descr, so the
		// result depends on the table's column order under SELECT *.
		sql = "SELECT * from stock_location  ORDER BY nsuk";
		try{
			snnm = null;		
			c = ConnectDB.getConnection();
			s = c.createStatement();
			s.executeQuery(sql);
			r = s.getResultSet();

			i = 0;
			while (r.next())
			{
				snnm = new StockLocationDB(); 	
					snnm.setInteger("nsuk", new Integer(r.getString(1)));
					snnm.setString("descr",r.getString(2));

					// hm records each nsuk already added, so a later row with the same nsuk is
					// skipped. i counts only kept rows, so the list has no gaps.
					most = snnm.getColumn("nsuk").toString();
					if (!hm.containsKey(most))
					{
						v.add(i, snnm);	
						hm.put(most, most);
						i++;
					}
			}

			r.close();
			c = null;
			s = null;
			sql = null;
			r = null;
			snnm = null;

			return v;
		}
		catch(SQLException e)
		{
			// Any SQLException comes out as a DCException carrying DEPT_LOAD_ERROR's number and
			// text, tagged with this method and class name.
			DCException ec = new DCException(DCSStockError.DEPT_LOAD_ERROR.errorNumber(), DCSStockError.DEPT_LOAD_ERROR.errorText());
			ec.setMethodName("getStockLocations");
			ec.setClassName("StockLocationDB");
			throw ec;
		}

	}
	
	
	/**
	 * Lists one depot's locations sorted by descr. v holds the trimmed descriptions by position
	 * and pos maps each position to that row's nsuk; for example, a first row "Bay A" with nsuk 7
	 * gives v[0] = "Bay A" and pos {0 -> 7}.
	 */
	public static DCSComboBoxModel getComboModel(int depot_id)
	{
		HashMap pos;
		java.util.Vector v;
		int index;
		String sql;
		Connection myCon;
		Statement mySt;
		java.sql.ResultSet rsmd;

		pos = new HashMap();
		v = new Vector();
		index = 0;

		sql = new String("select nsuk, descr from stock_location WHERE depot = " + new Integer(depot_id).toString() +" order by descr");
		try
		{
			myCon = ConnectDB.getConnection();
			mySt = myCon.createStatement();
			mySt.executeQuery(sql);
			rsmd = mySt.getResultSet();

			while (rsmd.next())
			{
				v.add(index,rsmd.getString(2).trim());	
				pos.put(new Integer(index),new Integer(rsmd.getInt(1)));
				index++;
			}
		}
		catch (java.sql.SQLException sqle)
		{
			System.out.println(sqle.getMessage());
		}

		return new DCSComboBoxModel(v,pos);

	}
	
	/**
	 * Builds a one-column table of descriptions for one depot, with nsuk kept as each row's key. A
	 * null descr becomes "" and a null nsuk becomes -1.
	 */
	public static DCSTableModel getTableModel(int depot_id)
	{
		int iNumColumns = 1;
		String colHdrs[] = {"Stock Location"};
		// classFor loads the String[] class by its JVM name and, with flag false, returns its
		// component type String. The result is cached in the static field after the first call.
		Class colClasses[] = {stringArrayClass == null ? (stringArrayClass = classFor("[Ljava.lang.String;", false)) : stringArrayClass};
		DCSTableModel m;
		String pkColNames[] = {"nsuk"};
		Class pkColClasses[] = {integerArrayClass == null ? (integerArrayClass = classFor("[Ljava.lang.Integer;", false)) : integerArrayClass};
		String sql;
		Connection myCon;
		Statement mySt;
		ResultSet rsmd;

		sql = null;
		sql = new String("SELECT nsuk, descr FROM stock_location WHERE depot = " + new Integer(depot_id).toString() +" ORDER BY descr");

		m = new DCSTableModel(colHdrs, colClasses, pkColNames, pkColClasses);

		try
		{
			myCon = ConnectDB.getConnection();
			mySt = myCon.createStatement();
			mySt.executeQuery(sql);
			rsmd = mySt.getResultSet();

			while (rsmd.next())
			{
				String tempName;
				Integer tempNsuk;
				tempName = "";
				tempNsuk = null;

				if (rsmd.getString("descr") != null)
				{
					tempName = rsmd.getString("descr");
				}
				else
				{
					tempName = "";
				}

				if( rsmd.getString("nsuk") != null)
				{
					tempNsuk = new Integer(rsmd.getString("nsuk"));	
				}
				else
				{
					tempNsuk = new Integer(-1);
				}
				m.addDataRow(new Object[] {tempName}, new Object[] {tempNsuk});
			}			
		}
		catch (SQLException e)
		{
			System.out.println(e.getMessage());
		}

		return m;			
	}
	
	/**
	 * populates a table model with all stock locations
	 *
	 * @return DCSTableModel 
	 */
	public static DCSTableModel getStockLocationTableModel()
	{
		int iNumColumns = 1;
		String colHdrs[] = {"Stock Location"};
		Class colClasses[] = {stringArrayClass == null ? (stringArrayClass = classFor("[Ljava.lang.String;", false)) : stringArrayClass};
		DCSTableModel m;
		String pkColNames[] = {"nsuk"};
		Class pkColClasses[] = {integerArrayClass == null ? (integerArrayClass = classFor("[Ljava.lang.Integer;", false)) : integerArrayClass};
		String sql;
		Connection myCon;
		Statement mySt;
		ResultSet rsmd;

		sql = null;
		// Same build as getTableModel, but with no depot filter, so every location is listed,
		// ordered by descr.
		sql = new String("SELECT nsuk, descr FROM stock_location ORDER BY descr");

		m = new DCSTableModel(colHdrs, colClasses, pkColNames, pkColClasses);

		try
		{
			myCon = ConnectDB.getConnection();
			mySt = myCon.createStatement();
			mySt.executeQuery(sql);
			rsmd = mySt.getResultSet();

			while (rsmd.next())
			{
				String tempName;
				Integer tempNsuk;
				tempName = "";
				tempNsuk = null;

				if (rsmd.getString("descr") != null)
				{
					tempName = rsmd.getString("descr");
				}
				else
				{
					tempName = "";
				}

				if( rsmd.getString("nsuk") != null)
				{
					tempNsuk = new Integer(rsmd.getString("nsuk"));	
				}
				else
				{
					tempNsuk = new Integer(-1);
				}
				m.addDataRow(new Object[] {tempName}, new Object[] {tempNsuk});
			}			
		}
		catch (SQLException e)
		{
			System.out.println(e.getMessage());
		}

		return m;			
	}
	
	
	/**
	 * Returns true for any non-empty string, including one of spaces only. A null s makes the
	 * StringBuffer constructor throw NullPointerException.
	 */
	public boolean isValidDescription(String s)
	{
		StringBuffer sb;

		sb = new StringBuffer(s);
		
		if (sb.length() == 0)
		{
			return false;
		}
		else
		{
			return true;	
		}		
	}
	
	
	static Class stringArrayClass;
	static Class integerArrayClass;
	/**
	 * With flag true, returns the named class itself. With flag false, returns its component type;
	 * for example, "[Ljava.lang.Integer;" yields Integer. A ClassNotFoundException is rethrown as
	 * NoClassDefFoundError with the same message.
	 */
	static Class classFor(String s, boolean flag)
	{
		Class class1;
		try
		{
			class1 = Class.forName(s);
			if(!flag)
			{
				class1 = class1.getComponentType();
			}
		}
		catch(ClassNotFoundException classnotfoundexception)
		{
			String s1;
			s1 = classnotfoundexception.getMessage();
			throw new NoClassDefFoundError(s1);
		}
		return class1;
	}
	
	private boolean stockLocationGroupsLoaded;

	
	/**
	*this init initialises any local variable that need initialisation
	 * it must be called by all the constructors
	*/
	private final void init()
	{
		stockLocationGroupsLoaded = false;
	}
	
		
	public StockLocationDB()
	{
		super();
		this.init();
		this.setDefaults();
	}
	
	/**
	 * A new unsaved location with the usual defaults, and depot preset so the row is filed under
	 * depot_id.
	 */
	public StockLocationDB(int depot_id)
	{
		super();
		this.init();
		this.setDefaults();
		this.setInteger("depot", depot_id);
	}
	
	
	/**
	 * Loads the row for the given key; defaults are not applied, so the stored values stand.
	 */
	public StockLocationDB(HashMap key) throws DCException
	{
		super(key);
		this.init();
	}	
	

}
