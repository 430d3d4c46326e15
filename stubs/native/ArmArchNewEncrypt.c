/*
 * Stand-in for libArmArchNewEncrypt.so, the library that decrypts the app's encrypted assets (shaders, pictures,
 * models), loaded by AppInitializer.loadNativeLibraries. It holds no decoder: EncryptShaderUtil.decryptPictureData
 * returns no data (null).
 */
#include <jni.h>

JNIEXPORT jbyteArray JNICALL Java_com_prilaren_utils_EncryptShaderUtil_decryptPictureData(JNIEnv *env, jclass cls, jbyteArray buffer) {
    return NULL;
}
