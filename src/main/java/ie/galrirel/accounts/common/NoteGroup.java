/*
 * Wraps one row of the note_group table as a business object: field access and lifecycle calls go
 * to a JDataRow, while the note text itself is held through NoteDB. The static EntityTable, built
 * in the static block, loads rows by key or by criteria and builds the per-group list ordered by
 * note_date. Note text is read from NoteDB on first request and cached, and setNoteText marks it
 * as changed. saveNote then creates, edits or unlinks the stored note and saves the row inside one
 * transaction, while save and virtualSave touch only the row.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NoteGroup
  implements BusinessObject
{
  /**
   * Shared by every instance and set only by the static block, so finders and both constructors
   * depend on it having run.
   */
  private static EntityTable thisTable;

  /**
   * True from setNoteText until a successful saveNote; only then is an existing note rewritten.
   */
  private boolean notechanged;
  /**
   * Null means not loaded yet, so getNoteText reads it from NoteDB.
   */
  private String notetext;


  private final void initialise()
  {

  }

  public static final NoteGroup findbyPK(Integer nsuk) throws JDataNotFoundException
  {
    return (NoteGroup)thisTable.loadbyPK(nsuk);
  }
  public static NoteGroup findbyHashMap(HashMap hm, String masterSelect) throws JDataNotFoundException
  {
    return (NoteGroup)thisTable.loadbyHashMap(hm, masterSelect);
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

  public final void save() throws JDataUserException
  {
    readyToSave();
    myRow.save();
  }

  public void setRow(JDataRow myRow)
  {
    this.myRow = myRow;
  }
  public JDataRow getRow()
  {
    return myRow;
  }
  public static EntityTable getET()
  {
    return thisTable;
  }
  public boolean equals(Object other)
  {
    // JDataRow.equals compares with the other object's row when it is a BusinessObject.
    return myRow.equals(other);
  }

  public void revert()
  {
    myRow.revert();
  }
  /**
   * A row still in creation has nothing to revert to, so it is only marked deleted.
   */
  public final void cancel()
  {
    if (isInCreation())
      setDeleted();
    else
      revert();
  }
  /**
   * Clears the in-creation flag and snapshots the row without calling save, so cancel will
   * afterwards revert instead of delete.
   */
  public final void virtualSave() throws JDataUserException
  {
    readyToSave();
    myRow.setInCreation(false);
    myRow.snapShot();
  }
  public final int getNoteGroup()
  {
    return myRow.getInt("note_group");
  }
  public final void setNoteGroup(int note_group)
  {
    myRow.setInt("note_group", note_group);
  }
  public final Date getNoteDate()
  {
    return myRow.getDate("note_date");
  }
  public final void setNoteDate(Date note_date)
  {
    myRow.setDate("note_date", note_date);
  }
  public final int getNsuk()
  {
    return myRow.getInt("nsuk");
  }
  public final int getOperator()
  {
    return myRow.getInt("operator");
  }
  public final void setOperator(int operator)
  {
    myRow.setInt("operator", operator);
  }
  public final int getNote()
  {
    return myRow.getInt("note");
  }
  public final void setNote(int note)
  {
    myRow.setInt("note", note);
  }

  public final boolean isInCreation()
  {
    return myRow.isInCreation();
  }

  public boolean isPersistent()
  {
    return myRow.isPersistent();
  }
  private final void readyToSave()
    throws JDataUserException
  {
  }
  public String toString()
  {
    return myRow.toString();
  }
  private JDataRow myRow;
  static Class noteGroupClass;

  public NoteGroup()
  {
    initialiseFields();
    myRow = new JDataRow(thisTable);
    myRow.setInCreation(true);
    initialise();
  }

  public NoteGroup(JDataRow givenRow)
  {
    initialiseFields();
    myRow = givenRow;
  }
  /**
   * A group that is not yet persistent returns "" without caching it. A persistent one reads its
   * note once, but if GetNote fails it returns null, and that null is cached, so the next call
   * reads again.
   */
  public final String getNoteText()
    {
      if (notetext != null)
        return notetext;

      if (!isPersistent())
        return "";

      notetext = NoteDB.GetNote(getNote());
      return notetext;
    }
  public final void setNoteText(String text)
    {
      notetext = text;
      notechanged = true;
    }

  public final void saveNote()
     {
       try
       {
         readyToSave();
       }
       catch (JDataUserException e)
       {
         throw new JDataRuntimeException("Error saving",e);
       }

       // The note table changes and the row save share this transaction, so a failure in either
       // one undoes both.
       DBConnection.startTransaction();
       try
       {
         // For a deleted persistent group, clearing notechanged stops the edit branch below from
         // rewriting the note that was just unlinked.
         if (isDeleted() && this.isPersistent())
         {
           NoteDB.unLink(getNote());
           notechanged = false;
         }

         if (this.isPersistent())
         {
           if (notechanged)
             NoteDB.EditNote(getNote(),notetext);
         }
         else if (!isDeleted())
         {
           // A new group that is not deleted always creates a note, even from empty text, and
           // stores the new number before the row is saved.
           setNote(NoteDB.CreateNoteOrFail(getNoteText()));
         }

         myRow.save();
         DBConnection.commit();
         notechanged = false;
       }

       catch(Throwable t)
       {
         DBConnection.rollback();
         throw new JDataRuntimeException("Error saving note [ROLLBACK]",t);
       }

     }

  /**
   * Uses the master select registered in the static block, which orders the rows by note_date.
   */
  public static final List listNotesforGroup(int group)
  {
    HashMap criteria = new HashMap();
    criteria.put("note_group",new Integer(group));
    return thisTable.buildList(criteria,"note_group.SELECTGROUP");

  }
  public static final int getNextSequence()
  {
    return Sequences.getNext("NOTEGROUP");
  }

  static
  {
    // The table is keyed on nsuk. SELECTGROUP selects rows by the note_group column, ordered by
    // note_date.
    String[] indexColumns = { "nsuk" };
    Class myClass = noteGroupClass;
    if (myClass == null)
    {
      // Resolved through the array type name, then its component type
      myClass = loadClass("[Lie.galrirel.accounts.common.NoteGroup;", false);
      noteGroupClass = myClass;
    }

    thisTable = new EntityTable("note_group", myClass,indexColumns);
    thisTable.generateMSfromArray("note_group.SELECTGROUP",
                                  new Object[] {"note_group"}, null, "note_date");
  }
  /**
   * A missing class is turned into a NoClassDefFoundError that carries the same message.
   */
  static Class loadClass(String name, boolean forArrayClass)
  {
    try
    {
      Class aClass = Class.forName(name);
      if (forArrayClass)
        return aClass;
      return aClass.getComponentType();
    }
    catch (ClassNotFoundException cnfe)
    {
      String message = cnfe.getMessage();
      NoClassDefFoundError toThrow = new NoClassDefFoundError(message);
      throw toThrow;
    }
  }

  /**
   * Both constructors call this first; the second one then replaces the null row with the row it
   * is given.
   */
  private final void initialiseFields()
  {
    {
      notechanged = false;
      notetext = null;
      myRow = null;
    }

  }

}
