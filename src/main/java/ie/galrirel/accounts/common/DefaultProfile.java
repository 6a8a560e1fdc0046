package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.common.Profile;
import ie.galrirel.common.ProfileDetail;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * Business object over one default_profile row; a key_name/key_value pair that is fanned out to
 * profile_detail for every profile on save.
 */
public class DefaultProfile implements BusinessObject{
	private JDataRow myRow;
	
	private static String MS_INSERT_INTO_PROFILE_DETAIL = "profile.INSERT_INTO_PROFILE_DETAIL";
	private static String MS_DELETE_FROM_PROFILE_DETAIL = "profile.DELETE_FROM_PROFILE_DETAIL";
	private static EntityTable thisTable;
	
	private final void initialise() {
	}
	
	static{
	    //Entity Table representing default_profile
	    String[] keys = {"nsuk"};
	    // Rows are keyed by nsuk alone, so findbyPK and loadbyPK take a single value.
	    thisTable = new EntityTable("default_profile", DefaultProfile.class, keys);
	}
	
	
	/** Returns the record from the database with this primary key */
	public final static ie.galrirel.accounts.common.DefaultProfile findbyPK(java.lang.Integer nsuk)
	{
		return (DefaultProfile) thisTable.loadbyPK( nsuk );
	}
	
	/** General find by object */
	public static ie.galrirel.accounts.common.DefaultProfile findbyHashMap(HashMap searchCriteria, String mappedStatement)
	{
		return (DefaultProfile) thisTable.loadbyHashMap( searchCriteria, mappedStatement );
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
		// Compares the wrapped row against the given object, so a DefaultProfile is compared
		// through its row rather than as itself.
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
		// A row still in creation has nothing stored to revert to, so it is marked deleted
		// instead.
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
		// Runs the profile_detail side effects before the row is marked as created, so the insert
		// branch sees the row as not yet persistent.
		readyToSave();
		myRow.setInCreation( false );
		myRow.snapShot();
	}
	
	/** Column getter for key_name */
	public final String getKeyName()
	{
		return this.myRow.getString("key_name");
	}
	
	/** Column setter for key_name */
	public final void setKeyName(String val)
	{
		this.myRow.setString("key_name", val);
	}
	
	/** tests for a nulled column */
	public final boolean isnullKeyName()
	{
		if (this.myRow.getColumnValue("key_name") == null) {
			return true;
		}
		return false;
	}
	/** Column getter for description */
	public final String getDescription()
	{
		return this.myRow.getString("description");
	}
	
	/** Column setter for description */
	public final void setDescription(String val)
	{
		this.myRow.setString("description", val);
	}	
	
	/** tests for a nulled column */
	public final boolean isnullDescription()
	{
		if (this.myRow.getColumnValue("description") == null) {
			return true;
		}
		return false;
	}
	
	/** Column getter for nsuk */
	public final int getNsuk()
	{
		return this.myRow.getInt("nsuk");
	}
	
	/** Column getter for key_value */
	public final String getKeyValue()
	{
		return this.myRow.getString("key_value");
	}
	
	/** Column setter for key_value */
	public final void setKeyValue(String val)
	{
		this.myRow.setString("key_value", val);
	}
	
