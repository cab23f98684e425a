package ui.emit;

/**
 * Visibility values of a composable.
 */
public enum Visibility {
    /** The composable will be visible. */
    Visible,
    /** The composable's content will be invisible but will keep its layout dimensions. */
    Invisible,
    /** The composable will not render content and consumes a minimum amount of space. */
    Gone;

    /**
     * Declaration order fixes the ordinals: Visible 0, Invisible 1, Gone 2.
     */
    Visibility() {}
}
