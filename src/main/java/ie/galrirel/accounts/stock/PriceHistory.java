/*
 * A plain holder for one price change. Each setter stores its argument in its own field as given,
 * with no checks or conversions.
 */
package ie.galrirel.accounts.stock;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One row of the get_price_history procedure: a cost or sell price change of a product type.
 */
public class PriceHistory
{
	private Date effectiveDate;
	private String changeType;
	/**
	 * Prices, margin and mark-up are BigDecimal, so they keep the exact decimal scale they are
	 * given.
	 */
	private BigDecimal costPrice;
	private BigDecimal sellPrice;
	private BigDecimal sellPriceIncludingVat;
	private BigDecimal margin;
	private BigDecimal markUp;
	private String supplierName;

	public void setEffectiveDate(Date d)
	{
		effectiveDate = d;
	}

	public void setChangeType(String s)
	{
		changeType = s;
	}

	public void setCostPrice(BigDecimal bd)
	{
		costPrice = bd;
	}

	public void setSellPrice(BigDecimal bd)
	{
		sellPrice = bd;
	}

	public void setSellPriceIncludingVat(BigDecimal bd)
	{
		sellPriceIncludingVat = bd;
	}

	public void setMargin(BigDecimal bd)
	{
		margin = bd;
	}

	public void setMarkUp(BigDecimal bd)
	{
		markUp = bd;
	}

	public void setSupplierName(String s)
	{
		supplierName = s;
	}
}
