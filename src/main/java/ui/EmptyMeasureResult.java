/*
 * Measure result with zero width and height, an empty alignment-line map and nothing to place.
 * PagerDefaults uses it as the measure result of DefaultState.
 */
package ui;

import collections.EmptyMap;
import collections.MapUtils;

import java.util.Map;

import layout.MeasureResult;

public final class EmptyMeasureResult implements MeasureResult {
    public final int kind;
    public final EmptyMap emptyState;

    /**
     * Both kind values store the same EmptyMap.INSTANCE, so kind changes nothing observable
     * through this interface.
     */
    public EmptyMeasureResult(int kind) {
        this.kind = kind;

        switch (kind) {
            case 1:
                MapUtils.emptyMap();
                this.emptyState = EmptyMap.INSTANCE;
                break;
            default:
                MapUtils.emptyMap();
                this.emptyState = EmptyMap.INSTANCE;
                break;
        }
    }

    private void reset() {
    }

    @Override
    public int getHeight() {
        int i = this.kind;
        switch (i) {

            default:
                return 0;

        }
    }

    private void clear() {
    }

    @Override
    public int getWidth() {
        int i = this.kind;
        switch (i) {

            default:
                return 0;

        }
    }

    @Override
    public Map getAlignmentLines() {
        int i = this.kind;
        switch (i) {

            default:
                return this.emptyState;

        }
    }

    @Override
    public void placeChildren() {
        int i = this.kind;
    }
}
