/*
 * Measures text into one packed size value. measureWidth lays out a paragraph for the given text
 * and line limit, converts its minimum intrinsic width and its height with LayoutUtils.toInt, and
 * packs them into a long. measureDefaultWidth does the same for defaultTag limited to one line.
 */
package layout;

import paragraph.TextStyleParams;
import paragraph.Paragraph;
import density.Transformation;
import font.FontResolver;
import app.work.data.ButtonKt;
import geometry.DialogKt;
import strings.NumberParser2;

public abstract class TextMeasure {
    /**
     * Ten repetitions of H, used as the sample text for the default measurement.
     */
    public static final String defaultTag = NumberParser2.repeat(10, "H");

    public static final long measureWidth(TextStyleParams style, Transformation density, FontResolver resolver, String text, int maxLines) {
        Paragraph paragraph = ButtonKt.createParagraph(text, style, android.support.v4.media.session.a_2.b(0, 0, 15), density, resolver, maxLines, 64);
        return DialogKt.pack(LayoutUtils.toInt(paragraph.intrinsics.getMinIntrinsicWidth()), LayoutUtils.toInt(paragraph.getHeight()));
    }

    public static long measureDefaultWidth(TextStyleParams style, Transformation density, FontResolver resolver) {
        return measureWidth(style, density, resolver, defaultTag, 1);
    }
}
