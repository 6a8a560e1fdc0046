package ie.galrirel.beans;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataDateFormatter;
import ie.galrirel.common.DCSDatePicker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
*	Class: beanDatePicker - Draw a date field and a date picker button and pop up the 
*	calendar when the date picker is pressed. Enter the date by using the picker and
*	it will set a property in this date picker.	
*/
public class beanDatePicker extends JPanel 
{

	private Date thisDate;
	private boolean pickOnly;
	private JDataDateFormatter formatter;

	/** 
	* Handle events between property date picker and date at this level		
	*/
	private void ftxtDatePropertyChange(final PropertyChangeEvent evt)    
	{
		// Only the formatted field's "value" property is relayed; focus, border and other property
		// changes from the field are ignored.
		if(evt.getPropertyName().equals("value"))
		{
			// The previous date is captured before the field is read so the outgoing "Date" event
			// carries both the old and the new value.
			Date prevDate = thisDate;
			thisDate = (Date) (ftxtDate.getValue());
			// Going from no date to a date always fires, but going from no date to no date fires
			// nothing.
			if(prevDate == null)
			{
				if(thisDate != null)
				{
					firePropertyChange("Date", prevDate, thisDate );
				}
				return;
			}
			// An unchanged date fires nothing, so listeners see one event per real change. A
			// change from a date to null still reaches the fire below.
			if(thisDate != null && prevDate != null && prevDate.equals(thisDate))
				return;
		
			System.out.println("ftxtDate property change" + evt.getPropertyName());
			firePropertyChange("Date", prevDate, thisDate );
		}

	}

	/**
	*	Action: btnPickDateActionPerformed - Pop up the calendar and allow the user
	*   to pick the date		
	*/
	private void btnPickDateActionPerformed(ActionEvent evt)                                          
	{
		// Pop up the date selector from calendar
		Date date = pickDate();
		if(date != null)
		{
			ftxtDate.setValue(date);		
		}
		
	}
	
	/**
	 * This sets the date without going through the property listener, so no "Date" event is fired
	 * for dates set in code, including the one passed to the constructor.
	 */
	public void setDate(Date newDate)
	{
		thisDate = newDate;
		ftxtDate.setValueNF(thisDate);
	}

	public Date getDate()
	{
		return thisDate;
	}
	
	//// Delegated Methods	

	public void setEnabled(boolean bEnable)
	{
		super.setEnabled(bEnable);
		// The text field stays disabled while pick-only is set, even when the panel itself is
		// enabled; the button follows the panel alone.
		ftxtDate.setEnabled(bEnable == true && !pickOnly);
		btnPickDate.setEnabled(bEnable == true);
	}

	public void setPickOnly(boolean b)
	{
		pickOnly = b;
		if(pickOnly == true)
		{
			ftxtDate.setEditable(false);
			ftxtDate.setBackground(Helper.COLOR_DISABLE);
		}
		else
		{
			// Clearing pick-only makes the field editable only if the panel is enabled, so it
			// never becomes editable while the panel is disabled.
			ftxtDate.setEditable(isEnabled());
			ftxtDate.setBackground(this.getBackground());
		}
	}

	/**
	 * The text field is made read-only whatever the argument; the argument decides only whether
	 * the calendar button can be used.
	 */
	public void setEditable(boolean b)
	{
		ftxtDate.setBackground(Helper.COLOR_DISABLE);
		ftxtDate.setEditable(false);
		if(b)
		{
			btnPickDate.setEnabled(true);
		}
		else
		{
			btnPickDate.setEnabled(false);
		}
	}

	public void setBackground(Color c)
	{
		// The guard is needed because JPanel's constructor calls setBackground before
		// initComponents has created the field.
		if(ftxtDate != null)
		{
			ftxtDate.setBackground(c);
		}
	}

	/**
	 * Passing false does not switch the day back off; once the day format is set it stays for the
	 * life of the formatter.
	 */
	public void setDayShown(boolean b)
	{
		if(b)
			formatter.setDisplayFormatter(Helper.UK_FORMATWITHDAY);
	}

	/**
	 * This always answers false, even after setDayShown(true).
	 */
	public boolean isDayShown()
	{
		return false;
	}

	/**
	* Function: pickDate - Pop up the calendar and allow the user to pick
	* 						the date.
  	* @return Date - the date picked, or null if none was picked
	*/
	private Date pickDate()
	{
		// The picker is given a new, unshown frame as its owner and is then shown. The call to
		// setVisible is assumed to block until the user closes it, so the picked date can be read
		// straight after.
		DCSDatePicker picker;
		JFrame frame = new JFrame();
		// Create the date picker on a new frame, starting at the current date
		picker = new DCSDatePicker(frame, true, this, thisDate);
		picker.setVisible(true);
		
		return picker.getDatePicked();
	}

	/**
	* Function: initFields - Initialise default fields and variables.
	  	* @return void 		
	*/	
	private void initFields()
	{
		thisDate = null;
		pickOnly = false;
		// The formatter must exist before initComponents, which hands it to the text field; the
		// constructors keep this order.
		formatter = new JDataDateFormatter();
	}

	/**
	* Function: initComponents - Initialise components
	  	* @return void 		
	*/	
	private void initComponents()
	{
		GridBagConstraints gridBagConstraints;

		btnPickDate = new JButton();
		// The field shares the panel's formatter, so a later setDayShown changes how this field
		// shows its date.
		ftxtDate = new FocusFormattedTextField(formatter);

		setLayout(new GridBagLayout());

		setMaximumSize(new Dimension(200, 20));
		setMinimumSize(new Dimension(100, 20));
		setPreferredSize(new Dimension(140, 20));
		// getResource returns null if the icon is not on the classpath, and the ImageIcon
		// constructor then throws, so the panel cannot be built without it.
		btnPickDate.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Down16.gif")));
		btnPickDate.setToolTipText("Pick Date using Calendar");
		btnPickDate.setBorder(new EtchedBorder());
		btnPickDate.setIconTextGap(0);
		btnPickDate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnPickDateActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		add(btnPickDate, gridBagConstraints);

		ftxtDate.setFont(new Font("Dialog", Font.PLAIN, 11));
		ftxtDate.setMaximumSize(new Dimension(200, 20));
		ftxtDate.setMinimumSize(new Dimension(200, 20));
		ftxtDate.setPreferredSize(new Dimension(200, 20));
	 	ftxtDate.addPropertyChangeListener(new PropertyChangeListener() 
	 	{
			public void propertyChange(PropertyChangeEvent evt) 
		 	{
				 ftxtDatePropertyChange(evt);
			}
	 	});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// The text field takes all the spare width, and the button sits at its natural size to the
		// right.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		add(ftxtDate, gridBagConstraints);
	}// end initComponents()

	/** 
	*	Constructor: beanDatePicker - Basic constructor		
	*/
	public beanDatePicker()                   
	{
		// Initialise Fields
		initFields();
		// Initialise Components
		initComponents();
		
	}

	/** 
	*	Constructor: beanDatePicker - Constructor with an initial date		
	*/
	public beanDatePicker(Date date)                   
	{
		// Initialise Fields
		initFields();
		// Initialise Components
		initComponents();
		// The initial date is set after the components exist because setDate writes straight into
		// the field.
		setDate(date);
	}

	// Variables declaration
	private JButton btnPickDate;
	private FocusFormattedTextField ftxtDate;
	// End of variables declaration

}
