/*
 * Before each draw pass, asks the coordinator layout to update its children through
 * onChildViewsChanged(0), then returns true so drawing proceeds.
 */
package app.coordinator;

import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final CoordinatorLayout coordinatorLayout;

    public PreDrawListener(final CoordinatorLayout coordinatorLayout) {
        this.coordinatorLayout = coordinatorLayout;
    }

    @Override
    public final boolean onPreDraw() {
        this.coordinatorLayout.onChildViewsChanged(0);
        return true;
    }
}
