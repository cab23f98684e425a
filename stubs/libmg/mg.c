/*
 * Stand-in for the native library "mg" that com.my.mg.platform.crypto.NativeCrypto loads.
 * The real library and its keys can't be had; this one does the same kinds of work with the
 * JDK's own crypto through JNI: HMAC-SHA256 signatures, a keyed PIN digest, and 3DES (DESede,
 * ECB, PKCS5 padding, key bytes cut or zero-padded to 24) whose cipher text travels as Base64.
 */
#include <jni.h>
#include <string.h>

#define FN(name) Java_com_my_mg_platform_crypto_NativeCrypto_##name

static jbyteArray utf8(JNIEnv *env, jstring s) {
    jclass c = (*env)->FindClass(env, "java/lang/String");
    jmethodID m = (*env)->GetMethodID(env, c, "getBytes", "(Ljava/lang/String;)[B");
    return (jbyteArray)(*env)->CallObjectMethod(env, s ? s : (*env)->NewStringUTF(env, ""), m,
                                                (*env)->NewStringUTF(env, "UTF-8"));
}

static jstring string_of(JNIEnv *env, jbyteArray bytes) {
    jclass c = (*env)->FindClass(env, "java/lang/String");
    jmethodID m = (*env)->GetMethodID(env, c, "<init>", "([BLjava/lang/String;)V");
    return (jstring)(*env)->NewObject(env, c, m, bytes, (*env)->NewStringUTF(env, "UTF-8"));
}

static jstring concat(JNIEnv *env, jstring *parts, int n, const char *sep) {
    char buf[8192];
    size_t len = 0;
    buf[0] = 0;
    for (int i = 0; i < n; i++) {
        const char *s = parts[i] ? (*env)->GetStringUTFChars(env, parts[i], NULL) : "";
        size_t l = strlen(s) + (i ? strlen(sep) : 0);
        if (len + l < sizeof buf) {
            if (i) strcat(buf, sep);
            strcat(buf, s);
            len += l;
        }
        if (parts[i]) (*env)->ReleaseStringUTFChars(env, parts[i], s);
    }
    return (*env)->NewStringUTF(env, buf);
}

static jstring hex(JNIEnv *env, jbyteArray bytes, int upper) {
    jsize n = (*env)->GetArrayLength(env, bytes);
    jbyte *b = (*env)->GetByteArrayElements(env, bytes, NULL);
    const char *digits = upper ? "0123456789ABCDEF" : "0123456789abcdef";
    char out[2 * 64 + 1];
    for (jsize i = 0; i < n && i < 64; i++) {
        out[2 * i] = digits[(b[i] >> 4) & 15];
        out[2 * i + 1] = digits[b[i] & 15];
    }
    out[2 * (n < 64 ? n : 64)] = 0;
    (*env)->ReleaseByteArrayElements(env, bytes, b, JNI_ABORT);
    return (*env)->NewStringUTF(env, out);
}

static jbyteArray hmac(JNIEnv *env, jstring key, jstring data) {
    jclass macClass = (*env)->FindClass(env, "javax/crypto/Mac");
    jobject mac = (*env)->CallStaticObjectMethod(env, macClass,
        (*env)->GetStaticMethodID(env, macClass, "getInstance", "(Ljava/lang/String;)Ljavax/crypto/Mac;"),
        (*env)->NewStringUTF(env, "HmacSHA256"));
    jclass specClass = (*env)->FindClass(env, "javax/crypto/spec/SecretKeySpec");
    jbyteArray keyBytes = utf8(env, key);
    if ((*env)->GetArrayLength(env, keyBytes) == 0) keyBytes = (*env)->NewByteArray(env, 1);
    jobject spec = (*env)->NewObject(env, specClass,
        (*env)->GetMethodID(env, specClass, "<init>", "([BLjava/lang/String;)V"),
        keyBytes, (*env)->NewStringUTF(env, "HmacSHA256"));
    (*env)->CallVoidMethod(env, mac, (*env)->GetMethodID(env, macClass, "init", "(Ljava/security/Key;)V"), spec);
    return (jbyteArray)(*env)->CallObjectMethod(env, mac,
        (*env)->GetMethodID(env, macClass, "doFinal", "([B)[B"), utf8(env, data));
}

static jbyteArray base64(JNIEnv *env, jbyteArray in, int encode) {
    jclass b64 = (*env)->FindClass(env, "java/util/Base64");
    const char *getter = encode ? "getEncoder" : "getDecoder";
    const char *sig = encode ? "()Ljava/util/Base64$Encoder;" : "()Ljava/util/Base64$Decoder;";
    jobject coder = (*env)->CallStaticObjectMethod(env, b64, (*env)->GetStaticMethodID(env, b64, getter, sig));
    jclass coderClass = (*env)->GetObjectClass(env, coder);
    return (jbyteArray)(*env)->CallObjectMethod(env, coder,
        (*env)->GetMethodID(env, coderClass, encode ? "encode" : "decode", "([B)[B"), in);
}

