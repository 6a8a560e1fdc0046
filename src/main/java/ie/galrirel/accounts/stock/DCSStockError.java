/*
 * Lists the stock ledger failures. Each constant pairs a fixed error number, 101 to 110, with a
 * text, and callers read them through errorNumber and errorText.
 */
package ie.galrirel.accounts.stock;

/**
 * The stock ledger's error numbers and texts, handed to DCException.
 */
public enum DCSStockError
{
	DEPT_LOAD_ERROR(101, "Error loading the departments."),
	MOVEMENT_TYPE_LOAD_ERROR(102, "Error loading the movement types."),
	NOTE_ERROR(103, "Error saving the note."),
	PRODUCT_TYPE_QTY_SUM_ERROR(104, "Error summing the product type quantities."),
	PRODUCT_TYPE_STOCKLIST_ERROR(105, "Error loading the product type stock list."),
	PT_SUPPLIER_ERROR(106, "Error loading the product type suppliers."),
	STOCK_MOVEMENT_LIST_ERROR(107, "Error loading the stock movements."),
	STOCK_REVALUATION_VALIDATION_ERROR(108, "The stock revaluation is not valid."),
	GET_PERIOD_OPENING_QUANTITY_ERROR(109, "Error reading the period opening quantity."),
	GET_PERIOD_OPENING_VALUE_ERROR(110, "Error reading the period opening value.");

	/**
	 * The number is given to each constant explicitly rather than taken from its ordinal, so
	 * reordering the constants leaves the numbers unchanged. A new constant needs a number that is
	 * not yet in use.
	 */
	private final int errNumber;
	private final String errText;

	DCSStockError(int errNo, String errTxt)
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
