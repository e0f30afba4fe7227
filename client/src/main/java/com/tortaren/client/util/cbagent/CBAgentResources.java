package com.tortaren.client.util.cbagent;

public class CBAgentResources {
    @CBAgentByteArrayReference
    public static native byte[] getBytesNative(String string);

    @CBAgentBooleanReference
    public static native boolean existsBytesNative(String string);

    /**
     * Returns false when the native method is not linked, instead of letting UnsatisfiedLinkError
     * propagate.
     */
    public static boolean existsBytes(String string) {
        boolean exists = false;
        try {
            exists = existsBytesNative(string);
        } catch (UnsatisfiedLinkError ignored) {}
        return exists;
    }
}
