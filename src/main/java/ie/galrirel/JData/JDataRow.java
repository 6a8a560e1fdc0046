package ie.galrirel.JData;

import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.Period;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * This class represents the unit or information contain in a single
 * record from the database.  An object of this class is what is Created, Saved
 * and Loaded.
 *
 * An object of this class contains values for the various columns of a table in
 * a datastruture.
 *
 * Any access to the data should be done through the getXXX methods
 * to ensure that the type is returned as requested.
 *
 * When all edits are complete save() should be invoked to write the data to the database.
 *
 * Types of this class are:
 *
 * Persistant which means that the row has been loaded from or saved to the database
 * Non Persistant which means that the row has never been inserted
 * Deleted which means that the row will be deleted when save is invoked.
 */
public class JDataRow implements Serializable, DirtyObservable
{
	private final static GregorianCalendar NULL_DATE = null;
	private final static Logger logger = Logger.getLogger("JData");
	private final static SimpleDateFormat datef = new SimpleDateFormat("dd/MM/yyyy");

	private EntityTable myTable;
	private boolean isDirty;
	private boolean isPersistent;
	private boolean isDeleted;
	private boolean isInvalid;
	private boolean isInCreation;
	private HashMap columns;
	private HashMap lookupcols;
	private boolean debug;
	private DirtyObserver dirtyobs;



	private final void checkDeleted()
	{
		if(isDeleted)
			throw new JDataRuntimeException("Operation not allowed - Object is Marked to be deleted");
	}

	private final void checkInvalid()
	{
		if(isInvalid)
			throw new JDataRuntimeException("Operation not allowed - Object is Now INVALID");
	}

	/**
	 * If debug is true then this row will print its actions
	 *
	 * @param aFlag
	 */
	public final void setDebug(boolean aFlag)
	{
		debug = aFlag;
	}


	/***********************************************************************************/
	/**
	 * A toString method for this object.  Can be used for debugging
	 *
	 * @return a string representing this object
	 */
	public String toString()
	{
		StringBuffer ret = new StringBuffer();
		ret.append(new StringBuffer("Table : ").append(myTable.getTableName()).append('\n').toString());

		for(Iterator it =columns.values().iterator() ;it.hasNext(); )
		{
			ColumnData cd = (ColumnData) it.next();
			String conv = "";
			if(cd.currentValue != null)
				conv = new StringBuffer().append("[").append(cd.currentValue.getClass().toString()).append("]").toString();
			ret.append(new StringBuffer().append(cd.colInfo.getName()).append("[").append(cd.originalValue).
				   append("] -> [").append(cd.currentValue).append("]").append(conv).append('\n').toString());
		}


		return ret.toString();
	}


	// An Entity table server two purposes FIRST: it provides static data
	// about a particular table such as what cols are primary key and the
	// SECOND it's main purpose as defined in the constructor the table provides
	// a method of creating (from Resultset) objects of this type.

	private final void setTable(EntityTable aTable)
	{
		// A row is bound to a single table for its lifetime. The column map is built once from
		// that table's columns, all starting as null.
		if(myTable != null)	throw new JDataRuntimeException("Cannot change an objects table once set");

		myTable = aTable;

		for(Iterator it = myTable.columnIterator();it.hasNext();)
		{
			ColumnInfo ci =(ColumnInfo) it.next();
			ColumnData cd = new ColumnData(ci);
			columns.put(cd.colInfo.getName(),cd);
		}
	}




	/***********************************************************************************/
	/**
	 * This method returns an object that represents the primary key of the
	 * object.  if the key is a single field then thatobject is returned.
	 * if the key is composite then a HashMap of the key columns will be returned
	 *
	 * @return a primary key
	 */
	public final Object getPK()
	{
		checkInvalid();
		Object ret = null;

		// Every call reads the key column names from the EntityTable, so the answer follows the
		// table definition rather than anything stored in this row.
		String str[] = myTable.getPrimaryKeys();

		if(str.length == 1)
			ret = getColumnValue(str[0]);
		else
			ret = getPKHash();

		return ret;
	}


	/**
	 * Returns the key as a map of column name to current value, whatever the number of key
	 * columns.
	 */
	public HashMap getPKHash()
	{
			checkInvalid();

			String str[] = myTable.getPrimaryKeys();
			HashMap h = new HashMap();

			for(int i=0;i<str.length;i++)
			{
				h.put(str[i],getColumnValue(str[i]));
			}
			return h;

	}



	/**
	 * Returns the Entity Table (meta data) that relates to this object.
	 *
	 * @return the meta data for this object
	 */
	public EntityTable getEntityTable()
	{
		return myTable;
	}

	/**
	 * Marks the row for deletion.
	 * When the next save is performed this row should be deleted.
	 * If the row is not persistent and delete is called it will not be
	 * inserted when save is called.
	 */
	public void setDeleted()
	{
		checkInvalid();
		if(isDeleted) throw new JDataRuntimeException("Object is already deleted");
		isDeleted = true;
	}

	public void unDelete()
	{
		checkInvalid();
		if(!isDeleted) throw new JDataRuntimeException("Object is not deleted");
		isDeleted = false;
	}


	public final boolean isDeleted()
	{
		checkInvalid();
		return isDeleted;
	}

	public final void setInCreation(boolean aFlag)
	{
		checkInvalid();
		isInCreation = aFlag;
	}


	public final boolean isInCreation()
	{
		checkInvalid();
		return isInCreation;
	}


	/***********************************************************************************/
	/**
	 * Populates the row given this resultset.
	 * RS passed in should have a cursor position in prepartation for the loading.
	 * All lookup cols for this table are read from the resultset and
	 * then added to the lookup col hashmap.
	 * Lookup cols that are missing from the resultset are skipped.
	 *
	 * This method does not move the cursor.
	 *
	 * @param aRs the ResultSet to load this object
	 */
	public void loadFromRS(final ResultSet aRs)
	{
		if(aRs == null) throw new IllegalArgumentException("Result set is null");

		try
		{
			// move the data from the resultset into the local hashmap
			for(Iterator it= columns.values().iterator() ; it.hasNext();)
			{
				ColumnData cd = (ColumnData) it.next();
				// will do auto conversion required
				cd.currentValue= aRs.getObject(cd.colInfo.getName());

				// trim() the string CHAR types
				if( ((cd.currentValue) != null) && ((cd.currentValue) instanceof String))
					cd.currentValue = ((String)cd.currentValue).trim();

				// Original and current start equal, so a freshly loaded row reports no changed
				// columns.
				cd.originalValue = cd.currentValue;
			}

			isDirty = false;
			isPersistent = true;
		}
		catch(SQLException e)
		{
			throw new JDataRuntimeException("SQL Error Loading data.",e);
		}
		// Lookup columns are read after the table columns and the state flags are set. A missing
		// lookup column throws SQLException and is skipped, leaving any earlier value for that
		// name in place.
		Object tmp;
		for(Iterator it = myTable.getLookupCols().iterator() ; it.hasNext();)
		{
			String colname = (String) it.next();
			// now we have the col in the resultset take it and set it
			try
			{
				tmp = aRs.getObject(colname);
				lookupcols.put(colname,tmp);
			}
			catch (SQLException e)
			{
				// the col could not be found in the ResultSet so it is left unavailable
			}
		}
	}

