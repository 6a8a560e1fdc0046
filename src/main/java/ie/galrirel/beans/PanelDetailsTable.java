/*
 * Shows a table beside a column of New, Edit and Delete buttons, and turns button presses and left
 * double-clicks on a selected row into one ActionEvent stream with the command "NEW", "EDIT" or
 * "DELETE". Two button sets exist, a full-size panel with text and a narrow 22-pixel panel, and
 * only one of them is shown at a time. Every press goes through fireActionEvent, which, for EDIT
 * and DELETE, makes the event source the column-0 shadow value of the selected row when the model
 * supports it. The panel listens to its own table's selection and enables buttons from the
 * editable flag and whether a row is selected.
 */
package ie.galrirel.beans;

import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.TableSorter;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.TooManyListenersException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * A table with New, Edit and Delete buttons beside it.
 */
public class PanelDetailsTable extends JPanel implements ListSelectionListener
{
    /**
     * Gates every button in valueChanged: when false, all buttons are disabled whatever the
     * selection; initFields sets it to true.
     */
    private boolean editable;
    private JButton btnDelete;
    private JButton btnDeleteIcon;
    private JButton btnEdit;
    private JButton btnEditIcon;
    private JButton btnNew;
    private JButton btnNewIcon;
    private JScrollPane jScrollPane1;
    private JPanel panelBig;
    private JPanel panelSmall;
    private JTable tblDetails;
    /**
     * Single listener slot; addActionListener refuses a second listener rather than multicasting.
     */
    private transient ActionListener actionListener;

    /**
     * Holds the label last passed to setEditViewText; it is null until that call, even though the
     * button shows "Edit" from initComponents.
     */
    private String editViewText;
    private String newViewText;
    private String deleteViewText;


    /**
     * sets the icons swing Icon, each icon being displayed on the matching drilldown button
     * 
     * @param iconsOnly
     */
    public void setIconsVisible(boolean iconsOnly) {
        // Only the full-size buttons change; the icon-only buttons in panelSmall keep their icons
        // in both branches.
        if (iconsOnly) {
            btnNew.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/New16.gif")));      
            btnEdit.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Edit16.gif")));
            btnDelete.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Delete16.gif")));
        } else {
            // A null icon leaves the button showing its text alone.
            btnNew.setIcon(null);      
            btnEdit.setIcon(null);
            btnDelete.setIcon(null);
        }
  
    }
    
    /**
     * sets the subpanel of buttons to the small version which shows only icons
     * 
     * @param iconsOnly
     */
    
    public void setIconsOnly(boolean iconsOnly) {
        // Both button panels sit in the same place to the right of the table, so exactly one is
        // shown; getIconsOnly reads panelSmall's visibility back as the state.
        panelSmall.setVisible(iconsOnly);
        panelBig.setVisible(!iconsOnly);
    }

    public boolean getIconsOnly() {
        return panelSmall.isVisible();
    }
  
