package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.NoteDB;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.PlantDesc;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
 * Business object representing a row of the iddetail table.
 * It also implements DetailLine so that it can be used directly as an invoice detail line.
 */

public class InvoiceDisposalDetail implements BusinessObject, DetailLine
{

  private void initialise()
  {

  }

  private static EntityTable thisTable;
  private JDataRow myRow;

  private static String[] PK_COLS =
  {
    "nsuk"};
  // finders

  public static final InvoiceDisposalDetail findbyPK(Integer nsuk)
  {
    return (InvoiceDisposalDetail)thisTable.loadbyPK(nsuk);
  }

  public static InvoiceDisposalDetail findbyHashMap(HashMap pkMap, String theWhere)
  {
    return (InvoiceDisposalDetail)thisTable.loadbyHashMap(pkMap, theWhere);
  }

  /**
   * Delete status is stored in the row
   * set the status this entity to "deleted"
   */
  public final void setDeleted()
  {
    myRow.setDeleted();
  }

  /**
   * Undelete status is stored in the row
   * set the status this entity to "not deleted"
   */
  public final void unDelete()
  {
    myRow.unDelete();
  }

  /**
   * Delete status is stored in the row
   * get the status of this entity
   */
  public final boolean isDeleted()
  {
    return myRow.isDeleted();
  }

  /**
   * set the JDataRow entry
   */
  public void setRow(JDataRow row)
  {
    myRow = row;
  }

  /**
   * Return the entry that is ultimately represented by this object
   * utility function enabling access to the JDataRow
   */
  public JDataRow getRow()
  {
    return myRow;
  }

  /**
   * utility function to access the EntityTable
   */
  public static EntityTable getET()
  {
    return thisTable;
  }

  /**
   * equality test gets forwarded to the internal JDataRow
   */
  public boolean equals(Object obj)
  {
    // Equality is decided by the wrapped row against the given object, not against another
    // InvoiceDisposalDetail wrapper.
    return (myRow.equals(obj));
  }

  /*
   * Revert to the values as originally defined in the row
   * gets forwarded to the internal JDataRow
   */
  public void revert()
  {
    myRow.revert();
  }

  public final void cancel()
  {
    // A row never saved is marked deleted on cancel, while a stored row only reverts to its
    // snapshot values.
    if (isInCreation())
    {
      setDeleted();
    }
    else
    {
      revert();
    }
  }

  /**
   * Marks the row as no longer in creation and snapshots its current values, so a later revert
   * returns to this point without writing to the database.
   */
  public final void virtualSave() throws JDataUserException
  {
    readyToSave();
    myRow.setInCreation(false);
    myRow.snapShot();
  }

  //- field AcLocation / ac_location / short / short
  public final short getAcLocation()
  {
    return myRow.getshort("ac_location");
  }

  public final void setAcLocation(short ac_location)
  {
    myRow.setshort("ac_location", ac_location);
  }

  public final void setAcLocation(Short ac_location)
  {
    myRow.setShort("ac_location", ac_location);
  }

  public final boolean isnullAcLocation()
  {
    if (myRow.getColumnValue("ac_location") == null)
    {
      return true;
    }
    return false;
  }

  //- field Pdesc / pdesc / String / String
  public final String getPdesc()
  {
    return myRow.getString("pdesc");
  }

  public final void setPdesc(String pdesc)
  {
    myRow.setString("pdesc", pdesc);
  }

  public final boolean isnullPdesc()
  {
    if (myRow.getColumnValue("pdesc") == null)
    {
      return true;
    }
    return false;
  }

  //- field AssetReg / asset_reg / String / String
  public final String getAssetReg()
  {
    return myRow.getString("asset_reg");
  }

  public final void setAssetReg(String asset_reg)
  {
    myRow.setString("asset_reg", asset_reg);
  }

  public final boolean isnullAssetReg()
  {
    if (myRow.getColumnValue("asset_reg") == null)
    {
      return true;
    }
    return false;
  }

  //- field Qty / qty / int / int
  public final int getQty()
  {
    return myRow.getInt("qty");
  }

  public final void setQty(int qty)
  {
    myRow.setInt("qty", qty);
  }

  //- field Goods / goods / BigDecimal / BigDecimal
  public final BigDecimal getGoods()
  {
    return myRow.getBigDecimal("goods");
  }

  public final void setGoods(BigDecimal goods)
  {
    myRow.setBigDecimal("goods", goods);
  }

  public final boolean isnullGoods()
  {
    if (myRow.getColumnValue("goods") == null)
    {
      return true;
    }
    return false;
  }

  //- field Note / note / int / int
  public final int getNote()
  {
    return myRow.getInt("note");
  }

