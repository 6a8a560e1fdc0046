/*
 * Passes every table model call to a wrapped model and relays that model's change events as its
 * own, so a subclass only has to override the calls it remaps. The row and column counts report
 * zero while no model is set, but every other call needs one.
 */
package ie.galrirel.common;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A table model that passes every call on to the model it wraps, and its events on to its own
 * listeners. TableSorter extends it.
 */
public class TableMap extends AbstractTableModel implements TableModelListener
{
	protected TableModel model;

	public TableModel getModel()
	{
		return model;
	}

	public void setModel(TableModel model)
	{
		this.model = model;
		// Registering here lets tableChanged relay each event of the wrapped model to this map's
		// own listeners.
		model.addTableModelListener(this);
	}

	public Object getValueAt(int aRow, int aColumn)
	{
		return model.getValueAt(aRow, aColumn);
	}

	public void setValueAt(Object aValue, int aRow, int aColumn)
	{
		model.setValueAt(aValue, aRow, aColumn);
	}

	public int getRowCount()
	{
		// Returns zero rather than calling on null, so a JTable can display the map before
		// setModel is called.
		return (model == null) ? 0 : model.getRowCount();
	}

	public int getColumnCount()
	{
		return (model == null) ? 0 : model.getColumnCount();
	}

	public String getColumnName(int aColumn)
	{
		return model.getColumnName(aColumn);
	}

	public Class getColumnClass(int aColumn)
	{
		return model.getColumnClass(aColumn);
	}

	public boolean isCellEditable(int row, int column)
	{
		return model.isCellEditable(row, column);
	}

	public void tableChanged(TableModelEvent e)
	{
		// The event is forwarded unchanged, so its row indexes are those of the wrapped model.
		fireTableChanged(e);
	}
}
