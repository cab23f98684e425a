package start

import android.app.Activity
import android.app.Service
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.time.Duration
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.robolectric.util.ReflectionHelpers
import stubs.car.BleCar
import stubs.cloud.CloudServer
import stubs.gitee.GiteeServer
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.GraphicsMode

/**
 * The host side of the app's start: Robolectric plays Android. It launches the manifest's launcher
 * activity as a user's tap would, then performs the given steps, and after each one prints the
 * screen's text and writes a PNG of it under target/screens/.
 *
 * Steps, separated by `|`: `click:<text>`, `type:<field label>=<value>`, `scroll:<text>`, `wait:<ms>`,
 * `back`, `car:rssi=<dBm>`, `publish:<topic>=<payload>`.
 * The vehicle cloud's and Gitee's stand-ins, the car's stand-in and an MQTT broker run beside the
 * app; `{sms}` in a step is the last SMS code the cloud's stand-in sent.
 */
fun main(args: Array<String>) {
    System.setProperty("start.steps", args.joinToString("|"))
    val result = JUnitCore.runClasses(AppStart::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    System.exit(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun run() {
        // The vehicle cloud's and Gitee's stand-ins, and the app's server settings pointed at them.
        val cloud = CloudServer()
        val port = cloud.start()
        // The MQTT broker (the served moquette), and the app's broker setting pointed at it.
        val broker = io.moquette.broker.Server()
        broker.startServer(java.util.Properties().apply {
            setProperty("host", "127.0.0.1"); setProperty("port", "0"); setProperty("websocket_port", "disabled")
            setProperty("allow_anonymous", "true"); setProperty("persistence_enabled", "false")
        })
        // Its bound port is recorded on the broker's own thread after startServer returns.
        while (broker.port == 0) Thread.sleep(10)
        val gitee = GiteeServer()
        gitee.start()
        val app = RuntimeEnvironment.getApplication()
        runBlocking {
            ConfigRepository.get(app).api.edit {
                it[PreferenceKeys.vehicleBaseUrlKey] = "http://127.0.0.1:$port/"
                it[PreferenceKeys.mqttBrokerUrlKey] = "tcp://127.0.0.1:${broker.port}"
                it[PreferenceKeys.giteeBaseUrlKey] = gitee.baseUrl
                it[PreferenceKeys.giteeTokenKey] = GiteeServer.TOKEN
            }
            // Robolectric creates the app before these settings can be written, so MainApplication's
            // start-up fetch of app_control.json went to the default address: run it again.
            ConfigRepository.get(app).syncOnStartup(app)
        }
        // The car's stand-in with the account's Bluetooth key, out of range until a car:rssi step
        // moves it; each change of its lock state is printed.
        val car = BleCar(cloud.vehicle.key).apply { inRange = false; install(app) }
        // The phone has NFC, switched on.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        org.robolectric.shadows.ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(android.nfc.NfcAdapter.getDefaultAdapter(app)).setEnabled(true)
        val handler = android.os.Handler(Looper.getMainLooper())
        var locked = car.locked
        handler.post(object : Runnable {
            override fun run() {
                if (car.locked != locked) println("[car] ${if (car.locked) "locked" else "unlocked"}")
                locked = car.locked
                handler.postDelayed(this, 50)
            }
        })
        try {
            val screen = AppScreen.launch()
            // The user allows what the app asks for at its start (Android's permission dialog).
            shadowOf(screen.activity).lastRequestedPermission?.let { req ->
                shadowOf(app).grantPermissions(*req.requestedPermissions)
                screen.activity.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, IntArray(req.requestedPermissions.size))
                screen.settle()
            }
            screen.steps["car"] = { arg ->
                val (name, value) = arg.split("=", limit = 2)
                require(name == "rssi") { "unknown car step: $arg" }
                car.rssi = value.toInt()
                car.inRange = true
            }
            screen.steps["cloud"] = { arg -> require(arg == "expire") { "unknown cloud step: $arg" }; cloud.expireSessions() }
            screen.steps["publish"] = { arg ->
                val (topic, payload) = arg.split("=", limit = 2)
                MqttClient("tcp://127.0.0.1:${broker.port}", "start-publisher", MemoryPersistence()).apply {
                    connect(); publish(topic, payload.toByteArray(), 1, false); disconnect(); close()
                }
            }
            screen.show("start")
            System.getProperty("start.steps").orEmpty().split("|").filter { it.isNotBlank() }
                .forEachIndexed { i, step ->
                    // {sms} stands for the last SMS code the stand-in sent to its account's phone.
                    screen.perform(step.replace("{sms}", cloud.lastSmsCode(CloudServer.PHONE).orEmpty()))
                    screen.show("step${i + 1}")
                }
        } finally {
            cloud.stop()
            broker.stopServer()
            gitee.stop()
        }
    }
}

/**
 * Creates the manifest's content providers as Android does when the process starts (Robolectric
 * leaves them out); androidx.startup's provider starts WorkManager. Runs once per application.
 */
fun startProviders() {
    val app = RuntimeEnvironment.getApplication()
    if (started.put(app, true) != null) return
    @Suppress("DEPRECATION")
    val providers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
    providers.orEmpty().forEach { info ->
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name) as Class<ContentProvider>
        Robolectric.setupContentProvider(cls, info.authority)
    }
}

