/*
 * Holds the single NO_OWNER marker object.
 */
package app.dispatch2;

import ui.BroadcastHandler;

public abstract class SemaphoreSymbols {
    public static final BroadcastHandler NO_OWNER = new BroadcastHandler(28, "NO_OWNER");
}
