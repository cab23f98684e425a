/*
 * Handles the dynamic-island switch. Turning it on in native-promoted mode while app notifications
 * are disabled shows a warning toast, and the new value is stored either way.
 */
package notification

import android.content.Context
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import app.sync.DynamicIslandMode
import com.my.mg.data.MainUiState

/**
 * 灵动岛通知开关：原生灵动岛模式下开启而应用通知被关掉时，提示去开启通知（灵动岛就是一条通知）。
 */
class ContextToggleCallback(
    private val uiState: MainUiState,
    private val context: Context,
    private val onSettingChanged: (Any?) -> Unit,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // The value must be a Boolean; anything else fails the cast.
        val on = value as Boolean
        if (on && uiState.dynamicIslandMode == DynamicIslandMode.NATIVE_PROMOTED &&
            !NotificationManagerCompat.from(context).areNotificationsEnabled()
        ) {
            Toast.makeText(context, "原生灵动岛需开启通知权限", Toast.LENGTH_SHORT).show()
        }
        // The setting is passed as a MainUiState transform, not as a plain value.
        onSettingChanged { s: MainUiState -> s.copy(isDynamicIslandEnabled = on) }
    }
}
