/*
 * Builds the printable layout of one customer document (invoice, cash invoice or credit note) as
 * rows of a table model for the report base class. It reads three tax rates first, then the
 * document header joined to its customer, then the contract header, hire lines, plant sale lines
 * and product lines. Each line becomes a 43-value row whose columns are set up in the constructor.
 * Header values and per-rate running sums live in instance fields, so every row repeats the header
 * and the sums reached so far. The rows are padded with blanks and handed to the superclass;
 * savePDF drives the whole path from a ledger entry to a spooled file.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;

/**
 * All rows go into the one table model created at construction, so a second getInvoice call on the
 * same instance appends to the rows already there.
 */
public class rptInvoice extends DCSReportJfree8
{
	//table model for the report
	private DCSTableModel transTable;
	/**
	 * Header values for the current document row; generateReport assigns only non-null columns, so
	 * a null column keeps the earlier value, which starts as "" from initFields.
	 */
	private String cust;
	private String add1;
	private String add2;
	private String add3;
	private String add4;
	private String reportDesc;
	private int ref;
	private String rDate;
	private int contract;
	private String custCode;
	/**
	 * Document totals taken from the header row and repeated unchanged in columns 18 to 20 of
	 * every row.
	 */
	private double goodsTotal;
	private double vat;
	private double total;
	private String vatCode;
	/**
	 * Contract header values; initFields does not set them, so they stay null until a chead row
	 * for the contract is read.
	 */
	private String orderNo;
	private String contractDate;
	private String contractTime;
	private String contractRef;
		
	// tax rates
	private String vrate1;
	/**
	 * Unlike the first three rates, which are read from the vat table, this is the fixed label
	 * "Other" set in initFields for the fourth tax slot.
	 */
	private String vrate2;
	private String vrate3;
	private String vrate4;
	
	/**
	 * Display values for one line, shared by the hire, plant sale and product loops and passed to
	 * addItemToReport as arguments.
	 */
	private String plantItem;
	private String desc;
	private String dateOut;
	private String dateIn;
	private String timeCharged;
	private String chargePeriod;
	private String rate;
	private String hireStatus;
	private String qty;
	private String vCode;
	private String goods;
	private String returnDocket;
	private String timeIn;
	private String discount;
	// set when reading the invoice lines failed, so the invoice is incomplete
	private boolean linesFailed;
	
	/**
	 * Per-rate running sums for slots 1 to 3 and a fourth slot for any other vcode; totalN is
	 * recomputed as vatN + goodsN whenever a line with that rate is added.
	 */
	double vat1;
	double vat2;
	double vat3;
	double vat4;
	double goods1;
	double goods2;
	double goods3;
	double goods4;
	double total1;
	double total2;
	double total3;
	double total4;
	
	public String getReportName()
	{
		return "Invoice";
	}
	
	public void setXMLFile()
	{
		// The layout file path comes from the InvoiceLayout configuration key, so Configuration
		// must already be created.
		super.setXMLFile(Configuration.get("InvoiceLayout"));
	}
	
	public void setReportAbbreviatedName()
	{
		this.abbreviation = "INVOICE";
	}
	
