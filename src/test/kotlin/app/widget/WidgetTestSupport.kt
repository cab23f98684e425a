package app.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.cloud.CloudServer

private val widgets get() = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))

/** Installs [provider] with [layout] and places one widget of it as [id], as a launcher does. */
fun placeWidget(provider: Class<*>, layout: Int, id: Int): Int {
    val component = ComponentName(RuntimeEnvironment.getApplication(), provider)
    widgets.addInstalledProvider(AppWidgetProviderInfo().apply { this.provider = component; initialLayout = layout })
    widgets.bindAppWidgetId(id, component)
    return id
}

/** The texts of placed widget [id]'s views. */
fun widgetTexts(id: Int): List<String> {
    fun walk(v: View?): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { walk(v.getChildAt(it)) }
        else -> emptyList()
    }
    return walk(widgets.getViewFor(id))
}

/** The visibility of view [view] in placed widget [id]. */
fun widgetViewVisibility(id: Int, view: Int): Int? = widgets.getViewFor(id)?.findViewById<View>(view)?.visibility

/**
 * A widget button's broadcast, delivered to the provider it names (Robolectric's sendBroadcast
 * would hand an explicit intent to every receiver of the action).
 */
fun pressWidget(provider: Class<out BroadcastReceiver>, intent: Intent) {
    val app = RuntimeEnvironment.getApplication()
    provider.getDeclaredConstructor().newInstance().onReceive(app, intent.setComponent(ComponentName(app, provider)))
}

/** Starts [cloud] and points the app's vehicle cloud at it. */
fun startCloudForTheApp(cloud: CloudServer) {
    val port = cloud.start()
    runBlocking { ConfigRepository.get(RuntimeEnvironment.getApplication()).api.edit { it[PreferenceKeys.vehicleBaseUrlKey] = "http://127.0.0.1:$port/" } }
}
