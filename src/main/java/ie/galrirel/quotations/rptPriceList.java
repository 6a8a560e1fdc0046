/*
 * Builds a price list report for the pricelist row whose nsuk is given. generateReport walks the
 * matching header rows and builds a title from the description, or from the code when the
 * description is blank or null. For each header it runs a second query over that list's products
 * and adds one row per product: code, description and sell price. Codes and descriptions from
 * product_type are used where present, with the product's own as the fallback. The filled model is
 * handed to the inherited report through setTableModel.
 */
package ie.galrirel.quotations;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class rptPriceList extends DCSReportJfree8
{
  /**
   * Rows accumulate across calls to getPriceList on the same instance.
   */
  DCSTableModel transTable;

  private String cust;
  private String add1,add2,add3,add4;
  private String reportDesc,qDate;
  private String custCode;
  private String vrate1,vrate2,vrate3,vrate4;
  double vat1,vat2,vat3,vat4,goods1,goods2,goods3,goods4;


  public void setXMLFile()
  {
    super.setXMLFile("pricelist.xml");
  }

  public void setReportAbbreviatedName()
  {
    abbreviation = "PRICELIST";
  }

  private void createColumns()
  {
    transTable.addColumn("Report Desc");
    transTable.addColumn("Code");
    transTable.addColumn("Desc"); 
    transTable.addColumn("SellPrice");
  }

  private void createTable()
  {
	transTable = new DCSTableModel (new String[] {
												"Report Desc",
												"Code",
												"Desc", 
												"SellPrice"}, 
									new Class[] {	String.class,
													String.class,
													String.class,
													Double.class},

									new String[] {"Report Desc",
                                                 "Code",
                                                 "Desc",
                                                 "SellPrice"},
                                    new Class[] {	String.class, 
                                                	String.class, 
                                                	String.class,
													Double.class});
  }

  public void getPriceList(int pl)
  {
	// The list number is placed straight into the SQL text; as an int it always renders as a plain
	// number.
	generateReport(getRecords("SELECT * FROM pricelist " +
							  "WHERE nsuk = " + pl));

  }

  private ResultSet getRecords(String sqlStr)
  {
	ResultSet rs = null;
    try
     { 
		// The statement is not kept here, so callers close it through rs.getStatement(). An
		// SQLException becomes a RuntimeException carrying the cause, which means it passes
		// through generateReport's SQLException catch.
		Statement stmt = ConnectDB.getConnection().createStatement();
		stmt.executeQuery(sqlStr);
		rs = stmt.getResultSet();
	 }
	catch (SQLException ex)
	 {
		throw new RuntimeException("Error Loading ResultSet for Pricelist", ex);
	 }

	return rs;

	}//end getRecords

  private void generateReport(ResultSet res)
  {
    try 
     {
        String sqlStr ;

        // get master details
        while (res.next())
        {
            /** set report title */
            String report;

            if(res.getObject("description") != null)
            {
                // A blank description counts as missing; for example, description "  " with cod
                // "PL4" gives "PRICE LIST:  PL4".
                if ((res.getString("description").trim()).equals(""))
                    report = "PRICE LIST:  " + res.getString("cod").trim() ;
                else
                    report = "PRICE LIST:  " + res.getString("description").trim() ;
            }
            else
            {
                report = "PRICE LIST:  " + res.getString("cod").trim() ;
            }

            // get details
            // use "a" & "b" table aliases instead of having to put in
            // full table name everytime
            sqlStr = "SELECT a.cod, a.description, d.plu, d.descr, b.sell_price " +
                     "FROM product a, pricelist_det b, pricelist c, "   +
                                 "outer product_type d "   +
                     "WHERE c.nsuk = " + (res.getInt("nsuk"))      +
                     " AND c.nsuk = b.pricelist "  +
                     "AND b.product = a.nsuk "      +
                     "AND b.product_type = d.nsuk";
            // The detail query is keyed on the current header's nsuk; the outer join on
            // product_type keeps products that have no product type, with the d columns coming
            // back null.
            ResultSet rs = getRecords(sqlStr);

            while( rs.next())
            {
                Object [] vals = new Object[4];

				String code = "";
				String descr = "";

                // For example, a null plu with cod "ABC" gives the code ABC; when descr is
                // non-null it likewise takes the place of the product description.
                if (rs.getObject("plu") != null)
                {
                        code = rs.getString("plu").trim();
                }
                else
                {
                        code = rs.getString("cod").trim();
                }

                if (rs.getObject("descr") != null)
                {
                        descr = rs.getString("descr").trim();
                }
                else
                {
                        descr = rs.getString("description").trim();
                }

                vals[0] = report;
                vals[1] = code;
                vals[2] = descr;
                // getDouble reads a null sell_price as 0.0.
                vals[3] = new Double(rs.getDouble("sell_price"));
                transTable.addRow(vals);

            }//end while
            // Each detail statement is closed once its rows are read, before the next header row
            // runs a new query.
            rs.getStatement().close();
            rs = null;

        }//end while
        // The header statement is closed after every list has been processed.
        res.getStatement().close();

      }//end try
    catch (java.sql.SQLException err)
      {
      }//end try-catch

    // Any SQLException above is caught without a message, and the rows added up to that point
    // still go to the model.
    setTableModel(transTable);

  }//end generateReport

  /**
   * Manual test entry point that loads price list 4 and previews it.
   */
  public static void main(String[] args) 
  {

    rptPriceList report = new rptPriceList();

    report.getPriceList(4);
    report.previewPDF(600, 700);

  }

  private void initFields()
  {

    cust = "";
    add1 = "";
    add2 = "";
    add3 = "";
    add4 = "";
    qDate = "";
    vrate1 = "";
    vrate2 = "";
    vrate3 = "";
    // Of the four rate labels, only vrate4 starts with text, "Other"; the other three start empty.
    vrate4 = "Other";

  }

  public rptPriceList() 
  {
    super();
	// Fields are reset first, and createTable runs last, so transTable exists before getPriceList
	// adds any rows.
	initFields();
    setXMLFile();
    setReportAbbreviatedName();
	createTable();

  }
}
