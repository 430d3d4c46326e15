/*
 * Wraps a native enhancement object held by a long id, where -1 means none: the constructor
 * creates it from a config buffer, enhance runs NV21 data through it, and destroy frees it.
 */
package com.weltetec.basicvideoenhance.jni;

public class EnhanceNative {
    private long objectId;

    public EnhanceNative(byte[] config) throws IllegalStateException {
        try {
            objectId = nativeInit(config, config.length);
        } catch (UnsatisfiedLinkError e) {
            objectId = -1;
            e.printStackTrace();
            throw new IllegalStateException("native env init failed");
        }
    }

    public void destroy() {
        // Checking for -1 makes repeated destroy calls harmless; after destroy, enhance returns
        // null.
        if (objectId != -1) {
            nativeDestroy(objectId);
            objectId = -1;
        }
    }

    public byte[] enhance(byte[] nv21Data, int nv21Width, int nv21Height, int type) {
        if (objectId != -1) {
            return nativeEnhance(objectId, nv21Data, nv21Width, nv21Height, type);
        }
        return null;
    }

    private native long nativeInit(byte[] config, int configLength);

    private native void nativeDestroy(long objectId);

    private native byte[] nativeEnhance(long objectId, byte[] data, int nv21Width, int nv21Height, int type);
}
