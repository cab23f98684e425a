package ui;

import androidx.compose.foundation.lazy.a_2;

import runtime.MutableListState;

/**
 * Mutable holder of two list-state fields, startWidth and endWidth.
 */
public final class LazyItemHolder implements a_2 {
    public MutableListState startWidth;
    public MutableListState endWidth;
}
