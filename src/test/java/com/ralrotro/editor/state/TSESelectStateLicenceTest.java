package com.ralrotro.editor.state;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSLicenseRuntimeException;

import org.junit.jupiter.api.Test;

class TSESelectStateLicenceTest
{
    @Test
    void selectingMovingResizingAndReconnectingRefuse()
    {
        TSConstPoint point = new TSConstPoint(0, 0);

        assertThrows(TSLicenseRuntimeException.class, () -> new TSESelectState());
        assertThrows(TSLicenseRuntimeException.class,
            () -> new TSEMoveSelectedState(null, point, false));
        assertThrows(TSLicenseRuntimeException.class,
            () -> new TSEResizeGraphObjectState(null, point, false));
        assertThrows(TSLicenseRuntimeException.class, () -> new TSEReconnectEdgeState(null));
    }
}
