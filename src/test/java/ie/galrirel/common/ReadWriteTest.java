package ie.galrirel.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * A profile file with a blank line, a comment and two sections: a key written into the first
 * section stays there, and a key is looked up in its own section only.
 */
class ReadWriteTest
{
	@Test
	void writesIntoASectionBeforeAnotherAndReadsEachSectionAlone() throws Exception
	{
		// in the working directory, because the swap file is made there and then renamed
		File f = File.createTempFile("profile", ".ini", new File("."));
		f.deleteOnExit();
		Files.writeString(f.toPath(), "[DATABASE]\r\nDefault=dsn1\r\n\r\n; a comment\r\n[REPORTS]\r\nPath=c:\\r\r\n");
		String p = f.getPath();

		assertTrue(ReadWrite.writePrivateProfileString("DATABASE", "Default", "dsn2", p));
		assertTrue(ReadWrite.writePrivateProfileString("DATABASE", "User", "me", p));
		assertEquals("dsn2", ReadWrite.getPrivateProfileString("DATABASE", "Default", "none", p));
		assertEquals("me", ReadWrite.getPrivateProfileString("DATABASE", "User", "none", p));
		assertEquals("c:\\r", ReadWrite.getPrivateProfileString("REPORTS", "Path", "none", p));
		assertEquals("none", ReadWrite.getPrivateProfileString("DATABASE", "Path", "none", p));
		assertEquals("none", ReadWrite.getPrivateProfileString("REPORTS", "User", "none", p));
		assertTrue(Files.readString(f.toPath()).contains("me\r\n[REPORTS]\r\n"));
	}
}
