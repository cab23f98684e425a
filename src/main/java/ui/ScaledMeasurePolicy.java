package ui;

import foundation.PlacementLambda;

import layout.Measurable;
import layout.MeasureResult;
import layout.MeasureScope;
import layout.Placeable;

import modifier.ModifierNode;

import node.LayoutModifierNode;

import runtime.MutableListState;

import unit.ConstraintsUtils;

/**
 * Layout modifier that fixes the child's width and height to state values scaled by density. Any
 * side whose state is missing or holds Integer.MAX_VALUE keeps the incoming constraint bounds.
 */
public final class ScaledMeasurePolicy extends ModifierNode implements LayoutModifierNode {
    /**
     * Multiplier applied to both state values before rounding.
     */
    public float density;
    public MutableListState widthState;
    public MutableListState heightState;

    @Override
    public final MeasureResult measure(MeasureScope measure, Measurable measurable, long j) {
        MutableListState mutableListState = this.widthState;
        int height = Integer.MAX_VALUE;
        // No state, or Integer.MAX_VALUE in it, leaves the side unset. Otherwise density 2.5 and a
        // width of 40 rounds to 100.
        int width = (mutableListState == null || ((Number) mutableListState.getValue()).intValue() == Integer.MAX_VALUE) ? Integer.MAX_VALUE : Math.round(this.density * ((Number) mutableListState.getValue()).floatValue());
        MutableListState mutableListState2 = this.heightState;
        if (mutableListState2 != null && ((Number) mutableListState2.getValue()).intValue() != Integer.MAX_VALUE) {
            height = Math.round(this.density * ((Number) mutableListState2.getValue()).floatValue());
        }
        // A fixed side uses its value as both minimum and maximum, such as min and max width 100.
        // An unset side takes its min and max from constraints j.
        int minWidth = width == Integer.MAX_VALUE ? ConstraintsUtils.getMinWidth(j) : width;
        int minHeight = height == Integer.MAX_VALUE ? ConstraintsUtils.getMinHeight(j) : height;
        Placeable placeable = measurable.measure(android.support.v4.media.session.a_2.a(minWidth, width == Integer.MAX_VALUE ? ConstraintsUtils.getMaxWidth(j) : width, minHeight, height == Integer.MAX_VALUE ? ConstraintsUtils.getMaxHeight(j) : height));
        // The reported size is the placeable's measured size, and placement goes through a
        // PlacementLambda holding that placeable.
        return MeasureScope.layout(measure, placeable.width, placeable.height, new PlacementLambda(placeable, 1));
    }
}
