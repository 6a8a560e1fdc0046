package ie.galrirel.common;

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
	public static String pdfText(DCSReportJfree8 report) throws Exception
	{
		File pdf = File.createTempFile("report", ".pdf");
		report.savePDF(pdf.getPath());
		try (PDDocument d = Loader.loadPDF(pdf)) {
			return new PDFTextStripper().getText(d);
		}
	}

	public static String csvText(DCSReportJfree8 report) throws Exception
	{
		File csv = File.createTempFile("report", ".csv");
		report.setCSVFile(csv.getPath());
		report.generateCommaSeparatedReport();
		return Files.readString(csv.toPath());
	}
}
