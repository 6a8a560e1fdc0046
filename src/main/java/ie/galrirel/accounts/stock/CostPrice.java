package ie.galrirel.accounts.stock;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Row wrapper for the cost_price table: the net cost of a pt_supplier from an effective date.
 */
public class CostPrice extends DBTable
{

	protected void setTableName()
	{
		tableName = "cost_price";
	}

	public CostPrice()
	{
		super();
	}

	/**
	 * Loads the row matching the key map. A failed load surfaces as DCException.
	 */
	public CostPrice(HashMap key) throws DCException
	{
		super(key);
	}

	public void setNsuk(int i)
	{
		setInteger("nsuk", i);
	}

	public void setPTSupplier(int i)
	{
		setInteger("pt_supplier", i);
	}

	public void setCostPrice(BigDecimal cost)
	{
		// Passed with 4, the same as SellPrice passes for sell_price.
		setBigDecimal("unit_net_cost", cost, 4);
	}

	/** The date is a dd/MM/yyyy string */
	public void setEffectiveDate(String date)
	{
		setDate("effective_date", date);
	}
}
