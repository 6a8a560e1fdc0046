/*
 * Presents a wrapped TableModel in sorted order without moving its data: indexes maps each view
 * row to a model row, and getValueAt, setValueAt and getShadowValueAt translate through it.
 * sortByColumn sets a single sort column and a direction. sort rebuilds the mapping with a merge
 * sort driven by compare and compareRowsByColumn. tableChanged resets and re-sorts whenever the
 * wrapped model reports a change, then passes an event on. A mouse listener on the table header
 * flips the direction on each click. indexes must be as long as the model's row count; checkModel
 * only reports when it is not.
 */
package ie.galrirel.common;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class TableSorter extends TableMap
{

    /**
     * indexes[viewRow] is the model row shown there; it is the identity mapping until sorted.
     */
    int indexes[];
    /**
     * Integer model column numbers, compared in order; later columns only break ties.
     */
    Vector sortingColumns;
    boolean ascending;
    /**
     * Number of compare calls in the last sort; sort resets it.
     */
    int compares;
    /**
     * Cached Class objects for the type checks in compareRowsByColumn, filled on first use.
     */
    static Class class$java$lang$Number;
    static Class class$java$util$Date;
    static Class class$java$lang$String;
    static Class class$java$lang$Boolean;

    public TableSorter()
    {
        this_();
        // No model is set here, so the mapping starts empty.
        indexes = new int[0];
    }

    public TableSorter(TableModel tablemodel)
    {
        this_();
        setModel(tablemodel);
    }

    public void setModel(TableModel tablemodel)
    {
        super.setModel(tablemodel);
        reallocateIndexes();
    }

    public int compareRowsByColumn(int row1, int row2, int column)
    {
        // Nulls sort before any value. Numbers compare as doubles only when the column class is a
        // direct subclass of Number, such as Integer or Double; then 9 comes before 10, whereas
        // the text fallback at the end would put "10" before "9".
        Class type = model.getColumnClass(column);
        TableModel tablemodel = model;
        Object o1 = tablemodel.getValueAt(row1, column);
        Object o2 = tablemodel.getValueAt(row2, column);
        if(o1 == null && o2 == null)
            return 0;
        if(o1 == null)
            return -1;
        if(o2 == null)
            return 1;
        if(type.getSuperclass() == (class$java$lang$Number == null ? (class$java$lang$Number = class$("[Ljava.lang.Number;", false)) : class$java$lang$Number))
        {
            double n1 = ((Number)tablemodel.getValueAt(row1, column)).doubleValue();
            double n2 = ((Number)tablemodel.getValueAt(row2, column)).doubleValue();
            if(n1 < n2)
                return -1;
            if(n1 > n2)
                return 1;
            else
                return 0;
        }
        if(type == (class$java$util$Date == null ? (class$java$util$Date = class$("[Ljava.util.Date;", false)) : class$java$util$Date))
        {
            long t1 = ((Date)tablemodel.getValueAt(row1, column)).getTime();
            long t2 = ((Date)tablemodel.getValueAt(row2, column)).getTime();
            if(t1 < t2)
                return -1;
            if(t1 > t2)
                return 1;
            else
                return 0;
        }
        if(type == (class$java$lang$String == null ? (class$java$lang$String = class$("[Ljava.lang.String;", false)) : class$java$lang$String))
        {
            int result = ((String)tablemodel.getValueAt(row1, column)).compareTo((String)tablemodel.getValueAt(row2, column));
            if(result < 0)
                return -1;
            if(result > 0)
                return 1;
            else
                return 0;
        }
        // false sorts before true.
        if(type == (class$java$lang$Boolean == null ? (class$java$lang$Boolean = class$("[Ljava.lang.Boolean;", false)) : class$java$lang$Boolean))
        {
            boolean b1 = ((Boolean)tablemodel.getValueAt(row1, column)).booleanValue();
            if(b1 == ((Boolean)tablemodel.getValueAt(row2, column)).booleanValue())
                return 0;
            return !b1 ? -1 : 1;
        } else
        {
            // Any other type compares by its toString text, case sensitive.
            int result = tablemodel.getValueAt(row1, column).toString().compareTo(tablemodel.getValueAt(row2, column).toString());
            if(result < 0)
                return -1;
            if(result > 0)
                return 1;
            else
                return 0;
        }
    }

    public int compare(int i, int j)
    {
        compares++;
        // The first column giving a non-zero result decides, and descending order negates it;
        // equal rows return 0 in both directions.
        for(int k = 0; k < sortingColumns.size(); k++)
        {
            int result = compareRowsByColumn(i, j, ((Integer)sortingColumns.elementAt(k)).intValue());
            if(result != 0)
                return !ascending ? -result : result;
        }

        return 0;
    }

    public void reallocateIndexes()
    {
        int rowCount = model.getRowCount();
        indexes = new int[rowCount];
        for(int j = 0; j < rowCount; j++)
            indexes[j] = j;

    }

    public void tableChanged(TableModelEvent tablemodelevent)
    {
        // The mapping is reset to identity and re-sorted, because rows may have been added or
        // removed.
        reallocateIndexes();
        sort(this);
        // Listeners then hear of it. An update of some rows becomes an update of all rows, as the
        // sort may move them, so the table keeps its selection.
        if(tablemodelevent.getFirstRow() == TableModelEvent.HEADER_ROW)
            super.tableChanged(tablemodelevent);
        else if(tablemodelevent.getType() == TableModelEvent.UPDATE && tablemodelevent.getLastRow() != Integer.MAX_VALUE)
            super.tableChanged(new TableModelEvent(this, 0, getRowCount() - 1));
        else
            super.tableChanged(new TableModelEvent(this));
    }

    public void checkModel()
    {
        // Only warns; the accessors go on using the current mapping.
        if(indexes.length != model.getRowCount())
            System.err.println("Sorter not informed of a change in model.");
    }

    public void sort(Object obj)
    {
        checkModel();
        compares = 0;
        // The clone gives shuttlesort a second buffer; the sorted result ends up in indexes.
        int copy[] = (int[])indexes.clone();
        shuttlesort(copy, indexes, 0, indexes.length);
    }

    public void n2sort()
    {
        for(int i = 0; i < getRowCount(); i++)
        {
            for(int j = i + 1; j < getRowCount(); j++)
                if(compare(indexes[i], indexes[j]) == -1)
                    swap(i, j);

        }

    }

    public void shuttlesort(int from[], int to[], int low, int high)
    {
        if(high - low < 2)
            return;
        // Each half is first sorted into from by swapping the roles of the two arrays, then the
        // halves are merged into to.
        int middle = (low + high) / 2;
        shuttlesort(to, from, low, middle);
        shuttlesort(to, from, middle, high);
        int p = low;
        int q = middle;
        // If the last entry of the lower half does not sort after the first entry of the upper
        // half, the range is already in order and is just copied. For example, with low 0, high 4
        // and middle 2, when from[1] compares <= from[2] no merge is needed.
        if(high - low >= 4 && compare(from[middle - 1], from[middle]) <= 0)
        {
            for(int i = low; i < high; i++)
                to[i] = from[i];

            return;
        }
        // Ties take from the lower half, so equal rows keep their earlier order and the sort is
        // stable.
        for(int i = low; i < high; i++)
            if(q >= high || p < middle && compare(from[p], from[q]) <= 0)
                to[i] = from[p++];
            else
                to[i] = from[q++];

    }

    public void swap(int i, int j)
    {
        int k = indexes[i];
        indexes[i] = indexes[j];
        indexes[j] = k;
    }

    public Object getValueAt(int i, int j)
    {
        checkModel();
        // View row i is read from model row indexes[i].
        return model.getValueAt(indexes[i], j);
    }

    public Object getShadowValueAt(int i, int j)
    {
        DCSTableModel dcstablemodel;
        // Shadow values exist only on a DCSTableModel; any other model gives null.
        if(model instanceof DCSTableModel)
        {
            dcstablemodel = (DCSTableModel)model;
        } else
        {
            System.out.println("Model in this TableSorter is not a DCSTableModel - null returned");
            return null;
        }
        checkModel();
        return dcstablemodel.getShadowValueAt(indexes[i], j);
    }

    public void setValueAt(Object obj, int i, int j)
    {
        checkModel();
        // Writes to the model row behind view row i, so edits land on the right record after
        // sorting.
        model.setValueAt(obj, indexes[i], j);
    }

    public int getActualRow(int i)
    {
        return indexes[i];
    }

    public void sortByColumn(int i)
    {
        sortByColumn(i, true);
    }

    public void sortByColumn(int i, boolean flag)
    {
        ascending = flag;
        // Replaces any previous sort columns with this one; the full-table event tells listeners
        // that every row may have moved.
        sortingColumns.removeAllElements();
        sortingColumns.addElement(new Integer(i));
        sort(this);
        super.tableChanged(new TableModelEvent(this));
    }

    public void addMouseListenerToHeaderInTable(JTable table)
    {
        TableSorter sorter = this;
        JTable tableView = table;
        // Column selection is turned off so that header clicks only sort.
        tableView.setColumnSelectionAllowed(false);
        tableView.getTableHeader().addMouseListener(new MouseAdapter() {

         // A single click on a header toggles the sort order of that column
         public final void mouseClicked(MouseEvent mouseevent)
         {
             TableColumnModel columnModel = tableView.getColumnModel();
             int viewColumn = columnModel.getColumnIndexAtX(mouseevent.getX());
             // The index is -1 when the click falls outside any column, and the click is then
             // ignored.
             int column = tableView.convertColumnIndexToModel(viewColumn);
             if(mouseevent.getClickCount() == 1 && column != -1)
             {
                 int modifiers = mouseevent.getModifiers();
                 int shiftPressed = modifiers & 1;
                 // ascending is this sorter's field, so each single click flips the direction,
                 // even when a different column is clicked from before.
                 sorter.sortByColumn(column, !ascending);
             }
         }

        }
);
    }

    static Class class$(String s, boolean flag)
    {
        try
        {
            Class cls = Class.forName(s);
            if(!flag)
                cls = cls.getComponentType();
            return cls;
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private final void this_()
    {
        sortingColumns = new Vector();
        // Runs at the start of both constructors, so sortingColumns exists before any sort.
        ascending = true;
    }
}
