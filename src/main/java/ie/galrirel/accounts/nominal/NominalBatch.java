package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;
import ie.galrirel.common.PleaseWait;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;


public class NominalBatch implements BusinessObject
{

	private static EntityTable thisTable;
	
	/**
	 * Zero constant used when checking and initialising the batch value
	 */
	private static final BigDecimal ZERO = BigDecimal.valueOf(0L);


	// Called from the constructors
	private final void initialise()
	{

	}

	// ------------------ FindByPK ------------------
	public final static NominalBatch findbyPK(HashMap PKs) throws JDataNotFoundException
	{
        return (NominalBatch) thisTable.loadbyPK(PKs);
    }
    
	public static NominalBatch findbyHashMap(HashMap hm, String fN) throws JDataNotFoundException
	{
        return (NominalBatch) thisTable.loadbyHashMap(hm, fN);
    }

	/**
	 * Set the delete flag
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	/**
	 * Clear the delete flag
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
	 * Determine if this object has been deleted.
	 * @return boolean true if deleted, else false
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public void setRow(JDataRow row) {
		myRow = row;
	}

	public JDataRow getRow()
	{
		return myRow;
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	public void revert()
	{
		myRow.revert();
	}


	/**
	 * Deletes the row if it is still being created, otherwise reverts it.
	 */
	public final void cancel()
	{
		if (isInCreation())
		{
			setDeleted();
			return;
		}
	
		revert();
	}


	public final void virtualSave()throws JDataUserException
	{
		// Clearing inCreation and taking a snapshot makes the current values the state that
		// revert() returns to, and stops cancel() from deleting the row.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	// -----------------------------------   GETTERS AND SETTERS ---------------------------------------------

	public final java.util.Date getPeriod()
	{	
		return myRow.getDate("period");	
	}

	
	public final void setPeriod(java.util.Date o1)
	{
		myRow.setDate("period", o1);
	}
    

	public final boolean isnullPeriod() 
	{
		if (myRow.getColumnValue("period") == null)
			return true;
		else
			return false;
	}
	
	
	public final int getJournalRef()
	{	
		return myRow.getInt("journal_ref");	
	}

	
	public final void setJournalRef(int o1)
	{
		myRow.setInt("journal_ref", o1);
	}
    

	public final void setJournalRef(Integer o1)
	{
		myRow.setInteger("journal_ref", o1);
	}
    

	public final boolean isnullJournalRef() 
	{
		if (myRow.getColumnValue("journal_ref") == null)
			return true;
		else
			return false;
	}
	
	
	public final java.util.Date getDat()
	{	
		return myRow.getDate("dat");	
	}

	
	public final void setDat(java.util.Date o1)
	{
		myRow.setDate("dat", o1);
	}
    

	public final boolean isnullDat() 
	{
		if (myRow.getColumnValue("dat") == null)
			return true;
		else
			return false;
	}
	
	
	public final String getStat()
	{	
		return myRow.getString("stat");	
	}

	
	public final void setStat(String o1)
	{
		myRow.setString("stat", o1);
	}
    

	public final boolean isnullStat() 
	{
		if (myRow.getColumnValue("stat") == null)
			return true;
		else
			return false;
	}
	
	
	public final short getSeq()
	{	
		return myRow.getshort("seq");	
	}

	
	public final void setSeq(short o1)
	{
		myRow.setshort("seq", o1);
	}
    

	public final void setSeq(Short o1)
	{
		myRow.setShort("seq", o1);
	}
    

	public final boolean isnullSeq() 
	{
		if (myRow.getColumnValue("seq") == null)
			return true;
		else
			return false;
	}
	
	
	public final short getLocation()
	{	
		return myRow.getshort("location");	
	}

	
	public final void setLocation(short o1)
	{
		myRow.setshort("location", o1);
	}
    

	public final void setLocation(Short o1)
	{
		myRow.setShort("location", o1);
	}
    

	public final boolean isnullLocation() 
	{
		if (myRow.getColumnValue("location") == null)
			return true;
		else
			return false;
	}
	
	
	public final String getSource()
	{	
		return myRow.getString("source");	
	}

	
	public final void setSource(String o1)
	{
		myRow.setString("source", o1);
	}
    

	public final boolean isnullSource() 
	{
		if (myRow.getColumnValue("source") == null)
			return true;
		else
			return false;
	}
	
	
	public final String getLedger()
	{	
		return myRow.getString("ledger");	
	}

	
	public final void setLedger(String o1)
	{
		myRow.setString("ledger", o1);
	}
    

	public final boolean isnullLedger() 
	{
		if (myRow.getColumnValue("ledger") == null)
			return true;
		else
			return false;
	}
	

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	
	/** checks to see if row has been saved to db yet **/
	public boolean isPersistent()
	{
		return myRow.isPersistent();	
	}

	public final int getBatchNumber()
	{
		// The short seq is widened to int, so a wrapped negative seq stays negative.
		return (int) getSeq();
	}


	public final Period getNominalPeriod()
	{
		// A null period gives a null Period rather than an exception.
		if (isnullPeriod())
		{
			return null;
		}
		else
		{
			return new Period(getPeriod());
		}
	}

	public String toString()
	{
		return myRow.toString();
	}

	private final void readyToSave() throws JDataUserException
	{

	}
	
	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}


