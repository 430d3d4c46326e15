/*
 * Stand-in for libremini.so, the app's enhancement library (MNN face/photo enhancement, colorization, face count,
 * server crops), loaded by AppInitializer.loadNativeLibraries. Natives of ReminiJniUtil and ColorizationJniUtil
 * (neither loads a library itself). No model runs here: each enhancement writes its input image, unchanged (scaled
 * to the output's size), into the output bitmap; gray writes the luma of its input; detection finds no face.
 */
#include <jni.h>
#include "bitmap_pixels.h"

/* ---- com.prilaren.utils.ReminiJniUtil ---- */

JNIEXPORT void JNICALL Java_com_prilaren_utils_ReminiJniUtil_addLabel(JNIEnv *env, jclass cls, jobject bitmap, jstring label) {
}

JNIEXPORT void JNICALL Java_com_prilaren_utils_ReminiJniUtil_nativeInit(JNIEnv *env, jclass cls, jstring externalStorage) {
}

JNIEXPORT void JNICALL Java_com_prilaren_utils_ReminiJniUtil_nativeSendServerCropCancel(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_prilaren_utils_ReminiJniUtil_nativeSendCancel(JNIEnv *env, jclass cls) {
}

/* The second bitmap is the whole-image result the face pass works on: it goes to result as it is. */
JNIEXPORT void JNICALL Java_com_prilaren_utils_ReminiJniUtil_nativeFaceEnhance(JNIEnv *env, jclass cls, jobject strengthBitmap,
        jobject maskBitmap, jobject result, jbyteArray d1, jbyteArray d2, jstring modelBinFile, jint mode, jint otherRate,
        jboolean useBase64) {
    copy_pixels(env, maskBitmap != NULL ? maskBitmap : strengthBitmap, result, 0);
}

JNIEXPORT void JNICALL Java_com_prilaren_utils_ReminiJniUtil_nativeNormalEnhance(JNIEnv *env, jclass cls, jobject strengthBitmap,
        jobject maskBitmap, jint mode) {
    copy_pixels(env, strengthBitmap, maskBitmap, 0);
}

JNIEXPORT void JNICALL Java_com_prilaren_utils_ReminiJniUtil_nativeSelfieDenoise(JNIEnv *env, jclass cls, jobject strengthBitmap,
        jobject maskBitmap) {
    copy_pixels(env, strengthBitmap, maskBitmap, 0);
}

JNIEXPORT jboolean JNICALL Java_com_prilaren_utils_ReminiJniUtil_nativeSelfieEnhance(JNIEnv *env, jclass cls, jobject strengthBitmap,
        jobject maskBitmap, jobject result, jbyteArray d1, jbyteArray d2, jstring modelBinFile, jint mode, jint otherRate,
        jboolean useBase64) {
    copy_pixels(env, maskBitmap != NULL ? maskBitmap : strengthBitmap, result, 0);
    return (*env)->ExceptionCheck(env) ? JNI_FALSE : JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_prilaren_utils_ReminiJniUtil_nativeTotalEnhance(JNIEnv *env, jclass cls, jobject strengthBitmap,
        jobject maskBitmap, jbyteArray d1, jbyteArray d2, jstring modelBinFile, jint mode, jint otherRate, jboolean useBase64) {
    copy_pixels(env, strengthBitmap, maskBitmap, 0);
}

JNIEXPORT void JNICALL Java_com_prilaren_utils_ReminiJniUtil_nativeDestroyMNN(JNIEnv *env, jclass cls) {
}

/* No contour found: the float array is left as the caller filled it. */
JNIEXPORT void JNICALL Java_com_prilaren_utils_ReminiJniUtil_nativeGetContours2(JNIEnv *env, jclass cls, jobject maskBitmap,
        jint mode, jint otherRate, jint overlappingArea, jfloatArray out) {
}

/* No face found: an empty CropResult array (null if the class is absent). */
JNIEXPORT jobjectArray JNICALL Java_com_prilaren_utils_ReminiJniUtil_nativeGenServerImage(JNIEnv *env, jclass cls, jobject bitmap) {
    jclass c = (*env)->FindClass(env, "com/velnoza/enhancefox/server/CropResult");
    if (c == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    return (*env)->NewObjectArray(env, 0, c, NULL);
}

/* Element 0 is the number of faces: none. */
JNIEXPORT jintArray JNICALL Java_com_prilaren_utils_ReminiJniUtil_nativeGetFaceCount(JNIEnv *env, jclass cls, jobject bitmap) {
    return (*env)->NewIntArray(env, 1);
}

JNIEXPORT void JNICALL Java_com_prilaren_utils_ReminiJniUtil_nativeSwapFace(JNIEnv *env, jclass cls, jobject strengthBitmap,
        jobject maskBitmap, jobject result, jbyteArray d1, jbyteArray d2, jstring modelBinFile) {
    copy_pixels(env, strengthBitmap, result, 0);
}

JNIEXPORT void JNICALL Java_com_prilaren_utils_ReminiJniUtil_nativeSeamlessClone(JNIEnv *env, jclass cls, jint type,
        jobject strengthBitmap, jobject maskBitmap, jobject result, jint otherRate, jint overlappingArea, jint type2) {
    copy_pixels(env, strengthBitmap, result, 0);
}

JNIEXPORT void JNICALL Java_com_prilaren_utils_ReminiJniUtil_nativeSeamlessClone2(JNIEnv *env, jclass cls, jobject strengthBitmap,
        jobject maskBitmap, jobject result, jint otherRate1, jint otherRate2, jbyteArray d3, jbyteArray d4, jstring modelBinFile) {
    copy_pixels(env, strengthBitmap, result, 0);
}

JNIEXPORT void JNICALL Java_com_prilaren_utils_ReminiJniUtil_nativeInitWaifu2xMnn(JNIEnv *env, jclass cls, jbyteArray data, jint gpuType) {
}

JNIEXPORT void JNICALL Java_com_prilaren_utils_ReminiJniUtil_nativeDestroyWaifu2xMnn(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_prilaren_utils_ReminiJniUtil_nativeInitFaceSRMnn(JNIEnv *env, jclass cls, jbyteArray data) {
}

JNIEXPORT void JNICALL Java_com_prilaren_utils_ReminiJniUtil_nativeDestroyFaceSRMnn(JNIEnv *env, jclass cls) {
}

/* ---- com.prilaren.utils.ColorizationJniUtil ---- */

/* Colorizes in place: the bitmap stays as it is. */
JNIEXPORT void JNICALL Java_com_prilaren_utils_ColorizationJniUtil_nativeColorize(JNIEnv *env, jclass cls, jobject bitmap,
        jobject maskBitmap, jbyteArray data, jboolean isLuban) {
}

JNIEXPORT void JNICALL Java_com_prilaren_utils_ColorizationJniUtil_nativeGray(JNIEnv *env, jclass cls, jobject bitmap, jobject grayBitmap) {
    copy_pixels(env, bitmap, grayBitmap, 1);
}

/* The second bitmap holds the colors to apply (the server's result): it goes to the output as it is. */
JNIEXPORT void JNICALL Java_com_prilaren_utils_ColorizationJniUtil_nativeServerColorize(JNIEnv *env, jclass cls, jobject bitmap,
        jobject colored, jobject out) {
    copy_pixels(env, colored, out, 0);
}

JNIEXPORT void JNICALL Java_com_prilaren_utils_ColorizationJniUtil_nativeFixColor(JNIEnv *env, jclass cls, jobject bitmap,
        jobject colored, jobject out) {
    copy_pixels(env, colored, out, 0);
}
