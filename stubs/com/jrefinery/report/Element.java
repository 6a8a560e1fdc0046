/*
 * Stand-in for the JFreeReport 0.8 API (com.jrefinery.report.Element), which no registry serves in
 * this form: a label (fixed text) or a field (the value of a TableModel column, with an optional
 * number or date format) placed at x/y in its band.
 */
package com.jrefinery.report;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class Element
{
	private String name;
	private String text;
	private String field;
	private String format;
	float x;
	float y;
	float width;
	private boolean visible = true;

	public Element(String name, String text, String field, String format, float x, float y, float width)
	{
		this.name = name;
		this.text = text;
		this.field = field;
		this.format = format;
		this.x = x;
		this.y = y;
		this.width = width;
	}

	public String getName()
	{
		return name;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	String getText(DataRow row)
	{
		Object v = field == null ? text : row.get(field);
		if (v == null)
		{
			return "";
		}
		if (format != null && v instanceof Number)
		{
			return new DecimalFormat(format).format(v);
		}
		if (format != null && v instanceof java.util.Date)
		{
			return new SimpleDateFormat(format).format(v);
		}
		return v.toString();
	}
}
