/*
 * Internal frame that is prefilled from a customer and an outstanding amount and posts one
 * SLAdjustment when Save is pressed. The credit depot and code start as the customer's, the debit
 * depot starts as the same depot with the debit code blank, the amount starts as the absolute
 * outstanding and the date starts as today. handleSave parses every field, copies them into a new
 * SLAdjustment with one date for both sides, calls update and then disposes. Cancel disposes
 * without posting anything.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.SLAdjustment;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * A small form for a sales ledger adjustment: the amount is credited to the customer the screen
 * was opened for and debited to the account entered, through SLAdjustment.
 */
public class ifrmSLAdjustment extends JInternalFrame
{
	/**
	 * Both prefilling the date and parsing it use this one pattern, so the date text must be typed
	 * as dd/MM/yyyy.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");

	JTextField txtCreditDepot = new JTextField(4);
	JTextField txtCreditCode = new JTextField(10);
	JTextField txtDebitDepot = new JTextField(4);
	JTextField txtDebitCode = new JTextField(10);
	JTextField txtAmount = new JTextField(10);
	JTextField txtDate = new JTextField(10);
	JButton butSave = new JButton("Save");
	JButton butCancel = new JButton("Cancel");

	public ifrmSLAdjustment(Customer cust, BigDecimal outstanding)
	{
		super("Sales Ledger Adjustment for " + cust.getCod().trim() + ' ' + cust.getNam().trim(), true, true);
		txtCreditDepot.setText(String.valueOf(cust.getDepot()));
		txtCreditCode.setText(cust.getCod().trim());
		txtDebitDepot.setText(String.valueOf(cust.getDepot()));
		// An outstanding of -125.50 shows as 125.50, so the amount field always starts
		// non-negative whichever way the balance runs.
		txtAmount.setText(outstanding.abs().toString());
		txtDate.setText(DATE_FORMAT.format(new Date()));
		getContentPane().setLayout(new GridBagLayout());
		addRow(0, "Credit Depot / Account", txtCreditDepot, txtCreditCode);
		addRow(1, "Debit Depot / Account", txtDebitDepot, txtDebitCode);
		addRow(2, "Amount", txtAmount, null);
		addRow(3, "Date (dd/mm/yyyy)", txtDate, null);
		addRow(4, null, butSave, butCancel);
		butSave.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				handleSave();
			}
		});
		butCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				dispose();
			}
		});
		pack();
	}

	/**
	 * The label keeps the default gridx, so on a new row it lands in column 0, and the two
	 * components go into columns 1 and 2. A null label leaves column 0 empty, as on the button
	 * row, and a null second component leaves column 2 empty.
	 */
	private final void addRow(int row, String label, java.awt.Component c1, java.awt.Component c2)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = row;
		gbc.insets = new Insets(4, 6, 4, 6);
		gbc.anchor = GridBagConstraints.WEST;
		if (label != null)
			getContentPane().add(new JLabel(label), gbc);
		gbc.gridx = 1;
		getContentPane().add(c1, gbc);
		gbc.gridx = 2;
		if (c2 != null)
			getContentPane().add(c2, gbc);
	}

	/**
	 * Posts the adjustment and closes; bad input or a failed update leaves the form open.
	 */
	private final void handleSave()
	{
		try
		{
			// The date is parsed before the adjustment is built, so a bad date stops the save
			// before any value is copied.
			Date date = DATE_FORMAT.parse(txtDate.getText().trim());
			SLAdjustment adj = new SLAdjustment();
			// BigDecimal accepts "125.50" but rejects "125,50" with a NumberFormatException, which
			// the catch below reports.
			adj.setAmount(new BigDecimal(txtAmount.getText().trim()));
			// A blank or non-numeric depot throws a NumberFormatException here.
			adj.setCreditDepot(Integer.parseInt(txtCreditDepot.getText().trim()));
			adj.setCreditAccountCode(txtCreditCode.getText().trim());
			adj.setDebitDepot(Integer.parseInt(txtDebitDepot.getText().trim()));
			adj.setDebitAccountCode(txtDebitCode.getText().trim());
			// The credit side and the debit side always get the same date.
			adj.setCreditDate(date);
			adj.setDebitDate(date);
			adj.update();
			// Reached only when update returns normally; every caught failure skips this line, so
			// the form stays open with the message shown.
			dispose();
		}
		catch (ParseException | NumberFormatException | JDataRuntimeException e)
		{
			JOptionPane.showMessageDialog(this, "Error Saving Adjustment " + e.getMessage(),
				"Sales Ledger Adjustment", JOptionPane.ERROR_MESSAGE);
		}
	}
}
