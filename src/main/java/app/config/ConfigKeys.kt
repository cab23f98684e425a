package app.config

import app.sync.PreferenceKeys

/** 车辆页读取的设置键。 */
object ConfigKeys {
    /** 当前车辆的 VIN。 */
    val SELECTED_VIN = PreferenceKeys.vinKey

    /** 登录账号的用户名。 */
    val ACCOUNT_NAME = PreferenceKeys.userNameKey
}
