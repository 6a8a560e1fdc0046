/*
 * Inspects stock of two new products, one of them given its own stock nominal PLEXCH, then runs
 * the stock period end. The next period is worked out before the run and must be current after it.
 * The closing value and the nominal batch for that period are then checked.
 */
package ie.galrirel.accounts.stock;

import static org.junit.jupiter.api.Assertions.*;

import ie.galrirel.DbTest;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Date;

import org.junit.jupiter.api.Test;

/** Stock period end: the stock is frozen into the next period and posted as a nominal batch. */
class StockControlDBTest extends DbTest
{
	@Test
	void periodEndFreezesStockAndPostsClosingStock() throws Exception
	{
		int pt = ProductDBTest.create("Steel bolt").getNsuk();
		StockDB.inspectStock(pt, (short) 1, new BigDecimal("4"), BigDecimal.ZERO, new Date(), "GRN2");
		int own = ProductDBTest.create("Own nominal nut").getNsuk(); // a product with its own stock nominal
		DCSUtils.executeStatement("update product set stock_nominal = 'PLEXCH' where nsuk = (select product from product_type where nsuk = " + own + ")");
		StockDB.inspectStock(own, (short) 1, new BigDecimal("2"), BigDecimal.ZERO, new Date(), "GRN3");
		String next = StockControlDB.NextPeriod(StockControlDB.getCurrentPeriod().toString());

		assertTrue(StockControlDB.endOfStockPeriod());

		assertEquals(next, StockControlDB.getCurrentPeriod().toString());
		// 4 units at the helper's cost price of 10 give a closing value of 40.
		assertEquals(40.0, StockDB.getClosingValue(pt, next));
		ResultSet rs = DCSUtils.getRecords("select min(b.stat), sum(t.amount), count(*) from nlbatch b, nltrans t"
			+ " where t.source = 'ST' and t.period = '" + next + "' and b.source = t.source and b.seq = t.batch");
		rs.next();
		assertEquals("C", rs.getString(1));
		// The ST batch for the new period is at status C, and its transactions net to zero.
		assertEquals(0, rs.getBigDecimal(2).signum());
		assertTrue(rs.getInt(3) >= 2);
		rs = DCSUtils.getRecords("select sum(amount) from nltrans where source = 'ST' and period = '" + next + "' and cod = 'PLEXCH'");
		rs.next();
		// The 2 units at cost 10 of the own-nominal product post -20 to PLEXCH.
		assertEquals(-20.0, rs.getDouble(1));
	}
}
