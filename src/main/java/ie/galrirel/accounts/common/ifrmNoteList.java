/*
 * Lists every note of one note group in a one-column table and lets the user add, edit or delete
 * notes by opening ifrmNoteEditor frames on the same desktop. The list observes each editor it
 * opens. In update, it saves the returned note, and a first new note gets a group number from
 * NoteGroup.getNextSequence when the list has none yet. The list is itself observable: on close it
 * announces its group number (or null), and after the first note saved from a New action it
 * announces "NEW". The notes list and the table model are kept in step by rebuilding the model
 * from the list in displayGroup after every change.
 */
package ie.galrirel.accounts.common;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.SystemInfo;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.beans.PropertyVetoException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class ifrmNoteList extends javax.swing.JInternalFrame implements Observer
{
	private static AlloyLookAndFeel alloyLnF;
	/**
	 * Group number shown; -1 after initFields, then replaced by the constructor argument; any
	 * value below 1 means no group has been allocated yet.
	 */
	private int notegroup;
	private DCSTableModel modelNotes;
	/**
	 * True from newNote until the first new note is saved or an edit is started; it decides
	 * whether update announces "NEW".
	 */
	private boolean isInCreateNoteMode;
	/**
	 * NoteGroup objects of this group, in the order they appear in the table.
	 */
	List notes;
	private Obs ob;
	
	
	/**
	 * Observable that exposes setChanged through announce so this frame can notify its own
	 * observers.
	 */
	public static class Obs extends Observable
	{
		final ifrmNoteList owner;
		
		public void announce(Object o)
		{
			// Needed because Observable ignores notifyObservers unless the changed flag is set.
			this.setChanged();
			this.notifyObservers(o);		
		}
		
		public Obs(ifrmNoteList o)
		{
			owner = o;
		}
	}
	
	
	/** Creates new form ifrmNoteList */
	public ifrmNoteList(int n)
	{
		// The model, list and widgets must exist before displayGroup runs, so both init methods
		// come first.
		this.initFields();
		this.initComponents();
	
		this.notegroup = n;
		this.loadGroup();
		this.displayGroup();
	}
	
	public final void setCreationModeOnly(boolean create)
	{
		this.butEdit.setEnabled(!create);
		this.butDelete.setEnabled(!create);
	}
	
	private final void loadGroup()
	{
		// For a group of 0 or less nothing is loaded, and notes stays the empty Vector from
		// initFields.
		if (this.notegroup > 0)
			notes = NoteGroup.listNotesforGroup(this.notegroup);
	}
	
	private final void displayGroup()
	{
		// The model is cleared and refilled from notes, so removals and additions in notes show up
		// only after this call.
		modelNotes.setRowCount(0);
		
		for (Iterator i = notes.iterator(); i.hasNext();)
		{
			NoteGroup o = (NoteGroup) i.next();
			
			// Each row holds the NoteGroup object itself rather than its text, which lets edit and
			// delete get the object back by row.
			modelNotes.addDataRow(
					new Object[]
					{
							o
					}
			);
		}
		// Rendering comes from the renderer registered for NoteGroup.class, the column class given
		// to the model in initFields; setting the model also replaces the placeholder model from
		// initComponents.
		tblNotes.setDefaultRenderer(NoteGroup.class, new NoteRenderer());
		this.tblNotes.setModel(modelNotes);
	}
	
	/**
	 * Clears group 100 with a direct delete and then saves four sample notes into it, with
	 * operators 1 to 4 and the current date.
	 */
	private final static void testData()
	{
		Helper.executeUpdate("delete from note_group where note_group = 100");
		

		NoteGroup n = new NoteGroup();
		n.setNoteDate(new Date());
		n.setNoteGroup(100);
		n.setNoteText("Test 1\n2\n3\nLINE 4 SDKSD ASD ADA DA DD AD A \nasasdasdasdad as asdas sd as\n123121");
		n.setOperator(1);
		n.saveNote();

		n = new NoteGroup();
		n.setNoteDate(new Date());
		n.setNoteGroup(100);
		n.setNoteText("Test 1000\n2\n3");
		n.setOperator(2);
		n.saveNote();
		
		n = new NoteGroup();
		n.setNoteDate(new Date());
		n.setNoteGroup(100);
		n.setNoteText("Test 2000\n2\n3");
		n.setOperator(3);
		n.saveNote();
		
		n = new NoteGroup();
		n.setNoteDate(new Date());
		n.setNoteGroup(100);
		n.setNoteText("Test 3000\n2\n3");
		n.setOperator(4);
		n.saveNote();
		
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private final void initComponents() // GEN-BEGIN:initComponents
	{
		java.awt.GridBagConstraints gridBagConstraints;

		jScrollPane1 = new javax.swing.JScrollPane();
		tblNotes = new javax.swing.JTable();
		jPanel1 = new javax.swing.JPanel();
		butNew = new javax.swing.JButton();
		butEdit = new javax.swing.JButton();
		butDelete = new javax.swing.JButton();
		butClose = new javax.swing.JButton();

		getContentPane().setLayout(new java.awt.GridBagLayout());

		addInternalFrameListener(new javax.swing.event.InternalFrameListener()
		{
			public final void internalFrameActivated(javax.swing.event.InternalFrameEvent evt)
			{
			}

			public final void internalFrameClosed(javax.swing.event.InternalFrameEvent evt)
			{
			}

			public final void internalFrameClosing(javax.swing.event.InternalFrameEvent evt)
			{
			}

			public final void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt)
			{
			}

			public final void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt)
			{
			}

			public final void internalFrameIconified(javax.swing.event.InternalFrameEvent evt)
			{
			}

			public final void internalFrameOpened(javax.swing.event.InternalFrameEvent evt)
			{
				formInternalFrameOpened(evt);
			}
		});

		// Placeholder model with four empty rows, replaced by modelNotes on the first
		// displayGroup.
		tblNotes.setModel(new javax.swing.table.DefaultTableModel(new Object[][]
		{
		{ null,
		},
		{ null,
		},
		{ null,
		},
		{ null,
		}
		}, new String[]
		{
			"Note"
		}));
		// Rows are 100 pixels tall so that several lines of a multi-line note fit in one cell.
		tblNotes.setRowHeight(100);
		jScrollPane1.setViewportView(tblNotes);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(jScrollPane1, gridBagConstraints);

		jPanel1.setLayout(new java.awt.GridBagLayout());

		butNew.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/New16.gif")));
		butNew.setText("New");
		butNew.setMargin(new java.awt.Insets(2, 4, 2, 4));
		butNew.setMaximumSize(new java.awt.Dimension(80, 20));
		butNew.setMinimumSize(new java.awt.Dimension(80, 20));
		butNew.setPreferredSize(new java.awt.Dimension(80, 20));
		butNew.addActionListener(new java.awt.event.ActionListener()
		{
			public final void actionPerformed(java.awt.event.ActionEvent evt)
			{
				butNewActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(butNew, gridBagConstraints);

		butEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Edit16.gif")));
		butEdit.setText("Edit");
		butEdit.setMargin(new java.awt.Insets(2, 4, 2, 4));
		butEdit.setMaximumSize(new java.awt.Dimension(80, 20));
		butEdit.setMinimumSize(new java.awt.Dimension(80, 20));
		butEdit.setPreferredSize(new java.awt.Dimension(80, 20));
		butEdit.addActionListener(new java.awt.event.ActionListener()
		{
			public final void actionPerformed(java.awt.event.ActionEvent evt)
			{
				butEditActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(butEdit, gridBagConstraints);

		butDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Delete16.gif")));
		butDelete.setText("Delete");
		butDelete.setMargin(new java.awt.Insets(2, 4, 2, 4));
		butDelete.setMaximumSize(new java.awt.Dimension(80, 20));
		butDelete.setMinimumSize(new java.awt.Dimension(80, 20));
		butDelete.setPreferredSize(new java.awt.Dimension(80, 20));
		butDelete.addActionListener(new java.awt.event.ActionListener()
		{
			public final void actionPerformed(java.awt.event.ActionEvent evt)
			{
				butDeleteActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(butDelete, gridBagConstraints);

		butClose.setText("Close");
		butClose.setMargin(new java.awt.Insets(2, 4, 2, 4));
		butClose.setMaximumSize(new java.awt.Dimension(80, 20));
		butClose.setMinimumSize(new java.awt.Dimension(80, 20));
		butClose.setPreferredSize(new java.awt.Dimension(80, 20));
		butClose.addActionListener(new java.awt.event.ActionListener()
		{
			public final void actionPerformed(java.awt.event.ActionEvent evt)
			{
				butCloseActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(butClose, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(jPanel1, gridBagConstraints);

		pack();
	} // GEN-END:initComponents

	private final void formInternalFrameOpened(javax.swing.event.InternalFrameEvent evt)// GEN-FIRST:event_formInternalFrameOpened
	{// GEN-HEADEREND:event_formInternalFrameOpened
	}// GEN-LAST:event_formInternalFrameOpened

	private final void butCloseActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_butCloseActionPerformed
	{// GEN-HEADEREND:event_butCloseActionPerformed
		// Observers receive the group number as an Integer, for example the number allocated by
		// getNextSequence for a list opened with 0; if no group was ever allocated they receive
		// null.
		if (notegroup > 0)
			ob.announce(new Integer(notegroup));
		else
			ob.announce(null);

		this.dispose();
	}// GEN-LAST:event_butCloseActionPerformed

	private final void butEditActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_butEditActionPerformed
	{// GEN-HEADEREND:event_butEditActionPerformed
		this.editNote();
	}// GEN-LAST:event_butEditActionPerformed

	private final void butNewActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_butNewActionPerformed
	{// GEN-HEADEREND:event_butNewActionPerformed
		this.newNote();
	}// GEN-LAST:event_butNewActionPerformed

	private final void butDeleteActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_butDeleteActionPerformed
	{// GEN-HEADEREND:event_butDeleteActionPerformed
		this.deleteNote();
	}// GEN-LAST:event_butDeleteActionPerformed

	private final void deleteNote()
	{
		// Does nothing when no row is selected.
		int row = tblNotes.getSelectedRow();
		if (row == -1)
			return;

		NoteGroup n = (NoteGroup) modelNotes.getValueAt(row, 0);
		
		// The note is dropped from the list, then marked deleted and saved so the store reflects
		// it; displayGroup then rebuilds the table without it.
		notes.remove(n);
		n.setDeleted();
		n.saveNote();
		
		this.displayGroup();
	}

	public void showMe(JDesktopPane desk)
	{
		// The frame is sized to 740 by 500 and must be on the desktop before newNote, because
		// newNote opens its editor on this frame's desktop pane.
		this.setSize(740, 500);
		this.setVisible(true);

		desk.add(this);

		DCSUtils.centreMe(desk, this);

		try
		{
			this.setSelected(true);
		}
		catch (PropertyVetoException pve)
		{
		}

		// A list opened with group 0 starts straight away with a new-note editor; a list opened
		// with -1 does not.
		if (notegroup == 0)
			this.newNote();
	}

	/**
	 * Stand-alone launcher: loads the configuration, opens a database connection, sets logged-in
	 * operator 5 and shows the list for group 100.
	 */
	public static void main(String args[])
	{
		Configuration.create("C:\\dcs-java\\config.ini");

		DBConnection.newConnection("sampledb");
		
		SystemInfo.OPERATOR_LOGGED_IN = 5;
		
		
		JFrame d = new JFrame("Test Prame");
		int w = 25;	// wide gap
		int h = 25;	// low gap
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// The frame is inset by w and h on every side; on a 1920 by 1080 screen it is 1870 by 1030
		// at (25, 25).
		d.setBounds(w, h, dim.width - (w * 2), dim.height - (h * 2));

		d.addWindowListener(new java.awt.event.WindowAdapter()
		{
			public final void windowClosing(java.awt.event.WindowEvent evt)
			{
				System.exit(0);
			}
		});

		JDesktopPane desk = new JDesktopPane();
		ImageIcon i = new ImageIcon("C:/DCS-JAVA/Images/DSC00033.JPG");
		JLabel l = new JLabel(i);
		l.setBounds(0, 0, i.getIconWidth(), i.getIconHeight());
		// The background label goes on the lowest layer, so internal frames always draw above it.
		desk.add(l, new Integer(Integer.MIN_VALUE));

		d.setContentPane(desk);

		d.setVisible(true);

		ifrmNoteList f = new ifrmNoteList(100);
		f.showMe(desk);
	}
	
	/**
	 * The editor gets the same NoteGroup object held in the row, so pressing OK changes it in
	 * place before update saves it; this frame must already be inside a desktop pane.
	 */
	private final void editNote()
	{
		int row = tblNotes.getSelectedRow();
		if (row == -1)
			return;
		
		isInCreateNoteMode = false;
		NoteGroup n = (NoteGroup) modelNotes.getValueAt(row, 0);
		ifrmNoteEditor nde = new ifrmNoteEditor(n);
		nde.getEditorLink().addObserver(this);
		nde.showMe(this.getDesktopPane());
	}
	
	/**
	 * The new note has today's date, empty text and the logged-in operator, but no group; update
	 * sets the group when the editor returns it.
	 */
	private final void newNote()
	{
		NoteGroup n = new NoteGroup();
		isInCreateNoteMode = true;
		
		n.setNoteDate(new Date());
		n.setNoteText("");
		n.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
		
		ifrmNoteEditor nde = new ifrmNoteEditor(n);
		nde.getEditorLink().addObserver(this);
		nde.showMe(this.getDesktopPane());
	}

	/**
	 * Called by each editor this list observes; a null argument or anything other than a NoteGroup
	 * is ignored.
	 */
	public void update(Observable o, Object arg)
	{
		if (arg == null)
			return;
		
		if (arg instanceof NoteGroup)
		{
			NoteGroup n = (NoteGroup)arg;
			
			// An edited note already stored is saved again; it is already in notes, so only the
			// table is refreshed.
			if(n.isPersistent())
			{
				n.saveNote();
			}
			else
			{
				// The first new note in a list with group 0 or -1 allocates a group number, and
				// every later note reuses it.
				if (notegroup < 1)
					notegroup = NoteGroup.getNextSequence();
				
				n.setNoteGroup(notegroup);
				n.saveNote();
				notes.add(n);
				
				// "NEW" goes out once per newNote call, for example on the first OK after opening
				// with group 0; later saves stay quiet because the flag is cleared here.
				if (this.isInCreateNoteMode)
				{
					ob.announce("NEW");
					this.isInCreateNoteMode = false;
				}
			}
			displayGroup();
		}
	}
	
	public Observable getEditorLink()
	{
		return this.ob;
	}

	/**
	 * Sets up defaults before the widgets are built: an empty note list and a one-column model
	 * whose only column holds NoteGroup values.
	 */
	private final void initFields()
	{
		this.ob = new Obs(this);
		notegroup = -1;
		String[] c = new String[]
		               {
				"Note"
		               };
		modelNotes = new DCSTableModel(c, new Class[]{NoteGroup.class});
		
		notes = new Vector();
		this.isInCreateNoteMode = false;
	}
	
	// -------------------------------------------------------------------
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton butClose;
	private javax.swing.JButton butDelete;
	private javax.swing.JButton butEdit;
	private javax.swing.JButton butNew;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTable tblNotes;
	// End of variables declaration//GEN-END:variables

}
