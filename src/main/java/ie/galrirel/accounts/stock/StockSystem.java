/*
 * Wraps one row of the stock_control table, keyed by nsuk, as a business object whose getters and
 * setters read and write a JDataRow. The static block builds the shared EntityTable once; the
 * finders load rows through it and cast them, while the no-argument constructor starts a fresh row
 * marked as in creation. save runs the readyToSave hook and then the row's own save, whereas
 * virtualSave only clears the creation flag and snapshots the row. getCurrentStockPeriod reads
 * current_period from the row whose key is 1.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;
import java.util.HashMap;

public class StockSystem implements BusinessObject {
	
	final private void initialise() {
	}
	
    /**
     * Shared by all instances and set up by the static block; findbyPK, findbyHashMap and the
     * no-argument constructor all depend on it.
     */
    private static EntityTable thisTable;

    static Class stockSystemClass;

    static {
        String[] pkList =  {"nsuk"};
        
        // resolve the class once and cache it
        Class klass = stockSystemClass;
        if (klass == null) {
            // The name describes an array of StockSystem; with false, loadClass returns that
            // array's component type, which is StockSystem itself.
            klass = loadClass("[Lie.galrirel.accounts.stock.StockSystem;", false);
            stockSystemClass = klass;
        }
        
        thisTable = new EntityTable("stock_control", klass, pkList);
   }
    
    public static final StockSystem findbyPK(Integer pk) throws JDataNotFoundException
    {
        return (StockSystem) thisTable.loadbyPK(pk);
    }

    public static StockSystem findbyHashMap(HashMap hm, String where) throws JDataNotFoundException
    {
        return (StockSystem) thisTable.loadbyHashMap(hm,where);
    }
    
    private JDataRow myRow;
    
    public final void setDeleted() {
        myRow.setDeleted();
    }
    
    public final void unDelete()
    {
        myRow.unDelete();
    }
    
    public final boolean isDeleted()
    {
        return myRow.isDeleted();
    }
    
    public final void save() throws ie.galrirel.JData.JDataUserException
    {
        readyToSave();
        myRow.save();
    }
    
    public void setRow(JDataRow row)
    {
        myRow = row;
    }
    
    public JDataRow getRow()
    {
        return myRow;
    }
    
    public static EntityTable getET()
    {
        return thisTable;
    }
    
    public boolean equals(Object obj)
    {
        return myRow.equals(obj);
    }
    
    public void revert()
    {
        myRow.revert();
    }
    
    public final void cancel()
    {
        // A row never saved or virtually saved is marked deleted; otherwise the row's revert is
        // called.
        if (this.isInCreation())
            setDeleted();
        else
            revert();
    }
    
    public final void virtualSave() throws JDataUserException
    {
        readyToSave();

        // Unlike save, nothing is written; the row stops counting as in creation, so a later
        // cancel reverts instead of deleting.
        myRow.setInCreation(false);
        myRow.snapShot();

    }

    public final int getNsuk() { return myRow.getInt("nsuk"); }
    public final Date getEospRunDate() { return myRow.getDate("eosp_run_date"); }
    public final void setEospRunDate(Date value) { myRow.setDate("eosp_run_date", value); }
    public final String getBalanceSheetStk() { return myRow.getString("balance_sheet_stk"); }
    public final void setBalanceSheetStk(String value) { myRow.setString("balance_sheet_stk", value); }
    public final boolean isnullBalanceSheetStk() 
    { 
        // Tests the raw column value for null, so an empty string still counts as present.
        if(myRow.getColumnValue("balance_sheet_stk") == null)
            return true;
        else
            return false;
    }
    public final Date getCurrentPeriod() { return myRow.getDate("current_period"); }
    public final void setCurrentPeriod(Date value) { myRow.setDate("current_period", value); }
    public final Date getNpostedPeriod() { return myRow.getDate("nposted_period"); }
    public final void setNpostedPeriod(Date value) { myRow.setDate("nposted_period", value); }

    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }
    
    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }
    
    private final void readyToSave() throws JDataUserException {
    }
    
   public String toString(){
      return myRow.toString();
   }
   
   public static java.util.Date getCurrentStockPeriod()
   {
	   // Loads the row with key 1 on each call; if that row is missing, the finder's
	   // JDataNotFoundException propagates.
	   return findbyPK(new Integer(1)).getCurrentPeriod();
   }

    public StockSystem() {
        // clearRow nulls the reference before a new row bound to the shared table is created and
        // flagged as in creation.
        this.clearRow();
        this.myRow = new JDataRow(thisTable);
        this.myRow.setInCreation(true);
        this.initialise();
    }
    
    public StockSystem(JDataRow row) {
        this.clearRow();
        myRow = row;
    }
    
    // loads a class by name; unless asArrayType is set, the component type of the named array class is returned
    static Class loadClass(String name, boolean asArrayType) {
        Class theClass = null;
        try {
            theClass = Class.forName(name);
            if (!asArrayType)
                theClass = theClass.getComponentType();
        } catch (ClassNotFoundException e) {
            // Class.forName throws for an unknown name, and that failure is rethrown as
            // NoClassDefFoundError carrying the same message.
            String message = e.getMessage();
            throw new java.lang.NoClassDefFoundError(message);
        }
        return theClass;
    }
    
    private final void clearRow() {
        myRow = null;
    }
    

}
