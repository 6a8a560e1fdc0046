/*
 * A fixed set of stock movement types as constants, each pairing a number with a description. The
 * constructor is private, so only the fourteen constants here exist. intValue and
 * movementTypeNumber both return the number. toString joins number and description; for example,
 * GOODS_INWARD gives "15 Goods Inward". equals is not overridden, so two types are equal only if
 * they are the same constant.
 */
package ie.galrirel.accounts.stock;

public class StockMovementType
{
	public static final StockMovementType RETURN_TO_SUPPLIER = new StockMovementType(1,"Return to Supplier");
	public static final StockMovementType MANUAL_INVOICE = new StockMovementType(2,"Manual Invoice");
	public static final StockMovementType STOCK_ADJUSTMENT_NEG = new StockMovementType(3,"Stock Adjustment Negative");
	/**
	 * The numbers run in three groups, 1–3, 11–15 and 21–26. No lookup from a number back to its
	 * constant is offered here.
	 */
	public static final StockMovementType MANUAL_CREDIT_NOTE = new StockMovementType(11,"Manual Credit Note");
	public static final StockMovementType STOCK_ADJUSTMENT_POS = new StockMovementType(12,"Stock Adjustment Positive");
	public static final StockMovementType RETURN_FROM_CUSTOMER = new StockMovementType(13,"Return from Customer");
	public static final StockMovementType STOCK_REVALUATION = new StockMovementType(14,"Stock Revaluation");
	public static final StockMovementType GOODS_INWARD = new StockMovementType(15,"Goods Inward");
	public static final StockMovementType PURCHASE_INVOICE = new StockMovementType(21,"Purchase Invoice");
	public static final StockMovementType STOCK_TRANSFER = new StockMovementType(22,"Stock Transfer");
	public static final StockMovementType ON_CONTRACT = new StockMovementType(23,"On Contract");
	public static final StockMovementType CONTRACT_ADJUSTMENT = new StockMovementType(24,"Contract Adjustment");
	public static final StockMovementType STOCK_ADJUSTMENT = new StockMovementType(25,"Stock Adjustment");
	public static final StockMovementType PURCHASE_ORDER = new StockMovementType(26,"Purchase Order");

	private final int mtNumber;
	private final String mtDescription;

	public String toString()
	{
		return new StringBuffer().append(mtNumber).append(' ').append(mtDescription).toString();	
	}
	
	public int intValue()
	{
		return mtNumber;	
	}
	
	public int movementTypeNumber()
	{
		return mtNumber;	
	}
	
	
	private StockMovementType(int n, String s)
	{
		mtNumber = n;	
		mtDescription = s;
	}		
	
}