	/**
	 * Is this row is persistant or not
	 *
	 * If the row is not Persistent then update or delete shouldn't be used
	 * If the row is Persistent then insert shouldn't be used
	 *
	 * @return true if this object is persistant false otherwise
	 */
	public final boolean isPersistent()
	{
		checkInvalid();
		return isPersistent;
	}


	/***********************************************************************************/
	/**
	 *
	 *
	 * @param aColName Name of the column to set the value for.
	 * @param aValue A primitive data type or one of the following objects
	 * java.util.GregorianCalendar java.util.Date (DateTime SQL Type)
	 */
	public void setColumnValue(final String aColName, final Object aValue)
	{
		checkInvalid();

		if(columns.containsKey(aColName))
		{
			ColumnData cd = (ColumnData) columns.get(aColName);
			// A null is refused only for columns declared non-nullable. The check happens before
			// anything is stored.
			if(aValue == null)
			{
				if(cd.colInfo.getNullable() == false)
					throw new JDataRuntimeException("Column ["+aColName+"] cannot be set to null");
			}
			Object oldVal = cd.currentValue;
			cd.currentValue = aValue;
			// if we have already been set then we are not going to get anymore dirty
			if(isDirty)
				return;
			// Setting null over null is no change and leaves the row clean.
			if(oldVal == null && aValue == null)
				return;
			if(aValue == null)
			{
				isDirty = true;
			}
			else if(! aValue.equals(oldVal))
			{
				isDirty = true;
			}
			// tell people we are dirty =)
			if(isDirty())
				notifyObeservers(true);

			if(debug)
				System.out.println(new StringBuffer("[").append(getEntityTable().getTableName()).append("] set ").append(aColName)
						   .append("= [").append(aValue).append("] was [").append(oldVal).append("] Dirty:").append(isDirty).toString());
		}
		else
		{
			throw new JDataRuntimeException("Column ["+aColName+"] does not exist in table ["+myTable.getTableName()+"]");
		}
	}



	/**
	 * this method sets the ORIGINAL value of a column within a JDataRow this
	 * to be used with extreme care it will trigger isDirty to be set.
	 *
	 * @param aColName
	 * @param aValue
	 */
	private final void setColumnOriginalValue(final String aColName, final Object aValue)
	{
		checkInvalid();
		checkDeleted();

		if(columns.containsKey(aColName))
		{
			ColumnData cd = (ColumnData) columns.get(aColName);
			if(aValue == null)
			{
				if(cd.colInfo.getNullable() == false)
					throw new JDataRuntimeException("Column ["+aColName+"] cannot be set to null");
			}
			// The original value is replaced and the row is always marked dirty, even if the value
			// did not change.
			cd.originalValue = aValue;
			isDirty = true;
		}
		else
		{
			throw new JDataRuntimeException("Column ["+aColName+"] does not exist in table ["+myTable.getTableName()+"]");
		}
	}


	/***********************************************************************************/
	/**
	 * Gets the value of the column represented by the column name.
	 * Callers of this method are responsible for casting the value to the correct
	 * type.
	 *
	 * @param columnName Name of the column to return value for
	 * @return the value for this object
	 */
	public final Object getColumnValue(final String columnName)
	{
		checkInvalid();
		Object ret = null;

		if(columns.containsKey(columnName))
		{
			ColumnData cd = (ColumnData) columns.get(columnName);
			ret = cd.currentValue;
		}
		else throw new JDataRuntimeException("Column ["+columnName+"] does not exist in table ["+myTable.getTableName()+"]");

		return ret;
	}


	/***********************************************************************************/
	/**
	 * Set a string value
	 * Equivalent to setColumnValue(name, String)
	 *
	 * @param columnName name of column
	 * @param data value for this column
	 */
	public final void setString(final String columnName, final String data)
	{
		Object tmp = data;
		setColumnValue(columnName, tmp);
	}

	/***********************************************************************************/
	/**
	 * Get a string value
	 *
	 * @param columnName name of column requiring value for
	 * @return a string value for this column
	 */
	public final String getString(final String columnName)
	{
		// A null column reads as an empty string, so getString cannot tell null apart from "".
		Object o = getColumnValue(columnName);

		if(o == null)
			return "";
		else if(o instanceof String)
			return ((String) o).trim(); // ** NASTY CHAR(n) Padding Trim
		else
			return o.toString();

	}

	/***********************************************************************************/
	/**
	 * Sets the value of a boolean for the column represented by name.
	 * The value is stored as a Boolean; it is converted into an int 1 or 0
	 * when written to an integer column.
	 *
	 * @param columnName name of the column to set boolean value for
	 * @param data a boolean value for this column
	 */
	public final void setBoolean(final String columnName, final boolean data)
	{
		Object i = new Boolean(data);

		setColumnValue(columnName,i);
	}


	/***********************************************************************************/
	/**
	 * get a boolean value for this column.
	 * @param columnName name for column containing required data
	 * @return a boolean value for this column
	 */
	public final boolean getBoolean(final String columnName)
	{
		Object o = getColumnValue(columnName);

		// A null column reads as false. A numeric column is true only when its intValue is exactly
		// 1, so 2 reads as false.
		if(o == null)
			return false;
		else if(o instanceof Boolean)
		{
			Boolean b = (Boolean) o;
			return b.booleanValue();
		}
		else if (Number.class.isAssignableFrom(o.getClass()))
		{
			Number n = (Number) o;
			int i = n.intValue();
			boolean ret = false;
			if(i==1) ret = true;
			return ret;
		}
		else
			throw new JDataRuntimeException("Cannot convert Object to a Number to perform an 'intValue'");


	}


	/***********************************************************************************/
	/**
	 * Sets the value of a Integer for the column represented by name.
	 * The set method is converted into a int then set
	 *
	 * @param aColName name of the column to set boolean value for
	 * @param aValue a int value for this column
	 */
	public final void setInt(final String aColName, final int aValue)
	{
		setColumnValue(aColName, new Integer(aValue));
	}

