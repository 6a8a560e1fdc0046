/*
 * Parses field text into an Integer. Blank text gives null, and a non-integer throws
 * ParseException "NAN". Display uses any value's toString.
 */
package ie.galrirel.JData;

import java.text.ParseException;

import javax.swing.text.DefaultFormatter;

/**
 * Parses text into an Integer object.
 *
 */

public class JDataNumberFormatter extends DefaultFormatter
{
    public Object stringToValue(final String text) throws ParseException
    {
        if(text == null) return null;
        if(text.trim().length() == 0) return null;

        int i = 0;

        try
        {
            // parseInt does not trim, so text with surrounding spaces, like " 12", fails here, as
            // do values outside int range.
            i = Integer.parseInt(text);
        }
        catch(NumberFormatException nfe)
        {
            throw new ParseException("NAN", 0);
        }

        return new Integer(i);
    }

    public String valueToString(final Object value) throws ParseException
    {
        if(value == null) return "";

        return value.toString();
    }

    public JDataNumberFormatter()
    {
        setOverwriteMode(false);
    }
}
