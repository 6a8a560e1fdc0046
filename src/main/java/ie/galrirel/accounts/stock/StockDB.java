package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.SystemInfo;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;

/**
 * Row of the stock table for one product type at one location. It also reads frozen period figures
 * from stock_freeze and applies stock movements.
 */
public class StockDB extends DBTable {

  private static final BigDecimal ZERO = BigDecimal.valueOf(0);

  private Double md_ClosingQty ;

  private Double md_ClosingVal ;

  private Double md_CurOpQty ;
  
  private Double md_CurOpVal ;

  protected void setTableName()
  {
      // Set the Table Name
      tableName = "stock"; 
  }

  /**
    * getClosingQuantity
    *
    * @return double - the frozen quantity in stock for this product type
    *                  at the logged in depot, or 0 if none
    */
   public double getClosingQuantity( String ps_ClosingPeriod )
   {
      HashMap hm = new HashMap() ;
      // Uses the depot logged in, not this row's location column.
      Integer depot = new Integer ( SystemInfo.DEPOT_LOGGED_IN ) ;
      hm.put ( "period", ps_ClosingPeriod ) ;
      hm.put ( "product_type", getColumn( "product_type" ) ) ;
      hm.put ( "depot", depot ) ;

      try
      {
         // A DCException, including a missing freeze row, is treated as zero.
         StockFreezeDB sfdb = new StockFreezeDB ( hm ) ;
          md_ClosingQty = new Double ( sfdb.getDouble ( "qty_instock" ) ) ;
          sfdb = null ;
      }
      catch ( DCException i )
      {
          md_ClosingQty = new Double ( 0.0 ) ;
      }

      hm = null ;
      return md_ClosingQty.doubleValue() ;
   }

   /**
    * getClosingQuantity Static
    *
    * @return double - the frozen quantity in stock for the product type
    *                  at the logged in depot, or 0 if none
    * @param integer pi_ProductType 
    * @param String ps_ClosingPeriod 
    */
   static double getClosingQuantity( int pi_ProductType, String ps_ClosingPeriod )
   {
      HashMap hm = new HashMap() ;
      Integer depot = new Integer ( SystemInfo.DEPOT_LOGGED_IN ) ;
      Integer p_type = new Integer ( pi_ProductType ) ;
      hm.put ( "period", ps_ClosingPeriod ) ;
      hm.put ( "product_type", p_type ) ;
      hm.put ( "depot", depot ) ;
      double returnValue = 0.0 ;

      try
      {
         StockFreezeDB sfdb = new StockFreezeDB ( hm ) ;
         returnValue = sfdb.getDouble ( "qty_instock" ) ;
          sfdb = null ;
      }
      catch ( DCException i )
      {
          returnValue = 0.0 ;
      }

      hm = null ;
      return returnValue ;
   }

  /**
    * getOpeningQuantity
    *
    * @return double - the closing quantity of the previous period (cached)
   */
  public double getOpeningQuantity()
  {
    if ( md_CurOpQty == null )
    {
        String strPrevPeriod = StockControlDB.previousPeriod() ;
        md_CurOpQty = new Double ( getClosingQuantity( strPrevPeriod ) ) ;
    }

    return md_CurOpQty.doubleValue() ;
  }


  /**
    * getClosingValue
    *
    * @return double - the frozen stock value for this product type
    *                  at the logged in depot, or 0 if none
    */
   public double getClosingValue( String ps_ClosingPeriod )
   {
      HashMap hm = new HashMap() ;
      Integer depot = new Integer ( SystemInfo.DEPOT_LOGGED_IN ) ;
      hm.put ( "period", ps_ClosingPeriod ) ;
      hm.put ( "product_type", getColumn( "product_type" ) ) ;
      hm.put ( "depot", depot ) ;

      try
      {
         StockFreezeDB sfdb = new StockFreezeDB ( hm ) ;
          md_ClosingVal = new Double ( sfdb.getDouble ( "value" ) ) ;
          sfdb = null ;
      }
      catch ( DCException i )
      {
          md_ClosingVal = new Double ( 0.0 ) ;
      }

      hm = null ;
      return md_ClosingVal.doubleValue() ;
   }

