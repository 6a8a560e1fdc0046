/*
 * Builds a printable quotation from the database and hands it to the report base class, using the
 * quote2.xml layout. getQuote reads the rates for VAT codes 1 to 3 as display labels, then reads
 * the quote header joined to its customer. generateReport then reads each header's detail lines
 * and adds one row per line to the table model. Per-line VAT and goods amounts are kept in four
 * shared buckets that are reset for every line, so at most one bucket is non-zero in any row. The
 * constructor must run before getQuote, because it builds the table and sets default labels.
 */
package ie.galrirel.quotations;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Prints and displays Quotes.
 */
public class rptQuotation2 extends DCSReportJfree8
{
	/**
	 * Holds 31 columns; addItemToReport fills rows by position, so its indexes 27 to 30 depend on
	 * this column order.
	 */
	private DCSTableModel transTable;
	/**
	 * vrate1 to vrate3 come from VAT codes 1 to 3; vrate4 keeps the fixed label "Other" set in
	 * initialiseFields.
	 */
	private String cust, add1, add2, add3, add4, reportDesc, qDate, custCode, vrate1, vrate2, vrate3, vrate4;
	/**
	 * VAT for the current line only, by bucket; every bucket except the one matching the line's
	 * code stays 0.0.
	 */
	double vat1, vat2, vat3, vat4;
	/**
	 * Goods for the current line by bucket; these are null until initialiseVatAndGoods runs, and
	 * addItemToReport calls setScale on all four.
	 */
	BigDecimal goods1, goods2, goods3, goods4;

	
	public boolean isInternal()
	{
		return false;
	}


	public void setXMLFile()
	{
		super.setXMLFile("quote2.xml");
	}


	public void setReportAbbreviatedName()
	{
		abbreviation = "QUOTATION";
	}
	

