/*
 * Shows a modal dialog for finding a product and returns the product the user picks. Pressing
 * Enter or Tab in the search field splits the text at its first space into a search string and an
 * optional search type. Both go to ProductDB.searchTable, and the DCSTableModel it returns becomes
 * the table's model. A double-click or Accept reads the selected row's column-0 shadow value as an
 * Integer key, loads a ProductDB under "nsuk" and closes with RET_OK. The supplier constructor
 * fills the table from ProductDB.searchSupplierProducts instead, and getResult reads the product
 * back after the modal dialog closes.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;

import java.awt.Cursor;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.table.TableColumn;

//	
//	Module to search for and validate a Products' existence (DBMD)
//	
public class ProductSearch extends JDialog {

	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;

	/**
	 * Starts at RET_CANCEL and becomes RET_OK only through doClose. Closing from the title bar
	 * goes through closeDialog, which leaves it unchanged, so callers see that as a cancel.
	 */
	private int returnStatus;

	protected java.util.HashMap ptSuppCheck;

	private int miNsuk;
	private StringBuffer msSupplier;

	/**
	 * Set to an empty ProductDB by initDefaults, so getProduct returns that object until a row is
	 * loaded.
	 */
	private ProductDB selectedProduct;

	public ProductDB getProduct() {
		return selectedProduct;
	}

	/**
	 * Holds the model of the latest search. Both selection handlers read shadow values from it.
	 * Before any search the table has no rows, so those handlers never reach it while it is null.
	 */
	private DCSTableModel searchProductTM;

	/**
	 * The match count is set before the early return, so a search with no results still shows 0.
	 * Column sizing assumes at least two columns: column 0 is fixed at 80 pixels and column 1
	 * prefers 300.
	 */
	private final void alignTable() {
		lbl_Matches.setText(new Integer(tblProducts.getRowCount()).toString());
		if (tblProducts.getRowCount() == 0) return;
		CellAlignment ljust = null, rjust = new CellAlignment();
		TableColumn column = null;

		column = tblProducts.getColumnModel().getColumn(0); //	NSUK
		column.setPreferredWidth(80);
		column.setMaxWidth(80);

		column = tblProducts.getColumnModel().getColumn(1);
		column.setPreferredWidth(300);
		ljust = null;
		rjust = null;
	}

	public int getReturnStatus() {
		return returnStatus;
	}

	/**
	 * The status is stored before hiding. For a modal dialog, setVisible(false) releases the
	 * caller blocked in setVisible(true), and the caller reads getReturnStatus straight away.
	 */
	private final void doClose(int retStatus) {
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	private javax.swing.JLabel lbl_SrchLabel, lbl_MatchesLabel,
			lbl_LastSearchLabel, lbl_LastSearch, lbl_Matches;
	private javax.swing.JTextField txt_Srch;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTable tblProducts;
	private javax.swing.JLabel lbl_Stop;
	private javax.swing.JButton but_Cancel;
	private javax.swing.JButton but_Accept;
	private javax.swing.JLabel jLabel1;

	private final void initComponents() {

		lbl_SrchLabel = new javax.swing.JLabel();
		txt_Srch = new javax.swing.JTextField();
		lbl_LastSearchLabel = new javax.swing.JLabel();
		lbl_MatchesLabel = new javax.swing.JLabel();
		lbl_Matches = new javax.swing.JLabel();
		jScrollPane1 = new javax.swing.JScrollPane();
		tblProducts = new javax.swing.JTable();
		but_Accept = new javax.swing.JButton();
		but_Cancel = new javax.swing.JButton();
		lbl_Stop = new javax.swing.JLabel();
		lbl_LastSearch = new javax.swing.JLabel();
		jLabel1 = new javax.swing.JLabel();

		// Every component sits at fixed pixel coordinates; setResizable(false) below keeps that
		// layout from being stretched.
		getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		// The window manager's close does nothing by itself, so the windowClosing listener and
		// closeDialog handle it.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("Product Search");
		setResizable(false);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		lbl_SrchLabel.setText("Search For :");
		getContentPane().add(lbl_SrchLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, -1, -1));

		txt_Srch.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txt_SrchKeyPressed(evt);
			}
		});

		getContentPane().add(txt_Srch, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 10, 330, -1));

		lbl_LastSearchLabel.setText("Last Search :");
		getContentPane().add(lbl_LastSearchLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, -1, 20));

		lbl_MatchesLabel.setText("Matches :");
		getContentPane().add(lbl_MatchesLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(430, 30, 70, 20));

		lbl_Matches.setText("0");
		getContentPane().add(lbl_Matches, new org.netbeans.lib.awtextra.AbsoluteConstraints(490, 30, 40, 20));

		jScrollPane1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 10));
		// The table starts with an empty model, so no row can be selected until a search replaces
		// it.
		tblProducts.setModel(new javax.swing.table.DefaultTableModel(new Object[][] {
				 }, new String[] {
				 }));
		tblProducts.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				tblProductsMouseClicked(evt);
			}
		});

		jScrollPane1.setViewportView(tblProducts);

		getContentPane().add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, 510, 250));

		but_Accept.setText("Accept");
		but_Accept.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED, java.awt.Color.white,
				java.awt.Color.gray, null, null));
		but_Accept.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				but_AcceptActionPerformed(evt);
			}
		});

		getContentPane().add(but_Accept, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 320, 60, -1));

		but_Cancel.setText("Cancel");
		but_Cancel.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED, java.awt.Color.white,
				java.awt.Color.gray, null, null));
		but_Cancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				but_CancelActionPerformed(evt);
			}
		});

		getContentPane().add(but_Cancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 320, 60, 20));

		lbl_Stop.setText("    ");
		getContentPane().add(lbl_Stop, new org.netbeans.lib.awtextra.AbsoluteConstraints(530, 220, 20, -1));

		getContentPane().add(lbl_LastSearch, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 30, 230, 20));

		jLabel1.setText("   ");
		getContentPane().add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(530, 340, -1, -1));

		pack();
	}

	final void tblProductsMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblProductsMouseClicked
		java.util.HashMap searchMap = null;

		// Only double-clicks act; a single click just selects the row.
		if (evt.getClickCount() == 2) {
			if (tblProducts.getSelectedRow() >= 0) {
				searchProductTM.getShadowValueAt(tblProducts.getSelectedRow(), 0).toString();
				// Column 0's shadow value must be an Integer, or this cast throws
				// ClassCastException.
				miNsuk = ((Integer) searchProductTM.getShadowValueAt(tblProducts.getSelectedRow(), 0))
						.intValue();
				searchMap = null;
				searchMap = new java.util.HashMap();

				try {
					searchMap.put("nsuk", new Integer(miNsuk));
					selectedProduct = new ProductDB(searchMap);
				} catch (DCException e) {
					JOptionPane.showMessageDialog(this,
							new StringBuffer("Error Loading Product.\n").append(
									e.getOriginalDescription()).toString());
				}
				searchMap = null;
				// Runs even when loading failed, so the dialog closes with RET_OK and
				// selectedProduct keeps its earlier value.
				doClose(RET_OK);
			}
		}

	}//GEN-LAST:event_tblProductsMouseClicked
	private final void jCBOMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jCBOMouseClicked
	}

	private final void Search() {

		int SpacePos;
		String SrchString = null;
		String SrchType = null;
		StringBuffer Srchface = null;
		Vector queryVector = new Vector();

		Srchface = new StringBuffer(txt_Srch.getText());
		lbl_LastSearch.setText(Srchface.toString());
		//----------------------------
		// Determine searchType
		//---------------------------
		SpacePos = Srchface.indexOf(" ");
		// The text is not trimmed here. "ABC WIDGET" gives SpacePos 3, SrchString "ABC" and
		// SrchType "WIDGET". " ABC" gives SpacePos 0, so the whole text, leading space included,
		// becomes SrchString with an empty type. "ABC  RED" gives SrchType " RED".
		if (SpacePos > 0) {
			SrchString = Srchface.substring(0, SpacePos).toUpperCase();
			SrchType = Srchface.substring(SpacePos + 1, Srchface.length()).toUpperCase();

		} else {
			SrchString = Srchface.toString().toUpperCase();
			SrchType = "";
		}
		//-----------------

		if (new StringBuffer(SrchType).length() == 0) {
			// An empty type selects the one-argument search overload; otherwise both parts are
			// passed.
			searchProductTM = ProductDB.searchTable(SrchString);
		} else {
			searchProductTM = ProductDB.searchTable(SrchString, SrchType);
		}
		tblProducts.setModel(searchProductTM);
		alignTable();
		queryVector = null;
		Srchface = null;
		SrchString = "";
		SrchType = "";

	}

	private final void getProducts(String fsSupplierCode) {
		// Replaces the table contents with the supplier's products; the search text plays no part.
		searchProductTM = ProductDB.searchSupplierProducts(fsSupplierCode);
		tblProducts.setModel(searchProductTM);
		alignTable();

	}

	final void txt_SrchKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txt_SrchKeyPressed
		// Only Enter or Tab starts a search. Text that is empty after trimming is ignored, and the
		// wait cursor is shown while Search runs.
		if (evt.getKeyCode() == evt.VK_ENTER || evt.getKeyCode() == evt.VK_TAB) {
			if (new StringBuffer(txt_Srch.getText().trim()).length() > 0) {
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				Search();
				this.setCursor(Cursor.getDefaultCursor());

			}
		}
	}//GEN-LAST:event_txt_SrchKeyPressed
	/**
	 * Returns the index of the first column whose trimmed name equals fs_ColName. When nothing
	 * matches it also returns 0, the same as a match on the first column.
	 */
	private final int getColumnID(String fs_ColName) {
		int result = 0;
		for (int i = 0; i < tblProducts.getColumnCount(); i++) {
			if (tblProducts.getColumnName(i).trim().equals(fs_ColName)) {
				result = i;
				break;
			}
		}
		return result;
	}

	/**
	 * With no row selected Accept does nothing and the dialog stays open.
	 */
	private final void but_AcceptActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_but_AcceptActionPerformed
		if (tblProducts.getSelectedRow() >= 0) {
			searchProductTM.getShadowValueAt(tblProducts.getSelectedRow(), 0).toString();

			// The key comes from the hidden shadow column of the current model, not from what the
			// table displays.
			miNsuk = ((Integer) searchProductTM.getShadowValueAt(tblProducts.getSelectedRow(), 0)).intValue();
			HashMap searchMap = new HashMap();

			try {
				searchMap.put("nsuk", new Integer(miNsuk));
				selectedProduct = new ProductDB(searchMap);
			} catch (DCException e) {
				JOptionPane.showMessageDialog(this,
						new StringBuffer("Error Loading Product.\n").append(
								e.getOriginalDescription()).toString());
			}
			searchMap = null;
			// As with a double-click, a failed load still closes with RET_OK.
			doClose(RET_OK);
		}

	}//GEN-LAST:event_but_AcceptActionPerformed

	private final void but_CancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_but_CancelActionPerformed
		doClose(RET_CANCEL);
	}//GEN-LAST:event_but_CancelActionPerformed

	/** Closes the dialog */
	final void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
		// returnStatus is not touched, so it stays RET_CANCEL unless doClose already set it.
		setVisible(false);
		dispose();
	}//GEN-LAST:event_closeDialog

	private final void initDefaults() {
		// Runs before initComponents in both constructors, so the status and product are set
		// before any event can fire.
		returnStatus = RET_CANCEL;
		selectedProduct = new ProductDB();
	}

	/** Creates new form ProductSearch */
	public ProductSearch(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initDefaults();
		initComponents();
	}

	public ProductSearch(java.awt.Frame parent, boolean modal, String supplier){
		super(parent, modal);
		initDefaults();
		initComponents();
		// The supplier code is shown in the field, and disabling the field stops key events from
		// replacing the supplier list with a search.
		txt_Srch.setText(supplier);
		txt_Srch.setEnabled(false);
		getProducts(supplier);
	}

	/**
	 
	 static method for getting the Product selected by the user
	 when the return is RET_OK
	 
	 @return the selected ProductDB, or null if the dialog was not accepted
	 */
	public static ProductDB getResult() {
		// The owner is a new hidden JFrame. Because the dialog is modal, setVisible(true) blocks
		// until doClose or closeDialog hides it.
		ProductSearch PST = new ProductSearch(new javax.swing.JFrame(), true);
		PST.setLocation(200, 200);
		PST.pack();
		PST.setVisible(true);
		ProductDB prod = null;
		// A cancel or a window close returns null. RET_OK returns the loaded product, or the
		// earlier ProductDB if loading failed.
		if (PST.getReturnStatus() == RET_OK) {
			prod = PST.getProduct();
		}
		return prod;
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String[] args) {
		// Opens the dialog on its own with a hidden owner frame, through the older show call.
		ProductSearch pst = new ProductSearch(new javax.swing.JFrame(), true);
		pst.show();
	}
}
