/*
 * Wraps one row of the sledger table, the document file whose entries feed the ledger, and exposes
 * each column through typed getters, setters and null checks. New documents get defaults from
 * their sales type at construction. On the first save of a document, save looks up or creates the
 * matching depot and company control-total rows for the same period and type, adds the document's
 * amount to each and saves them. Only then does it save the document row itself. Lookups go
 * through the shared EntityTable and the two queries registered when the class loads, and loadList
 * turns any query returning a ser column into loaded documents.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 *
 * <p><b>Title:</b> Business Object Class for Sledger Table</p>
 * <p><b>Description:</b> Class for handling persistent data for the sledger table
 * aka the document file. While the invoice also holds the same information it is
 * the sledger entry which generates the ledger entry. The invoice holds information,
 * which never interacts with the ledger.</p>
 *
 */

public class Sledger implements BusinessObject {

        /**
         * Table mapping shared by every instance; built once in the static block and used by each
         * constructor and finder.
         */
        private static EntityTable thisTable;
        /**
         * The single row this object reads and writes; every accessor and life-cycle method
         * delegates to it.
         */
        private JDataRow myRow;
    	static Class thisClass;

        static {
                // ser is the primary key, so findbyPK and getControl both look rows up by this
                // column.
                String keys[] = {"ser"};
                // Reuses the cached class object if one is already set, so the lookup by name runs
                // only when thisClass is still null.
                Class clazz = thisClass;
                if (clazz == null) {
                        // Class.forName on the array descriptor returns the Sledger[] class, and
                        // passing false makes loadClass take its component type, which is Sledger
                        // itself.
                        clazz = loadClass("[Lie.galrirel.accounts.sales.Sledger;", false);
                        thisClass = clazz;
                }
                thisTable = new EntityTable("sledger", clazz, keys);

                // Finds the depot control row for a period and type. Control rows have a null cod,
                // and getControl binds Period, Depot and Type before running it.
                MappedStatement.registerMS("sledger.DEPOT_CONTROL_KEY",
                						"select * from sledger " +
                						" where period = :Period " +
                        				" and depot = :Depot " +
                        				" and cod is null" +
                        				" and typ = :Type"
										);

                // Finds the company-wide control row, which differs from the depot query only in
                // requiring a null depot; getControl binds Period and Type.
                MappedStatement.registerMS("sledger.COMPANY_CONTROL_KEY",
						"select * from sledger " +
						" where period = :Period " +
		        		" and depot is null" +
		                " and cod is null" +
		                " and typ = :Type"
						);


        }

        /**
         * clears the row reference
         */
        private void this_(){
                // Resets the row reference before each constructor assigns its own row.
                myRow = null;
        }

        /**
         * init.  Called in the constructors.
         */
        private void initialise(){
                // Reads the type already on the row; the constructor taking a SalesType sets it
                // first, so description and source follow that type.
                short type = getTyp();

                // Set the description
                setDescription(SalesType.getDescription(type));

                // other default values
                setPeriod(DparamsDB.getCurrentPeriod().getDate());
                // Stamps the creation time with the current clock time.
                setTim(new GregorianCalendar().getTime());

                // Source is left unset for any type other than the four checked here.
                if (type == SalesType.DEPOSIT.transTypeNumber() || type == SalesType.REFUND.transTypeNumber())
                	setSource("CI");
                if (type == SalesType.PAYMENT.transTypeNumber() || type == SalesType.DISCOUNT_ALLOWED.transTypeNumber())
                	setSource("CA");
        }

        /**
         * initialises (creates new) a row as a blank row
         */
        public Sledger(){
                // A fresh row is marked in creation, so isPersistent is expected to be false until
                // saved and the first save updates the control totals.
                this_();
                myRow = new JDataRow(thisTable);
                myRow.setInCreation(true);
                initialise();
        }
        /**
         * initialise given a primary key
         */
        public static final Sledger findbyPK(Integer internalKey){
                // Goes through the shared table loader; the result is cast, so the table must
                // yield Sledger objects as registered in the static block.
                return (Sledger) thisTable.loadbyPK(internalKey);
        }
        /**
         * loads a persistent obect specified by (a key) field(s).
         */
        public static Sledger findbyHashMap(HashMap myMap, String mappedStatement){
                // The mappedStatement name must match a statement registered on the table, such as
                // those set up in the static block.
                return (Sledger) thisTable.loadbyHashMap(myMap, mappedStatement);
        }

        // Public Methods

