package com.ralrotro.editor;

import com.ralrotro.util.TSProperty;

import java.awt.event.MouseMotionListener;
import java.util.Hashtable;

import javax.swing.ToolTipManager;

/**
 * Holds one TSProperty per preference key for a single graph window. setValue pushes a change into
 * the window through processNewValue, while the getters only read the table.
 */
public class TSEPreferences
{
    //------------------------------------------------------------------------
    // Instance variables
    //------------------------------------------------------------------------
    
    /**
     * Reference to the graph window to which this class belongs.
     */
    private TSEGraphWindow graphWindow = null;
    
    /**
     * Hash table of properties (TSProperty objects, keyed by preference key
     * strings).
     */
    private Hashtable properties = null;
    
    //------------------------------------------------------------------------
    // Preference keys.
    //------------------------------------------------------------------------
    
    // The following are the keys for the preferences.
    public static final String UNDO_STACK_LIMIT = 
    	"graphwindow.undo_stack_limit";
    public static final String ENABLE_TOOLTIPS = "graphwindow.tooltips";
    public static final String MINIMUM_ZOOM_PERCENT =
    	"graphwindow.min_zoom_level";
    public static final String MAXIMUM_ZOOM_PERCENT =
    	"graphwindow.max_zoom_level";
    public static final String AUTO_HIDE_SCROLLBARS =
    	"graphwindow.auto_hide_scrollbars";
    public static final String IN_PLACE_EDITING = 
        "select.in_place_editing";
    public static final String PARTIAL_SELECTION = 
    	"select.partial_selection";
    public static final String EDGE_HIT_TOLERANCE = 
    	"select.edge_hit_tolerance";
    public static final String DRAW_INVISIBLE = "move.draw_invisible";
    public static final String OPAQUE_MOVEMENT = "move.opaque_movement";
    public static final String INTERACTIVE_ZOOM_SENSITIVITY = 
    	"interactive_zoom.sensitivity";
    public static final String RECONNECT_EDGE_SENSITIVITY = 
    	"reconnect_edge.sensitivity";
    public static final String PANNING_SENSITIVITY =
        "panning.sensitivity";
    public static final String EDGE_NAVIGATION_TRIP_DURATION =
        "edge_navigation.trip_duration";
    public static final String EDGE_NAVIGATION_BLINK_DURATION =
        "edge_navigation.blink_duration";
    public static final String EDGE_NAVIGATION_FRAME_COUNT =
        "edge_navigation.frame_count";
    public static final String COMPRESS_META_EDGES = 
        "compress_meta_edges";
    

    //------------------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------------------
    
    /**
     * Creates the preferences, and sets default values.
     * @param graphWindow the graph window to which these preferences belong
     */
    public TSEPreferences(TSEGraphWindow graphWindow)
    {
        // This must be assigned before setDefaults runs, because several defaults are read from
        // the graph window and its undo stack. The window therefore must be non-null here.
        this.graphWindow = graphWindow;
        // With the default 0.75 load factor, 25 buckets hold the 17 default keys without
        // rehashing.
        properties = new Hashtable(25);
        
        setDefaults();
    }
    
    
    //------------------------------------------------------------------------
    // setDefaults()
    //------------------------------------------------------------------------

