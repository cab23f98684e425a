/*
 * Holds an immutable set of 32 colors for the app theme, each stored as a long, and gives the
 * class value semantics. equals returns true for the same reference and otherwise only when each
 * field pair passes v_2.c. hashCode folds in every field, and toString prints each field through
 * v_2.i next to its name. The constructor and all three methods walk the fields in one shared
 * order: background, cardBackground, then the page gradient fields. That is not the order the
 * fields are declared in. There are no setters, so a different palette means constructing a new
 * object.
 */
package app.ui.theme;

import app.util.ComposeHelpers;
import p0.v_2;

/**
 * Fields are public and final, so callers read them directly. The grouping headers below only sort
 * the declarations, and in the first group they do not match the constructor order.
 */
public final class HyperColors {
    // ========= base / background =========
    public final long background;              // 页面底层兜底色
    public final long pageGradientTop;         // 顶部光晕
    public final long pageGradientMid;         // 中间光晕
    public final long pageGradientBottom;      // 底部光晕
    public final long cardBackground;          // 卡片底层背景
    // ========= text =========
    public final long textPrimary;             // 主文本
    public final long textSecondary;           // 次级文本
    public final long textTertiary;            // 更弱的说明文本
    // ========= brand / state =========
    public final long primary;                 // 品牌主色
    public final long primaryVariant;          // 配合主色的次渐变色
    public final long success;                 // 正常/成功
    public final long warning;                 // 注意/预警
    public final long error;                   // 危险/高风险
    // ========= semantic gradients =========
    public final long rangeStart;              // 续航渐变起点
    public final long rangeEnd;                // 续航渐变终点
    public final long rangeAccent;             // 续航强调色
    public final long tempStart;               // 温度渐变起点
    public final long tempEnd;                 // 温度渐变终点
    public final long tempAccent;              // 温度强调色
    public final long tripGradStart;           // 行程渐变起点
    public final long tripGradEnd;             // 行程渐变终点
    public final long healthGradStart;         // 车况渐变起点
    public final long healthGradEnd;           // 车况渐变终点
    // ========= misc =========
    public final long iconBackground;          // 图标底板
    public final long badgeBackground;         // badge 背景
    public final long badgeText;               // badge 文字
    public final long border;                  // 描边
    public final long divider;                 // 分割线
    // ========= liquid colors =========
    public final long liquidScreenBg;          // screen background token
    public final long liquidCardBg;            // card token
    public final long liquidEditOverlayBg;     // edit overlay layer
    public final long liquidDangerBg;          // danger background

    /**
     * All 32 parameters are long and positional, so swapping two of them compiles without
     * complaint and silently exchanges the colors. cardBackground is the second argument even
     * though its field is declared after the three page gradient fields; callers must follow this
     * parameter list, not the field list.
     */
    public HyperColors(
            long background, long cardBackground,
            long pageGradientTop, long pageGradientMid, long pageGradientBottom,
            long textPrimary, long textSecondary, long textTertiary,
            long primary, long primaryVariant,
            long success, long warning, long error,
            long rangeStart, long rangeEnd, long rangeAccent,
            long tempStart, long tempEnd, long tempAccent,
            long tripGradStart, long tripGradEnd,
            long healthGradStart, long healthGradEnd,
            long iconBackground, long badgeBackground, long badgeText,
            long border, long divider,
            long liquidScreenBg, long liquidCardBg,
            long liquidEditOverlayBg, long liquidDangerBg
    ) {
        // Each argument is copied straight into its field with no validation, so any long is
        // accepted.
        this.background = background;
        this.cardBackground = cardBackground;
        this.pageGradientTop = pageGradientTop;
        this.pageGradientMid = pageGradientMid;
        this.pageGradientBottom = pageGradientBottom;
        this.textPrimary = textPrimary;
        this.textSecondary = textSecondary;
        this.textTertiary = textTertiary;
        this.primary = primary;
        this.primaryVariant = primaryVariant;
        this.success = success;
        this.warning = warning;
        this.error = error;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.rangeAccent = rangeAccent;
        this.tempStart = tempStart;
        this.tempEnd = tempEnd;
        this.tempAccent = tempAccent;
        this.tripGradStart = tripGradStart;
        this.tripGradEnd = tripGradEnd;
        this.healthGradStart = healthGradStart;
        this.healthGradEnd = healthGradEnd;
        this.iconBackground = iconBackground;
        this.badgeBackground = badgeBackground;
        this.badgeText = badgeText;
        this.border = border;
        this.divider = divider;
        this.liquidScreenBg = liquidScreenBg;
        this.liquidCardBg = liquidCardBg;
        this.liquidEditOverlayBg = liquidEditOverlayBg;
        this.liquidDangerBg = liquidDangerBg;
    }


