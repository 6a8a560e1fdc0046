package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.SystemInfo;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Title:        SLAdjustment
 * Description: Holds the DRCR of a Sales Ledger adjustment
 */
public class SLAdjustment {

	/**
	 * Applied unchanged to both the credit line and the debit line; each line gets it as both
	 * amount and outstanding.
	 */
	private BigDecimal amount;
	private int debitDepot;
	private int creditDepot;
	private String debitAccountCode;
	private String creditAccountCode;
	private java.util.Date debitDate;
	private java.util.Date creditDate;

	private Sledger credit;
	private Sledger debit;

	public Sledger getCreditLine() {
		return this.credit;
	}

	public Sledger getDebitLine() {
		return this.debit;
	}

	/**
	 *
	 * @param amount amount of the cr/dr
	 */
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	/**
	 *
	 * @param debitDepot depot code for debit line
	 */
	public void setDebitDepot(int debitDepot) {
		this.debitDepot = debitDepot;
	}

	/**
	 *
	 * @param creditDepot depot code for credit line
	 */
	public void setCreditDepot(int creditDepot) {
		this.creditDepot = creditDepot;
	}

	/**
	 *
	 * @param debitAccountCode account code of debited customer
	 */
	public void setDebitAccountCode(String debitAccountCode) {
		this.debitAccountCode = debitAccountCode;
	}

	/**
	 *
	 * @param creditAccountCode account code of credited customer
	 */
	public void setCreditAccountCode(String creditAccountCode) {
		this.creditAccountCode = creditAccountCode;
	}

	public void setDebitDate(java.util.Date debitDate) {
		this.debitDate = debitDate;
	}

	public void setCreditDate(java.util.Date creditDate) {
		this.creditDate = creditDate;
	}

	/**
	 * Updates the sales Ledger according to the arguments previously set
	 * @return flag to indicate success
	 */
	public boolean update() {

		// The catch block always rethrows, so this method only ever returns true. Callers see
		// failure as a JDataRuntimeException.
		boolean success = true;
		String msg = null;

		// Everything from here to the commit runs inside one transaction. Any Throwable rolls it
		// back, including one from a customer lookup or a save.
		try {
			DBConnection.startTransaction();

			this.credit.setAmount(this.amount);
			this.credit.setOs(this.amount);
			this.debit.setAmount(this.amount);
			this.debit.setOs(this.amount);

			this.credit.setDat(this.creditDate);
			this.debit.setDat(this.debitDate);

			// The depot is narrowed to short. Values outside the short range wrap rather than
			// fail.
			this.credit.setDepot((short) this.creditDepot);
			this.debit.setDepot((short) this.debitDepot);

			this.credit.setCod(this.creditAccountCode);
			this.debit.setCod(this.debitAccountCode);

			// Both lines are stamped with the operator logged in when update() runs, not when the
			// setters were called.
			this.debit.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
			this.credit.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);

			// The line type comes from the Sledger constructor (credit or debit adjustment). Each
			// type therefore draws its reference from its own counter in the trans table.
			Integer credType = new Integer(this.credit.getTyp());
			Integer dbType = new Integer(this.debit.getTyp());
			// Each call advances and saves that type's counter. If the counter cannot be loaded or
			// saved, getNextRef returns 0 and the line gets the reference "0".
			Integer credNo = new Integer(SLTransType.getNextRef(credType));
			Integer dbNo = new Integer(SLTransType.getNextRef(dbType));

			this.credit.setRef(credNo.toString());
			this.debit.setRef(dbNo.toString());

			// The key is read back from the line after setDepot and setCod, so these lookups must
			// stay below those steps. The depot goes in as a string.
			HashMap pk = new HashMap();
			pk.put("depot", new Integer(this.credit.getDepot()).toString());
			pk.put("cod", this.credit.getCod());
			Customer creditCust = Customer.findbyPK(pk);

			pk = new HashMap();
			pk.put("depot", new Integer(this.debit.getDepot()).toString());
			pk.put("cod", this.debit.getCod());
			Customer debitCust = Customer.findbyPK(pk);

			BigDecimal debitcustBalance = debitCust.getBalance();
			BigDecimal creditcustBalance = creditCust.getBalance();
			BigDecimal debitCustUnal = creditCust.getUnallocated();

			// update balances

			// credit customer balance
			creditcustBalance = creditcustBalance.subtract(this.credit.getAmount().abs());

			// debit customer balance
			debitcustBalance = debitcustBalance.add(this.debit.getAmount().abs());

			// set unallocated
			debitCustUnal = debitCustUnal.add(this.debit.getAmount().abs());

			// update customers with new balances
			creditCust.setBalance(creditcustBalance);
			debitCust.setBalance(debitcustBalance);
			creditCust.setUnallocated(debitCustUnal);

			// Lines are written before customers. All four saves must finish before the commit.
			this.credit.save();
			this.debit.save();
			creditCust.save();
			debitCust.save();

			DBConnection.commit();
		} catch (Throwable e) {
			success = false;
			DBConnection.rollback();
			throw new JDataRuntimeException("Rollback completing Sales Ledger Adjustment", e);
		}
		DBConnection.commit();

		return success;
	}

	/**
	 * gets the NEXT logical ref NUMBER for the trans type
	 */
	private final Integer getRef(int type) {

		int theRef = SLTransType.getNextRef(new Integer(type));

		return new Integer(theRef);
	}

	/**
	 * Initialise the Sledgers for updating
	 */
	private final void initFields() {
		this.credit = new Sledger(SalesType.CREDIT_ADJUSTMENT);
		this.debit = new Sledger(SalesType.DEBIT_ADJUSTMENT);
	}

	/**
	 * The credit and debit lines are created once per instance. Repeated update() calls reuse and
	 * re-save the same two Sledger objects.
	 */
	public SLAdjustment() {
		initFields();
	}
}
