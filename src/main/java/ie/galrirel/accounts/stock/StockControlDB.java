/*
 * Keeps the stock period held in the stock_control table and closes it. Period strings of the form
 * yyyy-mm are stepped one month forward or back, and the end-of-period run freezes current stock
 * into stock_freeze and posts its value to the nominal ledger. getCurrentPeriod and StockNominal
 * each load the stock_control row through an instance, while the period arithmetic works on the
 * text of Period.toString. endOfStockPeriod must update current_period before calling
 * postNominalClosingStock, because the posting selects freeze rows by the period it then reads
 * back. Both transactional methods join a transaction already open on ConnectDB and commit only
 * one they started themselves.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSProperties;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class StockControlDB extends DBTable {

    private static Period currentperiod = null;
    
    private static String CurPeriod = "";
    private static String NextPeriod = "";

    protected void setTableName()
    {
        // Set the Table Name
        tableName = "stock_control"; 
    }

    /**
     * getCurrentPeriod
     * @postcondition: returns a Period with the current stock period
     */
    public final static Period getCurrentPeriod() {
        // currentperiod is private and nothing in this class assigns it, so each call reloads
        // stock_control and sees the latest current_period, including one just written by
        // endOfStockPeriod.
        if (currentperiod != null) {
            return currentperiod;
        }
        HashMap hm = new HashMap();
        StockControlDB db = new StockControlDB();
        try {
            // A load failure becomes an unchecked JDataRuntimeException, so this path never hands
            // callers such as previousPeriod a null period.
            db = new StockControlDB(hm);
        } catch (DCException ex) {
            throw new JDataRuntimeException("Error Loading StockControlDB", ex);
        }
        return new Period(db.getDate("current_period"));
        
    }
    
    /**
     * getCurrentPeriod - as a string
     * @postcondition: returns the Current Stock Period as a string
     * @DEPRECATED - use getCurrentPeriod
     */
    public static String currentPeriodDEPRECATED() {
        Period currperiod = getCurrentPeriod();
        if (currperiod == null) {
            return "";
        } else {
        return currperiod.getYear() + "-" + currperiod.getMonth();
    }
    }
    
    /**
     * previousPeriod
     * @postcondition: returns the Previous Stock Period as an string (yyyy-mm)
     */
    public static String previousPeriod() {

        // The year is read from characters 0 to 3 and the month from characters 5 and 6 of the
        // period text, so that text must begin with yyyy-mm or substring and parseInt throw.
        StringBuffer result = new StringBuffer(), cp = new StringBuffer(getCurrentPeriod().toString());
        String Month = cp.substring(5,7);
        String rsult = null;

        // Example: for month 01 the year is decremented and -12 appended; for month 10 the year is
        // kept and the result ends in -09, the zero coming from the month < 10 branch.
        if (Integer.parseInt(Month) == 1) {               // need to roll to Dec of previous Year
            int tyear = Integer.parseInt(cp.substring(0,4)) - 1;
            result.append(tyear).append("-12");
        } else {                                            // just decrement month
            String year = cp.substring(0,4);
            int month = Integer.parseInt(Month) - 1;
            if (month < 10) {
                result.append(year).append("-0").append(month);
            } else {
                result.append(year).append("-").append(month);
            }
        }
        rsult = result.toString();
        result = null;
        return rsult;
    }

    /**
     * NextPeriod
     * @param String  -  Current Period in format yyyy-mm
     * @postcondition: returns the Next Stock Period as an string (yyyy-mm)
     */
    public static String NextPeriod(String CurrentPeriod) {

        // CurrentPeriod follows the same layout rule as in previousPeriod: it must start with
        // yyyy-mm.
        StringBuffer result = new StringBuffer(), cp = new StringBuffer(CurrentPeriod);
        String Month = cp.substring(5,7);
        String rsult = null;

        // Example: month 12 moves to the next year and ends in -01; month 08 stays in the year and
        // ends in -09; month 09 ends in -10 with no padding.
        if (Integer.parseInt(Month) == 12) {               // need to roll to Jan of next Year
            int nyear = Integer.parseInt(cp.substring(0,4)) + 1;
            result.append(nyear).append("-01");
        } else {                                            // just increment month
            String year = cp.substring(0,4);
            int month = Integer.parseInt(Month) + 1;
            if (month < 10) {
                result.append(year).append("-0").append(month);
            } else {
                result.append(year).append("-").append(month);
            }
        }
        rsult = result.toString();
        result = null;
        return rsult;
    }

    /**
     * StockNominal
     * @postcondition: returns the balance sheet stock nominal from stock_control
     */
    public static String StockNominal()
    {
        HashMap hm = new HashMap();
        StockControlDB db = new StockControlDB();
        try
        {
            db = new StockControlDB(hm);
        }
        catch ( DCException ex )
        {
            System.out.println(ex.getMessage());
        }

        // This is the balance-sheet stock account that postNominalClosingStock posts each frozen
        // value to.
        String result = db.getString("balance_sheet_stk");
        hm = null;
        db = null;
        return result;
    }
    
    
    
    public static boolean isEndOfStockPeriodAlreadyRun()
    throws DCException
{
    try
    {
        // Counts stock_freeze rows for the month after the current period; any row at all makes
        // the result true.
        String strPer = NextPeriod(getCurrentPeriod().toString());
        String strSQL = "";
        ResultSet rs = null;
        strSQL = "SELECT count(*) FROM stock_freeze WHERE period = '" + strPer.trim() + "\'";
        rs = DCSUtils.getRecords(strSQL);
        // count(*) always yields exactly one row, so the result of next() is not checked.
        rs.next();
        boolean returnValue = (rs.getInt(1) > 0);
        DCSUtils.killResultSet(rs);
        rs = null;
        return returnValue;
    }
    catch ( java.sql.SQLException sExc )
    {
        // Any SQL failure is reported as NO_ROWS_RETURNED_ERROR, with the driver's message kept as
        // the original description.
        DCException dcException = new DCException ( DCSError.NO_ROWS_RETURNED_ERROR.errorNumber(), DCSError.NO_ROWS_RETURNED_ERROR.errorText() );
        dcException.setMethodName("isEndOfStockPeriodAlreadyRun");
        dcException.setOriginalDescription(sExc.getMessage());
        throw dcException;
    }
}
    
    public static boolean endOfStockPeriod() {
        // Set when a caller already opened a transaction; then this method neither starts nor
        // commits one and leaves the commit to that caller.
        boolean externalTransaction = false;
        
        try {
            // Begin the transaction
            if(!ConnectDB.isInTransaction())
            {
                ConnectDB.startTransaction();
            }
            else
            {
                externalTransaction = true;
            }
        }
        catch(DCException dce) {
            throw new RuntimeException("Starting Transaction Failed.", dce);
        }
        String stockNom = "";
        HashMap hm = new HashMap();
        int depot = 0;
        try {
                String NextPeriod = NextPeriod(getCurrentPeriod().toString());   // Calculate the new period for the stock freeze
                ResultSet rs = null;
                String sql3 = "";
                // Deleting that period's freeze rows first means a repeated run replaces the
                // snapshot rather than adding duplicate rows.
                sql3 = "DELETE FROM stock_freeze WHERE period = '" + NextPeriod.trim() + "\'";
                DCSUtils.executeStatement(sql3);
                // Returns one row per stock record: depot, product type key, physical quantity,
                // that quantity valued at the product type's unit cost, and the product's stock
                // nominal. For example, qty 4 at unit cost 2.5 freezes a value of 10.0.
                String sql  = "SELECT s.depot, pt.nsuk, s.qty_physical, (s.qty_physical * pt.unit_cost), p.stock_nominal" +
                            " FROM stock s, product_type pt, product p" +
                            " WHERE s.product_type = pt.nsuk AND p.nsuk = pt.product";
                rs = DCSUtils.getRecords(sql);
                while(rs.next()) {
                    stockNom = "";
                    // A null or blank stock_nominal falls back to the DefaultStockNominal
                    // property; otherwise the trimmed account is used.
                    if (rs.getString(5) == null) {
                        stockNom = DCSProperties.getStringProperty("DefaultStockNominal", "");
                    } else {
                        if (rs.getString(5).trim().length() == 0) {
                            stockNom = DCSProperties.getStringProperty("DefaultStockNominal", "");
                        } else {
                           stockNom = rs.getString(5).trim(); 
                        }
                    }
                    // Values go in as a leading 0, then depot, period, product type, quantity,
                    // value and nominal. postNominalClosingStock later reads them back by the
                    // names depot, product_type, value and nominal.
                    String sql2 = "insert into stock_freeze values(0, " + rs.getInt(1) + ", '" +
                    NextPeriod.trim() + "\', " + rs.getInt(2) + ", " + rs.getDouble(3) + ", " + rs.getDouble(4) + ", \'" + stockNom + "\')";
                    DCSUtils.executeStatement(sql2);
                }
            // This must come before postNominalClosingStock, which reads the period back from
            // stock_control and selects the freeze rows for it, that is, the rows just inserted.
            String sql4 = "UPDATE stock_control SET current_period = '" + NextPeriod.trim() + "\'";
            DCSUtils.executeStatement(sql4);
            DCSUtils.killResultSet(rs);
            rs = null;
            // Runs inside the same transaction: it finds ConnectDB already in one, so it does not
            // commit by itself.
            postNominalClosingStock();
        
            if (!externalTransaction) // only commit if we started the transaction - else let outer proc do it
                ConnectDB.commit();
        
            return true;
        }
        catch(SQLException se) {
            // On failure the connection is rolled back even when a caller opened the transaction,
            // and the error is rethrown unchecked.
            try
            {
                ConnectDB.rollback();
                throw new RuntimeException("SQL Error", se);
            }
            catch(DCException dce) {
                throw new RuntimeException("Rollback Failed.", dce);
            }
        }
        catch(DCException dce) {
            try
            {
                ConnectDB.rollback();
                throw new RuntimeException("DCException Error", dce);
            }
            catch(DCException dce1)
            {
                throw new RuntimeException("Rollback Failed.", dce1);                
            }
        }
    }     
    
