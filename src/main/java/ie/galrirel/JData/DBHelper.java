package ie.galrirel.JData;

import java.sql.PreparedStatement;

/**
 * Interface for functionality that is DB specific. This designed to keep the
 * use of 'ifdef' to a minimum.
 * 
 * 
 */
public interface DBHelper
{
	/**
	 * if a query is to be run to retrieve the last auto-inserted column value,
	 * then return true. This is because some databases (e.g. informix) will
	 * allow you to have a value inserted into an auto-inc column (Which is
	 * generally a very naughty thing to do - so some people don't do it) If
	 * this is returned as true, then the mapped statement will run a
	 * select/getSerial to find out the next returned value to see which value
	 * was inserted
	 */
	public boolean needsIncColInserted();

	/**
	 * creates the INSERT statement syntax for this database.
	 * 
	 * @param t
	 * @param cols
	 * @param values
	 */
	public String buildSQLInsertStatement(String t, StringBuffer cols, StringBuffer values);

	/**
	 * Need to handle issue that MYSQL doesn't allow 0 to be inserted into a
	 * auto-inc column - others don't mind a bit
	 */
	public Integer getValueForIncrementColumn();

	/**
	 * Informix allows you to retrieve the inserted value using a getSerial() on
	 * the prepared statement, MYSQL needs a getGeneratedKeys
	 */
	public int performInsert(PreparedStatement ps);
	
	/**
	 * Creates the 'create temp table ' syntax
	 */
	public String createTemporaySyntax();

}

// DBHelper Interface
