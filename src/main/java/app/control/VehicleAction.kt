package app.control

/** 一个控车动作的 ID（"com.my.mg.action.LOCK" 等）。 */
typealias VehicleAction = String