    private void initComponents() //GEN-BEGIN:initComponents
    {
        this.jScrollPane1 = new JScrollPane();
        this.tblDetails = new JTable();
        panelSmall = new JPanel();
        btnNewIcon = new JButton();
        btnEditIcon = new JButton();
        btnDeleteIcon = new JButton();
        panelBig = new JPanel();
        btnNew = new JButton();
        btnEdit = new JButton();
        btnDelete = new JButton();

        setLayout(new GridBagLayout());

        this.jScrollPane1.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.jScrollPane1.addMouseListener(new MouseAdapter() {
            public final void mouseClicked(MouseEvent evt) {
                jScrollPane1MouseClicked(evt);
            }
        });

        this.tblDetails.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Starts with an empty one-column model so the table can render before setModel supplies
        // real data.
        this.tblDetails.setModel(new DefaultTableModel(new Object[][] {

        },
                                                       new String[] {
                    " "
                }));

        this.tblDetails.addMouseListener(new MouseAdapter() {
            public final void mouseClicked(MouseEvent evt) {
                tblDetailsMouseClicked(evt);
            }
        });

        this.jScrollPane1.setViewportView(this.tblDetails);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        // Spanning three rows with weight 1 in both directions lets the table take all spare space
        // while the button panels keep their preferred size.
        gridBagConstraints1.gridheight = 3;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        add(this.jScrollPane1,
            gridBagConstraints1);

        this.panelSmall.setLayout(new GridBagLayout());

        this.btnNewIcon.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/New16.gif")));
        this.btnNewIcon.setText("New");
        this.btnNewIcon.setToolTipText("Create a New Item");
        this.btnNewIcon.setHorizontalAlignment(SwingConstants.LEFT);
        this.btnNewIcon.setMargin(new Insets(0, 0, 0, 0));
        // Minimum, maximum and preferred sizes are all 22x20, so GridBagLayout cannot stretch the
        // icon button.
        this.btnNewIcon.setMaximumSize(new Dimension(22, 20));
        this.btnNewIcon.setMinimumSize(new Dimension(22, 20));
        this.btnNewIcon.setPreferredSize(new Dimension(22, 20));
        this.btnNewIcon.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                btnNewIconActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints2.insets = new Insets(3, 5, 0, 2);
        this.panelSmall.add(this.btnNewIcon,
                            gridBagConstraints2);

        this.btnEditIcon.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Edit16.gif")));
        this.btnEditIcon.setText("Edit");
        this.btnEditIcon.setToolTipText("Edit Selected Item");
        this.btnEditIcon.setHorizontalAlignment(SwingConstants.LEFT);
        this.btnEditIcon.setMargin(new Insets(0, 1, 0, 0));
        this.btnEditIcon.setMaximumSize(new Dimension(22, 20));
        this.btnEditIcon.setMinimumSize(new Dimension(22, 20));
        this.btnEditIcon.setPreferredSize(new Dimension(22, 20));
        this.btnEditIcon.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                btnEditIconActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints3.insets = new Insets(3, 5, 0, 2);
        this.panelSmall.add(this.btnEditIcon,
                            gridBagConstraints3);

        this.btnDeleteIcon.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Delete16.gif")));
        this.btnDeleteIcon.setToolTipText("Delete Selected Item");
        this.btnDeleteIcon.setHorizontalAlignment(SwingConstants.LEFT);
        this.btnDeleteIcon.setMargin(new Insets(0, 0, 0, 0));
        this.btnDeleteIcon.setMaximumSize(new Dimension(22, 20));
        this.btnDeleteIcon.setMinimumSize(new Dimension(22, 20));
        this.btnDeleteIcon.setPreferredSize(new Dimension(22, 20));
        this.btnDeleteIcon.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                btnDeleteIconActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 2;
        gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
        // The last button takes the vertical weight, so any extra height falls below it and all
        // three buttons stay pressed to the top.
        gridBagConstraints4.weighty = 1.0;
        gridBagConstraints4.insets = new Insets(3, 5, 0, 2);
        this.panelSmall.add(this.btnDeleteIcon,
                            gridBagConstraints4);

        // Default constraints put this panel in the next column of the scroll pane's row; panelBig
        // is added the same way, and because GridBagLayout skips invisible components, the two
        // share the position in turn.
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        add(this.panelSmall,
            gridBagConstraints5);

        panelBig.setLayout(new GridBagLayout());

        this.btnNew.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.btnNew.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/New16.gif")));
        this.btnNew.setText("New");
        this.btnNew.setToolTipText("Create a New Item");
        this.btnNew.setHorizontalAlignment(SwingConstants.LEFT);
        this.btnNew.setMargin(new Insets(2, 2, 3, 2));
        // A fixed 70x20 size makes the three text buttons line up at equal width.
        this.btnNew.setMaximumSize(new Dimension(70, 20));
        this.btnNew.setMinimumSize(new Dimension(70, 20));
        this.btnNew.setPreferredSize(new Dimension(70, 20));
        this.btnNew.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                btnNewActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.insets = new Insets(1, 5, 0, 2);
        gridBagConstraints6.anchor = GridBagConstraints.NORTHWEST;
        panelBig.add(this.btnNew,
                     gridBagConstraints6);

        this.btnEdit.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.btnEdit.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Edit16.gif")));
        this.btnEdit.setText("Edit");
        this.btnEdit.setToolTipText("Edit Selected Item");
        this.btnEdit.setHorizontalAlignment(SwingConstants.LEFT);
        this.btnEdit.setMargin(new Insets(2, 3, 3, 2));
        this.btnEdit.setMaximumSize(new Dimension(70, 20));
        this.btnEdit.setMinimumSize(new Dimension(70, 20));
        this.btnEdit.setPreferredSize(new Dimension(70, 20));
        this.btnEdit.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                btnEditActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 1;
        gridBagConstraints7.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints7.insets = new Insets(3, 5, 0, 2);
        panelBig.add(this.btnEdit,
                     gridBagConstraints7);

        this.btnDelete.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.btnDelete.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Delete16.gif")));
        this.btnDelete.setText("Delete");
        this.btnDelete.setToolTipText("Delete Selected Item");
        this.btnDelete.setHorizontalAlignment(SwingConstants.LEFT);
        this.btnDelete.setMargin(new Insets(2, 2, 3, 2));
        this.btnDelete.setMaximumSize(new Dimension(70, 20));
        this.btnDelete.setMinimumSize(new Dimension(70, 20));
        this.btnDelete.setPreferredSize(new Dimension(70, 20));
        this.btnDelete.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 2;
        gridBagConstraints8.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints8.weighty = 1.0;
        gridBagConstraints8.insets = new Insets(3, 5, 0, 2);
        panelBig.add(this.btnDelete,
                     gridBagConstraints8);

        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        add(panelBig,
            gridBagConstraints9);
    }

