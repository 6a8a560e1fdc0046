/*
 * Builds table and combo-box models for turnover and sales reports by running SQL against the
 * turnover and analysis tables through DCSUtils.getRecords. The two getTurnoverSummary overloads
 * give one row per turnover type 1 to 3: the requested period's amount, a year-to-date sum from a
 * derived start of year, and the same two figures twelve periods back. The second overload narrows
 * every query to one depot and product code. getSalesBreakdown first collects distinct depot/code
 * keys from hanal, sanal or danal, then queries each key for current and last-year quantities and
 * sales, keeping only rows with a non-zero figure. Periods are ordered with periodABiggerThanB and
 * escaped before they are concatenated into SQL, and SQL errors are printed rather than thrown.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.PleaseWait;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * Has only static methods and no fields, so no state is shared between calls and each call builds
 * its own model.
 */
public class SalesAnalysis 
{

  /**
   * Returns a six-column model with one row per turnover type (1 Hire, 2 Sales, 3 Disposals) for
   * reqperiod, summed over all depots and products. reqperiod must hold a four-digit year at
   * indexes 0-3 and a two-digit month at 5-6, because periodABiggerThanB parses it that way. Every
   * figure for a type comes from its own SQL sum.
   */
  public static DCSTableModel getTurnoverSummary(String reqperiod)
    {
    DCSTableModel  tm;
    ResultSet rs, rs1, rs2, rs3;
    String strSQL, strSQL1, strSQL2, strSQL3;
    String strdesc = "",  period;
    String periodStart;
    String lastYearPeriod;
    
    int typ;
    
    
    double amt, ytdamt, lyamt, lytdamt;
    Object[]  values = new Object[6];
    Object[]  keyValues = new Object[1];
    
    // The start of the year-to-date range begins at DparamsDB.BOYPeriod() and is then pulled back
    // until it is not later than reqperiod.
    periodStart = DparamsDB.BOYPeriod();
     
    // Steps back twelve periods at a time, so the range never starts after the requested period.
    // If derivePeriod moves by months, a start of 2024-04 with a request of 2024-02 becomes
    // 2023-04, and the loop stops there because 2023-04 is not later.
    while (periodABiggerThanB(periodStart, reqperiod))
      {
        periodStart = DCSUtils.derivePeriod(periodStart, -12);
      }
     
    // Last year's month and window are the current ones shifted back by the same twelve-period
    // step. Continuing the example, 2024-02 and 2023-04 give 2023-02 and 2022-04.
    lastYearPeriod = DCSUtils.derivePeriod(reqperiod, -12);
    
    String LYperiodStart = DCSUtils.derivePeriod(periodStart, -12);
    
      String sub1 = "";
      String qry = "select period, typ, sum(amount) ";
      // escape apostrophes in the periods before they are placed in SQL
      reqperiod = quoteEscaped(reqperiod);
      periodStart = quoteEscaped(periodStart);
      lastYearPeriod = quoteEscaped(lastYearPeriod);
      LYperiodStart = quoteEscaped(LYperiodStart);
      // sqlMaster is completed for each type by appending the quoted period and a typ filter.
      // Grouping on period and typ, with both fixed in the where clause, yields at most one group.
      String sqlMaster = qry + " from turnover where period = ";
      String sqlYTD = "select period,typ, sum(amount) " + " from turnover where period ";

    // headers and cls each have six entries, one for each slot of the values array filled below.
    String[] headers =
        {
        "Period",
        "Type",
        "Current Turnover",
        "YTD Turnover",
        "Ly Current Turnover",
        "LYTD Turnover"
        };
        
     Class[] cls =
        { 
        String.class,
        Integer.class,
        Double.class,
        Double.class,
        Double.class,
        Double.class,
        };

    // define the key fields and class

     String[] keyFields =
        {
        "Type"
        };
    Class[] castKeyFields =
        {
            Integer.class,
            Integer.class
        };

    // The model is created before the try block, so it is still returned, possibly with fewer than
    // three rows, if a query throws.
    tm = new DCSTableModel(headers, cls, keyFields, castKeyFields);

      try
        {
        // i is the turnover type code. It feeds the SQL typ filters and picks the label below.
        for (int i = 1 ; i < 4 ; i++)
          {
          /*
           * Set array to null values
           */
           for (int j = 0 ; j < 6 ; j++)
            {
             // values and keyValues are reused for every type, so they are cleared first to keep
             // the previous type's figures out of this row.
             values[j] = null;
            }    
            
           keyValues[0]= null;
           
           period = (reqperiod);
           
           // For type 2 and a request of 2024-02, this ends in "where period = '2024-02' and typ =
           // '2' group by period,typ order by period,typ".
           strSQL = sqlMaster + " '" + period + "'  and typ = '" + i + "'  group by period,typ  order by period,typ ";
        
          rs = DCSUtils.getRecords(strSQL);
          
          // The label depends only on i, and the loop bound keeps i within the three cases.
          switch (i)
            {
                case 1:
                    strdesc ="Hire";
                    break;
                case 2:
                     strdesc = "Sales";
                     break;
                case 3:
                 strdesc = "Disposals";
                     break;
                }    
                
           // The text label goes into column 1, while the numeric type is kept separately as the
           // row key.
           values[1]= strdesc;
           
           // Iterate the selected records and add to table
         
          boolean found = rs.next();
          // found is read before the body and advanced inside it, so the loop ends after the last
          // row. With an empty result, the single pass takes its fallbacks from reqperiod, zero
          // and i.
          do
            {
             // Column 1 is period, 2 is typ and 3 is the sum, following the order of the select
             // list.
             period = found ? rs.getString(1) : reqperiod;
             // Turns the period value read from the database, or the requested period, into
             // year-month form for display in
             // column 0.
             period =  DCSUtils.datetimeYearToMonth(period);     
             // The sum is read through its string form and parsed to a double.
             amt =  found ? new Double( rs.getString(3)).doubleValue() : 0;
             typ = found ? rs.getInt(2) : i;
             // Advancing here lets the while test know whether another row follows. The
             // short-circuit keeps found false once it has turned false, so rs is not read past
             // its end.
             found = found && rs.next();
             
            /*
            * Calculate amount for year to date for all records up to period
            */
             
            ytdamt = 0;  
             
            // SQL between includes both ends, so the range covers periodStart through reqperiod.
            // The result depends only on the type, not on the row just read.
            strSQL1 = "select sum(amount) from turnover where period between '" + periodStart + "' and '" + reqperiod + "'  and typ = " + i;
             
            rs1 = DCSUtils.getRecords(strSQL1);   
                
            // A sum query returns one row. Its value is null when no rows match, and ytdamt then
            // stays at zero.
            while(rs1.next())
                {
                    if (rs1.getObject(1) != null)
                        {
                        ytdamt = new Double(rs1.getString(1)).doubleValue();
                        }      
                }
               
            /*
            * Calculate amount for last year for same month as req.
            */
             
            lyamt = 0;  
            
            // The same-month figure for last year uses lastYearPeriod, which is reqperiod stepped
            // back twelve.
            strSQL2 = "select sum(amount) from turnover where period = '" + lastYearPeriod + "'  and typ = '" + i + "' ";
             
            rs2 = DCSUtils.getRecords(strSQL2);   
                
            while(rs2.next())
               {
                if (rs2.getObject(1) != null)
                  {
                  lyamt = new Double(rs2.getString(1)).doubleValue();
                  }      
               }
            
           /*
            * Calculate amount for last year-to-date for same month as req.
            */
             
            lytdamt = 0;  
                
             // Last year-to-date runs from LYperiodStart through lastYearPeriod, the current
             // window moved back a year.
             strSQL3 = "select sum(amount) from turnover where period between '" + LYperiodStart + "' and '" + lastYearPeriod + "'  and typ = '" + i + "' ";
            rs3 = DCSUtils.getRecords(strSQL3);   
            
            while(rs3.next())
               {
                if (rs3.getObject(1) != null)
                  {
                  lytdamt = new Double(rs3.getString(1)).doubleValue();                        
                  }      
               }         
                   
           /*
            * Add values to table
            */
              
            values[0]= period;
            
            // Slots 0 and 2 to 5 follow the header order: period, current amount, year-to-date,
            // last year's month and last year-to-date.
            values[2]= new Double(amt) ;
            
            // The numeric type becomes the value for the key column declared as Type.
            keyValues[0]= new Integer(typ);   
             
            values[3]=new Double(ytdamt);
             
             
            values[4]= new Double(lyamt);
             
            values[5]= new Double(lytdamt);
              
    
              // The three aggregate result sets are released on every pass, before the next pass
              // opens new ones.
              DCSUtils.killResultSet(rs1);
              DCSUtils.killResultSet(rs2);
              DCSUtils.killResultSet(rs3);
              
              rs1 = null;
              rs2 = null;
              rs3 = null;
            } while (found);
           
           // The loop body runs once even when the type had no turnover in reqperiod, with a zero
           // current amount. Any amount still null is then zeroed.
           for (int l = 2 ; l < 6 ; l++)
            {
            if (values[l] == null)
              {
                values[l]= new Double("0.00");
              }    
            }

            tm.addDataRow(values, keyValues);
           
			// rs is released only after the do-while has finished reading it.
			DCSUtils.killResultSet(rs);
            
            rs = null;
            
            
          } 
         
        }
      catch (SQLException sqlex)
        {
       // The message is printed, and any types added before the failing query remain in the
       // returned model.
       System.out.println(sqlex.getMessage());
        }
    
     return tm;
   } 
   
   
   /*
   * Turnover for a single depot and product code
   *
   */
   
