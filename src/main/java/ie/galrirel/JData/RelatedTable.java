package ie.galrirel.JData;

import java.util.HashMap;

/**
 * A RelatedTable refers to the concept of "table X is related to table Y on col c1 to colC2
 *
 */

public class RelatedTable
{
    /**
     * The name of the table we are referring to
     */

    private String name;

    /**
     * The foreign keys which relate one DBTable to another.
     * Keys are the column name of the local table (eg account.NUM)
     * Values are the ForeignKeyColumns (eg transaction.NUM")
     */

    private HashMap fkeys;

    /**
     * The columns of the related table
     */

    private String cols[];

    /** 
     * Whether we are outer joining or not
     */

    private boolean outer;

    /**
     * Local column name maps to remote column name; a repeated local column replaces the earlier
     * mapping.
     */
    public void addFKColMap(final String myCol, final String remoteCol)
    {
	fkeys.put(myCol, remoteCol);
    }

    public void setCols(final String colList[])
    {
	cols = colList;
    }

    public String[] getCols()
    {
	// The caller's array is stored and returned as is, not copied.
	return cols;
    }

    public String getName()
    {
	return name;
    }

    public HashMap getFKColMap()
    {
	return fkeys;
    }

    public void setOuter(final boolean set)
    {
	outer = set;
    }

    public boolean isOuter()
    {
	return outer;
    }

    private final void this_()
    {
	// Name starts as the empty string rather than null.
	name = "";
	fkeys = new HashMap();
	cols = null;
	outer = false;
    }

    public RelatedTable(final String named)
    {
	this_();
	this.name = named;
    }
}
