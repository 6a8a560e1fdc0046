package ie.galrirel.common;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * A combo box model of labels, each with a hidden "shadow" value (a key or a business object)
 * kept at the same index.
 */
public class DCSComboBoxModel extends DefaultComboBoxModel
{
	/**
	 * Parallel to the labels. Shadow i belongs to label i, so every add, insert and remove changes
	 * both lists.
	 */
	private final Vector shadows = new Vector();

	public DCSComboBoxModel()
	{
		super();
	}

	/**
	 * @param labels the labels shown; may be null
	 * @param shadowsByIndex the shadow of each label, keyed by its Integer index; may be null
	 */
	public DCSComboBoxModel(Vector labels, HashMap shadowsByIndex)
	{
		super(labels == null ? new Vector() : labels);
		for (int i = 0; i < getSize(); i++) {
			// A missing key gives a null shadow, which keeps both lists the same length.
			shadows.add(shadowsByIndex == null ? null : shadowsByIndex.get(new Integer(i)));
		}
	}

	public void addElement(Object label)
	{
		addElement(label, null);
	}

	public void addElement(Object label, Object shadow)
	{
		// Shadow goes in first: super.addElement may select the new label and notify listeners,
		// who can then read the selected shadow.
		shadows.add(shadow);
		super.addElement(label);
	}

	public void insertElementAt(Object label, int index)
	{
		insertElementAt(label, null, index);
	}

	public void insertElementAt(Object label, Object shadow, int index)
	{
		shadows.insertElementAt(shadow, index);
		super.insertElementAt(label, index);
	}

	public void removeElementAt(int index)
	{
		shadows.removeElementAt(index);
		super.removeElementAt(index);
	}

	public void removeAllElements()
	{
		shadows.clear();
		super.removeAllElements();
	}

	public Object getShadowElementAt(int index)
	{
		return shadows.get(index);
	}

	public Object getSelectedShadow()
	{
		int index = getIndexOf(getSelectedItem());
		// No selection, or a selected item not in the list, gives null.
		return index < 0 ? null : shadows.get(index);
	}

	/**
	 * Selects the first label whose shadow equals the one given; numbers of any type match by
	 * value. Nothing changes when no shadow matches.
	 */
	public void setSelectedViaShadow(Object shadow)
	{
		for (int i = 0; i < shadows.size(); i++) {
			Object s = shadows.get(i);
			// Integer 3 and Short 3 differ under equals, so numbers also match when their
			// doubleValue is the same.
			if (s == null ? shadow == null
					: s.equals(shadow) || (s instanceof Number && shadow instanceof Number
							&& ((Number) s).doubleValue() == ((Number) shadow).doubleValue())) {
				setSelectedItem(getElementAt(i));
				return;
			}
		}
	}
}
