/*
 * Static float helpers for linear interpolation, point distance and a tolerant threshold check.
 * largestDistance measures from a point to each corner of the rectangle spanned by (x1, y1) and
 * (x2, y2) and returns the farthest.
 */
package unnamed;

public final class FloatGeometry {
    public static final float EPSILON = 1.0E-4f;

    private FloatGeometry() {
    }

    public static float lerp(float start, float end, float delta) {
        return (1.0f - delta) * start + delta * end;
    }

    public static float distance(float firstX, float firstY, float secondX, float secondY) {
        return (float) Math.hypot(secondX - firstX, secondY - firstY);
    }

    public static float largestDistance(float x, float y, float x1, float y1, float x2, float y2) {
        float leftBottom = distance(x, y, x1, y1);
        float rightBottom = distance(x, y, x2, y1);
        float rightTop = distance(x, y, x2, y2);
        float leftTop = distance(x, y, x1, y2);

        return max4(leftBottom, rightBottom, rightTop, leftTop);
    }

    /**
     * On ties the strict comparisons fall through to a later argument of equal value, so the
     * maximum is still returned.
     */
    private static float max4(float n1, float n2, float n3, float n4) {
        if (n1 > n2 && n1 > n3 && n1 > n4) {
            return n1;
        } else if (n2 > n3 && n2 > n4) {
            return n2;
        } else {
            return n3 > n4 ? n3 : n4;
        }
    }

    /**
     * Tolerance lowers the bar: value 0.95, target 1 and tolerance 0.1 give 1.05 >= 1, so true.
     */
    public static boolean sumReaches(float value, float target, float tolerance) {
        return value + tolerance >= target;
    }
}
