package com.ralrotro.editor.ui;

import com.ralrotro.complexity.TSHidingManager;
import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.drawing.TSNodeShape;
import com.ralrotro.editor.TSEColor;
import com.ralrotro.editor.TSEConnector;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphManager;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.TSEObject;
import com.ralrotro.editor.TSEObjectUI;
import com.ralrotro.editor.complexity.TSEHidingManager;
import com.ralrotro.editor.graphics.TSEGraphics;
import com.ralrotro.graph.TSGraphObjectTable;
import com.ralrotro.util.TSBaseTransform;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSExpTransform;
import com.ralrotro.util.TSProperty;
import com.ralrotro.util.TSRect;
import com.ralrotro.util.TSTransform;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Shape;
import java.awt.Stroke;
import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

/**
 * The UI for a node, which defines the rendering, drawing,
 * selection, etc. capabiliites.
 * 
 * 
 */
public abstract class TSENodeUI extends TSEAnnotatedUI
{
    
    /**
     * The default color of the mark drawn to indicate a child graph.
     */
    public static final TSEColor DEFAULT_CHILD_GRAPH_MARK_COLOR = new TSEColor(
            new Color(0, 102, 204));
    
    /**
     * The default color of the hide mark.
     */
    public static final TSEColor DEFAULT_HIDE_MARK_COLOR = new TSEColor(
    		new Color(0, 0, 0));
    
    /**
     * The default color of the badge drawn for a constrained node.
     */
    public static final TSEColor DEFAULT_CONSTRAINT_BADGE_COLOR = new TSEColor(
            new Color(207, 207, 207));

    /**
     * Constant used to denote a checkmark badge.
     */
    public static int CHECKMARK_BADGE = 0;
    
    /** 
     * Boolean flag indicating whether or not to draw the indicator that this 
     * node has a child graph.
     */
    boolean childGraphMarkEnabled = true;
    
    /**
     * Flag indicating whether to draw the indicator for the node being hidden.
     */
    boolean hideMarkOn = false;
    
    /**
     * The currently displayed constraint badge value.
     */
    int constraintBadgeValue;
    
        
    
    //===================================================
    // TSEObjectUI
    //===================================================
    
    /**
     * Gets the owner of this <code>TSENodeUI</code> object.
     * @return  The owner.
     */
    public TSEObject getOwner() {
        return ownerNode;
    }
    
    /* (non-Javadoc)
     * @see com.ralrotro.editor.ui.TSENodeUI#getOwnerNode()
     */
    public TSENode getOwnerNode() {
        return ownerNode;
    }

    /* (non-Javadoc)
     * @see com.ralrotro.editor.ui.TSENodeUI#setOwner(com.ralrotro.editor.TSENode)
     */
    public void setOwner(TSENode owner) {
        ownerNode = owner;
        if(ownerNode != null) {
            // The default text becomes the tag only when the node has no tag and no original UI,
            // so an existing tag is never overwritten.
            if (getDefaultText() != null 
                    && ownerNode.getTag() == null
                    && ownerNode.getOriginalUI() == null) {
                ownerNode.setTag(getDefaultText());
            }
            // The text is refreshed after the tag may have been set, and the hide mark is
            // recomputed for the new owner.
            onTextChanged( ownerNode.getText());
            updateHideMark();
        }
    }
    
    /**
     * Nullify the owner so that it does not point to a graph object anymore.
     *
     */
    protected void nullifyOwner() {
        ownerNode = null;
    }
    
    
    //===================================================
    // TSENodeUI
    //===================================================
    
    /**
     * Draws the connectors at the same time the nodes are drawn.
     */
    public void drawConnectors( TSEGraphics graphics, boolean drawSelected ) {
        if(getOwnerNode().numberOfConnectors() > 0) {
            for ( Iterator iter =
                getOwnerNode().connectors().iterator();
                iter.hasNext(); ) 
            {
                TSEConnector con =(TSEConnector) iter.next();
                
                // Only visible, specified connectors are drawn
                if(con.isVisible() && con.isSpecified()) {
                    // A selected connector is drawn in its selected state only when drawSelected
                    // is true; otherwise it is drawn normally.
                    if (con.isSelected() && drawSelected) {
                        con.getUI().drawSelected( graphics );
                    }
                    else {
                        con.getUI().draw( graphics );
                    }
                }
            }
        }
    } 
    
