package ie.galrirel.accounts.stock;

import static org.junit.jupiter.api.Assertions.*;

import ie.galrirel.DbTest;
import ie.galrirel.common.DCSUtils;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

/**
 * A DBTable row as StockRevaluation writes its header: serial 0, a dd/MM/yyyy date, a 'YYYY-MM'
 * period and a timestamp; read back as Informix gave them.
 */
class StockHeaderStorageTest extends DbTest
{
	@Test
	void headerKeepsItsDatePeriodAndTimestamp() throws Exception
	{
		StockHeaderDB h = new StockHeaderDB();
		// 0 lets the insert assign the serial, which getSerial returns afterwards.
		h.setInteger("nsuk", 0);
		// The date goes in as dd/MM/yyyy text and must read back in the same form.
		h.setColumn("effective_date", "05/11/2026");
		h.setColumn("timestamp", DCSUtils.getTimeStamp());
		h.setInteger("movement_type", 14);
		h.setString("period", "2026-12");
		h.insert();

		HashMap k = new HashMap();
		k.put("nsuk", Integer.valueOf(h.getSerial()));
		StockHeaderDB loaded = new StockHeaderDB(k);
		assertEquals("05/11/2026", loaded.getString("effective_date"));
		assertEquals("2026-12", loaded.getColumn("period"));
		// Only the first 10 characters are compared, so the time moving on between the two
		// getTimeStamp calls does not matter.
		assertEquals(DCSUtils.getTimeStamp().substring(0, 10), loaded.getColumn("timestamp").toString().substring(0, 10));
		// Exactly one row, the one inserted here, is deleted.
		assertEquals(1, loaded.delete());
	}
}
