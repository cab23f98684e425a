package app.task

import actor.MessageActor
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import collectors.IndexedCollector
import com.my.mg.MainApplication
import com.my.mg.common.Key
import com.my.mg.core.network.model.GiteeLogUploadReq
import composition.CompositionObserver
import composition.CompositionRunner
import composition.FrameCallback
import composition.IndexedSuspendBlock
import composition.InteractionTarget
import composition.frameClockOf
import core.MqttAction
import core.repeatGestures
import crypto.LogCipher
import data.AddressEdit
import data.BackupKeys
import data.ConfigCodec
import data.ConfigSnapshot
import data.ConfigValue
import data.DeviceIdEdit
import data.JsonElementOrder
import data.ListEdit
import app.sync.PreferenceKeys
import data.ScopedKeyEdit
import data.SettingsRepository
import data.SignedConfig
import events.EventHub
import flowsource.ChannelSource
import gesture.GestureState
import gesture.GestureStateBlock
import gitee.GiteeRepository
import indication.CapturingCollector
import indication.IndicationState
import interaction.FrameMarker
import interaction.InteractionHandler
import interaction.InteractionHost
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import layout.findAncestor
import layout.requireCoordinates
import logs.AppLogger
import logs.LogEntry
import model.ScopedItem
import motion.FloatAnimator
import motion.MotionSpec
import app.mqtt.MqttManager
import api.ApiFactory as ApiClient
import platform.ViewStateReceiver
import platform.compositionContextOf
import pointer.PointerScope
import pressable.PressGestureState
import pressable.PressableNode
import reducers.IndexedReducer
import request.StoreRequest
import retrofit2.Response
import settings.SettingsViewModel
import sorting.IndexedComparator
import source.InteractionEvent
import source.InteractionStream
import source.ReleaseEvent
import store.StoreEngine
import tap.GestureBlock
import tap.TapState
import tracing.TraceLogger
import tracking.TRACKER_TAG
import ui.AnimationHolder
import ui.BoundsProvider
import viewrequest.DefaultScrollParent
import viewrequest.ScrollParent
import viewrequest.ViewRequestNode

/**
 * Suspend block whose body is selected by [resumeIndex]; [savedValue] and [capturedArg]
 * hold the values captured for that body.
 */
class SuspendTask : suspend (Any?) -> Any? {
    @JvmField
    var savedValue: Any? = null

    @JvmField
    val resumeIndex: Int

    @JvmField
    val capturedArg: Any?

    constructor(capturedArg: Any?, resumeIndex: Int) {
        this.resumeIndex = resumeIndex
        this.capturedArg = capturedArg
    }

    constructor(savedValue: Any?, capturedArg: Any?, resumeIndex: Int) {
        this.resumeIndex = resumeIndex
        this.savedValue = savedValue
        this.capturedArg = capturedArg
    }

    private suspend fun collectIntoChannel(scope: ProducerScope<Any?>): Any? {
        (capturedArg as ChannelSource).collectTo(scope)
        return Unit
    }

    private suspend fun emitValue(value: Any?): Any? {
        (capturedArg as FlowCollector<Any?>).emit(value)
        return Unit
    }

    private suspend fun saveList(): Any? {
        val repository = savedValue as SettingsRepository
        val entryStore = repository.entryStore
        entryStore.dataStore.update(ListEdit(entryStore, capturedArg as List<*>, null))
        return Unit
    }

    private suspend fun collectList(): Any? {
        val list = ArrayList<Any?>()
        val interactions = (savedValue as InteractionStream).interactions
        interactions.collect(CapturingCollector(list, 3, capturedArg as InteractionTarget))
        return Unit
    }

