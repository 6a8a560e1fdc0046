package ie.galrirel.accounts.stock;

import ie.galrirel.common.DBTable;

/**
 * Row wrapper for the barcode table: an EAN code of a product type.
 */
public class Barcode extends DBTable
{

	protected void setTableName()
	{
		tableName = "barcode";
	}

	public Barcode()
	{
		super();
	}

	/**
	 * Only the product type column has a setter in this class.
	 */
	public void setProductType(int i)
	{
		setInteger("product_type", i);
	}
}
