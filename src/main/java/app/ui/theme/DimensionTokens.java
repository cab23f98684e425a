package app.ui.theme;

/**
 * Padding sizes as plain floats with no unit attached here; the names do not follow the values, as
 * extraPadding 32 is less than largePadding 48.
 */
public abstract class DimensionTokens {

    public static final float extraPadding;
    public static final float largePadding;
    public static final float mediumPadding;
    public static final float smallPadding;
    /** Corner radius of the vehicle hero card and of the status cards (dp). */
    public static final float cardRadius = 24;
    public static final float cardCornerRadius = 20;

    static {
        // The sizes rise small 24, medium 28, extra 32, large 48.
        smallPadding = 24;
        mediumPadding = 28;
        largePadding = 48;
        extraPadding = 32;
    }
}
