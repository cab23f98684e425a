/*
 * Lists the remote control commands. The companion adds aliases for the short ACTION_TYPE names;
 * they are plain references to existing entries, so LOCK === LOCK_VEHICLE, and a when branch on an
 * entry also matches its alias.
 */
package com.my.mg.feature.vehicle.data.model

/**
 * 远程控车指令，每项对应 vehicle/api/VehicleApi 的一个控车接口。
 */
enum class VehicleControlAction {
    FIND_VEHICLE,
    OPEN_AC,
    CLOSE_AC,
    OPEN_WINDOW,
    CLOSE_WINDOW,
    OPEN_HEAT_SEAT,
    CLOSE_HEAT_SEAT,
    START_VENTILATION,
    STOP_VENTILATION,
    START_HEATING,
    STOP_HEATING,
    START_REFRIGERATION,
    STOP_REFRIGERATION,
    OPEN_COMBINATION_COMMAND,
    LOCK_VEHICLE,
    UNLOCK_VEHICLE,
    // 后备箱 (requestUnlockBoot)
    OTHER;

    /**
     * Short names RemoteControlWorker maps its ACTION_TYPE strings to; each is the same command
     * as the entry it names.
     */
    companion object {
        val LOCK = LOCK_VEHICLE
        val UNLOCK = UNLOCK_VEHICLE
        /**
         * TRUNK is OTHER itself, so code matching OTHER receives boot-opening requests.
         */
        val TRUNK = OTHER
        val ACON = OPEN_AC
        val ACOFF = CLOSE_AC
        /**
         * The ACHEAT and ACCOLD aliases map to cabin heating and cooling; seat heating is HSON and
         * HSOFF.
         */
        val ACHEAT_ON = START_HEATING
        val ACHEAT_OFF = STOP_HEATING
        val ACCOLD_ON = START_REFRIGERATION
        val ACCOLD_OFF = STOP_REFRIGERATION
        val BLOW_ON = START_VENTILATION
        val BLOW_OFF = STOP_VENTILATION
        val OPEN = OPEN_WINDOW
        val CLOSE = CLOSE_WINDOW
        val FIND = FIND_VEHICLE
        val HSON = OPEN_HEAT_SEAT
        val HSOFF = CLOSE_HEAT_SEAT
    }
}
