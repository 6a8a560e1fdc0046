package ie.galrirel.accounts.stock;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class MovementTypeDB extends DBTable
{
	
	/**
	 * Sets the tableName
	 */
	protected void setTableName()
	{
		tableName = "movement_typ";
	}

	/**
	 * Gets the reference No, and increments the reference by 1 in the database.
	 * 
	 * @return int
	 * @throws DCException
	 */
	public int getNextReference() throws DCException
	{
		// Reads the stored counter; the value handed out is the one held before this call, and the
		// row keeps the next one.
		int ref = this.getInt("reference");
		ref++;
		this.setInteger("reference", ref);
		try			
		{
			this.update();
			// Returns the pre-increment value, e.g. a stored 17 is written back as 18 and 17 is
			// returned.
			return (--ref);
		} 
		catch (DCException e)			
		{
			// A failed update leaves the row unchanged, so the same reference can be handed out
			// again.
			throw e;
		}
	}


	
	
	/**
	 * Returns the description of the movement type with the given nsuk,
	 * as located in the DB.
	 * 
	 * @param nsuk
	 * @return String
	 * @throws DCException
	 */
	public static String getDescription(int nsuk) throws DCException
	{
		Statement stmt = null;
		try
		{
			stmt = ConnectDB.getConnection().createStatement();
			String qry = "SELECT desc FROM movement_typ " +
						"WHERE nsuk = " + nsuk;

			stmt.executeQuery(qry);
			System.out.println(qry);
			ResultSet rslt = stmt.getResultSet();
			
			// The result of next() is not checked, so an nsuk with no row makes getString fail and
			// surfaces as MOVEMENT_TYPE_LOAD_ERROR.
			rslt.next();
			
			String result = rslt.getString(1);
			
			rslt.close();
			rslt = null;
			stmt.close();
			stmt = null;
			
			return result;
			
		}
		catch (SQLException e)
		{
			DCException ex = new DCException (DCSStockError.MOVEMENT_TYPE_LOAD_ERROR.errorNumber(),
					  			   DCSStockError.MOVEMENT_TYPE_LOAD_ERROR.errorText());
			ex.setMethodName("getDescription");
			ex.setClassName("MovementTypeDB");
			ex.setOriginalDescription(e.getMessage());
			throw ex;
		}
		finally
		{
			if (stmt != null)
			{
				try { stmt.close(); } catch (SQLException e) { }
			}
		}		
	}


	
	/**
	 * Method that gets a list of all available Mov Types from the DB.
	 * @return List
	 * @throws DCException
	 */
	public static List getAllMovTypesList() throws DCException
	{
		List<MovementTypeDB> result = new Vector<MovementTypeDB>();
		Statement stmt = null;
		
		try
		{
			stmt = ConnectDB.getConnection().createStatement();
			String qry = "SELECT * FROM movement_typ";
					
			stmt.executeQuery(qry);

			ResultSet rslt = stmt.getResultSet();
			int count = 0;
			MovementTypeDB mm;
		
			while (rslt.next())
			{
				mm = new MovementTypeDB();
				// Columns are read by position, so this relies on the table's column order being
				// nsuk, desc, effect, reference.
				mm.setColumn("nsuk", new Integer(rslt.getString(1)));
				mm.setColumn("desc", rslt.getString(2));
				mm.setColumn("effect", rslt.getString(3));
				mm.setColumn("reference", rslt.getString(4));

				// The count always equals the list size, so this appends in result-set order.
				result.add(count++, mm);
				mm = null;
			}			

			rslt.close();
			rslt = null;
			stmt.close();
			stmt = null;
		}	
	   	catch (SQLException e)
	   	{
		   DCException ex = new DCException (DCSStockError.MOVEMENT_TYPE_LOAD_ERROR.errorNumber(),
										 DCSStockError.MOVEMENT_TYPE_LOAD_ERROR.errorText());
		   ex.setMethodName("getAllMovTypesList");
		   ex.setClassName("MovementTypeDB");
		   throw ex;
	   	}
		finally
		{
			if (stmt != null)
			{
				try { stmt.close(); } catch (SQLException e) { }
			}
	   	}
		return result;
	}


	
	/**
	 * Returns the next reference for the movement type.
	 * <br>Note: there is no checking to find the type of transaction,
	 * i.e. whether it is a stock add or stock remove type.
	 * @param nsuk nsuk of the movement type
	 * @return int The next reference for that movement type.
	 */ 
	public static final int getNextReference(int nsuk) 
	{
		// Loads the row by primary key and advances its counter in one step; any failure, checked
		// or not, comes back as a RuntimeException.
		HashMap pKeys = new HashMap();
		int nextRef = 0;
		pKeys.put("nsuk", new Integer(nsuk));
		DBTable dbt = null;
		try 
		{
			// The constructor loads the row for the given key; an nsuk with no row fails here,
			// before any counter is read.
			dbt = new MovementTypeDB(pKeys);
			nextRef = ((MovementTypeDB)dbt).getNextReference();
		}
		catch(Throwable e) 
		{
			throw new RuntimeException("Error getting next Movement Type Number",e);
		}
		return nextRef;
	}

	
	/**
	 * Empty constructor.
	 *
	 */
	public MovementTypeDB()
	{
		super();
	}

	
	/**
	 * Constructor taking the primary key values hashmap
	 * as a parameter.
	 * 
	 * @param pKeys
	 * @throws DCException
	 */
	public MovementTypeDB(HashMap pKeys) throws DCException
	{
		super(pKeys);
	}
}
