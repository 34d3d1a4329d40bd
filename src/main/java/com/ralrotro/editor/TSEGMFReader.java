/*
 * Extends the base graph-format reader so that every graph, node, edge, label, connector and bend
 * it builds also receives its editor UI and sizing data. Each override lets the superclass parse
 * and create the object, casts it to the editor type, then reads optional entries. It looks ahead
 * with getString and calls pushBack when the expected keyword is absent, so input without these
 * entries still parses. parseUI is the shared step that loads the UI class named in the input and
 * copies its properties onto the object. parseNest restores expansion state for nested graphs.
 */
package com.ralrotro.editor;

import com.ralrotro.drawing.TSConnector;
import com.ralrotro.drawing.TSDEdge;
import com.ralrotro.drawing.TSDGMFReader;
import com.ralrotro.drawing.TSDNode;
import com.ralrotro.drawing.TSEdgeLabel;
import com.ralrotro.drawing.TSNodeLabel;
import com.ralrotro.drawing.TSPNode;
import com.ralrotro.editor.complexity.TSEExpandedNodeExtension;
import com.ralrotro.editor.complexity.TSENestingManager;
import com.ralrotro.editor.ui.TSENodeUI;
import com.ralrotro.graph.TSEdge;
import com.ralrotro.graph.TSGraph;
import com.ralrotro.graph.TSGraphManager;
import com.ralrotro.graph.TSGraphObject;
import com.ralrotro.graph.TSGraphObjectTable;
import com.ralrotro.graph.TSNode;
import com.ralrotro.util.TSLicenseRuntimeException;
import com.ralrotro.util.TSPoint;
import com.ralrotro.util.TSProperty;
import com.ralrotro.util.TSSize;

import java.io.IOException;
import java.io.Reader;

/**********************************************************************
 * <b>Summary:</b><br>
 * This class reads TSEGraph objects from a Reader.
 **********************************************************************/
class TSEGMFReader extends TSDGMFReader {
  
  /**********************************************************************
   * Constructor to initialize the <code>Reader</code>.
   *
   * @param reader the <code>Reader</code>
   **********************************************************************/
  public TSEGMFReader(Reader reader) {
    super(reader);
  }
 
  /**********************************************************************
   * Reads a graph and its UI data.
   *
   * @param table The graph object table being read.
   **********************************************************************/
  protected TSGraph parseGraph(TSGraphObjectTable table) throws IOException {
    // The superclass must create a TSEGraph for this cast to hold. The UI block is read after the
    // graph's own entries.
    TSEGraph graph = (TSEGraph)super.parseGraph(table);
    parseUI(table,graph);
    return graph;
  }
  
  /**********************************************************************
   * Reads a node from the file.
   *
   * @param table The graph object table to which the node will be added.
   * @param objId The TSEObject id of the new node.
   **********************************************************************/
  protected TSNode parseNode(TSGraphObjectTable table,int objId) throws IOException {
    TSENode node = (TSENode)super.parseNode(table,objId);
    // The resize entry is optional. When the next token is anything else, it is pushed back for
    // the next parser.
    if (getString().equals("resize")) node.setResizability(getInt());
    else pushBack();
    // When the read resizability differs from a nonzero default, resizability is set to 0 while
    // the inherited size field is applied through setLocalSize, and then the read value is put
    // back. The stored size is therefore applied under resizability 0 rather than under the read
    // setting.
    if (node.getDefaultResizability()!=0 &&
        node.getDefaultResizability()!=node.getResizability()) {
      int resizeValue = node.getResizability();
      node.setResizability(0);
      node.setLocalSize(size);
      node.setResizability(resizeValue);
    }
    // Runs after the resizability above is settled, so the lock that parseUI sets and later clears
    // starts from the value read here.
    parseUI(table,node);
    return node;
  }

  /**********************************************************************
   * Reads a connector from the file.
   *
   * @param table The graph object table to which the connector will be added.
   * @param objectID The TSEObject id of the new connector.
   **********************************************************************/
  protected TSConnector parseConnector(TSGraphObjectTable table,TSDNode parent,
                                       long objectID) throws IOException {
    TSEConnector connector = (TSEConnector)super.parseConnector(table,parent,
                                                                objectID);

    // For connectors the UI block comes first, followed by optional top-level width and height
    // entries.
    parseUI(table,connector);
    // width must come before height to be recognized; each entry replaces one dimension and keeps
    // the current value of the other.
    if (getString().equals("width"))
      connector.setUISize(getDouble(),connector.getLocalHeight());
    else pushBack();
    if (getString().equals("height"))
      connector.setUISize(connector.getLocalWidth(),getDouble());
    else pushBack();
    return connector;
  }

