/*
 * BleState carries the widget Bluetooth button's display state. A single process-wide AppUiMapper
 * builds it, and getBleState copies its four arguments straight into a new BleState.
 */
package com.my.mg.feature.widget.provider

import android.content.Context

/**
 * 小组件蓝牙按钮的界面状态。
 * isUnlocking: 连接/解锁进行中（显示进度条）；connectOk: 连接成功。
 */
data class BleState(
    val lastOperateType: String,
    val isUnlocking: Boolean,
    val connectOk: Boolean,
    val lastUpdateTime: Long
)

/** 把蓝牙连接回调的结果映射为小组件的界面状态。 */
class AppUiMapper private constructor(private val context: Context) {

    fun getBleState(
        lastOperateType: String,
        isUnlocking: Boolean,
        connectOk: Boolean,
        lastUpdateTime: Long
    ): BleState = BleState(lastOperateType, isUnlocking, connectOk, lastUpdateTime)

    companion object {
        @Volatile
        private var instance: AppUiMapper? = null

        @JvmStatic
        fun getInstance(context: Context): AppUiMapper =
            instance ?: synchronized(this) {
                // Double-checked lazy singleton: the volatile read skips locking once the instance
                // exists. Storing the application context keeps the singleton from holding the
                // caller's Activity or Service.
                instance ?: AppUiMapper(context.applicationContext).also { instance = it }
            }
    }
}
