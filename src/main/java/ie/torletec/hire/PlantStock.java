/*
 * Wraps one JDataRow of the pstock table, whose key is pdesc, asset_reg and location, with typed
 * accessors for those columns and for the picked and qty counts. Delete, cancel, revert, save and
 * virtualSave all pass through to the row, as in PlantDesc. The static block near the end builds
 * the EntityTable with this three-column composite key, so findbyPK takes a HashMap of key values
 * rather than a single string. isExistingOnPstock turns a failed key lookup into false, and the
 * list getters fetch related PlantCost and SingleItem rows.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.List;

public class PlantStock
    implements BusinessObject {

    private static EntityTable thisTable;

    /**
     * The map is keyed by column name, matching the composite key registered in the static block.
     */
    public static final PlantStock findbyPK(java.util.HashMap keys)
    {
        return (PlantStock) thisTable.loadbyPK(keys);
    }

    public static PlantStock findbyHashMap(java.util.HashMap args, String orderByClause)
    {
        return (PlantStock) thisTable.loadbyHashMap(args, orderByClause);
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

    public boolean equals(Object o)
    {
        return myRow.equals(o);
    }

    public void revert()
    {
        myRow.revert();
    }

    /**
     * A row still in creation is marked deleted; otherwise its values are reverted.
     */
    public final void cancel()
    {

        if(isInCreation())
        {
            setDeleted();
        } else
        {
            revert();
        }
    }

    /**
     * Validates through readyToSave, then clears the in-creation flag and snapshots the row
     * without writing it, so a later cancel reverts rather than deletes.
     */
    public final void virtualSave()
        throws JDataUserException
    {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    public final String getPdesc()
    {
        return myRow.getString("pdesc");
    }

    public final void setPdesc(String pdesc)
    {
        myRow.setString("pdesc", pdesc);
    }

    public final boolean isnullPdesc()
    {
        if(myRow.getColumnValue("pdesc") == null)
        {
            return true;
        } else
        {
            return false;
        }
    }

    public final int getPicked()
    {
        return myRow.getInt("picked");
    }

    public final void setPicked(int picked)
    {
        myRow.setInt("picked", picked);
    }

    /**
     * Boxed overload through setInteger, so a caller may pass an Integer object, including null;
     * setQty and setLocation offer the same pair.
     */
    public final void setPicked(Integer picked)
    {
        myRow.setInteger("picked", picked);
    }

    public final boolean isnullPicked()
    {
        if(myRow.getColumnValue("picked") == null)
        {
            return true;
        } else
        {
            return false;
        }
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
        if(myRow.getColumnValue("qty") == null)
        {
            return true;
        } else
        {
            return false;
        }
    }

    public final String getAssetReg()
    {
        return myRow.getString("asset_reg");
    }

    public final void setAssetReg(String asset_reg)
    {
        myRow.setString("asset_reg", asset_reg);
    }

    public final boolean isnullAssetReg()
    {
        if(myRow.getColumnValue("asset_reg") == null)
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Location is part of the key yet is read as a primitive short; use isnullLocation to detect a
     * missing value.
     */
    public final short getLocation()
    {
        return myRow.getshort("location");
    }

    public final void setLocation(short location)
    {
        myRow.setshort("location", location);
    }

    public final void setLocation(Short location)
    {
        myRow.setShort("location", location);
    }

    public final boolean isnullLocation()
    {
        if(myRow.getColumnValue("location") == null)
        {
            return true;
        } else
        {
            return false;
        }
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

    /**
     * Existence check by key: the loaded object is discarded, only JDataNotFoundException maps to
     * false, and any other exception from the lookup propagates.
     */
    public static boolean isExistingOnPstock(java.util.HashMap pkHash)
    {
        try
        {
            findbyPK(pkHash);
            return true;
        }
        catch(JDataNotFoundException e)
        {
            return false;
        }
    }

    public final List getPlantCostList()
    {
        return myRow.getRelations(PlantCost.class);
    }

    public final List getSingleItemList()
    {
        return myRow.getRelations(SingleItem.class);
    }

    private JDataRow myRow;

    /**
     * The relationship map pairs only pdesc and asset_reg, leaving location out, and the same map
     * links SingleItem, PlantCost and PlantStock itself.
     */
    static
    {
        String[] pk = {
            "pdesc", "asset_reg", "location"        };
        thisTable = new EntityTable("pstock", PlantStock.class, pk);
        java.util.HashMap hm = new java.util.HashMap();
        hm.put("pdesc", "pdesc");
        hm.put("asset_reg", "asset_reg");
        thisTable.addRelationship(SingleItem.class, hm, null);
        thisTable.addRelationship(PlantCost.class, hm, null);
        thisTable.addRelationship(PlantStock.class, hm, null);
    }

    private final void initialise()
    {
    }

    private final void this_()
    {
        myRow = null;
    }

    /**
     * New rows start flagged in creation, so cancel deletes them until virtualSave clears the
     * flag.
     */
    public PlantStock()
    {
        this_();
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    public PlantStock(JDataRow row)
    {
        this_();
        myRow = row;
    }

}
