/*
 * Builds three e0.a_2 wrappers once at class load, each with a fixed int key, a shared content
 * instance and false.
 */
package app.bluetooth;

public abstract class DialogSingletons {
    public static final e0.a_2 alertListLambda;
    public static final e0.a_2 confirmLambda;
    public static final e0.a_2 closeLambda;

    static {
        // ConfirmContent.FIRST draws its case-0 text, and CloseButtonContent.SECOND draws the same
        // content as FIRST.
        ConfirmContent confirmContent = ConfirmContent.FIRST;
        alertListLambda = new e0.a_2(-1400375689, confirmContent, false);
        confirmLambda = new e0.a_2(-2089929184, ParkingEnvironmentContent.instance, false);
        CloseButtonContent closeButtonContent = CloseButtonContent.SECOND;
        closeLambda = new e0.a_2(2120542736, closeButtonContent, false);
    }
}
