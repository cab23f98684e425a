/*
 * A quick settings tile that passes ActionTileService the com.my.mg.action.FIND action string and
 * the same label twice.
 */
package com.my.mg.platform.quicksettings;

import tile.ActionTileService;

/**
 * 快捷设置中的车辆寻车快捷图块。
 */
public final class FindTileService extends ActionTileService {
    public FindTileService() {
        super("com.my.mg.action.FIND", "寻车", "寻车");
    }
}
