package com.ralrotro.editor;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * A BeanInfo class for <code>TSEGraphWindow</code>.
 *
 */
public class TSEGraphWindowBeanInfo extends SimpleBeanInfo {

	// cached TSEGraphWindow class
	static Class cachedTSEGraphWindowClass;

	// bean class
	static final Class beanClass = cachedTSEGraphWindowClass == null ?
						  cachedTSEGraphWindowClass = 
						  classForName("com.ralrotro.editor.TSEGraphWindow") :
						  cachedTSEGraphWindowClass;
	
	/**
	 * Gets the icon of the given type.
	 * 
	 * @param  iconType The icon type.
	 * @return The icon image, or <b>null</b> for an unknown type.
	 */
	public Image getIcon(int iconType) {
		// Each of the four BeanInfo icon constants maps to its own GIF. loadImage resolves the
		// path relative to this class and returns null if the file cannot be loaded.
		if (iconType == BeanInfo.ICON_COLOR_16x16) {
			return loadImage("images/GraphWindowColor16x16.gif");
		} else if (iconType == BeanInfo.ICON_COLOR_32x32) {
			return loadImage("images/GraphWindowColor32x32.gif");
		} else if (iconType == BeanInfo.ICON_MONO_16x16) {
			return loadImage("images/GraphWindowMono16x16.gif");
		} else if (iconType == BeanInfo.ICON_MONO_32x32) {
			return loadImage("images/GraphWindowMono32x32.gif");
		}

		// Any other icon type gets no icon, and builder tools then show their default.
		return null;
	}

	/**
	 * Gets a set of property descriptors.
	 * 
	 * @return A  set of property descriptors.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Each name needs matching accessors on TSEGraphWindow. Otherwise the constructor throws
		// IntrospectionException, so renaming an accessor breaks this list.
		try {
			PropertyDescriptor background = new 
				 PropertyDescriptor("background", beanClass);
			PropertyDescriptor defaultState = new 
				 PropertyDescriptor("defaultState", beanClass);
			PropertyDescriptor hitTolerance = new
			     PropertyDescriptor("hitTolerance", beanClass);
			PropertyDescriptor bounds = new  
				 PropertyDescriptor("bounds", beanClass);
		
			return new PropertyDescriptor[] { 
									   background,
									   defaultState,
                                       hitTolerance,
									   bounds
			};
		} catch (IntrospectionException e) {
			// The method cannot declare the checked exception, so it is rethrown as an Error and a
			// bad property name fails at introspection time.
			throw new Error(e.toString());
		}
	}

	/**
	 * Gets a set of event set descriptors
	 * 
	 * @return A set of event set descriptors.
	 */
	public EventSetDescriptor[] getEventSetDescriptors() {
		// Returning null makes the Introspector find event sets by reflection.
		return null;
	}

	/**
	 * Gets a set of method descriptors.
	 * 
	 * @return A set of method descriptors.
	 */
	public MethodDescriptor[] getMethodDescriptors() {
		return null;
	}
	
	/**
     * For internal use only.
	 * Helper method for loading the bean class.
	 * @param name The fully qualified class name.
	 * @return bean class
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// A missing class surfaces as NoClassDefFoundError while this BeanInfo's static fields
			// are initialized.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
