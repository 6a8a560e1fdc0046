package ie.galrirel.accounts.sales;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.util.HashMap;

/**
 * CustomerPriceListDB maintains the records of what pricelist to use for a certain customer.
 */
public class CustomerPriceListDB extends DBTable
{
    /**
        Sets the name of the database table.
     */
    protected void setTableName()
    {
    	tableName = "cust_pricelist";
    }

    /**
        Returns the CustomerPriceListDB associated with the given depot and customer.
        @param depot depot to search for
        @param cod  customer code to search for
        @return CustomerPriceListDB with the given criteria or null if not found
     */
    public static CustomerPriceListDB getCustomerPriceList(int depot, String cod)
    {
        // Returns null when the lookup throws, so callers must check for null rather than catch.
        CustomerPriceListDB dis = null;

        try {
            HashMap params = new HashMap();
            // Unlike CustomerPriceList, depot is passed here as an Integer.
            params.put("depot", new Integer(depot));
            params.put("cod", cod);

            dis = new CustomerPriceListDB(params);
        } catch (DCException ex) {
            dis = null;
        }

        return dis;
    }

    public CustomerPriceListDB()
    {
    }

    /**
     * @see DBTable#DBTable(HashMap)
     */
    public CustomerPriceListDB(HashMap qbeCols) throws DCException
    {
    	super(qbeCols);
    }

}
