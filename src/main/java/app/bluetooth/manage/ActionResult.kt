package app.bluetooth.manage

/** 一条蓝牙指令的结果。 */
sealed class ActionResult {
    /** 车辆确认执行成功。 */
    data object Success : ActionResult()

    /** 执行失败，[message] 为原因。 */
    data class Failure(val message: String) : ActionResult()

    /** 超时内车辆未回复。 */
    data object NoResponse : ActionResult()

    /** 重复的外部开锁/闭锁指令，被队列拦截。 */
    data object Blocked : ActionResult()
}