        /**
         * setDeleted
         */
        public final void setDeleted(){
                myRow.setDeleted();
        }
        /**
         * unDelete
         */
        public final void unDelete(){
                myRow.unDelete();
        }
        /**
         * is deleted
         */
        public final boolean isDeleted() {
                return myRow.isDeleted();
        }
        /**
         * called by DataGroup (life cycle).
         */
        public void setRow(JDataRow aRow) {
                // Swaps the wrapped row wholesale; any unsaved edits on the previous row are no
                // longer reachable through this object.
                myRow = aRow;
        }
        /**
         * called by DataGroup (life cycle).
         */
        public JDataRow getRow() {
                return myRow;
        }
        /**
         * the table for this class.  Used by DataGroup (life cycle).
         */
        public static EntityTable getET() {
                return thisTable;
        }
        /**
         * equals, delegated to the row.
         */
        public boolean equals(Object obj) {
                // Equality is decided by the row's own equals, with obj passed through unchanged.
                return myRow.equals(obj);
        }//equals
        /**
         * reverts to last snap shot
         */
        public void revert(){
                // Restores the values from the last snapshot taken, for example by virtualSave.
                myRow.revert();
        }
        /**
         * revert or delete if this item is in creation
         */
        public final void cancel() {
                // An unsaved new document has no snapshot to return to, so it is marked deleted
                // instead of reverted.
                if (isInCreation())
                        setDeleted();
                else
                        revert();
        }
        /**
         * if the business logic passes then turn into a snapshot and notinCreation, use save
         * out side a datagroup, this implementation does not save to db
         */
        public final void virtualSave() throws JDataUserException{
                // Runs the save checks, then marks the row as no longer in creation and snapshots
                // it, so a later cancel reverts to this state rather than deleting.
                readyToSave();
                myRow.setInCreation(false);//temporary state
                myRow.snapShot();
        }
        // Getters and setters
    
        public final String getCod(){
                return myRow.getString("cod");
        }
        public final void setCod(String cod){
                myRow.setString("cod", cod);
        }
        
        /**
         * Each isnull method tests the raw column value, because the primitive getters such as
         * getshort and getInt cannot express a missing value.
         */
        public final boolean isnullCod(){
        	if(myRow.getColumnValue("cod")==null)
        		return true;
        	else
        		return false;
        }
    
        public final Date getPeriod(){
                return myRow.getDate("period");
        }
        public final void setPeriod(Date period){
                myRow.setDate("period", period);
        }
        
        public final boolean isnullPeriod(){
        	if(myRow.getColumnValue("period")==null)
        		return true;
        	else
        		return false;
        }
    
        public final String getContract(){
                return myRow.getString("contract");
        }
        public final void setContract(String contract){
                myRow.setString("contract", contract);
        }
        
        public final boolean isnullContract(){
        	if(myRow.getColumnValue("contract")==null)
        		return true;
        	else
        		return false;
        }
    
        public final int getCashInvoice(){
            return myRow.getInt("cash_invoice");
    }
        public final void setCashInvoice(int cash_invoice){
            myRow.setInt("cash_invoice", cash_invoice);
        }
       
        /**
         * The boxed overload lets callers store null, as makeControl does to blank the field on
         * control rows.
         */
        public final void setCashInvoice(Integer cash_invoice){
            myRow.setInteger("cash_invoice", cash_invoice);
            }

        
        public final boolean isnullCashInvoice(){
        	if(myRow.getColumnValue("cash_invoice")==null)
        		return true;
        	else
        		return false;
        }
        
        public final short getTyp(){
            return myRow.getshort("typ");
    }

        public final void setTyp(short typ){
            myRow.setshort("typ", typ);
        }

        /**
         * Boxed overload so typ can be cleared to null; the primitive overload always writes a
         * value.
         */
        public final void setTyp(Short typ){
            myRow.setShort("typ", typ);
        }
        
        public final boolean isnullTyp(){
        	if(myRow.getColumnValue("typ")==null)
        		return true;
        	else
        		return false;
        }
    
        public final short getOperator(){
            return myRow.getshort("operator");
    }

        public final void setOperator(short operator){
            myRow.setshort("operator", operator);
        }

        public final void setOperator(Short operator){
            myRow.setShort("operator", operator);
        }
        
        public final boolean isnullOperator(){
        	if(myRow.getColumnValue("operator")==null)
        		return true;
        	else
        		return false;
        }
    
        public final short getBatch(){
            return myRow.getshort("batch");
    }

        public final void setBatch(short batch){
            myRow.setshort("batch", batch);
        }

