/*
 * Stand-in for the JFreeReport 0.8 API (com.jrefinery.report.JFreeReport), which no registry serves
 * in this form. Holds a report read by ReportGenerator (name, page header, items and page footer
 * bands, functions), its properties and its data, and draws its pages as plain text: the page
 * header with the page's first row, one items band per row, the page footer with the page's last
 * row. No layout engine.
 */
package com.jrefinery.report;

import com.jrefinery.report.event.ReportEvent;
import com.jrefinery.report.function.AbstractFunction;
import com.jrefinery.report.util.ReportConfiguration;

import java.awt.print.PageFormat;
import java.util.HashMap;
import java.util.List;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class JFreeReport
{
	/** Where a page's text goes: the screen or a printer (ReportPane) or a PDF (PDFOutputTarget). */
	public interface Pen
	{
		void text(String s, float x, float y, float size);
	}

	private String name;
	private PageFormat format;
	private Band pageHeader;
	private Band items;
	private Band pageFooter;
	private List<AbstractFunction> functions;
	private HashMap properties = new HashMap();
	private TableModel data = new DefaultTableModel();

	public JFreeReport(String name, PageFormat format, Band pageHeader, Band items, Band pageFooter, List<AbstractFunction> functions)
	{
		this.name = name;
		this.format = format;
		this.pageHeader = pageHeader;
		this.items = items;
		this.pageFooter = pageFooter;
		this.functions = functions;
	}

	public String getName()
	{
		return name;
	}

	public void setProperty(String key, Object value)
	{
		properties.put(key, value);
	}

	/**
	 * Ignored in this stub; JFreeReport makes a marked property readable through the data row.
	 */
	public void setPropertyMarked(String key, boolean marked)
	{
	}

	public PageFormat getDefaultPageFormat()
	{
		return format;
	}

	public ReportConfiguration getReportConfiguration()
	{
		// A new, empty configuration on every call, unlike JFreeReport, which returns the report's
		// own.
		return new ReportConfiguration();
	}

	public void setData(TableModel data)
	{
		this.data = data;
	}

	public Band getPageHeader()
	{
		return pageHeader;
	}

	private int rowsPerPage(PageFormat f)
	{
		return Math.max(1, (int) ((f.getImageableHeight() - pageHeader.getHeight() - pageFooter.getHeight()) / items.getHeight()));
	}

	public int getPageCount(PageFormat f)
	{
		return Math.max(1, (data.getRowCount() + rowsPerPage(f) - 1) / rowsPerPage(f));
	}

	/**
	 * The page's rows are taken first; its functions then get pageFinished with the last of them as
	 * the current row, and the page is drawn, so what a function hides is hidden on that page.
	 */
	public void drawPage(int page, PageFormat f, Pen pen)
	{
		int first = page * rowsPerPage(f);
		int end = Math.min(data.getRowCount(), first + rowsPerPage(f));
		for (AbstractFunction fn : functions)
		{
			fn.pageFinished(new ReportEvent(this, new DataRow(data, end - 1)));
		}
		float x = (float) f.getImageableX();
		float y = (float) f.getImageableY();
		pageHeader.draw(pen, x, y, new DataRow(data, first));
		for (int row = first; row < end; row++)
		{
			items.draw(pen, x, y + pageHeader.getHeight() + (row - first) * items.getHeight(), new DataRow(data, row));
		}
		pageFooter.draw(pen, x, y + (float) f.getImageableHeight() - pageFooter.getHeight(), new DataRow(data, end - 1));
	}
}
