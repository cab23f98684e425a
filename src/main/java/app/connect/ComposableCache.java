/*
 * Builds four shared e0.a_2 instances once in the static initializer, each from a fixed numeric
 * key, a text or label function object and false, so callers reuse the same objects.
 */
package app.connect;

public abstract class ComposableCache {
    public static final e0.a_2 confirmButtonLabel = new e0.a_2(-627439289, DialogConfirmLabel.INSTANCE, false);
    /**
     * ConfirmDialogContent variant 0 passes this to M0_2.h as the button content.
     */
    public static final e0.a_2 cancelButtonLabel;
    public static final e0.a_2 openTrunkLabel;
    public static final e0.a_2 confirmQuestionLabel;

    static {
        TextButtonLabel cancelInstance = TextButtonLabel.CancelInstance;
        cancelButtonLabel = new e0.a_2(-200884791, cancelInstance, false);
        // Wraps ConfirmOpenText, which draws the same literal as OpenTrunkText.title.
        openTrunkLabel = new e0.a_2(-1779561074, ConfirmOpenText.INSTANCE, false);
        OpenTrunkText question = OpenTrunkText.question;
        confirmQuestionLabel = new e0.a_2(581199823, question, false);
    }
}
