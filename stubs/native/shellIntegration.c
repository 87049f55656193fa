/*
 * Stands in for the Windows native library "shellIntegration" that ShellMenuModifier loads to add,
 * check and remove the editor's entry in the Explorer shell menu (kept in the registry there).
 * Here the entry, the executable's path, is kept in the file .exml.shellmenu of the user's home.
 * Built by the Maven build into target/native/libshellIntegration.so.
 */
#include <errno.h>
#include <stdio.h>
#include <stdlib.h>
#include <unistd.h>
#include <jni.h>

static void entryFile(char *path, size_t size) {
    const char *home = getenv("HOME");
    snprintf(path, size, "%s/.exml.shellmenu", home != NULL ? home : ".");
}

/* 0 when the entry is there, 1 when it is not. */
JNIEXPORT jint JNICALL Java_ro_dalvetec_shellintegration_ShellMenuModifier_isShellMenuLoaded(
        JNIEnv *env, jclass cls) {
    char path[4096];
    entryFile(path, sizeof path);
    return access(path, F_OK) == 0 ? 0 : 1;
}

/* Writes the executable's path as the entry: 0 on success, -1 on failure. */
JNIEXPORT jint JNICALL Java_ro_dalvetec_shellintegration_ShellMenuModifier_addToShellMenu(
        JNIEnv *env, jclass cls, jstring exePath) {
    char path[4096];
    const char *exe = (*env)->GetStringUTFChars(env, exePath, NULL);
    FILE *f;
    int ok;
    if (exe == NULL) {
        return -1;
    }
    entryFile(path, sizeof path);
    f = fopen(path, "w");
    ok = f != NULL && fprintf(f, "%s\n", exe) >= 0;
    if (f != NULL && fclose(f) != 0) {
        ok = 0;
    }
    (*env)->ReleaseStringUTFChars(env, exePath, exe);
    return ok ? 0 : -1;
}

/* Deletes the entry: 0 when removed, 1 when there was none, -1 on failure. */
JNIEXPORT jint JNICALL Java_ro_dalvetec_shellintegration_ShellMenuModifier_removeFromShellMenu(
        JNIEnv *env, jclass cls) {
    char path[4096];
    entryFile(path, sizeof path);
    if (unlink(path) == 0) {
        return 0;
    }
    return errno == ENOENT ? 1 : -1;
}
