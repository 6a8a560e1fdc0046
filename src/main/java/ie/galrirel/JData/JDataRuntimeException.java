/*
 * Unchecked counterpart of JDataException with the same three constructor forms.
 * JDataNotFoundException extends it.
 */
package ie.galrirel.JData;

/**
 * A Runtime version of JData Exception
 *
 */

public class JDataRuntimeException extends RuntimeException
{
    public JDataRuntimeException()
    {
    }

    public JDataRuntimeException(final String text)
    {
        super(text);
    }

    public JDataRuntimeException(final String text, final Throwable cause)
    {
        super(text, cause);
    }
}
