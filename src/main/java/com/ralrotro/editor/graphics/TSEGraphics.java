/*
 * Wraps a Graphics2D so that graph drawing code can work in world coordinates. The TSConstRect and
 * TSConstPoint overloads map their arguments to device pixels through a TSBaseTransform and then
 * call the int overloads. Those, like every other Graphics and Graphics2D method here, go straight
 * to the wrapped context. Color, font, clip, paint, stroke, hints and the Graphics2D
 * AffineTransform live only in the wrapped context. Two wrappers around the same Graphics2D
 * therefore see each other's changes. Only the world transform and the graph window are held here,
 * and they are carried over into the results of create and deriveGraphics.
 */
package com.ralrotro.editor.graphics;

import com.ralrotro.editor.TSEColor;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.util.TSBaseTransform;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSTransform;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;

/**
 * A graphics context that also carries the world-to-device transform and
 * the graph window it draws for. The inherited methods work in device
 * pixels and are passed on to the wrapped Graphics2D; the methods taking
 * TSConstRect and TSConstPoint arguments work in world coordinates and are
 * mapped through the transform first.
 */
public class TSEGraphics extends Graphics2D
{
    /**
     * The graphics context all drawing is passed on to.
     */
    private Graphics2D graphics;

    /**
     * The world-to-device transform.
     */
    private TSBaseTransform transform;

    /**
     * The graph window this context draws for; may be null.
     */
    private TSEGraphWindow graphWindow;


    /**
     * Constructs a graphics context.
     *
     * @param graphics    the graphics context to draw on; it must be a
     *                    Graphics2D.
     * @param transform   the world-to-device transform.
     * @param graphWindow the graph window drawn for.
     */
    public TSEGraphics(Graphics graphics,
                       TSBaseTransform transform,
                       TSEGraphWindow graphWindow)
    {
        // The cast throws ClassCastException at construction if the Graphics is not a Graphics2D,
        // so every later call can rely on the Graphics2D methods.
        this.graphics = (Graphics2D)graphics;
        this.transform = transform;
        this.graphWindow = graphWindow;
    }


    /**
     * Returns the world-to-device transform of this context.
     *
     * @return the transform.
     */
    public TSBaseTransform getTSTransform()
    {
        // This is a different transform from getTransform, which returns the wrapped context's
        // AffineTransform.
        return transform;
    }


    /**
     * Returns a context that draws on the same device, with the same color,
     * font and clip, through another transform. It is used to draw nested
     * graphs in their own coordinates.
     *
     * @param transform the transform of the new context, a TSBaseTransform.
     * @return the new context.
     */
    public TSEGraphics deriveGraphics(TSTransform transform)
    {
        // The new wrapper holds the very same Graphics2D, not a copy. A color, clip or font change
        // through either wrapper shows in both, and dispose on either ends both. A transform that
        // is not a TSBaseTransform fails the cast with ClassCastException.
        return new TSEGraphics(graphics, (TSBaseTransform)transform, graphWindow);
    }


    /**
     * Returns the graph window this context draws for.
     *
     * @return the graph window.
     */
    public TSEGraphWindow getGraphWindow()
    {
        return graphWindow;
    }


    // World coordinate drawing


    /**
     * Sets the current color.
     *
     * @param color the color.
     */
    public void setColor(TSEColor color)
    {
        // The TSEColor is unwrapped to an AWT Color and passed through setColor(Color), so it ends
        // up on the wrapped context.
        setColor(color.getColor());
    }


    /**
     * Fills the given world rectangle.
     *
     * @param rect the rectangle in world coordinates.
     */
    public void fillRect(TSConstRect rect)
    {
        // boundsToDevice gives an integer device Rectangle, so the transform alone decides how
        // world edges land on pixels. The int overload then fills it.
        Rectangle r = transform.boundsToDevice(rect);
        fillRect(r.x, r.y, r.width, r.height);
    }


    /**
     * Draws the border of the given world rectangle.
     *
     * @param rect the rectangle in world coordinates.
     */
    public void drawRect(TSConstRect rect)
    {
        Rectangle r = transform.boundsToDevice(rect);
        // AWT outlines cover one pixel more in width and height than a fill of the same device
        // rectangle, so a border drawn after fillRect(rect) overhangs its right and bottom edges
        // by a pixel.
        drawRect(r.x, r.y, r.width, r.height);
    }


    /**
     * Fills the oval inscribed in the given world rectangle.
     *
     * @param rect the rectangle in world coordinates.
     */
    public void fillOval(TSConstRect rect)
    {
        Rectangle r = transform.boundsToDevice(rect);
        fillOval(r.x, r.y, r.width, r.height);
    }


    /**
     * Draws the oval inscribed in the given world rectangle.
     *
     * @param rect the rectangle in world coordinates.
     */
    public void drawOval(TSConstRect rect)
    {
        Rectangle r = transform.boundsToDevice(rect);
        drawOval(r.x, r.y, r.width, r.height);
    }


