/*
 * Stand-in for the JFreeReport 0.8 API (com.jrefinery.report.Band), which no registry serves in this
 * form: one band of a report (page header or items) with its height, font size and elements.
 */
package com.jrefinery.report;

import java.util.ArrayList;
import java.util.List;

public class Band
{
	private float height;
	private float fontSize;
	private List<Element> elements = new ArrayList<Element>();

	public Band(float height, float fontSize)
	{
		this.height = height;
		this.fontSize = fontSize;
	}

	public float getHeight()
	{
		return height;
	}

	public void addElement(Element e)
	{
		elements.add(e);
	}

	public Element getElement(String name)
	{
		for (Element e : elements)
		{
			if (name.equals(e.getName()))
			{
				return e;
			}
		}
		return null;
	}

	/** Draws the visible elements at their x/y, cut to their width (about half the font size a character). */
	void draw(JFreeReport.Pen pen, float x, float y, DataRow row)
	{
		for (Element e : elements)
		{
			if (e.isVisible())
			{
				String s = e.getText(row).replaceAll("\\p{Cntrl}", " ");
				if (e.width > 0 && s.length() > e.width * 2 / fontSize)
				{
					s = s.substring(0, (int) (e.width * 2 / fontSize));
				}
				pen.text(s, x + e.x, y + e.y + fontSize, fontSize);
			}
		}
	}
}
