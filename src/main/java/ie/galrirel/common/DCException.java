package ie.galrirel.common;

import java.text.DateFormat;
import java.util.Date;

/**general exception used to throw errors within the different classes
 *generally linked to the DCSError enum.
 */

public class DCException extends java.lang.Exception
{
	private int errorNumber;
	private String description;
	private String extraInfo;	//provides more operator friendly info
								//i.e. for display to user
	private String methodName;
	private String className;
	/**
	 * Stored as LONG date-time text in the default locale, not as a Date, so it can't be compared
	 * as a time value.
	 */
	private String timeStamp;
	
/**
 * description of original error from original source (e.g. SQLException) usually from external library.
 */
	private String originalDescription;
	/**
	 * error number of the original Exception
	 */
private int originalErrorNumber;

	/**
	 * exception originally caused
	 */
	private Object originalException;
	/**
	 * @param x error number to allocate
	 */
	public void setErrorNumber(int x)
	{
		this.errorNumber = x;
	}
	public int getErrorNumber()
	{
		return this.errorNumber;
	}
	
	/**
	 * Description of error more detail on specific occurence of error. 
	 * @param description
	 */
	public void setDescription(String description)
	{
		this.description = description;
	}
	public String getDescription()
	{
		return this.description;
	}
	
	/**
	 * string variable to allow room for more information about the error, used
	 * for end user messages.
	 * @param info a more detailed description of the error
	 */
	public void setExtraInfo(String info)
	{
		this.extraInfo = info;
	}
	public String getExtraInfo()
	{
		return this.extraInfo;
	}	
	
	/**
	 * @param methodName name of the method the error occurred in
	 */
	public void setMethodName(String methodName)
	{
		this.methodName = methodName;
	}
	public String getMethod()
	{
		return this.methodName;
	}
	
	/**
	 * @param className name of the class the error occurred in
	 */
	public void setClassName(String className)
	{
		this.className = className;
	}
	public String getClassName()
	{
	return this.className;
	}
	
	/**
	 * Currently does nothing.
	 */
	public void logError()
	{
		
	}
	/**
	 * Sets the timestamp to the current time; called as soon as the error is created
	 */
	public void setTimeStamp()
	{
		// Uses the default locale and time zone at the moment the exception is built.
		timeStamp = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(new Date());
	}
	public String getTimeStamp()
	{
		return this.timeStamp;
	}

	public String getUser()
	{
		// Reads the JVM user at call time, so it may differ from the user who was running when the
		// error was raised.
		return System.getProperty("user.name");
	}
	
	/**
	 * @param string
	 * used when an Exception thrown by the JVM or a library is caught.
	 */
	public void setOriginalDescription(String string)
	{
		originalDescription = string;
	}
	public String getOriginalDescription()
	{
		return originalDescription;
	}
	public void setOriginalErrorNumber(int x){
		originalErrorNumber = x;
	}
	public int getOriginalErrorNumber(){
		return this.originalErrorNumber;
	}
	/**
	 * @param exception Object of candidate Exception
	 */
	public void setOriginalException(Object exception)
	{
		this.originalException = exception;
	}
	/**
	 * @return original exception
	 */
	public Object getOriginalException()
	{
		// Typed as Object, so callers must cast; DBTable stores the SQLException it caught here.
		return originalException;
	}

	/**
	 * This method could be used by classes trying to catch our DCException.
	 * it only prints it out (standard out).
	 */
	public void handleException()
	{
		System.out.println(getErrorNumber());
		// getMessage gives the constructor's description; setDescription later does not change it.
		System.out.println(getMessage());
		System.out.println(getMethod());
		System.out.println(getUser());
		System.out.println(getClassName());
		System.out.println(getOriginalDescription());
		System.out.println(getOriginalErrorNumber());
		System.out.println(getTimeStamp());

	

	}

	/**
	 * setup the initial values of our class variables
	 */
	private final void this_()
	{
		errorNumber = 0;
		description="";
		extraInfo = "";
		methodName = "";
		className = "";
		timeStamp = "";
		originalDescription = "";
		originalErrorNumber = 0;
	}

	/**
	 * @param errorNumber
	 *            is a unique and case specific error number allocated.
	 * @param description
	 *            of the error.
	 */
	public DCException(int errorNumber, String description)
	{
		super(description);
		this_();
		// The timestamp is set after this_ clears it, so every exception records when it was
		// created.
		setTimeStamp();
		this.description = description;
		this.errorNumber = errorNumber;

	}
	
	
	
	/**
	 * @param errorNumber
	 *            is a unique and case specific error number allocated.
	 * @param description
	 *            of the error.
	 * @param extrainfo
	 * 			used to display more of a user friendly message
	 */
	public DCException(int errorNumber, String description, String extrainfo)
	{
		// extrainfo replaces the "" set by this_; passing null leaves getExtraInfo null.
		super(description);
		this_();
		setTimeStamp();
		this.description = description;
		this.errorNumber = errorNumber;
		this.extraInfo = extrainfo;

	}
}
