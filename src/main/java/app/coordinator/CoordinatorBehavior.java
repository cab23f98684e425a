/*
 * Gives coordinator-layout behaviors do-nothing defaults, so a subclass overrides only the hooks
 * it needs. Every boolean hook returns false, leaving the event, layout or measure step to the
 * layout, and every void hook is empty. The full nested-scroll start and scroll callbacks forward
 * type 0 events to the shorter deprecated overloads, so subclasses written against those still
 * receive them. Saving state returns the shared empty state.
 */
package app.coordinator;

import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.coordinatorlayout.widget.b_2;

public abstract class CoordinatorBehavior {
    public CoordinatorBehavior() {
    }

    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        return false;
    }

    public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        return false;
    }

    @Deprecated
    public boolean onStartNestedScroll(int nestedScrollAxes) {
        return false;
    }

    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Any type other than 0 is declined without consulting the deprecated overload, so such
        // nested scrolls start only when a subclass overrides this form.
        return type == 0 ? onStartNestedScroll(nestedScrollAxes) : false;
    }

    @Deprecated
    public void onNestedScroll(View target, int dyConsumed) {
    }

    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (type == 0) {
            onNestedScroll(child, dyConsumed);
        }
    }

    public void onNestedPreScroll(View target, View dx, int dy, int[] dxUnconsumed, int dyUnconsumed) {
    }

    public boolean getInsetDodgeRect(View view) {
        return false;
    }

    public boolean onNestedPreFling(View view) {
        return false;
    }

    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        return false;
    }

    public boolean onMeasureChild(CoordinatorLayout parent, View child) {
        return false;
    }

    public void onStopNestedScroll(View target, View dx, int dy) {
    }

    public void onAttachedToLayoutParams(b_2 params) {
    }

    public void onRequestChildRectangleOnScreen(CoordinatorLayout parent, View child) {
    }

    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return false;
    }

    public void layoutDependsOn(View dependency) {
    }

    /**
     * Returns the shared empty saved state rather than null, so callers always get a Parcelable,
     * even from behaviors with nothing to save.
     */
    public Parcelable onSaveInstanceState(View child) {
        return View.BaseSavedState.EMPTY_STATE;
    }

    public void onRestoreInstanceState(View view, Parcelable state) {
    }
}