	public void addTxs(NominalTransaction tx,NominalConsolidationType consolidationType)
	{
  			
		try
		{
			addTransactions(tx,consolidationType);
		}
		catch (DCException dce)
		{
			//call failed, cant do anything so throw DCEException
		  throw new JDataRuntimeException("DCEException", dce);
		}
	}
	
	/**
	 * Adds a transaction to this batch, consolidating it with an existing
	 * transaction according to the consolidation type.
	 */
	public void addTransactions(NominalTransaction tx,NominalConsolidationType consolidationType) throws DCException
	{
		String code= new String();
		
		//this will be used when the transaction is being saved
		String tmpSource= new String();
		
		//used to reduce the number of times tx.getCod is called
		code= tx.getCod();
		
		//used to reduce number of calls to this.getSource
		tmpSource= this.getSource();
		
		//set the batch source = current source
		tx.setSource(tmpSource);

		try
		{
			// Test to see if this code can be posted to
			Nominal aProg= Nominal.findbyPK(code);
			// A non-zero leaf count means the code has children and cannot be posted to.
			if (aProg.getLeafs()!=0)
			{
				// Cant post to this value as it is not a leaf record
				DCException dce= new DCException(DCSError.POST_TO_NON_LEAF_NODE.errorNumber(),
												 DCSError.POST_TO_NON_LEAF_NODE.errorText());
				dce.setMethodName("addTransactions");
				dce.setClassName(this.getClass().getName());
				throw dce;
			}
            else 
            {  // Trading codes need a cost centre, balance sheet codes must not have one
                if (aProg.isTrading())
                {
                    if (tx.isnullCc())
                    {
                        DCException dce= new DCException(DCSError.NO_CC_FOR_TRADING.errorNumber(),
                                                         DCSError.NO_CC_FOR_TRADING.errorText());
                        dce.setMethodName("addTransactions");
                        dce.setClassName(this.getClass().getName());
                        throw dce;
                    }
                }
                else // is a balance sheet code
                {
                    if (!tx.isnullCc())
                    {
                        DCException dce= new DCException(DCSError.CC_WITH_BALANCE_SHEET.errorNumber(),
                                                         DCSError.CC_WITH_BALANCE_SHEET.errorText());
                        dce.setMethodName("addTransactions");
                        dce.setClassName(this.getClass().getName());
                        throw dce;
                    }
                }
    	   		
            }
		}
		
		// Thrown as Nominal.findbyPK() does not find a nominal with that code
		catch (JDataNotFoundException e)
		{
			throw new JDataRuntimeException("Not Found", e);
		}

		//reckon the batchvalue
		this.batchvalue=this.getBatchValue().add(tx.getAmount());
		System.out.println("Batch ["+this.getBatchNumber()+"] Add Transaction ["+tx.getCod()+"] "+
						   tx.getAmount()+" value "+this.getBatchValue());


        String  whereClause= new String();


        // The header has to be saved before the transaction is linked to its seq and saved, so the
        // transaction never refers to a batch that is not yet stored.
        if(newBatch == true)
		{
            // Save this batch to the DB

			try
			{
				this.save();
                tx.setBatch(this.getSeq());

                // Save this transaction to the DB
				System.out.println("Saving Batch : "+this.getSeq());					
                tx.save();


			}
			catch(JDataUserException e)
			{
				throw new JDataRuntimeException("Failed to save",e);

			}
					
			//set the new batch flag to false
			newBatch = false;

		}

		else
		{
          // Batch already saved, so add or consolidate the transaction

            switch (consolidationType.getIntValue())
            {
              case 1: // no consolidation

                    tx.setBatch(this.getSeq());

                    // Save this transaction to the DB
       				try
                    {
        				tx.save();
                    }
            		catch(JDataUserException e)
            		{
            			throw new JDataRuntimeException("Error Saving NLTran",e);
            		}

                    break;


             case 2: // consolidate by code

                    // This matches an existing transaction by code, batch and source.
                    HashMap codMap= new HashMap();
                    codMap.put("cod",code);
                    codMap.put("batch",new Short(this.getSeq()));
                    codMap.put("source",tmpSource);
                    
                    
                    try
                    {
                    	NominalTransaction foundTrans= NominalTransaction.findbyHashMap(codMap, "nltrans.SELECT_CODBATSRC");
                    	
                    	// Update the Amount with the transaction ammount
                    	foundTrans.setAmount(tx.getAmount().add(foundTrans.getAmount()));
                    
                    	foundTrans.save();
                	}
                    catch (JDataNotFoundException jde)
                    {
                  		// No record found, so save this transaction to the DB
        				tx.setBatch(this.getSeq());

       				    try
        				{
        				    tx.save();
        				}
                		catch(JDataUserException e)
                		{
                			throw new JDataRuntimeException("Error Saving Transaction",e);
                		}
                    }
            		catch(JDataUserException e)
            		{
            			throw new JDataRuntimeException("Error Saving",e);
            		}
 
                    break;


             case 3: // consolidate by code and cost centre

                    // The lookup key includes the cost centre, so a transaction without one is
                    // refused before any lookup.
                    if (tx.isnullCc())
                    {
                        DCException dce= new DCException(DCSError.NULL_CC_ON_CONSOLIDATION.errorNumber(),
                                                         DCSError.NULL_CC_ON_CONSOLIDATION.errorText());
                        dce.setMethodName("addTransactions");
                        dce.setClassName(this.getClass().getName());
                        throw dce;
                    }
             	
                    HashMap cMap= new HashMap();
                    cMap.put("cod",code);
                    cMap.put("cc",tx.getCc());
                    cMap.put("batch",new Short(this.getSeq()));
                    cMap.put("source",tmpSource);
                	                    
                	                    
                    try
                    {
                    	NominalTransaction bsFoundTrans= NominalTransaction.findbyHashMap(cMap, "nltrans.SELECT_CODCCBATSRC");
                    	
                    	// Update the Amount with the transaction ammount
                    	bsFoundTrans.setAmount(tx.getAmount().add(bsFoundTrans.getAmount()));
                    
                    	bsFoundTrans.save();
                	}
                    catch (JDataNotFoundException jde)
                    {
                  		// No record found, so save this transaction to the DB
        				tx.setBatch(this.getSeq());

       				    try
        				{
        				    tx.save();
        				}
                		catch(JDataUserException e)
                		{
                			throw new JDataRuntimeException("Error Saving",e);
                		}
                    }
            		catch(JDataUserException e)
            		{
            			throw new JDataRuntimeException("Error Saving",e);
            		}
                    
            		break;

             // Other consolidation values save nothing, though the batch value has already been
             // increased.
             default:
                    break;
             
             } // Switch

		}//else
              
	}//method


	
	/**
	 * CompleteBatch method.
	 */
	public short CompleteBatch()
	{
        String tmpSource = this.getSource();
		BigDecimal c_ERR_THRESH= new java.math.BigDecimal("0.00").setScale(2,BigDecimal.ROUND_HALF_UP);
		
		System.out.println("Completing Batch :"+this.getBatchValue());		
		// This method checks that the value of the transactions posted to the batch
		// adds to zero before marking the batch as complete.
		if (this.getBatchValue().compareTo(ZERO)==0)
		{
			HashMap nlbPK= new HashMap(2);
			nlbPK.put("source",tmpSource);
			nlbPK.put("seq",new Short(this.getSeq()));
			try
			{
				// The header is reloaded by source and seq and marked "C" on that copy, not on
				// this instance's row.
				NominalBatch nlBatch= NominalBatch.findbyPK(nlbPK);
				nlBatch.setStat("C");	
				
				nlBatch.save();
				// The batch number is returned so the caller can refer to the completed batch.
				return this.getSeq();
			}
			catch (JDataNotFoundException e)
			{   // something is very wrong as batch header alreay exists
				throw new JDataRuntimeException("Nominal Batch Not found",e);
			}
			catch(JDataUserException e)
			{
				throw new JDataRuntimeException("Error saving nominal batch",e);
			}
		}
		else
		{
			throw new JDataRuntimeException("Batch ["+this.getBatchNumber()+"] SUMS TO "+this.getBatchValue() );

		}
	}


