/*
 * Wraps a table model and an XML report definition so the same data can be previewed, printed,
 * saved as PDF, exported as delimited text or sent by mail. Every output method first builds the
 * JFreeReport lazily through setReportData, which parses the definition, copies in the properties
 * collected by addProperty and setLogo, and binds reportTable as the data. Those properties and
 * the table must therefore be set before the first output call, because later changes do not reach
 * a report that already exists. A static, cached database connection is kept alongside and is
 * shared by every instance.
 */
package ie.galrirel.common;

import com.jrefinery.report.JFreeReport;
import com.jrefinery.report.io.ReportGenerator;
import com.jrefinery.report.preview.PreviewDialog;
import com.jrefinery.report.preview.PreviewFrame;
import com.jrefinery.report.preview.ReportPane;
import com.jrefinery.report.targets.pageable.PageableReportProcessor;
import com.jrefinery.report.targets.pageable.output.PDFOutputTarget;
import com.jrefinery.report.util.ExceptionDialog;

import ie.galrirel.JData.Helper;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.table.TableModel;

import org.jfree.ui.RefineryUtilities;

public class DCSReportJfree8 {

	/**
	 * Class to hold and format reports using a 3rd Party Report Generator
	 * Also wraps the existing PDF Report Functionallity.
	 */


	private static boolean isConnected = false;
	/**
	 * Shared by every instance; once isConnected is true, getConnection hands back this connection
	 * whatever file name it is given.
	 */
	private static Connection conn = null;
	private static String iFileName = "";


	/**
	 * Bound to the report only when it is built, so replacing the model afterwards does not change
	 * an existing report.
	 */
	protected TableModel	reportTable;
	protected String		abbreviation;
	/**
	 * Stays null until the first preview, print or save builds it; every later output reuses the
	 * same report.
	 */
	protected JFreeReport   report;
	protected String	    ls_XML;
	protected String 	    pdfFileName;
	public PreviewFrame    frame;
	public PreviewDialog   myDialog;
	/**
	 * Created on first use and copied into each newly parsed report; a later put with the same key
	 * replaces the earlier value.
	 */
	private HashMap         addedProperties;
	private String		    emailaddress;
	private String		    emailsubject;
	protected String	    ls_CSVFileName;


	public void setTableModel( TableModel value)
	{
		reportTable = value;
	}


	/**
	 * Logo image added as a property to all reports
	 */
	public void setLogo(String location)
	{
		// getResource resolves a relative location against this class's package, and the image is
		// only applied when the report is next parsed.
		URL image = this.getClass().getResource(location);
		this.addProperty("logo", Toolkit.getDefaultToolkit().createImage(image));
	}

	/**
	 * Writes straight to the built report, so unlike addProperty it needs report to be non-null
	 * already.
	 */
	public final void setProperty( String propertyName, Object propertyValue ){
		this.report.setProperty( propertyName, propertyValue );
		this.report.setPropertyMarked( propertyName, true );
	}

	public final void setEmailDefaults(String eaddr, String subj){
		this.emailaddress = eaddr;
		this.emailsubject = subj;
	}

	public final void addProperty( String key, Object value ){
		if( this.addedProperties == null ){
			this.addedProperties = new HashMap();
		}
		this.addedProperties.put( key, value );
	}

	/**
	 * The map is created even when props is null, so debugProperites can print an empty map after
	 * such a call.
	 */
	public final void addProperty( HashMap props){
		if( this.addedProperties == null ){
			this.addedProperties = new HashMap();
		}
		if( props == null ){
			return;
		}
		Iterator iter = props.keySet().iterator();
		while( iter.hasNext() ){
			Object key = iter.next();
			this.addedProperties.put( key, props.get( key ));
		}
	}

	public TableModel getTableModel()
	{
		return reportTable;
	}

	public void setXMLFile(String value)
	{
		ls_XML = value;
	}

	public String getXMLFile()
	{
		return ls_XML;
	}


	public void setPDFFileName(String value)
	{
		pdfFileName = value;
	}

