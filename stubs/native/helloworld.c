/* Stand-in for the game's native library (not the engine, sound or scenes): each native that Java
   calls writes one line naming itself and its arguments to stderr; getUid gives a placeholder id. */
#include <jni.h>
#include <stdio.h>

static const char *chars(JNIEnv *env, jstring s) {
	return s ? (*env)->GetStringUTFChars(env, s, NULL) : "null";
}

static void release(JNIEnv *env, jstring s, const char *text) {
	if (s)
		(*env)->ReleaseStringUTFChars(env, s, text);
}

static void say(JNIEnv *env, const char *name, jstring arg) {
	const char *text = chars(env, arg);
	fprintf(stderr, "native %s(%s)\n", name, text);
	release(env, arg, text);
}

JNIEXPORT void JNICALL Java_ru_pelraro_games_mobile_utils_Utils_onBeforePauseNative(JNIEnv *env, jclass cls) {
	fprintf(stderr, "native onBeforePauseNative()\n");
}

JNIEXPORT void JNICALL Java_ru_pelraro_games_mobile_utils_Utils_startingActivityFailedCheck(JNIEnv *env, jclass cls) {
	fprintf(stderr, "native startingActivityFailedCheck()\n");
}

JNIEXPORT void JNICALL Java_ru_pelraro_games_mobile_webview_WebViewWrapper_onError(JNIEnv *env, jclass cls,
		jint code, jstring description, jstring url) {
	const char *d = chars(env, description), *u = chars(env, url);
	fprintf(stderr, "native onError(%d, %s, %s)\n", (int) code, d, u);
	release(env, description, d);
	release(env, url, u);
}

JNIEXPORT void JNICALL Java_ru_pelraro_games_mobile_webview_WebViewWrapper_onPageLoadComplete(JNIEnv *env, jclass cls, jstring url) {
	say(env, "onPageLoadComplete", url);
}

JNIEXPORT void JNICALL Java_ru_pelraro_games_mobile_webview_WebViewWrapper_onLoadResource(JNIEnv *env, jclass cls, jstring url) {
	say(env, "onLoadResource", url);
}

JNIEXPORT jboolean JNICALL Java_ru_pelraro_games_mobile_webview_WebViewWrapper_onPageLoadStart(JNIEnv *env, jclass cls, jstring url) {
	say(env, "onPageLoadStart", url);
	return JNI_TRUE;
}

JNIEXPORT jstring JNICALL Java_ru_pelraro_games_mobile_payments_security_RemoteVerifier_getUid(JNIEnv *env, jclass cls) {
	fprintf(stderr, "native getUid()\n");
	return (*env)->NewStringUTF(env, "stub-uid");
}
