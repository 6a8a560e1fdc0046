/*
 * Shows a customer's plant hire sales analysis for one year in a sortable table inside a desktop
 * internal frame. Both constructors build the layout through initComponents, but only the
 * customer-and-year constructor replaces the placeholder table with the customer's data wrapped in
 * a TableSorter. It also hides some columns and installs an alignment renderer. The four toolbar
 * actions each hand that shared sorter to a new report object for printing, preview, e-mail or
 * CSV, and the sorter stays null after the no-argument constructor, which main uses.
 */
package ie.galrirel.accounts.salesUI;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.rptHireAnalysisByCustomerByPlant;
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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class ifrmPlantAnalysisByCustByPlant extends JInternalFrame {


    /**
     * Assigned only in main; the constructors never read it.
     */
    private static AlloyLookAndFeel alloyLnF;

    //Attribute
    DCSTableModel model;
    /**
     * The table and every report action use this sorter rather than the raw model, while model
     * keeps the unsorted data it wraps.
     */
    TableSorter sorter;

  /**
   * Lays out grid rows 0 (toolbar), 1 (separator), 2 (table) and 4 (Cancel); row 3 is left empty,
   * and pack sizes the frame to these preferred sizes.
   */
  private final void initComponents() {
	jScrollPane1 = new JScrollPane();
	tblPlantHireAnalysisByCustomerByPlant = new JTable();
	jToolBar62 = new JToolBar();
	jButton231 = new JButton();
	jButton222 = new JButton();
	jButton1 = new JButton();
	jButton2 = new JButton();
	jSeparator91 = new JSeparator();
	jButton5 = new JButton();
	GridBagConstraints gridBagConstraints;

	getContentPane().setLayout(new GridBagLayout());

	setIconifiable(true);
	setMaximizable(true);
	setResizable(true);
	setTitle("Plant Hire Analysis by Customer for XXXXXXXXXXXXXXXXXXXXXXXXXX");
	// A four-row, six-column empty model, so the table has headings before any customer data is
	// attached.
	tblPlantHireAnalysisByCustomerByPlant.setModel(new DefaultTableModel(
            new Object[][]{
                new Object[]{null, null, null, null, null, null},
                new Object[]{null, null, null, null, null, null},
                new Object[]{null, null, null, null, null, null},
                new Object[]{null, null, null, null, null, null}
            },
            new String[]{
                "Code", "Description", "This Month", "Last Year", "This YTD", "Last YTD"
            }
    ));
	jScrollPane1.setViewportView(tblPlantHireAnalysisByCustomerByPlant);

	// The table is the only component with a nonzero weighty, so on resize it takes all the spare
	// height.
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 2;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.weightx = 1.0;
	gridBagConstraints.weighty = 1.0;
	gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	getContentPane().add(jScrollPane1, gridBagConstraints);

	// Icons are loaded from the classpath; if a resource is absent the lookup yields null and the
	// ImageIcon constructor fails, so the frame cannot be built.
	jButton231.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
	jButton231.setToolTipText("Print To Default System Printer");
	jButton231.addActionListener(new ActionListener() {
	    public final void actionPerformed(ActionEvent evt) {
		jButton231ActionPerformed(evt);
	    }
	});
	jToolBar62.add(jButton231);

	jButton222.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
	jButton222.setToolTipText("Print Preview");
	jButton222.addActionListener(new ActionListener() {
	    public final void actionPerformed(ActionEvent evt) {
		jButton222ActionPerformed(evt);
	    }
	});
	jToolBar62.add(jButton222);

	jButton1.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
	jButton1.setToolTipText("Send Report in PDF Format By E-Mail");
	jButton1.addActionListener(new ActionListener() {
	    public final void actionPerformed(ActionEvent evt) {
		jButton1ActionPerformed(evt);
	    }
	});
	jToolBar62.add(jButton1);

	jButton2.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
	jButton2.setToolTipText("Save Report As Comma Seperated");
	jButton2.addActionListener(new ActionListener() {
	    public final void actionPerformed(ActionEvent evt) {
		jButton2ActionPerformed(evt);
	    }
	});
	jToolBar62.add(jButton2);

	// The toolbar spans three grid columns and is filled horizontally, so it stretches across the
	// top even though only column 0 holds other components.
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.gridwidth = 3;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.anchor = GridBagConstraints.NORTH;
	gridBagConstraints.weightx = 1.0;
	getContentPane().add(jToolBar62, gridBagConstraints);

	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.gridwidth = 3;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	getContentPane().add(jSeparator91, gridBagConstraints);

	jButton5.setText("Cancel");
	jButton5.addActionListener(new ActionListener() {
	    public final void actionPerformed(ActionEvent evt) {
		jButton5ActionPerformed(evt);
	    }
	});

	// Without a fill the Cancel button keeps its natural size, centred in row 4 below the 17-pixel
	// top inset.
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 4;
	gridBagConstraints.insets = new Insets(17, 0, 11, 0);
	getContentPane().add(jButton5, gridBagConstraints);

	pack();
  }

  /**
   * Cancel closes the frame through the same path as any other close request.
   */
  private final void jButton5ActionPerformed(ActionEvent evt) {
	shutUpShop();
  }

  /**
   * Each action builds a fresh report and gives it the current sorter, so output reflects whatever
   * model the table shows at that moment.
   */
  private final void jButton2ActionPerformed(ActionEvent evt) {
	rptHireAnalysisByCustomerByPlant rpt = new rptHireAnalysisByCustomerByPlant();
	rpt.setTableModel(sorter);
	rpt.saveAsCSV(this);
  }

  private final void jButton1ActionPerformed(ActionEvent evt) {
	rptHireAnalysisByCustomerByPlant rpt = new rptHireAnalysisByCustomerByPlant();
	rpt.setTableModel(sorter);
	// getDesktopPane returns null when the frame is not inside a JDesktopPane.
	rpt.sendByEmail(getDesktopPane());
  }

  private final void jButton231ActionPerformed(ActionEvent evt) {
	rptHireAnalysisByCustomerByPlant rpt = new rptHireAnalysisByCustomerByPlant();
	rpt.setTableModel(sorter);
	rpt.printPDF(false);
  }

  private final void jButton222ActionPerformed(ActionEvent evt) {
	rptHireAnalysisByCustomerByPlant rpt = new rptHireAnalysisByCustomerByPlant();
	rpt.setTableModel(sorter);
	rpt.previewPDF();
  }

  /**
   * Stand-alone harness that puts a frame on a desktop inside a full-screen window.
   */
  public static void main(String[] argz) {
    JFrame.setDefaultLookAndFeelDecorated(true);
    JDialog.setDefaultLookAndFeelDecorated(true);
    //set Alloy look and feel.
    AlloyLookAndFeel.setProperty("alloy.licenseCode", "YOUR_ALLOY_LICENSE_CODE");
    // The Alloy property is set before the look and feel is created and installed.
    try {
      alloyLnF = new AlloyLookAndFeel();
      UIManager.setLookAndFeel(alloyLnF);
    } catch (UnsupportedLookAndFeelException ulfe) {
      // An unsupported look and feel is only reported; the program continues with the default one.
      System.out.println(ulfe.getMessage());
    }
    //create the test frame
    JFrame testFrame = new JFrame("Test Sales Summary");
    // With a 1920 by 1080 screen this places the window at 25,25 with size 1870 by 1030.
    int inset = 25;
    final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    testFrame.setBounds(inset, inset, screenSize.width - inset*2, screenSize.height - inset*2);
    testFrame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });

    JDesktopPane desktop = new JDesktopPane() ;

    ImageIcon bg = new ImageIcon("C:/DCS-JAVA/Images/DEFAULT.JPG");
    JLabel bgimg = new JLabel(bg);
    bgimg.setBounds(0, 0, bg.getIconWidth(), bg.getIconHeight());
    // Adding the background at layer Integer.MIN_VALUE keeps it below every other desktop layer,
    // so internal frames draw over it.
    Integer integ = new Integer(Integer.MIN_VALUE);
    desktop.add( bgimg, integ);

    // The no-argument constructor is used here, so the table shows the empty placeholder rows.
    ifrmPlantAnalysisByCustByPlant frame = new ifrmPlantAnalysisByCustByPlant();
    desktop.add(frame);
    testFrame.setContentPane(desktop);

    //display the frame
    testFrame.setVisible(true);

    // shown only after its container is visible
    frame.setVisible(true);
  }

  private javax.swing.JButton jButton1;
  private javax.swing.JButton jButton2;
  private javax.swing.JButton jButton222;
  private javax.swing.JButton jButton231;
  private javax.swing.JButton jButton5;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JSeparator jSeparator91;
  private javax.swing.JToolBar jToolBar62;
  private javax.swing.JTable tblPlantHireAnalysisByCustomerByPlant;
  


    /**
     * Asks the frame to close; a veto is swallowed, leaving the frame open without any message.
     */
    private final void shutUpShop() {
    try {
      this.setClosed(true);
    } catch (PropertyVetoException e) {
    }
  }

  /**
   * Builds the frame with placeholder contents and null model and sorter.
   */
  public ifrmPlantAnalysisByCustByPlant() {
    super();
    //Initialize attribute
    model = null ;
    sorter = null;
    initComponents();
  }

  /**
   * initComponents must run first because it creates the table that setModel and the column
   * lookups below use.
   */
  public ifrmPlantAnalysisByCustByPlant(Customer c, String yr) {
    super() ;
    //Initialize attribute
    model = null ;
    sorter = null;
    initComponents();
    // Applied after pack in initComponents, so 700 by 500 overrides the packed size.
    setSize(700,500);

    // The customer supplies the analysis model for the given year; a null customer fails here.
    model = c.getHireSalesAnalysisTM(yr);
    sorter = new TableSorter(model);
    tblPlantHireAnalysisByCustomerByPlant.setModel(sorter);
    // Lets a click on a column heading re-sort the rows through the sorter.
    sorter.addMouseListenerToHeaderInTable(tblPlantHireAnalysisByCustomerByPlant);
    // The title joins the trimmed customer code and name, separated by a space.
    this.setTitle("Plant Hire Analysis by Plant Code for " + c.getCod().toString().trim() + " " + c.getNam().toString().trim());

    //hide hidden columns
    DCSUtils.hideColumn(this.tblPlantHireAnalysisByCustomerByPlant,9);
    DCSUtils.hideColumn(this.tblPlantHireAnalysisByCustomerByPlant,9);
    DCSUtils.hideColumn(this.tblPlantHireAnalysisByCustomerByPlant,1);
    DCSUtils.hideColumn(this.tblPlantHireAnalysisByCustomerByPlant,2);
    DCSUtils.hideColumn(this.tblPlantHireAnalysisByCustomerByPlant,3);
    DCSUtils.hideColumn(this.tblPlantHireAnalysisByCustomerByPlant,4);
    //set alignments
    CellAlignment renderer = new CellAlignment();

    // One CellAlignment instance is configured with each column in turn and installed on columns 1
    // to 4, so all four share the same renderer object.
    TableColumn tc1 = this.tblPlantHireAnalysisByCustomerByPlant.getColumnModel().getColumn(1);
    renderer.setValue(tc1);
    tc1.setCellRenderer(renderer);

    TableColumn tc2 = this.tblPlantHireAnalysisByCustomerByPlant.getColumnModel().getColumn(2);
    renderer.setValue(tc2);
    tc2.setCellRenderer(renderer);

    TableColumn tc3 = this.tblPlantHireAnalysisByCustomerByPlant.getColumnModel().getColumn(3);
    renderer.setValue(tc3);
    tc3.setCellRenderer(renderer);

    TableColumn tc4 = this.tblPlantHireAnalysisByCustomerByPlant.getColumnModel().getColumn(4);
    renderer.setValue(tc4);
    tc4.setCellRenderer(renderer);

    // This only drops the local reference; the four columns still hold the renderer.
    renderer = null;
  }

}
