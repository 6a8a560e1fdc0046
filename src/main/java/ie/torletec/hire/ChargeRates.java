/*
 * Wraps one row of the charge_rates table: each instance holds a JDataRow, and every typed getter,
 * setter and null test reads or writes one named column of it. A static block runs once at class
 * load to build the shared EntityTable keyed on nsuk and to register a pdesc-plus-pricelist
 * select, which the finders and the no-argument constructor rely on. New rows start flagged as in
 * creation, and cancel either deletes such a row or reverts a loaded one. The pdesc/price-list
 * lookup falls back to the STANDARD price list when no row matches the given list.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCException;
import ie.galrirel.quotations.PriceListDB;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Class to access entries in the db table charge_rates
 
 */
public class ChargeRates implements BusinessObject
{

   /**
    * One table descriptor for the whole class, set once in the static block and used by the
    * finders, getET and the no-argument constructor.
    */
   private static EntityTable thisTable;
   private JDataRow myRow;
   /**
    * Holds ChargeRates.class once the static block has resolved it through classForName.
    */
   static Class chargeRatesClass;

   private final void initialise()
   {}

   public final static ChargeRates findbyPK(Integer key)
   {
      // The cast relies on the table having been built with ChargeRates as its row class in the
      // static block.
      return (ChargeRates)thisTable.loadbyPK(key);
   }

   public static ChargeRates findbyHashMap(HashMap map, String name)
   {
      // name must be a statement registered on thisTable, such as
      // charge_rates.SELECT_PDESC_PRICELIST, and the map keys must match its parameter names.
      return (ChargeRates)thisTable.loadbyHashMap(map, name);
   }

   public final void setDeleted()
   {
      myRow.setDeleted();
   }

   public final void unDelete()
   {
      myRow.unDelete();
   }

   public final boolean isDeleted()
   {
      return myRow.isDeleted();
   }

   public void setRow(JDataRow aRow)
   {
      myRow = aRow;
   }

   public JDataRow getRow()
   {
      return myRow;
   }

   public static EntityTable getET()
   {
      return thisTable;
   }

   public boolean equals(Object aRow)
   {
      boolean b = myRow.equals(aRow);
      return b;
   }

   public void revert()
   {
      myRow.revert();
   }

   public final void cancel()
   {
      // A row still in creation has nothing to go back to, so it is marked deleted; a row that is
      // not in creation is reverted instead.
      if (this.isInCreation())
      {
         this.setDeleted();
      }
      else
      {
         revert();
      }
   }

   public final void virtualSave() throws JDataUserException
   {
      readyToSave();
      // Clearing the flag before the snapshot means a later cancel reverts to this state rather
      // than deleting the row, and save is never called here.
      myRow.setInCreation(false);
      myRow.snapShot();
   }

   public final BigDecimal getMonth()
   {
      return myRow.getBigDecimal("month");
   }

   public final void setMonth(BigDecimal b)
   {
      myRow.setBigDecimal("month", b);
   }

   public final boolean isnullMonth()
   {
      if (myRow.getColumnValue("month") == null)
         return true;
      return false;
   }

   public final BigDecimal getMinCharge()
   {
      return myRow.getBigDecimal("min_charge");
   }

   public final void setMinCharge(BigDecimal b)
   {
      myRow.setBigDecimal("min_charge", b);
   }

   public final boolean isnullMinCharge()
   {
      if (myRow.getColumnValue("min_charge") == null)
         return true;
      return false;
   }

   public final int getPricelist()
   {
      return myRow.getInt("pricelist");
   }

   public final void setPricelist(int i)
   {
      myRow.setInt("pricelist", i);
   }

   /**
    * Boxed overload that passes the Integer on through setInteger; unlike the int form, it can be
    * given null.
    */
   public final void setPricelist(Integer i)
   {
      myRow.setInteger("pricelist", i);
   }

   public final boolean isnullPricelist()
   {
      // getPricelist returns a primitive int, so this is the only way to tell a null pricelist
      // from a stored number.
      if (myRow.getColumnValue("pricelist") == null)
         return true;
      return false;
   }

   public final BigDecimal getDay4()
   {
      return myRow.getBigDecimal("day4");
   }

