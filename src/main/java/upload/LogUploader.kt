package upload

import api.ApiFactory as ApiClient
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import com.my.mg.common.Key
import com.my.mg.core.network.model.GiteeLogUploadReq
import crypto.LogCipher
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import logging.AppLogger
import logging.LogEntry
import retrofit2.Response

/**
 * 把日志上传到 Gitee 仓库的 app_logs 目录（app/task/SuspendTask.kt kind 6，GiteeRepository 的日志上传）：
 * 手动上传与自动上传都走这里。
 */
object LogUploader {

    @Volatile
    var settingsRepository: ConfigRepository? = null
        private set

    fun init(repo: ConfigRepository) {
        settingsRepository = repo
    }

    private fun ConfigRepository.currentUserId(): String =
        api.readValue(PreferenceKeys.userIdKey, "") as String

    /** 成功时返回“上传成功: 文件名”。 */
    suspend fun upload(entries: List<LogEntry>): Result<String> {
        if (entries.isEmpty()) {
            return Result.failure<String>(Exception("日志内容为空"))
        }
        return try {
            val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            val repository = settingsRepository
                ?: throw IllegalStateException("GiteeRepository 未初始化")
            val fileName = "log_" + timestamp + "_" + repository.currentUserId() + "_5.4.txt"
            val builder = StringBuilder()
            builder.append("--- Log Capture Start: $timestamp ---\n")
            for (entry in entries) {
                builder.append(entry.timestamp + " " + entry.level + "/" + entry.tag + ": " + entry.message + "\n")
            }
            val content = "[ENCRYPTED:XOR-VIGENERE]\n" + LogCipher.encrypt(builder.toString())
            // Gitee 的 contents 接口要求 Base64 编码的文件内容
            val encoded = Base64.getEncoder().encodeToString(content.toByteArray(Charsets.UTF_8))
            val token = Key.GiteeToken(repository.context)
            val message = "App Log Upload: $fileName"
            val request = GiteeLogUploadReq(token, encoded, message)
            val response: Response<*> = ApiClient.giteeApi().uploadLog(fileName, request)
            val code = response.code()
            if (!response.isSuccessful && code != 201) {
                val errorBody = response.errorBody()
                val error = "Gitee API Error (" + code + "): " +
                    (if (errorBody != null) errorBody.string() else "Unknown Error")
                Result.failure<String>(Exception(error))
            } else {
                Result.success("上传成功: $fileName")
            }
        } catch (e: Exception) {
            AppLogger.error(e, "GiteeRepository", "上传日志失败")
            Result.failure<String>(e)
        }
    }
}
