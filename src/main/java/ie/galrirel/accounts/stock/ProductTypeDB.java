package ie.galrirel.accounts.stock;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.SystemInfo;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

public class ProductTypeDB extends DBTable {

    private ProductDB thisProduct;
    private int nsuk;
    private String descOriginal;
    private BigDecimal sellOriginal;
    private BigDecimal costOriginal;
    private String msSupplier;

    /**
     * Default Constructor
     */
    public ProductTypeDB() {
        initialise();
    }

    /**
     * Constructor that creates a new product Type from a ProductDB
     * @param product Product the new ProductType is to be based on
     */
    public ProductTypeDB(ProductDB product) {
        initialise();
        setString("plu", product.getString("cod"));
        setInteger("product", product.getInt("nsuk"));
        setString("descr", product.getString("description"));
        this.descOriginal = product.getString("description").trim();
        //set the original, current & unit price = to the product price!
        setColumn("curr_sell_price", product.getColumn("sell"));
        this.sellOriginal = getSellPrice();
        setColumn("curr_cost_price", product.getColumn("cost"));
        this.costOriginal = getCostPrice();
        setColumn("unit_cost", product.getColumn("cost"));
        setColumn("last_cost", product.getColumn("cost"));
        setString("redundant", "N");
    }

    /**
     * Constructor that creates a connection to the data store using the primary key to produce unique data object.
     * @param hParams Primary Key used to specify the Query
     */
    public ProductTypeDB(HashMap hParams) throws DCException {
        super(hParams);
        initialise();
        this.sellOriginal = getSellPrice();
        this.costOriginal = getCostPrice();
        this.descOriginal = getDesc();
    }

    /**
     * Sets the Table Name
     */
    protected void setTableName() {
        tableName = "product_type";
    }

    /**Inserts a new ProductType in to the DB
     */
    public void insert() throws DCException {
        try {
            super.insert();
            setInteger("nsuk", this.getSerial());
        } catch (DCException e) {
            throw e;
        }
    }

    /**
     * Writes data back to the datastore
     * modifies product_type, pt_search, cost_price and sell_price
     * @throws DCException
     */
    public void update() throws DCException {
    	DBConnection.startTransaction();
        try {
            Statement searchStatement;
            Statement statement;
            CostPrice costPrice;
            SellPrice sellPrice;
            PTSupplierDB ptSupplier;
            HashMap hm;
            HashMap hp;
            HashMap hpType;
            StringBuffer value;

            //delete & rebuild the redundant search table if the description has changed
            if (descOriginal == null || !(descOriginal.toString().equals(this.getDesc()))) {
                PreparedStatement deleteSearch = ConnectDB.getConnection().prepareStatement("DELETE FROM pt_search WHERE plu = ?");
                deleteSearch.setString(1, this.getPLU());
                deleteSearch.executeUpdate();
                deleteSearch.close();
                searchStatement = null;

                // add the new entries
                StringTokenizer st = new StringTokenizer(this.getDesc());
                PreparedStatement insertSearch = ConnectDB.getConnection().prepareStatement("INSERT INTO pt_search VALUES ( ?, ? )");
                while (st.hasMoreTokens()) {
                	value = new StringBuffer(st.nextToken().toUpperCase());
                    insertSearch.setString(1, value.toString().trim());
                    insertSearch.setString(2, this.getPLU().trim());
                    insertSearch.executeUpdate();
                }
                insertSearch.close();
                statement = null;
            }
            
            if (this.getSupplier().trim().length() > 0) {
                //only perform these price date changes if the prices
                //have actually been changed
                if (costOriginal != this.getCostPrice()) {
                    hm = new HashMap();
                    hm.put("product_type", new Integer(this.getNsuk()));
                    hm.put("supplier", this.getSupplier());

                    ptSupplier = new PTSupplierDB(hm);

                    hp = new HashMap();
                    hp.put("pt_supplier", new Integer(ptSupplier.getNsuk()));
                    hp.put("effective_date", DCSUtils.getDate());

                    try {
                        costPrice = new CostPrice(hp);
                        costPrice.setCostPrice(this.getCostPrice());
                        costPrice.setEffectiveDate(DCSUtils.getDate());
                        costPrice.update();
                    } catch (DCException e) {
                        costPrice = new CostPrice();
                        costPrice.setNsuk(0);
                        costPrice.setPTSupplier(ptSupplier.getNsuk());
                        costPrice.setCostPrice(this.getCostPrice());
                        costPrice.setEffectiveDate(DCSUtils.getDate());
                        costPrice.insert();
                    }
                }
                if (sellOriginal != this.getSellPrice()) {
                    hpType = new HashMap();
                    hpType.put("product_type", new Integer(this.getNsuk()));


                        try {
                            sellPrice = new SellPrice(hpType);
                            sellPrice.setSellPrice(this.getSellPrice());
                            sellPrice.setEffectiveDate(DCSUtils.getDate());
                            sellPrice.update();
                        } catch (DCException e) {
                            sellPrice = new SellPrice();
                            sellPrice.setNsuk(0);
                            sellPrice.setProductType(this.getNsuk());
                            sellPrice.setSellPrice(this.getSellPrice());
                            sellPrice.setEffectiveDate(DCSUtils.getDate());
                            sellPrice.insert();
                        }
                	}
                statement = null;
                searchStatement = null;
                ptSupplier = null;
                costPrice = null;
                sellPrice = null;
            }
            super.update();
        } catch (Throwable e) {
            DBConnection.rollback();
            throw new RuntimeException("Error updating ProductType", e);
        }
        DBConnection.commit();
    } // end of update

