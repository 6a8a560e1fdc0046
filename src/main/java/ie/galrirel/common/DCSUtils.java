/*
 * Static helpers for a Swing desktop client that uses JDBC. They format and parse dates in
 * day-first and year-month forms, and build quoted SQL date literals. They also escape text for
 * SQL strings and CSV, round doubles to fixed decimal places, lay out tables and internal frames,
 * and run ad-hoc SQL through the connection from ConnectDB. The only instance state is five column
 * maps filled by getTableMetaData, which reads JDBC column metadata once per table and keeps it in
 * static caches, so later instances for the same table reuse the same map objects. Query helpers
 * return open result sets that callers release with killResultSet or closeQuietly.
 */
package ie.galrirel.common;

import ie.galrirel.JData.JDataUserException;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

public class DCSUtils {
  /**
   * Shared formatters reused across calls: the first backs dbDateTime and the second backs ukDate,
   * while the other methods build a fresh formatter on each call.
   */
  private final static SimpleDateFormat IFX_DATETIME = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
  private final static SimpleDateFormat UK_DATE = new SimpleDateFormat("dd/MM/yyyy");

  private static HashMap md_cache = new HashMap();

  /**
   * Per-table caches keyed by the table name passed to getTableMetaData; each value maps trimmed
   * column names to one metadata attribute, and all five are filled together, so a hit in
   * typeCollection means the others hold that table too.
   */
  private static HashMap nullCollection = new HashMap();
  private static HashMap sizeCollection = new HashMap();
  private static HashMap typeCollection = new HashMap();
  private static HashMap columnCollection = new HashMap();
  private static HashMap originalCollection = new HashMap();

  /**
   * Taken from the first connection used by getTableMetaData; metaDataLoaded keeps it from being
   * fetched again.
   */
  private static DatabaseMetaData dmd = null;

  public static boolean metaDataLoaded = false;

  /**
   * Maps for the table most recently loaded on this instance, null until getTableMetaData runs; on
   * a cache hit they are the very objects held in the static caches, so changes made through the
   * getters are seen by every instance for that table.
   */
  private HashMap DCnulls;
  private HashMap DCsize;
  private HashMap DCtype;
  private HashMap DCcolumns;
  private HashMap DCorig;


  public DCSUtils() {
  }

  /**
   * Long form with full weekday and month names, in the default locale.
   */
  public static String getDescriptiveDate(){
    SimpleDateFormat formatter =  new SimpleDateFormat("EEEE d MMMM yyyy");
    return  formatter.format(new Date()).toString();
  }

  /**
   * Uses kk, the 1-24 hour field, and leaves the formatter at its default leniency, so only a
   * ParseException makes the result false.
   */
  public static boolean isValidTime(String time){
    boolean isValid = true;
    SimpleDateFormat formatter =  new SimpleDateFormat("kk:mm");
    try{
      formatter.parse(time);
    }catch(ParseException e){
      isValid = false;
    }
    return isValid;
  }

  /**
   * Leniency is switched off so an impossible day such as 31/02 raises ParseException and returns
   * false instead of rolling into the next month.
   */
  public static boolean isValidDate(String date){
    boolean isValid = true;
    SimpleDateFormat formatter =  new SimpleDateFormat("dd/MM/yyyy");
    formatter.setLenient(false);
    try{
      formatter.parse(date);
    }catch(ParseException e){
      isValid = false;
    }
    return isValid;
  }

  /**
   * Returns the formatted date wrapped in single quotes for splicing into SQL text, or the bare
   * unquoted word null so the column receives SQL NULL.
   */
  public static String ukDate(Date date) {
        if(date == null ) {
            return "null";
        }
        return new StringBuffer("'")
            .append(UK_DATE.format(date))
            .append('\'')
            .toString();
  }

  public static String getTime(){
      Date date = new Date();
      SimpleDateFormat formatter =  new SimpleDateFormat("HH:mm");
      return formatter.format(date);
  }

  public static String getDate(){
    SimpleDateFormat formatter =  new SimpleDateFormat("dd/MM/yyyy");
    return  formatter.format(new Date()).toString();
  }

   public static String getFormattedDate(Date date){
      SimpleDateFormat formatter =  new SimpleDateFormat("dd/MM/yyyy");
      return formatter.format(date).trim();
   }


  /**
   * Joins getDate and getTime with one space, giving dd/MM/yyyy HH:mm.
   */
  public static String getDateTime(){
    return new StringBuffer()
                 .append(getDate())
                 .append(' ')
                 .append(getTime()).toString();
  }

