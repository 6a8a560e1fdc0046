/*
 * Converts between field text and Date. Parsing always uses Helper.UK_FORMAT2. Display uses a
 * separate SimpleDateFormat, which defaults to Helper.UK_FORMAT and can be replaced through the
 * constructor or setDisplayFormatter, so the entry and display patterns can differ.
 */
package ie.galrirel.JData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.text.DefaultFormatter;

public class JDataDateFormatter extends DefaultFormatter
{
    private SimpleDateFormat display_format;

    public void setDisplayFormatter(final SimpleDateFormat sdf)
    {
        display_format = sdf;
    }

    public Object stringToValue(final String text) throws ParseException
    {
        // Every parse attempt, even a null one, is printed to standard output.
        System.out.println("String to Value [" + text + ']');

        if(text == null) return null;
        if(text.trim().length() == 0) return null;

        Date d = null;

        try
        {
            return Helper.UK_FORMAT2.parse(text);
        }
        catch(final Exception e)
        {
            // Any exception from parsing, runtime ones included, becomes a ParseException at
            // offset 0.
            throw new ParseException("NOT A DATE", 0);
        }
    }

    public String valueToString(final Object value) throws ParseException
    {
        if(value == null) return "";
        if(!(value instanceof java.util.Date)) return "";

        return display_format.format(((Date)value));
    }

    private final void this_()
    {
        display_format = Helper.UK_FORMAT;
    }

    public JDataDateFormatter()
    {
        this_();
        setOverwriteMode(false);
    }

    public JDataDateFormatter(final SimpleDateFormat df)
    {
        this_();
        setOverwriteMode(false);
        display_format = df;
    }
}
