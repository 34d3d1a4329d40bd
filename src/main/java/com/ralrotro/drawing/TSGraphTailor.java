/*
 * Holds the per-graph margins and nested-view spacing as independent numeric fields with getters
 * and setters. The constant-margin setters also overwrite the matching original value. Only the
 * setOriginal methods can make the two differ. getBottomNestedViewSpacing combines the bottom
 * nested-view constant with the bottom proportional margin, and copy takes over every field at
 * once.
 */
package com.ralrotro.drawing;

import com.ralrotro.util.TSConstSpacing;

/**
 * The layout settings of a graph that are not layout properties: the
 * margins around the graph and the spacing of the graph when it is shown
 * inside an expanded node.
 * <p>
 * The frame of a graph is its bounds grown on each side by the constant
 * margin plus the proportional margin times the graph's width (left and
 * right) or height (top and bottom). A proportional margin is a fraction.
 */
public class TSGraphTailor
{
    /**
     * Current constant margins, 20 units on each side by default. Example: a graph 200 wide with a
     * left proportional margin of 0.1 gets 20 + 0.1 × 200 = 40 on the left.
     */
    double leftConstantMargin = 20.0;
    double rightConstantMargin = 20.0;
    double topConstantMargin = 20.0;
    double bottomConstantMargin = 20.0;
    /**
     * Original constant margins. They start equal to the current ones and stay equal through the
     * constant setters; only the setOriginal methods can separate them.
     */
    double originalLeftConstantMargin = 20.0;
    double originalRightConstantMargin = 20.0;
    double originalTopConstantMargin = 20.0;
    double originalBottomConstantMargin = 20.0;
    /**
     * Proportional margins default to 0, so a new frame grows by the constant margins alone.
     */
    double leftProportionalMargin;
    double rightProportionalMargin;
    double topProportionalMargin;
    double bottomProportionalMargin;
    /**
     * Constant room for nested views; both default to 0.
     */
    double topNestedViewConstant;
    double bottomNestedViewConstant;

    /** @return the left constant margin. */
    public double getLeftConstantMargin() { return leftConstantMargin; }

    /** @return the right constant margin. */
    public double getRightConstantMargin() { return rightConstantMargin; }

    /** @return the top constant margin. */
    public double getTopConstantMargin() { return topConstantMargin; }

    /** @return the bottom constant margin. */
    public double getBottomConstantMargin() { return bottomConstantMargin; }

    /**
     * Sets the left constant margin, which also becomes the original one.
     * @param value the new left constant margin.
     */
    public void setLeftConstantMargin(double value)
    {
        // Writes both fields, so a later read of the original margin returns this value too.
        leftConstantMargin = value;
        originalLeftConstantMargin = value;
    }

    /**
     * Sets the right constant margin, which also becomes the original one.
     * @param value the new right constant margin.
     */
    public void setRightConstantMargin(double value)
    {
        // Updates the current and original right margins together, as for the left side.
        rightConstantMargin = value;
        originalRightConstantMargin = value;
    }

    /**
     * Sets the top constant margin, which also becomes the original one.
     * @param value the new top constant margin.
     */
    public void setTopConstantMargin(double value)
    {
        // Updates the current and original top margins together.
        topConstantMargin = value;
        originalTopConstantMargin = value;
    }

    /**
     * Sets the bottom constant margin, which also becomes the original one.
     * @param value the new bottom constant margin.
     */
    public void setBottomConstantMargin(double value)
    {
        // Updates the current and original bottom margins together.
        bottomConstantMargin = value;
        originalBottomConstantMargin = value;
    }

    /** @return the left constant margin the graph had before it was nested. */
    public double getOriginalLeftConstantMargin() { return originalLeftConstantMargin; }

    /** @return the right constant margin the graph had before it was nested. */
    public double getOriginalRightConstantMargin() { return originalRightConstantMargin; }

    /** @return the top constant margin the graph had before it was nested. */
    public double getOriginalTopConstantMargin() { return originalTopConstantMargin; }

