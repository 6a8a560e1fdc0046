/*
 * Business object for rows of the currency table, keyed on the cod column and holding code,
 * description and rate. Each instance wraps one JDataRow and forwards its accessors, delete flags,
 * save, revert and snapshot calls to it. The static EntityTable, shared by all instances, loads
 * rows by key or HashMap and builds the table and combo-box models. A new instance starts a fresh
 * row marked in creation, while the JDataRow constructor wraps an existing row.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BOComparator;
import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class ForeignExchange implements BusinessObject, Comparable {

    /**
     * Caches the class handed to the EntityTable below; it is filled on first use through class$.
     */
    static Class class$ie$dcs$accounts$common$ForeignExchange;

	// The Entity Table details
    // the primary key columns array
    private static String[] pkColumns = {"cod"};

	/**
	 * class$ is given the array type name with init false, so Class.forName resolves
	 * ForeignExchange[] and getComponentType returns ForeignExchange itself.
	 */
	private static EntityTable thisTable = new EntityTable("currency", (class$ie$dcs$accounts$common$ForeignExchange != null)?class$ie$dcs$accounts$common$ForeignExchange:(class$ie$dcs$accounts$common$ForeignExchange = class$("[Lie.galrirel.accounts.common.ForeignExchange;", false)), pkColumns);

   // this object's JDataRow instance
    private JDataRow myRow;
    

    private void initialise() {
}

    public static final ForeignExchange findbyPK(String cod) throws JDataNotFoundException {
        return (ForeignExchange) thisTable.loadbyPK(cod);
    }
    
    public static ForeignExchange findbyHashMap(HashMap vals, String loadKey) throws JDataNotFoundException {
        return (ForeignExchange) thisTable.loadbyHashMap(vals, loadKey);
    }
    
    public final void setDeleted() {
        this.myRow.setDeleted();
    }
    
    public final void unDelete() {
        this.myRow.unDelete();
    }
    
    public final boolean isDeleted() {
        return this.myRow.isDeleted();
    }
    
    /**
     * readyToSave runs first and may throw JDataUserException, in which case the row's save is
     * never reached.
     */
    public final void save() throws JDataUserException {
        this.readyToSave();
        this.myRow.save();
    }
    
    public void setRow(JDataRow r) {
        this.myRow = r;
    }

    public JDataRow getRow() {
        return this.myRow;
    }

    public static EntityTable getET() {
        return thisTable;
    }
    
    public boolean equals(Object other) {
        return this.myRow.equals(other);
    }
    
    public void revert() {
        this.myRow.revert();
    }
    
    /**
     * A row still in creation is flagged deleted, discarding the new record; an existing row is
     * reverted instead.
     */
    public final void cancel() {
        if (this.isInCreation())
            this.setDeleted();
        else
            this.revert();
    }

    /**
     * Goes through the same readiness step as save, then clears the in-creation flag and snapshots
     * the row without calling the row's save, so a later cancel takes the revert branch instead of
     * deleting.
     */
    public final void virtualSave() throws JDataUserException {
        this.readyToSave();
        this.myRow.setInCreation(false);
        this.myRow.snapShot();
    }

    //Column Setters and getters
    public final String getCod() {
        return this.myRow.getString("cod");
    }
    
    public final void setCod(String cod) {
        this.myRow.setString("cod", cod);
    }
    
    /**
     * True only when the stored column value is null, read directly rather than through getString.
     */
    public final boolean isnullCod() {
        if (this.myRow.getColumnValue("cod") == null)
            return true;
        return false;
    }
    
    public final String getDescription() {
        return this.myRow.getString("description");
    }
    
    public final void setDescription(String description) {
        this.myRow.setString("description", description);
    }
    
    public final boolean isnullDescription() {
        if (this.myRow.getColumnValue("description") == null)
            return true;
        return false;
    }
    
    public final BigDecimal getRate() {
        return this.myRow.getBigDecimal("rate");
    }
    
    public final void setRate(BigDecimal rate) {
        this.myRow.setBigDecimal("rate", rate);
    }
    
    public final boolean isnullRate() {
        if (this.myRow.getColumnValue("rate") == null)
            return true;
        return false;
    }


    public final boolean isInCreation() {
        return this.myRow.isInCreation();
    }
    
    public boolean isPersistent() {
        return this.myRow.isPersistent();
    }


    /**
     * Loads every currency through the named query currency.SELECT_ALL and shows cod, description
     * and rate under the headings Code, Description and Rate, paired by position.
     */
    public static final DCSTableModel modelCurrencies(){
	String[] cols = {"cod","description","rate"};
	String[] cols2 = {"Code","Description","Rate"};

	List alAll = thisTable.buildList(null,"currency.SELECT_ALL");

	return Helper.buildTM(alAll,cols,cols2);
    }

    public static DCSComboBoxModel getComboModel(){
	return thisTable.getComboModel("description",true);
    }


    public int compareTo(Object otherCurrency) {
	this.equals(otherCurrency);
	// Orders currencies by their cod column through BOComparator.
	return new BOComparator(this.getClass(),"cod").compare(this,otherCurrency);
    }

    
    
    private final void initFields() {
        this.myRow = null;
    }
    
    public ForeignExchange() {
        this.initFields();
        // The new row belongs to the currency table and is flagged in creation, which is what
        // makes cancel delete it.
        this.myRow = new JDataRow(thisTable);        
        this.myRow.setInCreation(true);
        this.initialise();
    }
    
    /**
     * Wraps a row that is already loaded, so its in-creation flag is left as the row has it.
     */
    public ForeignExchange(JDataRow row) {
        this.initFields();
        this.myRow = row;    
    }
    
    private final void readyToSave() throws JDataUserException {
    }

    // Resolves a class by name; for an array type name the component class is returned unless init is set
    static Class class$(String className, boolean init) {
        Class result = null;
        try {
            result = Class.forName(className);
            if (!init) {
                result = result.getComponentType();
            }
        }
        catch (ClassNotFoundException exc) {
            String message = exc.getMessage();
            // NoClassDefFoundError is an Error, so the static initialiser that calls this needs no
            // checked-exception handling.
            throw new NoClassDefFoundError(message);
        }
        return result;
    }
}
