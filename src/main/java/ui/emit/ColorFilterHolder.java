/*
 * Wraps a TintColorFilterParams. EmittableImageSetter.setColorFilter copies the params into an
 * image and treats a null holder as no params.
 */
package ui.emit;

public final class ColorFilterHolder {
    public final TintColorFilterParams params;

    public ColorFilterHolder(TintColorFilterParams params) {
        this.params = params;
    }
}