	/**
	 * getCurrDate method comment. Not currently used
	 */
	private final String getCurrDate()
	{
		String format = "dd/MM/yyyy";

		SimpleDateFormat formatter = new SimpleDateFormat(format);
		Date currDate= new Date();
	
		String dat= formatter.format(currDate).toString();

		return dat;
	}


	/**
	 * getNextBatchNumber method comment. Increments the next number on the SOURCE and returns it
	 */
	private final short getNextBatchNumber(String sourceName)
	{
      	// This reads the source's next number, adds one, and saves it back before returning it.
      	// For example, 41 is stored as 42 and 42 is returned. The cast to short wraps, so 32767
      	// plus one becomes -32768.
      	try
    	{
    	  	Source source= Source.findbyPK(sourceName);

    	  	short seq= source.getNxt();
    	  	seq= (short) (seq+1);
    	  
    	  	source.setNxt(seq);
    	  	source.save();

    	  	return seq; 
    	}
    	// Catch if source not found in source table
    	catch (JDataNotFoundException ex)
    	{
    		// Source not found at all in the Source table
    	  	throw new JDataRuntimeException("Cannot find Source:"+sourceName,ex);
    	}
		catch (JDataUserException e)
		{
			throw new JDataRuntimeException("Error Saving Source:"+sourceName,e);

		}
	}


