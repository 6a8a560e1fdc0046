/*
 * Renders quote2.xml over a one-row table to PDF text twice, once with a Discount value and once
 * with null, to show that the Disc label follows whether the row has a discount.
 */
package ie.galrirel.quotations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.ReportFiles;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/**
 * quote2.xml names reportFormat, which shows the "Disc" header label only on pages whose row has a
 * Discount.
 */
class reportFormatTest
{
	/**
	 * Builds a one-row table with the given Discount cell and returns the text of the PDF that
	 * quote2.xml lays out from it.
	 */
	private static String pdf(Object discount) throws Exception
	{
		DefaultTableModel tm = new DefaultTableModel(new Object[] {"Plant Item", "Discount"}, 0);
		tm.addRow(new Object[] {"MIXER", discount});
		DCSReportJfree8 r = new DCSReportJfree8();
		r.setXMLFile("/ie/galrirel/quotations/quote2.xml");
		r.setTableModel(tm);
		return ReportFiles.pdfText(r);
	}

	@Test
	void discountLabelOnlyWithADiscount() throws Exception
	{
		assertTrue(pdf("10.0%").contains("Disc"));
		// A null Discount cell is the case that hides the label.
		assertFalse(pdf(null).contains("Disc"));
	}
}
