/*
 * Tests the fuel logbook screen on its own, without login or the cloud. A bare ComponentActivity
 * composes FuelRecordsScreen with the record list collected from RecordRepository and a save
 * callback that writes back through the same repository. Every change made in the form therefore
 * passes through the repository and its flow before the screen shows it. A cached odometer of
 * 12000, stored with the current time, pre-fills the form, and the consumption text is checked
 * after each add, edit and delete.
 */
package app.bluetooth

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import app.control.VehicleStatusLoader
import app.repository.RecordRepository
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import app.ui.theme.LightHyperColors
import app.ui.theme.ThemeColorKeys
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.AppScreen

/** The fuel logbook card: adding, editing and deleting records changes the L/100km it shows. */
@RunWith(RobolectricTestRunner::class)
class FuelLogbookTest {

    @Test
    fun consumptionFollowsTheRecords() {
        val app = RuntimeEnvironment.getApplication()
        val repo = ConfigRepository.get(app)
        // Built on the app's own settings store, so saved records come back through the
        // fuelRecords flow.
        val records = RecordRepository(repo.api)
        runBlocking {
            repo.load(app)
            // A fresh cached odometer (under 10 minutes old) fills the form without the vehicle.
            repo.api.edit {
                it[PreferenceKeys.cachedOdometerKey] = 12000
                it[PreferenceKeys.cachedOdometerTimeKey] = System.currentTimeMillis()
            }
        }
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        controller.get().setContent {
            // Starts from an empty list until the repository's first emission arrives.
            val list = records.fuelRecords.collectAsState(emptyList())
            val scope = rememberCoroutineScope()
            // The screen takes its colours from ThemeColorKeys.localColors, so a palette is
            // provided around it.
            CompositionLocalProvider(ThemeColorKeys.localColors provides LightHyperColors) {
                // Each save runs in the composition's coroutine scope; the list shown changes only
                // when the repository emits again.
                FuelRecordsScreen(Modifier, list.value, { scope.launch { records.saveFuelRecords(it) } }, VehicleStatusLoader)
            }
        }
        val screen = AppScreen(controller).apply { settle(500) }
        fun shows(text: String) = screen.texts().let { assertTrue(it.toString(), text in it) }

        screen.click("+ 记录")
        // The odometer field is pre-filled with the cached 12000.
        shows("12000")
        screen.type("加油量 (L)", "40")
        screen.type("金额 (¥)", "300")
        screen.click("保存")
        screen.settle(500)
        // One fill-up gives no distance to divide by, so there is no consumption yet.
        shows("暂无数据")

        screen.click("+ 记录")
        screen.type("12000", "12500")
        screen.type("加油量 (L)", "30")
        screen.type("金额 (¥)", "240")
        screen.click("保存")
        screen.settle(500)
        // 30 L over 12500 - 12000 = 500 km gives 30 / 500 × 100 = 6.0.
        shows("6.0 L/100km")

        // Edit: a row of the history loads the record into the form.
        screen.click("+ 记录")
        // A history row's text also carries that record's own consumption.
        screen.click("12500 km  |  30.0 L  |  ¥240  |  6.0 L/100km")
        screen.type("30.0", "35")
        screen.click("更新")
        screen.settle(500)
        // 35 L over the same 500 km gives 7.0.
        shows("7.0 L/100km")

        // Delete the later record: one record gives no consumption.
        screen.click("+ 记录")
        screen.click("删除")
        screen.settle(500)
        screen.click("关闭")
        shows("暂无数据")
        // After the 12500 km record is deleted, the card falls back to the remaining 12000 km
        // reading.
        shows("12000 km")
    }
}
