/*
 * Holds one e0.a_2 wrapper with a fixed key around CloseButtonContent.FIRST, created at class
 * load.
 */
package app.bluetooth;

public abstract class VehicleSingletons {
    public static final e0.a_2 closeButtonLambda = new e0.a_2(1541336991, CloseButtonContent.FIRST, false);
}
