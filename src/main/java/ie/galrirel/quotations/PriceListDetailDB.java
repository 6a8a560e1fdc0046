/*
 * Binds the DBTable base to the pricelist_det table, the detail rows that PriceListDB reads and
 * deletes, with a keyless constructor and a key-map constructor.
 */
package ie.galrirel.quotations;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.util.HashMap;

public class PriceListDetailDB extends DBTable
{
  protected void setTableName()
  {
    tableName = "pricelist_det";
  }

  public PriceListDetailDB()
  {}

  public PriceListDetailDB(HashMap primaryKeys)
    throws DCException
  {
    super(primaryKeys);
  }

}
