package ie.galrirel.JData;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * DBHelper for SQLServer. The value of an auto-increment column is read back
 * by appending a select to the insert statement:
 * <p>
 * <code>insert into mytable (cols to insert) values (vals to insert);select @@identity
 * </code>
 */
public class DBSQLServer implements DBHelper
{
	
	public String buildSQLInsertStatement(String tablename,
		StringBuffer inscols, StringBuffer insvals)
	{
		// The select is appended to the insert so one round trip returns the new identity;
		// performInsert depends on this suffix being present.
		return new StringBuffer("insert into ").append(tablename).append(
			" (").append(inscols).append(") values (").append(insvals).append(
			");select @@identity").toString();
	}
	
	/**
	 * Always returns null; the increment value is read back by performInsert.
	 */
	public Integer getValueForIncrementColumn()
	{
		return null;
	}
	
	/**
	 * returns the increment value.
	 * 
	 * "select @@identity" returns a resultset which can be read using
	 * executeQuery. You can also use other ExecuteXXXX methods to run a select
	 * statement. However, these return a row count not a ResultSet. In this
	 * case, @@identity is treated as a row count and the value returned is the
	 * row count (1 row inserted) not the increment value.
	 * 
	 * @param ps
	 */
	public int performInsert(PreparedStatement ps)
	{
		try {
			// Executed as a query, not an update, so the trailing select's value comes back as a
			// result set row rather than a row count.
			ResultSet rs = Helper.executeQuery(ps);
			if (rs.next())
				return rs.getInt(1);
			else
				throw new JDataRuntimeException(
					"SQLServer - AutoIncrement failed to return a value");
		} catch (SQLException e) {
			// The SQLException is not passed on; only the statement text reaches the message.
			throw new JDataRuntimeException(new StringBuffer("SQLINSERT[").append(ps.toString()).append(']').toString());
		}
	}
	
	/**
	 * @return false - autoincrement columns must be "inserts" using default
	 *         values
	 */
	public boolean needsIncColInserted()
	{
		// Auto-increment columns are left out of the generated INSERT column list, so the server
		// assigns the value.
		return false;
	}
	
	public String createTemporaySyntax()
	{
		return "create temporary table";
	}
	
}
