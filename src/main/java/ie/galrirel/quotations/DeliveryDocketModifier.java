/*
 * Runs a three-step wizard in an internal frame that turns a chosen sales order, or no order at
 * all, into a delivery docket, then saves its lines and raises a contract. Step 1 lists so_head
 * rows from a search or a typed order number; leaving it either converts the selected order with
 * DeliveryDocketHeader.createDeliveryDocketFromSalesOrder or inserts a blank header, then loads
 * the docket's lines into mobj_DetailVector. Step 2 changes that list through Add, Edit, Delete
 * and the Enter handlers on the totals fields, and each change ends by rebuilding the detail
 * table, totals and VAT analysis from the list. Step 3 collects the memo, date and printer, and
 * Finished writes the header and lines in one transaction. A docket the wizard created is deleted
 * again when the frame closes with any status other than RET_OK.
 */
package ie.galrirel.quotations;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.Prynter;
import ie.galrirel.accounts.common.VatBreakdown;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerPriceListDB;
import ie.galrirel.accounts.sales.frmCustomerSearch;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDatePicker;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.SystemInfo;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * The only public members are the two return constants, the constructor and createDeliveryDocket.
 * The constructor opens the wizard at step 1 with search and typed-number entry.
 * createDeliveryDocket converts a given order and jumps straight to step 2. All other work happens
 * in Swing event handlers wired up in initComponents, so every method here runs on the event
 * dispatch thread and reads and writes the shared fields without locking.
 */
public class DeliveryDocketModifier extends JInternalFrame
{	
    /**
     * Possible values of returnStatus. Only Finished, after a successful commit, passes RET_OK to
     * doClose. formInternalFrameClosed deletes the current docket for every other value, and that
     * includes the initial RET_CANCEL left in place when the user closes the frame by its close
     * box.
     */
    public final static int RET_CANCEL = 0;
    public final static int RET_OK = 1;

    /**
     * Customer code used by Add for the price-list and discount-structure lookups and by
     * getCustomer. It is set by the customer search button, by the date search (upper-cased), and
     * by the blank-docket path. getSalesOrder also sets it, and clears it to an empty string
     * unless exactly one order matched.
     */
    private String ms_CustCode;
    /**
     * The detail table's own model, captured once in the constructor. setPricingDetailTableData
     * clears and refills it on every change to the list, so it must remain the model installed on
     * tblQuotationDetail.
     */
    private DefaultTableModel defModelQuoteDetail;
    private double md_SalesDiscount;
    private HashMap mhm_Operators;
    /**
     * The delivery docket the wizard is working on. It holds the new docket's nsuk once step 1
     * creates the docket, and the typed sales order number only while getSalesOrder runs. It
     * stays 0 when nothing has been created yet.
     */
    private int mi_DocumentNumber;
    /**
     * Count of lines loaded from the database for the current docket, recorded by both phase-one
     * loaders straight after each load.
     */
    private int mi_OriginalRowCount;
    /**
     * Current wizard step, from 1 to 3. Every path that changes it ends by calling
     * setFormAccToPhase, which shows the matching panel and sets the Back, Next and Finished
     * buttons for that step.
     */
    private int mi_Phase;
    /**
     * The number last handled by a phase-one loader. On the conversion path it holds a sales order
     * number; on the blank path it holds the docket's own nsuk. Comparing a new order against it
     * decides whether a fresh conversion is needed, and runNextAction reads an unchanged value
     * after a conversion attempt as a failure.
     */
    private int mi_LoadedDocument;
    private int mi_Row;
    private int mi_Col;
    /**
     * Unrounded document totals written by setTotalDocumentInfo. The markup, ex-VAT and inc-VAT
     * values are handed to the QuotationHeader pricing calls as the current total when a new total
     * is typed. They therefore have to be refreshed after every change to mobj_DetailVector, which
     * setPricingDetailTableData does.
     */
    private double md_DocumentMarkup;
    private double md_DocumentMargin;
    private double md_DocumentSPExVat;
    private double md_DocumentDiscountPercent;
    private double md_DocumentDiscount;
    private double md_DocumentSPIncVat;
    /**
     * Passed to every QuoteDetailEditor this class opens. The constructor sets it to false, and no
     * code here changes it afterwards.
     */
    private boolean mb_DiscountAllowed;
    /**
     * Working list of PricingItemStruct lines and the single source for the detail table, the
     * totals, the VAT analysis and the save in Finished. Table row i is list element i, because
     * the table is rebuilt from the list in order after each change.
     */
    private List mobj_DetailVector;
    /**
     * Status choices behind cboStatus. Finished stores the shadow value at the combo's selected
     * index as the header status.
     */
    private DCSComboBoxModel mcbo_Status;
    /**
     * Operator choices. loadOperators puts an extra '-- Anybody' entry with shadow -1 at index 0,
     * and the search treats that index as no creator filter.
     */
    private DCSComboBoxModel mcbo_Operator;
    /**
     * Printer choices from Prynter. Finished refuses to save and rolls back when this model has no
     * entries.
     */
    private DCSComboBoxModel mcbo_Printer;
    private DCSComboBoxModel mcbo_StatusEditor;
    private JComboBox mcboStatusCombo;
    private DCSTableModel mtbl_QHeaders;
    /**
     * Model behind tblSalesOrders after any search or typed lookup. getSalesOrder reads the
     * customer code from its shadow values, and the 'Order #' lookups search its column names.
     */
    private DCSTableModel mtbl_SOHeaders;
    /**
     * Created once in initDefaultValues. refreshVatBreakdown empties and refills it, then installs
     * its table model on tblVatDetail.
     */
    private VatBreakdown mobj_VatBreakdown;
    private boolean mb_RunActionListener;
    /**
     * Starts as RET_CANCEL in initDefaultValues. doClose is the only place it changes.
     */
    private int returnStatus;
    /**
     * True once a docket exists without going through step 1's Next, that is after
     * createDeliveryDocket or the blank-docket path. While it is true, Next only advances the
     * phase and Back is disabled in step 2.
     */
    private boolean mb_ExternallyLoaded;

    private JEditorPane EditorPaneMemo;
    private JPanel PanelOne;
    private JPanel PanelThree;
    private JPanel PanelTwo;
    private ButtonGroup bgp_Closed;
    private ButtonGroup bgp_Entered;
    private ButtonGroup bgp_Promised;
    private JComboBox cboCreatedBy;
    private JComboBox cboPrinter;
    private JComboBox cboStatus;
    private JButton cmdAddQuotRow;
    private JButton cmdBack;
    private JButton cmdCancel;
    private JButton cmdClearDateEntered;
    private JButton cmdClearSearchDateClosed;
    private JButton cmdClearSearchDateEntered;
    private JButton cmdClearSearchDatePromised;
    private JButton cmdDateEntered;
    private JButton cmdDeleteQuotRow;
    private JButton cmdEditQuotRow;
    private JButton cmdFinished;
    private JButton cmdNext;
    private JButton cmdSearchByDates;
    private JButton cmdSearchCustomer;
    private JButton cmdSearchDateClosed;
    private JButton cmdSearchDateEntered;
    private JButton cmdSearchDatePromised;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel2;
    private JLabel lblAfter;
    private JLabel lblBefore;
    private JLabel lblCreatedBy;
    private JLabel lblCustomer;
    private JLabel lblCustomerRef;
    private JLabel lblOn;
    private JLabel lblSrchClosed;
    private JLabel lblSrchEntered;
    private JLabel lblSrchPromised;
    private JLabel lblStatus;
    private JLabel lbl_Entered;
    private JLabel lbl_PageName;
    private JPanel pnl_DateDetails;
    private JPanel pnl_Dates;
    private JPanel pnl_Description;
    private JScrollPane pnl_DetailLines;
    private JPanel pnl_Navigation;
    private JPanel pnl_Note;
    private JPanel pnl_PageName;
    private JPanel pnl_Printer;
    private JPanel pnl_SalesOrderNumber;
    private JScrollPane pnl_VatAnalysis;
    private JRadioButton radClosedAfter;
    private JRadioButton radClosedBefore;
    private JRadioButton radClosedOn;
    private JRadioButton radEnteredAfter;
    private JRadioButton radEnteredBefore;
    private JRadioButton radEnteredOn;
    private JRadioButton radPromisedAfter;
    private JRadioButton radPromisedBefore;
    private JRadioButton radPromisedOn;
    private JScrollPane srl_SalesOrders;
    private JTable tblQuotationDetail;
    private JTable tblSalesOrders;
    private JTable tblVatDetail;
    private JTextField txtCustCode;
    private JTextField txtCustomerRef;
    private JTextField txtDateEntered;
    private JTextField txtSalesOrderNumber;
    private JTextField txtSearchDateClosed;
    private JTextField txtSearchDateEntered;
    private JTextField txtSearchDatePromised;
    private JTextField txtTotalCostPrice;
    private JTextField txtTotalDiscPercent;
    private JTextField txtTotalDiscSPExVat;
    private JTextField txtTotalDiscount;
    private JTextField txtTotalMargin;
    private JTextField txtTotalMarkupPercent;
    private JTextField txtTotalSPExVat;
    private JTextField txtTotalSPIncVat;
    private JTextField txtTotalVatValue;

