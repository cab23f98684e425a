/*
 * Builds the text field's decorated modifier chain and its inner content box each time it is
 * composed. It sizes the field from the single-line minimum height held in the field state, adds a
 * LockController layer built from index, count and style, and picks a range modifier by the layout
 * orientation. The offset given to that modifier comes from comparing the current selection with
 * the one stored in layoutState, which is overwritten on every run, so layoutState carries state
 * from one composition to the next. The finished chain goes, together with an InnerLambda content,
 * to TextFieldCore.rootBox.
 */
package layout;

import kotlin.jvm.functions.Function0;
import lambda.AbstractLambda;
import function.SuspendFunction2;
import function.ActionCallback;
import selection.UploadQueue;
import interaction.InteractionSource;
import compose.Composer;
import compose.ComposerCompanion;
import input.TextInput;
import input.TextStyle;
import input.TextStyleState;
import paragraph.TextStyleParams;
import paragraph.TextRange;
import paragraph.AnnotatedText;
import input.TextBuffer;
import density.Transformation;
import density.Dp;
import modifier.ComposeModifier;
import modifier.ModifierCompanion;
import modifier.ModifierHelper;
import execution.TextFieldCore;
import composable.ComposableLambdaFactory;
import gesture.Direction;
import app.ui.theme.SurfaceKt;
import cache.StateLambda;
import styling.StyleLambda;

public final class ContentLambda extends AbstractLambda implements SuspendFunction2 {
    public final TextFieldState state;
    public final TextStyleParams style;
    public final int index;
    public final int count;
    public final LayoutState layoutState;
    public final TextInput textInput;
    public final TextStyleState textStyle;
    public final ComposeModifier leadingSlot;
    public final ComposeModifier trailingSlot;
    public final ComposeModifier prefixSlot;
    public final ComposeModifier suffixSlot;
    public final InteractionSource interaction;
    public final UploadQueue colors;
    public final boolean singleLine;
    public final boolean enabled;
    public final ActionCallback onClick;
    public final TextStyle scrollState;
    public final Transformation density;

    public ContentLambda(TextFieldState state, TextStyleParams style, int index, int count, LayoutState layoutState, TextInput textInput, TextStyleState textStyle, ComposeModifier leadingSlot, ComposeModifier trailingSlot, ComposeModifier prefixSlot,
            ComposeModifier suffixSlot, InteractionSource interaction, UploadQueue colors, boolean singleLine, boolean enabled, ActionCallback onClick, TextStyle scrollState, Transformation density) {
        super(2);
        this.state = state;
        this.style = style;
        this.index = index;
        this.count = count;
        this.layoutState = layoutState;
        this.textInput = textInput;
        this.textStyle = textStyle;
        this.leadingSlot = leadingSlot;
        this.trailingSlot = trailingSlot;
        this.prefixSlot = prefixSlot;
        this.suffixSlot = suffixSlot;
        this.interaction = interaction;
        this.colors = colors;
        this.singleLine = singleLine;
        this.enabled = enabled;
        this.onClick = onClick;
        this.scrollState = scrollState;
        this.density = density;
    }

    @Override
    public final Object invoke(Object composerObj, Object changed) {
        Composer composer = (Composer) composerObj;
        // Same skip rule as the outer lambda: when the low bits say nothing changed and the
        // composer may skip, the previous output stays in place.
        if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            TextFieldState state = this.state;
            // The Dp is unwrapped to its raw float for the layout helper below, which gets NaN as
            // its second size argument.
            float minWidth = ((Dp) state.minHeightForSingleLineField.getValue()).value;
            ComposeModifier sized = androidx.compose.foundation.layout.d_2.h(ModifierCompanion.instance, minWidth, Float.NaN);
            int index = this.index;
            int count = this.count;
            TextStyleParams style = this.style;
            ComposeModifier withStyle = ModifierHelper.composed(sized, new LockController(index, count, style));
            TextInput input = this.textInput;
            long selection = input.selection;
            // The StateLambda is cached in the composition and rebuilt only when state has changed
            // or the slot still holds the empty marker. This keeps the same Function0 instance
            // going to the range modifier across recompositions.
            boolean changedState = composer.changed(state);
            Object slot = composer.rememberedValue();
            if (changedState || slot == ComposerCompanion.ComposerConstants) {
                slot = new StateLambda(9, state);
                composer.updateRememberedValue(slot);
            }
            Function0 function = (Function0) slot;
            LayoutState layoutState = this.layoutState;
            Direction direction = (Direction) layoutState.orientation.getValue();
            int rangeC = TextRange.defaultCode;
            // Follow the selection end that moved, else the smaller end
            int start = (int) (selection >> 32);
            // The selection packs one end in the high 32 bits and the other in the low 32. For
            // example, if the previous selection was (3,3) and the current one is (3,7), the high
            // ends match and the low ends differ, so 7 is used. If the current selection is (3,3)
            // again, both ends match and the smaller end, 3, is used.
            long previous = layoutState.previousSelection;
            if (start == (int) (previous >> 32)) {
                start = (int) (selection & 0xffffffffL);
                if (start == (int) (previous & 0xffffffffL)) {
                    start = TextRange.min(selection);
                }
            }
            // Saved right after the comparison, so the next composition compares against this
            // selection and not an older one.
            layoutState.previousSelection = selection;
            AnnotatedText text = input.text;
            // The raw annotated text goes through the captured text style transformation; the
            // resulting buffer is what the range modifier receives alongside the offset.
            TextBuffer buffer = StyleBuilder.transform(this.textStyle, text);
            // Orientation ordinal 0 selects CursorModifier, 1 selects EmptySentinel, and any other
            // ordinal throws. Both modifiers get the same layoutState, offset, buffer and
            // remembered function.
            int ordinal = direction.ordinal();
            ComposeModifier rangeModifier;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new kotlin.i_2();
                }
                rangeModifier = new EmptySentinel(layoutState, start, buffer, function);
            } else {
                rangeModifier = new CursorModifier(layoutState, start, buffer, function);
            }
            // The chain is built in this order: clipping and the style layer first, then the range
            // modifier and the leading and trailing slots, all wrapped by a composed StyleLambda,
            // then the prefix and suffix slots. The whole chain is finally wrapped with the
            // interaction source.
            ComposeModifier relocated = androidx.compose.foundation.relocation.a_2.a(ModifierHelper.composed(SurfaceKt.clipToBounds(withStyle).then(rangeModifier).then(this.leadingSlot).then(this.trailingSlot),
                    new StyleLambda(1, style)).then(this.prefixSlot).then(this.suffixSlot), this.interaction);
            Transformation density = this.density;
            int count2 = this.count;
            UploadQueue colors = this.colors;
            boolean singleLine = this.singleLine;
            boolean enabled = this.enabled;
            ActionCallback onClick = this.onClick;
            TextStyle scroll = this.scrollState;
            // The key -363167407 names the inner content group; 48 is passed to rootBox as its
            // changed-flags argument.
            TextFieldCore.rootBox(relocated, ComposableLambdaFactory.composableLambda(-363167407, new InnerLambda(colors, state, singleLine, enabled, onClick, input, scroll, density, count2), composer), composer, 48);
        }
        return kotlin.B_2.a;
    }
}
