/*
 * Represents one hire line of an invoice as a row of the "ihdetail" table, keyed by "nsuk", and
 * adapts that row to the DetailLine and RentalLine interfaces. Column values live only in myRow,
 * read and written through typed accessors, while the header, note text, plant description and
 * charge line are held in fields and loaded on demand. save runs the validation hook, starts a
 * transaction, refreshes the rate from the charge line's period, brings the linked note in NoteDB
 * into line with the note text, and only then writes the row. Instances come from a loaded row,
 * from a fresh row, or from an Ihead header whose key and date fields are copied in.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.NoteDB;
import ie.torletec.hire.ChargeLines;
import ie.torletec.hire.ChargeRates;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.RentalLine;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

public class InvoiceHireDetail implements BusinessObject, DetailLine, RentalLine
{
	// The persistence manager
	private static EntityTable thisTable;

	// The data
	private JDataRow myRow;
	/**
	 * Set by the Ihead constructor, or found by key in getHead on first use. setPdesc reads it
	 * directly, so it must already be set there.
	 */
	private Ihead myHead;

	// Members of foreign collections
	private String myNoteText;
	/**
	 * Filled by getDescription and kept from then on.
	 */
	private String myDescription;
	/**
	 * Null after a load by row. It is set by the Ihead constructor, setChargeLines, getChargeLines
	 * or getUnitSell. save uses it only when it is non-null and has a period.
	 */
	private ChargeLines myChargeLines;	

	static Class entityClass;

	static
	{
		String[] keys =
		{ 
				"nsuk"
		};
		// entityClass is null when the class first initialises, so this branch runs then.
		Class cls = entityClass;
		if (cls == null)
		{
			// The array class name is loaded and its component type taken, which gives this class
			// itself.
			cls = classFor("[Lie.galrirel.accounts.sales.InvoiceHireDetail;", false);
			entityClass = cls;
		}
		// Table "ihdetail" with the single key column "nsuk", matching the keys array above.
		thisTable = new EntityTable("ihdetail", cls, keys);
	}
	private final void initialise()
	{
	}
	
	/**
	 * findbyPK
	 */
	public static final InvoiceHireDetail findbyPK(Integer pk)
	{
		return (InvoiceHireDetail) thisTable.loadbyPK(pk);
	}
	/**
	 * findbyHashMap
	 */
	 public static InvoiceHireDetail findbyHashMap(HashMap map, String key)
	 {
	 	return (InvoiceHireDetail) thisTable.loadbyHashMap(map, key);
	 }

	/**
	 * setDeleted
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	/**
	 * unDelete
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}
	/**
	 * isDeleted
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	/**
	 * setRow
	 */
	public void setRow(JDataRow pRow)
	{
		myRow = pRow;
	}
	/**
	 * getRow
	 */
	public JDataRow getRow()
	{
		return myRow;
	}
	/**
	 * getET
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}
	/**
	 * equals
	 */
	public boolean equals(Object pOther)
	{
		return myRow.equals(pOther);
	}
	/**
	 * revert
	 */
	public void revert()
	{
		myRow.revert();
	}
	/**
	 * cancel
	 */
	public final void cancel()
	{
		// A row still in creation is marked deleted rather than reverted, since it has no stored
		// state to go back to.
		if (isInCreation()) setDeleted();else revert();
	}
	/**
	 * virtualSave
	 *
	 * Perform all saving around the business object, but does not save the row itself.
	 *
	 * For validation errors, readyToSave may throw a JDataUserException. This should be caught by the presentation layer.
	 *
	 * Exceptions of other types are treated as system exceptions.
	 */
	public final void virtualSave() throws JDataUserException
	{
		// Validation runs first, so a JDataUserException leaves the row's creation flag and
		// snapshot untouched.
		readyToSave();
		myRow.setInCreation(false); // The row is, in fact, persistent
		myRow.snapShot();
	}
	/**
	 * getReturnDocket
	 */
	public final String getReturnDocket()
	{
		return myRow.getString("return_docket");
	}
	/**
	 * setReturnDocket
	 */
	public final void setReturnDocket(String pData)
	{
		myRow.setString("return_docket", pData);
	}
	/**
	 * isnullReturnDocket
	 */
	public final boolean isnullReturnDocket()
	{
		// The raw column value is tested because typed getters such as getshort return primitives
		// that cannot show a null.
		if (myRow.getColumnValue("return_docket") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * getAcLocation
	 */
	public final short getAcLocation()
	{
		return myRow.getshort("ac_location");
	}
	/**
	 * setAcLocation
	 */
	public final void setAcLocation(short pData)
	{
		myRow.setshort("ac_location", pData);
	}
	/**
	 * setAcLocation
	 */
	public final void setAcLocation(Short pData)
	{
		// The boxed overload passes the Short through setShort instead of unboxing it.
		myRow.setShort("ac_location", pData);
	}
	/**
	 * isnullAcLocation
	 */
	public final boolean isnullAcLocation()
	{
		if (myRow.getColumnValue("ac_location") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * getChargePeriod
	 */
	public final String getChargePeriod()
	{
		return myRow.getString("charge_period");
	}
	/**
	 * setChargePeriod
	 */
	public final void setChargePeriod(String pData)
	{
		myRow.setString("charge_period", pData);
	}
	/**
	 * isnullChargePeriod
	 */
	public final boolean isnullChargePeriod()
	{
		if (myRow.getColumnValue("charge_period") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * getMinApplied
	 */
	public final String getMinApplied()
	{
		return myRow.getString("min_applied");
	}
	/**
	 * setMinApplied
	 */
	public final void setMinApplied(String pData)
	{
		myRow.setString("min_applied", pData);
	}
	/**
	 * isnullMinApplied
	 */
	public final boolean isnullMinApplied()
	{
		if (myRow.getColumnValue("min_applied") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * getTimeCharged
	 */
	public final BigDecimal getTimeCharged()
	{
		return myRow.getBigDecimal("time_charged");
	}
	/**
	 * setTimeCharged
	 */
	public final void setTimeCharged(BigDecimal pData)
	{
		myRow.setBigDecimal("time_charged", pData);
	}
	/**
	 * isnullTimeCharged
	 */
	public final boolean isnullTimeCharged()
	{
		if (myRow.getColumnValue("time_charged") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * getQty
	 */
	public final int getQty()
	{
		return myRow.getInt("qty");
	}
	/**
	 * setQty
	 */
	public final void setQty(int pData)
	{
		myRow.setInt("qty", pData);
	}
	/**
	 * getTyp
	 */
	public final String getTyp()
	{
		return myRow.getString("typ");
	}
	/**
	 * setTyp
	 */
	public final void setTyp(String pData)
	{
		myRow.setString("typ", pData);
	}
	/**
	 * isnullTyp
	 */
	public final boolean isnullTyp()
	{
		if (myRow.getColumnValue("typ") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * getGoods
	 */
	public final BigDecimal getGoods()
	{
		return myRow.getBigDecimal("goods");
	}
	/**
	 * setGoods
	 */
	public final void setGoods(BigDecimal pData)
	{
		myRow.setBigDecimal("goods", pData);
	}
	/**
	 * getDateIn
	 */
	public final Date getDateIn()
	{
		return myRow.getDate("date_in");
	}
	/**
	 * setDateIn
	 */
	public final void setDateIn(Date pData)
	{
		myRow.setDate("date_in", pData);
	}
	/**
	 * isnullDateIn
	 */
	public final boolean isnullDateIn()
	{
		if (myRow.getColumnValue("date_in") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * getCust
	 */
	public final String getCust()
	{
		return myRow.getString("cust");
	}
	/**
	 * setCust
	 */
	public final void setCust(String pData)
	{
		myRow.setString("cust", pData);
	}
	/**
	 * isnullCust
	 */
	public final boolean isnullCust()
	{
		if (myRow.getColumnValue("cust") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * getVrate
	 */
	public final BigDecimal getVrate()
	{
		return myRow.getBigDecimal("vrate");
	}
	/**
	 * setVrate
	 */
	public final void setVrate(BigDecimal pData)
	{
		myRow.setBigDecimal("vrate", pData);
	}
	/**
	 * isnullVrate
	 */
	public final boolean isnullVrate()
	{
		if (myRow.getColumnValue("vrate") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * getDocType
	 */
	public final String getDocType()
	{
		return myRow.getString("doc_type");
	}
	/**
	 * setDocType
	 */
	public final void setDocType(String pData)
	{
		myRow.setString("doc_type", pData);
	}
	/**
	 * isnullDocType
	 */
	public final boolean isnullDocType()
	{
		if (myRow.getColumnValue("doc_type") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * getNsuk
	 */
	public final int getNsuk()
	{
		// The key column has no setter here.
		return myRow.getInt("nsuk");
	}
	/**
	 * getPlantRef
	 */
	public final String getPlantRef()
	{
		return myRow.getString("plant_ref");
	}
	/**
	 * setPlantRef
	 */
	public final void setPlantRef(String pData)
	{
		myRow.setString("plant_ref", pData);
	}
	/**
	 * isnullPlantRef
	 */
	public final boolean isnullPlantRef()
	{
		if (myRow.getColumnValue("plant_ref") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * getRate
	 */
	public final BigDecimal getRate()
	{
		return myRow.getBigDecimal("rate");
	}
	/**
	 * setRate
	 */
	public final void setRate(BigDecimal pData)
	{
		myRow.setBigDecimal("rate", pData);
	}
	/**
	 * getDiscount
	 */
	public final BigDecimal getDiscount()
	{
		return myRow.getBigDecimal("discount");
	}
	/**
	 * setDiscount
	 */
	public final void setDiscount(BigDecimal pData)
	{
		myRow.setBigDecimal("discount", pData);
	}
	/**
	 * isnullDiscount
	 */
	public final boolean isnullDiscount()
	{
		if (myRow.getColumnValue("discount") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * getPlantDesc
	 */
	public final String getPlantDesc()
	{
		return myRow.getString("plant_desc");
	}
	/**
	 * setPlantDesc
	 */
	public final void setPlantDesc(String pData)
	{
		myRow.setString("plant_desc", pData);
	}
	/**
	 * isnullPlantDesc
	 */
	public final boolean isnullPlantDesc()
	{
		if (myRow.getColumnValue("plant_desc") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * getNote
	 */
	public final int getNote()
	{
		return myRow.getInt("note");
	}
	/**
	 * setNote
	 */
	public final void setNote(int pData)
	{
		myRow.setInt("note", pData);
	}
	/**
	 * setNote
	 */
	public final void setNote(Integer pData)
	{
		myRow.setInteger("note", pData);
	}
	/**
	 * isnullNote
	 */
	public final boolean isnullNote()
	{
		if (myRow.getColumnValue("note") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * getTimeIn
	 */
	public final Date getTimeIn()
	{
		return myRow.getDate("time_in");
	}
	/**
	 * setTimeIn
	 */
	public final void setTimeIn(Date pData)
	{
		myRow.setDate("time_in", pData);
	}
	/**
	 * isnullTimeIn
	 */
	public final boolean isnullTimeIn()
	{
		if (myRow.getColumnValue("time_in") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * getRef
	 */
	public final int getRef()
	{
		return myRow.getInt("ref");
	}
	/**
	 * setRef
	 */
	public final void setRef(int pData)
	{
		myRow.setInt("ref", pData);
	}
	/**
	 * setRef
	 */
	public final void setRef(Integer pData)
	{
		myRow.setInteger("ref", pData);
	}
	/**
	 * isnullRef
	 */
	public final boolean isnullRef()
	{
		if (myRow.getColumnValue("ref") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * getNominal
	 */
	public final String getNominal()
	{
		return myRow.getString("nominal");
	}
	/**
	 * setNominal
	 */
	public final void setNominal(String pData)
	{
		myRow.setString("nominal", pData);
	}
	/**
	 * isnullNominal
	 */
	public final boolean isnullNominal()
	{
		if (myRow.getColumnValue("nominal") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * setDayes
	 */
	public final void setDayes(int pData)
	{
		// setDayes has three overloads: int, Integer and BigDecimal. All of them write an int.
		myRow.setInt("dayes", pData);
	}
	/**
	 * setDayes
	 */
	public final void setDayes(Integer pData)
	{
		myRow.setInteger("dayes", pData);
	}
	/**
	 * isnullDayes
	 */
	public final boolean isnullDayes()
	{
		if (myRow.getColumnValue("dayes") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * getVat
	 */
	public final BigDecimal getVat()
	{
		return myRow.getBigDecimal("vat");
	}
	/**
	 * setVat
	 */
	public final void setVat(BigDecimal pData)
	{
		myRow.setBigDecimal("vat", pData);
	}
	/**
	 * getDateOut
	 */
	public final Date getDateOut()
	{
		return myRow.getDate("date_out");
	}
	/**
	 * setDateOut
	 */
	public final void setDateOut(Date pData)
	{
		myRow.setDate("date_out", pData);
	}
	/**
	 * isnullDateOut
	 */
	public final boolean isnullDateOut()
	{
		if (myRow.getColumnValue("date_out") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * isInCreation
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	/**
	 * isPersistent
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	/**
	 * readyToSave
	 *
	 * This method may be used to perform some validation prior to saving a record.
	 *
	 * If this object is not in a ready-to-save state, a JDataUserException should be thrown.
	 * This will be treated as a user-error by the presentation layer.
	 *
	 * This method is executed during virtualSave.
	 *
	 * Any other type of exception is treated as a system-error.
	 * throws JDataUserException A message indicating the business reason for save failure.
	 */
	private final void readyToSave() throws JDataUserException
	{
	}
	/**
	 * Text is fetched from NoteDB only while the cache is null and the note number is non-zero. A
	 * note number of 0 means no note, and null is returned. Once a value is cached, through a load
	 * or through setNoteText, it is not read again.
	 */
	public final String getNoteText()
	{
		if(myNoteText == null)
		{
			if(getNote() != 0)
			{
				myNoteText = NoteDB.GetNote(getNote());
			}
		}
		return myNoteText;
	}
	/**
	 * Changes only the cached text. NoteDB is updated when save runs.
	 */
	public final void setNoteText(String txt)
	{
		myNoteText = txt;
	}
	/**
	 * save
	 *
	 * Performs all checks on this business object and saves to the database.
	 *
	 * For validation errors, readyToSave may throw a JDataUserException. This should be caught by the presentation layer.
	 *
	 * Exceptions of other types are treated as system exceptions.
	 *
	 *@throws JDataUserException A message indicating the business reason for save failure.
	 */
	public final void save() throws JDataUserException
	{
		// Validation runs before the transaction starts, so a rejected line starts nothing.
		readyToSave();
		DBConnection.startTransaction();
		
		
		//  Update rate now that charge line 
		//  has been amended. A line loaded by key has no charge line, and a new line's
		//  charge line may have no period yet: either keeps the rate it has.
		boolean hasChargePeriod = this.myChargeLines != null && !this.myChargeLines.isnullPeriod();
		// Only the first character of the period counts; for example "Week" gives 'W' and the week
		// rate. With no usable charge line, ' ' falls to the default case.
		char chargePeriod = hasChargePeriod ? new StringBuffer(	this.myChargeLines.getPeriod()).charAt(0) : ' ';
		// Stays zero for any letter the switch does not list. When a period exists, that zero is
		// still written by setRate: a period "X" gives rate 0.
		BigDecimal charge = new BigDecimal(0.0);
		switch (chargePeriod)
        {
        	// The letters map as follows: H hour, F half day, D day 1, E weekend, W week, M month,
        	// S same. getUnitSell repeats this mapping.
        	case 'H' :
        		charge = myChargeLines.getHr();
        		break;
        	case 'F':
        		charge = myChargeLines.getHalfDay();
    	  		break;
        	case 'D' :
        		charge = myChargeLines.getDay1();
        		break;
        	case 'E' :
        		charge = myChargeLines.getWeekend();
        		break;
        	case 'W':
        		charge = myChargeLines.getWeek();
        		break;
        	case 'M':
        		charge = myChargeLines.getMonth();
        		break;
        	case 'S':
        		charge = myChargeLines.getSame();
        		break;
        	default :
        		;
        		break;
        	
        }
		// The rate is refreshed from a charge line with a period on every save, so a value set
		// through setRate earlier is overwritten.
		if (hasChargePeriod)
			setRate(charge);
		
		// Three cases keep the note in step with the row: the row is deleted, the text is
		// non-blank, or the text is blank or null.
		int noteNo = 0;
		// The note is unlinked for a deleted row, but the note number stays on the row. A failed
		// unlink throws an unchecked JDataRuntimeException inside the started transaction.
		if(isDeleted())
		{
			noteNo = getNote();
			if(noteNo != 0)
			{
				if(NoteDB.unLink(noteNo) == false)
				{
					throw new JDataRuntimeException("Failed to Delete Note");
				}
			}
		}
		else if(getNoteText() != null && ! myNoteText.trim().equals(""))
		{
			// Non-blank text edits the existing note, or creates a new one when the note number is
			// 0.
			noteNo = getNote();
			if(noteNo != 0)
			{
				if(NoteDB.EditNote(noteNo, myNoteText) == false)
				{
					throw new JDataRuntimeException("Failed to Edit Note");
				}
			}
			else
			{
				noteNo = NoteDB.CreateNoteOrFail(myNoteText);
				// The new number is set before myRow.save, so the stored row links to the new
				// note.
				setNote(noteNo);
			}
		}
		else
		{
			// Reached when the text is null or only whitespace. A setNoteText(null) is undone by
			// getNoteText reloading the stored text while the note number is non-zero, so setting
			// "" is what removes a note here.
			noteNo = getNote();
			if(noteNo != 0)
			{
				if(NoteDB.unLink(noteNo) == false)
				{
					throw new JDataRuntimeException("Failed to Delete Note");
				}
				setNote(0);
				setNoteText(null);
			}
		}
		// Written last, once the rate and note number are final.
		myRow.save();
	}
	public String toString()
	{
		return myRow.toString();
	}	
	public String getAssetReg() 
	{
		// A constant, and setAssetReg ignores its argument.
		return  "H";
	}
	public String getDescription() 
	{
		// The lookup uses the plant_desc column as the PlantDesc key. setPdesc does not clear this
		// cache, so a description read earlier stays after the code changes.
		if(myDescription == null)
		{
			PlantDesc p = PlantDesc.findbyPK(getPdesc());
			myDescription = p.getDescription();
		}
		
		return myDescription;
	}
	private final Ihead getHead()
	{
		if(myHead == null)
		{
			// The header key comes from this row: location cast to short, customer, the ref as
			// text (1042 becomes "1042") and the document type.
			myHead = Ihead.findbyPK((short)this.getLocation(), getCust(), new Integer(getRef()).toString(), getDocType());
		}		
		return myHead;
	}
	
	/**
	 * This reads the header through getHead, which looks it up by key when the Ihead constructor
	 * has not set it.
	 */
	public int getHeadNsuk() 
	{
		return getHead().getNsuk();
	} 
	public BigDecimal getBDQty() 
	{
		// Converts the int quantity; for example 3 becomes a BigDecimal of 3.
		return new BigDecimal(this.getQty()) ;
	}
	public String getUnit() 
	{
		return "";
	} 
	public BigDecimal getUnitCost() 
	{
		return new BigDecimal(0.0);
	}
	/**
	 * Same period mapping as save, but an unlisted letter returns null here instead of zero.
	 */
	public BigDecimal getUnitSell() 
	{
		// Rate for the charge line's period
		BigDecimal charge = null;
		if(myChargeLines == null)
		{
			// getChargeLine always returns 0, so this lookup always uses key 0.
			myChargeLines = ChargeLines.findbyPK(new Integer(this.getChargeLine()));
		}
        char chargePeriod =  new StringBuffer(	this.myChargeLines.getPeriod()).charAt(0);
        
        switch (chargePeriod)
        {
        	case 'H' :
        		charge = myChargeLines.getHr();
        		break;
        	case 'F':
        		charge = myChargeLines.getHalfDay();
    	  		break;
        	case 'D' :
        		charge = myChargeLines.getDay1();
        		break;
        	case 'E' :
        		charge = myChargeLines.getWeekend();
        		break;
        	case 'W':
        		charge = myChargeLines.getWeek();
        		break;
        	case 'M':
        		charge = myChargeLines.getMonth();
        		break;
        	case 'S':
        		charge = myChargeLines.getSame();
        		break;
        	default :
        		;
        		break;
        	
        }
		
		
		return charge;
		
	}
	public String getCode() 
	{
		// Plant description followed by plant ref, for example "MIX" and "0042" give "MIX0042".
		// StringBuffer appends a null as "null".
		return new StringBuffer().append(getPdesc()).append(getReg()).toString();
	}
	public int getChargeLine() 
	{
		return 0;
	}
	/**
	 * Never returns null. An empty ChargeLines is created and kept, and with no period save leaves
	 * the rate alone.
	 */
	public ChargeLines getChargeLines() 
	{ 
		if(myChargeLines == null)
		{
			myChargeLines = new ChargeLines();
		}
		return myChargeLines; 
	} 
	/**
	 * In the RentalLine view, date_in is the due-back date and date_out the start date.
	 * getDateFrom, getDateStarted and getFrom all read date_out.
	 */
	public Date getDateDueBack() 
	{
		return getDateIn();
	} 
	public Date getDateFrom() 
	{
		return getDateOut();
	}
	public Date getDateStarted() 
	{
		return this.getDateOut();
	}	
	/**
	 * Truncates the stored day count, so 3.0 gives 3.
	 */
	public Integer getDays() 
	{
		return new Integer(this.getDayes().intValue());
	} 
	/**
	 * Returns this row's ref, while getDocumentNo returns the header's ref.
	 */
	public int getDocumentNumber() 
	{
		return getRef();
	} 
	public Date getFrom() 
	{
		return this.getDateOut();
	} 
	/**
	 * Like getHeadNsuk, this reads the header through getHead.
	 */
	public int getOperator() 
	{
		return getHead().getOperator();
	} 
	public String getPdesc() 
	{
		return getPlantDesc();
	}
	public String getPeriod() 
	{
		return getChargePeriod();
	}
	public String getReg() 
	{
		return getPlantRef();
	}
	public int getStatus() 
	{
		return 0;
	} // status of service job card
	public Date getTimeDueBack() 
	{
		return getTimeIn();
	}
	/**
	 * Reads time_in, since setTimeOut stores nothing.
	 */
	public Date getTimeOut() 
	{
		return getTimeIn();
	}
	public boolean isnullDateDueBack() 
	{
		return isnullDateIn();
	}
	public boolean isnullReg() 
	{
		return isnullPlantRef();
	}
	public boolean isnullTimeDueBack() 
	{
		return isnullTimeIn();
	}
	public void setAssetReg(String o) 
	{
		// nothing
	}
	public void setChargeLine(int o) 
	{
		// nothing
	}
	public void setChargeLines(ChargeLines o) 
	{ 
		this.myChargeLines = o;
	} 
	public void setDateDueBack(Date o) 
	{
		this.setDateIn(o);
	}
	public void setDateFrom(Date o) 
	{
		setDateOut(o);
	}
	public void setDateStarted(Date o) 
	{
		setDateOut(o);
	} // use it if you don't want to set the value of due back date.
	/**
	 * Needs myHead and myChargeLines to be non-null. The Ihead constructor sets both. The rate
	 * fields are copied from the ChargeRates found by the new description and the header's price
	 * list, but the period is not, so save picks a rate only if a period was already set.
	 */
	public void setPdesc(String o) 
	{
		setPlantDesc(o);
		// Grab the new chargeline for this description 
		ChargeRates rates =  ChargeRates.getChargeRatesByPdescPriceList(o, myHead.getPriceList());
		
		
		myChargeLines.setPdesc(rates.getPdesc());
		myChargeLines.setPricelist(new Integer(rates.getPricelist()));
		myChargeLines.setDay1(rates.getDay1());
		myChargeLines.setDay2(rates.getDay2());
		myChargeLines.setDay3(rates.getDay3());
		myChargeLines.setDay4(rates.getDay4());
		myChargeLines.setDay5(rates.getDay5());
		myChargeLines.setDay6(rates.getDay6());
		myChargeLines.setHalfDay(rates.getHalfDay());
		myChargeLines.setHr(rates.getHr());
		myChargeLines.setMinCharge(rates.getMinCharge());
		myChargeLines.setMonth(rates.getMonth());
		myChargeLines.setSame(rates.getSame());
		myChargeLines.setWeek(rates.getWeek());
		myChargeLines.setWeekend(rates.getWeekend());
	}
	/**
	 * Unboxes its argument, so a null Integer throws NullPointerException.
	 */
	public void setQty(Integer o) 
	{
		setQty(o.intValue());
	}
	public void setReg(String o) 
	{
		setPlantRef(o);
	}
	public void setStatus(int o) 
	{
		// nothing 
	} // this will be one of the enum values of statusIF.
	public void setTimeDueBack(Date o) 
	{
		setTimeIn(o);
	}
	public void setTimeOut(Date o) 
	{
		// nothing
	}
	/**
	 * getVcode
	 */
	public final int getVcode()
	{
		// Read as a short although the setters write an int.
		return myRow.getshort("vcode");
	}
	/**
	 * setVcode
	 */
	public final void setVcode(int pData)
	{
		myRow.setInt("vcode", pData);
	}
	/**
	 * setVcode
	 */
	public final void setVcode(Integer pData)
	{
		myRow.setInteger("vcode", pData);
	}
	/**
	 * isnullVcode
	 */
	public final boolean isnullVcode()
	{
		if (myRow.getColumnValue("vcode") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * getLocation
	 */
	public final int getLocation()
	{
		return myRow.getInt("location");
	}
	/**
	 * setLocation
	 */
	public final void setLocation(int pData)
	{
		myRow.setInt("location", pData);
	}
	/**
	 * setLocation
	 */
	public final void setLocation(Integer pData)
	{
		myRow.setInteger("location", pData);
	}
	/**
	 * isnullLocation
	 */
	public final boolean isnullLocation()
	{
		if (myRow.getColumnValue("location") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * getLineNumber
	 */
	public final int getLineNumber()
	{
		return myRow.getInt("line_number");
	}
	/**
	 * setLineNumber
	 */
	public final void setLineNumber(int pData)
	{
		myRow.setInt("line_number", pData);
	}
	/**
	 * setLineNumber
	 */
	public final void setLineNumber(Integer pData)
	{
		myRow.setInteger("line_number", pData);
	}
	/**
	 * isnullLineNumber
	 */
	public final boolean isnullLineNumber()
	{
		if (myRow.getColumnValue("line_number") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * setOperator
	 */
	public final void setOperator(int pData)
	{
		myRow.setInt("operator", pData);
	}
	
	public int getDocumentNo() {
		return getHead().getRef();
	}
	public int getOriginalLineNsuk() 
	{
		return 0;
	}
	/**
	 * setDayes
	 */
	public final void setDayes(BigDecimal pData)
	{
		// Truncates toward zero, so 2.5 days is stored as 2. A null argument throws
		// NullPointerException.
		myRow.setInt("dayes", pData.intValue());
	}
	/**
	 * getDayes
	 */
	public final BigDecimal getDayes()
	{
		// Reads back as BigDecimal what the setters store as an int.
		return myRow.getBigDecimal("dayes");
	}
	static Class classFor(String classname, boolean array)
	{
		try
		{
			// A missing class surfaces as NoClassDefFoundError, which the static initialiser
			// cannot recover from.
			Class loadClass = Class.forName(classname);
			if (array == false)
			{
				loadClass = loadClass.getComponentType();
			}
			return loadClass;
		}
		catch (ClassNotFoundException exception)
		{
			String em = exception.getMessage();
			throw new NoClassDefFoundError(em);
		}
	}

	/**
	 * Resets the row and the cached fields; every constructor calls it first.
	 */
	private final void clearFields()
	{
	myRow = null;
	myHead = null;
	myNoteText = null;
	myDescription = null;
	}
	/**
	 * Constructor for new objects
	 */
	public InvoiceHireDetail()
	{
		clearFields();
		// A fresh row is flagged in creation, so cancel deletes it rather than reverting.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	/**
	 * Construction of existing or loaded persistent objects
	 */
	public InvoiceHireDetail(JDataRow pRow)
	{
		clearFields();
		// The loaded row is used as given. Header, note text, description and charge line are all
		// fetched on demand.
		myRow = pRow;
	}
	public InvoiceHireDetail(Ihead head)
	{
		clearFields();
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		
		this.setDocType(head.getDocType());
		this.setLocation(head.getLocation());
		this.setAcLocation(head.getAcLocation());
		this.setCust(head.getCust());
		this.setRef(head.getRef());
		this.setTyp(head.getTyp());
		this.setDateFrom(head.getDateFrom());
		// Copies the date_out just set back into date_out, because setDateStarted and setDateFrom
		// both write that column.
		this.setDateStarted(getDateFrom());
		// The header's end date and time become this line's due-back values in date_in and
		// time_in.
		this.setDateDueBack(head.getDateTo());
		// setTimeOut stores nothing, so the header's start time is not kept on the row.
		this.setTimeOut(head.getTimeFrom());
		this.setTimeIn(head.getTimeTo());
		// An empty charge line lets setPdesc fill rates straight away. Until a period is set, save
		// keeps the existing rate.
		this.myChargeLines = new ChargeLines();
	
		// Holding the header here means getHead and setPdesc use it without a lookup.
		this.myHead = head;
		
	}
}
