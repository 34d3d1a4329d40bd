/*
 * Holds an axis-aligned rectangle as four sides and answers geometric questions about it: size,
 * center, point and rectangle containment, overlap, and where a segment crosses its border.
 * Emptiness is not stored; every query derives it from the sides, and the containment and overlap
 * tests return false when either rectangle is empty. The fields are protected so the mutable
 * subclass in the same package can rewrite them, while this class never changes them after
 * construction. Results are new objects or null, never a changed argument.
 */
package com.ralrotro.util;

/**
 * The <code>TSConstRect</code> class is an immutable rectangle in world
 * coordinates, given by its left, bottom, right and top sides. The y axis
 * points up, so the top of a rectangle is greater than its bottom. A
 * rectangle whose right is less than its left, or whose top is less than
 * its bottom, is empty.
 */
public class TSConstRect
{
    /** The left side. */
    protected double left;

    /** The bottom side. */
    protected double bottom;

    /** The right side. */
    protected double right;

    /** The top side. */
    protected double top;


    /**
     * Creates an empty rectangle.
     */
    public TSConstRect()
    {
        // The sides 0, 0, -1, -1 put right below left and top below bottom, so isEmpty is true and
        // getWidth and getHeight return 0.
        this(0, 0, -1, -1);
    }


    /**
     * Creates a rectangle with the given sides.
     * @param left the left side.
     * @param bottom the bottom side.
     * @param right the right side.
     * @param top the top side.
     */
    public TSConstRect(double left, double bottom, double right, double top)
    {
        // No sides are reordered, so passing a right less than the left gives an empty rectangle
        // rather than a swapped one.
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.top = top;
    }


    /**
     * Creates the rectangle spanned by two opposite corners, given in any
     * order.
     */
    public TSConstRect(TSConstPoint corner1, TSConstPoint corner2)
    {
        // Taking the min and max on each axis makes the corner order irrelevant: corners (4, 1)
        // and (2, 3) give left 2, bottom 1, right 4, top 3. The result is never empty, though it
        // may have zero width or height.
        this(Math.min(corner1.getX(), corner2.getX()),
            Math.min(corner1.getY(), corner2.getY()),
            Math.max(corner1.getX(), corner2.getX()),
            Math.max(corner1.getY(), corner2.getY()));
    }


    /**
     * Creates a copy of the given rectangle.
     */
    public TSConstRect(TSConstRect rect)
    {
        // Reads the fields directly, so an empty rectangle is copied with its exact sides rather
        // than normalized.
        this(rect.left, rect.bottom, rect.right, rect.top);
    }


    /**
     * Returns the left side of this rectangle.
     */
    public double getLeft()
    {
        return left;
    }


    /**
     * Returns the right side of this rectangle.
     */
    public double getRight()
    {
        return right;
    }


    /**
     * Returns the top side of this rectangle.
     */
    public double getTop()
    {
        return top;
    }


    /**
     * Returns the bottom side of this rectangle.
     */
    public double getBottom()
    {
        return bottom;
    }


    /**
     * Returns the width of this rectangle, 0 when it is empty.
     */
    public double getWidth()
    {
        // Clamping at 0 hides the negative difference of an empty rectangle: the default sides
        // give -1 - 0 = -1, which is reported as 0.
        return Math.max(0, right - left);
    }


    /**
     * Returns the height of this rectangle, 0 when it is empty.
     */
    public double getHeight()
    {
        return Math.max(0, top - bottom);
    }


    /**
     * Returns the x coordinate of the center of this rectangle.
     */
    public double getCenterX()
    {
        // Unlike the width, this is not clamped, so an empty rectangle still has a center; the
        // default one gives -0.5.
        return (left + right) / 2;
    }


    /**
     * Returns the y coordinate of the center of this rectangle.
     */
    public double getCenterY()
    {
        return (bottom + top) / 2;
    }


    /**
     * Returns the center of this rectangle.
     */
    public TSConstPoint getCenter()
    {
        return new TSConstPoint(getCenterX(), getCenterY());
    }


    /**
     * Returns true when this rectangle holds no point.
     */
    public boolean isEmpty()
    {
        // A rectangle of zero width or height, such as a single point, is not empty, because equal
        // sides pass this test.
        return right < left || top < bottom;
    }


    /**
     * Returns true when the given point lies inside this rectangle or on
     * its border.
     */
    public boolean contains(TSConstPoint point)
    {
        // Delegates to the coordinate form, so both overloads share one inclusive border rule.
        return contains(point.getX(), point.getY());
    }


    /**
     * Returns true when the given coordinates lie inside this rectangle or
     * on its border.
     */
    boolean contains(double x, double y)
    {
        // Inclusive comparisons put border points inside. For an empty rectangle no x can be both
        // at least left and at most right, so the result is false without an explicit emptiness
        // check.
        return x >= left && x <= right && y >= bottom && y <= top;
    }


