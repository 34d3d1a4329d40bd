package com.ralrotro.editor.state;

import com.ralrotro.drawing.TSPEdge;
import com.ralrotro.editor.TSECursorManager;
import com.ralrotro.editor.TSEEdge;
import com.ralrotro.editor.TSEEdgeLabel;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEObjectUI;
import com.ralrotro.editor.TSEPNode;
import com.ralrotro.editor.TSEWindowInputState;
import com.ralrotro.editor.graphics.TSEGraphics;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSExpTransform;
import com.ralrotro.util.TSFeatureCheck;
import com.ralrotro.util.TSSystem;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;

/**
 * A state class for creating path nodes.
 */
@SuppressWarnings({"unchecked"})
public class TSECreatePNodeState extends TSEWindowInputState {
  

  /**
   * The graph in which the edge is drawn.
   */
  TSEGraph edgeGraph;

  /**
   * The path node visualized when user is creating a path node.
   */
  TSEPNode virtualPathNode;

  /**
   * The edge on which a path node is being created.
   */
  TSEEdge edge;

  /**
   * The path edge corresponding to the edge on which a path
   * node is being created. This edge is where the path node
   * will be inserted.
   */
  TSPEdge pathEdge;
  
  /**
   * The position in world coordinates at which user pressed the mouse button
   * on an edge.
   */
  TSConstPoint startPoint;

  /**
   * Creates an action state for creating path nodes.
   * 
   * @param parentState The parent input state.
   * @param startPoint The position point where path node should be created.
   */
  public TSECreatePNodeState(TSEWindowInputState parentState, TSConstPoint startPoint) {
    super(parentState);
    TSFeatureCheck.check(TSFeatureCheck.EDITOR_FEATURE);
    // Both the parent state and the start point are required.
    TSSystem.tsAssert(parentState != null);
    TSSystem.tsAssert(startPoint != null);
    
    setDefaultCursor(TSECursorManager.getCursor("OnEdge.32x32", Cursor.CROSSHAIR_CURSOR));
    setActionCursor(TSECursorManager.getCursor("OnEdge.32x32", Cursor.CROSSHAIR_CURSOR));
    this.startPoint = startPoint;
  }

  @Override
  protected void init() {
    super.init();
    
    // The object at the start point is taken as an edge, so startPoint must lie on one. edgeGraph
    // is then switched to the edge's transform graph, which the path edge lookup, dirty regions
    // and painting all use.
    edgeGraph = getGraphWindow().getGraph();
    edge = (TSEEdge) getObjectAt(startPoint, null, edgeGraph);
    edgeGraph = (TSEGraph) edge.getTransformGraph();
    
    pathEdge = getPathEdgeAt(startPoint, null, edgeGraph);

    //Add a selected virtual path node to the edge at the start point.
    virtualPathNode = (TSEPNode) edge.addPathNode(pathEdge, startPoint);
    // The virtual path node gets its own clone of the current path node UI and is shown selected.
    virtualPathNode.setUI( (TSEObjectUI) (getGraphWindow().getCurrentPathNodeUI().clone()));
    virtualPathNode.setSelected(true);
    
    //Hide the edge while path node is being dragged.
    edge.setVisible(false);
    
    // The hidden edge and its labels are invalidated at once so their old drawing is erased; paint
    // draws them while dragging.
    getGraphWindow().addInvalidRegion(edge);
    getGraphWindow().addInvalidRegion(edge.labels());
    getGraphWindow().updateInvalidRegions(true);
  }
  
  /**
   * Creates a new path node at the specified mouse point and finalizes the state.
   * @param inMouseEvent The mouse event.
   */
  @Override
  public void onMouseReleased(MouseEvent inMouseEvent) {
    int buttons = inMouseEvent.getModifiers();

    if( (buttons & InputEvent.BUTTON1_MASK) == 0 &&
            (buttons & InputEvent.BUTTON2_MASK) == 0 &&
            (buttons & InputEvent.BUTTON3_MASK) == 0)
        buttons += InputEvent.BUTTON1_MASK;

    if ((buttons & InputEvent.BUTTON1_MASK) != 0 && !inMouseEvent.isPopupTrigger()) {      
      //Check if the edge, on which path node is being created is still there
      TSSystem.tsAssert(pathEdge.isOwned());
      TSSystem.tsAssert(pathEdge.getOwner() == edge);
      
      // The edge is shown and the virtual node discarded before the real path node is added, so
      // only the committed node stays on the edge.
      edge.setVisible(true);
      
      //Delete the virtual path node
      edge.discard(virtualPathNode);
      virtualPathNode = null;      
      
      TSConstPoint worldPoint = getWorldPoint(inMouseEvent);
      createPathNode(worldPoint);

      // Ends this state once the node is created.
      finalizeState();
    } else {      
      super.onMouseReleased(inMouseEvent);
    }
  }

