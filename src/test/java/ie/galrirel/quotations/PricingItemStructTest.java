/*
 * Checks one pricing line's arithmetic across chained setters: cost, selling price, markup,
 * margin, discount, VAT and quantity all stay consistent, whichever of them is set last.
 */
package ie.galrirel.quotations;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The pricing line's markup, margin, discount and VAT arithmetic the editors and totals rest on. */
class PricingItemStructTest
{
	@Test
	void pricesFollowCostMarkupDiscountAndVat()
	{
		PricingItemStruct p = new PricingItemStruct();
		p.setVatRate(23);
		p.setCostPrice(10, false);
		// With cost 10 and selling 20, the margin is 10 and the markup 100%; 20 × 1.23 gives 24.6
		// inclusive of VAT.
		p.setSellingPrice(20, true);
		assertEquals(10, p.getMargin());
		assertEquals(100, p.getMarkupPercent());
		assertEquals(24.6, p.getSPVatInclusive());

		p.setDiscPercent(10, true);
		assertEquals(2, p.getDiscValue());
		assertEquals(18, p.getDiscountSellPrice());
		// VAT is charged on the discounted price: 18 × 0.23 = 4.14.
		assertEquals(4.14, p.getVatValue());

		p.setMarkupPercent(50, true);
		assertEquals(15, p.getSellingPrice());
		// A 50% markup on 10 gives 15; after the 10% discount, 13.5 × 1.23 gives 16.605.
		assertEquals(16.605, p.getSPVatInclusive());

		p.setSPVatInclusive(24.6, true);
		// Working backwards, 24.6 / 1.23 / 0.9 ≈ 22.222, held as 22.22.
		assertEquals(22.22, p.getSellingPrice());

		p.setDiscountSellPrice(16.665, true);
		// 16.665 / 22.22 = 0.75, so the discount becomes 25%.
		assertEquals(25, p.getDiscPercent());

		p.setQty(3);
		// These totals use the undiscounted price: 22.22 × 3 = 66.66, and × 1.23 gives 81.99.
		assertEquals(66.66, p.getDisplayTotalSellPriceExVat());
		assertEquals(81.99, p.getDisplayTotalSellPriceIncVat());
		assertTrue(p.isRemovable());
		p.setMinimumQty(1);
		assertFalse(p.isRemovable());

		p.setCostPrice(0, false);
		p.setSellingPrice(20, true);
		// A zero cost reports a zero markup rather than dividing by zero.
		assertEquals(0, p.getMarkupPercent());
		p.setMargin(5, true);
		assertEquals(0, p.getMarkupPercent());
		assertEquals(5, p.getSellingPrice());
	}
}
