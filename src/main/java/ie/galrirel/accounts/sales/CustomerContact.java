package ie.galrirel.accounts.sales;

import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Contactee;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Business object for one row of the contact table, keyed on the generated nsuk value.
 */
public class CustomerContact implements Contactee
{
    // Instance Variables
    private JDataRow myRow;

    // Class Variables
    private static EntityTable thisTable;

    static Class customerContactClass;


    //static block - create a template for this type of object, and fill it with this objects fields
    static
    {
        String[] keyColumnNames =
        {
            "nsuk"};


        //Construct an entity object of this class
        thisTable = new EntityTable("contact",
                                    (customerContactClass == null) ?
                                    (customerContactClass = classForName("[Lie.galrirel.accounts.sales.CustomerContact;",
                false)):
        customerContactClass, keyColumnNames);
    }


    private final void initialise()
    {
        //This is the point where new objects with default states gets a place to set those non-null
        //defaults.
    }


    //wrapper load tool - loads the object by its primary key
    public static final CustomerContact findbyPK(Integer pkNSUK)
    {
        // Returns whatever the table loader gives for an nsuk with no matching row.
        return (CustomerContact)thisTable.loadbyPK(pkNSUK);
    }


    public static CustomerContact findbyHashMap(HashMap h, String query)
    {
        return (CustomerContact) (thisTable.loadbyHashMap(h, query));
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


    //Method to determine if cod is null
    public final boolean isnullCod()
    {
        if (myRow.getColumnValue("cod") == null)
        {
            return true;
        }

        return false;
    }


    //Method to access the field PHONE
    public final String getPhone()
    {
        return myRow.getString("phone");
    }


    //Method to set the field PHONE
    public final void setPhone(String newVal)
    {
        myRow.setString("phone", newVal); //would validate here for Strings etc
    }


    //Method to determine if PHONE is null
    public final boolean isnullPhone()
    {
        if (myRow.getColumnValue("phone") == null)
        {
            return true;
        }

        return false;
    }


    //Method to access the field GREETING
    public final String getGreeting()
    {
        return myRow.getString("greeting");
    }


    //Method to set the field GREETING
    public final void setGreeting(String newVal)
    {
        myRow.setString("greeting", newVal); //would validate here for Strings etc
    }


    //Method to determine if GREETING is null
    public final boolean isnullGreeting()
    {
        if (myRow.getColumnValue("greeting") == null)
        {
            return true;
        }

        return false;
    }


    //Method to access the field TYP
    public final String getTyp()
    {
        return myRow.getString("typ");
    }


    //Method to set the field TYP
    public final void setTyp(String newVal)
    {
        myRow.setString("typ", newVal); //would validate here for Strings etc
    }


    //Method to determine if TYP is null
    public final boolean isnullTyp()
    {
        if (myRow.getColumnValue("typ") == null)
        {
            return true;
        }

        return false;
    }


    //Method to access the field FAX
    public final String getFax()
    {
        return myRow.getString("fax");
    }


    //Method to set the field FAX
    public final void setFax(String newVal)
    {
        myRow.setString("fax", newVal); //would validate here for Strings etc
    }


    //Method to determine if FAX is null
    public final boolean isnullFax()
    {
        if (myRow.getColumnValue("fax") == null)
        {
            return true;
        }

        return false;
    }


    //Method to access the field CSV
    public final String getCsv()
    {
        return myRow.getString("csv");
    }


    //Method to set the field CSV
    public final void setCsv(String newVal)
    {
        myRow.setString("csv", newVal); //would validate here for Strings etc
    }


    //Method to determine if CSV is null
    public final boolean isnullCsv()
    {
        if (myRow.getColumnValue("csv") == null)
        {
            return true;
        }

        return false;
    }


    //Method to access the field DEPOT
    public final short getDepot()
    {
        return myRow.getshort("depot");
    }


    //Method to set the field DEPOT
    public final void setDepot(short newVal)
    {
        myRow.setshort("depot", newVal); //would validate here for Strings etc
    }


    //Method to set the field DEPOT
    public final void setDepot(Short newVal)
    {
        myRow.setShort("depot", newVal); //would validate here for Strings etc
    }


    //Method to determine if DEPOT is null
    public final boolean isnullDepot()
    {
        if (myRow.getColumnValue("depot") == null)
        {
            return true;
        }

        return false;
    }


    //Method to access the field pdf
    public final String getPdf()
    {
        return myRow.getString("pdf");
    }


    //Method to set the field pdf
    public final void setPdf(String newVal)
    {
        myRow.setString("pdf", newVal); //would validate here for Strings etc
    }


    //Method to determine if pdf is null
    public final boolean isnullPdf()
    {
        if (myRow.getColumnValue("pdf") == null)
        {
            return true;
        }

        return false;
    }


    //Method to access the field nsuk
    public final int getNsuk()
    {
        return myRow.getInt("nsuk");
    }

    //There is no need to provide a 'setNsuk() method


    //Method to access the field mdb
    public final String getMdb()
    {
        return myRow.getString("mdb");
    }


    //Method to set the field mdb
    public final void setMdb(String newVal)
    {
        myRow.setString("mdb", newVal); //would validate here for Strings etc
    }


    //Method to determine if mdb is null
    public final boolean isnullMdb()
    {
        if (myRow.getColumnValue("mdb") == null)
        {
            return true;
        }

        return false;
    }





    //Method to access the field EMAIL
    public final String getEmail()
    {
        return myRow.getString("email");
    }


    //Method to set the field EMAIL
    public final void setEmail(String newVal)
    {
        myRow.setString("email", newVal); //would validate here for Strings etc
    }


    //Method to determine if EMAIL is null
    public final boolean isnullEmail()
    {
        if (myRow.getColumnValue("email") == null)
        {
            return true;
        }

        return false;
    }


    //Method to access the field xsl
    public final String getXsl()
    {
        return myRow.getString("xsl");
    }


    //Method to set the field xsl
    public final void setXsl(String newVal)
    {
        myRow.setString("xsl", newVal); //would validate here for Strings etc
    }


    //Method to determine if xsl is null
    public final boolean isnullXsl()
    {
        if (myRow.getColumnValue("xsl") == null)
        {
            return true;
        }

        return false;
    }


    //Method to access the field nam
    public final String getNam()
    {
        return myRow.getString("nam");
    }


    //Method to set the field nam
    public final void setNam(String newVal)
    {
        myRow.setString("nam", newVal); //would validate here for Strings etc
    }


    //Method to determine if nam is null
    public final boolean isnullNam()
    {
        if (myRow.getColumnValue("nam") == null)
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


    public String toString()
    {
        return myRow.toString();
    }


    public final void save() throws JDataUserException
    {
        readyToSave();
        myRow.save();
    }


    /**
     * Do duplicate types.
     */
    public static boolean isTypeAlreadyUsed(int depot, String cod, String typ)
    {
        boolean ret = false;

        // The customer code is not put into the SQL; rows are filtered on it in the loop, so the
        // query reads every contact type in the depot.
        StringBuffer qs = new StringBuffer("SELECT UNIQUE typ, cod FROM contact ");
        qs.append("WHERE depot = ");
        qs.append((new Integer(depot)).toString()).append(" ");
        // the customer code is matched against each row below
        qs.append("ORDER BY typ");

        // Both sides drop trailing blanks before comparing, so a padded stored code such as "C1  "
        // matches "C1". A null cod becomes the text "null".
        String codKey = trimTrailingBlanks(String.valueOf(cod));

        ResultSet rs = null;
        try
        {
            rs = Helper.executeQuery(qs.toString());

            while (rs.next())
            {
                String rowCod = rs.getString(2);
                if (rowCod == null || !trimTrailingBlanks(rowCod).equals(codKey))
                {
                    continue;
                }
                String s;
                if ((s = rs.getString(1)) != null)
                {
                    // Stored types are trimmed at both ends but the typ argument is not, so a typ
                    // with surrounding blanks never matches.
                    s = s.trim();
                    if (s.equals(typ))
                    {
                        // The loop keeps going after a match; the result only changes from false
                        // to true.
                        ret = true;
                    }
                }
            }
            rs.close();
            rs = null;
        }
        catch (SQLException ex)
        {}

        return ret;
    }


    /**
     * Do duplicate types with skip contact.
     * The contact with the given nsuk is left out of the check.
     */
    public static boolean isTypeAlreadyUsed(int depot, String cod, String typ, int skipnsuk)
    {
        boolean ret = false;

        StringBuffer qs = new StringBuffer("SELECT UNIQUE typ, cod FROM contact ");
        qs.append("WHERE depot = ");
        qs.append((new Integer(depot)).toString()).append(" ");
        // the customer code is matched against each row below
        qs.append("AND nsuk <> ");
        qs.append((new Integer(skipnsuk)).toString()).append(" ");
        qs.append("ORDER BY typ");

        String codKey = trimTrailingBlanks(String.valueOf(cod));

        ResultSet rs = Helper.executeQuery(qs.toString());

        try
        {
            while (rs.next())
            {
                String rowCod = rs.getString(2);
                if (rowCod == null || !trimTrailingBlanks(rowCod).equals(codKey))
                {
                    continue;
                }
                String s = rs.getString(1);
                if (s != null)
                {
                    s = s.trim();
                    if (s.equals(typ))
                    {
                        ret = true;
                    }
                }
            }
            rs.close();
            rs = null;
        }
        catch (SQLException ex)
        {}

        return ret;
    }


    /**
     * Do duplicate types: another contact of this customer already has this type (a stored
     * contact is left out of its own check).
     */
    public boolean isTypeAlreadyUsed()
    {
        if (isPersistent())
            return isTypeAlreadyUsed(getDepot(), getCod(), getTyp(), getNsuk());
        return isTypeAlreadyUsed(getDepot(), getCod(), getTyp());
    }


    /**
     * Only space characters are removed, and only from the end; tabs and leading blanks stay.
     * Throws on null input.
     */
    private static String trimTrailingBlanks(String s)
    {
        int end = s.length();
        while (end > 0 && s.charAt(end - 1) == ' ')
        {
            end--;
        }
        return s.substring(0, end);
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


    public CustomerContact()
    {
        resetRow();
        myRow = new JDataRow(thisTable);
        ((JDataRow)myRow).setInCreation(true);
        initialise();
    }


    public CustomerContact(JDataRow toWrap)
    {
        resetRow();
        myRow = toWrap;
    }

}
