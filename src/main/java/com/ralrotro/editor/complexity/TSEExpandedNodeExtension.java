package com.ralrotro.editor.complexity;

import com.ralrotro.complexity.TSExpandedNodeExtension;
import com.ralrotro.editor.TSEGraphManager;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.TSESolidObject;

import java.io.IOException;
import java.io.Writer;

/**
 * A node extension for <code>TSENode</code> that cooperates with the
 * <code>TSEGraphManager</code> for expanding and contracting meta nodes.
 *
 */
public class TSEExpandedNodeExtension extends TSExpandedNodeExtension {
  // this is the resizability of the meta-node before it was expanded
  int preExpandResizability;

  /**
   * Constructs an extension that holds references to the specified
   * node and its graph manager.
   *
   * @param node          the node.
   * @param manager       the graph manager that owns the node.
   */
  public TSEExpandedNodeExtension(TSENode node, TSEGraphManager manager) {
    super(node,manager);
    if (node != null) {
      // A null node is accepted; the saved value then keeps its default of 0.
      preExpandResizability = node.getResizability();
    }
  }

  /**
   * Initializes the extension.
   */
  public void init(){
    super.init();
    // The saved resizability is cleared to 0 after the base initialization.
    preExpandResizability = 0;
  }


  /**
   * Gets the resizability of the node before it was expanded.
   *
   * @return the resizabilty of the node before it was expanded.
   */
  public int getPreExpandResizability(){
    return preExpandResizability;
  }

  /**
   * Sets the resizability of the node before it was expanded.
   *
   * @param resizability the resizabilty of the node before it was expanded.
   */
  public void setPreExpandResizability(int resizability){
    this.preExpandResizability = resizability;
  }

  /**
   * Exchanges the contents of the expanded node, saving its resizability
   * when expanding and restoring it when contracting.
   *
   * @param contract   <code>true</code> if the node is being contracted.
   */
  public void exchangeContents(boolean contract){
    TSENode expandedNode = (TSENode)getExpandedNode();
    // When contracting, the base exchange runs with resizability 0; the saved value is put back
    // only after it.
    if (expandedNode != null && contract){
      expandedNode.setResizability(0);
    }
    super.exchangeContents(contract);
    if (expandedNode != null){
      if (contract) {
        expandedNode.setResizability(preExpandResizability);
      } else {
        // The pre-expand value is recorded before being overwritten, so the next contract can
        // restore it.
        preExpandResizability =
            expandedNode.getResizability();
        // Tight width and tight height: 1 | 2 gives 3.
        int newResizability = TSESolidObject.RESIZABILITY_TIGHT_WIDTH |
            TSESolidObject.RESIZABILITY_TIGHT_HEIGHT;
        expandedNode.setResizability(newResizability);
      }
    }

  }

  /**
   * Copies the fields of the specified source object into this extension.
   * @param source The object to copy from
   */
  public void copy(Object source) {
    super.copy(source);
    // The source must be a TSEExpandedNodeExtension, or the cast throws ClassCastException.
    setPreExpandResizability(((TSEExpandedNodeExtension)source).getPreExpandResizability());
  }

  public void write(Writer w) throws IOException {
    super.write(w);
    // A resizability of 3 writes the line "preExpandResize: 3" after the base output.
    w.write("preExpandResize: " + preExpandResizability + "\n");
  }

}
