/*
 * Applies a zoom factor and a pan offset to three shared float holders: scale, X offset and Y
 * offset. Offsets only move while the scale is above 1; otherwise they are reset to zero.
 */
package app.bluetooth;

public final class DragStateUpdater implements g4.e_2 {
    public final W.i0_2 $scale;
    public final W.i0_2 $offsetX;
    public final W.i0_2 $offsetY;

    public DragStateUpdater(W.i0_2 scale, W.i0_2 offsetX, W.i0_2 offsetY) {
        this.$scale = scale;
        this.$offsetX = offsetX;
        this.$offsetY = offsetY;
    }

    @Override
    public final Object b(Object obj, Object obj2, Object obj3) {
        float zoom = (Float) obj;
        o0.c_2 pan = (o0.c_2) obj2;
        // The product scale × zoom goes with bounds 1.0 and 5.0 to f3.r_2.w, and the result
        // becomes the new scale. It is written before the check below, so the check sees the new
        // value.
        this.$scale.f(f3.r_2.w(this.$scale.d() * zoom, 1.0f, 5.0f));
        // Example: at scale 2, pan adds its two components via c_2.e and c_2.f. At scale 1, both
        // offsets are set to 0 and the pan is dropped.
        if (this.$scale.d() > 1.0f) {
            W.i0_2 offsetX = this.$offsetX;
            offsetX.f(offsetX.d() + o0.c_2.e(pan.a));
            W.i0_2 offsetY = this.$offsetY;
            offsetY.f(offsetY.d() + o0.c_2.f(pan.a));
        } else {
            this.$offsetX.f(0.0f);
            this.$offsetY.f(0.0f);
        }
        return kotlin.Unit.INSTANCE;
    }
}
