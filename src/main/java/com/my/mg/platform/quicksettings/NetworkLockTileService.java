/*
 * A quick settings tile that passes ActionTileService the com.my.mg.action.LOCK action string and
 * the same label twice.
 */
package com.my.mg.platform.quicksettings;

import tile.ActionTileService;

/**
 * 快捷设置中的车辆上锁快捷图块。
 */
public final class NetworkLockTileService extends ActionTileService {
    public NetworkLockTileService() {
        super("com.my.mg.action.LOCK", "车辆上锁", "车辆上锁");
    }
}
