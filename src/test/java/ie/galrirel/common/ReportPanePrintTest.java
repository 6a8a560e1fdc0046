/*
 * Lays a 50-row hire analysis report out by saving it as a PDF, then builds a ReportPane on its
 * report and prints the second page through the pane's Printable into a white RGB image. The black
 * pixels are counted to show that rows were drawn, and printing a third page must return
 * NO_SUCH_PAGE.
 */
package ie.galrirel.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jrefinery.report.preview.ReportPane;

import ie.galrirel.accounts.sales.rptHireAnalysisByCustomerByPlant;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/**
 * printPDF hands PrinterJob a ReportPane built on the report; here its pages are drawn into an
 * image, as a printer would draw them: 50 rows take two landscape pages, and a third is refused.
 */
class ReportPanePrintTest
{
	@Test
	void pagesDrawTheRows() throws Exception
	{
		DefaultTableModel tm = new DefaultTableModel(new Object[] {"Plant Item", "CM Sales"}, 0);
		for (int i = 0; i < 50; i++)
			tm.addRow(new Object[] {"ITEM" + i, 1.0 * i});
		DCSReportJfree8 r = new rptHireAnalysisByCustomerByPlant();
		r.setTableModel(tm);
		r.savePDF(java.io.File.createTempFile("report", ".pdf").getPath());
		ReportPane pane = new ReportPane(r.report);
		// With two pages, index 1 is the last page and index 2 is past the end.
		assertEquals(2, pane.getNumberOfPages());
		PageFormat f = pane.getPageFormat(1);
		BufferedImage page = new BufferedImage((int) f.getWidth(), (int) f.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		// The image is filled white first, so only drawn ink reads as opaque black.
		g.setColor(Color.white);
		g.fillRect(0, 0, page.getWidth(), page.getHeight());
		assertEquals(Printable.PAGE_EXISTS, pane.getPrintable(1).print(g, f, 1));
		assertEquals(Printable.NO_SUCH_PAGE, pane.getPrintable(2).print(g, f, 2));
		int ink = 0;
		for (int x = 0; x < page.getWidth(); x++)
			for (int y = 0; y < page.getHeight(); y++)
				ink += page.getRGB(x, y) == 0xff000000 ? 1 : 0;
		// Only pixels exactly 0xff000000 count, so grey edge pixels are not included; more than
		// 1000 shows text was drawn.
		assertTrue(ink > 1000, "dark pixels " + ink);
	}
}
