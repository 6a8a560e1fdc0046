package ie.galrirel.JData;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * The Databases supported by JData. This class acts as the single static 'Connection Factory' - it
 * is responsible for providing everyone with their Java.sql Connection
 * 
 * JData has a simple transaction mechanism, This is a classes method for encapsulating the
 * setAutoCommit(false) , commit() and rollback() calls. JData supports nested transaction using an
 * internal counter
 * 
 */

public class DBConnection
{
	/**
	 * Database type codes returned by getDBType(); they select the DBHelper in setupHelper.
	 */
	public final static int DB_UNKNOWN = 0;
	public final static int DB_MYSQL = 1;
	public final static int DB_SQLSERVER = 2;
	public final static int DB_INFORMIX = 3;

	/**
	 * When false, unmatched commit/rollback calls only log a warning.
	 */
	private static boolean throwcommiterrors = false;

	// /////////////////////////////////////////////////////////////////////////////////
	private static Connection myConnection;
	private static DBHelper myDBHelper;
	private static Logger logger;

	// lazzy set the current database type
	private static String dbname = null;
	private static int dbtype = DBConnection.DB_UNKNOWN;

	private static boolean isInTransaction = false;
	/**
	 * Nesting depth: only the transition 0 to 1 turns autocommit off, and only a return to 0
	 * commits.
	 */
	private static int tranNesting = 0;

	// /////////////////////////////////////////
	// Static Initializer block
	// //////////////////////////////////////////
	static
	{
		logger = Logger.getLogger("JData");
	}

	// /////////////////////////////////////////
	// methods
	// //////////////////////////////////////////
	/**
	 * Get the connection to the JDBC database.
	 */
	public final static Connection getConnection()
	{
		if (myConnection == null)
		{
			throw new JDataRuntimeException("No database connection has been established.");
		}

		return myConnection;
	}

	public final static DBHelper getDBHelper()
	{
		return myDBHelper;
	}

	public final static String getDBName()
	{
		return dbname;
	}

	public final static int getDBType()
	{
		return dbtype;
	}

	public final static boolean isInTransaction()
	{
		return isInTransaction;
	}

	/**
	 * Get the type of the database attached to the connection in use
	 */
	private final static void findDBType()
	{
		try
		{
			DatabaseMetaData dmd = myConnection.getMetaData();
			dbname = dmd.getDatabaseProductName();

			if (dbname == null)
			{
				throw new JDataRuntimeException("Database Name is Null");
			}

			logger.config("Database Type & version [" + dbname + "][" + dmd.getDatabaseProductVersion() + ']');
			logger.config("JDBC Drivers :" + dmd.getDriverName() + " Version " + dmd.getDriverVersion());
			System.out.println("DBName: [" + dbname + ']');

			// try to see if this is Mysql

			if (dbname.equals("MySQL"))
			{
				dbtype = DB_MYSQL;
			}

			if (dbname.equals("Microsoft SQL Server"))
			{
				dbtype = DB_SQLSERVER;
			}

			if (dbname.toUpperCase().startsWith("INFORMIX"))
			{
				dbtype = DB_INFORMIX;
			}

		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("SQL Error finding database name", e);
		}
	}

	private final static void setupHelper()
	{
		// dbtype must be set before the switch; an unrecognised product throws, so a connection
		// without a helper is never left in use.
		findDBType();
		switch (DBConnection.dbtype)
		{
		case DBConnection.DB_MYSQL:
			myDBHelper = new DBMySQL();
			break;
		case DBConnection.DB_SQLSERVER:
			myDBHelper = new DBSQLServer();
			break;
		case DBConnection.DB_INFORMIX:
			myDBHelper = new DBInformix();
			break;
		default:
			{
				throw new JDataRuntimeException("No DBHelper for this database type");
			}

		} // switch
	}

