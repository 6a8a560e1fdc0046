/*
 * Lists the program's error conditions, each with a fixed number and text. Callers put both into a
 * DCException and later compare its error number with errorNumber(), as the nominal batch tests do
 * for 15 and 16. The numbers run from 1 to 18 in declaration order, one for each constant.
 */
package ie.galrirel.common;

/**
 * The program's error numbers and texts, handed to DCException. Callers test error number 5 for a
 * load that found no row.
 */
public enum DCSError
{
	/**
	 * Callers compare against these numbers, so renumbering a constant changes what existing
	 * checks match.
	 */
	START_TRANSACTION_ERROR(1, "Unable to start a transaction."),
	COMMIT_ERROR(2, "Unable to commit the transaction."),
	ROLLBACK_ERROR(3, "Unable to roll back the transaction."),
	LOAD_ERROR(4, "Error loading data from the database."),
	NO_ROWS_RETURNED_ERROR(5, "No rows were returned."),
	MORE_THAN_ONE_RETURNED(6, "More than one row was returned."),
	INSERT_ERROR(7, "Error inserting a row."),
	UPDATE_ERROR(8, "Error updating a row."),
	DELETE_ERROR(9, "Error deleting a row."),
	GENERAL_RESULTSET_NEXT(10, "Error reading the next row of a result set."),
	STORE_PROCEDURE_ERROR(11, "Error running a stored procedure."),
	VAT_RATES_LOAD_ERROR(12, "Error loading the VAT rates."),
	CUSTOMER_CODE_GENERATION(13, "Unable to generate a customer code."),
	CUSTOMER_CODE_EXCEEDS_LIMIT(14, "No more customer codes are free for this prefix."),
	POST_TO_NON_LEAF_NODE(15, "Transactions can only be posted to a leaf account."),
	NO_CC_FOR_TRADING(16, "A cost centre is required for a trading account."),
	CC_WITH_BALANCE_SHEET(17, "A cost centre is not allowed on a balance sheet account."),
	NULL_CC_ON_CONSOLIDATION(18, "A cost centre is required for consolidation.");

	/**
	 * Both fields are set once by the constructor, and the enum offers no way to change them.
	 */
	private final int errNumber;
	private final String errText;

	DCSError(int errNo, String errTxt)
	{
		errNumber = errNo;
		errText = errTxt;
	}

	public int errorNumber()
	{
		return errNumber;
	}

	public String errorText()
	{
		return errText;
	}
}
