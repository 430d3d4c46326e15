/*
 * Static facade forwarding init, iris processing and dispose to ExceptionHelper2, which does the
 * actual work.
 */
package com.prilaren.jni.facelib;

import com.prilaren.jni.exceptionhandle.ExceptionHelper2;

public class IrisHelper {

    /**
     * -1 is not used by any method here; it is defined only for callers of nativeDisposeV3.
     */
    public static final int DISPOSE_ALL = -1;

    public static boolean nativeInitV3(byte[] head, byte[] eye, int width) {
        return ExceptionHelper2.l111lll1lll(head, eye, width);
    }

    public static float[] nativeProcessIris(float[] facePoints, byte[] bytes, int width, int height, int id, int hair, int bkg) {
        return ExceptionHelper2.ll11l11l1l1(facePoints, bytes, width, height, id, hair, bkg);
    }

    public static void nativeDisposeV3(int id) {
        ExceptionHelper2.ll1l11lllll(id);
    }
}
