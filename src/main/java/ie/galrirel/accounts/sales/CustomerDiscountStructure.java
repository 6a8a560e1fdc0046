package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Business object for one row of cust_discstruct, recording which discount structure a customer in
 * a depot uses.
 */
public class CustomerDiscountStructure implements BusinessObject
{
    // Instance Variables
    private JDataRow myRow;

    // Class Variables
    private static EntityTable thisTable;

    static Class customerDiscountStructureClass;


    //static block - create a template for this type of object, and fill it with this objects fields
    static
    {
        String[] keyColumnNames =
        {
            "nsuk"};


        //Construct an entity object of this class
        thisTable = new EntityTable("cust_discstruct",
                                    (customerDiscountStructureClass == null) ?
                                    (customerDiscountStructureClass = classForName("[Lie.galrirel.accounts.sales.CustomerDiscountStructure;",
                false)):
        customerDiscountStructureClass, keyColumnNames);


        //Manual define selection manager types and queries
        Object[] args = new Object[2];
        args[0] = "depot";
        args[1] = "cod";
        // Registers the named query that findbyLocationCust uses, matching rows on depot and cod.
        // The name must match the string passed there exactly.
        thisTable.generateMSfromArray("cust_discstruct." +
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
    public static final CustomerDiscountStructure findbyPK(Integer pkNSUK)
    {
        return (CustomerDiscountStructure)thisTable.loadbyPK(pkNSUK);
    }


    public static CustomerDiscountStructure findbyHashMap(HashMap h,
        String query)
    {
        return (CustomerDiscountStructure) (thisTable.loadbyHashMap(h, query));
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


    //Method to access the field disc_struct
    public final int getDiscStruct()
    {
        return myRow.getInt("disc_struct");
    }


    //Method to set the field disc_struct
    public final void setDiscStruct(int newVal)
    {
        myRow.setInt("disc_struct", newVal); //would validate here for Strings etc
    }


    //Method to access the field depot
    public final int getDepot()
    {
        // Depot is held as an int here, while the lookup below passes it as a Short.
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


    public CustomerDiscountStructure()
    {
        resetRow();
        myRow = new JDataRow(thisTable);
        ((JDataRow)myRow).setInCreation(true);
        initialise();
    }


    public CustomerDiscountStructure(JDataRow toWrap)
    {
        resetRow();
        myRow = toWrap;
    }


    /**
     * Finds the discount structure for the given depot and customer.
     */
    public static final CustomerDiscountStructure findbyLocationCust(short depot,
        String cod)
    {
        /* Get a HashMap to store our arguments by column name */
        HashMap args = new HashMap();

        // Boxed as Short to go into the argument map keyed by column name.
        args.put("depot", new Short(depot));
        args.put("cod", cod);

        return findbyHashMap(args, "cust_discstruct.SELECT_DEPOT_COD");
    }

}
