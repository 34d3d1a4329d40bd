/*
 * Asserts that constructing each of the gated editor states throws TSLicenseRuntimeException,
 * whether the state is built on its own or under a parent input state.
 */
package com.ralrotro.editor.state;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralrotro.editor.TSEWindowInputState;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSLicenseRuntimeException;

import org.junit.jupiter.api.Test;

class TSEStateLicenceTest
{
    @Test
    void theGatedStatesRefuse()
    {
        // One plain parent and one origin point serve every constructor that needs them.
        TSEWindowInputState parent = new TSEWindowInputState();
        TSConstPoint point = new TSConstPoint(0, 0);

        assertThrows(TSLicenseRuntimeException.class, () -> new TSESelectState());
        assertThrows(TSLicenseRuntimeException.class, () -> new TSEZoomState());
        assertThrows(TSLicenseRuntimeException.class, () -> new TSEInteractiveZoomState());
        assertThrows(TSLicenseRuntimeException.class, () -> new TSECreateNodeState());
        assertThrows(TSLicenseRuntimeException.class, () -> new TSECreateEdgeState());
        assertThrows(TSLicenseRuntimeException.class,
            () -> new TSECreatePNodeState(parent, point));
        assertThrows(TSLicenseRuntimeException.class,
            () -> new TSEEditTextState(parent, null));
    }
}
