/*
 * Starts the main window on the event thread while a second thread answers the login dialogs,
 * first with a wrong password and then with the right one. It then clicks each Sales menu entry
 * except the last two. Each click must open exactly one new internal frame and add a titled entry
 * to the Window menu. The helpers find components by walking the container tree, and they click
 * buttons through the event queue.
 */
package ie.galrirel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ie.galrirel.JData.HelperSwing;
import ie.galrirel.common.DcsFormMain;
import ie.galrirel.common.SystemInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Starts the main board as main does, answers the login (first with a wrong password), then opens
 * every screen from the Sales menu.
 */
class MainBoardTest
{
	/**
	 * This is a depth-first walk that adds each descendant of the given type to found and returns
	 * it; a match that is also a container is searched too.
	 */
	private static <T> List<T> find(Container c, Class<T> type, List<T> found)
	{
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				find((Container) child, type, found);
		}
		return found;
	}

	private static JDialog waitForDialog(Class<?> holding) throws InterruptedException
	{
		// Polls up to 600 times, 100 ms apart (about a minute), for a showing dialog that contains
		// a component of the given type.
		for (int i = 0; i < 600; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && !find((JDialog) w, holding, new ArrayList()).isEmpty())
					return (JDialog) w;
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog holding a " + holding.getSimpleName());
	}

	private static void click(JDialog d, String text) throws Exception
	{
		// Clicks every button with this text, not just the first. Each click is queued on the
		// event thread, so this method returns before the click runs.
		for (final AbstractButton b : find(d, AbstractButton.class, new ArrayList<AbstractButton>()))
			if (text.equals(b.getText()))
				SwingUtilities.invokeLater(new Runnable() {
					public void run()
					{
						b.doClick();
					}
				});
	}

	private static void login(String password) throws Exception
	{
		JDialog d = waitForDialog(JPasswordField.class);
		// JPasswordField is also a JTextField, so this relies on the operator field coming first
		// in the dialog's component order.
		find(d, JTextField.class, new ArrayList<JTextField>()).get(0).setText("1");
		find(d, JPasswordField.class, new ArrayList<JPasswordField>()).get(0).setText(password);
		click(d, "OK");
	}

	@Test
	@Timeout(300)
	void startsLogsInAndOpensEveryScreen() throws Exception
	{
		Thread answer = new Thread() {
			public void run()
			{
				try {
					login("wrong");
					// The pause gives the queued click time to take effect before the next dialog
					// is searched for.
					Thread.sleep(500);
					click(waitForDialog(JOptionPane.class), "OK"); // "OperatorID/Password combination failed."
					Thread.sleep(500);
					login("admin");
				} catch (Exception e) {
					// join does not rethrow this exception, so a failed answer shows up only
					// through the assertions after it.
					throw new RuntimeException(e);
				}
			}
		};
		answer.start();
		final MainBoard[] board = new MainBoard[1];
		// The board is built and shown on the event thread, and the one-element array hands the
		// instance out of the anonymous class.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				DcsFormMain.setupAlloy();
				board[0] = new MainBoard();
				board[0].setVisible(true);
			}
		});
		// Waits until both logins have been answered before the operator is checked.
		answer.join();
		// 1 is the operator id that login typed.
		assertEquals(1, SystemInfo.OPERATOR_LOGGED_IN);
		JMenu sales = board[0].getJMenuBar().getMenu(0);
		JMenu window = board[0].getJMenuBar().getMenu(1);
		for (int i = 0; i < sales.getItemCount() - 2; i++) {
			final JMenuItem item = sales.getItem(i);
			// The counts are taken before the click. invokeAndWait makes the click's handler
			// finish before they are compared.
			int frames = HelperSwing.getDesktop().getAllFrames().length;
			int listed = window.getItemCount();
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run()
				{
					item.doClick();
				}
			});
			// The item text is the failure message, so a failure names the menu entry that failed.
			assertEquals(frames + 1, HelperSwing.getDesktop().getAllFrames().length, item.getText());
			assertTrue(window.getItemCount() > listed, item.getText());
			assertFalse(window.getItem(window.getItemCount() - 1).getText().isEmpty(), item.getText());
		}
	}
}
