/*
 * Holds two AnimationSpec instances, each created once at class load with its own numeric key: one
 * wraps SubcomposeImagePlaceholder.instance and the other QrLoadErrorContent.INSTANCE.
 */
package app.calibration;

import app.ui.composable.AnimationSpec;

public abstract class ScreenComposables {
    public static final AnimationSpec settingsComposable = new AnimationSpec(-1115427656, SubcomposeImagePlaceholder.instance, false);
    public static final AnimationSpec detailComposable = new AnimationSpec(-1731377470, QrLoadErrorContent.INSTANCE, false);
}
