package ie.galrirel.common;

import ie.galrirel.JData.Helper;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * Base of the program's modal dialogs, owned by the master frame: showMe blocks until the dialog
 * closes.
 */
public class DCSDialog extends JDialog
{
	public DCSDialog()
	{
		super(Helper.getMasterFrame(), true);
	}

	public void setPreferredSize(int width, int height)
	{
		setPreferredSize(new Dimension(width, height));
	}

	/**
	 * The Escape key presses the given button.
	 */
	public void makeCancellable(final JButton cancel)
	{
		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component has the focus.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		getRootPane().getActionMap().put("cancel", new AbstractAction() {
			public void actionPerformed(ActionEvent e)
			{
				// doClick runs the button's own listeners, so Escape and the button behave alike.
				cancel.doClick();
			}
		});
	}

	public void showMe()
	{
		// Packed and placed before setVisible, which blocks here because the dialog is modal.
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}
}
