/*
 * Checks two lookups against rows inserted into the test database. One finds a plant's charge rate
 * for a price list and falls back to the STANDARD price list when that list has no row. The other
 * searches an asset register's plant by word and returns a table with one row per status and
 * contract. Each test inserts its own rows through Helper.executeUpdate, then asserts on the
 * result.
 */
package ie.torletec.hire;

import static org.junit.jupiter.api.Assertions.*;

import ie.galrirel.DbTest;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCSTableModel;

import org.junit.jupiter.api.Test;

/** The hire charge-rate lookup by plant and price list, and the plant search no screen opens. */
class PlantSearchTest extends DbTest
{
	@Test
	void chargeRateFallsBackToStandardPriceList()
	{
		// The STANDARD rate is inserted with that price list's nsuk, so the test does not depend
		// on its number.
		Helper.executeUpdate("insert into charge_rates (pdesc, pricelist, day1, week) select 'QRATE', nsuk, 20, 80 from pricelist where cod = 'STANDARD'");
		Helper.executeUpdate("insert into charge_rates (pdesc, pricelist, day1, week) values ('QRATE', 999, 15, 60)");
		assertEquals(15, ChargeRates.getChargeRatesByPdescPriceList("QRATE", 999).getDay1().intValue());
		// List 998 has no QRATE row, so the lookup falls back to the STANDARD row: day1 20, not
		// the 15 set for list 999.
		assertEquals(20, ChargeRates.getChargeRatesByPdescPriceList("QRATE", 998).getDay1().intValue());
	}

	@Test
	void searchFindsBulkPlantByWordWithItsAvailability()
	{
		Helper.executeUpdate("insert into asset_reg (cod, description) values ('QA', 'Quote plant')");
		Helper.executeUpdate("insert into pdesc (asset_reg, cod, desc1, typ) values ('QA', 'QMIX', 'Cement Mixer', 'B')");
		Helper.executeUpdate("insert into plant_search (asset_reg, pdesc, word, cod) values ('QA', 'QMIX', 'CEMENT', '')");
		Helper.executeUpdate("insert into pavail (pdesc, location, stat, qty) values ('QMIX', 1, 1, 3)");
		// The search term is the lower-case prefix "cem" of the stored word CEMENT, so the match
		// is expected to ignore case and find a word by its start.
		DCSTableModel found = PlantDesc.getFTPS(AssetRegister.findbyPK("QA")).search("cem");
		assertEquals(1, found.getRowCount());
		assertEquals("QMIX", found.getValueAt(0, 0));
		assertEquals("Cement Mixer", found.getValueAt(0, 2));
		// With pavail stat 1, column 4 reads "Available"; column 5 holds the location and column 7
		// the pavail qty of 3.
		assertEquals("Available", found.getValueAt(0, 4));
		assertEquals(1, found.getValueAt(0, 5)); // location
		assertEquals(3, found.getValueAt(0, 7));
	}

	@Test
	void singlesWithoutCodeOnContractWithoutCustomerOrSiteAreListed()
	{
		Helper.executeUpdate("insert into asset_reg (cod, description) values ('QB', 'Single plant')");
		Helper.executeUpdate("insert into pdesc (asset_reg, cod, desc1, typ) values ('QB', 'QSAW', 'Chain Saw', 'S')");
		// The single plant's search row has a null cod, where the bulk rows use an empty string.
		Helper.executeUpdate("insert into plant_search (asset_reg, pdesc, word, cod) values ('QB', 'QSAW', 'SAW', null)");
		Helper.executeUpdate("insert into singles (cod, asset_reg, pdesc, location, stat) values ('S1', 'QB', 'QSAW', 1, 2)");
		Helper.executeUpdate("insert into chdetail (contract, pdesc, reg, qty, location) values (9901, 'QSAW', 'S1', 1, 1)");
		// This chead row sets no cust or site, yet the singles row with stat 2 must still show as
		// "On Hire", with its contract 9901 in column 6.
		Helper.executeUpdate("insert into chead (contract, location, depot) values (9901, 1, 1)");
		DCSTableModel found = PlantDesc.getFTPS(AssetRegister.findbyPK("QB")).search("saw");
		assertEquals(1, found.getRowCount());
		assertEquals("On Hire", found.getValueAt(0, 4));
		assertEquals(9901, found.getValueAt(0, 6));
	}

	@Test
	void everyContractOfAnOnHireLineKeepsItsLocation()
	{
		Helper.executeUpdate("insert into asset_reg (cod, description) values ('QC', 'Bulk plant')");
		Helper.executeUpdate("insert into pdesc (asset_reg, cod, desc1, typ) values ('QC', 'QPUMP', 'Water Pump', 'B')");
		Helper.executeUpdate("insert into plant_search (asset_reg, pdesc, word, cod) values ('QC', 'QPUMP', 'PUMP', '')");
		Helper.executeUpdate("insert into pavail (pdesc, location, stat, qty) values ('QPUMP', 2, 2, 2)");
		// There are two contracts for the same plant at location 2, so the search gives two rows,
		// one per contract.
		Helper.executeUpdate("insert into chdetail (contract, pdesc, reg, qty, location) values (9911, 'QPUMP', '', 1, 2), (9912, 'QPUMP', '', 1, 2)");
		Helper.executeUpdate("insert into chead (contract, cust, location, site, depot) values (9911, 'C9', 2, 0, 1), (9912, 'C9', 2, 0, 1)");
		DCSTableModel found = PlantDesc.getFTPS(AssetRegister.findbyPK("QC")).search("pump");
		assertEquals(2, found.getRowCount());
		// The second contract's row keeps location 2 rather than losing it.
		assertEquals(2, found.getValueAt(1, 5)); // location
	}
}
