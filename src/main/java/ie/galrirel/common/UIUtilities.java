package ie.galrirel.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.event.EventListenerList;

/**
 * This class provides general utilities specific to Swing. It provides
 * functionality for calculating/setting the largest height and width of a set
 * of components, as well as toolbar creation.
 */
public abstract class UIUtilities
{
	/**
	 * Find the preferred size of a component.
	 */
	public static final int PREFERRED_SIZE = 0;
	
	/**
	 * Find the maximum size of a component.
	 */
	public static final int MAXIMUM_SIZE = 1;
	
	/**
	 * Find the minimum size of a component.
	 */
	public static final int MINIMUM_SIZE = 2;
	
	/**
	 * A fully transparent white color.
	 */
	public static final Color TRANSPARENT = new Color(255, 255, 255, 0);
	
	/**
	 * The standard border used for content panes.
	 */
	public static final Border STANDARD_CONTENT_PANE_BORDER = BorderFactory.createEmptyBorder(5, 5, 5, 5);
	
	/**
	 * The amount of blank space to the right of, left of and below the
	 * contents of a titled panel.
	 */
	private static final Border TITLED_DIALOG_PANEL_SPACER = BorderFactory.createEmptyBorder(0, 5, 5, 5);
	
	/**
	 * The border to be used by all titled dialog panels
	 */
	private static final Border STANDARD_ETCHED_BORDER = BorderFactory.createEtchedBorder();
	
	/**
	 * The component mouse listener used to propagate mouse events to registered listeners.
	 */
	private static final ComponentMouseListener COMPONENT_MOUSE_LISTENER = new ComponentMouseListener();
	
	/**
	 * Find the maximum preferred/minimum/maximum height of all the components
	 * in the supplied array.
	 * 
	 * @return an int representing the largest height of all the components
	 */
	public static int maxHeight(JComponent components[], int dimension)
	{
		int max = 0;
		
		if (components == null)
		{
			throw new IllegalArgumentException("Cannot calculate maxHeight on null array of components");
		}
		if (dimension != PREFERRED_SIZE
				&& dimension != MAXIMUM_SIZE
				&& dimension != MINIMUM_SIZE)
		{
			throw new IllegalArgumentException("Illegal argument supplied for dimension type. " +
					" Valid arguments are Utilities.PREFERRED_SIZE, Utilities.MINIMUM_SIZE and Utilities.MAXIMUM_SIZE");
		}
		
		// Null entries are skipped, so an empty or all-null array yields 0 rather than failing.
		for (int i = 0; i < components.length; i++)
		{
			if (components[i] != null)
			{
				// The dimension was checked above, so the default branch is never reached.
				switch (dimension)
				{
					case PREFERRED_SIZE:
						max = Math.max(max, components[i].getPreferredSize().height);
						break;
					
					case MAXIMUM_SIZE:
						max = Math.max(max, components[i].getMaximumSize().height);
						break;
						
					case MINIMUM_SIZE:
						max = Math.max(max, components[i].getMinimumSize().height);
						break;
						
					default:
						break;
				}
			}
		}
		return max;
	}
	
	/**
	 * Find the maximum preferred/minimum/maximum width of all the components in the
	 * supplied array
	 * 
	 * @return an int representing the largest width
	 */
	public static int maxWidth(JComponent components[], int dimension)
	{
		int max = 0;
		if (components == null)
		{
			throw new IllegalArgumentException("Cannot calculate maxWidth on null array of components");
		}
		if (dimension != PREFERRED_SIZE
				&& dimension != MAXIMUM_SIZE
				&& dimension != MINIMUM_SIZE)
		{
			throw new IllegalArgumentException("Illegal argument supplied for dimension type. " +
					" Valid arguments are Utilities.PREFERRED_SIZE, Utilities.MINIMUM_SIZE and Utilities.MAXIMUM_SIZE");
		}
		
		// Null entries are skipped; an empty or all-null array gives a width of 0.
		for (int i = 0; i < components.length; i++)
		{
			if (components[i] != null)
			{
				switch (dimension)
				{
					case PREFERRED_SIZE:
						max = Math.max(max, components[i].getPreferredSize().width);
						break;
					
					case MAXIMUM_SIZE:
						max = Math.max(max, components[i].getMaximumSize().width);
						break;
					
					case MINIMUM_SIZE:
						max = Math.max(max, components[i].getMinimumSize().width);
						break;
						
					default:
						break;
				}
			}
		}
		return max;
	}
	