    public int delete() {
        Statement statement;
        ResultSet rsNsuk;
        String sPLU = "";

        boolean externalTransaction = true;
        if (!ConnectDB.isInTransaction()) {
            try {
                ConnectDB.startTransaction();
                externalTransaction = false;
            } catch (DCException e) {
                //Error starting transaction
                return 0;
            }
        }

            String sSQL, sPT;
            int iPT, iProd;

        try {

            iProd = 0;
            iPT = (this.getNsuk());
            sPLU = this.getPLU();


            sPT = new Integer(iPT).toString();

            sSQL = new StringBuffer("SELECT nsuk FROM pt_supplier WHERE product_type = ").append(sPT).toString();
            statement = myConnection.createStatement();
            statement.executeQuery(sSQL);
            rsNsuk = statement.getResultSet();

            String sPTSupp;
            int iPTSupp;
            // deletes run on their own statement so the open result set stays valid
            Statement deleteStatement = myConnection.createStatement();
            while (rsNsuk.next()) {
                iPTSupp = rsNsuk.getInt(1);
                sPTSupp = new Integer(iPTSupp).toString();
                sSQL = new StringBuffer("DELETE FROM cost_price WHERE pt_supplier = ").append(sPTSupp).toString();
                deleteStatement.executeUpdate(sSQL);
                sSQL = new StringBuffer("DELETE FROM pt_supplier WHERE nsuk = ").append(sPTSupp).toString();
                deleteStatement.executeUpdate(sSQL);
            }
            deleteStatement.close();
            //Now remove the sell_price records
            sSQL = new StringBuffer("DELETE FROM sell_price WHERE product_type = ").append(sPT).toString();
            statement.executeUpdate(sSQL);

            sSQL = new StringBuffer("DELETE FROM stock WHERE product_type = ").append(sPT).toString();
            statement.executeUpdate(sSQL);

            PreparedStatement searchDelete = myConnection.prepareStatement("DELETE FROM pt_search WHERE plu = ?");
            searchDelete.setString(1, sPLU.trim());
            searchDelete.executeUpdate();
            searchDelete.close();

            super.delete();

            statement.close();
            statement = null;
            rsNsuk.close();
            rsNsuk = null;
        } catch (SQLException | DCException se) {
            if (!externalTransaction) {
                try {
                    ConnectDB.rollback();
                } catch (DCException e2) {
                    return 0;
                }
            }
            return 0;
        }

        if (!externalTransaction) {
            try {
                ConnectDB.commit();
            } catch (DCException e1) {
                try {
                    ConnectDB.rollback();
                    return 0;
                } catch (DCException e2) {
                    return 0;
                }
            }
        }

        return 1; //Successfully deleted.
    }

    /**
     * Number of barcodes associated with Product Type
     * @return int Number of Barcodes
     */
    public int BarcodeCount() {
        Statement statement;
        ResultSet rsBarcode;
        int iBarcode = 0;
        try {
            statement = myConnection.createStatement();

            statement.executeQuery(new StringBuffer("select count(*) from barcode where barcode.product_type = ").append(getColumn("nsuk").toString()).toString());

            rsBarcode = statement.getResultSet();

            while (rsBarcode.next()) {
                iBarcode = rsBarcode.getInt(1);
            }
            statement = null;
            rsBarcode = null;

        } catch (SQLException e) {
            System.out.println(e.getMessage());
        }
        return iBarcode;
    }

    /**
     * List of Barcodes associated with ProductType
     * @return List List of Barcodes
     */
    public List BarcodeList() {
        List barcodeList = new java.util.Vector();

        Statement statement;
        ResultSet rsBarcode;

        try {
            statement = myConnection.createStatement();

            statement.executeQuery(new StringBuffer("select ean from barcode where barcode.product_type = ").append(getColumn("nsuk").toString()).append(" order by ean").toString());

            rsBarcode = statement.getResultSet();

            while (rsBarcode.next()) {
                String ean = rsBarcode.getString(1);
                barcodeList.add(ean);
                System.out.println(barcodeList.size());
            }

            statement = null;
            rsBarcode = null;

        } catch (SQLException e) {
            System.out.println(e.getMessage());
        }
        return barcodeList;
    }

    /**
     * Gets Unit Cost
     * @return BigDecimal Unit Cost
     */
    public BigDecimal getCost() {
        return getBigDecimal("curr_cost_price");
    }

    /**
     * Gets Cost Price by Date
     * @param dtDate to get cost price from
     * @return BigDecimal Cost Price
     */
    public BigDecimal getCost(Date dtDate) {
            java.sql.Date dt = new java.sql.Date(dtDate.getTime());
            BigDecimal bigDecCost = new BigDecimal("0.00");

            try {
                PreparedStatement ps = myConnection.prepareStatement("{call get_cost_by_ptdate(?,?)}");
                ps.setObject(1, new Integer(this.getNsuk()));
                ps.setObject(2, dt);
                ResultSet cost = ps.executeQuery();
                cost.next();
                bigDecCost = cost.getBigDecimal(1);
                cost.close();
                ps.close();
            } catch (SQLException e) {
            	System.out.println(e.getMessage());    	        
            }
            
        return bigDecCost;
    }

    /**
     * Gets price history
     * @return List list of PriceHistory
     */
    public List getPriceHistory() {
        List priceList = new java.util.Vector();
            PriceHistory phData = null;
            try {
                PreparedStatement ps = myConnection.prepareStatement("{call get_price_history(?)}");
                ps.setObject(1, this.getColumn("nsuk"));
                ResultSet pHistory = ps.executeQuery();
                while (pHistory.next()) {
                    phData = new PriceHistory();
                    phData.setEffectiveDate(pHistory.getDate(1));
                    phData.setChangeType(pHistory.getString(2));
                    phData.setCostPrice(pHistory.getBigDecimal(3));
                    phData.setSellPrice(pHistory.getBigDecimal(4));
                    phData.setSellPriceIncludingVat(pHistory.getBigDecimal(5));
                    phData.setMargin(pHistory.getBigDecimal(6));
                    phData.setMarkUp(pHistory.getBigDecimal(7));
                    phData.setSupplierName(pHistory.getString(8));
                    priceList.add(phData);
                }
                pHistory.close();
                ps.close();
            } catch (SQLException e) {
            	System.out.println(e.getMessage());    	        
            }
            
        return priceList;
    }

    /**
     * Gets the Product Code from Product
     * @return String Product Code
     */
    public String getProductCode() {
        return (String) getColumn("plu");
    }

