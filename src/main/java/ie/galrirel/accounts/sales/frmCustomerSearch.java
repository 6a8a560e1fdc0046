/*
 * Runs a modal customer lookup by name and hands back the chosen Customer through getCustomer and
 * getReturnStatus. A search starts from the Search button or the Enter key in the name field, and
 * both paths lead to searchCustomer. With no match, a message is shown. With exactly one match,
 * that customer is taken at once and the dialog closes. With several matches, the table is filled,
 * and a double-click or Accept leads to setCustomer. setCustomer reloads the customer by code and
 * depot before closing.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class frmCustomerSearch extends JDialog 
{

  /**
   * Values returned by getReturnStatus. returnStatus starts at 0 (RET_CANCEL), so closing the
   * window without choosing reports a cancel.
   */
  public static final int RET_CANCEL  = 0;
  public static final int RET_OK      = 1;
  private int returnStatus;
  
  private DefaultTableModel defModelCustomer;
  private Customer mobj_Customer;
  /**
   * Created in setDefaults, but nothing else in this class reads or writes it.
   */
  private HashMap mhm_Depot;
  
	private void setDefaults() 
  {
    // Starts as an empty Customer, so getCustomer never returns null, even when nothing was
    // chosen.
    mobj_Customer = new Customer ();
    mhm_Depot = new HashMap ();
	}

	public int getReturnStatus () 
	{
		return returnStatus;
	}
  
	public Customer getCustomer () 
	{
		return mobj_Customer;
	}
  
  private final void doClose (int retStatus) 
	{
		returnStatus = retStatus;
		setVisible (false);
		dispose ();
	}
  /** Creates new form frmCustomerSearch */
  public frmCustomerSearch(java.awt.Frame parent, boolean modal) {
    super(parent, modal);
    
    initComponents ();
    setDefaults ();
    
    // The model is cached after initComponents has installed it. TidyTable must then run, since it
    // relies on the table still showing all seven columns.
    defModelCustomer = (DefaultTableModel)tblCustomer.getModel ();
    TidyTable ();
  }
  
  /** This method is called from within the constructor to
   * initialize the form.
   */
  private final void initComponents () {
    PanelSearch = new JPanel();
    txtSearch = new JTextField();
    jLabel1 = new JLabel();
    cmdSearch = new JButton();
    cmdClearAll = new JButton();
    PanelButton = new JPanel();
    cmdAccept = new JButton();
    cmdCancel = new JButton();
    ScrollPaneCustomer = new JScrollPane();
    tblCustomer = new JTable();
    jLabel2 = new JLabel();
    lblTotalRows = new JLabel();
    jPanel2 = new JPanel();
    jPanel1 = new JPanel();

    getContentPane().setLayout(new AbsoluteLayout());

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Customer Search");
    addWindowListener(new WindowAdapter () {
      public final void windowClosing(WindowEvent evt) {
        closeDialog(evt);
      }
    }
    );

    PanelSearch.setLayout(new AbsoluteLayout());

    PanelSearch.setBorder(new TitledBorder(""));
    txtSearch.addKeyListener(new KeyAdapter () {
      public final void keyPressed(KeyEvent evt) {
        txtSearchKeyPressed(evt);
      }
    }
    );

    PanelSearch.add(txtSearch, new AbsoluteConstraints(90, 10, 260, 20));

    jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
    jLabel1.setText("Name :");
    PanelSearch.add(jLabel1, new AbsoluteConstraints(30, 10, 50, 20));

    cmdSearch.setFont(new Font("Dialog", Font.PLAIN, 12));
    cmdSearch.setText("Search");
    cmdSearch.addActionListener(new ActionListener () {
      public final void actionPerformed(ActionEvent evt) {
        cmdSearchActionPerformed(evt);
      }
    }
    );

    PanelSearch.add(cmdSearch, new AbsoluteConstraints(410, 10, 90, 20));

    cmdClearAll.setFont(new Font("Dialog", Font.PLAIN, 12));
    cmdClearAll.setText("Clear All");
    cmdClearAll.addActionListener(new ActionListener () {
      public final void actionPerformed(ActionEvent evt) {
        cmdClearAllActionPerformed(evt);
      }
    }
    );

    PanelSearch.add(cmdClearAll, new AbsoluteConstraints(510, 10, -1, 20));

    getContentPane().add(PanelSearch, new AbsoluteConstraints(10, 20, 670, 40));

    PanelButton.setLayout(new AbsoluteLayout());

    PanelButton.setBorder(new TitledBorder(""));
    cmdAccept.setFont(new Font("Dialog", Font.PLAIN, 12));
    cmdAccept.setText("Accept");
    cmdAccept.addActionListener(new ActionListener () {
      public final void actionPerformed(ActionEvent evt) {
        cmdAcceptActionPerformed(evt);
      }
    }
    );

    PanelButton.add(cmdAccept, new AbsoluteConstraints(240, 10, -1, -1));

    cmdCancel.setFont(new Font("Dialog", Font.PLAIN, 12));
    cmdCancel.setText("Cancel");
    cmdCancel.addActionListener(new ActionListener () {
      public final void actionPerformed(ActionEvent evt) {
        cmdCancelActionPerformed(evt);
      }
    }
    );

    PanelButton.add(cmdCancel, new AbsoluteConstraints(360, 10, -1, -1));

    getContentPane().add(PanelButton, new AbsoluteConstraints(10, 300, 670, 50));

    tblCustomer.setModel(new DefaultTableModel(
      new Object [][] {
        
      }
      ,
      new String [] {
        "Depot", "Code", "Name", "Address1", "Address2", "Cash", "Depot Number"
      }
    ) {
      // Column 5 is typed Boolean, so the table draws the cash flag as a check box. No cell can be
      // edited.
      Class[] types = new Class [] {
        Object.class, Object.class, Object.class, Object.class, Object.class, Boolean.class, Object.class
      };
      boolean[] canEdit = new boolean [] {
        false, false, false, false, false, false, false
      };

      public final Class getColumnClass(int columnIndex) {
        return types [columnIndex];
      }

      public final boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit [columnIndex];
      }
    }
    );
    tblCustomer.addMouseListener(new MouseAdapter () {
      public final void mouseClicked(MouseEvent evt) {
        tblCustomerMouseClicked(evt);
      }
    }
    );

    ScrollPaneCustomer.setViewportView(tblCustomer);

    getContentPane().add(ScrollPaneCustomer, new AbsoluteConstraints(10, 103, 670, 180));

    jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
    jLabel2.setText("Total Rows :");
    getContentPane().add(jLabel2, new AbsoluteConstraints(10, 70, -1, -1));

    lblTotalRows.setHorizontalAlignment(SwingConstants.CENTER);
    lblTotalRows.setBorder(new LineBorder(new Color(0, 0, 0)));
    getContentPane().add(lblTotalRows, new AbsoluteConstraints(90, 70, 40, 20));

    getContentPane().add(jPanel2, new AbsoluteConstraints(10, 350, 670, -1));

    getContentPane().add(jPanel1, new AbsoluteConstraints(680, 20, -1, 330));

    pack();
  }
  
  final void tblCustomerMouseClicked (MouseEvent evt) 
  {
    // Only a double-click picks a row. Single clicks just change the selection.
    if (evt.getClickCount() == 2 )
    {
      setCustomer ();
    }
  }
  
  private final void cmdClearAllActionPerformed (ActionEvent evt) 
	{
		defModelCustomer.setRowCount (0);
	}
  
  private final void cmdSearchActionPerformed (ActionEvent evt) 
	{
    // Leading and trailing spaces are trimmed. A blank name is refused before any lookup runs.
    StringBuffer sbN = new StringBuffer (txtSearch.getText ().trim ());
    if (sbN.length () == 0) 
    {
      JOptionPane.showMessageDialog (this, "Please enter a search criteria");
      txtSearch.requestFocus ();
      return;
    }
    this.setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
    searchCustomer (sbN.toString ());
    this.setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
	}
  
	final void txtSearchKeyPressed (java.awt.event.KeyEvent evt) 
	{
    // Enter in the name field does the same thing as the Search button, including the blank-input
    // check.
    if (evt.getKeyCode () == evt.VK_ENTER)
    {
      StringBuffer sbN = new StringBuffer (txtSearch.getText ().trim ());
      if (sbN.length () == 0) 
      {
        JOptionPane.showMessageDialog (this, "Please enter a search criteria");
        txtSearch.requestFocus ();
        return;
      }
      this.setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
      searchCustomer (sbN.toString ());
      this.setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
    }
	}
  
  private final void cmdCancelActionPerformed (ActionEvent evt) 
	{
		doClose (RET_CANCEL);
	}
  
  private final void cmdAcceptActionPerformed (ActionEvent evt) 
	{
    setCustomer ();
	}
  
  /** Closes the dialog */
  final void closeDialog (WindowEvent evt) 
	{
    // Does not set returnStatus, so closing through the window keeps the default RET_CANCEL.
    setVisible (false);
    dispose ();
	}
  
  private final String getDepotDescription (int depot) 
	{
    // The table's int depot is narrowed to a Short key, which is used to fetch the depot's
    // description for the first column.
    String str = Depot.findbyPK (new Short ((short)depot)).getDescr ();
    return (str);
	}
  
  private final void TidyTable () 
	{
    TableColumn tcDepot;
    
    // Removes "Depot Number" from the view only. The model keeps all seven columns, so setCustomer
    // can still read the depot value by model index. The count check stops a second call from
    // removing another column.
    if (tblCustomer.getColumnCount () == 7)
    {
      tcDepot = new TableColumn ();
      tcDepot = tblCustomer.getColumnModel ().getColumn (6);
      tblCustomer.removeColumn (tcDepot);
    }
	}
  
  private final void searchCustomer (String customerName) 
	{
    Vector vData = new Vector ();
    // One array is reused for every customer. DefaultTableModel.addRow copies its values into a
    // new row, so earlier rows are not overwritten.
    Object [] newRow = new Object [7];
    
    // Earlier results are cleared first, so the row count shown at the end covers only this
    // search.
    defModelCustomer.setRowCount (0);
    
    List lstCustomer = Customer.getCustomerSearchList(customerName, 1, true);
    
    if (lstCustomer.size () == 0) 
    {
      javax.swing.JOptionPane.showMessageDialog (this,
              "No Customer found");
      txtSearch.selectAll ();
    }
    else if (lstCustomer.size () == 1) 
    {
      mobj_Customer = (Customer) lstCustomer.get(0);
      // A single match skips the table. The dialog closes with RET_OK and the matching customer.
      doClose (RET_OK);
    }  
    else 
    {
      for (int intLoop = 0; intLoop < lstCustomer.size(); intLoop++) 
      {
        Customer ct = (Customer) lstCustomer.get(intLoop);
        newRow [0] = getDepotDescription(ct.getDepot());
        newRow [1] = ct.getCod ();
        newRow [2] = ct.getNam();
        newRow [3] = ct.getAdd1();
        newRow [4] = ct.getAdd2();
        Boolean isCash;
        isCash = new Boolean (false);
        
        // An account type of "C", after trimming, sets the cash check box. Any other value leaves
        // it clear.
        if (((String)ct.getAccountType().trim()).equals("C"))
        {    
          isCash = new Boolean (true);          
        }
        else
        {    
          isCash = new Boolean (false);
        }
        
        newRow [5] = isCash;
        // The depot number is stored as text, and setCustomer parses it back into an Integer key.
        newRow [6] = (new Integer(ct.getDepot())).toString();
        defModelCustomer.addRow (newRow);
      }
    }
    // After a single match the table stays empty, so this shows 0 even though a customer was
    // chosen.
    Integer rows = new Integer (defModelCustomer.getRowCount ());
    lblTotalRows.setText (rows.toString ());
	}
  
  private final int getColumnID (String strName) 
	{
    int colId = 0;
    // Scans the model columns for a matching header and returns its index. If no column matches,
    // it returns 0, which is the Depot column.
    for (int intLoop = 0; intLoop < defModelCustomer.getColumnCount (); 
      intLoop++) 
    {
      if (defModelCustomer.getColumnName (intLoop).trim () == strName) 
      {
        colId = intLoop;
        break;
      }
    }
    return colId;
	}
  
  private final void setCustomer () 
  {
    int intSelectedRow;
    Integer colCustomerId;
    Integer colCustomerDepot;
    String strcack = null; 
    Integer intdep = null;
    
    // An empty table means there is nothing to accept, so the call returns quietly without a
    // message.
    if (defModelCustomer.getRowCount () == 0)
      return;
    
    intSelectedRow = tblCustomer.getSelectedRow ();
    
    if (intSelectedRow == -1) 
    {
      JOptionPane.showMessageDialog (this, "Please select a row from the list.");
      tblCustomer.requestFocus ();
      return;
    }
    
    colCustomerId = new Integer(getColumnID("Code"));
    colCustomerDepot = new Integer(getColumnID("Depot Number"));
    // For example, a selected row whose hidden depot cell holds "3" gives the key depot 3.
    // Together with the row's code, this forms the primary key passed to Customer.findbyPK.
    intdep = (new Integer (defModelCustomer.getValueAt (intSelectedRow, colCustomerDepot.intValue()).toString()));
    
    strcack = defModelCustomer.getValueAt (intSelectedRow, colCustomerId.intValue()).toString();
    
    HashMap m = new HashMap ();
    m.put ("cod", strcack);
    m.put ("depot", intdep);
    
    try
    {
      mobj_Customer = Customer.findbyPK (m);
    }
    catch (JDataNotFoundException f)
    {
      // If the lookup fails, its message is shown. The dialog still closes with RET_OK, and
      // mobj_Customer keeps its previous value.
      JOptionPane.showMessageDialog (this, f.getMessage ());
    }
    doClose (RET_OK);
  }
  
  /**
   * @param args the command line arguments
   */
  public static void main (String args[]) {
    new frmCustomerSearch (new JFrame (), true).show ();
  }
  // Variables declaration
  private JScrollPane ScrollPaneCustomer;
  private JPanel PanelButton;
  private JPanel PanelSearch;
  private JTextField txtSearch;
  private JTable tblCustomer;
  private JButton cmdAccept;
  private JButton cmdCancel;
  private JButton cmdSearch;
  private JButton cmdClearAll;
  private JLabel lblTotalRows;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JPanel jPanel2;
  private JPanel jPanel1;

}
