/*
 * Stand-in for the native GL renderer brinorix_yuv_opengl (the JNI methods of
 * com.brinorix.android.native_open_gl.OpenGlImpl). The real library draws NV21/NV12/YUV420P frames
 * on a Surface with OpenGL ES; a renderer is not rebuilt here. This one keeps the frame size and
 * accepts frames of it, drawing nothing, so OpenGlImpl and its callers run.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

#define FN(name) Java_com_brinorix_android_native_1open_1gl_OpenGlImpl_##name

typedef struct {
    int type, width, height;
    long frames;
} Renderer;

JNIEXPORT jlong JNICALL FN(start)(JNIEnv *env, jobject self, jobject surface, jint type, jint w, jint h) {
    Renderer *r = calloc(1, sizeof(Renderer));
    r->type = type;
    r->width = w;
    r->height = h;
    return (jlong) (intptr_t) r;
}

JNIEXPORT void JNICALL FN(stop)(JNIEnv *env, jobject self, jlong ptr) {
    free((Renderer *) (intptr_t) ptr);
}

JNIEXPORT void JNICALL FN(renderByteArray)(JNIEnv *env, jobject self, jlong ptr, jbyteArray bytes, jint length) {
    Renderer *r = (Renderer *) (intptr_t) ptr;
    if (r != NULL && length >= r->width * r->height * 3 / 2) r->frames++;
}

JNIEXPORT void JNICALL FN(renderByteBuffer)(JNIEnv *env, jobject self, jlong ptr, jobject buffer, jint capacity) {
    Renderer *r = (Renderer *) (intptr_t) ptr;
    if (r != NULL && capacity >= r->width * r->height * 3 / 2) r->frames++;
}
