/*
 * Exposes a database-backed value as LiveData that recomputes when watched tables change. While
 * active, it registers itself in the container's observer set and schedules computeRunnable on a
 * database executor. Its WorkTableObserver passes each table invalidation to invalidateRunnable on
 * the main thread. Both runnables are built with this instance, so the three atomic flags are
 * shared between the executor and main-thread paths.
 */
package app.work.live

import androidx.lifecycle.LiveData
import androidx.work.impl.WorkDatabase_Impl
import app.compute.ComputeTask
import app.state.InputFocusState
import app.task2.TaskRunnable
import app.work.data.LatestFilter
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * LiveData that subscribes to table invalidations and reacts to them.
 */
internal class WorkLiveData<T>(
    database: WorkDatabase_Impl,
    container: InputFocusState,
    computeFunction: LatestFilter<T?>,
    tableNames: Array<String>,
) :
    LiveData<T?>() {
    val container: InputFocusState
    val computeFunction: LatestFilter<T?>
    val database: WorkDatabase_Impl
    val transactional = true
    val tableObserver: WorkTableObserver

    val needsCompute: AtomicBoolean = AtomicBoolean(true)

    val isComputing: AtomicBoolean = AtomicBoolean(false)

    val isInvalid: AtomicBoolean = AtomicBoolean(false)
    val computeRunnable: ComputeTask
    val invalidateRunnable: TaskRunnable

    init {
        this.database = database
        this.container = container
        this.computeFunction = computeFunction
        this.tableObserver = WorkTableObserver(tableNames, this)
        computeRunnable = ComputeTask(6, this)
        invalidateRunnable = TaskRunnable(9, this)
    }

    override fun onActive() {
        // Paired with the removal in onInactive, so the container holds this LiveData only while
        // it has active observers.
        container.observers.add(this)
        val executor: Executor
        // transactional is fixed at true, so computeRunnable is always handed to the transaction
        // executor.
        if (this.transactional) {
            executor = database.transactionExecutor
        } else {
            executor = database.queryExecutor
        }
        executor.execute(computeRunnable)
    }

    override fun onInactive() {
        container.observers.remove(this)
    }
}
