/*
 * Modal Swing dialog that shows a contact's name, e-mail, phone, fax and type in text fields and
 * writes edits back to that same contact object. The one-argument constructor stores the contact
 * and fills the fields. Save checks the required fields and copies the trimmed text into the
 * contact. It closes with status 1 only if the contact does not then report its type as already
 * used; otherwise it restores the earlier values. Cancel closes with status 0, and closing the
 * window leaves the status untouched, so callers read getReturnStatus after the dialog is hidden
 * to learn how it ended.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DialogContact extends JDialog {
    /**
     * Status codes matching the literals passed to doClose: Cancel ends with RET_CANCEL (0) and a
     * successful Save with RET_OK (1).
     */
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    /**
     * Set to 0 by initFields and changed only by doClose, so a dialog shut from the window frame
     * reports 0, the cancel value.
     */
    private int returnStatus;
    private boolean returnOK;
    
    /**
     * The contact being edited; Save writes to this very object through its setters, so the
     * caller's reference sees the new values once Save succeeds.
     */
    private Contactee thisContact;
    
    private JButton butCancel;
    private JButton butSave;
    private JLabel lblEmail;
    private JLabel lblFax;
    private JLabel lblName;
    private JLabel lblPhone;
    private JLabel lblType;
    private JPanel pnl_Footer;
    private JTextField txtEmail;
    private JTextField txtFax;
    private JTextField txtName;
    private JTextField txtPhone;
    private JTextField txtType;

    /**
     * Copies each non-null contact value, trimmed, into its field; a null value leaves that field
     * as created, with empty text. Example: a type of "  ab " shows as "ab".
     */
    private final void displayCustomerContact() {
        if (this.thisContact.getNam() != null) {
            this.txtName.setText(this.thisContact.getNam().trim());
        }
        if (this.thisContact.getEmail() != null) {
            this.txtEmail.setText(this.thisContact.getEmail().trim());
        }
        if (this.thisContact.getPhone() != null) {
            this.txtPhone.setText(this.thisContact.getPhone().trim());
        }
        if (this.thisContact.getFax() != null) {
            this.txtFax.setText(this.thisContact.getFax().trim());
        }
        if (this.thisContact.getTyp() != null) {
            this.txtType.setText(this.thisContact.getTyp().trim());
        }
    }

    /**
     * Meaningful once the dialog has been hidden: 1 after a Save that passed every check, 0 after
     * Cancel or a window close.
     */
    public int getReturnStatus() {
        return this.returnStatus;
    }

    /**
     * Records the status before hiding, so a caller blocked in the modal setVisible(true) reads
     * the final value when it resumes; dispose then releases the window's native resources.
     */
    private final void doClose(int retStatus) {
        this.returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    private final void initComponents() {
        this.lblName = new JLabel();
        this.txtName = new JTextField();
        this.lblEmail = new JLabel();
        this.txtEmail = new JTextField();
        this.lblType = new JLabel();
        this.txtType = new JTextField();
        this.pnl_Footer = new JPanel();
        this.butSave = new JButton();
        this.butCancel = new JButton();
        this.lblFax = new JLabel();
        this.txtFax = new JTextField();
        this.lblPhone = new JLabel();
        this.txtPhone = new JTextField();
        // Every row goes on a two-column GridBagLayout, with labels in column 0, inputs in column
        // 1 and the button panel below them.
        getContentPane().setLayout(new GridBagLayout());
        setTitle("Contact Editor");
        setResizable(false);
        // Closing from the window frame goes through closeDialog, which hides and disposes without
        // touching returnStatus.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                DialogContact.this.closeDialog(evt);
            }
        });
        this.lblName.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.lblName.setText("Name");
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 0;
        // Anchor 17 is GridBagConstraints.WEST, which keeps each label flush left in its cell; the
        // other labels use the same value.
        gridBagConstraints4.anchor = 17;
        gridBagConstraints4.insets = new Insets(18, 10, 0, 0);
        getContentPane().add(this.lblName, gridBagConstraints4);
        this.txtName.setFont(new Font("Dialog", Font.PLAIN, 11));
        // The name field gets 220 pixels as both its minimum and preferred width, which with pack
        // sets the width of column 1.
        this.txtName.setMinimumSize(new Dimension(220, 20));
        this.txtName.setPreferredSize(new Dimension(220, 20));
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 0;
        // Fill 2 is GridBagConstraints.HORIZONTAL; with weightx 1.0 the name and e-mail fields
        // stretch across column 1 instead of keeping their preferred width.
        gridBagConstraints5.fill = 2;
        gridBagConstraints5.weightx = 1.0d;
        gridBagConstraints5.insets = new Insets(18, 20, 0, 20);
        getContentPane().add(this.txtName, gridBagConstraints5);
        this.lblEmail.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.lblEmail.setText("E-Mail");
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.anchor = 17;
        gridBagConstraints6.insets = new Insets(10, 10, 0, 0);
        getContentPane().add(this.lblEmail, gridBagConstraints6);
        this.txtEmail.setFont(new Font("Dialog", Font.PLAIN, 11));
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 1;
        gridBagConstraints7.fill = 2;
        gridBagConstraints7.weightx = 1.0d;
        gridBagConstraints7.insets = new Insets(10, 20, 0, 20);
        getContentPane().add(this.txtEmail, gridBagConstraints7);
        this.lblType.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.lblType.setText("Type");
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        // No component uses row 4, so GridBagLayout gives that row no height and Type appears
        // directly under Fax.
        gridBagConstraints8.gridy = 5;
        gridBagConstraints8.anchor = 17;
        gridBagConstraints8.insets = new Insets(10, 10, 0, 0);
        getContentPane().add(this.lblType, gridBagConstraints8);
        this.txtType.setFont(new Font("Dialog", Font.PLAIN, 11));
        // The type field is fixed at 20 by 20 pixels and, with no fill and a west anchor, stays
        // that small, leaving room for only a short code.
        this.txtType.setMaximumSize(new Dimension(20, 20));
        this.txtType.setMinimumSize(new Dimension(20, 20));
        this.txtType.setPreferredSize(new Dimension(20, 20));
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 1;
        gridBagConstraints9.gridy = 5;
        gridBagConstraints9.anchor = 17;
        gridBagConstraints9.insets = new Insets(10, 20, 0, 0);
        getContentPane().add(this.txtType, gridBagConstraints9);
        this.butSave.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.butSave.setText("Save");
        this.butSave.setMaximumSize(new Dimension(80, 20));
        this.butSave.setMinimumSize(new Dimension(80, 20));
        this.butSave.setPreferredSize(new Dimension(80, 20));
        // Save does not close the dialog itself; updateContact calls doClose only after every
        // check passes.
        this.butSave.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                DialogContact.this.butSaveActionPerformed(evt);
            }
        });
        this.pnl_Footer.add(this.butSave);
        this.butCancel.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.butCancel.setText("Cancel");
        this.butCancel.setMaximumSize(new Dimension(80, 20));
        this.butCancel.setMinimumSize(new Dimension(80, 20));
        this.butCancel.setPreferredSize(new Dimension(80, 20));
        this.butCancel.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                DialogContact.this.butCancelActionPerformed(evt);
            }
        });
        this.pnl_Footer.add(this.butCancel);
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 6;
        // The footer panel spans both columns on row 6, so the two buttons sit centred under the
        // form at the default anchor.
        gridBagConstraints10.gridwidth = 2;
        gridBagConstraints10.insets = new Insets(10, 0, 2, 0);
        getContentPane().add(this.pnl_Footer, gridBagConstraints10);
        this.lblFax.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.lblFax.setText("Fax");
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 3;
        gridBagConstraints11.anchor = 17;
        gridBagConstraints11.insets = new Insets(10, 10, 0, 0);
        getContentPane().add(this.lblFax, gridBagConstraints11);
        // Phone and fax get 150 by 21 pixels and no fill, so unlike name and e-mail they keep that
        // width, anchored to the left.
        this.txtFax.setMinimumSize(new Dimension(150, 21));
        this.txtFax.setPreferredSize(new Dimension(150, 21));
        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridx = 1;
        gridBagConstraints12.gridy = 3;
        gridBagConstraints12.anchor = 17;
        gridBagConstraints12.insets = new Insets(10, 20, 0, 20);
        getContentPane().add(this.txtFax, gridBagConstraints12);
        this.lblPhone.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.lblPhone.setText("Phone");
        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.gridx = 0;
        gridBagConstraints13.gridy = 2;
        gridBagConstraints13.anchor = 17;
        gridBagConstraints13.insets = new Insets(10, 10, 0, 0);
        getContentPane().add(this.lblPhone, gridBagConstraints13);
        this.txtPhone.setMinimumSize(new Dimension(150, 21));
        this.txtPhone.setPreferredSize(new Dimension(150, 21));
        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 1;
        gridBagConstraints14.gridy = 2;
        gridBagConstraints14.anchor = 17;
        gridBagConstraints14.insets = new Insets(10, 20, 0, 20);
        getContentPane().add(this.txtPhone, gridBagConstraints14);
        // pack sizes the window from the preferred sizes above, and because setResizable(false)
        // was called, that size is the one the user keeps.
        pack();
    }

    private final void butSaveActionPerformed(ActionEvent evt) {
        updateContact();
    }

    private final void butCancelActionPerformed(ActionEvent evt) {
        // 0 is RET_CANCEL; the contact is not touched on this path.
        doClose(0);
    }

    /**
     * Package-visible handler for the window's close button; it leaves returnStatus as it was,
     * which is 0 unless doClose ran first.
     */
    final void closeDialog(WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    /**
     * Checks name, e-mail and type in that order and stops at the first one that is blank after
     * trimming, showing a message, moving focus there and returning false. Phone and fax may be
     * left empty. Example: with the name filled and e-mail "   ", the e-mail message appears,
     * focus goes to e-mail and type is never checked.
     */
    private final boolean enoughDetails() {
        if (this.txtName.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(this, "The Name Field must be filled");
            this.txtName.requestFocus();
            return false;
        } else if (this.txtEmail.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(this, "The Email Field must be filled");
            this.txtEmail.requestFocus();
            return false;
        } else if (this.txtType.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(this, "The Type Field must be filled");
            this.txtType.requestFocus();
            return false;
        } else {
            // Upper-casing the field here means updateContact, which reads txtType afterwards,
            // stores the code in upper case: " ab" becomes " AB" in the field and "AB" on the
            // contact.
            this.txtType.setText(this.txtType.getText().toUpperCase());
            return true;
        }
    }

    /**
     * Nothing changes on the contact unless enoughDetails passes; when it fails, the dialog stays
     * open with focus on the blank field.
     */
    private final void updateContact() {
        if (enoughDetails()) {
            // Old values are captured before any setter runs, because the type check below needs
            // the new values already on the contact and may have to undo them.
            String oldNam = this.thisContact.getNam();
            String oldEmail = this.thisContact.getEmail();
            String oldPhone = this.thisContact.getPhone();
            String oldFax = this.thisContact.getFax();
            String oldTyp = this.thisContact.getTyp();
            // Every field is trimmed before storing, so a phone or fax left blank is stored as an
            // empty string rather than null.
            this.thisContact.setNam(this.txtName.getText().trim());
            this.thisContact.setEmail(this.txtEmail.getText().trim());
            this.thisContact.setPhone(this.txtPhone.getText().trim());
            this.thisContact.setFax(this.txtFax.getText().trim());
            this.thisContact.setTyp(this.txtType.getText().trim());
            // The check runs after the contact has been updated, so a rejected type code puts the
            // earlier values back on thisContact while the dialog remains open for another try.
            if (this.thisContact.isTypeAlreadyUsed()) {
                this.thisContact.setNam(oldNam);
                this.thisContact.setEmail(oldEmail);
                this.thisContact.setPhone(oldPhone);
                this.thisContact.setFax(oldFax);
                this.thisContact.setTyp(oldTyp);
                JOptionPane.showMessageDialog(this, "Sorry Type Entered is Already used.\nPlease try another code.");
                // Returning here keeps the dialog open with focus on Type, so the user can enter a
                // different code.
                this.txtType.requestFocus();
                return;
            }
            // 1 is RET_OK; this line is reached only when the required fields are filled and the
            // type was accepted.
            doClose(1);
        }
    }

    /**
     * Resets state before the components exist; thisContact stays null until the one-argument
     * constructor assigns it.
     */
    private final void initFields() {
        this.returnStatus = 0;
        this.returnOK = false;
        this.thisContact = null;
    }

    public DialogContact() {
        // The true argument makes the dialog modal over the frame returned by
        // Helper.getMasterFrame, so setVisible(true) blocks its caller until the dialog is hidden.
        super(Helper.getMasterFrame(), true);
        initFields();
        initComponents();
    }

    /**
     * Builds the form through this() and only then stores the contact and fills the fields, since
     * displayCustomerContact writes into components that must already exist.
     */
    public DialogContact(Contactee uc) {
        this();
        this.thisContact = uc;
        displayCustomerContact();
    }
}
