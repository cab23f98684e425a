/*
 * Exposes settings sections as plain functions that take a Composer. Each one casts a stored
 * composable lambda to ComposableLambda and invokes it. subSettingsCard puts child content on a
 * tinted card with rounded corners. serviceSettingsSection lays out the keep-alive permission
 * rows, the accessibility switch and the log entry. The granted flags come from the caller; the
 * rows only open system screens. A switch change travels back as a MainUiState transform through
 * onSetting, and nothing here writes state itself.
 */
package sections

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.sync.ConfigRepository
import com.my.mg.data.MainUiState
import kotlinx.coroutines.CoroutineScope
import rows.PermissionItem
import widgets.SettingSwitches

object SettingsSections {
    /**
     * The order of the chain matters. Outer padding comes first, then the clip, then the
     * background, so the 4 percent black tint has rounded corners and sits 16 dp in from each
     * side. The inner 4 dp vertical padding then sits inside that tint.
     */
    private val card: @Composable (ComposableLambda) -> Unit = { content ->
        Column(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)
                .clip(RoundedCornerShape(12.dp)).background(Color.Black.copy(alpha = 0.04f)).padding(vertical = 4.dp)
        ) { content.invoke(currentComposer, 0) }
    }

    /** 子选项卡片：父开关打开时，把它的子选项放在一块浅底里。 */
    fun subSettingsCard(content: ComposableLambda, composer: Composer, changed: Int) =
        (card as ComposableLambda).invoke(content, composer, 0)

    /**
     * The section is stored as a composable value so that serviceSettingsSection can invoke it
     * with a composer it was given.
     */
    private val service: @Composable (MainUiState, Context, Boolean, Boolean, Boolean, (Any?) -> Unit, () -> Unit) -> Unit =
        { ui, context, background, battery, autoStart, onSetting, onNav -> ServiceSettings(ui, context, background, battery, autoStart, onSetting, onNav) }

    /**
     * 服务保活：后台运行、忽略电池优化、自启动三项授权，无障碍守护（数字钥匙服务被关掉时由它拉起），
     * 以及运行日志入口（[onNav]）。开关的改动以状态变换交给 [onSetting]。
     */
    fun serviceSettingsSection(
        ui: MainUiState, context: Context, repository: ConfigRepository, scope: CoroutineScope,
        backgroundGranted: Boolean, batteryIgnored: Boolean, autoStartGranted: Boolean,
        onSetting: (Any?) -> Unit, onNav: () -> Unit, composer: Composer, changed: Int,
    ) = (service as ComposableLambda).invoke(ui, context, backgroundGranted, batteryIgnored, autoStartGranted, onSetting, onNav, composer, 0)
}

@Composable
private fun ServiceSettings(
    ui: MainUiState, context: Context, backgroundGranted: Boolean, batteryIgnored: Boolean, autoStartGranted: Boolean,
    onSetting: (Any?) -> Unit, onNav: () -> Unit,
) {
    // Adding FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity; every
    // row opens its screen through this helper.
    fun open(intent: Intent) = context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    // The background row and the auto-start row both open this app-details screen.
    val details = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${context.packageName}"))
    PermissionItem("后台运行", "允许数字钥匙服务在后台运行", backgroundGranted) { open(details) }
    // The package URI makes the system ask about this app directly instead of opening the full
    // list of apps.
    PermissionItem("忽略电池优化", "避免系统省电时停止数字钥匙服务", batteryIgnored) {
        open(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:${context.packageName}")))
    }
    PermissionItem("自启动", "允许服务被系统关闭后重新启动", autoStartGranted) { open(details) }
    Column {
        SettingSwitches.settingSwitchRow(
            "无障碍守护",
            ui.isAccessibilityEnabled,
            "数字钥匙服务被关闭时自动恢复，需在无障碍中开启本应用",
            { checked ->
                val enabled = checked as Boolean
                // The transform captures only the new value, so it applies to whatever state
                // onSetting holds when the transform runs.
                onSetting { state: MainUiState -> state.copy(isAccessibilityEnabled = enabled) }
                // 守护服务只能由用户在系统无障碍设置里开启
                if (enabled) open(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))
            },
            currentComposer,
            0,
        )
    }
    // granted is always true here, so this row always shows the green status, and tapping it calls
    // onNav.
    PermissionItem("运行日志", "查看数字钥匙与控车的运行记录", true, onNav)
}
