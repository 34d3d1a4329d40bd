package com.ralrotro.editor.state;

import com.ralrotro.complexity.TSNestingManager;
import com.ralrotro.drawing.TSDGraphManager;
import com.ralrotro.drawing.TSGraphTailor;
import com.ralrotro.drawing.command.TSAddNodeCommand;
import com.ralrotro.drawing.command.TSInsertNodeCommand;
import com.ralrotro.editor.TSECursorManager;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.TSEObjectUI;
import com.ralrotro.editor.TSEWindowInputState;
import com.ralrotro.editor.command.TSEAddNodeCommand;
import com.ralrotro.editor.command.TSEInsertNodeCommand;
import com.ralrotro.editor.graphics.TSEGraphics;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSExpTransform;
import com.ralrotro.util.TSFeatureCheck;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Timer;

/**
 * The state class for creating nodes.
 */
@SuppressWarnings({"unchecked"})
public class TSECreateNodeState extends TSEWindowInputState {

  /**
   * The selected graph in which a node is to be created.
   */
  private TSEGraph selectedGraph;

  /**
   * Whether a type has been set for the new node.
   */
  private boolean typeSet = false;

  /**
   * Type of the node to be created.
   */
  int nodeType = 0;

  /**
   * The virtual node that is being dragged.
   */
  TSENode virtualNode;

  /**
   * Flag to indicate if dragging is going on.
   */
  boolean dragging;

  /**
   * Timer used while the visible area scrolls during dragging.
   */
  Timer timer;

  /**
   * MouseEvent that was responsible for dragging the node.
   */
  MouseEvent mouseEvent;
  
  /**
   * Flag to indicate that the virtual node should be 
   * discarded when mouse is released.
   */
  boolean discardVirtualNode;
  
  /**
   * The list of nested graphs that are affected by the node
   * insertion. This will be the list for a TSInsertNodeCommand.
   */
  List nestedGraphs;
  
  /**
   * The list of insets of nested graphs that are affected by the node
   * insertion. This will be the list for a TSInsertNodeCommand.
   */
  List margins;

  /**
   * Creates an instance of the class.
   */
  public TSECreateNodeState() {
    TSFeatureCheck.check(TSFeatureCheck.EDITOR_FEATURE);
    this.typeSet = false;
    this.setDefaultCursor(TSECursorManager.getCursor("CreateNode.32x32", Cursor.HAND_CURSOR));
    this.setActionCursor(TSECursorManager.getCursor("CreateNode.32x32", Cursor.HAND_CURSOR));
    // The default comes from isDiscardVirtualNodeByDefault, which returns false here, so the
    // dragged node itself is inserted unless a subclass overrides it.
    setDiscardVirtualNode(isDiscardVirtualNodeByDefault());
  }

  /**
   * Creates an instance of the class and initializes the
   * type of the node to be created.
   * @param nodeType Type of the node to be created.
   * 
   * @see TSAddNodeCommand
   */
  public TSECreateNodeState(int nodeType) {
    // As with setType, a type of 0 is not stored but typeSet still becomes true, so nodes are
    // created with type 0.
    this();
    this.typeSet = true;
    setType(nodeType);
  }

  // javadoc in parent
  @Override
  public void onMousePressed(MouseEvent inMouseEvent) {
    int buttons = inMouseEvent.getModifiers();
    
    // An event carrying no button bits is treated as a button 1 press.
    if( (buttons & InputEvent.BUTTON1_MASK) == 0 &&
            (buttons & InputEvent.BUTTON2_MASK) == 0 &&
            (buttons & InputEvent.BUTTON3_MASK) == 0)
        buttons += InputEvent.BUTTON1_MASK;

    // Popup triggers and other buttons go to the parent state.
    if (((buttons & InputEvent.BUTTON1_MASK) != 0) && !inMouseEvent.isPopupTrigger()) {

      TSConstPoint point = getWorldPoint(inMouseEvent);
      selectedGraph = getGraphWindow().getGraphAt(point);
      // Margins are recorded at press time and later handed to the node command.
      collectMargins();
      
      // The node is made through selectedGraph so it gets the requested type, then removed at once
      // so it exists only while dragged and is drawn by paint.
      virtualNode = createVirtualNode(point);
      selectedGraph.remove(virtualNode);
      // The virtual node gets its own clone of the current node UI.
      virtualNode.setUI( (TSEObjectUI) (getGraphWindow().getCurrentNodeUI().clone()));
      virtualNode.setCenter(point.getX(), point.getY());
      dragging = true;
      getGraphWindow().fastRepaint();
    } else {
      super.onMousePressed(inMouseEvent);
    }
  }


