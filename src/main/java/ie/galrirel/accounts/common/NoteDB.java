package ie.galrirel.accounts.common;

import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.BreakIterator;
import java.util.HashMap;

public class NoteDB extends DBTable
{
	protected void setTableName()
	{
		tableName	= "note";
	}

	/**
	 * Edit a note that has been created previously
	 * The note is stored by the sequence number
	 * A note can be linked more than once
	 * This is controlled by the counter field is the database
	 */
	public static boolean EditNote(int noteno, String notetext)
	{
		int c		= 0;
		int line	= 0;
		Integer seq	= new Integer(noteno);
		Connection conn;
		Statement 	stmt;
		StringBuffer word = new StringBuffer();
		String textLine = new String();
		NoteDB insertRecord;
		String counter = "1";

		/*
		Delete any existing lines belonging to this note
		----------------------------------------------
		* The whole note is deleted and reinserted
		----------------------------------------------
		*/
		try
		{
			conn =	ConnectDB.getConnection();
			PreparedStatement ps = conn.prepareStatement("select counter from note where seq = ? and lin = 1");
			ps.setInt(1, seq.intValue());
			ResultSet rs = ps.executeQuery();
			if (rs.next() && rs.getString(1) != null)
				counter = rs.getString(1).trim();
			ps.close();
			stmt	= conn.createStatement();
			// The whole note is removed first, and each following insert then sets lin starting
			// again from 1.
			stmt.executeUpdate("delete from note where seq = " + seq.intValue());
		}
		catch(SQLException e)
		{
			System.out.println(e.getMessage());
			return false;
		}
		
		// Insert the note through the normal channels
		try
		{
			BreakIterator boundary = BreakIterator.getWordInstance();
			boundary.setText(notetext);
			int start = boundary.first();
			for (int end = boundary.next();
					 end != BreakIterator.DONE;
					 start = end, end = boundary.next())
			{
				// check to see if the words start over 60 chars boundary
				// make sure word not just over 60 chars line length
				String temp = notetext.substring(start,	end);
				// A line is flushed once the next piece would reach 60 characters, so a stored
				// line holds at most 59 characters, except where one piece alone is longer.
				if ((c + temp.length()) >= 60)
				{
					insertRecord = new NoteDB();
					++line;
					insertRecord.setColumn("seq", seq.toString());
					insertRecord.setColumn("lin", new Integer(line).toString());
					insertRecord.setColumn("txt", new String(word));
					// Only line 1 carries the link count, kept from before the edit, and link and
					// unLink read it from there.
					if(line == 1)
						insertRecord.setColumn("counter", counter);
					else
						insertRecord.setColumn("counter", null);
					// Finished with the text line so write it
					// but display it first
					System.out.println(word);
					insertRecord.insert();
					insertRecord = null;
					c = 0;
					word.setLength(0);
					// The leading space is added to each continuation line and counts toward its
					// length.
					word.append(" ");	
					word.append(temp);
					// write the text to the word buffer
					c = word.length();											
				}
				else
				{
					// write the text to the word buffer
					c+= temp.length();
					word.append(temp);
				}
			}
			// Empty text writes no rows, yet a note number is still returned.
			if(c > 0)
			{
				// write the remainder of any text left lurking around
				insertRecord = new NoteDB();
				++line;
				insertRecord.setColumn("seq", seq.toString());
				insertRecord.setColumn("lin", new Integer(line).toString());
				insertRecord.setColumn("txt", new String(word));
				if(line == 1)
					insertRecord.setColumn("counter", counter);
				else
					insertRecord.setColumn("counter", null);
				// Finished with the text line so write it
				// but display it first
				System.out.println(word);
				insertRecord.insert();
				insertRecord = null;
			}					 
		}
		catch(DCException e)
		{
			System.out.println(e.getDescription());
			return false;
		}
		return true;
	}


	/**
	 * Create a new note
	 * All details are stored in the database table <code>note</code>
	 * all records have the sequence number the same
	 * the line number is enumerated
	 */
	public static int CreateNote(String notetext)
	{
		int c		= 0;
		int line	= 0;
		// The number is taken before any insert, so a failure part way through still uses it up
		// and leaves the lines already written.
		Integer noteno	= new Integer( SysParamsDB.GetNextNoteNumber() );
		StringBuffer word = new StringBuffer();
		String textLine = new String();
		
		NoteDB insertRecord;
		try
		{
			BreakIterator boundary = BreakIterator.getWordInstance();
			boundary.setText(notetext);
			int start = boundary.first();
			for (int end = boundary.next();
					 end != BreakIterator.DONE;
					 start = end, end = boundary.next())
			{
				// check to see if the words start over 60 chars boundary
				// make sure word not just over 60 chars line length
				String temp = notetext.substring(start,	end);
				if ((c + temp.length()) >= 60)
				{
					insertRecord = new NoteDB();
					++line;
					insertRecord.setColumn("seq", noteno.toString());
					insertRecord.setColumn("lin", new Integer(line).toString());
					insertRecord.setColumn("txt", new String(word));
					if(line == 1)
						insertRecord.setColumn("counter", "1");
					else
						insertRecord.setColumn("counter", null);					
					// Finished with the text line so write it
					insertRecord.insert();
					insertRecord = null;
					c = 0;
					word.setLength(0);
					word.append(" ");	
					word.append(temp);
					// write the text to the word buffer
					c = word.length();											
				}
				else
				{
					// write the text to the word buffer
					c+= temp.length();
					word.append(temp);
				}
			}
			if(c > 0)
			{
				// write the remainder of any text left lurking around
				insertRecord = new NoteDB();
				++line;
				insertRecord.setColumn("seq", noteno.toString());
				insertRecord.setColumn("lin", new Integer(line).toString());
				insertRecord.setColumn("txt", new String(word));
				if(line == 1)
					insertRecord.setColumn("counter", "1");
				else
					insertRecord.setColumn("counter", null);
				// Finished with the text line so write it
				insertRecord.insert();
				insertRecord = null;
			}					 
		}
		catch(DCException e)
		{
			System.out.println(e.getDescription());
			// -1 signals a failure; updateNote treats it as an error.
			return -1;
		}
		return noteno;
	}

