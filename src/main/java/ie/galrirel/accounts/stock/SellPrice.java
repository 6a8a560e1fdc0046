package ie.galrirel.accounts.stock;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Row wrapper for the sell_price table: the selling price of a product type from an effective
 * date.
 */
public class SellPrice extends DBTable
{

	protected void setTableName()
	{
		tableName = "sell_price";
	}

	public SellPrice()
	{
		super();
	}

	/**
	 * Loads the row matching the key map. A failed load surfaces as DCException.
	 */
	public SellPrice(HashMap key) throws DCException
	{
		super(key);
	}

	public void setNsuk(int i)
	{
		setInteger("nsuk", i);
	}

	public void setProductType(int i)
	{
		setInteger("product_type", i);
	}

	public void setSellPrice(BigDecimal sell)
	{
		// Passed with 4, the same as CostPrice passes for unit_net_cost.
		setBigDecimal("sell_price", sell, 4);
	}

	/** The date is a dd/MM/yyyy string */
	public void setEffectiveDate(String date)
	{
		setDate("effective_date", date);
	}
}
