/*
 * Shared by the stand-ins in stubs/native (included, not built on its own): moves an android.graphics.Bitmap's
 * pixels through the Java calls Bitmap.getPixels/setPixels, since the JVM has no AndroidBitmap API.
 */
#ifndef BITMAP_PIXELS_H
#define BITMAP_PIXELS_H

#include <jni.h>

/* Width and height of a bitmap; 0 when it is null or a call failed. */
static int bitmap_size(JNIEnv *env, jobject bmp, jint *w, jint *h) {
    if (bmp == NULL) return 0;
    jclass c = (*env)->GetObjectClass(env, bmp);
    *w = (*env)->CallIntMethod(env, bmp, (*env)->GetMethodID(env, c, "getWidth", "()I"));
    if ((*env)->ExceptionCheck(env)) return 0;
    *h = (*env)->CallIntMethod(env, bmp, (*env)->GetMethodID(env, c, "getHeight", "()I"));
    return !(*env)->ExceptionCheck(env) && *w > 0 && *h > 0;
}

/*
 * Writes src's pixels into dst (nearest pixel when the sizes differ), as gray luma when gray is set.
 * A null, same or immutable dst is left as it is; an exception from getPixels/setPixels stays pending.
 */
static void copy_pixels(JNIEnv *env, jobject src, jobject dst, int gray) {
    jint sw, sh, dw, dh;
    if (dst == NULL || (!gray && (*env)->IsSameObject(env, src, dst))) return;
    if (!bitmap_size(env, src, &sw, &sh) || !bitmap_size(env, dst, &dw, &dh)) return;
    jclass c = (*env)->GetObjectClass(env, dst);
    if (!(*env)->CallBooleanMethod(env, dst, (*env)->GetMethodID(env, c, "isMutable", "()Z"))) return;
    jintArray in = (*env)->NewIntArray(env, sw * sh);
    jintArray out = (*env)->NewIntArray(env, dw * dh);
    if (in == NULL || out == NULL) return;
    jmethodID get = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, src), "getPixels", "([IIIIIII)V");
    (*env)->CallVoidMethod(env, src, get, in, 0, sw, 0, 0, sw, sh);
    if ((*env)->ExceptionCheck(env)) return;
    jint *p = (*env)->GetIntArrayElements(env, in, NULL);
    jint *q = (*env)->GetIntArrayElements(env, out, NULL);
    for (jint y = 0; y < dh; y++) {
        jint sy = (jint) ((long long) y * sh / dh);
        for (jint x = 0; x < dw; x++) {
            unsigned int v = (unsigned int) p[(long long) sy * sw + (long long) x * sw / dw];
            if (gray) {
                unsigned int l = (((v >> 16) & 0xff) * 299 + ((v >> 8) & 0xff) * 587 + (v & 0xff) * 114 + 500) / 1000;
                v = (v & 0xff000000u) | (l << 16) | (l << 8) | l;
            }
            q[(long long) y * dw + x] = (jint) v;
        }
    }
    (*env)->ReleaseIntArrayElements(env, in, p, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, out, q, 0);
    (*env)->CallVoidMethod(env, dst, (*env)->GetMethodID(env, c, "setPixels", "([IIIIIII)V"), out, 0, dw, 0, 0, dw, dh);
}

#endif