	/**
	 * Static method to Create a new connection object if necessary.
	 * 
	 * @param jdbcurl
	 * @param user
	 * @param password
	 * 
	 */
	public final static void newConnection(String jdriverclass, String jdbcurl, String ingresdatabasename, String user, String password)
	{
		try
		{
			// Any previous connection is closed first, even if loading the new driver then fails.
			if (myConnection != null)
			{
				myConnection.close();
			}

			Class.forName(jdriverclass);
		}
		catch (Exception e)
		{
			throw new JDataRuntimeException("Failed loading class [" + jdriverclass + ']', e);
		}

		try
		{
			logger.config("JDBC URL: [" + jdbcurl + ']');

			Properties p = new Properties();
			// DBDATE is an Informix connection property giving day-month-4-digit-year dates with
			// '/' separators.
			p.put("DBDATE", "DMY4/"); // informix date format
			p.put("user", user);
			p.put("password", password);
			myConnection = DriverManager.getConnection(jdbcurl, p);
			// The helper is chosen before the catalog is set, since it depends only on the product
			// reported by the metadata.
			setupHelper();
			
			
			if (ingresdatabasename != null && !ingresdatabasename.equals(""))
			{
				myConnection.setCatalog(ingresdatabasename);
			}
			
			
			// Set default isolation
			Statement s = myConnection.createStatement();
			
			// These Informix-specific statements are attempted on every database; failures are
			// logged and ignored so other databases can still connect.
			try {
				s.executeUpdate("set isolation to dirty read");
			} catch(Exception ignore) {
				logger.warning("Error for [set isolation to dirty read] ** IGNORED **");
			}

			try {				
				s.executeUpdate("set lock mode to wait");
			} catch(Exception ignore) {
				logger.warning("Error for [set lock mode to wait] ** IGNORED **");
			}			
			
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Failed to Connect to DB [" + jdbcurl + ']', e);
		}
	}

	/**
	 * new connection, using values from configuration file set via create
	 * 
	 * @param sectionName
	 */
	public final static void newConnection(String sectionName)
	{
		// The name DATASOURCE selects a JNDI lookup of "CSDDS" instead of the configuration file.
		if (sectionName.equals("DATASOURCE"))
		{
			Connection con;

			try
			{
				System.out.println("Using Datasource");

				InitialContext ic = new InitialContext();
				DataSource ds = (DataSource) ic.lookup("CSDDS");
				con = ds.getConnection();
				myConnection = con;
				setupHelper();
			}
			catch (NamingException ex)
			{
				throw new JDataRuntimeException("NaminException", ex);
			}
			catch (SQLException ex)
			{
				throw new JDataRuntimeException("SQLException", ex);
			}

		}
		else
		{
			Configuration theConfig = Configuration.retrieve();
			
			logger.config("new Database Connection using Configuration [" + sectionName + ']');

			// Both sections must be set before reading values, because getValue(key) falls back
			// from the current section to COMMON.
			theConfig.setCurrent(sectionName); // main section
			theConfig.setCommon("COMMON"); // common section here

			String class2 = theConfig.getValue("class");
			String url = theConfig.getValue("url");
			String ingdb = theConfig.getValue("catalog");
			String user = theConfig.getValue("user");
			String password = theConfig.getValue("password");

			// User and password may be empty, but driver class and URL are required.
			if (class2.equals("") || url.equals(""))
				throw new JDataRuntimeException("Cannot find CLASS and URL in Section [" + sectionName + ']');

			newConnection(class2, url, ingdb, user, password);
		}
	}

	/**
	 * same as above, but user & password are supplies. Useful for servers that run all requests
	 * through a single database user
	 * 
	 */
	public final static void newConnection(String sectionName, String myuser, String mypassword)
	{
		Configuration theConfig = Configuration.retrieve();
		theConfig.setCurrent(sectionName); // main section
		theConfig.setCommon("COMMON"); // common section here

		String class2 = theConfig.getValue("class");
		String url = theConfig.getValue("url");
		String ingdb = theConfig.getValue("catalog");

		// No check for empty class or URL here; an empty class name fails inside newConnection.
		newConnection(class2, url, ingdb, myuser, mypassword);
	}

	/**
	 * Allows to start nested layers of transactions - simply increments an internal counter
	 */
	public static void startTransaction()
	{
		Driver d = null;
		
		// The counter is bumped before setAutoCommit, so a failure on the first start leaves
		// tranNesting at 1.
		tranNesting++;

		try
		{
			if (tranNesting == 1)
			{
				myConnection.setAutoCommit(false);
				isInTransaction = true;
				logger.fine("New DB Transaction started");
			}
			else
			{
				logger.fine("Nested Transaction. count = " + tranNesting);
			}
		}
		catch (SQLException ex)
		{
			throw new JDataRuntimeException("Error starting a new transaction", ex);
		}

	}

	
	/**
	 * Starts a new transaction with an iValue to be echoed to the console
	 */
	public static void startTransaction(String iValue)
	{
		System.out.println("Transaction iValue started :" + iValue + '\n' + tranNesting);
		startTransaction();
	}

	/**
	 * Commits a transaction, echoing the iValue to the console
	 * 
	 */
	public static void commit(String iValue)
	{
		System.out.println("Transaction iValue committed :" + iValue + '\n' + tranNesting);
		commit();
	}

	public static void rollback(String iValue)
	{
		System.out.println("Transaction iValue rollback :" + iValue + '\n' + tranNesting);

		rollback();
	}

	/**
	 * calls a commit. If there is no transaction outstanding, no action is taken. If nested, the
	 * counter is decremented. If counter reaches zero, the connection is actually commited
	 * 
	 */
	public static void commit()
	{
		if (tranNesting == 0)
		{
			if (throwcommiterrors)
			{
				throw new JDataRuntimeException("Commit called with no transaction outstanding - error");
			}
			logger.warning("Commit called with no transaction outstanding - ignored");
			return;
		}

		// Guards against a non-zero count without an open transaction, which would mean the
		// counters were changed elsewhere.
		if (isInTransaction == false)
		{
			throw new JDataRuntimeException("Internal error : commit count out of sync");
		}

		try
		{
			tranNesting--;
			if (tranNesting == 0)
			{
				myConnection.commit();
				myConnection.setAutoCommit(true);
				isInTransaction = false;
				logger.fine("DB Commit performed");
			}
			else
			{
				logger.fine("Nested commit - no DB commit performed");
			}

		}
		catch (SQLException ex)
		{
			throw new JDataRuntimeException("Error commiting transaction", ex);
		}
	}

	/**
	 * Commits immediately whatever the nesting depth, resetting the counter to zero.
	 */
	public static void commitFinal()
	{
		if (isInTransaction == false)
		{
			if (throwcommiterrors)
			{
				throw new JDataRuntimeException("commitFinal called with NO transaction outstanding");
			}

			logger.warning("commitFinal called with NO transaction outstanding");
		}

		try
		{
			myConnection.commit();
			myConnection.setAutoCommit(true);

			isInTransaction = false;
			tranNesting = 0;

			logger.fine("DB commitFinal performed");

		}
		catch (SQLException ex)
		{
			throw new JDataRuntimeException("Error commiting transaction", ex);
		}
	}

	/**
	 * A rollback at any depth undoes the whole outer transaction and resets nesting, so later
	 * commits by outer callers find no transaction.
	 */
	public static void rollback()
	{
		if (tranNesting == 0)
		{
			if (throwcommiterrors)
			{
				throw new JDataRuntimeException("ROLLBACK called with no transaction outstanding - error");
			}

			logger.warning("ROLLBACK called with no transaction outstanding - ignored");
			return;
		}

		try
		{
			logger.fine("Rollback");
			myConnection.rollback();
			myConnection.setAutoCommit(true);

			isInTransaction = false;
			tranNesting = 0;
		}
		catch (SQLException ex)
		{
			throw new JDataRuntimeException("ROLLBACK Failed", ex);
		}
	}

	/**
	 * Retrieves the SQL syntax that defines a temporary table ( this varies between databases )
	 */
	public static String getTemporaryTableSyntax()
	{
		return myDBHelper.createTemporaySyntax();
	}

	/**
	 * if set to yes - a commit() failure is thrown - by default its logged only
	 */
	public final static void throwOnCommitError(boolean value)
	{
		throwcommiterrors = value;
	}

	/**
	 * Closes the current database connection
	 * 
	 */
	public final static void close()
	{
		try
		{
			// Mapped statements are closed before the connection they belong to.
			MappedStatement.closeAll();			
			myConnection.close();
		}
		catch (SQLException e)
		{
			logger.log(Level.SEVERE, "Error closing connection", e);
		}
	}

	/**
	 * Private constructor
	 */
	private DBConnection()
	{
		;
	}

}

// DBConnection Class End
