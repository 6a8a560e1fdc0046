package ie.galrirel.JData;

import ie.galrirel.common.DCSComboBoxModel;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * EntityTable<br>
 * <br>
 * This contains the meta data for the table, stores it, manages the mapped
 * statements for the table.
 * <p>
 * Every table used by an {@link ie.galrirel.JData.BusinessObject BusinessObject}
 * needs an EntityTable.
 * <p>
 * An EntityTable stores information about the table in ColumnInfo objects. It
 * builds the default MappedStatements for the table (SELECT_PK,
 * INSERT,UPDATE_PK,DELETE_PK,SELECT_ALL).
 * <p>
 * Intermediate developers will generally not need to access this class
 * directly;
 */
public class EntityTable implements Serializable
{
	/** Caching is off */
	public static final int CACHE_OFF = 0;
	/** Caching is on */
	public static final int CACHE_ON = 1;
	private static final Logger logger = Logger.getLogger("JData");
	/** Name of the table */
	private final String		tablename;
	/** Key used for DBMS auto-increment */
	private String 				identity;
	/** Current cache setting, off by default */
	private int					cachelevel;
	/** List of relationships from this table */
	private HashMap				relationships;
	/** Array of primary keys */
	private String[]			pks;
	/** The BusinessObject class for this entity */
	private final Class			myClass;
	/** Cached string for building SQL Select statements for this entity */
	private String				selectClause;
	/** Cached string for building SQL where clauses for this entity */
	private String				wherePKclause;
	/** does this table have a lock count column? */
	private boolean				hasLockCount;
	/** does this table have an updatestamp? */
	private boolean				hasUpdateStamp;
	/** ColumnInfo for current class */
	private HashMap				columns;
	/** The main cache for this BO */
	private HashMap				cache;
	private Vector 				lookupcols;
	
	/**
	 * Get Table name.
	 */
	public final String getTableName()
	{
		return tablename;
	}
	
	/**
	 * Get Class.
	 */
	public final Class getBOClass()
	{
		return myClass;
	}
	
	/**
	 * Get Identity or null
	 */
	public final String getIndentity()
	{
		return identity;
	}
	
	/**
	 * @return true if this entity table contains a lock_count column
	 */
	public final boolean hasLockCount()
	{
		return hasLockCount;
	}
	
	/**
	 * @return the Primary Key columns as a String array
	 */
	public final String[] getPrimaryKeys()
	{
		return pks;
	}
	
	/**
	 * @return an Iterator of {@link ie.galrirel.JData.ColumnInfo ColumnInfo} columns
	 *         in this table.
	 */
	public final Iterator columnIterator()
	{
		return columns.values().iterator();
	}
	
	/**
	 * Returns the ColumnInfo for the given column name.
	 */
	public final ColumnInfo getColInfo(String pname)
	{
		if (!columns.containsKey(pname))
			throw new JDataRuntimeException(
				new StringBuffer("Entity [").append(tablename).append(
					"] does not have a column called '").append(pname).append(
					'\'').toString());
		return (ColumnInfo) columns.get(pname);
	}
	
	/**
	 * Flag the given column as an auto-increment column
	 * 
	 * @throws JDataRuntimeException
	 *             if there is no column with the given name
	 */
	public final void setAutoIncCol(String columnname)
	{
		ColumnInfo ci = (ColumnInfo) columns.get(columnname);
		if (ci == null)
			throw new JDataRuntimeException(new StringBuffer(
				"setAutoIncCol: column [").append(columnname).append(
				"] does not exist.").toString());
		ci.setAutoInc(true);
	}
	
	/**
	 * Builds an SQL select statement for this class.
	 */
	private final void buildSQLSelect()
	{
		generateMSfromArray(new StringBuffer().append(tablename).append(
			".SELECT_PK").toString(), pks, null, null);
	}
	
