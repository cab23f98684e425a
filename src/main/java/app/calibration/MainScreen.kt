/*
 * Builds two settings sections of the main screen as composables that only read MainUiState. Every
 * edit goes out through onUpdate as a function from old state to new, usually copy with one field
 * changed, so the caller applies it to whatever state is current. The account section reads the
 * stored account name from ConfigRepository, keeps a local logout-confirmation flag, and chains
 * the model and color dropdowns so the color choices follow the chosen model.
 */
package app.calibration

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.my.mg.data.MainUiState
import app.config.ConfigKeys
import app.ui.common.PillButton
import app.sync.ConfigRepository
import app.sync.DynamicIslandMode
import inputs.SettingsTextField
import widgets.ConfirmDialog
import widgets.SettingSwitches
import widgets.SettingsDropdown

@Composable
internal fun DynamicIslandModeSection(
    state: MainUiState,
    context: Context,
    onUpdate: ((MainUiState) -> MainUiState) -> Unit,
) {
    // The options are the labels of all DynamicIslandMode entries, so a selected label maps back
    // through first; if two entries shared a label, the earlier entry would always win.
    SettingsDropdown(
        title = "灵动岛模式",
        selected = state.dynamicIslandMode.label,
        options = DynamicIslandMode.entries.map { it.label },
        onSelect = { label ->
            val mode = DynamicIslandMode.entries.first { it.label == label }
            onUpdate { it.copy(dynamicIslandMode = mode) }
        },
    )
    // As a when expression over the enum with no else branch, this must name every
    // DynamicIslandMode entry, so adding a mode will not compile until a description is added
    // here.
    val description = when (state.dynamicIslandMode) {
        DynamicIslandMode.FLOATING_POPUP -> "使用悬浮弹窗，需开启悬浮窗权限"
        DynamicIslandMode.NATIVE_PROMOTED -> "使用原生灵动岛，需开启通知与实时动态权限"
    }
    Text(
        description,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 12.sp,
    )
}

@Composable
internal fun AccountSection(
    onLogout: () -> Unit,
    state: MainUiState,
    onUpdate: ((MainUiState) -> MainUiState) -> Unit,
) {
    // Local dialog flag, kept across recompositions but not stored in MainUiState; the button sets
    // it and both dialog callbacks clear it.
    var showLogoutConfirm by remember { mutableStateOf(false) }
    // Read once per composition lifetime; the repository must be initialised by the Application.
    val accountName = remember {
        val repository = ConfigRepository.instance
            ?: throw IllegalStateException("ConfigRepository 未初始化，请在 Application 中调用 init()")
        repository.settings.store.get(ConfigKeys.ACCOUNT_NAME, "")
    }

    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column {
            Text(
                "当前账号",
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f),
                fontSize = 12.sp,
            )
            // isBlank also treats a whitespace-only stored name as missing, so it gets the
            // fallback label.
            Text(
                if (accountName.isBlank()) "未知用户" else accountName,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
            )
        }
        PillButton(
            text = "退出",
            onClick = { showLogoutConfirm = true },
            destructive = true,
            height = 36.dp,
            horizontalPadding = 18.dp,
        )
    }

    if (showLogoutConfirm) {
        // On confirm the flag is cleared before onLogout runs, so the dialog is gone from the next
        // composition whatever onLogout does.
        ConfirmDialog(
            title = "退出登录",
            message = "确定要退出当前账号吗？",
            confirmText = "退出",
            dismissText = "取消",
            onConfirm = {
                showLogoutConfirm = false
                onLogout()
            },
            onDismiss = { showLogoutConfirm = false },
        )
    }

    HorizontalDivider(
        modifier = Modifier.padding(horizontal = 16.dp),
        color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f),
    )
    SettingsTextField(
        label = "车辆名称",
        value = state.carName,
        onValueChange = { value -> onUpdate { it.copy(carName = value) } },
    )
    SettingsTextField(
        label = "车牌号码",
        value = state.plateNumber,
        onValueChange = { value -> onUpdate { it.copy(plateNumber = value) } },
    )
    // 车型取自云端 config.json 里本账号品牌的条目，颜色取自所选车型；换车型要重选颜色
    val config = state.carConfigList.firstOrNull { it.brand == state.carBrand && it.model == state.carModel }
    // Model options are only those of the account's carBrand; picking one also empties color, so
    // switching from model A to B leaves the color dropdown on its placeholder with B's colors
    // listed.
    SettingsDropdown(
        title = "车型",
        selected = state.carModel.ifEmpty { "选择车型" },
        options = state.carConfigList.filter { it.brand == state.carBrand }.map { it.model },
        onSelect = { model -> onUpdate { it.copy(carModel = model, color = "") } },
    )
    // config is null when no entry matches both brand and model, for example while carModel is
    // still empty, and then the color list is empty.
    SettingsDropdown(
        title = "颜色",
        selected = state.color.ifEmpty { "选择颜色" },
        options = config?.colors.orEmpty().map { it.name },
        onSelect = { color -> onUpdate { it.copy(color = color) } },
    )
    HorizontalDivider(
        modifier = Modifier.padding(horizontal = 16.dp),
        color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f),
    )
    SettingsTextField(
        label = "控车密码",
        value = state.pin,
        onValueChange = { value -> onUpdate { it.copy(pin = value) } },
        placeholder = "请输入控车密码",
        isPassword = true,
    )
    // The toggle passes its new value straight into pinCodeEnable through onUpdate; the pin text
    // field above stays editable regardless of it.
    SettingSwitches.settingSwitchRow(
        "启用控车密码",
        state.pinCodeEnable,
        "远程控车前用控车密码校验",
        { checked -> onUpdate { it.copy(pinCodeEnable = checked as Boolean) } },
        currentComposer,
        0,
    )
}
