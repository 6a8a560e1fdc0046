/*
 * Declares what a sale line must provide: pricing fields with isnull checks, quantity as a
 * BigDecimal, status, note, goods, vat and vrate totals, and access to its product and product
 * type, plus virtualSave for an in-memory commit.
 */
package ie.torletec.hire;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;

import java.math.BigDecimal;

public interface SaleLine{

	public BigDecimal getUnitSell();

	public void setUnitSell(BigDecimal unit_sell);
	public boolean isnullUnitSell();

	public BigDecimal getStdPrice();

	public void setStdPrice(BigDecimal std_price);
	public boolean isnullStdPrice();
	
	
	public String getInvoiceWhen();

	public void setInvoiceWhen(String invoice_when);
	
	public int getNsuk();
	/**
	 * Product type can be set as an int code here or from a ProductType object through the
	 * overload further down, while getMyProductType returns the object form.
	 */
	public int getProductType();

	public void setProductType(int product_type);

	public BigDecimal getUnitCost();

	public void setUnitCost(BigDecimal unit_cost);
	public boolean isnullUnitCost();

	public BigDecimal getListPrice();

	public void setListPrice(BigDecimal list_price);
	public boolean isnullListPrice();

	public BigDecimal getQty();

	public void setQty(BigDecimal qty);

	public int getOperator();

	public void setOperator(int operator);

	public int getLineNumber();

	public void setLineNumber(int line_number);

	public int getVcode();

	public void setVcode(int vcode);

	public int getStatus();

	public void setStatus(int status);

	public int getNote();
	
	public void setNote(int note);
	
	/**
	 * Besides the int note accessors, setNoteText accepts the text directly; no getter for that
	 * text is declared.
	 */
	public void setNoteText(String noteText);

	public BigDecimal getDiscount();

	public void setDiscount(BigDecimal discount);

	public void virtualSave() throws JDataUserException;

	public void setProductType(ProductType productType);

	public void setGoods(BigDecimal goods);

	public BigDecimal getGoods();

	public void setVat(BigDecimal vat);

	public BigDecimal getVat();

	public void setVrate(BigDecimal vrate);

	public BigDecimal getVrate();
	
	public ProductType getMyProductType();
	
	public Product getMyProduct();

}