   /**
    * getClosingValue Static
    *
    * @return double -This returns the value of a particular stock
           type at the logged in depot for a certain period
           taken from the StockFreeze table
    * @param integer pi_ProductType -The Type of Stock
    * @param String ps_ClosingPeriod -The Period from which the closingValue
           is required
    */
   static double getClosingValue( int pi_ProductType, String ps_ClosingPeriod )
   {
      HashMap hm = new HashMap() ;
      Integer depot = new Integer ( SystemInfo.DEPOT_LOGGED_IN ) ;
      hm.put ( "period", ps_ClosingPeriod ) ;
      hm.put ( "product_type", new Integer ( pi_ProductType ) ) ;
      hm.put ( "depot", depot ) ;
      double returnValue = 0.0 ;

      try
      {
         StockFreezeDB sfdb = new StockFreezeDB ( hm ) ;
         returnValue = sfdb.getDouble ( "value" ) ;
          sfdb = null ;
      }
      catch ( DCException i )
      {
          returnValue = 0.0 ;
      }

      hm = null ;
      return returnValue ;
   }

  /**
    * getOpeningValue
    *
    * @return double - the closing value of the previous period (cached)
   */
  public double getOpeningValue()
  {
    // Cached after the first call; a period close while this object is alive is not picked up.
    if ( md_CurOpVal == null )
    {
        String strPrevPeriod = StockControlDB.previousPeriod() ;
        md_CurOpVal = new Double ( getClosingValue( strPrevPeriod ) ) ;
    }

    return md_CurOpVal.doubleValue() ;
  }

    /*
     * Get total physical stock of one type of product in all depots
     *
     * @param productType the product type to get stock for
     *
     * @return double the total physical stock
     * */
    public static double getTotalPhysicalStock( int productType )
    {
        int depot = 0;
        ResultSet rSet;
        double value = 0;
        Statement stmt;
        // sum() over no rows gives SQL NULL, which getDouble reads as 0. Errors are only printed
        // and also return 0.
        String sql = new String( "SELECT sum(qty_physical) FROM stock where product_type = " + Integer.valueOf(productType).toString() );
        try {
            stmt = ConnectDB.getConnection().createStatement();
        stmt.executeQuery( sql );
        rSet = stmt.getResultSet();
        while( rSet.next() )     // should only be one value here
        {
            value = rSet.getDouble(1);
        }
        stmt.close();
        stmt = null;
        rSet.close();
        rSet = null;
        } catch (SQLException e) {
            System.out.println (e.getMessage());
        }
        
        return value;
    }

    /*
     * Get total OnHire stock of one type of product in all depots
     *
     * @param productType the product type to get stock for
     *
     * @return double the total on hire stock
     * */
    public static double getTotalOnHireStock( int productType )
    {
        int depot = 0;
        ResultSet rSet;
        double value = 0;
        Statement stmt;
        String sql = new String( "SELECT sum(qty_onhire) FROM stock where product_type = " + Integer.valueOf(productType).toString());
        try {
            stmt = ConnectDB.getConnection().createStatement();
        stmt.executeQuery( sql );
        rSet = stmt.getResultSet();
        while( rSet.next() )     // should only be one value here
        {
            value = rSet.getDouble(1);
        }
        stmt.close();
        stmt = null;
        rSet.close();
        rSet = null;
        } catch (SQLException e) {
            System.out.println (e.getMessage());
        }
        
        return value;
    }

    /*
     * Get total Allocated stock of one type of product in all depots
     *
     * @param productType the product type to get stock for
     *
     * @return double the total allocated stock
     * */
    public static double getTotalAllocatedStock( int productType )
    {
        int depot = 0;
        ResultSet rSet;
        double value = 0;
        Statement stmt;
        String sql = new String( "SELECT sum(qty_allocated) FROM stock where product_type = " + Integer.valueOf(productType).toString() );
        try {
            stmt = ConnectDB.getConnection().createStatement();
        stmt.executeQuery( sql );
        rSet = stmt.getResultSet();
        while( rSet.next() )     // should only be one value here
        {
            value = rSet.getDouble(1);
        }
        stmt.close();
        stmt = null;
        rSet.close();
        rSet = null;
        } catch (SQLException e) {
            System.out.println (e.getMessage());
        }
        
        return value;
    }

