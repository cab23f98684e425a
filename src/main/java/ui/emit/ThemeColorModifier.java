/*
 * Modifier element carrying a color provider. toString reports it as a background with a null
 * image provider and the content scale W1.k_2.a(2).
 */
package ui.emit;

public final class ThemeColorModifier implements ModifierElement {
    public final b2.h_2 colorProvider;

    public ThemeColorModifier(b2.h_2 colorProvider) {
        this.colorProvider = colorProvider;
    }

    @Override
    public final String toString() {
        return "BackgroundModifier(colorProvider=" + colorProvider + ", imageProvider=null, contentScale="
                + W1.k_2.a(2) + ")";
    }
}
