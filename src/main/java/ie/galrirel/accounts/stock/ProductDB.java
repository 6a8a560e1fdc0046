package ie.galrirel.accounts.stock;

import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.SystemInfo;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class ProductDB extends DBTable
{
	private String descOriginal;
	public StockRevaluation 	mobj_StkReval;

	/**
	 *
	 */
	protected void setTableName()
	{
		tableName = "product" ;
	}


	/**
	 * Override insert method so we can set nsuk transient column with the serial number.
	 */
	public void insert() throws DCException
	{
		try
		{
			super.insert();

			//Set up transient column.
			setNsuk( getSerial() ); //reset serial number
			setInteger( "nsuk",  getNsuk() ); //reset serial number
		}
		catch( DCException dc )
		{
			throw dc;
		}
	}

	/**
	 * Override update method so we can update the prod_search table if neccessary.
	 */
	public void update() throws DCException
	{
		// Begins and commits its own transaction only when none is open; inside a caller's
		// transaction the commit is left to the caller, although a failure still rolls back.
		boolean	inheritedTransaction = true;
		if (ConnectDB.isInTransaction() == false)
		{
			//Start transaction.
			try
			{
				ConnectDB.startTransaction();
				inheritedTransaction = false;
			}
			catch( DCException dc )
			{
				throw dc;
			}
		}

		try
		{
			//If details have changed.
			if( descOriginal.toString().equals( getDesc() ) == false )
			{
				//Delete the old rows in prod_search for this product
		 		String deleteLine = new StringBuffer("DELETE FROM prod_search WHERE product = '")
			 		.append( DCSUtils.fixSingleApostropheForDB( new StringBuffer(getProductCode() ))).append('\'').toString() ;

			 	Statement stmt = ConnectDB.getConnection().createStatement() ;
			 	stmt.executeUpdate(deleteLine);
			 	stmt.close(); stmt = null ;

				//Create the new rows
				Statement myRow = null ;
				// Splits on whitespace only and upper-cases each word, so punctuation stays in the
				// word; a blank description leaves the product with no search rows.
				StringTokenizer st = new StringTokenizer( getDesc() ) ;
				String word = null;
				while( st.hasMoreTokens() )
				{
					word = st.nextToken().toUpperCase();
					StringBuffer sqlBuff1 = new StringBuffer("INSERT INTO prod_search VALUES ( '");
					sqlBuff1.append( DCSUtils.fixSingleApostropheForDB( new StringBuffer(word) ) );
					sqlBuff1.append("', '");
					sqlBuff1.append( DCSUtils.fixSingleApostropheForDB( new StringBuffer(getProductCode().trim() )) ) ;
					sqlBuff1.append("')");
					String sql = new String(sqlBuff1) ;
					myRow = ConnectDB.getConnection().createStatement() ;
					myRow.executeUpdate(sql);
				}
				myRow = null ;
			}

			// The search rows are rewritten before the product row itself, inside the same
			// transaction, so a failed update also rolls back the search words.
			super.update();
		}
		catch (SQLException sqlEx)
		{
			//Rollback transaction
			try
			{
				ConnectDB.rollback();
				DCException dc = new DCException( DCSError.LOAD_ERROR.errorNumber(), DCSError.LOAD_ERROR.errorText() );
				throw dc;
			}
			catch( DCException dc )
			{
				throw dc;
			}
		}
		catch( DCException dc )
		{
			//Rollback transaction
			try
			{
				ConnectDB.rollback();
				throw dc;
			}
			catch( DCException de )
			{
				throw de;
			}
		}

		//Commit changes.
		if( inheritedTransaction == false )
			try
			{
				ConnectDB.commit();
			}
			catch( DCException dc )
			{
				//Rollback transaction
				try
				{
					ConnectDB.rollback();
					throw dc;
				}
				catch( DCException de )
				{
					throw de;
				}
			}
	}


	//Get the PTSupplier records associated with this product
	private final HashMap getPTSuppliers() throws DCException
	{
		//Manually query
		String sql;
		// Follows product, then product_type, then pt_supplier to collect every pt_supplier key
		// for this product.
		StringBuffer queryBuff = new StringBuffer("select pts.nsuk from ");
		queryBuff.append("product p, product_type pt, pt_supplier pts ");
		queryBuff.append("where p.nsuk = pt.product and pt.nsuk = pts.product_type "  );
		queryBuff.append("and p.nsuk = ").append(new Integer( getNsuk() ).toString());

		sql = new String(queryBuff);
		ResultSet rs = null;

		try
		{
			Statement stmt = myConnection.createStatement() ;

			stmt.executeQuery(sql);
			rs = stmt.getResultSet() ;
			int cnt = 0;
			// Keys are the sequence numbers 0, 1, 2 and so on, which lets the caller walk the map
			// by index up to its size.
			HashMap ptsList = new HashMap();
			while( rs.next() )
			{
				Integer ii1 = new Integer( cnt );
				ptsList.put( ii1, new Integer( rs.getString(1) ) );
				cnt++;
			}
			rs.close(); rs = null ;
			stmt.close(); stmt = null ;
			return ptsList;
		}
		catch( SQLException sqlEx)
		{
			DCException dc = new DCException( DCSError.LOAD_ERROR.errorNumber(), DCSError.LOAD_ERROR.errorText() );
			// The method name given here is that of the public caller, so errors are reported
			// against setProductTypeCostPrices.
			dc.setMethodName( "setProductTypeCostPrices" );
			throw dc;
		}
	}

	//Set all the productTypeCostPrices to that of the tool, using the pt_supplier records associated with the product
	public void setProductTypeCostPrices() throws DCException
	{
		//Start transaction.
		boolean	inheritedTransaction = true;
		if (ConnectDB.isInTransaction() == false)
		{
			try
			{
				ConnectDB.startTransaction();
				inheritedTransaction = false;
			}
			catch( DCException dc )
			{
				throw dc;
			}
		}

		Integer pt;
		HashMap myPTs = null;
		try
		{
			myPTs = getPTSuppliers();
		}
		catch( DCException dc )
		{
			//Rollback transaction
			ConnectDB.rollback();
			throw dc;
		}

		try
		{
			//for each product type
			for (int i=0; i < myPTs.size(); i++)
			{
				//set cost price
				pt =(Integer)myPTs.get( new Integer( i ) );
				// Every pt_supplier of every product type of this product gets this product's
				// cost, and one stock revaluation is written for each.
				ProductTypeDB.setProductCostPrice( pt, getCostPrice() );

				//handle stock revaluation
				handleStockRevaluation( pt.intValue() );
			}
		}
		catch( DCException dc )
		{
			//Rollback transaction
			try
			{
				ConnectDB.rollback();
				throw dc;
			}
			catch( DCException de )
			{
				throw de;
			}
		}

		myPTs = null;

		if( inheritedTransaction == false )
			try
			{
				ConnectDB.commit();
			}
			catch( DCException dc )
			{
				//Rollback transaction
				try
				{
					ConnectDB.rollback();
					throw dc;
				}
				catch( DCException de )
				{
					throw de;
				}
		}

	}

	/**
	 * Builds and completes a one-line revaluation for the given pt_supplier key, taking its PLU
	 * and this product's cost as the unit cost change.
	 */
	private final void handleStockRevaluation( int strPTSupplierPK ) throws DCException
	{
		try
		{
			mobj_StkReval = new StockRevaluation();
			mobj_StkReval.setOperator( SystemInfo.OPERATOR_LOGGED_IN );
			mobj_StkReval.setDepot( SystemInfo.DEPOT_LOGGED_IN );
			mobj_StkReval.setDateReceived( DCSUtils.getDate() );

			// The revaluation reference is taken from the stock-revaluation movement type, so each
			// call uses up the next reference number.
			FillRevaluationNumber();

			StkRevalWebDetail line = new StkRevalWebDetail();

			line.setDepot( mobj_StkReval.getDepot() );
			line.setProductTypePLU( PTSupplierDB.getPLU( strPTSupplierPK ) );
			line.setUnitCostChange( this.getCostPrice() );

			mobj_StkReval.StockRevalWebDetailList().add( line );


			mobj_StkReval.UpdateComplete();
		}
		catch( DCException dc)
		{
			throw dc;
		}
	}

	private final void FillRevaluationNumber() throws DCException
	{

		HashMap myMap = new HashMap();
		myMap.put("nsuk", new Integer( StockMovementType.STOCK_REVALUATION.intValue() ) );
		MovementTypeDB mMoveTypeDB = null;

		try
		{
			mMoveTypeDB = new MovementTypeDB( myMap );
			mobj_StkReval.setReference( mMoveTypeDB.getNextReference() );
		}
		catch( DCException dc )
		{
			throw dc;
		}

		mMoveTypeDB = null;
		myMap = null;
	}


	//Set all the productTypeSellPrices to that of the tool
	public void setProductTypeSellPrices() throws DCException
	{
		//Start transaction.
		boolean	inheritedTransaction = true;
		if (ConnectDB.isInTransaction() == false)
		{
			try
			{
				ConnectDB.startTransaction();
				inheritedTransaction = false;
			}
			catch( DCException dc )
			{
				throw dc;
			}
		}

		// getProductTypes returns an empty list on a database error, in which case no sell prices
		// change and the transaction still commits.
		List myPTs = getProductTypes() ;
		ProductTypeDB myPT = null;

		try
		{
			//for each product type
			for (int i=0; i < myPTs.size(); i++)
			{
				//set sell price
				myPT =(ProductTypeDB)myPTs.get(i);
				ProductTypeDB.setProductTypeSellPrice( new Integer( myPT.getNsuk() ) , this.getSellPrice() );
			}
		}
		catch( DCException dc )
		{
			//Rollback transaction
			try
			{
				ConnectDB.rollback();
				throw dc;
			}
			catch( DCException de )
			{
				throw de;
			}
		}

		myPT = null;
		myPTs = null;
		if( inheritedTransaction == false )
			try
			{
				ConnectDB.commit();
			}
			catch( DCException dc )
			{
				//Rollback transaction
				try
				{
					ConnectDB.rollback();
					throw dc;
				}
				catch( DCException de )
				{
					throw de;
				}
			}
	}

	//Get the product type records associated with this product
	public List getProductTypes()
	{
		List ptList = new Vector();
		try
		{
			Statement mystatement = this.myConnection.createStatement();
			StringBuffer queryBuff = new StringBuffer("select nsuk from product_type ");
			queryBuff.append("where product_type.product = ").append(this.getColumn("nsuk").toString());
			mystatement.executeQuery( queryBuff.toString()) ;
			ResultSet rs = mystatement.getResultSet() ;
			while( rs.next() )
			{
				HashMap ptDt = new HashMap();
				ptDt.put( "nsuk", rs.getString( 1 ) ) ;
				ProductTypeDB pt = new ProductTypeDB( ptDt );
				ptList.add( pt ) ;
			}
			rs = null;
			mystatement = null;
			return ptList;
		}
		catch( SQLException sqlE)
		{
			System.out.println( sqlE.getMessage() );
		}
		catch( DCException dce )
		{
			dce.handleException();
		}
		return ptList;
	}

	/**
	 * GET/SET methods for all the columns.
	 **/

	// TRANSIENT COLUMN
	public int 	getNsuk()
	{
		return getInt("nsuk");
	}

	public void 	setNsuk(int nsuk)
	{
		setInteger("nsuk",nsuk);
	}
	//

	public String 	getProductCode()
	{
		return getString("cod");
	}

	public void 	setProductCode(String prodcode)
	{
		setString("cod",prodcode);
	}

	public String 	getDesc()
	{
		return getStringNoNull("description");
	}

	public void 	setDesc(String desc)
	{
		setString("description",desc);
	}

	public int 	getVatCode()
	{
		return getInt("vcode");
	}

	public void 	setVatCode(int vatcode)
	{
		setInteger("vcode",vatcode);
	}

	public double 	getVatValue()
	{
		// VAT amount is the rounded inclusive price minus the exclusive price, e.g. 12.30 minus
		// 10.0000 gives 2.30.
		BigDecimal a = new BigDecimal( getSellPriceIncVat()); //this is inc vat
		BigDecimal b = getSellPrice() ; // this is ex vat
		return( a.subtract( b ).setScale( 2, BigDecimal.ROUND_HALF_UP ).doubleValue() ) ;
	}

	public BigDecimal 	getSellPrice()
	{
		return getBigDecimal("sell").setScale( 4, BigDecimal.ROUND_HALF_UP );
	}

	public void 	setSellPrice( BigDecimal sellprice)
	{
		setBigDecimal("sell",sellprice, 4);
	}

	public double 	getSellPriceIncVat()
	{
		// The inclusive price is rounded to two places, while the exclusive price set from it is
		// kept to four places.
		double inc = ie.galrirel.accounts.common.Vat.vatInclusive( (short)getVatCode(), new BigDecimal( getSellPrice().doubleValue() ) ).doubleValue();
		return new BigDecimal( inc ).setScale( 2, BigDecimal.ROUND_HALF_UP ).doubleValue() ;
	}

	public void 	setSellPriceIncVat( double sellpriceIncVat)
	{
		BigDecimal ex = ie.galrirel.accounts.common.Vat.vatExclusive( (short)getVatCode(), new BigDecimal( sellpriceIncVat ) );

		//Set correct scale and rounding factor
		ex = ex.setScale( 4, BigDecimal.ROUND_HALF_UP ) ;

		setBigDecimal("sell",ex, 4);
	}

	public BigDecimal 	getCostPrice()
	{
		return getBigDecimal("cost");
	}

	public void 	setCostPrice( BigDecimal costprice)
	{
		setBigDecimal("cost",costprice, 4);
	}

	public BigDecimal 	getMarkupPercentage()
	{
		try
		{
			// With a zero cost, and also when the division fails, the markup is reported as 100
			// percent.
			if( getCostPrice().equals( new BigDecimal( 0.0 ) ) )
				return new BigDecimal( 100.0 ) ;

			// Markup is sell divided by cost as a percentage, less 100: sell 15 and cost 10 give
			// 1.5000 times 100 minus 100, which is 50.
			return getSellPrice().divide( getCostPrice(), 4, BigDecimal.ROUND_HALF_UP ).multiply( new BigDecimal( 100.0 ) ).subtract( new BigDecimal( 100.0 ) );
		}
		catch( ArithmeticException ae )
		{
			return new BigDecimal( 100.0 );
		}
	}

	public BigDecimal 	getMargin()
	{
		return getSellPrice().subtract( this.getCostPrice() );
	}

	public String 	getSupplier()
	{
		return getString("supplier");
	}

	public void 	setSupplier(String supplier)
	{
		setString("supplier",supplier);
	}

	public String 	getSupplierRef()
	{
		return getString("supplier_ref");
	}

	public void 	setSupplierRef(String supplier_ref)
	{
		setString("supplier_ref",supplier_ref);
	}

	public String 	getBarcode()
	{
		return getString("barcode");
	}

	public void 	setBarcode(String barcode)
	{
		setString("barcode",barcode);
	}

	public String 	getGroup()
	{
		return getString("grp");
	}

	public void 	setGroup(String grp)
	{
		setString("grp",grp);
	}

	public int 	getDeptGroup()
	{
		return getInt("dept_group");
	}

	public void 	setDeptGroup(int deptgroup)
	{
		setInteger("dept_group",deptgroup);
	}

	public String 	getSalesNominal()
	{
		return getString("sales_nominal");
	}

	public void 	setSalesNominal(String salesnominal)
	{
		setString("sales_nominal",salesnominal);
	}

	public String 	getPurchaseNominal()
	{
		return getString("purchase_nominal");
	}

	public void 	setPurchaseNominal(String purchasenominal)
	{
		setString("purchase_nominal",purchasenominal);
	}

	public String 	getInvoiceWhen()
	{
		if( this.getColumn("invoice_when" ) != null )
			return getString("invoice_when");
		else return "N";
	}

	public void 	setInvoiceWhen(String invoicewhen)
	{
		setString("invoice_when",invoicewhen);
	}

	public String 	getStockType()
	{
		if( this.getColumn("stock_type") != null )
			return getString("stock_type");
		else return "P";
	}

	public void 	setStockType(String stocktype)
	{
		setString("stock_type",stocktype);
	}

	public String 	getStockUnit()
	{
		if( this.getColumn("stock_unit") != null )
			return getString("stock_unit");
		else return "";
	}

	public void 	setStockUnit(String stockunit)
	{
		setString("stock_unit",stockunit);
	}

	public int 	getReOrderLevel()
	{
		if( this.getColumn("reorder_level") != null )
			return getInt("reorder_level");
		else return 0;
	}

	public void 	setReOrderLevel(int reorderlevel)
	{
		setInteger("reorder_level",reorderlevel);
	}

	public int 	getOpeningStockLevel()
	{
		if( this.getColumn("open_level") != null )
			return getInt("open_level");
		else return 0;
	}

	public void 	setOpeningStockLevel(int openinglevel)
	{
		setInteger("open_level",openinglevel);
	}

	public int 	getOpeningContractLevel()
	{
		if( this.getColumn("open_contract") != null )
			return getInt("open_contract");
		else return 0;
	}

	public void 	setOpeningContractLevel(int opencontract)
	{
		setInteger("open_contract",opencontract);
	}

	public int 	getLeadTime()
	{
		if( this.getColumn("lead_time") != null)
			return getInt("lead_time");
		else return 0;
	}

	public void 	setLeadTime(int leadtime)
	{
		setInteger("lead_time",leadtime);
	}

	public int 	getPurchaseQuantity()
	{
		if( this.getColumn("purchase_qty") != null )
			return getInt("purchase_qty");
		else return 0;
	}

	public void 	setPurchaseQuantity(int purchasequantity)
	{
		setInteger("purchase_qty",purchasequantity);
	}

	public String 	getStockNominal()
	{
		if( this.getColumn("stock_nominal" ) != null )
			return getString("stock_nominal");
		else return "";
	}

	public void 	setStockNominal(String stocknominal)
	{
		setString("stock_nominal",stocknominal);
	}

	/**
	* Gets the group from the database and ensures that the length of the department code
	* is always 3. If the length is less than 3
	* then 0 is prefixed to department code until it's length is 3.
	* @param deptPK - the department code
	* @param groupPK - the group code
	* @return A String containing the group (department + department group).
	* @throws - DCException if the FindByPK in the above two operations fails.
	*/
	public  String getGroupString( int deptPK, int groupPK ) throws DCException
	{
		Department dept = null;
		DepartmentGroup deptGroup = null;
	    StringBuffer deptCode = null;
		StringBuffer deptGroupCode = null;

	    try
		{
			dept = Department.findbyPK( deptPK );
			deptGroup = DepartmentGroup.findbyPK( groupPK );
	    }
	    catch( ie.galrirel.JData.JDataNotFoundException jnf )
		{
			throw new DCException( DCSError.LOAD_ERROR.errorNumber(), DCSError.LOAD_ERROR.errorText() );
	    }

	    deptCode = new StringBuffer( dept.getCod() );
		deptGroupCode = new StringBuffer( deptGroup.getCod() );

		// Each code is padded with zeros on the left to three characters, so department 5 and
		// group 12 give "005012".
		if( deptCode.length() < 3 )
		{
			if( deptCode.length() == 1 )
				deptCode = new StringBuffer( new StringBuffer( "00" ).append(deptCode.toString().trim()).toString() ) ;
			else
				deptCode = new StringBuffer( new StringBuffer( "0" ).append(deptCode.toString().trim()).toString() ) ;
		}
		if( deptGroupCode.length() < 3 )
		{
			if( deptGroupCode.length() == 1 )
				deptGroupCode = new StringBuffer( new StringBuffer( "00" ).append(deptGroupCode.toString().trim() ).toString() );
			else
				deptGroupCode = new StringBuffer( new StringBuffer( "0" ).append(deptGroupCode.toString().trim() ).toString() );
		}

		dept = null;
		deptGroup = null;

		return new StringBuffer( new StringBuffer().append( deptCode.toString().trim() ).append( deptGroupCode.toString().trim() ).toString() ).toString();
	}

	/**
	 * Get/Create the next PLU number from the systems param table, "next_product" column.
	 **/
	public static String generatePLU()
	{
		Statement mystatement = null;
		ResultSet rs = null;
		String pluNumber = "";
		int n;
    	try
    	{
	    	mystatement = ConnectDB.getConnection().createStatement() ;
	    	mystatement.executeQuery( "SELECT next_product FROM pparams" );
	    	rs = mystatement.getResultSet() ;
	    	// With no pparams row, or on an SQL error, the result is an empty string.
	    	if( rs.next() )
	    	{
	    		n = rs.getInt( "next_product" ) ;
	    		mystatement.execute("UPDATE pparams SET next_product = "+(n+1)) ;
				Integer mynum = new Integer(n);
				pluNumber = mynum.toString();
				while (pluNumber.length() < 7)
					pluNumber = "0"+pluNumber;
	    	}
	    	rs = null ;
	    	mystatement = null;
    	}
    	catch( SQLException sqlE)
    	{
     		System.out.println( sqlE.getMessage() );
     	}
     	return pluNumber;
	}

	/**
	 * Return a table model containing all the matching rows of products for the ProductSearchDialog.
	 **/
	public static DCSTableModel searchTable(String initial)
	{
		StringBuffer query = new StringBuffer(200);
		query.append("SELECT p.nsuk, p.cod, p.description FROM product p, prod_search ps ");
		// Matches products that have any search word beginning with initial; a product with
		// several matching words is listed once for each match.
		query.append("WHERE p.cod = ps.product AND ps.word like '");
		query.append(DCSUtils.fixSingleApostropheForDB(new StringBuffer(String.valueOf(initial)))).append("%' ORDER BY p.cod");
		return buildSearchTable( query.toString() ) ;
	}

	/**
	 * Return a table model containing all the matching rows of products for the ProductSearchDialog.
	 * initial is match text and secWord is containing text.
	 **/
	public static DCSTableModel searchTable(String initial, String secWord)
	{
		StringBuffer query = new StringBuffer(200);
		query.append("SELECT p.nsuk, p.cod, p.description ");
		query.append(" FROM product p, prod_search ps WHERE ");
		query.append("p.cod = ps.product ");
		query.append("AND ps.word like '").append(DCSUtils.fixSingleApostropheForDB(new StringBuffer(String.valueOf(initial)))).append("%'");
		// The second word must also begin some search word of the same product, in any position in
		// the description.
		query.append("AND ps.product IN ");
		query.append("( SELECT product FROM prod_search WHERE word LIKE '");
		query.append(DCSUtils.fixSingleApostropheForDB(new StringBuffer(String.valueOf(secWord)))).append("%') ORDER BY p.cod");
		return buildSearchTable( query.toString() );
	}

	/**
	 * Return a table model containing all the matching rows of products for the ProductSearchDialog.
	 **/
	public static DCSTableModel searchTablePreHirepos(String initial)
	{
		StringBuffer query = new StringBuffer(200);
		query.append("SELECT p.cod, p.description FROM product p, prod_search ps ");
		query.append("WHERE p.cod = ps.product AND ps.word like '");
		query.append(DCSUtils.fixSingleApostropheForDB(new StringBuffer(String.valueOf(initial)))).append("%' ORDER BY p.cod");
		return buildSearchTablePreHirepos( query.toString() ) ;
	}

	/**
	 * Return a table model containing all the matching rows of products for the ProductSearchDialog.
	 * initial is match text and secWord is containing text.
	 **/
	public static DCSTableModel searchTablePreHirepos(String initial, String secWord)
	{
		StringBuffer query = new StringBuffer(200);
		query.append("SELECT p.cod, p.description ");
		query.append(" FROM product p, prod_search ps WHERE ");
		query.append("p.cod = ps.product ");
		query.append("AND ps.word like '").append(DCSUtils.fixSingleApostropheForDB(new StringBuffer(String.valueOf(initial)))).append("%'");
		query.append("AND ps.product IN ");
		query.append("( SELECT product FROM prod_search WHERE word LIKE '");
		query.append(DCSUtils.fixSingleApostropheForDB(new StringBuffer(String.valueOf(secWord)))).append("%') ORDER BY p.cod");
		return buildSearchTablePreHirepos( query.toString() );
	}

	/**
	 * Return a DCSTableModel containing all products of the supplied supplier code.
	 **/
	public static DCSTableModel searchSupplierProducts(String supp)
	{
		StringBuffer query = new StringBuffer(200);
		query.append("SELECT * FROM product WHERE supplier = ").append('\'');
		query.append( DCSUtils.fixSingleApostropheForDB( new StringBuffer(supp))).append('\'');
		return buildSearchTable(query.toString());
	}

	/**
	 * Searches the ProductType table for all product credentials, and all related PT_Supplier credentials.
	 **/
	public DCSTableModel getProductTypeTM()
	{
		String[] cols = new String[] {"Code","Supplier","Description","Cost","Sell Ex Vat"};
		Class[] clss = new Class[] {String.class,String.class,String.class,BigDecimal.class,BigDecimal.class};
		String[] keys = new String[] {"Product Type","PT_Supplier","Redundant","Supplier"};
		Class[] keyClss = new Class[] {Integer.class,Integer.class,Boolean.class,String.class};
		Statement ptStatement = null;
		ResultSet rs = null;
		String ptSql = null;
		Integer pt, pts;
		Boolean redund = null;
		String sup = null;
		String suppName = null;
		String pluStr, descrStr;
		BigDecimal costPrice = null, unitEx = null;
			
		ptSql = 	"SELECT pt.nsuk pt, pt.plu plu, pt.descr descr, pts.nsuk pts, " +
								"pt.curr_cost_price costprice, pt.curr_sell_price unitsell, pts.priority priority, " +
								"s.cod supplier, s.nam suppname, pt.redundant redund " +
					"FROM product_type pt,pt_supplier pts, supplier s " +
					"WHERE pt.product =  " + getString("nsuk") + " AND pts.product_type = pt.nsuk " +
					"AND pts.supplier = s.cod " +
					"ORDER BY 2";
		
		DCSTableModel myModel = new DCSTableModel( cols, clss, keys, keyClss);
		try
		{
			ptStatement = ConnectDB.getConnection().createStatement();
			ptStatement.executeQuery(ptSql);
			rs = ptStatement.getResultSet();
			while (rs.next())
			{
				// Every field is set back to a default for each row, so a null column never keeps
				// the value from the row before; missing keys become -1.
				pluStr = descrStr = sup = suppName = "";
				costPrice = unitEx = new BigDecimal(0.0);
				pt = pts = new Integer(-1);
				
				if(rs.getString("plu") != null)
					pluStr = rs.getString("plu");
				if(rs.getString("supplier") != null)
					sup = rs.getString("supplier");
				if(rs.getString("suppname") != null)
					suppName = rs.getString("suppname");
				if(rs.getString("descr") != null)
					descrStr = rs.getString("descr");
				if(rs.getString("costprice") != null)
					costPrice = rs.getBigDecimal("costprice");
				if(rs.getString("unitsell") != null)
					unitEx = rs.getBigDecimal("unitsell");
				if(rs.getString("pt") != null)
					pt = new Integer(rs.getString("pt"));
				if(rs.getString("pts") != null)
					pts = new Integer(rs.getString("pts"));
				// Only "Y", after trimming, marks the product type as redundant; null or any other
				// value counts as not redundant.
				if(rs.getString("redund")!= null)
				{
					String red = rs.getString("redund").toString().trim();
					if (red.equals(new String("Y")) == true)
						redund = new Boolean(true);
					else
						redund = new Boolean(false);
				}	
				else
					redund = new Boolean(false);
				
				myModel.addDataRow( 
					new Object[] { pluStr.trim(), suppName.trim(), descrStr.trim(), costPrice.setScale( 4, BigDecimal.ROUND_HALF_UP ), unitEx.setScale( 4, BigDecimal.ROUND_HALF_UP )}, 
					new Object[] { pt, pts, redund, sup} );
				}
		}
		catch (SQLException e)
		{
			System.out.println(e.getMessage());
		}
		return myModel;
	}
	
	/**
	 * DCSTableModel containing all stock records for the product types of this product.
	 **/
	public DCSTableModel getStockTM()
	{
		String[] cols = new String[] {"PLU","Description","Location","Physical","Allocated","On Order","On Hire"};
		Class[] clss = new Class[] {String.class,String.class,String.class,Double.class,Integer.class,Double.class,Integer.class};
		String[] keys = new String[] {"ProductType Nsuk","Stock Nsuk","Location"};
		Class[] keyClss = new Class[] {Integer.class,Integer.class,Integer.class};
		Statement productStatement = null;
		ResultSet rs = null;
		String sql = null;
		String pluStr, descrStr, locationStr;
		Double physical, allocated, onOrder, onHire;

		// Columns are taken by position: 1 to 3 from product_type, then stock from 4 to 10, and
		// the depot description in 11.
		sql = "SELECT pt.nsuk, pt.plu, pt.descr, s.*, d.descr " +
					"FROM product_type pt, stock s, depot d " +
					"WHERE pt.product = " + getString("nsuk") + " AND pt.nsuk = s.product_type " +
					" AND d.cod = s.depot ORDER BY 2,6";
	
		DCSTableModel myModel = new DCSTableModel( cols, clss, keys, keyClss);
		try
		{
			productStatement = ConnectDB.getConnection().createStatement();
			productStatement.executeQuery(sql);
			rs = productStatement.getResultSet();
			while (rs.next())
			{
				pluStr = descrStr = locationStr = "";
				Integer pt = null, stock = null, depNsuk = null;
				physical = allocated = onOrder = onHire = new Double(0.0);

				if(rs.getString(2) != null)
					pluStr = rs.getString(2).trim();
				if(rs.getString(3) != null)
					descrStr = rs.getString(3).trim();
				if(rs.getString(6) != null)
					depNsuk = new Integer( rs.getInt(6) );
				else
					depNsuk = new Integer(-1);
				if(rs.getString(11) != null)
					locationStr = rs.getString(11).trim();
				if(rs.getString(7) != null)
					physical = new Double(rs.getString(7));
				if(rs.getString(8) != null)
					allocated = new Double(rs.getString(8));
				if(rs.getString(9) != null)
					onOrder = new Double(rs.getString(9));
				if(rs.getString(10) != null)
					onHire = new Double(rs.getString(10));
				if(rs.getString(1) != null)
					pt = new Integer(rs.getInt(1));
				else
					pt = new Integer(-1);
				if(rs.getString(4) != null)
					stock = new Integer(rs.getInt(4));
				else
					stock = new Integer(-1);
				
				myModel.addDataRow( 
					new Object[] { pluStr, descrStr, locationStr, physical, allocated, onOrder, onHire }, 
					new Object[] { pt, stock, depNsuk } );
			}
		}
		catch (SQLException e)
		{
			System.out.println(e.getMessage());
		}
		return myModel;
	}

	private static final DCSTableModel buildSearchTable(String sql)
	{
		String[] cols = new String[] {"Code","Description"};
		Class[] clss = new Class[] {String.class,String.class};
		String[] keys = new String[] {"nsuk"};
		Class[] keyClss = new Class[] {Integer.class};
		Statement ptSt = null;

		ResultSet rs = null;
		Integer nsuk;
		String sqlStatement = new String(sql);
		DCSTableModel myModel = new DCSTableModel( cols, clss, keys, keyClss);
		try
		{
			Statement stmt = ConnectDB.getConnection().createStatement();
			stmt.executeQuery(sqlStatement);
			rs = stmt.getResultSet();

			while (rs.next())
			{
				String code, desc;
				code = desc = "";
				nsuk = new Integer(-1);

				if(rs.getString("cod") != null)
					code = rs.getString("cod");
				if(rs.getString("description") != null)
					desc = rs.getString("description");
				// The rows of searchSupplierProducts come from product directly, so cod,
				// description and nsuk are there by name just as in the word searches.
				if(rs.getString("nsuk") != null)
					nsuk = new Integer(rs.getString("nsuk"));
					
				myModel.addDataRow( new Object[] { code , desc } , new Object[] {nsuk} ) ;
			}
	   }
		catch (SQLException e)
		{
			System.out.println(e.getMessage());
		}
		return myModel;
	}

	private static final DCSTableModel buildSearchTablePreHirepos(String sql)
	{
		String[] cols = new String[] {"Code","Description"};
		Class[] clss = new Class[] {Integer.class, String.class };
		String[] keys = new String[] {"Code"};
		Class[] keyClss = new Class[] {Integer.class};

		ResultSet rs = null;
		String sqlString = new String(sql);
		Integer nsuk = null;
		DCSTableModel myModel = new DCSTableModel( cols, clss, keys, keyClss );
		try
		{
			Statement stmt = ConnectDB.getConnection().createStatement();
			stmt.executeQuery(sqlString);
			rs = stmt.getResultSet();

			while (rs.next())
			{
				String desc;
				desc = "";
				nsuk = new Integer(0);

				// This search uses the product code as an Integer, both for display and as the
				// key, so a code that is not numeric cannot be read into it.
				if(rs.getString("cod") != null)
					nsuk = new Integer(rs.getInt("cod"));
				if(rs.getString("description") != null)
					desc = rs.getString("description");

				myModel.addDataRow( new Object[] { nsuk, desc } , new Object[] {nsuk} ) ;
			}
		}
	    catch (SQLException e)
		{
	        System.out.println( e.getMessage() );
		}
		return myModel;
	}
		
	/**
	 * yearMonth = the period we are generating the report for; the same period last year is used as the compare-to data
	   @return a DCSTableModel containing all of the data required for the Customer Sales Analysis report 
	 **/
	public DCSTableModel getCustomerSalesAnalysisTM(String yearMonth)
	{
		int ii;
		
		//Format date for query
		String thisYearPeriod = DCSUtils.datetimeYearToMonth(yearMonth);
		
		//Format date for query (-12 as we are looking for same period last year)
		String lastYearPeriod = DCSUtils.derivePeriod(yearMonth, (-12));
	
		//Query to be used. Get data for current period and the same period last year.
		String productNumber = "";
		// Each half of the UNION outer-joins the other period, so a customer with sales in only
		// one of the two periods still appears, with zeros for the missing side.
		final StringBuffer sqlRep = new StringBuffer( "select a.cust," )
		.append("a.cm_qty, a.cm_sales,a.ytd_qty, a.ytd_sales,  b.cm_qty, b.cm_sales,b.ytd_qty, b.ytd_sales, a.location  " )
		.append("from sanal a, outer sanal b  " ) //Set up query statment to select these fields from sanal and sanal.
		.append("where a.product = ? " ) //Product must be the product we are requesting CSA for.
		.append( " and b.product = ? " ) //Product must be the product we are requesting CSA for.
		.append( " and a.cust = b.cust " ) //Must have same customer.
		.append( " and a.location = b.location " ) //Must have same location
		.append( " and a.period = ? " ) //Must have this years table.
		.append( " and b.period = ? " ) //Must have last years table.
		.append(" UNION  " )
		.append( "select b.cust, " )
		.append( "a.cm_qty, a.cm_sales,a.ytd_qty, a.ytd_sales,  b.cm_qty, b.cm_sales,b.ytd_qty, b.ytd_sales, b.location  " )
		.append( "from outer sanal a, sanal b  " ) //Set up query statment to select these fields from sanal and sanal.
		.append( "where a.product = ? " ) //Product must be the product we are requesting CSA for.
		.append( " and b.product = ? " ) //Product must be the product we are requesting CSA for.
		.append( " and a.cust = b.cust " ) //Must have same customer.
		.append( " and a.location = b.location " ) //Must have same location
		.append( " and a.period = ? " ) //Must have this years table.
		.append( " and b.period = ? " ) //Must have last years table.
		.append( " order by 1 ");

		//Table columns and key set up.
		String[] cols = new String[] {	"Customer","CM Qty","CM Sales","YTD Qty","YTD Sales","LCM Qty","LCM Sales","LYTD Qty","LYTD Sales","Period", "Product" };
		Class[]  clss = new Class[] {	String.class,Integer.class,Double.class,Integer.class,	Double.class,Integer.class,Double.class,	Integer.class, Double.class,String.class,  String.class 	};
		String[] keys = new String[] {"Location,","Customer"};
		Class[] keyClss = new Class[] {Integer.class,String.class};
		DCSTableModel myModel = new DCSTableModel( cols, clss, keys, keyClss );

		try
		{
			String productCode = this.getProductCode().toString().trim();
			PreparedStatement repStmt = ConnectDB.getConnection().prepareStatement( sqlRep.toString() );
			// The query has eight placeholders, four in each half of the UNION; p = 0 fills 1 to 4
			// and p = 1 fills 5 to 8, both in the order product, product, this period, last
			// period.
			for( int p = 0; p < 2; p++ )
			{
				repStmt.setString( p * 4 + 1, productCode );
				repStmt.setString( p * 4 + 2, productCode );
				repStmt.setString( p * 4 + 3, thisYearPeriod );
				repStmt.setString( p * 4 + 4, lastYearPeriod );
			}
			ResultSet myRS = repStmt.executeQuery(); //Get customers from DB.

			Object[] row = new Object[11]; //Create new row.
			Object[] keyRow = new Object[2]; //Create the table key row.
	
			while (myRS.next())
			{
				//Initialise all elements in the row to null values.
				for( ii = 0; ii < row.length; ii++ )
					row[ii] = null;
	
				//Initialise key row to null values.
				keyRow[0] = null;
				keyRow[1] = null;
	
				//Get the customer for the current row.
				row[0] = myRS.getString( 1 );
				row[10] = new StringBuffer().append( this.getProductCode()).append(' ').append(this.getDesc()).toString();
	
				//Get all the valies for the current row.
				row[9] = thisYearPeriod;
	
				/* For every customer get their name based on their CustomerPK and depot.   
				 * Once we have their name then output their customer code and their name, instead of CustomerPK and depot,
				 * as this is what the user expects.
				 */
				String qName = new StringBuffer( "select nam from cust " ).append(" where cod = '" ).append(  DCSUtils.fixSingleApostropheForDB( new StringBuffer( row[0].toString() ) ) ).append( "' " ).append(" and depot = '" ).append( myRS.getInt( "location" ) ).append( "' " ).toString();
				ResultSet custRS = DCSUtils.getRecords(qName);
				// This text is shown when no cust row matches the code and depot.
				String name = "***** No Description *****";
				if( custRS.next() == true )
					name = custRS.getString( "nam" );
	
				//Format number to our needs.
				if( myRS.getInt("location") < 10  ) //This is the customer depot
					row[0] = new StringBuffer( "0" ).append( myRS.getInt("location") ).append( '/' ).append( row[0] ).append( ' ' ).append( name ).toString();
				else
					row[0] = new StringBuffer().append( myRS.getInt("location") ).append( '/' ).append( row[0] ).append( ' ' ).append( name ).toString();
	
				if( myRS.getObject(2) == null ) //This months quantity.
					row[1] = new Integer( 0 );
				else
					{
					row[1] = new Integer( myRS.getInt(2) );
					}
					
				if( myRS.getObject(3) == null) //This months sales.
					row[2] = new Double( 0.0 );
				else
					row[2] = new Double(  myRS.getString(3) );
				 
				if( myRS.getObject(4) == null ) //This years total quantity.
					row[3] = new Integer( 0 );
				else
					row[3] = new Integer( myRS.getInt(4) );
	
				if( myRS.getObject(5) == null ) //This years total sales.
					row[4] =  new Double( 0.0 );
				else
					row[4] = new Double( myRS.getString(5) );
	
				if( myRS.getObject(6) == null ) //Last years this month quantity.
					row[5] = new Integer( 0 );
				else
					row[5] = new Integer( myRS.getInt(6) );
	
				if(  myRS.getObject(7) == null ) //Last years this month sales.
					row[6] = new Double( 0.0 );
				else
					row[6] = new Double( myRS.getString(7) );
	
				if( myRS.getObject(8) == null ) //Last years YTD Quantity.
					row[7] = new Integer( 0 );
				else
					row[7] = new Integer( myRS.getInt(8) );
	
				if( myRS.getObject(9) == null ) //Last years YTD Sales.
					row[8] = new Double( 0.0 );
				else
					row[8] = new Double( myRS.getString(9) );
	
				// The first key is the depot of this product row; the location from the result set
				// is used only in the displayed customer text.
				keyRow[0] = this.getColumn( "depot" );
				keyRow[1] = myRS.getString(1);
	
				//If all the elements in the row have zero, then exclude it from the report.
				boolean cont = false;
	
				for( int x = 1; x < 9; x++ )
				{
					// A row is kept only when at least one of the eight figures (this month, this
					// year to date, and the same two for last year) is non-zero; the customer text
					// and period columns are not tested.
					if( ( new Double( row[x].toString().trim() ).equals(new Double( 0.0) )== false ) )
						cont = true;
				}
	
				if( cont == true )
					myModel.addDataRow( row, keyRow ); //Store the data and the table key in the table model.
			}
		}
		catch( SQLException e )
		{
			System.out.println( e.getMessage() );
		}
	
		return(myModel);
	}

	public static void createProductAndProductType( ProductDB pdb, ProductTypeDB ptdb, Barcode b ) throws DCException
	{
		boolean inheritedTransaction = true;
		if( ConnectDB.isInTransaction() == false )
		{
			try
			{
				ConnectDB.startTransaction();
				inheritedTransaction = false;
			}
			catch( DCException dc )
			{
				throw dc;
			}
		}

		try
		{
			pdb.insert();
			// The product is inserted first so that its code and serial key exist before the
			// search words and the product type that refer to them.
			pdb.createSearchWords();
			pdb.associateProductType( ptdb, b );
		}
		catch( DCException dc )
		{
			//Rollback and throw
			try
			{
				ConnectDB.rollback();
				throw dc;
			}
			catch( DCException de )
			{
				throw de;
			}
		}
			
		//Commit changes.
		if( inheritedTransaction == false )
			try
			{
				ConnectDB.commit();
			}
			catch( DCException dc )
			{
				//Rollback transaction
				try
				{
					ConnectDB.rollback();
					throw dc;
				}
				catch( DCException de )
				{
					throw de;
				}
			}
	}

	public void associateProductType(ProductTypeDB ptdb, Barcode b) throws DCException
	{
		boolean inheritedTransaction = true;
		if( ConnectDB.isInTransaction() == false )
		{
			try
			{
				ConnectDB.startTransaction();
				inheritedTransaction = false;
			}
			catch( DCException dc )
			{
				throw dc;
			}
		}

		//Assign a product type pk to the product pk
		try
		{
			// The product type is linked by this product's nsuk, so this product must already be
			// inserted.
			ptdb.setString( "product", this.getString( "nsuk" ) ) ;
			ptdb.insert();
		
			ptdb.createDependencies( this.getString( "supplier" ) ) ;

			// A barcode is optional; when given, it is tied to the key of the product type just
			// inserted.
			if( b != null )
			{
				b.setProductType( ptdb.getInt( "nsuk" ) );
				b.insert();
			}
		}
		catch( DCException dc )
		{
			//Rollback and throw
			try
			{
				ConnectDB.rollback();
				throw dc;
			}
			catch( DCException de )
			{
				throw de;
			}
		}
		
		//Commit changes.
		if( inheritedTransaction == false )
			try
			{
				ConnectDB.commit();
			}
			catch( DCException dc )
			{
				//Rollback transaction
				try
				{
					ConnectDB.rollback();
					throw dc;
				}
		    	catch( DCException de )
				{
					throw de;
				}
			}
	}

	public static boolean exists( String productCode )
	{
	    String sqlStatement = null;
	    boolean inheritedTransaction = true;
	    boolean found;
	    try
		{
			sqlStatement = new StringBuffer("SELECT COUNT(*) FROM product WHERE cod = '")
									.append(DCSUtils.fixSingleApostropheForDB(new StringBuffer(productCode.trim()))).append('\'').toString();

			Statement s = ConnectDB.getConnection().createStatement();
			s.executeQuery( sqlStatement ) ;
			ResultSet r = s.getResultSet();
			// COUNT(*) always returns one row; an SQL error is reported as not found.
			r.next();
			if( r.getInt(1) > 0 )
				found = true;
			else found = false;
			DCSUtils.killResultSet( r );
			r = null;
			s.close();
			s = null;
	    }
	    catch( SQLException sqlEx )
		{
			found = false;
	    }
	    return found;
	}

	/**
	 * Replaces all prod_search rows for this product code with one row per upper-cased word of the
	 * description.
	 */
	private final void createSearchWords() throws DCException
	{
		try
		{
			//Delete the old rows in prod_search for this product
			StringBuffer deleteLine = new StringBuffer("DELETE FROM prod_search WHERE product = '").
									append(DCSUtils.fixSingleApostropheForDB(new StringBuffer(String.valueOf(this.getString("cod"))))).append('\'');
			Statement stmt = ConnectDB.getConnection().createStatement();
			stmt.executeUpdate(deleteLine.toString());
			stmt.close();
			stmt = null;
	
			//Create the new rows
			Statement myRow = null;
			StringTokenizer st = new StringTokenizer( getDesc() ) ;
			String word = null;
			while( st.hasMoreTokens() )
			{
				word = st.nextToken().toUpperCase();
				StringBuffer sqlBuff = new StringBuffer("INSERT INTO prod_search VALUES ( '");
				sqlBuff.append(DCSUtils.fixSingleApostropheForDB(new StringBuffer(word)));
				sqlBuff.append("', '");
				sqlBuff.append(DCSUtils.fixSingleApostropheForDB(new StringBuffer(this.getString("cod").trim()))); // cod of product
				sqlBuff.append("')");
				String sql = sqlBuff.toString();
				myRow = ConnectDB.getConnection().createStatement();
				myRow.executeUpdate(sql);
			}
		}
		catch( SQLException se )
		{
				DCException dce = new DCException( DCSError.INSERT_ERROR.errorNumber(), DCSError.INSERT_ERROR.errorText() );
				dce.setMethodName("createSearchWords");
				dce.setOriginalDescription( se.getMessage() );
				throw dce;
		}
	}

	public ProductTypeDB getFirstProductType()
	{
			// Try the product type whose PLU matches the product code, otherwise the first one
			// of this product that can be loaded.
			HashMap myMap = new HashMap();
			myMap.put( "product", getString( "nsuk" ).trim() );
			myMap.put( "plu", getString( "cod" ).trim() );

			ProductTypeDB mobj_ProductTypeDB = null;

			try
			{
				// First looks for the product type whose PLU equals the product code.
				mobj_ProductTypeDB = new ProductTypeDB( myMap );
			}
			catch( DCException dc )
			{
				String ptsql = new String( "SELECT * FROM product_type WHERE product = " + getString("nsuk").trim() ) ;
				ResultSet rs = DCSUtils.getRecords( ptsql ) ;
				try
				{
					// Otherwise it returns the first product type of this product that loads, and
					// an empty ProductTypeDB when none does.
					while( rs.next() )
					{
						HashMap map = new HashMap() ;
						map.put("nsuk", rs.getString("nsuk") ) ;
						try
						{
							return new ProductTypeDB( map ) ;
						}
						catch (DCException de)
						{
							continue;
						}
					}
				}
				catch (SQLException e)
				{
				}

				return new ProductTypeDB();
			}

			return mobj_ProductTypeDB;
	}

	/**
	 * Allows accessing the database with specific keys to
	 * edit already existing records.
	 * @param map - A HashMap containing the key name and an Object representing the keyvalue. 
	 **/
	public ProductDB( HashMap map ) throws DCException
	{
		super( map );
		initFields() ;
		// The loaded description is kept so that update can tell whether the search words need
		// rebuilding.
		descOriginal = getDesc() ;
	}
	
	/**
	 * Initialises the private fields.
	 */
	private final void initFields() {
		descOriginal = "";
	}

	public ProductDB()
	{
		super() ;
		initFields() ;
	}
	
	
}
