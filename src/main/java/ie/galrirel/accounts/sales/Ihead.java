/*
 * Wraps one row of the ihead table as an invoice header: typed getters and setters read and write
 * columns of a JDataRow, and hire, product and disposal detail lines are loaded lazily into lists.
 * The static initializer registers the entity table, two named queries keyed on doc type,
 * location, reference and customer, and relationships to the detail classes on those four columns.
 * A new header gets defaults from SystemInfo. saveAllDetails then numbers the header, saves it and
 * its lines and writes back summed totals. updateInvoice posts the result to the customer balance,
 * the sales ledger, the shared nominal batch and the per-line analyses.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.SystemInfo;
import ie.galrirel.hire.SiteProductAnalysis;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.SaleLine;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Serves as both a persisted business object and a business document; many document members return
 * fixed values or map onto other columns.
 */
public class Ihead implements BusinessObject, BusinessDocument {

	/**
	 * These fields are separate from the tot, goods and vat columns; getTot, getGoods and getVat
	 * read the row, not these fields.
	 */
	private BigDecimal tot;
	private BigDecimal goods;
	private BigDecimal vat;
	/**
	 * Held per instance through setNominalBatch; updateInvoice posts to the batch held by
	 * SystemInfo instead.
	 */
	private NominalBatch thisNominalBatch;
	
	// status constants
	public int BEING_CREATED;
	/**
	 * These are instance fields, not static constants; resetFields assigns their values 0, 5, 1,
	 * 6, 7 and 8 during construction.
	 */
	public int AWAITING_DELIVERY;
	public int LIVE;
	public int DELETED;
	public int COMPLETED;
	public int SUSPENDED;
	
	// private attribute for Relationships
	private JDataRow myRow;
	/**
	 * Each list stays null until its getter runs. saveAllDetails skips any list that is still
	 * null, so lines that were never loaded are not touched.
	 */
	private List saleLines;
	private List hireLines;
	private List disposals;
	/**
	 * Holds the distinct product types of the sale lines, matched by nsuk. buildMyProductTypes
	 * fills it once and addProductType extends it.
	 */
	private List myProductTypes;
	/**
	 * Caches the note text. getNoteText loads it from NoteDB when the note column is set, and
	 * handleNote writes it back.
	 */
	private String myNoteText;
	
	
	// entity table
	private static EntityTable thisTable;
	// dates
	private Date dateStarted;
	/**
	 * These dates and times are plain fields and are never written to myRow. initialise sets
	 * dateFrom and dateTo to the invoice date, and newRentalLine copies them onto hire lines.
	 */
	private Date dateFrom;
	private Date dateTo;
	private Date timeFrom;
	private Date timeTo;
	private Date dateEntered;
	private Date timeEntered;
	
	// static initializer
	static {
		// The single key column nsuk is what findbyPK(Integer) looks up.
		String[] pk = { "nsuk" };
		// classForName turns the array class name into its component type, so the table's row
		// class is Ihead itself.
		thisTable = new EntityTable("ihead", classForName("[Lie.galrirel.accounts.sales.Ihead;", false), pk);
		// Both queries bind the same four named parameters. updateInvoice fills them from this
		// header before running GET_IODETAILS, and the four-argument findbyPK fills them for
		// FindByPK_MAP.
		MappedStatement.registerMS("ihead.GET_IODETAILS", 
								   "select * from iodetail where doc_type = :DocumentType "
								 + "and location = :Location and ref = :Reference and cust = :Customer ");
		MappedStatement.registerMS("ihead.FindByPK_MAP",
				"SELECT * FROM ihead WHERE doc_type = :DocumentType AND "
				+ "location = :Location AND ref = :Reference AND cust = :Customer ");
		// Maps each header column to the detail column of the same name, so a detail row belongs
		// to this header when doc_type, location, ref and cust all match.
		HashMap pk_relation = new HashMap();
		pk_relation.put("doc_type", "doc_type");
		pk_relation.put("location", "location");
		pk_relation.put("ref", "ref");
		pk_relation.put("cust", "cust");

		// getSaleLines loads its lines through this product-detail relationship, and
		// getRentalLines uses the hire-detail one below.
		thisTable.addRelationship(classForName("[Lie.galrirel.accounts.sales.InvoiceProductDetail;", false), pk_relation, null );
		thisTable.addRelationship(classForName("[Lie.galrirel.accounts.sales.InvoiceHireDetail;", false), pk_relation, null );
	}

