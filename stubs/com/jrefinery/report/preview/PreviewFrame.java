/*
 * Stand-in for the JFreeReport 0.8 API (com.jrefinery.report.preview.PreviewFrame), which no
 * registry serves in this form: a window showing the report's pages (a ReportPane) in a scroll pane,
 * with a Print button that prints them through the print dialog.
 */
package com.jrefinery.report.preview;

import com.jrefinery.report.JFreeReport;

import java.awt.BorderLayout;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class PreviewFrame extends JFrame
{
	public PreviewFrame(JFreeReport report)
	{
		super(report.getName());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		ReportPane pane = new ReportPane(report);
		JButton print = new JButton("Print");
		print.addActionListener(e -> {
			PrinterJob job = PrinterJob.getPrinterJob();
			job.setPageable(pane);
			try
			{
				if (job.printDialog())
					job.print();
			}
			catch (PrinterException ex)
			{
				JOptionPane.showMessageDialog(this, ex.getMessage());
			}
		});
		getContentPane().add(print, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(pane));
	}
}
