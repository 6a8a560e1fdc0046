package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperSwing;

import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

/** Rows and screen plumbing the sales tests share. */
public class SalesFixture
{
	/** A private field of a screen, as the screen's own handlers see it. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) throws Exception
	{
		// getDeclaredField looks only at the object's own class, so a field declared in a
		// superclass throws NoSuchFieldException.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	/** The main frame and desktop the program's frames open on, as the main board sets them. */
	public static JDesktopPane desktop()
	{
		// Each call builds and shows a new frame and desktop and hands them to HelperSwing and
		// Helper.
		JDesktopPane d = new JDesktopPane();
		HelperSwing.setDesktop(d);
		HelperSwing.setMenuOpenFrames(new JMenu());
		JFrame f = new JFrame();
		f.setContentPane(d);
		f.setSize(1000, 700);
		f.setVisible(true);
		Helper.setMasterFrame(f);
		return d;
	}

	public static void customer(String cod, String balance)
	{
		// cod is quoted into the SQL and so must hold no quote; balance goes in unquoted as a
		// numeric literal.
		Helper.executeUpdate("insert into cust (cod, depot, nam, add1, account_type, balance, unallocated, hire_disc, sales_disc, suspend, bad_debt)"
			+ " values ('" + cod + "', 1, 'Name of " + cod + "', 'Main Street', 'C', " + balance + ", 0, 0, 0, 'N', 'N')");
	}

	/** A ledger line of customer cod in depot 1; returns its serial. */
	public static int ledger(String cod, int typ, String dat, String amount, String os)
	{
		// ref is 'R' plus typ, so two lines of the same type share a ref; period is always
		// 2026-12-01.
		Helper.executeUpdate("insert into sledger (depot, cod, typ, dat, ref, amount, os, vat, period, location)"
			+ " values (1, '" + cod + "', " + typ + ", '" + dat + "', 'R" + typ + "', " + amount + ", " + os + ", 0, '2026-12-01', 1)");
		// max(ser) is the new line's serial only while nothing else inserts between the two
		// statements.
		return Integer.parseInt(value("select max(ser) from sledger"));
	}

	/** The first column of the first row of sql, as text. */
	public static String value(String sql)
	{
		try
		{
			ResultSet rs = Helper.executeQuery(sql);
			// Gives null when there is no row.
			return rs.next() ? rs.getString(1) : null;
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/** Runs action on the event thread, as a click does, and returns the modal dialog it opens. */
	public static JDialog dialog(Runnable action) throws Exception
	{
		// Dialogs already showing are recorded so that one left open earlier is not taken for the
		// new one.
		List<Window> before = new ArrayList<Window>();
		for (Window w : Window.getWindows())
			if (w.isShowing())
				before.add(w);
		// invokeLater, because a modal setVisible blocks until the dialog closes.
		SwingUtilities.invokeLater(action);
		// Up to 100 polls 100 ms apart, about 10 seconds; the first poll runs at once.
		for (int i = 0; i < 100; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && !before.contains(w))
					return (JDialog) w;
		throw new AssertionError("no dialog opened");
	}

	/** Clicks the button showing text inside c on the event thread. */
	public static boolean click(Container c, String text)
	{
		for (java.awt.Component k : c.getComponents())
		{
			// The first match is taken, depth first. It returns true once the click is queued,
			// before it has run.
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
			{
				SwingUtilities.invokeLater(((AbstractButton) k)::doClick);
				return true;
			}
			if (k instanceof Container && click((Container) k, text))
				return true;
		}
		return false;
	}

	/** Waits until the event thread has finished what is queued (the handler behind a closed dialog). */
	public static void idle() throws Exception
	{
		// The sleep lets queued clicks and closes start; invokeAndWait then returns only after
		// earlier events have run. It throws if called on the event thread.
		Thread.sleep(200);
		SwingUtilities.invokeAndWait(() -> {});
	}
}