	/**
	 * create the INSERT (${tablename}.INSERT) SQL for the table.
	 * 
	 */
	private final void buildSQLInsert()
	{
		StringBuffer inscols = new StringBuffer();
		StringBuffer insvals = new StringBuffer();
		HashMap parms = new HashMap();
		// Placeholder positions start at 1 and follow the iteration order of the columns map, so
		// parms must be built in the same loop as the column list.
		int cp = 1;
		try {
			for (Iterator it = columnIterator(); it.hasNext();) {
				ColumnInfo ci = (ColumnInfo) it.next();
				// Auto-increment columns are skipped only when the helper says the database fills
				// them itself.
				if (ci.getAutoInc() && !DBConnection.getDBHelper().needsIncColInserted())
					continue;
				if (inscols.length() != 0) {
					inscols.append(',');
					insvals.append(',');
				}
				inscols.append(ci.getName());
				insvals.append('?');
				// The column name maps to its 1-based placeholder index, e.g. with columns a and b
				// this gives a=1, b=2.
				parms.put(ci.getName(), new Integer(  cp++));

				
			}
			MappedStatement.registerMS(
				new StringBuffer().append(tablename).append(".INSERT")
					.toString(), DBConnection.getDBHelper().buildSQLInsertStatement(tablename,inscols,insvals), parms);
		} catch (Exception SQLe) {
			throw new JDataRuntimeException("Error creating prepared statement",
				SQLe);
		}
	}
	
	/**
	 * This method generates code for the UPDATE (tablename.UPDATE_PK) MappedStatement
	 * for the table. <br>
	 * <ul>
	 * <li>lockcount in where clause if hasLockCount() is true
	 * <li>lock_count increment in set clause if hasLockCount() is true
	 * </ul>
	 */
	private final void buildSQLUpdate()
	{
		StringBuffer setup = new StringBuffer();
		StringBuffer wclause = new StringBuffer();
		ColumnInfo lcol = null;
		int cp = 1;
		try {
			HashMap parms = new HashMap();
			for (Iterator it = columnIterator(); it.hasNext();) {
				ColumnInfo ci = (ColumnInfo) it.next();
				//continue if primary key. Don't add to parameter list as it is
				// handled in wclause
				if (ci.getPk())
					continue;
				if (setup.length() != 0)
					setup.append(',');
				//handle lock count for the set clause
				if (ci.getName().equals("lock_count")) {
					setup.append("lock_count = lock_count + 1");
					lcol = ci;
					continue;
				}
				setup.append(new StringBuffer().append(ci.getName()).append("= ?").toString());
				parms.put(ci.getName(), new Integer( cp++));

			} // end for it with cols
			// Key parameters continue numbering from cp, e.g. two set columns then key id give
			// id=3.
			if (pks != null) {
				for (int i = 0; i < pks.length; i++)
				{
					Helper.sepAppend(wclause, " and ",
						new StringBuffer().append(pks[i]).append("=?").toString());
					ColumnInfo ci = (ColumnInfo)columns.get(pks[i]);
					if (ci == null) {
						throw new JDataRuntimeException(
							new StringBuffer("Cannot find specified pk [").append(pks[i]).append("] in column list for ").append(tablename).toString());
					} else {
						parms.put(pks[i], new Integer(cp++));
					}
				}
			} else {
				// With no primary key the update touches every row.
				wclause = new StringBuffer("1=1");
			}
			String updstmt = new StringBuffer("update ").append(tablename).append(" set ").append(setup).append(" where ").append(wclause).toString();
			// The lock_count check is appended last, so its parameter index is always the highest
			// one.
			if (hasLockCount) {
				if (lcol==null) {
					throw new JDataRuntimeException("LockCount column not found");
				} else {
					updstmt = updstmt + " and lock_count = ?";
					parms.put("lock_count",new Integer(cp++));
				}
			}
			MappedStatement.registerMS(new StringBuffer().append(tablename).append(".UPDATE_PK").toString(),updstmt, parms);			 
		} // end try
		catch (Exception SQLe) {
			throw new JDataRuntimeException("Error creating prepared statement",	SQLe);
		}
	}
	
