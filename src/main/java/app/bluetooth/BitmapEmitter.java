/*
 * Hands a stored Bitmap, wrapped as a Compose ImageBitmap, to a result callback each time it is
 * invoked, and returns Unit.
 */
package app.bluetooth;

import android.graphics.Bitmap;

import kotlin.jvm.functions.Function0;

public final class BitmapEmitter implements Function0 {
    public final int k$switch;
    public final kotlin.jvm.functions.Function1 $onResult;
    public final Bitmap $bmp;

    /**
     * k$switch is taken last in the constructor but stored first. It does not affect the result,
     * because both branches below are identical.
     */
    public BitmapEmitter(kotlin.jvm.functions.Function1 onResult, Bitmap bmp, int k$switch) {
        this.k$switch = k$switch;
        this.$onResult = onResult;
        this.$bmp = bmp;
    }

    @Override
    public final Object invoke() {
        // Any k$switch value produces the same path: asImageBitmap wraps $bmp and $onResult
        // receives the wrapper. A new wrapper is made on every invoke.
        return switch (k$switch) {
            case 0 -> {
                androidx.compose.ui.graphics.ImageBitmap image = androidx.compose.ui.graphics.AndroidImageBitmap_androidKt.asImageBitmap(this.$bmp);
                this.$onResult.invoke(image);
                yield kotlin.Unit.INSTANCE;
            }
            default -> {
                androidx.compose.ui.graphics.ImageBitmap image = androidx.compose.ui.graphics.AndroidImageBitmap_androidKt.asImageBitmap(this.$bmp);
                this.$onResult.invoke(image);
                yield kotlin.Unit.INSTANCE;
            }
        };
    }
}
