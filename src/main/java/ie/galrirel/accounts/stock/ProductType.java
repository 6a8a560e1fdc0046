/*
 * Wraps one row of the product_type table as a stock item, whose getters and setters read and
 * write named columns of a JDataRow. Static finders load rows through the shared EntityTable built
 * in the static initialiser. That initialiser sets up primary key nsuk, relationships to Stock,
 * ProductTypeSupplier and PtBinLoc, a lookup statement by PLU, and a FullTextSearch over the
 * pt_search word table. Saving sets the cost price to the average stock cost, checks that the PLU
 * is unique, rebuilds the search words when the PLU or description changes, writes the row and
 * refreshes the linked Product's words, all in one named transaction. Sell prices are stored
 * excluding VAT and converted using the linked Product's VAT code.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.FullTextSearch;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.beans.Describable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Every column accessor goes through myRow, so a ProductType is only usable once a constructor has
 * set it; the class keeps no column values of its own.
 */
public class ProductType implements BusinessObject, Describable
{
    
    /**
     * Sets the defaults for a fresh row: zero costs, values, levels and prices, a stock unit of
     * "Each", stock_lock and redundant set to "N", and no last sell date. Only the no-argument
     * constructor calls it; the Product-based constructor leaves these columns as the new JDataRow
     * holds them.
     */
    private final void initialise()
    {
                setLastSellDate(null);
                setUnitCost(new BigDecimal(0));
                setLastCost(new BigDecimal(0));
                setStockValue(new BigDecimal(0));
                setStockUnit("Each");                
                setStockLock("N");                
                setReorderLevel(0);
                setOpenLevel(0);
                setOpenContract(0);
                setStockLevel(0);
                setStockContract(0);
                setStockBatches(0);
                setStockFreeze(0);                
                setCurrCostPrice(new BigDecimal(0));
                setCurrSellPrice(new BigDecimal(0));
                setCurrVatPrice(new BigDecimal(0));                
                setRedundant("N");
    }
    
    public static final ProductType findbyPK(java.lang.Integer pk)
    {
        // The cast is needed because the EntityTable returns a generic business object; the table
        // was registered with this class.
        return (ProductType)getET().loadbyPK(pk);
    }
            
