/*
 * Stand-in for libof_frame.so, the optical-flow library for frame interpolation, loaded by
 * AppInitializer.loadNativeLibraries (natives of OpticalFlowObj). No flow is computed: the handle is a small
 * number, frames handed in are not kept, the result is an OFCalcResult left at its defaults (no flow; null if
 * the class can't be made) and no data counts as valid.
 */
#include <jni.h>

static jlong last_handle;

JNIEXPORT jlong JNICALL Java_com_weltetec_offrame_player_opticalflow_OpticalFlowObj_nativeInit(JNIEnv *env, jobject self) {
    return __atomic_add_fetch(&last_handle, 1, __ATOMIC_SEQ_CST);
}

JNIEXPORT void JNICALL Java_com_weltetec_offrame_player_opticalflow_OpticalFlowObj_nativeDestroy(JNIEnv *env, jobject self,
        jlong nativeHandle) {
}

JNIEXPORT void JNICALL Java_com_weltetec_offrame_player_opticalflow_OpticalFlowObj_nSetYData(JNIEnv *env, jobject self,
        jlong nativeHandle, jbyteArray nV21SrcData, jint nV21SrcWidth, jint nV21SrcHeight, jboolean calcFlow,
        jboolean calcPerspective) {
}

JNIEXPORT jobject JNICALL Java_com_weltetec_offrame_player_opticalflow_OpticalFlowObj_nCalcOpticalFlow(JNIEnv *env, jobject self,
        jlong nativeHandle) {
    jclass c = (*env)->FindClass(env, "com/weltetec/offrame/data/OFCalcResult");
    jmethodID init = c == NULL ? NULL : (*env)->GetMethodID(env, c, "<init>", "()V");
    if (init == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    return (*env)->NewObject(env, c, init);
}

JNIEXPORT jboolean JNICALL Java_com_weltetec_offrame_player_opticalflow_OpticalFlowObj_nCheckDataVaild(JNIEnv *env, jobject self,
        jlong nativeHandle) {
    return JNI_FALSE;
}
