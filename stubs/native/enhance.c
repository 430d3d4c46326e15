/*
 * Stand-in for libenhance.so, the video-frame enhancement library loaded by AppInitializer.loadNativeLibraries
 * (natives of EnhanceNative). No model runs: the object handle is a small number and enhance returns a copy of
 * the NV21 frame it was given, unchanged.
 */
#include <jni.h>

static jlong last_handle;

JNIEXPORT jlong JNICALL Java_com_weltetec_basicvideoenhance_jni_EnhanceNative_nativeInit(JNIEnv *env, jobject self, jbyteArray config,
        jint configLength) {
    return __atomic_add_fetch(&last_handle, 1, __ATOMIC_SEQ_CST);
}

JNIEXPORT void JNICALL Java_com_weltetec_basicvideoenhance_jni_EnhanceNative_nativeDestroy(JNIEnv *env, jobject self, jlong objectId) {
}

JNIEXPORT jbyteArray JNICALL Java_com_weltetec_basicvideoenhance_jni_EnhanceNative_nativeEnhance(JNIEnv *env, jobject self,
        jlong objectId, jbyteArray data, jint nv21Width, jint nv21Height, jint type) {
    if (data == NULL) return NULL;
    jsize n = (*env)->GetArrayLength(env, data);
    jbyteArray out = (*env)->NewByteArray(env, n);
    if (out == NULL) return NULL;
    jbyte *p = (*env)->GetByteArrayElements(env, data, NULL);
    (*env)->SetByteArrayRegion(env, out, 0, n, p);
    (*env)->ReleaseByteArrayElements(env, data, p, JNI_ABORT);
    return out;
}
