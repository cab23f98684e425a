/*
 * A one-method contract; each implementation decides how its own island form is torn down.
 */
package notification

/** 灵动岛（悬浮窗或通知形态）的管理者；数字钥匙服务停止时移除灵动岛。 */
interface NotificationIslandManager {
    fun removeIsland()
}
