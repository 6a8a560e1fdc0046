package ie.galrirel.common;

import java.util.HashMap;

public class JavaColumns extends DBTable
{
	/**
	 * Sets the table name.
	 */
	protected void setTableName()
	{
		// Called by the DBTable base class to bind this subclass to the java_columns table.
		tableName = "java_columns";
	}

	/**
	 * Blank constructor
	 */
	public JavaColumns()
	{
		super();
	}
	
	/**
	 * Standard constructor
	 * @param hashmap
	 * @throws DCException
	 */
	public JavaColumns(HashMap hashmap) throws DCException
	{
		super(hashmap);
	}
}
