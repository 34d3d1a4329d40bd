/*
 * Wraps the base nesting manager so that an editor node changes its look when it opens or closes.
 * Before expanding, expand builds a TSEExpandedNodeExtension from the node and the graph manager
 * of its owner graph. If the base call did expand the node, the node gets a child graph UI and its
 * enclosing expanded nodes are refitted. collapse only delegates to the base class.
 */
package com.ralrotro.editor.complexity;

import com.ralrotro.complexity.TSNestingManager;
import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.editor.TSEGraphManager;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.TSEObjectUI;
import com.ralrotro.editor.ui.TSEChildGraphUI;

/**
 * Expands and collapses the nodes of the graph editor, so that an expanded
 * node shows its child graph inside itself.
 *
 * @see com.ralrotro.complexity.TSNestingManager
 * @see TSEExpandedNodeExtension
 */
public class TSENestingManager extends TSNestingManager {

  /**
   * Expands the specified node. The node keeps its pre-expand sizes in a
   * <code>TSEExpandedNodeExtension</code>. A node whose UI does not draw
   * the child graph gets a child graph UI, and keeps its former UI as its
   * original UI. A node without a child graph, or one that is already
   * expanded, is left as it is.
   *
   * @param node   the node to expand.
   */
  public static void expand(TSENode node) {
    // Returning early keeps an expanded node from getting a second extension, which would record
    // its expanded sizes as its pre-expand sizes.
    if (node.isExpanded() || node.getChildGraph() == null) {
      return;
    }
    TSNestingManager.expand(node, new TSEExpandedNodeExtension(node,
        (TSEGraphManager) node.getOwnerGraph().getOwnerGraphManager()));
    TSEObjectUI ui = node.getUI();
    // The base call may still leave the node collapsed, so the UI is changed only when the expand
    // took effect.
    if (node.isExpanded()) {
      if (!(ui instanceof TSEChildGraphUI)) {
        // The former UI is kept on the node before it is replaced, so it stays reachable.
        node.setOriginalUI(ui);
        node.setUI(new TSEChildGraphUI());
      } else {
        // a child graph UI set before the expand is told the text now
        ui.onTextChanged(node.getText());
      }
      // the UI adds the band for the node's text
      fitExpandedAncestors((TSDGraph) node.getOwnerGraph());
    }
  }

  /**
   * Collapses the specified expanded node: it gets its pre-expand size
   * back and no longer shows its child graph.
   *
   * @param node   the node to collapse.
   */
  public static void collapse(TSENode node) {
    // No UI is changed here; the node keeps its child graph UI and original UI.
    TSNestingManager.collapse(node);
  }
}
