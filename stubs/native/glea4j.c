/*
 * Stand-in for libglea4j.so, the retouch library (object removal by inpainting, mask edge smoothing) that
 * RetouchJniUtil loads. Nothing is inpainted here: each inpaint call writes the original image (imgorg), unchanged
 * and scaled to the output's size, into the output bitmap (the last one); init, dispose and smoothEdge do nothing.
 */
#include <jni.h>
#include "bitmap_pixels.h"

JNIEXPORT void JNICALL Java_com_prilaren_hotdl_gleffect_jni_RetouchJniUtil_init(JNIEnv *env, jclass cls, jint imgWidth, jint imgHeight) {
}

JNIEXPORT void JNICALL Java_com_prilaren_hotdl_gleffect_jni_RetouchJniUtil_smoothEdge(JNIEnv *env, jclass cls, jobject srcBmp,
        jobject maskBmp, jint smoothRadius, jint pixmixRadius, jint radius, jint minimumSize) {
}

JNIEXPORT void JNICALL Java_com_prilaren_hotdl_gleffect_jni_RetouchJniUtil_inpaintPixmixScale(JNIEnv *env, jclass cls, jobject imgorg,
        jobject imgmask, jobject imgTempSrc, jobject imgTempDst, jint scalesize) {
    copy_pixels(env, imgorg, imgTempDst, 0);
}

JNIEXPORT void JNICALL Java_com_prilaren_hotdl_gleffect_jni_RetouchJniUtil_inpaintPixmix(JNIEnv *env, jclass cls, jobject imgorg,
        jobject imgmask, jobject imgTempSrc, jobject imgTempDst) {
    copy_pixels(env, imgorg, imgTempDst, 0);
}

JNIEXPORT void JNICALL Java_com_prilaren_hotdl_gleffect_jni_RetouchJniUtil_inpaintJFA(JNIEnv *env, jclass cls, jobject imgorg,
        jobject imgmask, jobject imgTempSrc, jobject imgTempDst) {
    copy_pixels(env, imgorg, imgTempDst, 0);
}

JNIEXPORT void JNICALL Java_com_prilaren_hotdl_gleffect_jni_RetouchJniUtil_inpaintShiftmap(JNIEnv *env, jclass cls, jobject imgorg,
        jobject imgmask, jobject imgTempSrc, jobject imgTempDst) {
    copy_pixels(env, imgorg, imgTempDst, 0);
}

JNIEXPORT void JNICALL Java_com_prilaren_hotdl_gleffect_jni_RetouchJniUtil_inpaintJFA2(JNIEnv *env, jclass cls, jobject imgorg,
        jobject imgmask, jobject imgTempSrc, jobject imgTempDst) {
    copy_pixels(env, imgorg, imgTempDst, 0);
}

JNIEXPORT void JNICALL Java_com_prilaren_hotdl_gleffect_jni_RetouchJniUtil_dispose(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_prilaren_hotdl_gleffect_jni_RetouchJniUtil_test(JNIEnv *env, jclass cls, jobject imgorg,
        jobject imgmask, jobject imgTempDst) {
    copy_pixels(env, imgorg, imgTempDst, 0);
}