	/**
	 * Creates a note as CreateNote does, but a failure throws instead of returning -1.
	 */
	public static int CreateNoteOrFail(String notetext)
	{
		int noteno = CreateNote(notetext);
		if (noteno == -1)
			throw new JDataRuntimeException("Failed to Create Note");
		return noteno;
	}


	/**
	 * Increments the counter that is in line 1 of the note
	 * This is written to the counter field
	 */
	public static boolean link(int seqno)
	{
		HashMap wc = new HashMap();
		try
		{
			wc.put("seq", new Integer(seqno).toString());
			wc.put("lin", "1");
			NoteDB update = new NoteDB(wc);
			// Throws if counter is null, since toString is called on its value directly.
			int i = new Integer(update.getColumn("counter").toString()).intValue();
			++i;
			update.setColumn("counter", new Integer(i));
			update.update();
			return true;
		}
		catch(DCException e)
		{
			return false;
		}
	}


	/**
	 * Decrements the counter that is in line 1 of the note
	 * This is written to the counter field
	 * If counter is empty or 1, then delete whole note
	 */
	public static boolean unLink(int seqno)
	{
		HashMap wc = new HashMap();
		try
		{
			wc.put("seq", new Integer(seqno).toString());
			wc.put("lin", "1");
			NoteDB update = new NoteDB(wc);
			// A null counter is treated the same as a count of 1, so the whole note is deleted.
			if (update.getColumn("counter") == null)
			{
				deleteFullNote(seqno);
				return true;
			}

			if (update.getInt("counter") == 1)
			{
				deleteFullNote(seqno);
			}
			else
			{
				int i = update.getInt("counter");
				--i;
				update.setInteger("counter", i);
				update.update();
			}
			return true;
		}
		catch(DCException e)
		{
			return false;
		}
	}

	private static final void deleteFullNote(int seqno)
	{
		Connection conn;
		Statement 	stmt;
		Integer seq	= new Integer(seqno);

		try
		{
			conn =	ConnectDB.getConnection();
			stmt	= conn.createStatement();
			stmt.executeUpdate("delete from note where seq = " + seq.toString());
			stmt = null	;
		}
		catch(SQLException e)
		{
			System.out.println(e.getMessage());
		}
	}


	/**
	 * Retrieves the given noteno number from the database
	 * and returns it as a string reformatting the returnes
	 * carraiges back into returns
	 */
	public static String GetNote(int noteno)
	{
		StringBuffer xx = new StringBuffer();
		Integer noteSeq	= new Integer(noteno);
		String ret		= new String("");
		ResultSet 	aSet;
		try
		{
			Statement aStmt = ConnectDB.getConnection().createStatement();
			aStmt.executeQuery("select * from note where seq = " + noteSeq.toString() +" order by lin");
			aSet		= aStmt.getResultSet();
			boolean first = true;
			while (aSet.next())
			{
				if(first)
				{
					// Column 3 is read by position, so it depends on the column order of the note
					// table.
					xx.append(DCSUtils.fixReturnCarraigeFromDB(aSet.getString(3).trim()));
					first = false;
				}
				else
				{
					// Lines are rejoined with a single space, and the space that was stored at the
					// start of each continuation line is removed by trim.
					xx.append(" ");
					xx.append(DCSUtils.fixReturnCarraigeFromDB(aSet.getString(3).trim()));
				}
			}			
			aSet.close();
		}
		catch(SQLException e0)
		{
			return null;
		}
		return xx.toString();
	}
	

	/**
	 * Creates, edits or unlinks a note depending on the text given
	 * and returns the note number to use, or null if there is none
	 */	
	public static final Integer updateNote(Integer note_no, String note)
	{
		// Blank or null text with no existing note returns null without touching the database.
		if (note == null || note.trim().equals(""))
		{
			if (note_no != null)
			{
				if (NoteDB.unLink(note_no) == false)
					throw new RuntimeException("Failed to Delete Note");

				// Now set the note to null
				return null;
			}
		}
		else
		{
			if (note_no != null)
			{
				if (NoteDB.EditNote(note_no, note) == false)
					throw new RuntimeException("Failed to Edit Note");
			}
			else
			{
				note_no = NoteDB.CreateNoteOrFail(note);
			}
			
		}

		return note_no;
	}
	
	public NoteDB()
	{}

	public NoteDB(HashMap wc) throws DCException
	{
		super(wc);
	}
}