    /**
     * Intersects the clip with the given world rectangle.
     *
     * @param rect the rectangle in world coordinates.
     */
    public void clipRect(TSConstRect rect)
    {
        Rectangle r = transform.boundsToDevice(rect);
        // The device rectangle is intersected with the wrapped context's clip, so it also narrows
        // drawing through any other wrapper that shares that Graphics2D.
        clipRect(r.x, r.y, r.width, r.height);
    }


    /**
     * Draws a line between two world points.
     *
     * @param from the start point in world coordinates.
     * @param to   the end point in world coordinates.
     */
    public void drawLine(TSConstPoint from, TSConstPoint to)
    {
        // Both end points are mapped separately with pointToDevice. The line's width comes from
        // the wrapped context's stroke and is not scaled by the world transform.
        Point p = transform.pointToDevice(from);
        Point q = transform.pointToDevice(to);
        drawLine(p.x, p.y, q.x, q.y);
    }


    // Graphics


    public Graphics create()
    {
        // graphics.create gives a separate copy of the device state, such as clip and color. The
        // new wrapper still shares this wrapper's world transform object and graph window.
        return new TSEGraphics(graphics.create(), transform, graphWindow);
    }

    public void dispose()
    {
        // This disposes the wrapped Graphics2D itself, which any wrapper made by deriveGraphics
        // also uses.
        graphics.dispose();
    }

    /**
     * These state accessors read and write the wrapped context directly. Nothing is cached here,
     * so the values always reflect changes made through other wrappers.
     */
    public Color getColor()
    {
        return graphics.getColor();
    }

    public void setColor(Color color)
    {
        graphics.setColor(color);
    }

    public void setPaintMode()
    {
        graphics.setPaintMode();
    }

    public void setXORMode(Color color)
    {
        graphics.setXORMode(color);
    }

    public Font getFont()
    {
        return graphics.getFont();
    }

    public void setFont(Font font)
    {
        graphics.setFont(font);
    }

    public FontMetrics getFontMetrics(Font font)
    {
        return graphics.getFontMetrics(font);
    }

    public Rectangle getClipBounds()
    {
        return graphics.getClipBounds();
    }

    /**
     * The int overloads take device pixels. The world-coordinate overloads above reach them only
     * after converting through the transform.
     */
    public void clipRect(int x, int y, int width, int height)
    {
        graphics.clipRect(x, y, width, height);
    }

    public void setClip(int x, int y, int width, int height)
    {
        graphics.setClip(x, y, width, height);
    }

    public Shape getClip()
    {
        return graphics.getClip();
    }

    public void setClip(Shape clip)
    {
        graphics.setClip(clip);
    }

    public void copyArea(int x, int y, int width, int height, int dx, int dy)
    {
        graphics.copyArea(x, y, width, height, dx, dy);
    }

    public void drawLine(int x1, int y1, int x2, int y2)
    {
        graphics.drawLine(x1, y1, x2, y2);
    }

    public void fillRect(int x, int y, int width, int height)
    {
        graphics.fillRect(x, y, width, height);
    }

    public void drawRect(int x, int y, int width, int height)
    {
        graphics.drawRect(x, y, width, height);
    }