        /**
         * makeControl passes null here so control rows carry no batch, which keeps them grouped
         * apart from real documents.
         */
        public final void setBatch(Short batch){
            myRow.setShort("batch", batch);
        }
        
        public final boolean isnullBatch(){
        	if(myRow.getColumnValue("batch")==null)
        		return true;
        	else
        		return false;
        }
    
        public final int getTxt(){
            return myRow.getInt("txt");
    }
        public final void setTxt(int txt){
            myRow.setInt("txt", txt);
        }
       
        public final void setTxt(Integer txt){
            myRow.setInteger("txt", txt);
            }

        
        public final boolean isnullTxt(){
        	if(myRow.getColumnValue("txt")==null)
        		return true;
        	else
        		return false;
        }
        
        public final BigDecimal getAmount(){
                return myRow.getBigDecimal("amount");
        }
        public final void setAmount(BigDecimal amount){
                myRow.setBigDecimal("amount", amount);
        }
        
        public final boolean isnullAmount(){
        	if(myRow.getColumnValue("amount")==null)
        		return true;
        	else
        		return false;
        }
    
        public final Date getDat(){
                return myRow.getDate("dat");
        }
        public final void setDat(Date dat){
                myRow.setDate("dat", dat);
        }
        
        public final boolean isnullDat(){
        	if(myRow.getColumnValue("dat")==null)
        		return true;
        	else
        		return false;
        }
    
        public final String getRef(){
                return myRow.getString("ref");
        }
        public final void setRef(String ref){
                myRow.setString("ref", ref);
        }
        
        public final boolean isnullRef(){
        	if(myRow.getColumnValue("ref")==null)
        		return true;
        	else
        		return false;
        }
    
        public final BigDecimal getOs(){
                return myRow.getBigDecimal("os");
        }
        public final void setOs(BigDecimal os){
                myRow.setBigDecimal("os", os);
        }
        
        public final boolean isnullOs(){
        	if(myRow.getColumnValue("os")==null)
        		return true;
        	else
        		return false;
        }
    
        public final Date getTim(){
                return myRow.getDate("tim");
        }
        public final void setTim(Date tim){
                myRow.setDate("tim", tim);
        }
        
        public final boolean isnullTim(){
        	if(myRow.getColumnValue("tim")==null)
        		return true;
        	else
        		return false;
        }
    
        public final short getDepot(){
            return myRow.getshort("depot");
    }

        public final void setDepot(short depot){
            myRow.setshort("depot", depot);
        }

        /**
         * A null depot marks a company control row, matching the "depot is null" condition of the
         * company query.
         */
        public final void setDepot(Short depot){
            myRow.setShort("depot", depot);
        }
        
        public final boolean isnullDepot(){
        	if(myRow.getColumnValue("depot")==null)
        		return true;
        	else
        		return false;
        }
    
        public final String getDescription(){
                return myRow.getString("description");
        }
        public final void setDescription(String description){
                myRow.setString("description", description);
        }
        
        public final boolean isnullDescription(){
        	if(myRow.getColumnValue("description")==null)
        		return true;
        	else
        		return false;
        }
    
        public final String getCashNominal(){
                return myRow.getString("cash_nominal");
        }
        public final void setCashNominal(String cash_nominal){
                myRow.setString("cash_nominal", cash_nominal);
        }
        
        public final boolean isnullCashNominal(){
        	if(myRow.getColumnValue("cash_nominal")==null)
        		return true;
        	else
        		return false;
        }
    
        public final short getLocation(){
            return myRow.getshort("location");
    }

        public final void setLocation(short location){
            myRow.setshort("location", location);
        }

        public final void setLocation(Short location){
            myRow.setShort("location", location);
        }
        
        public final boolean isnullLocation(){
        	if(myRow.getColumnValue("location")==null)
        		return true;
        	else
        		return false;
        }
    
        public final String getSource(){
                return myRow.getString("source");
        }
        public final void setSource(String source){
                myRow.setString("source", source);
        }
        
        public final boolean isnullSource(){
        	if(myRow.getColumnValue("source")==null)
        		return true;
        	else
        		return false;
        }
    
        public final int getLodgement(){
            return myRow.getInt("lodgement");
    }
        public final void setLodgement(int lodgement){
            myRow.setInt("lodgement", lodgement);
        }
       
        public final void setLodgement(Integer lodgement){
            myRow.setInteger("lodgement", lodgement);
            }

        
        public final boolean isnullLodgement(){
        	if(myRow.getColumnValue("lodgement")==null)
        		return true;
        	else
        		return false;
        }
        
        public final String getInvtype(){
                return myRow.getString("invtype");
        }
        public final void setInvtype(String invtype){
                myRow.setString("invtype", invtype);
        }
        