   public static DCSTableModel getTurnoverSummary(String reqperiod, String product , short depot)
    {
    // Follows the same steps as the overall summary, but every query also filters on depot and
    // cod, so all four figures belong to one depot and product code.
    DCSTableModel  tm;
    ResultSet rs, rs1, rs2, rs3;
    String strSQL, strSQL1, strSQL2, strSQL3;
    String strdesc = "",  period;
    String periodStart;
    String lastYearPeriod;
    
    int typ;
    
    
    double amt, ytdamt, lyamt, lytdamt;
    Object[]  values = new Object[6];
    Object[]  keyValues = new Object[1];
    
    // The start-of-year adjustment and last-year periods are derived exactly as in the overall
    // summary.
    periodStart = DparamsDB.BOYPeriod();
     
    while (periodABiggerThanB(periodStart, reqperiod))
      {
        periodStart = DCSUtils.derivePeriod(periodStart, -12);
      }
     
    lastYearPeriod = DCSUtils.derivePeriod(reqperiod, -12);
    
    String LYperiodStart = DCSUtils.derivePeriod(periodStart, -12);
    
      // escape apostrophes in the product code before it is placed in SQL
      String productCode = (product == null) ? product : DCSUtils.fixSingleApostropheForDB(new StringBuffer(product)).toString();
    
      // escape apostrophes in the periods before they are placed in SQL
      reqperiod = quoteEscaped(reqperiod);
      periodStart = quoteEscaped(periodStart);
      lastYearPeriod = quoteEscaped(lastYearPeriod);
      LYperiodStart = quoteEscaped(LYperiodStart);
    
      String sub1 = "";
      String qry = "select period, typ, sum(amount) ";
      // depot is a short and is placed unquoted, while productCode is quoted. A null product is
      // concatenated as the text null, so the filter becomes cod = 'null'.
      String sqlMaster = qry + " from turnover where depot = " + depot +  " and " + " cod = '" + (productCode) + "'" + " and period = ";
      String sqlYTD = "select period,typ, sum(amount) " + " from turnover where depot = " + depot +  " and " + " cod = '"+ (productCode) + "'" + " and period ";

    String[] headers =
        {
        "Period",
        "Type",
        "Current Turnover",
        "YTD Turnover",
        "Ly Current Turnover",
        "LYTD Turnover"
        };
        
     Class[] cls =
        { 
        String.class,
        Integer.class,
        Double.class,
        Double.class,
        Double.class,
        Double.class,
        };

    // define the key fields and class

     String[] keyFields =
        {
        "Type"
        };
    Class[] castKeyFields =
        {
            Integer.class,
            Integer.class
        };

    tm = new DCSTableModel(headers, cls, keyFields, castKeyFields);

      try
        {
        for (int i = 1 ; i < 4 ; i++)
          {
          /*
           * Set array to null values
           */
           for (int j = 0 ; j < 6 ; j++)
            {
             values[j] = null;
            }    
            
           keyValues[0]= null;
           /*
           * Execute SQL select statement. 
           * Results must be in order by typ and period.
           */
           
           period = (reqperiod);
           
           // For depot 3, product P1 and type 1, this ends in "where depot = 3 and cod = 'P1' and
           // period = '2024-02' and typ = '1' group by period,typ ...".
           strSQL = sqlMaster + " '" + period + "'  and typ = '" + i + "'  group by period,typ  order by period,typ ";
        
          rs = DCSUtils.getRecords(strSQL);
          
          switch (i)
            {
                case 1:
                    strdesc ="Hire";
                    break;
                case 2:
                     strdesc = "Sales";
                     break;
                case 3:
                 strdesc = "Disposals";
                     break;
                }    
                
           values[1]= strdesc;
           
           // Iterate the selected records and add to table
         
          boolean found = rs.next();
          // The loop runs at least once, so each type gets a row even when this depot and product
          // had no turnover in reqperiod.
          do
            {
             period = found ? rs.getString(1) : reqperiod;
             period =  DCSUtils.datetimeYearToMonth(period);     
             amt =  found ? new Double( rs.getString(3)).doubleValue() : 0;
             typ = found ? rs.getInt(2) : i;
             found = found && rs.next();
             
            /*
            * Calculate amount for year to date for all records up to period
            */
             
            ytdamt = 0;  
             
            // Uses the same periodStart-to-reqperiod range as the overall summary, limited to this
            // depot and product.
            strSQL1 = "select sum(amount) from turnover where depot = " + depot + " and  cod = '" + productCode + "' and period between '" + periodStart + "' and '" + reqperiod + "'  and typ = " + i;
             
            rs1 = DCSUtils.getRecords(strSQL1);   
                
            while(rs1.next())
                {
                    if (rs1.getObject(1) != null)
                        {
                        ytdamt = new Double(rs1.getString(1)).doubleValue();
                        }      
                }
               
            /*
            * Calculate amount for last year for same month as req.
            */
             
            lyamt = 0;  
            
            // This is last year's same month for this depot and product only.
            strSQL2 = "select sum(amount) from turnover where depot = " + depot + " and  cod = '" + productCode + "' and period = '" + lastYearPeriod + "'  and typ = '" + i + "' ";
             
            rs2 = DCSUtils.getRecords(strSQL2);   
                
            while(rs2.next())
               {
                if (rs2.getObject(1) != null)
                  {
                  lyamt = new Double(rs2.getString(1)).doubleValue();
                  }      
               }
            
           /*
            * Calculate amount for last year-to-date for same month as req.
            */
             
            lytdamt = 0;  
                
             // This is last year-to-date for this depot and product, over LYperiodStart to
             // lastYearPeriod.
             strSQL3 = "select sum(amount) from turnover where depot = " + depot + " and  cod = '" + productCode + "' and period between '" + LYperiodStart + "' and '" + lastYearPeriod + "'  and typ = '" + i + "' ";
            rs3 = DCSUtils.getRecords(strSQL3);   
            
            while(rs3.next())
               {
                if (rs3.getObject(1) != null)
                  {
                  lytdamt = new Double(rs3.getString(1)).doubleValue();                        
                  }      
               }         
                   
           /*
            * Add values to table
            */
              
            values[0]= period;
            
            values[2]= new Double(amt) ;
            
            keyValues[0]= new Integer(typ);   
             
            values[3]=new Double(ytdamt);
             
             
            values[4]= new Double(lyamt);
             
            values[5]= new Double(lytdamt);
                 
    
              DCSUtils.killResultSet(rs1);
              DCSUtils.killResultSet(rs2);
              DCSUtils.killResultSet(rs3);
              
              rs1 = null;
              rs2 = null;
              rs3 = null;
            } while (found);
           
           // Zeroes any amount still null for this depot and product.
           for (int l = 2 ; l < 6 ; l++)
            {
            if (values[l] == null)
              {
                values[l]= new Double("0.00");
              }    
            }

            // The row is keyed by the numeric type, as in the overall summary.
            tm.addDataRow(values, keyValues);
           
			DCSUtils.killResultSet(rs);
            
            rs = null;
            
            
          } 
         
        }
      catch (SQLException sqlex)
        {
       // Rows already added are kept and returned after the message is printed.
       System.out.println(sqlex.getMessage());
        }
    
     return tm;
   } 
   
   

