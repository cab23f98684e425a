/*
 * One shared, stateless draw callback for a canvas draw scope; INSTANCE is the only object made
 * here.
 */
package app.ui.compose;

import app.ui2.DrawContext;
import app.ui2.LatestFilter;

import drawing.DrawScope;

import functions.ActionCallback;

import helpers.ComposeHelpers;

import kotlin.Unit;

import lambdas.AbstractLambda;

// Draws the content clipped at the top edge, restoring the canvas afterwards.
public final class ClearDrawLambda extends AbstractLambda implements ActionCallback {
    public static final ClearDrawLambda INSTANCE = new ClearDrawLambda(1);

    @Override
    public final Object invoke(Object p1) {
        DrawScope $this$CanvasDrawScope = (DrawScope) p1;
        DrawContext drawContext = $this$CanvasDrawScope.getDrawContext();
        // The count returned by save is handed to restoreToCount in the finally block, so the
        // canvas is restored even when drawContent throws.
        long saved = drawContext.save();
        drawContext.getTransform().clear();
        LatestFilter latestFilter;
        try {
            latestFilter = (LatestFilter) drawContext.canvas;
            // Left and right span the whole float range and bottom is Float.MAX_VALUE, so only the
            // top edge at 0 actually cuts anything.
            latestFilter.clipRect(-3.4028235E38f, 0.0f, Float.MAX_VALUE, Float.MAX_VALUE, 1);

            $this$CanvasDrawScope.drawContent();
        } finally {
            ComposeHelpers.restoreToCount(drawContext, saved);
        }

        return Unit.INSTANCE;
    }

    public ClearDrawLambda(int arity) {
        super(arity);
    }

}
