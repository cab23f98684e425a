/*
 * Lays out the required-permission rows, the parking alert keyword field and a test button. Grant
 * states come from the caller: the first three from PermissionStatus, the two background ones as
 * separate booleans. Each row's click only opens a system settings page, so nothing here re-checks
 * a grant on return. Keyword edits flow back through onUpdate as a state transform.
 */
package app.calibration

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.my.mg.data.MainUiState
import app.ui.common.PillButton
import helpers.PermissionHelper
import inputs.SettingsTextField
import rows.PermissionItem

@Composable
internal fun PermissionsSection(
    permissions: PermissionStatus,
    context: Context,
    showBackgroundOptions: Boolean,
    backgroundPopupGranted: Boolean,
    lockScreenGranted: Boolean,
    state: MainUiState,
    onUpdate: ((MainUiState) -> MainUiState) -> Unit,
) {
    Text(
        "必要权限",
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
    )
    // Opens the system list of notification listeners rather than a per-app page; NEW_TASK lets
    // the launch work from a non-Activity Context.
    PermissionItem(
        title = "通知获取、控制与快捷回复",
        subtitle = "读取短信及交管应用通知",
        granted = permissions.notificationListener,
        onClick = {
            context.startActivity(
                Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        },
    )
    // Reuses the shared helper, so this row also falls back to the app details screen when the
    // notification settings page cannot open.
    PermissionItem(
        title = "允许通知",
        subtitle = "显示强提醒通知",
        granted = permissions.notificationsEnabled,
        onClick = { openAppNotificationSettings(context) },
    )
    // ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT is a newer Settings action. Older systems may have
    // no screen that handles it; there the app's notification settings open instead.
    PermissionItem(
        title = "全屏提醒",
        subtitle = "息屏或锁屏时唤醒全屏预警界面",
        granted = permissions.fullScreenIntent,
        onClick = {
            try {
                context.startActivity(
                    Intent(
                        Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT,
                        Uri.parse("package:${context.packageName}"),
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            } catch (e: ActivityNotFoundException) {
                // Only ActivityNotFoundException is caught, so other launch failures still reach
                // the caller; the helper itself may log and switch to the app details screen.
                openAppNotificationSettings(context)
            }
        },
    )
    // The two background rows appear only when showBackgroundOptions is true; when false they are
    // left out entirely rather than shown as granted.
    if (showBackgroundOptions) {
        // Opens this package's app details screen through a package: URI.
        PermissionItem(
            title = "后台弹出界面",
            subtitle = "在后台时直接显示预警界面",
            granted = backgroundPopupGranted,
            onClick = {
                context.startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:${context.packageName}"),
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            },
        )
        PermissionItem(
            title = "锁屏显示",
            subtitle = "在锁屏界面上显示预警",
            granted = lockScreenGranted,
            onClick = { PermissionHelper.openLockScreenSettings(context) },
        )
    }
    // Each keystroke writes the raw text into parkingAlertKeywords; nothing here splits or trims
    // it.
    SettingsTextField(
        label = "预警关键词",
        value = state.parkingAlertKeywords,
        onValueChange = { value -> onUpdate { it.copy(parkingAlertKeywords = value) } },
        placeholder = "用逗号分隔关键词",
    )
    Text(
        "监听短信与通知；关键词使用逗号分隔，清空后恢复默认规则。",
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 12.sp,
    )
    // Arrangement.End pushes the single test button to the trailing edge of the full-width row.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.End,
    ) {
        PillButton(
            text = "测试提醒",
            onClick = { sendTestAlert(context) },
            destructive = false,
            height = 36.dp,
            horizontalPadding = 18.dp,
        )
    }
}
