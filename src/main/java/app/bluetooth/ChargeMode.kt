package app.bluetooth

/** 车辆页的卡片种类：ChargeModeSettings 以此名读写卡片布局，与 [app.dashboard.Slot] 是同一个。 */
typealias ChargeMode = app.dashboard.Slot
