/*
 * Composable two-argument lambda that captures every setting of a text field and, when it runs,
 * hands a ContentLambda built from those settings to the captured source as its content. invoke
 * first reads the changed flags, so a call with nothing changed on a composer that may skip does
 * no work. Otherwise it copies each field to a local, wraps a new ContentLambda through
 * ComposableLambdaFactory under a fixed key, and calls source with that content, the composer and
 * a flags value. All fields are final and set once in the constructor, so an instance stands for
 * one fixed configuration.
 */
package layout;

import lambda.AbstractLambda;
import function.SuspendFunction2;
import function.ComposableContent;
import function.ActionCallback;
import composable.AnimationSpec;
import composable.ComposableLambdaFactory;
import selection.UploadQueue;
import interaction.InteractionSource;
import compose.Composer;
import input.TextInput;
import input.TextStyle;
import input.TextStyleState;
import paragraph.TextStyleParams;
import density.Transformation;
import modifier.ComposeModifier;

public final class ComposeLambda extends AbstractLambda implements SuspendFunction2 {
    public final ComposableContent source;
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

    public ComposeLambda(ComposableContent source, TextFieldState state, TextStyleParams style, int index, int count, LayoutState layoutState, TextInput textInput, TextStyleState textStyle, ComposeModifier leadingSlot, ComposeModifier trailingSlot,
            ComposeModifier prefixSlot, ComposeModifier suffixSlot, InteractionSource interaction, UploadQueue colors, boolean singleLine, boolean enabled, ActionCallback onClick, TextStyle scrollState, Transformation density) {
        // The arity passed up is 2, the number of parameters invoke takes (the composer and the
        // changed flags).
        super(2);
        this.source = source;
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
        // Work is skipped only when the low two bits of changed equal 2 and the composer also
        // allows skipping. For example, changed = 6 gives 6 & 3 = 2, so a skipping composer jumps
        // to the group end and no content lambda is rebuilt; changed = 7 gives 3 and always
        // recomposes.
        if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            TextStyle scrollState = this.scrollState;
            Transformation density = this.density;
            TextFieldState state = this.state;
            TextStyleParams style = this.style;
            int index = this.index;
            int count = this.count;
            LayoutState layoutState = this.layoutState;
            TextInput textInput = this.textInput;
            TextStyleState textStyle = this.textStyle;
            ComposeModifier leadingSlot = this.leadingSlot;
            ComposeModifier trailingSlot = this.trailingSlot;
            ComposeModifier prefixSlot = this.prefixSlot;
            ComposeModifier suffixSlot = this.suffixSlot;
            InteractionSource interaction = this.interaction;
            UploadQueue colors = this.colors;
            boolean singleLine = this.singleLine;
            boolean enabled = this.enabled;
            ActionCallback onClick = this.onClick;
            // The fixed key 2032502107 identifies this content group in the composition. The
            // ContentLambda takes the same captured values, but in its own constructor order with
            // scrollState and density last, so the order here must follow that constructor.
            AnimationSpec content = ComposableLambdaFactory.composableLambda(2032502107, new ContentLambda(state, style, index, count, layoutState, textInput, textStyle, leadingSlot, trailingSlot, prefixSlot, suffixSlot, interaction, colors, singleLine, enabled, onClick, scrollState, density), composer);
            // Boxed as an Integer because source.invoke takes Object arguments; 6 goes through
            // unchanged as the third argument.
            Integer flags = 6;
            source.invoke(content, composer, flags);
        }
        return kotlin.B_2.a;
    }
}
