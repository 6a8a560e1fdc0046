/*
 * Shows a modal Swing dialog where the user types search words, sees matching product types in a
 * table and picks one; the static getResult helpers then load the chosen nsuk into a
 * ProductTypeDB. Search splits the text at its first space, queries ProductTypeDB, can keep only
 * product types listed for a supplier, and refills both the table model and resultMap. Accept or a
 * double-click maps the selected row's PLU through resultMap to miNsuk and hides the dialog, while
 * Cancel sets miNsuk to -1. If the query returns a single row that passes the supplier check, the
 * dialog hides at once without any click. Because the dialog is modal, each getResult caller
 * blocks in setVisible(true) and reads getPTNsuk only after the dialog hides.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCException;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Keeps its search state in instance fields that the constructors, Search and the button handlers
 * share, so one instance serves one selection.
 */
public class ProductTypeSearch extends javax.swing.JDialog
{
	/**
	 * Model of tbl_Results, fetched in SetupTable; Search clears and refills it on every run.
	 */
	protected	DefaultTableModel	dtm ;
	/**
	 * Replaced on every Search; each key is a trimmed PLU and each value is the trimmed nsuk as a
	 * String, which the accept handlers parse back to an int.
	 */
	protected	HashMap				resultMap ;//stores nsuks keyed on plus...
	/**
	 * Search tests each row's nsuk String against this map's values, but only when msSupplier is
	 * non-empty.
	 */
	protected   HashMap 			ptSuppCheck ;//list of product types for the supplier 
	/**
	 * Stays 0 until a row is chosen, becomes -1 on Cancel and otherwise holds the chosen nsuk;
	 * getResult loads a record only when it is above 0.
	 */
	private		int					miNsuk ;//what is returned to the controling frame
	/**
	 * A length of 0 means no supplier restriction; both branches of Search test this length.
	 */
	private		StringBuffer		msSupplier ; //for the search restriction
	/**
	 * Passed unchanged to both ProductTypeDB.Search overloads.
	 */
	private		boolean				mbIncludeRedundant ;
	private		String				thisInitialSearchWords ;

	/**
	 * Must be called before setVisible(true), because formWindowOpened reads the value once when
	 * the window first opens.
	 */
	public void setInitialSearchWords(String thisInitialSearchWords)
	{
		this.thisInitialSearchWords = thisInitialSearchWords ;
	}
 
