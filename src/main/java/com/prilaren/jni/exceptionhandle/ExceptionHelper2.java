package com.prilaren.jni.exceptionhandle;

/**
 * Native entry points of the iris model. This class loads no library itself; calling a method
 * before a library exporting these natives is loaded throws UnsatisfiedLinkError.
 */
public class ExceptionHelper2 {

    static public native boolean l111lll1lll(byte[] head, byte[] eye, int width);

    static public native float[] ll11l11l1l1(float[] facePoints, byte[] image, int width, int height,
                                             int id, int hair, int bkg);

    static public native void ll1l11lllll(int id);
}