    override suspend fun invoke(argument: Any?): Any? {
        return when (resumeIndex) {
            0 -> {
                val scope = argument as ProducerScope<Any?>
                val controller = capturedArg as TrackerController
                val listener = TrackerListener(controller, scope)
                val tracker = controller.tracker
                synchronized(tracker.lock) {
                    if (tracker.listeners.add(listener)) {
                        // the first listener starts tracking with a fresh state
                        if (tracker.listeners.size == 1) {
                            tracker.currentState = tracker.readState()
                            TraceLogger.get().debug(
                                TRACKER_TAG,
                                tracker.javaClass.simpleName + ": initial state = " + tracker.currentState
                            )
                            tracker.startTracking()
                        }
                        listener.onStateChanged(tracker.currentState)
                    }
                }
                scope.awaitClose(TrackerCloseAction(capturedArg as TrackerController, 0, listener))
                Unit
            }
            1 -> {
                repeatGestures(savedValue as PointerScope, GestureStateBlock(capturedArg as GestureState, null))
                Unit
            }
            2 -> {
                val actor = capturedArg as MessageActor
                val remainingMessages = actor.remainingMessages
                check(remainingMessages.get() > 0)
                do {
                    actor.scope.coroutineContext.ensureActive()
                    actor.consumeMessage(actor.messageQueue.receive())
                } while (remainingMessages.decrementAndGet() != 0)
                Unit
            }
            3 -> {
                val node = savedValue as ViewRequestNode
                if (node.isAttached) {
                    var parent: ScrollParent? = null
                    if (node.node.isAttached) {
                        parent = findAncestor(node, ViewRequestNode.PARENT_KEY) as ScrollParent?
                        if (parent == null) {
                            parent = DefaultScrollParent(node)
                        }
                    }
                    if (parent != null) {
                        parent.bringChildIntoView(requireCoordinates(node), capturedArg as BoundsProvider)
                    }
                }
                Unit
            }
            4 -> {
                val runner = savedValue as CompositionRunner
                val view = capturedArg as View
                try {
                    runner.stateFlow.first(IndexedSuspendBlock(2, null, 0))
                } finally {
                    // drop the view's composition context tag once this runner is done
                    if (compositionContextOf(view) == runner) {
                        view.setTag(2131296323, null)
                    }
                }
                Unit
            }
            5 -> {
                (savedValue as SharedFlow<Any?>).collect(IndexedCollector(1, capturedArg as ViewStateReceiver))
            }
            6 -> {
                val entries = capturedArg as List<LogEntry>
                if (entries.isEmpty()) {
                    return Result.failure<String>(Exception("\u65e5\u5fd7\u5185\u5bb9\u4e3a\u7a7a"))
                }
                try {
                    val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
                    val repository = GiteeRepository.settingsRepository
                        ?: throw IllegalStateException("GiteeRepository \u672a\u521d\u59cb\u5316")
                    val fileName = "log_" + timestamp + "_" + repository.currentUserId() + "_5.4.txt"
                    val builder = StringBuilder()
                    builder.append("--- Log Capture Start: $timestamp ---\n")
                    for (entry in entries) {
                        builder.append(entry.timestamp + " " + entry.level + "/" + entry.tag + ": " + entry.message + "\n")
                    }
                    val content = "[ENCRYPTED:XOR-VIGENERE]\n" + LogCipher.encrypt(builder.toString())
                    val encoded = Base64.getEncoder().encodeToString(content.toByteArray(Charsets.UTF_8))
                    val tokenRepository = GiteeRepository.settingsRepository
                        ?: throw IllegalStateException("GiteeRepository \u672a\u521d\u59cb\u5316")
                    val token = Key.GiteeToken(tokenRepository.context)
                    val message = "App Log Upload: $fileName"
                    val request = GiteeLogUploadReq(token, encoded, message)
                    val response: Response<*> = ApiClient.giteeApi().uploadLog(fileName, request)
                    val code = response.code()
                    if (!response.isSuccessful && code != 201) {
                        val errorBody = response.errorBody()
                        val error = "Gitee API Error (" + code + "): " +
                            (if (errorBody != null) errorBody.string() else "Unknown Error")
                        Result.failure<String>(Exception(error))
                    } else {
                        Result.success("\u4e0a\u4f20\u6210\u529f: $fileName")
                    }
                } catch (e: Exception) {
                    AppLogger.error(e, "GiteeRepository", "\u4e0a\u4f20\u65e5\u5fd7\u5931\u8d25")
                    Result.failure<String>(e)
                }
            }
            7 -> {
                frameClockOf(coroutineContext).awaitFrame(FrameCallback(0, FrameMarker))
                val interactions = (savedValue as InteractionHost).interactionFlow()
                if (interactions != null) {
                    interactions.collect(IndexedCollector(2, capturedArg as InteractionHandler))
                }
                Unit
            }
            8 -> StoreEngine.process(savedValue as StoreEngine, capturedArg as StoreRequest, 1)
            9 -> {
                val scope = argument as CoroutineScope
                val state = capturedArg as IndicationState
                state.source.interactions.collect(CapturingCollector(state, 0, scope))
                Unit
            }
            10 -> {
                val animator = (savedValue as AnimationHolder).animator as FloatAnimator
                animator.animateTo(0.0f, capturedArg as MotionSpec)
                Unit
            }
            11 -> {
                repeatGestures(argument as PointerScope, GestureBlock(capturedArg as TapState, null, 0))
                Unit
            }
            12 -> {
                val item = capturedArg as ScopedItem
                val viewModel = savedValue as SettingsViewModel
                val repository = viewModel.repository
                val userId = repository.currentUserId()
                // a blank user id stores the value globally
                val scope = if (userId.isBlank()) "__global__" else userId
                repository.appStateStore.dataStore.update(ScopedKeyEdit(scope, item.id, null, 0))
                viewModel.state.update(IndexedReducer(5, item))
                Unit
            }
            13 -> {
                (capturedArg as suspend (CoroutineScope) -> Any?).invoke(argument as CoroutineScope)
                Unit
            }
            14 -> {
                val appStateStore = (savedValue as SettingsRepository).appStateStore
                appStateStore.dataStore.update(IndexedSuspendBlock(2, null, 1))
                val address: String = ((capturedArg as Ref.ObjectRef<*>).element as BluetoothDevice).address
                appStateStore.dataStore.update(AddressEdit(address, null, 4))
                Unit
            }
            15 -> {
                val repository = savedValue as SettingsRepository
                repository.initialize()
                if (repository.deviceId().isNotEmpty()) {
                    return Unit
                }
                val context: Context = capturedArg as MainApplication
                val deviceId: String = run {
                    try {
                        val androidId: String? = Settings.Secure.getString(context.contentResolver, "android_id")
                        // skip the ANDROID_ID value shared by many devices
                        if (!TextUtils.isEmpty(androidId) && "9774d56d682e549c" != androidId) {
                            return@run androidId!!
                        }
                    } catch (e: Exception) {
                        AppLogger.error(e, "DeviceUtils", "\u83b7\u53d6 ANDROID_ID \u5931\u8d25")
                    }
                    var fallback = SettingsRepository.getInstance(context).deviceId()
                    if (fallback.length == 0) {
                        fallback = UUID.randomUUID().toString().replace("-", "")
                    }
                    fallback
                }
                repository.deviceIdStore.dataStore.update(DeviceIdEdit(deviceId, null, 3))
                Unit
            }
            16 -> {
                (savedValue as Flow<Any?>).collect(IndexedCollector(4, capturedArg as CompositionObserver))
                Unit
            }
            17 -> {
                val context = savedValue as Context
                val preferences = SettingsRepository.getInstance(context).readPreferences()
                require(preferences[PreferenceKeys.IS_LOGGED_IN] == true) {
                    "\u8bf7\u5148\u767b\u5f55\u540e\u518d\u5907\u4efd"
                }
                val filtered = preferences.toMutablePreferences()
                val excludedKeys = filtered.asMap().keys.filter { BackupKeys.isExcluded(it.name) }
                for (key in excludedKeys) {
                    filtered.remove(key)
                }
                val values = filtered.toPreferences().asMap().entries
                    .sortedWith(IndexedComparator(1))
                    .associate { (key, value) ->
                        key.name to when (value) {
                            is String -> ConfigValue("string", JsonPrimitive(value))
                            is Boolean -> ConfigValue("boolean", JsonPrimitive(value))
                            is Int -> ConfigValue("int", JsonPrimitive(value as Number))
                            is Long -> ConfigValue("long", JsonPrimitive(value as Number))
                            is Float -> ConfigValue("float", JsonPrimitive(value as Number))
                            is Double -> ConfigValue("double", JsonPrimitive(value as Number))
                            is Set<*> -> {
                                val elements = value.map { JsonPrimitive(it as String) }
                                ConfigValue("stringSet", JsonArray(elements.sortedWith(JsonElementOrder(0))))
                            }
                            else -> throw IllegalStateException("\u5b58\u5728\u4e0d\u652f\u6301\u7684\u914d\u7f6e\u7c7b\u578b")
                        }
                    }
                val json = ConfigCodec.json
                val payload = json.encodeToString(ConfigSnapshot.serializer(), ConfigSnapshot(values))
                val signed = json.encodeToString(SignedConfig.serializer(), SignedConfig(payload, ConfigCodec.sign(payload)))
                // 32 MiB limit
                if (signed.toByteArray(Charsets.UTF_8).size > 33554432) {
                    throw IllegalArgumentException("\u914d\u7f6e\u6587\u4ef6\u8fc7\u5927")
                }
                ConfigCodec.verify(signed)
                val stream = context.contentResolver.openOutputStream(capturedArg as Uri, "wt")
                    ?: throw IllegalStateException("\u65e0\u6cd5\u5199\u5165\u6240\u9009\u6587\u4ef6")
                stream.use {
                    it.write(signed.toByteArray(Charsets.UTF_8))
                }
                Unit
            }
            18 -> {
                val manager = savedValue as MqttManager
                try {
                    manager.actionHandler.handle(capturedArg as MqttAction)
                } catch (e: Exception) {
                    AppLogger.error(e, "MqttManager", "\u5904\u7406MQTT\u52a8\u4f5c\u5931\u8d25: " + e.message)
                }
                Unit
            }
            19 -> {
                (savedValue as InteractionStream).emit(capturedArg as InteractionEvent)
                Unit
            }
            20 -> {
                val stream = (savedValue as PressableNode).interactionStream
                if (stream != null) {
                    stream.emit(capturedArg as ReleaseEvent)
                }
                Unit
            }
            21 -> {
                repeatGestures(argument as PointerScope, GestureBlock(capturedArg as PressGestureState, null, 1))
                Unit
            }
            22 -> collectIntoChannel(argument as ProducerScope<Any?>)
            23 -> emitValue(argument)
            24 -> saveList()
            25 -> collectList()
            else -> {
                (savedValue as EventHub).events.collect(IndexedCollector(6, capturedArg as Context))
            }
        }
    }
}
