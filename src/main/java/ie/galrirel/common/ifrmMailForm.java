package ie.galrirel.common;

import ie.galrirel.JData.Helper;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

/**
 * An interface for sending E-Mail Messages.  Contains validation.
 */
public class ifrmMailForm extends JDialog
{
	private DCSJavaMail mail;
	private boolean mailProcess;
	private HashMap internals;
	private boolean mailsent;
	private boolean internal;
	private String blindCopy;
	private List myAttachments;
	private JButton btnSend;
	private JSeparator jSeparator1;
	private JLabel lblCC;
	private JLabel lblFrom;
	private JLabel lblSubject;
	private JLabel lblTo;
	private JPanel panelAttachments;
	private JPanel panelMailMessage;
	private JPanel panelMailTo;
	private JScrollPane srlMessage;
	private JToolBar tbrOptions;
	private JTextField txtAttachment;
	private JTextArea txtBody;
	private JTextField txtCC;
	private JTextField txtFrom;
	private JTextField txtSubject;
	private JTextField txtTo;

	/**
	 * Creates the form, reading the sender address and the internal domains
	 * from the mail configuration.
	 */
	public ifrmMailForm(Frame parent, boolean modal)
	{
		super(parent, modal);
		this.initFields();
		this.initComponents();

		// The mail configuration file path comes from the "DCSJavaMail" property. The sender field
		// is read-only and filled only from this file.
		final IniFileLoad f = new IniFileLoad(DCSProperties.getStringProperty("DCSJavaMail"));

		this.txtFrom.setText((String) f.getObject("LocalEmailAddress:"));

		// The "InternalDomains:" entry is a ';' separated list. Each domain is stored as both key
		// and value, and only the keys are checked during validation.
		String iints = (String) f.getObject("InternalDomains:");
		StringTokenizer tk = new StringTokenizer(iints, ";");
		while (tk.hasMoreTokens())
		{
			String curr = (String) tk.nextToken();
			this.internals.put(curr, curr);
		}
		
		// To and Cc start empty. Callers fill them later through setTo and setCC.
		this.txtTo.setText("");
		this.txtCC.setText("");
	}

	/**
	 * checks to see if the mail has been successfully sent
	 * 
	 * @return true if it has been sent, false if it hasn't
	 */
	public boolean getMailSent()
	{
		return this.mailsent;
	}

