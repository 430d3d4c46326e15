/*
 * Stand-in for libavatarify.so, the face-animation model library that AvatarifyJniUtil loads. No model runs: the
 * app handle is a small number, preparing the source and models succeeds, the template video gives no frames to
 * animate, no face is predicted and the output bitmap is left as the caller filled it.
 */
#include <jni.h>

static jlong last_handle;

JNIEXPORT jlong JNICALL Java_com_prilaren_jni_AvatarifyJniUtil_nativeCreateApp(JNIEnv *env, jclass cls) {
    return __atomic_add_fetch(&last_handle, 1, __ATOMIC_SEQ_CST);
}

JNIEXPORT jboolean JNICALL Java_com_prilaren_jni_AvatarifyJniUtil_nativePrepareModel(JNIEnv *env, jclass cls, jlong handle,
        jbyteArray appearance, jbyteArray motion, jbyteArray expression, jbyteArray adaptation, jbyteArray gazeCalib) {
    return JNI_TRUE;
}

/* The number of frames: none. */
JNIEXPORT jint JNICALL Java_com_prilaren_jni_AvatarifyJniUtil_nativePrepareVideoData(JNIEnv *env, jclass cls, jlong handle,
        jbyteArray predicted, jboolean isRGBA) {
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_prilaren_jni_AvatarifyJniUtil_nativePrepareSource(JNIEnv *env, jclass cls, jlong handle,
        jobject sourceBitmap, jfloatArray landmarks, jbyteArray appearance, jbyteArray motion, jbyteArray expression) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_prilaren_jni_AvatarifyJniUtil_nativePredictAllFaces(JNIEnv *env, jclass cls, jlong handle,
        jint motionFrame) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_prilaren_jni_AvatarifyJniUtil_nativeRetrieveFull(JNIEnv *env, jclass cls, jlong handle,
        jobject outBitmap) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_prilaren_jni_AvatarifyJniUtil_nativeDestroyApp(JNIEnv *env, jclass cls, jlong handle) {
    return JNI_TRUE;
}