	/**
	 * create the DELETE (${tablename}.DELETE_PK) SQL for the table.
	 * @throws JDataRuntimeException if a column specified in the Primary Key does not exist
	 */
	private final void buildSQLDelete()
	{
		StringBuffer wclause = new StringBuffer();
			ColumnInfo ci = null;
			HashMap parms = new HashMap();
			if (pks != null) {
				for (int i = 0; i < pks.length; i++) {
					Helper.sepAppend(wclause, " and ",
						new StringBuffer().append(pks[i]).append("=?").toString());
					ci = (ColumnInfo)columns.get(pks[i]);
					if (ci != null) {
						// Delete has only key parameters, so index i+1 matches the placeholder
						// order directly.
						parms.put(ci.getName(),new Integer(i+1));
					} else {
						throw new JDataRuntimeException(new StringBuffer("Cannot find specified pk [").append(pks[i]).append("] in column list for ").append(tablename).toString());
					}
				}
			} else {
				// With no primary key the delete removes every row.
				wclause=new StringBuffer("1=1");
			}
			String updstmt = new StringBuffer("delete from ").append(tablename).append(" where ").append(wclause).toString();
			MappedStatement.registerMS(new StringBuffer().append(tablename).append(".DELETE_PK").toString(), updstmt,parms);			 
	}
	
	
	
	
	private final void buildSQLAll()
	{
		String sql = new StringBuffer("select * from ").append(tablename).toString();
		MappedStatement.registerMS(new StringBuffer().append(tablename).append(".SELECT_ALL").toString(),sql,null);
	}

	/**
	 * Returns a list of Business Objects (under the control of the specified
	 * MappedStatement).
	 * 
	 * the keyhash hashmap must have one entry for each parameter in the query
	 * MappedStatement
	 * 
	 * @param keyhash
	 *            HashMap passed to query (null if parameters not required)
	 * @param mapname
	 *            String name of MappedStatement to use
	 * @throws JDataRuntimeException
	 *             if building the list fails
	 */
	public final Vector buildList(HashMap keyhash, String mapname)
	{
		MappedStatement msobj = MappedStatement.getRegisteredMS(mapname);
		// A statement with parameters must be given a key map; a statement without parameters may
		// take null.
		if (keyhash == null && msobj.getParams() != null) {
			throw new JDataRuntimeException(
				new StringBuffer("key hashmap is null, this MS requires parameters (").append(msobj.getParams().size()).append(')').toString());
		}
		// set up parameters for query, if necessary
		if (keyhash != null) {
			for (Iterator ki = keyhash.entrySet().iterator(); ki.hasNext();) {
				Map.Entry ent = (Map.Entry) ki.next();
				// Each map entry is bound by name; the keys must be names the MappedStatement
				// knows.
				msobj.setObject((String) ent.getKey(), ent.getValue(), 1);
			}
		}
		// ret contains list to return
		Vector ret = buildListFromPS(msobj.getPS());
		// need to explicitly tell control to finish
		msobj.finish();
		return ret;
	}
	
	public final HashMap buildBusinessObjectHashMap(HashMap params, String msName)
	{
		// Only single-column keys can serve as map keys; composite keys are refused before any
		// query runs.
		if (pks.length != 1) {
			throw new JDataRuntimeException(
				"Cannot build a HashMap for this BusinessObject - it has a composite primary key");
		}
		if (msName == null) {
			throw new JDataRuntimeException("The name of a MappedStatement must be given (null received)");
		} 
		// The name check is a prefix test on the table name, so it only guards against obviously
		// foreign statements.
		if (!msName.startsWith(this.tablename)) {
			throw new JDataRuntimeException(
				new StringBuffer("MappedStatement [").append(msName).append(
					"] does not belong to this Entity").toString());
		}
		Vector l = buildList(params,msName);
		HashMap returned = new HashMap();
		for (Iterator it=l.iterator();it.hasNext();) {
			BusinessObject bo = (BusinessObject)it.next();
			Object pk = bo.getRow().getPK();
			if (pk instanceof HashMap) {
				throw new JDataRuntimeException("buildHashMap: child entity has multi-column PK - can't build a key for the HashMap"); 
			}
			returned.put(pk,bo);
		}
		return returned;
	}
	
	public DCSComboBoxModel getComboModel(String field, String sort, boolean addObjectAsATag)
	{
		HashMap hm = new HashMap();
		Vector labels = new Vector();
		String mapname = new StringBuffer().append(tablename).append(".SELECT_ALL")
				.toString();
		Vector val = this.buildList(null, mapname);
		if (val == null) {
			return new DCSComboBoxModel(null, null);
		}			
		Collections.sort(val, new BOComparator(myClass, sort));
		int counter = 0;
		// The counter is the label index and also the key in hm, so labels and tags stay aligned
		// after sorting.
		for (Iterator it = val.iterator(); it.hasNext(); counter++) {
			BusinessObject bo = (BusinessObject) it.next();
			Object row = bo.getRow().getColumnValue(field);
			String choice = "";
			if (row == null)
				choice = "";
			else
				choice = row.toString().trim();
			labels.add(counter, choice);
			if (addObjectAsATag) {
				hm.put(new Integer(counter), bo);
			}
			else {
				hm.put(new Integer(counter), bo.getRow().getPK());
			}
		}
		return new DCSComboBoxModel(labels, hm);
	}
	
