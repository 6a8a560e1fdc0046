/*
 * Wraps one row of the operator table, keyed on the short column cod, as an object whose getters
 * and setters read and write named columns of a JDataRow. A shared EntityTable, built once in the
 * static block, loads rows by key or through the two named lookups registered there, and supplies
 * the combo-box models. New objects start in creation. save writes the row, then syncs
 * user_profile links through saveDetails for any profile list already fetched by getProfiles.
 * exists and passwordExists report false when their lookup throws JDataNotFoundException.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.Profile;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class Operator implements BusinessObject
{

    /**
     * Table metadata shared by every Operator; the static block sets it before any instance or
     * finder can run.
     */
    private static EntityTable thisTable;

    /**
     * Holds this operator's column values. Every accessor delegates to it, so it must be set
     * before any of them is called.
     */
    private JDataRow myRow;


    static {
	// The primary key is the single column cod, which matches the Short passed to findbyPK.
	String[] pkColumns = new String[1];
	pkColumns[0] = "cod";

	// classForName gets the array class name with array false, so it returns the component type,
	// the Operator class itself.
	thisTable = new EntityTable("operator", classForName("[Lie.galrirel.accounts.common.Operator;", false), pkColumns);

	thisTable.setCacheLevel(1);

        			// Column names for the lookup that matches code and password together;
        			// findbyPassword fills a map with these same two keys.
        			Object[] map1 = new Object[]{
		"cod",
		"pswd"
	};
	

	thisTable.generateMSfromArray("operator.SELECT_BY_CODE_AND_PASSWD", map1, 
											null, null);
			// Password-only lookup, used by passwordExists.
			Object[] map2 = new Object[]{
		"pswd"
	};
	

	thisTable.generateMSfromArray("operator.SELECT_BY_PASSWD", map2, 
											null, null);
				
    }
	
   /**
    * Builds a blank operator on a new row marked as in creation, so cancel deletes it rather than
    * reverting.
    */
   public Operator()
	{
		initFields();

		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);

		initialise();
	}

    /**
     * Wraps an existing row without changing any of its flags.
     */
    public Operator(JDataRow entry) 
	{
		initFields();

		myRow = entry;
	}



	private final void initialise()
	{
					
	}
	
	private final void initFields()
	{
		myRow = null;
    }

	public static final Operator findbyPK(Short pk)
	{
		return (Operator) thisTable.loadbyPK(pk);
	}

 	/**
 	 * msName must name a statement registered on the table, such as the two set up in the static
 	 * block; the map's keys are its column names.
 	 */
 	public static Operator findbyHashMap(HashMap stuff, String msName)
	{
		return (Operator) thisTable.loadbyHashMap(stuff, msName);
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


    public void setRow(JDataRow entry)
	{
		myRow = entry;
	}
		
    public JDataRow getRow()
	{
		return myRow;
	}
	
	public static EntityTable getET()
	{
		return thisTable;
	}

		
	public boolean equals(Object obj) 
	{	
		return myRow.equals(obj);
	}

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * Discards edits: a never-saved object is marked deleted, while a loaded one is reverted on
	 * its row.
	 */
	public final void cancel()
	{
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}

	/**
	 * Accepts the current values without writing them. It clears the in-creation flag and
	 * snapshots the row, so a later cancel takes the revert branch instead of deleting.
	 */
	public final void virtualSave() throws JDataUserException
	{
		this.readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final String getAuthority()
	{					
		return myRow.getString("authority");		
	}


	public final void setAuthority(String value) 
	{
		myRow.setString("authority",value);	
	}


	public final boolean isnullAuthority() 
	{
		if(myRow.getColumnValue("authority") == null)
			return true;
		return false;
	}



	public final String getActive()
	{					
		return myRow.getString("active");		
	}


	public final void setActive(String value) 
	{
		myRow.setString("active",value);	
	}


	public final boolean isnullActive() 
	{
		if(myRow.getColumnValue("active") == null)
			return true;
		return false;
	}



	public final short getCod()
	{					
		return myRow.getshort("cod");		
	}


	public final void setCod(short value) 
	{
		myRow.setshort("cod",value);	
	}


	public final void setCod(Short value) 
	{
		myRow.setShort("cod",value);	
	}


	/**
	 * Needed because getCod returns a primitive short and so cannot show a null cod; the same
	 * holds for sysout below.
	 */
	public final boolean isnullCod() 
	{
		if(myRow.getColumnValue("cod") == null)
			return true;
		return false;
	}




	public final String getPswd()
	{					
		return myRow.getString("pswd");		
	}


	public final void setPswd(String value) 
	{
		myRow.setString("pswd",value);	
	}


	public final boolean isnullPswd() 
	{
		if(myRow.getColumnValue("pswd") == null)
			return true;
		return false;
	}



	public final short getSysout()
	{					
		return myRow.getshort("sysout");		
	}


	public final void setSysout(short value) 
	{
		myRow.setshort("sysout",value);	
	}


	public final void setSysout(Short value) 
	{
		myRow.setShort("sysout",value);	
	}


	public final boolean isnullSysout() 
	{
		if(myRow.getColumnValue("sysout") == null)
			return true;
		return false;
	}




	public final String getUsername()
	{					
		return myRow.getString("username");		
	}


	public final void setUsername(String value) 
	{
		myRow.setString("username",value);	
	}


	public final boolean isnullUsername() 
	{
		if(myRow.getColumnValue("username") == null)
			return true;
		return false;
	}



	public final String getEmail()
	{					
		return myRow.getString("email");		
	}


	public final void setEmail(String value) 
	{
		myRow.setString("email",value);	
	}


	public final boolean isnullEmail() 
	{
		if(myRow.getColumnValue("email") == null)
			return true;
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
	 * Check hook run before save and virtualSave; it is empty here, so any values are accepted.
	 */
	private final void readyToSave() throws JDataUserException
	{
	}

	/**
	 * Writes the operator row first, then the profile links, so user_profile rows naming this cod
	 * are created after the operator row is saved.
	 */
	public final void save() throws JDataUserException
	{
		this.readyToSave();

		myRow.save();
		saveDetails();
	}

	public String toString()
	{
		return myRow.toString();
	}



	public static DCSComboBoxModel getCBM()
	{
		return thisTable.getComboModel("username", true);
	}

	// Combo model with a leading blank entry
	public static DCSComboBoxModel getCBMpk()
	{
		// Built with false, unlike getCBM, then given an empty first entry at index 0 with a null
		// key.
		DCSComboBoxModel tcmb = thisTable.getComboModel("username", false);
		tcmb.insertElementAt("", null, 0);
		return tcmb;
	}

	public static DCSComboBoxModel getCBMpkAll()
	{
		return thisTable.getComboModel("username", false);
	}

	/**
	 * The int is narrowed to short, so 32768 becomes -32768; if no operator has the code, the
	 * failure comes from findbyPK.
	 */
	public static final String getOperatorName(int code)
	{
		return Operator.findbyPK (new Short((short)code)).getUsername();
	}

	public static final Operator findbyPassword(int code, String pswd)
	{
		HashMap keyMap = new HashMap();

		Integer tmpInt = new Integer(code);
		keyMap.put( "cod", tmpInt );
		keyMap.put( "pswd", pswd );

		return findbyHashMap(keyMap, "operator.SELECT_BY_CODE_AND_PASSWD");
		
	}

	public static Operator findbyPK(short cod)
	{
		return findbyPK(new Short(cod));
	}

	/**
	 * Only a not-found lookup gives false; any other exception from findbyPK propagates.
	 */
	public static boolean exists(int cod)
	{
		try
		{
			Operator.findbyPK( (short)cod );
			return true;
		}
		catch (JDataNotFoundException e)
		{
			return false;
		}
	}

	/**
	 * True when the password-only lookup finds a row.
	 */
	public static boolean passwordExists(String pswd)
	{
		HashMap tmp = new HashMap();
		tmp.put("pswd", pswd);
		try
		{
			Operator.findbyHashMap( tmp, "operator.SELECT_BY_PASSWD" );			
			return true;
		}
		catch (JDataNotFoundException e)
		{
			return false;
		}
	}

	public static List searchbyName(String searchName)
	{
    	MappedStatement ms;

		// Registers the name search on first use, so the statement is added only once per run.
		if( ! MappedStatement.isRegisteredMS("operator.SELECT_BY_NAME") )
		{
			MappedStatement.registerMS("operator.SELECT_BY_NAME", "Select * from operator where username like :p1 or username like :p2 order by username");
		}

    	// An empty search uses the SELECT_ALL statement instead of a pattern; a null searchName
    	// fails at this length call.
    	if (searchName.length() == 0)
    	{
    		ms = MappedStatement.getRegisteredMS("operator.SELECT_ALL");
    	}
    	else
    	{
    		ms = MappedStatement.getRegisteredMS("operator.SELECT_BY_NAME");
    		// Wraps the text in % wildcards twice, as typed and upper-cased; for "ann" the
    		// patterns are %ann% and %ANN%.
    		ms.setObject("p1", new StringBuffer().append('%').append(searchName).append('%').toString(), 0);
    		ms.setObject("p2", new StringBuffer().append('%').append(searchName.toUpperCase()).append('%').toString(), 0);
    	}
 
    	return thisTable.buildListFromPS(ms.getPS());
	}

    /**
     * Draws the next OPERATOR number from Sequences and narrows it to short.
     */
    public static short nextOperatorCode()
    {
    	return (short)ie.galrirel.accounts.common.Sequences.getNext("OPERATOR");
	}


	/**
	 * Queries afresh on each call and leaves the cached list used by saveDetails untouched.
	 */
	public List listProfiles()
	{
		return Profile.listUserProfiles(this.getCod());
	}

	/**
	 * Profile list fetched once by getProfiles and written back by saveDetails; null means it was
	 * never fetched.
	 */
	private List profiles = null;

	/**
	 * Caches on the first call: a persistent operator loads its profiles by cod, while a new one
	 * starts with an empty list.
	 */
	public final List getProfiles()
	{
		if(profiles != null)
		{
			return profiles;
		}

		if(this.isPersistent())
		{
			profiles = Profile.listUserProfiles(this.getCod());
		}
		else
		{
			profiles = new Vector();
		}
		
		return profiles;
	}


	public static List getAllOperators()
	{
		try
		{
			PreparedStatement ps = DBConnection.getConnection().prepareStatement("select * from operator");

			return thisTable.buildListFromPS(ps);		
		}
		catch (SQLException e)
		{}
		return null;
	}


	// Creates or deletes user_profile rows to match the loaded profile list
	public void saveDetails() throws JDataUserException
	{
		// Without a fetched list there is nothing to sync, so existing links are left as they are.
		if(profiles == null)
			return;
			
		for (int i = 0; i <  profiles.size() ; i++)
		{
			Profile next = (Profile)profiles.get(i);
		
			// Key of the user_profile row linking this operator to this profile.
			HashMap pk = new HashMap();
			pk.put("operator", new Short(this.getCod()) );
			pk.put("profile", new Integer(next.getNsuk()) );
			UserProfile ns = null;
			
			// Any lookup failure, not only not-found, counts as no existing link.
			try
			{
				ns = UserProfile.findbyPK(pk);
			}
			catch(Exception ex)
			{
				ns = null;
			}
			
			// A deleted profile removes an existing link. A live one adds a link only when none
			// exists, so saving twice creates no duplicates.
			if(next.isDeleted())
			{
				if(ns == null)
				{
					continue;
				}
				else
				{
					ns.setDeleted();
					ns.save();
				}
			}
			else
			{
				if(ns == null)
				{
					UserProfile neo= new UserProfile();
					neo.setOperator( new Integer(this.getCod()));
					neo.setProfile(new Integer(next.getNsuk()));
					neo.save();
				}
			}
		}
	}

	

	// Loads the named class, taking the component type unless the array type is wanted
	static Class classForName(String entityClassName, boolean array) 
	{	
		Class retVal = null;
	
		try 
		{
			retVal = Class.forName(entityClassName);
			if(!array)
				retVal = retVal.getComponentType();
		}
		catch(ClassNotFoundException e) 
		{
			String ems = e.getMessage();
			throw new NoClassDefFoundError(ems);
		}	
		return retVal;
	}	
}
