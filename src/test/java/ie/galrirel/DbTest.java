package ie.galrirel;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;

import org.junit.jupiter.api.BeforeAll;

/**
 * Base of the database tests: opens the program's connection as the program does, once per JVM
 * (config.ini from the working directory, -Ddcs.config or the classpath, section LOCAL).
 */
public abstract class DbTest
{
	private static boolean open;

	@BeforeAll
	static void connect()
	{
		if (!open)
		{
			Configuration.create("config.ini");
			DBConnection.newConnection("LOCAL");
			open = true;
		}
	}
}