    /*
     * Get total OnOrder stock of one type of product in all depots
     *
     * @param productType the product type to get stock for
     *
     * @return double the total on order stock
     * */
    public static double getTotalOnOrderStock( int productType )
    {
        int depot = 0;
        ResultSet rSet;
        double value = 0;
        Statement stmt;
        String sql = new String( "SELECT sum(qty_onorder) FROM stock where product_type = " + Integer.valueOf(productType).toString());
        try {
            stmt = ConnectDB.getConnection().createStatement();
        stmt.executeQuery( sql );
        rSet = stmt.getResultSet();
        while( rSet.next() )     // should only be one value here
        {
            value = rSet.getDouble(1);
        }
        stmt.close();
        stmt = null;
        rSet.close();
        rSet = null;
        } catch (SQLException e) {
            System.out.println (e.getMessage());
        }
        
        return value;
    }

    /*
     * Get physical stock levels for a particular product in a particular depot
     *
     * @param productType the product type to get stock for
     * @param location the depot to get stock for
     *
     * @return double the physical stock
     * */
    public static double getPhysicalStock( int productType, int location )
    {
        int depot = 0;
        ResultSet rSet;
        double value = 0;
        Statement stmt;
        String sql = new String( "SELECT sum(qty_physical) FROM stock WHERE product_type = " + Integer.valueOf(productType).toString()
        + " AND location = " + Integer.valueOf(location).toString() );
        try {
            stmt = ConnectDB.getConnection().createStatement();
        stmt.executeQuery( sql );
        rSet = stmt.getResultSet();
        while( rSet.next() )     // should only be one value here
        {
            value = rSet.getDouble(1);
        }
        stmt.close();
        stmt = null;
        rSet.close();
        rSet = null;
        } catch (SQLException e) {
            System.out.println (e.getMessage());
        }
        
        return value;
    }


