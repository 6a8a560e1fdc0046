/*
 * Stand-in for the JFreeReport 0.8 API (com.jrefinery.report.event.ReportEvent), which no registry
 * serves in this form: the report and its current data row, given to report functions.
 */
package com.jrefinery.report.event;

import com.jrefinery.report.DataRow;
import com.jrefinery.report.JFreeReport;

public class ReportEvent
{
	private JFreeReport report;
	private DataRow dataRow;

	public ReportEvent(JFreeReport report, DataRow dataRow)
	{
		this.report = report;
		this.dataRow = dataRow;
	}

	public JFreeReport getReport()
	{
		return report;
	}

	public DataRow getDataRow()
	{
		return dataRow;
	}
}
