/*
 * Holds the description of one table column. Its name, java.sql type code and nullability are
 * fixed at construction. The primary-key, auto-increment, lock-column and size values can be
 * changed afterwards. getJavaType maps the stored type code to a Java class through Helper on
 * every call.
 */
package ie.galrirel.JData;

import java.io.Serializable;

public class ColumnInfo implements Serializable
{
	private final String name;
	private final int type;
	private final boolean nullable;

	private boolean autoinc;
	private boolean pk;
	private boolean lockcol;	
	private int size;
	
	// ////////////////////////////////////////////////////////////////////
	/**
	 * Standard accessors
	 */
	public final String getName()
	{
		return name;
	}

	public final boolean getNullable()
	{
		return nullable;
	}

	public final boolean getPk()
	{
		return pk;
	}

	public final void setPk(boolean pk)
	{
		this.pk = pk;
	}

	public final boolean getAutoInc()
	{
		return autoinc;
	}

	public final void setAutoInc(boolean b)
	{
		autoinc = b;
	}

	public final int getType()
	{
		return type;
	}

	/**
	 * Uses the Helper class to convert the java.sql type into a java type class
	 */
	public final Class getJavaType()
	{
		return Helper.convertSql2JavaType(type);
	}

	public final void setLockCol(boolean b)
	{
		lockcol = b;
	}

	public final boolean isLockCol()
	{
		return lockcol;
	}

	public final int getSize()
	{
		return size;
	}

	public final void setSize(int i)
	{
		size = i;
	}
	

	
	// /////////////////////////////////////////////////
	private final void initialize()
	{
		// Sets defaults before the constructor assigns its arguments; size stays 0 until setSize
		// is called and lockcol stays false until setLockCol.
		lockcol = false;
		size = 0;
	}

	/**
	 * Arguments map in order to name, nullable, java.sql type code, auto-increment flag and
	 * primary-key flag.
	 */
	public ColumnInfo(String s, boolean b, int i, boolean pkAutoInc, boolean pk)
	{
		initialize();
		name = s;
		nullable = b;
		type = i;
		autoinc = pkAutoInc;
		this.pk = pk;
	}
}
