package ie.galrirel.common;

import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
* A class to enable a table to have a shadow table associated with it
*/

public class DCSTableModel extends DefaultTableModel
{

	/**
	 * dType is the per-column class for the main table, and editable holds its edit flags. Both
	 * are sized by defineMainTable, and editable starts all false.
	 */
	private Class[] dType;
	private Class[] shadowDataType;
	private boolean[] editable;
	/**
	 * A parallel model whose rows are meant to stay index-aligned with the main rows. Every add,
	 * insert, remove and resize here touches both.
	 */
	private DefaultTableModel shadow;
	private boolean usingShadow;
	private int shadowColCount;
	private int colCount;
	private int rowCount;
	private String[] colgens;

	private CustomIsCellEditable checker;

	{
		shadow = new DefaultTableModel();

		usingShadow = false;
		colCount = 0;
		rowCount = 0;
		colgens = null;
		checker = null;
	};

	public DCSTableModel()
	{
		super();

	}

	public DCSTableModel(String[] headers, Class[] types)
	{
		super();

		defineMainTable(headers, types);

	}

	public DCSTableModel(String[] headers, Class[] types, String[] headersShadow, Class[] typesShadow)
	{
		super();

		// Only this constructor rejects mismatched lengths. defineMainTable and defineShadowTable
		// silently do nothing on a mismatch.
		if (headers.length != types.length)
		{
			throw new RuntimeException("headers(" + headers.length + ") and types (" + types.length + ") are different lengths");
		}

		defineMainTable(headers, types);

		defineShadowTable(headersShadow, typesShadow);

	}

	public void addColumn(String colName, Class type)
	{
		addColumn(colName);

		// A null dType starts empty and then grows, so the first added type sits at index 0.
		// editable is not extended here.
		if (dType == null)
		{
			dType = new Class[0];
		}

		Class[] tempArray = new Class[dType.length+1];

		System.arraycopy(dType, 0, tempArray, 0, dType.length);

		tempArray[tempArray.length-1] = type;

		dType = null;
		dType = tempArray;
	}

	public void defineMainTable(String[] colNames, Class[] colTypes)
	{
		String errorMessage = "";

		if (colNames.length == colTypes.length)
		{
			for (int i = 0; i < colNames.length; i++)
			{
				// Appends to any existing columns, but dType is replaced with only the new types.
				// Mixing this with earlier columns misaligns the indexes.
				this.addColumn(colNames[i].toString());
			}

			dType = new Class[colNames.length];
			editable = new boolean[colNames.length];
			System.arraycopy(colTypes, 0, dType, 0, colTypes.length);
			colCount = colNames.length;
		}
		else
		{
			errorMessage = "ERROR: Number of Headings must match Number of Data Types";
		}
	}

	public void defineShadowTable(String[] colNames, Class[] colTypes)
	{
		String errorMessage = "";

		if (colNames.length == colTypes.length)
		{
			shadow = new DefaultTableModel();

			for (int i = 0; i < colNames.length; i++)
			{
				shadow.addColumn(colNames[i].toString());
			}

			shadowDataType = new Class[colNames.length];
			System.arraycopy(colTypes, 0, shadowDataType, 0, colTypes.length);
			shadowColCount = colNames.length;
			usingShadow = true;
		}
		else
		{
			errorMessage = "ERROR: Number of Shadow Headings must match Number of Data Types";
		}
	}

	public void addDataRow(Object[] arrayOfItems)
	{
		this.addRow(arrayOfItems);

		if (usingShadow)
		{
			// Keeps the shadow aligned with an empty row of the shadow's width.
			addShadowRow(new Object[shadow.getColumnCount()]);
		}
	}

	public void addDataRow(Vector vectorOfItems)
	{
		this.addRow(vectorOfItems);

		if (usingShadow)
		{
			addShadowRow(new Object[shadow.getColumnCount()]);
		}
	}

	private void addShadowRow(Object[] arrayOfItems)
	{
		shadow.addRow(arrayOfItems);
	}

	/**
	 * The one-argument addDataRow overloads pad the shadow only when usingShadow is true. These
	 * two-argument forms always add a shadow row.
	 */
	public void addDataRow(Object[] arrayOfItems, Object[] arrayOfShadowItems)
	{
		shadow.addRow(arrayOfShadowItems);
		this.addRow(arrayOfItems);
	}

	public void addDataRow(Vector vectorOfItems, Vector vectorOfShadowItems)
	{
		this.addRow(vectorOfItems);
		shadow.addRow(vectorOfShadowItems);
	}

