/*
 * Checks that CBAgentResources finds a file the agent provides through both existence checks and
 * returns its exact bytes. An absent name must give false from both checks and null bytes.
 */
package com.tortaren.client.util.cbagent;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Runs with the stand-in agent loaded on src/test/agent (see the pom's argLine). */
class CBAgentResourcesTest {

    @Test
    void servesTheAgentsFiles() throws Exception {
        assertTrue(CBAgentResources.existsBytes("sample.txt"));
        assertTrue(CBAgentResources.existsBytesNative("sample.txt"));
        // The expected bytes come from the file on disk through a path relative to the working
        // directory, so the test must run from the client directory.
        assertArrayEquals(Files.readAllBytes(Path.of("src/test/agent/sample.txt")),
                CBAgentResources.getBytesNative("sample.txt"));

        assertFalse(CBAgentResources.existsBytes("missing.txt"));
        assertFalse(CBAgentResources.existsBytesNative("missing.txt"));
        assertNull(CBAgentResources.getBytesNative("missing.txt"));
    }
}
