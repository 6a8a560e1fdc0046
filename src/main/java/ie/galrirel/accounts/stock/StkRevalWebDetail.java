package ie.galrirel.accounts.stock;

import java.math.BigDecimal;

/**
 * One stock revaluation line: a PLU at a depot with either a new unit cost or a new total value.
 * The product type's nsuk and its physical quantity at the depot are read from the PLU.
 */
public class StkRevalWebDetail
{
	private short depot;
	private String productTypePLU;
	private BigDecimal unitCostChange;
	/**
	 * A primitive, so it reads 0 when never set.
	 */
	private double totalValueChange;

	public void setDepot(short depot)
	{
		this.depot = depot;
	}

	public String getProductTypePLU()
	{
		return productTypePLU;
	}

	public void setProductTypePLU(String plu)
	{
		productTypePLU = plu;
	}

	public BigDecimal getUnitCostChange()
	{
		return unitCostChange;
	}

	public void setUnitCostChange(BigDecimal cost)
	{
		unitCostChange = cost;
	}

	public double getTotalValueChange()
	{
		return totalValueChange;
	}

	public void setTotalValueChange(double value)
	{
		totalValueChange = value;
	}

	public int getProductTypeNsuk()
	{
		// Each call looks the product type up again by PLU; nothing is cached.
		return ProductType.findbyPlu(productTypePLU).getNsuk();
	}

	public double getPhysicalQuantity()
	{
		// Also looks up the PLU again through getProductTypeNsuk.
		return StockDB.getPhysicalStock(getProductTypeNsuk(), depot);
	}
}
