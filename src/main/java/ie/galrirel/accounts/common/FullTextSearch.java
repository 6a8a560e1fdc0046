/*
 * Builds and runs a keyword search over a base entity table through a word index table.
 * buildSQLString joins the index table once per keyword under aliases S1, S2 and so on. Each alias
 * is tied to the base table through the keymap column pairs and filtered by a prefix match on its
 * word column, so a row must match every keyword. Related tables add extra select columns and join
 * conditions. search sends that SQL through Helper and builds a table model from displaycols,
 * headed by colheadings, which only the constructors taking them supply.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.RelatedTable;
import ie.galrirel.common.DCSTableModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class FullTextSearch {

    private EntityTable base;
    private String indextable;
    private String[] displaycols;
    private String[] colheadings;
    private HashMap keymap;
    private List relatedtables;

    /**
     * Example: for keywords "red box" with base table stock and index stockidx, from becomes "
     * from stock, stockidx S1, stockidx S2", and joins gains the keymap conditions for each alias
     * plus S1.word like 'RED%' and S2.word like 'BOX%', joined by " and ".
     */
    protected String buildSQLString(String keywords) {
        int c=1;
        StringBuffer joins = new StringBuffer();
        StringTokenizer tokenizer = new StringTokenizer(keywords);
        String query = "select distinct " + base.getTableName() + ".*";
        String from = " from " + base.getTableName();

        // keymap must be set before searching; the constructors that do not take it leave it for
        // setKeymap.
        while(tokenizer.hasMoreTokens()) {
            // The post-increment makes the first token S1 and the second S2.
            String tokenalias = "S" + c++;
            String word = tokenizer.nextToken().toUpperCase();
            from = from + ", " + indextable + " " + tokenalias;

            // join each token to base table
            for(Iterator it = keymap.entrySet().iterator();it.hasNext();) {
                Map.Entry thisentry = (Map.Entry)it.next();
                String basekey = (String)thisentry.getKey();
                String indexkey = (String)thisentry.getValue();
                Helper.sepAppend(joins, " and ", base.getTableName() + "." + basekey + " = " + tokenalias + "." + indexkey);
            }

            // match index word
            String escaped = word.replaceAll("'", "''");
            Helper.sepAppend(joins, " and ", tokenalias + ".word like '" + escaped + "%'");
        }

        // append any related tables
        // used to hold description column for example
        for(Iterator it = relatedtables.iterator();it.hasNext();) {
            RelatedTable rt = (RelatedTable)it.next();
            // An outer related table is written with an "outer " prefix in the from list, and its
            // columns are added to the select after base.*.
            from = from + "," + (rt.isOuter() ? "outer " : "") + rt.getName();
            for(int j=0;j<rt.getCols().length;j++)
                query = query + "," + rt.getName() + "." + rt.getCols()[j];
            for(Iterator it2 = rt.getFKColMap().keySet().iterator();it2.hasNext();) {
                String basekey = (String)it2.next();
                String rtkey = (String)rt.getFKColMap().get(basekey);
                Helper.sepAppend(joins, " and ", base.getTableName() + "." + basekey + " = " + rt.getName() + "." + rtkey);
            }
        }

        query =query+from + " where " + joins;
        
        return query;
    }

    public DCSTableModel search(String keywords) {
        String qry = buildSQLString(keywords);
        System.out.println("SQL");
        System.out.println("[" + qry + ']');
        Class[] clsparam = new Class[colheadings.length];
        String[] strparam = {"object"};
        Class[] clsparam2 = new Class[]{ie.galrirel.JData.BusinessObject.class};
        // send back a tablemodel
        java.sql.ResultSet list = Helper.executeQuery(qry);

        // warning - use column headings for the tablemodel column headings
        return Helper.buildTM2(list, displaycols, base, colheadings);
    }

    public void addRelatedTable(RelatedTable r) {
        // Rejected at once, so a null never reaches the loop in buildSQLString.
        if (r == null) throw new NullPointerException("table cannot be null");
        relatedtables.add(r);
    }

    /**
     * Pairs each base table key column with its index table column, for the constructors that do
     * not take them.
     */
    public void setKeymap(HashMap keymap) {
        this.keymap = keymap;
    }

    private final void initFields() {
        // Every constructor starts with an empty list, so buildSQLString can iterate it even when
        // no related table was added.
        relatedtables = new Vector();
    }

    public FullTextSearch() {
        initFields();
    }

    public FullTextSearch(EntityTable base, String indextable, String[] displaycols, String[] colheadings) {
        initFields();
        this.base = base;
        this.indextable = indextable;
        this.displaycols = displaycols;
        this.colheadings = colheadings;
    }

    public FullTextSearch(EntityTable base, String indextable, HashMap keymap) {
        initFields();
        this.base = base;
        this.indextable = indextable;
        this.keymap = keymap;
    }

    public FullTextSearch(EntityTable base, String indextable, String[] displaycols, String[] colheadings, HashMap keymap) {
        initFields();
        this.base = base;
        this.indextable = indextable;
        this.displaycols = displaycols;
        this.colheadings = colheadings;
        this.keymap = keymap;
    }

    // Resolves a class by name; for an array type name the component class is returned unless init is set
    static Class class$(String className, boolean init) {
        Class result = null;
        try {
            result = Class.forName(className);
            if (!init) {
                result = result.getComponentType();
            }
        }
        catch (ClassNotFoundException exc) {
            // A failed class lookup is rethrown as NoClassDefFoundError carrying the original
            // message.
            String message = exc.getMessage();
            throw new NoClassDefFoundError(message);
        }
        return result;
    }

    static Class class$ie$dcs$JData$BusinessObject;
}