    public void clearRect(int x, int y, int width, int height)
    {
        graphics.clearRect(x, y, width, height);
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
    {
        graphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
    {
        graphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public void drawOval(int x, int y, int width, int height)
    {
        graphics.drawOval(x, y, width, height);
    }

    public void fillOval(int x, int y, int width, int height)
    {
        graphics.fillOval(x, y, width, height);
    }

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle)
    {
        graphics.drawArc(x, y, width, height, startAngle, arcAngle);
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle)
    {
        graphics.fillArc(x, y, width, height, startAngle, arcAngle);
    }

    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints)
    {
        graphics.drawPolyline(xPoints, yPoints, nPoints);
    }

    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints)
    {
        graphics.drawPolygon(xPoints, yPoints, nPoints);
    }

    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints)
    {
        graphics.fillPolygon(xPoints, yPoints, nPoints);
    }

    /**
     * The result is the wrapped context's answer: false while the image is not yet fully loaded,
     * in which case the observer is told as loading goes on.
     */
    public boolean drawImage(Image image, int x, int y, ImageObserver observer)
    {
        return graphics.drawImage(image, x, y, observer);
    }

    public boolean drawImage(Image image, int x, int y, int width, int height, ImageObserver observer)
    {
        return graphics.drawImage(image, x, y, width, height, observer);
    }

    public boolean drawImage(Image image, int x, int y, Color bgcolor, ImageObserver observer)
    {
        return graphics.drawImage(image, x, y, bgcolor, observer);
    }

    public boolean drawImage(Image image, int x, int y, int width, int height, Color bgcolor,
                             ImageObserver observer)
    {
        return graphics.drawImage(image, x, y, width, height, bgcolor, observer);
    }

    public boolean drawImage(Image image, int dx1, int dy1, int dx2, int dy2,
                             int sx1, int sy1, int sx2, int sy2, ImageObserver observer)
    {
        return graphics.drawImage(image, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
    }

    public boolean drawImage(Image image, int dx1, int dy1, int dx2, int dy2,
                             int sx1, int sy1, int sx2, int sy2, Color bgcolor,
                             ImageObserver observer)
    {
        return graphics.drawImage(image, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer);
    }


    // Graphics2D


    public void draw(Shape shape)
    {
        // Shapes go to the wrapped context unchanged, in its own user space. They are never mapped
        // through the world transform.
        graphics.draw(shape);
    }

    public void fill(Shape shape)
    {
        graphics.fill(shape);
    }

    public boolean drawImage(Image image, AffineTransform xform, ImageObserver observer)
    {
        return graphics.drawImage(image, xform, observer);
    }

    public void drawImage(BufferedImage image, BufferedImageOp op, int x, int y)
    {
        graphics.drawImage(image, op, x, y);
    }

    public void drawRenderedImage(RenderedImage image, AffineTransform xform)
    {
        graphics.drawRenderedImage(image, xform);
    }

    public void drawRenderableImage(RenderableImage image, AffineTransform xform)
    {
        graphics.drawRenderableImage(image, xform);
    }

    /**
     * Text positions are in device pixels too. World positions must first go through
     * getTSTransform's pointToDevice.
     */
    public void drawString(String text, int x, int y)
    {
        graphics.drawString(text, x, y);
    }

    public void drawString(String text, float x, float y)
    {
        graphics.drawString(text, x, y);
    }

    public void drawString(AttributedCharacterIterator iterator, int x, int y)
    {
        graphics.drawString(iterator, x, y);
    }

    public void drawString(AttributedCharacterIterator iterator, float x, float y)
    {
        graphics.drawString(iterator, x, y);
    }

    public void drawGlyphVector(GlyphVector glyphs, float x, float y)
    {
        graphics.drawGlyphVector(glyphs, x, y);
    }

    /**
     * The wrapped context tests the device-space rectangle against the shape, using its current
     * stroke, transform and clip.
     */
    public boolean hit(Rectangle rect, Shape shape, boolean onStroke)
    {
        return graphics.hit(rect, shape, onStroke);
    }

    public GraphicsConfiguration getDeviceConfiguration()
    {
        return graphics.getDeviceConfiguration();
    }

    public void setComposite(Composite composite)
    {
        graphics.setComposite(composite);
    }

    public Composite getComposite()
    {
        return graphics.getComposite();
    }

    public void setPaint(Paint paint)
    {
        graphics.setPaint(paint);
    }

    public Paint getPaint()
    {
        return graphics.getPaint();
    }

    public void setStroke(Stroke stroke)
    {
        graphics.setStroke(stroke);
    }

    public Stroke getStroke()
    {
        return graphics.getStroke();
    }

    public void setRenderingHint(RenderingHints.Key key, Object value)
    {
        graphics.setRenderingHint(key, value);
    }

    public Object getRenderingHint(RenderingHints.Key key)
    {
        return graphics.getRenderingHint(key);
    }

    public void setRenderingHints(Map<?, ?> hints)
    {
        graphics.setRenderingHints(hints);
    }

    public void addRenderingHints(Map<?, ?> hints)
    {
        graphics.addRenderingHints(hints);
    }

    public RenderingHints getRenderingHints()
    {
        return graphics.getRenderingHints();
    }

    /**
     * translate, rotate, scale, shear and transform change only the wrapped context's
     * AffineTransform. World drawing above then applies both mappings, the world-to-device one
     * first.
     */
    public void translate(int x, int y)
    {
        graphics.translate(x, y);
    }

    public void translate(double x, double y)
    {
        graphics.translate(x, y);
    }

    public void rotate(double theta)
    {
        graphics.rotate(theta);
    }

    public void rotate(double theta, double x, double y)
    {
        graphics.rotate(theta, x, y);
    }

    public void scale(double sx, double sy)
    {
        graphics.scale(sx, sy);
    }

    public void shear(double shx, double shy)
    {
        graphics.shear(shx, shy);
    }

    public void transform(AffineTransform xform)
    {
        graphics.transform(xform);
    }

    /**
     * Replaces the wrapped context's AffineTransform outright instead of combining it with the one
     * already set, and leaves the world transform as it is.
     */
    public void setTransform(AffineTransform xform)
    {
        graphics.setTransform(xform);
    }

    public AffineTransform getTransform()
    {
        return graphics.getTransform();
    }

    public void setBackground(Color color)
    {
        graphics.setBackground(color);
    }

    public Color getBackground()
    {
        return graphics.getBackground();
    }

    public void clip(Shape shape)
    {
        graphics.clip(shape);
    }

    /**
     * Text is measured with the wrapped context's render context, so its transform and hints
     * affect measured string sizes.
     */
    public FontRenderContext getFontRenderContext()
    {
        return graphics.getFontRenderContext();
    }
}
