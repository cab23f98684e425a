/*
 * Paints a decorative backdrop sized from the draw scope's packed size. The layers go in a fixed
 * order: glow, square grid, nine fanning lines, two inset rectangles, corner brackets, a band
 * placed by heightFactor, then lines every 6 units. progress only shifts the glow's first stop and
 * the grid's first argument, and nothing is kept between calls.
 */
package app.alert.ui

import app.ui.theme.r_2

import m2.K_2

import p0.M_2
import p0.v_2

/**
 * heightFactor scales the height to get the band's center, e.g. 0.25 of 800 gives 200, with the
 * band spanning 168 to 232.
 */
class GridBackgroundDrawer(
    @JvmField val progress: Float,
    @JvmField val heightFactor: Float
) : g4.b_2<r0.d_2, Unit> {
    override fun d(drawScope: r0.d_2) {
        val width = o0.f_2.d(drawScope.d())
        val height = o0.f_2.b(drawScope.d())
        val dashColor = M_2.d(4294905872L)
        val centerGlowColor = M_2.d(4284612608L)
        val halfWidth = width / 2.0f
        val center = f0.k_2.k(halfWidth, 0.38f * height)

        // Radial glow background
        val glowColors = arrayOf(
            v_2(v_2.b(0.2f * progress + 0.52f, M_2.d(4286251008L))),
            v_2(v_2.b(0.84f, M_2.d(4280680448L))),
            v_2(v_2.b)
        )
        val glowList = U3.n_2.U(glowColors)
        val size = drawScope.d()
        // An unspecified size cannot be drawn
        if (size == 9205357640488583168L) {
            f0.b_2.z()
            throw NullPointerException()
        }
        // The two floats in the packed long sit in its high and low 32 bits, and the sign bit is
        // masked off. The larger one times 0.72 is the radius, e.g. 1000 by 600 gives 720.
        val radius = Math.max(
            java.lang.Float.intBitsToFloat(((size shr 32) and 0x7fffffffL).toInt()),
            java.lang.Float.intBitsToFloat((size and 0x7fffffffL).toInt())
        ) * 0.72f
        r0.d_2.j0(drawScope, K_2.d(glowList, center, radius, 8), 0L, 0L, 0.0f, null, 126)

        // Grid lines
        val subtleGrid = v_2.b(progress * 0.035f + 0.1f, dashColor)
        // Spacing is a tenth of the width but at least 34, e.g. width 300 gives 34 and width 1000
        // gives 100; both axes share it.
        var step = width / 10.0f
        if (step < 34.0f) {
            step = 34.0f
        }
        var x = 0.0f
        while (x <= width) {
            r0.d_2.M(drawScope, subtleGrid, f0.k_2.k(x, 0.0f), f0.k_2.k(x, height), 1.0f, 0, 496)
            x += step
        }

        var y = 0.0f
        while (y <= height) {
            r0.d_2.M(drawScope, subtleGrid, f0.k_2.k(0.0f, y), f0.k_2.k(width, y), 1.0f, 0, 496)
            y += step
        }

        // Radial lines
        repeat(9) { index ->
            val target = f0.k_2.k(halfWidth, 0.56f * height)
            val end = f0.k_2.k(index / 8.0f * width, height)
            r0.d_2.M(drawScope, v_2.b(0.42f, centerGlowColor), target, end, 1.4f, 0, 496)
        }

        // Outer border
        r0.d_2.L(
            drawScope, v_2.b(0.78f, dashColor), f0.k_2.k(14.0f, 14.0f), r_2.k(width - 28.0f, height - 28.0f),
            g.c_2.c(18.0f, 18.0f), r0.h_2(2.2f, 0.0f, 0, 0, 30), 224
        )
        // Inner border
        r0.d_2.L(
            drawScope, v_2.b(0.68f, centerGlowColor), f0.k_2.k(24.0f, 24.0f), r_2.k(width - 48.0f, height - 48.0f),
            g.c_2.c(12.0f, 12.0f), r0.h_2(1.1f, 0.0f, 0, 0, 30), 224
        )

        // Chamfered corner brackets
        val cornerLen = (if (width > height) height else width) * 0.08f
        val corners = M_2.i()
        val nearEdge = cornerLen + 14.0f
        val armLen = 2.4f * cornerLen
        val armEnd = armLen + 14.0f
        val right = width - 14.0f
        val rightArmStart = right - armLen
        val rightChamfer = right - cornerLen
        val bottom = height - 14.0f
        val bottomChamfer = bottom - cornerLen
        // Top-left
        corners.e(14.0f, nearEdge)
        corners.d(nearEdge, 14.0f)
        corners.d(armEnd, 14.0f)
        // Top-right
        corners.e(rightArmStart, 14.0f)
        corners.d(rightChamfer, 14.0f)
        corners.d(right, nearEdge)
        // Bottom-left
        corners.e(14.0f, bottomChamfer)
        corners.d(nearEdge, bottom)
        corners.d(armEnd, bottom)
        // Bottom-right
        corners.e(rightArmStart, bottom)
        corners.d(rightChamfer, bottom)
        corners.d(right, bottomChamfer)
        r0.d_2.h0(drawScope, corners, dashColor, 0.0f, r0.h_2(5.0f, 0.0f, 0, 0, 30), 52)

        // Horizontal highlight bar (scanner)
        val scannerY = height * heightFactor
        val scannerTop = scannerY - 32.0f
        val scannerColors = arrayOf(
            v_2(v_2.i),
            v_2(v_2.b(0.22f, dashColor)),
            v_2(v_2.i)
        )
        r0.d_2.j0(
            drawScope, K_2.e(U3.n_2.U(scannerColors), scannerTop, scannerY + 32.0f, 8),
            f0.k_2.k(0.0f, if (scannerTop < 0.0f) 0.0f else scannerTop), r_2.k(width, 64.0f), 0.0f, null, 120
        )

        // Horizontal scanlines
        val scanlineStep = 6f
        var offset = 0f
        // Unlike the grid loops this uses <, so no line lands at y equal to height.
        while (offset < height) {
            r0.d_2.M(drawScope, v_2.b(0.22f, v_2.b), f0.k_2.k(0.0f, offset), f0.k_2.k(width, offset), 1.0f, 0, 496)
            offset += scanlineStep
        }
    }
}
