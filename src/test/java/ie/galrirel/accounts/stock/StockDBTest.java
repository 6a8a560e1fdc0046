/*
 * Orders, books in and inspects a new product at depot 1, then reads back the stock row, the
 * physical stock, the supplier's last cost and the total physical stock.
 */
package ie.galrirel.accounts.stock;

import static org.junit.jupiter.api.Assertions.*;

import ie.galrirel.DbTest;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

/** Stock ordered, booked in from a supplier and inspected at a depot. */
class StockDBTest extends DbTest
{
	@Test
	void stockIsOrderedBookedInAndInspected() throws Exception
	{
		int pt = ProductDBTest.create("Yellow drill").getNsuk();
		StockDB.orderStock(pt, 1, new BigDecimal("5"));
		StockDB.bookinStock(pt, "SUPP2", (short) 1, new BigDecimal("3"), new BigDecimal("11"), new Date(), "GRN1");
		StockDB.inspectStock(pt, (short) 1, new BigDecimal("2"), new BigDecimal("3"), new Date(), "GRN1");

		HashMap k = new HashMap();
		k.put("location", Integer.valueOf(1));
		k.put("product_type", Integer.valueOf(pt));
		StockDB s = new StockDB(k);
		// 5 ordered less 3 booked in leaves 2 on order.
		assertEquals(0, new BigDecimal("2").compareTo(s.getBigDecimal("qty_onorder")));
		assertEquals(0, s.getBigDecimal("qty_uninspected").signum());
		// Physical stock is the 2 passed first to inspectStock.
		assertEquals(2.0, StockDB.getPhysicalStock(pt, 1));
		// The cost of 11 from booking in is kept as SUPP2's last cost for the product type.
		assertEquals(0, new BigDecimal("11").compareTo(new PTSupplierDB(new HashMap(java.util.Map.of("product_type", pt, "supplier", "SUPP2"))).getBigDecimal("last_cost")));
		assertEquals(0, new BigDecimal("2").compareTo(ProductType.findbyPK(pt).getTotalPhysicalStock()));
	}
}
