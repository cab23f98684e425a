/*
 * Describes one colored spot by three float fractions and a long color, with equality, hashing and
 * a readable toString over all four fields.
 */
package app.ui.theme;

import app.util.ComposeHelpers;
import p0.v_2;

public final class MeshSpot {
    public final long color;
    public final float radiusFraction;
    public final float xFraction;
    public final float yFraction;

    /**
     * Arguments come as x, y, radius, then color, which is not the order the fields are declared
     * in. The first three are all floats, so swapping them compiles silently.
     */
    public MeshSpot(float xFraction, float yFraction, float radiusFraction, long color) {
        this.xFraction = xFraction;
        this.yFraction = yFraction;
        this.color = color;
        this.radiusFraction = radiusFraction;
    }

    /**
     * Floats are compared with Float.compare rather than ==, so two NaN values count as equal
     * while 0.0f and -0.0f do not. hashCode uses Float.hashCode, which draws the same lines, so
     * the two stay consistent.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        MeshSpot meshSpot = other instanceof MeshSpot ? (MeshSpot) other : null;
        if (meshSpot == null) {
            return false;
        } else if (Float.compare(xFraction, meshSpot.xFraction) != 0) {
            return false;
        } else if (Float.compare(yFraction, meshSpot.yFraction) != 0) {
            return false;
        } else if (!v_2.c(color, meshSpot.color)) {
            return false;
        } else {
            return Float.compare(radiusFraction, meshSpot.radiusFraction) == 0;
        }
    }

    @Override
    public int hashCode() {
        int xHash = Float.hashCode(this.xFraction) * 31;
        int withY = ComposeHelpers.combineFloat(this.yFraction, xHash, 31);
        int colorHashConstant = v_2.k;
        int withColor = ComposeHelpers.combineLong(withY, 31, this.color);
        return Float.hashCode(this.radiusFraction) + withColor;
    }

    @Override
    public String toString() {
        String strFormatColor = v_2.i(this.color);
        StringBuilder sb = new StringBuilder("MeshSpot(xFraction=");
        sb.append(this.xFraction);
        sb.append(", yFraction=");
        sb.append(this.yFraction);
        sb.append(", color=");
        sb.append(strFormatColor);
        sb.append(", radiusFraction=");
        sb.append(this.radiusFraction);
        sb.append(")");
        return sb.toString();
    }
}
