/*
 * Maps the soq_xref database table through DBTable: setTableName assigns that name to the
 * inherited tableName field, and the map constructor hands a record's fields to DBTable.
 */
package ie.galrirel.quotations;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.util.HashMap;

public class SalesOrderQuotationXref
    extends DBTable
{

    protected void setTableName()
    {
        tableName = "soq_xref";
    }

    public SalesOrderQuotationXref()
    {
    }

    public SalesOrderQuotationXref(HashMap hmRecord)
        throws DCException
    {
        super(hmRecord);
    }
}