    /**
     * Returns is a product code exists
     * @param sCode Product Code
     * @return boolean true if exists
     */
    static public boolean isMappedPLU(String sCode) {
        PreparedStatement statement;
        ResultSet rsProductType;
        boolean result = false;

        if (!sCode.equals("")) {

            try {
                statement = ConnectDB.getConnection().prepareStatement("SELECT plu FROM product_type WHERE plu = ?");
                statement.setString(1, sCode);

                rsProductType = statement.executeQuery();

                while (rsProductType.next()) {
                    result = true;
                }

                rsProductType.close();
                statement.close();
                statement = null;
                rsProductType = null;

            } catch (SQLException e) {
                System.out.println(e.getMessage());
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * If Supplier Product Code mapped to Product return Product Code
     * @param sSupplier Supplier Code
     * @param sSupplierRef Supplier Product Code
     * @return String Product Code
     */
    public String mappedSupplierRef(String sSupplier, String sSupplierRef) {
        //if this method returns an empty string then it's not a mapped supplier product
        PreparedStatement statement;
        ResultSet rsSuppRef;
        String result = "";

        try {
            statement = myConnection.prepareStatement(new StringBuffer("SELECT pt_supplier.supplier ,")
                    .append("product_type.plu ,")
                    .append("pt_supplier.supplier_ref, ")
                    .append("descr, ")
                    .append("curr_cost_price, ")
                    .append("curr_sell_price, ")
                    .append("curr_vat_price, ")
                    .append("barcode, ")
                    .append("description ")
                    .append("FROM pt_supplier, ")
                    .append("product_type, ")
                    .append("product ")
                    .append("WHERE pt_supplier.supplier = ? ")
                    .append("AND pt_supplier.supplier_ref = ? ")
                    .append("AND pt_supplier.product_type = product_type.nsuk ")
                    .append("AND product_type.product = product.nsuk")
                    .toString());
            statement.setString(1, sSupplier);
            statement.setString(2, sSupplierRef);

            rsSuppRef = statement.executeQuery();

            if (rsSuppRef.next()) {
                result = rsSuppRef.getString("plu").trim();
            }

            statement = null;
            rsSuppRef = null;

        } catch (SQLException e) {
            System.out.println(e.getMessage());
            result = "";
        }
        return result;
    }

    /**
     * Returns the supplier and product details for the given PLU.
     * The supplier parameter is not used.
     */
    public ResultSet getItemDetail(String sSupplier, String sPLU) {
        PreparedStatement statement;
        ResultSet rsItem = null;
        try {
            String query = new StringBuffer("SELECT pt_supplier.supplier, ")
                    .append("pt_supplier.supplier_ref, ")
                    .append("descr, ")
                    .append("curr_cost_price, ")
                    .append("curr_sell_price, ")
                    .append("curr_vat_price, ")
                    .append("barcode, ")
                    .append("description, ")
                    .append("product.cod ")
                    .append("FROM pt_supplier, ")
                    .append("product_type, ")
                    .append("product ")
                    .append("WHERE product_type.plu = ? ")
                    .append("AND pt_supplier.product_type = product_type.nsuk ")
                    .append("AND product_type.product = product.nsuk")
                    .toString();

            System.out.println(new StringBuffer("SQL = ").append(query).toString());
            statement = myConnection.prepareStatement(query);
            statement.setString(1, sPLU);
            rsItem = statement.executeQuery();
            statement = null;
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        }
        return rsItem;
    }

    /**
     * Returns the Product NSUK from a Supplier Product Code
     * @param sSupplier Supplier Code
     * @param sSupplierRef Supplier Product Code
     * @return int NSUK
     */
    public int getProductNsuk(String sSupplier, String sSupplierRef) {
        PreparedStatement statement;
        ResultSet rsProduct;
        int iProduct = 0;

        try {
            statement = myConnection.prepareStatement(new StringBuffer("SELECT product.nsuk AS product ")
                    .append("FROM pt_supplier, ")
                    .append("product_type, ")
                    .append("product ")
                    .append("WHERE pt_supplier.supplier = ? ")
                    .append("AND pt_supplier.supplier_ref = ? ")
                    .append("AND pt_supplier.product_type = product_type.nsuk ")
                    .append("AND product_type.product = product.nsuk")
                    .toString());
            statement.setString(1, sSupplier);
            statement.setString(2, sSupplierRef);
            rsProduct = statement.executeQuery();
            if (rsProduct.next()) {
                iProduct = rsProduct.getInt("product");
            }
            statement = null;
            rsProduct = null;
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        }
        return iProduct;
    }

    /**
     * Returns the Product Type NSUK path from a Supplier Product Code
     * @param sSupplier Supplier Code
     * @param sSupplierRef Supplier Product Code
     * @return int NSUK
     */
    public int getProductTypeNsuk(String sSupplier, String sSupplierRef) {
        PreparedStatement statement;

        ResultSet rsProductType;
        int iProductType = 0;

        try {
            statement = myConnection.prepareStatement(new StringBuffer("SELECT product_type.nsuk AS product_type ")
                    .append("FROM pt_supplier, ")
                    .append("product_type, ")
                    .append("product ")
                    .append("WHERE pt_supplier.supplier = ? ")
                    .append("AND pt_supplier.supplier_ref = ? ")
                    .append("AND pt_supplier.product_type = product_type.nsuk ")
                    .append("AND product_type.product = product.nsuk")
                    .toString());
            statement.setString(1, sSupplier);
            statement.setString(2, sSupplierRef);

            rsProductType = statement.executeQuery();

            if (rsProductType.next()) {
                iProductType = rsProductType.getInt("product_type");
            }

            statement = null;
            rsProductType = null;

        } catch (SQLException e) {
            System.out.println(e.getMessage());
        }
        return iProductType;
    }

    /**
     * Returns the current selling price
     * @return BigDecimal Sell Price
     */
    public BigDecimal getSell() {
        return getBigDecimal("curr_sell_price");
    }

    /**
     * Returns selling price for given date
     * @param date Date
     * @return BigDecimal Sell Price
     */
    public BigDecimal getSell(Date date) {
            java.sql.Date dt = new java.sql.Date(date.getTime());
            BigDecimal bigDecCost = new BigDecimal("0.00");

            try {
                PreparedStatement ps = myConnection.prepareStatement("{call get_sell_by_ptdate(?,?)}");
                ps.setObject(1, this.getColumn("nsuk"));
                ps.setObject(2, dt);
                ResultSet sell = ps.executeQuery();
                sell.next();
                bigDecCost = sell.getBigDecimal(1);
                sell.close();
                ps.close();
            } catch (SQLException e) {
            	System.out.println(e.getMessage());    	        
            }
            
        return bigDecCost;
    }

    /**
     * Returns the linked Supplier Code
     * @return String Supplier Code
     */
    public String getSupplier() {
        Statement statement;
        ResultSet rsSupplierN;
        if (new StringBuffer(msSupplier).length() == 0) {
            try {
                statement = myConnection.createStatement();
                statement.executeQuery(new StringBuffer("select supplier from pt_supplier where product_type = '").append(this.getColumn("nsuk").toString()).append('\'').toString());
                rsSupplierN = statement.getResultSet();
                while (rsSupplierN.next()) {
                    msSupplier = rsSupplierN.getString(1);
                }
                statement.close();
                statement = null;
                rsSupplierN.close();
                rsSupplierN = null;
            } catch (SQLException e) {
                System.out.println(e.getMessage());
            }
        }
        return msSupplier.trim();
    }

    /**
     * Returns Supplier Net Cost
     * @return BigDecimal Supplier Net Cost
     */
    public BigDecimal getSupplierCost() {
            Statement statement;
            ResultSet rsSupplierCost;
            int iSupplierN = 0;

            try {
                statement = myConnection.createStatement();

                statement.executeQuery(new StringBuffer("select nsuk from pt_supplier where pt_supplier.product_type = ")
                        .append(this.getColumn("nsuk").toString())
                        .append(" and pt_supplier.supplier = '")
                        .append(this.getSupplier().toString())
                        .append('\'')
                        .toString());

                rsSupplierCost = statement.getResultSet();

                while (rsSupplierCost.next()) {
                    iSupplierN = rsSupplierCost.getInt(1);
                    System.out.println(iSupplierN);
                }

                statement = null;
                rsSupplierCost = null;

            } catch (SQLException e) {
                System.out.println(e.getMessage());
            }

            BigDecimal bigDecCost = new BigDecimal("0.00");
            try {
                PreparedStatement ps = myConnection.prepareStatement("{call get_cost_by_ptsupp(?)}");
                ps.setInt(1, iSupplierN);
                ResultSet cost = ps.executeQuery();
                cost.next();
                bigDecCost = cost.getBigDecimal(1);
                cost.close();
                ps.close();
            } catch (SQLException e) {
            	System.out.println(e.getMessage());    	        
            }
            
        return bigDecCost;
    }

    /**
     * Number of Suppliers attached to Product Type
     * @return int Supplier Count
     */
    public int SupplierCount() {
        Statement statement;
        ResultSet rsSupplierCount;
        int iSupplierCount = 0;
        try {
            statement = myConnection.createStatement();
            statement.executeQuery(new StringBuffer("select count(*) from pt_supplier where pt_supplier.product_type = ")
                    .append(this.getColumn("nsuk").toString())
                    .toString());
            rsSupplierCount = statement.getResultSet();

            while (rsSupplierCount.next()) {
                iSupplierCount = rsSupplierCount.getInt(1);
            }
            statement = null;
            rsSupplierCount = null;
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        }
        return iSupplierCount;
    }

    /**
     * Returns list of Suppliers Names attached to Product Type
     * @param includeCode Boolean
     * @return List of Supplier Names
     * @throws DCException Error performing database query
     */
    public List SupplierNameList(boolean includeCode) throws DCException {
        List SupplierList = new java.util.Vector();

        Statement statement;
        ResultSet rsSupplier;

        try {
            statement = myConnection.createStatement();

            statement.executeQuery(new StringBuffer("SELECT supplier.cod, supplier.nam " )
            							.append("FROM pt_supplier, " )
            			     			.append("supplier ")
            			     			.append("WHERE supplier.cod = pt_supplier.supplier and ")
            			     			.append("pt_supplier.product_type = ")
            							.append(getColumn("nsuk").toString())
            							.toString());

            rsSupplier = statement.getResultSet();

            while (rsSupplier.next()) {
            	if ( includeCode ) 
            		SupplierList.add( new StringBuffer().append(rsSupplier.getString(1)).append(" : ").append(rsSupplier.getString(2)).toString() );
            	else 
            		SupplierList.add(rsSupplier.getString(2));
           }
        } catch (SQLException e) {
            dce = new DCException(DCSError.NO_ROWS_RETURNED_ERROR.errorNumber(),
                    DCSError.NO_ROWS_RETURNED_ERROR.errorText());
            dce.setMethodName("SupplierList");
            fillException(e);
            throw dce;
        }
        statement = null;
        rsSupplier = null;

        return SupplierList;
    }

    /**
     * Returns List of Supplier Product Codes
     * @return List List of Supplier Product Codes
     * @throws DCException
     */
    public List SupplierList() throws DCException {
        List SupplierList = new java.util.Vector();

        Statement statement;
        ResultSet rsSupplier;

        try {
            statement = myConnection.createStatement();

            statement.executeQuery(new StringBuffer("select supplier from pt_supplier where pt_supplier.product_type = ")
                    .append(this.getColumn("nsuk").toString())
                    .append(" and pt_supplier.supplier <> '")
                    .append(this.getSupplier())
                    .append('\'')
                    .toString());

            rsSupplier = statement.getResultSet();

            while (rsSupplier.next()) SupplierList.add(rsSupplier.getString(1));
        } catch (SQLException e) {
            dce = new DCException(DCSError.NO_ROWS_RETURNED_ERROR.errorNumber(),
                    DCSError.NO_ROWS_RETURNED_ERROR.errorText());
            dce.setMethodName("SupplierList");
            fillException(e);
            throw dce;
        }

        statement = null;
        rsSupplier = null;
        return SupplierList;
    }

    /**
     * Searches the description for a particular string
     * @param zF1 String to be searched
     * @return List List containing the results
     * @throws DCException Error Performing DB Query
     */
    static public List Search(String zF1) throws DCException {
        String query = "SELECT pt.* " +
                " FROM product_type pt, pt_search pts" +
                " WHERE pt.plu = pts.plu AND pts.word like ?" +
                " ORDER BY pt.plu";
        try {
            return GetResults(query, zF1 + "%");
        } catch (DCException e) {
            throw e;
        }
    }

    /**
     * Searches the redundant description for a particular string
     * @param sName String to be searched
     * @param bShowRedundant
     * @return List List containing the results
     * @throws DCException Error Performing DB Query
     */
    static public List Search(String sName, boolean bShowRedundant) throws DCException {
        try {
            String query = "SELECT pt.* " +
                    "FROM product_type pt, pt_search pts " +
                    "WHERE pt.plu = pts.plu " +
                    "AND pts.word like ? ";

            if (!bShowRedundant) {
                query = query + " AND pt.redundant <> 'Y'";
            }

            query = query + " ORDER BY pt.plu";

            return GetResults(query, sName + "%");
        } catch (DCException e) {
            throw e;
        }
    }

    /**
     * Searches by description and Product Code
     * @param zF1 String to be searched
     * @param sProductCode String to be searched
     * @return List List containing the results
     * @throws DCException Error Performing DB Query
     */
    static public List Search(String zF1, String sProductCode) throws DCException {
        String query = "SELECT pt.* " +
                " FROM product_type pt, pt_search pts" +
                " WHERE pt.plu = pts.plu" +
                " AND pts.word like ?" +
                " AND pts.plu IN ( SELECT plu FROM pt_search WHERE word LIKE ?)" +
                " ORDER BY pt.plu";

        try {
            return GetResults(query, zF1 + "%", sProductCode + "%");
        } catch (DCException e) {
            throw e;
        }

    }


    /**
     * Searches by description and Product Code
     * @param sF1 String to be searched
     * @param sProductCode String to be searched
     * @param bShowRedundant
     * @return List List containing the results
     * @throws DCException Error Performing DB Query
     */
    static public List Search(String sF1, String sProductCode, boolean bShowRedundant) throws DCException {
        String query = "SELECT pt.* " +
                "FROM product_type pt, pt_search pts " +
                "WHERE pt.plu = pts.plu " +
                "AND pts.word like ? " +
                "AND pts.plu IN ( SELECT plu FROM pt_search WHERE word LIKE ?)";

        if (!bShowRedundant) {
            query = query + " AND pt.redundant <> 'Y'";
        }

        query = query + " ORDER BY pt.plu";

        try {
            return GetResults(query, sF1 + "%", sProductCode + "%");
        } catch (DCException e) {
            throw e;
        }

    }

    /**
     *  Returns and List containing a list of the results
     * @param query String query
     * @param params values bound to the query placeholders in order
     * @return List
     * @throws DCException SQL Statement Error
     */
    private static final List GetResults(String query, String... params) throws DCException {
        ProductTypeDB ptRecord;
        List resultList = new java.util.Vector();
        HashMap duplicates = new HashMap();
        try {

            java.sql.PreparedStatement statement = ConnectDB.getConnection().prepareStatement(query);
            for (int p = 0; p < params.length; p++) {
                statement.setString(p + 1, params[p]);
            }
            ResultSet rs = statement.executeQuery();

            String plu;
            int index = 0;
            while (rs.next()) {
                ptRecord = new ProductTypeDB();

                ptRecord.setColumn("nsuk", new Integer(rs.getString(1)));
                ptRecord.setColumn("plu", rs.getString(2));
                ptRecord.setColumn("product", new Integer(rs.getString(3)));
                ptRecord.setColumn("descr", rs.getString(4));
                ptRecord.setColumn("last_sell_date", rs.getString(5));
                ptRecord.setColumn("unit_cost", rs.getString(6));
                ptRecord.setColumn("last_cost", rs.getString(7));
                ptRecord.setColumn("stock_value", rs.getString(8));
                ptRecord.setColumn("stock_unit", rs.getString(9));
                ptRecord.setColumn("stock_lock", rs.getString(10));
                ptRecord.setColumn("reorder_level", rs.getString(11));
                ptRecord.setColumn("open_level", rs.getString(12));
                ptRecord.setColumn("open_contract", rs.getString(13));
                ptRecord.setColumn("stock_level", rs.getString(14));
                ptRecord.setColumn("stock_contract", rs.getString(15));
                ptRecord.setColumn("stock_batches", rs.getString(16));
                ptRecord.setColumn("stock_freeze", rs.getString(17));
                ptRecord.setColumn("curr_cost_price", rs.getString(18));
                ptRecord.setColumn("curr_sell_price", rs.getString(19));
                ptRecord.setColumn("curr_vat_price", rs.getString(20));
                ptRecord.setColumn("redundant", rs.getString(21));

                plu = (String) ptRecord.getColumn("plu");
                if (!duplicates.containsKey(plu)) {
                    resultList.add(index, ptRecord);
                    duplicates.put(plu, plu);
                    index++;
                }
            }
            rs.close();
            statement = null;
            rs = null;
        } catch (SQLException se) {
            throw new JDataRuntimeException("SQL Exception",se);
        }

        return resultList;
    } //end Results

    /**
     * Returns the closing quantity for this StockFreezeDB for the given period
     * @param zPeriod Accounting Period
     * @return double Closing Quantity
     * @throws DCException
     */
    public double getClosingQuantity(String zPeriod) throws DCException {
        String SQL = new StringBuffer("SELECT SUM(qty_instock) FROM stock_freeze WHERE product_type = ")
                .append(getColumn("nsuk"))
                .append(" AND period = ?")
                .toString();

        try {

            java.sql.PreparedStatement statement = ConnectDB.getConnection().prepareStatement(SQL);
            statement.setString(1, zPeriod);

            ResultSet rs = statement.executeQuery();
            Double qty = new Double(0);
            if (rs.next() && rs.getString(1) != null)
                qty = new Double(rs.getString(1));

            rs.close();
            statement = null;
            rs = null;

            return qty;
        } catch (SQLException se) {
            DCException dce = new DCException(DCSStockError.GET_PERIOD_OPENING_QUANTITY_ERROR.errorNumber(),
                                  DCSStockError.GET_PERIOD_OPENING_QUANTITY_ERROR.errorText());

            dce.setMethodName("getClosingQuantity");
            dce.setClassName("ProductTypeDB");
            throw dce;
        }
    }

    /**
     * Returns the Opening Quantity based on previous Period
     * @return double Opening Quantity
     * @throws DCException
     */
    public double getOpeningQuantity() throws DCException {
        Double opQty;
        String prevPeriod = StockControlDB.previousPeriod();
        try {
            opQty = new Double(getClosingQuantity(prevPeriod));
            return opQty.doubleValue();
        } catch (DCException e) {
            throw e;
        }
    }

    /**
     * Returns the closing value for the given period
     * @param zPeriod Period
     * @return double Closing Value
     * @throws DCException
     */
    public double getClosingValue(String zPeriod) throws DCException {
        String SQL = new StringBuffer("SELECT SUM(value) FROM stock_freeze WHERE product_type = ")
                .append(getColumn("nsuk"))
                .append(" AND period = ?")
                .toString();

        try {

            java.sql.PreparedStatement statement = ConnectDB.getConnection().prepareStatement(SQL);
            statement.setString(1, zPeriod);

            ResultSet rs = statement.executeQuery();
            Double value = new Double(0);
            if (rs.next() && rs.getString(1) != null)
                value = new Double(rs.getString(1));

            rs.close();
            statement = null;
            rs = null;
            return value;
        } catch (SQLException se) {
            DCException dce = new DCException(DCSStockError.GET_PERIOD_OPENING_VALUE_ERROR.errorNumber(),
                                  DCSStockError.GET_PERIOD_OPENING_VALUE_ERROR.errorText());

            dce.setMethodName("getClosingValue");
            dce.setClassName("ProductTypeDB");
            throw dce;
        }
    }

    /**
     * Returns the Opening Vale based on previous Period
     * @return double Opening Value
     * @throws DCException SQL Error
     */
    public double getOpeningValue() throws DCException {
        Double opValue;
        String prevPeriod = StockControlDB.previousPeriod();
        try {
            opValue = new Double(getClosingValue(prevPeriod));
            return opValue.doubleValue();
        } catch (DCException e) {
            throw e;
        }
    }

    /**
     * Returns list of current stock holdings
     * @return List List containing List of Stock holdings
     * @throws DCException
     */
    public List getStockList() throws DCException {
        StockDB stockRec;
        List resultList = new java.util.Vector();
        HashMap duplicates = new HashMap();

        String query = new StringBuffer("SELECT * from stock WHERE product_type = ")
                .append(getColumn("nsuk"))
                .append(" ORDER BY location")
                .toString();
        try {
            java.sql.Statement statement = ConnectDB.getConnection().createStatement();
            statement.executeQuery(query);
            ResultSet rs = statement.getResultSet();

            String nsuk;
            int index = 0;
            while (rs.next()) {
                stockRec = new StockDB();

                stockRec.setInteger("nsuk", new Integer(rs.getString(1)));
                stockRec.setInteger("product_type", new Integer(rs.getString(2)));
                stockRec.setInteger("location", new Integer(rs.getString(3)));
                stockRec.setDouble("qty_physical", new Double(rs.getString(4)));
                stockRec.setDouble("qty_allocated", new Double(rs.getString(5)));
                stockRec.setDouble("qty_onorder", new Double(rs.getString(6)));
                stockRec.setDouble("qty_onhire", new Double(rs.getString(7)));

                nsuk = (String) stockRec.getColumn("nsuk");
                if (!duplicates.containsKey(nsuk)) {
                    resultList.add(index, stockRec);
                    duplicates.put(nsuk, nsuk);
                    index++;
                }
            }
            rs.close();
            statement = null;
            rs = null;
        } catch (SQLException se) {
            DCException dce = new DCException(DCSStockError.PRODUCT_TYPE_STOCKLIST_ERROR.errorNumber(),
                                  DCSStockError.PRODUCT_TYPE_STOCKLIST_ERROR.errorText());

            dce.setMethodName("getStockList");
            dce.setClassName("ProductTypeDB");
            throw dce;
        }

        return resultList;
    }

    /**
      *  Returns the sum total of either physical, allocated or hire stock
      *  @param type type of stock sum
      *  @return  sum of stock
     */
    public double getTotalStock(String type) throws DCException {

        String query = new StringBuffer("SELECT sum(").append(type).append(") from stock WHERE product_type = ")
                .append(getColumn("nsuk"))
                .toString();

        try {
            java.sql.Statement statement = ConnectDB.getConnection().createStatement();
            statement.executeQuery(query);
            ResultSet rs = statement.getResultSet();
            Double total = null;
            // ****************************************************
            // If there are NO records, return a zero value
            // as the query prints no error but returns nothing.
            // ****************************************************
            if (rs.next() && rs.getString(1) != null)
                total = new Double(rs.getString(1));
            else
                total = new Double(0);
            rs.close();
            statement = null;
            rs = null;
            return total.doubleValue();
        } catch (SQLException se) {
            DCException dce = new DCException(DCSStockError.PRODUCT_TYPE_QTY_SUM_ERROR.errorNumber(),
                                  DCSStockError.PRODUCT_TYPE_QTY_SUM_ERROR.errorText());
            dce.setMethodName("getTotalStock");
            dce.setClassName("ProductTypeDB");
            throw dce;
        }
    }

    public double getStock() throws DCException {

        String query = new StringBuffer("SELECT qty_physical from stock WHERE product_type = ")
                .append(getColumn("nsuk"))
                .append(" AND depot = ").append(SystemInfo.DEPOT_LOGGED_IN)
                .toString();

        try {
            java.sql.Statement statement = ConnectDB.getConnection().createStatement();
            statement.executeQuery(query);
            ResultSet rs = statement.getResultSet();
            Double total = null;
            // ****************************************************
            // If there are NO records, return a zero value
            // as the query prints no error but returns nothing.
            // ****************************************************
            System.out.println(query);
            System.out.println(rs.getFetchSize());

		    try {

                rs.next();
                total = new Double(rs.getString(1));

            } catch (SQLException e) {
                total = new Double(0);

            }

            rs.close();
            statement = null;
            rs = null;
            return total.doubleValue();
        } catch (SQLException se) {
            DCException dce = new DCException(DCSStockError.PRODUCT_TYPE_QTY_SUM_ERROR.errorNumber(),
                                  DCSStockError.PRODUCT_TYPE_QTY_SUM_ERROR.errorText());
            dce.setMethodName("getStock");
            dce.setClassName("ProductTypeDB");
            throw dce;
        }
    }

    public boolean endOfPeriod() {
        return false;
    }

    /**
     * Gets product and maps it to DepartmentGroup
     * @return DepartmentGroup
     */
    public DepartmentGroup getDepartmentGroup() {
        Department dept;
        DepartmentGroup dg;
        ProductDB productRecord;
        dept = null;
        dg = null;

        HashMap hp = new HashMap();
        hp.put("nsuk", this.getString("product"));

        try {
            productRecord = new ProductDB(hp);
        } catch (DCException e) {
            throw new RuntimeException("DCException", e);
        }

        StringBuffer grp = new StringBuffer(productRecord.getString("grp"));
        dept = Department.findbyCod(grp.substring(0, 3));

        HashMap hdept = new HashMap();
        String groupcod = grp.substring(3, 6);

        dg = DepartmentGroup.findbyDeptCod(dept.getNsuk(), groupcod);

        productRecord = null;
        hdept = null;

        return dg;
    }

    public int getNsuk() {
        return getInt("nsuk");
    }

    public void setNsuk(int iNsuk) {
        setInteger("nsuk", iNsuk);
    }

    public String getPLU() {
        return getString("plu");
    }

    public void setPLU(String sPLU) {
        setString("plu", sPLU);
    }

    public int getProduct() {
        return getInt("product");
    }

    public void setProduct(int iProduct) {
        setInteger("product", iProduct);
    }

    public String getDesc() {
        return getString("descr");
    }

    public void setDesc(String sDesc) {
        setString("descr", sDesc);
    }

    /**
     * @return BigDecimal
     */
    public BigDecimal getCostPrice() {
        return (getBigDecimal("curr_cost_price"));
    }

    /**
     * @param value BigDecimal
     */
    public void setCostPrice(BigDecimal value) {
        setBigDecimal("curr_cost_price", value, 4);
    }

    /**
     * Returns the selling price
     * @return BigDecimal Sell Price
     */
    public BigDecimal getSellPrice() {
        return (getBigDecimal("curr_sell_price"));
    }

    /**
     * Sets the Sell Price
     * @param bdValue Sell Price
     */
    public void setSellPrice(BigDecimal bdValue) {
        setBigDecimal("curr_sell_price", bdValue, 4);

    }

    /**
     * Returns calculated Markup Percentage
     * @return BigDecimal Markup Percentage
     */
    public BigDecimal getMarkupPercentage() {
        try {
            BigDecimal markUp;

            markUp = getSellPrice().divide(getCostPrice(), BigDecimal.ROUND_HALF_UP);
            markUp = markUp.multiply(new BigDecimal(100));
            markUp = markUp.subtract(new BigDecimal(100));
            return markUp;
        } catch (ArithmeticException ae) {
            return new BigDecimal(100);
        }
    }

    /**
     * Returns calculated margin
     * @return double Margin
     */
    public double getMargin() {
        return (getSellPrice().subtract( getCostPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    /**
     * Returns calculated Vat Value
     * @return double VAT Value
     */
    public double getVatValue() {
        return (new BigDecimal(getSellPriceIncVat()).subtract(getSellPrice()).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    /**
     * Calculates selling price including vat
     * @return double Sell Price Inc. VAT
     */
    public double getSellPriceIncVat() {
        if (thisProduct == null) {
            HashMap hmProduct = new HashMap();
            int iProduct;
            iProduct = getProduct();
            hmProduct.put("nsuk", new Integer(iProduct));


                try {
                    thisProduct = new ProductDB(hmProduct);
                } catch (DCException e) {
                    System.out.println("Error: Failed to load Product in 'ProductTypeDB.getSellPriceIncVat()'");
                    thisProduct = new ProductDB();
                }
            hmProduct = null;


        }
        BigDecimal bgDecVat = Vat.vatInclusive((short) thisProduct.getVatCode(), new BigDecimal(getSellPrice().doubleValue()));
        return (new BigDecimal(bgDecVat.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    /**
     * Sets the sell Price minus vat
     * @param dSellPrice
     */
    public void setSellPriceIncVat(double dSellPrice) {
        if (thisProduct == null) {
            HashMap hmProduct = new HashMap();
            int iProduct;
            iProduct = getProduct();
            hmProduct.put("nsuk", new Integer(iProduct));


                try {
                    thisProduct = new ProductDB(hmProduct);
                } catch (DCException e) {
                    System.out.println("Error: Failed to load Product in 'ProductTypeDB.setSellPriceIncVat()'");
                    thisProduct = new ProductDB();
                }
            hmProduct = null;

        }
        BigDecimal bgDecVat = Vat.vatExclusive((short) thisProduct.getVatCode(), new BigDecimal(dSellPrice));
        setBigDecimal("curr_sell_price", bgDecVat.setScale(4,BigDecimal.ROUND_HALF_UP), 4);
    }

    public void setLastCost(BigDecimal bdCost) {
        setBigDecimal("last_cost", bdCost, 4);
    }

    public BigDecimal getLastCost() {
        return getBigDecimal("last_cost");
    }

    public void setUnitCost(BigDecimal bdCost) {
        setBigDecimal("unit_cost", bdCost, 4);
    }

    public BigDecimal getUnitCost() {
        return getBigDecimal("unit_cost");
    }

    public void setStockValue(double dValue) {
        setDouble("stock_value", dValue);
    }

    public double getStockValue() {
        if (getColumn("stock_value") == null)
            return java.lang.Double.valueOf("0").doubleValue();
        else
            return getBigDecimal("stock_value").setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public void setRedundant(boolean bRedundant) {
        if (bRedundant) {
            setString("redundant", "Y");
        } else {
            setString("redundant", "N");
        }
    }

    /**
     * Returns if product type is redundant
     * @return boolean Redundant
     */
    public boolean isRedundant() {
        if (getString("redundant").equals(new String("Y"))) {
            return true;
        } else
            return false;
    }

    //is a duplicate method
    public boolean getRedundant() {
        return (isRedundant());
    }

    /**
     * Sets the cost price of the product type linked to the given pt_supplier
     * @param iPTSuppNsuk
     * @param bdCost
     * @throws DCException
     */
    public static void setProductCostPrice(int iPTSuppNsuk, BigDecimal bdCost) throws DCException {
        HashMap hm;
        HashMap hpProductType;
        int iProductTypeNsuk = 0;
        try {
            hm = new HashMap();
            hm.put("nsuk", new Integer(iPTSuppNsuk));
            iProductTypeNsuk = new PTSupplierDB(hm).getProductType();
            hpProductType = new java.util.HashMap();
            hpProductType.put("nsuk", new Integer(iProductTypeNsuk));
            ProductTypeDB ptRecord = new ProductTypeDB(hpProductType);

            ptRecord.setCostPrice(bdCost);
            ptRecord.update();
            hm = null;
            hpProductType = null;
        } catch (DCException e) {
            throw e;
        }
    }

    /**
     * Sets the sell price of the given product type
     * @param iProductTypeNsuk
     * @param bdPrice
     * @throws DCException
     */
    public static void setProductTypeSellPrice(int iProductTypeNsuk, BigDecimal bdPrice) throws DCException {
        HashMap hm;
        HashMap hpProductType;
        try {
            hm = new HashMap();
            hpProductType = new java.util.HashMap();
            hpProductType.put("nsuk", new Integer(iProductTypeNsuk));

            ProductTypeDB ptRecord = new ProductTypeDB(hpProductType);
            ptRecord.setSellPrice(bdPrice);
            ptRecord.update();
            hm = null;
            hpProductType = null;
        } catch (DCException e) {
            throw e;
        }
    }

    /**
     * Creates the records in the tables dependent on the product_type table for the current
     * in memory product type. Failure on creating any of these records results in the
     * roll back of all tables without having to delete the product_type record.
     * If this method is called from within a transaction closure
     * it is important to understand that if any of the records dependent on
     * product_type cannot be created then a DCException will be thrown and the
     * transaction will be rolled back. This is to ensure that the calling method
     * can deal with whole transaction not this method.
     */
    public void createDependencies(String supplier) throws DCException {
        boolean externalTransaction = true;

        /*
         *  Try to start a transaction. If there already is one
         *  lets use it.
         */
        if (!ConnectDB.isInTransaction()) { //no current transaction so lets create one
            try {
                ConnectDB.startTransaction();
                externalTransaction = false;
            } catch (DCException e) {
                throw e;
            }
        }
        /*
         *  start performing the updates to the RELATED tables
         */
        try {
            createSearchWords();
            createPTSupplierLink(supplier);
            createSellPrice();
            createCostPrice(supplier); //dependant on PTSupplierLinked
        } catch (DCException e1) {
            try {
                ConnectDB.rollback();
                throw e1;
            } catch (DCException e2) {
                throw e2;
            }
        }

        //If this closes a transaction that it did not open then commit.
        if (!externalTransaction) {
            try {
                ConnectDB.commit();
            } catch (DCException e1) {
                try {
                    ConnectDB.rollback();
                    throw e1;
                } catch (DCException e2) {
                    throw e2;
                }
            }
        }
    }

    /**
     * Creates Supplier Product Code
     * @param supplier Supplier Code
     * @throws DCException SQL Error
     */
    private final void createPTSupplierLink(String supplier) throws DCException {
        PreparedStatement statement;

        try {

            String sSQL = new StringBuffer("INSERT INTO pt_supplier VALUES ( 0, ")
                    .append(this.getInt("nsuk"))
                    .append(", ?, null, ")
                    .append(this.getString("unit_cost")).append(", null, null, null, 0 )")
                    .toString();

            statement = ConnectDB.getConnection().prepareStatement(sSQL);
            statement.setString(1, supplier);
            statement.executeUpdate();
            statement.close();
            statement = null;
        } catch (SQLException se) {
            DCException dce = new DCException(DCSError.INSERT_ERROR.errorNumber(), DCSError.INSERT_ERROR.errorText());
            dce.setMethodName("createPTSupplierLink");
            dce.setOriginalDescription(se.getMessage());
            throw dce;
        }
    }

    /**
     * Creates the search words
     * @throws DCException SQL Error
     */
    private final void createSearchWords() throws DCException {
        try {
            //delete the existing words
            String dropQuery = "DELETE FROM pt_search WHERE plu = ?";

            java.sql.PreparedStatement statement = ConnectDB.getConnection().prepareStatement(dropQuery);
            statement.setString(1, this.getString("plu"));
            statement.executeUpdate();
            statement.close();
            statement = null;

            StringBuffer value;
            // add the new entries
            StringTokenizer st = new StringTokenizer(this.getDesc());
            java.sql.PreparedStatement s = ConnectDB.getConnection().prepareStatement("INSERT INTO pt_search VALUES ( ?, ? )");
            while (st.hasMoreTokens()) {
                value = new StringBuffer(st.nextToken().toUpperCase());
                s.setString(1, value.toString());
                s.setString(2, this.getPLU().trim());
                s.executeUpdate();
            }
            s.close();
        } catch (SQLException se) {
            DCException dce = new DCException(DCSError.INSERT_ERROR.errorNumber(), DCSError.INSERT_ERROR.errorText());
            dce.setMethodName("createSearchWords");
            dce.setOriginalDescription(se.getMessage());
            throw dce;
        }
    }

    /**
     * This create the cost price record from the current product type
     * It assumes that the pt_supplier link has already been created.
     */
    private final void createCostPrice(String supplier) throws DCException {

        PTSupplierDB ptSupplierRec;
        HashMap hmsupp;
        HashMap hp;
        try {
            hmsupp = new HashMap();
            hmsupp.put("product_type", new Integer(this.getNsuk()));
            hmsupp.put("supplier", supplier);
            ptSupplierRec = new PTSupplierDB(hmsupp);
            hp = new HashMap();
            hp.put("pt_supplier", new Integer(ptSupplierRec.getNsuk()));
            CostPrice costPr = null;


                try {
                    costPr = new CostPrice(hp);
                    costPr.setBigDecimal("unit_net_cost", getBigDecimal("unit_cost"), 4);
                    costPr.setEffectiveDate(DCSUtils.getDate());
                    costPr.update();
                } catch (DCException e2) { //no record so insert new
                    costPr = new CostPrice();
                    costPr.setNsuk(0);
                    costPr.setPTSupplier(ptSupplierRec.getNsuk());
                    costPr.setBigDecimal("unit_net_cost", getBigDecimal("unit_cost"), 4);
                    costPr.setEffectiveDate(DCSUtils.getDate());
                    costPr.insert();
                }

            hmsupp = null;
            hp = null;
            ptSupplierRec = null;
            costPr = null;
        } catch (DCException e3) {
            throw e3;
        }
    }


    /**
     * Creates selling price entry from currently loaded product type
     * @throws DCException SQL Error
     */
    private final void createSellPrice() throws DCException {
        SellPrice sellPr = null;
        HashMap hpSell;

        try {
            hpSell = new HashMap();
            hpSell.put("product_type", new Integer(this.getNsuk()));

            try { //there should not be a record, therefore error
                sellPr = new SellPrice(hpSell);
                sellPr.setSellPrice(this.getSellPrice());
                sellPr.setEffectiveDate(DCSUtils.getDate());
                sellPr.update();
            } catch (DCException dce2) { //no record so insert
                sellPr = new SellPrice();
                sellPr.setNsuk(0);
                sellPr.setProductType(this.getNsuk());
                sellPr.setSellPrice(this.getSellPrice());
                sellPr.setEffectiveDate(DCSUtils.getDate());
                sellPr.insert();
            }

            hpSell = null;
            sellPr = null;
        } catch (DCException e) {
            throw e;
        }

    }

    /**
     * This method indicates whether the given PLU has been assigned to a ProductType Object.
     * Used so as to avoid multiply using the same PLU within the ProductType table.
     */
    public static boolean exists(String sPLU) {
        boolean bResult = true;

        try {
            String query = "SELECT COUNT(*) FROM product_type WHERE plu = ?";

            java.sql.PreparedStatement statement = ConnectDB.getConnection().prepareStatement(query);
            statement.setString(1, sPLU.trim());

            ResultSet exRS = statement.executeQuery();

            exRS.next();

            if (exRS.getInt(1) > 0) {
                bResult = true;
            } else {
                bResult = false;
            }

            DCSUtils.killResultSet(exRS);
            exRS = null;
            statement.close();
            statement = null;
        } catch (SQLException se) {
            bResult = false;
        }

        return bResult;
    }

    /**
     * This method can be expected to return a legal PLU NUMBER that is NOT assocated to any
     * Product Type object.
     * A numeric PLU is incremented by 1, otherwise the last 4 digits of the sPLU input
     * parameter are incremented by 1, until one is found that is NOT associated to a ProductType Object.
     * If the legal range is exhausted the method will return an empty String.
     */
    public static String getNextAvailablePLU(String sPLU) {
        String sNextPLU = "";
        String sPLUPrefix = "";
        String sPLUSuffix = "";

        int iPLU = 0;

        try { //is NO alpha code
            iPLU = new Integer(sPLU).intValue();

            boolean bUnique = false;
            int iRange = 0;

            while (!(bUnique)) {
                sNextPLU = new Integer((iPLU + ++iRange)).toString();

                if (!isMappedPLU(sNextPLU.trim())) {
                    bUnique = true;
                }

                if ((iPLU + iRange) >= 9999999) { //no more legal PLU's
                    sNextPLU = "";
                    bUnique = true;
                }
            } //end - while not unique
        } catch (NumberFormatException nfe) { //has a prefix
            while (sPLU.length() < 7)
                sPLU = sPLU + "0"; //pad with zeroes

            sPLUPrefix = sPLU.substring(0, 3);
            sPLUSuffix = sPLU.substring(3, 7);

            try {
                iPLU = new Integer(sPLUSuffix).intValue();
            } catch (NumberFormatException nfe2) { //suffix NO longer numerics
                return "";
            }

            boolean bUnique = false;
            int iRange = 0;

            while (!(bUnique)) {
                sNextPLU = new Integer((iPLU + ++iRange)).toString();
                while (sNextPLU.length() < 4)
                    sNextPLU = new StringBuffer("0").append(sNextPLU).toString();

                sNextPLU = sPLUPrefix + sNextPLU;

                if (!isMappedPLU(sNextPLU.trim())) {
                    bUnique = true;
                }

                if ((iPLU + iRange) >= 9999) { //no more legal PLU's
                    sNextPLU = "";
                    bUnique = true;
                }
            }
        }
        return sNextPLU;
    }

    /**
     * Returns the P_T db object for nsuk
     * @param iNsuk nsuk
     * @return ProductTypeDB
     */
    public static ProductTypeDB getProductTypeDB(int iNsuk) {
        ProductTypeDB ptDB = null;

        HashMap hNsuk = null;
        hNsuk = new HashMap();
        hNsuk.put("nsuk", new Integer(iNsuk));

            try {
                ptDB = new ProductTypeDB(hNsuk);
            } catch (DCException e) {
                System.out.println("Error in PorductTypeDB.getDesciption()");
                ptDB = new ProductTypeDB();
            }

        hNsuk = null;

        return ptDB;
    }

    /**
     * Initialisation method
     */
    private final void initialise() {

		thisProduct	= null;
		nsuk		= 0;
		sellOriginal = new BigDecimal(0.00);
		costOriginal = new BigDecimal(0.00);
        msSupplier	= "";
    } // end of initialise

}
