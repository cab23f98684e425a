/*
 * Signing out removes the six session keys in a single edit. store must be assigned before
 * clearSession runs, or lateinit access throws UninitializedPropertyAccessException.
 */
package app.record

import app.sync.PreferenceKeys
import auth.repository.AuthRepository

/** Holds the shared settings store; ConfigRepository sets it when it builds this record. */
class DeviceRecord {
    lateinit var store: AuthRepository

    /** 移除登录会话：登录标志、令牌和账号信息；车辆与其他设置保留。 */
    suspend fun clearSession() {
        store.edit { prefs ->
            prefs.remove(PreferenceKeys.isLoginKey)
            prefs.remove(PreferenceKeys.accessTokenKey)
            prefs.remove(PreferenceKeys.userIdKey)
            prefs.remove(PreferenceKeys.userNameKey)
            prefs.remove(PreferenceKeys.nickNameKey)
            prefs.remove(PreferenceKeys.photoUrlKey)
        }
    }
}
