/*
 * Lets a user type search words, runs them through the FullTextSearch handed in by setSearchModel,
 * lists the results in a one-column table and hands back the chosen BusinessObject through getBO.
 * A search starts from the Search button, the Enter key in the text field, or
 * setInitialSearchWords. A row is taken by Accept or by a double-click, and both go through
 * setObject, which stores the object and disposes the dialog. The search model must be set before
 * any search runs. bo stays null when the dialog is cancelled or when no row is accepted.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.FullTextSearch;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class DialogSearch extends DCSDialog {

	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;	
	
	private int returnStatus;
	/**
	 * Set by each search() and installed as the table's model, so setObject's row count and shadow
	 * values always match what the table shows.
	 */
	private DCSTableModel modelResults;
	/**
	 * The chosen result: null after construction and after Cancel, and set only when setObject
	 * accepts a row.
	 */
	private BusinessObject bo;

	
	/**
	 * Must be set through setSearchModel before search() runs, because search() calls it directly.
	 */
	private FullTextSearch search;
	/**
	 * Starts empty from initFields and is replaced by setInitialSearchWords.
	 */
	private String thisInitialSearchWords;
	private String basetable;
	private String keytable;
	

	private javax.swing.JPanel PanelButton;
    private javax.swing.JPanel PanelSearch;
    private javax.swing.JScrollPane ScrollPaneCustomer;
    private javax.swing.JButton cmdAccept;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdSearch;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel lblTotalRows;
    private javax.swing.JTable tblResults;
    private javax.swing.JTextField txtSearch;
    
    
    //This method is called from within the constructor to initialize the form.
    private void initComponents() {
        // Builds a grid on the content pane. Row 0 holds the search panel (label, field and
        // button), row 1 holds the results table, row 3 holds the row-count label and its box, and
        // row 4 holds the Accept/Cancel panel.
        PanelSearch = new javax.swing.JPanel();
        txtSearch = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        cmdSearch = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        lblTotalRows = new javax.swing.JLabel();
        ScrollPaneCustomer = new javax.swing.JScrollPane();
        tblResults = new javax.swing.JTable();
        PanelButton = new javax.swing.JPanel();
        cmdAccept = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        // Closing the window disposes it without going through cmdCancel, so bo keeps whatever
        // value it already held.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Search\n");
        PanelSearch.setLayout(new java.awt.GridBagLayout());

        txtSearch.setMinimumSize(new Dimension(260, 20));
       	txtSearch.setPreferredSize(new Dimension(260, 20));
       	
       	
        txtSearch.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtSearchKeyPressed(evt);
            }
        });

        GridBagConstraints gridBagConstraints33 = new GridBagConstraints();
        gridBagConstraints33.gridx = 1;
        gridBagConstraints33.gridy = 0;
        gridBagConstraints33.fill = GridBagConstraints.BOTH;
        PanelSearch.add(txtSearch, gridBagConstraints33);

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel1.setText("Search For:");
        
        GridBagConstraints gridBagConstraints35 = new GridBagConstraints();
        gridBagConstraints35.gridx = 0;
        gridBagConstraints35.gridy = 0;
        gridBagConstraints35.fill = GridBagConstraints.BOTH;
        gridBagConstraints35.ipadx = 10;
        gridBagConstraints35.ipady = 4;
        PanelSearch.add(jLabel1, gridBagConstraints35);

        cmdSearch.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        cmdSearch.setIcon(new ImageIcon(getClass().getResource(
				"/toolbarButtonGraphics/general/Find16.gif")));
        cmdSearch.setText("Search");
        cmdSearch.setMargin(new java.awt.Insets(2, 4, 2, 4));
        
        cmdSearch.setMaximumSize(new Dimension(70, 20));
        cmdSearch.setMinimumSize(new Dimension(70, 20));
        cmdSearch.setPreferredSize(new Dimension(70, 20));
        
        cmdSearch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSearchActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints34 = new GridBagConstraints();
        gridBagConstraints34.gridx = 2;
        gridBagConstraints34.gridy = 0;
        gridBagConstraints34.fill = GridBagConstraints.BOTH;
        gridBagConstraints34.insets = new java.awt.Insets(0, 5, 0, 0);
        PanelSearch.add(cmdSearch, gridBagConstraints34);

        GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
        gridBagConstraints31.gridx = 0;
        gridBagConstraints31.gridy = 0;
        gridBagConstraints31.gridwidth = 3;
        gridBagConstraints31.fill = GridBagConstraints.BOTH;
        gridBagConstraints31.ipadx = 80;
        gridBagConstraints31.ipady = 10;
        gridBagConstraints31.insets = new java.awt.Insets(5, 0, 0, 0);
        getContentPane().add(PanelSearch, gridBagConstraints31);

        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel2.setText("Total Rows :");
        
        GridBagConstraints gridBagConstraints32 = new GridBagConstraints();
        gridBagConstraints32.gridx = 0;
        gridBagConstraints32.gridy = 3;
        gridBagConstraints32.fill = GridBagConstraints.BOTH;
        gridBagConstraints32.insets = new java.awt.Insets(0, 8, 0, 0);
        getContentPane().add(jLabel2, gridBagConstraints32);

        lblTotalRows.setHorizontalAlignment(SwingConstants.CENTER);
        lblTotalRows.setBorder(new LineBorder(new java.awt.Color(0, 0, 0)));
        lblTotalRows.setMaximumSize(new Dimension(40, 20));
        lblTotalRows.setMinimumSize(new Dimension(40, 20));
        lblTotalRows.setPreferredSize(new Dimension(40, 20));
        
        GridBagConstraints gridBagConstraints37 = new GridBagConstraints();
        gridBagConstraints37.gridx = 1;
        gridBagConstraints37.gridy = 3;
        getContentPane().add(lblTotalRows, gridBagConstraints37);

        ScrollPaneCustomer.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        ScrollPaneCustomer.setMinimumSize(new Dimension(600, 260));
        ScrollPaneCustomer.setPreferredSize(new Dimension(600, 260));
        
        tblResults.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Placeholder model with a single read-only "Results" column, shown until search()
        // replaces the whole model.
        tblResults.setModel(new javax.swing.table.DefaultTableModel(
                    new Object [][] {

                    },
                    new String [] {
                		"Results"
            }
        ) {
			// Indexed by column number, and the placeholder model has only column 0.
			boolean[] canEdit = new boolean[] { false };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tblResults.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblResultsMouseClicked(evt);
            }
        });

        ScrollPaneCustomer.setViewportView(tblResults);

        GridBagConstraints gridBagConstraints41 = new GridBagConstraints();
        gridBagConstraints41.gridx = 0;
        gridBagConstraints41.gridy = 1;
        gridBagConstraints41.gridwidth = 3;
        gridBagConstraints41.fill = GridBagConstraints.BOTH;
        gridBagConstraints41.insets = new java.awt.Insets(0, 8, 0, 8);
        // Gives the results table all spare height when the dialog is resized.
        gridBagConstraints41.weighty = 1;
        getContentPane().add(ScrollPaneCustomer, gridBagConstraints41);

        PanelButton.setLayout(new java.awt.GridBagLayout());

        cmdAccept.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        cmdAccept.setText("Accept");
        cmdAccept.setMaximumSize(new Dimension(80, 20));
        cmdAccept.setMinimumSize(new Dimension(80, 20));
        cmdAccept.setPreferredSize(new Dimension(80, 20));
        // Stays disabled until a search returns at least one row.
        cmdAccept.setEnabled(false);
        cmdAccept.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAcceptActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints37a = new GridBagConstraints();
        gridBagConstraints37a.gridx = 0;
        gridBagConstraints37a.gridy = 0;
        gridBagConstraints37a.fill = GridBagConstraints.BOTH;
        gridBagConstraints37a.insets = new java.awt.Insets(0, 0, 0, 4);
        PanelButton.add(cmdAccept, gridBagConstraints37a);

        cmdCancel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        cmdCancel.setText("Cancel");
        cmdCancel.setMaximumSize(new Dimension(80, 20));
        cmdCancel.setMinimumSize(new Dimension(80, 20));
        cmdCancel.setPreferredSize(new Dimension(80, 20));
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints38 = new GridBagConstraints();
        gridBagConstraints38.gridx = 1;
        gridBagConstraints38.gridy = 0;
        gridBagConstraints38.fill = GridBagConstraints.BOTH;
        gridBagConstraints38.insets = new java.awt.Insets(0, 4, 0, 0);
        PanelButton.add(cmdCancel, gridBagConstraints38);

        GridBagConstraints gridBagConstraints39 = new GridBagConstraints();
        gridBagConstraints39.gridx = 0;
        gridBagConstraints39.gridy = 4;
        gridBagConstraints39.gridwidth = 3;
        gridBagConstraints39.fill = GridBagConstraints.BOTH;
        gridBagConstraints39.ipadx = 237;
        gridBagConstraints39.ipady = 14;
        gridBagConstraints39.insets = new java.awt.Insets(5, 0, 5, 0);
        getContentPane().add(PanelButton, gridBagConstraints39);

        pack();
    }

	/**
	 * Uses the table's current selection rather than the clicked point, relying on the first click
	 * of the pair to have selected the row.
	 */
	final void tblResultsMouseClicked(java.awt.event.MouseEvent evt) {
    	
        // Only a double-click with the primary mouse button accepts the row.
        if ( evt.getButton() == java.awt.event.MouseEvent.BUTTON1 ) {
            if ( evt.getClickCount() == 2 ) {
				setObject();
            }
        }
    }
	
	
	final void txtSearchKeyPressed(java.awt.event.KeyEvent evt) {
    	
    	// Enter starts the same search as the Search button.
    	if ( evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER ) {
			handleSearch();
		}
	}
	
	
    private void cmdSearchActionPerformed(java.awt.event.ActionEvent evt) {
        handleSearch();
    }

    
    private void cmdAcceptActionPerformed(java.awt.event.ActionEvent evt) {
        setObject();
    }

    
    /**
     * Clears bo before disposing, so a caller reading getBO afterwards sees that nothing was
     * chosen.
     */
    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {
    	bo = null;
    	setVisible(false);
    	dispose();
    }

    
	
   /**
    * Called from the constructor to make sure no object counts as chosen before the user acts.
    */
   private final void setDefaults() {
        bo = null;
   }
   
	
	public void setSearchModel(FullTextSearch search) {
		this.search = search;
	}
	
    /**
     * Fills the field and searches at once only when the words contain non-blank text; null or
     * blank words are stored but start nothing. A single match makes search() accept that row and
     * dispose the dialog, so call this after setSearchModel and expect that bo may already be set.
     */
    public void setInitialSearchWords(String searchWords) {
    	this.thisInitialSearchWords = searchWords;
    	if(this.thisInitialSearchWords != null && this.thisInitialSearchWords.trim().length() > 0) {
    		txtSearch.setText(this.thisInitialSearchWords);
        	search(this.thisInitialSearchWords);
    	}
    }
    
    /**
     * Null unless a row was accepted through setObject.
     */
    public BusinessObject getBO() {
    	return bo;
    }
        
	/**
	 * Replaces the table model with the search result, shows its row count and enables Accept only
	 * for a non-empty result. With 0 rows the label reads "0" and Accept is off. With 1 row, row 0
	 * is selected and the dialog closes with that object. With 5 rows the user must pick one. The
	 * words are passed on untrimmed; only handleSearch trims.
	 */
	public void search(String searchWords) {
		modelResults = search.search(searchWords);
		tblResults.setModel(modelResults);
    	lblTotalRows.setText(String.valueOf(modelResults.getRowCount()));
    	if (modelResults.getRowCount() > 0)
    		cmdAccept.setEnabled(true);
			else
				cmdAccept.setEnabled(false);
    	// A single hit is selected and accepted straight away
    	if (modelResults.getRowCount() == 1) {
    		// setObject reads the table selection, so without this line the selected row would be
    		// -1 and the user would be asked to pick the only row.
    		tblResults.changeSelection(0, 0, false, false);
    		setObject();
    	}
	}
    
	/**
	 * Does nothing when the result is empty. When there are rows but none is selected, it prompts
	 * the user and moves focus to the table. Otherwise it stores the selected row's object as bo
	 * and disposes the dialog.
	 */
	private final void setObject() {
    	
		int row = 0;
    	
    	if ( modelResults.getRowCount() != 0 ) {
    		
            row = tblResults.getSelectedRow();
    		if ( row == -1 ) {
    			Helper.msgBoxI(this, "Please select a row from the list.", "Cannot Select");
    			tblResults.requestFocus();
    		}
    		else {
				// The object comes from the shadow value of column 0, not from the displayed cell,
				// and the cast expects the search model to have put a BusinessObject there.
				bo = (BusinessObject) modelResults.getShadowValueAt(row, 0);
    			dispose();
			}
    	}
    }

    /**
     * Trims the field first. Blank input shows an error and returns focus to the field, so
     * search() never receives empty text from this path.
     */
    private final void handleSearch() {
    	
    	StringBuffer sb = new StringBuffer(txtSearch.getText().trim());;
    	
    	if (sb.length() == 0) {
    		Helper.msgBoxE(this, "Please enter a search criteria", "Cannot Search");
    		txtSearch.requestFocus();
    	}
    	else {
    		search(sb.toString());
    		sb = null;
    	}
    }
    
    /**
     * Runs before initComponents and only sets plain fields.
     */
    private final void initFields() {
        returnStatus = RET_CANCEL;
        thisInitialSearchWords = "";
    }    

    /**
     * The order matters here: initComponents must run before makeCancellable, which is handed
     * cmdCancel and needs it to exist.
     */
    public DialogSearch() {
    	super();
    	initFields();
        initComponents();
        setPreferredSize(650, 320);
        setDefaults();
    	makeCancellable(cmdCancel);
    }    
}