	public DCSComboBoxModel getComboModel(String field, boolean addObjectAsATag)
	{
		return getComboModel(field, field, addObjectAsATag);
	}
	
	public DCSComboBoxModel getComboModelAll(String field, boolean addObjectAsATag)
	{
		HashMap hm = new HashMap();
		Vector labels = new Vector();
		String mapname = new StringBuffer().append(tablename).append(".SELECT_ALL")
				.toString();
		Vector val = this.buildList(null, mapname);
		if (val == null) {
			return new DCSComboBoxModel(null, null);
		}			
		Collections.sort(val, new BOComparator(myClass, field));
		// Index 0 is the "--All--" entry; real rows start at 1, and its tag is null only when
		// objects are used as tags.
		labels.add(0, "--All--");
		if (addObjectAsATag) {
			hm.put(new Integer(0), null);
		}
		int counter = 1;
		for (Iterator it = val.iterator(); it.hasNext(); counter++) {
			BusinessObject bo = (BusinessObject) it.next();
			Object row = bo.getRow().getColumnValue(field);
			String choice = "";
			if (row == null)
				choice = "";
			else
				choice = row.toString().trim();
			labels.add(counter, choice);
			if (addObjectAsATag) {
				hm.put(new Integer(counter), bo);
			}
			else {
				hm.put(new Integer(counter), bo.getRow().getPK());
			}
		}
		return new DCSComboBoxModel(labels, hm);
	}
	
	public DCSComboBoxModel getComboModel(CBMBuilder bName, Comparator bCompor)
	{
		HashMap hm = new HashMap();
		Vector labels = new Vector();
		String mapname = new StringBuffer().append(tablename).append(".SELECT_ALL")
				.toString();
		Vector val = this.buildList(null, mapname);
		if (val == null) {
			return new DCSComboBoxModel(null, null);
		} else {
			if (bCompor != null)
				Collections.sort(val, bCompor);
		}
		int counter = 0;
		for (Iterator it = val.iterator(); it.hasNext(); counter++) {
			BusinessObject bo = (BusinessObject) it.next();
			labels.add(counter, bName.formatRow(bo));
			hm.put(new Integer(counter), bo);
		}
		return new DCSComboBoxModel(labels, hm);
	}
	
	/**
	 * This is a utility for automatically generating SQL with named variables.
	 * 
	 * @param v
	 *            one or more column names
	 */
	public final void generateMSfromVec(String mapname, Vector v,
		String orderby)
	{
		generateMSfromArray(mapname, v.toArray(), null, orderby);
	}
	
	/**
	 * This is a utility for automatically generating SQL with named variables.
	 * 
	 * @param ob
	 *            one or more column names
	 */
	public final void generateMSfromArray(String mapname, Object[] ob,
		String extraCols, String orderby)
	{
		int pos = 1;
		StringBuffer selcl = new StringBuffer();
		HashMap parms = new HashMap();
		if (ob != null) {
			for (int i = 0; i < ob.length; i++) {
				if (ob[i]==null)
					throw new JDataRuntimeException(
					new StringBuffer("null passed as column at position:").append(i).toString());
				String columnname = ob[i].toString();
				Helper.sepAppend(selcl, " and ", new StringBuffer().append(
					columnname).append("=?").toString());
				// Placeholders are numbered in array order starting at 1.
				parms.put(columnname, new Integer( pos++));
			}
		}
		//final add extra where if there is one
		if (extraCols != null && extraCols.length() > 0) {
			// Extra conditions are appended as raw SQL after the named columns and add no
			// parameters.
			Helper.sepAppend(selcl, " and ", extraCols);
		}
		//set the select clause
		StringBuffer sel = new StringBuffer(this.selectClause);
		StringBuffer sb = new StringBuffer();
		if (selcl.length() > 0) {
			// The select clause ends with a space, so "where" is appended directly.
			sel.append(sb.append("where ").append(selcl).append(' ')
				.toString());
			sb.setLength(0);
		}
		//add the order by
		if (orderby != null && orderby.length() > 0) {
			sel.append(sb.append("order by ").append(orderby).append(' ')
				.toString());
		}
		//just in case this is SELECT ALL, try to prevent problems with no
		// parameters
		if (parms.size()==0) {
			// An empty parameter map is stored as null, which lets buildList accept a null key map
			// for this statement.
			parms = null;
		}
		MappedStatement.registerMS(mapname, sel.toString(), parms);
	}
	
