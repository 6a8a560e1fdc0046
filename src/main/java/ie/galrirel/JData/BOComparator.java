/*
 * Orders business objects by the value of one named column, so lists of rows can be sorted by that
 * column. The constructor checks that the given class implements BusinessObject and fixes the
 * class and column. compare then reads that column from each object's row and defers to the
 * value's own compareTo. The two static Class fields are loaded on first use and shared by every
 * instance.
 */
package ie.galrirel.JData;

import java.util.Comparator;

public class BOComparator implements Comparator
{
	private Class cls = null;
	private String col = null;
	
	static Class businessObjectClass;
	static Class comparableClass;

	/**
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object o1, Object o2)
	{
		if (o1 == null || o2 == null)
		{
			throw new ClassCastException("Objects may not be nulls");
		}

		// Class equality is exact, so an instance of a subclass of cls is rejected here.
		if (o1.getClass() != cls || o2.getClass() != cls)
		{
			throw new ClassCastException("Objects not of required class (" + cls + ')');
		}

		BusinessObject bo1 = (BusinessObject) o1;
		BusinessObject bo2 = (BusinessObject) o2;

		Object v1 = bo1.getRow().getColumnValue(col);
		Object v2 = bo2.getRow().getColumnValue(col);
		
		if (v1 == null && v2 == null)
		{
			return 0;
		}
		
		// A null value sorts before any non-null value, and two nulls count as equal.
		if (v1 == null && v2 != null)
		{
			return -1;
		}
		
		if (v1 != null && v2 == null)
		{
			return 1;
		}			
		
		if (comparableClass == null)
		{
			comparableClass = classForName("[Ljava.lang.Comparable;",false);
		}

		// Only v1 is checked; v2 is passed to v1's compareTo as it is, so values of mixed types
		// rely on that method.
		if (comparableClass.isAssignableFrom(v1.getClass()))
		{
			return ((Comparable) v1).compareTo(v2);
		}

		throw new JDataRuntimeException("Type '" + v1 + "' found as value for [" + col + "] does not support compareTo() method");
	}

	/**
	 * Loads the named class; with array false it expects an array type name and returns the
	 * element type, so "[Lx;" yields x.
	 */
	static Class classForName(String className, boolean array)
	{
		try
		{
			Class found = Class.forName(className);
			if (array == false)
			{
				found = found.getComponentType();
			}
			return found;
		}
		catch (ClassNotFoundException cnf)
		{
			throw new NoClassDefFoundError(cnf.getMessage());
		}
	}

	public BOComparator(Class cls, String col)
	{
		if (businessObjectClass == null)
		{
			businessObjectClass = classForName("[Lie.galrirel.JData.BusinessObject;",false);
		}
		if (businessObjectClass.isAssignableFrom(cls))
		{
			this.cls = cls;
			this.col = col;
		}
		else
		{
			throw new JDataRuntimeException("Class provided does not implement BusinessObject");
		}
	}
}
