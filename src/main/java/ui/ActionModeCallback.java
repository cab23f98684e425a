/*
 * Animator listener that runs a finishing step on an ActionBarContextView when the animation ends,
 * unless it was cancelled after its last start.
 */
package ui;

import androidx.appcompat.widget.ActionBarContextView;

import animation.AnimatorListener;

public final class ActionModeCallback implements AnimatorListener {
    public boolean finished;
    public int originalVisibility;
    /**
     * Must be an ActionBarContextView, since both start and end cast it.
     */
    public Object actionBarView;

    @Override
    public void onAnimationEnd() {
        // onAnimationCancel sets finished and onAnimationStart clears it, so an end that follows a
        // cancel does nothing.
        if (this.finished) {
            return;
        }
        ActionBarContextView actionBarContextView = (ActionBarContextView) this.actionBarView;
        actionBarContextView.f = null;
        ActionBarContextView.b(actionBarContextView, this.originalVisibility);
    }

    @Override
    public void onAnimationCancel() {
        this.finished = true;
    }

    @Override
    public void onAnimationStart() {
        ActionBarContextView.a((ActionBarContextView) this.actionBarView);
        this.finished = false;
    }
}
