/*
 * Extends the immutable rectangle with setters that write its protected sides directly, plus
 * operations that move a rectangle or grow it to cover another. None of the setters keeps left at
 * most right or bottom at most top, so the caller decides whether the result is empty. merge is
 * the only method here that treats empty rectangles specially.
 */
package com.ralrotro.util;

/**
 * The <code>TSRect</code> class is a rectangle whose sides can be changed.
 */
public class TSRect extends TSConstRect
{
    /**
     * Creates an empty rectangle.
     */
    public TSRect()
    {
    }


    /**
     * Creates a rectangle with the given sides.
     */
    public TSRect(double left, double bottom, double right, double top)
    {
        super(left, bottom, right, top);
    }


    /**
     * Creates the rectangle spanned by two opposite corners, given in any
     * order.
     */
    public TSRect(TSConstPoint corner1, TSConstPoint corner2)
    {
        super(corner1, corner2);
    }


    /**
     * Creates a copy of the given rectangle.
     */
    public TSRect(TSConstRect rect)
    {
        super(rect);
    }


    /**
     * Sets the left side.
     */
    public void setLeft(double left)
    {
        this.left = left;
    }


    /**
     * Sets the right side.
     */
    public void setRight(double right)
    {
        this.right = right;
    }


    /**
     * Sets the top side.
     */
    public void setTop(double top)
    {
        this.top = top;
    }


    /**
     * Sets the bottom side.
     */
    public void setBottom(double bottom)
    {
        this.bottom = bottom;
    }


    /**
     * Moves this rectangle horizontally so that its center lies at the
     * given x coordinate. The width does not change.
     */
    public void setCenterX(double x)
    {
        // Shifting both sides by the same amount keeps the width. Example: sides 0 and 4 have
        // center 2, so setCenterX(10) adds 8 and gives sides 8 and 12. An empty rectangle moves
        // too and stays empty.
        double dx = x - getCenterX();

        left += dx;
        right += dx;
    }


    /**
     * Moves this rectangle vertically so that its center lies at the given
     * y coordinate. The height does not change.
     */
    public void setCenterY(double y)
    {
        double dy = y - getCenterY();

        bottom += dy;
        top += dy;
    }


    /**
     * Sets all four sides.
     */
    public void setBounds(double left, double bottom, double right, double top)
    {
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.top = top;
    }


    /**
     * Sets the sides of this rectangle to those of the given one.
     */
    public void setBounds(TSConstRect rect)
    {
        // Reading another instance's protected fields is allowed because both classes share a
        // package.
        setBounds(rect.left, rect.bottom, rect.right, rect.top);
    }


    /**
     * Grows this rectangle to the smallest one that holds both it and the
     * rectangle with the given sides. An empty rectangle takes the other
     * one; merging an empty rectangle changes nothing.
     */
    public void merge(double left, double bottom, double right, double top)
    {
        // An empty argument, judged by the same rule as isEmpty, is ignored.
        if (right < left || top < bottom)
        {
            return;
        }

        if (isEmpty())
        {
            // An empty receiver must be replaced, not combined: merging the default sides 0, 0,
            // -1, -1 by min and max with 5, 5, 6, 6 would give 0, 0, 6, 6 instead of 5, 5, 6, 6.
            setBounds(left, bottom, right, top);
        }
        else
        {
            // Example: 0, 0, 2, 2 merged with 1, -1, 5, 1 gives 0, -1, 5, 2.
            setBounds(Math.min(this.left, left),
                Math.min(this.bottom, bottom),
                Math.max(this.right, right),
                Math.max(this.top, top));
        }
    }


    /**
     * Grows this rectangle to the smallest one that holds both it and the
     * given rectangle.
     */
    public void merge(TSConstRect rect)
    {
        merge(rect.left, rect.bottom, rect.right, rect.top);
    }
}