private val started = java.util.WeakHashMap<android.app.Application, Boolean>()

/**
 * Android's side of startService and stopService (Robolectric only records them): runs each service
 * the app started (created once, then a start command per intent) and destroys each it stopped.
 */
fun runServices() {
    val application = RuntimeEnvironment.getApplication()
    val app = shadowOf(application)
    val services = running.getOrPut(application) { HashMap() }
    generateSequence { app.nextStartedService }.forEach { intent ->
        val name = intent.component?.className ?: return@forEach
        @Suppress("UNCHECKED_CAST")
        val service = services.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create() }
        service.withIntent(intent).startCommand(0, ++startId)
    }
    generateSequence { app.nextStoppedService }.forEach { intent -> services.remove(intent.component?.className)?.destroy() }
}

private val running = java.util.WeakHashMap<android.app.Application, HashMap<String, ServiceController<Service>>>()
private var startId = 0

/** The launched app's foreground screen, read and driven through Compose semantics. */
class AppScreen(controller: ActivityController<out Activity>) {

    /** The foreground activity's controller; those it was started over are [below]. */
    var controller = controller
        private set
    private val below = ArrayDeque<ActivityController<out Activity>>()

    // Frames come as the clock runs, as a display's do: an endless animation draws one frame each
    // 15 ms, not one after another at the same instant.
    init { org.robolectric.shadows.ShadowChoreographer.setPaused(true) }

    val activity: Activity get() = controller.get()

    /** Steps the host adds (the car, the MQTT sender): the verb, then what it does with its argument. */
    val steps = mutableMapOf<String, (String) -> Unit>()
    private var toastsShown = 0
    private val notificationsShown = HashMap<String, String>()

    fun perform(step: String) {
        println("> $step")
        val (verb, arg) = step.split(":", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        when (verb) {
            "click" -> click(arg)
            "type" -> arg.split("=", limit = 2).let { type(it[0], it.getOrElse(1) { "" }) }
            "scroll" -> scroll(arg)
            "wait" -> settle(arg.toLong())
            // Back runs the navigation's exit transition (700 ms) to its end.
            "back" -> activity.onBackPressedDispatcherOrBack().also { settle(1000) }
            else -> steps[verb]?.invoke(arg)?.also { settle() } ?: error("unknown step: $step")
        }
        follow()
    }

    /**
     * Android's side of the app's startActivity: each of the app's own activities it started comes
     * over the foreground one; a finished one gives way to the one below it.
     */
    private fun follow() {
        val app = RuntimeEnvironment.getApplication()
        generateSequence { shadowOf(app).nextStartedActivity }.forEach { intent ->
            val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo ?: return@forEach
            if (info.packageName != app.packageName) return@forEach
            below.addLast(controller.pause())
            @Suppress("UNCHECKED_CAST")
            controller = Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, intent).setup()
            below.last().stop()
            settle()
        }
        while (activity.isFinishing && below.isNotEmpty()) {
            controller.pause().stop().destroy()
            controller = below.removeLast().restart().resume()
            settle()
        }
    }

