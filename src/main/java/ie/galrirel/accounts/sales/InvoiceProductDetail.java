/*
 * Wraps one row of the iodetail table, a product line of an invoice or credit note, as a business
 * object whose getters and setters read and write named columns of a JDataRow. The table
 * definition and the lookups are static and shared. Each instance fetches its header, product
 * type, product, note text and allocation list lazily and caches them. Saving starts a database
 * transaction, then writes or removes the linked note in the notes store, removes allocation rows
 * when the line is deleted, and finally saves the row itself. A group of adapter methods maps
 * generic line names, such as list price or unit cost, onto these columns or onto fixed values.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.Describable;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.ProductAllocation;
import ie.torletec.hire.SaleLine;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class InvoiceProductDetail
         implements BusinessObject, DetailLine, Describable, SaleLine {

   /**
    * Table definition shared by every instance, built once in the static block below and keyed on
    * nsuk.
    */
   private static EntityTable thisTable = null;


   /**
    * Holds all column values and the lifecycle flags (in creation, deleted); every accessor
    * delegates to it, so it must be set before any other call.
    */
   private JDataRow myRow;

 

   /**
    * Lazily resolved caches; clearFields resets them to null so that the first getter call does
    * the lookup.
    */
   private Ihead myHead;
   private ProductType myProductType;
   private Product myProduct;
   /**
    * Note text loaded from the notes store on demand, or text set by the caller to be written on
    * save.
    */
   private String myNoteText;
   private String myDescription;
   /**
    * Cached allocation list; once built, additions and removals change only memory until
    * saveMyAllocations runs.
    */
   private List myAllocations;
   /** Dirty flag set when allocations are added or removed */
   private boolean dirtyAllocations;
   /**
    * Class objects resolved through classForName on first use and then reused.
    */
   static Class detailClass;
   static Class allocationClass;
   
   
   

   static {
      // Registers iodetail with nsuk as its primary key, plus a relationship to allocations whose
      // detail column holds this line's nsuk; getMyAllocations depends on this relationship, and
      // deleteMyAllocations and saveMyAllocations use the same detail = nsuk link.
      String[] keys = {"nsuk"};
      // classForName receives the array descriptor and, with asArray false, returns its component
      // type, so this passes InvoiceProductDetail's own class.
      thisTable = new EntityTable("iodetail", detailClass == null ? detailClass = classForName("[Lie.galrirel.accounts.sales.InvoiceProductDetail;", false)
                                                                  : detailClass, keys);
      HashMap deps = new HashMap();
      deps.put("nsuk", "detail");
      thisTable.addRelationship((allocationClass == null ? allocationClass = classForName("[Lie.galrirel.accounts.sales.InvoiceProductAllocation;", false)
                                                                  : allocationClass), deps, null);
   }

   private final void initialise() {
      
   }


   /**
    * Loads the line whose nsuk equals the argument and casts the result.
    */
   public static final InvoiceProductDetail findbyPK(java.lang.Integer _nsuk) {
      return (InvoiceProductDetail)thisTable.loadbyPK(_nsuk);
   }

   public static InvoiceProductDetail findbyHashMap(HashMap map, String whereClause) {
      return (InvoiceProductDetail)thisTable.loadbyHashMap(map, whereClause);
   }

   public final void setDeleted() {
      myRow.setDeleted();

   }

   public final void unDelete() {
      myRow.unDelete();
   }

   public final boolean isDeleted() {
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

   public boolean equals(Object obj) {
      return myRow.equals(obj);
   }

   
   public void revert() {
      myRow.revert();
   }


   /**
    * A line never saved is marked deleted so that it is discarded; a stored line goes back to its
    * last snapshot instead.
    */
   public final void cancel() {
      if (isInCreation()) {
         setDeleted();
      } else {
         revert();
      }
   }

   /**
    * Accepts the current values without calling the row's save: the row stops being in creation
    * and a snapshot is taken, so a later cancel reverts to these values rather than deleting the
    * line.
    */
   public final void virtualSave() throws JDataUserException 
   {
      readyToSave();
      myRow.setInCreation(false);
      myRow.snapShot();
   }

   public final String getProduct() {
         return myRow.getString("product");

   }

   public final void setProduct(String data) {
      myRow.setString("product", data);
   }

   /**
    * This check and the other isnull checks report SQL NULL, which the getters cannot show, above
    * all the ones that return primitives such as getNote or getRef.
    */
   public final boolean isnullProduct() {
      if (myRow.getColumnValue("product") == null) {
         return true;
      }
      return false;
   }

   public final java.math.BigDecimal getDiscount() {
         return myRow.getBigDecimal("discount");

   }

   public final void setDiscount(java.math.BigDecimal data) {
      myRow.setBigDecimal("discount", data);
   }

   public final boolean isnullDiscount() {
      if (myRow.getColumnValue("discount") == null) {
         return true;
      }
      return false;
   }

   public final short getAcLocation() {
         return myRow.getshort("ac_location");

   }

   public final void setAcLocation(short data) {
      myRow.setshort("ac_location", data);
   }

   public final void setAcLocation(java.lang.Short data) {
      myRow.setShort("ac_location", data);
   }

   public final boolean isnullAcLocation() {
      if (myRow.getColumnValue("ac_location") == null) {
         return true;
      }
      return false;
   }

   public final String getTyp() {
         return myRow.getString("typ");

   }

   public final void setTyp(String data) {
      myRow.setString("typ", data);
   }

   public final boolean isnullTyp() {
      if (myRow.getColumnValue("typ") == null) {
         return true;
      }
      return false;
   }

   public final java.math.BigDecimal getQty() {
         return myRow.getBigDecimal("qty");

   }

   public final void setQty(java.math.BigDecimal data) {
      myRow.setBigDecimal("qty", data);
   }



   public final java.math.BigDecimal getGoods() {
         return myRow.getBigDecimal("goods");

   }

   public final void setGoods(java.math.BigDecimal data) {
      myRow.setBigDecimal("goods", data);
   }

   public final boolean isnullGoods() {
      if (myRow.getColumnValue("goods") == null) {
         return true;
      }
      return false;
   }

   /**
    * Note id 0 is treated throughout this class as no linked note.
    */
   public final int getNote() {
         return myRow.getInt("note");

   }

   public final void setNote(int data) {
      myRow.setInt("note", data);
   }

   public final void setNote(java.lang.Integer data) {
      myRow.setInteger("note", data);
   }

   public final boolean isnullNote() {
      if (myRow.getColumnValue("note") == null) {
         return true;
      }
      return false;
   }

   public final java.math.BigDecimal getCost() {
         return myRow.getBigDecimal("cost");

   }

   public final void setCost(java.math.BigDecimal data) {
      myRow.setBigDecimal("cost", data);
   }



   public final short getUpdated() {
         return myRow.getshort("updated");

   }

   public final void setUpdated(short data) {
      myRow.setshort("updated", data);
   }

   public final void setUpdated(java.lang.Short data) {
      myRow.setShort("updated", data);
   }

   public final boolean isnullUpdated() {
      if (myRow.getColumnValue("updated") == null) {
         return true;
      }
      return false;
   }

   public final int getProductType() {
         return myRow.getInt("product_type");

   }

   public final void setProductType(int data) {
      myRow.setInt("product_type", data);
   }

   public final void setProductType(java.lang.Integer data) {
      myRow.setInteger("product_type", data);
   }

   public final boolean isnullProductType() {
      if (myRow.getColumnValue("product_type") == null) {
         return true;
      }
      return false;
   }

   public final String getCust() {
         return myRow.getString("cust");

   }

   public final void setCust(String data) {
      myRow.setString("cust", data);
   }

   public final boolean isnullCust() {
      if (myRow.getColumnValue("cust") == null) {
         return true;
      }
      return false;
   }

   public final int getRef() {
         return myRow.getInt("ref");

   }

   public final void setRef(int data) {
      myRow.setInt("ref", data);
   }

   public final void setRef(java.lang.Integer data) {
      myRow.setInteger("ref", data);
   }

   public final boolean isnullRef() {
      if (myRow.getColumnValue("ref") == null) {
         return true;
      }
      return false;
   }

   public final java.math.BigDecimal getVrate() {
         return myRow.getBigDecimal("vrate");

   }

   public final void setVrate(java.math.BigDecimal data) {
      myRow.setBigDecimal("vrate", data);
   }

   public final boolean isnullVrate() {
      if (myRow.getColumnValue("vrate") == null) {
         return true;
      }
      return false;
   }

   public final String getDocType() {
         return myRow.getString("doc_type");

   }

   public final void setDocType(String data) {
      myRow.setString("doc_type", data);
   }

   public final boolean isnullDocType() {
      if (myRow.getColumnValue("doc_type") == null) {
         return true;
      }
      return false;
   }

   public final java.math.BigDecimal getPrice() {
         return myRow.getBigDecimal("price");

   }

   public final void setPrice(java.math.BigDecimal data) {
      myRow.setBigDecimal("price", data);
   }



   /**
    * nsuk is the primary key; this class only reads it.
    */
   public final int getNsuk() {
         return myRow.getInt("nsuk");

   }



   public final String getBarcode() {
         return myRow.getString("barcode");

   }

   public final void setBarcode(String data) {
      myRow.setString("barcode", data);
   }

   public final boolean isnullBarcode() {
      if (myRow.getColumnValue("barcode") == null) {
         return true;
      }
      return false;
   }

   public final String getNominal() {
         return myRow.getString("nominal");

   }

   public final void setNominal(String data) {
      myRow.setString("nominal", data);
   }

   public final boolean isnullNominal() {
      if (myRow.getColumnValue("nominal") == null) {
         return true;
      }
      return false;
   }

   public final java.math.BigDecimal getVat() {
         return myRow.getBigDecimal("vat");

   }

   public final void setVat(java.math.BigDecimal data) {
      myRow.setBigDecimal("vat", data);
   }





   public final boolean isInCreation() {
      return myRow.isInCreation();
   }
   public boolean isPersistent() {
      return myRow.isPersistent();
   }




   private final void readyToSave()
         throws JDataUserException {

   }



   /**
    * Returns the cached text or, when none is cached and a note id is set, loads it from NoteDB; a
    * line with note 0 returns null, and a null result from the store is fetched again on the next
    * call.
    */
   public final String getNoteText()
   {
      if (myNoteText == null)
      {
         if (getNote() != 0)
         {
            myNoteText = NoteDB.GetNote(getNote());
         }
      }
      return myNoteText;
   }
   public final void setNoteText(String text)
   {
      myNoteText = text;
   }

   /*NB This save bypasses the normal JData mechanism
    *by starting a transaction before saving the record 
    *in the detail table and that in the notes table. 
   */
   public final void save() throws JDataUserException 
   {
      // The steps run in this order: start a transaction, bring the notes store in line with this
      // line, then save the row, so a note id written by setNote is already in the row when it is
      // saved.
      readyToSave();
      DBConnection.startTransaction();
      // For a deleted line, its note is unlinked first, with the unchecked JDataRuntimeException
      // thrown if that fails, and then its allocation rows are deleted by SQL.
      if (isDeleted())  //if we are deleting the row...
      {
         if ((getNote() != 0) && (!(NoteDB.unLink(getNote()))))
         {
            throw new JDataRuntimeException("Failed to Delete Note");
         }
         deleteMyAllocations();
      }
      else  //we are saving a non deleted row
      {
         // The test calls getNoteText rather than reading the field, so an existing note is loaded
         // first; otherwise an untouched line with a stored note would have a null field and fall
         // into the branch that unlinks the note. Blank text counts as none: note 0 with text "  "
         // creates nothing, and note 17 with text "" unlinks note 17.
         if ((getNoteText() != null) && (!(myNoteText.trim().equals(""))))  //there is text to write to note..
         {
            if (getNote() != 0)     //there is an existing note...
            {
               if (!NoteDB.EditNote(getNote(),myNoteText))
               {
                  throw new JDataRuntimeException("Failed to Edit Note");
               }
            }
            else   //there are none => create one
            {
               // A new note is created and its id is stored in the note column before the row save
               // below.
               setNote(NoteDB.CreateNoteOrFail(myNoteText));   
            }
         }
         else
         {
            if (getNote() != 0)   //there is an existing note & we want to delete it
            {
               if (!(NoteDB.unLink(getNote())))
               {
                  throw new JDataRuntimeException("Failed to Delete Note");
               }
               // The line is left with note 0 and no cached text, the same state as a line that
               // never had a note.
               setNote(0);
               setNoteText(null);
            }         
         }
      }
      myRow.save();
   }

   public String toString() {
      return myRow.toString();
   }

   
   /**
    * All detail rows need a link back to their parent <code>Ihead</code> which respresents the
    * header information for the invoice/credit note for which this row is a detail.
    * Once resolved the value is cached for future calls.
    */
   private final Ihead getHead() {
      if (myHead == null) {
            // The header is found by the four values the Ihead constructor below copies in:
            // location narrowed to short, cust, ref as a decimal string (ref 42 becomes "42") and
            // doc type. A header given through setHead skips this lookup.
            myHead = Ihead.findbyPK((short)getLocation(), getCust(), new Integer(getRef()).toString(), getDocType());
      }
      return myHead;
   }
   
   
   
   
   protected void setHead(Ihead h) {
      myHead = h;
   }
   
   
   
   
   
   /**
    * Caches the object and writes its nsuk to the product_type column so that the cache and the
    * column agree; pt must not be null.
    */
   public void setProductType(ProductType pt) {
      myProductType = pt;
      setProductType(pt.getNsuk());
   }
   
   
   
   
   /**
    * Loads the product type by the product_type column on the first call and caches it; a later
    * setProductType(int) writes only the column and leaves this cache as it is.
    */
   public ProductType getMyProductType() {
      if (myProductType == null) {
         myProductType = ProductType.findbyPK(new Integer(getProductType()));
      }
      return myProductType;
   }
   
   
   
   
   /**
    * Finds the product through the product type, so it needs getMyProductType to find a row.
    */
   public Product getMyProduct() {
      if (myProduct == null) {
         myProduct = Product.findbyPK(new Integer(getMyProductType().getProduct()));
      }
      return myProduct;
   }
   
   
   

   /**
    * Note text takes precedence over the product type description; with no note and no product
    * type found, the value from an earlier call, or null, is returned.
    */
   public String getDescription() {
      if (getNoteText() == null) {
         if (getMyProductType() != null) {
            myDescription = getMyProductType().getDescription();
         }
      } else {
         myDescription = getNoteText();
         if (myDescription == null) {
            myDescription = "";
         }
      }
      return myDescription;
   }

   public int getHeadNsuk() {
      return getHead().getNsuk();
   }
   
   /**
    * The methods below present this line as a general sale line: some read or write columns here,
    * some return fixed values, and some setters ignore their argument.
    */
   public String getUnit() {
      return "Each";
   }
   
   public BigDecimal getBDQty() {
      return getQty();
   }
   
   public String getCode() {
      return getMyProductType().getPlu();
   }
   
   public int getDocumentNumber() {
      return 0; //what do we do with this?
   }

   public Integer getDays() {
      return new Integer(0);
   }

   public Date getFrom() {
      return null;
   }

   public String getPeriod() {
      return "";
   }

   public String getInvoiceWhen() {
      return "N";
   }

   /**
    * List price and standard price both map to the price column, so setListPrice(10) followed by
    * setStdPrice(12) leaves both getters returning 12.
    */
   public BigDecimal getListPrice() {
      return getPrice();
   }

   /**
    * The operator is read from the header, which is looked up on first use; setOperator below
    * ignores its value.
    */
   public int getOperator() {
      return getHead().getOperator();
   }

   public int getStatus() {
      return 0;
   }

   public BigDecimal getStdPrice() {
      return getPrice();
   }

   public BigDecimal getUnitCost() {
      return getCost();
   }

   /**
    * Unit sell maps to the goods column and unit cost to the cost column.
    */
   public BigDecimal getUnitSell() {
      return getGoods();
   }

   public boolean isnullListPrice() {
      return isnullPrice();
   }

   public boolean isnullStdPrice() {
      return isnullPrice();
   }

   public boolean isnullUnitCost() {
      return isnullCost();
   }

   public boolean isnullUnitSell() {
      return isnullGoods();
   }

   public void setInvoiceWhen(String value) {
    /* do nothing */
   }

   public void setListPrice(BigDecimal value) {
      setPrice(value);
   }

   public void setOperator(int value) {
      /* do nothing */
   }

   public void setStatus(int value) {
      /* do nothing */
   }

   public void setStdPrice(BigDecimal value) {
      setPrice(value);
   }

   public void setUnitCost(BigDecimal value) {
      setCost(value);
   }

   public void setUnitSell(BigDecimal value) {
      setGoods(value);
   }
      /**
    * Get the Line_number value.
    * @return the Line_number value.
    */
   public final int getLineNumber() {
      return myRow.getInt("line_number");
   }


   /**
    * Set the Line_number value.
    * @param data The new Line_number value.
    */
   public final void setLineNumber(int data) {
      myRow.setInt("line_number", data);
   }

   public final void setLineNumber(java.lang.Integer data) {
      myRow.setInteger("line_number", data);
   }

   public final boolean isnullLineNumber() {
      if (myRow.getColumnValue("line_number") == null) {
         return true;
      }
      return false;
   }

   public final int getVcode() {
      return myRow.getInt("vcode");
   }

   public final void setVcode(int data) {
      myRow.setInt("vcode", data);
   }

   public final void setVcode(java.lang.Integer data) {
      myRow.setInteger("vcode", data);
   }

   public final boolean isnullVcode() {
      if (myRow.getColumnValue("vcode") == null) {
         return true;
      }
      return false;
   }

   public final boolean isnullPrice() {
      if (myRow.getColumnValue("price") == null) {
         return true;
      }
      return false;
   }



   public final boolean isnullCost() {
      if (myRow.getColumnValue("cost") == null) {
         return true;
      }
      return false;
   }

   public final int getLocation()
   {
      return myRow.getInt("location");
   }
   
   
   public final void setLocation(int data) 
   {
       myRow.setInt("location",data);
   }
   
   
   public final void setLocation(java.lang.Integer data) 
   {
       myRow.setInteger("location",data);
   }
   
   
   public final boolean isnullLocation() 
   {
	  if (myRow.getColumnValue("location") == null)
      {
         return true;
      }
      else
      {
         return false;
      }
   }   
   
   
   /**
    * Get list of allocations against detail..return linked allocations if they 
    * exist 
    */
   @SuppressWarnings("unchecked")
   public final List getMyAllocations() 
   {
      // A persistent row loads its allocations through the relationship registered in the static
      // block, while a row not yet stored starts with an empty Vector; either list is cached and
      // returned by later calls.
      if(myAllocations != null)
      {
         return myAllocations;
      }
      
      if(isPersistent())
      {
         myAllocations = myRow.getRelations(allocationClass == null ? allocationClass = classForName("[Lie.galrirel.accounts.sales.InvoiceProductAllocation;", false)
                                             : allocationClass);    
      }
      else
      {
         myAllocations = new Vector();
      }
      return myAllocations;
   }
   
   
   
   
   /**
    * Add allocation. Note - allocation will not be saved here.
   */
   
   public final void addAllocation(ProductAllocation pa) 
   {
      // Any other kind of allocation is ignored without error, so the list holds only
      // InvoiceProductAllocation, which saveMyAllocations casts to.
      if(pa instanceof InvoiceProductAllocation)
      {
         getMyAllocations().add(pa);
         dirtyAllocations = true;
      }
   }
   
   
   
   /**
    * remove allocation.Note - allocation will not be deleted.
    * @param pa 
    */
   public final void removeAllocation(ProductAllocation pa) 
   {
      if(pa instanceof InvoiceProductAllocation)
      {
         // Removal uses the list's equals test and drops only the first match.
         getMyAllocations().remove(pa);
         dirtyAllocations = true;
      }
      
   }
   
   
   public final void deleteMyAllocations()
   {
        // Deletes by the detail link to this line's nsuk straight away, apart from the row's own
        // save.
        Helper.executeUpdate("DELETE FROM iod_allocation WHERE detail = " + this.getNsuk());
   }
     /**
     * save all allocations immediatly linked
     */
   public final void saveMyAllocations()
   {
      //ensure all existing allocations are removed
      deleteMyAllocations();
      //check if insert statement is already registered
      if (!MappedStatement.isRegisteredMS("iod_allocation.INSERT_ALLOC"))
      {
        // The insert statement is registered once under a fixed key and reused by later calls.
        String sql = "INSERT INTO iod_allocation VALUES ( :nsuk, :detail, :gidetail, :quantity, :serial_number )";
        MappedStatement.registerMS("iod_allocation.INSERT_ALLOC",sql);
      }
      //now we have statement registered ..retrieve it and loop thru attaching data from allocations
      MappedStatement ms = MappedStatement.getRegisteredMS("iod_allocation.INSERT_ALLOC");
      // Each listed allocation is inserted as a new row with nsuk passed as 0 and detail as this
      // line's nsuk, which must already be set.
      Iterator it = getMyAllocations().iterator();
      while (it.hasNext())
      {
         InvoiceProductAllocation ipa =  (InvoiceProductAllocation)it.next();
         ms.clearParameters();
         ms.setInt("nsuk",0);
         ms.setInt("detail", this.getNsuk());
         ms.setInt("gidetail",ipa.getGidetail());
         // Quantity is bound as a SQL DOUBLE.
         ms.setObject("quantity",ipa.getQuantity(),Types.DOUBLE);
         ms.setString("serial_number",ipa.getSerialNumber());
         Helper.executeUpdate(ms);
      }   
   }
    public final boolean isSerialTracked()
    {
        // Depends on the product lookup succeeding through the product type.
        return getMyProduct().isSerializable();
    }
   
   


   /**
    * Resolves an array descriptor such as "[Lpkg.Name;" and, when asArray is false, returns its
    * element class; ClassNotFoundException is turned into NoClassDefFoundError, an unchecked error
    * that a static initializer may throw.
    */
   static Class classForName(String className, boolean asArray) {
      Class clazz = null;
      try {
         clazz = Class.forName(className);
         if (!asArray) {
            clazz = clazz.getComponentType();
         }
      } catch(ClassNotFoundException ex) {
         throw new NoClassDefFoundError(ex.getMessage());
      }
      return clazz;
   }

   /**
    * Resets the row and every cache; it is called only by the constructors, before they set a row.
    */
   private final void clearFields() {
      myRow = null;
   
   
      myHead = null;
      myProductType = null;
      myProduct = null;
      myNoteText = null;
      myDescription = null;
      myAllocations = null;
      dirtyAllocations = false;    
      
   }

   /**
    * A new, unsaved line that is in creation, so cancel marks it deleted.
    */
   public InvoiceProductDetail() {
      clearFields();
      myRow = new JDataRow(thisTable);
      myRow.setInCreation(true);
      initialise();
   }

   /**
    * Wraps the given row as it is, with its own flags and values; the caches start empty.
    */
   public InvoiceProductDetail(JDataRow row) {
      clearFields();
      myRow = row;
      
   }
   
   /**
    * Manually create a new instance from an Ihead header.
    *
    */
   public InvoiceProductDetail(Ihead h) {
      // Copies the header's doc type, location, cust and ref, which are the keys getHead uses to
      // find the header again, plus its account location and typ; updated starts at 0 and discount
      // at 0.00. The header object itself is not cached, so getHead looks it up.
      clearFields();
      myRow = new JDataRow(thisTable);
      myRow.setInCreation(true);
      
      //set fields that we can set based on the header information
      setDocType(h.getDocType());
      setLocation(h.getLocation());
      setAcLocation(h.getAcLocation());
      setCust(h.getCust());
      setRef(h.getRef());
      setTyp(h.getTyp());
      setUpdated((short) 0);
      setDiscount(new BigDecimal("0.00"));
      
      
      
            
      
   }
   
   
}
