/*
 * Stand-in for the JFreeReport 0.8 API (com.jrefinery.report.preview.ReportPane), which no registry
 * serves in this form: shows the report's pages one under another, and is the Pageable that a
 * PrinterJob prints.
 */
package com.jrefinery.report.preview;

import com.jrefinery.report.JFreeReport;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

import javax.swing.JComponent;

public class ReportPane extends JComponent implements Pageable, Printable
{
	private JFreeReport report;
	private PageFormat format;

	public ReportPane(JFreeReport report)
	{
		this.report = report;
		this.format = report.getDefaultPageFormat();
		setPreferredSize(new Dimension((int) format.getWidth(), (int) format.getHeight() * getNumberOfPages()));
	}

	public int getNumberOfPages()
	{
		return report.getPageCount(format);
	}

	public PageFormat getPageFormat(int page)
	{
		return format;
	}

	public Printable getPrintable(int page)
	{
		return this;
	}

	public int print(Graphics g, PageFormat f, int page)
	{
		if (page >= getNumberOfPages())
		{
			return NO_SUCH_PAGE;
		}
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.black);
		report.drawPage(page, format, (s, x, y, size) -> {
			g2.setFont(new Font("SansSerif", Font.PLAIN, Math.round(size)));
			g2.drawString(s, x, y);
		});
		return PAGE_EXISTS;
	}

	protected void paintComponent(Graphics g)
	{
		int w = (int) format.getWidth();
		int h = (int) format.getHeight();
		g.setColor(Color.white);
		g.fillRect(0, 0, getWidth(), getHeight());
		for (int i = 0; i < getNumberOfPages(); i++)
		{
			print(g.create(0, i * h, w, h), format, i);
			g.setColor(Color.gray);
			g.drawLine(0, (i + 1) * h, w, (i + 1) * h);
		}
	}
}
