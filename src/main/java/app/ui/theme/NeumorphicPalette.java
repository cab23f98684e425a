/*
 * Holds ten long colors and an isDark flag as one immutable palette with value semantics. equals,
 * hashCode and toString all walk the fields in declaration order, which here matches the
 * constructor. The boolean sits eighth, between darkShadowColor and textPrimary, and each method
 * handles it separately instead of through the color helpers.
 */
package app.ui.theme;

import app.util.ComposeHelpers;
import p0.v_2;

public final class NeumorphicPalette {

    public final long background;
    public final long convexLight;
    public final long convexDark;
    public final long concaveLight;
    public final long concaveDark;
    public final long lightShadowColor;
    public final long darkShadowColor;
    public final boolean isDark;
    public final long textPrimary;
    public final long textSecondary;
    public final long accentColor;

    /**
     * Takes eleven positional arguments, ten of them long, so exchanging two colors compiles
     * silently; isDark is the only argument the compiler can catch in the wrong slot.
     */
    public NeumorphicPalette(long background, long convexLight, long convexDark, long concaveLight, long concaveDark, long lightShadowColor, long darkShadowColor, boolean isDark, long textPrimary, long textSecondary, long accentColor) {
        this.background = background;
        this.convexLight = convexLight;
        this.convexDark = convexDark;
        this.concaveLight = concaveLight;
        this.concaveDark = concaveDark;
        this.lightShadowColor = lightShadowColor;
        this.darkShadowColor = darkShadowColor;
        this.isDark = isDark;
        this.textPrimary = textPrimary;
        this.textSecondary = textSecondary;
        this.accentColor = accentColor;
    }

    /**
     * The same reference skips straight to the final true. Otherwise one short-circuit OR chain
     * returns false for a null argument, an object of another class, or the first differing field.
     * isDark is compared with != because it is a plain boolean.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            NeumorphicPalette neumorphicPalette = other instanceof NeumorphicPalette ? (NeumorphicPalette) other : null;
            if (neumorphicPalette == null ||
                    !v_2.c(this.background, neumorphicPalette.background) ||
                    !v_2.c(this.convexLight, neumorphicPalette.convexLight) ||
                    !v_2.c(this.convexDark, neumorphicPalette.convexDark) ||
                    !v_2.c(this.concaveLight, neumorphicPalette.concaveLight) ||
                    !v_2.c(this.concaveDark, neumorphicPalette.concaveDark) ||
                    !v_2.c(this.lightShadowColor, neumorphicPalette.lightShadowColor) ||
                    !v_2.c(this.darkShadowColor, neumorphicPalette.darkShadowColor) ||
                    this.isDark != neumorphicPalette.isDark ||
                    !v_2.c(this.textPrimary, neumorphicPalette.textPrimary) ||
                    !v_2.c(this.textSecondary, neumorphicPalette.textSecondary) ||
                    !v_2.c(this.accentColor, neumorphicPalette.accentColor))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int colorHashConstant = v_2.k;
        // Seeds with Long.hashCode(background) times 31 and folds in the next nine fields,
        // innermost first; isDark goes through combineBoolean between darkShadowColor and
        // textPrimary. accentColor is then added without another fold. Every field that equals
        // compares is included, so equal palettes hash alike.
        int hash = ComposeHelpers.combineLong(ComposeHelpers.combineLong(
                        ComposeHelpers.combineBoolean(ComposeHelpers.combineLong(ComposeHelpers.combineLong(ComposeHelpers.combineLong(ComposeHelpers.combineLong(ComposeHelpers.combineLong(ComposeHelpers.combineLong(
                Long.hashCode(this.background) * 31, 31, this.convexLight), 31, this.convexDark), 31, this.concaveLight), 31, this.concaveDark), 31, this.lightShadowColor), 31, this.darkShadowColor), 31, this.isDark), 31, this.textPrimary), 31, this.textSecondary);
        return Long.hashCode(this.accentColor) + hash;
    }

    /**
     * Only the ten colors go through v_2.i. isDark is appended directly by
     * StringBuilder.append(boolean), printing true or false, so the helper chain pauses around it
     * and resumes with the textPrimary value.
     */
    @Override
    public String toString() {
        String strFormatColor = v_2.i(this.background);
        String strFormatColor2 = v_2.i(this.convexLight);
        String strFormatColor3 = v_2.i(this.convexDark);
        String strFormatColor4 = v_2.i(this.concaveLight);
        String strFormatColor5 = v_2.i(this.concaveDark);
        String strFormatColor6 = v_2.i(this.lightShadowColor);
        String strFormatColor7 = v_2.i(this.darkShadowColor);
        String strFormatColor8 = v_2.i(this.textPrimary);
        String strFormatColor9 = v_2.i(this.textSecondary);
        String strFormatColor10 = v_2.i(this.accentColor);
        StringBuilder sbStartBuilder = ComposeHelpers.startBuilder("NeumorphicPalette(background=", strFormatColor, ", convexLight=", strFormatColor2, ", convexDark=");
        ComposeHelpers.appendAll(sbStartBuilder, strFormatColor3, ", concaveLight=", strFormatColor4, ", concaveDark=");
        ComposeHelpers.appendAll(sbStartBuilder, strFormatColor5, ", lightShadowColor=", strFormatColor6, ", darkShadowColor=");
        sbStartBuilder.append(strFormatColor7);
        sbStartBuilder.append(", isDark=");
        sbStartBuilder.append(this.isDark);
        sbStartBuilder.append(", textPrimary=");
        ComposeHelpers.appendAll(sbStartBuilder, strFormatColor8, ", textSecondary=", strFormatColor9, ", accentColor=");
        return ComposeHelpers.appendAndFinish(sbStartBuilder, strFormatColor10, ")");
    }
}
