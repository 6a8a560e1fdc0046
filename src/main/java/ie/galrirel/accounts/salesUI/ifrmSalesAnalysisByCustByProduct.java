/*
 * Internal frame that shows the table model Customer.getProductSalesAnalysisTM returns for one
 * period. The model is wrapped in a TableSorter whose header listener sorts rows when a column
 * title is clicked. The constructor builds the components first and then sets the model and
 * sorter. It then hides two columns and gives columns 2, 4, 6 and 8 a CellAlignment renderer. Each
 * toolbar button builds a new report over the sorter when pressed, so print, preview, email and
 * CSV output follow the order on screen; Cancel closes the frame.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.rptSalesAnalysisByCustomerByProduct;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.TableSorter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;

/**
 * Internal frame listing a customer's product sales analysis for a period, with print, preview,
 * email and CSV export of the sorted table.
 */
public class ifrmSalesAnalysisByCustByProduct extends JInternalFrame
{
	private JButton btnPrint;
	private JButton btnPreview;
	private JButton btnEmail;
	private JButton btnCSV;
	private JButton btnCancel;
	private JScrollPane jScrollPane1;
	private JToolBar jToolBar1;
	private JTable tblSalesAnalysisByCustomerByProduct;

	/**
	 * Set by the constructor after initComponents returns. The button listeners read sorter only
	 * when clicked, which is after the constructor has finished.
	 */
	DCSTableModel model;
	TableSorter sorter;

	private final void initComponents()
	{
		jScrollPane1 = new JScrollPane();
		tblSalesAnalysisByCustomerByProduct = new JTable();
		jToolBar1 = new JToolBar();
		btnPrint = new JButton();
		btnPreview = new JButton();
		btnEmail = new JButton();
		btnCSV = new JButton();
		btnCancel = new JButton();
		// Grid rows: the toolbar is on row 0, a separator on row 1, the table on row 2 and Cancel
		// on row 4; row 3 holds nothing.
		getContentPane().setLayout(new GridBagLayout());
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		jScrollPane1.setViewportView(tblSalesAnalysisByCustomerByProduct);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(jScrollPane1, constraints);
		// These icons must be on the classpath. getResource returns null for a missing resource,
		// and the ImageIcon constructor then fails with a NullPointerException.
		btnPrint.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
		btnPrint.setToolTipText("Print To Default System Printer");
		btnPrint.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent evt) {
				newReport().printPDF(false);
			}
		});
		jToolBar1.add(btnPrint);
		btnPreview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
		btnPreview.setToolTipText("Print Preview");
		btnPreview.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent evt) {
				newReport().previewPDF();
			}
		});
		jToolBar1.add(btnPreview);
		btnEmail.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
		btnEmail.setToolTipText("Send Report in PDF Format By E-Mail");
		btnEmail.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent evt) {
				// The desktop is looked up when the button is clicked, so it is the one the frame
				// sits on at that moment.
				newReport().sendByEmail(getDesktopPane());
			}
		});
		jToolBar1.add(btnEmail);
		btnCSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
		btnCSV.setToolTipText("Save Report As Comma Seperated");
		btnCSV.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent evt) {
				// The qualified this passes the frame rather than the anonymous listener as the
				// CSV dialog's parent.
				newReport().saveAsCSV(ifrmSalesAnalysisByCustByProduct.this);
			}
		});
		jToolBar1.add(btnCSV);
		GridBagConstraints constraints1 = new GridBagConstraints();
		constraints1.gridx = 0;
		constraints1.gridy = 0;
		constraints1.fill = GridBagConstraints.HORIZONTAL;
		constraints1.anchor = GridBagConstraints.NORTH;
		constraints1.weightx = 1.0;
		getContentPane().add(jToolBar1, constraints1);
		GridBagConstraints constraints2 = new GridBagConstraints();
		constraints2.gridx = 0;
		constraints2.gridy = 1;
		constraints2.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(new JSeparator(), constraints2);
		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent evt) {
				try
				{
					// Closing can be vetoed by a frame listener; a veto is ignored and the frame
					// stays open.
					setClosed(true);
				}
				catch(PropertyVetoException e) { }
			}
		});
		GridBagConstraints constraints3 = new GridBagConstraints();
		constraints3.gridx = 0;
		constraints3.gridy = 4;
		constraints3.insets = new Insets(17, 0, 11, 0);
		getContentPane().add(btnCancel, constraints3);
		pack();
	}

	// Each report action builds a fresh report from the sorter, so output keeps the sorted order.
	private final rptSalesAnalysisByCustomerByProduct newReport()
	{
		rptSalesAnalysisByCustomerByProduct rpt = new rptSalesAnalysisByCustomerByProduct();
		rpt.setTableModel(sorter);
		return rpt;
	}

	public ifrmSalesAnalysisByCustByProduct(Customer customer, String period)
	{
		initComponents();
		// Runs after pack inside initComponents, so the frame opens at 700 by 500 instead of its
		// packed size.
		setSize(700, 500);
		// The raw model for the period; only the sorter wrapping it is set on the table.
		model = customer.getProductSalesAnalysisTM(period);
		sorter = new TableSorter(model);
		tblSalesAnalysisByCustomerByProduct.setModel(sorter);
		// The listener is attached to this table's header, so clicking a column title reorders the
		// sorter's rows.
		sorter.addMouseListenerToHeaderInTable(tblSalesAnalysisByCustomerByProduct);
		setTitle((new StringBuffer("Sales Analysis by Product for ")).append(customer.getCod().trim()).append(' ').append(customer.getNam().trim()).toString());
		// Hides the Period and Customer columns (the second call hides the column that moved to 9).
		DCSUtils.hideColumn(tblSalesAnalysisByCustomerByProduct, 9);
		DCSUtils.hideColumn(tblSalesAnalysisByCustomerByProduct, 9);
		CellAlignment cellalignment = new CellAlignment();
		// i takes the values 2, 4, 6 and 8, so four columns change. They are counted after the two
		// hidden columns are gone, and one CellAlignment instance is shared by all four after
		// setValue is given each column.
		for (int i = 2; i <= 8; i += 2)
		{
			cellalignment.setValue(tblSalesAnalysisByCustomerByProduct.getColumnModel().getColumn(i));
			tblSalesAnalysisByCustomerByProduct.getColumnModel().getColumn(i).setCellRenderer(cellalignment);
		}
	}
}
