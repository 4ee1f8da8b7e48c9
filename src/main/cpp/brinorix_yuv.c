/*
 * brinorix_yuv: the JNI methods of com.brinorix.android.yuv_utils.YuvUtils.
 * libyuv does the conversions. Frames are I420 (Y, then U, then V) or NV21 (Y, then VU
 * interleaved), width*height*3/2 bytes, with even width and height.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <libyuv.h>

#define FN(name) Java_com_brinorix_android_yuv_1utils_YuvUtils_##name

typedef struct {
    uint8_t *y, *u, *v;
} Planes;

static Planes i420_planes(uint8_t *buf, int w, int h) {
    Planes p = {buf, buf + w * h, buf + w * h + (w / 2) * (h / 2)};
    return p;
}

/* Rotates the whole frame, mirrors it left-right, then cuts out crop_w x crop_h at (left, top)
 * of the rotated frame, the way YuvRequest/Nv21Request describe the crop. */
static void compress(const uint8_t *src, int sw, int sh, uint8_t *dst,
                     int left, int top, int crop_w, int crop_h, int rotate, int flip) {
    int rw = (rotate == 90 || rotate == 270) ? sh : sw;
    int rh = (rotate == 90 || rotate == 270) ? sw : sh;
    size_t size = (size_t) sw * sh * 3 / 2;
    uint8_t *rotated = malloc(size);
    uint8_t *mirrored = flip ? malloc(size) : NULL;
    Planes s = i420_planes((uint8_t *) src, sw, sh);
    Planes r = i420_planes(rotated, rw, rh);
    I420Rotate(s.y, sw, s.u, sw / 2, s.v, sw / 2,
               r.y, rw, r.u, rw / 2, r.v, rw / 2, sw, sh, (enum RotationMode) rotate);
    if (flip) {
        Planes m = i420_planes(mirrored, rw, rh);
        I420Mirror(r.y, rw, r.u, rw / 2, r.v, rw / 2,
                   m.y, rw, m.u, rw / 2, m.v, rw / 2, rw, rh);
        r = m;
    }
    left &= ~1;
    top &= ~1;
    if (left < 0) left = 0;
    if (top < 0) top = 0;
    Planes d = i420_planes(dst, crop_w, crop_h);
    I420Copy(r.y + top * rw + left, rw,
             r.u + (top / 2) * (rw / 2) + left / 2, rw / 2,
             r.v + (top / 2) * (rw / 2) + left / 2, rw / 2,
             d.y, crop_w, d.u, crop_w / 2, d.v, crop_w / 2, crop_w, crop_h);
    free(rotated);
    free(mirrored);
}

static void nv21_to_i420(const uint8_t *nv21, uint8_t *i420, int w, int h) {
    Planes d = i420_planes(i420, w, h);
    NV21ToI420(nv21, w, nv21 + w * h, w, d.y, w, d.u, w / 2, d.v, w / 2, w, h);
}

static void i420_to_nv21(const uint8_t *i420, uint8_t *nv21, int w, int h) {
    Planes s = i420_planes((uint8_t *) i420, w, h);
    I420ToNV21(s.y, w, s.u, w / 2, s.v, w / 2, nv21, w, nv21 + w * h, w, w, h);
}

static void modify_nv21(const uint8_t *src, int sw, int sh, uint8_t *dst,
                        int left, int top, int crop_w, int crop_h, int rotate, int flip) {
    uint8_t *i420 = malloc((size_t) sw * sh * 3 / 2);
    uint8_t *out = malloc((size_t) crop_w * crop_h * 3 / 2);
    nv21_to_i420(src, i420, sw, sh);
    compress(i420, sw, sh, out, left, top, crop_w, crop_h, rotate, flip);
    i420_to_nv21(out, dst, crop_w, crop_h);
    free(i420);
    free(out);
}

JNIEXPORT void JNICALL FN(convertNV21ToI420)(JNIEnv *env, jclass c, jbyteArray nv21, jbyteArray i420,
                                              jint w, jint h) {
    jbyte *s = (*env)->GetByteArrayElements(env, nv21, NULL);
    jbyte *d = (*env)->GetByteArrayElements(env, i420, NULL);
    nv21_to_i420((uint8_t *) s, (uint8_t *) d, w, h);
    (*env)->ReleaseByteArrayElements(env, nv21, s, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, i420, d, 0);
}

JNIEXPORT void JNICALL FN(convertI420ToNV21)(JNIEnv *env, jclass c, jbyteArray i420, jbyteArray nv21,
                                              jint w, jint h) {
    jbyte *s = (*env)->GetByteArrayElements(env, i420, NULL);
    jbyte *d = (*env)->GetByteArrayElements(env, nv21, NULL);
    i420_to_nv21((uint8_t *) s, (uint8_t *) d, w, h);
    (*env)->ReleaseByteArrayElements(env, i420, s, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, nv21, d, 0);
}