	public String getPDFFileName()
	{
		return pdfFileName;
	}

	protected void setCSVFile(String value)
	{
		ls_CSVFileName = value;
	}

	public void previewPDF(){
		// Opens the preview at a default size of 700 by 700.
		this.previewPDF(700,700);
	}

	public void previewPDF(int height, int width){

		if ( this.report == null ){
			this.setReportData();
		}

		if ( this.report != null ){

			try
			{
			   this.frame = new PreviewFrame(this.report);
			}
			catch (Exception e)
			{
			   System.out.println(e.getMessage());
			}

			// pack lays the frame out first, then its preferred height and width are replaced by
			// the values given.
			this.frame.pack();
			RefineryUtilities.positionFrameRandomly(this.frame);
			Dimension d = this.frame.getPreferredSize();
			d.height = height;
			d.width = width;

			this.frame.setSize(     d );
			this.frame.setVisible(true);
			this.frame.requestFocus();
		}
	}


	public void previewPDFDialog(int height, int width){

		if ( this.report == null ){
			this.setReportData();
		}

		if ( this.report != null ){

			try
			{
			   // The dialog is modal and owned by the master frame, so setVisible below blocks
			   // until the user closes it.
			   this.myDialog = new PreviewDialog(this.report, Helper.getMasterFrame(), true);
			}
			catch (Exception e)
			{
			   System.out.println(e.getMessage());
			}

			this.myDialog.pack();
			Dimension d = this.myDialog.getPreferredSize();
			d.height = height;
			d.width = width;

			this.myDialog.setSize(     d );
			this.myDialog.setVisible(true);
		}
	}


	/**
	 * Returns false only when the user cancels the print dialog; a PrinterException is ignored, so
	 * true is returned in that case too.
	 */
	public boolean printPDF( boolean showDialog){

		boolean res = true;

		if ( this.report == null ){
			this.setReportData();
		}

		if ( this.report != null ){

			ReportPane pane  = null;
			PrinterJob  job = null;

			try
			{
			   pane = new ReportPane(this.report);
			   job  = PrinterJob.getPrinterJob();
			}
			catch (Exception e)
			{
			   System.out.println(e.getMessage());
			}

			job.setPageable(pane);

			if ( showDialog )
			{
				if ( job.printDialog() )
				{
					try
					{
						job.print();
					}
					catch (PrinterException e)
					{}
				}
				else
				{
					res = false;
				}
			}
			else // Send straight to default printer
			{
				try
				{
					job.print();
				}
				catch (PrinterException e)
				{}
			}

		}
		return res;
	}


