/*
 * Handles the digital key toggle broadcasts for the widget providers and shows the matching
 * toasts. toggleDigitalKey claims only the two key actions. It keeps the broadcast alive with
 * goAsync and runs the switch on the IO dispatcher.
 */
package app.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.my.mg.feature.widget.provider.MGWidget
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** 小组件开启数字钥匙后在主线程给出的提示。 */
internal class KeyEnabledUiTask(private val context: Context, completion: Continuation<*>?, kind: Int) : suspend (CoroutineScope) -> Unit {
    /**
     * Toast needs a thread with a Looper, so this task has to run on the main thread.
     */
    override suspend fun invoke(scope: CoroutineScope) = Toast.makeText(context, "数字钥匙服务已启动", Toast.LENGTH_SHORT).show()
}

/** 小组件关闭数字钥匙后在主线程给出的提示。 */
internal class KeyDisabledUiTask(private val context: Context, completion: Continuation<*>?, kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = Toast.makeText(context, "数字钥匙服务已停止", Toast.LENGTH_SHORT).show()
}

/** 钥匙按钮的广播（ACTION_BLUEBOOTH_ON/OFF）交给 BluetoothKeyWidgetRefresh 切换数字钥匙；别的广播返回 false。 */
internal fun BroadcastReceiver.toggleDigitalKey(context: Context, intent: Intent): Boolean {
    if (intent.action != MGWidget.ACTION_BLUEBOOTH_ON && intent.action != MGWidget.ACTION_BLUEBOOTH_OFF) return false
    // finish() is not called here. The PendingResult is handed to BluetoothKeyWidgetRefresh
    // together with the application context and the original context.
    val pending = goAsync()
    CoroutineScope(Dispatchers.IO).launch { BluetoothKeyWidgetRefresh(context.applicationContext, context, pending).run() }
    return true
}
