/*
 * Checks against the database that the hire calendar and hire policy combo models both list
 * STANDARD first, and that the STANDARD calendar has exactly one free date, Christmas Day 2026.
 */
package ie.galrirel.hire;

import static org.junit.jupiter.api.Assertions.*;

import ie.galrirel.DbTest;
import ie.galrirel.common.DCSComboBoxModel;

import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

/** The customer screen's calendar and policy combos, and a calendar's free dates. */
class HireCalendarTest extends DbTest
{
	@Test
	void combosListStandardAndFreeDatesAreTheCalendarsDays()
	{
		DCSComboBoxModel calendars = HireCalendar.HireCalendarCBM();
		assertEquals("STANDARD", calendars.getElementAt(0).toString().trim());
		assertEquals("STANDARD", HirePolicy.HirePolicyCBM().getElementAt(0).toString().trim());
		assertTrue(HireCalendar.exists("STANDARD"));
		assertEquals(1, HireCalendar.getFreeDates("STANDARD").size());
		// GregorianCalendar months count from zero, so 11 is December.
		assertTrue(HireCalendar.getFreeDates("STANDARD").containsKey(new GregorianCalendar(2026, 11, 25)));
	}
}
