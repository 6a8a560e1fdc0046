package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Business object over one dept row; isDept tells it apart from a DepartmentGroup through the
 * shared interface.
 */
public class Department implements BusinessObject,IDeptDeptGroup{
	private JDataRow myRow;
	private static EntityTable thisTable;
	
	private final void initialise() {	
		
	}
	
	static{
		
		// Entity Table representing Dept
		String[] keys = {"nsuk"};
		thisTable = new EntityTable("dept", Department.class, keys);	
		// Registers the lookup by cod used by findbyCod.
		thisTable.generateMSfromArray( "dept.SELECTCOD",new String[]{"cod"}, null, null );
		// Set up a relationship to the DeptGroup class
		HashMap relationship = new HashMap();
		// Links dept.nsuk to dept_group.dept, which lets getDeptGroups load a department's groups.
		relationship.put("nsuk", "dept");
		thisTable.addRelationship( DepartmentGroup.class, relationship, null );
	}
	
	/** Returns the record from the database with this primary key */
	public final static ie.galrirel.accounts.common.Department findbyPK(java.lang.Integer nsuk)
	{
		return (Department) thisTable.loadbyPK( nsuk );
	}
	
	/** General find by object */
	public static ie.galrirel.accounts.common.Department findbyHashMap(HashMap searchCriteria, String mappedStatement)
	{
		return (Department) thisTable.loadbyHashMap( searchCriteria, mappedStatement );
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
		// Only checked when cod changed, so resaving an unchanged row does not find itself as a
		// clash.
		if (this.myRow.isColChanged("cod"))
		{
			System.out.println("Cod has changed");
			try {		
				Department t2 = Department.findbyCod(this.getCod());
				// Reaching here means a row with this cod exists; for a new department any match
				// is a clash.
				if(this.isPersistent() == false)
				{
					throw new JDataUserException("The Department Cod ["
							+ this.getCod() + "] is already used");
				}
				// A stored department clashes only when the match is a different row.
				if (this.getNsuk() != t2.getNsuk())
				{
					throw new JDataUserException("The Department Cod ["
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
		// Blank and null are both rejected before the format checks, which would fail on null.
		if(this.isnullCod() == true || this.getCod().length() == 0)
		{
			throw new JDataUserException("The Department Cod cannot be blank");
		}
		
		if(this.isnullDescr() == true || this.getDescr().length() == 0)
		{
			throw new JDataUserException("The Description cannot be blank");
		}

		String ct = this.getCod();
		// The code must be exactly three characters and parse as an integer, for example "007";
		// "7" or "ABC" is refused.
		if (ct.length() != 3 )
		{
			throw new JDataUserException("The Departmen" +
				"t must be 3 characters long [999] ");
		}
		try
		{
			Integer.parseInt(ct);
		} 
		catch (NumberFormatException nfe)
		{
			throw new JDataUserException("The Department Code ["
				+ ct + "] must be numeric ");
		}
	
		
		// Uniqueness is checked last, after the cheaper format checks.
		checkUniqueCod();
	}
	
	private final void deleteGroups() throws JDataUserException{
		List groups = this.getDeptGroups();
		for (Iterator i = groups.iterator(); i.hasNext();){
			DepartmentGroup tgGroup = (DepartmentGroup) i.next();
			// Each group is deleted and saved one by one, inside the caller's transaction.
			tgGroup.setDeleted();
			tgGroup.save();
		}
	}
	
	/** Saves data to database */
	public final void save() throws JDataUserException
	{	
		// If the department isnt deleted then check to see if it can be saved
		if (this.isDeleted() == false)
			readyToSave();
		
		// Group deletion and the department row save commit or roll back together under this name.
		DBConnection.startTransaction("DEPT_SAVE");		
		try{
			// Only a stored department has groups in the database to remove; a new one is just
			// dropped.
			if (this.isDeleted() && this.isPersistent()){
				deleteGroups();
			}
			myRow.save();			
		}
		catch(Throwable th){
			// Any failure, checked or not, rolls back and is rethrown unchecked, so callers do not
			// get a JDataUserException from this stage.
			DBConnection.rollback("DEPT_SAVE");
			throw new JDataRuntimeException("Error Saving Department",th);
		}
		DBConnection.commit("DEPT_SAVE");
	}
	
	public String toString()
	{
		// Shown as description then code, for example "Sales(001)".
		return this.getDescr()+'(' + this.getCod() + ')';
	}
	
	
	/** Returns the record from the database with this primary key */
	public final static ie.galrirel.accounts.common.Department findbyPK(int nsuk)
	{
		return findbyPK( new Integer( nsuk ));
	}
	
	public final static ie.galrirel.accounts.common.Department findbyCod(String nsuk)
	{
		HashMap hm = new HashMap();
		hm.put("cod",nsuk);
		
		return findbyHashMap( hm, "dept.SELECTCOD" );
	}
	
	/** Dept group table model from dept */
	public DCSTableModel getDeptGroupTableModel(){

		// Groups of this department only, ordered by description.
		String sql = new String("select nsuk, cod, descr from dept_group where dept = " + this.getNsuk() + " order by descr");		  	
		   ResultSet rs  = Helper.executeQuery( sql );
		 String[] colHeads = {"Code", "Description"};	
		String[] colNames = {"cod", "descr"};		
		String[] keyColumns = { "nsuk" };
		return Helper.buildTM( rs, colNames, keyColumns, colHeads );
	}
	
	public static boolean isValidCode(String cod){
		boolean isValid = false;

		if ((cod != null) && (cod.length() > 0)){
			 isValid = true;
		}
		
		return isValid;
	}

	public static boolean isValidDescription(String descr){
		boolean isValid = false;
		
		if ((descr != null) && (descr.length() > 0)){
			 isValid = true;
		}
		
		return isValid;
	}
	
	/* Check database to see if Dept code already exists */
	public boolean isUniqueCode(String codeEntered){
		boolean isUnique = true;
		int codeFound = 0;
		   
		    try{
		    	   PreparedStatement ps = DBConnection.getConnection().prepareStatement("select count(*) from dept where cod = ?");
		    	   // Upper-cases the given code before counting; a query error reports the code as
		    	   // unique.
		    	   ps.setString(1, codeEntered.toUpperCase());
		    	   ResultSet rs  = ps.executeQuery();
		    	   rs.next();
		    	   codeFound = rs.getInt(1);
		    	   
		    	   if (codeFound > 0){
		    			isUnique = false;
		    		}
		    	   
		    	   
		    }
		   
		  catch(SQLException se){
		      isUnique = true;
		    }

		return isUnique;

	}
	
	/** Department combo model for all */
	public static DCSComboBoxModel getComboModel(){

		String sql = new String("select nsuk, descr from dept order by descr");
		return Helper.buildDCSComboFromSQL( sql, "descr", "nsuk" );
	}	

	/** returns a list of DepartmentGroup objects related to this */  
	public List getDeptGroups()
	{
		// Relies on the nsuk to dept relationship set up in the static block.
		return this.myRow.getRelations(DepartmentGroup.class);
	}
		
	public static DCSTableModel getDepartmentTableModel()
	{
		String sql = new String("SELECT nsuk, cod, descr FROM dept ORDER BY cod");
		
	    String[] colHeads = {"Code", "Description"};	
		String[] colNames = {"cod", "descr"};		
		String[] keyColumns = { "nsuk" };
		
	    return Helper.buildTM( Helper.executeQuery(sql), colNames, keyColumns, colHeads );
	}
	
	public static List getDepartments()
	{
		return thisTable.buildList(null, "dept.SELECT_ALL");
	}
	
	public static DCSComboBoxModel getDeptGroupComboModel(int deptNsuk){
		return DepartmentGroup.getComboModel( deptNsuk );
	}
	
	public DCSComboBoxModel getDeptGroupComboModel(){
		return DepartmentGroup.getComboModel( this.getNsuk() );
	}

	@Override
	public boolean isDept() {
		return true;
	}
	
	public Department()
	{
		super();
		myRow = new JDataRow( thisTable );
		myRow.setInCreation( true );
		initialise();
	}
	
	public Department(JDataRow myRow)
	{
		super();
		this.myRow = myRow;
	}
	
}
