/*
 * Stand-in for the JFreeReport 0.8 API (com.jrefinery.report.util.ReportConfiguration), which no
 * registry serves in this form: the report configuration handed to an output target (holds nothing).
 */
package com.jrefinery.report.util;

public class ReportConfiguration
{
}