	/***********************************************************************************/
	/**
	 * this method will return a value from a column containing numeric data
	 * or 0 if the column is NULL
	 * @param aColName
	 * @return an INT to represent this column
	 */
	public final int getInt(final String aColName)
	{
		Object o = getColumnValue(aColName);

		// A null column reads as 0, so getInt cannot tell null apart from a stored 0. Fractions
		// are truncated by intValue, for example 3.9 gives 3.
		if ( o == null )
			return 0;
		else if ( Number.class.isAssignableFrom(o.getClass()) )
		{
			Number n = (Number) o;
			return n.intValue();

		}
		else
		{
			throw new JDataRuntimeException("Cannot convert Object to a Number to perform an 'intValue'");
		}

	}

	/***********************************************************************************/
	/**
	 * Set a SHORT
	 *
	 * @param aColName
	 * @param aValue
	 */
	public final void setShort(final String aColName, final Short aValue)
	{
		Object tmp = aValue;
		setColumnValue(aColName, tmp);
	}

	/***********************************************************************************/
	/**
	 * get a SHORT
	 * @param aColName
	 * @return a short to represent this column
	 */
	public final short getshort(final String aColName)
	{
		Object o = getColumnValue(aColName);

		if ( o == null )
			return 0;
		else if ( o instanceof Short  )
		{
			return ((Short)o).shortValue();
		}
		else if ( Number.class.isAssignableFrom(o.getClass()) )
		{
			Number n = (Number) o;
			return n.shortValue();

		}
		else
		{
			throw new JDataRuntimeException("Cannot convert Object to a Number to perform an 'shortValue'");
		}

	}

	/***********************************************************************************/
	/**
	 * Set a SHORT
	 *
	 * @param aColName
	 * @param aValue
	 */
	public final void setshort(final String aColName, final short aValue)
	{
		setColumnValue(aColName, new Short(aValue));
	}




	/***********************************************************************************/
	/**
	 * Set a Integer
	 *
	 * @param aColName
	 * @param aValue
	 */
	public final void setInteger(final String aColName, final Integer aValue)
	{
		Object tmp = aValue;
		setColumnValue(aColName, tmp);
	}


	public final Integer getInteger(final String aColName)
	{
		Object o = getColumnValue(aColName);
		if (o == null)
			return new Integer(0);
		else if ( Number.class.isAssignableFrom(o.getClass()) )
		{
			Number n = (Number) o;
			return new Integer(n.intValue());

		}
		else
		{
			throw new JDataRuntimeException("Cannot convert Object to a Number to perform an 'intValue'");
		}

	}

	public final Integer getNullInteger(final String aColName)
	{
		Object o = getColumnValue(aColName);
		if (o == null)
			return null;
		else if ( Number.class.isAssignableFrom(o.getClass()) )
		{
			Number n = (Number) o;
			return new Integer(n.intValue());

		}
		else
		{
			throw new JDataRuntimeException("Cannot convert Object to a Number to perform an 'intValue'");
		}

	}



	/***********************************************************************************/
	/**
	 * Set a Special BigDecimal, used it for CURRENCY or other fixed point values as it
	 * will not store floating point or ROUNDING errors.
	 *
	 * @param aColName
	 * @param aValue
	 */

	public final void setBigDecimal(final String aColName, final BigDecimal aValue)
	{
		Object tmp = aValue;
		setColumnValue(aColName, tmp);
	}

	public final BigDecimal getBigDecimal(final String aColName)
	{
		Object o = getColumnValue(aColName);
		if (o == null)
			return BigDecimal.valueOf(0);
		else if ( o instanceof BigDecimal )
		{
			return (BigDecimal) o;
		}
		else if ( Number.class.isAssignableFrom(o.getClass()) )
		{
			return new BigDecimal ( o.toString() );
		}
		else
		{
			throw new JDataRuntimeException("Cannot convert Object to a Number to perform an 'intValue' and BigDecimal");
		}
	}

	/***********************************************************************************/
	/**
	 * Sets a gregorian calendar as a value of a DateTime field.
	 * @param aColName
	 * @param aValue
	 */
	public final void setGregorianCalendar(final String aColName, final GregorianCalendar aValue)
	{
		Object tmp = aValue;

		setColumnValue(aColName, tmp);
	}

	/***********************************************************************************/
	/**
	 * gets the column specified as a Gregorian calendar.
	 *
	 * @param aColName
	 * @return
	 */
	public final GregorianCalendar getGregorianCalendar(String aColName)
	{
		Object o = getColumnValue(aColName);
		// The calendar is built before the type checks and is only returned for the two SQL date
		// types. A null column returns NULL_DATE.
		GregorianCalendar gc = new GregorianCalendar();

		if(o == null)
			return NULL_DATE;
		else if (o instanceof java.sql.Date)
		{
			java.sql.Date d = (java.sql.Date) o;
			gc.setTimeInMillis(d.getTime());
		}
		else if (o instanceof java.sql.Timestamp)
		{
			java.sql.Timestamp d = (java.sql.Timestamp) o;
			gc.setTimeInMillis(d.getTime());
		}
		else
		{
			throw new JDataRuntimeException("Cannot convert '"+aColName+"' ["+o.getClass()+"] to a Gregorian Calendar");
		}

		return gc;
	}

	/***********************************************************************************/
	/**
	 * Sets a java.util.Date as a value of a DateTime field.
	 * @param aColName
	 * @param aValue
	 */
	public final void setDate(final String aColName, final java.util.Date aValue)
	{
		setColumnValue(aColName, aValue);
	}

	/***********************************************************************************/
	/**
	 * gets the column specified as a java.util.Date.
	 *
	 * @param aColName
	 * @return
	 */
	public final java.util.Date getDate(String aColName)
	{
		Object o = getColumnValue(aColName);
		java.util.Date d = new java.util.Date();

		if(o == null)
			return null;
		else if (o instanceof java.util.Date)
		{
			return (java.util.Date) o;
		}
		else if (o instanceof java.sql.Date)
		{
			java.sql.Date sd = (java.sql.Date) o;
			d.setTime(sd.getTime());
		}
		else if (o instanceof java.sql.Timestamp)
		{
			java.sql.Timestamp d2 = (java.sql.Timestamp) o;
			d.setTime(d2.getTime());
		}
		else
		{
			throw new JDataRuntimeException("Cannot convert '"+aColName+"' ["+o.getClass()+"] to a java.util.Date");
		}

		return d;
	}

	/***********************************************************************************/
	/**
	 * this method allows a sql date to be set by the user.
	 * @param aColName
	 * @param aValue
	 *
	 */
	public final void setSQLDate(final String aColName, final Date aValue)
	{
		Object tmp = aValue;
		setColumnValue(aColName, tmp);
	}



