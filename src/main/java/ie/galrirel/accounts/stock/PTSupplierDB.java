/*
 * Maps rows of the pt_supplier table, which links a product type to a supplier along with costs,
 * priority, purchase quantity and lead time, onto DBTable's named-column getters and setters. The
 * HashMap constructor looks a row up by the keys it is given, and insert copies the serial
 * returned after the insert into nsuk. The static helpers work without a loaded row:
 * getProdTypeNsuks queries by supplier, getPLU chains a PTSupplierDB load into a ProductTypeDB
 * load, and exists treats a DCException from the key constructor as "no row".
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class PTSupplierDB extends DBTable
{

	protected void setTableName()
	{
		tableName = "pt_supplier";
	}
	

	public PTSupplierDB()
	{
		super();
	}
	
	
	public PTSupplierDB(HashMap pKeys) throws DCException
	{
		super(pKeys);
	}
	
	public void insert() throws DCException
	{
		try
		{
			super.insert();
			// Copies the value from getSerial into nsuk, so getNsuk returns it on this object
			// after a successful insert.
			this.setNsuk(super.getSerial());
		}
		catch(DCException e)
		{
			throw e;
		}
	}
	
	public void update() throws DCException
	{
		try
		{
			super.update();
		}
		catch(DCException e)
		{
			throw e;
		}
	}
	
	/**
	 * Gets a list of product type nsuks supplied by
	 * the supplier whose id is supplied as a parameter
	 * @param supplier
	 * @return HashMap of product type nsuks
	 * @throws DCException
	 */
	static HashMap getProdTypeNsuks(String supplier) throws DCException
	{
		String qry = "SELECT product_type FROM pt_supplier WHERE supplier = ?";
		// Each product_type string is used as both key and value, so duplicate rows collapse into
		// one entry; for example, rows 5, 5 and 7 give {5=5, 7=7}.
		HashMap<String, Object> result = new HashMap<String, Object>();
		PreparedStatement stmt = null;
		ResultSet rslt = null;
		
		try		   
		{
			stmt =  ConnectDB.getConnection().prepareStatement(qry);
			stmt.setString(1, supplier);
			rslt = stmt.executeQuery();							
			
			// An unknown supplier or null argument matches no rows, so the method returns an empty
			// map rather than throwing.
			while ( rslt.next() )
				result.put(rslt.getString(1), rslt.getString(1));
							
			rslt.close();
			rslt = null;
			stmt.close();
			stmt = null;
		}	
	   	catch (SQLException e)
	   	{
	   		DCException ex = new DCException (DCSStockError.PT_SUPPLIER_ERROR.errorNumber(),
										  DCSStockError.PT_SUPPLIER_ERROR.errorText());
		   ex.setMethodName("getProdTypeNsuks");
		   ex.setClassName("PTSupplierDB");
		   throw ex;
	   	}	
	   	finally
	   	{
	   		// The normal path nulls both handles after closing them, so these closes only run when
	   		// an SQLException cut the try block short.
	   		try { if (rslt != null) rslt.close(); } catch (SQLException e) {}
	   		try { if (stmt != null) stmt.close(); } catch (SQLException e) {}
	   	}
	   	
		return result;
	}
	
	public int getNsuk()
	{
		return this.getInt("nsuk");
	}
	
	public void setNsuk(int i)
	{
		this.setInteger("nsuk", i);
	}

	
	public int getProductType()
	{
		return getInt("product_type");
	}
	
	public void setProductType(int i)
	{
		this.setInteger("product_type", i);
	}

	
	public String getSupplier()
	{
		return this.getString("supplier");
	}
	
	public void setSupplier(String s)
	{
		this.setString("supplier", s);
	}
	
	public String getSupplierRef() 
	{
		return this.getString("supplier_ref");
	}
	
	public void setSupplierRef(String s) 
	{
		this.setString("supplier_ref", s);
	}
	
	public BigDecimal getUnitCost() 
	{
		return this.getBigDecimal("unit_cost");
	}
	
	public void setUnitCost(BigDecimal dl) 
	{
		// The unit cost goes through setBigDecimal with a third argument of 4, while last cost is
		// set from a double through setDouble.
		this.setBigDecimal("unit_cost", dl, 4);
	}
	
	public BigDecimal getLastCost() 
	{
		return this.getBigDecimal("last_cost");
	}
	
	public void setLastCost(double dl) 
	{
		this.setDouble("last_cost", dl);
	}
	
	public int getPriority()
	{
		return getInt("priority");
	}
	
	public void setPriority(int i)
	{
		this.setInteger("priority", i);
	}
	
	public void setPurchaseQty(int i)
	{
		this.setInteger("purchase_qty", i);
	}
	
	public int getPurchaseQty()
	{
		return getInt("purchase_qty");
	}
	
	public void setLeadTime(int i)
	{
		this.setInteger("lead_time", i);
	}
	
	public int getLeadTime()
	{
		return getInt("lead_time");
	}
	
	/**
	 * Gets the PLU of the product type of the given pt_supplier record
	 * @param ptSuppNsuk
	 * @return PLU, or an empty string if it cannot be loaded
	 */
	public static String getPLU(int ptSuppNsuk)
	{
		String plu = "";
		
		try
		{
			HashMap<String, Object> hh = new HashMap<String, Object>();
			hh.put("nsuk", new Integer(ptSuppNsuk));
			PTSupplierDB sd = new PTSupplierDB(hh);
			HashMap<String, Object> ptKeys = new HashMap<String, Object>();
			// The product_type value is read as a string and used as the nsuk key of the
			// ProductTypeDB lookup.
			ptKeys.put("nsuk", sd.getString("product_type"));
			ProductTypeDB pt = new ProductTypeDB(ptKeys);	
			return pt.getString("plu");
		}
		catch(DCException e)
		{
		}
		// Reached only when either load throws a DCException, so callers get an empty string
		// instead of an exception.
		return plu;
	}	
	
	/**
	 * Returns true if pt_supplier exists for
	 * the given supplier code and prod type nsuk
	 * @param supp
	 * @param prodType
	 * @return boolean
	 */
	public static boolean exists(String supp, int prodType)
	{
		HashMap<String, Object> pk = new HashMap<String, Object>();
		pk.put("supplier", supp);
		pk.put("product_type", new Integer(prodType));
		boolean result = false;
		try
		{
			// The constructed object is discarded. Only whether the constructor throws matters, so
			// any DCException, not just a missing row, yields false.
			new PTSupplierDB(pk);
			result = true;
		}
		catch(DCException e)
		{
		}
		return result;
	}
	
	
}
