/*
 * Names the features of the editor's basic states and commands, and lets callers demand a feature
 * before using it by handing every check to TSLicenseManager.requireLicense. check and verify do
 * exactly the same thing. With the feature set that TSLicenseManager holds, any call throws
 * TSLicenseRuntimeException.
 */
package com.ralrotro.util;

/**
 * The <code>TSFeatureCheck</code> class checks that the licence grants the
 * features of the editor's basic states and commands.
 */
public class TSFeatureCheck
{
    /** The interactive editing feature. */
    public static final String EDITOR_FEATURE = LicenseCheck.EDITOR_FEATURE;

    /** The select state. */
    public static final String SELECT_STATE = "SELECT_STATE";

    /** The marquee zoom state. */
    public static final String ZOOM_STATE = "ZOOM_STATE";

    /** The duplicate command. */
    public static final String DUPLICATE_COMMAND = "DUPLICATE_COMMAND";

    /** The commands that insert a node or an edge. */
    public static final String INSERT_COMMAND = "INSERT_COMMAND";

    /** The command that moves a group of objects. */
    public static final String MOVE_GROUP_COMMAND = "MOVE_GROUP_COMMAND";


    /**
     * Returns when the licence grants the given feature.
     * @throws TSLicenseRuntimeException when it does not.
     */
    public static void check(String feature)
    {
        // Success is signalled by the absence of the exception, so the caller simply carries on.
        TSLicenseManager.requireLicense(feature);
    }


    /**
     * Returns when the licence grants the given feature.
     * @throws TSLicenseRuntimeException when it does not.
     */
    public static void verify(String feature)
    {
        // Identical to check; both names reach the same licence lookup.
        TSLicenseManager.requireLicense(feature);
    }
}
