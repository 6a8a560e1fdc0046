/*
 * Edits one quotation line in a Swing dialog. The user picks a product type by typing its code or
 * through the search button. getProduct checks the code and runs the getpluprices stored
 * procedure, refreshDetailListObject copies the returned row into a PricingItemStruct, and
 * setDataOnTheForm redraws every unit figure and its quantity-multiplied total from that struct.
 * Each editable price, margin, markup or discount field pushes its value into the struct when
 * Enter is pressed, then triggers the same redraw. Callers set the price list and discount
 * structure before a lookup, show the dialog, then read getReturnStatus and getQuotationDetail
 * once doClose hides it.
 */
package ie.galrirel.quotations;

import ie.galrirel.accounts.stock.ProductTypeDB;
import ie.galrirel.accounts.stock.ProductTypeSearch;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.SystemInfo;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import javax.swing.JOptionPane;

    /**
     * Keeps one PricingItemStruct as the working copy of the line and treats the text fields as a
     * view of it. Edit handlers write into that struct and then redraw, so the prices on screen
     * come from the struct rather than from what was typed. The quantity is the exception: each
     * handler reparses it from txtQty.
     */
    public class QuoteDetailEditor extends javax.swing.JDialog
    {
        /** A return status code - returned if Cancel button has been pressed */
        public static final int RET_CANCEL = 0;
        /** A return status code - returned if OK button has been pressed */
        public static final int RET_OK = 1;


        //FIELDS
        /** Return Status */
        private  int returnStatus;
        /** Plu */
        private  String ms_PLU;
        /** Pricing Object */
        private PricingItemStruct mobj_DetailList;
        /**
         * Holds the constructor's vb_discAllowed argument.
         */
        private boolean mb_DiscAllowed;
        /**
         * Price list number passed as text to the getpluprices call in getProduct. initFields sets
         * it to -1, which is sent as the string "-1" until setPriceList runs.
         */
        private  int miPriceList ;
        /**
         * Discount structure code sent as the third getpluprices argument. initFields starts it
         * empty, and setDiscountStructure stores the "--None" choice as an empty string.
         */
        private  String msDiscStructure;
        /**
         * Customer depot and customer code are supplied through setCustomerDepot and
         * setCustomerCode; initFields defaults them to 0 and an empty string.
         */
        private  int miCustDepot;
        private  String msCustCode;

        //METHODS

        /** Return Status */
        public  int getReturnStatus()
        {
            // RET_OK is set only by handleOK after it parses the quantity. RET_CANCEL comes from
            // initFields or the Cancel button. closeDialog leaves the value as it was.
            return returnStatus;
        }

        public PricingItemStruct getQuotationDetail()
        {
            // Returns the struct the dialog worked on, not a copy. clearPage and initFields
            // replace the field with a new instance, so a caller that keeps an earlier reference
            // keeps the old object.
            return mobj_DetailList;
        }


        private final void doClose(int retStatus)
        {
            // Hides the dialog rather than disposing it. A modal caller's setVisible(true) then
            // returns while the struct and status stay readable, and the same instance can be
            // shown again. Focus is parked on the PLU field first so the next showing starts
            // there.
            returnStatus = retStatus;
            txtPLU.requestFocus();

            setVisible(false);
        }

        public void setFormInUpdateMode(PricingItemStruct vobj_DetailList,
                                        double dQty)
        {
            // The caller's struct itself becomes the working copy, so every later edit changes the
            // caller's object directly. dQty is then checked against the struct's minimum and
            // maximum quantities. If the check fails, OK is disabled and the price fields keep
            // whatever they showed before.
            mobj_DetailList = vobj_DetailList;
            setDataOnTheForm(dQty);

        }

        public void setPriceList(int vi_List)
        {
            miPriceList = vi_List;
        }

        public void setDiscountStructure(String vs_Structure)
        {
            // A null argument fails here with NullPointerException from toString. The "--None"
            // entry becomes an empty string, so getpluprices receives an empty discount structure
            // instead of that display text.
            if( vs_Structure.toString().equals("--None"))
                msDiscStructure = "";
            else
                msDiscStructure = vs_Structure;
        }

        public void setCustomerDepot(int vi_Depot)
        {
            miCustDepot = vi_Depot;
        }

        public void setCustomerCode(String vs_Code)
        {
            msCustCode = vs_Code;
        }

        public void clearPage()
        {

            // A fresh struct replaces the current one and the form is redrawn with quantity 1. The
            // quantity box then reads "1.0", because Double.toString is used, and every price
            // field shows what a new struct reports.
            mobj_DetailList = new PricingItemStruct();

            setDataOnTheForm(1);

            txtPLU.requestFocus();

        }

        private final void handleOK()
        {
            // The quantity is reparsed from the box rather than taken from the last redraw,
            // because the user can type after the last Enter. new Double accepts surrounding
            // spaces and forms like "2.5" or "1e1" but rejects an empty box. The minimum and
            // maximum checks are not repeated here. OK is re-enabled only inside setDataOnTheForm
            // after a quantity passes, and txtQtyKeyPressed disables it on any other key.
            Double dQty = null;
                //Get QTY
          try
          {
            dQty = new Double(txtQty.getText());
          }
          catch(NumberFormatException nfe)
          {
            JOptionPane.showMessageDialog(this,
                "Please Enter a valid QTY");
                txtQty.selectAll();
                txtQty.requestFocus();
                return;
          }
          // Only the quantity is written here; prices and discounts were already pushed into the
          // struct by the Enter handlers. A price field edited without pressing Enter is therefore
          // not carried into the struct before doClose returns RET_OK.
          mobj_DetailList.setQty(dQty.doubleValue());

          doClose(RET_OK);
        }

        /** This method is called from within the constructor to
         * initialize the form.
         */
        private final void initComponents() {//GEN-BEGIN:initComponents
                jPanel2 = new javax.swing.JPanel();
                cmdCancel = new javax.swing.JButton();
                cmdOK = new javax.swing.JButton();
                jPanel711 = new javax.swing.JPanel();
                jLabel21 = new javax.swing.JLabel();
                txtPLU = new javax.swing.JTextField();
                jLabel31 = new javax.swing.JLabel();
                txtDescription1 = new javax.swing.JTextField();
                txtDescription2 = new javax.swing.JTextField();
                jLabel3 = new javax.swing.JLabel();
                txtProduct = new javax.swing.JTextField();
                jLabel2 = new javax.swing.JLabel();
                jLabel4 = new javax.swing.JLabel();
                txtStockUnit = new javax.swing.JTextField();
                jLabel5 = new javax.swing.JLabel();
                txtQty = new javax.swing.JTextField();
                jPanel31 = new javax.swing.JPanel();
                jLabel41121 = new javax.swing.JLabel();
                jLabel41211 = new javax.swing.JLabel();
                jLabel42121 = new javax.swing.JLabel();
                jLabel4111111 = new javax.swing.JLabel();
                jLabel411121 = new javax.swing.JLabel();
                jLabel421111 = new javax.swing.JLabel();
                jLabel4311 = new javax.swing.JLabel();
                txtUnitCostPrice = new javax.swing.JTextField();
                txtUnitMarkupPercent = new javax.swing.JTextField();
                txtUnitMargin = new javax.swing.JTextField();
                txtUnitSPExVat = new javax.swing.JTextField();
                txtUnitDiscSPExVat = new javax.swing.JTextField();
                txtUnitVat = new javax.swing.JTextField();
                txtUnitSPIncVat = new javax.swing.JTextField();
                txtDiscPercent = new javax.swing.JTextField();
                txtDiscount = new javax.swing.JTextField();
                jLabel1 = new javax.swing.JLabel();
                jLabel6 = new javax.swing.JLabel();
                jLabel9 = new javax.swing.JLabel();
                jLabel10 = new javax.swing.JLabel();
                jLabel11 = new javax.swing.JLabel();
                txtUnitMasterPrice = new javax.swing.JTextField();
                txtUnitPromoPrice = new javax.swing.JTextField();
                txtUnitCustomerPrice = new javax.swing.JTextField();
                lblPromotionSelected = new javax.swing.JLabel();
                lblCustomerSelected = new javax.swing.JLabel();
                lblMasterSelected = new javax.swing.JLabel();
                jPanel3 = new javax.swing.JPanel();
                txtTotalCostPrice = new javax.swing.JTextField();
                txtTotalMarkupPercent = new javax.swing.JTextField();
                txtTotalMargin = new javax.swing.JTextField();
                txtTotalSPExVat = new javax.swing.JTextField();
                txtTotalDiscSPExVat = new javax.swing.JTextField();
                txtTotalVat = new javax.swing.JTextField();
                txtTotalSPIncVat = new javax.swing.JTextField();
                jLabel411 = new javax.swing.JLabel();
                jLabel412 = new javax.swing.JLabel();
                jLabel421 = new javax.swing.JLabel();
                jLabel41111 = new javax.swing.JLabel();
                jLabel4111 = new javax.swing.JLabel();
                jLabel4211 = new javax.swing.JLabel();
                jLabel43 = new javax.swing.JLabel();
                jLabel7 = new javax.swing.JLabel();
                jLabel8 = new javax.swing.JLabel();
                txtTotalDiscPercent = new javax.swing.JTextField();
                txtTotalDiscount = new javax.swing.JTextField();
                jLabel111 = new javax.swing.JLabel();
                jLabel101 = new javax.swing.JLabel();
                jLabel91 = new javax.swing.JLabel();
                txtTotalMasterPrice = new javax.swing.JTextField();
                txtTotalPromoPrice = new javax.swing.JTextField();
                txtTotalCustomerPrice = new javax.swing.JTextField();
                lblTotalPromotionSelected = new javax.swing.JLabel();
                lblTotalCustomerSelected = new javax.swing.JLabel();
                lblTotalMasterSelected = new javax.swing.JLabel();
                cmdSrchProductType = new javax.swing.JButton();

                // Every component below is placed with fixed x, y, width and height constraints,
                // so moving a field means editing its numbers. A width or height of -1 lets that
                // component use its preferred size.
                getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

                setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
                setTitle("Quotation Detail");
                setResizable(false);
                // With no title bar, closing normally goes through Cancel or OK. closeDialog still
                // handles a windowClosing event if one arrives.
                setUndecorated(true);
                // Each time the dialog is shown, focus is sent to the PLU field, so a reused
                // instance opens ready for a new code.
                addComponentListener(new java.awt.event.ComponentAdapter() {
                        public final void componentShown(java.awt.event.ComponentEvent evt) {
                                formComponentShown(evt);
                            }
                    }
                );

                // A change of the dialog's background property also sends focus to the PLU field;
                // other property changes are ignored by formPropertyChange.
                addPropertyChangeListener(new java.beans.PropertyChangeListener() {
                        public final void propertyChange(java.beans.PropertyChangeEvent evt) {
                                formPropertyChange(evt);
                            }
                    }
                );

                addWindowListener(new java.awt.event.WindowAdapter() {
                        public final void windowClosing(java.awt.event.WindowEvent evt) {
                                closeDialog(evt);
                            }
                    }
                );

                jPanel2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

                jPanel2.setBorder(new javax.swing.border.EtchedBorder());
                cmdCancel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                cmdCancel.setText("Cancel");
                cmdCancel.addActionListener(new java.awt.event.ActionListener() {
                        public final void actionPerformed(java.awt.event.ActionEvent evt) {
                                cmdCancelActionPerformed(evt);
                            }
                    }
                );

                cmdCancel.addKeyListener(new java.awt.event.KeyAdapter() {
                        public final void keyPressed(java.awt.event.KeyEvent evt) {
                                cmdCancelKeyPressed(evt);
                            }
                    }
                );

                jPanel2.add(cmdCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 10, -1, 20));

                cmdOK.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                cmdOK.setText("OK");
                cmdOK.addActionListener(new java.awt.event.ActionListener() {
                        public final void actionPerformed(java.awt.event.ActionEvent evt) {
                                cmdOKActionPerformed(evt);
                            }
                    }
                );

                cmdOK.addKeyListener(new java.awt.event.KeyAdapter() {
                        public final void keyPressed(java.awt.event.KeyEvent evt) {
                                cmdOKKeyPressed(evt);
                            }
                    }
                );

                jPanel2.add(cmdOK, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 10, 70, 20));

                getContentPane().add(jPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 490, 650, 40));

                jPanel711.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

                jPanel711.setBorder(new javax.swing.border.TitledBorder(""));
                jLabel21.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jLabel21.setText("Product Type");
                jPanel711.add(jLabel21, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));

                // Enter in the PLU box is acted on by txtPLUKeyPressed through the key listener
                // below. The action listener's target method has an empty body.
                txtPLU.addActionListener(new java.awt.event.ActionListener() {
                        public final void actionPerformed(java.awt.event.ActionEvent evt) {
                                txtPLUActionPerformed(evt);
                            }
                    }
                );

                txtPLU.addKeyListener(new java.awt.event.KeyAdapter() {
                        public final void keyPressed(java.awt.event.KeyEvent evt) {
                                txtPLUKeyPressed(evt);
                            }
                    }
                );

                jPanel711.add(txtPLU, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 20, 70, -1));

                jLabel31.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jLabel31.setText("Description");
                jPanel711.add(jLabel31, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 20, -1, -1));

                txtDescription1.setEditable(false);
                jPanel711.add(txtDescription1, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 20, 230, -1));

                txtDescription2.setEditable(false);
                jPanel711.add(txtDescription2, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 50, 230, -1));

                jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jLabel3.setText("Description");
                jPanel711.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 50, -1, -1));

                txtProduct.setEditable(false);
                jPanel711.add(txtProduct, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 50, 70, -1));

                jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jLabel2.setText("Product ");
                jPanel711.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, -1, -1));

                jLabel4.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jLabel4.setText("Unit");
                jPanel711.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 80, -1, -1));

                txtStockUnit.setEditable(false);
                jPanel711.add(txtStockUnit, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 80, 70, -1));

                jLabel5.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jLabel5.setText("Quantity");
                jPanel711.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 80, -1, -1));

                // As with the PLU box, txtQtyKeyPressed does the work on Enter, and
                // txtQtyActionPerformed has an empty body.
                txtQty.addActionListener(new java.awt.event.ActionListener() {
                        public final void actionPerformed(java.awt.event.ActionEvent evt) {
                                txtQtyActionPerformed(evt);
                            }
                    }
                );

                txtQty.addKeyListener(new java.awt.event.KeyAdapter() {
                        public final void keyPressed(java.awt.event.KeyEvent evt) {
                                txtQtyKeyPressed(evt);
                            }
                    }
                );

                jPanel711.add(txtQty, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 80, 70, -1));

                jPanel31.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

                jPanel31.setBorder(new javax.swing.border.TitledBorder("Unit Selling Price"));
                jLabel41121.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jLabel41121.setText("Cost");
                jPanel31.add(jLabel41121, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));

                jLabel41211.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jLabel41211.setText("Target Markup %");
                jPanel31.add(jLabel41211, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 120, -1, -1));

                jLabel42121.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jLabel42121.setText("Target Margin");
                jPanel31.add(jLabel42121, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 140, -1, -1));

                jLabel4111111.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jLabel4111111.setText("Target Selling Price Excluding VAT");
                jPanel31.add(jLabel4111111, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 160, -1, -1));

                jLabel411121.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jLabel411121.setText("Discounted Selling Price Excluding VAT");
                jPanel31.add(jLabel411121, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 220, -1, -1));

                jLabel421111.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jLabel421111.setText("VAT");
                jPanel31.add(jLabel421111, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 260, -1, -1));

                jLabel4311.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jLabel4311.setText("Selling Price Including VAT");
                jPanel31.add(jLabel4311, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 280, -1, -1));

                txtUnitCostPrice.setEditable(false);
                txtUnitCostPrice.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
                jPanel31.add(txtUnitCostPrice, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 20, 90, -1));

                // In this panel, the markup and margin fields, both selling-price fields and both
                // discount fields are editable, and each has an Enter handler that writes into the
                // struct. The cost, listed-price, discounted-price and VAT fields are read-only
                // and only change through setDataOnTheForm.
                txtUnitMarkupPercent.addKeyListener(new java.awt.event.KeyAdapter() {
                        public final void keyPressed(java.awt.event.KeyEvent evt) {
                                txtUnitMarkupPercentKeyPressed(evt);
                            }
                    }
                );

                jPanel31.add(txtUnitMarkupPercent, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 120, 90, -1));

                txtUnitMargin.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
                txtUnitMargin.addKeyListener(new java.awt.event.KeyAdapter() {
                        public final void keyPressed(java.awt.event.KeyEvent evt) {
                                txtUnitMarginKeyPressed(evt);
                            }
                    }
                );

                jPanel31.add(txtUnitMargin, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 140, 90, -1));

                txtUnitSPExVat.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
                txtUnitSPExVat.addKeyListener(new java.awt.event.KeyAdapter() {
                        public final void keyPressed(java.awt.event.KeyEvent evt) {
                                txtUnitSPExVatKeyPressed(evt);
                            }
                    }
                );

                jPanel31.add(txtUnitSPExVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 160, 90, -1));

                txtUnitDiscSPExVat.setEditable(false);
                txtUnitDiscSPExVat.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
                jPanel31.add(txtUnitDiscSPExVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 220, 90, -1));

                txtUnitVat.setEditable(false);
                txtUnitVat.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
                jPanel31.add(txtUnitVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 260, 90, -1));

                txtUnitSPIncVat.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
                txtUnitSPIncVat.addKeyListener(new java.awt.event.KeyAdapter() {
                        public final void keyPressed(java.awt.event.KeyEvent evt) {
                                txtUnitSPIncVatKeyPressed(evt);
                            }
                    }
                );

                jPanel31.add(txtUnitSPIncVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 280, 90, -1));

                txtDiscPercent.addKeyListener(new java.awt.event.KeyAdapter() {
                        public final void keyPressed(java.awt.event.KeyEvent evt) {
                                txtDiscPercentKeyPressed(evt);
                            }
                    }
                );

                jPanel31.add(txtDiscPercent, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 180, 90, 20));

                txtDiscount.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
                txtDiscount.addKeyListener(new java.awt.event.KeyAdapter() {
                        public final void keyPressed(java.awt.event.KeyEvent evt) {
                                txtDiscountKeyPressed(evt);
                            }
                    }
                );

                jPanel31.add(txtDiscount, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 200, 90, -1));

                jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jLabel1.setText("Discount %");
                jPanel31.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 180, 100, -1));

                jLabel6.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jLabel6.setText("Discount Value");
                jPanel31.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 200, 100, -1));

                jLabel9.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jLabel9.setText("Master Price");
                jPanel31.add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 80, -1, -1));

                jLabel10.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jLabel10.setText("Promotion Price");
                jPanel31.add(jLabel10, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, -1, -1));

                jLabel11.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jLabel11.setText("Customer Price");
                jPanel31.add(jLabel11, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, -1, -1));

                txtUnitMasterPrice.setEditable(false);
                txtUnitMasterPrice.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
                jPanel31.add(txtUnitMasterPrice, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 80, 90, -1));

                txtUnitPromoPrice.setEditable(false);
                txtUnitPromoPrice.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
                jPanel31.add(txtUnitPromoPrice, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 40, 90, -1));

                txtUnitCustomerPrice.setEditable(false);
                txtUnitCustomerPrice.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
                jPanel31.add(txtUnitCustomerPrice, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 60, 90, -1));

                // The large asterisks mark which listed price (promotion, customer or master) the
                // struct's sell price type selects. markSellPriceType shows at most one pair of
                // them, one in the unit panel and one in the total panel.
                lblPromotionSelected.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 24));
                lblPromotionSelected.setText("*");
                jPanel31.add(lblPromotionSelected, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 40, -1, 30));

                lblCustomerSelected.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 24));
                lblCustomerSelected.setText("*");
                jPanel31.add(lblCustomerSelected, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 60, -1, 30));

                lblMasterSelected.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 24));
                lblMasterSelected.setText("*");
                jPanel31.add(lblMasterSelected, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 80, -1, 30));

                jPanel711.add(jPanel31, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, 340, 320));

                jPanel3.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

                jPanel3.setBorder(new javax.swing.border.TitledBorder("Total Selling Price"));
                txtTotalCostPrice.setEditable(false);
                txtTotalCostPrice.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
                jPanel3.add(txtTotalCostPrice, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 20, 90, -1));

                txtTotalMarkupPercent.addKeyListener(new java.awt.event.KeyAdapter() {
                        public final void keyPressed(java.awt.event.KeyEvent evt) {
                                txtTotalMarkupPercentKeyPressed(evt);
                            }
                    }
                );

                jPanel3.add(txtTotalMarkupPercent, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 120, 90, -1));

                txtTotalMargin.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
                txtTotalMargin.addKeyListener(new java.awt.event.KeyAdapter() {
                        public final void keyPressed(java.awt.event.KeyEvent evt) {
                                txtTotalMarginKeyPressed(evt);
                            }
                    }
                );

                jPanel3.add(txtTotalMargin, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 140, 90, -1));

                txtTotalSPExVat.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
                txtTotalSPExVat.addKeyListener(new java.awt.event.KeyAdapter() {
                        public final void keyPressed(java.awt.event.KeyEvent evt) {
                                txtTotalSPExVatKeyPressed(evt);
                            }
                    }
                );

                jPanel3.add(txtTotalSPExVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 160, 90, -1));

                txtTotalDiscSPExVat.setEditable(false);
                txtTotalDiscSPExVat.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
                jPanel3.add(txtTotalDiscSPExVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 220, 90, -1));

                txtTotalVat.setEditable(false);
                txtTotalVat.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
                jPanel3.add(txtTotalVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 260, 90, -1));

                txtTotalSPIncVat.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
                txtTotalSPIncVat.addKeyListener(new java.awt.event.KeyAdapter() {
                        public final void keyPressed(java.awt.event.KeyEvent evt) {
                                txtTotalSPIncVatKeyPressed(evt);
                            }
                    }
                );

                jPanel3.add(txtTotalSPIncVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 280, 90, -1));

                jLabel411.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jLabel411.setText("Cost");
                jPanel3.add(jLabel411, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, -1, -1));

                jLabel412.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jLabel412.setText("Markup %");
                jPanel3.add(jLabel412, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, -1, -1));

                jLabel421.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jLabel421.setText("Margin");
                jPanel3.add(jLabel421, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 140, -1, -1));

                jLabel41111.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jLabel41111.setText("Total Ex VAT");
                jPanel3.add(jLabel41111, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 160, -1, -1));

                jLabel4111.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jLabel4111.setText("Discounted SP Excluding VAT");
                jPanel3.add(jLabel4111, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 220, -1, -1));

                jLabel4211.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jLabel4211.setText("VAT");
                jPanel3.add(jLabel4211, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 260, -1, -1));

                jLabel43.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jLabel43.setText("Total");
                jPanel3.add(jLabel43, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 280, -1, -1));

                jLabel7.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jLabel7.setText("Discount %");
                jPanel3.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 180, -1, -1));

                jLabel8.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jLabel8.setText("Discount Value");
                jPanel3.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 200, -1, -1));

                txtTotalDiscPercent.addKeyListener(new java.awt.event.KeyAdapter() {
                        public final void keyPressed(java.awt.event.KeyEvent evt) {
                                txtTotalDiscPercentKeyPressed(evt);
                            }
                    }
                );

                jPanel3.add(txtTotalDiscPercent, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 180, 90, -1));

                txtTotalDiscount.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
                txtTotalDiscount.addKeyListener(new java.awt.event.KeyAdapter() {
                        public final void keyPressed(java.awt.event.KeyEvent evt) {
                                txtTotalDiscountKeyPressed(evt);
                            }
                    }
                );

                jPanel3.add(txtTotalDiscount, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 200, 90, -1));

                jLabel111.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jLabel111.setText("Customer Price");
                jPanel3.add(jLabel111, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, -1, 20));

                jLabel101.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jLabel101.setText("Promotion Price");
                jPanel3.add(jLabel101, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, -1, 20));

                jLabel91.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                jLabel91.setText("Master Price");
                jPanel3.add(jLabel91, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, -1, -1));

                txtTotalMasterPrice.setEditable(false);
                txtTotalMasterPrice.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
                jPanel3.add(txtTotalMasterPrice, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 80, 90, -1));

                txtTotalPromoPrice.setEditable(false);
                txtTotalPromoPrice.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
                jPanel3.add(txtTotalPromoPrice, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 40, 90, 20));

                txtTotalCustomerPrice.setEditable(false);
                txtTotalCustomerPrice.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
                jPanel3.add(txtTotalCustomerPrice, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 60, 90, 20));

                lblTotalPromotionSelected.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 24));
                lblTotalPromotionSelected.setText("*");
                jPanel3.add(lblTotalPromotionSelected, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 40, -1, 30));

                lblTotalCustomerSelected.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 24));
                lblTotalCustomerSelected.setText("*");
                jPanel3.add(lblTotalCustomerSelected, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 60, -1, 30));

                lblTotalMasterSelected.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 24));
                lblTotalMasterSelected.setText("*");
                jPanel3.add(lblTotalMasterSelected, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 80, -1, 30));

                jPanel711.add(jPanel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 120, 280, 320));

                cmdSrchProductType.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                // The search icon is loaded from the classpath. ImageIcon(URL) throws
                // NullPointerException when getResource finds nothing, so a missing image stops
                // the dialog from being built.
                cmdSrchProductType.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Find16.gif")));
                cmdSrchProductType.addActionListener(new java.awt.event.ActionListener() {
                        public final void actionPerformed(java.awt.event.ActionEvent evt) {
                                cmdSrchProductTypeActionPerformed(evt);
                            }
                    }
                );

                jPanel711.add(cmdSrchProductType, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 20, 20, 20));

                getContentPane().add(jPanel711, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, 650, 450));

                // pack sizes the dialog to the absolute-layout extents. The farthest edges are 20
                // + 650 = 670 across and 490 + 40 = 530 down, from the two content-pane panels.
                pack();
            }//GEN-END:initComponents

        private final void formPropertyChange(java.beans.PropertyChangeEvent evt)
        {//GEN-FIRST:event_formPropertyChange
            if(evt.getPropertyName().equals("background"))
            {
                txtPLU.requestFocus();
            }
        }//GEN-LAST:event_formPropertyChange

        final void formComponentShown(java.awt.event.ComponentEvent evt)
        {//GEN-FIRST:event_formComponentShown
            txtPLU.requestFocus();
        }//GEN-LAST:event_formComponentShown

        /**
         * JButton activates from the keyboard with Space under the default look and feel, so these
         * key handlers add Enter. Enter on Cancel closes with RET_CANCEL.
         */
        final void cmdCancelKeyPressed(java.awt.event.KeyEvent evt)
        {//GEN-FIRST:event_cmdCancelKeyPressed
            if(evt.getKeyCode() == KeyEvent.VK_ENTER)
            	doClose(RET_CANCEL);
        }//GEN-LAST:event_cmdCancelKeyPressed

        /**
         * Enter on OK goes through the same handleOK as a click, so quantity parsing and the
         * RET_OK status are identical either way.
         */
        final void cmdOKKeyPressed(java.awt.event.KeyEvent evt)
        {//GEN-FIRST:event_cmdOKKeyPressed
            if(evt.getKeyCode() == KeyEvent.VK_ENTER)
            	handleOK();
        }//GEN-LAST:event_cmdOKKeyPressed

        /**
         * Opens the product type search, excluding redundant types. A result with nsuk 0 or less
         * is treated as no selection and leaves the form unchanged. A chosen code is trimmed,
         * shown in the PLU box and looked up through getProduct, with the wait cursor shown during
         * the lookup.
         */
        private final void cmdSrchProductTypeActionPerformed(java.awt.event.ActionEvent evt)
        {//GEN-FIRST:event_cmdSrchProductTypeActionPerformed
            ProductTypeDB ptdb = ProductTypeSearch.getResultExcludingRedundant();
            if(ptdb.getNsuk() > 0)
            {
                ms_PLU = ptdb.getPLU().trim();
                txtPLU.setText(ms_PLU);
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                getProduct(ms_PLU);
                setCursor(Cursor.getDefaultCursor());
            }
            ptdb = null;
    }//GEN-LAST:event_cmdSrchProductTypeActionPerformed

        /**
         * A percentage is the same for one unit and for the whole line. Unlike the money-valued
         * total handlers, this one therefore does not divide by the quantity and accepts a zero
         * quantity. The input is rounded half-up to 2 places, so "12.345" becomes 12.35, while the
         * unit discount-percent field keeps 4 places.
         */
        final void txtTotalDiscPercentKeyPressed(java.awt.event.KeyEvent evt)
        {//GEN-FIRST:event_txtTotalDiscPercentKeyPressed
            if(evt.getKeyCode() == KeyEvent.VK_ENTER)
            {
                BigDecimal bdDiscPercentWithScale = new BigDecimal(0.00).setScale(2,BigDecimal.ROUND_HALF_UP);
                Double dQty = new Double("0.00");
                //Num check
                try
                {
                    bdDiscPercentWithScale = new BigDecimal(txtTotalDiscPercent.getText()).setScale(2,BigDecimal.ROUND_HALF_UP);
                }
                catch(NumberFormatException nfe)
                {
                    JOptionPane.showMessageDialog(this,
                            "Please Enter a valid Discount Value");
                    txtDiscPercent.selectAll();
                    txtDiscPercent.requestFocus();
                    return;
                }

                try
                {
                    // Both the percentage and the quantity are parsed before the struct is
                    // touched, so either failure returns with the struct unchanged.
                    dQty = new Double(txtQty.getText());
                }
                catch(NumberFormatException nfe)
                {
                    JOptionPane.showMessageDialog(this,
                            "Please Enter a valid QTY");
                    txtQty.selectAll();
                    txtQty.requestFocus();
                    return;
                }

                //Set Total Disc Percentage
                double dDiscPercent = (bdDiscPercentWithScale.doubleValue());
                mobj_DetailList.setDiscPercent(dDiscPercent,true);
                setDataOnTheForm(dQty.doubleValue());
                bdDiscPercentWithScale = null;
                dQty = null;

            }
        }//GEN-LAST:event_txtTotalDiscPercentKeyPressed

        /**
         * The figure entered is the discount for the whole line, so it is turned into a per-unit
         * value before storing. For example, 10.00 off a quantity of 4 is stored as 2.5 per unit
         * through setDiscValue.
         */
        final void txtTotalDiscountKeyPressed(java.awt.event.KeyEvent evt)
        {//GEN-FIRST:event_txtTotalDiscountKeyPressed
            if(evt.getKeyCode() == KeyEvent.VK_ENTER)
            {

                Double dQty = new Double("0.00");
                BigDecimal bdDiscValueWithScale = new BigDecimal(0.00).setScale(4,BigDecimal.ROUND_HALF_UP);
                //Num check
                try
                {
                    // Rounded half-up to 4 places before the division, so "3.33335" becomes
                    // 3.3334. The quotient is a double and is not rounded again.
                    bdDiscValueWithScale = new BigDecimal(txtTotalDiscount.getText()).setScale(4,BigDecimal.ROUND_HALF_UP);
                }
                catch(NumberFormatException nfe)
                {
                    JOptionPane.showMessageDialog(this,
                    		"Please Enter a valid Discount Value");
                    txtDiscount.selectAll();
                    txtDiscount.requestFocus();
                    return;
                }

                try
                {
                    dQty = new Double(txtQty.getText());
                    // A zero quantity is sent into the same branch as a parse error. This keeps
                    // the division below from producing Infinity, or NaN for a zero discount.
                    if(dQty.doubleValue() == 0)
                        throw new NumberFormatException();
                }
                catch(NumberFormatException nfe)
                {
                    JOptionPane.showMessageDialog(this,
                            "Please Enter a valid QTY");
                    txtQty.selectAll();
                    txtQty.requestFocus();
                    return;
                }

                //Set Discount
                double dDiscValue = (bdDiscValueWithScale.doubleValue()) / dQty.doubleValue();
                mobj_DetailList.setDiscValue(dDiscValue,true);
                setDataOnTheForm(dQty.doubleValue());
                bdDiscValueWithScale = null;
                dQty = null;

            }
        }//GEN-LAST:event_txtTotalDiscountKeyPressed

        private final void txtPLUActionPerformed(java.awt.event.ActionEvent evt)
        {//GEN-FIRST:event_txtPLUActionPerformed
        }//GEN-LAST:event_txtPLUActionPerformed

        /**
         * Here the struct is updated inside the first try, before the quantity is parsed, so an
         * invalid quantity still leaves the new per-unit discount stored and only skips the
         * redraw. The value is rounded half-up to 4 places, so "0.12345" becomes 0.1235.
         */
        final void txtDiscountKeyPressed(java.awt.event.KeyEvent evt)
        {//GEN-FIRST:event_txtDiscountKeyPressed
            if(evt.getKeyCode() == KeyEvent.VK_ENTER)
            {

                BigDecimal bdDiscValueWithScale = new BigDecimal(0.00).setScale(4,BigDecimal.ROUND_HALF_UP);
                Double dQty = new Double("0.00");
                //Num check
                try
                {
                    bdDiscValueWithScale = new BigDecimal(txtDiscount.getText()).setScale(4,BigDecimal.ROUND_HALF_UP);
                    //Set Discount
                    mobj_DetailList.setDiscValue(bdDiscValueWithScale.doubleValue(), true);
                }
                catch(NumberFormatException nfe)
                {
                    JOptionPane.showMessageDialog(this,
                    		"Please Enter a valid Discount Value");
                    txtDiscount.selectAll();
                    txtDiscount.requestFocus();
                    return;
                }

                try
                {
                    dQty = new Double(txtQty.getText());
                }
                catch(NumberFormatException nfe)
                {
                JOptionPane.showMessageDialog(this,
                        "Please Enter a valid QTY");
                txtQty.selectAll();
                txtQty.requestFocus();
                return;
                }

  
                // The quantity only feeds the redraw here; nothing is divided, so zero is
                // accepted.
                setDataOnTheForm(dQty.doubleValue());

                bdDiscValueWithScale = null;
                dQty = null;
                
            }
        }//GEN-LAST:event_txtDiscountKeyPressed

        /**
         * Same order as the unit discount handler: the percentage, rounded half-up to 4 places, is
         * stored before the quantity is parsed. A bad quantity then skips only the redraw.
         */
        final void txtDiscPercentKeyPressed(java.awt.event.KeyEvent evt)
        {//GEN-FIRST:event_txtDiscPercentKeyPressed
            if(evt.getKeyCode() == KeyEvent.VK_ENTER)
            {
                BigDecimal bdDiscPercentWithScale = new BigDecimal(0.00).setScale(4,BigDecimal.ROUND_HALF_UP);
                Double dQty = new Double("0.00");
                //Num check
                try
                {
                    bdDiscPercentWithScale = new BigDecimal(txtDiscPercent.getText()).setScale(4,BigDecimal.ROUND_HALF_UP);
                    //Set Disc Percentage
                    mobj_DetailList.setDiscPercent(bdDiscPercentWithScale.doubleValue(), true);
                }
                catch(NumberFormatException nfe)
                {
                    JOptionPane.showMessageDialog(this,
                            "Please Enter a valid Discount Value");
                    txtDiscPercent.selectAll();
                    txtDiscPercent.requestFocus();
                    return;
                }

                try
                {
                    dQty = new Double(txtQty.getText());
                }
                catch(NumberFormatException nfe)
                {
                JOptionPane.showMessageDialog(this,
                        "Please Enter a valid QTY");
                txtQty.selectAll();
                txtQty.requestFocus();
                return;
                }


                setDataOnTheForm(dQty.doubleValue());

                bdDiscPercentWithScale = null;
                dQty = null;
            }
        }//GEN-LAST:event_txtDiscPercentKeyPressed

        /**
         * A click on OK and Enter on OK both reach handleOK.
         */
        private final void cmdOKActionPerformed(java.awt.event.ActionEvent evt)
        {//GEN-FIRST:event_cmdOKActionPerformed
            handleOK();
        }//GEN-LAST:event_cmdOKActionPerformed

        /**
         * The total including VAT is divided by the quantity to get the unit figure before
         * storing. For example, 123.00 for a quantity of 3 becomes 41.0 per unit through
         * setSPVatInclusive.
         */
        final void txtTotalSPIncVatKeyPressed(java.awt.event.KeyEvent evt)
        {//GEN-FIRST:event_txtTotalSPIncVatKeyPressed
            if(evt.getKeyCode() == KeyEvent.VK_ENTER)
            {
                Double dQty = new Double("0.00");
                BigDecimal bdSpIncVatWithScale = new BigDecimal(0.00).setScale(4,BigDecimal.ROUND_HALF_UP);
                try
                {
                    // No rounding is applied; the string constructor keeps every digit typed. It
                    // throws NumberFormatException for an empty box or surrounding spaces, which
                    // lands in the catch below.
                    bdSpIncVatWithScale = new BigDecimal(txtTotalSPIncVat.getText());
                }
                catch(NumberFormatException nfe)
                {
                    JOptionPane.showMessageDialog(this,
                            "Please Enter a Selling Price");
                    txtUnitSPExVat.selectAll();
                    txtUnitSPExVat.requestFocus();
                    return;
                }

                try
                {
                    dQty = new Double(txtQty.getText());
                    if(dQty.doubleValue() == 0)
                        throw new NumberFormatException();
                }
                catch(NumberFormatException nfe)
                {
                JOptionPane.showMessageDialog(this,
                        "Please Enter a valid QTY");
                txtQty.selectAll();
                txtQty.requestFocus();
                return;
                }

                //Set Unit Selling Price Inc Vat
                double dSPIncVat = (bdSpIncVatWithScale.doubleValue()) / dQty.doubleValue();
                // The unit value reaches the struct only after both parses succeeded and the
                // quantity is non-zero.
                mobj_DetailList.setSPVatInclusive(dSPIncVat, true);

                setDataOnTheForm(dQty.doubleValue());

                bdSpIncVatWithScale = null;
                dQty = null;

            }
        }//GEN-LAST:event_txtTotalSPIncVatKeyPressed

        /**
         * The total excluding VAT is divided by the quantity and stored as the unit selling price.
         * For example, 50.00 for a quantity of 8 is stored as 6.25.
         */
        final void txtTotalSPExVatKeyPressed(java.awt.event.KeyEvent evt)
        {//GEN-FIRST:event_txtTotalSPExVatKeyPressed
            if(evt.getKeyCode() == KeyEvent.VK_ENTER)
            {
                Double dQty = new Double("0.00");
                BigDecimal bdSpExVatWithScale = new BigDecimal(0.00).setScale(4,BigDecimal.ROUND_HALF_UP);
                try
                {
                    bdSpExVatWithScale = new BigDecimal(txtTotalSPExVat.getText());
                }
                catch(NumberFormatException nfe)
                {
                    JOptionPane.showMessageDialog(this,
                            "Please Enter a Selling Price");
                    txtUnitSPExVat.selectAll();
                    txtUnitSPExVat.requestFocus();
                    return;
                }

                try
                {
                    dQty = new Double(txtQty.getText());
                    if(dQty.doubleValue() == 0)
                        throw new NumberFormatException();
                }
                catch(NumberFormatException nfe)
                {
                JOptionPane.showMessageDialog(this,
                        "Please Enter a valid QTY");
                txtQty.selectAll();
                txtQty.requestFocus();
                return;
                }

                //Set Unit Selling Price ExVat
                double dSPExVat = (bdSpExVatWithScale.doubleValue()) / dQty.doubleValue();
                mobj_DetailList.setSellingPrice(dSPExVat, true);

                setDataOnTheForm(dQty.doubleValue());

                bdSpExVatWithScale = null;
                dQty = null;

            }
        }//GEN-LAST:event_txtTotalSPExVatKeyPressed

        /**
         * A money margin scales with quantity, so the line total is divided before storing. A
         * margin of 15 on a quantity of 6 is stored as 2.5 per unit, and setDataOnTheForm later
         * shows 2.5 × 6 = 15.00 again as the total.
         */
        final void txtTotalMarginKeyPressed(java.awt.event.KeyEvent evt)
        {//GEN-FIRST:event_txtTotalMarginKeyPressed
            if(evt.getKeyCode() == KeyEvent.VK_ENTER)
            {
                Double dQty = new Double("0.00");
                BigDecimal bdMarginWithScale = new BigDecimal(0.00).setScale(4,BigDecimal.ROUND_HALF_UP);
                try
                {
                    bdMarginWithScale = new BigDecimal(txtTotalMargin.getText());
                }
                catch(NumberFormatException nfe)
                {
                    JOptionPane.showMessageDialog(this,
                            "Please Enter a Selling Price");
                    txtUnitSPExVat.selectAll();
                    txtUnitSPExVat.requestFocus();
                    return;
                }

                try
                {
                    dQty = new Double(txtQty.getText());
                    if(dQty.doubleValue() == 0)
                        throw new NumberFormatException();
                }
                catch(NumberFormatException nfe)
                {
                JOptionPane.showMessageDialog(this,
                        "Please Enter a valid QTY");
                txtQty.selectAll();
                txtQty.requestFocus();
                return;
                }

                //Set Total Margin
                double dMargin = (bdMarginWithScale.doubleValue()) / dQty.doubleValue();
                mobj_DetailList.setMargin(dMargin, true);

                setDataOnTheForm(dQty.doubleValue());

                bdMarginWithScale = null;
                dQty = null;

            }
        }//GEN-LAST:event_txtTotalMarginKeyPressed

        /**
         * Markup is a percentage, so it is stored as typed, with no division by the quantity, and
         * a zero quantity is allowed. setDataOnTheForm then shows the same rounded percent in both
         * markup fields.
         */
        final void txtTotalMarkupPercentKeyPressed(KeyEvent evt)
        {//GEN-FIRST:event_txtTotalMarkupPercentKeyPressed

            if(evt.getKeyCode() == KeyEvent.VK_ENTER)
            {
                Double dQty = new Double("0.00");
                BigDecimal bdMarkupWithScale = new BigDecimal(0.00).setScale(4,BigDecimal.ROUND_HALF_UP);
                try
                {
                    bdMarkupWithScale = new BigDecimal(txtTotalMarkupPercent.getText());
                }
                catch(NumberFormatException nfe)
                {
                    JOptionPane.showMessageDialog(this,
                            "Please Enter a Selling Price");
                    txtUnitSPExVat.selectAll();
                    txtUnitSPExVat.requestFocus();
                    return;
                }

                try
                {
                    dQty = new Double(txtQty.getText());
                }
                catch(NumberFormatException nfe)
                {
                JOptionPane.showMessageDialog(this,
                        "Please Enter a valid QTY");
                txtQty.selectAll();
                txtQty.requestFocus();
                return;
                }

                //Set Total Markup
                mobj_DetailList.setMarkupPercent((bdMarkupWithScale.doubleValue()), true);

                setDataOnTheForm(dQty.doubleValue());

                bdMarkupWithScale = null;
                dQty = null;

            }
        }//GEN-LAST:event_txtTotalMarkupPercentKeyPressed

        /**
         * The struct takes the VAT-inclusive unit price as typed, with no rounding, before the
         * quantity is parsed. A bad quantity therefore leaves the new price stored but skips the
         * redraw.
         */
        final void txtUnitSPIncVatKeyPressed(KeyEvent evt)
        {//GEN-FIRST:event_txtUnitSPIncVatKeyPressed
            if(evt.getKeyCode() == KeyEvent.VK_ENTER)
            {
                BigDecimal bdSpIncVat = new BigDecimal(0.00);
                try
                {
                    bdSpIncVat = new BigDecimal(txtUnitSPIncVat.getText());
                    //Set Unit Selling Price Inc Vat
                    mobj_DetailList.setSPVatInclusive(bdSpIncVat.doubleValue(), true);
                    bdSpIncVat = null;
                }
                catch(NumberFormatException nfe)
                {
                    JOptionPane.showMessageDialog(this,
                            "Please Enter a Selling Price");
                    txtUnitSPExVat.selectAll();
                    txtUnitSPExVat.requestFocus();
                    return;
                }

                try
                {
                    Double dQty = new Double(txtQty.getText());

                    setDataOnTheForm(dQty.doubleValue());
                    dQty = null;
                }
                catch(NumberFormatException nfe)
                {
                    JOptionPane.showMessageDialog(this,
                            "Please Enter a valid QTY");
                    txtQty.selectAll();
                    txtQty.requestFocus();
                    return;
                }

           }
        }//GEN-LAST:event_txtUnitSPIncVatKeyPressed

        /**
         * Same pattern for the money margin per unit: it is stored first, then the quantity is
         * parsed for the redraw.
         */
        final void txtUnitMarginKeyPressed(java.awt.event.KeyEvent evt)
        {//GEN-FIRST:event_txtUnitMarginKeyPressed
            if(evt.getKeyCode() == KeyEvent.VK_ENTER)
            {
                BigDecimal bdMargin = new BigDecimal(0.00);
                try
                {
                    bdMargin = new BigDecimal(txtUnitMargin.getText());
                    //Set Unit Margin
                    mobj_DetailList.setMargin(bdMargin.doubleValue(), true);
                    bdMargin = null;
                }
                catch(NumberFormatException nfe)
                {
                    JOptionPane.showMessageDialog(this,
                            "Please Enter a Selling Price");
                    txtUnitSPExVat.selectAll();
                    txtUnitSPExVat.requestFocus();
                    return;
                }

                try
                {
                    Double dQty = new Double(txtQty.getText());

                    setDataOnTheForm(dQty.doubleValue());
                    dQty = null;
                }
                catch(NumberFormatException nfe)
                {
                    JOptionPane.showMessageDialog(this,
                            "Please Enter a valid QTY");
                    txtQty.selectAll();
                    txtQty.requestFocus();
                    return;
                }

           }
        }//GEN-LAST:event_txtUnitMarginKeyPressed

        /**
         * Same pattern for the unit markup percent: it is stored unrounded, then the form is
         * redrawn with the quantity from the box.
         */
        final void txtUnitMarkupPercentKeyPressed(KeyEvent evt)
        {//GEN-FIRST:event_txtUnitMarkupPercentKeyPressed
            if(evt.getKeyCode() == KeyEvent.VK_ENTER)
            {
                BigDecimal bdMarkup = new BigDecimal(0.00);
                try
                {
                    bdMarkup = new BigDecimal(txtUnitMarkupPercent.getText());
                    //Set Unit Markup
                    mobj_DetailList.setMarkupPercent(bdMarkup.doubleValue(), true);

                    bdMarkup = null;
                }
                catch(NumberFormatException nfe)
                {
                    JOptionPane.showMessageDialog(this,
                            "Please Enter a Selling Price");
                    txtUnitSPExVat.selectAll();
                    txtUnitSPExVat.requestFocus();
                    return;
                }

                try
                {
                    Double dQty = new Double(txtQty.getText());

                    setDataOnTheForm(dQty.doubleValue());
                    dQty = null;
                }
                catch(NumberFormatException nfe)
                {
                    JOptionPane.showMessageDialog(this,
                            "Please Enter a valid QTY");
                    txtQty.selectAll();
                    txtQty.requestFocus();
                    return;
                }

            }
        }//GEN-LAST:event_txtUnitMarkupPercentKeyPressed

        /**
         * Stores the unit selling price excluding VAT as typed, then redraws. On success, focus
         * moves to OK, so a second Enter confirms the line through cmdOKKeyPressed.
         */
        final void txtUnitSPExVatKeyPressed(KeyEvent evt)
        {//GEN-FIRST:event_txtUnitSPExVatKeyPressed
            if(evt.getKeyCode() == KeyEvent.VK_ENTER)
            {
                BigDecimal bdSpExVat = new BigDecimal(0.00);
                try
                {
                    bdSpExVat = new BigDecimal(txtUnitSPExVat.getText());
                    //Set Unit Selling Price Exc Vat
                    mobj_DetailList.setSellingPrice(bdSpExVat.doubleValue(), true);
                    bdSpExVat = null;
                }
                catch(NumberFormatException nfe)
                {
                    JOptionPane.showMessageDialog(this,
                            "Please Enter a Selling Price");
                    txtUnitSPExVat.selectAll();
                    txtUnitSPExVat.requestFocus();
                    return;
                }

                try
                {
                    Double dQty = new Double(txtQty.getText());
                    setDataOnTheForm(dQty.doubleValue());
                    dQty = null;
                }
                catch(NumberFormatException nfe)
                {
                    JOptionPane.showMessageDialog(this,
                            "Please Enter a valid QTY");
                    txtQty.selectAll();
                    txtQty.requestFocus();
                    return;
                }

                // Reached only when both parses succeed; the boolean result of setDataOnTheForm is
                // not checked here.
                cmdOK.requestFocus();
            }
        }//GEN-LAST:event_txtUnitSPExVatKeyPressed

        /**
         * Enter validates and applies the quantity. Any other key, including arrows and Shift,
         * disables OK. After a new quantity is typed, the line cannot be confirmed until Enter
         * redraws the form and setDataOnTheForm re-enables OK.
         */
        final void txtQtyKeyPressed(KeyEvent evt)
        {//GEN-FIRST:event_txtQtyKeyPressed
            if(evt.getKeyCode() == KeyEvent.VK_ENTER)
            {
                StringBuffer sbQty = new StringBuffer(txtQty.getText().trim());
                // Trimming only decides whether the box is blank. The untrimmed text is parsed
                // below, which works because Double accepts leading and trailing whitespace.
                if(sbQty.length() == 0)
                {
                    JOptionPane.showMessageDialog(this,
                            "Please Enter a valid QTY");
                    txtQty.selectAll();
                    txtQty.requestFocus();
                    return;
                }
                try
                {
                    Double dQty = new Double(txtQty.getText());

                    // If the quantity passes the struct's minimum and maximum, focus moves to the
                    // unit selling price so the next Enter can set it. Otherwise focus returns to
                    // the quantity with its text selected.
                    if(setDataOnTheForm(dQty.doubleValue()))
                    {
                        txtUnitSPExVat.selectAll();
                        txtUnitSPExVat.requestFocus();
                    }
                    else
                    {
                        txtQty.selectAll();
                        txtQty.requestFocus();
                        return;
                    }

                    dQty = null;
                    return;
                }
                catch(NumberFormatException nfe)
                {
                    JOptionPane.showMessageDialog(this,
                            "Please Enter a valid QTY");
                    txtQty.selectAll();
                    txtQty.requestFocus();
                    return;
                }
            }
            else
            {
                cmdOK.setEnabled(false);
            }
        }//GEN-LAST:event_txtQtyKeyPressed

        /**
         * Only Enter acts here; typing in the box does not clear the line already loaded. The
         * trimmed code is kept in ms_PLU as typed, while getProduct upper-cases its own copy for
         * the ProductTypeDB lookup.
         */
        final void txtPLUKeyPressed(KeyEvent evt)
        {//GEN-FIRST:event_txtPLUKeyPressed
            if(evt.getKeyCode() == KeyEvent.VK_ENTER)
            {
                //Lookup PLU
                StringBuffer sbPLU = new StringBuffer(txtPLU.getText().trim());
                if(sbPLU.length() == 0)
                {
                    JOptionPane.showMessageDialog(this,
                            "Please Enter a valid PLU");
                    txtPLU.selectAll();
                    txtPLU.requestFocus();
                    return;
                }
                else
                    ms_PLU = sbPLU.toString();

                sbPLU = null;
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                getProduct(ms_PLU);
                setCursor(Cursor.getDefaultCursor());

            }

        }//GEN-LAST:event_txtPLUKeyPressed

        private final void cmdCancelActionPerformed(java.awt.event.ActionEvent evt)
        {//GEN-FIRST:event_cmdCancelActionPerformed
            doClose(RET_CANCEL);
        }//GEN-LAST:event_cmdCancelActionPerformed

        private final void txtQtyActionPerformed(java.awt.event.ActionEvent evt)
        {//GEN-FIRST:event_txtQtyActionPerformed
        }//GEN-LAST:event_txtQtyActionPerformed

        /** Closes the dialog */
        final void closeDialog(java.awt.event.WindowEvent evt)
        {//GEN-FIRST:event_closeDialog
            // Unlike doClose, this disposes the window and does not set returnStatus.
            setVisible(false);
            dispose();
        }//GEN-LAST:event_closeDialog

        /**
         * @param args the command line arguments
         */
        public static void main(String args[]) {
            // Shows the dialog modally with discounts off and the PLU field unlocked. show blocks
            // until the modal dialog is hidden, and the owner frame is never made visible.
            new QuoteDetailEditor(new javax.swing.JFrame(), true,false,false).show();
        }

        // Variables declaration - do not modify//GEN-BEGIN:variables
        private javax.swing.JButton cmdCancel;
        private javax.swing.JButton cmdOK;
        private javax.swing.JButton cmdSrchProductType;
        private javax.swing.JLabel jLabel1;
        private javax.swing.JLabel jLabel10;
        private javax.swing.JLabel jLabel101;
        private javax.swing.JLabel jLabel11;
        private javax.swing.JLabel jLabel111;
        private javax.swing.JLabel jLabel2;
        private javax.swing.JLabel jLabel21;
        private javax.swing.JLabel jLabel3;
        private javax.swing.JLabel jLabel31;
        private javax.swing.JLabel jLabel4;
        private javax.swing.JLabel jLabel411;
        private javax.swing.JLabel jLabel4111;
        private javax.swing.JLabel jLabel41111;
        private javax.swing.JLabel jLabel4111111;
        private javax.swing.JLabel jLabel411121;
        private javax.swing.JLabel jLabel41121;
        private javax.swing.JLabel jLabel412;
        private javax.swing.JLabel jLabel41211;
        private javax.swing.JLabel jLabel421;
        private javax.swing.JLabel jLabel4211;
        private javax.swing.JLabel jLabel421111;
        private javax.swing.JLabel jLabel42121;
        private javax.swing.JLabel jLabel43;
        private javax.swing.JLabel jLabel4311;
        private javax.swing.JLabel jLabel5;
        private javax.swing.JLabel jLabel6;
        private javax.swing.JLabel jLabel7;
        private javax.swing.JLabel jLabel8;
        private javax.swing.JLabel jLabel9;
        private javax.swing.JLabel jLabel91;
        private javax.swing.JPanel jPanel2;
        private javax.swing.JPanel jPanel3;
        private javax.swing.JPanel jPanel31;
        private javax.swing.JPanel jPanel711;
        private javax.swing.JLabel lblCustomerSelected;
        private javax.swing.JLabel lblMasterSelected;
        private javax.swing.JLabel lblPromotionSelected;
        private javax.swing.JLabel lblTotalCustomerSelected;
        private javax.swing.JLabel lblTotalMasterSelected;
        private javax.swing.JLabel lblTotalPromotionSelected;
        private javax.swing.JTextField txtDescription1;
        private javax.swing.JTextField txtDescription2;
        private javax.swing.JTextField txtDiscPercent;
        private javax.swing.JTextField txtDiscount;
        private javax.swing.JTextField txtPLU;
        private javax.swing.JTextField txtProduct;
        /**
         * The quantity lives only in this box while editing. In this dialog the struct's setQty is
         * called only from handleOK, and every recalculation handler reparses the text here.
         */
        private javax.swing.JTextField txtQty;
        private javax.swing.JTextField txtStockUnit;
        private javax.swing.JTextField txtTotalCostPrice;
        private javax.swing.JTextField txtTotalCustomerPrice;
        private javax.swing.JTextField txtTotalDiscPercent;
        private javax.swing.JTextField txtTotalDiscSPExVat;
        private javax.swing.JTextField txtTotalDiscount;
        private javax.swing.JTextField txtTotalMargin;
        private javax.swing.JTextField txtTotalMarkupPercent;
        private javax.swing.JTextField txtTotalMasterPrice;
        private javax.swing.JTextField txtTotalPromoPrice;
        private javax.swing.JTextField txtTotalSPExVat;
        private javax.swing.JTextField txtTotalSPIncVat;
        private javax.swing.JTextField txtTotalVat;
        private javax.swing.JTextField txtUnitCostPrice;
        private javax.swing.JTextField txtUnitCustomerPrice;
        private javax.swing.JTextField txtUnitDiscSPExVat;
        private javax.swing.JTextField txtUnitMargin;
        private javax.swing.JTextField txtUnitMarkupPercent;
        private javax.swing.JTextField txtUnitMasterPrice;
        private javax.swing.JTextField txtUnitPromoPrice;
        private javax.swing.JTextField txtUnitSPExVat;
        private javax.swing.JTextField txtUnitSPIncVat;
        private javax.swing.JTextField txtUnitVat;
        // End of variables declaration//GEN-END:variables


        private final double getVatRate(String vs_PLU)
            throws SQLException
        {
            // Looks up the VAT rate for a product-type code. It joins product_type (matched on
            // plu) to product through a.product = b.nsuk, and product to vat through b.vcode =
            // vat.cod. If no row matches, next() returns false, the following getDouble throws
            // SQLException, and the catch rethrows it unchanged to the caller.
            double  dVatRate = 0.00;

            String   sSQL = "";
            // Each fragment supplies its own spacing. The joined text reads "... where a.plu = ?
            // and a.product = b.nsuk  and b.vcode = vat.cod ", and the code is bound as a
            // parameter rather than pasted in.
            sSQL += "select vat.rate from vat,product_type a, product b "
                +"where a.plu = ? ";
            sSQL += "and a.product = b.nsuk ";
            sSQL += " and b.vcode = vat.cod ";


            try
            {
                PreparedStatement statement = ConnectDB.getConnection().prepareStatement(sSQL);
                statement.setString(1, vs_PLU);

                ResultSet rsVat = statement.executeQuery();
                rsVat.next();
                dVatRate = rsVat.getDouble(1);
                return dVatRate;
            }
            catch(SQLException sqle)
            {
                throw sqle;
            }
        }

        private final int getVatCode(String vs_PLU)
        throws SQLException
        {
            // Same join as getVatRate, but it returns vat.cod. With several matching rows, only
            // the first is read, and with none, SQLException reaches the caller instead of the 0
            // initial value.
            int     iVatCode = 0;

            String   sSQL = "";
            sSQL += "select vat.cod from vat,product_type a, product b "
                +"where a.plu = ? ";
            sSQL += "and a.product = b.nsuk ";
            sSQL += " and b.vcode = vat.cod ";


            try
            {
                PreparedStatement statement = ConnectDB.getConnection().prepareStatement(sSQL);
                statement.setString(1, vs_PLU);

                ResultSet rsVat = statement.executeQuery();
                rsVat.next();
                iVatCode = rsVat.getInt(1);
                return iVatCode;
            }
            catch(SQLException sqle)
            {
                throw sqle;
            }
        }

        /** Get Product stored procedure. */
        private final void getProduct(String vs_PLU)
        {
                  // First confirms the code through ProductTypeDB, refusing redundant types, then
                  // calls getpluprices for that type's nsuk. The status column of the result
                  // decides between an error message, a not-found message, or loading the row into
                  // the struct and redrawing with quantity 1.
                  ProductTypeDB ptdb_productPLU;
                  HashMap params = new HashMap();
                  // The code is upper-cased only for this lookup map, under the key "plu".
                  params.put("plu",vs_PLU.toUpperCase());

                  ptdb_productPLU = null;
                  //Check that the PLU is valid
                  try
                  {
                        ptdb_productPLU = new ProductTypeDB(params);


                        // A redundant type is refused and the form is reset through clearPage. A
                        // DCException from the lookup only shows a message and returns, leaving
                        // the previous line on the form.
                        if(ptdb_productPLU.isRedundant())
                        {
                              JOptionPane.showMessageDialog(this,"Sorry that Product Type is Redundant.");
                              clearPage();
                              return;
                        }

                  }
                  catch(DCException dce)
                  {
                        JOptionPane.showMessageDialog(this, "Could not load PLU : " + vs_PLU
                                + '\n' + dce.getMessage());
                        return;
                  }

		Connection   conn;
                ResultSet         rsTotPrc;
                PreparedStatement getPluPricesCMD = null;

		conn = ConnectDB.getConnection();

                try
                {
                  // The three string parameters are the product type's nsuk, the price list number
                  // as text ("-1" when setPriceList was never called) and the discount structure
                  // (empty for none).
                  getPluPricesCMD = conn.prepareStatement("{call getpluprices(?,?,?)}");
                  getPluPricesCMD.setString(1,ptdb_productPLU.getString("nsuk"));
                  getPluPricesCMD.setString(2, new Integer(miPriceList).toString());
                  getPluPricesCMD.setString(3, msDiscStructure);
                  rsTotPrc = getPluPricesCMD.executeQuery();


                  // The first column of the first row is a status: 1 means the procedure reported
                  // an error whose text is in column 2, -1 means the code was not found, and any
                  // other value means the row carries prices. If no row comes back, getInt throws
                  // SQLException and the "Cannot get the price list" message appears instead.
                  rsTotPrc.next();
                  if (rsTotPrc.getInt(1) == 1)
                  {
                       JOptionPane.showMessageDialog(this, "Error running getPriceList SP\n"
                                                       +rsTotPrc.getString(2));
                       txtPLU.selectAll();
                       txtPLU.requestFocus();
                       return;
                 }
                 else if(rsTotPrc.getInt(1) == -1)
                 {
                       //PLU Code does not exists
                       JOptionPane.showMessageDialog(this,"PLU Code does not exists.");
                       txtPLU.selectAll();
                       txtPLU.requestFocus();
                       return;
                 }
                 else
                 {
                     // The row is copied into the current struct and shown with quantity 1.00,
                     // which displays as "1.0". If the struct's minimum quantity is above 1, that
                     // redraw refuses it and OK stays disabled until an accepted quantity is
                     // entered.
                     refreshDetailListObject(rsTotPrc);
                     setDataOnTheForm(1.00);
                     txtQty.requestFocus();
                     txtQty.selectAll();

                 }


          }


          catch (SQLException sqle)
          {
            JOptionPane.showMessageDialog(this,
            "Cannot get the price list\n"
            + sqle.getMessage());
            return;
          }
          finally
          {
            try
            {
              // Only the statement is closed in this method; the connection from
              // ConnectDB.getConnection is not closed here. A failure while closing is swallowed,
              // so it cannot replace the message already shown.
              if (getPluPricesCMD != null)
                  getPluPricesCMD.close();
            }
            catch (SQLException sqle)
            {
            }
          }


        }
        /**
         * Copies one getpluprices row into the struct by column position: 3 product type, 4 PLU, 5
         * PLU description, 6 product, 7 product description, 8 cost, 9 VAT code, 10 VAT rate, 11
         * master, 12 promotion, 13 customer, 14 selling price, 15 discount percent, 17 sell price
         * type and 18 stock unit. Any SQLException is passed on to getProduct's handler.
         */
        private final void refreshDetailListObject(ResultSet vrs_allPrc)
             throws SQLException
        {

                BigDecimal bdPrc = new BigDecimal(0.00);
                BigDecimal bdVatRate = new BigDecimal(0.00);
                int vi_VatCode = 0;

                try
                {
                    //Vat Rate
                    bdVatRate = new BigDecimal(vrs_allPrc.getDouble(10)).setScale(4,BigDecimal.ROUND_HALF_UP);
                    // The VAT rate from column 10 was rounded half-up to 4 places before being
                    // stored alongside the VAT code from column 9.
                    vi_VatCode = vrs_allPrc.getInt(9);

                    mobj_DetailList.setVatRate(bdVatRate.doubleValue());
                    mobj_DetailList.setVatCode(vi_VatCode);

                    //Location
                    mobj_DetailList.setLocation(SystemInfo.DEPOT_LOGGED_IN);

                    //PLU
                    if(vrs_allPrc.getObject(4) != null)
                    {
                        // The PLU and product are overwritten only when their columns are
                        // non-null, so a null keeps the struct's earlier value. Both descriptions
                        // are always replaced: null for the PLU description and an empty string
                        // for the product description. A null stock unit in column 18 would throw
                        // NullPointerException at trim.
                        mobj_DetailList.setPLU(vrs_allPrc.getString(4));
                    }

                    //Product Type
                    mobj_DetailList.setProductType(vrs_allPrc.getInt(3));

                    if(vrs_allPrc.getObject(5) != null)
                    {
                        mobj_DetailList.setPLUDescription(vrs_allPrc.getString(5).trim());
                    }
                    else
                    {
                        mobj_DetailList.setPLUDescription(null);
                    }

                    //Product
                    if(vrs_allPrc.getObject(6) != null)
                    {
                        mobj_DetailList.setProduct(vrs_allPrc.getString(6));
                    }
                     //Product Description
                    if(vrs_allPrc.getObject(7) != null)
                    {
                        mobj_DetailList.setProductDescription(vrs_allPrc.getString(7).trim());
                    }
                    else
                        mobj_DetailList.setProductDescription("");

                    //Stock Unit
                    mobj_DetailList.setStockUnit((vrs_allPrc.getString(18)).trim());

                    //Cost Price
                    bdPrc = new BigDecimal(vrs_allPrc.getDouble(8));
                    // getDouble returns 0 for SQL NULL, so a missing cost, listed price, selling
                    // price or discount becomes 0 in the struct.
                    mobj_DetailList.setCostPrice(bdPrc.doubleValue(),false);

                    //Master Price
                    bdPrc = new BigDecimal(vrs_allPrc.getDouble(11));
                    mobj_DetailList.setMasterPrice(bdPrc.doubleValue());

                    //Promotion Price
                    bdPrc = new BigDecimal(vrs_allPrc.getDouble(12));
                    mobj_DetailList.setPromotionPrice(bdPrc.doubleValue());

                    //Customer Price
                    bdPrc = new BigDecimal(vrs_allPrc.getDouble(13));
                    mobj_DetailList.setCustomerPrice(bdPrc.doubleValue());

                    //Sell Price Type
                    mobj_DetailList.setSellPriceType(vrs_allPrc.getInt(17));

                    //Selling Price
                    bdPrc = new BigDecimal(vrs_allPrc.getDouble(14));
                    // The selling price and discount percent are applied last, after VAT, cost,
                    // the listed prices and the sell price type are already in the struct. They
                    // use the same setters, with true, as the edit handlers.
                    mobj_DetailList.setSellingPrice(bdPrc.doubleValue(), true);

                    //Discount %
                    bdPrc = new BigDecimal(vrs_allPrc.getDouble(15));
                    mobj_DetailList.setDiscPercent(bdPrc.doubleValue(), true);


                    bdPrc = null;
                    bdVatRate = null;

                }
                catch (SQLException sqle)
                {
                    throw sqle;
                }

         }

         /**
          * Refreshes the description fields first, then checks vd_Qty against the struct's minimum
          * and maximum. If the check fails, it returns false with OK disabled. Otherwise it writes
          * the quantity, enables OK and shows each figure twice: the unit value rounded half-up to
          * 2 places, and the unit value times the quantity, also rounded. It returns true only on
          * that path.
          */
         private final boolean setDataOnTheForm(double vd_Qty)
         {

            // The struct must hold a non-null PLU by this point, since it is trimmed without a
            // null check.
            txtPLU.setText(mobj_DetailList.getPLU().trim());

            if(mobj_DetailList.getPLUDescription() != null)
                txtDescription1.setText(mobj_DetailList.getPLUDescription().trim());
            else
                txtDescription1.setText("");

            if(mobj_DetailList.getProduct() != null)
                txtProduct.setText(mobj_DetailList.getProduct().trim());
            else
                txtProduct.setText("");

            if(mobj_DetailList.getProductDescription() != null)
                txtDescription2.setText(mobj_DetailList.getProductDescription().trim());
            else
                txtDescription2.setText("");

             //Check Qty with min and max
            Double dQty = new Double(vd_Qty);

             // The minimum check applies even when no maximum is set. On failure, the method
             // returns before the quantity box and price fields are rewritten, so they keep the
             // last accepted values while the descriptions above are already refreshed.
             if(dQty.doubleValue() < mobj_DetailList.getMinimumQty())
             {
                 JOptionPane.showMessageDialog(this,
                        "Sorry this item was used in a Delivery,\n" +
                        "the Quantity entered is below the Minimum allowed\n" +
                        "Quantity. The Mimimum Quantity allowed is " + (mobj_DetailList.getMinimumQty()));
                 cmdOK.setEnabled(false);

                 dQty = null;

                 return false;
             }

             // A maximum of 0 or less means no upper limit. With a maximum of 10, a quantity of 10
             // passes and 10.5 is refused.
             if(mobj_DetailList.getMaximumQty() > 0.00)
             {
                 if(dQty.doubleValue() <= mobj_DetailList.getMaximumQty())
                 {
                     //Qty ok
                     dQty = new Double(vd_Qty);
                     // The box is rewritten through Double.toString, which normalises what was
                     // typed: "2" becomes "2.0" and "1e1" becomes "10.0".
                     txtQty.setText(dQty.toString());

                     cmdOK.setEnabled(true);

                 }
                 else
                 {
                     JOptionPane.showMessageDialog(this,
                            "Sorry this item was used in a Delivery,\n" +
                            "the Quantity entered exceeds Maximum allowed\n" +
                            "Quantity. The Maximum Quantity allowed is " + (mobj_DetailList.getMaximumQty()));
                     cmdOK.setEnabled(false);

                 dQty = null;
                     return false;
                 }
             }
             else
             {
                     //Set Qty
                     dQty = new Double(vd_Qty);
                     txtQty.setText(dQty.toString());
                     cmdOK.setEnabled(true);

             }

            txtStockUnit.setText(mobj_DetailList.getStockUnit());


             //Cost Price

            BigDecimal bdPrc = new BigDecimal(mobj_DetailList.getCostPrice()).setScale(2,BigDecimal.ROUND_HALF_UP);
            txtUnitCostPrice.setText(bdPrc.toString());
            // Totals multiply the unrounded unit value. A cost of 1.234 shows 1.23 per unit and,
            // for a quantity of 3, 3.702 rounds to 3.70 in total rather than 3 × 1.23 = 3.69. new
            // BigDecimal(double) keeps the exact binary value, so a figure stored as 1.005 can
            // round to 1.00.
            bdPrc = new BigDecimal(mobj_DetailList.getCostPrice() * dQty.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP);
            txtTotalCostPrice.setText(bdPrc.toString());

            //Master Price
            bdPrc = new BigDecimal(mobj_DetailList.getMasterPrice()).setScale(2,BigDecimal.ROUND_HALF_UP);
            txtUnitMasterPrice.setText(bdPrc.toString());
            bdPrc = new BigDecimal(mobj_DetailList.getMasterPrice() * dQty.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP);
            txtTotalMasterPrice.setText(bdPrc.toString());

            //Promotion Price
            bdPrc = new BigDecimal(mobj_DetailList.getPromotionPrice()).setScale(2,BigDecimal.ROUND_HALF_UP);
            txtUnitPromoPrice.setText(bdPrc.toString());
            bdPrc = new BigDecimal(mobj_DetailList.getPromotionPrice() * dQty.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP);
            txtTotalPromoPrice.setText(bdPrc.toString());

            //Customer Price
            bdPrc = new BigDecimal(mobj_DetailList.getCustomerPrice()).setScale(2,BigDecimal.ROUND_HALF_UP);
            txtUnitCustomerPrice.setText(bdPrc.toString());
            bdPrc = new BigDecimal(mobj_DetailList.getCustomerPrice() * dQty.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP);
            txtTotalCustomerPrice.setText(bdPrc.toString());

            //SellPriceType
            markSellPriceType(mobj_DetailList.getSellPriceType());

             //Markup
            bdPrc = new BigDecimal(mobj_DetailList.getMarkupPercent()).setScale(2,BigDecimal.ROUND_HALF_UP);
            // Markup and discount percentages are the same per unit and per line, so both boxes
            // get the same rounded figure, not multiplied by the quantity.
            txtUnitMarkupPercent.setText(bdPrc.toString());
            txtTotalMarkupPercent.setText(bdPrc.toString());
             //Margin
            bdPrc = new BigDecimal(mobj_DetailList.getMargin()).setScale(2,BigDecimal.ROUND_HALF_UP);
            txtUnitMargin.setText(bdPrc.toString());
            bdPrc = new BigDecimal(mobj_DetailList.getMargin() * dQty.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP);
            txtTotalMargin.setText(bdPrc.toString());
             //Selling Price Exc Vat
            bdPrc = new BigDecimal(mobj_DetailList.getSellingPrice()).setScale(2,BigDecimal.ROUND_HALF_UP);
            txtUnitSPExVat.setText(bdPrc.toString());
            bdPrc = new BigDecimal(mobj_DetailList.getSellingPrice() * dQty.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP);
            txtTotalSPExVat.setText(bdPrc.toString());
            //Discount %
            bdPrc = new BigDecimal(mobj_DetailList.getDiscPercent()).setScale(2,BigDecimal.ROUND_HALF_UP);
            txtDiscPercent.setText(bdPrc.toString());
            txtTotalDiscPercent.setText(bdPrc.toString());
          //Unit Discount Value
            bdPrc = new BigDecimal(mobj_DetailList.getDiscValue()).setScale(2,BigDecimal.ROUND_HALF_UP);
            txtDiscount.setText(bdPrc.toString());

            // The unit discount rounded to 2 places is what gets subtracted for the discounted
            // prices, while the total discount box multiplies the unrounded value. Selling price
            // 10.00, discount 1.2349 and quantity 3 give a unit discount of 1.23, discounted unit
            // 8.77, discounted total 8.77 × 3 = 26.31 and total discount 3.7047, shown as 3.70.
            BigDecimal bdDiscVal = new BigDecimal(bdPrc.doubleValue());//Pass into dis sp ex
          //Total Discount Value
            bdPrc = new BigDecimal(mobj_DetailList.getDiscValue() * dQty.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP);
            txtTotalDiscount.setText(bdPrc.toString());
            //Discounted Selling Price Excluding Vat
            bdPrc = new BigDecimal((mobj_DetailList.getSellingPrice()) - bdDiscVal.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP);
            txtUnitDiscSPExVat.setText(bdPrc.toString());
            bdPrc = new BigDecimal(((mobj_DetailList.getSellingPrice()) - bdDiscVal.doubleValue()) * (dQty.doubleValue())).setScale(2,BigDecimal.ROUND_HALF_UP);
            txtTotalDiscSPExVat.setText(bdPrc.toString());
            //Vat
            bdPrc = new BigDecimal(mobj_DetailList.getVatValue()).setScale(2,BigDecimal.ROUND_HALF_UP);
            // VAT and the VAT-inclusive price come from the struct's getters rather than being
            // worked out here; only the quantity multiplication and rounding happen in this
            // method.
            txtUnitVat.setText(bdPrc.toString());
            bdPrc = new BigDecimal(mobj_DetailList.getVatValue() * dQty.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP);
            txtTotalVat.setText(bdPrc.toString());
            //Selling Price Inc Vat
            bdPrc = new BigDecimal(mobj_DetailList.getSPVatInclusive()).setScale(2,BigDecimal.ROUND_HALF_UP);
            txtUnitSPIncVat.setText(bdPrc.toString());
            bdPrc = new BigDecimal(mobj_DetailList.getSPVatInclusive() * dQty.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP);
            txtTotalSPIncVat.setText(bdPrc.toString());



            bdPrc = null;
            dQty = null;

            return true;

         }

         /**
          * Marks one listed price: 1 is promotion, 2 customer and 3 master. Any other value, such
          * as the 0 the constructor passes, hides all six labels. Each of the three checks sets
          * both labels of its pair, so an earlier marking never lingers.
          */
         private final void markSellPriceType(int vi_Price)
         {
            if(vi_Price == 1)
            {
                lblPromotionSelected.setVisible(true);
                lblTotalPromotionSelected.setVisible(true);
            }
            else
            {
                lblPromotionSelected.setVisible(false);
                lblTotalPromotionSelected.setVisible(false);

            }
            if(vi_Price == 2)
            {
                lblCustomerSelected.setVisible(true);
                lblTotalCustomerSelected.setVisible(true);
            }
            else
            {
                lblCustomerSelected.setVisible(false);
                lblTotalCustomerSelected.setVisible(false);

            }
            if(vi_Price == 3)
            {
                lblMasterSelected.setVisible(true);
                lblTotalMasterSelected.setVisible(true);
            }
            else
            {
                lblMasterSelected.setVisible(false);
                lblTotalMasterSelected.setVisible(false);
            }

          }


        private final void initFields()
        {
            // Sets the starting state before any component exists: status RET_CANCEL, a new
            // struct, price list -1, and an empty discount structure and customer code. Every
            // handler and setDataOnTheForm dereference mobj_DetailList, so the struct must exist
            // before listeners can fire.
            returnStatus = RET_CANCEL;
            mobj_DetailList = new PricingItemStruct();


            miPriceList = -1;
            msDiscStructure = "";
            miCustDepot = 0;
            msCustCode = "";
        }


        //CONSTRUCTOR
        public QuoteDetailEditor(java.awt.Frame parent, boolean modal, boolean vb_discAllowed, boolean vb_lckProdTypeFld)
        {
            // Order matters: initFields prepares the struct and defaults first. initComponents
            // then builds the fields and listeners. markSellPriceType must follow because it uses
            // the asterisk labels; with 0 it hides all of them until a product loads.
            super(parent, modal);
            initFields();
            initComponents();
            markSellPriceType(0);
            mb_DiscAllowed = vb_discAllowed;


            // When the product type is locked, the PLU field is disabled and focus is requested
            // for the quantity. Otherwise the PLU field is enabled and focused. formComponentShown
            // also asks for PLU focus whenever the dialog is shown.
            if(vb_lckProdTypeFld)
            {
                //LOCK FIELDS
                txtPLU.setEnabled(false);
                txtQty.requestFocus();
                txtQty.selectAll();
            }
            else
            {
                txtPLU.setEnabled(true);

                //REQUEST FOCUS
                txtPLU.requestFocus();
            }
        }
    }
