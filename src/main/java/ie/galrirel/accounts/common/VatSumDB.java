/*
 * Names the vatsum table for the DBTable base; its map constructor, as addSales uses it, looks up
 * a row and can fail with DCException.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.util.HashMap;

public class VatSumDB extends DBTable
{
   protected void setTableName()
   {tableName = "vatsum";}
      
   public VatSumDB() 
   {super();}
      
   public VatSumDB(HashMap ai_Hash) 
   throws DCException
   {super(ai_Hash);}
}