	/**
	 * Fix the height of all components in the supplied array to the supplied
	 * int. Sets the maximumSize, minimumSize and preferredSize to the same
	 * value for all components.
	 */
	public static void fixHeight(JComponent[] components, int height)
	{
		// A zero height is accepted and leaves every component with no vertical space.
		if (height < 0)
		{
			throw new IllegalArgumentException("Cannot fix components height to less than zero");
		}
		if (components == null || components.length == 0)
		{
			return;
		}
		
		for (int i = 0; i < components.length; i++)
		{
			if (components[i] != null)
			{
				// Only the height changes; each size keeps its own current width, so min, max and
				// preferred widths may still differ.
				components[i].setPreferredSize(new Dimension(components[i].getPreferredSize().width, height));
				components[i].setMinimumSize(new Dimension(components[i].getMinimumSize().width, height));
				components[i].setMaximumSize(new Dimension(components[i].getMaximumSize().width, height));
			}
		}
	}
	
	/**
	 * Fix the width of all components in the supplied array to the supplied
	 * int. Sets the maximumSize, minimumSize and preferredSize to the same
	 * value for all components.
	 */
	public static void fixWidth(JComponent[] components, int width)
	{
		// Zero is accepted; the message text says height although this checks the width.
		if (width < 0)
		{
			throw new IllegalArgumentException("Cannot fix components height to less than zero");
		}
		if (components == null || components.length == 0)
		{
			return;
		}
		
		for (int i = 0; i < components.length; i++)
		{
			if (components[i] != null)
			{
				// Only the width changes; each size keeps its own current height.
				components[i].setPreferredSize(new Dimension(width, components[i].getPreferredSize().height));
				components[i].setMinimumSize(new Dimension(width, components[i].getMinimumSize().height));
				components[i].setMaximumSize(new Dimension(width, components[i].getMaximumSize().height));
			}
		}
	}

	/**
	 * Fixes the width of the supplied components to the maximum preferred widths.
	 */
	public static void fixWidthToMax(JComponent[] components)
	{
		// A null array makes maxWidth throw before fixWidth can take its early return for null.
		fixWidthToMax(components, PREFERRED_SIZE);
	}
	
	/**
	 * Fixes the width of the supplied components to the maximum values.
	 */
	public static void fixWidthToMax(JComponent[] components, int type)
	{
		// The maximum is measured over all entries first, then every non-null entry is set to it.
		// For example, preferred widths of 60, 80 and 75 all become 80.
		fixWidth(components, maxWidth(components, type));
	}
	
	/**
	 * Fixes the height of the supplied components to the maximum preferred heights.
	 */
	public static void fixHeightToMax(JComponent[] components)
	{
		fixHeightToMax(components, PREFERRED_SIZE);
	}
	
	/**
	 * Fixes the height of the supplied components to the maximum values.
	 */
	public static void fixHeightToMax(JComponent[] components, int type)
	{
		// A null array throws in maxHeight, although fixHeight alone would accept it.
		fixHeight(components, maxHeight(components, type));
	}
	
	/**
	 * Creates a JPanel with an etched border and the supplied String as a title.
	 * This JPanel is given a border layout manager by default.
	 * @param title
	 * The title to be given to the border
	 */
	public static JPanel createTitledPanel(String title)
	{
		return createTitledPanel(title, null);
	}
	
