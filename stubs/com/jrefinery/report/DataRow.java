/*
 * Stand-in for the JFreeReport 0.8 API (com.jrefinery.report.DataRow), which no registry serves in
 * this form: the values of one row of the report's TableModel, by column name.
 */
package com.jrefinery.report;

import javax.swing.table.TableModel;

public class DataRow
{
	private TableModel data;
	private int row;

	public DataRow(TableModel data, int row)
	{
		this.data = data;
		this.row = row;
	}

	/** The row's value in the named column; null when there is no such column or row. */
	public Object get(String column)
	{
		for (int c = 0; c < data.getColumnCount(); c++)
		{
			if (column.equals(data.getColumnName(c)) && row >= 0 && row < data.getRowCount())
			{
				return data.getValueAt(row, c);
			}
		}
		return null;
	}
}
