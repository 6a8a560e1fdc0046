/*
 * Runs a two-step wizard in an internal frame for choosing or creating a price list and then
 * maintaining its detail rows. In step one the editable combo either matches an existing list or
 * holds a typed new name. Next then either creates the list after confirmation, or takes the
 * selected list's id and name, and moves to step two. Step two shows the list's details in a
 * table, with add, edit and delete through PricelistDetailEditor and PriceListDetailDB, bulk copy
 * from another list, and print, preview, email and CSV output through rptPriceList. The fields
 * mi_Phase, mi_Pricelist, ms_Pricelist, mi_LoadedPriceList and mb_DirtyCombo carry state between
 * these handlers, and setFormToPhase turns the phase into visible panels and enabled buttons.
 */
package ie.galrirel.quotations;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.table.TableColumn;

/**
 * Being a JInternalFrame, it is meant to sit in a desktop pane; the email action reads that pane
 * through getDesktopPane, and all handlers below are Swing listeners running on the event thread.
 */
public class SelectPriceList extends JInternalFrame
{

	/**
	 * Current wizard step. setFormToPhase handles only 1 and 2, and Back and Next are enabled so
	 * that the buttons keep the value in that range.
	 */
	int mi_Phase;
	
	/**
	 * Database id of the chosen price list, -1 until step one completes; the report buttons, the
	 * add and delete-item handlers and loadPriceListDetails all read it.
	 */
	int mi_Pricelist;
	/**
	 * Code of the chosen list as shown in the step two text field; taken from the combo text, and
	 * upper-cased when a new list is created.
	 */
	String ms_Pricelist;
	/**
	 * Id whose details currently fill the table. It starts at 0, so entering step two loads the
	 * table unless the chosen id also equals 0; it is also the target of a copy.
	 */
	int mi_LoadedPriceList;
	
	/**
	 * True when the step one combo text matches no entry, which makes Next offer to create a new
	 * list.
	 */
	boolean mb_DirtyCombo;
	
	/**
	 * Table model from PriceListDB; each row carries a shadow value in column 0 that the edit and
	 * delete handlers read as that detail row's nsuk.
	 */
	private DCSTableModel mtbl_Details;
	/**
	 * Model for the step one combo; the shadow of its selected row is the price list id used by
	 * Next and the add handler.
	 */
	private DCSComboBoxModel mcbo_PriceList;
	/**
	 * Separate model for the copy combo, so the extra Ignore row at index 0 does not appear in the
	 * step one combo.
	 */
	private DCSComboBoxModel mcbo_CopyPriceList;
	
	private javax.swing.JButton butCSV;
	private javax.swing.JButton butEmail;
	private javax.swing.JButton butPreview;
	private javax.swing.JButton butPrint;
	private javax.swing.JButton but_AddItem;
	private javax.swing.JButton but_DeleteItem;
	private javax.swing.JButton but_EditItem;
	private javax.swing.JComboBox cbo_CopyPriceList;
	private javax.swing.JComboBox cbo_PriceLists;
	private javax.swing.JButton cmdBack;
	private javax.swing.JButton cmdFinished;
	private javax.swing.JButton cmdNext;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel41;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JToolBar jToolBar1;
	private javax.swing.JLabel lbl_CopyPriceList;
	private javax.swing.JPanel pnl_Navigation;
	private javax.swing.JPanel pnl_Pricelist;
	private javax.swing.JPanel pnl_SideBarRight;
	private javax.swing.JPanel pnl_SideBarStepOne;
	private javax.swing.JPanel pnl_StepOne;
	private javax.swing.JPanel pnl_StepTwo;
	private javax.swing.JTable tbl_Details;
	private javax.swing.JTextField txtCurrentPricelist;

	private final void fillPriceListCombo()
	{
		/*
		 * Fill the Price List Combos with details from the DB.
		 */
		mcbo_PriceList = PriceListDB.getComboModel();
		// Two models are fetched rather than one shared, so inserting the Ignore row into this one
		// leaves the step one combo unchanged. The method is called again after a new list is
		// created, so the new list appears in both combos.
		mcbo_CopyPriceList = PriceListDB.getComboModel();
		cbo_PriceLists.setModel(mcbo_PriceList);
		// The shadow -1 marks the Ignore row, inserted at index 0 ahead of the database rows.
		mcbo_CopyPriceList.insertElementAt("-- Ignore", new Integer(-1), 0);
		cbo_CopyPriceList.setModel(mcbo_CopyPriceList);
		// Index 0 is the Ignore row, and the copy handler returns at once for it, so resetting the
		// selection here never starts a copy.
		cbo_CopyPriceList.setSelectedIndex(0);
	}


