/* Stand-in for the native proxy library libwxproxy: keeps the headers and the transport that the
   app sets, runs no proxy. ProxyStandIn reads them back. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static char *headers;
static char transport[512] = "";
static int resets;

JNIEXPORT jint JNICALL Java_com_cynoria_wxproxy_ProxyLib_setCustomHeaders(JNIEnv *env, jclass cls, jstring json) {
    const char *s = json ? (*env)->GetStringUTFChars(env, json, NULL) : "";
    free(headers);
    headers = strdup(s);
    if (json) (*env)->ReleaseStringUTFChars(env, json, s);
    return 0;
}

static const char *utf(JNIEnv *env, jstring s) {
    return s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
}

JNIEXPORT void JNICALL Java_com_cynoria_wxproxy_ProxyLib_runProxy(JNIEnv *env, jclass cls, jstring dns, jstring socks,
        jstring user, jstring pwd, jint authNeeded, jint mode) {
    const char *d = utf(env, dns), *s = utf(env, socks), *u = utf(env, user), *p = utf(env, pwd);
    snprintf(transport, sizeof transport, "dns=%s socks=%s user=%s auth=%d mode=%d",
             d ? d : "null", s ? s : "null", u ? u : "null", authNeeded, mode);
    if (d) (*env)->ReleaseStringUTFChars(env, dns, d);
    if (s) (*env)->ReleaseStringUTFChars(env, socks, s);
    if (u) (*env)->ReleaseStringUTFChars(env, user, u);
    if (p) (*env)->ReleaseStringUTFChars(env, pwd, p);
}

JNIEXPORT void JNICALL Java_com_cynoria_wxproxy_ProxyLib_resetTransport(JNIEnv *env, jclass cls) {
    resets++;
}

JNIEXPORT jstring JNICALL Java_com_cynoria_wxproxy_ProxyStandIn_customHeaders(JNIEnv *env, jclass cls) {
    return headers ? (*env)->NewStringUTF(env, headers) : NULL;
}

JNIEXPORT jstring JNICALL Java_com_cynoria_wxproxy_ProxyStandIn_transport(JNIEnv *env, jclass cls) {
    char text[600];
    snprintf(text, sizeof text, "%s resets=%d", transport, resets);
    return (*env)->NewStringUTF(env, text);
}
