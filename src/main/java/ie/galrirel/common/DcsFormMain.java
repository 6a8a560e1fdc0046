package ie.galrirel.common;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.SwingErrorHandler;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * Super class for all MainBoard classes
 * 
 */
public class DcsFormMain extends JFrame {

	/**
	 * Shared by every instance because it is static, so setVersion on any frame changes what all
	 * frames report.
	 */
	public static String myVersion = "X.X";
	public static String myReleaseDate = "XX/XX/XX";
	private JLabel myWallpaper;
	private ImageIcon myIcon;

	/**
	 * Constructor
	 */
	public DcsFormMain() {
		super();
		// Every constructor routes through here, so the error handler, layout and exit-on-close
		// are in place before any subclass code runs.
		setupConstructor();
	}

	/**
	 * setupConstructor.
	 */
	private final void setupConstructor() {
		try {
			SwingErrorHandler.registerHandler();
			getContentPane().setLayout(new GridBagLayout());

			// Closing the main window ends the whole JVM, not just this frame, so any work left in
			// other windows stops with it.
			addWindowListener( new WindowAdapter () {
				public final void windowClosing(WindowEvent evt) {
					System.exit(0);
				}
			});
		}
		catch (Throwable t) { // fatal initialisation error, display and terminate JVM
			Helper.errorMessageLogged(this, t, "Error setting up page.");
			System.exit(0);
		}
	}

	/**
	 * set wallpaper
	 * @param filename
	 */
	protected void setWallpaper(String filename)
	{
		// Requires createWallpaper to have run first, since myWallpaper is only assigned there.
		myIcon = null;
		myIcon = new ImageIcon(filename);
		myWallpaper.setIcon(myIcon);
	}

	/**
	 * create wallpaper
	 * @param filename
	 * @param desktop
	 */
	protected void createWallpaper(String filename, JDesktopPane desktop)
	{
		myIcon = new ImageIcon(filename);
		myWallpaper = new JLabel(myIcon);
		// The label is sized to the image's own pixel size and placed at the desktop origin; it is
		// not stretched to fill the desktop.
		myWallpaper.setBounds(0, 0, myIcon.getIconWidth(), myIcon.getIconHeight());
		// lowest possible layer, so the wallpaper stays behind every frame
		desktop.add(myWallpaper, new Integer(Integer.MIN_VALUE));
	}
	
	/**
	 * <p>Constructor.</p>
	 */
	public DcsFormMain(int n, int g) {
		super();
		setupConstructor();
		// Runs after setupConstructor, so the given size is applied on top of the base setup.
		setSize(n, g);
	}
	
	/**
	 * <p>setupPage.</p>
	 * @param connection String
	 * @param loggingDir String
	 */
	protected void setupPage(String connection, String loggingDir) {
		// The screen size is capped at 1200x950, and 40 pixels are taken off each side of the cap.
		// For example, a 1920x1080 screen gives 1160x910.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int width = screenSize.width;
		int height = screenSize.height;
		if (width > 1200) width = 1200;
		if (height > 950) height = 950;
		setupPage(connection, loggingDir, width-40, height-40);
	}

