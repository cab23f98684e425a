package app.widget

import app.ui.theme.PanelColorPalette
import androidx.compose.runtime.Composable
import com.my.mg.R

@Composable
internal fun W1.t_2.LockControlsRow(callback: ActionCallback, theme: PanelColorPalette, deviceId: String?) {
    // Spacers before, between and after the buttons spread the four evenly.
    y2.w_2.i(a())
    callback.ActionButton(theme, R.drawable.ic_lock, "锁车", "com.my.mg.action.LOCK", deviceId)
    y2.w_2.i(a())
    callback.ActionButton(theme, R.drawable.ic_unlock, "解锁", "com.my.mg.action.UNLOCK", deviceId)
    y2.w_2.i(a())
    // Only the trunk passes true, marking it as the action that needs confirmation.
    callback.ActionButton(theme, R.drawable.ic_trunk, "后备箱", "com.my.mg.action.TRUNK", deviceId, true)
    y2.w_2.i(a())
    callback.ActionButton(theme, R.drawable.ic_find, "寻车", "com.my.mg.action.FIND", deviceId)
    y2.w_2.i(a())
}
