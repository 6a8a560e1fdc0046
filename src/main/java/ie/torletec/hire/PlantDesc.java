/*
 * Wraps one JDataRow of the pdesc table as a plant description record keyed by cod, with typed
 * getters and setters that read and write named columns of that row. A static EntityTable, built
 * once at class load, registers the key and the links to five related entity classes; the static
 * finders load instances through it, and the list getters pull related rows through the row.
 * Lifecycle calls also go to the row: a new instance starts in creation, virtualSave clears that
 * flag and snapshots the row without calling save, and cancel either deletes a new row or reverts
 * an existing one. Static helpers build full-text search objects, and getDept queries the
 * dept_group table directly.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.FullTextSearch;
import ie.galrirel.beans.Describable;

import java.sql.ResultSet;
import java.util.List;

public class PlantDesc
    implements BusinessObject, Describable {
	public static String SINGLE_ITEM = "S";
	public static String MULTIPLE = "M";
	public static String PACKAGE = "P";

    private static EntityTable thisTable;
	
    static
    {
        String[] pk = {
            "cod"};
        // Registers pdesc with the single key column cod; every finder, relationship and search
        // helper in this class relies on thisTable being set here before first use.
        thisTable = new EntityTable("pdesc", PlantDesc.class, pk);
        // One map, pairing cod with pdesc, is reused for all five relationships below, so each
        // related entity is linked through the same column pair.
        java.util.HashMap hm = new java.util.HashMap();
        hm.put("cod", "pdesc");
        thisTable.addRelationship(SingleItem.class, hm, null);
        thisTable.addRelationship(PlantCost.class, hm, null);
        thisTable.addRelationship(PlantStock.class, hm, null);
        thisTable.addRelationship(ChargeRates.class, hm, null);
        thisTable.addRelationship(UnmatchedPlant.class, hm, null);
    }
    
    private static FullTextSearch search = null;

    private final void initialise()
    {
    }

    /**
     * Loads by the single key column cod, using the overload that takes a plain String;
     * PlantStock, with its composite key, passes a HashMap instead.
     */
    public static final PlantDesc findbyPK(String cod)
    {
        return (PlantDesc)thisTable.loadbyPK(cod);
    }

    /**
     * args and orderByClause go unchanged to EntityTable.loadbyHashMap, and its single result is
     * cast to PlantDesc.
     */
    public static PlantDesc findbyHashMap(java.util.HashMap args, String orderByClause)
    {
        return (PlantDesc)thisTable.loadbyHashMap(args, orderByClause);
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
     * A row still in creation is marked deleted, since there is nothing to go back to; a row past
     * creation is reverted. Because virtualSave clears the in-creation flag, a cancel after it
     * takes the revert branch.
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
     * readyToSave runs first, so a JDataUserException stops the step before the flag or snapshot
     * changes.
     */
    public final void virtualSave()
        throws JDataUserException
    {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    public final String getCod()
    {
        return myRow.getString("cod");
    }

    public final void setCod(String cod)
    {
        myRow.setString("cod", cod);
    }

    /**
     * Checks the raw column value rather than going through getString; each isnull method below
     * follows the same pattern.
     */
    public final boolean isnullCod()
    {
        if(myRow.getColumnValue("cod") == null)
        {
            return true;
        } else
        {
            return false;
        }
    }

    public final java.math.BigDecimal getDeposit()
    {
        return myRow.getBigDecimal("deposit");
    }

    public final void setDeposit(java.math.BigDecimal deposit)
    {
        myRow.setBigDecimal("deposit", deposit);
    }

    public final boolean isnullDeposit()
    {
        if(myRow.getColumnValue("deposit") == null)
        {
            return true;
        } else
        {
            return false;
        }
    }

    public final java.math.BigDecimal getSellingPrice()
    {
        return myRow.getBigDecimal("selling_price");
    }

    public final void setSellingPrice(java.math.BigDecimal selling_price)
    {
        myRow.setBigDecimal("selling_price", selling_price);
    }

    public final boolean isnullSellingPrice()
    {
        if(myRow.getColumnValue("selling_price") == null)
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

    public final String getTyp()
    {
        return myRow.getString("typ");
    }

    public final void setTyp(String typ)
    {
        myRow.setString("typ", typ);
    }

    public final boolean isnullTyp()
    {
        if(myRow.getColumnValue("typ") == null)
        {
            return true;
        } else
        {
            return false;
        }
    }

    public final String getHireperiod()
    {
        return myRow.getString("hireperiod");
    }

    public final void setHireperiod(String hireperiod)
    {
        myRow.setString("hireperiod", hireperiod);
    }

    public final boolean isnullHireperiod()
    {
        if(myRow.getColumnValue("hireperiod") == null)
        {
            return true;
        } else
        {
            return false;
        }
    }

    public final String getDesc3()
    {
        return myRow.getString("desc3");
    }

    public final void setDesc3(String desc3)
    {
        myRow.setString("desc3", desc3);
    }

    public final boolean isnullDesc3()
    {
        if(myRow.getColumnValue("desc3") == null)
        {
            return true;
        } else
        {
            return false;
        }
    }

    public final String getDesc2()
    {
        return myRow.getString("desc2");
    }

    public final void setDesc2(String desc2)
    {
        myRow.setString("desc2", desc2);
    }

    public final boolean isnullDesc2()
    {
        if(myRow.getColumnValue("desc2") == null)
        {
            return true;
        } else
        {
            return false;
        }
    }

    public final String getMsgTyp()
    {
        return myRow.getString("msg_typ");
    }

    public final void setMsgTyp(String msg_typ)
    {
        myRow.setString("msg_typ", msg_typ);
    }

    public final boolean isnullMsgTyp()
    {
        if(myRow.getColumnValue("msg_typ") == null)
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * getshort returns a primitive, so call isnullVcode first when a missing value must be told
     * apart from a stored one.
     */
    public final short getVcode()
    {
        return myRow.getshort("vcode");
    }

    public final void setVcode(short vcode)
    {
        myRow.setshort("vcode", vcode);
    }

    /**
     * Boxed overload that goes through setShort, so a caller may pass a Short object, including
     * null; setDepMonths and setDeptGroup offer the same pair.
     */
    public final void setVcode(Short vcode)
    {
        myRow.setShort("vcode", vcode);
    }

    public final boolean isnullVcode()
    {
        if(myRow.getColumnValue("vcode") == null)
        {
            return true;
        } else
        {
            return false;
        }
    }

    public final short getDepMonths()
    {
        return myRow.getshort("dep_months");
    }

    public final void setDepMonths(short dep_months)
    {
        myRow.setshort("dep_months", dep_months);
    }

    public final void setDepMonths(Short dep_months)
    {
        myRow.setShort("dep_months", dep_months);
    }

    public final boolean isnullDepMonths()
    {
        if(myRow.getColumnValue("dep_months") == null)
        {
            return true;
        } else
        {
            return false;
        }
    }

    public final int getDeptGroup()
    {
        return myRow.getInt("dept_group");
    }

    public final void setDeptGroup(int dept_group)
    {
        myRow.setInt("dept_group", dept_group);
    }

    public final void setDeptGroup(Integer dept_group)
    {
        myRow.setInteger("dept_group", dept_group);
    }

    public final boolean isnullDeptGroup()
    {
        if(myRow.getColumnValue("dept_group") == null)
        {
            return true;
        } else
        {
            return false;
        }
    }

    public final String getDesc1()
    {
        return myRow.getString("desc1");
    }

    public final void setDesc1(String desc1)
    {
        myRow.setString("desc1", desc1);
    }

    public final boolean isnullDesc1()
    {
        if(myRow.getColumnValue("desc1") == null)
        {
            return true;
        } else
        {
            return false;
        }
    }

    public final String getNominal()
    {
        return myRow.getString("nominal");
    }

    public final void setNominal(String nominal)
    {
        myRow.setString("nominal", nominal);
    }

    public final boolean isnullNominal()
    {
        if(myRow.getColumnValue("nominal") == null)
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

    /**
     * Called first by both save and virtualSave, so a check placed here guards both paths; its
     * declared JDataUserException is what would abort them.
     */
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
     * Builds a fresh FullTextSearch on each call, named pdsearch, with the four looked-up fields
     * matched to headings by position, so only cod and desc1 get labelled columns.
     */
    public static final FullTextSearch getFTS()
    {

        java.util.HashMap hm = new java.util.HashMap();
        hm.put("cod", "pdesc");

        String[] lookedUpFields =
            {
            "cod", "desc1", "desc2", "desc3"};

        String[] headings =
            {
            "Code", "Description", "", ""};

        FullTextSearch fts = new FullTextSearch(getET(),
					 "pdsearch",
					 lookedUpFields,
					 headings,
					 hm);

        return fts;

    }
    
    /**
     * Uses the same join map as getFTS but builds a FullTextPlantSearch named plant_search that
     * also receives the given AssetRegister; the declared return type hides the subclass.
     */
    public static final FullTextSearch getFTPS(AssetRegister ar)
    {

    	java.util.HashMap hm = new java.util.HashMap();
        hm.put("cod", "pdesc");

        FullTextSearch fts = new FullTextPlantSearch(getET(),
					 "plant_search",
					 hm,
					 ar);

        return fts;

    }

    
    /**
     * Static shortcut that loads the record by code with findbyPK and returns its combined
     * description.
     */
    public static String getDescription(String code)
    {
    	return findbyPK(code).getDescription();
    }
    
    /**
     * Starts the buffer with desc1, then hands desc2 and desc3 in that order to Helper.sepAppend
     * with a newline as separator.
     */
    public String getDescription()
    {
    	StringBuffer sb = new StringBuffer(getDesc1());
		Helper.sepAppend(sb, "\n", getDesc2());
		Helper.sepAppend(sb, "\n", getDesc3());
		return sb.toString();
    }
    
    public int getDept()
    {
    	// Queries dept_group directly rather than through EntityTable, matching its nsuk to this
    	// record's dept_group; for dept_group 12 the SQL is select dept from dept_group where nsuk
    	// = 12.
    	ResultSet rs = Helper.executeQuery("select dept from dept_group where nsuk = " + getDeptGroup());
    	int dept = 0;
    	
    	try
		{
			// Moves to the first row before reading column 1. A missing row or any exception
			// gives 0, so 0 also means "no department".
			if (rs.next())
				dept = rs.getInt(1);
		} catch (Exception e)
		{
			// no department available; fall back to 0
			dept = 0;
		}
		return dept; 
    	
    }
    
    /**
     * Related PlantCost rows, fetched through the cod-to-pdesc relationship registered in the
     * static block.
     */
    public final List getPlantCostList()
    {
        return myRow.getRelations(PlantCost.class);
    }

    public final List getPlantStockList()
    {
        return myRow.getRelations(PlantStock.class);
    }

    public final List getUnmatchedPlantList()
    {
        return myRow.getRelations(UnmatchedPlant.class);
    }

    public final List getChargeRatesList()
    {
        return myRow.getRelations(ChargeRates.class);
    }

    /**
     * The one row backing this object; every getter, setter and lifecycle call goes through it, so
     * it must be set before any of them is used.
     */
    private JDataRow myRow;

    private final void this_()
    {
        myRow = null;
    }

    /**
     * Creates an empty row on thisTable and flags it in creation, which sends cancel down the
     * delete branch until virtualSave runs.
     */
    public PlantDesc()
    {
        this_();
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Wraps a row the caller already has without touching its in-creation flag; setRow can swap it
     * later.
     */
    public PlantDesc(JDataRow row)
    {
        this_();
        myRow = row;
    }

}
