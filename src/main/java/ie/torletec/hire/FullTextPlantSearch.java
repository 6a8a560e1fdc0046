/*
 * Runs a word-prefix search over plant records for one asset register and turns the matches into a
 * 13-column table model. buildSQLString joins the base table to one copy of the word index table
 * per search word, plus any related tables added with addRelatedTable, and search executes that
 * query. For each matching plant, search then issues follow-up queries: singles rows for type 'S'
 * plants, pavail rows otherwise, and chead, cust and custsite lookups for items on hire, adding
 * one output row per item or contract line. The register, base table, index table and key map are
 * set by the constructor and read by both methods.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.RelatedTable;
import ie.galrirel.accounts.common.FullTextSearch;
import ie.galrirel.common.DCSTableModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class is used to search the database for a string
 */
public class FullTextPlantSearch extends FullTextSearch {

	private EntityTable base;
	private String indextable;
	private String[] displaycols;
	private String[] colheadings;
	/**
	 * Maps base-table key column names to index-table column names; each pair becomes one join
	 * condition for every search word.
	 */
	private HashMap keymap;
	/**
	 * RelatedTable entries whose columns are appended to the select list and joined to the base
	 * table; filled by addRelatedTable.
	 */
	private List relatedtables;
	/**
	 * Supplies the code used to filter on asset_reg; it is escaped each time before being spliced
	 * into SQL.
	 */
	private AssetRegister register;

	@Override
	protected String buildSQLString(String keysWithWordLike) {

		// Words are split on whitespace, and each word gets its own alias S1, S2, ... of the index
		// table, so a record matches only if every word is a prefix of some indexed word for it.
		// Example: "pump 4in" with keymap {id=ref} yields "... from base, idx S1, idx S2 where
		// S1.asset_reg = 'R' and base.id = S1.ref and S1.word like 'PUMP%' and base.id = S2.ref
		// and S2.word like '4IN%'".
		StringTokenizer tokens = new StringTokenizer(keysWithWordLike);
		// S1 is referenced here and in the final where clause but reaches the from list only
		// through the first word, so the input must contain at least one word.
		String p1 = "select " + base.getTableName() + ".*, S1.* ";

		String p2 = " from " + base.getTableName();
		StringBuffer p3 = new StringBuffer();

		int scnt = 1;
		while (tokens.hasMoreTokens()) {
			String sn = "S" + scnt++;
			String m = ((String) tokens.nextToken()).toUpperCase();

			p2 = p2 + ", " + indextable + ' ' + sn;

			// HashMap iteration order is unspecified, so the order of the join conditions can vary
			// between runs without changing which rows match.
			Iterator it = keymap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				String pk = (String) entry.getKey();
				String fk = (String) entry.getValue();
				Helper.sepAppend(p3, " and ", base.getTableName() + '.' + pk + " = " + sn + '.' + fk);
			}

			// quotes in the search word are doubled so they stay inside the literal
			Helper.sepAppend(p3, " and ", sn + ".word like '" + m.replace("'", "''") + "%'");
		}

