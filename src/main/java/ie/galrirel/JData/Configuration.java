/*
 * Reads INI-style text into named sections of key/value pairs and serves lookups from them through
 * one static instance. create builds that instance from a file name or a stream, replacing any
 * earlier one; retrieve and get read it. Section and key names are trimmed and upper-cased both
 * when stored and when looked up, so lookups ignore case. The single-argument lookup searches the
 * section chosen by setCurrent, then the one chosen by setCommon. Every lookup returns an empty
 * string, not null, when nothing is found.
 */
package ie.galrirel.JData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Configuration
{
	private HashMap root;
	private HashMap common;
	private HashMap current;

	Logger logger;

	// /////////////////////////////////////////////////////////////////////
	private final void processfile(InputStream is)
	{

		if (is == null)
		{
			throw new JDataRuntimeException("null inputstean - .ini file not found");
		}

		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String tmp;
		HashMap data = null;
		try
		{
			while ((tmp = br.readLine()) != null)
			{
				tmp = tmp.trim();

				// A bracketed line opens a new section; a repeated section name replaces the
				// earlier map and drops its keys.
				if (tmp.startsWith("[") && tmp.endsWith("]"))
				{
					String s = tmp.substring(1, tmp.length() - 1);
					data = new HashMap();
					root.put(s.trim().toUpperCase(), data);

				} // end of startswith '['
				else
				{
					// Lines that come before the first section header are skipped.
					if (data == null)
					{
						continue; // no data - so skip
					}

					// Splits at the first '=', so "url = a=b" stores URL as "a=b". Lines with no
					// '=' are ignored, and a repeated key keeps its last value.
					int si = tmp.indexOf("=");
					if (si != -1)
					{
						String s1, s2;

						s1 = tmp.substring(0, si);
						s2 = tmp.substring(si + 1);

						data.put(s1.trim().toUpperCase(), s2.trim());
					}

				}
			}
		}
		catch (IOException ioe)
		{
			throw new JDataRuntimeException("IOException processing INI file");
		}

	}

	// ///////////////////////////////////////////////////
	// Public Methods
	// //////////////////////////////////////////////////

	public void setCommon(String s)
	{
		s = s.trim().toUpperCase();
		logger.config("[" + s + "] set to be the Common section");
		// An unknown name leaves common null, so the single-argument getValue then has no fallback
		// section and only the warning records it.
		common = (HashMap) root.get(s);
		if (common == null)
		{
			logger.warning("This Section [" + s + "] Not found");
		}
	}

	public void setCurrent(String s)
	{
		s = s.trim().toUpperCase();
		logger.config("[" + s + "] set to be the Current section");
		current = (HashMap) root.get(s);
		if (current == null)
		{
			logger.warning("This Section [" + s + "] Not found");
		}
	}

	public String getValue(String section, String key)
	{
		section = section.trim().toUpperCase();
		key = key.trim().toUpperCase();

		HashMap sec = (HashMap) root.get(section);
		if (sec == null)
		{
			logger.warning("Section NOT found retrieving '" + key + "' from section [" + section + ']');
			return "";
		}

		String value = (String) sec.get(key);
		if (value == null)
		{
			value = "";
		}
		return value;
	}

	/**
	 * method that looks in BOTH the current and common sections
	 */
	public String getValue(String key)
	{
		key = key.trim().toUpperCase();
		String value = null;

		// current is searched first and common only when current lacks the key, so a key in
		// current overrides the same key in common.
		if (current != null)
		{
			value = (String) current.get(key);
		}
		else
		{
			logger.warning("No CURRENT section set while retrieving '" + key + '\'');
		}

		if (value == null && common != null)
		{
			value = (String) common.get(key);
			logger.fine("Looking up key '" + key + "' in Common Section");
		}

		if (value == null)
		{
			value = "";
		}
		return value;
	}

	public Set listSections()
	{
		// Returns the key set of the section map, with every name upper-cased.
		return root.keySet();
	}

	// /////////////////////////////////////////////
	// Singleton implementation of class
	// /////////////////////////////////////////////
	private static Configuration theConfig;

	public static void create(String filename)
	{
		theConfig = new Configuration(filename);
	}

	public static void create(InputStream is)
	{
		theConfig = new Configuration(is);
	}

	public static Configuration retrieve()
	{
		if (theConfig == null)
		{
			throw new JDataRuntimeException("Configuration has not been specified ( use create() )");
		}
		return theConfig;
	}

	/**
	 * Shorthand method to retrieve values from the configuration - sits in the
	 * current config section
	 */
	public static String get(String s)
	{
		// Reads the static instance directly, without the check that retrieve performs.
		return theConfig.getValue(s);
	}

	// //////////////////////////////////////////////////////////
	private final void initialize()
	{
		root = new HashMap();
		common = null;
		current = null;

		logger = java.util.logging.Logger.getLogger("JData");
	}

	private Configuration(String filename)
	{
		initialize();
		try
		{
			// Source order: an existing file at filename, otherwise the file named by the
			// dcs.config system property when that is set, otherwise a class-path resource with
			// that name, otherwise a fixed default file. If none is found, is stays null and
			// processfile throws, which the catch below wraps.
			InputStream is = null;
			File f = new File(filename);
			if (f.exists())
			{
				is = new FileInputStream(f);
				logger.log(Level.FINER, "Loading config from specified '" + filename + '\'');
			}
			else
			{
				// When the property is set but its file is missing, the resource and default-file
				// lookups are not tried.
				if (System.getProperty("dcs.config") != null)
				{
					File fi = new File(System.getProperty("dcs.config"));
					if (fi.exists())
					{
						is = new FileInputStream(fi);
						logger.log(Level.FINER, "Loading config from dcs.config '" + System.getProperty("dcs.config") + '\'');
					}
				}
				else
				{
					// try to open as a resource

					URL u = getClass().getClassLoader().getResource(filename);
					if (u != null)
					{
						logger.log(Level.FINER, "Loading config from resource URL '" + u.getPath() + '\'');
						is = u.openStream();
					}
					else
					{
						// fall back to the default location
						File fi = new File("c:/dcs-java/config.ini");
						if (fi.exists())
						{
							is = new FileInputStream(fi);
						}

					}

				}
			}

			processfile(is);
		}

		catch (Exception e)
		{
			throw new JDataRuntimeException("Error", e);
		}

	}

	private Configuration(InputStream is)
	{
		initialize();
		processfile(is);
	}

}
// Configuration class