	public boolean isInternal()
	{
		return false;
	}
	/**
	 * Column order here must match the indices filled in addItemToReport: 9 header columns (0-8),
	 * 13 line columns (9-21), 20 rate and sum columns (22-41) and the discount at 42, 43 in all.
	 */
	private final void createColumns()
	{
		this.transTable.addColumn("Customer Name");
		this.transTable.addColumn("Address1");	
		this.transTable.addColumn("Address2");
		this.transTable.addColumn("Address3");
		this.transTable.addColumn("Address4");
		this.transTable.addColumn("Report Desc");
		this.transTable.addColumn("InvoiceDate");
		this.transTable.addColumn("Contract");
		this.transTable.addColumn("Account");
				
		this.transTable.addColumn("Plant Item");
		this.transTable.addColumn("Qty");
		this.transTable.addColumn("PDesc Desc");
		this.transTable.addColumn("Date Out");
		this.transTable.addColumn("Date In");
		this.transTable.addColumn("Time Charged");
		this.transTable.addColumn("Rate");
		this.transTable.addColumn("VCode");
		this.transTable.addColumn("Goods");
		this.transTable.addColumn("Goods Total");
		this.transTable.addColumn("Vat");
		this.transTable.addColumn("Total");
		this.transTable.addColumn("Hire Status");
		
		this.transTable.addColumn("VType1");
		this.transTable.addColumn("VType2");
		this.transTable.addColumn("VType3");
		this.transTable.addColumn("VType4");
		this.transTable.addColumn("Vat1");
		this.transTable.addColumn("Vat2");
		this.transTable.addColumn("Vat3");
		this.transTable.addColumn("Vat4");
		this.transTable.addColumn("Goods1");
		this.transTable.addColumn("Goods2");
		this.transTable.addColumn("Goods3");
		this.transTable.addColumn("Goods4");
		this.transTable.addColumn("Total1");
		this.transTable.addColumn("Total2");
		this.transTable.addColumn("Total3");
		this.transTable.addColumn("Total4");
		this.transTable.addColumn("Order");
		this.transTable.addColumn("ContractDate");
		this.transTable.addColumn("ContractTime");
		this.transTable.addColumn("ContractRef");
		
		this.transTable.addColumn("Discount");
	
	}
	
	/**
	 * Selects the header rows matching the document type, location, customer and ref, joined to
	 * cust where cust = cod and ihead.ac_location = depot; every matching row becomes part of the
	 * same report.
	 */
	public void getInvoice(String type, int location, String cod, int ref)
	{
		StringBuffer sqlBuff = new StringBuffer("SELECT ");
		sqlBuff.append("nam, add1, add2, add3, add4, doc_type, cust, ref, ");
		sqlBuff.append("ihead.location , ihead.dat , contract, tot, goods, vat, ihead.order_no ");
		sqlBuff.append("FROM ihead, cust WHERE doc_type = '");
		sqlBuff.append(type);
		sqlBuff.append("' AND ihead.location = ");
		sqlBuff.append(location);
		sqlBuff.append(" AND cust = '");
		sqlBuff.append(cod);
		sqlBuff.append("' AND ref = ");
		sqlBuff.append(ref);
		sqlBuff.append(" AND cust = cod AND ihead.ac_location = depot");
	
		this.getInvoice(sqlBuff.toString());
	}
	
	/**
	 * Same query without the doc_type filter, so headers of any type for that location, customer
	 * and ref are all laid out, each under its own description.
	 */
	public void getInvoice(int location, String cod, int ref)
	{
		StringBuffer sqlBuff = new StringBuffer("SELECT ");
		sqlBuff.append("nam, add1, add2, add3, add4, doc_type, cust, ref, ihead.location , ihead.dat , contract, tot, goods, vat, ihead.order_no ");
		sqlBuff.append("FROM ihead, cust WHERE ihead.location = ");
		sqlBuff.append(location);
		sqlBuff.append(" AND cust = '");
		sqlBuff.append(cod);
		sqlBuff.append("' AND ref = ");
		sqlBuff.append(ref);
		sqlBuff.append(" AND cust = cod AND ihead.ac_location = depot");
	
		this.getInvoice(sqlBuff.toString());
	}
	