    /**
     * Sets the default application-specific preferences.
     */
    public void setDefaults()
    {
    	//
        // Put in the default settings for all preferences.
        //
        properties.put(
			UNDO_STACK_LIMIT,
			new TSProperty(
				UNDO_STACK_LIMIT,
				new Integer(getGraphWindow().undoStack.getUndoLimit())));
        
        // Each put replaces any existing entry with a fresh TSProperty and never calls
        // processNewValue. Calling setDefaults again resets the table without changing the
        // window's state. The undo limit above copies the undo stack's current limit.
        properties.put(ENABLE_TOOLTIPS,
			new TSProperty(ENABLE_TOOLTIPS, new Boolean(true)));
        
        // Zoom and sensitivity values are stored as Double, so read them with getDoubleValue.
        // getIntValue on them throws ClassCastException.
        properties.put(MAXIMUM_ZOOM_PERCENT,
			new TSProperty(MAXIMUM_ZOOM_PERCENT, new Double(50 * 1.0D)));
        
        properties.put(MINIMUM_ZOOM_PERCENT,
			new TSProperty(MINIMUM_ZOOM_PERCENT, new Double(0.0001)));
        
        // These two defaults come from the window's own default flags rather than fixed constants.
        // IN_PLACE_EDITING follows the nested graph editing flag.
        properties.put(
			AUTO_HIDE_SCROLLBARS,
			new TSProperty(
				AUTO_HIDE_SCROLLBARS,
				new Boolean(graphWindow.isAutoHidingScrollBarsByDefault())));
				
		properties.put(
			IN_PLACE_EDITING,
			new TSProperty(
				IN_PLACE_EDITING, 
				new Boolean(
					graphWindow.isNestedGraphEditingEnabledByDefault())));
                
        properties.put(
			PARTIAL_SELECTION, 
			new TSProperty(PARTIAL_SELECTION, new Boolean(true)));
        
        properties.put(
			EDGE_HIT_TOLERANCE, 
			new TSProperty(EDGE_HIT_TOLERANCE, new Integer(8)));
        
        properties.put(
			DRAW_INVISIBLE, 
			new TSProperty(DRAW_INVISIBLE, new Boolean(false)));
        
        properties.put(
			OPAQUE_MOVEMENT, 
			new TSProperty(OPAQUE_MOVEMENT, new Boolean(true)));
    
        properties.put(
			INTERACTIVE_ZOOM_SENSITIVITY, 
			new TSProperty( 
				INTERACTIVE_ZOOM_SENSITIVITY, 
				new Double(200 * 1.0D)));
        
        properties.put(
			RECONNECT_EDGE_SENSITIVITY, 
			new TSProperty(
				RECONNECT_EDGE_SENSITIVITY, 
				new Double(4 * 1.0D)));
        
        properties.put(
            PANNING_SENSITIVITY, 
            new TSProperty(
                PANNING_SENSITIVITY, 
                new Double(1 * 1.0D)));
 
        // The three edge navigation values are Integers and are read with getIntValue.
        properties.put(
           EDGE_NAVIGATION_TRIP_DURATION,
           new TSProperty(EDGE_NAVIGATION_TRIP_DURATION, new Integer(300)));

        properties.put(
           EDGE_NAVIGATION_BLINK_DURATION,
           new TSProperty(EDGE_NAVIGATION_BLINK_DURATION, new Integer(500))); 
           
        properties.put(
           EDGE_NAVIGATION_FRAME_COUNT,
           new TSProperty(EDGE_NAVIGATION_FRAME_COUNT, new Integer(10)));
           
        // modifyDefaults runs after the last put, so an override sees every default and its
        // changes win.
        properties.put(
           COMPRESS_META_EDGES, 
           new TSProperty(COMPRESS_META_EDGES, new Boolean(true)));

        //
        // Allow modification of the defaults.
        //
        modifyDefaults();
    }
    
    
    //------------------------------------------------------------------------
    // modifyDefaults()
    //------------------------------------------------------------------------
    
    /**
     * Modifies the default preferences in application-specific subclasses.
     * Does nothing here.  Application-specific classes are expected to
     * override this, and modify the defaults, if necessary.
     */
    protected void modifyDefaults()
    {       
    }
    
    
    //------------------------------------------------------------------------
    // setValue()
    //------------------------------------------------------------------------

    /**
     * Sets the value of the preference with the given name.
     * <P>
     * If the value is different from the previous value, this method
     * calls the virtual method {@link #processNewValue(Object, Object)}.
     * @param key the name of the preference to set
     * @param value the new preference value
     */
    public void setValue(Object key, boolean value)
    {
        // The boolean, int and double overloads box the primitive, so the stored type follows the
        // overload chosen. For example, setValue(EDGE_HIT_TOLERANCE, 8.0) stores a Double, and a
        // later getIntValue on that key throws ClassCastException.
        setValue(key, new Boolean(value));
    }
    
    /**
     * Sets the value of the preference with the given name.
     * <P>
     * If the value is different from the previous value, this method
     * calls the virtual method {@link #processNewValue(Object, Object)}.
     * @param key the name of the preference to set
     * @param value the new preference value
     */
    public void setValue(Object key, int value)
    {
        setValue(key, new Integer(value));
    }
    
    /**
     * Sets the value of the preference with the given name.
     * <P>
     * If the value is different from the previous value, this method
     * calls the virtual method {@link #processNewValue(Object, Object)}.
     * @param key the name of the preference to set
     * @param value the new preference value
     */
    public void setValue(Object key, double value)
    {
        setValue(key, new Double(value));
    }
    
