/*
 * Answers whether a named feature is licensed by looking it up in a fixed set, and turns a
 * negative answer into an exception for callers that must stop. The set is empty, so checkLicense
 * returns false and requireLicense throws for every feature.
 */
package com.ralrotro.util;

import java.util.Collections;
import java.util.Set;

/**
 * The <code>TSLicenseManager</code> class tells which features of the
 * toolkit the licence grants. Every licence check of the toolkit ends here.
 */
public class TSLicenseManager
{
    /**
     * The features the licence grants. This toolkit ships no licence, so
     * it grants none.
     */
    private static final Set LICENSED_FEATURES = Collections.EMPTY_SET;


    /**
     * Returns true when the licence grants the given feature.
     * @param feature the name of the feature.
     */
    public static boolean checkLicense(String feature)
    {
        return LICENSED_FEATURES.contains(feature);
    }


    /**
     * Returns when the licence grants the given feature.
     * @param feature the name of the feature.
     * @throws TSLicenseRuntimeException when the licence does not grant it.
     */
    public static void requireLicense(String feature)
    {
        // Goes through checkLicense so that both entry points share one lookup.
        if (!checkLicense(feature))
        {
            throw new TSLicenseRuntimeException(feature);
        }
    }
}
