/*
 * Reads discount structures from the disc_struct table for the quotation screens. getComboModel
 * lists each distinct code once for a combo box and binds its position to a row key.
 * getDiscountStructureDetailsTableModel lists the department and department/group discount rows
 * under one code. getCustomerDiscountStructureDescription goes from a customer's location and
 * account to the code of their structure, loading one record through the key-map constructor. Each
 * static query opens its own statement from ConnectDB and hands its result set and statement to
 * DCSUtils.closeQuietly in a finally block.
 */
package ie.galrirel.quotations;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.sales.CustomerDiscountStructure;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Vector;

public class DiscountStructureDB extends DBTable {


    protected void setTableName()
    {
        // The static queries below name disc_struct directly, so renaming the table means changing
        // them as well.
        tableName = "disc_struct";
    }

    /**
     * Returns Combo Box using all Discount structures, and binding to NSUK field
     */
    public static DCSComboBoxModel getComboModel()
    {
        // Binds a combo position to the nsuk of the first row read for that code, while v holds
        // the trimmed codes at the same positions.
        HashMap hm = new HashMap();
        Vector v = new Vector();
        String sql = new String("SELECT nsuk, cod "
        					  + "FROM disc_struct "
        					  + "ORDER BY cod");
        // The next free combo position advances only when a new code is added, so positions stay
        // dense (0, 1, 2…) even when duplicate rows are skipped.
        int newpos = 0;
        Statement s = null;
        ResultSet rs = null;
                
        try
        {
        	Connection conn = ConnectDB.getConnection();
        	s = conn.createStatement();
        	s.executeQuery(sql);
        	rs = s.getResultSet();

        	while(rs.next())
            {
        		// as discount could be by department, or department/dept group
        		// only insert unique values
        		if(!v.contains(rs.getString(2).trim()))
        		{
        			// <String description> bound to <Integer id>
        			v.add(newpos, rs.getString(2).trim());
                    // Example: rows (5,'A'), (7,'A'), (9,'B') give v = [A, B] and hm = {0→5, 1→9}.
                    // The second A row is dropped, so which nsuk wins for a repeated code depends
                    // on the order the database returns rows within that code.
                    hm.put(new Integer(newpos), new Integer(rs.getInt(1)));
                    newpos++;
        		}         
            }           
        }
        catch(SQLException e)
        {
            // A query failure is only printed, and the model is still built from whatever rows
            // were read, possibly none.
            System.out.println(e.getMessage());
        }
        finally
        {
            DCSUtils.closeQuietly(rs, s);
        }

        // no error message to prompt if empty set is returned
        return new DCSComboBoxModel(v, hm);
    }
    
    
    /**
     * Returns a table model for the given discount structure code, populated
     * with data if one or more records are returned.
     * @param discCode Discount Structure code
     * @return populated table model
     */
    public static DCSTableModel getDiscountStructureDetailsTableModel(String discCode) throws DCException
    {
        //DCSTableModel Settings
        final String[] columnNames = new String []
            {
        		"Department",				// display fields
        		"Dept Group",
        		"% Discount"
            };
        
        // Types match columnNames one to one, and the hidden arrays below follow the same rule,
        // five names to five classes.
        final Class[] classes = new Class[] {
        		String.class,
				String.class,
				Double.class
        };
        
        final String[] hiddenColumnNames = new String[]{
        		"Department Nsuk",			// hidden fields
        		"Dept Group Nsuk",
        		"Discount Structure",	
        		"Department Copy",
        		"Department Copy"
        };
        
        final Class[] hiddenClasses = new Class[] {
        		Integer.class,
        		Integer.class,
        		Integer.class,
        		String.class,
        		String.class
        };
        
        String dataRow = "";
        String dataRow2 = "";
        Double discountD = new Double(0);
        Integer nsukI = new Integer(0);
		Integer nsuk2I = new Integer(0);
		Integer deptCI = new Integer(0);
        PreparedStatement stmt = null;
        Connection conn = null;
        ResultSet rs = null;
        DCSTableModel model = null;

        model = new DCSTableModel(columnNames, classes, hiddenColumnNames, hiddenClasses);

        
        // discount structures only hold discount by department
        //  or department/dept group
        StringBuffer sqlBuff =
            new StringBuffer("SELECT d.descr , '' , ds.discount, d.nsuk , -1, ds.nsuk " +
            "FROM   dept d, disc_struct ds " +
            "WHERE  ds.department = d.nsuk " +
            "  AND  ds.cod = ? " +
            " AND  ds.dept_group is null " + 
            "UNION ALL " +
            "SELECT d.descr , dg.descr, ds.discount, d.nsuk, dg.nsuk, ds.nsuk " +
            "FROM   dept d, dept_group dg, disc_struct ds " +
            "WHERE  ds.dept_group = dg.nsuk " +
            "  AND  ds.department = d.nsuk " +
            "  AND  ds.cod = ? " +
            "ORDER BY 1");
        
        // The first half of the UNION returns department-only rows with an empty group description
        // and -1 as group key. The second half returns rows that have both a department and a
        // group. ORDER BY 1 sorts the merged list by department description.
        try
        {
            conn = ConnectDB.getConnection();
            stmt = conn.prepareStatement(sqlBuff.toString());
            // Both halves filter on the same code, so the one value is bound to both placeholders.
            // If either is left unset, executing the statement fails.
            stmt.setString(1, discCode);
            stmt.setString(2, discCode);
            stmt.executeQuery();

            rs = stmt.getResultSet();

            while(rs.next())
            {
            	// Each column is first tested as a string, so a SQL NULL becomes an empty string
            	// or zero before it is stored.
            	if(rs.getString(1) != null)
                {
                	dataRow = rs.getString(1);
                }
                else
                {
                	dataRow = "";
                }
                
                if(rs.getString(2) != null)
                {
                	dataRow2 = rs.getString(2);
                }
                else
                {
                	dataRow2 = "";
                }
                
                if(rs.getString(3) != null)
                {
                	discountD = new Double(rs.getDouble(3));
                }
                else
                {
                	discountD = new Double(0);
                }
                
                if(rs.getString(4) != null)
                {
                	deptCI = new Integer(rs.getInt(4));
                }
                else
                {
                	deptCI = new Integer(0);
                }
                
                // Column 5 is the group key, and -1 marks a department-only row; nsukI carries it
                // into the hidden Dept Group Nsuk column.
                if(rs.getString(5) != null)
                {
                	nsukI = new Integer(rs.getInt(5));
                }
                else
                {
                	nsukI = new Integer(0);
                }	
                
                if(rs.getString(6) != null)
                {
                	nsuk2I = new Integer(rs.getInt(6));
                }
                else
                {
                	nsuk2I = new Integer(0);
                } 
                // Example: a department-only row for 'Paint' at 12.5% gives visible [Paint, '',
                // 12.5] and hidden [department nsuk, -1, disc_struct nsuk, Paint, '']. The last
                // two hidden values are the trimmed department and group descriptions.
                model.addDataRow(new Object[]{dataRow.trim(), dataRow2.trim(), discountD},
                				 new Object[]{deptCI, nsukI, nsuk2I, dataRow.trim(), dataRow2.trim()});

            }	
            
            return model;
        }

        catch(SQLException e)
        {

            // Any SQL failure is rethrown as a DCException carrying LOAD_ERROR, this method's name
            // and the driver's message, so callers handle one exception type.
            DCException exc = new DCException(DCSError.LOAD_ERROR.errorNumber(),
                                               DCSError.LOAD_ERROR.errorText());
            exc.setMethodName("getDiscountStructureDetailsTableModel");
            exc.setOriginalDescription(e.getMessage());
            throw exc;

        }
        finally
        {
            DCSUtils.closeQuietly(rs, stmt);
        }
    }

	
	
