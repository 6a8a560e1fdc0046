/*
 * Checked exception with the three usual constructor forms: none, a message, or a message with a
 * cause.
 */
package ie.galrirel.JData;

/**
 * JDataException
 *
 */

public class JDataException extends Exception
{
    public JDataException()
    {
    }

    public JDataException(final String arg)
    {
	super(arg);
    }

    public JDataException(final String arg, final Throwable cause)
    {
	super(arg, cause);
    }
}
