/*
 * Shows one sales-ledger customer in an internal frame and, when opened editable, lets the user
 * change its terms, details, status, account group and order regime. A customer chosen in the
 * search bean, or passed to the constructor, is loaded by fillDetails, which fills every tab from
 * Customer and AccountTableManager; releaseComponents then locks or unlocks the controls according
 * to the mode given to pageSetup. The transactions table sits behind a TableSorter, so handlers
 * map the selected view row to a model row and read the Sledger and query data from shadow columns
 * of thisLedgerTransactionsTM. Allocation is a mode that holds one ProcessAllocation from Allocate
 * or Edit Allocation until OK or Cancel ends it, and query notes go through an ifrmNoteList whose
 * notices come back through update(). Save copies the controls onto the Customer and then calls
 * its save, and newIFrame reuses an open frame that has the same key.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.CurrencyCellEditor;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.IconCellRenderer;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.PanelContacts;
import ie.galrirel.accounts.common.ifrmNoteList;
import ie.galrirel.accounts.sales.AccountTableManager;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerCategory;
import ie.galrirel.accounts.sales.CustomerDiscountStructure;
import ie.galrirel.accounts.sales.CustomerID;
import ie.galrirel.accounts.sales.CustomerSuspend;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.OrderRegime;
import ie.galrirel.accounts.sales.ProcessAllocation;
import ie.galrirel.accounts.sales.ProcessBadDebtRecovery;
import ie.galrirel.accounts.sales.ProcessBadDebtWriteOff;
import ie.galrirel.accounts.sales.ProcessSuspendCustomer;
import ie.galrirel.accounts.sales.SalesAnalysis;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.sales.SledgerQuery;
import ie.galrirel.accounts.sales.rptAllocations;
import ie.galrirel.accounts.sales.rptInvoice;
import ie.galrirel.accounts.sales.rptPeriodTotalsReport;
import ie.galrirel.accounts.sales.rptStatement;
import ie.galrirel.beans.DialogSearch;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.PleaseWait;
import ie.galrirel.common.TableSorter;
import ie.galrirel.common.ifrmMailForm;
import ie.galrirel.hire.HireCalendar;
import ie.galrirel.hire.HirePolicy;
import ie.galrirel.quotations.DiscountStructureDB;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Implements Observer so the note editor opened by handleSLedgerQuery can report back to update(),
 * and ListSelectionListener so valueChanged can react to selection changes in the aged-debt table.
 * Rows in tblTransactions are read through a TableSorter, so every handler converts the selected
 * view row with getActualRow before it indexes thisLedgerTransactionsTM. Reading the model with a
 * view index would pick the wrong ledger entry as soon as the user sorts a column.
 */
public class ifrmCustomerView extends DCSInternalFrame implements Observer, ListSelectionListener {
  
  /**
   * Prefix of every frame key. newIFrame and getStringKey append "|BLANK" when no customer is
   * loaded, or "|" + depot + " / " + code when one is; for depot 3 and code "ABC" the key ends "|3
   * / ABC". Both places must build exactly the same string for a lookup to match.
   */
  private static final String PAGENAME = "ie.galrirel.accounts.salesUI.ifrmCustomerView"; // Used for screen reference
  
  /**
   * Period list taken from SalesAnalysis.getPeriods() and set on cbxSLPeriod in pageSetup. The
   * selected period string, trimmed, is passed to the turnover summary and to each of the three
   * breakdown frames.
   */
  private DCSComboBoxModel thisTurnoverCBM;
  private DCSComboBoxModel thisCalendarCBM;
  private DCSComboBoxModel thisPolicyCBM;
  /**
   * Discount structure choices from DiscountStructureDB. Each entry carries a shadow value:
   * loadDetailsTab preselects an entry through it, and jSave parses it into the Integer stored as
   * the customer's default discount structure.
   */
  private DCSComboBoxModel thisDiscountCBM;
  /**
   * Model behind tblTransactions, wrapped in a new TableSorter each time formatTransactionTable
   * runs. In its shadow columns, 0 holds the Sledger, 1 the query note group (null when no query
   * exists) and 2 the query image attribute, where 1 marks an active query. Value column 3
   * supplies the popup menu caption and value column 8 the allocation amount.
   */
  private DCSTableModel thisLedgerTransactionsTM;
  private DCSTableModel masterTransactionsTM;
  private DCSTableModel thisCustomerContactsTM;
  private DCSTableModel thisCustomerSitesTM;
  private DCSTableModel thisTurnoverTM;
  /**
   * Empty model placed in tblTransactions, tblSalesAnalysis or tblOrderNames when there is nothing
   * to list, for example when no customer or no period is selected, or order numbers are not
   * required.
   */
  private DCSTableModel BlankModel;
  private DCSTableModel loadModel;
  private int numberOfAccounts;
  /**
   * Allocation in progress, or null outside allocation mode. handleAllocation creates it if
   * needed, mnuEditAllocActionPerformed may replace it with one that loads a stored allocation,
   * and the OK and Cancel handlers set it back to null.
   */
  private ProcessAllocation thisProcessAllocation;
  /**
   * Aged-debt rows built by AccountTableManager. Besides the visible amount columns, hidden
   * columns 10, 11 and 12 hold the depot as an Integer, the customer code as a String and the
   * Customer object; the click and selection handlers read those three back.
   */
  private DCSTableModel thisAgedDebtTM;
  /**
   * Customer shown on the form; null until one arrives through the search bean, the customer
   * constructor or an aged-debt row selection. Most handlers dereference it without a check, so
   * they can only run once a customer is loaded.
   */
  private Customer myCustomer;
  /**
   * Created once in initFields and reused for every customer this frame shows; loadAccountTab
   * points it at myCustomer before it builds the aged-debt and transaction models.
   */
  private AccountTableManager thisAccountTableManager;
  private CurrencyCellEditor allocatedEditor;
  private CurrencyCellEditor discountEditor;
  /**
   * Group members listed in tblSubsidaries. Shadow column 0 of each row holds the member Customer,
   * which deleteSlave reads back and passes to myCustomer.deleteSlave.
   */
  private DCSTableModel modelSlaves;
  private DefaultTableModel modelOrderNames;
  /**
   * Button states for the Account Group page, decided by fillDetailsAcGroups and applied by
   * releaseComponents only when the form is editable; a read-only form turns all three buttons off
   * whatever these hold.
   */
  private boolean newmasterbtn;
  private boolean addslavebtn;
  private boolean delslavebtn;
  /**
   * Query-note state shared by handleSLedgerQuery and update(). The first flag says a new
   * SledgerQuery is pending in myNewSledgerQuery and waits for its note group; the second is set
   * when the note editor reports "NEW". update() clears both once it receives a note group.
   */
  private boolean isInSLedgerQueryCreationMode;
  private boolean isNewSledgerQueryCreated;
  private SledgerQuery myNewSledgerQuery;
  private CustomerSuspend myCustSuspend;
  /**
   * Holds panelSuspended while it is detached from tbpHeader, so showPageSuspened can insert the
   * same panel back at index 0 instead of building a new one.
   */
  private Component myRemoveablePanel;
  /**
   * True while allocation mode is active. formatTransactionTable and the aged-debt click handler
   * read it to show the allocation columns 8 and 9 again after they rebuild or rehide the table.
   */
  private boolean allocating;
  /**
   * Copy of the flag given to pageSetup; fillDetails passes it to releaseComponents after each
   * load so a read-only frame stays read-only whichever customer it shows.
   */
  private boolean editable;
  /**
   * Title prefix, ending in a space; fillDetails appends " [ depot / code - name ]" to it after
   * each load.
   */
  private String myFormTitle;
  private beanNameAddress beanNameAddress;
  private beanCustomerSearch beanSearch;
  private ButtonGroup bgOrderRegime;
  private JButton btnCSV;
  private JButton btnCancel;
  private JButton btnDeleteOrderName;
  private JButton btnDeleteSub;
  private JButton btnEditOrderName;
  private JButton btnEditSuspend;
  private JButton btnEmail;
  private JButton btnNewCalendar;
  private JButton btnNewDiscStruct;
  private JButton btnNewGroup;
  private JButton btnNewOrderName;
  private JButton btnNewPolicy;
  private JButton btnNewPriceList;
  private JButton btnNewSub;
  private JButton btnOK;
  private JButton btnPeriodTotals;
  private JButton btnPrint;
  private JButton btnPrintPreview;
  private ButtonGroup buttonGroup1;
  private ButtonGroup buttonGroup2;
  private JComboBox cboCalendar;
  private JComboBox cboConsolidationLevel;
  private JComboBox cboCreditDays;
  private JComboBox cboCreditStatus;
  private JComboBox cboDiscountStructure;
  private JComboBox cboPolicy;
  private JComboBox cboPriceList;
  private JCheckBox cbxAllowAutoSuspend;
  private JCheckBox cbxChargeDelivery;
  private JCheckBox cbxChargeFuel;
  private JCheckBox cbxConsolidation;
  private JCheckBox cbxOrderNumberRequired;
  private JComboBox cbxSLPeriod;
  private JComboBox cbxSalesRep1;
  private JComboBox cbxSalesRep2;
  private JCheckBox cbxStatementRequired;
  private JCheckBox cbxVatExempt;
  private JFormattedTextField ftxUnallocated;
  private JLabel jLabel1;
  private JLabel jLabel11;
  private JLabel jLabel12;
  private JLabel jLabel15;
  private JLabel jLabel16;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JLabel jLabel7113;
  private JLabel jLabel813;
  private JPanel jPanel1;
  private JPanel jPanel14;
  private JPanel jPanel15;
  private JPanel jPanel16;
  private JPanel jPanel17;
  private JPanel jPanel18;
  private JPanel jPanel19;
  private JPanel jPanel20;
  private JRadioButton jRadioCash;
  private JRadioButton jRadioCredit;
  private JButton jSave;
  private JScrollPane jScrollPane1;
  private JScrollPane jScrollPane13;
  private JScrollPane jScrollPane2;
  private JScrollPane jScrollPane3;
  private JScrollPane jScrollPane4;
  private JSeparator jSeparator1;
  private JSeparator jSeparator3;
  private JButton jbAllocate;
  private JPanel jpnDetails2;
  private JRadioButton jradioBadDebt;
  private JRadioButton jradioNormal;
  private JRadioButton jradioSuspended;
  private JLabel lblAccountStatus;
  private JLabel lblAccountType;
  private JLabel lblBadDebt;
  private JLabel lblCreditDays;
  private JLabel lblCreditLimit;
  private JLabel lblCreditStatus;
  private JLabel lblCustomerCategory;
  private JLabel lblCustomerID;
  private JLabel lblLastPaymentAmount;
  private JLabel lblLastPaymentDate;
  private JLabel lblLegendHistory;
  private JLabel lblLegendQuery;
  private JLabel lblNormal;
  private JLabel lblRemaining;
  private JLabel lblSalesRep1;
  private JLabel lblSalesRep2;
  private JLabel lblSuspended;
  private JLabel lbl_DiscStructure;
  private JLabel lbl_PriceList2;
  private JMenuItem mnuAdjust;
  private JMenuItem mnuAllocate;
  private JMenuItem mnuDocket;
  private JMenuItem mnuEditAlloc;
  private JMenuItem mnuEmail;
  private JMenuItem mnuEmailAlloc;
  private JMenuItem mnuProduct;
  private JMenuItem mnuQuery;
  private JMenuItem mnuQueryOff;
  private JMenuItem mnuReverse;
  private JMenuItem mnuUpdateOrderNo;
  private JMenuItem mnuViewAlloc;
  private JSplitPane paneAccounts;
  private JPanel panelAccountGroup;
  private PanelContacts panelContacts;
  private JPanel panelCustomer;
  private JPanel panelDetails;
  private PanelDetailsTable panelDetailsTable1;
  private JPanel panelLegend;
  private JPanel panelNotes;
  private JPanel panelOrderRegime;
  private JPanel panelRemaining;
  private JPanel panelSites;
  private JPanel panelSuspended;
  private JPanel panelTerms2;
  private JPanel panelTransControls;
  private JPanel panelTurnoverAnalysis;
  private JPanel panelValidNames;
  private JPopupMenu popup;
  private JPopupMenu popupAged;
  private JPopupMenu popupTurnover;
  private JRadioButton radFaxed;
  private JRadioButton radFormat;
  private JRadioButton radInHand;
  private JRadioButton radList;
  private JRadioButton radQuoted;
  private JScrollPane srlSuspendReason;
  private JScrollPane srl_Notes;
  private JTable tblAgedDebt;
  private JTable tblOrderNames;
  private JTable tblSalesAnalysis;
  private JTable tblSubsidaries;
  private JTable tblTransactions;
  private JTabbedPane tbpDetails;
  private JTabbedPane tbpHeader;
  private JToolBar toolbar;
  private JTextArea txaSuspendReason;
  private JTextField txtCategory;
  private JTextField txtCreditLimit;
  private JTextField txtCustomerID;
  private JTextArea txtCustomerNote;
  private JTextField txtLastPaymentAmount;
  private JTextField txtLastPaymentDate;
  private JTextField txtMasterCust;
  private JTextField txtMasterDepot;
  private JTextField txtOrderNumberFormat;
  private JTextField txtVatRegistrationNo;
  
  
    /**
     * Creates a new instance of a frmCustomerView, unless a frame with the same
     * key is already open, in which case that frame is returned instead.
     */
    public static ifrmCustomerView newIFrame(boolean b){
        // The key is built exactly as getStringKey builds it for a form with no customer. If a
        // frame answers to it, that frame is returned as it stands and b is ignored, so the frame
        // keeps the edit mode it was first opened with.
        ifrmCustomerView temp = (ifrmCustomerView)reuseFrame(PAGENAME + "|BLANK");
        if (temp == null) {
            return new ifrmCustomerView(b);
        } else {
            return temp;
        }
    }

    /**
     * Creates a new instance of a frmCustomerView for the given customer, unless
     * a frame with the same key is already open, in which case that frame is
     * returned instead.
     */
    public static ifrmCustomerView newIFrame(boolean b, Customer cust){
      // cust must not be null, since its depot and code form the key; for depot 3 and code "ABC"
      // the lookup key is PAGENAME + "|3 / ABC". As with the blank form, b only matters when a new
      // frame has to be built.
      ifrmCustomerView temp = (ifrmCustomerView)reuseFrame(PAGENAME + "|" + cust.getDepot() + " / " + cust.getCod()); 
      if (temp == null){
        return new ifrmCustomerView(b, cust);
      }else{
        return temp;
      }
    }

    /**
     * Mirrors the keys built in both newIFrame methods. Once fillDetails loads a customer into a
     * blank frame, this returns that customer's key instead of the BLANK one.
     */
    public String getStringKey(){
        if (myCustomer == null){
            return PAGENAME + "|BLANK";
        }else{
            return PAGENAME + "|" + myCustomer.getDepot() + " / " + myCustomer.getCod();
        }
    }
    
    /**
     * fillDetails writes this text to the frame's menu item after each load, so the item names the
     * depot and code of the customer now shown.
     */
    public String getMenuName(){
        if (myCustomer == null){
            return "Customer Enquiry";
        }else{
            return "Customer Enquiry [ " + myCustomer.getDepot() + " / " + myCustomer.getCod() + " ]";
        }
    }
    
  /**
   * Runs from the constructors after initComponents, because it removes tabs by index and binds
   * models to controls that must already exist.
   */
  private final void pageSetup(boolean enabled){
      
    // The name and address bean is linked to the search bean before any customer can be chosen.
    beanNameAddress.attachTo(beanSearch);

    thisTurnoverCBM = SalesAnalysis.getPeriods();
    cbxSLPeriod.setModel(thisTurnoverCBM);
    
    // Passing false opens the form read-only; true unlocks the editable fields. Save and the
    // statement buttons stay off until a customer is loaded.
    editable = enabled;
    if (enabled)
        releaseComponents(true);
    else
        releaseComponents(false);
    jSave.setEnabled(false);
    btnPrint.setEnabled(false);
    btnPrintPreview.setEnabled(false);
    btnEmail.setEnabled(false);
    btnCSV.setEnabled(false);
        
    // The OK and Cancel buttons and the Remaining amount belong to allocation mode only;
    // handleAllocation and mnuEditAllocActionPerformed show them and handleClearAllocationPanel
    // hides them again.
    panelTransControls.setVisible(false);
    panelRemaining.setVisible(false);
    
    // Tabs go from the highest index down. tbpDetails was built as Accounts 0, Notes 1, Turnover
    // Analysis 2, Account Group 3, Order Regime 4 and Sites 5. Removing index 3 first would shift
    // Order Regime to 3 and Sites to 4, and remove(5) would then throw IndexOutOfBoundsException.
    // After these three calls only the first three tabs remain.
    tbpDetails.remove(5); // Sites Page
    tbpDetails.remove(4); // Order Regime Page
    tbpDetails.remove(3); // Account Group Page

    // The adjustment item stays hidden; setupPopUpMenu changes only its enabled state, never its
    // visibility.
    mnuAdjust.setVisible(false);
    
    // tbpHeader was built with Suspended, Credit Terms, Details and Contacts, so removing index 0
    // leaves three tabs. showPageSuspened depends on that count: four tabs means the Suspended
    // panel is showing.
    myRemoveablePanel = panelSuspended;
    tbpHeader.remove(0); // Suspended Detail
  }

  /**
   * A null date and a date whose string form is empty both show "Unknown"; any other date is shown
   * in UK format. This runs for the loaded customer and for a row clicked in the aged-debt table,
   * so the fields follow the row chosen there.
   */
  private final void setLastPaymentInfo(Customer customer){
      if (customer.isnullLastPaid())
          txtLastPaymentDate.setText("Unknown");
      else if (customer.getLastPaid().toString().equals(""))
          txtLastPaymentDate.setText("Unknown");
      else
          txtLastPaymentDate.setText(Helper.formatUKDate(customer.getLastPaid()));

      // The amount is shown through its own toString, with no currency formatting applied.
      if (customer.isnullLastPay())
          txtLastPaymentAmount.setText("Unknown");
      else
          txtLastPaymentAmount.setText(customer.getLastPay().toString());          
  }
  
  /**
   * Either reuse the note linked to the sledger, else prepare a new query to link
   * to the sledger once its note has been created.
   */
  private final void handleSLedgerQuery(){
      // Works on the first selected row only, after converting its view index to a model index;
      // with the table sorted on Amount, view row 0 may be model row 5.
      int msproww = ( (TableSorter) tblTransactions.getModel() ).getActualRow(tblTransactions.getSelectedRow());      
      Sledger sledger = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(msproww,0);
      Integer qry = (Integer) thisLedgerTransactionsTM.getShadowValueAt(msproww,1);

      // A null note group means the ledger entry has no query yet. A SledgerQuery is then prepared
      // with the entry's depot, code and serial but not saved here: update() saves it once the
      // note list reports the group of the note the user created.
      if (qry == null){
          qry = new Integer(0);
          isInSLedgerQueryCreationMode = true;
          myNewSledgerQuery = new SledgerQuery();
          myNewSledgerQuery.setDepot(sledger.getDepot());
          myNewSledgerQuery.setCod(sledger.getCod());
          myNewSledgerQuery.setSledger(sledger.getSer());         
      }else{
          // An existing query reuses its note group, so a new note joins the same group; update()
          // then reactivates the query only if the editor reports "NEW" before the group.
          isInSLedgerQueryCreationMode = false;
          myNewSledgerQuery = null;
      }
      
      // The list opens on group 0 when no group exists yet. Registering this frame on the editor
      // link is what routes the "NEW" notice and the note group to update(); without it the
      // prepared query would never be saved.
      ifrmNoteList note_list = new ifrmNoteList(qry); 
      note_list.setCreationModeOnly(true);
      note_list.getEditorLink().addObserver(this);
      note_list.showMe(this.getDesktopPane());
  }

