package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Business object for one row of the custid table, keyed on cod and depot together.
 */
public class CustomerID implements BusinessObject
{
    // Instance Variables
    private JDataRow myRow;

    // Class Variables
    private static EntityTable thisTable;

    static Class customerIDClass;


    //static block - create a template for this type of object, and fill it with this objects fields
    static
    {
        // findbyPK expects a map with values for both cod and depot.
        String[] keyColumnNames =
        {
            "cod",
            "depot"};


        //Construct an entity object of this class
        thisTable = new EntityTable("custid",
                                    (customerIDClass == null) ?
                                    (customerIDClass = classForName("[Lie.galrirel.accounts.sales.CustomerID;",
                false)):
        customerIDClass, keyColumnNames);


    }


    private final void initialise()
    {
        //This is the point where new objects with default states gets a place to set those non-null
        //defaults.
    }


    //wrapper load tool - loads the object by its primary key
    public static final CustomerID findbyPK(HashMap keyValues)
    {
        return (CustomerID)thisTable.loadbyPK(keyValues);
    }


    public static CustomerID findbyHashMap(HashMap h, String query)
    {
        return (CustomerID) (thisTable.loadbyHashMap(h, query));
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
     * An unsaved row is marked deleted; a loaded row goes back to its last snapshot.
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
     * Takes a snapshot and clears the in-creation flag without a database write, so a later cancel
     * reverts instead of deleting.
     */
    public final void virtualSave() throws JDataUserException
    {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }


    //Method to access the field TXT
    public final String getTxt()
    {
        return myRow.getString("txt");
    }


    //Method to set the field TXT
    public final void setTxt(String newVal)
    {
        myRow.setString("txt", newVal); //would validate here for Strings etc
    }


    //Method to determine if TXT is null
    public final boolean isnullTxt()
    {
        // Checks the raw column value so a null column is told apart from any string conversion.
        if (myRow.getColumnValue("txt") == null)
        {
            return true;
        }

        return false;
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
        // The boxed overload allows depot to be set to null.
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


    public CustomerID()
    {
        resetRow();
        // New objects get a fresh row flagged in creation, which cancel depends on.
        myRow = new JDataRow(thisTable);
        ((JDataRow)myRow).setInCreation(true);
        initialise();
    }


    public CustomerID(JDataRow toWrap)
    {
        resetRow();
        myRow = toWrap;
    }

}