  /**
   * Fixed spooler directory with a trailing slash; getDateTimeStampFilename prefixes it to every
   * name it builds.
   */
  public static String getFileDirectory(){
    return "c:/dcs-java/spooler/";
  }

  /**
   * The name carries only a yyyyMMdd stamp, so every call on the same day returns the same path
   * and one log file serves the whole day.
   */
  public static String getErrFileName(){
     return new StringBuffer("c:/dcs-java/ErrorLogs/")
                 .append(getDateStampFilename("ERR","txt"))
                 .toString();
  }

  /**
   * Builds directory + fileName + '_' + a twelve-digit yyyyMMddHHmm stamp + '.' + suffix; e.g.
   * fileName PO and suffix pdf give c:/dcs-java/spooler/PO_, then the stamp, then .pdf. Two calls
   * within the same minute produce the same name.
   */
  public static String getDateTimeStampFilename(String fileName, String suffix){

    SimpleDateFormat formatter =  new SimpleDateFormat("yyyyMMddHHmm");
    Date date = new Date();

    return new StringBuffer()
                 .append(getFileDirectory())
                 .append(fileName)
                 .append('_')
                 .append(formatter.format(date).toString())
                 .append('.')
                 .append(suffix).toString();
  }

   /**
    * Same pattern as getDateTimeStampFilename but with an eight-digit day stamp and no directory,
    * so the caller supplies any path.
    */
   public static String getDateStampFilename(String fileName, String suffix){

     SimpleDateFormat formatter =  new SimpleDateFormat("yyyyMMdd");
     Date date = new Date();

     return new StringBuffer()
                  .append(fileName)
                  .append('_')
                  .append(formatter.format(date).toString())
                  .append('.')
                  .append(suffix)
                  .toString();
   }

  /**
   * Same output as getTimeStampYearToMinute: year-first date with hours and minutes.
   */
  public static String getWhenn(){
    SimpleDateFormat formatter =  new SimpleDateFormat("yyyy-MM-dd HH:mm");
    return  formatter.format(new Date()).toString();
  }

  public static String getTimeStamp(){
    SimpleDateFormat formatter =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    return  formatter.format(new Date()).toString();
  }

  public static String getTimeStampYearToMinute(){
    SimpleDateFormat formatter =  new SimpleDateFormat("yyyy-MM-dd HH:mm");
    return  formatter.format(new Date()).toString();
  }

  /**
   * Parses and then re-formats, so parseable text comes back in zero-padded dd/MM/yyyy form (a
   * single-digit day gains a leading zero); text that cannot be parsed gives null.
   */
  public static String datetimeDayMonthYear(String s){

    SimpleDateFormat formatter =  new SimpleDateFormat("dd/MM/yyyy");
    Date date =  new Date();

    try{
     date = formatter.parse(s);
    }catch(ParseException e){
      return null;
    }
    return formatter.format(date).toString();
  }

  /**
   * Same parse-and-format round trip for a yyyy-MM period string, with null on failure.
   */
  public static String datetimeYearToMonth(String s){

    SimpleDateFormat formatter =  new SimpleDateFormat("yyyy-MM");
    Date date =  new Date();

    try{
     date = formatter.parse(s);
    }catch(ParseException e){
      return null;
    }
    return formatter.format(date).toString();
  }

  /**
   * Reads the year from the first four characters of year-first text such as yyyy-MM; shorter text
   * throws StringIndexOutOfBoundsException and non-digits throw NumberFormatException.
   */
  public static int getCpnYearInDate(String s){
    String y = s.substring(0,4);
    return (new Integer(y));
  }
  
  /**
   * Reads characters 6 to 9, which hold the year in dd/MM/yyyy text.
   */
  public static int getYearInDate(String s){
    String y = s.substring(6,10);
    return (new Integer(y));
  }
  /**
   * Returns null instead of throwing when the text is not dd/MM/yyyy; otherwise wraps the parsed
   * instant, local midnight of that day, as a java.sql.Date.
   */
  public static java.sql.Date sqlDateFormat(String s){

    SimpleDateFormat formatter =  new SimpleDateFormat("dd/MM/yyyy");
    Date date =  null;

    try{
     date = formatter.parse(s);
    }catch(ParseException e){
      return null;
    }
    return  new java.sql.Date(date.getTime());
  }

