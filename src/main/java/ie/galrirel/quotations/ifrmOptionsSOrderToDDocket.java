/*
 * Internal frame offering actions on one sales order, identified by the number given to the
 * constructor and kept in mDocumentNumber. Preview, Print, Email and Create CSV each build a fresh
 * rptSalesOrder, load the order for SystemInfo.DEPOT_LOGGED_IN and that number, then make one
 * output call on it. Create DD opens a DeliveryDocketModifier on the same desktop pane and has it
 * build a delivery docket from the order. Finish disposes the frame. Create DD calls add on
 * getDesktopPane(), so the frame must already sit on a desktop pane when that button is pressed.
 */
package ie.galrirel.quotations;

import ie.galrirel.common.SystemInfo;

import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

public class ifrmOptionsSOrderToDDocket extends JInternalFrame
{
	/**
	 * Sales order number passed to every report action and to Create DD; it is 0 until the
	 * constructor stores the real value.
	 */
	int mDocumentNumber;
	
	 /** Creates new form ifrmOptionsSOrderToDDocket */
    public ifrmOptionsSOrderToDDocket(int documentNumber) 
	{
		// initFields() resets the number to 0 before the form is built, and the given number is
		// stored only after initComponents() has finished.
		initFields();
        initComponents();
		mDocumentNumber = documentNumber;
		// This call must follow initComponents(), which sets the title to "Options"; run earlier,
		// that title would replace this one. For order 1234 the title reads "Sales Order 1234".
		setTitle("Sales Order " + documentNumber);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        butCancel = new javax.swing.JButton();
        lblDivide = new javax.swing.JLabel();
        butEmail = new javax.swing.JButton();
        butPrint = new javax.swing.JButton();
        butPreview = new javax.swing.JButton();
        butCSV = new javax.swing.JButton();
        butCreate = new javax.swing.JButton();

        // Every component sits in column 0, and gridy sets the top-to-bottom order: Preview 0,
        // Print 1, Email 2, Create CSV 3, Create DD 4, blank label 6, Finish 9. GridBagLayout
        // gives rows with no component (5, 7, 8) no height, so the numbers only fix the order.
        getContentPane().setLayout(new java.awt.GridBagLayout());

        setTitle("Options");
        // Minimum and preferred size are both 210 by 310, so pack() at the end keeps this size
        // rather than shrinking the frame to fit the buttons.
        setMinimumSize(new java.awt.Dimension(210, 310));
        setPreferredSize(new java.awt.Dimension(210, 310));
        butCancel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        butCancel.setText("Finish");
        butCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butCancelActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.insets = new java.awt.Insets(10, 10, 10, 10);
        // Finish is the only component with a weighty, so all spare vertical space goes to its row
        // and the buttons above stay together at the top.
        gridBagConstraints1.weighty = 1.0;
        getContentPane().add(butCancel, gridBagConstraints1);

        // Spacer label holding a single space; it occupies row 6, between Create DD and Finish.
        lblDivide.setText(" ");
        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 6;
        getContentPane().add(lblDivide, gridBagConstraints7);

        butEmail.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        // Each icon is loaded from the classpath at the path given, so these images must be
        // present for the form to build.
        butEmail.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail24.gif")));
        butEmail.setText("Email");
        butEmail.setAlignmentY(0.0F);
        butEmail.setContentAreaFilled(false);
        butEmail.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // Maximum, minimum and preferred sizes are all 126 by 34, which fixes the button size;
        // Print, Preview and Create DD use the same values so the buttons line up.
        butEmail.setMaximumSize(new java.awt.Dimension(126, 34));
        butEmail.setMinimumSize(new java.awt.Dimension(126, 34));
        butEmail.setPreferredSize(new java.awt.Dimension(126, 34));
        butEmail.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butEmailActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 2;
        gridBagConstraints6.insets = new java.awt.Insets(2, 5, 3, 5);
        // The WEST anchor, together with the left-aligned text, keeps the icons in one column
        // along the left edge.
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
        getContentPane().add(butEmail, gridBagConstraints6);

        butPrint.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        butPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print24.gif")));
        butPrint.setText(" Print");
        butPrint.setActionCommand("Print");
        butPrint.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
        butPrint.setIconTextGap(0);
        butPrint.setMaximumSize(new java.awt.Dimension(126, 34));
        butPrint.setMinimumSize(new java.awt.Dimension(126, 34));
        butPrint.setPreferredSize(new java.awt.Dimension(126, 34));
        butPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butPrintActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.insets = new java.awt.Insets(2, 5, 3, 5);
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
        getContentPane().add(butPrint, gridBagConstraints5);

        butPreview.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        butPreview.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview24.gif")));
        butPreview.setText("Preview");
        butPreview.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
        butPreview.setMaximumSize(new java.awt.Dimension(126, 34));
        butPreview.setMinimumSize(new java.awt.Dimension(126, 34));
        butPreview.setPreferredSize(new java.awt.Dimension(126, 34));
        butPreview.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butPreviewActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.insets = new java.awt.Insets(5, 5, 3, 5);
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
        getContentPane().add(butPreview, gridBagConstraints4);

        butCSV.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        butCSV.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs24.gif")));
        butCSV.setText("Create CSV");
        butCSV.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        butCSV.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butCSVActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 3;
        gridBagConstraints3.insets = new java.awt.Insets(2, 5, 3, 5);
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        getContentPane().add(butCSV, gridBagConstraints3);

        butCreate.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        butCreate.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Properties24.gif")));
        butCreate.setText("Create DD");
        butCreate.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        butCreate.setMaximumSize(new java.awt.Dimension(126, 34));
        butCreate.setMinimumSize(new java.awt.Dimension(126, 34));
        butCreate.setPreferredSize(new java.awt.Dimension(126, 34));
        butCreate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butCreateActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 4;
        // A top inset of 15 rather than 2 sets Create DD apart from the four report buttons above
        // it.
        gridBagConstraints2.insets = new java.awt.Insets(15, 5, 5, 5);
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        getContentPane().add(butCreate, gridBagConstraints2);

        pack();
    }//GEN-END:initComponents

