/*
 * Reports version and build strings read from a properties resource that is loaded on the first
 * request and cached in a static field for every later one. Loading is synchronized, so concurrent
 * first calls read the resource only once. A missing resource, a missing key or a read error all
 * fall back to the text unknown.
 */
package com.ralrotro.util;

import java.io.InputStream;
import java.util.Properties;

/**
 * The <code>TSProduct</code> class tells the version and the build of the
 * toolkit. Both come from the build, which writes them into the resource
 * <code>product.properties</code> next to this class.
 */
public class TSProduct
{
    /** The version and the build, read once. */
    private static Properties product;


    /**
     * Creates a product information object.
     */
    public TSProduct()
    {
    }


    /**
     * Returns the version string of the toolkit.
     */
    public static String getVersionString()
    {
        return getProductProperty("version");
    }


    /**
     * Returns the build string of the toolkit.
     */
    public static String getBuildString()
    {
        return getProductProperty("build");
    }


    /**
     * Returns a value of the product resource, or "unknown" when the
     * resource or the value is missing.
     */
    private static synchronized String getProductProperty(String key)
    {
        if (product == null)
        {
            // The object is stored before loading, so a failed or absent resource leaves an empty
            // set of properties, and the resource is never read again.
            product = new Properties();

            // The relative name is resolved against this class's package, and try-with-resources
            // closes the stream. A null stream means there is no such resource, so loading is
            // skipped.
            try (InputStream in = TSProduct.class.getResourceAsStream("product.properties"))
            {
                if (in != null)
                {
                    product.load(in);
                }
            }
            catch (java.io.IOException e)
            {
                System.err.println("TSProduct: cannot read product.properties: " + e);
            }
        }

        return product.getProperty(key, "unknown");
    }
}