    /**
     * Modify the quantity of Raw Materials in stock - 
     * Add quantity to quantity uninspected
     * Deduct quantity from quantity on order
     *
     * @param productType the product type
     * @param supplier the supplier of the goods
     * @param depot the depot to adjusted
     * @param qty the quantity
     * @param unitCost the cost of the product
     * @param date the date of the goods in being
     * @param transRef the transaction reference
     */
    public static void bookinStock( int productType, String supplier, short depot,
    BigDecimal qty, BigDecimal unitCost, Date date, String transRef )
    {
        StockDB sdb = null;
        HashMap hm = new HashMap();
        try {
            // The row is keyed by location and product_type. When it is missing, a zeroed row is
            // inserted and reloaded so nsuk and defaults come from the database.
            hm.put("location", new Integer(depot) );
            hm.put("product_type", new Integer(productType) );
            sdb = new StockDB(hm);
        } catch ( DCException e ) {
            sdb = new StockDB();
            sdb.setInteger("location", depot);
            sdb.setInteger("nsuk", 0);
            sdb.setInteger( "product_type", productType );
            sdb.setBigDecimal("qty_physical", BigDecimal.valueOf(0));
            sdb.setBigDecimal("qty_uninspected", BigDecimal.valueOf(0));
            try {
                sdb.insert();
            } catch ( DCException e2 ) {
                throw new JDataRuntimeException("Error Inserting new stock",e2);
            }

            // Reload.
            try {
                sdb = new StockDB(hm);
            } catch ( DCException e2 ) {
                throw new JDataRuntimeException("Error Reloading");
            }
        }
        
        //Add quantity to quantity uninspected
        BigDecimal qtyUninspected = sdb.getBigDecimal("qty_uninspected");
        if ( qtyUninspected == null )
            qtyUninspected = ZERO;
        sdb.setBigDecimal("qty_uninspected", qtyUninspected.add(qty) );
    
            //Deduct quantity on order
            BigDecimal qtyOnorder = sdb.getBigDecimal("qty_onorder");
            if (qtyOnorder == null)
                qtyOnorder = ZERO;
            BigDecimal newQtyOnorder = qtyOnorder.subtract(qty);
            // The on-order quantity is floored at zero, so receiving more than was ordered never
            // leaves it negative. A result of exactly zero also goes through this branch.
            if (newQtyOnorder.compareTo(Helper.ZERO) < 1)
                sdb.setBigDecimal("qty_onorder", Helper.ZERO);
            else
                sdb.setBigDecimal("qty_onorder", newQtyOnorder);
    
        try {
                sdb.update();
                sdb = null;
            } catch ( DCException d ) {
                throw new JDataRuntimeException("Goods Inwards unable to save stock :");
            }
            
        
        ProductTypeSupplier pts = null;
        try
        {
            pts = ProductTypeSupplier.findbyPTSupplier(productType, supplier);
        }
        catch (JDataNotFoundException jnfE)
        {
            pts = new ProductTypeSupplier();
            pts.setSupplier(supplier);
            pts.setProductType(productType);
            pts.setUnitCost(unitCost);
        }
        pts.setLastCost(unitCost);
        try
        {
            pts.save();
        }
        catch (JDataUserException jue)
        {
            throw new JDataRuntimeException();
        }
        pts = null;

        

        //Create movements record
        StockMovement sm = new StockMovement();
        sm.setProductType(productType);
        sm.setTyp(StockMovementType.GOODS_INWARD.intValue());
        sm.setDateEntered(date);
        sm.setTimestamp(new Date());
        // The movement records only the uninspected quantity; physical stock changes later, in
        // inspectStock.
        sm.setQtyPhysical(new BigDecimal(0.0));
        sm.setQtyAllocated(new BigDecimal(0.0));
        sm.setQtyOnorder(new BigDecimal(0.0));
        sm.setQtyUninspected(qty);
        sm.setQtyOnhire(new BigDecimal(0.0));
        sm.setQtyOncustorder(new BigDecimal(0.0));
        sm.setDepotBefore(depot);
        sm.setDepotAfter(depot);
        sm.setSupplier(supplier);
        sm.setMovementRef(0);
        sm.setTransRef(transRef);
        sm.setUnitsell(new BigDecimal(0.0));
        sm.setUnitcost(unitCost);
        sm.setUnitcostBefore(unitCost);
        sm.setUnitcostAfter(unitCost);
        sm.setPeriod(StockSystem.getCurrentStockPeriod());
        try {
            sm.save();
        } catch ( JDataUserException ex ) {
            throw new JDataRuntimeException("Error saving stock Movement",ex);
        }
    }

    /**
     * Modify the quantity of Raw Materials in stock - 
     * Add qty to qty on order
     *
     * @param productType the product type
     * @param depot the depot to adjusted
     * @param qty the quantity
     */
    public static void orderStock( int productType, int depot, BigDecimal qty )
    {
        StockDB sdb = null;
        HashMap hm = new HashMap();
        try {
            hm.put("location", new Integer(depot) );
            hm.put("product_type", new Integer(productType) );
            sdb = new StockDB(hm);
        } catch ( DCException e ) {
            sdb = new StockDB();
            sdb.setInteger("location", depot);
            sdb.setInteger("nsuk", 0);
            sdb.setInteger( "product_type", productType );
            sdb.setBigDecimal("qty_physical", BigDecimal.valueOf(0));
            sdb.setBigDecimal("qty_onorder", BigDecimal.valueOf(0));
            sdb.setBigDecimal("qty_uninspected", BigDecimal.valueOf(0));
            try {
                sdb.insert();
            } catch ( DCException e2 ) {
                throw new JDataRuntimeException("Error Inserting new stock",e2);
            }

            // Reload.
            try {
                sdb = new StockDB(hm);
            } catch ( DCException e2 ) {
                throw new JDataRuntimeException("Error Reloading");
            }
        }
        
        // qty_onorder is assumed non-null here. An inserted row sets it to 0, but an existing row
        // with NULL would throw NullPointerException.
        sdb.setBigDecimal("qty_onorder", sdb.getBigDecimal("qty_onorder").add(qty));
    
        try {
                sdb.update();
            } catch ( DCException d ) {
                throw new JDataRuntimeException("Order send - unable to save stock :");
            }
    }

