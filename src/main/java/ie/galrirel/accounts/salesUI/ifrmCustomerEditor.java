package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.TextDocument;

import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.Observable;

import javax.swing.JDesktopPane;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * A small form to let us add a customer to the system.
 */
public class ifrmCustomerEditor extends javax.swing.JInternalFrame 
{
	private Obs ob;
	
	/**
	 * Show ourselves (in the centre of the specified 
	 * desktop pane (visible) in readiness for editing
	 * a customer. 
	 * @param dpn The desktop pane (already showing) that we 
	 * should be centred over.
	 */
	public void showMe(JDesktopPane dpn)
	{
		// The size is fixed here instead of using the packed size from initComponents().
		setSize(400, 500);
		setVisible(true);
		// The frame is added to the desktop before centring, so that it is placed relative to the
		// pane it belongs to.
		dpn.add(this);
		DCSUtils.centreMe(dpn, this);
		// The frame may veto selection. The veto is ignored, and the frame stays shown but may not
		// have focus.
		try
		{
			setSelected(true);
		}
		catch(java.beans.PropertyVetoException e)
		{}
	}

	private final void this_()
	{
		ob = new Obs(this);
		thisCustomer = null;
	}
    /** Creates new form */
    public ifrmCustomerEditor(Customer cust, int depot) 
    {
    	// this_() sets thisCustomer to null, so the submitted customer must be assigned after it.
    	// initComponents() must run before initForm(), because initForm disables and fills widgets
    	// that initComponents creates.
    	this_();
        thisCustomer = cust;
        initComponents();
        // thisDepot is read later by runGenerateAction() to request a code and to stamp the
        // customer's depot.
        thisDepot = depot;
        initForm();
    }
    
