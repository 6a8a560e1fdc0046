/*
 * Declares what any business document must offer: header fields read and written through getter
 * and setter pairs, many with an isnull check, sale and rental line lists with factories for new
 * lines, totals and VAT, a nominal batch link, and a report with its name. Code that takes a
 * BusinessDocument can work with any implementing document through these calls alone.
 */
package ie.torletec.hire;

import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSReportJfree8;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public interface BusinessDocument 
{
	//	 FEILD : date_entered
	public Date getDateEntered();
	public void setDateEntered(Date value);
	public boolean isnullDateEntered();

	//	 FEILD : policy
	public String getPolicy();
	public void setPolicy(String value);

	//	 FEILD : time_to
	public Date getTimeTo();
	public void setTimeTo(Date value);
	public boolean isnullTimeTo();

	//	 FEILD : pricelist
	public int getPriceList();		
	public void setPriceList(int value);
	/**
	 * The Integer overload sits beside the int one, and isnullPriceList lets callers see a null
	 * value that getPriceList, which returns a primitive int, cannot report.
	 */
	public void setPriceList(Integer value);
	public boolean isnullPriceList();

	//	 FEILD : date_from
	public Date getDateFrom();
	public void setDateFrom(Date value);
	public boolean isnullDateFrom();

	//   FIELD: sales_rep 
	public int getSalesRep();
	/**
	 * sales_rep, status, operator, site, depot, location and number have int setters only and no
	 * isnull check in this contract.
	 */
	public void setSalesRep(int value);

	
	//	 FEILD : customer
	public String getCustomer();
	public void setCustomer(String value);

	//	 FEILD : time_entered
	public Date getTimeEntered();
	public void setTimeEntered(Date value);
	public boolean isnullTimeEntered();

	//	 FEILD : date_to
	public Date getDateTo();
	public void setDateTo(Date value);
	public boolean isnullDateTo();

	//	 FEILD : status
	public int getStatus();
	public void setStatus(int value);

	
	//	 FEILD : operator
	public int getOperator();
	public void setOperator(int value);

	//	 FEILD : note
	public int getNote();
	public void setNote(int value);
	/**
	 * The note field is an int with separate text accessors beside it, and the contract leaves how
	 * the two relate to each implementation.
	 */
	public void setNoteText(String value);
	public String getNoteText();
	public void setNote(Integer value);
	public boolean isnullNote();

	//	 FEILD : time_from
	public Date getTimeFrom();
	public void setTimeFrom(Date value);
	public boolean isnullTimeFrom();

	//	 FEILD : calendar
	public String getCalendar();
	public void setCalendar(String value);

	//	 FEILD : order_no
	public String getOrderNo();
	public void setOrderNo(String value);
	public boolean isnullOrderNo();

	//	 FEILD : internal_note
	public int getInternalNote();
	public void setInternalNote(int value);
	public void setInternalNote(Integer value);
	public boolean isnullInternalNote();


	public void setInternalNoteText(String ints);
	public String getInternalNoteText();
	
	//	 FEILD : site
	public int getSite();
	public void setSite(int value);

	//	 FEILD : discount_structure
	public int getDiscountStructure();
	public void setDiscountStructure(int value);
	
	public void setDiscountStructure(Integer value);
	public boolean isnullDiscountStructure();

	//	 FEILD : depot
	public int getDepot();
	public void setDepot(int value);

	//	 FEILD : nsuk
	public int getNsuk();		

	//	 FEILD : location
	public int getLocation();		
	public void setLocation(int value);

	//	 FEILD : manual_docket
	public int getManualDocket();
	public void setManualDocket(int value);
	public void setManualDocket(Integer value);
	public boolean isnullManualDocket();

	//	 FEILD : number
	public int getNumber();		
	public void setNumber(int value);

	public List getSaleLines();

	public List getRentalLines();

	/**
	 * The factories return the concrete SaleLine and RentalLine types, while the two list getters
	 * return raw Lists.
	 */
	public SaleLine newSaleLine();

	public RentalLine newRentalLine();

	public ProductType addProductType(ProductType pt);

	public BigDecimal getTot();

	/**
	 * Declared without a throws clause, so implementations cannot throw checked exceptions such as
	 * JDataUserException from it.
	 */
	public void saveAllDetails();

	public void setNominalBatch(NominalBatch value);

	public NominalBatch getNominalBatch();

	public void setTyp(String value);

	public void setDocType(String value);

	public Date getPeriod();

	public BigDecimal getVat();

	public int getRef();

	public String getCust();
	
	/**
	 * getReportName is declared beside getReport, so a caller can fetch the report and its name
	 * from the same document.
	 */
	public DCSReportJfree8 getReport();
	
	public String getReportName();
	
}