  // javadoc in super class
  @Override
  public void onMouseReleased(MouseEvent inMouseEvent) {
    int buttons = inMouseEvent.getModifiers();
    
    if( (buttons & InputEvent.BUTTON1_MASK) == 0 &&
            (buttons & InputEvent.BUTTON2_MASK) == 0 &&
            (buttons & InputEvent.BUTTON3_MASK) == 0)
        buttons += InputEvent.BUTTON1_MASK;

    if (((buttons & InputEvent.BUTTON1_MASK) != 0) && !inMouseEvent.isPopupTrigger()) {
      if (dragging) {
        dragging = false;
        TSConstPoint point = getWorldPoint(inMouseEvent);
        // Shift or Control keeps the existing selection.
        if (!inMouseEvent.isShiftDown() && !inMouseEvent.isControlDown()) {
          getGraphWindow().deselectAll(false);
        }
        // Must run before virtualNode is cleared, because the insert command uses it.
        createNode(point);
        virtualNode = null;
        if (timer != null) {
          timer.stop();
        }
      }
    } else {
      super.onMouseReleased(inMouseEvent);
    }
  }

  /**
   * Moves the virtual node to the world location of the given mouse event
   * and moves the visible area if needed.
   * <p>
   * If the visible area does not move, the old and new dirty regions are
   * repainted; otherwise a timer is started.
   */
  @Override
  public void onMouseDragged(MouseEvent inMouseEvent) {
    if (dragging) {
      TSConstPoint point = getWorldPoint(inMouseEvent);
      // Dirty regions are added before and after the move so both the old and new positions are
      // repainted.
      addDirtyRegion(virtualNode);
      virtualNode.setCenter(point);
      addDirtyRegion(virtualNode);

      mouseEvent = inMouseEvent;

      // false means the view did not scroll: the region is painted now and any scroll timer is
      // stopped. Otherwise a 50 ms timer, created once and reused, keeps scrolling with the last
      // stored event; coalescing merges its backed-up ticks.
      if (updateVisibleArea(point, true) == false) {
        if (timer != null && timer.isRunning()) {
          timer.stop();
        }
        paintDirtyRegion(true);
      } else {
        if (timer == null) {
          timer =
            new Timer(50,
              new MouseMoveTimerListener(this));
          timer.setCoalesce(true);
        }

        if (!timer.isRunning()) {
          timer.start();
        }

        // Stores the latest event for the timer listener.
        synchronized (inMouseEvent) {
          setMouseEvent(inMouseEvent);
        }
      }
    }
  }

  // javadoc in super class
  @Override
  public void onMouseMoved(MouseEvent inMouseEvent) {
  }

  // javadoc in super class
  @Override
  public void paint(TSEGraphics inGraphics) {
    // Nothing is drawn before the first press sets selectedGraph.
    if (selectedGraph == null) {
      return;
    }
    // Maps the selected graph's local coordinates into the main display graph so the virtual node
    // is drawn under the pointer.
    TSEGraphics gg = inGraphics.deriveGraphics(TSExpTransform.compose(inGraphics.getTSTransform(), selectedGraph.getLocalToMainDisplayGraphTransform()));
    if (dragging) {
      if (getGraphWindow().isDrawFullUIOnDragging()) {
        virtualNode.getUI().drawSelected(gg);
      } else {
        virtualNode.getUI().drawSelectedOutline(gg);
      }
    }
  }

  // javadoc in super class
  @Override
  public void cancelAction() {
    if (dragging) {
      dragging = false;
      // The area of the virtual node is invalidated and repainted so its last drawing is erased.
      getGraphWindow().addInvalidRegion(virtualNode);
      getGraphWindow().updateInvalidRegions(true);
      if (timer != null) {
        timer.stop();
      }
      virtualNode = null;
    }
  }

  // javadoc in super class
  @Override
  public void resetState() {
    // Clears the drag state and stops the timer before the parent resets.
    this.dragging = false;
    this.virtualNode = null;
    setCursor( getDefaultCursor() );
    if (timer != null) {
      timer.stop();
    }
    super.resetState();
  }

  /**
   * Creates the virtual node to be dragged while creating the
   * node.
   * @param   point a TSConstPoint
   * @return the new virtual node.
   */
  TSENode createVirtualNode(TSConstPoint point) {
    TSENode node = null;
    if(typeSet)
        node = (TSENode) selectedGraph.addNode(nodeType);
    else
        node = (TSENode) selectedGraph.addNode();

    return node;
  }