    /**
     * Do what we need to setup the screen.
     * Depending on how we were created, we will be
     * in one of two possible modes.
     * 1) configure the screen to accept a new customer and
     *    configure itself automatically.
     * 2) reuse the submitted customer to allow updating of
     *    his/her details.
     */ 
    private final void initForm()
    {
    	// A non-null customer means edit mode. The prefix, Generate and Clear widgets are
    	// disabled, so no new code can be generated for an existing account.
    	if (thisCustomer != null)
    	{
    		// Customer has been submitted. We are
    		// to allow the user to edit his/her details.
    		// The programmer should already have verified
    		// that this Customer refers to an account that 
    		// can actually be edited
    		// Disable the code generator widgets so that 
    		// we cant create a new customer.
    		lblPrefix.setEnabled(false);
    		txtPrefix.setEnabled(false);
    		butGenerate.setEnabled(false);
    		butClear.setEnabled(false);
    		butSave.setEnabled(true);
    		butDetails.setEnabled(true);
    	}
    	else
    	{
    		// Create a Customer Now.
    		// This will be saved on 'Save'
    		thisCustomer = new Customer();
    		// Every text field is set to "" so that the trim() calls below never meet a null on a
    		// fresh customer.
    		thisCustomer.setCod("");
    		thisCustomer.setNam("");
    		thisCustomer.setAdd1("");
    		thisCustomer.setAdd2("");
    		thisCustomer.setAdd3("");
    		thisCustomer.setAdd4("");
    		// new BigDecimal(0.0) has scale 0. A save later replaces both discounts with "0.00",
    		// which has scale 2.
    		thisCustomer.setHireDisc(new BigDecimal(0.0));
    		thisCustomer.setSalesDisc(new BigDecimal(0.0));
    	}

  		// The account code is shown untrimmed, while the other fields are trimmed before display.
  		txtCustCode.setText(thisCustomer.getCod());
  		txtName.setText(thisCustomer.getNam().trim());
  		txtAddr1.setText(thisCustomer.getAdd1().trim());
  		txtAddr2.setText(thisCustomer.getAdd2().trim());
  		txtAddr3.setText(thisCustomer.getAdd3().trim());
  		txtAddr4.setText(thisCustomer.getAdd4().trim());
    	
    }
	/**
	 * Callers register an Observer here to learn when this editor has saved its customer.
	 */
	public Observable getEditorLink()
	{
		return ob;
	}
	/**
	 * This is the link between the editor and its observers. Each announce() passes the editor's
	 * current thisCustomer as the notification argument.
	 */
	public static class Obs extends Observable
	{
		final ifrmCustomerEditor editor;
		public void announce()
		{
			// setChanged() is required, because notifyObservers() does nothing unless the changed
			// flag is set. Observers are only called after a successful save.
			setChanged();
			notifyObservers(editor.thisCustomer);
		}
		public Obs(ifrmCustomerEditor ed)
		{
			editor = ed;
		}
	}
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private final void initComponents()//GEN-BEGIN:initComponents
    {
        pnl_Navigation = new javax.swing.JPanel();
        butSave = new javax.swing.JButton();
        butClear = new javax.swing.JButton();
        butCancel = new javax.swing.JButton();
        butDetails = new javax.swing.JButton();
        pnl_Details = new javax.swing.JPanel();
        lblCustCode = new javax.swing.JLabel();
        txtCustCode = new javax.swing.JTextField();
        lblName = new javax.swing.JLabel();
        txtName = new javax.swing.JTextField();
        lblAddress = new javax.swing.JLabel();
        txtAddr1 = new javax.swing.JTextField();
        txtAddr2 = new javax.swing.JTextField();
        txtAddr3 = new javax.swing.JTextField();
        txtAddr4 = new javax.swing.JTextField();
        pnl_GenerateCode = new javax.swing.JPanel();
        lblPrefix = new javax.swing.JLabel();
        // The prefix field is built on a TextDocument(2) with 2 columns.
        txtPrefix = new JTextField(new TextDocument(2), "", 2);
        butGenerate = new javax.swing.JButton();
        getContentPane().setLayout(new java.awt.GridBagLayout());
        pnl_Navigation.setLayout(new java.awt.GridBagLayout());
        butSave.setText("Save");
        // Save and Details start disabled. Only a successful runGenerateAction() or edit mode in
        // initForm() enables them, and clearPage() disables them again.
        butSave.setEnabled(false);
        butSave.addActionListener(new java.awt.event.ActionListener()
        {
            public final void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butSaveActionPerformed(evt);
            }
        }
        );
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.weighty = 0.1;
        gridBagConstraints1.insets = new java.awt.Insets(10, 10, 10, 10);
        pnl_Navigation.add(butSave, gridBagConstraints1);
        butClear.setText("Clear");
        butClear.addActionListener(new java.awt.event.ActionListener()
        {
            public final void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butClearActionPerformed(evt);
            }
        }
        );
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.weighty = 0.1;
        gridBagConstraints2.insets = new java.awt.Insets(10, 10, 10, 10);
        pnl_Navigation.add(butClear, gridBagConstraints2);
        butCancel.setText("Cancel");
        butCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public final void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butCancelActionPerformed(evt);
            }
        }
        );
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 2;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints3.weighty = 0.1;
        gridBagConstraints3.insets = new java.awt.Insets(10, 10, 10, 10);
        pnl_Navigation.add(butCancel, gridBagConstraints3);
        butDetails.setText("Details");
        butDetails.setEnabled(false);
        butDetails.addActionListener(new java.awt.event.ActionListener()
        {
            public final void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butDetailsActionPerformed(evt);
            }
        }
        );
        pnl_Navigation.add(butDetails, new java.awt.GridBagConstraints());
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 2;
        gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.weightx = 1.0;
        getContentPane().add(pnl_Navigation, gridBagConstraints4);
        pnl_Details.setLayout(new java.awt.GridBagLayout());
        pnl_Details.setBorder(new TitledBorder("Customer Details"));
        pnl_Details.setMinimumSize(new java.awt.Dimension(350, 240));
        pnl_Details.setPreferredSize(new java.awt.Dimension(350, 240));
        lblCustCode.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        lblCustCode.setText("Account Code");
        lblCustCode.setMinimumSize(new java.awt.Dimension(80, 16));
        lblCustCode.setPreferredSize(new java.awt.Dimension(80, 16));
        lblCustCode.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints6.insets = new java.awt.Insets(0, 0, 0, 3);
        pnl_Details.add(lblCustCode, gridBagConstraints6);
        txtCustCode.setBackground(new java.awt.Color(255, 255, 204));
        // The account code cannot be typed by the user. It is filled only by initForm(),
        // runGenerateAction() or clearPage().
        txtCustCode.setEditable(false);
        txtCustCode.setText("        ");
        txtCustCode.setMinimumSize(new java.awt.Dimension(60, 20));
        txtCustCode.setPreferredSize(new java.awt.Dimension(60, 20));
        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.WEST;
        pnl_Details.add(txtCustCode, gridBagConstraints7);
        lblName.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        lblName.setText("Name");
        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 1;
        gridBagConstraints8.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints8.insets = new java.awt.Insets(10, 0, 0, 3);
        pnl_Details.add(lblName, gridBagConstraints8);
        txtName.setMinimumSize(new java.awt.Dimension(200, 20));
        txtName.setPreferredSize(new java.awt.Dimension(200, 20));
        txtName.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public final void keyPressed(java.awt.event.KeyEvent evt)
            {
                txtNameKeyPressed(evt);
            }
        }
        );
        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 1;
        gridBagConstraints9.gridy = 1;
        gridBagConstraints9.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints9.insets = new java.awt.Insets(10, 0, 0, 0);
        pnl_Details.add(txtName, gridBagConstraints9);
        lblAddress.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        lblAddress.setText("Address");
        java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 2;
        gridBagConstraints10.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints10.insets = new java.awt.Insets(0, 0, 0, 3);
        pnl_Details.add(lblAddress, gridBagConstraints10);
        txtAddr1.setMinimumSize(new java.awt.Dimension(200, 20));
        txtAddr1.setPreferredSize(new java.awt.Dimension(200, 20));
        txtAddr1.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public final void keyPressed(java.awt.event.KeyEvent evt)
            {
                txtAddr1KeyPressed(evt);
            }
        }
        );
        java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.gridx = 1;
        gridBagConstraints11.gridy = 2;
        gridBagConstraints11.anchor = java.awt.GridBagConstraints.WEST;
        pnl_Details.add(txtAddr1, gridBagConstraints11);
        txtAddr2.setMinimumSize(new java.awt.Dimension(200, 20));
        txtAddr2.setPreferredSize(new java.awt.Dimension(200, 20));
        txtAddr2.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public final void keyPressed(java.awt.event.KeyEvent evt)
            {
                txtAddr2KeyPressed(evt);
            }
        }
        );
        java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.gridx = 1;
        gridBagConstraints12.gridy = 3;
        gridBagConstraints12.anchor = java.awt.GridBagConstraints.WEST;
        pnl_Details.add(txtAddr2, gridBagConstraints12);
        txtAddr3.setMinimumSize(new java.awt.Dimension(200, 20));
        txtAddr3.setPreferredSize(new java.awt.Dimension(200, 20));
        txtAddr3.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public final void keyPressed(java.awt.event.KeyEvent evt)
            {
                txtAddr3KeyPressed(evt);
            }
        }
        );
        java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
        gridBagConstraints13.gridx = 1;
        gridBagConstraints13.gridy = 4;
        gridBagConstraints13.anchor = java.awt.GridBagConstraints.WEST;
        pnl_Details.add(txtAddr3, gridBagConstraints13);
        txtAddr4.setMinimumSize(new java.awt.Dimension(200, 20));
        txtAddr4.setPreferredSize(new java.awt.Dimension(200, 20));
        txtAddr4.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public final void keyPressed(java.awt.event.KeyEvent evt)
            {
                txtAddr4KeyPressed(evt);
            }
        }
        );
        java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
        gridBagConstraints14.gridx = 1;
        gridBagConstraints14.gridy = 5;
        gridBagConstraints14.anchor = java.awt.GridBagConstraints.WEST;
        pnl_Details.add(txtAddr4, gridBagConstraints14);
        java.awt.GridBagConstraints gridBagConstraints15 = new java.awt.GridBagConstraints();
        gridBagConstraints15.gridx = 0;
        gridBagConstraints15.gridy = 1;
        gridBagConstraints15.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints15.weighty = 1.0;
        gridBagConstraints15.insets = new java.awt.Insets(0, 20, 10, 20);
        getContentPane().add(pnl_Details, gridBagConstraints15);
        pnl_GenerateCode.setLayout(new java.awt.GridBagLayout());
        pnl_GenerateCode.setBorder(new TitledBorder("Auto Generate Code"));
        pnl_GenerateCode.setPreferredSize(new java.awt.Dimension(300, 100));
        lblPrefix.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        lblPrefix.setText("Account Prefix");
        pnl_GenerateCode.add(lblPrefix, new java.awt.GridBagConstraints());
        txtPrefix.setMinimumSize(new java.awt.Dimension(30, 20));
        txtPrefix.setPreferredSize(new java.awt.Dimension(30, 20));
        txtPrefix.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public final void keyPressed(java.awt.event.KeyEvent evt)
            {
                txtPrefixKeyPressed(evt);
            }
        }
        );
        java.awt.GridBagConstraints gridBagConstraints17 = new java.awt.GridBagConstraints();
        gridBagConstraints17.insets = new java.awt.Insets(0, 5, 0, 0);
        pnl_GenerateCode.add(txtPrefix, gridBagConstraints17);
        butGenerate.setText("Generate");
        butGenerate.addActionListener(new java.awt.event.ActionListener()
        {
            public final void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butGenerateActionPerformed(evt);
            }
        }
        );
        java.awt.GridBagConstraints gridBagConstraints18 = new java.awt.GridBagConstraints();
        gridBagConstraints18.insets = new java.awt.Insets(0, 20, 0, 0);
        pnl_GenerateCode.add(butGenerate, gridBagConstraints18);
        java.awt.GridBagConstraints gridBagConstraints19 = new java.awt.GridBagConstraints();
        gridBagConstraints19.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints19.insets = new java.awt.Insets(10, 20, 15, 20);
        getContentPane().add(pnl_GenerateCode, gridBagConstraints19);
        pack();
    }//GEN-END:initComponents

    private final void butDetailsActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butDetailsActionPerformed
    {//GEN-HEADEREND:event_butDetailsActionPerformed
        handleUpdateDetails();
    }//GEN-LAST:event_butDetailsActionPerformed
    
    final void txtAddr4KeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtAddr4KeyPressed
    {//GEN-HEADEREND:event_txtAddr4KeyPressed
        // Enter or Down on the last address line moves focus to Save. It does nothing if Save is
        // still disabled.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN)
        {
            butSave.requestFocus();
        }
    }//GEN-LAST:event_txtAddr4KeyPressed
    
    final void txtAddr3KeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtAddr3KeyPressed
    {//GEN-HEADEREND:event_txtAddr3KeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN)
        {
            // Each field passes focus down on Enter or Down and selects the next field's text, so
            // typing replaces that text rather than appending to it.
            txtAddr4.selectAll();
            txtAddr4.requestFocus();
        }
    }//GEN-LAST:event_txtAddr3KeyPressed
    
    final void txtAddr2KeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtAddr2KeyPressed
    {//GEN-HEADEREND:event_txtAddr2KeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN)
        {
            txtAddr3.selectAll();
            txtAddr3.requestFocus();
        }
    }//GEN-LAST:event_txtAddr2KeyPressed
    
    final void txtAddr1KeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtAddr1KeyPressed
    {//GEN-HEADEREND:event_txtAddr1KeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN)
        {
            txtAddr2.selectAll();
            txtAddr2.requestFocus();
        }
    }//GEN-LAST:event_txtAddr1KeyPressed
    
    final void txtNameKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtNameKeyPressed
    {//GEN-HEADEREND:event_txtNameKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN)
        {
            txtAddr1.selectAll();
            txtAddr1.requestFocus();
        }
    }//GEN-LAST:event_txtNameKeyPressed
    
    private final void butCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butCancelActionPerformed
    {//GEN-HEADEREND:event_butCancelActionPerformed
        // Cancel discards the form without saving or notifying observers. A new customer created
        // in initForm() is never saved.
        dispose();
    }//GEN-LAST:event_butCancelActionPerformed

	/** Clear the page back to its original state. This will not attempt to
	 * clear the generator code Prefix. */
	private final void clearPage()
	{
		// Ensure the user must apply the generate button again before
		// saving.
		butSave.setEnabled(false);
		// Disabling both buttons means a cleared form cannot be saved until Generate succeeds
		// again. The prefix is kept, so the user can press Generate again at once.
		butDetails.setEnabled(false);
		
		// The customer object itself is not reset here. Its code and fields are only overwritten
		// on the next generate or save.
		txtCustCode.setText("");
		txtName.setText("");
		txtAddr1.setText("");
		txtAddr2.setText("");
		txtAddr3.setText("");
		txtAddr4.setText("");
	}
	
	/** Check our text fields to make sure the user has indeed dropped
	 * something in before they try to save. 
	 * @return A String listing all of the details missing. If the return
	 * value has a length > 0 then the user has not provided enough info.
	 */
	private final String enoughDetailsEntered()
	{
		// The result lists each missing item on its own line. With both name and address line 1
		// blank it returns "Customer Name\nAddress Line"; with both filled it returns "".
		String fraudReport = "";
		if (txtName.getText().trim().length() == 0)
			fraudReport = "Customer Name";
		// Only the name and the first address line are required. Lines 2 to 4 may be blank.
		if (txtAddr1.getText().trim().length() == 0)
			if (fraudReport.length() == 0)
				fraudReport = "Address Line";
			else
				fraudReport += "\nAddress Line";
		return fraudReport;		
	}

	/**
	 * Handle the saving of the Customer.
	 * In this EditorComponent, we are triggered by the 'save'
	 * button.
	 * We know that the user could act 'wrongly' and so
	 * check the data first.
	 * Otherwise we use the provided 'thisCustomer' data 
	 * and reuse it to save the user's changes.
	 */
	private final void handleUpdateCustomer()
	{
		String invalidDetails = enoughDetailsEntered();
		// When details are missing, nothing is written to the customer object and the frame stays
		// open.
		if (invalidDetails.trim().length() > 0)
		{
			Helper.msgBoxI(this, 
				"Not enough details provided to allow a save.\n Missing :\n\n" + invalidDetails,
				"Missing Details");
			return;
		}
		try
		{
			// All fields are trimmed before storing, so a name of "  Smith " is saved as "Smith".
			thisCustomer.setCod(txtCustCode.getText().trim());
			thisCustomer.setNam(txtName.getText().trim());
			thisCustomer.setAdd1(txtAddr1.getText().trim());
			thisCustomer.setAdd2(txtAddr2.getText().trim());
			thisCustomer.setAdd3(txtAddr3.getText().trim());
			thisCustomer.setAdd4(txtAddr4.getText().trim());
			// A new customer's discounts are set to 0.00; an existing customer keeps his own.
			if (!thisCustomer.isPersistent())
			{
				thisCustomer.setHireDisc(new BigDecimal("0.00"));
				thisCustomer.setSalesDisc(new BigDecimal("0.00"));
			}

			// announce() and dispose() only run if save() returns normally. On JDataUserException
			// the frame stays open with the user's input intact.
			thisCustomer.save();
			ob.announce();
			dispose();
		}
		catch(JDataUserException a)
		{
			// The exception message is appended directly after "Error Saving Customer" with no
			// separator.
			JOptionPane.showMessageDialog(
				this, 
				"Error Saving Customer" + a.getMessage(),
				"Error Updating Customer",
				JOptionPane.ERROR_MESSAGE);
			return;
		}
	}

	/**
	 * Handle the updating of the Customer and then show the new details.
	 */
	private final void handleUpdateDetails()
	{
		// This does the same save as handleUpdateCustomer(), but it does not check for required
		// details first. Afterwards it opens the customer view instead of only closing.
		try
		{
			thisCustomer.setCod(txtCustCode.getText().trim());
			thisCustomer.setNam(txtName.getText().trim());
			thisCustomer.setAdd1(txtAddr1.getText().trim());
			thisCustomer.setAdd2(txtAddr2.getText().trim());
			thisCustomer.setAdd3(txtAddr3.getText().trim());
			thisCustomer.setAdd4(txtAddr4.getText().trim());
			if (!thisCustomer.isPersistent())
			{
				thisCustomer.setHireDisc(new BigDecimal("0.00"));
				thisCustomer.setSalesDisc(new BigDecimal("0.00"));
			}

			thisCustomer.save();
			// Observers are told of the save before the view frame is opened and this editor is
			// disposed.
			ob.announce();
			getDesktopPane();
			// The view is shown with the just-saved customer instance before this editor is
			// disposed.
			ifrmCustomerView.newIFrame(true, thisCustomer).showMe();
			dispose();
		}
		catch(JDataUserException a)
		{
			JOptionPane.showMessageDialog(
				this, 
				"Error Saving Customer" + a.getMessage(),
				"Error Updating Customer",
				JOptionPane.ERROR_MESSAGE);
			return;
		}
	}

    private final void butClearActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butClearActionPerformed
    {//GEN-HEADEREND:event_butClearActionPerformed
        clearPage();
    }//GEN-LAST:event_butClearActionPerformed
    
    final void txtPrefixKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtPrefixKeyPressed
    {//GEN-HEADEREND:event_txtPrefixKeyPressed
        // Pressing Enter in the prefix field acts the same as the Generate button.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            runGenerateAction();
    }//GEN-LAST:event_txtPrefixKeyPressed
    
    /**
     * The user has requested that we generate a new Account Code.
     */
    private final void runGenerateAction()
    {
        StringBuffer autoRefPrefix = new StringBuffer("");
        String GeneratedCode = "";
        
        // The prefix is trimmed, upper-cased and written back into the field. For example, " ab"
        // becomes "AB" both in the field and in the request.
        autoRefPrefix.append(txtPrefix.getText().trim().toUpperCase());
        txtPrefix.setText(autoRefPrefix.toString());
        
        // An empty or all-blank prefix stops here before any code is requested, and Save stays
        // disabled.
        if(autoRefPrefix.length()<=0)
        {
            DCSUtils.displayInformationMessage("Please enter a Prefix and try again.");
            return;
        }

        try
        {
            // The code is generated for this editor's depot and the normalised prefix.
            GeneratedCode = Customer.getAutoGeneratedCode(thisDepot, autoRefPrefix.toString());
        }
        catch (DCException ex)
        {
            // On failure, the error goes only to standard output. The method returns with the code
            // field, customer and buttons unchanged.
            System.out.println("Error:" + ex.getDescription() + '\n' + ex.getOriginalDescription());
            return;
        }
        txtCustCode.setText(GeneratedCode);
        // Set some stuff for good measure.
        //   a) Depot
        //   b) Code
        //   c) Account type
        thisCustomer.setDepot((short)thisDepot);
        thisCustomer.setCod(GeneratedCode);
        // Every customer created through this form gets account type "C".
        thisCustomer.setAccountType("C");
        // Pre-select the entire name and focus onto it.
        // Enable the save button.
        // Also the 'Details' button since by now the
        // user has given us enough details to allow the
        // customer to be saved.
        txtName.selectAll();
        txtName.requestFocus();
        // For a new customer, Save and Details become usable only once a code has been generated successfully.
        butSave.setEnabled(true);
        butDetails.setEnabled(true);
    }
    
    private final void butGenerateActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butGenerateActionPerformed
    {//GEN-HEADEREND:event_butGenerateActionPerformed
        runGenerateAction();
    }//GEN-LAST:event_butGenerateActionPerformed
    
    private final void butSaveActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butSaveActionPerformed
    {//GEN-HEADEREND:event_butSaveActionPerformed
        handleUpdateCustomer();
    }//GEN-LAST:event_butSaveActionPerformed
    
    /**
     * The customer that is being edited.
     * This is either a newly created customer 
     * or the customer instance that was passed in.
     */
    Customer thisCustomer;
    /**
     * The depot id that is in use.
     */
    int thisDepot;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton butCancel;
    private javax.swing.JButton butClear;
    private javax.swing.JButton butDetails;
    private javax.swing.JButton butGenerate;
    private javax.swing.JButton butSave;
    private javax.swing.JLabel lblAddress;
    private javax.swing.JLabel lblCustCode;
    private javax.swing.JLabel lblName;
    private javax.swing.JLabel lblPrefix;
    private javax.swing.JPanel pnl_Details;
    private javax.swing.JPanel pnl_GenerateCode;
    private javax.swing.JPanel pnl_Navigation;
    private javax.swing.JTextField txtAddr1;
    private javax.swing.JTextField txtAddr2;
    private javax.swing.JTextField txtAddr3;
    private javax.swing.JTextField txtAddr4;
    private javax.swing.JTextField txtCustCode;
    private javax.swing.JTextField txtName;
    private javax.swing.JTextField txtPrefix;
    // End of variables declaration//GEN-END:variables
    
}
