/*
 * Draws a selected label as its normal drawing with its outline and grapples laid over it in the
 * selected color, so a label with no fill or border still shows its extent. It also sizes the
 * label's grapples so that they shrink when the view is zoomed out.
 */
package com.ralrotro.editor.ui;

import com.ralrotro.editor.graphics.TSEGraphics;

/**
 * The UI of a label. A selected label is drawn with a frame and grapples
 * in the selected color, so that a label without fill or border still shows
 * its extent.
 */
public abstract class TSELabelUI extends TSEAnnotatedUI
{
    /**
     * Draws the label and then its frame and grapples in the selected
     * color.
     *
     * @param graphics the graphics to draw to.
     */
    public void drawSelected(TSEGraphics graphics)
    {
        // The label is drawn first so that the outline and grapples, which draw in the current
        // color, land on top of it once that color is set.
        draw(graphics);
        graphics.setColor(getSelectedColor());
        drawOutline(graphics);
        drawGrapples(graphics);
    }


    /**
     * Draws the outline of the label in the selected color.
     *
     * @param graphics the graphics to draw to.
     */
    public void drawSelectedOutline(TSEGraphics graphics)
    {
        graphics.setColor(getSelectedColor());
        drawOutline(graphics);
    }


    /**
     * Returns the size of a label grapple, such as the end of a callout, in
     * device pixels. It shrinks with the zoom below scale 1, down to 3.
     *
     * @param scaleX the horizontal scale of the transform.
     * @return the size in device pixels.
     */
    public int getGrappleSize(double scaleX)
    {
        // The scale is capped at 1, so grapples never grow when zoomed in. For a GRAPPLE_SIZE of 7
        // at scale 0.5, 7 × 0.5 = 3.5 rounds to 4. At scale 0.2 it gives 1, which is raised to the
        // floor of 3.
        return Math.max(3, (int)Math.round(GRAPPLE_SIZE * Math.min(1.0, scaleX)));
    }
}
