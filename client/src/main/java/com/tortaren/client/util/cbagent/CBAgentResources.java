/*
 * Offers two natively implemented lookups of named byte resources; existsBytes wraps the boolean
 * one and reports false when no native implementation is linked.
 */
package com.tortaren.client.util.cbagent;

public class CBAgentResources {
    @CBAgentByteArrayReference
    public static native byte[] getBytesNative(String name);

    @CBAgentBooleanReference
    public static native boolean existsBytesNative(String name);

    public static boolean existsBytes(String name) {
        boolean exists = false;
        try {
            exists = existsBytesNative(name);
        } catch (UnsatisfiedLinkError ignored) {}
        return exists;
    }
}
