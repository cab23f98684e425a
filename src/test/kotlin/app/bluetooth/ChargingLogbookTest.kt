/*
 * Drives the charging logbook card on the logged-in vehicle screen. Records are added, edited and
 * deleted through its dialog, and the card's text is checked after each change. Consumption needs
 * two records: it is the later record's energy over the distance since the earlier one. With one
 * record the card shows 暂无数据 and that record's odometer. setUp stores the card layout and a fresh
 * cached odometer before login, so the first form is pre-filled with 1000.
 */
package app.bluetooth

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.control.loginThroughTheApp
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.cloud.CloudServer

/** The charging logbook card on the vehicle screen: add, edit, delete; kWh/100km follows the records. */
@RunWith(RobolectricTestRunner::class)
class ChargingLogbookTest {
    private val cloud = CloudServer(commandDelayMs = 0)

    @Before
    fun setUp() {
        val port = cloud.start()
        runBlocking {
            ConfigRepository.get(RuntimeEnvironment.getApplication()).api.edit {
                it[PreferenceKeys.vehicleBaseUrlKey] = "http://127.0.0.1:$port/"
                // The charging card first (the fuel card, with its own "+ 记录", hidden).
                it[PreferenceKeys.cardLayoutV1Key] = "ELECTRICITY_RECORDS,-FUEL_RECORDS"
                // A fresh cached odometer (under 10 minutes old) fills the form.
                it[PreferenceKeys.cachedOdometerKey] = 1000
                // Stored as the current time, so the cached reading still counts as fresh when the
                // form opens moments later.
                it[PreferenceKeys.cachedOdometerTimeKey] = System.currentTimeMillis()
            }
        }
    }

    @After
    fun tearDown() = cloud.stop()

    @Test
    fun consumptionFollowsTheRecords() {
        val screen = loginThroughTheApp(cloud)
        screen.settle(1000)
        fun shows(text: String) = screen.texts().let { assertTrue(it.toString(), text in it) }
        shows("电耗记录")

        screen.click("+ 记录")
        screen.type("充电量 (kWh)", "40")
        screen.type("充电费用 (元)", "60")
        screen.click("保存")
        screen.settle(500)
        // A single record gives no distance to divide by, so there is no consumption yet.
        shows("暂无数据")
        shows("1000 km")

        screen.click("+ 记录")
        // The odometer field is found by its pre-filled 1000 and changed to 1250.
        screen.type("1000", "1250")
        screen.type("充电量 (kWh)", "40")
        screen.type("充电费用 (元)", "50")
        screen.click("保存")
        screen.settle(500)
        // 40 kWh over the 1250 - 1000 = 250 km between the records gives 40 / 250 × 100 = 16.0.
        shows("16.0 kWh/100km")

        // Edit: a row in the dialog loads the record into the form.
        screen.click("+ 记录")
        screen.click("1250 km  |  40.0 kWh  |  ¥50")
        // The loaded record shows its energy as 40.0; changing it to 30 gives 30 / 250 × 100 =
        // 12.0 after 更新.
        screen.type("40.0", "30")
        screen.click("更新")
        screen.settle(500)
        shows("12.0 kWh/100km")

        // Delete the newest record (the first row): one record gives no consumption.
        screen.click("+ 记录")
        // The first 删除 on the screen belongs to the newest row, the 1250 km record.
        screen.click("删除")
        screen.settle(500)
        screen.click("取消")
        screen.settle(500)
        shows("暂无数据")
        shows("1000 km")

        // The form's own 删除 (below the rows' 删除) removes the loaded record; the dialog stays
        // open and still saves.
        screen.click("+ 记录")
        screen.click("1000 km  |  40.0 kWh  |  ¥60")
        // Several 删除 labels are on screen, and the last one in node order is the form's. The text
        // node has no click action itself, so the walk climbs the parents to the first node that
        // has one and invokes it.
        screen.nodes().last { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "删除" } }
            .let { node -> generateSequence(node) { it.parent }.firstNotNullOf { it.config.getOrNull(SemanticsActions.OnClick)?.action } }
            .invoke()
        screen.settle(500)
        screen.type("1000", "1100")
        screen.click("更新")
        screen.settle(500)
        // The card now shows the 1100 km typed after the delete.
        shows("1100 km")
    }
}