  public final void setNote(int note)
  {
    myRow.setInt("note", note);
  }

  public final void setNote(Integer note)
  {
    myRow.setInteger("note", note);
  }

  public final boolean isnullNote()
  {
    if (myRow.getColumnValue("note") == null)
    {
      return true;
    }
    return false;
  }

  //- field Disposal / disposal / int / int
  public final int getDisposal()
  {
    return myRow.getInt("disposal");
  }

  public final void setDisposal(int disposal)
  {
    myRow.setInt("disposal", disposal);
  }

  public final void setDisposal(Integer disposal)
  {
    myRow.setInteger("disposal", disposal);
  }

  public final boolean isnullDisposal()
  {
    if (myRow.getColumnValue("disposal") == null)
    {
      return true;
    }
    return false;
  }

  //- field LineNumber / line_number / int / int
  public final int getLineNumber()
  {
    return myRow.getInt("line_number");
  }

  public final void setLineNumber(int line_number)
  {
    myRow.setInt("line_number", line_number);
  }

  public final void setLineNumber(Integer line_number)
  {
    myRow.setInteger("line_number", line_number);
  }

  public final boolean isnullLineNumber()
  {
    if (myRow.getColumnValue("line_number") == null)
    {
      return true;
    }
    return false;
  }

  //- field UnitSell / unit_sell / BigDecimal / BigDecimal
  public final BigDecimal getUnitSell()
  {
    return myRow.getBigDecimal("unit_sell");
  }

  public final void setUnitSell(BigDecimal unit_sell)
  {
    myRow.setBigDecimal("unit_sell", unit_sell);
  }

  public final boolean isnullUnitSell()
  {
    if (myRow.getColumnValue("unit_sell") == null)
    {
      return true;
    }
    return false;
  }

  //- field Cust / cust / String / String
  public final String getCust()
  {
    return myRow.getString("cust");
  }

  public final void setCust(String cust)
  {
    myRow.setString("cust", cust);
  }

  public final boolean isnullCust()
  {
    if (myRow.getColumnValue("cust") == null)
    {
      return true;
    }
    return false;
  }

  //- field Vrate / vrate / BigDecimal / BigDecimal
  public final BigDecimal getVrate()
  {
    return myRow.getBigDecimal("vrate");
  }

  public final void setVrate(BigDecimal vrate)
  {
    myRow.setBigDecimal("vrate", vrate);
  }

  public final boolean isnullVrate()
  {
    if (myRow.getColumnValue("vrate") == null)
    {
      return true;
    }
    return false;
  }

  //- field Ref / ref / int / int
  public final int getRef()
  {
    return myRow.getInt("ref");
  }

  public final void setRef(int ref)
  {
    myRow.setInt("ref", ref);
  }

  public final void setRef(Integer ref)
  {
    myRow.setInteger("ref", ref);
  }

  public final boolean isnullRef()
  {
    if (myRow.getColumnValue("ref") == null)
    {
      return true;
    }
    return false;
  }

  //- field Plondi / plondi / BigDecimal / BigDecimal
  public final BigDecimal getPlondi()
  {
    return myRow.getBigDecimal("plondi");
  }

  public final void setPlondi(BigDecimal plondi)
  {
    myRow.setBigDecimal("plondi", plondi);
  }

  public final boolean isnullPlondi()
  {
    if (myRow.getColumnValue("plondi") == null)
    {
      return true;
    }
    return false;
  }

  //- field DocType / doc_type / String / String
  public final String getDocType()
  {
    return myRow.getString("doc_type");
  }

  public final void setDocType(String doc_type)
  {
    myRow.setString("doc_type", doc_type);
  }

  public final boolean isnullDocType()
  {
    if (myRow.getColumnValue("doc_type") == null)
    {
      return true;
    }
    return false;
  }

  //- field Nsuk / nsuk / int / int
  public final int getNsuk()
  {
    return myRow.getInt("nsuk");
  }

  //- field Nominal / nominal / String / String
  public final String getNominal()
  {
    return myRow.getString("nominal");
  }

  public final void setNominal(String nominal)
  {
    myRow.setString("nominal", nominal);
  }

  public final boolean isnullNominal()
  {
    if (myRow.getColumnValue("nominal") == null)
    {
      return true;
    }
    return false;
  }

  //- field Reg / reg / String / String
  public final String getReg()
  {
    return myRow.getString("reg");
  }

  public final void setReg(String reg)
  {
    myRow.setString("reg", reg);
  }

