/*
 * Tests sales ledger posting against the database. The first test posts an invoice with one detail
 * line through Ihead.updateInvoice and checks every table the posting touches. The second saves a
 * ledger line twice and checks that the control totals count it once. The third loads a hire
 * detail line by its key, changes it, saves it, and checks that its rate survives.
 */
package ie.galrirel.accounts.sales;

import static ie.galrirel.accounts.sales.SalesFixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ie.galrirel.DbTest;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.common.SystemInfo;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/** Job 10: posting a sales invoice with its detail lines, and the ledger balance after it. */
class IheadPostingTest extends DbTest
{
	@Test
	void postingUpdatesBalanceLedgerNominalVatAnalysisAndTurnover() throws Exception
	{
		SalesFixture.customer("INV1", "10");
		// Gives the customer a note, so the test can check below that posting keeps the link to
		// it.
		Helper.executeUpdate("update cust set notes = " + NoteDB.CreateNote("Call before delivery") + " where cod = 'INV1'");
		Helper.executeUpdate("insert into nominal (cod, description, parent, leafs, cc_req, trading) values ('SALES', 'Sales', 'BALANC', 0, 'Y', 'Y')");
		Helper.executeUpdate("insert into source (cod, description, ledger, nxt) values ('SI', 'Sales Invoices', 'S', 0)");
		Helper.executeUpdate("insert into ihead (doc_type, location, ref, cust, ac_location, dat, period, goods, vat, tot, site, cc)"
			+ " values ('IN', 1, 7, 'INV1', 1, '2026-12-05', '2026-12-01', 100, 23, 123, 0, 'CC1')");
		Helper.executeUpdate("insert into iodetail (doc_type, location, ref, cust, ac_location, line_number, product, qty, goods, vat, vrate, vcode, nominal)"
			+ " values ('IN', 1, 7, 'INV1', 1, 1, 'BOLTS', 4, 100, 23, 23, 1, 'SALES')");
		// Clears any batch left over from an earlier test; the nominal assertions below are made
		// only after the batch the posting used has been completed.
		SystemInfo.setNominalBatch(null);

		Ihead.findbyPK((short) 1, "INV1", "7", "IN").updateInvoice("SI", "IN");
		SystemInfo.getNominalBatch().CompleteBatch();

		// 133.00 is the 123 invoice total added to the 10 passed to SalesFixture.customer.
		assertEquals("133.00", value("select balance from cust where cod = 'INV1'"));
		assertEquals("Call before delivery", value("select txt from note, cust where seq = notes and cod = 'INV1'"));
		assertEquals("123.00", value("select os from sledger where cod = 'INV1' and typ = 2 and ref = '7'"));
		// The three nominal sums, 123, -23 and -100, add up to zero: the debtor is debited, and
		// VAT and sales are credited.
		assertEquals("123.00", value("select sum(amount) from nltrans where source = 'SI' and cod = 'DEBTOR'"));
		assertEquals("-23.00", value("select sum(amount) from nltrans where source = 'SI' and cod = 'VATACC'"));
		assertEquals("-100.00", value("select sum(amount) from nltrans where source = 'SI' and cod = 'SALES'"));
		// The remaining rows record the posting in the VAT summary, sales analysis, site sales and
		// turnover tables, at goods value 100 and quantity 4.
		assertEquals("23.00", value("select vat from vatsum where cod = 1 and period = '2026-12-01'"));
		assertEquals("100.00", value("select cm_sales from sanal where cust = 'INV1' and product = 'BOLTS'"));
		assertEquals("100.00", value("select goods from sitesa where cod = 'INV1' and product = 'BOLTS'"));
		assertEquals("4", value("select qty from sitesa where cod = 'INV1' and product = 'BOLTS'"));
		assertEquals("100.00", value("select amount from turnover where cod = 'INV1' and typ = 2"));
	}

	/**
	 * The second save only changes the description, so the per-depot control row (cod null) and
	 * the overall row (cod and depot null) must both still read 40, not 80.
	 */
	@Test
	void savingALedgerLineAgainLeavesTheControlTotals() throws Exception
	{
		Sledger sl = new Sledger(SalesType.INVOICE);
		sl.setDepot((short) 1);
		sl.setCod("CTL1");
		sl.setPeriod(java.sql.Date.valueOf("2026-11-01"));
		sl.setAmount(new BigDecimal("40.00"));
		sl.save();
		sl.setDescription("Corrected");
		sl.save();

		assertEquals("40.00", value("select amount from sledger where cod is null and depot = 1 and typ = 2 and period = '2026-11-01'"));
		assertEquals("40.00", value("select amount from sledger where cod is null and depot is null and typ = 2 and period = '2026-11-01'"));
	}

	@Test
	void savingAHireLineLoadedByKeyKeepsItsRate() throws Exception
	{
		Helper.executeUpdate("insert into ihdetail (doc_type, location, ref, cust, line_number, plant_desc, qty, charge_period, rate, goods)"
			+ " values ('IN', 1, 9, 'HIR1', 1, 'MIX', 2, 'D', 15, 30)");
		// The highest nsuk is taken to be the row inserted just above.
		InvoiceHireDetail line = InvoiceHireDetail.findbyPK(Integer.valueOf(value("select max(nsuk) from ihdetail")));
		line.setQty(3);
		line.save();
		DBConnection.commit();

		assertEquals("3", value("select qty from ihdetail where cust = 'HIR1'"));
		// The rate must come back unchanged after only the quantity was set.
		assertEquals("15.00", value("select rate from ihdetail where cust = 'HIR1'"));
	}
}
