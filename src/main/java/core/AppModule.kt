/*
 * Holds the Application; reading application before init throws, since it is lateinit.
 */
package core

import android.app.Application

/**
 * 应用级依赖的入口，保存 Application 实例。
 */
object AppModule {
    lateinit var application: Application
        private set

    fun init(app: Application) {
        application = app
    }
}
