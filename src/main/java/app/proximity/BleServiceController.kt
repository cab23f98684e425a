/*
 * Static helpers around the key service. start delegates to startKeyService. restart stops the
 * service, then starts it with the new foreground mode and action. isEnabled reads the stored
 * digital-key setting.
 */
package app.proximity

import android.content.Context
import android.content.Intent
import app.sync.ConfigRepository
import com.my.mg.subsystem.bluetooth.service.ProximityService
import service.startKeyService

/** 数字钥匙服务（ProximityService）的启动与停止。 */
object BleServiceController {

    /** [foreground] 为 true 时以前台服务启动；[action] 交给服务的 Intent。 */
    @JvmStatic
    @JvmOverloads
    fun start(context: Context, foreground: Boolean, action: String? = null) {
        startKeyService(context, foreground, action)
    }

    @JvmStatic
    @JvmOverloads
    fun restart(context: Context, foreground: Boolean, action: String? = null) {
        stopService(context)
        start(context, foreground, action)
    }

    /**
     * Same as stopService, also callable statically from Java.
     */
    @JvmStatic
    fun stop(context: Context) = stopService(context)

    @JvmStatic
    fun stopService(context: Context) {
        context.stopService(Intent(context, ProximityService::class.java))
    }

    /** 设置里是否开启了数字钥匙。 */
    @JvmStatic
    fun isEnabled(context: Context): Boolean = ConfigRepository.get(context).isDigitalKeyEnabled()
}