    /**
     * Draws the connectors at the same time the nodes are drawn. This method
     * always draws the connectors that are selected in the selected state.
     * 
     * @param graphics the graphics to draw to.
     */
    public void drawConnectors( TSEGraphics graphics ) {
        drawConnectors( graphics, true );
    }
    
    /**
     * Draws the outlines of the connectors at the same time the 
     * nodes outlines are drawn.
     * 
     * @param graphics      the graphics used to draw to
     * @param drawSelected  flag indicating whether selected or non-selected
     *                      objects should be drawn. <code>true</code> indicates 
     *                      draw selected objects and the inverse 
     *                      <code>false</code>.
     */
    public void drawConnectorOutlines( TSEGraphics graphics, boolean drawSelected ) {
        // Outlines are drawn whenever the node has at least one connector.
        if(getOwnerNode().numberOfConnectors() > 0) {
            for (Iterator i = getOwnerNode().connectors().iterator();
                i.hasNext(); ) {
                TSEConnector con =(TSEConnector) i.next();
                
                // Only visible, specified connectors are drawn
                if(con.isVisible() && con.isSpecified()) {
                    if (con.isSelected() && drawSelected) {
                        con.getUI().drawSelectedOutline( graphics);
                    }
                    else {
                        con.getUI().drawOutline( graphics );
                    }
                }
            }
        }
    } 
    
    /**
     * Draws the outlines of the connectors at the same time the 
     * nodes are outlines drawn. This method always draws the outlines
     * of the connectors that are selected.
     * 
     * @param graphics      the graphics used to draw to.
     */
    public void drawConnectorOutlines( TSEGraphics graphics ) {
        drawConnectorOutlines( graphics, true );
    } 
    
    /**
     * Overrides the copy() method in TSEObjectUI.
     * 
     * @param originalUI  the original UI object to be copied.
     */
    public void copy(TSEObjectUI originalUI)
    {
        // This adds nothing to the superclass copy.
        super.copy(originalUI);
    }
    
