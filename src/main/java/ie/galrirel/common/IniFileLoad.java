/*
 * Reads a small ini file into a map of whitespace-separated token pairs and builds JDBC connection
 * URLs from chosen entries. The constructor fills the map once, and the other methods only read it
 * afterwards, so a failed read leaves every lookup null.
 */
package ie.galrirel.common;

import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Loads whitespace separated key/value pairs from an ini file and builds
 * database connection strings from them.
 */
public class IniFileLoad
{
	private HashMap inifile;
	
	
	public IniFileLoad(String connection)
	{
		initFields();
		try {
			// Only the first 500 characters are read, in one read call; unfilled slots hold the
			// zero char, which trim then strips from the end.
			char rawfile[] = new char[500];
			FileReader reader = new FileReader(connection);
			reader.read(rawfile);
			reader.close();
			String stringA = new String (rawfile).trim();
			StringTokenizer st = new StringTokenizer (stringA);
			String key;
			String value;
			while (st.hasMoreTokens()) {	
				// Tokens pair up in order, so "Hostname: db1" stores key "Hostname:" with its
				// colon; later duplicates overwrite earlier ones, and an odd token count makes the
				// second nextToken throw NoSuchElementException, which the IOException handler
				// does not catch.
				key = st.nextToken();
				value = st.nextToken();
				inifile.put(key, value);
			}
		}
		catch (IOException e)
		{
			// A missing file also lands here, leaving the map empty.
			System.err.println(e);
		}
	}
	
	/**
	 * Builds the JDBC URL for an Informix server.
	 * @return the connection string
	 */
	public String ConnectIniFile()
	{
		StringBuffer connectstr = new StringBuffer("jdbc:informix-sqli://");
		// A missing key appends the text "null", because StringBuffer.append writes a null object
		// that way.
		connectstr.append(inifile.get("Hostname:"));
		connectstr.append('/');
		connectstr.append(inifile.get("Database:"));
		connectstr.append(":informixserver=");
		connectstr.append(inifile.get("Informixserver:"));
		connectstr.append(";user=");
		connectstr.append(inifile.get("User:"));
		connectstr.append(";password=");
		connectstr.append(inifile.get("Password:"));
		return connectstr.toString();
	}

	
	public String ConnectSQLIniFile()
	{
		StringBuffer connectstr = new StringBuffer("jdbc:jtds:sqlserver://");
		connectstr.append(inifile.get("Hostname:"));
		connectstr.append('/');
		connectstr.append(inifile.get("Database:"));
		connectstr.append(";USER=");
		connectstr.append(inifile.get("User:"));
		connectstr.append(";PASSWORD=");
		connectstr.append(inifile.get("Password:"));
		return connectstr.toString();
	}
	
	public HashMap GenericIniFile()
	{
		return inifile;
	}
	
	public Object getObject(Object key)
	{
		return inifile.get(key);
	}
	
	/**
	 * initializer
	 */
	private final void initFields() {
		inifile = new HashMap();
	}
}