	/**
	 * NTransCount method comment. Returns the number of transactions in this batch
	 */
	public int NTransCount()
	{
		String string1 = new String();
		int max=0;

		// Build up string with sql statement
		String sql= "Select count(*) from nltrans where source = ? ";

		//add on batch number
		String sql2= sql+"and batch = ?";
		
		try
		{   
            PreparedStatement stmt= DBConnection.getConnection().prepareStatement(sql2);
            stmt.setString(1, getSource());
            stmt.setInt(2, getSeq());
            ResultSet rset= Helper.executeQuery(stmt);
					
			rset.next();
		
			// Retrieves the transaction count
			max = rset.getInt(1);

            System.out.println(max);

		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("SQL Exception",e);

		}
        return max;

	}
	
	
	/**
	 * Method getTransactionList.
	 * Returns a list of transactions
	 */
	public static List getTransactionList(String string1, int max)
	{

		String string2 = string1;
		
		List transactions = new Vector();
		try 
		{
			ResultSet rs= Helper.executeQuery(string2);
			while (rs.next())
			{
                // Look up the transaction by its number
                int tmpTxNo= rs.getInt("trans_no");
                try
                {
                  NominalTransaction tx= NominalTransaction.findbyPK(tmpTxNo);
                  transactions.add(tx);
                }
                // Thrown by findbyPK() if record not in database
                catch (JDataNotFoundException ex)
                {
                    throw new JDataRuntimeException("Cannot find Transaction:"+tmpTxNo, ex);
                }
			}
			
			DCSUtils.killResultSet(rs);
           			
		}
		catch (SQLException e)
		{	
			throw new JDataRuntimeException("SQL Exception", e);
		}
		
				
		return transactions;
	}

	
	 /**
	  * This method calls the Stored Procedure
	  * update_batch
	  * by using the Helper.
	  * Returns true if the procedure succeeded, otherwise the transaction
	  * is rolled back and an exception is thrown.
	  * @return Boolean
	  */
	  public java.lang.Boolean updateBatch()
	  {
		 Boolean b= new Boolean(false);
		 String string1= getSource();

         // Signifies a distinct Transaction
         DBConnection.startTransaction();
	
		 // The stored procedure runs inside its own transaction. A non-zero first column of its
		 // result is thrown, caught below and rolled back, so callers never see false returned.
		 try
		 {
            PreparedStatement call= DBConnection.getConnection().prepareStatement(	"{call update_batch(?,?,?)}");	
            call.setInt(1, getLocation());
            call.setString(2, string1);	
            call.setInt(3, getSeq());
					
            ResultSet rs= Helper.executeQuery(call);
					
            rs.next();
            int sqlCode= rs.getInt(1);
            if (sqlCode != 0)
            {   // report error
                throw new JDataRuntimeException ("update_batch stored procedure returned error "+sqlCode+'['+rs.getString(2)+']');
            }
            b= new Boolean(true);
            DBConnection.commit();
    	}
    	catch(Throwable t)
    	{  
    		// Any failure, including the error thrown above, rolls back and is rethrown wrapped,
    		// so the method either returns true or throws.
    		DBConnection.rollback();	
            throw new JDataRuntimeException ("Exception while calling SP [ROLLBACK]", t);
		}

		return b;
	}
	
	
	public DCSTableModel batchDetails()
	{
	
       	String sql="select a.dat, a.cod, b.description, a.cc, a.description, "+
				          "a.ref, a.amount, a.notes, a.trans_no "+
                   "from nltrans a, nominal b "+
				   "where a.cod = b.cod and a.source = ? and a.batch = ?";
							
		String [] columns= {"Source","Batch","Date","Code","Name","Cost Centre","Description","Reference","Debit","Credit","Notes", "TranNo"};
		Class [] classes= { String.class, String.class, Integer.class, String.class, String.class, String.class, String.class, String.class, Double.class, Double.class, Boolean.class, Integer.class};						
		DCSTableModel dtm = new DCSTableModel(columns, classes);

		try
		{
			PreparedStatement stmt= DBConnection.getConnection().prepareStatement(sql);
			stmt.setString(1, getSource());
			stmt.setInt(2, getSeq());
			ResultSet rs =Helper.executeQuery(stmt);
			while (rs.next())
			{
				Object [] tableRow = new Object[12];
					
				tableRow[0]=getSource();
				tableRow[1]= new Integer(getSeq());
				tableRow[2]=rs.getString(1);
				tableRow[3]=rs.getString(2);
				tableRow[4]=rs.getString(3);
				tableRow[5]=rs.getString(4);
				tableRow[6]=rs.getString(5);
				tableRow[7]=rs.getString(6);
					
				double tmpD= rs.getDouble(7);
					
				// split into credit and debit
				if (tmpD < 0)
				{
					tableRow[8]= new Double("0.00");
					tableRow[9]= new Double(0 - tmpD);
				}
				else
				{
					tableRow[9]= new Double("0.00");
					tableRow[8]= new Double(tmpD);
				}
					
				// Any non-zero notes value counts as true
				int d= rs.getInt(8);				
				boolean b= false;
				if (d != 0)
				{
					b= true;
				}
				else
				{
					b= false;
				}
				tableRow[10]= new Boolean(b);

            	// Transaction no
                tableRow[11]= new Integer(rs.getInt(9));
                
				dtm.addDataRow(tableRow);
					
			}
		} catch (SQLException ex)
		{
		   System.out.println(ex.getMessage());
		}
		return dtm; 	
	}


//Method returns a DCSTableModel containing all batches which have the supplied status
public static DCSTableModel batches(BatchStatus refStatus, PleaseWait pw)
{ 
    //create new table model
    DCSTableModel dtm = new DCSTableModel(new String[]{"Batch","Reference","Description","Ledger","Period","Date","Location", "Update"}, 
    new Class[]{String.class,String.class,String.class,String.class,Period.class,Date.class,String.class,Boolean.class}, new String[]{"Batch Object"}, new Class[]{NominalBatch.class});
	
	Object [] tableRow=null;
	
	// The progress bar maximum comes from a separate count using the same status filter, so the
	// counts match only if the table does not change in between.
	if (pw!=null)
	{
		int maxcount = BatchCount(refStatus);
		pw.setMaximum(maxcount);
	}
	
	//build a sql query to retrieve all required rows
	String sql;
	// Any status other than the three listed, including null, selects every batch.
	if (refStatus == BatchStatus.UNPOSTED)
    {
		sql="select * from nlbatch where stat = '"+BatchStatus.UNPOSTED.getStatus()+ '\'';
    }
    else if (refStatus == BatchStatus.POSTED)
    {
		sql="select * from nlbatch where stat = '"+BatchStatus.POSTED.getStatus()+ '\'';
    }
    else if (refStatus == BatchStatus.BEING_GENERATED)
    {
		sql="select * from nlbatch where stat = '"+BatchStatus.BEING_GENERATED.getStatus()+ '\'';
    }
    else
    {
        sql="select * from nlbatch";
    }
	 
    try
    {
		ResultSet rs= Helper.executeQuery(sql);
		int count = 0;
		
		while (rs.next())
		{
			HashMap pks = new HashMap();	
			try
			{
				//PKS
				pks.put("source",rs.getString(1));
				// The first two result columns are taken as source and seq.
				pks.put("seq",new Integer(rs.getInt(2)));
			
				//all other columns
				NominalBatch aNominalBatch = (NominalBatch) getET().generateBOfromRS(rs);
				
				tableRow = new Object[8];
				Object [] tmpRow= new Object[1];

				//insert values into the current row for the table model (same order as columns!!)
				tableRow[0] = aNominalBatch.getSource(); 	//Source
				tableRow[1] = String.valueOf(aNominalBatch.getSeq()); //Seq
				
				tableRow[2] = Source.getDescription(aNominalBatch.getSource());//description of seq records source
				tableRow[3] = String.valueOf(aNominalBatch.getLedger());
				
				// A null period leaves the Period cell empty.
				if (aNominalBatch.getPeriod()!= null)
				{
					Period aPeriod = new Period(aNominalBatch.getPeriod());
					tableRow[4] = aPeriod;
				}

				tableRow[5] = aNominalBatch.getDat();       				
				tableRow[6] = Depot.getDescription(new Short(aNominalBatch.getLocation()));
				tableRow[7] = true;
			
				tmpRow[0]=  aNominalBatch;
				
				dtm.addDataRow(tableRow,tmpRow);
                count++;
				// Progress is updated only when a PleaseWait is supplied.
				if (pw!=null)
					pw.setValue(count);
			}
		
			catch (JDataNotFoundException e)
			{
				throw new JDataRuntimeException("Not Found",e);
			}	
		}
     }
    catch (SQLException e)
			{
				System.out.println(e.getMessage());
			}
     return dtm;
}

		
	/**
	 * The query must return source and seq as its first two columns. Each row is then reloaded by
	 * primary key, and a row that cannot be found becomes a runtime exception.
	 */
	public static java.util.List LoadList(String refSql)throws java.sql.SQLException
	{
		List tmpList= new Vector();
		try
		{
			ResultSet rs= Helper.executeQuery(refSql);
            while (rs.next())
            {
            	HashMap pks= new HashMap();	
            	try
            	{
                    pks.put("source",rs.getString(1)); 
                    pks.put("seq",rs.getString(2));
                	NominalBatch aNLBatch= NominalBatch.findbyPK(pks);     				
                	tmpList.add(aNLBatch);
            	}
            	catch (JDataNotFoundException e)
            	{
            		// Should not happen
            		throw new JDataRuntimeException("Not Found",e);
            	}
            }
		}
		catch (SQLException e)
		{
			throw e;
		}	
  	return tmpList;   
	}

