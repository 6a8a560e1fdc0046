/*
 * Declares the accessors a rental line must provide: hire dates and times, charge period,
 * quantity, status, note and registration fields, money totals and links to charge lines, plus
 * virtualSave so callers can commit a line in memory. Some fields pair a getter with an isnull
 * method, letting callers test for a missing value without relying on what the getter returns.
 */
package ie.torletec.hire;

import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.Date;

public interface RentalLine{
	

	public BigDecimal getDiscount();

	public void setDiscount(BigDecimal discount);

	public String getChargePeriod();

	public void setChargePeriod(String charge_period);

	public Date getDateFrom();

	public void setDateFrom(Date date_from);

	public Date getTimeOut();

	public void setTimeOut(Date time_out);

	public Date getTimeDueBack();

	public void setTimeDueBack(Date time_due_back);

	public boolean isnullTimeDueBack();

	public String getPdesc();

	public void setPdesc(String pdesc);

	public int getQty();

	public void setQty(int qty);

	/**
	 * Both a primitive and a boxed overload are declared for qty and for note, so implementers
	 * must supply each.
	 */
	public void setQty(Integer qty);

	public String getAssetReg();

	public void setAssetReg(String asset_reg);

	public int getStatus();

	public void setStatus(int status);

	public int getOperator();

	public void setOperator(int operator);

	public int getNote();

	public void setNote(int note);

	public void setNote(Integer note);

	public boolean isnullNote();

	public int getLineNumber();

	public void setLineNumber(int line_number);

	public Date getDateDueBack();

	public void setDateDueBack(Date date_due_back);

	public boolean isnullDateDueBack();

	public Date getDateStarted();

	public void setDateStarted(Date date_started);

	public Date getTimeIn();

	public void setTimeIn(Date time_in);

	public boolean isnullTimeIn();

	public Date getDateIn();

	public void setDateIn(Date date_in);

	public boolean isnullDateIn();

	public int getVcode();

	public void setVcode(int vcode);
	
	public int getNsuk();
	
	public String getReg();
	
	public void setReg(String str);

	public boolean isnullReg();
	
	/**
	 * The charge line appears both as an int through getChargeLine and as a ChargeLines object
	 * through setChargeLines and getChargeLines, so implementations expose two views of it.
	 */
	public int getChargeLine();
	
	public void setChargeLine(int cl);

	public void setChargeLines(ChargeLines chargeLines);	
	
	public ChargeLines getChargeLines();
	
	/**
	 * Implementations raise JDataUserException to refuse the commit.
	 */
	public void virtualSave() throws JDataUserException;

	public void setGoods(BigDecimal goods);

	public BigDecimal getGoods();
	
	public void setVat(BigDecimal vat);

	public BigDecimal getVat();
	
	public void setDayes(BigDecimal dayes);

	public BigDecimal getDayes();
	
	public int getDocumentNo();
	
	public int getOriginalLineNsuk();
	
	public void setTimeCharged(BigDecimal bd);
	
	public BigDecimal getTimeCharged();
	
	public boolean isnullTimeCharged();
	
	public void setVrate(BigDecimal vrate);
	
	public BigDecimal getVrate();
}
