package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Business object wrapping one row of the cust_category table, keyed on cod and depot together.
 * Every accessor delegates to the wrapped row, so the row must be set before any method is used.
 */
public class CustomerCategory implements BusinessObject
{
    // Instance Variables
    private JDataRow myRow;

    // Class Variables
    private static EntityTable thisTable;

    static Class customerCategoryClass;


    //static block - create a template for this type of object, and fill it with this objects fields
    static
    {
        // Both key columns are needed: findbyPK expects a map holding a value for cod and for
        // depot.
        String[] keyColumnNames =
        {
            "cod",
            "depot"};


        //Construct an entity object of this class
        thisTable = new EntityTable("cust_category",
                                    (customerCategoryClass == null) ?
                                    (customerCategoryClass = classForName("[Lie.galrirel.accounts.sales.CustomerCategory;",
                false)):
        customerCategoryClass, keyColumnNames);
    }


    private final void initialise()
    {
        //This is the point where new objects with default states gets a place to set those non-null
        //defaults.
    }


    //wrapper load tool - loads the object by its primary key
    public static final CustomerCategory findbyPK(HashMap keyValues)
    {
        return (CustomerCategory)thisTable.loadbyPK(keyValues);
    }


    public static CustomerCategory findbyHashMap(HashMap h, String query)
    {
        return (CustomerCategory) (thisTable.loadbyHashMap(h, query));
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
     * A row never saved is marked deleted instead of reverted, since there is no stored state to
     * go back to; a loaded row is reverted to its last snapshot.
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
     * Ends the in-creation state and takes a snapshot without writing to the database, so a later
     * cancel reverts to this point instead of deleting.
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


    //Method to determine if cod is null
    public final boolean isnullCod()
    {
        // Reads the raw column value, because getString may not tell a null column from an empty
        // one.
        if (myRow.getColumnValue("cod") == null)
        {
            return true;
        }

        return false;
    }


    //Method to access the field depot
    public final short getDepot()
    {
        return myRow.getshort("depot");
    }


    //Method to set the field depot
    public final void setDepot(short newVal)
    {
        myRow.setshort("depot", newVal); //would validate here for Strings etc
    }


    //Method to set the field depot
    public final void setDepot(Short newVal)
    {
        // The boxed overload lets depot be set to null, which the primitive overload cannot do.
        myRow.setShort("depot", newVal); //would validate here for Strings etc
    }


    //Method to determine if depot is null
    public final boolean isnullDepot()
    {
        if (myRow.getColumnValue("depot") == null)
        {
            return true;
        }

        return false;
    }


    //Method to access the field cat_cod
    public final String getCatCod()
    {
        return myRow.getString("cat_cod");
    }


    //Method to set the field cat_cod
    public final void setCatCod(String newVal)
    {
        myRow.setString("cat_cod", newVal); //would validate here for Strings etc
    }


    //Method to determine if cat_cod is null
    public final boolean isnullCatCod()
    {
        if (myRow.getColumnValue("cat_cod") == null)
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
            // With componentType false the name must be an array descriptor, otherwise
            // getComponentType returns null.
            return componentType ? clazz : clazz.getComponentType();
        }
        catch (ClassNotFoundException ex)
        {
            // A missing class surfaces as an Error from the static initialiser, so the class fails
            // to load at all.
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }


    private final void resetRow()
    {
        myRow = null;
    }


    public CustomerCategory()
    {
        resetRow();
        // New objects start from a fresh row flagged in creation, which cancel relies on to delete
        // instead of revert.
        myRow = new JDataRow(thisTable);
        ((JDataRow)myRow).setInCreation(true);
        initialise();
    }


    public CustomerCategory(JDataRow toWrap)
    {
        resetRow();
        // The given row is wrapped as is and keeps its own creation and deletion state.
        myRow = toWrap;
    }

}
