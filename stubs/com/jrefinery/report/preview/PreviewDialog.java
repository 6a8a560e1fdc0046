/*
 * Stand-in for the JFreeReport 0.8 API (com.jrefinery.report.preview.PreviewDialog), which no
 * registry serves in this form: a dialog showing the report's pages (a ReportPane) in a scroll pane.
 */
package com.jrefinery.report.preview;

import com.jrefinery.report.JFreeReport;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

public class PreviewDialog extends JDialog
{
	public PreviewDialog(JFreeReport report, Frame owner, boolean modal)
	{
		super(owner, report.getName(), modal);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().add(new JScrollPane(new ReportPane(report)));
	}
}
