package com.ralrotro.editor.state;

import com.ralrotro.drawing.TSDEdge;
import com.ralrotro.editor.TSECursorManager;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSENode;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSFeatureCheck;

import java.awt.Cursor;
import java.util.Vector;

/**
 * Class that represents the state when an edge is to be created.
 * 
 */
@SuppressWarnings({"unchecked"})
public class TSECreateEdgeState extends TSEBuildEdgeState {

  /**
   * Whether a type has been set for the new edge.
   */
  private boolean typeSet = false;

  /**
   * Type of the edge to be created.
   */
  int edgeType = 0;

  /**
   * Creates an instance of this class.
   */
  public TSECreateEdgeState() {
    TSFeatureCheck.check(TSFeatureCheck.EDITOR_FEATURE);
    this.typeSet = false;
  }

  /**
   * Creates an instance of this class and sets the type of
   * the new edge.
   * @param edgeType Type of the new edge.
   */
  public TSECreateEdgeState(int edgeType) {
    // Passing 0 still leaves typeSet true, because setType ignores 0, so connectEdge calls the
    // typed addEdge with type 0.
    this();
    this.typeSet = true;
    setType(edgeType);
  }

  /**
   * Returns true if there is a node at inPoint to attach an edge to.
   */
  @Override
  public boolean possibleSourceAt(TSConstPoint inPoint) {
    // Both are cleared first so a failed search never leaves a source from an earlier call.
    sourceNode = null;
    sourceConnector = null;
    TSENode graphNode = getGraphWindow().getExpandedNodeAt(inPoint);

    // While building, no search runs, so this method always returns false.
    if (!building) { //if building, don't look for a source node
      // if no fully expanded graph to look for node, look in main graph
      if (graphNode == null) {
        sourceNode = getNodeAt(inPoint, null, getGraphWindow().getGraph());
      } else { // look for node in fully expanded graph
        sourceNode =
          getNodeAt(inPoint,
              null,
              (TSEGraph) graphNode.getChildGraph());
        // When no node inside the expanded node is hit, the expanded node itself is the source
        // only if the point lies on its frame.
        if (sourceNode == null) {
          if (graphNode.intersectsNodeFrame(inPoint)) {
            sourceNode = graphNode;
          }
        }
      }

      // If not, look for a connector...
      // if there is an expanded node here but no node was found inside it
      if (sourceNode == null && graphNode != null) {
        // if we found it by looking for a snap connector in the closest
        // fully-expanded node, use that connector, but don't snap to it
        sourceConnector = getClosestConnector(graphNode, inPoint, false);
        if (sourceConnector != null) {
          sourceNode = graphNode;
        } else {
          // otherwise look for a connector in the child graph of the expanded node
          sourceConnector = getConnectorAt(inPoint, null,
              (TSEGraph) graphNode.getChildGraph());
          if (sourceConnector != null) {
            sourceNode =
              (TSENode) sourceConnector.getOwner();
          }
        }
      } else if (sourceNode == null && graphNode == null) {
        sourceConnector = getConnectorAt(inPoint, null);
        if (sourceConnector != null) {
          sourceNode = (TSENode) sourceConnector.getOwner(); //the owner node of the connector
        }
      } else if (sourceNode != null) {
        // a node was found; also look for a connector on it
        sourceConnector
        = getClosestConnector(sourceNode, inPoint, false);
        if (sourceConnector == null) {
          // otherwise try the connectors of the expanded node
          if (graphNode != null) {
            sourceConnector = getClosestConnector(graphNode, inPoint, false);
            if (sourceConnector != null) {
              sourceNode = graphNode;
            }
          }
        }
      }
    }

    // Any connector found above is replaced by the closest connector of the final source node,
    // which may be null.
    if (sourceNode != null) {
      sourceConnector = getClosestConnector(sourceNode, inPoint, false);
    }
    return sourceNode != null;
  }

  /**
   * Initializes building of a new edge.
   */
  @Override
  protected void initBuildEdge()
  {
      // use the current edge UI for the new edge
      edgeUI = getGraphWindow().getCurrentEdgeUI();

      // margin around the edge large enough for its arrow heads
      this.dirtyMargin = Math.max(edgeUI.getArrowHeight(),edgeUI.getArrowWidth());

      // intialize to empty
      pointList = new Vector<>();

      // sourceNode must be non-null here; it is dereferenced below as well.
      addDirtyRegion(sourceNode);

      // if we are snapping to a connector, then use that center
      if (sourceConnector != null) {
        sourcePoint = sourceConnector.getCenter();
      } else {
        sourcePoint = sourceNode.getCenter();
      }
    }

  /**
   * Finalizes building an edge.
   */
  @Override
  public void connectEdge() {
    // remove the invalid regions, so the dirty regions are not painted when this state gets over.
    setDirtyRegion(null);

    // No edge is made when it starts and ends on the same node with no bends and no source
    // connector; the fields are cleared either way.
    TSDEdge graphEdge = null;
    
    //create the edge unless it ends on the node where it starts
    //without bends and without a source connector
    if ( !( sourceNode == targetNode && pointList.isEmpty() && sourceConnector == null ) ) {
        TSEGraph graph = null;
        // Endpoints in the same graph get the edge there; otherwise it goes into the graph
        // manager's intergraph.
        if (  sourceNode .getOwnerGraph() ==  targetNode 
                .getOwnerGraph() ) {
            graph = (TSEGraph)  sourceNode .getOwnerGraph();
        } else {
            graph = (TSEGraph)  getGraphWindow().getGraphManager() 
                    .intergraph();
        }
        
        if(typeSet)
            graphEdge = getGraphWindow().addEdge(edgeType, sourceNode, targetNode, pointList, null, graph);
        else
            graphEdge = getGraphWindow().addEdge(sourceNode, targetNode, pointList, null, graph);
        
        // Connectors are attached after creation; a null connector leaves that end on the node
        // itself.
        if ( sourceConnector != null ) {
            graphEdge.setSourceConnector( sourceConnector );
        }
  
        if ( targetConnector != null ) {
            graphEdge.setTargetConnector( targetConnector );
        }

        // refresh the screen layers...
        getGraphWindow().drawGraph();
        getGraphWindow().fastRepaint();
    }

    // Cleared so the next edge starts from a new search; pointList is rebuilt in initBuildEdge.
    pointList = null;
    sourceNode = null;
    sourceConnector = null;
    targetNode = null;
    targetConnector = null;
    
  }

  /**
   * Sets the cursors to be used when this state is active.
   */
  @Override
  public void setCursors() {
    setDefaultCursor(TSECursorManager.getCursor("CreateEdge.32x32", Cursor.CROSSHAIR_CURSOR));
    setActionCursor(TSECursorManager.getCursor("CreateEdge.32x32", Cursor.CROSSHAIR_CURSOR));
  }

  /**
   * Returns the type of the edge to be created.
   * @return Type of the edge to be created.
   */
  public int getType() {
    return edgeType;
  }

  /**
   * Sets the type of the edge to be created.
   * @param edgeType  Type of the edge to be created.
   */
  public void setType(int edgeType) {
    // 0 is ignored and keeps the previous type, so it cannot reset a type already set.
    if (edgeType != 0) {
      typeSet = true;
      this.edgeType = edgeType;
    }
  }
}
