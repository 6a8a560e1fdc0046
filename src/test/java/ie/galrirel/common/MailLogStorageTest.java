package ie.galrirel.common;

import static org.junit.jupiter.api.Assertions.*;

import ie.galrirel.DbTest;

import java.util.Date;

import org.junit.jupiter.api.Test;

/** The reserved column name to and a DATETIME column, through the JData mail log. */
class MailLogStorageTest extends DbTest
{
	@Test
	void mailLogRowKeepsItsRecipientAndTime() throws Exception
	{
		DCSMailLog log = new DCSMailLog();
		// to is a reserved SQL word. The recipient must still save and read back.
		log.setTo("ann@example.com");
		Date sent = new Date(1796212800000L);
		log.setTimestamp(sent);
		log.save();

		DCSMailLog found = DCSMailLog.findbyPK(Integer.valueOf(log.getNsuk()));
		assertEquals("ann@example.com", found.getTo());
		// Compared to the millisecond, so the DATETIME column must keep the exact time given.
		assertEquals(sent.getTime(), found.getTimestamp().getTime());
		// The row is marked deleted and saved, not removed.
		found.setDeleted();
		found.save();
	}
}
