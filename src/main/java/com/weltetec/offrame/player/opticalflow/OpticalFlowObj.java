/*
 * Holds a native optical-flow object through a long handle, where -1 means none. NV21 data goes in
 * through setYData, and calcOpticalFlow and checkDataValid query the same handle.
 */
package com.weltetec.offrame.player.opticalflow;

import com.weltetec.offrame.data.OFCalcResult;

public class OpticalFlowObj {
    public long nativeHandle;

    public OpticalFlowObj() throws IllegalStateException {
        try {
            // A missing native library sets the handle to -1 and is then rethrown as an
            // IllegalStateException.
            nativeHandle = nativeInit();
        } catch (UnsatisfiedLinkError e) {
            nativeHandle = -1;
            e.printStackTrace();
            throw new IllegalStateException("native env init failed");
        }
    }

    private native long nativeInit();

    public final void destroy() {
        if (nativeHandle != -1) {
            nativeDestroy(nativeHandle);
            nativeHandle = -1;
        }
    }

    private native void nativeDestroy(long nativeHandle);

    public final void setYData(byte[] nV21SrcData, int nV21SrcWidth, int nV21SrcHeight, boolean calcFlow, boolean calcPerspective) {
        // Unlike destroy, the data and query methods pass nativeHandle unchecked, so they should
        // be called only between construction and destroy.
        nSetYData(nativeHandle, nV21SrcData, nV21SrcWidth, nV21SrcHeight, calcFlow, calcPerspective);
    }

    private native void nSetYData(long nativeHandle, byte[] nV21SrcData, int nV21SrcWidth, int nV21SrcHeight, boolean calcFlow, boolean calcPerspective);

    public final OFCalcResult calcOpticalFlow() {
        return nCalcOpticalFlow(nativeHandle);
    }

    private native OFCalcResult nCalcOpticalFlow(long nativeHandle);

    public final boolean checkDataValid() {
        return nCheckDataVaild(nativeHandle);
    }

    private native boolean nCheckDataVaild(long nativeHandle);
}
