/*
 * Converts between field text and BigDecimal at a fixed scale, rounding half up. Blank text parses
 * to null. Non-numeric text, or a negative when negatives are barred, throws ParseException.
 * Overwrite mode is off, so typing inserts.
 */
package ie.galrirel.JData;

import java.math.BigDecimal;
import java.text.ParseException;

import javax.swing.text.DefaultFormatter;

/**
 * Format like a BigDecimal
 *
 */

public class JDataBigDecimalFormatter extends DefaultFormatter
{
    private int thisPrecision;
    private boolean allowNegative;

    public Object stringToValue(final String text) throws ParseException
    {
        if(text == null) return null;
        // Whitespace-only text also gives null, so the field can be cleared.
        if(text.trim().length() == 0) return null;

        BigDecimal bg = null;

        try
        {
            bg = new BigDecimal(text);

            /* Check negative */

            if(!allowNegative)
            {
                // Zero passes. This ParseException is not a NumberFormatException, so it leaves
                // the try with its LESS0 message.
                if(bg.compareTo(BigDecimal.valueOf(0)) < 0) throw new ParseException("LESS0", 0);
            }
        }
        catch(NumberFormatException nfe)
        {
            throw new ParseException("NAN", 0);
        }

        // With precision 2, "1.005" becomes 1.01. "-0.001" is still rejected when negatives are
        // barred, because the sign is checked before rounding.
        return bg.setScale(thisPrecision, BigDecimal.ROUND_HALF_UP);
    }

    public String valueToString(final Object value) throws ParseException
    {
        if(value == null) return "";
        if(!(value instanceof java.math.BigDecimal)) return "";

        // Any value that is not a BigDecimal displays as an empty string.
        return ((BigDecimal)value).setScale(thisPrecision, BigDecimal.ROUND_HALF_UP).toString();
    }

    private final void this_()
    {
        thisPrecision = 0;
        allowNegative = false;
    }

    public JDataBigDecimalFormatter(final int precision)
    {
        this_();
        thisPrecision = precision;
        setOverwriteMode(false);
    }

    public JDataBigDecimalFormatter(final int precision, final boolean negs)
    {
        this_();
        thisPrecision = precision;
        allowNegative = negs;
        setOverwriteMode(false);
    }
}