        public final boolean isnullInvtype(){
        	if(myRow.getColumnValue("invtype")==null)
        		return true;
        	else
        		return false;
        }
    
        /**
         * Read-only because ser is the table key; there is no setter.
         */
        public final int getSer(){
            return myRow.getInt("ser");
    }
        
        public final BigDecimal getVat(){
                return myRow.getBigDecimal("vat");
        }
        public final void setVat(BigDecimal vat){
                myRow.setBigDecimal("vat", vat);
        }
        
        public final boolean isnullVat(){
        	if(myRow.getColumnValue("vat")==null)
        		return true;
        	else
        		return false;
        }
    
    // InCreation Methods

    public final boolean isInCreation(){
            return myRow.isInCreation();
    }

    /**
     * save relies on this being false for a row not yet written, which is what triggers the
     * control update.
     */
    public boolean isPersistent(){
            return myRow.isPersistent();
    }

    // Business logic methods

    private final void readyToSave() throws JDataUserException{

    }

    /**
     * save, updating the depot and company control totals first on the document's first save
     */
    public final void save() throws JDataUserException  {
        // Control totals are saved before this row. They take the document's amount only once,
        // when it is first saved; saving it again leaves them as they are.
        readyToSave();
        // Once the row is persistent, later saves skip this call, so edits to the amount after the
        // first save do not reach the control totals.
        if (!isPersistent())
            updateControls();
        myRow.save();
    }

    /**
     * save without touching the control totals
     */
    public final void saveNoControlUpdate() throws JDataUserException  {
        // Used by updateControls to save control rows; calling save there would start another
        // control update for the control row itself.
        readyToSave();
        myRow.save();
    }

    public String toString(){
        return myRow.toString();
    }
    
    /**
     * Returns the description of the document (type)
     * @return the transaction type description, or "tx not found"
     */
    public final String descType() {
    // Looks up the transaction type by the row's typ; a missing type yields the fixed text rather
    // than an exception.
    try {
        SLTransType slt = SLTransType.findbyPK(getTyp());
        return slt.getDescription();
    } catch (JDataNotFoundException x) {
        return "tx not found";
    }
    
    }

    /**
     * Returns the depot control row when isDepot is true, otherwise the company one, loaded if it
     * exists or freshly built and unsaved if not.
     */
    private final Sledger getControl(boolean isDepot){
		MappedStatement ms;
		if (isDepot) {
			ms = MappedStatement.getRegisteredMS("sledger.DEPOT_CONTROL_KEY");
			// The depot parameter is bound only for the depot query, since the company query has
			// no Depot placeholder.
			ms.setObject("Depot", new Integer(this.getDepot()), 0);

		} else {
			ms = MappedStatement.getRegisteredMS("sledger.COMPANY_CONTROL_KEY");
		}

		ResultSet rs = null;
		// Type and Period come from this document, so each control row totals one type within one
		// period.
		ms.setObject("Type", new Integer(this.getTyp()), 0);
		ms.setObject("Period", this.getPeriod(), 0);

		int ser = 0;

		// Runs the bound statement through the shared helper and receives the result set.
		rs = Helper.executeQuery(ms);
		try {
			// Every matching row is read, and ser ends up holding the key of the last one
			// returned; with no rows it stays 0.
			while (rs.next()) {
				ser = rs.getInt("ser");
			}
		} catch(SQLException e) {
			throw new JDataRuntimeException("Error getting sledger control " +
					e.getMessage());
		}

		// A ser of 0 is taken to mean no control exists yet, and a new one starting at zero is
		// built instead.
		if ( ser == 0 )
			return makeControl(isDepot);

		Sledger ped = new Sledger();

		try {
			// The row was found a moment ago by the query, so a failure here is reported as a
			// runtime error rather than handled.
			ped = Sledger.findbyPK(new Integer(ser));
		} catch(JDataNotFoundException e) {
			throw new JDataRuntimeException("Error reading sales control by " +
					"primary key" +
					e.getMessage());
		}
		return ped;
	}

