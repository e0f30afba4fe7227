/*
 * Stand-in for the launcher's native agent (it can't be had here). Loaded with
 * -agentpath:<library>=<folder>, it serves the files under that folder, as they are, to the natives
 * of com.tortaren.client.util.cbagent.CBAgentResources; the JVM finds them in agent libraries too.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

static char *folder = "";

JNIEXPORT jint JNICALL Agent_OnLoad(JavaVM *vm, char *options, void *reserved) {
    if (options != NULL) {
        folder = strdup(options);
    }
    return JNI_OK;
}

/* Writes folder/name into path; the caller frees it. */
static char *resolve(JNIEnv *env, jstring name) {
    const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
    char *path = malloc(strlen(folder) + strlen(chars) + 2);
    sprintf(path, "%s/%s", folder, chars);
    (*env)->ReleaseStringUTFChars(env, name, chars);
    return path;
}

JNIEXPORT jboolean JNICALL Java_com_tortaren_client_util_cbagent_CBAgentResources_existsBytesNative(
        JNIEnv *env, jclass cls, jstring name) {
    struct stat st;
    char *path = resolve(env, name);
    jboolean exists = stat(path, &st) == 0 && S_ISREG(st.st_mode);
    free(path);
    return exists;
}

JNIEXPORT jbyteArray JNICALL Java_com_tortaren_client_util_cbagent_CBAgentResources_getBytesNative(
        JNIEnv *env, jclass cls, jstring name) {
    char *path = resolve(env, name);
    FILE *file = fopen(path, "rb");
    free(path);
    if (file == NULL) {
        return NULL;
    }
    fseek(file, 0, SEEK_END);
    long size = ftell(file);
    rewind(file);
    char *bytes = malloc(size > 0 ? size : 1);
    size = (long) fread(bytes, 1, size, file);
    fclose(file);
    jbyteArray array = (*env)->NewByteArray(env, (jsize) size);
    if (array != NULL) {
        (*env)->SetByteArrayRegion(env, array, 0, (jsize) size, (const jbyte *) bytes);
    }
    free(bytes);
    return array;
}
