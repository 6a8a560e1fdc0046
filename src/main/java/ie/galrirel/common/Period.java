package ie.galrirel.common;

import ie.galrirel.JData.JDataRuntimeException;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/**
 * <p> Class : Period.</p>
 * 
 * 
 */
public class Period implements Comparable {

	/**
	 * Valid range for year and month depends on the constructor used. Only Period(int, int) checks
	 * it fully.
	 */
	private int year;
	private int month;

	// /////////////////////////////////////////////////////////////////////
	// Class methods
	//
	// /////////////////////////////////////////////////////////////////////
	// Accessors
	//
	/**
	 * Set the accessed period object from a Date.
	 * 
	 * @param d
	 *            The source date object.
	 */
	private final void setDate(Date d) {
		if (d == null) {
			throw new NullPointerException("date is null");
		}
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(d);
		// Calendar months run from 0 to 11, so 1 is added to store the month as 1 to 12.
		int month = calendar.get(GregorianCalendar.MONTH) + 1;
		int year = calendar.get(GregorianCalendar.YEAR);
		this.month = month;
		this.year = year;
	}

	/**
	 * Return the year of the Period.
	 * 
	 * @return the year of the Period.
	 */
	public final int getYear() {
		return year;
	}

	/**
	 * Return the month of the Period (1-12).
	 * 
	 * @return the month of the Period.
	 */
	public final int getMonth() {
		return month;
	}

	/**
	 * Return the Period as a Date (1st of the Month)
	 * 
	 * @return the Period as a Java Date (1st of the Month)
	 */
	public final Date getDate() {
		// The month is turned back into a 0-based calendar month. The time is taken in the default
		// time zone at midnight.
		return new GregorianCalendar(year, month - 1, 1).getTime();
	}

	/**
	 * Return the Period as an SQL Date (1st of the Month)
	 * 
	 * @return the Period as an SQL Date (1st of the Month)
	 */
	public final java.sql.Date getSQLDate() {
		return new java.sql.Date(getDate().getTime());
	}

	/**
	 * Get the string value of the Period in the standard form 'YYYY-MM'.
	 * 
	 * @return The string value of the Period in the standard form 'YYYY-MM'.
	 */
	public String toString() {
		String mondis = String.valueOf(month);
		// The month is padded to two digits. For example, year 2006 and month 3 give "2006-03".
		if (mondis.length() == 1) {
			mondis = "0" + mondis;
		}
		return String.valueOf(year) + '-' + mondis;
	}

	/**
	 * return a combo-box model object preloaded with previous 36 months worth
	 * of periods (going back from the specified start date).
	 * 
	 * @param startperiod
	 *            First period for list
	 * 
	 * @return DCSComboBoxModel object of periods
	 */
	public static DCSComboBoxModel getPeriods(String startperiod) {
		DCSComboBoxModel model = new DCSComboBoxModel();
		// add starting month
		model.addElement(startperiod);
		// add in the previous 36 months
		for (int t = 1; t < 37; t++) {
			startperiod = DCSUtils.derivePeriod(startperiod, -1);
			model.addElement(startperiod);
		}
		return model;
	}

	/**
	 * return a combo-box model object preloaded with a range of periods.
	 * 
	 * @param p1
	 *            start period
	 * @param p2
	 *            end period
	 * 
	 * @return ComboBoxModel object of periods
	 */
	public static ComboBoxModel modelGetCBM(Period p1, Period p2) {
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		// Both ends are included. If p2 is before p1, the model is empty.
		Iterator iter = p1.rangeTo(p2);
		while (iter.hasNext()) {
			model.addElement(iter.next());
		}
		return model;
	}

	/**
	 * returns a combo-box model object preloaded with a range of periods (most
	 * recent period first)
	 * 
	 * @param p1
	 *            start period (oldest)
	 * @param p2
	 *            end period (newest)
	 * 
	 * @return ComboBoxModel object of periods
	 */
	public static ComboBoxModel modelGetReverseCBM(Period p1, Period p2) {
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		Iterator iter = p1.rangeTo(p2);
		while (iter.hasNext()) {
			// Each period is inserted at the front, so the last one, p2, ends up first.
			model.insertElementAt(iter.next(), 0);
		}
		return model;
	}

	// /////////////////////////////////////////////////////////////////////
	// Instance methods
	//
	/**
	 * Calculates the difference in months between another period, and this
	 * period.
	 * 
	 * @param other
	 *            The period to to compare to.
	 * 
	 * @return The calendar difference in months between the 2 periods, this
	 *         period minus the other period.
	 */
	public int periodDifference(Period other) {
		if (other == null) {
			throw new NullPointerException("Period cannot be null");
		}

		// Year-month is turned into a single month count so that crossing a year works. For
		// example, 2006-01 minus 2005-11 gives 2.
		int thismonths = (getYear() * 12) + getMonth();
		int othermonths = (other.getYear() * 12) + other.getMonth();
		return (thismonths - othermonths);
	}

	/**
	 * Advance this object to the next period, one month on.
	 */
	public void next() {
		// Changes this object in place, unlike nextperiod and addMonths, which return a new
		// Period.
		month++;
		if (month == 13) {
			month = 1;
			year++;
		}
	}

	/**
	 * Returns a period object that represents the next period, one month on.
	 * 
	 * @return the next next period.
	 */
	public Period nextperiod() {
		return addMonths(1);
	}

	/**
	 * Returns a new (advanced) period object.
	 * 
	 * @param months
	 *            The number of months to advance.
	 * 
	 * @return a new Period, that much advanced.
	 * 
	 * @throws JDataRuntimeException
	 */
	public Period addMonths(int months) {
		return new Period(months() + months);
	}

