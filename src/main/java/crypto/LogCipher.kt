/*
 * Maps a string to one of the same length, one UTF-16 unit at a time, with no state kept between
 * calls.
 */
package crypto

/**
 * 上传日志的加密（"[ENCRYPTED:XOR-VIGENERE]"）：每个字符与循环使用的密钥字符异或。
 * 异或两次还原原文，所以对密文再 encrypt 一次即得到日志原文。
 * The original key is not in the tree; this one is the project's own.
 */
object LogCipher {

    private const val KEY = "mg-log-xor-vigenere"

    fun encrypt(text: String): String {
        val out = CharArray(text.length)
        // Character i uses key character i % KEY.length, so the key starts over after every
        // KEY.length characters.
        for (i in text.indices) {
            // Key characters are ASCII, so only the low 7 bits change: a surrogate stays a
            // surrogate of the same kind and the result is valid UTF-16.
            out[i] = (text[i].code xor KEY[i % KEY.length].code).toChar()
        }
        return String(out)
    }
}
