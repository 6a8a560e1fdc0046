/*
 * Creates products with a product type and a barcode, then checks the stored supplier, cost and
 * barcode count, and that a price change is returned for today and kept in the price history. The
 * other stock tests share the create helper.
 */
package ie.galrirel.accounts.stock;

import static org.junit.jupiter.api.Assertions.*;

import ie.galrirel.DbTest;

import java.math.BigDecimal;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

/** Products and product types: creation with barcode, price changes and their history. */
class ProductDBTest extends DbTest
{
	/** A new product with its product type, PLU = code, supplier SUPP1, cost 10, sell 15 */
	static ProductTypeDB create(String desc) throws Exception
	{
		// The code comes from the clock, so it varies from call to call; it is also the PLU by
		// which the product type is reloaded at the end.
		String cod = "P" + System.nanoTime() % 1000000000L;
		ProductDB p = new ProductDB();
		p.setInteger("nsuk", 0);
		p.setProductCode(cod);
		p.setDesc(cod + " " + desc);
		p.setSupplier("SUPP1");
		p.setVatCode(1);
		p.setSellPrice(new BigDecimal("15"));
		p.setCostPrice(new BigDecimal("10"));
		Barcode b = new Barcode();
		b.setInteger("nsuk", 0);
		b.setString("ean", cod + "0001");
		ProductTypeDB pt = new ProductTypeDB(p);
		ProductDB.createProductAndProductType(p, pt, b);
		HashMap k = new HashMap();
		k.put("plu", cod);
		return new ProductTypeDB(k);
	}

	@Test
	void productIsCreatedWithTypeSupplierPricesAndBarcode() throws Exception
	{
		ProductTypeDB pt = create("Blue widget");
		assertEquals(1, pt.BarcodeCount());
		assertEquals("SUPP1", pt.getSupplier());
		assertEquals(0, new BigDecimal("10").compareTo(pt.getSupplierCost()));
		// Searching by part of the description, BLU or WIDG, each finds the one product.
		assertEquals(1, ProductDB.searchTable(pt.getPLU(), "BLU").getRowCount());
		assertEquals(1, ProductTypeDB.Search(pt.getPLU(), "WIDG").size());
	}

	@Test
	void priceChangeIsDatedAndInHistory() throws Exception
	{
		ProductTypeDB pt = create("Red gadget");
		pt.setCostPrice(new BigDecimal("12"));
		pt.setSellPrice(new BigDecimal("20"));
		pt.update();
		assertEquals(0, new BigDecimal("12").compareTo(pt.getCost(new java.util.Date())));
		assertEquals(0, new BigDecimal("20").compareTo(pt.getSell(new java.util.Date())));
		// Two history entries: the prices from creation and the prices from this update.
		assertEquals(2, pt.getPriceHistory().size());
	}
}
