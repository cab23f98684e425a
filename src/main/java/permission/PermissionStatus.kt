/*
 * Three values, so that a permission which cannot be queried is not reported as denied.
 */
package permission

/** 一项权限的授权状态；厂商权限查不到时为 UNKNOWN。 */
enum class PermissionStatus {
    GRANTED,
    DENIED,
    UNKNOWN,
}