  /**
   * Creates a new node at the coordinates specified by the argument and
   * transmits a command.
   * @param point the position for creating node.
   */
  public void createNode(TSConstPoint point) {
    // Without discarding, the dragged node itself is inserted; otherwise a new node is added at
    // the release point, typed only when typeSet. Both commands get the nested-graph margins
    // recorded at press time.
    if (!isDiscardVirtualNode()) {
      TSInsertNodeCommand insertNodeCmd =
        new TSEInsertNodeCommand(selectedGraph, virtualNode);
      getGraphWindow().transmit(insertNodeCmd);
      insertNodeCmd.setMarginLists(nestedGraphs, margins);
    } else if (typeSet) {
      TSAddNodeCommand addNodeCmd =
        new TSEAddNodeCommand(nodeType, selectedGraph,
          point.getX(), point.getY(), getGraphWindow().getCurrentNodeUI(), getGraphWindow().isNodeCreatedWithLabel());
      getGraphWindow().transmit(addNodeCmd);
      addNodeCmd.setMarginLists(nestedGraphs, margins);
    } else {
      TSAddNodeCommand addNodeCmd =
        new TSEAddNodeCommand(selectedGraph,
          point.getX(), point.getY(), getGraphWindow().getCurrentNodeUI(), getGraphWindow().isNodeCreatedWithLabel());
      getGraphWindow().transmit(addNodeCmd);
      addNodeCmd.setMarginLists(nestedGraphs, margins);
    }
  }

  /**
   * Sets the type of the node to be created.
   * @param nodeType  Type of the node to be created.
   */
  public void setType(int nodeType) {
    if (nodeType != 0) {
      typeSet = true;
      this.nodeType = nodeType;
    }
  }

  /**
   * Sets the flag which indicates whether the virtual node 
   * should be discarded when mouse is released.
   * 
   * @param discard a boolean value.
   */
  public void setDiscardVirtualNode(boolean discard) {
    this.discardVirtualNode = discard;
  }

  /**
   * Returns the type of the node to be created.
   * @return Type of the node to be created.
   */
  public int getType() {
    return nodeType;
  }


  /**
   * Returns the virtual node which is the node being dragged.
   * @return The virtual node.
   */
  protected TSENode getVirtualNode() {
    return virtualNode;
  }

  /**
   * Returns the MouseEvent that was responsible for dragging the node.
   * @return The MouseEvent.
   */
  public MouseEvent getMouseEvent() {
    return mouseEvent;
  }

  /**
   * Sets the MouseEvent that was responsible for dragging the node.
   * @param mouseEvent The MouseEvent.
   */
  public void setMouseEvent(MouseEvent mouseEvent) {
    this.mouseEvent = mouseEvent;
  }

  /**
   * Tests if the virtual node should be discarded when mouse is released.
   * @return  A boolean value
   */
  public boolean isDiscardVirtualNode() {
    return discardVirtualNode;
  }

  /**
   * Tests if the virtual node should be discarded by default 
   * when the mouse is released.
   * @return  A boolean value.
   */
  public boolean isDiscardVirtualNodeByDefault() {
    return false;
  }
  
  public TSEGraph getSelectedGraph(){
    return selectedGraph;
  }
  
  /**
   * Records the nested graphs of the main display graph and their
   * constant margins for the node command.
   */
  private void collectMargins() {
    TSDGraphManager graphManager = getGraphWindow().getGraphManager();
    // Without a graph manager the lists keep their earlier contents, which may be null.
    if (graphManager == null) return;
    nestedGraphs = new Vector();
    margins = new Vector();
    TSNestingManager.buildNestedGraphList(graphManager.getMainDisplayGraph(), nestedGraphs, false);
    
    if(nestedGraphs != null) {
      Iterator it = nestedGraphs.iterator();
      TSEGraph targetGraph;
      TSGraphTailor tailor;
      double[] arr;
      while(it.hasNext()) {
        // A fresh array per graph so entries share no storage; margins[i] belongs to
        // nestedGraphs[i], ordered left, right, bottom, top.
        arr = new double[4];
        targetGraph = (TSEGraph) it.next();
        tailor = targetGraph.getTailor();
        //left, right, bottom, top
        arr[0] = tailor.getLeftConstantMargin();
        arr[1] = tailor.getRightConstantMargin();
        arr[2] = tailor.getBottomConstantMargin();
        arr[3] = tailor.getTopConstantMargin();
        margins.add(arr);
      }
    }
  }
}
