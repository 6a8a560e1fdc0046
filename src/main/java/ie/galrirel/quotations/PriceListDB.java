/*
 * Reads and changes price lists in the database through static JDBC helpers on a DBTable subclass
 * bound to the pricelist table. deletePriceList removes a list's detail rows and then its header
 * inside one transaction. getComboModel lists the price lists by code for a combo box.
 * getPricelistDetailsTableModel joins each detail row to its product, department, group and VAT
 * rate to build an eight-column table with five hidden key columns, and copyDetailsFromPriceList
 * hands copying to a stored procedure. The static class fields are filled lazily by
 * loadClassLiteral and then reused as column types by every later table model.
 */
package ie.galrirel.quotations;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSTableModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Vector;

public class PriceListDB extends DBTable
{
  /**
   * Column classes cached across calls; each starts null, is set the first time
   * getPricelistDetailsTableModel needs it, and is reused after that.
   */
  static Class stringClass = null;
  static Class doubleClass = null;
  static Class integerClass = null;

  protected void setTableName()
  {
    // Names the table this class maps by assigning the inherited tableName field.
    tableName = "pricelist";
  }

  public boolean isDiscountable()
  {
    // Any nonzero value in the discountable column, for example 1 or -1, counts as discountable;
    // only 0 gives false.
    if (getInt("discountable") == 0)
      return false;
    return true;
  }

  /**
   *  Delete the given pricelist from the system.
   * @param pricelistNsuk The pricelist nsuk to delete.
   * @exception DCException Thrown if the delete fails.
   */
  public static void deletePriceList(int pricelistNsuk)
    throws DCException
  {
    // DELETE THE DETAILS: Start a new transaction...
    DBConnection.startTransaction();

    // The id is an int, so the concatenated text is always a plain number.
    String sPListDet = new String("DELETE FROM pricelist_det WHERE pricelist = " +
      new Integer(pricelistNsuk).toString());

    String sPList = new String("DELETE FROM pricelist WHERE nsuk = " +
      new Integer(pricelistNsuk).toString());

    try
    {
      Connection c = ConnectDB.getConnection();
      Statement stat = c.createStatement();

      // Details go before the header so that no pricelist_det row is left referring to a pricelist
      // row that has already been removed.
      stat.executeUpdate(sPListDet);
      stat.executeUpdate(sPList);
    }
    catch (SQLException e)
    {
      // Roll back first so that a detail delete which succeeded is not kept when the header delete
      // fails, then report the error as a DCException carrying the SQL message.
      DBConnection.rollback();

      DCException dc = new DCException(DCSError.DELETE_ERROR.errorNumber(),
                                       DCSError.DELETE_ERROR.errorText());
      dc.setMethodName("deletePriceList");
      dc.setOriginalDescription(e.getMessage());
      throw dc;
    }

    // Commit is reached only when both deletes ran without an SQLException.
    DBConnection.commit();
  }

  /**
   * Returns the standard combobox model.
   * @return The standard combobox model.
   */
  public static DCSComboBoxModel getComboModel()
  {
    // Maps each row's position in displayValues to its nsuk; rows (nsuk 7, cod A) and (nsuk 3, cod
    // B) give display values [A, B] and keys {0:7, 1:3}.
    HashMap nsuk = new HashMap();
    Vector displayValues = new Vector();

    int j = 0;

    String sSQL = new String("select nsuk, cod from pricelist order by cod");

    try
    {
      Connection c = ConnectDB.getConnection();
      Statement stat = c.createStatement();

      stat.executeQuery(sSQL);
      ResultSet result = stat.getResultSet();
      while (result.next())
      {
        displayValues.add(j, result.getString(2));
        nsuk.put(new Integer(j), result.getObject(1));
        j++;
      }
    }
    catch (SQLException e)
    {
      // A query failure is only printed; the model is still returned with whatever rows were read
      // before it, possibly none.
      System.out.println(e.getMessage());
    }

    return new DCSComboBoxModel(displayValues, nsuk);
  }

