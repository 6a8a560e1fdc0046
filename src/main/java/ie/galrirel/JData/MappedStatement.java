package ie.galrirel.JData;

import ie.galrirel.common.Period;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.logging.Logger;

/**
 * A PreparedStatement that can have named
 * rather than numbered parameters.
 * 
 * Implementation is via two HashMaps; one relates names to
 * indexes in a PreparedStatement, the other relates names to values
 * 
 * getPS() will return the current PreparedStatement.
 *
 */

public class MappedStatement
{
    /** A private list of all known statements. */

    private static HashMap mlist = new HashMap();

    /**
     * Our JData specific logger
     */

    private static Logger logger = Logger.getLogger("JData");

    /**
     * Null until the statement is prepared
     */

    private PreparedStatement stmt;

    /**
     * null if no parameters (col name, param index, or int[] of indexes when the name repeats)
     */

    private HashMap params;

    /** Full String version of sql */
    private String sql;

    /**
     * Name of this statement */

    private String name;

    /**
     * key is param name
     * value is param value
     */

    private HashMap values;

    /**
     * Get the prepared statement, preparing it if necessary
     */

    public PreparedStatement getPS()
    {
	try
	{
	    // Preparation is lazy and happens once, until finish() clears the statement.
	    if(stmt==null)
	    {
		stmt = DBConnection.getConnection().prepareStatement(sql);
	    }
	}
	catch(SQLException se)
	{
	    throw new JDataRuntimeException("SQLException Preparing:\n[" + sql + ']', se);
	}

	return stmt;
    }

    /**
     * toString returns progress. Whether we have prepared the
     * statement in the DB or not
     */

    public final String toString()
    {
        String st;
        // The padding keeps both labels the same width in listings.
        st = stmt==null ? "[UNPREPARED]" : "[PREPARED]  ";

        return (st + ':' + name + '[' + sql + ']');
    }

    public final void clearParameters()
    {
	try
	{
	    getPS().clearParameters();
	}
	catch(SQLException se)
	{
	    throw new JDataRuntimeException("Error clearing MappedStatement", se);
	}
    }

    public final HashMap getParams()
    {
        return params;
    }

    public final void setString(final String name, final String value)
    {
        setObject(name, value, Types.CHAR);
    }

    public final void setInt(final String name, final int value)
    {
        setObject(name, new Integer(value), Types.INTEGER);
    }

    public final void setShort(final String name, final short value)
    {
        setObject(name, new Short(value), Types.SMALLINT);
    }

    /**
     * Set a date parameter as an SQL DATE
     */

    public final void setDate(final String name, final Date value)
    {
        setObject(name, value, Types.DATE);
    }

    /**
     * Is finished with
     */

    public final void finish()
    {
        // Calling this on an unprepared statement does nothing; after closing, getPS will prepare
        // it again.
        if(stmt == null) return;

        try
        {
            stmt.close();
            stmt = null;
        }
        catch(SQLException se)
        {
            throw new JDataRuntimeException("SQLException", se);
        }
    }

    /**
     * Set the value of a named parameter. Nulls are set as SQL NULL of the given type;
     * dates and calendars are converted to java.sql types.
     */

    public final void setObject(final String name, Object value, final int type)
    {
	// Getting the statement prepares it here, so setting a parameter can fail with an SQL error.
	final PreparedStatement ps = getPS();
        int num;
        if(ps == null) throw new JDataRuntimeException("Internal PreparedStatement is null");

        if(params == null) throw new JDataRuntimeException("Attempt to set Parameter '" + name + "' : Statement has no parameters");

        /* Get the parameter number eg 1, 2 which corresponds to this parameter NAME */

        final Object Inum = params.get(name);
	// Names are matched exactly, case included, against those parsed at registration.
	if(Inum == null) throw new JDataRuntimeException('[' + this.name + "] Attempt to set Parameter '" + name + "' : Statement has no such parameter");
        final int[] nums = indexesOf(Inum);

        /* Set this object into our internal Mapping Table keyed by PARAMETER NAME. This is
           only used for debugging purposes */

	values.put(name, value);

        for(int k = 0; k < nums.length; k++)
        {
        num = nums[k];
        try
	{
            // Indexes come from registration, starting at 1, so this always holds for registered
            // maps.
            if(num>0)
            {
		if(value == null)
		{
		    ps.setNull(num, type);
		}
		else
		{
		    // A java.util.Date is converted to java.sql.Date unless TIMESTAMP was asked for, and
		    // the time of day is then kept only as the driver handles it.
		    if(value instanceof java.util.Date)
		    {
			if(type == Types.TIMESTAMP)
			{
			    value = new Timestamp(((java.util.Date)value).getTime());
			}
			else
			{
			    value = new java.sql.Date(((java.util.Date)value).getTime());
			}
		    }

		    if(value instanceof java.util.GregorianCalendar )
		    {
			if(type == Types.TIMESTAMP)
			{
			    value = new
				Timestamp(((java.util.GregorianCalendar)value).getTimeInMillis());
			}
			else
			{
			    value = new java.sql.Date(((java.util.GregorianCalendar)value).getTimeInMillis());
			}
		    }

		    // Period values are bound by their string form.
		    if(value instanceof Period)
		    {
			value = value.toString();
		    }
		    
		    try
		    {
			// The type argument is used only for nulls; non-null values are bound by their Java
			// type.
			ps.setObject(num, value);
		    }
		    catch(SQLException se)
		    {
			String vtext = "<NULL>";
			if(value != null) vtext = '[' + value.toString() + "]-" + value.getClass().toString();
			throw new JDataRuntimeException("SQLError setting " + num + " to " + vtext, se);
		    }
		}
            }
        }
	catch(SQLException se)
	{
            throw new JDataRuntimeException("SQLError", se);
	}
        }
    }