  /**
   * Same parse as sqlDateFormat, but returns the java.util.Date itself.
   */
  public static Date dateFormat(String s){

    SimpleDateFormat formatter =  new SimpleDateFormat("dd/MM/yyyy");
    Date date =  null;

    try{
     date = formatter.parse(s);
    }catch(ParseException e){
      return null;
    }
    return  date;
  }
   /**
    * Month-first variant of sqlDateFormat, for MM/dd/yyyy text.
    */
   public static java.sql.Date sqlDateFormat2(String s){

      SimpleDateFormat formatter =  new SimpleDateFormat("MM/dd/yyyy");
      Date date =  null;

      try{
       date = formatter.parse(s);
      }catch(ParseException e){
        return null;
      }
      return  new java.sql.Date(date.getTime());
    }
  public static String stringDate(java.sql.Date date){

    SimpleDateFormat formatter =  new SimpleDateFormat("dd/MM/yyyy");
    String s = null;

    s = formatter.format(date);
    return  s;
  }

  /**
   * Same contract as ukDate: a quoted literal or unquoted null, built with a fresh formatter on
   * each call.
   */
  public static String dbDate(Date date) {

    SimpleDateFormat formatter =  new SimpleDateFormat("dd/MM/yyyy");
    String s = null;

    if(date == null ){
      return "null";
    }
    s = new StringBuffer("'")
        .append(formatter.format(date))
        .append('\'')
        .toString();
    return s;
  }

  /**
   * Quoted day-first date with time to the second, or unquoted null so SQL receives NULL.
   */
  public static String dbDateTime(Date date) {
    if(date == null ){
      return "null";
    }
    return (new StringBuffer("'")
        .append(IFX_DATETIME.format(date))
        .append('\'')
        .toString());
  }

  /**
   * Expects a yyyy-MM period: the month comes from characters 5-6 and the year from 0-3. The month
   * is stepped one at a time for each unit of offset, wrapping 0 to 12 with the year decremented
   * and 13 to 1 with the year incremented. For example, month 1 with offset -2 goes to 12 of the
   * previous year and then to 11. With offset 0 the text is only re-padded.
   */
  public static String derivePeriod(String date, int offset){
    StringBuffer sb = new StringBuffer(date);
    int month, year;
    month = Integer.parseInt(sb.substring(5,7));
    year = Integer.parseInt(sb.substring(0,4));

    // assume yyyy-MM

    if(offset == 0){
     if(month < 10){
       return new StringBuffer()
       .append(year)
       .append("-0")
       .append(month)
       .toString();
     }else{
       return new StringBuffer()
       .append(year)
       .append('-')
       .append(month)
       .toString();
     }

    }else if(offset < 0){
      for(int i = 0; i > offset; i--){
        month--;
        if(month == 0){
          month = 12;
          year--;
        }
      }
    }else{
      for(int i = 0; i < offset; i++){
        month++;
        if(month == 13){
          month = 1;
          year++;
        }
      }
    }

    // Months below 10 get a leading zero so the result keeps the seven-character yyyy-MM shape
    // that derivePeriod and periodABiggerThanB parse by position.
    if(month < 10){
     return new StringBuffer()
                .append(year)
                .append("-0")
                .append(month)
                .toString();
    }else{
      return new StringBuffer()
             .append(year)
             .append('-')
             .append(month)
             .toString();
    }

  }

  /**
   * Formats a date as the yyyy-MM period string that derivePeriod and periodABiggerThanB take as
   * input.
   */
  public static String stringPeriod(Date date) {

    SimpleDateFormat formatter =  new SimpleDateFormat("yyyy-MM");
    String s = null;

    s = formatter.format(date);
    return  s;
  }

  /**
   * These getters return null until getTableMetaData has run on this instance.
   */
  public HashMap getNulls(){ return DCnulls; }

  public HashMap getSize(){ return DCsize; }

  public HashMap getType(){ return DCtype; }

  public HashMap getOrig(){ return DCorig; }

  public HashMap getColumns(){ return DCcolumns; }

  /**
  *
  * input Formats dd/MM/yyyy & hh:mm
  *
  */

  public static GregorianCalendar getGregorian( String s, String f){
    // Positions are fixed: s must be dd/MM/yyyy (day at 0-1, month at 3-4, year from 6 on) and f
    // must be hh:mm (hour at 0-1, minutes from 3 on); shorter text throws
    // StringIndexOutOfBoundsException.
    Integer d = null;
    Integer m = null;
    Integer y = null;

    Integer hh = null;
    Integer mm = null;

    d = new Integer(s.substring(0,2));
    m = new Integer(s.substring(3,5));
    y = new Integer(s.substring(6));

     //Calendar has different data type!

    int dd = d.intValue();
    int mmm = m.intValue();
    // GregorianCalendar months are zero-based, so month 1 becomes 0.
    mmm = mmm - 1;
    int yyyy = y.intValue();

    hh = new Integer(f.substring(0,2));
    mm = new Integer(f.substring(3));

    return  new GregorianCalendar (yyyy,  mmm, dd, hh.intValue(),mm.intValue() );
  }

