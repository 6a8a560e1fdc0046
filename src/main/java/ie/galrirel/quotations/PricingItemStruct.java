/*
 * Holds one pricing line's quantities and prices, and keeps its derived figures consistent with
 * each other. A price or discount setter called with adjust true recomputes what depends on it, in
 * this order: selling price, then margin and markup, then discount value, then discounted selling
 * price, then VAT, then the VAT-inclusive price. With adjust false a setter stores only the one
 * figure it is given, so stored values can be loaded without being recomputed. All rounding is
 * BigDecimal HALF_UP: the selling price is held to 2 places and the other money and percent
 * figures to 4.
 */
package ie.galrirel.quotations;

import java.math.BigDecimal;

/**
 * One pricing line of a quotation, sales order or delivery docket, as the wizards and
 * QuoteDetailEditor pass it around. Holds the same fields and arithmetic as SalesOrderDetail.
 */
public class PricingItemStruct
{
	private String ms_Quotation = "";
	private int mi_DocumentNumber;
	private int mi_ParentDocumentNumber;
	private int mi_DocumentLine;
	private int mi_Location;
	private String ms_PLU = "";
	private int mi_ProductType;
	private String ms_PLUDescription = "";
	private String ms_Product = "";
	private String ms_ProductDescription = "";
	private String ms_StockUnit = "";
	private double md_Qty;
	private double md_MinimumQty;
	private double md_MaximumQty;
	private double md_CostPrice;
	private double md_MasterPrice;
	private double md_PromotionPrice;
	private double md_CustomerPrice;
	private double md_Margin;
	private double md_MarkupPercent;
	private double md_SellingPrice;
	private double md_DiscPercent;
	private double md_DiscValue;
	private double md_DiscSellPrice;
	private int mi_VatCode = -1;
	/**
	 * A percentage, not a fraction: 23 means 23%, which is why every use divides it by 100.
	 */
	private double md_VatRate;
	private double md_VatValue;
	private double md_SPVatInclusive;
	/**
	 * Stored and returned only; none of the arithmetic here reads it.
	 */
	private int mi_SellPriceType;

