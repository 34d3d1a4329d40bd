/*
 * Unchecked exception that carries the name of the unlicensed feature in its message, so callers
 * need no throws clause to pass it on.
 */
package com.ralrotro.util;

/**
 * The <code>TSLicenseRuntimeException</code> is thrown when a feature is
 * used that the licence does not grant.
 */
public class TSLicenseRuntimeException extends RuntimeException
{
    /**
     * Creates the exception for the given feature.
     * @param feature the name of the feature that is not licensed.
     */
    public TSLicenseRuntimeException(String feature)
    {
        super("The feature " + feature + " is not licensed.");
    }
}