	/**
	 * Sets fixed 60-pixel widths on columns 2, 4, 5, 6 and 7 and installs one shared CellAlignment
	 * renderer on columns 4 to 7, passing each column to it through setValue first. It indexes up
	 * to column 7, so it must run only after loadPriceListDetails has installed the database
	 * model; on the six-column placeholder from initComponents, getColumn would throw.
	 */
	private final void columnAlignDetails()
	{
		TableColumn objCol = null;
		CellAlignment objCellAlignment = new CellAlignment();

		objCol = tbl_Details.getColumnModel().getColumn(2);
		objCol.setMinWidth(60);
		objCol.setMaxWidth(60);

		objCol = tbl_Details.getColumnModel().getColumn(4);
		objCellAlignment.setValue(objCol);
		objCol.setCellRenderer(objCellAlignment);
		objCol.setMinWidth(60);
		objCol.setMaxWidth(60);

		objCol = tbl_Details.getColumnModel().getColumn(5);
		objCellAlignment.setValue(objCol);
		objCol.setCellRenderer(objCellAlignment);
		objCol.setMinWidth(60);
		objCol.setMaxWidth(60);

		objCol = tbl_Details.getColumnModel().getColumn(6);
		objCellAlignment.setValue(objCol);
		objCol.setCellRenderer(objCellAlignment);
		objCol.setMinWidth(60);
		objCol.setMaxWidth(60);

		objCol = tbl_Details.getColumnModel().getColumn(7);
		objCellAlignment.setValue(objCol);
		objCol.setCellRenderer(objCellAlignment);
		objCol.setMinWidth(60);
		objCol.setMaxWidth(60);

		objCol = null;
		objCellAlignment = null;
	}


	/**
	 * Builds the layout. Both step panels are added at the same content-pane cell (gridx 1, gridy
	 * 1), so only the one made visible by setFormToPhase is seen; the toolbar sits in row 0 and
	 * the navigation bar in row 3, each two cells wide.
	 */
	private final void initComponents()//GEN-BEGIN:initComponents
	{
		java.awt.GridBagConstraints gridBagConstraints;

		pnl_StepTwo = new javax.swing.JPanel();
		jPanel41 = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		tbl_Details = new javax.swing.JTable();
		pnl_Pricelist = new javax.swing.JPanel();
		jLabel2 = new javax.swing.JLabel();
		txtCurrentPricelist = new javax.swing.JTextField();
		lbl_CopyPriceList = new javax.swing.JLabel();
		cbo_CopyPriceList = new javax.swing.JComboBox();
		pnl_SideBarRight = new javax.swing.JPanel();
		but_AddItem = new javax.swing.JButton();
		but_EditItem = new javax.swing.JButton();
		but_DeleteItem = new javax.swing.JButton();
		pnl_StepOne = new javax.swing.JPanel();
		jPanel4 = new javax.swing.JPanel();
		cbo_PriceLists = new javax.swing.JComboBox();
		pnl_SideBarStepOne = new javax.swing.JPanel();
		pnl_Navigation = new javax.swing.JPanel();
		cmdBack = new javax.swing.JButton();
		cmdNext = new javax.swing.JButton();
		cmdFinished = new javax.swing.JButton();
		jToolBar1 = new javax.swing.JToolBar();
		butPrint = new javax.swing.JButton();
		butPreview = new javax.swing.JButton();
		butEmail = new javax.swing.JButton();
		butCSV = new javax.swing.JButton();

		getContentPane().setLayout(new java.awt.GridBagLayout());

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setPreferredSize(new java.awt.Dimension(650, 540));
		pnl_StepTwo.setLayout(new java.awt.GridBagLayout());

		pnl_StepTwo.setBorder(new javax.swing.border.EtchedBorder());
		pnl_StepTwo.setMinimumSize(new java.awt.Dimension(300, 150));
		pnl_StepTwo.setPreferredSize(new java.awt.Dimension(300, 300));
		jPanel41.setLayout(new java.awt.GridBagLayout());

		jPanel41.setBorder(new javax.swing.border.TitledBorder("Products"));
		jPanel41.setMinimumSize(new java.awt.Dimension(350, 350));
		jPanel41.setPreferredSize(new java.awt.Dimension(300, 300));
		jScrollPane1.setMinimumSize(new java.awt.Dimension(300, 300));
		jScrollPane1.setPreferredSize(new java.awt.Dimension(300, 300));
		// Placeholder six-column, read-only model; loadPriceListDetails replaces it with the
		// database model before any column settings are applied.
		tbl_Details.setModel(new javax.swing.table.DefaultTableModel(new Object[][] { }, new String[] { "Dept", "Debt Group", "Product Code", "Description", "Standard Price", "Selling Price"}) {
			Class[] types = new Class[] { java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Double.class, java.lang.Double.class};
			boolean[] canEdit = new boolean[] {false, false, false, false, false, false};

			public Class getColumnClass(int columnIndex) {return types[columnIndex];}
			public boolean isCellEditable(int rowIndex, int columnIndex) {return canEdit[columnIndex];}
		});
		jScrollPane1.setViewportView(tbl_Details);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.8;
		gridBagConstraints.weighty = 1.0;
		jPanel41.add(jScrollPane1, gridBagConstraints);


		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.8;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 0);
		pnl_StepTwo.add(jPanel41, gridBagConstraints);


		pnl_Pricelist.setLayout(new java.awt.GridBagLayout());

		jLabel2.setText("Price List :");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
		pnl_Pricelist.add(jLabel2, gridBagConstraints);


		// Read-only display of the chosen list's code, filled only by loadPriceListDetails.
		txtCurrentPricelist.setBackground(new java.awt.Color(255, 255, 204));
		txtCurrentPricelist.setEditable(false);
		txtCurrentPricelist.setMinimumSize(new java.awt.Dimension(100, 20));
		txtCurrentPricelist.setPreferredSize(new java.awt.Dimension(100, 20));
		pnl_Pricelist.add(txtCurrentPricelist, new java.awt.GridBagConstraints());


