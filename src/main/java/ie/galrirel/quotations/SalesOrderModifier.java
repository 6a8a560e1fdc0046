/*
 * Runs a three-step wizard in an internal frame that opens an existing sales order, converts a
 * quotation into a new one, or creates a blank one, and then lets the user edit its lines, totals
 * and header before saving. Step one searches q_head and so_head and picks a document. The
 * handlers then load its header into the step-three fields and its lines into mobj_DetailVector,
 * the working list from which the detail grid, the totals panel and the VAT table are rebuilt.
 * Step two edits that list through a line dialog and the editable totals fields; step three edits
 * reference, dates, status and note, and Finished writes header and lines in one database
 * transaction. mi_Phase decides which of the three stacked panels is visible and which navigation
 * buttons work, and on close a sales order converted from a quotation here is deleted unless
 * Finished succeeded, after which observers of observeChanges are notified.
 */
package ie.galrirel.quotations;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.frmCustomerSearch;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSDatePicker;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.SystemInfo;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * Several paths call getDesktopPane(): emailing a report, creating a delivery docket and the
 * report options opened by Finished. The frame therefore has to be placed inside a JDesktopPane
 * before those actions are used, because outside one that call returns null.
 */
public class SalesOrderModifier extends javax.swing.JInternalFrame
{
	/** Return value if the dialog is cancelled */
	public static final int RET_CANCEL = 0;

	/** Return value if the dialog is OK */
	public static final int RET_OK = 1;
	
	/**
	 * Customer code for the order being worked on. It is set from the search field, the customer
	 * search dialog, a loaded sales order or quotation header, or a new blank order. Adding lines
	 * uses it to look up the customer's price list and discount structure, so an empty value means
	 * neither is found.
	 */
	private String ms_CustCode;
	/**
	 * Cached in the constructor and never swapped, because tblQuotationDetail keeps the model set
	 * in initComponents for its whole life; setPricingDetailTableData empties and refills this one
	 * instance.
	 */
	private javax.swing.table.DefaultTableModel defModelQuoteDetail;
	/**
	 * Filled by getCustomer from the customer record. When the record has no sales discount the
	 * previous value stays, starting at 0.0 from initFields.
	 */
	private double md_SalesDiscount;
	private java.util.HashMap mhm_Operators;
	/**
	 * Key (nsuk) of the sales order header that Finished, the note lookup, the header display and
	 * the cancel deletion all act on. For a moment it can hold a quotation number typed into the
	 * search box: getQuotation filters on it, and a successful conversion then overwrites it with
	 * the new sales order number.
	 */
	private int mi_DocumentNumber;
	/**
	 * Number of detail lines present when the lines were last loaded from the database, recorded
	 * each time step one loads a document.
	 */
	private int mi_OriginalRowCount;
	/**
	 * Current wizard step, 1 to 3. Next and Back change it and then call setFormAccToPhase, which
	 * shows the matching panel.
	 */
	private int mi_Phase;
	/**
	 * Number of the document whose header was last shown, 0 until one is loaded. Step-one handlers
	 * compare it with the requested number so that repeating step one for the same document does
	 * not reload or re-convert the header.
	 */
	private int mi_LoadedDocument;
	private int mi_Row;
	private int mi_Col;

	// Totals
	private double md_QuotationMarkup;
	/**
	 * The totals fields here are filled by setTotalQuotationInfo with the unrounded sums, before
	 * they are rounded to two places for display. The markup, ex-VAT and inc-VAT values are passed
	 * as the current figure when the user types a new total, so they must come from the latest
	 * grid refresh.
	 */
	private double md_QuotationMargin;
	private double md_QuotationSPExVat;
	private double md_QuotationDiscountPercent;
	private double md_QuotationDiscount;
	private double md_QuotationSPIncVat;

	/**
	 * Starts false in the constructor and is handed to every QuoteDetailEditor created for adding
	 * or editing a line.
	 */
	private boolean mb_DiscountAllowed;
	/**
	 * Working list of PricingItemStruct lines for the open order. The detail grid is rebuilt from
	 * it in list order, so row i of tblQuotationDetail is element i; edit and delete rely on that
	 * index match. Finished writes exactly these lines and removes stored lines that are no longer
	 * listed.
	 */
	private java.util.List mobj_DetailVector;
	/**
	 * Status choices for the order, created the first time step one or step three is shown.
	 * Finished maps the selected index back to its shadow value, and the header display selects by
	 * the stored status number used as an index.
	 */
	private ie.galrirel.common.DCSComboBoxModel mcbo_Status;
	private ie.galrirel.common.DCSComboBoxModel mcbo_QuoteSearchStatus;
	private ie.galrirel.common.DCSComboBoxModel mcbo_SOSearchStatus;
	/**
	 * Operator choices for the search, with "-- Anybody" and shadow -1 inserted at index 0 by
	 * loadOperators.
	 */
	private ie.galrirel.common.DCSComboBoxModel mcbo_Operator;
	private ie.galrirel.common.DCSComboBoxModel mcbo_StatusEditor;
	private javax.swing.JComboBox mcboStatusCombo;
	/**
	 * Table model from the last quotation search or lookup; null until the first one. Column
	 * lookups by title and the customer code read from it.
	 */
	private ie.galrirel.common.DCSTableModel mtbl_QHeaders;
	private ie.galrirel.common.DCSTableModel mtbl_SOHeaders;
	/**
	 * Running VAT analysis. It is emptied and refilled from mobj_DetailVector on every refresh,
	 * and its table model then replaces the one shown in tblVatDetail.
	 */
	private ie.galrirel.accounts.common.VatBreakdown mobj_VatBreakdown;
	private boolean mb_RunActionListener;
	/**
	 * True while the open order was made by converting a quotation in this window. It turns Back
	 * off at step three and makes closing without success delete the order. A failed conversion
	 * sets it back to false, which runNextAction checks before advancing.
	 */
	private boolean mb_QuotationCreatedSalesOrder;
	/**
	 * Set when the order was chosen from outside step one's tables: editSalesOrder,
	 * createSalesOrder or a new blank order. Next then only loads the note and advances, ignoring
	 * both tables.
	 */
	private boolean mb_ExternallyLoaded;
	
    /**
     * RET_CANCEL from initFields until Finished closes with RET_OK. The close handler deletes a
     * converted order whenever this is not RET_OK, which includes closing with the frame's own
     * close box.
     */
    private int returnStatus;
    
    /**
     * Records which step-one table the user clicked last. When both tables have a selection, Next
     * loads the sales order only if this is false. It starts true, so quotations win until the
     * sales order table is clicked.
     */
    private boolean mb_QuotationLastTableClicked;

	/** Creates new form SalesOrderModifier */
	public SalesOrderModifier() {
		// Fields are reset before the widgets exist; every call after initComponents needs the
		// widgets, and loadOperators, the search-status loaders and setFormAccToPhase also fill
		// combo boxes created there.
		this.initFields();
		this.initComponents();
				
		// Created once per frame; formInternalFrameClosed marks it changed and notifies whoever
		// registered as an observer.
		this.observeChanges = new ObserveChanges(this);

		// The cast holds because initComponents sets an anonymous DefaultTableModel subclass on
		// this table and nothing replaces it later.
		defModelQuoteDetail = (javax.swing.table.DefaultTableModel) tblQuotationDetail.getModel();

		// Runs against the empty nine-column model from initComponents, so the quotation table
		// starts with the same seven visible columns a search produces.
		columnAlignQuotationHeaders();
		mb_DiscountAllowed = false;
		mhm_Operators = new java.util.HashMap();

		// Search combo boxes are filled here, before any search can run, because the search
		// handler reads their selected shadows.
		this.loadOperators();
		this.loadQuotationSearchStatus();
		this.loadSalesOrdersSearchStatus();
		// A new frame always starts on the search step; editSalesOrder and createSalesOrder move
		// it forward afterwards.
		mi_Phase = 1;
		setFormAccToPhase();
	}
	
	/**
	 * Opens an existing sales order by number and jumps straight to step two. Because
	 * mb_ExternallyLoaded is set, Next then only loads the note, and because the quotation flag is
	 * cleared, cancelling never deletes the order.
	 */
	public void editSalesOrder(Integer soNo)
	{
		mi_Phase = 1;
		// Set before the load because displayGeneralSalesOrderDetails reads mi_DocumentNumber
		// rather than its argument.
		mi_DocumentNumber = soNo.intValue();
		mb_QuotationCreatedSalesOrder = false;
		mb_ExternallyLoaded = true;
		// Loads header and lines first, so the grid and totals are already filled when step two
		// becomes visible.
		HandleSOPhaseOneInternals(soNo);
		mi_Phase++;
		setFormAccToPhase();
	}

    /**
     * The status is stored before dispose() because disposing fires internalFrameClosed, and that
     * handler reads returnStatus to decide whether to delete a converted order.
     */
    private final void doClose(int retStatus) {
        returnStatus = retStatus;
    	setVisible(false);
        dispose();
    }
	
	/**
	 * Converts quotation qNo into a new sales order and jumps to step two. The number stays 0
	 * until the conversion returns the new order number. Setting the quotation flag means that
	 * closing without Finished deletes the order made here.
	 */
	public void createSalesOrder(Integer qNo)
	{
		mi_Phase = 1;
		mi_DocumentNumber = 0;
		mb_QuotationCreatedSalesOrder = true;
		mb_ExternallyLoaded = true;
		HandleQPhaseOneInternals(qNo);
		mi_Phase++;
		setFormAccToPhase();
	}

	/**
	 * Shows the panel for mi_Phase and enables Back, Next and Finished to match. Back is off on
	 * steps one and two, Next is off on step three, and Finished works only on step three. Any
	 * value outside 1 to 3 changes nothing.
	 */
	private final void setFormAccToPhase()
	{
		switch (mi_Phase)
		{
			case 1:
				cmdBack.setEnabled(false);
				cmdFinished.setEnabled(false);
				cmdNext.setEnabled(true);
				PanelOne.setVisible(true);
				PanelTwo.setVisible(false);
				PanelThree.setVisible(false);
				// The status model is built on the first visit only, so later visits keep the same
				// model that Finished and the header display use.
				if (mcbo_Status == null)
				{
					// Populate the Status Combo
					mcbo_Status = SalesOrderHeader.getComboModelStatus();
					cboStatus.setModel(mcbo_Status);
					cboStatus.setSelectedIndex(0);
				}
				// Every visit to step one resets the status choice to the entry whose shadow is 0.
				mcbo_Status.setSelectedViaShadow(new Integer(0));
				break;
			case 2:
				cmdBack.setEnabled(false);
				cmdFinished.setEnabled(false);
				cmdNext.setEnabled(true);
				PanelOne.setVisible(false);
				PanelTwo.setVisible(true);
				PanelThree.setVisible(false);
				break;
			case 3:
				// For an order just converted from a quotation, step three offers no way back, so
				// the user can only finish or cancel.
				if (mb_QuotationCreatedSalesOrder)
				{
					cmdBack.setEnabled(false);
				}
				else
				{
					cmdBack.setEnabled(true);
				}
				cmdFinished.setEnabled(true);
				cmdNext.setEnabled(false);
				PanelOne.setVisible(false);
				PanelTwo.setVisible(false);
				PanelThree.setVisible(true);
				if (mcbo_Status == null)
				{
					// Populate the Status Combo
					mcbo_Status = SalesOrderHeader.getComboModelStatus();
					cboStatus.setModel(mcbo_Status);
					cboStatus.setSelectedIndex(0);
				}
		}
	}
	
	/**
	 * Applies fixed widths to the sales order columns. Column 5 gets no fixed width, so it takes
	 * whatever width is left, and only column 7 gets the CellAlignment renderer. It must run after
	 * every setModel on tblSalesOrders, because a new model rebuilds the column objects and drops
	 * these settings.
	 */
	private final void columnAlignSalesOrders()
	{
		CellAlignment objCellAlign = null;

		objCellAlign = new CellAlignment();
		javax.swing.table.TableColumn objColumn = null;
		// Customer Code
		objColumn = tblSalesOrders.getColumnModel().getColumn(0);
		objColumn.setMinWidth(150);
		objColumn.setMaxWidth(150);
		// Sales Order Number
		objColumn = tblSalesOrders.getColumnModel().getColumn(1);
		objColumn.setMinWidth(80);
		objColumn.setMaxWidth(80);
		objColumn = tblSalesOrders.getColumnModel().getColumn(2);
		objColumn.setMinWidth(80);
		objColumn.setMaxWidth(80);
		objColumn = tblSalesOrders.getColumnModel().getColumn(3);
		objColumn.setMinWidth(90);
		objColumn.setMaxWidth(90);
		objColumn = tblSalesOrders.getColumnModel().getColumn(4);
		objColumn.setMinWidth(90);
		objColumn.setMaxWidth(90);
		objColumn = tblSalesOrders.getColumnModel().getColumn(6);
		objColumn.setMinWidth(110);
		objColumn.setMaxWidth(110);
		objColumn = tblSalesOrders.getColumnModel().getColumn(7);
		objColumn.setMinWidth(80);
		objColumn.setMaxWidth(80);
		objCellAlign.setValue(objColumn);
		objColumn.setCellRenderer(objCellAlign);
		objColumn = tblSalesOrders.getColumnModel().getColumn(8);
		objColumn.setMinWidth(100);
		objColumn.setMaxWidth(100);

		objColumn = null;
		objCellAlign = null;
	}

	/**
	 * Fixes widths on the quotation table and hides two columns from the view. With the nine
	 * columns from initComponents, the columns at view index 5, "Converted To" and then "Qty
	 * Delivered", are removed, leaving "Total" at 5 and "Created By" at 6. This needs at least
	 * nine columns and must run once per new model, since each call removes two more view columns.
	 */
	private final void columnAlignQuotationHeaders()
	{
		CellAlignment objCellAlign = null;

		objCellAlign = new CellAlignment();
		javax.swing.table.TableColumn objColumn = null;
		// Customer Code
		objColumn = tblQuotations.getColumnModel().getColumn(0);
		objColumn.setMinWidth(150);
		objColumn.setMaxWidth(150);
		// Quotation Number
		objColumn = tblQuotations.getColumnModel().getColumn(1);
		objColumn.setMinWidth(80);
		objColumn.setMaxWidth(80);
		// Date
		objColumn = tblQuotations.getColumnModel().getColumn(2);
		objColumn.setMinWidth(80);
		objColumn.setMaxWidth(80);
		objColumn = tblQuotations.getColumnModel().getColumn(4);
		objColumn.setMinWidth(110);
		objColumn.setMaxWidth(110);
		// Column 4 ("Status" in the initial column set) and the column that ends up at index 5
		// both get the CellAlignment renderer.
		objCellAlign.setValue(objColumn);
		objColumn.setCellRenderer(objCellAlign);
		
		// Hide the two columns following column 4
		tblQuotations.removeColumn(tblQuotations.getColumnModel().getColumn(5));
		tblQuotations.removeColumn(tblQuotations.getColumnModel().getColumn(5));
		objColumn = tblQuotations.getColumnModel().getColumn(5);
		objColumn.setMinWidth(80);
		objColumn.setMaxWidth(80);
		objCellAlign.setValue(objColumn);
		objColumn.setCellRenderer(objCellAlign);

		objColumn = tblQuotations.getColumnModel().getColumn(6);
		objColumn.setMinWidth(100);
		objColumn.setMaxWidth(100);

		objColumn = null;
		objCellAlign = null;
	}

	/**
	 * Puts the CellAlignment renderer on the detail grid's numeric columns: quantity (2) and every
	 * price column (4 to 9). Code, description and unit (0, 1, 3) keep the default renderer. The
	 * grid's model is never replaced, so calling this after each refill changes nothing further.
	 */
	private final void columnAlignPricingDetail()
	{
		CellAlignment objCellAlign = null;

		objCellAlign = new CellAlignment();
		javax.swing.table.TableColumn objColumn = null;

		objColumn = tblQuotationDetail.getColumnModel().getColumn(2);
		objCellAlign.setValue(objColumn);
		objColumn.setCellRenderer(objCellAlign);

		objColumn = tblQuotationDetail.getColumnModel().getColumn(4);
		objCellAlign.setValue(objColumn);
		objColumn.setCellRenderer(objCellAlign);

		objColumn = tblQuotationDetail.getColumnModel().getColumn(5);
		objCellAlign.setValue(objColumn);
		objColumn.setCellRenderer(objCellAlign);

		objColumn = tblQuotationDetail.getColumnModel().getColumn(6);
		objCellAlign.setValue(objColumn);
		objColumn.setCellRenderer(objCellAlign);
		
		objColumn = tblQuotationDetail.getColumnModel().getColumn(7);
		objCellAlign.setValue(objColumn);
		objColumn.setCellRenderer(objCellAlign);

		objColumn = tblQuotationDetail.getColumnModel().getColumn(8);
		objCellAlign.setValue(objColumn);
		objColumn.setCellRenderer(objCellAlign);

		objColumn = tblQuotationDetail.getColumnModel().getColumn(9);
		objCellAlign.setValue(objColumn);
		objColumn.setCellRenderer(objCellAlign);

		objColumn = null;
		objCellAlign = null;

	}

	/**
	 * Puts the CellAlignment renderer on the first four VAT columns. refreshVatBreakdown installs
	 * a new model each time, which rebuilds the columns, so this has to run after every setModel.
	 */
	private final void columnAlignVatDetail()
	{
		CellAlignment objCellAlign = null;

		objCellAlign = new CellAlignment();
		javax.swing.table.TableColumn objColumn = null;

		objColumn = tblVatDetail.getColumnModel().getColumn(0);
		objCellAlign.setValue(objColumn);
		objColumn.setCellRenderer(objCellAlign);

		objColumn = tblVatDetail.getColumnModel().getColumn(1);
		objCellAlign.setValue(objColumn);
		objColumn.setCellRenderer(objCellAlign);

		objColumn = tblVatDetail.getColumnModel().getColumn(2);
		objCellAlign.setValue(objColumn);
		objColumn.setCellRenderer(objCellAlign);

		objColumn = tblVatDetail.getColumnModel().getColumn(3);
		objCellAlign.setValue(objColumn);
		objColumn.setCellRenderer(objCellAlign);

		objColumn = null;
		objCellAlign = null;

	}

	/**
	 * Scans the quotation model's column names, trimmed, for an exact match and returns the first
	 * matching index. A missing title returns 0, the first column, and no error is raised.
	 * mtbl_QHeaders must already hold a search or lookup result, since it starts null.
	 */
	private final int getQuoteHeaderTableColumnID(String columnTitle)
	{
		int nRetVal = 0;

		for (int i = 0; i < mtbl_QHeaders.getColumnCount(); i++)
		{
			if (mtbl_QHeaders.getColumnName(i).trim().equals(columnTitle))
			{
				nRetVal = i;
				break;
			}
		}
		return nRetVal;
	}

	/**
	 * Same scan over the sales order model. A missing title likewise returns 0, and mtbl_SOHeaders
	 * must have been set by a search or lookup first.
	 */
	private final int getSalesOrderTableColumnID(String columnTitle)
	{
		int nRetVal = 0;

		for (int i = 0; i < mtbl_SOHeaders.getColumnCount(); i++)
		{
			if (mtbl_SOHeaders.getColumnName(i).trim().equals(columnTitle))
			{
				nRetVal = i;
				break;
			}
		}
		return nRetVal;
	}

