package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.stock.ProductDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Business object over one dept_group row, which belongs to a department through its dept column.
 */
public class DepartmentGroup implements BusinessObject,IDeptDeptGroup{
	private JDataRow myRow;
	private static EntityTable thisTable;
	
	private final void initialise() {	
		
	}
	
	static{
		
		// Entity Table representing dept_group
		String[] keys = {"nsuk"};
		thisTable = new EntityTable("dept_group", DepartmentGroup.class, keys);	
		// Lookup by department and code together, used by findbyDeptCod.
		thisTable.generateMSfromArray( "dept_group.SELECTDEPTCOD",new String[]{"dept","cod"}, null, null );
		// Lookup by code alone, used by findbyCod and so by the uniqueness check.
		thisTable.generateMSfromArray( "dept_group.SELECTCOD",new String[]{"cod"}, null, null );
	}
	
	/** Returns the record from the database with this primary key */
	public final static DepartmentGroup findbyPK(java.lang.Integer nsuk)
	{
		return (DepartmentGroup) thisTable.loadbyPK( nsuk );
	}
	
	/** General find by object */
	public static DepartmentGroup findbyHashMap(HashMap searchCriteria, String mappedStatement)
	{
		return (DepartmentGroup) thisTable.loadbyHashMap( searchCriteria, mappedStatement );
	}
	
	/**
	 * Intended for objects that should be deletable. This sets a deleted flag
	 * which persists on calling save();
	 */
	public final void setDeleted()
	{
		this.myRow.setDeleted();
	}
	
	/** Reverts a deleted entity */
	public final void unDelete()
	{
		this.myRow.unDelete();
	}
	
	/** returns true if this object has been deleted */
	public final boolean isDeleted()
	{
		return this.myRow.isDeleted();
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
	
	public boolean equals(Object o)
	{
		return this.myRow.equals(o);
	}
	
	/** Reset this objet to its last saved state */
	public void revert()
	{
		myRow.revert();
	}
	
	/**
	 * Either deletes the new object if it has not been saved or reverts to last
	 * saved state.
	 */
	public final void cancel()
	{
		if (isInCreation()) {
			setDeleted();
		}
		else {
			revert();
		}
	}
	
	/** Forces the local buffer to be saved */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation( false );
		myRow.snapShot();
	}
	
	
		
		
	/** Column getter for cod */
	public final String getCod()
	{
		return this.myRow.getString("cod");
	}
	
	/** Column setter for cod */
	public final void setCod(String val)
	{
		this.myRow.setString("cod", val);
	}
	
	/** tests for a nulled column */
	public final boolean isnullCod()
	{
		if (this.myRow.getColumnValue("cod") == null) {
			return true;
		}
		return false;
	}
	
	/** Column getter for dept */
	public final int getDept()
	{
		return this.myRow.getInt("dept");
	}
	
	/** Column setter for dept */
	public final void setDept(int val)
	{
		this.myRow.setInt("dept", val);
	}
	
	/** Column setter for dept */
	public final void setDept(Integer val)
	{
		this.myRow.setInteger("dept", val);
	}
	
	/** tests for a nulled column */
	public final boolean isnullDept()
	{
		if (this.myRow.getColumnValue("dept") == null) {
			return true;
		}
		return false;
	}

	/** Column getter for descr */
	public final String getDescr()
	{
		return this.myRow.getString("descr");
	}
	
	/** Column setter for descr */
	public final void setDescr(String val)
	{
		this.myRow.setString("descr", val);
	}
	
	/** tests for a nulled column */
	public final boolean isnullDescr()
	{
		if (this.myRow.getColumnValue("descr") == null) {
			return true;
		}
		return false;
	}
	
	
	/** Column getter for nsuk */
	public final int getNsuk()
	{
		return this.myRow.getInt("nsuk");
	}
	
	
	
	/** returns true if this object is in creation */
	public final boolean isInCreation()
	{
		return this.myRow.isInCreation();
	}
	
