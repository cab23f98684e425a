/*
 * Builds the shared OkHttp client once in init; reading client before init throws.
 */
package network

import app.sync.ConfigRepository
import net.dalvenor.AppControlInterceptor
import net.dalvenor.SessionExpiredInterceptor
import okhttp3.OkHttpClient

/**
 * 共享的 OkHttp 客户端：每个请求先经 VIN 黑名单检查，响应再经登录态失效检查。
 */
object HttpClientProvider {
    lateinit var client: OkHttpClient
        private set

    fun init(configRepo: ConfigRepository, onSessionExpired: (String) -> Unit) {
        // Interceptors run in the order added: AppControlInterceptor sees each request first, and
        // on the way back responses reach SessionExpiredInterceptor first.
        client = OkHttpClient.Builder()
            .addInterceptor(AppControlInterceptor(configRepo))
            .addInterceptor(SessionExpiredInterceptor(onSessionExpired))
            .build()
    }
}
