package app.sync.tasks

/** Gitee 请求返回了失败的 HTTP 状态 [code]。 */
class ApiException(val code: Int, message: String) : Exception(message)