	/**
	 * Create a vector of BusinessObjects using the first result set in the list
	 * 
	 * @param ps
	 *            prepared statement configured with any required parameters
	 */
	public final Vector buildListFromPS(PreparedStatement ps)
	{
		return buildListFromPS(ps, -1);
	}

	/**
	 * Returns the Business Objects of the rows a plain select of this table gives.
	 */
	public final Vector buildList(String sql)
	{
		try {
			PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
			try {
				return buildListFromPS(ps);
			} finally {
				ps.close();
			}
		} catch (SQLException e) {
			throw new JDataRuntimeException("SQL Exception", e);
		}
	}
	
	/*
	 * mr is the maximum number of rows to return; 0 or less means no limit.
	 */
	public final Vector buildListFromPS(PreparedStatement pstatement, int mr)
	{
		BusinessObject dbrow = null;
		try {
			Vector ret = new Vector();
			ResultSet rs = Helper.executeQuery(pstatement);
			// limit maxrows etc
			int lines = 0;
			while (rs.next()) {
				lines++;
				// The row past the limit is read but not turned into an object, e.g. mr=2 returns
				// two objects.
				if (mr > 0 && lines > mr) {
					return ret;
				}
				JDataRow row = new JDataRow(this);
				row.loadFromRS(rs);
				try {
					Class[] c = new Class[1];
					if (jDataRowClass == null)
					{
						// The array class name is resolved and its component type taken, giving
						// the JDataRow class; the result is kept in a static field for reuse.
						jDataRowClass = classForName("[Lie.galrirel.JData.JDataRow;",false);
					}
					c[0] = jDataRowClass; 
					// hold result set into JDataRow object
					Constructor cons = (this.myClass).getConstructor(c);
					dbrow = (BusinessObject) (cons.newInstance(row));
				} catch (Exception e) {
					throw new JDataRuntimeException(
						new StringBuffer("Can not find JDataRow Constructor for ").append(
							myClass.toString()).toString(), e);
				}
				ret.add(dbrow);
			}
			return ret;
		} catch (SQLException e) {
			throw new JDataRuntimeException("Build SQL Error", e);
		}
	}
	
	public final BusinessObject generateBOfromRS(ResultSet rs)
	{
		JDataRow row = new JDataRow(this);
		row.loadFromRS(rs);
		try {
			Class[] c = new Class[1];
			if (jDataRowClass == null)
			{
				jDataRowClass = classForName("[Lie.galrirel.JData.JDataRow;",false);
			}
			c[0] = jDataRowClass; 
			// hold result set into JDataRow object
			Constructor cons = (this.myClass).getConstructor(c);
			return (BusinessObject) (cons.newInstance(row));
		} catch (Exception e) {
			throw new JDataRuntimeException(
				new StringBuffer("Can not find JDataRow Constructor for ").append(
					myClass.toString()).toString(), e);
		}
	}
	
