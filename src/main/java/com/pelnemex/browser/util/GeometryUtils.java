/*
 * Tests whether a segment touches a rectangle using integer cross-product orientation tests.
 * orientation shifts the coordinates of its first two arguments, so segmentsIntersect hands it
 * fresh copies. That leaves the caller's points intact for the bounding-box check.
 */
package com.pelnemex.browser.util;

import android.graphics.Point;
import android.graphics.Rect;

public class GeometryUtils {

    /**
     * Returns the sign of the cross product of p1-p3 and p2-p3, which is 0 when the three points
     * are collinear. For example, p1=(1,0), p2=(0,1) and p3=(0,0) give 1*1 - 0*0 = 1, so the
     * result is 1.
     */
    public static int orientation(Point p1, Point p2, Point p3) {
        int result = 0;
        // These writes move p1 and p2 in place so that p3 becomes the origin. Callers that need
        // the original points must pass copies.
        p1.x = p1.x - p3.x;
        p1.y = p1.y - p3.y;
        p2.x = p2.x - p3.x;
        p2.y = p2.y - p3.y;
        float toReturn = p1.x * p2.y - p1.y * p2.x;
        if (toReturn == 0) {
            result = 0;
        } else {
            if (toReturn > 0) {
                result = 1;
            } else {
                if (toReturn < 0) {
                    result = -1;
                }
            }
        }
        return result;
    }

    public static Boolean segmentsIntersect(Point a1, Point a2, Point b1, Point b2) {
        // Each segment's endpoints must not lie strictly on the same side of the other segment's
        // line. A zero orientation never rules out a hit, so touching segments count as
        // intersecting; collinear ones count only when their extents overlap.
        if (orientation(new Point(b1), new Point(b2), new Point(a1)) * orientation(new Point(b1), new Point(b2), new Point(a2)) > 0) {
            return false;
        }
        if (orientation(new Point(a1), new Point(a2), new Point(b1)) * orientation(new Point(a1), new Point(a2), new Point(b2)) > 0) {
            return false;
        }
        if (orientation(new Point(b1), new Point(b2), new Point(a1)) == 0
                && orientation(new Point(b1), new Point(b2), new Point(a2)) == 0) {
            return Math.max(a1.x, a2.x) >= Math.min(b1.x, b2.x) && Math.max(b1.x, b2.x) >= Math.min(a1.x, a2.x)
                    && Math.max(a1.y, a2.y) >= Math.min(b1.y, b2.y) && Math.max(b1.y, b2.y) >= Math.min(a1.y, a2.y);
        }

        return true;
    }

    /**
     * Endpoint containment is checked first because a segment lying wholly inside the rectangle
     * crosses none of its edges. After that, the four edges are tested in turn.
     */
    public static Boolean lineIntersectsRect(Point a, Point b, Rect r) {
        if (rectContainsPoint(r, a) || rectContainsPoint(r, b)) {
            return true;
        }
        // check segments
        if (segmentsIntersect(a, b, new Point(r.left, r.top), new Point(r.left, r.bottom))) {
            return true;
        }
        if (segmentsIntersect(a, b, new Point(r.left, r.bottom), new Point(r.right, r.bottom))) {
            return true;
        }
        if (segmentsIntersect(a, b, new Point(r.right, r.bottom), new Point(r.right, r.top))) {
            return true;
        }
        if (segmentsIntersect(a, b, new Point(r.left, r.top), new Point(r.right, r.top))) {
            return true;
        }
        return false;
    }

    /**
     * Bounds are inclusive, so a point on the right or bottom edge counts as inside.
     */
    private static Boolean rectContainsPoint(Rect rect, Point p) {
        return (((float) p.x >= rect.left && (float) p.x <= rect.right && (float) p.y >= rect.top
                && (float) p.y <= rect.bottom) ? true : false);

    }

}
