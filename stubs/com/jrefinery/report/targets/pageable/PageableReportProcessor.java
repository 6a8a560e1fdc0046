/*
 * Stand-in for the JFreeReport 0.8 API (com.jrefinery.report.targets.pageable.PageableReportProcessor),
 * which no registry serves in this form: sends the report's pages to its output target.
 */
package com.jrefinery.report.targets.pageable;

import com.jrefinery.report.JFreeReport;
import com.jrefinery.report.targets.pageable.output.PDFOutputTarget;

import java.io.IOException;

public class PageableReportProcessor
{
	private JFreeReport report;
	private PDFOutputTarget target;

	public PageableReportProcessor(JFreeReport report)
	{
		this.report = report;
	}

	public void setOutputTarget(PDFOutputTarget target)
	{
		this.target = target;
	}

	public void processReport() throws IOException
	{
		target.printReport(report);
	}
}
