/*
 * Wraps one stock_movement row, held as a JDataRow, as a business object with typed getters and
 * setters for each column and isnull checks for nullable ones. A static EntityTable, built once
 * with nsuk as key and this class as row type, serves finders that return rows as StockMovement. A
 * new object starts as an in-creation row. cancel deletes such a row, or else reverts it, and
 * virtualSave clears the in-creation flag and takes a snapshot without writing to the database.
 * save writes the row inside the named transaction StockMovementSave; it rolls back and throws on
 * any failure.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;

public class StockMovement implements BusinessObject {

  /**
   * Caches StockMovement's Class, resolved by classFor from the array type name, so the static
   * block can pass it to EntityTable.
   */
  static Class stockMovementClass;

  private static EntityTable thisTable;
  static {
    // Runs once at class load. nsuk is the only key column, which matches findbyPK taking a single
    // Integer.
    String [] pk = {"nsuk"};
    thisTable = new EntityTable ( "stock_movement"
                ,stockMovementClass == null ? (stockMovementClass = classFor("[Lie.galrirel.accounts.stock.StockMovement;", false)) : stockMovementClass
                ,
                pk
      );
  }

  /**
   * Every accessor and state method goes through this row, so each one needs it to be non-null.
   */
  private JDataRow myRow;

  /**
   * Empty hook, run last by the no-argument constructor.
   */
  private final void initialise() {
  }
  
  
  /**
   * This finder uses a primary key
   */
  public final static StockMovement findbyPK(Integer pk1)
  {
     // The loaded object is cast to StockMovement, the class the entity table was registered with
     // in the static block.
     return (StockMovement) thisTable.loadbyPK(pk1);
  }

  public static StockMovement findbyHashMap(java.util.HashMap whereHM, String wherePrefix)
  {
     // The where map and prefix go to the entity table unchanged, and the result is cast as in
     // findbyPK.
     return (StockMovement) thisTable.loadbyHashMap(whereHM, wherePrefix);
  }
  
  public final void setDeleted()
  {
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
  
  public void setRow(JDataRow row) {
	myRow = row;  
  }
  
  public JDataRow getRow() {
	return myRow;	  
  }
  
  public static EntityTable getET() {
	  return thisTable;
  }

	public boolean equals(Object arg) {
		// Equality is handed to the backing row: arg is passed as given to JDataRow.equals.
		return myRow.equals(arg);
	}
  
  public void revert() {
	  myRow.revert();
  }
  
  /**
   * A row still in creation is marked deleted; any other row has revert called on it.
   */
  public final void cancel() {
	  if (isInCreation())
		  setDeleted();
	  else
		  revert();
  }
  
  /**
   * Runs the readyToSave checks, then clears the in-creation flag and snapshots the row. Nothing
   * is written to the database, so a later cancel reverts instead of deleting.
   */
  public final void virtualSave() throws JDataUserException {
	   this.readyToSave();
	   this.myRow.setInCreation(false);
	   this.myRow.snapShot();
  }
  
  /**
   * readyToSave runs before the transaction opens, so a JDataUserException leaves no transaction
   * to roll back. Start, commit and rollback share the name "StockMovementSave". Any Throwable
   * from the save or the commit prints a stack trace, rolls back, and is rethrown wrapped in
   * JDataRuntimeException.
   */
  public final void save() throws JDataUserException {
	  this.readyToSave();
	  DBConnection.startTransaction("StockMovementSave");
	  try {
		  myRow.save();
		  DBConnection.commit("StockMovementSave");
	  } catch (Throwable e){
		  e.printStackTrace();
		  DBConnection.rollback("StockMovementSave");
		  throw new JDataRuntimeException("Error Saving StockMovement", e);
	  }
  }
  
  public final java.util.Date getDateEntered() {
    return this.myRow.getDate("date_entered");
  }
  public final void setDateEntered(java.util.Date value) {
     this.myRow.setDate("date_entered", value);
  }
  public final BigDecimal getQtyOnorder() {
    return this.myRow.getBigDecimal("qty_onorder");
  }
  public final void setQtyOnorder(BigDecimal value) {
     this.myRow.setBigDecimal("qty_onorder", value);
  }
  public final int getTyp() {
    return this.myRow.getInt("typ");
  }
  public final void setTyp(int value) {
     this.myRow.setInt("typ", value);
  }
  /**
   * The depot and location columns use short. The primitive setter goes through setshort, and the
   * Short overload through setShort.
   */
  public final short getCustDepot() {
    return this.myRow.getshort("cust_depot");
  }
  public final void setCustDepot(short value) {
     this.myRow.setshort("cust_depot", value);
  }
  public final void setCustDepot(Short value) {
     this.myRow.setShort("cust_depot", value);
  }

   /**
    * Checks the raw column value, because the primitive getter cannot show that the column is
    * null.
    */
   public final boolean isnullCustDepot()
   {
     if (this.myRow.getColumnValue("cust_depot") == null)
       return true;
     else
       return false;
   }
  public final short getDepotAfter() {
    return this.myRow.getshort("depot_after");
  }
  public final void setDepotAfter(short value) {
     this.myRow.setshort("depot_after", value);
  }
  public final void setDepotAfter(Short value) {
     this.myRow.setShort("depot_after", value);
  }

   public final boolean isnullDepotAfter()
   {
     if (this.myRow.getColumnValue("depot_after") == null)
       return true;
     else
       return false;
   }
  public final String getTransRef() {
    return this.myRow.getString("trans_ref");
  }
  public final void setTransRef(String value) {
     this.myRow.setString("trans_ref", value);
  }

   public final boolean isnullTransRef()
   {
     if (this.myRow.getColumnValue("trans_ref") == null)
       return true;
     else
       return false;
   }
  public final BigDecimal getUnitcostAfter() {
    return this.myRow.getBigDecimal("unitcost_after");
  }
  public final void setUnitcostAfter(BigDecimal value) {
     this.myRow.setBigDecimal("unitcost_after", value);
  }

   public final boolean isnullUnitcostAfter()
   {
     if (this.myRow.getColumnValue("unitcost_after") == null)
       return true;
     else
       return false;
   }
  public final int getMovementRef() {
    return this.myRow.getInt("movement_ref");
  }
  public final void setMovementRef(int value) {
     this.myRow.setInt("movement_ref", value);
  }
  public final BigDecimal getQtyOnhire() {
    return this.myRow.getBigDecimal("qty_onhire");
  }
  public final void setQtyOnhire(BigDecimal value) {
     this.myRow.setBigDecimal("qty_onhire", value);
  }
  public final String getCustCod() {
    return this.myRow.getString("cust_cod");
  }
  public final void setCustCod(String value) {
     this.myRow.setString("cust_cod", value);
  }

   public final boolean isnullCustCod()
   {
     if (this.myRow.getColumnValue("cust_cod") == null)
       return true;
     else
       return false;
   }
  public final short getDepotBefore() {
    return this.myRow.getshort("depot_before");
  }
  public final void setDepotBefore(short value) {
     this.myRow.setshort("depot_before", value);
  }
  public final void setDepotBefore(Short value) {
     this.myRow.setShort("depot_before", value);
  }

   public final boolean isnullDepotBefore()
   {
     if (this.myRow.getColumnValue("depot_before") == null)
       return true;
     else
       return false;
   }
  /**
   * No setter is offered for nsuk, so the key cannot be changed through this class.
   */
  public final int getNsuk() {
    return this.myRow.getInt("nsuk");
  }
  public final java.util.Date getTimestamp() {
    return this.myRow.getDate("timestamp");
  }
  public final void setTimestamp(java.util.Date value) {
     this.myRow.setDate("timestamp", value);
  }
  public final BigDecimal getQtyUninspected() {
    return this.myRow.getBigDecimal("qty_uninspected");
  }
  public final void setQtyUninspected(BigDecimal value) {
     this.myRow.setBigDecimal("qty_uninspected", value);
  }

   public final boolean isnullQtyUninspected()
   {
     if (this.myRow.getColumnValue("qty_uninspected") == null)
       return true;
     else
       return false;
   }
  public final short getLocBefore() {
    return this.myRow.getshort("loc_before");
  }
  public final void setLocBefore(short value) {
     this.myRow.setshort("loc_before", value);
  }
  public final void setLocBefore(Short value) {
     this.myRow.setShort("loc_before", value);
  }

   public final boolean isnullLocBefore()
   {
     if (this.myRow.getColumnValue("loc_before") == null)
       return true;
     else
       return false;
   }
  public final short getLocAfter() {
    return this.myRow.getshort("loc_after");
  }
  public final void setLocAfter(short value) {
     this.myRow.setshort("loc_after", value);
  }
  public final void setLocAfter(Short value) {
     this.myRow.setShort("loc_after", value);
  }

   public final boolean isnullLocAfter()
   {
     if (this.myRow.getColumnValue("loc_after") == null)
       return true;
     else
       return false;
   }
  public final BigDecimal getQtyAllocated() {
    return this.myRow.getBigDecimal("qty_allocated");
  }
  public final void setQtyAllocated(BigDecimal value) {
     this.myRow.setBigDecimal("qty_allocated", value);
  }
  public final java.util.Date getPeriod() {
    return this.myRow.getDate("period");
  }
  public final void setPeriod(java.util.Date value) {
     this.myRow.setDate("period", value);
  }
  public final BigDecimal getUnitcost() {
    return this.myRow.getBigDecimal("unitcost");
  }
  public final void setUnitcost(BigDecimal value) {
     this.myRow.setBigDecimal("unitcost", value);
  }

   public final boolean isnullUnitcost()
   {
     if (this.myRow.getColumnValue("unitcost") == null)
       return true;
     else
       return false;
   }
  public final int getStkHeader() {
    return this.myRow.getInt("stk_header");
  }
  public final void setStkHeader(int value) {
     this.myRow.setInt("stk_header", value);
  }
  /**
   * The Integer overload writes through setInteger, and the int setter through setInt.
   */
  public final void setStkHeader(Integer value) {
     this.myRow.setInteger("stk_header", value);
  }

   public final boolean isnullStkHeader()
   {
     if (this.myRow.getColumnValue("stk_header") == null)
       return true;
     else
       return false;
   }
  public final BigDecimal getQtyOncustorder() {
    return this.myRow.getBigDecimal("qty_oncustorder");
  }
  public final void setQtyOncustorder(BigDecimal value) {
     this.myRow.setBigDecimal("qty_oncustorder", value);
  }

   public final boolean isnullQtyOncustorder()
   {
     if (this.myRow.getColumnValue("qty_oncustorder") == null)
       return true;
     else
       return false;
   }
  public final int getProductType() {
    return this.myRow.getInt("product_type");
  }
  public final void setProductType(int value) {
     this.myRow.setInt("product_type", value);
  }
  public final String getSupplier() {
    return this.myRow.getString("supplier");
  }
  public final void setSupplier(String value) {
     this.myRow.setString("supplier", value);
  }

   public final boolean isnullSupplier()
   {
     if (this.myRow.getColumnValue("supplier") == null)
       return true;
     else
       return false;
   }
  public final BigDecimal getQtyPhysical() {
    return this.myRow.getBigDecimal("qty_physical");
  }
  public final void setQtyPhysical(BigDecimal value) {
     this.myRow.setBigDecimal("qty_physical", value);
  }
  public final BigDecimal getUnitsell() {
    return this.myRow.getBigDecimal("unitsell");
  }
  public final void setUnitsell(BigDecimal value) {
     this.myRow.setBigDecimal("unitsell", value);
  }

   public final boolean isnullUnitsell()
   {
     if (this.myRow.getColumnValue("unitsell") == null)
       return true;
     else
       return false;
   }
  public final BigDecimal getUnitcostBefore() {
    return this.myRow.getBigDecimal("unitcost_before");
  }
  public final void setUnitcostBefore(BigDecimal value) {
     this.myRow.setBigDecimal("unitcost_before", value);
  }

   public final boolean isnullUnitcostBefore()
   {
     if (this.myRow.getColumnValue("unitcost_before") == null)
       return true;
     else
       return false;
   }

  /**
   * True from the no-argument constructor until virtualSave. An object built from an existing row
   * keeps that row's flag.
   */
  public final boolean isInCreation() {
    return this.myRow.isInCreation();
  }

  public boolean isPersistent() {
    return myRow.isPersistent();
  }

  /**
   * virtualSave and save both call this first, so a check added here blocks both paths.
   */
  private final void readyToSave()
            throws JDataUserException
  {
    // checks before saving; none at present
  }

  public String toString() {
    return myRow.toString();
  }

  /**
   * Each constructor calls this before assigning its row.
   */
  private final void init() {
    myRow = null;
  }

  /**
   * A fresh row on thisTable, flagged as in creation, so cancel deletes it until virtualSave is
   * called.
   */
  public StockMovement() {
    this.init();
    this.myRow = new JDataRow(thisTable);
    myRow.setInCreation(true);
    this.initialise();
  }

  /**
   * Wraps the given row as it is, leaving its in-creation flag unchanged.
   */
  public StockMovement(JDataRow row) {
    this.init();
    this.myRow = row;
  }

  /**
   * Same lookup as in StockLocationDB. Given "[Lie.galrirel.accounts.stock.StockMovement;" and
   * false, it yields StockMovement's own class.
   */
  static Class classFor(String s, boolean flag)
  {
    Class class1;
    try
    {
      class1 = Class.forName(s);
      if(!flag)
      {
        class1 = class1.getComponentType();
      }
    }
    catch(ClassNotFoundException classnotfoundexception)
    {
      String s1;
      s1 = classnotfoundexception.getMessage();
      throw new NoClassDefFoundError(s1);
    }
    return class1;
  }
}
