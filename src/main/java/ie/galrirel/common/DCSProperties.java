package ie.galrirel.common;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * <p>
 * Title: DCSProperties: (DCS->Common)
 * </p>
 * 
 * <p>
 * Description: Loads and stores the application's configuration properties.
 * </p>
 * 
 */
public class DCSProperties {

	/**
	 * Holds null-free empty properties if the file could not be loaded, so getters then return
	 * null or defaults.
	 */
	protected static Properties configData;



	/**
	 * Static constructor loads the properties file named by the PROP_FILENAME system property.
	 * 
	 */
	static {
		try {
			configData = new Properties();
			
			//the file name comes from the system property, with a default location
			String propFile = System.getProperty("PROP_FILENAME", "C:/dcs-java/Props_DB1.txt");
			
			configData.load(new FileInputStream(propFile));
			
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * The file is loaded first, so a missing or unreadable file keeps the old properties. Then the
	 * file name is put in the system property, and the database connection is broken so the next
	 * connection uses the new settings.
	 */
	public static void updateProperties(String propFilename) {
		try {
			Properties newData = new Properties();

			newData.load(new FileInputStream(propFilename));

			System.setProperty("PROP_FILENAME", propFilename);
			
			configData = newData;

			ConnectDB.breakConnection();
	
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		
	}

	public static String getStringProperty(String key) {
		return configData.getProperty(key);

	}

	public static String getStringProperty(String key, String defaultValue) {
		return configData.getProperty(key, defaultValue);

	}

	public static int getIntProperty(String key) {
		String value = configData.getProperty(key);
		
		if(value == null){
			return -1;
		}
		else{
			try{
				return Integer.parseInt(value);
			}
			catch(NumberFormatException nfe){
				return -1;
			}
		}
	}

	public static int getIntProperty(String key, int defaultValue){
		String value = configData.getProperty(key);

		if(value == null){
			return defaultValue;
		}
		else{
			try{
				return Integer.parseInt(value);
			}
			catch(NumberFormatException nfe){
				// An unparsable value gives -1, not defaultValue.
				return -1;
			}
		}

	}

	public static void setProperty(String key, String value) {
		FileOutputStream fos;

		configData.put(key, value);

		try {
			// Writes to the file named by PROP_FILENAME, or the default path. The stream is never closed.
			fos = new FileOutputStream(System.getProperty("PROP_FILENAME", "C:/dcs-java/Props_DB1.txt"));
			configData.store(fos, "Properties File");
		} catch (FileNotFoundException e) {
			System.out.println("File Not Found");
		} catch (IOException e) {
			System.out.println("IO Exception");
		}
	}



}
