package ie.galrirel.quotations;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class SalesOrderDetail extends DBTable
{
	private String ms_SalesOrder;
	private int mi_DocumentNumber;
	private int mi_DocumentLine;
	private int mi_Location;
	private String ms_PLU;
	private int mi_ProductType;
	private String ms_PLUDescription;
	private String ms_Product;
	private String ms_ProductDescription;
	private double md_Qty;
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
	private int mi_VatCode;
	private double md_VatRate;
	private double md_VatValue;
	private double md_SPVatInclusive;
	private int mi_SellPriceType;
	private double md_QtyDelivered;



	/**
	 * So we need to set the table
	 * @see ie.galrirel.common.DBTable#setTableName()
	 */

	protected void setTableName()
	{
		tableName = "so_detail";
	}

	/**
	 * set up fields defaults
	 */
	private final void setDefaults()
	{
		this.setDouble( "qty", 1);
		this.setDouble( "discount", 0 );
	}

	

	public String getSalesOrder()
	{
		return ms_SalesOrder;
	}

	public void setSalesOrder(String newSalesOrder)
	{
		ms_SalesOrder = newSalesOrder;
	}

	public int getSellPriceType()
	{
		return mi_SellPriceType;
	}

	public void setSellPriceType(int newSellPriceType)
	{
		mi_SellPriceType = newSellPriceType;
	}

	
	public double getSellingPrice()
	{
		// md_SellingPrice is rounded half up to 2 dp
		return md_SellingPrice;
	}

	public double getDisplayTotalSellPriceIncVat()
	{
		// Rounds the line total to 2 dp first, so the VAT step below works on the amount shown to
		// the user, not the raw product of price and quantity.
		BigDecimal l_displayTotalSellPriceIncVat = new BigDecimal(md_SellingPrice*md_Qty).setScale( 2, BigDecimal.ROUND_HALF_UP );
		
		// Multiplies rather than divides by (1 + rate/100), so the result adds VAT on top of the
		// line total. With price 10.00, qty 3 and rate 21, 30.00 * 1.210 gives 36.30.
		double l_divisor = (1+(md_VatRate/100));
		// The multiplier is cut to 3 dp before use, so a rate such as 13.5 gives 1.135 exactly,
		// while a rate with more decimals loses precision here.
		BigDecimal l_bigDivisor = new BigDecimal(l_divisor).setScale(3,BigDecimal.ROUND_HALF_UP);
		BigDecimal l_bigDisplayTotalSellPriceExVat = new BigDecimal(l_displayTotalSellPriceIncVat.doubleValue() * l_bigDivisor.doubleValue());

		// Rounding to 4 dp and then to 2 dp is a two-step half-up rounding, which can differ from
		// one direct rounding to 2 dp when the fourth decimal decides a tie.
		return l_bigDisplayTotalSellPriceExVat.setScale(4, BigDecimal.ROUND_HALF_UP).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public double getDisplayTotalSellPriceExVat()
	{
		// The second setScale(2) is a no-op after the first, so the result is the 2 dp line total
		// before VAT.
		return new BigDecimal(md_SellingPrice*md_Qty).setScale( 2, BigDecimal.ROUND_HALF_UP ).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}


	public void setSellingPrice(double newSellingPrice, boolean adjust)
	{
	  	// Only the selling price is rounded to 2 dp; every other derived value in this class is
	  	// held at 4 dp.
	  	md_SellingPrice = new BigDecimal(newSellingPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	
		// With adjust false, only the selling price changes, and margin, discount and VAT fields
		// keep values from the old price until another adjusting setter runs.
		if ( adjust )
		{
			// Now recalc everything
			md_Margin = new BigDecimal(md_SellingPrice - md_CostPrice).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
			md_MarkupPercent = calculateMarkupPercentage();
			md_DiscValue = calculateDiscount();
			md_DiscSellPrice = calculateDiscountSellPrice();
			md_VatValue = calculateVatValue();
			md_SPVatInclusive = calculateFinalSellPrice();
		}
	}

	public double getCostPrice()
	{
		return md_CostPrice;
	}

	/**
	 * The adjust flag is ignored here, so changing the cost price never updates margin, markup or
	 * selling price.
	 */
	public void setCostPrice(double newCostPrice, boolean adjust)
	{
		md_CostPrice = newCostPrice;
	}

	public double getMasterPrice()
	{
		return md_MasterPrice;
	}

	public void setMasterPrice(double newMasterPrice)
	{
		md_MasterPrice = newMasterPrice;
	}

	public double getPromotionPrice()
	{
		return md_PromotionPrice;
	}

	public void setPromotionPrice(double newPromotionPrice)
	{
		md_PromotionPrice = newPromotionPrice;
	}

	public double getCustomerPrice()
	{
		return md_CustomerPrice;
	}

	public void setCustomerPrice(double newCustomerPrice)
	{
		md_CustomerPrice = newCustomerPrice;
	}

	public double getQty()
	{
		return md_Qty;
	}

	public void setQty(double newQty)
	{
		md_Qty = newQty;
	}

	public int getDocumentNumber()
	{
		return mi_DocumentNumber;
	}

	public void setDocumentNumber(int newDocumentNumber)
	{
		mi_DocumentNumber = newDocumentNumber;
	}

	public int getLocation()
	{
		return mi_Location;
	}

	public void setLocation(int newLocation)
	{
		mi_Location = newLocation;
	}

	public String getPLU()
	{
		return ms_PLU;
	}

	public void setPLU(String newPLU)
	{
		ms_PLU = newPLU;
	}

	public int getDocumentLine()
	{
		return mi_DocumentLine;
	}

	public void setDocumentLine(int newDocumentLine)
	{
		mi_DocumentLine = newDocumentLine;
	}

	public int getProductType()
	{
		return mi_ProductType;
	}

	public void setProductType(int newProductType)
	{
		mi_ProductType = newProductType;
	}

	public String getPLUDescription()
	{
		return ms_PLUDescription;
	}

	public void setPLUDescription(String newPLUDescription)
	{
		ms_PLUDescription = newPLUDescription;
	}

	public String getProduct()
	{
		return ms_Product;
	}

	public void setProduct(String newProduct)
	{
		ms_Product = newProduct;
	}

	public String getProductDescription()
	{
		return ms_ProductDescription;
	}

	public void setProductDescription(String newProductDescription)
	{
		ms_ProductDescription = newProductDescription;
	}

	public double getQuantityDelivered()
	{
		return md_QtyDelivered;
	}

	public void setQuantityDelivered(double newQuantityDelivered)
	{
		this.md_QtyDelivered = newQuantityDelivered;
	}

	public double getMargin()
	{
		return md_Margin;
	}

	public void setMargin(double newMargin, boolean adjust )
	{
		md_Margin = new BigDecimal(newMargin).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
		if ( adjust )
		{
			// Now recalc everything
			md_MarkupPercent = calculateMarkupPercentage();
			// The selling price is rebuilt from cost plus margin at 4 dp, bypassing the 2 dp
			// rounding that setSellingPrice applies.
			md_SellingPrice = calculateSellPrice();
			md_DiscValue = calculateDiscount();
			md_DiscSellPrice = calculateDiscountSellPrice();
			md_VatValue = calculateVatValue();
			md_SPVatInclusive = calculateFinalSellPrice();
		}
	}

	public double getMarkupPercent()
	{
		return md_MarkupPercent;
	}

	public void setMarkupPercent(double newMarkupPercent, boolean adjust)
	{
		md_MarkupPercent = new BigDecimal(newMarkupPercent).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
		if ( adjust )
		{
			// Now recalc everything
			md_Margin = calculateMargin();
			md_SellingPrice = calculateSellPrice();
			md_DiscValue = calculateDiscount();
			md_DiscSellPrice = calculateDiscountSellPrice();
			md_VatValue = calculateVatValue();
			md_SPVatInclusive = calculateFinalSellPrice();
		}
	}

	public int getVatCode()
	{
		return mi_VatCode;
	}

	public void setVatCode(int newVatCode)
	{
		mi_VatCode = newVatCode;
	}

	public double getVatRate()
	{
		return md_VatRate;
	}

	public void setVatRate(double newVatRate)
	{
		md_VatRate = newVatRate;
	}

	public double getVatValue()
	{
		return md_VatValue;
	}

	public void setVatValue(double newVatValue)
	{
		md_VatValue = new BigDecimal(newVatValue).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	public double getSPVatInclusive()
	{
		return md_SPVatInclusive;
	}

	/**
	 * The adjust flag is ignored; the new selling price is always pushed through setSellingPrice
	 * with adjust true, which recalculates every dependent field.
	 */
	public void setSPVatInclusive(double newSPVatInclusive, boolean adjust)
	{
		// Back out the VAT, then the discount, to get the selling price
		BigDecimal l_bigNewSPVatInclusive = new BigDecimal(newSPVatInclusive).setScale(4, BigDecimal.ROUND_HALF_UP );
		
		double l_divisor = (1+(md_VatRate/100));
		// Divides out VAT. With a gross of 121.00 and rate 21, the discounted price is 100.0000.
		BigDecimal l_bigDiscountSellPrice = new BigDecimal((l_bigNewSPVatInclusive.doubleValue() / l_divisor)).setScale(4, BigDecimal.ROUND_HALF_UP);
		
		// A discount of 100 percent makes this divisor 0, and the division then yields infinity or
		// NaN, which new BigDecimal rejects with NumberFormatException.
		double l_divisor2 = ((100-md_DiscPercent)/100);
		// Continuing the example, a 10 percent discount gives 100.0000 / 0.9 = 111.11 at 2 dp, so
		// the rebuilt gross may differ from the value passed in by a cent or so.
		BigDecimal l_bigSellingPrice = new BigDecimal((l_bigDiscountSellPrice.doubleValue() / l_divisor2)).setScale(2, BigDecimal.ROUND_HALF_UP);
		
		setSellingPrice( l_bigSellingPrice.doubleValue(), true );
	}

	public double getDiscPercent()
	{
		return md_DiscPercent;
	}

	public void setDiscPercent(double newDiscPercent, boolean adjust)
	{
		md_DiscPercent = new BigDecimal(newDiscPercent).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
		// The selling price is left as it is; only the values below it in the chain are
		// recalculated.
		if ( adjust )
		{
			// Now recalc everything
			md_DiscValue = calculateDiscount();
			md_DiscSellPrice = calculateDiscountSellPrice();
			md_VatValue = calculateVatValue();
			md_SPVatInclusive = calculateFinalSellPrice();
		}
	}

	public double getDiscValue()
	{
		return md_DiscValue;
	}

	public void setDiscValue(double newDiscValue, boolean adjust )
	{
		md_DiscValue = new BigDecimal(newDiscValue).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
		if ( adjust )
		{
			// Now recalc everything
			md_DiscPercent = calculateDiscountPercentage();
			md_DiscSellPrice = calculateDiscountSellPrice();
			md_VatValue = calculateVatValue();
			md_SPVatInclusive = calculateFinalSellPrice();
		}
	}

	public double getDiscountSellPrice()
	{
		return md_DiscSellPrice;
	}

	public void setDiscountSellPrice(double newDiscountSellPrice, boolean adjust)
	{
		md_DiscSellPrice = new BigDecimal(newDiscountSellPrice).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
		if ( adjust )
		{
			// Calc discount value first
			//DiscValue = SellingPrice-DiscountSellPrice 
			md_DiscValue = new BigDecimal(md_SellingPrice-md_DiscSellPrice).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
			// Now discount percent
			// DiscPercent = (DiscVal/SellingPrice)*100
			md_DiscPercent = new BigDecimal((md_DiscValue/md_SellingPrice)*100 ).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
			// Now recalc everything
			md_VatValue = calculateVatValue();
			md_SPVatInclusive = calculateFinalSellPrice();
		}
	}

	/**
	 * A simply private method to calc the markup percentage using the current
	 * values for cost price and margin
	 * @return
	 */
	private final double calculateMarkupPercentage()
	{
		// A cost price of 0 gives a markup of 0, as the division would not be finite.
		if ( md_CostPrice == 0 )
			return 0;
		return new BigDecimal((md_Margin / md_CostPrice) * 100).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * A simply private method to calc the margin using the current values for the cost
	 * price and markup percentage
	 * @return
	 */
	private final double calculateMargin()
	{
		return new BigDecimal(( md_MarkupPercent * md_CostPrice )/100).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * A simply private method to calc the sell price using the current values for the cost
	 * price and the margin
	 * @return
	 */
	private final double calculateSellPrice()
	{
		return new BigDecimal(( md_CostPrice + md_Margin )).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * A simply private method to calc the discount percentage using the current values
	 * for sell price and discount value
	 * @return
	 */
	private final double calculateDiscountPercentage()
	{
		// The same as DiscValue / SellingPrice * 100. With a discount of 5 on a price of 50, the
		// result is 10.0000.
		return new BigDecimal( md_DiscValue / ( md_SellingPrice / 100 ) ).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * A simply private method to calc the discount value using the current values
	 * for sell price and discount percentage
	 * @return
	 */
	private final double calculateDiscount()
	{
		return new BigDecimal(md_SellingPrice * (md_DiscPercent / 100 )).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * A simply private method to calc the discount sell price using the current values
	 * for sell price and discount value
	 * @return
	 */
	private final double calculateDiscountSellPrice()
	{
		return new BigDecimal(md_SellingPrice - md_DiscValue ).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * A simply private method to calc the Vat Value using the current values
	 * for Discount sell price and Vat Rate
	 * @return
	 */
	private final double calculateVatValue()
	{
		// VAT is charged on the discounted unit price, not on the full selling price.
		return new BigDecimal(md_VatRate/100 * md_DiscSellPrice ).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * A simply private method to calc the totalincludingvat using the current values
	 * for Discount sell price and Vat Value
	 * @return
	 */
	private final double calculateFinalSellPrice()
	{
		return new BigDecimal(md_DiscSellPrice + md_VatValue ).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * Builds a new PricingItemStruct for each so_detail row of the given order and location,
	 * joined to its product type and VAT rate. Rows with no matching product, product type or VAT
	 * code are left out by the inner joins.
	 */
	public List LoadPricingItemStruct( int orderNumber, int location ) throws SQLException
	{
		String l_strSQL = "";

		l_strSQL = "Select so.* , c.rate as vatRate , ";
		l_strSQL = l_strSQL + "a.descr as PLUDesc ";
		l_strSQL = l_strSQL + "from product_type a, product b, vat c, so_detail so ";
		l_strSQL = l_strSQL + "where a.nsuk = so.product_type ";
		// The location and order number are joined into the SQL text as numbers, not bound as
		// parameters.
		l_strSQL = l_strSQL + "and so.location = " + location;
		l_strSQL = l_strSQL + " and so.order_number = " + orderNumber;
		l_strSQL = l_strSQL + " and a.product  = b.nsuk ";
		l_strSQL = l_strSQL + " and so.vcode = c.cod ";

		System.out.println("SQL = " + l_strSQL);

		ResultSet l_rsPricingItems = null;
		Statement l_statement = null;
		List l_pricingItems = new Vector();

		try
		{
			l_statement = ConnectDB.getConnection().createStatement();

			l_statement.executeQuery( l_strSQL );
			l_rsPricingItems = l_statement.getResultSet();

			// convert each row into a pricing item
			while (l_rsPricingItems.next() == true)
			{
				PricingItemStruct l_pricingItemStruct = new PricingItemStruct();
				
				//SetQuotation			
				if ( l_rsPricingItems.getObject("quotation") != null )
					l_pricingItemStruct.setQuotation(l_rsPricingItems.getString("quotation").trim() );
				else
					l_pricingItemStruct.setQuotation("");
				//setCostPrice
				l_pricingItemStruct.setCostPrice(new BigDecimal(l_rsPricingItems.getDouble("unit_cost")).doubleValue(),false);

				//setQuantity
				l_pricingItemStruct.setQty(l_rsPricingItems.getDouble("qty"));
				// The ordered quantity becomes the upper limit and the quantity delivered becomes
				// the lower limit, so an edited quantity cannot drop below what has already been
				// delivered.
				l_pricingItemStruct.setMaximumQty(l_rsPricingItems.getDouble("qty"));
				l_pricingItemStruct.setMinimumQty(l_rsPricingItems.getDouble("qty_delivered"));

				//setDocumentNumber			
				l_pricingItemStruct.setDocumentNumber(l_rsPricingItems.getInt("order_number"));

				//setLocation			
				l_pricingItemStruct.setLocation(l_rsPricingItems.getInt("location"));

				//setDocumentLine			
				l_pricingItemStruct.setDocumentLine(l_rsPricingItems.getInt("lin"));

				//setProductSKU			
				if ( l_rsPricingItems.getObject("product") != null )
					l_pricingItemStruct.setPLU(l_rsPricingItems.getString("product").trim() );

				//setProductType			
				l_pricingItemStruct.setProductType(l_rsPricingItems.getInt("product_type"));

				//setProductDescription			
				l_pricingItemStruct.setPLUDescription(l_rsPricingItems.getString("PLUDesc").trim());

				//setVAT			
				l_pricingItemStruct.setVatCode(l_rsPricingItems.getInt("vcode"));

				//setVATrate			
				l_pricingItemStruct.setVatRate(new BigDecimal(l_rsPricingItems.getDouble("vatRate")).doubleValue());

				//setDiscount			
				l_pricingItemStruct.setDiscPercent(new BigDecimal(l_rsPricingItems.getDouble("discount")).doubleValue(),false);

				//setSellingPrice
				l_pricingItemStruct.setSellingPrice(new BigDecimal(l_rsPricingItems.getDouble("unit_sell")).doubleValue(),true);

				l_pricingItems.add(l_pricingItemStruct);
				l_pricingItemStruct = null;
			}
		}


		catch (SQLException sqlException) 
		{
			throw sqlException;
		}
		finally
		{
			if ( l_rsPricingItems != null )
				l_rsPricingItems.close();
			if ( l_statement != null )
				l_statement.close();
		}

		l_strSQL = null;
		l_statement = null;
		l_rsPricingItems = null;

		return l_pricingItems;
	}
	
	/**
	 * The argument is run as the whole SQL statement, not as a WHERE clause, and the result must
	 * supply quote_detail, location and lin columns.
	 */
	public static List LoadList(String whereStatement) throws SQLException
	{
		String l_strSQL = whereStatement;

		ResultSet l_rsPricingItems = null;
		Statement l_statement = null;
		List l_pricingItems = new Vector();

		try
		{
			ConnectDB l_connectDB = new ConnectDB();
			l_statement = l_connectDB.getConnection().createStatement();

			l_statement.executeQuery( l_strSQL );
			l_rsPricingItems = l_statement.getResultSet();

			// load a detail line for each row
			while (l_rsPricingItems.next() == true)
			{
				SalesOrderDetail p = null;
				// Now create the HashMap
				HashMap hash = new HashMap();
				// The value of the quote_detail column is stored under the key quote_number, which
				// is then passed to the DBTable key constructor.
				hash.put( "quote_number", l_rsPricingItems.getString( "quote_detail" ));
				hash.put( "location", l_rsPricingItems.getString( "location" ));
				hash.put( "lin", l_rsPricingItems.getString( "lin" ));
				try
				{
					p = new SalesOrderDetail( hash );
					l_pricingItems.add(p);
				}
				catch( DCException sel )
				{
					// If any row fails to load, the load stops and the error is passed to the
					// caller as an SQLException.
					throw new SQLException( sel.getMessage() );
				}
			}
		}


		catch (SQLException sqlException) 
		{
			throw sqlException;
		}
		finally
		{
			if ( l_rsPricingItems != null )
				l_rsPricingItems.close();
			if ( l_statement != null )
				l_statement.close();
		}

		l_strSQL = null;
		l_statement = null;
		l_rsPricingItems = null;

		return l_pricingItems;
	}
	
	/**
	 * Method to initialise all the fields of the table to their default values
	 */
	private final void initFields()
	{
		ms_SalesOrder = "";
		mi_DocumentNumber = 0;
		mi_DocumentLine = 0;
		mi_Location = 0;
		ms_PLU = "";
		mi_ProductType = 0;
		ms_PLUDescription = "";
		ms_Product = "";
		ms_ProductDescription = "";
		md_Qty = 0;
		md_CostPrice = 0;
		md_MasterPrice = 0;
		md_PromotionPrice = 0;
		md_CustomerPrice = 0;
		md_Margin = 0;
		md_MarkupPercent = 0;
		md_SellingPrice = 0;
		md_DiscPercent = 0;
		md_DiscValue = 0;
		md_DiscSellPrice = 0;
		mi_VatCode = -1;
		md_VatRate = 0;
		md_VatValue = 0;
		md_SPVatInclusive = 0;
		mi_SellPriceType = 0;
		md_QtyDelivered = 0;
	}

	/**
	 * Default constructor
	 */
	public SalesOrderDetail()
	{
		super();
		this.initFields();
		this.setDefaults();
	}

	/**
	 * Constructor taking one parameter. <br>
	 * key field(s) to find this object by <br>
	 * Object representing the primary keys
	 */
	public SalesOrderDetail( HashMap keys ) throws DCException
	{
		// Unlike the default constructor, setDefaults is not called here, and initFields runs
		// after super(keys), so all of the m*_ fields end up at their initFields values.
		super( keys );
		
		this.initFields();
	}	

	
}