	/**
	 * Column names and field names are the same list, so one index refers to the same value in
	 * both.
	 */
	private final void createTable()
	{
		transTable = new DCSTableModel(
				// columns
				new String[] {
				"Customer Name", "Address1", "Address2", "Address3", "Address4", 
				"Report Desc", "Account", 
				"Plant Item", "Qty", "Desc", "Goods", "GoodsTotal", "Vat", 
				"VType1", "VType2", "VType3", "VType4",
				"Vat1", "Vat2", "Vat3", "Vat4", 
				"Goods1", "Goods2", "Goods3", "Goods4",
				"VatTotal", "QDate", "Note1", "Note2", "ValidDate", "Discount"

			},
				// column types
				new Class[] {
				String.class, String.class, String.class, String.class, String.class, 
				String.class, String.class, 
				String.class, Integer.class, String.class, Double.class, Double.class, 
				Double.class, String.class, String.class, String.class, String.class,
				Double.class, Double.class, Double.class, Double.class,
				Double.class, Double.class, Double.class, Double.class,
				Double.class, String.class, String.class, String.class,
				String.class, Double.class
            
			},
				// field names
				new String[]
				{		"Customer Name", "Address1", "Address2", "Address3", "Address4", 
			        "Report Desc", "Account",
                "Plant Item", "Qty", "Desc", "Goods", "GoodsTotal", "Vat", 
		            "VType1", "VType2", "VType3", "VType4",
		            "Vat1", "Vat2", "Vat3", "Vat4", 
		            "Goods1", "Goods2", "Goods3", "Goods4",
		        		"VatTotal", "QDate", "Note1", "Note2", "ValidDate", "Discount"

		        	},
				new Class[]
				{		String.class, String.class, String.class, String.class,String.class,
						String.class, String.class,
						String.class, Integer.class, String.class, Double.class, Double.class, Double.class,
						String.class, String.class, String.class, String.class,
						Double.class, Double.class, Double.class, Double.class,
						Double.class, Double.class, Double.class, Double.class,
						Double.class,
						String.class, String.class, String.class, String.class, Double.class

				});
	}

	
	public void getQuote(int location, int quoteNo)
	{
		// The self-join returns a single row only when codes 1, 2 and 3 all exist; otherwise the
		// labels stay at the empty strings set in initialiseFields.
		String sql = "SELECT a.rate AS A, b.rate AS B, c.rate AS C FROM vat a, vat b, vat c "
			+ "WHERE a.cod = 1 AND b.cod = 2 AND c.cod = 3";

		ResultSet rs = getRecords(sql);
		
		try{
				while (rs != null && rs.next()){
					// Rounding is ROUND_HALF_UP, e.g. a rate of 13.5 shows as "13.50%".
					BigDecimal temp = new BigDecimal(rs.getDouble("a")).setScale(2,BigDecimal.ROUND_HALF_UP);
					vrate1 = temp.toString() + "%";
					temp = new BigDecimal(rs.getDouble("b")).setScale(2,BigDecimal.ROUND_HALF_UP);
					vrate2 = temp.toString() + "%";
					temp = new BigDecimal(rs.getDouble("c")).setScale(2,BigDecimal.ROUND_HALF_UP);
					vrate3 = temp.toString() + "%";
				}
		}catch (SQLException ex){
			// A failed read shows N/A for all three rates instead of leaving some of them half
			// set.
			vrate1 = "N/A";
			vrate2 = "N/A";
			vrate3 = "N/A";
		}
		closeRecords(rs);
		rs = null;
		// Location and quote number are ints placed straight into the SQL text; the customer must
		// match both the code and the quote's location (as depot).
		sql = "SELECT nam, add1, add2, add3, add4, quote_number AS quote, cust, "
			+ "q_head.location AS location, q_head.dat AS dat, note, valid_from, valid_to, q_head.operator AS operator "
			+ "FROM q_head, cust WHERE q_head.location = " + location +
	  	    " AND quote_number = " + quoteNo + " AND cust = cod AND "
	  	    + "q_head.location = cust.depot";
		rs = getRecords(sql);
		// generateReport reads and closes this result set.
		this.generateReport(rs);
	
	}

	
	/**
	 * Returns null when the query fails; callers check for null before calling next().
	 */
	private final ResultSet getRecords(String sql)
	{
	  	ResultSet rs = null;
	  	Statement stm = null;
	  	try
	  	{
		  	stm = ConnectDB.getConnection().createStatement();
		  	// On success the statement stays open; closeRecords later closes it through
		  	// rs.getStatement().
		  	stm.executeQuery(sql);
		  	rs = stm.getResultSet();
	  	}
	  	catch(SQLException ex)
	  	{
	  		ex.printStackTrace();
	  		if (stm != null)
	  		{
	  			try { stm.close(); } catch (SQLException e) {}
	  		}
	  	}
	  	return rs;
	}
	
	
	private static void closeRecords(ResultSet rs)
	{
		if (rs == null)
			return;
		// Closing the statement also closes its result set, so one call frees both.
		try { rs.getStatement().close(); } catch (SQLException ex) {}
	}
	
	
	/**
	 * For each header row this sets the header fields, reads the detail lines by line number and
	 * adds a row for each. The table model is set even after an SQLException, so a partial report
	 * can still be shown.
	 */
	private final void generateReport(ResultSet rs)
	{
		String sql = "";
		try	{
			while (rs != null && rs.next()){
				String note = "";
				String validFrom = "";
				String validTo = "";
				int location = rs.getInt("location");
				this.custCode = rs.getString("cust").trim();
				int quoteNo = rs.getInt("quote");
				this.cust = rs.getString("nam").trim();
				if (rs.getObject("add1") != null)
					this.add1 = rs.getString("add1").trim();
				if (rs.getObject("add2") != null)
					this.add2 = rs.getString("add2").trim();
				if (rs.getObject("add3") != null)
					this.add3 = rs.getString("add3").trim();
				if (rs.getObject("add4") != null)
					this.add4 = rs.getString("add4").trim();
				if (rs.getObject("dat") != null)
					this.qDate = rs.getString("dat").trim();
				if (rs.getObject("valid_from") != null)
					validFrom = rs.getString("valid_from").trim();
				if (rs.getObject("valid_to") != null)
					validTo = rs.getString("valid_to").trim();
			// When the operator is null or not found, the line keeps a blank padded name so the
			// header layout stays the same.
			try{
					if (rs.getObject("operator") != null)
						this.reportDesc = "QUOTATION:  " + quoteNo 
								+ "          Prepared By: "
								+ Operator.getOperatorName(rs.getInt("operator")).trim();
					
					else
						this.reportDesc = "QUOTATION:  " + quoteNo 
							+ "          Prepared By:              ";
				}catch (JDataNotFoundException y){
					this.reportDesc = "QUOTATION:  " + quoteNo 
					+ "          Prepared By:              ";
			
				}
				
				// Product joins through product_type to supply plu and descr; ORDER BY lin keeps
				// rows in quote line order.
				sql = "SELECT plu, qty, unit_sell, descr, lin, q_detail.vcode AS vcode, discount "
				  	+ "FROM q_detail, product_type, product WHERE " 
				  	+ "q_detail.location = " + location 
				  	+ " AND q_detail.quote_number = " + quoteNo + " "
				  	+ "AND q_detail.product_type = product_type.nsuk AND "
				  	+ "product_type.product = product.nsuk ORDER BY lin";
				ResultSet rs2 = this.getRecords(sql);

				BigDecimal unitBigDec = null;  //vat element of the unit price
				double unitSell = 0.0;
				
				while(rs2 != null && rs2.next())
				{
					this.initialiseVatAndGoods();


					String plu = rs2.getString("plu").trim();
					double qty = rs2.getDouble("qty");
					int vcode = rs2.getInt("vcode");
					double percent = rs2.getDouble("discount");
					// The unit price is rounded to two places before any discount, e.g. 9.999
					// becomes 10.00.
					unitSell = (new BigDecimal(rs2.getDouble("unit_sell"))).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
					
					BigDecimal unitBigDec1 = null;
					// A 10 percent discount on 20.00 gives a net unit price of 18.00.
					if (percent > 0){
						unitBigDec1 = calcDiscountAmt(percent, unitSell);
					}else{
						unitBigDec1 = new BigDecimal(unitSell);
					}
					// VAT is worked out on the discounted price, not on the list price.
					unitBigDec = getVatAmt(vcode, unitBigDec1);
					
					// Codes 1 to 3 fill their own bucket, and any other code goes to bucket 4,
					// labelled "Other". Example: qty 3 at 18.00 with code 2 gives goods2 = 54.00
					// and vat2 = unit VAT times 3.
					switch(vcode)
					{
						case 1: 
							goods1 = unitBigDec1.multiply(new BigDecimal(qty));
							vat1 = unitBigDec.multiply(new BigDecimal(qty)).doubleValue();
							break;
						case 2: 
							goods2 = unitBigDec1.multiply(new BigDecimal(qty));
							vat2 = unitBigDec.multiply(new BigDecimal(qty)).doubleValue();
							break;
						case 3: 
							goods3 = unitBigDec1.multiply(new BigDecimal(qty));
							vat3 = unitBigDec.multiply(new BigDecimal(qty)).doubleValue();
							break;
						default: 
							goods4 = unitBigDec1.multiply(new BigDecimal(qty));
							vat4 = unitBigDec.multiply(new BigDecimal(qty)).doubleValue();
							break;
					}

					String desc = rs2.getString("descr");


					
					// The note comes from the header row, so every line of the same quote repeats
					// the same note.
					if ((rs.getObject("note") != null) && (rs.getInt("note") != 0)){
						note = NoteDB.GetNote(rs.getInt("note"));
						this.addItemToReport(plu, desc, qty, unitSell, unitBigDec, note,
					  				 validFrom, validTo, percent, unitBigDec1.doubleValue());
					}else{
						note = "";
						this.addItemToReport(plu, desc, qty, unitSell, unitBigDec, "",
					  				 validFrom, validTo, percent, unitBigDec1.doubleValue());
					}
				}
				closeRecords(rs2);
				rs2 = null;
			}
			closeRecords(rs);
			rs = null;
		}
		catch (SQLException ex)
		{
			closeRecords(rs);
		}
		this.setTableModel(transTable);
	}


