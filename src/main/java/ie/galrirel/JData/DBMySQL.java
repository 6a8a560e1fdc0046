/*
 * Supplies the MySQL-specific parts of an insert: the insert statement text, no value for the
 * auto-increment column, and reading the new key back through the standard JDBC generated-keys
 * result set.
 */
package ie.galrirel.JData;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBMySQL implements DBHelper
{
	public String buildSQLInsertStatement(String t, StringBuffer cols, StringBuffer values)
	{
		StringBuffer sb = new StringBuffer();

		sb.append("insert into ").append(t);
		sb.append(" (").append(cols).append(") values (");
		sb.append(values).append(')');

		return sb.toString();
	}

	public Integer getValueForIncrementColumn()
	{
		// Returns null rather than 0 because, as the DBHelper interface states, MySQL does not
		// accept 0 in an auto-increment column.
		return null;
	}

	public int performInsert(PreparedStatement st)
	{
		try
		{
			st.executeUpdate();
			// Only the first column of the first generated-key row is read. An insert that yields
			// no key row throws a JDataRuntimeException, which the SQLException handler below does
			// not catch.
			ResultSet rs = st.getGeneratedKeys();
			if (rs.next())
				return rs.getInt(1);
			throw new JDataRuntimeException("MYSQL : No generated keys.");
		}
		catch (SQLException sqle)
		{
			throw new JDataRuntimeException("SQLINSERT[" + st.toString() + ']', sqle);
		}
	}
	
	public boolean needsIncColInserted()
	{
		return false;
	}

	public String createTemporaySyntax()
	{
		return "create temporary table";
	}
}
