package com.ralrotro.editor.ui;

import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.editor.TSEColor;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSENodeLabel;
import com.ralrotro.editor.TSEObject;
import com.ralrotro.editor.graphics.TSEGraphics;
import com.ralrotro.util.TSBaseTransform;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSExpTransform;
import com.ralrotro.util.TSRect;
import com.ralrotro.util.TSTransform;

import java.awt.Point;

/**
 * The UI for node labels, which defines the rendering, drawing,
 * selection, etc. capabiliites.
 * 
 * 
 */
public abstract class TSENodeLabelUI extends TSELabelUI
{

    
    /**
     * Paints the selection outline. If the label is dragged, the callout
     * outline is painted as well.
     * 
     * @param graphics the graphics to draw to.
     */
    public void drawSelectedOutline( TSEGraphics graphics )
    {
        // The label's own outline is painted first, so the callout line and grapple are drawn over
        // it.
        super.drawSelectedOutline( graphics );
        
        // The callout appears only while the label is being dragged; otherwise only the label's
        // outline is shown.
        if ( getOwnerLabel().isDragged() )
            drawCalloutOutline( graphics );
        
    }
    
    /**
     * Draws the object as selected.
     * @see TSEObjectUI#drawSelected(TSEGraphics)
     * @param graphics the graphics used to draw
     */
    public void drawSelected( TSEGraphics graphics )
    {
        super.drawSelected( graphics );
        
        // As with the outline, the callout is added only during a drag, on top of the selected
        // label.
        if ( getOwnerLabel().isDragged() )
            drawCallout( graphics );
    }
    
    /**
     * Draws the callout outline for this object.
     * @param graphics the graphics used to draw
     */
    public void drawCalloutOutline( TSEGraphics graphics )
    {
        
        // The line runs from the attachment point toward the label center but stops where it
        // crosses the label bounds, so it never enters the label.
        TSENodeLabel ownerLabel = getOwnerLabel(); 
        TSConstPoint labelCalloutPoint = ownerLabel.getLocalAttachmentPoint();
        TSConstPoint labelCenter = ownerLabel.getLocalCenter();
        TSConstPoint labelLinkPoint = ownerLabel.getLocalBounds().intersection( labelCalloutPoint.getX(),
                                                                             labelCalloutPoint.getY(),
                                                                             labelCenter.getX(),
                                                                             labelCenter.getY() );
                                                         
        // If no crossing point is found, the line falls back to ending at the label center.
        if ( labelLinkPoint == null )
            labelLinkPoint = labelCenter;
        
        TSBaseTransform xform = graphics.getTSTransform();
        Point pCalloutPoint = xform.pointToDevice( labelCalloutPoint );
        Point pLinkPoint = xform.pointToDevice( labelLinkPoint );
        // The grapple size depends only on the horizontal scale. Subtracting half of it centers
        // the circle on the attachment point; for example, a size of 7 gives an offset of 3 by
        // integer division.
        int grappleDim = getGrappleSize( xform.getScaleX() );
        graphics.drawLine( pCalloutPoint.x, pCalloutPoint.y, pLinkPoint.x, pLinkPoint.y );
        // This method draws an open circle, while drawCallout fills it; that is the only
        // difference between them.
        graphics.drawOval( pCalloutPoint.x - grappleDim / 2, pCalloutPoint.y - grappleDim / 2, grappleDim, grappleDim );
        
    }

    /**
     * Draws the callout for this object.
     * 
     * @param graphics the graphics used to draw to 
     */
    public void drawCallout( TSEGraphics graphics )
    {
        
        // This repeats the geometry of drawCalloutOutline, so a change to one should be made in
        // the other.
        TSENodeLabel ownerLabel = getOwnerLabel(); 
        TSConstPoint labelCalloutPoint = ownerLabel.getLocalAttachmentPoint();
        TSConstPoint labelCenter = ownerLabel.getLocalCenter();
        TSConstPoint labelLinkPoint = ownerLabel.getLocalBounds().intersection( labelCalloutPoint.getX(),
                                                                             labelCalloutPoint.getY(),
                                                                             labelCenter.getX(),
                                                                             labelCenter.getY() );
        
        if ( labelLinkPoint == null )
            labelLinkPoint = labelCenter;
        
        TSBaseTransform xform = graphics.getTSTransform();
        Point pCalloutPoint = xform.pointToDevice( labelCalloutPoint );
        Point pLinkPoint = xform.pointToDevice( labelLinkPoint );
        int grappleDim = getGrappleSize( xform.getScaleX() );
        graphics.drawLine( pCalloutPoint.x, pCalloutPoint.y, pLinkPoint.x, pLinkPoint.y );
        graphics.fillOval( pCalloutPoint.x - grappleDim / 2, pCalloutPoint.y - grappleDim / 2, grappleDim, grappleDim );
        
    } 
    