  /**
   * Returns the pricelist as a table model.
   * @param pricelistNsuk The pricelist nsuk.
   * @return The pricelist details as a table model.
   * @exception DCException Thrown if there is a problem retrieving the pricelist.
   */
  public static DCSTableModel getPricelistDetailsTableModel(int pricelistNsuk)
    throws DCException
  {
    String sSQL = null;
    String pricelist = new Integer(pricelistNsuk).toString();

    // Visible headings, in the same order as the row arrays built below and the classes in
    // aColClass.
    String[] aColTitle =
      new String[]
      {
        "Dept",
        "Dept Group",
        "Item",
        "Description",
        "Std",
        "Std Inc", // VAT
        "Sell",
        "Sell Inc" // VAT
      };
    // Each entry resolves to String or Double, not to an array class, because loadClassLiteral is
    // called with false and returns the array's component type; the first four columns hold text
    // and the last four hold prices.
    Class[] aColClass =
      new Class[]
      {
        stringClass == null
          ? (stringClass = loadClassLiteral("[Ljava.lang.String;", false))
          : stringClass,
        stringClass == null
          ? (stringClass = loadClassLiteral("[Ljava.lang.String;", false))
          : stringClass,
        stringClass == null
          ? (stringClass = loadClassLiteral("[Ljava.lang.String;", false))
          : stringClass,
        stringClass == null
          ? (stringClass = loadClassLiteral("[Ljava.lang.String;", false))
          : stringClass,
        doubleClass == null
          ? (doubleClass = loadClassLiteral("[Ljava.lang.Double;", false))
          : doubleClass,
        doubleClass == null
          ? (doubleClass = loadClassLiteral("[Ljava.lang.Double;", false))
          : doubleClass,
        doubleClass == null
          ? (doubleClass = loadClassLiteral("[Ljava.lang.Double;", false))
          : doubleClass,
        doubleClass == null
          ? (doubleClass = loadClassLiteral("[Ljava.lang.Double;", false))
          : doubleClass
      };

    // Hidden columns hold keys: the first is filled with the pricelist_det row's own nsuk,
    // followed by the department, group, product and product type ids.
    String[] aHiddenColTitle = new String[]
                               {
                               "Price List",
                               "Dept",
                               "Dept Group",
                               "Product",
                               "Product Type"
    };

    Class[] aHiddenColClass =
      new Class[]
      {
        integerClass == null
          ? (integerClass = loadClassLiteral("[Ljava.lang.Integer;", false))
          : integerClass,
        integerClass == null
          ? (integerClass = loadClassLiteral("[Ljava.lang.Integer;", false))
          : integerClass,
        integerClass == null
          ? (integerClass = loadClassLiteral("[Ljava.lang.Integer;", false))
          : integerClass,
        integerClass == null
          ? (integerClass = loadClassLiteral("[Ljava.lang.Integer;", false))
          : integerClass,
        integerClass == null
          ? (integerClass = loadClassLiteral("[Ljava.lang.Integer;", false))
          : integerClass
      };
    DCSTableModel model = new DCSTableModel(aColTitle, aColClass, aHiddenColTitle, aHiddenColClass);
    String deptName = "";
    String deptGrpName = "";
    String productName = "";
    String productDesc = "";
    Double dStdPrice = new Double(0), dStdPriceInc = new Double(0);
    Double dSellPrice = new Double(0), dSellPriceInc = new Double(0);
    Integer plDetNsuk = new Integer(0), deptNsuk = new Integer(0);
    Integer deptGrpNsuk = new Integer(0), productNsuk = new Integer(0);
    Integer productTypeNsuk = new Integer(0);

    // The first branch covers detail rows tied to a product type and takes the standard price from
    // pt.curr_sell_price. The second covers rows tied only to a product, with an empty plu and
    // description, product type 0, and p.sell as the standard price. Both branches return 14
    // columns in the same order, sorted by product code and then plu.
    sSQL = "SELECT pld.nsuk,"
      + "d.descr, dg.descr, p.cod, p.description, "
      + "       pt.plu, pt.descr, pt.curr_sell_price, pld.sell_price, "
      + "       d.nsuk, dg.nsuk, p.nsuk, pt.nsuk, v.rate "
      + "FROM dept d, dept_group dg, "
      + "     product p, product_type pt, "
      + "     pricelist_det pld, vat v "
      + "WHERE pld.pricelist = " + pricelist + " "
      + " AND pld.product_type = pt.nsuk "
      + "  AND pt.product = p.nsuk  "
      + "  AND p.dept_group = dg.nsuk  "
      + "  AND dg.dept = d.nsuk  "
      + "  AND v.cod = p.vcode "
      + "UNION ALL "
      + "SELECT pld.nsuk,"
      + "d.descr, dg.descr, p.cod, p.description, "
      + "       '', '', p.sell, pld.sell_price, "
      + "       d.nsuk, dg.nsuk, p.nsuk, 0, v.rate "
      + "FROM dept d, dept_group dg, "
      + "     product p, "
      + "     pricelist_det pld, vat v  "
      + "WHERE pld.pricelist = " + pricelist + " "
      + " AND pld.product = p.nsuk "
      + "  AND pld.product_type is null "
      + "  AND p.dept_group = dg.nsuk  "
      + "  AND dg.dept = d.nsuk  "
      + "  AND v.cod = p.vcode "
      + "ORDER BY 4,6";

    try
    {
      Connection c = ConnectDB.getConnection();
      Statement stat = c.createStatement();

      stat.executeQuery(sSQL);
      ResultSet result = stat.getResultSet();

      while (result.next())
      {
        // getString is used for the null checks because getInt and getDouble return 0 on SQL NULL;
        // every NULL text becomes an empty string and every NULL number becomes 0.
        deptName =
         (result.getString(2) != null ? result.getString(2) : "");
        deptGrpName =
         (result.getString(3) != null ? result.getString(3) : "");
        // Rows without a product type fall back to the product code/description
        productName =
         (result.getString(6)==null || result.getString(6).equals("")
          ?
          (result.getString(4) != null  ? result.getString(4) : "")
          :
          (result.getString(6) != null  ? result.getString(6) : ""));
        // Uses the same test as productName, so the name and description always come from the same
        // source: either product code and description, or plu and product type description.
        productDesc =
          (result.getString(6)==null || result.getString(6).equals("")
          ?
          (result.getString(5) != null ? result.getString(5) : "")
          :
          (result.getString(7) != null ? result.getString(7) :  ""));
        dStdPrice =
          (result.getString(8) != null ?
           new Double(result.getDouble(8)) : new Double(0));
        // Adds VAT at the row's rate as a percentage: a standard price of 100 at rate 23 gives 100
        // × 1.23 = 123. With no rate, the inclusive price equals the exclusive one.
        dStdPriceInc =
          (result.getString(14) != null ?
           new Double(dStdPrice.doubleValue()*(1 + result.getDouble(14)/100)) :
           new Double(dStdPrice.doubleValue()));
        dSellPrice =
          (result.getString(9) != null ?
           new Double(result.getDouble(9)) : new Double(0));
        // Same VAT step, applied to the price list's own sell price.
        dSellPriceInc =
          (result.getString(14) != null ?
           new Double(dSellPrice.doubleValue()*(1 + result.getDouble(14)/100)) :
           new Double(dSellPrice.doubleValue()));
        plDetNsuk =
          (result.getString(1) != null ? new Integer(result.getInt(1)) : new
           Integer(0));
        deptNsuk =
          (result.getString(10) != null ? new Integer(result.getInt(10)) : new
           Integer(0));
        deptGrpNsuk =
          (result.getString(11) != null ? new Integer(result.getInt(11)) : new
           Integer(0));
        productNsuk =
          (result.getString(12) != null ? new Integer(result.getInt(12)) : new
           Integer(0));
        productTypeNsuk =
          (result.getString(13) != null ? new Integer(result.getInt(13)) : new
           Integer(0));

        // Text is trimmed before display; the hidden array keeps each visible row linked to the
        // records it came from.
        model.addDataRow(
          new Object[] {deptName.trim(), deptGrpName.trim(),
          productName.trim(), productDesc.trim(), dStdPrice, dStdPriceInc,
          dSellPrice, dSellPriceInc},
          new Object[] {plDetNsuk, deptNsuk, deptGrpNsuk, productNsuk,
          productTypeNsuk });
      }
    }
    catch (SQLException e)
    {
      // Any SQL error aborts the whole load, and rows already added are discarded with the model.
      DCException dc = new DCException(DCSError.LOAD_ERROR.errorNumber(),
                                       DCSError.LOAD_ERROR.errorText());
      dc.setMethodName("getPricelistDetailsTableModel");
      dc.setOriginalDescription(e.getMessage());
      throw dc;
    }

    return model;
  }

