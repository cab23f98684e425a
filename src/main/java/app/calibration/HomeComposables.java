/*
 * Holds one AnimationSpec, created once at class load, that wraps AboutScreen.instance.
 */
package app.calibration;

import app.ui.composable.AnimationSpec;

public abstract class HomeComposables {
    public static final AnimationSpec homeComposable = new AnimationSpec(1773962479, AboutScreen.instance, false);
}
