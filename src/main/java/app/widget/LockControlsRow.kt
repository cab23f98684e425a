package app.widget

import app.ui.theme.PanelColorPalette
import androidx.compose.runtime.Composable
import androidx.glance.GlanceModifier
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import com.my.mg.R

@Composable
internal fun RowScope.LockControlsRow(callback: ActionCallback, theme: PanelColorPalette, deviceId: String?) {
    // Each of the five Spacers has the same default weight, so the leftover width is split evenly
    // before, between and after the four buttons.
    Spacer(GlanceModifier.defaultWeight())
    callback.ActionButton(theme, R.drawable.ic_lock, "锁车", "com.my.mg.action.LOCK", deviceId)
    Spacer(GlanceModifier.defaultWeight())
    callback.ActionButton(theme, R.drawable.ic_unlock, "解锁", "com.my.mg.action.UNLOCK", deviceId)
    Spacer(GlanceModifier.defaultWeight())
    // Only the trunk button passes the extra true argument; the other three use the parameter's
    // default.
    callback.ActionButton(theme, R.drawable.ic_trunk, "后备箱", "com.my.mg.action.TRUNK", deviceId, true)
    Spacer(GlanceModifier.defaultWeight())
    callback.ActionButton(theme, R.drawable.ic_find, "寻车", "com.my.mg.action.FIND", deviceId)
    Spacer(GlanceModifier.defaultWeight())
}
