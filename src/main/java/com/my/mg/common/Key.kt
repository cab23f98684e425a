/*
 * Fails start-up with IllegalStateException unless the native crypto bridge reports itself
 * compatible, and reads the Gitee token from the settings store.
 */
package com.my.mg.common

import android.content.Context
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import com.my.mg.platform.crypto.NativeCrypto

/**
 * 运行环境校验与 Gitee 令牌。
 */
object Key {

    /**
     * 启动时校验原生库 mg 与 NativeCrypto 的接口一致；不一致或无法加载时终止启动。
     */
    @JvmStatic
    fun verifyRuntime(context: Context) {
        // runCatching turns any throwable from the native call, such as a library that cannot
        // load, into false, which fails the check below.
        val compatible = runCatching { NativeCrypto.INSTANCE.verifyCompatibility() }.getOrDefault(false)
        check(compatible) { "原生库 mg 与应用版本不匹配" }
    }

    /** Gitee 访问令牌，保存在应用设置中；未设置时为空串。 */
    @JvmStatic
    fun GiteeToken(context: Context): String =
        ConfigRepository.get(context).api.readValue(PreferenceKeys.giteeTokenKey, "") as String
}
