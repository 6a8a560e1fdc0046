/*
 * Wraps one row of the order_regime table, keyed on customer and depot and holding an order format
 * and an order type for each pair. Getters and setters read and write named columns of a JDataRow,
 * the table definition and lookups are static and shared, and the lifecycle methods delegate to
 * the row.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class OrderRegime implements BusinessObject
{

    /**
     * Shared table definition, keyed on cust and depot in that order.
     */
    private static EntityTable thisTable = null;
    /**
     * Holds all column values and lifecycle flags; every instance method needs it set.
     */
    private JDataRow myRow;
    static Class regimeClass;
    static
    {
        String[] keys =
        {
            "cust", "depot"
        };
        // classForName returns the component type of the array descriptor, so this passes
        // OrderRegime's own class.
        thisTable = new EntityTable("order_regime", regimeClass == null ? regimeClass = classForName("[Lie.galrirel.accounts.sales.OrderRegime;", false)
                : regimeClass, keys);
    }

    private final void initialise()
    {
    }

    /**
     * The map must hold both key columns, cust and depot; the overload below builds it.
     */
    public static final OrderRegime findbyPK(java.util.HashMap pkValues)
    {
        return (OrderRegime) thisTable.loadbyPK(pkValues);
    }

    public static OrderRegime findbyHashMap(HashMap map, String whereClause)
    {
        return (OrderRegime) thisTable.loadbyHashMap(map, whereClause);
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
        return myRow.equals(obj);
    }

    public void revert()
    {
        myRow.revert();
    }

    /**
     * A regime never saved is marked deleted; a stored one goes back to its last snapshot.
     */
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
     * Takes a snapshot and clears the in-creation flag without calling the row's save.
     */
    public final void virtualSave() throws JDataUserException
    {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    public final String getCust()
    {
        return myRow.getString("cust");

    }

    public final void setCust(String data)
    {
        myRow.setString("cust", data);
    }

    public final boolean isnullCust()
    {
        if (myRow.getColumnValue("cust") == null)
        {
            return true;
        }
        return false;
    }

    public final String getOrderFormat()
    {
        return myRow.getString("order_format");

    }

    public final void setOrderFormat(String data)
    {
        myRow.setString("order_format", data);
    }

    public final boolean isnullOrderFormat()
    {
        if (myRow.getColumnValue("order_format") == null)
        {
            return true;
        }
        return false;
    }

    /**
     * Depot is a short column; use isnullDepot to detect SQL NULL, since this getter cannot return
     * null.
     */
    public final short getDepot()
    {
        return myRow.getshort("depot");

    }

    public final void setDepot(short data)
    {
        myRow.setshort("depot", data);
    }

    public final void setDepot(java.lang.Short data)
    {
        myRow.setShort("depot", data);
    }

    public final boolean isnullDepot()
    {
        if (myRow.getColumnValue("depot") == null)
        {
            return true;
        }
        return false;
    }

    public final String getOrderType()
    {
        return myRow.getString("order_type");

    }

    public final void setOrderType(String data)
    {
        myRow.setString("order_type", data);
    }

    public final boolean isnullOrderType()
    {
        if (myRow.getColumnValue("order_type") == null)
        {
            return true;
        }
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

    /**
     * readyToSave has no checks, so this amounts to the row's own save.
     */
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
     * Builds the key map with the customer under cust and the depot boxed as a Short; for example,
     * depot 3 and customer "C1" give {cust=C1, depot=3}.
     */
    public static OrderRegime findbyPK(short depot, String customer_id)
    {
        HashMap map = new HashMap();
        map.put("cust", customer_id);
        map.put("depot", new Short(depot));
        return OrderRegime.findbyPK(map);
    }

    /**
     * Resolves the array descriptor, returns its element type unless asArray is true, and turns
     * ClassNotFoundException into NoClassDefFoundError.
     */
    static Class classForName(String className, boolean asArray)
    {
        Class clazz = null;
        try
        {
            clazz = Class.forName(className);
            if (!asArray)
            {
                clazz = clazz.getComponentType();
            }
        }
        catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
        return clazz;
    }

    private final void clearFields()
    {
        myRow = null;


    }

    /**
     * A new regime row that is in creation, so cancel marks it deleted.
     */
    public OrderRegime()
    {
        clearFields();
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Wraps the given row with its own flags and values.
     */
    public OrderRegime(JDataRow row)
    {
        clearFields();
        myRow = row;

    }
}
