package ie.galrirel.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.DefaultProfile;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.nominal.Nominal;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

public class Profile implements BusinessObject
{
	/**
	 * Shares the logger named "JData" with the data layer.
	 */
	private static Logger logger = Logger.getLogger("JData");

	// name of the PreparedStatement when finding profiles for a user
	private static String MS_SELECT_USERS = "profile.SELECT_USER_PROFS";

	private static String MS_ALL_PROFILES = "profile.MS_ALL_PROFILES";

	/** The table definition for this entity. */
	private static EntityTable thisTable;

	/** The detail relation list for ProfileDetail. */
	private List details;

	/** The record that we are wrapping. */
	private JDataRow myRow; //We delegate the Business methods to the JDataRow

	/** Class instance variable for the Profile.class, set by class initializer */
	static Class profileClass;

	/** Class instance variable for the ProfileDetail.class, set by class initializer */
	static Class profileDetailClass;

	/**
	 * This is a hook for all class initialization sequences to call.
	 */
	static {
		final String tableName = "profile";

		// These are the key fields.
		final String[] keys = { "nsuk", };

		// Uses the cached class if one is set. Otherwise it loads the array type name and takes
		// its component type, the Profile class.
		Class cls = profileClass;
		if (cls == null) {
			String classname = "[Lie.galrirel.common.Profile;";
			boolean isarraycls = false;
			cls = classForName(classname, isarraycls);
			profileClass = cls;
		}
		// Construct the EntityTable object for this table.
		thisTable = new EntityTable(tableName, cls, keys);

		// Construct the EntityRelationship object for ProfileDetail.
		HashMap relMap;
		relMap = new HashMap();
		// Links ProfileDetail rows to this table through nsuk.
		relMap.put("nsuk", tableName);

		cls = profileDetailClass;
		if (cls == null) {
			String classname = "[Lie.galrirel.common.ProfileDetail;";
			boolean isarraycls = false;
			cls = classForName(classname, isarraycls);
			profileDetailClass = cls;
		}
		thisTable.addRelationship(cls, relMap, null);
	}

	/*
	 * To be made public if useful.
	 */
	private final void initialise() {
		// stub method.
	}

	/**
	 * Convenience method. calls <code>getET().loadbyPK(pk...)</code>
	 */
	public static final Profile findbyPK(Integer pk) {
		// Get the relational part.
		return (Profile) thisTable.loadbyPK(pk);
	}

	/**
	 * Convenience method. calls <code>getET().loadbyHashMap(map, s)</code>
	 */
	public static Profile findbyHashMap(HashMap keys, String orderby) {
		// The orderby argument is passed straight through to the entity table.
		return (Profile) thisTable.loadbyHashMap(keys, orderby);
	}

	/**
	 * This method will mark this object for deletion on commit.
	 */
	public final void setDeleted() {
		// Get the relational part.
		myRow.setDeleted();
	}

	/** marks this BusinessObject as not in deletion, resets setDeleted(). */
	public final void unDelete() {
		// Get the relational part.
		myRow.unDelete();
	}

	/** marks this BusinessObject as in deletion/deleted. */
	public final boolean isDeleted() {
		// Get the relational part.
		return myRow.isDeleted();
	}

	/** Sets the wrapped row. */
	public void setRow(JDataRow row) {
		myRow = row;
	}

	/** Returns the wrapped row. */
	public JDataRow getRow() {
		return myRow;
	}

	public static EntityTable getET() {
		return thisTable;
	}

	/**
	 * Test for equality, delegated to the underlying row.
	 */
	public boolean equals(Object o) {
		// Equality depends only on the wrapped row, so myRow must not be null.
		return myRow.equals(o);
	}

	/**
	 * This method will restore this object in to a state similar to that when
	 * it first came into transaction scope.
	 * <p>
	 * any uncommitted changes are reverted.
	 * </p>
	 */
	public void revert() {
		// Get the relational part.
		myRow.revert();
	}

	/**
	 * Cancels edits: a new object is marked deleted, otherwise it is reverted.
	 */
	public final void cancel() {
		// A new object has nothing to revert to, so it is dropped by marking it deleted.
		if (isInCreation()) {
			setDeleted();
		} else {
			revert();
		}
	}

