/*
 * Mutable image node holding a provider, tint parameters, a modifier and an int content scale.
 * copy builds a new node with the same field values but shares the referenced objects. toString
 * formats the scale through W1.k_2.a.
 */
package ui.emit;

public final class EmittableImage implements Emittable {
    public ResourceImageProvider provider;
    public TintColorFilterParams colorFilterParams;
    /**
     * Starts as the empty modifier rather than null, so modifier() returns null only after
     * setModifier(null).
     */
    public ShadowScope modifier = ColorScheme.INSTANCE;
    /**
     * Defaults to 1; ContentScaleReset overwrites it from a W1.k_2 value.
     */
    public int contentScale = 1;

    @Override
    public final Emittable copy() {
        EmittableImage image = new EmittableImage();
        image.modifier = modifier;
        image.provider = provider;
        image.colorFilterParams = colorFilterParams;
        image.contentScale = contentScale;
        return image;
    }

    @Override
    public final ShadowScope modifier() {
        return modifier;
    }

    @Override
    public final void setModifier(ShadowScope modifier) {
        this.modifier = modifier;
    }

    @Override
    public final String toString() {
        return "EmittableImage(modifier=" + modifier + ", provider=" + provider + ", colorFilterParams="
                + colorFilterParams + ", contentScale=" + W1.k_2.a(contentScale) + ")";
    }
}