    /**
     * Compares in constructor order and returns false at the first pair that fails v_2.c; once one
     * field differs, the later fields are not examined.
     */
    @Override
    public boolean equals(Object other) {
        // The same reference returns true at once, without touching any field.
        if (this == other) {
            return true;
        }
        // A null argument and an object of another class both end up as null here, so either one
        // returns false instead of throwing.
        HyperColors hyperColors = other instanceof HyperColors ? (HyperColors) other : null;
        if (hyperColors == null) {
            return false;
        } else if (!v_2.c(background, hyperColors.background)) {
            return false;
        } else if (!v_2.c(cardBackground, hyperColors.cardBackground)) {
            return false;
        } else if (!v_2.c(pageGradientTop, hyperColors.pageGradientTop)) {
            return false;
        } else if (!v_2.c(pageGradientMid, hyperColors.pageGradientMid)) {
            return false;
        } else if (!v_2.c(pageGradientBottom, hyperColors.pageGradientBottom)) {
            return false;
        } else if (!v_2.c(textPrimary, hyperColors.textPrimary)) {
            return false;
        } else if (!v_2.c(textSecondary, hyperColors.textSecondary)) {
            return false;
        } else if (!v_2.c(textTertiary, hyperColors.textTertiary)) {
            return false;
        } else if (!v_2.c(primary, hyperColors.primary)) {
            return false;
        } else if (!v_2.c(primaryVariant, hyperColors.primaryVariant)) {
            return false;
        } else if (!v_2.c(success, hyperColors.success)) {
            return false;
        } else if (!v_2.c(warning, hyperColors.warning)) {
            return false;
        } else if (!v_2.c(error, hyperColors.error)) {
            return false;
        } else if (!v_2.c(rangeStart, hyperColors.rangeStart)) {
            return false;
        } else if (!v_2.c(rangeEnd, hyperColors.rangeEnd)) {
            return false;
        } else if (!v_2.c(rangeAccent, hyperColors.rangeAccent)) {
            return false;
        } else if (!v_2.c(tempStart, hyperColors.tempStart)) {
            return false;
        } else if (!v_2.c(tempEnd, hyperColors.tempEnd)) {
            return false;
        } else if (!v_2.c(tempAccent, hyperColors.tempAccent)) {
            return false;
        } else if (!v_2.c(tripGradStart, hyperColors.tripGradStart)) {
            return false;
        } else if (!v_2.c(tripGradEnd, hyperColors.tripGradEnd)) {
            return false;
        } else if (!v_2.c(healthGradStart, hyperColors.healthGradStart)) {
            return false;
        } else if (!v_2.c(healthGradEnd, hyperColors.healthGradEnd)) {
            return false;
        } else if (!v_2.c(iconBackground, hyperColors.iconBackground)) {
            return false;
        } else if (!v_2.c(badgeBackground, hyperColors.badgeBackground)) {
            return false;
        } else if (!v_2.c(badgeText, hyperColors.badgeText)) {
            return false;
        } else if (!v_2.c(border, hyperColors.border)) {
            return false;
        } else if (!v_2.c(divider, hyperColors.divider)) {
            return false;
        } else if (!v_2.c(liquidScreenBg, hyperColors.liquidScreenBg)) {
            return false;
        } else if (!v_2.c(liquidCardBg, hyperColors.liquidCardBg)) {
            return false;
        } else if (!v_2.c(liquidEditOverlayBg, hyperColors.liquidEditOverlayBg)) {
            return false;
        } else {
            // The last field's comparison result is returned directly; reaching it means the
            // previous 31 pairs all passed.
            return v_2.c(liquidDangerBg, hyperColors.liquidDangerBg);
        }
    }

