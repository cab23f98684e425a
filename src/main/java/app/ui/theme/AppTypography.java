/*
 * Builds one shared B2_2 value once, when the class is first loaded, and exposes it through the
 * static typography field. The value is built from eight O instances passed by position, followed
 * by the int 18734. The O instances differ only in their second and third arguments, except the
 * fifth, which also sets a non-zero seventh argument and a different final int.
 */
package app.ui.theme;

import Q0.O;
import S.B2_2;
import V0.k_2;
import V4.l;

public abstract class AppTypography {

    /**
     * Assigned exactly once in the static block below and final afterwards, so every reader gets
     * the same instance and it cannot be swapped at runtime.
     */
    public static final B2_2 typography;

    static {
        // The eight O arguments are positional, so their order decides which slot each one fills;
        // the sizes passed to l.y run 36, 32, 18, 16, 16, 14, 14, 12. Moving or inserting one
        // shifts every later slot.
        typography = new B2_2(
                new O(
                        0L,
                        l.y(36),
                        k_2.g,
                        l.y(0),
                        null,
                        0,
                        0L,
                        16777049
                ),
                new O(
                        0L,
                        l.y(32),
                        k_2.g,
                        l.y(0),
                        null,
                        0,
                        0L,
                        16777049
                ),
                new O(
                        0L,
                        l.y(18),
                        k_2.f,
                        l.y(0),
                        null,
                        0,
                        0L,
                        16777049
                ),
                new O(
                        0L,
                        l.y(16),
                        k_2.e,
                        l.y(0),
                        null,
                        0,
                        0L,
                        16777049
                ),
                new O(
                        0L,
                        l.y(16),
                        k_2.d,
                        l.y(0),
                        null,
                        0,
                        l.y(24),
                        16645977
                ),
                new O(
                        0L,
                        l.y(14),
                        k_2.d,
                        l.y(0),
                        null,
                        0,
                        0L,
                        16777049
                ),
                new O(
                        0L,
                        l.y(14),
                        k_2.e,
                        l.y(0),
                        null,
                        0,
                        0L,
                        16777049
                ),
                new O(
                        0L,
                        l.y(12),
                        k_2.e,
                        l.y(0),
                        null,
                        0,
                        0L,
                        16777049
                ),
                18734
        );
    }
}