  /**
   * Returns an eleven-column model for reqperiod from one analysis table chosen by source (1 hire,
   * 2 sales, 3 disposals), with a row per depot and customer or per item. sortMethod is compared
   * with ==, so only the same String instance as the literal "customer" or "product" matches.
   * monitor may be null. When it is given, it is stepped once for each key.
   */
  public static DCSTableModel getSalesBreakdown(String reqperiod, int source, String sortMethod, PleaseWait monitor)
    {
   
    
    
    String tablename = "";
    String mainSql = "";
    String nameSql = "";
    String lyMainSql = "";
    String lastYearPeriod = "";
    String currentPeriod = "";
    String periodStart ="";
    
    
    DCSTableModel  tm;
    ResultSet source1, mainRecords, lyRecords, nameRecords; 
    
    // Every query below uses this year-month form, while column 0 later shows reqperiod as passed.
    currentPeriod = (DCSUtils.datetimeYearToMonth(reqperiod));  
  
    // Last year's month is the current month stepped back twelve periods. The key query and every
    // per-key query compare against one of these two periods.
    lastYearPeriod = DCSUtils.derivePeriod(currentPeriod, -12);
    
    periodStart = DparamsDB.BOYPeriod();
     
    while (DCSUtils.periodABiggerThanB(periodStart, reqperiod))
      {
        periodStart = DCSUtils.derivePeriod(periodStart, -12);
      }
     
   String LYperiodStart = DCSUtils.derivePeriod(periodStart, -12);
   
   // escape apostrophes in the periods before they are placed in SQL
   currentPeriod = quoteEscaped(currentPeriod);
   lastYearPeriod = quoteEscaped(lastYearPeriod);
   
    // rowValues holds the eleven columns in header order. rowKeys holds depot and code, matching
    // keyFields.
    Object[]  rowValues = new Object[11];
    Object[]  rowKeys = new Object[2];

    
    // tablename is used only by the customer key query; the item key queries name their tables
    // directly.
    switch (source)
        {
        case 1:
            tablename = "hanal";
            break;
        case 2:
             tablename = "sanal";
             break;
        case 3:
             tablename = "danal";
             break;
        } 
   
     
    // Maps consecutive integers from 0 to each distinct depot/code key in query order. A HashMap
    // gives no ordering of its own, so the later loop can fetch the keys by index in the order
    // they were read.
    HashMap rowKeyMap = new HashMap();  
    int rowNum = 0;
    
    // Get relevant records from either hire, sales or disposal analysis tables
    
    if (sortMethod == "customer")
      {
      // Keys come from rows for either period, so a customer with figures only in last year's
      // month still gets a row.
      mainSql = 
        "select distinct location, cust " 
        + "from " + tablename + " where period in ('" + currentPeriod + "', '" + lastYearPeriod + "') "
        + " order by cust, location "; 
      }
    else
        if (source == 1)
            {
            // Item queries select a constant 1 in place of a depot, so every item key begins 01/
            // and the Depot column shows 1.
            mainSql =
             "select distinct 1, cod " 
            + "from hanal  where period in ('" + currentPeriod + "', '" + lastYearPeriod + "') "
            + " order by cod ";
            }
        else
          if (source == 3)
            {
            // Disposal items are keyed on the pdesc column of danal, not on a code.
            mainSql =
             "select distinct 1,  pdesc " 
            + "from danal  where period in ('" + currentPeriod + "', '" + lastYearPeriod + "') "
            + " order by pdesc ";
            }
          else    
           {  
            mainSql =
             "select distinct 1,  product " 
            + "from sanal  where period in ('" + currentPeriod + "', '" + lastYearPeriod + "') "
            + " order by product ";   
           }
            
    source1 = DCSUtils.getRecords(mainSql);
    
    try
      {
      // A null result set is skipped, which leaves rowKeyMap empty and the model without rows.
      if (source1!=null)
        {
        // Iterate through selected records
        // and get unique products/customers in a hashtable
        while(source1.next())
          {
          String rk="";
          
          // Depots below 10 are padded to two digits, so the key is depot, slash and code at fixed
          // positions: location 7 with cust ABC gives 07/ABC. A location of 123 would give
          // 123/ABC, which the split below reads as depot 12 and code /ABC.
          if (source1.getInt(1) < 10)
            {
            rk = "0" + source1.getString(1).trim() + '/' + source1.getString(2);
            }
            else
             {
             rk = source1.getString(1).trim() + '/' + source1.getString(2);
            }
          
          // add values to hashTable if not contained already
          if (!rowKeyMap.containsValue(rk))
             {
             // containsValue scans every stored key, so a repeated key is stored once and the
             // integer keys stay gap-free from 0 to size minus 1.
             rowKeyMap.put(new Integer(rowNum), rk);
             rowNum++;
             }
          }
        }  
      } 
    catch (SQLException sqlex)
      {
      // A failure while reading keys keeps those already collected, and the loop below still runs
      // over them.
      System.out.println(sqlex.getMessage());
      }
      
    // kill the result set
    
    DCSUtils.killResultSet(source1);
    
    source1 = null;

    
    String[] headers =
        {
        "Period",
        "Depot",
        "Customer/Item",
        "CM Qty",
        "CM Sales",
        "YTD Qty",
        "YTD Sales",
        "LCM Qty",
        "LCM Sales",
        "LYTD Qty",
        "LYTD Sales"
        };
        
        // Quantity columns are Integer and sales columns are Double, matching the values placed in
        // slots 3 to 10.
        Class[] cls =
        { 
        String.class,
        Integer.class,
        String.class,
        Integer.class,
        Double.class,
        Integer.class,
        Double.class,
        Integer.class,
        Double.class,
        Integer.class,
        Double.class,
        };

    // define the key fields and class

     String[] keyFields =
        {
        "Depot",
        "Customer/Item"
        };
    // Key classes line up with keyFields: Depot as Integer and Customer/Item as String.
    Class[] castKeyFields =
        {
            Integer.class,
            String.class
        };

    tm = new DCSTableModel(headers, cls, keyFields, castKeyFields);

    // Iterate through hashtable
    
    String desc, key1, key="";
    int depot;
    int nextComma;
    int qty, ytdqty, lyqty, lytdqty;
    double amt, ytdamt, lyamt, lytdamt;
    mainRecords = null;
    lyRecords = null;
    nameRecords =null;
    
    if (monitor != null)
        {
            // The maximum is the number of keys. setValue(i) is called before each key, so the
            // last value set is size minus 1.
            monitor.setMaximum(rowKeyMap.size());
        }
    
    for (int i = 0 ; i < rowKeyMap.size(); i++)
      {
      
      if (monitor != null)
            {
                monitor.setValue(i);// update monitor if not null
            }
        
        try
          {
          desc="";
          StringBuffer s2;
          nextComma = 0;
          key="";
          
          // get key from HashMap
          
          key = rowKeyMap.get(new Integer(i)).toString().trim();
          
          // split key into depot and customer/item code
          s2 = new StringBuffer(key);
          // Characters 0-1 are the depot and character 2 is the slash, so the code starts at index
          // 3. For example, 07/ABC gives depot 7 and key1 ABC.
          depot = (int) Integer.parseInt(s2.substring(0, 2));
        
          key1 = s2.substring(3);
          
          // Each case builds three queries with the same shape: current-period sums, last-year
          // sums and a name lookup.
          switch (source)
            {
            case 1:
                {
                // row to be added from hire records
                
                if (sortMethod == "customer")
                    { 
                    // Hire rows select 0 in both quantity positions, so the quantity columns 3, 5,
                    // 7 and 9 always read 0 for hire.
                    mainSql = "select 0, sum(cm_sales), 0, sum(ytd_sales)  from hanal where period = '"
                    + currentPeriod 
                    + "' and cust = '" + (DCSUtils.fixSingleApostropheForDB(new StringBuffer(key1)))
                    + "' and location = " + depot;
                    
                    
                    // Last year's query differs only in the period, so its four columns line up
                    // with the current ones.
                    lyMainSql = "select 0, sum(cm_sales), 0, sum(ytd_sales)  from hanal where period = '"
                    + lastYearPeriod 
                    + "' and cust = '" + (DCSUtils.fixSingleApostropheForDB(new StringBuffer(key1)))
                    + "' and location = " + depot;
                  
                    // Customer names are looked up within the depot, because the key pairs the
                    // code with a location.
                    nameSql = "select nam from cust where cod = '" 
                              + (DCSUtils.fixSingleApostropheForDB(new StringBuffer(key1))) 
                              + "'  and depot = " + depot ;
                    }
                  else
                      if (sortMethod == "product")
                        {
                        // Hire product mode has no location filter, so the sums cover every depot
                        // for the code.
                        mainSql = "select 0, sum(cm_sales), 0, sum(ytd_sales)  from hanal where period = '"
                        + currentPeriod 
                        + "' and cod = '" + (DCSUtils.fixSingleApostropheForDB(new StringBuffer(key1))) + "' " ;
                        
                        lyMainSql = "select 0, sum(cm_sales), 0, sum(ytd_sales)  from hanal where period = '"
                        + lastYearPeriod 
                        + "' and cod = '" + (DCSUtils.fixSingleApostropheForDB(new StringBuffer(key1))) + "' " ;
                      
                        // Hire item descriptions come from desc1 in pdesc.
                        nameSql = "select desc1 from pdesc where cod = '" 
                                  + (DCSUtils.fixSingleApostropheForDB(new StringBuffer(key1))) + '\'';
                        }
                break;
                }
            case 2:
                {
                // row to be added from Sales records
                
                if (sortMethod == "customer")
                    { 
                    // Sales rows carry real quantities in columns 1 and 3 of the select.
                    mainSql = "select sum(cm_qty), sum(cm_sales), sum(ytd_qty), sum(ytd_sales)  from sanal where period = '"
                    + currentPeriod 
                    + "' and cust = '" + (DCSUtils.fixSingleApostropheForDB(new StringBuffer(key1)))
                    + "' and location = " + depot;
                    
                    lyMainSql = "select sum(cm_qty), sum(cm_sales), sum(ytd_qty), sum(ytd_sales)  from sanal where period = '"
                    + lastYearPeriod 
                    + "' and cust = '" + (DCSUtils.fixSingleApostropheForDB(new StringBuffer(key1)))
                    + "' and location = " + depot;
                  
                    nameSql = "select nam from cust where cod = '" 
                              + (DCSUtils.fixSingleApostropheForDB(new StringBuffer(key1))) 
                              + "'  and depot = " + depot ;
                    }
                  else
                      if (sortMethod == "product")
                        {
                        // Sales items are matched on the product column, the same column used to
                        // collect the keys.
                        mainSql = "select sum(cm_qty), sum(cm_sales), sum(ytd_qty), sum(ytd_sales)  from sanal where period = '"
                        + currentPeriod 
                        + "' and product = '" + (DCSUtils.fixSingleApostropheForDB(new StringBuffer(key1))) + "' " ;
                        
                        lyMainSql = "select sum(cm_qty), sum(cm_sales), sum(ytd_qty), sum(ytd_sales)  from sanal where period = '"
                        + lastYearPeriod 
                        + "' and product = '" + (DCSUtils.fixSingleApostropheForDB(new StringBuffer(key1))) + "' " ;
                      
                        // Sales item descriptions come from the description column of product.
                        nameSql = "select description from product where cod = '" 
                                  + (DCSUtils.fixSingleApostropheForDB(new StringBuffer(key1))) + '\'';
                        }
                  
                break;
                }
            case 3:
                {
                // row to be added from disposals records
                
                if (sortMethod == "customer")
                    { 
                    // Disposals in customer mode filter on cust and location, like hire and sales.
                    mainSql = "select sum(cm_qty), sum(cm_sales), sum(ytd_qty), sum(ytd_sales)  from danal where period = '"
                    + currentPeriod 
                    + "' and cust = '" + (DCSUtils.fixSingleApostropheForDB(new StringBuffer(key1)))
                    + "' and location = " + depot;
                    
                    lyMainSql = "select sum(cm_qty), sum(cm_sales), sum(ytd_qty), sum(ytd_sales)  from danal where period = '"
                    + lastYearPeriod 
                    + "' and cust = '" + (DCSUtils.fixSingleApostropheForDB(new StringBuffer(key1)))
                    + "' and location = " + depot;
                    
                    
                    nameSql = "select nam from cust where cod = '" 
                              + (DCSUtils.fixSingleApostropheForDB(new StringBuffer(key1))) 
                              + "'  and depot = " + depot ;
                    }
                  else
                      if (sortMethod == "product")
                        {
                        // Disposal items are matched on pdesc, the same column used to collect the
                        // keys.
                        mainSql = "select sum(cm_qty), sum(cm_sales), sum(ytd_qty), sum(ytd_sales)  from danal where period = '"
                        + currentPeriod 
                        + "' and pdesc = '" + (DCSUtils.fixSingleApostropheForDB(new StringBuffer(key1))) + "' " ;
                        
                        lyMainSql = "select sum(cm_qty), sum(cm_sales), sum(ytd_qty), sum(ytd_sales)  from danal where period = '"
                        + lastYearPeriod 
                        + "' and pdesc = '" + (DCSUtils.fixSingleApostropheForDB(new StringBuffer(key1))) + "' " ;
                      
                        // The description is looked up in pdesc, with cod equal to the disposal
                        // key.
                        nameSql = "select desc1 from pdesc where cod = '" 
                                  + (DCSUtils.fixSingleApostropheForDB(new StringBuffer(key1))) + '\'';
                        }
                break;
                }
            }
          
          // Each key costs three queries. source1 is reused here for the current-period sums after
          // its earlier result set has been released.
          source1 = DCSUtils.getRecords(mainSql);
          lyRecords = DCSUtils.getRecords(lyMainSql);
          nameRecords = DCSUtils.getRecords(nameSql);
             
         
             // The keys are the parsed depot and the code after the slash.
             rowKeys[0]= new Integer(depot);
             rowKeys[1]= key1;
             
             // rowValues is shared across keys, so it is cleared before each row is built.
             for ( int k = 0 ; k < 11 ; k++)
               {
               rowValues[k] = null;
               }
             
          // Column 0 keeps reqperiod as passed, not the year-month form used in the queries.
          rowValues[0]= reqperiod;
          rowValues[1]= new Integer(depot);
          
          // build description, depending on sort method
          
				if (sortMethod == "customer")
					{
					// Customer descriptions start with the whole key including the depot, such as
					// 07/ABC, followed by three spaces and the trimmed name. Without a name, the
					// No Description marker is used.
					desc = key + "  ***** No Description *****";
					if (nameRecords.next())
					 {
					 if (nameRecords.getObject(1) != null)
						 {
						 desc = nameRecords.getString(1).trim();
						 desc = key + "   " + desc;
						 }
					 }
					}
				else
					{
					// Item descriptions start with the code alone, without the 01/ prefix.
					desc =key1 + "  ***** No Description *****";
					if (nameRecords.next())
					 {
					 if (nameRecords.getObject(1) != null)
						 {
						 desc = nameRecords.getString(1).trim();
						 desc = key1 + "   " + desc;
						 }
					 }
					}
           
				rowValues[2]=desc;

				// A sum query with no matching rows still returns one row of nulls, and each null
				// becomes zero. The else branch covers a result with no row at all.
				if (source1!=null)
					{
					if(source1.next())
					  {
					  if (source1.getObject(1) != null)
						  {
						// Quantity sums are read with getInt into the Integer columns.
						qty = (int) source1.getInt(1);
						rowValues[3]=new Integer(qty);
						  }
						else
						  {
						qty = 0;
						rowValues[3]=new Integer(qty);
						  }
 
						if (source1.getObject(2) != null)
						  {
						// Sales sums are parsed from their string form into doubles.
						amt =  new Double( source1.getString(2)).doubleValue();
						rowValues[4]=new Double(amt);
						  }
						else
						  {
						amt =  0;
						rowValues[4]=new Double(amt);
						  }
  
						if (source1.getObject(3) != null)
						  {
						ytdqty = (int) source1.getInt(3);
						rowValues[5]=new Integer(ytdqty);
						  }
						else
						  {
						ytdqty = 0;
						rowValues[5]=new Integer(ytdqty);
						  }
  
						if (source1.getObject(4) != null)
						  {
						ytdamt =  new Double (source1.getString(4)).doubleValue();
						rowValues[6]=new Double(ytdamt);
						  }
						else
						  {
						ytdamt =  (double) 0;
						rowValues[6]=new Double(ytdamt);
						  }

					  }
					else
					  {
						qty = 0;
						rowValues[3]=new Integer(qty);
						amt = (double) 0;
					rowValues[4]=new Double(amt);
						ytdqty = 0;
					rowValues[5]=new Integer(ytdqty);
					ytdamt = (double) 0;        
					rowValues[6]=new Double(ytdamt);
					  }   
					}
          
              
					// Last year's sums fill columns 7 to 10 by the same null-to-zero rules as the
					// current ones.
					if (lyRecords!=null)
						{
						if(lyRecords.next())
							{
						if (lyRecords.getObject(1) != null)
							{
							lyqty = (int) lyRecords.getInt(1);
						rowValues[7]=new Integer(lyqty);
							}
						else
							{
						lyqty = 0;
						rowValues[7]=new Integer(lyqty);
							}

						if (lyRecords.getObject(2) != null)
							{
							lyamt =  new Double( lyRecords.getString(2)).doubleValue();
						rowValues[8]=new Double(lyamt);
							}
						else
							{
						lyamt =  0;
					rowValues[8]=new Double(lyamt);
							}

						if (lyRecords.getObject(3) != null)
							{
						lytdqty = (int) lyRecords.getInt(3);
						rowValues[9]=new Integer(lytdqty);
							}
							else
							{
						lytdqty = 0;
						rowValues[9]=new Integer(lytdqty);
							}

				   if (lyRecords.getObject(4) != null)
							{
							lytdamt =  new Double (lyRecords.getString(4)).doubleValue();
					rowValues[10]=new Double(lytdamt);
							}
							else
							{
							lytdamt =  (double) 0;
					rowValues[10]=new Double(lytdamt);
							}
						}
						else
							{
							lyqty = 0;
							rowValues[7]=new Integer(lyqty);
							lyamt = (double) 0;
						rowValues[8]=new Double(lyamt);
							lytdqty = 0;
						rowValues[9]=new Integer(lytdqty);
							lytdamt = (double) 0;        
						rowValues[10]=new Double(lytdamt);
							}   
						}
 
							// A row is kept only if one of the eight figures in columns 3 to 10 is
							// non-zero, so a key with zero in both periods is dropped. Each value
							// goes through its string form, so Integer 5 and Double 5.0 both
							// compare as 5.0.
							boolean ok = false;
 
							for(int col = 3 ; col < 11 ; col++)
							{
								
								Double tempDbl= new Double(rowValues[col].toString().trim());
								
								if (!tempDbl.equals(new Double(0.0)))
								{
								ok = true;
								}
							} 
					   
							if (ok == true)
							{
							tm.addDataRow(rowValues, rowKeys);
							}

							// The three per-key result sets are released whether or not the row
							// was added.
							DCSUtils.killResultSet(source1);
							DCSUtils.killResultSet(lyRecords);
							DCSUtils.killResultSet(nameRecords);
							source1 = null;
							lyRecords = null; 
							nameRecords = null;
							
							
          }
        catch (SQLException sqlex)
          {
          // A failure on one key prints the message and moves on to the next key.
          System.out.println(sqlex.getMessage());
          }
      }
    // The model holds one row for each key that had a non-zero figure.
    return tm;
   }
   
  
   /*
   * Returns a blank entry followed by the current period and the
   * 36 periods before it, in descending order.
   */
   
