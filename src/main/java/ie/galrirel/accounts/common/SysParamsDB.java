/*
 * Table wrapper for sysparams. GetNextNoteNumber reads next_note, adds one, writes it back and
 * returns the new value, or -1 if the load or the update fails.
 */
package ie.galrirel.accounts.common;

import java.util.HashMap;

public class SysParamsDB extends ie.galrirel.common.DBTable
{
	protected void setTableName()
	{
		tableName =	"sysparams";
	}

	public static int GetNextNoteNumber()
	{
		HashMap k = new HashMap();
		SysParamsDB r = new SysParamsDB();
		try
		{
			r = new SysParamsDB(k);
		}
		catch (ie.galrirel.common.DCException e)
		{
			System.out.println(e.getDescription());
			return -1;
		}
		// Parsed through toString, so any column type whose text is an integer works; if next_note
		// is 41, the method stores and returns 42.
		int i =  new Integer(r.getColumn("next_note").toString()).intValue();
		i += 1;
		r.setColumn("next_note",new Integer(i));
		try
		{
			r.update();
			return i;
		}
		catch (ie.galrirel.common.DCException e)
		{
			System.out.println(e.getDescription());
			return -1;
		}

	}
	public SysParamsDB ()
	{
		super();
	}

	public SysParamsDB ( java.util.HashMap hshmp ) throws ie.galrirel.common.DCException
	{
		super(hshmp);
	}
}