  /**
   * Truncates to whole hours, then rounds the leftover fraction to whole minutes, half-up. For
   * example, 1.5 gives iHours 1 and r 0.5, so 30 minutes and the text 1 Hour 30 Minutes. A part
   * that is zero is left out, so 0 returns an empty string.
   */
  public static String getElapsedTimeDescription(double timeInHours){

  //create return string

    Double inHours =  new Double(timeInHours);
    int iHours = inHours.intValue();

  //create a string buffer

    StringBuffer timeBuffer = new StringBuffer();

    // The singular form is used only for exactly one; the trailing space separates the hours from
    // any minutes text.
    if(iHours > 0){
      timeBuffer.append(iHours);
      if(iHours == 1){
        timeBuffer.append(" Hour ");
      }else{
        timeBuffer.append(" Hours ");
      }
    }

    //do minutes..

//get Remainder..
    double r = timeInHours - iHours;

//get BigDecimal
  BigDecimal minutes = new BigDecimal( r * 60.0 )
                            .setScale(0,BigDecimal.ROUND_HALF_UP);

  if(minutes.intValue() > 0 ){
      timeBuffer.append(minutes.intValue());
      if(minutes.intValue() == 1){
        timeBuffer.append (" Minute ");
      }else{
       timeBuffer.append(" Minutes");
      }
    }

//return description

  return new String(timeBuffer);


}

  /**
   * New empty maps are created first, then either filled from JDBC and cached, or replaced by the
   * cached maps when this table was loaded before.
   */
  public void getTableMetaData(String table){
    DCnulls = new HashMap();
    DCsize = new HashMap();
    DCtype = new HashMap();
    DCorig = new HashMap();
    DCcolumns = new HashMap();

    if(typeCollection.containsKey(table) == false){
      try{
        //get type result Set..
        Connection con = ConnectDB.getConnection();
        // DatabaseMetaData is fetched once and reused for every later table, whatever connection
        // ConnectDB hands out afterwards.
        if(metaDataLoaded == false){
          dmd = con.getMetaData();
          metaDataLoaded = true;
        }
        // Null catalog and schema leave those unrestricted, and the % pattern matches every column
        // of the table.
        ResultSet  rs = dmd.getColumns(null,null,table,"%");
        ResultSetMetaData rsMetaData = rs.getMetaData();
        int numberOfColumns = rsMetaData.getColumnCount();

        while(rs.next()) {
        // Positions in the standard getColumns result: 4 is COLUMN_NAME, 5 is DATA_TYPE (a
        // java.sql.Types code), 7 is COLUMN_SIZE and 11 is NULLABLE. Names are trimmed before
        // being used as keys.
        DCnulls.put(((String)rs.getObject(4)).trim(), rs.getObject(11));
        DCtype.put(((String)rs.getObject(4)).trim(), rs.getObject(5) );
        DCsize.put(((String)rs.getObject(4)).trim(), rs.getObject(7) );
        // Only the keys are filled here: every column name maps to null in the columns and orig
        // maps.
        DCcolumns.put(((String)rs.getObject(4)).trim(), null );
        DCorig.put(((String)rs.getObject(4)).trim(), null );


        }
        rs.close();
        rs = null;
        // Caching happens only after the whole result set has been read, so a SQLException partway
        // through caches nothing and the next call queries again.
        typeCollection.put(table, DCtype);
        nullCollection.put(table, DCnulls);
        sizeCollection.put(table, DCsize);
        columnCollection.put(table, DCcolumns);
        originalCollection.put(table, DCorig);

      }catch(SQLException e){
        throw new RuntimeException("SQL Exception occured processing MetaData for : " + table, e);
      }

    }else{
      // Cache hit: the instance fields now point at the cached maps themselves.
      DCnulls = (HashMap) nullCollection.get(table);
      DCsize = (HashMap) sizeCollection.get(table);
      DCtype = (HashMap) typeCollection.get(table);
      DCorig = (HashMap) originalCollection.get(table);
      DCcolumns = (HashMap) columnCollection.get(table);
    }
  }