	/***********************************************************************************/
	/**
	 * Get a SQL DATE a method that is close to the processPreparedStatement
	 */
	public final Date getSQLDate(final String aColName)
	{
		Object o = getColumnValue(aColName);
		Date d = new Date((new java.util.Date()).getTime());

		if( o == null)
			return null;
		else if (o instanceof Date)
			return (Date) o;
		else if (o instanceof java.sql.Timestamp)
		{
			java.sql.Timestamp ts = (java.sql.Timestamp) o;
			d.setTime(ts.getTime());
			return d;
		}
		else if (o instanceof java.util.Date)
		{
			java.util.Date aDate = (java.util.Date) o;
			d.setTime(aDate.getTime());
			return d;
		}
		else
		{
			throw new JDataRuntimeException("Cannot convert '"+aColName+"' ["+o.getClass()+"] to a Gregorian Calendar");
		}
	}




	/***********************************************************************************/
	/**
	 * This method will perform an INSERT into the database.
	 * After the data has been inserted a commit or rollback should take place.
	 *
	 * If this row is already persistent then an exception will be thrown.
	 */
	public void insert()
	{
		checkInvalid();
		checkDeleted();

		if(isPersistent == false)
		{
			MappedStatement ms = MappedStatement.getRegisteredMS(
					new StringBuffer().append(getEntityTable().getTableName()).append(".INSERT").toString());

			for(Iterator it = columns.values().iterator();it.hasNext();)
			{
				ColumnData cd = (ColumnData) it.next();

				// The original value is captured before the auto-increment and lock substitutions
				// below. For those columns it therefore holds the value as set by the caller.
				cd.originalValue = cd.currentValue;

				// The DBHelper decides both the increment value and whether the column appears in
				// the INSERT at all. When it is not inserted, the column is skipped before the
				// null check and binding.
				if(cd.colInfo.getAutoInc())
				{
					// the DBHelper supplies the value used for the increment column
					cd.currentValue = DBConnection.getDBHelper().getValueForIncrementColumn();
					if(DBConnection.getDBHelper().needsIncColInserted() != true)
						continue;
				}

				// A new record always starts with a lock count of 0, whatever the caller set.
				if(cd.colInfo.isLockCol())
				{
					cd.currentValue = new Integer(0);
				}


				if(cd.currentValue == null && cd.colInfo.getNullable() != true && cd.colInfo.getAutoInc()==false)
				{
					throw new JDataRuntimeException("Insert into ["+myTable.getTableName()+"] Column ["+
							cd.colInfo.getName()+"] cannot be Null");
				}

				Object convVal = convertedValueInsert(cd);


				ms.setObject(cd.colInfo.getName(),convVal, cd.colInfo.getType());
			}
			// A non-zero result is treated as a generated key. It is written to the identity
			// column as both current and original value so the row matches the stored record.
			int result = DBConnection.getDBHelper().performInsert(ms.getPS());

			if(result != 0)
			{
				// This probably will only happen for Autoincrement columns
				if(myTable.getIndentity() != null)
				{
					setColumnValue(myTable.getIndentity(), new Integer(result));
					setColumnOriginalValue(myTable.getIndentity(), new  Integer(result));
				}
			}

			// The flags are reset after the identity assignment because setColumnOriginalValue
			// marks the row dirty.
			isDirty = false;
			isPersistent = true;
		}
		else throw new JDataRuntimeException("Attempt to insert an already persistent Row.");
	}

	/***********************************************************************************/
	/**
	 * Updates the DataStore with the current Data.  The data will be mapped to the
	 * appropriate fields given the name of the column.
	 *
	 * @throws JDataRuntimeException if the current object is not a persistent object
	 */
	public void update()
	{
		checkInvalid();
		checkDeleted();

		int lockcount = 0;

		if(isPersistent)
		{
			// A clean row skips the statement entirely and only logs, so calling update() on an
			// unchanged row is harmless.
			if(isDirty)
			{
				// The lock count is read before binding so that, after a successful update, the
				// local copy can be moved on by exactly one.
				if(myTable.hasLockCount())	lockcount = getInt("lock_count");

				Iterator it = columns.values().iterator();

				MappedStatement ms = MappedStatement.getRegisteredMS(
						new StringBuffer().append(getEntityTable().getTableName()).append(".UPDATE_PK").toString());


				while(it.hasNext())
				{
					ColumnData cd = (ColumnData) it.next();
					if(cd.colInfo.getPk())
					{
						// The UPDATE is keyed on the primary key, so a key edited since loading
						// would update a different record or none at all. The update is refused
						// instead of trying.
						if(!cd.currentValue.equals(cd.originalValue))
							throw new JDataRuntimeException("UPDATE ABORT:PK changed from ["+cd.originalValue+"] to ["+cd.currentValue+"]");
					}


					if(cd.currentValue == null && cd.colInfo.getNullable() == false)
							throw new JDataRuntimeException("UPDATE ABORT:Column ["+cd.colInfo.getName()+"] in table ["+myTable.getTableName()+"] has been set to Null");

					Object convVal = convertedValue(cd);

					ms.setObject(cd.colInfo.getName(),convVal, cd.colInfo.getType());

				}

				int result = Helper.executeUpdate(ms);
				ms.finish();

				// Exactly one record must be affected. Zero means the key no longer matches, or
				// the lock count was changed by someone else since this row was loaded.
				if(result != 1)
				{
					System.out.println(ms.toString());
					throw new JDataRuntimeException(new StringBuffer("Update Failed (").append(result).
							append("): Record Not found or Has been updated\n").append(toString()).toString());
				}

				// This keeps the local lock count in step with the database after the statement
				// succeeds. It uses setColumnValue, so the row briefly counts as dirty before the
				// flag is reset below.
				if(myTable.hasLockCount())	setColumnValue("lock_count", new Integer(lockcount+1));

				/** All is good so reset booleans. */
				isDirty = false;
				isPersistent = true;

			}
			else
				logger.info(new StringBuffer().append("No changes made to table [").append(myTable.getTableName()).
						append("] - no update performed").toString());
		}
		else throw new JDataRuntimeException("Attempt to update non persistent Row");
	}

