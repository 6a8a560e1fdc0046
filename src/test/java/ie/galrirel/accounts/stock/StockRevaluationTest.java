/*
 * Checks stock revaluation in the database. One test gives a product a new cost and reads back its
 * product type's cost, unit cost and stock value. The other submits a revaluation line whose
 * change is zero, and expects the update to be refused with no transaction left open.
 */
package ie.galrirel.accounts.stock;

import static org.junit.jupiter.api.Assertions.*;

import ie.galrirel.DbTest;
import ie.galrirel.JData.DBConnection;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

/** Stock revaluation: a product's new cost revalues its product types' stock, and the lines are validated. */
class StockRevaluationTest extends DbTest
{
	@Test
	void productCostRevaluesItsStock() throws Exception
	{
		ProductTypeDB pt = ProductDBTest.create("Copper pipe");
		// Four units are put into stock at zero cost so that the revaluation has a quantity to
		// scale: 4 × 12.5 gives the stock_value of 50 checked below.
		StockDB.inspectStock(pt.getNsuk(), (short) 1, new BigDecimal("4"), BigDecimal.ZERO, new Date(), "GRN3");
		HashMap k = new HashMap();
		k.put("nsuk", Integer.valueOf(pt.getInt("product")));
		ProductDB p = new ProductDB(k);
		p.setCostPrice(new BigDecimal("12.5"));

		p.setProductTypeCostPrices();

		// The same map is reused as the key, now holding the product type's nsuk instead of its
		// parent product's.
		k.put("nsuk", Integer.valueOf(pt.getNsuk()));
		ProductTypeDB after = new ProductTypeDB(k);
		// compareTo is used rather than equals, because BigDecimal equals also compares scale, so
		// 12.5 and 12.50 would not match.
		assertEquals(0, new BigDecimal("12.5").compareTo(after.getCostPrice()));
		assertEquals(0, new BigDecimal("12.5").compareTo(after.getUnitCost()));
		assertEquals(0, new BigDecimal("50").compareTo(after.getBigDecimal("stock_value")));
	}

	@Test
	void lineWithoutAChangeIsNotValid() throws Exception
	{
		StockRevaluation r = new StockRevaluation();
		r.setOperator(1);
		r.setDateReceived("01/12/2026");
		StkRevalWebDetail line = new StkRevalWebDetail();
		line.setProductTypePLU(ProductDBTest.create("Brass tap").getPLU());
		line.setUnitCostChange(BigDecimal.ZERO);
		r.StockRevalWebDetailList().add(line);
		assertFalse(r.UpdateComplete());
		// The refused update must not leave a database transaction open behind it.
		assertFalse(DBConnection.isInTransaction());
	}
}
