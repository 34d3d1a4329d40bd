package com.ralrotro.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralrotro.drawing.TSDLicenseManager;
import org.junit.jupiter.api.Test;

class TSLicenseCheckTest
{
    @Test
    void everyCheckFormRefuses()
    {
        assertFalse(TSLicenseManager.checkLicense(TSDLicenseManager.MULTI_PAGE_PRINT));
        assertEquals(1, LicenseCheck.checkFeature("TS_GETJ_T1A"));
        assertThrows(TSLicenseRuntimeException.class,
            () -> LicenseCheck.requireFeature(LicenseCheck.EDITOR_FEATURE));
        assertThrows(TSLicenseRuntimeException.class,
            () -> FeatureCheck.verify(FeatureCheck.MULTI_PAGE));
        assertThrows(TSLicenseRuntimeException.class,
            () -> FeatureCheck.require(FeatureCheck.PASTE_COMMAND));
        assertThrows(TSLicenseRuntimeException.class,
            () -> FeatureCheck.check(FeatureCheck.EDIT_TEXT_STATE));
        assertThrows(TSLicenseRuntimeException.class,
            () -> TSFeatureCheck.check(TSFeatureCheck.INSERT_COMMAND));
        assertThrows(TSLicenseRuntimeException.class,
            () -> TSFeatureCheck.verify(TSFeatureCheck.SELECT_STATE));
    }
}
