/*
 * Base Swing internal frame that keeps every shown instance in a shared static list, adds itself
 * to the application desktop when shown, and unregisters its menu item and list entry on dispose.
 * Subclasses fill an inner panel returned by getContentPane, while a south panel below it holds a
 * row of buttons built from the actions given to setActions. Button clicks are forwarded to
 * listeners registered through addActionListener, which can call isEventFiredByAction to tell
 * which action was pressed. Subclasses that override getStringKey let reuseFrame find an already
 * open frame by that key.
 */
package ie.galrirel.common;

import ie.galrirel.JData.HelperSwing;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.event.EventListenerList;

public abstract class DCSInternalFrame extends JInternalFrame{

	/**
	 * Shared by every frame: it holds the frames shown by showMe and not yet disposed, and
	 * reuseFrame searches it.
	 */
	private static List openForms = new Vector();

	/**
	 * Fallback size of 800 by 600, used when the preferred size is still at its default.
	 */
	private int sizeWidth;
	private int sizeHeight;

	private int prefsizeWidth;
	private int prefsizeHeight;
	
	/**
	 * Whether showMe(int, int) resizes the frame; it starts true and is overwritten by each
	 * showMe(boolean) call.
	 */
	private boolean setSize;

	private JMenuItem myMenuItem;

	/**
	 * Created in initFields with the names Save, Cancel, OK, Yes and No; their own actionPerformed
	 * does nothing, so a click reaches code only through the frame's listeners.
	 */
	protected Action SAVE_ACTION;
	protected Action CANCEL_ACTION;
	protected Action OK_ACTION;
	protected Action YES_ACTION;
	protected Action NO_ACTION;

	/**
	 * Inner panel that callers see as the content pane; it sits in the centre of the real content
	 * pane, above southPanel.
	 */
	private Container myContentPane;
	private EventListenerList listeners;

	/**
	 * Hidden until setActions receives at least one action.
	 */
	private JPanel southPanel;
	private JPanel buttonPanel;

	public void showMe(){
		showMe(true);
	}

	/**
	 * A size set through setPreferredSize wins unless it is exactly 800 by 600. For example, after
	 * setPreferredSize(400, 300), showMe(true) calls showMe(400, 300).
	 */
	public void showMe(boolean setSize){
		this.setSize = setSize;
		if(prefsizeWidth == 800 && prefsizeHeight == 600){
			showMe(sizeWidth, sizeHeight);
		}else{
			showMe(prefsizeWidth, prefsizeHeight);
		}
	}

	/**
	 * An early return when the frame is already visible keeps it from being added twice to the
	 * desktop and to openForms; the finally block still restores and selects it.
	 */
	public void showMe(int width, int height){
		try{
			if (this.isVisible()){
				return;
			}

			this.setVisible(true);

			if(setSize){
				this.setSize(width, height);
			}

			HelperSwing.getDesktop().add(this);

			// Centring comes after the resize and the add, so it uses the size just set.
			DCSUtils.centreMe(HelperSwing.getDesktop(), this);

			openForms.add(this);
			HelperSwing.addMenuOpenWindow(this);
		}finally{
			makeVisible();
		}
	}

	/**
	 * A vetoed de-iconify or selection is ignored, leaving the frame in its current state.
	 */
	public void makeVisible(){
		try{
			this.setIcon(false);
			this.setSelected(true);
		}catch(PropertyVetoException ex){
			//say nothing
		}
	}
	
	public void setPreferredSize(int width, int height){
		prefsizeWidth = width;
		prefsizeHeight = height;
	}

	/**
	 * Returns the first open frame whose key equals jif_key, or null. A frame whose getStringKey
	 * returns null never matches, and a null jif_key throws NullPointerException.
	 */
	public static DCSInternalFrame reuseFrame(String jif_key){
		for(Iterator it=openForms.iterator(); it.hasNext();){
			DCSInternalFrame dif = (DCSInternalFrame)it.next();

			if(jif_key.equals(dif.getStringKey())){
				return dif;
			}
		}
		return null;
	}

	public void dispose(){
		clearOutMenu();
		openForms.remove(this);
		super.dispose();
	}

	private final void clearOutMenu(){
		if(myMenuItem == null){
			return;
		}
		HelperSwing.removeMenuItem(myMenuItem);
	}

	/**
	 * The default key of null keeps the frame from ever being returned by reuseFrame.
	 */
	public String getStringKey(){
		return null;
	}
	
	public String getMenuName(){
		return "Undefined";
	}

	public void setMenuItem(JMenuItem mi){
		myMenuItem = mi;
	}

	public JMenuItem getMenuItem(){
		return myMenuItem;
	}

	public void setActions(Action[] abs){
		setActions(abs, true);
	}

