/*
 * Table model for a DeliveryDocketModifier table with five columns. canEdit starts all false.
 */
package ie.galrirel.quotations;

import javax.swing.table.DefaultTableModel;

final class DeliveryDocketModifier$14 extends DefaultTableModel
{

	/**
	 * @param rows
	 * @param columnNames
	 */
	DeliveryDocketModifier$14(DeliveryDocketModifier deliverydocketmodifier, Object[][] rows, Object[] columnNames)
	{
		super(rows, columnNames);
		owner = deliverydocketmodifier;
		initCanEdit();
	}

	public final boolean isCellEditable(int row, int col)
	{
		// Decides by column alone for every row, so valid column indexes are 0 to 4.
		return canEdit[col];
	}

	private final void initCanEdit()
	{
		canEdit = (new boolean[] {
			false, false, false, false, false
		});
	}

	final DeliveryDocketModifier owner;
	boolean canEdit[];

}