  /**
   * Sets the query linked to the selected sledger inactive
   */
  private final void handleDeActivateSLedgerQuery(){    
      // Offered only when setupPopUpMenu found image attribute 1. Shadow column 1 must then hold
      // the note group, because unboxing null here would throw. updateSledgerQuery(group, false)
      // marks the query inactive and switches the row to the history icon.
      int msproww = ( (TableSorter) tblTransactions.getModel() ).getActualRow(tblTransactions.getSelectedRow());      
      Sledger sledger = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(msproww, 0);      
      int note_group = ((Integer) thisLedgerTransactionsTM.getShadowValueAt(msproww, 1)).intValue();      
      updateSledgerQuery(note_group, false);
  }
  
  /**
   * Normal means neither bad debt nor suspended, so both states are undone in turn: a bad debt is
   * recovered first, then a suspension is lifted and handleShowSuspended removes the Suspended
   * tab. A customer that is already normal passes through with no change.
   */
  private final void hanleAccountStatusNormal(){
      // If we are Bad Debt then recover
      if (myCustomer.isBadDebt())
          handleBadDebtRecovery();
      // If we are Suspended then recover
      if (myCustomer.isSuspended()){
          ProcessSuspendCustomer process_suspend = new ProcessSuspendCustomer(jradioNormal);
          process_suspend.setCustomer(myCustomer);
          process_suspend.unSuspend();
          handleShowSuspended();
      }
  }
  
  /**
   * bad records which radio to restore if the suspension does not go ahead: true restores Normal,
   * false restores Bad Debt. For a bad-debt customer whose suspend dialog fails, bad is false and
   * jradioBadDebt is selected again. A customer already suspended returns at once.
   */
  private final void handleAccountStatusSuspend(){
        boolean bad = true;
      if (myCustomer.isSuspended())
          return;
      if (myCustomer.isBadDebt())
          bad = false;
      /**
       * If we are set bad we can suspend them as well!
       */
      ProcessSuspendCustomer process_suspend = new ProcessSuspendCustomer(jradioSuspended);
      process_suspend.setCustomer(myCustomer);
      // When suspend() reports success, a bad-debt customer is also recovered, so the account ends
      // suspended but not bad debt, and handleShowSuspended then shows the Suspended tab with its
      // reason.
      if (process_suspend.suspend()){
          if (myCustomer.isBadDebt())
            handleBadDebtRecovery();
          handleShowSuspended();
      }else{
        if (bad)
            jradioNormal.setSelected(true);
        else
            jradioBadDebt.setSelected(true);
      }
      
  }

  private final void handleAccountStatusBadDebt(){
      if (myCustomer.isBadDebt())
          return;
      
      ProcessBadDebtWriteOff process_writeoff = new ProcessBadDebtWriteOff();
      process_writeoff.setCustomer(myCustomer);
      process_writeoff.completeProcess();
      handleShowSuspended();
      
  }
  
  /**
   * suspend() runs again on an already suspended customer to change the reason; on success
   * handleShowSuspended reloads the text from CustomerSuspend into the Suspended tab.
   */
  private final void handleEditSuspendReason(){
      ProcessSuspendCustomer process_suspend = new ProcessSuspendCustomer(btnEditSuspend);
      process_suspend.setCustomer(myCustomer);
      if (process_suspend.suspend())
          handleShowSuspended();
  }
  
  /**
   * Commits the allocation built up in thisProcessAllocation for the loaded customer and its
   * Depot, looked up by depot code. If completeAllocation throws JDataRuntimeException the panel
   * is not cleared here; btnOKActionPerformed catches the exception and clears the panel itself.
   */
  private final void handleProcessAllocation(){
      
      /** 
       * Sent the currently loaded customer to the ProcessAllocation 
       * object then start the allocation process.
       */
      
      thisProcessAllocation.setCurrentCustomer(myCustomer);
      thisProcessAllocation.setCurrentDepot(Depot.findbyPK(myCustomer.getDepot()));
      thisProcessAllocation.completeAllocation();
      handleClearAllocationPanel();
      
  }
  
  /**
   * Leaves allocation mode. allocating has to be false before formatTransactionTable runs, because
   * that method shows columns 8 and 9 again while the flag is set.
   */
  private final void handleClearAllocationPanel(){
      allocating = false;
      panelTransControls.setVisible(false);
      panelRemaining.setVisible(false);  
      // Clearing the remaining amount and enabling Allocate again lets the next allocation start
      // from an empty total.
      ftxUnallocated.setValue(null);
      jbAllocate.setEnabled(true);
      formatTransactionTable();      
  }
  
  /**
   * The recovery process runs first, then the in-memory flag is cleared, so later checks such as
   * handleShowSuspended see the new state without reloading the customer.
   */
  private final void handleBadDebtRecovery(){

      ProcessBadDebtRecovery process_recovery = new ProcessBadDebtRecovery();
      process_recovery.setCustomer(myCustomer);
      process_recovery.completeProcess();
      myCustomer.setBadDebt(false);

  }
  