    public static ProductType findbyHashMap(java.util.HashMap pk, java.lang.String ms)
    {
        // The key map supplies named parameters for the mapped statement named by ms; findbyPlu
        // calls this with "product_type.SELECT_BY_PLU".
        return (ProductType)getET().loadbyHashMap(pk, ms);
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
    
    public boolean equals(java.lang.Object obj)
    {
        return myRow.equals(obj);
    }
    
    public void revert()
    {
        myRow.revert();
    }
    
    public final void cancel(){
        // A row never saved is marked deleted, while a stored row has its column edits undone by
        // revert.
        if( isInCreation() ){
            setDeleted();
        } else {
            revert();
        }
    }
    
    /**
    * Marks the row as no longer in creation without writing it to the database
    */
    public final void virtualSave() throws JDataUserException {
        // readyToSave runs first so the averaged cost price is already in the row when the
        // snapshot below records its state.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }
    
    
    private final void resetFields()
    {
        // Called first by every constructor, before myRow is given its real value.
        myRow = null;
        thisProduct = null;
        descOriginal = null;
    }
                
    public final int getProduct()
    {
        return myRow.getInt("product");        
    }
    
    /**
     * The product column holds the nsuk of the linked Product, as the Product-based constructor
     * sets it; the VAT methods and save load that Product through it.
     */
    public final void setProduct(int i)
    {
        myRow.setInt("product",  i);
    }
    
    public final int getStockBatches()
    {
        return myRow.getInt("stock_batches");        
    }
    
    public final void setStockBatches(int i)
    {
        myRow.setInt("stock_batches",  i);
    }
    
    /**
     * The Integer overloads go through setInteger, so they can store a null, which the int setters
     * cannot.
     */
    public final void setStockBatches(java.lang.Integer bi)
    {
        myRow.setInteger("stock_batches",  bi);
    }
    
    public final boolean isnullStockBatches()
    {
        // Reads the raw column value rather than the typed getter, so a null column can be told
        // apart from a stored value.
        if( myRow.getColumnValue("stock_batches") == null )
            return true;
        else
            return false;
    }
    
    public final BigDecimal getStockValue()
    {
        return myRow.getBigDecimal("stock_value");        
    }
    
    public final void setStockValue(BigDecimal bd)
    {
        myRow.setBigDecimal("stock_value",  bd);
    }
    
    public final boolean isnullStockValue()
    {
        if( myRow.getColumnValue("stock_value") == null )
            return true;
        else
            return false;
    }
    
    public final int getStockLevel()
    {
        return myRow.getInt("stock_level");        
    }
    
    public final void setStockLevel(int i)
    {
        myRow.setInt("stock_level",  i);
    }
    
    public final void setStockLevel(java.lang.Integer bi)
    {
        myRow.setInteger("stock_level",  bi);
    }
    
    public final boolean isnullStockLevel()
    {
        if( myRow.getColumnValue("stock_level") == null )
            return true;
        else
            return false;
    }
    
    public final int getReorderLevel()
    {
        return myRow.getInt("reorder_level");        
    }
    
    public final void setReorderLevel(int i)
    {
        myRow.setInt("reorder_level",  i);
    }
    
    public final void setReorderLevel(java.lang.Integer bi)
    {
        myRow.setInteger("reorder_level",  bi);
    }
    
    public final boolean isnullReorderLevel()
    {
        if( myRow.getColumnValue("reorder_level") == null )
            return true;
        else
            return false;
    }
    
    public final int getStockContract()
    {
        return myRow.getInt("stock_contract");        
    }
    
    public final void setStockContract(int i)
    {
        myRow.setInt("stock_contract",  i);
    }
    
    public final void setStockContract(java.lang.Integer bi)
    {
        myRow.setInteger("stock_contract",  bi);
    }
    
    public final boolean isnullStockContract()
    {
        if( myRow.getColumnValue("stock_contract") == null )
            return true;
        else
            return false;
    }
    
    public final java.lang.String getStockLock()
    {
        return myRow.getString("stock_lock");        
    }
    
    public final void setStockLock(java.lang.String str)
    {
        myRow.setString("stock_lock",  str);
    }
    
    public final boolean isnullStockLock()
    {
        if( myRow.getColumnValue("stock_lock") == null )
            return true;
        else
            return false;
    }
    
    public final BigDecimal getCurrCostPrice()
    {
        return myRow.getBigDecimal("curr_cost_price");        
    }
    
    public final void setCurrCostPrice(BigDecimal bd)
    {
        myRow.setBigDecimal("curr_cost_price",  bd);
    }
    
    public final boolean isnullCurrCostPrice()
    {
        if( myRow.getColumnValue("curr_cost_price") == null )
            return true;
        else
            return false;
    }
    
    public final int getOpenLevel()
    {
        return myRow.getInt("open_level");        
    }
    
    public final void setOpenLevel(int i)
    {
        myRow.setInt("open_level",  i);
    }
    
    public final void setOpenLevel(java.lang.Integer bi)
    {
        myRow.setInteger("open_level",  bi);
    }
    
    public final boolean isnullOpenLevel()
    {
        if( myRow.getColumnValue("open_level") == null )
            return true;
        else
            return false;
    }
    
    public final int getStockFreeze()
    {
        return myRow.getInt("stock_freeze");        
    }
    
    public final void setStockFreeze(int i)
    {
        myRow.setInt("stock_freeze",  i);
    }
    
    public final void setStockFreeze(java.lang.Integer bi)
    {
        myRow.setInteger("stock_freeze",  bi);
    }
    
    public final boolean isnullStockFreeze()
    {
        if( myRow.getColumnValue("stock_freeze") == null )
            return true;
        else
            return false;
    }
    
    public final BigDecimal getCurrVatPrice()
    {
        return myRow.getBigDecimal("curr_vat_price");        
    }
    
    public final void setCurrVatPrice(BigDecimal bd)
    {
        myRow.setBigDecimal("curr_vat_price",  bd);
    }
    
    public final boolean isnullCurrVatPrice()
    {
        if( myRow.getColumnValue("curr_vat_price") == null )
            return true;
        else
            return false;
    }
    
    public final java.lang.String getDescr()
    {
        return myRow.getString("descr");        
    }
    
    public final void setDescr(java.lang.String str)
    {
        myRow.setString("descr",  str);
    }
    
    public final boolean isnullDescr()
    {
        if( myRow.getColumnValue("descr") == null )
            return true;
        else
            return false;
    }
    
    public final java.lang.String getStockUnit()
    {
        return myRow.getString("stock_unit");        
    }
    
    public final void setStockUnit(java.lang.String str)
    {
        myRow.setString("stock_unit",  str);
    }
    
    public final boolean isnullStockUnit()
    {
        if( myRow.getColumnValue("stock_unit") == null )
            return true;
        else
            return false;
    }
    
    public final java.lang.String getRedundant()
    {
        return myRow.getString("redundant");        
    }
    
    public final void setRedundant(java.lang.String str)
    {
        myRow.setString("redundant",  str);
    }
    
    public final boolean isnullRedundant()
    {
        if( myRow.getColumnValue("redundant") == null )
            return true;
        else
            return false;
    }
    
    public final java.lang.String getPlu()
    {
        return myRow.getString("plu");        
    }
    
    public final void setPlu(java.lang.String str)
    {
        myRow.setString("plu",  str);
    }
    
    public final boolean isnullPlu()
    {
        if( myRow.getColumnValue("plu") == null )
            return true;
        else
            return false;
    }
    
    public final BigDecimal getUnitCost()
    {
        return myRow.getBigDecimal("unit_cost");        
    }
    
    public final void setUnitCost(BigDecimal bd)
    {
        myRow.setBigDecimal("unit_cost",  bd);
    }
    
    /**
     * There is no setter for nsuk; it is the primary key named in the static initialiser and the
     * value validateUniquePLU compares.
     */
    public final int getNsuk()
    {
        return myRow.getInt("nsuk");        
    }
    
    public final int getOpenContract()
    {
        return myRow.getInt("open_contract");        
    }
    
    public final void setOpenContract(int i)
    {
        myRow.setInt("open_contract",  i);
    }
    
    public final void setOpenContract(java.lang.Integer bi)
    {
        myRow.setInteger("open_contract",  bi);
    }
    
    public final boolean isnullOpenContract()
    {
        if( myRow.getColumnValue("open_contract") == null )
            return true;
        else
            return false;
    }
    
    public final BigDecimal getCurrSellPrice()
    {
        return myRow.getBigDecimal("curr_sell_price");        
    }
    
    public final void setCurrSellPrice(BigDecimal bd)
    {
        myRow.setBigDecimal("curr_sell_price",  bd);
    }
    
    public final boolean isnullCurrSellPrice()
    {
        if( myRow.getColumnValue("curr_sell_price") == null )
            return true;
        else
            return false;
    }
    
    public final java.util.Date getLastSellDate()
    {
        return myRow.getDate("last_sell_date");        
    }
    
    public final void setLastSellDate(java.util.Date bd)
    {
        myRow.setDate("last_sell_date",  bd);
    }
    
    public final boolean isnullLastSellDate()
    {
        if( myRow.getColumnValue("last_sell_date") == null )
            return true;
        else
            return false;
    }
    
    public final BigDecimal getLastCost()
    {
        return myRow.getBigDecimal("last_cost");        
    }
    
    public final void setLastCost(BigDecimal bd)
    {
        myRow.setBigDecimal("last_cost",  bd);
    }
    
    public final boolean isnullLastCost()
    {
        if( myRow.getColumnValue("last_cost") == null )
            return true;
        else
            return false;
    }
    
            
    public final boolean isInCreation()
    {
	return myRow.isInCreation();
    }
        
    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }
    
    /**
    * Sets the current cost price to the average cost of the stock held
    */
    private final void readyToSave() throws JDataUserException 
    {
        // Rows with zero or negative stock keep their cost price, which also keeps the division
        // below from dividing by zero.
        if( getStockLevel() < 1 ) return;
        
        // divide(divisor, ROUND_HALF_UP) keeps the scale of the stock value and rounds half up.
        // For example, a stock value of 10.00 over a level of 3 gives 3.33, not 3.3333.
        BigDecimal avgCost = getStockValue().divide( BigDecimal.valueOf(getStockLevel()), BigDecimal.ROUND_HALF_UP);
        // Leaves the column untouched when the stored price already equals the average.
        if( getCurrCostPrice().compareTo(avgCost) != 0 )
            setCurrCostPrice(avgCost);
    }
        
    /**
     * Throws if a different product type (another nsuk) already holds plu. Finding this same row,
     * or none at all, passes. Example: this row has nsuk 7 and PLU "X1" is found on nsuk 9, which
     * gives a RuntimeException; if it is found on nsuk 7 there is no error.
     */
    public final void validateUniquePLU(String plu)
    {
        try
        {
            // findbyPlu throws JDataNotFoundException when no row has the PLU, and the catch below
            // treats that as unique.
            ProductType pt = findbyPlu(plu);
            if( pt.getNsuk() != getNsuk() )
                throw new RuntimeException("Product Type already exists with that PLU");
        } catch( JDataNotFoundException ignore ) {}
        
    }
    
    /**
    * delete and insert into search table all words in PLU + Description
    */        
    private final void createSearchWords()
    {

      //Remove all existing search words       
      final String deleteName = "pt_search.DELETE_SEARCH";
      
      // Each statement is registered by name the first time and taken from the registry on later
      // calls.
      if( !MappedStatement.isRegisteredMS(deleteName) )
          MappedStatement.registerMS(deleteName, "DELETE FROM pt_search WHERE plu = :plu");
      
      MappedStatement deleteMs = MappedStatement.getRegisteredMS(deleteName);
      // Clears any parameters left over from an earlier use of this shared registered statement.
      deleteMs.clearParameters();
      // Removes the words stored under the current PLU value; when the PLU has just changed, save
      // has already removed those under the stored PLU.
      deleteMs.setString("plu", this.getPlu());
      Helper.executeUpdate(deleteMs);
      deleteMs.finish();
      
      
      final String msName = "pt_search.INSERT_SEARCH";
      final String msSql = "INSERT INTO pt_search VALUES ( :word, :plu )";
      
      if( !MappedStatement.isRegisteredMS(msName) )
          MappedStatement.registerMS(msName, msSql);
      
      MappedStatement ms = MappedStatement.getRegisteredMS(msName);
        

      List words = new Vector();
      StringBuffer buf = new StringBuffer();
      
      buf.append(this.getPlu()).append(' ').append(this.getDescription());
 
      // StringTokenizer with its default delimiters splits only on whitespace, so punctuation
      // stays part of a word. Example: PLU "AB12" with description "Red bolt red" gives the tokens
      // AB12, RED, BOLT and RED.
      StringTokenizer st = new StringTokenizer(buf.toString());
      
      while (st.hasMoreTokens())
      {
        String str = st.nextToken().toUpperCase();
        
        // words records what this call has already inserted, so the second RED in that example is
        // skipped; the check comes after upper-casing, so "red" and "Red" count as one word.
        if( !words.contains(str) )
        {
            //Add new search words            
            ms.clearParameters();
            ms.setString("word", str);
            ms.setString("plu", this.getPlu());
            Helper.executeUpdate(ms);
            words.add(str);
        }
      }
      
      // finish is called once after the loop because the same statement serves every insert.
      ms.finish();
      
    }
    
    public final boolean isPriceChanged()  
    {
      // Unsaved rows report no price change; stored rows rely on the row's change tracking for
      // curr_cost_price.
      if( !this.isPersistent() )
      {
        return false;        
      }
      else
        return this.myRow.isColChanged("curr_cost_price");              
    }
    
    
    /**
    * Save the Product Type<br>
    * All updates are carried out in one transaction
    */        
    public final void save() throws JDataUserException 
    {

        // Runs before the transaction starts, so the averaged cost price is part of what
        // myRow.save writes below.
        readyToSave();
        DBConnection.startTransaction("ProductTypeSave");
         
        try
        {                               
            
            // The check sits inside the try, so a duplicate PLU's RuntimeException rolls the
            // transaction back and reaches the caller wrapped in JDataRuntimeException.
            validateUniquePLU(getPlu());

            //Rebuild Search Words           
            boolean pluChanged = isPersistent() && myRow.isColChanged("plu");
            // The subquery reads the PLU still stored in product_type for this nsuk. That is the
            // old PLU only because this runs before myRow.save writes the new one; run after the
            // save, it would leave the old words in pt_search.
            if( pluChanged )
            {
                // Search words filed under the PLU still stored for this product type are removed.
                final String storedName = "pt_search.DELETE_STORED_SEARCH";
                if( !MappedStatement.isRegisteredMS(storedName) )
                    MappedStatement.registerMS(storedName, "DELETE FROM pt_search WHERE plu IN (SELECT plu FROM product_type WHERE nsuk = :nsuk)");
                MappedStatement storedMs = MappedStatement.getRegisteredMS(storedName);
                storedMs.clearParameters();
                storedMs.setInt("nsuk", getNsuk());
                Helper.executeUpdate(storedMs);
                storedMs.finish();
            }
            // New rows, and rows whose description or PLU changed, get their words rebuilt; other
            // saves leave pt_search as it is.
            if( !isPersistent() || myRow.isColChanged("descr") || pluChanged )
              createSearchWords();                        

            myRow.save();                      
            try
            {
                // Any failure while refreshing the linked Product's search words is swallowed, so
                // it never rolls back the product type save.
                Product.findbyPK(getProduct()).createSearchWords();
            } catch (Throwable t) {}
                                                                
            DBConnection.commit("ProductTypeSave");
        }        
        catch( Throwable t )
        {   
            // Any Throwable from the try ends here: its trace is printed, the named transaction is
            // rolled back, and the cause is wrapped in an unchecked JDataRuntimeException.
            t.printStackTrace();
            //Some Error occurred            
            DBConnection.rollback("ProductTypeSave");
            throw new JDataRuntimeException("Error Saving Product Type", t);
        }    
        
    }

        public String toString()
        {
            return myRow.toString();
        }
		
		
        public static final ProductType findbyPK(int pk)
        {
            return (ProductType)getET().loadbyPK(new java.lang.Integer(pk));
        }        		
		
    /**
     * myRow holds all column state, and thisProduct caches the linked Product for the VAT
     * conversions. descOriginal, sellOriginal and costOriginal are assigned only by the
     * Product-based constructor.
     */
    private JDataRow myRow;
    private Product thisProduct;
    private String descOriginal;
    private BigDecimal sellOriginal; //ex-vat
    private BigDecimal costOriginal;
    /**
     * A new ProductType starts as an unsaved row marked in creation, with the defaults from
     * initialise.
     */
    public ProductType()
    {
        resetFields();
        myRow = new JDataRow(getET());
        myRow.setInCreation(true);
        initialise();
    }
    
    /**
     * Wraps an existing row as given, without marking it in creation.
     */
    public ProductType(JDataRow row)
    {
        resetFields();
        myRow = row;
    }
    
    /**
     * Builds an unsaved product type from a Product. The product's code becomes the PLU and its
     * nsuk the product column, and its cost fills the current, unit and last cost. Only
     * descOriginal is trimmed; descr keeps the description as given.
     */
    public ProductType(Product product)
    {
            resetFields();
            myRow = new JDataRow(getET());
            myRow.setInCreation(true);
            
            setPlu(product.getCod());
            setProduct(product.getNsuk());
            setDescr(product.getDescription());
            descOriginal = product.getDescription().trim();
            setCurrSellPrice(product.getSell());
            sellOriginal = getCurrSellPrice();	    
            setCurrCostPrice(product.getCost());
            costOriginal = getCurrCostPrice();
            setUnitCost(product.getCost());
            setLastCost(product.getCost());
            setRedundant("N");
    }
    
           public void setSellPriceIncVat(BigDecimal amt)
      {
        // The Product is loaded once by the product column and then reused by both VAT methods.
        if( thisProduct == null )
          thisProduct =  Product.findbyPK(new Integer(getProduct()));
          
        // amt includes VAT; Vat.vatExclusive with the product's VAT code gives the ex-VAT sell
        // price that is stored.
        setCurrSellPrice(Vat.vatExclusive(thisProduct.getVcode(), amt));
      }
    
    public BigDecimal getSellPriceIncVat()
    {
        if( thisProduct == null )
            thisProduct =  Product.findbyPK(new Integer(getProduct()));
        
        // Turns the stored ex-VAT sell price back into an inclusive price using the same VAT code.
        return Vat.vatInclusive(thisProduct.getVcode(), getCurrSellPrice());
    }

		private static EntityTable thisTable;
		static Class productTypeClass = null;
		static Class stockClass = null;
		static Class productTypeSupplierClass = null;
		static Class ptBinLocClass = null;
		private static FullTextSearch search = null;
		
		static {
			String[] primaries = { "nsuk" };
			// Each Class field is resolved at most once: while it is null, classOf looks the class
			// up and the field caches it for getStock and the list methods.
			Class localClass = productTypeClass;
			if (localClass == null)
			{
				// The descriptor names an array of ProductType; classOf with wantArray false
				// returns its component type, which is ProductType itself.
				localClass = classOf("[Lie.galrirel.accounts.stock.ProductType;", false);
				productTypeClass = localClass;
			}
			thisTable = new EntityTable("product_type", localClass, primaries);
			HashMap map1 = new HashMap();
			// Each relationship map pairs nsuk with product_type; the same pairing is used for
			// Stock, ProductTypeSupplier and PtBinLoc.
			map1.put("nsuk","product_type");
			EntityTable localEntityTable = thisTable;
			localClass = stockClass;
			if (localClass == null)
			{
				localClass = classOf("[Lie.galrirel.accounts.stock.Stock;", false);
				stockClass = localClass;
			}
			localEntityTable.addRelationship(localClass, map1, null);
			HashMap map2 = new HashMap();
			map2.put("nsuk","product_type");
			EntityTable localEntityTable2 = thisTable;
			localClass = productTypeSupplierClass;
			if (localClass == null)
			{
				localClass = classOf("[Lie.galrirel.accounts.stock.ProductTypeSupplier;", false);
				productTypeSupplierClass = localClass;
			}
			localEntityTable2.addRelationship(localClass, map2, null);
			
			HashMap map3 = new HashMap();
      map3.put("nsuk","product_type");
			localClass = ptBinLocClass;
			if (localClass == null)
			{
        localClass = classOf("[Lie.galrirel.accounts.stock.PtBinLoc;", false);
        ptBinLocClass = localClass;
      }
      getET().addRelationship(localClass, map3, null);
			
			
			Object[] arrayOfObject = { "plu" };
			// Registers the statement that findbyPlu loads through, which selects product_type
			// rows by the plu column.
			thisTable.generateMSfromArray("product_type.SELECT_BY_PLU", arrayOfObject, null, null);
			
			HashMap searchMap = new HashMap();
			searchMap.put("plu", "plu");
			// The header array matches the column array by position; the search override below
			// finds the PLU column by the header text "PLU".
			String[] searchMapColumns = {"plu", "descr", "supplier_ref", "curr_cost_price",
						"stock_value"};
			String[] searchHeaders = {"PLU", "Description", "Supplier Reference", "Cost Price",
						"Stock Value"};



      search = new FullTextSearch(getET(), "pt_search", 
										searchMapColumns, 
										searchHeaders,
                    searchMap)
      {
          // An exact PLU match leaves only that row in the results
          public final DCSTableModel search(String in)
            {
                // Example: a search for "AB12" that returns rows AB12, AB123 and AB12X keeps only
                // the AB12 row; the comparison is exact and case-sensitive.
                DCSTableModel model = super.search(in);
                
                int PLUCol = -1;
                
                for(int i=0; i<model.getColumnCount(); i++)
                {
                    // Matches the header text set in searchHeaders, so renaming that header
                    // changes this lookup.
                    if( model.getColumnName(i).equals("PLU") )
                    {
                        PLUCol = i;
                        break;
                    }
                }
                
                int PLURow = -1;
                
                // When several rows hold the searched value, only the first is kept.
                for( int i=0; i<model.getRowCount(); i++ )
                {                    
                    Object value = model.getValueAt(i, PLUCol);
                    String s = (String)value;
                    if(s.equals(in))
                    {
                        PLURow = i;
                        break;
                    }
                }
                
                // With no exact match the model is returned as the base search built it.
                if( PLURow != -1 )
                {
                    // Removes rows from the last one down, so no removal shifts the index of a row
                    // still to be visited. Example: with four rows and the match at index 1, it
                    // removes 3, then 2, then 0.
                    for( int i=model.getRowCount()-1; i> -1; i-- )
                        if( i != PLURow )
                            model.removeDataRow(i);
                    
                }
                return model;
            }
        };
								
				// pt_supplier is added as an outer related table linked by product_type to nsuk,
				// supplying the supplier_ref search column.
				ie.galrirel.JData.RelatedTable relTable = new ie.galrirel.JData.RelatedTable("pt_supplier");
				relTable.setCols(new String[]{"supplier_ref"});
				relTable.addFKColMap("nsuk", "product_type");
				relTable.setOuter(true);

				search.addRelatedTable(relTable);

				}

        public List getStock() {
          // Resolves the Stock class if the static field is still null, then asks the row for its
          // related Stock records.
          return myRow.getRelations(stockClass == null ? ProductType.classOf("[Lie.galrirel.accounts.stock.Stock;", false) : stockClass);
        }
        
        public static ProductType findbyPlu(String plu) {
          HashMap params = new HashMap();
          // findbyHashMap throws JDataNotFoundException when no row matches; exists and
          // validateUniquePLU rely on that.
          params.put("plu", plu);
          return findbyHashMap(params, "product_type.SELECT_BY_PLU");
        }	
        
        /**
        * Calculates Total Physical Stock<br>
        * on the assumption that the unit is the same
        */
        
        public BigDecimal getTotalPhysicalStock() {
          // Starts at zero, so a product type with no stock records returns 0.
          BigDecimal amt = new BigDecimal(0.0);
          List list = this.getStock();
          
          Stock stock;
          
          for( Iterator iter = list.iterator(); iter.hasNext(); ) {            
            stock = (Stock)iter.next();
            amt = amt.add( stock.getQtyPhysical() );                        
          }
          
          return amt;
        }
        
        public final void unMapToPlant() {}
        public final void mapToPlant() {}
        
        public static boolean exists(String plu) {
          // Returns true when findbyPlu finds a row and false when it throws
          // JDataNotFoundException; any other exception propagates.
          try
          {
            ProductType.findbyPlu(plu);
            return true;
          } catch( JDataNotFoundException jdnfe ) {}
          return false;
        }
        
        /**
        * Sets the cost price of the product type linked to the given supplier record
        */
        public static void setProductCostPrice(int nsuk, BigDecimal cost) throws DCException
        {
          try
          {
            // nsuk here is a pt_supplier key. The supplier record gives the product type's nsuk,
            // and that product type row gets the new cost through ProductTypeDB and is updated.
            java.util.HashMap key = new java.util.HashMap(1);
            key.put("nsuk", new Integer(nsuk));        
            PTSupplierDB ptsDB = new PTSupplierDB(key);
            int ptNsuk = ptsDB.getProductType();

            key = new java.util.HashMap(1);
            key.put("nsuk", new Integer(ptNsuk));        
            ProductTypeDB ptDB = new ProductTypeDB(key);
            ptDB.setCostPrice(cost);
            ptDB.update();
            ptDB = null;
            key = null;
            ptsDB = null;
          }
          catch(DCException e)
          {
            throw e;
          }
        }
        
        public static final FullTextSearch getFTS()
            {
                // Returns the single search instance built in the static initialiser.
                return search;
            }

        /**
	 * Get Class object of named class.
         */
	static Class classOf(String className, boolean wantArray)
	{
		try {
			// Class.forName accepts array descriptors such as those used above; with wantArray
			// false the element class is returned instead. A missing class surfaces as
			// NoClassDefFoundError.
			Class c = Class.forName(className);
			if (!wantArray)
				c = c.getComponentType();
			return c;
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

    /* (non-Javadoc)
     * @see ie.galrirel.beans.Describable#getDescription()
     */
    public String getDescription()
    {
        // The Describable description is the descr column, which createSearchWords also tokenizes.
        return this.getDescr();
    }
    
    public final boolean isRedundant()
    {
      // Only an exact "Y" marks a product type redundant; null, "N" and any other value, including
      // a lowercase "y", count as not redundant.
      if(isnullRedundant())
        return false;
        
      if(getRedundant().equals("Y"))
        return true;
      else
        return false;
    }
    
    /**
    * Return a list of the product types suppliers
    */
    public final List listPTSuppliers()
    {
      // Unsaved rows get an empty list without the row's relations being consulted.
      if( !this.isPersistent() )
        return new Vector();
        
      return myRow.getRelations(productTypeSupplierClass == null ? 
        ProductType.classOf("[Lie.galrirel.accounts.stock.ProductTypeSupplier;", false) : productTypeSupplierClass);
    }
    
    public final List listBinLocations()
    {
      // Same rule as listPTSuppliers: an unsaved row gets an empty list.
      if( !this.isPersistent() )
        return new Vector();
        
      return myRow.getRelations(
        ptBinLocClass == null ? 
        ProductType.classOf("[Lie.galrirel.accounts.stock.PtBinLoc;", false) : 
        ptBinLocClass
      );
    }
		
}