    /**
     * This counts batches whose stat equals the given code, bound as a parameter.
     */
    public static int NumberOfBatches( String status )
    {
		int nob = 0;
        String query = "select count(*) from nlbatch where stat = ?";
        try
        {
            PreparedStatement stmt = DBConnection.getConnection().prepareStatement( query );
            stmt.setString( 1, status );
            ResultSet rs = Helper.executeQuery( stmt );
            rs.next();
            nob = rs.getInt(1);
        }
        catch ( SQLException sqe )
        {
            throw new JDataRuntimeException( "SQL Error",sqe );
        }
        return nob;
    }
	
	//Method returns the number of batches which have the supplied status
	public static int BatchCount(BatchStatus refStatus)
	{ 
		int count = 0;
		//build a sql query to count all required rows
		String sql;
		if (refStatus == BatchStatus.UNPOSTED)
		{
			sql="select count(*) from nlbatch where stat = '"+BatchStatus.UNPOSTED.getStatus()+ '\'';
		}
		else if (refStatus == BatchStatus.POSTED)
		{
			sql="select count(*) from nlbatch where stat = '"+BatchStatus.POSTED.getStatus()+ '\'';
		}
		else if (refStatus == BatchStatus.BEING_GENERATED)
		{
			sql="select count(*) from nlbatch where stat = '"+BatchStatus.BEING_GENERATED.getStatus()+ '\'';
		}
        else
		{
			sql="select count(*) from nlbatch";
		}

		try
		{
			ResultSet rs= Helper.executeQuery(sql);
			rs.next();
			count = rs.getInt(1);
        }
		catch (SQLException e)
		{
			throw new JDataRuntimeException("SQL Exception",e);
		}
			
		return count;
	}
	