  /**********************************************************************
   * Reads the graph file and adds node labels to the graph.
   *
   * @param table The object encapsulating the graph to which the node label will
   * be added.
   * @param objectID The object encapsulating the ID of the newly created node
   * label.
   * @return The new node label.
   **********************************************************************/
  protected TSNodeLabel parseNodeLabel(TSGraphObjectTable table,
                                       TSDNode parent,long objectID) throws IOException {
    TSENodeLabel label = (TSENodeLabel)super.parseNodeLabel(table,parent,
                                                            objectID);
    // Same optional resize handling as parseNode, applied to a node label.
    if (getString().equals("resize")) label.setResizability(getInt());
    else pushBack();
    if (label.getDefaultResizability()!=0 &&
        label.getDefaultResizability()!=label.getResizability()) {
      int resizeValue = label.getResizability();
      label.setResizability(0);
      label.setLocalSize(size);
      label.setResizability(resizeValue);
    }
    parseUI(table,label);
    return label;
  }

  /**********************************************************************
   * Reads the graph file and adds edge labels to the graph.
   *
   * @param table The object encapsulating the graph to which the edge label will
   * be added.
   * @param objectID The object encapsulating the ID of the newly created edge
   * label.
   * @return The edge label created.
   **********************************************************************/
  protected TSEdgeLabel parseEdgeLabel(TSGraphObjectTable table,TSDEdge parent,
                                       long objectID) throws IOException {
    TSEEdgeLabel label = (TSEEdgeLabel)super.parseEdgeLabel(table,parent,
                                                            objectID);
    // Same optional resize handling as parseNode, applied to an edge label.
    if (getString().equals("resize")) label.setResizability(getInt());
    else pushBack();
    if (label.getDefaultResizability()!=0 &&
        label.getDefaultResizability()!=label.getResizability()) {
      int resizeValue = label.getResizability();
      label.setResizability(0);
      label.setLocalSize(size);
      label.setResizability(resizeValue);
    }
    parseUI(table,label);
    return label;
  }

  /**********************************************************************
   * Adds an edge to a graph.
   *
   * @param table The object encapsulating the graph to which this edge will be
   * added.
   * @param edgeId The object encapsulating the ID of the newly created edge.
   *
   * @return The new edge.
   **********************************************************************/
  protected TSEdge parseEdge(TSGraphObjectTable table,int edgeId) throws IOException {
    TSEEdge edge = (TSEEdge)super.parseEdge(table,edgeId);
    parseUI(table,edge);
    return edge;
  }

  ////////////////////////////////////////////////////////////////////////////
  // parseBend()
  ////////////////////////////////////////////////////////////////////////////
  /**********************************************************************
   * Reads the graph file and adds bends to the graph.
   *
   * @param table The object encapsulating the graph to which the bend node will
   * be added.
   * @param parent The parent of this node.
   * @return The new TSPNode.
   **********************************************************************/
  protected TSPNode parseBend(TSGraphObjectTable table,TSDEdge parent) throws IOException {
    // Bends follow the connector layout: the UI block first, then optional width and then height,
    // each replacing one dimension.
    TSEPNode node = (TSEPNode)super.parseBend(table,parent);
    parseUI(table,node);
    if (getString().equals("width"))
      node.setUISize(getDouble(),node.getLocalHeight());
    else pushBack();
    if (getString().equals("height"))
      node.setUISize(node.getLocalWidth(),getDouble());
    else pushBack();
    return node;
  }


