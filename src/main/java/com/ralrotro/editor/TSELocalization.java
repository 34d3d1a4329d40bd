package com.ralrotro.editor;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.util.Locale;

import javax.swing.JMenu;

/**
 * This class keeps track of the currently selected <code>Locale</code> for
 * globalization purposes, and provides helper functions that TSE uses for
 * setting the component orientation based on the <code>Locale</code>.
 * 
 *
 */
public class TSELocalization {
	/**
	 * Currently used <code>Locale</code>.
	 */
	static Locale locale = new Locale("en", "US");
	
	/**
	 * Path to the resource bundles.
	 */
	static String bundlePath = "com.ralrotro.editor.";
	
	/**
	 * Returns the currently used <code>Locale</code>.
	 * @return The currently used <code>Locale</code>
	 */
	public static Locale getLocale() {
		return locale;
	}
	
	/**
	 * Sets the currently used <code>Locale</code> for TSE.
	 * <p>
	 * When this method is called, only the <code>locale</code> variable is set
	 * but the <code>load()</code> methods of the user-interface components are
	 * not called. The application should reload the contents of the
	 * user-interface components whenever the <code>Locale</code> changes.  
	 * 
	 * @param locale The new <code>Locale</code> being set.
	 */
	public static void setLocale(Locale locale) {
		// Only the stored value changes. Components already shown keep their orientation until
		// setComponentOrientation is applied again.
		TSELocalization.locale = locale;
	}
	
	/**
	 * Returns the path to the resource bundles.
	 * 
	 * @return The path to the resource bundles.
	 */
	public static String getBundlePath() {
		return bundlePath;
	}
	
	/**
	 * Sets the path to the resource bundles. This default path is
	 * <code>"com.ralrotro.editor."</code>. If the application uses a
	 * different path and bundle naming scheme, it should set this value.
	 * 
	 * @param bundlePath The path to the resource bundles.
	 */
	public static void setBundlePath(String bundlePath) {
		TSELocalization.bundlePath = bundlePath;
	}
	
	/**
	 * Returns the <code>ComponentOrientation</code> based on the currently
	 * used <code>Locale</code>.
	 * 
	 * @return Returns the <code>ComponentOrientation</code> based on the
	 * currently used <code>Locale</code>.
	 */
	public static ComponentOrientation getComponentOrientation() {
		// The locale is read on every call, so a later setLocale is picked up.
		return ComponentOrientation.getOrientation(TSELocalization.getLocale());
	}
	
	/**
	 * Sets a <code>ComponentOrientation</code> to the specified component.
	 * If the specified component is a container, then all of its children
	 * will also be set. If it is a <code>JMenu</code>, then its menu items
	 * will also be set.
	 * 
	 * @param component The component to set the orientation to.
	 * @param o The <code>ComponentOrientation</code>.
	 */
	public static void setComponentOrientation(
		Component component, 
		ComponentOrientation o) 
	{
		// The parent is set before its children. The recursion is as deep as the component
		// nesting.
		component.setComponentOrientation(o);
		
		if(component instanceof Container) {
			Container container = (Container)component;
			int numChildren = container.getComponentCount();
			
			for(int i = 0; i < numChildren; i++) {
				Component child = container.getComponent(i);
				TSELocalization.setComponentOrientation(child, o);
			}
			
			// A JMenu keeps its items in its popup menu, not as container children, so the loop
			// above does not reach them.
			if(component instanceof JMenu) {
				JMenu menu = (JMenu)component;
				int numMenuItems = menu.getMenuComponentCount();
				
				for(int i = 0; i < numMenuItems; i++) {
					Component item = menu.getMenuComponent(i);
					TSELocalization.setComponentOrientation(item, o);
				}
			}
		}
	}
	
	/**
	 * Wrapper version of <code>setComponentOrientation(Component, ComponentOrientation)</code>.
	 * This is a convenience method that is equivalent to 
	 * <code>setComponentOrientation(component, TSELocalization.getComponentOrientation())</code>.
	 *
	 * @param component The component to set the orientation to.
	 */
	public static void setComponentOrientation(Component component) {
		// The orientation is derived from the locale current at the time of the call.
		TSELocalization.setComponentOrientation(component, TSELocalization.getComponentOrientation());
	}
}
