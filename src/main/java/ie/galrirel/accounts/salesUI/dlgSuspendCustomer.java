/*
 * Lets the user edit the free-text reason held by a CustomerSuspend. The constructor builds the
 * Swing layout, loads the stock reasons into a combo box and copies the object's current text into
 * a wrapping text area. Choosing a stock reason replaces the text area's contents. OK writes the
 * text back into the same CustomerSuspend the caller passed in and disposes the dialog, while
 * Cancel or closing the window disposes it without writing. Afterwards the caller asks okClicked()
 * whether the object was updated.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.sales.CustomerSuspend;
import ie.galrirel.accounts.sales.SuspendReasons;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.TextDocument;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class dlgSuspendCustomer extends DCSDialog {
    private static final int COMMAND_OK = 1;
    private static final int COMMAND_CANCEL = 0;
    /**
     * Set to 1 only by handleOK and to 0 otherwise, so okClicked reports false for Cancel and for
     * closing the window.
     */
    private int commandUsed;
    /**
     * Edited in place: handleOK stores the text into this caller-owned object rather than into a
     * copy.
     */
    private CustomerSuspend myCustomerSuspend;
    private JButton btnCancel;
    private JButton btnOK;
    private JComboBox cboReasons;
    private JLabel lblReasons;
    private JPanel panelControls;
    private JScrollPane srlReason;
    private JTextArea txaReason;

    /**
     * Index 0 of the combo becomes a placeholder prompt, so the stock reasons start at index 1.
     * That is why cboReasonsActionPerformed ignores index 0, including the event that
     * setSelectedIndex(0) may fire here.
     */
    private final void fillCombo() {
        cboReasons.setModel(SuspendReasons.getCBM());
        cboReasons.insertItemAt("-- Suspend Reasons", 0);
        cboReasons.setSelectedIndex(0);
    }

    /**
     * Needs myCustomerSuspend to be set, because a null object would throw a NullPointerException
     * here.
     */
    private final void displayItem() {
        txaReason.setText(myCustomerSuspend.getTxt());
    }

    /**
     * The text is copied into the object before dispose, so the caller sees the new reason as soon
     * as the dialog closes.
     */
    private final void handleOK() {
        commandUsed = 1;
        myCustomerSuspend.setTxt(txaReason.getText());
        this.dispose();
    }

    private final void handleCancel() {
        commandUsed = 0;
        this.dispose();
    }

    public boolean okClicked() {
        if (commandUsed == 1)
            return true;
        else
            return false;
    }

    private final void initComponents() {
        srlReason = new JScrollPane();
        TextDocument document = new TextDocument(60);
        txaReason = new JTextArea(document, "", 3, 20);
        cboReasons = new JComboBox();
        lblReasons = new JLabel();
        panelControls = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();
        GridBagConstraints reasonConstraints = new GridBagConstraints();
        GridBagConstraints comboConstraints = new GridBagConstraints();
        GridBagConstraints labelConstraints = new GridBagConstraints();
        GridBagConstraints controlsConstraints = new GridBagConstraints();
        this.getContentPane().setLayout(new GridBagLayout());
        // Closing the window disposes the dialog without calling handleCancel, but commandUsed
        // still holds 0 from initFields, so it counts as a cancel.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.setResizable(false);
        srlReason.setMaximumSize(new Dimension(32767, 100));
        txaReason.setLineWrap(true);
        srlReason.setViewportView(txaReason);

        // Row 0 is the text area spanning both columns; fill 1 is GridBagConstraints.BOTH, and the
        // weights let it absorb any extra space.
        reasonConstraints.gridwidth = 2;
        reasonConstraints.fill = 1;
        reasonConstraints.weightx = 1.0D;
        reasonConstraints.weighty = 1.0D;
        reasonConstraints.insets = new Insets(5, 5, 5, 5);
        this.getContentPane().add(srlReason, reasonConstraints);

        cboReasons.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                cboReasonsActionPerformed(event);
            }
        });

        // Row 1 has the label in column 0 and the combo in column 1; fill 2 is
        // GridBagConstraints.HORIZONTAL.
        comboConstraints.gridx = 1;
        comboConstraints.gridy = 1;
        comboConstraints.fill = 2;
        comboConstraints.weightx = 1.0D;
        comboConstraints.insets = new Insets(0, 0, 0, 5);
        this.getContentPane().add(cboReasons, comboConstraints);

        lblReasons.setText("Reasons : ");

        labelConstraints.gridx = 0;
        labelConstraints.gridy = 1;
        labelConstraints.insets = new Insets(0, 5, 0, 0);
        this.getContentPane().add(lblReasons, labelConstraints);

        btnOK.setText("OK");
        btnOK.setMargin(new Insets(2, 5, 2, 5));
        btnOK.setMaximumSize(new Dimension(70, 22));
        btnOK.setMinimumSize(new Dimension(70, 22));
        btnOK.setPreferredSize(new Dimension(70, 22));
        btnOK.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                btnOKActionPerformed(event);
            }
        });

        panelControls.add(btnOK);

        btnCancel.setText("Cancel");
        btnCancel.setMargin(new Insets(2, 5, 2, 5));
        btnCancel.setMaximumSize(new Dimension(70, 22));
        btnCancel.setMinimumSize(new Dimension(70, 22));
        btnCancel.setPreferredSize(new Dimension(70, 22));
        btnCancel.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                btnCancelActionPerformed(event);
            }
        });

        panelControls.add(btnCancel);

        // Row 2 holds the OK and Cancel panel across both columns.
        controlsConstraints.gridx = 0;
        controlsConstraints.gridy = 2;
        controlsConstraints.gridwidth = 2;
        controlsConstraints.fill = 2;
        controlsConstraints.weightx = 1.0D;
        this.getContentPane().add(panelControls, controlsConstraints);

        this.pack();
    }

    private final void btnOKActionPerformed(ActionEvent event) {
        handleOK();
    }

    private final void cboReasonsActionPerformed(ActionEvent event) {
        // Skips the placeholder at index 0. A chosen reason overwrites the whole text, not appends
        // to it, and focus moves to the text area so the user can edit it.
        if (cboReasons.getSelectedIndex() > 0) {
            txaReason.setText((String) cboReasons.getSelectedItem());
            txaReason.requestFocus();
        }
    }

    private final void btnCancelActionPerformed(ActionEvent event) {
        handleCancel();
    }

    /**
     * Standalone launcher: it loads configuration and opens a connection before building the
     * dialog, whose constructor fills the combo from SuspendReasons.
     */
    public static void main(String[] args) {
        Configuration.create("config.ini");
        DBConnection.newConnection("hiredevelop");
        new dlgSuspendCustomer(new CustomerSuspend()).show();
    }

    private final void initFields() {
        commandUsed = 0;
        myCustomerSuspend = null;
    }

    /**
     * Order matters: widgets must exist and the object must be assigned before fillCombo and
     * displayItem run, because displayItem reads from both. The argument must be non-null.
     */
    public dlgSuspendCustomer(CustomerSuspend customerSuspend) {
        initFields();
        initComponents();
        this.setPreferredSize(300, 180);
        myCustomerSuspend = customerSuspend;
        fillCombo();
        displayItem();
    }
}
