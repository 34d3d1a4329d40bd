package com.ralrotro.drawing;

import com.ralrotro.util.FeatureCheck;

/**
 * The <code>TSDLicenseManager</code> class names the licensed features of
 * the drawing layer, for <code>TSLicenseManager.checkLicense</code>.
 */
public class TSDLicenseManager
{
    /** Printing over several pages; the same feature as FeatureCheck.MULTI_PAGE. */
    public static final String MULTI_PAGE_PRINT = FeatureCheck.MULTI_PAGE;
}