	/**
	 * Rates come first because each detail line looks up its rate label in vrate1 to vrate3 while
	 * the rows are built.
	 */
	private final void getInvoice(String sql)
	{
		//get the vat rates
		String vr = "SELECT a.rate AS A, b.rate AS B, c.rate AS C FROM vat a, vat b, vat c WHERE a.cod = 1 AND b.cod = 2 AND c.cod = 3";
		// The three aliases of vat join to one row only when codes 1, 2 and 3 all exist; with no
		// row the loop never runs and the rates keep their "" start values.
		ResultSet vrs = DCSUtils.getRecords(vr);
		
		try
		{
			while(vrs.next())
			{
				    // The rate is rounded half-up to two places, so a stored 23.0 becomes
				    // "23.00%"; JDBC column labels are not case-sensitive, so "a" finds alias A.
				    this.vrate1 = new BigDecimal(vrs.getDouble("a")).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + '%';
					this.vrate2 = new BigDecimal(vrs.getDouble("b")).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + '%';					
					this.vrate3 = new BigDecimal(vrs.getDouble("c")).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + '%';
			}			
		}
		catch(SQLException e)
		{
			// Any failure while reading the rates sets all three labels to "N/A", overwriting any
			// already set.
			this.vrate1 = "N/A";
			this.vrate2 = "N/A";
			this.vrate3 = "N/A";
		}
		//get the database records from which the report will be constructed
	
		ResultSet rs = DCSUtils.getRecords(sql);	
		//generate the report from the records returned
		this.generateReport(rs);
		
		// Set after generateReport so the model handed over already holds the padding rows.
		super.setTableModel(this.transTable);
	}
	
