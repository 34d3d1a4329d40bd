/*
 * Names licensed editor features and checks them through TSLicenseManager.requireLicense, which
 * returns when the licence grants the name and throws TSLicenseRuntimeException when it does not.
 * EDITOR_FEATURE takes its value from LicenseCheck.EDITOR_FEATURE, so both classes check the same
 * name.
 */
package com.ralrotro.util;

/**
 * The <code>FeatureCheck</code> class checks that the licence grants the
 * features of the editor's commands, states and export.
 */
public class FeatureCheck
{
    /** The interactive editing feature. */
    public static final String EDITOR_FEATURE = LicenseCheck.EDITOR_FEATURE;

    /** Image export. */
    public static final String EXPORT = "EXPORT";

    /** Printing and exporting over several pages. */
    public static final String MULTI_PAGE = "MULTI_PAGE_PRINT";

    /** The print preview. */
    public static final String PRINT_PREVIEW = "PRINT_PREVIEW";

    /** The state that edits the text of a label or node. */
    public static final String EDIT_TEXT_STATE = "EDIT_TEXT_STATE";

    /** The state that zooms while the mouse drags. */
    public static final String INTERACTIVE_ZOOM_STATE = "INTERACTIVE_ZOOM_STATE";

    /** The paste command. */
    public static final String PASTE_COMMAND = "PASTE_COMMAND";

    /** The command that reconnects an edge. */
    public static final String RECONNECT_EDGE_COMMAND = "RECONNECT_EDGE_COMMAND";

    /** The command that resizes a node or label. */
    public static final String RESIZE_GRAPH_OBJECT_COMMAND = "RESIZE_GRAPH_OBJECT_COMMAND";

    /** The command that sets the tag of an object. */
    public static final String SET_TAG_COMMAND = "SET_TAG_COMMAND";


    /**
     * Returns when the licence grants the given feature.
     * @throws TSLicenseRuntimeException when it does not.
     */
    public static void verify(String feature)
    {
        // verify, require and check all make this same call, so they behave alike. The string
        // passed, not the constant's name, is what gets checked: MULTI_PAGE checks
        // "MULTI_PAGE_PRINT".
        TSLicenseManager.requireLicense(feature);
    }


    /**
     * Returns when the licence grants the given feature.
     * @throws TSLicenseRuntimeException when it does not.
     */
    public static void require(String feature)
    {
        TSLicenseManager.requireLicense(feature);
    }


    /**
     * Returns when the licence grants the given feature.
     * @throws TSLicenseRuntimeException when it does not.
     */
    public static void check(String feature)
    {
        TSLicenseManager.requireLicense(feature);
    }
}
