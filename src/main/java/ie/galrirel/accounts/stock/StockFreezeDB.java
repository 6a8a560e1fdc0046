/*
 * Binds the generic DBTable row handling to the stock_freeze table by name, with a blank
 * constructor and a key-loading constructor.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.util.HashMap;

public class StockFreezeDB extends DBTable
{

	protected void setTableName()
	{
		tableName = "stock_freeze";	
	}	
	
	
	public StockFreezeDB()
	{
		super();	
	}
	
	public StockFreezeDB(HashMap key) throws DCException
	{
		super(key);	
	}
}