	/**
	 * For each header row it resets the sums, copies the header, reads the contract, then adds
	 * hire lines (two rows each), plant sales and product lines, in that order. The first
	 * SQLException stops all remaining rows and sets linesFailed, but padding still runs.
	 */
	private final void generateReport(ResultSet rs)
	{
		ResultSet tempRS = null;	
		try
		{
			while(rs.next())
			{	
				//initialise vat and goods
				this.initialiseVatAndGoods();				
								
				// The trimmed type is reused in all three detail queries and in choosing the
				// description.
				String type = rs.getString("doc_type").trim();
				int iLocation = rs.getInt("location");
				this.custCode = rs.getString("cust").trim();
				this.ref = rs.getInt("ref");
								
				if(rs.getObject("nam") != null)
					this.cust = rs.getString("nam").trim();
								
				if(rs.getObject("add1") != null)
					this.add1 = rs.getString("add1").trim();
							
				if(rs.getObject("add2") != null)
					this.add2 = rs.getString("add2").trim();	
								
				if(rs.getObject("add3") != null)
					this.add3 = rs.getString("add3").trim();
								
				if(rs.getObject("add4") != null)
					this.add4 = rs.getString("add4").trim();									
								
				if(rs.getObject("dat") != null)
					this.rDate = rs.getString("dat").trim();				
								
				this.contract = rs.getInt("contract");
								
				this.goodsTotal = rs.getDouble("goods");			
				this.vat = rs.getDouble("vat");
				this.total = rs.getDouble("tot");
								
				// For example type IN with ref 10004668 gives "INVOICE:  10004668"; an unknown
				// type gives an empty description.
				if(type.equals("IN"))
					this.reportDesc = "INVOICE:  " + ref;
				else if(type.equals("CA"))
					this.reportDesc = "CASH INVOICE:  " + ref;
				else if(type.equals("CR"))
					this.reportDesc = "CREDIT NOTE:  " + ref;				
				else
					this.reportDesc = "";				
								
				// If chead holds several rows for the contract the last one read wins; if none,
				// the previous contract values stay.
				tempRS = DCSUtils.getRecords("select * from chead where contract = " + this.contract);
								
				while(tempRS.next())
				{											
					if(tempRS.getObject("order_no") != null)
						this.orderNo = tempRS.getString("order_no");
					else
						this.orderNo = "";
									
					if(tempRS.getObject("dat") != null)
						this.contractDate = tempRS.getString("dat");
					else
						this.contractDate = "";
									
					if(tempRS.getObject("tim") != null)
						this.contractTime = tempRS.getString("tim");
					else
						this.contractTime = "";										
									
					if(tempRS.getObject("manual_ref") != null)
						this.contractRef = tempRS.getString("manual_ref");
					else
						this.contractRef = "";	
				}
				DCSUtils.killResultSet(tempRS);
								
				// Inner join on ihdetail.plant_desc = pdesc.cod, so a hire line whose plant_desc
				// has no pdesc row is not returned.
				StringBuffer tempBuff = new StringBuffer("SELECT ihdetail.plant_desc, ihdetail.plant_ref, ihdetail.qty, pdesc.desc1, ");
				tempBuff.append("ihdetail.date_out, ihdetail.date_in, ihdetail.time_charged, ihdetail.charge_period, ihdetail.rate, ihdetail.vcode AS vcode, ihdetail.goods, ");
				tempBuff.append("ihdetail.return_docket, ihdetail.time_in, ihdetail.line_number, ihdetail.vat, ihdetail.discount ");
				tempBuff.append("FROM ihdetail, pdesc WHERE ihdetail.doc_type = '");
				tempBuff.append(type);
				tempBuff.append("' AND ihdetail.location = ");
				tempBuff.append(iLocation);
				tempBuff.append(" AND ihdetail.cust = '");
				tempBuff.append(custCode);
				tempBuff.append("' AND ihdetail.ref = ");
				tempBuff.append(ref);
				tempBuff.append(" AND ihdetail.plant_desc = pdesc.cod ORDER BY ihdetail.line_number");
				
				ResultSet iddRS = DCSUtils.getRecords(tempBuff.toString());
				
				while(iddRS.next())
				{
                    // initialise plant item and costs
                    this.plantItem = "";
                    this.desc = "";
                    this.dateOut = "";
                    this.dateIn = "";
                    this.timeCharged = "";
                    this.hireStatus = "";
                    this.rate = "";
                    this.qty = "";
                    this.goods = "";
                    this.vCode = "";
					
					//add the data to the transaction table
					if(iddRS.getObject("plant_ref") != null)
						this.plantItem = iddRS.getString("plant_desc").trim() + '/' + iddRS.getString("plant_ref");
					else
						this.plantItem = iddRS.getString("plant_desc").trim() + '/';
					
					if(iddRS.getObject("desc1") != null)				
						this.desc = iddRS.getString("desc1");
					
					this.dateOut = iddRS.getString("date_out");
					this.dateIn = iddRS.getString("date_in");	
			
					// A line without a charge period is charged in days, as any other letter is.
					this.chargePeriod = iddRS.getObject("charge_period") != null ? iddRS.getString("charge_period").trim() : "";
					// The code letter is expanded and appended to the charged time, so
					// time_charged "3" with "W" gives "3WEEKS".
					if(this.chargePeriod.equals("S"))
						this.chargePeriod = "SAME";
					else if(this.chargePeriod.equals("W"))
						this.chargePeriod = "WEEKS";
					else if(this.chargePeriod.equals("H"))
						this.chargePeriod = "HOURS";
					else if(this.chargePeriod.equals("F"))
						this.chargePeriod = "HALF";
					else
						this.chargePeriod = "DAYS";
					
					this.timeCharged = iddRS.getString("time_charged") + this.chargePeriod;
					
					ResultSet tmp = null;
					
					//hire status from the contract detail lines
					if(iddRS.getObject("plant_ref") != null && !iddRS.getString("plant_ref").equals("9"))
					{						
						tmp = 					
							DCSUtils.getRecords(new StringBuffer("SELECT * FROM chdetail WHERE chdetail.contract = ")
										.append(this.contract)
										.append(" AND chdetail.pdesc = '")
										.append(iddRS.getString("plant_desc").trim())
										.append("' AND chdetail.reg = '")
										.append(iddRS.getString("plant_ref").trim())
										.append('\'').toString());			
					
						if(tmp.next())
							this.hireStatus = "A";
						else
							this.hireStatus = "B";
					}
					else
					{
						tmp = 					
							DCSUtils.getRecords(new StringBuffer("SELECT count(*) AS cnt FROM chdetail WHERE chdetail.contract = ")
										.append(this.contract)
										.append(" AND chdetail.pdesc = '")
										.append(iddRS.getString("plant_desc").trim())
										.append("' AND chdetail.reg is null")
										.toString());	
	
						if(tmp.next() && tmp.getInt("cnt") > 0)
							this.hireStatus = "A";
						else
							this.hireStatus = "B";
					}
					
					// Rounded half-up to two places from a double, so 12.5 becomes "12.50".
					this.rate = new BigDecimal(iddRS.getDouble("rate")).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
					this.qty = new Integer(iddRS.getInt("qty")).toString();	
					this.vCode = new Integer(iddRS.getInt("vcode")).toString();					
					this.goods = new BigDecimal(iddRS.getDouble("goods")).setScale(2, BigDecimal.ROUND_HALF_UP).toString();	
					this.returnDocket = iddRS.getString("return_docket");	
					this.timeIn = iddRS.getString("time_in");	
					// The discount column is shown as given plus a percent sign, e.g. "10" becomes
					// "10%".
					this.discount = new StringBuffer().append(iddRS.getString("discount")).append('%').toString();
					
					//add to local vat/goods totals
					switch(iddRS.getInt("vcode"))
					{
						case 1: this.vatCode = this.vrate1;
								this.vat1 += iddRS.getDouble("vat");
								this.goods1 += iddRS.getDouble("goods");
								this.total1 = vat1 + goods1;
								break;
						case 2: this.vatCode = this.vrate2;
								this.vat2 += iddRS.getDouble("vat");
								this.goods2 += iddRS.getDouble("goods");
								this.total2 = vat2 + goods2;								
								break;
						case 3: this.vatCode = this.vrate3;
								this.vat3 += iddRS.getDouble("vat");
								this.goods3 += iddRS.getDouble("goods");
								this.total3 = vat3 + goods3;								
								break;
						default:this.vatCode = "N/A";
								this.vat4 += iddRS.getDouble("vat");
								this.goods4 += iddRS.getDouble("goods");
								this.total4 = vat4 + goods4;								 
								break;
					}
					
					// Each hire line takes two rows; addItemToReport recognises the second by its
					// "Return Docket: " label and blanks its rate, goods, vat and discount
					// columns.
					this.addItemToReport(this.plantItem, this.desc, this.dateOut, this.dateIn, this.timeCharged, this.hireStatus, this.rate, this.qty, this.goods, this.vCode);
					this.addItemToReport("Return Docket: ", this.returnDocket, "Return Time: ", this.timeIn, "", "", "", "", "", "");
				} // plant items
				
				// Plant Sales
				tempBuff = new StringBuffer("SELECT desc1, pdesc, reg, qty, unit_sell, iddetail.vcode AS vcode, goods, line_number, vat ");
				tempBuff.append("FROM iddetail, pdesc ");
				tempBuff.append("WHERE doc_type = '");
				tempBuff.append(type);
				tempBuff.append("' AND location = ");
				tempBuff.append(iLocation);
				tempBuff.append(" AND cust = '");
				tempBuff.append(custCode);
				tempBuff.append("' AND ref = ");
				tempBuff.append(ref);
				tempBuff.append(" AND pdesc = cod ");
				tempBuff.append("ORDER BY line_number");
				
				iddRS = null;
				iddRS = DCSUtils.getRecords(tempBuff.toString());
                 
				while(iddRS.next())
				{
					// Unlike hire lines, both parts are trimmed here, so the item reads pdesc/reg.
					this.plantItem = new StringBuffer().append(iddRS.getString("pdesc").trim()).append('/').append(iddRS.getString("reg").trim()).toString();
					this.desc = iddRS.getString("desc1");
					this.dateOut = "Plant Sold";
					this.dateIn = "";
					this.timeCharged = "";
					this.hireStatus = "";
					this.rate = new BigDecimal(iddRS.getDouble("unit_sell")).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
					this.qty = new Integer(iddRS.getInt("qty")).toString();	
					this.vCode = new Integer(iddRS.getInt("vcode")).toString();					
					this.goods = new BigDecimal(iddRS.getDouble("goods")).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
					this.discount = "0%";	
					
					//add to local vat/goods totals
					switch(iddRS.getInt("vcode"))
					{
						case 1: this.vatCode = this.vrate1;
								this.vat1 += iddRS.getDouble("vat");
								this.goods1 += iddRS.getDouble("goods");
								this.total1 = vat1 + goods1;
								break;
						case 2: this.vatCode = this.vrate2;
								this.vat2 += iddRS.getDouble("vat");
								this.goods2 += iddRS.getDouble("goods");
								this.total2 = vat2 + goods2;								
								break;
						case 3: this.vatCode = this.vrate3;
								this.vat3 += iddRS.getDouble("vat");
								this.goods3 += iddRS.getDouble("goods");
								this.total3 = vat3 + goods3;								
								break;
						default:this.vatCode = "N/A";
								this.vat4 += iddRS.getDouble("vat");
								this.goods4 += iddRS.getDouble("goods");
								this.total4 = vat4 + goods4;								 
								break;
					}
					
					this.addItemToReport(this.plantItem, this.desc, this.dateOut, this.dateIn, this.timeCharged, this.hireStatus, this.rate, this.qty, this.goods, this.vCode);
				} 
                 
                 // product sales
				
				tempBuff = new StringBuffer("SELECT iodetail.discount, iodetail.product, iodetail.price, iodetail.qty, iodetail.goods, product.description, iodetail.line_number, iodetail.vcode, iodetail.vat, iodetail.note ");
				tempBuff.append("FROM iodetail, product ");
				tempBuff.append("WHERE iodetail.doc_type = '");
				tempBuff.append(type);
				tempBuff.append("' AND iodetail.location = ");
				tempBuff.append(iLocation);
				tempBuff.append(" AND iodetail.cust = '");
				tempBuff.append(custCode);
				tempBuff.append("' AND iodetail.ref = ");
				tempBuff.append(ref);
				tempBuff.append(" AND iodetail.product = product.cod ");
				tempBuff.append("ORDER BY iodetail.line_number");
				
				iddRS = null;
				iddRS = DCSUtils.getRecords(tempBuff.toString());
                 
				while(iddRS.next())
				{
					this.plantItem = iddRS.getString("product").trim();
					this.dateOut = "";
					this.dateIn = "";
					this.timeCharged = "";
					this.hireStatus = "";
					this.rate = new BigDecimal(iddRS.getDouble("price")).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
					this.qty = new Integer(iddRS.getInt("qty")).toString();	
					this.vCode = new Integer(iddRS.getInt("vcode")).toString();					
					this.goods = new BigDecimal(iddRS.getDouble("goods")).setScale(2, BigDecimal.ROUND_HALF_UP).toString();	
					this.discount = new StringBuffer().append(iddRS.getString("discount")).append('%').toString();
					
					//add to local vat/goods totals
					switch(iddRS.getInt("vcode"))
					{
						case 1: this.vatCode = this.vrate1;
								this.vat1 += iddRS.getDouble("vat");
								this.goods1 += iddRS.getDouble("goods");
								this.total1 = vat1 + goods1;
								break;
						case 2: this.vatCode = this.vrate2;
								this.vat2 += iddRS.getDouble("vat");
								this.goods2 += iddRS.getDouble("goods");
								this.total2 = vat2 + goods2;								
								break;
						case 3: this.vatCode = this.vrate3;
								this.vat3 += iddRS.getDouble("vat");
								this.goods3 += iddRS.getDouble("goods");
								this.total3 = vat3 + goods3;								
								break;
						default:this.vatCode = "N/A";
								this.vat4 += iddRS.getDouble("vat");
								this.goods4 += iddRS.getDouble("goods");
								this.total4 = vat4 + goods4;								 
								break;
					}
					
					// A note number of 0 means the product description is used.
					int noteNo = iddRS.getInt("note");
					if(noteNo == 0)
					{
						this.desc = iddRS.getString("description");
						this.addItemToReport(this.plantItem, this.desc, this.dateOut, this.dateIn, this.timeCharged, this.hireStatus, this.rate, this.qty, this.goods, this.vCode);
					}
					else
					{
						// The note's txt lines are joined in lin order with single spaces, e.g.
						// "Delivered" and "to site" give "Delivered to site"; with no note lines
						// the description stays "".
						this.desc = "";
						ResultSet notes = DCSUtils.getRecords("SELECT lin, txt FROM note WHERE seq = " + noteNo + " ORDER BY lin");
						while(notes.next())
						{
							if(!this.desc.equals(""))
								this.desc += ' ' + notes.getString("txt").trim();
							else
								this.desc += notes.getString("txt").trim();
						}
						DCSUtils.killResultSet(notes);						
						this.addItemToReport(this.plantItem, this.desc, this.dateOut, this.dateIn, this.timeCharged, this.hireStatus, this.rate, this.qty, this.goods, this.vCode);
					}
				} // product
				
				
			}			
		}
		catch(SQLException e)
		{
			// Callers check this flag; savePDF writes no file when it is set.
			this.linesFailed = true;
			System.out.println(e.getMessage());
		}
	
		//pad the report with blank lines
		this.vatCode = null;	
		
		// With r rows and k = r / 15 + 1, it adds 20k - r - 5 blank rows, bringing the table to
		// 20k - 5 rows. For example r = 12 gives k = 1 and 3 blanks (15 rows), and r = 15 gives k
		// = 2 and 20 blanks (35 rows). Since r < 15k the count is never negative.
		int modnum = (this.transTable.getRowCount() / 15) + 1;
		int minnum = modnum * 20;
		
		minnum = minnum - this.transTable.getRowCount();
		minnum = minnum - 5;
		
		for(int i = 0; i < minnum; i++)
		{
			addItemToReport("", "", "", "", "", "", "", "", "", "");
		} 					
	}
	