  /**
   *  Copies details from 'from' pricelist into details of 'to' pricelist.
   */
  public static int copyDetailsFromPriceList(int from, int to)
  {
    Connection con = null;
    PreparedStatement stmt = null;
    ResultSet resultSet = null;
    // Stays 0 if the call fails, so 0 is returned both on error and when the procedure itself
    // reports 0.
    int i = 0; //return value

    try
    {
      con = ConnectDB.getConnection();

      // JDBC escape syntax for calling the stored procedure copyPLDetails with the source and
      // target ids, in that order.
      stmt = con.prepareStatement("{call copyPLDetails(?,?)}");
      stmt.setObject(1, new Integer(from));
      stmt.setObject(2, new Integer(to));

      resultSet = stmt.executeQuery();
      // Only the first column of the first row returned is read as the result.
      resultSet.next();
      i = resultSet.getInt(1);

      resultSet.close();
      stmt.close();
      stmt = null;
    }
    catch (SQLException e)
    {
      // Errors are printed, not thrown; callers see only the return value.
      System.out.println(e.getMessage());
    }

    return i;
  }

  /**
   * Resolves a class by its JVM name. With b false, the name of an array class such as
   * [Ljava.lang.Double; yields its element type, Double. A missing class becomes
   * NoClassDefFoundError, an unchecked error, so callers need no try block.
   */
  static Class loadClassLiteral(String string, boolean b)
  {
    try
    {
      Class class1 = Class.forName(string);
      if (!b)
        class1 = class1.getComponentType();
      return class1;
    }
    catch (ClassNotFoundException classnotfoundexception)
    {
      String s = classnotfoundexception.getMessage();
      throw new NoClassDefFoundError(s);
    }
  }

  /**
   * No-argument form, with no row keys supplied to DBTable.
   */
  public PriceListDB()
  {}

  /**
   * Hands the key map to the DBTable constructor; any DCException it raises passes straight to the
   * caller.
   */
  public PriceListDB(HashMap primaryKeys)
    throws DCException
  {
    super(primaryKeys);
  }

}
