/*
 * Builds the period totals table, one line per depot, from the cash_Collection rows joined to
 * their depot, and hands it to the report base class for layout. The constructor resets the flags
 * and sets the layout file and abbreviation. generateReport runs the query, pairs each depot's "C"
 * row with the row after it, and stores the model in thisTable. stop() may be called while the
 * query runs; the loop checks the flag and then returns null. ok() is true only after a full pass.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.table.TableModel;

public class rptPeriodTotalsReport extends DCSReportJfree8
{
	/**
	 * Model from the last generateReport call; null when the run was stopped.
	 */
	public TableModel thisTable = null;
	
	private boolean stopped;
	private boolean ok;
	
	public String getReportName()
	{
		return "Period Totals Report";
	}

	public void setXMLFile()
	{
		super.setXMLFile("PeriodTotalsReport.xml");
	}

	public void setReportAbbreviatedName()
	{
		abbreviation = "PERIODTOT";
	}
	
	public boolean ok()
	{
		return ok;
	}
	
	public void stop()
	{
		stopped = true;
	}	
	
	/**
	 * Builds the model by walking the rows in order and holding a "C" row until the next row shows
	 * whether the same depot has a second row.
	 */
	private final DCSTableModel reportPeriodTotals() 
	{
		StringBuffer sql = new StringBuffer();
		sql.append( "SELECT cash_Collection.*, Depot.descr as DepotName" );
		sql.append(		" FROM cash_Collection, depot" );		
		sql.append(		" WHERE depot.cod = cash_Collection.depot" );
		// A depot's two rows merge into one line only when its "C" row comes first; otherwise each
		// becomes its own line.
		sql.append(		" ORDER BY cash_Collection.depot, cash_Collection.account_type DESC");
		
		String[] names 		= {"Depot", "Depot Name", "Cash", "Account", "Total"};
		Class[] classes 	= {Integer.class, String.class, BigDecimal.class, BigDecimal.class, BigDecimal.class};
		String[] editable 	= {};
		Class[] columns 	= {};
		
		DCSTableModel tm = new DCSTableModel(names, classes, editable, columns);
		
		ResultSet rs = Helper.executeQuery(sql.toString());
		if (stopped) return null;
		// With no result set the empty model is returned and ok stays false.
		if (rs == null) return tm;
		
		Object[] ob = null;
		
		// True when no "C" row is being held for pairing.
		boolean newLine = true;
		
		Integer depot = null;
		String depotName = null;
		BigDecimal cash = null;
		BigDecimal account = null;
		BigDecimal total = null;
		try 
		{
			while (rs.next()) 
			{				
				if (stopped) return null;
				
				if (newLine)					
				{
					// Values are read by position from cash_Collection.*, so this depends on that
					// table's column order.
					depot = new Integer(rs.getInt(1));
					depotName = rs.getString(2);
				}
				else if (rs.getInt(1) == depot.intValue())
				{
					// Account row following the cash row of the same depot
					account = rs.getBigDecimal(4);
					// Total is the held cash plus this amount: a cash row of 100 followed by 50
					// gives 100, 50, 150.
					total = total.add(rs.getBigDecimal(4));
					tm.addDataRow(new Object[] {depot, depotName.trim(), cash, account, total }, ob);
					newLine = true;
					continue;
				}
				else
				{
					// The held cash row's depot has no account row: it is written with zero
					// account, and this row starts the next depot.
					tm.addDataRow(new Object[] {depot, depotName.trim(), cash, BigDecimal.valueOf(0), total }, ob);
					depot = new Integer(rs.getInt(1));
					depotName = rs.getString(2);
				}
				
				// A "C" row is held rather than written, waiting for its partner row.
				if (rs.getString(3).equals("C"))
				{
					cash = rs.getBigDecimal(4);
					total = rs.getBigDecimal(4);
					newLine = false;
					continue;				
				}
				else
				{
					// Any other row with nothing held is written alone with zero cash.
					cash = BigDecimal.valueOf(0);
					account = rs.getBigDecimal(4);
					total = rs.getBigDecimal(4);					
				}
				
				tm.addDataRow(new Object[] {depot, depotName.trim(), cash, account, total }, ob);
				newLine = true;
			}
			// A cash row still held at the end has no account row either.
			if (!newLine)
				tm.addDataRow(new Object[] {depot, depotName.trim(), cash, BigDecimal.valueOf(0), total }, ob);
		} 
		catch (SQLException e) 
		{
			throw new RuntimeException("Error building Period Totals Report");
		}		
		
		// Set only after every row is processed without a stop or SQL error.
		ok = true;
		return tm;		
	}
	
	public void generateReport()
	{
		// Passes null to setTableModel when the run was stopped.
		thisTable = reportPeriodTotals();
		setTableModel(thisTable);
	}	
	
	public static void main(String[] args)
	{
		  	Configuration.create("C:\\dcs-java\\config.ini");
			DBConnection.newConnection("hire3");	
   		 	rptPeriodTotalsReport report = new rptPeriodTotalsReport();
   		 	report.generateReport();
   		 	report.previewPDF(650,650);
	   	 	Object ob = null;
	}	
	
	private final void initFields()
	{
		stopped = false;
		ok = false;
	}
	
	public rptPeriodTotalsReport()
	{
		initFields();
		setXMLFile();
		setReportAbbreviatedName();
	}
}