	/**
	 * Turns a picked or stored date into day/month/year text with two-digit day and month and a
	 * four-digit year; that text is what the search and the header update send to the database.
	 */
	private final String setDateFormat(java.util.Date dToFormat)
	{
		// set the date format to dd/MM/yyyy
		java.text.SimpleDateFormat objDateFormat = new java.text.SimpleDateFormat("dd/MM/yyyy");

		// A new formatter is created on every call, so no formatter state is shared between calls.
		return objDateFormat.format(dToFormat).trim();
	}

	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">
	private void initComponents()
	{
//GEN-BEGIN:initComponents
		bgp_Entered = new javax.swing.ButtonGroup();
		// Each ButtonGroup makes the On, Before and After choices for one search date exclusive,
		// so exactly one comparison applies per date.
		bgp_Promised = new javax.swing.ButtonGroup();
		bgp_Closed = new javax.swing.ButtonGroup();
		// Both popup menus are only opened by the tables' right-click handlers; they are not
		// installed as component popup menus.
		mnuPrintQuotation = new javax.swing.JPopupMenu();
		mnuPrint = new javax.swing.JMenuItem();
		mnuPreview = new javax.swing.JMenuItem();
		mnuEmail = new javax.swing.JMenuItem();
		mnuCSV = new javax.swing.JMenuItem();
		mnuSalesOrderOptions = new javax.swing.JPopupMenu();
		mnuPrintSO = new javax.swing.JMenuItem();
		mnuPreviewSO = new javax.swing.JMenuItem();
		mnuEmailSO = new javax.swing.JMenuItem();
		mnuCSVSO = new javax.swing.JMenuItem();
		sepSpaceSO = new javax.swing.JSeparator();
		mnuCreateDD = new javax.swing.JMenuItem();
		PanelTwo = new javax.swing.JPanel();
		cmdAddQuotRow = new javax.swing.JButton();
		cmdEditQuotRow = new javax.swing.JButton();
		cmdDeleteQuotRow = new javax.swing.JButton();
		pnl_DetailLines = new javax.swing.JScrollPane();
		tblQuotationDetail = new javax.swing.JTable();
		pnl_VatAnalysis = new javax.swing.JScrollPane();
		tblVatDetail = new javax.swing.JTable();
		jPanel2 = new javax.swing.JPanel();
		jLabel12 = new javax.swing.JLabel();
		jLabel5 = new javax.swing.JLabel();
		jLabel6 = new javax.swing.JLabel();
		jLabel7 = new javax.swing.JLabel();
		jLabel8 = new javax.swing.JLabel();
		jLabel9 = new javax.swing.JLabel();
		jLabel10 = new javax.swing.JLabel();
		jLabel13 = new javax.swing.JLabel();
		jLabel14 = new javax.swing.JLabel();
		txtTotalCostPrice = new javax.swing.JTextField();
		txtTotalMarkupPercent = new javax.swing.JTextField();
		txtTotalMargin = new javax.swing.JTextField();
		txtTotalSPExVat = new javax.swing.JTextField();
		txtTotalDiscPercent = new javax.swing.JTextField();
		txtTotalDiscount = new javax.swing.JTextField();
		txtTotalDiscSPExVat = new javax.swing.JTextField();
		txtTotalVatValue = new javax.swing.JTextField();
		txtTotalSPIncVat = new javax.swing.JTextField();
		PanelOne = new javax.swing.JPanel();
		panelHeader = new javax.swing.JPanel();
		pnl_Dates = new javax.swing.JPanel();
		lblSrchClosed = new javax.swing.JLabel();
		lblSrchPromised = new javax.swing.JLabel();
		lblSrchEntered = new javax.swing.JLabel();
		txtSearchDateEntered = new javax.swing.JTextField();
		txtSearchDatePromised = new javax.swing.JTextField();
		txtSearchDateClosed = new javax.swing.JTextField();
		cmdSearchDateEntered = new javax.swing.JButton();
		cmdClearSearchDateEntered = new javax.swing.JButton();
		cmdSearchDatePromised = new javax.swing.JButton();
		cmdClearSearchDatePromised = new javax.swing.JButton();
		cmdClearSearchDateClosed = new javax.swing.JButton();
		cmdSearchDateClosed = new javax.swing.JButton();
		cmdSearchByDates = new javax.swing.JButton();
		radEnteredOn = new javax.swing.JRadioButton();
		radEnteredBefore = new javax.swing.JRadioButton();
		radEnteredAfter = new javax.swing.JRadioButton();
		lblOn = new javax.swing.JLabel();
		lblBefore = new javax.swing.JLabel();
		lblAfter = new javax.swing.JLabel();
		radPromisedOn = new javax.swing.JRadioButton();
		radPromisedBefore = new javax.swing.JRadioButton();
		radPromisedAfter = new javax.swing.JRadioButton();
		radClosedOn = new javax.swing.JRadioButton();
		radClosedBefore = new javax.swing.JRadioButton();
		radClosedAfter = new javax.swing.JRadioButton();
		cboCreatedBy = new javax.swing.JComboBox();
		cmdSearchCustomer = new javax.swing.JButton();
		lblCustomer = new javax.swing.JLabel();
		txtCustCode = new javax.swing.JTextField();
		lblCreatedBy = new javax.swing.JLabel();
		lblSearchStatus = new javax.swing.JLabel();
		cboQuoteSearchStatus = new javax.swing.JComboBox();
		lblSearchSOStatus = new javax.swing.JLabel();
		cboSalesOrderSearchStatus = new javax.swing.JComboBox();
		pnl_SalesOrderNumber = new javax.swing.JPanel();
		txtSalesOrderNumber = new javax.swing.JTextField();
		pnl_QuotationNumber = new javax.swing.JPanel();
		txtQuotationNumber = new javax.swing.JTextField();
		tabSalesOrder = new javax.swing.JTabbedPane();
		panelSalesOrders = new javax.swing.JPanel();
		srl_SalesOrders1 = new javax.swing.JScrollPane();
		tblSalesOrders = new javax.swing.JTable();
		panelQuotations = new javax.swing.JPanel();
		srl_Quotations = new javax.swing.JScrollPane();
		tblQuotations = new javax.swing.JTable();
		PanelThree = new javax.swing.JPanel();
		pnl_Description = new javax.swing.JPanel();
		lblStatus = new javax.swing.JLabel();
		cboStatus = new javax.swing.JComboBox();
		lblCustomerRef = new javax.swing.JLabel();
		txtCustomerRef = new javax.swing.JTextField();
		pnl_DateDetails = new javax.swing.JPanel();
		txtDateEntered = new javax.swing.JTextField();
		cmdDateEntered = new javax.swing.JButton();
		cmdClearDateEntered = new javax.swing.JButton();
		lbl_Entered = new javax.swing.JLabel();
		lbl_Promised = new javax.swing.JLabel();
		lbl_Closed = new javax.swing.JLabel();
		txtDatePromised = new javax.swing.JTextField();
		txtDateClosed = new javax.swing.JTextField();
		cmdDatePromised = new javax.swing.JButton();
		cmdDateClosed = new javax.swing.JButton();
		cmdClearDatePromised = new javax.swing.JButton();
		cmdClearDateClosed = new javax.swing.JButton();
		pnl_Note = new javax.swing.JPanel();
		EditorPaneNote = new javax.swing.JEditorPane();
		pnl_Navigation = new javax.swing.JPanel();
		cmdCancel = new javax.swing.JButton();
		cmdBack = new javax.swing.JButton();
		cmdNext = new javax.swing.JButton();
		cmdFinished = new javax.swing.JButton();
		pnl_PageName = new javax.swing.JPanel();
		lbl_PageName = new javax.swing.JLabel();

		// Print, Preview, Email and Save As each report on the quotation selected in
		// tblQuotations.
		mnuPrint.setText("Print");
		mnuPrint.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuPrintActionPerformed(evt);
			}
		});

		mnuPrint.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				mnuPrintMouseClicked(evt);
			}
		});

		mnuPrintQuotation.add(mnuPrint);

		mnuPreview.setText("Preview");
		mnuPreview.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuPreviewActionPerformed(evt);
			}
		});

		mnuPrintQuotation.add(mnuPreview);

		mnuEmail.setText("Email");
		mnuEmail.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuEmailActionPerformed(evt);
			}
		});

		mnuPrintQuotation.add(mnuEmail);

		mnuCSV.setText("Save As");
		mnuCSV.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuCSVActionPerformed(evt);
			}
		});

		mnuPrintQuotation.add(mnuCSV);

		// These items act on the selected row of tblSalesOrders; the last one, after the
		// separator, opens a delivery docket for that order.
		mnuPrintSO.setText("Print");
		mnuPrintSO.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuPrintSOActionPerformed(evt);
			}
		});

		mnuSalesOrderOptions.add(mnuPrintSO);

		mnuPreviewSO.setText("Preview");
		mnuPreviewSO.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuPreviewSOActionPerformed(evt);
			}
		});

		mnuSalesOrderOptions.add(mnuPreviewSO);

		mnuEmailSO.setText("Email");
		mnuEmailSO.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuEmailSOActionPerformed(evt);
			}
		});

		mnuSalesOrderOptions.add(mnuEmailSO);

		mnuCSVSO.setText("Save As");
		mnuCSVSO.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuCSVSOActionPerformed(evt);
			}
		});

		mnuSalesOrderOptions.add(mnuCSVSO);

		mnuSalesOrderOptions.add(sepSpaceSO);

		mnuCreateDD.setText("Create Delivery Docket");
		mnuCreateDD.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuCreateDDActionPerformed(evt);
			}
		});

		mnuSalesOrderOptions.add(mnuCreateDD);

		// The three step panels are added to the same grid cell (x 1, y 0) and setFormAccToPhase
		// keeps only one of them visible, so the cell shows the current step.
		getContentPane().setLayout(new java.awt.GridBagLayout());

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Sales Order Modifier");
		setPreferredSize(new java.awt.Dimension(650, 540));
		// Only the closed event is handled; it carries the cancel deletion and the observer
		// notification.
		addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
			public void internalFrameOpened(javax.swing.event.InternalFrameEvent evt){
			}
			public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt){
			}
			public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt){
				formInternalFrameClosed(evt);
			}
			public void internalFrameIconified(javax.swing.event.InternalFrameEvent evt){
			}
			public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt){
			}
			public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt){
			}
			public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt){
			}
		});

		PanelTwo.setLayout(new java.awt.GridBagLayout());

		PanelTwo.setBorder(new javax.swing.border.EtchedBorder());
		cmdAddQuotRow.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdAddQuotRow.setText("Add");
		// Add, Edit and Delete sit in column 3, rows 1 to 3, beside the detail grid, and all three
		// change mobj_DetailVector.
		cmdAddQuotRow.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdAddQuotRowActionPerformed(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.ipadx = 25;
		gridBagConstraints1.ipady = -6;
		gridBagConstraints1.insets = new java.awt.Insets(20, 10, 0, 10);
		PanelTwo.add(cmdAddQuotRow, gridBagConstraints1);

		cmdEditQuotRow.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdEditQuotRow.setText("Edit");
		cmdEditQuotRow.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdEditQuotRowActionPerformed(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints5;
		gridBagConstraints5 = new java.awt.GridBagConstraints();
		gridBagConstraints5.gridx = 3;
		gridBagConstraints5.gridy = 2;
		gridBagConstraints5.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints5.ipadx = 25;
		gridBagConstraints5.ipady = -6;
		gridBagConstraints5.insets = new java.awt.Insets(20, 10, 0, 10);
		PanelTwo.add(cmdEditQuotRow, gridBagConstraints5);

		cmdDeleteQuotRow.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdDeleteQuotRow.setText("Delete");
		cmdDeleteQuotRow.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdDeleteQuotRowActionPerformed(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints14;
		gridBagConstraints14 = new java.awt.GridBagConstraints();
		gridBagConstraints14.gridx = 3;
		gridBagConstraints14.gridy = 3;
		gridBagConstraints14.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints14.ipadx = 10;
		gridBagConstraints14.ipady = -6;
		gridBagConstraints14.insets = new java.awt.Insets(20, 10, 0, 10);
		PanelTwo.add(cmdDeleteQuotRow, gridBagConstraints14);

		pnl_DetailLines.setBorder(new javax.swing.border.TitledBorder("Detail Lines"));
		pnl_DetailLines.setPreferredSize(new java.awt.Dimension(460, 100));
		// Ten columns in the same order as objRowData in setPricingDetailTableData. Cells are
		// read-only, so every change to a line goes through the editor dialog or the totals
		// fields.
		tblQuotationDetail.setModel(new javax.swing.table.DefaultTableModel
			(
			new Object[][] {
				
			},
			new String [] {
				"Code", "Description", "Quantity", "Unit", "Unit Cost", "Markup %", "Margin", "Unit Sell", "Total Ex Vat", "Total Inc Vat"
			}
		) {
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return false;
			}
		});
		pnl_DetailLines.setViewportView(tblQuotationDetail);

		java.awt.GridBagConstraints gridBagConstraints9;
		gridBagConstraints9 = new java.awt.GridBagConstraints();
		gridBagConstraints9.gridx = 0;
		gridBagConstraints9.gridy = 1;
		gridBagConstraints9.gridwidth = 2;
		gridBagConstraints9.gridheight = 4;
		gridBagConstraints9.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints9.ipadx = 170;
		gridBagConstraints9.ipady = -301;
		gridBagConstraints9.weightx = 1.0;
		gridBagConstraints9.weighty = 1.0;
		gridBagConstraints9.insets = new java.awt.Insets(10, 10, 0, 0);
		PanelTwo.add(pnl_DetailLines, gridBagConstraints9);

		pnl_VatAnalysis.setBorder(new javax.swing.border.TitledBorder("Vat Analysis"));
		// Three blank placeholder rows show until the first refreshVatBreakdown replaces this
		// model.
		tblVatDetail.setModel(new javax.swing.table.DefaultTableModel
			(
			new Object [][] {
				{null, null, null, null, null},
				{null, null, null, null, null},
				{null, null, null, null, null}
			},
			new String [] {
				"Code", "Rate", "Goods", "Vat", "Total"
			}
		) {
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return false;
			}
		});
		pnl_VatAnalysis.setViewportView(tblVatDetail);

		java.awt.GridBagConstraints gridBagConstraints10;
		gridBagConstraints10 = new java.awt.GridBagConstraints();
		gridBagConstraints10.gridx = 0;
		gridBagConstraints10.gridy = 5;
		gridBagConstraints10.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints10.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints10.weightx = 1.0;
		gridBagConstraints10.insets = new java.awt.Insets(10, 10, 10, 0);
		PanelTwo.add(pnl_VatAnalysis, gridBagConstraints10);

		// The totals panel places labels and fields at fixed pixel positions, one row every 20
		// pixels.
		jPanel2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		jPanel2.setBorder(new javax.swing.border.TitledBorder("Total"));
		jPanel2.setMinimumSize(new java.awt.Dimension(290, 220));
		jPanel2.setPreferredSize(new java.awt.Dimension(290, 220));
		jLabel12.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		jLabel12.setText("Cost");
		jPanel2.add(jLabel12, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, -1, -1));

		jLabel5.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		jLabel5.setText("Markup %");
		jPanel2.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, -1, -1));

		jLabel6.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		jLabel6.setText("Margin");
		jPanel2.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, -1, -1));

		jLabel7.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		jLabel7.setText("Total Ex VAT");
		jPanel2.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, -1, -1));

		jLabel8.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		jLabel8.setText("Discount Percent");
		jPanel2.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 100, -1, -1));

		jLabel9.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		jLabel9.setText("Discount Value");
		jPanel2.add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, 100, -1));

		jLabel10.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		jLabel10.setText("Discounted SP Excluding VAT");
		jPanel2.add(jLabel10, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 140, -1, -1));

		jLabel13.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		jLabel13.setText("VAT");
		jPanel2.add(jLabel13, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 170, -1, -1));

		jLabel14.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		jLabel14.setText("Total");
		jPanel2.add(jLabel14, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 190, -1, -1));

		// Cost, discount percent, discounted ex-VAT and VAT are read-only. Markup, margin, ex-VAT
		// total, discount value and inc-VAT total each react to Enter by rescaling the lines.
		txtTotalCostPrice.setEditable(false);
		txtTotalCostPrice.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		jPanel2.add(txtTotalCostPrice, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 20, 90, -1));

		// Enter in this field spreads a new overall markup percentage across the lines.
		txtTotalMarkupPercent.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtTotalMarkupPercentKeyPressed(evt);
			}
		});

		jPanel2.add(txtTotalMarkupPercent, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 40, 90, -1));

		txtTotalMargin.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		// Enter here adds the typed margin to the total cost and spreads the result as the new
		// selling price.
		txtTotalMargin.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtTotalMarginKeyPressed(evt);
			}
		});

		jPanel2.add(txtTotalMargin, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 60, 90, -1));

		txtTotalSPExVat.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		// Enter here spreads a new ex-VAT selling total across the lines.
		txtTotalSPExVat.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtTotalSPExVatKeyPressed(evt);
			}
		});

		jPanel2.add(txtTotalSPExVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 80, 90, -1));

		txtTotalDiscPercent.setEditable(false);
		jPanel2.add(txtTotalDiscPercent, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 100, 90, -1));

		txtTotalDiscount.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		// Enter here applies a discount worked out from the typed value against the ex-VAT total.
		txtTotalDiscount.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtTotalDiscountKeyPressed(evt);
			}
		});

		jPanel2.add(txtTotalDiscount, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 120, 90, -1));

		txtTotalDiscSPExVat.setEditable(false);
		txtTotalDiscSPExVat.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		jPanel2.add(txtTotalDiscSPExVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 140, 90, -1));

		txtTotalVatValue.setEditable(false);
		txtTotalVatValue.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		jPanel2.add(txtTotalVatValue, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 170, 90, -1));

		txtTotalSPIncVat.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		// Enter here spreads a new VAT-inclusive total across the lines.
		txtTotalSPIncVat.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtTotalSPIncVatKeyPressed(evt);
			}
		});

		jPanel2.add(txtTotalSPIncVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 190, 90, -1));

		java.awt.GridBagConstraints gridBagConstraints11;
		gridBagConstraints11 = new java.awt.GridBagConstraints();
		gridBagConstraints11.gridx = 1;
		gridBagConstraints11.gridy = 5;
		gridBagConstraints11.anchor = java.awt.GridBagConstraints.NORTHEAST;
		gridBagConstraints11.insets = new java.awt.Insets(10, 10, 10, 0);
		PanelTwo.add(jPanel2, gridBagConstraints11);

		java.awt.GridBagConstraints gridBagConstraints15;
		gridBagConstraints15 = new java.awt.GridBagConstraints();
		gridBagConstraints15.gridx = 1;
		gridBagConstraints15.gridy = 0;
		gridBagConstraints15.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints15.ipadx = 10;
		gridBagConstraints15.ipady = 10;
		gridBagConstraints15.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints15.weightx = 1.0;
		gridBagConstraints15.weighty = 1.0;
		gridBagConstraints15.insets = new java.awt.Insets(10, 10, 10, 10);
		// PanelTwo, the line-editing step, is stacked in the same content cell as the other two
		// step panels.
		getContentPane().add(PanelTwo, gridBagConstraints15);

		PanelOne.setLayout(new java.awt.GridBagLayout());

		PanelOne.setBorder(new javax.swing.border.EtchedBorder());
		panelHeader.setLayout(new java.awt.GridBagLayout());

		pnl_Dates.setLayout(new java.awt.GridBagLayout());

		// Customer, operator and status filters sit in columns 0 to 2; the three date rows use
		// columns 4 to 11 for label, text, pick button, clear button and the On/Before/After
		// radios.
		pnl_Dates.setBorder(new javax.swing.border.TitledBorder("Search Criteria"));
		pnl_Dates.setMinimumSize(new java.awt.Dimension(570, 164));
		pnl_Dates.setPreferredSize(new java.awt.Dimension(570, 164));
		lblSrchClosed.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		lblSrchClosed.setText("Closed");
		java.awt.GridBagConstraints gridBagConstraints59;
		gridBagConstraints59 = new java.awt.GridBagConstraints();
		gridBagConstraints59.gridx = 4;
		gridBagConstraints59.gridy = 3;
		gridBagConstraints59.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints59.insets = new java.awt.Insets(0, 10, 5, 0);
		pnl_Dates.add(lblSrchClosed, gridBagConstraints59);

		lblSrchPromised.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		lblSrchPromised.setText("Promised");
		java.awt.GridBagConstraints gridBagConstraints58;
		gridBagConstraints58 = new java.awt.GridBagConstraints();
		gridBagConstraints58.gridx = 4;
		gridBagConstraints58.gridy = 2;
		gridBagConstraints58.gridwidth = 2;
		gridBagConstraints58.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints58.insets = new java.awt.Insets(0, 10, 0, 0);
		pnl_Dates.add(lblSrchPromised, gridBagConstraints58);

		lblSrchEntered.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		lblSrchEntered.setText("Entered");
		java.awt.GridBagConstraints gridBagConstraints55;
		gridBagConstraints55 = new java.awt.GridBagConstraints();
		gridBagConstraints55.gridx = 4;
		gridBagConstraints55.gridy = 1;
		gridBagConstraints55.gridwidth = 2;
		gridBagConstraints55.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints55.insets = new java.awt.Insets(5, 10, 0, 0);
		pnl_Dates.add(lblSrchEntered, gridBagConstraints55);

		// The search date fields are read-only, so their text only comes from the date picker or
		// is cleared by the clear buttons.
		txtSearchDateEntered.setEditable(false);
		txtSearchDateEntered.setMinimumSize(new java.awt.Dimension(80, 20));
		txtSearchDateEntered.setPreferredSize(new java.awt.Dimension(80, 20));
		java.awt.GridBagConstraints gridBagConstraints53;
		gridBagConstraints53 = new java.awt.GridBagConstraints();
		gridBagConstraints53.gridx = 6;
		gridBagConstraints53.gridy = 1;
		gridBagConstraints53.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints53.insets = new java.awt.Insets(0, 5, 0, 0);
		pnl_Dates.add(txtSearchDateEntered, gridBagConstraints53);

		txtSearchDatePromised.setEditable(false);
		txtSearchDatePromised.setMinimumSize(new java.awt.Dimension(80, 20));
		txtSearchDatePromised.setPreferredSize(new java.awt.Dimension(80, 20));
		java.awt.GridBagConstraints gridBagConstraints52;
		gridBagConstraints52 = new java.awt.GridBagConstraints();
		gridBagConstraints52.gridx = 6;
		gridBagConstraints52.gridy = 2;
		gridBagConstraints52.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints52.insets = new java.awt.Insets(0, 5, 0, 0);
		pnl_Dates.add(txtSearchDatePromised, gridBagConstraints52);

		txtSearchDateClosed.setEditable(false);
		txtSearchDateClosed.setMinimumSize(new java.awt.Dimension(80, 20));
		txtSearchDateClosed.setPreferredSize(new java.awt.Dimension(80, 20));
		java.awt.GridBagConstraints gridBagConstraints54;
		gridBagConstraints54 = new java.awt.GridBagConstraints();
		gridBagConstraints54.gridx = 6;
		gridBagConstraints54.gridy = 3;
		gridBagConstraints54.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints54.insets = new java.awt.Insets(0, 5, 0, 0);
		pnl_Dates.add(txtSearchDateClosed, gridBagConstraints54);

		cmdSearchDateEntered.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdSearchDateEntered.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\calendar.gif"));
		cmdSearchDateEntered.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdSearchDateEnteredActionPerformed(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints66;
		gridBagConstraints66 = new java.awt.GridBagConstraints();
		gridBagConstraints66.gridx = 7;
		gridBagConstraints66.gridy = 1;
		gridBagConstraints66.ipadx = -32;
		gridBagConstraints66.ipady = -7;
		gridBagConstraints66.anchor = java.awt.GridBagConstraints.WEST;
		pnl_Dates.add(cmdSearchDateEntered, gridBagConstraints66);

		cmdClearSearchDateEntered.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdClearSearchDateEntered.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\no_calendar.gif"));
		cmdClearSearchDateEntered.setToolTipText("Clear Entered Date");
		cmdClearSearchDateEntered.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdClearSearchDateEnteredActionPerformed(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints77;
		gridBagConstraints77 = new java.awt.GridBagConstraints();
		gridBagConstraints77.gridx = 8;
		gridBagConstraints77.gridy = 1;
		gridBagConstraints77.ipadx = -32;
		gridBagConstraints77.ipady = -7;
		gridBagConstraints77.insets = new java.awt.Insets(0, 0, 0, 5);
		pnl_Dates.add(cmdClearSearchDateEntered, gridBagConstraints77);

		cmdSearchDatePromised.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdSearchDatePromised.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\calendar.gif"));
		cmdSearchDatePromised.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdSearchDatePromisedActionPerformed(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints67;
		gridBagConstraints67 = new java.awt.GridBagConstraints();
		gridBagConstraints67.gridx = 7;
		gridBagConstraints67.gridy = 2;
		gridBagConstraints67.ipadx = -32;
		gridBagConstraints67.ipady = -7;
		pnl_Dates.add(cmdSearchDatePromised, gridBagConstraints67);

		cmdClearSearchDatePromised.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdClearSearchDatePromised.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\no_calendar.gif"));
		cmdClearSearchDatePromised.setToolTipText("Clear Promised Date");
		cmdClearSearchDatePromised.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdClearSearchDatePromisedActionPerformed(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints78;
		gridBagConstraints78 = new java.awt.GridBagConstraints();
		gridBagConstraints78.gridx = 8;
		gridBagConstraints78.gridy = 2;
		gridBagConstraints78.ipadx = -32;
		gridBagConstraints78.ipady = -7;
		gridBagConstraints78.insets = new java.awt.Insets(0, 0, 0, 5);
		pnl_Dates.add(cmdClearSearchDatePromised, gridBagConstraints78);

		cmdClearSearchDateClosed.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdClearSearchDateClosed.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\no_calendar.gif"));
		cmdClearSearchDateClosed.setToolTipText("Clear Closed Date");
		cmdClearSearchDateClosed.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdClearSearchDateClosedActionPerformed(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints79;
		gridBagConstraints79 = new java.awt.GridBagConstraints();
		gridBagConstraints79.gridx = 8;
		gridBagConstraints79.gridy = 3;
		gridBagConstraints79.ipadx = -32;
		gridBagConstraints79.ipady = -7;
		gridBagConstraints79.insets = new java.awt.Insets(0, 0, 0, 5);
		pnl_Dates.add(cmdClearSearchDateClosed, gridBagConstraints79);

		cmdSearchDateClosed.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdSearchDateClosed.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\calendar.gif"));
		cmdSearchDateClosed.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdSearchDateClosedActionPerformed(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints68;
		gridBagConstraints68 = new java.awt.GridBagConstraints();
		gridBagConstraints68.gridx = 7;
		gridBagConstraints68.gridy = 3;
		gridBagConstraints68.ipadx = -32;
		gridBagConstraints68.ipady = -7;
		pnl_Dates.add(cmdSearchDateClosed, gridBagConstraints68);

		cmdSearchByDates.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdSearchByDates.setText("Search...");
		cmdSearchByDates.setMaximumSize(new java.awt.Dimension(100, 20));
		cmdSearchByDates.setMinimumSize(new java.awt.Dimension(100, 20));
		cmdSearchByDates.setPreferredSize(new java.awt.Dimension(100, 20));
		cmdSearchByDates.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdSearchByDatesActionPerformed(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints22;
		gridBagConstraints22 = new java.awt.GridBagConstraints();
		gridBagConstraints22.gridx = 3;
		gridBagConstraints22.gridy = 4;
		gridBagConstraints22.gridwidth = 9;
		gridBagConstraints22.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints22.insets = new java.awt.Insets(5, 5, 5, 20);
		pnl_Dates.add(cmdSearchByDates, gridBagConstraints22);

		bgp_Entered.add(radEnteredOn);
		// "On" starts selected, so a picked entered date is matched with equality until the user
		// picks Before or After.
		radEnteredOn.setSelected(true);
		java.awt.GridBagConstraints gridBagConstraints24;
		gridBagConstraints24 = new java.awt.GridBagConstraints();
		gridBagConstraints24.gridx = 9;
		gridBagConstraints24.gridy = 1;
		gridBagConstraints24.insets = new java.awt.Insets(5, 5, 5, 5);
		pnl_Dates.add(radEnteredOn, gridBagConstraints24);

		bgp_Entered.add(radEnteredBefore);
		java.awt.GridBagConstraints gridBagConstraints23;
		gridBagConstraints23 = new java.awt.GridBagConstraints();
		gridBagConstraints23.gridx = 10;
		gridBagConstraints23.gridy = 1;
		gridBagConstraints23.insets = new java.awt.Insets(5, 5, 5, 5);
		pnl_Dates.add(radEnteredBefore, gridBagConstraints23);

		bgp_Entered.add(radEnteredAfter);
		java.awt.GridBagConstraints gridBagConstraints21;
		gridBagConstraints21 = new java.awt.GridBagConstraints();
		gridBagConstraints21.gridx = 11;
		gridBagConstraints21.gridy = 1;
		gridBagConstraints21.insets = new java.awt.Insets(5, 5, 5, 5);
		pnl_Dates.add(radEnteredAfter, gridBagConstraints21);

		lblOn.setText("On");
		java.awt.GridBagConstraints gridBagConstraints25;
		gridBagConstraints25 = new java.awt.GridBagConstraints();
		gridBagConstraints25.gridx = 9;
		gridBagConstraints25.gridy = 0;
		pnl_Dates.add(lblOn, gridBagConstraints25);

		lblBefore.setText("Before");
		java.awt.GridBagConstraints gridBagConstraints60;
		gridBagConstraints60 = new java.awt.GridBagConstraints();
		gridBagConstraints60.gridx = 10;
		gridBagConstraints60.gridy = 0;
		gridBagConstraints60.insets = new java.awt.Insets(0, 5, 0, 5);
		pnl_Dates.add(lblBefore, gridBagConstraints60);

		lblAfter.setText("After");
		java.awt.GridBagConstraints gridBagConstraints26;
		gridBagConstraints26 = new java.awt.GridBagConstraints();
		gridBagConstraints26.gridx = 11;
		gridBagConstraints26.gridy = 0;
		pnl_Dates.add(lblAfter, gridBagConstraints26);

		bgp_Promised.add(radPromisedOn);
		radPromisedOn.setSelected(true);
		java.awt.GridBagConstraints gridBagConstraints27;
		gridBagConstraints27 = new java.awt.GridBagConstraints();
		gridBagConstraints27.gridx = 9;
		gridBagConstraints27.gridy = 2;
		gridBagConstraints27.insets = new java.awt.Insets(5, 5, 5, 5);
		pnl_Dates.add(radPromisedOn, gridBagConstraints27);

		bgp_Promised.add(radPromisedBefore);
		java.awt.GridBagConstraints gridBagConstraints28;
		gridBagConstraints28 = new java.awt.GridBagConstraints();
		gridBagConstraints28.gridx = 10;
		gridBagConstraints28.gridy = 2;
		gridBagConstraints28.insets = new java.awt.Insets(5, 5, 5, 5);
		pnl_Dates.add(radPromisedBefore, gridBagConstraints28);

		bgp_Promised.add(radPromisedAfter);
		java.awt.GridBagConstraints gridBagConstraints29;
		gridBagConstraints29 = new java.awt.GridBagConstraints();
		gridBagConstraints29.gridx = 11;
		gridBagConstraints29.gridy = 2;
		gridBagConstraints29.insets = new java.awt.Insets(5, 5, 5, 5);
		pnl_Dates.add(radPromisedAfter, gridBagConstraints29);

		bgp_Closed.add(radClosedOn);
		radClosedOn.setSelected(true);
		java.awt.GridBagConstraints gridBagConstraints30;
		gridBagConstraints30 = new java.awt.GridBagConstraints();
		gridBagConstraints30.gridx = 9;
		gridBagConstraints30.gridy = 3;
		gridBagConstraints30.insets = new java.awt.Insets(5, 5, 5, 5);
		pnl_Dates.add(radClosedOn, gridBagConstraints30);

		bgp_Closed.add(radClosedBefore);
		java.awt.GridBagConstraints gridBagConstraints31;
		gridBagConstraints31 = new java.awt.GridBagConstraints();
		gridBagConstraints31.gridx = 10;
		gridBagConstraints31.gridy = 3;
		gridBagConstraints31.insets = new java.awt.Insets(5, 5, 5, 5);
		pnl_Dates.add(radClosedBefore, gridBagConstraints31);

		bgp_Closed.add(radClosedAfter);
		java.awt.GridBagConstraints gridBagConstraints32;
		gridBagConstraints32 = new java.awt.GridBagConstraints();
		gridBagConstraints32.gridx = 11;
		gridBagConstraints32.gridy = 3;
		gridBagConstraints32.insets = new java.awt.Insets(5, 5, 5, 5);
		pnl_Dates.add(radClosedAfter, gridBagConstraints32);

		// Only three operators show before the list scrolls.
		cboCreatedBy.setMaximumRowCount(3);
		cboCreatedBy.setMinimumSize(new java.awt.Dimension(100, 20));
		cboCreatedBy.setPreferredSize(new java.awt.Dimension(100, 20));
		java.awt.GridBagConstraints gridBagConstraints47;
		gridBagConstraints47 = new java.awt.GridBagConstraints();
		gridBagConstraints47.gridx = 1;
		gridBagConstraints47.gridy = 2;
		gridBagConstraints47.gridwidth = 2;
		gridBagConstraints47.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints47.insets = new java.awt.Insets(0, 5, 0, 20);
		pnl_Dates.add(cboCreatedBy, gridBagConstraints47);

		cmdSearchCustomer.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdSearchCustomer.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Find16.gif")));
		cmdSearchCustomer.setToolTipText("Search Customer");
		cmdSearchCustomer.setMaximumSize(new java.awt.Dimension(24, 20));
		cmdSearchCustomer.setMinimumSize(new java.awt.Dimension(24, 20));
		cmdSearchCustomer.setPreferredSize(new java.awt.Dimension(24, 20));
		cmdSearchCustomer.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdSearchCustomerActionPerformed(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints44;
		gridBagConstraints44 = new java.awt.GridBagConstraints();
		gridBagConstraints44.gridx = 2;
		gridBagConstraints44.gridy = 1;
		gridBagConstraints44.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints44.weightx = 1.0;
		gridBagConstraints44.insets = new java.awt.Insets(0, 0, 0, 20);
		pnl_Dates.add(cmdSearchCustomer, gridBagConstraints44);

		lblCustomer.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		lblCustomer.setText("Customer :");
		java.awt.GridBagConstraints gridBagConstraints43;
		gridBagConstraints43 = new java.awt.GridBagConstraints();
		gridBagConstraints43.gridx = 0;
		gridBagConstraints43.gridy = 1;
		gridBagConstraints43.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints43.insets = new java.awt.Insets(0, 5, 0, 0);
		pnl_Dates.add(lblCustomer, gridBagConstraints43);

		// The customer code typed here is upper-cased when a search runs, and the blank-order
		// check reads it.
		txtCustCode.setMinimumSize(new java.awt.Dimension(80, 20));
		txtCustCode.setPreferredSize(new java.awt.Dimension(80, 20));
		txtCustCode.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtCustCodeKeyPressed(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints42;
		gridBagConstraints42 = new java.awt.GridBagConstraints();
		gridBagConstraints42.gridx = 1;
		gridBagConstraints42.gridy = 1;
		gridBagConstraints42.insets = new java.awt.Insets(0, 5, 0, 0);
		pnl_Dates.add(txtCustCode, gridBagConstraints42);

		lblCreatedBy.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		lblCreatedBy.setText("Created By:");
		java.awt.GridBagConstraints gridBagConstraints35;
		gridBagConstraints35 = new java.awt.GridBagConstraints();
		gridBagConstraints35.gridx = 0;
		gridBagConstraints35.gridy = 2;
		gridBagConstraints35.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints35.insets = new java.awt.Insets(0, 5, 0, 0);
		pnl_Dates.add(lblCreatedBy, gridBagConstraints35);

		lblSearchStatus.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		lblSearchStatus.setText("Quotation Status:");
		java.awt.GridBagConstraints gridBagConstraints50;
		gridBagConstraints50 = new java.awt.GridBagConstraints();
		gridBagConstraints50.gridx = 0;
		gridBagConstraints50.gridy = 3;
		gridBagConstraints50.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints50.insets = new java.awt.Insets(0, 5, 0, 0);
		pnl_Dates.add(lblSearchStatus, gridBagConstraints50);

		cboQuoteSearchStatus.setMinimumSize(new java.awt.Dimension(100, 20));
		cboQuoteSearchStatus.setPreferredSize(new java.awt.Dimension(100, 20));
		java.awt.GridBagConstraints gridBagConstraints51;
		gridBagConstraints51 = new java.awt.GridBagConstraints();
		gridBagConstraints51.gridx = 1;
		gridBagConstraints51.gridy = 3;
		gridBagConstraints51.gridwidth = 2;
		gridBagConstraints51.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints51.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints51.insets = new java.awt.Insets(0, 5, 0, 20);
		pnl_Dates.add(cboQuoteSearchStatus, gridBagConstraints51);

		lblSearchSOStatus.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		lblSearchSOStatus.setText("Sales Order Status:");
		java.awt.GridBagConstraints gridBagConstraints39;
		gridBagConstraints39 = new java.awt.GridBagConstraints();
		gridBagConstraints39.gridx = 0;
		gridBagConstraints39.gridy = 4;
		gridBagConstraints39.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints39.insets = new java.awt.Insets(0, 5, 0, 0);
		pnl_Dates.add(lblSearchSOStatus, gridBagConstraints39);

		cboSalesOrderSearchStatus.setMinimumSize(new java.awt.Dimension(100, 20));
		cboSalesOrderSearchStatus.setPreferredSize(new java.awt.Dimension(100, 20));
		java.awt.GridBagConstraints gridBagConstraints40;
		gridBagConstraints40 = new java.awt.GridBagConstraints();
		gridBagConstraints40.gridx = 1;
		gridBagConstraints40.gridy = 4;
		gridBagConstraints40.gridwidth = 2;
		gridBagConstraints40.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints40.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints40.insets = new java.awt.Insets(0, 5, 0, 20);
		pnl_Dates.add(cboSalesOrderSearchStatus, gridBagConstraints40);

		java.awt.GridBagConstraints gridBagConstraints41;
		gridBagConstraints41 = new java.awt.GridBagConstraints();
		gridBagConstraints41.gridx = 2;
		gridBagConstraints41.gridy = 0;
		gridBagConstraints41.gridheight = 3;
		gridBagConstraints41.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints41.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints41.weightx = 1.0;
		gridBagConstraints41.insets = new java.awt.Insets(5, 10, 10, 10);
		panelHeader.add(pnl_Dates, gridBagConstraints41);

		pnl_SalesOrderNumber.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		pnl_SalesOrderNumber.setBorder(new javax.swing.border.TitledBorder("Sales Order Number"));
		pnl_SalesOrderNumber.setMinimumSize(new java.awt.Dimension(140, 50));
		pnl_SalesOrderNumber.setPreferredSize(new java.awt.Dimension(140, 50));
		// Enter in this field looks the sales order up and, if exactly one row is found, loads it.
		txtSalesOrderNumber.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtSalesOrderNumberKeyPressed(evt);
			}
		});

		pnl_SalesOrderNumber.add(txtSalesOrderNumber, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, 80, -1));

		java.awt.GridBagConstraints gridBagConstraints36;
		gridBagConstraints36 = new java.awt.GridBagConstraints();
		gridBagConstraints36.gridx = 0;
		gridBagConstraints36.gridy = 0;
		gridBagConstraints36.gridwidth = 2;
		gridBagConstraints36.insets = new java.awt.Insets(5, 10, 0, 10);
		panelHeader.add(pnl_SalesOrderNumber, gridBagConstraints36);

		pnl_QuotationNumber.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		pnl_QuotationNumber.setBorder(new javax.swing.border.TitledBorder("Quotation Number"));
		pnl_QuotationNumber.setMinimumSize(new java.awt.Dimension(140, 50));
		pnl_QuotationNumber.setPreferredSize(new java.awt.Dimension(140, 50));
		// The action listener body is empty; the work happens in the key listener on Enter.
		txtQuotationNumber.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				txtQuotationNumberActionPerformed(evt);
			}
		});

		txtQuotationNumber.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtQuotationNumberKeyPressed(evt);
			}
		});

		pnl_QuotationNumber.add(txtQuotationNumber, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, 80, -1));

		java.awt.GridBagConstraints gridBagConstraints7;
		gridBagConstraints7 = new java.awt.GridBagConstraints();
		gridBagConstraints7.gridx = 0;
		gridBagConstraints7.gridy = 1;
		gridBagConstraints7.gridwidth = 2;
		gridBagConstraints7.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints7.weighty = 1.0;
		gridBagConstraints7.insets = new java.awt.Insets(5, 10, 0, 10);
		panelHeader.add(pnl_QuotationNumber, gridBagConstraints7);

		java.awt.GridBagConstraints gridBagConstraints16;
		gridBagConstraints16 = new java.awt.GridBagConstraints();
		gridBagConstraints16.gridx = 0;
		gridBagConstraints16.gridy = 0;
		gridBagConstraints16.gridwidth = 7;
		gridBagConstraints16.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints16.weightx = 1.0;
		PanelOne.add(panelHeader, gridBagConstraints16);

		panelSalesOrders.setLayout(new java.awt.GridBagLayout());

		// Fires when the sales order tab's panel takes focus.
		panelSalesOrders.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(java.awt.event.FocusEvent evt) {
				panelSalesOrdersFocusGained(evt);
			}
		});

		srl_SalesOrders1.setBorder(null);
		srl_SalesOrders1.setMinimumSize(new java.awt.Dimension(300, 100));
		srl_SalesOrders1.setPreferredSize(new java.awt.Dimension(300, 100));
		// Placeholder columns only; the first search or lookup replaces this model with one built
		// from so_head rows.
		tblSalesOrders.setModel(new javax.swing.table.DefaultTableModel
			(
			new Object[][] {
				
			},
			new String [] {
				"Customer", "Sales Order", "Date Entered", "Date Promised", "Based on Quotation", "Status", "Converted To", "Total", "Created By"
			}
		) {
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return false;
			}
		});
		// Clicks record that the sales order table was used last and open its popup on a right
		// click.
		tblSalesOrders.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				tblSalesOrdersMouseClicked(evt);
			}
		});

		srl_SalesOrders1.setViewportView(tblSalesOrders);

		java.awt.GridBagConstraints gridBagConstraints19;
		gridBagConstraints19 = new java.awt.GridBagConstraints();
		gridBagConstraints19.gridx = 0;
		gridBagConstraints19.gridy = 6;
		gridBagConstraints19.gridwidth = 7;
		gridBagConstraints19.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints19.weightx = 1.0;
		gridBagConstraints19.weighty = 1.0;
		gridBagConstraints19.insets = new java.awt.Insets(10, 10, 10, 10);
		panelSalesOrders.add(srl_SalesOrders1, gridBagConstraints19);

		tabSalesOrder.addTab("Current Sales Orders", panelSalesOrders);

		panelQuotations.setLayout(new java.awt.GridBagLayout());

		srl_Quotations.setBorder(null);
		srl_Quotations.setMinimumSize(new java.awt.Dimension(300, 100));
		srl_Quotations.setPreferredSize(new java.awt.Dimension(300, 100));
		// Nine columns, two of which columnAlignQuotationHeaders hides from the view at
		// construction and after each search.
		tblQuotations.setModel(new javax.swing.table.DefaultTableModel
			(
			new Object[][] {
				
			},
			new String [] {
				"Customer", "Quotation", "Date", "Contact", "Status", "Converted To", "Qty Delivered", "Total", "Created By"
			}
		) {
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return false;
			}
		});
		// Clicks mark the quotation table as last used; a double click converts the selected
		// quotation, and a right click opens the print menu.
		tblQuotations.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				tblQuotationsMouseClicked(evt);
			}
		});

		srl_Quotations.setViewportView(tblQuotations);

		java.awt.GridBagConstraints gridBagConstraints13;
		gridBagConstraints13 = new java.awt.GridBagConstraints();
		gridBagConstraints13.gridx = 0;
		gridBagConstraints13.gridy = 6;
		gridBagConstraints13.gridwidth = 7;
		gridBagConstraints13.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints13.weightx = 1.0;
		gridBagConstraints13.weighty = 1.0;
		gridBagConstraints13.insets = new java.awt.Insets(10, 10, 10, 10);
		panelQuotations.add(srl_Quotations, gridBagConstraints13);

		tabSalesOrder.addTab("Outstanding Quotations", panelQuotations);

		java.awt.GridBagConstraints gridBagConstraints20;
		gridBagConstraints20 = new java.awt.GridBagConstraints();
		gridBagConstraints20.gridx = 0;
		gridBagConstraints20.gridy = 2;
		gridBagConstraints20.gridwidth = 7;
		gridBagConstraints20.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints20.weightx = 1.0;
		gridBagConstraints20.weighty = 1.0;
		gridBagConstraints20.insets = new java.awt.Insets(10, 10, 10, 10);
		PanelOne.add(tabSalesOrder, gridBagConstraints20);

		java.awt.GridBagConstraints gridBagConstraints2;
		gridBagConstraints2 = new java.awt.GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints2.ipadx = 20;
		gridBagConstraints2.ipady = 20;
		gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.weighty = 1.0;
		gridBagConstraints2.insets = new java.awt.Insets(10, 10, 10, 10);
		// PanelOne, the search step, shares the same grid cell as the other two step panels.
		getContentPane().add(PanelOne, gridBagConstraints2);

		PanelThree.setLayout(new java.awt.GridBagLayout());

		PanelThree.setBorder(new javax.swing.border.EtchedBorder());
		pnl_Description.setLayout(new java.awt.GridBagLayout());

		pnl_Description.setBorder(new javax.swing.border.TitledBorder("Description"));
		pnl_Description.setMinimumSize(new java.awt.Dimension(380, 110));
		pnl_Description.setPreferredSize(new java.awt.Dimension(380, 110));
		lblStatus.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		lblStatus.setText("Status");
		java.awt.GridBagConstraints gridBagConstraints76;
		gridBagConstraints76 = new java.awt.GridBagConstraints();
		gridBagConstraints76.gridx = 0;
		gridBagConstraints76.gridy = 1;
		gridBagConstraints76.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints76.insets = new java.awt.Insets(0, 10, 10, 0);
		pnl_Description.add(lblStatus, gridBagConstraints76);

		cboStatus.setMinimumSize(new java.awt.Dimension(140, 20));
		cboStatus.setPreferredSize(new java.awt.Dimension(140, 20));
		java.awt.GridBagConstraints gridBagConstraints61;
		gridBagConstraints61 = new java.awt.GridBagConstraints();
		gridBagConstraints61.gridx = 2;
		gridBagConstraints61.gridy = 1;
		gridBagConstraints61.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints61.weightx = 1.0;
		gridBagConstraints61.insets = new java.awt.Insets(10, 15, 10, 0);
		pnl_Description.add(cboStatus, gridBagConstraints61);

		lblCustomerRef.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		lblCustomerRef.setText("Customer Ref :");
		java.awt.GridBagConstraints gridBagConstraints17;
		gridBagConstraints17 = new java.awt.GridBagConstraints();
		gridBagConstraints17.insets = new java.awt.Insets(10, 10, 0, 0);
		pnl_Description.add(lblCustomerRef, gridBagConstraints17);

		txtCustomerRef.setMinimumSize(new java.awt.Dimension(140, 20));
		txtCustomerRef.setPreferredSize(new java.awt.Dimension(140, 20));
		txtCustomerRef.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				txtCustomerRefActionPerformed(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints18;
		gridBagConstraints18 = new java.awt.GridBagConstraints();
		gridBagConstraints18.gridx = 2;
		gridBagConstraints18.gridy = 0;
		gridBagConstraints18.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints18.insets = new java.awt.Insets(10, 15, 0, 0);
		pnl_Description.add(txtCustomerRef, gridBagConstraints18);

		java.awt.GridBagConstraints gridBagConstraints12;
		gridBagConstraints12 = new java.awt.GridBagConstraints();
		gridBagConstraints12.gridx = 0;
		gridBagConstraints12.gridy = 0;
		gridBagConstraints12.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints12.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints12.weightx = 1.0;
		gridBagConstraints12.insets = new java.awt.Insets(20, 30, 0, 30);
		// PanelThree, the header step with reference, status, dates and note, also sits in that
		// shared cell.
		PanelThree.add(pnl_Description, gridBagConstraints12);

		pnl_DateDetails.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		pnl_DateDetails.setBorder(new javax.swing.border.TitledBorder("Date"));
		// Header date fields are read-only, so their text only comes from the picker, the clear
		// buttons or a loaded header, which keeps it in the formatter's pattern.
		txtDateEntered.setEditable(false);
		txtDateEntered.setMinimumSize(new java.awt.Dimension(80, 20));
		txtDateEntered.setPreferredSize(new java.awt.Dimension(80, 20));
		pnl_DateDetails.add(txtDateEntered, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 20, 70, -1));

		cmdDateEntered.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdDateEntered.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\calendar.gif"));
		cmdDateEntered.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdDateEnteredActionPerformed(evt);
			}
		});

		pnl_DateDetails.add(cmdDateEntered, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 20, 20, 20));

		cmdClearDateEntered.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdClearDateEntered.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\no_calendar.gif"));
		cmdClearDateEntered.setToolTipText("Clear Entered Date");
		cmdClearDateEntered.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdClearDateEnteredActionPerformed(evt);
			}
		});

		pnl_DateDetails.add(cmdClearDateEntered, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 20, 20, 20));

		lbl_Entered.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		lbl_Entered.setText("Entered");
		pnl_DateDetails.add(lbl_Entered, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, -1, -1));

		lbl_Promised.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		lbl_Promised.setText("Promised");
		pnl_DateDetails.add(lbl_Promised, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, -1, -1));

		lbl_Closed.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		lbl_Closed.setText("Closed");
		pnl_DateDetails.add(lbl_Closed, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, -1, -1));

		txtDatePromised.setEditable(false);
		txtDatePromised.setMinimumSize(new java.awt.Dimension(80, 20));
		txtDatePromised.setPreferredSize(new java.awt.Dimension(80, 20));
		pnl_DateDetails.add(txtDatePromised, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 40, 70, -1));

		txtDateClosed.setEditable(false);
		txtDateClosed.setMinimumSize(new java.awt.Dimension(80, 20));
		txtDateClosed.setPreferredSize(new java.awt.Dimension(80, 20));
		pnl_DateDetails.add(txtDateClosed, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 60, 70, -1));

		cmdDatePromised.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdDatePromised.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\calendar.gif"));
		cmdDatePromised.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdDatePromisedActionPerformed(evt);
			}
		});

		pnl_DateDetails.add(cmdDatePromised, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 40, 20, 20));

		cmdDateClosed.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdDateClosed.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\calendar.gif"));
		cmdDateClosed.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdDateClosedActionPerformed(evt);
			}
		});

		pnl_DateDetails.add(cmdDateClosed, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 60, 20, 20));

		cmdClearDatePromised.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdClearDatePromised.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\no_calendar.gif"));
		cmdClearDatePromised.setToolTipText("Clear Promised Date");
		cmdClearDatePromised.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdClearDatePromisedActionPerformed(evt);
			}
		});

		pnl_DateDetails.add(cmdClearDatePromised, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 40, 20, 20));

		cmdClearDateClosed.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdClearDateClosed.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\no_calendar.gif"));
		cmdClearDateClosed.setToolTipText("Clear Closed Date");
		cmdClearDateClosed.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdClearDateClosedActionPerformed(evt);
			}
		});

		pnl_DateDetails.add(cmdClearDateClosed, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 60, 20, 20));

		java.awt.GridBagConstraints gridBagConstraints62;
		gridBagConstraints62 = new java.awt.GridBagConstraints();
		gridBagConstraints62.gridx = 0;
		gridBagConstraints62.gridy = 1;
		gridBagConstraints62.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints62.ipady = 10;
		gridBagConstraints62.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints62.insets = new java.awt.Insets(20, 30, 0, 30);
		PanelThree.add(pnl_DateDetails, gridBagConstraints62);

		pnl_Note.setLayout(new java.awt.GridBagLayout());

		pnl_Note.setBorder(new javax.swing.border.TitledBorder("Note"));
		// The note text typed here is trimmed and saved through the header when Finished runs.
		EditorPaneNote.setMinimumSize(new java.awt.Dimension(106, 188));
		EditorPaneNote.setPreferredSize(new java.awt.Dimension(106, 188));
		java.awt.GridBagConstraints gridBagConstraints63;
		gridBagConstraints63 = new java.awt.GridBagConstraints();
		gridBagConstraints63.gridx = 0;
		gridBagConstraints63.gridy = 0;
		gridBagConstraints63.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints63.weightx = 1.0;
		gridBagConstraints63.weighty = 1.0;
		gridBagConstraints63.insets = new java.awt.Insets(10, 10, 10, 10);
		pnl_Note.add(EditorPaneNote, gridBagConstraints63);

		java.awt.GridBagConstraints gridBagConstraints8;
		gridBagConstraints8 = new java.awt.GridBagConstraints();
		gridBagConstraints8.gridx = 0;
		gridBagConstraints8.gridy = 2;
		gridBagConstraints8.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints8.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints8.weighty = 1.0;
		gridBagConstraints8.insets = new java.awt.Insets(20, 30, 20, 30);
		PanelThree.add(pnl_Note, gridBagConstraints8);

		java.awt.GridBagConstraints gridBagConstraints3;
		gridBagConstraints3 = new java.awt.GridBagConstraints();
		gridBagConstraints3.gridx = 1;
		gridBagConstraints3.gridy = 0;
		gridBagConstraints3.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints3.ipadx = 30;
		gridBagConstraints3.ipady = 20;
		gridBagConstraints3.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints3.weightx = 1.0;
		gridBagConstraints3.weighty = 1.0;
		gridBagConstraints3.insets = new java.awt.Insets(10, 10, 10, 10);
		getContentPane().add(PanelThree, gridBagConstraints3);

		// Navigation buttons sit in the cell below the step panels, so they stay visible on every
		// step.
		pnl_Navigation.setLayout(new java.awt.GridBagLayout());

		pnl_Navigation.setBorder(new javax.swing.border.EtchedBorder());
		cmdCancel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdCancel.setText("Cancel");
		cmdCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdCancelActionPerformed(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints118;
		gridBagConstraints118 = new java.awt.GridBagConstraints();
		gridBagConstraints118.gridx = 3;
		gridBagConstraints118.gridy = 0;
		gridBagConstraints118.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints118.ipady = -6;
		gridBagConstraints118.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints118.insets = new java.awt.Insets(5, 5, 5, 5);
		pnl_Navigation.add(cmdCancel, gridBagConstraints118);

		cmdBack.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdBack.setText("<< Back");
		cmdBack.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdBackActionPerformed(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints127;
		gridBagConstraints127 = new java.awt.GridBagConstraints();
		gridBagConstraints127.gridx = 0;
		gridBagConstraints127.gridy = 0;
		gridBagConstraints127.ipady = -6;
		gridBagConstraints127.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints127.weightx = 1.0;
		gridBagConstraints127.insets = new java.awt.Insets(5, 5, 5, 5);
		pnl_Navigation.add(cmdBack, gridBagConstraints127);

		cmdNext.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdNext.setText("Next >>");
		cmdNext.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdNextActionPerformed(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints128;
		gridBagConstraints128 = new java.awt.GridBagConstraints();
		gridBagConstraints128.gridx = 1;
		gridBagConstraints128.gridy = 0;
		gridBagConstraints128.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints128.ipady = -6;
		gridBagConstraints128.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints128.insets = new java.awt.Insets(5, 5, 5, 5);
		pnl_Navigation.add(cmdNext, gridBagConstraints128);

		cmdFinished.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdFinished.setText("Finished");
		cmdFinished.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdFinishedActionPerformed(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints129;
		gridBagConstraints129 = new java.awt.GridBagConstraints();
		gridBagConstraints129.gridx = 2;
		gridBagConstraints129.gridy = 0;
		gridBagConstraints129.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints129.ipady = -6;
		gridBagConstraints129.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints129.insets = new java.awt.Insets(5, 5, 5, 5);
		pnl_Navigation.add(cmdFinished, gridBagConstraints129);

		java.awt.GridBagConstraints gridBagConstraints120;
		gridBagConstraints120 = new java.awt.GridBagConstraints();
		gridBagConstraints120.gridx = 1;
		gridBagConstraints120.gridy = 1;
		gridBagConstraints120.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints120.ipadx = 37;
		gridBagConstraints120.ipady = 10;
		gridBagConstraints120.anchor = java.awt.GridBagConstraints.SOUTH;
		gridBagConstraints120.insets = new java.awt.Insets(10, 10, 10, 10);
		getContentPane().add(pnl_Navigation, gridBagConstraints120);

		pnl_PageName.setLayout(new java.awt.GridBagLayout());

		lbl_PageName.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\Images\\lblSalesOrder.jpg"));
		java.awt.GridBagConstraints gridBagConstraints121;
		gridBagConstraints121 = new java.awt.GridBagConstraints();
		gridBagConstraints121.fill = java.awt.GridBagConstraints.VERTICAL;
		gridBagConstraints121.weighty = 1.0;
		pnl_PageName.add(lbl_PageName, gridBagConstraints121);

		java.awt.GridBagConstraints gridBagConstraints122;
		gridBagConstraints122 = new java.awt.GridBagConstraints();
		gridBagConstraints122.gridx = 0;
		gridBagConstraints122.gridy = 0;
		gridBagConstraints122.gridheight = 2;
		gridBagConstraints122.fill = java.awt.GridBagConstraints.VERTICAL;
		gridBagConstraints122.weighty = 1.0;
		// The page-name image fills column 0 and spans both rows, to the left of the steps and the
		// navigation bar.
		getContentPane().add(pnl_PageName, gridBagConstraints122);

		// pack() sizes the frame to the preferred size set above, 650 by 540.
		pack();
	}
//GEN-END:initComponents

	final void panelSalesOrdersFocusGained(java.awt.event.FocusEvent evt)//GEN-FIRST:event_panelSalesOrdersFocusGained
	{//GEN-HEADEREND:event_panelSalesOrdersFocusGained
		// Turns row selection off and straight back on for the quotation table whenever the sales
		// order tab's panel gains focus; the setting ends at true.
		tblQuotations.setRowSelectionAllowed(false);
		tblQuotations.setRowSelectionAllowed(true);

	}//GEN-LAST:event_panelSalesOrdersFocusGained

	/**
	 * Opens a delivery docket frame on the desktop for the selected sales order. The docket frame
	 * is shown, added, maximised, given the order number and then brought to the front.
	 */
	private final void mnuCreateDDActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuCreateDDActionPerformed
	{//GEN-HEADEREND:event_mnuCreateDDActionPerformed
		// Create a Delivery Docket from the selected Sales Order
		int nRow = tblSalesOrders.getSelectedRow();
		// The number comes from shadow column 3 of the sales order model rather than from a
		// displayed cell. Rows exist in tblSalesOrders only after a search or lookup has set
		// mtbl_SOHeaders, and the popup only opens when a row is selected.
		Integer iDocno = (Integer) mtbl_SOHeaders.getShadowValueAt(nRow, 3);

		// Create the new Delivery Docket Window Item
		DeliveryDocketModifier ddModifier = new DeliveryDocketModifier();
		ddModifier.setVisible(true);
		getDesktopPane().add(ddModifier);

		try
		{
			// A veto of maximising is ignored, leaving the docket frame at its normal size.
			ddModifier.setMaximum(true);
		}
		catch (java.beans.PropertyVetoException pve)
		{
		}

		// Pass the Sales Order to the window
		ddModifier.createDeliveryDocket(iDocno);

		this.setCursor(java.awt.Cursor.getDefaultCursor());
		try
		{
			ddModifier.setSelected(true);
		}
		catch (java.beans.PropertyVetoException pve)
		{
		}

	}//GEN-LAST:event_mnuCreateDDActionPerformed

	private final void mnuCSVSOActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuCSVSOActionPerformed
	{//GEN-HEADEREND:event_mnuCSVSOActionPerformed
		// Does nothing without a selected row. Otherwise displayed column 2 must hold the order
		// number as a String, because it is cast and parsed; any other content throws.
		int nRow = tblSalesOrders.getSelectedRow();
		if (nRow >= 0)
		{
			String sDocNo = (String) tblSalesOrders.getValueAt(nRow, 2);
			int nDocNo = new Integer(sDocNo).intValue();

			// The wait cursor covers only the report load, and it is reset before the save dialog
			// appears.
			this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
			rptSalesOrder rptSOrder = new rptSalesOrder();

			// The report is loaded for the logged-in depot, together with the number read from the
			// row.
			rptSOrder.getSalesOrder(SystemInfo.DEPOT_LOGGED_IN, nDocNo);

			this.setCursor(java.awt.Cursor.getDefaultCursor());

			rptSOrder.saveAsCSV(this);

			rptSOrder = null;
		}

	}//GEN-LAST:event_mnuCSVSOActionPerformed

	private final void mnuEmailSOActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuEmailSOActionPerformed
	{//GEN-HEADEREND:event_mnuEmailSOActionPerformed
		// Same row read as Save As, but the loaded report is handed to the email routine together
		// with the desktop pane.
		int nRow = tblSalesOrders.getSelectedRow();
		if (nRow >= 0)
		{
			String sDocNo = (String) tblSalesOrders.getValueAt(nRow, 2);
			int nDocNo = new Integer(sDocNo).intValue();

			this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
			rptSalesOrder rptSOrder = new rptSalesOrder();

			rptSOrder.getSalesOrder(SystemInfo.DEPOT_LOGGED_IN, nDocNo);

			this.setCursor(java.awt.Cursor.getDefaultCursor());

			rptSOrder.sendByEmail(getDesktopPane());

			rptSOrder = null;
		}

	}//GEN-LAST:event_mnuEmailSOActionPerformed

	private final void mnuPreviewSOActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuPreviewSOActionPerformed
	{//GEN-HEADEREND:event_mnuPreviewSOActionPerformed
		// Same row read again; the report opens as a preview sized 650 by 650.
		int nRow = tblSalesOrders.getSelectedRow();
		if (nRow >= 0)
		{
			String sDocNo = (String) tblSalesOrders.getValueAt(nRow, 2);
			int nDocNo = new Integer(sDocNo).intValue();

			this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
			rptSalesOrder rptSOrder = new rptSalesOrder();

			rptSOrder.getSalesOrder(SystemInfo.DEPOT_LOGGED_IN, nDocNo);

			this.setCursor(java.awt.Cursor.getDefaultCursor());

			rptSOrder.previewPDF(650, 650);

			rptSOrder = null;
		}

	}//GEN-LAST:event_mnuPreviewSOActionPerformed

	private final void mnuPrintSOActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuPrintSOActionPerformed
	{//GEN-HEADEREND:event_mnuPrintSOActionPerformed
		// Same row read again; printPDF gets false here, where the quotation print passes true.
		int nRow = tblSalesOrders.getSelectedRow();
		if (nRow >= 0)
		{
			String sDocNo = (String) tblSalesOrders.getValueAt(nRow, 2);
			int nDocNo = new Integer(sDocNo).intValue();

			this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
			rptSalesOrder rptSOrder = new rptSalesOrder();

			rptSOrder.getSalesOrder(SystemInfo.DEPOT_LOGGED_IN, nDocNo);

			this.setCursor(java.awt.Cursor.getDefaultCursor());

			rptSOrder.printPDF(false);

			rptSOrder = null;
		}
	}//GEN-LAST:event_mnuPrintSOActionPerformed

	final void tblSalesOrdersMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_tblSalesOrdersMouseClicked
	{//GEN-HEADEREND:event_tblSalesOrdersMouseClicked
		// If needs be, show the popup menu
		mb_QuotationLastTableClicked = false;
	
		// The button number is boxed only to compare it; BUTTON3 is the third (usually right)
		// mouse button.
		Integer ivalue = new Integer(evt.getButton());
		if (ivalue.intValue() == MouseEvent.BUTTON3)
		{
			// The popup opens only when a row is already selected, so every menu item finds a row
			// to act on.
			if (tblSalesOrders.getSelectedRow() >= 0)
			{
				mnuSalesOrderOptions.show(tblSalesOrders, evt.getX(), evt.getY());
			}
		}
	}//GEN-LAST:event_tblSalesOrdersMouseClicked

	private final void txtQuotationNumberActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_txtQuotationNumberActionPerformed
	{//GEN-HEADEREND:event_txtQuotationNumberActionPerformed
		

	}//GEN-LAST:event_txtQuotationNumberActionPerformed

	/**
	 * Runs after dispose() from doClose and also after the frame's own close box. The close box
	 * leaves returnStatus at RET_CANCEL, so it behaves like Cancel.
	 */
	private final void formInternalFrameClosed(javax.swing.event.InternalFrameEvent evt)//GEN-FIRST:event_formInternalFrameClosed
	{//GEN-HEADEREND:event_formInternalFrameClosed
		// If the user has selected Cancel in any of the phases
		// then delete the created Sales Order & Details
		if (returnStatus != RET_OK)
		{
			// Cancel the Sales Order
			handleSOrderDeletion();
		}
		// Observable only notifies after setChanged(), so both calls are needed for observers to
		// hear about every close.
		observeChanges.setChanged();
		observeChanges.notifyObservers();
	}//GEN-LAST:event_formInternalFrameClosed

	/**
	 * Deletes the current sales order only when this window created it from a quotation. Orders
	 * opened by number, through editSalesOrder or as new blank orders are left in the database. A
	 * failed delete only shows the error text.
	 */
	private final void handleSOrderDeletion()
	{
		if (mb_QuotationCreatedSalesOrder)
		{
			try
			{
				SalesOrderHeader.deleteSalesOrder(mi_DocumentNumber);
			}
			catch (DCException dcse)
			{
				// Error
				javax.swing.JOptionPane.showMessageDialog(this, "Error Cancelling Sales Order.\n" + dcse.getOriginalDescription());
				return;
			}
		}
	}

	private final void txtCustomerRefActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_txtCustomerRefActionPerformed
	{//GEN-HEADEREND:event_txtCustomerRefActionPerformed
	}//GEN-LAST:event_txtCustomerRefActionPerformed

	private final void cmdClearDateClosedActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdClearDateClosedActionPerformed
	{//GEN-HEADEREND:event_cmdClearDateClosedActionPerformed
		txtDateClosed.setText("");
	}//GEN-LAST:event_cmdClearDateClosedActionPerformed

	private final void cmdDateClosedActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdDateClosedActionPerformed
	{//GEN-HEADEREND:event_cmdDateClosedActionPerformed
		// The picker opens beside the button, and the date it returns is written as formatted
		// text.
		java.util.Date dRetVal = DCSDatePicker.pickDateNearMe(cmdDateClosed);
		txtDateClosed.setText(setDateFormat(dRetVal));
	}//GEN-LAST:event_cmdDateClosedActionPerformed

	private final void cmdClearDatePromisedActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdClearDatePromisedActionPerformed
	{//GEN-HEADEREND:event_cmdClearDatePromisedActionPerformed
		txtDatePromised.setText("");
	}//GEN-LAST:event_cmdClearDatePromisedActionPerformed

	private final void cmdDatePromisedActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdDatePromisedActionPerformed
	{//GEN-HEADEREND:event_cmdDatePromisedActionPerformed
		java.util.Date dRetVal = DCSDatePicker.pickDateNearMe(cmdDatePromised);
		txtDatePromised.setText(setDateFormat(dRetVal));
	}//GEN-LAST:event_cmdDatePromisedActionPerformed

	final void txtQuotationNumberKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtQuotationNumberKeyPressed
	{//GEN-HEADEREND:event_txtQuotationNumberKeyPressed
		// Validates the typed quotation number before any query. An empty field, text such as
		// "12a", and values below 1 such as "0" or "-3" each show the same message and reselect
		// the field. A valid "12" is stored as mi_DocumentNumber and used for the lookup.
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			java.lang.StringBuffer sbQNo = new StringBuffer(txtQuotationNumber.getText().trim());
			if (sbQNo.length() == 0)
			{
				// No Quotation Number Entered
				javax.swing.JOptionPane.showMessageDialog(this, "Please Enter a valid Quotation Number");
				txtQuotationNumber.selectAll();
				txtQuotationNumber.requestFocus();
				return;
			}

			Integer iQNo = new Integer(0);
			try
			{
				iQNo = new Integer(sbQNo.toString());
			}
			catch (NumberFormatException nfe)
			{
				// Bad Quotation Number
				javax.swing.JOptionPane.showMessageDialog(this, "Please Enter a valid Quotation Number");
				txtQuotationNumber.selectAll();
				txtQuotationNumber.requestFocus();
				return;

			}
			// Check is this a VALID number
			if (iQNo.intValue() < 1)
			{
				// Bad Quotation Number
				javax.swing.JOptionPane.showMessageDialog(this, "Please Enter a valid Quotation Number");
				txtQuotationNumber.selectAll();
				txtQuotationNumber.requestFocus();
				return;
			}

			setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
			// mi_DocumentNumber briefly holds the quotation number because getQuotation builds its
			// filter from it.
			mi_DocumentNumber = iQNo.intValue();

			this.getQuotation();
			// Only a single match is selected and converted straight away; when no rows come back
			// the user stays on step one.
			if (tblQuotations.getRowCount() == 1)
			{
				// Set Row Selection interval
				tblQuotations.setRowSelectionInterval(0, 0);
				this.runNextAction(true);
			}
			// The default cursor returns after both the lookup and any conversion it triggered.
			setCursor(java.awt.Cursor.getDefaultCursor());

		}

	}//GEN-LAST:event_txtQuotationNumberKeyPressed

	private final void mnuCSVActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuCSVActionPerformed
	{//GEN-HEADEREND:event_mnuCSVActionPerformed
		// Save as CSV (Excel Format)
		int nRow = tblQuotations.getSelectedRow();
		if (nRow >= 0)
		{
			// Column 1 is "Quotation" in both the initial and the searched column sets and comes
			// before the two hidden columns, so the view index is the same as the model index.
			String sDocNo = (String) tblQuotations.getValueAt(nRow, 1);
			int nDocNo = new Integer(sDocNo).intValue();

			this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
			// Each menu action builds its own report object and loads the quotation for the
			// logged-in depot.
			rptQuotation2 rptQ = new rptQuotation2();

			rptQ.getQuote(SystemInfo.DEPOT_LOGGED_IN, nDocNo);

			this.setCursor(java.awt.Cursor.getDefaultCursor());

			rptQ.saveAsCSV(this);

			rptQ = null;
		}

	}//GEN-LAST:event_mnuCSVActionPerformed

	private final void mnuEmailActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuEmailActionPerformed
	{//GEN-HEADEREND:event_mnuEmailActionPerformed
		// Email a Copy of the Quotation
		int nRow = tblQuotations.getSelectedRow();
		if (nRow >= 0)
		{
			String sDocNo = (String) tblQuotations.getValueAt(nRow, 1);
			int nDocNo = new Integer(sDocNo).intValue();

			this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
			rptQuotation2 rptQ = new rptQuotation2();

			rptQ.getQuote(SystemInfo.DEPOT_LOGGED_IN, nDocNo);

			this.setCursor(java.awt.Cursor.getDefaultCursor());

			// The email routine receives the desktop pane, so this frame has to be on one.
			rptQ.sendByEmail(getDesktopPane());

			rptQ = null;
		}
	}//GEN-LAST:event_mnuEmailActionPerformed

	private final void mnuPreviewActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuPreviewActionPerformed
	{//GEN-HEADEREND:event_mnuPreviewActionPerformed
		int nRow = tblQuotations.getSelectedRow();
		if (nRow >= 0)
		{
			String sDocNo = (String) tblQuotations.getValueAt(nRow, 1);
			int nDocNo = new Integer(sDocNo).intValue();

			this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
			rptQuotation2 rptQ = new rptQuotation2();

			rptQ.getQuote(SystemInfo.DEPOT_LOGGED_IN, nDocNo);

			this.setCursor(java.awt.Cursor.getDefaultCursor());

			rptQ.previewPDF();

			rptQ = null;
		}
	}//GEN-LAST:event_mnuPreviewActionPerformed

	final void CheckColumn(java.awt.event.MouseEvent evt)//GEN-FIRST:event_CheckColumn
	{//GEN-HEADEREND:event_CheckColumn

	}//GEN-LAST:event_CheckColumn

	/**
	 * Removes the selected lines from the working list once the user confirms. If any selected
	 * line is not removable, nothing is removed and a refusal message is shown. The kept lines
	 * keep their order and document line numbers, so gaps in the numbering stay; the database rows
	 * disappear only when Finished deletes details that are no longer listed.
	 */
	private final void cmdDeleteQuotRowActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdDeleteQuotRowActionPerformed
	{//GEN-HEADEREND:event_cmdDeleteQuotRowActionPerformed
		// Used to delete a row from quotation detail
		if (tblQuotationDetail.getRowCount() > 0)
		{
			// An empty grid skips everything; a filled grid with no selection only prompts the
			// user to select rows.
			if (tblQuotationDetail.getSelectedRowCount() == 0)
			{
				// Error Message
				javax.swing.JOptionPane.showMessageDialog(this, "Please select the row(s) you want to Delete.");
				tblQuotationDetail.requestFocus();
				return;
			}

			String sResponse = "";
			ie.galrirel.quotations.PricingItemStruct obj = null;
			// Collect the codes of the selected items that are not allowed to be removed
			for (int i = 0; i < tblQuotationDetail.getRowCount(); i++)
			{
				if (tblQuotationDetail.isRowSelected(i))
				{
					Integer iRow = new Integer(i);
					// The grid row index is used as the list index; this holds because the grid is
					// always rebuilt from mobj_DetailVector in list order.
					obj = (ie.galrirel.quotations.PricingItemStruct) mobj_DetailVector.get(iRow);
					if (!obj.isRemovable())
					{
						// The PLU codes of blocked lines are joined with ", ", and a non-empty
						// result blocks the whole delete.
						if (sResponse.trim().length() == 0)
						{
							sResponse = obj.getPLU();
						}
						else
						{
							sResponse = sResponse + ", " + obj.getPLU();
						}
					}
				}
			}
			if (sResponse.trim().length() > 0)
			{
				// Error Message
				javax.swing.JOptionPane.showMessageDialog(this, "Sorry the following item(s) are NOT allowed to be deleted.\nThey have had items delivered to the customer.");
				return;
			}
			else
			{
				// Any Selected Rows to delete???	
				int nReturnValue = javax.swing.JOptionPane.showConfirmDialog(this, "Are you sure you wish to delete\nthe selected Sales Order Details?", "", javax.swing.JOptionPane.YES_NO_OPTION);
				if (nReturnValue == javax.swing.JOptionPane.YES_OPTION)
				{
					setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
					// A new list of the unselected lines replaces the working list, so the old
					// list object is no longer referenced here.
					java.util.Vector vNewDetail = new java.util.Vector();
					for (int i = 0; i < tblQuotationDetail.getRowCount(); i++)
					{
						if (!tblQuotationDetail.isRowSelected(i))
						{
							Integer iRow = new Integer(i);
							vNewDetail.add((ie.galrirel.quotations.PricingItemStruct) mobj_DetailVector.get(iRow.intValue()));
						}
					}
					// Reset the Items Vector = this removes the removed items
					mobj_DetailVector = vNewDetail;

					// Refresh the Pricing Item Details Grid data
					setPricingDetailTableData();

					refreshVatBreakdown();

					setCursor(java.awt.Cursor.getDefaultCursor());

				}
			}
		}
	}//GEN-LAST:event_cmdDeleteQuotRowActionPerformed

	private final void mnuPrintActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuPrintActionPerformed
	{//GEN-HEADEREND:event_mnuPrintActionPerformed
		int nRow = tblQuotations.getSelectedRow();
		if (nRow >= 0)
		{
			String sDocNo = (String) tblQuotations.getValueAt(nRow, 1);
			int nDocNo = new Integer(sDocNo).intValue();

			this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
			rptQuotation2 rptQ = new rptQuotation2();

			rptQ.getQuote(SystemInfo.DEPOT_LOGGED_IN, nDocNo);

			this.setCursor(java.awt.Cursor.getDefaultCursor());

			// printPDF gets true here, where the sales order print passes false.
			rptQ.printPDF(true);

			rptQ = null;
		}

	}//GEN-LAST:event_mnuPrintActionPerformed

	final void mnuPrintMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_mnuPrintMouseClicked
	{//GEN-HEADEREND:event_mnuPrintMouseClicked
	}//GEN-LAST:event_mnuPrintMouseClicked

	/**
	 * Builds one query for q_head and one for so_head from the search fields and replaces both
	 * result tables. Customer, operator and depot filter both queries; the quotation status and
	 * all three date filters apply only to quotations, and the sales order status only to sales
	 * orders.
	 */
	private final void cmdSearchByDatesActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdSearchByDatesActionPerformed
	{//GEN-HEADEREND:event_cmdSearchByDatesActionPerformed

		int nOperValue = -1;
		int nStatus = -1;
		String sWHERE = "";

		String sEntered = "";
		String sPromised = "";
		String sClosed = "";

		setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));

		// The selected operator shadow has to be a Number; the "-- Anybody" entry holds -1.
		int nOperator = ((Number) mcbo_Operator.getSelectedShadow()).intValue();

		// The code is upper-cased in the field itself, so the user sees exactly what was searched
		// for.
		txtCustCode.setText(txtCustCode.getText().toUpperCase());
		ms_CustCode = txtCustCode.getText().trim();

		int nDepot = SystemInfo.DEPOT_LOGGED_IN;
		String sCustomer = ms_CustCode.trim();

		// Each filled date turns into a comparison fragment: On gives " = '<text>'", Before " <
		// '<text>'" and After " > '<text>'". An empty field adds no condition.
		if (txtSearchDateEntered.getText().trim().length() > 0)
		{
			// Entered Date has been entered!!
			if (radEnteredOn.isSelected())
			{
				sEntered = " = '" + txtSearchDateEntered.getText().trim() + '\'';
			}
			else if (radEnteredBefore.isSelected())
			{
				sEntered = " < '" + txtSearchDateEntered.getText().trim() + '\'';
			}
			else
			{ // AFTER
				sEntered = " > '" + txtSearchDateEntered.getText().trim() + '\'';
			}
		}
		if (txtSearchDatePromised.getText().trim().length() > 0)
		{
			// Promised Date has been entered!!
			if (radPromisedOn.isSelected())
			{
				sPromised = " = '" + txtSearchDatePromised.getText().trim() + '\'';
			}
			else if (radPromisedBefore.isSelected())
			{
				sPromised = " < '" + txtSearchDatePromised.getText().trim() + '\'';
			}
			else
			{ // AFTER
				sPromised = " > '" + txtSearchDatePromised.getText().trim() + '\'';
			}
		}
		if (txtSearchDateClosed.getText().trim().length() > 0)
		{
			// Closed Date has been entered!!
			if (radClosedOn.isSelected())
			{
				sClosed = " = '" + txtSearchDateClosed.getText().trim() + '\'';
			}
			else if (radClosedBefore.isSelected())
			{
				sClosed = " < '" + txtSearchDateClosed.getText().trim() + '\'';
			}
			else
			{ // AFTER
				sClosed = " > '" + txtSearchDateClosed.getText().trim() + '\'';
			}
		}
		String sQ = "";
		String sSO = "";
		// Both queries start filtered by the logged-in depot, and each later condition is appended
		// with AND.
		String sSQ = "SELECT * FROM q_head WHERE depot = " + nDepot;
		String sSO2 = "SELECT * FROM so_head WHERE depot = " + nDepot;
		
		
		if (sCustomer.trim().length() > 0)
		{
			// Escape quotes so the customer code cannot break out of the literal
			sSQ = sSQ + " AND cust = '" + sCustomer.trim().replace("'", "''") + '\'';
			sSO2 = sSO2 + " AND cust = '" + sCustomer.trim().replace("'", "''") + '\'';
		}
		// Index 0 is "-- Anybody", so only a real operator choice adds the operator condition.
		if (cboCreatedBy.getSelectedIndex() > 0)
		{
			sSQ = sSQ + " AND operator = " + mcbo_Operator.getSelectedShadow().toString();
			sSO2 = sSO2 + " AND operator = " + mcbo_Operator.getSelectedShadow().toString();
		}
		if (cboQuoteSearchStatus.getSelectedIndex() > 0)
		{
			sSQ = sSQ + " AND status = " + mcbo_QuoteSearchStatus.getSelectedShadow().toString();
		}
		// This combo starts on index 1, the first real status, so a search that leaves it alone
		// lists only sales orders in that status.
		if (cboSalesOrderSearchStatus.getSelectedIndex() > 0)
		{
			sSO2 = sSO2 + " AND status = " + mcbo_SOSearchStatus.getSelectedShadow().toString();
		}
		if (sEntered.trim().length() > 0)
		{
			// The entered, promised and closed dates compare against valid_from, due_date and
			// valid_to of q_head.
			sSQ = sSQ + " AND valid_from " + sEntered.trim();
		}
		if (sPromised.trim().length() > 0)
		{
			sSQ = sSQ + " AND due_date " + sPromised.trim();
		}
		if (sClosed.trim().length() > 0)
		{
			sSQ = sSQ + " AND valid_to " + sClosed.trim();
		}
			
		// Only quotations not yet converted to sales orders
		sSQ = sSQ + " AND quote_number IS NOT null ";
		// Quotations already listed in soq_xref are left out of the results.
		sSQ = sSQ + " AND quote_number NOT IN ( SELECT quotation FROM soq_xref )";
		sSQ = sSQ + " ORDER BY quote_number DESC";

		// Let's try and populate the Quotations listing
		try
		{
			// Each query has its own try block, so a failure in the quotation query still lets the
			// sales order query run. The cursor is reset on both the success and the error path.
			mtbl_QHeaders = QuotationHeader.getQuotationHeaderTableModel(sSQ);
			tblQuotations.setModel(mtbl_QHeaders);
			// The new model brings fresh columns, so widths and the two hidden columns have to be
			// applied again.
			columnAlignQuotationHeaders();

			setCursor(java.awt.Cursor.getDefaultCursor());
		}
		catch (DCException dcse)
		{
			setCursor(java.awt.Cursor.getDefaultCursor());

			String sMessage = dcse.getMessage();
			javax.swing.JOptionPane.showMessageDialog(this, sMessage);
		}

		try
		{
			// Newest sales orders first, by descending nsuk.
			sSO2 = sSO2 + " ORDER BY nsuk DESC";
			mtbl_SOHeaders = SalesOrderHeader.getSalesOrderHeaderTableModel(sSO2);
			tblSalesOrders.setModel(mtbl_SOHeaders);
			columnAlignSalesOrders();

			setCursor(java.awt.Cursor.getDefaultCursor());
		}
		catch (DCException dcse)
		{
			setCursor(java.awt.Cursor.getDefaultCursor());

			String sMessage = dcse.getMessage();
			javax.swing.JOptionPane.showMessageDialog(this, sMessage);
		}
	}//GEN-LAST:event_cmdSearchByDatesActionPerformed

	private final void cmdClearSearchDateEnteredActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdClearSearchDateEnteredActionPerformed
	{//GEN-HEADEREND:event_cmdClearSearchDateEnteredActionPerformed
		txtSearchDateEntered.setText("");
	}//GEN-LAST:event_cmdClearSearchDateEnteredActionPerformed

	private final void cmdClearSearchDatePromisedActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdClearSearchDatePromisedActionPerformed
	{//GEN-HEADEREND:event_cmdClearSearchDatePromisedActionPerformed
		txtSearchDatePromised.setText("");
	}//GEN-LAST:event_cmdClearSearchDatePromisedActionPerformed

	private final void cmdClearSearchDateClosedActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdClearSearchDateClosedActionPerformed
	{//GEN-HEADEREND:event_cmdClearSearchDateClosedActionPerformed
		txtSearchDateClosed.setText("");
	}//GEN-LAST:event_cmdClearSearchDateClosedActionPerformed

	final void txtTotalDiscountKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtTotalDiscountKeyPressed
	{//GEN-HEADEREND:event_txtTotalDiscountKeyPressed
		// On Enter, reads the ex-VAT total and the typed discount and turns them into the share of
		// the total that is left after the discount. For example, a total of 200 with a discount
		// of 20 leaves 180, which gives 90. That figure is passed on to
		// setDiscountSellPriceExVatTotal.
		if (evt.getKeyCode() == evt.VK_ENTER)
		{
			BigDecimal spExVat = new BigDecimal(0.0);
			BigDecimal discount = new BigDecimal(0.0);
			BigDecimal bd = new BigDecimal(0.0);
			double dDiscPercent = 0;

			// The QuotationHeader instance is used only for its helpers that rescale a list of
			// lines.
			QuotationHeader headerTotalFunctions = new QuotationHeader();

			// Update the Pricing Detail where discount, selling prices and discount percentages data fields
			java.util.List vPricing = new java.util.Vector();
			// vPricing refers to the same list as mobj_DetailVector; the empty Vector created on
			// the line above is simply replaced.
			vPricing = mobj_DetailVector;
			// Recalculate the Detail values
			try
			{
				spExVat = new BigDecimal(txtTotalSPExVat.getText());

				// Text that is not a plain decimal makes BigDecimal throw NumberFormatException,
				// which is handled below with a message and refocus.
				discount = new BigDecimal(txtTotalDiscount.getText());

				discount = new BigDecimal(spExVat.doubleValue() - discount.doubleValue());

				dDiscPercent = (discount.doubleValue() / spExVat.doubleValue()) * 100;

				// The list returned by the helper becomes the new working list before the grid and
				// the VAT table are rebuilt.
				this.mobj_DetailVector = headerTotalFunctions.setDiscountSellPriceExVatTotal(dDiscPercent, vPricing);

				setPricingDetailTableData();

				this.refreshVatBreakdown();
			}
			catch (NumberFormatException nfe)
			{
				// Error Message
				javax.swing.JOptionPane.showMessageDialog(this, "Please Enter a Valid Discount.");
				txtTotalDiscount.selectAll();
				txtTotalDiscount.requestFocus();
				return;
			}
		}
	}//GEN-LAST:event_txtTotalDiscountKeyPressed

	final void txtTotalMarginKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtTotalMarginKeyPressed
	{//GEN-HEADEREND:event_txtTotalMarginKeyPressed
		// On Enter, the new selling total is the total cost plus the typed margin; a cost of 100
		// with a margin of 25 gives 125. That target and the current ex-VAT total from
		// getTotalSPExVat go to setSellingPriceTotal, and every line's discount percent is then
		// set to 0.
		if (evt.getKeyCode() == evt.VK_ENTER)
		{
			BigDecimal costPrice = new BigDecimal(0.0);
			BigDecimal margin = new BigDecimal(0.0);
			BigDecimal sellPrice = new BigDecimal(0.0);
			double dMarkupPercent = 0.0;

			QuotationHeader headerTotalFunctions = new QuotationHeader();

			// Update the Pricing Detail 
			java.util.List vPricing = new java.util.Vector();
			vPricing = mobj_DetailVector;
			// Recalculate the Detail values
			try
			{
				costPrice = new BigDecimal(txtTotalCostPrice.getText());
				margin = new BigDecimal(txtTotalMargin.getText());

				sellPrice = new BigDecimal(costPrice.doubleValue() + margin.doubleValue());
				dMarkupPercent = (sellPrice.doubleValue() / costPrice.doubleValue()) * 100;

				this.mobj_DetailVector = headerTotalFunctions.setSellingPriceTotal(sellPrice.doubleValue(), headerTotalFunctions.getTotalSPExVat(vPricing), vPricing);

				// Re-pricing by margin removes any discount, so the new selling total is not
				// reduced afterwards.
				this.mobj_DetailVector = headerTotalFunctions.setDiscPercentTotal(0.0, vPricing);

				setPricingDetailTableData();

				this.refreshVatBreakdown();
			}
			catch (NumberFormatException nfe)
			{
				// Error Message
				javax.swing.JOptionPane.showMessageDialog(this, "Please Enter a Valid Margin.");
				txtTotalMargin.selectAll();
				txtTotalMargin.requestFocus();
				return;
			}
		}
	}//GEN-LAST:event_txtTotalMarginKeyPressed

	final void txtTotalMarkupPercentKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtTotalMarkupPercentKeyPressed
	{//GEN-HEADEREND:event_txtTotalMarkupPercentKeyPressed
		// On Enter, the typed markup and the current overall markup cached by the last grid
		// refresh go to setMarkupPercentTotal. The discount percent of every line is then set to
		// 0.
		if (evt.getKeyCode() == evt.VK_ENTER)
		{
			BigDecimal dMarkup = new BigDecimal(0.0);

			QuotationHeader headerTotalFunctions = new QuotationHeader();

			// Update the Pricing Detail 
			java.util.List vPricing = new java.util.Vector();
			vPricing = mobj_DetailVector;
			// Recalculate the Detail values
			try
			{
				dMarkup = new BigDecimal(txtTotalMarkupPercent.getText());
				this.mobj_DetailVector = headerTotalFunctions.setMarkupPercentTotal(dMarkup.doubleValue(), md_QuotationMarkup, vPricing);
				this.mobj_DetailVector = headerTotalFunctions.setDiscPercentTotal(0.0, vPricing);
				setPricingDetailTableData();

				this.refreshVatBreakdown();
			}
			catch (NumberFormatException nfe)
			{
				// Error Message
				javax.swing.JOptionPane.showMessageDialog(this, "Please Enter a Valid Markup Percentage.");
				txtTotalMarkupPercent.selectAll();
				txtTotalMarkupPercent.requestFocus();
				return;
			}
		}
	}//GEN-LAST:event_txtTotalMarkupPercentKeyPressed

	private final void cmdClearDateEnteredActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdClearDateEnteredActionPerformed
	{//GEN-HEADEREND:event_cmdClearDateEnteredActionPerformed
		txtDateEntered.setText("");
	}//GEN-LAST:event_cmdClearDateEnteredActionPerformed

	private final void cmdDateEnteredActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdDateEnteredActionPerformed
	{//GEN-HEADEREND:event_cmdDateEnteredActionPerformed
		// The picked date replaces the entered date; the clear button next to it empties the field
		// so that Finished stores null.
		java.util.Date dRetVal = DCSDatePicker.pickDateNearMe(cmdDateEntered);
		txtDateEntered.setText(setDateFormat(dRetVal));
	}//GEN-LAST:event_cmdDateEnteredActionPerformed

	private final void cmdSearchDateClosedActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdSearchDateClosedActionPerformed
	{//GEN-HEADEREND:event_cmdSearchDateClosedActionPerformed
		// Store the date
		java.util.Date dRetVal = DCSDatePicker.pickDateNearMe(cmdSearchDateClosed);
		txtSearchDateClosed.setText(setDateFormat(dRetVal));
	}//GEN-LAST:event_cmdSearchDateClosedActionPerformed

	private final void cmdSearchDatePromisedActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdSearchDatePromisedActionPerformed
	{//GEN-HEADEREND:event_cmdSearchDatePromisedActionPerformed
		java.util.Date dRetVal = DCSDatePicker.pickDateNearMe(cmdSearchDatePromised);
		txtSearchDatePromised.setText(setDateFormat(dRetVal));
	}//GEN-LAST:event_cmdSearchDatePromisedActionPerformed

	private final void cmdSearchDateEnteredActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdSearchDateEnteredActionPerformed
	{//GEN-HEADEREND:event_cmdSearchDateEnteredActionPerformed

		java.util.Date dRetVal = DCSDatePicker.pickDateNearMe(cmdSearchDateEntered);
		txtSearchDateEntered.setText(setDateFormat(dRetVal));
	}//GEN-LAST:event_cmdSearchDateEnteredActionPerformed

	/**
	 * Opens the line editor repeatedly until the user cancels or confirms a line with quantity 0
	 * or less or an empty PLU. Each accepted line gets the next document line number and goes to
	 * the end of the list. The grid and the totals are refreshed once, after the loop ends.
	 */
	private final void cmdAddQuotRowActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdAddQuotRowActionPerformed
	{//GEN-HEADEREND:event_cmdAddQuotRowActionPerformed
		// The last argument, false, marks a new line, where editing passes true; the discount flag
		// comes from mb_DiscountAllowed.
		QuoteDetailEditor objDetailRow = new QuoteDetailEditor(ie.galrirel.JData.Helper.getMasterFrame(), true, mb_DiscountAllowed, false);
		// Find the PriceList that the customer belongs to then with this find the price list entries
		// covers the case where the customer has no price list
		ie.galrirel.accounts.sales.CustomerPriceListDB objCPL = ie.galrirel.accounts.sales.CustomerPriceListDB.getCustomerPriceList(ie.galrirel.common.SystemInfo.DEPOT_LOGGED_IN, ms_CustCode);
		// A customer with no price list entry gets no price list set on the editor.
		if (objCPL != null)
		{
			int pricelistid = objCPL.getInt("pricelist");
			objDetailRow.setPriceList(pricelistid);
		}
		objCPL = null;
		String sDiscStruct = "";
		sDiscStruct = DiscountStructureDB.getCustomerDiscountStructureDescription(ie.galrirel.common.SystemInfo.DEPOT_LOGGED_IN, ms_CustCode);
		// A null discount structure description is passed on as an empty string.
		if (sDiscStruct != null)
		{
			objDetailRow.setDiscountStructure(sDiscStruct);
		}
		else
		{
			objDetailRow.setDiscountStructure("");
		}
		objDetailRow.setLocationRelativeTo(this);

		this.setCursor(java.awt.Cursor.getDefaultCursor());

		// Keep adding rows until the user cancels or enters an empty row
		boolean bContinue = true;
		while (bContinue)
		{
			// The same dialog is reused for every line, so it is cleared before each showing.
			objDetailRow.clearPage();
			objDetailRow.setVisible(true);

			if (objDetailRow.getReturnStatus() == RET_OK)
			{
				// Run the Process
				this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
				ie.galrirel.quotations.PricingItemStruct rowDetail = new ie.galrirel.quotations.PricingItemStruct();
				rowDetail = objDetailRow.getQuotationDetail();
				if (rowDetail.getQty() > 0.0 && rowDetail.getPLU().length() > 0)
				{
					rowDetail.setDocumentLine(this.getNextQDetailLineNumber());
					// Add the line to the Detail Vector
					mobj_DetailVector.add(rowDetail);
				}
				else
				{
					bContinue = false;
				}
			}
			else
			{
				bContinue = false;
			}
		}
		objDetailRow = null;

		setPricingDetailTableData();
		refreshVatBreakdown();
	}//GEN-LAST:event_cmdAddQuotRowActionPerformed

	private final void cmdEditQuotRowActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdEditQuotRowActionPerformed
	{//GEN-HEADEREND:event_cmdEditQuotRowActionPerformed
		// Used to edit an existing row
		if (tblQuotationDetail.getRowCount() > 0)
		{
			// An empty grid skips everything; a filled grid with no selection only prompts the
			// user to select a row.
			if (tblQuotationDetail.getSelectedRowCount() == 0)
			{
				// Error Message
				javax.swing.JOptionPane.showMessageDialog(this, "Please select the row you wish to edit.");
				tblQuotationDetail.requestFocus();
				return;
			}

			// Only the first selected row is edited, even when several rows are selected.
			Integer iRow = new Integer(tblQuotationDetail.getSelectedRow());
			ie.galrirel.quotations.PricingItemStruct rowDetail = new ie.galrirel.quotations.PricingItemStruct();
			rowDetail = (ie.galrirel.quotations.PricingItemStruct) mobj_DetailVector.get(iRow);

			QuoteDetailEditor objDetailRow = new QuoteDetailEditor(ie.galrirel.JData.Helper.getMasterFrame(), true, mb_DiscountAllowed, true);

			// The editor opens in update mode with the existing line and its current quantity.
			objDetailRow.setFormInUpdateMode(rowDetail, rowDetail.getQty());
			objDetailRow.setLocationRelativeTo(this);
			objDetailRow.setVisible(true);
			objDetailRow.setLocationRelativeTo(this);
			if (objDetailRow.getReturnStatus() == RET_OK)
			{
				// Run the Update
				ie.galrirel.quotations.PricingItemStruct newRowDetail = new ie.galrirel.quotations.PricingItemStruct();
				newRowDetail = objDetailRow.getQuotationDetail();
				// The edited line replaces the old one at the same list index, so it keeps its
				// position in the grid.
				mobj_DetailVector.set(iRow, newRowDetail);
				setPricingDetailTableData();
				newRowDetail = null;
			}
			rowDetail = null;
			objDetailRow = null;
		}
	}//GEN-LAST:event_cmdEditQuotRowActionPerformed

	private final void cmdFinishedActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdFinishedActionPerformed
	{//GEN-HEADEREND:event_cmdFinishedActionPerformed
		// Perform the Sales Order Header Update based on the data collected
		try
		{
			// The transaction covers the header update, every line update or insert, and the
			// removal of unlisted lines. Each exit before the commit rolls it back, either on the
			// missing-reference path or in the catch blocks below.
			DBConnection.startTransaction();
			setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
			java.util.HashMap hmKeys = new java.util.HashMap();
			java.lang.Integer iLocation = new java.lang.Integer(SystemInfo.DEPOT_LOGGED_IN);
			java.lang.Integer iIdentityNo = new java.lang.Integer(mi_DocumentNumber);
			// The header is read by nsuk alone; loading it throws DCException when the key matches
			// nothing, and that is caught at the end.
			hmKeys.put("nsuk", iIdentityNo);

			SalesOrderHeader salesOrderHeader = new SalesOrderHeader(hmKeys);

			// Now let's save the changes by populating the orderHeader object
			String sCustomerRef = txtCustomerRef.getText().trim();
			// Need to check is Order Number Required for this Customer!!!!
			if (sCustomerRef.length() <= 0)
			{
				// Check is Order Number Required????
				boolean bRequired = Customer.isOrderNumberRequired(salesOrderHeader.getString("cust").trim(), salesOrderHeader.getInt("depot"));
				// Only an empty reference triggers the check; the customer and depot are read from
				// the stored header, not from the screen.
				if (bRequired)
				{
					// Yes this is Required
					DBConnection.rollback();
					setCursor(java.awt.Cursor.getDefaultCursor());
					javax.swing.JOptionPane.showMessageDialog(this, "Customer Reference is Required for this Customer.");
					txtCustomerRef.requestFocus();
					return;
				}
			}

			// An empty reference is stored as an empty string rather than null.
			salesOrderHeader.setString("order_no", sCustomerRef.trim());

			// Note
			salesOrderHeader.setNoteText(new StringBuffer(EditorPaneNote.getText().trim()).toString());

			// Date entered
			java.lang.StringBuffer sbDateEntered = new StringBuffer(txtDateEntered.getText().trim());
			// Each empty date field is written as a null column instead of empty text.
			if (sbDateEntered.length() > 0)
			{
				salesOrderHeader.setString("valid_from", sbDateEntered.toString());
			}
			else
			{
				salesOrderHeader.setColumn("valid_from", null);
			}
			// Date promised
			java.lang.StringBuffer sbDatePromised = new StringBuffer(txtDatePromised.getText().trim());
			if (sbDatePromised.length() > 0)
			{
				salesOrderHeader.setString("due_date", sbDatePromised.toString());
			}
			else
			{
				salesOrderHeader.setColumn("due_date", null);
			}
			// Date Closed
			java.lang.StringBuffer sbDateClosed = new StringBuffer(txtDateClosed.getText().trim());
			if (sbDateClosed.length() > 0)
			{
				salesOrderHeader.setString("valid_to", sbDateClosed.toString());
			}
			else
			{
				salesOrderHeader.setColumn("valid_to", null);
			}
			// Status
			int nStatus = cboStatus.getSelectedIndex();
			// The selected index is mapped back to the status value through the combo's shadow
			// list.
			salesOrderHeader.setColumn("status", mcbo_Status.getShadowElementAt(nStatus));

			salesOrderHeader.update();

			// Sales Order Header fields has been updated - need to handle the detail
			java.lang.StringBuffer sbSTOCK = new StringBuffer("");

			java.lang.String sStockCode = "";

			java.lang.Integer nDocumentLine = null;

			java.math.BigDecimal bdUnitSellPrice = null;
			java.math.BigDecimal bdUnitBuyPrice = null;
			PricingItemStruct orderDetail = null;
			// Each working line either updates the stored detail with the same order number,
			// location and line number, or is inserted as a new detail when none exists.
			for (int i = 0; i < mobj_DetailVector.size(); i++)
			{
				orderDetail = new PricingItemStruct();
				orderDetail = (ie.galrirel.quotations.PricingItemStruct) mobj_DetailVector.get(i);
				if (orderDetail.getPLU() != null)
				{
					sStockCode = orderDetail.getPLU().trim();
				}
				else
				{
					sStockCode = null;
				}

				// Prices sent on update are rounded to two places half-up. Because new
				// BigDecimal(2.675) holds the exact binary value 2.67499999…, it rounds to 2.67
				// rather than 2.68.
				bdUnitSellPrice = new BigDecimal(orderDetail.getSellingPrice()).setScale(2, BigDecimal.ROUND_HALF_UP);
				bdUnitBuyPrice = new BigDecimal(orderDetail.getCostPrice()).setScale(2, BigDecimal.ROUND_HALF_UP);

				nDocumentLine = new Integer(orderDetail.getDocumentLine());

				java.util.HashMap hmDetailKeys = new java.util.HashMap();
				hmDetailKeys.put("order_number", iIdentityNo);
				hmDetailKeys.put("location", iLocation);
				hmDetailKeys.put("lin", nDocumentLine);

				// Add the Document Line to the document Line String List
				sbSTOCK = new StringBuffer(sbSTOCK.toString() + nDocumentLine.toString() + ',');
				// The update path changes only qty, unit_sell and unit_cost; the stored product,
				// VAT code, discount and delivered quantity keep their values.
				try
				{
					SalesOrderDetail objSalesOrderDetail = new SalesOrderDetail(hmDetailKeys);
					// Record FOUND UPDATE
					objSalesOrderDetail.setDouble("qty", orderDetail.getQty());
					objSalesOrderDetail.setDouble("unit_sell", bdUnitSellPrice.doubleValue());
					objSalesOrderDetail.setDouble("unit_cost", bdUnitBuyPrice.doubleValue());
					objSalesOrderDetail.update();
				}
				catch (DCException dcse)
				{
					// Record NOT FOUND INSERT
					if (dcse.getErrorNumber() == DCSError.NO_ROWS_RETURNED_ERROR.errorNumber())
					{
						SalesOrderDetail objSalesOrderDetail = new SalesOrderDetail();
						objSalesOrderDetail.setInteger("nsuk", 0);
						objSalesOrderDetail.setInteger("order_number", salesOrderHeader.getInt("nsuk"));
						objSalesOrderDetail.setInteger("lin", orderDetail.getDocumentLine());
						objSalesOrderDetail.setString("product", orderDetail.getPLU());
						// Inserted lines keep the selling price to four places, while updated
						// lines store it to two.
						objSalesOrderDetail.setDouble("unit_sell", (new BigDecimal(orderDetail.getSellingPrice()).setScale(4, BigDecimal.ROUND_HALF_UP)).doubleValue());
						objSalesOrderDetail.setInteger("vcode", orderDetail.getVatCode());
						objSalesOrderDetail.setDouble("qty", orderDetail.getQty());
						objSalesOrderDetail.setDouble("discount", orderDetail.getDiscPercent());
						objSalesOrderDetail.setDouble("unit_cost", (new BigDecimal(orderDetail.getCostPrice())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
						objSalesOrderDetail.setInteger("location", orderDetail.getLocation());
						objSalesOrderDetail.setInteger("product_type", orderDetail.getProductType());
						// New lines start with nothing delivered.
						objSalesOrderDetail.setInteger("qty_delivered", 0);
						objSalesOrderDetail.insert();
					}
				}
				hmDetailKeys = null;

				sStockCode = null;
				orderDetail = null;
			}

			// Remove the trailing comma and delete any details no longer listed
			String sDelString = sbSTOCK.toString();
			if (sDelString.trim().length() > 0)
			{
				sDelString = sDelString.substring(0, sDelString.length() - 1);
			}
			// Stored details whose line numbers are not in the list are removed, then everything
			// is committed. The report options window opens before doClose because this frame has
			// to still be on the desktop for getDesktopPane() to return it.
			salesOrderHeader.deleteInvalidDetails(sDelString);
			// Commit the data
			DBConnection.commit();

			// Handle whether we should create the Delivery Docket Document now
			handleReportOptions(iIdentityNo.intValue());

			// Need to close the window as the creation of the Sales Order has completed
			doClose(RET_OK);

			// The cursor is reset after the frame has already closed.
			setCursor(java.awt.Cursor.getDefaultCursor());
		}
		catch (DCException dcse)
		{
			// Any DCException from loading, updating or inserting ends the save: the transaction
			// is rolled back, the description is shown and the frame stays open.
			DBConnection.rollback();
			javax.swing.JOptionPane.showMessageDialog(this, dcse.getDescription());
			setCursor(java.awt.Cursor.getDefaultCursor());
		}
		catch (java.sql.SQLException sqle)
		{
			// SQL errors get the same rollback and message, showing the driver's text instead.
			DBConnection.rollback();
			javax.swing.JOptionPane.showMessageDialog(this, sqle.getMessage());
			setCursor(java.awt.Cursor.getDefaultCursor());
		}
	}//GEN-LAST:event_cmdFinishedActionPerformed

	/**
	 * Opens the options window for the saved order, centred on the desktop and brought to the
	 * front. A veto of the selection is ignored.
	 */
	private final void handleReportOptions(int nSalesOrderNumber)
	{
		// Run the Report Options Dialog
		setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		ifrmOptionsSOrderToDDocket frmRptOptions = new ifrmOptionsSOrderToDDocket(nSalesOrderNumber);
		ie.galrirel.common.DCSUtils.centreMe(getDesktopPane(), frmRptOptions);
		frmRptOptions.setVisible(true);
		getDesktopPane().add(frmRptOptions);
		setCursor(java.awt.Cursor.getDefaultCursor());
		try
		{
			frmRptOptions.setSelected(true);
		}
		catch (java.beans.PropertyVetoException pve)
		{
		}
		frmRptOptions = null;
	}

	/**
	 * Returns one more than the highest document line in the working list, or 1 when the list is
	 * empty; gaps left by deleted lines are not reused.
	 */
	private final int getNextQDetailLineNumber()
	{
		int nRetVal = 0;
		PricingItemStruct objDetail = null;
		for (int i = 0; i < mobj_DetailVector.size(); i++)
		{
			objDetail = new PricingItemStruct();
			objDetail = (ie.galrirel.quotations.PricingItemStruct) mobj_DetailVector.get(i);
			if (objDetail.getDocumentLine() > nRetVal)
			{
				nRetVal = objDetail.getDocumentLine();
			}
			objDetail = null;
		}
		nRetVal = nRetVal + 1;

		return nRetVal;
	}

	final void txtTotalSPIncVatKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtTotalSPIncVatKeyPressed
	{//GEN-HEADEREND:event_txtTotalSPIncVatKeyPressed
		// On Enter, passes the typed VAT-inclusive total and the current one cached by the last
		// refresh to setVatInclusiveTotal. Zero is refused with a message, and text that cannot be
		// parsed gets its own message.
		if (evt.getKeyCode() == evt.VK_ENTER)
		{
			BigDecimal dSPIncVat = new BigDecimal(0.0);

			QuotationHeader headerTotalFunctions = new QuotationHeader();

			// Update the Pricing Detail 
			java.util.List vPricing = new java.util.Vector();
			vPricing = mobj_DetailVector;
			// Recalculate the Detail values
			try
			{
				dSPIncVat = new BigDecimal(txtTotalSPIncVat.getText());
				if (dSPIncVat.doubleValue() != 0)
				{
					// Non Zero Value
					this.mobj_DetailVector = headerTotalFunctions.setVatInclusiveTotal(dSPIncVat.doubleValue(), md_QuotationSPIncVat, vPricing);
					setPricingDetailTableData();

					this.refreshVatBreakdown();
				}
				else
				{
					// Zero Value in Selling Price Including VAT
					javax.swing.JOptionPane.showMessageDialog(this, "Please Enter an amount other than Zero.");
					txtTotalSPIncVat.selectAll();
					txtTotalSPIncVat.requestFocus();
					return;
				}
			}
			catch (NumberFormatException nfe)
			{
				// Error Message
				javax.swing.JOptionPane.showMessageDialog(this, "Please Enter a Valid Selling Price Including Vat.");
				txtTotalSPIncVat.selectAll();
				txtTotalSPIncVat.requestFocus();
				return;
			}
		}
	}//GEN-LAST:event_txtTotalSPIncVatKeyPressed

	final void txtTotalSPExVatKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtTotalSPExVatKeyPressed
	{//GEN-HEADEREND:event_txtTotalSPExVatKeyPressed
		// On Enter, passes the typed ex-VAT total and the cached current one to
		// setSellingPriceTotal; with a current total of 200, typing 250 asks for the lines to be
		// rescaled to 250. Zero and text that cannot be parsed are refused.
		if (evt.getKeyCode() == evt.VK_ENTER)
		{
			BigDecimal sellPrice = new BigDecimal(0.0);

			QuotationHeader headerTotalFunctions = new QuotationHeader();

			// Update the Pricing Detail 
			java.util.List vPricing = new java.util.Vector();
			vPricing = mobj_DetailVector;
			// Recalculate the Detail values
			try
			{
				sellPrice = new BigDecimal(txtTotalSPExVat.getText());
				if (sellPrice.doubleValue() != 0)
				{
					// Non Zero Value
					this.mobj_DetailVector = headerTotalFunctions.setSellingPriceTotal(sellPrice.doubleValue(), md_QuotationSPExVat, vPricing);
					setPricingDetailTableData();

					this.refreshVatBreakdown();
				}
				else
				{
					// Zero Value in Selling Price Excluding VAT
					javax.swing.JOptionPane.showMessageDialog(this, "Please Enter an amount other than Zero.");
					txtTotalSPExVat.selectAll();
					txtTotalSPExVat.requestFocus();
					return;
				}
			}
			catch (NumberFormatException nfe)
			{
				// Error Message
				javax.swing.JOptionPane.showMessageDialog(this, "Please Enter a Valid Selling Excluding Vat.");
				txtTotalSPExVat.selectAll();
				txtTotalSPExVat.requestFocus();
				return;
			}
		}
	}//GEN-LAST:event_txtTotalSPExVatKeyPressed

	private final void cmdCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdCancelActionPerformed
	{//GEN-HEADEREND:event_cmdCancelActionPerformed
		// Closing with RET_CANCEL leads the close handler to delete an order that was converted
		// from a quotation here.
		doClose(RET_CANCEL);
	}//GEN-LAST:event_cmdCancelActionPerformed

	private final void cmdBackActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdBackActionPerformed
	{//GEN-HEADEREND:event_cmdBackActionPerformed
		// Back is only enabled on step three for orders that were not converted from a quotation,
		// so this returns to step two.
		mi_Phase--;
		this.setFormAccToPhase();
	}//GEN-LAST:event_cmdBackActionPerformed

	/**
	 * Moves forward one step. On step 1 it loads the chosen quotation or sales order; on step 2 it
	 * loads the note text. The step advances even when the step-1 handler returned early after
	 * showing an error, except when converting a quotation fails. A failure to load the note
	 * keeps the user on step 2.
	 */
	private final void runNextAction(boolean bUseQuotation)
	{
		if (mi_Phase == 1)
		{
			// The flag is set before converting, so a conversion failure can clear it and the
			// check below can stop the advance.
			mb_QuotationCreatedSalesOrder = bUseQuotation;
			if (bUseQuotation)
			{
				// Step one converts the selected quotation or loads the selected sales order.
				this.handleQuotationPhaseOne();
				if (!mb_QuotationCreatedSalesOrder)
				{
					return;
				}
			}
			else
			{
				this.handleSalesOrderPhaseOne();
			}
		}
		else if (mi_Phase == 2)
		{
			// Get the Note Description
			try
			{
				// At step two every route through Next ends here, loading the note text from the
				// header into the note editor.
				getNoteDescription();
			}
			catch (DCException dcse)
			{
				// Cannot find the Note
				javax.swing.JOptionPane.showMessageDialog(this, "Cannot Load the Associated Note  " + dcse.getDescription());
				return;
			}
		}
		mi_Phase++;
		setFormAccToPhase();
	}

	/**
	 * Checks that the quotation table has rows and a selection, then converts the quotation named
	 * in the selected row. Either check failing only shows a message and moves focus.
	 */
	private final void handleQuotationPhaseOne()
	{
		// Check there IS a Quotation
		if (tblQuotations.getRowCount() == 0)
		{
			javax.swing.JOptionPane.showMessageDialog(this, "No Quotations Present.");
			txtQuotationNumber.requestFocus();
			return;
		}

		// Check a Quotation has been selected
		if (tblQuotations.getSelectedRowCount() == 0)
		{
			// Error
			javax.swing.JOptionPane.showMessageDialog(this, "Please select the Quotation you want to convert.");
			tblQuotations.requestFocus();
			return;
		}
		int nRow = tblQuotations.getSelectedRow();
		// Finds the "Quotation" column by title, so the lookup follows the search model's column
		// names.
		int nCol = getQuoteHeaderTableColumnID("Quotation");
		
		// The cell value is read as text and parsed into the quotation number.
		HandleQPhaseOneInternals(new Integer(tblQuotations.getValueAt(nRow, nCol).toString()));
	}
	
	// Shared by the quotation selection and createSalesOrder
	private final void HandleQPhaseOneInternals(Integer iQNo)
	{
		// Creates the sales order from quotation iQNo and loads its lines into the working list.
		// On a conversion failure it shows the error, clears the quotation flag and returns before
		// touching any lines.
		int nNewDocumentNo = 0;

		// Create a SALES ORDER from the QUOTATION
		if (mi_LoadedDocument != iQNo.intValue())
		{
			// Change has occurred to the Quotation selection - reload order!!!
			try
			{
				// The conversion records the logged-in operator and returns the new sales order
				// number.
				nNewDocumentNo = SalesOrderHeader.createSalesOrderFromQuotation(iQNo, SystemInfo.OPERATOR_LOGGED_IN);
			}
			catch (DCException dcse)
			{
				// Error
				javax.swing.JOptionPane.showMessageDialog(this, "Error converting Qutoation to Sales Order.\n" + dcse.getOriginalDescription());
				mb_QuotationCreatedSalesOrder = false;
				return;
			}

			// The new number must be in mi_DocumentNumber before the header display, which reads
			// that field.
			mi_DocumentNumber = nNewDocumentNo;
			this.displayGeneralSalesOrderDetails();
			// The loaded-document marker now holds the new sales order number, and the lines below
			// are read for that order.
			mi_LoadedDocument = mi_DocumentNumber;
		}

		// ok load the Details
		SalesOrderDetail objPItemStruct = new SalesOrderDetail();
		try
		{
			// Return a LIST of PricingItemStruct Objects
			mobj_DetailVector = (java.util.List) objPItemStruct.LoadPricingItemStruct(mi_LoadedDocument, SystemInfo.DEPOT_LOGGED_IN);
			// Records how many lines the new order started with, right after loading them.
			mi_OriginalRowCount = mobj_DetailVector.size();
			setPricingDetailTableData();
		}
		catch (java.sql.SQLException sqle)
		{
			// Cannot find Quotation Details
			javax.swing.JOptionPane.showMessageDialog(this, "Cannot Load the Quotation Details  " + sqle.getMessage());
			return;
		}
	}

	/**
	 * Checks that the sales order table has rows and a selection, then loads the order named in
	 * the selected row. Either check failing only shows a message and moves focus.
	 */
	private final void handleSalesOrderPhaseOne()
	{
		// Check there IS a Sales Order
		if (tblSalesOrders.getRowCount() == 0)
		{
			javax.swing.JOptionPane.showMessageDialog(this, "No Sales Orders Present.");
			txtSalesOrderNumber.requestFocus();
			return;
		}

		// Check a Sales Order has been selected
		if (tblSalesOrders.getSelectedRowCount() == 0)
		{
			// Error
			javax.swing.JOptionPane.showMessageDialog(this, "Please select the Sales Order you want to load.");
			tblSalesOrders.requestFocus();
			return;
		}
		int nRow = tblSalesOrders.getSelectedRow();
		// Looks up the column titled "Order #" in mtbl_SOHeaders; when no title matches, the scan
		// returns column 0.
		int nCol = getSalesOrderTableColumnID("Order #");
		Integer iSONo = new Integer(tblSalesOrders.getValueAt(nRow, nCol).toString());
		// Set before the load because the header display reads mi_DocumentNumber.
		mi_DocumentNumber = iSONo.intValue();
		
		HandleSOPhaseOneInternals(iSONo);
	}
	
	// Shared by the sales order selection, editSalesOrder and the blank sales order creation
	private final void HandleSOPhaseOneInternals(Integer iSONo)
	{
		// Check if the Selected SOrder is the same!!!!
		if (mi_LoadedDocument != iSONo.intValue())
		{
			// Change has occurred to the Sales Order selection - reload order
			txtSalesOrderNumber.setText(iSONo.toString());
			// Shows the header for mi_DocumentNumber, so every caller sets that field to iSONo
			// first.
			this.displayGeneralSalesOrderDetails();
			mi_LoadedDocument = iSONo.intValue();
		}

		// ok load the Details
		SalesOrderDetail objPItemStruct = new SalesOrderDetail();
		try
		{
			// Return a LIST of PricingItemStruct Objects
			mobj_DetailVector = (java.util.List) objPItemStruct.LoadPricingItemStruct(iSONo, SystemInfo.DEPOT_LOGGED_IN);
			mi_OriginalRowCount = mobj_DetailVector.size();
			setPricingDetailTableData();
		}
		catch (java.sql.SQLException sqle)
		{
			// Cannot find Sales Order Details
			javax.swing.JOptionPane.showMessageDialog(this, "Cannot Load the Sales Order Details  " + sqle.getMessage());
			return;
		}
	}

	private final void cmdNextActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdNextActionPerformed
	{//GEN-HEADEREND:event_cmdNextActionPerformed
		// For an order opened from outside step one, Next only loads the note and advances. A note
		// failure keeps the user on the current step.
		if (mb_ExternallyLoaded)
		{
			// Get the Note Description
			try
			{
				getNoteDescription();
			}
			catch (DCException dcse)
			{
				// Cannot find the Note
				javax.swing.JOptionPane.showMessageDialog(this, "Cannot Load the Associated Note  " + dcse.getDescription());
				return;
			}
			mi_Phase++;
			setFormAccToPhase();
		}
		else
		{
			// Ok check which action to perform
			if (!mb_QuotationLastTableClicked && (tblSalesOrders.getSelectedRowCount() > 0))
			{
				runNextAction(false);
			}
			else
			{
				if (tblQuotations.getSelectedRowCount() > 0)
				{
					runNextAction(true);
				}
				else
				{
					// The user may wish to CREATE a new BLANK Sales Order
					if (mi_Phase == 1)
					{
						handleCreateNewSO();
					}
					else
					{
						// Just goto the next phase
						runNextAction(false);
					}
				}
			}
		}
	}

	/**
	 * After confirmation and a customer check, inserts a new header with status 0, today's date
	 * and the logged-in operator, then loads it like an opened order. The quotation flag stays
	 * false, so cancelling later does not delete this header.
	 */
	private final void handleCreateNewSO()
	{
		// Create a Blank Sales Order - confirm first!!!!
		int nResponse = javax.swing.JOptionPane.showConfirmDialog(this, "No Sales Order or Quotation selected.\nWould you like to create a new BLANK Sales Order?", "", javax.swing.JOptionPane.YES_NO_OPTION);
		if (nResponse == javax.swing.JOptionPane.YES_OPTION)
		{
			// Check the Customer
			if (Customer.exists((short) SystemInfo.DEPOT_LOGGED_IN, txtCustCode.getText()) == false)
			{
				javax.swing.JOptionPane.showMessageDialog(this, "Sorry Customer entered is NOT valid.");
				txtCustCode.setSelectionStart(0);
				txtCustCode.setSelectionEnd(txtCustCode.getText().length());
				txtCustCode.requestFocus();
				return;
			}
			String sCode = txtCustCode.getText().toUpperCase().trim();
			// Set the date entered
			txtDateEntered.setText(DCSUtils.getDate());
			// store the number of the sales order
			SalesOrderHeader objSOrderHeader = new SalesOrderHeader();
			ms_CustCode = sCode;
			objSOrderHeader.setInteger("nsuk", 0);
			objSOrderHeader.setInteger("location", SystemInfo.DEPOT_LOGGED_IN);
			objSOrderHeader.setString("cust", sCode);
			objSOrderHeader.setInteger("depot", SystemInfo.DEPOT_LOGGED_IN);
			objSOrderHeader.setString("dat", ie.galrirel.common.DCSUtils.getDate());
			objSOrderHeader.setInteger("operator", SystemInfo.OPERATOR_LOGGED_IN);
			objSOrderHeader.setInteger("status", 0);
			// Try the insert
			try
			{
				objSOrderHeader.insert();
			}
			catch (DCException dcse)
			{
				// Error creating SO
				javax.swing.JOptionPane.showMessageDialog(this, "Error creating blank Sales Order.\n" + dcse.getOriginalDescription());
				return;
			}
			// Ok let's just run processing of a blank Sales Order
			this.mi_DocumentNumber = objSOrderHeader.getInt("nsuk");
			mb_QuotationCreatedSalesOrder = false;
			// Marking the order as externally loaded makes the following Next calls just load the
			// note and advance.
			mb_ExternallyLoaded = true;
			HandleSOPhaseOneInternals(new Integer(mi_DocumentNumber));
			mi_Phase++;
			this.setFormAccToPhase();
		}
	}

	final void tblQuotationsMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_tblQuotationsMouseClicked
	{//GEN-HEADEREND:event_tblQuotationsMouseClicked
		// The flag is set on every click, so a later Next prefers the quotation selection.
		mb_QuotationLastTableClicked = true;
	
		// Double clicked -  load the quotation after creating it OR if it has already been created then load it up
		if (evt.getClickCount() == 2)
		{
			runNextAction(true);
		}
		else if (tblQuotations.getSelectedRow() >= 0)
		{
			Integer ivalue = new Integer(evt.getButton());
			// The right-click menu opens only when a quotation row is already selected.
			if (ivalue.intValue() == MouseEvent.BUTTON3)
			{
				mnuPrintQuotation.show(tblQuotations, evt.getX(), evt.getY());
			}
		}
	}//GEN-LAST:event_tblQuotationsMouseClicked

	final void txtSalesOrderNumberKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtSalesOrderNumberKeyPressed
	{//GEN-HEADEREND:event_txtSalesOrderNumberKeyPressed
		// Applies the same checks as the quotation box: empty, non-numeric and below-1 values are
		// refused with one message.
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			java.lang.StringBuffer sbNo = new StringBuffer(txtSalesOrderNumber.getText().trim());
			if (sbNo.length() == 0)
			{
				// No Sales Order Number Entered
				javax.swing.JOptionPane.showMessageDialog(this, "Please Enter a valid Sales Order Number");
				txtSalesOrderNumber.selectAll();
				txtSalesOrderNumber.requestFocus();
				return;
			}

			Integer iNo = new Integer(0);
			try
			{
				iNo = new Integer(sbNo.toString());
			}
			catch (NumberFormatException nfe)
			{
				// Bad Sales Order Number
				javax.swing.JOptionPane.showMessageDialog(this, "Please Enter a valid Sales Order Number");
				txtSalesOrderNumber.selectAll();
				txtSalesOrderNumber.requestFocus();
				return;

			}
			// Check is this a VALID number
			if (iNo.intValue() < 1)
			{
				// Bad Sales Order Number
				javax.swing.JOptionPane.showMessageDialog(this, "Please Enter a valid Sales Order Number");
				txtSalesOrderNumber.selectAll();
				txtSalesOrderNumber.requestFocus();
				return;
			}

			// Ok fine run the select query
			setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
			mi_DocumentNumber = iNo.intValue();

			// A single match is selected and loaded at once; any other result keeps the user on
			// step one.
			this.getSalesOrder();
			if (tblSalesOrders.getRowCount() == 1)
			{
				// Set Row Selection interval
				tblSalesOrders.setRowSelectionInterval(0, 0);
				this.runNextAction(false);
			}

			setCursor(java.awt.Cursor.getDefaultCursor());
		}

	}//GEN-LAST:event_txtSalesOrderNumberKeyPressed

	final void txtCustCodeKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtCustCodeKeyPressed
	{//GEN-HEADEREND:event_txtCustCodeKeyPressed

	}//GEN-LAST:event_txtCustCodeKeyPressed

	private final void cmdSearchCustomerActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdSearchCustomerActionPerformed
	{//GEN-HEADEREND:event_cmdSearchCustomerActionPerformed
		// The customer search dialog is modal and gets a new, unshown JFrame as its owner; on OK
		// its customer code fills the search field and ms_CustCode.
		frmCustomerSearch frmSrch = new frmCustomerSearch(new JFrame(), true);
		frmSrch.setLocationRelativeTo(this);
		frmSrch.setVisible(true);
		if (frmSrch.getReturnStatus() == RET_OK)
		{
			Customer cust = new Customer();
			cust = frmSrch.getCustomer();
			ms_CustCode = cust.getCod();
			txtCustCode.setText(ms_CustCode);
			cust = null;
		}

	}//GEN-LAST:event_cmdSearchCustomerActionPerformed

	/**
	 * Lists the one sales order numbered mi_DocumentNumber. When exactly one row comes back, its
	 * customer code and discount are loaded; otherwise the code is cleared. The header display
	 * always runs afterwards, so an unknown number also shows the not-found message from there.
	 */
	private final void getSalesOrder()
	{
		String sQ = "SELECT * FROM so_head WHERE nsuk = " + mi_DocumentNumber;

		try
		{
			mtbl_SOHeaders = SalesOrderHeader.getSalesOrderHeaderTableModel(sQ);

			tblSalesOrders.setModel(mtbl_SOHeaders);
			columnAlignSalesOrders();
		}
		catch (DCException dcse)
		{
			String sMessage = dcse.getMessage();
			javax.swing.JOptionPane.showMessageDialog(this, sMessage);
		}

		// Sort out the customer account code!!! 
		if (tblSalesOrders.getRowCount() == 1)
		{
			// Shadow column 4 of the sales order model holds the customer code.
			ms_CustCode = (String) mtbl_SOHeaders.getShadowValueAt(0, 4);
			this.getCustomer();
		}
		else
		{
			ms_CustCode = "";
		}

		this.displayGeneralSalesOrderDetails();
	}

	/**
	 * Lists the quotation numbered mi_DocumentNumber and, with exactly one match, loads its
	 * customer; otherwise clears the code. Errors from the query only show the message.
	 */
	private final void getQuotation()
	{
		String sQ = "SELECT * FROM q_head WHERE quote_number = " + mi_DocumentNumber;

		try
		{
			mtbl_QHeaders = QuotationHeader.getQuotationHeaderTableModel(sQ);

			tblQuotations.setModel(mtbl_QHeaders);
			columnAlignQuotationHeaders();
		}
		catch (DCException dcse)
		{
			String sMessage = dcse.getMessage();
			javax.swing.JOptionPane.showMessageDialog(this, sMessage);
		}

		// Sort out the customer account code!!! 
		if (tblQuotations.getRowCount() == 1)
		{
			// Shadow column 6 of the quotation model holds the customer code.
			ms_CustCode = (String) mtbl_QHeaders.getShadowValueAt(0, 6);
			this.getCustomer();
		}
		else
		{
			ms_CustCode = "";
		}
	}

	/**
	 * Reads the sales order header by location and nsuk and fills the customer code, the
	 * reference, the three dates and the status. Null columns leave their fields empty. A missing
	 * header shows a not-found message, and any other error shows its description.
	 */
	private final void displayGeneralSalesOrderDetails()
	{
		HashMap hmCriteria = new java.util.HashMap();
		hmCriteria.put("location", new Integer(SystemInfo.DEPOT_LOGGED_IN));
		hmCriteria.put("nsuk", new Integer(mi_DocumentNumber));
		try
		{
			SalesOrderHeader salesOrderHeader = new SalesOrderHeader(hmCriteria);

			// Display the Sales Order Details
			ms_CustCode = salesOrderHeader.getString("cust");

			if (salesOrderHeader.getColumn("order_no") != null)
			{
				txtCustomerRef.setText(salesOrderHeader.getString("order_no"));
			}
			else
			{
				txtCustomerRef.setText("");
			}
			if (salesOrderHeader.getColumn("valid_from") != null)
			{
				// Stored dates go through the same formatter as picked ones, so every date field
				// shows one format.
				txtDateEntered.setText(setDateFormat(salesOrderHeader.getDate("valid_from")));
			}
			else
			{
				txtDateEntered.setText("");
			}
			if (salesOrderHeader.getColumn("due_date") != null)
			{
				txtDatePromised.setText(setDateFormat(salesOrderHeader.getDate("due_date")));
			}
			else
			{
				txtDatePromised.setText("");
			}
			if (salesOrderHeader.getColumn("valid_to") != null)
			{
				txtDateClosed.setText(setDateFormat(salesOrderHeader.getDate("valid_to")));
			}
			else
			{
				txtDateClosed.setText("");
			}
			// The stored status number is used directly as the combo index, so the status list has
			// to be ordered to match: status 0 is index 0.
			cboStatus.setSelectedIndex(salesOrderHeader.getInt("status"));
			salesOrderHeader = null;
		}
		catch (DCException dcse)
		{
			// Error number 5 means the record was not found
			if (dcse.getErrorNumber() == DCSError.NO_ROWS_RETURNED_ERROR.errorNumber())
			{
				// Sales Order not found
				javax.swing.JOptionPane.showMessageDialog(this, "Sales Order could not be Loaded.");
				txtQuotationNumber.requestFocus();
			}
			else
			{
				// Bad Sales Order
				javax.swing.JOptionPane.showMessageDialog(this, dcse.getDescription());
			}
		}
		hmCriteria = null;
	}

	private final void getCustomer()
	{
		// Loads the customer by code and logged-in depot and keeps its sales discount when one is
		// set. A missing customer shows a message and focuses the code field.
		java.util.HashMap hmKeys = new java.util.HashMap();
		hmKeys.put("cod", ms_CustCode);
		hmKeys.put("depot", new Integer(SystemInfo.DEPOT_LOGGED_IN));
		try
		{
			Customer theCustomer = Customer.findbyPK(hmKeys);
			if (theCustomer.getSalesDisc() != null)
			{
				md_SalesDiscount = theCustomer.getSalesDisc().doubleValue();
			}
			theCustomer = null;
		}
		catch (ie.galrirel.JData.JDataNotFoundException jdnfe)
		{
			javax.swing.JOptionPane.showMessageDialog(this, "No Customer Found");
			txtCustCode.requestFocus();
		}
	}

	private final void loadQuotationSearchStatus()
	{
		// The quotation status filter starts on "-- Any" at index 0 with shadow -1, which the
		// search treats as no status filter.
		mcbo_QuoteSearchStatus = QuotationHeader.getComboModelStatus();

		// Insert "-- Any"
		mcbo_QuoteSearchStatus.insertElementAt("-- Any", new Integer(-1), 0);

		// SET THE STATUS Combo
		cboQuoteSearchStatus.setModel(mcbo_QuoteSearchStatus);
		cboQuoteSearchStatus.setSelectedIndex(0);
	}

	private final void loadSalesOrdersSearchStatus()
	{
		// The sales order status filter gets the same "-- Any" entry, but starts on index 1, the
		// first real status.
		mcbo_SOSearchStatus = SalesOrderHeader.getComboModelStatus();

		// Insert "-- Any"
		mcbo_SOSearchStatus.insertElementAt("-- Any", new Integer(-1), 0);

		// SET THE STATUS Combo
		cboSalesOrderSearchStatus.setModel(mcbo_SOSearchStatus);
		cboSalesOrderSearchStatus.setSelectedIndex(1);
	}

	private final void loadOperators()
	{
		// Fills the operator filter and preselects the logged-in operator; when no entry's shadow
		// matches, "-- Anybody" stays selected.
		mcbo_Operator = Operator.getCBMpk();

		// Insert "-- Anybody"
		mcbo_Operator.insertElementAt("-- Anybody", new Integer(-1), 0);

		// SET THE OPERATOR Combo
		cboCreatedBy.setModel(mcbo_Operator);

		// Select the user logged in - loop through the combo and select the logged in operator
		boolean bUserSet = false;
		int nOperatorID = SystemInfo.OPERATOR_LOGGED_IN;
		for (int i = 0; i < mcbo_Operator.getSize(); i++)
		{
			Number nShadow = (Number) mcbo_Operator.getShadowElementAt(i);
			if (nShadow != null && nShadow.intValue() == nOperatorID)
			{
				// Set the selected Index
				cboCreatedBy.setSelectedIndex(i);
				// Setting i to the size ends the loop after the first match.
				i = mcbo_Operator.getSize();
				bUserSet = true;
			}
		}
		if (!bUserSet)
		{
			// If not found set to Anybody
			cboCreatedBy.setSelectedIndex(0);

		}
	}

	/**
	 * Rebuilds the detail grid from the working list, then the totals panel, the column renderers
	 * and the VAT table. Per-unit columns show unit values, while margin and total ex VAT are
	 * multiplied by quantity: a line with quantity 3, unit margin 1.5 and discounted unit sell 10
	 * shows 4.50 and 30.00. All prices are rounded to two places half-up.
	 */
	private final void setPricingDetailTableData()
	{
		Object[] objRowData = new Object[10];

		// Clearing to zero rows first means repeated calls never duplicate lines.
		this.defModelQuoteDetail.setRowCount(0);

		for (int i = 0; i < mobj_DetailVector.size(); i++)
		{
			PricingItemStruct objDetailRow = new ie.galrirel.quotations.PricingItemStruct();
			objDetailRow = (ie.galrirel.quotations.PricingItemStruct) mobj_DetailVector.get(i);

			// ROW[0] DATA
			objRowData[0] = objDetailRow.getPLU();
			// ROW[1] DATA
			objRowData[1] = objDetailRow.getPLUDescription();
			// ROW[2] DATA
			Double dQty = new Double(objDetailRow.getQty());

			objRowData[2] = dQty;

			objRowData[3] = objDetailRow.getStockUnit().trim();
			objRowData[4] = new BigDecimal(objDetailRow.getCostPrice()).setScale(2, BigDecimal.ROUND_HALF_UP);
			objRowData[5] = new BigDecimal(objDetailRow.getMarkupPercent()).setScale(2, BigDecimal.ROUND_HALF_UP);
			objRowData[6] = new BigDecimal(objDetailRow.getMargin() * dQty.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
			objRowData[7] = new BigDecimal(objDetailRow.getSellingPrice()).setScale(2, BigDecimal.ROUND_HALF_UP);
			objRowData[8] = new BigDecimal(objDetailRow.getDiscountSellPrice() * dQty.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
			objRowData[9] = new BigDecimal(objDetailRow.getDisplayTotalSellPriceIncVat()).setScale(2, BigDecimal.ROUND_HALF_UP);

			// Reusing one array is allowed because DefaultTableModel.addRow copies the array's
			// values into a new row.
			defModelQuoteDetail.addRow(objRowData);
		}

		// Set the Total Fields
		setTotalQuotationInfo();
		columnAlignPricingDetail();
		objRowData = null;

		refreshVatBreakdown();
	}

	/**
	 * Rebuilds the VAT analysis from scratch. Each line adds its VAT code with goods worth
	 * discounted unit sell times quantity. An error on one line shows a message and the loop goes
	 * on with the rest.
	 */
	private final void refreshVatBreakdown()
	{
		PricingItemStruct objDetailRow = null;

		mobj_VatBreakdown.emptyTable();
		objDetailRow = null;

		// Run through the Detail Vector and MAP Vat Codes and Amounts
		for (int i = 0; i < mobj_DetailVector.size(); i++)
		{
			objDetailRow = (ie.galrirel.quotations.PricingItemStruct) mobj_DetailVector.get(i);
			try
			{
				mobj_VatBreakdown.addItem(objDetailRow.getVatCode(), objDetailRow.getDiscountSellPrice() * objDetailRow.getQty());
			}
			catch (DCException dcse)
			{
				// Error adding record to Vat Details
				javax.swing.JOptionPane.showMessageDialog(this, dcse.getDescription());
			}
		}

		// The breakdown supplies a fresh model each time, so the renderers are applied again right
		// after.
		tblVatDetail.setModel(mobj_VatBreakdown.getTableModel());
		columnAlignVatDetail();
	}

	/**
	 * Sums the totals over all lines, caches the unrounded figures for the totals handlers and
	 * shows every figure to two places. Each line product is rounded to four places first. For one
	 * line with cost 80, sell 100 and quantity 2: cost 160, selling 200, margin 40 and markup 40 /
	 * 160 × 100 = 25.00. Markup and margin use the selling price before discount.
	 */
	private final void setTotalQuotationInfo()
	{
		BigDecimal dTotalCost = new BigDecimal("0.00");
		BigDecimal dTotalMarkupPercent = new BigDecimal("0.00");
		BigDecimal dTotalMargin = new BigDecimal("0.00");
		BigDecimal dTotalSPExVat = new BigDecimal("0.00");
		BigDecimal dTotalDiscount = new BigDecimal("0.00");
		BigDecimal dTotalDiscountSPExVat = new BigDecimal("0.00");
		BigDecimal dTotalVatValue = new BigDecimal("0.00");
		BigDecimal dTotalSPIncVat = new BigDecimal("0.00");

		for (int i = 0; i < mobj_DetailVector.size(); i++)
		{
			PricingItemStruct objDetailRow = new ie.galrirel.quotations.PricingItemStruct();
			objDetailRow = (ie.galrirel.quotations.PricingItemStruct) mobj_DetailVector.get(i);

			Double dQty = new Double(objDetailRow.getQty());

			double dTemp = new BigDecimal(objDetailRow.getCostPrice() * dQty.doubleValue()).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
			dTotalCost = new BigDecimal(dTotalCost.doubleValue() + dTemp).setScale(4, BigDecimal.ROUND_HALF_UP);

			dTemp = new BigDecimal(objDetailRow.getSellingPrice() * dQty.doubleValue()).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
			// The running ex-VAT and discounted totals are rounded to two places at every step,
			// while cost and discount keep four.
			dTotalSPExVat = new BigDecimal(dTotalSPExVat.doubleValue() + dTemp).setScale(2, BigDecimal.ROUND_HALF_UP);

			dTotalVatValue = dTotalVatValue.add(new BigDecimal(objDetailRow.getVatValue() * dQty.doubleValue()).setScale(4, BigDecimal.ROUND_HALF_UP));

			dTemp = new BigDecimal(objDetailRow.getDiscValue() * dQty.doubleValue()).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
			dTotalDiscount = new BigDecimal(dTotalDiscount.doubleValue() + dTemp).setScale(4, BigDecimal.ROUND_HALF_UP);

			dTemp = new BigDecimal(objDetailRow.getDiscountSellPrice() * dQty.doubleValue()).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
			dTotalDiscountSPExVat = new BigDecimal(dTotalDiscountSPExVat.doubleValue() + dTemp).setScale(2, BigDecimal.ROUND_HALF_UP);
			// The inc-VAT total is recomputed on each pass from the running discounted total plus
			// the running VAT, so after the last line it covers every line; with no lines it stays
			// 0.00.
			dTotalSPIncVat = new BigDecimal(dTotalDiscountSPExVat.doubleValue() + dTotalVatValue.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
		}
		dTotalMargin = new BigDecimal(dTotalSPExVat.doubleValue() - dTotalCost.doubleValue()).setScale(4, BigDecimal.ROUND_HALF_UP);
		// With no lines, or lines whose cost totals zero, the markup stays 0.00, which avoids
		// dividing by a zero total cost.
		if (mobj_DetailVector.size() > 0 && dTotalCost.doubleValue() != 0)
		{
			dTotalMarkupPercent = new BigDecimal((dTotalMargin.doubleValue() / dTotalCost.doubleValue()) * 100).setScale(4, BigDecimal.ROUND_HALF_UP);
		}

		// Store the calculated totals for future reference
		md_QuotationMarkup = dTotalMarkupPercent.doubleValue();
		md_QuotationMargin = dTotalMargin.doubleValue();
		md_QuotationSPExVat = dTotalSPExVat.doubleValue();
		md_QuotationDiscount = dTotalDiscount.doubleValue();
		md_QuotationSPIncVat = dTotalSPIncVat.doubleValue();

		// Display rounding happens only after the caches above are stored, so the rescaling
		// handlers get the unrounded figures.
		dTotalMargin = new BigDecimal(dTotalMargin.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
		dTotalMarkupPercent = new BigDecimal(dTotalMarkupPercent.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
		dTotalCost = new BigDecimal(dTotalCost.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
		dTotalSPExVat = new BigDecimal(dTotalSPExVat.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
		dTotalVatValue = new BigDecimal(dTotalVatValue.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
		dTotalDiscount = new BigDecimal(dTotalDiscount.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
		dTotalDiscountSPExVat = new BigDecimal(dTotalDiscountSPExVat.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
		dTotalSPIncVat = new BigDecimal(dTotalSPIncVat.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);

		// Set the fields
		txtTotalMargin.setText(dTotalMargin + "");
		txtTotalMarkupPercent.setText(dTotalMarkupPercent + "");
		txtTotalCostPrice.setText(dTotalCost + "");
		txtTotalSPExVat.setText(dTotalSPExVat + "");
		txtTotalVatValue.setText(dTotalVatValue + "");
		txtTotalDiscount.setText(dTotalDiscount + "");
		txtTotalDiscSPExVat.setText(dTotalDiscountSPExVat + "");
		txtTotalSPIncVat.setText(dTotalSPIncVat + "");

		// Nullify
		dTotalMargin = null;
		dTotalMarkupPercent = null;
		dTotalCost = null;
		dTotalSPExVat = null;
		dTotalVatValue = null;
		dTotalDiscount = null;
		dTotalDiscountSPExVat = null;
		dTotalSPIncVat = null;
	}

	/**
	 * Loads the note attached to header mi_DocumentNumber into the note editor, or clears the
	 * editor when the header has no note id. A DCException is passed to the caller, which shows it
	 * and keeps the current step.
	 */
	private final void getNoteDescription() throws DCException
	{
		HashMap hmKeys = new HashMap();
		Integer iNSUK = new Integer(mi_DocumentNumber);
		Integer iHolder = new Integer(0);
		hmKeys.put("nsuk", iNSUK);

		try
		{
			SalesOrderHeader salesOrderHeader = new SalesOrderHeader(hmKeys);

			// Have the header get the Associated Note
			if (salesOrderHeader.getColumn("note") != null)
			{
				iHolder = new Integer(salesOrderHeader.getInt("note"));
				String sNote = NoteDB.GetNote(iHolder);
				EditorPaneNote.setText(sNote.trim());

				salesOrderHeader = null;
				sNote = null;
			}
			else
			{
				EditorPaneNote.setText("");
			}
		}
		catch (DCException dcse)
		{
			throw dcse;
		}
	}

	/**
	 * Sets every piece of non-widget state to its starting value before the widgets are built.
	 */
	private void initFields()
	{
		md_SalesDiscount = 0.0;
		mi_LoadedDocument = 0;
		mi_Row = 0;
		mi_Col = 0;
		md_QuotationMarkup = 0.0;
		md_QuotationMargin = 0.0;
		md_QuotationSPExVat = 0.0;
		md_QuotationDiscountPercent = 0.0;
		md_QuotationDiscount = 0.0;
		md_QuotationSPIncVat = 0.0;

		// Starts with an empty list so the grid, totals and VAT code can run before any document
		// is loaded.
		mobj_DetailVector = new Vector();

		mcbo_Status = null;
		mcbo_QuoteSearchStatus = null;
		mcbo_SOSearchStatus = null;
		mcbo_Operator = null;
		mcbo_StatusEditor = null;
		mcboStatusCombo = null;

		mtbl_QHeaders = null;
		mtbl_SOHeaders = null;

		// Created up front because refreshVatBreakdown runs on every grid refill and empties this
		// object first.
		mobj_VatBreakdown = new ie.galrirel.accounts.common.VatBreakdown();

		mb_RunActionListener = false;
		mb_QuotationCreatedSalesOrder = false;
		mb_ExternallyLoaded = false;
		returnStatus = RET_CANCEL;

		// Starting true makes Next prefer a quotation selection until the sales order table has
		// been clicked.
		mb_QuotationLastTableClicked = true;
	}

	// <editor-fold defaultstate="collapsed" desc=" ObserverChanges"> 
	public static class ObserveChanges extends java.util.Observable
	{
		/**
		 * Points back to the frame that raised the notification.
		 */
		final SalesOrderModifier owner;
		
		/**
		 * Observable.setChanged is protected; making it public lets the frame mark a change before
		 * notifying.
		 */
		public void setChanged()
		{
			super.setChanged();
		}
		
		public ObserveChanges( SalesOrderModifier owner )
		{
			this.owner = owner;
		}
	}
	
	/**
	 * Other code can register observers here to hear when this frame closes, whatever the outcome.
	 */
	public ObserveChanges observeChanges;
	// </editor-fold>

	//GEN-BEGIN:variables
	// Variables declaration - do not modify
	private javax.swing.JEditorPane EditorPaneNote;
	/**
	 * Step one (search), the three panels share one cell and only the current one is visible.
	 */
	private javax.swing.JPanel PanelOne;
	private javax.swing.JPanel PanelThree;
	private javax.swing.JPanel PanelTwo;
	private javax.swing.ButtonGroup bgp_Closed;
	private javax.swing.ButtonGroup bgp_Entered;
	private javax.swing.ButtonGroup bgp_Promised;
	private javax.swing.JComboBox cboCreatedBy;
	private javax.swing.JComboBox cboQuoteSearchStatus;
	private javax.swing.JComboBox cboSalesOrderSearchStatus;
	private javax.swing.JComboBox cboStatus;
	private javax.swing.JButton cmdAddQuotRow;
	private javax.swing.JButton cmdBack;
	private javax.swing.JButton cmdCancel;
	private javax.swing.JButton cmdClearDateClosed;
	private javax.swing.JButton cmdClearDateEntered;
	private javax.swing.JButton cmdClearDatePromised;
	private javax.swing.JButton cmdClearSearchDateClosed;
	private javax.swing.JButton cmdClearSearchDateEntered;
	private javax.swing.JButton cmdClearSearchDatePromised;
	private javax.swing.JButton cmdDateClosed;
	private javax.swing.JButton cmdDateEntered;
	private javax.swing.JButton cmdDatePromised;
	private javax.swing.JButton cmdDeleteQuotRow;
	private javax.swing.JButton cmdEditQuotRow;
	private javax.swing.JButton cmdFinished;
	private javax.swing.JButton cmdNext;
	private javax.swing.JButton cmdSearchByDates;
	private javax.swing.JButton cmdSearchCustomer;
	private javax.swing.JButton cmdSearchDateClosed;
	private javax.swing.JButton cmdSearchDateEntered;
	private javax.swing.JButton cmdSearchDatePromised;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JLabel jLabel12;
	private javax.swing.JLabel jLabel13;
	private javax.swing.JLabel jLabel14;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JLabel lblAfter;
	private javax.swing.JLabel lblBefore;
	private javax.swing.JLabel lblCreatedBy;
	private javax.swing.JLabel lblCustomer;
	private javax.swing.JLabel lblCustomerRef;
	private javax.swing.JLabel lblOn;
	private javax.swing.JLabel lblSearchSOStatus;
	private javax.swing.JLabel lblSearchStatus;
	private javax.swing.JLabel lblSrchClosed;
	private javax.swing.JLabel lblSrchEntered;
	private javax.swing.JLabel lblSrchPromised;
	private javax.swing.JLabel lblStatus;
	private javax.swing.JLabel lbl_Closed;
	private javax.swing.JLabel lbl_Entered;
	private javax.swing.JLabel lbl_PageName;
	private javax.swing.JLabel lbl_Promised;
	private javax.swing.JMenuItem mnuCSV;
	private javax.swing.JMenuItem mnuCSVSO;
	private javax.swing.JMenuItem mnuCreateDD;
	private javax.swing.JMenuItem mnuEmail;
	private javax.swing.JMenuItem mnuEmailSO;
	private javax.swing.JMenuItem mnuPreview;
	private javax.swing.JMenuItem mnuPreviewSO;
	private javax.swing.JMenuItem mnuPrint;
	private javax.swing.JPopupMenu mnuPrintQuotation;
	private javax.swing.JMenuItem mnuPrintSO;
	private javax.swing.JPopupMenu mnuSalesOrderOptions;
	private javax.swing.JPanel panelHeader;
	private javax.swing.JPanel panelQuotations;
	private javax.swing.JPanel panelSalesOrders;
	private javax.swing.JPanel pnl_DateDetails;
	private javax.swing.JPanel pnl_Dates;
	private javax.swing.JPanel pnl_Description;
	private javax.swing.JScrollPane pnl_DetailLines;
	private javax.swing.JPanel pnl_Navigation;
	private javax.swing.JPanel pnl_Note;
	private javax.swing.JPanel pnl_PageName;
	private javax.swing.JPanel pnl_QuotationNumber;
	private javax.swing.JPanel pnl_SalesOrderNumber;
	private javax.swing.JScrollPane pnl_VatAnalysis;
	private javax.swing.JRadioButton radClosedAfter;
	private javax.swing.JRadioButton radClosedBefore;
	private javax.swing.JRadioButton radClosedOn;
	private javax.swing.JRadioButton radEnteredAfter;
	private javax.swing.JRadioButton radEnteredBefore;
	private javax.swing.JRadioButton radEnteredOn;
	private javax.swing.JRadioButton radPromisedAfter;
	private javax.swing.JRadioButton radPromisedBefore;
	private javax.swing.JRadioButton radPromisedOn;
	private javax.swing.JSeparator sepSpaceSO;
	private javax.swing.JScrollPane srl_Quotations;
	private javax.swing.JScrollPane srl_SalesOrders1;
	private javax.swing.JTabbedPane tabSalesOrder;
	private javax.swing.JTable tblQuotationDetail;
	private javax.swing.JTable tblQuotations;
	private javax.swing.JTable tblSalesOrders;
	private javax.swing.JTable tblVatDetail;
	private javax.swing.JTextField txtCustCode;
	private javax.swing.JTextField txtCustomerRef;
	private javax.swing.JTextField txtDateClosed;
	private javax.swing.JTextField txtDateEntered;
	private javax.swing.JTextField txtDatePromised;
	private javax.swing.JTextField txtQuotationNumber;
	private javax.swing.JTextField txtSalesOrderNumber;
	private javax.swing.JTextField txtSearchDateClosed;
	private javax.swing.JTextField txtSearchDateEntered;
	private javax.swing.JTextField txtSearchDatePromised;
	private javax.swing.JTextField txtTotalCostPrice;
	private javax.swing.JTextField txtTotalDiscPercent;
	private javax.swing.JTextField txtTotalDiscSPExVat;
	private javax.swing.JTextField txtTotalDiscount;
	private javax.swing.JTextField txtTotalMargin;
	private javax.swing.JTextField txtTotalMarkupPercent;
	private javax.swing.JTextField txtTotalSPExVat;
	private javax.swing.JTextField txtTotalSPIncVat;
	private javax.swing.JTextField txtTotalVatValue;
	// End of variables declaration//GEN-END:variables
}