    /**
     * Must use only the fields that equals compares, as it does now. Hashing a field that equals
     * ignores would let equal palettes get different hashes and break hash-based collections.
     */
    @Override
    public int hashCode() {
        int colorHashConstant = v_2.k;
        // The nested calls run innermost first. The seed is Long.hashCode(background) times 31,
        // and the innermost call folds in cardBackground. Each enclosing call then folds in the
        // next field, with 31 as its second argument, ending with liquidEditOverlayBg at the
        // outermost. Adding a field means wrapping one more call at the matching depth.
        int hash = ComposeHelpers.combineLong(ComposeHelpers.combineLong(ComposeHelpers.combineLong(ComposeHelpers.combineLong(ComposeHelpers.combineLong(
                ComposeHelpers.combineLong(ComposeHelpers.combineLong(ComposeHelpers.combineLong(ComposeHelpers.combineLong(ComposeHelpers.combineLong(
                ComposeHelpers.combineLong(ComposeHelpers.combineLong(ComposeHelpers.combineLong(ComposeHelpers.combineLong(ComposeHelpers.combineLong(
                ComposeHelpers.combineLong(ComposeHelpers.combineLong(ComposeHelpers.combineLong(ComposeHelpers.combineLong(ComposeHelpers.combineLong(
                ComposeHelpers.combineLong(ComposeHelpers.combineLong(ComposeHelpers.combineLong(ComposeHelpers.combineLong(ComposeHelpers.combineLong(
                ComposeHelpers.combineLong(ComposeHelpers.combineLong(ComposeHelpers.combineLong(ComposeHelpers.combineLong(ComposeHelpers.combineLong(
                Long.hashCode(background) * 31, 31, cardBackground), 31, pageGradientTop), 31, pageGradientMid),
                31, pageGradientBottom), 31, textPrimary), 31, textSecondary), 31, textTertiary), 31, primary),
                31, primaryVariant), 31, success), 31, warning), 31, error), 31, rangeStart), 31, rangeEnd),
                31, rangeAccent), 31, tempStart), 31, tempEnd), 31, tempAccent), 31, tripGradStart),
                31, tripGradEnd), 31, healthGradStart), 31, healthGradEnd), 31, iconBackground),
                31, badgeBackground), 31, badgeText), 31, border), 31, divider), 31, liquidScreenBg),
                31, liquidCardBg), 31, liquidEditOverlayBg);
        // liquidDangerBg is added plainly, without a further combineLong, which is why the chain
        // above stops one field short.
        return Long.hashCode(liquidDangerBg) + hash;
    }

