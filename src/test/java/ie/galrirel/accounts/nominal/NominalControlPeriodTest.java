package ie.galrirel.accounts.nominal;

import static org.junit.jupiter.api.Assertions.*;

import ie.galrirel.DbTest;

import org.junit.jupiter.api.Test;

/** A period column (Informix DATETIME YEAR TO MONTH) read through a DBTable row gives 'YYYY-MM'. */
class NominalControlPeriodTest extends DbTest
{
	@Test
	void currentPeriodReadsAsYearAndMonth()
	{
		assertEquals("2026-12", NominalControl.getCurrPeriod());
	}
}
