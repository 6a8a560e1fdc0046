/*
 * Binds the generic DBTable row handling to the stk_header table by name, with a blank constructor
 * and a key-loading constructor.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.util.HashMap;

public class StockHeaderDB extends DBTable
{

	protected void setTableName()
	{
		tableName = "stk_header";	
	}	
	
	
	public StockHeaderDB()
	{
		super();	
	}
	
	public StockHeaderDB(HashMap key) throws DCException
	{
		super(key);	
	}
	
}
