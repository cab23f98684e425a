/*
 * Grants every permission from requiredPermissions and turns the digital key preference on before
 * launching. It then checks that start-up left exactly one enqueued unique work named
 * MGWidgetPeriodicUpdate and that ProximityService is running.
 */
package com.my.mg

import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import com.my.mg.subsystem.bluetooth.service.ProximityService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import permission.requiredPermissions
import start.AppScreen

/** The app's start-up steps: the periodic widget refresh, and the key service when the digital key is on. */
@RunWith(RobolectricTestRunner::class)
class StartupTest {
    @Test
    fun launchSchedulesTheWidgetRefreshAndStartsTheKeyService() {
        val app = RuntimeEnvironment.getApplication()
        // The permissions and the key flag are both set before AppScreen.launch, so start-up reads
        // them.
        shadowOf(app).grantPermissions(*requiredPermissions().toTypedArray())
        runBlocking { ConfigRepository.get(app).api.edit { it[PreferenceKeys.isDigitalKeyEnabledKey] = true } }
        AppScreen.launch()

        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("MGWidgetPeriodicUpdate").get()
        // single() also fails if start-up left no work or several works under that name.
        assertEquals(WorkInfo.State.ENQUEUED, work.single().state)
        assertTrue(ProximityService.isRunning)
    }
}
