/*
 * Keeps process-wide JDBC connections in static fields: one shared Informix connection, one shared
 * SQL Server connection, and standalone Informix connections that are not cached. getConnection
 * opens the shared connection lazily, first through DBConnection and then through a URL read from
 * an ini file, and caches it until breakConnection clears the flag. startTransaction, commit and
 * rollback all act on that shared connection through getConnection, switching auto-commit off and
 * back on and tracking the state in isInTransaction. Each failure is reported either as a
 * DCException built from DCSError codes or as a printed message.
 */
package ie.galrirel.common;

import com.informix.jdbc.IfmxConnection;

import ie.galrirel.JData.DBConnection;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class ConnectDB 
{
    /**
    * Static variables within class ConnectDB that 
    * save connection and statement commands and maintain
    * these across all instances of ConnectDB so that
    * one connection is shared.
    */
    private static boolean isConnected = false;
    private static boolean isConnectedSQL = false;
    /**
     * Becomes true in startTransaction and false only after a commit or rollback succeeds.
     */
    private static boolean isInTransaction = false;
    private static Connection myChannell ;

    // Shared statement on myChannell
    private static Statement myStatement ;
    
    private static Connection myChannellSQL ;
    /**
     * Holds the most recently thrown DCException; because it is static, each failure overwrites
     * the last one.
     */
    private static DCException dce = null;
    
    // Flag for the use of the JData connection
   	private static boolean usingJData = false;
   	private static String cfgFileSection;
   	private static String cfgFile;
   	private static Connection fixedConnection;
   	/**
   	 * Holds the message of the last SQL Server driver-load or connect failure; a later success
   	 * does not clear it.
   	 */
   	public static String ls_Text = "" ;	//-- for SQL Server
   	
    public static void useJData(boolean b, String cfgFile, String cfgFileSection)
    {
    	usingJData = b;
    	ConnectDB.cfgFile = cfgFile;
    	ConnectDB.cfgFileSection = cfgFileSection;
    }

    
    /**
     * Turns off auto-commit on the shared connection, so later work done through getConnection
     * joins one transaction until commit or rollback; on failure isInTransaction is left
     * unchanged.
     */
    public static void startTransaction() throws DCException
    {
        Connection conn = null;
        try
        {
            // Opens the shared connection if none is cached yet, so a transaction can be the first
            // database call.
            conn = getConnection();
            conn.setAutoCommit(false);
	    	isInTransaction = true;
        }// end try
        
        catch(SQLException e)
        {
            // The DCException carries the library's own error number and text along with the
            // driver's message, vendor code and exception, so callers can report either one.
            dce = new DCException(DCSError.START_TRANSACTION_ERROR.errorNumber(),
                                    DCSError.START_TRANSACTION_ERROR.errorText());
            dce.setMethodName("startTransaction");
            dce.setClassName("ConnectDB");
            dce.setOriginalDescription(e.getMessage());
            dce.setOriginalErrorNumber(e.getErrorCode());
            dce.setOriginalException(e);
	        throw dce;
        }//end catch(SQLException)
    } //end startTransaction()
    
    public static void rollback() throws DCException
    {
        Connection conn = null;
        try
        {
            conn = getConnection();
            conn.rollback();
            // Auto-commit is restored only after the rollback succeeds; if the rollback throws,
            // auto-commit stays off.
            conn.setAutoCommit(true);
			isInTransaction = false;
        }

	catch(SQLException e)
	    {
            dce = new DCException(DCSError.ROLLBACK_ERROR.errorNumber(),
                                    DCSError.ROLLBACK_ERROR.errorText());
            dce.setMethodName("rollback");
            dce.setClassName("ConnectDB");
            dce.setOriginalDescription(e.getMessage());
            dce.setOriginalErrorNumber(e.getErrorCode());
            // A rollback failure is reported to the caller and isInTransaction stays true.
            dce.setOriginalException(e);
            throw dce;
	    }//end catch(SQLException)
    }//end rollback()
    
    public static void commit() throws DCException
    {
        Connection conn = null;
        try
        {
            conn = getConnection();
            // Committing before auto-commit is turned back on means a failed commit is reported as
            // COMMIT_ERROR, with auto-commit still off and isInTransaction still true.
            conn.commit();
        	conn.setAutoCommit(true);
			isInTransaction = false;
        }

	catch(SQLException e)
	    {
            dce = new DCException(DCSError.COMMIT_ERROR.errorNumber(),
                                    DCSError.COMMIT_ERROR.errorText());
            dce.setMethodName("commit");
            dce.setClassName("ConnectDB");
            dce.setOriginalDescription(e.getMessage());
            dce.setOriginalErrorNumber(e.getErrorCode());
            dce.setOriginalException(e);
            throw dce;
	    }//end catch(SQLException)
    } //end commit()
    
    public static boolean isInTransaction()
    {
    	return isInTransaction;
    }
    
    /**
    * Function: getConnection - Returns connection channell
  	 * @return Connection 		
    */
    public static Connection getConnection()
    {
		// A cached connection is returned without checking that it is still open; isConnected is
		// cleared only by breakConnection.
		if (isConnected)
		{
			return myChannell;
		}

		try
		{
			// DBConnection is tried first; any Exception or NoClassDefFoundError, such as when
			// that library is absent from the classpath, falls through to the ini-file URL below.
			myChannell = DBConnection.getConnection();
			isConnected = true;
			return myChannell;
		}
		catch(NoClassDefFoundError e)
		{
			// Use alternative connection as JData failed
		}
		catch(Exception e)
		{
			// Use alternative connection as JData failed
		}

		String url;
		// The ini file is named by the "ConnectDB" property, and ConnectIniFile returns the URL
		// that is passed to DriverManager.
		IniFileLoad propsLoad = new IniFileLoad(DCSProperties.getStringProperty("ConnectDB"));
		url = propsLoad.ConnectIniFile();

		try 
		{
			// Loading the driver class registers it with DriverManager; a failure is only printed,
			// and the connect attempt still runs.
			Class.forName("com.informix.jdbc.IfxDriver");
		}
		catch (Exception e)
		{
			System.out.println("ERROR: failed to load Informix JDBC driver."); 
		}


		try 
		{
			Properties prop = new Properties();
			// DBDATE tells the Informix driver which date layout to use for date strings on this
			// connection.
			prop.put("DBDATE","DMY4/");
			myChannell =  DriverManager.getConnection(url, prop); 
			isConnected = true;

			// Creating myStatement here gives getStatement an existing statement to close and
			// replace.
			myStatement = myChannell.createStatement();
		} 
		catch ( SQLException s ) 
		{
			System.out.println("ERROR: failed to connect!"); 
		}

		
		try
		{
			Statement stmt = myChannell.createStatement();
			// Makes the session wait on locked rows instead of failing at once; this runs only for
			// driver connections, since a DBConnection connection returns earlier.
			stmt.executeUpdate("set lock mode to wait");
			stmt.close();
			stmt = null;
		}
		catch(SQLException e)
		{
			System.out.println("ERROR: Failed to set lock mode!");
		}
		return myChannell;
    }
    

    /**
	 * Function: getNewConnection - Provides an alterantive database connection 
	 *	that is not pooled or controlled by ConnectDB.
	  	* @return IfmxConnection 		
	 */
	public static IfmxConnection getNewConnection()
	{
		// Each call opens a separate connection that is not cached and not tracked by isConnected
		// or isInTransaction, so the caller owns its commit and close.
		IfmxConnection conn = null;
		String url;

		IniFileLoad propsLoad = new IniFileLoad(DCSProperties.getStringProperty("ConnectDB"));
		url = propsLoad.ConnectIniFile();

		try 
		{
			Class.forName("com.informix.jdbc.IfxDriver");
		}
		catch (Exception e)
		{
			System.out.println("ERROR: failed to load Informix JDBC driver."); 
		}

		try 
		{
			// Return new connection to database that will support transaction
			Properties prop = new Properties();
			prop.put("DBDATE","DMY4/");
			conn =  (IfmxConnection) DriverManager.getConnection(url, prop); 
		} 
		catch ( SQLException s ) 
		{
			System.out.println("ERROR: failed to connect!"); 
		}

		try
		{
			Statement stmt = conn.createStatement();
			stmt.executeUpdate("set lock mode to wait");
			stmt.close();
			stmt = null;
		}
		catch(SQLException e)
		{
			System.out.println("ERROR: Failed to set lock mode!");
		}
		return conn;
	}
		
	public static Statement getStatement()
    {

		// This tests myChannell directly rather than isConnected, so after breakConnection the old
		// connection is still used here.
		if(myChannell == null)
		{
			myChannell = ConnectDB.getConnection();
		}
		
		// Each call closes the shared statement before returning a new one, so a statement from an
		// earlier call, and any ResultSet it produced, is closed by the next call.
		if (myStatement != null )
		{
			try 
			{
				myStatement.close();
			} 

			catch(SQLException e)
			{
				System.out.println("Error closing statemtnt");
			}
			myStatement = null;
			try 
			{
				myStatement = myChannell.createStatement();
				
			} 
			catch(SQLException se)
			{
				System.out.println("Cannot create a new statement AFTER CLOSE");
			}				
			return myStatement;
		}
		
		try 
		{
			myStatement = myChannell.createStatement();
		} 

		catch(SQLException e)
		{
			System.out.println("Cannot create a new statement");
		}
		return myStatement;
		

	}
		
	/**
	* Function: breakConnection - Break connection
  	 * @return none 		
    */	
	public static void breakConnection()
	{
		// The old connection is not closed; the next getConnection replaces myChannell with a
		// newly opened one.
		isConnected = false;
	}
		
	/**
	* Function: bottleNeck - Increment the lock number in the bottleneck table
  	 * @return none 		
    */	
	
	private final void bottleNeck()
	{
		// Updates every row of bottleneck. Inside a transaction, the locks this takes are held
		// until commit or rollback, so another session running the same update waits under the
		// lock mode set above.
		String updateSql = "update bottleneck set lock_number = lock_number + 1";
		try
		{
			myChannell.createStatement().executeUpdate(updateSql);
		}
		catch(SQLException e)
		{
			// Failures are ignored
		}
	}
		
    /************************************************
     *                                              *
     * SQL Server Routines						    *
     *                                              *
     ***********************************************/

	/**
	 * Function: breakSQLServerConnection - Break connection
	 * @return none 		
	 */	
	public static void breakSQLServerConnection()
	{
		try {
            // Closes and clears only when a connection exists; if close throws, the stack trace is
            // printed, and myChannellSQL and isConnectedSQL keep their values.
            if(myChannellSQL != null){
            	myChannellSQL.close();
        	    myChannellSQL = null;
                isConnectedSQL = false;
            }
		} catch (Exception e) {
        	e.printStackTrace();
       	}
	}
		
	/**
	* Function: getSQLServerConnection - Returns connection channell using the jTDS driver
* @return Connection 		
   */
    public static Connection getSQLServerConnection()
    {
		System.out.println("SQL Server Connection");
		
		if (isConnectedSQL)
		{
			return myChannellSQL;
		}
	    	    
		String url ="" ;
	    // The URL comes from the ini file named by "ConnectDBSQL". myChannellSQL is shared with
	    // getSQLServer2000Connection, so whichever method connects first serves both.
	    IniFileLoad propsLoad = new IniFileLoad(DCSProperties.getStringProperty("ConnectDBSQL"));
	    url = propsLoad.ConnectSQLIniFile();

		try 
		{
			Class.forName("net.sourceforge.jtds.jdbc.Driver");

		}
		catch (Exception e)
		{
			System.out.println( e.getMessage() ) ;
			ls_Text = e.getMessage() ;
		}
					
		try 
		{
			// If connecting fails, myChannellSQL is not assigned and ls_Text records the error.
			myChannellSQL =  DriverManager.getConnection(url);
			isConnectedSQL = true;
			System.out.println("New SQL Connection Made");
		} 
		catch ( SQLException s ) 
		{
			System.out.println("ERROR: failed to connect!") ;
			ls_Text = "ERROR: failed to connect!" ;
		}
	
		return myChannellSQL;
	}

    
    	//-- For SQL Server 2000
	    public static Connection getSQLServer2000Connection()
	    {
			System.out.println("SQL Server 2000 Connection");
			
			if (isConnectedSQL)
			{
				return myChannellSQL;
			}
		
			String url ="" ;
		    IniFileLoad propsLoad = new IniFileLoad(DCSProperties.getStringProperty("ConnectDBSQL"));
		    url = propsLoad.ConnectSQLIniFile();
	
			try 
			{
				// Driver loading and connecting share one try block. isConnectedSQL is set only
				// when a non-null connection comes back, and only after its driver and database
				// metadata are printed.
				Class.forName("com.microsoft.jdbc.sqlserver.SQLServerDriver");

				myChannellSQL =  DriverManager.getConnection(url);
	
				if (myChannellSQL != null) 
				{
					System.out.println();
					System.out.println("Successfully connected");
					System.out.println();
					// Print details of the server connection.
					DatabaseMetaData dma = myChannellSQL.getMetaData();
					System.out.println("Driver Information");
					System.out.println("\tDriver Name: "
						+ dma.getDriverName());
					System.out.println("\tDriver Version: "
						+ dma.getDriverVersion());
					System.out
						.println("\nDatabase Information ");
					System.out.println("\tDatabase Name: " + dma.getDatabaseProductName());
					System.out.println("\tDatabase Version: "+ dma.getDatabaseProductVersion());
	
					isConnectedSQL = true;
				}
			} 
			catch ( SQLException s ) 
			{
				System.out.println(s.getMessage()) ;
				ls_Text = s.getMessage() ;
			}
			catch(ClassNotFoundException ex)
		    {
				System.out.println(ex.getMessage()) ;
				ls_Text = ex.getMessage() ;
		    }
		
			return myChannellSQL;
		}
	    
		/**
		 * Stores the given connection as is, apart from the cached connections; it is read back
		 * only through getFixedConnection.
		 */
		public static void setFixedConnection(Connection fixedConnection) {
			ConnectDB.fixedConnection = fixedConnection;
		}
		public static Connection getFixedConnection() {
			return ConnectDB.fixedConnection;
		}
}
