/*
 * Keeps the table models behind a sales-ledger account screen: an aged-debt summary for a customer
 * or its group, a load table tracking which accounts' ledgers have been fetched, a master model of
 * fetched ledger rows, and a filtered model that the user allocates against. setCustomer and an
 * aged-debt model (from setAgedDebtModel or buildAgedDebtTM) must be in place before
 * setAgeDebtTable, which fills both the summary and the load table. loadAndFilter then fetches
 * ledgers on demand through the load flags and copies matching master rows into the filtered
 * model. autoAllocate and reverseAllocate edit the Allocation column of the filtered model, while
 * getCurrentAllocated totals that column in the master model.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;
import ie.galrirel.common.TableSorter;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class AccountTableManager {
	/**
	 * fillIcons puts these in column 0 of a transaction row: this one when the row's note is
	 * active, the next one when it is not.
	 */
	public static ImageIcon IMAGE_QUERY_ACTIVE = new ImageIcon(AccountTableManager.class.getResource("/ie/galrirel/icons/16x16/shadow/stop.png"));
	public static ImageIcon IMAGE_QUERY_HISTORY = new ImageIcon(AccountTableManager.class.getResource("/ie/galrirel/icons/16x16/shadow/scroll_view.png"));
	
	/**
	 * Holds the master rows that passed the latest loadAndFilter. It is rebuilt empty on every
	 * call, and autoAllocate and reverseAllocate write to it.
	 */
	private DCSTableModel thisLedgerTransactionsTM;
	/**
	 * Holds every ledger row fetched so far, across accounts. loadAndFilter reads depot and code
	 * from columns 12 and 13 to pick out one account.
	 */
	public DCSTableModel masterTransactionsTM;
	private DCSTableModel BlankModel; 
	/**
	 * Holds one row per account returned by setAgeDebtTable: depot, code and a Loaded flag that
	 * stops a ledger from being fetched twice.
	 */
	private DCSTableModel loadModel;
	
	private int numberOfAccounts;
	private DCSTableModel thisAgedDebtTM;
	
	private Customer cust;
	
	public void setCustomer(Customer cust) {
		this.cust = cust;
	}
	
	public void setAgedDebtModel(DCSTableModel t) {
		thisAgedDebtTM = t;
	}
	
	/**
	 * setAgeDebtTable adds a Total row only when more than one account comes back. One account
	 * therefore gives a row count of 1, and two accounts give 3, so a count above 1 means a group.
	 */
	public boolean isGroupAgedDebt() {
		if (thisAgedDebtTM == null) {
			return false;
		}
		if (thisAgedDebtTM.getRowCount() > 1) {		// accounts for the total
			return true;
		}
		return false;
	}

	/**
	 * Column order must match the indices setAgeDebtTable fills: 10 and 11 hold the depot number
	 * and code, and 12 holds the Customer object.
	 */
	public DCSTableModel buildAgedDebtTM() {
		Object columnData[] = new Object[13];
		String columnNames[] = { "Depot", "Customer", "Current", "30 Days", "60 Days", "90 Days", "120 Days", "150 Days", "UnAllocated", "Total", "DepotCode", "CustomerCode", "CustomerObj" };
		Class columnClasses[] = new Class[] { String.class, String.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, Integer.class, String.class, Object.class };
		thisAgedDebtTM = new DCSTableModel(columnNames, columnClasses);
		return thisAgedDebtTM;
	}
	
	private final void initialiseLoadModel() {
		String columnNames[] = { "Depot", "Code", "Loaded", "Customer" };
		Class columnClasses[] = new Class[] { Integer.class, String.class, Boolean.class, Customer.class };
		loadModel = new DCSTableModel(columnNames, columnClasses);
	}
	
	private final void initTransactionModels() {
		masterTransactionsTM = initBlankTM();
		initTransactions();
	}
	
	private final void initTransactions() {
		thisLedgerTransactionsTM = initBlankTM();
	}

	/**
	 * Other methods use these column indices as numbers: 1 type, 2 date, 7 outstanding, 8
	 * allocation, 9 discount, 12 depot and 13 code. The three group columns form the shadow table
	 * that fillIcons reads.
	 */
	public DCSTableModel initBlankTM() {
		String columnNames[] = { "", "Typ", "Date", "Type", "Ref", "Contract", "Amount", "Outstanding", "Allocation", "Discount", "Location", "Ser", "Depot", "Code" };
		Class columnClasses[] = new Class[] { Icon.class, Short.class, Date.class, String.class, String.class, String.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, String.class, Integer.class, Short.class, String.class };
		
		String groupColumnNames[] = { "Sledger", "Note Group", "Note Active" };
		Class groupColumnClasses[] = new Class[] { Sledger.class, Integer.class, Short.class };
		
		DCSTableModel tm = new DCSTableModel(columnNames, columnClasses, groupColumnNames, groupColumnClasses);
		return tm;
	}
	
	/**
	 * Loads the customer's ledger into the master model, either appending to it or replacing it.
	 */
	public DCSTableModel loadTransactions(Integer d, String account, boolean append) {
		// The depot is narrowed to short for the lookup. The fetched ledger either joins the
		// master rows or replaces them outright, which drops the rows of other accounts.
		Customer c = Customer.findbyLocationCust(d.shortValue(), account);
		DCSTableModel temp = c.getSalesLedgerTableModel();
		if (append) {
			ie.galrirel.JData.Helper.appendModel(masterTransactionsTM, temp);
		} else {
			masterTransactionsTM = temp;
		}
		// Throws if the account is not in the load table, so setAgeDebtTable must have listed it
		// first.
		setLoaded(d, account);
		return masterTransactionsTM;
	}
	
	/**
	 * Fetches the ledger of each account in the load table that is not yet flagged as loaded,
	 * appending each one to the master model.
	 */
	public void loadAllCustomers() {
		for (int i=0;i<loadModel.getRowCount();i++) {
			Integer depot = (Integer)loadModel.getValueAt(i,0);
			String code = ((String)loadModel.getValueAt(i,1)).trim();
			if (!isLoaded(depot, code)) {
				loadCustomerTransactions(depot, code);
			}
		}
	}
	
	public void loadCustomerTransactions(Integer depot, String code) {
		// The aged-debt Total row carries depot 0 and code Total, which have no entry in the load
		// table; without this return, isLoaded would throw.
		if (code.equals("Total")) {
			return;
		}
		if (!isLoaded(depot, code)) {
			loadTransactions(depot, code, true);
		}
	}
	
	/**
	 * Codes stored in the load table are trimmed before comparing, but the argument is not. An
	 * unknown depot and code pair throws rather than returning false.
	 */
	public boolean isLoaded(Integer depot, String code) {
		for (int i=0;i<loadModel.getRowCount();i++) {
			Integer n = (Integer)loadModel.getValueAt(i, 0);
			String s = loadModel.getValueAt(i, 1).toString().trim();
			if (n.equals(depot) && s.equals(code)) {
				return ((Boolean)loadModel.getValueAt(i, 2)).booleanValue();
			}
		}
		throw new JDataRuntimeException("Checking Loaded for non existant account"); 
	}
	
	private final void setLoaded(Integer depot, String code) {
		for (int i=0;i<loadModel.getRowCount();i++) {
			Integer n = (Integer)loadModel.getValueAt(i, 0);
			String s = loadModel.getValueAt(i, 1).toString().trim();
			if (n.equals(depot) && s.equals(code)) {
				loadModel.setValueAt(new Boolean(true), i, 2);
				return;
			}
		}
		throw new JDataRuntimeException("Attempt to set loaded for unknown account"); 
	}
	
	/**
	 * Filter meanings: -1 keeps rows of type 10 or above with a nonzero outstanding, and 0 keeps
	 * every row. The values 30 to 180 drop rows with a type above 10, and keep type-below-10 rows
	 * only when they fall in the matching age bucket with a nonzero outstanding.
	 */
	public DCSTableModel loadAndFilter(Integer depot, String code, int ageingValue) {
		initTransactions();

		Period p = DparamsDB.getCurrentPeriod();
		Date pDate = p.getDate();
		// Counts the current period in months, so year 2 month 3 gives 27.
		int numPeriodToDate = p.getYear() * 12 + p.getMonth();
		
		if (code.equals("Total")) {
			loadAllCustomers();
		} else { 
			loadCustomerTransactions(depot, code);
		}
		Date d = new Date();
		for (int rowCount=0;rowCount<masterTransactionsTM.getRowCount();rowCount++) {

			// For a single account, rows of other accounts loaded earlier are skipped.
			if (!code.equals("Total")) {
				// The stored depot is a Short, and Short.equals never matches an Integer, so the
				// value is widened first.
				Short d1 = (Short)masterTransactionsTM.getValueAt(rowCount, 12);
				Integer d2 = new Integer(d1.intValue());
				String s = (String)masterTransactionsTM.getValueAt(rowCount, 13);

				if (!((d2.equals(depot)) && (s.equals(code)))) {
					continue;
				}
			}
			
			Short v = (Short)masterTransactionsTM.getValueAt(rowCount, 1);
			if (ageingValue == -1) {
				// Get All Displaying Outstanding items only
				if ((v.intValue() < 10) || (((BigDecimal)masterTransactionsTM.getValueAt(rowCount, 7)).doubleValue() == 0.0)) {
					continue;
				}
			} else if ((ageingValue != 0) && (v.intValue() > 10)) {
				continue;
			}
			
			// Types below 10 are aged by transaction date.
			if (v.intValue() < 10) {
				if ((((BigDecimal)masterTransactionsTM.getValueAt(rowCount, 7)).doubleValue() == 0.0) && (ageingValue != 0)) {
					continue;
				}
				
				// Get Bulk Ageing date, need to search actual date
				Date grab = (Date)masterTransactionsTM.getValueAt(rowCount, 2);
				Calendar cal = new GregorianCalendar();
				cal.setTime(grab);
				// Calendar.MONTH starts at 0, hence the +1. A transaction in the current period's
				// month gives x equal to numPeriodToDate, so the period is 1; the month before
				// gives 2.
				int x = cal.get(Calendar.YEAR) * 12 + cal.get(Calendar.MONTH) + 1;
				int periodOfTransaction = numPeriodToDate - x + 1; // +1 includes this month.
				// A transaction dated after the current period gives a negative result; clamped to
				// 0, it lands in the 30-day bucket.
				if (periodOfTransaction < 0) {
					// correcting for errors
					periodOfTransaction = 0;
				}
				
				// Inside this switch, continue skips to the next master row, while break only
				// leaves the switch and lets the row be copied. An ageingValue with no case, such
				// as 0, keeps the row.
				switch (ageingValue) {
					case 30:
						if (periodOfTransaction <= 1) {
							break;
						} else {
							continue;
						}
					case 60:
						if (periodOfTransaction == 2) {
							break;
						} else {
							continue;
						}
					case 90:
						if (periodOfTransaction == 3) {
							break;
						} else {
							continue;
						}
					case 120:
						if (periodOfTransaction == 4) {
							break;
						} else {
							continue;
						}
					case 150:
						if (periodOfTransaction == 5) {
							break;
						} else {
							continue;
						}
					case 180:
						if (periodOfTransaction >= 6) {
							break;
						} else {
							continue;
						}
				}
			}
			
			// Copies the row together with its shadow row, so the note group data travels with it.
			Vector row = (Vector)masterTransactionsTM.getDataVector().elementAt(rowCount);
			Vector shadowRow = (Vector)masterTransactionsTM.getShadowTable().getDataVector().elementAt(rowCount);
			thisLedgerTransactionsTM.addDataRow(row, shadowRow);
		}
		
		// Only Allocation and Discount become editable in the filtered model.
		thisLedgerTransactionsTM.setColumnEditable(8);
		thisLedgerTransactionsTM.setColumnEditable(9);
		
		return thisLedgerTransactionsTM;
	}
	
	/**
	 * Summarises aged debt through the grp_cust_age procedure, for the customer or for its group
	 * master's whole group. It also rebuilds the load table with every account flagged as not
	 * loaded.
	 */
	public void setAgeDebtTable() throws SQLException {
		ConnectDB t = new ConnectDB();
		Connection conn = t.getConnection();
		ResultSet rs = null;
		PreparedStatement ps = null;
		
		try {
			ps = conn.prepareStatement("{call grp_cust_age(?,?)}");
			// Replacing the load table here clears all Loaded flags, while the master model keeps
			// the rows already fetched.
			initialiseLoadModel();
			if (cust.isGroupMember()) {
				Customer customerGroupMaster = cust.getGroupMaster();
				ps.setInt(1, customerGroupMaster.getDepot());
				ps.setString(2, customerGroupMaster.getCod());
			} else {
				ps.setInt(1, cust.getDepot());
				ps.setString(2, cust.getCod());
			}
			rs = ps.executeQuery();
			Object[] agedValue = new Object[13];
			Object[] loadValue = new Object[4];
			numberOfAccounts = 0;
			if (rs != null) {
				thisAgedDebtTM.setRowCount(0);
				while (rs.next()) {
					numberOfAccounts++;
					Customer obj = null;
					// When result column 5 holds a code, columns 4 and 5 identify the account;
					// otherwise columns 2 and 3 do.
					if (rs.getString(5) == null) {
						obj = Customer.findbyLocationCust((short)rs.getInt(2), rs.getString(3));
						agedValue[0] = Depot.findbyPK(((short)rs.getInt(2))).getDescr();
						loadValue[0] = new Integer(rs.getInt(2));
						loadValue[1] = rs.getString(3);
						agedValue[10] = new Integer(rs.getInt(2));
						agedValue[11] = rs.getString(3);
					} else {
						obj = Customer.findbyLocationCust((short)rs.getInt(4), rs.getString(5));
						agedValue[0] = Depot.findbyPK(((short)rs.getInt(4))).getDescr();
						loadValue[0] = new Integer(rs.getInt(4));
						loadValue[1] = rs.getString(5);
						agedValue[10] = new Integer(rs.getInt(4));
						agedValue[11] = rs.getString(5);
					}
					agedValue[1] = obj.getNam();
					loadValue[2] = new Boolean(false);		// Insert into load table a not loaded true/false
					loadValue[3] = obj;
					// Result columns 10 to 15 feed the Current to 150 Days buckets, column 7 feeds
					// UnAllocated and column 6 feeds Total. Each double becomes a BigDecimal
					// rounded half up to 2 places, so 10.5 gives 10.50.
					agedValue[2] = new BigDecimal(rs.getDouble(10)).setScale(2, BigDecimal.ROUND_HALF_UP);
					agedValue[3] = new BigDecimal(rs.getDouble(11)).setScale(2, BigDecimal.ROUND_HALF_UP);
					agedValue[4] = new BigDecimal(rs.getDouble(12)).setScale(2, BigDecimal.ROUND_HALF_UP);
					agedValue[5] = new BigDecimal(rs.getDouble(13)).setScale(2, BigDecimal.ROUND_HALF_UP);
					agedValue[6] = new BigDecimal(rs.getDouble(14)).setScale(2, BigDecimal.ROUND_HALF_UP);
					agedValue[7] = new BigDecimal(rs.getDouble(15)).setScale(2, BigDecimal.ROUND_HALF_UP);
					agedValue[8] = new BigDecimal(rs.getDouble(7)).setScale(2, BigDecimal.ROUND_HALF_UP);
					agedValue[9] = new BigDecimal(rs.getDouble(6)).setScale(2, BigDecimal.ROUND_HALF_UP);
					agedValue[12] = obj;
					thisAgedDebtTM.addRow(agedValue);
					loadModel.addRow(loadValue);
					obj = null;
				}
			}
			
			// The sums are taken before the Total row is added, so the row does not count itself.
			// Its depot 0 and code Total are what loadCustomerTransactions skips.
			if (numberOfAccounts > 1) {
				agedValue[0] = " ";
				agedValue[1] = "Total";
				agedValue[2] = Helper.sumBigDecimalColumn(thisAgedDebtTM, 2);
				agedValue[3] = Helper.sumBigDecimalColumn(thisAgedDebtTM, 3);
				agedValue[4] = Helper.sumBigDecimalColumn(thisAgedDebtTM, 4);
				agedValue[5] = Helper.sumBigDecimalColumn(thisAgedDebtTM, 5);
				agedValue[6] = Helper.sumBigDecimalColumn(thisAgedDebtTM, 6);
				agedValue[7] = Helper.sumBigDecimalColumn(thisAgedDebtTM, 7);
				agedValue[8] = Helper.sumBigDecimalColumn(thisAgedDebtTM, 8);
				agedValue[9] = Helper.sumBigDecimalColumn(thisAgedDebtTM, 9);
				agedValue[10] = new Integer(0);
				agedValue[11] = "Total";
				thisAgedDebtTM.addRow(agedValue);
			}
		} catch (SQLException e) {
			throw e;
		} finally {
			// Only the statement is closed here.
			if (ps != null) {
				ps.close();
			}
		}
		rs = null;
		t = null;
	}
	
	/**
	 * Sets the icon column for rows whose second shadow column (Note Group) is set: the active
	 * icon when the third (Note Active) is 1, the history icon otherwise. Rows without a note
	 * group keep column 0 unchanged.
	 */
	public void fillIcons(DCSTableModel d) {
		for (int j=0; j<d.getRowCount(); j++) {
			if (d.getShadowValueAt(j, 1) != null) {
				if (((Number)d.getShadowValueAt(j, 2)).intValue() == 1) {
					d.setValueAt(IMAGE_QUERY_ACTIVE, j, 0);
				} else {
					d.setValueAt(IMAGE_QUERY_HISTORY, j, 0);
				}
			}
		}
	}
	
	/**
	 * Spreads gross over the rows in the sorter's display order, mapping each view index to a row
	 * of the filtered model, so the sorter must wrap that model. Each row's existing allocation
	 * goes back into the pool first, then the row takes the lesser of pool and outstanding. For
	 * example, gross 100 over outstanding 60, 30 and 50 gives 60, 30 and 10, and any later rows
	 * get 0.
	 */
	public DCSTableModel autoAllocate(BigDecimal gross, TableSorter d) {
		BigDecimal tempAmount = gross;
		for (int values=0;values<d.getRowCount();values++) {
			int row = d.getActualRow(values);
			BigDecimal oldValue = (BigDecimal)thisLedgerTransactionsTM.getValueAt(row, 8);
			if (oldValue.compareTo(BigDecimal.valueOf(0L)) != 0) {
				tempAmount = tempAmount.add(oldValue);
				thisLedgerTransactionsTM.setValueAt(BigDecimal.valueOf(0L), row, 8);
			}
			// A compareTo result below 1 means the pool is less than or equal to the outstanding
			// amount.
			if (tempAmount.compareTo((BigDecimal)thisLedgerTransactionsTM.getValueAt(row, 7)) < 1) {
				thisLedgerTransactionsTM.setValueAt(tempAmount, row, 8);
				tempAmount = new BigDecimal(0.0);
			} else {
				thisLedgerTransactionsTM.setValueAt(thisLedgerTransactionsTM.getValueAt(row, 7), row, 8);
				tempAmount = tempAmount.subtract((BigDecimal)thisLedgerTransactionsTM.getValueAt(row, 7));
			}
		}
		return thisLedgerTransactionsTM;
	}
	
	public DCSTableModel reverseAllocate() {
		for (int values=0;values<thisLedgerTransactionsTM.getRowCount();values++) {
			if (((BigDecimal)thisLedgerTransactionsTM.getValueAt(values, 8)).compareTo(BigDecimal.valueOf(0L)) != 0) {
				thisLedgerTransactionsTM.setValueAt(BigDecimal.valueOf(0L), values, 8);
			}
		}
		return thisLedgerTransactionsTM;
	}
	
	/**
	 * Sums Allocation in the master model rather than the filtered one, parsing each value's text
	 * into a BigDecimal.
	 */
	public BigDecimal getCurrentAllocated() {
		BigDecimal temp = new BigDecimal(0.0);
		
		for (int values=0;values<masterTransactionsTM.getRowCount();values++) {
			temp = temp.add(new BigDecimal(masterTransactionsTM.getValueAt(values, 8).toString()));
		}
		
		return temp;
	}
	
	public DCSTableModel getMasterTransactionsTM() {
		return masterTransactionsTM;
	}
	
	private final void initFields() {
		BlankModel = new DCSTableModel();
		numberOfAccounts = 0;
		cust = null;
	}
	
	/**
	 * initFields leaves cust null, so setCustomer must be called before setAgeDebtTable. The
	 * transaction and load models all start empty.
	 */
	public AccountTableManager() {
		initFields();
		initTransactionModels();
		initialiseLoadModel();
	}

}
