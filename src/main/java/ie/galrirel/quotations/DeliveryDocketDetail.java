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

/**
 * DeliveryDocketDetail
 * 
 * Model class for Delivery Docket Detail objects.
 * 
 */

public class DeliveryDocketDetail extends DBTable{
	
	private int mi_Nsuk; 	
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
	 * Called when underlying db table name is required.
	 */
	protected void setTableName(){
		tableName = "ddoc_detail";
	}
	
	/**
	 * Called when new instances of DBTable are created. There may be 
	 * default data that needs initialising.
	 */ 
	private final void setDefaults(){
		// This writes the DBTable "qty" column, not the md_Qty field, which initialiseFields
		// leaves at 0.
		setDouble("qty", 1.0);
	}
	
	public int getSellPriceType() {
		return mi_SellPriceType;
	}

	public void setSellPriceType(int mi_SellPriceType) {
		this.mi_SellPriceType = mi_SellPriceType;
	}
	
	public double getSellingPrice(){
		return md_SellingPrice;
	}
	
	public double getDisplayTotalSellPriceIncVat() {
		/**
		 * Display only - doesn't get stored on the DB
		 * Allow 4dp for intermediate calculation, but return 2dp only.
		 */
		BigDecimal lo_Total = new BigDecimal(md_SellingPrice * md_Qty).setScale(2, BigDecimal.ROUND_HALF_UP);
		// Rounding the multiplier to 3dp drops extra precision from the rate. For example, 13.55%
		// gives 1.1355, which rounds to 1.136.
		BigDecimal lo_DecVatRate = new BigDecimal(1 + (md_VatRate / 100));
		BigDecimal lo_VATMultiplier = lo_DecVatRate.setScale(3, BigDecimal.ROUND_HALF_UP);
		// For example, 9.99 x 3 = 29.97, and at 13.5% VAT 29.97 x 1.135 = 34.01595. That is
		// 34.0160 at 4dp and 34.02 when returned.
		BigDecimal lo_VATAmount = new BigDecimal(lo_Total.doubleValue() * lo_VATMultiplier.doubleValue()).setScale(4, BigDecimal.ROUND_HALF_UP);
		return lo_VATAmount.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	public double getDisplayTotalSellPriceExVat() {
		/**
		 * Display only - doesn't get stored on the DB
		 * Allow 4dp for intermediate calculation, but return 2dp only.
		 */
		BigDecimal lo_Total = new BigDecimal(md_SellingPrice * md_Qty).setScale(2, BigDecimal.ROUND_HALF_UP);
		return lo_Total.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	public void setSellingPrice(double md_SellingPrice, boolean ai_RecalcPrices) {
		// The price is rounded to 2dp first, so every recalculated value below is based on the
		// rounded price.
		this.md_SellingPrice = new BigDecimal(md_SellingPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		if(ai_RecalcPrices){
			// The order matters: each step reads fields written by the step before. Discount value
			// feeds the discounted price, which feeds VAT, which feeds the final price.
			this.md_Margin = new BigDecimal(this.md_SellingPrice - this.md_CostPrice).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
			this.md_MarkupPercent = this.md_CostPrice == 0 ? 0 : calculateMarkupPercentage();
			this.md_DiscValue = this.calculateDiscount();
			this.md_DiscSellPrice = this.calculateDiscountSellPrice();
			this.md_VatValue = this.calculateVatValue();
			this.md_SPVatInclusive = this.calculateFinalSellPrice();
		}
	}
	
	public double getCostPrice() {
		return md_CostPrice;
	}

	/**
	 * Only stores the cost. The flag is not used, and margin and markup keep their old values
	 * until another setter recalculates them.
	 */
	public void setCostPrice(double md_CostPrice, boolean ai_RecalcPrices) {
		this.md_CostPrice = md_CostPrice;
	}

	public double getMasterPrice(){
		return md_MasterPrice;
	}
	
	public void setMasterPrice(double md_MasterPrice) {
		this.md_MasterPrice = md_MasterPrice;
	}
	
	public double getPromotionPrice(){
		return md_PromotionPrice;
	}
	
	public void setPromotionPrice(double md_PromotionPrice) {
		this.md_PromotionPrice = md_PromotionPrice;
	}
	
	public double getCustomerPrice(){
		return md_CustomerPrice;
	}
	
	public void setCustomerPrice(double md_CustomerPrice) {
		this.md_CustomerPrice = md_CustomerPrice;
	}
	
	public double getQty() {
		return md_Qty;
	}

	public void setQty(double md_Qty) {
		this.md_Qty = md_Qty;
	}
	
	public int getDocumentNumber() {
		return mi_DocumentNumber;
	}
	
	public void setDocumentNumber(int mi_DocumentNumber) {
		this.mi_DocumentNumber = mi_DocumentNumber;
	}
	
	public int getLocation() {
		return mi_Location;
	}
	
	public void setLocation(int mi_Location) {
		this.mi_Location = mi_Location;
	}
	
	public int getDocumentLine() {
		return mi_DocumentLine;
	}
	
	public void setDocumentLine(int mi_DocumentLine) {
		this.mi_DocumentLine = mi_DocumentLine;
	}
	
	public String getPLU() {
		return ms_PLU;
	}
	
	public void setPLU(String ms_PLU) {
		this.ms_PLU = ms_PLU;
	}
	
	public int getProductType() {
		return mi_ProductType;
	}
	
	public void setProductType(int mi_ProductType) {
		this.mi_ProductType = mi_ProductType;
	}
	
	public String getPLUDescription() {
		return ms_PLUDescription;
	}
	
	public void setPLUDescription(String ms_PLUDescription) {
		this.ms_PLUDescription = ms_PLUDescription;
	}
	
	public String getProduct() {
		return ms_Product;
	}
	
	public void setProduct(String ms_Product) {
		this.ms_Product = ms_Product;
	}
	
	public String getProductDescription() {
		return ms_ProductDescription;
	}
	
	public void setProductDescription(String ms_ProductDescription) {
		this.ms_ProductDescription = ms_ProductDescription;
	}
	
	public double getQuantityDelivered() {
		return md_QtyDelivered;
	}
	
	public void setQuantityDelivered(double md_QtyDelivered) {
		this.md_QtyDelivered = md_QtyDelivered;
	}
	
	public double getMargin() {
		return md_Margin;
	}
	
	public void setMargin(double md_Margin, boolean ai_RecalcPrices) {
		this.md_Margin = new BigDecimal(md_Margin).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
		if(ai_RecalcPrices){
			// Markup is derived from the new margin and the current cost, and it must be worked
			// out before the selling price.
			this.md_MarkupPercent = calculateMarkupPercentage();
			this.md_SellingPrice = this.calculateSellPrice();
			this.md_DiscValue = this.calculateDiscount();
			this.md_DiscSellPrice = this.calculateDiscountSellPrice();
			this.md_VatValue = this.calculateVatValue();
			this.md_SPVatInclusive = this.calculateFinalSellPrice();
		}
	}
	public double getMarkupPercent() {
		return md_MarkupPercent;
	}
	
	public void setMarkupPercent(double md_MarkupPercent, boolean ai_RecalcPrices) {
		this.md_MarkupPercent = new BigDecimal(md_MarkupPercent).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
		if(ai_RecalcPrices){
			// Margin is derived from the markup and the cost. For example, 25% on a cost of 8.00
			// gives 2.0000, so the selling price becomes 10.0000.
			this.md_Margin = this.calculateMargin();
			// Unlike setSellingPrice, the price here is kept at 4dp.
			this.md_SellingPrice = this.calculateSellPrice();
			this.md_DiscValue = this.calculateDiscount();
			this.md_DiscSellPrice = this.calculateDiscountSellPrice();
			this.md_VatValue = this.calculateVatValue();
			this.md_SPVatInclusive = this.calculateFinalSellPrice();
		}
	}
	
	public int getVatCode(){
		return mi_VatCode;
	}
	
	public void setVatCode(int mi_VatCode){
		this.mi_VatCode = mi_VatCode;
	}
	
	public double getVatRate(){
		return md_VatRate;
	}
	
	public void setVatRate(double md_VatRate){
		this.md_VatRate = md_VatRate;
	}
	
	public double getVatValue() {
		return md_VatValue;
	}
	
	public void setVatValue(double md_VatValue) {
		this.md_VatValue = new BigDecimal(md_VatValue).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	public double getSPVatInclusive() {
		return md_SPVatInclusive;
	}
	
	public void setSPVatInclusive(double md_SPVatInclusive, boolean ai_RecalcPrices) {
		
		// Works backwards from a VAT-inclusive price to the undiscounted selling price. For
		// example, 123.00 at a 23% VAT rate gives 100.0000 ex VAT, and with a 20% discount that
		// becomes 100.0000 / 0.80 = 125.00. The VAT rate and discount percent must already be set.
		BigDecimal lo_SPVatInclusive = new BigDecimal(md_SPVatInclusive).setScale(4, BigDecimal.ROUND_HALF_UP);
		double ldbl_VatRateDecimal = 1 + (this.md_VatRate / 100);
		BigDecimal lo_SPExclusive = new BigDecimal(lo_SPVatInclusive.doubleValue() / ldbl_VatRateDecimal).setScale(4, BigDecimal.ROUND_HALF_UP);
		// A discount of 100% makes this factor zero. The division then yields Infinity, and new
		// BigDecimal(Infinity) throws NumberFormatException.
		double ldbl_RatePercentageDecimal = (100 - this.md_DiscPercent) / 100;
		BigDecimal lo_MasterSellPrice = new BigDecimal(lo_SPExclusive.doubleValue() / ldbl_RatePercentageDecimal).setScale(2, BigDecimal.ROUND_HALF_UP);
		// Always recalculates, whatever ai_RecalcPrices is. The dependent values then come from
		// the rounded 2dp selling price, so the stored inclusive price can differ slightly from
		// the value passed in.
		this.setSellingPrice(lo_MasterSellPrice.doubleValue(), true);
	}
	
	public double getDiscPercent() {
		return md_DiscPercent;
	}
	
	public void setDiscPercent(double md_DiscPercent, boolean ai_RecalcPrices) {
		this.md_DiscPercent = new BigDecimal(md_DiscPercent).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
		if(ai_RecalcPrices){
			// The selling price is left unchanged. Only the discount and the values after it are
			// rederived.
			this.md_DiscValue = this.calculateDiscount();
			this.md_DiscSellPrice = this.calculateDiscountSellPrice();
			this.md_VatValue = this.calculateVatValue();
			this.md_SPVatInclusive = this.calculateFinalSellPrice();
		}
	}
	
	public double getDiscValue() {
		return md_DiscValue;
	}
	
	public void setDiscValue(double md_DiscValue, boolean ai_RecalcPrices) {
		this.md_DiscValue = new BigDecimal(md_DiscValue).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
		if(ai_RecalcPrices){
			// A selling price of zero makes the percentage undefined, and BigDecimal throws
			// NumberFormatException.
			this.md_DiscPercent = this.calculateDiscountPercentage();
			this.md_DiscSellPrice = this.calculateDiscountSellPrice();
			this.md_VatValue = this.calculateVatValue();
			this.md_SPVatInclusive = this.calculateFinalSellPrice();
		}
	}
	
	public double getDiscountSellPrice() {
		return md_DiscSellPrice;
	}
	
	public void setDiscountSellPrice(double md_DiscSellPrice, boolean ai_RecalcPrices) {
		this.md_DiscSellPrice = new BigDecimal(md_DiscSellPrice).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
		if(ai_RecalcPrices){
			// Discount value and percent are both derived from the current selling price. For
			// example, 10.00 discounted to 8.50 gives 1.5000 and 15.0000%.
			this.md_DiscValue = new BigDecimal(this.md_SellingPrice - this.md_DiscSellPrice).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
			this.md_DiscPercent = new BigDecimal(this.md_DiscValue / this.md_SellingPrice * 100).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
			this.md_VatValue = this.calculateVatValue();
			this.md_SPVatInclusive = this.calculateFinalSellPrice();
		}
	}
	
	/**
	 * Returns the Markup Percentage using values currently in the private members variables
	 * of this object.
	 * 
	 * The markup percentage is based on the margin and cost price.
	 * 
	 * @return double
	 */
	private final double calculateMarkupPercentage(){
		return new BigDecimal(this.md_Margin / this.md_CostPrice * 100).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * Returns the Margin using values currently in the private members variables
	 * of this object.
	 * 
	 * The margin is based on the markup percentage and cost price.
	 * 
	 * @return double
	 */
	private final double calculateMargin(){
		return new BigDecimal(this.md_MarkupPercent * this.md_CostPrice / 100).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * Returns the Sell Price using values currently in the private members variables
	 * of this object.
	 * 
	 * The sell price is based on the cost price and the margin.
	 * 
	 * @return double
	 */
	private final double calculateSellPrice(){
		return new BigDecimal(this.md_CostPrice + this.md_Margin).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * Returns the Discount Percentage using values currently in the private members variables
	 * of this object.
	 * 
	 * The discount percentage is based on discount value and the sell price.
	 * 
	 * @return double
	 */
	private final double calculateDiscountPercentage(){
		// Dividing the value by one percent of the price is the same as value / price x 100.
		return new BigDecimal(this.md_DiscValue / (this.md_SellingPrice / 100)).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * Returns the Discount Value using values currently in the private members variables
	 * of this object.
	 * 
	 * The discount value is based on the sell price and the discount percentage.
	 * 
	 * @return double
	 */
	private final double calculateDiscount(){
		return new BigDecimal(this.md_SellingPrice * (this.md_DiscPercent / 100)).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * Returns the Discount Sell Price using values currently in the private members variables
	 * of this object.
	 * 
	 * The discount sell price is based on sell price and the discount value.
	 * 
	 * @return double
	 */
	private final double calculateDiscountSellPrice(){
		return new BigDecimal(this.md_SellingPrice - this.md_DiscValue).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * Returns the Value of Vat that relates to the Discount Sell Price (after
	 * discount has been applied. The vat rate (as a percentage) is stored on this 
	 * object as a private member. (this.md_VatRate)
	 * 
	 * The vat value is based on the vat rate and the discount sell price.
	 * 
	 * @return double
	 */
	private final double calculateVatValue(){
		// VAT is charged on the price after discount, not on the list selling price.
		return new BigDecimal((this.md_VatRate / 100) * this.md_DiscSellPrice).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * Returns the Final Sell Price using values currently in the private members variables. 
	 * This price represents the sell price AFTER the following has been applied:
	 * 	- Margin
	 *  - Markup
	 *  - Sell Price
	 *  - Discount
	 *  - Vat
	 * 
	 * The final selling price is based on the sum
	 * of the discount sell price and the vat value.
	 * 
	 * @return double
	 */
	private final double calculateFinalSellPrice(){
		// Final price = discounted price + VAT. For example, 8.5000 + 1.9550 at 23% = 10.4550.
		return new BigDecimal(this.md_DiscSellPrice + this.md_VatValue).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * Returns a List of PricingItemStruct objects, one for each delivery docket detail
	 * row loaded from the database for the given document number and location.
	 * 
	 * @param ai_DocumentNumber
	 * @param ai_Location
	 * @return List of PricingItemStruct
	 * @throws SQLException
	 */
	public List LoadPricingItemStruct(int ai_DocumentNumber, int ai_Location) throws SQLException{
		
		
		// Both arguments are ints, so only numbers are put into the text. Product b is joined only
		// through product_type, and rows whose vcode has no matching vat row are left out.
		String ls_SQL = "Select dd.*, c.rate as vatRate, a.descr as PLUDesc "
			+ " from product_type a, product b, vat c, ddoc_detail dd"
			+ " where a.nsuk = dd.product_type"
			+ " and dd.location = "
			+ ai_Location
			+ " and dd.delivery_docket = "
			+ ai_DocumentNumber
			+ " and a.product  = b.nsuk " 
			+ " and dd.vcode = c.cod ";
			
		System.out.println("SQL = " + ls_SQL);
	
		BigDecimal lo_UnitCost;
		BigDecimal lo_UnitSell;
		BigDecimal lo_VatRate;
		BigDecimal lo_Discount;
		List lo_ResultList = new Vector();
		Statement lo_Statement = null;
		ResultSet lo_ResultSet = null;
		try{
			lo_Statement = ConnectDB.getConnection().createStatement();
			lo_Statement.executeQuery(ls_SQL);
			lo_ResultSet = lo_Statement.getResultSet();
	
			while(lo_ResultSet.next()){
				PricingItemStruct lo_CurrentItem = new PricingItemStruct();
				
				lo_UnitCost = new BigDecimal(lo_ResultSet.getDouble("unit_cost"));
				// The cost must be set before setSellingPrice runs below, because the margin and
				// markup are worked out from it.
				lo_CurrentItem.setCostPrice(lo_UnitCost.doubleValue(), false);
				
				lo_CurrentItem.setQty(lo_ResultSet.getDouble("qty"));
				lo_CurrentItem.setDocumentNumber(lo_ResultSet.getInt("delivery_docket"));
				
				// Order & Location & DocumentLine
				lo_CurrentItem.setParentDocumentNumber(lo_ResultSet.getInt("order_detail"));
				lo_CurrentItem.setLocation(lo_ResultSet.getInt("location"));
				lo_CurrentItem.setDocumentLine(lo_ResultSet.getInt("lin"));
				
				// Set the Maximum Qty
				if(lo_CurrentItem.getParentDocumentNumber() > 0){
					lo_CurrentItem.setMaximumQty(lo_ResultSet.getInt("max_qty"));
				}
				else{
					lo_CurrentItem.setMaximumQty(0);
				}
				
				// The product column may be null, so trim is only called when a value is present.
				if(lo_ResultSet.getObject("product") != null){
					lo_CurrentItem.setPLU(lo_ResultSet.getString("product").trim());
				}
				lo_CurrentItem.setProductType(lo_ResultSet.getInt("product_type"));
				lo_CurrentItem.setPLUDescription(lo_ResultSet.getString("PLUDesc").trim());
				
				lo_CurrentItem.setVatCode(lo_ResultSet.getInt("vcode"));
				lo_VatRate = new BigDecimal(lo_ResultSet.getDouble("vatRate"));
				// The VAT rate must be set before the selling price, because the recalculation
				// reads it.
				lo_CurrentItem.setVatRate(lo_VatRate.doubleValue());
				
				// The discount percentage
				lo_Discount = new BigDecimal(lo_ResultSet.getDouble("discount"));
				// The discount is set without recalculation and must come before setSellingPrice.
				// That call works out the discount value from this percentage.
				lo_CurrentItem.setDiscPercent(lo_Discount.doubleValue(), false);
				
				// Setting the sell price recalculates the dependent prices
				lo_UnitSell = new BigDecimal(lo_ResultSet.getDouble("unit_sell"));
				// This is the only setter here that recalculates, so margin, markup, discount, VAT
				// and final price all come from the values set above.
				lo_CurrentItem.setSellingPrice(lo_UnitSell.doubleValue(), true);
				lo_ResultList.add(lo_CurrentItem);
				
				lo_CurrentItem = null;
				lo_UnitCost = null;
				lo_VatRate = null;
			}	
		}catch(SQLException e){
			// Any SQLException is passed to the caller. The statement and result set are closed
			// below on every path.
			throw(e);
		}finally{
			try{
				if(lo_ResultSet != null){
					lo_ResultSet.close();
				}
			}finally{
				if(lo_Statement != null){
					lo_Statement.close();
				}
			}
		}
	
		lo_ResultSet = null;
		lo_Statement = null;
		return lo_ResultList;
	}
	
	private final void initialiseFields()
    {
		// Each boxed value is unboxed into the primitive field, so every field starts at zero or
		// empty. The one exception is the VAT code, which starts at -1.
		this.mi_Nsuk = new Integer(0); 	
		this.mi_DocumentNumber = new Integer(0);
		this.mi_DocumentLine = new Integer(0);
		this.mi_Location = new Integer(0);
		this.ms_PLU = "";
		this.mi_ProductType = new Integer(0);
		this.ms_PLUDescription = "";
		this.ms_Product = "";
		this.ms_ProductDescription = "";
		this.md_Qty = new Double(0.0);
		this.md_CostPrice = new Double(0.0);
		this.md_MasterPrice = new Double(0.0);
		this.md_PromotionPrice = new Double(0.0);
		this.md_CustomerPrice = new Double(0.0);
		this.md_Margin = new Double(0.0);
		this.md_MarkupPercent = new Double(0.0);
		this.md_SellingPrice = new Double(0.0);
		this.md_DiscPercent = new Double(0.0);
		this.md_DiscValue = new Double(0.0);
		this.md_DiscSellPrice = new Double(0.0);
		// The VAT code starts at -1 rather than 0.
		this.mi_VatCode = new Integer(-1);
		this.md_VatRate = new Double(0.0);
		this.md_VatValue = new Double(0.0);
		this.md_SPVatInclusive = new Double(0.0);
		this.mi_SellPriceType = new Integer(0);
		this.md_QtyDelivered = new Double(0.0);
    }
	
	/**
	 * The fields are reset after the DBTable constructor has run. setDefaults then writes the qty
	 * column through DBTable, which is separate from md_Qty.
	 */
	public DeliveryDocketDetail() {
		super();
		this.initialiseFields();
		setDefaults();
	}
	
	/**
	 * This constructor does not call setDefaults, so the qty column does not get its default of
	 * 1.0 here.
	 */
	public DeliveryDocketDetail(HashMap ahm_param) throws DCException {
		super(ahm_param);
		this.initialiseFields();
	}
}
