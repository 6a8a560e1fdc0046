/*
 * Wraps one pt_supplier row keyed on nsuk. Besides the key, the static block registers the named
 * statement pt_supplier.SELECT_PT_SUPPLIER over product_type and supplier. findbyPTSupplier runs
 * that statement through loadbyHashMap to fetch the row for one product type and supplier pair.
 * The setters write supplier, product type, unit cost and last cost into the row, and persistence
 * and state calls go straight to the row.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Business object over one pt_supplier row (one supplier of a product type with its costs); goods
 * inwards finds or creates it and records the last cost.
 */
public class ProductTypeSupplier implements BusinessObject
{
	private static EntityTable thisTable;

	static
	{
		String[] pk = { "nsuk" };
		thisTable = new EntityTable("pt_supplier", ProductTypeSupplier.class, pk);
		// Runs at class initialisation, so the statement is registered before any findbyPTSupplier
		// call can use it. The key names used there must match this array.
		thisTable.generateMSfromArray("pt_supplier.SELECT_PT_SUPPLIER", new String[] { "product_type", "supplier" }, null, null);
	}

	private JDataRow myRow;

	public static EntityTable getET()
	{
		return thisTable;
	}

	public ProductTypeSupplier()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public ProductTypeSupplier(JDataRow row)
	{
		myRow = row;
	}

	/** Throws JDataNotFoundException when the product type has no row for this supplier */
	public static ProductTypeSupplier findbyPTSupplier(int productType, String supplier)
	{
		HashMap map = new HashMap();
		// The product type is boxed as an Integer, matching the int that setProductType writes to
		// the same column.
		map.put("product_type", new Integer(productType));
		map.put("supplier", supplier);
		// Uses the statement name registered in the static block; a different string here would
		// not refer to that statement.
		return (ProductTypeSupplier) thisTable.loadbyHashMap(map, "pt_supplier.SELECT_PT_SUPPLIER");
	}

	public final void setSupplier(String value)
	{
		myRow.setString("supplier", value);
	}

	public final void setProductType(int value)
	{
		myRow.setInt("product_type", value);
	}

	public final void setUnitCost(BigDecimal value)
	{
		myRow.setBigDecimal("unit_cost", value);
	}

	public final void setLastCost(BigDecimal value)
	{
		myRow.setBigDecimal("last_cost", value);
	}

	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	public JDataRow getRow()
	{
		return myRow;
	}

	public final void save() throws JDataUserException
	{
		myRow.save();
	}

	/**
	 * Clears the in-creation flag and snapshots the row without writing it through save.
	 */
	public final void virtualSave() throws JDataUserException
	{
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/**
	 * A row still in creation is marked deleted, since it has no earlier state to revert to; a row
	 * that is loaded or virtual-saved is reverted.
	 */
	public final void cancel()
	{
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	public void revert()
	{
		myRow.revert();
	}

	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	public final void unDelete()
	{
		myRow.unDelete();
	}

	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
}
