/*
 * Card catalogue for the vehicle page. Declaration order is the default layout and the names are
 * what gets stored, so a renamed constant no longer matches stored layouts.
 */
package app.dashboard

/**
 * 车辆页的状态卡片。[span] 是卡片占的列数（两列网格），[title] 是添加卡片时显示的名字；
 * 卡片布局按 [name] 存进 PreferenceKeys.cardLayoutV1Key
 * （app/control/ChargeModeSettings.kt 以 app.bluetooth.ChargeMode 之名读它）。
 */
enum class Slot(val span: Int, val title: String) {
    RANGE(1, "续航"),
    TEMPERATURE(1, "温度"),
    TYRES(1, "胎压"),
    DOORS(1, "车门车窗"),
    ODOMETER(1, "总里程"),
    /**
     * A span of 2 fills a whole row of the two-column grid.
     */
    POSITION(2, "车辆位置"),
    SENTINEL(1, "哨兵"),      // 点开哨兵详情
    CONTROL(2, "远程控制"),   // 远程控车面板
    FUEL_RECORDS(2, "油耗记录"),        // 加油记录本（FuelRecordsScreen）
    ELECTRICITY_RECORDS(2, "电耗记录"), // 充电记录本（RecordsContent）
    CHARGE_CONTROL(2, "充电");          // 充电数据与充电控制（ChargeViewModel）

    companion object {
        /** 默认布局：全部卡片按上面的顺序。 */
        @JvmField val DEFAULT_MODES: List<Slot> = entries.toList()
    }
}
