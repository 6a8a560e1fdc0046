/*
 * Stand-in for the JFreeReport 0.8 API (com.jrefinery.report.function.AbstractFunction), which no
 * registry serves in this form: a report function named by class in the layout's <functions>; it is
 * told when each page is finished.
 */
package com.jrefinery.report.function;

import com.jrefinery.report.event.ReportEvent;

public abstract class AbstractFunction
{
	public abstract Object getValue();

	public void pageFinished(ReportEvent event)
	{
	}
}
