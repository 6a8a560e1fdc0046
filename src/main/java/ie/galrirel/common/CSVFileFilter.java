package ie.galrirel.common;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter showing folders and .csv files.
 */
public class CSVFileFilter extends FileFilter
{
	public boolean accept(File f)
	{
		// Folders stay listed so the user can browse. The extension test ignores case, so .CSV
		// matches too.
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".csv");
	}

	public String getDescription()
	{
		return "CSV files (*.csv)";
	}
}
