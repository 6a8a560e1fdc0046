package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;

import java.util.HashMap;
import java.util.List;

/**
 *
 * <p><b>Title:</b> Business Object Class for Suspend_reasons Table</p>
 */


  public class SuspendReasons implements BusinessObject{



        private static EntityTable thisTable;
        private JDataRow myRow;
    	static Class thisClass;

        static {
                String keys[] = {"nsuk"};
                Class clazz = thisClass;
                if (clazz == null) {
                        // Resolves to the SuspendReasons class via its array descriptor. See
                        // loadClass.
                        clazz = loadClass("[Lie.galrirel.accounts.sales.SuspendReasons;", false);
                        thisClass = clazz;
                }
                // Rows are keyed by nsuk, and nsuk has a getter only.
                thisTable = new EntityTable("suspend_reasons", clazz, keys);
        }

        /**
         * init.  Called in the constructors.
         */
        private void initialise(){


        }

        /**
         * initialise given a primary key
         */
        public static final SuspendReasons findbyPK(Integer internalKey){
                return (SuspendReasons) thisTable.loadbyPK(internalKey);
        }
        /**
         * loads a persistent obect specified by (a key) field(s).
         */
        public static SuspendReasons findbyHashMap(HashMap myMap, String mappedStatement){
                return (SuspendReasons) thisTable.loadbyHashMap(myMap, mappedStatement);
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
                return myRow.equals(obj);
        }//equals
        /**
         * reverts to last snap shot
         */
        public void revert(){
                myRow.revert();
        }
        /**
         * revert or delete if this item is in creation
         */
        public final void cancel() {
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
                readyToSave();
                myRow.setInCreation(false);//temporary state
                myRow.snapShot();
        }
        // Getters and setters
    
        public final String getReason(){
                return myRow.getString("reason");
        }
        public final void setReason(String reason){
                myRow.setString("reason", reason);
        }
        
        public final boolean isnullReason(){
        	if(myRow.getColumnValue("reason")==null)
        		return true;
        	else
        		return false;
        }
    
        public final int getNsuk(){
                return myRow.getInt("nsuk");
        }
        
    // InCreation Methods

    public final boolean isInCreation(){
            return myRow.isInCreation();
    }

    public boolean isPersistent(){
            return myRow.isPersistent();
    }

    // Business logic methods

    private final void readyToSave() throws JDataUserException{
            // put business logic here
    }
	
    public static DCSComboBoxModel getCBM(){
    	// The combo box lists reason values from this table, using the flag passed as true.
    	return thisTable.getComboModel("reason",true);
    }
    
    /**
     * save
     */
    public final void save() throws JDataUserException  {
        readyToSave();
        myRow.save();
    }

    public String toString(){
        return myRow.toString();
    }

	/**
	 * @return all suspend reasons
	 */
	public static List getList() {
		// Passes no parameters and relies on a statement registered under
		// "suspend_reasons.SELECT_ALL".
		return thisTable.buildList(null,"suspend_reasons.SELECT_ALL");
	}    

    /**
     * Converts ClassNotFoundException to NoClassDefFoundError, because it is called from the
     * static block.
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
     * clears the row reference
     */
    private void this_(){
            myRow = null;
    }
    /**
     * initialises (creates new) a row as a blank row
     */
    public SuspendReasons(){
        this_();
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * @param row an existing row to wrap
     */
    public SuspendReasons(JDataRow row) {
        this_();
        // Wraps an existing row without calling initialise or marking it in creation.
        myRow = row;
    }
}