	/** returns true if this object is persistent */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	
	/**
	 * Checks that the cod is unique
	 */
	private final void checkUniqueCod() throws JDataUserException
	{
		// Only checked when cod changed, so an unchanged row is not compared with itself.
		if (this.myRow.isColChanged("cod"))
		{
			try {
				// The lookup is by code across all departments, so two groups in different
				// departments cannot share a code.
				DepartmentGroup t2 = DepartmentGroup.findbyCod(this.getCod());
				// Reaching here means a match exists; for a new group any match is a clash.
				if(this.isPersistent() == false)
				{
					throw new JDataUserException("The Department Group Code ["
							+ this.getCod() + "] is already used");
				}
				// A stored group clashes only when the match is a different row.
				if (this.getNsuk() != t2.getNsuk())
				{
					throw new JDataUserException("The Department Group Code ["
							+ this.getCod() + "] is already used");
				}
			}
			catch (JDataNotFoundException e)
			{
				//OK
			}
		}
	}
	
	
	private final void readyToSave() throws JDataUserException
	{
		// Null and empty codes are rejected before the length and number checks, which need a
		// string.
		if(this.isnullCod() == true || this.getCod().length() == 0)
		{
			throw new JDataUserException("The Department Group Code cannot be blank");
		}
		
		if(this.isnullDescr() == true || this.getDescr().length() == 0)
		{
			throw new JDataUserException("The Description cannot be blank");
		}

		String ct = this.getCod();
		// Exactly three characters that parse as an integer, for example "012".
		if (ct.length() != 3 )
		{
			throw new JDataUserException("The Department Group Code must be 3 characters long [999] ");
		}
		try
		{
			Integer.parseInt(ct);
		} 
		catch (NumberFormatException nfe)
		{
			throw new JDataUserException("The Department Group Code ["
				+ ct + "] must be numeric ");
		}
	
		
		checkUniqueCod();
	}
	
	
	
	/** Saves data to database */
	public final void save() throws JDataUserException
	{	
		// If the department group isnt deleted then check to see if it can be saved
		if (this.isDeleted() == false)
			readyToSave();			
		myRow.save();	
	}
	
	public String toString()
	{
		return this.getDescr()+'(' + this.getCod() + ')';
	}
	
	
	/** Returns the record from the database with this primary key */
	public final static DepartmentGroup findbyPK(int nsuk)
	{
		return findbyPK( new Integer( nsuk ));
	}
	
	public final static DepartmentGroup findbyDeptCod(int dept, String cod)
	{
		HashMap hm = new HashMap();
		hm.put("dept", new Integer(dept));
		hm.put("cod",cod);
		return findbyHashMap( hm, "dept_group.SELECTDEPTCOD" );
	}
	
	
	public final static DepartmentGroup findbyCod(String cod)
	{
		HashMap hm = new HashMap();
		hm.put("cod",cod);
		
		return findbyHashMap( hm, "dept_group.SELECTCOD" );
	}
	
	/** returns the department this group belongs to */  
	public final Department getDeptartment()
	{
		return Department.findbyPK(this.getDept());
	}
	
	/** Dept Group combo model from dept */
	public static DCSComboBoxModel getComboModel(int dept){
		String sql = new String("select nsuk, descr from dept_group ");
				
		// The dept value is an int, so only digits enter the SQL text.
		sql+="where dept = " + Integer.toString(dept) + " order by descr";
			
		return Helper.buildDCSComboFromSQL( sql, "descr", "nsuk" );
	}
	
	/** Dept Group combo model for all */
	public static DCSComboBoxModel getComboModelWithHeaders(int dept){
		
		DCSComboBoxModel dcscbModel = getComboModel(dept);
		// Adds an "all" entry at the top whose key is 0, so callers read 0 as no single group.
		dcscbModel.insertElementAt("** All Dept Groups", new Integer(0), 0);
		return dcscbModel;
	}
	
	 /** Returns an iterator over all the products of a certain dept group */
	  public Iterator getProducts(){
		  
		  List productsInDeptGroup = new Vector();
		  
		  try{
		  		 // Only nsuk is passed on; each ProductDB is built from that key.
		  		 String sql = "select nsuk, cod from product where product.dept_group = " + this.getNsuk();
		  
			    ResultSet rs  = Helper.executeQuery( sql );
			   
			    
			    while(rs.next()){
			    	
			    	HashMap hm = new HashMap();
			    	hm.put("nsuk",rs.getString(1));
			    	
			   
			    	
			    	productsInDeptGroup.add(new ProductDB(hm));
			    	
			    	
			    }//end while
			    
			}//end try
			
	  		catch(SQLException sqlEx){
			    // SQL and DCException failures are reported and the products gathered so far are
			    // still returned, possibly none.
			    System.out.println(sqlEx.getMessage());
			  }
			  catch(DCException dcsEx){
			    dcsEx.handleException();
			  }
		  
		  Iterator it = productsInDeptGroup.iterator();
		  
		  return it;
		  
	  }
	  
	  /** Given the nsuk of a dept group will return the dept as an integer */
	  public static int getProduct(int dept_group_Nsuk){
		  int dept = -1;
		  
		  // Despite its name this returns the department nsuk of the given group; -1 is never
		  // returned, because the lookup result is read directly.
		  DepartmentGroup deptgroup = DepartmentGroup.findbyPK(dept_group_Nsuk);
		  
		  dept = deptgroup.getDept();
		  
		  return dept;
	  }

	@Override
	public boolean isDept() {
		return false;
	}
	
	public DepartmentGroup()
	{
		super();
		myRow = new JDataRow( thisTable );
		myRow.setInCreation( true );
		initialise();
	}
	
	public DepartmentGroup(JDataRow myRow)
	{
		super();
		this.myRow = myRow;
	}
	
}