    private final Sledger makeControl(boolean isDepot){
        // The new Sledger constructor applies default period, description and timestamp, and most
        // of these are overwritten below with the control's own values.
        Sledger ped = new Sledger();
        // isDepot chooses which query key this row will later match: a null depot for the company
        // total, this document's depot for the depot total.
        if (!isDepot)
            ped.setDepot(null);//control total for company
        else
        	ped.setDepot(this.getDepot());//control total for depot
        // set other fields used as control keys to null
        ped.setCod(null);
        // Date and code stay null so the row meets the "cod is null" condition the control queries
        // search on.
        ped.setDat(null);
        // set period and account type to be the same as this
        ped.setPeriod(this.getPeriod());
        // Copying period and type from this document makes the new row match the same lookup on
        // the next save.
        ped.setTyp(this.getTyp());

        // init all money fields to zero
        ped.setAmount(new BigDecimal("0.00"));
        // Money fields start at 0.00 so updateControls can add the document amount directly.
        ped.setVat(new BigDecimal("0.00"));
        ped.setLocation(null);
        ped.setContract(null);
        ped.setRef(null);
        ped.setOs(new BigDecimal("0.00"));
        ped.setSource(null);
        
        // null batch to group CTL entries
        ped.setBatch(null);
        // This fixed description replaces the one initialise derived from the type.
        ped.setDescription("Control Total");
        ped.setTxt(null);
        ped.setLodgement(null);
        ped.setInvtype(null);
        // Clears the creation timestamp that initialise set.
        ped.setTim(null);
        ped.setCashNominal(null);
        ped.setCashInvoice(null);
        return ped;
    }

    /**
     * Adds this document's amount to both control totals and saves each before the document itself
     * is saved. For example, with amount 100.00, a depot control of 250.00 becomes 350.00 and a
     * company control of 1000.00 becomes 1100.00. A control that did not exist is created holding
     * 100.00.
     */
    private final void updateControls(){

        // DEPOT Control
        Sledger ped = getControl(true);
        // Only the amount is accumulated; the vat and os totals on the control keep whatever value
        // they held.
        BigDecimal bd = ped.getAmount();

        // add this values to control
        ped.setAmount(
        		bd.add(this.getAmount())
        );

        // Control rows are saved with saveNoControlUpdate so they never try to update controls of
        // their own.
        try {
            ped.saveNoControlUpdate();
        } catch (JDataUserException e) {
            // A user exception from saving a control is rethrown as a runtime exception carrying
            // the same message, which stops the document from being saved.
            throw new JDataRuntimeException(e.getMessage());
        }

        //  GRAND Control
        ped = getControl(false);
        bd = ped.getAmount();
        ped.setAmount(
            bd.add(this.getAmount())
        );

        try {
            ped.saveNoControlUpdate();
        } catch (JDataUserException e) {
            throw new JDataRuntimeException(e.getMessage());
        }
    }
    /**
     * Runs arbitrary SQL that must return a ser column, then loads each document in full by
     * primary key, one lookup per result row.
     */
    public static Iterator loadList(String sqlQuery){
            List list = new Vector();
            ResultSet rs = null;
        try {
        	rs = Helper.executeQuery(sqlQuery);
        	Sledger sl = null;
			while (rs.next()) {
			    // Each key is boxed because findbyPK takes an Integer.
			    Integer pk = new Integer(rs.getInt("ser"));
			    sl = findbyPK( pk );
			    list.add(sl);
			}
		} catch (SQLException e) {
			throw new JDataRuntimeException(e.getMessage());
		} catch (JDataNotFoundException e) {
			// A key returned by the query but not loadable aborts the whole list with a runtime
			// exception.
			throw new JDataRuntimeException(e.getMessage());
		} finally {
			// The result set is closed whatever happens, and any error on close is ignored so it
			// cannot hide an earlier exception.
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
				}
			}
		}
    	
        // An empty query result gives an empty iterator rather than null.
        return list.iterator();
    }

    /**
     * With component true the named class is returned as is; with false the array class's
     * component type is returned. A missing class surfaces as NoClassDefFoundError, which fails
     * the static initialiser.
     */
    static Class loadClass(String className, boolean component){
            try {
                    Class c = Class.forName(className);
                    if (!component)
                                    c = c.getComponentType();
                    return c;
            } catch (ClassNotFoundException e){
                    String message = e.getMessage();
                    throw new NoClassDefFoundError(message);
            }
    }


    /**
     * creates a new sledger row for the sales type given
     */
    public Sledger(SalesType sltype){
        // Shared construction steps: clear the reference, create a blank row and mark it in
        // creation.
        this_();
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);

        // set sales type
        setTyp((short) sltype.transTypeNumber());

        // Must run after the type is set, because initialise chooses the description and source
        // from the row's type.
        initialise();
    }

    /**
     * @param row an existing row to wrap
     */
    public Sledger(JDataRow row) {
        // Wraps an existing row without running initialise, so none of the new-document defaults
        // are applied.
        this_();
        myRow = row;
    }
}
