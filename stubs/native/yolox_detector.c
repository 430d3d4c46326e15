/*
 * Stand-in for libyolox_detector.so, the mole-detection model library that YOLOXDetector loads. No model runs:
 * Init succeeds, Detect finds nothing (an empty DetectedObj array), Release does nothing.
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_com_weltetec_moledetect_YOLOXDetector_Init(JNIEnv *env, jclass cls, jbyteArray initData, jbyteArray pkg) {
    return JNI_TRUE;
}

JNIEXPORT jobjectArray JNICALL Java_com_weltetec_moledetect_YOLOXDetector_Detect(JNIEnv *env, jclass cls, jobject bitmap) {
    jclass c = (*env)->FindClass(env, "com/weltetec/moledetect/DetectedObj");
    if (c == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    return (*env)->NewObjectArray(env, 0, c, NULL);
}

JNIEXPORT void JNICALL Java_com_weltetec_moledetect_YOLOXDetector_Release(JNIEnv *env, jclass cls) {
}
