/*
 * Maps points, rectangles and lengths of a nested graph into the space of the main graph, with a
 * separate scale and translation on each axis, and undoes the mapping by taking out the same terms
 * in reverse order. Nested levels are chained with concatenate, and compose folds the result into
 * a cloned world-to-device transform so that drawing skips the intermediate step. The device-style
 * methods inherited from the base class apply the same formula with rounding, while the bounds
 * queries throw because this mapping covers the whole plane. Only concatenate changes the fields
 * after construction.
 */
package com.ralrotro.util;

import java.awt.Rectangle;

/**
 * The <code>TSExpTransform</code> class maps the coordinates of a nested
 * graph onto those of the main display graph:
 * <code>x' = x * scaleX + translateX</code> and
 * <code>y' = y * scaleY + translateY</code>. Both spaces are world
 * spaces, so the y axis keeps its direction.
 */
public class TSExpTransform extends TSTransform
{
    /** The x scale. */
    protected double scaleX;

    /** The y scale. */
    protected double scaleY;

    /** The x translation, applied after scaling. */
    protected double translateX;

    /** The y translation, applied after scaling. */
    protected double translateY;


    /**
     * Creates the identity transform.
     */
    public TSExpTransform()
    {
        // Scales of 1 and translations of 0 leave every coordinate unchanged.
        this(1, 1, 0, 0);
    }


    /**
     * Creates a transform with the given scales and translations.
     */
    public TSExpTransform(double scaleX,
        double scaleY,
        double translateX,
        double translateY)
    {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.translateX = translateX;
        this.translateY = translateY;
    }


    /**
     * Returns a world-to-device transform that draws coordinates mapped by
     * the given expansion transform through the given base transform.
     * @param base a world-to-device transform, a TSBaseTransform.
     * @param expTransform the mapping applied first.
     * @return a TSBaseTransform.
     */
    public static TSBaseTransform compose(TSTransform base,
        TSExpTransform expTransform)
    {
        // Cloning leaves the base transform untouched. The cast throws ClassCastException when
        // base is any other kind of transform.
        TSBaseTransform result = (TSBaseTransform) base.clone();

        // (x * sx + tx - left) * scale = (x - (left - tx) / sx) * scale * sx
        result.setWorldTopLeft(
            (result.worldLeft - expTransform.translateX) / expTransform.scaleX,
            (result.worldTop - expTransform.translateY) / expTransform.scaleY);
        // The nested coordinates are multiplied by the expansion scale before the base scale
        // applies, so the two scales multiply. Example: an expansion with scale 2 and translation
        // 10, over a base whose world left is 0, gives a new world left of (0 - 10) / 2 = -5. A
        // nested x of -5 maps to -5 * 2 + 10 = 0, the base's left edge, so both paths land on the
        // same device column.
        result.setScale(result.scaleX * expTransform.scaleX,
            result.scaleY * expTransform.scaleY);

        return result;
    }


    /**
     * Makes this transform apply itself first and then the given one.
     */
    public void concatenate(TSExpTransform outer)
    {
        // The inner translation is scaled by the outer scale before the outer translation is
        // added. Example: inner scale 2 and translation 1, with outer scale 3 and translation 4,
        // turn x into (2x + 1) * 3 + 4 = 6x + 7, giving translation 7 and scale 6.
        translateX = translateX * outer.scaleX + outer.translateX;
        translateY = translateY * outer.scaleY + outer.translateY;
        scaleX *= outer.scaleX;
        scaleY *= outer.scaleY;
    }


    /**
     * Maps the given point in place.
     */
    public void transformPoint(TSPoint point)
    {
        // Both coordinates are read before setLocation writes either of them, so each result uses
        // the point's old values.
        point.setLocation(point.getX() * scaleX + translateX,
            point.getY() * scaleY + translateY);
    }


    /**
     * Maps the given point back in place.
     */
    public void inverseTransformPoint(TSPoint point)
    {
        // Undoes transformPoint by subtracting the translation before dividing by the scale. A
        // zero scale gives infinite or NaN coordinates rather than an exception, because this is
        // double division.
        point.setLocation((point.getX() - translateX) / scaleX,
            (point.getY() - translateY) / scaleY);
    }


    /**
     * Stores the mapped source rectangle in the destination rectangle,
     * which may be the source itself.
     */
    public void transformRect(TSConstRect src, TSRect dst)
    {
        // All four arguments are computed from src before setBounds writes anything, which is why
        // dst may be src. Sides map one for one without reordering, so a negative scale leaves
        // right below left or top below bottom, and the result reads as empty.
        dst.setBounds(src.getLeft() * scaleX + translateX,
            src.getBottom() * scaleY + translateY,
            src.getRight() * scaleX + translateX,
            src.getTop() * scaleY + translateY);
    }


    /**
     * Stores the source rectangle mapped back in the destination
     * rectangle, which may be the source itself.
     */
    public void inverseTransformRect(TSConstRect src, TSRect dst)
    {
        // Evaluates its arguments in the same order as transformRect, so src and dst may be the
        // same object here too.
        dst.setBounds((src.getLeft() - translateX) / scaleX,
            (src.getBottom() - translateY) / scaleY,
            (src.getRight() - translateX) / scaleX,
            (src.getTop() - translateY) / scaleY);
    }


    /**
     * Returns the x scale.
     */
    public double getScaleX()
    {
        return scaleX;
    }


    /**
     * Returns the y scale.
     */
    public double getScaleY()
    {
        return scaleY;
    }


    /**
     * Returns the x translation.
     */
    public double getOffsetX()
    {
        return translateX;
    }


    /**
     * Returns the y translation.
     */
    public double getOffsetY()
    {
        return translateY;
    }


    /**
     * Maps an x coordinate, rounded.
     */
    public int xToDevice(double x)
    {
        // Math.round yields a long, rounding halves upward (2.5 gives 3, -2.5 gives -2), and that
        // long is then narrowed to int.
        return (int) Math.round(x * scaleX + translateX);
    }


    /**
     * Maps a y coordinate, rounded.
     */
    public int yToDevice(double y)
    {
        return (int) Math.round(y * scaleY + translateY);
    }


    /**
     * Maps a width, rounded.
     */
    public int widthToDevice(double width)
    {
        // A length is a difference of coordinates, so the translation cancels and only the scale
        // applies.
        return (int) Math.round(width * scaleX);
    }


    /**
     * Maps a height, rounded.
     */
    public int heightToDevice(double height)
    {
        return (int) Math.round(height * scaleY);
    }


    /**
     * Maps a width back.
     */
    public double widthToWorld(int width)
    {
        // An int divided by a double scale gives a double, so no integer division happens here.
        return width / scaleX;
    }


    /**
     * Maps a height back.
     */
    public double heightToWorld(int height)
    {
        return height / scaleY;
    }


    /**
     * An expansion transform maps the whole plane and shows no bounded
     * area, so it has no world bounds.
     * @throws UnsupportedOperationException always.
     */
    public TSConstRect getWorldBounds()
    {
        throw new UnsupportedOperationException("an expansion transform has no world bounds");
    }


    /**
     * An expansion transform draws on no device, so it has no device bounds.
     * @throws UnsupportedOperationException always.
     */
    public Rectangle getDeviceBounds()
    {
        throw new UnsupportedOperationException("an expansion transform has no device bounds");
    }
}