   public final void setDay4(BigDecimal b)
   {
      myRow.setBigDecimal("day4", b);
   }

   public final boolean isnullDay4()
   {
      if (myRow.getColumnValue("day4") == null)
         return true;
      return false;
   }

   public final String getPdesc()
   {
      return myRow.getString("pdesc");
   }

   public final void setPdesc(String s)
   {
      myRow.setString("pdesc", s);
   }

   public final boolean isnullPdesc()
   {
      if (myRow.getColumnValue("pdesc") == null)
         return true;
      return false;
   }

   public final BigDecimal getDay6()
   {
      return myRow.getBigDecimal("day6");
   }

   public final void setDay6(BigDecimal b)
   {
      myRow.setBigDecimal("day6", b);
   }

   public final boolean isnullDay6()
   {
      if (myRow.getColumnValue("day6") == null)
         return true;
      return false;
   }

   public final BigDecimal getSame()
   {
      return myRow.getBigDecimal("same");
   }

   public final void setSame(BigDecimal b)
   {
      myRow.setBigDecimal("same", b);
   }

   public final boolean isnullSame()
   {
      if (myRow.getColumnValue("same") == null)
         return true;
      return false;
   }

   public final BigDecimal getWeek()
   {
      return myRow.getBigDecimal("week");
   }

   public final void setWeek(BigDecimal b)
   {
      myRow.setBigDecimal("week", b);
   }

   public final boolean isnullWeek()
   {
      if (myRow.getColumnValue("week") == null)
         return true;
      return false;
   }

   public final BigDecimal getDay1()
   {
      return myRow.getBigDecimal("day1");
   }

   public final void setDay1(BigDecimal b)
   {
      myRow.setBigDecimal("day1", b);
   }

   public final boolean isnullDay1()
   {
      if (myRow.getColumnValue("day1") == null)
         return true;
      return false;
   }

   public final BigDecimal getHalfDay()
   {
      return myRow.getBigDecimal("half_day");
   }

   public final void setHalfDay(BigDecimal b)
   {
      myRow.setBigDecimal("half_day", b);
   }

   public final boolean isnullHalfDay()
   {
      if (myRow.getColumnValue("half_day") == null)
         return true;
      return false;
   }

   public final BigDecimal getDay5()
   {
      return myRow.getBigDecimal("day5");
   }

   public final void setDay5(BigDecimal b)
   {
      myRow.setBigDecimal("day5", b);
   }

   public final boolean isnullDay5()
   {
      if (myRow.getColumnValue("day5") == null)
         return true;
      return false;
   }

   public final int getNsuk()
   {
      // nsuk is the primary key column given to the EntityTable, and no setter is offered for it.
      return myRow.getInt("nsuk");
   }

   public final BigDecimal getDay2()
   {
      return myRow.getBigDecimal("day2");
   }

   public final void setDay2(BigDecimal b)
   {
      myRow.setBigDecimal("day2", b);
   }

   public final boolean isnullDay2()
   {
      if (myRow.getColumnValue("day2") == null)
         return true;
      return false;
   }

   public final BigDecimal getWeekend()
   {
      return myRow.getBigDecimal("weekend");
   }

   public final void setWeekend(BigDecimal b)
   {
      myRow.setBigDecimal("weekend", b);
   }

   public final boolean isnullWeekend()
   {
      if (myRow.getColumnValue("weekend") == null)
         return true;
      return false;
   }

   public final BigDecimal getHr()
   {
      return myRow.getBigDecimal("hr");
   }

   public final void setHr(BigDecimal b)
   {
      myRow.setBigDecimal("hr", b);
   }

   public final boolean isnullHr()
   {
      if (myRow.getColumnValue("hr") == null)
         return true;
      return false;
   }

   public final BigDecimal getDay3()
   {
      return myRow.getBigDecimal("day3");
   }

   public final void setDay3(BigDecimal b)
   {
      myRow.setBigDecimal("day3", b);
   }

   public final boolean isnullDay3()
   {
      if (myRow.getColumnValue("day3") == null)
         return true;
      return false;
   }

   public final String getPackage()
   {
      return myRow.getString("package");
   }

   public final void setPackage(String s)
   {
      myRow.setString("package", s);
   }

