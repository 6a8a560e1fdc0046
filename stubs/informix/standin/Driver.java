/*
 * Stand-in for the Informix server and its JDBC driver (com.informix.jdbc.IfxDriver), over MariaDB.
 * jdbc:informix-mariadb://host:port/db opens a MySQL Connector/J connection and hands it out behind
 * proxies that answer as the Informix driver did for what this program uses: the product name, the
 * IfmxConnection/IfmxStatement/IfmxPreparedStatement casts (getSerial, queries with hold), column
 * metadata (DATA_TYPE a Short, "serial" columns, DATETIME qualifiers in COLUMN_SIZE), SMALLINT as
 * Short, dates read as text under DBDATE=DMY4/, "No current row" as error -79739, and the Informix
 * SQL and date values of Dialect.
 */
package informix.standin;

import com.informix.jdbc.IfmxConnection;
import com.informix.jdbc.IfmxPreparedStatement;
import com.informix.jdbc.IfmxStatement;
import com.mysql.cj.jdbc.StatementImpl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

public class Driver implements java.sql.Driver, InvocationHandler
{
	private static final String PREFIX = "jdbc:informix-mariadb:";

	static
	{
		try
		{
			DriverManager.registerDriver(new Driver());
		}
		catch (SQLException e)
		{
			throw new ExceptionInInitializerError(e);
		}
	}

	private final Object t; // the Connector/J object behind the proxy
	private final boolean meta; // a getColumns result
	private final int[] pos; // parameter positions moved by an OUTER rewrite, or null

	public Driver()
	{
		this(null, false, null);
	}

	private Driver(Object t, boolean meta, int[] pos)
	{
		this.t = t;
		this.meta = meta;
		this.pos = pos;
	}

	public Connection connect(String url, Properties p) throws SQLException
	{
		if (!acceptsURL(url))
			return null;
		Connection c = DriverManager.getConnection("jdbc:mysql:" + url.substring(PREFIX.length())
			+ "?nullDatabaseMeansCurrent=true&useSSL=false&allowPublicKeyRetrieval=true", p.getProperty("user"), p.getProperty("password"));
		// Informix's || concatenates; not strict, as Informix in a non-ANSI database cuts an over-long character value to the column's width
		c.createStatement().execute("SET sql_mode = CONCAT(REPLACE(@@sql_mode, 'STRICT_TRANS_TABLES', ''), ',PIPES_AS_CONCAT')");
		return (Connection) wrap(c, false, null);
	}

	public boolean acceptsURL(String url)
	{
		return url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties p)
	{
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion()
	{
		return 1;
	}

	public int getMinorVersion()
	{
		return 0;
	}

	public boolean jdbcCompliant()
	{
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}

	private static Object wrap(Object o, boolean meta, int[] pos)
	{
		Class<?> i = o instanceof PreparedStatement ? IfmxPreparedStatement.class : o instanceof Statement ? IfmxStatement.class
			: o instanceof Connection ? IfmxConnection.class : o instanceof DatabaseMetaData ? DatabaseMetaData.class
			: o instanceof ResultSet ? ResultSet.class : null;
		return i == null ? o : Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class<?>[] { i, i == IfmxPreparedStatement.class ? IfmxStatement.class : java.sql.Wrapper.class }, new Driver(o, meta, pos));
	}

	public Object invoke(Object proxy, Method m, Object[] a) throws Throwable
	{
		String n = m.getName();
		int k = a == null ? 0 : a.length;
		try
		{
			if (t instanceof ResultSet && k == 1 && n.startsWith("get") && (a[0] instanceof Integer || a[0] instanceof String))
				return column((ResultSet) t, m, a);
			if ((n.equals("commit") || n.equals("rollback")) && k == 0 && ((Connection) t).getAutoCommit())
				return null; // no transaction open, as after an inner commit on the shared connection
			if (n.equals("getDatabaseProductName"))
				return "Informix Dynamic Server";
			if (n.equals("getSerial"))
				return (int) ((StatementImpl) t).getLastInsertID();
			if (n.equals("executeQuery") && k > 0 && a[k - 1] instanceof Boolean) // with hold
				return wrap(k == 1 ? ((PreparedStatement) t).executeQuery() : ((Statement) t).executeQuery(Dialect.sql((String) a[0], null)), false, null);
			List<Integer> order = new ArrayList<>();
			if (k > 0 && a[0] instanceof String && (n.startsWith("execute") || n.startsWith("prepare") || n.equals("addBatch")))
				a[0] = Dialect.sql((String) a[0], order);
			if (pos != null && k > 1 && n.startsWith("set") && a[0] instanceof Integer)
				a[0] = pos[(Integer) a[0]];
			// A string bound in d/m/yyyy or yyyy-mm form goes in as a date whatever the column, so
			// a character column gets MariaDB's date text; Informix stores the string as given.
			if (k > 1 && a[1] instanceof String && (n.equals("setString") || n.equals("setObject")) && Dialect.value((String) a[1]) != a[1])
			{
				((PreparedStatement) t).setObject((Integer) a[0], Dialect.value((String) a[1]));
				return null;
			}
			int[] moved = null;
			for (int i = 0; i < order.size(); i++)
				if (order.get(i) != i + 1)
				{
					moved = new int[order.size() + 1];
					for (int j = 0; j < order.size(); j++)
						moved[order.get(j)] = j + 1;
					break;
				}
			return wrap(m.invoke(t, a), n.equals("getColumns"), moved);
		}
		catch (InvocationTargetException e)
		{
			throw e.getCause();
		}
	}

	/** A column read as the Informix driver gives it. */
	private Object column(ResultSet rs, Method m, Object[] a) throws Exception
	{
		String n = m.getName();
		Class<?> r = m.getReturnType();
		Object c = a[0];
		int i = c instanceof Integer ? (Integer) c : rs.findColumn((String) c);
		if (rs.getRow() == 0)
			throw new SQLException("No current row.", "IX000", -79739);
		if (meta && i >= 5 && i <= 7)
		{
			String type = rs.getString(6);
			boolean period = type.equals("DATE") && rs.getString(4).endsWith("period"); // DATETIME YEAR TO MONTH
			if (i == 6)
				return period ? "datetime year to month" : "YES".equals(rs.getString(23)) ? "serial" : type;
			int v = i == 5 ? (period ? Types.TIMESTAMP : rs.getInt(5)) : period ? 1538 : type.equals("TIMESTAMP") ? 3594 : rs.getInt(7);
			if (r == String.class)
				return String.valueOf(v);
			if (r == short.class || (r == Object.class && i == 5))
				return (short) v;
			return r == long.class ? (Object) (long) v : (Object) v;
		}
		ResultSetMetaData d = rs.getMetaData();
		Object v = rs.getObject(i);
		if (v != null && n.equals("getObject") && d.getColumnType(i) == Types.SMALLINT)
			return ((Number) v).shortValue();
		if (v != null && n.equals("getString") && d.getColumnType(i) == Types.DATE)
			return d.getColumnName(i).contains("period") ? v.toString().substring(0, 7) : new SimpleDateFormat("dd/MM/yyyy").format(v);
		return m.invoke(rs, a);
	}
}
