/*
 * Gives a view that lives outside any activity its own lifecycle, saved-state registry, view-model
 * store and back dispatcher, so Compose content can run in a standalone window. The owner builds
 * these at construction and attaches saved state right away; every lifecycle transition after that
 * comes from the caller through handleLifecycleEvent.
 */
package app.island

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner

/**
 * 为 ComposeView 提供独立生命周期的 Helper 类
 */
internal class IslandLifecycleOwner : LifecycleOwner, SavedStateRegistryOwner, ViewModelStoreOwner,
    OnBackPressedDispatcherOwner {
    private val lifecycleRegistry = LifecycleRegistry(this)
    val savedStateController = SavedStateRegistryController.create(this)

    override val lifecycle: Lifecycle get() = lifecycleRegistry
    override val savedStateRegistry: SavedStateRegistry get() = savedStateController.savedStateRegistry
    override val viewModelStore = ViewModelStore()
    /**
     * The fallback runnable is empty, so a back press that no callback handles does nothing.
     */
    override val onBackPressedDispatcher = OnBackPressedDispatcher(Runnable { })

    /**
     * Runs while the registry is still INITIALIZED; the caller must still call performRestore
     * before moving to ON_CREATE.
     */
    init { savedStateController.performAttach() }

    fun handleLifecycleEvent(event: Lifecycle.Event) {
        lifecycleRegistry.handleLifecycleEvent(event)
    }
}