  private final void handleBadDebtWriteOff(){
      
      // Any answer other than Yes restores the radio to the status the customer already had, so the
      // screen does not show a write-off that never ran.
      if(JOptionPane.showConfirmDialog(
        this,
        "Are you sure you wish to set this\ncustomer to being a Bad Debt?",
        "Confirm Bad Debt",
        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION){
            if (myCustomer.isSuspended())
                jradioSuspended.setSelected(true);
            else
                jradioNormal.setSelected(true);
            return;
        }
      
      // This write-off addresses the customer by depot and code; the in-memory flag is set
      // afterwards so later status checks treat the customer as bad debt without a reload.
      ProcessBadDebtWriteOff process_writeoff = new ProcessBadDebtWriteOff();
      process_writeoff.setCustomer(myCustomer.getDepot(), myCustomer.getCod());
      process_writeoff.completeProcess();
      myCustomer.setBadDebt(true);
  }
  

  /**
   * Builds every control, wires each listener to its handler and lays everything out with
   * GridBagLayout. The order in which tabs are added here fixes the indexes that pageSetup removes
   * and that showPageSuspened counts, so adding or reordering tabs means changing those indexes as
   * well.
   */
  private final void initComponents() {
        popup = new JPopupMenu();
        mnuDocket = new JMenuItem();
        mnuEmail = new JMenuItem();
        mnuViewAlloc = new JMenuItem();
        mnuEmailAlloc = new JMenuItem();
        mnuAdjust = new JMenuItem();
        mnuQuery = new JMenuItem();
        mnuQueryOff = new JMenuItem();
        mnuUpdateOrderNo = new JMenuItem();
        mnuEditAlloc = new JMenuItem();
        buttonGroup1 = new ButtonGroup();
        popupTurnover = new JPopupMenu();
        mnuProduct = new JMenuItem();
        bgOrderRegime = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        popupAged = new JPopupMenu();
        mnuAllocate = new JMenuItem();
        mnuReverse = new JMenuItem();
        tbpDetails = new JTabbedPane();
        paneAccounts = new JSplitPane();
        jScrollPane1 = new JScrollPane();
        tblAgedDebt = new JTable();
        jpnDetails2 = new JPanel();
        jScrollPane13 = new JScrollPane();
        tblTransactions = new JTable();
        panelTransControls = new JPanel();
        btnCancel = new JButton();
        btnOK = new JButton();
        panelRemaining = new JPanel();
        lblRemaining = new JLabel();
        ftxUnallocated = new FocusFormattedTextField(Helper.FORMAT_CURRENCY);
        jbAllocate = new JButton();
        panelLegend = new JPanel();
        lblLegendQuery = new JLabel();
        lblLegendHistory = new JLabel();
        panelNotes = new JPanel();
        srl_Notes = new JScrollPane();
        txtCustomerNote = new JTextArea();
        panelTurnoverAnalysis = new JPanel();
        cbxSLPeriod = new JComboBox();
        jLabel1 = new JLabel();
        jScrollPane2 = new JScrollPane();
        tblSalesAnalysis = new JTable();
        panelAccountGroup = new JPanel();
        jPanel14 = new JPanel();
        jPanel15 = new JPanel();
        jLabel2 = new JLabel();
        txtMasterDepot = new JTextField();
        jLabel3 = new JLabel();
        txtMasterCust = new JTextField();
        btnNewGroup = new JButton();
        jPanel16 = new JPanel();
        jScrollPane3 = new JScrollPane();
        tblSubsidaries = new JTable();
        btnNewSub = new JButton();
        btnDeleteSub = new JButton();
        jLabel4 = new JLabel();
        panelOrderRegime = new JPanel();
        jPanel17 = new JPanel();
        radQuoted = new JRadioButton();
        radFaxed = new JRadioButton();
        radInHand = new JRadioButton();
        radFormat = new JRadioButton();
        radList = new JRadioButton();
        jPanel18 = new JPanel();
        jPanel19 = new JPanel();
        txtOrderNumberFormat = new JTextField();
        jLabel5 = new JLabel();
        panelValidNames = new JPanel();
        jScrollPane4 = new JScrollPane();
        tblOrderNames = new JTable();
        btnNewOrderName = new JButton();
        btnEditOrderName = new JButton();
        btnDeleteOrderName = new JButton();
        panelSites = new JPanel();
        panelDetailsTable1 = new PanelDetailsTable();
        panelCustomer = new JPanel();
        beanSearch = new beanCustomerSearch();
        jLabel16 = new JLabel();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        jLabel15 = new JLabel();
        beanNameAddress = new beanNameAddress();
        toolbar = new JToolBar();
        jSave = new JButton();
        jSeparator1 = new JSeparator();
        btnPrint = new JButton();
        btnPrintPreview = new JButton();
        btnEmail = new JButton();
        btnCSV = new JButton();
        btnPeriodTotals = new JButton();
        jSeparator3 = new JSeparator();
        tbpHeader = new JTabbedPane();
        panelSuspended = new JPanel();
        srlSuspendReason = new JScrollPane();
        txaSuspendReason = new JTextArea();
        btnEditSuspend = new JButton();
        panelTerms2 = new JPanel();
        jPanel20 = new JPanel();
        lblCreditDays = new JLabel();
        txtCreditLimit = new JTextField();
        lblLastPaymentDate = new JLabel();
        cboCreditStatus = new JComboBox();
        lblCreditStatus = new JLabel();
        lblCreditLimit = new JLabel();
        cboCreditDays = new JComboBox();
        lblLastPaymentAmount = new JLabel();
        txtLastPaymentAmount = new JTextField();
        txtLastPaymentDate = new JTextField();
        cbxAllowAutoSuspend = new JCheckBox();
        cbxStatementRequired = new JCheckBox();
        cbxVatExempt = new JCheckBox();
        txtVatRegistrationNo = new JTextField();
        cbxOrderNumberRequired = new JCheckBox();
        panelDetails = new JPanel();
        jLabel7113 = new JLabel();
        cboCalendar = new JComboBox();
        btnNewCalendar = new JButton();
        btnNewPolicy = new JButton();
        cboPolicy = new JComboBox();
        jLabel813 = new JLabel();
        lbl_PriceList2 = new JLabel();
        lbl_DiscStructure = new JLabel();
        cboDiscountStructure = new JComboBox();
        cboPriceList = new JComboBox();
        btnNewPriceList = new JButton();
        btnNewDiscStruct = new JButton();
        cbxChargeDelivery = new JCheckBox();
        cbxChargeFuel = new JCheckBox();
        cbxConsolidation = new JCheckBox();
        lblCustomerID = new JLabel();
        txtCustomerID = new JTextField();
        cboConsolidationLevel = new JComboBox();
        lblSalesRep1 = new JLabel();
        cbxSalesRep1 = new JComboBox();
        lblCustomerCategory = new JLabel();
        txtCategory = new JTextField();
        lblSalesRep2 = new JLabel();
        cbxSalesRep2 = new JComboBox();
        panelContacts = new PanelContacts();
        jPanel1 = new JPanel();
        lblAccountType = new JLabel();
        jRadioCash = new JRadioButton();
        jRadioCredit = new JRadioButton();
        lblAccountStatus = new JLabel();
        jradioNormal = new JRadioButton();
        jradioBadDebt = new JRadioButton();
        jradioSuspended = new JRadioButton();
        lblNormal = new JLabel();
        lblSuspended = new JLabel();
        lblBadDebt = new JLabel();

        // Items of the transactions popup; setupPopUpMenu renames, shows and enables them for the
        // clicked row each time before the popup appears.
        mnuDocket.setText("View/Print Docket");
        mnuDocket.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                mnuDocketActionPerformed(evt);
            }
        });

        popup.add(mnuDocket);

        mnuEmail.setText("Email Docket");
        mnuEmail.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                mnuEmailActionPerformed(evt);
            }
        });

        popup.add(mnuEmail);

        mnuViewAlloc.setText("View/Print Allocation");
        mnuViewAlloc.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                mnuViewAllocActionPerformed(evt);
            }
        });

        popup.add(mnuViewAlloc);

        mnuEmailAlloc.setText("Email Allocation");
        mnuEmailAlloc.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                mnuEmailAllocActionPerformed(evt);
            }
        });

        popup.add(mnuEmailAlloc);

        mnuAdjust.setLabel("Generate Adjustment");
        mnuAdjust.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                mnuAdjustActionPerformed(evt);
            }
        });

        popup.add(mnuAdjust);

        mnuQuery.setText("Item");
        mnuQuery.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                mnuQueryActionPerformed(evt);
            }
        });

        popup.add(mnuQuery);

        mnuQueryOff.setText("Set Query InActive");
        mnuQueryOff.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                mnuQueryOffActionPerformed(evt);
            }
        });

        popup.add(mnuQueryOff);

        mnuUpdateOrderNo.setText("Modify Order Number");
        mnuUpdateOrderNo.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                mnuUpdateOrderNoActionPerformed(evt);
            }
        });

        popup.add(mnuUpdateOrderNo);

        mnuEditAlloc.setText("Edit Allocation");
        mnuEditAlloc.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                mnuEditAllocActionPerformed(evt);
            }
        });

        popup.add(mnuEditAlloc);

        mnuProduct.setText("Show Product Breakdown");
        mnuProduct.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                mnuProductActionPerformed(evt);
            }
        });

        popupTurnover.add(mnuProduct);

        // Auto Allocation in the aged-debt popup does nothing unless an allocation is in progress,
        // because mnuAllocateActionPerformed returns when thisProcessAllocation is null.
        mnuAllocate.setText("Auto Allocation");
        mnuAllocate.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                mnuAllocateActionPerformed(evt);
            }
        });

        popupAged.add(mnuAllocate);

        mnuReverse.setText("Reverse Allocation");
        popupAged.add(mnuReverse);

        getContentPane().setLayout(new GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Customer Enquiry");
        tbpDetails.setFont(new Font("Dialog", Font.PLAIN, 11));
        paneAccounts.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jScrollPane1.setBorder(new TitledBorder("Aged Debt Analysis"));
        jScrollPane1.setMinimumSize(new Dimension(460, 60));
        jScrollPane1.setPreferredSize(new Dimension(460, 60));
        tblAgedDebt.setBackground(new Color(255, 255, 204));
        // Placeholder with one empty row; loadAccountTab replaces it with the model from
        // AccountTableManager. Its thirteen headers show the layout used later, with DepotCode,
        // AccountCode and CustomerObj in columns 10 to 12, which formatAgedDebtTable hides.
        tblAgedDebt.setModel(new DefaultTableModel(
            new Object [][] {
                new Object[13]
            },
            new String [] {
                "Depot", "Customer", "Current", "30 Days", "60 Days", "90 Days", "120 Days", "150 Days", "Unallocated", "Total", "DepotCode", "AccountCode", "CustomerObj"
            }
        ));
        tblAgedDebt.addMouseListener(new MouseAdapter() {
            public final void mouseClicked(MouseEvent evt) {
                tblAgedDebtMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(tblAgedDebt);

        paneAccounts.setLeftComponent(jScrollPane1);

        jpnDetails2.setLayout(new GridBagLayout());

        jpnDetails2.setBorder(new TitledBorder("Transactions"));
        jpnDetails2.setMinimumSize(new Dimension(157, 150));
        jScrollPane13.setPreferredSize(new Dimension(200, 200));
        tblTransactions.setBackground(new Color(255, 255, 204));
        // Placeholder only; formatTransactionTable replaces it with a TableSorter over
        // thisLedgerTransactionsTM, which has more columns than these seven since columns up to 13
        // are hidden there.
        tblTransactions.setModel(new DefaultTableModel(
            new Object [0] [],
            new String [] {
                " ", "Date", "Type", "Ref", "Contract", "Amount", "Outstanding"
            }
        ));
        tblTransactions.addMouseListener(new MouseAdapter() {
            public final void mouseClicked(MouseEvent evt) {
                tblTransactionsMouseClicked(evt);
            }
        });
        // JTable fires a "tableCellEditor" property change when editing a cell starts and when it
        // stops, so tblTransactionsPropertyChange recalculates the allocation around each cell
        // edit.
        tblTransactions.addPropertyChangeListener(new PropertyChangeListener() {
            public final void propertyChange(PropertyChangeEvent evt) {
                tblTransactionsPropertyChange(evt);
            }
        });

        jScrollPane13.setViewportView(tblTransactions);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.gridheight = 3;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        jpnDetails2.add(jScrollPane13, gridBagConstraints1);

        panelTransControls.setLayout(new GridBagLayout());

        btnCancel.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();

        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new Insets(4, 4, 4, 0);
        panelTransControls.add(btnCancel, gridBagConstraints2);

        btnOK.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnOK.setText("OK");
        btnOK.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();

        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.insets = new Insets(4, 0, 4, 4);
        panelTransControls.add(btnOK, gridBagConstraints3);

        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();

        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 3;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.weightx = 0.4;
        jpnDetails2.add(panelTransControls, gridBagConstraints4);

        panelRemaining.setLayout(new GridBagLayout());

        lblRemaining.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblRemaining.setText("Remaining");
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();

        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.insets = new Insets(2, 4, 2, 2);
        gridBagConstraints5.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints5.weighty = 1.0;
        panelRemaining.add(lblRemaining, gridBagConstraints5);

        // Read-only display of the amount still to allocate; tblTransactionsPropertyChange fills
        // it from ProcessAllocation and handleClearAllocationPanel clears it.
        ftxUnallocated.setEditable(false);
        ftxUnallocated.setDisabledTextColor(new Color(255, 255, 255));
        ftxUnallocated.setFont(new Font("Dialog", Font.PLAIN, 11));
        ftxUnallocated.setMinimumSize(new Dimension(90, 20));
        ftxUnallocated.setPreferredSize(new Dimension(90, 20));
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();

        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.insets = new Insets(2, 2, 2, 5);
        gridBagConstraints6.anchor = GridBagConstraints.EAST;
        panelRemaining.add(ftxUnallocated, gridBagConstraints6);

        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();

        gridBagConstraints7.gridx = 2;
        gridBagConstraints7.gridy = 3;
        gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints7.insets = new Insets(0, 5, 0, 0);
        gridBagConstraints7.anchor = GridBagConstraints.EAST;
        gridBagConstraints7.weightx = 0.3;
        jpnDetails2.add(panelRemaining, gridBagConstraints7);

        jbAllocate.setFont(new Font("Dialog", Font.PLAIN, 11));
        jbAllocate.setText("Allocate");
        jbAllocate.setMargin(new Insets(2, 2, 2, 2));
        jbAllocate.setMaximumSize(new Dimension(80, 25));
        jbAllocate.setMinimumSize(new Dimension(80, 25));
        jbAllocate.setPreferredSize(new Dimension(80, 25));
        jbAllocate.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                jbAllocateActionPerformed(evt);
            }
        });
        jbAllocate.addMouseListener(new MouseAdapter() {
            public final void mouseClicked(MouseEvent evt) {
                jbAllocateMouseClicked(evt);
            }
        });

        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();

        gridBagConstraints8.gridx = 3;
        gridBagConstraints8.gridy = 0;
        jpnDetails2.add(jbAllocate, gridBagConstraints8);

        panelLegend.setLayout(new GridBagLayout());

        lblLegendQuery.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Legend for the query icons shown in column 0 of the transactions table, matching the
        // active and history states that updateSledgerQuery switches between.
        lblLegendQuery.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/stop.png")));
        lblLegendQuery.setText("Active Query");
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints9.weighty = 1.0;
        gridBagConstraints9.insets = new Insets(0, 4, 0, 0);
        panelLegend.add(lblLegendQuery, gridBagConstraints9);

        lblLegendHistory.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblLegendHistory.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/scroll_view.png")));
        lblLegendHistory.setText("Query History");
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 1;
        gridBagConstraints10.gridy = 0;
        gridBagConstraints10.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints10.insets = new Insets(0, 20, 0, 0);
        panelLegend.add(lblLegendHistory, gridBagConstraints10);

        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();

        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 3;
        gridBagConstraints11.anchor = GridBagConstraints.WEST;
        gridBagConstraints11.weightx = 0.3;
        jpnDetails2.add(panelLegend, gridBagConstraints11);

        paneAccounts.setRightComponent(jpnDetails2);

        tbpDetails.addTab("Accounts", paneAccounts);

        panelNotes.setLayout(new GridBagLayout());

        txtCustomerNote.setLineWrap(true);
        txtCustomerNote.setMinimumSize(new Dimension(500, 140));
        txtCustomerNote.setPreferredSize(new Dimension(500, 140));
        srl_Notes.setViewportView(txtCustomerNote);

        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();

        gridBagConstraints12.fill = GridBagConstraints.BOTH;
        gridBagConstraints12.weightx = 1.0;
        gridBagConstraints12.weighty = 1.0;
        panelNotes.add(srl_Notes, gridBagConstraints12);

        tbpDetails.addTab("Notes", panelNotes);

        panelTurnoverAnalysis.setLayout(new GridBagLayout());

        panelTurnoverAnalysis.setPreferredSize(new Dimension(400, 150));
        cbxSLPeriod.setMinimumSize(new Dimension(120, 20));
        cbxSLPeriod.setPreferredSize(new Dimension(120, 20));
        cbxSLPeriod.addItemListener(new ItemListener() {
            public final void itemStateChanged(ItemEvent evt) {
                cbxSLPeriodItemStateChanged(evt);
            }
        });

        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();

        gridBagConstraints13.gridx = 3;
        gridBagConstraints13.gridy = 0;
        gridBagConstraints13.anchor = GridBagConstraints.WEST;
        gridBagConstraints13.weightx = 0.5;
        gridBagConstraints13.weighty = 0.2;
        gridBagConstraints13.insets = new Insets(5, 5, 5, 5);
        panelTurnoverAnalysis.add(cbxSLPeriod, gridBagConstraints13);

        jLabel1.setText("Select Period");
        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 2;
        gridBagConstraints14.gridy = 0;
        gridBagConstraints14.anchor = GridBagConstraints.EAST;
        gridBagConstraints14.weightx = 0.5;
        panelTurnoverAnalysis.add(jLabel1, gridBagConstraints14);

        jScrollPane2.setPreferredSize(new Dimension(300, 65));
        tblSalesAnalysis.setBackground(new Color(255, 255, 204));
        // Placeholder rows; cbxSLPeriodItemStateChanged swaps in the model from SalesAnalysis, and
        // mnuProductActionPerformed treats rows 0, 1 and 2 as hire, sales and disposals.
        tblSalesAnalysis.setModel(new DefaultTableModel(
            new Object [][] {
                { "Hire", null, null, null, null },
                { "Sales", null, null, null, null },
                { "Disposals", null, null, null, null }
            },
            new String [] {
                "Revenue Type", "This Month", "Last Year", "This YTD", "Last YTD"
            }
        ));
        tblSalesAnalysis.setPreferredSize(new Dimension(300, 45));
        tblSalesAnalysis.addMouseListener(new MouseAdapter() {
            public final void mouseClicked(MouseEvent evt) {
                tblSalesAnalysisMouseClicked(evt);
            }
        });

        jScrollPane2.setViewportView(tblSalesAnalysis);

        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();

        gridBagConstraints15.gridx = 0;
        gridBagConstraints15.gridwidth = 5;
        gridBagConstraints15.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints15.anchor = GridBagConstraints.NORTH;
        gridBagConstraints15.weightx = 1.0;
        gridBagConstraints15.weighty = 0.8;
        gridBagConstraints15.insets = new Insets(2, 2, 2, 2);
        panelTurnoverAnalysis.add(jScrollPane2, gridBagConstraints15);

        tbpDetails.addTab("Turnover Analysis", panelTurnoverAnalysis);

        panelAccountGroup.setLayout(new GridBagLayout());

        jPanel14.setLayout(new GridBagLayout());

        jPanel15.setLayout(new GridBagLayout());

        jPanel15.setBorder(new TitledBorder("Group Account Details"));
        jLabel2.setText("Depot");
        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.insets = new Insets(0, 0, 0, 7);
        jPanel15.add(jLabel2, gridBagConstraints16);

        txtMasterDepot.setEditable(false);
        txtMasterDepot.setMinimumSize(new Dimension(100, 24));
        txtMasterDepot.setPreferredSize(new Dimension(100, 24));
        GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
        jPanel15.add(txtMasterDepot, gridBagConstraints17);

        jLabel3.setText("Customer");
        GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
        gridBagConstraints18.insets = new Insets(0, 7, 0, 7);
        jPanel15.add(jLabel3, gridBagConstraints18);

        txtMasterCust.setEditable(false);
        txtMasterCust.setMinimumSize(new Dimension(200, 24));
        txtMasterCust.setPreferredSize(new Dimension(200, 24));
        GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
        jPanel15.add(txtMasterCust, gridBagConstraints19);

        // Disabled at build time; releaseComponents enables it from newmasterbtn once an editable
        // form has loaded a customer that belongs to no group.
        btnNewGroup.setText("Create New Group");
        btnNewGroup.setToolTipText("Create a new account group with this account as master.");
        btnNewGroup.setEnabled(false);
        btnNewGroup.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                btnNewGroupActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
        gridBagConstraints20.insets = new Insets(0, 15, 0, 7);
        jPanel15.add(btnNewGroup, gridBagConstraints20);

        GridBagConstraints gridBagConstraints21 = new GridBagConstraints();

        gridBagConstraints21.fill = GridBagConstraints.BOTH;
        gridBagConstraints21.weightx = 1.0;
        gridBagConstraints21.weighty = 0.2;
        jPanel14.add(jPanel15, gridBagConstraints21);

        jPanel16.setLayout(new GridBagLayout());

        jPanel16.setBorder(new TitledBorder("Group Members"));
        tblSubsidaries.setModel(new DefaultTableModel(
            new Object [][] {
                {  },
                {  },
                {  },
                {  }
            },
            new String [] {

            }
        ));
        jScrollPane3.setViewportView(tblSubsidaries);

        GridBagConstraints gridBagConstraints22 = new GridBagConstraints();

        gridBagConstraints22.gridheight = 6;
        gridBagConstraints22.fill = GridBagConstraints.BOTH;
        gridBagConstraints22.weightx = 1.0;
        gridBagConstraints22.weighty = 1.0;
        jPanel16.add(jScrollPane3, gridBagConstraints22);

        btnNewSub.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/New16.gif")));
        btnNewSub.setMnemonic('N');
        btnNewSub.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnNewSub.setMargin(new Insets(2, 2, 3, 2));
        btnNewSub.setMaximumSize(new Dimension(70, 20));
        btnNewSub.setMinimumSize(new Dimension(20, 20));
        btnNewSub.setPreferredSize(new Dimension(25, 20));
        btnNewSub.setEnabled(false);
        btnNewSub.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                btnNewSubActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints23 = new GridBagConstraints();

        gridBagConstraints23.gridx = 3;
        gridBagConstraints23.gridy = 0;
        gridBagConstraints23.anchor = GridBagConstraints.NORTH;
        gridBagConstraints23.insets = new Insets(8, 2, 2, 2);
        jPanel16.add(btnNewSub, gridBagConstraints23);

        btnDeleteSub.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Delete16.gif")));
        btnDeleteSub.setMnemonic('D');
        btnDeleteSub.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnDeleteSub.setMargin(new Insets(2, 2, 3, 2));
        btnDeleteSub.setMaximumSize(new Dimension(70, 20));
        btnDeleteSub.setMinimumSize(new Dimension(20, 20));
        btnDeleteSub.setPreferredSize(new Dimension(25, 20));
        btnDeleteSub.setEnabled(false);
        btnDeleteSub.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                btnDeleteSubActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints24 = new GridBagConstraints();

        gridBagConstraints24.gridx = 3;
        gridBagConstraints24.gridy = 1;
        gridBagConstraints24.anchor = GridBagConstraints.NORTH;
        gridBagConstraints24.insets = new Insets(2, 2, 2, 2);
        jPanel16.add(btnDeleteSub, gridBagConstraints24);

        GridBagConstraints gridBagConstraints25 = new GridBagConstraints();

        gridBagConstraints25.gridx = 3;
        gridBagConstraints25.gridy = 2;
        gridBagConstraints25.anchor = GridBagConstraints.NORTH;
        gridBagConstraints25.weighty = 1.0;
        jPanel16.add(jLabel4, gridBagConstraints25);

        GridBagConstraints gridBagConstraints26 = new GridBagConstraints();

        gridBagConstraints26.gridx = 0;
        gridBagConstraints26.gridy = 1;
        gridBagConstraints26.fill = GridBagConstraints.BOTH;
        gridBagConstraints26.weightx = 1.0;
        gridBagConstraints26.weighty = 0.6;
        jPanel14.add(jPanel16, gridBagConstraints26);

        GridBagConstraints gridBagConstraints27 = new GridBagConstraints();

        gridBagConstraints27.fill = GridBagConstraints.BOTH;
        gridBagConstraints27.weightx = 0.5;
        gridBagConstraints27.weighty = 1.0;
        panelAccountGroup.add(jPanel14, gridBagConstraints27);

        tbpDetails.addTab("Account Group", panelAccountGroup);

        panelOrderRegime.setLayout(new GridBagLayout());

        jPanel17.setLayout(new GridBagLayout());

        jPanel17.setBorder(new TitledBorder("Select Order Regime"));
        radQuoted.setText("Quoted");
        bgOrderRegime.add(radQuoted);
        radQuoted.setHorizontalTextPosition(SwingConstants.LEADING);
        radQuoted.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                radQuotedActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints28 = new GridBagConstraints();
        gridBagConstraints28.gridx = 0;
        gridBagConstraints28.gridy = 1;
        gridBagConstraints28.anchor = GridBagConstraints.EAST;
        jPanel17.add(radQuoted, gridBagConstraints28);

        radFaxed.setText("Faxed");
        bgOrderRegime.add(radFaxed);
        radFaxed.setHorizontalTextPosition(SwingConstants.LEADING);
        radFaxed.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                radFaxedActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints29 = new GridBagConstraints();
        gridBagConstraints29.gridx = 0;
        gridBagConstraints29.gridy = 2;
        gridBagConstraints29.anchor = GridBagConstraints.EAST;
        jPanel17.add(radFaxed, gridBagConstraints29);

        radInHand.setText("In Hand");
        bgOrderRegime.add(radInHand);
        radInHand.setHorizontalTextPosition(SwingConstants.LEADING);
        radInHand.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                radInHandActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints30 = new GridBagConstraints();
        gridBagConstraints30.gridx = 0;
        gridBagConstraints30.gridy = 3;
        gridBagConstraints30.anchor = GridBagConstraints.EAST;
        jPanel17.add(radInHand, gridBagConstraints30);

        radFormat.setText("Format");
        bgOrderRegime.add(radFormat);
        radFormat.setHorizontalTextPosition(SwingConstants.LEADING);
        radFormat.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                radFormatActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
        gridBagConstraints31.gridx = 0;
        gridBagConstraints31.gridy = 4;
        gridBagConstraints31.anchor = GridBagConstraints.EAST;
        jPanel17.add(radFormat, gridBagConstraints31);

        radList.setText("List");
        bgOrderRegime.add(radList);
        radList.setHorizontalTextPosition(SwingConstants.LEADING);
        radList.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                radListActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints32 = new GridBagConstraints();
        gridBagConstraints32.gridx = 0;
        gridBagConstraints32.gridy = 5;
        gridBagConstraints32.anchor = GridBagConstraints.EAST;
        jPanel17.add(radList, gridBagConstraints32);

        GridBagConstraints gridBagConstraints33 = new GridBagConstraints();

        gridBagConstraints33.fill = GridBagConstraints.BOTH;
        gridBagConstraints33.weightx = 0.2;
        gridBagConstraints33.weighty = 1.0;
        panelOrderRegime.add(jPanel17, gridBagConstraints33);

        jPanel18.setLayout(new GridBagLayout());

        jPanel18.setBorder(new TitledBorder("Details"));
        jPanel19.setLayout(new GridBagLayout());

        jPanel19.setBorder(new TitledBorder("Order Number Format"));
        txtOrderNumberFormat.setMinimumSize(new Dimension(150, 24));
        txtOrderNumberFormat.setPreferredSize(new Dimension(150, 24));
        // Each time the field loses focus its text is written into the customer's OrderRegime, so
        // myCustomer must already be loaded whenever the user can reach this field.
        txtOrderNumberFormat.addFocusListener(new FocusAdapter() {
            public final void focusLost(FocusEvent evt) {
                txtOrderNumberFormatFocusLost(evt);
            }
        });

        GridBagConstraints gridBagConstraints34 = new GridBagConstraints();
        jPanel19.add(txtOrderNumberFormat, gridBagConstraints34);

        jLabel5.setText("a = alpha, n = numeric");
        GridBagConstraints gridBagConstraints35 = new GridBagConstraints();
        gridBagConstraints35.insets = new Insets(0, 7, 0, 0);
        jPanel19.add(jLabel5, gridBagConstraints35);

        GridBagConstraints gridBagConstraints36 = new GridBagConstraints();

        gridBagConstraints36.fill = GridBagConstraints.BOTH;
        gridBagConstraints36.weightx = 1.0;
        gridBagConstraints36.weighty = 0.2;
        jPanel18.add(jPanel19, gridBagConstraints36);

        panelValidNames.setLayout(new GridBagLayout());

        panelValidNames.setBorder(new TitledBorder("Valid List Of Names"));
        tblOrderNames.setModel(new DefaultTableModel(
            new Object [][] {
                { null },
                { null },
                { null },
                { null }
            },
            new String [] {
                "Name"
            }
        ));
        jScrollPane4.setViewportView(tblOrderNames);

        GridBagConstraints gridBagConstraints37 = new GridBagConstraints();

        gridBagConstraints37.gridheight = 6;
        gridBagConstraints37.fill = GridBagConstraints.BOTH;
        gridBagConstraints37.weightx = 1.0;
        gridBagConstraints37.weighty = 1.0;
        panelValidNames.add(jScrollPane4, gridBagConstraints37);

        btnNewOrderName.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/New16.gif")));
        btnNewOrderName.setMnemonic('N');
        btnNewOrderName.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnNewOrderName.setMargin(new Insets(2, 2, 3, 2));
        btnNewOrderName.setMaximumSize(new Dimension(70, 20));
        btnNewOrderName.setMinimumSize(new Dimension(20, 20));
        btnNewOrderName.setPreferredSize(new Dimension(25, 20));
        btnNewOrderName.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                btnNewOrderNameActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints38 = new GridBagConstraints();
        gridBagConstraints38.gridx = 3;
        gridBagConstraints38.gridy = 0;
        gridBagConstraints38.anchor = GridBagConstraints.WEST;
        gridBagConstraints38.insets = new Insets(8, 2, 2, 2);
        panelValidNames.add(btnNewOrderName, gridBagConstraints38);

        btnEditOrderName.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Edit16.gif")));
        btnEditOrderName.setMnemonic('E');
        btnEditOrderName.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnEditOrderName.setMargin(new Insets(2, 2, 3, 2));
        btnEditOrderName.setMaximumSize(new Dimension(70, 20));
        btnEditOrderName.setMinimumSize(new Dimension(20, 20));
        btnEditOrderName.setPreferredSize(new Dimension(25, 20));
        btnEditOrderName.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                btnEditOrderNameActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints39 = new GridBagConstraints();
        gridBagConstraints39.gridx = 3;
        gridBagConstraints39.gridy = 1;
        gridBagConstraints39.anchor = GridBagConstraints.WEST;
        gridBagConstraints39.insets = new Insets(2, 2, 2, 2);
        panelValidNames.add(btnEditOrderName, gridBagConstraints39);

        btnDeleteOrderName.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Delete16.gif")));
        btnDeleteOrderName.setMnemonic('D');
        btnDeleteOrderName.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnDeleteOrderName.setMargin(new Insets(2, 2, 3, 2));
        btnDeleteOrderName.setMaximumSize(new Dimension(70, 20));
        btnDeleteOrderName.setMinimumSize(new Dimension(20, 20));
        btnDeleteOrderName.setPreferredSize(new Dimension(25, 20));
        btnDeleteOrderName.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                btnDeleteOrderNameActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints40 = new GridBagConstraints();
        gridBagConstraints40.gridx = 3;
        gridBagConstraints40.gridy = 2;
        gridBagConstraints40.anchor = GridBagConstraints.WEST;
        gridBagConstraints40.insets = new Insets(2, 2, 2, 2);
        panelValidNames.add(btnDeleteOrderName, gridBagConstraints40);

        GridBagConstraints gridBagConstraints41 = new GridBagConstraints();

        gridBagConstraints41.gridx = 0;
        gridBagConstraints41.gridy = 1;
        gridBagConstraints41.fill = GridBagConstraints.BOTH;
        gridBagConstraints41.weightx = 1.0;
        gridBagConstraints41.weighty = 0.8;
        jPanel18.add(panelValidNames, gridBagConstraints41);

        GridBagConstraints gridBagConstraints42 = new GridBagConstraints();

        gridBagConstraints42.fill = GridBagConstraints.BOTH;
        gridBagConstraints42.weightx = 0.5;
        gridBagConstraints42.weighty = 1.0;
        panelOrderRegime.add(jPanel18, gridBagConstraints42);

        tbpDetails.addTab("Order Regime", panelOrderRegime);

        panelSites.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints43 = new GridBagConstraints();

        gridBagConstraints43.fill = GridBagConstraints.BOTH;
        gridBagConstraints43.weightx = 1.0;
        gridBagConstraints43.weighty = 1.0;
        panelSites.add(panelDetailsTable1, gridBagConstraints43);

        tbpDetails.addTab("Sites", panelSites);

        GridBagConstraints gridBagConstraints44 = new GridBagConstraints();

        gridBagConstraints44.gridx = 0;
        gridBagConstraints44.gridy = 3;
        gridBagConstraints44.gridwidth = 4;
        gridBagConstraints44.fill = GridBagConstraints.BOTH;
        gridBagConstraints44.weightx = 1.0;
        gridBagConstraints44.weighty = 0.8;
        gridBagConstraints44.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(tbpDetails, gridBagConstraints44);

        panelCustomer.setLayout(new GridBagLayout());

        // The search bean reports a chosen customer as a "Customer" property change, which
        // beanSearchPropertyChange turns into a full load.
        beanSearch.addPropertyChangeListener(new PropertyChangeListener() {
            public final void propertyChange(PropertyChangeEvent evt) {
                beanSearchPropertyChange(evt);
            }
        });

        GridBagConstraints gridBagConstraints45 = new GridBagConstraints();

        gridBagConstraints45.gridx = 1;
        gridBagConstraints45.gridy = 1;
        gridBagConstraints45.gridwidth = 2;
        gridBagConstraints45.gridheight = 2;
        gridBagConstraints45.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints45.weightx = 0.9;
        panelCustomer.add(beanSearch, gridBagConstraints45);

        jLabel16.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel16.setText("Depot");
        GridBagConstraints gridBagConstraints46 = new GridBagConstraints();

        gridBagConstraints46.gridx = 0;
        gridBagConstraints46.gridy = 1;
        gridBagConstraints46.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints46.insets = new Insets(0, 4, 0, 0);
        panelCustomer.add(jLabel16, gridBagConstraints46);

        jLabel11.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel11.setText("Customer");
        GridBagConstraints gridBagConstraints47 = new GridBagConstraints();

        gridBagConstraints47.gridx = 0;
        gridBagConstraints47.gridy = 2;
        gridBagConstraints47.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints47.anchor = GridBagConstraints.WEST;
        gridBagConstraints47.insets = new Insets(0, 4, 0, 0);
        panelCustomer.add(jLabel11, gridBagConstraints47);

        jLabel12.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel12.setText("Name");
        GridBagConstraints gridBagConstraints48 = new GridBagConstraints();

        gridBagConstraints48.gridx = 0;
        gridBagConstraints48.gridy = 3;
        gridBagConstraints48.anchor = GridBagConstraints.WEST;
        gridBagConstraints48.insets = new Insets(0, 4, 0, 0);
        panelCustomer.add(jLabel12, gridBagConstraints48);

        jLabel15.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel15.setText("Address");
        GridBagConstraints gridBagConstraints49 = new GridBagConstraints();
        gridBagConstraints49.gridx = 0;
        gridBagConstraints49.gridy = 4;
        gridBagConstraints49.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints49.insets = new Insets(0, 4, 0, 0);
        panelCustomer.add(jLabel15, gridBagConstraints49);

        beanNameAddress.setMinimumSize(new Dimension(200, 100));
        beanNameAddress.setPreferredSize(new Dimension(200, 100));
        GridBagConstraints gridBagConstraints50 = new GridBagConstraints();

        gridBagConstraints50.gridx = 1;
        gridBagConstraints50.gridy = 3;
        gridBagConstraints50.gridwidth = 2;
        gridBagConstraints50.gridheight = 4;
        gridBagConstraints50.fill = GridBagConstraints.BOTH;
        gridBagConstraints50.weightx = 0.5;
        panelCustomer.add(beanNameAddress, gridBagConstraints50);

        GridBagConstraints gridBagConstraints51 = new GridBagConstraints();

        gridBagConstraints51.gridx = 0;
        gridBagConstraints51.gridy = 2;
        gridBagConstraints51.fill = GridBagConstraints.BOTH;
        gridBagConstraints51.anchor = GridBagConstraints.WEST;
        gridBagConstraints51.weightx = 0.3;
        gridBagConstraints51.insets = new Insets(5, 2, 2, 2);
        getContentPane().add(panelCustomer, gridBagConstraints51);

        toolbar.setFloatable(false);
        jSave.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Save16.gif")));
        jSave.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                jSaveActionPerformed(evt);
            }
        });

        toolbar.add(jSave);

        jSeparator1.setOrientation(SwingConstants.VERTICAL);
        jSeparator1.setMaximumSize(new Dimension(5, 30));
        jSeparator1.setMinimumSize(new Dimension(5, 30));
        jSeparator1.setPreferredSize(new Dimension(5, 30));
        toolbar.add(jSeparator1);

        btnPrint.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
        btnPrint.setToolTipText("Print Statement To Default System Printer");
        btnPrint.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                btnPrintActionPerformed(evt);
            }
        });

        toolbar.add(btnPrint);

        btnPrintPreview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        btnPrintPreview.setToolTipText("Statement Print Preview");
        btnPrintPreview.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                btnPrintPreviewActionPerformed(evt);
            }
        });

        toolbar.add(btnPrintPreview);

        btnEmail.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
        btnEmail.setToolTipText("Send Statement in PDF Format By E-Mail");
        btnEmail.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                btnEmailActionPerformed(evt);
            }
        });

        toolbar.add(btnEmail);

        btnCSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
        btnCSV.setToolTipText("Save Statement As Comma Seperated");
        btnCSV.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                btnCSVActionPerformed(evt);
            }
        });

        toolbar.add(btnCSV);

        btnPeriodTotals.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        btnPeriodTotals.setToolTipText("Print Preview Cash Collection Totals This Month");
        btnPeriodTotals.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                btnPeriodTotalsActionPerformed(evt);
            }
        });

        toolbar.add(btnPeriodTotals);

        GridBagConstraints gridBagConstraints52 = new GridBagConstraints();

        gridBagConstraints52.gridx = 0;
        gridBagConstraints52.gridy = 0;
        gridBagConstraints52.gridwidth = 4;
        gridBagConstraints52.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints52.anchor = GridBagConstraints.NORTH;
        gridBagConstraints52.weightx = 1.0;
        getContentPane().add(toolbar, gridBagConstraints52);

        GridBagConstraints gridBagConstraints53 = new GridBagConstraints();

        gridBagConstraints53.gridx = 0;
        gridBagConstraints53.gridy = 1;
        gridBagConstraints53.gridwidth = 4;
        gridBagConstraints53.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(jSeparator3, gridBagConstraints53);

        tbpHeader.setFont(new Font("Dialog", Font.PLAIN, 11));
        panelSuspended.setLayout(new GridBagLayout());

        txaSuspendReason.setBackground(new Color(255, 255, 204));
        txaSuspendReason.setEditable(false);
        srlSuspendReason.setViewportView(txaSuspendReason);

        GridBagConstraints gridBagConstraints54 = new GridBagConstraints();

        gridBagConstraints54.gridx = 0;
        gridBagConstraints54.gridy = 0;
        gridBagConstraints54.gridheight = 2;
        gridBagConstraints54.fill = GridBagConstraints.BOTH;
        gridBagConstraints54.weightx = 1.0;
        gridBagConstraints54.weighty = 1.0;
        gridBagConstraints54.insets = new Insets(5, 5, 5, 5);
        panelSuspended.add(srlSuspendReason, gridBagConstraints54);

        btnEditSuspend.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnEditSuspend.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Edit16.gif")));
        btnEditSuspend.setText("Edit");
        btnEditSuspend.setToolTipText("Edit Selected Item");
        btnEditSuspend.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnEditSuspend.setMargin(new Insets(2, 3, 3, 2));
        btnEditSuspend.setMaximumSize(new Dimension(60, 20));
        btnEditSuspend.setMinimumSize(new Dimension(60, 20));
        btnEditSuspend.setPreferredSize(new Dimension(60, 20));
        btnEditSuspend.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                btnEditSuspendActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints55 = new GridBagConstraints();
        gridBagConstraints55.gridx = 1;
        gridBagConstraints55.gridy = 0;
        gridBagConstraints55.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints55.insets = new Insets(5, 0, 0, 5);
        panelSuspended.add(btnEditSuspend, gridBagConstraints55);

        tbpHeader.addTab("Suspended", panelSuspended);

        panelTerms2.setLayout(new GridBagLayout());

        panelTerms2.setFont(new Font("Dialog", Font.PLAIN, 11));
        jPanel20.setLayout(new GridBagLayout());

        lblCreditDays.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblCreditDays.setText("Credit Days");
        GridBagConstraints gridBagConstraints56 = new GridBagConstraints();

        gridBagConstraints56.gridx = 4;
        gridBagConstraints56.gridy = 0;
        gridBagConstraints56.anchor = GridBagConstraints.WEST;
        gridBagConstraints56.insets = new Insets(0, 4, 0, 0);
        jPanel20.add(lblCreditDays, gridBagConstraints56);

        txtCreditLimit.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtCreditLimit.setMinimumSize(new Dimension(80, 20));
        txtCreditLimit.setPreferredSize(new Dimension(80, 20));
        GridBagConstraints gridBagConstraints57 = new GridBagConstraints();

        gridBagConstraints57.gridx = 5;
        gridBagConstraints57.gridy = 1;
        gridBagConstraints57.gridwidth = 2;
        gridBagConstraints57.fill = GridBagConstraints.HORIZONTAL;
        jPanel20.add(txtCreditLimit, gridBagConstraints57);

        lblLastPaymentDate.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblLastPaymentDate.setText("Last Payment Date");
        GridBagConstraints gridBagConstraints58 = new GridBagConstraints();

        gridBagConstraints58.gridx = 4;
        gridBagConstraints58.gridy = 3;
        gridBagConstraints58.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints58.anchor = GridBagConstraints.WEST;
        gridBagConstraints58.insets = new Insets(0, 4, 0, 0);
        jPanel20.add(lblLastPaymentDate, gridBagConstraints58);

        cboCreditStatus.setBackground(new Color(255, 255, 204));
        cboCreditStatus.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Entries are matched by position: loadTermsTab selects index getCcStatus(), so status 0
        // is the blank entry, 1 is First Letter and 2 is Second Letter.
        cboCreditStatus.setModel(new DefaultComboBoxModel(new String [] {
            "", "First Letter", "Second Letter"
        }));
        cboCreditStatus.setMinimumSize(new Dimension(31, 20));
        cboCreditStatus.setPreferredSize(new Dimension(31, 20));
        GridBagConstraints gridBagConstraints59 = new GridBagConstraints();

        gridBagConstraints59.gridx = 5;
        gridBagConstraints59.gridy = 2;
        gridBagConstraints59.gridwidth = 2;
        gridBagConstraints59.fill = GridBagConstraints.HORIZONTAL;
        jPanel20.add(cboCreditStatus, gridBagConstraints59);

        lblCreditStatus.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblCreditStatus.setText("Credit Status");
        GridBagConstraints gridBagConstraints60 = new GridBagConstraints();

        gridBagConstraints60.gridx = 4;
        gridBagConstraints60.gridy = 2;
        gridBagConstraints60.anchor = GridBagConstraints.WEST;
        gridBagConstraints60.insets = new Insets(0, 4, 0, 0);
        jPanel20.add(lblCreditStatus, gridBagConstraints60);

        lblCreditLimit.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblCreditLimit.setText("Credit Limit");
        GridBagConstraints gridBagConstraints61 = new GridBagConstraints();

        gridBagConstraints61.gridx = 4;
        gridBagConstraints61.gridy = 1;
        gridBagConstraints61.anchor = GridBagConstraints.WEST;
        gridBagConstraints61.insets = new Insets(0, 4, 0, 0);
        jPanel20.add(lblCreditLimit, gridBagConstraints61);

        cboCreditDays.setFont(new Font("Dialog", Font.PLAIN, 11));
        // The items are strings so loadTermsTab can select the customer's credit days through
        // toString, and saveComponents parses the selection back into a Short.
        cboCreditDays.setModel(new DefaultComboBoxModel(new String [] {
            "30", "60", "90", "120"
        }));
        cboCreditDays.setMaximumSize(new Dimension(55, 21));
        cboCreditDays.setMinimumSize(new Dimension(55, 21));
        cboCreditDays.setPreferredSize(new Dimension(55, 21));
        GridBagConstraints gridBagConstraints62 = new GridBagConstraints();

        gridBagConstraints62.gridx = 5;
        gridBagConstraints62.gridy = 0;
        gridBagConstraints62.fill = GridBagConstraints.HORIZONTAL;
        jPanel20.add(cboCreditDays, gridBagConstraints62);

        lblLastPaymentAmount.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblLastPaymentAmount.setText("Last Payment Amount");
        GridBagConstraints gridBagConstraints63 = new GridBagConstraints();

        gridBagConstraints63.gridx = 4;
        gridBagConstraints63.gridy = 4;
        gridBagConstraints63.anchor = GridBagConstraints.WEST;
        gridBagConstraints63.insets = new Insets(0, 4, 0, 0);
        jPanel20.add(lblLastPaymentAmount, gridBagConstraints63);

        txtLastPaymentAmount.setBackground(new Color(255, 255, 204));
        txtLastPaymentAmount.setEditable(false);
        txtLastPaymentAmount.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtLastPaymentAmount.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        GridBagConstraints gridBagConstraints64 = new GridBagConstraints();

        gridBagConstraints64.gridx = 5;
        gridBagConstraints64.gridy = 4;
        gridBagConstraints64.gridwidth = 2;
        gridBagConstraints64.fill = GridBagConstraints.HORIZONTAL;
        jPanel20.add(txtLastPaymentAmount, gridBagConstraints64);

        txtLastPaymentDate.setBackground(new Color(255, 255, 204));
        txtLastPaymentDate.setEditable(false);
        txtLastPaymentDate.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtLastPaymentDate.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        GridBagConstraints gridBagConstraints65 = new GridBagConstraints();

        gridBagConstraints65.gridx = 5;
        gridBagConstraints65.gridy = 3;
        gridBagConstraints65.gridwidth = 2;
        gridBagConstraints65.fill = GridBagConstraints.HORIZONTAL;
        jPanel20.add(txtLastPaymentDate, gridBagConstraints65);

        cbxAllowAutoSuspend.setFont(new Font("Dialog", Font.PLAIN, 11));
        cbxAllowAutoSuspend.setText("Allow Auto-Suspend");
        GridBagConstraints gridBagConstraints66 = new GridBagConstraints();

        gridBagConstraints66.gridx = 1;
        gridBagConstraints66.gridy = 1;
        gridBagConstraints66.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints66.anchor = GridBagConstraints.WEST;
        jPanel20.add(cbxAllowAutoSuspend, gridBagConstraints66);

        cbxStatementRequired.setFont(new Font("Dialog", Font.PLAIN, 11));
        cbxStatementRequired.setText("Statement Required");
        cbxStatementRequired.setMaximumSize(new Dimension(130, 23));
        cbxStatementRequired.setMinimumSize(new Dimension(130, 23));
        cbxStatementRequired.setPreferredSize(new Dimension(130, 23));
        GridBagConstraints gridBagConstraints67 = new GridBagConstraints();

        gridBagConstraints67.gridx = 1;
        gridBagConstraints67.gridy = 0;
        gridBagConstraints67.anchor = GridBagConstraints.WEST;
        jPanel20.add(cbxStatementRequired, gridBagConstraints67);

        cbxVatExempt.setFont(new Font("Dialog", Font.PLAIN, 11));
        cbxVatExempt.setText("Vat Exempt No.");
        GridBagConstraints gridBagConstraints68 = new GridBagConstraints();

        gridBagConstraints68.gridx = 1;
        gridBagConstraints68.gridy = 3;
        gridBagConstraints68.anchor = GridBagConstraints.WEST;
        gridBagConstraints68.weightx = 0.3;
        jPanel20.add(cbxVatExempt, gridBagConstraints68);

        txtVatRegistrationNo.setBackground(new Color(255, 255, 204));
        txtVatRegistrationNo.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtVatRegistrationNo.setPreferredSize(new Dimension(120, 20));
        txtVatRegistrationNo.setEnabled(false);
        GridBagConstraints gridBagConstraints69 = new GridBagConstraints();

        gridBagConstraints69.gridx = 1;
        gridBagConstraints69.gridy = 4;
        gridBagConstraints69.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints69.weightx = 0.3;
        jPanel20.add(txtVatRegistrationNo, gridBagConstraints69);

        cbxOrderNumberRequired.setFont(new Font("Dialog", Font.PLAIN, 11));
        cbxOrderNumberRequired.setText("Order Number Required");
        GridBagConstraints gridBagConstraints70 = new GridBagConstraints();

        gridBagConstraints70.gridx = 1;
        gridBagConstraints70.gridy = 2;
        gridBagConstraints70.anchor = GridBagConstraints.WEST;
        jPanel20.add(cbxOrderNumberRequired, gridBagConstraints70);

        GridBagConstraints gridBagConstraints71 = new GridBagConstraints();
        gridBagConstraints71.gridx = 1;
        gridBagConstraints71.gridy = 0;
        gridBagConstraints71.fill = GridBagConstraints.BOTH;
        gridBagConstraints71.anchor = GridBagConstraints.WEST;
        gridBagConstraints71.weightx = 1.0;
        gridBagConstraints71.weighty = 1.0;
        gridBagConstraints71.insets = new Insets(2, 2, 2, 2);
        panelTerms2.add(jPanel20, gridBagConstraints71);

        tbpHeader.addTab("Credit Terms", panelTerms2);

        panelDetails.setLayout(new GridBagLayout());

        jLabel7113.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel7113.setText("Calendar");
        GridBagConstraints gridBagConstraints72 = new GridBagConstraints();

        gridBagConstraints72.gridx = 0;
        gridBagConstraints72.gridy = 0;
        gridBagConstraints72.anchor = GridBagConstraints.WEST;
        gridBagConstraints72.weightx = 0.2;
        gridBagConstraints72.insets = new Insets(0, 4, 0, 0);
        panelDetails.add(jLabel7113, gridBagConstraints72);

        cboCalendar.setFont(new Font("Dialog", Font.PLAIN, 11));
        cboCalendar.setMinimumSize(new Dimension(31, 20));
        cboCalendar.setPreferredSize(new Dimension(31, 20));
        GridBagConstraints gridBagConstraints73 = new GridBagConstraints();

        gridBagConstraints73.gridx = 1;
        gridBagConstraints73.gridy = 0;
        gridBagConstraints73.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints73.anchor = GridBagConstraints.WEST;
        gridBagConstraints73.weightx = 0.6;
        panelDetails.add(cboCalendar, gridBagConstraints73);

        btnNewCalendar.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/New16.gif")));
        btnNewCalendar.setMnemonic('N');
        btnNewCalendar.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnNewCalendar.setMargin(new Insets(2, 2, 3, 2));
        btnNewCalendar.setMaximumSize(new Dimension(70, 20));
        btnNewCalendar.setMinimumSize(new Dimension(20, 20));
        btnNewCalendar.setPreferredSize(new Dimension(25, 20));
        btnNewCalendar.setEnabled(false);
        GridBagConstraints gridBagConstraints74 = new GridBagConstraints();

        gridBagConstraints74.gridx = 2;
        gridBagConstraints74.gridy = 0;
        gridBagConstraints74.anchor = GridBagConstraints.WEST;
        panelDetails.add(btnNewCalendar, gridBagConstraints74);

        btnNewPolicy.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/New16.gif")));
        btnNewPolicy.setMnemonic('N');
        btnNewPolicy.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnNewPolicy.setMargin(new Insets(2, 2, 3, 2));
        btnNewPolicy.setMaximumSize(new Dimension(70, 20));
        btnNewPolicy.setMinimumSize(new Dimension(20, 20));
        btnNewPolicy.setPreferredSize(new Dimension(25, 20));
        btnNewPolicy.setEnabled(false);
        GridBagConstraints gridBagConstraints75 = new GridBagConstraints();

        gridBagConstraints75.gridx = 2;
        gridBagConstraints75.gridy = 1;
        gridBagConstraints75.anchor = GridBagConstraints.WEST;
        panelDetails.add(btnNewPolicy, gridBagConstraints75);

        cboPolicy.setFont(new Font("Dialog", Font.PLAIN, 11));
        cboPolicy.setMinimumSize(new Dimension(31, 20));
        cboPolicy.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints76 = new GridBagConstraints();

        gridBagConstraints76.gridx = 1;
        gridBagConstraints76.gridy = 1;
        gridBagConstraints76.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints76.anchor = GridBagConstraints.WEST;
        gridBagConstraints76.weightx = 0.6;
        panelDetails.add(cboPolicy, gridBagConstraints76);

        jLabel813.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel813.setText("Policy");
        GridBagConstraints gridBagConstraints77 = new GridBagConstraints();

        gridBagConstraints77.gridx = 0;
        gridBagConstraints77.gridy = 1;
        gridBagConstraints77.anchor = GridBagConstraints.WEST;
        gridBagConstraints77.weightx = 0.2;
        gridBagConstraints77.insets = new Insets(0, 4, 0, 0);
        panelDetails.add(jLabel813, gridBagConstraints77);

        lbl_PriceList2.setFont(new Font("Dialog", Font.PLAIN, 11));
        lbl_PriceList2.setText("Price List");
        GridBagConstraints gridBagConstraints78 = new GridBagConstraints();

        gridBagConstraints78.gridx = 0;
        gridBagConstraints78.gridy = 2;
        gridBagConstraints78.anchor = GridBagConstraints.WEST;
        gridBagConstraints78.weightx = 0.2;
        gridBagConstraints78.insets = new Insets(0, 4, 0, 0);
        panelDetails.add(lbl_PriceList2, gridBagConstraints78);

        lbl_DiscStructure.setFont(new Font("Dialog", Font.PLAIN, 11));
        lbl_DiscStructure.setText("Discount Structure");
        GridBagConstraints gridBagConstraints79 = new GridBagConstraints();

        gridBagConstraints79.gridx = 0;
        gridBagConstraints79.gridy = 3;
        gridBagConstraints79.anchor = GridBagConstraints.WEST;
        gridBagConstraints79.weightx = 0.2;
        gridBagConstraints79.insets = new Insets(0, 4, 0, 0);
        panelDetails.add(lbl_DiscStructure, gridBagConstraints79);

        cboDiscountStructure.setFont(new Font("Dialog", Font.PLAIN, 11));
        cboDiscountStructure.setMinimumSize(new Dimension(31, 20));
        cboDiscountStructure.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints80 = new GridBagConstraints();

        gridBagConstraints80.gridx = 1;
        gridBagConstraints80.gridy = 3;
        gridBagConstraints80.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints80.anchor = GridBagConstraints.WEST;
        gridBagConstraints80.weightx = 0.6;
        panelDetails.add(cboDiscountStructure, gridBagConstraints80);

        cboPriceList.setFont(new Font("Dialog", Font.PLAIN, 11));
        cboPriceList.setMinimumSize(new Dimension(31, 20));
        cboPriceList.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints81 = new GridBagConstraints();

        gridBagConstraints81.gridx = 1;
        gridBagConstraints81.gridy = 2;
        gridBagConstraints81.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints81.anchor = GridBagConstraints.WEST;
        gridBagConstraints81.weightx = 0.6;
        panelDetails.add(cboPriceList, gridBagConstraints81);

        btnNewPriceList.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/New16.gif")));
        btnNewPriceList.setMnemonic('N');
        btnNewPriceList.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnNewPriceList.setMargin(new Insets(2, 2, 3, 2));
        btnNewPriceList.setMaximumSize(new Dimension(70, 20));
        btnNewPriceList.setMinimumSize(new Dimension(20, 20));
        btnNewPriceList.setPreferredSize(new Dimension(25, 20));
        btnNewPriceList.setEnabled(false);
        GridBagConstraints gridBagConstraints82 = new GridBagConstraints();

        gridBagConstraints82.gridx = 2;
        gridBagConstraints82.gridy = 2;
        gridBagConstraints82.anchor = GridBagConstraints.WEST;
        panelDetails.add(btnNewPriceList, gridBagConstraints82);

        btnNewDiscStruct.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/New16.gif")));
        btnNewDiscStruct.setMnemonic('N');
        btnNewDiscStruct.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnNewDiscStruct.setMargin(new Insets(2, 2, 3, 2));
        btnNewDiscStruct.setMaximumSize(new Dimension(70, 20));
        btnNewDiscStruct.setMinimumSize(new Dimension(20, 20));
        btnNewDiscStruct.setPreferredSize(new Dimension(25, 20));
        btnNewDiscStruct.setEnabled(false);
        GridBagConstraints gridBagConstraints83 = new GridBagConstraints();

        gridBagConstraints83.gridx = 2;
        gridBagConstraints83.gridy = 3;
        gridBagConstraints83.anchor = GridBagConstraints.WEST;
        panelDetails.add(btnNewDiscStruct, gridBagConstraints83);

        cbxChargeDelivery.setFont(new Font("Dialog", Font.PLAIN, 11));
        cbxChargeDelivery.setText("Charge for Delivery");
        GridBagConstraints gridBagConstraints84 = new GridBagConstraints();

        gridBagConstraints84.gridx = 4;
        gridBagConstraints84.gridy = 1;
        gridBagConstraints84.anchor = GridBagConstraints.WEST;
        gridBagConstraints84.weightx = 0.2;
        panelDetails.add(cbxChargeDelivery, gridBagConstraints84);

        cbxChargeFuel.setFont(new Font("Dialog", Font.PLAIN, 11));
        cbxChargeFuel.setText("Charge for Fuel");
        GridBagConstraints gridBagConstraints85 = new GridBagConstraints();

        gridBagConstraints85.gridx = 3;
        gridBagConstraints85.gridy = 1;
        gridBagConstraints85.anchor = GridBagConstraints.WEST;
        gridBagConstraints85.weightx = 0.2;
        panelDetails.add(cbxChargeFuel, gridBagConstraints85);

        cbxConsolidation.setFont(new Font("Dialog", Font.PLAIN, 11));
        cbxConsolidation.setText("Consolidate");
        GridBagConstraints gridBagConstraints86 = new GridBagConstraints();

        gridBagConstraints86.gridx = 3;
        gridBagConstraints86.gridy = 2;
        gridBagConstraints86.anchor = GridBagConstraints.WEST;
        gridBagConstraints86.weightx = 0.2;
        panelDetails.add(cbxConsolidation, gridBagConstraints86);

        lblCustomerID.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblCustomerID.setText("Customer ID");
        GridBagConstraints gridBagConstraints87 = new GridBagConstraints();

        gridBagConstraints87.gridx = 3;
        gridBagConstraints87.gridy = 3;
        gridBagConstraints87.anchor = GridBagConstraints.WEST;
        gridBagConstraints87.insets = new Insets(0, 4, 0, 0);
        panelDetails.add(lblCustomerID, gridBagConstraints87);

        txtCustomerID.setFont(new Font("Dialog", Font.PLAIN, 11));
        GridBagConstraints gridBagConstraints88 = new GridBagConstraints();

        gridBagConstraints88.gridx = 4;
        gridBagConstraints88.gridy = 3;
        gridBagConstraints88.gridwidth = 2;
        gridBagConstraints88.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints88.anchor = GridBagConstraints.WEST;
        panelDetails.add(txtCustomerID, gridBagConstraints88);

        cboConsolidationLevel.setFont(new Font("Dialog", Font.PLAIN, 11));
        // The index of the chosen entry is what saveComponents stores as the consolidation level,
        // and loadDetailsTab selects by that index, so the order of these entries has to stay as
        // it is.
        cboConsolidationLevel.setModel(new DefaultComboBoxModel(new String [] {
            "No Consolidation", "Consolidate by Customer", "Consolidate by Site", "Consolidate by Contract"
        }));
        cboConsolidationLevel.setMinimumSize(new Dimension(31, 20));
        cboConsolidationLevel.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints89 = new GridBagConstraints();

        gridBagConstraints89.gridx = 4;
        gridBagConstraints89.gridy = 2;
        gridBagConstraints89.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints89.anchor = GridBagConstraints.WEST;
        gridBagConstraints89.weightx = 0.6;
        panelDetails.add(cboConsolidationLevel, gridBagConstraints89);

        lblSalesRep1.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblSalesRep1.setText("Sales Rep");
        GridBagConstraints gridBagConstraints90 = new GridBagConstraints();

        gridBagConstraints90.gridx = 0;
        gridBagConstraints90.gridy = 4;
        gridBagConstraints90.anchor = GridBagConstraints.WEST;
        gridBagConstraints90.insets = new Insets(0, 4, 0, 0);
        panelDetails.add(lblSalesRep1, gridBagConstraints90);

        cbxSalesRep1.setFont(new Font("Dialog", Font.PLAIN, 11));
        cbxSalesRep1.setMinimumSize(new Dimension(100, 20));
        cbxSalesRep1.setPreferredSize(new Dimension(120, 20));
        cbxSalesRep1.setEnabled(false);
        GridBagConstraints gridBagConstraints91 = new GridBagConstraints();

        gridBagConstraints91.gridx = 1;
        gridBagConstraints91.gridy = 4;
        gridBagConstraints91.gridwidth = 2;
        gridBagConstraints91.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints91.anchor = GridBagConstraints.WEST;
        panelDetails.add(cbxSalesRep1, gridBagConstraints91);

        lblCustomerCategory.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblCustomerCategory.setText("Customer Category");
        GridBagConstraints gridBagConstraints92 = new GridBagConstraints();

        gridBagConstraints92.gridx = 3;
        gridBagConstraints92.gridy = 0;
        gridBagConstraints92.anchor = GridBagConstraints.WEST;
        gridBagConstraints92.insets = new Insets(0, 4, 0, 0);
        panelDetails.add(lblCustomerCategory, gridBagConstraints92);

        txtCategory.setFont(new Font("Dialog", Font.PLAIN, 11));
        GridBagConstraints gridBagConstraints93 = new GridBagConstraints();

        gridBagConstraints93.gridx = 4;
        gridBagConstraints93.gridy = 0;
        gridBagConstraints93.fill = GridBagConstraints.HORIZONTAL;
        panelDetails.add(txtCategory, gridBagConstraints93);

        lblSalesRep2.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblSalesRep2.setText("Credit Controller");
        GridBagConstraints gridBagConstraints94 = new GridBagConstraints();

        gridBagConstraints94.gridx = 3;
        gridBagConstraints94.gridy = 4;
        gridBagConstraints94.anchor = GridBagConstraints.WEST;
        gridBagConstraints94.insets = new Insets(0, 4, 0, 0);
        panelDetails.add(lblSalesRep2, gridBagConstraints94);

        cbxSalesRep2.setFont(new Font("Dialog", Font.PLAIN, 11));
        cbxSalesRep2.setMinimumSize(new Dimension(100, 20));
        cbxSalesRep2.setPreferredSize(new Dimension(120, 20));
        cbxSalesRep2.setEnabled(false);
        GridBagConstraints gridBagConstraints95 = new GridBagConstraints();

        gridBagConstraints95.gridx = 4;
        gridBagConstraints95.gridy = 4;
        gridBagConstraints95.gridwidth = 2;
        gridBagConstraints95.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints95.anchor = GridBagConstraints.WEST;
        panelDetails.add(cbxSalesRep2, gridBagConstraints95);

        tbpHeader.addTab("Details", panelDetails);

        tbpHeader.addTab("Contacts", panelContacts);

        GridBagConstraints gridBagConstraints96 = new GridBagConstraints();

        gridBagConstraints96.gridx = 2;
        gridBagConstraints96.gridy = 2;
        gridBagConstraints96.gridwidth = 2;
        gridBagConstraints96.fill = GridBagConstraints.BOTH;
        gridBagConstraints96.weightx = 0.7;
        getContentPane().add(tbpHeader, gridBagConstraints96);

        jPanel1.setLayout(new GridBagLayout());

        lblAccountType.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblAccountType.setText("Account Type");
        GridBagConstraints gridBagConstraints97 = new GridBagConstraints();

        gridBagConstraints97.gridx = 0;
        gridBagConstraints97.gridy = 0;
        gridBagConstraints97.gridwidth = 2;
        gridBagConstraints97.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints97.anchor = GridBagConstraints.WEST;
        gridBagConstraints97.weightx = 0.5;
        gridBagConstraints97.insets = new Insets(0, 4, 0, 0);
        jPanel1.add(lblAccountType, gridBagConstraints97);

        jRadioCash.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Cash is preselected only until loadTermsTab sets the account type from the loaded
        // customer.
        jRadioCash.setSelected(true);
        jRadioCash.setText("Cash");
        buttonGroup1.add(jRadioCash);
        GridBagConstraints gridBagConstraints98 = new GridBagConstraints();

        gridBagConstraints98.gridx = 0;
        gridBagConstraints98.gridy = 1;
        gridBagConstraints98.gridwidth = 2;
        gridBagConstraints98.anchor = GridBagConstraints.WEST;
        gridBagConstraints98.insets = new Insets(0, 10, 0, 0);
        jPanel1.add(jRadioCash, gridBagConstraints98);

        jRadioCredit.setFont(new Font("Dialog", Font.PLAIN, 11));
        jRadioCredit.setText("Account");
        buttonGroup1.add(jRadioCredit);
        GridBagConstraints gridBagConstraints99 = new GridBagConstraints();

        gridBagConstraints99.gridx = 0;
        gridBagConstraints99.gridy = 2;
        gridBagConstraints99.gridwidth = 2;
        gridBagConstraints99.anchor = GridBagConstraints.WEST;
        gridBagConstraints99.insets = new Insets(0, 10, 0, 0);
        jPanel1.add(jRadioCredit, gridBagConstraints99);

        lblAccountStatus.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblAccountStatus.setText("Account Status");
        GridBagConstraints gridBagConstraints100 = new GridBagConstraints();

        gridBagConstraints100.gridx = 0;
        gridBagConstraints100.gridy = 3;
        gridBagConstraints100.gridwidth = 2;
        gridBagConstraints100.anchor = GridBagConstraints.WEST;
        gridBagConstraints100.insets = new Insets(0, 4, 0, 0);
        jPanel1.add(lblAccountStatus, gridBagConstraints100);

        // The three status radios share buttonGroup2, so selecting one clears the others. Their
        // handlers run the recovery, suspend or write-off processes, and the suspend and bad-debt
        // handlers reselect the previous radio when the change does not go ahead.
        jradioNormal.setFont(new Font("Dialog", Font.PLAIN, 11));
        jradioNormal.setForeground(new Color(0, 153, 0));
        jradioNormal.setSelected(true);
        buttonGroup2.add(jradioNormal);
        jradioNormal.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                jradioNormalActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints101 = new GridBagConstraints();

        gridBagConstraints101.gridx = 0;
        gridBagConstraints101.gridy = 4;
        gridBagConstraints101.anchor = GridBagConstraints.WEST;
        gridBagConstraints101.insets = new Insets(0, 10, 0, 0);
        jPanel1.add(jradioNormal, gridBagConstraints101);

        jradioBadDebt.setFont(new Font("Dialog", Font.PLAIN, 11));
        jradioBadDebt.setForeground(new Color(51, 51, 51));
        buttonGroup2.add(jradioBadDebt);
        jradioBadDebt.setSelectedIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Information24.gif")));
        jradioBadDebt.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                jradioBadDebtActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints102 = new GridBagConstraints();

        gridBagConstraints102.gridx = 0;
        gridBagConstraints102.gridy = 6;
        gridBagConstraints102.anchor = GridBagConstraints.WEST;
        gridBagConstraints102.insets = new Insets(0, 10, 0, 0);
        jPanel1.add(jradioBadDebt, gridBagConstraints102);

        jradioSuspended.setFont(new Font("Dialog", Font.PLAIN, 11));
        jradioSuspended.setForeground(new Color(255, 153, 0));
        buttonGroup2.add(jradioSuspended);
        jradioSuspended.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                jradioSuspendedActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints103 = new GridBagConstraints();

        gridBagConstraints103.gridx = 0;
        gridBagConstraints103.gridy = 5;
        gridBagConstraints103.anchor = GridBagConstraints.WEST;
        gridBagConstraints103.insets = new Insets(0, 10, 0, 0);
        jPanel1.add(jradioSuspended, gridBagConstraints103);

        lblNormal.setText("Normal");
        GridBagConstraints gridBagConstraints104 = new GridBagConstraints();

        gridBagConstraints104.gridx = 1;
        gridBagConstraints104.gridy = 4;
        gridBagConstraints104.anchor = GridBagConstraints.WEST;
        jPanel1.add(lblNormal, gridBagConstraints104);

        lblSuspended.setText("Suspended");
        GridBagConstraints gridBagConstraints105 = new GridBagConstraints();

        gridBagConstraints105.gridx = 1;
        gridBagConstraints105.gridy = 5;
        gridBagConstraints105.anchor = GridBagConstraints.WEST;
        gridBagConstraints105.insets = new Insets(0, 0, 0, 5);
        jPanel1.add(lblSuspended, gridBagConstraints105);

        lblBadDebt.setText("Bad Debt");
        GridBagConstraints gridBagConstraints106 = new GridBagConstraints();

        gridBagConstraints106.gridx = 1;
        gridBagConstraints106.gridy = 6;
        gridBagConstraints106.anchor = GridBagConstraints.WEST;
        jPanel1.add(lblBadDebt, gridBagConstraints106);

        GridBagConstraints gridBagConstraints107 = new GridBagConstraints();

        gridBagConstraints107.gridx = 1;
        gridBagConstraints107.gridy = 2;
        gridBagConstraints107.anchor = GridBagConstraints.NORTH;
        getContentPane().add(jPanel1, gridBagConstraints107);

        pack();
    }

  private final void jbAllocateActionPerformed(ActionEvent evt){

    handleAllocation();    
    
  }

  private final void jradioBadDebtActionPerformed(ActionEvent evt){
    handleBadDebtWriteOff();
  }

  private final void mnuEditAllocActionPerformed(ActionEvent evt){
    allocating = true;

    // Allocation-edit mode shows columns 8 and 9 and installs fresh currency editors before any
    // allocation is loaded, as handleAllocation does.
    Helper.makeColumnVisible(tblTransactions, 8, 70, 70);
    Helper.makeColumnVisible(tblTransactions, 9, 70, 70);
    setCellEditors();
    
    panelTransControls.setVisible(true);
    panelRemaining.setVisible(true);

    int msproww = ( (TableSorter) tblTransactions.getModel() ).getActualRow(tblTransactions.getSelectedRow());
    Sledger sledg = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(msproww, 0);

    // The typ > 10 test is the same one tblTransactionsPropertyChange uses to pick rows for
    // addCreditTransaction. Such a row gets a new ProcessAllocation that loads the allocation
    // stored under its serial; for any other type the current allocation is kept, or an empty one
    // created. A row of type 12 therefore discards any allocation in progress, while a row of type
    // 2 does not.
    if (sledg.getTyp() > 10){
        thisProcessAllocation = new ProcessAllocation(thisAccountTableManager);
        thisProcessAllocation.loadAllocation(sledg.getSer());
    }else if (thisProcessAllocation == null)
        thisProcessAllocation = new ProcessAllocation(thisAccountTableManager);
    
  }

  private final void btnCancelActionPerformed(ActionEvent evt){
    // Nothing of a cancelled allocation or edit is kept: the next Allocate starts afresh on the
    // stored figures.
    handleClearAllocationPanel();
    // loadAccountTab rebuilds both the aged-debt and the transactions tables for the current
    // customer after the allocation is dropped.
    thisProcessAllocation = null;
    loadAccountTab(new Integer(myCustomer.getDepot()), myCustomer.getCod());
  }

  private final void btnOKActionPerformed(ActionEvent evt){
    try{
        // A JDataRuntimeException from the allocation is shown with its own message and its
        // cause's message. The customer is then fetched again by depot and code so the form works
        // on the stored record, and the panel is cleared here because handleProcessAllocation did
        // not reach that step.
        handleProcessAllocation();
    }catch (JDataRuntimeException e){
        JOptionPane.showMessageDialog(this, e.getMessage() + "\n" + e.getCause().getMessage());
        myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(), myCustomer.getCod());
        handleClearAllocationPanel();
    }
    // On both paths the allocation is dropped and the tables rebuilt; the hide calls that follow
    // repeat those fillDetails makes after loadAccountTab.
    thisProcessAllocation = null;
    loadAccountTab(new Integer(myCustomer.getDepot()), myCustomer.getCod());
    Helper.makeColumnInvisible(tblTransactions, 1);
    Helper.makeColumnInvisible(tblTransactions, 9);
    Helper.makeColumnInvisible(tblTransactions, 10);
    Helper.makeColumnInvisible(tblTransactions, 11);

  }

  private final void jradioNormalActionPerformed(ActionEvent evt){
    hanleAccountStatusNormal();
  }

  private final void jradioSuspendedActionPerformed(ActionEvent evt){
      handleAccountStatusSuspend();
  }

  private final void mnuAllocateActionPerformed(ActionEvent evt){

      // Needs an allocation in progress. autoAllocate receives the sorter now on the table and
      // returns a new transaction model, which formatTransactionTable wraps in a fresh sorter, so
      // any sort order the user chose is reset.
      if (thisProcessAllocation == null)
          return;
      TableSorter sort_model = (TableSorter) tblTransactions.getModel();
      thisLedgerTransactionsTM = thisProcessAllocation.autoAllocate(sort_model);
      formatTransactionTable();
      
  }

  private final void tblTransactionsPropertyChange(PropertyChangeEvent evt){
    if (evt.getPropertyName().equals("tableCellEditor")){
            
      // Every selected row is revisited on each editor change, not only the edited one. Rows with
      // typ > 10 are passed to the allocation as credit transactions along with the amount now
      // held in model column 8; other rows are not passed on here. The remaining field then shows
      // getCurrentRemaining, so it follows each edit. This relies on thisProcessAllocation being
      // set, which allocation mode provides.
      int[] rows = tblTransactions.getSelectedRows();
      TableSorter sort_model = (TableSorter) tblTransactions.getModel();
      
      int msproww = 0;
      Sledger sl = null;
      
      for (int i = 0; i < rows.length; i++){
          msproww = sort_model.getActualRow(rows[i]);
          sl = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(msproww, 0);
          if (sl.getTyp() > 10 ){
            thisProcessAllocation.addCreditTransaction(sl); 
            thisProcessAllocation.setCreditAllocation(sl, (BigDecimal) thisLedgerTransactionsTM.getValueAt(msproww, 8));
          }
      }
      ftxUnallocated.setValue(thisProcessAllocation.getCurrentRemaining());
    } 
  }

  final void jbAllocateMouseClicked(MouseEvent evt){
    handleAllocation();
  }

  private final void btnEditSuspendActionPerformed(ActionEvent evt){
      handleEditSuspendReason();
  }

  /**
   * Offered only for type 2 rows. The invoice header is found by location, customer, reference and
   * a document type taken from the entry: invoice type "C" looks up "CA", "A" looks up "IN", and
   * any other type throws before the lookup. A null reply from the input box leaves the order
   * number unchanged; a failed save is rethrown as JDataRuntimeException.
   */
  private final void mnuUpdateOrderNoActionPerformed(ActionEvent evt){
      
      int msproww = ( (TableSorter) tblTransactions.getModel() ).getActualRow(tblTransactions.getSelectedRow());
      Sledger sl = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(msproww, 0);
      String docType = null;
      if (sl.getInvtype().equals("C"))
          docType = "CA";
      else if (sl.getInvtype().equals("A"))
          docType = "IN";
      else
          throw new RuntimeException("Unknown Invoice type [" + sl.getInvtype() +']');
      

      String ref = sl.getRef();
      short location = sl.getLocation();
      String cod = sl.getCod();
      System.out.println("location[" + location + "] cust[" + cod + " ref[" + ref + "] docType["+docType +']');
      Ihead invoice = Ihead.findbyPK(location, cod, ref, docType);
      String ord_no = Helper.msgBoxInput(this, "Modify Order Number", invoice.getOrderNo());
      if (ord_no != null){
          invoice.setOrderNo(ord_no);
          try{
              invoice.save();
          }catch (JDataUserException e){
              throw new JDataRuntimeException("Error updating Order Number.", e);
          }
      }
  }

  private final void mnuQueryOffActionPerformed(ActionEvent evt){
      handleDeActivateSLedgerQuery();
  }

  private final void mnuQueryActionPerformed(ActionEvent evt){
      handleSLedgerQuery();
  }

  /**
   * The period totals report does not use the loaded customer; releaseComponents enables and
   * disables its button together with the rest of the toolbar.
   */
  private final void btnPeriodTotalsActionPerformed(ActionEvent evt){
    rptPeriodTotalsReport report = new rptPeriodTotalsReport();
    report.generateReport();
    report.previewPDF();
  }

  private final void btnDeleteOrderNameActionPerformed(ActionEvent evt){
    deleteOrderName();
  }

  private final void btnEditOrderNameActionPerformed(ActionEvent evt){
    editOrderName();
  }

  private final void btnNewOrderNameActionPerformed(ActionEvent evt){
    addOrderName();
  }

  final void txtOrderNumberFormatFocusLost(FocusEvent evt){
      System.out.println("Setting The OrderNumber Format");
      myCustomer.getOrderRegime().setOrderFormat(txtOrderNumberFormat.getText());
  }

  /**
   * Each regime radio stores its type string on the customer's OrderRegime at once; these are the
   * strings displayOrderRegimeTab matches when loading. handleRegimeStatus(true) then enables the
   * names list only when List is selected and an order number is required.
   */
  private final void radListActionPerformed(ActionEvent evt){
    myCustomer.getOrderRegime().setOrderType("LIST");
    handleRegimeStatus(true);
  }

  private final void radFormatActionPerformed(ActionEvent evt){
    myCustomer.getOrderRegime().setOrderType("FORMAT");
    handleRegimeStatus(true);
  }

  private final void radInHandActionPerformed(ActionEvent evt){
    myCustomer.getOrderRegime().setOrderType("IN HAND");
    handleRegimeStatus(true);
  }

  private final void radFaxedActionPerformed(ActionEvent evt){
    myCustomer.getOrderRegime().setOrderType("FAXED");
    handleRegimeStatus(true);
  }

  private final void radQuotedActionPerformed(ActionEvent evt){
    myCustomer.getOrderRegime().setOrderType("QUOTED");
    handleRegimeStatus(true);
  }

  private final void btnDeleteSubActionPerformed(ActionEvent evt){
    deleteSlave();
  }

  private final void btnNewSubActionPerformed(ActionEvent evt){
    addSlave();
  }

  private final void btnNewGroupActionPerformed(ActionEvent evt){
    makeMaster();
  }

  /**
   * The aged-debt table has no sorter, so the selected view row is also the model row; depot, code
   * and Customer come from hidden columns 10, 11 and 12, and the last-payment fields switch to the
   * clicked row's customer.
   */
  final void tblAgedDebtMouseClicked(MouseEvent evt){
    
    if (thisAgedDebtTM.getRowCount() > 0){
        
        String cod = (String) thisAgedDebtTM.getValueAt(tblAgedDebt.getSelectedRow(),11);
        Integer depot = (Integer) thisAgedDebtTM.getValueAt(tblAgedDebt.getSelectedRow(), 10);

        setLastPaymentInfo(
            (Customer)
                thisAgedDebtTM.getValueAt(
                    tblAgedDebt.getSelectedRow(),12
                )
        );

        String col = tblAgedDebt.getColumnName(tblAgedDebt.getSelectedColumn());

        // A left click filters the transactions by the column clicked, passing loadAndFilter the
        // number one bucket above it: Current gives 30, 30 Days gives 60, and so on up to 150 Days
        // giving 180. Total passes 0, the value loadAccountTab uses for the full list, and the
        // unallocated case passes -1. A header matching none of these, such as Depot, leaves the
        // current model in place and only reformats it.
        if (evt.getButton() == MouseEvent.BUTTON1){
            
            /**
             * Filter the transactions by the age in days of the selected column
             */
            if (col.equals("Current"))
                thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(depot, cod, 30);
            else if (col.equals("30 Days"))
                thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(depot, cod, 60);
            else if (col.equals("60 Days"))
                thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(depot, cod, 90);
            else if (col.equals("90 Days"))
                thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(depot, cod, 120);
            else if (col.equals("120 Days"))
                thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(depot, cod, 150);
            else if (col.equals("150 Days"))
                thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(depot, cod, 180);
            else if (col.equals("UnAllocated"))
                thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(depot, cod, -1);
            else if (col.equals("Total"))
                thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(depot, cod, 0);
            
            formatTransactionTable();
            if (cod.equals("Total")){
                Helper.makeColumnVisible(tblTransactions, 10, 70, 140);
                Helper.makeColumnVisible(tblTransactions, 11, 70, 140);
            }
            else{
                Helper.makeColumnInvisible(tblTransactions, 9);
                Helper.makeColumnInvisible(tblTransactions, 10);
                Helper.makeColumnInvisible(tblTransactions, 11);
                Helper.makeColumnInvisible(tblTransactions, 12);
            }

            // While allocating, columns 8 and 9 are shown again after the hide calls above, which
            // would otherwise have hidden column 9.
            if (allocating){
                Helper.makeColumnVisible(tblTransactions, 8, 70, 70);
                Helper.makeColumnVisible(tblTransactions, 9, 70, 70);
            }
            
        }else{
            
            // Any other mouse button opens the aged-debt popup at the point clicked.
            popupAged.show(tblAgedDebt, evt.getX(), evt.getY());
            
        }
    }
  }

  private final void btnCSVActionPerformed(ActionEvent evt){
      // Each statement action builds a rptStatement from the loaded customer's depot and code
      // under a wait cursor, so every toolbar statement button needs a customer loaded.
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      rptStatement statement = new rptStatement(myCustomer.getDepot(), myCustomer.getCod());
      statement.saveAsCSV(getParent());
      setCursor(Cursor.getDefaultCursor());
  }

  private final void btnPrintActionPerformed(ActionEvent evt){
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      rptStatement statement = new rptStatement(myCustomer.getDepot(), myCustomer.getCod());
      statement.printPDF(false);
      setCursor(Cursor.getDefaultCursor());
  }

  private final void btnEmailActionPerformed(ActionEvent evt){
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      rptStatement statement = new rptStatement(myCustomer.getDepot(), myCustomer.getCod());
      // The customer's accounts email and the text "Statement" are passed as email defaults, and
      // the cursor is reset before sendByEmail so the wait cursor covers only building the
      // statement.
      statement.setEmailDefaults(myCustomer.getAccountsEmail(),"Statement");
      setCursor(Cursor.getDefaultCursor());
      statement.sendByEmail(getDesktopPane());
  }

  private final void btnPrintPreviewActionPerformed(ActionEvent evt){
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      rptStatement statement = new rptStatement(myCustomer.getDepot(), myCustomer.getCod());
      statement.previewPDF();
      setCursor(Cursor.getDefaultCursor());
  }

  /**
   * Only the "Customer" property loads anything; any other property change from the bean is
   * ignored.
   */
  private final void beanSearchPropertyChange(PropertyChangeEvent evt){
    if (evt.getPropertyName().equals("Customer")){
      myCustomer = beanSearch.getCustomer();
      fillDetails();
    }    
  }

  /**
   * Opens the adjustment frame for the customer of the selected ledger entry, looked up by its
   * depot and code, with the entry's full amount rather than its outstanding amount. A veto of the
   * selection is ignored, so the frame stays open without being selected.
   */
  private final void mnuAdjustActionPerformed(ActionEvent evt){
    JDesktopPane desktop = getDesktopPane();
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    
    int msproww = ( (TableSorter) tblTransactions.getModel() ).getActualRow(tblTransactions.getSelectedRow());
    Sledger sl = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(msproww, 0);
    Customer customerObj = Customer.findbyLocationCust(sl.getDepot(), sl.getCod());
    BigDecimal outAmnt = sl.getAmount();
    
    ifrmSLAdjustment adjust = new ifrmSLAdjustment(customerObj, outAmnt);
    DCSUtils.centreMe(desktop, adjust);
    desktop.add(adjust);
    adjust.setVisible(true);
    setCursor(Cursor.getDefaultCursor());
    try{
      adjust.setSelected(true);
    }catch (PropertyVetoException e){}    
  }

  /**
   * Controls are copied onto myCustomer first, then the discount structure. With no entry
   * selected, as loadDetailsTab leaves it for a customer without a structure, the stored default
   * is left alone. A JDataUserException from save is shown as a message and the customer is not
   * saved.
   */
  private final void jSaveActionPerformed(ActionEvent evt){
    try{
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    saveComponents();
    if (thisDiscountCBM.getSelectedItem() != null)
        myCustomer.setCustomerDefaultDiscountStructure(new Integer(thisDiscountCBM.getSelectedShadow().toString()));
    myCustomer.save();
    setCursor(Cursor.getDefaultCursor());
    }catch (JDataUserException e){
        JOptionPane.showMessageDialog(this, e.getMessage());
    }
    
  }

  /**
   * Only a right click with a row selected opens the breakdown popup.
   */
  final void tblSalesAnalysisMouseClicked(MouseEvent evt){
    
    if (tblSalesAnalysis.getSelectedRowCount() > 0){
      if (evt.getButton() == MouseEvent.BUTTON3){
            popupTurnover.show(tblSalesAnalysis, evt.getX(), evt.getY());
      }            
    }
  }

  /**
   * The selected row picks the breakdown frame: 0 opens the plant analysis, 1 the product analysis
   * and 2 the disposal analysis, each for myCustomer and the trimmed period in cbxSLPeriod. Any
   * other index, such as -1 with nothing selected, opens no frame.
   */
  private final void mnuProductActionPerformed(ActionEvent evt){
    int row = tblSalesAnalysis.getSelectedRow();
    JDesktopPane desktop = getDesktopPane();
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    
    switch (row){
      
      case 0:
            ifrmPlantAnalysisByCustByPlant plant = new ifrmPlantAnalysisByCustByPlant(myCustomer, cbxSLPeriod.getSelectedItem().toString().trim());
            DCSUtils.centreMe(desktop, plant);
            desktop.add(plant);
            plant.setVisible(true);
            setCursor(Cursor.getDefaultCursor());
            try{
              plant.setSelected(true);
            }catch (PropertyVetoException e){}
            break;

      case 1:
            ifrmSalesAnalysisByCustByProduct product = new ifrmSalesAnalysisByCustByProduct(myCustomer, cbxSLPeriod.getSelectedItem().toString().trim());
            DCSUtils.centreMe(desktop, product);
            desktop.add(product);
            product.setVisible(true);
            setCursor(Cursor.getDefaultCursor());
            try{
              product.setSelected(true);
            }catch (PropertyVetoException e){}
            break;
      case 2:
            ifrmDisposalAnalysisByCustByPlant plant_dis = new ifrmDisposalAnalysisByCustByPlant(myCustomer, cbxSLPeriod.getSelectedItem().toString().trim());
            DCSUtils.centreMe(desktop, plant_dis);
            desktop.add(plant_dis);
            plant_dis.setVisible(true);
            setCursor(Cursor.getDefaultCursor());
            try{
              plant_dis.setSelected(true);
            }catch (PropertyVetoException e){}            
    }
  }

  private final void cbxSLPeriodItemStateChanged(ItemEvent evt){
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // Deselection events are ignored so each period change
    // loads the summary once.
    if (evt.getStateChange()==ItemEvent.SELECTED){
      // Both a customer and a non-empty period are required, otherwise the blank model is shown.
      // With both, the summary for the trimmed period, customer code and depot replaces the table
      // model, column 0 is hidden, and one CellAlignment renderer is set up on each of columns 1
      // to 4.
      if (myCustomer == null || cbxSLPeriod.getSelectedItem().toString().equals("")){
        tblSalesAnalysis.setModel(BlankModel);
        setCursor(Cursor.getDefaultCursor());
      }else{
        thisTurnoverTM = SalesAnalysis.getTurnoverSummary(cbxSLPeriod.getSelectedItem().toString().trim(), myCustomer.getCod(), myCustomer.getDepot());
        tblSalesAnalysis.setModel(thisTurnoverTM);
        DCSUtils.hideColumn(tblSalesAnalysis, 0);
        CellAlignment disc = new CellAlignment();        
        TableColumn table_col1 = tblSalesAnalysis.getColumnModel().getColumn(1);
        disc.setValue(table_col1);
        table_col1.setCellRenderer(disc);
        TableColumn table_col2 = tblSalesAnalysis.getColumnModel().getColumn(2);
        disc.setValue(table_col2);
        table_col2.setCellRenderer(disc);
        TableColumn table_col3 = tblSalesAnalysis.getColumnModel().getColumn(3);
        disc.setValue(table_col3);
        table_col3.setCellRenderer(disc);
        TableColumn table_col4 = tblSalesAnalysis.getColumnModel().getColumn(4);
        disc.setValue(table_col4);
        table_col4.setCellRenderer(disc);          
        setCursor(Cursor.getDefaultCursor());
      }
    }
  }

  /**
   * getAllocations takes the entry's serial and type. A NullPointerException while sending is
   * taken to mean there was no allocation data and is reported to the user as such.
   */
  private final void mnuEmailAllocActionPerformed(ActionEvent evt){
    rptAllocations report = new rptAllocations();
    int msproww = ( (TableSorter) tblTransactions.getModel() ).getActualRow(tblTransactions.getSelectedRow());
    Sledger sl = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(msproww, 0);
    report.getAllocations(sl.getSer(), sl.getTyp());
    try{
        report.sendByEmail(this.getDesktopPane());
    }catch (NullPointerException e){
        JOptionPane.showMessageDialog(this, "No Allocation Information Found.");
    }
  }

  /**
   * Same lookup as the email item, previewed at 700 by 900; a NullPointerException again means no
   * allocation data was found.
   */
  private final void mnuViewAllocActionPerformed(ActionEvent evt){
    rptAllocations report = new rptAllocations();
    int msproww = ( (TableSorter) tblTransactions.getModel() ).getActualRow(tblTransactions.getSelectedRow());
    Sledger sl = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(msproww, 0);
    report.getAllocations(sl.getSer(), sl.getTyp());
    try{
      report.previewPDF(700, 900);
    }catch (NullPointerException e){
      JOptionPane.showMessageDialog(this, "No Allocation Information Found.");
    }
  }

  /**
   * Builds one PDF per selected ledger entry with rptInvoice.savePDF and attaches every path
   * returned, skipping null paths. The customer is looked up once, from the first selected row,
   * and passed with every entry. With no rows selected, or no PDF produced, no mail form opens.
   */
  private final void handleEmailDocuments(){

    TableSorter tblSorter = (TableSorter) tblTransactions.getModel();
    Sledger sl;
    int msproww;
    Customer customer = null;
    
    int[] selectedAr = tblTransactions.getSelectedRows();

    if (selectedAr.length == 0)
        return;
    
    String path = null;
    List attachments = new Vector();
    
    for (int i = 0; i < selectedAr.length;i++){
        
        msproww = tblSorter.getActualRow(selectedAr[i]);
        sl = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(msproww, 0);
        if (i == 0)
            customer = Customer.findbyLocationCust(sl.getDepot(),sl.getCod());
        
        path = rptInvoice.savePDF(sl, customer);
        if (path != null)
            attachments.add(path);
    }

    if (attachments.size() == 0)
        return;
    
    ifrmMailForm mail_form = new ifrmMailForm(Helper.getMasterFrame(), true);
    mail_form.setInternal(false);
    for (int i = 0; i < attachments.size(); i++)
        mail_form.addAttachment((String)attachments.get(i));
    mail_form.setVisible(true);
    
  }
  
  private final void mnuEmailActionPerformed(ActionEvent evt){
    handleEmailDocuments();
  }

  /**
   * Only types 2 and 12 produce a preview: type 2 loads the invoice by depot, customer code and
   * reference, type 12 the "CR" document. The reference must parse as an int, or new Integer
   * throws NumberFormatException before either type is checked. Other types show nothing.
   */
  private final void mnuDocketActionPerformed(ActionEvent evt){
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    rptInvoice inv = new rptInvoice();
    int msproww = ( (TableSorter) tblTransactions.getModel() ).getActualRow(tblTransactions.getSelectedRow());
    Sledger sl = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(msproww, 0);
    Customer customer = Customer.findbyLocationCust(sl.getDepot(),sl.getCod());
    int depot = (new Short(sl.getLocation())).intValue();
    Integer typ = new Integer(sl.getTyp());
    int ref = new Integer(sl.getRef()).intValue();
    if (typ.equals(new Integer(2))){
        inv.getInvoice(depot,customer.getCod(),ref);
        inv.previewPDF(700, 900);
    }
    if (typ.equals(new Integer(12))){
        inv.getInvoice("CR",depot,customer.getCod(),ref);
        inv.previewPDF(700, 900);
    }    
    setCursor(Cursor.getDefaultCursor());
  }

  /**
   * Only a right click with a selection opens the menu, prepared for the model row of the first
   * selected row.
   */
  final void tblTransactionsMouseClicked(MouseEvent evt){
    if (tblTransactions.getSelectedRowCount() > 0){
        if (evt.getButton() == MouseEvent.BUTTON3){
            setupPopUpMenu(
                ( (TableSorter) tblTransactions.getModel() ).getActualRow(tblTransactions.getSelectedRow())
            );
            popup.show(tblTransactions, evt.getX(), evt.getY());
        }            
    }
  }
  
  /**
   * Sets the popup menu items for the given transaction row; document actions
   * are disabled when several rows are selected.
   */
  private final void setupPopUpMenu(int msproww){
      
      // Column 3 text, trimmed, names the document in the View and Email items. With several rows
      // selected the caption becomes "documents" and checkMultiple turns false, which later hides
      // or disables the single-document items.
      String rcd = (String) thisLedgerTransactionsTM.getValueAt(msproww, 3);
      rcd = rcd.trim();
      Integer imageAttr = null;
      boolean checkMultiple = true;

      if (tblTransactions.getSelectedRowCount() > 1){
          checkMultiple = false;
          rcd = "documents";
      }
      
      mnuDocket.setText("View " + rcd);
      mnuEmail.setText("Email " + rcd);
      
      mnuQueryOff.setVisible(false);
      
      imageAttr = (Integer) thisLedgerTransactionsTM.getShadowValueAt(msproww, 2);
      // Query items depend on jSave being enabled, so a read-only form, or one with no customer
      // loaded, offers no query actions. Image attribute null gives "Create Query", 1 gives "Edit
      // Query" plus "Set Query InActive", and any other value gives "Create\View Query".
      if (!jSave.isEnabled()){
          mnuQuery.setVisible(false);
      }else{
          mnuQuery.setVisible(true);
          if (imageAttr == null){
              mnuQuery.setText("Create Query");
          }else{
              if (imageAttr.intValue() == 1){
                  mnuQuery.setText("Edit Query");
                  mnuQueryOff.setVisible(true);
              }else
                  mnuQuery.setText("Create\\View Query");
          }
      }
      
      // Changing the order number is offered for type 2 only; docket and email for types 2 and 12,
      // and only when a single row is selected.
      Sledger sl = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(msproww, 0);        
      if (sl.getTyp() == 2)
          mnuUpdateOrderNo.setVisible(true);
      else
          mnuUpdateOrderNo.setVisible(false);      
      if (sl.getTyp() == 2 || sl.getTyp() == 12){
          mnuDocket.setVisible(checkMultiple);
          mnuEmail.setVisible(checkMultiple);
      }else{
          mnuDocket.setVisible(false);
          mnuEmail.setVisible(false);
      }
      
      // An entry whose amount equals its outstanding balance has nothing allocated. mnuEditAlloc
      // is changed only in the else branch, so for such an entry it keeps the state left by the
      // previous popup.
      if (sl.getAmount().compareTo(sl.getOs()) == 0){
          mnuViewAlloc.setEnabled(false);
          mnuEmailAlloc.setEnabled(false);          
      }else{
          mnuViewAlloc.setEnabled(checkMultiple);
          mnuEmailAlloc.setEnabled(checkMultiple);
          mnuEditAlloc.setEnabled(checkMultiple);
      }
     
      // These calls run last and decide the enabled state whatever the branches above chose: with
      // one row selected each item listed here ends enabled, with several each ends disabled.
      mnuDocket.setEnabled(checkMultiple);
      mnuViewAlloc.setEnabled(checkMultiple);
      mnuEmailAlloc.setEnabled(checkMultiple);
      
      mnuAdjust.setEnabled(checkMultiple);
      mnuQuery.setEnabled(checkMultiple);
      mnuQueryOff.setEnabled(checkMultiple);
      
  }
 
  private final void getCustomer(){

    try{
      clearDown();
      myCustomer = beanSearch.getCustomer();
      jSave.setEnabled(false);
      loadTitleBar();
      fillDetails();
    }catch (JDataNotFoundException e){
      JOptionPane.showMessageDialog(this, "No Customer Found");
      clearDown();
    }
    
  }
  
  private final void loadTitleBar(){
    
      String title = "Customer Enquiry" + " - " + myCustomer.getName();
    
    if (myCustomer.getAccountType().equals(new String("C")))
      title = title + " - Cash";
    if (myCustomer.getSuspend().equals(new String("Y")))
      title = title + " - Suspended";
    if (myCustomer.getBadDebt().equals(new String("Y")))
      title = title + " - Bad Debt";
    
    setTitle(title);
        
  }
  
  /**
   * loadAccountTab needs myCustomer set and rebuilds the transactions table before the extra
   * columns are hidden. The remaining tabs load in turn, the Suspended tab and the bad-debt and
   * suspended notices follow, and the menu item and title are updated last. With myFormTitle
   * "Customer Enquiry ", depot 3, code "ABC" and name "Smith" the title reads "Customer Enquiry  [
   * 3 / ABC - Smith ]".
   */
  private final void fillDetails(){
    
    loadAccountTab(new Integer(myCustomer.getDepot()), myCustomer.getCod());
      Helper.makeColumnInvisible(tblTransactions, 1);
      Helper.makeColumnInvisible(tblTransactions, 9);
      Helper.makeColumnInvisible(tblTransactions, 10);
      Helper.makeColumnInvisible(tblTransactions, 11);
      loadNotesTab();
      loadSitesTab();
      loadContractsTab();
      loadTermsTab();
      loadDetailsTab();
      loadSitesTab();
      loadContactsTab();
      fillDetailsAcGroups();
      // displayOrderRegimeTab leaves the regime controls disabled; releaseComponents on the next
      // line enables them again if the form is editable and an order number is required.
      displayOrderRegimeTab();
      releaseComponents(editable);
      handleShowSuspended();
    
    if (myCustomer.isBadDebt())
        Helper.msgBoxI(null, "This Customer is a Bad Debt","");
    if (myCustomer.isSuspended())
        Helper.msgBoxI(null, "This Customer is Suspended","");
    // The allocation controls are hidden after each load; the allocating flag and
    // thisProcessAllocation are left as they are.
    panelTransControls.setVisible(false);
    panelRemaining.setVisible(false);
    
      if (getMenuItem() != null)
            getMenuItem().setText(getMenuName());
      setTitle(myFormTitle + " [ " + myCustomer.getDepot() + " / " + myCustomer.getCod() + " - " + myCustomer.getNam() + " ]");
    
  }

  /**
   * Bad debt takes precedence: the Suspended tab is shown only for a customer that is suspended
   * and not bad debt.
   */
  private final void handleShowSuspended(){
      if (myCustomer.isSuspended() && !myCustomer.isBadDebt())
          showPageSuspened(true);
      else
          showPageSuspened(false); 
  }
    
  /**
   * Inserting the detached panel at index 0 restores the Suspended tab; JTabbedPane removes a
   * component it already holds before inserting it, so repeated calls do not add a second tab. A
   * suspended customer with no CustomerSuspend record raises RuntimeException. Removal waits for
   * four tabs, so it happens only while the Suspended tab is present. The background colour is the
   * same pale yellow in both cases.
   */
  private final void showPageSuspened(boolean show){
      Color bgColor = new Color(255,255,204);
      if (show){
          tbpHeader.add(myRemoveablePanel, 0);
          tbpHeader.setTitleAt(0, "Suspended");          
          try{
              myCustSuspend = CustomerSuspend.findbyPK(myCustomer.getDepot(), myCustomer.getCod());              
              txaSuspendReason.setText(myCustSuspend.getTxt());
          }catch (JDataNotFoundException e){
              throw new RuntimeException(("Customer is suspended but No Suspend reason\ncan be found!"), e);
          }
      }else{
          if (tbpHeader.getTabCount() == 4)
              tbpHeader.remove(0);
      }
        beanNameAddress.setColor(bgColor);
        tblAgedDebt.setBackground(bgColor);
        tblTransactions.setBackground(bgColor);
        tblSalesAnalysis.setBackground(bgColor);
  }
  
  private final void loadContactsTab(){
    
      panelContacts.setContactable(myCustomer);
    
  }
  
  /**
   * Three cases: a group master lists its own members and may add or remove them; a customer in no
   * group may start one; a member of another group shows its master and that master's members with
   * all group buttons off. The flags take effect when releaseComponents runs.
   */
  private final void fillDetailsAcGroups(){

System.out.println("Setting up Account Group details");

    if (myCustomer.isGroupMaster()){
      newmasterbtn = false;
      txtMasterDepot.setText(Depot.getDescription(new Short(myCustomer.getDepot())));
      txtMasterCust.setText(myCustomer.getName());
      addslavebtn = true;
      delslavebtn = true;
      buildAccountGroupsTM(myCustomer.listGroupSlaves());
    }else{
      Customer masterCustomer = myCustomer.getGroupMaster();
      if (masterCustomer == null){
        newmasterbtn = true;
        txtMasterDepot.setText("");
        txtMasterCust.setText("");
        addslavebtn = false;
        delslavebtn = false;
        buildAccountGroupsTM(new Vector());
      }else{
        newmasterbtn = false;
        txtMasterDepot.setText(Depot.getDescription(new Short(masterCustomer.getDepot())));
        txtMasterCust.setText(masterCustomer.getName());
        addslavebtn = false;
        delslavebtn = false;
        buildAccountGroupsTM(masterCustomer.listGroupSlaves());
      }
    }
    
  }
  
  /**
   * The user picks a customer through a full-text search dialog; cancelling leaves nothing to do.
   * The pick is refused if it is this customer, is already a group member, or is itself a master.
   * Otherwise it is added to the table and to myCustomer together, with the Customer kept as the
   * row's shadow so deleteSlave can find it again.
   */
  private final void addSlave(){

    DialogSearch search = new DialogSearch();
    search.setSearchModel(Customer.getFTS());
    search.setInitialSearchWords("");
    
    search.setLocationRelativeTo(this);
    search.setVisible(true);
    
    BusinessObject bo = search.getBO();
    if (bo == null) return;
    Customer slave = (Customer) bo;
    if (slave.equals(myCustomer)){
      Helper.msgBoxE(this, "You cannot add this Customer as a subsidary of itself", "Cannot Add");
      return;
    }
    if (slave.isGroupMember()){
      Helper.msgBoxE(this, "This customer is already a member of an account group", "Cannot Add");
      return;
    }
    if (slave.isGroupMaster()){
      Helper.msgBoxE(this, "This customer is already a Master Account Group", "Cannot Add");
      return;
    }
    Object[] row = new Object[] {slave.descDepot(), slave.getCod(), slave.getNam()};
    Object[] bo_row = new Object[] {slave};
    modelSlaves.addDataRow(row, bo_row);
    myCustomer.addSlave(slave);
    
  }
  
  /**
   * Only the screen changes here: the master fields show this customer and the member buttons are
   * enabled. newmasterbtn, addslavebtn and delslavebtn are not updated, so a later
   * releaseComponents(true) applies the states fillDetailsAcGroups chose.
   */
  private final void makeMaster(){
    
    btnNewGroup.setEnabled(false);
    txtMasterDepot.setText(Depot.getDescription(new Short(myCustomer.getDepot())));
    txtMasterCust.setText(myCustomer.getName());
    btnNewSub.setEnabled(true);
    btnDeleteSub.setEnabled(true);
    
  }
  
  /**
   * tblSubsidaries has no sorter, so the view row is used as the model row; with no selection the
   * index is -1 and nothing happens.
   */
  private final void deleteSlave(){
    
    int mlprow = tblSubsidaries.getSelectedRow();
    if (mlprow == -1) return;
    Customer sub = (Customer) modelSlaves.getShadowValueAt(mlprow, 0);
    modelSlaves.removeDataRow(mlprow);
    myCustomer.deleteSlave(sub);
    
  }
  
  /**
   * Cancel or an empty name adds nothing. The name is added to the table and to the customer in
   * the same step; duplicates are not checked here.
   */
  private final void addOrderName(){

    String order_name = Helper.msgBoxInput(this, "Enter a new Name to be added to list", "");
    if (order_name == null || order_name.equals("")) return;
    modelOrderNames.addRow(new Object[] {order_name});
    myCustomer.addOrderName(order_name);
    
  }
  
  /**
   * An edit is stored as deleting the old name and adding the new one; an empty reply or cancel
   * leaves both the table and the customer unchanged.
   */
  private final void editOrderName(){
    
    int mlprow = tblOrderNames.getSelectedRow();
    if (mlprow == -1) return;
    String old_order_name = (String) modelOrderNames.getValueAt(mlprow,0);
    String new_order_name = Helper.msgBoxInput(this, "Edit Name", old_order_name);
    if (new_order_name == null || new_order_name.equals("")) return;
    modelOrderNames.setValueAt(new_order_name, mlprow, 0);
    myCustomer.deleteOrderName(old_order_name);
    myCustomer.addOrderName(new_order_name);
    
  }
  
  /**
   * The row and the name are removed together so the table and the customer's list stay matched;
   * with no selection nothing is removed.
   */
  private final void deleteOrderName(){
    
      System.out.println("Deleting Ordername");
    int mlprow = tblOrderNames.getSelectedRow();
    if (mlprow == -1) return;
    String order_name = (String) modelOrderNames.getValueAt(mlprow, 0);
    modelOrderNames.removeRow(mlprow);
    myCustomer.deleteOrderName(order_name);
    
  }
  
  /**
   * Each member Customer becomes a row built from the given field specs under the headers Depot,
   * Code and Account; deleteSlave reads shadow column 0 of these rows as a Customer. An empty list
   * gives an empty table.
   */
  private final void buildAccountGroupsTM(List acs){
    
    modelSlaves = Helper.buildTM(acs,
                              new String[] {"<M>descDepot", "cod", "nam"},
                              new String[] {"Depot" ,"Code", "Account"});
    tblSubsidaries.setModel(modelSlaves);
    
  }
  
  /**
   * One String column; each entry of names is cast to String, so the list must hold strings only
   * or a ClassCastException follows.
   */
  private final void buildOrderNamesTM(List names){

    String[] names_fields = new String[] {"Name"};
    Class[] names_field_types = new Class[] { String.class };
    
    modelOrderNames = new DCSTableModel(names_fields, names_field_types);
    Iterator iter = names.iterator();
    while (iter.hasNext()){
        Object[] row = new Object[] {(String) iter.next()};
        modelOrderNames.addRow(row);
    }
    tblOrderNames.setModel(modelOrderNames);
    
  }
  
  /**
   * Right-aligns the amount columns 2 to 9, Current through Total, with one renderer instance
   * shared by all of them.
   */
  private final void columnAlignAgedDebt(){
      
      DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
      cellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
      
      /**
       * The numeric columns
       */
      
      tblAgedDebt.getColumnModel().getColumn(2).setCellRenderer(cellRenderer);
      tblAgedDebt.getColumnModel().getColumn(3).setCellRenderer(cellRenderer);
      tblAgedDebt.getColumnModel().getColumn(4).setCellRenderer(cellRenderer);
      tblAgedDebt.getColumnModel().getColumn(5).setCellRenderer(cellRenderer);
      tblAgedDebt.getColumnModel().getColumn(6).setCellRenderer(cellRenderer);
      tblAgedDebt.getColumnModel().getColumn(7).setCellRenderer(cellRenderer);
      tblAgedDebt.getColumnModel().getColumn(8).setCellRenderer(cellRenderer);
      tblAgedDebt.getColumnModel().getColumn(9).setCellRenderer(cellRenderer);
  }
  
  private final void clearDown(){

    beanSearch.setCustomer(null);
    jRadioCash.setSelected(false);
    jRadioCredit.setSelected(false);
    txtCustomerNote.setText("");
    
    thisAgedDebtTM.setRowCount(0);
    tblAgedDebt.setModel(thisAgedDebtTM);
    
    tblTransactions.setModel(BlankModel);
    panelContacts.clear();
    
    tblSalesAnalysis.setModel(BlankModel);
    
    cbxChargeDelivery.setSelected(false);
    cbxChargeFuel.setSelected(false);
    cbxOrderNumberRequired.setSelected(false);
    cbxVatExempt.setSelected(false);

    cbxConsolidation.setSelected(false);
    txtCustomerID.setText("");
    txtCategory.setText("");    
    txtCreditLimit.setText("");

  }
 
  /**
   * Every caller passes myCustomer's depot and code, and the table manager is pointed at
   * myCustomer. A PleaseWait indicator on the master frame is advanced to 10, 50 and 90 before
   * being hidden. An SQLException from setAgeDebtTable is printed and shown, and loading goes on
   * with whatever the aged-debt model holds. Transactions are loaded and then filtered with 0, the
   * value the Total column uses.
   */
  private final void loadAccountTab(Integer depot, String cod){

      beanNameAddress.setName(myCustomer.getName());
      beanNameAddress.setAddress(
        myCustomer.getAdd1() + '\n' + 
        myCustomer.getAdd2() + '\n' + 
        myCustomer.getAdd3() + '\n' +
        myCustomer.getAdd4());
    
      PleaseWait wait = new PleaseWait("Loading Details");
      Helper.getMasterFrame().getContentPane().add(wait);
      wait.displayProgress();

      wait.setValue(10);

      thisAccountTableManager.setCustomer(myCustomer);
      thisAgedDebtTM = thisAccountTableManager.buildAgedDebtTM();

      try{
        thisAccountTableManager.setAgeDebtTable();
      }catch (SQLException e){
          e.printStackTrace();
          JOptionPane.showMessageDialog(this, e.getMessage());
      }

      tblAgedDebt.setModel(thisAgedDebtTM);
      // Formatting must follow setModel, because JTable rebuilds its columns from a new model and
      // would show the hidden columns again.
      formatAgedDebtTable();

      wait.setValue(50);

      thisAccountTableManager.loadTransactions(depot, cod, false);

      wait.setValue(90);
      wait.setVisible(false);

      thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(depot, cod, 0);
      formatTransactionTable();
  }
  
  /**
   * Columns 10 to 12 carry data for the click and selection handlers, not for display. With a
   * single row the depot and customer columns are hidden too; with more rows they stay so the rows
   * can be told apart.
   */
  private final void formatAgedDebtTable(){
      
      columnAlignAgedDebt();
      DCSUtils.hideColumn(tblAgedDebt,12);
      DCSUtils.hideColumn(tblAgedDebt,11);
      DCSUtils.hideColumn(tblAgedDebt,10);
      
      if (thisAgedDebtTM.getRowCount() == 1){
        Helper.makeColumnInvisible(tblAgedDebt, 0);
        Helper.makeColumnInvisible(tblAgedDebt, 1);
      }
      
  }
  
  /**
   * Icons are filled into the model before it is wrapped. A new TableSorter is built on each call,
   * so a rebuild drops the user's sort order, and the hide calls must follow setModel because the
   * columns are rebuilt. Columns 1 and 8 to 13 are hidden, and 8 and 9 come back at width 70 while
   * allocating. Column 0 gets an IconCellRenderer for the query icons.
   */
  private final void formatTransactionTable(){
      
      thisAccountTableManager.fillIcons(thisLedgerTransactionsTM);
      TableSorter sorter = new TableSorter(thisLedgerTransactionsTM);
      tblTransactions.setModel(sorter);
      sorter.addMouseListenerToHeaderInTable(tblTransactions);
      Helper.fixTable(tblTransactions, "0=18,4=70,5=70");
      Helper.makeColumnInvisible(tblTransactions, 1);
      Helper.makeColumnInvisible(tblTransactions, 8);
      Helper.makeColumnInvisible(tblTransactions, 9);
      Helper.makeColumnInvisible(tblTransactions, 10);
      Helper.makeColumnInvisible(tblTransactions, 11);
      Helper.makeColumnInvisible(tblTransactions, 12);
      Helper.makeColumnInvisible(tblTransactions, 13);
      
      if (allocating){
        Helper.makeColumnVisible(tblTransactions, 8, 70, 70);
        Helper.makeColumnVisible(tblTransactions, 9, 70, 70);
      }
      
      tblTransactions.getColumnModel().getColumn(0).setCellRenderer(new IconCellRenderer());
      
  }
  
  private final void loadNotesTab(){

    // The note text is fetched from NoteDB by the customer's note reference.
    txtCustomerNote.setText(NoteDB.GetNote(myCustomer.getNotes()));
    
  }

  private final void loadSitesTab(){
  }

  private final void loadContractsTab(){
  }
     
  private final void loadTermsTab(){

    // Suspended wins over bad debt for the status radio when both flags are "Y". Credit days are
    // matched as text; a value not among 30, 60, 90 and 120, such as 45, is not in the list, so
    // the non-editable combo keeps its previous selection. A credit status outside 0 to 2 makes
    // setSelectedIndex throw IllegalArgumentException.
    if (myCustomer.getAccountType().equals(new String("C"))){
      jRadioCash.setSelected(true);
      jRadioCredit.setSelected(false);
    }else{
      jRadioCash.setSelected(false);
      jRadioCredit.setSelected(true);
    }
    if (myCustomer.getSuspend().equals(new String("Y")))
      jradioSuspended.setSelected(true);
    else if (myCustomer.getBadDebt().equals(new String("Y")))
      jradioBadDebt.setSelected(true);
    else
      jradioNormal.setSelected(true);
    
    if (!myCustomer.isnullCreditDays())
      cboCreditDays.setSelectedItem(new Short(myCustomer.getCreditDays()).toString());
    else
      cboCreditDays.setSelectedIndex(0);
    
    txtCreditLimit.setText(myCustomer.getLimit().toString());

    if (!myCustomer.isnullCcStatus())
      cboCreditStatus.setSelectedIndex(myCustomer.getCcStatus());
    else
      cboCreditStatus.setSelectedIndex(0);
    
    cbxStatementRequired.setSelected(myCustomer.isStatementRequired());
    cbxOrderNumberRequired.setSelected(myCustomer.isOrderNumberRequired());
    cbxVatExempt.setSelected(myCustomer.isVatExempt());
    setLastPaymentInfo(myCustomer);
  }

  private final void loadDetailsTab(){
    
      // Calendar and policy models are rebuilt on every load and the customer's values selected by
      // equality with the model's items.
      thisCalendarCBM = HireCalendar.HireCalendarCBM();
      cboCalendar.setModel(thisCalendarCBM);
      cboCalendar.setSelectedItem(myCustomer.getCalendar());
    
      thisPolicyCBM = HirePolicy.HirePolicyCBM();
      cboPolicy.setModel(thisPolicyCBM);
      cboPolicy.setSelectedItem(myCustomer.getPolicy());
      
      // The customer's price category is inserted at the top and selected, so the combo shows it
      // without a full price-list model behind it.
      cboPriceList.insertItemAt(myCustomer.getPriceCat(), 0);
      cboPriceList.setSelectedIndex(0);
      
      // A missing CustomerDiscountStructure is not an error: the combo is left at index -1, which
      // jSave reads as no selection and so leaves the default discount unchanged. When one exists
      // it is selected through its discStruct shadow before the model is attached.
      thisDiscountCBM = DiscountStructureDB.getComboModel();
      CustomerDiscountStructure cds = null;
      try{
          cds = CustomerDiscountStructure.findbyLocationCust(myCustomer.getDepot(), myCustomer.getCod());
      }catch (JDataNotFoundException e){}
      if (cds != null){
        thisDiscountCBM.setSelectedViaShadow(new Integer(cds.getDiscStruct()));
        cboDiscountStructure.setModel(thisDiscountCBM);
      }else{
        cboDiscountStructure.setModel(thisDiscountCBM);  
        cboDiscountStructure.setSelectedIndex(-1);
      }
      
      // Only the first category and the first ID are shown; an empty category list leaves the
      // category field as it was, and an empty ID list sets the ID field to an empty string.
      List categories = myCustomer.getCategory();
      if (!categories.isEmpty()){
          CustomerCategory cc = (CustomerCategory) categories.get(0);
          String category = cc.getCatCod();
          txtCategory.setText(category);
      }
      
      cbxChargeDelivery.setSelected(myCustomer.isChargedForDelivery());
      cbxChargeFuel.setSelected(myCustomer.isChargedForFuel());
      
      // The level is shown by index and the checkbox is ticked for any non-zero level: 2 selects
      // "Consolidate by Site" and ticks the box, 0 selects "No Consolidation" and leaves it clear.
      // A null level behaves like 0.
      if (!myCustomer.isnullConsolidate()){
        cboConsolidationLevel.setSelectedIndex(myCustomer.getConsolidate());    
        cbxConsolidation.setSelected(true);
        if (myCustomer.getConsolidate() == 0)
            cbxConsolidation.setSelected(false);
      }
      else{
        cboConsolidationLevel.setSelectedIndex(0);
        cbxConsolidation.setSelected(false);
      }
      
      List custIDs = myCustomer.getID();
      String custID = "";
      
      if (!custIDs.isEmpty()){
          CustomerID customerID = (CustomerID) custIDs.get(0);
          custID = customerID.getTxt();
      }
      
      txtCustomerID.setText(custID);
      
  }
  
  /**
   * release true makes the fields white and editable, false makes them pale yellow and read-only;
   * toolbar buttons, status radios and most combos follow the same flag.
   */
  private final void releaseComponents(boolean release){
      
      Color bg_colour = null;
      
      if (release)
          bg_colour = new Color(255,255,255);
      else
          bg_colour = new Color(255,255,204);
    
      /**
       * Set attributes of main toolbar
       */
      
      jSave.setEnabled(release);
      btnPrint.setEnabled(release);
      btnPrintPreview.setEnabled(release);
      btnEmail.setEnabled(release);
      btnCSV.setEnabled(release);
      btnPeriodTotals.setEnabled(release);

      /**
       * Set attributes of customer ID and Notes page
       */
    
    txtCustomerID.setBackground(bg_colour);
    txtCustomerID.setEditable(release);
    txtCustomerNote.setBackground(bg_colour);
    txtCustomerNote.setEditable(release);
    
    /**
     * Set attributes of details page
     */
    
    txtCategory.setBackground(bg_colour);
    txtCategory.setEditable(release);
    txtCreditLimit.setBackground(bg_colour);
    txtCreditLimit.setEditable(release);
    // Controls in this block are changed only when locking; passing true leaves them in their
    // current state, so this method never unlocks them once locked.
    if (!release){
        txtVatRegistrationNo.setBackground(bg_colour);
        txtVatRegistrationNo.setEditable(release);
        cboConsolidationLevel.setBackground(bg_colour);
        cboConsolidationLevel.setEditable(release);
        cboConsolidationLevel.setEnabled(release);
        cboCreditStatus.setBackground(bg_colour);
        cboCreditStatus.setEditable(release);
        cboCreditStatus.setEnabled(release);
        cboDiscountStructure.setBackground(bg_colour);
        cboDiscountStructure.setEditable(release);
        cboDiscountStructure.setEnabled(release);
        cboPriceList.setBackground(bg_colour);
        cboPriceList.setEditable(release);
        cboPriceList.setEnabled(release);
        cbxConsolidation.setEnabled(release);
        cbxAllowAutoSuspend.setEnabled(release);
        btnNewCalendar.setEnabled(release);
        btnNewPolicy.setEnabled(release);
        btnNewPriceList.setEnabled(release);
        btnNewDiscStruct.setEnabled(release);
    }
    
    /**
     * Set attributes of account groups page
     */   
    
    if (release){
      
      // Released, the group buttons take the states fillDetailsAcGroups stored; locked, all three
      // are off.
      btnNewGroup.setEnabled(newmasterbtn);
      btnNewSub.setEnabled(addslavebtn);
      btnDeleteSub.setEnabled(delslavebtn);
      
    }else{
      
      btnNewGroup.setEnabled(false);
      btnNewSub.setEnabled(false);
      btnDeleteSub.setEnabled(false);
      
    }
    
    jRadioCash.setEnabled(release);
    jRadioCredit.setEnabled(release);
    jradioNormal.setEnabled(release);
    jradioSuspended.setEnabled(release);
    jradioBadDebt.setEnabled(release);
    lblNormal.setEnabled(release);
    lblSuspended.setEnabled(release);
    lblBadDebt.setEnabled(release);
    // These combos never accept typed text; release only decides whether a choice can be made.
    cboCalendar.setBackground(bg_colour);
    cboCalendar.setEditable(false);
    cboCalendar.setEnabled(release);
    cboCreditDays.setBackground(bg_colour);
    cboCreditDays.setEditable(false);
    cboCreditDays.setEnabled(release);
    cboPolicy.setBackground(bg_colour);
    cboPolicy.setEditable(false);
    cboPolicy.setEnabled(release);
    cbxChargeDelivery.setEnabled(release);
    cbxChargeFuel.setEnabled(release);
    cbxOrderNumberRequired.setEnabled(release);
    cbxStatementRequired.setEnabled(release);
    cbxVatExempt.setEnabled(release);
    cbxSLPeriod.setEnabled(release);

    // The order regime controls come last, and they further depend on the Order Number Required
    // checkbox and the List radio.
    handleRegimeStatus(release);
    
  } 

  /**
   * Copies the controls onto myCustomer without saving it; jSave saves afterwards. Flags are
   * written as "Y" or "N", and the account type as "C" for cash or "A" otherwise.
   */
  private final void saveComponents(){
    
    if (jRadioCash.isSelected())
        myCustomer.setAccountType("C");
    else    
        myCustomer.setAccountType("A");
    if (jradioBadDebt.isSelected())
        myCustomer.setBadDebt("Y");
    else
        myCustomer.setBadDebt("N");

    // Calendar and policy need a selection, or getSelectedItem returns null and toString throws.
    // txtCreditLimit must hold a decimal such as 1500.00; empty or non-numeric text makes new
    // BigDecimal throw NumberFormatException before anything is saved.
    myCustomer.setCalendar(cboCalendar.getSelectedItem().toString());
    
    if (cbxChargeDelivery.isSelected())
        myCustomer.setChargeDeliv("Y");
    else
        myCustomer.setChargeDeliv("N");
    
    if (cbxChargeFuel.isSelected())
        myCustomer.setChargeFuel("Y");
    else
        myCustomer.setChargeFuel("N");

    myCustomer.setConsolidate(cboConsolidationLevel.getSelectedIndex());
    myCustomer.setCreditDays(new Short(cboCreditDays.getSelectedItem().toString()));
    myCustomer.setLimit(new BigDecimal(txtCreditLimit.getText()));
    myCustomer.setNoteText(txtCustomerNote.getText());
    
    if (cbxOrderNumberRequired.isSelected())
        myCustomer.setOrderReq("Y");
    else
        myCustomer.setOrderReq("N");
    
    myCustomer.setPolicy(cboPolicy.getSelectedItem().toString());
    
    // The suspend flag here comes from the radio, apart from the suspend processes that the radio
    // handlers already ran.
    if (jradioSuspended.isSelected())
        myCustomer.setSuspend("Y");
    else
        myCustomer.setSuspend("N");
    
    if (cbxVatExempt.isSelected())
        myCustomer.setVatExempt("Y");
    else
        myCustomer.setVatExempt("N");

    myCustomer.setStatementRequired(cbxStatementRequired.isSelected()); 
    
  }
  
  /**
   * With order numbers required, an empty regime type is first set to "QUOTED" on the regime
   * object, then the matching radio is selected; a type matching none of the five strings leaves
   * the radio selection as it was. Names and format are loaded only in that case; otherwise Quoted
   * is selected and the list and format are cleared.
   */
  private final void displayOrderRegimeTab(){
      
    if (myCustomer.isOrderNumberRequired()){
      
      OrderRegime orderRegime = myCustomer.getOrderRegime();
      
      if (orderRegime.getOrderType().equals(""))
          orderRegime.setOrderType("QUOTED");
      
      String regime = orderRegime.getOrderType();
      
      if (regime.equals("QUOTED"))
        radQuoted.setSelected(true);
      if (regime.equals("FAXED"))
        radFaxed.setSelected(true);
      if (regime.equals("IN HAND"))
        radInHand.setSelected(true);
      if (regime.equals("FORMAT"))
        radFormat.setSelected(true);
      if (regime.equals("LIST"))
        radList.setSelected(true);

      List order_names = myCustomer.listOrderNames();
      buildOrderNamesTM(order_names);
      txtOrderNumberFormat.setText(orderRegime.getOrderFormat());
        
    } else {

      radQuoted.setSelected(true);
      tblOrderNames.setModel(BlankModel);
      txtOrderNumberFormat.setText("");
        
    }
    
    handleRegimeStatus(false);
    
  }
 
  private final void setRegimeRadiosEnabled(boolean enable){
      
      radQuoted.setEnabled(enable);
      radFaxed.setEnabled(enable);
      radInHand.setEnabled(enable);
      radFormat.setEnabled(enable);
      radList.setEnabled(enable);
      
  }
  
  private final void setRegimeListEnabled(boolean enable){
      
      tblOrderNames.setEnabled(enable);
      btnNewOrderName.setEnabled(enable);
      btnDeleteOrderName.setEnabled(enable);
      btnEditOrderName.setEnabled(enable);
      
  }
  
  /**
   * Both the enable request and the Order Number Required checkbox must hold for the regime
   * controls to work, and the names list also needs List selected. Enabled with Format chosen, for
   * example, the radios and format field are active but the list is disabled.
   */
  private final void handleRegimeStatus(boolean enable){
      
    // dis/enable components
    if (enable && cbxOrderNumberRequired.isSelected()){
        setRegimeRadiosEnabled(true);
        txtOrderNumberFormat.setEditable(true);
        setRegimeListEnabled(radList.isSelected());
    }else{
        setRegimeRadiosEnabled(false);
        txtOrderNumberFormat.setEditable(false);
        setRegimeListEnabled(false);
    }
  }

  /**
   * Sets the SledgerQuery of the given note group active or inactive and
   * updates the icon of the selected transaction row accordingly.
   */
  private final void updateSledgerQuery(int value, boolean was_new_note_created){
      SledgerQuery query = SledgerQuery.findbyNoteGroup(value);
      try{
          query.setActive(was_new_note_created);
          query.save();
      }catch (JDataUserException e){
          Helper.msgBoxE(this, "Error setting Sales Ledger Item InActive", "Error Updating Item");
          return;
      }

      int msproww = ( (TableSorter) tblTransactions.getModel() ).getActualRow(tblTransactions.getSelectedRow());
      if (was_new_note_created){
        thisLedgerTransactionsTM.setValueAt(AccountTableManager.IMAGE_QUERY_ACTIVE, msproww, 0);
        thisLedgerTransactionsTM.setShadowValueAt(new Integer(1), msproww, 2);
      }else{
        thisLedgerTransactionsTM.setValueAt(AccountTableManager.IMAGE_QUERY_HISTORY, msproww, 0);
        thisLedgerTransactionsTM.setShadowValueAt(new Integer(0), msproww, 2);
      }
  }
  
  /**
   * Links the newly created note group to the pending SledgerQuery and saves it.
   */
  private final void saveNewSledgerQuery(int value){
      try{
          myNewSledgerQuery.setNoteGroup(value);
          myNewSledgerQuery.save();
      }catch (JDataUserException e){
          throw new JDataRuntimeException("Error Creating new SledgerQuery entry", e);
      }
      myNewSledgerQuery = null;
      
    int msproww = ( (TableSorter) tblTransactions.getModel() ).getActualRow(tblTransactions.getSelectedRow());
      thisLedgerTransactionsTM.setValueAt(AccountTableManager.IMAGE_QUERY_ACTIVE, msproww, 0);
      thisLedgerTransactionsTM.setShadowValueAt(new Integer(value), msproww, 1);
      thisLedgerTransactionsTM.setShadowValueAt(new Integer(1), msproww, 2);    
  }
  
  /**
   * Notices from the note editor: the String "NEW" only marks that a note was created, while an
   * Integer carries the note group and ends the exchange. In creation mode the pending query is
   * saved with that group. Otherwise the existing query is reactivated only if "NEW" came first:
   * "NEW" then 7 reactivates group 7, while 7 alone changes nothing.
   */
  public void update(Observable obs, Object obj){
    
      /**
       * Handle setting new icons for sales ledger when the user has completed their use of ifrmNoteList
       */
      
    if (obj == null) return;
    
    if (obj instanceof String){
        if (((String)obj).equals("NEW"))
            isNewSledgerQueryCreated = true;
        return;
    }

    if (obj instanceof Integer){

        Integer note_group = (Integer) obj;

        if (isInSLedgerQueryCreationMode){
            if (note_group != null)
                saveNewSledgerQuery(note_group.intValue());
        }else{
            if (isNewSledgerQueryCreated)
                if (note_group != null)
                    updateSledgerQuery(note_group.intValue(), true);
        }
        // Both flags are reset after every Integer notice, so the next query starts with no
        // pending state.
        isInSLedgerQueryCreationMode = false;
        isNewSledgerQueryCreated = false;
        
    }
  }

  /**
   * This handles the changing of customer records via the detailed view of Aged Debt data within an Agedebt Analysis. 
   */  
  public void valueChanged(ListSelectionEvent evt){
 
    // Reacts only to the aged-debt selection model, once the selection has settled. The selected
    // row's depot and code replace myCustomer, so save, statements and the other actions then
    // apply to that customer; if it cannot be found, myCustomer keeps its previous value.
    if (evt.getSource().equals(tblAgedDebt.getSelectionModel()))
        if (!evt.getValueIsAdjusting())
            if (tblAgedDebt.getSelectedRow() != -1){
                Integer depot = (Integer) thisAgedDebtTM.getValueAt(tblAgedDebt.getSelectedRow(),10);
                String cod = (String) thisAgedDebtTM.getValueAt(tblAgedDebt.getSelectedRow(),11);
                try{
                    myCustomer = Customer.findbyLocationCust(depot.shortValue(), cod);
                    setLastPaymentInfo(myCustomer);
                }catch (JDataNotFoundException e){ }
            }
  }
   
  /**
   * Needs at least one selected transaction. Allocate stays disabled until
   * handleClearAllocationPanel enables it again, and the allocation columns are shown with new
   * editors before the panel appears.
   */
  private final void handleAllocation(){
      
      if (tblTransactions.getSelectedRows().length == 0)
          return;
      
      jbAllocate.setEnabled(false);      
      allocating = true;      
      Helper.makeColumnVisible(tblTransactions, 8, 70, 70);
      Helper.makeColumnVisible(tblTransactions, 9, 70, 70);
      setCellEditors();
      // One ProcessAllocation is kept until OK or Cancel ends it; mnuEditAlloc replaces it
      // with a new one to load an existing allocation.
      if ( thisProcessAllocation == null )
          thisProcessAllocation = new ProcessAllocation(thisAccountTableManager);
      panelTransControls.setVisible(true);
      panelRemaining.setVisible(true);
  }

  /**
   * Columns are found by their header names "Allocation" and "Discount"; JTable.getColumn throws
   * IllegalArgumentException if the current model has no such column. New editors are made each
   * time allocation mode starts.
   */
  private final void setCellEditors(){
      
    allocatedEditor = new CurrencyCellEditor(Helper.FORMAT_CURRENCY);
    tblTransactions.getColumn("Allocation").setCellEditor(allocatedEditor);
    discountEditor = new CurrencyCellEditor(Helper.FORMAT_CURRENCY);
    tblTransactions.getColumn("Discount").setCellEditor(discountEditor);      
    
  }
    
  /**
   * Runs before initComponents, so the table manager and blank model exist when pageSetup and
   * later loads use them; the frame starts with no customer and allocation mode off.
   */
  private final void initFields(){
      
    BlankModel = new DCSTableModel();
    numberOfAccounts = 0;
    thisProcessAllocation = null;
    myCustomer = null;
    thisAccountTableManager = new AccountTableManager();
    modelSlaves = null;
    modelOrderNames = null;
    newmasterbtn = false;
    addslavebtn = false;
    delslavebtn = false;
    isInSLedgerQueryCreationMode = false;
    isNewSledgerQueryCreated = false;
    myNewSledgerQuery = null;
    myRemoveablePanel = null;
    allocating = false;
    
    myFormTitle = "Customer Enquiry ";
    
  }
  
  /**
   * The three steps must run in this order: fields, then components, then pageSetup, which needs
   * both.
   */
  private ifrmCustomerView(boolean doPageSetup){
    
    initFields();

    initComponents();
    
    pageSetup(doPageSetup);
    
  }

  private ifrmCustomerView(boolean doPageSetup, Customer customer){
    
    initFields();
    
    initComponents();
    
    pageSetup(doPageSetup);
    
    // myCustomer is set after pageSetup and before the search bean gets the customer, so it is
    // already in place if the bean's "Customer" notice reaches beanSearchPropertyChange and
    // fillDetails.
    myCustomer = customer;
    beanSearch.setCustomer(myCustomer);

  }   
}