  /**
   * Handles three cases: an iconified frame is restored, a frame already on this desktop is made
   * visible, and any other frame is packed, shown, added and selected. Vetoed changes are ignored,
   * so the frame can stay iconified or unselected.
   */
  public static void ActivateFrame(JInternalFrame iframe, JDesktopPane desktop) {
      // Check if not iconAble
      if (iframe.isIcon()) {
          try {
              //Icon to normal
              iframe.setIcon(false);
          } catch (java.beans.PropertyVetoException ex) {
          }
      } else if(iframe.getParent() == desktop) {
          iframe.setVisible(true);
      } else {
          // frame is new
          iframe.pack();
          iframe.setVisible(true);
          desktop.add(iframe);

          try {

              iframe.setSelected(true);

          } catch (java.beans.PropertyVetoException ex) {
          }
      }

  }

  /**
   * Each operand is rounded half-up to decPlaces before the sum, so rounding happens twice: 0.125
   * + 0.125 at two places becomes 0.13 + 0.13 = 0.26, not 0.25. new BigDecimal(double) takes the
   * exact binary value, so 1.005, stored just below that, rounds to 1.00.
   */
  public static double add(double d1, double d2,int decPlaces){

      BigDecimal BigD1 = (new BigDecimal(d1)).setScale(decPlaces, BigDecimal.ROUND_HALF_UP);
      BigDecimal BigD2 = (new BigDecimal(d2)).setScale(decPlaces, BigDecimal.ROUND_HALF_UP);

      return BigD1.add(BigD2)
                  .setScale(decPlaces, BigDecimal.ROUND_HALF_UP)
                  .doubleValue();
  }

  /**
   * Same rule as add: each operand is rounded to decPlaces first, then the difference is rounded
   * again.
   */
  public static double subtract(double d1, double d2,int decPlaces){

      BigDecimal BigD1 = (new BigDecimal(d1)).setScale(decPlaces, BigDecimal.ROUND_HALF_UP);
      BigDecimal BigD2 = (new BigDecimal(d2)).setScale(decPlaces, BigDecimal.ROUND_HALF_UP);

      return BigD1.subtract(BigD2)
                  .setScale(decPlaces, BigDecimal.ROUND_HALF_UP)
                  .doubleValue();
  }
  /**
  *
  * Fixes returns from DB..
  */
  public static String fixReturnCarraigeFromDB(String s){
    String ret = "";
    int count = 0;
    int startFrom = 0;

    // Turns each two-character sequence backslash-n, the form written by fixReturnCarraigeForDB,
    // back into a real newline, copying the text between occurrences.
    while(startFrom < s.length()){
      count = s.indexOf("\\n", startFrom);
      if ( count > 0){
       ret = new StringBuffer()
                 .append(ret)
                 .append(s.substring(startFrom,count))
                 .append("\n").toString();
        // Skips both characters of the escape sequence.
        startFrom = count + 2;
      }else{
        //done
        ret = new StringBuffer().append(ret).append(s.substring(startFrom,s.length())).toString();
        startFrom = s.length();
      }
    }
    return ret;
  }

/**
  * dont bother checking for next "\" should do really - costly though.*/

  public static String fixReturnCarraigeForDB(String s){
    String ret = "";
    String nuString ="";
    int count = 0;
    int startFrom = 0;

    // The first pass collapses each CRLF pair to a single LF.
    while(startFrom < s.length()){
      count = s.indexOf("\r\n", startFrom);
      if(count > 0){
        ret = new StringBuffer().append(ret).append(s.substring(startFrom,count)).append("\n").toString();
        startFrom = count + 2;
      }else{
        ret = new StringBuffer().append(ret).append(s.substring(startFrom, s.length())).toString();
        startFrom = s.length();
      }
    }

    //now we have replace all returns..
    startFrom = 0;
    count = 0;
    nuString = ret;
    ret = "";

    // The second pass replaces each LF with the two characters backslash and n, so the stored text
    // holds no line breaks; fixReturnCarraigeFromDB reverses this.
    while(startFrom < nuString.length()){
      count = nuString.indexOf("\n", startFrom);
      if(count > 0){
        ret = new StringBuffer().append(ret).append(nuString.substring(startFrom,count)).append("\\n").toString();
        startFrom = count + 1;
      }else{
        ret = new StringBuffer().append(ret).append(nuString.substring(startFrom, nuString.length())).toString();
        startFrom = nuString.length();
      }
    }

    return ret;
  }

