/*
 * Keeps running totals of quantity and goods value in the sitesa table, with one row per product,
 * cod, period, site and depot. updateSales is the working path: it looks up the row matching an
 * invoice header and one of its product lines, creates a row when none exists, adds the line's
 * goods and quantity, and saves. Everything else is typed column accessors plus the find, cancel,
 * virtual-save and save life cycle over a held JDataRow.
 */
package ie.galrirel.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.InvoiceProductDetail;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

public class SiteProductAnalysis implements BusinessObject
{
	private static EntityTable thisTable;
	private JDataRow myRow;
	
	static Class siteProductAnalysisClass;	
	static
	{
		// There are five index columns, so findbyPK takes a map keyed by these column names, like
		// the one updateSales builds.
		String[] thisIndex =
		{ "product", "cod", "period", "site","depot" };
		if(siteProductAnalysisClass == null)
		{
			siteProductAnalysisClass = loadClass("[Lie.galrirel.hire.SiteProductAnalysis;",false);
		}
		thisTable = new EntityTable("sitesa", siteProductAnalysisClass,thisIndex);
	}

	private final void initialise()
	{

	}


	public static final SiteProductAnalysis findbyPK(HashMap pkColumns)
	{
		return (SiteProductAnalysis) (thisTable.loadbyPK(pkColumns));
	}

	public static SiteProductAnalysis findbyHashMap(HashMap keyValues,
			String tableAlias)
	{
		return (SiteProductAnalysis) (thisTable.loadbyHashMap(keyValues,tableAlias));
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

	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	public JDataRow getRow()
	{
		return myRow;
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	public boolean equals(Object obj)
	{
		return (myRow.equals(obj));
	}

	public void revert()
	{
		myRow.revert();
	}

	public final void cancel()
	{
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}

	/**
	 * Clears the in-creation flag and takes a snapshot without calling save, so a later cancel
	 * reverts instead of deleting.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final String getProduct()
	{
		return myRow.getString("product");
	}

	public final void setProduct(String prod)
	{
		myRow.setString("product", prod);
	}

	public final boolean isnullProduct()
	{
		if ( myRow.getColumnValue("product") == null )
			return true;
		return false;
	}

	public final String getCod()
	{
		return myRow.getString("cod");
	}

	public final void setCod(String cod)
	{
		myRow.setString("cod", cod);
	}

	public final boolean isnullCod()
	{
		if ( myRow.getColumnValue("cod") == null )
			return true;
		return false;
	}

	public final Date getPeriod()
	{
		return myRow.getDate("period");
	}

	public final void setPeriod(Date period)
	{
		myRow.setDate("period", period);
	}

	public final boolean isnullPeriod()
	{
		if ( myRow.getColumnValue("period") == null )
			return true;
		return false;
	}

	/**
	 * Site and depot are stored as short; the Short overloads accept a boxed value, which can be
	 * null.
	 */
	public final short getSite()
	{
		return myRow.getshort("site");
	}

	public final void setSite(short site)
	{
		myRow.setshort("site", site);
	}

	public final void setSite(Short site)
	{
		myRow.setShort("site", site);
	}

	public final boolean isnullSite()
	{
		if ( myRow.getColumnValue("site") == null )
			return true;
		return false;
	}

	public final short getDepot()
	{
		return myRow.getshort("depot");
	}

	public final void setDepot(short depot)
	{
		myRow.setshort("depot", depot);
	}

	public final void setDepot(Short depot)
	{
		myRow.setShort("depot", depot);
	}

	public final boolean isnullDepot()
	{
		if ( myRow.getColumnValue("depot") == null )
			return true;
		return false;
	}

	public final int getQty()
	{
		return myRow.getInt("qty");
	}

	public final void setQty(int qty)
	{
		myRow.setInt("qty", qty);
	}

	public final void setQty(Integer qty)
	{
		myRow.setInteger("qty", qty);
	}

	public final boolean isnullQty()
	{
		if ( myRow.getColumnValue("qty") == null )
			return true;
		return false;
	}

	public final BigDecimal getGoods()
	{
		return myRow.getBigDecimal("goods");
	}

	public final void setGoods(BigDecimal goods)
	{
		myRow.setBigDecimal("goods", goods);
	}

	public final boolean isnullGoods()
	{
		if ( myRow.getColumnValue("goods") == null )
			return true;
		return false;
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	private final void readyToSave() throws JDataUserException
	{
	 
	}


	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}


	/**
	 * Updates the Site Product Analysis table.
	 * @param ihead invoice header
	 * @param invprod invoice product line
	 */
	public static void updateSales(Ihead ihead, InvoiceProductDetail invprod)
	{
		SiteProductAnalysis sitesa = null;
		try
		{
			/*
			 * Get it if it is there.
			 * If not create a new one.
			 */
			HashMap hm = new HashMap();
			// The map keys are the index column names. Period, cod and site come from the header,
			// while product and depot come from the line, with depot taken from its location.
			hm.put("period",ihead.getPeriod());
			hm.put("product",invprod.getProduct());
			hm.put("depot",new java.lang.Integer(invprod.getLocation()));
			hm.put("cod",ihead.getCust());
			hm.put("site",new java.lang.Integer(ihead.getSite()));
			// findbyPK signals a missing row by throwing JDataNotFoundException, and the catch
			// below turns that into creating a new row.
			sitesa = SiteProductAnalysis.findbyPK(hm);
		}
		catch (JDataNotFoundException e)
		{
			// The new totals row is flagged in creation by the constructor and gets its key
			// columns set from the header and the line.
			sitesa = new SiteProductAnalysis();
			sitesa.setPeriod(ihead.getPeriod());
			sitesa.setProduct(invprod.getProduct());
			sitesa.setDepot((short)invprod.getLocation());
			sitesa.setCod(invprod.getCust());
			sitesa.setSite((short)ihead.getSite());
		}
		
		// Both totals accumulate. For a row holding qty 10 and goods 250.00, a line of qty 3 and
		// goods 75.00 leaves qty 13 and goods 325.00; the line's qty is unwrapped with intValue
		// before adding.
		sitesa.setGoods(sitesa.getGoods().add(invprod.getGoods()));
		sitesa.setQty(sitesa.getQty() + invprod.getQty().intValue());
		try
		{
			// JDataUserException from save is checked, so it is rethrown as the unchecked
			// JDataRuntimeException, and callers of updateSales declare nothing.
			sitesa.save();
		}
		catch (JDataUserException e1)
		{
			throw new JDataRuntimeException("Error updating sitasa",e1);
		}
	}


	/**
	 * Resolves the array descriptor and, with doAll false, returns its element class, so the
	 * static block gets SiteProductAnalysis itself. A missing class surfaces as
	 * NoClassDefFoundError.
	 */
	static Class loadClass(String className, boolean doAll)
	{
		Class ret = null;
		try
		{
			ret = (Class) Class.forName(className);
			if ( !doAll )
				ret = ret.getComponentType();
		}
		catch (ClassNotFoundException cnfe)
		{
			String err = cnfe.getMessage();
			throw new NoClassDefFoundError( err );
		}

		return ret;
	}

	private final void resetRow()
	{
		myRow = null;
	}

	/**
	 * Binds a fresh row to the sitesa mapping and flags it in creation before initialise runs.
	 */
	public SiteProductAnalysis()
	{
		resetRow();
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public SiteProductAnalysis(JDataRow row)
	{
		resetRow();
		myRow = row;
	}
}
