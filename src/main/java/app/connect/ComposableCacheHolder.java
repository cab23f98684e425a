/*
 * Builds four shared e0.a_2 instances once in the static initializer, each from a fixed key, a
 * label function object and false. TrunkConfirmContent passes these objects to M0_2.h and M0_2.a.
 */
package app.connect;

public abstract class ComposableCacheHolder {
    /**
     * TrunkConfirmContent variant 0 uses this as its button content.
     */
    public static final e0.a_2 confirmButtonLambda;
    public static final e0.a_2 cancelButtonLambda;
    public static final e0.a_2 openTextLambda;
    public static final e0.a_2 confirmTextLambda;

    static {
        TextButtonLabel confirmInstance = TextButtonLabel.ConfirmInstance;
        confirmButtonLambda = new e0.a_2(-368704943, confirmInstance, false);
        cancelButtonLambda = new e0.a_2(-2074834545, CancelButtonText.INSTANCE, false);
        OpenTrunkText title = OpenTrunkText.title;
        // openTextLambda and confirmTextLambda are both handed to M0_2.a by TrunkConfirmContent
        // variant 1.
        openTextLambda = new e0.a_2(-1739931862, title, false);
        confirmTextLambda = new e0.a_2(-445513015, ConfirmTextLambda.INSTANCE, false);
    }
}