	public void setQuotation(String newQuotation) { ms_Quotation = newQuotation; }
	public void setDocumentNumber(int newDocumentNumber) { mi_DocumentNumber = newDocumentNumber; }
	public int getParentDocumentNumber() { return mi_ParentDocumentNumber; }
	public void setParentDocumentNumber(int newParentDocumentNumber) { mi_ParentDocumentNumber = newParentDocumentNumber; }
	public int getDocumentLine() { return mi_DocumentLine; }
	public void setDocumentLine(int newDocumentLine) { mi_DocumentLine = newDocumentLine; }
	public int getLocation() { return mi_Location; }
	public void setLocation(int newLocation) { mi_Location = newLocation; }
	public String getPLU() { return ms_PLU; }
	public void setPLU(String newPLU) { ms_PLU = newPLU; }
	public int getProductType() { return mi_ProductType; }
	public void setProductType(int newProductType) { mi_ProductType = newProductType; }
	public String getPLUDescription() { return ms_PLUDescription; }
	public void setPLUDescription(String newPLUDescription) { ms_PLUDescription = newPLUDescription; }
	public String getProduct() { return ms_Product; }
	public void setProduct(String newProduct) { ms_Product = newProduct; }
	public String getProductDescription() { return ms_ProductDescription; }
	public void setProductDescription(String newProductDescription) { ms_ProductDescription = newProductDescription; }
	public String getStockUnit() { return ms_StockUnit; }
	public void setStockUnit(String newStockUnit) { ms_StockUnit = newStockUnit; }
	public double getQty() { return md_Qty; }
	public void setQty(double newQty) { md_Qty = newQty; }
	// the quantity already delivered: the line can not go below it
	public double getMinimumQty() { return md_MinimumQty; }
	public void setMinimumQty(double newMinimumQty) { md_MinimumQty = newMinimumQty; }
	// 0 means no limit
	public double getMaximumQty() { return md_MaximumQty; }
	public void setMaximumQty(double newMaximumQty) { md_MaximumQty = newMaximumQty; }
	// a line with items delivered against it can not be removed
	public boolean isRemovable() { return md_MinimumQty == 0; }
	public double getCostPrice() { return md_CostPrice; }
	/**
	 * Stores the cost only, whatever adjust is, so margin and markup keep their old values until a
	 * price setter next runs with adjust true.
	 */
	public void setCostPrice(double newCostPrice, boolean adjust) { md_CostPrice = newCostPrice; }
	public double getMasterPrice() { return md_MasterPrice; }
	public void setMasterPrice(double newMasterPrice) { md_MasterPrice = newMasterPrice; }
	public double getPromotionPrice() { return md_PromotionPrice; }
	public void setPromotionPrice(double newPromotionPrice) { md_PromotionPrice = newPromotionPrice; }
	public double getCustomerPrice() { return md_CustomerPrice; }
	public void setCustomerPrice(double newCustomerPrice) { md_CustomerPrice = newCustomerPrice; }
	public int getSellPriceType() { return mi_SellPriceType; }
	public void setSellPriceType(int newSellPriceType) { mi_SellPriceType = newSellPriceType; }
	public int getVatCode() { return mi_VatCode; }
	public void setVatCode(int newVatCode) { mi_VatCode = newVatCode; }
	public void setVatRate(double newVatRate) { md_VatRate = newVatRate; }
	public double getVatValue() { return md_VatValue; }
	public double getSPVatInclusive() { return md_SPVatInclusive; }
	public double getSellingPrice() { return md_SellingPrice; }
	public double getMargin() { return md_Margin; }
	public double getMarkupPercent() { return md_MarkupPercent; }
	public double getDiscPercent() { return md_DiscPercent; }
	public double getDiscValue() { return md_DiscValue; }
	public double getDiscountSellPrice() { return md_DiscSellPrice; }