	/**
	 * Marks the object as no longer in creation and snapshots its row
	 * without writing it to the database.
	 * 
	 * @throws JDataUserException
	 */
	public final void virtualSave() throws JDataUserException {
		// Nothing is written to the database. The snapshot becomes the state that revert restores.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/**
	 * Getter for the property nsuk.
	 */
	public final int getNsuk() {
		return myRow.getInt("nsuk");
	}

	/**
	 * Getter for the property name.
	 */
	public final String getName() {
		return myRow.getString("name");
	}

	/**
	 * Setter for the property name.
	 */
	public final void setName(String name) {
		myRow.setString("name", name);
	}

	/** If the name column is null, return true. */
	public final boolean isnullName() {
		if (myRow.getColumnValue("name") == null) {
			return true;
		}
		return false;
	}

	/**
	 * This method returns true if {@link #save} has never been called for this
	 * object. i.e. this is a newly created object
	 * <p>
	 * If the row value is off-line, i.e. the row is not yet persistent in the
	 * database, then this method returns true
	 * </p>
	 */
	public final boolean isInCreation() {
		return myRow.isInCreation();
	}

	/**
	 * For internal use.
	 */
	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	/**
	 * This method will be called from save and virtualSave. Use this method to
	 * add any preparation code that may be needed before the records are
	 * written to the database.
	 */
	private final void readyToSave() throws JDataUserException {
		// Add your code here
	}

	/**
	 * Save the object back to the database
	 * 
	 * @throws JDataUserException
	 */
	public final void save() throws JDataUserException {
		// The row is saved first so that it has its nsuk before the details are tied to it.
		readyToSave();
		myRow.save();
		saveDetails();
	}

	public String toString() {
		return myRow.toString();
	}

	/*
	 * Return a List of Profiles based on the passed operators nsuk
	 */
	public final static List listUserProfiles(int nsuk) {
		// register the sql if required
		if (!MappedStatement.isRegisteredMS(MS_SELECT_USERS))
			MappedStatement.registerMS(MS_SELECT_USERS, "select"
					+ " * " + " from user_profile UP, profile P where P.nsuk = UP.profile "
					+ "and UP.operator = :user " + "order by P.name");

		// get the statement
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SELECT_USERS);
		// Fills the :user placeholder with the operator number.
		ms.setInt("user", nsuk);

		return thisTable.buildListFromPS(ms.getPS());
	}

	/**
	 * Returns all the profiles
	 * 
	 * @return List
	 */
	public final static List getAllProfiles() {
		// register the sql if required
		if (!MappedStatement.isRegisteredMS(MS_ALL_PROFILES))
			MappedStatement.registerMS(MS_ALL_PROFILES,
					"select * from Profile");

		MappedStatement ms = MappedStatement.getRegisteredMS(MS_ALL_PROFILES);
		return thisTable.buildListFromPS(ms.getPS());
	}

	/**
	 * Method to load ProfileDetail detail relations for Profile This method is
	 * equivalent to <code>getRow().getRelations(ProfileDetail.class);</code>
	 */
	public final List listDetails() {
		// Reads the relations fresh each time, unlike getDetails, which caches its result.
		Class cls = profileDetailClass;
		if (cls == null) {
			String classname = "[Lie.galrirel.common.ProfileDetail;";
			boolean isarraycls = false;
			cls = classForName(classname, isarraycls);
			profileDetailClass = cls;
		}
		return myRow.getRelations(cls);
	}
	
	/**
	 * Convenience method
	 * 
	 * @return the cached details, loaded or created from the defaults on first use
	 */
	public final List getDetails() {
		// The result is cached on first use, so later changes in the database are not picked up by
		// this object.
		if (details != null)
			return details;
		else if (isPersistent())
		{
			Class cls = profileDetailClass;
			if (cls == null) {
				String classname = "[Lie.galrirel.common.ProfileDetail;";
				boolean isarraycls = false;
				cls = classForName(classname, isarraycls);
				profileDetailClass = cls;
			}
			details = myRow.getRelations(cls);
		}
		else
			details = createNewDetails();

		return details;
	}
	
	public void saveDetails() throws JDataUserException
	{
		// If getDetails was never called, there are no details to write.
		if (details == null)
			return;
		
		for (int i = 0 ; i < details.size() ; i++)
		{
			ProfileDetail detail = (ProfileDetail)details.get(i);
			
			if (!detail.isPersistent())
			{
				// New details are given this profile's nsuk, so this profile must already be
				// saved.
				detail.setProfile(this.getNsuk());
				detail.save();
			}
			// Rows that are dirty are saved here as well.
			if (detail.getRow().isDirty())
			{
				detail.save();
			}
		}
	}
	
