/*
 * Shared steps for the settings tests: pointing the app at a CloudServer, logging in and opening
 * 设置, restarting the activity, and clicking the last match of a label.
 */
package app.calibration

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.control.loginThroughTheApp
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import start.AppScreen
import stubs.cloud.CloudServer

/** Starts the cloud stand-in, points the app at it, logs in and opens the settings from the vehicle page's gear. */
fun loginAndOpenSettings(cloud: CloudServer): AppScreen {
    // start returns the server's port; the base URL has to be stored before login so the first
    // request already goes there.
    val port = cloud.start()
    runBlocking { ConfigRepository.get(RuntimeEnvironment.getApplication()).api.edit { it[PreferenceKeys.vehicleBaseUrlKey] = "http://127.0.0.1:$port/" } }
    return loginThroughTheApp(cloud).apply { click("设置"); settle(1500) }
}

/** Closes the activity and starts the app again from its launcher entry. */
fun AppScreen.relaunch(): AppScreen {
    // The old activity is taken through pause, stop and destroy before the fresh launch, so what
    // the new screen shows comes from stored settings.
    controller.pause().stop().destroy()
    return AppScreen.launch().apply { settle(1500) }
}

/** Clicks the last node showing exactly [text] (in a dialog over the screen, the dialog's). */
fun AppScreen.clickLast(text: String) {
    // last picks the final match in node order, which for a dialog over the page is the dialog's;
    // it throws if no node shows the text.
    val node = nodes().last { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
    // Text nodes often have no click action, so the nearest ancestor with OnClick is invoked;
    // firstNotNullOf throws if none has one.
    generateSequence(node) { it.parent }.firstNotNullOf { it.config.getOrNull(SemanticsActions.OnClick)?.action }.invoke()
    settle()
}
