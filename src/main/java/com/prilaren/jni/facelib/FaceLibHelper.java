/*
 * Static facade over three numbered versions of a face-processing pipeline, where every method
 * forwards its arguments unchanged to a static ExceptionHelper method and returns that method's
 * result. Each version offers an init from byte arrays, a per-frame call that turns a yuv byte
 * buffer plus sizes, id, mode and rotation into a float array, and reset and dispose calls keyed
 * by an int id. V1 init takes eight arrays, while V2 and V3 take two arrays and a width.
 */
package com.prilaren.jni.facelib;

import com.prilaren.jni.exceptionhandle.ExceptionHelper;

public class FaceLibHelper {
    public static boolean nativeInitV1(byte[] head, byte[] eye, byte[] moutn, byte[] bigEye, byte[] beauty, byte[] bigWorld, byte[] boob, byte[] plumpNose) {
        return ExceptionHelper.lll1l1lllll(head, eye, moutn, bigEye, beauty, bigWorld, boob, plumpNose);
    }

    /**
     * All eight arguments pass through in declared order, so the returned array, including its
     * length and any null result, is decided entirely by ExceptionHelper.
     */
    public static float[] nativeProcessFaceV1(byte[] yuv, int width, int height, int id, int mode, int rotation, int w, int h) {
        return ExceptionHelper.ll1lll1l11l(yuv, width, height, id, mode, rotation, w, h);
    }

    public static void nativeResetV1(int id) {
        ExceptionHelper.l1ll1ll11l1(id);
    }

    public static void nativeDisposeV1(int id) {
        ExceptionHelper.llllll111l1(id);
    }

    public static boolean nativeInitV2(byte[] head, byte[] eye, int width) {
        return ExceptionHelper.ll11l1l11ll(head, eye, width);
    }

    public static float[] nativeProcessFaceV2(byte[] yuv, int width, int height, int id, int mode, int rotation, int w, int h) {
        return ExceptionHelper.l1111111111(yuv, width, height, id, mode, rotation, w, h);
    }

    public static void nativeResetV2(int id) {
        ExceptionHelper.ll1lllll11l(id);
    }

    public static void nativeDisposeV2(int id) {
        ExceptionHelper.l11llll11l1(id);
    }

    public static boolean nativeInitV3(byte[] head, byte[] eye, int width) {
        return ExceptionHelper.l111lll1lll(head, eye, width);
    }

    public static float[] nativeProcessFaceV3(byte[] yuv, int width, int height, int id, int mode, int rotation, int w, int h) {
        return ExceptionHelper.ll1l1lll11l(yuv, width, height, id, mode, rotation, w, h);
    }

    public static void nativeResetV3(int id) {
        ExceptionHelper.lll11l11ll1(id);
    }

    public static void nativeDisposeV3(int id) {
        ExceptionHelper.ll1l11lllll(id);
    }
}
