/*
 * Builds the sales ledger allocations report as a ten-column table. The constructor creates the
 * table model, sets the XML layout and abbreviation, and adds the columns. Either getAllocations
 * overload selects allocation headers joined to the customer table. generateReport then looks up
 * each allocation's sallocer-side and sallocee-side ledger transactions and writes one row per
 * transaction, with a blank row after each allocation. It hands the filled model to setTableModel,
 * and main shows the intended order of calls: construct, query, then previewPDF.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.table.DefaultTableModel;

public class rptAllocations extends DCSReportJfree8 
{
	/**
	 * Created only in the constructor and never cleared, so calling getAllocations twice on one
	 * instance adds the second set of rows below the first.
	 */
	private DefaultTableModel transTable;
	
	public String getReportName() 
	{
		return "Sales Ledger Allocations Report";
	}

	public void setXMLFile()
	{
		super.setXMLFile("allocations.xml");
	}
	
	public void setReportAbbreviatedName()
	{
		abbreviation = "SLALLOC";
	}

	/**
	 * The column order must match the obj indexes 0 to 9 set in generateReport, so reordering one
	 * means reordering the other.
	 */
	private final void createColumns()
	{
	    transTable.addColumn("Period");
	    transTable.addColumn("Allocation");
	    transTable.addColumn("Alloc Date");
	    transTable.addColumn("Operator");
	    transTable.addColumn("Customer");
	    transTable.addColumn("Transaction");
	    transTable.addColumn("Trans Date");
	    transTable.addColumn("Reference");
	    transTable.addColumn("Allocated");
	    transTable.addColumn("Discount");
	}
	
	/*
	---------------------------------------------------------------------------
		Method to produce allocations for a particular period.
	---------------------------------------------------------------------------
	*/
	public void getAllocations(String period)
	{
		// Quotes are doubled so the period cannot end the SQL literal
		String safePeriod = (period == null) ? null : period.replace("'", "''");
		// The sort by cust, acdepot and allocation fixes the order of the allocation groups in the
		// finished report.
		ResultSet rs = DCSUtils.getRecords("" +
		"SELECT " +
		"allocation, " +
		"sallocper.period AS period, " +
		"sallocper.operator AS operator, " +
		"sallocper.dat AS dat, " +
		"acdepot, " +
		"cust, " +
		"nam " +
		"FROM sallocper, cust " +
		"WHERE sallocper.period='" + safePeriod + "' " +
		"AND sallocper.cust = cust.cod " +
		"AND sallocper.acdepot = cust.depot " +
		"ORDER BY cust, acdepot, allocation");
		generateReport(rs);
		DCSUtils.killResultSet(rs);
	}

	/*
	---------------------------------------------------------------------------
		Method to produce audit allocations for a particular allocation entry.
	---------------------------------------------------------------------------
	*/
	public void getAllocations(int sallocee, int erType)
	{
		String sql = null;
		ResultSet rs = null;
		// An erType below 10 matches allocations in which the given serial appears as sallocee.ee,
		// and 10 or above matches on sallocer.er; for example, erType 3 searches sallocee.
		if (erType < 10)
		{
			sql = "" +
			"SELECT " +
			"sallocper.allocation, " +
			"sallocper.period AS period, " +
			"sallocper.operator AS operator, " +
			"sallocper.dat AS dat, " +
			"sallocper.acdepot, " +
			"sallocper.cust, " +
			"cust.nam " +
			"FROM sallocper, cust " +
			"WHERE sallocper.allocation in (select allocation from sallocee where ee = " + sallocee + ") " +
			"AND sallocper.cust = cust.cod " +
			"AND sallocper.acdepot = cust.depot " +
			"ORDER BY cust, acdepot, allocation";
		}
		else
		{
			sql = "" +
			"SELECT " +
			"sallocper.allocation, " +
			"sallocper.period AS period, " +
			"sallocper.operator AS operator, " +
			"sallocper.dat AS dat, " +
			"sallocper.acdepot, " +
			"sallocper.cust, " +
			"cust.nam " +
			"FROM sallocper, cust " +
			"WHERE sallocper.allocation in (select allocation from sallocer where er = " + sallocee + ") " +
			"AND sallocper.cust = cust.cod " +
			"AND sallocper.acdepot = cust.depot " +
			"ORDER BY cust, acdepot, allocation";
		}
		rs = DCSUtils.getRecords(sql);
		generateReport(rs);
		DCSUtils.killResultSet(rs);
	}

	/** 
	 * @param rs - resultset containing... allocation, period, operator, dat, acdepot, cust and nam.
	 */
	private final void generateReport(ResultSet rs)
	{
	    try
	    {
		    // cnt restarts at zero for each header and counts rows across both sub-queries, so
		    // only an allocation's first transaction row carries the allocation number, date,
		    // operator and customer. For example, two sallocer rows plus one sallocee row give
		    // three rows, the first full and the other two with empty strings in columns 1, 2 and
		    // 4.
		    while (rs.next())
		    {
		        int cnt = 0;
		        // sallocer rows select no discount, so column 9 stays null on these rows.
		        ResultSet rs2 = DCSUtils.getRecords("" +
		        "SELECT " + 
		        "description AS transaction, " +
		        "dat, " +
		        "ref, " +
				"sallocer.amount AS allocated " + 
		        "FROM sledger, sallocer " +
		        "WHERE allocation = " + rs.getInt("allocation") + " " +
		        "AND sallocer.er = sledger.ser " +
		        "ORDER BY dat");
		        
			    while (rs2.next())
			    {
			        cnt++;
			        Object[] obj = new Object[10];
			        if (cnt==1)
			        {
			            // In this loop the first row shows the formatted period bare, while
			            // continuation rows prefix it with a label.
			            obj[0] = DCSUtils.datetimeYearToMonth(rs.getString("period"));
			            // Zero-padded to six digits, so allocation 42 shows as 000042.
			            obj[1] = padOut(rs.getInt("allocation"), 6);
			            obj[2] = rs.getString("dat");
			            obj[3] = new Integer(rs.getInt("operator"));
			            // Joins the two-digit depot, customer code and name with spaces, so depot
			            // 3, code ABC and name NAME give "03 ABC NAME".
			            obj[4] = new StringBuffer(padOut(rs.getInt("acdepot"), 2)).append(' ').append(rs.getString("cust")).append(' ').append(rs.getString("nam")).toString();
			            obj[5] = rs2.getString("transaction").trim();
			            obj[6] = rs2.getString("dat");
			            obj[7] = rs2.getString("ref");
			            obj[8] = new Double(rs2.getDouble("allocated"));
			        }
			        else
			        {
			        	obj[0] = new StringBuffer("Period:  ").append(DCSUtils.datetimeYearToMonth(rs.getString("period"))).toString();
			        	obj[1] = "";
			        	obj[2] = "";
			        	obj[4] = "";
			        	obj[5] = rs2.getString("transaction").trim();
			        	obj[6] = rs2.getString("dat");
			        	obj[7] = rs2.getString("ref");
			        	obj[8] = new Double(rs2.getDouble("allocated"));
			        }
			        transTable.addRow(obj);
			    }
			    DCSUtils.killResultSet(rs2);
		        
			    // cnt carries over from the sallocer loop, so these rows get the header details
			    // only when the allocation had no sallocer rows.
			    rs2 = DCSUtils.getRecords("" +
			   	"SELECT " +
			   	"description AS transaction, " +
			   	"dat, " +
			   	"ref, " +
			   	"sallocee.amount AS allocated, " +
			   	"discount " +
			   	"FROM sledger, sallocee " +
			   	"WHERE allocation = " + rs.getInt("allocation") + " " +
			   	"AND sallocee.ee = sledger.ser " +
			   	"ORDER BY dat");
			   	
			    while (rs2.next())
			    {
			        cnt++;
			        Object[] obj = new Object[10];
			        if (cnt==1)
			        {
			        	obj[0] = new StringBuffer("Period:  ").append(DCSUtils.datetimeYearToMonth(rs.getString("period"))).toString();
			        	obj[1] = padOut(rs.getInt("allocation"), 6);
			        	obj[2] = rs.getString("dat");
			        	obj[3] = new Integer(rs.getInt("operator"));
			        	obj[4] = new StringBuffer(padOut(rs.getInt("acdepot"), 2)).append(' ').append(rs.getString("cust")).append(' ').append(rs.getString("nam")).toString();
			        	obj[5] = rs2.getString("transaction").trim();
			        	obj[6] = rs2.getString("dat");
			        	obj[7] = rs2.getString("ref");
			        	obj[8] = new Double(rs2.getDouble("allocated"));
			        	obj[9] = new Double(rs2.getDouble("discount"));
			        }
			        else
			        {
			        	obj[0] = new StringBuffer("Period:  ").append(DCSUtils.datetimeYearToMonth(rs.getString("period"))).toString();
			        	obj[1] = "";
			        	obj[2] = "";
			        	obj[4] = "";
			        	obj[5] = rs2.getString("transaction").trim();
			        	obj[6] = rs2.getString("dat");
			        	obj[7] = rs2.getString("ref");
			        	obj[8] = new Double(rs2.getDouble("allocated"));
			        	obj[9] = new Double(rs2.getDouble("discount"));
			        }
			        transTable.addRow(obj);
			    }
				DCSUtils.killResultSet(rs2);

			    // An all-null row separates one allocation's group from the next.
			    Object[] blank = new Object[10];
			    transTable.addRow(blank);
		    }		    
	    }
	    catch (SQLException e)
	    {
	        // rows read so far are still reported
	    }
		// Runs once per getAllocations call, even when the loop stops early on an exception.
		setTableModel(transTable);
	}
	
	/**
	 * Pads a number with zeroes out to the given width.
	 */
	private final String padOut(int num, int width)
	{
	    String numStr = new Integer(num).toString();
	    // Prepends zeros until the width is reached, and numbers already that long come back
	    // unchanged: padOut(7, 2) gives "07", while padOut(1234567, 6) gives "1234567".
	    while (numStr.length() < width)
		{
			numStr = new StringBuffer("0").append(numStr).toString();
		}
		return numStr;
	}
	
	/**
	 * Builds the report for one fixed period and previews it as a PDF.
	 */
	public static void main(String args[])
	{
		rptAllocations ra = new rptAllocations();
		ra.getAllocations("2001-12");
		ra.previewPDF();
	}
	
	private final void initTransTable()
	{
	    transTable = new DefaultTableModel();
	}
	
	public rptAllocations()
	{
	    // initTransTable must run before createColumns, which adds columns to transTable.
	    initTransTable();
		setXMLFile();
	    setReportAbbreviatedName();
		createColumns();
	}
}
