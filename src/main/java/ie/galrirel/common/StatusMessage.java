package ie.galrirel.common;

/**
 * A status line message and how long it is shown.
 */
public interface StatusMessage
{
	String getText();

	long getTimeout();
}
