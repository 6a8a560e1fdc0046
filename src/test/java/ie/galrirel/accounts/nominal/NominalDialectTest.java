/*
 * Checks nominal ledger queries against the test database: cash accounts matched by code, search
 * by description words after a rename, the current period read as year and month text, and a
 * balance read for a period. Each test inserts its own rows and deletes them in finally, so the
 * other tests see the data unchanged.
 */
package ie.galrirel.accounts.nominal;

import static org.junit.jupiter.api.Assertions.*;

import ie.galrirel.DbTest;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCSComboBoxModel;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.jupiter.api.Test;

/** Informix matches and 'YYYY-MM' periods (DATETIME YEAR TO MONTH), read and bound, through the nominal ledger. */
class NominalDialectTest extends DbTest
{
	@Test
	void cashAccountsMatchTheCashPrefix()
	{
		Helper.executeUpdate("insert into nominal (cod, description, parent, leafs) values ('CASH01', 'Till', 'BALANC', 0)");
		try
		{
			// Exactly one match is expected, so the data must hold no other account whose code
			// matches the cash pattern.
			DCSComboBoxModel m = Nominal.getCashAccounts();
			assertEquals(1, m.getSize());
			assertEquals("CASH01", m.getElementAt(0));
		}
		finally
		{
			Helper.executeUpdate("delete from nominal where cod = 'CASH01'");
		}
	}

	@Test
	void renamedAccountIsSavedAndFoundByBothWords() throws Exception
	{
		Helper.executeUpdate("insert into nominal (cod, description, parent, leafs) values ('RENAME', 'Old', 'BALANC', 0)");
		try
		{
			Nominal n = Nominal.findbyPK("RENAME");
			n.setDescription("Zebra Float");
			n.save();
			// Two lowercase words joined by + must find the renamed account exactly once, and the
			// wait is cut off after 20 seconds.
			assertTimeoutPreemptively(Duration.ofSeconds(20), () -> assertEquals(1, Nominal.getNominalSearchList("zebra+float").size()));
		}
		finally
		{
			Helper.executeUpdate("delete from nominal where cod = 'RENAME'");
			// Search rows keyed to the account are removed together with the account.
			Helper.executeUpdate("delete from nsearch where nominal = 'RENAME'");
		}
	}

	@Test
	void currentPeriodReadsAsYearAndMonth()
	{
		// The expected period is the one the test database holds as current.
		assertEquals("2026-12", NominalControl.getCurrPeriod());
	}

	@Test
	void balanceIsReadForAPeriodString()
	{
		Helper.executeUpdate("insert into nlbals (cod, period, bop_bal, cur_bal, ytd_bal) values ('DIALCT', '2026-12', 1, 12.5, 0)");
		try
		{
			// A cur_bal of 12.5 reads back with two decimals. The expected value is 12.50 because
			// BigDecimal.equals compares scale as well as value.
			assertEquals(new BigDecimal("12.50"), Nominal.specBalance("DIALCT", NominalControl.getCurrentPeriod()));
		}
		finally
		{
			Helper.executeUpdate("delete from nlbals where cod = 'DIALCT'");
		}
	}
}
