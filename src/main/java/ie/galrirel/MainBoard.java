/*
 * Builds the main window in a fixed order: it shows the login dialog and ends the process unless
 * the status is RET_OK, then hands the desktop and Window menu to HelperSwing and fills the Sales
 * menu. Each Sales item creates a new screen on click and puts it on the shared desktop. Screens
 * shown through open, plus the customer editor, get a Window entry through listUnderWindow, and
 * that entry is removed when the frame closes. Customer Enquiry is shown by ifrmCustomerView's own
 * showMe and gets no entry here.
 */
package ie.galrirel;

import ie.galrirel.JData.HelperSwing;
import ie.galrirel.accounts.salesUI.ifrmCustomerEditor;
import ie.galrirel.accounts.salesUI.ifrmCustomerView;
import ie.galrirel.common.DcsFormMain;
import ie.galrirel.common.SystemInfo;
import ie.galrirel.quotations.DeliveryDocketModifier;
import ie.galrirel.quotations.DiscountStructureEdit;
import ie.galrirel.quotations.Login;
import ie.galrirel.quotations.QuotationCreator;
import ie.galrirel.quotations.QuotationModifier;
import ie.galrirel.quotations.SalesOrderModifier;
import ie.galrirel.quotations.SelectPriceList;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * The program's main board: logs in, then opens each screen on its desktop from the menus.
 * Screens are listed under Window while they are open.
 */
public class MainBoard extends DcsFormMain
{
	/**
	 * The single desktop that every screen opened from these menus is added to; it is also handed
	 * to HelperSwing.
	 */
	private final JDesktopPane desktop = new JDesktopPane();
	/**
	 * Holds one item per frame listed by listUnderWindow, in the order the frames were opened.
	 */
	private final JMenu mnuWindow = new JMenu("Window");

	public MainBoard()
	{
		super();
		setTitle("DCS");
		setupPage("LOCAL", "c://dcs-java//logs//dcs.log");
		// The return status is read straight after setVisible, so this check relies on setVisible
		// not returning until the dialog has closed.
		Login login = new Login(this, true);
		login.setLocationRelativeTo(null);
		login.setVisible(true);
		if (login.getReturnStatus() != Login.RET_OK)
			System.exit(0);
		// The depot description is read only after a successful login, so the title is set a
		// second time here.
		setTitle("DCS - " + SystemInfo.DEPOT_DESCRIPTION);
		// Both are registered before the menus exist, so they are in place before any screen can
		// be opened from a menu item.
		HelperSwing.setDesktop(desktop);
		HelperSwing.setMenuOpenFrames(mnuWindow);
		// A fill of BOTH with weight 1 on each axis lets the desktop take up all the space the
		// layout gives it and grow with the window.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		getContentPane().add(desktop, gbc);

		JMenu mnuSales = new JMenu("Sales");
		addItem(mnuSales, "New Customer", new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// The editor places itself on the desktop through showMe, so only its Window entry
				// is added here; that entry is named after the menu item.
				ifrmCustomerEditor editor = new ifrmCustomerEditor(null, SystemInfo.DEPOT_LOGGED_IN);
				editor.showMe(desktop);
				listUnderWindow(editor, e.getActionCommand());
			}
		});
		addItem(mnuSales, "Customer Enquiry", new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// The enquiry screen shows itself, and no Window entry is made for it here.
				ifrmCustomerView.newIFrame(true).showMe();
			}
		});
		addItem(mnuSales, "New Quotation", new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// A JMenuItem with no action command set reports its text, so the Window entry
				// reads "New Quotation". The same holds for the items below.
				open(new QuotationCreator(), e.getActionCommand());
			}
		});
		addItem(mnuSales, "Quotations", new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				open(new QuotationModifier(), e.getActionCommand());
			}
		});
		addItem(mnuSales, "Sales Orders", new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				open(new SalesOrderModifier(), e.getActionCommand());
			}
		});
		addItem(mnuSales, "Delivery Dockets", new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				open(new DeliveryDocketModifier(), e.getActionCommand());
			}
		});
		addItem(mnuSales, "Price Lists", new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				open(new SelectPriceList(), e.getActionCommand());
			}
		});
		addItem(mnuSales, "Discount Structures", new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				open(new DiscountStructureEdit(), e.getActionCommand());
			}
		});
		mnuSales.addSeparator();
		addItem(mnuSales, "Exit", new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// Exits the JVM with status 0 at once, so any frames still open are simply
				// discarded.
				System.exit(0);
			}
		});
		// Sales comes first and Window second on the bar.
		JMenuBar bar = new JMenuBar();
		bar.add(mnuSales);
		bar.add(mnuWindow);
		setJMenuBar(bar);
	}

	private static void addItem(JMenu menu, String text, ActionListener action)
	{
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(action);
		menu.add(item);
	}

	/**
	 * Shows a plain internal frame on the desktop, as the screens open each other, listed under
	 * Window by the given name.
	 */
	private void open(JInternalFrame frame, String name)
	{
		// Makes the frame visible, adds it to the desktop, lists it under Window and then tries to
		// select it. A vetoed selection is ignored and leaves the frame open but unselected.
		frame.setVisible(true);
		desktop.add(frame);
		listUnderWindow(frame, name);
		try {
			frame.setSelected(true);
		} catch (java.beans.PropertyVetoException e) {}
	}

	/**
	 * Lists a frame that is not a DCSInternalFrame under Window, by the given name, until it closes.
	 */
	private void listUnderWindow(final JInternalFrame frame, String name)
	{
		// Each call adds a new item even when the name repeats, so two Quotations screens give two
		// entries with the same text. Each entry's listener refers only to its own frame.
		final JMenuItem item = new JMenuItem(name);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				try {
					// The frame is de-iconified before it is selected, so an entry can bring back
					// a minimised screen. A veto of either step is ignored.
					frame.setIcon(false);
					frame.setSelected(true);
				} catch (java.beans.PropertyVetoException ex) {}
			}
		});
		mnuWindow.add(item);
		// The entry is removed only on internalFrameClosed; iconifying the frame keeps the entry.
		frame.addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameClosed(InternalFrameEvent e)
			{
				mnuWindow.remove(item);
			}
		});
	}

	public static void main(String[] args)
	{
		setupAlloy();
		// The constructor holds main until the login dialog has been dealt with, and the board is
		// made visible only after that.
		new MainBoard().setVisible(true);
	}
}
