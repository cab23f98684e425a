package upload

import api.ApiFactory
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import com.my.mg.common.Key
import com.my.mg.core.network.model.GiteeLogUploadReq
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import logging.AppLogger

/**
 * 把日志上传到 Gitee 仓库的 app_logs 目录。
 */
object LogUploader {

    @Volatile
    var settingsRepository: ConfigRepository? = null
        private set

    fun init(repo: ConfigRepository) {
        settingsRepository = repo
    }

    /** 成功时返回“上传成功: 文件名”。 */
    suspend fun upload(logs: List<String>): Result<String> {
        if (logs.isEmpty()) return Result.failure(Exception("日志内容为空"))
        return try {
            val repository = settingsRepository ?: throw IllegalStateException("LogUploader 未初始化")
            val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            val userId = repository.api.readValue(PreferenceKeys.userIdKey, "") as String
            val fileName = "log_${timestamp}_$userId.txt"
            val text = buildString {
                append("--- Log Capture Start: $timestamp ---\n")
                logs.forEach { append(it).append('\n') }
            }
            // Gitee 的 contents 接口要求 Base64 编码的文件内容
            val encoded = Base64.getEncoder().encodeToString(text.toByteArray(Charsets.UTF_8))
            val request = GiteeLogUploadReq(Key.GiteeToken(repository.context), encoded, "App Log Upload: $fileName")
            val response = ApiFactory.giteeApi().uploadLog(fileName, request)
            if (!response.isSuccessful && response.code() != 201) {
                Result.failure(Exception("Gitee API Error (${response.code()}): ${response.errorBody()?.string() ?: "Unknown Error"}"))
            } else {
                Result.success("上传成功: $fileName")
            }
        } catch (e: Exception) {
            AppLogger.error(e, "LogUploader", "上传日志失败")
            Result.failure(e)
        }
    }
}