  // javadoc in super class
  @Override
  public void onMouseDragged(MouseEvent inMouseEvent) {
    TSConstPoint point = getWorldPoint(inMouseEvent);      

    // Dirty regions before and after the move cover the edge's old and new shape; they are painted
    // only if the view did not scroll.
    updateDirtyRegion();
    
    virtualPathNode.setCenter(point);
    
    updateDirtyRegion();

    if (updateVisibleArea(point, true) == false) {
      paintDirtyRegion(true);
    }     
  }
  
  /**
   * Adds dirty regions to be painted when automatic dirty region painting is on.
   */
  void updateDirtyRegion() {
    //Add the region occupied by dragging edge to the list of dirty regions
    addDirtyRegion(edge.getUI().getInvalidRegion(getGraphWindow().getTransform(), 
                                                 edgeGraph.getLocalToMainDisplayGraphTransform() ));
    //Add the region occupied by dragging edge labels to the list of dirty regions
    addDirtyRegion(edge.labels());
  }

  // javadoc in super class
  @Override
  public void paint(TSEGraphics inGraphics) {
    // Nothing is drawn before init has set edgeGraph.
    if (edgeGraph == null) return;
    
    TSEGraphics gg = inGraphics.deriveGraphics(TSExpTransform.compose(inGraphics.getTSTransform(), edgeGraph.getLocalToMainDisplayGraphTransform()));
    //Draw virtual edge
    if(getGraphWindow().isDrawFullUIOnDragging()) {
      edge.getUI().drawSelected(gg);

      //Draw virtual edge bends   
      edge.getEdgeUI().drawAllBends(gg);
      
      //---Draw virtual edge's labels---//
      List<TSEEdgeLabel> labels = (List<TSEEdgeLabel>) edge.labels();
      for(TSEEdgeLabel label: labels) {
        // Invisible labels are skipped unless the window draws invisible objects while dragging.
        if(!getGraphWindow().isDrawInvisibleOnDragging() && !label.isVisible()) {
          continue;
        }
        if (label.isSelected()) {
          label.getUI().drawSelected(gg);
        } else {
          label.getUI().draw(gg);
        }       
      }
    } else {
      // Outline mode draws only outlines of the edge, its bends and its labels.
      edge.getUI().drawSelectedOutline(gg);
      
      //Draw virtual edge bends   
      edge.getEdgeUI().drawAllBendOutlines(gg);
      
      //---Draw virtual edge's labels---//
      List<TSEEdgeLabel> labels = (List<TSEEdgeLabel>) edge.labels();
      for(TSEEdgeLabel label: labels) {
        if(!getGraphWindow().isDrawInvisibleOnDragging() && !label.isVisible()) {
          continue;
        }
        if (label.isSelected()) {
          label.getUI().drawSelectedOutline(gg);
        } else {
          label.getUI().drawOutline(gg);
        }       
      }
    }
  }

  // javadoc in super class
  @Override
  public void cancelAction() {
    edge.setVisible(true);
    
    // The edge's bounds are invalidated so it is redrawn once it is visible again.
    getGraphWindow().addInvalidRegion(edge.getBounds(7));

    //Delete the virtual path node
    edge.discard(virtualPathNode);
    virtualPathNode = null;
    
    getGraphWindow().updateInvalidRegions(true);
    
    finalizeState();
  }

  /**
   * Adds a new path node to the path edge at the specified point.
   * @param point The location at which to add the path node.
   */
  public void createPathNode(TSConstPoint point) {
    // The real path node is added through the graph window at the release point on pathEdge.
    getGraphWindow().addPathNode(point.getX(), point.getY(), pathEdge, null);
  }  

  /**
   * Returns the virtual path node (being dragged) for the current state.
   * @return The virtual path node.
   */
  public TSEPNode getVirtualPathNode() {
    return virtualPathNode;
  }
  
  /**
   * Returns the edge on which a path node is being created.
   * @return The edge.
   */
  public TSEEdge getEdge() {
    return edge;
  }
  
  /**
   * Returns the path edge on which a path node is being created.
   * @return The path edge.
   */
  public TSPEdge getPathEdge() {
    return pathEdge;
  }
  
  /**
   * Returns the position where the mouse button was pressed to create a path node.
   * @return The start point.
   */
  public TSConstPoint getStartPoint() {
    return startPoint;
  }
}
