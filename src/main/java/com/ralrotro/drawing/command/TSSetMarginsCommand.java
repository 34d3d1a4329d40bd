/*
 * Sets all eight margins of a graph's tailor as an undoable command. The constructor packs the new
 * values into one array. doAction takes a snapshot of the current margins, together with the four
 * original constant margins, before applying the new ones. Undo applies the snapshot through the
 * same setMargins helper and then writes the originals back. Redo reruns doAction, so it takes a
 * fresh snapshot first.
 */
package com.ralrotro.drawing.command;

import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.drawing.TSGraphTailor;
import com.ralrotro.util.command.TSCommand;

/**
 * This command sets the constant and proportional margins of a graph.
 * Undo puts back the margins the graph had before.
 */
public class TSSetMarginsCommand extends TSCommand
{
    TSDGraph graph;
    /**
     * Indices 0 to 3 hold the constant left, top, right and bottom margins, and 4 to 7 the
     * proportional ones in the same order, matching the constructor's parameter order.
     */
    double[] margins;
    /**
     * Twelve values: the same eight as margins, then the original constant left, top, right and
     * bottom margins at 8 to 11; null until doAction runs.
     */
    double[] oldMargins;

    /**
     * Constructs a command that sets the margins of the given graph.
     * @param graph the graph.
     * @param leftConstant the left constant margin.
     * @param topConstant the top constant margin.
     * @param rightConstant the right constant margin.
     * @param bottomConstant the bottom constant margin.
     * @param leftProportional the left proportional margin, a fraction.
     * @param topProportional the top proportional margin, a fraction.
     * @param rightProportional the right proportional margin, a fraction.
     * @param bottomProportional the bottom proportional margin, a fraction.
     */
    public TSSetMarginsCommand(TSDGraph graph, double leftConstant,
        double topConstant, double rightConstant, double bottomConstant,
        double leftProportional, double topProportional,
        double rightProportional, double bottomProportional)
    {
        this.graph = graph;
        this.margins = new double[] {leftConstant, topConstant, rightConstant,
            bottomConstant, leftProportional, topProportional,
            rightProportional, bottomProportional};
    }

    /**
     * Saves the current margins and sets the new ones.
     */
    protected void doAction() throws Throwable
    {
        TSGraphTailor tailor = graph.getTailor();
        // The snapshot is taken before setMargins, so it holds the margins in force when the
        // command runs, not when it was built.
        oldMargins = new double[] {tailor.getLeftConstantMargin(),
            tailor.getTopConstantMargin(), tailor.getRightConstantMargin(),
            tailor.getBottomConstantMargin(), tailor.getLeftProportionalMargin(),
            tailor.getTopProportionalMargin(), tailor.getRightProportionalMargin(),
            tailor.getBottomProportionalMargin(),
            tailor.getOriginalLeftConstantMargin(), tailor.getOriginalTopConstantMargin(),
            tailor.getOriginalRightConstantMargin(),
            tailor.getOriginalBottomConstantMargin()};
        setMargins(margins);
    }

    /**
     * Puts back the margins saved by doAction.
     */
    protected void undoAction() throws Throwable
    {
        // setMargins reads only indices 0 to 7; the originals at 8 to 11, such as the original top
        // at 9, are written afterwards, so the graph ends up with the originals it had before
        // doAction, whatever the setters changed.
        setMargins(oldMargins);
        TSGraphTailor tailor = graph.getTailor();
        tailor.setOriginalLeftConstantMargin(oldMargins[8]);
        tailor.setOriginalTopConstantMargin(oldMargins[9]);
        tailor.setOriginalRightConstantMargin(oldMargins[10]);
        tailor.setOriginalBottomConstantMargin(oldMargins[11]);
    }

    /**
     * Applies an array in the margins order; it reads only the first eight entries, so it accepts
     * both the eight-value margins and the twelve-value snapshot.
     */
    void setMargins(double[] values)
    {
        TSGraphTailor tailor = graph.getTailor();
        tailor.setLeftConstantMargin(values[0]);
        tailor.setTopConstantMargin(values[1]);
        tailor.setRightConstantMargin(values[2]);
        tailor.setBottomConstantMargin(values[3]);
        tailor.setLeftProportionalMargin(values[4]);
        tailor.setTopProportionalMargin(values[5]);
        tailor.setRightProportionalMargin(values[6]);
        tailor.setBottomProportionalMargin(values[7]);
    }
}