    private void butCreateActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butCreateActionPerformed
	{//GEN-HEADEREND:event_butCreateActionPerformed
		// A new DeliveryDocketModifier is made on each press, so repeated clicks open separate
		// frames.
		DeliveryDocketModifier ddm = new DeliveryDocketModifier();
		
		ddm.setVisible(true);
		// The new frame goes on this frame's desktop pane; getDesktopPane() returns null when this
		// frame is not on one, and the add call would then throw.
		this.getDesktopPane().add(ddm);
		
		try 
		{
			// A vetoed maximise is ignored, and the frame stays at its default size.
			ddm.setMaximum(true);
		} 
		catch (PropertyVetoException e) 
		{
		}//end try-catch
		
		// The docket is built only after the frame is shown, added and maximised; the int is boxed
		// to an Integer for this call.
		ddm.createDeliveryDocket(new Integer(mDocumentNumber));
		
		try 
		{
			// Selecting the new frame last moves focus to it; if the selection is vetoed, focus
			// stays where it was.
			ddm.setSelected(true);
		} 
		catch (PropertyVetoException e) 
		{
		}//end try-catch
		
    }//GEN-LAST:event_butCreateActionPerformed

    private void butCSVActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butCSVActionPerformed
	{//GEN-HEADEREND:event_butCSVActionPerformed
		rptSalesOrder lReport = new rptSalesOrder();
		// The order is loaded again on each click, so the output reflects the database at that
		// moment; the depot comes from the shared SystemInfo.DEPOT_LOGGED_IN value.
		lReport.getSalesOrder(SystemInfo.DEPOT_LOGGED_IN, mDocumentNumber);
		lReport.saveAsCSV(this);
		lReport = null;
    }//GEN-LAST:event_butCSVActionPerformed

    private void butEmailActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butEmailActionPerformed
	{//GEN-HEADEREND:event_butEmailActionPerformed
		rptSalesOrder lReport = new rptSalesOrder();
		lReport.getSalesOrder(SystemInfo.DEPOT_LOGGED_IN, mDocumentNumber);
		// sendByEmail gets the desktop pane rather than this frame.
		lReport.sendByEmail(this.getDesktopPane());
		lReport = null;
    }//GEN-LAST:event_butEmailActionPerformed

    private void butPrintActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butPrintActionPerformed
	{//GEN-HEADEREND:event_butPrintActionPerformed
		rptSalesOrder lReport = new rptSalesOrder();
		lReport.getSalesOrder(SystemInfo.DEPOT_LOGGED_IN, mDocumentNumber);
		lReport.printPDF(false);
		lReport = null;
    }//GEN-LAST:event_butPrintActionPerformed

    private void butPreviewActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butPreviewActionPerformed
	{//GEN-HEADEREND:event_butPreviewActionPerformed
		rptSalesOrder lReport = new rptSalesOrder();
		lReport.getSalesOrder(SystemInfo.DEPOT_LOGGED_IN, mDocumentNumber);
		lReport.previewPDF(697,720);
		lReport = null;
    }//GEN-LAST:event_butPreviewActionPerformed

    private void butCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butCancelActionPerformed
	{//GEN-HEADEREND:event_butCancelActionPerformed
		// Finish disposes only this frame; any DeliveryDocketModifier opened from it stays on the
		// desktop.
		dispose();
    }//GEN-LAST:event_butCancelActionPerformed
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton butCancel;
    private javax.swing.JLabel lblDivide;
    private javax.swing.JButton butEmail;
    private javax.swing.JButton butPrint;
    private javax.swing.JButton butPreview;
    private javax.swing.JButton butCSV;
    private javax.swing.JButton butCreate;
    // End of variables declaration//GEN-END:variables
    
    
    private void initFields()
    {
		// Runs before the form is built; the constructor then replaces this 0 with the given
		// number.
		mDocumentNumber = 0;
	}//end initFields()
}
