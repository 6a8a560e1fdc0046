package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Business object for one row of cust_pricelist, recording which price list a customer in a depot
 * uses.
 */
public class CustomerPriceList implements BusinessObject
{
    // Instance Variables
    private JDataRow myRow;

    // Class Variables
    private static EntityTable thisTable;

    static Class customerPriceListClass;


    //static block - create a template for this type of object, and fill it with this objects fields
    static
    {
        String[] keyColumnNames =
        {
            "nsuk"};


        //Construct an entity object of this class
        thisTable = new EntityTable("cust_pricelist",
                                    (customerPriceListClass == null) ?
                                    (customerPriceListClass = classForName("[Lie.galrirel.accounts.sales.CustomerPriceList;",
                false)):
        customerPriceListClass, keyColumnNames);


        //Manual define selection manager types and queries
        Object[] args = new Object[2];
        args[0] = "depot";
        args[1] = "cod";
        // Registers the named query used by findbyLocationCust, matching on depot and cod. The
        // name must match the string used there.
        thisTable.generateMSfromArray("cust_pricelist." +
                                          "SELECT_DEPOT_COD",
                                      args,
                                      null,
                                      null);
    }


    private final void initialise()
    {
        //This is the point where new objects with default states gets a place to set those non-null
        //defaults.
    }


    //wrapper load tool - loads the object by its primary key
    public static final CustomerPriceList findbyPK(Integer pkNSUK)
    {
        return (CustomerPriceList)thisTable.loadbyPK(pkNSUK);
    }


    public static CustomerPriceList findbyHashMap(HashMap h, String query)
    {
        return (CustomerPriceList) (thisTable.loadbyHashMap(h, query));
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


    public void setRow(JDataRow newRow)
    {
        myRow = newRow;
    }


    public JDataRow getRow()
    {
        return myRow;
    }


    public static EntityTable getET()
    {
        return thisTable;
    }


    public boolean equals(Object rhs)
    {
        return myRow.equals(rhs);
    }


    public void revert()
    {
        myRow.revert();
    }


    /**
     * An unsaved row is marked deleted; a loaded row is reverted to its last snapshot.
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
     * Snapshots the row and clears the in-creation flag without a database write, so a later
     * cancel reverts instead of deleting.
     */
    public final void virtualSave() throws JDataUserException
    {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }


    //Method to access the field cod
    public final String getCod()
    {
        return myRow.getString("cod");
    }


    //Method to set the field cod
    public final void setCod(String newVal)
    {
        myRow.setString("cod", newVal); //would validate here for Strings etc
    }


    //Method to access the field pricelist
    public final int getPricelist()
    {
        return myRow.getInt("pricelist");
    }


    //Method to set the field pricelist
    public final void setPricelist(int newVal)
    {
        myRow.setInt("pricelist", newVal); //would validate here for Strings etc
    }


    //Method to access the field depot
    public final int getDepot()
    {
        // Depot is held as an int here, although the lookup below passes it as a Short.
        return myRow.getInt("depot");
    }


    //Method to set the field depot
    public final void setDepot(int newVal)
    {
        myRow.setInt("depot", newVal); //would validate here for Strings etc
    }


    //Method to access the field nsuk
    public final int getNsuk()
    {
        return myRow.getInt("nsuk");
    }

    //There is no need to provide a 'setNsuk() method


    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }


    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }


    //hook to check that the fields set for this row make a valid row, before saving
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
     * <p>Invoke a <code>Class</code> as if it were the equivalent of<br>
     * Class.forName(<em>className</em>).getComponentType() or<br>
     * Class.forName(<em>className</em>) if <strong>componentType</strong> is <code>true</code>.</p>
     *
     * @param className the name to use in <code>Class.forName()</code>.
     * @param componentType object required is the component type rather than array.
     * @return the <code>Class</code> required.
     */
    static Class classForName(String className, boolean componentType)
    {
        try
        {
            Class clazz = Class.forName(className);
            // With componentType false the name must be an array descriptor, or the result is
            // null.
            return componentType ? clazz : clazz.getComponentType();
        }
        catch (ClassNotFoundException ex)
        {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }


    private final void resetRow()
    {
        myRow = null;
    }


    public CustomerPriceList()
    {
        resetRow();
        // New objects get a fresh row flagged in creation, which cancel depends on.
        myRow = new JDataRow(thisTable);
        ((JDataRow)myRow).setInCreation(true);
        initialise();
    }


    public CustomerPriceList(JDataRow toWrap)
    {
        resetRow();
        myRow = toWrap;
    }


    /**
     * Finds the price list entry for the given depot and customer.
     */
    public static final CustomerPriceList findbyLocationCust(short depot,
        String cod)
    {
        /* Get a HashMap to store our arguments by column name */
        HashMap args = new HashMap();

        // Boxed as Short to go into the argument map keyed by column name.
        args.put("depot", new Short(depot));
        args.put("cod", cod);

        return findbyHashMap(args, "cust_pricelist.SELECT_DEPOT_COD");
    }

}