	/***********************************************************************************/
	/**
	 * Deletes the record that is current for this object
	 * The table is determined by the entity table of this row.
	 */
	public void delete()
	{
		checkInvalid();
		if(isPersistent == true)
		{
			MappedStatement ms = MappedStatement.getRegisteredMS(
					new StringBuffer().append(getEntityTable().getTableName()).append(".DELETE_PK").toString());
			String[] pk = getEntityTable().getPrimaryKeys();

			for(int i=0;i<pk.length;i++)
			{
				ColumnData cd = (ColumnData) columns.get(pk[i]);

				ms.setObject(cd.colInfo.getName(),cd.currentValue, cd.colInfo.getType());
			}

			Helper.executeUpdate(ms);
			ms.finish();

			// remove from cache
			if(myTable.getCacheLevel() == 1)
				myTable.removefromCache(getPK());
        	// After a delete the row is invalid, and every guarded method throws from now on.
        	// Invalidation comes last because getPK() above still needs the row to be valid.
        	isInvalid = true;
		}
		else
		{
			throw new JDataRuntimeException("Attempt to delete non persistent Row");
		}
	}

	/***********************************************************************************/
	/**
	 * Saves the curent data in the object to the database.
	 *
	 * Will insert, update or delete object as necessary
	 */
	public final void save()
	{
		checkInvalid();
		// Dispatch by state. A new row marked deleted is simply never inserted. A persistent row
		// marked deleted is deleted, and any other persistent row is updated.
		if(isPersistent == false)	{if(isDeleted() == false)  insert();}
		else {if(isDeleted()) delete();else update(); }
		// Observers are told the row is clean after every save, including the case where nothing
		// was written.
		notifyObeservers(false);
	}


	/**
	 * checks to see if the column has changed from what it originally was
	 * returns true if the value is different.
	 *
	 * @param aCol
	 * @return true if the colum has changed, false otherwise
	 */
	public final boolean isColChanged(String aCol)
	{
		ColumnData cd = (ColumnData) columns.get(aCol);
		// An unknown column reports as unchanged rather than throwing.
		if(cd == null) return false;

		Object a = cd.currentValue;
		Object b = cd.originalValue;

		if ( a == null && b == null )
		   return false;

		// A null current value over a non-null original is a change. The reverse case is handled
		// by equals returning false.
		if( a == null)
			return true;
		else if(a.equals(b))
		   return false;
		else
		   return true;
	}


	// this will convert from the things that we typically store in the HashTable
	// into things required for the actual JDBC statments
	/**
	 * This method will take the load business from Objects to Date
	 *
	 * @param aCol Column to be converted
	 * @return an Object that has been converting to be stored in the database
	 */
	private final Object convertedValue(ColumnData aCol)
	{
		Object ret = null, obj = aCol.currentValue;

		if(obj == null) return obj;

		switch(aCol.colInfo.getType())
		{
		/** INTEGER Support */
		case Types.TINYINT:
		case Types.INTEGER:
		case Types.SMALLINT:
			// Booleans stored by setBoolean are written to integer columns as 1 or 0.
			if(obj instanceof Boolean)
			{
				Boolean b = (Boolean) obj;
				if(b.booleanValue())
					return new Integer(1);
				else
					return new Integer(0);
			}
			else ret = obj;
			break;

		/** CHAR Supported */
		case Types.CHAR:
		case Types.VARCHAR:
			ret = obj.toString();
			break;
		/** Date Support */
		case Types.DATE:
		// The value's exact class is compared, not instanceof. A subclass not listed here falls
		// through to the error branch.
		if(obj.getClass() == java.util.Date.class)
		{
			java.util.Date d = (java.util.Date) obj;
			ret = new java.sql.Date(d.getTime());
		}
		else if(obj.getClass() == java.sql.Date.class)
		{
			ret = obj;
		}
		else if (obj.getClass() == Timestamp.class)
		{
			java.sql.Timestamp ts = (java.sql.Timestamp) obj;
			ret = new java.sql.Date(ts.getTime());
		}
		else if(obj.getClass() == GregorianCalendar.class)
		{
			java.util.GregorianCalendar d = (java.util.GregorianCalendar) obj;
			ret = new java.sql.Date(d.getTimeInMillis());
		}
		else if(obj.getClass() == String.class)
		{
			try
			{
				//** check the date string and set data
				String isodatestr = (String) obj;
				// Date strings must be in dd/MM/yyyy form, for example "25/12/2007". The shared
				// SimpleDateFormat is not thread-safe, so concurrent conversions can interfere.
				java.util.Date tmp = datef.parse(isodatestr);
				ret = new java.sql.Date(tmp.getTime());
			}
			catch(ParseException e)
			{
				throw new JDataRuntimeException(new StringBuffer("Error Parsing String date [").append(obj).
						append("]").toString(), e);
			}
		}
		else
		{
			throw new JDataRuntimeException("Error Handling Date Object ["+ obj+"]");

		}
		break;


		case Types.TIMESTAMP:
                    {
		// a column size of 1024 marks a year to year interval
		if(aCol.colInfo.getSize() == 1024)
		{
			ret = convertIntervalY2Y(obj);
		}
		else if(obj.getClass() == java.util.Date.class)
		{
			java.util.Date ts = (java.util.Date) obj;
			ret = new java.sql.Timestamp(ts.getTime());
		}
		else if(obj.getClass() == Timestamp.class)
		{
			ret = obj;
		}
		else if (obj.getClass() == java.sql.Time.class)
		{
			ret = obj;
		}
		else if(obj.getClass() == java.sql.Date.class)
		{
			java.sql.Date d = (java.sql.Date) obj;
			ret = new java.sql.Timestamp(d.getTime());
		}
		else if(obj.getClass() == GregorianCalendar.class)
		{
			java.util.GregorianCalendar d = (java.util.GregorianCalendar) obj;
			ret = new java.sql.Timestamp(d.getTimeInMillis());
		}
		else if(obj.getClass() == String.class)
		{
			try
			{
				String isodatestr = (String) obj;
				java.util.Date tmp = datef.parse(isodatestr);
				ret = new java.sql.Timestamp(tmp.getTime());
			}
			catch(ParseException e)
			{
				throw new JDataRuntimeException(new StringBuffer("Error Parsing String date [").append(obj).
						append("]").toString(), e);
			}
		}
		else
		{
			throw new JDataRuntimeException("Error Handling Timestamp Object ["+obj+"]"+obj.getClass().toString());
		}
                    }
		break;

		// Types not listed are passed to the statement as stored, without conversion.
		default: // no conversion required i.e. a Primitive type
			ret = obj;
			break;
		}
		return ret;
	}

