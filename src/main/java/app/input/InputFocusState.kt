package app.input

import app.sync.PreferenceKeys
import auth.repository.AuthRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The device-settings helper over the shared store. */
class InputFocusState(@JvmField val store: AuthRepository) {
    /** 存储中的登录标志（islogin），未保存时为 false；每次设置变化都发出当前值。 */
    val subscriber: Flow<Boolean>
        get() = store.dataFlow!!.map { it[PreferenceKeys.isLoginKey] ?: false }
}
