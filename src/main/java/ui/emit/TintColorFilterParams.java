/*
 * Immutable holder of a color provider that setColorFilter stores into
 * EmittableImage.colorFilterParams; toString embeds the provider's own text.
 */
package ui.emit;

/**
 * Parameters for a tint color filter.
 */
public final class TintColorFilterParams {
    public final b2.h_2 colorProvider;

    public TintColorFilterParams(b2.h_2 colorProvider) {
        this.colorProvider = colorProvider;
    }

    @Override
    public final String toString() {
        return "TintColorFilterParams(colorProvider=" + colorProvider + "))";
    }
}