  /**
   * Doubles every single quote, the SQL way to embed one inside a quoted literal; e.g. it's
   * becomes it''s. Empty input gives an empty buffer.
   */
  public static StringBuffer fixSingleApostropheForDB(StringBuffer s){
    String ret = "";
    int count = 0;
    int startFrom = 0;

    while(startFrom < s.length()){
      count = s.indexOf("'", startFrom);
      if(count >= 0){
        ret = new StringBuffer().append(ret)
                                .append(s.substring(startFrom, count))
                                .append("''")
                                .toString();
        // The search continues in the unchanged input, one past the quote just handled.
        startFrom = count + 1;
      }else{
        ret = new StringBuffer().append(ret)
                                .append(s.substring(startFrom, s.length()))
                                .toString();
        startFrom = s.length();
      }

    }
    return new StringBuffer(ret);
  }

  /**
   * String-in, String-out form of fixSingleApostropheForDB, with the same doubling.
   */
  public static String fixSingleApostDBGar(String x){
    StringBuffer s = new StringBuffer(x);
    String ret = "";
    int count = 0;
    int startFrom = 0;

    while(startFrom < s.length()){
      count = s.indexOf("'", startFrom);
      if(count >= 0){
        ret = new StringBuffer().append(ret)
                                .append(s.substring(startFrom, count))
                                .append("''")
                                .toString();
        startFrom = count + 1;
      }else{
        ret = new StringBuffer().append(ret)
                                .append(s.substring(startFrom, s.length()))
                                .toString();
        startFrom = s.length();
      }

    }
    return new String(ret);
  }

  /**
   * Replaces each comma with a space so a value cannot split into two CSV fields; e.g. a,b becomes
   * a b. Null gives an empty buffer.
   */
  public static StringBuffer fixSingleCommaForCSV(String s){
    String ret = "";
    int count = 0;
    int startFrom = 0;

    if (s == null){
      return new StringBuffer(ret);
    }

    while(startFrom < s.length()){
      count = s.indexOf(",", startFrom);
      if(count >= 0){
        ret = new StringBuffer().append(ret)
                                .append(s.substring(startFrom, count))
                                .append(' ')
                                .toString();
        startFrom = count + 1;
      }else{
        ret = new StringBuffer().append(ret)
                                .append(s.substring(startFrom, s.length()))
                                .toString();
        startFrom = s.length();
      }

    }
    return new StringBuffer(ret);
  }

  /**
   * Applies common settings: single-row selection, a fixed column order, the CellAlignment
   * renderer on Double columns, and widths looked up by header name through JavaColumns.
   */
  public static void setTableStandards(JTable table){
    JavaColumns javacols;
    String className;
    HashMap h;

    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.getTableHeader().setReorderingAllowed(false);
    Enumeration columns = table.getColumnModel().getColumns();

    while(columns.hasMoreElements()){
      TableColumn t = (TableColumn)columns.nextElement();
      //columns headers can never be null.. BUT the modelValue might be !
      //get modelClass
      className = table.getModel().getColumnClass(t.getModelIndex()).toString();
      // The model class is matched by its toString text, so only columns whose class is exactly
      // java.lang.Double get the renderer.
      if(className.equals("class java.lang.Double")){
        t.setCellRenderer(new CellAlignment());
      }

      //have to loop round all columns as there is no access to raw column info
      h = new HashMap();

      try{
        h.put("name", t.getHeaderValue() );
        javacols = new JavaColumns(h);
        int preferred =javacols.getInt("preferred_size");
        int max = javacols.getInt("maximum_size");
        int min = javacols.getInt("minimum_size");
        
        // A zero from the lookup leaves that width at the column's current value.
        if(preferred != 0){
          t.setPreferredWidth(preferred);
        }
        if(max != 0){
          t.setMaxWidth(max);
        }
        if(min != 0){
          t.setMinWidth(min);
        }
      }catch(DCException e){
        // no column definition; keep the default widths
      }
      
    }

  }

  /**
   * The offsets come from sizes only, so the child is centred when its location is measured from
   * the parent's origin, as for a child placed inside it; a child larger than the parent gets a
   * negative offset.
   */
  public static void centreMe(Component parentFrame, Component childFrame){
    //check sizes
  int internalX = (parentFrame.getWidth() - childFrame.getWidth())/2;
  int internalY = (parentFrame.getHeight() - childFrame.getHeight())/2;


  childFrame.setLocation(internalX, internalY);

  }