	/**
	 * Adds a relationship from this table to another table.<br>
	 * e.g. Order.addRelationship(OrderItem.class,map,null) adds a relationship from
	 * the entity class Order to OrderItem
	 */
	public final void addRelationship(Class any, HashMap map, String extra)
	{
		Vector v = new Vector();
		EntityTable it = null;
		try {
			// The target class must declare a static no-argument getET method; it is invoked with
			// a null receiver.
			Method m = any.getDeclaredMethod("getET",null);
			if (m != null) {
				it = (EntityTable)m.invoke(null,null);
			} else {
				throw new JDataRuntimeException(
					new StringBuffer("Class :").append(any.toString()).append(" does not have a static getET() method.").toString());
			}
		} catch (Exception e) {
			throw new JDataRuntimeException(
				"Exception Looking up static method", e);
		}
		for (Iterator it2 = map.entrySet().iterator(); it2.hasNext();) {
			Map.Entry e = (Map.Entry) it2.next();
			String thiscol = (String) e.getKey();
			// Only the map values are used as column names; they form the where clause of the
			// related table's statement.
			v.add((String) e.getValue());
		}
		// The statement is registered on the related table as "<related>.<this>.SELECT".
		it.generateMSfromVec(new StringBuffer().append(it.getTableName())
			.append('.').append(tablename).append(".SELECT").toString(), v,
			extra);
		relationships.put(any, map);
	}
	
	/**
	 * @return HashMap if relationship has been added to the <code>Class</code>
	 *         passed, null if not
	 */
	public final HashMap getRelationshipHashMap(Class any)
	{
		return (HashMap) relationships.get(any);
	}
	
	/**
	 * returns a comma separated list of columns in the table. Useful for code
	 * generation.
	 * 
	 * @param prefix
	 *            table name/alias or null
	 */
	public final String getColumnList(String prefix)
	{
		StringBuffer sb = new StringBuffer();
		String pref = prefix;
		if (pref == null)
			pref = tablename;
		// An empty prefix is treated the same as null.
		if (pref.length() == 0)
			pref = tablename;
		for (Iterator it = columns.keySet().iterator(); it.hasNext();) {
			Helper.sepAppend(sb, ",", new StringBuffer().append(pref).append(
				'.').append(((String) it.next()).trim()).toString());
		}
		return sb.toString();
	}
	
	/**
	 * Return the object that matches the given key. If the object is not found
	 * a JDataNotFoundException is thrown.
	 *  
	 */
	public final BusinessObject loadbyPK(Object key)
	{
		BusinessObject bo = null;
		if ((key == null) && (pks != null)) {
			throw new IllegalArgumentException("Key == null sent to loadDB");
		}
		//if caching is on, retrieve from cache
		if (cachelevel != CACHE_OFF) {
			// The cache key is the key object as passed, so a single value and an equivalent key
			// map are cached apart.
			bo = (BusinessObject) cache.get(key);
			//if bo is found in cache, return it
			if (bo != null) {
				return bo;
			}
		}
		//Either caching is off or this bo is not in the cache
		//Check key
		HashMap keyhash;
		if ((key != null) && (!(key instanceof HashMap))) {
			// A bare key value is only accepted for a single-column primary key.
			if (pks.length != 1)
				throw new JDataRuntimeException(
					new StringBuffer("PK for Table ").append(tablename).append(
						" is a composite key").toString());
			keyhash = new HashMap();
			keyhash.put(pks[0], key);
		} else {
			keyhash = (HashMap) key;
		}
		bo = loadbyHashMap(keyhash,new StringBuffer().append(this.getTableName()).append(".SELECT_PK").toString());
		//insert bo into cache if caching is on.
		if (cachelevel != CACHE_OFF) {
			// Only successful loads are cached; loadbyHashMap throws when no single row matches.
			cache.put(key, bo);
		}
		return bo;
	}
	
	/**
	 * Load the business object that matches the key passed. The
	 * MappedStatement will have been generated with the PK in the table's
	 * SELECT.
	 *  
	 */
	public final BusinessObject loadbyHashMap(HashMap keyhash, String mapname)
	{
		Vector v = buildList(keyhash, mapname);
		// Zero rows and more than one row both raise JDataNotFoundException.
		if (v.size() != 1) {
			String msg = "";
			String tmp = "";
			if (keyhash != null) {
				for (Iterator kit = keyhash.keySet().iterator(); kit
					.hasNext(); tmp = "") {
					String key = (String) kit.next();
					if (keyhash.get(key) == null)
						tmp = "<null>";
					else
						tmp = keyhash.get(key).toString();
					msg = new StringBuffer().append(msg).append('[').append(
						key).append(" = ").append(tmp).append(']').toString();
				}
			} else {
				msg = "NULL";
			}
			throw new JDataNotFoundException(
				new StringBuffer("TABLE:").append(tablename).append(
					" KEYVALUES=").append(msg).append(" Rows found :").append(
					v.size()).toString());
		}
		return (BusinessObject) v.get(0);
	}
	
