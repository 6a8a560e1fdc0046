package ie.galrirel.beans;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
*	Class: beanNameAddress - Basic name and address panel that can be attached
*	to any bean that has a name and address. 	
*/
public class beanNameAddress extends JPanel 
{

	public void setColor(Color value)
	{
		txtName.setBackground(value);
		txtAddress.setBackground(value);
	}

	/**
	* Function: initComponents - Intialise the components for the panel. All these
	* 	can be changed by subsequent calls to names. 	
	  	* @return void 	
	*/	
	private void initComponents() 
	{
		txtName = new JTextField();
		txtAddress = new JTextArea();

		setLayout(new GridBagLayout());

		txtName.setBackground(new Color(255, 255, 204));
		txtName.setEditable(false);
		txtName.setFont(new Font("Dialog", Font.PLAIN, 11));
		txtName.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
		txtName.setMinimumSize(new Dimension(100, 20));
		txtName.setPreferredSize(new Dimension(100, 20));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		add(txtName, gridBagConstraints);

		txtAddress.setBackground(new Color(255, 255, 204));
		txtAddress.setEditable(false);
		txtAddress.setFont(new Font("Dialog", Font.PLAIN, 11));
		txtAddress.setBorder(new LineBorder(new Color(153, 153, 153)));
		txtAddress.setMinimumSize(new Dimension(100, 50));
		txtAddress.setPreferredSize(new Dimension(100, 50));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(1, 0, 0, 0);
		add(txtAddress, gridBagConstraints);

	}

	/**
	* Function: setName - Set the name of the company that is displayed on the
	*	text field name.
	* @param	String - Name of company
  	* @return void 	
	*/	
	public void setName(String name)
	{
		txtName.setText(name);
	}

	/**
	* Function: setAddress - Set the address of the company that is displayed in the
	*	address text area.
	* @param	String - Address of company
  	* @return void 	
	*/
	public void setAddress(String address)
	{
		txtAddress.setText(address);
	}

	/** 
	* Function: clear - Clear all fields on the name and address panel	
  	* @return void 	
	*/
	public final void clear()
	{
		setName("");
		setAddress("");
	}

	/** 
	* Function: setObject - Only have one object on this name and address panel.
	* When a new object is set use the object to update all the fields
	* 	with the object name and address details.
	* @param name - Get the object to distribute the name and address
	*	details to the concrete reps of the fields for display on the panel
  	* @return void 			
	*/
	public final void setObject(NameAndAddressable name)
	{
		// A null object blanks both fields instead of failing.
		if(name == null)
		{
			clear();
		}
		else
		{
			setName(name.getName());
			setAddress(name.getAddress());
		}
	}

	/**
	* Function: attachTo - Allow a name and address panel to attach to any bean that
  	*	contains a name and an address and has a propertyChangeListener
  	* @return void
	*/
	public final void attachTo(JComponent attachTo) 
	{
		// Every call adds one more listener; attaching twice to the same component updates this
		// panel twice for each change.
		attachTo.addPropertyChangeListener(new PropertyChangeListener() 
		{
			public void propertyChange(PropertyChangeEvent evt) {
				targetPropertyChange(evt);
			}
		});
	}

	/**
	* Function: targetPropertyChange - Setup the property change method for this
	 *  name and address panel
  	* @return void 
	*/	
	private final void targetPropertyChange(PropertyChangeEvent evt)
	{
		Object o = evt.getNewValue();

		String se = evt.getPropertyName();
		// Swing fires "ancestor" changes when the component is added to or removed from a
		// container. These carry no name and address, so they are skipped before the null test,
		// which would otherwise clear the panel.
		if(se.equals("ancestor"))
			return;

		// Any property going to null clears the panel, whatever its name.
		if(o == null)
		{
			// Property value set to null
			clear();
			return;
		}
		// The interface class is looked up once and then cached in a static field. The array name
		// is read for its component type, which gives NameAndAddressable itself.
		Class clsName = nameAndAddressableClass;
		if (clsName == null) {
			clsName = classForName("[Lie.galrirel.beans.NameAndAddressable;",false);
			nameAndAddressableClass = clsName;
		}
		// New values that do not implement NameAndAddressable are ignored, so unrelated property
		// changes leave the panel as it is.
		if(clsName.isAssignableFrom(o.getClass()))
		{
			// Valid change, update fields on panel
			setObject((NameAndAddressable)o);
		}
	}
	
	/**
	 * Sets the focusability of the name and address fields.
	 */
	public void setFocusable(boolean f)
	{
		txtName.setFocusable(f);
		txtAddress.setFocusable(f);
	}
	
	/** 
	* Constructor:	beanNameAddress - Basic constructor run initComponents()	
	*/
	public beanNameAddress() 
	{
		initComponents();
	}

	// Variables declaration
	private JTextArea txtAddress;
	private JTextField txtName;
	// End of variables declaration

    static Class nameAndAddressableClass;


    /**
     * Loads a class by name; when componentException is false the
     * component type of the named array class is returned.
     */
    static Class classForName(String name, boolean componentException) {
        try {
            Class cls = Class.forName(name);
            // With false, this yields the element type of the array class; a non-array name would
            // give null here.
            if (!componentException)
                cls = cls.getComponentType();
            return cls;
        } catch (ClassNotFoundException e) {
            String message = e.getMessage();
            // A missing class becomes an Error, so callers are not forced to catch a checked
            // exception.
            throw new NoClassDefFoundError(message);
        }
    } 

}
