/*
 * Supplies the Informix-specific parts of an insert to the rest of JData. These are the insert
 * statement text, the value placed in a serial column, and how the new serial is read back after
 * execution.
 */
package ie.galrirel.JData;

import com.informix.jdbc.IfmxStatement;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DBInformix implements DBHelper
{
	public String buildSQLInsertStatement(String t, StringBuffer cols, StringBuffer values)
	{
		StringBuffer sb = new StringBuffer();

		sb.append("insert into ").append(t);
		sb.append(" (").append(cols).append(") values (");
		sb.append(values).append(')');

		return sb.toString();
	}

	/**
	 * Format the serial for insertion The Informix driver allows you to insert the serial value
	 */
	public java.lang.Integer getValueForIncrementColumn()
	{
		// Zero is passed for the serial column; Informix then assigns the next serial value
		// itself.
		return new java.lang.Integer(0);
	}

	public int performInsert(PreparedStatement st)
	{
		try
		{
			st.executeUpdate();
			// The cast needs a statement created by the Informix JDBC driver; a statement of any
			// other class throws ClassCastException.
			return ((IfmxStatement) st).getSerial();
		}
		catch (SQLException sqle)
		{
			throw new JDataRuntimeException("SQLINSERT[" + st.toString() + ']', sqle);
		}
	}

	public boolean needsIncColInserted()
	{
		return true;
	}
	
	public String createTemporaySyntax()
	{
		return "create temp table";
	}
}
