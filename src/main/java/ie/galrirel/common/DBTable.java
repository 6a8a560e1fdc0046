package ie.galrirel.common;

import com.informix.jdbc.IfmxStatement;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

/**
 * A base class for the class library that acts as an interface to a table in the database.
 */
public class DBTable extends Observable
{
	/**
	 * The full table name
	 */
	protected String tableName;
	/**
	 * Primary exception class used for the transfer of meaningful information about 
	 * the raising of an error.
	 */
	protected DCException dce;

	/*
	 * Table metadata, held as key-value pairs keyed by column name.
	 * 	columns translates the column name to the column value.
	 * 	nullable translates the column name to a value determining whether
	 * 	the column may be null.
	 * 	datatype gives the java.sql.Types value of the column.
	 * 	datasize gives the size of the column.
	 */
	private HashMap columns;	// HashMap of the columns and their values.
	protected HashMap original;	// HashMap of the columns and their data retrieved from db at load
	private HashMap nullable;	//A hashMap showing whether a column can have a null value.
	private HashMap datatype;	//HashMap of columns and their datatypes.
	private HashMap datasize;	//HashMap of columns and their sizes.
	private HashMap key;		//HashMap containing the Primary Key(s) (identifier).
	private int serial;		//serial number for created row.
	private Boolean isValid;	//is this Object linked to a valid row?	
	private Boolean isDirty;	//Has this object been changed?	
	private boolean isLoaded;
	private ArrayList boundValues = new ArrayList();	//values for the placeholders of the statement being built.
	
	
	/**
	 * Connection to the db.
	 */
	protected java.sql.Connection myConnection;

	/**
	 * sql statement
	 */
	protected java.sql.Statement stat;
	/**
	 * sql resultset
	 */
	protected java.sql.ResultSet res;
	/**
	 * sql metadata
	 */
	protected java.sql.ResultSetMetaData rmeta;

	/**
	 * When a sql exception occurs populate the DCException
	 * 
	 * @param e
	 *            sql exception
	 */
	protected void fillException(SQLException e)
	{
		// Only the most recently created dce is filled in; if dce is still null when this runs, it
		// throws a NullPointerException, which is why callers assign a new DCException first.
		dce.setOriginalDescription(e.getMessage());
		dce.setOriginalErrorNumber(e.getErrorCode());
		dce.setOriginalException(e);
	}

	
	/**
	 * Replaces the key and re-selects without refreshing metadata, so the previous columns and
	 * original maps are kept and each loaded column value is overwritten.
	 */
	public void reLoad(HashMap key) throws DCException
	{
		this.key = key;
		String sql = this.generateSelect();
		try
		{
			load(sql);

		}
		catch (DCException e)
		{
			throw e;
		}
	}	
	//This cannot be overriden.
	private final String getTableName() 
	{
			return tableName;
	}	
	/*
	 * this must be overriden, if it is not, this is the 
	 * default value;
	 */
	protected void setTableName()
	{
		tableName = "NotDefinedYet";
	}
	
	/*
	 * set the hashmap containing the keys (column) and values and match for 
	 * use in a where statement.
	 */
	public void setKey(HashMap key)
	{
		this.key = key;
	}
	
	/**This method allows us to see if a row has been loaded into the object
	 * @return true if the object has been loaded
	 */
	public boolean isLoaded()
	{
		return isLoaded;
	}
	
	/**
	 * @return the hashmap containing the keys (column) and values and match for
	 *         use in a where statement
	 */
	public HashMap getKey()
	{
		return key;
	}

	/* Load a row into object using a key other than the primary key 
	 * Can only be 1 column matched at a time for this type of load.
	 */
	private final void loadByStringKey(String key, String value) throws DCException
	{
		this.key = new HashMap();
		this.key.put(key,value);
		get_db_metadata();
		String sql = this.generateSelect();
		try
		{
			load(sql);
		}
		catch (DCException e)
		{
			throw e;
		}
	}	

