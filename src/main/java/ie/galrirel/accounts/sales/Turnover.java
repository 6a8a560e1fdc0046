/*
 * Keeps one turnover total per customer code, period, depot and type as a row in the "turnover"
 * table, which is keyed on those four columns. Each instance wraps a single JDataRow: field
 * accessors and the delete, revert and save calls all go to that row. A new instance starts in
 * creation mode and stays there until virtualSave clears the flag. updateSales is the entry point
 * for posting: it finds or creates the typ 2 row for a document and adds the line's goods value to
 * its amount.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.Period;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.SaleLine;

import java.math.BigDecimal;
import java.util.HashMap;

public class Turnover implements BusinessObject 
{


	/**
	 * Shared table descriptor for every instance. It is built once in the static block, with the
	 * key columns cod, period, depot and typ.
	 */
	private static EntityTable thisTable;
	/**
	 * The row that holds this object's column values. All getters, setters and state checks read
	 * or write it.
	 */
	private JDataRow myRow;
    static Class turnoverClass;

	static {
		// The array descriptor is resolved with arrayNeeded false, so classForName returns its
		// component type, the Turnover class itself. The result is cached in turnoverClass so the
		// lookup runs only once.
		thisTable = new EntityTable("turnover", ((turnoverClass!=null)?turnoverClass:(turnoverClass = classForName("[Lie.galrirel.accounts.sales.Turnover;",false))),new String[]{"cod","period","depot","typ"});
	}

	private final void initialise() {
	}
	
	// Static methods
	/**
	 * Returns an existing Turnover from the database table.
	 *
	 * @param  hm_PKs primary key values identifying a row.
	 * @return The loaded object
	 * @see    ie.galrirel.JData.JDataNotFoundException
	 */
	public final static Turnover findbyPK(java.util.HashMap hm_PKs)
	{
		// The map must hold all four key columns, as updateSales builds it. A missing row is
		// reported as JDataNotFoundException, which updateSales catches to create the row.
		return (Turnover) thisTable.loadbyPK(hm_PKs);
	}
	
	/**
	 * Returns an existing Turnover from the database table.
	 *
	 * @param  hm_FKs index values identifying a row.
	 * @param  indexName use this index
	 * @return The loaded object
	 * @see    ie.galrirel.JData.JDataNotFoundException
	 */
	public static Turnover findbyHashMap(java.util.HashMap hm_FKs, String indexName)
	{
		return (Turnover) thisTable.loadbyHashMap(hm_FKs, indexName);
	}

	// Object methods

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
	
	public void setRow(JDataRow in_)
	{
		myRow = in_;
	}
	
	public JDataRow getRow()
	{
		return myRow;
	}
	
	public static EntityTable getET()
	{
		return 	thisTable;
	}
	
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}
	
	public void revert()
	{
		myRow.revert();
	}
	
	public final void cancel()
	{
		// A row still in creation has nothing stored to go back to, so it is marked deleted. An
		// existing row is reverted instead.
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}
	
	public final void virtualSave()
		throws JDataUserException
	{
		// Runs the same pre-save checks as save but does not write the row. It then clears the
		// creation flag and snapshots the current values, so a later cancel takes the revert
		// branch instead of deleting.
		readyToSave();	
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
	// Attribute methods
	public final String getCod()
	{
		return myRow.getString( "cod" );
	}
	
	public final void setCod( String in_Cod )
	{
		myRow.setString( "cod", in_Cod );
	}
	
	public final boolean isnullCod()
	{
		if (myRow.getColumnValue( "cod" ) == null)
			return true;
		else
			return false;
	}

	public final java.math.BigDecimal  getAmount()
	{
		return myRow.getBigDecimal( "amount" );
	}
	
	public final void setAmount( java.math.BigDecimal  in_Amount )
	{
		myRow.setBigDecimal( "amount", in_Amount );
	}
	
	public final boolean isnullAmount()
	{
		if (myRow.getColumnValue( "amount" ) == null)
			return true;
		else
			return false;
	}

	public final java.util.Date getPeriod()
	{
		return myRow.getDate( "period" );
	}
	
	public final void setPeriod( java.util.Date in_Period )
	{
		myRow.setDate( "period", in_Period );
	}
	
	public final boolean isnullPeriod()
	{
		if (myRow.getColumnValue( "period" ) == null)
			return true;
		else
			return false;
	}

	public final short getDepot()
	{
		return myRow.getshort( "depot" );
	}
	
	public final void setDepot( short in_Depot )
	{
		myRow.setshort( "depot", in_Depot );
	}
	/**
	 * Boxed overload that goes through the row's Short setter, so a null Short can be passed. The
	 * primitive overload above always stores a value.
	 */
	public final void setDepot( Short in_Depot )
	{
		myRow.setShort( "depot", in_Depot );
	}
	public final boolean isnullDepot()
	{
		if (myRow.getColumnValue( "depot" ) == null)
			return true;
		else
			return false;
	}

	public final short getTyp()
	{
		return myRow.getshort( "typ" );
	}
	
	public final void setTyp( short in_Typ )
	{
		myRow.setshort( "typ", in_Typ );
	}
	public final void setTyp( Short in_Typ )
	{
		myRow.setShort( "typ", in_Typ );
	}
	public final boolean isnullTyp()
	{
		if (myRow.getColumnValue( "typ" ) == null)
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
	
	// Save
	private final void readyToSave()
		throws JDataUserException
	{
		// Place checks on object before save here
	}
	
	public final void save()
		throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}
	
	public String toString()
	{
		return myRow.toString();
	}
	
	// Create new instance
		public Turnover()
	{
		// The row is bound to the shared table and marked in creation. The wrapping constructor at
		// the end of the file sets no such flag on the row it is given.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	public void setPeriod(Period period) {
		setPeriod( period.getDate() );
	}
	
	/**
	 * Adds the line's goods to the Sales turnover (typ 2, as SalesAnalysis reads it) of the
	 * document's customer, depot and period, creating the row on first use.
	 */
	public static void updateSales(BusinessDocument doc_, SaleLine sl) {
		// The key values are boxed as Short to match the short depot and typ columns. Otherwise
		// they might not match the stored key.
		HashMap k = new HashMap();
		k.put("cod", doc_.getCustomer());
		k.put("period", doc_.getPeriod());
		k.put("depot", new Short((short) doc_.getDepot()));
		k.put("typ", new Short((short) 2));
		Turnover t;
		try {
			t = findbyPK(k);
		} catch (JDataNotFoundException e) {
			// First posting for this key. The key columns are copied onto a fresh row and the
			// amount starts at 0.00, so the addition below has a value to add to.
			t = new Turnover();
			t.setCod(doc_.getCustomer());
			t.setPeriod(doc_.getPeriod());
			t.setDepot((short) doc_.getDepot());
			t.setTyp((short) 2);
			t.setAmount(new BigDecimal("0.00"));
		}
		// Example: a stored amount of 120.00 and line goods of 15.50 leave 135.50. A new row goes
		// from 0.00 to 15.50.
		t.setAmount(t.getAmount().add(sl.getGoods()));
		try {
			t.save();
		} catch (JDataUserException e) {
			// The checked save failure is rethrown unchecked, so callers of updateSales need no
			// throws clause.
			throw new JDataRuntimeException("Error updating turnover", e);
		}
	}
	
	public static void updateCreditSales(BusinessDocument doc_, SaleLine sl) {
		
	}
	
	public static void updateHire(short depot, String stkcod, BigDecimal value) {
		
	}
	
	static Class classForName(String className, boolean arrayNeeded)
	{
		try
		{
			Class newClass = Class.forName(className);
			// When arrayNeeded is false, the component type of the named array class is returned.
			// A missing class becomes NoClassDefFoundError, which is unchecked and so allowed
			// inside the static initialiser.
			return (arrayNeeded)?newClass:newClass.getComponentType();
		}
		catch(ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}

	}

	public Turnover(JDataRow in_)
	{
		myRow = in_;
	}
}
