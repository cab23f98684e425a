/*
 * Turns NFC tag taps into either card binding or a lock toggle. Taps are pushed into tagEvents and
 * handled one by one by a collector started in init. onTag binds the card while the session's
 * binding flag is set. Otherwise it matches the tag UID against the stored one and sends the
 * opposite of the last stored lock command as remote-control work. nfcEnabled mirrors the stored
 * switch.
 */
package nfc

import android.app.Application
import android.content.Context
import android.nfc.Tag
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.nfc.BindingCoroutine
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import com.my.mg.platform.worker.startControlWorker
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.AppLogger

data class NfcUiState(val companionBound: Boolean = false)

class NfcViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = ConfigRepository.PreferencesFactory.obtainDeviceManager(application)

    /** NFC 解锁开关；开启时 MainActivity 接管前台 NFC 分发。 */
    val nfcEnabled: StateFlow<Boolean> = repository.api.dataFlow!!
        .map { it[PreferenceKeys.isNfcUnlockEnabledKey] ?: false }
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            repository.api.readValue(PreferenceKeys.isNfcUnlockEnabledKey, false) as Boolean
        )

    /** 贴卡事件；留一个缓冲位，MainActivity 的 tryEmit 不会因收集者未就绪而丢失。 */
    val tagEvents = MutableSharedFlow<Tag>(extraBufferCapacity = 1)

    val state = MutableStateFlow(NfcUiState())

    /** 卡片绑定：nfcCardBinding 置为 true 后贴近的下一张卡片绑定为数字钥匙。 */
    val session = AuthSession(application)

    init {
        // The collector lives as long as viewModelScope and handles each tag fully before taking
        // the next.
        viewModelScope.launch { tagEvents.collect { onTag(it) } }
    }

    /** 待绑定时绑定这张卡；否则已绑定的卡每贴一次切换一次上锁/解锁（网络远控）。 */
    private suspend fun onTag(tag: Tag) {
        if (session.nfcCardBinding.state.value) {
            BindingCoroutine(session, tag).bindTag()
            return
        }
        // Each ID byte becomes two uppercase hex digits; bytes 0x04, 0xA1 give "04A1".
        val uid = tag.id.joinToString("") { "%02X".format(it) }
        val bound = repository.api.readValue(PreferenceKeys.nfcCardUidKey, "") as String
        // With no stored UID, or a different card, the tap is only logged.
        if (bound.isEmpty() || !uid.equals(bound, ignoreCase = true)) {
            AppLogger.log("NfcViewModel", "未绑定的卡片: $uid")
            return
        }
        // The new command is the opposite of the stored flag: stored false sends LOCK and stores
        // true, so the next tap sends UNLOCK.
        val locked = !(repository.api.readValue(PreferenceKeys.nfcIsLockedKey, false) as Boolean)
        lock(getApplication(), locked)
        repository.api.edit { it[PreferenceKeys.nfcIsLockedKey] = locked }
    }

    fun updateState(transform: (NfcUiState) -> NfcUiState) {
        state.update(transform)
    }

    /** 通过网络远控锁车（[locked] 为 false 时解锁）。 */
    fun lock(context: Context, locked: Boolean) {
        startControlWorker(if (locked) "com.my.mg.action.LOCK" else "com.my.mg.action.UNLOCK", context)
    }
}
