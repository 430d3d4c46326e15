/*
 * Stand-in for libnative-lib.so, the app's general JNI library loaded first of the app's own libraries by
 * AppInitializer.loadNativeLibraries. It holds the natives of the classes that load no library themselves and
 * belong to no other one: ExceptionHelper (the face landmark pipeline behind FaceLibHelper), SegmentHumanHelper
 * (human/sky/water segmentation), SegmentHelper (the photo-scan segmentation models) and com.welnolix.perfectme.util.FaceMorph (OpenCV face morph and spot removal).
 * On a device OpenCV's library comes with it; here its JNI_OnLoad loads OpenCV's library through the served
 * org.openpnp jar (nu.pattern.OpenCV.loadLocally()), for the photo scan's print detection and the other Mats.
 * No model runs: init calls succeed, face processing finds no face (empty arrays), segmentation finds nothing (the
 * label bitmaps stay as they are), image calls return their input bitmap unchanged.
 */
#include <jni.h>

/* Runs when AppInitializer.loadNativeLibraries loads this library; FindClass looks in that class's loader. */
JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    (*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6);
    jclass cls = (*env)->FindClass(env, "nu/pattern/OpenCV");
    jmethodID load = cls == NULL ? NULL : (*env)->GetStaticMethodID(env, cls, "loadLocally", "()V");
    if (load != NULL) {
        (*env)->CallStaticVoidMethod(env, cls, load);
    }
    /* A failure is printed and cleared, so the load itself goes on. */
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
    }
    return JNI_VERSION_1_6;
}

/* ---- com.prilaren.jni.exceptionhandle.ExceptionHelper (FaceLibHelper V1-V3) ---- */

/* process V2 */
JNIEXPORT jfloatArray JNICALL Java_com_prilaren_jni_exceptionhandle_ExceptionHelper_l1111111111(JNIEnv *env, jclass cls, jbyteArray image,
        jint width, jint height, jint results, jint contours, jint maps, jint scan, jint heads) {
    return (*env)->NewFloatArray(env, 0);
}

/* process V3 */
JNIEXPORT jfloatArray JNICALL Java_com_prilaren_jni_exceptionhandle_ExceptionHelper_ll1l1lll11l(JNIEnv *env, jclass cls, jbyteArray image,
        jint width, jint height, jint results, jint contours, jint maps, jint scan, jint heads) {
    return (*env)->NewFloatArray(env, 0);
}

/* process V1 */
JNIEXPORT jfloatArray JNICALL Java_com_prilaren_jni_exceptionhandle_ExceptionHelper_ll1lll1l11l(JNIEnv *env, jclass cls, jbyteArray image,
        jint width, jint height, jint results, jint contours, jint maps, jint scan, jint heads) {
    return (*env)->NewFloatArray(env, 0);
}

/* init V1 */
JNIEXPORT jboolean JNICALL Java_com_prilaren_jni_exceptionhandle_ExceptionHelper_lll1l1lllll(JNIEnv *env, jclass cls, jbyteArray a1,
        jbyteArray a2, jbyteArray a3, jbyteArray a4, jbyteArray a5, jbyteArray a6, jbyteArray a7, jbyteArray a8) {
    return JNI_TRUE;
}

/* init V3 */
JNIEXPORT jboolean JNICALL Java_com_prilaren_jni_exceptionhandle_ExceptionHelper_l111lll1lll(JNIEnv *env, jclass cls, jbyteArray a1,
        jbyteArray a2, jint id) {
    return JNI_TRUE;
}

/* init V2 */
JNIEXPORT jboolean JNICALL Java_com_prilaren_jni_exceptionhandle_ExceptionHelper_ll11l1l11ll(JNIEnv *env, jclass cls, jbyteArray a1,
        jbyteArray a2, jint id) {
    return JNI_TRUE;
}

/* dispose V2 */
JNIEXPORT void JNICALL Java_com_prilaren_jni_exceptionhandle_ExceptionHelper_l11llll11l1(JNIEnv *env, jclass cls, jint id) {
}

/* reset V1 */
JNIEXPORT void JNICALL Java_com_prilaren_jni_exceptionhandle_ExceptionHelper_l1ll1ll11l1(JNIEnv *env, jclass cls, jint id) {
}

/* dispose V3 */
JNIEXPORT void JNICALL Java_com_prilaren_jni_exceptionhandle_ExceptionHelper_ll1l11lllll(JNIEnv *env, jclass cls, jint id) {
}

/* reset V2 */
JNIEXPORT void JNICALL Java_com_prilaren_jni_exceptionhandle_ExceptionHelper_ll1lllll11l(JNIEnv *env, jclass cls, jint id) {
}

/* reset V3 */
JNIEXPORT void JNICALL Java_com_prilaren_jni_exceptionhandle_ExceptionHelper_lll11l11ll1(JNIEnv *env, jclass cls, jint id) {
}

/* dispose V1 */
JNIEXPORT void JNICALL Java_com_prilaren_jni_exceptionhandle_ExceptionHelper_llllll111l1(JNIEnv *env, jclass cls, jint id) {
}

/* ---- com.prilaren.jni.segment.SegmentHumanHelper ---- */

