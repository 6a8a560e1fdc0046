/*
 * Builds a discount structure report for one structure code. getReport runs a parameterised query
 * that joins disc_struct with dept and dept_group, copies each row into a four-column
 * DCSTableModel, and passes that model to the inherited report through setTableModel. The
 * constructor sets the XML layout, the abbreviation and the empty table, all of which getReport
 * relies on. Rows come back ordered by department description, then by group description.
 */
package ie.galrirel.quotations;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** 
 * Generates a Discount Structure report
 */

public class rptDiscountStructure extends DCSReportJfree8
{
  /**
   * Holds one row per discount line; rows accumulate, so calling getReport twice on one instance
   * appends the second code's rows after the first.
   */
  DCSTableModel transTable;

  public void setXMLFile()
  {
    super.setXMLFile("discountStructure.xml");
  }

  public void setReportAbbreviatedName()
  {
    abbreviation = "DISCSTRUCT";
  }

  private void createTable()
  {
	// Both the name arrays and the type arrays list the same four columns in the same order, and
	// every row added later must match them: three Strings, then a Double.
	transTable = new DCSTableModel (new String[] {
												"Report Desc"
												, "Dept"
												, "DeptGroup"
												, "Discount"
												},
									new Class[] {
												String.class
												, String.class
												, String.class
												, Double.class
												},
                                    new String[] {"Report Desc"
                                                 ,"Dept"
                                                 ,"DeptGroup"
                                                 ,"Discount"
                                                 }, 
                                    new Class[] {String.class 
                                                ,String.class
                                                ,String.class
                                                ,Double.class
                                                });
  }

  public void getReport(String sc)
  {
	// The code is bound as the single ? parameter. Column 1 is the structure code, 2 the
	// department description, 3 the group description and 4 the discount.
	String sqlStr = "SELECT ds.cod, d.descr, dg.descr, ds.discount " +
					"FROM disc_struct ds, dept d, dept_group dg " +
					"WHERE ds.cod = ?" +
					"  AND ds.department = d.nsuk " +
					"  AND ds.dept_group = dg.nsuk " +
					"ORDER BY 2,3 ";

	// The code is trimmed before binding, so " 9AM SPECIAL " matches 9AM SPECIAL; a null sc throws
	// at the trim.
	ResultSet rs = getRecords(sqlStr, sc.trim());
	generateReport(rs);
	// Closed after the table is filled, because by then the rows already hold the extracted
	// values.
	closeRecords(rs);

  }

  // close the result set and the statement that produced it
  private void closeRecords(ResultSet rs)
  {
	if (rs == null)
		return;
	try
	 {
		// The statement is fetched before the result set is closed and is then closed as well,
		// because getRecords returns no other handle to it.
		Statement st = rs.getStatement();
		rs.close();
		if (st != null)
			st.close();
	 }
	catch (SQLException ex)
	 {
		System.out.println("Error: " + ex.getMessage());
	 }
  }

  // from sql string and structure code return RecordSet
  private ResultSet getRecords(String sqlStr, String code)
  {
	ResultSet rs = null;
	PreparedStatement stmt = null;

    try
     { 
		// On an SQLException the error is printed and null returned, so generateReport() then
		// leaves the table empty.
		stmt = ConnectDB.getConnection().prepareStatement(sqlStr);
		stmt.setString(1, code);
		rs = stmt.executeQuery();
	 }
	catch (SQLException ex)
	 {
		System.out.println("Error: " + ex.getMessage());
		if (stmt != null)
		 {
			try { stmt.close(); } catch (SQLException e) { }
		 }
	 }

	return rs;

	}//end getRecords

  // fill the table model from the result set
  private void generateReport(ResultSet res)
  {
	try 
     {
		// The null check covers a failed query: the loop does not run, and an empty model is still
		// set below.
		while (res != null && res.next())
		{
		 /** set report title */			
		 String report;
		 // Null columns become empty text or 0.0, so every row is complete; for example, a row
		 // with a null code and a null discount gets the title "DISCOUNT STRUCTURE:  " and a
		 // discount of 0.0.
		 if (res.getObject(1) != null)
		 {
			 report = "DISCOUNT STRUCTURE:  " + res.getString(1).trim();
		 }
		 else
		 {
			 report = "DISCOUNT STRUCTURE:  ";
		 }

		 String dept = "";
		 String deptGrp = "";
		 double discount = 0.0d;

		 if (res.getObject(2) != null)
		 {
			 dept = res.getString(2).trim();
		 }
		 else
		 {
			 dept = "";
		 }

		 if (res.getObject(3) != null)
		 {
			 deptGrp = res.getString(3).trim();
		 }
		 else
		 {
			 deptGrp = "";
		 }

		 if (res.getObject(4) != null)
		 {
			 discount = res.getDouble(4);
		 }
		 else
		 {
			 discount  = 0.0d;
		 }

		 // All rows match the same ds.cod, so they all carry the same title text.
		 Object [] vals = {report, dept, deptGrp, new Double(discount)};
		 transTable.addRow(vals); 

		}//end while
      }//end try
     catch (java.sql.SQLException err)
      {
        System.out.println("Error: " + err.getMessage());
      }//end try-catch

    // This line is also reached after an SQLException, so the report shows whatever rows were
    // added before the error.
    setTableModel(transTable);

  }//end generateReport

  /**
   * Manual test entry point that builds the report for one code through ConnectDB and previews it.
   */
  public static void main(String[] args) 
  {
	rptDiscountStructure report = new rptDiscountStructure();
	report.getReport("9AM SPECIAL");
	report.previewPDF();
  }

  public rptDiscountStructure() 
  {
    super();
    setXMLFile();
    setReportAbbreviatedName();
	createTable();

  }
}