    /**
     * The placeholder indexes held for one parameter name
     */

    private static int[] indexesOf(final Object o)
    {
        return o instanceof int[] ? (int[])o : new int[] { ((Integer)o).intValue() };
    }

    /**
     * find the end of a PARAMETER name in an SQL statement.
     * The param name can be ended by any character which is
     * not a letter, digit or under score
     */

    private final static int findEndOfParam(final String val)
    {
        final int amt = val.length();
        char ch;
        int at = 0;

        // Returns the length of the leading name run; "id, x" gives 2 and ")" gives 0.
        for(at=0; at<amt; at++)
        {
            ch = val.charAt(at);
            if(!(Character.isLetterOrDigit(ch) || (ch == '_')))
            {
                /* We cannot consume this character */

                break;
            }
        }

        return at;
    }

    /**
     * Register a MappedStatement from SQL with named parameters (:likethis)
     */

    public final static void registerMS(final String name, final String sql)
    {
        HashMap params = new HashMap();
        // Every colon starts a parameter, including colons inside string literals or time values.
        final StringTokenizer st = new StringTokenizer(sql, ":");
        final StringBuffer sb = new StringBuffer();

        int count = 1;
        String t;

        /* Handle the special case of the first token which
           does not start with a colon */

        sb.append(st.nextToken());

        while(st.hasMoreTokens())
        {
            t = st.nextToken();

            /* For each token, the leading run of letters, digits and
               underscores is the param name */

            int len = findEndOfParam(t);
            // A repeated name keeps all its indexes in an int[], so every placeholder for it is
            // set by name.
            final String pname = t.substring(0, len);
            final Object prev = params.get(pname);
            if(prev == null)
            {
                params.put(pname, new Integer(count++));
            }
            else
            {
                final int[] old = indexesOf(prev);
                final int[] all = new int[old.length + 1];
                System.arraycopy(old, 0, all, 0, old.length);
                all[old.length] = count++;
                params.put(pname, all);
            }
            sb.append('?');
            // Adjacent colons are merged by the tokenizer, so "::" counts as one parameter marker.
            if(len < t.length()) sb.append(t.substring(len));
        }

        // A null map makes setObject reject every parameter by name.
        if(params.size()==0) params = null;

        registerMS(name, sb.toString(), params);
    }

    /**
     * Register a MappedStatement to act as a template <B>in the normal JDBC SQL</B> form
     */

    public final static void registerMS(final String name, final String psql, final HashMap params)
    {
        // A replaced statement is not finished here, so any prepared statement it holds stays
        // open.
        if(mlist.containsKey(name)) logger.warning("MappedStatement registed as [" + name + "] is being replaced.");
        mlist.put(name, new MappedStatement(name, psql, params));
    }

    /**
     * Get the MS with this name
     */

    public final static MappedStatement getRegisteredMS(final String name)
    {
        final MappedStatement ms = (MappedStatement)mlist.get(name);
        // Lookup by an unknown name is an unchecked error rather than a null return.
        if(ms == null) throw new JDataRuntimeException("Requested MappedStatement [" + name + "] does not exist");

        return ms;
    }

    /**
     * Prints the status of every registered statement
     */

    public final static void debugCheckClosure()
    {
        System.out.println("MappedStatement Status\n---------------------------");
        final Iterator it = mlist.values().iterator();
        while(it.hasNext()) System.out.println(((MappedStatement)it.next()).toString());
    }

    /**
     * Returns true if there exists a registered mapped statement with
     * this name
     */

    public final static boolean isRegisteredMS(final String name)
    {
        return mlist.containsKey(name);
    }

    public final String showParams()
    {
	final StringBuffer ret = new StringBuffer();
	String s2;

        final Iterator keyit = values.keySet().iterator();
        Object o;
        String key, value;

        while(keyit.hasNext())
        {
	    key = (String)keyit.next();
            o = values.get(key);

            s2 = "";
            value = o==null ? "<NULL>" : '['+o.toString()+']';

            ret.append('(' + key + '=' + value + ')');
        }

        return ret.toString();
    }

    /**
     * Closes all prepared statements
     */

    public static void closeAll()
    {
        // Statements stay registered after closing and prepare again on next use.
        Iterator it = mlist.values().iterator();
        while(it.hasNext())
        {
            ((MappedStatement)it.next()).finish();
        }
    }

    private final void this_()
    {
	stmt = null;
	params = null;
	sql = null;
	name = null;
	// The values map always exists, so showParams works before any parameter is set.
	values = new HashMap();
    }

    /**
     * Build a MappedStatement from JDBC SQL and its map of parameter names to indexes
     */

    private MappedStatement(final String name, final String psql, final HashMap params)
    {
	this_();

        this.sql = psql;
        this.params = params;
        this.name = name;
    }
}
