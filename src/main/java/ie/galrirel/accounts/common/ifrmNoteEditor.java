/*
 * A modal-style editor for one note: it shows the text of the NoteGroup handed to the constructor
 * in a scrollable text area, and OK copies the edited text back into that same object. After OK,
 * the editor passes the note to whatever observes the Observable from getEditorLink, then closes.
 * Cancel closes it and leaves the note untouched. Callers must register their observer before the
 * user can press OK, as ifrmNoteList does between construction and showMe.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.common.DCSUtils;

import java.beans.PropertyVetoException;
import java.util.Observable;

import javax.swing.JDesktopPane;

public class ifrmNoteEditor extends javax.swing.JInternalFrame
{
	/**
	 * Notifier for this editor; observers are told about the edited note when OK is pressed.
	 */
	private Obs ob;
	private NoteGroup note;
	
	/**
	 * Observable subclass that exposes setChanged, which is protected, through announce.
	 */
	public static class Obs extends Observable
	{
		final ifrmNoteEditor owner;
		
		public void announce(Object o)
		{
			// java.util.Observable only notifies observers while the changed flag is set, so
			// without this call notifyObservers would do nothing.
			this.setChanged();
			this.notifyObservers(o);		
		}
		
		public Obs(ifrmNoteEditor o)
		{
			owner = o;
		}
	}
	
	
	/** Creates new form ifrmNoteEditor */
	public ifrmNoteEditor(NoteGroup n)
	{
		// The widgets must exist before txtNote is filled, so initComponents has to run before the
		// note is assigned; n must not be null, because getNoteText is called on it.
		this.initFields();
		this.initComponents();
		
		this.note = n;
		this.txtNote.setText(note.getNoteText());
	}
	
	private final void initFields()
	{
		this.ob = new Obs(this);
		this.note = null;
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private final void initComponents()//GEN-BEGIN:initComponents
	{
		java.awt.GridBagConstraints gridBagConstraints;

		jScrollPane1 = new javax.swing.JScrollPane();
		txtNote = new javax.swing.JTextArea();
		btnOK = new javax.swing.JButton();
		btnCancel = new javax.swing.JButton();

		getContentPane().setLayout(new java.awt.GridBagLayout());

		setTitle("Edit Note");
		jScrollPane1.setViewportView(txtNote);

		// The text area spans both button columns and takes all spare width and height when the
		// frame is resized.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		getContentPane().add(jScrollPane1, gridBagConstraints);

		btnOK.setText("OK");
		btnOK.addActionListener(new java.awt.event.ActionListener()
		{
			public final void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnOKActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		// OK and Cancel share row 1 with equal weights, so each gets half of the width.
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		getContentPane().add(btnOK, gridBagConstraints);

		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new java.awt.event.ActionListener()
		{
			public final void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnCancelActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		getContentPane().add(btnCancel, gridBagConstraints);

		pack();
	}//GEN-END:initComponents

	private final void btnCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
	{//GEN-HEADEREND:event_btnCancelActionPerformed
		this.pushCancel();
	}//GEN-LAST:event_btnCancelActionPerformed

	private final void btnOKActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnOKActionPerformed
	{//GEN-HEADEREND:event_btnOKActionPerformed
		this.pushOK();
	}//GEN-LAST:event_btnOKActionPerformed

	/**
	 * The desktop must not be null; the frame is sized to 500 by 300 before it is added and
	 * centred.
	 */
	public void showMe(JDesktopPane desk)
	{
		this.setSize(500, 300);
		this.setVisible(true);
		
		desk.add(this);
		
		DCSUtils.centreMe(desk, this);
		
		try
		{
		    this.setSelected(true);
		}
		catch(PropertyVetoException pve)
		{		    
		}	
		
	}
	
	private final void pushOK()
	{
		// The text is written into the caller's own NoteGroup instance, so the change is visible
		// in any list holding it even before observers save it.
		note.setNoteText(this.txtNote.getText());
		ob.announce(this.note);
		this.dispose();
	}
	
	private final void pushCancel()
	{
		// Closes without writing back or notifying anyone, so any typed text is lost.
		this.dispose();
	}
	
	public Observable getEditorLink()
	{
		return this.ob;
	}
	
	// -------------------------------------------------------------------
	//      Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton btnCancel;
	private javax.swing.JButton btnOK;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTextArea txtNote;
	// End of variables declaration//GEN-END:variables

}