	/**
	 * Must run after initComponents, since it reads the model and columns of tbl_Results; it fixes
	 * columns 0, 2, 3 and 4 to set widths, so column 1 (Description) takes any spare width, and
	 * one CellAlignment instance serves as renderer for both numeric columns.
	 */
	private final void SetupTable()
	{
		dtm = (DefaultTableModel) tbl_Results.getModel() ;

		TableColumn		col ;
		CellAlignment	cSta1 = new CellAlignment() ;
		
		col = tbl_Results.getColumnModel().getColumn(0) ;
    	col.setMinWidth( 70 ) ;
    	col.setMaxWidth( 70 ) ;
    	
		col = tbl_Results.getColumnModel().getColumn(2) ;
    	col.setMinWidth( 80 ) ;
    	col.setMaxWidth( 80 ) ;
    	
		col = tbl_Results.getColumnModel().getColumn(3) ;
    	col.setMinWidth( 80 ) ;
    	col.setMaxWidth( 80 ) ;
    	col.setCellRenderer( cSta1 ) ;
    	
		col = tbl_Results.getColumnModel().getColumn(4) ;
    	col.setMinWidth( 80 ) ;
    	col.setMaxWidth( 80 ) ;
    	col.setCellRenderer( cSta1 ) ;
	}
	
        
    /**
     * Builds every widget and lays out the content pane with GridBagLayout; it assigns the fields
     * declared near the end of the class, so nothing may touch them before this runs.
     */
    private final void initComponents()/*GEN-BEGIN:initComponents*/
    {
        jScrollPane1 = new javax.swing.JScrollPane();
        tbl_Results = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        lbl_SrchLabel = new javax.swing.JLabel();
        txt_Srch = new javax.swing.JTextField();
        panelControls = new javax.swing.JPanel();
        but_Accept = new javax.swing.JButton();
        but_Cancel = new javax.swing.JButton();
        panelDisplay = new javax.swing.JPanel();
        lbl_LastSearch = new javax.swing.JLabel();
        lbl_LastSearchLabel = new javax.swing.JLabel();
        lbl_Matches = new javax.swing.JLabel();
        lbl_MatchesLabel = new javax.swing.JLabel();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        // With DO_NOTHING_ON_CLOSE the window does not close by itself, so the windowClosing
        // listener below, through closeDialog, decides what closing does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Product Type Search");
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public final void windowClosing(java.awt.event.WindowEvent evt)
            {
                closeDialog(evt);
            }

            // Opening the window is what starts the optional initial search.
            public final void windowOpened(java.awt.event.WindowEvent evt)
            {
                formWindowOpened(evt);
            }
        });

        jScrollPane1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 10));
        jScrollPane1.setMinimumSize(new java.awt.Dimension(22, 100));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(500, 150));
        // Starts with no rows and five headers; Search fills the rows in this same column order.
        tbl_Results.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "PLU", "Description", "Supplier Ref", "Unit Cost", "Stock Value"
            }
        )
        {
            // Double for Unit Cost and Stock Value matches the Double objects that Search puts
            // into those cells.
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Double.class, java.lang.Double.class
            };
            // No cell is editable, so a double-click selects a row rather than opening an editor.
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false
            };

            public final Class getColumnClass(int columnIndex)
            {
                return types [columnIndex];
            }

            public final boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit [columnIndex];
            }
        }
        );
        // Double-clicks on the table take the same route as the Accept button.
        tbl_Results.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public final void mouseClicked(java.awt.event.MouseEvent evt)
            {
                tbl_ResultsMouseClicked(evt);
            }
        }
        );

        jScrollPane1.setViewportView(tbl_Results);

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 20, 0, 22);
        getContentPane().add(jScrollPane1, gridBagConstraints1);

        jPanel1.setLayout(new java.awt.GridBagLayout());

        lbl_SrchLabel.setText("Search For :");
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.insets = new java.awt.Insets(10, 20, 0, 0);
        jPanel1.add(lbl_SrchLabel, gridBagConstraints2);

        txt_Srch.setMinimumSize(new java.awt.Dimension(200, 20));
        txt_Srch.setPreferredSize(new java.awt.Dimension(200, 20));
        // Searching runs on a key press here, not on each change to the text.
        txt_Srch.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public final void keyPressed(java.awt.event.KeyEvent evt)
            {
                txt_SrchKeyPressed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.insets = new java.awt.Insets(10, 5, 0, 20);
        jPanel1.add(txt_Srch, gridBagConstraints3);

        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.weightx = 1.0;
        getContentPane().add(jPanel1, gridBagConstraints4);

        panelControls.setLayout(new java.awt.GridBagLayout());

        but_Accept.setText("Accept");
        but_Accept.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED, java.awt.Color.white, java.awt.Color.gray, null, null));
        but_Accept.setMaximumSize(new java.awt.Dimension(80, 20));
        but_Accept.setMinimumSize(new java.awt.Dimension(80, 20));
        but_Accept.setPreferredSize(new java.awt.Dimension(80, 20));
        but_Accept.addActionListener(new java.awt.event.ActionListener()
        {
            public final void actionPerformed(java.awt.event.ActionEvent evt)
            {
                but_AcceptActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.ipadx = 16;
        gridBagConstraints5.insets = new java.awt.Insets(5, 5, 5, 5);
        panelControls.add(but_Accept, gridBagConstraints5);

        but_Cancel.setText("Cancel");
        but_Cancel.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED, java.awt.Color.white, java.awt.Color.gray, null, null));
        but_Cancel.setMaximumSize(new java.awt.Dimension(80, 20));
        but_Cancel.setMinimumSize(new java.awt.Dimension(80, 20));
        but_Cancel.setPreferredSize(new java.awt.Dimension(80, 20));
        but_Cancel.addActionListener(new java.awt.event.ActionListener()
        {
            public final void actionPerformed(java.awt.event.ActionEvent evt)
            {
                but_CancelActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.ipadx = 17;
        gridBagConstraints6.insets = new java.awt.Insets(5, 5, 5, 5);
        panelControls.add(but_Cancel, gridBagConstraints6);

        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 3;
        gridBagConstraints7.fill = java.awt.GridBagConstraints.HORIZONTAL;
        getContentPane().add(panelControls, gridBagConstraints7);

        panelDisplay.setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 1;
        gridBagConstraints8.gridy = 0;
        gridBagConstraints8.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints8.ipadx = 230;
        gridBagConstraints8.ipady = 20;
        gridBagConstraints8.weightx = 1.0;
        gridBagConstraints8.insets = new java.awt.Insets(4, 10, 0, 10);
        panelDisplay.add(lbl_LastSearch, gridBagConstraints8);

        lbl_LastSearchLabel.setText("Last Search :");
        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 0;
        gridBagConstraints9.ipady = 4;
        gridBagConstraints9.insets = new java.awt.Insets(4, 20, 0, 0);
        panelDisplay.add(lbl_LastSearchLabel, gridBagConstraints9);

        lbl_Matches.setText("0");
        java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = 3;
        gridBagConstraints10.gridy = 0;
        gridBagConstraints10.ipadx = 33;
        gridBagConstraints10.ipady = 4;
        gridBagConstraints10.insets = new java.awt.Insets(0, 10, 0, 20);
        panelDisplay.add(lbl_Matches, gridBagConstraints10);

        lbl_MatchesLabel.setText("Matches :");
        java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.gridx = 2;
        gridBagConstraints11.gridy = 0;
        gridBagConstraints11.ipadx = 15;
        gridBagConstraints11.ipady = 4;
        panelDisplay.add(lbl_MatchesLabel, gridBagConstraints11);

        java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.gridy = 1;
        gridBagConstraints12.fill = java.awt.GridBagConstraints.HORIZONTAL;
        getContentPane().add(panelDisplay, gridBagConstraints12);

        // Sizes the dialog to its preferred sizes; the getResult helpers call pack again after
        // placing it.
        pack();
    }/*GEN-END:initComponents*/

    /**
     * Runs once when the dialog first opens; with no initial words it does nothing and the user
     * searches by hand.
     */
    final void formWindowOpened(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowOpened
    {//GEN-HEADEREND:event_formWindowOpened
    	// Null, empty or all-space words are skipped, so setDefaults' empty string leaves the box
    	// blank.
    	if ( thisInitialSearchWords != null && thisInitialSearchWords.trim().length() > 0 )
		{
    		txt_Srch.setText( thisInitialSearchWords ) ;
    		try
	    	{
    			// A single matching row makes Search hide the dialog here, so the caller's
    			// setVisible(true) returns before the user ever sees the list.
    			Search() ;
			}
    		catch ( DCException dce )
			{
				this.ShowMessage( new StringBuffer().append	(	"Error Occured in...\nClass  : " )
													  		.append	(	dce.getClassName()	)
													  		.append	(	"\nMethod : "	)
													  		.append	(	dce.getMethod()	)
													  		.append	(	"\nDescription :\n"	)
													  		.append	(	dce.getDescription()	)
													  		.toString()	) ;
	    	}
    	}
    }//GEN-LAST:event_formWindowOpened

    /**
     * Only a double-click on a selected row counts; single clicks just move the selection.
     */
    final void tbl_ResultsMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_tbl_ResultsMouseClicked
    {//GEN-HEADEREND:event_tbl_ResultsMouseClicked
		String		tempStr ;
		int			iStrCol ;
    	
    	if ( evt.getClickCount() == 2 )
    	{
    		if ( tbl_Results.getSelectedRow() >= 0 )
    		{
    			// getColumnID returns 0 when no header matches, and column 0 is the PLU column.
    			iStrCol = getColumnID( "plu" ) ;
				tempStr = tbl_Results.getValueAt( tbl_Results.getSelectedRow(), iStrCol ).toString() ;
				
				// The trimmed PLU must be a key in resultMap, which only rows Search added are.
				miNsuk = new Integer( resultMap.get(tempStr.trim()).toString() ).intValue();
				
				this.setVisible( false ) ;
    		}
    	}
    }//GEN-LAST:event_tbl_ResultsMouseClicked

    private final void jCBOMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jCBOMouseClicked
    {//GEN-HEADEREND:event_jCBOMouseClicked
    }//GEN-LAST:event_jCBOMouseClicked
    
    /**
     * Reads the search box, queries ProductTypeDB, then either hides the dialog for a single
     * acceptable match or fills the table, resultMap and the two labels; any DCException from the
     * query reaches the caller before the table is touched.
     */
    public final void Search() throws DCException
    {
    	List				lstFound ;
    	Iterator			itrRS ;
    	ProductTypeDB		line ;
    	Integer				iCount ;
    	Object[]			oArray = null ;
    	Vector<String>			vSearchWords = new Vector<String>() ;
    	StringBuffer		sbTemp = new StringBuffer( txt_Srch.getText() ) ;
    	String				fSrch ;
    	String				sSrch ;
    	// Only the first space splits the text; the rest stays together as the second search term.
    	int					idx = sbTemp.indexOf( " " ) ;
    	
		
    	// Example: "red paint gloss" gives fSrch "RED" and sSrch "PAINT GLOSS"; text without a
    	// space gives idx -1, so all of it becomes fSrch and sSrch is empty.
    	if ( idx > 0 )
    	{
    		fSrch = sbTemp.substring( 0, idx ).toUpperCase() ;
    		sSrch = sbTemp.substring( idx+1, sbTemp.length() ).toUpperCase() ;
    	}
    	else
    	{
			fSrch = sbTemp.toString().toUpperCase() ;
    		sSrch = "" ;
    	}
    	
    	sbTemp = new StringBuffer( sSrch ) ;

    	// An empty second term picks the two-argument query; otherwise the three-argument one is
    	// used.
    	if ( sbTemp.length() == 0 )
    	{
			try
			{
				lstFound = ProductTypeDB.Search( fSrch, mbIncludeRedundant ) ;
			}
			catch ( DCException dce )
			{
				throw dce ;
			}
    	}
    	else
    	{
			try
			{
				lstFound = ProductTypeDB.Search( fSrch, sSrch, mbIncludeRedundant ) ;
			}
			catch ( DCException dce )
			{
				throw dce ;
			}
    	}
    	
    	itrRS = lstFound.iterator() ;
    	
    	// Rows and resultMap are both reset so a PLU from an earlier search can never be accepted.
    	dtm.setNumRows( 0 ) ;
    	
    	resultMap = new HashMap() ; 
    	
    	// Counts rows before the supplier filter, so this can differ from the Matches figure set
    	// later.
    	iCount = new Integer( lstFound.size() ) ;

		// Set before the loop, so it records the text even when a single match ends the search
		// early.
		lbl_LastSearch.setText( txt_Srch.getText() ) ;
		

    	while( itrRS.hasNext() )
    	{
			line = (ProductTypeDB)itrRS.next() ;
			
			// a single match is taken straight away
			if ( iCount.intValue() == 1 && ( msSupplier.length() == 0 || ptSuppCheck.containsValue(line.getString("nsuk")) ) )
			{
				// Reached only for a one-row result that passes the supplier check; the table
				// stays cleared from above. A single row missing from ptSuppCheck skips this
				// branch, is filtered out below, and Matches shows 0.
				miNsuk = line.getNsuk() ;
				this.setVisible( false ) ;
				return ;
			}

	    	oArray = null ;
    		
			String sCCP = null ;
			String sSV = null ;
    		String sSR = "" ;
			// A null cost or stock value becomes "0.00", so new Double below parses it to 0.0
			// instead of failing on null.
			if ( line.getColumn( "curr_cost_price" ) == null )
			{
				sCCP = "0.00" ;
			}
			else
			{
				sCCP = line.getString( "curr_cost_price" ) ;
			}
			if ( line.getColumn( "stock_value" ) == null )
			{
				sSV = "0.00" ;
			}
			else
			{
				sSV = line.getString( "stock_value" ) ;
			}
			
			// Without a supplier every returned row is listed.
			if ( msSupplier.length() == 0 )
			{
    			// Keys are trimmed so the lookup in the accept handlers, which also trims, finds
    			// them.
    			resultMap.put(line.getString("plu").trim(), line.getString("nsuk").trim());
    			
    			// One PTSupplierDB lookup per listed row; a failed lookup gives an empty
    			// reference, not an error.
    			sSR = getSupplierRef(line.getNsuk());

				// Element order must match the model's headers and the column classes declared in
				// initComponents.
				oArray = new Object[] { 
									  line.getString( "plu" ),
									  line.getString( "descr" ),
									  sSR,
									  new Double( sCCP ),
									  new Double( sSV ) 
									} ;
									                           
				dtm.addRow( oArray ) ;
				
			}
			else
			{
				// The same nsuk String test as the single-match check, so both keep the same rows.
				if ( ptSuppCheck.containsValue(line.getString("nsuk")) )
				{
					resultMap.put(line.getString("plu").trim(), line.getString("nsuk").trim());
					
					sSR = getSupplierRef(line.getNsuk());
					
					oArray = new Object[] { 
							  line.getString( "plu" ),
							  line.getString( "descr" ),
							  sSR,
							  new Double( sCCP ),
							  new Double( sSV ) 
							} ;
							
							dtm.addRow( oArray ) ;
				}
			}

    	}
    	tbl_Results.setModel( dtm ) ;

		// Counts the rows actually listed, that is after the supplier filter.
		lbl_Matches.setText( Integer.toString( tbl_Results.getRowCount() ) ) ;
		
		oArray = null ;
		// Widths are the same as those SetupTable sets.
		TableColumn col = tbl_Results.getColumnModel().getColumn(0) ;
    	col.setMinWidth( 70 ) ;
    	col.setMaxWidth( 70 ) ;
    	
		col = tbl_Results.getColumnModel().getColumn(2) ;
    	col.setMinWidth( 80 ) ;
    	col.setMaxWidth( 80 ) ;
    	
		col = tbl_Results.getColumnModel().getColumn(3) ;
    	col.setMinWidth( 80 ) ;
    	col.setMaxWidth( 80 ) ;
    	
		col = tbl_Results.getColumnModel().getColumn(4) ;
    	col.setMinWidth( 80 ) ;
    	col.setMaxWidth( 80 ) ;
		
    }
    
    
    /**
     * Returns the supplier_ref of the PTSupplierDB record whose product_type equals the given
     * nsuk, or an empty string when that column is null or loading throws DCException; for
     * example, nsuk 42 builds the criteria map {product_type=42}.
     */
    private final String getSupplierRef(int productTypeNsuk)
    {
		String sSR ;
		Integer nsuk = new Integer(productTypeNsuk);
		PTSupplierDB supplierRef;
		
    	HashMap	mhPS = new HashMap() ;
    	mhPS.put( "product_type", nsuk) ;
    	try
		{
			supplierRef = new PTSupplierDB( mhPS ) ;
			if(supplierRef.getColumn("supplier_ref")!=null)
				sSR = supplierRef.getSupplierRef();
			else
				sSR = "";
		}
		catch ( DCException dce )
		{
			sSR = "" ;
		}
    	
		return (sSR);
    
    }

	/**
	 * Enter or Tab with non-blank text runs Search; other keys only edit the text.
	 */
	final void txt_SrchKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txt_SrchKeyPressed
    {//GEN-HEADEREND:event_txt_SrchKeyPressed

		if ( evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_TAB )
		{
			// All-space text is ignored, so no query runs with empty terms.
			if ( new StringBuffer( txt_Srch.getText().trim() ).length() > 0 )
	    	{
	    		// The wait cursor is reset after the catch, so it is restored whether Search
	    		// succeeds or throws DCException.
	    		this.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) ) ;
		    	try
		    	{
		   			Search() ;
				}
				catch ( DCException dce )
				{
					this.ShowMessage( new StringBuffer().append	(	"Error Occured in...\nClass  : " )
													  		.append	(	dce.getClassName()	)
													  		.append	(	"\nMethod : "	)
													  		.append	(	dce.getMethod()	)
													  		.append	(	"\nDescription :\n"	)
													  		.append	(	dce.getDescription()	)
													  		.toString()	) ;		
		    	}
		    	this.setCursor( Cursor.getDefaultCursor() ) ;
	    	}
		}
    }//GEN-LAST:event_txt_SrchKeyPressed
	
   	/**
   	 * Passing null as parent shows the message box on its own, centred on the screen rather than
   	 * over this dialog.
   	 */
   	private final void ShowMessage( String errMess )
	{
		JOptionPane	optMess = new JOptionPane() ;
		JOptionPane.showMessageDialog( null, errMess ) ;
		optMess = null ;	
	}

	/**
	 * Meaningful only after the dialog hides: above 0 is a chosen nsuk, -1 means Cancel, 0 means
	 * nothing was chosen.
	 */
	public int getPTNsuk()
	{
		return( miNsuk ) ;
	}

	/**
	 * Opens an unrestricted search that includes redundant types, blocks until it hides, then
	 * loads the chosen product type by nsuk; Cancel, closing the window or a failed load all yield
	 * an empty ProductTypeDB.
	 */
	public static ProductTypeDB getResult()
	{
		ProductTypeSearch	pts = new ProductTypeSearch( new JFrame(), true ) ;
		ProductTypeDB 		retPT ;
		pts.setLocation( 200, 200 ) ;
		pts.pack() ;
		// The dialog is modal, so this call blocks until an accept, Cancel, a single match or
		// closeDialog hides it.
		pts.setVisible( true ) ;
		
		if ( pts.getPTNsuk() > 0 )
		{
			HashMap	mhSearch = new HashMap() ;
			
			mhSearch.put( "nsuk", new Integer( pts.getPTNsuk() ) ) ;
			
			try
			{
				retPT = new ProductTypeDB( mhSearch ) ;
			}
			catch ( DCException dce )
			{
				// A failed load returns an empty record rather than passing the exception on.
				retPT = new ProductTypeDB() ;
			}
			
			mhSearch = null ; //garbage collection
		}
		else
		{
			retPT = new ProductTypeDB() ;
		}	
				
		return( retPT ) ; 
	}

	/**
	 * Same flow as getResult(), with rows limited to the product types returned for the supplier.
	 */
	public static ProductTypeDB getResult( String supplier )
	{
		ProductTypeSearch	pts = new ProductTypeSearch( new JFrame(), true, supplier ) ;
		ProductTypeDB 		retPT ;
		
		pts.setLocation( 200, 200 ) ;
		pts.pack() ;
		pts.setVisible( true ) ;
		
		if ( pts.getPTNsuk() > 0 )
		{
			HashMap	mhSearch = new HashMap() ;
			
			mhSearch.put( "nsuk", new Integer( pts.getPTNsuk() ) ) ;
			
			try
			{
				retPT = new ProductTypeDB( mhSearch ) ;
			}
			catch ( DCException dce )
			{
				retPT = new ProductTypeDB() ;
			}
			
			mhSearch = null ; //garbage collection
		}
		else
		{
			retPT = new ProductTypeDB() ;
		}	
				
		return( retPT ) ; 
	}
	
	/**
	 * Same flow as getResult(String), but starts with a search for the given words as soon as the
	 * dialog opens.
	 */
	public static ProductTypeDB getResult( String supplier, String initialSearchWords ) throws DCException
	{
		ProductTypeSearch	pts = new ProductTypeSearch( new JFrame(), true, supplier ) ;
		ProductTypeDB 		retPT ;
		
		pts.setLocation( 200, 200 ) ;
		pts.pack() ;
		// Set after construction but before setVisible, because formWindowOpened is what reads it.
		pts.setInitialSearchWords( initialSearchWords ) ;
		pts.setVisible( true ) ;
		
		if ( pts.getPTNsuk() > 0 )
		{
			HashMap	mhSearch = new HashMap() ;
			
			mhSearch.put( "nsuk", new Integer( pts.getPTNsuk() ) ) ;
			
			try
			{
				retPT = new ProductTypeDB( mhSearch ) ;
			}
			catch ( DCException dce )
			{
				retPT = new ProductTypeDB() ;
			}
			
			mhSearch = null ; //garbage collection
		}
		else
		{
			retPT = new ProductTypeDB() ;
		}	
				
		return( retPT ) ; 
	}
	
	/**
	 * Same flow as getResult(), with mbIncludeRedundant false passed to every query.
	 */
	public static ProductTypeDB getResultExcludingRedundant()
	{
		ProductTypeSearch	pts = new ProductTypeSearch( new JFrame(), true, false ) ;
		ProductTypeDB 		retPT ;
		pts.setLocation( 200, 200 ) ;
		pts.pack() ;
		pts.setVisible( true ) ;
		
		if ( pts.getPTNsuk() > 0 )
		{
			HashMap	mhSearch = new HashMap() ;
			
			mhSearch.put( "nsuk", new Integer( pts.getPTNsuk() ) ) ;
			
			try
			{
				retPT = new ProductTypeDB( mhSearch ) ;
			}
			catch ( DCException dce )
			{
				retPT = new ProductTypeDB() ;
			}

			mhSearch = null ; //garbage collection
		}
		else
		{
			retPT = new ProductTypeDB() ;
		}	
				
		return( retPT ) ; 
	}

	/**
	 * Scans the headers for the first match; when none matches it returns 0.
	 */
	private final int getColumnID( String strName )
	{
		int i ;
		int iCol ;
		
		iCol = 0 ;
		for ( i = 0; i < tbl_Results.getColumnCount(); i++ )
		{	
			if ( tbl_Results.getColumnName(i).trim() == strName )
			{
				iCol = i ;
				break ;
			}
		}
		
		return( iCol ) ;
	}

	/**
	 * With no row selected nothing happens and the dialog stays open.
	 */
	private final void but_AcceptActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_but_AcceptActionPerformed
    {//GEN-HEADEREND:event_but_AcceptActionPerformed
		String		tempStr ;
		int			iStrCol ;
    	
		if ( tbl_Results.getSelectedRow() >= 0 )
		{
			iStrCol = getColumnID( "plu" ) ;
			tempStr = tbl_Results.getValueAt( tbl_Results.getSelectedRow(), iStrCol ).toString() ;
			
			miNsuk = new Integer( resultMap.get(tempStr.trim()).toString() ).intValue() ;
			
			this.setVisible( false ) ;
		}    			
    	
    }//GEN-LAST:event_but_AcceptActionPerformed

    /**
     * -1 tells getResult nothing was chosen.
     */
    private final void but_CancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_but_CancelActionPerformed
    {//GEN-HEADEREND:event_but_CancelActionPerformed
    	miNsuk = -1 ;
    	this.setVisible( false ) ;
    }//GEN-LAST:event_but_CancelActionPerformed

    /**
     * Leaves miNsuk as it is, so closing before any choice leaves 0 and getResult returns an empty
     * ProductTypeDB; unlike the buttons, it also disposes the dialog.
     */
    final void closeDialog(java.awt.event.WindowEvent evt)//GEN-FIRST:event_closeDialog
    {//GEN-HEADEREND:event_closeDialog
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog
    
    /**
    * @param args the command line arguments
    */
    public static void main(String args[])
    {
        // Opens an unrestricted dialog for manual use; its result is not read.
        ProductTypeSearch pts = new ProductTypeSearch(new javax.swing.JFrame(), true);
        pts.show();
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton but_Accept;
    private javax.swing.JButton but_Cancel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lbl_LastSearch;
    private javax.swing.JLabel lbl_LastSearchLabel;
    private javax.swing.JLabel lbl_Matches;
    private javax.swing.JLabel lbl_MatchesLabel;
    private javax.swing.JLabel lbl_SrchLabel;
    private javax.swing.JPanel panelControls;
    private javax.swing.JPanel panelDisplay;
    private javax.swing.JTable tbl_Results;
    private javax.swing.JTextField txt_Srch;
// End of variables declaration//GEN-END:variables
	
	private final void setDefaults()
	{
		// Each constructor calls this before building the widgets; the includeRedundant
		// constructor then overrides the flag.
		mbIncludeRedundant = true ;
		thisInitialSearchWords = "" ;
	}
	
	/**
	 * Unrestricted search that includes redundant types; the empty supplier buffer turns the
	 * supplier filter off.
	 */
	public ProductTypeSearch(Frame parent, boolean modal)
	{
    	super(parent, modal);
    	setDefaults() ;
		initComponents();
		SetupTable() ;
		msSupplier = new StringBuffer( "" ) ;
		ptSuppCheck =  new HashMap();
	}
	
	/**
	 * As the two-argument constructor, but with the caller's choice about including redundant
	 * types.
	 */
	public ProductTypeSearch(Frame parent, boolean modal, boolean includeRedundant )
	{
    	super(parent, modal);
    	setDefaults() ;
		initComponents();
		SetupTable() ;
		msSupplier = new StringBuffer( "" ) ;
		// Assigned after setDefaults so that setDefaults does not reset it to true.
		mbIncludeRedundant = includeRedundant ;
		ptSuppCheck = new HashMap();

	}
	
	/**
	 * Restricts results to the given supplier's product types; an empty supplier string leaves
	 * msSupplier empty, so Search applies no filter.
	 */
	public ProductTypeSearch(Frame parent, boolean modal, String supplier)
	{
    	super(parent, modal);
    	setDefaults() ;
		initComponents();
		SetupTable() ;
		
		msSupplier = new StringBuffer( supplier ) ;
		try{

			// Loads, once, the map whose values Search checks each row's nsuk against.
			ptSuppCheck = PTSupplierDB.getProdTypeNsuks(supplier);
		}catch(DCException de)
		{
			// A load failure is only printed to standard output; the dialog still opens.
			System.out.println ("Error :" + de.getDescription());
		}
		
	}
		
}
