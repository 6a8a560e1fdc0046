/*
 * Wraps one row of the sanal table, keyed by product, period, cust and location, holding running
 * sales, cost and quantity totals in cm and ytd columns. The static updateSales method builds that
 * key from an invoice header and one product detail. It loads the matching row or starts a new
 * one, adds the detail's goods, cost and quantity to the cm and ytd totals, and saves. The other
 * members wrap the row the same way SalesAllocation does: column accessors, finders, cancel and
 * save hooks.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

public class Sanal
    implements BusinessObject
{

    private static EntityTable thisTable;

    private JDataRow myRow;

    /**
     * Zeroes cm cost, ytd cost, cm sales and both quantities on a new row so updateSales can add
     * to them directly. The "0.00" strings give scale 2, and BigDecimal.add keeps the larger
     * scale, so 0.00 plus 12.5 gives 12.50.
     */
    private final void initialise()
    {
        setCmCost(new BigDecimal("0.00"));
        setYtdCost(new BigDecimal("0.00"));
        setCmSales(new BigDecimal("0.00"));
        setCmQty(0);
        setYtdQty(0);
    }

    /**
     * The map must hold all four key columns named in the static block; updateSales builds it that
     * way.
     */
    public static final Sanal findbyPK(HashMap k)
    {
        return (Sanal)thisTable.loadbyPK(k);
    }

    public static Sanal findbyHashMap(HashMap k, String soldBy)
    {
        return (Sanal)thisTable.loadbyHashMap(k, soldBy);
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

    public void setRow(JDataRow whichRow)
    {
        myRow = whichRow;
    }

    public JDataRow getRow()
    {
        return myRow;
    }

    public static EntityTable getET()
    {
        return thisTable;
    }

    public boolean equals(Object other)
    {
        return myRow.equals(other);
    }

    public void revert()
    {
        myRow.revert();
    }

    /**
     * Unstored rows are marked deleted; rows already stored are reverted.
     */
    public final void cancel()
    {
        if(isInCreation())
            setDeleted();
        else
            revert();
    }

    /**
     * readyToSave runs first, so a failure there leaves the creation flag and snapshot unchanged.
     */
    public final void virtualSave()
        throws JDataUserException
    {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    public final String getProduct()
    {
        return myRow.getString("product");
    }

    public final void setProduct(String setTo)
    {
        myRow.setString("product", setTo);
    }

    public final boolean isnullProduct()
    {
        if(myRow.getColumnValue("product") == null)
            return true;
        else
            return false;
    }

    public final Date getPeriod()
    {
        return myRow.getDate("period");
    }

    public final void setPeriod(Date setTo)
    {
        myRow.setDate("period", setTo);
    }

    public final boolean isnullPeriod()
    {
        if(myRow.getColumnValue("period") == null)
            return true;
        else
            return false;
    }

    public final BigDecimal getCmSales()
    {
        return myRow.getBigDecimal("cm_sales");
    }

    public final void setCmSales(BigDecimal setTo)
    {
        myRow.setBigDecimal("cm_sales", setTo);
    }

    public final boolean isnullCmSales()
    {
        if(myRow.getColumnValue("cm_sales") == null)
            return true;
        else
            return false;
    }

    public final String getCust()
    {
        return myRow.getString("cust");
    }

    public final void setCust(String setTo)
    {
        myRow.setString("cust", setTo);
    }

    public final boolean isnullCust()
    {
        if(myRow.getColumnValue("cust") == null)
            return true;
        else
            return false;
    }

    public final BigDecimal getYtdSales()
    {
        return myRow.getBigDecimal("ytd_sales");
    }

    public final void setYtdSales(BigDecimal setTo)
    {
        myRow.setBigDecimal("ytd_sales", setTo);
    }

    public final boolean isnullYtdSales()
    {
        if(myRow.getColumnValue("ytd_sales") == null)
            return true;
        else
            return false;
    }

    public final BigDecimal getCmCost()
    {
        return myRow.getBigDecimal("cm_cost");
    }

    public final void setCmCost(BigDecimal setTo)
    {
        myRow.setBigDecimal("cm_cost", setTo);
    }

    public final boolean isnullCmCost()
    {
        if(myRow.getColumnValue("cm_cost") == null)
            return true;
        else
            return false;
    }

    public final BigDecimal getYtdCost()
    {
        return myRow.getBigDecimal("ytd_cost");
    }

    public final void setYtdCost(BigDecimal setTo)
    {
        myRow.setBigDecimal("ytd_cost", setTo);
    }

    public final boolean isnullYtdCost()
    {
        if(myRow.getColumnValue("ytd_cost") == null)
            return true;
        else
            return false;
    }

    public final int getYtdQty()
    {
        return myRow.getInt("ytd_qty");
    }

    public final void setYtdQty(int setTo)
    {
        myRow.setInt("ytd_qty", setTo);
    }

    public final void setYtdQty(Integer setTo)
    {
        myRow.setInteger("ytd_qty", setTo);
    }

    /**
     * Reads the raw value, since getYtdQty returns a primitive int and cannot report a missing
     * one.
     */
    public final boolean isnullYtdQty()
    {
        if(myRow.getColumnValue("ytd_qty") == null)
            return true;
        else
            return false;
    }

    public final int getCmQty()
    {
        return myRow.getInt("cm_qty");
    }

    public final void setCmQty(int setTo)
    {
        myRow.setInt("cm_qty", setTo);
    }

    public final void setCmQty(Integer setTo)
    {
        myRow.setInteger("cm_qty", setTo);
    }

    public final boolean isnullCmQty()
    {
        if(myRow.getColumnValue("cm_qty") == null)
            return true;
        else
            return false;
    }

    public final short getLocation()
    {
        return myRow.getshort("location");
    }

    public final void setLocation(short setTo)
    {
        myRow.setshort("location", setTo);
    }

    public final void setLocation(Short setTo)
    {
        myRow.setShort("location", setTo);
    }

    public final boolean isnullLocation()
    {
        if(myRow.getColumnValue("location") == null)
            return true;
        else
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

    private final void readyToSave()
        throws JDataUserException
    {
    }

    public final void save()
        throws JDataUserException
    {
        readyToSave();
        myRow.save();
    }

    public String toString()
    {
        return myRow.toString();
    }

    private final void this_()
    {
        myRow = null;
    }

    /**
     * Default constructor, creates new instance.
     */
    public Sanal()
    {
        this_();
        // Bound to the shared table and flagged in creation, then initialise sets the starting
        // totals.
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    public Sanal(JDataRow whichRow)
    {
        this_();
        myRow = whichRow;
    }

    /**
     * Adds one invoice product line to the row for the header's period and customer and the line's
     * product and location. For example, cm_sales of 100.00 with goods of 25.50 becomes 125.50,
     * and cm_qty of 10 with a quantity of 3 becomes 13. The ytd sales, cost and quantity rise by
     * the same amounts.
     */
    public static final void updateSales(Ihead head, InvoiceProductDetail ipd)
    {
        Sanal san = null;
        try
        {
            HashMap k = new HashMap();
            k.put("period", head.getPeriod());
            k.put("product", ipd.getProduct());
            k.put("location", new Integer(ipd.getLocation()));
            k.put("cust", head.getCust());
            san = findbyPK(k);
        }
        catch(JDataNotFoundException e)
        {
            san = new Sanal();
            san.setPeriod(head.getPeriod());
            san.setProduct(ipd.getProduct());
            san.setLocation((short)ipd.getLocation());
            san.setCust(ipd.getCust());
        }
        san.setCmSales(san.getCmSales().add(ipd.getGoods()));
        san.setCmCost(san.getCmCost().add(ipd.getCost()));
        // Read once and added to both the cm and ytd quantity.
        int ipdQty = ipd.getQty().intValue();
        san.setCmQty(san.getCmQty() + ipdQty);
        san.setYtdSales(san.getYtdSales().add(ipd.getGoods()));
        san.setYtdCost(san.getYtdCost().add(ipd.getCost()));
        san.setYtdQty(san.getYtdQty() + ipdQty);
        try
        {
            // Saves the row whether it was loaded or newly made; a JDataUserException is rethrown
            // as unchecked, so callers need no throws clause.
            san.save();
        }
        catch(JDataUserException ex)
        {
            throw new JDataRuntimeException("Error updating sanal", ex);
        }
    }

    static 
    {
        // These four columns form the key that findbyPK looks up, so every key map passed in must
        // use these names.
        String cols[] = {
            "product", "period", "cust", "location"
        };
        thisTable = new EntityTable("sanal", Sanal.class, cols);
    }
}
