/*
 * Immutable holder of an Android resource id; for example, id 7 prints as
 * AndroidResourceImageProvider(resId=7).
 */
package ui.emit;

public final class ResourceImageProvider {
    public final int resId;

    public ResourceImageProvider(int resId) {
        this.resId = resId;
    }

    @Override
    public final String toString() {
        return "AndroidResourceImageProvider(resId=" + resId + ')';
    }
}
