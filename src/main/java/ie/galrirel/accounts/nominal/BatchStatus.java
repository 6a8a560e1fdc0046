/*
 * Fixed set of batch statuses, each pairing a code with a description. The private constructor is
 * only called for the four constants, so these are the only instances, and getStatus returns the
 * code.
 */
package ie.galrirel.accounts.nominal;

public class BatchStatus {
	
	public static final BatchStatus UNPOSTED = new BatchStatus("C", "Unposted");
	public static final BatchStatus POSTED = new BatchStatus("U", "Posted");
	public static final BatchStatus BEING_GENERATED = new BatchStatus("I","Being Generated");
	public static final BatchStatus ALL = new BatchStatus("A", "All Batches");
	private final String statusCode;
	private final String statusDescription;
	
	
	
	private BatchStatus(String code, String desc){
		statusCode = code;
		statusDescription = desc;
	}
	
	public String getStatus(){
		return statusCode;
	}

}
