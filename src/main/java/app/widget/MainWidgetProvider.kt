/*
 * Routes key on and off broadcasts to toggleDigitalKey and every other broadcast to MGWidget's own
 * handling.
 */
package app.widget

import android.content.Context
import android.content.Intent
import com.my.mg.feature.widget.provider.MGWidget

/**
 * 与 MGWidget 同一套小组件（WidgetUpdater 绘制、同样的按钮广播），只是布局不同；
 * 钥匙按钮（ACTION_BLUEBOOTH_ON/OFF）在这里开关数字钥匙服务。
 */
class MainWidgetProvider : MGWidget() {
    override fun onReceive(context: Context, intent: Intent) {
        if (!toggleDigitalKey(context, intent)) super.onReceive(context, intent)
    }
}
