/*
 * Static, non-instantiable class that passes its five string arguments unchanged to
 * NativeCrypto.pinEncryption and returns the result.
 */
package com.my.mg.platform.crypto;

/**
 * 控车密码加密：经 native 库 mg 计算 PIN 摘要。
 */
public final class EncryptionUtil {

    private EncryptionUtil() {
    }

    /**
     * 控车密码 = pinEncryption(PIN, 车型, 随机码, 固件号（用户 ID）, VIN)，随机码只用一次。
     */
    public static String encryption2String2(String pin, String model, String random, String firmware, String vin) {
        return NativeCrypto.INSTANCE.pinEncryption(pin, model, random, firmware, vin);
    }
}