	/**
	 * Called at the start of each header row so the goods and vat sums cover only that document's
	 * lines; the totals are left as they are.
	 */
	private final void initialiseVatAndGoods()
	{
		vat1 =
		vat2 =
		vat3 =
		vat4 =
		goods1 =
		goods2 =
		goods3 =
		goods4 = 0;		
	}
		
	/**
	 * Fills the 43 columns in createColumns order. The header, rate labels and running sums are
	 * read from fields at call time, so a row's sum columns hold the totals up to and including
	 * its own line. The arguments arrive in a different order from the columns: qty goes to column
	 * 10, before the description at 11.
	 */
	private final void addItemToReport(String item, String desc4, String dOut, String dIn, String tCharged, String status, String rate, String qty, String goods, String vCode)
	{	
		Object objArray[] = new Object[43];
		objArray[0] = this.cust;
		objArray[1] = this.add1;
		objArray[2] = this.add2;
		objArray[3] = this.add3;
		objArray[4] = this.add4;
		objArray[5] = this.reportDesc;
		objArray[6] = this.rDate;
		objArray[7] = new Integer(this.contract);
		objArray[8] = this.custCode;
				
		objArray[9] = item;
		objArray[10] = qty;
		objArray[11] = desc4;
		objArray[12] = dOut;
		objArray[13] = dIn;
		objArray[14] = tCharged;
		objArray[15] = rate;
		objArray[16] = this.vatCode;
		objArray[17] = goods;
		objArray[18] = new Double(goodsTotal);
		objArray[19] = new Double(vat);
		objArray[20] = new Double(total);
		objArray[21] = status;		
		objArray[22] = this.vrate1;
		objArray[23] = this.vrate2;
		objArray[24] = this.vrate3;
		objArray[25] = this.vrate4;
		
		objArray[26] = new Double(this.vat1);
		objArray[27] = new Double(this.vat2);
		objArray[28] = new Double(this.vat3);
		objArray[29] = new Double(this.vat4);
		objArray[30] = new Double(this.goods1);
		objArray[31] = new Double(this.goods2);
		objArray[32] = new Double(this.goods3);
		objArray[33] = new Double(this.goods4);
		objArray[34] = new Double(this.total1);
		objArray[35] = new Double(this.total2);
		objArray[36] = new Double(this.total3);
		objArray[37] = new Double(this.total4);		
		objArray[38] = this.orderNo;
		objArray[39] = this.contractDate;
		objArray[40] = this.contractTime;
		objArray[41] = this.contractRef;
		
		objArray[42] = this.discount;
		
		// Rows whose item is the return docket label get no rate label, goods, vat or discount,
		// while columns 18 and 20 keep the document totals.
		if(item.equals("Return Docket: "))
		{
			objArray[16] = null;
			objArray[17] = null;
			objArray[19] = null;
			objArray[42] = null;	
		}
		
		this.transTable.addRow(objArray);
	}
		