JNIEXPORT jboolean JNICALL Java_com_prilaren_jni_segment_SegmentHumanHelper_jniInit(JNIEnv *env, jclass cls, jbyteArray param,
        jbyteArray bin, jint model) {
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_prilaren_jni_segment_SegmentHumanHelper_jniProcessHuman(JNIEnv *env, jclass cls, jobject input,
        jint inW, jint inH, jobject label, jint labelW, jint labelH, jint id) {
}

JNIEXPORT void JNICALL Java_com_prilaren_jni_segment_SegmentHumanHelper_jniProcessCommon(JNIEnv *env, jclass cls, jobject input,
        jint inW, jint inH, jobject label, jint labelW, jint labelH) {
}

JNIEXPORT void JNICALL Java_com_prilaren_jni_segment_SegmentHumanHelper_jniProcessSky(JNIEnv *env, jclass cls, jobject input,
        jint inW, jint inH, jobject skyMask, jint labelW, jint labelH, jint processSize, jint smoothIterations, jintArray transparents) {
}

JNIEXPORT void JNICALL Java_com_prilaren_jni_segment_SegmentHumanHelper_jniProcessWater(JNIEnv *env, jclass cls, jobject input,
        jint inW, jint inH, jobject waterMask, jint labelW, jint labelH, jint processSize, jint smoothIterations, jintArray transparents) {
}

JNIEXPORT void JNICALL Java_com_prilaren_jni_segment_SegmentHumanHelper_jniProcessSkyLite(JNIEnv *env, jclass cls, jobject input,
        jint inW, jint inH, jobject skyMask, jint labelW, jint labelH, jint processSize, jint smoothIterations, jintArray transparents) {
}

JNIEXPORT void JNICALL Java_com_prilaren_jni_segment_SegmentHumanHelper_jniDispose(JNIEnv *env, jclass cls, jint id) {
}

/* ---- com.prilaren.jni.segment.SegmentHelper ---- */

JNIEXPORT jlong JNICALL Java_com_prilaren_jni_segment_SegmentHelper_nativeCreateSegModel(JNIEnv *env, jclass cls, jint type,
        jbyteArray model) {
    return 1;
}

JNIEXPORT jlong JNICALL Java_com_prilaren_jni_segment_SegmentHelper_nativeCreateSegModel2(JNIEnv *env, jclass cls, jint type,
        jbyteArray model, jint inputSize) {
    return 1;
}

JNIEXPORT void JNICALL Java_com_prilaren_jni_segment_SegmentHelper_nativeApplySegModel(JNIEnv *env, jclass cls, jlong handle,
        jbyteArray data, jint width, jint height, jint format, jobject outBmp, jint outWidth, jint outHeight, jintArray angleInfo,
        jboolean smooth) {
}

JNIEXPORT void JNICALL Java_com_prilaren_jni_segment_SegmentHelper_nativeApplySegModel2(JNIEnv *env, jclass cls, jlong handle,
        jobject input, jint width, jint height, jint format, jobject outBmp, jint outWidth, jint outHeight, jintArray angleInfo,
        jboolean smooth) {
}

JNIEXPORT void JNICALL Java_com_prilaren_jni_segment_SegmentHelper_nativeDestroySegModel(JNIEnv *env, jclass cls, jlong handle) {
}

/* ---- com.welnolix.perfectme.util.FaceMorph ---- */

JNIEXPORT jstring JNICALL Java_com_welnolix_perfectme_util_FaceMorph_sayHello(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "native-lib stand-in");
}

/* Nothing is cloned: target stays as it is. */
JNIEXPORT void JNICALL Java_com_welnolix_perfectme_util_FaceMorph_seamlessClone(JNIEnv *env, jclass cls, jobject source, jobject target,
        jlong mask) {
}

JNIEXPORT jobject JNICALL Java_com_welnolix_perfectme_util_FaceMorph_seamlessClones(JNIEnv *env, jclass cls, jobject source,
        jobject target, jobject mask) {
    return target;
}

JNIEXPORT jobject JNICALL Java_com_welnolix_perfectme_util_FaceMorph_thanapa(JNIEnv *env, jclass cls, jobject source, jobject target) {
    return source;
}

JNIEXPORT jobject JNICALL Java_com_welnolix_perfectme_util_FaceMorph_finetune1(JNIEnv *env, jclass cls, jobject front, jobject back) {
    return front;
}

JNIEXPORT jobject JNICALL Java_com_welnolix_perfectme_util_FaceMorph_finetune2(JNIEnv *env, jclass cls, jobject front, jobject back) {
    return front;
}

JNIEXPORT jobject JNICALL Java_com_welnolix_perfectme_util_FaceMorph_finetune3(JNIEnv *env, jclass cls, jobject front, jobject deform,
        jint width, jint height) {
    return front;
}

JNIEXPORT jobject JNICALL Java_com_welnolix_perfectme_util_FaceMorph_spot(JNIEnv *env, jclass cls, jobject source, jobject target,
        jobject mask) {
    return source;
}

JNIEXPORT jobject JNICALL Java_com_welnolix_perfectme_util_FaceMorph_spot2(JNIEnv *env, jclass cls, jobject source, jobject target,
        jobject mask) {
    return source;
}

/* The Mats stay as they are. */
JNIEXPORT void JNICALL Java_com_welnolix_perfectme_util_FaceMorph_getMorphMat(JNIEnv *env, jclass cls, jlong src1, jlong src2,
        jlong dst, jintArray srcPoints, jintArray dstPoints) {
}

JNIEXPORT jfloatArray JNICALL Java_com_welnolix_perfectme_util_FaceMorph_getTriangleList(JNIEnv *env, jclass cls, jint w, jint h,
        jintArray pointArray) {
    return (*env)->NewFloatArray(env, 0);
}