	/**
	 * Every element must be a DCSReportJfree8. One PrinterJob is shared, so the print dialog
	 * appears once, before the first report; an empty vector shows no dialog at all.
	 */
	public static void printPDF(java.util.Vector jfs)
	{
		ReportPane pane  = null;
		PrinterJob  job = null;

		try
		{
			Iterator it=jfs.iterator();
			DCSReportJfree8 dcsRep;
			while(it.hasNext()){

				dcsRep = (DCSReportJfree8) it.next();
				if ( dcsRep.report == null ){
					dcsRep.setReportData();
				}

				pane = new ReportPane(dcsRep.report);

				if ( job == null )
				{
					job  = PrinterJob.getPrinterJob();
					// Cancelling the dialog prints none of the reports.
					if ( !job.printDialog() )
					{
						return;
					}
				}
				// Each report is printed as its own print call, reusing the settings chosen in the
				// single dialog.
				job.setPageable(pane);
				job.print();
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException("Error Printing Multiple Reports", e);
		}
	}



	/**
	 * Any failure while writing the file surfaces as a RuntimeException rather than being printed.
	 */
	public void savePDF(String sFilename){

		if ( this.report == null ){
			this.setReportData();
		}

		if ( report != null ){

			// Define it
			PageFormat fmt    = report.getDefaultPageFormat();
			PDFOutputTarget target = null;

			try
			{
				java.io.BufferedOutputStream bos = new java.io.BufferedOutputStream(new java.io.FileOutputStream(new java.io.File(sFilename)));
				target = new PDFOutputTarget(bos, fmt, true );
				target.configure( report.getReportConfiguration() );
				// The target must be opened before the processor writes pages, and closing it
				// afterwards completes the file.
				target.open();

				PageableReportProcessor proc = new PageableReportProcessor( report );
				proc.setOutputTarget( target );
				proc.processReport();
				target.close();
			}
			catch( java.io.FileNotFoundException e ){
				throw new RuntimeException("FNF Exception", e);
			}
			catch( Exception e ){
				throw new RuntimeException("Exception saving report", e);
			}
		}
	}


	// Parse the report definition.
	private final JFreeReport parseReport(URL url){

		JFreeReport newReport = null;
		ReportGenerator generator = ReportGenerator.getInstance();

		try{

 			// On any exception, including a ClassCastException from a non-String property key, an
 			// error dialog is shown and newReport is returned as it stands, which is null when
 			// parsing itself failed.
 			newReport = generator.parseReport(url);
 			if (addedProperties != null){

	        	for (Iterator i = addedProperties.keySet().iterator(); i.hasNext();){

	           		String key = (String) i.next();
	           		newReport.setProperty(key, addedProperties.get(key));
	            	newReport.setPropertyMarked(key, true);
	          	}
          	}
      	}
      	catch ( Exception e ){
        	ExceptionDialog.showExceptionDialog("Error on parsing",
            	new StringBuffer().append("Error while parsing ").append(url).toString(), e);
      	}

      	return newReport;
    }



	public void generateCommaSeparatedReport(){
		this.generateTextReport(",");
	}


	public void generateDelimitedReport(String deliminator){
		this.generateTextReport(deliminator);
	}


	/**
	 * Writes a header line, then one line per row. For columns Name (String) and Qty (Integer),
	 * row ("Ann", 3) and delimiter ",", the header is "Name,Qty," and the row is "'Ann',3".
	 */
	private final void generateTextReport(String sDeliminator){

		// Needs a non-null file name; the default set in the initializer is "CSVREPORT.csv".
		if ( !ls_CSVFileName.equals("") ){

			java.io.File csvFile = null;
			csvFile = new java.io.File(ls_CSVFileName);

			if ( reportTable != null ){

				java.io.PrintWriter writer = null;

				try
				{
					// Link the PrintWriter to the output stream
					writer = new java.io.PrintWriter( new java.io.BufferedWriter( new java.io.FileWriter( csvFile ) ) );

					String placeholder = "";

					StringBuffer headers = new StringBuffer();
					for ( int i=0; i< reportTable.getColumnCount(); i++){

						headers.append( reportTable.getColumnName( i ));
						headers.append(sDeliminator);
					}
					writer.println( headers.toString() );


					// Writeout the data
					for ( int row = 0; row < reportTable.getRowCount(); row++ ){

						StringBuffer line = new StringBuffer();

						for ( int col = 0; col < reportTable.getColumnCount(); col++){

							// Strings get enclosed by 's
							Class colClass = reportTable.getColumnClass(col);
							String newItem;

							if ( colClass == String.class )
							{

								if (reportTable.getValueAt( row, col ) == null )
								{
									// A null cell becomes a single space, for String columns and
									// other columns alike.
									newItem = " " ;
								}
								else
								{
									newItem = '\'' + reportTable.getValueAt( row, col ).toString() + '\'';
								}
							}
							else
							{
								if (reportTable.getValueAt( row, col ) == null )
								{
									newItem = " ";
								}
								else
								{
									newItem = reportTable.getValueAt( row, col ).toString();
								}
							}

							line.append( newItem );
							line.append(sDeliminator);
						}

						// Removes a single character, which is the last delimiter only when the
						// delimiter is one character long.
						line.deleteCharAt(line.length()-1);
						writer.println( line.toString() );
					}

					writer.close();

				} catch(Exception e)
				{
					// Write errors are only printed, so the caller is not told that the export
					// failed.
					System.out.println( "ERROR" );
					System.out.println( e.getMessage());
				}
			}
		}
		else{
			System.out.println("DCSReport:generateTextReport (No CSV filename defined)");
		}
	}



	/**
	 * Reads the DSN from the ini file's DATABASE section, key Default, falling back to " ". With
	 * an empty name it prints an error and returns whatever conn currently holds.
	 */
	public static Connection getConnection( String aFileName )
	{
		if ( isConnected )	{ return conn; }

		if (!aFileName.equals(""))
		{
			iFileName = aFileName;

			String sDSN = "";
			// The ini path is the CouponManager-IniPath property with the file name appended; for
			// example "C:/cfg/" and "app.ini" give "C:/cfg/app.ini".
			sDSN = ReadWrite.getPrivateProfileString("DATABASE", "Default", " ",
			DCSProperties.getStringProperty("CouponManager-IniPath") + iFileName);

			// A DSN of "Coupons", for example, gives the URL "jdbc:odbc:Coupons".
			String sURL = "jdbc:odbc:" + sDSN;

			try	{
				Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
			}
			catch (Exception e) {
				System.out.println("ERROR: failed to load MSAccess JDBC driver.");
			}

			try	{
				conn = DriverManager.getConnection(sURL);
				isConnected = true;
			}
			catch (SQLException e) {
				System.out.println("ERROR: failed to connect!");
			}
		}
		else {
			System.out.println("ERROR: no ini file specified!");
		}

		return conn;
	}


	public String getReportAbbreviatedName()
	{
		return abbreviation;
	}

	/**
	 * Saves the report as a PDF under a time-stamped name built from the abbreviation, then
	 * attaches it to a modal mail form. The form uses the defaults from setEmailDefaults, and the
	 * report name when no subject has been set.
	 */
	public boolean sendByEmail( JDesktopPane desktop )
	{
		String sTemp;


		sTemp = (String) DCSUtils.getDateTimeStampFilename( getReportAbbreviatedName(), "pdf");;

		savePDF(sTemp);

		ifrmMailForm ifrm = new ifrmMailForm( Helper.getMasterFrame(), true );
		 if ( this.emailaddress != null ){

			ifrm.setTo( this.emailaddress );
		 }
		 if ( this.emailsubject != null ){

		 	ifrm.setSubject(this.emailsubject);
		 }
		 else{

			ifrm.setSubject( getReportName() );
		 }

		 ifrm.setInternal(isInternal());
		 ifrm.setAttachment(sTemp);

		 DCSUtils.centreMe( desktop, ifrm );
		 ifrm.show();

		// show blocks on the modal form, so getMailSent reflects what the user did in it.
		return ifrm.getMailSent();
	}


	/**
	 * Attaches the given file without generating a PDF, and ignores the email defaults.
	 */
	public boolean sendByEmail( JDesktopPane desktop, String attachment )
	{

		ifrmMailForm ifrm = new ifrmMailForm( Helper.getMasterFrame(), true );
		ifrm.setSubject( getReportName() );
		ifrm.setInternal(isInternal());
		ifrm.setAttachment(attachment );


		DCSUtils.centreMe( desktop, ifrm );
		ifrm.show();

		return ifrm.getMailSent();
	}

	public boolean sendByEmail( JDesktopPane desktop, String[] attachments )
	{
		String sTemp;


		sTemp = (String) DCSUtils.getDateTimeStampFilename( getReportAbbreviatedName(), "pdf");

		savePDF(sTemp);

		ifrmMailForm ifrm = new ifrmMailForm( Helper.getMasterFrame(), true );

		ifrm.setSubject( getReportName() );
		ifrm.setInternal(isInternal());
		// The generated PDF is attached first, followed by each extra file in array order.
		ifrm.setAttachment(sTemp);

		for (int i = 0 ; i < attachments.length ; i++ )
		{
			ifrm.setAttachment(attachments[i]);
		}

		DCSUtils.centreMe( desktop, ifrm );
		ifrm.show();

		return ifrm.getMailSent();
	}

	// Saves each report as a PDF file and attaches them all to one mail form.
	public static void saveAndSendPDF( JDesktopPane desktop, java.util.Vector jfs, String pdfFileName)
	{
		ifrmMailForm ifrm = new ifrmMailForm( Helper.getMasterFrame(), true );

		Iterator it=jfs.iterator();
		DCSReportJfree8 dcsRep;
		// doSubject stays true, so each report in turn sets the subject and the internal flag, and
		// the last report's values are the ones kept.
		boolean doSubject = true;
		while(it.hasNext()){

			dcsRep = (DCSReportJfree8) it.next();

			if (doSubject){
				ifrm.setSubject( dcsRep.getReportName() );
				ifrm.setInternal(dcsRep.isInternal());
			}
			String fileName = dcsRep.getPDFFileName();
			// Each report is saved to its own pdfFileName, so the reports should have distinct
			// names.
			dcsRep.savePDF(fileName);
			ifrm.setAttachment(fileName);
		}

		DCSUtils.centreMe( desktop, ifrm );
		ifrm.show();
	}

	/**
	 * Used as the mail subject when no other subject has been supplied.
	 */
	public String getReportName()
	{
		return "Report Name Undefined";
	}

	/**
	 * Passed to the mail form's setInternal by each sending method.
	 */
	public boolean isInternal()
	{
		return true;
	}

	public void saveAsCSV(java.awt.Component comp)
	{
		JFileChooser jfcDlg = new JFileChooser();

		CSVFileFilter csvFilter = new CSVFileFilter();
		jfcDlg.setFileFilter(csvFilter);
		jfcDlg.addChoosableFileFilter(csvFilter);

		int iActionTyp = jfcDlg.showSaveDialog(comp);

		// 0 is JFileChooser.APPROVE_OPTION, the value returned when the user confirms a file.
		if ( iActionTyp == 0)
		{
			File csvFile = null;
			csvFile = jfcDlg.getSelectedFile();

			// Only the ending is checked, so "report" becomes "report.csv" while "mycsv" is kept
			// unchanged.
			if (!(csvFile.getPath()).endsWith("csv"))
			{
				this.setCSVFile(csvFile.getPath() + ".csv");
			}
			else
			{
				this.setCSVFile(csvFile.getPath());
			}

			generateCommaSeparatedReport();
		}
	}

	public void saveAsCSV(java.awt.Component comp, String reportTitle)
	{
		JFileChooser jfcDlg = new JFileChooser();
		jfcDlg.setDialogTitle(reportTitle);

		CSVFileFilter csvFilter = new CSVFileFilter();
		jfcDlg.setFileFilter(csvFilter);
		jfcDlg.addChoosableFileFilter(csvFilter);

		int iActionTyp = jfcDlg.showSaveDialog(comp);

		if ( iActionTyp == 0)
		{
			File csvFile = null;
			csvFile = jfcDlg.getSelectedFile();

			// Unlike the other overload, no ".csv" extension is added here.
			this.setCSVFile(csvFile.getPath());

			generateCommaSeparatedReport();
		}
	}

	private final void setReportData(){

		// The definition must be parsed before the table can be bound; ls_XML is resolved as a
		// resource relative to this class.
		this.report = this.parseReport( this.getClass().getResource( this.ls_XML ));
		this.report.setData( this.reportTable );
	}

	public void debugProperites(){
		// addedProperties stays null until addProperty or setLogo has been called.
		System.out.println( new StringBuffer()
			.append("Properties [")
			.append(this.addedProperties.toString())
			.append(']')
			.toString());
	}

	{
		// Defaults applied before the constructor runs.
		this.abbreviation = "DCSREPORT";
		this.ls_XML = "";
		this.pdfFileName = "";
		this.addedProperties = null;
		this.emailaddress = null;
		this.emailsubject = null;
		this.ls_CSVFileName = "CSVREPORT.csv";
	}

	public DCSReportJfree8() {
	}
}
