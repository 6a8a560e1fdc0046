package ie.galrirel;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;

import org.junit.jupiter.api.BeforeAll;

/**
 * Base of the database tests: opens the program's connection as the program does, once per JVM
 * unless a test has already started the program (config.ini from the working directory,
 * -Ddcs.config or the classpath, section LOCAL).
 */
public abstract class DbTest
{
	@BeforeAll
	static void connect()
	{
		try
		{
			// This throws when no connection is open yet, and only then is one made. So a
			// connection the program already opened is reused.
			DBConnection.getConnection();
		}
		catch (JDataRuntimeException none)
		{
			Configuration.create("config.ini");
			DBConnection.newConnection("LOCAL");
		}
	}
}
