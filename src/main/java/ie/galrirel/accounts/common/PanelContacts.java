/*
 * Swing panel that lists one Contactable's contacts in a table with new, edit and delete icons.
 * setContactable loads the contacts through buildTM. Each icon action opens a DialogContact and
 * saves the contact at once, then updates the table model and the local contact list. With no
 * source, the panel is cleared and made read-only.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSTableModel;

import java.util.List;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.JPanel;

public class PanelContacts extends JPanel
{
	private Contactable source;
	private DCSTableModel model;
	private List listContacts;

	private PanelDetailsTable contacts;

	private final void initComponents()
	{
		contacts = new PanelDetailsTable();
			
		this.setLayout(new java.awt.GridBagLayout());

		contacts.setIconsOnly(true);
		// Placeholder single-column model, used until a source is set.
		contacts.setModel(new javax.swing.table.DefaultTableModel(new Object[][]{  }, new String[] {" "}));        
		try
		{
        contacts.addActionListener(new java.awt.event.ActionListener() 
        {
            public final void actionPerformed(java.awt.event.ActionEvent actionEvent) 
			{
				contactsActionPerformed(actionEvent);
            }
        });
		}
		catch (TooManyListenersException e)
		{
			e.printStackTrace();
		}
		
		java.awt.GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		this.add(contacts, gridBagConstraints1);
	}

	/**
	 * Dispatches on the action command; commands other than NEW, EDIT and DELETE are ignored.
	 */
	private final void contactsActionPerformed(java.awt.event.ActionEvent actionEvent)
	{
		if(actionEvent.getActionCommand().equals("NEW"))
		{
			handleNewContact();
		}
		if(actionEvent.getActionCommand().equals("EDIT"))
		{
			handleEditContact();
		}
		if(actionEvent.getActionCommand().equals("DELETE"))
		{
			handleDeleteContact();
		}		
	}

	public void setContactable(Contactable newSource)
	{
		source = newSource;
		if(source == null)
		{
			contacts.setEditable(false);
			listContacts = new Vector();
			clear();
			return;
		}		
		
		// Only a persisted source is accepted; otherwise it throws, after source has already been
		// assigned.
		if(!source.isPersistent())
			throw new JDataRuntimeException("Cannot manage Contacts for a Non Persistant Entity");
			
		buildTM();
		contacts.setEditable(true);
	}
	
	public void buildTM()
	{
		listContacts = source.listContacts();
		String[] fieldNames = {"nam", "phone", "email"};
		String[] headings = {"Name", "Phone", "EMail"};
		// The column order here sets the table's columns. Edit and delete read each row's contact
		// back through getShadowValueAt and cast it to Contactee.
		model  = ie.galrirel.JData.Helper.buildTM(listContacts, fieldNames, headings, source.getContactET());
		contacts.setModel(model);

	}
	
	public void clear()
	{
		if(model != null)
			model.setRowCount(0);

		contacts.setEditable(false);
	}


	private final void handleNewContact()
	{
		Contactee contact = source.newContact();
		DialogContact dial = new DialogContact(contact);
		dial.setLocationRelativeTo(this);
		dial.show();
		
		// Only a return status of 1 saves; any other status leaves the new contact unsaved and out
		// of the table.
		if(dial.getReturnStatus() == 1)
		{
			try
			{
				contact.save();
				// Added to the model and the list only after a successful save, so a failed save
				// shows an error and changes neither.
				ie.galrirel.JData.Helper.addShadowObject2TM(model, contact);
				listContacts.add(contact);
			}
			catch (ie.galrirel.JData.JDataUserException e)
			{
				ie.galrirel.JData.Helper.errorMessage(this, e, "Error Creating New Contact");
			}
		}
	}


	private final void handleEditContact()
	{
		int row = contacts.getTable().getSelectedRow();
		// With no row selected there is nothing to edit.
		if(row == -1)
		{
			return;
		}
		else
		{
			Contactee contact = (Contactee)model.getShadowValueAt(row, 0);
			DialogContact dial = new DialogContact(contact);
			dial.setLocationRelativeTo(this);
			dial.show();

			if(dial.getReturnStatus() == 1)
			{
				try
				{
					contact.save();
					ie.galrirel.JData.Helper.refreshDCSTableModelRow(model, row);				
				}				
				catch (ie.galrirel.JData.JDataUserException e)
				{
					ie.galrirel.JData.Helper.errorMessage(this, e, "Error Editing Contact");
				}
			}
		}		
	}

	private final void handleDeleteContact()
	{
		int row = contacts.getTable().getSelectedRow();
		if(row == -1)
		{
			return;
		}
		else
		{
			if(!ie.galrirel.JData.Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Contact", "Confrim Delete"))
				return;

			Contactee contact = (Contactee)model.getShadowValueAt(row, 0);
			try
			{
				listContacts.remove(contact);
				contact.setDeleted();
				contact.save();

				// The table row is removed only once the delete has been saved.
				model.removeDataRow(row);
			}				
			catch (ie.galrirel.JData.JDataUserException e)
			{
				ie.galrirel.JData.Helper.errorMessage(this, e, "Error Deleting Contact");
			}
		}		
	}

	public PanelContacts()
	{
		initFields();
		initComponents();
		// Starts read-only until setContactable gives it a persisted source.
		contacts.setEditable(false);
	}

	private final void initFields()
	{
		source = null;
		model = null;
		listContacts = null;
	}
}