	/**
	 * A null or empty array hides the south panel and leaves the old buttons in it. Otherwise both
	 * panels are cleared first, so repeated calls do not stack buttons. Each button is followed by
	 * a 5-pixel strut.
	 */
	public void setActions(Action[] abs, boolean addSeperator){
		if(abs == null || abs.length == 0){
			southPanel.setVisible(false);
			return;
		}
		buttonPanel.removeAll();
		
		southPanel.removeAll();
		
		southPanel.setVisible(true);
		
		if(addSeperator){
			southPanel.add(new JSeparator());
			southPanel.add(Box.createVerticalStrut(5));
		}
		southPanel.add(buttonPanel);
		
		for(int i=0; i < abs.length; i++){
			JButton b = new JButton(abs[i]);
			final Action a = abs[i];

			// JButton(Action) also registers the action itself, but StandardAction ignores the
			// click, so this listener carries it to the frame's listeners.
			b.addActionListener(new ActionListener(){
				public final void actionPerformed(ActionEvent ev){
					fireActionPerformed(ev);
				}
			});

			buttonPanel.add(b);
			buttonPanel.add(Box.createHorizontalStrut(5));
		}
	}

	public void addActionListener(ActionListener l){
		// The listener type is resolved from the array class name to its component type,
		// ActionListener, and cached in actionListenerClass.
		listeners.add((actionListenerClass == null ? (actionListenerClass = classOf("[Ljava.awt.event.ActionListener;", false)) : actionListenerClass), l);
	}

	public void removeActionListener(ActionListener l){
		listeners.remove((actionListenerClass == null ? (actionListenerClass = classOf("[Ljava.awt.event.ActionListener;", false)) : actionListenerClass), l);
	}

	private final void fireActionPerformed(ActionEvent ev){
		// getListeners returns an array copy, so a listener added or removed during dispatch does
		// not change this round.
		ActionListener[] als = (ActionListener[])listeners.getListeners((actionListenerClass == null ? (actionListenerClass = classOf("[Ljava.awt.event.ActionListener;", false)) : actionListenerClass));

		if(als.length == 0){
			return;
		}
		for(int i=0, x=als.length; i < x; i++){
			als[i].actionPerformed(ev);
		}
	}

	/**
	 * Components added through this method go into the inner panel, so they cannot displace the
	 * south button panel.
	 */
	public Container getContentPane(){
		return myContentPane;
	}

	public void setContentPane(Container c){
		myContentPane = c;
		super.getContentPane().add(myContentPane, BorderLayout.CENTER);
	}

	/**
	 * A button built from an action with no command key uses its text, the action's name, as its
	 * command. For example, a click on the OK button gives "OK", which matches OK_ACTION.
	 */
	public static boolean isEventFiredByAction(ActionEvent ev, Action a){
		return ev.getActionCommand().equalsIgnoreCase((String)a.getValue(Action.NAME));
	}

	protected Action createStandardAction(String name, String toolTip, Icon icon){
		return new StandardAction(this, name, toolTip, icon);
	}

	private static class StandardAction extends AbstractAction{

		final DCSInternalFrame frame;

		StandardAction(DCSInternalFrame frame, String name, String toolTip, Icon icon){
			super(name, icon);

			this.frame = frame;

			// The name must be non-empty because isEventFiredByAction matches clicks by name.
			if(name == null || name.length() == 0){
				throw new IllegalArgumentException("Cannot construct StandardAction with null or zero length action");
			}
			putValue(Action.SHORT_DESCRIPTION, toolTip);
		}

		public void actionPerformed(ActionEvent ev){
			// button clicks are passed on to the frame's listeners instead
		}
	}

	static Class actionListenerClass;

	/**
	 * With isClass false it returns the component type of an array class name;
	 * ClassNotFoundException becomes NoClassDefFoundError.
	 */
	static Class classOf(String name, boolean isClass){
		try{
			Class clazz = Class.forName(name);
			return(isClass ? clazz : clazz.getComponentType());
		}catch(ClassNotFoundException ex){
			final String reason = ex.getMessage();
			throw new NoClassDefFoundError(reason);
		}
	}

	private final void initFields(){
		sizeWidth = 800;
		sizeHeight = 600;
		
		prefsizeWidth = sizeWidth;
		prefsizeHeight = sizeHeight;
		
		setSize = true;
		
		myMenuItem = null;
		
		SAVE_ACTION = new StandardAction(this, "Save", null, null);
		CANCEL_ACTION = new StandardAction(this, "Cancel", null, null);
		OK_ACTION = new StandardAction(this, "OK", null, null);
		YES_ACTION = new StandardAction(this, "Yes", null, null);
		NO_ACTION = new StandardAction(this, "No", null, null);

		listeners = new EventListenerList();
	}

	/**
	 * The real content pane is set before setContentPane is called, so the inner panel lands in
	 * the centre of jp alongside the south panel.
	 */
	public DCSInternalFrame(){
		super();

		initFields();

		southPanel = new JPanel();

		buttonPanel = new JPanel();
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

		southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.Y_AXIS));
		southPanel.setBorder(BorderFactory.createEmptyBorder(0,5,3,5));
		southPanel.setVisible(false);

		JPanel jp = new JPanel(new BorderLayout());

		jp.add(southPanel, "South");
		super.setContentPane(jp);

		setContentPane(new JPanel(new BorderLayout()));
	}

}