	/**
	 * Constructor
	 *
	 */
	public rptInvoice()
	{
		super();
		// initFields must run before createColumns because it creates the table model that the
		// columns are added to. setXMLFile reads Configuration, which must exist before
		// construction.
		this.initFields();
		this.setXMLFile();			
		this.setReportAbbreviatedName();
		this.createColumns();		
	}	
	/**
	* Method provides a way to create a pdf file using a sledger object
	* 
	*@param sledger The sledger item to be used 
	*@param cust The customer object to be used 
	*@return The path of the spooled file, or null if the invoice could not be read in full
	*/
	public static String savePDF(Sledger sledger, Customer cust)
	{
		//create the report
		rptInvoice ri = new rptInvoice();
		//get the values from the sledger row
		int location = new Short(sledger.getLocation()).intValue();
		// Location, ref and customer code come from the ledger entry and customer and feed the
		// typed getInvoice overload.
		String ilCode = cust.getCod();
		int ref = new Integer(sledger.getRef());
		String type = null;
		// Ledger type 2 becomes a cash invoice (CA) for account type "C" and an ordinary invoice
		// (IN) otherwise. Type 12 becomes a credit note (CR), and any other type returns null with
		// no file written.
		if(sledger.getTyp() == 2)
		{
			//cash customers get a cash invoice
			if(cust.getAccountType().equals(new String("C")))
				type = "CA";
			else
				type = "IN";
		}
		else if(sledger.getTyp() == 12)
			type = "CR";
		else
		{
			System.out.println("[rptInvoice.savePDF()]  Sledger Type [" + sledger.getTyp() +"] not supported for Reporting.");
			return null;
		}
	
		ri.getInvoice(type, location, ilCode, ref);
		// A partly read invoice is not spooled; the caller gets null, as for an unsupported type.
		if(ri.linesFailed)
			return null;
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// The name is built as type_ref_[location-code] followed by year, month and day digits
		// with no padding and ".pdf", e.g. "IN_10004668_[1-ADT0001]" then the date digits, all
		// under the fixed spooler directory.
		String path = "c://dcs-java//spooler//";
		StringBuffer fileName = new StringBuffer();
		fileName.append(type);
		fileName.append('_');
		fileName.append(ref);
		fileName.append("_[");
		fileName.append(location);
		fileName.append('-');
		fileName.append(ilCode);
		fileName.append(']');
		fileName.append(year);
		fileName.append(month);
		fileName.append(day);
		fileName.append(".pdf");
		String report = fileName.toString();
		path = new StringBuffer().append(path).append(report).toString();	
		// The instance savePDF inherited from the report base class writes the file at the full
		// path returned below.
		ri.savePDF(path);
		
		return path;
	}
	
	public static void main(String[] args)
	{
		// Configuration and the database connection are set up before construction, since the
		// constructor reads the layout setting and getInvoice runs queries.
		Configuration.create("config.ini");
		DBConnection.newConnection("hiredevelop");
		rptInvoice i = new rptInvoice();
		
		// Lays out one stored invoice and previews it at the given size.
		i.getInvoice("IN", 1, "ADT0001", 10004668);i.previewPDF(740, 840);
	}
	private final void initFields()
	{
		// Gives the header and line fields "" starting values so rows built before any data is
		// read hold no nulls there. orderNo, contractDate, contractTime, contractRef and the
		// discount are not set here.
		transTable = new DCSTableModel();
		cust = "";
		add1 = "";
		add2 = "";
		add3 = "";
		add4 = "";
		reportDesc = "";
		rDate = "";
		custCode = "";
		
		this.vrate1 = "";
		this.vrate2 = "";
		this.vrate3 = "";
		this.vrate4 = "Other";
		
		dateOut = "";
		dateIn = "";
		timeCharged = "";
		chargePeriod = "";
		rate = "";
		hireStatus = "";
		returnDocket = "";
		timeIn = "";
		
		total1 = total2 = total3 = total4 = 0;
				
	}
}