   public static DCSComboBoxModel getPeriods()
      {
       // With the blank entry there are 38 entries. If derivePeriod steps by one month, a current
       // period of 2024-02 is followed by 2024-01, 2023-12 and so on.
       DCSComboBoxModel cbm = new DCSComboBoxModel();

        String period;

        period = DparamsDB.currentPeriod();
        cbm.addElement("");
        cbm.addElement(period);
        
        // i runs from 1 to 36, and each period is derived from the one added just before it.
        for(int i = 1 ; i < 37 ; i++)
           {
           period = DCSUtils.derivePeriod(period, -1);
           cbm.addElement(period);
           }
 
        return cbm;
      }
      
   /**
    * Returns null unchanged. Any other value goes through DCSUtils.fixSingleApostropheForDB and
    * back to a String.
    */
   private static String quoteEscaped(String value)
      {
      return (value == null) ? value : DCSUtils.fixSingleApostropheForDB(new StringBuffer(value)).toString();
      }
      
   /*
    * This is used to compare two dates
    * If date A is later than date B then true is returned 
	* else false is returned.
    */
    
   public static boolean periodABiggerThanB(String periodA, String periodB)
      {
      // Both periods need a four-digit year at indexes 0-3 and a two-digit month at 5-6. Shorter
      // text throws StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
      StringBuffer b = new StringBuffer(periodA);
      StringBuffer c = new StringBuffer(periodB);

      int xMonth = Integer.parseInt(b.substring(5, 7));
      int xYear = Integer.parseInt(b.substring(0, 4));

      int yMonth = Integer.parseInt(c.substring(5, 7));
      int yYear = Integer.parseInt(c.substring(0, 4));
      
      // GregorianCalendar counts months from 0, so month 02 lands in March and 12 rolls into
      // January of the next year. Both dates shift by the same one month, so their order is
      // unchanged: 2024-12 against 2025-01 becomes January 2025 against February 2025, still
      // earlier.
      Calendar calA = new GregorianCalendar(xYear, xMonth, 1);
      Calendar calB = new GregorianCalendar(yYear, yMonth, 1);

      // after is strict, so equal periods return false. This is why the start-of-year loops stop
      // when periodStart equals reqperiod.
      if (calA.after(calB))
          {
          return true;
           }
       else
          {
          return false;
          }
       }
}
