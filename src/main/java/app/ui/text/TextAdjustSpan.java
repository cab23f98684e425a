/*
 * Adjusts text paint the same way for drawing and for measuring: mode 0 sets letter spacing from a
 * pixel value, and any other mode adds the value to the horizontal skew.
 */
package app.ui.text;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class TextAdjustSpan extends MetricAffectingSpan {
    public final int mode;
    public final float value;

    public TextAdjustSpan(int mode, float value) {
        this.mode = mode;
        this.value = value;
    }

    @Override
    public final void updateDrawState(TextPaint p) {
        switch (mode) {
            case 0 -> {
                // Letter spacing is in ems, so the pixel value is divided by the effective text
                // size; for example value 2 with size 20 and scale 1 gives 0.1.
                float letterSpacing = p.getTextSize() * p.getTextScaleX();
                // A zero size is skipped to avoid dividing by zero, and the spacing stays as it
                // was.
                if (letterSpacing != 0.0f) {
                    p.setLetterSpacing(this.value / letterSpacing);
                }
            }
            default -> {
                // The skew is added, not set, so two nested spans of this kind add both values.
                p.setTextSkewX(p.getTextSkewX() + this.value);
            }
        }
    }

    @Override
    public final void updateMeasureState(TextPaint p) {
        // Measuring applies the same change as drawing, so the measured width matches what is
        // drawn.
        switch (mode) {
            case 0 -> {
                float letterSpacing = p.getTextSize() * p.getTextScaleX();
                if (letterSpacing != 0.0f) {
                    p.setLetterSpacing(this.value / letterSpacing);
                }
            }
            default -> {
                p.setTextSkewX(p.getTextSkewX() + this.value);
            }
        }
    }

}