   public final boolean isnullPackage()
   {
      if (myRow.getColumnValue("package") == null)
         return true;
      return false;
   }

   public final boolean isInCreation()
   {
      return myRow.isInCreation();
   }

   public boolean isPersistent()
   {
      return myRow.isPersistent();
   }

   private final void readyToSave()
         throws JDataUserException
   {}

   public final void save()
         throws JDataUserException
   {
      // readyToSave has an empty body; both save and virtualSave call it first, so any check added
      // there applies to both paths.
      readyToSave();
      myRow.save();
   }

   public String toString()
   {
      return myRow.toString();
   }

   static
   {
      // nsuk is the sole key column, matching the single Integer that findbyPK takes.
      String[] pks =
      {"nsuk"};
      // Passing the array-type name with false makes classForName return its component type,
      // ChargeRates.class, which is then kept in chargeRatesClass.
      thisTable = new EntityTable("charge_rates", chargeRatesClass == null ? (chargeRatesClass = classForName("[Lie.torletec.hire.ChargeRates;", false)) : chargeRatesClass, pks);
      Object[] params =
      {"pdesc", "pricelist"};
      // Registers the select used by getChargeRatesByPdescPriceList; maps passed with this name
      // must use the keys pdesc and pricelist.
      thisTable.generateMSfromArray("charge_rates.SELECT_PDESC_PRICELIST", params,
                                            null, null);
   }

   /**
	 * Get the charge_rates entry for this prod desc/price list
	 * @param aDesc
	 * @param aPriceList
	 * @return ChargeRates
	 */
	public static ChargeRates getChargeRatesByPdescPriceList(final String aDesc, final int aPriceList) {

		// Example: aDesc "X" and aPriceList 7 build the map {pdesc=X, pricelist=7}.
		HashMap hm = new HashMap();
		hm.put("pdesc", aDesc);
		hm.put("pricelist", new Integer(aPriceList));

		try{
			// A not-found result is swallowed so control falls through to the STANDARD price list;
			// any other exception leaves the method.
			return ChargeRates.findbyHashMap(hm, "charge_rates.SELECT_PDESC_PRICELIST");
		}catch(JDataNotFoundException ex){
		}

		/*
		 * Now try for the default price list.
		 */
		HashMap hm1= new HashMap();
		// Looks up the price list whose cod is STANDARD and takes its nsuk as the fallback
		// pricelist value.
		hm1.put("cod", "STANDARD");
		try {
			int ix = new PriceListDB(hm1).getInt("nsuk");
			// hm1 is replaced only after the STANDARD list is read, so the final lookup then uses
			// pdesc plus that list's key, and a not-found there propagates to the caller.
			hm1= new HashMap();
			hm1.put("pdesc", aDesc);
			hm1.put("pricelist", new Integer(ix));
		} catch (DCException e) {
		}

		return ChargeRates.findbyHashMap(hm1, "charge_rates.SELECT_PDESC_PRICELIST");
	}

   private final void clearRow()
   {
      myRow = null;
   }

   /**
    * Constructor for a new blank entry.
    */
   public ChargeRates()
   {
      clearRow();
      // Binds a new row to the shared table; static initialisation has already set thisTable
      // before any constructor can run.
      myRow = new JDataRow(thisTable);
      // The in-creation flag makes cancel delete the row rather than revert it, until virtualSave
      // clears the flag.
      myRow.setInCreation(true);
      initialise();
   }

   public ChargeRates(JDataRow aRow)
   {
      clearRow();
      // Wraps an existing row without touching its flags, so a loaded row keeps whatever state it
      // already has.
      myRow = aRow;
   }

   /** Loads a class by name; for an array type name, returns its component type unless asked for the array class itself. */
   static Class classForName(String name, boolean arrayClass)
   {
      try
      {
         Class loaded = Class.forName(name);
         // Example: "[Lie.torletec.hire.ChargeRates;" with false yields ChargeRates.class; for a
         // non-array name, getComponentType returns null.
         return arrayClass ? loaded : loaded.getComponentType();
      }
      catch (ClassNotFoundException e)
      {
         // Rethrown as an Error because the static block that calls this cannot throw checked
         // exceptions, so a missing class fails class initialisation.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