	/**
	 * Seeds a new invoice with these defaults: doc type IN, not printed, typ A, and the logged-in
	 * depot as location along with its cost centre. It also sets the operating date as dat,
	 * dateFrom and dateTo, zero totals with two decimal places, the current period, and the
	 * logged-in operator as both operator and sales rep. Only the no-argument constructor calls
	 * it, once myRow exists.
	 */
	private final void initialise() {
		setPrinted("N");
		setDocType("IN");
		setLocation((short) SystemInfo.DEPOT_LOGGED_IN);
		setDat(SystemInfo.getOperatingDate());
		setDateEntered(new Date());
		setDateFrom(getDat());
		setDateTo(getDat());
		setTot(new BigDecimal("0.00"));
		setVat(new BigDecimal("0.00"));
		setGoods(new BigDecimal("0.00"));
		setPeriod(DparamsDB.getCurrentPeriod().getDate());
		setCc(Depot.findbyPK((short) SystemInfo.DEPOT_LOGGED_IN).getCostCentre());
		setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
		setTyp("A");
		setSalesRep(getOperator());
		setPrinted("N");
	}

	// static find constructor

	public static final Ihead findbyPK(short location, String cust, String ref, String docType) {
		// The keys must match the parameter names of ihead.FindByPK_MAP; location is passed as a
		// boxed Short.
		HashMap hm = new HashMap();
		hm.put("Location", new Short(location));
		hm.put("Customer", cust);
		hm.put("Reference", ref);
		hm.put("DocumentType", docType);
		Ihead results = (Ihead) thisTable.loadbyHashMap(hm, "ihead.FindByPK_MAP");
		return results;

	}

	public static final Ihead findbyPK(Integer nsuk) {
		return (Ihead) thisTable.loadbyPK(nsuk);
	}

	public static Ihead findbyHashMap(HashMap hm, String MappedStatementName) {
		return (Ihead) thisTable.loadbyHashMap(hm, MappedStatementName);
	}

	// setDeleted
	public final void setDeleted() {
		// This only flags the row. saveAllDetails reads the flag to decide whether the header is
		// saved before its lines or its note is released after them.
		myRow.setDeleted();
	}
	
	/**
	 * unDelete
	 * this method undeletes a record
	 */
	public final void unDelete() {
		myRow.unDelete();
	}

	// isDeleted
	public final boolean isDeleted() {
		return myRow.isDeleted();
	}

	// setRow
	public void setRow(JDataRow row) {
		myRow = row;
	}

	// getRow
	public JDataRow getRow() {
		return myRow;
	}

	// getET
	public static EntityTable getET() {
		return thisTable;
	}

	// equals
	public boolean equals(Object obj) {
		// Equality is delegated to the row, so the passed object is compared through
		// JDataRow.equals.
		return myRow.equals(obj);
	}

	public void revert() {
		myRow.revert();
	}

	/**
	 * A header still in creation is marked deleted, while one that is no longer in creation is
	 * rolled back with revert.
	 */
	public final void cancel() {
		if (isInCreation()) {
			setDeleted();
		} else {
			revert();
		}
	}

