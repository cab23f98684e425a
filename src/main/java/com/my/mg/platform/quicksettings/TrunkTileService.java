/*
 * A quick settings tile that passes ActionTileService the com.my.mg.action.TRUNK action string and
 * the same label twice.
 */
package com.my.mg.platform.quicksettings;

import tile.ActionTileService;

/**
 * 快捷设置中的后备箱开启快捷图块。
 */
public final class TrunkTileService extends ActionTileService {
    public TrunkTileService() {
        super("com.my.mg.action.TRUNK", "开后备箱", "开后备箱");
    }
}
