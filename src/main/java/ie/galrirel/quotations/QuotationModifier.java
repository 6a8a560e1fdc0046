/*
 * Runs a three-step wizard, inside an internal frame, for finding an existing quotation, reworking
 * its lines and prices, and saving it again. Step one builds a SQL query from the search fields
 * and shows the matching headers in tblQuoteHeader. That table's model, mtbl_Headers, also carries
 * hidden shadow values such as the status code, the sales order number and the customer code, and
 * its Status column can be edited in place and is written back at once. Step two loads the lines
 * into mobj_QuoteDetailVector, which stays index-aligned with the detail table and drives the
 * totals and VAT panels; pressing Enter in a total field reprices every line. Step three edits
 * dates, descriptions, status and notes, and Finished writes the header and lines in one
 * transaction.
 */
package ie.galrirel.quotations;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.VatBreakdown;
import ie.galrirel.accounts.sales.Customer;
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
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Listens to its own header table model so that in-place status edits are caught, and observes the
 * sales order editors it opens so that their changes rerun the search; mi_Phase chooses which of
 * the three step panels is on screen.
 */
public class QuotationModifier extends JInternalFrame implements TableModelListener, Observer {
	/**
	 * Customer code typed or picked for the search. preformSearch upper-cases and trims it, and
	 * getQuotation overwrites it with the loaded quote's customer.
	 */
	private String ms_CustCode;
	/**
	 * Customer and depot of the quote chosen in step one, read from shadow columns 6 and 0 of its
	 * header row. New lines added in step two are priced from this customer's price list and
	 * discount structure for this depot.
	 */
	private String ms_QuoteCustCode;
	private int mi_QuoteDepot;
	/**
	 * The detail table's own model, captured once after initComponents. setQuoteDetailTableData
	 * clears and refills its rows from mobj_QuoteDetailVector and never replaces the model itself.
	 */
	private DefaultTableModel defModelQuoteDetail;
	/**
	 * Set from the customer's sales discount when getCustomer finds one; otherwise it stays 0.0.
	 */
	private double md_SalesDiscount;
	private HashMap mhm_Operators;
	/**
	 * Quotation number used by the header, note and save lookups. It comes from the selected row
	 * in step one or from the number typed in txtQuotationNumber.
	 */
	private int mi_QuotationNumber;
	/**
	 * Number of lines read from the database when the quote was last loaded.
	 */
	private int mi_OriginalRowCount;
	/**
	 * Current wizard step, 1 to 3. Back and Next change it by one, and setFormAccToPhase redraws
	 * the form for the new value.
	 */
	private int mi_Phase;
	/**
	 * Number of the quote whose dates, descriptions and status are shown on PanelThree.
	 * runNextAction skips reloading those fields when the same quote is chosen again, so edits
	 * made in step three survive a trip back to step one.
	 */
	private int mi_LoadedQuoation;
	/**
	 * Row and column that were selected in the header table when CheckColumn last ran.
	 */
	private int mi_Row;
	private int mi_Col;

	/**
	 * Totals kept at four decimal places by setTotalQuotationInfo. The Enter handlers on the
	 * totals panel pass some of them in as the old figure when they scale every line to a new
	 * total.
	 */
	private double md_QuotationMarkup;
	private double md_QuotationMargin;
	private double md_QuotationSPExVat;
	private double md_QuotationDiscountPercent;
	private double md_QuotationDiscount;
	private double md_QuotationSPIncVat;
	/**
	 * Passed to every QuoteDetailEditor this form opens; the constructor sets it to false.
	 */
	private boolean mb_DiscountAllowed;
	/**
	 * One PricingItemStruct per detail line, in the same order as the rows of tblQuotationDetail.
	 * Delete and edit both rely on row i of the table being element i of this list.
	 */
	private List mobj_QuoteDetailVector;
	/**
	 * Status model behind cboStatus on PanelThree. It is loaded the first time step one or step
	 * three is shown.
	 */
	private DCSComboBoxModel mcbo_Status;
	/**
	 * Search combo models. Each one has a catch-all entry at index 0 whose shadow value is -1.
	 */
	private DCSComboBoxModel mcbo_SearchStatus;
	private DCSComboBoxModel mcbo_Operator;
	/**
	 * Model and combo used as the cell editor for the Status column of the header table. Both are
	 * rebuilt after each search or lookup.
	 */
	private DCSComboBoxModel mcbo_StatusEditor;
	private JComboBox mcboStatusCombo;
	/**
	 * Header table model from the last search or lookup, and null until the first one. Its shadow
	 * values hold the codes behind the displayed text.
	 */
	private DCSTableModel mtbl_Headers;
	/**
	 * Collects goods value by VAT code. refreshVatBreakdown empties it and fills it again from the
	 * line list.
	 */
	private VatBreakdown mobj_VatBreakdown;
	private boolean mb_RunActionListener;

