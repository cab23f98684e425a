/*
 * Builds four e0.a_2 wrappers at class load, each with a fixed int key, a shared content instance
 * and false.
 */
package app.bluetooth;

public abstract class SectionSingletons {
    /**
     * The two field initialisers run in declaration order before the static block below, which
     * fills the last two fields.
     */
    public static final e0.a_2 firstLambda = new e0.a_2(989485598, UploadTask.instance, false);
    public static final e0.a_2 secondLambda = new e0.a_2(1800005212, SectionHeaderContent.instance, false);
    public static final e0.a_2 thirdLambda;
    public static final e0.a_2 fourthLambda;

    static {
        // THIRD selects CloseButtonContent's default branch, and ConfirmContent.SECOND selects its
        // longer text.
        CloseButtonContent closeButtonContent = CloseButtonContent.THIRD;
        thirdLambda = new e0.a_2(-2028869513, closeButtonContent, false);
        ConfirmContent confirmContent = ConfirmContent.SECOND;
        fourthLambda = new e0.a_2(523873942, confirmContent, false);
    }
}
