package app.lambda

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.compose.ui.platform.LocalView
import androidx.datastore.preferences.protobuf.e_2
import androidx.lifecycle.p_2
import app.action.ActionHandler
import app.action.ValueHolder
import app.async.BuildersKt
import app.bluetooth.manage.BluetoothManager
import app.callback.ActionCallback
import app.collection.MutableVector
import app.compose.Composer
import app.compose.ComposerUtils
import app.compose.Sentinels
import app.context.DispatchOptions
import app.control.RefreshSuspendLambda
import app.control.SuspendTaskContinuation
import app.dimension.DimensionUtils
import app.font.FontProvider
import app.font.FontSource
import app.font.FontWeight
import app.geometry.Size
import app.logging.AppLogger
import app.menu.ItemListener
import app.menu.ItemRef
import app.navigation.BackStackEntry
import app.navigation.Destination
import app.navigation.EntryStateProvider
import app.node.AggregateNode
import app.node.HitTestResult
import app.node.LayoutNode
import app.node.NodeTreeUtils
import app.node.NodeVisitor
import app.node.ResetNode
import app.profile.ItemObserver
import app.scale.ContentScaling
import app.scale.ScaleUtils
import app.slot.SlotProvider
import app.sync.ConfigRepository
import app.ui.ModifierNode
import app.unit.LayoutDirection
import density.Transformation
import com.my.mg.subsystem.bluetooth.service.ProximityService
import java.util.Arrays
import java.util.UUID
import kotlin.jvm.functions.Function0

/**
 * The mode decides what arrange and toString do. Mode 0 always places children at the right or
 * bottom, and other modes follow the layout direction.
 */
