/*
 * Stand-in for the game's native library: the game itself is not rebuilt. Each native method that
 * the Java helpers declare writes one line through android.util.Log under the tag "Game", naming
 * the method and its arguments.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...) {
    char line[2048];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "Game"), (*env)->NewStringUTF(env, line));
}

/* Copies a Java string into out, "null" for null. */
static const char *text(JNIEnv *env, jstring value, char *out, size_t size) {
    if (value == NULL) {
        snprintf(out, size, "null");
    } else {
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        snprintf(out, size, "%s", chars);
        (*env)->ReleaseStringUTFChars(env, value, chars);
    }
    return out;
}

static const char *flag(jboolean value) {
    return value ? "true" : "false";
}

static void purchaseResult(JNIEnv *env, const char *helper, jboolean ok, jstring transaction, jstring error) {
    char a[512], b[512];
    say(env, "%s.purchaseResultSDK(%s, %s, %s)", helper, flag(ok), text(env, transaction, a, sizeof a),
        text(env, error, b, sizeof b));
}

JNIEXPORT void JNICALL Java_fi_obvilio_zombiecatchers_basegameutils_MiguSdkHelper_purchaseResultSDK(
        JNIEnv *env, jobject self, jboolean ok, jstring transaction, jstring error) {
    purchaseResult(env, "MiguSdkHelper", ok, transaction, error);
}

JNIEXPORT void JNICALL Java_fi_obvilio_zombiecatchers_basegameutils_TeleSDKHelper_purchaseResultSDK(
        JNIEnv *env, jobject self, jboolean ok, jstring transaction, jstring error) {
    purchaseResult(env, "TeleSDKHelper", ok, transaction, error);
}

JNIEXPORT void JNICALL Java_fi_obvilio_zombiecatchers_basegameutils_UnicomSDKHelper_purchaseResultSDK(
        JNIEnv *env, jobject self, jboolean ok, jstring productId, jstring productPrice) {
    purchaseResult(env, "UnicomSDKHelper", ok, productId, productPrice);
}

JNIEXPORT void JNICALL Java_fi_obvilio_zombiecatchers_basegameutils_ThreeNetSDKHelper_purchaseOperatorResult(
        JNIEnv *env, jobject self, jboolean ok) {
    say(env, "ThreeNetSDKHelper.purchaseOperatorResult(%s)", flag(ok));
}

JNIEXPORT void JNICALL Java_fi_obvilio_zombiecatchers_basegameutils_ThreeNetSDKHelper_configSDK(
        JNIEnv *env, jobject self, jstring serverIp, jstring channel, jboolean debugMode) {
    char a[512], b[512];
    say(env, "ThreeNetSDKHelper.configSDK(%s, %s, %s)", text(env, serverIp, a, sizeof a),
        text(env, channel, b, sizeof b), flag(debugMode));
}

JNIEXPORT void JNICALL Java_fi_obvilio_zombiecatchers_basegameutils_ThreeNetSDKHelper_nativexitGame(
        JNIEnv *env, jobject self) {
    say(env, "ThreeNetSDKHelper.nativexitGame()");
}

JNIEXPORT void JNICALL Java_fi_obvilio_zombiecatchers_basegameutils_UCSDKHelper_configSDK(
        JNIEnv *env, jobject self, jstring accountName) {
    char a[512];
    say(env, "UCSDKHelper.configSDK(%s)", text(env, accountName, a, sizeof a));
}

JNIEXPORT void JNICALL Java_fi_obvilio_zombiecatchers_basegameutils_WebChatHelper_shareResult(
        JNIEnv *env, jobject self, jint ret) {
    say(env, "WebChatHelper.shareResult(%d)", (int) ret);
}
