/*
 * Stand-in for libVAVComposition.so, the app's FFmpeg-based video library (metadata extractor, thumbnail decoder,
 * software player), loaded by AppInitializer.loadNativeLibraries: natives of VideoExtractor, SimpleFFThumbDecoder
 * and SDecoder. It decodes nothing: handles are small numbers, the extractor gives no metadata (null, duration 0),
 * the thumbnail decoder and the player fail to open a video (init/prepare false), times and sizes are 0, and the
 * other calls do nothing.
 */
#include <jni.h>

static jlong last_handle;

static jlong new_handle(void) {
    return __atomic_add_fetch(&last_handle, 1, __ATOMIC_SEQ_CST);
}

/* ---- com.prilaren.vavcomposition.videoextractor.VideoExtractor ---- */

JNIEXPORT jlong JNICALL Java_com_prilaren_vavcomposition_videoextractor_VideoExtractor_nativeSetup(JNIEnv *env, jobject self) {
    return new_handle();
}

JNIEXPORT void JNICALL Java_com_prilaren_vavcomposition_videoextractor_VideoExtractor_setDataSource(JNIEnv *env, jobject self, jlong handle, jstring path) {
}

JNIEXPORT void JNICALL Java_com_prilaren_vavcomposition_videoextractor_VideoExtractor_setDataSourceFd(JNIEnv *env, jobject self, jlong handle, jobject fd,
        jlong offset, jlong length) {
}

JNIEXPORT jstring JNICALL Java_com_prilaren_vavcomposition_videoextractor_VideoExtractor_extractMetadata(JNIEnv *env, jobject self, jlong handle, jstring key) {
    return NULL;
}

JNIEXPORT void JNICALL Java_com_prilaren_vavcomposition_videoextractor_VideoExtractor_release(JNIEnv *env, jobject self, jlong handle) {
}

JNIEXPORT jlong JNICALL Java_com_prilaren_vavcomposition_videoextractor_VideoExtractor_getDuration(JNIEnv *env, jobject self, jlong handle) {
    return 0;
}

JNIEXPORT jintArray JNICALL Java_com_prilaren_vavcomposition_videoextractor_VideoExtractor_native_1getSampleAspectRatio(JNIEnv *env, jobject self, jlong handle) {
    return NULL;
}

/* ---- com.prilaren.vavcomposition.thumb.extractor.simpleDecoder.SimpleFFThumbDecoder ---- */

JNIEXPORT jlong JNICALL Java_com_prilaren_vavcomposition_thumb_extractor_simpleDecoder_SimpleFFThumbDecoder_nativeCreate(JNIEnv *env, jobject self,
        jstring videoPath) {
    return new_handle();
}

JNIEXPORT void JNICALL Java_com_prilaren_vavcomposition_thumb_extractor_simpleDecoder_SimpleFFThumbDecoder_nativeDestroy(JNIEnv *env, jobject self, jlong h) {
}

JNIEXPORT jboolean JNICALL Java_com_prilaren_vavcomposition_thumb_extractor_simpleDecoder_SimpleFFThumbDecoder_nativeInit(JNIEnv *env, jobject self, jlong h,
        jint decodeHeight, jobject colorConfig) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_prilaren_vavcomposition_thumb_extractor_simpleDecoder_SimpleFFThumbDecoder_nativeRelease(JNIEnv *env, jobject self, jlong h) {
}

JNIEXPORT void JNICALL Java_com_prilaren_vavcomposition_thumb_extractor_simpleDecoder_SimpleFFThumbDecoder_nativeDecodeCurFrame(JNIEnv *env, jobject self,
        jlong h, jobject outRGBA) {
}

