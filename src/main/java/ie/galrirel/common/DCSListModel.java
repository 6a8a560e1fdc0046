package ie.galrirel.common;

import java.util.HashMap;

import javax.swing.DefaultListModel;

/**
 * Keeps a shadow object for each row, keyed by its index. An insert shifts the later keys; a
 * removal does not, so after one a shadow may no longer match its row.
 */
public class DCSListModel extends DefaultListModel{

	private HashMap shadowData;
	
	public void add(int index, Object element, Object shadow){
		super.add(index, element);
		// the shadows of the rows after the new one move down with them
		for (int i = this.getSize() - 1; i > index; i--)
			shadowData.put(new Integer(i), shadowData.get(new Integer(i - 1)));
		shadowData.put( (new Integer(index)), shadow );
	}
	
	public void addElement(Object element, Object shadow){
		super.addElement(element);
		// the new element is always the last one
		shadowData.put(new Integer(this.getSize() - 1), shadow);
	}
	
	public Object getShadow(int index){
		return shadowData.get( new Integer(index) );
	}
	
	private final void initFields(){
		shadowData = new HashMap();
	}
	
	public DCSListModel(){
		super();
		
		initFields();
	}

}
