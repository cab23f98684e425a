/*
 * Sends vehicle BLE commands one at a time. enqueue sorts each request: it may block it, reject
 * it, park it in bufferedQueue, or append it to pendingQueue. sendNext moves the head of
 * pendingQueue into currentRequest, builds the payload, posts a timeout on the handler and passes
 * the bytes to the transport. completeCurrent clears currentRequest, reports the result, may
 * schedule a chained follow-up and then calls sendNext again. The queues and currentRequest are
 * changed only while holding the pendingQueue monitor; callbacks and transport calls run after it
 * is released.
 */
package app.bluetooth.manage

import android.os.Handler
import app.bluetooth.manage.ActionResult as OperationResult
import app.bluetooth.manage.ActionResult.Blocked as BlockedResult
import app.bluetooth.manage.ActionResult.Failure as ErrorResult
import app.bluetooth.manage.ActionResult.Success as SuccessResult
import app.callback.ActionCallback
import logging.AppLogger.Tagged as Logger2
import app.widget.TimeoutRunnable
import com.my.mg.subsystem.bluetooth.model.VehicleBleCommand
import java.util.LinkedList

/**
 * 指令队列处理器
 * 核心逻辑：确保蓝牙指令严格串行发送。
 * 包含：1. 发送前校验业务准备状态。 2. 拦截重复的外部开关门指令。
 */
