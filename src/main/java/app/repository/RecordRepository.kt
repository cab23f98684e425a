/*
 * Exposes the stored fuel and charging record lists as flows over the auth store's preference
 * data, and writes them back through that store's edit. The fuel flow decodes the JSON text
 * itself, while the charging flow hands each emission to DispatchingCollector. Both use dataFlow
 * with a non-null assertion, so the store's data flow must exist before either flow is used.
 */
package app.repository

import app.control.DispatchingCollector
import app.sync.ElectricityRecordsUploader
import app.sync.FuelRecordsUploader
import app.sync.PreferenceKeys
import auth.repository.AuthRepository
import com.my.mg.core.data.model.ElectricityRecord
import com.my.mg.core.data.model.FuelRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.ListSerializer

/**
 * 油耗记录与充电记录：各以一个 JSON 列表存在设置里（fuel_records、electricity_records），保存时整体替换。
 */
class RecordRepository(@JvmField val authRepository: AuthRepository) {

    // A missing key and undecodable JSON both give an empty list.
    val fuelRecords: Flow<List<FuelRecord>> = authRepository.dataFlow!!.map { prefs ->
        prefs[PreferenceKeys.fuelRecordsKey]?.let { text ->
            runCatching { authRepository.json.decodeFromString(ListSerializer(FuelRecord.serializer()), text) }
                .getOrDefault(emptyList())
        } ?: emptyList()
    }

    // The electricity records are DispatchingCollector's case 4.
    val electricityRecords: Flow<List<ElectricityRecord>> = flow {
        // dataFlow is read here only when a collector starts, unlike fuelRecords, which reads it
        // when the repository is built; each collector subscribes anew.
        authRepository.dataFlow!!.collect(DispatchingCollector(this, 4, this@RecordRepository))
    }

    suspend fun saveFuelRecords(records: List<FuelRecord>) {
        // The whole list goes to FuelRecordsUploader, which the store's edit runs; the charging
        // save does the same with ElectricityRecordsUploader.
        authRepository.edit(FuelRecordsUploader(this, records, null))
    }

    suspend fun saveElectricityRecords(records: List<ElectricityRecord>) {
        authRepository.edit(ElectricityRecordsUploader(this, records, null))
    }
}