	/**
	 * Returns the current level of caching (OFF=0,ON=1). BusinessObject
	 * retrieved via loadbyPK are cached.
	 */
	public final int getCacheLevel()
	{
		return cachelevel;
	}
	
	/**
	 * Sets the caching of BusinessObjects. Set cache on if objects are static,
	 * off if not.
	 * 
	 * @param on
	 *            EntityTable.CACHE_ON or EntityTable.CACHE_OFF
	 */
	public final void setCacheLevel(int on)
	{
		cachelevel = on;
		// Turning caching off discards every cached object; turning it on keeps the existing map.
		if (cachelevel == CACHE_OFF) {
			cache = new HashMap();
		}
	}
	
		/**
	 * Removes the BusinessObject from the cache.<br>
	 * Logs a warning if the key is not in the cache.
	 * 
	 * Note: set cache on if objects are static e.g. classes, codes
	 */
	public final void removefromCache(Object key)
	{
		if (key == null) {
			throw new IllegalArgumentException(
				"null object request for removal from cache");
		}
		Object ret = cache.remove(key);
		if (ret == null)
			logger.warning(new StringBuffer(
				"Cache removal called with key not in cache ").append(key)
				.toString());
	}
	
	/**
	 * This method builds one or more statements used to atomically update a
	 * column in the table. The update and select statements each have the
	 * primary key as fields. The update statement also has a field called
	 * "increment" which is used to adjust the value of a column incrementally.
	 * 
	 * @param column
	 *            columnname to increment
	 * @throws IllegalArgumentException
	 *             if column is null or blank
	 */
	public final void buildAtomicIncStatements(String column)
	{
		StringBuffer uselect = new StringBuffer();
		StringBuffer wclause = new StringBuffer();
		if (column == null || column.length() == 0) {
			throw new IllegalArgumentException(
				new StringBuffer().append(
					"column for increment is null or blank [").append(column)
					.append(']').toString());
		}
		String upmapname = new StringBuffer().append(tablename).append(
			".ATOMIC_I.").append(column).append(".UP").toString();
		String sdmapname = new StringBuffer().append(tablename).append(
			".ATOMIC_I.").append(column).append(".SEL").toString();
		// Both statements are registered together, so the update name alone shows whether they
		// exist.
		if (MappedStatement.isRegisteredMS(upmapname)) {
			return; //  up entry exists. So sel will also.
		}
		try {
			uselect.append("update ").append(tablename).append(" set ")
				.append(column).append(" = ").append(column).append(
					" + :increment ");
			String sselect = new StringBuffer("select ").append(column).append(
				" from ").append(tablename).toString();
			//now add pks to wclause
			for (int i = 0; i < pks.length; i++) {
				Helper.sepAppend(wclause, " and ", new StringBuffer().append(
					pks[i]).append("= :").append(pks[i]).toString());
			}
			String upto = new StringBuffer().append(uselect).append(" where ")
				.append(wclause).toString();
			String seldo = new StringBuffer().append(sselect).append(
				" where ").append(wclause).toString();
			//add updatestatement to MS
			MappedStatement.registerMS(upmapname, upto);
			MappedStatement.registerMS(sdmapname, seldo);
		} catch (Exception SQLe) {
			throw new JDataRuntimeException("Error creating prepared statement",
				SQLe);
		}
	}
	
	public final void addLookupCol(String col)
	{
		if (!lookupcols.contains(col)) {
			lookupcols.add(col);
		}
	}
	
	public final Vector getLookupCols()
	{
		return lookupcols;
	}
	
	static Class businessObjectClass;
	static Class jDataRowClass;

	/**
	 * Loads the named class; unless isInterface is set, the name is an array
	 * class name and its element type is returned.
	 */
	static Class classForName(String className,boolean isInterface) {
		Class retcls;
		try {
			retcls = Class.forName(className);
			if (!isInterface) {
				// For an array class name such as "[L...;" this returns the element class.
				retcls = retcls.getComponentType();				
			}
			return retcls;
		} catch (java.lang.ClassNotFoundException t) {
			String msg = t.getMessage();
			throw new NoClassDefFoundError(msg);
		}
	}
	
