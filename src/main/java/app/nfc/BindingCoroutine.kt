/*
 * Binds an NFC tag by writing an Android Application Record for this app's package onto it and
 * then saving the tag's UID through the session. bindTag reads the UID, calls writeAarRecord, and
 * saves the UID only if that write succeeds. Saving the UID then clears nfcCardBinding.
 * writeAarRecord returns a Boolean and logs each failure, and bindTag shows a message to the user.
 */
package app.nfc

import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.Tag
import android.nfc.tech.Ndef
import logging.AppLogger
import nfc.AuthSession

// 处理待绑定NFC卡片。
// 写入AAR、保存本地备案，并重置配对标志。
internal class BindingCoroutine(private val session: AuthSession, private val tag: Tag) {

    suspend fun bindTag() {
        // Each ID byte becomes two uppercase hex digits, so bytes 0x04, 0xA1 give "04A1".
        val uid = tag.id.joinToString("") { "%02X".format(it) }
        AppLogger.log("NfcBindingCoordinator", "发现待配对卡片，UID=$uid")

        // An empty ID array formats to an empty string and stops here.
        if (uid.isBlank()) {
            session.messages.show("NFC卡片UID读取异常，请重新贴近手机背面再试")
            return
        }

        val writeSuccess = writeAarRecord()
        if (!writeSuccess) {
            session.messages.show("NFC写入失败\n请确保使用的是可擦写白卡(如NTAG系列)且未提前移开手机")
            return
        }

        try {
            session.saveCardUid(uid)
            // This runs only after the save succeeds, so if the save throws, the pairing flag
            // stays set.
            session.nfcCardBinding.post(false)
            session.messages.show("NFC 数字钥匙配对成功，UID: $uid")
        } catch (error: Exception) {
            AppLogger.error(error, "NfcBindingCoordinator", "本地 DataStore 写入失败")
            session.messages.show("NFC钥匙本地备案失败: ${error.message}")
        }
    }

    private fun writeAarRecord(): Boolean {
        // Declared outside the try so that finally can close it.
        var ndef: Ndef? = null
        return try {
            val currentPkgName = session.context.packageName
            val aarRecord = NdefRecord.createApplicationRecord(currentPkgName)
            val ndefMessage = NdefMessage(arrayOf(aarRecord))

            ndef = Ndef.get(tag)
            if (ndef == null) {
                AppLogger.error(null, "NfcBindingCoordinator", "写入失败：卡片未格式化为 NDEF，请换用 NTAG213/215 白卡")
                return false
            }

            // Returns after this point still go through finally, which closes the connection.
            ndef.connect()

            if (!ndef.isWritable) {
                AppLogger.error(null, "NfcBindingCoordinator", "写入失败：此 NFC 卡片为只读状态，无法写入")
                return false
            }

            // The whole encoded message must fit within the tag's maxSize.
            val messageSize = ndefMessage.toByteArray().size
            if (ndef.maxSize < messageSize) {
                AppLogger.error(null, "NfcBindingCoordinator", "写入失败：卡片可用空间不足，需要 $messageSize 字节，卡片仅剩 ${ndef.maxSize} 字节")
                return false
            }

            ndef.writeNdefMessage(ndefMessage)
            AppLogger.i("NfcBindingCoordinator", "已将 AAR 记录写入卡片，包名: $currentPkgName")
            true
        } catch (error: Exception) {
            AppLogger.error(error, "NfcBindingCoordinator", "NFC 写入 AAR 记录失败")
            false
        } finally {
            try {
                // Errors from close are ignored so they cannot change the result.
                ndef?.close()
            } catch (_: Exception) {
            }
        }
    }
}
