package ie.torletec.hire;

import java.math.BigDecimal;

/**
 * One allocation of a quantity, optionally by serial number, to a detail line.
 */
public interface ProductAllocation {
	

	/**
	 * Returns the nsuk of the detail line that this allocation belongs to.
	 */
	public int getGidetail();
	
	/**
	 * Sets the nsuk of the detail line that this allocation belongs to.
	 */
	public void setGidetail(int gidet);

	public int getDetail();

	public void setDetail(int detail);

	public String getSerialNumber();

	public void setSerialNumber(String serialNumber);

	/**
	 * The quantity is a BigDecimal, so allocations can hold fractional amounts.
	 */
	public BigDecimal getQuantity();

	public void setQuantity(BigDecimal quantity);

}