    /** @return the bottom constant margin the graph had before it was nested. */
    public double getOriginalBottomConstantMargin() { return originalBottomConstantMargin; }

    /** @param value the original left constant margin. */
    public void setOriginalLeftConstantMargin(double value) { originalLeftConstantMargin = value; }

    /** @param value the original right constant margin. */
    public void setOriginalRightConstantMargin(double value) { originalRightConstantMargin = value; }

    /** @param value the original top constant margin. */
    public void setOriginalTopConstantMargin(double value) { originalTopConstantMargin = value; }

    /** @param value the original bottom constant margin. */
    public void setOriginalBottomConstantMargin(double value) { originalBottomConstantMargin = value; }

    /** @return the left proportional margin, a fraction of the width. */
    public double getLeftProportionalMargin() { return leftProportionalMargin; }

    /** @return the right proportional margin, a fraction of the width. */
    public double getRightProportionalMargin() { return rightProportionalMargin; }

    /** @return the top proportional margin, a fraction of the height. */
    public double getTopProportionalMargin() { return topProportionalMargin; }

    /** @return the bottom proportional margin, a fraction of the height. */
    public double getBottomProportionalMargin() { return bottomProportionalMargin; }

    /** @param value the left proportional margin, a fraction. */
    public void setLeftProportionalMargin(double value) { leftProportionalMargin = value; }

    /** @param value the right proportional margin, a fraction. */
    public void setRightProportionalMargin(double value) { rightProportionalMargin = value; }

    /** @param value the top proportional margin, a fraction. */
    public void setTopProportionalMargin(double value) { topProportionalMargin = value; }

    /** @param value the bottom proportional margin, a fraction. */
    public void setBottomProportionalMargin(double value) { bottomProportionalMargin = value; }

    /**
     * Returns the spacing under a nested view: the constant room kept
     * below the graph inside an expanded node, with the bottom
     * proportional margin.
     * @return the spacing.
     */
    public TSConstSpacing getBottomNestedViewSpacing()
    {
        // Builds a new spacing on each call from the constant and the bottom proportional margin.
        // Example: constant 5 with proportional 0.1 gives spacing (5, 0.1).
        return new TSConstSpacing(bottomNestedViewConstant, bottomProportionalMargin);
    }

    /** @return the constant room kept above a nested view. */
    public double getTopNestedViewConstant() { return topNestedViewConstant; }

    /** @param value the constant room kept below a nested view. */
    public void setBottomNestedViewConstant(double value) { bottomNestedViewConstant = value; }

    /**
     * Copies every setting of the given tailor into this one.
     * @param tailor the tailor to copy from.
     */
    public void copy(TSGraphTailor tailor)
    {
        // Copies all fourteen fields, including the original margins, so the two tailors match
        // field for field afterwards. The argument must not be null.
        leftConstantMargin = tailor.leftConstantMargin;
        rightConstantMargin = tailor.rightConstantMargin;
        topConstantMargin = tailor.topConstantMargin;
        bottomConstantMargin = tailor.bottomConstantMargin;
        // Copies the originals directly rather than through the constant setters, so any
        // difference between current and original margins is kept.
        originalLeftConstantMargin = tailor.originalLeftConstantMargin;
        originalRightConstantMargin = tailor.originalRightConstantMargin;
        originalTopConstantMargin = tailor.originalTopConstantMargin;
        originalBottomConstantMargin = tailor.originalBottomConstantMargin;
        leftProportionalMargin = tailor.leftProportionalMargin;
        rightProportionalMargin = tailor.rightProportionalMargin;
        topProportionalMargin = tailor.topProportionalMargin;
        bottomProportionalMargin = tailor.bottomProportionalMargin;
        // Both nested-view constants are copied, as are the margins.
        topNestedViewConstant = tailor.topNestedViewConstant;
        bottomNestedViewConstant = tailor.bottomNestedViewConstant;
    }
}
