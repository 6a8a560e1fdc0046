/*
 * Read-only view of a document detail line: its own and header keys, code, quantity, unit cost and
 * sell price, description, and hire start date, days and period.
 */
package ie.torletec.hire;

import java.math.BigDecimal;
import java.util.Date;

public interface DetailLine
{
	abstract public int getNsuk();
	abstract public int getHeadNsuk();
	abstract public String getCode();
	abstract public BigDecimal getBDQty();
	abstract public BigDecimal getUnitCost();
	abstract public BigDecimal getUnitSell();
	abstract public String getUnit();
	abstract public String getDescription();
	abstract public int getDocumentNumber();
	abstract public Integer getDays();
	abstract public Date getFrom();
	abstract public String getPeriod();
	

}
