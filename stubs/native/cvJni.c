/*
 * Stand-in for libcvJni.so, the OpenCV-based face morph and spot-removal library that com.prilaren.opencv.FaceMorph
 * loads. Nothing is morphed or retouched: each image call returns its first (input) bitmap unchanged, the
 * triangulation is empty and getMorphMat leaves its Mats as they are.
 */
#include <jni.h>

JNIEXPORT jobject JNICALL Java_com_prilaren_opencv_FaceMorph_finetune1(JNIEnv *env, jclass cls, jobject src, jobject ref) {
    return src;
}

JNIEXPORT jobject JNICALL Java_com_prilaren_opencv_FaceMorph_finetune2(JNIEnv *env, jclass cls, jobject src, jobject ref) {
    return src;
}

JNIEXPORT jobject JNICALL Java_com_prilaren_opencv_FaceMorph_thanapa(JNIEnv *env, jclass cls, jobject src, jobject ref) {
    return src;
}

JNIEXPORT jobject JNICALL Java_com_prilaren_opencv_FaceMorph_spot(JNIEnv *env, jclass cls, jobject in, jobject ref, jobject mask) {
    return in;
}

JNIEXPORT jobject JNICALL Java_com_prilaren_opencv_FaceMorph_spot2(JNIEnv *env, jclass cls, jobject in, jobject ref, jobject mask) {
    return in;
}

JNIEXPORT jfloatArray JNICALL Java_com_prilaren_opencv_FaceMorph_getTriangleList(JNIEnv *env, jclass cls, jint width, jint height,
        jintArray point) {
    return (*env)->NewFloatArray(env, 0);
}

JNIEXPORT void JNICALL Java_com_prilaren_opencv_FaceMorph_getMorphMat(JNIEnv *env, jclass cls, jlong srcDst, jlong midDst1,
        jlong midDst2, jintArray point, jintArray indices) {
}

JNIEXPORT jobject JNICALL Java_com_prilaren_opencv_FaceMorph_finetune3(JNIEnv *env, jclass cls, jobject src, jobject ref,
        jint collatedState1, jint collatedState2) {
    return src;
}
