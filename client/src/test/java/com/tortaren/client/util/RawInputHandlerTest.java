/*
 * Starts the client, then expects raw mouse input to report unsupported and uninitialized, and
 * poll to leave both movement deltas at zero.
 */
package com.tortaren.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.tortaren.client.TortaRen;

import org.junit.jupiter.api.Test;

class RawInputHandlerTest {

    @Test
    void offWindowsTheStartLeavesRawInputOffAndPollReadsNothing() {
        TortaRen.start();
        assertFalse(RawInputHandler.isSupported());
        assertFalse(RawInputHandler.isInitialized());

        // Polling while uninitialized must not throw and must add no movement.
        RawInputHandler.poll();
        assertEquals(0, RawInputHandler.getAndResetDX());
        assertEquals(0, RawInputHandler.getAndResetDY());
    }
}