public static boolean postNominalClosingStock() {
        // Same rule as endOfStockPeriod: an open transaction is joined and left for the caller to
        // commit.
        boolean externalTransaction = false;
        
        try {
              if(!ConnectDB.isInTransaction())
            {
                ConnectDB.startTransaction();
            }
            else
            {
                externalTransaction = true;
            }
        }
        catch(DCException dce1)
        {
            throw new RuntimeException("Starting Transaction Failed.", dce1);
        }
        
        // A single batch collects every line, and its number is stamped on each transaction below.
        NominalBatch batch = new NominalBatch("ST", "N", 1);
        String stockNominal = StockControlDB.StockNominal();           // stock_control table
        // Freeze rows are matched on the current period as converted by
        // DCSUtils.datetimeYearToMonth, so after endOfStockPeriod these are the rows it just
        // froze.
        String CurrentPeriod = DCSUtils.datetimeYearToMonth(getCurrentPeriod().toString());
        int batchNumber = batch.getBatchNumber();
        int depot = 0;
        Depot location = new Depot();
        HashMap hm = new HashMap();
        ResultSet drs = null;
        try {
                String sql = "select * from stock_freeze where period = '" + CurrentPeriod + "\'";
                drs = DCSUtils.getRecords(sql);
                // Each freeze row yields a balanced pair: the value on the stock_control
                // balance-sheet account and its negation on the product's stock nominal. For
                // example, a value of 10.0 posts +10.0 and -10.0.
                while(drs.next()) {
                    NominalTransaction temp = new NominalTransaction();
                    NominalTransaction temp2 = new NominalTransaction();
                    temp2.setCod(stockNominal);
                    temp2.setCc(null);
                    temp2.setPeriod( getCurrentPeriod());
                    temp2.setSource("ST");
                    temp2.setBatch((short)batchNumber);
                    // The balance-sheet side is always posted at location 1 with no cost centre,
                    // so ACCOUNT_CONSOLIDATION merges these lines per account.
                    temp2.setLocation((short)1);
                    temp2.setRef(drs.getString("product_type")); // type
                    temp2.setAmount(drs.getBigDecimal("value"));
                    temp2.setDescription("Closing Stock");
                    temp2.setNotes(null);
                    batch.addTransactions(temp2, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
                    // The product-side line takes the depot's cost centre and location, and is
                    // consolidated per account and cost centre rather than per account only.
                    location = Depot.findbyPK(new Short(drs.getShort("depot")));
                    temp.setCod(drs.getString("nominal"));
                    temp.setCc(location.getCostCentre());
                    temp.setPeriod(getCurrentPeriod());
                    temp.setSource("ST");
                    temp.setBatch((short)batchNumber);
                    temp.setRef(drs.getString("product_type"));
                    temp.setAmount(drs.getBigDecimal("value").negate());
                    temp.setDescription(new StringBuffer().append(drs.getString("product_type")).append(" Closing Stock").toString());
                    temp.setNotes(null);
                    temp.setLocation(drs.getShort("depot"));
                    batch.addTransactions(temp, NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION);
                }                
                              
                // The batch is completed once, after the loop, so all lines consolidated above are
                // finalised together.
                batch.CompleteBatch();
                if (!externalTransaction) // only commit if we started the transaction - else let outer proc do it
                   ConnectDB.commit();
                return true;
        }
        catch (java.sql.SQLException sqlE)
        {
            try
            {
                // As in endOfStockPeriod, the rollback happens whether or not this method started
                // the transaction.
                ConnectDB.rollback();
                
                throw new RuntimeException("SQL Error", sqlE);
            }
            catch(DCException dce2)
            {
                throw new RuntimeException("Rollback Failed.", dce2);
            }
        }
        catch(DCException dce3)
        {
           try
           {
            ConnectDB.rollback();
            throw new RuntimeException("DCException Error", dce3);
           }
            catch(DCException dce4)
            {
                throw new RuntimeException("Rollback Failed.", dce4);                
            }
        }
    }

    /**
     * Creates an unloaded record; getCurrentPeriod and StockNominal use it only as a placeholder
     * before the keyed load.
     */
    public StockControlDB()
    {
    }

    /**
     * Loads the record selected by the key map through DBTable; a load failure surfaces as
     * DCException.
     */
    public StockControlDB( HashMap hm ) throws DCException
    {
        super( hm );
    }
}   // END class
