/*
 * Stand-in for the SDK's native player engine. It is not the engine: it only holds the JNI
 * methods that the Java classes declare, so that voLoadJNI, voLua, voOSThread and
 * voGLRenderWrapper can load and run. The build compiles it into target/stubs/ under the three
 * library names the Java code loads (vodl, voLua_OSMP, voOSOneLib).
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

/* The engine context behind a Java object's native handle: the GL surface size. */
typedef struct {
    jint width;
    jint height;
} voOSEngineContext;

static char g_productSuffix[64] = "";

static void setHandle(JNIEnv *env, jobject obj, const char *field, jlong handle)
{
    jclass cls = (*env)->GetObjectClass(env, obj);
    (*env)->SetLongField(env, obj, (*env)->GetFieldID(env, cls, field, "J"), handle);
}

static jlong newHandle(JNIEnv *env, jobject obj, const char *field)
{
    jlong handle = (jlong)(intptr_t)calloc(1, sizeof(voOSEngineContext));
    setHandle(env, obj, field, handle);
    return handle;
}

static voOSEngineContext *getContext(JNIEnv *env, jobject obj, const char *field)
{
    jclass cls = (*env)->GetObjectClass(env, obj);
    return (voOSEngineContext *)(intptr_t)(*env)->GetLongField(env, obj, (*env)->GetFieldID(env, cls, field, "J"));
}

static void freeHandle(JNIEnv *env, jobject obj, const char *field)
{
    free(getContext(env, obj, field));
    setHandle(env, obj, field, 0);
}

/* voLoadJNI */
JNIEXPORT jint JNICALL Java_com_telvinex_OSMPUtils_voLoadJNI_nativeSetProductSuffix(JNIEnv *env, jclass cls, jstring suffix)
{
    const char *chars = (*env)->GetStringUTFChars(env, suffix, NULL);
    strncpy(g_productSuffix, chars, sizeof(g_productSuffix) - 1);
    (*env)->ReleaseStringUTFChars(env, suffix, chars);
    return 0;
}

/* voLua */
JNIEXPORT jint JNICALL Java_com_telvinex_OSMPUtils_voLua_nativeCreate(JNIEnv *env, jobject thiz, jstring path, jobject obj)
{
    return newHandle(env, thiz, "mNativeContext") != 0 ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_telvinex_OSMPUtils_voLua_nativeDestroy(JNIEnv *env, jobject thiz)
{
    freeHandle(env, thiz, "mNativeContext");
    return 0;
}

JNIEXPORT jint JNICALL Java_com_telvinex_OSMPUtils_voLua_nativeVOEvent(JNIEnv *env, jobject thiz, jint event, jint info1, jint info2, jobject obj)
{
    return 0;
}

/* voOSThread: the engine's work loop has nothing to do. */
JNIEXPORT jint JNICALL Java_com_telvinex_OSMPUtils_voOSThread_nativeOnRun(JNIEnv *env, jobject thiz)
{
    return 0;
}

/* voGLRenderWrapper */
JNIEXPORT jint JNICALL Java_com_telvinex_OSMPRender_voGLRenderWrapper_nativeGLCreated(JNIEnv *env, jobject thiz, jstring path)
{
    return newHandle(env, thiz, "nativeContext_") != 0 ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_telvinex_OSMPRender_voGLRenderWrapper_nativeGLDestroy(JNIEnv *env, jobject thiz)
{
    freeHandle(env, thiz, "nativeContext_");
    return 0;
}

JNIEXPORT jint JNICALL Java_com_telvinex_OSMPRender_voGLRenderWrapper_nativeSurfaceChanged(JNIEnv *env, jobject thiz, jint width, jint height)
{
    voOSEngineContext *context = getContext(env, thiz, "nativeContext_");
    if (context == NULL)
        return -1;
    context->width = width;
    context->height = height;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_telvinex_OSMPRender_voGLRenderWrapper_nativeSetSphericalVideoView(JNIEnv *env, jobject thiz, jfloat heading, jfloat pitch, jfloat fov)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_telvinex_OSMPRender_voGLRenderWrapper_nativeSetDpi(JNIEnv *env, jobject thiz, jfloat xdpi, jfloat ydpi)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_telvinex_OSMPRender_voGLRenderWrapper_nativeDraw(JNIEnv *env, jobject thiz)
{
    return 0;
}
