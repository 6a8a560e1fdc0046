package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Title: Business Object Class for Sledger_query Table</p>
 * Description: Class for handling persistent data that is refered to via quick reference buttons
 */

public class SledgerQuery implements BusinessObject {

        private static EntityTable thisTable;
        private JDataRow myRow;
    	static Class thisClass;

        static {
                String keys[] = {"nsuk"};
                Class clazz = thisClass;
                if (clazz == null) {
                        // Resolves to the SledgerQuery class via its array descriptor. See
                        // loadClass.
                        clazz = loadClass("[Lie.galrirel.accounts.sales.SledgerQuery;", false);
                        thisClass = clazz;
                }
                thisTable = new EntityTable("sledger_query", clazz, keys);
                // looks up a query entry by its note group
				Object params[] = { "note_group" };
				// Registers a lookup keyed only on note_group. findbyNoteGroup depends on this
				// statement name.
				thisTable.generateMSfromArray("sledger_query.NOTE_GROUP", params, null, null);                
        }

        /**
         * init.  Called in the constructors.
         */
        private void initialise(){
        	// Every row built by the no-arg constructor starts active.
        	this.setActive(true);
        }

        /**
         * initialise given a primary key
         */
        public static final SledgerQuery findbyPK(Integer internalKey){
                return (SledgerQuery) thisTable.loadbyPK(internalKey);
        }
        /**
         * loads a persistent obect specified by (a key) field(s).
         */
        public static SledgerQuery findbyHashMap(HashMap myMap, String mappedStatement){
                return (SledgerQuery) thisTable.loadbyHashMap(myMap, mappedStatement);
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
    
        public final boolean isActive(){
        	return myRow.getBoolean("active");
        }
        public final void setActive(boolean active){
            myRow.setBoolean("active", active);
        }
    
        public final String getCod(){
                return myRow.getString("cod");
        }
        public final void setCod(String cod){
                myRow.setString("cod", cod);
        }

        public final int getNoteGroup(){
            return myRow.getInt("note_group");
        }
        public final void setNoteGroup(int ngroup){
            myRow.setInt("note_group", ngroup);
        }
       
               /**
                * The primary key nsuk has a getter but no setter.
                */
               public final short getDepot(){
            return myRow.getshort("depot");
    }

        public final void setDepot(short depot){
            myRow.setshort("depot", depot);
        }

        public final int getNsuk(){
            return myRow.getInt("nsuk");
        }
        
        public final int getSledger(){
            return myRow.getInt("sledger");
        }
        public final void setSledger(int slser){
            myRow.setInt("sledger", slser);
        }

        // InCreation Methods
    
        public final boolean isInCreation(){
        	return myRow.isInCreation();
        }

        public boolean isPersistent(){
        	return myRow.isPersistent();
        }

        // Business logic methods
		public static final SledgerQuery findbyNoteGroup(int ngroup) {
			// The key is boxed because the parameter map holds objects. It must be put under
			// "note_group" to match the registered statement. If several rows share a note group,
			// findbyHashMap decides which one is returned.
			HashMap params = new HashMap();
			params.put("note_group", new Integer(ngroup));
			return findbyHashMap(params, "sledger_query.NOTE_GROUP");
		}
    
    private final void readyToSave() throws JDataUserException{
            // put business logic here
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
    public SledgerQuery(){
        this_();
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * @param row an existing row to wrap
     */
    public SledgerQuery(JDataRow row) {
        this_();
        // Wraps an existing row without initialise, so a stored active flag is not forced to true.
        myRow = row;
    }
}
