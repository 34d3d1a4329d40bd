package com.ralrotro.editor.ui;

import com.ralrotro.complexity.TSNestingManager;
import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.drawing.TSGraphTailor;
import com.ralrotro.editor.TSEColor;
import com.ralrotro.editor.TSEFont;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.graphics.TSEGraphics;
import com.ralrotro.graph.TSAbstractGraphObject;
import com.ralrotro.util.TSBaseTransform;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSExpTransform;
import com.ralrotro.util.TSRect;
import com.ralrotro.util.TSTransform;

import java.awt.Font;
import java.awt.Rectangle;

/**
 * This user interface class extends the ui class for node objects. It draws
 * a node together with its nested child graph.
 */
public class TSEChildGraphUI extends TSENodeUI {

  /**
   * Draws the UI outline for the object given a graphics object.
   */
  public void drawOutline(TSEGraphics g) {
    super.drawOutline(g);
    TSEGraph cg = (TSEGraph) getOwnerNode().getChildGraph();
    TSTransform gTransform = g.getTSTransform();
    // Compose the view transform with the child graph's own transform so the nested graph is drawn
    // in its own coordinate space inside the node.
    TSTransform drawTransform =
        TSExpTransform.compose(gTransform, (TSExpTransform)cg.getClonedTransform());
    TSEGraphics childGraphics = g.deriveGraphics(drawTransform);
    cg.getUI().drawOutline( childGraphics );
    // The frame is mapped through the composed transform, so the rectangle is in device pixels and
    // matches where the child outline was drawn.
    Rectangle r =
        ((TSBaseTransform) drawTransform).boundsToDevice(cg.getLocalFrameBounds());
    g.drawRect( r.x, r.y, r.width, r.height );
  }


  /**
   * Draws the node to the graphics object passed in.
   */
   public void draw(TSEGraphics g, boolean drawSelected,
      boolean selectedOnly) {
    // A UI with no owner node has nothing to draw.
    if (getOwnerNode() == null)
    {
      return;
    }
    TSENode owner = getOwnerNode();
    TSConstRect ownerBounds = owner.getLocalBounds();
    TSEGraphics parentGraphics = g;
    TSEGraph childGraph =
        (TSEGraph) owner.getChildGraph();
    TSConstRect childGraphFrameBounds = childGraph.getLocalFrameBounds();
    TSTransform childGraphTransform = childGraph.getClonedTransform();
    TSTransform gTransform = g.getTSTransform();
    TSTransform drawTransform =
        TSExpTransform.compose( gTransform, (TSExpTransform) childGraphTransform);
    TSEGraphics childGraphics = g.deriveGraphics(drawTransform);

    // Fill and border are drawn only when drawing everything or when the owner is selected. The
    // child graph is drawn in every case and gets selectedOnly itself.
    if (!selectedOnly || owner.isSelected())
    {
      if (!isTransparent())
      {
        g.setColor( getFillColor() );
        // The node fill goes down before the child graph's background and contents, so it stays
        // underneath them.
        parentGraphics.fillRect(ownerBounds);
        ((TSEGraphUI) childGraph.getUI()).drawBackground( childGraphics,
            childGraphFrameBounds, true, true );
      }
    }
    ((TSEGraphUI) childGraph.getUI()).draw( childGraphics, drawSelected,
        false, childGraphFrameBounds, selectedOnly );
    //draw the border
    if (!selectedOnly || owner.isSelected())
    {
      if (isBorderDrawn()) 
      {
        g.setColor( getBorderColor() );
        parentGraphics.drawRect(ownerBounds);
        // The node rectangle uses the parent graphics, but the child frame uses the child
        // graphics, because the frame bounds are in child graph coordinates.
        childGraphics.drawRect( childGraphFrameBounds );
      }
      //draw the text
      if (( (TSAbstractGraphObject) getOwner() ).getText() != null)
      {
        // Text and hide mark are drawn after the child graph so they stay visible on top of it.
        drawText(g);
      }
      if (hasHideMark()) {
        drawHideMark(g);
      }
      //draw the badge if it exists
      drawConstraintBadge(g);
    }
   }

