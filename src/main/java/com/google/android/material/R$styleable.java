/*
 * Holds the styleable attribute ID arrays for seven Material components, filled once in the static
 * block.
 */
package com.google.android.material;

public abstract class R$styleable {
    public static final int[] BottomSheetBehavior_Layout;
    public static final int[] FloatingActionButton_Behavior_Layout;
    public static final int[] ForegroundLinearLayout;
    public static final int[] MaterialButton;
    public static final int[] ScrollingViewBehavior_Layout;
    public static final int[] SnackbarLayout;
    public static final int[] ThemeEnforcement;

    static {
        // The numbers in each array are stored in ascending order, and an attribute's index within
        // its array is its position when looking up a value for that component.
        BottomSheetBehavior_Layout = new int[]{2130968638, 2130968639, 2130968641, 2130968642};
        FloatingActionButton_Behavior_Layout = new int[]{2130968637};
        int[] rValues = new int[]{16843017, 16843264, 2130968842};
        ForegroundLinearLayout = rValues;
        rValues = new int[]{16843191, 16843192, 16843193, 16843194, 2130968634, 2130968635, 2130968761, 2130968862, 2130968864, 2130968865, 2130968866, 2130968868, 2130968869, 2130969002, 2130969045, 2130969046};
        MaterialButton = rValues;
        ScrollingViewBehavior_Layout = new int[]{2130968640};
        rValues = new int[]{16843039, 2130968794, 2130968942};
        SnackbarLayout = rValues;
        rValues = new int[]{16842804, 2130968798, 2130968799};
        ThemeEnforcement = rValues;
    }
}