  /**
   * Closes the result set, then the statement; either may be null, and a failure to close is
   * ignored.
   */
  public static void closeQuietly(ResultSet rs, Statement st){
    try{ if(rs != null) rs.close(); }catch(SQLException e){}
    try{ if(st != null) st.close(); }catch(SQLException e){}
  }

  /**
   * Releases a result set from getRecords together with the statement that produced it; a failure
   * is printed, not thrown.
   */
  public static void killResultSet(ResultSet rs){
    Statement st = null;

    try{
      if (rs != null){
        // The statement is fetched before the close, because a closed result set can no longer
        // report it.
        st = rs.getStatement();
        rs.close();
        rs = null;
        st.close();
        st = null;
      }
    }catch(SQLException e){
      System.out.println("Error Killing ResultSet");
     }
      rs = null;
      st = null;
  }

  /**
   * Runs a query on a forward-only, read-only statement and returns the open result set. On
   * SQLException it closes the statement, prints the message and SQL, and returns null. The caller
   * owns the result set and its statement, and releases both, e.g. with killResultSet.
   */
  public static ResultSet getRecords(String sql){

    ResultSet rs = null;
    Statement st = null;

    try {
      Connection con = ConnectDB.getConnection();
      st = con.createStatement(ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
      st.executeQuery(sql);
      rs = st.getResultSet();
    }catch (SQLException e){
      rs = null;
      System.out.println("sql error " + e.getMessage()+ " " + sql);
      if(st != null){
        try{
          st.close();
        }catch(SQLException ce){
        }
      }
    }
    return rs;
  }

  /**
   * Runs an update or DDL statement: true on success, false on SQLException. The statement is
   * closed in finally either way, and the connection is left open.
   */
  public static boolean executeStatement(String statement){
  Statement st = null;
  try {
      Connection con = ConnectDB.getConnection();
      st = con.createStatement();
      st.executeUpdate(statement);
    return true;
    }catch (SQLException e){
      System.out.println("Error: " + e.getMessage() );
      return false;
    }finally{
      if(st != null){
        try{
          st.close();
        }catch(SQLException ce){
        }
      }
    }
  }

  public static int getBooleanToNumericValue(boolean b){
    if(b == true){
      return 1;
    }else{
      return 0;
    }
  }

  /**
   * Reverses getBooleanToNumericValue, but only 1 counts as true; any other value, such as 2 or
   * -1, is false.
   */
  public static boolean getNumericToBooleanValue(int i){
    if(i == 1){
      return true;
    }else{
      return false;
    }
  }

  /**
   * column is a view index: the column leaves the view while its data stays in the model, and
   * later view indexes shift down by one.
   */
  public static void hideColumn(JTable table, int column){
    table.removeColumn(table.getColumnModel().getColumn(column));
  }

  /**
   * Dash-separated day-first text, unlike the slash-separated form of getFormattedDate.
   */
  public static String setDateddMMyyyy(java.util.Date d){
    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
    return sdf.format(d).toString();
  }

  public static String setDateddMMMyyyy(java.sql.Date d){
    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
    return sdf.format(d).toString();
  }

  public static String setDateEEEEMMMdd(java.sql.Date d){
    SimpleDateFormat sdf = new SimpleDateFormat("EEEE MMM dd");
    return sdf.format(d).toString();
  }

  public static String setDateddSlashMMM(java.sql.Date d){
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM");
    return sdf.format(d).toString();
  }

  /**
   * Shows a modal error dialog with no owner, which blocks until dismissed, then prints the stack
   * trace for diagnosis.
   */
  public static void displayErrorMessage(String msg, DCException dc) {
      JOptionPane.showMessageDialog(null,
          msg + dc.getOriginalDescription(),
          "Error", JOptionPane.ERROR_MESSAGE);

      System.out.println("\n\nStack Trace\n");
      dc.printStackTrace();
  }

  /**
   * Same dialog for JDataUserException, appending its message to msg.
   */
  public static void displayErrorMessage(String msg, JDataUserException ude) {
      JOptionPane.showMessageDialog(null,
          msg + ude.getMessage(),
          "Error", JOptionPane.ERROR_MESSAGE);

      System.out.println("\n\nStack Trace\n");
      ude.printStackTrace();
  }

  public static void displayInformationMessage(String msg){
    JOptionPane.showMessageDialog(null,
    msg,
    "Information",
    JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * Prepends the whole padString until s reaches padLength, so a multi-character pad can
   * overshoot; e.g. s 7, pad 0 and length 3 give 007. padString must be non-empty when s is
   * shorter, or the loop never ends.
   */
  public static String leftPadding(String s, String padString, int padLength){
    while(s.length() < padLength ){
      s = new StringBuffer().append(padString)
                            .append(s)
                            .toString();
    }
    return s;
  }

  /**
   * Appending counterpart of leftPadding, with the same overshoot and non-empty pad rules.
   */
  public static String rightPadding(String s, String padString, int padLength){
    while(s.length() < padLength ){
      s = new StringBuffer().append(s)
                            .append(padString)
                            .toString();
    }
    return s;
  }

  /**
   * Returns the last slash-separated token, e.g. a/b/c.pdf gives c.pdf. Backslashes are not
   * separators, and text with no tokens throws NoSuchElementException.
   */
  public static String baseFileName(String s){
    StringTokenizer st = new StringTokenizer(s,"/");
    for(int i = 1, count = st.countTokens(); i < count; i++){
      st.nextToken();
    }
    return st.nextToken();
  }

  //save any file sent..

  public  static void saveFileSpecific(String fromFile, String toName) throws FileNotFoundException, IOException {
    int len = 0;
    byte[] buf = new byte[8192];

    // Creates every parent directory named in toName before opening the output, then copies in 8
    // KB chunks until read returns -1.
    File f = new File(directoryStructure(toName));
    f.mkdirs();

    BufferedInputStream bin = new BufferedInputStream(new FileInputStream(fromFile));
    BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(toName));

    while((len = bin.read(buf)) != -1){
      bout.write(buf, 0, len);
    }
        bin.close();
        bout.close();
    bin = null;
    bout = null;
  }

  /**
   * Keeps every slash-separated token except the last, each followed by a slash, e.g. a/b/c.pdf
   * gives a/b/. Empty tokens are dropped, so a leading slash is not kept and text without a slash
   * gives an empty string. The token count is also printed.
   */
  public static String directoryStructure(String s){
    StringTokenizer st = new StringTokenizer(s,"/");
    String ret = new String();

    System.out.println(st.countTokens());
    for(int i = 1, count = st.countTokens(); i < count; i++){
      ret = new StringBuffer().append(ret)
                              .append(st.nextToken()).append('/')
                              .toString();
    }

    return ret;

  }

  /**
   * Prints the directory part of a sample path.
   */
  public static void main(String[] args){
    System.out.println(directoryStructure("C:/dcs-java/PurchaseOrders/Almay/x.pdf"));
  }

  /**
   * Compares two yyyy-MM periods and returns true only when A is strictly later, so equal periods
   * give false. Both months go to the calendar unchanged, one past the zero-based value, which
   * shifts both dates alike and keeps their order; month 12 rolls into January of the next year.
   */
  public static boolean periodABiggerThanB(String periodA, String periodB){
    StringBuffer sa = new StringBuffer(periodA);
    StringBuffer sb = new StringBuffer(periodB);

    int am = Integer.parseInt(sa.substring(5,7));
    int ay = Integer.parseInt(sa.substring(0,4));

    int bm = Integer.parseInt(sb.substring(5,7));
    int by = Integer.parseInt(sb.substring(0,4));

    GregorianCalendar gca = new GregorianCalendar(ay, am, 1);
    GregorianCalendar gcb = new GregorianCalendar(by, bm, 1);

    if(gca.after(gcb)){
      return true;
    }else{
      return false;
    }
  }

  /**
   * Builds select distinct on one column, appending the orderBy text after order by 1. The model
   * always starts with an empty entry, and null values are skipped. A SQLException keeps whatever
   * was loaded before it, and a null from getRecords is stopped by the loop guard.
   */
  public static DCSComboBoxModel fillCombo(String table, String column, String orderBy){
    String sql = "";
    sql = new StringBuffer().append("select distinct ").append(column).append(" from ").append(table).append(" order by 1 ").append(orderBy).toString();
    DCSComboBoxModel cbm = new DCSComboBoxModel();
    try{
      ResultSet res = DCSUtils.getRecords(sql);
      cbm.addElement("");
      while(res != null && res.next()){
        if(res.getString(1) != null){
          cbm.addElement(res.getString(1));
        }
    }

    }catch(SQLException s){

    }
    return cbm;
  }

  /**
   * Accepts anything Double's parser accepts, including exponents such as 1e3, NaN, Infinity and
   * surrounding whitespace; a null argument throws NullPointerException instead of returning
   * false.
   */
  public static boolean isNumeric(String x){
    boolean b = true;
    try{
      Double y = new Double(x);
    }catch(NumberFormatException e){
      b = false;
    }
    return b;
  }
}
