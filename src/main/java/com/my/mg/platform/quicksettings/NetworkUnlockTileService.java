/*
 * A quick settings tile that passes ActionTileService the com.my.mg.action.UNLOCK action string,
 * with the same label in both remaining arguments.
 */
package com.my.mg.platform.quicksettings;

import tile.ActionTileService;

/**
 * 快捷设置中的车辆解锁快捷图块。
 */
public final class NetworkUnlockTileService extends ActionTileService {
    public NetworkUnlockTileService() {
        super("com.my.mg.action.UNLOCK", "车辆解锁", "车辆解锁");
    }
}
