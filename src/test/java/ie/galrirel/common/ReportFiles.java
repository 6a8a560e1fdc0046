package ie.galrirel.common;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

/**
 * Saves a report as PDF (savePDF) and as CSV (the comma separated report that saveAsCSV writes)
 * and returns the text of each file.
 */
public class ReportFiles
{
	/** The report's PDF holds the given row text, and its CSV the given line. */
	public static void check(DCSReportJfree8 r, String pdfRow, String csvRow) throws Exception
	{
		// Both checks are substring matches. On failure the whole file text is the message.
		String pdf = pdfText(r);
		assertTrue(pdf.contains(pdfRow), pdf);
		String csv = csvText(r);
		assertTrue(csv.contains(csvRow), csv);
	}

	public static String pdfText(DCSReportJfree8 report) throws Exception
	{
		File pdf = File.createTempFile("report", ".pdf");
		report.savePDF(pdf.getPath());
		// try-with-resources closes the loaded document once its text is read.
		try (PDDocument d = Loader.loadPDF(pdf)) {
			return new PDFTextStripper().getText(d);
		}
	}

	public static String csvText(DCSReportJfree8 report) throws Exception
	{
		File csv = File.createTempFile("report", ".csv");
		// The CSV path must be set before generateCommaSeparatedReport, which writes to it.
		report.setCSVFile(csv.getPath());
		report.generateCommaSeparatedReport();
		return Files.readString(csv.toPath());
	}
}
