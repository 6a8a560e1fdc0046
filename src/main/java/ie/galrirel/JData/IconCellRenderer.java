/*
 * Table cell renderer that shows only an icon.
 */
package ie.galrirel.JData;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class IconCellRenderer extends DefaultTableCellRenderer
{

    public Component getTableCellRendererComponent(final JTable t, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column)
    {
        // Non-icon values clear the icon, so a reused renderer never carries an icon over from an
        // earlier cell.
        if(value instanceof javax.swing.ImageIcon)
            this.setIcon((ImageIcon)value);
        else
            this.setIcon(null);

        // Returns itself without calling the superclass, so no text or selection colours are set.
        return this;
    }
}
