package ie.galrirel.quotations;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSError;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Hands out the next quotation or sales order number: both share one numbering, which runs over
 * all locations because soq_xref and quote_to_pricelist know a quotation by its number alone.
 * Called inside the saving transaction, it locks both tables' rows, so a second save waits for
 * the first to finish and gets the number after it.
 */
public class QuoteNumber
{
	public static int getNextQuoteNumber( int location ) throws DCException
	{
		try
		{
			PreparedStatement l_statement = ConnectDB.getConnection().prepareStatement(
				"select max(n) from ((select max(quote_number) as n from q_head for update) "
				+ "union (select max(order_number) from so_head for update)) x" );
			ResultSet l_rs = l_statement.executeQuery();
			l_rs.next();
			int l_next = l_rs.getInt( 1 ) + 1;
			l_statement.close();
			return l_next;
		}
		catch( SQLException e )
		{
			DCException dce = new DCException( DCSError.LOAD_ERROR.errorNumber(), DCSError.LOAD_ERROR.errorText() );
			dce.setOriginalDescription( e.getMessage() );
			throw dce;
		}
	}
}
