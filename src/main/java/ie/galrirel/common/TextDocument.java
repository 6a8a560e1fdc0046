/*
 * Limits a text component's content to max characters; an insert that would pass the limit is
 * refused whole, with a beep.
 */
package ie.galrirel.common;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class TextDocument extends PlainDocument
{

    private int max;

    public TextDocument(int i)
    {
        this_();
        max = i;
    }

    public void insertString(int i, String s, AttributeSet attributeset)
        throws BadLocationException
    {
        // A max of 0 or less means no limit. With max 5 and 3 characters held, inserting "abc"
        // gives 6, so nothing is inserted.
        if(max > 0 && getLength() + s.length() > max)
        {
            Toolkit.getDefaultToolkit().beep();
        } else
        {
            super.insertString(i, s, attributeset);
        }
    }

    private final void this_()
    {
        max = 0;
    }

}
