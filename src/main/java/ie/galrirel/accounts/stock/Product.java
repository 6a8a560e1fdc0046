/*
 * Wraps one row of the product table as a business object, with each getter and setter reading or
 * writing a named column of the JDataRow in myRow. The static block builds the shared EntityTable,
 * a code lookup statement, the link to ProductType rows, and a full-text search that collapses to
 * one row on an exact code match. save runs inside one named transaction: it checks the code is
 * unique, rebuilds the prod_search words, rewrites the serial_products row and saves the row,
 * rolling everything back on failure. The serializable flag is read lazily from serial_products
 * and cached per instance.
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
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Product implements BusinessObject {
	/**
	 * Shared by all instances and set once in the static block; every find method and the search
	 * go through it.
	 */
	private static EntityTable thisTable;
	/**
	 * Built at the end of the static block, after thisTable exists, because its constructor is
	 * given getET().
	 */
	private static FullTextSearch search = null;
	
	/**
	 * Holds the column values; every accessor reads or writes through it, so a constructor or
	 * setRow must set it before any of them is called.
	 */
	private JDataRow myRow;

	/**
	 * Boxed so that null can mean not yet known: isSerializable then queries serial_products once
	 * and caches the answer here.
	 */
	private Boolean serializable;

	/**
	 * Cached Class objects filled lazily through classFor, so the lookup by name is skipped once
	 * the cache is set.
	 */
	static Class productClass;
	static Class productTypeClass;

	static {

		// The key column list; nsuk has a getter below but no setter.
		String[] keys = { "nsuk" };
		Class cls = productClass;
		if (cls == null) {
			// classFor loads the array class named by this descriptor and, given false, returns
			// its element type, which is Product itself.
			cls = classFor("[Lie.galrirel.accounts.stock.Product;", false);
			productClass = cls;
		}
		// Must come first, because the statement, the relationship and the search set up below all
		// hang off this table.
		thisTable = new EntityTable("product", cls, keys);

		/*
		 * Register MappedStatements
		 */
		Object[] selectCOD = { "cod" };
		// Registers a select filtered on cod under this name; findbyCod passes it a map holding
		// the single key cod.
		thisTable.generateMSfromArray("product.SELECTCOD", selectCOD, null,
				null);

		/*
		 * Setup Relations Map
		 */
		HashMap relMap = new HashMap();
		// Pairs this table's nsuk with the product column on the ProductType side, the same
		// pairing the SQL in getPTSuppliers joins on (p.nsuk = pt.product).
		relMap.put("nsuk", "product");
		Class cls1 = productTypeClass;
		if (cls1 == null) {
			cls1 = classFor("[Lie.galrirel.accounts.stock.ProductType;", false);
			productTypeClass = cls1;
		}
		// listProductTypes and createSearchWords read these related rows back through
		// getRelations.
		thisTable.addRelationship(cls1, relMap, null);

		HashMap searchKeys = new HashMap();
		// Pairs cod with the product column of prod_search, which createSearchWords fills with the
		// product code.
		searchKeys.put("cod", "product");
		String[] searchCols = { "cod", "description" };
		String[] searchHeaders = { "Code", "Description" };
		// The search runs over prod_search and shows Code and Description columns; the anonymous
		// subclass below narrows its results.
		search = new FullTextSearch(getET(), "prod_search", searchCols,
				searchHeaders, searchKeys) {

			/*
			 * only return the exact code match where there is one
			 */
			public final DCSTableModel search(String anyWords) {
				// Starts from the ordinary word search and only narrows the table afterwards.
				DCSTableModel dtm = super.search(anyWords);
				int codeColNo = -1;

				/*
				 * ascertain which column is the product code. Probably not best
				 * practice!
				 */
				for (int i = 0; i < dtm.getColumnCount(); i++) {
					// Finds the column by its header text, so the header must stay exactly Code as
					// given in searchHeaders.
					if (dtm.getColumnName(i).equals("Code")) {
						codeColNo = i;
						break;
					}
				}

				int typeFoundAt = -1;
				for (int i = 0; i < dtm.getRowCount(); i++) {
					// A case-sensitive comparison with the whole query string, so a query of
					// several words never matches here; only the first matching row counts.
					if (((String) dtm.getValueAt(i, codeColNo)).equals(anyWords)) {
						System.out.println("match found at " + i);
						typeFoundAt = i;
						break;
					}
				}
				if (typeFoundAt != -1) {
					// Removes rows from the last one down so the indices still to be visited don't
					// shift; with five rows and a match at 2, it removes rows 4, 3, 1 and 0 and
					// leaves one row.
					for (int i = dtm.getRowCount() - 1; i > -1; i--) {
						if (i != typeFoundAt) {
							dtm.removeDataRow(i);
						}
					}
					return dtm;
				} else {
					// With no exact code match, the full word-search result is returned unchanged.
					return dtm;
				}
			}
		};
	}

	/**
	 * Called only from the no-arg constructor to give a new row its defaults;
	 * setSerializable(false) also means isSerializable won't query the database for a product that
	 * isn't stored yet.
	 */
	private final void initialise() {
		setGrp("NOT USED");
		setCost(new java.math.BigDecimal(0.0));
		setSell(new java.math.BigDecimal(0.0));
		// These object setters are given null and leave the columns unset, whereas the counts
		// below are set to zero.
		setUnitCost(null);
		setLastCost(null);
		setStockValue(null);
		setSupplierRef("NOT USED");
		setStockLock(null);
		setReorderLevel(0);
		setOpenLevel(0);
		setOpenContract(0);
		setStockLevel(0);
		setStockContract(0);
		setStockBatches(0);
		setStockFreeze(0);
		setBarcode("NOT USED");
		setAlphaKey("NOT USED");
		setSerializable(false);
	}

	/**
	 * Loads through the shared table by primary key value; findbyPK(int) boxes its argument and
	 * delegates here.
	 */
	public static final Product findbyPK(Integer pk) {
		return (Product) thisTable.loadbyPK(pk);
	}

	/**
	 * selectMapName names a statement registered on the table, such as product.SELECTCOD from the
	 * static block.
	 */
	public static Product findbyHashMap(HashMap criteria, String selectMapName) {
		return (Product) thisTable.loadbyHashMap(criteria, selectMapName);
	}

	/**
	 * Only flags the row; save checks this flag to decide whether to reinsert the serial_products
	 * row.
	 */
	public final void setDeleted() {
		myRow.setDeleted();
	}

	public final void unDelete() {
		myRow.unDelete();
	}

	public final boolean isDeleted() {
		return myRow.isDeleted();
	}

	/**
	 * Replaces the wrapped row without resetting the cached serializable flag.
	 */
	public void setRow(JDataRow row) {
		myRow = row;
	}

	public JDataRow getRow() {
		return myRow;
	}

	public static EntityTable getET() {
		return thisTable;
	}

	public boolean equals(Object o) {
		return myRow.equals(o);
	}

	public void revert() {
		myRow.revert();
	}

	/**
	 * A product that is still in creation is flagged deleted, since there is nothing to revert to;
	 * an existing product is reverted instead.
	 */
	public final void cancel() {
		if (isInCreation()) {
			setDeleted();
		} else {
			revert();
		}
	}

	/**
	 * Accepts the edits in memory without writing to the database: the row leaves creation state
	 * and is snapshotted, so a later cancel takes the revert branch rather than deleting it.
	 */
	public final void virtualSave() throws JDataUserException {
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final String getSalesNominal() {
		return myRow.getString("sales_nominal");
	}

	public final void setSalesNominal(String value) {
		myRow.setString("sales_nominal", value);
	}

	public final boolean isnullSalesNominal() {
		if (myRow.getColumnValue("sales_nominal") == null)
			return true;
		return false;
	}

	public final String getCod() {
		return myRow.getString("cod");
	}

	public final void setCod(String value) {
		myRow.setString("cod", value);
	}

	public final boolean isnullCod() {
		if (myRow.getColumnValue("cod") == null)
			return true;
		return false;
	}

	public final short getLeadTime() {
		return myRow.getshort("lead_time");
	}

	public final void setLeadTime(short value) {
		myRow.setshort("lead_time", value);
	}

	/**
	 * The Short overload lets a caller store null, which the primitive overload can't.
	 */
	public final void setLeadTime(Short value) {
		myRow.setShort("lead_time", value);
	}

	/**
	 * Like the other isnull methods, it checks the raw column value, since the short getter above
	 * can't return null.
	 */
	public final boolean isnullLeadTime() {
		if (myRow.getColumnValue("lead_time") == null)
			return true;
		return false;
	}

	public final int getReorderLevel() {
		return myRow.getInt("reorder_level");
	}

	public final void setReorderLevel(int value) {
		myRow.setInt("reorder_level", value);
	}

	public final void setReorderLevel(Integer value) {
		myRow.setInteger("reorder_level", value);
	}

	public final boolean isnullReorderLevel() {
		if (myRow.getColumnValue("reorder_level") == null)
			return true;
		return false;
	}

	public final String getStockNominal() {
		return myRow.getString("stock_nominal");
	}

	public final void setStockNominal(String value) {
		myRow.setString("stock_nominal", value);
	}

	public final boolean isnullStockNominal() {
		if (myRow.getColumnValue("stock_nominal") == null)
			return true;
		return false;
	}

	public final int getOpenLevel() {
		return myRow.getInt("open_level");
	}

	public final void setOpenLevel(int value) {
		myRow.setInt("open_level", value);
	}

	public final void setOpenLevel(Integer value) {
		myRow.setInteger("open_level", value);
	}

	public final boolean isnullOpenLevel() {
		if (myRow.getColumnValue("open_level") == null)
			return true;
		return false;
	}

	public final short getVcode() {
		return myRow.getshort("vcode");
	}

	public final void setVcode(short value) {
		myRow.setshort("vcode", value);
	}

	public final void setVcode(Short value) {
		myRow.setShort("vcode", value);
	}

	public final boolean isnullVcode() {
		if (myRow.getColumnValue("vcode") == null)
			return true;
		return false;
	}

	public final int getStockFreeze() {
		return myRow.getInt("stock_freeze");
	}

	public final void setStockFreeze(int value) {
		myRow.setInt("stock_freeze", value);
	}

	public final void setStockFreeze(Integer value) {
		myRow.setInteger("stock_freeze", value);
	}

	public final boolean isnullStockFreeze() {
		if (myRow.getColumnValue("stock_freeze") == null)
			return true;
		return false;
	}

	public final String getGrp() {
		return myRow.getString("grp");
	}

	public final void setGrp(String value) {
		myRow.setString("grp", value);
	}

	public final boolean isnullGrp() {
		if (myRow.getColumnValue("grp") == null)
			return true;
		return false;
	}

	/**
	 * Read-only here: nsuk is the table's key, and validateUniqueCODE, save and isSerializable all
	 * use it to find this product's rows.
	 */
	public final int getNsuk() {
		return myRow.getInt("nsuk");
	}

	public final String getBarcode() {
		return myRow.getString("barcode");
	}

	public final void setBarcode(String value) {
		myRow.setString("barcode", value);
	}

	public final boolean isnullBarcode() {
		if (myRow.getColumnValue("barcode") == null)
			return true;
		return false;
	}

	public final BigDecimal getSell() {
		return myRow.getBigDecimal("sell");
	}

	public final void setSell(BigDecimal value) {
		myRow.setBigDecimal("sell", value);
	}

	public final boolean isnullSell() {
		if (myRow.getColumnValue("sell") == null)
			return true;
		return false;
	}

	public final String getAlphaKey() {
		return myRow.getString("alpha_key");
	}

	public final void setAlphaKey(String value) {
		myRow.setString("alpha_key", value);
	}

	public final boolean isnullAlphaKey() {
		if (myRow.getColumnValue("alpha_key") == null)
			return true;
		return false;
	}

	public final int getStockBatches() {
		return myRow.getInt("stock_batches");
	}

	public final void setStockBatches(int value) {
		myRow.setInt("stock_batches", value);
	}

	public final void setStockBatches(Integer value) {
		myRow.setInteger("stock_batches", value);
	}

	public final boolean isnullStockBatches() {
		if (myRow.getColumnValue("stock_batches") == null)
			return true;
		return false;
	}

	public final BigDecimal getStockValue() {
		return myRow.getBigDecimal("stock_value");
	}

	public final void setStockValue(BigDecimal value) {
		myRow.setBigDecimal("stock_value", value);
	}

	public final boolean isnullStockValue() {
		if (myRow.getColumnValue("stock_value") == null)
			return true;
		return false;
	}

	public final int getStockLevel() {
		return myRow.getInt("stock_level");
	}

	public final void setStockLevel(int value) {
		myRow.setInt("stock_level", value);
	}

	public final void setStockLevel(Integer value) {
		myRow.setInteger("stock_level", value);
	}

	public final boolean isnullStockLevel() {
		if (myRow.getColumnValue("stock_level") == null)
			return true;
		return false;
	}

	public final BigDecimal getCost() {
		return myRow.getBigDecimal("cost");
	}

	public final void setCost(BigDecimal value) {
		myRow.setBigDecimal("cost", value);
	}

	public final boolean isnullCost() {
		if (myRow.getColumnValue("cost") == null)
			return true;
		return false;
	}

	public final String getStockLock() {
		return myRow.getString("stock_lock");
	}

	public final void setStockLock(String value) {
		myRow.setString("stock_lock", value);
	}

	public final boolean isnullStockLock() {
		if (myRow.getColumnValue("stock_lock") == null)
			return true;
		return false;
	}

	public final int getStockContract() {
		return myRow.getInt("stock_contract");
	}

	public final void setStockContract(int value) {
		myRow.setInt("stock_contract", value);
	}

	public final void setStockContract(Integer value) {
		myRow.setInteger("stock_contract", value);
	}

	public final boolean isnullStockContract() {
		if (myRow.getColumnValue("stock_contract") == null)
			return true;
		return false;
	}

	public final String getSupplier() {
		return myRow.getString("supplier");
	}

	public final void setSupplier(String value) {
		myRow.setString("supplier", value);
	}

	public final boolean isnullSupplier() {
		if (myRow.getColumnValue("supplier") == null)
			return true;
		return false;
	}

	public final String getPurchaseNominal() {
		return myRow.getString("purchase_nominal");
	}

	public final void setPurchaseNominal(String value) {
		myRow.setString("purchase_nominal", value);
	}

	public final boolean isnullPurchaseNominal() {
		if (myRow.getColumnValue("purchase_nominal") == null)
			return true;
		return false;
	}

	public final String getInvoiceWhen() {
		return myRow.getString("invoice_when");
	}

	public final void setInvoiceWhen(String value) {
		myRow.setString("invoice_when", value);
	}

	public final boolean isnullInvoiceWhen() {
		if (myRow.getColumnValue("invoice_when") == null)
			return true;
		return false;
	}

	public final String getStockUnit() {
		return myRow.getString("stock_unit");
	}

	public final void setStockUnit(String value) {
		myRow.setString("stock_unit", value);
	}

	public final boolean isnullStockUnit() {
		if (myRow.getColumnValue("stock_unit") == null)
			return true;
		return false;
	}

	public final BigDecimal getUnitCost() {
		return myRow.getBigDecimal("unit_cost");
	}

	public final void setUnitCost(BigDecimal value) {
		myRow.setBigDecimal("unit_cost", value);
	}

	public final boolean isnullUnitCost() {
		if (myRow.getColumnValue("unit_cost") == null)
			return true;
		return false;
	}

	public final String getDescription() {
		return myRow.getString("description");
	}

	public final void setDescription(String value) {
		myRow.setString("description", value);
	}

	public final boolean isnullDescription() {
		if (myRow.getColumnValue("description") == null)
			return true;
		return false;
	}

	public final String getSupplierRef() {
		return myRow.getString("supplier_ref");
	}

	public final void setSupplierRef(String value) {
		myRow.setString("supplier_ref", value);
	}

	public final boolean isnullSupplierRef() {
		if (myRow.getColumnValue("supplier_ref") == null)
			return true;
		return false;
	}

	public final int getDeptGroup() {
		return myRow.getInt("dept_group");
	}

	public final void setDeptGroup(int value) {
		myRow.setInt("dept_group", value);
	}

	public final void setDeptGroup(Integer value) {
		myRow.setInteger("dept_group", value);
	}

	public final boolean isnullDeptGroup() {
		if (myRow.getColumnValue("dept_group") == null)
			return true;
		return false;
	}

	public final int getOpenContract() {
		return myRow.getInt("open_contract");
	}

	public final void setOpenContract(int value) {
		myRow.setInt("open_contract", value);
	}

	public final void setOpenContract(Integer value) {
		myRow.setInteger("open_contract", value);
	}

	public final boolean isnullOpenContract() {
		if (myRow.getColumnValue("open_contract") == null)
			return true;
		return false;
	}

	public final short getPurchaseQty() {
		return myRow.getshort("purchase_qty");
	}

	public final void setPurchaseQty(short value) {
		myRow.setshort("purchase_qty", value);
	}

	public final void setPurchaseQty(Short value) {
		myRow.setShort("purchase_qty", value);
	}

	public final boolean isnullPurchaseQty() {
		if (myRow.getColumnValue("purchase_qty") == null)
			return true;
		return false;
	}

	public final BigDecimal getLastCost() {
		return myRow.getBigDecimal("last_cost");
	}

	public final void setLastCost(BigDecimal value) {
		myRow.setBigDecimal("last_cost", value);
	}

	public final boolean isnullLastCost() {
		if (myRow.getColumnValue("last_cost") == null)
			return true;
		return false;
	}

	public final String getStockType() {
		return myRow.getString("stock_type");
	}

	public final void setStockType(String value) {
		myRow.setString("stock_type", value);
	}

	public final boolean isnullStockType() {
		if (myRow.getColumnValue("stock_type") == null)
			return true;
		return false;
	}

	public final boolean isInCreation() {
		return myRow.isInCreation();
	}

	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	private final void readyToSave() throws JDataUserException {

	}

	/*************************************************************************
	 **  VALIDATION METHODS
	 *************************************************************************/

	public final void validateUniqueCODE(String fieldVal) {
		// A product found with this code is a clash only when its nsuk differs; finding this same
		// product, as when it is saved again with an unchanged code, passes.
		try {
			Product other = findbyCod(fieldVal);
			if (other.getNsuk() != getNsuk())
				throw new RuntimeException(
						"Product already exists with that Code");
		} catch (JDataNotFoundException nf) {
			// this is ok!
		}
	}

	/**
	 * Populates product search table with SearchWords for this product
	 * (code, description words and product type PLUs)
	 */
	public final void createSearchWords() {
		/*
		 * delete old search records for this product
		 */
		final String DELNAME = "prod_search.DELETE_SEARCH";
		// Registered on first use, then reused from the registry by name on later saves.
		if (!MappedStatement.isRegisteredMS(DELNAME))
			MappedStatement
					.registerMS(DELNAME,
							"DELETE FROM prod_search WHERE product = :product");
		MappedStatement deleteOld = MappedStatement.getRegisteredMS(DELNAME);
		// Clears bindings left from a previous use before binding this call's value.
		deleteOld.clearParameters();
		// Removes search rows filed under the code now held in memory.
		deleteOld.setString("product", getCod());
		Helper.executeUpdate(deleteOld);
		// Rows filed under the code still stored for this nsuk are removed as well.
		final String DELSTORED = "prod_search.DELETE_STORED_SEARCH";
		if (!MappedStatement.isRegisteredMS(DELSTORED))
			MappedStatement
					.registerMS(DELSTORED,
							"DELETE FROM prod_search WHERE product IN (SELECT cod FROM product WHERE nsuk = :nsuk)");
		MappedStatement deleteStored = MappedStatement.getRegisteredMS(DELSTORED);
		deleteStored.clearParameters();
		// If the code was changed from A1 in the database to B2 in memory, the first delete
		// removes the B2 rows and this one removes the A1 rows, since the stored row still holds
		// A1.
		deleteStored.setInt("nsuk", getNsuk());
		Helper.executeUpdate(deleteStored);
		/*
		 * make sure that the working table has a registered MappedStatement
		 */
		final String MSNAME = "prod_search.INSERT_SEARCH";
		if (!MappedStatement.isRegisteredMS(MSNAME))
			MappedStatement
					.registerMS(MSNAME,
							"INSERT INTO prod_search VALUES ( :word, :product )");
		// Words already inserted, checked before each insert.
		java.util.List done = new java.util.Vector();
		Object obj = MappedStatement.getRegisteredMS(MSNAME);
		MappedStatement psiks = (MappedStatement) obj;
		// The code and description are split on spaces; code AB12 with description red hat box
		// gives AB12, RED, HAT and BOX.
		String searchFor = getCod() + ' ' + getDescription();
		java.util.StringTokenizer st = new java.util.StringTokenizer(
				searchFor, " ");
		HashMap uniq = new HashMap();
		String docDesc = "[" + getCod() + "]";
		while (st.hasMoreTokens()) {
			String sw = (st.nextToken()).trim().toUpperCase();
			// Tokens of one or two characters are dropped, so a word like of is skipped, and so is
			// a code such as A1.
			if (sw.length() > 2) { // don't index nice small words
				// The map keys remove duplicates, so a word that appears twice is inserted once.
				uniq.put(sw, sw);
				docDesc = docDesc + sw + ',';
			}
		}
		JDataRow row = getRow();

		Class cls = productTypeClass;
		if (cls == null) {
			cls = classFor("[Lie.galrirel.accounts.stock.ProductType;", false);
			productTypeClass = cls;
		}
		// Adds the PLU of each related ProductType as it is, without the upper-casing or length
		// rule applied to the words above.
		Iterator iter = row.getRelations(cls).iterator();
		ProductType ptr = null;
		while (iter.hasNext()) {
			ptr = (ProductType) iter.next();
			String plu = ptr.getPlu();
			uniq.put(plu, plu);
			docDesc = docDesc + plu + ',';
		}
		Set c = uniq.keySet();
		Iterator it = c.iterator();
		while (it.hasNext()) {
			String term = (String) it.next();
			if (!done.contains(term)) {
				psiks.clearParameters();
				psiks.setString("word", term);
				// Every word row is filed under the product's code, which is why the deletes above
				// key on code.
				psiks.setString("product", getCod());
				Helper.executeUpdate(psiks);
				done.add(term);
			}
		}
	}

	/**
	 * All database work below shares the ProductSave transaction, so a failure at any step also
	 * undoes the search word and serial_products changes.
	 */
	public final void save() throws JDataUserException {
		readyToSave();
		DBConnection.startTransaction("ProductSave");
		try {
			// A clash throws a RuntimeException, which the catch below turns into a rollback.
			validateUniqueCODE(getCod());
			// Search rows are keyed by code, not nsuk, so they are rebuilt before the row is saved
			// while the stored code is still the old one.
			createSearchWords();

			// Afterwards serial_products holds one row for this nsuk when the product is
			// serializable and not deleted, and none otherwise: the row is always deleted first,
			// then reinserted only in that case.
			String sql1 = "delete from serial_products where product = "
					+ getNsuk();
			String sql = "insert into serial_products (product) values (" + getNsuk() + ")";
			Helper.executeUpdate(sql1);
			System.out.println("executed " + sql1);
			
			if (this.isSerializable() && !this.isDeleted()) {
				Helper.executeUpdate(sql);
				System.out.println("executed " + sql);
			}
			
			// Saved last, after the search rebuild that relies on the stored code still being the
			// old one.
			myRow.save();
			DBConnection.commit("ProductSave");
		} catch (Throwable e) {
			// Any Throwable, errors included, rolls the whole transaction back and is rethrown
			// wrapped as an unchecked JDataRuntimeException.
			DBConnection.rollback("ProductSave");
			e.printStackTrace();
			throw new JDataRuntimeException("Error saving Product [ROLLBACK]",
					e);
		}
	}

	public String toString() {
		return myRow.toString();
	}

	// returns the PT supplier nsuks linked to this product, keyed by position
	private final HashMap getPTSuppliers() {
		String sql = "select pts.nsuk from product p, product_type pt, pt_supplier pts where p.nsuk = pt.product and pt.nsuk = pts.product_type and p.nsuk = "
				+ getNsuk();
		HashMap hm = null;
		try {
			ResultSet rs = Helper.executeQuery(sql);
			int j = 0;
			hm = new HashMap();
			while (rs.next()) {
				hm.put(new Integer(j), new Integer(rs.getString(1)));
				j++;
			}
		} catch (java.sql.SQLException se) {
			throw new JDataRuntimeException(
					"Error getting list of PT suppliers" + se.getMessage());
		}
		return hm;
	}

	/**
	 * Callers such as exists and validateUniqueCODE treat a JDataNotFoundException from this
	 * lookup as meaning no product has this code.
	 */
	public static Product findbyCod(String cod) {
		HashMap hm = new HashMap();
		hm.put("cod", cod);
		return findbyHashMap(hm, "product.SELECTCOD");
	}


	public static Product findbyPK(int pk) {
		Integer intPK = new Integer(pk);
		return findbyPK(intPK);
	}

	/**
	 * Sets the cached flag, so isSerializable returns it without a query and the next save writes
	 * or removes the serial_products row to match.
	 */
	public final void setSerializable(boolean value) {
		this.serializable = value;
	}
	
		
	public final boolean isSerializable() {
	
		/*
		 * do we already know the answer?
		 */
		if (serializable == null) {
			// Only whether any row exists matters; a product with nsuk 42 counts as serializable
			// when serial_products holds a row with product 42.
			String sql = "select * from serial_products where product = " + this.getNsuk();
			ResultSet rs = Helper.executeQuery(sql);
			try {
				this.serializable = rs.next();
			} catch (SQLException e) {
				throw new JDataRuntimeException("SQLException determining Serializable");
			}
		}
		// Unboxed on return; after the first call the value stays the same unless setSerializable
		// changes it.
		return this.serializable;
	}

	/**
	 * Returns the ProductType rows related through the relationship registered in the static
	 * block.
	 */
	public List listProductTypes() {
		JDataRow row = this.getRow();
		Class cls = productTypeClass;
		if (cls == null) {
			cls = classFor("[Lie.galrirel.accounts.stock.ProductType;", false);
			productTypeClass = cls;
		}
		return row.getRelations(cls);
	}

	public static final FullTextSearch getFTS() {
		return search;
	}
	
	/* 
	 * is there an existing Product with this code?
	 */
	public static boolean exists(String cod) {
		// Only the absence of an exception matters; the product that is found is discarded.
		try {
			Product p = findbyCod(cod);
			return true;
		}catch(JDataNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * With isArray false, returns the element type of the named array class, so the descriptor for
	 * an array of Product gives Product; a class that can't be found becomes a
	 * NoClassDefFoundError.
	 */
	static Class classFor(String name, boolean isArray) {
		try {
			Class cls = Class.forName(name);
			if (!isArray)
				cls = cls.getComponentType();
			return cls;
		} catch (ClassNotFoundException e) {
			String message = e.getMessage();
			throw new NoClassDefFoundError(message);
		}
	}

	/**
	 * Resetting serializable to null makes the first isSerializable call query serial_products.
	 */
	private final void clearFields() {
		myRow = null;
		serializable = null;
	}

	/**
	 * Creates an unsaved product: a fresh row on the shared table, marked in creation, then filled
	 * with defaults by initialise.
	 */
	public Product() {
		clearFields();
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Wraps an existing row; serializable stays null and is looked up when first needed.
	 */
	public Product(JDataRow row) {
		clearFields();
		myRow = row;
	}

}