/* 3DES with the key's bytes cut or zero-padded to 24; mode 1 encrypts, 2 decrypts. */
static jstring des3(JNIEnv *env, jstring data, jstring key, int mode) {
    jbyteArray raw = utf8(env, key);
    jbyteArray key24 = (*env)->NewByteArray(env, 24);
    jsize n = (*env)->GetArrayLength(env, raw);
    jbyte *k = (*env)->GetByteArrayElements(env, raw, NULL);
    (*env)->SetByteArrayRegion(env, key24, 0, n < 24 ? n : 24, k);
    (*env)->ReleaseByteArrayElements(env, raw, k, JNI_ABORT);

    jclass cipherClass = (*env)->FindClass(env, "javax/crypto/Cipher");
    jobject cipher = (*env)->CallStaticObjectMethod(env, cipherClass,
        (*env)->GetStaticMethodID(env, cipherClass, "getInstance", "(Ljava/lang/String;)Ljavax/crypto/Cipher;"),
        (*env)->NewStringUTF(env, "DESede/ECB/PKCS5Padding"));
    jclass specClass = (*env)->FindClass(env, "javax/crypto/spec/SecretKeySpec");
    jobject spec = (*env)->NewObject(env, specClass,
        (*env)->GetMethodID(env, specClass, "<init>", "([BLjava/lang/String;)V"),
        key24, (*env)->NewStringUTF(env, "DESede"));
    (*env)->CallVoidMethod(env, cipher,
        (*env)->GetMethodID(env, cipherClass, "init", "(ILjava/security/Key;)V"), mode, spec);
    if ((*env)->ExceptionCheck(env)) return NULL;
    jmethodID doFinal = (*env)->GetMethodID(env, cipherClass, "doFinal", "([B)[B");
    if (mode == 1) {
        jbyteArray out = (jbyteArray)(*env)->CallObjectMethod(env, cipher, doFinal, utf8(env, data));
        return (*env)->ExceptionCheck(env) ? NULL : string_of(env, base64(env, out, 1));
    }
    jbyteArray in = base64(env, utf8(env, data), 0);
    if ((*env)->ExceptionCheck(env)) return NULL;
    jbyteArray out = (jbyteArray)(*env)->CallObjectMethod(env, cipher, doFinal, in);
    return (*env)->ExceptionCheck(env) ? NULL : string_of(env, out);
}

JNIEXPORT jstring JNICALL FN(tripleDesEncrypt)(JNIEnv *env, jobject self, jstring data, jstring key) {
    return des3(env, data, key, 1);
}

JNIEXPORT jstring JNICALL FN(tripleDesDecrypt)(JNIEnv *env, jobject self, jstring data, jstring key) {
    return des3(env, data, key, 2);
}

/* mode 0 encrypts the content with the key, any other mode decrypts it. */
JNIEXPORT jstring JNICALL FN(nxpContentResultV2)(JNIEnv *env, jobject self, jint mode, jstring content, jstring key) {
    return des3(env, content, key, mode == 0 ? 1 : 2);
}

JNIEXPORT jstring JNICALL FN(nxpResult)(JNIEnv *env, jobject self, jstring content, jstring key, jint mode) {
    return des3(env, content, key, mode == 0 ? 1 : 2);
}

/* HMAC-SHA256 over data, timestamp, nonce and extra joined by '&'; hex, upper case when flag. */
JNIEXPORT jstring JNICALL FN(sign)(JNIEnv *env, jobject self, jstring data, jstring key, jstring timestamp,
                                   jstring nonce, jstring extra, jboolean flag) {
    jstring parts[] = {data, timestamp, nonce, extra};
    return hex(env, hmac(env, key, concat(env, parts, 4, "&")), flag);
}

/* HMAC-SHA256 of pin, salt, account and extra joined by '|', keyed with key; lower-case hex. */
JNIEXPORT jstring JNICALL FN(pinEncryption)(JNIEnv *env, jobject self, jstring pin, jstring key, jstring salt,
                                            jstring account, jstring extra) {
    jstring parts[] = {pin, salt, account, extra};
    return hex(env, hmac(env, key, concat(env, parts, 4, "|")), 0);
}

JNIEXPORT jboolean JNICALL FN(verifyCompatibility)(JNIEnv *env, jobject self) {
    jclass c = (*env)->FindClass(env, "com/my/mg/platform/crypto/NativeCrypto");
    return c != NULL && (*env)->GetMethodID(env, c, "pinEncryption",
        "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;") != NULL;
}
