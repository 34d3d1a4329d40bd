package com.ralrotro.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TSEResourceBundleWrapperTest
{
    @Test
    void labelsComeFromTheBundleWithSpacedFormFallback()
    {
        TSEResourceBundleWrapper labels = TSEResourceBundleWrapper.getSystemLabelBundle();

        // the bundle's text differs from the spaced form of this key
        assertEquals("Margins (inches):", labels.getStringSafely("Margins_Inches:"));
        assertEquals("Page Columns", labels.getStringSafely("Page_Columns"));
        assertEquals("Not A Label:", labels.getStringSafely("Not_A_Label:"));
    }
}