    /**
     * Draws the indicator that this node contains a child graph.
     * 
     * @param graphics the graphics used to draw to
     */
    public void drawChildGraphMark( TSEGraphics graphics ) {
        if (childGraphMarkEnabled) {
            // The clip is saved here and restored at the end, so clipping to the node does not
            // affect later drawing.
            Shape clip = graphics.getClip();
            
            TSBaseTransform xform = graphics.getTSTransform();
            int nLeft = xform.xToDevice(getOwnerNode().getLocalLeft());
            int nTop = xform.yToDevice(getOwnerNode().getLocalTop());
            
            // The clip limits the mark to the node's bounds, even when the node is smaller than
            // the mark.
            graphics.clipRect( nLeft, nTop, xform.widthToDevice( getOwnerNode().getLocalWidth() ), 
                    xform.heightToDevice(getOwnerNode().getLocalHeight()) );
        
            graphics.setColor( DEFAULT_CHILD_GRAPH_MARK_COLOR.getColor() );
            
            // The mark is 15 local units square, converted to device pixels. At 15 pixels, nDelta
            // is 3 and nDelta2 is 6. The white bars are then 9 by 3 and 3 by 9, which forms a plus
            // sign on the colored square.
            int nGraphMarkWidth = xform.widthToDevice( 15 );
            int nGraphMarkHeight = xform.heightToDevice( 15 );
            
            int nDelta = nGraphMarkWidth / 5;
            int nDeltaY = nGraphMarkHeight / 5;
            int nDelta2 = nGraphMarkWidth * 2 / 5;
            int nDelta2Y = nGraphMarkHeight * 2 / 5;
            
            int nRectWidth = nGraphMarkWidth - nDelta2 * 2;
            int nRectHeight = nGraphMarkHeight - nDelta2Y * 2;
    
            // The mark is inset from the node's top-left corner by one fifth of its own size.
            nLeft += nDelta;
            nTop += nDeltaY;
            
            graphics.fillRect( nLeft, nTop, nGraphMarkWidth, nGraphMarkHeight );
            
            graphics.setColor( Color.white );
            
            graphics.fillRect( nLeft + nDelta, nTop + nDelta2Y, 
                    nGraphMarkWidth - 2 * nDelta, nRectHeight );
            graphics.fillRect( nLeft + nDelta2, nTop + nDeltaY, 
                    nRectWidth, nGraphMarkHeight - 2 * nDeltaY );
            
            graphics.setClip( clip );
        }
    }


/**
 * Draws a constraint badge with the specified value for this node.
 * 
 * @param graphics      The graphics used to draw to.
 */
 public void drawConstraintBadge( TSEGraphics graphics ) {
     // The badge is drawn only for a highlighted node.
     if (getOwnerNode().isHighlighted()) {
         Shape     clip = graphics.getClip();
         TSBaseTransform xform = graphics.getTSTransform();
         int            nLeft = xform.xToDevice(getOwnerNode().getLocalLeft());
         int            nTop  = xform.yToDevice(getOwnerNode().getLocalTop());
         int            width = 12;                 // note: do not make this a transform value.
         int            height = 12;                // note: do not make this a transform value.
         // The color, stroke and clip are saved here and restored after either badge, and also
         // when no badge is drawn.
         Color          color = graphics.getColor();
         Stroke         strk  = graphics.getStroke();
         
         graphics.setColor( DEFAULT_CONSTRAINT_BADGE_COLOR.getColor() );
         // A value equal to CHECKMARK_BADGE draws a checkmark, a positive value draws its digits,
         // and any other value draws nothing.
         if (constraintBadgeValue == CHECKMARK_BADGE) {
             graphics.clipRect( nLeft, nTop, width, height );
             graphics.fillRect( nLeft, nTop, width, height );
             graphics.setColor( Color.black );
             graphics.setStroke( new BasicStroke( 2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND ) );
             // At 12 pixels, the check runs from (0,6) down to (4,12) and then up to the top-right
             // corner at (12,0), relative to the node's top-left corner.
             graphics.drawLine( nLeft, nTop+height/2, nLeft+width/3, nTop+height );
             graphics.drawLine( nLeft+width/3, nTop+height, nLeft+width, nTop );
         } else if (constraintBadgeValue > 0) {
             String str = String.valueOf( constraintBadgeValue );
             // The width is 7 pixels per digit; for example, a value of 42 gives a badge 14 pixels
             // wide.
             width = str.length() * 7;        // note: do not make this a transform value.
             graphics.clipRect( nLeft, nTop, width, height );
             graphics.fillRect( nLeft, nTop, width, height );
             graphics.setColor( Color.black );
             Font f = graphics.getFont();
             graphics.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
             // The string's baseline sits on the bottom edge of the badge.
             graphics.drawString( str, nLeft, nTop+height );
             graphics.setFont( f );
         }

         graphics.setColor( color );
         graphics.setStroke( strk );
         graphics.setClip( clip );
     }
}
    
    /**
     * Enables or disables drawing of the child graph mark.
     * 
     * @param drawChildGraphMark flag indicating whether or not to draw the 
     *                           child graph mark.
     */
    public void setDrawChildGraphMark( boolean drawChildGraphMark ) {
        this.childGraphMarkEnabled = drawChildGraphMark;
    }

    /**
     * Sets the value of the constraint badge to be drawn. A value equal to
     * <code>CHECKMARK_BADGE</code> draws a checkmark badge, a positive value
     * is drawn as a number, and a negative value draws no badge.
     *
     * @param value             The value of the constraint.
     */
    public void setConstraintBadge( int value ) {
        constraintBadgeValue = value;
    }
    
    // Section :: Update Rectangle
    

    /**
     * Returns the invalid region of this object.
     * @return  the invalid region.
     */
    public TSConstRect getInvalidRegion()
    {
        // Like the label UI, this computes the region in main display graph coordinates.
        TSDGraph dg = (TSDGraph)getOwnerNode().getOwnerGraph();
        TSEGraph graph = ( TSEGraph )dg.getMainDisplayGraph();
        TSTransform xform = graph.getGraphWindow().getTransform();
        TSExpTransform toMainDisplayGraphTransform =      dg.getLocalToMainDisplayGraphTransform();
        
        return getInvalidRegion( xform, toMainDisplayGraphTransform );
    }
    
