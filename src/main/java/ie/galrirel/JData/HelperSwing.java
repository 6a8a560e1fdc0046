package ie.galrirel.JData;

import ie.galrirel.common.DCSInternalFrame;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDesktopPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Static holder for the desktop and the open-windows menu, and for setting the cursor on the
 * master frame's glass pane.
 */
public class HelperSwing
{
    private static JMenu openFrames = null;
    private static JDesktopPane desktop = null;

    /**
     * Set the parent menu which will contain the open windows list
     */

    public static void setMenuOpenFrames(final JMenu oF)
    {
        openFrames = oF;
    }

    /**
     * Add an internal frame to the menu of open windows
     *
     * @param newFrame A newly displayed internal frame
     */

    public static void addMenuOpenWindow(final DCSInternalFrame newFrame)
    {
        // Frames added before a menu is set get no menu item.
        if(openFrames == null) return;

        final JMenuItem jmi = new JMenuItem();
        jmi.setFont(new Font("Dialog", Font.PLAIN, 11));

        jmi.setText(newFrame.getMenuName());

        jmi.addActionListener(new ActionListener()
            {
                public final void actionPerformed(final ActionEvent aevt)
                {
                    newFrame.makeVisible();
                }
            });

        // The frame keeps its item, so it can later be passed to removeMenuItem.
        newFrame.setMenuItem(jmi);
        openFrames.add(jmi);
    }


    /**
     * Remove the menu item from the list of open windows
     */

    public static void removeMenuItem(final JMenuItem jmi)
    {
        // This needs setMenuOpenFrames to have been called; with no menu set, it throws
        // NullPointerException.
        openFrames.remove(jmi);
    }

    public static final void setGlassCursor(final Cursor cursor)
    {
        // The cursor goes on the glass pane, so it shows over the whole master frame.
        Helper.getMasterFrame().getGlassPane().setCursor(cursor);
    }

    public static JDesktopPane getDesktop()
    {
        return desktop;
    }

    public static void setDesktop(final JDesktopPane jdp)
    {
        desktop = jdp;
    }

    /**
     * Private constructor
     */

    private HelperSwing()
    {}
}