    /**
     * Returns true when the given rectangle lies wholly inside this one.
     * Neither rectangle may be empty.
     */
    public boolean contains(TSConstRect rect)
    {
        // The explicit emptiness tests matter here: without them, an empty argument such as 0, 0,
        // -1, -1 would pass the side comparisons against a rectangle around it. Equal rectangles
        // contain each other.
        return !isEmpty() && !rect.isEmpty() &&
            rect.left >= left && rect.right <= right &&
            rect.bottom >= bottom && rect.top <= top;
    }


    /**
     * Returns true when this rectangle and the given one share at least
     * one point.
     */
    public boolean intersects(TSConstRect rect)
    {
        // The comparisons are inclusive, so rectangles that only touch count as intersecting: 0,
        // 0, 1, 1 and 1, 0, 2, 1 share the edge x = 1.
        return !isEmpty() && !rect.isEmpty() &&
            rect.left <= right && rect.right >= left &&
            rect.bottom <= top && rect.top >= bottom;
    }


    /**
     * Returns the rectangle this one shares with the given one, or null
     * when the two do not overlap.
     */
    public TSConstRect intersection(TSConstRect rect)
    {
        // Testing for overlap first guarantees that the rectangle built below is not empty.
        // Touching rectangles give one of zero width or height, such as 1, 0, 1, 1 for the example
        // above.
        if (!intersects(rect))
        {
            return null;
        }

        return new TSConstRect(Math.max(left, rect.left),
            Math.max(bottom, rect.bottom),
            Math.min(right, rect.right),
            Math.min(top, rect.top));
    }


    /**
     * Returns the point where the segment from (x1, y1) to (x2, y2) first
     * crosses the border of this rectangle, or null when it does not cross
     * it. When the segment starts outside, this is where it enters the
     * rectangle; when it starts inside, where it leaves it.
     */
    public TSConstPoint intersection(double x1, double y1, double x2, double y2)
    {
        // An empty rectangle has no border to cross.
        if (isEmpty())
        {
            return null;
        }

        double dx = x2 - x1;
        double dy = y2 - y1;
        // Each pair p[i], q[i] stands for one side, in the order left, right, bottom, top. A point
        // at parameter t lies on the inner side when t * p[i] <= q[i], with t running from 0 at
        // (x1, y1) to 1 at (x2, y2).
        double[] p = {-dx, dx, -dy, dy};
        double[] q = {x1 - left, right - x1, y1 - bottom, top - y1};
        // enter and exit bound the part of the segment inside the rectangle; they start out
        // covering the whole segment.
        double enter = 0;
        double exit = 1;

        // Clips the segment's parameter range against each side in turn.
        for (int i = 0; i < 4; i++)
        {
            // A zero p[i] means the segment runs parallel to that side. The segment is then wholly
            // outside when q[i] is negative; otherwise that side puts no bound on t.
            if (p[i] == 0)
            {
                if (q[i] < 0)
                {
                    return null;
                }
            }
            else if (p[i] < 0)
            {
                // A negative p[i] means the segment moves toward the inside of that side, so q[i]
                // / p[i] is where it enters and can only raise the lower bound.
                enter = Math.max(enter, q[i] / p[i]);
            }
            else
            {
                // A positive p[i] means the segment moves outward across that side, so the ratio
                // is where it leaves and can only lower the upper bound.
                exit = Math.min(exit, q[i] / p[i]);
            }
        }

        double t;

        // An entry that comes after the exit means the segment misses the rectangle.
        if (enter > exit)
        {
            return null;
        }
        else if (enter > 0)
        {
            // A positive entry means (x1, y1) lies outside, so the entry point is returned.
            // Example: rectangle 0, 0, 10, 10 and segment (-5, 5) to (5, 5) give dx 10, enter 0.5
            // from the left side and exit 1, so the result is (0, 5).
            t = enter;
        }
        else if (exit < 1)
        {
            // Here the start is inside and the segment leaves before its end: from (5, 5) to (15,
            // 5) the right side gives exit 0.5, so the result is (10, 5).
            t = exit;
        }
        else
        {
            // the whole segment lies inside
            return null;
        }

        return new TSConstPoint(x1 + t * dx, y1 + t * dy);
    }


    /**
     * Returns true when the given object is a rectangle with the same
     * sides.
     */
    public boolean equals(Object object)
    {
        // instanceof admits subclasses, so a TSRect and a TSConstRect with the same sides are
        // equal; null gives false.
        if (!(object instanceof TSConstRect))
        {
            return false;
        }

        TSConstRect rect = (TSConstRect) object;

        // Doubles are compared exactly, so sides that differ only by rounding make the rectangles
        // unequal.
        return left == rect.left && bottom == rect.bottom &&
            right == rect.right && top == rect.top;
    }


    /**
     * Returns a hash code consistent with <code>equals</code>.
     */
    public int hashCode()
    {
        // Combines the four side hashes in the same order that equals compares them, multiplying
        // by 31 at each step so that each side's position affects the result.
        return ((Double.hashCode(left) * 31 + Double.hashCode(bottom)) * 31 +
            Double.hashCode(right)) * 31 + Double.hashCode(top);
    }


    /**
     * Returns the rectangle as "[left, bottom, right, top]".
     */
    public String toString()
    {
        return "[" + left + ", " + bottom + ", " + right + ", " + top + "]";
    }
}
