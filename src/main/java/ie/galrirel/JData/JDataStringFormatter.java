/*
 * Passes text through unchanged, mapping null to an empty string in both directions, so parsing
 * never yields a null value. Overwrite mode is off.
 */
package ie.galrirel.JData;

import java.text.ParseException;

import javax.swing.text.DefaultFormatter;

/**
 * Converts any null to ""
 *
 */

public class JDataStringFormatter extends DefaultFormatter
{
    public Object stringToValue(final String text) throws ParseException
    {
        if(text == null) return "";

        return text;
    }

    public String valueToString(final Object value) throws ParseException
    {
        if(value == null) return "";

        return value.toString();
    }

    public JDataStringFormatter()
    {
        setOverwriteMode(false);
    }
}
