/*
 * Holds one price list line: product and product type identity, stock unit, and a set of linked
 * prices. Cost and VAT rate are inputs. The setters for markup percentage, margin, sell price
 * excluding VAT and sell price including VAT each recompute the other pricing fields from those
 * inputs. Cost and VAT rate must therefore be set first, because changing either one later
 * recomputes nothing.
 */
package ie.galrirel.quotations;

public class PricelistDetail
{
  int miProduct;
  String msProductCode;
  String msProductDesc;
  int miProductType;
  String msProductTypeCode;
  String msProductTypeDesc;
  String msStockUnit;
  double mdCost;
  double mdMaster;
  double mdMarkupPercentage;
  double mdMargin;
  double mdSPExVat;
  double mdVat;
  double mdSPIncVat;
  int miVatCode;
  double mdVatRate;
  public int getProductNsuk()
  { return miProduct; }
  public void setProductNsuk(int productNsuk)
  {
    miProduct = productNsuk;
  }
  public String getProductCode()
  { return msProductCode; }
  public void setProductCode(String productCode)
  {
    msProductCode = productCode;
  }
  public String getProductDescription()
  { return msProductDesc; }
  public void setProductDescription(String productDescription)
  {
    msProductDesc = productDescription;
  }
  public int getProductTypeNsuk()
  { return miProductType; }
  public void setProductTypeNsuk(int productTypeNsuk)
  {
    miProductType = productTypeNsuk;
  }
  public String getProductTypeCode()
  { return msProductTypeCode; }
  public void setProductTypeCode(String productTypeCode)
  {
    msProductTypeCode = productTypeCode;
  }
  public String getProductTypeDescription()
  { return msProductTypeDesc; }
  public void setProductTypeDescription(String productTypeDescription)
  {
    msProductTypeDesc = productTypeDescription;
  }
  public String getStockUnit()
  { return msStockUnit; }
  public void setStockUnit(String stockUnit)
  {
    msStockUnit = stockUnit;
  }
  public double getCostPrice()
  { return mdCost; }
  public void setCostPrice(double costPrice)
  {
    mdCost = costPrice;
  }
  public double getMasterPrice()
  { return mdMaster; }
  public void setMasterPrice(double masterPrice)
  {
    mdMaster = masterPrice;
  }
  public double getMarkupPercentage()
  { return mdMarkupPercentage; }
  public void setMarkupPercentage(double markupPercentage)
  {
    // Example: cost 80 and markup 25 give margin 20, sell price 100, VAT 23 at rate 23, and 123
    // including VAT. Each step reads the field the previous one set, so this order matters.
    mdMarkupPercentage=markupPercentage;
    mdMargin = this.calculateMargin();
    mdSPExVat = this.calculateSellPrice();
    mdVat = this.calculateVatValue();
    mdSPIncVat = this.calculateSellPriceIncVat();
  }
  public double getMargin()
  { return mdMargin; }
  public void setMargin(double margin)
  {
    mdMargin = margin;
    mdMarkupPercentage = this.calculateMarkupPercentage();
    mdSPExVat = this.calculateSellPrice();
    mdVat = this.calculateVatValue();
    mdSPIncVat = this.calculateSellPriceIncVat();
  }
  public double getSellPriceExVat()
  { return mdSPExVat; }
  public void setSellPriceExVat(double sellPriceExVat)
  {
    mdSPExVat = sellPriceExVat;
    // Margin is the plain difference from cost, and markup is then derived from it.
    mdMargin = mdSPExVat - mdCost;
    mdMarkupPercentage = this.calculateMarkupPercentage();
    mdVat = this.calculateVatValue();
    mdSPIncVat = this.calculateSellPriceIncVat();
  }
  public double getVatValue()
  { return mdVat; }
  /**
   * Only the stored VAT value changes; the sell prices are left as they were.
   */
  public void setVatValue(double vatValue)
  { mdVat = vatValue; }
  public double getSellPriceIncVat()
  { return mdSPIncVat; }
  public void setSellPriceIncVat(double sellPriceIncVat)
  {
    mdSPIncVat = sellPriceIncVat;
    // Works backwards from the gross price: 123 at rate 23 gives 123 / 1.23 = 100 excluding VAT
    // and VAT of 23; with cost 80 that means margin 20 and markup 25.
    mdSPExVat = mdSPIncVat / (1 + (mdVatRate / 100));
    mdVat = mdSPIncVat - mdSPExVat;
    mdMargin = mdSPExVat - mdCost;
    mdMarkupPercentage = this.calculateMarkupPercentage();
  }
  public int getVatCode()
  { return miVatCode; }
  public void setVatCode(int vatCode)
  {
    miVatCode = vatCode;
  }
  public double getVatRate()
  { return mdVatRate; }
  public void setVatRate(double vatRate)
  {
    mdVatRate = vatRate;
  }
  private final double calculateMarkupPercentage()
  {
    // With zero cost, this double division gives Infinity, or NaN when the margin is also 0,
    // rather than throwing.
    return mdMargin/mdCost * 100.00;
  }
  private final double calculateMargin()
  {
    // Inverse of calculateMarkupPercentage: markup 25 on cost 80 gives a margin of 20.
    return mdMarkupPercentage*mdCost/100.00;
  }
  private final double calculateSellPrice()
  {
    return mdCost + mdMargin;
  }
  private final double calculateVatValue()
  {
    return mdVatRate/100.00 * mdSPExVat;
  }
  private final double calculateSellPriceIncVat()
  {
    return mdSPExVat + mdVat;
  }
  private final void reset()
  {
    // Ids and VAT code use -1 where no record is set, text is empty and all amounts are 0; the
    // constructor relies on this to start from a known state.
    miProduct = -1;
    msProductCode = "";
    msProductDesc = "";
    miProductType = -1;
    msProductTypeCode = "";
    msProductTypeDesc = "";
    msStockUnit = "";
    mdCost = 0.00;
    mdMaster = 0.00;
    mdMarkupPercentage = 0.00;
    mdMargin = 0.00;
    mdSPExVat = 0.00;
    mdVat = 0.00;
    mdSPIncVat = 0.00;
    miVatCode = -1;
    mdVatRate = 0.00;
  }
  public PricelistDetail()
  {
    reset();
  }
}