  public final boolean isnullReg()
  {
    if (myRow.getColumnValue("reg") == null)
    {
      return true;
    }
    return false;
  }
  //- field Vat / vat / BigDecimal / BigDecimal
  public final BigDecimal getVat()
  {
    return myRow.getBigDecimal("vat");
  }

  public final void setVat(BigDecimal vat)
  {
    myRow.setBigDecimal("vat", vat);
  }

  ///////////////////////////////////////////////////////////
  ////////// Overrides
  ///////////////////////////////////////////////////////////
  public final boolean isInCreation()
  {
    return myRow.isInCreation();
  }

  public boolean isPersistent()
  {
    return myRow.isPersistent();
  }

  //////////////////////////////////////////////////////////
  ///////// Instance Fields
  //////////////////////////////////////////////////////////
  private Ihead myHead;
  private String myDescription;
  private String myNoteText;
  ///////////////////// end Instance Fields//////////////////


  /**
   * Specific checks
   */
  private final void readyToSave() throws JDataUserException
  {
  }

  public final String getNoteText()
  {
    // Note text is loaded lazily once and cached; a note id of 0 gives null, and text set through
    // setNoteText is returned without touching the stored note.
    if (myNoteText == null && getNote() != 0)
    {
      myNoteText = NoteDB.GetNote(getNote());
    }
    return myNoteText;
  }

  public final void setNoteText(String s)
  {
    myNoteText = s;
  }

  /**
   * Calls record set save routine
   */
  public final void save() throws JDataUserException
  {
    readyToSave();
    // The note changes below run after the transaction is started, so a note edit, create or
    // unlink and the row save share it; any failed note step throws before myRow.save() is
    // reached.
    DBConnection.startTransaction();
    boolean success = true;
    if (isDeleted())
    {
      // A note id of 0 means no note is linked, so the unlink is only attempted when a note
      // exists.
      if (getNote() != 0 && !NoteDB.unLink(getNote()))
      {
        throw new JDataRuntimeException("Failed to Delete Note");
      }
    }
    else
    {
      //only if our note text is <> null do we want to use the noteText
      if (getNoteText() != null && !myNoteText.trim().equals(""))
      {
        // Non-blank note text either updates the linked note or creates one and stores its new id
        // in the note column before the row is saved, so the row ends up pointing at it.
        if (getNote() != 0)
        {
          if (!NoteDB.EditNote(getNote(), myNoteText))
          {
            throw new JDataRuntimeException("Failed to Edit Note");
          }
        }
        else
        {
          setNote(NoteDB.CreateNoteOrFail(myNoteText));
        }
      }
      else
      {
        // Null or blank note text with a linked note unlinks it and clears the id to 0 and the
        // cached text, so a blank edit removes the note rather than saving an empty one.
        if (getNote() != 0)
        {
          if (!NoteDB.unLink(getNote()))
          {
            throw new JDataRuntimeException("Failed to Delete Note");
          }
          else
          {
            setNote(0);
            setNoteText(null);
          }
        }
      }
    }
    myRow.save();
  }

  public String toString()
  {
    return myRow.toString();
  }

  private final Ihead getHead()
  {
    if (myHead == null)
    {
      // The header is found by location, customer, ref as a string and document type, using the
      // values copied from the header in the Ihead constructor; location is narrowed to short, so
      // a value outside the short range would wrap. The result is cached, so later changes to
      // these fields do not reload it.
      myHead = (Ihead)Ihead.findbyPK((short)getLocation(), getCust(),
                                     new Integer(getRef()).toString(), getDocType());
    }
    return myHead;
  }

  protected void setHead(Ihead head)
  {
    myHead = head;
  }

  public String getDescription()
  {
    if (myDescription == null)
    {
      // The description is looked up by pdesc once and cached; a later setPdesc does not refresh
      // it.
      myDescription = PlantDesc.findbyPK(getPdesc()).getDescription();
    }
    return myDescription;
  }

  // static initialiser
  static
  {
    // The table's row class is resolved from the array type name with keepArrayType false, so the
    // component type InvoiceDisposalDetail.class is what the EntityTable receives; passing true
    // would register the array class instead.
    thisTable = new EntityTable("iddetail", (classForName("[Lie.galrirel.accounts.sales.InvoiceDisposalDetail;",
        false)), PK_COLS);
  }