	/**
	 * Create a list of unsaved ProfileDetail objects from the default
	 * profile values
	 * 
	 * @return the new details
	 */
	private final List createNewDetails()
	{
		// Starts empty and grows one slot at a time.
		Vector list = new Vector(0,1);
		List defaults = DefaultProfile.getAllKeys();
		
		for (int i = 0 ; i < defaults.size() ; i++)
		{
			DefaultProfile profile = (DefaultProfile)defaults.get(i);
			ProfileDetail detail = new ProfileDetail();
			detail.setKeyName(profile.getKeyName());
			detail.setKeyValue(profile.getKeyValue());
			list.add(detail);
		}
		
		return list;
	}
	
	/**
	 * Setup depot
	 * 
	 * @param depotNo
	 */
	private final void setupProfileDepot(String depotNo)
	{
		try
		{
			// A depot number that is not numeric or is outside the short range raises
			// NumberFormatException and is reported here.
			Depot depot = Depot.findbyPK(Short.parseShort(depotNo));
			SystemInfo.setDepot(depot);
		}
		catch (NumberFormatException e)
		{
			throw new JDataRuntimeException("Cannot handle Depot [" + depotNo + ']');
		}
	}
	
	/**
	 * Setup bank account
	 * 
	 * @param bankAccount
	 */
	private final void setupProfileBankAccount(String bankAccount)
	{
		try
		{
			// The lookup result is not used. The account string is stored as given.
			Nominal.findbyPK(bankAccount);
			SystemInfo.setBankAccount(bankAccount);
		}
		catch (NumberFormatException e)
		{
			throw new JDataRuntimeException("Cannot handle Bank Account [" + bankAccount + ']');
		}
	}
	
	/**
	 * Setup cash account
	 * 
	 * @param cashAccount
	 */
	private final void setupProfileCashAccount(String cashAccount)
	{
		try
		{
			Nominal.findbyPK(cashAccount);
			SystemInfo.setCashAccount(cashAccount);
		}
		catch (NumberFormatException e)
		{
			throw new JDataRuntimeException("Cannot handle Bank Account [" + cashAccount + ']');
		}
	}
	
	/**
	 * Setup currency
	 * 
	 * @param currencyCode
	 */
	private final void setupProfileCurrency(String currencyCode)
	{
		logger.info("Base Currency set to [" + currencyCode + ']');
		Money.setBaseCurrency(currencyCode);
	}
	
	/**
	 * go through each profile detail and do some specific profile for it
	 * 
	 */
	public final void setupProfile()
	{
		// Reads fresh from the database, not the cached details, so edits not yet saved are not
		// applied.
		List details = listDetails();
		
		for (int i = 0 ; i < details.size() ; i++)
		{
			ProfileDetail detail = (ProfileDetail)details.get(i);
			
			// Key names are case-sensitive. Unknown keys are skipped.
			if ("DEPOT".equals(detail.getKeyName()))
				setupProfileDepot(detail.getKeyValue());
			else if ("CURRENCY".equals(detail.getKeyName()))
				setupProfileCurrency(detail.getKeyValue());
			else if ("BANK".equals(detail.getKeyName()))
				setupProfileBankAccount(detail.getKeyValue());
			else if ("CASH".equals(detail.getKeyName()))
				setupProfileCashAccount(detail.getKeyValue());
		}
	}

	/**
	 * Static helper method to perform class retrieval, turning a missing
	 * class into a NoClassDefFoundError.
	 * 
	 * @param objectTypeString
	 *            the Class.forName() string.
	 * @param keepArrayType
	 *            true to return the class itself, false to return its
	 *            component type.
	 * @throws NoClassDefFoundError
	 *             If an error occurs.
	 * @return the class object retrieved.
	 */
	static Class classForName(String objectTypeString, boolean keepArrayType) {
		try {
			Class clsLocal = Class.forName(objectTypeString);
			if (!keepArrayType) {
				// With false, the component type of the array type name is returned.
				clsLocal = clsLocal.getComponentType();
			}
			return clsLocal;
		} catch (ClassNotFoundException ex) {
			String message = ex.getMessage();
			// A missing class becomes an Error, which a static initializer fails on.
			throw new NoClassDefFoundError(message);
		}
	}

	/**
	 * late construction.
	 */
	private final void initFields() {
		myRow = null;
	}

	/**
	 * Constructor. This constructor only called by the EntityTable class to
	 * create a new object.
	 */
	public Profile() {
		super();
		initFields();
		// Construct and initialise.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Constructor
	 * 
	 * @param row
	 *            Wrapper for JDataRow object
	 */
	public Profile(JDataRow row) {
		super();
		initFields();
		// The row is used as given, and its creation state is not changed.
		this.myRow = row;
	}
}
