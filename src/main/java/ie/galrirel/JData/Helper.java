/*
 * Static helpers for a Swing and JDBC desktop program. They run SQL and turn every SQLException
 * into an unchecked JDataRuntimeException, and they build DCSTableModel instances from a ResultSet
 * or from BusinessObject collections, steered by column-spec prefixes such as <B>, <BD2> and <M>.
 * They also total, regroup and merge table models, size JTable columns, and show modal dialogs.
 * Three pieces of static state are shared: the master frame, the font family and size, and a
 * one-shot row limit. Call setMasterFrame before any dialog or setUIFonts call, and call
 * setMaxTableRows just before the one table build it should limit.
 */
package ie.galrirel.JData;

import com.informix.jdbc.IfmxPreparedStatement;
import com.informix.jdbc.IfmxStatement;

import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class Helper
{
  /**
   * Padding source for pad: pad can append at most this many spaces, so the target length may
   * exceed the string's length by no more than BLANK's length.
   */
  static final String BLANK = "                                                              ";
  public static final BigDecimal ZERO = BigDecimal.valueOf(0);
  
  /**
   * Uses the same logger name that setupLogging configures, so once a log file is set up, the
   * warnings written here go to that file.
   */
  static Logger logger = Logger.getLogger("JData");
  
  static GregorianCalendar EARLY_GCDATE = new GregorianCalendar(1980,Calendar.JANUARY,1);

  public final static SimpleDateFormat DB_FORMAT       = new SimpleDateFormat("yyyy-MM-dd");
  /**
   * Taken once at class load from EARLY_GCDATE in the default time zone of that moment; it is a
   * separate Date from the calendar object.
   */
  public static Date EARLY_DATE = EARLY_GCDATE.getTime();
  public static final SimpleDateFormat UK_FORMAT        = new SimpleDateFormat("dd/MM/yyyy");
  public static final SimpleDateFormat UK_FORMATWITHDAY = new SimpleDateFormat("EEE dd/MM/yyyy");
  public static final SimpleDateFormat UK_FORMAT2 = new SimpleDateFormat("dd/MM/yy");
  public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
  public static final JDataNumberFormatter FORMAT_NUMBER = new JDataNumberFormatter();
  public static final JDataBigDecimalFormatter FORMAT_CURRENCY = new JDataBigDecimalFormatter(2);
  public static final JDataBigDecimalFormatter FORMAT_CURRENCY_NEG = new JDataBigDecimalFormatter(2,true);  
  public static final JDataBigDecimalFormatter FORMAT_CURRENCY4 = new JDataBigDecimalFormatter(4);
  public static final JDataBigDecimalFormatter FORMAT_CURRENCY6 = new JDataBigDecimalFormatter(6);
  public static final JDataBigDecimalFormatter FORMAT_COST = new JDataBigDecimalFormatter(4);
  public static final JDataBigDecimalFormatter FORMAT_PRICE = new JDataBigDecimalFormatter(2);
  public static final JDataBigDecimalFormatter FORMAT_QTY = new JDataBigDecimalFormatter(2);
  public static final JDataStringFormatter FORMAT_STRING  = new JDataStringFormatter();
  public static final JDataDateFormatter FORMAT_UKDATE    = new JDataDateFormatter();
  public static final JDataDateFormatter FORMAT_UKDATE_WITHDAY    = new JDataDateFormatter(UK_FORMATWITHDAY);

  /**
   * Background for disabled fields: full red and green with a reduced blue, giving a pale yellow.
   */
  public static final Color COLOR_DISABLE = new Color(0XFF,0XFF,0XCC);


  /**
   * set the Frame that should be taken as the "master" for all modal dialog
   * boxes that are thrown up by Helper.
   *
   * @param master
   */
  public final static void setMasterFrame(JFrame master) { Helper.master = master; }

  /**
   * Return the current Font Size on the GUI.
   * @return int
   */
  public static int getFontSize() {
    return fontSize;
  }
  
  /**
   * Return the current Font Family that has been set against the GUI.
   * @return String
   */
  public static String getFontFamily() {
    return fontFamily;
  }       

  /**
   * Sets the Font for the whole Swing GUI.
   *
   * @param family String
   * @param fontSize int
   */
  public final static void setUIFonts( String family, int fontSize) {
    // Every UIDefaults entry whose value is a FontUIResource is replaced with one plain font of
    // the given family and size. Entries holding other kinds of value are left as they are.
    UIDefaults defaults = UIManager.getDefaults();
    Enumeration keys = defaults.keys();
  
    FontUIResource font = new FontUIResource(new Font(family,Font.PLAIN,fontSize));
    FontUIResource boldFont = new FontUIResource(new Font(family,Font.BOLD,fontSize));
    FontUIResource italicPlain = new FontUIResource(new Font(family,Font.ITALIC,fontSize));
    FontUIResource italicBold = new FontUIResource(new Font(family,Font.ITALIC | Font.BOLD,fontSize));
    
    while (keys.hasMoreElements()) {
       Object key = keys.nextElement();

       Object value = defaults.get(key);

       // Only FontUIResource values are swapped, so a default that an application stored as an
       // ordinary Font is kept.
       if ( (value instanceof FontUIResource)) {
          FontUIResource oldFont =
              (FontUIResource) value;
              defaults.put(key,font);            
       }
    }

    // Relies on the frame stored by setMasterFrame so that already-built components pick up the
    // new defaults.
    SwingUtilities.updateComponentTreeUI(master);    
    
    // Stored only after the defaults have been replaced, so getFontFamily and getFontSize report
    // the fonts currently in force.
    Helper.fontFamily = family;
    Helper.fontSize = fontSize;
    
  }

	public static void setMaxTableRows(int rows)
	{
		// The limit is read and cleared by the next buildTM(ResultSet,...) or buildTM2 call, so it
		// affects one build only; zero or a negative value means no limit.
		max_table_rows = rows;
	}

  /**
   * Fields are not zero-padded, unlike UK_FORMAT: day 5 of the third month gives "5/3/" followed
   * by the full year.
   */
  public static String formatUKDate(GregorianCalendar c)
  {
    StringBuffer sb = new StringBuffer();

    sb.append(c.get(Calendar.DAY_OF_MONTH));
    sb.append('/');
    // Calendar.MONTH is zero based
    sb.append(c.get(Calendar.MONTH) + 1);
    sb.append('/');
    sb.append(c.get(Calendar.YEAR));
    return sb.toString();
  }

  public static String formatUKDate(Date date)
  {
  	// A null date gives an empty string, so the result can go straight into a label or cell.
  	if (date == null)
  		return "";
  	
    return UK_FORMAT.format(date);
  }

  /**
   * Wraps the checked SQLException in the unchecked JDataRuntimeException, so callers need no
   * throws clause; the statement text is included in the message.
   */
  public static ResultSet executeQuery(PreparedStatement s)
  {
    try
    {
      return s.executeQuery();
    }
    catch (SQLException e)
    {
      throw new JDataRuntimeException("SQL Select Failed ["+ s.toString()+ ']',e);
    }
  }

  /**
   * The message includes showParams so the bound parameter values can be seen when a mapped query
   * fails.
   */
  public static ResultSet executeQuery(MappedStatement s)
  {
    try
    {
      return s.getPS().executeQuery();
    }
    catch (SQLException e)
    {
      throw new JDataRuntimeException("SQL ["+ s.toString()+ "] PARAMS" + s.showParams(), e);
    }
  }

  /**
   * The database type code 3 is marked as Informix. Only then is the Informix driver's overload
   * called with true; every other database gets a plain executeQuery.
   */
  public static ResultSet executeQueryWithHold(MappedStatement s)
  {
    try
    {
    	// 3 = Informix
    	if(DBConnection.getDBType() == 3)
    	{
    		return ((IfmxPreparedStatement)s.getPS()).executeQuery(true);
    	}
    	else
    	{
    		return s.getPS().executeQuery();
    	}
    }
    catch (SQLException e)
    {
      throw new JDataRuntimeException("SQL Select Failed ["+ s.getPS().toString()+ ']',e);
    }
  }

  public static ResultSet executeQuery(final String sql)
  {
    try
    {
      // A new Statement is created on every call and not closed here. It stays reachable through
      // the ResultSet, so killResultSetandStatement can close both when the caller is done.
      return DBConnection.getConnection().createStatement().executeQuery(sql);
    }
    catch (SQLException e)
    {
      throw new JDataRuntimeException("SQL Query Failed\n["+ sql + ']',e);
    }

  }

  public static ResultSet executeQueryWithHold(final String sql)
  {
    try
    {
      // Created before the database type is checked, so a non-Informix connection runs the SQL on
      // this same Statement through the standard call.
      Statement s = DBConnection.getConnection().createStatement(); 
      // 3 = Informix
      if(DBConnection.getDBType() == 3)
      {
      	return ((IfmxStatement)s).executeQuery(sql,true);
      }
      else
      {
      	return s.executeQuery(sql);
      }
    }
    catch (SQLException e)
    {
      throw new JDataRuntimeException("SQL Query Failed\n["+ sql + ']',e);
    }

  }


  public static int executeUpdate(MappedStatement s)
  {
    try
    {
      return s.getPS().executeUpdate();
    }
    catch (SQLException e)
    {
      throw new JDataRuntimeException("Mapped Statement SQL Update Failed ["+ s.toString()+ ']',e);
    }
  }


  public static int executeUpdate(PreparedStatement s)
  {
    try
    {
      return s.executeUpdate();
    }
    catch (SQLException e)
    {
      throw new JDataRuntimeException("SQL Update Failed ["+ s.toString()+ ']',e);
    }
  }


  public static int executeUpdate(String sql)
  {
    try
    {
      // Unlike the query helpers, this one closes its own Statement once the update succeeds; rc
      // is the update count the driver returns.
      Statement s =  DBConnection.getConnection().createStatement();
      int rc =  s.executeUpdate(sql);
      s.close();
      return rc;
    }
    catch (SQLException e)
    {
      throw new JDataRuntimeException("SQL Update Failed ["+ sql + ']',e);
    }
  }
  /**
   * <P>Builds a DCSTableModel from a ResultSet.
   *
   * @param rs The ResultSet that contains the data that is the contents of the model.
   * @param cols The columns that will be visible and editable during GUI operation.
	 *             These column definitions may have be prefexed with data that
	 *             conditions the columns during operation.
   * @param shadows The columns that will be made part of the invisible structure of the model.
   * @param headers the column headers
   * @return the populated model
   */
  public static DCSTableModel buildTM(ResultSet rs,String[] cols, String[] shadows, String[] headers)
  {
  	// the row limit applies to this call only
  	int local_max_table_rows = max_table_rows;
  	// The shared limit is cleared before any work is done, so an exception later in this call
  	// still leaves no limit for the next build.
  	max_table_rows = -1;
  	
    DCSTableModel tm = null;
    int totalRows=0;
    Class[] types = null;

    // Visible columns and headers must pair one to one; shadow columns get no header, so their
    // count is not checked.
    if (cols.length != headers.length)
    {
      throw new RuntimeException("headers(" + headers.length + ") and Cols (" + cols.length + ") are different lengths");
    }

    types = new Class[cols.length];
    Class[] shadowTypes = new Class[shadows.length];

    try
    {
      ResultSetMetaData rsMetaData = rs.getMetaData();

      // This type pass must match the value pass below prefix for prefix, or the model's declared
      // column classes would not match the objects stored in it.
      for (int i=0;i<cols.length;i++)
      {

      	// "<B>", "<BD2>", "<P>" and "<T>" are tested with startsWith because a result-set column
      	// name follows them. "<U>" is tested with equals because it takes no column.
      	if (cols[i].startsWith("<B>"))
      	{
      		types[i] = Boolean.class;
      		//the '<B>' forces the colum renderer to be a BOOLEAN rendered and also
      		//changes the underlying data to allow a boolean conerstion.
        }
      	else
      		if (cols[i].startsWith("<BD2>"))
      		{
      			types[i] = BigDecimal.class; 
      		}
          else
        	if (cols[i].startsWith("<P>"))    //a Period
        	{
        		types[i] = Period.class; 
        	}
    	  else
    		if (cols[i].startsWith("<T>"))    //a Time
    		{
    			types[i] = String.class; 
    		}
    		else
        	if (cols[i].equals("<U>"))    //UNITS quantity
        	{
        		types[i] = BigDecimal.class; 
        	}
      		else
      		{
      			try
      			{
      				// findColumn turns the label into an index for the metadata lookup; an unknown
      				// label or an unmapped SQL type is rethrown with the column spec in the
      				// message.
      				types[i] = convertSql2JavaType(rsMetaData.getColumnType(rs.findColumn(cols[i])));
      			}
      			catch (Exception e)
      			{
      				throw new JDataRuntimeException("Error processing column ["+cols[i]+ ']',e);
      			}
      		}
      }

      for (int i=0;i<shadows.length;i++)
      {

        // Shadow specs know only the bare "<B>" marker; any other spec is taken as a plain
        // result-set column name.
        if (shadows[i].equals("<B>"))
        {
          shadowTypes[i] = Boolean.class;
        }
        else
        {
          try
          {
            shadowTypes[i] = convertSql2JavaType(rsMetaData.getColumnType(rs.findColumn(shadows[i])));
          }
          catch (SQLException e)
          {
            throw new RuntimeException("Error Processing column ["+shadows[i]+ ']',e);
          }
        }
      }

        // The model is built before any row is read, so an empty ResultSet still yields a model
        // with the right headers and column classes.
        tm = new DCSTableModel (headers, types, shadows,shadowTypes);
    }
    catch (SQLException se)
    {
      throw new RuntimeException("SQLException processing Metadata", se);
    }

    try
    {
      while (rs.next())
      {
      	// The counter is bumped before the test. With a limit of 3, rows one and two are added and
      	// the third row read ends the loop, so 2 rows are loaded.
      	if (local_max_table_rows > 0 && ++totalRows >= local_max_table_rows)
    	      break;
      	
        Object[] data = new Object[cols.length];
        Object[] shadowData = new Object[shadows.length];

        for (int i=0;i<cols.length;i++)
        {
        	String tempCol = cols[i];
          try
          {      
            //Handle Boolean Columns
            if (tempCol.startsWith("<B>"))     
            {
            	// A bare "<B>" fills a constant false without reading. "<B>flag" reads the integer
            	// column flag, where only the value 1 becomes true.
            	if (tempCol.equals("<B>"))
            		data[i] = false;    //return false if asked to !
            	else
            		data[i] = getNumericToBooleanValue(rs.getInt(cols[i].substring(3)));
            }
          	else
          	//Handle Unit columns
          	if (tempCol.equals("<U>")) 
    				data[i] = BigDecimal.valueOf(0);
          	else
          	//Handle Correctly Scaled numerics
          	if (tempCol.startsWith("<BD2>"))
        	{
    					// The five-character "<BD2>" prefix is stripped, and the value is rescaled
    					// to 2 places by cast2BigDecimal.
    					data[i] = cast2BigDecimal(rs.getObject(tempCol.substring(5)),2);
    				}
        	else
        		if (tempCol.startsWith("<P>"))
        		{
        			// Wraps the SQL date read from the column named after the "<P>" prefix.
        			data[i] = new Period(rs.getDate(tempCol.substring(3)));
        		}
        		else
            	if (tempCol.startsWith("<T>")) //treat time as a string
            	{
            		java.sql.Time t = rs.getTime(tempCol.substring(3));
            		// A null time stays null; otherwise it is shown as HH:mm text, which matches
            		// the String type set for "<T>" columns in the type pass.
            		data[i] = (t == null) ? null : TIME_FORMAT.format(t);
            	}
          	else
          	//Handle all other columns
            {
              // Plain columns keep the driver's object as is; only String values are trimmed,
              // which removes trailing padding from fixed-width CHAR columns.
              data[i] = rs.getObject(cols[i]);

              if (data[i] != null )
              {
                if (data[i] instanceof String)
                {
                  data[i] = ((String)data[i]).trim();
                }
              }
            }
          }
          catch (SQLException se)
          {
            // A failure on a single visible column stops the whole build; the message names the
            // spec that failed.
            throw new JDataRuntimeException("SQLException Processing Viewable Column [" + tempCol + ']');
          }
        }

        for (int i=0;i<shadows.length;i++)
        {
          if (shadows[i].equals("<B>"))
          {
            shadowData[i] = false;    //return false if asked to !
          }
          else
          {
            // Shadow values are stored raw and are not trimmed, unlike the visible String columns.
            shadowData[i] = rs.getObject(shadows[i]);
          }
        }

        // The visible and shadow arrays are added together, so row r of the model and row r of its
        // shadow table describe the same record.
        tm.addDataRow(data,shadowData);
      }
    }
    catch (SQLException e)
    {
      throw new JDataRuntimeException("SQLError ["+e.getSQLState()+ ']',e);
    }
    if (tm == null)
    {
      Class[] kTypes = new Class[headers.length];
      for (int i=0; i<headers.length; i++)
		{
			kTypes[i] = String.class;
		}
      return new DCSTableModel(headers,kTypes);
    }
    else
      return tm;
  }

  /**
   * Works like buildTM, but the shadow side is a single column named "object". For each row it
   * holds the BusinessObject that eTable builds from the current ResultSet row, and its column
   * class is eTable's BO class. Only the "<B>", "<BD2>" and "<U>" prefixes are recognised, and
   * headers are not checked against cols.
   */
  public static DCSTableModel buildTM2(ResultSet rs,String[] cols, EntityTable eTable, String[] headers)
  {
  	// the row limit applies to this call only
  	int local_max_table_rows = max_table_rows;
  	max_table_rows = -1;
  	
    DCSTableModel tm = null;
    int totalRows=0;
    Class[] types = null;


    types = new Class[cols.length];
    Class[] shadowTypes = new Class[1];

    try
    {
      ResultSetMetaData rsMetaData = rs.getMetaData();

      for (int i=0;i<cols.length;i++)
      {
        if (cols[i].startsWith("<B>"))
        types[i] = Boolean.class;
        else
        if (cols[i].startsWith("<BD2>"))
        	types[i] = BigDecimal.class; 
        //Handle UNITS columns
        else
        if (cols[i].equals("<U>"))
			types[i] = BigDecimal.class;
		else
        {
          try
          {
            types[i] = convertSql2JavaType(rsMetaData.getColumnType(rs.findColumn(cols[i])));
          }
          catch (Exception e)
          {
            throw new JDataRuntimeException("Error processing column ["+cols[i]+ ']',e);
          }
        }
      }

       // The shadow column is typed with the entity table's business-object class, so callers can
       // cast shadow values to it.
       shadowTypes[0] = eTable.getBOClass();
       tm = new DCSTableModel(headers, types, new String[] {"object"}, shadowTypes);
    }
    catch (SQLException se)
    {
      throw new RuntimeException("SQLException processing Metadata", se);
    }

    try
    {
      while (rs.next())
      {
      	if (local_max_table_rows > 0 && ++totalRows >= local_max_table_rows)
    	      break;
      	
        Object[] data = new Object[cols.length];
        Object[] shadowData = new Object[1];

        for (int i=0;i<cols.length;i++)
        {
          //Handle Boolean Columns
          if (cols[i].startsWith("<B>"))
          {
            // Every "<B>" spec here reads an integer column named by the text after the prefix;
            // only 1 becomes true.
            data[i] = getNumericToBooleanValue(rs.getInt(cols[i].substring(3)));
          }
		else
		//Handle UNITS columns
		if (cols[i].equals("<U>"))
		{
			data[i] = BigDecimal.valueOf(0);
		}
        else
		if (cols[i].startsWith("<BD2>"))
		{
			data[i] = cast2BigDecimal(rs.getObject(cols[i].substring(5)),2);
		}
          else
          {
            data[i] = rs.getObject(cols[i]);

            if (data[i] != null )
            {
              if (data[i] instanceof String)
              {
                data[i] = ((String)data[i]).trim();
              }
            }
          }
        }

        // Called after the visible columns are read, while the ResultSet is still on the same row,
        // so the object matches the visible values beside it.
        shadowData[0] = eTable.generateBOfromRS(rs);

        tm.addDataRow(data,shadowData);
      }
    }
    catch (SQLException e)
    {
      throw new JDataRuntimeException("SQLError:",e);
    }
    if (tm == null)
    {
      Class[] kTypes = new Class[headers.length];
      for (int i=0; i<headers.length; i++)
		{
			kTypes[i] = String.class;
		}
      return new DCSTableModel(headers,kTypes);
    }
    else
      return tm;
  }

	/** Add a BusinessObject to the end of a DCSTableModel.
	 * <p>Requires that the DCSTableModel has ColGen[] information
	 */
	public final static void addShadowObject2TM(DCSTableModel tm, BusinessObject bo)
	{
		// The visible values come from the model's stored column specs (set by the
		// collection-based buildTM), and the object itself becomes the single shadow value.
		tm.addDataRow(buildVisibleFromObject(bo,tm.getColGens()),new Object[] {bo});
	}

	/** Refresh the DCS TableModel row from the Shadow BusinessObject
	 */
	public final static void refreshDCSTableModelRow(DCSTableModel tm, int row)
	{
		// Only a model that carries column specs can be rebuilt from its objects.
		if (tm.getColGens() == null)
			throw new JDataRuntimeException("DCSTableModel does not contain and Refresh/Regen Information");
		// Shadow column 0 must hold the row's BusinessObject; a null there is reported with the
		// row number.
		BusinessObject bo = (BusinessObject)tm.getShadowValueAt(row,0);
		if (bo == null)
			throw new JDataRuntimeException("DCSTableModel has a null shadow at row "+row);
		
		Object[] vis = buildVisibleFromObject(bo,tm.getColGens());
	
		
		// Each visible cell is written through setValueAt, so table listeners are told of every
		// refreshed value.
		for (int i=0; i<vis.length; i++)
		{
			tm.setValueAt(vis[i],row,i );
		}
	}
	
	/**  Build the visible row values of a BusinessObject from the column
	 *  definitions.
	 */
	private final static Object[] buildVisibleFromObject( BusinessObject bo,String[] cols)
	{
		Method bom = null;

		Object[] visible = new Object[cols.length];
		
		// A spec is either "<B>name" (read as a boolean from the row), "<M>name" (a method call on
		// the object), or a plain column name read from the object's JDataRow.
		JDataRow r = bo.getRow();
		Class classx = bo.getClass();
		for(int j = 0;j<cols.length;++j)
		 {
			//if boolean column
			if (cols[j].startsWith("<B>"))
			{
				visible[j] = new Boolean(r.getBoolean(cols[j].substring(3)));
			}
			else
			//if method column
			if (cols[j].startsWith("<M>"))
			{
				try
				{
					// getDeclaredMethod searches only the object's own runtime class for a public
					// or non-public method with no parameters. A method inherited from a
					// superclass is not found and leads to "Bad Method".
					bom = classx.getDeclaredMethod(cols[j].substring(3),null);
				}
				catch(NoSuchMethodException ex)
				{
					throw new JDataRuntimeException("Bad Method :"+cols[j].substring(3),ex);
				}
				try
				{
					// Invoked with no arguments; an exception thrown inside the method reaches the
					// caller as the cause of a JDataRuntimeException that names the method and
					// class.
					visible[j] = bom.invoke(bo,null);
				}
				catch(IllegalAccessException iax)
				{
					throw new JDataRuntimeException("Bad Method Execution:"+cols[j].substring(3),iax);
				}
				catch(InvocationTargetException iax)
				{
					throw new JDataRuntimeException("Bad Method Execution:"+cols[j].substring(3) + " on class :"+classx.toString(),iax);
				}
			}
			else
			{
				visible[j] = r.getColumnValue(cols[j]);
			}
		}
		return visible;
	}

	/**
	 * Build the TableModel from an array of busness objects.
	 *
	*/
  public static DCSTableModel buildTM(Collection objects,String[] cols, String[] headers)
  {
    // Column classes are worked out from the first object in the collection, and each later object
    // is read with the same specs. This assumes every element is a BusinessObject laid out like
    // the first one.
    DCSTableModel tm = null;
    Class[] types = null;
    Class[] shadowTypes;
    String[] shadows = new String[] {"object"};

    for (Iterator i = objects.iterator(); i.hasNext();)
    {
    	BusinessObject bo = (BusinessObject)i.next();
    	JDataRow r = bo.getRow();
    	Class cls = bo.getClass();
    	EntityTable et = bo.getRow().getEntityTable();
    	/**
    	 * First Time
    	 */
    	if (types == null)
    	{
	      types = new Class[cols.length];
	      shadowTypes = new Class[1];
	      // The shadow column's class is the first object's runtime class.
	      shadowTypes[0] = bo.getClass();
	
	      for (int j=0;j<cols.length;j++)
	      {
	        //Handle a Boolean Column
	        if (cols[j].startsWith("<B>"))
	          types[j] = Boolean.class;
	        else
	        if ((cols[j].startsWith("<M>")))
	        {
	          Method met;
	          try
	          {
	            met = cls.getDeclaredMethod(cols[j].substring(3),null);
	          }
	          catch(NoSuchMethodException ex)
	          {
	            throw new JDataRuntimeException("Bad Method :"+cols[j].substring(3),ex);
	          }
	          // The column class is the method's declared return type; a method returning int
	          // gives int.class, while invoke hands back a boxed Integer.
	          types[j] = met.getReturnType();
	        }
	        else
	        {
	          // Plain columns take their Java class from the entity table's column info for that
	          // name.
	          types[j] = et.getColInfo(cols[j]).getJavaType();
	        }
	      }
	
	      tm = new DCSTableModel (headers,types,shadows,shadowTypes);
	      // Storing the specs in the model is what later lets addShadowObject2TM and
	      // refreshDCSTableModelRow rebuild visible values from the objects.
	      tm.setColGens(cols);
			}
	
	      Object[] visible = buildVisibleFromObject(bo,cols);
	
	      Object[] shadowData = new Object[shadows.length];
	      shadowData[0] = bo;
	      tm.addDataRow(visible, shadowData);
	    }
	    // An empty collection gives String-typed columns and a BusinessObject shadow type, still
	    // with the specs stored, so objects can be added later.
	    if (tm == null)
	    {
	      Class[] kTypes = new Class[headers.length];
	      for (int i=0; i<headers.length; i++)
			{
				kTypes[i] = String.class;
			}
			
	  	  shadowTypes = new Class[1];
	      shadowTypes[0] = BusinessObject.class;

	      tm = new DCSTableModel (headers,kTypes,shadows,shadowTypes);
	      tm.setColGens(cols);

	      return tm;
	    }
	    else
	      return tm;
	}

	/**
	 * Build the TableModel from an array of busness objects.
	 *
	 * The shadow column type is taken from the BO Class of the EntityTable.
	 */
 public static DCSTableModel buildTM(Collection objects,String[] cols, String[] headers, EntityTable et)
 {
   // Unlike the overload above, column classes come from the given EntityTable before any object
   // is read. This gives an empty collection a properly typed model and does not depend on the
   // first element.
   DCSTableModel tm = null;
   Class[] types = null;
   String[] shadows = new String[] {"object"};
   Class BO = et.getBOClass();
	types = new Class[cols.length];
    Class[] shadowTypes = new Class[1];
    shadowTypes[0] = BO;

    for (int j=0;j<cols.length;j++)
    {
      //Handle a Boolean Column
      if (cols[j].startsWith("<B>"))
        types[j] = Boolean.class;
      else
      if ((cols[j].startsWith("<M>")))
      {
        Method met;
        try
        {
          // Method columns are typed from the entity's BO class here, but the values at the later
          // lookup come from each object's own runtime class.
          met = BO.getDeclaredMethod(cols[j].substring(3),null);
        }
        catch(NoSuchMethodException ex)
        {
          throw new JDataRuntimeException("Bad Method :"+cols[j].substring(3),ex);
        }
        types[j] = met.getReturnType();
      }
      else
      {
        types[j] = et.getColInfo(cols[j]).getJavaType();
      }
    }

    tm = new DCSTableModel (headers,types,shadows,shadowTypes);
    tm.setColGens(cols);
	      
    for (Iterator i = objects.iterator(); i.hasNext();)
    {
    	BusinessObject bo = (BusinessObject)i.next();

    	JDataRow r = bo.getRow();
    	Class cls = bo.getClass();
    	et = bo.getRow().getEntityTable();

      Object[] visible = new Object[cols.length];

      // Builds the same values as buildVisibleFromObject, resolving the method by reflection again
      // for every object and every "<M>" column.
      for(int j=0;j<cols.length;j++)
      {
        //Handle a Boolean Column
        if (cols[j].startsWith("<B>"))
        {
          visible[j] = new Boolean(r.getBoolean(cols[j].substring(3)));
        }
        else
        {
          if ((cols[j].startsWith("<M>")))
          {
            Method met;
            try
            {
              met = cls.getDeclaredMethod(cols[j].substring(3),null);
            }
            catch(NoSuchMethodException ex)
            {
              throw new JDataRuntimeException("Bad Method :"+cols[j].substring(3),ex);
            }

            try
            {
              visible[j] = met.invoke(bo,null);
            }
            catch(IllegalAccessException ex)
            {
              throw new JDataRuntimeException("Bad Method Execution:"+cols[j].substring(3),ex);
            }
            catch(InvocationTargetException ex)
            {
              throw new JDataRuntimeException("Bad Method Execution:"+cols[j].substring(3) + " on class :"+cls.toString(),ex);
            }
          }
          else
          {
            visible[j] = r.getColumnValue(cols[j]);
          }
        }
      }

      Object[] shadowData = new Object[shadows.length];
      shadowData[0] = bo;
      tm.addDataRow(visible, shadowData);
    }
    if (tm == null)
    {
      Class[] kTypes = new Class[headers.length];
      for (int i=0; i<headers.length; i++)
		{
			kTypes[i] = String.class;
		}
		
		shadowTypes = new Class[1];
      shadowTypes[0] = BusinessObject.class;

      tm = new DCSTableModel (headers,kTypes,shadows,shadowTypes);
      tm.setColGens(cols);

      return tm;
    }
    else
      return tm;
}

  public static int getBooleanToNumericValue(boolean column)
  {
    // Boolean to the 1/0 form used for flag columns in the database.
    return (column ? 1 : 0);
  }

	public static boolean getNumericToBooleanValue(int column)
  {
    // Only exactly 1 maps to true; 0, 2 and -1 all give false.
    boolean ok = false;
    if (column == 1)
      ok = true;

    return ok;
  }

	public static void commaAppend(StringBuffer sb,String cat)
	{
		// The separator goes in only when the buffer already holds text: appending "a" then "b"
		// gives "a,b". If the first item is empty, the next one gets no comma.
		if (sb.length() > 0)
			sb.append(',');
		sb.append(cat);
	}

	public static void sepAppend(StringBuffer sb,String sep,String cat)
	{
		// Same rule as commaAppend with a caller-chosen separator; sumTableModel2 uses "+" to join
		// group key parts.
		if (sb.length() > 0)
			sb.append(sep);
		sb.append(cat);
	}

  public static Class convertSql2JavaType(int sqlType)
  {
    // Type codes without a case, such as REAL, FLOAT or VARBINARY, throw, so buildTM cannot take
    // such columns without a prefix. BIGINT maps to Integer, and TIME and TIMESTAMP map to
    // java.util.Date.
    switch (sqlType)
    {
    case Types.VARCHAR: return String.class;
    case Types.CHAR: return String.class;
    case Types.DOUBLE: return Double.class;
    case Types.DECIMAL: return BigDecimal.class;
    case Types.NUMERIC: return BigDecimal.class;
    case Types.INTEGER: return Integer.class;
    case Types.BIGINT: return Integer.class;
    case Types.SMALLINT: return Short.class;
    case Types.DATE: return java.util.Date.class;
    case Types.TIME:  return java.util.Date.class;
    case Types.TIMESTAMP: return java.util.Date.class;
    case Types.BOOLEAN: return Boolean.class;
    default:
			throw new JDataRuntimeException("Don't know a type for "+sqlType);
    }
  }

	public static int getSpinValue(JSpinner sp)
	{
		// The spinner must use a SpinnerNumberModel, or the cast fails; a fractional value is cut
		// to an int.
		return ((SpinnerNumberModel)sp.getModel()).getNumber().intValue();
	}

	/**
	 * Once a master frame is set, it parents every dialog and the passed component is ignored.
	 * Before that, the passed component is used and a warning is logged on each call.
	 */
	private final static Component master(Component c)
	{
		if (master == null)
		{
			logger.warning("SystemInfo.master has not been set");
			return c;
		}
		else
		{
			return master;
		}
	}

	public static JFrame getMasterFrame() {
	  return master;
	}
	
	public static void msgBoxI(Component parent,String text, String title)
	{
		JOptionPane.showMessageDialog(master(parent),text,title,JOptionPane.INFORMATION_MESSAGE);
	}

	public static void msgBoxE(Component parent,String text, String title)
	{
		JOptionPane.showMessageDialog(master(parent),	text,title,JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Only the OK button gives true; Cancel or closing the dialog gives false.
	 */
	public static boolean msgBoxOKCancel(Component parent,String text, String title)
	{
		int n = JOptionPane.showConfirmDialog(
		master(parent),text,title,JOptionPane.OK_CANCEL_OPTION);

		if (n == JOptionPane.OK_OPTION)
		return true;
		else
		return false;
	}

	/**
	 * Returns the JOptionPane code of the button pressed, or CLOSED_OPTION if the dialog is
	 * closed.
	 */
	public static int msgBoxYesNoCancel(Component parent,String text, String title)
	{
		return JOptionPane.showConfirmDialog(master(parent),text,title,JOptionPane.YES_NO_CANCEL_OPTION);
	}

	public static int msgBoxYesNo(Component parent,String text, String title)
	{
		return JOptionPane.showConfirmDialog(master(parent),text,title,JOptionPane.YES_NO_OPTION);
	}

	public static String msgBoxInput(Component parent, String text, String title)
	{
		// Cancel or close returns null, which is passed back as it is; any other entry is trimmed,
		// so blank input becomes an empty string.
		String name = JOptionPane.showInputDialog(master(parent),text,title);
		if (name != null)
			name = name.trim();

		return name;
	}

  /**
   * Show a Pop Up Error Message against the master frame
   */
  public static void errorMessage(Component parent,Throwable e, String func)
  {
    // The exception's message is the dialog text and the function name is its title; a null
    // message gives an empty dialog.
    JOptionPane.showMessageDialog(master(parent),e.getMessage(),func,JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Show a Pop Up Error Message, also logging the message and printing
   * the stack trace.
   */
  public static void errorMessageLogged(Component parent,Throwable e, String func)
  {
    // The message is logged at SEVERE with the function name after a "+", written to standard
    // output with the stack trace, and then shown in a dialog with the exception's class name
    // above its message.
    logger.log(Level.SEVERE,"+" + func,e);
    String message = e.getClass().toString() +  '\n' + e.getMessage();
    System.out.println(message);
    e.printStackTrace();
    JOptionPane.showMessageDialog(master(parent),message,func,JOptionPane.ERROR_MESSAGE);
  }

  public static String pad(String s,int len)
  {
    int sLen =  s.length();
    // Right-pads with spaces: pad("ab",5) gives "ab   ". len below the string's length, or more
    // than BLANK's length above it, makes substring throw.
    return  s + Helper.BLANK.substring(0,len-sLen);

  }

  public static String pad0(String s,int len)
  {
    String noughts = "00000000000000000000";
    int sLen =  s.length();
    // Left-pads with zeros from a 20-character source: pad0("7",3) gives "007". The gap between
    // len and the string's length must be between 0 and 20.
    return  noughts.substring(0,len - sLen) + s;
  }

  /**
   * true or false to inidcte if an object (by ==) is present in a List
   */
  public static boolean listContainsObject(List set, Object obj)
  {
      // A null list is logged and treated as not containing the object.
      if (set == null)
      {
        logger.warning("Null List passed to Helper.listContainsObject()");
        return false;
      }

      for (Iterator i = set.iterator(); i.hasNext();)
      {
          Object o = i.next();
          // Compares by identity, so an equal but separate object is not found.
          if (o == obj)
            return true;

      }
      return false;
  }

  /**
   * Find an objects position in a list using ==
   */
  public static int listPositionObject(List set, Object obj)
  {
      // A null list logs a warning, naming listContainsObject, and returns -1 as if the object
      // were absent.
      if (set == null)
      {
        logger.warning("Null List passed to Helper.listContainsObject()");
        return -1;
      }

      for (int i = 0; i < set.size(); i++)
      {
      	Object o = set.get(i);
      	
          // Identity match; the first matching index is returned, so a duplicate reference reports
          // its earliest position.
          if (o == obj)
            return i;

      }
      return -1;
  }


  /**
   * Return the number of days between date2 and date1.
   */
  public static int dateDiffDays( Date date2, Date date1)
  {
		if (date2 != null && date1 != null)
		{
	  	long t2 = date2.getTime() + TimeZone.getDefault().getOffset(date2.getTime());
	  	long t1 = date1.getTime() + TimeZone.getDefault().getOffset(date1.getTime());
	  	int diff = 0;
	
	  	// The result is the absolute gap in whole 24-hour blocks of local time, cut down, so the
	  	// argument order does not matter and a daylight saving change counts no hour; 36 hours
	  	// gives 1. Either date being null gives 0.
	  	if (t1 > t2)
	    	diff = (int)((t1 - t2)/86400000);
	  	else
	    	diff = (int)((t2 - t1)/86400000);
	
		  	return diff;
		}
		else
			return 0;
  }

  /**
   * Build a DCSComboBox Model from a Collection of objects.
   * @param c the BusinessObjects to list.
   * @param name the column whose value is shown in the combo box.
   */
  public static DCSComboBoxModel buildCBM(Collection c,String name)
  {
    // Position i in rows holds the trimmed display text, and extraInfo maps Integer i to the
    // BusinessObject, so a combo selection index leads back to its object.
    HashMap extraInfo = new HashMap();
    Vector rows = new Vector();
    int index = 0;

    for (Iterator i = c.iterator(); i.hasNext();)
    {
    	BusinessObject bo = (BusinessObject)i.next();
    	
      // The named column must be non-null for every object, because its value is trimmed.
      rows.add(index,bo.getRow().getString(name).trim());
      extraInfo.put(new Integer(index),bo);
      index++;
    }
    return new DCSComboBoxModel(rows,extraInfo);
  }

  public final static DCSComboBoxModel buildDCSComboFromSQL(String sql,String nameCol,String bo)
  {
    HashMap extraInfo = new HashMap();
    Vector rows = new Vector();
    int index = 0;


    try
    {
      // Uses the String overload above; the result set is closed after the last row, but an
      // exception while reading leaves the loop before that close.
      ResultSet rs = executeQuery(sql);

      while (rs.next())
      { 
        rows.add(index,rs.getString(nameCol).trim());
        // The extra info here is the raw value of the column named bo, not a BusinessObject.
        extraInfo.put(new Integer(index),rs.getObject(bo));
        index++;
      }
      rs.close();
    }
    catch (SQLException e)
    {
      throw new JDataRuntimeException("SQL Exception",e);
    }

    return new DCSComboBoxModel(rows,extraInfo);
  }

  /**
   * Turn off Cell Editing
   */
  public void endEditing(JTable table)
  {
    try
    {
      // Asks the table to edit a cell outside its range; any exception this throws is swallowed.
      table.editCellAt(-1,-1);
    }
    catch (Exception e)
    {
      // ignored
    }
  }

  public final static BigDecimal sumBigDecimalColumn(TableModel model, int colIdx)
  {
    // The sum starts at scale 2, so a column of whole-number BigDecimals still totals with two
    // places; non-BigDecimal cells, nulls included, are skipped.
    BigDecimal returnBD = new BigDecimal("0.00");

    for (int i = 0, len = model.getRowCount(); i<len; i++)
    {
      Object obj = model.getValueAt(i,colIdx);
      if (obj instanceof BigDecimal)
      {
        BigDecimal addBD = (BigDecimal)obj;
        returnBD = returnBD.add(addBD);
      }
    }
    return returnBD;
  }

  /**
   * Appends one total row per distinct value of the group-by column after the existing rows, which
   * are kept. Numeric cells are summed per column; the group key goes in groupByColNo, the message
   * goes in groupTotalColNo, and columns in ignoreCols are blanked.
   */
  public final static void sumTableModel(DefaultTableModel model, int groupByColNo, int groupTotalColNo, String groupTotalMessage, int[] ignoreCols )
  {
    int colCount      = model.getColumnCount();
    int rowCount      = model.getRowCount();
    Object key        = null;
    HashMap mainMap   = new HashMap();
    HashMap rowMap    = null;

    for (int i = 0; i < rowCount; i++)
    {
      key = model.getValueAt(i,groupByColNo);
      // Every row needs a group value, since a null could not be sorted or shown as a key.
      if (key == null)
        throw new JDataRuntimeException("null value for groupby found on row " + i);
      rowMap = (HashMap)mainMap.get(key);
      if (rowMap == null)
      {
        rowMap = new HashMap();
        mainMap.put(key,rowMap);
      }

      for (int c= 0; c < colCount; c++)
      {
        Object value = model.getValueAt(i,c);
        if (value != null)
        {
          // Only numeric cells are totalled. A BigDecimal is added exactly, while other Number
          // types are added through their decimal text, so 2.7 as a Double adds 2.7.
          if ((value instanceof BigDecimal)
            || (Number.class.isAssignableFrom(value.getClass())))
          {
            Integer counter = new Integer(c);
            BigDecimal bd = (BigDecimal)rowMap.get(counter);
            if (bd == null)
            {
              // Each column total starts at 0.00, so whole numbers 5 and 3 total 8.00.
              bd = BigDecimal.valueOf(0,2);
              rowMap.put(counter,bd);
            }
            BigDecimal sum = null;
            if (value instanceof BigDecimal)
            {
              sum = bd.add((BigDecimal)value);
            }
            else
            {
              BigDecimal addBD = new BigDecimal(value.toString());
              sum = bd.add(addBD);
            }
            rowMap.put(counter,sum);
          }
        }
      }
    }

    //add a total row for each group, in key order
    Vector keys = new java.util.Vector(mainMap.keySet());
    // Group values must be mutually Comparable; a column mixing, for example, Strings and Integers
    // makes the sort throw.
    Collections.sort(keys);

    //create a new row array
    Object[] trailer = null;

    for (Iterator j = keys.iterator(); j.hasNext();)
    {
      trailer = new Object[colCount];
      Object k = j.next();
      rowMap = (HashMap)mainMap.get(k);
      if (rowMap == null)
      {
        throw new JDataRuntimeException("Internal Error: null rowtotal found");
      }

      for (Iterator t = rowMap.entrySet().iterator(); t.hasNext();)
      {
        Map.Entry e = (Map.Entry)t.next();

        // Columns that never held a number stay null in the trailer.
        trailer[((Number)e.getKey()).intValue()] = e.getValue();

      }

      // Ignored columns are cleared before the message and key are placed, so those two columns
      // are filled even if listed in ignoreCols.
      if (ignoreCols != null)
      {
        for (int t = 0; t < ignoreCols.length; t++)
        {
          trailer[ignoreCols[t]] = null;
        }
      }

      trailer[groupTotalColNo] = groupTotalMessage;
      // Written last, so if the message and group columns are the same, the key wins over the
      // message.
      trailer[groupByColNo]    = k;
      model.addRow(trailer);
    }
  }


  /**
   * This method will sum the table model from the columns that have been specified
   */
  public final static void sumTableModel2(DefaultTableModel model, int[] groupByCols)
  {
    // Replaces every row with one row per distinct combination of the group columns. Grouping
    // columns carry their cell value, numeric columns carry their sum, and all other columns are
    // left null. Output order follows HashMap iteration, not the order of the input rows.
    int colCount      = model.getColumnCount();
    int rowCount      = model.getRowCount();
    int groupCount    = groupByCols.length;
    Object key        = null;
    HashMap mainMap   = new HashMap();
    HashMap rowMap    = null;

    for (int i = 0; i < rowCount; i++)
    {
      StringBuffer group= new StringBuffer();

      //loop through the groups
      for (int g = 0; g < groupCount; g++)
      {
        //first find the value of the group key
        key = model.getValueAt(i,groupByCols[g]);
        if (key == null)
        {
          // Nulls become "<NULL>", and parts are trimmed and joined with "+": values "A " and null
          // in two group columns give the key "A+<NULL>".
          key = new String("<NULL>");
        }
        sepAppend(group,"+",key.toString().trim());
      }

      //place the group name into a String object
      String groupName = group.toString();

      //have we encountered this name before.
      rowMap = (HashMap)mainMap.get(groupName);

      if (rowMap == null)
      {
        rowMap = new HashMap();
        mainMap.put(groupName,rowMap);
      }

      //loop through the columns
      for (int c= 0; c < colCount; c++)
      {
        //the counter index for this occurrance
        Integer counter = new Integer(c);

        //the value of the cell in a column.

        Object value = model.getValueAt(i,c);

        //check for a possible grouping column

        boolean isGroupingColumn = false;
        for (int g = 0; g < groupCount; g++)
        {
          if (groupByCols[g] == c)
          {
            isGroupingColumn = true;
            break;
          }
        }

        // Grouping columns store the cell as read, overwriting on every row, so the last row of a
        // group supplies the shown value; trimming in the key can merge rows whose cells differ
        // only by spaces.
        if (isGroupingColumn)
        {
          //grouping columns keep their value instead of being summed
          rowMap.put(counter,value);
          continue;
        }


        if (value != null)
        {
          if ((value instanceof BigDecimal)
          || (Number.class.isAssignableFrom(value.getClass())))
          {
            BigDecimal bd = (BigDecimal)rowMap.get(counter);
            if (bd == null)
            {
              // As in sumTableModel, totals start at scale 2, and non-BigDecimal numbers are
              // converted through their decimal text.
              bd = BigDecimal.valueOf(0,2);
              rowMap.put(counter,bd);
            }

            BigDecimal sum = null;
            if (value instanceof BigDecimal)
            {
              sum = bd.add((BigDecimal)value);
            }
            else
            {
              BigDecimal addBD = new BigDecimal(value.toString());
              sum = bd.add(addBD);
            }
            rowMap.put(counter,sum);
          }
        }
      }
    }

    //replace the rows with one row per group
    Vector keys = new java.util.Vector(mainMap.keySet());

    //create a new row array
    Object[] trailer = null;

    //clear all the rows
    model.setRowCount(0);

    for (Iterator j = keys.iterator(); j.hasNext();)
    {
      trailer = new Object[colCount];
      Object k = (String)j.next();
      rowMap = (HashMap)mainMap.get(k);
      if (rowMap == null)
      {
        throw new JDataRuntimeException("Internal Error: null rowtotal found");
      }

      for (Iterator t = rowMap.entrySet().iterator(); t.hasNext();)
      {
        Map.Entry e = (Map.Entry)t.next();

        trailer[((Number)e.getKey()).intValue()] = e.getValue();
      }
      model.addRow(trailer);
    }
  }

  /**
   * Converts a number to a BigDecimal with dp decimal places; null in gives null out.
   */
  public static final BigDecimal cast2BigDecimal(Object n, int dp)
  {
		if (n == null)
			return null;
		
	  	// m is 10 to the power dp for dp from 0 to 4; any other dp leaves m at 1.
	  	int m = 1;
    
	    switch(dp) 
	    {
	        case 0:
	        	 m = 1;
	             break;
           case 1:
          	 m = 10;
	             break;
	        case 2:
	        	 m = 100;
	             break;
	        case 3:
	        	 m = 1000;
	             break;
	        case 4:
	        	 m = 10000;
	             break;
	        default: ;   // no exception to throw
	    }
	    
	    if (n instanceof BigDecimal)
	    {
		  	 // BigDecimals are rounded half up: 2.345 at dp 2 gives 2.35.
		  	 return ((BigDecimal)n).setScale(dp,BigDecimal.ROUND_HALF_UP);
	    }
	    else
    	if (n instanceof Double)
	    {
    		// Doubles go through their decimal text, are scaled and then cut to a long, so they
    		// are truncated rather than rounded: 2.345 becomes 234.5, then 234, giving 2.34.
    		return BigDecimal.valueOf(new BigDecimal(n.toString()).multiply(BigDecimal.valueOf(m)).longValue(),dp);
	    }
    	else
    	if (Number.class.isAssignableFrom(n.getClass()))
    	{
    		// Other numbers are cut to a long first: a Long 7 at dp 2 becomes 700 unscaled, which
    		// is 7.00.
    		return BigDecimal.valueOf(((Number)n).longValue()*m,dp);
    	}
    	else
    		return BigDecimal.valueOf(0);
  }

	public static void killResultSet(ResultSet rs)
	{
		// A null set is ignored, and a close failure is only logged, so this can run in cleanup
		// without throwing.
		try
		{
			if (rs != null)
				rs.close();
		}
		catch (SQLException e)
		{
			logger.warning("Error Killing ResultSet ["+e.getMessage()+ ']');
		}
	}

	public static void killResultSetandStatement(ResultSet rs)
	{
		try
		{
			if (rs == null)
				return;
			// The statement is fetched first, because getStatement cannot be relied on once the
			// ResultSet is closed.
			Statement st = rs.getStatement();
			if (st != null)
				st.close();
			if (rs != null)
				rs.close();
		}
		catch (SQLException e)
		{
			logger.warning("Error Killing ResultSet ["+e.getMessage()+ ']');
		}
	}

  public static void displayTable(TableModel tm)
  {
    if (tm == null)
    {
      return;
    }

    int rowCount = tm.getRowCount();

    for (int j = 0; j < rowCount; j++)
    {
      StringBuffer sb = new StringBuffer();

      for (int i = 0; i < tm.getColumnCount(); i++)
      {
        Object colObject;
        colObject = tm.getValueAt(j,i);

        if (colObject == null)
          colObject = new String("<NULL>");


        commaAppend(sb,colObject.toString());
      }

      // One line per row, such as ".0 : a,12,<NULL>", with nulls shown as "<NULL>".
      System.out.println( "." + j + " : " +  sb.toString());
    }
  }



  public static void displayDCSTable(DCSTableModel tm)
  {
    if (tm == null)
    {
      System.out.println("TableModel is null");
      return;
    }

    int rowCount = tm.getRowCount();

    for (int j = 0; j < rowCount; j++)
    {
      StringBuffer sb = new StringBuffer();

      for (int i = 0; i < tm.getColumnCount(); i++)
      {
        Object colObject;
        colObject = tm.getValueAt(j,i);
        String x = "";

        if (colObject == null)
        {
          x = "<NULL>";
        }
        else
        {
          // Each value is followed by its class, to show how a column's type was resolved during a
          // build.
          x += colObject.toString() + '(' + colObject.getClass().toString() + ')';
        }

        commaAppend(sb,x);
      }

      //Dump the shadow
      sb.append(" :SHADOW: ");
      // Shadow values are printed after the " :SHADOW: " marker on the same line as the visible
      // ones.
      for (int i = 0; i < tm.getShadowColumnCount(); i++)
      {
        Object colObject;
        colObject = tm.getShadowValueAt(j,i);
        if (colObject == null)
          colObject = new String("<NULL>");


        commaAppend(sb,colObject.toString());
      }

      System.out.println( "." + j + " : " +  sb.toString());
    }
  }

  public static void setupLogging(final String fileName)
  {
    // Same logger name as the static logger field, so the handler and level set here apply to this
    // class's warnings.
    Logger dclogger = Logger.getLogger("JData");
    SimpleFormatter formatter =  new java.util.logging.SimpleFormatter();
    // With parent handlers off, records reach only the file handler added below; if that handler
    // fails, the logger has no output at all.
    dclogger.setUseParentHandlers(false);

    FileHandler logHandler = null;

    try
    {
      logHandler = new FileHandler(fileName);
      logHandler.setFormatter(formatter);
    }
    catch (IOException ty)
    {
      // A file that cannot be opened is reported in a dialog instead of stopping startup.
      errorMessage(null,ty,"Error Starting Logging");
    }

    if (logHandler != null)
      dclogger.addHandler(logHandler);
    dclogger.setLevel(java.util.logging.Level.ALL);
  }



  public static BigDecimal sumTMColumn(TableModel tm, int col)
  {
    // A null model sums to ZERO; a column index past the last column throws.
    if (tm==null)
      return Helper.ZERO;
    if (col > tm.getColumnCount() - 1)
	 	throw new JDataRuntimeException("Cannot sum by column " + col + " TableModel colums = "+ tm.getColumnCount());

    BigDecimal tot = Helper.ZERO;

		for (int i=0, ii=tm.getRowCount(); i<ii; i++)
    {
      Object obj = tm.getValueAt(i,col);
      if (obj != null)
      {
        if (obj instanceof BigDecimal)
        {
          BigDecimal bd = (BigDecimal)obj;
          tot = tot.add(bd);
        }
        else
        if (Number.class.isAssignableFrom(obj.getClass()))
        {
          Number n = (Number)obj;
          // Non-BigDecimal numbers are added through new BigDecimal(double), which keeps the exact
          // binary value: a Double 0.5 adds 0.5, but 0.1 adds a long fraction just above 0.1.
          tot = tot.add(new BigDecimal(n.doubleValue()));
        }
        else
         logger.warning("asked to sum ["+obj.toString()+"] Class = "+obj.getClass().toString());
        
      }
    }
    return tot;
  }


	/* Fix a table so that the max and Widths are matched
	*/
	public static void fixTable(JTable table)
{
	// An empty map means no explicit widths, so every column is sized by its class alone.
	HashMap cols = new HashMap();

	fixTable(table,cols);
}

private final static void addCols2HashMap(HashMap h, String spec)
{

	// A spec must be "column=width", such as "2=150"; the column "BD" instead sets the default
	// width for BigDecimal columns. Malformed or non-numeric specs are logged and skipped.
	StringTokenizer strtok = new StringTokenizer(spec,"=");
	if (strtok.countTokens() != 2)
	{
		logger.warning("Invalid fixtable instruction (unable to parse) ["+spec+ ']');
		return;
	}
	
	try
	{	
		String coln = strtok.nextToken();
		String widthn = strtok.nextToken();
		
		Object col = null;

		if (coln.equals("BD"))
			col = coln;
		else
			col = new Integer(coln);
	
			h.put(col,new Integer(widthn));
	}
	catch (NumberFormatException e)
	{
		logger.warning("Invalid fixtable instruction (invalid numeric format) ["+spec+ ']');
	}
}

/* Fix a table so that the max and Widths are matched
*/
public static void fixTable(JTable table, String colWidths)
{
	HashMap cols = new HashMap();
	
	// colWidths is a comma list of such specs, such as "0=40,BD=120", which fixes column 0 at 40
	// pixels and BigDecimal columns at 120.
	StringTokenizer strtok = new StringTokenizer(colWidths,",");
	
	while (strtok.hasMoreTokens())
	{
		String spec = strtok.nextToken();
		addCols2HashMap(cols,spec);
  }
  
	fixTable(table,cols);
	}

public static void fixTable(JTable table, HashMap cols)	
{
	int columns = table.getColumnCount();
  TableColumn column;
    int bigThingWidth = 100;
    
    // BigDecimal columns default to 100 pixels unless the map holds a "BD" entry.
    Integer Idecwidth = (Integer)cols.get("BD");  // the default size for decloats
    if (Idecwidth != null)
	    bigThingWidth = Idecwidth.intValue();

	  for (int p = 0; p < columns; p++)
    {
    	column = table.getColumnModel().getColumn(p);
    	
    	// An explicit width wins over the class rules and locks the column at exactly that width.
    	if (cols != null && cols.containsKey(new Integer(p)))
    	{
    		Integer I2 = (Integer)cols.get(new Integer(p));
	    	column.setMaxWidth(I2.intValue());
		      column.setMinWidth(I2.intValue());
		      column.setResizable(false);
       }
      else
     {
		    Class cl =  table.getColumnClass(p);
		    // Columns are sized to fit first. Boolean, Date, BigDecimal and Integer columns are
		    // then fixed at a set width, and columns of other classes keep the fitted width and
		    // stay resizable.
		    column.sizeWidthToFit();
		
		    if (cl == Boolean.class)
		    {
		      column.setMaxWidth(60);
		      column.setMinWidth(60);
		      column.setResizable(false);
		    }
		    else
		    if (cl == java.util.Date.class)
		    {
		      column.setMaxWidth(90);
		      column.setMinWidth(90);
		      column.setResizable(false);
		    }
		    else
		    if (cl == BigDecimal.class)
		    {
		      column.setMaxWidth(bigThingWidth);
		      column.setMinWidth(bigThingWidth); //exactly what you set
		      column.setResizable(false);
		     }
		    else
		    if (cl == Integer.class)
		    {
		      column.setMaxWidth(90);
		      column.setMinWidth(90); //exactly what you set
		      column.setResizable(false);
		     }
    	}
    }
  }
	
	public static void appendModel(DCSTableModel m1, DCSTableModel m2)
	{
		// Appends every row of m2 to m1, with each data row paired with the shadow row at the same
		// index; m2's shadow table must have at least as many rows as its data.
		int rows = m2.getRowCount();
    
		Vector rv2;
		
		for (int r=0; r < rows;r++)
		{
			rv2 = (Vector)m2.getDataVector().elementAt(r);

    	m1.addDataRow(rv2,(Vector)m2.getShadowTable().getDataVector().elementAt(r));
		}
	}
	
	/**
	 * Merges m2 into m1 by key. m2 rows whose key columns match an m1 row are summed into that row
	 * column by column; other m2 rows are appended. Columns listed in ignore keep m1's value. Both
	 * models must have the same column count.
	 */
	public static void appendAndGroupModel(DCSTableModel m1, DCSTableModel m2,String cols,String ignore)
	{
		//check sanity
		
		if (m1.getColumnCount() != m2.getColumnCount())
			throw new JDataRuntimeException("Tables for 'appendAndGroupModel' must be of the same format");
		
		// cols and ignore are comma lists of column indexes, such as "0,2"; an empty list gives an
		// empty vector.
		Vector colVector = seperateString(cols,",",Integer.class);
		Vector ignoreVector = seperateString(ignore,",",Integer.class);
		
		HashMap map1 = new HashMap();

	  String key = "";	
	  
	  int rows = m1.getRowCount();
	  
		for (int r=0; r < rows;r++)
		{
			// If m1 already holds duplicate keys, the later row's index replaces the earlier one,
			// so merges go into the last of them.
			map1.put(generateTableKey(m1,r,colVector),new Integer(r));
		}
		
	  rows = m2.getRowCount();

		for (int r2=0; r2 < rows; r2++)
		{
			key = generateTableKey(m2,r2,colVector);
			if (map1.containsKey(key))
			{
				int t1 = ((Integer)map1.get(key)).intValue(); //the table1 row
				
				for (int c=0; c < m1.getColumnCount(); c++)
				{
					if (!colVector.contains(new Integer(c)) && !ignoreVector.contains(new Integer(c)))
					{
						Object obj1 = m1.getValueAt(t1,c);
						Object obj2 = m2.getValueAt(r2,c);
	
						// A null in m1 takes m2's value; a null in m2 leaves m1's value unchanged.
						if (obj1 == null)
						{
								m1.setValueAt(obj2,t1,c);
						}
						else
						if (obj2 == null)
						{	
						}
						else
						{
							if (obj1.getClass() == BigDecimal.class)
							{
								// m2's cell must be of the same class as m1's, since it is cast to
								// that class; classes other than BigDecimal, Integer and Short
								// throw.
								m1.setValueAt(((BigDecimal)obj1).add((BigDecimal)obj2),t1,c);
							}
							else
							if (obj1.getClass() == Integer.class)
							{
								Integer i1 = (Integer)obj1;
								Integer i2 = (Integer)obj2;
								int ttt = i1.intValue() + i2.intValue();
								Integer it1 = new Integer(ttt);
								m1.setValueAt(it1,t1,c);
							}
							else
							if (obj1.getClass() == Short.class)
							{
								Short i1 = (Short)obj1;
								Short i2 = (Short)obj2;
								// The sum is cast back to short, so it wraps on overflow: 30000
								// plus 30000 gives -5536.
								short ttt = (short)(i1.shortValue() + i2.shortValue());
								Short it1 = new Short(ttt);
								m1.setValueAt(it1,t1,c);
							}
							else
								throw new JDataRuntimeException("Unhandable Class type for Merging Columns");
						}
					}
			}	
			}
		else
		{
			Vector rv2 = null;
			try
			{
				// If m2 has no shadow row at this index, the row is appended with a null shadow.
				rv2 = (Vector)m2.getShadowTable().getDataVector().elementAt(r2);
			}
			catch (Exception e)
			{
				rv2 = null;
			}

			
	   	m1.addDataRow((Vector)m2.getDataVector().elementAt(r2),rv2);

	   	// remember the key of the appended row
	   	
	   	map1.put(generateTableKey(m1,m1.getRowCount()-1,colVector),new Integer(m1.getRowCount()-1));
	   	 	
			}
		}
	}

public static String generateTableKey(TableModel tm, int row, Vector colVector)
{
	String key = "";
	 for (Iterator i = colVector.iterator(); i.hasNext(); )
	 {
	 	int intv = ((Integer)i.next()).intValue(); 	
	  	// Each key cell is trimmed and prefixed with "-": values "A " and 5 in the key columns
	  	// give "-A-5". Key cells must be non-null, because toString is called on them.
	  	String tempKey = tm.getValueAt(row,intv).toString();
	  	key += '-' + tempKey.trim();
  }
  	return key;
}
	
/**
 * Parse a String.
 * <p>
 * 	produce a Vecotr containing objects representing the element contained in the 
 *  input String.  The elements are constructed accoding to the Class type passed.
 *  currently String, Integer, Short and BigDecimal */
public static Vector seperateString(String input,String delim,Class type)
{
	// Splits input at each delim and converts every piece to the given type. "1,2,3" with Integer
	// gives 1, 2, 3; a trailing delimiter adds no empty piece; an empty string gives an empty
	// vector.
	boolean foundlast = false;
	boolean more = true;
	
	Vector v = new Vector();
	int strpos = 0;
	int delpos = input.indexOf(delim);
	
	if (delpos < 0) 
	// no delimeter found
	{
			if (input.length()  > 0)
			{
				delpos = input.length();
				foundlast = true;
			}	
			else
				return v;   //no work to do
	}
	
	while (more)
	{
		// A piece that cannot be converted, such as an empty piece between two delimiters, throws
		// from the Integer, Short or BigDecimal constructor.
		String temp = input.substring(strpos,delpos);
		
        if (type == String.class)
			v.add(temp);
		else
        if (type == Integer.class)
			v.add(new Integer(temp));
		else
        if (type == Short.class)
			v.add(new Short(temp));
		else
        if (type == BigDecimal.class)
			v.add(new BigDecimal(temp));
		else
        	throw new RuntimeException("Unknown Class Type [" + type.getClass().getName() + "] passed to Helper.sperateString()");
		
		if (!foundlast)
		{
			strpos = delpos + 1;
			
			delpos = input.indexOf(delim,delpos+1);
			// When no further delimiter is found, the rest of the string becomes the last piece,
			// unless nothing is left after the previous delimiter.
			if (delpos <= 0)
			{
				if (strpos < input.length())
				{
					delpos = input.length();
					foundlast = true;
				}
				else
					more = false;
			}
		}
		else
			more = false;   // jump out here
	}
	
	return v;
}


public static void makeColumnInvisible(JTable table, int col)
{
	// Pins both width limits at 0 in the table's and the header's column models, hiding the column
	// while its data stays in the model.
	table.getColumnModel().getColumn(col).setMaxWidth(0);
	table.getColumnModel().getColumn(col).setMinWidth(0);
	table.getTableHeader().getColumnModel().getColumn(col).setMaxWidth(0);
	table.getTableHeader().getColumnModel().getColumn(col).setMinWidth(0);
}

public static void makeColumnVisible(JTable table, int col, int wid,int hwid)
{
	// Fixes the table column at wid and the header column at hwid, both as minimum and maximum.
	table.getColumnModel().getColumn(col).setMaxWidth(wid);
	table.getColumnModel().getColumn(col).setMinWidth(wid);
	table.getTableHeader().getColumnModel().getColumn(col).setMaxWidth(hwid);
	table.getTableHeader().getColumnModel().getColumn(col).setMinWidth(hwid);
}

  public static String fixString(final String orig)
  {
    // Null and empty input are returned as they are, without quotes.
    if(orig == null || orig.length() == 0)
      return orig;

    StringBuffer sb = new StringBuffer(orig);

    for(int i = orig.length()-1;i>=0;i--)
    {
      char ch = sb.charAt(i);
      // Single quotes and characters with codes below 20 are removed, not escaped, before the text
      // is wrapped in quotes: it's becomes 'its'.
      if(ch == '\'' || ch < 20 )
        sb.deleteCharAt(i);

    }
    return "\'" + sb.toString() + '\'';
  }

  /**
   * Replace occurrances of the string 'find' that appear in 'str' with a replace string.
   *
   * @param str The string in which to perofrm the find
   * @param find The string to find
   * @param replace The value to replace 'find' with
   *
   * @return The new String with replacements
   */
  public static String replace(String str, String find,String replace)
  {
  	// Example: replace("a-b-c","-","+") gives "a+b+c"; the starting position -1 is treated by
  	// indexOf as 0.
  	StringBuffer sb = new StringBuffer(str);
  	
  	int lenFind = find.length();
  	int lenRepl = replace.length();
  	
  	int pos = -1;
  	
  	// The search resumes after each inserted replacement, so a replacement that contains find is
  	// not matched again.
  	while ((pos = sb.indexOf(find,pos)) > -1)
  	{
  		sb.delete(pos,pos+lenFind);
  		sb.insert(pos,replace);
  		pos += lenRepl;
  	} 
  	return sb.toString();
  }

  public static int calcDateDifference(float unit, Calendar earlier, Calendar later)
  {
      int diff;
      int div = 1000;
      // unit is compared with Calendar field constants. DATE divides by a day's milliseconds,
      // HOUR_OF_DAY by an hour's and MINUTE by a minute's; any other value counts seconds.
      if (unit == Calendar.DATE)
	  div *= 60 * 60 * 24;
      else
      if (unit == Calendar.HOUR_OF_DAY)
	  div *= 60 * 60;
      else
      if (unit == Calendar.MINUTE)
	  div *= 60;
      // The result is cut toward zero and is negative when later precedes earlier: 90 minutes
      // measured in HOUR_OF_DAY gives 1.
      diff = (int)((later.getTimeInMillis()-earlier.getTimeInMillis())
		   /div);
      return diff;
  }


  /** Get yesterdays date
   */
  public static Date yesterday()
  {
    GregorianCalendar gc = new GregorianCalendar();
    
    // One calendar day back from now in the default time zone, keeping the current time of day.
    gc.add(GregorianCalendar.DATE,-1);
    
    return (gc.getTime());
  }


  /**
   * Set the size of a Window to the current Screen Size, minus 120 pixels for
   * internal frames and 60 pixels otherwise.
   *
   * @param c The Component (JFrame etc) to set the size of.
   */
  public static void setToScreenSize(Component c)
  {
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    
    if (c instanceof JInternalFrame)
    {
    	c.setSize(d.width - 120,d.height - 120);
    }
    else
    	c.setSize(d.width - 60,d.height - 60);
  }


/**
 * No instances are made; every member is used statically.
 */
private Helper()
{}

/**
 * A value of zero or less means no limit; setMaxTableRows sets it, and the next table build resets
 * it to -1.
 */
private static int max_table_rows = -1;

// some stuff to remember for std GUI setup 
private static String fontFamily = "Dialog";
/**
 * Starting value reported by getFontSize until setUIFonts records a new one.
 */
private static int fontSize = 11;
/**
 * Stays null until setMasterFrame is called; until then dialogs use their own parent, and
 * setUIFonts has no frame to refresh.
 */
private static JFrame master = null;
  
}
