/*
 * Stand-in for the commercial Alloy look and feel, which no package registry serves: Swing's own
 * Metal look and feel under Alloy's name, keeping the properties (such as the licence code) that
 * callers set.
 */
package com.incors.plaf.alloy;

import java.util.Properties;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class AlloyLookAndFeel extends MetalLookAndFeel
{
	private static final Properties properties = new Properties();

	public static void setProperty(String key, String value)
	{
		properties.setProperty(key, value);
	}

	public String getName()
	{
		return "Alloy";
	}
}
