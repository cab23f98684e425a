/*
 * Runnable that performs one of several unrelated jobs chosen by kind, each casting target and
 * argument to its own types. Kind 0 updates a worker's foreground notification from a
 * ForegroundInfo future, kind 1 moves a ListenableFuture's outcome into a cancellable
 * continuation, and kind 2 invokes an activity stop method by reflection. Kind 3 shows a menu
 * popup against its anchor, and any other kind collects a worker's result and finishes the
 * wrapper. The casts are unchecked, so kind must match the objects supplied.
 */
package worker;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.common.util.concurrent.ListenableFuture;

import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import futures.Cancelled;
import futures.EventBus;
import async.CancellableContinuation;
import result.ResultUtils;
import work.ForegroundInfo;
import work.Logger;
import work.WorkResult;
import compat.RecreateHelper;
import widget.MenuPopup;
import widget.PopupHolder;
import menu.MenuBuilder;
import execution.WorkerWrapper;
import data.WorkSpec;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Both constructors store the same three values, taking them in different orders; kind alone
     * decides how target and argument are cast in run.
     */
    public ActionRunnable(int kind, Object target, Object argument, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Nothing is done once the task's own future has been cancelled.
                if (!(((WorkerTask) this.argument).future.state instanceof Cancelled)) {
                    try {
                        ForegroundInfo foregroundInfo = (ForegroundInfo) ((EventBus) this.target).get();
                        // A null ForegroundInfo becomes an IllegalStateException, which the catch
                        // below stores as the task future's failure.
                        if (foregroundInfo == null) {
                            String message = "Worker was marked important (" + ((WorkerTask) this.argument).workSpec.id
                                    + ") but did not provide ForegroundInfo";
                            throw new IllegalStateException(message);
                        }
                        Logger.get().debug(WorkerTask.TAG, "Updating notification for " + ((WorkerTask) this.argument).workSpec.id);
                        WorkerTask task = (WorkerTask) this.argument;
                        EventBus future = task.future;
                        ActionHandler handler = task.handler;
                        Context context = task.context;
                        UUID id = task.worker.getId();
                        handler.getClass();
                        EventBus result = new EventBus();
                        // The notification update runs on the handler's task executor; the task
                        // future is then linked to result, so it completes with that work.
                        handler.taskExecutor.execute(new Unit(handler, result, id, foregroundInfo, context));
                        future.setFuture(result);
                    } catch (Throwable e) {
                        ((WorkerTask) this.argument).future.setException(e);
                    }
                }
                return;
            case 1:
                {
                    CancellableContinuation continuation = (CancellableContinuation) this.target;
                    try {
                        continuation.resumeWith(((ListenableFuture) this.argument).get());
                    } catch (Throwable e) {
                        // Exceptions thrown by get are unwrapped to their cause, such as the cause
                        // inside an ExecutionException; a throwable with no cause is used itself.
                        Throwable cause = e.getCause();
                        if (cause == null) {
                            cause = e;
                        }
                        // The test is on the caught exception, not its cause: a cancelled future
                        // cancels the continuation, and any other failure resumes it with a
                        // failure result.
                        if (e instanceof CancellationException) {
                            continuation.cancel(cause);
                        } else {
                            continuation.resumeWith(ResultUtils.failure(cause));
                        }
                    }
                    return;
                }
            case 2:
                {
                    Object argument = this.argument;
                    Object target = this.target;
                    try {
                        Method method = RecreateHelper.stopWithReasonMethod;
                        // The three-argument stop method with a reason string is used when it was
                        // found; otherwise the two-argument form is called.
                        if (method != null) {
                            method.invoke(target, argument, Boolean.FALSE, "AppCompat recreation");
                        } else {
                            RecreateHelper.stopMethod.invoke(target, argument, Boolean.FALSE);
                        }
                    } catch (RuntimeException e) {
                        // Only a plain RuntimeException whose message starts with "Unable to stop"
                        // is rethrown. Other RuntimeExceptions are dropped without logging, and
                        // every other throwable is logged.
                        if (e.getClass() == RuntimeException.class && e.getMessage() != null
                                && e.getMessage().startsWith("Unable to stop")) {
                            throw e;
                        }
                    } catch (Throwable e) {
                        Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e);
                    }
                    return;
                }
            case 3:
                {
                    MenuPopup popup = (MenuPopup) this.target;
                    PopupHolder holder = (PopupHolder) this.argument;
                    MenuBuilder menu = holder.menu;
                    if (menu != null) {
                        menu.changeMenuMode();
                    }
                    View anchor = (View) holder.anchor;
                    // The popup is shown only when the anchor is attached to a window. A popup
                    // already showing is just recorded in holder.popup, and one without an
                    // anchorView is neither shown nor recorded.
                    if (anchor != null && anchor.getWindowToken() != null) {
                        if (!popup.isShowing()) {
                            if (popup.anchorView != null) {
                                popup.showPopup(0, 0, false, false);
                                holder.popup = popup;
                            }
                        } else {
                            holder.popup = popup;
                        }
                    }
                    // pending is cleared on every path, including when nothing was shown.
                    holder.pending = null;
                    return;
                }
            default:
                {
                    String tag = (String) this.target;
                    WorkerWrapper wrapper = (WorkerWrapper) this.argument;
                    WorkSpec workSpec = wrapper.workSpec;
                    try {
                        // Lets the checked exceptions below be caught
                        if (false) {
                            throw (InterruptedException) null;
                        }
                        if (false) {
                            throw (ExecutionException) null;
                        }
                        // get blocks until the work future finishes. A null result is logged as an
                        // error and leaves wrapper.result unchanged.
                        WorkResult result = (WorkResult) wrapper.future.get();
                        if (result == null) {
                            Logger.get().error(WorkerWrapper.TAG, workSpec.id + " returned a null result. Treating it as a failure.");
                        } else {
                            Logger.get().debug(WorkerWrapper.TAG, workSpec.id + " returned a " + result + ".");
                            wrapper.result = result;
                        }
                    } catch (CancellationException e) {
                        Logger logger = Logger.get();
                        String logTag = WorkerWrapper.TAG;
                        String message = tag + " was cancelled";
                        // Cancellation is logged at info level only when the logger level is 4 or
                        // lower.
                        if (logger.level <= 4) {
                            Log.i(logTag, message, e);
                        }
                    } catch (InterruptedException | ExecutionException e) {
                        Logger.get().errorWithCause(e, WorkerWrapper.TAG, tag + " failed because it threw an exception/error");
                    } finally {
                        // Being in finally, onWorkFinished runs after success, a null result,
                        // cancellation and failure alike.
                        wrapper.onWorkFinished();
                    }
                    return;
                }
        }
    }

    public ActionRunnable(Object argument, int kind, Object target) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }
}