	/***********************************************************************************/
	/**
	 * This method will take the load business from Objects to Date
	 *
	 * @param aCol Column to be converted
	 * @return an Object that has been converting to be stored in the database
	 */
	private final Object convertedValueInsert(ColumnData aCol)
	{
		Object ret = null, obj = aCol.currentValue;

		if(obj == null) return obj;

		switch(aCol.colInfo.getType())
		{
		/** INTEGER Support */
		case Types.TINYINT:
		case Types.INTEGER:
		case Types.SMALLINT:
			if(obj instanceof Boolean)
			{
				Boolean b = (Boolean) obj;
				if(b.booleanValue())
					return new Integer(1);
				else
					return new Integer(0);
			}
			else ret = obj;
			break;

		/** CHAR Supported */
		case Types.CHAR:
		case Types.VARCHAR:
			ret = obj.toString();
			break;
		/** Date Support */
		case Types.DATE:
		if(obj.getClass() == java.util.Date.class)
		{
			java.util.Date d = (java.util.Date) obj;
			ret = new java.sql.Date(d.getTime());
		}
		else if(obj.getClass() == java.sql.Date.class)
		{
			ret = obj;
		}
		else if (obj.getClass() == Timestamp.class)
		{
			java.sql.Timestamp ts = (java.sql.Timestamp) obj;
			ret = new java.sql.Date(ts.getTime());
		}
		else if(obj.getClass() == GregorianCalendar.class)
		{
			java.util.GregorianCalendar d = (java.util.GregorianCalendar) obj;
			ret = new java.sql.Date(d.getTimeInMillis());
		}
		else if(obj.getClass() == String.class)
		{
			try
			{
				//** check the date string and set data
				String isodatestr = (String) obj;
				java.util.Date tmp = datef.parse(isodatestr);
				ret = new java.sql.Date(tmp.getTime());
			}
			catch(ParseException e)
			{
				throw new JDataRuntimeException(new StringBuffer("Error Parsing String date [").append(obj).
						append("]").toString(), e);
			}
		}
		else
		{
			throw new JDataRuntimeException("Error Handling Date Object ["+ obj+"]");

		}
		break;


		case Types.TIMESTAMP:

		if(obj.getClass() == java.util.Date.class)
		{
			java.util.Date ts = (java.util.Date) obj;
			ret = new java.sql.Timestamp(ts.getTime());
		}
		else if(obj.getClass() == Timestamp.class)
		{
			ret = obj;
		}
		else if (obj.getClass() == java.sql.Time.class)
		{
			ret = obj;
		}
		else if(obj.getClass() == java.sql.Date.class)
		{
			java.sql.Date d = (java.sql.Date) obj;
			ret = new java.sql.Timestamp(d.getTime());
		}
		else if(obj.getClass() == GregorianCalendar.class)
		{
			java.util.GregorianCalendar d = (java.util.GregorianCalendar) obj;
			ret = new java.sql.Timestamp(d.getTimeInMillis());
		}
		else if(obj.getClass() == Period.class)
		{
			Period p = (Period) obj;
			ret = p.getSQLDate();

		}
		else if(obj.getClass() == String.class)
		{
			try
			{
				String isodatestr = (String) obj;
				java.util.Date tmp = datef.parse(isodatestr);
				ret = new java.sql.Timestamp(tmp.getTime());
			}
			catch(ParseException e)
			{
				throw new JDataRuntimeException(new StringBuffer("Error Parsing String date [").
						append(obj).append("]").toString(), e);
			}
		}
		else
		{
			throw new JDataRuntimeException("Error Handling Timestamp Object ["+obj+"]"+obj.getClass().toString());
		}

		break;

		default: // no conversion required i.e. a Primitive type
			ret = obj;
			break;
		}
		return ret;
	}

	/**
	 * A String passes through unchanged. A java.util.Date, including the java.sql subclasses,
	 * becomes its year as text, for example a date in 2007 gives "2007". A null input gives null.
	 */
	private final Object convertIntervalY2Y(Object aVal)
	{
		Object ret = null;

		if(aVal == null)
			return null;

		else if (aVal instanceof String)
			return (String) aVal;
		else if(aVal instanceof java.util.Date)
		{
			java.util.Date d = (java.util.Date) aVal;
			// the year of the date is used as the interval value
			GregorianCalendar gc = new GregorianCalendar();
			gc.setTime(d);
			ret = Integer.toString(gc.get(Calendar.YEAR));
		}
		else
		{
			throw new JDataRuntimeException(new StringBuffer("Illegal").
					append(aVal.getClass()).toString());
		}

		return ret;
	}


	/***********************************************************************************/
	/**
	 * Builds a combo box model of the rows of <b>aClass</b> related to this object
	 *
	 * @param aClass the class to look for relations to
	 * @param aStringMethodToDisplay the method used to display each row
	 * @return a combo box model of the related rows
	 */

	public DCSComboBoxModel getChildComboModel( Class aClass , String aStringMethodToDisplay)
	{
		checkInvalid();
		Vector v = getRelations(aClass);
		return Helper.buildCBM(v, aStringMethodToDisplay);
	}


	/**
	 * Given a class this method returns the rows of that class related to this object
	 *
	 * @param aClass the class to look for relations to
	 * @return a vector of relationships from this class to <b>aClass</b>
	 */
	public final Vector getRelations(Class aClass)
	{
		checkInvalid();
		EntityTable relTable;

		try
		{
			// This is the way we get the static ET.
			Method m = aClass.getDeclaredMethod("getET",null);
			if(m == null)
			{
				throw new JDataRuntimeException(new StringBuffer("Class :").
						append(aClass.toString()).append(" does not have a static getET() method.").toString());
			}
			relTable = (EntityTable) m.invoke(null,null);
		}
		catch (Exception e)
		{
			throw new JDataRuntimeException("Exception Looking up static method",e);
		}


		// The relationship map pairs a column of this row with a column of the related table. Each
		// related column is matched against this row's current value.
		HashMap h = myTable.getRelationshipHashMap(aClass);
		if(h == null)
		{
			throw new JDataRuntimeException("A relationship to ["+aClass+"] has not been created");
		}

		// create the where HashMap

		Iterator it = h.entrySet().iterator();

		HashMap whereHashMap = new HashMap();

		while(it.hasNext())
		{
			Map.Entry entry = (Map.Entry) it.next();
			String key1 = (String) entry.getKey();
			String value1 =(String) entry.getValue();
			Object obj = getColumnValue(key1);
			whereHashMap.put(value1,obj);

		}

		// goes through the build statements for relationships.
		String selectName = new StringBuffer().
		append(relTable.getTableName()).append('.').
		append(myTable.getTableName()).append(".SELECT").toString();

		Vector v = relTable.buildList(whereHashMap,selectName);

		return v;
	}

