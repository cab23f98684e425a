/*
 * Helpers that place, draw, read and tap home-screen widgets on Robolectric's AppWidgetManager
 * shadow, and a step that points the app at a local cloud server. placeWidget registers a provider
 * and binds an id, and pressWidget or drawWidget hand broadcasts straight to a new provider
 * instance. widgetTexts and widgetViewVisibility read the view the shadow keeps for the id, and
 * clickWidget taps it. A widget must be placed before any of the others is used on its id.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.appwidget.AppWidgetProviderInfo
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.RemoteViews
import android.widget.TextView
import app.control.waitFor
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager
import start.AppScreen
import stubs.cloud.CloudServer

/**
 * A getter, so each use fetches the shadow of the current test's application rather than one kept
 * from an earlier test.
 */
private val widgets get() = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))

/** Installs [provider] with [layout] and places one widget of it as [id], as a launcher does. */
fun placeWidget(provider: Class<*>, layout: Int, id: Int): Int {
    val component = ComponentName(RuntimeEnvironment.getApplication(), provider)
    // clickWidget later reads this provider's class name back through getAppWidgetInfo(id).
    widgets.addInstalledProvider(AppWidgetProviderInfo().apply { this.provider = component; initialLayout = layout })
    widgets.bindAppWidgetId(id, component)
    return id
}

/** The texts of placed widget [id]'s views. */
fun widgetTexts(id: Int): List<String> {
    // Walks depth-first in child order, so texts come back in layout order; a null view gives an
    // empty list, which is what drawWidget polls on.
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
    // A new receiver instance on each press, so nothing the provider keeps in fields carries
    // between presses; setting the component makes the intent explicit.
    provider.getDeclaredConstructor().newInstance().onReceive(app, intent.setComponent(ComponentName(app, provider)))
}

/** Places widget [id] of [provider] with [layout] and has the system's update draw it. */
fun AppScreen.drawWidget(provider: Class<out BroadcastReceiver>, layout: Int, id: Int): Int {
    placeWidget(provider, layout, id)
    pressWidget(provider, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
    waitFor("drawn") { widgetTexts(id).isNotEmpty() }
    return id
}

/**
 * Taps [view] of placed widget [id] (its nearest clickable ancestor takes the tap). Its PendingIntent's
 * broadcast reaches only the provider it names, as on Android: Robolectric would hand it to every
 * widget provider of its action, so the others are left out for the tap.
 */
fun clickWidget(id: Int, view: Int) {
    val app = RuntimeEnvironment.getApplication()
    // Goes from the view up through its parents and takes the first with a click listener; first
    // throws NoSuchElementException if none in the chain has one.
    val target = generateSequence(widgets.getViewFor(id).findViewById<View>(view)) { it.parent as? View }.first { it.hasOnClickListeners() }
    val provider = AppWidgetManager.getInstance(app).getAppWidgetInfo(id).provider.className
    val others = shadowOf(app).registeredReceivers.filter { it.broadcastReceiver is AppWidgetProvider && it.broadcastReceiver.javaClass.name != provider }
    // Other widget providers are unregistered around performClick, so the broadcast it sends finds
    // only the named provider; they are registered again with their own intent filters afterwards.
    others.forEach { app.unregisterReceiver(it.broadcastReceiver) }
    target.performClick()
    others.forEach { app.registerReceiver(it.broadcastReceiver, it.intentFilter, Context.RECEIVER_NOT_EXPORTED) }
}

/** The launcher's side of partial widget updates, which Robolectric drops: applied to the placed widget's view. */
@Implements(AppWidgetManager::class)
class LauncherWidgetHost : ShadowAppWidgetManager() {
    @Implementation
    protected fun partiallyUpdateAppWidget(appWidgetId: Int, views: RemoteViews) {
        // reapply runs the RemoteViews actions on the existing view instead of inflating a new
        // one, so only the views the partial update names change; an id with no view is ignored.
        getViewFor(appWidgetId)?.let { views.reapply(RuntimeEnvironment.getApplication(), it) }
    }
}

/** Starts [cloud] and points the app's vehicle cloud at it. */
fun startCloudForTheApp(cloud: CloudServer) {
    // start returns the server's port, which goes into the vehicle base URL preference;
    // runBlocking makes the edit finish before the test logs in.
    val port = cloud.start()
    runBlocking { ConfigRepository.get(RuntimeEnvironment.getApplication()).api.edit { it[PreferenceKeys.vehicleBaseUrlKey] = "http://127.0.0.1:$port/" } }
}
