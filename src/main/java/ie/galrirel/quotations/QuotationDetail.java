/*
 * Maps a quotation line through DBTable and reads all the lines of a quotation into pricing
 * structures. LoadPricingItemStruct joins each line to its product type, product and VAT rows and
 * copies the columns into one PricingItemStruct per row, in line order. The constructor without
 * arguments gives a new line a quantity of 1 and a discount of 0. The keyed constructor passes the
 * keys to DBTable and sets no defaults.
 */
package ie.galrirel.quotations;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * A q_detail row: one line of a quotation, keyed by location, quote_number and lin.
 */
public class QuotationDetail extends DBTable
{
	protected void setTableName()
	{
		// Overrides the base class's hook that names the table.
		tableName = "q_detail";
	}

	private final void setDefaults()
	{
		// Only the constructor without arguments calls this.
		this.setDouble( "qty", 1);
		this.setDouble( "discount", 0 );
	}

	/**
	 * Builds a PricingItemStruct for each q_detail row of the given quotation and location.
	 */
	public List LoadPricingItemStruct( int quoteNumber, int location ) throws SQLException
	{
		// These are inner joins, so a line whose product type, product or VAT code has no matching
		// row is left out. The list can then be shorter than the quotation.
		PreparedStatement l_statement = ConnectDB.getConnection().prepareStatement(
			"Select q.*, c.rate as vatRate, a.descr as PLUDesc, a.stock_unit as stockUnit "
			+ "from product_type a, product b, vat c, q_detail q "
			+ "where a.nsuk = q.product_type and q.location = ? and q.quote_number = ? "
			+ "and a.product = b.nsuk and q.vcode = c.cod order by q.lin" );
		l_statement.setInt( 1, location );
		l_statement.setInt( 2, quoteNumber );
		ResultSet l_rsPricingItems = l_statement.executeQuery();
		List l_pricingItems = new Vector();

		while (l_rsPricingItems.next())
		{
			PricingItemStruct l_pricingItemStruct = new PricingItemStruct();
			l_pricingItemStruct.setCostPrice(l_rsPricingItems.getDouble("unit_cost"), false);
			l_pricingItemStruct.setQty(l_rsPricingItems.getDouble("qty"));
			l_pricingItemStruct.setDocumentNumber(l_rsPricingItems.getInt("quote_number"));
			l_pricingItemStruct.setLocation(l_rsPricingItems.getInt("location"));
			l_pricingItemStruct.setDocumentLine(l_rsPricingItems.getInt("lin"));
			// The product and stock unit columns can be null, so they are checked before they are
			// trimmed; a null product leaves the PLU unset.
			if ( l_rsPricingItems.getObject("product") != null )
				l_pricingItemStruct.setPLU(l_rsPricingItems.getString("product").trim());
			l_pricingItemStruct.setProductType(l_rsPricingItems.getInt("product_type"));
			l_pricingItemStruct.setPLUDescription(l_rsPricingItems.getString("PLUDesc").trim());
			if ( l_rsPricingItems.getObject("stockUnit") != null )
				l_pricingItemStruct.setStockUnit(l_rsPricingItems.getString("stockUnit").trim());
			l_pricingItemStruct.setVatCode(l_rsPricingItems.getInt("vcode"));
			l_pricingItemStruct.setVatRate(l_rsPricingItems.getDouble("vatRate"));
			l_pricingItemStruct.setDiscPercent(l_rsPricingItems.getDouble("discount"), false);
			// The selling price is set last, after the cost, quantity, discount and VAT rate, and
			// it is the only setter here called with true.
			l_pricingItemStruct.setSellingPrice(l_rsPricingItems.getDouble("unit_sell"), true);
			l_pricingItems.add(l_pricingItemStruct);
		}
		// An SQLException from the query or the loop reaches the caller unwrapped.
		l_rsPricingItems.close();
		l_statement.close();
		return l_pricingItems;
	}

	public QuotationDetail()
	{
		super();
		this.setDefaults();
	}

	/**
	 * The row is loaded by its keys through DBTable, and the defaults are not applied.
	 */
	public QuotationDetail( HashMap keys ) throws DCException
	{
		super( keys );
	}
}
