/*
 * Holds the app's login state for the UI as a view model and drives login, backup restore and
 * logout. Construction starts two AuthStateCollector coroutines on viewModelScope, plus a third
 * that clears loginSuccess whenever authState turns false. Login and restore both hand a suspend
 * job to runLoginJob, which alone sets the isLoading and loginSuccess flags. Logout takes a
 * separate path: it clears the stored session, stops the background work, resets pendingState and
 * sets loadingState.
 */
package app.auth

import android.app.Application
import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import logging.AppLogger
import app.proximity.BleServiceController
import app.sync.ConfigBackup
import app.sync.ConfigRepository
import app.vehicle.service.QuickLoginFlow
import app.vehicle.service.VehicleRepository
import com.my.mg.feature.vehicle.data.model.ControlResult
import com.my.mg.feature.widget.worker.stopPeriodicUpdateWorker
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsSync(application: Application) : AndroidViewModel(application) {

    val repository = ConfigRepository.PreferencesFactory.create(application)

    val authState = MutableStateFlow(false)
    val authStateFlow = authState.asStateFlow()

    val loadingState = MutableStateFlow(false)
    val loadingStateFlow = loadingState.asStateFlow()

    val pendingState = MutableStateFlow(false)
    val pendingStateFlow = pendingState.asStateFlow()

    val userState = MutableStateFlow<Any?>(null)
    val userStateFlow = userState.asStateFlow()

    /**
     * Replays the latest event to each new subscriber. When the replay slot and the one extra slot
     * are both full, the oldest value is dropped, so emit never suspends.
     */
    val events = MutableSharedFlow<Any?>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val eventsFlow = events.asSharedFlow()

    var isRefreshing = false
    var isUpdating = false

    /** 登录页观察：登录或恢复备份成功后为 true。 */
    private val _loginSuccess = MutableStateFlow(false)
    val loginSuccess = _loginSuccess.asStateFlow()

    /** 登录页观察：登录或恢复进行中。 */
    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()

    init {
        viewModelScope.launch {
            AuthStateCollector(this@SettingsSync, 0).collect()
        }
        viewModelScope.launch {
            AuthStateCollector(this@SettingsSync, 1).collect()
        }
        // 登录态结束（退出或过期）后，登录页不再沿用上一次的登录成功
        viewModelScope.launch {
            authState.collect { if (!it) _loginSuccess.value = false }
        }
    }

    fun setAuthenticated(value: Boolean) {
        authState.value = value
    }

    /**
     * The session is cleared first. If that throws, the error is logged and the method returns at
     * once, leaving services running and every state flow unchanged. A failure in the later steps
     * is logged but not rethrown.
     */
    suspend fun logout() {
        try {
            repository.prefsStore.clearSession()
        } catch (e: Exception) {
            AppLogger.logError(e, "AuthViewModel", "退出登录异常")
            return
        }
        try {
            val context = getApplication<Application>()
            // runCatching keeps a failure to delete the cached parking photo from skipping the
            // service and worker shutdown below.
            runCatching {
                val photoDir = File(context.filesDir, "parking")
                val latest = File(photoDir, "parking_latest.jpg")
                if (latest.exists()) {
                    latest.delete()
                }
            }

            BleServiceController.stopService(getApplication<Application>())
            stopPeriodicUpdateWorker(getApplication<Application>())
            pendingState.value = false
            loadingState.value = true
            AppLogger.log("AuthViewModel", "退出登录完成")
        } catch (e: Exception) {
            AppLogger.logError(e, "AuthViewModel", "退出登录异常")
        }
    }

    /**
     * 验证码登录；[type] 为登录方式（品牌代码）。QuickLoginFlow 保存会话（令牌、账号、车辆 VIN），
     * 并在登录后同步蓝牙钥匙和功能开关。
     */
    fun login(context: Context, phone: String, code: String, type: String) {
        runLoginJob(context, "登录失败") {
            // Maps the flow's ControlResult onto a Result. An Error's msg becomes the exception
            // message that the failure toast shows.
            when (val result = QuickLoginFlow(VehicleRepository.authRepository, phone, code, type).run()) {
                is ControlResult.Success -> Result.success(Unit)
                is ControlResult.Error -> Result.failure(IllegalStateException(result.msg))
            }
        }
    }

    /** 从用户选择的备份文件恢复配置；备份带有效登录信息，成功即视为已登录。 */
    fun restore(context: Context, uri: Uri) {
        runLoginJob(context, "恢复失败") {
            // Reads the whole file as UTF-8 on the IO dispatcher. If the resolver returns no
            // stream, the block yields null and the job returns early with the unreadable-backup
            // failure.
            val text = withContext(Dispatchers.IO) {
                context.contentResolver.openInputStream(uri)?.use { it.readBytes().toString(Charsets.UTF_8) }
            } ?: return@runLoginJob Result.failure(IllegalStateException("无法读取备份文件"))
            // 校验通过的配置并入现有设置（备份之外的设置保留），随后按恢复的会话做登录后同步
            val restored = withContext(Dispatchers.Default) { ConfigBackup.parseConfig(text) }
            repository.api.edit { prefs -> prefs += restored }
            VehicleRepository.authRepository.syncVehicleState(false)
            Result.success(Unit)
        }
    }

    /** isLoading 在任务期间为 true；成功置 loginSuccess，失败以提示显示原因。 */
    private fun runLoginJob(context: Context, failure: String, job: suspend () -> Result<Unit>) {
        // Set before the launch so observers see loading at once, not only after the coroutine
        // starts running.
        _isLoading.value = true
        viewModelScope.launch {
            val result = try {
                job()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Result.failure(e)
            } finally {
                _isLoading.value = false
            }
            // On failure, logs and toasts the label, a full-width colon and the message. A null
            // message falls back to the simple class name, so a message-less IllegalStateException
            // under "恢复失败" shows "恢复失败：IllegalStateException". On success, sets loginSuccess.
            result.exceptionOrNull()?.let { e ->
                AppLogger.logError(e, "AuthViewModel", failure)
                Toast.makeText(context, "$failure：${e.message ?: e.javaClass.simpleName}", Toast.LENGTH_SHORT).show()
            } ?: run { _loginSuccess.value = true }
        }
    }
}
