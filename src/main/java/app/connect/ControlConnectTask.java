package app.connect;

import app.bluetooth.manage.BluetoothDevice2;
import app.bluetooth.manage.ConnectionPolicyController;
import app.bluetooth.manage.ConnectionState;
import app.bluetooth.manage.ConnectionStateProvider;
import app.bluetooth.manage.EmptySentinel;
import app.bluetooth.manage.LockController;
import app.bluetooth.manage.NearFieldBudget;
import app.control.Logger2;

import android.os.SystemClock;
import android.widget.Toast;

import com.my.mg.subsystem.control.ControlActivity;

/**
 * Runnable whose behaviour is chosen by kind: 0 and 1 act on a ControlActivity, any other value
 * acts on a ConnectionPolicyController; target must match the kind or the cast in run fails.
 */
public final class ControlConnectTask implements Runnable {
    public final int kind;
    public final boolean flag;
    public final Object target;

    public ControlConnectTask(ConnectionPolicyController connectionPolicyController, boolean nearFieldTrigger) {
        // Kind 2 falls to the default branch, so this constructor always runs the controller path.
        this.kind = 2;
        this.target = connectionPolicyController;
        this.flag = nearFieldTrigger;
    }

    @Override
    public final void run() {
        // Set to 1 only when the episode cooldown has not yet elapsed; it then blocks treating
        // this trigger as a near-field hit.
        int currentIncarnation = 0;
        switch (this.kind) {
            case 0:
                // Kind 0 reports a connect attempt: success only shows a toast, failure tears the
                // device down first.
                boolean success = this.flag;
                ControlActivity controlActivity = (ControlActivity) this.target;
                if (success) {
                    Toast.makeText(controlActivity, "连接成功", 0).show();
                    return;
                }
                // Read into a local so the device is released before the field is cleared; a null
                // device skips the release but the state is still reset.
                BluetoothDevice2 bluetoothDevice2 = controlActivity.device;
                if (bluetoothDevice2 != null) {
                    bluetoothDevice2.c();
                }
                controlActivity.device = null;
                controlActivity.updateConnected(false);
                Toast.makeText(controlActivity, "连接失败或超时", 0).show();
                return;
            case 1:
                // Kind 1 is silent: a live connection needs nothing, a lost one gets the same
                // teardown as a failure without a toast.
                boolean connected = this.flag;
                ControlActivity activity = (ControlActivity) this.target;
                if (connected) {
                    return;
                }
                BluetoothDevice2 device = activity.device;
                if (device != null) {
                    device.c();
                }
                activity.device = null;
                activity.updateConnected(false);
                return;
            default:
                boolean nearFieldTrigger = this.flag;
                ConnectionPolicyController connectionPolicyController = (ConnectionPolicyController) this.target;
                ConnectionStateProvider connectionStateProvider = connectionPolicyController.connectionStateProvider;
                NearFieldBudget nearFieldBudget = connectionPolicyController.nearFieldBudget;
                Logger2 logger2 = connectionPolicyController.log;
                // All three must hold to ignore the trigger; an authenticated link in any other
                // phase or policy still goes on to reconnect.
                if (connectionStateProvider.state.connectionState == ConnectionState.AUTHENTICATED && connectionPolicyController.phase == EmptySentinel.AUTHENTICATED && connectionPolicyController.policy == LockController.ACTIVE) {
                    logger2.d("忽略 CDM 重复触发：连接已认证且业务链路已建立");
                    return;
                }
                // With Bluetooth off every pending flag and the budget are cleared and
                // DISCONNECTED is published at once, so nothing waits for the adapter to return.
                if (!((Boolean) connectionPolicyController.isBluetoothEnabledProvider.invoke()).booleanValue()) {
                    connectionPolicyController.connectRequested = false;
                    connectionPolicyController.nearFieldPending = false;
                    connectionPolicyController.nearFieldHit = false;
                    nearFieldBudget.reset();
                    connectionPolicyController.publishConnectionState.publish(ConnectionState.DISCONNECTED);
                    logger2.d("CDM 主动请求因 Bluetooth OFF 立即失败，不等待恢复");
                    return;
                }
                if (SystemClock.elapsedRealtime() < connectionPolicyController.episodeCooldownUntil) {
                    currentIncarnation = 1;
                }
                // A trigger inside the cooldown still connects once, but is not counted as a
                // near-field hit, so no background retry episode opens.
                connectionPolicyController.nearFieldHit = nearFieldTrigger && currentIncarnation == 0;
                if (nearFieldTrigger && currentIncarnation != 0) {
                    logger2.d("CDM 触发处于近场 episode cooldown，仅执行一次主动直连，不重开后台重试 episode");
                }
                if (connectionPolicyController.nearFieldHit) {
                    // The attempt count resets only when the budget is first armed; repeat
                    // triggers during one episode keep the count already spent.
                    if (!nearFieldBudget.armed) {
                        nearFieldBudget.armed = true;
                        nearFieldBudget.attempts = 0;
                    }
                } else {
                    nearFieldBudget.reset();
                }
                // Flags are settled before requestReconnect so it reads the new request state.
                connectionPolicyController.nearFieldPending = false;
                connectionPolicyController.connectRequested = true;
                logger2.d("CDM 提交 ACTIVE 高速连接需求，phase=" + connectionPolicyController.phase.name() + ", backendOwner=" + connectionPolicyController.nearFieldHit);
                connectionPolicyController.requestReconnect("cdm");
                return;
        }
    }

    public ControlConnectTask(boolean success, ControlActivity controlActivity, int kind) {
        this.kind = kind;
        this.flag = success;
        this.target = controlActivity;
    }
}