    // Section :: Update Rectangle

    /**
     * Returns the invalid region of this object. The region returned is the same
     * dimensions as the object unless the object is dragged, in which case the 
     * region returned also includes the callout region.
     * 
     * @return                      the invalid region.
     */
    public TSConstRect getInvalidRegion()
    {
        // The region is expressed in main display graph coordinates. It uses that graph's window
        // transform and the transform from the label owner's graph to the main display graph.
        TSDGraph dg = (TSDGraph)getOwnerLabel().getOwner().getOwnerGraph();
        
        TSEGraph graph = ( TSEGraph )dg.getMainDisplayGraph();
        
        TSTransform transform = graph.getGraphWindow().getTransform();
        TSExpTransform toMainDisplayGraphTransform =     dg.getLocalToMainDisplayGraphTransform();
        
        return getInvalidRegion( transform, toMainDisplayGraphTransform );
    }
    
    /**
     * Returns the invalid region of this object. The region returned is the same
     * dimensions as the object unless the object is dragged, in which case the 
     * region returned also includes the callout region.
     * 
     * @param xform           the transform for drawing this label
     * @param toDGTransform   the transform that converts local coords to the main 
     *                        display graph.
     * 
     * @return                the invalid region.
     */
    public TSConstRect getInvalidRegion( TSTransform xform, 
                                         TSExpTransform toDGTransform )
    {
        // This copies the rectangle so that the merge below does not change the one returned by
        // the superclass.
        TSRect ur = new TSRect( super.getInvalidRegion( xform, toDGTransform ) );
        
        TSENodeLabel ownerLabel = getOwnerLabel();
        if ( ownerLabel.isDragged() )
        {
            // The grapple's pixel size comes from the combined scale, matching the size drawn at
            // the label's local coordinates. The size is converted back to world units with xform
            // alone.
            TSBaseTransform transform = TSExpTransform.compose(xform, toDGTransform);
            
            // This uses the non-local attachment point, unlike the drawing methods, which use the
            // local one.
            TSConstPoint calloutPoint = ownerLabel.getAttachmentPoint();
                    
            int grappleDim =  getGrappleSize( transform.getScaleX() );
            double grappleWidth  = xform.widthToWorld( grappleDim );
            double grappleHeight = xform.heightToWorld( grappleDim );
            
            // The grapple is centered on the callout point. For example, an 8-pixel grapple at a
            // scale of 2 is 4 units wide, so the rectangle spans 2 units on each side.
            ur.merge( calloutPoint.getX() - grappleWidth / 2, calloutPoint.getY() - grappleHeight / 2,
                      calloutPoint.getX() + grappleWidth / 2, calloutPoint.getY() + grappleHeight / 2 );
        }
        
        return ur;
    }
    
    // Section :: Default settings
    
    /**
     * Returns the default color of node label.
     * @return  the default node label color.
     */
    public TSEColor getDefaultFillColor()
    {
        return TSEColor.white;
    }
    
    /**
     * Returns the margin width of the node for its label.
     */
    public double getMarginWidth()
    {
        // This is a horizontal margin of 1; the vertical margin below is 0.
        return 1;
    }
    
    /**
     * Returns the vertical padding for drawing a selected label.
     * 
     * @return  the height of the padding to draw an outline of the
     *          label with.
     */
    public double getMarginHeight()
    {
        return 0;
    }
    
    // Section :: Ownership
    
    /* (non-Javadoc)
     * @see com.ralrotro.editor.TSEObject#getOwner()
     */
    public TSEObject getOwner() {
        return ownerLabel;
    }
    
    public TSENodeLabel getOwnerLabel() {
        return ownerLabel;
    }
    
    /* (non-Javadoc)
     * @see com.ralrotro.editor.TSEObject#setOwner(com.ralrotro.editor.TSEObject)
     */
    public void setOwner(TSENodeLabel owner) {
        // After a non-null owner is set, the UI is updated with that owner's text. A null owner
        // skips the update.
        ownerLabel = owner;
        if(ownerLabel != null) {
            onTextChanged(ownerLabel.getText());
        }
    }
    
    /**
     * Drawing and region methods dereference the owner, so they need setOwner to be called again
     * after this.
     */
    protected void nullifyOwner() {
        ownerLabel = null;
    }
    
    private TSENodeLabel ownerLabel;
    
}