		lbl_CopyPriceList.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		lbl_CopyPriceList.setText("Copy From Pricelist :");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(0, 20, 0, 10);
		pnl_Pricelist.add(lbl_CopyPriceList, gridBagConstraints);


		cbo_CopyPriceList.setMinimumSize(new java.awt.Dimension(120, 20));
		cbo_CopyPriceList.setPreferredSize(new java.awt.Dimension(120, 20));
		// Action events also come from programmatic selection, such as the reset in
		// fillPriceListCombo; the handler ignores index 0.
		cbo_CopyPriceList.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{ cbo_CopyPriceListActionPerformed(evt); } });

		pnl_Pricelist.add(cbo_CopyPriceList, new java.awt.GridBagConstraints());


		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 10, 0);
		pnl_StepTwo.add(pnl_Pricelist, gridBagConstraints);


		pnl_SideBarRight.setLayout(new java.awt.GridBagLayout());

		pnl_SideBarRight.setMinimumSize(new java.awt.Dimension(100, 100));
		pnl_SideBarRight.setPreferredSize(new java.awt.Dimension(100, 100));
		but_AddItem.setText("Add");
		but_AddItem.setMaximumSize(new java.awt.Dimension(85, 20));
		but_AddItem.setMinimumSize(new java.awt.Dimension(85, 20));
		but_AddItem.setPreferredSize(new java.awt.Dimension(85, 20));
		but_AddItem.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{ but_AddItemActionPerformed(evt); } });

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
		pnl_SideBarRight.add(but_AddItem, gridBagConstraints);


		but_EditItem.setText("Edit");
		but_EditItem.setMaximumSize(new java.awt.Dimension(85, 20));
		but_EditItem.setMinimumSize(new java.awt.Dimension(85, 20));
		but_EditItem.setPreferredSize(new java.awt.Dimension(85, 20));
		but_EditItem.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{ but_EditItemActionPerformed(evt); } });

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
		pnl_SideBarRight.add(but_EditItem, gridBagConstraints);


		but_DeleteItem.setText("Delete");
		but_DeleteItem.setMaximumSize(new java.awt.Dimension(85, 20));
		but_DeleteItem.setMinimumSize(new java.awt.Dimension(85, 20));
		but_DeleteItem.setPreferredSize(new java.awt.Dimension(85, 20));
		but_DeleteItem.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{ but_DeleteItemActionPerformed(evt); } });

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
		pnl_SideBarRight.add(but_DeleteItem, gridBagConstraints);


		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
		pnl_StepTwo.add(pnl_SideBarRight, gridBagConstraints);


		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(pnl_StepTwo, gridBagConstraints);


		pnl_StepOne.setLayout(new java.awt.GridBagLayout());

		pnl_StepOne.setBorder(new javax.swing.border.EtchedBorder());
		pnl_StepOne.setMinimumSize(new java.awt.Dimension(300, 150));
		pnl_StepOne.setPreferredSize(new java.awt.Dimension(300, 300));
		jPanel4.setLayout(new java.awt.GridBagLayout());

		jPanel4.setBorder(new javax.swing.border.TitledBorder("Select Existing Price List"));
		jPanel4.setMinimumSize(new java.awt.Dimension(300, 150));
		jPanel4.setPreferredSize(new java.awt.Dimension(300, 300));
		// Editable, so the user can type a name that is not in the list; the typed text becomes
		// the selected item and drives the dirty check in cbo_PriceListsActionPerformed.
		cbo_PriceLists.setEditable(true);
		// Placeholder items, replaced by the database model in fillPriceListCombo during
		// construction.
		cbo_PriceLists.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "One", "Two", "Three", "Four", "Five"}));
		cbo_PriceLists.setMinimumSize(new java.awt.Dimension(150, 20));
		cbo_PriceLists.setPreferredSize(new java.awt.Dimension(150, 20));
		cbo_PriceLists.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{ cbo_PriceListsActionPerformed(evt); } });

		cbo_PriceLists.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{ cbo_PriceListsItemStateChanged(evt); } });

		cbo_PriceLists.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(java.awt.event.KeyEvent evt)
			{ cbo_PriceListsKeyPressed(evt); } });

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		jPanel4.add(cbo_PriceLists, gridBagConstraints);


		pnl_SideBarStepOne.setLayout(new java.awt.GridBagLayout());

		pnl_SideBarStepOne.setMinimumSize(new java.awt.Dimension(100, 70));
		pnl_SideBarStepOne.setPreferredSize(new java.awt.Dimension(100, 70));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 3;
		jPanel4.add(pnl_SideBarStepOne, gridBagConstraints);


		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		pnl_StepOne.add(jPanel4, gridBagConstraints);


		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(pnl_StepOne, gridBagConstraints);


		pnl_Navigation.setLayout(new java.awt.GridBagLayout());

		pnl_Navigation.setBorder(new javax.swing.border.EtchedBorder());
		pnl_Navigation.setMinimumSize(new java.awt.Dimension(200, 40));
		pnl_Navigation.setPreferredSize(new java.awt.Dimension(200, 40));
		// getResource returns null when the image is not on the classpath, and ImageIcon then
		// throws, so each icon path used in this method must resolve for the frame to be built.
		cmdBack.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Back16.gif")));
		cmdBack.setText("Back");
		cmdBack.setMaximumSize(new java.awt.Dimension(85, 20));
		cmdBack.setMinimumSize(new java.awt.Dimension(85, 20));
		cmdBack.setPreferredSize(new java.awt.Dimension(85, 20));
		cmdBack.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{ cmdBackActionPerformed(evt); } });

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
		pnl_Navigation.add(cmdBack, gridBagConstraints);


		cmdNext.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Forward16.gif")));
		cmdNext.setText("Next");
		cmdNext.setMaximumSize(new java.awt.Dimension(85, 20));
		cmdNext.setMinimumSize(new java.awt.Dimension(85, 20));
		cmdNext.setPreferredSize(new java.awt.Dimension(85, 20));
		cmdNext.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{ cmdNextActionPerformed(evt); } });

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
		pnl_Navigation.add(cmdNext, gridBagConstraints);


		cmdFinished.setText("Finished");
		cmdFinished.setMaximumSize(new java.awt.Dimension(85, 20));
		cmdFinished.setMinimumSize(new java.awt.Dimension(85, 20));
		cmdFinished.setPreferredSize(new java.awt.Dimension(85, 20));
		cmdFinished.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{ cmdFinishedActionPerformed(evt); } });

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(10, 0, 10, 10);
		pnl_Navigation.add(cmdFinished, gridBagConstraints);


		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		getContentPane().add(pnl_Navigation, gridBagConstraints);


		jToolBar1.setMinimumSize(new java.awt.Dimension(600, 25));
		jToolBar1.setPreferredSize(new java.awt.Dimension(600, 25));
		butPrint.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
		butPrint.setToolTipText("Print");
		butPrint.setMaximumSize(new java.awt.Dimension(30, 36));
		butPrint.setMinimumSize(new java.awt.Dimension(30, 36));
		butPrint.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{ butPrintActionPerformed(evt); } });

		jToolBar1.add(butPrint);


		butPreview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
		butPreview.setToolTipText("Print Preview");
		butPreview.setMaximumSize(new java.awt.Dimension(30, 36));
		butPreview.setMinimumSize(new java.awt.Dimension(30, 36));
		butPreview.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{ butPreviewActionPerformed(evt); } });

		jToolBar1.add(butPreview);


		butEmail.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
		butEmail.setToolTipText("Email");
		butEmail.setMaximumSize(new java.awt.Dimension(30, 36));
		butEmail.setMinimumSize(new java.awt.Dimension(30, 36));
		butEmail.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{ butEmailActionPerformed(evt); } });

		jToolBar1.add(butEmail);


		butCSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
		butCSV.setToolTipText("Save as Comma Sperated File");
		butCSV.setMaximumSize(new java.awt.Dimension(30, 36));
		butCSV.setMinimumSize(new java.awt.Dimension(30, 36));
		butCSV.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{ butCSVActionPerformed(evt); } });

		jToolBar1.add(butCSV);


		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		getContentPane().add(jToolBar1, gridBagConstraints);


		// Sizes the frame from the preferred sizes set above, 650 by 540 for the frame itself.
		pack();
	}//GEN-END:initComponents

	private final void cbo_CopyPriceListActionPerformed(ActionEvent evt)
	{
		/*
		 * Copy a Pricelist into the selected Pricelist.
		 */
		Integer objSourcePriceList = null;
		// Copies detail rows from the list picked in this combo into the list shown in the table,
		// through PriceListDB.copyDetailsFromPriceList, after the user confirms.
		Integer objTargetPriceList = null;
		int intRecordsAffected = 0;
		String strPriceListName = "";

		// Read before the index test because the confirm message needs the name; at index 0 it
		// holds the Ignore text and is not used.
		strPriceListName = (String) cbo_CopyPriceList.getSelectedItem();

		if (cbo_CopyPriceList.getSelectedIndex() == 0)
		{
			/*
			 * don't action anything, result of IF section 
			 * for the 'Ignore' combo row
			 */
			return;
		}
		else
		if (JOptionPane.showConfirmDialog(this, "Are you sure you wish to add all items \nfrom Pricelist " + strPriceListName.trim() + " ? ", "", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
		{
			/*
			 * Get the selected source Pricelist details.
			 */
			objSourcePriceList = (Integer) mcbo_CopyPriceList.getSelectedShadow();
			// The target is mi_LoadedPriceList, the list whose details fill the table. For
			// example, picking TRADE while list 5 is shown copies into 5; if the copy reports 14
			// rows the message reads "14 items were Added to this Pricelist." and the table
			// reloads.
			objTargetPriceList = (mi_LoadedPriceList);

			/*
			 * Copy Pre-Existing Pricelist Details for the selected Pricelist to this pricelist.
			 */
			intRecordsAffected = PriceListDB.copyDetailsFromPriceList(objSourcePriceList, objTargetPriceList);
			JOptionPane.showMessageDialog(this, intRecordsAffected + " items were Added to this Pricelist.");
			// The reload reads mi_Pricelist, which equals mi_LoadedPriceList once step two has
			// loaded.
			loadPriceListDetails(mi_LoadedPriceList);
			objSourcePriceList = null;
			objTargetPriceList = null;
		}
	}


	private final void butCSVActionPerformed(ActionEvent evt)
	{
		// Each report button builds a fresh rptPriceList for mi_Pricelist and writes it out. These
		// buttons are enabled only in step two, after mi_Pricelist has been set.
		rptPriceList objReport = new rptPriceList();
		objReport.getPriceList(mi_Pricelist);
		objReport.saveAsCSV(this);
		objReport = null;
	}


	private final void butEmailActionPerformed(ActionEvent evt)
	{
		rptPriceList objReport = new rptPriceList();
		objReport.getPriceList(mi_Pricelist);
		// Passes the desktop pane, which is null unless the frame has been added to one.
		objReport.sendByEmail(getDesktopPane());
		objReport = null;
	}


	private final void butPreviewActionPerformed(ActionEvent evt)
	{
		rptPriceList objReport = new rptPriceList();
		objReport.getPriceList(mi_Pricelist);
		objReport.previewPDF(650,650);
		objReport = null;
	}


	private final void cmdFinishedActionPerformed(ActionEvent evt)
	{
		// Enabled in both steps; no save happens here, since the add and edit handlers commit
		// their own changes.
		setVisible(false);
		dispose();
	}


	private final void butPrintActionPerformed(ActionEvent evt)
	{
		rptPriceList objReport = new rptPriceList();
		objReport.getPriceList(mi_Pricelist);
		objReport.printPDF(false);
		objReport = null;
	}

	private final void but_DeleteActionPerformed(ActionEvent evt)
	{
		/*
		 * Delete the selected Pricelist and its associated details.
		 */
		if (JOptionPane.showConfirmDialog(this, "Are you sure you wish to delete\nthe Pricelist '" + ms_Pricelist + "' and its associated details?", "", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
		{
			try
			{
				PriceListDB.deletePriceList(mi_Pricelist);
				loadPriceListDetails(mi_Pricelist);
			}
			catch(DCException dcE)
			{
				JOptionPane.showMessageDialog(this, "Error occured Deleting Pricelist.\n" + dcE.getOriginalDescription());
				return;
			}
		}
	}

	/**
	 * Deletes all selected detail rows in one statement after a single confirmation, then reloads.
	 * With an empty table it does nothing, and with rows but no selection it asks for one and
	 * focuses the table.
	 */
	private final void but_DeleteItemActionPerformed(ActionEvent evt)
	{
		String strNsuks = "";
		Integer intSelectedNsuk = null;

		/*
		 * Check the rows selected by the user, and use the indexes to get
		 * pick out the appropriate pricelist details table row of data.
		 * Using the nsuk of the selected records in the strNsuks string, 
		 * undertake a DB operation to delete the selected records.
		 */
		if (tbl_Details.getRowCount() > 0)
		{
			if (tbl_Details.getSelectedRowCount() == 0)
			{
				JOptionPane.showMessageDialog(this, "Please select the row you want to Delete.");
				tbl_Details.requestFocus();
				return;
			}
			else
			if (JOptionPane.showConfirmDialog(this, "Are you sure you wish to delete this item?", "", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			{
				return;
			}
			else
			{
				intSelectedNsuk = null;
				strNsuks = "";

				// Scans every row and collects the shadow nsuk of each selected one, so
				// non-contiguous selections are removed too. For example, selected rows 1 and 3
				// with nsuks 12 and 40 give "12, 40".
				for (int i=0; i < tbl_Details.getRowCount(); i++)
				{
					if (tbl_Details.isRowSelected(i))
					{
						intSelectedNsuk = (Integer) mtbl_Details.getShadowValueAt(i, 0);
						// The separator is added only after the first id, so the list never starts
						// with a comma.
						if (strNsuks.trim().length() > 0)
						{
							strNsuks = strNsuks + ", " + intSelectedNsuk.toString();
						}
						else
						{
							strNsuks = intSelectedNsuk.toString();
						}
					}
				}
				/*
				 * Delete these records from the DB at once, and then reload the page.
				 */
				DCSUtils.executeStatement("DELETE FROM pricelist_det WHERE nsuk in ( " + strNsuks.trim() + ')');
				loadPriceListDetails(mi_Pricelist);
			}
		}
	}

	/**
	 * Opens the editor on one selected detail row and writes back only its selling price. If
	 * several rows are selected, getSelectedRow gives the lowest selected index, so that row is
	 * the one edited.
	 */
	private final void but_EditItemActionPerformed(ActionEvent evt)
	{
		Integer intSelectedNsuk = null;
		/*
		 * Edit the one selected row from the table
		 */
		if (tbl_Details.getRowCount() > 0)
		{
			if (tbl_Details.getSelectedRowCount() == 0)
			{
				JOptionPane.showMessageDialog(this, "Please select the row you want to edit.");
				tbl_Details.requestFocus();
				return;
			}
			else
			{
				intSelectedNsuk = null;
				PricelistDetailEditor objEditor = new PricelistDetailEditor(Helper.getMasterFrame(), true, true);

				intSelectedNsuk = (Integer) mtbl_Details.getShadowValueAt(tbl_Details.getSelectedRow(), 0);
				try
				{
					// Loads the row into the editor before it is shown; on failure it reports the
					// error and returns without opening the editor.
					objEditor.setFormInUpdateMode(intSelectedNsuk);
				}
				catch(DCException dcE)
				{
					JOptionPane.showMessageDialog(this, "Error Setting Up Pricelist Details.\n" + dcE.getOriginalDescription());
					objEditor = null;
					return;
				}

				objEditor.setLocationRelativeTo(this);
				objEditor.setVisible(true);

				// Only a return status of 1 leads to the update; any other status leaves the row
				// and table untouched.
				if (objEditor.getReturnStatus() == 1)
				{
					PricelistDetail objPricelistDetail = new PricelistDetail();
					objPricelistDetail = objEditor.getPricelistDetail();
					/*
					 * Start transaction and update the selected record.
					 */
					DBConnection.startTransaction();
					{
						// This path uses DBConnection for its transaction, while the add and
						// new-list paths use ConnectDB. The row is fetched by its nsuk key into
						// PriceListDetailDB before the update.
						HashMap alPrimaryKey = new HashMap();
						PriceListDetailDB objPricelistDetailDB = null;

						alPrimaryKey.put("nsuk", intSelectedNsuk);

						try
						{
							objPricelistDetailDB = new PriceListDetailDB(alPrimaryKey);
						}
						catch(DCException dcE)
						{
							JOptionPane.showMessageDialog(this, "Error Loading Pricelist Detail for Update.\n" + dcE.getOriginalDescription());
							DBConnection.rollback();
							return;
						}
					
						// Only sell_price is copied from the editor result; no other field the
						// editor holds is written.
						objPricelistDetailDB.setDouble("sell_price", objPricelistDetail.getSellPriceExVat());

						try
						{
							objPricelistDetailDB.update();
							// Commit follows a successful update. An update failure rolls back,
							// but the table is still reloaded below; a load failure rolls back and
							// returns without reloading.
							DBConnection.commit();
						}
						catch(DCException dcE)
						{
							JOptionPane.showMessageDialog(this, "Error Updating Pricelist Detail.\n" + dcE.getOriginalDescription());
							DBConnection.rollback();
						}

						objPricelistDetailDB = null;
						alPrimaryKey = null;
					}
					/*
					 * Reload the details after the update.
					 */
					loadPriceListDetails(mi_Pricelist);
				}
				objEditor = null;
				intSelectedNsuk = null;
			}
		}
	}

	private final void cbo_PriceListsItemStateChanged(ItemEvent evt)
	{
	}


	/**
	 * Runs on every step one combo action, from a list selection, typed text or a programmatic
	 * selection, and works out whether the text names an existing list.
	 */
	private final void cbo_PriceListsActionPerformed(ActionEvent evt)
	{
		/*
		 * This all deals only with the form in Phase 1.
		 * Here the user is entering the Pricelist details.
		 */
		String strSelectedItem = "";
		String ms_LastSelectedIndex = "";
		String strComboChosenItem = "";

		/*
		 * Only act on the combo's change action.
		 */
		if (evt.getActionCommand() == "comboBoxChanged")
		{
			// Reached only for the "comboBoxChanged" command; an editable combo also sends other
			// commands, which skip the check but still move focus.
			strSelectedItem = (String) cbo_PriceLists.getSelectedItem();
			strComboChosenItem = strSelectedItem.trim();

			/*
			 * The combo is dirty unless the entered text matches an existing entry.
			 */
			mb_DirtyCombo = true;
			// The match is exact and case-sensitive after trimming both sides. For example, typing
			// " TRADE " matches an entry "TRADE", but "trade" does not and leaves the flag set.
			for (int i=0; i < cbo_PriceLists.getItemCount(); i++)
			{
				if (cbo_PriceLists.getItemAt(i).toString().trim().toString().equals(strComboChosenItem))
				{
					mb_DirtyCombo = false;
					// Selecting the matched index ties the combo to that model row, so Next can
					// read its shadow id.
					cbo_PriceLists.setSelectedIndex(i);
					// Setting i to the count ends the loop at the first match.
					i = cbo_PriceLists.getItemCount();
				}
			}				
		}
		// Runs for every action, so after a pick or typed entry the focus sits on Next.
		cmdNext.requestFocus();
	}


	final void cbo_PriceListsKeyPressed(KeyEvent evt)
	{
	}


	private final void but_AddItemActionPerformed(ActionEvent evt)
	{
		DisplayAddPricelistDetail();
	}

	/**
	 * Opens the editor for a new detail and, if the user accepts, inserts it into mi_Pricelist in
	 * a ConnectDB transaction and reloads the table.
	 */
	private final void DisplayAddPricelistDetail()
	{
		/**
		 * This dialog will allow the user to enter a Pricelist Detail.
		 */
		Integer intSelectedPriceList = null;
		PricelistDetailEditor objEditor = new PricelistDetailEditor(Helper.getMasterFrame(), true, false);

		intSelectedPriceList = (Integer) mcbo_PriceList.getSelectedShadow();

		objEditor.setLocationRelativeTo(this);
		// The normal cursor is restored before the editor is shown; the wait cursor is set only
		// after the user accepts.
		setCursor(Cursor.getDefaultCursor());
		objEditor.setVisible(true);

		if (objEditor.getReturnStatus() == 1)
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			PricelistDetail objPricelistDetail = new PricelistDetail();
			objPricelistDetail = objEditor.getPricelistDetail();

			try
			{
				ConnectDB.startTransaction();
			}
			catch(DCException dcE)
			{
				JOptionPane.showMessageDialog(this, "Error Adding Pricelist Detail.\nAttempt to Start a Transaction Failed.\n" + dcE.getOriginalDescription());
				return;
			}

			PriceListDetailDB objPriceListDetailDB = new PriceListDetailDB();

			objPriceListDetailDB.setInteger("nsuk", 0);
			objPriceListDetailDB.setInteger("pricelist", mi_Pricelist);
			// A product or product type id of 0 or less is stored as NULL rather than as that
			// number. For example, getProductNsuk() returning 0 leaves product NULL while
			// product_type may still be set.
			if (objPricelistDetail.getProductNsuk() > 0)
			{
				objPriceListDetailDB.setInteger("product", objPricelistDetail.getProductNsuk());
			}
			else
			{
				objPriceListDetailDB.setColumn("product", null);
			}
			if (objPricelistDetail.getProductTypeNsuk() > 0)
			{
				objPriceListDetailDB.setInteger("product_type", objPricelistDetail.getProductTypeNsuk());
			}
			else
			{
				objPriceListDetailDB.setColumn("product_type", null);
			}
			objPriceListDetailDB.setDouble("sell_price", objPricelistDetail.getSellPriceExVat());

			try
			{
				// Insert and commit share one try, so a failed insert skips the commit and goes to
				// rollback; a rollback failure gets its own message.
				objPriceListDetailDB.insert();
				ConnectDB.commit();
			}
			catch(DCException dcE)
			{
				JOptionPane.showMessageDialog(this, "Error Adding Pricelist Detail.\n" + dcE.getOriginalDescription());
				try
				{
					ConnectDB.rollback();
				}
				catch(DCException dcE1)
				{
					JOptionPane.showMessageDialog(this, "Error Adding Pricelist Detail.\nAttempt to Rollback Transaction Failed.\n" + dcE1.getOriginalDescription());
					//don't do anything else
				}
			}
			// The table is reloaded whether or not the insert succeeded.
			objPriceListDetailDB = null;
			/*
			 * Load the details after the new field has been added to the DB.
			 */
			loadPriceListDetails(mi_Pricelist);
		}
		objEditor = null;
		intSelectedPriceList = null;
	}


	private final void cmdBackActionPerformed(ActionEvent evt)
	{
		// Back is disabled in step one, so through the buttons this only takes step two back to
		// step one; mi_Pricelist and the loaded table are left as they are.
		mi_Phase --;
		setFormToPhase();
	}

	/**
	 * Creates a price list from the step one combo text and sets mi_Pricelist to its new id.
	 * Returns true after a successful insert even if the commit then fails, which is only
	 * reported; returns false if the transaction cannot start or the insert fails.
	 */
	private final boolean makeNewPriceList()
	{
		/*
		 * Now save the pricelist to the Database, and call 
		 * back to see if this returns successful
		 */

		if (!ConnectDB.isInTransaction())
		{
			// A transaction is started only when none is open; an already open one is used and
			// committed here.
			try
			{
				ConnectDB.startTransaction();
			}
			catch (DCException dcE)
			{
				JOptionPane.showMessageDialog(this, "Error Creating new Pricelist.\nAttempt to Start a Transaction Failed.\n" + dcE.getOriginalDescription());
				return false;
			}
		}

		PriceListDB objPriceList = new PriceListDB();

		// The code is trimmed and upper-cased, so typing "  trade " stores "TRADE" and shows that
		// in step two.
		ms_Pricelist = ((String) cbo_PriceLists.getSelectedItem()).trim().toUpperCase();

		objPriceList.setInteger("nsuk", 0);
		objPriceList.setString("cod", ms_Pricelist);
		objPriceList.setString("description", "");
		// Every list created here gets an empty description and discountable 0.
		objPriceList.setInteger("discountable", 0);

		try
		{
			objPriceList.insert();
			try
			{
				ConnectDB.commit();
			}
			catch (DCException ex)
			{
				JOptionPane.showMessageDialog(this, "Attempt to Commit Transaction Failed.\n" + ex.getOriginalDescription());
				//don't do anything else
			}
			// The id is read after the commit; cmdNextActionPerformed uses it to reselect the new
			// row in the rebuilt combo.
			mi_Pricelist = objPriceList.getSerial();
			return true;
		}
		catch(DCException dcE)
		{
			JOptionPane.showMessageDialog(this, "Error Creating New Pricelist.\n" + dcE.getOriginalDescription());
			try
			{
				ConnectDB.rollback();
			}
			catch (DCException ex)
			{
				JOptionPane.showMessageDialog(this, "Attempt to Rollback Transaction Failed.\n" + ex.getOriginalDescription());
				//don't do anything else
			}
			return false;
		}
	}

	/**
	 * In step one, either creates a new list, when the text matched nothing and the user agrees,
	 * or takes the selected list's id and name. In both cases it then advances to step two.
	 */
	private final void cmdNextActionPerformed(ActionEvent evt)
	{
		/*
		 * Finish this Phase of the Process, as the user wishes,
		 * Create the new Price List and its dets if desired.
		 * If went on combo, ask whether to Make a new One?
		 */
		if (mi_Phase == 1)
		{
			if (mb_DirtyCombo)
			{
				if (JOptionPane.showConfirmDialog(this, "Do you wish to Create New Price List", "", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				{
					// Declining keeps the form in step one with the typed text.
					return;
				}
				else
				{
					/*
					 * Now save the pricelist to the Database, and call 
					 * back to see if this returns successful
					 */
					if (makeNewPriceList())
					{
						// The combos are rebuilt so the new list appears, then the step one combo
						// is moved to it by id.
						fillPriceListCombo();
						mcbo_PriceList.setSelectedViaShadow(new Integer(mi_Pricelist));
					}
					else
					{
						// If creation failed the phase does not advance.
						return;
					}
				}
			}
			else
			{
				// Id and name come from the combo model's selected row; the name is trimmed for
				// display.
				mi_Pricelist = (Integer) mcbo_PriceList.getSelectedShadow();
				ms_Pricelist = null;
				ms_Pricelist = (String) mcbo_PriceList.getSelectedItem();
				ms_Pricelist = ms_Pricelist.trim();
			}
		}

		// Reached from both step one branches; setFormToPhase then loads the table only if this id
		// differs from the one already shown.
		mi_Phase ++;
		setFormToPhase();
	}

	/**
	 * Reads mi_Pricelist rather than its argument, so callers set that field first. On success it
	 * replaces the table model and reapplies column settings, which the new model needs because
	 * setModel rebuilds the columns; on failure the previous table, loaded id and text field stay.
	 */
	private final void loadPriceListDetails(int PriceList)
	{
		/*
		 * Load the details from the DB into the table.
		 */
		try
		{
			mtbl_Details = PriceListDB.getPricelistDetailsTableModel(mi_Pricelist);
			tbl_Details.setModel(mtbl_Details);
			columnAlignDetails();
			mi_LoadedPriceList = mi_Pricelist;
			txtCurrentPricelist.setText(ms_Pricelist);
		}
		catch(DCException dcE)
		{
			JOptionPane.showMessageDialog(this, "Error Loading Pricelist Details.\n" + dcE.getOriginalDescription());
		}
	}

	private final void columnAlignQuotationDetail()
	{
		TableColumn objCol = null;
		CellAlignment objCellAlignment = new CellAlignment();

		objCol = tbl_Details.getColumnModel().getColumn(3);
		objCol.setMinWidth(50);
		objCol.setMaxWidth(50);

		objCol = tbl_Details.getColumnModel().getColumn(5);
		objCellAlignment.setValue(objCol);
		objCol.setCellRenderer(objCellAlignment);
		objCol.setMinWidth(50);
		objCol.setMaxWidth(50);

		objCol = tbl_Details.getColumnModel().getColumn(6);
		objCellAlignment.setValue(objCol);
		objCol.setCellRenderer(objCellAlignment);
		objCol.setMinWidth(50);
		objCol.setMaxWidth(50);

		objCol = tbl_Details.getColumnModel().getColumn(7);
		objCellAlignment.setValue(objCol);
		objCol.setCellRenderer(objCellAlignment);
		objCol.setMinWidth(50);
		objCol.setMaxWidth(50);

		objCol = tbl_Details.getColumnModel().getColumn(8);
		objCellAlignment.setValue(objCol);
		objCol.setCellRenderer(objCellAlignment);
		objCol.setMinWidth(50);
		objCol.setMaxWidth(50);

		objCol = null;
		objCellAlignment = null;
	}

	/**
	 * Maps mi_Phase to the visible step panel and the enabled buttons; values other than 1 and 2
	 * change nothing. Step one disables Back and the report buttons, and step two disables Next.
	 */
	private final void setFormToPhase()
	{
		/*
		 * Show the tabs based on the phase the form is in.
		 */
		switch(mi_Phase)
		{
		case 1:
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			cmdBack.setEnabled(false);
			cmdFinished.setEnabled(true);
			cmdNext.setEnabled(true);

			butPrint.setEnabled(false);
			butPreview.setEnabled(false);
			butEmail.setEnabled(false);
			butCSV.setEnabled(false);

			pnl_StepOne.setVisible(true);
			pnl_StepTwo.setVisible(false);
			setCursor(Cursor.getDefaultCursor());
			break;
		case 2:
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			cmdBack.setEnabled(true);
			cmdFinished.setEnabled(true);
			cmdNext.setEnabled(false);

			butPrint.setEnabled(true);
			butPreview.setEnabled(true);
			butEmail.setEnabled(true);
			butCSV.setEnabled(true);

			pnl_StepOne.setVisible(false);
			pnl_StepTwo.setVisible(true);
			// Skips the reload when returning to the same list. For example, Back then Next on
			// list 5 keeps the existing table, while choosing list 7 instead reloads it.
			if (mi_LoadedPriceList != mi_Pricelist)
			{
				loadPriceListDetails(mi_Pricelist);
			}
			setCursor(Cursor.getDefaultCursor());
			break;
		}
	}

	private final void setDefaults()
	{
		// Initial state before any component exists; mi_Pricelist -1 and mi_LoadedPriceList 0
		// differ, so the first move to step two loads the table.
		mi_Phase = 1;
		mi_Pricelist = -1;
		ms_Pricelist = "";
		mi_LoadedPriceList = 0;
		mb_DirtyCombo = false;
		mtbl_Details = null;
		mcbo_PriceList = null;
		mcbo_CopyPriceList = null;
	}

	public SelectPriceList()
	{
		// Order matters: initComponents must run before setFormToPhase and fillPriceListCombo,
		// which both use its components, and fillPriceListCombo then replaces the placeholder
		// combo items.
		setDefaults();
		initComponents();
		mi_Phase = 1;
		setFormToPhase();
		fillPriceListCombo();
	}
}
