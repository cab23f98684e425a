/*
 * Static bridges that let Java code call Compose runtime functions, passing the caller's Composer
 * and the change and default bitmasks explicitly, as a compiled composable call takes them. Each
 * method forwards straight to SnapshotStateKt or EffectsKt and holds no state, so it must be
 * called inside a composition with the composer in use there.
 */
package app.runtime;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;

/**
 * The Compose runtime calls of the hand-lowered composables, taking the caller's composer:
 * collectAsState, collectAsState(initial), LaunchedEffect and mutableStateOf.
 */
public final class ComposerUtils {

    private ComposerUtils() {
    }

    /** {@code flow.collectAsState()}; mask 1 leaves the coroutine context at its default. */
    public static <T> State<T> collectState(StateFlow<? extends T> flow, Composer composer) {
        // A changed value of 0 tells the runtime nothing is known about the argument, so it
        // compares the flow itself.
        return SnapshotStateKt.collectAsState(flow, null, composer, 0, 1);
    }

    /** {@code flow.collectAsState(initial, context)}; the mask marks the arguments left at their defaults. */
    public static <T extends R, R> State<R> collectStateOrDefault(Flow<? extends T> flow, R initial, CoroutineContext context,
                                                                  Composer composer, int changed, int defaults) {
        // changed and defaults pass straight through, so the caller supplies the bits for its own
        // call.
        return SnapshotStateKt.collectAsState(flow, initial, context, composer, changed, defaults);
    }

    /** {@code LaunchedEffect(key) { block() }}: the block restarts whenever the key changes. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void launchEffect(Composer composer, Function2 block, Object key) {
        // The block is passed untyped, so it must be the suspend CoroutineScope lambda that
        // LaunchedEffect expects.
        EffectsKt.LaunchedEffect(key, block, composer, 0);
    }

    /** {@code mutableStateOf(value)} with structural equality. */
    public static <T> MutableState<T> mutableState(T value) {
        // A write notifies readers only when the new value is not equal to the old one.
        return SnapshotStateKt.mutableStateOf(value, SnapshotStateKt.structuralEqualityPolicy());
    }
}
