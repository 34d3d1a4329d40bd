/*
 * Drives the print setup dialog's fields and buttons against a setup with one node. Page row and
 * column entries are held to 1, and edits reach the setup only when OK is pressed. A setup that
 * throws the licence exception makes the dialog load defaults and report the exception to a
 * callback listener. Set Default reloads a fresh setup on the same window. The tests reach the
 * dialog's package-visible fields directly.
 */
package com.ralrotro.editor.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.TSEGraphWindowTest;
import com.ralrotro.util.TSLicenseRuntimeException;

import java.awt.Color;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class TSEPrintSetupDialogTest
{
    static TSEPrintSetup newSetup()
    {
        TSEPrintSetup setup = new TSEPrintSetup();
        TSEGraphWindow window = new TSEGraphWindow();
        window.setSize(400, 300);
        window.doLayout();
        TSEGraphWindowTest.addNode(window.getGraph(), 0, 0);
        setup.setGraphWindow(window);
        return setup;
    }

    @Test
    void editsAPrintSetupWithPagesLimitedToOne()
    {
        TSEPrintSetup setup = newSetup();
        TSEPrintSetupDialog dialog = new TSEPrintSetupDialog((Frame) null, "Print Setup", setup);

        // Without the multi-page licence the fields take no value above 1.
        dialog.pageRowsField.setText("12");
        // Typing 12 leaves 1 in the field, and replacing the selection with 3 does the same.
        assertEquals("1", dialog.pageRowsField.getText());
        dialog.pageColumnsField.selectAll();
        dialog.pageColumnsField.replaceSelection("3");
        assertEquals("1", dialog.pageColumnsField.getText());
        // Clearing the field and typing 1 is accepted unchanged.
        dialog.pageColumnsField.setText("");
        dialog.pageColumnsField.replaceSelection("1");
        assertEquals("1", dialog.pageColumnsField.getText());

        dialog.printCaptionBox.doClick();
        dialog.captionArea.setText("Title\nSubtitle");
        // Index 3 of the position combo becomes BOTTOM_RIGHT, as asserted after OK.
        dialog.captionPositionCombo.setSelectedIndex(3);
        dialog.printBorderBox.doClick();
        dialog.gridBox.doClick();
        // Actual size on the one-node graph still needs a single page, so the column field stays
        // at 1.
        dialog.actualSizeButton.doClick();
        // The caption was not yet applied; the preview setup counts the pages.
        assertFalse(setup.isCaptionExported());
        assertEquals("1", dialog.pageColumnsField.getText());

        // OK copies the dialog state into the setup and makes getReturnValue true.
        dialog.okButton.doClick();
        assertTrue(dialog.getReturnValue());
        assertTrue(setup.isCaptionExported());
        assertEquals(Arrays.asList("Title", "Subtitle"), setup.getCaption());
        assertEquals(TSEMultiPageExportSetup.BOTTOM_RIGHT, setup.getCaptionPosition());
        assertTrue(setup.isBorderExported());
        assertTrue(setup.isGridExported());
        assertEquals(TSEMultiPageExportSetup.ACTUAL_SIZE, setup.getExportScale());
        assertEquals(1, setup.getPageColumns());
    }

    @Test
    void aSetupThatFailsTheLicenceLoadsTheDefaults()
    {
        TSEPrintSetup setup = newSetup();
        TSEPrintSetupDialog dialog = new TSEPrintSetupDialog((Frame) null, "Print Setup", setup);
        List<Object> reported = new ArrayList<>();
        // Collects each source the dialog passes to its callback listeners.
        dialog.registerCallBackListener(source -> reported.add(source));

        // A graph far wider than a page needs several pages at actual size.
        TSEPrintSetup wide = (TSEPrintSetup) setup.clone();
        TSEGraphWindowTest.addNode(wide.getGraphWindow().getGraph(), 2000, 0);
        wide.setExportScale(TSEMultiPageExportSetup.ACTUAL_SIZE);
        wide.setCaptionExported(true);
        wide.setBorderColor(Color.red);
        // Loading the wide setup throws on its page count; the dialog reports the exception
        // exactly once and falls back to defaults: scale by pages, no caption and a black border,
        // although the wide setup asked for a caption and a red border.
        dialog.setValue(wide);

        assertEquals(1, reported.size());
        assertInstanceOf(TSLicenseRuntimeException.class, reported.get(0));
        assertTrue(dialog.pagesButton.isSelected());
        assertFalse(dialog.printCaptionBox.isSelected());
        assertEquals(Color.black, dialog.borderColor);
        assertEquals(TSEMultiPageExportSetup.SCALE_BY_PAGES, dialog.previewSetup.getExportScale());
    }

    @Test
    void setDefaultReloadsANewSetupOfTheSameClass()
    {
        TSEPrintSetup setup = newSetup();
        setup.setCaptionExported(true);
        TSEPrintSetupDialog dialog = new TSEPrintSetupDialog((Frame) null, "Print Setup", setup);
        assertTrue(dialog.printCaptionBox.isSelected());

        // Set Default loads a new setup of the same class that keeps the graph window, so the
        // caption box clears and the top margin shows 1.0.
        dialog.setDefaultButton.doClick();
        assertFalse(dialog.printCaptionBox.isSelected());
        assertEquals(setup.getGraphWindow(), dialog.previewSetup.getGraphWindow());
        assertEquals("1.0", dialog.topMarginField.getText());
    }
}