	/**
	 *  will return an instance of batch based on source and sequence
	 */
	public static final NominalBatch findbyBatch(String p1,int p3)
	{
		NominalBatch b=null;
		
		HashMap pks = new HashMap();
		pks.put("source",p1);
		pks.put("seq",new Integer(p3));
		b = (NominalBatch) NominalBatch.findbyPK(pks);
	
			
		return b;	
	}


	/**
	 * This SQL statement sums the nominal transactions of the
	 * nominal batch set in the SEQ attribute
	 * 
	 * @return BigDecimal amount
	 */
	private final BigDecimal lookupDBBatchAmount()
	{
     	// The value starts at zero so an empty result gives zero.
     	BigDecimal debitMinusCredit = ZERO;
		ResultSet rs = null;
		
		String qry="Select sum(amount) from nltrans where source = ?  and batch = ?";

		try
		{
			PreparedStatement stmt= DBConnection.getConnection().prepareStatement(qry);
			stmt.setString(1, getSource());
			stmt.setInt(2, getBatchNumber());
			rs = Helper.executeQuery(stmt);
			if( rs.next() )
			{
		        // SUM returns null when the batch has no transactions, which is treated as zero
		        // below.
		        debitMinusCredit = rs.getBigDecimal(1);
		        // sum is null when the batch has no transactions
		        if (debitMinusCredit == null)
		        {
		        	debitMinusCredit = ZERO;
		        }
			}
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("SQL Exception",e);

		}
		finally
		{
			// The result set and statement are released on both the success and the error path.
			Helper.killResultSetandStatement(rs);
		}
				
		return debitMinusCredit;   
														
	}
	
