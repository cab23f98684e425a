/*
 * Registers a host with the platform autofill service. The constructor looks up AutofillManager
 * through the host's context and throws IllegalStateException when the service is missing, so no
 * instance exists without a manager. It then marks the host as important for autofill.
 */
package app.autofill;

import I0.y_2;

import android.view.View;
import android.view.autofill.AutofillManager;

public final class AutofillSupport implements AutofillBinding {

    public final y_2 hostView;
    public final AutofillListener listener;
    public final AutofillManager autofillManager;

    public AutofillSupport(y_2 hostView, AutofillListener listener) {
        this.hostView = hostView;
        this.listener = listener;
        AutofillManager manager = hostView.getContext().getSystemService(AutofillManager.class);
        if (manager == null) {
            throw new IllegalStateException("Autofill service could not be located.");
        }
        this.autofillManager = manager;
        this.hostView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
    }
}