  // private helper methods
  // resolves the class by name; unless keepArrayType is set, the component type of an array class is returned
  static Class classForName(String className, boolean keepArrayType)
  {
    try
    {
      Class cls = Class.forName(className);
      if (!keepArrayType)
      {
        return cls.getComponentType();
      }
      else
      {
        return cls;
      }
    }
    catch (ClassNotFoundException ex)
    {
      // A missing class is rethrown as an Error, so failure here surfaces while the class is being
      // initialised rather than as a checked exception.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  private final void resetFields()
  {
    myRow = null;
    myHead = null;
    myDescription = null;
    myNoteText = null;
  }

  /**
   * - Constructor used when creating a new entry
   * creates and initialises a new JDataRow
   */
  public InvoiceDisposalDetail()
  {
    // Clearing the cached head, description and note text first keeps no stale lookup from a
    // previous row.
    resetFields();
    myRow = new JDataRow(thisTable);
    myRow.setInCreation(true);
    initialise();
  }

  /**
   * Constructor wrapping an existing JDataRow
   * @param row
   */
  public InvoiceDisposalDetail(JDataRow row)
  {
    resetFields();
    myRow = row;
  }

  /**
   * Starts a new detail row keyed to the given header by copying its document type, location,
   * account location, customer and ref; these are the same fields getHead uses to find it again.
   */
  public InvoiceDisposalDetail(Ihead ihead)
  {
    resetFields();
    myRow = new JDataRow(thisTable);
    myRow.setInCreation(true);
    // The header object itself is not kept here, so getHead will look it up again by these keys
    // unless setHead is called.
    setDocType(ihead.getDocType());
    setLocation(ihead.getLocation());
    setAcLocation(ihead.getAcLocation());
    setCust(ihead.getCust());    
    setRef(ihead.getRef());
  }

  ////////////////////////////////////////////////////////////////////////
  /////////////// DetailLine Implementation /////////////////////////
  ////////////////////////////////////////////////////////////////////////
  public int getHeadNsuk()
  {
    return getHead().getNsuk();
  }

  public String getUnit()
  {
    return "Each";
  }

  public BigDecimal getBDQty()
  {
    // Converting through double builds the exact decimal of an int, so a quantity of 3 gives 3.
    return new BigDecimal((double)getQty());
  }

  public String getCode()
  {
    // The code is pdesc followed directly by reg with no separator; a null part appears as the
    // text "null".
    return new StringBuffer().append(getPdesc()).append(getReg()).toString();
  }

  public int getDocumentNumber()
  {
    return 0;
  }

  public Integer getDays()
  {
    return new Integer(0);
  }

  public Date getFrom()
  {
    return null;
  }

  public String getPeriod()
  {
    return "";
  }

  public String getInvoiceWhen()
  {
    return "N";
  }

  public BigDecimal getListPrice()
  {
    // List price and unit cost both report unit_sell, and standard price reports goods, since this
    // row has no separate price columns.
    return getUnitSell();
  }

  public int getOperator()
  {
    return getHead().getOperator();
  }

  public int getStatus()
  {
    return 0;
  }

  public BigDecimal getStdPrice()
  {
    return getGoods();
  }

  public BigDecimal getUnitCost()
  {
    return getUnitSell();
  }

  public boolean isnullListPrice()
  {
    // List price nullness is checked on unit_sell and standard price on goods, the columns the
    // getters return; unit cost is checked on the cost column.
    return isnullUnitSell();
  }

  public boolean isnullStdPrice()
  {
    return isnullGoods();
  }

  public boolean isnullUnitCost()
  {
    return isnullCost();
  }

  /**
   * The setters below are left empty, so values set through DetailLine are discarded and the
   * getters keep returning the fixed or derived values.
   */
  public void setInvoiceWhen(String s){}

  public void setListPrice(BigDecimal p){}

  public void setOperator(int n){}

  public void setStatus(int n){}

  public void setStdPrice(BigDecimal p){}

  public void setUnitCost(BigDecimal c){}

  //- field Vcode / vcode / int / int
  public final int getVcode()
  {
    return myRow.getInt("vcode");
  }

  public final void setVcode(int s)
  {
    myRow.setInt("vcode", s);
  }

  public final void setVcode(Integer s)
  {
    myRow.setInteger("vcode", s);
  }

  public final boolean isnullVcode()
  {
    if (myRow.getColumnValue("vcode") == null)
    {
      return true;
    }
    return false;
  }

  public final boolean isnullPrice()
  {
    if (myRow.getColumnValue("orice") == null)
    {
      return true;
    }
    return false;
  }

  public final boolean isnullCost()
  {
    if (myRow.getColumnValue("cost") == null)
    {
      return true;
    }
    return false;
  }

  public final int getLocation()
  {
    return myRow.getInt("location");
  }

  public final void setLocation(int location)
  {
    myRow.setInt("location", location);
  }

  public final void setLocation(Integer location)
   {
     myRow.setInteger("location", location);
   }

   public final boolean isnullLocation()
   {
     if (myRow.getColumnValue("location") == null)
     {
       return true;
     }
     return false;
   }
}