	/**
	 * Creates a JPanel with an etched border and the supplied String as a title.
	 * @param layout
	 * The LayoutManager to be given to the JPanel.
	 * @param title
	 * The title to be given to the border
	 */
	public static JPanel createTitledPanel(String title, LayoutManager layout)
	{
		JPanel newPanel = new JPanel();
		
		// The etched, titled border is the outer border and the spacer the inner one, so the 5
		// pixel gap sits inside the title frame on the left, right and bottom only.
		newPanel.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(STANDARD_ETCHED_BORDER, title),
						TITLED_DIALOG_PANEL_SPACER));
		
		if (layout != null)
		{
			newPanel.setLayout(layout);
		}
		else
		{
			// With no layout supplied, BorderLayout is set explicitly, replacing the FlowLayout a
			// JPanel gets by default.
			newPanel.setLayout(new BorderLayout());
		}
		
		return newPanel;
		
	}
	
	/**
	 * Create a toolbar button with (perhaps optional) text, and a tool-tip based on the
	 * underlying Action.  The icon, name/text and the short description are
	 * retrieved from the action.
	 * 
	 * @param textVisible boolean - true if the text associated with the action should
	 * be visible.
	 */
	public static JButton createToolbarButton(Action action, boolean textVisible)
	{
		// The action also sets the text and icon. initializeButton runs afterwards and overrides
		// them, so its values take effect.
		JButton newButton = new JButton(action);
		initializeButton(
				newButton,
				textVisible,
				(Icon) action.getValue(action.SMALL_ICON),
				(String) action.getValue(action.NAME),
				(String) action.getValue(action.SHORT_DESCRIPTION));
		return newButton;
	}
	
	/**
	 * Create a toolbar button with text and a tool-tip.  This JButton
	 * will have text values but not icons.
	 */
	public static JButton createToolbarButton(String text, String toolTip)
	{
		JButton newButton = new JButton();
		initializeButton(newButton, true, null, text, toolTip);
		return newButton;
	}
	
	/**
	 * Create a toolbar button with an icon and a tool-tip.  This JButton
	 * will have icons but no text values.
	 */
	public static JButton createToolbarButton(Icon icon, String toolTip)
	{
		JButton newButton = new JButton();
		initializeButton(newButton, false, icon, null, toolTip);
		return newButton;
	}
	
	/**
	 * Create a toolbar button with an image, text and a tool-tip.
	 */
	public static JButton createToolbarButton(Icon icon, String text, String toolTip)
	{
		JButton newButton = new JButton();
		initializeButton(newButton, true, icon, text, toolTip);
		return newButton;
	}
	
	/**
	 * Create a toggle toolbar button - optionally with text.
	 * 
	 * @param textVisible boolean - true if the text associated with the action should
	 * be visible.
	 */
	public static JToggleButton createToolbarToggleButton(Action action, boolean textVisible, boolean selected)
	{
		JToggleButton newButton = new JToggleButton(action);
		// Selection is set before initializeButton; the methods it calls do not change the
		// selected state.
		newButton.setSelected(selected);
		initializeButton(
				newButton,
				textVisible,
				(Icon) action.getValue(action.SMALL_ICON),
				(String) action.getValue(action.NAME),
				(String) action.getValue(action.SHORT_DESCRIPTION));
		return newButton;
	}
	
	private static final void initializeButton(AbstractButton button, boolean textVisible, Icon icon, String text, String toolTip)
	{
		
		// Icon-only buttons are square: both sides are fixed to TOOLBAR_BUTTON_HEIGHT, and the
		// margin is removed so the icon has the full 25 pixels.
		if (textVisible == false)
		{
			button.setText(null);
			button.setMargin(new Insets(0, 0, 0, 0));
			fixHeight(new JComponent[] { button }, TOOLBAR_BUTTON_HEIGHT);
			fixWidth(new JComponent[] { button }, TOOLBAR_BUTTON_HEIGHT);
		}
		else
		{
			button.setText(text);
			Insets margin = new Insets(0, 3, 0, 3);
			button.setMargin(margin);
			button.setIcon(icon);
			fixHeight(new JComponent[] { button }, TOOLBAR_BUTTON_HEIGHT);
			// The width is read after the text, the icon and the 3 pixel side margins are set, so
			// the preferred width includes them.
			fixWidth(new JComponent[] { button }, button.getPreferredSize().width);
		}
		
		button.setToolTipText(toolTip);
		// A null icon, as from the text-only factory, clears any icon the action supplied.
		button.setIcon(icon);
		button.setFocusable(false);
		// This tells an action-backed button to hide the action's text. It is stored as the
		// opposite of textVisible.
		button.putClientProperty("hideActionText", new Boolean(!textVisible));
		// Every toolbar button shares the one static listener, so mouse entry on any of them
		// reaches every registered StatusEventListener.
		registerComponent(button);
	}

	/**
	 * Registers a ComponentMouseListener as a MouseListener for the supplied JComponent.
	 */
	public static void registerComponent(JComponent component)
	{
		component.addMouseListener(COMPONENT_MOUSE_LISTENER);
	}
	
	/**
	 * Adds a StatusEventListener to a list of listeners who should receive StatusEvents.
	 */
	public static void addStatusEventListener(StatusEventListener listener)
	{
		// The array class name is resolved once and cached. classForName with false returns its
		// component type, StatusEventListener, which is the key EventListenerList stores listeners
		// under.
		COMPONENT_MOUSE_LISTENERS.add(statusEventListenerClass == null ?
				(statusEventListenerClass = classForName("[Lie.galrirel.common.StatusEventListener;", false)) :
					statusEventListenerClass,
				listener);
	}
	
	/**
	 * Removes a previously added StatusEventListener from the list of
	 * listeners who should receive StatusEvents.
	 */
	public static void removeStatusEventListener(StatusEventListener listener)
	{
		// This must use the same class key as addStatusEventListener, or EventListenerList will
		// not find the listener to remove.
		COMPONENT_MOUSE_LISTENERS.remove(statusEventListenerClass == null ?
				(statusEventListenerClass = classForName("[Lie.galrirel.common.StatusEventListener;", false)) :
					statusEventListenerClass,
					listener);
	}
	
	/**
	 * The MouseListener used by UI components to display 'tooltip like' messages on a
	 * status bar.  Can be added to any JComponent in order to enable this functionality.
	 * Once added, the following must be set upon every component that requires it:
	 * <UL>
	 *   <LI>ClientProperty "ShortDescription" set to the text to be shown when the mouse is over the component.</LI>
	 *   <LI>Listener added to the list of receiving listeners.  This is done using the class method addStatusEventListener.</LI>
	 * </UL>
	 */
	private static class ComponentMouseListener extends MouseAdapter
	{
		private StatusMessage lastMessage;

		public void mouseEntered(MouseEvent evt)
		{
			StatusMessage message = getMessage(evt);
			
			if (message == null)
			{
				return;
			}
			
			// The listener class is fetched lazily here as well. Mouse events can arrive before
			// any listener has been added, while the cached field is still null.
			EventListener[] listeners =
				COMPONENT_MOUSE_LISTENERS.getListeners(statusEventListenerClass == null ?
						(statusEventListenerClass = classForName("[Lie.galrirel.common.StatusEventListener;", false)) :
						statusEventListenerClass);
			
			// This walks the list from the end, the usual order for EventListenerList, so the most
			// recently added listener is notified first.
			for (int i = listeners.length - 1; i >= 0; i--)
			{
				((StatusEventListener) listeners[i]).displayMessage(message);
			}
		}
		
		/**
		 * Don't do anything when the mouse leaves the component.
		 */
		public void mouseExited(MouseEvent evt)
		{	
		}
		
		private final StatusMessage getMessage(MouseEvent evt)
		{
			Object source = evt.getSource();
			
			String message = "";
			
			if (evt.getSource() instanceof JComponent)
			{
				JComponent component = (JComponent) source;
				// A non-empty "ShortDescription" client property takes priority. Otherwise the
				// "ToolTipText" client property is used. Non-String or empty values are ignored.
				Object shortDescription = component.getClientProperty("ShortDescription");
				if (shortDescription != null &&
						shortDescription instanceof String &&
						((String) shortDescription).length() > 0)
				{
					message = (String) shortDescription;
				}
				else
				{
					Object toolTipText = component.getClientProperty("ToolTipText");
					if (toolTipText != null &&
							toolTipText instanceof String &&
							((String) toolTipText).length() > 0)
					{
						message = (String) toolTipText;
					}
				}
				
				// A null return means the component has no text, and mouseEntered then notifies no
				// one.
				if (message != null && message.length() != 0)
				{
					return new DefaultMouseOverMessage(message);
				}
				else
				{
					return null;
				}
			}
			
			return null;
		}
		
		private class DefaultMouseOverMessage implements StatusMessage
		{
			private String text;
			/**
			 * Every mouse-over message has a 5000 ms timeout.
			 */
			private static final long STANDARD_MOUSEOVER_TIMEOUT = 5000L;
			public String getText()
			{
				return text;
			}
			public long getTimeout()
			{
				return STANDARD_MOUSEOVER_TIMEOUT;
			}
			
			DefaultMouseOverMessage(String text)
			{
				if (text == null)
				{
					throw new IllegalArgumentException("Cannot create DefaultMouseOverMessage with null text");
				}
				else
				{
					this.text = text;
				}
			}
		}
	}
	
	private static final EventListenerList COMPONENT_MOUSE_LISTENERS = new EventListenerList();
	
	/**
	 * The default size of all toolbar buttons.
	 */
	private static final int TOOLBAR_BUTTON_HEIGHT = 25;
	private static final int TOOLBAR_BUTTON_WIDTH = 25;
	private static Class statusEventListenerClass;
	
	/**
	 * With objectType false, the name must be an array class descriptor such as "[L...;". Its
	 * component type is returned. A missing class surfaces as NoClassDefFoundError rather than a
	 * checked exception.
	 */
	static Class classForName(String name, boolean objectType) {
	    try {
	        Class type = Class.forName(name);
		return objectType ? type : type.getComponentType();
	    } catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(
		    e.getMessage());
	    }
	}
}