  ////////////////////////////////////////////////////////////////////////////
  // parseUI()
  ////////////////////////////////////////////////////////////////////////////
  /**********************************************************************
   * Reads UI data.
   *
   * <p>
   * <table border=1>
   *  <tr>
   *   <td colspan=2>SYNTAX</td>
   *  </tr>
   *  <tr>
   *   <td>ui</td>
   *   <td>"=" "{" name uiObjectType (property | originalUI)* "}"</td>
   *  <tr>
   * </table>
   * </p>
   *
   * @param table The object encapsulating the graph being read.
   * @param object The new object whose UI is being parsed.
   **********************************************************************/
  protected void parseUI(TSGraphObjectTable table,TSGraphObject object) throws IOException {
    // A null object is reported as an IOException before any token is consumed.
    if (object==null) throw newIOException("Null Graph Object");
    // Stays true until the whole block has parsed; the catch uses it to decide whether the rest of
    // the block must be passed over.
    boolean skipUI = true;
    // The ui block is optional; any other token is pushed back at the end.
    if (getString().equals("ui")) {
      parseOpenBracket();
      parseInputString("name");
      String className = getString();
      boolean wasLocked = false;
      TSESolidObject solidObj = null;
      try {
        // Input in GET3 format names UI classes that are mapped to current names before loading.
        if (isGET3Format())
          className = getGraph().mapGET3ClassName(className);        
        TSEObjectUI oui = null;
        try {
          // Loads the class through this class's loader without initializing it, requires it to
          // extend TSEObjectUI, and needs an accessible no-argument constructor. Any failure
          // becomes an IOException that the outer catch absorbs, so the object keeps its previous
          // UI and reading moves past the block.
          oui = Class.forName(className,false,TSEGMFReader.class.getClassLoader()).asSubclass(TSEObjectUI.class).newInstance();
        }
        catch (Exception e) {
          throw newIOException("Expected TSEObjectUI, not " + className);
        }
        // An object that is not a TSEObject fails this cast and is handled by the same catch.
        TSEObject eobj = (TSEObject)object;
        if (eobj instanceof TSESolidObject) {
          solidObj = (TSESolidObject)eobj;
          // Records whether the lock bit was already set, then sets it for the rest of setUI and
          // property parsing. The finally block clears it only if it was clear before, so a lock
          // that already existed survives.
          wasLocked = 
            (solidObj.getResizability()&TSESolidObject.RESIZABILITY_LOCKED)!=0;
          solidObj.setResizability
            (solidObj.getResizability()|TSESolidObject.RESIZABILITY_LOCKED);
        }
        eobj.setUI(oui);
        String propName = getString();
        // Each entry is a name, one separator character consumed by parseAwayChar, and a value
        // running to the end of the line; the loop stops at the closing brace.
        while (!propName.equals("}")) {
          parseAwayChar();
          // Only nodes keep an original UI; for other objects the nested block is skipped.
          if (propName.equals("originalUI")) {
            if (eobj instanceof TSENode)
              ((TSENode)eobj).setOriginalUI(parseNodeOriginalUI());
            else parseAwayBlock();
          }
          else if ((eobj instanceof TSEPNode || eobj instanceof TSEConnector) &&
                   (propName.equals("width") || propName.equals("height"))) {
            // width and height are written inside the ui block
            double value = Double.parseDouble(getLine());
            if (eobj instanceof TSEPNode) {
              TSEPNode pnode = (TSEPNode)eobj;
              if (propName.equals("width")) pnode.setUISize(value,pnode.getLocalHeight());
              else pnode.setUISize(pnode.getLocalWidth(),value);
            }
            else {
              TSEConnector con = (TSEConnector)eobj;
              if (propName.equals("width")) con.setUISize(value,con.getLocalHeight());
              else con.setUISize(con.getLocalWidth(),value);
            }
          }
          else {
            // All other entries are stored as string properties on the new UI object.
            String value = getLine();
            oui.setProperty(new TSProperty(propName,value));
          }
          propName = getString();
        }
        skipUI = false;
      }
      catch (Exception e) {
        // Any error inside the block, including an IO error or a bad width or height number, is
        // absorbed here. The stack trace is printed only in verbose mode.
        if (isVerbose()) e.printStackTrace();
        // When parsing stopped partway, the unread rest of the block is handed to
        // parseAwayOpenBlock.
        if (skipUI) parseAwayOpenBlock();
      }
      finally {
        // Runs even when parsing failed, so a lock bit set above never stays on an object that was
        // unlocked before.
        if (solidObj!=null && !wasLocked)
          solidObj.setResizability
            (solidObj.getResizability()&(~TSESolidObject.RESIZABILITY_LOCKED));
      }
    }
    else pushBack();
  }

