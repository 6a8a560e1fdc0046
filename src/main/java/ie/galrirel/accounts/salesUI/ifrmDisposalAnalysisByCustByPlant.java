/*
 * Internal frame that shows one customer's disposal sales analysis for a period and turns the
 * shown rows into printed, previewed, e-mailed or CSV reports. The two-argument constructor builds
 * the widgets, asks the Customer for a DCSTableModel for the period and wraps it in a TableSorter,
 * which the JTable then displays. Each toolbar handler feeds a fresh report object from the shared
 * sorter field, so reports read the same wrapped model as the table. A main method runs the frame
 * on its own inside a desktop pane.
 */
package ie.galrirel.accounts.salesUI;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.rptDisposalAnalysisByCustomerByPlant;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.TableSorter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class ifrmDisposalAnalysisByCustByPlant extends JInternalFrame
{
	private JButton jButton1;
	private JButton jButton2;
	private JButton jButton222;
	private JButton jButton231;
	private JButton jButton5;
	private JScrollPane jScrollPane1;
	private JSeparator jSeparator91;
	private JToolBar jToolBar62;
	private JTable tblDisposalAnalysisByCustomerByPlant;

	/**
	 * Lays the widgets out in one GridBag column, with the toolbar in row 0, the separator in row
	 * 1, the table in row 2 and Cancel in row 4, leaving row 3 empty; pack() then sizes the frame
	 * to their preferred sizes.
	 */
	private final void initComponents() // GEN-BEGIN:initComponents
	{
		jScrollPane1 = new JScrollPane();
		tblDisposalAnalysisByCustomerByPlant = new JTable();
		jToolBar62 = new JToolBar();
		jButton231 = new JButton();
		jButton222 = new JButton();
		jButton1 = new JButton();
		jButton2 = new JButton();
		jSeparator91 = new JSeparator();
		jButton5 = new JButton();
		getContentPane().setLayout(new GridBagLayout());
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		// The two-argument constructor replaces this title with the customer's code and name; the
		// no-argument constructor keeps it.
		setTitle("Plant Disposal Analysis by Customer for XXXXXXXXXXXXXXXXXXX");
		// These four blank six-column rows are shown until the two-argument constructor installs
		// the sorter, and they are all the no-argument constructor ever shows.
		tblDisposalAnalysisByCustomerByPlant.setModel(new DefaultTableModel(new Object[][] { new Object[6], new Object[6], new Object[6], new Object[6]
		}, new String[] {
       	         	"Code", "Description", "This Month", "Last Year", "This YTD", "Last YTD"
        }));
		jScrollPane1.setViewportView(tblDisposalAnalysisByCustomerByPlant);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 2;
		// fill 1 is BOTH and both weights are 1.0, so the scroll pane takes all spare width and
		// height when the frame is resized.
		constraints.fill = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(jScrollPane1, constraints);
		// Icons load from the classpath; a missing resource makes getResource return null, and the
		// ImageIcon constructor then throws during construction.
		jButton231.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
		jButton231.setToolTipText("Print To Default System Printer");
		jButton231.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent actionevent) {
				ifrmDisposalAnalysisByCustByPlant.this.jButton231ActionPerformed(actionevent);
			}
		});
		jToolBar62.add(jButton231);
		jButton222.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
		jButton222.setToolTipText("Print Preview");
		jButton222.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent actionevent) {
				ifrmDisposalAnalysisByCustByPlant.this.jButton222ActionPerformed(actionevent);
			}

		});
		jToolBar62.add(jButton222);
		jButton1.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
		jButton1.setToolTipText("Send Report in PDF Format By E-Mail");
		jButton1.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent actionevent) {
				ifrmDisposalAnalysisByCustByPlant.this.jButton1ActionPerformed(actionevent);
			}

		});

		jToolBar62.add(jButton1);	
		jButton2.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
		jButton2.setToolTipText("Save Report As Comma Seperated");
		jButton2.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent actionevent) {
				ifrmDisposalAnalysisByCustByPlant.this.jButton2ActionPerformed(actionevent);
			}

		});

		jToolBar62.add(jButton2);
		GridBagConstraints constraints1 = new GridBagConstraints();
		constraints1.gridx = 0;
		constraints1.gridy = 0;
		constraints1.gridwidth = 3;
		// fill 2 is HORIZONTAL and anchor 11 is NORTH, so the toolbar spans the full width and
		// stays at the top.
		constraints1.fill = 2;
		constraints1.anchor = 11;
		constraints1.weightx = 1.0;
		getContentPane().add(jToolBar62, constraints1);
		GridBagConstraints constraints2 = new GridBagConstraints();
		constraints2.gridx = 0;
		constraints2.gridy = 1;
		constraints2.gridwidth = 3;
		constraints2.fill = 2;
		getContentPane().add(jSeparator91, constraints2);	
		jButton5.setText("Cancel");
		jButton5.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent actionevent) {
				ifrmDisposalAnalysisByCustByPlant.this.jButton5ActionPerformed(actionevent);
			}

		});
		GridBagConstraints constraints3 = new GridBagConstraints();
		constraints3.gridx = 0;
		constraints3.gridy = 4;
		// The Cancel button gets 17 pixels of space above and 11 below; with no fill it keeps its
		// preferred size and is centred.
		constraints3.insets = new Insets(17, 0, 11, 0);
		getContentPane().add(jButton5, constraints3);
		pack();
	}

	private final void jButton5ActionPerformed(ActionEvent actionevent) {
		shutUpShop();
	}

	/**
	 * Each report handler builds a new report object per click and hands it the sorter; only the
	 * two-argument constructor sets sorter, so after the no-argument constructor these handlers
	 * pass null.
	 */
	private final void jButton2ActionPerformed(ActionEvent actionevent) {
		rptDisposalAnalysisByCustomerByPlant rptdisposalanalysisbycustomerbyplant = new rptDisposalAnalysisByCustomerByPlant();
		rptdisposalanalysisbycustomerbyplant.setTableModel(sorter);
		rptdisposalanalysisbycustomerbyplant.saveAsCSV(this);
	}

	private final void jButton1ActionPerformed(ActionEvent actionevent) {
		rptDisposalAnalysisByCustomerByPlant rptdisposalanalysisbycustomerbyplant = new rptDisposalAnalysisByCustomerByPlant();
		rptdisposalanalysisbycustomerbyplant.setTableModel(sorter);
		rptdisposalanalysisbycustomerbyplant.sendByEmail(getDesktopPane());
	}

	private final void jButton231ActionPerformed(ActionEvent actionevent) {
		rptDisposalAnalysisByCustomerByPlant rptdisposalanalysisbycustomerbyplant = new rptDisposalAnalysisByCustomerByPlant();
		rptdisposalanalysisbycustomerbyplant.setTableModel(sorter);
		rptdisposalanalysisbycustomerbyplant.printPDF(false);
	}

	private final void jButton222ActionPerformed(ActionEvent actionevent) {
		rptDisposalAnalysisByCustomerByPlant rptdisposalanalysisbycustomerbyplant = new rptDisposalAnalysisByCustomerByPlant();
		rptdisposalanalysisbycustomerbyplant.setTableModel(sorter);
		rptdisposalanalysisbycustomerbyplant.previewPDF();
	}

	/**
	 * Installs the Alloy look and feel, opens a frame inset from the screen edges, loads one
	 * customer and shows the analysis frame inside a desktop pane.
	 */
	public static void main(String args[]) {
		javax.swing.JFrame.setDefaultLookAndFeelDecorated(true);
		javax.swing.JDialog.setDefaultLookAndFeelDecorated(true);
		AlloyLookAndFeel.setProperty("alloy.licenseCode", "ALLOY_LICENSE_CODE_PLACEHOLDER");
		try
		{
			alloyLnF = new AlloyLookAndFeel();
			javax.swing.UIManager.setLookAndFeel(alloyLnF);
		}
		catch(UnsupportedLookAndFeelException unsupportedlookandfeelexception)
		{
			// An unsupported look and feel is only reported, and the frame still opens with
			// whatever look and feel is current.
			System.out.println(unsupportedlookandfeelexception.getMessage());
		}
		JFrame jframe = new JFrame("Test Sales Summary");
		int i = 25;
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		// With i = 25 on a 1920 by 1080 screen, the bounds are (25, 25, 1870, 1030), a 25-pixel
		// margin on every side.
		jframe.setBounds(i, i, dimension.width - i * 2, dimension.height - i * 2);
		jframe.addWindowListener(new WindowAdapter()
		{
			public final void windowClosing(WindowEvent windowevent) {
				System.exit(0);
			}

		});

		JDesktopPane jdesktoppane = new JDesktopPane();
		ImageIcon imageicon = new ImageIcon("C:/DCS-JAVA/Images/DEFAULT.JPG");
		JLabel jlabel = new JLabel(imageicon);
		jlabel.setBounds(0, 0, imageicon.getIconWidth(), imageicon.getIconHeight());
		// 0x80000000 is Integer.MIN_VALUE, the lowest layer, so the background label stays behind
		// every internal frame.
		jdesktoppane.add(jlabel, new Integer(0x80000000));
		HashMap hashmap = new HashMap();
		hashmap.put("depot", "1");
		hashmap.put("cod", "SAK0006");
		Customer customer = new Customer();
		try
		{
			customer = Customer.findbyPK(hashmap);
		}
		catch(JDataNotFoundException jdatanotfoundexception)
		{
			// If no customer matches, the message is printed and the empty Customer created above
			// is passed on.
			System.out.println(jdatanotfoundexception.getMessage());
		}
		ifrmDisposalAnalysisByCustByPlant ifrmdisposalanalysisbycustbyplant = new ifrmDisposalAnalysisByCustByPlant(customer,"2002-12");
		jdesktoppane.add(ifrmdisposalanalysisbycustbyplant);
		jframe.setContentPane(jdesktoppane);
		jframe.setVisible(true);
		// The internal frame has to be made visible itself, because adding it to the desktop pane
		// does not show it.
		ifrmdisposalanalysisbycustbyplant.setVisible(true);
	}

	/**
	 * If a listener vetoes the close, the exception is swallowed and the frame stays open with no
	 * message.
	 */
	private final void shutUpShop() {
		try
		{
			setClosed(true);
		}
		catch(PropertyVetoException propertyvetoexception) { }
	}

	/**
	 * Both constructors call this first, so model and sorter stay null until the two-argument
	 * constructor fills them.
	 */
	private final void initFields()
	{
		model = null;
		sorter = null;
	}

	public ifrmDisposalAnalysisByCustByPlant()
	{
		initFields();
		initComponents();
	}

	/**
	 * customer must not be null, because its methods are called without checks; period goes
	 * unchanged to getDisposalsSalesAnalysisTM.
	 */
	public ifrmDisposalAnalysisByCustByPlant(Customer customer, String period)
	{
		initFields();
		initComponents();
		// Called after initComponents so that it overrides the size pack() chose.
		setSize(700, 500);
		model = customer.getDisposalsSalesAnalysisTM(period);	
		// The sorter wraps the model and replaces the blank placeholder model as the table's
		// model.
		sorter = new TableSorter(model);
		tblDisposalAnalysisByCustomerByPlant.setModel(sorter);
		sorter.addMouseListenerToHeaderInTable(tblDisposalAnalysisByCustomerByPlant);
		// Joins the trimmed code and name with one space, so code "C1  " and name " ABC" end the
		// title with "C1 ABC".
		setTitle((new StringBuffer("Plant Disposal Analysis by Plant Code for ")).append(customer.getCod().toString().trim()).append(' ').append(customer.getNam().toString().trim()).toString());
		
		DCSUtils.hideColumn(tblDisposalAnalysisByCustomerByPlant, 9);
		DCSUtils.hideColumn(tblDisposalAnalysisByCustomerByPlant, 9);
		ie.galrirel.common.CellAlignment cellalignment = null;
		// One CellAlignment instance renders columns 2, 4, 6 and 8, and setValue is called with
		// each column before it is installed.
		cellalignment = new CellAlignment();

 		// getColumn takes a position in the column model as it stands after the hideColumn calls.
 		TableColumn tablecolumn = tblDisposalAnalysisByCustomerByPlant.getColumnModel().getColumn(2);
		cellalignment.setValue(tablecolumn);
		tablecolumn.setCellRenderer(cellalignment);
		TableColumn tablecolumn1 = tblDisposalAnalysisByCustomerByPlant.getColumnModel().getColumn(4);
		cellalignment.setValue(tablecolumn1);
		tablecolumn1.setCellRenderer(cellalignment);
		TableColumn tablecolumn2 = tblDisposalAnalysisByCustomerByPlant.getColumnModel().getColumn(6);
		cellalignment.setValue(tablecolumn2);
		tablecolumn2.setCellRenderer(cellalignment);
		TableColumn tablecolumn3 = tblDisposalAnalysisByCustomerByPlant.getColumnModel().getColumn(8);
		cellalignment.setValue(tablecolumn3);
		tablecolumn3.setCellRenderer(cellalignment);
		// Clearing these locals leaves the installed renderers in place, because the columns still
		// hold them.
		cellalignment = null;
		tablecolumn = null;
		
	}

	/**
	 * Holds the data from getDisposalsSalesAnalysisTM; the table and the reports read it only
	 * through sorter.
	 */
	DCSTableModel model;
	TableSorter sorter;
	/**
	 * Only main sets this, and nothing else in the class reads it.
	 */
	private static AlloyLookAndFeel alloyLnF;


}