	public void removeDataRow(int row)
	{
		this.removeRow(row);
		// The shadow row is removed only when the shadow has a row at this index.
		if (row < shadow.getRowCount())
		{
			shadow.removeRow(row);
		}
	}

	/**
	Set the number of rows
	@param nbRows The number of rows to set
	*/
	public void setRowCount(int nbRows)
	{
		// Resizes the shadow too, so row indexes stay aligned.
		super.setRowCount(nbRows);
		shadow.setRowCount(nbRows);
	}

	/**
	Inserts the given array into the data model at the specified row
	with the specified shadow data
	@param nbRow The row in which to insert the row
	*/
	public void insertDataRow(int nbRow, Object[] aRow, Object[] shadowRow)
	{
		super.insertRow(nbRow, aRow);
		shadow.insertRow(nbRow,shadowRow);
	}

	public String getShadowColumnName(int columnIndex)
	{
		return shadow.getColumnName(columnIndex);
	}

	public int getShadowColumnCount()
	{
		if (usingShadow)
		{
			return shadow.getColumnCount();
		}
		else
		{
			return 0;
		}
	}

	public Object getShadowValueAt(int row, int column)
	{
		return shadow.getValueAt(row,column);
	}

	public void setShadowValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		shadow.setValueAt(aValue, rowIndex, columnIndex);
	}

	public String getShadowColumnClass(int columnIndex)
	{
		return shadowDataType[columnIndex].toString();
	}

	public Class getColumnClass(int columnIndex)
	{
		return dType == null ? super.getColumnClass(columnIndex) : dType[columnIndex];
	}

	public void setColumnClass(int columnIndex, Class type)
	{
		dType[columnIndex] = type;
	}

	public void setColumnEditable(int columnIndex)
	{
		editable[columnIndex] = true;
	}

	public void setColumnUnEditable(int columnIndex)
	{
		editable[columnIndex] = false;
	}

	/**
	 * A custom checker can only further restrict columns already marked editable. It never enables
	 * an uneditable column.
	 */
	public boolean isCellEditable(int row, int col)
	{
		boolean canEdit = editable != null && col < editable.length && editable[col];

		if (checker != null)
		{
			if (canEdit)
			{
				return checker.isCellEditable(row, col, this);
			}
		}

		return canEdit;
	}

	public void setCustomChecker(CustomIsCellEditable cChecker)
	{
		checker = cChecker;
	}

	public DefaultTableModel getShadowTable()
	{
		return shadow;
	}

	public boolean usingShadow()
	{
		return usingShadow;
	}

	/**
	 * take the given DCSTableModel (dtm) and append it to this table.
	 */
	public void extendTable( DCSTableModel dtm )
	{
		if ( dtm == null )
		{
			return;
		}
		if ( this.getColumnCount() != dtm.getColumnCount() )
		{
			return;
		}
		Vector	dataVector = dtm.getDataVector(),
				q = null;
		if ( this.usingShadow() )
		{
			DefaultTableModel shadowDTM = dtm.getShadowTable();
			q = shadowDTM.getDataVector();
		}
		for ( int i = 0 ; i < dtm.getRowCount() ; i++ )
		{
			this.addRow( (Vector) dataVector.get( i ));
			if ( this.usingShadow() )
			{
				// A missing shadow row is replaced by an empty one, so the shadow stays aligned.
				// This also covers dtm having fewer shadow rows than rows.
				if ( i >= q.size() || q.get( i ) == null )
				{
					this.addShadowRow( new Object[ shadow.getColumnCount() ] );
				}
				else
				{
					this.shadow.addRow((Vector) q.get( i ));
				}
			}
		}
	}
	public void setColGens( String[] colgens ){
		if(colgens == null)
			return;
		if( colgens.length != this.getColumnCount() ){
			throw new RuntimeException( "Setting ColGens is invalid length :" + colgens.length + "(expected :" + this.getColumnCount() + ')');
		}
		this.colgens = colgens;
	}
	public String[] getColGens(){
		return this.colgens;
	}
	/**
	 * @param key		the column
	 * @param test		the object to test against
	 * @return	the row number in the shadow table matching the test in the given key column
	 */
	public int findShadowRow( int key, Object test ){
		if( this.usingShadow() == false ){
			return -1;
		}
		if( this.shadow.getRowCount() == 0 ){
			return -1;
		}
		for( int i = 0 ; i < this.shadow.getRowCount() ; i++ ){
			Object cmp = this.shadow.getValueAt( i, key );
			if( test == null ){
				if( cmp == null )	return i;
			}else{
				if(test.equals(cmp)){
					return i;
				}
			}
		}
		return -1;
	}
}
