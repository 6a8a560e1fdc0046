/*
 * Wraps one row of the pcost table, keyed by ser, as a business object with typed getters, setters
 * and null checks for its columns. All state lives in a JDataRow: the no-argument constructor
 * creates a new row flagged as in creation, while the row constructor wraps an existing one. The
 * shared EntityTable, built once in the static initializer, loads instances by key or by a map of
 * column values. virtualSave, save and cancel move the row through its lifecycle, with readyToSave
 * called before either save.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

public class PlantCost implements BusinessObject
{

   /**
    * Shared by all instances; created in the static initializer with ser as the only key column.
    */
   private static EntityTable thisTable;

 private final void initialise( )
 {
 }

   /**
    * The cast relies on thisTable having been created with PlantCost as its row class.
    */
   public static final PlantCost findbyPK( Integer ser )
   {
      return (PlantCost)thisTable.loadbyPK( ser ); 
   }
   public static PlantCost findbyHashMap( HashMap h, String orderBy )
   {
      return (PlantCost)thisTable.loadbyHashMap( h, orderBy );
   }
   public final void setDeleted()
   {
      myRow.setDeleted();
   }
   public final void unDelete( )
   {
     myRow.unDelete ();
   }
   public final boolean isDeleted()
   {
   return myRow.isDeleted(); 
   }
   public void setRow( JDataRow newRow )
   {
      myRow = newRow;
   }
   public JDataRow getRow(  )
   {
      return(myRow); 
   }
   public static EntityTable getET()
   {
      return( thisTable ) ; 
   }
  public boolean equals ( Object obj )
  { return myRow.equals( obj );  }
  public void revert() 
  { myRow.revert( );  }
   /**
    * A row still in creation has never been saved, so cancelling marks it deleted; an existing row
    * is reverted instead.
    */
   public final void cancel()
   {
      if ( isInCreation() )
         setDeleted();
      else
         revert();
   }
   public final void virtualSave() 
      throws JDataUserException
   {
      // readyToSave runs first so a JDataUserException stops the state change; once the
      // in-creation flag is cleared, a later cancel reverts rather than deletes.
      readyToSave();
      myRow.setInCreation( false );
      myRow.snapShot();
   }
	public final String getSourceType()
	{
		return(  myRow.getString( "source_type" ) );
	}
	public final void setSourceType( String argSourceType )
	{
		myRow.setString( "source_type", argSourceType );
	}
	public final boolean isnullSourceType()
	{
		if ( myRow.getColumnValue( "source_type" ) == null )
			return true;
		return false;
	}

	public final String getSupplier()
	{
		return(  myRow.getString( "supplier" ) );
	}
	public final void setSupplier( String argSupplier )
	{
		myRow.setString( "supplier", argSupplier );
	}
	public final boolean isnullSupplier()
	{
		if ( myRow.getColumnValue( "supplier" ) == null )
			return true;
		return false;
	}

	public final Date getDat()
	{
		return(  myRow.getDate( "dat" ) );
	}
	public final void setDat( Date argDat )
	{
		myRow.setDate( "dat", argDat );
	}
	public final boolean isnullDat()
	{
		if ( myRow.getColumnValue( "dat" ) == null )
			return true;
		return false;
	}

	public final String getInvoiceRef()
	{
		return(  myRow.getString( "invoice_ref" ) );
	}
	public final void setInvoiceRef( String argInvoiceRef )
	{
		myRow.setString( "invoice_ref", argInvoiceRef );
	}
	public final boolean isnullInvoiceRef()
	{
		if ( myRow.getColumnValue( "invoice_ref" ) == null )
			return true;
		return false;
	}

	public final BigDecimal getUnitDepn()
	{
		return(  myRow.getBigDecimal( "unit_depn" ) );
	}
	public final void setUnitDepn( BigDecimal argUnitDepn )
	{
		myRow.setBigDecimal( "unit_depn", argUnitDepn );
	}
	public final boolean isnullUnitDepn()
	{
		if ( myRow.getColumnValue( "unit_depn" ) == null )
			return true;
		return false;
	}

	public final BigDecimal getUnitCost()
	{
		return(  myRow.getBigDecimal( "unit_cost" ) );
	}
	public final void setUnitCost( BigDecimal argUnitCost )
	{
		myRow.setBigDecimal( "unit_cost", argUnitCost );
	}
	public final boolean isnullUnitCost()
	{
		if ( myRow.getColumnValue( "unit_cost" ) == null )
			return true;
		return false;
	}

	public final String getPdesc()
	{
		return(  myRow.getString( "pdesc" ) );
	}
	public final void setPdesc( String argPdesc )
	{
		myRow.setString( "pdesc", argPdesc );
	}
	public final boolean isnullPdesc()
	{
		if ( myRow.getColumnValue( "pdesc" ) == null )
			return true;
		return false;
	}

	/**
	 * Returns a primitive int, so isnullQty is the way to tell an unset qty from a stored value.
	 */
	public final int getQty()
	{
		return(  myRow.getInt( "qty" ) );
	}
	public final void setQty( int argQty )
	{
		myRow.setInt( "qty", argQty );
	}
	public final void setQty( Integer argQty )
	{
		myRow.setInteger( "qty", argQty );
	}
	public final boolean isnullQty()
	{
		if ( myRow.getColumnValue( "qty" ) == null )
			return true;
		return false;
	}

	public final String getAssetReg()
	{
		return(  myRow.getString( "asset_reg" ) );
	}
	public final void setAssetReg( String argAssetReg )
	{
		myRow.setString( "asset_reg", argAssetReg );
	}
	public final boolean isnullAssetReg()
	{
		if ( myRow.getColumnValue( "asset_reg" ) == null )
			return true;
		return false;
	}

	public final String getReg()
	{
		return(  myRow.getString( "reg" ) );
	}
	public final void setReg( String argReg )
	{
		myRow.setString( "reg", argReg );
	}
	public final boolean isnullReg()
	{
		if ( myRow.getColumnValue( "reg" ) == null )
			return true;
		return false;
	}

	public final int getSer()
	{
		return(  myRow.getInt( "ser" ) );
	}
	public final boolean isInCreation()
	{
		return myRow.isInCreation() ;
	}
	public  boolean isPersistent()
	{
		return myRow.isPersistent() ;
	}
   private final void readyToSave()
      throws JDataUserException
   {
    
   }
   /**
    * readyToSave is called before the row is written, as in virtualSave, so its exception prevents
    * the save.
    */
   public final void save() 
      throws JDataUserException
   {
      readyToSave();
      myRow.save();
   }
	public String toString()
	{
		return( myRow.toString() );
	}
   /**
    * Every accessor and lifecycle method dereferences myRow, so a constructor or setRow must set
    * it before use.
    */
   private JDataRow myRow;
   static 
   {
      String arstr0[] = new String[1];
      arstr0[0] = "ser";
      // The read uses the qualified name because plantCostArrayClass is declared further down. At
      // class initialisation it is still null, so classForName resolves the PlantCost array class
      // with flag false and returns its component type, PlantCost itself, which is then cached in
      // the field.
      thisTable = new EntityTable( "pcost", (PlantCost.plantCostArrayClass != null) ? PlantCost.plantCostArrayClass : (plantCostArrayClass = classForName( "[Lie.torletec.hire.PlantCost;", false )), arstr0 );
   }
   /**
    * Loads the named class. When flag is false the name is taken to be an
    * array class and its component type is returned.
    */
   static Class classForName( String s, boolean flag)
   {
      try
      {
         Class class1 = Class.forName( s );
         if ( flag == false )
            return class1.getComponentType() ;
         return class1;
      }
      catch ( ClassNotFoundException classnotfoundexception )
      {
         String s1 = classnotfoundexception.getMessage() ;
         throw new NoClassDefFoundError( s1 );
      }
   }
   static Class plantCostArrayClass;
private final void initFields( )
{
   myRow = null ;
}
public PlantCost ()
{
   initFields( ) ;
   // A fresh pcost row, flagged in creation so that cancel deletes it rather than reverting.
   myRow = new JDataRow( thisTable );
   myRow.setInCreation( true );
   initialise( ) ;
}

public PlantCost(JDataRow row)
{
   initFields( ) ;
   // Wraps a loaded row without touching its in-creation flag.
   myRow = row;
}

}
