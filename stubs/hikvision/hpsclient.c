/*
 * Stand-in for the camera maker's native stream client (libHPSClient.so), which no registry
 * serves: only the library set-up that HatomPlayerSDK calls. The other libraries HPSClient loads
 * (crypto, ssl, HPSClientSDK) are built empty beside it by build/native.sh.
 */
#include <jni.h>

static int initialised;

JNIEXPORT jboolean JNICALL Java_com_hikvision_hpsclient_HPSClient_initLib(JNIEnv *env, jclass cls, jboolean debug) {
    initialised = 1;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_hikvision_hpsclient_HPSClient_finishLib(JNIEnv *env, jclass cls) {
    if (!initialised) {
        return JNI_FALSE;
    }
    initialised = 0;
    return JNI_TRUE;
}