	/**
	 * Clears the in-creation flag and snapshots the row without writing it, so a later cancel
	 * takes the revert branch rather than deleting.
	 */
	public final void virtualSave() throws JDataUserException {
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final int getReturnDocket() {
		return myRow.getInt("return_docket");
	}

	public final void setReturnDocket(int returnDocket) {
		myRow.setInt("return_docket", returnDocket);
	}

	public final void setReturnDocket(Integer returnDocket) {
		myRow.setInteger("return_docket", returnDocket);
	}

	/**
	 * Each isnull method tests the raw column value, because a primitive getter such as getInt
	 * cannot return null for a missing value.
	 */
	public final boolean isnullReturnDocket() {
		if (myRow.getColumnValue("return_docket") == null)
			return true;
		return false;
	}

	public final int getContract() {
		return myRow.getInt("contract");
	}

	public final void setContract(int contract) {
		myRow.setInt("contract", contract);
	}

	public final void setContract(Integer contract) {
		myRow.setInteger("contract", contract);
	}

	public final boolean isnullContract() {
		if (myRow.getColumnValue("contract") == null)
			return true;
		return false;
	}

	public final short getAcLocation() {
		return myRow.getshort("ac_location");
	}

	public final void setAcLocation(short acLocation) {
		myRow.setshort("ac_location", acLocation);
	}

	public final void setAcLocation(Short acLocation) {
		myRow.setShort("ac_location", acLocation);
	}

	public final boolean isnullAcLocation() {
		if (myRow.getColumnValue("ac_location") == null)
			return true;
		return false;
	}

	public final String getPrinted() {
		return myRow.getString("printed");
	}

	public final void setPrinted(String printed) {
		myRow.setString("printed", printed);
	}

	public final String getTyp() {
		return myRow.getString("typ");
	}

	public final void setTyp(String typ) {
		myRow.setString("typ", typ);
	}

	public final boolean isnullTyp() {
		if (myRow.getColumnValue("typ") == null)
			return true;
		return false;
	}

	public final BigDecimal getGoods() {
		return myRow.getBigDecimal("goods");
	}

	public final void setGoods(BigDecimal goods) {
		myRow.setBigDecimal("goods", goods);
	}

	public final Date getDat() {
		return myRow.getDate("dat");
	}

	public final void setDat(Date dat) {
		myRow.setDate("dat", dat);
	}

	public final boolean isnullDat() {
		if (myRow.getColumnValue("dat") == null)
			return true;
		return false;
	}

	public final String getCust() {
		return myRow.getString("cust");
	}

	public final void setCust(String cust) {
		myRow.setString("cust", cust);
	}

	public final boolean isnullCust() {
		if (myRow.getColumnValue("cust") == null)
			return true;
		return false;
	}

	public final String getDocType() {
		return myRow.getString("doc_type");
	}

	public final void setDocType(String docType) {
		myRow.setString("doc_type", docType);
	}

	public final boolean isnullDocType() {
		if (myRow.getColumnValue("doc_type") == null)
			return true;
		return false;
	}

	public final int getNsuk() {
		return myRow.getInt("nsuk");
	}

	public final String getCredited() {
		return myRow.getString("credited");
	}

	public final void setCredited(String credited) {
		myRow.setString("credited", credited);
	}

	public final boolean isnullCredited() {
		if (myRow.getColumnValue("credited") == null)
			return true;
		return false;
	}

	public final String getDelivery2() {
		return myRow.getString("delivery_2");
	}

	public final void setDelivery2(String delivery2) {
		myRow.setString("delivery_2", delivery2);
	}

	public final boolean isnullDelivery2() {
		if (myRow.getColumnValue("delivery_2") == null)
			return true;
		return false;
	}

	public final BigDecimal getTot() {
		return myRow.getBigDecimal("tot");
	}

	public final void setTot(BigDecimal tot) {
		myRow.setBigDecimal("tot", tot);
	}

	public final Date getPeriod() {
		return myRow.getDate("period");
	}

	public final void setPeriod(Date period) {
		myRow.setDate("period", period);
	}

	public final boolean isnullPeriod() {
		if (myRow.getColumnValue("period") == null)
			return true;
		return false;
	}

	public final int getManual() {
		return myRow.getInt("manual");
	}

	public final void setManual(int manual) {
		myRow.setInt("manual", manual);
	}

	public final void setManual(Integer manual) {
		myRow.setInteger("manual", manual);
	}

	public final boolean isnullManual() {
		if (myRow.getColumnValue("manual") == null)
			return true;
		return false;
	}

	public final String getDelivery1() {
		return myRow.getString("delivery_1");
	}

	public final void setDelivery1(String delivery1) {
		myRow.setString("delivery_1", delivery1);
	}

	public final boolean isnullDelivery1() {
		if (myRow.getColumnValue("delivery_1") == null)
			return true;
		return false;
	}

	public final String getCc() {
		return myRow.getString("cc");
	}

	public final void setCc(String cc) {
		myRow.setString("cc", cc);
	}

	public final boolean isnullCc() {
		if (myRow.getColumnValue("cc") == null)
			return true;
		return false;
	}

	public final int getSalesRep() {
		return myRow.getInt("sales_rep");
	}

	public final void setSalesRep(int salesRep) {
		myRow.setInt("sales_rep", salesRep);
	}

	public final void setSalesRep(Integer salesRep) {
		myRow.setInteger("sales_rep", salesRep);
	}

	public final boolean isnullSalesRep() {
		if (myRow.getColumnValue("sales_rep") == null)
			return true;
		return false;
	}

	public final int getNote() {
		return myRow.getInt("note");
	}

	public final void setNote(int note) {
		myRow.setInt("note", note);
	}

	public final void setNote(Integer note) {
		myRow.setInteger("note", note);
	}

	public final boolean isnullNote() {
		if (myRow.getColumnValue("note") == null)
			return true;
		return false;
	}

	public final String getOrderNo() {
		return myRow.getString("order_no");
	}

	public final void setOrderNo(String orderNo) {
		myRow.setString("order_no", orderNo);
	}

	public final boolean isnullOrderNo() {
		if (myRow.getColumnValue("order_no") == null)
			return true;
		return false;
	}

	/**
	 * A header that is not yet persistent gets its ref in saveAllDetails from
	 * Depot.getNextInvoiceNumber.
	 */
	public final int getRef() {
		return myRow.getInt("ref");
	}

	public final void setRef(int ref) {
		myRow.setInt("ref", ref);
	}

	public final void setRef(Integer ref) {
		myRow.setInteger("ref", ref);
	}

	public final boolean isnullRef() {
		if (myRow.getColumnValue("ref") == null)
			return true;
		return false;
	}

	public final BigDecimal getVat() {
		return myRow.getBigDecimal("vat");
	}

	public final void setVat(BigDecimal vat) {
		myRow.setBigDecimal("vat", vat);
	}

	/**
	 * The no-argument constructor sets this flag and virtualSave clears it.
	 */
	public final boolean isInCreation() {
		return myRow.isInCreation();
	}

	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	private final void readyToSave() throws JDataUserException {

	}

	/**
	 * Writes the header row alone; saveAllDetails is what saves the detail lines and recomputes
	 * the totals.
	 */
	public final void save() throws JDataUserException {
		readyToSave();
		myRow.save();
	}

	/**
	 * toString Prints the row as a string.
	 */
	public String toString() {
		return myRow.toString();
	}

	/**
	 * updateInvoice method a special save method to create all other relations
	 * as iodetail is processed
	 */
	public void updateInvoice(String batchSource, String docType) {

		// create the nominal batch if not already created
		if (SystemInfo.getNominalBatch() == null)
			SystemInfo.setNominalBatch(new NominalBatch(batchSource, "S", getLocation()));
		// get the customer and add ihead.tot to the balance
		Customer cust = Customer.findbyLocationCust(this.getAcLocation(), this
				.getCust());
		// Raises the customer's balance by the invoice total; for example, a balance of 100.00 and
		// a tot of 123.00 leave 223.00. The customer is found by acLocation and cust, not by
		// location. The nominal batch was created just before this if SystemInfo held none, and
		// every transaction below is added to that shared batch.
		cust.setBalance(cust.getBalance().add(this.getTot()));
		try {
			cust.save();
		} catch (JDataUserException x) {
			throw new JDataRuntimeException("Error updating customer account",
					x);
		}
		// create a sales ledger transaction for this invoice
		Sledger sl = new Sledger(SalesType.INVOICE);
		// The ledger entry records tot as both amount and os. Its ref is the header ref turned
		// into a string, and its batch number comes from the shared nominal batch.
		sl.setDepot(this.getAcLocation());
		sl.setCod(this.getCust());
		sl.setDat(this.getDat());
		sl.setPeriod(this.getPeriod());
		sl.setAmount(this.getTot());
		sl.setVat(this.getVat());
		sl.setLocation((short) this.getLocation());
		sl.setRef(String.valueOf(this.getRef()));
		sl.setOs(this.getTot());
		sl.setSource(batchSource);
		sl.setBatch((short) SystemInfo.getNominalBatch().getBatchNumber());
		sl.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
		sl.setTim(new Date());
		try {
			sl.save();
		} catch (JDataUserException x) {
			throw new JDataRuntimeException(
					"Error creating sales ledger transaction", x);
		}

		// create a nominal transaction for the ihead - debtors control a/c
		NominalTransaction debtorsTrans = new NominalTransaction();
		// Debtors take the full total while VAT and each line's goods are posted negated. For
		// goods 100.00 and VAT 23.00, the batch gets +123.00, -23.00 and -100.00, which sum to
		// zero when tot equals goods plus VAT, as saveAllDetails sets it.
		debtorsTrans.setCod(NominalControl.DebtorsReservedAccount());
		debtorsTrans.setDat(new Date());
		debtorsTrans.setSource(SystemInfo.getNominalBatch().getSource());
		debtorsTrans.setBatch((short) SystemInfo.getNominalBatch()
				.getBatchNumber());
		debtorsTrans.setAmount(this.getTot());
		debtorsTrans.setDescription("Sales Invoices");
		try {
			SystemInfo.getNominalBatch().addTransactions(debtorsTrans,
					NominalConsolidationType.ACCOUNT_CONSOLIDATION);
		} catch (DCException x) {
			throw new JDataRuntimeException(
					"Error adding debtor transaction to batch", x);
		}

		// create a nominal transaction for the negated vat from the ihead
		NominalTransaction vatTrans = new NominalTransaction();
		vatTrans.setCod(NominalControl.VatReservedAccount());
		vatTrans.setDat(new Date());
		vatTrans.setSource(SystemInfo.getNominalBatch().getSource());
		vatTrans.setBatch((short) SystemInfo.getNominalBatch()
				.getBatchNumber());
		vatTrans.setAmount(this.getVat().negate());
		vatTrans.setDescription("Sales Invoices");
		try {
			SystemInfo.getNominalBatch().addTransactions(vatTrans,
					NominalConsolidationType.ACCOUNT_CONSOLIDATION);
		} catch (DCException x) {
			throw new JDataRuntimeException(
					"Error adding vat transaction to batch", x);
		}
		// loop through the iodetails
		MappedStatement mh = MappedStatement
				.getRegisteredMS("ihead.GET_IODETAILS");
		mh.setString("DocumentType", this.getDocType());
		mh.setObject("Location", new Integer(getLocation()), 0);
		mh.setObject("Reference", new Integer(getRef()), 0);
		mh.setString("Customer", this.getCust());
		// Only the nsuk and vcode columns of each result row are read; everything else comes from
		// the InvoiceProductDetail loaded by nsuk.
		ResultSet rs = Helper.executeQuery(mh);
		try {
			while (rs.next()) {
				InvoiceProductDetail id = InvoiceProductDetail
						.findbyPK(new Integer(rs.getInt("nsuk")));
				NominalTransaction nomTrans = null;

				// create a nominal transaction for the iodetail
				nomTrans = new NominalTransaction();
				// Each line's goods are posted negated to the line's own nominal code, under the
				// header's cost centre.
				nomTrans.setCod(id.getNominal());
				nomTrans.setCc(this.getCc());
				nomTrans.setDat(new Date());
				nomTrans.setSource(SystemInfo.getNominalBatch().getSource());
				nomTrans.setBatch((short) SystemInfo.getNominalBatch()
						.getBatchNumber());
				nomTrans.setAmount(id.getGoods().negate());
				nomTrans.setDescription("Sales Invoices");
				try {
					SystemInfo.getNominalBatch().addTransactions(
							nomTrans,
							NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION);
				} catch (DCException x) {
					throw new JDataRuntimeException(
							"Error adding iodetail transaction to batch", x);
				}

				// add to the vat table
				int vcode = rs.getInt("vcode");
				Vat.addSales(vcode, SalesType.INVOICE, id.getGoods(), id
						.getVat());

				// post to sanal
				Sanal.updateSales(this, id);

				// update the site product analysis
				SiteProductAnalysis.updateSales(this, id);
				// update the turnover
				Turnover.updateSales(this, id);

			}
		} catch (SQLException sx) {
			throw new JDataRuntimeException(
					"Error reading iodetails for invoice", sx);
		}

	}

	// note text
	private final void handleNote() {
		// A deleted header updates its note with null text; otherwise the current text is passed.
		// The note number that NoteDB returns is stored back in the note column, and if that
		// column ends up null the cached text is dropped too.
		if (isDeleted()) {
			setNote(NoteDB.updateNote(getNoteNull(), null));
		} else {
			setNote(NoteDB.updateNote(getNoteNull(), getNoteText()));
			if (isnullNote()) {
				setNoteText(null);
			}
		}

	}

	public final Integer getNoteNull() {

		if (isnullNote()) {
			return null;
		} else {
			// Boxes the note number so that NoteDB can tell a header with no note (null) from one
			// with a note number.
			return new Integer(getNote());
		}
	}

	public final String getNoteText() {
		// The text is loaded at most once per instance, and text already set through setNoteText
		// is returned as it is.
		if ((myNoteText == null) && (isnullNote() != true)) {
			myNoteText = NoteDB.GetNote(getNote());
		}
		return myNoteText;
	}

	/**
	 * This only caches the text; it reaches NoteDB when saveAllDetails calls handleNote.
	 */
	public final void setNoteText(String t) {
		myNoteText = t;
	}

	// RENTAL LINES METHOD
	public RentalLine newRentalLine() {
		// The line number is one more than the current count of hire lines, so a header with two
		// lines gives the new one 3. Calling getRentalLines first loads the stored lines of a
		// persistent header. The ref is copied only if the header is persistent, because
		// saveAllDetails sets a new header's ref and then copies it onto new lines.
		InvoiceHireDetail hd = new InvoiceHireDetail(this);
		// set line number
		hd.setLineNumber((short) (getRentalLines().size() + 1));
		// set reference
		if (isPersistent()) {
			hd.setRef(this.getRef());
		}
		// set dates and times
		hd.setDateStarted(this.getDateFrom());
		hd.setDateFrom(this.getDateFrom());
		hd.setTimeOut(this.getTimeFrom());
		hd.setDateDueBack(this.getDateTo());
		hd.setTimeIn(this.getTimeFrom());
		// add to the collection
		this.getRentalLines().add(hd);
		return hd;
	}

	public SaleLine newSaleLine() {
		// As with hire lines, the number is the count of sale lines plus one. getSaleLines also
		// builds the product-type list on its first call.
		InvoiceProductDetail ipd = new InvoiceProductDetail(this);
		// set line number
		ipd.setLineNumber((short) (getSaleLines().size() + 1));
		getSaleLines().add(ipd);
		return ipd;
	}

	public InvoiceDisposalDetail newDisposalLine() {
		// Disposal lines get no line number here; saveAllDetails numbers the new ones.
		InvoiceDisposalDetail ipd = new InvoiceDisposalDetail(this);
		getDisposals().add(ipd);
		return ipd;
	}

	public final List getSaleLines() {
		if (saleLines != null) {
			return saleLines;
		}
		// A persistent header loads its stored lines through the relationship, while a new one
		// starts with an empty list.
		if (isPersistent()) {
			saleLines = myRow.getRelations(
					InvoiceProductDetail.class);
		} else {
			saleLines = new Vector();
		}
		// buildMyProductTypes calls getSaleLines again. Since saleLines is already set at that
		// point, the inner call returns at once and the recursion stops there.
		buildMyProductTypes();
		return saleLines;
	}

	public final List getRentalLines() {
		if (hireLines != null) {
			return hireLines;
		}
		if (isPersistent()) {
			hireLines = myRow.getRelations(InvoiceHireDetail.class);
		} else {
			hireLines = new Vector();
		}
		return hireLines;
	}
	
	public final List getDisposals() {
		if (disposals != null) {
			return disposals;
		}
		if (isPersistent()) {
			disposals = myRow.getRelations(InvoiceDisposalDetail.class);
		} else {
			disposals = new Vector();
		}
		return disposals;
	}

	/**
	 * saves all details
	 */
	public void saveAllDetails() {

		// Totals are rebuilt from zero out of every loaded, non-deleted line of all three kinds,
		// then written over the header's goods, vat and tot.
		BigDecimal reqVat = new BigDecimal(0);
		BigDecimal reqGoods = new BigDecimal(0);
		BigDecimal reqTot = new BigDecimal(0);

		try {
			readyToSave();
			// get the next availabe invoice number for this depot if this is a
			// new invoice
			if (!isPersistent()) {
				// Before its first save, a header that is not yet persistent gets the next invoice
				// number of the logged-in depot and today's date as dat, so new lines can copy
				// that ref.
				setRef(Depot.getNextInvoiceNumber((short) SystemInfo.DEPOT_LOGGED_IN));
				setDat(new Date());
			}
			// A live header is saved before its lines; a deleted header is saved only at the end,
			// after its note is released.
			if (isDeleted() != true) {
				handleNote();
				myRow.save();
			}

			// now save all relations
			int line = 1;
			// save the hire lines
			if (hireLines != null) {
				// Numbering restarts at 1 for each kind and counts only new, non-deleted lines,
				// while persistent lines keep their stored numbers. Three new lines with the
				// middle one deleted are numbered 1 and 2.
				line = 1;
				for (Iterator iterator = hireLines.iterator(); iterator
						.hasNext();) {
					InvoiceHireDetail plantDescription = (InvoiceHireDetail) iterator
							.next();
					// apply changes to all inherited fields a new record
					if (plantDescription.isPersistent() != true && plantDescription.isDeleted() != true) {
						plantDescription.setLocation(this.getLocation());
						plantDescription.setAcLocation(this.getAcLocation());
						plantDescription.setCust(this.getCust());
						plantDescription.setRef(this.getRef());
						plantDescription.setLineNumber((short) line);
						line++;
					}
					// apply other stuff
					plantDescription.setNominal( PlantDesc.findbyPK(
							 plantDescription.getPdesc()).getNominal());
					plantDescription.setReturnDocket("0");
					plantDescription.setMinApplied("N");
					if (plantDescription.isDeleted() != true) {
						reqVat = reqVat.add(plantDescription.getVat());
						reqGoods = reqGoods.add(plantDescription.getGoods());
						// reqTot is recomputed as goods plus VAT after each line. Lines of 100.00
						// plus 23.00 and 50.00 plus 11.50 end with goods 150.00, VAT 34.50 and tot
						// 184.50.
						reqTot = reqGoods.add(reqVat);
					}
					// Lines flagged deleted are passed to save as well.
					plantDescription.save();
				}
			}
			// save the Products
			if (saleLines != null) {
				line = 1;
				for (Iterator iterator = saleLines.iterator(); iterator.hasNext();) {
					InvoiceProductDetail product = (InvoiceProductDetail) iterator.next();
					// apply changes to all inherited fields a new record
					if (product.isPersistent() != true && product.isDeleted() != true) {
						product.setLocation(this.getLocation());
						product.setAcLocation(this.getAcLocation());
						product.setCust(this.getCust());
						product.setRef(this.getRef());
						product.setLineNumber((short) line);
						line++;
					}
					// The product type's PLU becomes the product column, and the product's sales
					// nominal becomes the line's nominal.
					ProductType productType = product.getMyProductType();
					Product pt = product.getMyProduct();
					product.setProduct(productType.getPlu());
					product.setNominal(pt.getSalesNominal());
					// Deleted lines are left out of the totals.
					if (product.isDeleted() != true) {
						reqVat = reqVat.add(product.getVat());
						reqGoods = reqGoods.add(product.getGoods());
						reqTot = reqGoods.add(reqVat);
					}
					product.save();
				}
			}
			// save disposals
			if (disposals != null) {
				line = 1;
				for (Iterator iterator = disposals.iterator(); iterator
						.hasNext();) {
					InvoiceDisposalDetail plantDisposal = (InvoiceDisposalDetail) iterator
							.next();
					// apply changes to all inherited fields a new record
					if (plantDisposal.isPersistent() != true && plantDisposal.isDeleted() != true) {
						plantDisposal.setLocation(this.getLocation());
						plantDisposal.setAcLocation(this.getAcLocation());
						plantDisposal.setCust(this.getCust());
						plantDisposal.setRef(this.getRef());
						plantDisposal.setLineNumber((short) line);
						line++;
					}
					if (plantDisposal.isDeleted() != true) {
						reqVat = reqVat.add(plantDisposal.getVat());
						reqGoods = reqGoods.add(plantDisposal.getGoods());
						reqTot = reqGoods.add(reqVat);
					}
					plantDisposal.save();
				}
			}

			// UPDATE TOTALS
			this.setGoods(reqGoods);  // update records totals
			this.setVat(reqVat);
			this.setTot(reqTot);
			myRow.save();

			// save note if deleted
			if (isDeleted()) {
				// Only for a deleted header, handleNote runs now and releases the note with null
				// text, then the row is saved once more.
				handleNote();
				myRow.save();
			}

		} catch (Throwable t) {
			// Any failure, including runtime errors, is rethrown as JDataRuntimeException. Nothing
			// saved earlier in this method is undone here.
			throw new JDataRuntimeException("Error saving Invoice [ROLLBACK]",
					t);

		}

	}

	// empty methods - these are used in the proc but not relvant here
	public String getCalendar() {
		return "";
	}
	public String getCustomer() {
		return getCust();
	}
	public Date getDateEntered() {
		return dateEntered;
	}
	public Date getDateFrom() {
		return dateFrom;
	}
	public Date getDateTo() {
		return dateTo;
	}
	/**
	 * getDepot reads the location column, while setDepot writes ac_location.
	 */
	public int getDepot() {
		return getLocation();
	}
	public int getDiscountStructure() {
		return 0;
	}
	public int getInternalNote() {
		return 0;
	}
	public String getInternalNoteText() {
		return "";
	}
	public int getManualDocket() {
		return 0;
	}
	public int getNumber() {
		// The document number is the ref column; setNumber leaves the header unchanged.
		return getRef();
	}
	public String getPolicy() {
		return "";
	}
	public int getPriceList() {
		return 0;
	}
	public int getStatus() {
		return 0;
	}
	public Date getTimeEntered() {
		return timeEntered;
	}
	public Date getTimeFrom() {
		return timeFrom;
	}
	public Date getTimeTo() {
		return timeTo;
	}
	public boolean isnullDateEntered() {
		if (getDat() == null) {
			return true;
		}
		return false;
	}
	public boolean isnullDateFrom() {
		if (getDat() == null) {
			return true;
		}
		return false;
	}

	public boolean isnullDateTo() {
		if (getDat() == null) {
			return true;
		}
		return false;
	}

	public boolean isnullTimeEntered() {
		if (getDat() == null) {
			return true;
		}
		return false;
	}

	public boolean isnullTimeFrom() {
		if (getDat() == null) {
			return true;
		}
		return false;
	}

	public boolean isnullTimeTo() {
		if (getDat() == null) {
			return true;
		}
		return false;
	}

	public void setCalendar(String calendar) {
	}

	public void setCustomer(String customer) {
		this.setCust(customer);
	}

	public void setDateEntered(Date dateEntered) {
		this.dateEntered = dateEntered;
	}

	public void setDateFrom(Date dateFrom) {
		this.dateFrom = dateFrom;
	}

	public void setDateTo(Date dateTo) {
		this.dateTo = dateTo;
	}

	public void setDepot(int depot) {
		this.setAcLocation((short) depot);
	}

	public void setDiscountStructure(Integer discountStructure) {
	}

	public void setDiscountStructure(int discountStructure) {
	}

	public void setInternalNote(Integer internalNote) {
		this.setNote(internalNote);
	}

	public void setInternalNote(int internalNote) {
		this.setNote(internalNote);
	}

	public void setInternalNoteText(String internalNoteText) {
	}

	public void setManualDocket(Integer manualDocket) {
	}

	public void setManualDocket(int manualDocket) {
	}

	public void setNumber(int number) {
	}

	public void setPolicy(String policy) {
	}

	public void setPriceList(Integer priceList) {
	}

	public void setPriceList(int priceList) {
	}

	public void setStatus(int status) {
	}

	public void setTimeEntered(Date timeEntered) {
		this.timeEntered = timeEntered;
	}

	public void setTimeFrom(Date timeFrom) {
		this.timeFrom = timeFrom;
	}

	public void setTimeTo(Date timeTo) {
		this.timeTo = timeTo;
	}

	public boolean isnullDiscountStructure() {
		return true;
	}
	public boolean isnullInternalNote() {
		return true;
	}
	public boolean isnullManualDocket() {
		return true;
	}
	public boolean isnullPriceList() {
		return true;
	}

	public final int getLocation() {
		return myRow.getInt("location");
	}

	public final void setLocation(int location) {
		myRow.setInt("location", location);
	}

	public final void setLocation(Integer location) {
		myRow.setInteger("location", location);
	}

	public final boolean isnullLocation() {
		if (myRow.getColumnValue("location") == null)
			return true;
		return false;
	}
	public final int getOperator() {
		return myRow.getInt("operator");
	}
	public final void setOperator(int operator) {
		myRow.setInt("operator", operator);
	}
	public final void setOperator(Integer operator) {
		myRow.setInteger("operator", operator);
	}
	public final boolean isnullOperator() {
		if (myRow.getColumnValue("operator") == null)
			return true;
		return false;
	}

	public final int getSite() {
		return myRow.getInt("site");
	}
	public final void setSite(int site) {
		myRow.setInt("site", site);
	}
	public final void setSite(Integer site) {
		myRow.setInteger("site", site);
	}
	public final boolean isnullSite() {
		if (myRow.getColumnValue("site") == null)
			return true;
		return false;
	}

	public void setNominalBatch(NominalBatch thisNominalBatch) {
		this.thisNominalBatch = thisNominalBatch;
	}

	public NominalBatch getNominalBatch() {
		return thisNominalBatch;
	}

	public DCSReportJfree8 getReport() {
		// Loads the report with the header's four key values; getCustomer returns the cust column.
		rptInvoice report = new rptInvoice();
		report.getInvoice( this.getDocType(),this.getLocation()
				,this.getCustomer(),this.getRef());
		return report;
	}

	public String getReportName() {
		// A ref of 1045, for example, gives the name "Invoice - 1045".
		StringBuffer reportName = new StringBuffer("Invoice - ");	
		reportName.append(getNumber());
		return reportName.toString();
	}
	
	private final void buildMyProductTypes() {
		
		if (myProductTypes != null) 
			return;
		// The list is set before the loop runs, so the addProductType calls inside it, which call
		// back here, return at once instead of rebuilding.
		myProductTypes = new Vector();
		for (Iterator iter = getSaleLines().iterator(); iter.hasNext();) {
			InvoiceProductDetail pb = (InvoiceProductDetail) iter.next();
			addProductType(pb.getMyProductType());
		}
		
	}
	public List getMyProductTypes() {
		buildMyProductTypes();
		return myProductTypes;
	}
	public ProductType addProductType(ProductType pt) {
		buildMyProductTypes();
		// If a type with the same nsuk is already present, that entry is returned; otherwise pt is
		// appended and returned. Adding two types with nsuk 7 therefore keeps the first.
		if (myProductTypes != null) {
			for (Iterator iterator = myProductTypes.iterator(); iterator.hasNext();) {
				ProductType productType = (ProductType) iterator.next();
				if (productType.getNsuk() == pt.getNsuk()) {
					return productType;
				}
			}
		}
		myProductTypes.add(pt);	
		return pt;
	}

    // resolves the component class of an array class name
    static Class classForName(String name, boolean initialize)
    {
        try
        {
            // Resolves an array class name such as "[Lie.galrirel...Ihead;" and, when initialize is
            // false, returns its component type, so the caller gets the element class (Ihead
            // itself) rather than the array class.
            Class class1 = Class.forName(name);
            if(!initialize)
                class1 = class1.getComponentType();
            return class1;
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // A missing class is rethrown as NoClassDefFoundError, which is an Error, so a failure
            // in the static initializer stops Ihead from loading.
            String s = classnotfoundexception.getMessage();
            throw new NoClassDefFoundError(s);
        }
    }

    /**
     * Runs first in both constructors and gives every field its starting value, including the
     * status values.
     */
    private final void resetFields()
    {
        tot = new BigDecimal(0.0D);
        goods = new BigDecimal(0.0D);
        vat = new BigDecimal(0.0D);
        thisNominalBatch = null;
        BEING_CREATED = 0;
        AWAITING_DELIVERY = 5;
        LIVE = 1;
        DELETED = 6;
        COMPLETED = 7;
        SUSPENDED = 8;
        myRow = null;
        saleLines = null;
        hireLines = null;
        disposals = null;
        myProductTypes = null;
        myNoteText = null;
        dateStarted = null;
        dateFrom = null;
        dateTo = null;
        timeFrom = null;
        timeTo = null;
        dateEntered = null;
        timeEntered = null;
    }

    public Ihead()
    {
        resetFields();
        // The row must exist before initialise runs, because every setter it calls writes to
        // myRow.
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    public Ihead(JDataRow row)
    {
        resetFields();
        // Wraps an existing row without applying defaults; its detail lists load lazily on first
        // access.
        myRow = row;
    }

}
