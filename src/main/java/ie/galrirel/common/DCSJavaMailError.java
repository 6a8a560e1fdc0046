/*
 * Error carrying a numeric code and text; validateDetails copies one of the shared instances, and
 * sendMail turns it into a DCException with the same number and text.
 */
package ie.galrirel.common;

public class DCSJavaMailError extends Throwable{

	public static final DCSJavaMailError NO_RECIPIENTS = new DCSJavaMailError(400, "There is no recipient for email to be send to.");
	public static final DCSJavaMailError NO_SENDER_ID = new DCSJavaMailError(401, "No Sender ID is associated with this mail.\nOne must be to send a mail.");
	public static final DCSJavaMailError FILE_NOT_FOUND = new DCSJavaMailError(402, "File not found at location specified.");
	
	private final int errNumber;
	private final String errText;
	
	/**
	 * Formats as the number, a space, then the text, such as "400 There is no recipient…".
	 */
	public String toString(){
		StringBuffer buff = new StringBuffer();
		buff.append(errNumber).append(' ').append(errText);
		
		String ret = buff.toString();
		buff = null;
		
		return ret;
	}
	
	public int errorNumber(){
		return errNumber;
	}
	
	public String errorText(){
		return errText;
	}
	
	public DCSJavaMailError(int errNo, String errTxt){
		errNumber = errNo;
		errText = errTxt;
	}

}