    /**
     * Produces HyperColors(background=..., cardBackground=..., ..., liquidDangerBg=...), with
     * fields in constructor order.
     */
    @Override
    public String toString() {
        // All colors are converted up front, numbered in constructor order: strFormatColor2 is
        // cardBackground and strFormatColor3 is pageGradientTop, not the declaration order.
        String strFormatColor = v_2.i(background);
        String strFormatColor2 = v_2.i(cardBackground);
        String strFormatColor3 = v_2.i(pageGradientTop);
        String strFormatColor4 = v_2.i(pageGradientMid);
        String strFormatColor5 = v_2.i(pageGradientBottom);
        String strFormatColor6 = v_2.i(textPrimary);
        String strFormatColor7 = v_2.i(textSecondary);
        String strFormatColor8 = v_2.i(textTertiary);
        String strFormatColor9 = v_2.i(primary);
        String strFormatColor10 = v_2.i(primaryVariant);
        String strFormatColor11 = v_2.i(success);
        String strFormatColor12 = v_2.i(warning);
        String strFormatColor13 = v_2.i(error);
        String strFormatColor14 = v_2.i(rangeStart);
        String strFormatColor15 = v_2.i(rangeEnd);
        String strFormatColor16 = v_2.i(rangeAccent);
        String strFormatColor17 = v_2.i(tempStart);
        String strFormatColor18 = v_2.i(tempEnd);
        String strFormatColor19 = v_2.i(tempAccent);
        String strFormatColor20 = v_2.i(tripGradStart);
        String strFormatColor21 = v_2.i(tripGradEnd);
        String strFormatColor22 = v_2.i(healthGradStart);
        String strFormatColor23 = v_2.i(healthGradEnd);
        String strFormatColor24 = v_2.i(iconBackground);
        String strFormatColor25 = v_2.i(badgeBackground);
        String strFormatColor26 = v_2.i(badgeText);
        String strFormatColor27 = v_2.i(border);
        String strFormatColor28 = v_2.i(divider);
        String strFormatColor29 = v_2.i(liquidScreenBg);
        String strFormatColor30 = v_2.i(liquidCardBg);
        String strFormatColor31 = v_2.i(liquidEditOverlayBg);
        String strFormatColor32 = v_2.i(liquidDangerBg);
        // Each helper call ends with the label of the field whose value opens the next call, so
        // labels and values interlock across lines. Inserting a field means editing two
        // neighboring calls, and a slip there prints a value under the wrong name.
        StringBuilder sbStartBuilder = ComposeHelpers.startBuilder("HyperColors(background=", strFormatColor, ", cardBackground=", strFormatColor2, ", pageGradientTop=");
        ComposeHelpers.appendAll(sbStartBuilder, strFormatColor3, ", pageGradientMid=", strFormatColor4, ", pageGradientBottom=");
        ComposeHelpers.appendAll(sbStartBuilder, strFormatColor5, ", textPrimary=", strFormatColor6, ", textSecondary=");
        ComposeHelpers.appendAll(sbStartBuilder, strFormatColor7, ", textTertiary=", strFormatColor8, ", primary=");
        ComposeHelpers.appendAll(sbStartBuilder, strFormatColor9, ", primaryVariant=", strFormatColor10, ", success=");
        ComposeHelpers.appendAll(sbStartBuilder, strFormatColor11, ", warning=", strFormatColor12, ", error=");
        ComposeHelpers.appendAll(sbStartBuilder, strFormatColor13, ", rangeStart=", strFormatColor14, ", rangeEnd=");
        ComposeHelpers.appendAll(sbStartBuilder, strFormatColor15, ", rangeAccent=", strFormatColor16, ", tempStart=");
        ComposeHelpers.appendAll(sbStartBuilder, strFormatColor17, ", tempEnd=", strFormatColor18, ", tempAccent=");
        ComposeHelpers.appendAll(sbStartBuilder, strFormatColor19, ", tripGradStart=", strFormatColor20, ", tripGradEnd=");
        ComposeHelpers.appendAll(sbStartBuilder, strFormatColor21, ", healthGradStart=", strFormatColor22, ", healthGradEnd=");
        ComposeHelpers.appendAll(sbStartBuilder, strFormatColor23, ", iconBackground=", strFormatColor24, ", badgeBackground=");
        ComposeHelpers.appendAll(sbStartBuilder, strFormatColor25, ", badgeText=", strFormatColor26, ", border=");
        ComposeHelpers.appendAll(sbStartBuilder, strFormatColor27, ", divider=", strFormatColor28, ", liquidScreenBg=");
        ComposeHelpers.appendAll(sbStartBuilder, strFormatColor29, ", liquidCardBg=", strFormatColor30, ", liquidEditOverlayBg=");
        // Closes the text with the last two values and a right parenthesis.
        return sbStartBuilder.append(strFormatColor31).append(", liquidDangerBg=").append(strFormatColor32).append(")").toString();
    }
}