   public void draw(TSEGraphics g) {
     draw(g,/*drawSelected=*/true,/*selectedOnly=*/false);
   }


  /**
   * Draw the node to a graphics object, make it look selected.
   */
  public void drawSelected(TSEGraphics g, boolean drawSelected,
      boolean selectedOnly) {
    // Grapples are drawn last so they sit on top of the node. They use the selected color set just
    // before.
    draw(g, drawSelected, selectedOnly);
    g.setColor(getSelectedColor());
    drawGrapples(g);
  }


  /**
   * Returns the vertical offset of the text, based on the node height and
   * the bottom nested view spacing of the child graph.
   */
  public double getTextOffsetY() {
    double total =
        ((TSDGraph) getOwnerNode()
            .getChildGraph()).getTailor().getBottomNestedViewSpacing()
            .getCombinedSpacing(getOwnerNode().getTightHeight());
    // The offset is half the room left after the bottom spacing, made negative. For example, a
    // height of 100 and a combined spacing of 20 give -(100 - 20) / 2 = -40.
    return -(getOwnerNode().getLocalHeight() - total) / 2;
  }

  
  /**
   * This method is called when the text owned by a node is changed.
   * When this occurs we must change the size of the node so that the 
   * text will fit properly inside the node.
   */
  public void onTextChanged(String text) 
  {
    super.onTextChanged(text); 
    TSENode ownerNode = getOwnerNode();
    TSDGraph childGraph = 
    	(TSDGraph)ownerNode.getChildGraph();
    // Node bounds are rebuilt from the child graph's bounds, mapped into the owner's coordinates
    // by the child graph's transform and then widened by the node margins.
    TSExpTransform transform = (TSExpTransform)childGraph.getClonedTransform();
    TSRect newNodeBounds = new TSRect(childGraph.getLocalBounds());
    // The rectangle is transformed in place, serving as both source and target.
    transform.transformRect(newNodeBounds,newNodeBounds);
    ownerNode.setLocalBounds(TSNestingManager.expandRectWithMargins(
        ownerNode, newNodeBounds));
  }

  /**
   * Returns the distance from the bottom of the node to the child graph for
   * this node. The return result is based on the text height as well as the
   * top nested view constant of the child graph's tailor.
   */
  protected double getBottomHeight() {
    TSGraphTailor tailor = 
    	((TSDGraph)getOwnerNode().getChildGraph()).getTailor();
    return getTextHeight() + tailor.getTopNestedViewConstant();
  }


  /**
   * This method updates the text size and, for an expanded node, the
   * bottom nested view constant of the child graph.
   */
  protected void updateTextSize() {
    getTextHeight();
    super.updateTextSize();
    // Only an expanded node shows its child graph, so only then is the bottom constant updated. It
    // takes the new text height.
    if (getOwnerNode() != null && getOwnerNode().isExpanded())
    {
      ((TSDGraph)getOwnerNode().getChildGraph()).getTailor()
          .setBottomNestedViewConstant(getBottomHeight());
    }
  }


  protected double getMaximumBorderGrowthAmount() {
    return 10d;
  }

  /**
   * Returns the default font.
   */
  public TSEFont getDefaultFont() {
    // A new font object is built on every call.
    return new TSEFont( new Font("SansSerif",Font.BOLD,10));
  }


  /**
   * Returns the default text color.
   */
  public TSEColor getDefaultTextColor() {
    return TSEColor.white;
  }


  /**
   * Returns the default fill color.
   */
  public TSEColor getDefaultFillColor() {
    return TSENodeUI.DEFAULT_CHILD_GRAPH_MARK_COLOR;
  }

  /**
   * Returns the default margin size.
   */
  public double getDefaultMarginSize() {
    return 10d;
  }
}
