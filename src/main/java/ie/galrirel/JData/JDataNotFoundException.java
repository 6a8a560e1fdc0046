package ie.galrirel.JData;

/**
 * A Runtime exception to be thrown when an object is not found in Factory
 * Methods
 */

public class JDataNotFoundException extends JDataRuntimeException
{
    /**
     * Unchecked, so factory lookups need no throws clause.
     */
    public JDataNotFoundException()
    {
    }

    public JDataNotFoundException(final String text)
    {
        super(text);
    }

    public JDataNotFoundException(final String text, final Throwable cause)
    {
        super(text, cause);
    }
}
