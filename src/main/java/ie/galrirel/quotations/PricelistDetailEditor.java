/*
 * A modal Swing dialog for creating or editing one price list line. The user picks a product by
 * code or a product type by PLU, either by typing and pressing Enter or through the search
 * dialogs. The dialog then loads the product, product type and VAT records, builds a fresh
 * PricelistDetail from them and shows its prices rounded to two places. Editing markup, margin or
 * either sell price passes the number to that detail object and then redisplays every field from
 * it, so that object is the one state the handlers and the display share. After the modal dialog
 * closes, the caller reads getReturnStatus and then getPricelistDetail.
 */
package ie.galrirel.quotations;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.stock.ProductDB;
import ie.galrirel.accounts.stock.ProductSearch;
import ie.galrirel.accounts.stock.ProductTypeDB;
import ie.galrirel.accounts.stock.ProductTypeSearch;
import ie.galrirel.common.DCException;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class PricelistDetailEditor extends JDialog
{
	/**
	 * Values stored in returnStatus; initFields starts it at RET_CANCEL and only doClose changes
	 * it.
	 */
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;

	private int returnStatus;
	/**
	 * Working detail for the line being edited; setPricelistDetails, clearPage and
	 * setFormInUpdateMode each replace it with a new object, and setDataOnTheForm only reads it.
	 */
	private PricelistDetail mobj_PricelistDetail;
	
	/**
	 * Starts at -1 from initFields and is overwritten by setPriceList.
	 */
	private int miPriceList;
	private JButton cmdCancel;
    private JButton cmdOK;
    private JButton cmdSrchProduct;
    private JButton cmdSrchProductType;
    private JLabel jLabel4111111;
    private JLabel jLabel41121;
    private JLabel jLabel41211;
    private JLabel jLabel421111;
    private JLabel jLabel42121;
    private JLabel jLabel4311;
    private JLabel jLabel9;
    private JPanel jPanel2;
    private JPanel jPanel31;
    private JLabel lbl_PDesc;
    private JLabel lbl_PTDesc;
    private JLabel lbl_Product;
    private JLabel lbl_ProductType;
    private JLabel lbl_Stop;
    private JLabel lbl_Unit;
    private JPanel pnl_Body;
    private JTextField txtPLU;
    private JTextField txtProduct;
    private JTextField txtProductDesc;
    private JTextField txtProductTypeDesc;
    private JTextField txtStockUnit;
    private JTextField txt_CostPrice;
    private JTextField txt_Margin;
    private JTextField txt_MarkupPercent;
    private JTextField txt_MasterPrice;
    private JTextField txt_SPExVat;
    private JTextField txt_SPIncVat;
    private JTextField txt_Vat;

	/**
	 * RET_OK only after OK was clicked or Enter was pressed on it; Cancel and the window close
	 * event leave RET_CANCEL.
	 */
	public int getReturnStatus() {
        return returnStatus;
    }
	
	/**
	 * Returns the same object the dialog edits, so it holds the last values committed with Enter.
	 */
	public PricelistDetail getPricelistDetail()
	{
		return mobj_PricelistDetail;
	}
	
	/** Closes the dialog */
    private final void doClose(int retStatus)
    {
        // The status is stored before hiding, because a modal caller blocked in setVisible(true)
        // resumes as soon as the dialog is hidden and may read it at once.
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
    
    
    /**
     * Loads a stored price list line by its "nsuk" key and fills the form from its product or
     * product type; a failed load of the line, product or product type is rethrown as DCException
     * to the caller.
     */
    public void setFormInUpdateMode(Integer lpk) throws DCException
	{
		mobj_PricelistDetail = new PricelistDetail ();
		HashMap hshPKs = new HashMap();
		
		hshPKs.put("nsuk", lpk);
		
		PriceListDetailDB myPriceListDetailDB = null;
		
		try
		{
			myPriceListDetailDB = new PriceListDetailDB(hshPKs);
		}
		catch ( DCException Err)
		{
			throw Err;
		}
		
		// without a stored product type the prices come from the product,
		// otherwise from the product type
		if ( myPriceListDetailDB.getString("product_type").equals(""))
		{
			HashMap hshProductKeys = new HashMap ();
			// The product is found by its key here, but getProductPrices looks products up by
			// code, hence the second read of "cod".
			hshProductKeys.put("nsuk" , myPriceListDetailDB.getString("product"));
			
			ProductDB prodDB = null;
			try
			{
				prodDB = new ProductDB(hshProductKeys);
			}
			catch ( DCException Err)
			{
				throw Err;
			}
			
			// getProductPrices replaces mobj_PricelistDetail, so the stored sell price has to be
			// set after this call, on the new object; if that lookup fails it shows a message and
			// the stored price lands on the blank object from above.
			getProductPrices(prodDB.getString("cod"));
			mobj_PricelistDetail.setSellPriceExVat(myPriceListDetailDB.getDouble("sell_price"));
			
			prodDB = null;
			hshProductKeys = null;
		}
		else
		{
			HashMap hshProductKeys = new HashMap ();
			hshProductKeys.put("nsuk" , myPriceListDetailDB.getString("product_type"));

			ProductTypeDB prodDB = null;
			try
			{
				prodDB = new ProductTypeDB(hshProductKeys);
			}
			catch ( DCException Err)
			{
				throw Err;
			}
			
			// Product types are looked up by PLU in getProductTypePrices, so the PLU is read from
			// the record found by key.
			getProductTypePrices(prodDB.getString("plu"));
			mobj_PricelistDetail.setSellPriceExVat(myPriceListDetailDB.getDouble("sell_price"));
			prodDB = null;
			hshProductKeys = null;
		}
		
		myPriceListDetailDB = null;
		hshPKs = null;
		
		// Redisplays so the stored sell price replaces the master sell price that the lookup had
		// just shown.
		setDataOnTheForm();
	}
	
	public void setPriceList(int liPL)
	{
		miPriceList = liPL;
	}
    
	/**
	 * Builds all widgets at fixed coordinates with AbsoluteLayout and wires each listener to its
	 * handler method below.
	 */
	private final void initComponents()
	{
		jPanel2 = new JPanel();
		cmdCancel = new JButton();
		cmdOK = new JButton();
		pnl_Body = new JPanel();
		lbl_ProductType = new JLabel();
		txtPLU = new JTextField();
		cmdSrchProductType = new JButton();
		lbl_PDesc = new JLabel();
		txtProductDesc = new JTextField();
		txtProductTypeDesc = new JTextField();
		lbl_PTDesc = new JLabel();
		txtProduct = new JTextField();
		lbl_Product = new JLabel();
		lbl_Unit = new JLabel();
		txtStockUnit = new JTextField();
		jPanel31 = new JPanel();
		jLabel41121 = new JLabel();
		jLabel41211 = new JLabel();
		jLabel42121 = new JLabel();
		jLabel4111111 = new JLabel();
		jLabel421111 = new JLabel();
		jLabel4311 = new JLabel();
		txt_CostPrice = new JTextField();
		txt_MarkupPercent = new JTextField();
		txt_Margin = new JTextField();
		txt_SPExVat = new JTextField();
		txt_Vat = new JTextField();
		txt_SPIncVat = new JTextField();
		txt_MasterPrice = new JTextField();
		jLabel9 = new JLabel();
		cmdSrchProduct = new JButton();
		lbl_Stop = new JLabel();

		getContentPane().setLayout(new AbsoluteLayout());

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Pricelist Detail");
		setResizable(false);
		// Must run before pack() makes the dialog displayable, since Swing refuses to change
		// decoration afterwards; the dialog therefore has no title bar.
		setUndecorated(true);
		// closeDialog hides the dialog without touching returnStatus, so a close by the window
		// event counts as cancel.
		addWindowListener(new WindowAdapter()
		{
			public final void windowClosing(WindowEvent evt)
			{
				closeDialog(evt);
			}
		});

		jPanel2.setLayout(new AbsoluteLayout());

		jPanel2.setBorder(new EtchedBorder());
		cmdCancel.setFont(new Font("Dialog", Font.PLAIN, 12));
		cmdCancel.setText("Cancel");
		cmdCancel.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent evt)
			{
				cmdCancelActionPerformed(evt);
			}

		});

		// Lets Enter on the focused Cancel button close the dialog too, as well as a click.
		cmdCancel.addKeyListener(new KeyAdapter()
		{
			public final void keyPressed(KeyEvent evt)
			{
				cmdCancelKeyPressed(evt);
			}

		});

		jPanel2.add(cmdCancel, new AbsoluteConstraints(180, 10, -1, 20));

		cmdOK.setFont(new Font("Dialog", Font.PLAIN, 12));
		cmdOK.setText("OK");
		cmdOK.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent evt)
			{
				cmdOKActionPerformed(evt);
			}

		});

		cmdOK.addKeyListener(new KeyAdapter()
		{
			public final void keyPressed(KeyEvent evt)
			{
				cmdOKKeyPressed(evt);
			}

		});

		jPanel2.add(cmdOK, new AbsoluteConstraints(100, 10, 70, 20));

		getContentPane().add(jPanel2, new AbsoluteConstraints(20, 380, 360, 40));

		pnl_Body.setLayout(new AbsoluteLayout());

		pnl_Body.setBorder(new TitledBorder(""));
		lbl_ProductType.setFont(new Font("Dialog", Font.PLAIN, 12));
		lbl_ProductType.setText("Product Type");
		pnl_Body.add(lbl_ProductType, new AbsoluteConstraints(20, 70, -1, -1));

		// Enter in the PLU field is acted on by the key listener below; this action handler is
		// empty.
		txtPLU.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent evt)
			{
				txtPLUActionPerformed(evt);
			}

		});

		txtPLU.addKeyListener(new KeyAdapter()
		{
			public final void keyPressed(KeyEvent evt)
			{
				txtPLUKeyPressed(evt);
			}

		});

		pnl_Body.add(txtPLU, new AbsoluteConstraints(20, 90, 70, -1));

		cmdSrchProductType.setFont(new Font("Dialog", Font.PLAIN, 12));
		// The icon is read from the classpath, so that image must be on it whenever the dialog is
		// built.
		cmdSrchProductType.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Find16.gif")));
		cmdSrchProductType.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent evt)
			{
				cmdSrchProductTypeActionPerformed(evt);
			}

		});

		pnl_Body.add(cmdSrchProductType, new AbsoluteConstraints(90, 90, 20, 20));

		lbl_PDesc.setFont(new Font("Dialog", Font.PLAIN, 12));
		lbl_PDesc.setText("Description");
		pnl_Body.add(lbl_PDesc, new AbsoluteConstraints(110, 20, -1, -1));

		// The description fields are display only; they are filled from the detail object by
		// setDataOnTheForm.
		txtProductDesc.setEditable(false);
		pnl_Body.add(txtProductDesc, new AbsoluteConstraints(110, 40, 230, -1));

		txtProductTypeDesc.setEditable(false);
		pnl_Body.add(txtProductTypeDesc, new AbsoluteConstraints(110, 90, 230, -1));

		lbl_PTDesc.setFont(new Font("Dialog", Font.PLAIN, 12));
		lbl_PTDesc.setText("Description");
		pnl_Body.add(lbl_PTDesc, new AbsoluteConstraints(110, 70, -1, -1));

		txtProduct.addKeyListener(new KeyAdapter()
		{
			public final void keyPressed(KeyEvent evt)
			{
				txtProductKeyPressed(evt);
			}

		});

		pnl_Body.add(txtProduct, new AbsoluteConstraints(20, 40, 70, -1));

		lbl_Product.setFont(new Font("Dialog", Font.PLAIN, 12));
		lbl_Product.setText("Product ");
		pnl_Body.add(lbl_Product, new AbsoluteConstraints(20, 20, -1, -1));

		lbl_Unit.setFont(new Font("Dialog", Font.PLAIN, 12));
		lbl_Unit.setText("Unit");
		pnl_Body.add(lbl_Unit, new AbsoluteConstraints(240, 120, -1, -1));

		txtStockUnit.setEditable(false);
		pnl_Body.add(txtStockUnit, new AbsoluteConstraints(270, 120, 70, -1));

		jPanel31.setLayout(new AbsoluteLayout());

		jPanel31.setBorder(new TitledBorder("Unit Selling Price"));
		jLabel41121.setFont(new Font("Dialog", Font.PLAIN, 12));
		jLabel41121.setText("Cost");
		jPanel31.add(jLabel41121, new AbsoluteConstraints(20, 20, -1, -1));

		jLabel41211.setFont(new Font("Dialog", Font.PLAIN, 12));
		jLabel41211.setText("Markup %");
		jPanel31.add(jLabel41211, new AbsoluteConstraints(20, 70, -1, -1));

		jLabel42121.setFont(new Font("Dialog", Font.PLAIN, 12));
		jLabel42121.setText("Margin");
		jPanel31.add(jLabel42121, new AbsoluteConstraints(20, 90, -1, -1));

		jLabel4111111.setFont(new Font("Dialog", Font.PLAIN, 12));
		jLabel4111111.setText("Selling Price Excluding VAT");
		jPanel31.add(jLabel4111111, new AbsoluteConstraints(20, 110, -1, -1));

		jLabel421111.setFont(new Font("Dialog", Font.PLAIN, 12));
		jLabel421111.setText("VAT");
		jPanel31.add(jLabel421111, new AbsoluteConstraints(20, 140, -1, -1));

		jLabel4311.setFont(new Font("Dialog", Font.PLAIN, 12));
		jLabel4311.setText("Selling Price Including VAT");
		jPanel31.add(jLabel4311, new AbsoluteConstraints(20, 160, -1, -1));

		// Cost, master price and VAT are display only; markup, margin and both sell prices are
		// editable and are committed by Enter.
		txt_CostPrice.setEditable(false);
		txt_CostPrice.setHorizontalAlignment(JTextField.RIGHT);
		jPanel31.add(txt_CostPrice, new AbsoluteConstraints(240, 20, 90, -1));

		txt_MarkupPercent.addKeyListener(new KeyAdapter()
		{
			public final void keyPressed(KeyEvent evt)
			{
				txt_MarkupPercentKeyPressed(evt);
			}

		});

		jPanel31.add(txt_MarkupPercent, new AbsoluteConstraints(240, 70, 90, -1));

		txt_Margin.setHorizontalAlignment(JTextField.RIGHT);
		txt_Margin.addKeyListener(new KeyAdapter()
		{
			public final void keyPressed(KeyEvent evt)
			{
				txt_MarginKeyPressed(evt);
			}

		});

		jPanel31.add(txt_Margin, new AbsoluteConstraints(240, 90, 90, -1));

		txt_SPExVat.setHorizontalAlignment(JTextField.RIGHT);
		txt_SPExVat.addKeyListener(new KeyAdapter()
		{
			public final void keyPressed(KeyEvent evt)
			{
				txt_SPExVatKeyPressed(evt);
			}

		});

		jPanel31.add(txt_SPExVat, new AbsoluteConstraints(240, 110, 90, -1));

		txt_Vat.setEditable(false);
		txt_Vat.setHorizontalAlignment(JTextField.RIGHT);
		jPanel31.add(txt_Vat, new AbsoluteConstraints(240, 140, 90, -1));

		txt_SPIncVat.setHorizontalAlignment(JTextField.RIGHT);
		txt_SPIncVat.addKeyListener(new KeyAdapter()
		{
			public final void keyPressed(KeyEvent evt)
			{
				txt_SPIncVatKeyPressed(evt);
			}

		});

		jPanel31.add(txt_SPIncVat, new AbsoluteConstraints(240, 160, 90, -1));

		txt_MasterPrice.setEditable(false);
		txt_MasterPrice.setHorizontalAlignment(JTextField.RIGHT);
		jPanel31.add(txt_MasterPrice, new AbsoluteConstraints(240, 40, 90, -1));

		jLabel9.setFont(new Font("Dialog", Font.PLAIN, 12));
		jLabel9.setText("Master Price");
		jPanel31.add(jLabel9, new AbsoluteConstraints(20, 40, -1, -1));

		pnl_Body.add(jPanel31, new AbsoluteConstraints(10, 140, 340, 190));

		cmdSrchProduct.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Find16.gif")));
		cmdSrchProduct.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent evt)
			{
				cmdSrchProductActionPerformed(evt);
			}

		});

		pnl_Body.add(cmdSrchProduct, new AbsoluteConstraints(90, 40, 20, 20));

		getContentPane().add(pnl_Body, new AbsoluteConstraints(20, 30, 360, 340));

		// A blank label placed beyond the panels; its position enlarges the size pack() computes,
		// leaving a margin right of and below them.
		lbl_Stop.setText("    ");
		getContentPane().add(lbl_Stop, new AbsoluteConstraints(390, 430, -1, -1));

		pack();
	}
	
	final void cmdCancelKeyPressed(KeyEvent evt) {
		
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			doClose(RET_CANCEL);
		}
    }

    final void cmdOKKeyPressed(KeyEvent evt) {
	
    	if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
		doClose(RET_OK);
    	}
    }

    /**
     * Opens a modal product search; a return status of 1 means a product was chosen, and any other
     * value leaves the form unchanged.
     */
    private final void cmdSrchProductActionPerformed(ActionEvent evt) {
       	ProductSearch objSearch = new ProductSearch(new JFrame(), true);
		objSearch.setLocationRelativeTo(this);
		objSearch.setVisible(true);
		
		if(objSearch.getReturnStatus() == 1)
		{
			ProductDB productDB = objSearch.getProduct();
			// clearPage rewrites every field, txtPLU included, from a fresh detail object before
			// the chosen code is set; this matters because getPrices prefers a non-empty PLU over
			// the product code.
			clearPage();
			txtProduct.setText(productDB.getProductCode());
			
			setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			getPrices();
			setCursor(Cursor.getDefaultCursor());
			
			productDB = null;
		}
		
		objSearch = null;
    }

	/**
	 * On Enter, an empty code brings up a prompt and keeps the focus here; otherwise the code is
	 * upper-cased and prices are loaded, e.g. " ab12 " becomes "AB12".
	 */
	final void txtProductKeyPressed(KeyEvent evt)
	{
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			// The text is saved first because clearPage overwrites txtProduct.
			StringBuffer       sbfCode = new StringBuffer(txtProduct.getText().trim());

			if (sbfCode.length() == 0)
			{
				JOptionPane.showMessageDialog(this, "Please Enter a Product Code.");
				txtProduct.selectAll();
				txtProduct.requestFocus();
				sbfCode = null;	
				return;
			}
			
			clearPage();
			
			txtProduct.setText(sbfCode.toString().trim().toUpperCase());
			sbfCode   = null;

			setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			getPrices();
			setCursor(Cursor.getDefaultCursor());
			
		}
		
	}

    private final void txtPLUActionPerformed(ActionEvent evt) {
		
		
    }

    private final void cmdOKActionPerformed(ActionEvent evt)
	{
		doClose(RET_OK);
    }
	
	/**
	 * BigDecimal parses the entry, so "12.30" is accepted while "12,30" or a blank field raises
	 * NumberFormatException, shows a message and keeps the focus here; the detail object is then
	 * redisplayed in full.
	 */
	final void txt_SPIncVatKeyPressed (KeyEvent evt)
	{
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			try
			{
				BigDecimal bDecValue = new BigDecimal(txt_SPIncVat.getText());
				mobj_PricelistDetail.setSellPriceIncVat(bDecValue.doubleValue());
				
				bDecValue = null;
			}
			catch (NumberFormatException Err)
			{
				JOptionPane.showMessageDialog(this,"Please Enter a valid Selling Price");
				txt_SPIncVat.selectAll();
				txt_SPIncVat.requestFocus();
				return;
			}
			
			setDataOnTheForm();
		}
	}
	
	/**
	 * Same commit pattern as the sell price field: parse on Enter, hand the number to the detail
	 * object, then redisplay all fields rounded to two places.
	 */
	final void txt_MarginKeyPressed (KeyEvent evt)
	{
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			try
			{	
				BigDecimal bDecValue = new BigDecimal(txt_Margin.getText());
				mobj_PricelistDetail.setMargin(bDecValue.doubleValue());
		
				bDecValue = null;
			}
			catch (NumberFormatException Err)
			{
				JOptionPane.showMessageDialog(this,"Please Enter a valid Margin");
				txt_Margin.selectAll();
				txt_Margin.requestFocus();
				return;
			}
			
			setDataOnTheForm();
		}
	}
	
	/**
	 * Same commit pattern; the markup is passed on as entered, e.g. "25" is passed as 25.0.
	 */
	final void txt_MarkupPercentKeyPressed (KeyEvent evt)
	{
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			try
			{	
				BigDecimal bDecValue = new BigDecimal(txt_MarkupPercent.getText());
				mobj_PricelistDetail.setMarkupPercentage(bDecValue.doubleValue());
		
				bDecValue = null;
			}
			catch (NumberFormatException Err)
			{
				JOptionPane.showMessageDialog(this,"Please Enter a valid Markup Percentage.");
				txt_MarkupPercent.selectAll();
				txt_MarkupPercent.requestFocus();
				return;
			}
			
			setDataOnTheForm();
		}
	}
	
	/**
	 * Same commit pattern; after a valid sell price the focus moves to OK, making this the last
	 * step of keyboard entry.
	 */
	final void txt_SPExVatKeyPressed (KeyEvent evt)
	{
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			try
			{
				BigDecimal bdcValue = new BigDecimal(txt_SPExVat.getText());
				mobj_PricelistDetail.setSellPriceExVat(bdcValue.doubleValue());
			}
			catch (NumberFormatException Err)
			{
				JOptionPane.showMessageDialog(this,"Please Enter a valid Sell Price.");
				txt_SPExVat.selectAll();
				txt_SPExVat.requestFocus();
				return;
			}
			
			setDataOnTheForm();
			cmdOK.requestFocus();
		}
	}
	
	/**
	 * On Enter a blank PLU just moves the focus on to the sell price field. A filled one clears
	 * the form and reloads prices from that product type, which replaces any prices edited so far.
	 */
	final void txtPLUKeyPressed(KeyEvent evt)
	{
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			StringBuffer       sbfCode = new StringBuffer(txtPLU.getText().trim());

			if (sbfCode.length() == 0)
			{
				txt_SPExVat.selectAll();
				txt_SPExVat.requestFocus();
				sbfCode = null;
				return;
			}
			
			clearPage();
			
			txtPLU.setText(sbfCode.toString().trim().toUpperCase());
			sbfCode   = null;

			setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			getPrices();
			setCursor(Cursor.getDefaultCursor());
		}
	}

    /**
     * A result with nsuk greater than 0 counts as a chosen product type; otherwise nothing
     * changes.
     */
    private final void cmdSrchProductTypeActionPerformed(ActionEvent evt)
	{        
        ProductTypeDB ptDB = ProductTypeSearch.getResultExcludingRedundant();
        
        if ( ptDB.getNsuk() > 0)
        {
            clearPage();
            
            txtPLU.setText(ptDB.getPLU());

            setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            getPrices();
            setCursor(Cursor.getDefaultCursor());
        }
        
        ptDB = null;
    }

    private final void cmdCancelActionPerformed(ActionEvent evt)
	{
		doClose(RET_CANCEL);
    }

	/** Closes the dialog */
    final void closeDialog(WindowEvent evt)
	{
		setVisible(false);
		dispose();
    }

	/**
	 * Opens the dialog on its own in edit mode with a hidden JFrame owner; because the dialog is
	 * modal, show() returns only after it closes.
	 */
	public static void main(String args[])
	{
		PricelistDetailEditor objPriceListDetailEditorDialog = new PricelistDetailEditor(new JFrame(), true, false);
		objPriceListDetailEditorDialog.show();

		objPriceListDetailEditorDialog = null;
	}
	
	/**
	 * Chooses the lookup from the two key fields: a non-empty PLU wins, e.g. product "AB12" with
	 * PLU "X1" loads product type X1. With both empty only a message is shown.
	 */
	private final void getPrices()
	{
		boolean isProductType = false;
		String Product = "";
		String PLU = "";
		       Product = txtProduct.getText().trim();
		       PLU  = txtPLU.getText().trim();
		       
		       if (PLU.trim().length() > 0)
		       		isProductType = true;
		       
		      
		
		if ( Product.trim().length() == 0 && isProductType == false)
		{
			JOptionPane.showMessageDialog(this,"Please enter a Product or Product Type\ncode and try again.");
			return;
		}
		
		if ( isProductType == true)
			getProductTypePrices(PLU);
		else
			getProductPrices(Product);
	}

	/**
	 * Runs three lookups in order: the product type by upper-cased PLU, its product by the type's
	 * "product" column used as nsuk, and the VAT record by the product's "vcode". The first
	 * failure shows a message and returns before the detail object is replaced.
	 */
	private final void getProductTypePrices(String PLU)
	{
		HashMap hshPKs = new HashMap();
		hshPKs.put("plu", PLU.toUpperCase());
		
		ProductTypeDB ptDB = null;
		try
		{
			ptDB = new ProductTypeDB(hshPKs);
		}
		catch ( DCException Err)
		{
			JOptionPane.showMessageDialog(this,"Could not load Product Type : " + PLU + "\n" + Err.getMessage());
			return;
		}

		//
		//get the Product that related to this Product type.
		hshPKs = new HashMap();
		hshPKs.put("nsuk", ptDB.getString("product"));
		
		ProductDB pDB = null;
		try
		{
			pDB = new ProductDB(hshPKs);
		}
		catch ( DCException Err)
		{
			JOptionPane.showMessageDialog(this,"Could not load Product Associated with Product Type\n" + Err.getMessage());
			return;
		}
		
		//
		// Get the Vat on the Product
		hshPKs = new HashMap();
		
		Vat objVat = null;
		try
		{
			// The int code is narrowed to short before the lookup, so a value above 32767 wraps,
			// e.g. 40000 becomes -25536.
			objVat = Vat.findbyPK(new Short(new Integer(pDB.getInt("vcode")).shortValue()));
		}
		catch (JDataNotFoundException Err)
		{
			JOptionPane.showMessageDialog(this,"Could not load Vat Details For Product\n" + Err.getMessage());
			return;
		}
		
		// Only after all three lookups succeed is a new detail built and shown; the focus then
		// goes to the sell price, ready for input.
		setPricelistDetails(pDB, ptDB, objVat);
		
		setDataOnTheForm();
		txt_SPExVat.selectAll();
		txt_SPExVat.requestFocus();
		
		ptDB = null;
		hshPKs = null;
		objVat = null;
		pDB = null;
	}

	/**
	 * Looks the product up by code exactly as passed, without upper-casing, then its VAT record.
	 * The product type comes from getFirstProductType, and the focus goes to the PLU field
	 * afterwards.
	 */
	private final void getProductPrices(String Product)
	{
		HashMap hshPKs = new HashMap();
		hshPKs.put("cod", Product);
		
		ProductDB pDB = null;
		try
		{
			pDB = new ProductDB(hshPKs);
		}
		catch ( DCException Err)
		{
			JOptionPane.showMessageDialog(this,"Could not load Product Associated with Product Type\n" + Err.getMessage());
			return;
		}
		
		//
		// Get the Vat on the Product
		hshPKs = new HashMap();
		
		Vat objVat = null;
		try
		{
			objVat = Vat.findbyPK(new Short(new Integer(pDB.getInt("vcode")).shortValue()));
		}
		catch (JDataNotFoundException Err)
		{
			JOptionPane.showMessageDialog(this,"Could not load Vat Details For Product\n" + Err.getMessage());
			return;
		}
		setPricelistDetails(pDB, pDB.getFirstProductType(), objVat);
		
		setDataOnTheForm();
		txtPLU.selectAll();
		txtPLU.requestFocus();
		
		hshPKs = null;
		objVat = null;
		pDB = null;
	}

	/**
	 * Builds a new detail object from the three records: identifiers, descriptions, stock unit and
	 * VAT code and rate.
	 */
	private final void setPricelistDetails(ProductDB pDB, ProductTypeDB ptDB, Vat objVat)
	{
		mobj_PricelistDetail = new PricelistDetail ();
		
		mobj_PricelistDetail.setProductNsuk(pDB.getInt("nsuk"));
		mobj_PricelistDetail.setProductCode(pDB.getString("cod"));
		mobj_PricelistDetail.setProductDescription(pDB.getString("description"));
		mobj_PricelistDetail.setProductTypeNsuk(ptDB.getInt("nsuk"));
		mobj_PricelistDetail.setProductTypeCode(ptDB.getString("plu"));
		mobj_PricelistDetail.setProductTypeDescription(ptDB.getString("descr"));
		mobj_PricelistDetail.setStockUnit(ptDB.getString("stock_unit"));
		mobj_PricelistDetail.setVatCode(objVat.getCod());
		mobj_PricelistDetail.setVatRate(objVat.getRate().doubleValue());
		
		
		// With a product type (nsuk greater than 0), cost and master price come from the type's
		// current prices; otherwise from the product's "cost" and "sell". In both cases the sell
		// price ex VAT starts equal to the master price.
		if ( mobj_PricelistDetail.getProductTypeNsuk() > 0)
		{
			mobj_PricelistDetail.setCostPrice(ptDB.getDouble("curr_cost_price"));
			mobj_PricelistDetail.setMasterPrice(ptDB.getDouble("curr_sell_price"));
			
			mobj_PricelistDetail.setSellPriceExVat(ptDB.getDouble("curr_sell_price"));
		}
		else
		{
			mobj_PricelistDetail.setCostPrice(pDB.getDouble("cost"));
			mobj_PricelistDetail.setMasterPrice(pDB.getDouble("sell"));
			
			mobj_PricelistDetail.setSellPriceExVat(pDB.getDouble("sell"));
		}
		
		pDB = null;
		ptDB = null;
		objVat = null;
	}

	/**
	 * Null text values are shown as empty, except stock unit, which is set as returned.
	 */
	private final void setDataOnTheForm() 
	{
		if (mobj_PricelistDetail.getProductCode() != null)
			txtProduct.setText(mobj_PricelistDetail.getProductCode().trim());
		else
			txtProduct.setText("");
		
		if (  mobj_PricelistDetail.getProductDescription() != null)
			txtProductDesc.setText(mobj_PricelistDetail.getProductDescription().trim());
		else
			txtProductDesc.setText("");
		
		
		if(  mobj_PricelistDetail.getProductTypeCode() != null)
			txtPLU.setText(mobj_PricelistDetail.getProductTypeCode().trim());
		else
			txtPLU.setText("");
		
		
		if ( mobj_PricelistDetail.getProductTypeDescription() != null)
			txtProductTypeDesc.setText(mobj_PricelistDetail.getProductTypeDescription().trim());
		else
			txtProductTypeDesc.setText("");
		
		txtStockUnit.setText(mobj_PricelistDetail.getStockUnit());
		
		// new BigDecimal(double) keeps the exact binary value before rounding half-up to two
		// places, so 2.675, stored as 2.67499999..., shows as 2.67 and not 2.68.
		BigDecimal bDecValue = new BigDecimal(mobj_PricelistDetail.getCostPrice()).setScale(2,BigDecimal.ROUND_HALF_UP);
		txt_CostPrice.setText(bDecValue.toString());
		
		bDecValue = new BigDecimal(mobj_PricelistDetail.getMasterPrice()).setScale(2,BigDecimal.ROUND_HALF_UP);
		txt_MasterPrice.setText(bDecValue.toString());
		
		bDecValue = new BigDecimal(mobj_PricelistDetail.getMarkupPercentage()).setScale(2,BigDecimal.ROUND_HALF_UP);
		txt_MarkupPercent.setText(bDecValue.toString());
		
		bDecValue = new BigDecimal(mobj_PricelistDetail.getMargin()).setScale(2,BigDecimal.ROUND_HALF_UP);
		txt_Margin.setText(bDecValue.toString());
	
		bDecValue = new BigDecimal(mobj_PricelistDetail.getSellPriceExVat()).setScale(2,BigDecimal.ROUND_HALF_UP);
		txt_SPExVat.setText(bDecValue.toString());
		
		bDecValue = new BigDecimal(mobj_PricelistDetail.getVatValue()).setScale(2,BigDecimal.ROUND_HALF_UP);
		txt_Vat.setText(bDecValue.toString());
		
		bDecValue = new BigDecimal(mobj_PricelistDetail.getSellPriceIncVat()).setScale(2,BigDecimal.ROUND_HALF_UP);
		txt_SPIncVat.setText(bDecValue.toString());
		
		bDecValue = null;
	
	}
	
	/**
	 * Resets the form by showing a fresh detail object, so the next lookup starts from blank
	 * values.
	 */
	private final void clearPage()
	{
		mobj_PricelistDetail = new PricelistDetail ();
		
		setDataOnTheForm();
	}
	
	/** Specific Initialization Code*/
	private final void initFields()
	{
		// Runs before initComponents, so no field exists yet; this only sets the defaults the
		// handlers and getters rely on.
		returnStatus = RET_CANCEL;
		mobj_PricelistDetail = new PricelistDetail ();
		miPriceList = -1;
		
	}
	
  /** Creates the dialog; in view mode the product and product type can't be changed */
  public PricelistDetailEditor (Frame parent, boolean modal, boolean viewMode)
	{
		super(parent, modal);
		
		initFields ();
		initComponents ();
		
		if (viewMode)
		{
			txtProduct.setEnabled(false);
			txtPLU.setEnabled(false);
			cmdSrchProduct.setEnabled(false);
			cmdSrchProductType.setEnabled(false);
		}
		else
		{
			txtProduct.setEnabled(true);
			txtPLU.setEnabled(true);
			cmdSrchProduct.setEnabled(true);
			cmdSrchProductType.setEnabled(true);
		}
	}

}
