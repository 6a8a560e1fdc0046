/*
 * Maps the stock_movement table through DBTable and offers two static finders. One lists every
 * movement in a period, and the other lists only those of one product type in that period. Each
 * finder selects only nsuk values, then builds each list element with the key constructor. An
 * SQLException becomes a DCException carrying STOCK_MOVEMENT_LIST_ERROR. The result set and
 * statement are closed in finally on both paths.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class StockMovementDB extends DBTable
{

	protected void setTableName()
	{
		tableName = "stock_movement";	
	}		

	/*
	 * static methods
	 */

	public static List getStockMovementList(String period) throws DCException
	{
		List l;
		String sql;
		Connection myCon;
		PreparedStatement mySt = null;
		java.sql.ResultSet rsmd = null;
		int i;

		l = new Vector();

		try 
		{
			myCon = ConnectDB.getConnection();

			sql = new StringBuffer()
			.append("select nsuk from stock_movement where period = ?")
			.toString();

			mySt = myCon.prepareStatement(sql);
			// period is bound as a string parameter rather than written into the SQL text.
			mySt.setString(1, period);
			
			rsmd = mySt.executeQuery();

			i = 0;
			while (rsmd.next())
			{
				StockMovementDB nMovement;
				HashMap hm;

				hm = new HashMap();
				// The key goes in as a String read from column 1, not as an Integer.
				hm.put("nsuk",rsmd.getString(1));

				// A DCException from loading one row is not caught here, so it ends the method and
				// no partial list is returned.
				nMovement = new StockMovementDB(hm);

				l.add(i, nMovement);

				i++;
			}	

		}	
		catch(SQLException e)
		{
			DCException ec = new DCException(DCSStockError.STOCK_MOVEMENT_LIST_ERROR.errorNumber(), DCSStockError.STOCK_MOVEMENT_LIST_ERROR.errorText());
			ec.setMethodName("getStockMovementList");
			ec.setClassName("StockMovementDB");
			throw ec;
		}
		finally
		{
			// Errors while closing are swallowed, so they cannot replace the result or an earlier
			// exception.
			try { if (rsmd != null) rsmd.close(); } catch (SQLException e) { }
			try { if (mySt != null) mySt.close(); } catch (SQLException e) { }
		}

		myCon = null;
		mySt = null;
		sql = null;
		rsmd = null;

		return l;

	}

	public static List getStockMovementList(int prodType, String period) throws DCException
	{
		List l;
		String sql;
		Connection myCon;
		PreparedStatement mySt = null;
		java.sql.ResultSet rsmd = null;
		int i;

		l = new Vector();

		try 
		{
			myCon = ConnectDB.getConnection();

			// prodType is an int added to the SQL as a quoted literal; for example, 4 gives
			// "product_type = '4' and period = ?".
			sql = new StringBuffer()
			.append("select nsuk from stock_movement where product_type = '")
			.append(prodType)
			.append("' and period = ?")
			.toString();

			mySt = myCon.prepareStatement(sql);
			mySt.setString(1, period);
			
			rsmd = mySt.executeQuery();

			i = 0;
			while (rsmd.next())
			{
				StockMovementDB nMovement;
				HashMap hm;

				hm = new HashMap();
				hm.put("nsuk",rsmd.getString(1));

				nMovement = new StockMovementDB(hm);

				l.add(i, nMovement);

				i++;
			}	

		}	
		catch(SQLException e)
		{
			DCException ec = new DCException(DCSStockError.STOCK_MOVEMENT_LIST_ERROR.errorNumber(), DCSStockError.STOCK_MOVEMENT_LIST_ERROR.errorText());
			ec.setMethodName("getStockMovementList");
			ec.setClassName("StockMovementDB");
			throw ec;
		}
		finally
		{
			try { if (rsmd != null) rsmd.close(); } catch (SQLException e) { }
			try { if (mySt != null) mySt.close(); } catch (SQLException e) { }
		}

		myCon = null;
		mySt = null;
		sql = null;
		rsmd = null;

		return l;

	}

	public StockMovementDB()
	{
		super();
	}

	public StockMovementDB(HashMap key) throws DCException
	{
		super(key);
	}

}
