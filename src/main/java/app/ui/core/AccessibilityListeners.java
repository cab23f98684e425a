/*
 * Static helpers that add and remove a services-state listener on an AccessibilityManager, taking
 * the manager as their first argument and passing the listener to it directly. To stop callbacks,
 * remove must receive the same listener instance that add received.
 */
package app.ui.core;

import android.view.accessibility.AccessibilityManager;

public abstract class AccessibilityListeners {
    public static final void addServicesStateListener(AccessibilityManager $this$addServicesStateListener, AccessibilityManager.AccessibilityServicesStateChangeListener listener) {
        $this$addServicesStateListener.addAccessibilityServicesStateChangeListener(listener);
    }

    public static final void removeServicesStateListener(AccessibilityManager $this$removeServicesStateListener, AccessibilityManager.AccessibilityServicesStateChangeListener listener) {
        $this$removeServicesStateListener.removeAccessibilityServicesStateChangeListener(listener);
    }
}