	/**
	 * Line total before VAT, rounded to cents; for example 10.99 × 3 gives 32.97.
	 */
	public double getDisplayTotalSellPriceExVat()
	{
		return new BigDecimal(md_SellingPrice*md_Qty).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public double getDisplayTotalSellPriceIncVat()
	{
		// The total is rounded to cents before VAT is applied, so VAT is charged on what the
		// ex-VAT column shows.
		BigDecimal l_total = new BigDecimal(md_SellingPrice*md_Qty).setScale(2, BigDecimal.ROUND_HALF_UP);
		// The multiplier is kept to 3 places, so a rate of 13.5 gives 1.135 and a rate of 13.55
		// becomes 1.136.
		BigDecimal l_multiplier = new BigDecimal(1+(md_VatRate/100)).setScale(3, BigDecimal.ROUND_HALF_UP);
		// The figure is rounded to 4 places and then to 2, so a product of 36.00499 becomes
		// 36.0050 and then 36.01; 30.00 at a rate of 23 gives 36.90.
		return new BigDecimal(l_total.doubleValue() * l_multiplier.doubleValue()).setScale(4, BigDecimal.ROUND_HALF_UP).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * With adjust true and cost 8, a price of 10 gives margin 2 and markup 25; a 10% discount then
	 * gives a discount value of 1 and a discounted price of 9, and at a rate of 23 the VAT is 2.07
	 * and the inclusive price 11.07.
	 */
	public void setSellingPrice(double newSellingPrice, boolean adjust)
	{
		md_SellingPrice = round(newSellingPrice, 2);
		if ( adjust )
		{
			md_Margin = round(md_SellingPrice - md_CostPrice, 4);
			// A cost of 0 gives a markup of 0 instead of dividing by zero.
			md_MarkupPercent = md_CostPrice == 0 ? 0 : round((md_Margin / md_CostPrice) * 100, 4);
			recalcDiscount();
		}
	}

	/**
	 * The selling price derived here is rounded to 4 places, not the 2 that setSellingPrice uses;
	 * cost 8 and margin 2.5 give markup 31.25 and price 10.5.
	 */
	public void setMargin(double newMargin, boolean adjust)
	{
		md_Margin = round(newMargin, 4);
		if ( adjust )
		{
			md_MarkupPercent = md_CostPrice == 0 ? 0 : round((md_Margin / md_CostPrice) * 100, 4);
			md_SellingPrice = round(md_CostPrice + md_Margin, 4);
			recalcDiscount();
		}
	}

	public void setMarkupPercent(double newMarkupPercent, boolean adjust)
	{
		md_MarkupPercent = round(newMarkupPercent, 4);
		if ( adjust )
		{
			// A markup of 25 on a cost of 8 gives a margin of 2 and a price of 10.
			md_Margin = round((md_MarkupPercent * md_CostPrice) / 100, 4);
			md_SellingPrice = round(md_CostPrice + md_Margin, 4);
			recalcDiscount();
		}
	}

	/**
	 * Keeps the selling price and moves the discount value and everything after it; 10% of 10
	 * gives a value of 1.
	 */
	public void setDiscPercent(double newDiscPercent, boolean adjust)
	{
		md_DiscPercent = round(newDiscPercent, 4);
		if ( adjust )
			recalcDiscount();
	}

	public void setDiscValue(double newDiscValue, boolean adjust)
	{
		md_DiscValue = round(newDiscValue, 4);
		if ( adjust )
		{
			// Needs a non-zero selling price: with 0 the division gives an infinite or NaN double,
			// which round passes to BigDecimal, and BigDecimal throws NumberFormatException. With
			// a price of 10 and a value of 1.5 the percent is 15.
			md_DiscPercent = round(md_DiscValue / (md_SellingPrice / 100), 4);
			recalcVat();
		}
	}

	public void setDiscountSellPrice(double newDiscountSellPrice, boolean adjust)
	{
		md_DiscSellPrice = round(newDiscountSellPrice, 4);
		if ( adjust )
		{
			// With a price of 10 and a discounted price of 8, the value is 2 and the percent 20;
			// at a rate of 23 the VAT is 1.84 and the inclusive price 9.84.
			md_DiscValue = round(md_SellingPrice - md_DiscSellPrice, 4);
			md_DiscPercent = round((md_DiscValue / md_SellingPrice) * 100, 4);
			md_VatValue = round(md_VatRate / 100 * md_DiscSellPrice, 4);
			md_SPVatInclusive = round(md_DiscSellPrice + md_VatValue, 4);
		}
	}

	/**
	 * Backs out the VAT, then the discount, and sets the selling price from what is left.
	 */
	public void setSPVatInclusive(double newSPVatInclusive, boolean adjust)
	{
		// 11.07 at a rate of 23 backs out to 9.0; a 10% discount then gives 9 / 0.9 = 10.00.
		double l_discountSellPrice = round(round(newSPVatInclusive, 4) / (1 + (md_VatRate / 100)), 4);
		// Passes true whatever adjust is, so the whole chain is recomputed from the new price, and
		// the resulting inclusive price can differ from the one asked for by the rounding. A
		// discount of 100 divides by zero here.
		setSellingPrice(round(l_discountSellPrice / ((100 - md_DiscPercent) / 100), 2), true);
	}

	private final void recalcDiscount()
	{
		// Must run before recalcVat, which reads the discount value set here.
		md_DiscValue = round(md_SellingPrice * (md_DiscPercent / 100), 4);
		recalcVat();
	}

	private final void recalcVat()
	{
		// VAT is charged on the discounted price, never on the undiscounted one.
		md_DiscSellPrice = round(md_SellingPrice - md_DiscValue, 4);
		md_VatValue = round(md_VatRate / 100 * md_DiscSellPrice, 4);
		md_SPVatInclusive = round(md_DiscSellPrice + md_VatValue, 4);
	}

	private static double round(double value, int scale)
	{
		// new BigDecimal(double) takes the exact binary value, so 2.675, which is stored slightly
		// below that, rounds to 2.67.
		return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