	private final void initialize()
	{
		cachelevel = CACHE_OFF;
		relationships = new HashMap();
		selectClause = null;
		wherePKclause = null;
		hasLockCount = false;
		hasUpdateStamp = false;
		columns = new HashMap();
		cache = new HashMap();
		lookupcols = new Vector(); 
	}
	
	/**
	 * Constructor requires table name, java class and primary key columns
	 * exception is thrown here if:<br>
	 * <ul>
	 * <li> jclass is null
	 * <li> jclass does not implement ie.galrirel.JData.BusinessObject interface
	 * </ul>
	 * @param tab
	 *            String table name
	 * @param jclass
	 *            class BusinessObject class which represents this table
	 * @param pkeys
	 *            String[] primary keys
	 * @throws JDataRuntimeException
	 *             on error
	 */
	public EntityTable(String tab, Class jclass, String[] pkeys)
	{
		initialize();
		// Keys are stored before the table check, so a missing table still leaves pks set.
		pks = pkeys;
		try {
			//Check to ensure that jclass is not null and implements
			// BusinessObject
			if (jclass != null) {
				if (businessObjectClass == null)
				{
					businessObjectClass = classForName("[Lie.galrirel.JData.BusinessObject;",false);
				}
				// The BusinessObject type is found through its array class name and the element
				// type taken.
				if (businessObjectClass.isAssignableFrom(jclass)) {
					myClass = jclass;
				} else {
					throw new JDataRuntimeException(
						"Class provided does not implement BusinessObject");
				}
			} else {
				throw new JDataRuntimeException(
					"BusinessObject Class cannot be null");
			}
			//set table attribute
			tablename = tab;
			selectClause = new StringBuffer("select * from ").append(
				this.tablename).append(' ').toString();
			DatabaseMetaData dbmeta;
			dbmeta = DBConnection.getConnection().getMetaData();
			ResultSet rcols = dbmeta.getColumns(null, null, tab, "%");
			boolean table_does_exist = false;
			//Loop through the columns within the table
			while (rcols.next()) {
				table_does_exist = true;
				// Columns 4, 5, 6, 7, 11 and 12 of getColumns are the column name, SQL type, type
				// name, size, nullable and remarks.
				String cname = rcols.getString(4).trim();
				String ctype = rcols.getString(6).trim();
				int colsize = rcols.getInt(7);
				boolean autoincflag = false;
				// auto-increment detection depends on the database type
				if (DBConnection.getDBType() == 2 && ctype != null)
					autoincflag = ctype.endsWith("identity");
				if (DBConnection.getDBType() == 1 && ctype != null)
					autoincflag = rcols.getString(12).trim().equals("auto_increment");
				if (DBConnection.getDBType() == 3 && ctype != null)
					autoincflag = ctype.equals("serial");
				boolean nullable = false;
				if ((rcols.getInt(11) == 1))
					nullable = true;
				ColumnInfo ci = new ColumnInfo(cname, nullable, rcols
					.getInt(5), autoincflag,false);
				ci.setSize(colsize);
				// A column named lock_count turns on optimistic locking in the generated update.
				if (cname.equals("lock_count")) {
					hasLockCount = true;
					ci.setLockCol(true);
				}
				if (autoincflag)
					identity = cname;	
				columns.put(cname, ci);
			}
			if (!table_does_exist) {
				logger.warning(new StringBuffer("Table ").append(tablename).append(
					" does not exist").toString());
					// When the table is missing, no statements are built and pks are not checked.
					return;
			} 
			
			
			if (pks != null) {
				ColumnInfo ci;
				for (int i=0;i < pks.length;i++) {
					ci = (ColumnInfo)columns.get(pks[i]);
					if (ci != null)
						ci.setPk(true);
					else
						throw new JDataRuntimeException(new StringBuffer("Cannot find specified pk [").append(pks[i]).append("] in column list for ").append(tablename).toString());
				}
			}
			// The statements are built only after key columns are flagged, since the update relies
			// on the pk flags.
			buildSQLSelect();
			buildSQLInsert();
			buildSQLUpdate();
			buildSQLDelete();
			buildSQLAll();
		} catch (java.sql.SQLException e1) {
			throw new JDataRuntimeException("SQL", e1);
		}
	}

}
