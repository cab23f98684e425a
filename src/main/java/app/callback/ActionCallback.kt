/*
 * Declares a fun interface, so a plain lambda can serve as a result callback.
 */
package app.callback

/** 结果回调：指令结果（ActionResult）或写入状态码（Int）。 */
fun interface ActionCallback {
    fun onResult(result: Any?)
}
