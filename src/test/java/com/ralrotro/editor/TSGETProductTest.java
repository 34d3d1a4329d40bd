/*
 * Checks the product strings of an unlicensed build: tier "None", an empty track, a dotted numeric
 * version, and an eight-digit build string.
 */
package com.ralrotro.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TSGETProductTest
{
    @Test
    void unlicensedProductHasNoTierOrTrackAndTheBuildsVersion()
    {
        assertEquals("None", TSGETProduct.getTierString());
        assertEquals("", TSGETProduct.getTrackString());
        // The second argument is the failure message, so a mismatch shows the actual string.
        assertTrue(TSGETProduct.getVersionString().matches("\\d+(\\.\\d+)+.*"),
            TSGETProduct.getVersionString());
        assertTrue(TSGETProduct.getBuildString().matches("\\d{8}"), TSGETProduct.getBuildString());
    }
}