    /**
     * Returns the invalid region of this object.
     * 
     * @param xform           The transform used for drawing this object.
     * @param toMainDGXForm   The transform that converts local coords to
     *                        the main display graph.
     * @return                The invalid region.
     */
    public TSConstRect getInvalidRegion( TSTransform xform, TSExpTransform toMainDGXForm ) {
        TSRect ur = (TSRect) super.getInvalidRegion( xform, toMainDGXForm );
                                      
        // Connector regions are merged only when the node has connectors. The rectangle is
        // copied before merging so the superclass result is left unchanged.
        if (getOwnerNode().connectors().size() > 0) {
            Iterator conIter = getOwnerNode().connectors().iterator();
            ur = new TSRect( ur );
            while (conIter.hasNext()) {
                TSEConnector con = (TSEConnector) conIter.next(); 
                // Connectors that are unspecified or have no UI are skipped. Specified connectors
                // are included even when they are not visible.
                if (con.isSpecified() && con.getUI() != null) {
                    ur.merge(con.getUI().getInvalidRegion( xform, toMainDGXForm ) );
                }
            }
        }
        
        return ur;
    }
    
    /**
     * Returns <code>true</code> if the node will draw a mark corresponding to 
     * the hide state of its neighbors.
     * @return <code>true</code> if the node will draw a mark corresponding to
     *         the hide state of its neighbors.
     */
    public boolean hasHideMark() {
    	return hideMarkOn;
    }
    
    /**
     * Updates the drawing of the hide mark. This method should always 
     * be called whenever the <code>TSHidingManager</code> is changed.
     */
    public void updateHideMark() {
    	TSENode ownerNode = getOwnerNode();
        // Without an owned node and a graph manager, hideMarkOn keeps its previous value.
        if (ownerNode != null && ownerNode.isOwned() && ownerNode.getOwnerGraph().getOwnerGraphManager() != null) {
            TSEHidingManager hm = (TSEHidingManager) TSEHidingManager.getManager(((TSEGraphManager) (ownerNode.getOwnerGraph().getOwnerGraphManager())));
            // The mark is on only for a node that is not hidden itself and that has hidden
            // neighbors or hidden incident edges.
            hideMarkOn = !TSHidingManager.isHidden(ownerNode) && (hm.hasHiddenNeighbors(ownerNode, 1L) || hm.hasHiddenIncidentEdges(ownerNode));
        }
    }
	
    /**
     * Gets the local bounds rectangle for the hide mark.
     *
     * @return  The hide mark rectangle.
     */
    public TSRect getLocalHideMarkBounds() {
    	// The top edge lies above the bottom edge here. For example, a node with right 100 and top
    	// 50 gets a mark spanning 82 to 97 across and 32 to 47 vertically, which is 15 units
    	// square and inset by 3 from the corner.
    	TSConstRect localBounds = getOwnerNode().getLocalBounds();
    	
    	TSRect bounds = new TSRect();
    	bounds.setRight(localBounds.getRight() - 3);
    	bounds.setTop(localBounds.getTop() - 3);
    	
    	bounds.setLeft(bounds.getRight() - 15);
    	bounds.setBottom(bounds.getTop() - 15);
    	
    	return bounds;
    }
    
    /**
     * Gets the world bounds rectangle for the hide mark. This rectangle is in 
     * the coordinate system of the main display graph. 
     *
     * @return  The world hide mark rectangle.
     */
    public TSRect getHideMarkBounds() {
    	TSRect rect = getLocalHideMarkBounds();
    	TSExpTransform t = ((TSDGraph)(getOwnerNode().getOwnerGraph())).getLocalToMainDisplayGraphTransform();
    	// Without a transform, the local rectangle is returned as it is.
    	if(t != null) {
    		t.transformRect(rect, rect);
    	}
    	return rect;
    }
    
