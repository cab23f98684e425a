/*
 * Holds a request signer and gets the auth mode from getCurrentAuthMode; both accessors return the
 * same value.
 */
package ui

import app.work.data.RequestSigner
import app.vehicle.service.getCurrentAuthMode
import com.my.mg.feature.vehicle.data.model.AuthMode

/** 远程控制仓库：控车认证方式和请求签名器。 */
class BroadcastHandler(
    private val configRepoProvider: () -> Any?,
    @JvmField val signer: RequestSigner,
) {
    fun authMode(): AuthMode = getCurrentAuthMode()

    fun getAuthMode(): AuthMode = authMode()
}