    /**
     * Sets the value of the preference with the given name.
     * <P>
     * If the value is different from the previous value, this method
     * calls the virtual method {@link #processNewValue(Object, Object)}.
     * @param key the name of the preference to set
     * @param value the new preference value
     */
    public void setValue(Object key, Object value)
    {
        // Keys not put by setDefaults or modifyDefaults have no property and are ignored without
        // notice.
        TSProperty property = (TSProperty) properties.get(key);
        
        // Equality uses equals, so Integer 8 and Double 8.0 count as different and trigger an
        // update.
        if (property != null && !valuesEqual(value, property.getValue()))
        {
            // Change the value of the property, and then process the
            // new value.
            property.setValue(value);
            // This runs after the store, so the handler and anything it triggers see the new value
            // through getValue.
            processNewValue(key, value);
        }
    }
    
    
    //------------------------------------------------------------------------
    // processNewValue()
    //------------------------------------------------------------------------
    
    /**
     * Calls the appropriate accessor to change the state of the application,
     * now that the preference has changed in value.
     * <P>
     * Subclasses may override this if they are using additional
     * preferences.
     */
    protected void processNewValue(Object key, Object value)
    {
        // Each branch reacts to one key. Keys with no branch, including subclass keys passed up
        // here, still reach the change event at the end. The instanceof checks skip the action
        // when another type was stored.
        if (key.equals(UNDO_STACK_LIMIT) && value instanceof Integer)
        {
            getGraphWindow().undoStack.setUndoLimit(((Integer) value).intValue());
        }
        else if (key.equals(ENABLE_TOOLTIPS) && value instanceof Boolean)
        {
        	if (((Boolean) value).booleanValue() == true)
        	{
        		// Enable the tooltip manager in its shared instance.
                ToolTipManager manager = ToolTipManager.sharedInstance();
				// The shared manager serves every component in the JVM, so enabling it here is
				// global. Disabling below only unregisters this canvas.
				manager.setEnabled(true);
                
                manager.registerComponent(graphWindow.getCanvas());
                // The delay is in milliseconds and is set on the shared manager, so it applies to
                // all registered components.
                manager.setInitialDelay(250);
			}
            else
            {
                // Disable the tooltip manager for this canvas.
                ToolTipManager.sharedInstance().
                    unregisterComponent(graphWindow.getCanvas());
                
                // On Java 1.4, also remove the tooltip manager's
                // mouse-motion listeners from the canvas.
                if (System.getProperty("java.version").startsWith("1.4"))
                {
                    // Only for java.version strings that start with "1.4", such as "1.4.2", are
                    // the listeners stripped. getListeners(Class) is called
                    // reflectively with MouseMotionListener. Both Class objects are loaded once
                    // and cached in static fields. Any Exception here leaves the listeners
                    // attached without a report. A failed loadClass throws NoClassDefFoundError,
                    // an Error, which this catch does not take.
                    try
                    {
            			MouseMotionListener listeners[] =
                            (MouseMotionListener[])
							getGraphWindow().getCanvas().
							getClass().
							getMethod(
								"getListeners",
								new Class[] {
								classJavaLangClass == null
									? (classJavaLangClass =
										loadClass("java.lang.Class"))
									: classJavaLangClass}).
							invoke(
								getGraphWindow().getCanvas(), 
								new Object[]
									{
									classMouseMotionListener == null
										? (classMouseMotionListener =
											loadClass(
												"java.awt.event.MouseMotionListener"))
										: classMouseMotionListener});

                        for (int i = 0; i < listeners.length; i++)
                        {
                            // Listeners are matched by the prefix of toString, which starts with
                            // the class name when toString is not overridden. Nested classes of
                            // ToolTipManager match too.
                            if (listeners[i].
                                    toString().
                                    startsWith("javax.swing.ToolTipManager"))
                            {
                                graphWindow.getCanvas().
                                    removeMouseMotionListener(listeners[i]);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        }
        else if (key.equals(MAXIMUM_ZOOM_PERCENT))
        {
        	// The current zoom is clamped against the window's getMaxZoomLevel(), not against the
        	// value passed in.
        	if (graphWindow.getZoomLevel() > graphWindow.getMaxZoomLevel())
        	{
        		getGraphWindow().setZoomLevel(
					getGraphWindow().getMaxZoomLevel(), true);
			}
		}
        else if (key.equals(MINIMUM_ZOOM_PERCENT))
        {
        	// Same clamp at the lower bound, using getMinZoomLevel().
        	if (graphWindow.getZoomLevel() < graphWindow.getMinZoomLevel())
        	{
        		getGraphWindow().setZoomLevel(
					getGraphWindow().getMinZoomLevel(), true);
			}
        }
        else if (key.equals(AUTO_HIDE_SCROLLBARS))
        {
        	// you might want to show previously invisible scrollbars.
        	graphWindow.resetWorkBounds();
        	// Runs for any stored value, because the value itself is not read in this branch.
        	graphWindow.updateScrollBarValues();
        }
        else if (key.equals(COMPRESS_META_EDGES))
        {
            // The cast is unchecked, so a non-Boolean value throws ClassCastException.
            graphWindow.getGraphManager().setCompressMetaEdges(
                ((Boolean)value).booleanValue());
        }
            
        // Fired for every change that reaches this method, whichever key it was.
        graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, 
            false);
    }
    
    
    //------------------------------------------------------------------------
    // getValue()
    //------------------------------------------------------------------------
    
    /**
     * Gets the preference with the given name.
     * @param key the name of the preference to get
     * @return the value of the preference, or null if it is not current 
     *         in use
     */
    public Object getValue(Object key)
    {
        // Null is returned both for an unknown key and for a property whose value is null.
        TSProperty property = (TSProperty) properties.get(key);
        
        Object value = null;
        
        if (property != null)
        {
            value = property.getValue();
        }
        
        return value;
    }
    
    
    //------------------------------------------------------------------------
    // getIntValue()
    // getBooleanValue()
    // getDoubleValue()
    //------------------------------------------------------------------------
    
    /**
     * Gets the preference with the given name.
     * @param key the name of the preference to get
     * @return the value of the preference
     */
    public int getIntValue(Object key)
    {
        // For an absent key, getValue returns null and intValue throws NullPointerException. A
        // value of another wrapper type throws ClassCastException. The same holds for the two
        // getters below.
        return ((Integer)getValue(key)).intValue();
    }
    
    /**
     * Gets the preference with the given name.
     * @param key the name of the preference to get
     * @return the value of the preference
     */
    public double getDoubleValue(Object key)
    {
        return ((Double)getValue(key)).doubleValue();
    }
    
    /**
     * Gets the preference with the given name.
     * @param key the name of the preference to get
     * @return the value of the preference
     */
    public boolean getBooleanValue(Object key)
    {
        return ((Boolean)getValue(key)).booleanValue();
    }
    
        
    //------------------------------------------------------------------------
    // getGraphWindow()
    //------------------------------------------------------------------------

    /**
     * This method returns the graph window that these preferences belong to.
     */
    public TSEGraphWindow getGraphWindow()
    {
        return graphWindow;
    }
    
    
    //------------------------------------------------------------------------
    // valuesEqual()
    //------------------------------------------------------------------------

    /**
     * Returns true if the two values are equal.  Two null values are equal;
     * if only one of them is null, this method returns false.
     */
    private boolean valuesEqual(Object value1, Object value2)
    {
        // Two nulls are equal and one null is unequal. Otherwise the first value's equals decides,
        // so replacing a value with null always counts as a change.
        boolean result = false;
        
        if (value1 == null && value2 == null)
        {
            result = true;
        }
        else if (value1 != null && value2 != null)
        {
            result = value1.equals(value2);
        }
        
        return result;
    }
    
    //----------------------------------------------------------------
    // loadClass()
    //----------------------------------------------------------------

    /**
     * Loads the class with the given name.
     *
     * @param className the fully-qualified class name.
     *                  (e.g., "java.awt.Frame")
     * @return The class with the given name. 
     */
    static Class loadClass(String className)
    {
        try
        {
            // ClassNotFoundException is rethrown as NoClassDefFoundError, an unchecked Error that
            // callers catching Exception do not intercept.
            return Class.forName(className);
        }
        catch (ClassNotFoundException exception)
        {
            // Thrown by Class.forName().
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }         

    //----------------------------------------------------------------
    // Class Fields
    //----------------------------------------------------------------

    /**
     * A class based on {@link #loadClass(String)}.
     */

    static Class classJavaLangClass;

    /**
     * A class based on {@link #loadClass(String)}.
     */

    static Class classMouseMotionListener;

}