	/**
	 * Validates the user entered to address. If the to address is present then
	 * it confirms that it is correctly formed. It also checks the internal list
	 * of domains against those input if the class has been called with the set
	 * internal flag to true.
	 * 
	 * @return true if valid, false otherwise
	 */
	private final boolean validateToAddress()
	{
		// An empty To is always rejected, whether or not internal checking is on.
		if (this.txtTo.getText().trim().length() == 0)
		{
			JOptionPane.showMessageDialog(this, "You must specify who to send the mail to", "Error",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		else
		{
			if (this.isInternal())
			{
				// Cc is joined with To, so every Cc recipient must also be in an internal domain.
				// Bcc is not checked.
				String recipients = this.txtTo.getText() + ";" + this.txtCC.getText();
				// Addresses may be separated by commas, semicolons or whitespace. Empty pieces
				// between separators are skipped by the tokenizer.
				StringTokenizer tk = new StringTokenizer(recipients, ",; \t\r\n");
				while (tk.hasMoreTokens())
				{
					String address = (String) tk.nextToken();
					int at = address.indexOf('@');
					// There must be at least one character on each side of the first '@'. For
					// "a@b" the '@' is at 1 with length 3, so it passes; "@b" and "a@" fail.
					if (at <= 0 || at == address.length() - 1)
					{
						JOptionPane.showMessageDialog(this, "Malformed E-mail Address", "Error",
								JOptionPane.WARNING_MESSAGE);
						return false;
					}
					// The domain is looked up exactly as typed, so a difference in letter case
					// from the configured entry is rejected.
					String domain = address.substring(at + 1).trim();
					if (!this.internals.containsKey(domain))
					{
						Helper.msgBoxE(this, "You are not permitted to send to this domain", "Error");
						return false;
					}
				}
				return true;
			}
			else
			{
				return true;
			}
		}
	}

	/**
	 * sets whether mail may only be sent to the internal domains
	 * 
	 * @param internal
	 *            true to restrict mail to internal domains
	 */
	public void setInternal(boolean internal)
	{
		this.internal = internal;
	}

	/**
	 * returns an indicator as to whether local mail only is allowed
	 * 
	 * @return true if only local is allowed, false otherwise
	 */
	public boolean isInternal()
	{
		return this.internal;
	}

	/**
	 * sets the to address of the mail as specified
	 * 
	 * @param to
	 *            the to address
	 */
	public void setTo(String to)
	{
		this.txtTo.setText(to);
	}

	/**
	 * sets the cc address of the mail as specified
	 * 
	 * @param cc
	 *            the cc address
	 */
	public void setCC(String cc)
	{
		this.txtCC.setText(cc);
	}

	/**
	 * set the blind copy address of the mail
	 * 
	 * @param blindCopy
	 *            the BC address
	 */
	public void setBC(String blindCopy)
	{
		this.blindCopy = blindCopy;
	}

	/**
	 * adds the attachments especified to the mail
	 * 
	 * @param filename
	 *            the filename to add to the list
	 */
	public void addAttachment(String filename)
	{
		this.myAttachments.add(filename);
		if (this.myAttachments.size() > 1)
		{
			// From the second attachment on, a newline goes before the new name. Each name is
			// followed by "; ".
			this.txtAttachment.setText(this.txtAttachment.getText() + "\n");
		}
		this.txtAttachment.setText(this.txtAttachment.getText() + filename + "; ");
	}

	/**
	 * Note: this will add the attachment to the existing ones.
	 * 
	 * @param filename
	 *            the filename to add to the list
	 */
	public void setAttachment(String filename)
	{
		addAttachment(filename);
	}

	/**
	 * sets the subject of the mail
	 * 
	 * @param subject
	 *            the mail subject
	 */
	public void setSubject(String subject)
	{
		this.txtSubject.setText(subject);
	}

	/**
	 * sets the text of the mail - no text initially
	 * 
	 * @param text
	 *            the mail text
	 */
	public void setText(String text)
	{
		this.txtBody.setText(text);
	}

	/**
	 * validates and sends - used by the button
	 * 
	 * @return true if no error, false if error
	 */
	public boolean validateAndSend()
	{
		// Once a send has succeeded, later calls return false and never send again. This guards
		// against a second click sending twice.
		if (this.mailProcess)
		{
			return false;
		}
		else
		{
			if (validateToAddress())
			{
				try
				{
					this.mail = new DCSJavaMail();
					this.mail.setFrom(this.txtFrom.getText());
					this.mail.setSenderID(this.txtFrom.getText());

					this.mail.setSubject(this.txtSubject.getText());
					this.mail.setText(this.txtBody.getText());
					// The raw To and Cc text is passed through as one string each, including any
					// separators.
					this.mail.addTo(this.txtTo.getText());
					if (this.txtCC.getText().trim().length() != 0)
					{
						this.mail.addCc(this.txtCC.getText());
					}
					// blindCopy starts as an empty string in initFields, so it is not null unless
					// setBC was given null.
					if (this.blindCopy.length() != 0)
					{
						this.mail.addBcc(this.blindCopy);
					}
					// Attachments are added in the order they were supplied.
					for (int i = 0; i < this.myAttachments.size(); i++)
					{
						this.mail.addAttachment((String) this.myAttachments.get(i));
					}
					this.mail.sendMail();
				} catch (DCException e)
				{
					// A send failure is rethrown unchecked. mailProcess is left false, so the user
					// may try again.
					throw new RuntimeException("Error creating EMail to send.", e);
				}
				// This is set only after sendMail returns normally.
				this.mailProcess = true;
				return true;
			}
			else
			{
				return false;
			}
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private final void initComponents()
	{
		// <editor-fold defaultstate="collapsed" desc="Generated Code">
		tbrOptions = new javax.swing.JToolBar();
		btnSend = new javax.swing.JButton();
		jSeparator1 = new javax.swing.JSeparator();
		panelMailTo = new javax.swing.JPanel();
		txtTo = new javax.swing.JTextField();
		txtCC = new javax.swing.JTextField();
		txtSubject = new javax.swing.JTextField();
		lblSubject = new javax.swing.JLabel();
		lblFrom = new javax.swing.JLabel();
		txtFrom = new javax.swing.JTextField();
		lblTo = new javax.swing.JLabel();
		lblCC = new javax.swing.JLabel();
		panelMailMessage = new javax.swing.JPanel();
		srlMessage = new javax.swing.JScrollPane();
		txtBody = new javax.swing.JTextArea();
		panelAttachments = new javax.swing.JPanel();
		txtAttachment = new javax.swing.JTextField();
		GridBagConstraints gridBagConstraints1;

		getContentPane().setLayout(new java.awt.GridBagLayout());
		setTitle("Send Mail");
		tbrOptions.setFloatable(false);
		btnSend.setFont(new Font("Dialog", Font.PLAIN, 11));
		btnSend.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail24.gif")));
		btnSend.setMnemonic('s');
		btnSend.setText("Send");
		btnSend.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent evt)
			{
				ifrmMailForm.this.btnSendActionPerformed(evt);
			}
		});

		tbrOptions.add(btnSend);

		// An orientation of 1 is SwingConstants.VERTICAL, which gives a vertical divider in the
		// horizontal toolbar.
		jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
		tbrOptions.add(jSeparator1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		// A fill of 1 is GridBagConstraints.BOTH and 2 is HORIZONTAL. An anchor of 17 is WEST.
		gridBagConstraints1.fill = 1;
		gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
		getContentPane().add(tbrOptions, gridBagConstraints1);

		panelMailTo.setLayout(new java.awt.GridBagLayout());
		panelMailTo.setMinimumSize(new java.awt.Dimension(78, 100));
		panelMailTo.setPreferredSize(new java.awt.Dimension(400, 100));
		txtTo.setFont(new Font("Dialog", Font.PLAIN, 11));
		txtTo.setPreferredSize(new java.awt.Dimension(300, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = 2;
		panelMailTo.add(txtTo, gridBagConstraints1);

		txtCC.setFont(new Font("Dialog", Font.PLAIN, 11));
		txtCC.setPreferredSize(new java.awt.Dimension(300, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = 2;
		panelMailTo.add(txtCC, gridBagConstraints1);

		txtSubject.setFont(new Font("Dialog", Font.PLAIN, 11));
		// Subject and From start as a single space, not empty. A subject left untouched is sent as
		// " ".
		txtSubject.setText(" ");
		txtSubject.setPreferredSize(new java.awt.Dimension(350, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = 2;
		gridBagConstraints1.anchor = 17;
		gridBagConstraints1.weightx = 0.9;
		panelMailTo.add(txtSubject, gridBagConstraints1);

		lblSubject.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblSubject.setText("Subject:");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = 17;
		gridBagConstraints1.insets = new Insets(1, 1, 1, 1);
		panelMailTo.add(lblSubject, gridBagConstraints1);

		lblFrom.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblFrom.setText("From :");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = 17;
		gridBagConstraints1.insets = new Insets(1, 1, 1, 1);
		panelMailTo.add(lblFrom, gridBagConstraints1);

		txtFrom.setBackground(new Color(255, 255, 204));
		txtFrom.setEditable(false);
		txtFrom.setFont(new Font("Dialog", Font.PLAIN, 11));
		txtFrom.setText(" ");
		txtFrom.setPreferredSize(new java.awt.Dimension(350, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = 2;
		gridBagConstraints1.anchor = 17;
		gridBagConstraints1.weightx = 0.9;
		panelMailTo.add(txtFrom, gridBagConstraints1);

		lblTo.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblTo.setText("To:");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = 17;
		gridBagConstraints1.insets = new Insets(1, 1, 1, 1);
		panelMailTo.add(lblTo, gridBagConstraints1);

		lblCC.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblCC.setText("Cc:");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = 17;
		gridBagConstraints1.insets = new Insets(1, 1, 1, 1);
		panelMailTo.add(lblCC, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = 2;
		gridBagConstraints1.insets = new Insets(0, 4, 0, 4);
		getContentPane().add(panelMailTo, gridBagConstraints1);

		panelMailMessage.setLayout(new java.awt.GridBagLayout());
		panelMailMessage.setPreferredSize(new java.awt.Dimension(400, 200));
		srlMessage.setFont(new Font("Dialog", Font.PLAIN, 11));
		srlMessage.setMinimumSize(new java.awt.Dimension(380, 120));
		srlMessage.setPreferredSize(new java.awt.Dimension(380, 170));
		txtBody.setFont(new Font("Dialog", Font.PLAIN, 11));
		srlMessage.setViewportView(txtBody);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = 1;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		panelMailMessage.add(srlMessage, gridBagConstraints1);

		panelAttachments.setLayout(new java.awt.GridBagLayout());
		panelAttachments.setBorder(new TitledBorder("Attachments"));
		txtAttachment.setBackground(new Color(255, 255, 204));
		txtAttachment.setEditable(false);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = 2;
		gridBagConstraints1.weightx = 1.0;
		panelAttachments.add(txtAttachment, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = 1;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 0.2;
		panelMailMessage.add(panelAttachments, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = 1;
		gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		getContentPane().add(panelMailMessage, gridBagConstraints1);

		// pack sizes the dialog from the preferred sizes set above.
		pack();
		// </editor-fold>
	}

	private final void btnSendActionPerformed(ActionEvent evt)
	{
		if (validateAndSend())
		{
			this.mailsent = true;
			// The dialog is only hidden after a successful send, not disposed, so the caller can
			// still read getMailSent.
			this.hide();
		}
	}

	/**
	 * initialises all class fields outside the constructor
	 */
	private final void initFields()
	{
		this.mail = new DCSJavaMail();
		this.mailProcess = false;
		this.internals = new HashMap();
		this.mailsent = false;
		// Mail is restricted to internal domains by default until setInternal(false) is called.
		this.internal = true;
		this.blindCopy = new String();
		this.myAttachments = new Vector();
	}
}
