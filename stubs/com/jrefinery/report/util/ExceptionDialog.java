/*
 * Stand-in for the JFreeReport 0.8 API (com.jrefinery.report.util.ExceptionDialog), which no registry
 * serves in this form: shows an error message with its exception.
 */
package com.jrefinery.report.util;

import javax.swing.JOptionPane;

public class ExceptionDialog
{
	public static void showExceptionDialog(String title, String message, Exception e)
	{
		e.printStackTrace();
		JOptionPane.showMessageDialog(null, message + "\n" + e, title, JOptionPane.ERROR_MESSAGE);
	}
}