class AppConfigFactory(@JvmField val mode: Int) : LayoutPolicy, ContentScaling, ActionHandler, NodeVisitor,
    FontProvider, e_2, ItemObserver, SlotProvider, ItemListener {

    /**
     * The extra argument is ignored, so both constructors give the same instance for a given mode.
     */
    constructor(mode: Int, @Suppress("UNUSED_PARAMETER") extra: Any?) : this(mode)

    companion object {

        /** Pushes a settings change made in the UI to the running service. */
        @JvmStatic
        fun onUiConfigChanged() {
            // The service instance is read again before each step. If the service goes away
            // partway through, the remaining steps are skipped rather than failing.
            val service = ProximityService.instance
            if (service != null) {
                val manager = service.bluetoothManager
                // The hot reload reaches the manager only while it is running. The config apply
                // and the alert refresh below run whatever the manager's state.
                if (manager != null && manager.isRunning) {
                    manager.reloadConfig()
                    AppLogger.info(
                        "ProximityService",
                        "\u63a5\u6536\u5230 UI \u66f4\u6539\uff0c\u5df2\u901a\u77e5\u5e95\u5c42\u5f15\u64ce\u70ed\u91cd\u8f7d\u914d\u7f6e"
                    )
                }
            }
            val service1 = ProximityService.instance
            if (service1 != null) {
                ProximityService.applyConfig(service1)
            }
            val service2 = ProximityService.instance
            if (service2 != null) {
                val alerts = service2.alertController
                if (alerts != null) {
                    alerts.refresh()
                }
            }
        }

        /**
         * Piecewise-linear lookup of the magnitude of [value] in [keys] -> [values]; the sign of
         * [value] is kept and the last segment is extended proportionally.
         */
        @JvmStatic
        fun interpolate(value: Float, keys: FloatArray, values: FloatArray): Float {
            // Keys must be sorted ascending for the binary search, non-empty, and no longer than
            // values. Only the magnitude is looked up and the sign is reapplied. For example, keys
            // [1,2], values [10,30] and value -1.5 give -20.
            val abs = Math.abs(value)
            val signum = Math.signum(value)
            var index = Arrays.binarySearch(keys, abs)
            if (index >= 0) {
                return signum * values[index]
            }
            // A missed binary search returns -(insertion point)-1. Incrementing and then negating
            // yields the index of the first key above abs.
            index++
            val upper = -index
            val lower = upper - 1
            // Beyond the last key the value is scaled by lastValue/lastKey, using the signed
            // value. With keys [1,2], values [10,30] and value 4 the result is 60. A zero last key
            // returns 0 instead of dividing by zero.
            if (lower >= keys.size - 1) {
                val lastKey = keys[keys.size - 1]
                val lastValue = values[keys.size - 1]
                if (lastKey == 0.0f) {
                    return 0.0f
                }
                return lastValue / lastKey * value
            }
            val endValue: Float
            val endKey: Float
            val startKey: Float
            val startValue: Float
            // Below the first key the segment starts at the origin (0,0). With keys [1], values
            // [10] and value 0.5 the result is 5.
            if (lower == -1) {
                endKey = keys[0]
                endValue = values[0]
                startKey = 0.0f
                startValue = 0.0f
            } else {
                startKey = keys[lower]
                endKey = keys[upper]
                startValue = values[lower]
                endValue = values[upper]
            }
            // The fraction is clamped to [0,1]. Equal neighbouring keys give the start value
            // instead of dividing by zero.
            return ((endValue - startValue) * Math.max(
                0.0f,
                Math.min(1.0f, if (startKey == endKey) 0.0f else (abs - startKey) / (endKey - startKey))
            ) + startValue) * signum
        }

        @JvmStatic
        fun saveServiceState(service: ProximityService, enabled: Boolean) {
            // Any exception is logged here and is never rethrown to the caller.
            try {
                if (enabled) {
                    // When enabled, the work is launched on the service scope and this call
                    // returns at once.
                    BuildersKt.launch(ProximityService.scope, null, SuspendTaskContinuation(service, null, 6), 3)
                    return
                }
                val repository = ConfigRepository.factory.getConfigRepository(service)
                val task = RefreshSuspendLambda(repository, null, 16)
                // When disabled, runBlocking holds the calling thread until the refresh finishes.
                BuildersKt.runBlocking(DispatchOptions.EMPTY, task)
                return
            } catch (e: Exception) {
                AppLogger.error(e, "ProximityService", "\u4fdd\u5b58\u670d\u52a1\u72b6\u6001\u5931\u8d25")
                return
            }
        }

        @JvmStatic
        fun systemInsets(type: Int, name: String): SystemInsets {
            return SystemInsets(type, name)
        }

        @JvmStatic
        fun valueInsets(@Suppress("UNUSED_PARAMETER") type: Int, name: String): ValueInsets {
            // The type argument is ignored and the insets always start at zero on every side.
            return ValueInsets(InsetsValues(0, 0, 0, 0), name)
        }

        @JvmStatic
        fun createBackStackEntry(
            context: Context?,
            destination: Destination,
            arguments: Bundle?,
            hostLifecycleState: p_2,
            stateProvider: EntryStateProvider?
        ): BackStackEntry {
            // A random id keeps entries distinct even for the same destination and arguments.
            val id = UUID.randomUUID().toString()
            return BackStackEntry(context, destination, arguments, hostLifecycleState, stateProvider, id, null)
        }

        @JvmStatic
        fun createTypeface(name: String?, weight: FontWeight, style: Int): Typeface {
            // An empty name is treated like null. The shared default is returned only for normal
            // weight with style 0.
            if (style == 0 && weight == FontWeight.NORMAL && (name == null || name.length == 0)) {
                return Typeface.DEFAULT
            }
            val typefaceStyle = DimensionUtils.typefaceStyle(weight, style)
            if (name != null && name.length != 0) {
                return Typeface.create(name, typefaceStyle)
            }
            return Typeface.defaultFromStyle(typefaceStyle)
        }

        /** Returns the insets holder shared by all callers for the current view. */
        @JvmStatic
        fun currentInsetsHolder(composer: Composer): WindowInsetsHolder {
            val view = composer.consume(LocalView) as View
            val viewMap = WindowInsetsHolder.viewMap
            // The view map is shared across callers, so lookups are synchronized. getOrPut keeps
            // it to one holder per view.
            val holder = synchronized(viewMap) {
                viewMap.getOrPut(view) { WindowInsetsHolder(view) } as WindowInsetsHolder
            }
            // The non-short-circuit or makes both changed() calls run, so the composer records
            // both values each time.
            val changed = composer.changed(holder) or composer.changed(view)
            var effect = composer.rememberedValue()
            // The effect is recreated on first composition or when the holder or view changes.
            if (changed || effect === Sentinels.EMPTY) {
                effect = InsetsEffect(holder, 0, view)
                composer.updateRememberedValue(effect)
            }
            ComposerUtils.disposableEffect(holder, effect as ActionCallback, composer)
            return holder
        }

        @JvmStatic
        fun refreshProximity(context: Context) {
            // With no running service this does nothing.
            val service = ProximityService.instance ?: return
            if (ConfigRepository.factory.getConfigRepository(context).isEnabled()) {
                service.startMonitoring()
                return
            }
            service.notifier.value.stop()
        }
    }

    override fun a(bytes: ByteArray, offset: Int, size: Int): ByteArray {
        // An offset or size outside the array makes arraycopy throw. A negative size fails on
        // allocation.
        val copy = ByteArray(size)
        System.arraycopy(bytes, offset, copy, 0, size)
        return copy
    }

    override fun resolve(holder: ValueHolder): Any? {
        // The factory must be a Function0 or the cast throws. It is invoked on every call.
        return (holder.factory as Function0<*>).invoke()
    }

    override fun onClosed(item: ItemRef, allClosing: Boolean) {}

    override fun computeScaleFactor(srcSize: Long, dstSize: Long): Long {
        // The smaller axis ratio is used for both axes so the content fits inside dst. For
        // example, src 200x100 and dst 100x100 give 0.5.
        val min = Math.min(Size.width(dstSize) / Size.width(srcSize), Size.height(dstSize) / Size.height(srcSize))
        return ScaleUtils.pack(min, min)
    }

    // Node kind handled by this visitor (pointer input).
    override fun nodeKind(): Int = 16

    override fun shouldHitTestChildren(node: LayoutNode): Boolean = true

    override fun interceptOutOfBoundsChildEvents(node: ModifierNode?): Boolean {
        // This is an iterative depth-first walk. The stack is allocated only when an aggregate has
        // more than one matching delegate. The method only ever returns false.
        var current = node
        var stack: MutableVector? = null
        while (true) {
            var count = 0
            if (current == null) {
                return false
            }
            if (current is ResetNode) {
                current.interceptChildEvents()
            } else if ((current.kindSet and 0x10) != 0 && current is AggregateNode) {
                // Descend into delegates of the pointer-input kind, queueing siblings on the stack.
                var child = current.firstDelegate
                while (child != null) {
                    if ((child.kindSet and 0x10) != 0) {
                        // The first matching delegate is followed directly. Once a second appears,
                        // the pending node and each further match go on the stack.
                        if (++count == 1) {
                            current = child
                        } else {
                            if (stack == null) {
                                stack = MutableVector(arrayOfNulls<ModifierNode>(16))
                            }
                            if (current != null) {
                                stack.add(current)
                                current = null
                            }
                            stack.add(child)
                        }
                    }
                    child = child.child
                }
                // Exactly one match continues down without popping. Zero or several matches take
                // the next node from the stack.
                if (count == 1) {
                    continue
                }
            }
            current = NodeTreeUtils.pop(stack)
        }
    }

    override fun arrange(
        transformation: Transformation,
        totalSize: Int,
        sizes: IntArray,
        layoutDirection: LayoutDirection,
        outPositions: IntArray
    ) {
        // Mode 0 ignores layout direction. Otherwise right-to-left switches to the start-placing
        // routine with its flag set.
        when (mode) {
            0 -> {
                Arrangement.placeRightOrBottom(totalSize, sizes, outPositions, false)
                return
            }
            else -> {
                if (layoutDirection == LayoutDirection.Ltr) {
                    Arrangement.placeRightOrBottom(totalSize, sizes, outPositions, false)
                } else {
                    Arrangement.placeLeftOrTop(sizes, outPositions, true)
                }
                return
            }
        }
    }

    override fun createNamed(fontSource: FontSource, weight: FontWeight, style: Int): Typeface {
        var name = fontSource.name
        // The weight class is weight/100. Under 2 adds "-thin" and 2–3 adds "-light". Exactly 4
        // adds nothing and 5 adds "-medium". 8–10 add "-black", and every other class gets no
        // suffix.
        val weightClass = weight.weight / 100
        if (weightClass >= 0 && weightClass < 2) {
            name = name + "-thin"
        } else if (2 <= weightClass && weightClass < 4) {
            name = name + "-light"
        } else if (weightClass != 4) {
            if (weightClass == 5) {
                name = name + "-medium"
            } else if ((6 > weightClass || weightClass >= 8) && 8 <= weightClass && weightClass < 11) {
                name = name + "-black"
            }
        }
        val length = name.length
        var typeface: Typeface? = null
        // The suffixed family is kept only if its typeface differs from both default fallbacks.
        // Otherwise the unsuffixed name is used.
        if (length != 0) {
            val named = createTypeface(name, weight, style)
            if (named != Typeface.create(Typeface.DEFAULT, DimensionUtils.typefaceStyle(weight, style))
                && named != createTypeface(null, weight, style)
            ) {
                typeface = named
            }
        }
        if (typeface == null) {
            return createTypeface(fontSource.name, weight, style)
        }
        return typeface
    }

    override fun createDefault(weight: FontWeight, style: Int): Typeface {
        return createTypeface(null, weight, style)
    }

    override fun childHitTest(
        layoutNode: LayoutNode,
        position: Long,
        result: HitTestResult,
        touch: Boolean,
        inLayer: Boolean
    ) {
        layoutNode.hitTest(position, result, touch, inLayer)
    }

    override fun onOpened(item: ItemRef): Boolean = false

    override fun onDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Codes 9 and above 11 log an empty message.
     */
    override fun onResult(i: Int, obj: Any?) {
        val result = when (i) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6–8 log at error level with obj as the cause. obj must then be a Throwable or
        // null.
        if (i == 6 || i == 7 || i == 8) {
            val t = obj as Throwable?
            Log.e("ProfileInstaller", result, t)
        } else {
            Log.d("ProfileInstaller", result)
        }
    }

    override fun toString(): String {
        return when (mode) {
            0 -> "AbsoluteArrangement#Right"
            1 -> "Arrangement#End"
            5 -> "ReusedSlotId"
            else -> super.toString()
        }
    }

    /**
     * Double-checked creation. Only the application context is stored in the shared instance.
     */
    fun getBluetoothManager(context: Context): BluetoothManager {
        val existing = BluetoothManager.instance
        if (existing == null) {
            return synchronized(this) {
                var created = BluetoothManager.instance
                if (created == null) {
                    val applicationContext = context.applicationContext
                    created = BluetoothManager(applicationContext)
                    BluetoothManager.instance = created
                }
                created
            }
        }
        return existing
    }

    /**
     * Same double-checked creation as the Bluetooth manager, locking this instance.
     */
    fun getConfigRepository(context: Context): ConfigRepository {
        val existing = ConfigRepository.instance
        if (existing == null) {
            return synchronized(this) {
                var created = ConfigRepository.instance
                if (created == null) {
                    val applicationContext = context.applicationContext
                    created = ConfigRepository(applicationContext)
                    ConfigRepository.instance = created
                }
                created
            }
        }
        return existing
    }
}
