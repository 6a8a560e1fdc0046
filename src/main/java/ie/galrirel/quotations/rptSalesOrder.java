/*
 * Builds a printable sales order in three steps: it reads the VAT rates for codes 1 to 3, then the
 * order header joined to its customer, then each order line joined to its product. Every line
 * becomes one row of a table model, which is then handed to the report base class. The constructor
 * must run before getSalesOrder, because it creates the table that addItemToReport fills and sets
 * the form and abbreviation. Header values (customer, address, description, date) and the rate
 * labels live in fields shared by every row, while the per-code goods and VAT fields are reset and
 * refilled for each line.
 */
package ie.galrirel.quotations;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSProperties;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.IniFileLoad;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class rptSalesOrder extends DCSReportJfree8
{	
	/**
	 * Holds one row per order line, filled by addItemToReport and passed to setTableModel at the
	 * end of generateReport.
	 */
	private DCSTableModel transTable;
	
	/*******************************************************************************
	*	
	*	Main fields
	*	-----------
	*
	********************************************************************************
	*/
	private String cust, add1, add2, add3, add4, reportDesc, qDate, custCode;
	/**
	 * Rate labels such as "23.00%" for VAT codes 1 to 3, or "N/A" if reading the rates fails;
	 * vrate4 keeps the "Other" set in initialiseFields.
	 */
	private String vrate1, vrate2, vrate3, vrate4;
	
	/**
	 * VAT of the current line by code; after a line is processed only the slot matching its code
	 * can be non-zero.
	 */
	double vat1, vat2, vat3, vat4;
	
	/**
	 * Goods value of the current line by code, that is the discounted unit price times quantity.
	 */
	BigDecimal goods1, goods2, goods3, goods4;
	
	/********************************************************************************
	*	
	*	Determines whether this report is for internal use or external use.
	*
	********************************************************************************
	*/
	public boolean isInternal()
	{
		return false;
	}

		
	/***************************************************
	*	Set name of report XML form	
	*
	***************************************************
	*/
	public void setXMLFile()
	{
		super.setXMLFile("SalesOrder.xml");
	}
	/****************************************************
	*	Abbreviate description for report HEADER	 
	*
	****************************************************
	*/
	public void setReportAbbreviatedName()
	{
		abbreviation = "SALESORDER";
	}
	
	private final void createTable()
    {
    	// Columns are indexed 0 to 31 and addItemToReport fills them by position, so adding or
    	// reordering a column here means changing its element array and the fixed indices 27 to 31
    	// there as well.
    	transTable = new DCSTableModel(new String[]	
                { "Customer Name", 
    		  	  "Address1",	
    		  	  "Address2",
    		  	  "Address3",
    		  	  "Address4",
    		  	  "Report Desc",
    			  "Account",
    			  "Plant Item",
    			  "Qty",
    			  "Desc",
    			  "Goods",
    			  "GoodsTotal",
    			  "Vat",
    			  "VType1",
    			  "VType2",
    			  "VType3",
    			  "VType4",
    			  "Vat1",
    			  "Vat2",
    			  "Vat3",
    			  "Vat4",
    			  "Goods1",
    			  "Goods2",
    			  "Goods3",
    			  "Goods4",
    			  "VatTotal",
    			  "QDate",
    			  "Note1",
    			  "Note2",
    			  "ValidDate",
    			  "Discount",
    			  "UsersEmail"},
    					  
                new Class[] { String.class,
                			  String.class,
                			  String.class,
			      		      String.class,
			     			  String.class,
			     			  String.class,
			     			  String.class,
			     			  String.class,
	      		              Integer.class,
			     			  String.class,
			     			  Double.class,
			     			  Double.class,
			     			  Double.class,
			     			  String.class,
			     			  String.class,
			     			  String.class,
			     			  String.class,
			     			  Double.class,
			     			  Double.class,
			     			  Double.class,
			     			  Double.class,
			     			  Double.class,
			     			  Double.class,
			     			  Double.class,
			     			  Double.class,
			     			  Double.class,
			     			  String.class,
			     			  String.class,
			     			  String.class,
			     			  String.class,
			     			  Double.class,
			     			  String.class},
    					  
				new String[] { "Customer Name", 
						  	  "Address1",	
						  	  "Address2",
						  	  "Address3",
						  	  "Address4",
						  	  "Report Desc",
							  "Account",
							  "Plant Item",
							  "Qty",
							  "Desc",
						      "Goods",
						      "GoodsTotal",
						      "Vat",
						  	  "VType1",
						  	  "VType2",
						  	  "VType3",
						  	  "VType4",
						  	  "Vat1",
						  	  "Vat2",
						  	  "Vat3",
						  	  "Vat4",
						  	  "Goods1",
						  	  "Goods2",
						  	  "Goods3",
						  	  "Goods4",
						  	  "VatTotal",
						  	  "QDate",
						  	  "Note1",
						  	  "Note2",
						  	  "ValidDate",
						  	  "Discount",
						  	  "UsersEmail"},
						  	  
                new Class[] { String.class,
                			  String.class,
                			  String.class,
			      		      String.class,
			     			  String.class,
			     			  String.class,
			     			  String.class,
			     			  String.class,
	      		              Integer.class,
			     			  String.class,
			     			  Double.class,
			     			  Double.class,
			     			  Double.class,
			     			  String.class,
			     			  String.class,
			     			  String.class,
			     			  String.class,
			     			  Double.class,
			     			  Double.class,
			     			  Double.class,
			     			  Double.class,
			     			  Double.class,
			     			  Double.class,
			     			  Double.class,
			     			  Double.class,
			     			  Double.class,
			     			  String.class,
			     			  String.class,
			     			  String.class,
			     			  String.class,
			     			  Double.class,
			     			  String.class}
				);
    }
	
	/**************************************************************
	* 	Public method to load the vat rates and the given			
	* 	sales order into the report table.							
	*  																
	**************************************************************
	*/
	public void getSalesOrder(int location, int orderNumber)
	{
		// The self-join over three aliases of the vat table yields one row holding the rates of
		// codes 1, 2 and 3. If any code is absent, no row comes back and the labels stay empty as
		// set in initialiseFields.
		ResultSet Rset = getRecords("SELECT a.rate AS A, b.rate AS B, c.rate AS C FROM vat a, vat b, vat c WHERE a.cod = 1 AND b.cod = 2 AND c.cod = 3");

		try
		{
    		while(Rset.next())
    		{
    			// Each rate is rounded half up to two places and given a percent sign, so a rate
    			// of 23 becomes "23.00%".
    			vrate1 =  new BigDecimal(Rset.getDouble("a")).setScale(2,BigDecimal.ROUND_HALF_UP).toString() + '%';
    			vrate2 =  new BigDecimal(Rset.getDouble("b")).setScale(2,BigDecimal.ROUND_HALF_UP).toString() + '%';
    			vrate3 =  new BigDecimal(Rset.getDouble("c")).setScale(2,BigDecimal.ROUND_HALF_UP).toString() + '%';
    		}
		}
		catch(SQLException ex)
		{
			vrate1 = "N/A";
			vrate2 = "N/A";
			vrate3 = "N/A";
		}
		
		ResultSet rSet = null;

		// The order is picked by location and number, and the customer must match both its code
		// and a depot equal to the order's location; location and orderNumber are concatenated
		// into the SQL text.
		rSet = getRecords("SELECT nam, add1, add2, add3, add4, nsuk AS sorder, cust, so_head.location AS location, so_head.dat AS dat, note, valid_from, valid_to, so_head.operator AS operator" +
								" FROM so_head, cust" +
								" WHERE so_head.location = " + location +
								" AND nsuk = " + orderNumber + 
								" AND cust = cod AND so_head.location = cust.depot");
		
		/*	Process the result set from above query.
		 			
		 */
		generateReport(rSet);
	}

	/**
	 * Runs a query on the shared connection and returns its result set, or null if the query
	 * throws, with the error dropped.
	 */
	private final ResultSet getRecords(String query)
	{
		ResultSet rSet = null; 

		try
		{			
			Statement s = ConnectDB.getConnection().createStatement(); 
			s.executeQuery(query); 
			rSet = s.getResultSet();
		}
		catch  (SQLException ex)
		{		
		}
		return rSet;
	}
	
	private final void generateReport(ResultSet rSet)
	{
		try
		{
			// For each header row, the address and date fields are replaced only when the column
			// is non-null, so a null keeps the value left by initialiseFields or an earlier call.
			while(rSet.next())
			{
				int location = rSet.getInt("location");
				custCode = rSet.getString("cust").trim();
				int orderNumber = rSet.getInt("sorder");
				String dateFrom = "";
				String dateTo = "";
				
				cust = rSet.getString("nam").trim();
				
				if(rSet.getObject("add1") != null) add1 = rSet.getString("add1").trim();
				
				if(rSet.getObject("add2") != null) add2 = rSet.getString("add2").trim();
				
				if(rSet.getObject("add3") != null) add3 = rSet.getString("add3").trim();
				
				if(rSet.getObject("add4") != null) add4 = rSet.getString("add4").trim();
				
				if(rSet.getObject("dat") != null) qDate = rSet.getString("dat").trim();
				if(rSet.getObject("valid_from") != null) dateFrom = rSet.getString("valid_from").trim();
				if(rSet.getObject("valid_to") != null) dateTo = rSet.getString("valid_to").trim();
				
				// The description falls back to a blank preparer when the operator column is null
				// or the operator lookup throws JDataNotFoundException.
				try
				{
					if(rSet.getObject("operator") != null)
						reportDesc = "SALES ORDER:  " + orderNumber + "          " + "Prepared By: " + Operator.getOperatorName(rSet.getInt("operator")).trim();
					else
						reportDesc = "SALES ORDER:  " + orderNumber + "          " + "Prepared By:              ";
				}
				catch(JDataNotFoundException ex)
				{
					reportDesc = "SALES ORDER:  " + orderNumber + "          " + "Prepared By:              ";
				}
		
				// Lines of this order are fetched in line order, joining each detail row through
				// product_type to product for its code and description.
				ResultSet rSetOrder = getRecords("SELECT plu, qty, unit_sell, descr, lin, so_detail.vcode AS vcode, discount " +
						                     			"FROM so_detail, product_type, product " +
	                                                    "WHERE so_detail.location = " + location +
	                                                    " AND so_detail.order_number = " + orderNumber +
	                                                    " AND so_detail.product_type = product_type.nsuk" +
	                                                    " AND product_type.product = product.nsuk ORDER BY lin");
					
				while(rSetOrder.next())
				{	
					// Resetting here means each row carries goods and VAT only in the slot of its
					// own code; a vcode 2 line, for instance, leaves slots 1, 3 and 4 at zero.
					initialiseVatAndGoods();
				
					String plu = rSetOrder.getString("plu").trim();
					double qty = rSetOrder.getDouble("qty");
					int vcode = rSetOrder.getInt("vcode");
					double discount = rSetOrder.getDouble("discount");
					// The unit price is rounded to two places before the discount and VAT are
					// worked out from it.
					double unitSell = new BigDecimal(rSetOrder.getDouble("unit_sell")).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(); 
					BigDecimal unitSellPriceAmt = null;
	
					// A zero or negative discount leaves the price unchanged.
					if(discount > 0)
					{
						unitSellPriceAmt = calcDiscountAmt(discount, unitSell);
					}
					else
					{
						unitSellPriceAmt = new BigDecimal(unitSell);
					}
					BigDecimal vatAmt = getVatAmt(vcode, unitSellPriceAmt);
					
					// Codes 1 to 3 use their own slots, and any other code, zero included, goes to
					// slot 4, labelled "Other". Example: qty 2, price 45.00 and unit VAT 10.35
					// with vcode 1 give goods1 90.00 and vat1 20.70.
					switch(vcode)
					{
						case 1:	
								{
									goods1 = unitSellPriceAmt.multiply(new BigDecimal(qty));
									vat1 = vatAmt.multiply(new BigDecimal(qty)).doubleValue();
									
									break;
								}
						case 2:	
								{
									goods2 = unitSellPriceAmt.multiply(new BigDecimal(qty));
									vat2 = vatAmt.multiply(new BigDecimal(qty)).doubleValue();

									break;
								}
						case 3:	
								{
									goods3 = unitSellPriceAmt.multiply(new BigDecimal(qty));
									vat3 = vatAmt.multiply(new BigDecimal(qty)).doubleValue();

									break;
								}
						default:
								{
									goods4 = unitSellPriceAmt.multiply(new BigDecimal(qty));
									vat4 = vatAmt.multiply(new BigDecimal(qty)).doubleValue();
									
									break;
								}
					}
					
					String descr = rSetOrder.getString("descr");
					String note = "";
									
					// The note id is read from the header row, so the same note is looked up and
					// attached to every line of the order; a null or 0 id means no note.
					if(rSet.getObject("note") != null && rSet.getInt("note") != 0)
					{
						note = NoteDB.GetNote(rSet.getInt("note")); 
					}
					addItemToReport(plu, descr, qty, unitSell, vatAmt, note, dateFrom, dateTo, discount, unitSellPriceAmt.doubleValue());
				}
			}
		}
		catch(SQLException ex){}
		
		// Runs even after an SQLException, so the report gets whatever rows were added before the
		// failure.
		setTableModel(transTable);
}
	
	/*	Returns the vat amount for given vat code and selling price.
	 * 
	 */
	private final BigDecimal getVatAmt(int vcode, BigDecimal sellAmt)
	{
		BigDecimal vatAmt = null;
		
		// The VAT is the VAT-inclusive price less the price, so an inclusive 55.35 on 45.00 leaves
		// 10.35.
		BigDecimal incVat = Vat.vatInclusive((short)vcode, sellAmt);
		
		// An inclusive amount of zero is taken as no VAT, giving 0 rather than a negative
		// difference.
		if(incVat.doubleValue() == 0.0)
		{
			vatAmt = new BigDecimal(0.00);
		}
		else
		{
			vatAmt = incVat.subtract(sellAmt);

		}	
		return vatAmt;
	}
	
	private final BigDecimal calcDiscountAmt(double discountPercent, double unitSellPrice)
	{
		// The discount is a percentage: 10 off 50.00 gives 50 - 0.10 * 50 = 45.0. The result is
		// not rounded here.
		double d = unitSellPrice - ((discountPercent / 100) * unitSellPrice);
		
		return new BigDecimal(d);		
	}
	
	/*	Sets all vat and goods values back to zero.
	 * 
	 */
	private final void initialiseVatAndGoods()
	{
		vat1 = 0.0D;
		vat2 = 0.0D;
		vat3 = 0.0D;
		vat4 = 0.0D;
		
		// These start at zero rather than null so that addItemToReport can call setScale on every
		// slot.
		goods1 = new BigDecimal(0.0);
		goods2 = new BigDecimal(0.0);
		goods3 = new BigDecimal(0.0);
		goods4 = new BigDecimal(0.0);
	}
	
	private final void addItemToReport(String plu, String descr, double qty, double unitSellPrice, 
			BigDecimal unitSellPriceVatAmt, String custNote, String dateFrom, String dateTo, double discount, double unitSellPriceAmt)
	{
		Object[] element = null;
		
		IniFileLoad iniFileLoad = null;
		
		// The order must match createTable. GoodsTotal is the discounted price times quantity
		// rounded to two places, while Goods shows the undiscounted unit price; VatTotal is the
		// unit VAT times quantity, unrounded.
		element = new Object[] {	cust,	
									add1,
									add2,
									add3,
									add4,
									reportDesc,
									"Account:  " + custCode,
									plu,
									new Double(qty),
									descr,
									new Double(unitSellPrice),
									new BigDecimal(unitSellPriceAmt * qty).setScale(2, BigDecimal.ROUND_HALF_UP),
									new Double(unitSellPriceVatAmt.doubleValue()),
									vrate1,
									vrate2,
									vrate3,
									vrate4,
									new Double(vat1),
									new Double(vat2),
									new Double(vat3),
									new Double(vat4),
									goods1.setScale(2, BigDecimal.ROUND_HALF_UP),
									goods2.setScale(2, BigDecimal.ROUND_HALF_UP),
									goods3.setScale(2, BigDecimal.ROUND_HALF_UP),
									goods4.setScale(2, BigDecimal.ROUND_HALF_UP),
									unitSellPriceVatAmt.multiply(new BigDecimal(qty)),
									"Date:  " + qDate,
									"",
									"",
									"",
									null,
									""};
		
		// With a note, column 27 gets the "NOTE:" label; without one, both the label and the note
		// stay empty.
		if(!custNote.equals("")) 
		{
			element[27] = "NOTE:";
			element[28] = custNote;
		}
		else
		{
			element[27] = "";
			element[28] = custNote;
		}
		// Missing validity dates print as underscore blanks so the form still shows the field.
		if(dateFrom.equals("")) dateFrom = "__________";
		if(dateTo.equals("")) dateTo = "__________";
		
		element[29] = "Valid From:  " + dateFrom + "   To:  " + dateTo;
		// The discount column stays null unless the discount is positive, in which case it shows
		// as, for example, "10.0%".
		if(discount > 0)element[30] = new Double(discount).toString() + '%';
		
		// The sender address comes from the ini file named by the DCSJavaMail property, which is
		// read again for every row.
		iniFileLoad = new IniFileLoad(DCSProperties.getStringProperty("DCSJavaMail"));
		String tmp = iniFileLoad.getObject("LocalEmailAddress:").toString();
				
		element[31] = "Email : " + tmp;
				
		transTable.addRow(element);	
	}

    /**
     * Builds the report for location 1, order 81 and opens a PDF preview.
     */
    public static void main(String[] args)
    {
    	rptSalesOrder sorder = new rptSalesOrder();
    	sorder.getSalesOrder(1,81);
    	sorder.previewPDF();
    }
     	
	/**
	 * The goods slots are nulled here, and initialiseVatAndGoods sets them before any row is built
	 * from them.
	 */
	private final void initialiseFields()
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
		vrate4 = "Other";
		
		goods1 = null;
		goods2 = null;
		goods3 = null;
		goods4 = null;
	}
	
	/********************************************************************************
	*	Constructor
	********************************************************************************
	*/
	public rptSalesOrder()
	{	
		// Fields are set first so vrate4 holds "Other", and the table is created last so it exists
		// before getSalesOrder adds rows.
		initialiseFields();
		setXMLFile();
		setReportAbbreviatedName();
		createTable();		
	}
}