	/** tests for a nulled column */
	public final boolean isnullKeyValue()
	{
		if (this.myRow.getColumnValue("key_value") == null) {
			return true;
		}
		return false;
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
	
	
	private final void readyToSave() throws JDataUserException
	{
		// The branches are exclusive: a new row inserts, a deleted row deletes, and only a stored,
		// undeleted, changed row updates.
		if (!this.myRow.isPersistent() && !this.myRow.isDeleted()) {
			// Insert the key_name key_value pair into the profile_detail table
			if (MappedStatement.isRegisteredMS( MS_INSERT_INTO_PROFILE_DETAIL ) == false) {
				// Registered once on first use and reused by name on later saves.
				MappedStatement.registerMS( MS_INSERT_INTO_PROFILE_DETAIL,
											"insert into profile_detail (profile, key_name, key_value) values(:profile , :key_name, :key_value)" );				
			}			
						
			// INSERT OBJECTS TO PROFILE
			List profileObjects = Profile.getAllProfiles();			
			// One profile_detail row per existing profile, so with 3 profiles a new key adds 3
			// rows; with no profiles nothing is inserted.
			for( int i = 0; i < profileObjects.size(); i++ )
			{
				Profile curProf = (Profile) profileObjects.get( i );
				MappedStatement totalMS = MappedStatement.getRegisteredMS( MS_INSERT_INTO_PROFILE_DETAIL );
				totalMS.setInt( "profile", curProf.getNsuk() );
				totalMS.setString( "key_name", this.getKeyName() );
				totalMS.setString( "key_value", this.getKeyValue() );			   
				Helper.executeUpdate( totalMS );
			}		
		}
		else if (this.myRow.isDeleted() && this.myRow.isPersistent()) {
			
			// Delete the key_name key_value pair from the profile_detail table
			if (MappedStatement.isRegisteredMS( MS_DELETE_FROM_PROFILE_DETAIL ) == false){
				// Deletes by key_name across every profile, not by nsuk.
				MappedStatement.registerMS( MS_DELETE_FROM_PROFILE_DETAIL,
											"delete from profile_detail where key_name=:key_name" );				
			}			
			
			MappedStatement totalMS = MappedStatement.getRegisteredMS( MS_DELETE_FROM_PROFILE_DETAIL );
			totalMS.setString("key_name", this.getKeyName());
			Helper.executeUpdate( totalMS );	
		}
		else if (this.myRow.isPersistent() && this.myRow.isDirty()) {
			// Need to update keyname, keyvalue pairs in the profile_detail table
			
			DefaultProfile oldDProfile = DefaultProfile.findbyPK(new Integer(this.getNsuk()));
			
			List profileDetailObjs = null;
			List profValueObjs = null;
				if (this.myRow.isColChanged("key_name") == true){	
					// Matches on the old key_name, since the detail rows still hold it.
					profileDetailObjs = ProfileDetail.findByKeyName(oldDProfile.getKeyName());
					for( int i = 0; i < profileDetailObjs.size(); i++ ){
						ProfileDetail curProfDet = (ProfileDetail) profileDetailObjs.get( i );
						curProfDet.setKeyName(this.getKeyName());						
					}
				}
				
					if (this.myRow.isColChanged("key_value") == true){
						// Matches on the old value and old name together, because one key can hold
						// several values across profiles.
						profValueObjs = ProfileDetail.findByKeyValueAndKeyName(oldDProfile.getKeyValue(),oldDProfile.getKeyName());
						for( int i = 0; i < profValueObjs.size(); i++ ){					
							ProfileDetail curProfVal = (ProfileDetail) profValueObjs.get( i );
							curProfVal.setKeyName(this.getKeyName());
							curProfVal.setKeyValue(this.getKeyValue());
								
						}
					}
			
			// All renames are applied to the objects first and saved afterwards; a list stays null
			// when its column did not change.
			if (profileDetailObjs != null )
				for( int i = 0; i < profileDetailObjs.size(); i++ )
				{
					ProfileDetail curProfDet = (ProfileDetail) profileDetailObjs.get( i );
					curProfDet.save();
				}
			if (profValueObjs != null )
				for( int i = 0; i < profValueObjs.size(); i++ )
				{
					ProfileDetail curProfVal = (ProfileDetail) profValueObjs.get( i );	
					curProfVal.save();
				}					
		}
	}
	
	/** Saves data to database */
	public final void save() throws JDataUserException
	{	
		// The profile_detail changes are written before the default_profile row itself.
		readyToSave();
		myRow.save();
	}
	
	public String toString()
	{
		return this.myRow.toString();
	}	
	
	public DefaultProfile()
	{
		super();
		// Clears any row before a fresh one is built, so each instance starts with its own row.
		resetRow();
		myRow = new JDataRow( thisTable );
		myRow.setInCreation( true );
		initialise();
				
	}
	
	public DefaultProfile(JDataRow myRow)
	{
		super();
		resetRow();
		this.myRow = myRow;
	}
	
	/**
	 * Returns all of the records from this table as a list of business objects.
	 */
	public static java.util.List getAllKeys() {
		
		try {
			// Any SQLException makes this return null rather than an empty list, so callers must
			// check for null.
			PreparedStatement ps = DBConnection.getConnection().prepareStatement("select * from default_profile");
			return thisTable.buildListFromPS(ps);
		}
		catch (SQLException sqle) {
			return null;
		}
	}
	
	// Reset this objects row to null
	private final void resetRow(){
		myRow = null;
	}


	
}