JNIEXPORT jlong JNICALL Java_com_prilaren_vavcomposition_thumb_extractor_simpleDecoder_SimpleFFThumbDecoder_nativeSeekTo(JNIEnv *env, jobject self, jlong h,
        jlong position, jint discardGopFrame) {
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_prilaren_vavcomposition_thumb_extractor_simpleDecoder_SimpleFFThumbDecoder_nativeCurPosition(JNIEnv *env, jobject self, jlong h) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_prilaren_vavcomposition_thumb_extractor_simpleDecoder_SimpleFFThumbDecoder_nativeGetDecodeWidth(JNIEnv *env, jobject self, jlong h) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_prilaren_vavcomposition_thumb_extractor_simpleDecoder_SimpleFFThumbDecoder_nativeGetDecodeHeight(JNIEnv *env, jobject self, jlong h) {
    return 0;
}

JNIEXPORT jobject JNICALL Java_com_prilaren_vavcomposition_thumb_extractor_simpleDecoder_SimpleFFThumbDecoder_nativeGetDecodeColorConfig(JNIEnv *env, jobject self,
        jlong h) {
    return NULL;
}

/* Any config may be asked for; opening the video (nativeInit) is what fails. */
JNIEXPORT jboolean JNICALL Java_com_prilaren_vavcomposition_thumb_extractor_simpleDecoder_SimpleFFThumbDecoder_nativeIsColorConfigSupported(JNIEnv *env,
        jobject self, jlong h, jobject config) {
    return config != NULL;
}

JNIEXPORT jboolean JNICALL Java_com_prilaren_vavcomposition_thumb_extractor_simpleDecoder_SimpleFFThumbDecoder_nativeReachEnd(JNIEnv *env, jobject self, jlong h) {
    return JNI_TRUE;
}

JNIEXPORT jlong JNICALL Java_com_prilaren_vavcomposition_thumb_extractor_simpleDecoder_SimpleFFThumbDecoder_nativeGetNextKeyFrameTime(JNIEnv *env, jobject self,
        jlong h, jlong currentTime) {
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_prilaren_vavcomposition_thumb_extractor_simpleDecoder_SimpleFFThumbDecoder_nativeGetLastKeyFrameTime(JNIEnv *env, jobject self,
        jlong h) {
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_prilaren_vavcomposition_thumb_extractor_simpleDecoder_SimpleFFThumbDecoder_nativeGetAvgKeyFrameGap(JNIEnv *env, jobject self,
        jlong h) {
    return 0;
}

/* ---- com.prilaren.vavcomposition.video.softdecoder.SDecoder ---- */

JNIEXPORT jlong JNICALL Java_com_prilaren_vavcomposition_video_softdecoder_SDecoder_nativeInit(JNIEnv *env, jobject self) {
    return new_handle();
}

JNIEXPORT jdouble JNICALL Java_com_prilaren_vavcomposition_video_softdecoder_SDecoder_nativeGetCurrentSeekTime(JNIEnv *env, jobject self, jlong obj) {
    return 0;
}

JNIEXPORT jdouble JNICALL Java_com_prilaren_vavcomposition_video_softdecoder_SDecoder_nativeGetCurFrameTime(JNIEnv *env, jobject self, jlong obj) {
    return 0;
}

JNIEXPORT jdouble JNICALL Java_com_prilaren_vavcomposition_video_softdecoder_SDecoder_nativeGetDuration(JNIEnv *env, jobject self, jlong obj) {
    return 0;
}

JNIEXPORT jdouble JNICALL Java_com_prilaren_vavcomposition_video_softdecoder_SDecoder_nativeGetNextFrameTime(JNIEnv *env, jobject self, jlong obj) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_prilaren_vavcomposition_video_softdecoder_SDecoder_nativePause(JNIEnv *env, jobject self, jlong obj) {
}

JNIEXPORT jboolean JNICALL Java_com_prilaren_vavcomposition_video_softdecoder_SDecoder_nativePrepare(JNIEnv *env, jobject self, jlong obj, jstring videoPath,
        jboolean precise) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_prilaren_vavcomposition_video_softdecoder_SDecoder_nativeRelease(JNIEnv *env, jobject self, jlong obj) {
}

JNIEXPORT void JNICALL Java_com_prilaren_vavcomposition_video_softdecoder_SDecoder_nativeResume(JNIEnv *env, jobject self, jlong obj) {
}

JNIEXPORT void JNICALL Java_com_prilaren_vavcomposition_video_softdecoder_SDecoder_nativeSeek(JNIEnv *env, jobject self, jlong obj, jdouble position,
        jboolean immediate) {
}

JNIEXPORT void JNICALL Java_com_prilaren_vavcomposition_video_softdecoder_SDecoder_nativeSetDecodeType(JNIEnv *env, jobject self, jlong obj, jint type) {
}

JNIEXPORT void JNICALL Java_com_prilaren_vavcomposition_video_softdecoder_SDecoder_nativeSetSurface(JNIEnv *env, jobject self, jlong obj, jobject surface) {
}

JNIEXPORT void JNICALL Java_com_prilaren_vavcomposition_video_softdecoder_SDecoder_nativeSetSurfaceSize(JNIEnv *env, jobject self, jlong obj, jint width,
        jint height, jfloat speed) {
}

JNIEXPORT void JNICALL Java_com_prilaren_vavcomposition_video_softdecoder_SDecoder_nativeStart(JNIEnv *env, jobject self, jlong obj) {
}

JNIEXPORT void JNICALL Java_com_prilaren_vavcomposition_video_softdecoder_SDecoder_nativeStopUserSeek(JNIEnv *env, jobject self, jlong obj) {
}

JNIEXPORT jint JNICALL Java_com_prilaren_vavcomposition_video_softdecoder_SDecoder_nativeGetVideoWidth(JNIEnv *env, jobject self, jlong obj) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_prilaren_vavcomposition_video_softdecoder_SDecoder_nativeGetVideoHeight(JNIEnv *env, jobject self, jlong obj) {
    return 0;
}