	/**
	 * Compare this to another Period object.
	 */
	public int compareTo(Object o) {
		if (o == null) {
			throw new JDataRuntimeException("Cannot compare a Period to null");
		}
		if (o instanceof Period) {
			Period p2 = (Period) o; // cast the object
			// Orders by the total month count, which matches calendar order.
			Integer i1 = new Integer(months());
			Integer i2 = new Integer(p2.months());
			return i1.compareTo(i2);
		} else {
			throw new JDataRuntimeException("Cannot compare a Period to a "
					+ o.getClass().toString());
		}
	}

	/**
	 * returns true if this period is equal to the passed Period object
	 */
	public boolean equals(Period period) {
		if (period == null) {
			return false;
		}
		boolean result = false;
		if (compareTo(period) == 0) {
			result = true;
		}
		return result;
	}
	
	/**
	 * returns true if this period is equal to the passed Period object
	 */
	public boolean equals(Object obj) {
		// The hashCode method is not overridden, so equal Periods may hash differently in
		// hash-based collections.
		if (obj instanceof Period)
			return equals((Period)obj);
		else
			return false;
	}

	/**
	 * Returns the total month count.
	 * <p>
	 * January of year 0 is month 1.<br>
	 * February of year 0 is month 2, and so on.
	 * </p>
	 * 
	 * @return the total month count.
	 */
	public int months() {
		// Example: 2006-03 gives 2006*12+3 = 24075. Period(int) reverses this.
		return year * 12 + month;
	}

	/**
	 * Return an Iterator for a range of periods.
	 * 
	 * @param to
	 *            <= the end edge of the range.
	 * 
	 * @return an Iterator for a range of Periods (including this one...)
	 */
	public Iterator rangeTo(Period to) {
		// The iterator works on copies of both ends, so later changes to them do not affect it.
		return this.new perioditerate(this, to);
	}

	/**
	 * private constructor creates an empty object.
	 */
	private Period() {
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param year
	 *            (>= 1800)
	 * @param month
	 *            (values 1-12)
	 */
	public Period(int year, int month) {
		super();
		if ((month < 1) || (month > 12)) {
			throw new IllegalArgumentException("Month::" + month + " is invalid");
		}
		if (year < 1800) {
			throw new IllegalArgumentException("Year::" + year + " is invalid");
		}
		this.year = year;
		this.month = month;
	}

	/**
	 * Constructor from a Java Date Object.
	 */
	public Period(Date d) {
		super();
		setDate(d);
	}

	/**
	 * Constructor from a sql.Date Date Object.
	 */
	public Period(java.sql.Date d) {
		super();
		if (d == null) {
			throw new NullPointerException("date is null");
		}
		java.util.Date d2 = new java.util.Date(d.getTime());
		setDate(d2);
	}

	/**
	 * Constructor from an integer months value
	 * 
	 * @param months
	 *            The total month count.
	 */
	public Period(int months) {
		super();
		// Counts start at 1, meaning January of year 0.
		if (months < 1) {
			throw new JDataRuntimeException("Illegal month " + months);
		}

		// The count is shifted to start at 0 so that December does not roll into the next year.
		// For example, 24084 gives year 2006 and month 12.
		int i = months - 1;
		year = i / 12;
		month = (i % 12) + 1;
	}

	/**
	 * Constructor from a string. Format should be standard yyyy-MM format, e.g.
	 * 2006-01 etc.
	 */
	public Period(String date) {
		super();
		date = date.trim();
		// Expects four year digits, one separator character, and then the month. Input shorter
		// than five characters throws StringIndexOutOfBoundsException before the parse below.
		String yyyy = date.substring(0, 4);
		String mm = date.substring(5);

		try {
			this.year = Integer.parseInt(yyyy);
			this.month = Integer.parseInt(mm);
		} catch (Exception e) {
			throw new JDataRuntimeException("Error parsing date [" + date + ']');
		}
	}

	// /////////////////////////////////////////////////////////////////////
	// Other classes. (Inner)
	//
	/**
	 * Class perioditerate
	 */
	public class perioditerate implements java.util.Iterator {

		private Period current;
		private Period last;

		// ////////////////////////////////////////////////////////////
		// Other methods
		//
		/**
		 * Returns the currently in focus element, and advances to the next
		 * element.
		 */
		public Object next() {
			// Returns the current period and then steps forward. Callers must check hasNext first;
			// the end is not enforced here.
			Period rtn = current;
			current = current.nextperiod();
			return rtn;
		}

		/**
		 * Returns true if there is an element in focus.
		 */
		public boolean hasNext() {
			boolean rtn = false;
			// Uses an inclusive end, so the last period is also returned.
			if (current.compareTo(last) <= 0) {
				rtn = true;
			}
			return rtn;
		}

		/**
		 * Remove is not supported, so throw a JDataRuntimeException.
		 */
		public void remove() {
			throw new JDataRuntimeException("Don't do removes!");
		}

		/**
		 * Late construction
		 */
		private final void initFields() {
			current = null;
			last = null;
		}

		// ////////////////////////////////////////////////////////////
		// Constructors
		//
		/**
		 * private constructor copies the first and last periods of the range.
		 */
		private perioditerate(Period first, Period last) {
			super();
			initFields();

			// retrieve now values in to local state.
			this.last = new Period(last.getYear(), last.getMonth());
			this.current = new Period(first.getYear(), first.getMonth());
		}
	} // END: class perioditerate
}