    /**
     * Draws the hide mark.
     * @param graphics the graphics to draw to.
     */
    public void drawHideMark(TSEGraphics graphics) {
    	if(hasHideMark()) {
	    	Shape     clip = graphics.getClip();
	    	// The mark is clipped to the node's bounds; the clip is restored at the end.
	    	graphics.clipRect(getOwnerNode().getLocalBounds());
	    	graphics.setColor( DEFAULT_HIDE_MARK_COLOR.getColor() );
	    	
	    	TSBaseTransform xform = graphics.getTSTransform();
	    	TSConstRect rect = getLocalHideMarkBounds();
	    	
	        // This is the same plus-sign layout as the child graph mark, sized from the local hide
	        // mark rectangle and drawn in the hide mark color.
	        int nGraphMarkWidth = xform.widthToDevice( rect.getWidth());
	        int nGraphMarkHeight = xform.heightToDevice( rect.getHeight() );
	        
	        int nDelta = nGraphMarkWidth / 5;
	        int nDeltaY = nGraphMarkHeight / 5;
	        int nDelta2 = nGraphMarkWidth * 2 / 5;
	        int nDelta2Y = nGraphMarkHeight * 2 / 5;
	        
	        int nRectWidth  = nGraphMarkWidth  - nDelta2 * 2;
	        int nRectHeight = nGraphMarkHeight - nDelta2Y * 2;
	
	        int nLeft = xform.xToDevice(rect.getLeft());
	        int nTop = xform.yToDevice(rect.getTop());
	        graphics.fillRect( nLeft, nTop, nGraphMarkWidth, nGraphMarkHeight );
	        
	        graphics.setColor( Color.white );
	        
	        graphics.fillRect( nLeft + nDelta, nTop + nDelta2Y, 
	                nGraphMarkWidth - 2 * nDelta, nRectHeight );
	        graphics.fillRect( nLeft + nDelta2, nTop + nDeltaY, 
	                nRectWidth, nGraphMarkHeight - 2 * nDeltaY );
	        
	    	graphics.setClip(clip);
    	}
    }
    

    /**
     * Inserting or removing the owner can change which neighbors are hidden, so the mark is
     * recomputed.
     */
    public void onOwnerInserted() {
    	updateHideMark();
    }
    

    public void onOwnerRemoved() {
    	updateHideMark();
    }

    protected void write(TSGraphObjectTable table, Writer writer)throws IOException {
    	//Node specific
        StringBuffer buf = new StringBuffer(200);
        // When the node is expanded, this writes the class name of the original UI, or of this UI
        // if there is none, followed only by its changed properties. Otherwise it uses the
        // superclass format.
        if(ownerNode.isExpanded()) {
            TSEObjectUI uiToUse;
            if(ownerNode.getOriginalUI() != null) {
                uiToUse = ownerNode.getOriginalUI();
            }else {
                uiToUse = this;
            }
            buf.append("name: " + uiToUse.getClass().getName() + "\n");
            for(Iterator it = uiToUse.getChangedProperties().iterator(); it.hasNext();) {
                buf.append(it.next().toString() + "\n");
            }
            writer.write(buf.toString());
            writer.flush();
        }else {
            super.write(table, writer);
        }
    }
    
    public List getProperties() {
    	List propList = super.getProperties();
    	// Both flags are always reported, whatever their values.
    	propList.add(new TSProperty(DRAW_CHILD_GRAPH_MARK, new Boolean(childGraphMarkEnabled)));
    	propList.add(new TSProperty(DRAW_HIDE_MARK,     new Boolean(hideMarkOn)));
    	return propList;
    }
    
    public void setProperty(TSProperty property) {
    	property.getValue().toString();
    	// A value whose string is not "true" (ignoring case) sets the flag to false.
    	if(TSENodeUI.DRAW_CHILD_GRAPH_MARK.equals(property.getName())) {
    		childGraphMarkEnabled = Boolean.valueOf(property.getValue().toString());
    	}else if(TSENodeUI.DRAW_HIDE_MARK.equals(property.getName())) {
    		hideMarkOn = Boolean.valueOf(property.getValue().toString());
    	}else {
    		super.setProperty(property);
    	}
    }
    
    public List getChangedProperties() {
        List changedProps = super.getChangedProperties();
        // Only values that differ from the defaults are listed: a disabled child graph mark, or a
        // hide mark that is on.
        if(!childGraphMarkEnabled) {
            changedProps.add(new TSProperty(DRAW_CHILD_GRAPH_MARK, Boolean.FALSE));
        }
        if(hideMarkOn) {
            changedProps.add(new TSProperty(DRAW_HIDE_MARK, Boolean.TRUE));
        }
        return changedProps;
    }
    

    
    /**
     * Gets the shape specified by the node's UI.
     * 
     * @return the TSNodeShape object specified by the node's UI, or
     *         <code>null</code> by default.
     */
    public TSNodeShape getShape() {
        // A null result means this UI specifies no shape.
        return null;
    }

    // IDs for writing the UI properties.
    
    /**
     * ID of the property denoting whether the child graph mark is enabled.
     */
    public static final String DRAW_CHILD_GRAPH_MARK = "childGraphMark";
    
    /**
     * ID of the property denoting whether the hide mark is on.
     */
    public static final String DRAW_HIDE_MARK = "hideMark";
    
    private TSENode ownerNode;
    
}