    /**
     * Returns the Discount Description applied to the customer at the given
     * location.
     */
	public static String getCustomerDiscountStructureDescription(int location, String accn)
	{
		// return a customer's discount code from the specified location
		String discStructDesc = null;
		try
		{
			// The location is narrowed to short, so values outside -32768..32767 wrap; for
			// example, 40000 becomes -25536.
			CustomerDiscountStructure cd = CustomerDiscountStructure.findbyLocationCust((short)location, accn);
			if(cd != null)
			{
				// as found build DiscountStructure and return the cod
				HashMap factors = new HashMap();
				// The customer's link record supplies the disc_struct nsuk used as the key, and
				// the returned description is that row's cod, trimmed.
				factors.put("nsuk", new Integer(cd.getDiscStruct()));
				DiscountStructureDB dsd = new DiscountStructureDB(factors);
				discStructDesc = dsd.getString("cod").trim();
				dsd = null;
			}
			cd = null;
		}
		catch(DCException | JDataNotFoundException e)
		{
    		// A failure in either lookup gives null, the same result as a customer with no
    		// structure, so callers cannot tell the two apart.
    		discStructDesc = null;
		}
		return discStructDesc;
	}
	
	
	public DiscountStructureDB()
	{
		super();
	}
	
	/**
	 * Forwards a column-to-value key map to DBTable; getCustomerDiscountStructureDescription
	 * passes a map holding only "nsuk".
	 */
	public DiscountStructureDB(HashMap pk) throws DCException
	{
		super(pk);
	}
	
}