    /**
     * Adjust stock at end of inspection - 
     * Add qtyPassed to qty physical
     * Subtract qtyInspected from quantity uninspected
     *
     * @param productType the product type
     * @param depot the depot to adjusted
     * @param qtyPassed the quantity passed from inspection
     * @param qtyInspected the quantity inspected
     * @param date the date of the step taking place
     * @param transRef the transaction reference
     */
    public static void inspectStock( int productType, short depot,
    BigDecimal qtyPassed, BigDecimal qtyInspected, Date date, String transRef )
    {
        StockDB sdb = null;
        HashMap hm = new HashMap();
        try {
            hm.put("location", new Integer(depot) );
            hm.put("product_type", new Integer(productType) );
            sdb = new StockDB(hm);
        } catch ( DCException e ) {
            sdb = new StockDB();
            sdb.setInteger("location", depot);
            sdb.setInteger("nsuk", 0);
            sdb.setInteger( "product_type", productType );
            sdb.setBigDecimal("qty_physical", BigDecimal.valueOf(0));
            sdb.setBigDecimal("qty_uninspected", BigDecimal.valueOf(0));
            sdb.setBigDecimal("qty_onorder", BigDecimal.valueOf(0));
            try {
                sdb.insert();
            } catch ( DCException e2 ) {
                throw new JDataRuntimeException("Error Inserting new stock",e2);
            }

            // Reload.
            try {
                sdb = new StockDB(hm);
            } catch ( DCException e2 ) {
                throw new JDataRuntimeException("Error Reloading");
            }
        }
        
        //add quantity passed to quantity physical
        sdb.setBigDecimal("qty_physical", sdb.getBigDecimal("qty_physical").add(qtyPassed));
        BigDecimal qtyUninspected = sdb.getBigDecimal("qty_uninspected");
        if ( qtyUninspected == null )
            qtyUninspected = ZERO;
        BigDecimal newQtyUninspected = qtyUninspected.subtract(qtyInspected);
        // Floored at zero like qty_onorder in bookinStock.
        if (newQtyUninspected.compareTo(Helper.ZERO) < 1)
            sdb.setBigDecimal("qty_uninspected", Helper.ZERO);
        else
            sdb.setBigDecimal("qty_uninspected", newQtyUninspected);
    
        try {
                sdb.update();
                sdb = null;
            } catch ( DCException d ) {
                throw new JDataRuntimeException("Inspect Goods Inwards unable to save stock :");
            }
        //Create movements record
        StockMovement sm = new StockMovement();
        sm.setProductType(productType);
        sm.setTyp(StockMovementType.GOODS_INWARD.intValue());
        sm.setDateEntered(date);
        sm.setTimestamp(new Date());
        sm.setQtyPhysical(qtyPassed);
        sm.setQtyAllocated(new BigDecimal(0.0));
        sm.setQtyOnorder(new BigDecimal(0.0));
        sm.setQtyUninspected(Helper.ZERO);
        sm.setQtyOnhire(new BigDecimal(0.0));
        sm.setQtyOncustorder(new BigDecimal(0.0));
        sm.setDepotBefore(depot);
        sm.setDepotAfter(depot);
        sm.setSupplier("");
        sm.setMovementRef(0);
        sm.setTransRef(transRef);
        sm.setUnitsell(new BigDecimal(0.0));
        sm.setUnitcost(Helper.ZERO);
        sm.setUnitcostBefore(Helper.ZERO);
        sm.setUnitcostAfter(Helper.ZERO);
        sm.setPeriod(StockSystem.getCurrentStockPeriod());
        try {
            sm.save();
        } catch ( JDataUserException ex ) {
            throw new JDataRuntimeException("Error saving stock Movement",ex);
        }
    }

  /**
    * initFields - clears the cached opening and closing figures
    */
  private final void initFields()
  {
    md_ClosingQty = null ;
    md_ClosingVal = null ;
    md_CurOpQty = null ;
    md_CurOpVal = null ;
  }


/**
 * Constructor for the StockDB object
 */
  public StockDB()
  {
    initFields() ;
  }


/**
 * Constructor for the StockDB object
 *
 * @param hm the key values of the stock record to load
 * @exception DCException if the record cannot be loaded
 */
  public StockDB( HashMap hm ) throws DCException
  {
    super( hm ) ;
    initFields() ;
  }
}  // END class