    //GEN-END:initComponents

    final void jScrollPane1MouseClicked(MouseEvent evt) { //GEN-FIRST:event_jScrollPane1MouseClicked

    }

    //GEN-LAST:event_jScrollPane1MouseClicked

    private final void btnDeleteActionPerformed(ActionEvent evt)
    {
        // Both button sets send the same command strings, so listeners cannot tell which panel was
        // pressed.
        fireActionEvent("DELETE");
    }

    private final void btnEditActionPerformed(ActionEvent evt)
    {
        fireActionEvent("EDIT");
    }

    private final void btnNewActionPerformed(ActionEvent evt)
    {
        fireActionEvent("NEW");
    }

    final void tblDetailsMouseClicked(MouseEvent evt) { //GEN-FIRST:event_tblDetailsMouseClicked
        // Checking btnEdit.isEnabled reuses the editable-and-selected rule from valueChanged.
        // setEditVisible only hides the button without disabling it, so double-click editing still
        // works when Edit is hidden.
        if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 2 && this.btnEdit.isEnabled()) {
            // Skips the case where nothing is selected.
            if (this.tblDetails.getSelectedRow() != -1) {
                fireActionEvent("EDIT");
            }
        }
    } //GEN-LAST:event_tblDetailsMouseClicked

    private final void btnDeleteIconActionPerformed(ActionEvent evt)
    {
        fireActionEvent("DELETE");
  
    }

    private final void btnEditIconActionPerformed(ActionEvent evt)
    {
        fireActionEvent("EDIT");
  
    }

    private final void btnNewIconActionPerformed(ActionEvent evt)
    {
        fireActionEvent("NEW");
  
    }

    //Forward the dataModel
    public void setModel(TableModel dataModel) {
        // The new model decides which shadow lookup fireActionEvent uses; with a plain model, EDIT
        // and DELETE events carry the panel itself as their source.
        this.tblDetails.setModel(dataModel);
    }

    //Forward the current dataModel
    public TableModel getModel() {
        return this.tblDetails.getModel();
    }

    /**
     * Refreshes button states at once; valueChanged ignores its event argument, so passing null is
     * fine here and in the constructor.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        this.valueChanged(null);
    }

    public boolean getEditable() {
        return this.editable;
    }

    /**
     * Runs on every selection change of the table and directly with null. Example: editable true
     * with row 2 selected enables all six buttons; editable true with no selection leaves only the
     * two New buttons enabled; editable false disables all six.
     */
    public void valueChanged(ListSelectionEvent e) {
        //Control Visibility of the control Buttons
        this.btnNew.setEnabled(this.editable);
        this.btnNewIcon.setEnabled(this.editable);
        if ((this.tblDetails.getSelectedRow() > -1) //There is a row selected
            && this.editable) {
            this.btnEdit.setEnabled(true);
            this.btnDelete.setEnabled(true);
            this.btnEditIcon.setEnabled(true);
            this.btnDeleteIcon.setEnabled(true);
        } else {
            this.btnEdit.setEnabled(false);
            this.btnDelete.setEnabled(false);
            this.btnEditIcon.setEnabled(false);
            this.btnDeleteIcon.setEnabled(false);
        }
    }

    //ActionListener
    protected void fireActionEvent(String action) {
        // Example of how the source is chosen: an EDIT with row 3 selected on a DCSTableModel
        // sends getShadowValueAt(3, 0) as the source, while a NEW always sends the panel itself.
        TableModel model = getModel();
        Object source = this;
        if (action.equals("EDIT")) {
            if (model instanceof DCSTableModel) {
                source = ((DCSTableModel)model).getShadowValueAt(this.tblDetails.getSelectedRow(),
                                                                 0);
            }
            // This check comes after DCSTableModel, so a model that is both types ends with the
            // TableSorter value. The row passed is the view index returned by getSelectedRow.
            if (model instanceof TableSorter) {
                source = ((TableSorter)model).getShadowValueAt(this.tblDetails.getSelectedRow(),
                                                               0);
            }
        } else if (action.equals("DELETE")) {
            // Same lookup as EDIT, so delete handlers get the row's underlying object rather than
            // the panel.
            if (model instanceof DCSTableModel) {
                source = ((DCSTableModel)model).getShadowValueAt(this.tblDetails.getSelectedRow(),
                                                                 0);
            }
            if (model instanceof TableSorter) {
                source = ((TableSorter)model).getShadowValueAt(this.tblDetails.getSelectedRow(),
                                                               0);
            }
        }
        // The command string travels as the event's action command, which is how listeners tell
        // NEW, EDIT and DELETE apart.
        fireActionEvent(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, action));
    }

    protected void fireActionEvent(ActionEvent ae) {
        // With no listener registered, the event is dropped without notice.
        if (this.actionListener != null) {
            this.actionListener.actionPerformed(ae);
        }
    }

    /**
     * Only one listener may be attached; a second call throws TooManyListenersException until
     * removeActionListener empties the slot.
     */
    public synchronized void addActionListener(ActionListener l) throws TooManyListenersException {
        if (actionListener != null) {
            throw new TooManyListenersException();
        } else {
            this.actionListener = l;
        }
    }

    public synchronized void removeActionListener(ActionListener l) {
        // The argument is not compared, so any call empties the slot whichever listener is passed.
        this.actionListener = null;
    }

    public String getEditViewText() {
        return editViewText;
    }

    public void setEditViewText(String editOptionText) {
        this.editViewText = editOptionText;
        // Only the full-size button's label changes; the matching icon-only button keeps its own
        // text.
        this.btnEdit.setText(editOptionText);
    }

    public String getNewViewText() {
        return newViewText;
    }

    public void setNewViewText(String newOptionText) {
        this.newViewText = newOptionText;
        this.btnNew.setText(newOptionText);
    }

    public String getDeleteViewText() {
        return deleteViewText;
    }

    public void setDeleteViewText(String deleteOptionText) {
        this.deleteViewText = deleteOptionText;
        this.btnDelete.setText(deleteOptionText);
    }

    /**
     * Returns the inner table itself, so callers can change its columns, renderers or selection
     * directly; selection changes made this way still drive the button states.
     */
    public JTable getTable() {
        return this.tblDetails;
    }

    public void setEditVisible(boolean editVisible) {
        // Hides or shows both the full-size and the icon-only variant, so the setting holds
        // whichever panel is visible; the enabled state is not touched.
        this.btnEdit.setVisible(editVisible);
        this.btnEditIcon.setVisible(editVisible);
  
    }

    public boolean getEditVisible() {
        // Reads only the full-size button, which matches the icon-only one whenever both are set
        // through setEditVisible.
        return this.btnEdit.isVisible();
    }

    public void setNewVisible(boolean newVisible) {
        this.btnNew.setVisible(newVisible);
        this.btnNewIcon.setVisible(newVisible);
    }
  
    public void setDeleteVisible(boolean deleteVisible) {
        // Like setEditVisible, this changes both variants together and leaves their enabled state
        // alone.
        this.btnDelete.setVisible(deleteVisible);
        this.btnDeleteIcon.setVisible(deleteVisible);
    }
  

    private void initFields() {
        // Panels start editable, so New is enabled as soon as the constructor calls valueChanged.
        this.editable = true;
        this.actionListener = null;
    }

    public PanelDetailsTable() {
        // Fields are set first, then the components are built; the table and buttons must exist
        // before the selection listener is added and before valueChanged touches them.
        initFields();
        initComponents();
        //Add itself as a ListSelectionListener
        this.tblDetails.getSelectionModel().addListSelectionListener(this);
        //Initially no selection therefore set the correct state of buttons
        this.valueChanged(null);
      
        // Start with the full-size button panel
        this.panelSmall.setVisible(false);

    }
}