	/* Load a row into object using a key other than the primary key 
	 * Can only be 1 column matched at a time for this type of load.
	 */
	private final void loadByIntKey(String key, Integer value) throws DCException
	{
		this.key = new HashMap();
		this.key.put(key, value);
		get_db_metadata();
		String sql = this.generateSelect();
		try
		{
			load(sql);
			
		}
		catch (DCException e)
		{
			throw e;
		}
	}	
	
	/**
	 * used to delete a row from the database table
	 * @return number of rows deleted
	 * @throws DCException when the delete fails
	 * */
	public int delete() throws DCException
	{
		StringBuffer sb = new StringBuffer();
		boundValues = new ArrayList();
		sb.append("delete from ");
		sb.append(this.getTableName());
		sb.append(" ");
		sb.append(this.whereString());

		int i = 0;
		try
		{

			PreparedStatement ps = myConnection.prepareStatement(sb.toString());
			stat = ps;
			bindValues(ps);
			i = ps.executeUpdate();
			stat.close();
			stat = null;
		}
		catch (SQLException e)
		{
			System.out.println(e.getMessage());
			dce = new DCException(DCSError.DELETE_ERROR.errorNumber(), DCSError.DELETE_ERROR.errorText());
			dce.setMethodName("delete");
			fillException(e);
			throw dce;
		}
		return i;


	}

	/**
	 * generate a select string based on current key and tablename.
	 */
	//This cannot be overriden.
	private final String generateSelect()
	{
		StringBuffer sb = new StringBuffer();
		boundValues = new ArrayList();
		sb.append("select * from ");
		sb.append(this.getTableName());
		sb.append(this.whereString());
		String st = sb.toString();
		return st;
	}
	private final String whereString()
	{
		StringBuffer sb = new StringBuffer();

		// Throws a NullPointerException when no key has been set; an empty key gives no where
		// clause, so the statement covers the whole table.
		if (!key.isEmpty())
		{
			sb.append(" where ");
			Iterator i = key.entrySet().iterator();
			for (;;)
			{
				Map.Entry current = (Map.Entry) i.next();
				// The == test against "null" compares references, so it matches only the literal
				// string constant, not an equal string built at run time; either form gives "is
				// null" and binds nothing.
				if ((current.getValue() == "null") || (current.getValue() == null))
				{
					sb.append(current.getKey());
					sb.append(" is null");

				}
				else
				{
					sb.append(current.getKey());
					sb.append(" = ");
					// Placeholders are numbered in the order they are appended, so the where
					// clause must be built after any set or values clause that shares the same
					// boundValues list.
					sb.append(placeholder(current.getKey(), current.getValue()));

				}
				if (i.hasNext())
				{
					sb.append(" and ");
				}
				else
				{
					break;
				}
			}
		}
		return sb.toString();
	}

	//This cannot be overriden.
	private final void load(String sql) throws DCException
	{
		load(sql, false);
	}
	
