package ie.galrirel.quotations;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * Test helper driving the screens: reads their private fields, presses Enter in a field, and
 * answers the modal dialogs they open (a message or question gets its first button, OK or Yes,
 * unless a button index is queued in answers;
 * any other dialog goes to the next of the given handlers, in order) until the test ends (a test
 * class using it is annotated @ExtendWith(Dialogs.Stop.class)).
 */
final class Dialogs extends Thread
{
	final List<String> messages = new Vector<String>();
	final List<Integer> answers = new Vector<Integer>();
	private final List<Consumer<JDialog>> handlers = new Vector<Consumer<JDialog>>();
	private final Set<Window> seen = Collections.synchronizedSet(new HashSet<Window>());

	private static Dialogs current;

	/** Stops the answering after each test, so that other tests see their dialogs. */
	static final class Stop implements AfterEachCallback
	{
		public void afterEach(ExtensionContext context)
		{
			current.interrupt();
		}
	}

	Dialogs(Consumer<JDialog>... handlers)
	{
		Collections.addAll(this.handlers, handlers);
		setDaemon(true);
		start();
		current = this;
	}

	public void run()
	{
		while (true) {
			for (final Window w : Window.getWindows()) {
				if (!w.isShowing()) {
					seen.remove(w);
				} else if (w instanceof JDialog && seen.add(w)) {
					List<JOptionPane> pane = find((JDialog) w, JOptionPane.class);
					if (!pane.isEmpty()) {
						messages.add(String.valueOf(pane.get(0).getMessage()));
						click(find(pane.get(0), AbstractButton.class).get(answers.isEmpty() ? 0 : answers.remove(0)));
					} else if (!handlers.isEmpty()) {
						final Consumer<JDialog> h = handlers.remove(0);
						new Thread(() -> {
							h.accept((JDialog) w);
							seen.remove(w);
						}).start();
					}
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	static <T> List<T> find(Container c, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(find((Container) child, type));
		}
		return found;
	}

	static <T> T get(Object o, String name)
	{
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void click(final AbstractButton b)
	{
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Runs r on the event thread and waits for it, dialogs it opens included. */
	static void edt(Runnable r)
	{
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Clicks the button field of o and waits for its handler. */
	static void press(Object o, String button)
	{
		final AbstractButton b = get(o, button);
		edt(b::doClick);
	}

	/** Answers the line editor with a product and quantity, then OK. */
	static Consumer<JDialog> line(String plu, String qty)
	{
		return e -> {
			enter(e, "txtPLU", plu);
			enter(e, "txtQty", qty);
			press(e, "cmdOK");
		};
	}

	/** Types text into the field of o and presses Enter there. */
	static void enter(Object o, String field, String text)
	{
		final JTextField f = get(o, field);
		edt(() -> {
			f.setText(text);
			for (KeyListener l : f.getKeyListeners())
				l.keyPressed(new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		});
	}
}
