/*
 * Enqueues BleUnlockWorker with the given action under one fixed unique work name, so at most one
 * such job is queued or running at a time.
 */
package com.my.mg.platform.worker

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.workDataOf

/**
 * 启动蓝牙解锁+打火任务（BleUnlockWorker），action 写入输入数据 ACTION_TYPE。
 * 加急执行（配额用尽时按普通任务）；已有同名任务在排队或执行时保留旧任务。
 */
fun startBleUnlockWorker(action: String?, context: Context) {
    // A null action is passed through as a null ACTION_TYPE value.
    val request = OneTimeWorkRequestBuilder<BleUnlockWorker>()
        .setInputData(workDataOf("ACTION_TYPE" to action))
        .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
        .build()
    // KEEP drops this new request while an earlier one is still queued or running, so repeated
    // triggers do not start a second job.
    WorkManager.getInstance(context).enqueueUniqueWork(
        "unique_ble_unlock_work",
        ExistingWorkPolicy.KEEP,
        request
    )
}
