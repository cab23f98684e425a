package app.api

import app.sync.ConfigRepository
import auth.repository.AuthRepository

/** 数据仓库：设置存储与请求签名器。 */
class DataRepository(
    private val configRepoProvider: () -> Any?,
    @JvmField val signer: RequestSigner,
) {
    /** 设置存储（getConfigValue 读取）。 */
    val configStore: AuthRepository
        get() = (configRepoProvider() as ConfigRepository).api
}
