/*
 * Lets the user pick a customer by depot and customer code. Pressing Enter with a code tries a
 * direct lookup in the selected depot; a miss, or a press of the lookup button, opens a search
 * dialog seeded with the typed text. The chosen customer goes through setCustomer, which updates
 * the code field and the depot combo and fires a "Customer" property change. The constructor loads
 * the depot combo model and preselects the system's current depot.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.SystemInfo;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.TooManyListenersException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

/**
 * beanCustomerSearch
 *
 * Container for finding a customer
 */

public class beanCustomerSearch  extends JPanel
	{
	private Customer thisCustomer;
	private Depot thisDepot;
	/**
	 * Combo model shared by cboDepot, handleCustomerLoad and getDepot, all of which read its
	 * selected shadow; it stays null if loading depots fails in the constructor.
	 */
	private DCSComboBoxModel thisDepotCBM;
	private JButton btnLookup;
	private JComboBox cboDepot;
	private JTextField txtSearch;
	private transient ActionListener actionListener;

private void initComponents()//GEN-BEGIN:initComponents
{
	this.txtSearch = new JTextField();
	this.btnLookup = new JButton();
	this.cboDepot = new JComboBox();

	setLayout(new GridBagLayout());

	this.txtSearch.setFont(new Font("Dialog", Font.PLAIN, 11));
	this.txtSearch.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
	this.txtSearch.setMinimumSize(new Dimension(100, 20));
	this.txtSearch.setPreferredSize(new Dimension(100, 20));
	this.txtSearch.addKeyListener(new KeyAdapter()
	{
		public final void keyPressed(KeyEvent evt)
		{
			txtSearchKeyPressed(evt);
		}
	});

	GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
	gridBagConstraints1.gridx = 0;
	gridBagConstraints1.gridy = 1;
	gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints1.weightx = 1.0;
	add(this.txtSearch, gridBagConstraints1);

	this.btnLookup.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Find16.gif")));
	this.btnLookup.setToolTipText("Search");
	this.btnLookup.setBorder(new EtchedBorder());
	this.btnLookup.addActionListener(new ActionListener()
	{
		public final void actionPerformed(ActionEvent evt)
		{
			btnLookupActionPerformed(evt);
		}
	});
	GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
	gridBagConstraints2.gridx = 1;
	gridBagConstraints2.gridy = 1;
	gridBagConstraints2.insets = new Insets(0, 1, 0, 0);
	add(this.btnLookup, gridBagConstraints2);

	this.cboDepot.setFont(new Font("Dialog", Font.PLAIN, 11));
	this.cboDepot.setMinimumSize(new Dimension(60, 20));
	this.cboDepot.setPreferredSize(new Dimension(120, 20));

	GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
	gridBagConstraints3.gridx = 0;
	gridBagConstraints3.gridy = 0;
	gridBagConstraints3.gridwidth = 2;
	gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
	add(this.cboDepot, gridBagConstraints3);

}//GEN-END:initComponents

	private final void btnLookupActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnLookupActionPerformed
		{//GEN-HEADEREND:event_btnLookupActionPerformed
		// Unlike Enter, the button always opens the search dialog, even for blank text, in which
		// case the dialog starts with no search words.
		CustomerSearch(this.txtSearch.getText().trim());
	}
//GEN-LAST:event_btnLookupActionPerformed

	final void txtSearchKeyPressed(KeyEvent evt)//GEN-FIRST:event_txtSearchKeyPressed
		{	//GEN-HEADEREND:event_txtSearchKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			// Blank input on Enter does nothing, so no lookup runs with an empty code.
			if (this.txtSearch.getText().trim().length() == 0)
			return;
			handleCustomerLoad();
		}
	}
