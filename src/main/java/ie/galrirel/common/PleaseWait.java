/*
 * An internal frame holding one string-painted progress bar, used as a titled wait box. Each
 * constructor builds the bar, sets the title, shows the frame and tries to select it. The frame's
 * setMaximum, setMinimum and setValue forward to the bar, and setValue repaints it at once.
 */
package ie.galrirel.common;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.JProgressBar;

/**
 * <p> Class : PleaseWait.</p>
 *
 */
public class PleaseWait extends JInternalFrame {
    
	private JProgressBar pbar;
    
    /** Sizes, centres and paints the frame */
    public void displayProgress()
    {
        setSize(200, 60);
        // Sizing happens before centring so the position is worked out from the final 200 by 60
        // size.
        DCSUtils.centreMe(getParent(), this);
        paint(getGraphics());
    }

    private final void initComponents() {
                  
        pbar = new JProgressBar();
        getContentPane().setLayout(new GridBagLayout());

        pbar.setMinimumSize(new Dimension(180, 23));
        pbar.setPreferredSize(new Dimension(180, 23));
        pbar.setStringPainted(true);
        getContentPane().add(pbar, new GridBagConstraints());

        pack();
    }
    
    /**
     * ((Constructor.)).
     */
    public PleaseWait(String message)
    {
    	super();
        initComponents();
        setTitle(message);
        setVisible(true);
        // These call the frame's own forwarding methods, so the bar's range becomes 0 to 100.
        setMaximum(100);
        setMinimum(0);
        try {
        	// A listener may veto selection; the veto is ignored and the frame simply stays
        	// unselected.
        	setSelected(true);
        }
        catch (PropertyVetoException e) {
        	// do nothing
        }
    }
    
    public PleaseWait(String message, boolean indet)
    {
    	super();
        initComponents();
        setTitle(message);
        // Indeterminate mode animates without a value, so no range is set.
        if (indet)
        	pbar.setIndeterminate(true);
        else
        {
	        setMaximum(100);
	        setMinimum(0);
        }
        setVisible(true);
        try {
        	setSelected(true);
        }
        catch (PropertyVetoException e) {
        	// do nothing
        }
    }
           
    public void setMaximum(int newval)
    {
        pbar.setMaximum(newval);
    }
    
    public void setMinimum(int newval)
    {
        pbar.setMinimum(newval);
    }
        
    public void setValue(int newval)
    {
        pbar.setValue(newval);
        // Paints the bar straight away on the calling thread instead of queueing a repaint, so
        // progress shows while that thread stays busy.
        pbar.paint(pbar.getGraphics());
    }
}
