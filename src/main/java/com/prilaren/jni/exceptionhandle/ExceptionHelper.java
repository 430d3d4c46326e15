/*
 * Declares static native methods only; this class loads no library itself, so the library that
 * implements them must already be loaded before any of them is called, or the call throws
 * UnsatisfiedLinkError.
 */
package com.prilaren.jni.exceptionhandle;

public class ExceptionHelper {

    /**
     * This and the next two methods share one signature, taking image bytes, a width, a height and
     * five int arguments, and each returns a float array.
     */
    static public native float[] l1111111111(byte[] image, int width, int height,
                                             int results, int contours, int maps,
                                             int scan, int heads);

    static public native float[] ll1l1lll11l(byte[] image, int width, int height,
                                             int results, int contours, int maps,
                                             int scan, int heads);

    static public native float[] ll1lll1l11l(byte[] image, int width, int height,
                                             int results, int contours, int maps,
                                             int scan, int heads);

    static public native boolean lll1l1lllll(byte[] rsa, byte[] key, byte[] sig, byte[] txt,
                                             byte[] res, byte[] iv, byte[] tag, byte[] cdh);

    /**
     * Takes two byte arrays and an int and returns a boolean.
     */
    static public native boolean l111lll1lll(byte[] images, byte[] pwd, int ctx);

    static public native boolean ll11l1l11ll(byte[] string, byte[] checksum, int round);

    /**
     * This and the remaining methods below each take a single int and return nothing.
     */
    static public native void l11llll11l1(int buffer);

    static public native void l1ll1ll11l1(int handle);

    static public native void ll1l11lllll(int handle);

    static public native void ll1lllll11l(int handle);

    static public native void lll11l11ll1(int handle);

    static public native void llllll111l1(int handle);
}
