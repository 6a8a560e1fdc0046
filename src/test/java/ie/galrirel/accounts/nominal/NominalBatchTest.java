/*
 * Tests nominal batches against the test database. A balanced batch completes and moves an
 * account's balance. A post to a parent account is refused with error 15, and a post without a
 * cost centre with error 16. A batch that does not balance throws on completion, and the month end
 * moves the period on and opens it with the old closing balance. tx builds one transaction for the
 * current period in location 1.
 */
package ie.galrirel.accounts.nominal;

import static org.junit.jupiter.api.Assertions.*;

import ie.galrirel.DbTest;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSError;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/** Nominal batches: posting rules, completion, update to the balances, and the month end. */
class NominalBatchTest extends DbTest
{
	/**
	 * The amount is passed as text so the BigDecimal holds it exactly.
	 */
	static NominalTransaction tx(String cod, String cc, String amount)
	{
		NominalTransaction t = new NominalTransaction();
		t.setCod(cod);
		t.setCc(cc);
		t.setPeriod(NominalControl.getCurrentPeriod());
		t.setLocation((short) 1);
		t.setAmount(new BigDecimal(amount));
		t.setDescription("Journal");
		return t;
	}

	@Test
	void balancedBatchIsCompletedAndUpdatesTheBalances() throws Exception
	{
		BigDecimal before = Nominal.specBalance("DEBTOR", NominalControl.getCurrentPeriod());
		NominalBatch b = new NominalBatch("ST", "N", 1);
		// The amounts 100 and -100 net to zero; the DISCAL line carries a cost centre and the
		// DEBTOR line has none.
		b.addTransactions(tx("DEBTOR", null, "100"), NominalConsolidationType.NO_CONSOLIDATION);
		b.addTransactions(tx("DISCAL", "CC1", "-100"), NominalConsolidationType.NO_CONSOLIDATION);
		// CompleteBatch returns the batch's sequence number when the batch completes.
		assertEquals(b.getSeq(), b.CompleteBatch());
		assertTrue(b.updateBatch());
		// The balance is read before the batch, so only this batch's 100 shows up: a balance of
		// 250 before gives 350 after.
		assertEquals(before.add(new BigDecimal("100")), Nominal.specBalance("DEBTOR", NominalControl.getCurrentPeriod()));
	}

	@Test
	void postsToParentsAndWithoutCostCentresAreRefused() throws Exception
	{
		NominalBatch b = new NominalBatch("ST", "N", 1);
		// BALANC is refused as a parent account (error 15), and DISCAL without a cost centre is
		// refused with error 16.
		DCException e = assertThrows(DCException.class, () -> b.addTransactions(tx("BALANC", null, "1"), NominalConsolidationType.NO_CONSOLIDATION));
		assertEquals(DCSError.POST_TO_NON_LEAF_NODE.errorNumber(), e.getErrorNumber());
		e = assertThrows(DCException.class, () -> b.addTransactions(tx("DISCAL", null, "1"), NominalConsolidationType.NO_CONSOLIDATION));
		assertEquals(DCSError.NO_CC_FOR_TRADING.errorNumber(), e.getErrorNumber());
		b.addTransactions(tx("DEBTOR", null, "1"), NominalConsolidationType.NO_CONSOLIDATION);
		b.addTransactions(tx("DISCAL", "CC1", "-1"), NominalConsolidationType.NO_CONSOLIDATION);
		assertEquals(b.getSeq(), b.CompleteBatch()); // the refused amounts are not in the batch total
	}

	@Test
	void unbalancedBatchIsNotCompleted() throws Exception
	{
		NominalBatch b = new NominalBatch("ST", "N", 1);
		b.addTransactions(tx("DEBTOR", null, "5"), NominalConsolidationType.NO_CONSOLIDATION);
		// A single line of 5 with no opposite amount leaves the batch unbalanced.
		assertThrows(JDataRuntimeException.class, () -> b.CompleteBatch());
	}

	@Test
	void monthEndCarriesTheBalancesIntoTheNextPeriod()
	{
		String next = ie.galrirel.accounts.stock.StockControlDB.NextPeriod(NominalControl.getCurrPeriod());
		// The closing balance is the opening balance plus the movement in the current period, and
		// the next period must open with it.
		BigDecimal closing = Nominal.specOpeningBalance("DEBTOR", NominalControl.getCurrentPeriod())
			.add(Nominal.specBalance("DEBTOR", NominalControl.getCurrentPeriod()));
		// The whole month end runs in one transaction that is rolled back in finally, so the
		// period and balances the other tests read are left unchanged.
		DBConnection.startTransaction();
		try
		{
			Nominal.peformEndMonth();
			assertEquals(next, NominalControl.getCurrPeriod());
			assertEquals(closing, Nominal.specOpeningBalance("DEBTOR", new ie.galrirel.common.Period(next)));
		}
		finally
		{
			DBConnection.rollback();
		}
	}
}
