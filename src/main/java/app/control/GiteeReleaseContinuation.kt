package app.control

import app.logs.ui.AppLogger
import api.ApiFactory
import app.sync.tasks.ApiException
import app.sync.tasks.ConfigSyncTask
import app.util.awaitState
import com.my.mg.common.Key
import com.my.mg.core.network.model.GiteeRelease
import java.io.IOException

class GiteeReleaseContinuation(
    private val kind: Int,
    private var label: Int,
    private var value: Any?
) {
    suspend fun invokeSuspend(input: Any?): Any? {
        when (kind) {
            0 -> {
                val viewModel = value as VehicleControlViewModel
                awaitState(viewModel.stateHolder.state)
                return Unit
            }
            // Kind 1 finishes a SharedPreferences migration.
            1 -> {
                // Removes the migrated keys and deletes the preferences file once it is empty.
                val migration = value as G1.c_2
                val editor = migration.e.value.edit()

                val keys = migration.f
                // A null key set means every key was migrated, so the whole file is cleared.
                if (keys != null) {
                    for (key in keys) {
                        editor.remove(key)
                    }
                } else {
                    editor.clear()
                }

                // Commit is synchronous so the emptiness check below sees the removals; a failed
                // commit aborts before any file is deleted.
                if (!editor.commit()) {
                    throw IOException(
                        "Unable to delete migrated keys from SharedPreferences.",
                    )
                }

                if (migration.e.value.all.isEmpty()) {
                    val context = migration.c
                    // Without a context the file cannot be deleted, so the emptied preferences are
                    // left in place.
                    if (context != null) {
                        val name = migration.d
                        if (!G1.a_2.a(context, name)) {
                            throw IOException("Unable to delete SharedPreferences: " + name)
                        }
                    }
                }
                // Clearing the key set last means a failure above leaves it intact for a retry.
                keys?.clear()
                return Unit
            }
            else -> {
                // Any failure other than ApiException is logged and yields null.
                try {
                    val repository = ConfigSyncTask
                    val api = ApiFactory.giteeApi()
                    val configRepository = ConfigSyncTask.configRepository
                        ?: throw IllegalStateException("GiteeRepository 未初始化")
                    val response = api.getLatestRelease("token " + Key.GiteeToken(configRepository.context))
                    return repository.handleResponse<GiteeRelease>(response, "getLatestRelease")
                } catch (e: ApiException) {
                    throw e
                } catch (e: Exception) {
                    AppLogger.e(e, "GiteeRepository", "获取最新版本失败")
                    return null
                }
            }
        }
    }
}