//GEN-LAST:event_txtSearchKeyPressed

	public synchronized void addActionListener(ActionListener l)
			throws TooManyListenersException
		{
		if (this.actionListener != null)
		{
			throw new TooManyListenersException();
		}
		else
		{
			this.actionListener = l;
		}
	}

	public synchronized void removeActionListener(ActionListener l)
			{
		this.actionListener = null;
	}

	private final void fireActionListenerActionPerformed(ActionEvent evt)
		{
		if (this.actionListener == null)
		{
			return;
		}
		this.actionListener.actionPerformed(evt);
	}

	/**
	 * Loads the typed customer code for the selected depot, falling back to a search.
	 */
	private final void handleCustomerLoad()
		{
		String lookupStr = this.txtSearch.getText().trim();
		// This local uses the depot now selected in the combo, not the field set in the
		// constructor.
		Depot thisDepot = (Depot) this.thisDepotCBM.getSelectedShadow();
		try
		{
			this.setCustomer(Customer.findbyLocationCust(thisDepot.getCod(), lookupStr));
		}
		catch (JDataNotFoundException e)
		{
			// A code not found in that depot becomes the dialog's initial search text, so partial
			// input still leads on to a search.
			this.CustomerSearch(lookupStr);
		}
	}

	/**
	 *
	 * @param name String
	 */
	private final void CustomerSearch(String name)
		{
		// The wait cursor covers the dialog's lifetime and is reset on both outcomes below.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		DialogSearch dS = new DialogSearch();
		dS.setSearchModel(Customer.getFTS());
		dS.setInitialSearchWords(name);
		dS.setLocationRelativeTo(this);
		dS.setVisible(true);
		// A null result means no choice was made; the current customer stays unchanged.
		BusinessObject selected = dS.getBO();
		if (selected == null)
		{
			this.setCursor(Cursor.getDefaultCursor());
		}
		else
		{
			this.setCustomer((Customer) selected);
			this.setCursor(Cursor.getDefaultCursor());
		}
	}

	public final void setCustomer(Customer newCust, boolean fire)
		{
		Customer oldVal = this.thisCustomer;
		if (newCust == null)
		{
			this.txtSearch.setText("");
		}
		else
		{
			// The depot combo follows the customer's own depot, so a customer picked in the dialog
			// can switch the selected depot.
			Depot c = Depot.findbyPK(newCust.getDepot());
			this.txtSearch.setText(newCust.getCod());
			this.thisDepotCBM.setSelectedViaShadow(c);
		}
		this.thisCustomer = newCust;
		if (fire)
		{
			// Component.firePropertyChange sends nothing when the old and new values are equal;
			// for example, setting null twice fires no event.
			this.firePropertyChange("Customer", oldVal, this.thisCustomer);
		}
	}

	public final void setCustomer(Customer newCust)
		{
		this.setCustomer(newCust, true);
	}

	public final Customer getCustomer()
		{
		return this.thisCustomer;
	}

	public final Depot getDepot()
		{
		return (Depot) this.thisDepotCBM.getSelectedShadow();
	}

	public void setEnabled(boolean enabled)
		{
		super.setEnabled(enabled);
		// Disabling the panel also locks the field, combo and button, which super.setEnabled alone
		// does not do for child components.
		this.setEditable(enabled);
	}

	public void setEditable(boolean enabled)
		{
		this.txtSearch.setEditable(enabled);
		this.cboDepot.setEnabled(enabled);
		this.btnLookup.setEnabled(enabled);
		// White when editable, otherwise the shared disabled colour, applied to the field and the
		// combo but not to the button.
		Color bc = (enabled == true) ? new Color(255, 255, 255) : Helper.
				COLOR_DISABLE;
		this.txtSearch.setBackground(bc);
		this.cboDepot.setBackground(bc);
	}

	public void setFocus()
		{
		// Deferred to the event queue so focus is requested after pending events, such as the
		// panel becoming visible.
		SwingUtilities.invokeLater(new Runnable()
		{
			public final void run()
			{
				txtSearch.requestFocus();
			}
		});
	}

	private final void initFields()
		{
		this.thisCustomer = null;
		this.thisDepot = null;
		this.thisDepotCBM = null;
		this.actionListener = null;
	}

	public beanCustomerSearch()
		{
		this.initFields();
		this.initComponents();
		try
		{
			// Any Throwable here is swallowed so the panel still builds, and the combo keeps the
			// empty model it got in initComponents.
			this.thisDepotCBM = Depot.getCBM();
			this.cboDepot.setModel(this.thisDepotCBM);
			this.thisDepot = SystemInfo.getDepot();
			this.thisDepotCBM.setSelectedViaShadow(this.thisDepot);
		}
		catch (Throwable t)
		{
		} // carry on without depots if they cannot be loaded
	}
}