	private final void load(String sql, boolean multiple) throws DCException
	{
		/*
		 * This Method Uses:
		 * 	res	ResultSet
		 *	stat	statement
		 *	rmeta Resultsetmetadata
		 */
		
		int rows = 0;

		try
		{
			PreparedStatement ps = this.myConnection.prepareStatement(sql);
			stat = ps;
			bindValues(ps);
			res = ps.executeQuery();
			rmeta = res.getMetaData();

			int leng = rmeta.getColumnCount();
			//sql statement executed fine...
			if (res.next())
			{
				//count the columns
				for (int i = 0; i < leng; i++)
				{
					// The label must exist in datatype with a Short value; a label whose case or
					// spelling differs from the metadata key throws a NullPointerException here.
					int y = ((Short) datatype.get(rmeta.getColumnLabel(i + 1))).intValue();
					columns.remove(rmeta.getColumnLabel(i + 1));
					original.remove(rmeta.getColumnLabel(i + 1));
					

					switch (y)
					{
						case Types.CHAR:
						// A null CHAR or VARCHAR has no break, so it falls through to default and
						// stores the null as it is; only non-null strings are cleaned of return
						// characters.
						case Types.VARCHAR :
						{
							if ( (res.getObject(i + 1)) != null)
							{
								String v = (String)res.getObject(i + 1);
								v = DCSUtils.fixReturnCarraigeFromDB(v);
								columns.put(rmeta.getColumnLabel(i + 1), v);
								original.put(rmeta.getColumnLabel(i + 1), v);
								break;
							}
						}
						default:
						{
							columns.put(rmeta.getColumnLabel(i + 1),res.getObject(i + 1));
							original.put(rmeta.getColumnLabel(i + 1),res.getObject(i + 1));
							break;
						}
					}
				}
				// This reads one row past the first to detect duplicates; with multiple set, only
				// the first row's values stay in columns and original.
				if (res.next())
				{
					if (multiple==true)
					{
						// extra rows are allowed; only the first is kept.
					}
					else
					{
						dce = new DCException(DCSError.MORE_THAN_ONE_RETURNED.errorNumber(), DCSError.MORE_THAN_ONE_RETURNED.errorText());
						dce.setMethodName("load");
						dce.setClassName(getClass().getName());
						/*
						 * more that one record has been matched.
						 */
						throw dce;							
					}
				}

				else
				{
					/*
					 * Only one record was found!
					 */
				}

			}
			else
			{
				/*
				 * No row was found.
				 */
				dce = new DCException(DCSError.NO_ROWS_RETURNED_ERROR.errorNumber(), DCSError.NO_ROWS_RETURNED_ERROR.errorText());
				dce.setMethodName("load");
				dce.setClassName(getClass().getName());
				throw dce;
			}
			res.close();
			res = null;
			stat.close();
			stat = null;
		}

		catch (SQLException e)
		{
			// The class name is not set on this path, so getClassName returns the empty string set
			// in DCException's constructor.
			dce = new DCException(DCSError.LOAD_ERROR.errorNumber(), DCSError.LOAD_ERROR.errorText());
			dce.setMethodName("load");
			fillException(e);
			throw dce;
		}
		finally
		{
			try
			{
				// stat is set to null after a normal close, so this closes only the statement of a
				// failed run; a DCException thrown above still passes through this block.
				if (stat != null)
				{
					stat.close();
				}
			}
			catch (SQLException e)
			{
				System.out.println(e.getMessage());
			}
			rmeta = null;
			res = null;
			stat = null;
		}
			
	}	//load

	/**
	 * @param column
	 *            the column name to get data for
	 * @return the appropriate java.lang.Object for the field with the specified
	 *         column
	 */