    private fun Activity.onBackPressedDispatcherOrBack() {
        if (this is androidx.activity.ComponentActivity) onBackPressedDispatcher.onBackPressed() else onBackPressed()
    }

    /**
     * Lets [millis] pass for both sides: the app's frames and timers (the main looper's clock) and
     * its background work (real time).
     */
    fun settle(millis: Long = 300) {
        val end = System.currentTimeMillis() + millis
        var frames = 0L
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            frames++
            Thread.sleep(5)
            runServices()
        } while (System.currentTimeMillis() < end || frames * 16 < millis)
        // What is due now, within bounds: a task that posts itself anew does not hold the step.
        val looper = shadowOf(Looper.getMainLooper())
        repeat(10_000) { if (!looper.isIdle) looper.runOneTask() }
    }

    /** Each window's nodes top to bottom, windows bottom to top. */
    fun nodes(): List<SemanticsNode> = composeRoots().flatMap { root ->
        root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).sortedBy { it.boundsInRoot.top }
    }

    /** Every text the screen shows: labels, field contents and descriptions. */
    fun texts(): List<String> = nodes().flatMap { node ->
        val c = node.config
        c.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(c.getOrNull(SemanticsProperties.EditableText)?.text?.takeIf { it.isNotEmpty() }) +
            c.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
    }

    fun click(text: String) {
        val node = find(text)
        // The clickable may be the node itself or one of its ancestors.
        generateSequence(node) { it.parent }
            .firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.OnClick)?.action }
            ?.invoke() ?: error("nothing clickable at \"$text\"")
        settle()
    }

    /** Presses and holds on what shows [text], as a finger does (for long-press gestures). */
    fun longPress(text: String) {
        val center = find(text).boundsInWindow.center
        val view = activity.window.decorView
        val down = android.os.SystemClock.uptimeMillis()
        fun send(action: Int) = android.view.MotionEvent.obtain(
            down, android.os.SystemClock.uptimeMillis(), action, center.x, center.y, 0
        ).also { view.dispatchTouchEvent(it); it.recycle() }
        send(android.view.MotionEvent.ACTION_DOWN)
        settle(800)
        send(android.view.MotionEvent.ACTION_UP)
        settle()
    }

    /** Types into the text field whose label, placeholder or content holds [label]. */
    fun type(label: String, value: String) {
        val node = find(label)
        val field = (generateSequence(node) { it.parent } + node.children.asSequence())
            .firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null }
            ?: nodes().firstOrNull { n ->
                // Otherwise the first field in the label's window at or below the label.
                n.config.getOrNull(SemanticsActions.SetText) != null && n.isInside(node.top()) &&
                    n.boundsInRoot.bottom >= node.boundsInRoot.top
            } ?: error("no text field at \"$label\"")
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        settle()
    }

    private fun SemanticsNode.top(): SemanticsNode = generateSequence(this) { it.parent }.last()

    private fun SemanticsNode.isInside(ancestor: SemanticsNode): Boolean =
        generateSequence(this) { it.parent }.any { it.id == ancestor.id }

    /**
     * Scrolls the screen's scrollable list down, as a finger does, until what shows [text] is at
     * the list's top or the list's end shows it.
     */
    fun scroll(text: String) {
        repeat(100) {
            val list = nodes().filter { it.config.getOrNull(SemanticsActions.ScrollBy) != null &&
                it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null }
                .maxByOrNull { it.size.height } ?: error("nothing scrolls on the screen")
            val range = list.config[SemanticsProperties.VerticalScrollAxisRange]
            val node = findOrNull(text)?.takeIf { it.boundsInRoot.bottom <= list.boundsInRoot.bottom }
            val by = node?.let { it.boundsInRoot.top - list.boundsInRoot.top } ?: (list.size.height * 0.6f)
            if (node != null && (kotlin.math.abs(by) < 1 || by > 0 && range.value() >= range.maxValue())) return
            if (node == null && range.value() >= range.maxValue()) error("\"$text\" is not in the list: ${texts()}")
            list.config[SemanticsActions.ScrollBy].action!!.invoke(0f, by)
            settle()
        }
        error("\"$text\" did not come on the screen")
    }

    private fun find(text: String): SemanticsNode =
        findOrNull(text) ?: error("\"$text\" is not on the screen: ${texts()}")

    private fun findOrNull(text: String): SemanticsNode? {
        val all = nodes()
        fun SemanticsNode.says(exact: Boolean): Boolean {
            val c = config
            val shown = c.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                listOfNotNull(c.getOrNull(SemanticsProperties.EditableText)?.text) +
                c.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
            return shown.any { if (exact) it == text else it.contains(text) }
        }
        return all.firstOrNull { it.says(true) } ?: all.firstOrNull { it.says(false) }
    }

    private fun composeRoots(): List<ViewRootForTest> {
        val roots = mutableListOf<ViewRootForTest>()
        fun walk(v: View) {
            if (v is ViewRootForTest) roots += v
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        windowRoots().forEach(::walk)
        return roots
    }

    /** The activity's window and those above it (dialogs, popups), bottom to top. */
    @Suppress("UNCHECKED_CAST")
    fun windowRoots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        val attached = views.filter { it.isAttachedToWindow }
        return attached.drop(attached.indexOf(activity.window.decorView).coerceAtLeast(0)).ifEmpty { listOf(activity.window.decorView) }
    }

    /** Prints the toasts and notifications shown since the last call, the screen's text, and writes target/screens/<name>.png. */
    fun show(name: String) {
        val toasts = shadowOf(RuntimeEnvironment.getApplication()).shownToasts
        toasts.drop(toastsShown).forEach { println("toast: ${ReflectionHelpers.getField<String>(shadowOf(it), "text")}") }
        toastsShown = toasts.size
        // Each notification posted or changed since then, as the status bar shows it.
        val manager = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager::class.java)!!
        manager.activeNotifications.forEach { n ->
            val shown = listOfNotNull(n.notification.extras.getCharSequence("android.title"), n.notification.extras.getCharSequence("android.text")).joinToString(": ")
            if (notificationsShown.put("${n.tag}/${n.id}", shown) != shown) println("notification: $shown")
        }
        println("== ${activity.javaClass.simpleName} [$name]")
        texts().forEach { println("   $it") }
        val root = activity.window.decorView
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(Color.WHITE)
            val canvas = Canvas(bitmap)
            root.draw(canvas)
            // Dialogs and popups are drawn over it, centred as the system places a dialog.
            windowRoots().filter { it !== root && it.width > 0 }.forEach { v ->
                canvas.save()
                canvas.translate((root.width - v.width) / 2f, (root.height - v.height) / 2f)
                v.draw(canvas)
                canvas.restore()
            }
            val file = File("target/screens/$name.png").apply { parentFile?.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   (${file.path})")
        }
    }

    companion object {
        /** Starts the app from the manifest's launcher entry, as a tap on its icon does. */
        fun launch(): AppScreen {
            startProviders()
            val context = RuntimeEnvironment.getApplication()
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
            val component = intent.component ?: error("the manifest has no launcher activity")
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(component.className) as Class<Activity>
            val controller = Robolectric.buildActivity(cls, intent).setup()
            return AppScreen(controller).apply { settle(1000) }
        }
    }
}
