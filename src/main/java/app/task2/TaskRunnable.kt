/*
 * Defers a handful of unrelated actions behind one Runnable: the integer kind picks a branch in
 * run, and target is cast to the type that branch expects. Callers must pair each kind with a
 * matching target type, because a mismatch only fails at run time with a ClassCastException. Kinds
 * 0 through 12 have their own branches, and any other value falls through to the View branch. The
 * two secondary constructors fix the kind at 10 or 11 and keep only the request as target.
 */
package app.task2

import activity.BaseActivity
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.impl.workers.ConstraintTrackingWorker
import callbacks.CallbackRunnable
import callbacks.SnapshotHandler
import com.google.common.util.concurrent.ListenableFuture
import com.my.mg.subsystem.bluetooth.service.ProximityService
import app.control.ControlCommandCoroutine
import connection.ConnPhase
import connection.ConnectionHub
import connection.LockController
import connection.PendingAction
import connection.ReadyEvent
import coroutines.CoroutineLauncher
import coroutines.DispatcherPool
import coroutines.WorkJob
import executors.DirectExecutor
import futures.CancellationMarker
import listening.ConstraintListener
import app.work.live.WorkLiveData
import no.nordicsemi.android.ble.x_2
import pending.PendingUpdate
import startup.StartupRunner
import startup.StartupStep
import tracking.ConstraintsTracker
import util.HashUtil
import work.FailureOutcome
import work.RetryOutcome
import work.TaskWorker
import work.WorkLogger
import work.WorkOutcome
import workers.WorkerTags
import workmanager.UploadRepository

/** Runs one of several deferred actions, selected by [kind], against [target]. */
class TaskRunnable(val kind: Int, val target: Any) : Runnable {

    /**
     * Builds a kind-10 runnable whose target is the request.
     */
    constructor(request: x_2, device: BluetoothDevice, value: Int) : this(10, request)

    /**
     * Builds a kind-11 runnable whose target is the request.
     */
    constructor(request: no.nordicsemi.android.ble.J_2, device: BluetoothDevice) : this(11, request)