	/**
	 * Takes the unit sell price ex. VAT and works out the vat component of it.
	 * @param vcode - vat type
	 * @param unitSellBigDec - selling price
	 * @return BigDecimal - vat element
	 */
	private final BigDecimal getVatAmt(int vcode, BigDecimal unitSellBigDec){
		// vatInclusive gives the gross price; the VAT is gross minus net, e.g. net 100 with gross
		// 123 gives 23.
		BigDecimal vatIncluded = Vat.vatInclusive((short)vcode, unitSellBigDec);
		// A zero gross returns zero instead of a negative difference.
		if (vatIncluded.doubleValue() == 0){
			return new BigDecimal(0);
		}
		BigDecimal result = vatIncluded.subtract(unitSellBigDec);
		return (BigDecimal)result;
	}
	
	
	/**
	 * Calculates discount given price and percent.
	 * @param percent
	 * @param unitSell
	 * @return BigDecimal discounted price
	 */
	private final BigDecimal calcDiscountAmt(double percent, double unitSell){
		// Example: 12.5 percent of 40.00 is 5.00, so 35.00 is returned.
		double temp = (percent / 100) * unitSell;
		return new BigDecimal(unitSell - temp);
	}
	
	
	private final void initialiseVatAndGoods()
	{
		vat1 = 0.0;
		vat2 = 0.0;
		vat3 = 0.0;
		vat4 = 0.0;
		goods1 = new BigDecimal(0.0);
		goods2 = new BigDecimal(0.0);
		goods3 = new BigDecimal(0.0);
		goods4 = new BigDecimal(0.0);
	}
	
	
	private final void addItemToReport(String plu, String desc, double qty, double unitSell, BigDecimal unitV, 
			String note, String validFrom, String validTo, double percent, double origPrice)
	{
		Object[] temp = null;
		// Index 11 is the discounted price times qty, rounded to two places; 12 is VAT per unit;
		// 25 is unit VAT times qty, unrounded; 27 to 30 start as null and are filled below.
		temp = new Object[] {	this.cust, this.add1, this.add2, 
				this.add3, this.add4, this.reportDesc, "Account:  " + this.custCode, plu, 
				new Double(qty), desc, new Double(unitSell), 
				new BigDecimal(origPrice * qty).setScale(2,BigDecimal.ROUND_HALF_UP), new Double(unitV.doubleValue()),
				this.vrate1, this.vrate2, this.vrate3, this.vrate4,
				new Double(vat1), new Double(vat2), new Double(vat3),
				new Double(vat4), goods1.setScale(2,BigDecimal.ROUND_HALF_UP), goods2.setScale(2,BigDecimal.ROUND_HALF_UP), goods3.setScale(2,BigDecimal.ROUND_HALF_UP),
				goods4.setScale(2,BigDecimal.ROUND_HALF_UP), unitV.multiply(new BigDecimal(qty)), "Date:  " + this.qDate,
				null, null, null, null
				};
		
		// The "NOTE:" label appears only when there is note text; otherwise both cells are empty.
		if (!note.equals("")){
			temp[27] = "NOTE:";
			temp[28] = note;
		}else{
			temp[27] = "";
			temp[28] = note;
		}

		// Blank dates print as underscore lines so they can be filled in by hand.
		if (validFrom.equals(""))
			validFrom = "__________";
		if (validTo.equals(""))
			validTo = "__________";
			
		temp[29] = "Valid From:  " + validFrom + "   To:  " + validTo;  //set valid dates
		
		// With no discount, index 30 stays null; 12.5 shows as "12.5%".
		if (percent > 0.0){
			temp[30] = new Double(percent).toString() + '%';  //this will be empty sometimes
		}
		transTable.addRow(temp);
}

	
	/**
	 * Reads a fixed config path and database name, then previews quote 2 at location 1.
	 */
	public static void main(String[] args)
	{
		Configuration.create("C:\\dcs-java\\config.ini");
		DBConnection.newConnection("sampledb");
		rptQuotation2 r = new rptQuotation2();
		r.getQuote(1,2);
		r.previewPDF();
	}
	
	
	/**
	 * vrate4 is never changed by getQuote, so bucket 4 always shows "Other".
	 */
	private final void initialiseFields()
	{
		this.cust = "";
		this.add1 = "";
		this.add2 = "";
		this.add3 = "";
		this.add4 = "";
		this.qDate = "";
		this.vrate1 = "";
		this.vrate2 = "";
		this.vrate3 = "";
		this.vrate4 = "Other";
		this.goods1 = null;
		this.goods2 = null;
		this.goods3 = null;
		this.goods4 = null;
	}
	
	
	/**
	 * createTable has to run here, because getQuote adds rows to transTable.
	 */
	public rptQuotation2()
	{
		super();
		initialiseFields();
		setXMLFile();
		setReportAbbreviatedName();
		createTable();
	}
	

}
