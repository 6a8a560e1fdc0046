/*
 * Runs a two-step editor for discount structures inside an internal frame. In step one the user
 * picks a structure code from an editable combo, or types a new one, which Next inserts after
 * confirmation with a first default row. In step two a table lists that structure's rows
 * (department, department group and percent discount), and each finished cell edit is written
 * straight to the disc_struct record whose nsuk is held as a shadow value on the row. mi_Phase
 * drives setFormToPhase, ms_DiscountStructure and ms_LoadedDiscountStructure decide when the table
 * is reloaded, and mb_EventAlreadyHandling stops the edit handlers from re-entering through the
 * table-changed events they cause themselves. The report toolbar buttons each build a report for
 * the chosen code.
 */
package ie.galrirel.quotations;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.HashMap;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Registers itself as a focus listener on the department editor combo and as a model listener on
 * each details model it loads, so both interfaces route back into the handlers below.
 */
public class DiscountStructureEdit extends JInternalFrame
	implements FocusListener, TableModelListener
{
	//	Form state fields
	private int mi_Phase;
	private int miLoadedDept;
	/**
	 * Code chosen in step one, trimmed (and upper-cased when newly created); reports and
	 * setFormToPhase read it.
	 */
	private String ms_DiscountStructure;
	/**
	 * Code whose rows are currently in the table; set only at the end of a successful load, so it
	 * trails ms_DiscountStructure until step two is entered.
	 */
	private String ms_LoadedDiscountStructure;
	/**
	 * True when the combo text matched no existing item, which makes Next offer to create a new
	 * structure instead of loading one.
	 */
	private boolean mb_DirtyCombo;
	/**
	 * Re-entry guard: the edit handlers write back into the model, which fires tableChanged again;
	 * while this is true those nested events are ignored.
	 */
	private boolean mb_EventAlreadyHandling;
	
	/**
	 * Details model with shadow values per row: column 0 holds the department nsuk, 1 the group
	 * nsuk, 2 the disc_struct record nsuk and 3 the department code; replaced on every load.
	 */
	private DCSTableModel mtbl_Details;
	/**
	 * Model of the step one combo; replaced when a new structure has been created so the new code
	 * is listed.
	 */
	private DCSComboBoxModel mcbo_DiscountStructure;
	/**
	 * Departments for the department cell editor; each item's shadow is the department nsuk as an
	 * Integer.
	 */
	private DCSComboBoxModel mcbo_DeptEditors;
	/**
	 * Groups for the department-group editor, with "-- None" at index 0 carrying shadow -1;
	 * rebuilt each time that editor is prepared.
	 */
	private DCSComboBoxModel mcbo_DeptGroupEditor;
	
	private JComboBox mcbo_DeptEditorGroupCombo;
	private JComboBox mcbo_DeptEditorCombo;
	
	/**
	 * Plain text editor for the discount column, so edited values reach the model as Strings that
	 * handleDiscountChange parses.
	 */
	private JTextField mtxtDiscount;
	
	//	Public Event Handler
	
	public void tableChanged(TableModelEvent e)
	{
		// Only events from the current details model count; the listener is added to each new
		// model in loadDiscountStructureDetails.
		if(e.getSource().equals(mtbl_Details))
		{
			if(!mb_EventAlreadyHandling)
			{
				// The handler is chosen from the table's selected column, which is the column of
				// the cell just edited: 0 department, 1 group, 2 discount.
				int li_Column = tbl_Details.getSelectedColumn();
				
				if(li_Column == 0)
				{
					handleDeptChange();
				}
				else if(li_Column == 1)
				{
					handleDeptGroupChange();
				}
				else if(li_Column == 2)
				{
					handleDiscountChange();
				}
			}
		}
	}
	
	/**
	 * When the department editor gains focus, the group editor is rebuilt for the department the
	 * row currently holds (shadow column 0).
	 */
	public void focusGained(FocusEvent e)
	{
		if (e.getSource().equals(mcbo_DeptEditorCombo))
		{
			setDeptGroupCellEditor(((Integer)mtbl_Details.getShadowValueAt(tbl_Details.getSelectedRow(), 0)).intValue());
		}
	}
	
	public void focusLost(FocusEvent e)
	{
		if (e.getSource().equals(mcbo_DeptEditorCombo))
		{
			// On leaving the department editor, the group editor is rebuilt for the newly chosen
			// department and then preselects the row's stored group from shadow column 1.
			int li_NewDept = ((Integer)mcbo_DeptEditors.getSelectedShadow()).intValue();
			
			setDeptGroupCellEditor(li_NewDept);
			
			// Find the original Dept Group
			Integer li_DeptGroup = (Integer)mtbl_Details.getShadowValueAt(tbl_Details.getSelectedRow(), 1);
			
			mcbo_DeptGroupEditor.setSelectedViaShadow(li_DeptGroup);
			li_DeptGroup = null;
			
			li_DeptGroup = null;
			li_NewDept = 0;
		}
	}
	
	
	//	Private Event Handler
	
	private final void handleDiscountChange()
	{
		Object lquery_Discount = null;
		Double Discount = 0.0D;
		
		// The row being edited is the table's selected row; column 2 is the discount column in
		// both the view and the shadow data.
		int li_Row = tbl_Details.getSelectedRow();
		int li_Column = 2;
		
		mb_EventAlreadyHandling = true;
		
		try
		{
			// The JTable returns the edited String; for example "12.5" passes, "150" fails the
			// range check below and "abc" throws NumberFormatException.
			Discount = new Double((String)tbl_Details.getValueAt(li_Row, li_Column));
			
			// Only a percentage from 0 to 100 inclusive is accepted (NaN compares false and is rejected)
			if (!(Discount >= 0 && Discount <= 100))
			{
				JOptionPane.showMessageDialog(this, "Value Entered is Not a valid percentage.\nPlease enter a value from 0.00 to 100.00 inclusive.");
				
				mb_EventAlreadyHandling = false;
				// Reapplies the discount renderer before returning, keeping the column's alignment
				// after a rejected edit.
				columnAlignDiscountStructure();
				
				return;
			}
		}
		catch (NumberFormatException ex1)
		{
			// Unparseable text gets its own message and nothing is written to the database.
			JOptionPane.showMessageDialog(this, "Value Entered is Not a valid percentage.");
			mb_EventAlreadyHandling = false;
			return;
		}
		
		
		// Shadow column 2 holds the record's nsuk, the only key put in the map that identifies the
		// row to update.
		Integer li_RecordNsuk = (Integer)mtbl_Details.getShadowValueAt(li_Row, 2);
		
		HashMap lh_Key = new HashMap();
		lh_Key.put("nsuk", li_RecordNsuk);
		
		DiscountStructureDB ldiscountStructuredb_Discount = null;
		
		try
		{
			// Builds the record from the key map, sets only the discount column and writes it with
			// update().
			ldiscountStructuredb_Discount = new DiscountStructureDB(lh_Key);
			ldiscountStructuredb_Discount.setColumn("discount", Discount);
			
			ldiscountStructuredb_Discount.update();
			
			lquery_Discount = null;
		}
		catch (DCException ex2)
		{
			// Shows the library's original description of the failure and writes the cell's model
			// value back through the model.
			JOptionPane.showMessageDialog(this, "Error occured Updating Discount.\n" + ex2.getOriginalDescription());
			
			Object lobj_OriginalValue = mtbl_Details.getValueAt(li_Row, li_Column);
			mtbl_Details.setValueAt(lobj_OriginalValue, li_Row, li_Column);
			
			mb_EventAlreadyHandling = false;
		}
		
		// Both the success and failure paths end here, realigning the column and clearing the
		// guard only after all model writes are done.
		columnAlignDiscountStructure();
		mb_EventAlreadyHandling = false;
	
		ldiscountStructuredb_Discount = null;
		lquery_Discount = null;
	}
	
	private final void handleDeptChange()
	{
		String ls_Data = "";
		Object lquery_Department = null;
		
		int li_Row = tbl_Details.getSelectedRow();
		int li_Column = tbl_Details.getSelectedColumn();
		int li_NewDept = -1;
		
		// The new department is taken from the editor combo itself: its text is the code and the
		// shadow at its selected index is the nsuk.
		String ls_NewDeptCod = (String)mcbo_DeptEditorCombo.getSelectedItem();
		li_NewDept = ((Integer)mcbo_DeptEditors.getShadowElementAt(mcbo_DeptEditorCombo.getSelectedIndex())).intValue();
		
		// Shadow column 3 holds the row's current department code, used to detect an unchanged
		// choice.
		ls_Data = ((String)mtbl_Details.getShadowValueAt(li_Row, 3)).trim();
		
		mb_EventAlreadyHandling = true;
		
		// Picking the same department again returns without writing, so the row keeps its existing
		// group.
		if (ls_Data.trim().equals(ls_NewDeptCod.trim().toString()))
		{
			mb_EventAlreadyHandling = false;
			return;
		}
		
		
		// Record nsuk from shadow column 2 keys the update.
		Integer li_RecordNsuk = (Integer)mtbl_Details.getShadowValueAt(li_Row, 2);
		
		HashMap lh_Key = new HashMap();
		lh_Key.put("nsuk", li_RecordNsuk);
		
		DiscountStructureDB ldiscountStructuredb_DeptUpdate = null;
		
		try
		{
			ldiscountStructuredb_DeptUpdate = new DiscountStructureDB(lh_Key);
			
			// A department change also clears dept_group in the database, since the old group was
			// chosen for the old department.
			ldiscountStructuredb_DeptUpdate.setInteger("department", li_NewDept);
			ldiscountStructuredb_DeptUpdate.setColumn("dept_group", null);
			
			ldiscountStructuredb_DeptUpdate.update();
			
			lquery_Department = null;
			
			// Shadows are updated to match the database, so the next focusGained builds groups for
			// the new department and the next comparison sees the new code.
			mtbl_Details.setShadowValueAt(new Integer(li_NewDept), li_Row, 0);
			mtbl_Details.setShadowValueAt(ls_NewDeptCod, li_Row, 3);
			
			//	Null out the DeptGroup
			mtbl_Details.setValueAt(null, li_Row, li_Column + 1);
			mtbl_Details.setShadowValueAt(null, li_Row, 1);
		}
		catch (DCException ex1)
		{
			// On failure the cell is reset through the JTable view after the error is shown.
			JOptionPane.showMessageDialog(this, "Error occured Updating Department.\n" + ex1.getOriginalDescription());
			Object lobj_OriginalValue = mtbl_Details.getValueAt(li_Row, li_Column);
			
			tbl_Details.setValueAt(lobj_OriginalValue, li_Row, li_Column);
			lobj_OriginalValue = null;
			
			mb_EventAlreadyHandling = false;
		}
		
		mb_EventAlreadyHandling = false;
		
		ldiscountStructuredb_DeptUpdate = null;
		lquery_Department = null;
	}
	
	private final void handleDeptGroupChange()
	{
		String ls_NewDeptGroupCod;
		Object lquery_DeptGroup = null;
		
		int li_Row = tbl_Details.getSelectedRow();
		int li_Column = tbl_Details.getSelectedColumn();
		Integer li_NewDeptGroup = null;
		
		// As with departments, the group is read from the editor combo: its text is the code and
		// the shadow at its selected index is the group nsuk.
		ls_NewDeptGroupCod = (String)mcbo_DeptEditorGroupCombo.getSelectedItem();
		li_NewDeptGroup = (Integer)mcbo_DeptGroupEditor.getShadowElementAt(mcbo_DeptEditorGroupCombo.getSelectedIndex());
		
		mb_EventAlreadyHandling = true;
		
		// If the combo gives no shadow for its selected index there is nothing to store, so the
		// handler returns without writing.
		if (li_NewDeptGroup == null)
		{
			mb_EventAlreadyHandling = false;
			
			return;
		}
		
		// The record is found by the nsuk in shadow column 2.
		Integer li_RecordNsuk = (Integer)mtbl_Details.getShadowValueAt(li_Row, 2);
		
		HashMap lh_Key = new HashMap();
		lh_Key.put("nsuk", li_RecordNsuk);
		
		DiscountStructureDB ldiscountStructuredb_DeptGroupUpdate = null;
		
		try
		{
			ldiscountStructuredb_DeptGroupUpdate = new DiscountStructureDB(lh_Key);
			// "-- None" (-1) stores no group, so the row stays a department-only row.
			ldiscountStructuredb_DeptGroupUpdate.setColumn("dept_group", li_NewDeptGroup.intValue() == -1 ? null : li_NewDeptGroup);
			
			ldiscountStructuredb_DeptGroupUpdate.update();
			
			lquery_DeptGroup = null;
			
			// For "-- None" the cell text and group shadow are cleared; otherwise the trimmed code
			// is shown and the nsuk stored, so a later edit can preselect it.
			if(li_NewDeptGroup.intValue() == -1)
			{
				mtbl_Details.setValueAt(null, li_Row, li_Column);
				mtbl_Details.setShadowValueAt(null, li_Row, 1);
			}
			else
			{
				mtbl_Details.setValueAt(ls_NewDeptGroupCod.trim(), li_Row, li_Column);
				mtbl_Details.setShadowValueAt(li_NewDeptGroup, li_Row, 1);
			}
		}
		catch (DCException ex1)
		{
			JOptionPane.showMessageDialog(this, "Error occured Updating Department Group.\n" + ex1.getOriginalDescription());
			Object lobj_OriginalValue = mtbl_Details.getValueAt(li_Row, li_Column);
			
			tbl_Details.setValueAt(lobj_OriginalValue, li_Row, li_Column);
			
			lobj_OriginalValue = null;
			
			mb_EventAlreadyHandling = false;
		}
		
		mb_EventAlreadyHandling = false;
		
		ldiscountStructuredb_DeptGroupUpdate = null;
		lquery_DeptGroup = null;
	}
	
	
	//	Helper Methods
	
	/**
	 * Loads the Discount Structure combo with the existing Discount Structures.
	 */
	
	private final void fillDiscountStructureCombo()
	{
		// Called from the constructor and again after a new structure is inserted, so the list
		// includes codes created in this session.
		mcbo_DiscountStructure = DiscountStructureDB.getComboModel();
		cboDiscountStructure.setModel(mcbo_DiscountStructure);
	}
	
	/**
	 * @param args the command line arguments
	 */
	
	public static void main(String args[])
	{
		//		Show what is going on
		
		javax.swing.JFrame.setDefaultLookAndFeelDecorated(true);
		javax.swing.JDialog.setDefaultLookAndFeelDecorated(true);
		
		// Hosts the internal frame directly in a plain JFrame's content pane at 800 by 600, so the
		// form can run on its own.
		JFrame lobj_Frame = new JFrame("Testing");
		
		DiscountStructureEdit ldiscountStructureedit_Test = new DiscountStructureEdit();
		
		lobj_Frame.getContentPane().add(ldiscountStructureedit_Test);
		
		lobj_Frame.setSize(800, 600);
		lobj_Frame.setVisible(true);
		
		ldiscountStructureedit_Test.setVisible(true);
	}
	
	/**
	 * Helper Method to set the alignment renderer on the discount column.
	 */
	
	private final void columnAlignDiscountStructure()
	{
		CellAlignment lobj_Align = null;
		
		// Column 2 of the column model is the discount column; a fresh CellAlignment renderer is
		// bound to it on each call.
		TableColumn leftTableColumn_Align = tbl_Details.getColumnModel().getColumn(2);
		
		lobj_Align = new CellAlignment();
		lobj_Align.setValue(leftTableColumn_Align);
		
		// Needed again after every model swap, because setting a new model rebuilds the table's
		// columns and drops their renderers.
		leftTableColumn_Align.setCellRenderer(lobj_Align);
		
		lobj_Align = null;
		leftTableColumn_Align = null;
	}
	
	
	private final void setFormToPhase()
	{
		// Phase 1 shows the selection panel with Back and the report buttons disabled; phase 2
		// shows the table with the report buttons enabled; any other value changes nothing.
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
			
			// Reloads only when the chosen code differs from the loaded one: going Back and Next
			// again with code "A" keeps the table as it is, while choosing "B" reloads it.
			if(!ms_LoadedDiscountStructure.toString().equals(ms_DiscountStructure))
			{
				loadDiscountStructureDetails(ms_DiscountStructure);
			}
			
			setCursor(Cursor.getDefaultCursor());
			
			break;
		}
	}
	
	
	private final void setDeptGroupCellEditor(int ai_DeptNsuk)
	{
		// A new combo and model are built on each call and the field is reassigned, so
		// handleDeptGroupChange always reads the combo the column editor is using.
		mcbo_DeptEditorGroupCombo = new JComboBox();
		mcbo_DeptGroupEditor = DepartmentGroup.getComboModel(ai_DeptNsuk);
		// "-- None" goes first with shadow -1, which handleDeptGroupChange stores as a null
		// dept_group.
		mcbo_DeptGroupEditor.insertElementAt("-- None", new Integer(-1), 0);
		
		mcbo_DeptEditorGroupCombo.setModel(mcbo_DeptGroupEditor);
		
		TableColumn lobj_DeptGroupColumn = tbl_Details.getColumn("Dept Group");
		// A new editor is set on the column each call, so the combo fields always point at the
		// editor the column is using.
		// When a group cell is edited, its groups are reloaded for that row's current department.
		lobj_DeptGroupColumn.setCellEditor(new DefaultCellEditor(mcbo_DeptEditorGroupCombo)
		{
			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
			{
				// Reassigns the shared field as well as the combo's model, so the shadow lookup in
				// handleDeptGroupChange uses the list for this row's department.
				mcbo_DeptGroupEditor = DepartmentGroup.getComboModel(((Integer)mtbl_Details.getShadowValueAt(row, 0)).intValue());
				mcbo_DeptGroupEditor.insertElementAt("-- None", new Integer(-1), 0);
				((JComboBox)getComponent()).setModel(mcbo_DeptGroupEditor);
				return super.getTableCellEditorComponent(table, value, isSelected, row, column);
			}
		});
		
		lobj_DeptGroupColumn = null;
	}
	
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	
	private final void initComponents()
	{//GEN-BEGIN:initComponents
		java.awt.GridBagConstraints gridBagConstraints3;

		pnl_StepTwo = new javax.swing.JPanel();
		jPanel4 = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		tbl_Details = new javax.swing.JTable();
		pnl_SideBarRight = new javax.swing.JPanel();
		but_AddItem = new javax.swing.JButton();
		but_DeleteItem = new javax.swing.JButton();
		pnl_DiscountStructure = new javax.swing.JPanel();
		lbl_DiscountStructure = new javax.swing.JLabel();
		txtCurrentDiscountStructure = new javax.swing.JTextField();
		pnl_StepOne = new javax.swing.JPanel();
		cboDiscountStructure = new javax.swing.JComboBox();
		pnl_Navigation = new javax.swing.JPanel();
		cmdBack = new javax.swing.JButton();
		cmdNext = new javax.swing.JButton();
		cmdFinished = new javax.swing.JButton();
		jToolBar1 = new javax.swing.JToolBar();
		butPrint = new javax.swing.JButton();
		butPreview = new javax.swing.JButton();
		butEmail = new javax.swing.JButton();
		butCSV = new javax.swing.JButton();
		
		getContentPane().setLayout(new GridBagLayout());
		
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Edit Discount Structure");
		
		pnl_StepTwo.setLayout(new GridBagLayout());
		
		pnl_StepTwo.setBorder(new EtchedBorder());
		pnl_StepTwo.setMinimumSize(new Dimension(300, 150));
		pnl_StepTwo.setPreferredSize(new Dimension(300, 300));
		jPanel4.setLayout(new GridBagLayout());
		
		jPanel4.setBorder(new TitledBorder("Products"));
		jPanel4.setMinimumSize(new Dimension(700, 150));
		jPanel4.setPreferredSize(new Dimension(700, 300));
		jScrollPane1.setMinimumSize(new Dimension(700, 150));
		jScrollPane1.setPreferredSize(new Dimension(700, 150));
		// Placeholder model with the three column headers and no rows;
		// loadDiscountStructureDetails replaces it with the real details model.
		tbl_Details.setModel(new DefaultTableModel(
			new Object [][] {

			},
			new String [] {
				"Department", "Dept Group", "% Discount"
			}
		) {
			// classForName with false takes an array class name and returns its component type, so
			// "[Ljava.lang.String;" yields String and the column types are String, String and
			// Double, each cached in a static field after its first lookup.
			Class[] types = new Class [] {
				stringClass == null ? (stringClass = classForName("[Ljava.lang.String;", false)) : stringClass, stringClass == null ? (stringClass = classForName("[Ljava.lang.String;", false)) : stringClass, doubleClass == null ? (doubleClass = classForName("[Ljava.lang.Double;", false)) : doubleClass
			};
			public Class getColumnClass(int columnIndex) {
				return types [columnIndex];
			}
		});

		tbl_Details.addInputMethodListener(new java.awt.event.InputMethodListener() {
			public void caretPositionChanged(java.awt.event.InputMethodEvent evt) {
			}
			public void inputMethodTextChanged(java.awt.event.InputMethodEvent evt) {
				tbl_DetailsInputMethodTextChanged(evt);
			}
		});

		tbl_Details.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				tbl_DetailsKeyPressed(evt);
			}
		});

		tbl_Details.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				CheckColumn(evt);
			}
		});

		tbl_Details.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				tbl_DetailsPropertyChange(evt);
			}
		});

		jScrollPane1.setViewportView(tbl_Details);
		
		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.fill = GridBagConstraints.BOTH;
		gridBagConstraints3.weightx = 0.8;
		gridBagConstraints3.weighty = 1.0;
		
		jPanel4.add(jScrollPane1, gridBagConstraints3);
		
		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.fill = GridBagConstraints.BOTH;
		gridBagConstraints3.weightx = 0.8;
		gridBagConstraints3.weighty = 1.0;
		gridBagConstraints3.insets = new Insets(0, 5, 5, 0);
		
		// The products panel sits in row 1, column 0 of step two, with the Add/Delete sidebar
		// beside it in column 1.
		pnl_StepTwo.add(jPanel4, gridBagConstraints3);
		
		pnl_SideBarRight.setLayout(new GridBagLayout());

		pnl_SideBarRight.setMinimumSize(new Dimension(100, 100));
		pnl_SideBarRight.setPreferredSize(new Dimension(100, 100));
		but_AddItem.setText("Add");
		but_AddItem.setMaximumSize(new Dimension(85, 20));
		but_AddItem.setMinimumSize(new Dimension(85, 20));
		but_AddItem.setPreferredSize(new Dimension(85, 20));
		but_AddItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				but_AddItemActionPerformed(evt);
			}
		});

		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 0;
		gridBagConstraints3.insets = new Insets(10, 10, 0, 10);
		
		pnl_SideBarRight.add(but_AddItem, gridBagConstraints3);
		
		but_DeleteItem.setText("Delete");
		but_DeleteItem.setMaximumSize(new Dimension(85, 20));
		but_DeleteItem.setMinimumSize(new Dimension(85, 20));
		but_DeleteItem.setPreferredSize(new Dimension(85, 20));
		but_DeleteItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				but_DeleteItemActionPerformed(evt);
			}
		});

		but_DeleteItem.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				but_DeleteItemMouseClicked(evt);
			}
		});

		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 2;
		gridBagConstraints3.anchor = GridBagConstraints.NORTH;
		gridBagConstraints3.weighty = 1.0;
		gridBagConstraints3.insets = new Insets(10, 10, 10, 10);
		
		pnl_SideBarRight.add(but_DeleteItem, gridBagConstraints3);
		
		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 1;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.anchor = GridBagConstraints.NORTH;
		gridBagConstraints3.insets = new Insets(0, 5, 0, 0);
		
		pnl_StepTwo.add(pnl_SideBarRight, gridBagConstraints3);
		
		lbl_DiscountStructure.setText("Discount Structure");
		pnl_DiscountStructure.add(lbl_DiscountStructure);

		txtCurrentDiscountStructure.setBackground(new Color(255, 255, 204));
		txtCurrentDiscountStructure.setEditable(false);
		txtCurrentDiscountStructure.setText("    ");
		txtCurrentDiscountStructure.setMinimumSize(new Dimension(120, 20));
		txtCurrentDiscountStructure.setPreferredSize(new Dimension(120, 20));
		pnl_DiscountStructure.add(txtCurrentDiscountStructure);
		
		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 0;
		gridBagConstraints3.gridwidth = 2;
		gridBagConstraints3.insets = new Insets(5, 0, 10, 0);
		
		// The header showing the current structure code spans both columns of row 0 above the
		// table.
		pnl_StepTwo.add(pnl_DiscountStructure, gridBagConstraints3);
		
		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 1;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.fill = GridBagConstraints.BOTH;
		gridBagConstraints3.weightx = 0.8;
		gridBagConstraints3.weighty = 1.0;
		gridBagConstraints3.insets = new Insets(10, 10, 10, 10);
		
		// Step two and step one are placed in the same cell (1, 1) of the content pane;
		// setFormToPhase keeps only one of them visible.
		getContentPane().add(pnl_StepTwo, gridBagConstraints3);
		
		pnl_StepOne.setLayout(new GridBagLayout());
		
		pnl_StepOne.setBorder(new TitledBorder("Select Existing Discount Structure"));
		pnl_StepOne.setMinimumSize(new Dimension(300, 150));
		pnl_StepOne.setPreferredSize(new Dimension(300, 300));
		// Editable so a new code can be typed; the action handler then decides whether it matches
		// an existing one.
		cboDiscountStructure.setEditable(true);
		cboDiscountStructure.setMinimumSize(new Dimension(150, 20));
		cboDiscountStructure.setPreferredSize(new Dimension(150, 20));
		cboDiscountStructure.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cboDiscountStructureActionPerformed(evt);
			}
		});

		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.weightx = 1.0;
		gridBagConstraints3.weighty = 1.0;
		
		pnl_StepOne.add(cboDiscountStructure, gridBagConstraints3);
		
		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 1;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.fill = GridBagConstraints.BOTH;
		gridBagConstraints3.weightx = 1.0;
		gridBagConstraints3.weighty = 1.0;
		gridBagConstraints3.insets = new Insets(10, 10, 10, 10);
		
		getContentPane().add(pnl_StepOne, gridBagConstraints3);
		
		pnl_Navigation.setLayout(new GridBagLayout());
		
		pnl_Navigation.setBorder(new EtchedBorder());
		pnl_Navigation.setMinimumSize(new Dimension(200, 40));
		pnl_Navigation.setPreferredSize(new Dimension(200, 40));
		cmdBack.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Back16.gif")));
		cmdBack.setText("Back");
		cmdBack.setMaximumSize(new Dimension(85, 20));
		cmdBack.setMinimumSize(new Dimension(85, 20));
		cmdBack.setPreferredSize(new Dimension(85, 20));
		cmdBack.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				cmdBackMouseClicked(evt);
			}
		});

		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.anchor = GridBagConstraints.WEST;
		gridBagConstraints3.weightx = 1.0;
		gridBagConstraints3.insets = new Insets(10, 10, 10, 10);
		
		pnl_Navigation.add(cmdBack, gridBagConstraints3);
		
		cmdNext.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Forward16.gif")));
		cmdNext.setText("Next");
		cmdNext.setMaximumSize(new Dimension(85, 20));
		cmdNext.setMinimumSize(new Dimension(85, 20));
		cmdNext.setPreferredSize(new Dimension(85, 20));
		cmdNext.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				cmdNextMouseClicked(evt);
			}
		});

		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.insets = new Insets(10, 10, 10, 10);
		
		pnl_Navigation.add(cmdNext, gridBagConstraints3);
		
		cmdFinished.setText("Finished");
		cmdFinished.setMaximumSize(new Dimension(85, 20));
		cmdFinished.setMinimumSize(new Dimension(85, 20));
		cmdFinished.setPreferredSize(new Dimension(85, 20));
		cmdFinished.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				cmdFinishedMouseClicked(evt);
			}
		});

		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.insets = new Insets(10, 0, 10, 10);
		
		pnl_Navigation.add(cmdFinished, gridBagConstraints3);
		
		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 1;
		gridBagConstraints3.gridy = 3;
		gridBagConstraints3.gridwidth = 2;
		gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
		
		// Navigation buttons span the bottom row (row 3) under both step panels.
		getContentPane().add(pnl_Navigation, gridBagConstraints3);
		
		jToolBar1.setMinimumSize(new Dimension(600, 25));
		jToolBar1.setPreferredSize(new Dimension(600, 25));
		butPrint.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
		butPrint.setToolTipText("Print");
		butPrint.setMaximumSize(new Dimension(30, 36));
		butPrint.setMinimumSize(new Dimension(30, 36));
		butPrint.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				butPrintActionPerformed(evt);
			}
		});

		jToolBar1.add(butPrint);
		
		butPreview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
		butPreview.setToolTipText("Print Preview");
		butPreview.setMaximumSize(new Dimension(30, 36));
		butPreview.setMinimumSize(new Dimension(30, 36));
		butPreview.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				butPreviewActionPerformed(evt);
			}
		});

		jToolBar1.add(butPreview);
		
		butEmail.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
		butEmail.setToolTipText("Email");
		butEmail.setMaximumSize(new Dimension(30, 36));
		butEmail.setMinimumSize(new Dimension(30, 36));
		butEmail.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				butEmailActionPerformed(evt);
			}
		});

		jToolBar1.add(butEmail);
		
		butCSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
		butCSV.setToolTipText("Save as Comma Sperated File");
		butCSV.setMaximumSize(new Dimension(30, 36));
		butCSV.setMinimumSize(new Dimension(30, 36));
		butCSV.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				butCSVActionPerformed(evt);
			}
		});

		jToolBar1.add(butCSV);
		
		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 0;
		gridBagConstraints3.gridwidth = 2;
		gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints3.anchor = GridBagConstraints.WEST;
		
		// The report toolbar spans row 0 above everything else.
		getContentPane().add(jToolBar1, gridBagConstraints3);
		
		pack();
	}//GEN-END:initComponents

	private final void butCSVActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butCSVActionPerformed
	{//GEN-HEADEREND:event_butCSVActionPerformed
		rptDiscountStructure rptDiscount = null;
		
		// Each report button builds a fresh report for ms_DiscountStructure; they are enabled only
		// in phase 2, after a code has been chosen.
		rptDiscount = new rptDiscountStructure();
		rptDiscount.getReport(ms_DiscountStructure);
		rptDiscount.saveAsCSV(this);
		
		rptDiscount = null;
	}//GEN-LAST:event_butCSVActionPerformed
	
	private final void butEmailActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butEmailActionPerformed
	{//GEN-HEADEREND:event_butEmailActionPerformed
		rptDiscountStructure rptDiscount = null;
		
		rptDiscount = new rptDiscountStructure();
		rptDiscount.getReport(ms_DiscountStructure);
		// Email output is sent with the desktop pane that holds this frame.
		rptDiscount.sendByEmail(this.getDesktopPane());
		
		rptDiscount = null;
	}//GEN-LAST:event_butEmailActionPerformed
	
	private final void butPreviewActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butPreviewActionPerformed
	{//GEN-HEADEREND:event_butPreviewActionPerformed
		rptDiscountStructure rptDiscount = null;
		
		rptDiscount = new rptDiscountStructure();
		rptDiscount.getReport(ms_DiscountStructure);
		rptDiscount.previewPDF(650, 650);
		
		rptDiscount = null;
	}//GEN-LAST:event_butPreviewActionPerformed
	
	private final void butPrintActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butPrintActionPerformed
	{//GEN-HEADEREND:event_butPrintActionPerformed
		rptDiscountStructure rptDiscount = null;
		
		rptDiscount = new rptDiscountStructure();
		rptDiscount.getReport(ms_DiscountStructure);
		rptDiscount.printPDF(false);
		
		rptDiscount = null;
	}//GEN-LAST:event_butPrintActionPerformed
	
	private final void cboDiscountStructureActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cboDiscountStructureActionPerformed
	{//GEN-HEADEREND:event_cboDiscountStructureActionPerformed
		// Only the combo's change command triggers matching, by comparison with the string
		// literal.
		if (evt.getActionCommand() == "comboBoxChanged")
		{
			String ls_Selected = "";
			ls_Selected = (String)cboDiscountStructure.getSelectedItem();
			// Trimming means " ABC " matches an item "ABC"; text like "NEW1" that matches no item
			// leaves the combo dirty, so Next offers to create it.
			ls_Selected = ls_Selected.trim();
			
			mb_DirtyCombo = true;
			for (int i = 0; i < cboDiscountStructure.getItemCount(); i++)
			{
				if (cboDiscountStructure.getItemAt(i).toString().trim().toString().equals(ls_Selected))
				{
					mb_DirtyCombo = false;
					cboDiscountStructure.setSelectedIndex(i);
					
					// Setting the index to the item count ends the loop at the first match.
					i = cboDiscountStructure.getItemCount();
				}
			}
		}
		
		// Focus moves to Next after every combo action, so Enter or a click can go straight on.
		cmdNext.requestFocus();
	}//GEN-LAST:event_cboDiscountStructureActionPerformed
	
	/**
	 * Order matters: initFields resets state, initComponents creates the widgets that
	 * setFormToPhase enables and the combo that fillDiscountStructureCombo fills.
	 */
	public DiscountStructureEdit()
	{
		initFields();
		initComponents();
		
		mi_Phase = 1;
		setFormToPhase();
		fillDiscountStructureCombo();
	}
	
	
	private final void but_DeleteItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_but_DeleteItemActionPerformed
	{//GEN-HEADEREND:event_but_DeleteItemActionPerformed
		// An empty table does nothing; with rows but none selected the user is prompted and focus
		// returns to the table.
		if(tbl_Details.getRowCount() > 0)
		{
			if(tbl_Details.getSelectedRowCount() == 0)
			{
				JOptionPane.showMessageDialog(this, "Please select the row you want to Delete.");
				
				tbl_Details.requestFocus();
			}
			
			else if(JOptionPane.showConfirmDialog(this, "Are you sure you wish to delete this item?", "", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;
			else
			{
				Object lv_IDs = null;
				String ls_NsukList = "";
				
				Integer li_Nsuk;
				
				// Collects the record nsuk (shadow column 2) of every selected row into a comma
				// list; for example rows with nsuk 4 and 9 give "4, 9", deleted in one statement.
				for(int li_RowIndex=0; li_RowIndex < tbl_Details.getRowCount(); li_RowIndex++)
				{
					if(tbl_Details.isRowSelected(li_RowIndex))
					{
						li_Nsuk = (Integer)mtbl_Details.getShadowValueAt(li_RowIndex, 2);
						{
							if(ls_NsukList.trim().length() > 0)
							{
								ls_NsukList = ls_NsukList + ", " + li_Nsuk.toString();
							}
							else
							{
								ls_NsukList = li_Nsuk.toString();
							}
						}
					}
				}
				
				//	DELETE FROM disc_struct where nsuk in ( 1, 2, 3, 4)
				
				DCSUtils.executeStatement("DELETE FROM disc_struct WHERE nsuk in ( " + ls_NsukList.trim() + ")");
				// Reloads so the table matches the database after the delete.
				loadDiscountStructureDetails(ms_LoadedDiscountStructure);
			}
		}
	}//GEN-LAST:event_but_DeleteItemActionPerformed
	
	final void but_DeleteItemMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_but_DeleteItemMouseClicked
	{//GEN-HEADEREND:event_but_DeleteItemMouseClicked
	}//GEN-LAST:event_but_DeleteItemMouseClicked
	
	final void cmdFinishedMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_cmdFinishedMouseClicked
	{//GEN-HEADEREND:event_cmdFinishedMouseClicked
		// Finished hides and disposes the frame in any phase.
		this.setVisible(false);
		this.dispose();
	}//GEN-LAST:event_cmdFinishedMouseClicked
	
	private final void tbl_DetailsInputMethodTextChanged(java.awt.event.InputMethodEvent evt)//GEN-FIRST:event_tbl_DetailsInputMethodTextChanged
	{//GEN-HEADEREND:event_tbl_DetailsInputMethodTextChanged
	}//GEN-LAST:event_tbl_DetailsInputMethodTextChanged
	
	private final void tbl_DetailsPropertyChange(java.beans.PropertyChangeEvent evt)//GEN-FIRST:event_tbl_DetailsPropertyChange
	{//GEN-HEADEREND:event_tbl_DetailsPropertyChange
	}//GEN-LAST:event_tbl_DetailsPropertyChange
	
	final void tbl_DetailsKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_tbl_DetailsKeyPressed
	{//GEN-HEADEREND:event_tbl_DetailsKeyPressed
	}//GEN-LAST:event_tbl_DetailsKeyPressed
	
	private final void addNewItem()
	{
		// Add a row for the default department and department group.
		
		HashMap lh_DepKeys = new HashMap();
		
		Object lobj_SISType = null;
		Object lobj_StkCat = null;
		
		// The fixed code ls_SISType selects both the default department and, within it, the
		// default group for the new row.
		String ls_SISType = "000";
		
		lh_DepKeys.put("cod", ls_SISType);
		Department ldep_Dept = Department.findbyCod(ls_SISType);
		
		DepartmentGroup ldepgrp_DeptGrp = DepartmentGroup.findbyDeptCod(ldep_Dept.getNsuk(), ls_SISType);
		
		DiscountStructureDB ldiscount_DiscountStructure = new DiscountStructureDB();
		
		ldiscount_DiscountStructure.setInteger("nsuk", 0);
		// The new row belongs to the structure shown in the table (ms_LoadedDiscountStructure),
		// with its discount starting at "0.00".
		ldiscount_DiscountStructure.setString("cod", ms_LoadedDiscountStructure);
		ldiscount_DiscountStructure.setColumn("department", new Integer(ldep_Dept.getNsuk()));
		ldiscount_DiscountStructure.setColumn("dept_group", new Integer(ldepgrp_DeptGrp.getNsuk()));
		ldiscount_DiscountStructure.setString("discount", "0.00");
		try
		{
			//	Write to the database
			ldiscount_DiscountStructure.insert();
		}
		catch(DCException ex)
		{
			JOptionPane.showMessageDialog(this, "Error Creating New Discount Structure.\n" + ex.getOriginalDescription());
		}
		
		// Reloads whether or not the insert succeeded, so the table always reflects the database.
		loadDiscountStructureDetails(ms_LoadedDiscountStructure);
	}
	
	private final void but_AddItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_but_AddItemActionPerformed
	{//GEN-HEADEREND:event_but_AddItemActionPerformed 
		
		this.addNewItem();
		
	}//GEN-LAST:event_but_AddItemActionPerformed
	
	
	final void CheckColumn(java.awt.event.MouseEvent evt)//GEN-FIRST:event_CheckColumn
	{//GEN-HEADEREND:event_CheckColumn
	}//GEN-LAST:event_CheckColumn
	
	final void cmdBackMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_cmdBackMouseClicked
	{//GEN-HEADEREND:event_cmdBackMouseClicked
		// Back is enabled only in phase 2, so this returns to phase 1; the loaded table is kept
		// for a later Next.
		mi_Phase--;
		setFormToPhase();
	}//GEN-LAST:event_cmdBackMouseClicked
	
	
	private final void loadDiscountStructureDetails(String as_DiscountStructure)
	{
		try
		{
			// Fetches the rows for the given code; a DCException here skips everything below,
			// leaving ms_LoadedDiscountStructure unchanged so a later entry into step two tries
			// again.
			mtbl_Details = DiscountStructureDB.getDiscountStructureDetailsTableModel(as_DiscountStructure);
			
			mtbl_Details.setColumnEditable(0);
			mtbl_Details.setColumnEditable(1);
			mtbl_Details.setColumnEditable(2);
			
			// Setting the model rebuilds the columns, which is why the renderer and every cell
			// editor below are installed again after each load.
			tbl_Details.setModel(mtbl_Details);
			columnAlignDiscountStructure();
			
			// The listener is added to each new model, so edits on the old one are no longer
			// handled.
			tbl_Details.getModel().addTableModelListener(this);
			tbl_Details.setRowHeight(20);
			
			mcbo_DeptEditorCombo = new JComboBox();
			
			// A fresh department list and combo are created on each load, and the focus listener
			// is added to that new combo only.
			mcbo_DeptEditors = Department.getComboModel();
			mcbo_DeptEditorCombo.setModel(mcbo_DeptEditors);
			
			
			TableColumn lobj_DeptColumn = tbl_Details.getColumn("Department");
			lobj_DeptColumn.setCellEditor(new DefaultCellEditor(mcbo_DeptEditorCombo));
			
			mcbo_DeptEditorCombo.addFocusListener(this);
			
			// The group editor starts with department 0; editing a group cell reloads it for that
			// row's department.
			setDeptGroupCellEditor(0);
			
			mtxtDiscount = new JTextField();
			
			lobj_DeptColumn = tbl_Details.getColumn("% Discount");
			lobj_DeptColumn.setCellEditor(new DefaultCellEditor(mtxtDiscount));
			
			// Records ms_DiscountStructure (not the argument) as loaded; after add and delete the
			// two are the same code.
			ms_LoadedDiscountStructure = ms_DiscountStructure;
			
			txtCurrentDiscountStructure.setText(ms_LoadedDiscountStructure);
		}
		catch (DCException ex2)
		{
			JOptionPane.showMessageDialog(this, "Error Loading Discount Structure Details.\n" + ex2.getOriginalDescription());
		}
	}
	
	private final boolean makeNewDiscountStructure()
	{
		// The insert runs inside a transaction that is committed on success and rolled back on a
		// DCException.
		DBConnection.startTransaction();
		
		Object lobj_SISType = null;
		Object lobj_StkCat = null;
		
		String ls_SISType = "000";
		
		HashMap lh_DepKeys = new HashMap();
		
		lh_DepKeys.put("cod", ls_SISType);
		Department ldep_Dept = Department.findbyCod(ls_SISType);
		
		DepartmentGroup ldepgrp_DeptGrp = DepartmentGroup.findbyDeptCod(ldep_Dept.getNsuk(), ls_SISType);
		
		DiscountStructureDB ldiscount_DiscountStructure = new DiscountStructureDB();
		
		// The new code is the combo text trimmed and upper-cased, for example " abc " becomes
		// "ABC"; it becomes the code step two will load.
		this.ms_DiscountStructure = ((String)cboDiscountStructure.getSelectedItem()).trim().toUpperCase();
		
		ldiscount_DiscountStructure.setInteger("nsuk", 0);
		
		ldiscount_DiscountStructure.setString("cod", this.ms_DiscountStructure);
		ldiscount_DiscountStructure.setColumn("department", new Integer(ldep_Dept.getNsuk()));
		ldiscount_DiscountStructure.setColumn("dept_group", new Integer(ldepgrp_DeptGrp.getNsuk()));
		// Like addNewItem, the first row uses the default department and group and a zero
		// discount.
		ldiscount_DiscountStructure.setInteger("discount", 0);
		
		try
		{
			//	Write to the database
			ldiscount_DiscountStructure.insert();
			
			DBConnection.commit();
			ldiscount_DiscountStructure = null;
		}
		catch(DCException ex)
		{
			JOptionPane.showMessageDialog(this, "Error Creating New Discount Structure.\n" + ex.getOriginalDescription());
			
			ldiscount_DiscountStructure = null;
			
			DBConnection.rollback();
			// false keeps cmdNextMouseClicked from advancing to step two.
			return false;
		}
		
		return true;
	}
	
	final void cmdNextMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_cmdNextMouseClicked
	{//GEN-HEADEREND:event_cmdNextMouseClicked
		// In phase 1 Next either creates the typed structure or takes the existing selection
		// before advancing; in phase 2 Next is disabled.
		if (mi_Phase == 1)
		{
			if(mb_DirtyCombo)
			{
				// Any answer other than Yes keeps the form on step
				// one.
				if(JOptionPane.showConfirmDialog(this, "Do you wish to Create New Discount Structure", "", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				{
					return;
				}
				
				if (this.makeNewDiscountStructure())
				{
					this.fillDiscountStructureCombo();
				}
				else
				{
					return;
				}
			}
			else
			{
				// An existing structure's code is read from the combo model and trimmed.
				ms_DiscountStructure = (String)mcbo_DiscountStructure.getSelectedItem();
				ms_DiscountStructure = ms_DiscountStructure.trim();
			}
		}
		
		// Advancing to phase 2 lets setFormToPhase load the chosen structure.
		mi_Phase++;
		this.setFormToPhase();
	}//GEN-LAST:event_cmdNextMouseClicked
	
	/*
	 * Looks up a class by name. When array is false the name is taken as an
	 * array class and its component type is returned.
	 */
	static Class classForName(String name, boolean array)
	{
		try
		{
			Class c = Class.forName(name);
			if (array)
				return c;
			else
			return c.getComponentType();
		}
		catch(ClassNotFoundException e)
		{
			String s = e.getMessage();
			// A missing class is rethrown as NoClassDefFoundError with the same message.
			throw new NoClassDefFoundError(s);
		}
	}
	
	private final void initFields()
	{
		// Runs before initComponents, so every handler starts from phase 1 with empty codes, clean
		// flags and no models or editors.
		mi_Phase = 1;
		miLoadedDept = -1;
		
		ms_DiscountStructure = "";
		ms_LoadedDiscountStructure = "";
		mb_DirtyCombo = false;
		mb_EventAlreadyHandling = false;
		
		mtbl_Details = null;
		mcbo_DiscountStructure = null;
		mcbo_DeptEditors = null;
		mcbo_DeptGroupEditor = null;
		
		mcbo_DeptEditorGroupCombo = null;
		mcbo_DeptEditorCombo = null;
		
		mtxtDiscount = null;
	}
	
	//GEN-BEGIN:variables
	// Variables declaration - do not modify
	private javax.swing.JButton butCSV;
	private javax.swing.JButton butEmail;
	private javax.swing.JButton butPreview;
	private javax.swing.JButton butPrint;
	private javax.swing.JButton but_AddItem;
	private javax.swing.JButton but_DeleteItem;
	private javax.swing.JComboBox cboDiscountStructure;
	private javax.swing.JButton cmdBack;
	private javax.swing.JButton cmdFinished;
	private javax.swing.JButton cmdNext;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JToolBar jToolBar1;
	private javax.swing.JLabel lbl_DiscountStructure;
	private javax.swing.JPanel pnl_DiscountStructure;
	private javax.swing.JPanel pnl_Navigation;
	private javax.swing.JPanel pnl_SideBarRight;
	/**
	 * Selection panel for step one; shares its layout cell with pnl_StepTwo.
	 */
	private javax.swing.JPanel pnl_StepOne;
	private javax.swing.JPanel pnl_StepTwo;
	/**
	 * Details table; its model, renderer and editors are replaced on each load.
	 */
	private javax.swing.JTable tbl_Details;
	private javax.swing.JTextField txtCurrentDiscountStructure;
	// End of variables declaration//GEN-END:variables
	
	static Class stringClass;
	/**
	 * Lazily set by the column-type initialiser through classForName and cached for later table
	 * models.
	 */
	static Class doubleClass;
	

}
