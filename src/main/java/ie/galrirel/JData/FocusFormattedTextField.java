/*
 * Text field for formatted values that selects all of its text whenever it gains focus. Every
 * constructor attaches its own focus listener, which queues selectAll on the event thread.
 * setValueNF detaches every property change listener, sets the value, then puts the same listeners
 * back, so no listener hears that change. Enter is reported as unhandled while the edit is valid,
 * which lets key bindings on enclosing components also act on it.
 */
package ie.galrirel.JData;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.text.Format;

import javax.swing.JFormattedTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * A formatted text field which selects all text when focus is gained.
 */

public class FocusFormattedTextField extends JFormattedTextField
{
    /**
     * Set the value without notifying any PropertyChangeListeners.
     */

    public void setValueNF(Object o)
    {
        // The array keeps references to the same listener objects, so the loop after setValue can
        // re-add exactly those that were removed.
        PropertyChangeListener[] pcl = getPropertyChangeListeners();
        
        for(int i=0; i< pcl.length; i++)
            removePropertyChangeListener(pcl[i]);

        // The value property change fires here as usual, but no listener is attached to hear it.
        setValue(o);

        for(int i=0; i< pcl.length; i++)
            addPropertyChangeListener(pcl[i]);
    }
    
    
    /**
     * Report an Enter keystroke as unprocessed when the edit is valid.
     */

    protected boolean processKeyBinding(final KeyStroke stroke, final KeyEvent evt, final int condition, final boolean pressed)
    {
        // The superclass binding runs first in every case, so whatever Enter does inside the field
        // still happens before the result is overridden.
        final boolean ret = super.processKeyBinding(stroke, evt, condition, pressed);

        if(stroke.getKeyCode() == KeyEvent.VK_ENTER)
        {
            // Returning false marks the binding as unprocessed, so the event goes on to ancestor
            // bindings. An invalid edit keeps the superclass result instead.
            if(super.isEditValid())
                return false;
        }

        return ret;
    }

    public FocusFormattedTextField(final Format format)
    {
	super(format);
        
        // One listener per instance, tied to this field through its owner reference.
        addFocusListener(new MyFocusListener(this));
    }

    public FocusFormattedTextField(final Object value)
    {
	super(value);
        
        addFocusListener(new MyFocusListener(this));
    }

    public FocusFormattedTextField(final JFormattedTextField.AbstractFormatter formatter)
    {
	super(formatter);
        
        addFocusListener(new MyFocusListener(this));
    }

    public FocusFormattedTextField(final JFormattedTextField.AbstractFormatterFactory factory)
    {
	super(factory);
        
        addFocusListener(new MyFocusListener(this));
    }

    public FocusFormattedTextField(final JFormattedTextField.AbstractFormatterFactory factory, final Object value)
    {
	super(factory, value);
        
        addFocusListener(new MyFocusListener(this));
    }

    public FocusFormattedTextField()
    {
	super();
        
        addFocusListener(new MyFocusListener(this));
    }

    static class MyFocusListener extends FocusAdapter
    {
        /**
         * The field whose text is selected. It is fixed when the listener is built.
         */
        final FocusFormattedTextField owner;

        public void focusGained(final FocusEvent evt)
        {
            // Deferring through invokeLater runs selectAll after the rest of the focus-gained
            // handling, which could otherwise move the caret and drop the selection.
            SwingUtilities.invokeLater(new Runnable()
            { 
                public final void run()
                { 
                    owner.selectAll();
                }
            });
        }

        /**
         * Constructor
         */

        MyFocusListener(final FocusFormattedTextField ffp)
        {
            super();
            owner = ffp;
        }
    }
}
