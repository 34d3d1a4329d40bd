package com.ralrotro.editor;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 *
 * The <code>TSEResourceBundleWrapper</code> class wraps <code>ResourceBundle</code> objects
 * */
public class TSEResourceBundleWrapper
{
    //-------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------

	/**
	 * Wraps the given <code>ResourceBundle</code> with this resource bundle wrapper.
	 */
	private TSEResourceBundleWrapper(ResourceBundle b, String name)
	{
		// The name is kept only for error messages. The bundle is null when lookup failed, and
		// every accessor then logs and returns null.
		bundle = b;
		bundleName = name;
	}

	ResourceBundle bundle = null;

	// for error messages
	String bundleName;


    //------------------------------------------------------------------------
    // getSystemLabelBundle()
    //------------------------------------------------------------------------

    /**
     * Retrieves a resource bundle that will contain localizable labels that
     * are in common across multiple plugins and beans.
     *
     * @return the resource bundle storing the system-wide
     * localizable labels.
     */
    public static TSEResourceBundleWrapper getSystemLabelBundle()
    {
        // The result is cached after the first call even if the lookup failed, since the wrapper
        // is non-null. The locale in effect at that first call stays in use afterwards.
        if (systemLabelBundle == null)
        {            
            systemLabelBundle = TSEResourceBundleWrapper.getBundle(
                TSELocalization.getBundlePath() + "LabelBundle",
                TSELocalization.getLocale());
        }
        
        return systemLabelBundle;
    }

	//-------------------------------------------------------------
	// ResourceBundle.getBundle()
	//-------------------------------------------------------------

	/**
	 * Get a resource bundle using the specified base name and the default locale.
	 * Wrapper for java.util.ResourceBundle.getBundle(String).
	 */
	public static TSEResourceBundleWrapper getBundle(String baseName)
	{
		ResourceBundle b = null;
		try
		{
			// On failure this logs to System.err and still returns a wrapper, never null.
			b = ResourceBundle.getBundle(baseName);
		}
		catch (Exception e)
		{
			System.err.println("ResourceBundle.getBundle() failed:");
			System.err.println("\texception = '" + e.getClass().getName() + "',");
			System.err.println("\tbaseName = '" + baseName + "'.");
		}
		return new TSEResourceBundleWrapper(b, baseName);
	}

	//-------------------------------------------------------------
	// ResourceBundle.getBundle()
	//-------------------------------------------------------------

	/**
	 * Gets a resource bundle using the specified base name and locale.
	 * Wrapper for java.util.ResourceBundle.getBundle(String, Locale).
	 */
	public static TSEResourceBundleWrapper getBundle(String baseName, Locale locale)
	{
		ResourceBundle b = null;
		try
		{
			// Throwable is caught, so Errors during lookup are also logged and turned into a
			// wrapper with a null bundle.
			b =ResourceBundle.getBundle(baseName, locale);
		}
		catch (Throwable e)
		{
			System.err.println("ResourceBundle.getBundle() failed:");
			System.err.println("\texception = '" + e.getClass().getName() + "',");
			System.err.println("\tbaseName = '" + baseName + "',");
			System.err.println("\tlocale = '" + locale + "'.");
		}
		return new TSEResourceBundleWrapper(b, baseName);
	}

	//-------------------------------------------------------------
	// ResourceBundle.getKeys()
	//-------------------------------------------------------------

	/**
	 * Gets an enumeration of all of the resources in this bundle.
	 * Wrapper for java.util.ResourceBundle.getKeys().
	 */
	public Enumeration getKeys()
	{
		Enumeration en = null;
		try
		{
			// With a null bundle the NullPointerException is caught here and null is returned, so
			// callers must check for null.
			en = bundle.getKeys();
		}
		catch (Exception e)
		{
			System.err.println("ResourceBundle.getKeys() failed:");
			System.err.println("\texception = '" + e.getClass().getName() + "',");
			System.err.println("\tbundle name = '" + bundleName + "'.");
		}
		return en;
	}

	//-------------------------------------------------------------
	// ResourceBundle.getObject()
	//-------------------------------------------------------------

	/**
	 * Gets an object for the given key from this resource bundle.
	 * Wrapper for java.util.ResourceBundle.getObject(String).
	 */
	public Object getObject(String key)
	{
		Object o = null;
		try
		{
			// A missing key raises MissingResourceException inside the try and comes back as null.
			o = bundle.getObject(key);
		}
		catch (Exception e)
		{
			System.err.println("ResourceBundle.getObject() failed:");
			System.err.println("\texception = '" + e.getClass().getName() + "',");
			System.err.println("\tbundle name = '" + bundleName + "',");
			System.err.println("\tkey = '" + key + "'.");
		}
		return o;
	}

	//-------------------------------------------------------------
	// ResourceBundle.getStringSafely()
	//-------------------------------------------------------------

	/**
	 * Gets a string for the given key, using the safe policy that if there
	 * is no resource bundle, or the key is not found, log a message, and use
	 * spaces for the underbars.
	 *
	 * Note: before calling this method, make sure you really want to
	 * assume the label to be English.
	 */
	public String getStringSafely(String key)
	{
		// Fallback for a missing key turns "Zoom_In" into "Zoom In". The colon from a key such as
		// "Zoom_In:" is kept, giving "Zoom In:".
		String s = getString(key);
		if (s == null && key != null)
			s = key.replace('_', ' ');
		return s;
	}

	//-------------------------------------------------------------
	// ResourceBundle.getString()
	//-------------------------------------------------------------

	/**
	 * Gets a string for the given key from this resource bundle.
	 * Wrapper for java.util.ResourceBundle.getString(String).
	 */
	public String getString(String key)
	{
		String s = null;

		// a trailing colon is left out of the lookup and
		// appended to the result
		boolean needColon = false;
		// The key must be non-null, since endsWith runs outside the try. "Name:" looks up "Name"
		// and returns its text plus ":". Only one trailing colon is stripped, and a failed lookup
		// logs the key without it.
		if(key.endsWith(":"))
		{
			key = key.substring(0,key.length()-1);
			needColon = true;
		}

		try
		{
			s = bundle.getString(key);

			// see above
			if(needColon)
				s = s + ":";

		}
		catch (Exception e)
		{
			System.err.println("ResourceBundle.getString() failed:");
			System.err.println("\texception = '" + e.getClass().getName() + "',");
			System.err.println("\tbundle name = '" + bundleName + "',");
			System.err.println("\tkey = '" + key + "'.");
		}
		return s;
	}

	//-------------------------------------------------------------
	// ResourceBundle.getStringArray()
	//-------------------------------------------------------------

	/**
	 * Get a String array for the given key from this resource bundle.
	 * Wrapper for java.util.ResourceBundle.getStringArray(String).
	 */
	public String[] getStringArray(String key)
	{
		String [] s = null;
		try
		{
			// A key whose value is not a String array raises ClassCastException, which is caught
			// and returned as null.
			s = bundle.getStringArray(key);
		}
		catch (Exception e)
		{
			System.err.println("ResourceBundle.getStringArray()failed:");
			System.err.println("\texception = '" + e.getClass().getName() + "',");
			System.err.println("\tbundle name = '" + bundleName + "',");
			System.err.println("\tkey = '" + key + "'.");
		}
		return s;
	}


    //------------------------------------------------------------------------
    // Class variables
    //------------------------------------------------------------------------
    
    /**
     * The singleton system-wide resource bundle.
     */
    static TSEResourceBundleWrapper systemLabelBundle = null;
   
}
