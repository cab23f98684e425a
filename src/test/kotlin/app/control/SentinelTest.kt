/*
 * Turns sentinel mode on in the CloudServer, logs in, then composes the parts of the sentinel
 * sheet in a bare activity around one SentinelViewModel. The parts are the tabs, either the alert
 * list or the park-photo list depending on the selected tab, and an image preview dialog. State
 * flows from uiStateFlow into the lists, and the lists call the view model's loaders and pass a
 * chosen image to the preview state. The test opens an alert's pictures, previews one and closes
 * it, then switches tabs and checks the combined park photo.
 */
package app.control

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.TabRow
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.sentinel.ImagePreviewDialog
import app.sentinel.ParkPhotoList
import app.sentinel.PreviewImage
import app.sentinel.SentinelAlertList
import app.sentinel.SentinelTabs
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.AppScreen
import stubs.cloud.CloudServer

/** The sentinel sheet: status, the alert list with an alert's pictures, and the park photos. */
@RunWith(RobolectricTestRunner::class)
class SentinelTest {
    private val cloud = CloudServer(commandDelayMs = 0)
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        val port = cloud.start()
        runBlocking { ConfigRepository.get(app).api.edit { it[PreferenceKeys.vehicleBaseUrlKey] = "http://127.0.0.1:$port/" } }
        // Set before login so the first status the app fetches already has sentinel on; copy keeps
        // the other sentinel fields.
        cloud.vehicle.sentinel = cloud.vehicle.sentinel.copy(sentinelStatus = 1)
    }

    @After
    fun tearDown() = cloud.stop()

    @Test
    fun sheetShowsStatusAlertsAndParkPhotos() {
        loginThroughTheApp(cloud)
        val vm = AppViewModelFactory.getInstance(app, 0).create(SentinelViewModel::class.java)
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        // Laid out as the vehicle screen's sentinel sheet lays them out.
        controller.get().setContent {
            val state = vm.uiStateFlow.collectAsState()
            // Index 0 is the alert tab; any other index shows the park photos.
            val tab = remember { mutableIntStateOf(0) }
            val preview = remember { mutableStateOf<PreviewImage?>(null) }
            Column {
                TabRow(tab.intValue) { SentinelTabs(state, vm, tab) }
                // The list gets the loader as a method reference and sets the preview from the
                // image a row passes back.
                if (tab.intValue == 0) SentinelAlertList(state.value, vm::loadAlertImages) { preview.value = it }
                else ParkPhotoList(state.value, vm::loadParkPhotos) { preview.value = it }
                // Setting preview to null in the dismiss callback removes the dialog.
                preview.value?.let { ImagePreviewDialog(it) { preview.value = null } }
            }
        }
        val screen = AppScreen(controller)
        // Requires both the status line and at least one alert row, so the list has loaded as
        // well.
        screen.waitFor("alerts") { "哨兵模式：已开启" in screen.texts() && screen.texts().any { it.startsWith("告警 ") } }

        screen.click("查看图片")
        screen.waitFor("alert pictures") { vm.uiStateFlow.value.alertImages.isNotEmpty() }
        // Clicks the first alert row once its images are loaded; the 关闭 that follows belongs to
        // the preview dialog.
        screen.click(screen.texts().first { it.startsWith("告警 ") })
        assertTrue(screen.texts().toString(), "关闭" in screen.texts())
        screen.click("关闭")

        screen.click("停车环境")
        screen.waitFor("park photos") { vm.uiStateFlow.value.parkBitmap != null }
        // Five views: the four cameras in a 2x2 grid beside the stretched LD strip.
        val photo = vm.uiStateFlow.value.parkBitmap!!
        // A landscape result shows that the views were combined side by side.
        assertTrue("${photo.width}x${photo.height}", photo.width > photo.height)
        assertTrue(screen.texts().any { it.startsWith("上传时间 ") })
    }
}
