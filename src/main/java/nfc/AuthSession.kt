/*
 * Groups what NFC binding needs: a toast sender callable from any thread, the binding flag as a
 * StateFlow, and a suspending save of the card UID into the config DataStore.
 */
package nfc

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import kotlinx.coroutines.flow.MutableStateFlow

/** NFC 卡片绑定用到的上下文：给用户的提示、卡片 UID 的保存，以及"下一张卡片要绑定"的标志。 */
class AuthSession(val context: Context) {

    /** 提示以 Toast 显示（主线程）。 */
    class Messages(private val context: Context) {
        private val handler = Handler(Looper.getMainLooper())

        fun show(text: String) {
            // Posting to the main looper lets show be called from any thread.
            handler.post { Toast.makeText(context, text, Toast.LENGTH_LONG).show() }
        }
    }

    /** 绑定标志；post 可在任意线程调用。 */
    class BindingFlag {
        val state = MutableStateFlow(false)

        fun post(value: Boolean) {
            state.value = value
        }
    }

    val messages = Messages(context)
    val nfcCardBinding = BindingFlag()

    suspend fun saveCardUid(uid: String) {
        // Suspends until DataStore has written the new UID.
        ConfigRepository.get(context).api.edit { it[PreferenceKeys.nfcCardUidKey] = uid }
    }
}