  ////////////////////////////////////////////////////////////////////////////
  // parseNodeOriginalUI()
  ////////////////////////////////////////////////////////////////////////////
  /**********************************************************************
   * Parses the node's UI. This follows the format:
   *
   * ui = "{" name uiObjectType property* "}".
   **********************************************************************/
  protected TSENodeUI parseNodeOriginalUI() throws IOException {
    TSENodeUI nui = null;
    // Returns null if the class cannot be loaded or any entry fails, after handing the rest of the
    // block to parseAwayOpenBlock; setOriginalUI in parseUI then receives that null.
    boolean skipUI = true;
    parseOpenBracket();
    parseInputString("name");
    String className = getString();
    try {
      if (isGET3Format())
        className = getGraph().mapGET3ClassName(className);
      try {
        // Same reflective loading as parseUI, except that the class must extend TSENodeUI.
        nui = Class.forName(className,false,TSEGMFReader.class.getClassLoader()).asSubclass(TSENodeUI.class).newInstance();
      }
      catch (Exception e) {
        throw newIOException("Expected TSENodeUI, not " + className);
      }
      String propName = getString();
      // Same name, separator and line-value layout as parseUI, without the width, height or
      // originalUI cases.
      while (!propName.equals("}")) {
        parseAwayChar();
        String value = getLine();
        nui.setProperty(new TSProperty(propName,value));
        propName = getString();
      }
      skipUI = false;
    }
    catch (Exception e) {
      if (isVerbose()) e.printStackTrace();
      if (skipUI) parseAwayOpenBlock();
    }
    return nui;
  }

  ////////////////////////////////////////////////////////////////////////////
  // parseNest()
  ////////////////////////////////////////////////////////////////////////////
  /**********************************************************************
   * Reads nesting data, expands the parent node of the nested graph and
   * restores its pre-expand size information.
   **********************************************************************/
  protected TSDNode parseNest(TSGraphObjectTable table) throws IOException {
    // Keys are read in a fixed order: the nestedGraph id, preExpandWidth, preExpandHeight, an
    // optional preExpandResizability, preExpandOriginalWidth and preExpandOriginalHeight, and
    // after expansion an optional preExpandResize.
    try {
      parseInputString("nestedGraph");
      long gid = getInt();
      parseInputString("preExpandWidth");
      double preExpWidth = getDouble();
      parseInputString("preExpandHeight");
      double preExpHeight = getDouble();
      // the value is read but not used
      if (getString().equals("preExpandResizability"))
        getInt();
      else pushBack();
      parseInputString("preExpandOriginalWidth");
      double preExpOrigWidth = getDouble();
      parseInputString("preExpandOriginalHeight");
      double preExpOrigHeight = getDouble();

      
      // The id must name a graph already in the table; its parent is the node that owns it. A
      // missing entry or a wrong type fails here and becomes an IOException below.
      TSENode nestedNode = (TSENode)((TSEGraph)table.get(gid)).getParent();

      // The center is copied before expanding and reapplied afterwards, so the node stays centered
      // where the input placed it whatever expand does to its position.
      TSPoint  localCenter =
        new TSPoint(nestedNode.getLocalCenter());

      TSENestingManager.expand(nestedNode);
      nestedNode.setLocalCenter(localCenter);
      TSEExpandedNodeExtension exNod =
        (TSEExpandedNodeExtension)nestedNode.getNestingTreeEdge().getExpandedNodeExtension();
      // The pre-expand sizes go on the expanded-node extension of the node's nesting tree edge,
      // which is fetched only after expand has run.
      exNod.setPreExpandSize(new TSSize(preExpWidth,preExpHeight));
      exNod.setPreExpandOriginalSize
        (new TSSize(preExpOrigWidth,preExpOrigHeight));
      if (getString().equals("preExpandResize"))
        exNod.setPreExpandResizability(getInt());
      else pushBack();
      return nestedNode;
    }
    catch (TSLicenseRuntimeException le) {
      // License failures are rethrown unchanged, so they are not reported as format errors.
      throw le;
    }
    catch (Exception e) {
      // Any other failure, whether a parse, lookup or cast error, becomes an IOException with no
      // message.
      throw new IOException();
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  // readOldGraphFormat()
  ////////////////////////////////////////////////////////////////////////////
  /**********************************************************************
   * Reads a graph stored in the old graph format.
   **********************************************************************/
  protected void readOldGraphFormat(TSGraphManager graphManager, boolean toClipboard)
  throws IOException {
    // Input in the old format is handed to TSEOldGraphFormat along with the inherited reader; the
    // manager must be a TSEGraphManager for the cast to succeed.
    new TSEOldGraphFormat(reader).readGraphFormat((TSEGraphManager)graphManager,
                                                  reader,toClipboard);
  }

}
