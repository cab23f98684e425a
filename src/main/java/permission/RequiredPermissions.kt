/*
 * Builds a fresh list of Android permission names from the SDK level the app is running on.
 */
package permission

import android.os.Build

/**
 * 数字钥匙所需的运行时权限。
 * API 31+ 为蓝牙扫描/连接权限，更早的系统为旧蓝牙权限加定位权限；API 33+ 另需通知权限。
 */
fun requiredPermissions(): List<String> {
    val list = mutableListOf<String>()
    // Fine location is added on both branches, so it is present at every API level.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        list.add("android.permission.BLUETOOTH_SCAN")
        list.add("android.permission.BLUETOOTH_CONNECT")
        list.add("android.permission.ACCESS_FINE_LOCATION")
    } else {
        list.add("android.permission.BLUETOOTH")
        list.add("android.permission.BLUETOOTH_ADMIN")
        list.add("android.permission.ACCESS_FINE_LOCATION")
        list.add("android.permission.ACCESS_COARSE_LOCATION")
    }
    // This check is independent of the Bluetooth branch: API 30 gives four entries, API 31 gives
    // three and API 33 gives four.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        list.add("android.permission.POST_NOTIFICATIONS")
    }
    return list
}