	 /**
	  * Two nulls match. Strings are compared after trimming. Numbers of different classes match
	  * when their intValue is equal, so a Long 7 matches an Integer 7, and 7.9 matches 7.
	  */
	 private final boolean compareCol(JDataRow aBO, String aCol)
	 {

	     Object myval = getColumnValue(aCol);
	     Object boval = aBO.getColumnValue(aCol);

	     if(myval == null && boval == null )
	         return true;



	     if( myval== null || boval == null)
	     {
             return false;
         }

         Class myClass = myval.getClass();
         Class objClass = boval.getClass();

         if(myval instanceof String)
            myval = ((String) myval).trim();
         if(boval instanceof String)
            boval = ((String) boval).trim();

        if(myClass == objClass)
        {
            return myval.equals(boval);
        }

        // if both numbers then convert
        else if (Number.class.isAssignableFrom(myClass) && Number.class.isAssignableFrom(objClass))
        {
            Number myNum = (Number) myval;
            Number bNum = (Number) boval;
            if(myNum.intValue() == bNum.intValue())
                return true;
        }

        return false;
    }


     private final boolean isEqual(JDataRow aBO)
     {
         EntityTable et = aBO.getEntityTable();
         // Rows only match when they share the same EntityTable instance, which is compared by
         // identity.
         if(et != getEntityTable())
             return false;

         // compare col by col on the primary key columns
         String[] keys = myTable.getPrimaryKeys();
         for (int i=0; i < keys.length; i++ )
         {
             if(!compareCol(aBO, keys[i]))
                return false;
         }

        return true;
     }

     /**
      * polymorphism : if we can assume that there is only one primary key in the table we are equal to the string.
      * @param aString
      * @return true if the string equals the key field
      */
     private final boolean isEqual(String aString)
     {
         String keys[] = myTable.getPrimaryKeys();
         // perform comparison only if there is one primary key
         if(keys.length != 1) return false;
         Object key = getColumnValue(keys[0]);
         if(aString == null && key == null) return true;
         if(aString == null || key == null) return false;
         return aString.equals(key);

     }


     /**
      * Equality looks only at the primary key. Any other object is compared with getPK(), which is
      * the key value for a single-column key or a HashMap of key values otherwise.
      */
     public boolean equals(Object obj)
     {


     if(obj == null) return false;

     if(obj instanceof JDataRow)
         {
        JDataRow bo = (JDataRow) obj;
        return isEqual(bo);
         }
         else if( BusinessObject.class.isAssignableFrom(obj.getClass()) )
         {
        BusinessObject bo = (BusinessObject) obj;
        JDataRow row = bo.getRow();
        return isEqual(row);
         }
         else if (obj instanceof String )
         {
        String key1 = (String) obj;
        return isEqual(key1);
         }
         else
         {
        // KLUDGE - TAKE THE OBJECT AND THROW IT AT THE PK AND SEE IF THEY MATCH.
        // SO THAT LISTS CAN BE EQUAL TO OBJECTS
        Object pk = getPK();
        if(obj.equals(pk))
           return true;
        else
           return false;
         }

     }


	/**
	 * Set the values contained in the dataobject ot the ones originally
	 * loaded from the database
	 */
	public void revert()
	{
		checkInvalid();
		checkDeleted();
		for(Iterator it = columns.values().iterator() ; it.hasNext();)
		{
			ColumnData cd = (ColumnData) it.next();
			cd.currentValue = cd.originalValue;
		}
		// Observers are told the row is clean. The dirty flag itself is left as it was.
		notifyObeservers(false);
	}

	/**
	 * snaps the data at it's current position so
	 * that the set values become the original values
	 */
	public void snapShot()
	{
		checkInvalid();
		checkDeleted();
		// After this call isColChanged reports no changes, but the dirty flag is not reset.
		for(Iterator it = columns.values().iterator() ; it.hasNext();)
		{
			ColumnData cd = (ColumnData) it.next();
			cd.originalValue = cd.currentValue;
		}
	}

	/**
	 * This method talks through all of the columns in this object and checks
	 * to see if there are any null values for columns that should not be null.
	 * If something is found than a runtime exception occurs.
	 */
	 public void nullColumnsFilled()
	 {
	// test all fields supplied by user
	 Iterator it = columns.values().iterator();
	 while( it.hasNext())
	 {
	 ColumnData cd = (ColumnData) it.next();
	 // The same check that insert makes, so a missing value can be found before any statement is
	 // built.
	 if ( (cd.currentValue == null) && (cd.colInfo.getNullable() == false) && (cd.colInfo.getAutoInc() == false))
	 {
	 throw new JDataRuntimeException(new StringBuffer().
	 append("Column [").append(cd.colInfo.getName()).
	 append("] can not be NULL").toString());
	 }
	 }


	 }

	 public void nullColumnsFilled(final List aList) throws JDataUserException
	 {
	//
	// test all columns have been supplied in the bisiness object
	// unless they are auto increment
	 Iterator it = columns.values().iterator();
	 while( it.hasNext())
	 {
	 ColumnData cd = (ColumnData) it.next();
	 // Columns named in aList are excused, as are auto-increment columns and the lock column,
	 // which insert fills in itself.
	 if ( (
	 aList.contains(cd.colInfo.getName()) == false ) &&
	 (cd.currentValue == null) &&
	 (cd.colInfo.getNullable() == false) &&
	 (cd.colInfo.getAutoInc() == false) &&
	 (cd.colInfo.isLockCol() == false) // the lock column is set to 0 on insert
	 )
	 {
	 JDataUserException jdue = new JDataUserException(
	 new StringBuffer().
	 append("Column [").append(cd.colInfo.getName())
	 .append("] can not be NULL").toString());
	 jdue.setColumnName(cd.colInfo.getName());
	 throw jdue;

	 }
	 }
	 }