	public Object getColumn(String column)
	{
		if (columns.containsKey(column))
		{
			Short ds = (Short) datatype.get(column);
			// The number 93 is java.sql.Types.TIMESTAMP; the value is cut to the length its
			// datasize qualifier allows.
			if (ds.intValue() == 93)
			{
				return trimDateTime(column, columns.get(column));
			}
			else if (ds.intValue() == java.sql.Types.DATE)
			{
				Object p = (Object) columns.get(column);
				if (p instanceof Date)
				{
					return formatDate((java.sql.Date) p);
				}
				else
				{
					return p;
				}
			}
			else
			{
				return columns.get(column);
			}
		}

		else
		{
			return null;
		}
	}
	private final String formatDate(Date date)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		return new String(sdf.format(date));
	} 

	/**
	 * @param column
	 *            the column name to set data for
	 * @param value
	 *            the new value
	 * @return true if the column exists
	 */
	public boolean setColumn(String column, Object value)
	{
		if (columns.containsKey(column))
		{
			columns.remove(column);
			columns.put(column, value);
			isDirty = Boolean.TRUE;
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * @param column
	 *            the column name to get data for
	 * @return the appropriate java.math.BigDecimal for the field with the
	 *         specified column
	 */
	public BigDecimal getBigDecimal(String column)
	{
		if (columns.containsKey(column))
		{
			return (BigDecimal) columns.get(column);
		}
		else
		{
			return null;
		}
	}

	public boolean setBigDecimal(String column, BigDecimal value)
	{
		if (columns.containsKey(column))
		{
			columns.remove(column);
			// The scale is always forced to 2 places, half up, so 1.005 is stored as 1.01; a null
			// value throws a NullPointerException before the column is changed.
			value = value.setScale(2, BigDecimal.ROUND_HALF_UP);
			columns.put(column, value);
			isDirty = Boolean.TRUE;
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * @param column
	 * @param scale number of decimal places
	 * @return true if the column exists
	 */
	public boolean setBigDecimal(String column, BigDecimal value, int scale)
	{
		if (columns.containsKey(column))
		{
			columns.remove(column);
			value = value.setScale(scale, BigDecimal.ROUND_HALF_UP);

		
			columns.put(column, value);
			isDirty = Boolean.TRUE;

			return true;
		}
		else
		{
			return false;
		}		
	}

	/* This Method will return a double
	 * 
	 *
	 */ 
	public double getDouble(String column)
	{
		if (columns.containsKey(column))
		{
			Object data = columns.get(column);
			if (data == null)
			{
				return 0;
			}
			if (data instanceof java.math.BigDecimal)
			{
				// Goes through the decimal string, so BigDecimal 12.50 becomes 12.5; a stored null
				// gives 0, while a missing column or a non-BigDecimal value gives NaN.
				return (new Double(columns.get(column).toString())).doubleValue();
			}
			else
			{
				return Double.NaN;
			}
		}
		else
		{
			return Double.NaN;
		}
	}

	public boolean setDouble(String column, double value)
	{
		if (columns.containsKey(column))
		{
			columns.remove(column);
			// new BigDecimal(double) keeps the binary expansion, and only the rounding to 2 places
			// removes it, so 0.1 is stored as 0.10.
			BigDecimal tempbd = new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP);
			columns.put(column, tempbd);
			isDirty = Boolean.TRUE;
			return true;
		}
		else
			return false;
	}

	public short getShort(String column)
	{
		if (columns.containsKey(column))
		{
			// Parsing toString means a stored null throws a NullPointerException and a decimal
			// such as 3.5 throws NumberFormatException; -1 marks only a missing column.
			return (new Short(columns.get(column).toString())).shortValue();
		}
		else
		{
			return -1;
		}
	}

	public int getInt(String column)
	{
		if (columns.containsKey(column))
		{
			return (new Integer(columns.get(column).toString())).intValue();
		}
		else
		{
			return -1;
		}
	}

	public boolean setInteger(String column, int value)
	{
		if (columns.containsKey(column))
		{
			columns.remove(column);
			Integer x = new Integer(value);
			columns.put(column, x);
			x = null;
			isDirty = Boolean.TRUE;
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean setShort(String column, short value)
	{
		if (columns.containsKey(column))
		{
			columns.remove(column);
			Short s = new Short(value);
			columns.put(column, s);
			isDirty = Boolean.TRUE;
			return true;
		}
		else
			return false;

	}

	public String getString(String column)
	{
		if (columns.containsKey(column))
		{
			if (columns.get(column) == null)
			{
				// A stored null reads as "", but an unknown column reads as the string "null", so
				// callers can tell the two apart.
				return "";
			}


			if ((((Short) datatype.get(column)).intValue()) == java.sql.Types.DATE)
			{
				Object name = columns.get(column);
				if (name instanceof Date)
				{
					Date nam = (Date) name;
					return formatDate(nam);
				}
				else
				{
					return name.toString();
				}
			}
			else
			{
				return columns.get(column).toString();
			}

		}
		else
		{
			return "null";
		}
	}
	
	protected String getStringNoNull(String column)
	{
		// getString never returns null, so this always trims the result.
		if (getString(column) == null)
		{
			return "";
		}
		else
		{
			return getString(column).trim();
		}
	}

	public boolean setString(String column, String value)
	{
		if (columns.containsKey(column))
		{
			columns.remove(column);
			columns.put(column, value);
			isDirty = Boolean.TRUE;
			return true;
		}
		else
		{
			return false;
		}
	}
	public Date getDate(String column)
	{
		Object mdate;

		if (columns.containsKey(column))
		{
			mdate = columns.get(column);
			if (mdate instanceof java.sql.Timestamp)
			{
				java.util.Date temputil;
				java.sql.Date tempsql;
				java.sql.Timestamp tempsts;
				tempsts = (java.sql.Timestamp) mdate;
				temputil = new java.util.Date(tempsts.getTime());
				tempsql = new Date(temputil.getTime());

				return tempsql;
			}
			if (mdate instanceof java.sql.Date)
			{
				return (java.sql.Date) mdate;
			}
			java.sql.Date sqld = null;
			if (mdate != null)
			{
				java.util.Date utild = null;
				SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

				try
				{
					// A non-Date value is assumed to be a String in dd/MM/yyyy form; any other
					// type throws ClassCastException here instead of returning null.
					utild = df.parse((String) mdate);

				}
				catch (ParseException e)
				{
					System.out.println("Date format error: " + mdate);
					return null;

				}
				sqld = new java.sql.Date(utild.getTime());
				return sqld;
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
	}

	public boolean setDate(String column, String value)
	{

		if (columns.containsKey(column))
		{

			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
			java.util.Date utild = null;
			try
			{
				// SimpleDateFormat is lenient by default, so 31/02/2024 is accepted and rolls into
				// March; on a parse failure the column stays unchanged.
				utild = df.parse(value);
			}
			catch (ParseException e)
			{
				return false;
			}
			columns.remove(column);
			columns.put(column, new java.sql.Date(utild.getTime()));
			isDirty = Boolean.TRUE;

			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean setDate(String column, Date value)
	{
		if (columns.containsKey(column))
		{
			columns.remove(column);
			columns.put(column, value);

			isDirty = Boolean.TRUE;
			return true;
		}
		else
		{
			return false;
		}

	}

	private final String buildUpdateString()
	{
		String value = "";
		Object newObj = new Object();
		Object oldObj = new Object();
		String stringObj = "";
		boolean errOccured = false;
		boundValues = new ArrayList();
		Set set = columns.entrySet();
		Iterator i = set.iterator();

		while (i.hasNext())
		{
			Map.Entry me = (Map.Entry) i.next();
			newObj = me.getValue();
			oldObj = original.get(me.getKey());
			stringObj = me.getKey().toString();
			errOccured = false;
			// A column is written only when it differs from the value read at load: null to value,
			// value to null, or unequal by equals. BigDecimal equals also compares scale, so 1.5
			// and 1.50 count as a change.
			if ((newObj == null) || (oldObj == null))
			{
				if ((newObj != null) && (oldObj == null))
				{
					errOccured = true; // Value has changed from NULL!
				}
				if ((oldObj != null) && (newObj == null))
				{
					errOccured = true;
				}
			}
			else
			{
				if (newObj.equals(oldObj))
				{
					//value is identical to value recieved from db
				}
				else
				{
					errOccured = true;
				}
			}

			//check if column has had data changed..
			if (errOccured == true) //data has changed
			{
				// value == "" relies on the interned empty literal and works only because value is
				// either that literal or a concatenated string.
				if (value == "")
				{
					value = "update " + getTableName() + " set " + me.getKey() + " = " + placeholder(me.getKey(), me.getValue());
				}
				else
				{
					value = value + ", " + me.getKey() + " = " + placeholder(me.getKey(), me.getValue());
				}
			}

		}
		if (value != "")
		{
			// whereString runs after the set clause so that its placeholders are numbered after
			// the set values, in the same boundValues order.
			value = value + ' ' + whereString();
		}
		return value;
	}

	/**
	 * update this database table with the information
	 *
	 * @throws DCException
	 */
	public void update() throws DCException
	{
		try
		{
			String str = buildUpdateString();
			if (str != "")
			{
				// The return character fix is applied to the SQL text only; the bound values were
				// already converted in dataValue.
				str = DCSUtils.fixReturnCarraigeForDB(str);
				PreparedStatement ps = this.myConnection.prepareStatement(str);
				stat = ps;
				bindValues(ps);
				ps.executeUpdate();
				// When nothing changed, no statement is run and no exception is thrown.
				stat.close();
			}
			stat = null;
		}
		catch (SQLException e)
		{
			dce = new DCException(DCSError.UPDATE_ERROR.errorNumber(), DCSError.UPDATE_ERROR.errorText());
			dce.setMethodName("update");
			fillException(e);
			throw dce;
		}

	}

	/**
	 * add a row into the database table
	 *
	 * @throws DCException
	 */
	public void insert() throws DCException
	{
		try
		{
			String myString = buildInsertString();
			PreparedStatement ps = this.myConnection.prepareStatement(myString);
			stat = ps;
			bindValues(ps);
			ps.executeUpdate();

			// The cast only works if the connection's driver is Informix; the serial is read
			// before the statement is closed because it belongs to that statement.
			serial = ((IfmxStatement)stat).getSerial();
			
			stat.close();
			stat = null;

		}
		catch (SQLException e)
		{
			dce = new DCException(DCSError.INSERT_ERROR.errorNumber(), "InsertError" + e.getMessage());
			dce.setMethodName("insert");
			fillException(e);
			System.out.println(e.getMessage());
			e.printStackTrace();
			throw dce;
		}
	}
	
	/**
	 * Use with caution
	 * @return the serial number of the last record added to the table
	 */
	public int getSerial()
	{
		return this.serial;
	}

	private final String buildInsertString()
	{
		StringBuffer colString = new StringBuffer();
		StringBuffer vString = new StringBuffer();
		String value = new String();
		boundValues = new ArrayList();
		Iterator i = columns.entrySet().iterator();
		while (i.hasNext())
		{
			Map.Entry current = (Map.Entry) i.next();
			colString.append(current.getKey());
			if (current.getValue() == null)
			{
				// A null column is written as the literal NULL and binds nothing, so placeholders
				// stay in step with the order of the non-null columns.
				vString.append("NULL");

			}
			else
			{
				vString.append(placeholder(current.getKey(), current.getValue()));

			}
			if (i.hasNext())
			{
				colString.append(", ");
				vString.append(", ");
			}
		}
		
		
		
		StringBuffer sb = new StringBuffer();
		sb.append("insert into ");
		sb.append(this.getTableName());
		sb.append(" (");
		sb.append(colString);
		sb.append(") values (");
		sb.append(vString);
		sb.append(')');
		return sb.toString();
	}

	/*
	 * Returns the SQL text for a column value: "null" for a null value,
	 * otherwise a placeholder whose value is added to boundValues.
	 */
	private final String placeholder(final Object column, final Object obj)
	{
		if (obj == null)
		{
			return "null";
		}
		boundValues.add(dataValue(column, obj));
		return "?";
	}

	/*
	 * Converts a non-null column value to the form it is stored in.
	 */
	private final Object dataValue(final Object column, final Object obj)
	{
		short ds = ((Short) datatype.get(column)).shortValue();
		switch (ds)
		{
			case Types.DATE :
			{
				if (obj instanceof Date)
				{
					// DATE values are bound as dd/MM/yyyy text, not as Date objects, so the
					// database has to accept that format.
					return formatDate((Date) obj);
				}
				return obj.toString();
			}
			case Types.VARCHAR : //String
			case Types.CHAR : //char
			{
				// Strings are trimmed, so trailing spaces that the database pads onto CHAR columns
				// are not kept.
				return DCSUtils.fixReturnCarraigeForDB(((String) obj).trim());
			}
			case Types.TIMESTAMP :
			{
				return trimDateTime(column, obj);
			}
			default:
			{
				return obj;
			}
		}
	}

	private final void bindValues(PreparedStatement ps) throws SQLException
	{
		for (int i = 0; i < boundValues.size(); i++)
		{
			ps.setObject(i + 1, boundValues.get(i));
		}
	}

	private final String wrapData(final Object column, final Object obj)
	{
		String value = null;
		value = new String();
		Object tempdate = new Object();
		short ds = ((Short) datatype.get(column)).shortValue();

		switch (ds)
		{
			case Types.DATE:
			{
				if (obj instanceof Date)
				{
					tempdate = formatDate((Date) obj);
				}
				else
				{
					tempdate = obj;
				}
				if (tempdate != null)
				{
					value = "'" + (tempdate) + '\'';
				}
				else
				{
					value = "null";
				}
				break;
			}
			// Check for null values.
			case Types.VARCHAR : //String
			{
				if (obj != null)
				{
					String s = (String)obj;
					StringBuffer sb = new StringBuffer(s);
					sb = DCSUtils.fixSingleApostropheForDB(sb);
					value = "'" + DCSUtils.fixReturnCarraigeForDB(sb.toString().trim()) + '\'';
				}
				else
				{
					value = "null";
				}
				break;
			}
			case Types.CHAR : //char
			{
				if (obj != null)
				{
					String s = (String)obj;
					StringBuffer sb = new StringBuffer(s);
					sb = DCSUtils.fixSingleApostropheForDB(sb);
					value = "'" + DCSUtils.fixReturnCarraigeForDB(sb.toString().trim()) + '\'';
				}
				else
				{
					value = "null";
				}
				break;
			}
			case Types.TIMESTAMP :
			{
				if (obj != null)
				{

					value = "'" + trimDateTime(column, obj) + '\'';
				}
				else
				{
					value = "null";
				}
				break;
			}
			default:
			{
				if (obj != null)
				{
					value = obj.toString();
				}
				else
				{
					value = "null";
				}
			}
		}
		return value;
	}

	private final String trimDateTime(Object column, Object obj)
	{
		// datasize holds the Informix qualifier code. Unknown codes keep rSize at 1, so only the
		// first character is kept: 2024-05-01 10:00:00.0 becomes "2".
		int size = (((Integer) datasize.get(column)).intValue());
		int rSize = 1;
		switch (size)
		{
			case 1538 : //YEAR TO MONTH
			{
				rSize = 7;
				break;
			}
			case 1128 : //HOUR TO MINUTE
			{
				rSize = 5;
				break;
			}
			case 3080 : //YEAR TO MINUTE
			{
				rSize = 16;
				break;
			}
			case 3594 : //YEAR TO SECOND
			{
				rSize = 19;
				break;
			}
		}
		String temp = null;
		if (obj == null)
		{
			return null;
		}
		else
		{
			temp = obj.toString();
			// Throws if the text is shorter than rSize; YEAR TO MINUTE (16) keeps "2024-05-01
			// 10:30" from "2024-05-01 10:30:00.0".
			return temp.substring(0, rSize);
		}
	}

	/*
	 * get the table's MetaData from DCSUtils.
	 */
	private final void get_db_metadata()
	{
		nullable = new HashMap();
		datatype = new HashMap();
		datasize = new HashMap();
		columns = new HashMap();
		original = new HashMap();
		
		DCSUtils DBmeta = new DCSUtils();
		DBmeta.getTableMetaData(this.getTableName());
		
		// Copies the maps from DCSUtils, so setColumn on this row does not change the maps
		// DCSUtils returns.
		HashMap nullable = new HashMap(DBmeta.getNulls());
		HashMap datatype = new HashMap(DBmeta.getType());
		HashMap datasize = new HashMap(DBmeta.getSize());
		HashMap columns = new HashMap(DBmeta.getColumns());		
		// Every column starts in both columns and original with the values DCSUtils gives, so a
		// new row inserts all of them, NULL where the value is null.
		HashMap orginal = new HashMap(DBmeta.getOrig());
		
			
		this.nullable	= nullable;
		this.datatype	= datatype;
		this.datasize	= datasize;
		this.columns	= columns;		
		this.original	= orginal;		
		DBmeta = null;
				
		
	}
	

	
	
	/**
	 * @return a DCSTableModel for a table
	 */
	public static DCSTableModel buildTM(ResultSet rs, String[] data,
			String[] hidden, String[] headings) throws DCException
			{
		DCSTableModel tm = null;
		Class[] columnclasses = null;
		Class[] columnclasseshidden;
		int i = 0;
		try
		{
			while (rs.next())
			{
				if (tm == null)
				{

					columnclasses = new Class[data.length];
					columnclasseshidden = new Class[hidden.length];
					// Column classes are taken from the first row only, so a null in that row's
					// data or hidden column throws a NullPointerException.
					for (i = 0; i < data.length; i++)
					{
						// columns prefixed with <B> hold numeric values shown as booleans
						if (data[i].startsWith("<B>"))
						{
							columnclasses[i] = booleanClass == null ? (booleanClass = classForName(
									"[Ljava.lang.Boolean;", false)) : booleanClass;
						}
						else
						{
							columnclasses[i] = rs.getObject(data[i]).getClass();
						}
					}
					for (i = 0; i < hidden.length; i++)
					{
						columnclasseshidden[i] = rs.getObject(hidden[i]).getClass();
					}
					tm = new DCSTableModel(headings, columnclasses, hidden, columnclasseshidden);
				}

				Object[] objects = new Object[data.length];
				Object[] objectshidden = new Object[hidden.length];

				for (i = 0; i < data.length; i++)
				{
					if (data[i].startsWith("<B>"))
					{
						// The prefix is removed before lookup, so "<B>active" reads the int column
						// "active".
						objects[i] = DCSUtils.getNumericToBooleanValue(rs.getInt(data[i].substring(3)));
					}
					else
					objects[i] = rs.getObject(data[i]);
				}
				for (i = 0; i < hidden.length; i++)
				{
					objectshidden[i] = rs.getObject(hidden[i]);
				}
				tm.addDataRow(objects, objectshidden);
			} // while
		} // try
		catch (SQLException e)
		{
			throw new DCException(50, "SQL ERROR: "+e.getMessage());
		}
		if (tm == null)
		{
			columnclasses = new Class[headings.length];
			for (i = 0; i < headings.length; i++)
			{
				columnclasses[i] = stringClass == null ? (stringClass = classForName(
						"[Ljava.lang.String;", false)) : stringClass;
			}
			tm = new DCSTableModel(headings, columnclasses);
		}
		return tm;
			}

	static Class classForName(String name, boolean array)
	{
		try
		{
			Class componentClass = Class.forName(name);
			// Passing false returns the element type of the named array class, not the array
			// itself.
			if (!array) 
				componentClass = componentClass.getComponentType();
			return componentClass;
		}
		catch (ClassNotFoundException e)
		{
			String reason = e.getMessage();
			throw new NoClassDefFoundError(reason);
		}
	}

	//Class Static Variable
	static Class booleanClass, stringClass;
	
	private final void this_()
	{
		this.isLoaded = false;

	}
	
	/* This is called when we are going to insert a row into the table.
	 */
	public DBTable()
	{
		this_();
		this.myConnection = ConnectDB.getConnection();
		// setTableName must run before get_db_metadata, because the metadata lookup uses
		// tableName.
		this.setTableName();
		this.get_db_metadata();
		this.isValid = Boolean.FALSE;

	}

	/**
	 * This tries to retreive data from the database based on the provided HashMap key
	 * @param key column names mapped to the values to match
	 * @throws DCException if no data was returned, or more that 1 row was returned.
	 */
	public DBTable(HashMap key) throws DCException
	{
		this_();
		this.myConnection = ConnectDB.getConnection();
		this.setTableName();
		this.key = key;
		this.get_db_metadata();
		// isLoaded is set before the load, so it stays true even though load failing means the
		// constructor never completes.
		this.isLoaded = true;
		String sql = this.generateSelect();
		try
		{
			load(sql);

		}
		catch (DCException e)
		{
			throw e;
		}
	}

	/**
	 * This tries to retreive data from the database based on the provided HashMap key
	 * @param key column names mapped to the values to match
	 * @param one if true, more than one matching row is allowed and the first is loaded
	 * @throws DCException if no data was returned, or more that 1 row was returned when not allowed.
	 */
		public DBTable(HashMap key, boolean one) throws DCException
	{
		this_();
		this.myConnection = ConnectDB.getConnection();
		this.setTableName();
		this.key = key;
		this.get_db_metadata();
		this.isLoaded = true;
		String sql = this.generateSelect();
		try
		{
			// one is passed as load's multiple flag, so true allows more than one matching row.
			load(sql, one);
		}
		catch (DCException e)
		{
			throw e;
		}
	}
		
		
	
}
