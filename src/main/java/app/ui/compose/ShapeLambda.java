/*
 * Layer-setup callback that places and clips a graphics layer from a ScrollState's animated value:
 * it moves the layer sideways, shifts it vertically when needed and clips it to the given shape,
 * on every invocation.
 */
package app.ui.compose;

import functions.ActionCallback;

import geometry.GeometryUtils;

import graphics.ConnectionStateProvider;
import graphics.Shape;

import kotlin.Unit;

import lambdas.AbstractLambda;

public final class ShapeLambda extends AbstractLambda implements ActionCallback {
    public final ValueHolder state;
    public final float endPadding;
    public final float startPadding;
    public final Shape shape;
    public final boolean reverse;

    public ShapeLambda(ValueHolder state, boolean reverse, float startPadding, float endPadding, Shape shape) {
        super(1);
        this.state = state;
        this.reverse = reverse;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
        this.shape = shape;
    }

    @Override
    public final Object invoke(Object p1) {
        ConnectionStateProvider layer = (ConnectionStateProvider) p1;
        // The state must be a ScrollState; any other ValueHolder makes this cast throw
        // ClassCastException.
        ScrollState scrollState = (ScrollState) this.state;

        // The vertical offset applies only while the animated value is positive or reverse is set.
        int applyOffset = !(((Number) scrollState.animatable.getValue()).floatValue() > 0.0f) && !this.reverse ? 0 : 1;

        // The horizontal position follows the animated value.
        layer.setTranslationX(((Number) scrollState.animatable.getValue()).floatValue() * layer.toPx(this.startPadding) - GeometryUtils.halfOf(layer.size));

        // With the offset on, the layer moves by its scale value times endPadding, for example
        // scale 2 and endPadding 4 give 8; otherwise it stays at 0. A value of exactly 0 with
        // reverse false leaves it at 0.
        layer.setOffsetY(applyOffset != 0 ? layer.scale.value() * this.endPadding : 0.0f);

        // The shape is set first and clipping to the outline enabled after it, so the layer is cut
        // to that shape.
        layer.setClip(this.shape);
        layer.setClipToOutline(true);
        return Unit.INSTANCE;
    }

}