	 /**
	  * Adds aVal to a numeric column inside the database in a single UPDATE, then stores the
	  * resulting value in this row and returns it.
	  */
	 public int atomicIncrement (String aCol, int aVal)
	 {
		 checkInvalid();
		 checkDeleted();
		 // Ensure that we are an INTEGER in the dataObject

		 int type;
		 ColumnData cd   = (ColumnData) columns.get(aCol);
		 if(cd == null) {
			 throw new JDataRuntimeException("Cannot find column ["+aCol+"]");
		 }

		 type = cd.colInfo.getType();
		 // Only INTEGER and SMALLINT columns are accepted. TINYINT is refused here even though the
		 // conversion code treats it as an integer.
		 if(type != Types.INTEGER && type != Types.SMALLINT)
			 throw new JDataRuntimeException("Cannot Increment column ["+aCol+"] unsupported type");


		 // An increment needs an existing record to update, so a row that has never been inserted
		 // is refused.
		 if(isPersistent == false)
			 throw new JDataRuntimeException("Attempt to Atomic Increment Row on non persistant row");

		 myTable.buildAtomicIncStatements(aCol);

		 String n1 = new StringBuffer().
		 append(myTable.getTableName()).append(".ATOMIC_I.").
		 append(aCol).append(".UP").toString();

		 String n2 = new StringBuffer().
		 append(myTable.getTableName()).append(".ATOMIC_I.").
		 append(aCol).append(".SEL").toString();


		 Iterator it = columns.values().iterator();

		 MappedStatement u = MappedStatement.getRegisteredMS(n1);
		 MappedStatement e = MappedStatement.getRegisteredMS(n2);


		 // set the value of the increment

		 u.setObject("increment",new Integer(aVal),0);
		 String[] s = myTable.getPrimaryKeys();


		 for(int i=0;i<s.length;i++)
		 {
			 // get the col data
			 cd = (ColumnData) columns.get(s[i]);
			 if(cd == null) {
				 throw new JDataRuntimeException("Cannot find PK column ["+cd+"]");
			 }
			 if(cd.colInfo.getPk() == false) {
				 throw new JDataRuntimeException("Internal Error PK is NOT a PK! ["+cd+"]");
			 }


			 // The key check runs before any statement executes, so a changed key aborts the
			 // increment before the transaction opens. The WHERE clause is bound from the key
			 // values, so a key edited since loading would target a different record.
			 if(!(cd.currentValue.equals(cd.originalValue)))
			 {
				 throw new JDataRuntimeException("UPDATE ABORT:PK changed from ["+cd.originalValue+"] to ["+cd.currentValue+"]");
			 }

			 // Both statements are bound with the same key values so that the select reads back
			 // the same record the update just incremented.
			 u.setObject(cd.colInfo.getName(),convertedValue(cd),cd.colInfo.getType());
			 e.setObject(cd.colInfo.getName(),convertedValue(cd),cd.colInfo.getType());
		 }

		 // We have now set params + select both statements
		 // STARTTRAN
		 int all = -1;
		 try
		 {

			 // The update and the read-back run in one transaction. The value returned is then the
			 // one this increment produced, and the column is set from the database rather than
			 // computed locally. For example, a stored 5 with aVal 3 gives 8.
			 DBConnection.startTransaction();
			 Helper.executeUpdate(u);
			 ResultSet rs = Helper.executeQuery(e);
			 System.out.println("AI+");
			 if(!rs.next())
			 {
				 throw new JDataRuntimeException("No rows returned from select");
			 }
			 else
			 {
				 all = rs.getInt(1);
				 // we have the data so set the value
				 setInt(aCol , all);
			 }
		 }
		 catch (Throwable e1)
		 {
			 // Any failure, including no row being returned, rolls back the increment so the
			 // stored value is left unchanged.
			 DBConnection.rollback();
			 throw new JDataRuntimeException("Error occured during Atomic Increment [ROLLBACK]",e1);
		 }

		 // The statements are finished and the transaction committed only on success. The failure
		 // path rethrows before reaching here.
		 e.finish();
		 u.finish();
		 DBConnection.commit();
		 return all;
	 }

	 /*
	  * checks a number of COLs for current values.  Returns true if any of the
	  * values have changed.
	  **/
	 public final boolean areColsChanged(final String[] cols)
	 {
		 for(int i=0;i<cols.length;i++) {
			 if(isColChanged(cols[i]) == true)
				 return true;
		 }
		 return false;
	 }


	 public final void saveWithDetails(final List aDetails)
	 {
		 // The master and all details share one transaction, so a failure in any save rolls back
		 // all of them.
		 DBConnection.startTransaction();
		 try
		 {
			 /* Save the master */
			 if(!isDeleted() ) save();

			 // save the details
			 if ( aDetails != null )
			 {

				 for(Iterator i =aDetails.iterator();i.hasNext();)
				 {
					 BusinessObject bo = (BusinessObject) i.next();
					 bo.save();
				 }
			 }
			 // if deleted then we have to save again
			 if(isDeleted())
			 {
				 save();
			 }
			 DBConnection.commit();
		 }
		 catch (Throwable t) {
			 // Any Throwable triggers the rollback, and the cause is kept in the rethrown
			 // exception.
			 DBConnection.rollback();
			 throw new JDataRuntimeException("Error saveWithDetails "+getEntityTable().getTableName()+" [ROLLBACK]", t);
		 }

	 }

	 public final boolean isDirty()
	 {
		 return isDirty;
	 }

	 public void addDirtyObserver(DirtyObserver aDo)
	 {
		 // Only one observer is held. Adding another replaces it, and removing clears it whatever
		 // argument is passed.
		 dirtyobs = aDo;
	 }
	 public void removeDirtyObserver(DirtyObserver aDo)
	 {
		 dirtyobs =null;
	 }

	 private final void notifyObeservers(boolean aDirty)
	 {
		 if(dirtyobs != null)
		 {
			 dirtyobs.nowDirty(this, aDirty);
		 }
	 }


	 /**
	  * Get a value for a lookupCol.  If the lookup col spec'd doesn't exist it returns
	  * null.
	  *
	  * @param aCol name of the lookup column as defined in the xml
	  * @returns a reference to an object (if it exists)
	  */
	 public final Object getLookupCol(final String aCol)
	 {
		 // An unknown or never-loaded lookup column returns null.
		 return lookupcols.get(aCol);
	 }

	 /**
	  * set a value for a lookup col.  The value is stored even if the lookup col
	  * is not defined, no error is produced.
	  *
	  * @param aCol name of the lookup column as defined in the xml
	  * @param obj an object to store in the lookup hashmap.
	  */
	 public final void setLookupCol(String aCol, Object obj)
	 {
		 // The value is stored even for names that are not defined lookup columns, with no check.
		 lookupcols.put(aCol, obj);
	 }


	 /*******************************************************************************
	  * Supporting Class to JDataRow.  This class provides access to the underlying data for the
	  * row.  This class has been created to support dirty detection.
	  **/
	 private class ColumnData implements Serializable
	 {
		 private Object currentValue;
		 private Object originalValue;
		 private ColumnInfo colInfo;
		 private void initFields()
		 {
			 currentValue  = null;
			 originalValue = null;
			 colInfo       = null;
		 }

		 private ColumnData (ColumnInfo ci)
		 {
			 initFields();
			 colInfo = ci;
		 }
	 }




	 private final void initFields()
	 {
		 myTable    = null;
		 isDirty         = false;
		 isPersistent    = false;
		 isDeleted       = false;
		 isInvalid       = false;
		 isInCreation    = false;
		 columns         = new HashMap();
		 lookupcols      = new HashMap();
		 debug            = false;
		 dirtyobs         = null;

	 }


	 public JDataRow()
	 {
		 initFields();
	 }

	 /**
	  * The table must be supplied here or the row has no columns. The no-argument constructor
	  * leaves the table unset.
	  */
	 public JDataRow(EntityTable aTable)
	 {
		 initFields();
		 setTable(aTable);

	 }


}
