package app.ui.viewmodel;

import W.M_2;
import W.r_2;
import W.s_2;

import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.lifecycle.Z_2;
import androidx.lifecycle.n0_2;

public abstract class ViewModelStoreProvider {

    /** Composition local for an explicitly provided store owner; its default value is null. */
    public static final M_2 LocalViewModelStoreOwner =
            s_2.A(NullLambda.INSTANCE);

    /**
     * Returns the current store owner, preferring the explicitly provided
     * [LocalViewModelStoreOwner] and falling back to the one looked up from the current View.
     */
    public static n0_2 currentViewModelStoreOwner(r_2 composer) {
        // The group start and the two q(false) calls below must stay balanced, one end per start,
        // or the composer's group stack goes out of step.
        composer.Z(-584162872);
        n0_2 provided =
                (n0_2) composer.k(LocalViewModelStoreOwner);
        // Null means no owner was explicitly provided, since the local's default factory returns
        // null.
        if (provided == null) {
            // The fallback gets its own nested group so that taking or skipping this branch keeps
            // the outer group's slot layout consistent across recompositions.
            composer.Z(1382572291);
            // Resolves the owner from the View supplied by the Android composition locals.
            provided = Z_2.g(
                    (View) composer.k(AndroidCompositionLocals_androidKt.f)
            );
            composer.q(false);
        }
        // Closes the outer group opened at entry, on both the provided and fallback paths.
        composer.q(false);
        return provided;
    }
}
