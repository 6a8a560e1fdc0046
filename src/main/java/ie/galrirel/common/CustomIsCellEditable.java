package ie.galrirel.common;

/**
 * Decides cell by cell whether a DCSTableModel may be edited.
 */
public interface CustomIsCellEditable
{
	/**
	 * The model is passed in, so one implementation can serve several tables.
	 */
	boolean isCellEditable(int row, int col, DCSTableModel model);
}