    override fun run() {
        // Each branch reads only target, so a single instance performs exactly one action each
        // time it runs.
        when (kind) {
            0 -> DecayCurves.update(target as DecayCurves)
            1 -> (target as PendingAction).invoke()
            2 -> {
                val event = target as ReadyEvent
                val controller = event.controller
                val generation = event.generation
                // A stale ready event from an earlier generation is ignored, so a newer connection
                // attempt is not moved back into AUTHENTICATING.
                if (controller.isCurrentGeneration(generation)) {
                    controller.phase = ConnPhase.AUTHENTICATING
                    if (controller.policy == LockController.PASSIVE) {
                        // Under the passive policy, a retry toward active is requested for this
                        // same generation, tagged with "onReady".
                        controller.retryPassiveToActive(generation, "onReady")
                    }
                    controller.log.d("Nordic 初始化队列完成，等待车辆认证: generation=$generation")                 
                }
            }
            3 -> {
                val worker = target as ConstraintTrackingWorker
                // If the worker's future already holds a cancellation marker, nothing is delegated
                // and the future is left untouched.
                if (worker.future.value !is CancellationMarker) {
                    val className = worker.inputData.b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
                    val logger = WorkLogger.get()
                    if (className.isNullOrEmpty()) {
                        logger.error(WorkerTags.TAG, "No worker to delegate to.")
                        val future = worker.future
                        future.set(FailureOutcome())                       
                    } else {
                        // The factory builds the delegate from the stored class name. A null
                        // result is handled just below as a failure.
                        worker.delegate = worker.workerFactory.a(
                            worker.applicationContext,
                            className,
                            worker.a,
                        )
                        if (worker.delegate == null) {
                            logger.debug(WorkerTags.TAG, "No worker to delegate to.")
                            val future = worker.future
                            future.set(FailureOutcome())                           
                        } else {
                            val workManager = UploadRepository.getInstance(worker.applicationContext)
                            val workDb = workManager.database.u()
                            val workId = worker.id.toString()
                            val workSpec = workDb.getSpec(workId)
                            // With no stored spec for this worker id, the constraints cannot be
                            // evaluated, so the work fails.
                            if (workSpec == null) {
                                val future = worker.future
                                future.set(FailureOutcome())                               
                            } else {
                                val trackers = workManager.trackers
                                val constraintController =
                                    ConstraintsTracker(trackers)
                                val dispatcher = workManager.workTaskExecutor.taskCoroutineDispatcher
                                // The constraint listener runs on the work task dispatcher. Its
                                // job is handed to a kind-6 ActionRunnable that runs on a direct
                                // executor once the worker's future completes.
                                val job: WorkJob = ConstraintListener.listen(constraintController, workSpec, dispatcher, worker)
                                worker.future.addListener(
                                    ActionRunnable(6, job),
                                    DirectExecutor()
                                )
                                // Constraints are checked once here. If they already hold, the
                                // delegate starts now; otherwise a retry is requested.
                                if (constraintController.areAllConstraintsMet(workSpec)) {
                                    logger.debug(WorkerTags.TAG, "Constraints met for delegate $className")
                                    try {
                                        val delegate: TaskWorker = worker.delegate!!
                                        val future: ListenableFuture<WorkOutcome> = delegate.startWork()
                                        // When the delegate's future completes, a CallbackRunnable
                                        // of kind 3 runs on the worker's background executor with
                                        // that future.
                                        future.addListener(CallbackRunnable(worker, 3, future), worker.backgroundExecutor)
                                    } catch (e: Throwable) {
                                        val tag = WorkerTags.TAG
                                        val message = HashUtil.concat("Delegated worker ", className, " threw exception in startWork.")
                                        // The stack trace goes to Log.d only when the logger level
                                        // is 3 or lower.
                                        if (logger.loggingLevel <= 3) {
                                            Log.d(tag, message, e)
                                        }
                                        // The retry-or-failure choice is made while holding the
                                        // monitor of worker.b: RetryOutcome when worker.c is true,
                                        // FailureOutcome otherwise.
                                        synchronized(worker.b) {
                                            if (worker.c) {
                                                logger.debug(tag, "Constraints were unmet, Retrying.")
                                                val future = worker.future
                                                future.set(RetryOutcome())                                           
                                            } else {
                                                val future = worker.future
                                                future.set(FailureOutcome())                                       
                                            }
                                        }
                                    }
                                } else {
                                    logger.debug(WorkerTags.TAG, "Constraints not met for delegate $className. Requesting retry.")
                                    val future = worker.future
                                    future.set(RetryOutcome())                                 
                                }
                            }
                        }
                    }
                }
            }
            4 -> {
                val service = target as ProximityService
                val flag = ProximityService.running
                // The notification and status are updated before the background work starts, so
                // they change even if the coroutine never runs.
                service.showNotification("数字钥匙运行中", "蓝牙已关闭")
                service.updateStatus(android.support.v4.media.session.a_2.B("蓝牙已关闭"))
                // The current snapshot value is read once at this point and passed into the
                // coroutine, so later snapshot changes do not reach it.
                val snapshot = ConnectionHub.store.snapshots.value
                val appContext: Context = service.applicationContext
                val block = SnapshotHandler(snapshot, 0)
                // The control command coroutine is launched on a scope built from the background
                // dispatcher, with the application context, not the service itself.
                CoroutineLauncher.launch(CoroutineLauncher.scopeOf(DispatcherPool.background), null, ControlCommandCoroutine(appContext, block, null), 3)
            }
            5 -> PendingUpdate.perform(target as PendingUpdate)
            6 -> {
                val owner = target as ProcessLifecycleOwner
                val registry = owner.registry
                // A pause is sent only when no activity is resumed.
                if (owner.resumedCounter == 0) {
                    owner.pauseSent = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                // A stop requires both no started activities and a pause already sent. With
                // resumed 0 and started 0, both ON_PAUSE and ON_STOP are dispatched. With resumed
                // 0 and started 1, only ON_PAUSE is.
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.stopSent = true
                }
            }
            7 -> {
                (target as BaseActivity).invalidateOptionsMenu()               
            }
            // Startup is run for the given context with a fresh step built from 0, the runner's
            // defaults, and false as the last argument.
            8 -> StartupRunner.start(target as Context, StartupStep(0), StartupRunner.defaults, false)
            9 -> {
                val live = target as WorkLiveData
                val hasObservers = live.activeCount > 0
                // compareAndSet is evaluated first, so the invalidated flag flips to true even
                // when there are no observers. In that case no refresh is scheduled, and later
                // calls skip it until the flag is cleared elsewhere.
                if (live.invalidated.compareAndSet(false, true) && hasObservers) {
                    val db = live.database
                    // The transaction executor is used only while the live data is in a
                    // transaction; otherwise the query executor runs the refresh.
                    val executor = if (live.inTransaction) {
                        db.internalTransactionExecutor
                    } else {
                        db.internalQueryExecutor
                    }
                    executor.execute(live.refreshTask)
                }
            }
            10 -> {
                // A registered value callback cannot take the value; the failure is only logged
                if ((target as x_2).n != null) {
                    try {
                        throw ClassCastException()
                    } catch (e: Throwable) {
                        Log.e("C", "Exception in Value callback", e)
                    }
                }
            }
            11 -> {
            }
            // Kind 12 rebuilds the toolbar's menu.
            12 -> (target as Toolbar).invalidateMenu()
            else -> {
                // Any kind outside 0 to 12 lands here, so target must be a View. The soft keyboard
                // is requested for it with no flags.
                val view = target as View
                (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, 0)
            }
        }
    }
}
