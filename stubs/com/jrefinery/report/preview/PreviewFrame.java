/*
 * Stand-in for the JFreeReport 0.8 API (com.jrefinery.report.preview.PreviewFrame), which no
 * registry serves in this form: a window showing the report's pages (a ReportPane) in a scroll pane.
 */
package com.jrefinery.report.preview;

import com.jrefinery.report.JFreeReport;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class PreviewFrame extends JFrame
{
	public PreviewFrame(JFreeReport report)
	{
		super(report.getName());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().add(new JScrollPane(new ReportPane(report)));
	}
}
