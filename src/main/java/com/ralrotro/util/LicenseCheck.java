/*
 * Checks a named feature either by returning a status code or by throwing when it is not granted.
 */
package com.ralrotro.util;

/**
 * The <code>LicenseCheck</code> class checks licensed features by name.
 */
public class LicenseCheck
{
    /** The interactive editing feature. */
    public static final String EDITOR_FEATURE = "EDITOR";


    /**
     * Returns 0 when the licence grants the given feature, and 1 when it
     * does not.
     * @param featureId the name of the feature.
     */
    public static int checkFeature(String featureId)
    {
        // Granted gives 0 and refused gives 1, so callers test for 0 rather than treating the
        // result as a boolean.
        return TSLicenseManager.checkLicense(featureId) ? 0 : 1;
    }


    /**
     * Returns when the licence grants the given feature.
     * @throws TSLicenseRuntimeException when it does not.
     */
    public static void requireFeature(String featureId)
    {
        TSLicenseManager.requireLicense(featureId);
    }
}