	/**
	 * Shows the panel for mi_Phase and enables only the moves that make sense there: step 1 can
	 * only go forward, and step 3 can only go back or finish. Any other value leaves the form as
	 * it is. The status model is loaded lazily in steps 1 and 3, so cboStatus already has entries
	 * before displayGeneralQuotationDetails selects one.
	 */
	private final void setFormAccToPhase() {
		switch (mi_Phase) {
		case 1:
			cmdBack.setEnabled(false);
			cmdFinished.setEnabled(false);
			cmdNext.setEnabled(true);
			PanelOne.setVisible(true);
			PanelTwo.setVisible(false);
			PanelThree.setVisible(false);
			if (mcbo_Status == null) {
				mcbo_Status = QuotationHeader.getComboModelStatus();
				cboStatus.setModel(mcbo_Status);
			}
			break;
		case 2:
			cmdBack.setEnabled(true);
			cmdFinished.setEnabled(false);
			cmdNext.setEnabled(true);
			PanelOne.setVisible(false);
			PanelTwo.setVisible(true);
			PanelThree.setVisible(false);
			break;
		case 3:
			cmdBack.setEnabled(true);
			cmdFinished.setEnabled(true);
			cmdNext.setEnabled(false);
			PanelOne.setVisible(false);
			PanelTwo.setVisible(false);
			PanelThree.setVisible(true);
			if (mcbo_Status == null) {
				mcbo_Status = QuotationHeader.getComboModelStatus();
				cboStatus.setModel(mcbo_Status);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Fixes the widths of the header columns and right-aligns the money and quantity columns.
	 * Description, column 3, gets no fixed width, so it takes whatever space is left. This runs
	 * after every setModel on the table, because a new model makes JTable rebuild its columns and
	 * drop these widths and renderers.
	 */
	private final void columnAlignQuotationHeaders() {
		TableColumn pCol = null;
		CellAlignment oCA = new CellAlignment();

		pCol = tblQuoteHeader.getColumnModel().getColumn(0);
		pCol.setMinWidth(150);
		pCol.setMaxWidth(150);

		pCol = tblQuoteHeader.getColumnModel().getColumn(1);
		pCol.setMinWidth(80);
		pCol.setMaxWidth(80);

		pCol = tblQuoteHeader.getColumnModel().getColumn(2);
		pCol.setMinWidth(80);
		pCol.setMaxWidth(80);

		pCol = tblQuoteHeader.getColumnModel().getColumn(4);
		pCol.setMinWidth(110);
		pCol.setMaxWidth(110);
		// A single CellAlignment instance renders all four of these columns.
		oCA.setValue(pCol);
		pCol.setCellRenderer(oCA);

		pCol = tblQuoteHeader.getColumnModel().getColumn(5);
		pCol.setMinWidth(90);
		pCol.setMaxWidth(90);
		oCA.setValue(pCol);
		pCol.setCellRenderer(oCA);

		pCol = tblQuoteHeader.getColumnModel().getColumn(6);
		pCol.setMinWidth(80);
		pCol.setMaxWidth(80);
		oCA.setValue(pCol);
		pCol.setCellRenderer(oCA);

		pCol = tblQuoteHeader.getColumnModel().getColumn(7);
		pCol.setMinWidth(80);
		pCol.setMaxWidth(80);
		oCA.setValue(pCol);
		pCol.setCellRenderer(oCA);

		// The Created By column uses a plain renderer aligned right instead of CellAlignment.
		pCol = tblQuoteHeader.getColumnModel().getColumn(8);
		DefaultTableCellRenderer nRenderer = new DefaultTableCellRenderer();
		nRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

		pCol.setCellRenderer(nRenderer);
		pCol.setMinWidth(100);
		pCol.setMaxWidth(100);

		pCol = null;
		oCA = null;
	}

	/**
	 * Applies the CellAlignment renderer to the numeric detail columns, Quantity and then Unit
	 * Cost through Total Inc Vat. Code, Description and Unit keep the default renderer.
	 */
	private final void columnAlignQuotationDetail() {
		TableColumn pCol = null;
		CellAlignment oCA = new CellAlignment();

		pCol = tblQuotationDetail.getColumnModel().getColumn(2);
		oCA.setValue(pCol);
		pCol.setCellRenderer(oCA);

		pCol = tblQuotationDetail.getColumnModel().getColumn(4);
		oCA.setValue(pCol);
		pCol.setCellRenderer(oCA);

		pCol = tblQuotationDetail.getColumnModel().getColumn(5);
		oCA.setValue(pCol);
		pCol.setCellRenderer(oCA);

		pCol = tblQuotationDetail.getColumnModel().getColumn(6);
		oCA.setValue(pCol);
		pCol.setCellRenderer(oCA);

		pCol = tblQuotationDetail.getColumnModel().getColumn(7);
		oCA.setValue(pCol);
		pCol.setCellRenderer(oCA);

		pCol = tblQuotationDetail.getColumnModel().getColumn(8);
		oCA.setValue(pCol);
		pCol.setCellRenderer(oCA);

		pCol = tblQuotationDetail.getColumnModel().getColumn(9);
		oCA.setValue(pCol);
		pCol.setCellRenderer(oCA);

		pCol = null;
		oCA = null;
	}

	/**
	 * Applies CellAlignment to the first four VAT columns, and Total keeps the default renderer.
	 * refreshVatBreakdown calls this after each setModel, because the new model resets the
	 * columns.
	 */
	private final void columnAlignVatDetail() {
		TableColumn pCol = null;
		CellAlignment oCA = new CellAlignment();

		pCol = tblVatDetail.getColumnModel().getColumn(0);
		oCA.setValue(pCol);
		pCol.setCellRenderer(oCA);

		pCol = tblVatDetail.getColumnModel().getColumn(1);
		oCA.setValue(pCol);
		pCol.setCellRenderer(oCA);

		pCol = tblVatDetail.getColumnModel().getColumn(2);
		oCA.setValue(pCol);
		pCol.setCellRenderer(oCA);

		pCol = tblVatDetail.getColumnModel().getColumn(3);
		oCA.setValue(pCol);
		pCol.setCellRenderer(oCA);

		pCol = null;
		oCA = null;
	}

	/**
	 * Finds the index of the header table column with the given name.
	 * @param strColumnName
	 * @return the column index, or 0 when no column matches
	 */
	private final int getQuoteHeaderTableColumnID(String strColumnName) {
		// Falls back to 0 when no name matches, and 0 is also the index of the Customer column, so
		// an unmatched name reads the first column. Column names from the model are trimmed before
		// the comparison, but the argument is not.
		int iRet = 0;

		for (int i = 0; i < mtbl_Headers.getColumnCount(); i++) {
			if (mtbl_Headers.getColumnName(i).trim().equals(strColumnName)) {
				iRet = i;
				break;
			}
		}

		return iRet;
	}

	/**
	 * Formats a date as dd/MM/yyyy.
	 * @param s
	 * @return
	 */
	private final String setDateFormat(java.util.Date s) {
		// A new formatter is made on every call. Day and month are zero-padded, so the ninth day
		// of the first month prints as 09/01 followed by the four-digit year. preformSearch puts
		// this text into its date comparisons, and cmdFinishedActionPerformed writes it to the
		// date columns.
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

		return df.format(s).trim();
	}

	/**
	 * This method is called from within the constructor to initialise the form.
	 */
	private void initComponents() {
		// Builds the whole form in order: the quotation popup menu, then PanelOne for the search,
		// PanelTwo for the lines and totals, PanelThree for the header details, and finally the
		// navigation bar and the page image. The three step panels go into the same grid cell of
		// the content pane, and setFormAccToPhase shows only one of them at a time.
		bgp_Entered = new ButtonGroup();
		bgp_Promised = new ButtonGroup();
		bgp_Closed = new ButtonGroup();
		mnuPrintQuotation = new JPopupMenu();
		mnuPrint = new JMenuItem();
		mnuPreview = new JMenuItem();
		mnuEmail = new JMenuItem();
		mnuCSV = new JMenuItem();
		sepSpace = new JSeparator();
		mnuCreateSO = new JMenuItem();
		mnuEditSO = new JMenuItem();
		mnuOverwriteSO = new JMenuItem();
		PanelOne = new JPanel();
		srl_Quotations = new JScrollPane();
		tblQuoteHeader = new JTable();
		pnl_QuotationNumber = new JPanel();
		txtQuotationNumber = new JTextField();
		pnl_Dates = new JPanel();
		lblSrchClosed = new JLabel();
		lblSrchPromised = new JLabel();
		lblSrchEntered = new JLabel();
		txtSearchDateEntered = new JTextField();
		txtSearchDatePromised = new JTextField();
		txtSearchDateClosed = new JTextField();
		cmdSearchDateEntered = new JButton();
		cmdClearSearchDateEntered = new JButton();
		cmdSearchDatePromised = new JButton();
		cmdClearSearchDatePromised = new JButton();
		cmdClearSearchDateClosed = new JButton();
		cmdSearchDateClosed = new JButton();
		cmdSearchByDates = new JButton();
		radEnteredOn = new JRadioButton();
		radEnteredBefore = new JRadioButton();
		radEnteredAfter = new JRadioButton();
		lblOn = new JLabel();
		lblBefore = new JLabel();
		lblAfter = new JLabel();
		radPromisedOn = new JRadioButton();
		radPromisedBefore = new JRadioButton();
		radPromisedAfter = new JRadioButton();
		radClosedOn = new JRadioButton();
		radClosedBefore = new JRadioButton();
		radClosedAfter = new JRadioButton();
		cboCreatedBy = new JComboBox();
		cmdSearchCustomer = new JButton();
		lblCustomer = new JLabel();
		txtCustCode = new JTextField();
		lblCreatedBy = new JLabel();
		lblSearchStatus = new JLabel();
		cboSearchStatus = new JComboBox();
		jLabel21 = new JLabel();
		txtCustName = new JTextField();
		jLabel3 = new JLabel();
		txtCustAdd1 = new JTextField();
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
		txtQuotationDescription = new JTextField();
		jLabel121 = new JLabel();
		jLabel41 = new JLabel();
		txtShortQuotationDescription = new JTextField();
		lblStatus = new JLabel();
		cboStatus = new JComboBox();
		chkQuoteToPriceList = new JCheckBox();
		pnl_DateDetails = new JPanel();
		txtDateEntered = new JTextField();
		txtDatePromised = new JTextField();
		txtDateClosed = new JTextField();
		cmdDateClosed = new JButton();
		cmdDateEntered = new JButton();
		cmdDatePromised = new JButton();
		cmdClearDateEntered = new JButton();
		lbl_Closed = new JLabel();
		lbl_Promised = new JLabel();
		lbl_Entered = new JLabel();
		cmdClearDatePromised = new JButton();
		cmdClearDateClosed = new JButton();
		pnl_ExternalNote = new JPanel();
		jScrollPane2 = new JScrollPane();
		externalNote = new JEditorPane();
		pnl_InternalNote = new JPanel();
		jScrollPane1 = new JScrollPane();
		internalNote = new JEditorPane();
		pnl_Navigation = new JPanel();
		cmdCancel = new JButton();
		cmdBack = new JButton();
		cmdNext = new JButton();
		cmdFinished = new JButton();
		pnl_PageName = new JPanel();
		lbl_PageName = new JLabel();

		// Popup items shown by a right click in the header table. tblQuoteHeaderMouseClicked
		// decides which of the sales order items are visible.
		mnuPrint.setText("Print");
		mnuPrint.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuPrintActionPerformed(evt);
			}
		});

		mnuPrint.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				mnuPrintMouseClicked(e);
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

		mnuPrintQuotation.add(sepSpace);

		mnuCreateSO.setText("Create Sales Order");
		mnuCreateSO.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuCreateSOActionPerformed(evt);
			}
		});

		mnuPrintQuotation.add(mnuCreateSO);

		mnuEditSO.setText("Edit Sales Order");
		mnuEditSO.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuEditSOActionPerformed(evt);
			}
		});

		mnuPrintQuotation.add(mnuEditSO);

		mnuOverwriteSO.setText("Recreate Sales Order");
		mnuOverwriteSO.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuOverwriteSOActionPerformed(evt);
			}
		});

		mnuPrintQuotation.add(mnuOverwriteSO);

		// The content pane is a grid. Column 0 holds the page image across both rows, and column 1
		// holds the step panels above the navigation bar.
		getContentPane().setLayout(new GridBagLayout());
		(this).setClosable(true);
		(this).setIconifiable(true);
		(this).setMaximizable(true);
		(this).setResizable(true);
		(this).setTitle("Modify The Quotation");
		(this).setPreferredSize(new java.awt.Dimension(650, 540));
		PanelOne.setLayout(new GridBagLayout());
		PanelOne.setBorder(new EtchedBorder());
		srl_Quotations.setBorder(new TitledBorder("Select Quotation"));
		srl_Quotations.setMinimumSize(new java.awt.Dimension(300, 100));
		srl_Quotations.setPreferredSize(new java.awt.Dimension(300, 100));
		// Initial empty header model. preformSearch and getQuotation replace it with mtbl_Headers.
		tblQuoteHeader.setModel(new javax.swing.table.DefaultTableModel(new Object[][] {}, new String[] { "Customer",
				"Quotation", "Date", "Description", "Status", "Converted To", "Qty Delivered", "Total", "Created By" }) {
			Class[] types = new Class[] { java.lang.String.class, java.lang.String.class, java.lang.String.class,
					java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class,
					java.lang.String.class, java.lang.String.class };
			// Only Status, column 4, can be edited in this initial model. The replacement models
			// make the same column editable through setColumnEditable.
			boolean[] canEdit = new boolean[] { false, false, false, false, true, false, false, false, false };

			public Class getColumnClass(int columnIndex) {
				return types[columnIndex];
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});
		// A double click loads the clicked quotation, and a right click opens the popup menu.
		tblQuoteHeader.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				tblQuoteHeaderMouseClicked(evt);
			}
		});
		srl_Quotations.setViewportView(tblQuoteHeader);
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 6;
			c.gridwidth = 7;
			c.fill = GridBagConstraints.BOTH;
			c.weightx = 1.0;

			c.weighty = 1.0;

			c.insets = new Insets(10, 10, 10, 10);

			PanelOne.add(srl_Quotations, c);
		}
		pnl_QuotationNumber.setLayout(new AbsoluteLayout());
		pnl_QuotationNumber.setBorder(new TitledBorder("Quotation Number"));
		pnl_QuotationNumber.setMinimumSize(new java.awt.Dimension(140, 50));
		pnl_QuotationNumber.setPreferredSize(new java.awt.Dimension(120, 50));
		// Pressing Enter here loads a single quotation by its number.
		txtQuotationNumber.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtQuotationNumberKeyPressed(evt);
			}
		});

		pnl_QuotationNumber.add(txtQuotationNumber, new AbsoluteConstraints(20, 20, 80, -1));
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = 2;
			c.insets = new Insets(5, 10, 0, 10);
			PanelOne.add(pnl_QuotationNumber, c);
		}
		// Search Criteria panel. The customer, operator and status filters sit on the left, the
		// three date rows with their calendar, clear and On/Before/After choices sit on the right,
		// and the Search button runs across the bottom.
		pnl_Dates.setLayout(new java.awt.GridBagLayout());
		pnl_Dates.setBorder(new javax.swing.border.TitledBorder("Search Criteria"));
		lblSrchClosed.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		lblSrchClosed.setText("Closed");
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 4;
			c.gridy = 3;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(0, 10, 5, 0);

			pnl_Dates.add(lblSrchClosed, c);
		}
		lblSrchPromised.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		lblSrchPromised.setText("Promised");
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 4;
			c.gridy = 2;
			c.gridwidth = 2;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(0, 10, 0, 0);
			pnl_Dates.add(lblSrchPromised, c);
		}
		lblSrchEntered.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		lblSrchEntered.setText("Entered");
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 4;
			c.gridy = 1;
			c.gridwidth = 2;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(5, 10, 0, 0);
			pnl_Dates.add(lblSrchEntered, c);
		}
		// The search date fields are read-only. Only the calendar buttons fill them and only the
		// clear buttons empty them, so their text is either empty or produced by setDateFormat.
		txtSearchDateEntered.setEditable(false);
		txtSearchDateEntered.setMinimumSize(new java.awt.Dimension(80, 20));
		txtSearchDateEntered.setPreferredSize(new java.awt.Dimension(80, 20));
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 6;
			c.gridy = 1;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(0, 5, 0, 0);
			pnl_Dates.add(txtSearchDateEntered, c);
		}
		txtSearchDatePromised.setEditable(false);
		txtSearchDatePromised.setMinimumSize(new java.awt.Dimension(80, 20));
		txtSearchDatePromised.setPreferredSize(new java.awt.Dimension(80, 20));
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 6;
			c.gridy = 2;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(0, 5, 0, 0);
			pnl_Dates.add(txtSearchDatePromised, c);
		}
		txtSearchDateClosed.setEditable(false);
		txtSearchDateClosed.setMinimumSize(new java.awt.Dimension(80, 20));
		txtSearchDateClosed.setPreferredSize(new java.awt.Dimension(80, 20));
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 6;
			c.gridy = 3;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(0, 5, 0, 0);
			pnl_Dates.add(txtSearchDateClosed, c);
		}
		cmdSearchDateEntered.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdSearchDateEntered.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\calendar.gif"));
		cmdSearchDateEntered.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdSearchDateEnteredActionPerformed(evt);
			}
		});

		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 7;
			c.gridy = 1;
			// Negative internal padding shrinks the icon buttons below their preferred size.
			c.ipadx = -32;
			c.ipady = -7;
			c.anchor = GridBagConstraints.WEST;

			pnl_Dates.add(cmdSearchDateEntered, c);
		}
		cmdClearSearchDateEntered.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdClearSearchDateEntered.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\no_calendar.gif"));
		cmdClearSearchDateEntered.setToolTipText("Clear Entered Date");
		cmdClearSearchDateEntered.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdClearSearchDateEnteredActionPerformed(evt);
			}
		});

		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 8;
			c.gridy = 1;
			c.ipadx = -32;
			c.ipady = -7;
			c.insets = new Insets(0, 0, 0, 5);

			pnl_Dates.add(cmdClearSearchDateEntered, c);
		}
		cmdSearchDatePromised.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdSearchDatePromised.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\calendar.gif"));
		cmdSearchDatePromised.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdSearchDatePromisedActionPerformed(evt);
			}
		});

		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 7;
			c.gridy = 2;
			c.ipadx = -32;
			c.ipady = -7;

			pnl_Dates.add(cmdSearchDatePromised, c);
		}
		cmdClearSearchDatePromised.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdClearSearchDatePromised.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\no_calendar.gif"));
		cmdClearSearchDatePromised.setToolTipText("Clear Promised Date");
		cmdClearSearchDatePromised.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdClearSearchDatePromisedActionPerformed(evt);
			}
		});

		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 8;
			c.gridy = 2;
			c.ipadx = -32;
			c.ipady = -7;
			c.insets = new Insets(0, 0, 0, 5);

			pnl_Dates.add(cmdClearSearchDatePromised, c);
		}
		cmdClearSearchDateClosed.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdClearSearchDateClosed.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\no_calendar.gif"));
		cmdClearSearchDateClosed.setToolTipText("Clear Closed Date");
		cmdClearSearchDateClosed.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdClearSearchDateClosedActionPerformed(evt);
			}
		});

		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 8;
			c.gridy = 3;
			c.ipadx = -32;
			c.ipady = -7;
			c.insets = new Insets(0, 0, 0, 5);

			pnl_Dates.add(cmdClearSearchDateClosed, c);
		}
		cmdSearchDateClosed.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdSearchDateClosed.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\calendar.gif"));
		cmdSearchDateClosed.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdSearchDateClosedActionPerformed(evt);
			}
		});

		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 7;
			c.gridy = 3;
			c.ipadx = -32;
			c.ipady = -7;

			pnl_Dates.add(cmdSearchDateClosed, c);
		}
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

		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 4;
			c.gridwidth = 12;
			c.anchor = GridBagConstraints.EAST;
			c.insets = new Insets(5, 5, 5, 20);

			pnl_Dates.add(cmdSearchByDates, c);
		}
		// Each date row has its own button group with On selected at the start, so preformSearch
		// always finds one comparison chosen. The radios sit in columns 9 to 11, under the On,
		// Before and After labels in row 0.
		radEnteredOn.setSelected(true);
		bgp_Entered.add(radEnteredOn);
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 9;
			c.gridy = 1;
			c.insets = new Insets(5, 5, 5, 5);

			pnl_Dates.add(radEnteredOn, c);
		}
		bgp_Entered.add(radEnteredBefore);
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 10;
			c.gridy = 1;
			c.insets = new Insets(5, 5, 5, 5);
			pnl_Dates.add(radEnteredBefore, c);
		}
		bgp_Entered.add(radEnteredAfter);
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 11;
			c.gridy = 1;
			c.insets = new Insets(5, 5, 5, 5);

			pnl_Dates.add(radEnteredAfter, c);
		}
		lblOn.setText("On");
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 9;
			c.gridy = 0;

			pnl_Dates.add(lblOn, c);
		}
		lblBefore.setText("Before");
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 10;
			c.gridy = 0;
			c.insets = new Insets(0, 5, 0, 5);

			pnl_Dates.add(lblBefore, c);
		}
		lblAfter.setText("After");
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 11;
			c.gridy = 0;

			pnl_Dates.add(lblAfter, c);
		}
		radPromisedOn.setSelected(true);
		bgp_Promised.add(radPromisedOn);
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 9;
			c.gridy = 2;
			c.insets = new Insets(5, 5, 5, 5);

			pnl_Dates.add(radPromisedOn, c);
		}
		bgp_Promised.add(radPromisedBefore);
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 10;
			c.gridy = 2;
			c.insets = new Insets(5, 5, 5, 5);

			pnl_Dates.add(radPromisedBefore, c);
		}
		bgp_Promised.add(radPromisedAfter);
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 11;
			c.gridy = 2;
			c.insets = new Insets(5, 5, 5, 5);

			pnl_Dates.add(radPromisedAfter, c);
		}
		radClosedOn.setSelected(true);
		bgp_Closed.add(radClosedOn);
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 9;
			c.gridy = 3;
			c.insets = new Insets(5, 5, 5, 5);

			pnl_Dates.add(radClosedOn, c);
		}
		bgp_Closed.add(radClosedBefore);
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 10;
			c.gridy = 3;
			c.insets = new Insets(5, 5, 5, 5);

			pnl_Dates.add(radClosedBefore, c);
		}
		bgp_Closed.add(radClosedAfter);
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 11;
			c.gridy = 3;
			c.insets = new Insets(5, 5, 5, 5);

			pnl_Dates.add(radClosedAfter, c);
		}
		// The drop-down list shows three operators at a time.
		cboCreatedBy.setMaximumRowCount(3);
		cboCreatedBy.setMinimumSize(new java.awt.Dimension(100, 20));
		cboCreatedBy.setPreferredSize(new java.awt.Dimension(100, 20));
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 1;
			c.gridy = 2;
			c.gridwidth = 2;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.insets = new Insets(0, 5, 0, 20);

			pnl_Dates.add(cboCreatedBy, c);
		}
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

		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 2;
			c.gridy = 1;
			c.anchor = GridBagConstraints.WEST;
			c.weightx = 1.0;
			c.insets = new Insets(0, 0, 0, 20);

			pnl_Dates.add(cmdSearchCustomer, c);
		}
		lblCustomer.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		lblCustomer.setText("Customer :");
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 1;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(0, 5, 0, 0);
			pnl_Dates.add(lblCustomer, c);
		}
		txtCustCode.setMinimumSize(new java.awt.Dimension(80, 20));
		txtCustCode.setPreferredSize(new java.awt.Dimension(80, 20));
		txtCustCode.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtCustCodeKeyPressed(evt);
			}
		});

		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 1;
			c.gridy = 1;
			c.insets = new Insets(0, 5, 0, 0);

			pnl_Dates.add(txtCustCode, c);
		}
		lblCreatedBy.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		lblCreatedBy.setText("Created By:");
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 2;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(0, 5, 0, 0);

			pnl_Dates.add(lblCreatedBy, c);
		}
		lblSearchStatus.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		lblSearchStatus.setText("Status:");
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 3;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(0, 5, 0, 0);

			pnl_Dates.add(lblSearchStatus, c);
		}
		cboSearchStatus.setMinimumSize(new java.awt.Dimension(100, 20));
		cboSearchStatus.setPreferredSize(new java.awt.Dimension(100, 20));
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 1;
			c.gridy = 3;
			c.gridwidth = 2;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(0, 5, 0, 20);

			pnl_Dates.add(cboSearchStatus, c);
		}
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 2;
			c.gridy = 0;
			c.gridwidth = 5;
			c.gridheight = 4;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.anchor = GridBagConstraints.NORTH;
			c.weightx = 1.0;

			c.insets = new Insets(10, 10, 10, 10);

			PanelOne.add(pnl_Dates, c);
		}
		jLabel21.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		jLabel21.setText("Name");
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 5;

			c.insets = new Insets(10, 20, 0, 0);

			PanelOne.add(jLabel21, c);
		}
		// Name and address are read-only; preformSearch and getCustomer fill them.
		txtCustName.setBackground(new java.awt.Color(255, 255, 204));
		txtCustName.setEditable(false);
		txtCustName.setMinimumSize(new java.awt.Dimension(160, 20));
		txtCustName.setPreferredSize(new java.awt.Dimension(240, 20));
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 1;
			c.gridy = 5;
			c.gridwidth = 3;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.insets = new Insets(10, 6, 0, 0);

			PanelOne.add(txtCustName, c);
		}
		jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		jLabel3.setText("Address");
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 4;
			c.gridy = 5;
			c.insets = new Insets(10, 20, 0, 0);

			PanelOne.add(jLabel3, c);
		}
		txtCustAdd1.setBackground(new java.awt.Color(255, 255, 204));
		txtCustAdd1.setEditable(false);
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 5;
			c.gridy = 5;
			c.gridwidth = 2;
			c.fill = GridBagConstraints.HORIZONTAL;

			c.insets = new Insets(10, 4, 0, 20);

			PanelOne.add(txtCustAdd1, c);
		}
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 1;
			c.gridy = 0;
			c.fill = GridBagConstraints.BOTH;
			c.ipadx = 20;
			c.ipady = 20;
			c.anchor = GridBagConstraints.NORTH;
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.insets = new Insets(10, 10, 10, 10);

			// PanelOne, PanelTwo and PanelThree all take cell (1,0) with the same weights, so
			// whichever one is visible fills the space.
			getContentPane().add(PanelOne, c);
		}
		// PanelTwo puts the detail table over rows 1 to 4 of columns 0 and 1 and the Add, Edit and
		// Delete buttons in column 3. The VAT table and the totals sit side by side in row 5.
		PanelTwo.setLayout(new GridBagLayout());
		PanelTwo.setBorder(new EtchedBorder());
		cmdAddQuotRow.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdAddQuotRow.setText("Add");
		cmdAddQuotRow.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdAddQuotRowActionPerformed(evt);
			}
		});

		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 3;
			c.gridy = 1;
			c.fill = GridBagConstraints.BOTH;
			c.ipadx = 25;
			c.ipady = -6;
			c.insets = new Insets(20, 10, 0, 10);

			PanelTwo.add(cmdAddQuotRow, c);
		}
		cmdEditQuotRow.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdEditQuotRow.setText("Edit");
		cmdEditQuotRow.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdEditQuotRowActionPerformed(evt);
			}
		});

		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 3;
			c.gridy = 2;
			c.fill = GridBagConstraints.BOTH;
			c.ipadx = 25;
			c.ipady = -6;
			c.insets = new Insets(20, 10, 0, 10);

			PanelTwo.add(cmdEditQuotRow, c);
		}
		cmdDeleteQuotRow.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdDeleteQuotRow.setText("Delete");
		cmdDeleteQuotRow.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdDeleteQuotRowActionPerformed(evt);
			}
		});

		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 3;
			c.gridy = 3;
			c.fill = GridBagConstraints.BOTH;
			c.ipadx = 10;
			c.ipady = -6;
			c.insets = new Insets(20, 10, 0, 10);

			PanelTwo.add(cmdDeleteQuotRow, c);
		}
		pnl_DetailLines.setBorder(new TitledBorder("Detail Lines"));
		pnl_DetailLines.setPreferredSize(new Dimension(460, 300));
		// Every detail column is read-only. Lines change only through the Add, Edit and Delete
		// buttons and the editable total fields.
		tblQuotationDetail.setModel(new DefaultTableModel(new Object[][] {}, new String[] { "Code", "Description", "Quantity", "Unit",
				"Unit Cost", "Markup %", "Margin", "Unit Sell", "Total Ex Vat", "Total Inc Vat" }) {
			Class[] types = new Class[] { String.class, String.class, Double.class, String.class, Double.class, Double.class,
					Double.class, Double.class, Double.class, Double.class };
			boolean[] canEdit = new boolean[] { false, false, false, false, false, false, false, false, false, false };

			public Class getColumnClass(int columnIndex) {
				return types[columnIndex];
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});
		pnl_DetailLines.setViewportView(tblQuotationDetail);
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 1;
			c.gridwidth = 2;
			c.gridheight = 4;
			c.fill = GridBagConstraints.BOTH;
			c.ipadx = 170;
			// A negative ipady of 301 offsets the preferred height of 300 set on the scroll pane
			// above, which leaves the weights to decide its height.
			c.ipady = -301;
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.insets = new Insets(10, 10, 0, 0);

			PanelTwo.add(pnl_DetailLines, c);
		}
		pnl_VatAnalysis.setBorder(new TitledBorder("Vat Analysis"));
		// Starts with three empty rows. refreshVatBreakdown replaces this model with one built
		// from the line list.
		tblVatDetail.setModel(new DefaultTableModel(new Object[][] { { null, null, null, null, null }, { null, null, null, null, null },
				{ null, null, null, null, null } }, new String[] { "Code", "Rate", "Goods", "Vat", "Total" }) {
			Class[] types = new Class[] { String.class, Double.class, Double.class, Double.class, Double.class };
			boolean[] canEdit = new boolean[] { false, false, false, false, false };

			public Class getColumnClass(int columnIndex) {
				return types[columnIndex];
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});
		pnl_VatAnalysis.setViewportView(tblVatDetail);
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 5;
			c.fill = GridBagConstraints.BOTH;
			c.anchor = GridBagConstraints.WEST;
			c.weightx = 1.0;
			c.insets = new Insets(10, 10, 10, 0);

			PanelTwo.add(pnl_VatAnalysis, c);
		}
		jPanel2.setLayout(new AbsoluteLayout());
		jPanel2.setBorder(new TitledBorder("Total"));
		jPanel2.setMinimumSize(new Dimension(290, 220));
		jPanel2.setPreferredSize(new Dimension(290, 220));
		jLabel12.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		jLabel12.setText("Cost");
		jPanel2.add(jLabel12, new AbsoluteConstraints(10, 20, -1, -1));
		jLabel5.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		jLabel5.setText("Markup %");
		jPanel2.add(jLabel5, new AbsoluteConstraints(10, 40, -1, -1));
		jLabel6.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		jLabel6.setText("Margin");
		jPanel2.add(jLabel6, new AbsoluteConstraints(10, 60, -1, -1));
		jLabel7.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		jLabel7.setText("Total Ex VAT");
		jPanel2.add(jLabel7, new AbsoluteConstraints(10, 80, -1, -1));
		jLabel8.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		jLabel8.setText("Discount Percent");
		jPanel2.add(jLabel8, new AbsoluteConstraints(10, 100, -1, -1));
		jLabel9.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		jLabel9.setText("Discount Value");
		jPanel2.add(jLabel9, new AbsoluteConstraints(10, 120, 100, -1));
		jLabel10.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		jLabel10.setText("Discounted SP Excluding VAT");
		jPanel2.add(jLabel10, new AbsoluteConstraints(10, 140, -1, -1));
		jLabel13.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		jLabel13.setText("VAT");
		jPanel2.add(jLabel13, new AbsoluteConstraints(10, 170, -1, -1));
		jLabel14.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		jLabel14.setText("Total");
		jPanel2.add(jLabel14, new AbsoluteConstraints(10, 190, -1, -1));
		// In the totals panel, cost, discount percent, discounted total and VAT are read-only.
		// Markup, margin, total ex VAT, discount value and total inc VAT accept Enter, and
		// pressing it reprices every line.
		txtTotalCostPrice.setEditable(false);
		txtTotalCostPrice.setHorizontalAlignment(SwingConstants.RIGHT);
		jPanel2.add(txtTotalCostPrice, new AbsoluteConstraints(180, 20, 90, -1));
		txtTotalMarkupPercent.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtTotalMarkupPercentKeyPressed(evt);
			}
		});

		jPanel2.add(txtTotalMarkupPercent, new AbsoluteConstraints(180, 40, 90, -1));
		txtTotalMargin.setHorizontalAlignment(SwingConstants.RIGHT);
		txtTotalMargin.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtTotalMarginKeyPressed(evt);
			}
		});

		jPanel2.add(txtTotalMargin, new AbsoluteConstraints(180, 60, 90, -1));
		txtTotalSPExVat.setHorizontalAlignment(SwingConstants.RIGHT);
		txtTotalSPExVat.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtTotalSPExVatKeyPressed(evt);
			}
		});

		jPanel2.add(txtTotalSPExVat, new AbsoluteConstraints(180, 80, 90, -1));
		txtTotalDiscPercent.setEditable(false);
		jPanel2.add(txtTotalDiscPercent, new AbsoluteConstraints(180, 100, 90, -1));
		txtTotalDiscount.setHorizontalAlignment(SwingConstants.RIGHT);
		txtTotalDiscount.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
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
		txtTotalSPIncVat.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtTotalSPIncVatKeyPressed(evt);
			}
		});

		jPanel2.add(txtTotalSPIncVat, new AbsoluteConstraints(180, 190, 90, -1));
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 1;
			c.gridy = 5;
			c.anchor = GridBagConstraints.NORTHEAST;
			c.insets = new Insets(10, 10, 10, 0);

			PanelTwo.add(jPanel2, c);
		}
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 1;
			c.gridy = 0;
			c.fill = GridBagConstraints.BOTH;

			c.ipadx = 10;
			c.ipady = 10;
			c.anchor = GridBagConstraints.NORTH;
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.insets = new Insets(10, 10, 10, 10);

			getContentPane().add(PanelTwo, c);
		}
		PanelThree.setLayout(new GridBagLayout());
		PanelThree.setBorder(new EtchedBorder());
		// Holds the short description, the description, the status and the price list option.
		pnl_Description.setLayout(new GridBagLayout());
		pnl_Description.setBorder(new TitledBorder("Description"));
		pnl_Description.setMinimumSize(new java.awt.Dimension(380, 140));
		txtQuotationDescription.setMinimumSize(new java.awt.Dimension(250, 20));
		txtQuotationDescription.setPreferredSize(new java.awt.Dimension(250, 20));
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 2;
			c.gridy = 3;

			c.gridwidth = 2;
			c.gridheight = 2;
			c.anchor = GridBagConstraints.WEST;
			c.weightx = 0.99;
			c.insets = new Insets(0, 15, 0, 0);

			pnl_Description.add(txtQuotationDescription, c);
		}
		jLabel121.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		jLabel121.setText("Short Description");
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = 2;
			c.anchor = GridBagConstraints.WEST;
			c.weightx = 0.01;

			c.insets = new Insets(10, 10, 0, 0);

			pnl_Description.add(jLabel121, c);
		}
		jLabel41.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		jLabel41.setText("Description");
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 3;
			c.gridwidth = 2;
			c.ipadx = 7;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(0, 10, 0, 0);

			pnl_Description.add(jLabel41, c);
		}
		txtShortQuotationDescription.setMinimumSize(new java.awt.Dimension(80, 20));
		txtShortQuotationDescription.setPreferredSize(new java.awt.Dimension(80, 20));
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 2;
			c.gridy = 0;
			c.gridheight = 2;
			c.anchor = GridBagConstraints.WEST;
			c.weightx = 0.99;
			c.insets = new Insets(10, 15, 0, 0);

			pnl_Description.add(txtShortQuotationDescription, c);
		}
		lblStatus.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		lblStatus.setText("Status");
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 5;
			c.gridwidth = 2;

			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(10, 10, 10, 0);

			pnl_Description.add(lblStatus, c);
		}
		cboStatus.setMinimumSize(new java.awt.Dimension(100, 20));
		cboStatus.setPreferredSize(new java.awt.Dimension(100, 20));
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 2;
			c.gridy = 5;
			c.anchor = GridBagConstraints.WEST;

			c.insets = new Insets(10, 15, 10, 0);

			pnl_Description.add(cboStatus, c);
		}
		// When this box is ticked at save time, cmdFinishedActionPerformed also calls
		// applyQuotationToPriceList on the header.
		chkQuoteToPriceList.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		chkQuoteToPriceList.setText(" Update Corresponding Price List");
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 6;
			c.gridwidth = 4;

			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(0, 10, 10, 0);

			pnl_Description.add(chkQuoteToPriceList, c);
		}
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.anchor = GridBagConstraints.NORTHWEST;
			c.insets = new Insets(15, 30, 0, 30);

			PanelThree.add(pnl_Description, c);
		}
		pnl_DateDetails.setLayout(new AbsoluteLayout());
		pnl_DateDetails.setBorder(new TitledBorder("Date"));
		// Header dates on PanelThree are read-only and change only through the calendar and clear
		// buttons beside them.
		txtDateEntered.setEditable(false);
		txtDateEntered.setMinimumSize(new Dimension(80, 20));
		txtDateEntered.setPreferredSize(new Dimension(80, 20));
		pnl_DateDetails.add(txtDateEntered, new AbsoluteConstraints(100, 20, 70, -1));
		txtDatePromised.setEditable(false);
		txtDatePromised.setMinimumSize(new Dimension(80, 20));
		txtDatePromised.setPreferredSize(new Dimension(80, 20));
		pnl_DateDetails.add(txtDatePromised, new AbsoluteConstraints(100, 40, 70, -1));
		txtDateClosed.setEditable(false);
		txtDateClosed.setMinimumSize(new Dimension(80, 20));
		txtDateClosed.setPreferredSize(new Dimension(80, 20));
		pnl_DateDetails.add(txtDateClosed, new AbsoluteConstraints(100, 60, 70, -1));
		cmdDateClosed.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdDateClosed.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\calendar.gif"));
		cmdDateClosed.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdDateClosedActionPerformed(evt);
			}
		});

		pnl_DateDetails.add(cmdDateClosed, new AbsoluteConstraints(170, 60, 20, 20));
		cmdDateEntered.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdDateEntered.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\calendar.gif"));
		cmdDateEntered.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdDateEnteredActionPerformed(evt);
			}
		});

		pnl_DateDetails.add(cmdDateEntered, new AbsoluteConstraints(170, 20, 20, 20));
		cmdDatePromised.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdDatePromised.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\calendar.gif"));
		cmdDatePromised.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdDatePromisedActionPerformed(evt);
			}
		});

		pnl_DateDetails.add(cmdDatePromised, new AbsoluteConstraints(170, 40, 20, 20));
		cmdClearDateEntered.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdClearDateEntered.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\no_calendar.gif"));
		cmdClearDateEntered.setToolTipText("Clear Entered Date");
		cmdClearDateEntered.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdClearDateEnteredActionPerformed(evt);
			}
		});

		pnl_DateDetails.add(cmdClearDateEntered, new AbsoluteConstraints(190, 20, 20, 20));
		lbl_Closed.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		lbl_Closed.setText("Closed");
		pnl_DateDetails.add(lbl_Closed, new AbsoluteConstraints(10, 60, -1, -1));
		lbl_Promised.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		lbl_Promised.setText("Promised");
		pnl_DateDetails.add(lbl_Promised, new AbsoluteConstraints(10, 40, -1, -1));
		lbl_Entered.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		lbl_Entered.setText("Entered");
		pnl_DateDetails.add(lbl_Entered, new AbsoluteConstraints(10, 20, -1, -1));
		cmdClearDatePromised.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdClearDatePromised.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\no_calendar.gif"));
		cmdClearDatePromised.setToolTipText("Clear Promised Date");
		cmdClearDatePromised.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdClearDatePromisedActionPerformed(evt);
			}
		});

		pnl_DateDetails.add(cmdClearDatePromised, new AbsoluteConstraints(190, 40, 20, 20));
		cmdClearDateClosed.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdClearDateClosed.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\no_calendar.gif"));
		cmdClearDateClosed.setToolTipText("Clear Closed Date");
		cmdClearDateClosed.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdClearDateClosedActionPerformed(evt);
			}
		});

		pnl_DateDetails.add(cmdClearDateClosed, new AbsoluteConstraints(190, 60, 20, 20));
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.ipady = 10;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(15, 30, 0, 30);

			PanelThree.add(pnl_DateDetails, c);
		}
		// getNoteDescription loads the external and internal note editors, and
		// cmdFinishedActionPerformed writes their trimmed text back.
		pnl_ExternalNote.setLayout(new GridBagLayout());
		pnl_ExternalNote.setBorder(new TitledBorder("Note"));
		pnl_ExternalNote.setMinimumSize(new Dimension(110, 60));
		pnl_ExternalNote.setPreferredSize(new Dimension(110, 60));
		externalNote.setMinimumSize(new Dimension(100, 50));
		externalNote.setPreferredSize(new Dimension(100, 50));
		jScrollPane2.setViewportView(externalNote);
		{
			GridBagConstraints c = new GridBagConstraints();
			c.fill = GridBagConstraints.BOTH;
			c.weightx = 1.0;
			c.weighty = 1.0;

			pnl_ExternalNote.add(jScrollPane2, c);
		}
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 2;
			c.fill = GridBagConstraints.BOTH;
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.insets = new Insets(20, 30, 0, 30);

			PanelThree.add(pnl_ExternalNote, c);
		}
		pnl_InternalNote.setLayout(new GridBagLayout());
		pnl_InternalNote.setBackground(new Color(255, 255, 204));
		pnl_InternalNote.setBorder(new TitledBorder(null, "Internal Note - Office use only", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font("MS Sans Serif", Font.PLAIN, 11), new Color(255, 0, 51)));
		pnl_InternalNote.setMinimumSize(new Dimension(110, 60));
		pnl_InternalNote.setPreferredSize(new Dimension(110, 60));
		internalNote.setBorder(new LineBorder(new Color(255, 51, 51)));
		internalNote.setMinimumSize(new Dimension(100, 50));
		internalNote.setPreferredSize(new Dimension(100, 50));
		jScrollPane1.setViewportView(internalNote);
		{
			GridBagConstraints c = new GridBagConstraints();

			c.fill = GridBagConstraints.BOTH;

			c.weightx = 1.0;
			c.weighty = 1.0;

			pnl_InternalNote.add(jScrollPane1, c);
		}
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 3;

			c.fill = GridBagConstraints.BOTH;
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.insets = new Insets(20, 30, 20, 30);

			PanelThree.add(pnl_InternalNote, c);
		}
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 1;
			c.gridy = 0;
			c.fill = GridBagConstraints.BOTH;
			c.ipadx = 30;
			c.ipady = 20;
			c.anchor = GridBagConstraints.NORTH;
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.insets = new Insets(10, 10, 10, 10);

			getContentPane().add(PanelThree, c);
		}
		// Back, Next, Finished and Cancel sit in columns 0 to 3. Back carries all the horizontal
		// weight, which pushes the other three to the right.
		pnl_Navigation.setLayout(new GridBagLayout());
		pnl_Navigation.setBorder(new EtchedBorder());
		cmdCancel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdCancel.setText("Cancel");
		cmdCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdCancelActionPerformed(evt);
			}
		});

		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 3;
			c.gridy = 0;
			c.fill = GridBagConstraints.BOTH;
			c.ipady = -6;
			c.anchor = GridBagConstraints.EAST;
			c.insets = new Insets(5, 5, 5, 5);

			pnl_Navigation.add(cmdCancel, c);
		}
		cmdBack.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdBack.setText("<< Back");
		cmdBack.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdBackActionPerformed(evt);
			}
		});

		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.ipady = -6;
			c.anchor = GridBagConstraints.WEST;

			c.weightx = 1.0;

			c.insets = new Insets(5, 5, 5, 5);

			pnl_Navigation.add(cmdBack, c);
		}
		cmdNext.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdNext.setText("Next >>");
		cmdNext.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdNextActionPerformed(evt);
			}
		});

		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 1;
			c.gridy = 0;
			c.fill = GridBagConstraints.BOTH;
			c.ipady = -6;
			c.anchor = GridBagConstraints.EAST;
			c.insets = new Insets(5, 5, 5, 5);

			pnl_Navigation.add(cmdNext, c);
		}
		cmdFinished.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		cmdFinished.setText("Finished");
		cmdFinished.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdFinishedActionPerformed(evt);
			}
		});

		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 2;
			c.gridy = 0;
			c.fill = GridBagConstraints.BOTH;
			c.ipady = -6;
			c.anchor = GridBagConstraints.EAST;
			c.insets = new Insets(5, 5, 5, 5);
			pnl_Navigation.add(cmdFinished, c);
		}
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 1;
			c.gridy = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.ipadx = 37;
			c.ipady = 10;
			c.anchor = GridBagConstraints.SOUTH;
			c.insets = new Insets(10, 10, 10, 10);

			getContentPane().add(pnl_Navigation, c);
		}
		pnl_PageName.setLayout(new GridBagLayout());
		lbl_PageName.setIcon(new ImageIcon("C:\\dcs-java\\Images\\lblQuotation.jpg"));
		{
			GridBagConstraints c = new GridBagConstraints();
			c.fill = GridBagConstraints.VERTICAL;
			c.weighty = 1.0;
			
			pnl_PageName.add(lbl_PageName, c);
		}
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.gridheight = 2;
			c.fill = GridBagConstraints.VERTICAL;
			c.weighty = 1.0;
			getContentPane().add(pnl_PageName, c);
		}
		// pack sizes the frame from the preferred size of 650 by 540 given earlier.
		pack();
	}

	private JButton cmdNext;
	private JLabel lbl_Closed;
	private JRadioButton radPromisedOn;
	private JLabel lblOn;
	private JRadioButton radEnteredOn;
	private JRadioButton radEnteredBefore;
	private JButton cmdClearDateEntered;
	private JLabel lbl_Entered;
	private JButton cmdDateEntered;
	private JPanel pnl_Description;
	private JTextField txtQuotationNumber;
	private JScrollPane pnl_VatAnalysis;
	private JLabel lbl_PageName;
	private JPanel pnl_PageName;
	private JMenuItem mnuEmail;
	private JLabel lblAfter;
	private JMenuItem mnuCreateSO;
	private JRadioButton radClosedOn;
	private JScrollPane srl_Quotations;
	private JMenuItem mnuCSV;
	private JTextField txtQuotationDescription;
	private JPanel PanelThree;
	private JTextField txtTotalSPExVat;
	private JLabel jLabel14;
	private JLabel jLabel13;
	private JPanel pnl_ExternalNote;
	private JPanel pnl_DateDetails;
	private JButton cmdDateClosed;
	private JLabel jLabel41;
	private JLabel jLabel3;
	private JComboBox cboCreatedBy;
	private JComboBox cboStatus;
	private JTextField txtShortQuotationDescription;
	private JTextField txtDateClosed;
	private JLabel jLabel10;
	private JLabel jLabel9;
	private JLabel jLabel8;
	private JLabel jLabel6;
	private JLabel jLabel5;
	private JLabel jLabel12;
	private JButton cmdClearSearchDateEntered;
	private JLabel lblCustomer;
	private JButton cmdSearchDateClosed;
	private JRadioButton radClosedBefore;
	private JSeparator sepSpace;
	private JButton cmdCancel;
	private JPanel pnl_Dates;
	private JTextField txtDatePromised;
	private JLabel jLabel7;
	private JPopupMenu mnuPrintQuotation;
	private JTextField txtCustCode;
	private JLabel lblSrchEntered;
	private JScrollPane pnl_DetailLines;
	private JLabel lblSrchClosed;
	private JButton cmdClearDatePromised;
	private JCheckBox chkQuoteToPriceList;
	private ButtonGroup bgp_Closed;
	private JButton cmdFinished;
	private JPanel PanelOne;
	private JLabel lbl_Promised;
	private JButton cmdDatePromised;
	private JButton cmdAddQuotRow;
	private JButton cmdDeleteQuotRow;
	private JTextField txtTotalSPIncVat;
	private JLabel jLabel21;
	private JTextField txtTotalVatValue;
	private JLabel lblSearchStatus;
	private JButton cmdSearchDatePromised;
	private JComboBox cboSearchStatus;
	private JTextField txtTotalMargin;
	private JPanel pnl_InternalNote;
	private JLabel lblCreatedBy;
	private JTable tblVatDetail;
	private JPanel pnl_QuotationNumber;
	private JTextField txtSearchDatePromised;
	private JButton cmdSearchDateEntered;
	private JTextField txtSearchDateClosed;
	private JTextField txtCustName;
	private JButton cmdSearchCustomer;
	private JPanel pnl_Navigation;
	private JTextField txtDateEntered;
	private JPanel jPanel2;
	private JLabel lblStatus;
	private JTextField txtTotalDiscPercent;
	private JButton cmdEditQuotRow;
	private JEditorPane externalNote;
	private JTextField txtCustAdd1;
	private JMenuItem mnuPreview;
	private JLabel jLabel121;
	private JTable tblQuoteHeader;
	private ButtonGroup bgp_Promised;
	private JScrollPane jScrollPane2;
	private JTextField txtTotalDiscount;
	private JRadioButton radClosedAfter;
	private JButton cmdSearchByDates;
	private JScrollPane jScrollPane1;
	private JMenuItem mnuEditSO;
	private JRadioButton radEnteredAfter;
	private JRadioButton radPromisedAfter;
	private JTextField txtTotalCostPrice;
	private JTextField txtTotalDiscSPExVat;
	private JTable tblQuotationDetail;
	private JButton cmdClearSearchDatePromised;
	private JMenuItem mnuPrint;
	private JEditorPane internalNote;
	private JRadioButton radPromisedBefore;
	private JButton cmdBack;
	private JButton cmdClearDateClosed;
	private JLabel lblSrchPromised;
	private JTextField txtSearchDateEntered;
	private ButtonGroup bgp_Entered;
	private JMenuItem mnuOverwriteSO;
	private JLabel lblBefore;
	private JTextField txtTotalMarkupPercent;
	private JPanel PanelTwo;
	private JButton cmdClearSearchDateClosed;

	/**
	 * Sets the initial field values.
	 */
	private final void initFields() {
		// Resets totals and selection state, and creates an empty line list and VAT accumulator.
		// It runs before initComponents, so nothing here may touch a component.
		md_SalesDiscount = 0.0;
		mi_LoadedQuoation = 0;
		mi_Row = 0;
		mi_Col = 0;
		md_QuotationMarkup = 0.0;
		md_QuotationMargin = 0.0;
		md_QuotationSPExVat = 0.0;
		md_QuotationDiscountPercent = 0.0;
		md_QuotationDiscount = 0.0;
		md_QuotationSPIncVat = 0.0;

		mobj_QuoteDetailVector = new Vector();
		// Combo and header models stay null until the constructor or the first search loads them.
		mcbo_Status = null;
		mcbo_SearchStatus = null;
		mcbo_Operator = null;
		mcbo_StatusEditor = null;
		mcboStatusCombo = null;
		mtbl_Headers = null;
		mobj_VatBreakdown = new VatBreakdown();
		mb_RunActionListener = false;
	}

	/**
	 * The order matters. Fields come first, then components, and only after that can the detail
	 * model be taken from the table that initComponents created. loadOperators and
	 * loadSearchStatus need the search combos, and showing step one comes last.
	 */
	public QuotationModifier() {
		initFields();
		initComponents();
		defModelQuoteDetail = (DefaultTableModel) tblQuotationDetail.getModel();
		columnAlignQuotationHeaders();
		mb_DiscountAllowed = false;
		mhm_Operators = new HashMap();
		// Preselects the logged-in operator, so the first search is limited to that operator's
		// quotes unless Created By is changed.
		loadOperators();
		loadSearchStatus();
		mi_Phase = 1;
		setFormAccToPhase();
	}

	/**
	 * Reacts only to events from mtbl_Headers, where Status is the only column a user can edit;
	 * events from other models are ignored.
	 */
	public void tableChanged(javax.swing.event.TableModelEvent e) {
		if (e.getSource().equals(mtbl_Headers)) {
			handleStatusChange();
		}
	}

	/**
	 * Handles a status change made in the quotation header table.
	 */
	private final void handleStatusChange() {
		String strDesc = "";
		Integer iCode;

		// Works on the selected row, which is the row whose Status cell was just edited.
		int Row = tblQuoteHeader.getSelectedRow();
		// Shadow column 1 holds the stored status code. Its description is compared with the text
		// the editor left in column 4, and equal text means nothing changed.
		iCode = (Integer) mtbl_Headers.getShadowValueAt(Row, 1);
		strDesc = QuotationHeader.getStatusDescription(iCode);

		String strSelectedDesc = (String) mtbl_Headers.getValueAt(Row, 4);
		if (strDesc.trim().toString().equals(strSelectedDesc.trim().toString())) {
			return;
		}

		// On Yes, the code chosen in the status editor goes into the shadow column and is written
		// to the database straight away, separately from the wizard's Finished save.
		int iTemp = JOptionPane.showConfirmDialog(this, "Are you sure you wish to change Status?", "", JOptionPane.YES_NO_OPTION);
		if (iTemp == JOptionPane.YES_OPTION) {
			iCode = (Integer) mcbo_StatusEditor.getSelectedShadow();
			mtbl_Headers.setShadowValueAt(iCode, Row, 1);
			HashMap hmWhere = new HashMap();
			// The quote is looked up by the number displayed in column 1.
			hmWhere.put("quote_number", tblQuoteHeader.getValueAt(Row, 1));
			try {
				QuotationHeader oQH = new QuotationHeader(hmWhere);
				// Detached, so that update() leaves the quote's notes as they are
				oQH.AttachNoteNumber(-1);
				oQH.AttachInternalNoteNumber(-1);
				oQH.setNoteText("");
				oQH.setInternalNoteText("");
				oQH.setInteger("status", iCode);
				oQH.update();
				oQH = null;
			} catch (DCException e) {
				JOptionPane.showMessageDialog(this, "Error Updating Quotation Status.\n" + e.getOriginalDescription());
			}
		} else {
			// On No, the displayed text is restored from the stored code. If that change raises
			// another table event, the early return above ends it, because text and code match
			// again.
			iCode = (Integer) mtbl_Headers.getShadowValueAt(Row, 1);
			mtbl_Headers.setValueAt(QuotationHeader.getStatusDescription(iCode), Row, 4);
		}

		iCode = null;
	}

	/**
	 * Replaces the sales order linked to the selected quote. Shadow column 3 holds the sales order
	 * number to delete, and shadow column 4 holds the value that createSalesOrder takes to build
	 * the new order. A failed delete stops here with a message, and no editor is opened.
	 */
	private final void mnuOverwriteSOActionPerformed(ActionEvent evt) {
		int i = tblQuoteHeader.getSelectedRow();
		Integer iCode = (Integer) mtbl_Headers.getShadowValueAt(i, 4);
		Integer iNo = (Integer) mtbl_Headers.getShadowValueAt(i, 3);
		SalesOrderModifier obj = null;

		// Delete the Sales Order.
		try {
			SalesOrderHeader.deleteSalesOrder(iNo);
		} catch (DCException e) {
			JOptionPane.showMessageDialog(this, "Error Overwriting Sales Order.\n" + e.getOriginalDescription());
			return;
		}

		// Setup the New Sales Order Editor Window.
		obj = new SalesOrderModifier();
		obj.setVisible(true);
		// The editor is shown and added to the desktop before setMaximum. This frame then observes
		// it, so update() reruns the search whenever the editor notifies its observers.
		getDesktopPane().add(obj);
		obj.observeChanges.addObserver(this);

		try {
			// A vetoed maximize or selection is ignored, and the editor stays open at its normal
			// size or without focus.
			obj.setMaximum(true);
		} catch (java.beans.PropertyVetoException e1) {
		}
		obj.createSalesOrder(iCode);

		setCursor(Cursor.getDefaultCursor());
		try {
			obj.setSelected(true);
		} catch (java.beans.PropertyVetoException e2) {
		}
		obj = null;
		iCode = null;
	}

	/**
	 * Opens the linked sales order, the number in shadow column 3, in a new maximized editor. It
	 * then reruns the search so the list reflects the current state.
	 */
	private final void mnuEditSOActionPerformed(ActionEvent evt) {
		int i = tblQuoteHeader.getSelectedRow();
		Integer iNo = (Integer) mtbl_Headers.getShadowValueAt(i, 3);
		SalesOrderModifier obj = null;

		// Setup the Sales Order Editor Window.
		obj = new SalesOrderModifier();
		obj.setVisible(true);
		getDesktopPane().add(obj);
		obj.observeChanges.addObserver(this);
		try {
			obj.setMaximum(true);
		} catch (java.beans.PropertyVetoException e1) {
		}
		obj.editSalesOrder(iNo);

		setCursor(Cursor.getDefaultCursor());
		try {
			obj.setSelected(true);
		} catch (java.beans.PropertyVetoException e2) {
		}
		obj = null;
		iNo = null;

		preformSearch();
	}

	/**
	 * Opens an editor that builds a new sales order from shadow column 4 of the selected row. The
	 * search reruns right after the editor opens, and again through update() whenever the editor
	 * notifies its observers.
	 */
	private final void mnuCreateSOActionPerformed(ActionEvent evt) {
		int i = tblQuoteHeader.getSelectedRow();
		Integer iCode = (Integer) mtbl_Headers.getShadowValueAt(i, 4);
		SalesOrderModifier obj = null;

		// Setup the New Sales Order Editor Window.
		obj = new SalesOrderModifier();
		obj.setVisible(true);
		getDesktopPane().add(obj);
		obj.observeChanges.addObserver(this);

		try {
			obj.setMaximum(true);
		} catch (java.beans.PropertyVetoException e) {
		}
		obj.createSalesOrder(iCode);

		setCursor(Cursor.getDefaultCursor());
		try {
			obj.setSelected(true);
		} catch (java.beans.PropertyVetoException e) {
		}
		obj = null;
		iCode = null;

		preformSearch();
	}

	/**
	 * Saves the selected quotation as CSV.
	 * @param evt
	 */
	private final void mnuCSVActionPerformed(ActionEvent evt) {
		// Returns quietly when no row is selected. The quote number is parsed from the text of
		// column 1, and the report is read for the logged-in depot.
		int i = tblQuoteHeader.getSelectedRow();
		if (i < 0) {
			return;
		}

		String sNo = (String) tblQuoteHeader.getValueAt(i, 1);
		int iNo = new Integer(sNo).intValue();

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		rptQuotation2 oQuotation = new rptQuotation2();
		oQuotation.getQuote(SystemInfo.DEPOT_LOGGED_IN, iNo);

		// The wait cursor covers only the report load. It is reset before the save step, so it is
		// not left on while the user chooses a file.
		setCursor(Cursor.getDefaultCursor());
		oQuotation.saveAsCSV(this);
		oQuotation = null;
	}

	/**
	 * Sends the selected quotation by email.
	 * @param evt
	 */
	private final void mnuEmailActionPerformed(ActionEvent evt) {
		// Uses the same selection check and report load as Save As; the desktop pane is handed to
		// the email step.
		int i = tblQuoteHeader.getSelectedRow();
		if (i < 0) {
			return;
		}

		String sNo = (String) tblQuoteHeader.getValueAt(i, 1);
		int iNo = new Integer(sNo).intValue();

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		rptQuotation2 oQuotation = new rptQuotation2();
		oQuotation.getQuote(SystemInfo.DEPOT_LOGGED_IN, iNo);

		setCursor(Cursor.getDefaultCursor());
		oQuotation.sendByEmail(getDesktopPane());
		oQuotation = null;
	}

	/**
	 * Previews the selected quotation.
	 * @param evt
	 */
	private final void mnuPreviewActionPerformed(ActionEvent evt) {
		int i = tblQuoteHeader.getSelectedRow();
		if (i < 0) {
			return;
		}

		String sNo = (String) tblQuoteHeader.getValueAt(i, 1);
		int iNo = new Integer(sNo).intValue();

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		rptQuotation2 oQuotation = new rptQuotation2();
		oQuotation.getQuote(SystemInfo.DEPOT_LOGGED_IN, iNo);

		setCursor(Cursor.getDefaultCursor());
		// The preview is opened with a size of 650 by 650.
		oQuotation.previewPDF(650, 650);
		oQuotation = null;
	}

	/**
	 * Records the selected cell. When that cell is in Status, column 4, the status editor's combo
	 * is set to the row's stored code, so the editor opens on the current status. Nothing happens
	 * when no row is selected.
	 */
	final void CheckColumn(MouseEvent evt) {
		mi_Col = tblQuoteHeader.getSelectedColumn();
		mi_Row = tblQuoteHeader.getSelectedRow();
		if (mi_Row < 0) {
			return;
		}

		Integer iCode = (Integer) mtbl_Headers.getShadowValueAt(mi_Row, 1);
		if (mi_Col == 4) {
			mcbo_StatusEditor.setSelectedViaShadow(iCode);
		}
		iCode = null;
	}

	/**
	 * Removes every selected detail line after confirmation. An empty table returns at once, and a
	 * table with rows but no selection gives a message instead.
	 */
	private final void cmdDeleteQuotRowActionPerformed(ActionEvent evt) {
		if (tblQuotationDetail.getRowCount() <= 0) {
			return;
		}

		if (tblQuotationDetail.getSelectedRowCount() == 0) {
			JOptionPane.showMessageDialog(this, "Please select the row(s) you want to Delete.");
			tblQuotationDetail.requestFocus();
			return;
		}

		int i = JOptionPane.showConfirmDialog(this, "Are you sure you wish to delete\nthe selected Quotation Details?", "",
				JOptionPane.YES_NO_OPTION);
		if (i != JOptionPane.YES_OPTION) {
			return;
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Builds a new list of the unselected rows in order instead of removing in place, so
		// indexes stay valid throughout the loop. With rows 0 to 3 and rows 1 and 2 selected, the
		// new list holds old elements 0 and 3. Document line numbers are kept, so the save step
		// later leaves the removed numbers out of the list it gives deleteInvalidDetails.
		Vector vTmp = new Vector();
		Integer oCid;
		for (i = 0; i < tblQuotationDetail.getRowCount(); i++) {
			if (!tblQuotationDetail.isRowSelected(i)) {
				oCid = new Integer(i);
				vTmp.add((PricingItemStruct) mobj_QuoteDetailVector.get(oCid.intValue()));
			}
		}

		mobj_QuoteDetailVector = vTmp;
		// setQuoteDetailTableData already recomputes the totals and the VAT table from the new
		// list; the next call builds the VAT table once more.
		setQuoteDetailTableData();
		refreshVatBreakdown();
		setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Prints the selected quotation.
	 * @param evt
	 */
	private final void mnuPrintActionPerformed(ActionEvent evt) {
		// Shares the selection check and report load of the other menu items; only the final call
		// is different.
		int i = tblQuoteHeader.getSelectedRow();
		if (i < 0) {
			return;
		}

		String sNo = (String) tblQuoteHeader.getValueAt(i, 1);
		int iNo = new Integer(sNo).intValue();

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		rptQuotation2 oQuotation = new rptQuotation2();
		oQuotation.getQuote(SystemInfo.DEPOT_LOGGED_IN, iNo);

		setCursor(Cursor.getDefaultCursor());
		oQuotation.printPDF(true);
		oQuotation = null;
	}

	/**
	 * Registered on the Print item but left empty; printing runs from the action listener instead.
	 */
	final void mnuPrintMouseClicked(MouseEvent evt) {
	}

	/**
	 * Loads the quotation headers matching the search criteria.
	 */
	private final void preformSearch() {
		int i = -1;
		int iOperator = -1;
		String sCustomer = "";
		String sDateEntered = "";
		String sDatePromised = "";
		String sDateClosed = "";

		// Name and address are cleared first and filled again only when a customer code is given
		// and found.
		txtCustName.setText(""); // default
		txtCustAdd1.setText(""); // default

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Reads the shadow value of the selected operator; index 0 carries -1.
		iOperator = ((Number) mcbo_Operator.getSelectedShadow()).intValue();
		// Customer codes are matched in upper case, and the field is updated so the user sees the
		// code that was searched.
		txtCustCode.setText(txtCustCode.getText().toUpperCase());
		ms_CustCode = txtCustCode.getText().trim();

		int iDepot = SystemInfo.DEPOT_LOGGED_IN;
		sCustomer = ms_CustCode.trim();

		// Each filled date field becomes a comparison chosen by its radios: On gives =, Before
		// gives <, and any other choice gives >. For a date dd/MM/yyyy entered with Before, the
		// clause becomes valid_from < 'dd/MM/yyyy'. An empty field adds nothing.
		if (txtSearchDateEntered.getText().trim().length() > 0) {
			if (radEnteredOn.isSelected()) {
				sDateEntered = " = '" + txtSearchDateEntered.getText().trim() + "'";
			} else if (radEnteredBefore.isSelected()) {
				sDateEntered = " < '" + txtSearchDateEntered.getText().trim() + "'";
			} else {
				sDateEntered = " > '" + txtSearchDateEntered.getText().trim() + "'";
			}
		}

		if (txtSearchDatePromised.getText().trim().length() > 0) {
			if (radPromisedOn.isSelected()) {
				sDatePromised = " = '" + txtSearchDatePromised.getText().trim() + "'";
			} else if (radPromisedBefore.isSelected()) {
				sDatePromised = " < '" + txtSearchDatePromised.getText().trim() + "'";
			} else {
				sDatePromised = " > '" + txtSearchDatePromised.getText().trim() + "'";
			}
		}

		if (txtSearchDateClosed.getText().trim().length() > 0) {
			if (radClosedOn.isSelected()) {
				sDateClosed = " = '" + txtSearchDateClosed.getText().trim() + "'";
			} else if (radClosedBefore.isSelected()) {
				sDateClosed = " < '" + txtSearchDateClosed.getText().trim() + "'";
			} else {
				sDateClosed = " > '" + txtSearchDateClosed.getText().trim() + "'";
			}
		}

		String sNev = "";
		// Results are always limited to the logged-in depot, and every other filter is appended
		// with AND.
		String strSQL = "SELECT * FROM q_head " + "WHERE depot = " + iDepot;

		if (sCustomer.trim().length() > 0) {
			// quotes are doubled so the customer code stays a literal
			strSQL += " AND cust = '" + sCustomer.trim().replace("'", "''") + "'";
			// The customer lookup only fills the name and address. A missing customer leaves them
			// blank with no message, and the search still runs.
			HashMap mhmLookup = new HashMap();
			mhmLookup.put("depot", new Integer(iDepot));
			mhmLookup.put("cod", sCustomer);
			txtCustName.setText("");
			txtCustAdd1.setText("");
			try {
				Customer oCustomer = Customer.findbyPK(mhmLookup);
				txtCustName.setText(oCustomer.getNam());
				txtCustAdd1.setText(oCustomer.getAdd1());
				oCustomer = null;
			} catch (JDataNotFoundException e) {
			}

			mhmLookup = null;
		}

		// Index 0 of both combos is the catch-all entry, so its -1 shadow value never reaches the
		// query.
		if (cboCreatedBy.getSelectedIndex() > 0) {
			strSQL += " AND operator = " + mcbo_Operator.getSelectedShadow().toString();
		}

		if (cboSearchStatus.getSelectedIndex() > 0) {
			strSQL += " AND status = " + mcbo_SearchStatus.getSelectedShadow().toString();
		}

		if (sDateEntered.trim().length() > 0) {
			// Entered, Promised and Closed map to the valid_from, due_date and valid_to columns.
			strSQL += " AND valid_from " + sDateEntered.trim();
		}

		if (sDatePromised.trim().length() > 0) {
			strSQL += " AND due_date " + sDatePromised.trim();
		}

		if (sDateClosed.trim().length() > 0) {
			strSQL += " AND valid_to " + sDateClosed.trim();
		}

		// Rows without a quote number are left out, and the highest number comes first.
		strSQL += " AND quote_number IS NOT null ORDER BY quote_number DESC";

		try {
			// A fresh model is built for each search. Status is made editable, the columns are
			// aligned again because setModel resets them, and this frame listens to the new model
			// so that status edits reach handleStatusChange.
			mtbl_Headers = QuotationHeader.getQuotationHeaderTableModel(strSQL);
			mtbl_Headers.setColumnEditable(4);
			tblQuoteHeader.setModel(mtbl_Headers);
			columnAlignQuotationHeaders();
			tblQuoteHeader.getModel().addTableModelListener(this);

			// Setup the Status cell editor
			mcboStatusCombo = new JComboBox();
			// The grid editor gets its own status model, separate from the one behind cboStatus,
			// so choosing a value in the grid does not move the PanelThree combo.
			mcbo_StatusEditor = QuotationHeader.getComboModelStatus();
			mcboStatusCombo.setModel(mcbo_StatusEditor);

			tblQuoteHeader.getColumn("Status").setCellEditor(new javax.swing.DefaultCellEditor(mcboStatusCombo));
			setCursor(Cursor.getDefaultCursor());

		} catch (DCException e) {
			// On failure the previous model stays in the table, and the exception message is
			// shown.
			setCursor(Cursor.getDefaultCursor());
			JOptionPane.showMessageDialog(this, e.getMessage());
		}
	}

	private final void cmdSearchByDatesActionPerformed(ActionEvent evt) {
		preformSearch();
	}

	/**
	 * Clearing a search date drops that date's clause from the next search.
	 */
	private final void cmdClearSearchDateEnteredActionPerformed(ActionEvent evt) {
		txtSearchDateEntered.setText("");
	}

	private final void cmdClearSearchDatePromisedActionPerformed(ActionEvent evt) {
		txtSearchDatePromised.setText("");
	}

	private final void cmdClearSearchDateClosedActionPerformed(ActionEvent evt) {
		txtSearchDateClosed.setText("");
	}

	/**
	 * On Enter, turns the typed discount value into the share of the undiscounted total that
	 * remains, as a percentage, and lets setDiscountSellPriceExVatTotal spread it over the lines.
	 * With a total ex VAT of 200.00 and a discount of 20.00, 180 remains and 90.0 is passed. The
	 * lines, totals and VAT table are then redrawn from the list that comes back.
	 */
	final void txtTotalDiscountKeyPressed(KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			BigDecimal aDouble = new BigDecimal(0);
			BigDecimal aTotalChange = new BigDecimal(0);
			BigDecimal aTotalPrice = new BigDecimal(0);
			double dPercent = 0;
			QuotationHeader oQuotHead = new QuotationHeader();
			Vector vAdjVector = new Vector();
			List vTmp = mobj_QuoteDetailVector;

			try {
				// Both values come from the text fields, so the total used is the displayed
				// two-decimal figure rather than md_QuotationSPExVat.
				aTotalPrice = new BigDecimal(txtTotalSPExVat.getText()); // Sell Excluding Vat
				aTotalChange = new BigDecimal(txtTotalDiscount.getText()); // Discount

				aDouble = new BigDecimal((aTotalPrice.doubleValue() - aTotalChange.doubleValue()));
				double aNewProfitPerc = ((aDouble.doubleValue() / aTotalPrice.doubleValue()) * 100);

				vTmp = oQuotHead.setDiscountSellPriceExVatTotal(aNewProfitPerc, vTmp);
				mobj_QuoteDetailVector = vTmp;
				setQuoteDetailTableData();
				refreshVatBreakdown();

				oQuotHead = null;
				vAdjVector = null;
				vTmp = null;

			} catch (java.lang.NumberFormatException e) {
				// Text that BigDecimal cannot parse, such as an empty field or a comma, gives a
				// message and leaves the field selected for retyping. The lines are unchanged,
				// because the parse fails before any repricing.
				JOptionPane.showMessageDialog(this, "Please Enter a Valid Discount.");
				txtTotalDiscount.selectAll();
				txtTotalDiscount.requestFocus();
				return;
			}
		}
	}

	/**
	 * On Enter, sets a new selling total equal to cost plus the typed margin and scales the lines
	 * to it from their current total ex VAT; setDiscPercentTotal is then applied with 0. With cost
	 * 100.00 and margin 25.00, the new selling total is 125.00.
	 */
	final void txtTotalMarginKeyPressed(KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			BigDecimal aDouble = new BigDecimal(0);
			BigDecimal aTotalChange = new BigDecimal(0);
			BigDecimal aTotalPrice = new BigDecimal(0);
			double dPercent = 0;
			QuotationHeader oQuotHead = new QuotationHeader();
			Vector vAdjVector = new Vector();
			List vTmp = mobj_QuoteDetailVector;

			try {
				// Cost comes from the read-only cost field, which shows two decimal places.
				aTotalPrice = new BigDecimal(txtTotalCostPrice.getText()); // Cost
				aTotalChange = new BigDecimal(txtTotalMargin.getText()); // Profit Difference

				aDouble = new BigDecimal((aTotalPrice.doubleValue() + aTotalChange.doubleValue()));
				double aNewProfitPerc = ((aDouble.doubleValue() / aTotalPrice.doubleValue()) * 100);

				mobj_QuoteDetailVector = oQuotHead.setSellingPriceTotal(aDouble.doubleValue(), oQuotHead.getTotalSPExVat(vTmp), vTmp);
				mobj_QuoteDetailVector = oQuotHead.setDiscPercentTotal(0, vTmp);

				setQuoteDetailTableData();
				refreshVatBreakdown();

				oQuotHead = null;
				vAdjVector = null;
				vTmp = null;

			} catch (java.lang.NumberFormatException e) {
				// Input that cannot be parsed gives a message and keeps the lines as they were.
				JOptionPane.showMessageDialog(this, "Please Enter a Valid Margin.");
				txtTotalMargin.selectAll();
				txtTotalMargin.requestFocus();
				return;
			}
		}
	}

	/**
	 * On Enter, passes the typed markup percentage and the current total markup,
	 * md_QuotationMarkup, to setMarkupPercentTotal. It then applies setDiscPercentTotal with 0 and
	 * redraws the lines, totals and VAT. Input that cannot be parsed leaves everything unchanged.
	 */
	final void txtTotalMarkupPercentKeyPressed(KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			BigDecimal aDouble = new BigDecimal(0);
			QuotationHeader oQuotHead = new QuotationHeader();
			Vector vAdjVector = new Vector();
			List vTmp = mobj_QuoteDetailVector;

			try {
				aDouble = new BigDecimal(txtTotalMarkupPercent.getText());
				mobj_QuoteDetailVector = oQuotHead.setMarkupPercentTotal(aDouble.doubleValue(), md_QuotationMarkup, vTmp);
				mobj_QuoteDetailVector = oQuotHead.setDiscPercentTotal(0, vTmp);

				setQuoteDetailTableData();
				refreshVatBreakdown();

				oQuotHead = null;
				vAdjVector = null;
				vTmp = null;

			} catch (java.lang.NumberFormatException e) {
				JOptionPane.showMessageDialog(this, "Please Enter a Valid Markup Percentage.");
				txtTotalMarkupPercent.selectAll();
				txtTotalMarkupPercent.requestFocus();
				return;
			}
		}
	}

	/**
	 * The clear buttons empty a header date, and cmdFinishedActionPerformed then stores null in
	 * that column.
	 */
	private final void cmdClearDateClosedActionPerformed(ActionEvent evt) {
		txtDateClosed.setText("");
	}

	private final void cmdClearDatePromisedActionPerformed(ActionEvent evt) {
		txtDatePromised.setText("");
	}

	private final void cmdClearDateEnteredActionPerformed(ActionEvent evt) {
		txtDateEntered.setText("");
	}

	/**
	 * Each calendar button opens the picker beside itself and writes the chosen date, in
	 * dd/MM/yyyy form, to its read-only field.
	 */
	private final void cmdDateClosedActionPerformed(ActionEvent evt) {
		txtDateClosed.setText(setDateFormat(DCSDatePicker.pickDateNearMe(cmdDateClosed)));
	}

	private final void cmdDatePromisedActionPerformed(ActionEvent evt) {
		txtDatePromised.setText(setDateFormat(DCSDatePicker.pickDateNearMe(cmdDatePromised)));
	}

	private final void cmdDateEnteredActionPerformed(ActionEvent evt) {
		txtDateEntered.setText(setDateFormat(DCSDatePicker.pickDateNearMe(cmdDateEntered)));
	}

	private final void cmdSearchDateClosedActionPerformed(ActionEvent evt) {
		txtSearchDateClosed.setText(setDateFormat(DCSDatePicker.pickDateNearMe(cmdSearchDateClosed)));
	}

	private final void cmdSearchDatePromisedActionPerformed(ActionEvent evt) {
		txtSearchDatePromised.setText(setDateFormat(DCSDatePicker.pickDateNearMe(cmdSearchDatePromised)));
	}

	private final void cmdSearchDateEnteredActionPerformed(ActionEvent evt) {
		txtSearchDateEntered.setText(setDateFormat(DCSDatePicker.pickDateNearMe(cmdSearchDateEntered)));
	}

	/**
	 * Keeps adding detail lines until the editor is closed without saving or returns an empty line.
	 * @param evt
	 */
	private final void cmdAddQuotRowActionPerformed(ActionEvent evt) {
		PricingItemStruct oPIS = null;
		// One modal editor serves the whole batch. The first true argument makes setVisible block
		// until the editor closes, and the last argument is false here but true in the edit
		// handler, which then calls setFormInUpdateMode.
		QuoteDetailEditor frmQuoteDetail = new QuoteDetailEditor(Helper.getMasterFrame(), true, mb_DiscountAllowed, false);
		// Lines are priced from the quote customer's price list and discount structure, as in the other wizards
		ie.galrirel.accounts.sales.CustomerPriceListDB oCPL = ie.galrirel.accounts.sales.CustomerPriceListDB.getCustomerPriceList(mi_QuoteDepot, ms_QuoteCustCode);
		// When the customer has no price list, setPriceList is not called at all. A missing
		// discount structure is passed on as an empty string.
		if (oCPL != null)
			frmQuoteDetail.setPriceList(oCPL.getInt("pricelist"));
		String sDiscStruct = DiscountStructureDB.getCustomerDiscountStructureDescription(mi_QuoteDepot, ms_QuoteCustCode);
		frmQuoteDetail.setDiscountStructure(sDiscStruct == null ? "" : sDiscStruct);
		frmQuoteDetail.setLocationRelativeTo(this);
		setCursor(Cursor.getDefaultCursor());
		boolean bConfirm = true;

		while (bConfirm) {
			// The page is cleared before each showing, so one line's values do not carry into the
			// next.
			frmQuoteDetail.clearPage();
			frmQuoteDetail.setVisible(true);

			// Any return status other than 1 ends the batch without adding a line.
			if (frmQuoteDetail.getReturnStatus() != 1) {
				bConfirm = false;
				break;
			}

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			oPIS = new PricingItemStruct();
			oPIS = frmQuoteDetail.getQuotationDetail();

			if ((oPIS.getQty() > 0) && (oPIS.getPLU().length() > 0)) {
				oPIS.setDocumentLine(getNextQDetailLineNumber());
				// Added after the list's last line, so a batch keeps its order. Rows added in
				// this loop are not shown until the loop ends.
				mobj_QuoteDetailVector.add(oPIS);
			} else {
				bConfirm = false;
			}

		}

		// The table, totals and VAT are redrawn once, after the whole batch.
		setQuoteDetailTableData();
		refreshVatBreakdown();
		frmQuoteDetail = null;
		oPIS = null;
	}

	/**
	 * Edits one line through the editor in update mode. With several rows selected, getSelectedRow
	 * gives the first of them.
	 */
	private final void cmdEditQuotRowActionPerformed(ActionEvent evt) {
		PricingItemStruct oPIS = null;
		if (tblQuotationDetail.getRowCount() <= 0) {
			return;
		}
		if (tblQuotationDetail.getSelectedRowCount() == 0) {
			JOptionPane.showMessageDialog(this, "Please select the row you wish to edit.");
			tblQuotationDetail.requestFocus();
			return;
		}

		Integer iRow = new Integer(tblQuotationDetail.getSelectedRow());

		oPIS = new PricingItemStruct();
		// Row index equals list index, because the table rows are built from the list in order.
		oPIS = (PricingItemStruct) mobj_QuoteDetailVector.get(iRow.intValue());

		QuoteDetailEditor obj = new QuoteDetailEditor(Helper.getMasterFrame(), true, mb_DiscountAllowed, true);
		obj.setFormInUpdateMode(oPIS, oPIS.getQty());
		obj.setLocationRelativeTo(this);
		obj.setVisible(true);

		obj.setLocationRelativeTo(this);
		// Only a return status of 1 replaces the line. The replacement takes the same list
		// position, and then the table, totals and VAT are redrawn.
		if (obj.getReturnStatus() == 1) {
			oPIS = new PricingItemStruct();
			oPIS = obj.getQuotationDetail();
			mobj_QuoteDetailVector.set(iRow.intValue(), oPIS);
			setQuoteDetailTableData();
			oPIS = null;
		}
		obj = null;
		iRow = null;
	}

	/**
	 * Saves the quotation header and its detail lines in one transaction.
	 * @param evt
	 */
	private final void cmdFinishedActionPerformed(ActionEvent evt) {
		// Every write between startTransaction and commit is undone by rollback if a DCException
		// or SQLException escapes, so a failed line leaves the header unsaved as well.
		try {
			DBConnection.startTransaction();
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			Integer iDepot = new Integer(SystemInfo.DEPOT_LOGGED_IN);
			Integer iQuottNo = new Integer(mi_QuotationNumber);
			String sCompareCode = "";

			// The header is looked up by the logged-in depot and mi_QuotationNumber. The same map
			// later gets a lin key for each detail lookup.
			HashMap mhmLookup = new HashMap();
			mhmLookup.put("location", iDepot);
			mhmLookup.put("quote_number", iQuottNo);
			QuotationHeader oQuotHead = new QuotationHeader(mhmLookup);

			StringBuffer sBuffer = null;
			// Notes are written as trimmed text. Empty descriptions and dates become null columns
			// instead of empty strings.
			sBuffer = new StringBuffer(externalNote.getText().trim());
					oQuotHead.setNoteText(sBuffer.toString());
					sBuffer = null;

			sBuffer = new StringBuffer(internalNote.getText().trim());
					oQuotHead.setInternalNoteText(sBuffer.toString());
					sBuffer = null;

			sBuffer = new StringBuffer(txtShortQuotationDescription.getText().trim());
					if (sBuffer.length() != 0) {
						oQuotHead.setString("quotation", sBuffer.toString());

					} else {
						oQuotHead.setString("quotation", null);
					}
					sBuffer = null;

					sBuffer = new StringBuffer(txtQuotationDescription.getText().trim());
					if (sBuffer.length() != 0) {
						oQuotHead.setString("description", sBuffer.toString());
					} else {
						oQuotHead.setString("description", null);
					}
							sBuffer = null;

					// Dates are written as the dd/MM/yyyy text shown on the form.
					sBuffer = new StringBuffer(txtDateEntered.getText().trim());

							if (sBuffer.length() > 0) {
								oQuotHead.setString("valid_from", sBuffer.toString());
							} else {
								oQuotHead.setColumn("valid_from", null);
							}
							sBuffer = null;

							sBuffer = new StringBuffer(txtDatePromised.getText().trim());

									if (sBuffer.length() > 0) {
										oQuotHead.setString("due_date", sBuffer.toString());
									} else {
										oQuotHead.setColumn("due_date", null);
									}
									sBuffer = null;

									sBuffer = new StringBuffer(txtDateClosed.getText().trim());
										if (sBuffer.length() > 0) {
											oQuotHead.setString("valid_to", sBuffer.toString());
										} else {
											oQuotHead.setColumn("valid_to", null);
										}
										sBuffer = null;

										// Status is the shadow value behind the combo's selected
										// index, so the stored code comes from the model and not
										// from the displayed text.
										oQuotHead.setColumn("status", mcbo_Status.getShadowElementAt(cboStatus.getSelectedIndex()));
										oQuotHead.update();

										sBuffer = null;
										String sCSV = "";

										// Each line is updated in place when a row with its line
										// number exists. A NO_ROWS_RETURNED error means the line
										// is new, and it is inserted instead. Any other error is
										// rethrown and rolls back the whole save.
										for (int i = 0; i < mobj_QuoteDetailVector.size(); i++) {
											PricingItemStruct oPIS = new PricingItemStruct();
											oPIS = (PricingItemStruct) mobj_QuoteDetailVector.get(i);

											if (oPIS.getPLU() != null) {
												sCompareCode = oPIS.getPLU().trim();
											} else {
												sCompareCode = null;
											}

											// Update values are rounded half-up to two places, so
											// 12.3456 becomes 12.35.
											BigDecimal aSellingPrice = new BigDecimal(oPIS.getSellingPrice()).setScale(2,
													BigDecimal.ROUND_HALF_UP);
											BigDecimal aCostPrice = new BigDecimal(oPIS.getCostPrice()).setScale(2,
													BigDecimal.ROUND_HALF_UP);
											BigDecimal aDiscountPercent = new BigDecimal(oPIS.getDiscPercent()).setScale(2,
													BigDecimal.ROUND_HALF_UP);

											Integer iDocLine = new Integer(oPIS.getDocumentLine());
											mhmLookup.put("lin", iDocLine);

											// Line numbers are collected into a comma list such as
											// 1,2,6; the trailing comma is removed after the loop.
											sCSV += iDocLine.toString() + ",";

											// While the box is ticked, applyQuotationToPriceList
											// runs once for each line.
											if (chkQuoteToPriceList.isSelected()) {
												oQuotHead.applyQuotationToPriceList();
											}

											try {
												QuotationDetail oQH2 = new QuotationDetail(mhmLookup);

												oQH2.setDouble("qty", oPIS.getQty());
												oQH2.setDouble("unit_sell", aSellingPrice.doubleValue());
												oQH2.setDouble("unit_cost", aCostPrice.doubleValue());
												oQH2.setDouble("discount", aDiscountPercent.doubleValue());
												oQH2.update();
												oQH2 = null;

											} catch (DCException e) {
												// the line is not on file yet, so insert it
												if (e.getErrorNumber() == DCSError.NO_ROWS_RETURNED_ERROR.errorNumber()) {
													// The insert path fills every column, including
													// product, VAT code, location and product type, and
													// keeps four decimal places of the selling price.
													QuotationDetail oQH2 = new QuotationDetail();
													oQH2.setInteger("quote_number", oQuotHead.getInt("quote_number"));
													oQH2.setInteger("lin", oPIS.getDocumentLine());
													oQH2.setString("product", oPIS.getPLU());
													oQH2.setDouble("unit_sell",
															new BigDecimal(oPIS.getSellingPrice()).setScale(4, BigDecimal.ROUND_HALF_UP)
																	.doubleValue());
													oQH2.setInteger("vcode", oPIS.getVatCode());
													oQH2.setDouble("qty", oPIS.getQty());
													oQH2.setDouble("discount", oPIS.getDiscPercent());
													oQH2.setDouble("unit_cost",
															new BigDecimal(oPIS.getCostPrice()).setScale(2, BigDecimal.ROUND_HALF_UP)
																	.doubleValue());
													oQH2.setInteger("location", oPIS.getLocation());
													oQH2.setInteger("product_type", oPIS.getProductType());
													oQH2.insert();
													oQH2 = null;
												} else {
													throw e;
												}
											}

											oPIS = null;
											aSellingPrice = null;
											aCostPrice = null;
											aDiscountPercent = null;
											sCompareCode = null;
										}

										if (sCSV.trim().length() > 0) {
											sCSV = sCSV.substring(0, sCSV.length() - 1);
										}
										// The list of line numbers kept on the form goes to
										// deleteInvalidDetails; with no lines the list is an empty
										// string.
										oQuotHead.deleteInvalidDetails(sCSV.toString());
										int iSavedQuoteNo = oQuotHead.getInt("quote_number");
										oQuotHead = null;

										// The report options open only after the commit, and the
										// wizard then closes.
										DBConnection.commit();

										// Show the report options for the saved quotation.
										handleReportOptions(iSavedQuoteNo);

										oQuotHead = null;
										setVisible(false);
										dispose();
										setCursor(Cursor.getDefaultCursor());
										return;

									} catch (DCException e) {
										// On failure the wizard stays open on step three with its
										// data intact, so the user can correct it and press
										// Finished again.
										DBConnection.rollback();
										JOptionPane.showMessageDialog(this, e.getDescription());
										setCursor(Cursor.getDefaultCursor());
									} catch (java.sql.SQLException e1) {
										DBConnection.rollback();
										JOptionPane.showMessageDialog(this, e1.getMessage());
										setCursor(Cursor.getDefaultCursor());
									}

	}

	/**
	 * Opens the options window for the saved quote, centred on the desktop. As with the sales
	 * order editors, it is shown and added before being selected, and a vetoed selection is
	 * ignored.
	 */
	private final void handleReportOptions(int aQuotNo) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		ifrmOptionsQuoteToSOrder oSOrderOptions = new ifrmOptionsQuoteToSOrder(aQuotNo);
		DCSUtils.centreMe(getDesktopPane(), oSOrderOptions);
		oSOrderOptions.setVisible(true);
		getDesktopPane().add(oSOrderOptions);

		setCursor(Cursor.getDefaultCursor());
		try {
			oSOrderOptions.setSelected(true);
		} catch (java.beans.PropertyVetoException e1) {
		}
		oSOrderOptions = null;
	}

	/**
	 * Returns one more than the highest document line number in use.
	 * @return int
	 */
	private final int getNextQDetailLineNumber() {
		Integer oCid = new Integer(0);
		for (int i = 0; i < mobj_QuoteDetailVector.size(); i++) {
			// loop through the table and get the latest number.
			PricingItemStruct oPIS = new PricingItemStruct();
			oPIS = (PricingItemStruct) mobj_QuoteDetailVector.get(i);
			if (oPIS.getDocumentLine() > oCid.intValue()) {
				oCid = new Integer(oPIS.getDocumentLine());
			}
			oPIS = null;
		}

		oCid = oCid.intValue() + 1;
		return oCid.intValue();
	}

	/**
	 * On Enter, scales the lines so the total including VAT becomes the typed amount, passing
	 * md_QuotationSPIncVat as the old total. Zero is refused with a message, and the lines stay
	 * unchanged.
	 */
	final void txtTotalSPIncVatKeyPressed(KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			BigDecimal aDouble = new BigDecimal(0);
			QuotationHeader oQuotHead = new QuotationHeader();
			Vector vAdjVector = new Vector();
			List vTmp = mobj_QuoteDetailVector;

			try {
				aDouble = new BigDecimal(txtTotalSPIncVat.getText());
				if (aDouble.doubleValue() != 0) {
					vTmp = oQuotHead.setVatInclusiveTotal(aDouble.doubleValue(), md_QuotationSPIncVat, vTmp);
					mobj_QuoteDetailVector = vTmp;
					setQuoteDetailTableData();
					refreshVatBreakdown();

					oQuotHead = null;
					vAdjVector = null;
					vTmp = null;
				} else {
					JOptionPane.showMessageDialog(this, "Please Enter an amount other than Zero.");
					txtTotalSPIncVat.selectAll();
					txtTotalSPIncVat.requestFocus();
					return;
				}

			} catch (java.lang.NumberFormatException e) {
				JOptionPane.showMessageDialog(this, "Please Enter a Valid Selling Price Including Vat.");
				txtTotalSPIncVat.selectAll();
				txtTotalSPIncVat.requestFocus();
				return;
			}
		}
	}

	/**
	 * On Enter, scales the lines from md_QuotationSPExVat, the undiscounted total ex VAT, to the
	 * typed amount. Zero and text that cannot be parsed are both refused, with the field selected
	 * again.
	 */
	final void txtTotalSPExVatKeyPressed(KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			BigDecimal aDouble = new BigDecimal(0);
			QuotationHeader oQuotHead = new QuotationHeader();
			Vector vAdjVector = new Vector();
			List vTmp = mobj_QuoteDetailVector;

			try {
				// Pick up the new numbers
				aDouble = new BigDecimal(txtTotalSPExVat.getText());

				if (aDouble.doubleValue() != 0) { // adjust the price using the
					// ratio (New Old)
					vTmp = oQuotHead.setSellingPriceTotal(aDouble.doubleValue(), md_QuotationSPExVat, vTmp);
					mobj_QuoteDetailVector = vTmp;
					setQuoteDetailTableData();
					refreshVatBreakdown();
					oQuotHead = null;
					vAdjVector = null;
					vTmp = null;
				} else {
					JOptionPane.showMessageDialog(this, "Please Enter an amount other than Zero.");
					txtTotalSPExVat.selectAll();
					txtTotalSPExVat.requestFocus();
					return;
				}
			} catch (java.lang.NumberFormatException e) {
				JOptionPane.showMessageDialog(this, "Please Enter a Valid Selling Excluding Vat.");
				txtTotalSPExVat.selectAll();
				txtTotalSPExVat.requestFocus();
				return;
			}
		}
	}

	/**
	 * Closes without saving. Any status change made in the header grid was already written by
	 * handleStatusChange.
	 */
	private final void cmdCancelActionPerformed(ActionEvent evt) {
		setVisible(false);
		dispose();
	}

	/**
	 * Back is disabled in step 1, so mi_Phase stays within 1 to 3.
	 */
	private final void cmdBackActionPerformed(ActionEvent evt) {
		mi_Phase--;
		setFormAccToPhase();
	}

	/**
	 * Checks and loads the data the next step needs, then moves on. Any failure returns before
	 * mi_Phase changes, leaving the user on the same step.
	 */
	private final void runNextAction() {
		if (mi_Phase == 1) {

			if (tblQuoteHeader.getRowCount() == 0) {
				JOptionPane.showMessageDialog(this, "No Quotation Header Present.");
				txtQuotationNumber.requestFocus();
				return;
			}

			if (tblQuoteHeader.getSelectedRowCount() == 0) {
				JOptionPane.showMessageDialog(this, "Please select the quotation header u want to load.");
				tblQuoteHeader.requestFocus();
				return;
			}

			int i = tblQuoteHeader.getSelectedRow();
			// The number is read by column name, so it is found even if the Quotation column moves
			// in the model.
			int iCol = getQuoteHeaderTableColumnID("Quotation");
			Integer iQuotNo = new Integer(tblQuoteHeader.getValueAt(i, iCol).toString());

			mi_QuotationNumber = iQuotNo.intValue();
			// New lines are priced for the customer and depot of the quote being opened
			ms_QuoteCustCode = (String) mtbl_Headers.getShadowValueAt(i, 6);
			mi_QuoteDepot = ((Integer) mtbl_Headers.getShadowValueAt(i, 0)).intValue();
			// General details are reloaded only for a different quote. The lines, however, are
			// read again from the database on every pass through step one, which replaces any line
			// changes not yet saved.
			if (mi_LoadedQuoation != iQuotNo.intValue()) {
				txtQuotationNumber.setText(iQuotNo.toString());
				displayGeneralQuotationDetails();
				mi_LoadedQuoation = iQuotNo.intValue();
			}
			QuotationDetail obj = new QuotationDetail();
			try {
				// Lines are read for the logged-in depot, and mi_OriginalRowCount records how many
				// came back.
				mobj_QuoteDetailVector = obj.LoadPricingItemStruct(iQuotNo, SystemInfo.DEPOT_LOGGED_IN);
				mi_OriginalRowCount = mobj_QuoteDetailVector.size();
				setQuoteDetailTableData();
			} catch (java.sql.SQLException e1) {
				JOptionPane.showMessageDialog(this, "Cannot Load the Quotation Details  " + e1.getMessage());
				return;
			}

		} else if (mi_Phase == 2) {
			// Leaving step two loads the notes for step three; a failure keeps the user on step
			// two.
			try {
				getNoteDescription();
			} catch (DCException e2) {
				JOptionPane.showMessageDialog(this, "Cannot Load the Associated Note  " + e2.getDescription());
				return;
			}
		}
		mi_Phase++;
		setFormAccToPhase();
	}

	private final void cmdNextActionPerformed(ActionEvent evt) {
		runNextAction();
	}

	/**
	 * A double click loads the quotation; a right click shows the quotation menu.
	 * @param evt
	 */
	final void tblQuoteHeaderMouseClicked(MouseEvent evt) {
		// A double click moves to step two through the same checks as Next.
		if (evt.getClickCount() == 2) {
			runNextAction();
		} else

		if (new Integer(evt.getButton()).intValue() == MouseEvent.BUTTON3) {
			// The popup works on the row already selected. With a sales order number of 0 or less
			// in shadow column 3, only Create is offered. Otherwise Edit is shown, and Recreate
			// appears only while the Double in shadow column 5 is 0 or less. Print, Preview, Email
			// and Save As are always shown.
			if (tblQuoteHeader.getSelectedRow() >= 0) {
				Integer iSoNo = (Integer) mtbl_Headers.getShadowValueAt(tblQuoteHeader.getSelectedRow(), 3);
				Double dCount = (Double) mtbl_Headers.getShadowValueAt(tblQuoteHeader.getSelectedRow(), 5);

				if (iSoNo.intValue() > 0) {
					mnuCreateSO.setVisible(false);
					mnuEditSO.setVisible(true);

					if (dCount > 0) {
						mnuOverwriteSO.setVisible(false);
					} else {
						mnuOverwriteSO.setVisible(true);
					}
				} else {
					mnuCreateSO.setVisible(true);
					mnuEditSO.setVisible(false);
					mnuOverwriteSO.setVisible(false);
				}
				mnuPrintQuotation.show(tblQuoteHeader, evt.getX(), evt.getY());

				iSoNo = null;
				dCount = null;
			}

		}
	}

	/**
	 * On Enter, accepts only a whole number of 1 or more; empty text, abc and 0 each give the same
	 * message. A valid number loads its headers, and when exactly one row comes back it is
	 * selected and the wizard moves straight to step two.
	 */
	final void txtQuotationNumberKeyPressed(KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			StringBuffer sBuffer = new StringBuffer();
					sBuffer = new StringBuffer(txtQuotationNumber.getText().trim());

			if (sBuffer.length() == 0) {
				JOptionPane.showMessageDialog(this, "Please Enter a valid Quotation Number");
				txtQuotationNumber.selectAll();
				txtQuotationNumber.requestFocus();
				return;
			}

			Integer oNo = new Integer(0);
			try {
				oNo = new Integer(sBuffer.toString());

			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(this, "Please Enter a valid Quotation Number");
				txtQuotationNumber.selectAll();
				txtQuotationNumber.requestFocus();
				return;
			}

			if (oNo.intValue() < 1) {
				JOptionPane.showMessageDialog(this, "Please Enter a valid Quotation Number");
				txtQuotationNumber.selectAll();
				txtQuotationNumber.requestFocus();
				return;
			}

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			mi_QuotationNumber = oNo.intValue();
			getQuotation();

			if (tblQuoteHeader.getRowCount() == 1) {
				tblQuoteHeader.setRowSelectionInterval(0, 0);
				runNextAction();
			}
			setCursor(Cursor.getDefaultCursor());
		}
	}

	final void txtCustCodeKeyPressed(KeyEvent evt) {
	}

	/**
	 * Opens a modal search dialog. A return status of 1 puts the chosen customer's code in the
	 * field, and the list is not searched until Search is pressed.
	 */
	private final void cmdSearchCustomerActionPerformed(ActionEvent evt) {
		frmCustomerSearch frmCust = null;

		frmCust = new frmCustomerSearch(new JFrame(), true);
		frmCust.setLocationRelativeTo(this);
		frmCust.setVisible(true);

		if (frmCust.getReturnStatus() == 1) {
			Customer obj = new Customer();
			obj = frmCust.getCustomer();
			ms_CustCode = obj.getCod();
			txtCustCode.setText(ms_CustCode);
			obj = null;
		}
		frmCust = null;
	}

	/**
	 * Loads headers by quote number alone, with the same model and editor setup as preformSearch.
	 * With exactly one row, its customer from shadow column 6 fills the name and address;
	 * otherwise the customer fields are emptied. The general details are then shown for
	 * mi_QuotationNumber, and that step reports when no quote is found.
	 */
	private final void getQuotation() {
		String strSQL = "SELECT * FROM q_head " + "WHERE quote_number = " + mi_QuotationNumber;

		try {
			mtbl_Headers = QuotationHeader.getQuotationHeaderTableModel(strSQL);
			mtbl_Headers.setColumnEditable(4);
			tblQuoteHeader.setModel(mtbl_Headers);
			columnAlignQuotationHeaders();
			tblQuoteHeader.getModel().addTableModelListener(this);

			// Setup the Status cell editor
			mcboStatusCombo = new JComboBox();
			mcbo_StatusEditor = QuotationHeader.getComboModelStatus();
			mcboStatusCombo.setModel(mcbo_StatusEditor);

			tblQuoteHeader.getColumn("Status").setCellEditor(new javax.swing.DefaultCellEditor(mcboStatusCombo));

		} catch (DCException e) {
			JOptionPane.showMessageDialog(this, e.getMessage());
		}

		if (tblQuoteHeader.getRowCount() == 1) {
			ms_CustCode = (String) mtbl_Headers.getShadowValueAt(0, 6);
			getCustomer();
		} else {
			ms_CustCode = "";
			txtCustName.setText("");
			txtCustAdd1.setText("");
		}
		displayGeneralQuotationDetails();
	}

	/**
	 * Shows the dates, descriptions and status of the current quotation.
	 */
	private final void displayGeneralQuotationDetails() {
		// Looks the header up by the logged-in depot and mi_QuotationNumber. Each empty column
		// gives an empty field.
		HashMap mhmLookup = new HashMap();
		Integer iDepot = new Integer(SystemInfo.DEPOT_LOGGED_IN);
		Integer iQuottNo = new Integer(mi_QuotationNumber);
		String sCompareCode = "";

		mhmLookup.put("location", iDepot);
		mhmLookup.put("quote_number", iQuottNo);

		try {
			QuotationHeader oQuotHead = new QuotationHeader(mhmLookup);
			// Fill in the blanks

			if (oQuotHead.getColumn("valid_from") != null) {
				txtDateEntered.setText(setDateFormat(oQuotHead.getDate("valid_from")));
			} else {
				txtDateEntered.setText("");
			}

			if (oQuotHead.getColumn("due_date") != null) {
				txtDatePromised.setText(setDateFormat(oQuotHead.getDate("due_date")));
			} else {
				txtDatePromised.setText("");
			}

			if (oQuotHead.getColumn("valid_to") != null) {
				txtDateClosed.setText(setDateFormat(oQuotHead.getDate("valid_to")));
			} else {
				txtDateClosed.setText("");
			}

			if (oQuotHead.getColumn("description") != null) {
				txtQuotationDescription.setText(oQuotHead.getString("description").trim());
			} else {
				txtQuotationDescription.setText("");
			}

			if (oQuotHead.getColumn("quotation") != null) {
				txtShortQuotationDescription.setText(oQuotHead.getString("quotation").trim());
			} else {
				txtShortQuotationDescription.setText("");
			}

			// The index is the status code minus one, so code 3 selects the third entry. This
			// requires cboStatus to list the codes from 1 upward in order.
			cboStatus.setSelectedIndex(oQuotHead.getInt("status") - 1);

			oQuotHead = null;

		} catch (DCException e) {
			// A missing quote gets its own message; any other error shows its description.
			if (e.getErrorNumber() == DCSError.NO_ROWS_RETURNED_ERROR.errorNumber()) {
				JOptionPane.showMessageDialog(this, "Quotation could not be Loaded.");
				txtQuotationNumber.requestFocus();
				return;
			}

			JOptionPane.showMessageDialog(this, e.getDescription());
		}

		mhmLookup = null;
		sCompareCode = null;
	}

	/**
	 * Looks the customer up by code and logged-in depot. A null name or address shows as empty,
	 * and the sales discount is kept only when present. If the customer is not found, a message is
	 * shown and the fields are cleared.
	 */
	private final void getCustomer() {
		HashMap mhmLookup = new HashMap();
		mhmLookup.put("cod", ms_CustCode);
		mhmLookup.put("depot", new Integer(SystemInfo.DEPOT_LOGGED_IN));

		try {
			Customer oCust = Customer.findbyPK(mhmLookup);
			if (oCust.getNam() != null) {
				txtCustName.setText(oCust.getNam());
			} else {
				txtCustName.setText("");
			}

			if (oCust.getAdd1() != null) {
				txtCustAdd1.setText(oCust.getAdd1());
			} else {
				txtCustAdd1.setText("");
			}

			if (oCust.getSalesDisc() != null) {
				md_SalesDiscount = oCust.getSalesDisc().doubleValue();
			}
			oCust = null;
		} catch (JDataNotFoundException e) {
			JOptionPane.showMessageDialog(this, "No Customer Found");
			txtCustCode.requestFocus();
			txtCustName.setText("");
			txtCustAdd1.setText("");
		}
	}

	private final void loadSearchStatus() {
		// Set up a Combo to Hold the Search Criteria
		mcbo_SearchStatus = QuotationHeader.getComboModelStatus();
		// Puts -- Any, with shadow -1, first and selects it, so a new search does not filter on
		// status.
		mcbo_SearchStatus.insertElementAt("-- Any", new Integer(-1), 0);
		cboSearchStatus.setModel(mcbo_SearchStatus);
		cboSearchStatus.setSelectedIndex(0);
	}

	/**
	 * Builds the operator filter and selects the logged-in operator in it.
	 */
	private final void loadOperators() {
		Number iOperator = null;
		boolean bFound = false;

		// Set up a Combo to Hold the Search Criteria
		mcbo_Operator = Operator.getCBMpk();
		// -- Anybody, with shadow -1, becomes index 0.
		mcbo_Operator.insertElementAt("-- Anybody", new Short((short) -1), 0);
		cboCreatedBy.setModel(mcbo_Operator);

		// Find the Logged on User
		int iCurrent = SystemInfo.OPERATOR_LOGGED_IN;
		// Shadow values are compared as Number, so Short and other numeric types all match the
		// logged-in id. Setting j past the end stops the loop at the first match, and without a
		// match index 0 is selected.
		for (int j = 0; j < mcbo_Operator.getSize(); j++) {
			iOperator = (Number) mcbo_Operator.getShadowElementAt(j);
			if (iOperator != null) {
				if (iOperator.intValue() == iCurrent) {
					cboCreatedBy.setSelectedIndex(j);
					j = mcbo_Operator.getSize();
					bFound = true;
				}
			}
		}

		if (!bFound) {
			cboCreatedBy.setSelectedIndex(0);
		}
	}

	/**
	 * Rebuilds every row of the detail table from mobj_QuoteDetailVector in list order, which
	 * keeps row i equal to element i. addRow copies the array's elements into a new row, so one
	 * array serves for every row.
	 */
	private final void setQuoteDetailTableData() {
		Object[] oRowData = new Object[10];
		defModelQuoteDetail.setRowCount(0);

		for (int i = 0; i < mobj_QuoteDetailVector.size(); i++) {
			PricingItemStruct oPIS = new PricingItemStruct();
			oPIS = (PricingItemStruct) mobj_QuoteDetailVector.get(i);

			// now add it to the Table.
			oRowData[0] = oPIS.getPLU();
			oRowData[1] = oPIS.getPLUDescription();
			Double dTemp = new Double(oPIS.getQty());
			oRowData[2] = dTemp;
			oRowData[3] = oPIS.getStockUnit().trim();
			oRowData[4] = new BigDecimal(oPIS.getCostPrice()).setScale(2, BigDecimal.ROUND_HALF_UP);
			oRowData[5] = new BigDecimal(oPIS.getMarkupPercent()).setScale(2, BigDecimal.ROUND_HALF_UP);
			// Margin and Total Ex Vat are unit figures multiplied by quantity and rounded half-up
			// to two places, so a margin of 2.5 on a quantity of 4 shows 10.00. Total Ex Vat uses
			// the discounted unit price.
			oRowData[6] = new BigDecimal(oPIS.getMargin() * dTemp.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
			oRowData[7] = new BigDecimal(oPIS.getSellingPrice()).setScale(2, BigDecimal.ROUND_HALF_UP);
			oRowData[8] = new BigDecimal(oPIS.getDiscountSellPrice() * dTemp.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
			oRowData[9] = new BigDecimal(oPIS.getDisplayTotalSellPriceIncVat()).setScale(2, BigDecimal.ROUND_HALF_UP);
			defModelQuoteDetail.addRow(oRowData);
		}

		// Totals, alignment and the VAT table are refreshed here, so callers only need to change
		// the list and then call this method.
		setTotalQuotationInfo(); // set the total data
		columnAlignQuotationDetail();
		refreshVatBreakdown();
	}

	/**
	 * Rebuilds the VAT table from scratch: each line adds its discounted unit price times quantity
	 * under its VAT code. An error on one line is shown, and the remaining lines are still added.
	 */
	private final void refreshVatBreakdown() {
		PricingItemStruct oPIS = null;
		mobj_VatBreakdown.emptyTable();

		for (int i = 0; i < mobj_QuoteDetailVector.size(); i++) {
			oPIS = (PricingItemStruct) mobj_QuoteDetailVector.get(i);

			try {
				mobj_VatBreakdown.addItem(oPIS.getVatCode(), oPIS.getDiscountSellPrice() * oPIS.getQty());
			} catch (DCException e) {
				JOptionPane.showMessageDialog(this, e.getDescription());
			}
		}
		// A new model resets the columns, so the alignment is applied again.
		tblVatDetail.setModel(mobj_VatBreakdown.getTableModel());
		columnAlignVatDetail();
		oPIS = null;
	}

	/**
	 * Works out the quotation totals and shows them on the form.
	 */
	private final void setTotalQuotationInfo() {
		// Sums cost, undiscounted sell, VAT, discount and discounted sell over all lines, rounding
		// each line's value to four places first.
		BigDecimal aTotalCost = new BigDecimal("0.00");
		BigDecimal aMarkupPercent = new BigDecimal("0.00");
		BigDecimal aMargin = new BigDecimal("0.00");
		BigDecimal aTotalSPExVat = new BigDecimal("0.00"); // selling price Ex Vat before discount
		BigDecimal aDiscountTotal = new BigDecimal("0.00");
		BigDecimal aTotalSP = new BigDecimal("0.00"); // selling price Ex Vat after discount
		BigDecimal aVat = new BigDecimal("0.00");
		BigDecimal aTotal = new BigDecimal("0.00"); // selling price Inc Vat after discount
		PricingItemStruct oPIS = null;
		Double dQuantity = null;

		for (int i = 0; i < mobj_QuoteDetailVector.size(); i++) {
			oPIS = new PricingItemStruct();
			oPIS = (PricingItemStruct) mobj_QuoteDetailVector.get(i);
			dQuantity = new Double(oPIS.getQty());

			// Cost
			double dCost = new BigDecimal(oPIS.getCostPrice() * dQuantity.doubleValue()).setScale(4, BigDecimal.ROUND_HALF_UP)
					.doubleValue();
			aTotalCost = new BigDecimal(aTotalCost.doubleValue() + dCost).setScale(4, BigDecimal.ROUND_HALF_UP);
			// Selling
			double dSP = new BigDecimal(oPIS.getSellingPrice() * dQuantity.doubleValue()).setScale(4, BigDecimal.ROUND_HALF_UP)
					.doubleValue();
			aTotalSPExVat = new BigDecimal(aTotalSPExVat.doubleValue() + dSP).setScale(2, BigDecimal.ROUND_HALF_UP);
			// Vat
			aVat = aVat.add(new BigDecimal(oPIS.getVatValue() * dQuantity.doubleValue()).setScale(4, BigDecimal.ROUND_HALF_UP));

			// Discount
			double dDisc = new BigDecimal(oPIS.getDiscValue() * dQuantity.doubleValue()).setScale(4, BigDecimal.ROUND_HALF_UP)
					.doubleValue();
			aDiscountTotal = new BigDecimal(aDiscountTotal.doubleValue() + dDisc).setScale(4, BigDecimal.ROUND_HALF_UP);

			// Discounted Information
			double dDiscountSP = new BigDecimal(oPIS.getDiscountSellPrice() * dQuantity.doubleValue()).setScale(4,
					BigDecimal.ROUND_HALF_UP).doubleValue();
			aTotalSP = new BigDecimal(aTotalSP.doubleValue() + dDiscountSP).setScale(2, BigDecimal.ROUND_HALF_UP);
			// aTotal is recomputed on every pass from the running sums, so after the loop it
			// equals the final discounted total plus the final VAT.
			aTotal = new BigDecimal(aTotalSP.doubleValue() + aVat.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
		}

		// After having looped through all details I can work out the Margin and percentage
		aMargin = new BigDecimal(aTotalSPExVat.doubleValue() - aTotalCost.doubleValue()).setScale(4, BigDecimal.ROUND_HALF_UP);

		// Margin is the undiscounted sell less cost, and markup is margin divided by cost times
		// 100, so cost 80.00 and sell 100.00 give a margin of 20.00 and a markup of 25.00. With no
		// lines or zero cost, the markup stays 0.00 and no division by zero happens.
		if (mobj_QuoteDetailVector.size() > 0 && aTotalCost.doubleValue() != 0) {
			aMarkupPercent = new BigDecimal((aMargin.doubleValue() / aTotalCost.doubleValue()) * 100).setScale(4,
					BigDecimal.ROUND_HALF_UP);
		}

		// Also store these accross the form
		md_QuotationMarkup = aMarkupPercent.doubleValue();
		md_QuotationMargin = aMargin.doubleValue();
		md_QuotationSPExVat = aTotalSPExVat.doubleValue();
		// These four-place values are the old totals that the Enter handlers scale from, kept
		// before the two-place rounding for display below.
		md_QuotationDiscount = aDiscountTotal.doubleValue();
		md_QuotationSPIncVat = aTotal.doubleValue();

		// now round all the numbers for display
		aMargin = new BigDecimal(aMargin.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
		aMarkupPercent = new BigDecimal(aMarkupPercent.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
		aTotalCost = new BigDecimal(aTotalCost.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
		aTotalSPExVat = new BigDecimal(aTotalSPExVat.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
		aVat = new BigDecimal(aVat.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
		aDiscountTotal = new BigDecimal(aDiscountTotal.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
		aTotalSP = new BigDecimal(aTotalSP.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
		aTotal = new BigDecimal(aTotal.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);

		// Display already formatted
		txtTotalCostPrice.setText(aTotalCost.toString());
		txtTotalMarkupPercent.setText(aMarkupPercent.toString());
		txtTotalMargin.setText(aMargin.toString());
		txtTotalSPExVat.setText(aTotalSPExVat.toString());
		txtTotalDiscount.setText(aDiscountTotal.toString());
		txtTotalDiscSPExVat.setText(aTotalSP.toString());
		txtTotalVatValue.setText(aVat.toString());
		txtTotalSPIncVat.setText(aTotal.toString());

		aMarkupPercent = null;
		aMargin = null;
		aTotalSPExVat = null;
		aDiscountTotal = null;
		aTotalSP = null;
		aVat = null;
		aTotal = null;
		dQuantity = null;
	}

	/**
	 * Loads the external and internal notes of the current quotation.
	 */
	private final void getNoteDescription() throws DCException {
		// Finds the header by quote number alone. The note and internal_note columns hold note
		// numbers, and each note's text is fetched through NoteDB; an empty column empties its
		// editor. A DCException is passed up to runNextAction, which keeps the user on step two.
		String sNote = "";
		HashMap mhmLookup = new HashMap();
		Integer iQuottNo = new Integer(mi_QuotationNumber);
		Integer iNoteNo = new Integer(0);
		mhmLookup.put("quote_number", iQuottNo);

		try {
			QuotationHeader oQuotHead = new QuotationHeader(mhmLookup);
			// Fill in the blanks

			if (oQuotHead.getColumn("note") != null) {
				iNoteNo = new Integer(oQuotHead.getInt("note"));
				sNote = NoteDB.GetNote(iNoteNo);
				externalNote.setText(sNote.trim());

				sNote = "";
				iNoteNo = new Integer(0);
			} else {
				externalNote.setText("");
			}

			if (oQuotHead.getColumn("internal_note") != null) {
				iNoteNo = new Integer(oQuotHead.getInt("internal_note"));
				sNote = NoteDB.GetNote(iNoteNo);
				internalNote.setText(sNote.trim());

				sNote = "";
				iNoteNo = new Integer(0);
			} else {
				internalNote.setText("");
			}

			oQuotHead = null;
		} catch (DCException e) {
			throw e;
		}

		mhmLookup = null;
		iQuottNo = null;
		iNoteNo = null;
		sNote = null;
	}

	/**
	 * Called when an observed Sales Order editor reports a change; reruns the search.
	 * @param observable
	 * @param obj
	 */
	public void update(Observable observable, Object obj) {
		// Reruns the search with the current search fields, so the list keeps its filters.
		preformSearch();
	}
}
