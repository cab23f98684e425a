/*
 * Checks the three text fields of the electricity form and, when all are valid, builds one
 * ElectricityRecord and passes it to onSave.
 */
package com.my.mg.feature.auth.ui

import androidx.compose.runtime.MutableState
import app.lambda.ActionCallback
import com.my.mg.core.data.model.ElectricityRecord

/**
 * 电耗表单的“保存/更新”：三项都能解析且大于 0 时，生成一条充电记录交给 [onSave]；
 * [idState] 不为空时是编辑，沿用原记录的 id 与时间。[kind] 是调用处给的分支号（表单只用 1）。
 */
class RecordSaveAction(
    private val records: List<ElectricityRecord>,
    private val onSave: ActionCallback,
    private val odometerState: MutableState<String>,
    private val amountState: MutableState<String>,
    private val costState: MutableState<String>,
    private val idState: MutableState<Long?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // Any field that fails to parse silently cancels the save; e.g. an odometer of "12.5"
        // fails toIntOrNull, while an amount of "12.5" parses.
        val odo = odometerState.value.toIntOrNull() ?: return
        val amount = amountState.value.toDoubleOrNull() ?: return
        val cost = costState.value.toDoubleOrNull() ?: return
        // Zero or negative values also cancel the save, so nothing reaches onSave.
        if (odo <= 0 || amount <= 0.0 || cost <= 0.0) return
        val id = idState.value
        val record = if (id != null) {
            // Editing keeps the original timestamp. If the id is no longer in records, the current
            // time is used instead.
            val timestamp = records.find { it.id == id }?.timestamp ?: System.currentTimeMillis()
            ElectricityRecord(id = id, odometer = odo, electricityAmount = amount, cost = cost, timestamp = timestamp)
        } else {
            // id and timestamp are left to ElectricityRecord's constructor defaults.
            ElectricityRecord(odometer = odo, electricityAmount = amount, cost = cost)
        }
        onSave(record)
    }
}