	/**
	 * <p>setupPage.</p>
	 * @param connection String
	 * @param loggingDir String
	 * @param width int
	 * @param height int
	 */
	protected void setupPage(String connection, String loggingDir, int width, int height) {

		try {
			// The local directories are created before logging is set up, which may write into
			// them.
			setupDirectories();
			
			// setup fix to get tablekey to work on form
	        InputMap im = (InputMap) UIManager.get("Button.focusInputMap");        
	        im.put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0, false ), "pressed" );
	        im.put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0, true ), "released" );           

			// The master frame is registered before anything below can fail, so later error
			// dialogs have a parent.
			Helper.setMasterFrame(this);
			
			// create the loggers and file handler
			Helper.setupLogging(loggingDir);
			
			// setup the configuration file (config.ini) which contains links to different dbs based on connection name
			System.out.println("Going for a file based config.ini");
			// A config.ini in the working directory takes priority. The classpath copy beside this
			// class is only read when that file cannot be loaded.
			try {
				Configuration.create("config.ini");
			}
			catch (ie.galrirel.JData.JDataRuntimeException e) {
				System.out.println("Could not find a config.ini - trying classpath");
				URL iniFile = getClass().getResource("config.ini");
				// If neither location has the file, the exception falls to the outer catch, and
				// the application reports it and exits.
				if (iniFile == null)
					throw new JDataRuntimeException("Failed to find an INI file");
				
				Configuration.create(iniFile.openStream());
			}
			// establish new database connection using the chosen connection.
			DBConnection.newConnection(connection);
			Configuration.retrieve().setCurrent(connection);
	
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// The window is centred on the full screen using the requested size. For example, a
			// width of 1160 on a 1920-wide screen gives xpos 380.
			int xpos = (screenSize.width - width) / 2;
			int ypos = (screenSize.height - height) / 2;
			
			if (width > 1200) width = 1200;
			if (height > 950) height = 950;
            
	        setLocation(xpos, ypos);
            setSize(width, height);
        	
		}
		catch (Throwable t) { // fatal initialisation error, display and terminate JVM
			Helper.errorMessageLogged(this, t, "Error setting up page.");
			System.exit(0);
		}
	}
	
	/**
	 * Sets up the alloy look and feel
	 * @return the installed look and feel
	 */
	public static AlloyLookAndFeel setupAlloy()
	 {
		AlloyLookAndFeel alloyFeel = null;
		try {	
			// Decoration flags only affect frames and dialogs created after this call, so this
			// must run before any window is built.
			JFrame.setDefaultLookAndFeelDecorated(true);
			JDialog.setDefaultLookAndFeelDecorated(true);
			AlloyLookAndFeel.setProperty("alloy.licenseCode", "LICENSE_CODE_PLACEHOLDER");
			alloyFeel = new AlloyLookAndFeel();
			UIManager.setLookAndFeel(alloyFeel);
			// Placed after setLookAndFeel, because installing a look and feel replaces the UI
			// defaults.
			UIManager.getDefaults().put("TextField.inactiveBackground", Helper.COLOR_DISABLE);
		}
		catch (Throwable t) { // fatal initialisation error, display and terminate JVM
			Helper.errorMessageLogged(null, t, "Error setting up page.");
			System.exit(0);
		}
		// Returns null only if setup failed, and in that case System.exit has already been called.
		return alloyFeel;
	}
	
	/**
	 * Create any directories that are needed
	 */
	public static void setupDirectories()
	{
		// create the main directory
		File mainDir = new File("c://dcs-java//");
		if (!mainDir.exists())
			mainDir.mkdirs();
		
		// create the main logging directory
		File dir = new File("c://dcs-java//logs//");
		if (!dir.exists())
			dir.mkdir();

		// create the main spooler directory
		dir = new File("c://dcs-java//spooler//");
		if (!dir.exists())
			dir.mkdir();
	}
	
	/**
	 * Setter for the property myVersion.
	 * @param version the myVersion to set
	 */
	public void setVersion(String version) {
		// Assigns the static field, so the value is shared across all instances.
		this.myVersion = version;
	}
	
	/**
	 * Getter for the property version.
	 * @return Returns the version.
	 */
	public String getVersion() {
		return myVersion;
	}
	
	/**
	 * Setter for the property myReleaseDate.
	 * @param versionDate the myReleaseDate to set
	 */
	public void setReleaseDate(String versionDate) {
		this.myReleaseDate = versionDate;
	}
	
	/**
	 * Getter for the property myReleaseDate.
	 * @return Returns the myReleaseDate.
	 */
	public String getReleaseDate() {
		return myReleaseDate;
	}
}
