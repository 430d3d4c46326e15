/*
 * Stand-in for libdehaze.so, the haze-removal model library that DeHazeJniUtil loads. No model runs: the app
 * handle is a small number, dehaze returns its input bitmap unchanged, destroy does nothing.
 */
#include <jni.h>

static jlong last_handle;

JNIEXPORT jlong JNICALL Java_com_prilaren_hotdl_jni_DeHazeJniUtil_nativeCreateApp(JNIEnv *env, jclass cls, jbyteArray modelData,
        jbyteArray parameter) {
    return __atomic_add_fetch(&last_handle, 1, __ATOMIC_SEQ_CST);
}

JNIEXPORT jobject JNICALL Java_com_prilaren_hotdl_jni_DeHazeJniUtil_nativeDehaze(JNIEnv *env, jclass cls, jlong handle, jobject in) {
    return in;
}

JNIEXPORT void JNICALL Java_com_prilaren_hotdl_jni_DeHazeJniUtil_nativeDestroyApp(JNIEnv *env, jclass cls, jlong handle) {
}