class CommandQueue(
    val handler: Handler,
    val connectionStateProvider: () -> ConnectionState,
    val isCommandReadyProvider: () -> Boolean,
    val transportProvider: () -> Transport?,
    val userIdProvider: () -> String,
    val notifyResult: (VehicleBleCommand, OperationResult) -> Unit,
    val log: Logger2
) {
    /**
     * Set from the moment sendNext claims a request until completeCurrent clears it; while it is
     * non-null, sendNext sends nothing, which keeps sending serial.
     */
    var currentRequest: CommandRequest? = null
    val pendingQueue = LinkedList<CommandRequest>()
    /**
     * Holds requests accepted while the connection is AUTHENTICATED but the command channel is not
     * yet ready; enqueue never moves them into pendingQueue.
     */
    val bufferedQueue = LinkedList<CommandRequest>()
    /**
     * Set before the transport is asked to write, so it changes even when the write then fails.
     */
    var lastSentCommand: VehicleBleCommand? = null

    /**
     * The callback and sendNext are invoked only after the synchronized block has finished.
     */
    fun enqueue(cmd: VehicleBleCommand, callback: ActionCallback?, next: VehicleBleCommand?, owner: String, isInternalChain: Boolean) {
        val request = CommandRequest(cmd, callback, next, owner)
        var immediateError: OperationResult? = null
        var shouldProcess = false

        synchronized(pendingQueue) {
            // 内部链式触发的指令跳过重复指令检查
            if (!isInternalChain) {
                // A duplicate is an equal command in currentRequest, pendingQueue or
                // bufferedQueue. Only door unlock and lock are blocked; other duplicates fall
                // through and are queued again. For example, a second external BASE_DOOR_LOCK
                // while one is pending gets BlockedResult.
                if (currentRequest?.command == cmd || pendingQueue.any { it.command == cmd } || bufferedQueue.any { it.command == cmd }) {
                    // 仅拦截外部重复的开锁/闭锁指令
                    if (cmd == VehicleBleCommand.BASE_DOOR_UNLOCK || cmd == VehicleBleCommand.BASE_DOOR_LOCK) {
                        log.d(" [$owner] 拦截到重复的外部并发指令: ${cmd.desc}，已屏蔽")
                        immediateError = BlockedResult
                    }
                }
            } else {
                log.d(" [$owner] 检测到内部链式衍生指令: ${cmd.desc}，开启绿色通道放行")
            }

            if (immediateError == null) {
                // 业务通道未就绪：已认证则暂存指令，否则直接返回错误
                if (!isCommandReadyProvider.invoke()) {
                    // Not ready and not AUTHENTICATED fails at once; not ready but AUTHENTICATED
                    // means the channel is still being prepared, so the request waits instead.
                    if (connectionStateProvider() != ConnectionState.AUTHENTICATED) {
                        immediateError = ErrorResult("设备未认证")
                    } else {
                        // 业务通道准备中，暂存指令
                        bufferedQueue.add(request)
                        log.d(" [$owner] 业务通道准备中，暂存指令: ${cmd.desc} (等待: ${bufferedQueue.size})")
                    }
                } else {
                    // 准备就绪，打入主发送队列
                    pendingQueue.add(request)
                    shouldProcess = true
                    log.d(" [$owner] 指令入队: ${cmd.desc} (等待: ${pendingQueue.size})")
                }
            }
        }

        // Immediate errors reach only the callback; notifyResult is not called for them.
        if (immediateError != null && callback != null) {
            callback.onResult(immediateError)
        }

        if (shouldProcess) {
            sendNext()
        }
    }

    /**
     * 核心发送流程
     */
    fun sendNext() {
        var requestToSend: CommandRequest? = null

        // Taking the head and setting currentRequest inside one locked block stops two concurrent
        // callers from sending two requests at once.
        synchronized(pendingQueue) {
            // 已有指令在发送中或业务通道未就绪时，不发送下一条
            if (currentRequest != null || !isCommandReadyProvider.invoke()) return

            requestToSend = pendingQueue.poll()
            if (requestToSend != null) {
                currentRequest = requestToSend
            }
        }

        // With an empty queue nothing is sent and currentRequest stays null.
        val request = requestToSend ?: return

        val cmd = request.command
        val userId = userIdProvider()

        // 构建数据包
        val packageData = when (cmd) {
            // The status query uses a fixed byte payload instead of the command string.
            VehicleBleCommand.QUERY_LOCK_STATUS -> byteArrayOf(0x02, 0x05, 0x02, 0x01, 0x00)
            else -> {
                var cmdStr = cmd.command
                if (cmd == VehicleBleCommand.BASE_DOOR_UNLOCK) {
                    // The id is appended as a number only if it parses as a Long and is non-zero.
                    // For example, "007" appends "7", while "0" or "abc" leaves cmdStr unchanged.
                    val idLong = userId.toLongOrNull()
                    if (idLong != null && idLong != 0L) cmdStr += idLong
                }
                cmdStr.toByteArray()
            }
        }

        // The runnable is stored on the request so that completeCurrent can remove it from the
        // handler.
        val timeoutRunnable = TimeoutRunnable(this, 2, request)
        request.timeoutRunnable = timeoutRunnable
        val isFastCommand = cmd == VehicleBleCommand.BASE_DRIVE_CYCLE
        // BASE_DRIVE_CYCLE waits 1500 ms; every other command waits 5000 ms.
        handler.postDelayed(timeoutRunnable, if (isFastCommand) 1500L else 5000L)

        lastSentCommand = cmd
        log.d(" [${request.owner}] 发送指令: ${cmd.desc}")

        val transport = transportProvider.invoke()
        val writeTriggered = if (transport != null) {
            val listener = WriteFailureCallback(this, 0, request)

            // Only four commands map to a request type; any other command, QUERY_LOCK_STATUS
            // included, is not written and is completed as a failure below.
            when (cmd) {
                VehicleBleCommand.BASE_DOOR_UNLOCK -> transport.sendRequest(RequestType.UNLOCK_REQUEST, packageData, "command:${cmd.name}", listener)
                VehicleBleCommand.BASE_DOOR_LOCK -> transport.sendRequest(RequestType.LOCK_REQUEST, packageData, "command:${cmd.name}", listener)
                VehicleBleCommand.BASE_BOOT_UNLOCK -> transport.sendRequest(RequestType.LIFTGATE_REQUEST, packageData, "command:${cmd.name}", listener)
                VehicleBleCommand.BASE_DRIVE_CYCLE -> transport.sendRequest(RequestType.DRIVE_REQUEST, packageData, "command:${cmd.name}", listener)
                else -> false
            }
        } else false

        if (!writeTriggered) {
            // 未能写入时，若该请求仍是当前请求，则按失败结束
            val stillRunning = synchronized(pendingQueue) { currentRequest === request }
            if (stillRunning) {
                log.d(" 底层写入失败")
                completeCurrent(ErrorResult("底层写入失败"))
            }
        }
    }

    /**
     * Ends the in-flight request at most once; a call made when no request is current returns at
     * once.
     */
    fun completeCurrent(operationResult: OperationResult) {
        val completedRequest: CommandRequest

        synchronized(pendingQueue) {
            val req = currentRequest ?: return
            currentRequest = null
            completedRequest = req
        }

        // 1. 取消并清理本地超时任务
        completedRequest.timeoutRunnable?.let { handler.removeCallbacks(it) }
        completedRequest.timeoutRunnable = null

        // 2. 打印出队结果
        log.d(" [${completedRequest.owner}] 指令出队: ${completedRequest.command.desc} -> $operationResult")

        // 3. 结果对外播发
        notifyResult(completedRequest.command, operationResult)
        // notifyResult sees the result before the request's own callback does.
        completedRequest.callback?.onResult(operationResult)

        // 4. 成功后延迟触发链式后续指令
        if (operationResult == SuccessResult) {
            // Only a result equal to SuccessResult starts the chain. The follow-up is posted 100
            // ms later rather than sent inline, and the whole completed request is handed to the
            // trigger.
            completedRequest.nextCommand?.let { next ->
                log.d(" [${completedRequest.owner}] 链式触发: ${next.desc}")
                handler.postDelayed(ChainTrigger(this, 0, completedRequest), 100L)
            }
        }

        // 5. 发送下一条等待中的指令
        sendNext()
    }
}