	/**
	 * Returns the running value of the batch.
	 * If this is currently null then the sql query will be run in order
	 * to add up all of the transactions of a saved batch; an unsaved
	 * batch starts at zero.
	 * 
	 * @return BigDecimal batch value
	 */
	public BigDecimal getBatchValue()
	{
			
		
		// The value is computed once and then kept as a running total by addTransactions. An
		// unsaved batch starts at zero, and a saved one sums its stored transactions.
		if (batchvalue==null)
		{
			if (isPersistent()==false)
			{   
				batchvalue=ZERO;
			}	
			else
			{
				batchvalue = lookupDBBatchAmount();
			}
		}
		return batchvalue;
	}
    

	static Class class$ie$dcs$accounts$nominal$NominalBatch;

	static Class class$java$lang$String;

	static Class class$java$lang$Integer;

	static Class class$java$lang$Double;

	static Class class$java$lang$Boolean;

	static Class class$ie$dcs$common$Period;

	static Class class$java$util$Date;

	static {
			String keys[] =  {"seq", "source"};
			// The array form of the class name is loaded and then reduced to its component type
			// (classForName with false), so c is the NominalBatch class itself.
			Class c = (class$ie$dcs$accounts$nominal$NominalBatch!= null) ? class$ie$dcs$accounts$nominal$NominalBatch : (class$ie$dcs$accounts$nominal$NominalBatch= classForName("[Lie.galrirel.accounts.nominal.NominalBatch;", false));
			
			// Every finder and row in this class goes through this one table mapping, keyed on seq
			// and source.
			thisTable = new EntityTable( 	"nlbatch",
											c,
											// thisClass
											keys
											);
	}
	
