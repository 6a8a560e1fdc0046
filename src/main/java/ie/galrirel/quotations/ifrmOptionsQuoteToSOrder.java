/*
 * Internal frame of actions for one quotation number: preview, print, email or CSV export, or
 * opening a sales order built from it. The number is stored once in the constructor and read by
 * every button handler. Each report action builds a fresh rptQuotation2, loads the quotation for
 * SystemInfo.DEPOT_LOGGED_IN and then outputs it, so nothing is shared between clicks. Create SO
 * opens a SalesOrderModifier beside this frame in the same desktop pane, and Finish disposes only
 * this frame.
 */
package ie.galrirel.quotations;

import ie.galrirel.common.SystemInfo;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;

public class ifrmOptionsQuoteToSOrder extends JInternalFrame
{
    /**
     * Quotation number used in the title, by every report handler and by createSalesOrder; it is 0
     * until the constructor stores the real value.
     */
    int	mDocumentNumber;
    
    public ifrmOptionsQuoteToSOrder(int documentNumber)
    {
        // initComponents sets the title to "Options", so the quotation title has to be set after
        // it or it would be overwritten.
        initFields();
        initComponents();
        
        mDocumentNumber = documentNumber;
        this.setTitle("Quotation " + documentNumber);
    }

    /**
     * Builds a single-column GridBagLayout: rows 0 to 4 hold Preview, Print, Email, Create CSV and
     * Create SO, row 5 a blank spacer label, and row 6 the Finish button.
     */
    private final void initComponents()
    {
        butCancel = new JButton();
        lblDivide = new JLabel();
        butPreview = new JButton();
        butPrint = new JButton();
        butEmail = new JButton();
        butCSV = new JButton();
        butCreate = new JButton();
        GridBagConstraints constraints;

        getContentPane().setLayout(new GridBagLayout());
        setTitle("Options");
        // Minimum and preferred size are both 210x310, so the pack() at the end sizes the frame to
        // exactly that.
        setMinimumSize(new Dimension(210, 310));
        setPreferredSize(new Dimension(210, 310));
        butCancel.setFont(new Font("Dialog", Font.PLAIN, 12));
        butCancel.setText("Finish");
		butCancel.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent actionevent) {
				butCancelActionPerformed(actionevent);
			}
		});
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 6;
        constraints.insets = new Insets(10, 10, 10, 10);
        // Finish is the only component with a nonzero weighty, so all spare vertical height goes
        // to row 6 and the other buttons stay packed at the top.
        constraints.weighty = 1D;
        getContentPane().add(butCancel, constraints);
        // A single space gives row 5 a text height, which leaves a gap between the action buttons
        // and Finish.
        lblDivide.setText(" ");
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 5;
        getContentPane().add(lblDivide, constraints);
        butPreview.setFont(new Font("Dialog", Font.PLAIN, 12));
        // The icon images are loaded from the classpath under /toolbarButtonGraphics/general/, so
        // they must be packaged with the application.
        butPreview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview24.gif")));
        butPreview.setText("Preview");
        butPreview.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
        // A fixed 126x34 size lines the buttons up at one width; butCSV sets no size, so its width
        // follows its own text and icon.
        butPreview.setMaximumSize(new Dimension(126, 34));
        butPreview.setMinimumSize(new Dimension(126, 34));
        butPreview.setPreferredSize(new Dimension(126, 34));
		butPreview.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent actionevent) {
				butPreviewActionPerformed(actionevent);
			}
		});
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        // Anchor 17 is GridBagConstraints.WEST, so each button sits at the left edge of its cell.
        constraints.anchor = 17;
        constraints.insets = new Insets(5, 5, 3, 5);
        getContentPane().add(butPreview, constraints);
        butPrint.setFont(new Font("Dialog", Font.PLAIN, 12));
        butPrint.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print24.gif")));
        butPrint.setText(" Print");
        // Without this the action command would default to the button text, which has a leading
        // space.
        butPrint.setActionCommand("Print");
        butPrint.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
        // With no gap between icon and text, the leading space in " Print" is the only separation.
        butPrint.setIconTextGap(0);
        butPrint.setMaximumSize(new Dimension(126, 34));
        butPrint.setMinimumSize(new Dimension(126, 34));
        butPrint.setPreferredSize(new Dimension(126, 34));
		butPrint.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent actionevent) {
				butPrintActionPerformed(actionevent);
			}
		});
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.anchor = 17;
        constraints.insets = new Insets(2, 5, 3, 5);
        getContentPane().add(butPrint, constraints);
        butEmail.setFont(new Font("Dialog", Font.PLAIN, 12));
        butEmail.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail24.gif")));
        butEmail.setText("Email");
        butEmail.setAlignmentY(0F);
        // This button paints no background fill, unlike the other buttons.
        butEmail.setContentAreaFilled(false);
        butEmail.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        butEmail.setMaximumSize(new Dimension(126, 34));
        butEmail.setMinimumSize(new Dimension(126, 34));
        butEmail.setPreferredSize(new Dimension(126, 34));
		butEmail.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent actionevent) {
				butEmailActionPerformed(actionevent);
			}
		});
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.anchor = 17;
        constraints.insets = new Insets(2, 5, 3, 5);
        getContentPane().add(butEmail, constraints);
        butCSV.setFont(new Font("Dialog", Font.PLAIN, 12));
        butCSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs24.gif")));
        butCSV.setText("Create CSV");
        butCSV.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		butCSV.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent actionevent) {
				butCSVActionPerformed(actionevent);
			}
		});
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.anchor = 17;
        constraints.insets = new Insets(2, 5, 3, 5);
        getContentPane().add(butCSV, constraints);
        butCreate.setFont(new Font("Dialog", Font.PLAIN, 12));
        butCreate.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Properties24.gif")));
        butCreate.setText("Create SO");
        butCreate.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        butCreate.setMaximumSize(new Dimension(126, 34));
        butCreate.setMinimumSize(new Dimension(126, 34));
        butCreate.setPreferredSize(new Dimension(126, 34));
		butCreate.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent actionevent) {
				butCreateActionPerformed(actionevent);
			}
		});
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 4;
        constraints.anchor = 17;
        // The larger top inset of 15 separates Create SO from the report buttons above it.
        constraints.insets = new Insets(15, 5, 5, 5);
        getContentPane().add(butCreate, constraints);
        pack();
    }

    /**
     * getDesktopPane returns null when this frame is not inside a JDesktopPane, so this handler
     * needs the frame placed in one.
     */
    private final void butCreateActionPerformed(ActionEvent actionevent)
    {
        SalesOrderModifier orderModifier = new SalesOrderModifier();
        orderModifier.setVisible(true);
        getDesktopPane().add(orderModifier);
        
        try
		{
			// Maximizing after the add lets the new frame fill the desktop; a vetoed change is
			// ignored and the frame keeps its normal size.
			orderModifier.setMaximum(true);
		}
        catch(PropertyVetoException e) { }
        
        // Fills the new sales order from the stored quotation number, boxed as an Integer.
        orderModifier.createSalesOrder(new Integer(mDocumentNumber));
        
        try
		{
			// Selecting the new frame last brings it to the front with focus; a veto leaves the
			// selection unchanged.
			orderModifier.setSelected(true);
		}
        catch(PropertyVetoException e) { }
    }

    private final void butEmailActionPerformed(ActionEvent actionevent)
    {
        rptQuotation2 quoteReport = null;
        quoteReport = new rptQuotation2();
        quoteReport.getQuote(SystemInfo.DEPOT_LOGGED_IN, mDocumentNumber);
        // The desktop pane is passed as the parent for the email step.
        quoteReport.sendByEmail(getDesktopPane());
        quoteReport = null;
    }

    private final void butCSVActionPerformed(ActionEvent actionevent)
    {
        rptQuotation2 quoteReport = null;
        quoteReport = new rptQuotation2();
        quoteReport.getQuote(SystemInfo.DEPOT_LOGGED_IN, mDocumentNumber);
        // This frame is passed as the parent for saving the CSV.
        quoteReport.saveAsCSV(this);
        quoteReport = null;
    }

    private final void butPrintActionPerformed(ActionEvent actionevent)
    {
        rptQuotation2 quoteReport = null;
        quoteReport = new rptQuotation2();
        quoteReport.getQuote(SystemInfo.DEPOT_LOGGED_IN, mDocumentNumber);
        quoteReport.printPDF(false);
        quoteReport = null;
    }

    private final void butPreviewActionPerformed(ActionEvent actionevent)
    {
        rptQuotation2 quoteReport = null;
        quoteReport = new rptQuotation2();
        quoteReport.getQuote(SystemInfo.DEPOT_LOGGED_IN, mDocumentNumber);
        quoteReport.previewPDF(697, 720);
        quoteReport = null;
    }
    
    private final void butCancelActionPerformed(ActionEvent actionevent)
    {
        // Closes only this options frame; any SalesOrderModifier opened from it stays open.
        dispose();
    }

    private final void initFields()
    {
        // Called first in the constructor, so the number is 0 while the components are built.
        mDocumentNumber = 0;
    }

    private JButton butPrint;
    private JButton butEmail;
    private JButton butCSV;
    private JButton butCreate;
    private JLabel lblDivide;
    private JButton butPreview;
    private JButton butCancel;
}
