/*
 * Hands out numbers from named counters in the seqno table. The static block registers the select
 * and update statements once, when the class loads. getNext runs both inside a transaction and
 * returns the value read before the increment. Any failure rolls back and is rethrown as a
 * JDataRuntimeException, so callers get either a committed number or an exception.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.MappedStatement;

import java.sql.ResultSet;


public class Sequences
{
	static
	{
		register();
	}

	private final static void register()
	{
		String select = "select next_seq from seqno where seq_name = :seq_name ";
		MappedStatement.registerMS("seqno.SELECT", select);	

		String update = "update seqno set next_seq = next_seq + 1 where seq_name = :seq_name and next_seq = :next_seq";
		MappedStatement.registerMS("seqno.UPDATE", update);
	}

	// Reads and increments the named sequence in one transaction; the update only matches if the value is unchanged
	public static final int getNext(String table)
	{
		int result = -1;

		MappedStatement selectSeq = MappedStatement.getRegisteredMS("seqno.SELECT");
		MappedStatement updateSeq = MappedStatement.getRegisteredMS("seqno.UPDATE");

		try
		{
			DBConnection.startTransaction();
			
			// Clears parameters left on the shared statement by the previous call.
			selectSeq.getPS().clearParameters();
			selectSeq.setString("seq_name", table);
			ResultSet rs = Helper.executeQuery(selectSeq);
			if(!rs.next())
				throw new JDataRuntimeException("Cannot find sequence [" + table +']');
			// The caller gets the value read, and the row is then bumped: if next_seq is 5, the
			// caller gets 5 and the table holds 6.
			result = rs.getInt(1);
			Helper.killResultSet(rs);
			
			updateSeq.setObject("seq_name", table, 1);
			updateSeq.setObject("next_seq", new Integer(result), 4);
			
			// An update count other than 1 aborts the whole transaction, so the value read is
			// never returned.
			if(Helper.executeUpdate(updateSeq) != 1)
			{
				throw new JDataRuntimeException("Did not update a row for [" + table + ']');
			}
						

		DBConnection.commit();
		}
		catch (Throwable thr)
		{
			DBConnection.rollback();
			throw new JDataRuntimeException("Sequence Number failure", thr);
		}
		return result;
	}

	private Sequences()
	{}
}
