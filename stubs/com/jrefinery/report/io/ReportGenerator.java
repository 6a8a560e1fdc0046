/*
 * Stand-in for the JFreeReport 0.8 API (com.jrefinery.report.io.ReportGenerator), which no registry
 * serves in this form. Reads a report definition in the 0.8 "simple" XML form: <report name
 * orientation>, its <pageheader>, <items> and <pagefooter> bands (height, fontsize) with their
 * <label name> and *-field fieldname (x, y, width, format) elements, and the <function class>
 * entries of <functions>, whose classes are instantiated by name. Other elements are ignored.
 */
package com.jrefinery.report.io;

import com.jrefinery.report.Band;
import com.jrefinery.report.JFreeReport;
import com.jrefinery.report.function.AbstractFunction;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReportGenerator
{
	private static ReportGenerator instance = new ReportGenerator();

	public static ReportGenerator getInstance()
	{
		return instance;
	}

	public JFreeReport parseReport(URL url) throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Element root;
		try (InputStream in = url.openStream())
		{
			root = factory.newDocumentBuilder().parse(in).getDocumentElement();
		}
		Paper a4 = new Paper();
		a4.setSize(595, 842);
		a4.setImageableArea(36, 36, 523, 770);
		PageFormat format = new PageFormat();
		format.setPaper(a4);
		if ("landscape".equals(root.getAttribute("orientation")))
		{
			format.setOrientation(PageFormat.LANDSCAPE);
		}
		List<AbstractFunction> functions = new ArrayList<AbstractFunction>();
		NodeList nl = root.getElementsByTagName("function");
		for (int i = 0; i < nl.getLength(); i++)
		{
			functions.add((AbstractFunction) Class.forName(((Element) nl.item(i)).getAttribute("class")).getDeclaredConstructor().newInstance());
		}
		return new JFreeReport(root.getAttribute("name"), format, band(root, "pageheader"), band(root, "items"), band(root, "pagefooter"), functions);
	}

	private static Band band(Element root, String tag)
	{
		NodeList nl = root.getElementsByTagName(tag);
		if (nl.getLength() == 0)
		{
			return new Band(0, 10);
		}
		Element b = (Element) nl.item(0);
		Band band = new Band(number(b, "height", 12), number(b, "fontsize", 10));
		for (Node n = b.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n instanceof Element e && (e.getTagName().equals("label") || e.hasAttribute("fieldname")))
			{
				band.addElement(new com.jrefinery.report.Element(e.getAttribute("name"),
					e.getTagName().equals("label") ? e.getTextContent() : null,
					e.hasAttribute("fieldname") ? e.getAttribute("fieldname") : null,
					e.hasAttribute("format") ? e.getAttribute("format") : null,
					number(e, "x", 0), number(e, "y", 0), number(e, "width", 0)));
			}
		}
		return band;
	}

	private static float number(Element e, String attribute, float dflt)
	{
		return e.hasAttribute(attribute) ? Float.parseFloat(e.getAttribute(attribute)) : dflt;
	}
}
