/*
 * Runs one of several unrelated UI, Bluetooth and background jobs, chosen by kind, and casts
 * payload to the type that job needs, so a mismatched pair fails with ClassCastException at the
 * cast. The task keeps no state of its own. All coordination goes through fields of the payloads:
 * the RSSI branch uses the poller's b flag as a read-pending marker and poller.a as a log
 * throttle, and the task-runner branch can resubmit this same instance to the runner's executor.
 * Any kind outside 0 to 11 treats payload as a Worker and hands its result or failure to the
 * worker's field a.
 */
package app.task2

import A2.l
import A2.m_2
import H2.w_2
import android.animation.ValueAnimator
import android.content.Intent
import android.os.PowerManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.ActionBarOverlayLayout
import androidx.appcompat.widget.SearchView.SearchAutoComplete
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.work.Worker
import app.bluetooth.manage.ConnectionController
import app.bluetooth.manage.ConnectionState
import app.bluetooth.manage.ElectricityUiState
import app.bluetooth.manage.OpenApiRepository
import app.bluetooth.manage.RssiErrorCallback
import app.bluetooth.manage.RssiFinishCallback
import app.bluetooth.manage.RssiResultCallback
import app.bluetooth.manage.TransportProvider
import app.work.data.Logger2
import app.bluetooth.manage.ProviderLambda
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level
import no.nordicsemi.android.ble.A_2
import o.G0_2
import o.x0_2
import x2.F_2
import x2.q_2

