/*
 * Builds customer statements: one table row per outstanding or current-period sales ledger entry,
 * with per-customer running balance, allocation and aging columns, padded with blank rows.
 * createTable defines the 22 columns, works out the current and five previous periods, builds a
 * filtered two-part UNION query and calls generateReport(ResultSet), which fills transTable row by
 * row. Then setTableModel hands it to the base class. stop() ends work after the query or between
 * rows; ok() reports a full pass.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

public class rptStatement extends DCSReportJfree8
{
	private DCSTableModel transTable;
	/**
	 * Current period and the five before it, all in "YYYY-MM" form, set by createTable before any
	 * row is aged.
	 */
	private String cper,per1,per2,per3,per4,per5;
	/**
	 * Running balance of the customer being walked; reset to zero at each new customer.
	 */
	private double balance;
	private boolean stopped;
	private boolean ok;
	
	public String getReportName()
	{
		return "Statement";
	}
	
	public void generateReport(int depot, String fromCust, String toCust, String balanceType, String statementType, double balanceLimit, boolean includeDetail)
	{
		createTable(depot, fromCust, toCust, balanceType, statementType, balanceLimit, includeDetail);
	}

	public void setXMLFile()
	{
		super.setXMLFile(Configuration.get("StatementLayout"));
	}
	
	public void setReportAbbreviatedName()
	{
		abbreviation = "SLSTATEMT";
	}
	
	public boolean isInternal()
	{
		return false;
	}
	
	public void stop()
	{
		stopped = true;
	}
		
	public boolean ok()
	{
		return ok;
	}
	
	// Doubles single quotes so the value can sit inside an SQL string literal
	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}
	
	// Accepts only an SQL comparison operator for the balance filter
	private static String comparisonOperator(String op)
	{
		// A null or blank operator trims to "", matches nothing and is rejected like any other
		// unlisted text.
		String trimmed = op == null ? "" : op.trim();
		String[] operators = {"=", "<>", "!=", "<", "<=", ">", ">="};
		for (int i = 0; i < operators.length; i++)
		{
			if (operators[i].equals(trimmed))
				return trimmed;
		}
		throw new IllegalArgumentException("Unsupported balance comparison: " + op);
	}
	
	private final void createTable(int depot, String fromCust, String toCust, String balanceType, String statementType, double balanceLimit, boolean includeDetail)
	{
		transTable.addColumn("Customer Name");
		transTable.addColumn("Address1");
		transTable.addColumn("Address2");
		transTable.addColumn("Address3");
		transTable.addColumn("Address4");
		transTable.addColumn("Depot");
		transTable.addColumn("Account");
		transTable.addColumn("Date");
		transTable.addColumn("Transaction");
		transTable.addColumn("Reference");
		transTable.addColumn("Value");
		transTable.addColumn("Allocated");
		transTable.addColumn("OS");
		transTable.addColumn("Balance");
		transTable.addColumn("Total");
		transTable.addColumn("Current Period");
		transTable.addColumn("Period1");
		transTable.addColumn("Period2");
		transTable.addColumn("Period3");
		transTable.addColumn("Period4");
		transTable.addColumn("Period5");
		transTable.addColumn("Unalloc");
		
		// cper must have the year in its first four characters and the month from index 5 on.
		cper = DparamsDB.currentPeriod();
		int year = new Integer(cper.substring(0,4)).intValue();
  		int month = new Integer(cper.substring(5)).intValue();
  		per1 = getPeriod(year, month, 1);
  		per2 = getPeriod(year, month, 2);
  		per3 = getPeriod(year, month, 3);
  		per4 = getPeriod(year, month, 4);
  		per5 = getPeriod(year, month, 5);

		// First part selects entries with a nonzero outstanding amount.
		String sql = "SELECT cust.cod AS cod, cust.depot AS depot, nam, add1, add2, add3, add4, balance," +
			" sledger.dat AS dat, description, ref, amount, os, unallocated, typ," +
			" sledger.period AS period FROM cust, sledger WHERE cust.cod between '" + escapeSql(fromCust) +  
			"' and '" + escapeSql(toCust) + "' AND cust.depot = " + depot + " AND cust.cod = sledger.cod AND " +
			"cust.depot = sledger.depot AND sledger.os <> 0 ";

		// Second part adds current-period entries even if fully settled; UNION drops rows both
		// parts return.
		String sql2 = "UNION SELECT cust.cod AS cod, cust.depot AS depot, nam, add1, add2, add3, add4, balance," +
			" sledger.dat AS dat, description, ref, amount, os, unallocated, typ," +
			" sledger.period AS period FROM cust, sledger WHERE cust.cod between '" + escapeSql(fromCust) +  
			"' and '" + escapeSql(toCust) + "' AND cust.depot = " + depot + " AND cust.cod = sledger.cod AND " +
			"cust.depot = sledger.depot AND sledger.period = '" + cper + "' ";

		// "B" leaves out the account type filter; any other value must match cust.account_type.
		if (!statementType.equals("B"))
		{
			sql += " AND cust.account_type = '" + escapeSql(statementType) + "' ";
			sql2 += " AND cust.account_type = '" + escapeSql(statementType) + "' ";
		}
		
		// When includeDetail is true, customers with a zero balance are left out.
		if (includeDetail)
		{
			sql += " and cust.balance <> 0 ";
			sql2 += " and cust.balance <> 0 ";
		}
				
		// Both parts get the same balance filter, so every filter applies to the whole UNION.
		String balanceOperator = comparisonOperator(balanceType);
		sql += " and cust.balance " + balanceOperator + " " + balanceLimit + " ";
		sql2 += " and cust.balance " + balanceOperator + " " + balanceLimit + " ";
		
		sql = sql + sql2;
		
		// Ordered by customer code then entry date, so each customer's rows are contiguous.
		ResultSet rs = DCSUtils.getRecords(sql + "ORDER BY 1, 9");
		// When stopped, the table model is never set.
		if (stopped) return;
		generateReport(rs);
		setTableModel(transTable);
	}
	
	/**
	 * Returns the period that is amount months before year and month, e.g. month 2 minus 5 gives
	 * -3, so "09" of the previous year; month 7 minus 3 gives "04" of the same year.
	 */
	private final String getPeriod(int year, int month, int amount)
  	{
		String per = new String("");
		String monthStg = new String("");
		String yearStg = new String("");
	
		if (month - amount < 1)
		{
			// Only differences from -4 to 0 are mapped, which covers amount up to 5 for months of
			// at least 1.
			switch(month - amount)
			{
				case -4:
				monthStg = "8";
				break;
				case -3:
				monthStg = "9";
				break;
				case -2:
				monthStg = "10";
				break;
				case -1:
				monthStg = "11";
				break;
				case 0:
				monthStg = "12";
				break;
			}
			year = year - 1;	
			yearStg = new Integer(year).toString();
		}
		else
		{
			monthStg = new Integer(month - amount).toString();
			yearStg = new Integer(year).toString();
		}

		if (monthStg.length() == 1)
			monthStg = "0" + monthStg;

		return yearStg + "-" + monthStg;
	}	
	
	/**
	 * Fills transTable from the query, treating each change of customer code as a new statement.
	 */
	private final void generateReport(ResultSet rs)
	{
		try
		{
			String previousCod = "";
			int cnt = 0;
			int lines = 0;
			Object[] ob = new Object[22];
		
			while(rs.next())
			{
				if (stopped) return;
				
				String siteName = "";
				double os, val;
				
				String cod = rs.getString("cod");
				if (cod.equals(previousCod))
					cnt++;
				else
				{
					if (!rs.isFirst())
					{
						// Pad the previous customer's statement to the end of its page
						lines = 32;
						int lc = lines;
						// Pads to a 32-row page less 5: cnt counts rows after the first, so 3 rows
						// give cnt 2 and 32 - 2 - 5 = 25 blank rows; cnt of 28 or more gives none
						// on that page.
						lines = ((cnt / lines) + 1) * lc - cnt - 5;
	
						for (int i=0;i < lines;i++)
						{
							makeBlankLine(ob);
							transTable.addDataRow(ob);			
						}
					}
					// Restarting balance and cnt here keeps running figures per customer.
					balance = 0;
					cnt = 0;
					previousCod = rs.getString("cod");
				}	
				
				ob = new Object[22];
				try
				{
					// The name comes from the customer lookup; a missing customer shows "NOT
					// FOUND".
					Customer cust = Customer.findbyLocationCust(rs.getShort("depot"), rs.getString("cod"));
					siteName = cust.getNam();	
				}
				catch(JDataNotFoundException e)
				{
					siteName = "NOT FOUND";
				}
				
				ob[0] = siteName;
				
				if(rs.getObject("add1") != null)
					ob[1] = rs.getString("add1").trim();
	
				if(rs.getObject("add2") != null)
					ob[2] = rs.getString("add2").trim();
	
				if(rs.getObject("add3") != null)
					ob[3] = rs.getString("add3").trim();
	
				if(rs.getObject("add4") != null)
					ob[4] = rs.getString("add4").trim();
	
				ob[5] = new Integer(rs.getInt("depot"));
	
				ob[6] = rs.getString("cod");
	
				ob[7] = rs.getString("dat");
	
				if(rs.getObject("description") != null)
					ob[8] = rs.getString("description").trim();
	
				// Reference is the depot padded to two digits plus the ledger ref, e.g. depot 5
				// and ref "123" give "05/123".
				String depotStg = new Integer(rs.getInt("depot")).toString();
				if (depotStg.length() == 1)
					depotStg = "0" + depotStg;
				String refStg = rs.getString("ref");
				if (refStg == null) refStg = "";
				
				ob[9] = depotStg + "/" + refStg;
				
				val = rs.getDouble("amount");
				ob[10] = new Double(val);
	
				os = rs.getDouble("os");
				double allocated;
				// For typ below 10, allocated is amount minus os: amount 100 and os 40 give 60.
				if(rs.getInt("typ") < 10)
				{
					BigDecimal all = new BigDecimal(val - os);
					// Rounding half up to two decimals keeps double drift out of
					// the allocated and running balance figures.
					all = all.setScale(2, BigDecimal.ROUND_HALF_UP);
					allocated = all.doubleValue();
				}
				else
				{
					// Otherwise allocated is amount plus os and os is sign-flipped: amount 50 and
					// os -20 give allocated 30 and os 20.
					BigDecimal all = new BigDecimal(val + os);
					all = all.setScale(2, BigDecimal.ROUND_HALF_UP);
					allocated = all.doubleValue();
					os = 0.00 - os;
				}
				
				ob[11] = new Double(allocated);
				ob[12] = new Double(os);
	
				// The first row of the whole result sets balance directly; later rows add to the
				// per-customer total.
				if (rs.isFirst())
					balance = os;
				else
				{
					BigDecimal bal = new BigDecimal(balance + os);
					bal = bal.setScale(2, BigDecimal.ROUND_HALF_UP);
					balance = bal.doubleValue();
				}
	
				ob[13] = new Double(balance);
				ob[14] = new Double(rs.getDouble("balance"));
	
				ob[15] = new Double(0.0);
				ob[16] = new Double(0.0);
				ob[17] = new Double(0.0);
				ob[18] = new Double(0.0);
				ob[19] = new Double(0.0);
				ob[20] = new Double(0.0);
	
				ob[21] = new Double(rs.getDouble("unallocated"));
	
				String tmp = rs.getString("period").trim();
				String tmp2 = DCSUtils.datetimeYearToMonth(tmp);
				
				// Clamps the period so anything at or after cper counts as cper and anything at or
				// before per5 as per5.
				tmp = validatePeriod(tmp2);
				
				// Only typ below 10 is aged; other rows keep all six period columns at zero.
				if (rs.getInt("typ") < 10)
				{
					if(tmp.equals(cper))
						ob[15] = new Double(rs.getDouble("os"));
					else if (tmp.equals(per1))
						ob[16] = new Double(rs.getDouble("os"));
					else if (tmp.equals(per2))
						ob[17] = new Double(rs.getDouble("os"));
					else if (tmp.equals(per3))
						ob[18] = new Double(rs.getDouble("os"));
					else if (tmp.equals(per4))
						ob[19] = new Double(rs.getDouble("os"));
					else	
						ob[20] = new Double(rs.getDouble("os"));
				}
				transTable.addRow(ob);
			}
			// The last customer gets the same page padding, as no code change follows it.
			lines = 32;
			int lc = lines;
			lines = ((cnt / lines) + 1) * lc - cnt - 5;
	
			for (int i=0;i < lines;i++)
			{
				makeBlankLine(ob);
				transTable.addDataRow(ob);
			}
	
			// An SQLException skips this, leaving ok false.
			ok = true;
		}
		catch(SQLException e)
		{
		}
	}
	
	/**
	 * Clears the entry, amount and balance columns and zeroes the aging columns, keeping name,
	 * address, depot, account, total and unallocated from the previous row.
	 */
	private final void makeBlankLine(Object[] ob)
	{
		ob[7] = null;
		ob[8] = null;
		ob[9] = null;
		ob[10] = null;
		ob[11] = null;
		ob[12] = null;
		ob[13] = null;
		ob[15] = new Double(0.0);
		ob[16] = new Double(0.0);
		ob[17] = new Double(0.0);
		ob[18] = new Double(0.0);
		ob[19] = new Double(0.0);
		ob[20] = new Double(0.0);		
	}	
	
	/**
	 * Turns "YYYY-MM" strings into yyyymm integers so periods compare numerically.
	 */
	private final String validatePeriod(String per)
	{
		String perYear = per.substring(0,4);
		String perMonth = per.substring(5);
	
		String cPerYear = cper.substring(0,4);
		String cPerMonth = cper.substring(5);
	
		String till5Year = per5.substring(0,4);
		String till5Month = per5.substring(5);
	
		int perInt = new Integer(perYear + perMonth).intValue();
		int cperInt = new Integer(cPerYear + cPerMonth).intValue();
		int tillInt = new Integer(till5Year + till5Month).intValue();
	
		if(perInt >= cperInt)
			per = cper;
		// Checked second, so per5 wins if both tests hold.
		if(perInt <= tillInt)
			per = per5;
	
		return per;
	}		

	public static void main(String[] args)
	{
		Configuration.create("C:\\dcs-java\\config.ini");
		DBConnection.newConnection("software");	
   		rptStatement report = new rptStatement();
   		report.generateReport(1, "RO 0001 ", "SA 0001", ">=", "B", 0, true);
   		report.previewPDF();
	}
	
	/**
	 * transTable is created here, so createTable must run only after this.
	 */
	private final void initFields()
	{
		transTable = new DCSTableModel();
		balance = 0;
		stopped = false;
		ok = false;
	}
	
	public rptStatement()
	{
		initFields();
		setXMLFile();
		setReportAbbreviatedName();
	}
	
	/**
	 * Builds the statement for one customer at once, with ">" and -999999 letting through any
	 * balance above that limit.
	 */
	public rptStatement(int depot, String cust)
	{
		initFields();
		setXMLFile();
		setReportAbbreviatedName();
		
		createTable(depot, cust, cust, ">", "B", -999999, false);
	}
}
