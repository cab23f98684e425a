/*
 * Forwards table invalidations to the owning WorkLiveData and always runs its invalidateRunnable
 * on the main thread: inline when already there, otherwise posted through TaskExecutor.
 */
package app.work.live

import android.os.Looper
import arch.TaskExecutor

/**
 * Observer for table invalidations.
 */
internal class WorkTableObserver(tableNames: Array<String>, val liveData: WorkLiveData<*>) :
    TableObserver(tableNames) {

    override fun onInvalidated(tables: Set<String>) {
        val executor = TaskExecutor.getInstance()
        val invalidateRunnable = liveData.invalidateRunnable
        if (Looper.getMainLooper().thread === Thread.currentThread()) {
            invalidateRunnable.run()
        } else {
            executor.postToMainThread(invalidateRunnable)
        }
    }
}
