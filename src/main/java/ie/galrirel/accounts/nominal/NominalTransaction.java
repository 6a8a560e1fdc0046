/*
 * Wraps one row of the nltrans table as a business object. Every getter and setter reads or writes
 * a column of the JDataRow held in myRow, and save, revert, delete and cancel delegate to that
 * row. A single static EntityTable, built once at class load with trans_no as primary key, loads
 * instances by key and supplies the table name. Static query methods read nltrans either through
 * SQL text with quoted values or through mapped statements registered on first use. They return
 * iterators, combo box models or table models.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class NominalTransaction implements BusinessObject
{
	/**
	 * Shared by every instance and by the static finders; it is set in the static block before any
	 * instance can exist.
	 */
	private static EntityTable thisTable;
    static String MS_SELECT_NOM_TRANS = "nltrans.SELECT_NOMTRANS";
    static String MS_SELECT_CC_NOM_TRANS = "nltrans.SELECT_CCNOMTRANS";
	static Class nominalTransactionClass;
    /**
     * Runs once at class load. It resolves the NominalTransaction class as the row type for
     * nltrans, then generates two statements under fixed keys: one listing cod, batch and source,
     * and one that also lists cc.
     */
    static
    {
    	String[] pk = {"trans_no"};

        Class cls = nominalTransactionClass;
        if (cls == null)
        {
            // With flag false, loadClass returns the element type of this array class, which is
            // NominalTransaction itself.
            cls = loadClass("[Lie.galrirel.accounts.nominal.NominalTransaction;", false);
            nominalTransactionClass = cls;
        }
        thisTable = new EntityTable("nltrans", cls, pk);

        String key = "nltrans.SELECT_CODBATSRC";
        Object args[] = {	"cod",
							"batch",
							"source" };

        thisTable.generateMSfromArray(key, args, null, null);

        key = "nltrans.SELECT_CODCCBATSRC";
        Object args2[] = {	"cod",
							"cc",
							"batch",
							"source" };

        thisTable.generateMSfromArray(key, args2, null, null);

    }

    private JDataRow myRow;
    /**
     * Defaults for a new transaction: dat is set to the current date and time, tmp to Y, and
     * accrual and cleared to N. Only the no-argument constructor calls this, so rows loaded from
     * the table keep their stored values.
     */
    private final void initialise()
    {
        new Integer("0");
        setDat(new Date());
        setTmp("Y");
        setAccrual("N");
        setCleared("N");
    }
    /**
     * Loads through the shared table by trans_no and is declared to throw JDataNotFoundException;
     * the int overload further down boxes its argument and delegates here.
     */
    public static final NominalTransaction findbyPK(
    Integer trans_no)
        throws JDataNotFoundException
    {
        return (NominalTransaction)thisTable.loadbyPK(trans_no);
    }

    /**
     * Passes the map of column values and the statement key straight to the shared table's loader.
     */
    public static NominalTransaction findbyHashMap(HashMap pksAndValues, String key)
        throws JDataNotFoundException
    {
        return (NominalTransaction)thisTable.loadbyHashMap(pksAndValues, key);
    }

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
     * Runs the readyToSave hook first, so a JDataUserException from it stops the row from being
     * saved.
     */
    public final void save()
        throws JDataUserException
    {
        readyToSave();
        myRow.save();
    }

    public void setRow(JDataRow theRow)
    {
        myRow = theRow;
    }

    public JDataRow getRow()
    {
        return myRow;
    }

    public static EntityTable getET()
    {
        return thisTable;
    }

    public boolean equals(Object b)
    {
        return myRow.equals(b);
    }

    public void revert()
    {
        myRow.revert();
    }

    /**
     * A row still in creation is marked deleted; any other row is reverted. This means a row
     * passed through virtualSave is reverted, not deleted.
     */
    public final void cancel()
    {
        if(isInCreation())
            setDeleted();
        else
            revert();
    }

    /**
     * Clears the in-creation flag and snapshots the row without calling save, so nothing is
     * written here; afterwards, cancel takes the revert path.
     */
    public final void virtualSave()
        throws JDataUserException
    {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    public final String getCod()
    {
        return myRow.getString("cod");
    }

    public final void setCod(
    String v)
    {
        myRow.setString("cod", v);
    }

    /**
     * The isnull methods test the raw column value, which the primitive getters such as getNotes,
     * getBatch and getLocation cannot report as null.
     */
    public final boolean isnullCod()
    {
        if(myRow.getColumnValue("cod") == null)
            return true;
        else
            return false;
    }

    public final Date getPeriod()
    {
        return myRow.getDate("period");
    }

    public final void setPeriod(
    Date v)
    {
        myRow.setDate("period", v);
    }

    public final boolean isnullPeriod()
    {
        if(myRow.getColumnValue("period") == null)
            return true;
        else
            return false;
    }

    public final String getCc()
    {
        return myRow.getString("cc");
    }

    public final void setCc(
    String v)
    {
        myRow.setString("cc", v);
    }

    public final boolean isnullCc()
    {
        if(myRow.getColumnValue("cc") == null)
            return true;
        else
            return false;
    }

    public final int getNotes()
    {
        return myRow.getInt("notes");
    }

    public final void setNotes(
    int v)
    {
        myRow.setInt("notes", v);
    }

    public final void setNotes(
    Integer v)
    {
        myRow.setInteger("notes", v);
    }

    public final boolean isnullNotes()
    {
        if(myRow.getColumnValue("notes") == null)
            return true;
        else
            return false;
    }

    public final String getAccrual()
    {
        return myRow.getString("accrual");
    }

    public final void setAccrual(
    String v)
    {
        myRow.setString("accrual", v);
    }

    public final boolean isnullAccrual()
    {
        if(myRow.getColumnValue("accrual") == null)
            return true;
        else
            return false;
    }

    public final int getTransNo()
    {
        return myRow.getInt("trans_no");
    }

    public final short getBatch()
    {
        return myRow.getshort("batch");
    }

    public final void setBatch(
    short v)
    {
        myRow.setshort("batch", v);
    }

    public final void setBatch(
    Short v)
    {
        myRow.setShort("batch", v);
    }

    public final boolean isnullBatch()
    {
        if(myRow.getColumnValue("batch") == null)
            return true;
        else
            return false;
    }

    public final String getCleared()
    {
        return myRow.getString("cleared");
    }

    public final void setCleared(
    String v)
    {
        myRow.setString("cleared", v);
    }

    public final boolean isnullCleared()
    {
        if(myRow.getColumnValue("cleared") == null)
            return true;
        else
            return false;
    }

    public final BigDecimal getAmount()
    {
        return myRow.getBigDecimal("amount");
    }

    public final void setAmount(
    BigDecimal v)
    {
        myRow.setBigDecimal("amount", v);
    }

    public final boolean isnullAmount()
    {
        if(myRow.getColumnValue("amount") == null)
            return true;
        else
            return false;
    }

    public final Date getDat()
    {
        return myRow.getDate("dat");
    }

    public final void setDat(
    Date v)
    {
        myRow.setDate("dat", v);
    }

    public final boolean isnullDat()
    {
        if(myRow.getColumnValue("dat") == null)
            return true;
        else
            return false;
    }

    public final String getTmp()
    {
        return myRow.getString("tmp");
    }

    public final void setTmp(
    String v)
    {
        myRow.setString("tmp", v);
    }

    public final boolean isnullTmp()
    {
        if(myRow.getColumnValue("tmp") == null)
            return true;
        else
            return false;
    }

    public final String getRef()
    {
        return myRow.getString("ref");
    }

    public final void setRef(
    String v)
    {
        myRow.setString("ref", v);
    }

    public final boolean isnullRef()
    {
        if(myRow.getColumnValue("ref") == null)
            return true;
        else
            return false;
    }

    public final String getDescription()
    {
        return myRow.getString("description");
    }

    public final void setDescription(
    String v)
    {
        myRow.setString("description", v);
    }

    public final boolean isnullDescription()
    {
        if(myRow.getColumnValue("description") == null)
            return true;
        else
            return false;
    }

    public final short getLocation()
    {
        return myRow.getshort("location");
    }

    public final void setLocation(
    short v)
    {
        myRow.setshort("location", v);
    }

    public final void setLocation(
    Short v)
    {
        myRow.setShort("location", v);
    }

    public final boolean isnullLocation()
    {
        if(myRow.getColumnValue("location") == null)
            return true;
        else
            return false;
    }

    public final String getSource()
    {
        return myRow.getString("source");
    }

    public final void setSource(
    String v)
    {
        myRow.setString("source", v);
    }

    public final boolean isnullSource()
    {
        if(myRow.getColumnValue("source") == null)
            return true;
        else
            return false;
    }

    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }

    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }

    /**
     * Stores the Date taken from the Period; a null Period throws NullPointerException.
     */
    public final void setPeriod(Period p)
    {
    	setPeriod(p.getDate());
    }

    public String toString()
    {
    	return myRow.toString();
    }

    /**
     * Hook run by both save and virtualSave before the row is saved or snapshot.
     */
    private final void readyToSave()
        throws JDataUserException
    {
    }

    public static final NominalTransaction findbyPK(int trans_no)
        throws JDataNotFoundException
    {
        return findbyPK(new Integer(trans_no));
    }

    // Doubles single quotes so a value can sit inside an SQL string literal
    private static String quote(String value)
    {
    	return value == null ? null : value.replace("'", "''");
    }

    /**
     * For each row matching this source and batch, reads trans_no and loads the transaction again
     * by primary key, so there is one extra lookup per row. A row that cannot be reloaded aborts
     * the whole call with JDataRuntimeException, and no match gives an empty iterator.
     */
    public static Iterator getTransactions(String source, int batch)
    {
    	List retVal = new Vector();
    	// The source is quoted as an SQL literal while the int batch is appended bare: source AB
    	// and batch 7 end the text with source = 'AB' and batch = 7.
    	StringBuffer buff = new StringBuffer("Select * from nltrans where source = '")
    						.append(quote(source))
    						.append("' and batch = ")
    						.append(batch);

		try
		{
			ResultSet result = Helper.executeQuery(buff.toString());
			while (result.next())
			{

				int transNo = result.getInt("trans_no");
				try
				{
					NominalTransaction nl = NominalTransaction.findbyPK(transNo);
					retVal.add(nl);
				}
				catch (JDataNotFoundException e)
				{
					throw new JDataRuntimeException("Cannot Load Nltran", e);
				}
			}

		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("SQL Exception", e);
		}
		return retVal.iterator();
    }
    
    /**
     * Lists the distinct non-null periods of DEBTOR transactions, newest first, as Period entries.
     * UNIQUE removes duplicate periods, and the null test checks each row again.
     */
    public static DCSComboBoxModel getTransactionPeriods(){
    	
        DCSComboBoxModel model = new DCSComboBoxModel();
    	
    	String sql = "select unique period from nltrans  where cod = 'DEBTOR'  and period is not null  order by period desc";
    	try {
    		ResultSet rset = Helper.executeQuery(sql);
    		
    		while (rset.next()){
    			if (rset.getDate(1) != null)    			
    				model.addElement(new Period(rset.getDate(1)));
    		} 
    		return model;
    	}
    	catch (SQLException e){
			throw new JDataRuntimeException("SQL Error", e);
    	}
    }

    /**
     * Returns one account's transactions for one period, ordered by dat, as six display columns
     * with readable headings and trans_no as the key column. The statement is registered once
     * under MS_SELECT_NOM_TRANS and rebound on each call.
     */
    public static DCSTableModel getTransactions(String cod, Period period)
    {
		if (!MappedStatement.isRegisteredMS(MS_SELECT_NOM_TRANS))
		{
			MappedStatement.registerMS(MS_SELECT_NOM_TRANS,
				"select * from nltrans " +
				" where cod = :nominal and period = :period order by dat");
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SELECT_NOM_TRANS);
		ms.setString("nominal", cod);
		ms.setObject("period", period, 1);
		java.sql.ResultSet rs = Helper.executeQuery(ms);
		String columnNames[] = { "dat", "description", "cc", "source", "batch", "amount" };
		String headings[] = { "Date", "Description", "Cost Centre", "Source", "Batch", "Amount" };
		DCSTableModel m = Helper.buildTM(rs, columnNames, new String[]{"trans_no"}, headings);
		return m;

    }

    /**
     * Same as the two-argument form but also limited to one cost centre; it uses its own statement
     * key, so the two queries are registered separately.
     */
    public static DCSTableModel getTransactions(String cod, Period period, String costCenter)
    {
		if (!MappedStatement.isRegisteredMS(MS_SELECT_CC_NOM_TRANS))
		{
			MappedStatement.registerMS(MS_SELECT_CC_NOM_TRANS,
				"select * from nltrans " +
				" where cod = :nominal and period = :period and cc = :cc order by dat");
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SELECT_CC_NOM_TRANS);
		ms.setString("nominal", cod);
		ms.setString("cc", costCenter);
		ms.setObject("period", period, 1);
		java.sql.ResultSet rs = Helper.executeQuery(ms);
		String columnNames[] = { "dat", "description", "cc", "source", "batch", "amount" };
		String headings[] = { "Date", "Description", "Cost Centre", "Source", "Batch", "Amount" };
		DCSTableModel m = Helper.buildTM(rs, columnNames, new String[]{"trans_no"}, headings);
		return m;

    }

	/**
	 * Builds a table model of one account's transactions, ordered by period then dat, without a
	 * mapped statement. Column types are resolved at run time and the SQL text is assembled with
	 * quoted values.
	 */
	public static DCSTableModel getTransactionsTM(Nominal nominal, String fromPeriod, String toPeriod)
    {
    	String columnNames[] = {
			"Period",
			"Date",
			"Description",
			"Cost Centre",
			"Source Batch",
			"Amount"
		};

		// Each entry loads an array class and takes its element type, caching it in a static
		// field. The types come out as String, Date, String, String, String and Double, matching
		// the values placed in each row below.
		java.lang.Class columnDataTypes[] =
		{
			stringClass != null ? stringClass : (stringClass = loadClass("[Ljava.lang.String;", false)),
			dateClass != null ? dateClass : (dateClass = loadClass("[Ljava.util.Date;", false)),
			stringClass != null ? stringClass : (stringClass = loadClass("[Ljava.lang.String;", false)),
			stringClass != null ? stringClass : (stringClass = loadClass("[Ljava.lang.String;", false)),
			stringClass != null ? stringClass : (stringClass = loadClass("[Ljava.lang.String;", false)),
			doubleClass != null ? doubleClass : (doubleClass = loadClass("[Ljava.lang.Double;", false))
		};

		String primaryKeyNames[] = 
		{
			// primary key
			"Transaction Serial"
		};

		java.lang.Class primaryKeyDataTypes[] = 
		{
			// primary key
			integerClass != null ? integerClass : (integerClass = loadClass("[Ljava.lang.Integer;", false))
		};

		DCSTableModel tm = new DCSTableModel(columnNames, columnDataTypes, primaryKeyNames, primaryKeyDataTypes);
 		String sql = 
			"select period,dat, description, cc, source, batch, amount, trans_no " + 
			"from nltrans " +
			"where cod = '" + quote(nominal.getCod()) + "'";
		
		// With both bounds, period must fall in the inclusive BETWEEN range; with only fromPeriod,
		// it must equal that period. A null fromPeriod leaves every period included, whatever
		// toPeriod holds.
		if (fromPeriod != null && toPeriod != null){
			sql = sql + " and period between '" + quote(fromPeriod) + "' and '" + quote(toPeriod) + "' ";
		}
		else if (fromPeriod != null && toPeriod == null){
			sql = sql + " and period = '" + quote(fromPeriod) + "' ";
		}
			
			
    	sql = sql + "order by period,dat";
    	
		try
		{
			ResultSet rs = Helper.executeQuery(sql);
			Object aobj[] = new java.lang.Object[6];
			Object pkeyvalues[] = new Object[1];
			while (rs.next()) 
 			{
				java.lang.Object rowData[] = aobj;
				aobj[0] = new Period(rs.getDate(1)).toString();
				aobj[1] = rs.getDate(2);
				aobj[2] = rs.getString(3);
				aobj[3] = rs.getString(4);
				// Source and batch share one cell, so source SL with batch 12 shows as SL12.
				aobj[4] = rs.getString(5).trim() + Integer.toString(rs.getInt(6)).trim();
				// The amount is read as text and converted to Double to match the declared column
				// type.
				aobj[5]= new Double(rs.getString(7));
				// trans_no becomes the row key, matching the Integer key type declared above.
				pkeyvalues[0] = new Integer(rs.getInt(8));
				tm.addDataRow(rowData, pkeyvalues);
 			}
		}
		catch (SQLException sqlexception)
		{
			// On an SQL error the message is printed and the rows added so far are returned,
			// instead of an exception being raised as in the other queries here.
			System.out.println(sqlexception.getMessage());
		}
        Object obj = null;
		return tm;
    }
    

	/**
	 * Counts the table's rows for one account code, returning 0 if the query yields no row.
	 */
	public static final int countTransactions(String cod) 
	{
		int count = 0;
		String qStr = "select count(*) from " + thisTable.getTableName() + " where cod = '" + quote(cod) + "'";
		ResultSet result = Helper.executeQuery(qStr);
		try 
		{
			if (result.next())
			{
				count = result.getInt(1);
			}
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("SQL Error counting transactions", e);
		}
		return count;
	}
    
    
    /**
     * Element types resolved in getTransactionsTM; each is loaded on first use and then reused.
     */
    static Class stringClass;
    static Class dateClass;
    static Class doubleClass;
    static Class integerClass;
    
    /**
     * Turns a class name into a Class. With flag false the name must describe an array and its
     * element type is returned, so [Ljava.lang.Double; gives Double. A missing class becomes
     * NoClassDefFoundError carrying the lookup message.
     */
    static Class loadClass(String s, boolean flag)
	{
		try
		{
			Class foundClass = Class.forName(s);
			if(!flag)
				foundClass = foundClass.getComponentType();
			return foundClass;
		} catch(ClassNotFoundException _ex)
		{
			s = _ex.getMessage();
			throw new NoClassDefFoundError(s);
		}
	}
    private final void clearRow()
    {
        myRow = null;
    }
    /**
     * Creates a fresh row for the shared table and marks it in creation, so cancel would delete
     * it; initialise then fills the defaults.
     */
    public NominalTransaction()
    {
    	clearRow();
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Wraps an existing row as given, without defaults and without changing its creation flag.
     */
    public NominalTransaction(JDataRow theRow)
    {
    	clearRow();
        myRow = theRow;
    }
}