JNIEXPORT void JNICALL FN(convertI420ToNV12)(JNIEnv *env, jclass c, jbyteArray i420, jbyteArray nv12,
                                              jint w, jint h) {
    jbyte *s = (*env)->GetByteArrayElements(env, i420, NULL);
    jbyte *d = (*env)->GetByteArrayElements(env, nv12, NULL);
    Planes p = i420_planes((uint8_t *) s, w, h);
    I420ToNV12(p.y, w, p.u, w / 2, p.v, w / 2, (uint8_t *) d, w, (uint8_t *) d + w * h, w, w, h);
    (*env)->ReleaseByteArrayElements(env, i420, s, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, nv12, d, 0);
}

/* Bytes R, G, B, A per pixel: the memory layout of an ARGB_8888 Bitmap (libyuv calls it ABGR). */
JNIEXPORT void JNICALL FN(convertI420ToARGB)(JNIEnv *env, jclass c, jbyteArray i420, jbyteArray argb,
                                              jint w, jint h) {
    jbyte *s = (*env)->GetByteArrayElements(env, i420, NULL);
    jbyte *d = (*env)->GetByteArrayElements(env, argb, NULL);
    Planes p = i420_planes((uint8_t *) s, w, h);
    I420ToABGR(p.y, w, p.u, w / 2, p.v, w / 2, (uint8_t *) d, w * 4, w, h);
    (*env)->ReleaseByteArrayElements(env, i420, s, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, argb, d, 0);
}

/* libyuv's ARGB is one 0xAARRGGBB word per pixel, which is a Java color int: the pixels go to
 * the Bitmap through setPixels. */
JNIEXPORT void JNICALL FN(convertI420ToBitmap)(JNIEnv *env, jclass c, jbyteArray i420, jobject bitmap,
                                                jint w, jint h) {
    jintArray colors = (*env)->NewIntArray(env, w * h);
    jbyte *s = (*env)->GetByteArrayElements(env, i420, NULL);
    jint *d = (*env)->GetIntArrayElements(env, colors, NULL);
    Planes p = i420_planes((uint8_t *) s, w, h);
    I420ToARGB(p.y, w, p.u, w / 2, p.v, w / 2, (uint8_t *) d, w * 4, w, h);
    (*env)->ReleaseByteArrayElements(env, i420, s, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, colors, d, 0);
    jclass bitmapClass = (*env)->GetObjectClass(env, bitmap);
    jmethodID setPixels = (*env)->GetMethodID(env, bitmapClass, "setPixels", "([IIIIIII)V");
    (*env)->CallVoidMethod(env, bitmap, setPixels, colors, 0, w, 0, 0, w, h);
    (*env)->DeleteLocalRef(env, colors);
}

JNIEXPORT void JNICALL FN(compressI420)(JNIEnv *env, jclass c, jbyteArray src, jint sw, jint sh,
                                         jbyteArray dst, jint left, jint top, jint crop_w, jint crop_h,
                                         jint rotate, jboolean flip) {
    jbyte *s = (*env)->GetByteArrayElements(env, src, NULL);
    jbyte *d = (*env)->GetByteArrayElements(env, dst, NULL);
    compress((uint8_t *) s, sw, sh, (uint8_t *) d, left, top, crop_w, crop_h, rotate, flip);
    (*env)->ReleaseByteArrayElements(env, src, s, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, dst, d, 0);
}

JNIEXPORT void JNICALL FN(modifyNv21Buffer)(JNIEnv *env, jclass c, jobject src, jint sw, jint sh,
                                             jobject dst, jint left, jint top, jint crop_w, jint crop_h,
                                             jint rotate, jboolean flip) {
    modify_nv21((*env)->GetDirectBufferAddress(env, src), sw, sh,
                (*env)->GetDirectBufferAddress(env, dst), left, top, crop_w, crop_h, rotate, flip);
}

JNIEXPORT void JNICALL FN(modifyNv21Array)(JNIEnv *env, jclass c, jbyteArray src, jint sw, jint sh,
                                            jbyteArray dst, jint left, jint top, jint crop_w, jint crop_h,
                                            jint rotate, jboolean flip) {
    jbyte *s = (*env)->GetByteArrayElements(env, src, NULL);
    jbyte *d = (*env)->GetByteArrayElements(env, dst, NULL);
    modify_nv21((uint8_t *) s, sw, sh, (uint8_t *) d, left, top, crop_w, crop_h, rotate, flip);
    (*env)->ReleaseByteArrayElements(env, src, s, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, dst, d, 0);
}
