/*
 * Stand-in for the JFreeReport 0.8 API (com.jrefinery.report.targets.pageable.output.PDFOutputTarget),
 * which no registry serves in this form: writes the report's pages as a PDF (Apache PDFBox,
 * Helvetica) to the stream it was given; close() writes the document and closes the stream.
 */
package com.jrefinery.report.targets.pageable.output;

import com.jrefinery.report.JFreeReport;
import com.jrefinery.report.util.ReportConfiguration;

import java.awt.print.PageFormat;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

public class PDFOutputTarget
{
	private OutputStream out;
	private PageFormat format;
	private PDDocument document;

	/**
	 * embedFonts is ignored here; the JFreeReport target embeds fonts when it is true, while this
	 * stub always writes the standard Helvetica without embedding it.
	 */
	public PDFOutputTarget(OutputStream out, PageFormat format, boolean embedFonts)
	{
		this.out = out;
		this.format = format;
	}

	public void configure(ReportConfiguration config)
	{
	}

	public void open()
	{
		document = new PDDocument();
	}

	public void printReport(JFreeReport report) throws IOException
	{
		PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
		float height = (float) format.getHeight();
		for (int i = 0; i < report.getPageCount(format); i++)
		{
			PDPage page = new PDPage(new PDRectangle((float) format.getWidth(), height));
			document.addPage(page);
			try (PDPageContentStream cs = new PDPageContentStream(document, page))
			{
				report.drawPage(i, format, (s, x, y, size) -> {
					try
					{
						cs.beginText();
						cs.setFont(font, size);
						cs.newLineAtOffset(x, height - y);
						cs.showText(s);
						cs.endText();
					}
					catch (IOException e)
					{
						throw new UncheckedIOException(e);
					}
				});
			}
		}
	}

	public void close() throws IOException
	{
		document.save(out);
		document.close();
		out.close();
	}
}
