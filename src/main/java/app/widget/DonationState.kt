/*
 * Renders the Glance control widget from stored settings and live Bluetooth state. A connection
 * counts as connected only at AUTHENTICATED. CONNECTING and CONNECTED both show as connecting.
 */
package app.widget

import android.content.Context
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.datastore.preferences.core.Preferences
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import androidx.glance.currentState
import app.bluetooth.manage.ConnectionState
import app.bluetooth.manage.VehicleBleController
import app.sync.ConfigRepository
import app.ui.theme.PanelColorPalette

/**
 * 车控 Glance 小组件（ControlWidgetReceiver 放置的那个）；刷新任务在 RemoteViews 小组件之后对它
 * updateAll。显示蓝牙连接（点击连接或断开）和锁车、解锁、后备箱（先确认）、寻车按钮；
 * 没有车辆（VIN 为空）时按钮不响应。
 */
class DonationState : GlanceAppWidget() {
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        val repo = ConfigRepository.get(context)
        // 冷启动时设置可能尚未载入
        repo.sync()
        // The VIN is read once, before provideContent, so it stays fixed while the pending action
        // and BLE state recompose.
        val vin = repo.getVinCode()
        provideContent {
            // The pending action comes from this widget's own Glance preferences state under
            // pendingActionKey.
            val pending = currentState<Preferences>()[WidgetKeys.pendingActionKey]
            // collectAsState recomposes the page whenever VehicleBleController publishes a new
            // connection snapshot.
            val snapshot by VehicleBleController.policyState.collectAsState()
            val state = snapshot.connectionState
            ControlWidgetPage(
                theme = PanelColorPalette.Dark,
                connected = state == ConnectionState.AUTHENTICATED,
                connecting = state == ConnectionState.CONNECTING || state == ConnectionState.CONNECTED,
                snapshot = snapshot,
                callback = ActionCallback(pending),
                deviceId = vin,
            )
        }
    }
}
