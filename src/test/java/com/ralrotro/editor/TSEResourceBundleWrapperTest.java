/*
 * Checks that labels come from the system label bundle, and that a key missing from it falls back
 * to the key with underscores turned into spaces. Also checks that setting a right-to-left locale
 * in TSELocalization gives a panel's menu, and the items inside the menu, a right-to-left
 * orientation. The global locale is restored whatever happens.
 */
package com.ralrotro.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Locale;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class TSEResourceBundleWrapperTest
{
    @Test
    void labelsComeFromTheBundleWithSpacedFormFallback()
    {
        TSEResourceBundleWrapper labels = TSEResourceBundleWrapper.getSystemLabelBundle();

        // the bundle's text differs from the spaced form of this key
        assertEquals("Margins (inches):", labels.getStringSafely("Margins_Inches:"));
        // This key's text matches its spaced form, so the result is the same whether it comes from
        // the bundle or from the fallback.
        assertEquals("Page Columns", labels.getStringSafely("Page_Columns"));
        // The key is not in the bundle: underscores become spaces and the trailing colon stays.
        assertEquals("Not A Label:", labels.getStringSafely("Not_A_Label:"));
    }

    @Test
    void theOrientationOfTheLocaleReachesChildrenAndMenuItems()
    {
        JPanel panel = new JPanel();
        JMenu menu = new JMenu("Menu");
        JMenuItem item = menu.add("Item");
        panel.add(menu);
        // The locale is global, so it is saved and then restored in finally, keeping the Arabic
        // setting from leaking into other tests.
        Locale saved = TSELocalization.getLocale();
        try
        {
            TSELocalization.setLocale(new Locale("ar"));
            // The orientation stays on the components after the locale is restored, which is what
            // the assertions below rely on.
            TSELocalization.setComponentOrientation(panel);
        }
        finally
        {
            TSELocalization.setLocale(saved);
        }

        // The item sits in the menu's popup rather than directly in the panel, so this checks that
        // the orientation reaches menu items too.
        assertFalse(menu.getComponentOrientation().isLeftToRight());
        assertFalse(item.getComponentOrientation().isLeftToRight());
    }
}
