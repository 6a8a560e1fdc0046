/*
 * Table wrapper for printers; its static getComboModel builds a printer picker straight from the
 * prynter table.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Vector;

public class Prynter extends DBTable
{

	protected void setTableName()
	{
		this.tableName =	"prynter";
	}

	// Entries read "cod - model"; the map links each list index to the printer code
	public static DCSComboBoxModel getComboModel()
	{
		HashMap map=new HashMap();		
		Vector vectr = new Vector();
		Statement stmt;
		ResultSet rslt;
		int i=0;

		String selectCommand = new String("select cod, model from prynter order by cod, model");

		try
		{
			stmt = ConnectDB.getConnection().createStatement();
			stmt.executeQuery(selectCommand);
			rslt = stmt.getResultSet();
			
			while (rslt.next())
			{
				vectr.add(i, new StringBuffer().append(rslt.getString(1).trim()).append(" - ").append(rslt.getString(2).trim()).toString());
				// Key i mirrors the entry's position in the vector, so a chosen index maps back to
				// the printer code; for example, the third row read with code 7 gives key 2 and
				// value 7.
				map.put(new Integer(i), new Integer(rslt.getInt(1)));
				i++;
			}	
			stmt.close();
		}
		catch (SQLException e)
		{
			// On a query error the model holds only the rows read before the error, possibly none.
			System.out.println(e.getMessage());
		}
		
		return new DCSComboBoxModel(vectr, map);		
	}

	public Prynter()
	{
		super();
	}

	public Prynter ( HashMap hshmp ) throws DCException
	{
		super(hshmp);
	}
}