class CommandTask(
    @JvmField val kind: Int,
    @JvmField val payload: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val dispatcher = payload as m_2
                // Element 0 of g is read while holding g's own monitor and copied into h. The null
                // check below then works on h, so a null element makes the branch do nothing.
                synchronized(dispatcher.g) {
                    dispatcher.h = dispatcher.g[0] as Intent?
                }
                if (dispatcher.h != null) {
                    val action: String? = dispatcher.h!!.action
                    val intExtra: Int = dispatcher.h!!.getIntExtra("KEY_START_ID", 0)
                    q_2.d().a(m_2.k, "Processing command " + dispatcher.h + ", " + intExtra)
                    // The wake lock tag combines the action and the start id, so an intent with
                    // start id 3 is tagged "<action> (3)".
                    val wakeLock: PowerManager.WakeLock = w_2.a(dispatcher.a, "$action ($intExtra)")
                    try {
                        q_2.d().a(m_2.k, "Acquiring operation wake lock ($action) $wakeLock")
                        wakeLock.acquire()
                        // The wake lock is held only around this call. A throw is logged, not
                        // propagated. The finally block releases the lock and then schedules l(0,
                        // dispatcher) on the executor, so the follow-up step is queued after
                        // failures as well.
                        dispatcher.f.a(dispatcher.h, intExtra, dispatcher)
                    } catch (e: Throwable) {
                        q_2.d().c(e, m_2.k, "Unexpected error in onHandleIntent")
                    } finally {
                        q_2.d().a(m_2.k, "Releasing operation wake lock ($action) $wakeLock")
                        wakeLock.release()
                        (dispatcher.b as J2.c_2).d.execute(l(0, dispatcher))
                    }
                }
            }

            1 -> (payload as C1.b_2).n(0)

            2 -> {
                val poller = payload as ElectricityUiState
                val state = (poller.d as ConnectionController).b.m
                // A read starts only when the connection is authenticated and no read is pending.
                // b is set before the transport lookup, so any run that happens before the read
                // completes takes the skip path below.
                if (state == ConnectionState.AUTHENTICATED && !poller.b) {
                    poller.b = true
                    val transport = (poller.e as TransportProvider).invoke() as OpenApiRepository?
                    if (transport == null) {
                        // Resetting b lets a later authenticated run try again. This branch posts
                        // nothing before returning.
                        poller.b = false
                        Logger2.a(
                            "BluetoothManage",
                            "[RSSI_READER] transport 缺失，轮询暂停（等待下次认证后重启）"
                        )
                        return
                    }
                    val onFinished = ProviderLambda(5, poller)
                    // The request gets its result, error and finish callbacks before a() is
                    // called. The finish callback wraps ProviderLambda(5, poller).
                    val request: A_2 = A_2(35)
                    request.g(transport.b)
                    request.n = RssiResultCallback(transport)
                    request.g = RssiErrorCallback(transport, 2)
                    request.e = RssiFinishCallback(2, onFinished)
                    request.a()
                    return
                }
                val currentTimeMillis: Long = System.currentTimeMillis()
                // The skip log fires at most once per 5000 ms, with poller.a holding the time of
                // the last log. With a = 10000, a skip at 14999 is silent, while one at 15000 logs
                // and moves a to 15000.
                if (currentTimeMillis - poller.a >= 5000L) {
                    poller.a = currentTimeMillis
                    val readPending: Boolean = poller.b
                    Logger2.a(
                        "BluetoothManage",
                        "[RSSI_READER] skip: state=" + state + " readPending=" + readPending + " (持续出现说明轮询已停摆)"
                    )
                }
            }

            3 -> {
                val dialogFragment = payload as N1.d_2
                dialogFragment.mOnDismissListener.onDismiss(N1.d_2.`access$000`(dialogFragment))
            }

            4 -> {
                (payload as N1.k_2).i()
                throw NullPointerException()
            }

            5 -> {
                while (true) {
                    val runner = payload as Q4.d_2
                    // c() runs under the runner's monitor. A null result ends the loop, so one run
                    // keeps draining tasks until c() has nothing left.
                    val task = synchronized(runner) {
                        runner.c()
                    }
                    if (task == null) {
                        return
                    }
                    val queue = task.c!!
                    // Timing is measured only when FINE logging is enabled. The -1 placeholder is
                    // never read, because every later use checks the same flag.
                    val loggable: Boolean = Q4.d_2.i.isLoggable(Level.FINE)
                    val startNanos: Long
                    if (loggable) {
                        startNanos = System.nanoTime()
                        F_2.g(task, queue, "starting")
                    } else {
                        startNanos = -1L
                    }
                    try {
                        Q4.d_2.a(runner, task)
                    } catch (e: Throwable) {
                        // Before the exception is rethrown, this same runnable is resubmitted to
                        // the runner's executor, so draining continues on a new run. The failure
                        // time is still logged in finally.
                        try {
                            val backend = runner.a
                            (backend.b as ThreadPoolExecutor).execute(this)
                            throw e
                        } finally {
                            if (loggable) {
                                F_2.g(task, queue, "failed a run in " + F_2.u(System.nanoTime() - startNanos))
                            }
                        }
                    }
                    if (loggable) {
                        F_2.g(task, queue, "finished run in " + F_2.u(System.nanoTime() - startNanos))
                    }
                }
            }

            6 -> {
                val scroller = payload as androidx.recyclerview.widget.a_2
                val animator: ValueAnimator = scroller.u
                val v = scroller.v
                // Only states 1 and 2 start the fade-out. State 1 first cancels the running
                // animation. State 2 goes straight to restarting. Any other state returns
                // unchanged.
                if (v != 1) {
                    if (v != 2) {
                        return
                    }
                } else {
                    animator.cancel()
                }
                // State 3 is stored before the restart, so a repeat of this branch returns early.
                // The animator then runs from its current value to 0 over 500 ms, for example from
                // 0.8 to 0 in 500 ms.
                scroller.v = 3
                animator.setFloatValues((animator.getAnimatedValue() as Float).toFloat(), 0.0f)
                animator.setDuration(500)
                animator.start()
            }

            7 -> (payload as StaggeredGridLayoutManager).K()

            8 -> {
                val layout = payload as ActionBarOverlayLayout
                // e() runs first. Then w is replaced by a new translationY-to-0 animation on d
                // that has x as its listener.
                layout.e()
                layout.w = layout.d.animate().translationY(0.0f).setListener(layout.x)
            }

            9 -> {
                val forwardingListener = payload as x0_2
                forwardingListener.a()
                val source: View = forwardingListener.d
                // The cancel is sent only to an enabled, non-long-clickable view when c() returns
                // true. Action 3 is MotionEvent.ACTION_CANCEL, and the parent is told to stop
                // intercepting before the event reaches the view.
                if (source.isEnabled && !source.isLongClickable && forwardingListener.c()) {
                    source.parent.requestDisallowInterceptTouchEvent(true)
                    val uptimeMillis: Long = SystemClock.uptimeMillis()
                    val obtain: MotionEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0)
                    source.onTouchEvent(obtain)
                    obtain.recycle()
                    forwardingListener.g = true
                }
            }

            10 -> {
                val popup = payload as G0_2
                val list = popup.c
                // The branch requires an attached list that holds more items than it has child
                // views, with a child count no larger than m. For example, count 20, childCount 8
                // and m 10 qualifies. Mode 2 is the platform's input-method-not-needed constant.
                if (list != null && list.isAttachedToWindow && popup.c.count > popup.c.childCount
                    && popup.c.childCount <= popup.m
                ) {
                    popup.y.setInputMethodMode(2)
                    popup.d()
                }
            }

            11 -> {
                val autoComplete = payload as SearchAutoComplete
                // f is cleared right after the request, so the keyboard is shown once per setting
                // of f. "input_method" is Context.INPUT_METHOD_SERVICE.
                if (autoComplete.f) {
                    val systemService: Any = autoComplete.getContext().getSystemService("input_method")
                    (systemService as InputMethodManager).showSoftInput(autoComplete, 0)
                    autoComplete.f = false
                }
            }

            else -> {
                val worker = payload as Worker
                // The outcome goes to the worker's field a: h() with the result on success, or i()
                // with any Throwable, errors included, so nothing escapes run().
                try {
                    val result = worker.a()
                    worker.a.h(result)
                } catch (e: Throwable) {
                    worker.a.i(e)
                }
            }
        }
    }

}
