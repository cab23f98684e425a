package app.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * 界面配色集合。Kotlin form of HyperColors.java, which stays out of the build because it calls
 * Color's mangled members from Java; same fields in the same constructor order (cardBackground
 * second), as Colors, plus the two icon tints the screens read.
 */
@Immutable
data class HyperColors(
    // ========= base / background =========
    val background: Color,              // 页面底层兜底色
    val cardBackground: Color,          // 卡片底层背景
    val pageGradientTop: Color,         // 顶部光晕
    val pageGradientMid: Color,         // 中间光晕
    val pageGradientBottom: Color,      // 底部光晕
    // ========= text =========
    val textPrimary: Color,             // 主文本
    val textSecondary: Color,           // 次级文本
    val textTertiary: Color,            // 更弱的说明文本
    // ========= brand / state =========
    val primary: Color,                 // 品牌主色
    val primaryVariant: Color,          // 配合主色的次渐变色
    val success: Color,                 // 正常/成功
    val warning: Color,                 // 注意/预警
    val error: Color,                   // 危险/高风险
    // ========= semantic gradients =========
    val rangeStart: Color,              // 续航渐变起点
    val rangeEnd: Color,                // 续航渐变终点
    val rangeAccent: Color,             // 续航强调色
    val tempStart: Color,               // 温度渐变起点
    val tempEnd: Color,                 // 温度渐变终点
    val tempAccent: Color,              // 温度强调色
    val tripGradStart: Color,           // 行程渐变起点
    val tripGradEnd: Color,             // 行程渐变终点
    val healthGradStart: Color,         // 车况渐变起点
    val healthGradEnd: Color,           // 车况渐变终点
    // ========= misc =========
    val iconBackground: Color,          // 图标底板
    val badgeBackground: Color,         // badge 背景
    val badgeText: Color,               // badge 文字
    val border: Color,                  // 描边
    val divider: Color,                 // 分割线
    // ========= liquid colors =========
    val liquidScreenBg: Color,          // screen background token
    val liquidCardBg: Color,            // card token
    val liquidEditOverlayBg: Color,     // edit overlay layer
    val liquidDangerBg: Color,          // danger background
    // ========= icons =========
    val iconColor: Color,               // 图标着色
    val mutedColor: Color,              // 弱化图标着色
)
