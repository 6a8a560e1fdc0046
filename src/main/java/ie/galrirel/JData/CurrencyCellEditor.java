/*
 * Edits a table cell in a formatted text field and hands the result back as a BigDecimal. The
 * table calls getTableCellEditorComponent to load the cell value, which is kept as a fallback,
 * then getCellEditorValue to read the result. Pressing Enter commits the text and notifies the
 * registered listeners, as stopCellEditing also does.
 */
package ie.galrirel.JData;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.InputVerifier;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

public class CurrencyCellEditor  extends FocusFormattedTextField implements TableCellEditor 
{
	private Object		orig;
	protected transient Vector listeners;
	private transient boolean editing;

	public void addCellEditorListener(CellEditorListener l)
	{
		listeners.addElement(l);
	}  
	
	public void cancelCellEditing()
	{
		;
	}  

	/**
	 * If input verification fails, returns the value the cell had when editing began. Otherwise a
	 * null value gives zero, a BigDecimal is returned unchanged, another Number is converted, and
	 * anything else gives null. Errors from commitEdit are swallowed, so unparsable text leaves
	 * the last committed value in place.
	 */
	public Object getCellEditorValue() 
	{	
		try
		{
			InputVerifier ver = getInputVerifier();
			if (ver!=null && !ver.verify(this)) {
				cancelCellEditing();
				return orig;
			}
			commitEdit();
		}
		catch (Exception ex) 
		{
		}
		
		Object ret = getValue();
		if (ret==null) return BigDecimal.valueOf(0);
		
		if (ret instanceof BigDecimal)
			return ret;

		if (numberClass == null)
		{
			numberClass = classForName("[Ljava.lang.Number;", false);
		}
		
		if 	(numberClass.isAssignableFrom(ret.getClass()))
		{
			// Non-BigDecimal numbers are converted from their decimal text, so any fraction is kept:
			// 12.75 gives 12.75.
			BigDecimal ret2 = new BigDecimal(ret.toString());
			return ret2;
		}
		
		return null;
	}  
    
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) 
	{
		orig = value;
		setValue(value);
				
		// Selecting all the text lets typing replace the old value, and the row and column
		// selection keep the edited cell highlighted.
		selectAll();
		table.setRowSelectionInterval( row, row );	
		table.setColumnSelectionInterval(column,column);
		
		editing = true;
		return this;
	}  
	
	public boolean isCellEditable(EventObject anEvent) 
	{
		return true;
	}  
	
	public void removeCellEditorListener(CellEditorListener l)
	{
		listeners.removeElement(l);
	}  
	
	public boolean shouldSelectCell(EventObject anEvent) 
	{
		return true;		
	}  

	public boolean stopCellEditing() 
	{ 
		editing = false;
		fireEditingStopped();
		return true;
	}  
    
    protected void fireEditingStopped() 
    {
        ChangeEvent e = new ChangeEvent(this);
        // Walking from the end means a listener that removes itself during its callback does not
        // shift the listeners still to be notified.
        for (int i = listeners.size()-1; i>=0 ; i-- ) {
             ((CellEditorListener)listeners.elementAt(i)).editingStopped(e);
        }
    }

	protected void detectKeyPressed( KeyEvent e )
	{
		int key = e.getKeyCode();
				
		if( key == KeyEvent.VK_ENTER )
		{
			// A parse failure is ignored, so listeners are still notified and see the previously
			// committed value.
			try { commitEdit(); }
			catch( ParseException ex ) {}
            fireEditingStopped();

		}
	}


	static Class numberClass;

	static Class classForName(String className, boolean array)
	{
		try
		{
			Class found = Class.forName(className);
			if (array == false)
			{
				found = found.getComponentType();
			}
			return found;
		} 
		catch (ClassNotFoundException cnf)
		{
			throw new NoClassDefFoundError(cnf.getMessage());
		}
	}
	
	private final void initialize()
	{
		orig = null;
		editing = false;
	}
		
	public CurrencyCellEditor(JFormattedTextField.AbstractFormatter formatter)
	{	
		super(formatter);
		
		initialize();
		
		// The vector must exist before the key listener can fire editing events, which notify
		// every entry in it.
		listeners = new Vector();
		
		this.addKeyListener( 
		    new KeyAdapter() 
		    {
		        public final void keyPressed( KeyEvent e )
		        {
		            detectKeyPressed( e );
		
		        }
		    });
	}
}