    /**
     * Stores the status before dispose. JInternalFrame.dispose fires internalFrameClosed, and
     * formInternalFrameClosed reads returnStatus at that point to decide whether to delete the
     * docket.
     */
    private final void doClose(int retStatus)
    {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
	

    /**
     * Converts sales order sonum into a docket and opens the wizard at step 2 with Back disabled.
     * mi_DocumentNumber is cleared first, so a failed conversion leaves 0 there. The phase still
     * moves to 2 whether or not HandlePhaseOneInternals reported an error. A null sonum throws
     * NullPointerException when HandlePhaseOneInternals unboxes it.
     */
    public void createDeliveryDocket(Integer sonum)
    {

        this.mi_Phase = 1;
        this.mi_DocumentNumber = 0;

        // Set before the conversion so that setFormAccToPhase disables Back in step 2 and
        // cmdNextActionPerformed only advances from there.
        this.mb_ExternallyLoaded = true;
        // convert the sales order into a delivery docket and load its details
        HandlePhaseOneInternals(sonum);
        this.mi_Phase++;
        setFormAccToPhase();
    }

    /**
     * Maps mi_Phase to panel visibility and button state. The three panels share one grid cell of
     * the content pane, so each case makes exactly one of them visible. A value outside 1 to 3
     * matches no case and leaves the form as it was.
     */
    private final void setFormAccToPhase()
    {

        switch (this.mi_Phase)
        {
        case 1:
            this.cmdBack.setEnabled(false);
            this.cmdFinished.setEnabled(false);
            this.cmdNext.setEnabled(true);
            this.PanelOne.setVisible(true);
            this.PanelTwo.setVisible(false);
            this.PanelThree.setVisible(false);
            // The status model is built lazily. The constructor's call at step 1 is the one that
            // normally creates it, so later visits to step 1 only reselect.
            if (this.mcbo_Status == null)
            {
                mcbo_Status = DeliveryDocketHeader.getComboModelStatus();
                cboStatus.setModel(mcbo_Status);
            }
            // Selects the entry whose shadow value is 3 each time step 1 is shown. cboStatus is
            // created disabled, so the user cannot change this selection, and it is the value
            // Finished saves.
            mcbo_Status.setSelectedViaShadow(new Integer(3));
            break;

        case 2:
            this.cmdBack.setEnabled(true);
            // For dockets made by createDeliveryDocket or by the blank path, Back is turned off
            // again here, so step 1 cannot be revisited for them.
            if (this.mb_ExternallyLoaded == true)
            {
                this.cmdBack.setEnabled(false);
            }
            this.cmdFinished.setEnabled(false);
            this.cmdNext.setEnabled(true);
            this.PanelOne.setVisible(false);
            this.PanelTwo.setVisible(true);
            this.PanelThree.setVisible(false);
            break;

        case 3:
            this.cmdBack.setEnabled(true);
            this.cmdFinished.setEnabled(true);
            this.cmdNext.setEnabled(false);
            this.PanelOne.setVisible(false);
            this.PanelTwo.setVisible(false);
            this.PanelThree.setVisible(true);
            // Assigns a sales-order status model only when mcbo_Status is still null after step 1
            // ran; otherwise the existing model and its selection are kept.
            if (this.mcbo_Status == null)
            {
                mcbo_Status = SalesOrderHeader.getComboModelStatus();
                cboStatus.setModel(mcbo_Status);
            }
            break;
        }

    }

    /**
     * Fixes the widths of columns 0 to 4 and 6 to 8 and gives column 7 the CellAlignment renderer.
     * Column 5 has no fixed width and absorbs the remaining space. The table's current model must
     * have at least nine columns, because getColumn throws for a missing index. It is rerun after
     * every model swap, since JTable.setModel rebuilds the column model and drops widths and
     * renderers.
     */
    private final void columnAlignSalesOrders()
    {
        CellAlignment align = null;
        TableColumn column = null;

        align = new CellAlignment();

        column = this.tblSalesOrders.getColumnModel().getColumn(0);
        column.setMinWidth(130);
        column.setMaxWidth(130);

        column = this.tblSalesOrders.getColumnModel().getColumn(1);
        column.setMinWidth(100);
        column.setMaxWidth(100);

        column = this.tblSalesOrders.getColumnModel().getColumn(2);
        column.setMinWidth(80);
        column.setMaxWidth(80);

        column = this.tblSalesOrders.getColumnModel().getColumn(3);
        column.setMinWidth(90);
        column.setMaxWidth(90);

        column = this.tblSalesOrders.getColumnModel().getColumn(4);
        column.setMinWidth(90);
        column.setMaxWidth(90);

        column = this.tblSalesOrders.getColumnModel().getColumn(6);
        column.setMinWidth(110);
        column.setMaxWidth(110);

        column = this.tblSalesOrders.getColumnModel().getColumn(7);
        column.setMinWidth(80);
        column.setMaxWidth(80);
        align.setValue(column);
        column.setCellRenderer(align);

        column = this.tblSalesOrders.getColumnModel().getColumn(8);
        column.setMinWidth(100);
        column.setMaxWidth(100);
        align = null;
        column = null;

    }

    /**
     * Gives the numeric columns 2 and 4 to 9 the CellAlignment renderer. One renderer instance is
     * shared, and it is handed each column through setValue before being attached.
     * setPricingDetailTableData calls it after every refill.
     */
    private final void columnAlignPricingDetail()
    {
        CellAlignment align = null;
        TableColumn column = null;

        align = new CellAlignment();

        column = this.tblQuotationDetail.getColumnModel().getColumn(2);
        align.setValue(column);
        column.setCellRenderer(align);

        column = this.tblQuotationDetail.getColumnModel().getColumn(4);
        align.setValue(column);
        column.setCellRenderer(align);

        column = this.tblQuotationDetail.getColumnModel().getColumn(5);
        align.setValue(column);
        column.setCellRenderer(align);

        column = this.tblQuotationDetail.getColumnModel().getColumn(6);
        align.setValue(column);
        column.setCellRenderer(align);

        column = this.tblQuotationDetail.getColumnModel().getColumn(7);
        align.setValue(column);
        column.setCellRenderer(align);

        column = this.tblQuotationDetail.getColumnModel().getColumn(8);
        align.setValue(column);
        column.setCellRenderer(align);

        column = this.tblQuotationDetail.getColumnModel().getColumn(9);
        align.setValue(column);
        column.setCellRenderer(align);

        align = null;
        column = null;

    }

    /**
     * Applies the renderer to columns 0 to 3 of the VAT table and leaves column 4 with its default
     * renderer. It has to run after refreshVatBreakdown's setModel, which replaces the column
     * model.
     */
    private final void columnAlignVatDetail()
    {
        CellAlignment align = null;
        TableColumn column = null;

        align = new CellAlignment();

        column = this.tblVatDetail.getColumnModel().getColumn(0);
        align.setValue(column);
        column.setCellRenderer(align);

        column = this.tblVatDetail.getColumnModel().getColumn(1);
        align.setValue(column);
        column.setCellRenderer(align);

        column = this.tblVatDetail.getColumnModel().getColumn(2);
        align.setValue(column);
        column.setCellRenderer(align);

        column = this.tblVatDetail.getColumnModel().getColumn(3);
        align.setValue(column);
        column.setCellRenderer(align);

        align = null;
        column = null;

    }

    /**
     * Linear search over the trimmed column names of mtbl_QHeaders. It returns the first exact,
     * case-sensitive match. When nothing matches it returns 0, so a missing name cannot be told
     * apart from the first column.
     */
    private final int getQuoteHeaderTableColumnID(String colName)
    {
        int returnInt = 0;
        for (int ps_Counter = 0; ps_Counter < this.mtbl_QHeaders.getColumnCount(); ++ps_Counter)
        {
            if (this.mtbl_QHeaders.getColumnName(ps_Counter).trim().equals(colName))
            {
                returnInt = ps_Counter;
                break;
            }
        }

        return returnInt;
    }

    /**
     * Same search over mtbl_SOHeaders. runNextAction and handleDeliveryDocketPhaseOne look up
     * 'Order #' with it, so if the current model has no such header they read column 0 instead.
     */
    private final int getSalesOrderTableColumnID(String colName)
    {
        int returnInt = 0;
        for (int ps_Counter = 0; ps_Counter < this.mtbl_SOHeaders.getColumnCount(); ++ps_Counter)
        {
            if (this.mtbl_SOHeaders.getColumnName(ps_Counter).trim().equals(colName))
            {
                returnInt = ps_Counter;
                break;
            }
        }

        return returnInt;
    }

    /**
     * Formats with two-digit day and month and a four-digit year, separated by slashes. This is
     * the text the date-search filters compare against and the form in which Finished writes
     * 'dat'. A new formatter is built on each call.
     */
    private final String setDateFormat(Date dteOfQuote)
    {
        SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy");

        return dateformat.format(dteOfQuote).trim();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private final void initComponents() 
    {
        // Builds the three wizard panels, the navigation bar and the page image. PanelOne,
        // PanelTwo and PanelThree are all placed at grid cell (1,0) of the content pane, and only
        // their visibility, set by setFormAccToPhase, decides which one is seen.
        bgp_Entered = new ButtonGroup();
        bgp_Promised = new ButtonGroup();
        bgp_Closed = new ButtonGroup();
        PanelOne = new JPanel();
        pnl_Dates = new JPanel();
        lblSrchEntered = new JLabel();
        txtSearchDateEntered = new JTextField();
        cmdSearchDateEntered = new JButton();
        cmdClearSearchDateEntered = new JButton();
        cmdSearchByDates = new JButton();
        radEnteredOn = new JRadioButton();
        radEnteredBefore = new JRadioButton();
        radEnteredAfter = new JRadioButton();
        lblOn = new JLabel();
        lblBefore = new JLabel();
        lblAfter = new JLabel();
        cboCreatedBy = new JComboBox<String>();
        cmdSearchCustomer = new JButton();
        lblCustomer = new JLabel();
        txtCustCode = new JTextField();
        lblCreatedBy = new JLabel();
        lblSrchPromised = new JLabel();
        txtSearchDatePromised = new JTextField();
        cmdSearchDatePromised = new JButton();
        cmdClearSearchDatePromised = new JButton();
        radPromisedOn = new JRadioButton();
        radPromisedBefore = new JRadioButton();
        radPromisedAfter = new JRadioButton();
        radClosedAfter = new JRadioButton();
        radClosedBefore = new JRadioButton();
        radClosedOn = new JRadioButton();
        cmdClearSearchDateClosed = new JButton();
        cmdSearchDateClosed = new JButton();
        txtSearchDateClosed = new JTextField();
        lblSrchClosed = new JLabel();
        srl_SalesOrders = new JScrollPane();
        tblSalesOrders = new JTable();
        pnl_SalesOrderNumber = new JPanel();
        txtSalesOrderNumber = new JTextField();
        PanelTwo = new JPanel();
        cmdAddQuotRow = new JButton();
        cmdEditQuotRow = new JButton();
        cmdDeleteQuotRow = new JButton();
        pnl_DetailLines = new JScrollPane();
        tblQuotationDetail = new JTable();
        pnl_VatAnalysis = new JScrollPane();
        tblVatDetail = new JTable();
        jPanel2 = new JPanel();
        jLabel12 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        txtTotalCostPrice = new JTextField();
        txtTotalMarkupPercent = new JTextField();
        txtTotalMargin = new JTextField();
        txtTotalSPExVat = new JTextField();
        txtTotalDiscPercent = new JTextField();
        txtTotalDiscount = new JTextField();
        txtTotalDiscSPExVat = new JTextField();
        txtTotalVatValue = new JTextField();
        txtTotalSPIncVat = new JTextField();
        PanelThree = new JPanel();
        pnl_Description = new JPanel();
        lblStatus = new JLabel();
        cboStatus = new JComboBox<String>();
        lblCustomerRef = new JLabel();
        txtCustomerRef = new JTextField();
        pnl_DateDetails = new JPanel();
        txtDateEntered = new JTextField();
        cmdDateEntered = new JButton();
        cmdClearDateEntered = new JButton();
        lbl_Entered = new JLabel();
        pnl_Note = new JPanel();
        EditorPaneMemo = new JEditorPane();
        pnl_Printer = new JPanel();
        cboPrinter = new JComboBox<String>();
        jLabel1 = new JLabel();
        pnl_Navigation = new JPanel();
        cmdCancel = new JButton();
        cmdBack = new JButton();
        cmdNext = new JButton();
        cmdFinished = new JButton();
        pnl_PageName = new JPanel();
        lbl_PageName = new JLabel();
        // Content pane grid: page image at column 0 spanning two rows, the wizard panels stacked
        // in cell (1,0), and the navigation bar at (1,1) anchored to the bottom.
        getContentPane().setLayout(new GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Delivery Docket Modifier");
        setPreferredSize(new java.awt.Dimension(650, 540));
        // Only the closed event does anything. It reaches formInternalFrameClosed both from
        // doClose's dispose and from the frame's own close box, whose default JInternalFrame
        // action is to dispose.
        addInternalFrameListener(new InternalFrameListener() {
            public void internalFrameActivated(InternalFrameEvent evt)
            {}
            public void internalFrameClosed(InternalFrameEvent evt)
            {
                formInternalFrameClosed(evt);
            }
            public void internalFrameClosing(InternalFrameEvent evt)
            {}
            public void internalFrameDeactivated(InternalFrameEvent evt)
            {}
            public void internalFrameDeiconified(InternalFrameEvent evt)
            {}
            public void internalFrameIconified(InternalFrameEvent evt)
            {}
            public void internalFrameOpened(InternalFrameEvent evt)
            {}
        });

        // Step 1 layout: the sales order number box at (0,0), the search criteria at (2,0), and
        // the sales-order table across row 2, where it takes the spare height.
        PanelOne.setLayout(new GridBagLayout());

        PanelOne.setBorder(new EtchedBorder());
        PanelOne.setMinimumSize(new java.awt.Dimension(700, 400));
        PanelOne.setPreferredSize(new java.awt.Dimension(700, 400));
        pnl_Dates.setLayout(new GridBagLayout());

        pnl_Dates.setBorder(new TitledBorder("Search Criteria"));
        pnl_Dates.setMinimumSize(new java.awt.Dimension(570, 160));
        pnl_Dates.setPreferredSize(new java.awt.Dimension(570, 160));
        lblSrchEntered.setFont(new Font("Dialog", Font.PLAIN, 12));
        lblSrchEntered.setText("Entered");
        // Search grid: row 1 is Entered, row 2 Promised and row 3 Closed. Each row has its date
        // field in column 6, pick and clear buttons in 7 and 8, and On/Before/After radios in
        // columns 9 to 11 under the row-0 labels. Customer and creator controls sit in columns 0
        // to 2.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 10, 0, 0);
        pnl_Dates.add(lblSrchEntered, gridBagConstraints1);

        // The date fields are not editable, and only the calendar and clear buttons write to them.
        // Their text is therefore either blank or in setDateFormat's form when the search reads
        // it.
        txtSearchDateEntered.setEditable(false);
        txtSearchDateEntered.setMinimumSize(new java.awt.Dimension(80, 20));
        txtSearchDateEntered.setPreferredSize(new java.awt.Dimension(80, 20));
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 6;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.insets = new java.awt.Insets(0, 5, 0, 0);
        pnl_Dates.add(txtSearchDateEntered, gridBagConstraints2);

        cmdSearchDateEntered.setFont(new Font("Dialog", Font.PLAIN, 12));
        // The icon is read from a fixed file-system path. A missing file gives an ImageIcon with
        // no image, so the button appears without an icon and no exception is raised.
        cmdSearchDateEntered.setIcon(new ImageIcon("C:\\dcs-java\\icons\\calendar.gif"));
        cmdSearchDateEntered.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                cmdSearchDateEnteredActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 7;
        gridBagConstraints3.gridy = 1;
        // Negative internal padding shrinks the icon button below its preferred size by 32 pixels
        // wide and 7 high.
        gridBagConstraints3.ipadx = -32;
        gridBagConstraints3.ipady = -7;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        pnl_Dates.add(cmdSearchDateEntered, gridBagConstraints3);

        cmdClearSearchDateEntered.setFont(new Font("Dialog", Font.PLAIN, 12));
        cmdClearSearchDateEntered.setIcon(new ImageIcon("C:\\dcs-java\\icons\\no_calendar.gif"));
        cmdClearSearchDateEntered.setToolTipText("Clear Entered Date");
        cmdClearSearchDateEntered.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                cmdClearSearchDateEnteredActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 8;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.ipadx = -32;
        gridBagConstraints4.ipady = -7;
        gridBagConstraints4.insets = new java.awt.Insets(0, 0, 0, 5);
        pnl_Dates.add(cmdClearSearchDateEntered, gridBagConstraints4);

        cmdSearchByDates.setFont(new Font("Dialog", Font.PLAIN, 12));
        cmdSearchByDates.setText("Search...");
        cmdSearchByDates.setMaximumSize(new java.awt.Dimension(100, 20));
        cmdSearchByDates.setMinimumSize(new java.awt.Dimension(100, 20));
        cmdSearchByDates.setPreferredSize(new java.awt.Dimension(100, 20));
        cmdSearchByDates.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                cmdSearchByDatesActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 3;
        gridBagConstraints5.gridy = 4;
        gridBagConstraints5.gridwidth = 9;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints5.insets = new java.awt.Insets(5, 5, 5, 20);
        pnl_Dates.add(cmdSearchByDates, gridBagConstraints5);

        // 'On' starts selected in the Entered row, so a picked date with no other choice filters
        // by equality.
        radEnteredOn.setSelected(true);
        bgp_Entered.add(radEnteredOn);
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 9;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.insets = new java.awt.Insets(5, 5, 5, 5);
        pnl_Dates.add(radEnteredOn, gridBagConstraints6);

        bgp_Entered.add(radEnteredBefore);
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 10;
        gridBagConstraints7.gridy = 1;
        gridBagConstraints7.insets = new java.awt.Insets(5, 5, 5, 5);
        pnl_Dates.add(radEnteredBefore, gridBagConstraints7);

        bgp_Entered.add(radEnteredAfter);
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 11;
        gridBagConstraints8.gridy = 1;
        gridBagConstraints8.insets = new java.awt.Insets(5, 5, 5, 5);
        pnl_Dates.add(radEnteredAfter, gridBagConstraints8);

        lblOn.setText("On");
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 9;
        gridBagConstraints9.gridy = 0;
        pnl_Dates.add(lblOn, gridBagConstraints9);

        lblBefore.setText("Before");
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 10;
        gridBagConstraints10.gridy = 0;
        gridBagConstraints10.insets = new java.awt.Insets(0, 5, 0, 5);
        pnl_Dates.add(lblBefore, gridBagConstraints10);

        lblAfter.setText("After");
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 11;
        gridBagConstraints11.gridy = 0;
        pnl_Dates.add(lblAfter, gridBagConstraints11);

        cboCreatedBy.setMaximumRowCount(3);
        cboCreatedBy.setMinimumSize(new java.awt.Dimension(100, 20));
        cboCreatedBy.setPreferredSize(new java.awt.Dimension(100, 20));
        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridx = 1;
        gridBagConstraints12.gridy = 2;
        gridBagConstraints12.gridwidth = 2;
        gridBagConstraints12.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints12.insets = new java.awt.Insets(0, 5, 0, 20);
        pnl_Dates.add(cboCreatedBy, gridBagConstraints12);

        cmdSearchCustomer.setFont(new Font("Dialog", Font.PLAIN, 12));
        // Unlike the other icons, this one comes from the classpath. The resource must exist,
        // because getResource returns null for a missing one and ImageIcon(URL) then throws while
        // the form is being built.
        cmdSearchCustomer.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Find16.gif")));
        cmdSearchCustomer.setToolTipText("Search Customer");
        cmdSearchCustomer.setMaximumSize(new java.awt.Dimension(24, 20));
        cmdSearchCustomer.setMinimumSize(new java.awt.Dimension(24, 20));
        cmdSearchCustomer.setPreferredSize(new java.awt.Dimension(24, 20));
        cmdSearchCustomer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                cmdSearchCustomerActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.gridx = 2;
        gridBagConstraints13.gridy = 1;
        gridBagConstraints13.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints13.weightx = 1.0;
        gridBagConstraints13.insets = new java.awt.Insets(0, 0, 0, 20);
        pnl_Dates.add(cmdSearchCustomer, gridBagConstraints13);

        lblCustomer.setFont(new Font("Dialog", Font.PLAIN, 12));
        lblCustomer.setText("Customer :");
        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 1;
        gridBagConstraints14.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints14.insets = new java.awt.Insets(0, 5, 0, 0);
        pnl_Dates.add(lblCustomer, gridBagConstraints14);

        txtCustCode.setMinimumSize(new java.awt.Dimension(80, 20));
        txtCustCode.setPreferredSize(new java.awt.Dimension(80, 20));
        txtCustCode.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt)
            {
                txtCustCodeKeyPressed(evt);
            }
        });
        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
        gridBagConstraints15.gridx = 1;
        gridBagConstraints15.gridy = 1;
        gridBagConstraints15.insets = new java.awt.Insets(0, 5, 0, 0);
        pnl_Dates.add(txtCustCode, gridBagConstraints15);

        lblCreatedBy.setFont(new Font("Dialog", Font.PLAIN, 12));
        lblCreatedBy.setText("Created By:");
        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.gridx = 0;
        gridBagConstraints16.gridy = 2;
        gridBagConstraints16.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints16.insets = new java.awt.Insets(0, 5, 0, 0);
        pnl_Dates.add(lblCreatedBy, gridBagConstraints16);

        lblSrchPromised.setFont(new Font("Dialog", Font.PLAIN, 12));
        lblSrchPromised.setText("Promised");
        GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
        gridBagConstraints17.gridx = 4;
        gridBagConstraints17.gridy = 2;
        gridBagConstraints17.gridwidth = 2;
        gridBagConstraints17.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints17.insets = new java.awt.Insets(0, 10, 0, 0);
        pnl_Dates.add(lblSrchPromised, gridBagConstraints17);

        txtSearchDatePromised.setEditable(false);
        txtSearchDatePromised.setMinimumSize(new java.awt.Dimension(80, 20));
        txtSearchDatePromised.setPreferredSize(new java.awt.Dimension(80, 20));
        GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
        gridBagConstraints18.gridx = 6;
        gridBagConstraints18.gridy = 2;
        gridBagConstraints18.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints18.insets = new java.awt.Insets(0, 5, 0, 0);
        pnl_Dates.add(txtSearchDatePromised, gridBagConstraints18);

        cmdSearchDatePromised.setFont(new Font("Dialog", Font.PLAIN, 12));
        cmdSearchDatePromised.setIcon(new ImageIcon("C:\\dcs-java\\icons\\calendar.gif"));
        GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
        gridBagConstraints19.gridx = 7;
        gridBagConstraints19.gridy = 2;
        gridBagConstraints19.ipadx = -32;
        gridBagConstraints19.ipady = -7;
        pnl_Dates.add(cmdSearchDatePromised, gridBagConstraints19);

        cmdClearSearchDatePromised.setFont(new Font("Dialog", Font.PLAIN, 12));
        cmdClearSearchDatePromised.setIcon(new ImageIcon("C:\\dcs-java\\icons\\no_calendar.gif"));
        cmdClearSearchDatePromised.setToolTipText("Clear Promised Date");
        GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
        gridBagConstraints20.gridx = 8;
        gridBagConstraints20.gridy = 2;
        gridBagConstraints20.ipadx = -32;
        gridBagConstraints20.ipady = -7;
        gridBagConstraints20.insets = new java.awt.Insets(0, 0, 0, 5);
        pnl_Dates.add(cmdClearSearchDatePromised, gridBagConstraints20);

        radPromisedOn.setSelected(true);
        bgp_Promised.add(radPromisedOn);
        GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
        gridBagConstraints21.gridx = 9;
        gridBagConstraints21.gridy = 2;
        gridBagConstraints21.insets = new java.awt.Insets(5, 5, 5, 5);
        pnl_Dates.add(radPromisedOn, gridBagConstraints21);

        bgp_Promised.add(radPromisedBefore);
        GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
        gridBagConstraints22.gridx = 10;
        gridBagConstraints22.gridy = 2;
        gridBagConstraints22.insets = new java.awt.Insets(5, 5, 5, 5);
        pnl_Dates.add(radPromisedBefore, gridBagConstraints22);

        bgp_Promised.add(radPromisedAfter);
        GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
        gridBagConstraints23.gridx = 11;
        gridBagConstraints23.gridy = 2;
        gridBagConstraints23.insets = new java.awt.Insets(5, 5, 5, 5);
        pnl_Dates.add(radPromisedAfter, gridBagConstraints23);

        GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
        gridBagConstraints24.gridx = 11;
        gridBagConstraints24.gridy = 3;
        gridBagConstraints24.insets = new java.awt.Insets(5, 5, 5, 5);
        pnl_Dates.add(radClosedAfter, gridBagConstraints24);

        GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
        gridBagConstraints25.gridx = 10;
        gridBagConstraints25.gridy = 3;
        gridBagConstraints25.insets = new java.awt.Insets(5, 5, 5, 5);
        pnl_Dates.add(radClosedBefore, gridBagConstraints25);

        radClosedOn.setSelected(true);
        GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
        gridBagConstraints26.gridx = 9;
        gridBagConstraints26.gridy = 3;
        gridBagConstraints26.insets = new java.awt.Insets(5, 5, 5, 5);
        pnl_Dates.add(radClosedOn, gridBagConstraints26);

        cmdClearSearchDateClosed.setFont(new Font("Dialog", Font.PLAIN, 12));
        cmdClearSearchDateClosed.setIcon(new ImageIcon("C:\\dcs-java\\icons\\no_calendar.gif"));
        cmdClearSearchDateClosed.setToolTipText("Clear Closed Date");
        GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
        gridBagConstraints27.gridx = 8;
        gridBagConstraints27.gridy = 3;
        gridBagConstraints27.ipadx = -32;
        gridBagConstraints27.ipady = -7;
        gridBagConstraints27.insets = new java.awt.Insets(0, 0, 0, 5);
        pnl_Dates.add(cmdClearSearchDateClosed, gridBagConstraints27);

        cmdSearchDateClosed.setFont(new Font("Dialog", Font.PLAIN, 12));
        cmdSearchDateClosed.setIcon(new ImageIcon("C:\\dcs-java\\icons\\calendar.gif"));
        GridBagConstraints gridBagConstraints28 = new GridBagConstraints();
        gridBagConstraints28.gridx = 7;
        gridBagConstraints28.gridy = 3;
        gridBagConstraints28.ipadx = -32;
        gridBagConstraints28.ipady = -7;
        pnl_Dates.add(cmdSearchDateClosed, gridBagConstraints28);

        txtSearchDateClosed.setEditable(false);
        txtSearchDateClosed.setMinimumSize(new java.awt.Dimension(80, 20));
        txtSearchDateClosed.setPreferredSize(new java.awt.Dimension(80, 20));
        GridBagConstraints gridBagConstraints29 = new GridBagConstraints();
        gridBagConstraints29.gridx = 6;
        gridBagConstraints29.gridy = 3;
        gridBagConstraints29.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints29.insets = new java.awt.Insets(0, 5, 0, 0);
        pnl_Dates.add(txtSearchDateClosed, gridBagConstraints29);

        lblSrchClosed.setFont(new Font("Dialog", Font.PLAIN, 12));
        lblSrchClosed.setText("Closed");
        GridBagConstraints gridBagConstraints30 = new GridBagConstraints();
        gridBagConstraints30.gridx = 4;
        gridBagConstraints30.gridy = 3;
        gridBagConstraints30.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints30.insets = new java.awt.Insets(0, 10, 5, 0);
        pnl_Dates.add(lblSrchClosed, gridBagConstraints30);

        GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
        gridBagConstraints31.gridx = 2;
        gridBagConstraints31.gridy = 0;
        gridBagConstraints31.gridwidth = 5;
        gridBagConstraints31.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints31.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints31.weightx = 1.0;
        gridBagConstraints31.insets = new java.awt.Insets(5, 10, 10, 10);
        PanelOne.add(pnl_Dates, gridBagConstraints31);

        // Placeholder model with nine read-only columns. The constructor's columnAlignSalesOrders
        // runs against these nine, and the first search or typed lookup replaces the model with
        // one from SalesOrderHeader.
        srl_SalesOrders.setBorder(null);
        srl_SalesOrders.setMinimumSize(new java.awt.Dimension(300, 100));
        srl_SalesOrders.setPreferredSize(new java.awt.Dimension(300, 100));
        tblSalesOrders.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]
        {}, new String[]
        {
            "Customer", "Cust Ref", "Sales Order", "Date Entered", "Date Promised", "Based on Quotation", "Status",
            "Total", "Created By"
        })
        {
            Class[] types = new Class[]
            {
                java.lang.String.class, java.lang.String.class, java.lang.Integer.class, java.lang.String.class,
                java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class,
                java.lang.String.class
            };
            boolean[] canEdit = new boolean[]
            {
                false, false, false, false, false, false, false, false, false
            };

            public Class getColumnClass(int columnIndex)
            {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit[columnIndex];
            }
        });

        // A mouse listener rather than a selection listener, so selecting a row only marks it;
        // tblSalesOrdersMouseClicked decides whether the click advances the wizard.
        tblSalesOrders.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt)
            {
                tblSalesOrdersMouseClicked(evt);
            }
        });

        srl_SalesOrders.setViewportView(tblSalesOrders);

        GridBagConstraints gridBagConstraints32 = new GridBagConstraints();
        gridBagConstraints32.gridx = 0;
        gridBagConstraints32.gridy = 2;
        gridBagConstraints32.gridwidth = 7;
        gridBagConstraints32.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints32.weightx = 1.0;
        gridBagConstraints32.weighty = 1.0;
        gridBagConstraints32.insets = new java.awt.Insets(0, 10, 10, 10);
        PanelOne.add(srl_SalesOrders, gridBagConstraints32);

        pnl_SalesOrderNumber.setLayout(new AbsoluteLayout());

        pnl_SalesOrderNumber.setBorder(new TitledBorder("Sales Order Number"));
        pnl_SalesOrderNumber.setMinimumSize(new java.awt.Dimension(140, 50));
        pnl_SalesOrderNumber.setPreferredSize(new java.awt.Dimension(140, 50));
        // Enter in this box looks up one sales order by number; the handler ignores every other
        // key.
        txtSalesOrderNumber.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt)
            {
                txtSalesOrderNumberKeyPressed(evt);
            }
        });
        pnl_SalesOrderNumber.add(txtSalesOrderNumber, new AbsoluteConstraints(20, 20, 80, -1));

        GridBagConstraints gridBagConstraints33 = new GridBagConstraints();
        gridBagConstraints33.gridx = 0;
        gridBagConstraints33.gridy = 0;
        gridBagConstraints33.gridwidth = 2;
        gridBagConstraints33.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints33.insets = new java.awt.Insets(5, 10, 0, 10);
        PanelOne.add(pnl_SalesOrderNumber, gridBagConstraints33);

        GridBagConstraints gridBagConstraints34 = new GridBagConstraints();
        gridBagConstraints34.gridx = 1;
        gridBagConstraints34.gridy = 0;
        gridBagConstraints34.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints34.ipadx = 20;
        gridBagConstraints34.ipady = 20;
        gridBagConstraints34.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints34.weightx = 1.0;
        gridBagConstraints34.weighty = 1.0;
        gridBagConstraints34.insets = new java.awt.Insets(10, 10, 10, 10);
        getContentPane().add(PanelOne, gridBagConstraints34);

        // Step 2 layout: detail lines on the left spanning rows 1 to 4, Add, Edit and Delete in
        // column 3, and the VAT analysis and totals panel side by side in row 5.
        PanelTwo.setLayout(new GridBagLayout());

        PanelTwo.setBorder(new EtchedBorder());
        cmdAddQuotRow.setFont(new Font("Dialog", Font.PLAIN, 12));
        cmdAddQuotRow.setText("Add");
        cmdAddQuotRow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                cmdAddQuotRowActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints35 = new GridBagConstraints();
        gridBagConstraints35.gridx = 3;
        gridBagConstraints35.gridy = 1;
        gridBagConstraints35.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints35.ipadx = 25;
        gridBagConstraints35.ipady = -6;
        gridBagConstraints35.insets = new java.awt.Insets(20, 10, 0, 10);
        PanelTwo.add(cmdAddQuotRow, gridBagConstraints35);

        cmdEditQuotRow.setFont(new Font("Dialog", Font.PLAIN, 12));
        cmdEditQuotRow.setText("Edit");
        cmdEditQuotRow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                cmdEditQuotRowActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints36 = new GridBagConstraints();
        gridBagConstraints36.gridx = 3;
        gridBagConstraints36.gridy = 2;
        gridBagConstraints36.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints36.ipadx = 25;
        gridBagConstraints36.ipady = -6;
        gridBagConstraints36.insets = new java.awt.Insets(20, 10, 0, 10);
        PanelTwo.add(cmdEditQuotRow, gridBagConstraints36);

        cmdDeleteQuotRow.setFont(new Font("Dialog", Font.PLAIN, 12));
        cmdDeleteQuotRow.setText("Delete");
        cmdDeleteQuotRow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                cmdDeleteQuotRowActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints37 = new GridBagConstraints();
        gridBagConstraints37.gridx = 3;
        gridBagConstraints37.gridy = 3;
        gridBagConstraints37.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints37.ipadx = 10;
        gridBagConstraints37.ipady = -6;
        gridBagConstraints37.insets = new java.awt.Insets(20, 10, 0, 10);
        PanelTwo.add(cmdDeleteQuotRow, gridBagConstraints37);

        pnl_DetailLines.setBorder(new TitledBorder("Detail Lines"));
        pnl_DetailLines.setPreferredSize(new java.awt.Dimension(460, 100));
        tblQuotationDetail.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]
        {}, new String[]
        {
            "Code", "Description", "Quantity", "Unit", "Unit Cost", "Markup %", "Margin", "Unit Sell", "Total Ex Vat",
            "Total Inc Vat"
        })
        {
            Class[] types = new Class[]
            {
                java.lang.String.class, java.lang.String.class, java.lang.Double.class, java.lang.String.class,
                java.math.BigDecimal.class, java.math.BigDecimal.class, java.math.BigDecimal.class,
                java.math.BigDecimal.class, java.math.BigDecimal.class, java.math.BigDecimal.class
            };
            // No cell can be edited in place; a line is changed through Edit, which updates
            // mobj_DetailVector.
            boolean[] canEdit = new boolean[]
            {
                false, false, false, false, false, false, false, false, false, false
            };

            public Class getColumnClass(int columnIndex)
            {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit[columnIndex];
            }
        });

        pnl_DetailLines.setViewportView(tblQuotationDetail);

        GridBagConstraints gridBagConstraints38 = new GridBagConstraints();
        gridBagConstraints38.gridx = 0;
        gridBagConstraints38.gridy = 1;
        gridBagConstraints38.gridwidth = 2;
        gridBagConstraints38.gridheight = 4;
        gridBagConstraints38.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints38.ipadx = 170;
        gridBagConstraints38.ipady = -301;
        gridBagConstraints38.weightx = 1.0;
        gridBagConstraints38.weighty = 1.0;
        gridBagConstraints38.insets = new java.awt.Insets(10, 10, 0, 0);
        PanelTwo.add(pnl_DetailLines, gridBagConstraints38);

        pnl_VatAnalysis.setBorder(new TitledBorder("Vat Analysis"));
        // Starts with three blank rows. refreshVatBreakdown swaps in the VatBreakdown table model
        // the first time lines are loaded.
        tblVatDetail.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]
        {
            new Object[5], new Object[5], new Object[5]
        }, new String[]
        {
            "Code", "Rate", "Goods", "Vat", "Total"
        })
        {
            Class[] types = new Class[]
            {
                java.lang.Integer.class, java.lang.Integer.class, java.math.BigDecimal.class, java.math.BigDecimal.class,
                java.math.BigDecimal.class
            };
            boolean[] canEdit = new boolean[]
            {
                false, false, false, false, false
            };

            public Class getColumnClass(int columnIndex)
            {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit[columnIndex];
            }
        });

        pnl_VatAnalysis.setViewportView(tblVatDetail);

        GridBagConstraints gridBagConstraints39 = new GridBagConstraints();
        gridBagConstraints39.gridx = 0;
        gridBagConstraints39.gridy = 5;
        gridBagConstraints39.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints39.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints39.weightx = 1.0;
        gridBagConstraints39.insets = new java.awt.Insets(10, 10, 10, 0);
        PanelTwo.add(pnl_VatAnalysis, gridBagConstraints39);

        // Totals panel on absolute positions. Markup %, margin, total ex VAT, discount value and
        // total inc VAT are editable, and Enter in any of them re-prices the lines. Cost,
        // discounted ex VAT and VAT are read-only and written by setTotalDocumentInfo; the
        // discount percent field is read-only too.
        jPanel2.setLayout(new AbsoluteLayout());

        jPanel2.setBorder(new TitledBorder("Total"));
        jPanel2.setMinimumSize(new java.awt.Dimension(290, 220));
        jPanel2.setPreferredSize(new java.awt.Dimension(290, 220));
        jLabel12.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel12.setText("Cost");
        jPanel2.add(jLabel12, new AbsoluteConstraints(10, 20, -1, -1));

        jLabel5.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel5.setText("Markup %");
        jPanel2.add(jLabel5, new AbsoluteConstraints(10, 40, -1, -1));

        jLabel6.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel6.setText("Margin");
        jPanel2.add(jLabel6, new AbsoluteConstraints(10, 60, -1, -1));

        jLabel7.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel7.setText("Total Ex VAT");
        jPanel2.add(jLabel7, new AbsoluteConstraints(10, 80, -1, -1));

        jLabel8.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel8.setText("Discount Percent");
        jPanel2.add(jLabel8, new AbsoluteConstraints(10, 100, -1, -1));

        jLabel9.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel9.setText("Discount Value");
        jPanel2.add(jLabel9, new AbsoluteConstraints(10, 120, 100, -1));

        jLabel10.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel10.setText("Discounted SP Excluding VAT");
        jPanel2.add(jLabel10, new AbsoluteConstraints(10, 140, -1, -1));

        jLabel13.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel13.setText("VAT");
        jPanel2.add(jLabel13, new AbsoluteConstraints(10, 170, -1, -1));

        jLabel14.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel14.setText("Total");
        jPanel2.add(jLabel14, new AbsoluteConstraints(10, 190, -1, -1));

        txtTotalCostPrice.setEditable(false);
        txtTotalCostPrice.setHorizontalAlignment(SwingConstants.RIGHT);
        jPanel2.add(txtTotalCostPrice, new AbsoluteConstraints(180, 20, 90, -1));

        txtTotalMarkupPercent.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt)
            {
                txtTotalMarkupPercentKeyPressed(evt);
            }
        });
        jPanel2.add(txtTotalMarkupPercent, new AbsoluteConstraints(180, 40, 90, -1));

        txtTotalMargin.setHorizontalAlignment(SwingConstants.RIGHT);
        txtTotalMargin.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt)
            {
                txtTotalMarginKeyPressed(evt);
            }
        });
        jPanel2.add(txtTotalMargin, new AbsoluteConstraints(180, 60, 90, -1));

        txtTotalSPExVat.setHorizontalAlignment(SwingConstants.RIGHT);
        txtTotalSPExVat.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt)
            {
                txtTotalSPExVatKeyPressed(evt);
            }
        });
        jPanel2.add(txtTotalSPExVat, new AbsoluteConstraints(180, 80, 90, -1));

        txtTotalDiscPercent.setEditable(false);
        jPanel2.add(txtTotalDiscPercent, new AbsoluteConstraints(180, 100, 90, -1));

        txtTotalDiscount.setHorizontalAlignment(SwingConstants.RIGHT);
        txtTotalDiscount.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt)
            {
                txtTotalDiscountKeyPressed(evt);
            }
        });
        jPanel2.add(txtTotalDiscount, new AbsoluteConstraints(180, 120, 90, -1));

        txtTotalDiscSPExVat.setEditable(false);
        txtTotalDiscSPExVat.setHorizontalAlignment(SwingConstants.RIGHT);
        jPanel2.add(txtTotalDiscSPExVat, new AbsoluteConstraints(180, 140, 90, -1));

        txtTotalVatValue.setEditable(false);
        txtTotalVatValue.setHorizontalAlignment(SwingConstants.RIGHT);
        jPanel2.add(txtTotalVatValue, new AbsoluteConstraints(180, 170, 90, -1));

        txtTotalSPIncVat.setHorizontalAlignment(SwingConstants.RIGHT);
        txtTotalSPIncVat.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt)
            {
                txtTotalSPIncVatKeyPressed(evt);
            }
        });
        jPanel2.add(txtTotalSPIncVat, new AbsoluteConstraints(180, 190, 90, -1));

        GridBagConstraints gridBagConstraints40 = new GridBagConstraints();
        gridBagConstraints40.gridx = 1;
        gridBagConstraints40.gridy = 5;
        gridBagConstraints40.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints40.insets = new java.awt.Insets(10, 10, 10, 0);
        PanelTwo.add(jPanel2, gridBagConstraints40);

        GridBagConstraints gridBagConstraints41 = new GridBagConstraints();
        gridBagConstraints41.gridx = 1;
        gridBagConstraints41.gridy = 0;
        gridBagConstraints41.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints41.ipadx = 10;
        gridBagConstraints41.ipady = 10;
        gridBagConstraints41.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints41.weightx = 1.0;
        gridBagConstraints41.weighty = 1.0;
        gridBagConstraints41.insets = new java.awt.Insets(10, 10, 10, 10);
        getContentPane().add(PanelTwo, gridBagConstraints41);

        // Step 3 layout, stacked in rows 0 to 3: description (status and customer ref), date,
        // output printer and memo, with the memo taking the spare height.
        PanelThree.setLayout(new GridBagLayout());

        PanelThree.setBorder(new EtchedBorder());
        pnl_Description.setLayout(new GridBagLayout());

        pnl_Description.setBorder(new TitledBorder("Description"));
        pnl_Description.setMinimumSize(new java.awt.Dimension(380, 110));
        pnl_Description.setPreferredSize(new java.awt.Dimension(380, 110));
        lblStatus.setFont(new Font("Dialog", Font.PLAIN, 12));
        lblStatus.setText("Status");
        GridBagConstraints gridBagConstraints42 = new GridBagConstraints();
        gridBagConstraints42.gridx = 0;
        gridBagConstraints42.gridy = 1;
        gridBagConstraints42.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints42.insets = new java.awt.Insets(10, 10, 10, 0);
        pnl_Description.add(lblStatus, gridBagConstraints42);

        cboStatus.setMinimumSize(new java.awt.Dimension(140, 20));
        cboStatus.setPreferredSize(new java.awt.Dimension(140, 20));
        // Created disabled, so the status Finished saves is the one setFormAccToPhase selects in
        // code.
        cboStatus.setEnabled(false);
        GridBagConstraints gridBagConstraints43 = new GridBagConstraints();
        gridBagConstraints43.gridx = 1;
        gridBagConstraints43.gridy = 1;
        gridBagConstraints43.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints43.weightx = 1.0;
        gridBagConstraints43.insets = new java.awt.Insets(10, 15, 10, 0);
        pnl_Description.add(cboStatus, gridBagConstraints43);

        lblCustomerRef.setFont(new Font("Dialog", Font.PLAIN, 12));
        lblCustomerRef.setText("Customer Ref :");
        GridBagConstraints gridBagConstraints44 = new GridBagConstraints();
        gridBagConstraints44.insets = new java.awt.Insets(10, 10, 0, 0);
        pnl_Description.add(lblCustomerRef, gridBagConstraints44);

        txtCustomerRef.setBackground(new Color(255, 255, 204));
        // Read-only and filled from the header's order_no by displayGeneralDeliveryDocketDetails.
        txtCustomerRef.setEditable(false);
        txtCustomerRef.setMinimumSize(new java.awt.Dimension(140, 20));
        txtCustomerRef.setPreferredSize(new java.awt.Dimension(140, 20));
        GridBagConstraints gridBagConstraints45 = new GridBagConstraints();
        gridBagConstraints45.gridx = 1;
        gridBagConstraints45.gridy = 0;
        gridBagConstraints45.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints45.insets = new java.awt.Insets(10, 15, 0, 0);
        pnl_Description.add(txtCustomerRef, gridBagConstraints45);

        GridBagConstraints gridBagConstraints46 = new GridBagConstraints();
        gridBagConstraints46.gridx = 0;
        gridBagConstraints46.gridy = 0;
        gridBagConstraints46.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints46.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints46.weightx = 1.0;
        gridBagConstraints46.insets = new java.awt.Insets(20, 30, 0, 30);
        PanelThree.add(pnl_Description, gridBagConstraints46);

        pnl_DateDetails.setLayout(new AbsoluteLayout());

        pnl_DateDetails.setBorder(new TitledBorder("Date"));
        // Not editable. Only the calendar and clear buttons, the blank-docket path and the header
        // load write to it, and Finished saves a blank value as a null 'dat'.
        txtDateEntered.setEditable(false);
        txtDateEntered.setMinimumSize(new java.awt.Dimension(80, 20));
        txtDateEntered.setPreferredSize(new java.awt.Dimension(80, 20));
        pnl_DateDetails.add(txtDateEntered, new AbsoluteConstraints(100, 20, 70, -1));

        cmdDateEntered.setFont(new Font("Dialog", Font.PLAIN, 12));
        cmdDateEntered.setIcon(new ImageIcon("C:\\dcs-java\\icons\\calendar.gif"));
        cmdDateEntered.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                cmdDateEnteredActionPerformed(evt);
            }
        });
        pnl_DateDetails.add(cmdDateEntered, new AbsoluteConstraints(170, 20, 20, 20));

        cmdClearDateEntered.setFont(new Font("Dialog", Font.PLAIN, 12));
        cmdClearDateEntered.setIcon(new ImageIcon("C:\\dcs-java\\icons\\no_calendar.gif"));
        cmdClearDateEntered.setToolTipText("Clear Entered Date");
        cmdClearDateEntered.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                cmdClearDateEnteredActionPerformed(evt);
            }
        });
        pnl_DateDetails.add(cmdClearDateEntered, new AbsoluteConstraints(190, 20, 20, 20));

        lbl_Entered.setFont(new Font("Dialog", Font.PLAIN, 12));
        lbl_Entered.setText("Entered");
        pnl_DateDetails.add(lbl_Entered, new AbsoluteConstraints(10, 20, -1, -1));

        GridBagConstraints gridBagConstraints47 = new GridBagConstraints();
        gridBagConstraints47.gridx = 0;
        gridBagConstraints47.gridy = 1;
        gridBagConstraints47.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints47.ipady = 10;
        gridBagConstraints47.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints47.insets = new java.awt.Insets(20, 30, 0, 30);
        PanelThree.add(pnl_DateDetails, gridBagConstraints47);

        pnl_Note.setLayout(new GridBagLayout());

        pnl_Note.setBorder(new TitledBorder("Memo"));
        pnl_Note.setMinimumSize(new java.awt.Dimension(136, 110));
        pnl_Note.setPreferredSize(new java.awt.Dimension(136, 110));
        EditorPaneMemo.setMinimumSize(new java.awt.Dimension(106, 60));
        EditorPaneMemo.setPreferredSize(new java.awt.Dimension(106, 60));
        GridBagConstraints gridBagConstraints48 = new GridBagConstraints();
        gridBagConstraints48.gridx = 0;
        gridBagConstraints48.gridy = 0;
        gridBagConstraints48.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints48.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints48.weightx = 1.0;
        gridBagConstraints48.weighty = 1.0;
        gridBagConstraints48.insets = new java.awt.Insets(10, 10, 10, 10);
        pnl_Note.add(EditorPaneMemo, gridBagConstraints48);

        GridBagConstraints gridBagConstraints49 = new GridBagConstraints();
        gridBagConstraints49.gridx = 0;
        gridBagConstraints49.gridy = 3;
        gridBagConstraints49.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints49.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints49.weighty = 1.0;
        gridBagConstraints49.insets = new java.awt.Insets(20, 30, 20, 30);
        PanelThree.add(pnl_Note, gridBagConstraints49);

        pnl_Printer.setLayout(new GridBagLayout());

        pnl_Printer.setBorder(new TitledBorder("Output Printer"));
        cboPrinter.setMinimumSize(new java.awt.Dimension(180, 25));
        cboPrinter.setPreferredSize(new java.awt.Dimension(180, 25));
        GridBagConstraints gridBagConstraints50 = new GridBagConstraints();
        gridBagConstraints50.gridx = 1;
        gridBagConstraints50.gridy = 0;
        gridBagConstraints50.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints50.weightx = 1.0;
        gridBagConstraints50.insets = new java.awt.Insets(5, 10, 5, 0);
        pnl_Printer.add(cboPrinter, gridBagConstraints50);

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel1.setText("Printer :");
        GridBagConstraints gridBagConstraints51 = new GridBagConstraints();
        gridBagConstraints51.gridx = 0;
        gridBagConstraints51.gridy = 0;
        gridBagConstraints51.insets = new java.awt.Insets(5, 10, 5, 0);
        pnl_Printer.add(jLabel1, gridBagConstraints51);

        GridBagConstraints gridBagConstraints52 = new GridBagConstraints();
        gridBagConstraints52.gridx = 0;
        gridBagConstraints52.gridy = 2;
        gridBagConstraints52.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints52.weightx = 1.0;
        gridBagConstraints52.insets = new java.awt.Insets(10, 30, 0, 30);
        PanelThree.add(pnl_Printer, gridBagConstraints52);

        GridBagConstraints gridBagConstraints53 = new GridBagConstraints();
        gridBagConstraints53.gridx = 1;
        gridBagConstraints53.gridy = 0;
        gridBagConstraints53.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints53.ipadx = 30;
        gridBagConstraints53.ipady = 20;
        gridBagConstraints53.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints53.weightx = 1.0;
        gridBagConstraints53.weighty = 1.0;
        gridBagConstraints53.insets = new java.awt.Insets(10, 10, 10, 10);
        getContentPane().add(PanelThree, gridBagConstraints53);

        // Back has horizontal weight and a west anchor, so it sits at the left while Next,
        // Finished and Cancel follow to its right.
        pnl_Navigation.setLayout(new GridBagLayout());

        pnl_Navigation.setBorder(new EtchedBorder());
        cmdCancel.setFont(new Font("Dialog", Font.PLAIN, 12));
        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                cmdCancelActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints54 = new GridBagConstraints();
        gridBagConstraints54.gridx = 3;
        gridBagConstraints54.gridy = 0;
        gridBagConstraints54.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints54.ipady = -6;
        gridBagConstraints54.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints54.insets = new java.awt.Insets(5, 5, 5, 5);
        pnl_Navigation.add(cmdCancel, gridBagConstraints54);

        cmdBack.setFont(new Font("Dialog", Font.PLAIN, 12));
        cmdBack.setText("<< Back");
        cmdBack.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                cmdBackActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints55 = new GridBagConstraints();
        gridBagConstraints55.gridx = 0;
        gridBagConstraints55.gridy = 0;
        gridBagConstraints55.ipady = -6;
        gridBagConstraints55.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints55.weightx = 1.0;
        gridBagConstraints55.insets = new java.awt.Insets(5, 5, 5, 5);
        pnl_Navigation.add(cmdBack, gridBagConstraints55);

        cmdNext.setFont(new Font("Dialog", Font.PLAIN, 12));
        cmdNext.setText("Next >>");
        cmdNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                cmdNextActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints56 = new GridBagConstraints();
        gridBagConstraints56.gridx = 1;
        gridBagConstraints56.gridy = 0;
        gridBagConstraints56.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints56.ipady = -6;
        gridBagConstraints56.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints56.insets = new java.awt.Insets(5, 5, 5, 5);
        pnl_Navigation.add(cmdNext, gridBagConstraints56);

        cmdFinished.setFont(new Font("Dialog", Font.PLAIN, 12));
        cmdFinished.setText("Finished");
        cmdFinished.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                cmdFinishedActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints57 = new GridBagConstraints();
        gridBagConstraints57.gridx = 2;
        gridBagConstraints57.gridy = 0;
        gridBagConstraints57.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints57.ipady = -6;
        gridBagConstraints57.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints57.insets = new java.awt.Insets(5, 5, 5, 5);
        pnl_Navigation.add(cmdFinished, gridBagConstraints57);

        GridBagConstraints gridBagConstraints58 = new GridBagConstraints();
        gridBagConstraints58.gridx = 1;
        gridBagConstraints58.gridy = 1;
        gridBagConstraints58.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints58.ipadx = 37;
        gridBagConstraints58.ipady = 10;
        gridBagConstraints58.anchor = java.awt.GridBagConstraints.SOUTH;
        gridBagConstraints58.insets = new java.awt.Insets(10, 10, 10, 10);
        getContentPane().add(pnl_Navigation, gridBagConstraints58);

        pnl_PageName.setLayout(new GridBagLayout());

        // Page banner image loaded from a fixed file path; like the other file icons it shows
        // nothing if the file is absent.
        lbl_PageName.setIcon(new ImageIcon("C:\\dcs-java\\Images\\lblDeliveryDocket.jpg"));
        GridBagConstraints gridBagConstraints59 = new GridBagConstraints();
        gridBagConstraints59.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints59.weighty = 1.0;
        pnl_PageName.add(lbl_PageName, gridBagConstraints59);

        GridBagConstraints gridBagConstraints60 = new GridBagConstraints();
        gridBagConstraints60.gridx = 0;
        gridBagConstraints60.gridy = 0;
        gridBagConstraints60.gridheight = 2;
        gridBagConstraints60.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints60.weighty = 1.0;
        getContentPane().add(pnl_PageName, gridBagConstraints60);

        pack();
    } //end of initComponents

    /**
     * On Enter, checks the typed number and loads that single sales order into the list. Blank
     * text, text Integer cannot parse, and values below 1 all show the same message and leave
     * focus in the field with its text selected. For example, ' 42 ' is trimmed and queried as 42,
     * while 'x' and '0' are both rejected.
     */
    final void txtSalesOrderNumberKeyPressed(KeyEvent evt)
    {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            StringBuffer sb = new StringBuffer(this.txtSalesOrderNumber.getText().trim());

            if (sb.length() == 0)
            {
                javax.swing.JOptionPane.showMessageDialog(this, "Please Enter a valid Sales Order Number");
                this.txtSalesOrderNumber.selectAll();
                this.txtSalesOrderNumber.requestFocus();
                sb = null;
                return;
            }

            Integer iQNum = new Integer(0);

            try
            {
                iQNum = new Integer(sb.toString());
            }
            catch (NumberFormatException nfe)
            {
                javax.swing.JOptionPane.showMessageDialog(this, "Please Enter a valid Sales Order Number");
                this.txtSalesOrderNumber.selectAll();
                this.txtSalesOrderNumber.requestFocus();
                sb = null;
                return;
            }

            if (iQNum.intValue() < 1)
            {
                javax.swing.JOptionPane.showMessageDialog(this, "Please Enter a valid Sales Order Number");
                this.txtSalesOrderNumber.selectAll();
                this.txtSalesOrderNumber.requestFocus();
                iQNum = null;
                sb = null;
                return;
            }

            // The wait cursor set here is reset at the end of this branch, after any move to step
            // 2.
            this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
            // The typed number is stored as the document number only so that getSalesOrder can
            // query it. The previous value is put back straight after the query.
            int previousDocument = this.mi_DocumentNumber;
            this.mi_DocumentNumber = iQNum.intValue();
            iQNum = null;

            getSalesOrder();
            this.mi_DocumentNumber = previousDocument;
            // With exactly one match, the row is selected and the wizard moves on at once, which
            // runs the conversion. With no match the list stays empty and the user remains on step
            // 1.
            if (this.tblSalesOrders.getRowCount() == 1)
            {
                this.tblSalesOrders.setRowSelectionInterval(0, 0);
                runNextAction();
            }

            sb = null;
            this.setCursor(java.awt.Cursor.getDefaultCursor());
        }

    }

    /**
     * Deletes the docket in mi_DocumentNumber unless Finished closed the frame with RET_OK, which
     * covers Cancel and the close box. When no docket was created, 0 is the number passed. If the
     * delete throws a DCException, the frame is made visible again instead.
     */
    private final void formInternalFrameClosed(InternalFrameEvent evt)
    {

        if (this.returnStatus != RET_OK)
        {
            try
            {
                DeliveryDocketHeader.delete(this.mi_DocumentNumber);
            }
            catch (DCException sqle)
            {
                this.setVisible(true);
                this.show();
            }
        }
    }

    /**
     * Only a double click advances the wizard; the first click of the pair has already selected
     * the row that runNextAction reads.
     */
    final void tblSalesOrdersMouseClicked(MouseEvent evt)
    {

        if (evt.getClickCount() == 2)
        {
            runNextAction();
        }
    }

    private final void cmdDeleteQuotRowActionPerformed(ActionEvent evt)
    {

        if (this.tblQuotationDetail.getRowCount() > 0)
        {
            if (this.tblQuotationDetail.getSelectedRowCount() == 0)
            {
                javax.swing.JOptionPane.showMessageDialog(this, "Please select the row(s) you want to Delete.");
                this.tblQuotationDetail.requestFocus();
                return;
            }

            if (javax.swing.JOptionPane.showConfirmDialog(this,
                    "Are you sure you wish to delete\nthe selected Delivery Docket Details?", "",
                    javax.swing.JOptionPane.YES_NO_OPTION) == javax.swing.JOptionPane.YES_OPTION)
            {
                this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));

                Integer i = null;

                Vector newDetail = new Vector();

                // The row index is used directly as the list index, which holds because
                // setPricingDetailTableData adds rows in list order.
                for (int ps_Counter = 0; ps_Counter < this.tblQuotationDetail.getRowCount(); ++ps_Counter)
                {
                    if (!this.tblQuotationDetail.isRowSelected(ps_Counter))
                    {
                        i = new Integer(ps_Counter);
                        newDetail.add(((PricingItemStruct) this.mobj_DetailVector.get(i.intValue())));
                    }

                }

                this.mobj_DetailVector = newDetail;

                newDetail = null;
                i = null;

                setPricingDetailTableData();
                refreshVatBreakdown();

                this.setCursor(java.awt.Cursor.getDefaultCursor());
            }
        }
    }

    /**
     * Rebuilds the sales-order list from so_head for the logged-in depot, with optional customer,
     * creator and date filters. Every query is limited to status 0 and ordered newest nsuk first.
     * Each date filter becomes ' = ', ' < ' or ' > ' followed by the field text in quotes, chosen
     * by that row's radio button, and is left out while its field is blank.
     */
    private final void cmdSearchByDatesActionPerformed(ActionEvent evt)
    {
        int depot = -1;
        int operato = -1;
        String entered = "";
        String closed = "";
        String promised = "";
        String product = "";
        StringBuffer sql = null;

        this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));

        // The cast requires the selected shadow to be a Number. loadOperators puts Integer -1
        // behind '-- Anybody', so index 0 passes as well.
        operato = ((Number) this.mcbo_Operator.getSelectedShadow()).intValue();

        // The upper-cased code is written back to the field and kept in ms_CustCode, which Add
        // later uses for the price-list and discount-structure lookups.
        this.txtCustCode.setText(this.txtCustCode.getText().toUpperCase());

        this.ms_CustCode = this.txtCustCode.getText().trim();

        depot = SystemInfo.DEPOT_LOGGED_IN;
        product = this.ms_CustCode.trim();

        // Example: a picked date in the Entered field with 'Before' selected gives entered = " <
        // '<date>'", which is appended below as ' AND valid_from < '<date>''.
        if (this.txtSearchDateEntered.getText().trim().length() > 0)
        {
            if (this.radEnteredOn.isSelected())
            {
                entered = new StringBuffer(" = '").append(this.txtSearchDateEntered.getText().trim()).append('\'')
                        .toString();
            }
            else if (this.radEnteredBefore.isSelected())
            {
                entered = new StringBuffer(" < '").append(this.txtSearchDateEntered.getText().trim()).append('\'')
                        .toString();
            }
            else
            {
                entered = new StringBuffer(" > '").append(this.txtSearchDateEntered.getText().trim()).append('\'')
                        .toString();
            }
        }

        if (this.txtSearchDatePromised.getText().trim().length() > 0)
        {
            if (this.radPromisedOn.isSelected())
            {
                promised = new StringBuffer(" = '").append(this.txtSearchDatePromised.getText().trim()).append('\'')
                        .toString();
            }
            else if (this.radPromisedBefore.isSelected())
            {
                promised = new StringBuffer(" < '").append(this.txtSearchDatePromised.getText().trim()).append('\'')
                        .toString();
            }
            else
            {
                promised = new StringBuffer(" > '").append(this.txtSearchDatePromised.getText().trim()).append('\'')
                        .toString();
            }
        }

        if (this.txtSearchDateClosed.getText().trim().length() > 0)
        {
            if (this.radClosedOn.isSelected())
            {
                closed = new StringBuffer(" = '").append(this.txtSearchDateClosed.getText().trim()).append('\'')
                        .toString();
            }
            else if (this.radClosedBefore.isSelected())
            {
                closed = new StringBuffer(" < '").append(this.txtSearchDateClosed.getText().trim()).append('\'')
                        .toString();
            }
            else
            {
                closed = new StringBuffer(" > '").append(this.txtSearchDateClosed.getText().trim()).append('\'')
                        .toString();
            }
        }

        String nsukClause = "";

        // Example: customer AB'C, '-- Anybody' selected and no dates produce SELECT * FROM so_head
        // WHERE depot = <depot> AND cust = 'AB''C' AND status = 0 ORDER BY nsuk DESC.
        sql = new StringBuffer("SELECT * FROM so_head WHERE depot = ").append(depot);

        if (product.trim().length() > 0)
        {
            // quotes in the typed customer code are doubled so they stay inside the literal
            sql.append(" AND cust = '").append(product.trim().replace("'", "''")).append('\'');

        }

        // Index 0 is the '-- Anybody' entry, so only a real operator adds the operator filter,
        // using that operator's shadow value.
        if (this.cboCreatedBy.getSelectedIndex() > 0)
        {
            sql.append(" AND operator = ").append(this.mcbo_Operator.getSelectedShadow().toString());

        }

        sql.append(" AND status = ").append(0);
        if (entered.trim().length() > 0)
        {
            sql.append(" AND valid_from ").append(entered.trim());

        }

        if (promised.trim().length() > 0)
        {
            sql.append(" AND due_date ").append(promised.trim());

        }

        if (closed.trim().length() > 0)
        {
            sql.append(" AND valid_to ").append(closed.trim());
        }

        sql.append(" ORDER BY nsuk DESC");

        // On failure the cursor is reset before the message, and the table keeps its previous
        // model and rows.
        try
        {
            this.mtbl_SOHeaders = SalesOrderHeader.getSalesOrderHeaderTableModel(sql.toString());
            this.tblSalesOrders.setModel(this.mtbl_SOHeaders);
            this.columnAlignSalesOrders();
            this.setCursor(java.awt.Cursor.getDefaultCursor());
        }
        catch (DCException sqle)
        {
            this.setCursor(java.awt.Cursor.getDefaultCursor());
            JOptionPane.showMessageDialog(this, sqle.getMessage());
        }

        depot = -1;
        operato = -1;
        entered = null;
        closed = null;
        promised = null;
        product = null;
        nsukClause = null;
        sql = null;

    }

    /**
     * A blank field drops the Entered filter from the next search.
     */
    private final void cmdClearSearchDateEnteredActionPerformed(ActionEvent evt)
    {

        this.txtSearchDateEntered.setText("");
    }

    /**
     * On Enter, turns the typed discount value into the percentage of the ex-VAT total that is
     * left after it, and hands that to setDiscountSellPriceExVatTotal with the current lines.
     * Example: a total ex VAT of 200.00 and a discount of 20.00 give (200 - 20) / 200 * 100 =
     * 90.0. Text that BigDecimal cannot parse in either field shows a message and leaves the lines
     * unchanged.
     */
    final void txtTotalDiscountKeyPressed(KeyEvent evt)
    {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            double newDiscountPercentage = 0.0;
            BigDecimal bd = new BigDecimal(0);
            BigDecimal TotalSPEx = new BigDecimal(0);
            BigDecimal TotalDiscount = new BigDecimal(0);
            QuotationHeader objQuoteHdr = null;
            List oldDetail = null;
            objQuoteHdr = new QuotationHeader();

            oldDetail = this.mobj_DetailVector;

            try
            {
                TotalSPEx = new BigDecimal(this.txtTotalSPExVat.getText());
                TotalDiscount = new BigDecimal(this.txtTotalDiscount.getText());
                bd = new BigDecimal(TotalSPEx.doubleValue() - TotalDiscount.doubleValue());
                // This is double division, so a total ex VAT of 0 yields NaN or an infinity rather
                // than an exception, and that value is passed on.
                newDiscountPercentage = bd.doubleValue() / TotalSPEx.doubleValue() * 100;

                // The returned list replaces mobj_DetailVector, and the table, totals and VAT
                // analysis are then rebuilt from it.
                this.mobj_DetailVector = objQuoteHdr.setDiscountSellPriceExVatTotal(newDiscountPercentage, oldDetail);

                setPricingDetailTableData();
                refreshVatBreakdown();

            }
            catch (NumberFormatException nfe)
            {
                JOptionPane.showMessageDialog(this, "Please Enter a Valid Discount.");
                this.txtTotalDiscount.selectAll();
                this.txtTotalDiscount.requestFocus();
                newDiscountPercentage = 0.0;
                bd = null;
                objQuoteHdr = null;
                oldDetail = null;
                return;
            }

            newDiscountPercentage = 0.0;
            bd = null;
            objQuoteHdr = null;
            oldDetail = null;
        }
    }

    /**
     * On Enter, targets an ex-VAT selling total equal to total cost plus the typed margin, with
     * getTotalSPExVat of the current lines as the starting total, then applies a zero discount
     * percent through setDiscPercentTotal. Example: cost 80.00 and margin 20.00 give a target of
     * 100.00. Unparseable text in the cost or margin field shows a message and leaves the lines
     * unchanged.
     */
    final void txtTotalMarginKeyPressed(KeyEvent evt)
    {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            double newMarkupPercentage = 0.0;
            BigDecimal bd = new BigDecimal(0);
            BigDecimal totalCP = new BigDecimal(0);
            BigDecimal totalMarg = new BigDecimal(0);
            QuotationHeader objQuoteHdr = null;
            List oldDetail = null;

            objQuoteHdr = new QuotationHeader();
            oldDetail = this.mobj_DetailVector;

            try
            {
                totalCP = new BigDecimal(this.txtTotalCostPrice.getText());
                totalMarg = new BigDecimal(this.txtTotalMargin.getText());
                bd = new BigDecimal(totalCP.doubleValue() + totalMarg.doubleValue());
                newMarkupPercentage = bd.doubleValue() / totalCP.doubleValue() * 100;

                this.mobj_DetailVector = objQuoteHdr.setSellingPriceTotal(bd.doubleValue(),
                        objQuoteHdr.getTotalSPExVat(oldDetail), oldDetail);
                this.mobj_DetailVector = objQuoteHdr.setDiscPercentTotal(0.0, oldDetail);
                setPricingDetailTableData();
                refreshVatBreakdown();

            }
            catch (NumberFormatException nfe)
            {
                JOptionPane.showMessageDialog(this, "Please Enter a Valid Margin.");
                this.txtTotalMargin.selectAll();
                this.txtTotalMargin.requestFocus();
                newMarkupPercentage = 0.0;
                bd = null;
                objQuoteHdr = null;
                oldDetail = null;
                return;
            }

            newMarkupPercentage = 0.0;
            bd = null;
            objQuoteHdr = null;
            oldDetail = null;
        }
    }

    /**
     * On Enter, passes the typed markup percent and md_DocumentMarkup to setMarkupPercentTotal,
     * then applies a zero discount percent and rebuilds the view. md_DocumentMarkup is the
     * unrounded four-place value, while the field shows it rounded to two places. Unparseable text
     * shows a message and leaves the lines unchanged.
     */
    final void txtTotalMarkupPercentKeyPressed(KeyEvent evt)
    {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            BigDecimal bd = new BigDecimal(0);
            QuotationHeader objQuoteHdr = null;
            List oldDetail = null;

            objQuoteHdr = new QuotationHeader();
            oldDetail = this.mobj_DetailVector;

            try
            {
                bd = new BigDecimal(this.txtTotalMarkupPercent.getText());

                this.mobj_DetailVector = objQuoteHdr.setMarkupPercentTotal(bd.doubleValue(), this.md_DocumentMarkup,
                        oldDetail);
                this.mobj_DetailVector = objQuoteHdr.setDiscPercentTotal(0.0, oldDetail);
                setPricingDetailTableData();
                refreshVatBreakdown();
            }
            catch (NumberFormatException nfe)
            {
                JOptionPane.showMessageDialog(this, "Please Enter a Valid Markup Percentage.");
                this.txtTotalMarkupPercent.selectAll();
                this.txtTotalMarkupPercent.requestFocus();
                bd = null;
                objQuoteHdr = null;
                oldDetail = null;
                return;
            }

            bd = null;
            objQuoteHdr = null;
            oldDetail = null;
        }
    }

    /**
     * Blanks the entered date; Finished then writes 'dat' as null.
     */
    private final void cmdClearDateEnteredActionPerformed(ActionEvent evt)
    {

        this.txtDateEntered.setText("");
    }

    /**
     * Fills the entered date from the picker in setDateFormat's form, the same text Finished
     * stores.
     */
    private final void cmdDateEnteredActionPerformed(ActionEvent evt)
    {

        this.txtDateEntered.setText(setDateFormat(DCSDatePicker.pickDateNearMe(this.cmdDateEntered)));
    }

    /**
     * Fills the Entered search date; the search compares valid_from with this text.
     */
    private final void cmdSearchDateEnteredActionPerformed(ActionEvent evt)
    {

        this.txtSearchDateEntered.setText(setDateFormat(DCSDatePicker.pickDateNearMe(this.cmdSearchDateEntered)));
    }

    /**
     * Opens one modal QuoteDetailEditor and shows it repeatedly, adding each accepted line, until
     * the user cancels or accepts a line with no positive quantity or no product code. Before the
     * loop, the editor is given the customer's price list and discount-structure description for
     * ms_CustCode at the logged-in depot, or an empty description when none is found.
     */
    private final void cmdAddQuotRowActionPerformed(ActionEvent evt)
    {

        QuoteDetailEditor objQDetailEditor = new QuoteDetailEditor(Helper.getMasterFrame(), true,
                this.mb_DiscountAllowed, false);

        CustomerPriceListDB objCPriceList = null;

        objCPriceList = CustomerPriceListDB.getCustomerPriceList(SystemInfo.DEPOT_LOGGED_IN, this.ms_CustCode);

        // When the customer has no price-list row the lookup gives null and the editor keeps
        // whatever price list it starts with.
        if (objCPriceList != null)
        {
            objQDetailEditor.setPriceList(objCPriceList.getInt("pricelist"));
        }

        objCPriceList = null;

        String strDesc = null;

        strDesc = DiscountStructureDB.getCustomerDiscountStructureDescription(SystemInfo.DEPOT_LOGGED_IN,
                this.ms_CustCode);

        if (strDesc != null)
        {
            objQDetailEditor.setDiscountStructure(strDesc);
        }
        else
        {
            objQDetailEditor.setDiscountStructure("");
        }

        strDesc = null;
        objQDetailEditor.setLocationRelativeTo(this);
        this.setCursor(java.awt.Cursor.getDefaultCursor());

        boolean finished = false;
        // The loop runs while this flag is true; both the cancel and the empty-line cases set it
        // to false.
        finished = true;

        while (finished)
        {
            objQDetailEditor.clearPage();
            objQDetailEditor.setVisible(true);

            // A return status of 1 means the editor was confirmed.
            if (objQDetailEditor.getReturnStatus() == 1)
            {
                this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
                PricingItemStruct objDetail = new PricingItemStruct();
                objDetail = objQDetailEditor.getQuotationDetail();

                // Example: confirming with quantity 0 or an empty code ends the batch, and that
                // line is not added.
                if (objDetail.getQty() > 0 && objDetail.getPLU().length() > 0)
                {
                    // Numbered one past the highest existing line, so each line added in the batch
                    // gets the next number in turn.
                    objDetail.setDocumentLine(getNextQDetailLineNumber());
                    // Adding after the list's last line keeps a batch in the order it was
                    // entered; the table is only refreshed after the loop.
                    this.mobj_DetailVector.add(objDetail);
                    objDetail = null;
                }
                else
                {
                    finished = false;
                }

            }
            else
            {
                finished = false;
            }

        }

        objQDetailEditor = null;
        // A single rebuild after the whole batch; until then the new lines exist only in the list.
        this.setPricingDetailTableData();
        this.refreshVatBreakdown();

    }

    /**
     * Edits the first selected row only, since JTable.getSelectedRow returns the lowest selected
     * index. The editor opens in update mode with that line and its quantity, and on confirm the
     * returned line replaces the old one at the same list index, followed by a rebuild of the
     * table, totals and VAT analysis.
     */
    private final void cmdEditQuotRowActionPerformed(ActionEvent evt)
    {

        if (this.tblQuotationDetail.getRowCount() > 0)
        {
            if (this.tblQuotationDetail.getSelectedRowCount() == 0)
            {
                javax.swing.JOptionPane.showMessageDialog(this, "Please select the row you wish to edit.");
                this.tblQuotationDetail.requestFocus();
                return;
            }

            Integer i = new Integer(this.tblQuotationDetail.getSelectedRow());
            PricingItemStruct objDetail = new PricingItemStruct();

            objDetail = (PricingItemStruct) this.mobj_DetailVector.get(i);

            QuoteDetailEditor objQDetailEditor = new QuoteDetailEditor(Helper.getMasterFrame(), true,
                    this.mb_DiscountAllowed, true);

            objQDetailEditor.setFormInUpdateMode(objDetail, objDetail.getQty());
            objQDetailEditor.setLocationRelativeTo(this);
            objQDetailEditor.setVisible(true);
            objQDetailEditor.setLocationRelativeTo(this);

            if (objQDetailEditor.getReturnStatus() == 1)
            {
                objDetail = objQDetailEditor.getQuotationDetail();

                this.mobj_DetailVector.set(i, objDetail);

                objDetail = null;

                this.setPricingDetailTableData();
            }

            objDetail = null;
            objQDetailEditor = null;
        }
    }

    /**
     * Saves the docket in one transaction. It writes the header fields, then each list line
     * (updating by docket, depot and line number, or inserting if that row is missing), then calls
     * deleteInvalidDetails, updateSalesOrderDetails and createContractFromDeliveryDocket, and only
     * then commits. Any DCException or SQLException rolls everything back and leaves the wizard
     * open on step 3 so the user can try again.
     */
    private final void cmdFinishedActionPerformed(ActionEvent evt)
    {
        try
        {
            // The transaction starts before the printer check, which is why the no-printer branch
            // rolls back as well.
            DBConnection.startTransaction();

            this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));

            int ps_Counter = 0;

            // An empty printer model blocks the save altogether.
            if (this.mcbo_Printer.getSize() > 0)
            {

                ((Integer) this.mcbo_Printer.getShadowElementAt(this.cboPrinter.getSelectedIndex())).intValue();

                HashMap hmPrimaryKeys = new HashMap();
                Integer depot = new Integer(SystemInfo.DEPOT_LOGGED_IN);
                Integer docNum = new Integer(this.mi_DocumentNumber);
                // The header is looked up by nsuk alone, while its detail rows are keyed by
                // docket, depot and line number.
                hmPrimaryKeys.put("nsuk", docNum);

                DeliveryDocketHeader objQHeader = new DeliveryDocketHeader(hmPrimaryKeys);

                StringBuffer tempStr = null;
                tempStr = new StringBuffer(this.EditorPaneMemo.getText().trim());
                objQHeader.setString("memo", tempStr.toString().trim());
                objQHeader.setString("site", "0");

                tempStr = new StringBuffer(this.txtDateEntered.getText().trim());

                // Blank date text is stored as null; otherwise the text is passed as it stands
                // through setString.
                if (tempStr.length() > 0)
                {
                    objQHeader.setString("dat", tempStr.toString());
                }
                else
                {
                    objQHeader.setColumn("dat", null);
                }

                // Saves the shadow value of the selected status, which setFormAccToPhase chose in
                // code.
                objQHeader.setColumn("status", this.mcbo_Status.getShadowElementAt(this.cboStatus.getSelectedIndex()));
                objQHeader.update();

                tempStr = null;

                PricingItemStruct objDetail = null;

                String strDetailsInvalid = "";

                // Each list line is written in list order; all of them belong to the docket in
                // docNum.
                for (ps_Counter = 0; ps_Counter < this.mobj_DetailVector.size(); ++ps_Counter)
                {
                    objDetail = new PricingItemStruct();
                    objDetail = (PricingItemStruct) this.mobj_DetailVector.get(ps_Counter);
                    String strPLU = null;
                    
                    if (objDetail.getPLU() != null)
                    {
                        strPLU = objDetail.getPLU().trim();
                    }

                    // The update path rounds unit sell and unit cost to two places, half up, so
                    // 12.3456 is stored as 12.35.
                    BigDecimal sp = new BigDecimal(objDetail.getSellingPrice()).setScale(2, BigDecimal.ROUND_HALF_UP);
                    BigDecimal cp = new BigDecimal(objDetail.getCostPrice()).setScale(2, BigDecimal.ROUND_HALF_UP);

                    // The line number is part of the detail key, so the list's line numbers decide
                    // which database row each line updates.
                    Integer documentLine = new Integer(objDetail.getDocumentLine());

                    hmPrimaryKeys = new HashMap();

                    hmPrimaryKeys.put("delivery_docket", docNum);
                    hmPrimaryKeys.put("location", depot);
                    hmPrimaryKeys.put("lin", documentLine);

                    strDetailsInvalid = new StringBuffer(strDetailsInvalid).append(documentLine.toString()).append(',')
                            .toString();

                    DeliveryDocketDetail objQDetail = null;
                    
                    try
                    {
                        objQDetail = new DeliveryDocketDetail(hmPrimaryKeys);

                        objQDetail.setDouble("qty", objDetail.getQty());
                        objQDetail.setDouble("unit_sell", sp.doubleValue());
                        objQDetail.setDouble("unit_cost", cp.doubleValue());
                        objQDetail.update();
                    }
                    catch (DCException df)
                    {
                        // Error 5 means the line row was not found, which is the case for lines
                        // added in step 2, so it is inserted instead. Other DCExceptions from a
                        // line are passed on so that the whole save is rolled back.
                        if (df.getErrorNumber() == DCSError.NO_ROWS_RETURNED_ERROR.errorNumber())
                        {
                            objQDetail = null;
                            objQDetail = new DeliveryDocketDetail();
                            // Written as 0 before insert, as in the blank-header path. The
                            // inserted row takes the docket number read back from the header, the
                            // line's own location, and unit_sell rounded to four places rather
                            // than two.
                            objQDetail.setInteger("nsuk", 0);
                            objQDetail.setInteger("delivery_docket", objQHeader.getInt("nsuk"));
                            objQDetail.setInteger("lin", objDetail.getDocumentLine());
                            objQDetail.setString("product", objDetail.getPLU());
                            objQDetail.setDouble("unit_sell", new BigDecimal(objDetail.getSellingPrice()).setScale(4, BigDecimal.ROUND_HALF_UP)
                                    .doubleValue());
                            objQDetail.setInteger("vcode", objDetail.getVatCode());
                            objQDetail.setDouble("qty", objDetail.getQty());
                            objQDetail.setInteger("location", objDetail.getLocation());
                            objQDetail.setInteger("product_type", objDetail.getProductType());
                            objQDetail.setInteger("order_detail", 0);
                            objQDetail.setInteger("qty_delivered", 0);
                            objQDetail.setInteger("max_qty", 0);
                            objQDetail.setInteger("discount", 0);
                            objQDetail.insert();
                        }
                        else
                        {
                            throw df;
                        }

                    }

                    objQDetail = null;
                    objDetail = null;
                    sp = null;
                    cp = null;

                    documentLine = null;

                }
                
                // remove final comma
                if (strDetailsInvalid.trim().length() > 0)
                {
                    // Cuts the trailing comma. With no lines the string stays empty and is passed
                    // on as an empty string.
                    strDetailsInvalid = strDetailsInvalid.substring(0, strDetailsInvalid.length() - 1);
                }

                // Receives the comma-separated numbers of the lines just written for this docket.
                objQHeader.deleteInvalidDetails(strDetailsInvalid);

                objQHeader.updateSalesOrderDetails();

                int contractNo = 0;
                // Uses the logged-in operator and depot; the returned number is shown to the user
                // after the commit.
                contractNo = DeliveryDocketHeader.createContractFromDeliveryDocket(docNum,
                        SystemInfo.OPERATOR_LOGGED_IN, SystemInfo.DEPOT_LOGGED_IN, 0);

                // Commit comes after the contract is created, so a failure in any earlier step
                // also undoes the header and line writes.
                DBConnection.commit();
                
                javax.swing.JOptionPane.showMessageDialog(this,
                        "Delivery Docket has been created successfully.\nContract Number is : " + contractNo);

                // RET_OK is stored before dispose, which stops formInternalFrameClosed from
                // deleting the docket that was just saved.
                this.doClose(RET_OK);
                this.setCursor(java.awt.Cursor.getDefaultCursor());

            }
            else
            {
                // No printer defined
                javax.swing.JOptionPane.showMessageDialog(this, "A Printer must be specified before\nyou can continue.");
                DBConnection.rollback();
                return;
            }
        }
        catch (DCException ex)
        {
            // After a rollback returnStatus is still RET_CANCEL, so closing the frame now would
            // still delete the docket.
            DBConnection.rollback();
            javax.swing.JOptionPane.showMessageDialog(this, ex.getOriginalDescription());
            this.setCursor(java.awt.Cursor.getDefaultCursor());
        }
        catch (SQLException sqle)
        {
            DBConnection.rollback();
            javax.swing.JOptionPane.showMessageDialog(this, sqle.getMessage());
            this.setCursor(java.awt.Cursor.getDefaultCursor());
        }

    }

    private final int getNextQDetailLineNumber()
    {
        int qdLineNumber = 0;

        PricingItemStruct objDetail = null;

        for (int ps_Counter = 0; ps_Counter < this.mobj_DetailVector.size(); ++ps_Counter)
        {
            objDetail = new PricingItemStruct();
            objDetail = (PricingItemStruct) this.mobj_DetailVector.get(ps_Counter);

            if (objDetail.getDocumentLine() > qdLineNumber)
            {
                qdLineNumber = objDetail.getDocumentLine();
            }

            objDetail = null;
        }

        ++qdLineNumber;

        return qdLineNumber;
    }

    /**
     * On Enter, spreads the typed VAT-inclusive total across the lines through
     * setVatInclusiveTotal, with md_DocumentSPIncVat as the current total. Zero is refused with
     * its own message and unparseable text with another; both leave the lines unchanged and select
     * the field for re-entry.
     */
    final void txtTotalSPIncVatKeyPressed(KeyEvent evt)
    {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            BigDecimal bd = new BigDecimal(0);
            QuotationHeader objQuoteHdr = null;
            List oldDetail = null;

            objQuoteHdr = new QuotationHeader();
            oldDetail = this.mobj_DetailVector;

            try
            {
                bd = new BigDecimal(this.txtTotalSPIncVat.getText());

                // The check is on doubleValue, so '0', '0.00' and '-0' are all refused as zero.
                if (bd.doubleValue() != 0.0)
                {
                    this.mobj_DetailVector = objQuoteHdr.setVatInclusiveTotal(bd.doubleValue(), this.md_DocumentSPIncVat,
                            oldDetail);
                    setPricingDetailTableData();
                    refreshVatBreakdown();
                }
                else
                {
                    JOptionPane.showMessageDialog(this, "Please Enter an amount other than Zero.");
                    this.txtTotalSPIncVat.selectAll();
                    this.txtTotalSPIncVat.requestFocus();
                    bd = null;
                    objQuoteHdr = null;
                    oldDetail = null;
                    return;
                }

            }
            catch (NumberFormatException nfe)
            {
                JOptionPane.showMessageDialog(this, "Please Enter a Valid Selling Price Including Vat.");
                this.txtTotalSPIncVat.selectAll();
                this.txtTotalSPIncVat.requestFocus();
                bd = null;
                objQuoteHdr = null;
                oldDetail = null;
                return;
            }

            bd = null;
            objQuoteHdr = null;
            oldDetail = null;
        }

    }

    /**
     * On Enter, spreads the typed ex-VAT selling total across the lines through
     * setSellingPriceTotal, with md_DocumentSPExVat as the current total. Zero and unparseable
     * text are refused with separate messages and the lines stay as they were.
     */
    final void txtTotalSPExVatKeyPressed(KeyEvent evt)
    {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            BigDecimal bd = new BigDecimal(0);
            QuotationHeader objQuoteHdr = null;
            List oldDetail = null;

            objQuoteHdr = new QuotationHeader();
            oldDetail = this.mobj_DetailVector;

            try
            {
                bd = new BigDecimal(this.txtTotalSPExVat.getText());

                if (bd.doubleValue() != 0.0)
                {
                    this.mobj_DetailVector = objQuoteHdr.setSellingPriceTotal(bd.doubleValue(), this.md_DocumentSPExVat,
                            oldDetail);
                    setPricingDetailTableData();
                    refreshVatBreakdown();
                }
                else
                {
                    JOptionPane.showMessageDialog(this, "Please Enter an amount other than Zero.");
                    this.txtTotalSPExVat.selectAll();
                    this.txtTotalSPExVat.requestFocus();
                    bd = null;
                    objQuoteHdr = null;
                    oldDetail = null;
                    return;
                }
            }
            catch (NumberFormatException nfe)
            {
                JOptionPane.showMessageDialog(this, "Please Enter a Valid Selling Excluding Vat.");
                this.txtTotalSPExVat.selectAll();
                this.txtTotalSPExVat.requestFocus();
                bd = null;
                objQuoteHdr = null;
                oldDetail = null;
                return;
            }

            bd = null;
            objQuoteHdr = null;
            oldDetail = null;
        }
    }

    /**
     * Closes with RET_CANCEL, which makes the close handler delete any docket created so far.
     */
    private final void cmdCancelActionPerformed(ActionEvent evt)
    {
        this.doClose(RET_CANCEL);
    }

    /**
     * Steps back one page without undoing anything. A docket created on leaving step 1 stays, and
     * a later Next with the same order reuses it because mi_LoadedDocument still matches.
     */
    private final void cmdBackActionPerformed(ActionEvent evt)
    {
        --this.mi_Phase;
        setFormAccToPhase();
    }

    /**
     * Runs the step-1 conversion only when leaving step 1, then moves forward one step unless the
     * conversion failed.
     * Called from Next, a double-click and the single-match Enter path, so it must not be run past
     * step 3.
     */
    private final void runNextAction()
    {
        // Step 1 needs a selected row in tblSalesOrders. After the conversion attempt, that row's
        // order number is compared with mi_LoadedDocument; only a successful conversion sets the
        // two equal, so a mismatch keeps the user on step 1.
        if (this.mi_Phase == 1)
        {
            handleDeliveryDocketPhaseOne();
            int selectedOrder = Integer.parseInt(this.tblSalesOrders.getValueAt(this.tblSalesOrders.getSelectedRow(),
                    this.getSalesOrderTableColumnID("Order #")).toString());
            if (this.mi_LoadedDocument != selectedOrder)
            {
                return;
            }
        }

        ++this.mi_Phase;
        setFormAccToPhase();

    }

    /**
     * Reads the selected row's 'Order #' cell as text and parses it into an Integer; a cell that
     * is not a whole number throws NumberFormatException.
     */
    private final void handleDeliveryDocketPhaseOne()
    {
        // create the delivery docket from the selected sales order
        int row = this.tblSalesOrders.getSelectedRow();
        int col = this.getSalesOrderTableColumnID("Order #");
        HandlePhaseOneInternals(new Integer(this.tblSalesOrders.getValueAt(row, col).toString()));

    }

    /**
     * Loader for the blank-docket path. Here orderNum is the new docket's own nsuk, already stored
     * in mi_DocumentNumber, so no conversion happens. When it differs from mi_LoadedDocument, the
     * header fields are shown and the number is recorded, and the lines are then loaded for
     * mi_LoadedDocument at the logged-in depot.
     */
    private final void HandleSOPhaseOneInternals(Integer orderNum)
    {
        if (this.mi_LoadedDocument != orderNum.intValue())
        {
            displayGeneralDeliveryDocketDetails();
            this.mi_LoadedDocument = orderNum.intValue();
        }

        DeliveryDocketDetail objQDetail = new DeliveryDocketDetail();

        try
        {
            this.mobj_DetailVector = objQDetail.LoadPricingItemStruct(this.mi_LoadedDocument,
                    SystemInfo.DEPOT_LOGGED_IN);

            this.mi_OriginalRowCount = this.mobj_DetailVector.size();

            setPricingDetailTableData();

        }
        catch (SQLException ex)
        {
            // A load failure only shows a message. mobj_DetailVector keeps its previous lines, and
            // the calling path still moves on to step 2.
            JOptionPane.showMessageDialog(this, "Cannot Load the Delivery Docket Details  " + ex.getMessage());
        }
    }

    /**
     * Converts sales order orderNum into a docket once per distinct order, then reloads the lines
     * of mi_DocumentNumber. Example: choosing order 120 first creates a docket, say 45, and sets
     * mi_DocumentNumber to 45 and mi_LoadedDocument to 120. Going Back and choosing 120 again
     * skips creation and reloads docket 45, while choosing 121 creates another docket and moves
     * mi_DocumentNumber to it. On a conversion error it returns before loading and leaves both
     * numbers unchanged.
     */
    private final void HandlePhaseOneInternals(Integer orderNum)
    {
        if (this.mi_LoadedDocument != orderNum.intValue())
        {
            int newDoc = 0;

            try
            {
                newDoc = DeliveryDocketHeader.createDeliveryDocketFromSalesOrder(orderNum,
                        SystemInfo.OPERATOR_LOGGED_IN);
            }
            catch (DCException sqle1)
            {
                JOptionPane.showMessageDialog(this, "Error converting Sales Order to Delivery Docket.\n"
                        + sqle1.getOriginalDescription());
                return;
            }

            // Assigned before displayGeneralDeliveryDocketDetails, which reads the header through
            // this field.
            this.mi_DocumentNumber = newDoc;
            displayGeneralDeliveryDocketDetails();
            // mi_LoadedDocument holds the sales order number, so passing the same order again
            // reuses the docket held in mi_DocumentNumber.
            this.mi_LoadedDocument = orderNum.intValue();
        }

        DeliveryDocketDetail objQDetail = new DeliveryDocketDetail();

        try
        {
            this.mobj_DetailVector = objQDetail.LoadPricingItemStruct(this.mi_DocumentNumber,
                    SystemInfo.DEPOT_LOGGED_IN);

            this.mi_OriginalRowCount = this.mobj_DetailVector.size();

            setPricingDetailTableData();

        }
        catch (SQLException ex)
        {
            JOptionPane.showMessageDialog(this, "Cannot Load the Delivery Docket Details  " + ex.getMessage());
        }
    }

    /**
     * Externally loaded dockets skip all step-1 work and just advance. Otherwise a selected sales
     * order goes through runNextAction. With no selection, step 1 offers a blank docket, and later
     * steps advance through runNextAction, whose step-1 block is then skipped.
     */
    private final void cmdNextActionPerformed(ActionEvent evt)
    {
        if (this.mb_ExternallyLoaded != true)
        {
            if (this.tblSalesOrders.getSelectedRowCount() > 0)
            {
                runNextAction();
            }
            else
            {
                if (this.mi_Phase == 1)
                {
                    handleCreateNewDD();
                }
                else
                {
                    runNextAction();
                }

            }
        }
        else
        {
            this.mi_Phase++;
            setFormAccToPhase();
        }

    }

    /**
     * Asks whether to make a blank docket. On Yes it checks the typed customer, inserts a header
     * for the logged-in depot and operator dated today with status 0 and site 0, loads it, and
     * moves to step 2 with Back disabled. Answering No, an unknown customer, or a failed insert
     * all leave the wizard on step 1.
     */
    private final void handleCreateNewDD()
    {

        // no sales order selected; ask whether to create a blank delivery docket
        if (javax.swing.JOptionPane
                .showConfirmDialog(this, "No Sales Order selected.\nWould you like to create a new BLANK Delivery Docket?",
                        "", javax.swing.JOptionPane.YES_NO_OPTION) == javax.swing.JOptionPane.YES_OPTION)
        {

            // check customer account code
            if (!Customer.exists((short) SystemInfo.DEPOT_LOGGED_IN, this.txtCustCode.getText()))
            {
                // Existence is checked on the field text as typed, whereas the code stored below
                // is upper-cased and trimmed.
                JOptionPane.showMessageDialog(this, "Sorry Customer entered is NOT valid.");
                this.txtCustCode.setSelectionStart(0);
                this.txtCustCode.setSelectionEnd(this.txtCustCode.getText().length());
                this.txtCustCode.requestFocus();
                return;
            }

            int newQuoteNum = 0;

            String cust = this.txtCustCode.getText().toUpperCase().trim();
            this.txtDateEntered.setText(DCSUtils.getDate());
            DeliveryDocketHeader ddH = new DeliveryDocketHeader();
            this.ms_CustCode = cust;
            // nsuk is written as 0 before insert and the assigned value is read back with getInt
            // straight after it.
            ddH.setInteger("nsuk", 0);
            ddH.setInteger("location", SystemInfo.DEPOT_LOGGED_IN);
            ddH.setString("cust", cust);
            ddH.setInteger("depot", SystemInfo.DEPOT_LOGGED_IN);
            ddH.setString("dat", DCSUtils.getDate());
            ddH.setInteger("operator", SystemInfo.OPERATOR_LOGGED_IN);
            ddH.setInteger("status", 0);
            ddH.setInteger("site", 0);

            try
            {
                ddH.insert();
            }
            catch (DCException df)
            {
                JOptionPane.showMessageDialog(this, "Error creating blank Delivery Docket.\n"
                        + df.getOriginalDescription());
                return;
            }

            newQuoteNum = ddH.getInt("nsuk");
            this.mi_DocumentNumber = newQuoteNum;
            // Marked as externally loaded, so Next from step 2 only advances and Back is disabled
            // there.
            this.mb_ExternallyLoaded = true;
            // Passes the docket number itself, which HandleSOPhaseOneInternals records in
            // mi_LoadedDocument.
            HandleSOPhaseOneInternals(new Integer(this.mi_DocumentNumber));
            this.mi_Phase++;
            setFormAccToPhase();

        }
    }

    final void txtCustCodeKeyPressed(KeyEvent evt)
    {
    }

    /**
     * Opens the modal customer search. A return status of 1 copies the chosen customer's code into
     * ms_CustCode and the field; any other status leaves both as they were.
     */
    private final void cmdSearchCustomerActionPerformed(ActionEvent evt)
    {
        frmCustomerSearch objCust = new frmCustomerSearch(new JFrame(), true);

        objCust.setLocationRelativeTo(this);
        objCust.setVisible(true);

        if (objCust.getReturnStatus() == 1)
        {
            Customer cust = new Customer();
            cust = objCust.getCustomer();
            this.ms_CustCode = cust.getCod();
            this.txtCustCode.setText(this.ms_CustCode);
            cust = null;
        }
    }

    /**
     * Loads the one so_head row whose nsuk equals mi_DocumentNumber, which
     * txtSalesOrderNumberKeyPressed sets to the typed number only for this call. With exactly one
     * row, the customer code is taken from shadow column 4 of the new model and getCustomer reads
     * that customer's sales discount. Any other row count clears ms_CustCode.
     */
    private final void getSalesOrder()
    {
        StringBuffer strSQL = null;

        strSQL = new StringBuffer("SELECT * FROM so_head WHERE nsuk = ").append(this.mi_DocumentNumber);

        try
        {
            this.mtbl_SOHeaders = SalesOrderHeader.getSalesOrderHeaderTableModel(strSQL.toString());
            this.tblSalesOrders.setModel(this.mtbl_SOHeaders);
            this.columnAlignSalesOrders();
        }
        catch (DCException sqle)
        {
            JOptionPane.showMessageDialog(this, sqle.getMessage());
        }

        if (this.tblSalesOrders.getRowCount() == 1)
        {
            this.ms_CustCode = (String) this.mtbl_SOHeaders.getShadowValueAt(0, 4);
            getCustomer();
        }
        else
        {
            this.ms_CustCode = "";
        }

        strSQL = null;
    }

    /**
     * Shows the customer ref (order_no), entry date and memo of the docket in mi_DocumentNumber at
     * the logged-in depot, so mi_DocumentNumber must be set before this runs. A null date shows
     * today's date from DCSUtils.getDate instead. A missing row shows 'could not be Loaded' and
     * leaves the fields as they were.
     */
    private final void displayGeneralDeliveryDocketDetails()
    {
        HashMap hmPrimaryKeys = null;
        hmPrimaryKeys = new HashMap();
        hmPrimaryKeys.put("location", new Integer(SystemInfo.DEPOT_LOGGED_IN));
        hmPrimaryKeys.put("nsuk", new Integer(this.mi_DocumentNumber));

        try
        {

            DeliveryDocketHeader objQHeader = new DeliveryDocketHeader(hmPrimaryKeys);

            if (objQHeader.getColumn("order_no") != null)
            {
                this.txtCustomerRef.setText(objQHeader.getString("order_no"));
            }
            else
            {
                this.txtCustomerRef.setText("");
            }

            if (objQHeader.getColumn("dat") != null)
            {
                // Reformatted with setDateFormat, the same text form Finished writes back through
                // setString.
                this.txtDateEntered.setText(setDateFormat(objQHeader.getDate("dat")));
            }
            else
            {
                this.txtDateEntered.setText(DCSUtils.getDate());
            }

            if (objQHeader.getColumn("memo") != null)
            {
                this.EditorPaneMemo.setText(objQHeader.getString("memo").trim());
            }
            else
            {
                this.EditorPaneMemo.setText("");
            }

            objQHeader = null;

        }
        catch (DCException sqle)
        {
            if (sqle.getErrorNumber() == DCSError.NO_ROWS_RETURNED_ERROR.errorNumber())
            {
                JOptionPane.showMessageDialog(this, "Delivery Docket could not be Loaded.");
                return;
            }

            JOptionPane.showMessageDialog(this, sqle.getDescription());

        }

        hmPrimaryKeys = null;
    }

    /**
     * Looks up the customer by code and depot and copies a non-null sales discount into
     * md_SalesDiscount. A null discount leaves the earlier value in place. When no customer is
     * found it shows a message and puts focus on the customer field.
     */
    private final void getCustomer()
    {
        Customer cust = null;

        HashMap hmPrimaryKeys = null;

        hmPrimaryKeys = new HashMap();
        hmPrimaryKeys.put("cod", this.ms_CustCode);
        hmPrimaryKeys.put("depot", new Integer(SystemInfo.DEPOT_LOGGED_IN));

        try
        {
            cust = Customer.findbyPK(hmPrimaryKeys);

            if (cust.getSalesDisc() != null)
            {
                this.md_SalesDiscount = cust.getSalesDisc().doubleValue();
            }
            cust = null;
        }
        catch (JDataNotFoundException jnf)
        {
            JOptionPane.showMessageDialog(this, "No Customer Found");
            this.txtCustCode.requestFocus();
        }

        hmPrimaryKeys = null;

    }

    private final void loadOperators()
    {

        this.mcbo_Operator = Operator.getCBMpk();
        // The shadow -1 behind '-- Anybody' at index 0 is what the search's index test and the
        // Number cast rely on.
        this.mcbo_Operator.insertElementAt("-- Anybody", new Integer(-1), 0);
        this.cboCreatedBy.setModel(this.mcbo_Operator);
        boolean userFound = false;
        int operatorLoggedIn = SystemInfo.OPERATOR_LOGGED_IN;
        Number shad;

        for (int i2 = 0; i2 < this.mcbo_Operator.getSize(); i2++)
        {
            shad = (Number) this.mcbo_Operator.getShadowElementAt(i2);

            // Entries with a null shadow are skipped.
            if (shad != null && shad.intValue() == operatorLoggedIn)
            {
                this.cboCreatedBy.setSelectedIndex(i2);
                // Setting the counter to the size ends the loop after the first match.
                i2 = this.mcbo_Operator.getSize();
                userFound = true;
            }
        }

        // When the logged-in operator is not in the list, '-- Anybody' is selected, so the search
        // is not filtered by creator.
        if (userFound == false)
        {
            this.cboCreatedBy.setSelectedIndex(0);
        }

    }

    private final void loadPrinters()
    {

        // Installed once at construction; Finished checks whether this model has any entries.
        this.mcbo_Printer = Prynter.getComboModel();
        this.cboPrinter.setModel(this.mcbo_Printer);

    }

    /**
     * Clears and refills the detail table from mobj_DetailVector, then refreshes the totals
     * fields, the column renderers and the VAT analysis. Any change to the list is therefore
     * followed by this one call. The columns hold code, description, quantity, unit, unit cost,
     * markup %, line margin, unit sell, discounted line total ex VAT and the line's inc-VAT
     * display value, with money rounded half up to two places.
     */
    private final void setPricingDetailTableData()
    {
        // One array is reused for every row. DefaultTableModel.addRow(Object[]) copies it into a
        // new row Vector, so later writes do not alter rows already added.
        Object[] vCols = new Object[10];
        this.defModelQuoteDetail.setRowCount(0);

        PricingItemStruct objDetail = null;

        for (int ps_Counter = 0; ps_Counter < this.mobj_DetailVector.size(); ++ps_Counter)
        {
            objDetail = new PricingItemStruct();
            objDetail = (PricingItemStruct) this.mobj_DetailVector.get(ps_Counter);

            vCols[0] = objDetail.getPLU();
            vCols[1] = objDetail.getPLUDescription();

            Double qty = new Double(objDetail.getQty());

            vCols[2] = qty;
            vCols[3] = objDetail.getStockUnit().trim();

            BigDecimal bd = new BigDecimal(objDetail.getCostPrice()).setScale(2, BigDecimal.ROUND_HALF_UP);
            vCols[4] = bd;
            bd = null;

            bd = new BigDecimal(objDetail.getMarkupPercent()).setScale(2, BigDecimal.ROUND_HALF_UP);
            vCols[5] = bd;
            bd = null;

            // Per-unit margin times quantity: a margin of 2.50 on 3 units shows 7.50.
            bd = new BigDecimal(objDetail.getMargin() * qty.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
            vCols[6] = bd;
            bd = null;

            bd = new BigDecimal(objDetail.getSellingPrice()).setScale(2, BigDecimal.ROUND_HALF_UP);
            vCols[7] = bd;
            bd = null;

            // Uses the discounted unit price, so this column differs from unit sell times quantity
            // whenever a discount applies.
            bd = new BigDecimal(objDetail.getDiscountSellPrice() * qty.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
            vCols[8] = bd;
            bd = null;

            // Shown as returned by getDisplayTotalSellPriceIncVat, with no multiplication by
            // quantity here.
            bd = new BigDecimal(objDetail.getDisplayTotalSellPriceIncVat()).setScale(2, BigDecimal.ROUND_HALF_UP);
            vCols[9] = bd;
            bd = null;

            this.defModelQuoteDetail.addRow(vCols);

            qty = null;
            objDetail = null;
        }

        this.setTotalDocumentInfo();
        this.columnAlignPricingDetail();
        this.refreshVatBreakdown();

        vCols = null;

    }

    /**
     * Empties mobj_VatBreakdown, then calls addItem once per line with the line's VAT code and its
     * discounted unit price times quantity, and finally installs the breakdown's table model and
     * re-applies the renderers. A DCException on one line shows its description and the loop
     * carries on with the next line. Example: a code-1 line of 2 units at 10.00 calls addItem(1,
     * 20.0).
     */
    private final void refreshVatBreakdown()
    {

        PricingItemStruct objDetail = null;

        this.mobj_VatBreakdown.emptyTable();

        for (int ps_Counter = 0; ps_Counter < this.mobj_DetailVector.size(); ++ps_Counter)
        {
            objDetail = (PricingItemStruct) this.mobj_DetailVector.get(ps_Counter);

            try
            {
                this.mobj_VatBreakdown.addItem(objDetail.getVatCode(), objDetail.getDiscountSellPrice()
                        * objDetail.getQty());
            }
            catch (DCException dce)
            {
                JOptionPane.showMessageDialog(this, dce.getDescription());
            }
        }

        this.tblVatDetail.setModel(this.mobj_VatBreakdown.getTableModel());

        this.columnAlignVatDetail();

    }

    /**
     * Sums cost, selling, VAT, discount and discounted selling over all lines, each as the line's
     * unit value times its quantity. It stores the unrounded results in the md_Document fields for
     * the Enter handlers, then shows every total rounded to two places. Markup is margin over cost
     * times 100; it is 100 when lines exist but total cost is not positive, and stays 0.00 for an
     * empty list.
     */
    private final void setTotalDocumentInfo()
    {
        BigDecimal dblCostPrice = new BigDecimal("0.00");
        BigDecimal dblMarkupPercent = new BigDecimal("0.00");
        BigDecimal dblMargin = new BigDecimal("0.00");
        BigDecimal dblRealSellPrice = new BigDecimal("0.00");
        BigDecimal dblTotalDiscount = new BigDecimal("0.00");
        BigDecimal dblTotalDiscSellPrice = new BigDecimal("0.00");
        BigDecimal dblTotalVatValue = new BigDecimal("0.00");
        BigDecimal dblTotalSellingIncVat = new BigDecimal("0.00");

        PricingItemStruct objDetail = null;

        for (int ps_Counter = 0; ps_Counter < this.mobj_DetailVector.size(); ++ps_Counter)
        {
            objDetail = new PricingItemStruct();
            objDetail = (PricingItemStruct) this.mobj_DetailVector.get(ps_Counter);

            Double DblQty = new Double(objDetail.getQty());

            double tempDbl = new BigDecimal(objDetail.getCostPrice() * DblQty.doubleValue()).setScale(4, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
            dblCostPrice = new BigDecimal(dblCostPrice.doubleValue() + tempDbl).setScale(4, BigDecimal.ROUND_HALF_UP);

            tempDbl = new BigDecimal(objDetail.getSellingPrice() * DblQty.doubleValue()).setScale(4, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
            // The selling and discounted-selling running totals are rounded to two places on every
            // pass, while cost and discount keep four.
            dblRealSellPrice = new BigDecimal(dblRealSellPrice.doubleValue() + tempDbl).setScale(2, BigDecimal.ROUND_HALF_UP);

            // accumulate the VAT value
            dblTotalVatValue = dblTotalVatValue
                    .add(new BigDecimal(objDetail.getVatValue() * DblQty.doubleValue()).setScale(4, BigDecimal.ROUND_HALF_UP));

            tempDbl = new BigDecimal(objDetail.getDiscValue() * DblQty.doubleValue()).setScale(4, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
            dblTotalDiscount = new BigDecimal(dblTotalDiscount.doubleValue() + tempDbl).setScale(4, BigDecimal.ROUND_HALF_UP);

            tempDbl = new BigDecimal(objDetail.getDiscountSellPrice() * DblQty.doubleValue()).setScale(4, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
            dblTotalDiscSellPrice = new BigDecimal(dblTotalDiscSellPrice.doubleValue() + tempDbl).setScale(2, BigDecimal.ROUND_HALF_UP);

            // Recomputed on every pass from the running totals, so after the last line it equals
            // discounted selling plus all VAT. It stays 0.00 when the list is empty.
            dblTotalSellingIncVat = new BigDecimal(dblTotalDiscSellPrice.doubleValue()
                    + dblTotalVatValue.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);

            DblQty = null;
            objDetail = null;
        }

        // Example: one line of 2 units with cost 10.00, sell 15.00, VAT value 3.45 and discounted
        // price 15.00 gives cost 20.0000, sell 30.00, VAT 6.9000, margin 10.0000, markup 50.0000
        // and a total inc VAT of 36.90.
        dblMargin = new BigDecimal(dblRealSellPrice.doubleValue() - dblCostPrice.doubleValue()).setScale(4, BigDecimal.ROUND_HALF_UP);

        if (this.mobj_DetailVector.size() > 0)
        {
            if (dblCostPrice.doubleValue() > 0)
            {
                dblMarkupPercent = new BigDecimal(dblMargin.doubleValue() / dblCostPrice.doubleValue() * 100)
                        .setScale(4, BigDecimal.ROUND_HALF_UP);
            }
            else
            {
                dblMarkupPercent = new BigDecimal(100).setScale(4, BigDecimal.ROUND_HALF_UP);
            }
        }

        // Stored before the display rounding below; md_DocumentSPExVat already has only two
        // places.
        this.md_DocumentMarkup = dblMarkupPercent.doubleValue();
        this.md_DocumentMargin = dblMargin.doubleValue();
        this.md_DocumentSPExVat = dblRealSellPrice.doubleValue();
        this.md_DocumentDiscount = dblTotalDiscount.doubleValue();
        this.md_DocumentSPIncVat = dblTotalSellingIncVat.doubleValue();

        dblMargin = new BigDecimal(dblMargin.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
        dblMarkupPercent = new BigDecimal(dblMarkupPercent.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
        dblCostPrice = new BigDecimal(dblCostPrice.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
        dblRealSellPrice = new BigDecimal(dblRealSellPrice.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
        dblTotalVatValue = new BigDecimal(dblTotalVatValue.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);

        dblTotalDiscount = new BigDecimal(dblTotalDiscount.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
        dblTotalDiscSellPrice = new BigDecimal(dblTotalDiscSellPrice.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
        dblTotalSellingIncVat = new BigDecimal(dblTotalSellingIncVat.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);

        this.txtTotalCostPrice.setText(dblCostPrice.toString());
        this.txtTotalMarkupPercent.setText(dblMarkupPercent.toString());
        this.txtTotalMargin.setText(dblMargin.toString());
        this.txtTotalSPExVat.setText(dblRealSellPrice.toString());
        this.txtTotalDiscount.setText(dblTotalDiscount.toString());
        this.txtTotalDiscSPExVat.setText(dblTotalDiscSellPrice.toString());
        this.txtTotalVatValue.setText(dblTotalVatValue.toString());
        this.txtTotalSPIncVat.setText(dblTotalSellingIncVat.toString());

        dblCostPrice = null;
        dblMargin = null;
        dblMarkupPercent = null;

        dblRealSellPrice = null;
        dblTotalDiscount = null;
        dblTotalDiscSellPrice = null;

        dblTotalVatValue = null;
        dblTotalSellingIncVat = null;

    }

    /**
     * Runs first in the constructor. It creates the detail list and the VAT breakdown that the
     * refresh methods use without null checks, and sets mcbo_Status to null so that step 1 builds
     * the status model. returnStatus starts at RET_CANCEL, so any close without Finished deletes
     * the docket. mi_DocumentNumber is not set here and keeps its default of 0.
     */
    private void initDefaultValues()
    {
        this.md_SalesDiscount = 0.0;
        this.mi_LoadedDocument = 0;
        this.mi_Row = 0;
        this.mi_Col = 0;

        this.md_DocumentMarkup = 0.0;
        this.md_DocumentMargin = 0.0;
        this.md_DocumentSPExVat = 0.0;
        this.md_DocumentDiscountPercent = 0.0;
        this.md_DocumentDiscount = 0.0;
        this.md_DocumentSPIncVat = 0.0;

        this.mobj_DetailVector = new Vector();

        this.mcbo_Status = null;
        this.mcbo_Operator = null;
        this.mcbo_Printer = null;
        this.mcbo_StatusEditor = null;
        this.mcboStatusCombo = null;

        this.mtbl_QHeaders = null;
        this.mtbl_SOHeaders = null;

        this.mobj_VatBreakdown = new VatBreakdown();
        this.mb_RunActionListener = false;
        this.returnStatus = RET_CANCEL;
        this.mb_ExternallyLoaded = false;

    }

    /**
     * Creates new form DeliveryDocketModifier
     */
    public DeliveryDocketModifier()
    {

        // Order matters: defaults first, then the components, then the detail model captured from
        // the newly built table before anything fills it.
        initDefaultValues();
        initComponents();

        // The cast holds because initComponents installed a DefaultTableModel subclass, and this
        // table's model is not replaced anywhere else in the class.
        this.defModelQuoteDetail = (DefaultTableModel) this.tblQuotationDetail.getModel();

        // Align Table Data
        this.columnAlignSalesOrders();

        this.mb_DiscountAllowed = false;

        // Get the System Operators for the Created By Combo Box
        this.mhm_Operators = new HashMap();
        // Prefilled with today's date; displayGeneralDeliveryDocketDetails overwrites it when a
        // docket loads.
        this.txtDateEntered.setText(DCSUtils.getDate());

        // Operators and printers are loaded before step 1 is shown, because the search reads the
        // operator model and Finished checks the printer model.
        this.loadOperators();
        this.loadPrinters();

        // Step 1 is shown last; this call also creates the status model and selects shadow value
        // 3.
        this.mi_Phase = 1;
        this.setFormAccToPhase();

    }

}
