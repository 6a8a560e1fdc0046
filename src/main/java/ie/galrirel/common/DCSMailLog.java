/*
 * Wraps one JDataRow of the dcsmaillog table, keyed by the nsuk column, with typed getters and
 * setters for its columns. The static table descriptor is built once and serves the finders that
 * load rows by key or by query. A new instance starts a fresh row marked in creation. save writes
 * the row; virtualSave clears the in-creation mark and snapshots the row; cancel marks a new row
 * deleted or reverts a persisted one.
 */
package ie.galrirel.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;
import java.util.HashMap;

public class DCSMailLog implements BusinessObject{

   private JDataRow myRow;

   /**
    * Shared by all instances and built once in the static block.
    */
   private static EntityTable thisTable;

   static Class dcsMailLogClass;

   static{
		// Resolves the array class name to its component type, DCSMailLog.class, for the table
		// descriptor.
		dcsMailLogClass = classOf("[Lie.galrirel.common.DCSMailLog;", false);
      String[] keyCols = {"nsuk"};
      thisTable = new EntityTable("dcsmaillog", dcsMailLogClass, keyCols);
   }

   private final void initialise(){
   	
   }

   public static final DCSMailLog findbyPK(Integer key){
    return (DCSMailLog)thisTable.loadbyPK(key);
   }

   public static DCSMailLog findbyHashMap(HashMap qryMap, String statement){
    return (DCSMailLog)thisTable.loadbyHashMap(qryMap, statement);
   }

   public final void setDeleted(){ myRow.setDeleted(); }

   public final void unDelete(){ myRow.unDelete(); }

   public final boolean isDeleted(){ return myRow.isDeleted(); }

   public void setRow(JDataRow data){ myRow = data; }
   
   public JDataRow getRow(){ return myRow; }

   public static EntityTable getET(){ return thisTable; }
	
	/**
	 * Compares the row with the object passed in. JDataRow.equals takes the row of another
	 * DCSMailLog, so two DCSMailLog objects wrapping the same row are equal. hashCode is taken from
	 * the row to match.
	 */
	public boolean equals(Object o){ return myRow.equals(o); }
	
	public int hashCode(){ return myRow.hashCode(); }
	
	public void revert(){ myRow.revert(); }
	
	/**
	 * A row still in creation is marked deleted; a persisted row is reverted.
	 */
	public final void cancel(){
		if(isInCreation()){
			setDeleted();
		}else{
			revert();
		}
	}
	
	/**
	 * Clears the in-creation mark and snapshots the row without calling myRow.save.
	 */
	public final void virtualSave() throws JDataUserException{
		readyToSave();
		
		myRow.setInCreation(false);
		
		myRow.snapShot();
	}
	
   public final String getTo(){ return myRow.getString("to"); }

   public final void setTo(String data){ myRow.setString("to", data); }
   
   public final String getAttachments(){ return myRow.getString("attachments"); }

   public final void setAttachments(String data){ myRow.setString("attachments", data); }
	
	public final boolean isnullAttachments(){
   	// Checks the raw column value, not the typed getter.
   	if(myRow.getColumnValue("attachments") == null){
   		return true;
   	}else{
   		return false;
   	}
   }

	public final String getCc(){ return myRow.getString("cc"); }

   public final void setCc(String data){ myRow.setString("cc", data); }
	
	public final boolean isnullCc(){
   	if(myRow.getColumnValue("cc") == null){
   		return true;
   	}else{
   		return false;
   	}
   }

	public final String getBcc(){ return myRow.getString("bcc"); }

   public final void setBcc(String data){ myRow.setString("bcc", data); }
	
	public final boolean isnullBcc(){
   	if(myRow.getColumnValue("bcc") == null){
   		return true;
   	}else{
   		return false;
   	}
   }

	/**
	 * Key column, with no setter here.
	 */
	public final int getNsuk(){ return myRow.getInt("nsuk"); }

	public final String getSenderId(){ return myRow.getString("sender_id"); }

   public final void setSenderId(String data){ myRow.setString("sender_id", data); }
	
	public final boolean isnullSenderId(){
   	if(myRow.getColumnValue("sender_id") == null){
   		return true;
   	}else{
   		return false;
   	}
   }

	public final Date getTimestamp(){ return myRow.getDate("timestamp"); }

   public final void setTimestamp(Date data){ myRow.setDate("timestamp", data); }

	public final String getSubject(){ return myRow.getString("subject"); }

   public final void setSubject(String data){ myRow.setString("subject", data); }
	
	public final boolean isnullSubject(){
   	if(myRow.getColumnValue("subject") == null){
   		return true;
   	}else{
   		return false;
   	}
   }

	public final boolean isInCreation(){ return myRow.isInCreation(); }

	public boolean isPersistent(){ return myRow.isPersistent(); }

   private final void readyToSave() throws
			JDataUserException{

   }

   /**
    * readyToSave runs before the row is written, so any exception it throws stops the save.
    */
   public final void save() throws JDataUserException{
   	readyToSave();

   	myRow.save();
   }

	public String toString(){ return myRow.toString(); }

   /**
    * Same lookup as in DCSInternalFrame: with isClass false it returns the array's component type.
    */
   static Class classOf(String name, boolean isClass){
       try {
           Class clazz = Class.forName(name);
           return(isClass ? clazz : clazz.getComponentType()); 
       }
       catch (java.lang.ClassNotFoundException e) {
           String problem = e.getMessage();
           throw new NoClassDefFoundError(problem);
       }

   }
   
   private final void initFields(){
   	myRow = null;
   }

    /**
     * Starts a new row for this table and marks it in creation, so cancel deletes it rather than
     * reverting.
     */
    public DCSMailLog(){
  		initFields();
		
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);

  		initialise();	
    }

    /**
     * Wraps a row that already exists, leaving its in-creation state as it is.
     */
    public DCSMailLog(JDataRow tempRow){
  		initFields();
		
		myRow = tempRow;
	}

}