	/**
	 * True until the batch header has been saved with its first transaction.
	 */
	private boolean newBatch;
	
	private JDataRow myRow;
	
	private BigDecimal batchvalue;

	/**
	 * When b is false the loaded class is replaced by its component type, so an array name such as
	 * "[Lx.Y;" yields class Y. A missing class becomes a NoClassDefFoundError carrying the
	 * original message.
	 */
	static Class classForName(String class1, boolean b)
	{
		try{
			Class class2=Class.forName(class1);
			if(!b)
				class2=class2.getComponentType();
			return class2;
		}
		catch(ClassNotFoundException e)
		{
			String s=e.getMessage();
			throw new NoClassDefFoundError(s);
		}
	}
	
	/**
	 * This runs first in every constructor so that each instance starts as a new batch with no row
	 * and no cached value. The caller then assigns myRow.
	 */
	private final void this_()
	{
		newBatch = true;
		myRow = null;
		batchvalue=null;
	}

	/**
	 * NominalBatch constructor - create a brand new instance, set the 'inCreation' flag.
	 * with no source and location set
	 */
	public NominalBatch()
	{
		super();
		this_();
		// A blank row flagged inCreation has no seq or source until these are set, and
		// getBatchValue treats it as zero until it is stored.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * NominalBatch constructor - for update we pass a JDataRow object
	 * @param a JDataRow
	 */
	public NominalBatch(JDataRow row)
	{
		super();
		this_();
		myRow = row;
	}

	/**
	 * NominalBatch constructor - sets the source, ledger, location and next batch number
	 */
	public NominalBatch(String source,String ledger,short location)
	{
		super();
		this_();
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();

		//set the source so that we can find the next batch number
		setSource(source);
		setLedger(ledger);
			
		setLocation(location);
		// The seq is reserved, and the source counter saved, as soon as this constructor runs,
		// even if the batch is never saved.
		setSeq(getNextBatchNumber(source));
				
	}


	/**
	 * NominalBatch constructor - constructor that will set the next batch number, without a journal ref
	 */
	public NominalBatch(String source,String ledger,int location) {
		super();
		this_();
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true); 
		initialise();
			
		//set the source so that we can find the next batch number
		setSource(source);
		setLedger(ledger);
		
		
		// The int location is narrowed to short, so values outside -32768..32767 wrap.
		setLocation((short)location);
		// As in the other constructor, building the object uses up the next number on the source.
		setSeq(getNextBatchNumber(source));
	}
	
	
    
}
