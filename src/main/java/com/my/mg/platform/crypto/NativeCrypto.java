/*
 * A singleton front for native methods implemented in the library loaded as mg. Each call goes
 * straight to native code, and the Java side keeps no state beyond INSTANCE.
 */
package com.my.mg.platform.crypto;

/**
 * 原生加密接口，由 native 库 mg 实现，提供签名、PIN 加密及 3DES 加解密等功能。
 */
public final class NativeCrypto {
    public static final int $stable = 0;
    public static final NativeCrypto INSTANCE = new NativeCrypto();
    
    static {
        // The static block loads the library when the class is initialized, before INSTANCE or any
        // native method can be used; if the library is missing, the failure surfaces here as
        // UnsatisfiedLinkError.
        System.loadLibrary("mg");
    }

    private NativeCrypto() {
    }

    public final native String nxpContentResultV2(int mode, String content, String key);
    public final native String nxpResult(String content, String key, int mode);
    public final native String sign(String data, String key, String timestamp, String nonce, String extra, boolean flag);
    public final native String pinEncryption(String pin, String key, String salt, String account, String extra);
    public final native String tripleDesEncrypt(String data, String key);
    public final native String tripleDesDecrypt(String data, String key);
    public final native boolean verifyCompatibility();
}