		Iterator it = relatedtables.iterator();
		while (it.hasNext()) {
			RelatedTable rt = (RelatedTable) it.next();

			// Related tables are plain comma joins; their join conditions go into the same where
			// clause as the word conditions.
			p2 += ',' + rt.getName();

			for (int i = 0; i < rt.getCols().length; i++) {
				p1 += ',' + rt.getName() + '.' + rt.getCols()[i];
			}

			// Each entry pairs a base-table column (key) with a related-table column (value).
			Iterator it2 = rt.getFKColMap().keySet().iterator();
			while (it2.hasNext()) {
				String colin = (String) it2.next();
				String colout = (String) rt.getFKColMap().get(colin);

				Helper.sepAppend(p3, " and ", base.getTableName() + '.' + colin + " = " + rt.getName() + '.' + colout);
			}
		}
		// The register filter is applied only to S1; the other aliases are tied to the same base
		// record through the key map conditions.
		return p1 + p2 + " where S1.asset_reg = '" + escapeLiteral(register.getCod()) + "' and " + p3;

	}

	/**
	 * Doubles single quotes so the value stays inside an SQL string literal.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ie.galrirel.accounts.common.FullTextSearch#search(java.lang.String)
	 */
	public DCSTableModel search(String keysWithWordLike) {
		Vector v = new Vector();
		String sq1 = buildSQLString(keysWithWordLike);
		System.out.println("SQL");
		System.out.println("[" + sq1 + ']');

		// The model gets the column names, a class per column and one related "object" column of
		// BusinessObject type; outCols and outClass must stay the same length as obs, which is 13.
		String[] relTables = { "object" };
		Class[] relClasses = { BusinessObject.class };

		Object[] obs;
		String type;

		String sq, type2, type3;

		final String[] outCols = { "Plant", "Code", "Description", "Serial", "Status", "Location", "Contract",
				"Quantity", "Date", "Customer", "Name", "Site", "Site Name" };

		Class[] outClass = { String.class, String.class, String.class, String.class, String.class,
				Integer.class, Integer.class, Integer.class, String.class, String.class, String.class,
				Integer.class, String.class };

		// obs is one reused buffer: after each addDataRow it is cleared and columns 0 and 2 (Plant
		// and Description) are refilled from the current plant row.
		obs = new Object[13];
		sq = "";
		type2 = "";

		// Create tablemodel
		DCSTableModel ret = new DCSTableModel(outCols, outClass, relTables, relClasses);
		ResultSet rs = Helper.executeQuery(sq1);

		try {
			// cycle through each available plant based on SQL query.
			while (rs.next()) {

				for (int j = 0; j < 13; j++) {
					obs[j] = null;
				}

				// Items fixed to first column
				type = rs.getString(7).trim();
				type3 = rs.getString(2).trim();
				obs[0] = rs.getString(2).trim();
				if (rs.getObject(3) != null) {
					obs[2] = rs.getString(3).trim();
				}

				// Singles type
				if (type.equals("S")) {
					// If column 18 is null, the else path is taken and every singles record for
					// the plant is searched.
					if (rs.getString(18) != null && !"".equals(rs.getString(18))) {
						sq = "select * from singles where asset_reg = '" + escapeLiteral(register.getCod()) + "'  and pdesc = '"
								+ escapeLiteral(type3) + "' and cod = '" + escapeLiteral(rs.getString(18).trim()) + '\'';
					} else {
						sq = "select * from singles where asset_reg = '" + escapeLiteral(register.getCod()) + "'  and pdesc = '"
								+ escapeLiteral(type3) + '\'';
					}

					boolean reg9Listed = false;
					// Ordering by cod keeps the item rows in code order within each plant.
					ResultSet one = Helper.executeQuery(sq + " order by cod");
					while (one.next()) {
						obs[1] = one.getString("cod").trim();
						if (one.getObject("serial_no") != null) {
							obs[3] = one.getString("serial_no").trim();
						}
						// Status codes 1 to 9 map to labels and anything else becomes "Invalid
						// Status"; the pavail branch repeats the same mapping.
						switch (one.getInt("stat")) {
						case 1:
							obs[4] = "Available";
							break;
						case 2:
							obs[4] = "On Hire";
							break;
						case 3:
							obs[4] = "In Repair";
							break;
						case 4:
							obs[4] = "Collection";
							break;
						case 5:
							obs[4] = "Broken Down";
							break;
						case 6:
							obs[4] = "Unavailable";
							break;
						case 7:
							obs[4] = "Sold";
							break;
						case 8:
							obs[4] = "In Transfer";
							break;
						case 9:
							obs[4] = "Mid Disposal";
							break;
						default:
							obs[4] = "Invalid Status";
							break;
						}
						obs[5] = new Integer(one.getInt("location"));
						// Compared by reference; this matches because obs[4] holds the very
						// literal assigned in the switch above.
						if (obs[4] == "On Hire") {
							// Finds every contract header with a chdetail line for this plant and
							// item code; when several match, later headers overwrite earlier ones
							// wherever their values are not null.
							ResultSet chd = Helper.executeQuery("select contract, dat, cust, location, site, depot from chead where contract in (select contract from chdetail where pdesc = '"
									+ escapeLiteral(type3) + "' and reg = '" + escapeLiteral(obs[1].toString()) + "')");
							while (chd.next()) {
								if (chd.getObject("contract") != null) {
									obs[6] = new Integer(chd.getInt("contract"));
								}
								if (chd.getObject("dat") != null) {
									obs[8] = chd.getString("dat").trim();
								}
								if (chd.getObject("cust") != null) {
									obs[9] = chd.getString("cust").trim();
								}
								// If chead.cust is null, obs[9] has already been cleared and the
								// customer lookup is skipped. A null site is treated like site 0.
								if (obs[9] != null) {
									ResultSet cust = Helper.executeQuery("select * from cust where cod = '"
											+ escapeLiteral(obs[9].toString()) + "' and depot = " + chd.getInt("depot"));
									while (cust.next()) {
										if (cust.getObject("nam") != null) {
											obs[10] = cust.getString("nam").trim();
										}
									}
								}
								if (chd.getObject("site") != null) {
									obs[11] = new Integer(chd.getInt("site"));
								}
								// Site Name is blank when there is no customer, no site or site 0;
								// otherwise it comes from custsite.
								if (obs[9] == null || obs[11] == null || obs[11].toString().trim().equals("0")) {
									obs[12] = "";
								} else {
									ResultSet siteN = Helper.executeQuery("select description from custsite where depot = "
											+ chd.getInt("depot") + " and cust = '" + escapeLiteral(obs[9].toString()) + "' and site = " + chd.getInt("site"));
									while (siteN.next()) {
										if (siteN.getObject("description") != null) {
											obs[12] = siteN.getString("description");
										}
									}
								}

							}
						}
						// Each singles item counts as a quantity of 1.
						obs[7] = new Integer(1);
						ret.addDataRow(obs);
						for (int j = 0; j < 13; j++) {
							obs[j] = null;
						}
						obs[0] = rs.getString(2).trim();
						if (rs.getObject(3) != null) {
							obs[2] = rs.getString(3).trim();
						}

						// Contracts hired against reg '9'
						if (!reg9Listed && "".equals(rs.getString(18))) {
							reg9Listed = true;
							ResultSet chd2 = Helper.executeQuery("select contract from chdetail where pdesc = '"
									+ escapeLiteral(type3) + "'  and reg = '9'  order by contract");
							while (chd2.next()) {
								obs[1] = "9";
								obs[3] = null;
								obs[4] = "On Hire";
								ResultSet chd3 = Helper.executeQuery("select contract, dat, cust, location, site, depot from chead where contract = "
										+ chd2.getInt("contract"));
								while (chd3.next()) {
									if (chd3.getObject("location") != null) {
										obs[5] = new Integer(chd3.getInt("location"));
									}
									if (chd3.getObject("contract") != null) {
										obs[6] = new Integer(chd3.getInt("contract"));
									}
									if (chd3.getObject("dat") != null) {
										obs[8] = chd3.getString("dat").trim();
									}
									if (chd3.getObject("cust") != null) {
										obs[9] = chd3.getString("cust").trim();
									}
									if (obs[9] != null) {
										ResultSet cust = Helper.executeQuery("select nam from cust where cod = '"
												+ escapeLiteral(obs[9].toString()) + "' and location = " + chd3.getInt("location"));
										while (cust.next()) {
											if (cust.getObject("nam") != null) {
												obs[10] = cust.getString("nam").trim();
											}
										}
									}
									if (chd3.getObject("site") != null) {
										obs[11] = new Integer(chd3.getInt("site"));
									}
									if (obs[9] == null || obs[11] == null || obs[11].toString().trim().equals("0")) {
										obs[12] = "";
									} else {
										ResultSet siteN = Helper.executeQuery("select description from custsite where depot = "
												+ chd3.getInt("location") + " and cust = '" + escapeLiteral(obs[9].toString()) + "' and site = " + chd3.getInt("site"));
										while (siteN.next()) {
											if (siteN.getObject("description") != null) {
												obs[12] = siteN.getString("description");
											}
										}
									}

								}
								obs[7] = new Integer(1);
								ret.addDataRow(obs);
								for (int j = 0; j < 13; j++) {
									obs[j] = null;
								}
								obs[0] = rs.getString(2).trim();
								if (rs.getObject(3) != null) {
									obs[2] = rs.getString(3).trim();
								}
							}

						}

					}

					// Avail type
				} else {

					// pavail rows are matched on column 16 of the plant row, while the chdetail
					// query below uses the Plant value taken from column 2.
					ResultSet one2 = Helper.executeQuery("select * from pavail where pdesc = '"
							+ escapeLiteral(rs.getString(16).trim()) + '\'');
					while (one2.next()) {
						switch (one2.getInt("stat")) {
						case 1:
							obs[4] = "Available";
							break;
						case 2:
							obs[4] = "On Hire";
							break;
						case 3:
							obs[4] = "In Repair";
							break;
						case 4:
							obs[4] = "Collection";
							break;
						case 5:
							obs[4] = "Broken Down";
							break;
						case 6:
							obs[4] = "Unavailable";
							break;
						case 7:
							obs[4] = "Sold";
							break;
						case 8:
							obs[4] = "In Transfer";
							break;
						case 9:
							obs[4] = "Mid Disposal";
							break;
						default:
							obs[4] = "Invalid Status";
							break;
						}
						// Column 2 of pavail fills Location and is also the location used to find
						// contract lines.
						obs[5] = new Integer(one2.getInt(2));
						if (obs[4] == "On Hire") {
							// An On Hire pavail row expands into one output row per chdetail line
							// at that location, with the line's qty as Quantity; any other status
							// adds a single row with pavail column 4 as Quantity.
							ResultSet cont = Helper.executeQuery("select qty, contract from chdetail where pdesc = '"
									+ escapeLiteral(type3) + "' and location = " + one2.getInt(2) + " order by contract");
							while (cont.next()) {
								obs[1] = null;
								obs[3] = null;
								obs[4] = "On Hire";

								obs[7] = new Integer(cont.getInt("qty"));
								ResultSet cont2 = Helper.executeQuery("select contract, dat, location, cust, site from chead where contract = "
										+ cont.getInt("contract"));
								while (cont2.next()) {
									if (cont2.getObject("contract") != null) {
										obs[6] = new Integer(cont2.getInt("contract"));
									}
									if (cont2.getObject("dat") != null) {
										obs[8] = cont2.getString("dat").trim();
									}
									if (cont2.getObject("cust") != null) {
										obs[9] = cont2.getString("cust").trim();
									}
									if (obs[9] != null) {
										ResultSet cust = Helper.executeQuery("select nam from cust where cod = '"
												+ escapeLiteral(obs[9].toString()) + "' and location = " + cont2.getInt("location"));
										while (cust.next()) {
											if (cust.getObject("nam") != null) {
												obs[10] = cust.getString("nam").trim();
											}
										}
									}
									if (cont2.getObject("site") != null) {
										obs[11] = new Integer(cont2.getInt("site"));
									}
									if (obs[9] == null || obs[11] == null || obs[11].toString().trim().equals("0")) {
										obs[12] = "";
									} else {
										ResultSet siteN = Helper.executeQuery("select description from custsite where depot = "
												+ cont2.getInt("location") + " and cust = '" + escapeLiteral(obs[9].toString()) + "' and site = " + cont2.getInt("site"));
										while (siteN.next()) {
											if (siteN.getObject("description") != null) {
												obs[12] = siteN.getString("description");
											}
										}

									}
								}

								ret.addDataRow(obs);
								for (int j = 0; j < 13; j++) {
									obs[j] = null;
								}
								obs[0] = rs.getString(2).trim();
								if (rs.getObject(3) != null) {
									obs[2] = rs.getString(3).trim();
								}
								// Location is restored after clearing because the next contract
								// line belongs to the same pavail row.
								obs[5] = new Integer(one2.getInt(2));
							}

						} else {
							obs[7] = new Integer(one2.getInt(4));
							ret.addDataRow(obs);

						}

					}
					for (int j = 0; j < 13; j++) {
						obs[j] = null;
					}
					obs[0] = rs.getString(2).trim();
					if (rs.getObject(3) != null) {
						obs[2] = rs.getString(3).trim();
					}

				}
			}
		} catch (SQLException ex) {
			// A failure in the main query or any nested lookup aborts the whole search as an
			// unchecked JDataRuntimeException; no partial model is returned.
			throw new JDataRuntimeException("SQLError:", ex);
		}
		return ret;
	}

	/**
	 * Adds the specified RelatedTable
	 * 
	 * @param rt
	 *            ie.galrirel.JData.RelatedTable
	 */
	public final void addRelatedTable(RelatedTable rt) {
		if (rt == null) {
			throw (new NullPointerException("table cannot be null"));
		}
		relatedtables.add(rt);
		return;
	}

	/**
	 * Loads the named class. When asArrayName is false the name is taken to be
	 * an array class and its component type is returned.
	 */
	static Class classForName(String qualifiedName, boolean asArrayName) {
		try {
			Class c = Class.forName(qualifiedName);
			if (asArrayName == false)
				return c.getComponentType();
			return c;
		} catch (ClassNotFoundException exe) {
			String mess = exe.getMessage();
			// The checked exception is turned into an Error so callers such as static initializers
			// need no try block.
			throw (new NoClassDefFoundError(mess));
		}
	}

	static Class businessObjectArrayClass;
	static Class stringArrayClass;
	static Class integerArrayClass;

	private final void initFields() {
		// Must run before addRelatedTable is called; both constructors call it first.
		relatedtables = new Vector();
		register = null;
	}

	/**
	 * Leaves base, indextable and keymap unset; only the four-argument constructor assigns the
	 * fields buildSQLString reads.
	 */
	public FullTextPlantSearch(AssetRegister register) {
		initFields();
		this.register = register;
	}

	/**
	 * For each word in the String to be searched for, the index table is
	 * joined to the base table.
	 * 
	 * @param base
	 *            ie.galrirel.JData.EntityTable the base table that records are
	 *            returned from
	 * @param indextable
	 *            the index table used to map the words to records on the base
	 *            table
	 * @param keymap
	 *            a Hashmap Object mapping <PK,FK> Primary key to Foreign key
	 * @param register
	 *            - Asset Register
	 */

	public FullTextPlantSearch(EntityTable base, String indextable, HashMap keymap, AssetRegister register) {
		// The superclass receives the same table, index table and key map; this class keeps its
		// own references because buildSQLString reads them directly.
		super(base, indextable, keymap);
		initFields();
		this.register = register;
		this.base = base;
		this.indextable = indextable;
		this.keymap = keymap;
	}

}
