/*
 * Checked JDataException that can also carry a column name. Every constructor resets the name to
 * null through this_, so it stays null until setColumnName is called.
 */
package ie.galrirel.JData;

/**
 * JDataUserException
 *
 */

public class JDataUserException extends JDataException
{
    private String columnName;

    public final void setColumnName(final String nme)
    {
        columnName = nme;
    }

    public final String getColumnName()
    {
        return columnName;
    }

    private final void this_()
    {
        columnName = null;
    }

    public JDataUserException()
    {
        this_();
    }

    public JDataUserException(final String arg)
    {
        super(arg);
        this_();
    }

    public JDataUserException(final String arg, final Throwable cause)
    {
        super(arg, cause);
        this_();
    }
}
