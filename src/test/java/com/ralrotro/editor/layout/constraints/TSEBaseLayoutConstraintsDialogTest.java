/*
 * Tests the layout constraints dialog through its tree. Each child of the tree root is a
 * constraint type, and selecting one and pressing New makes a constraint from the window's current
 * selection. Each constraint shows its object lists and a fulfilled node that reads Yes or No
 * after a layout. Fields are initialised in declaration order, so the graph, nodes a to d, edges
 * ab, ac and bd, and finally the dialog exist before each test, with the dialog built over a
 * window that already holds them.
 */
package com.ralrotro.editor.layout.constraints;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralrotro.drawing.TSDNode;
import com.ralrotro.editor.TSEEdge;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.command.TSELayoutCommand;
import com.ralrotro.graph.TSGraph;
import com.ralrotro.layout.TSLayoutServer;

import java.util.Arrays;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

class TSEBaseLayoutConstraintsDialogTest
{
    TSEGraphWindow window = new TSEGraphWindow();
    TSEGraph graph = window.getGraph();
    TSENode a = addNode(0), b = addNode(10), c = addNode(20), d = addNode(30);
    TSEEdge ab = addEdge(a, b), ac = addEdge(a, c), bd = addEdge(b, d);
    TSEBaseLayoutConstraintsDialog dialog = new TSEBaseLayoutConstraintsDialog(null, window);

    TSENode addNode(double x)
    {
        TSDNode node = (TSDNode) ((TSGraph) graph).addNode();
        node.setLocalSize(40, 30);
        node.setLocalCenter(x, 0);
        return (TSENode) node;
    }

    TSEEdge addEdge(TSENode source, TSENode target)
    {
        return (TSEEdge) ((TSGraph) graph).addEdge(source, target);
    }

    void select(TreeNode node)
    {
        // getPath gives the chain of tree nodes from the root, which is the form TreePath takes.
        dialog.tree.setSelectionPath(new TreePath(((TSETreeNode) node).getPath()));
    }

    void layout(String style, String serverType)
    {
        window.transmit(new TSELayoutCommand(window, style, new TSLayoutServer(serverType)));
    }

    /** Makes a constraint of the type at the given index of the tree from the selection. */
    TSELayoutConstraintTreeNode newConstraint(int type, Object... selected)
    {
        // Clears the selection first so only the given objects feed the new constraint.
        window.deselectAll(false);

        for (Object object : selected)
        {
            window.selectObject((com.ralrotro.editor.TSEObject) object, false);
        }

        TreeNode typeNode = ((TreeNode) dialog.treeModel.getRoot()).getChildAt(type);
        select(typeNode);
        // When a type node is selected, the New button must be the first toolbar component.
        assertSame(dialog.getNewButton(), dialog.getToolBar().getComponent(0));
        dialog.getNewButton().doClick();
        // The new constraint is appended as the last child of its type node.
        return (TSELayoutConstraintTreeNode) typeNode.getChildAt(typeNode.getChildCount() - 1);
    }

    String fulfilled(TSELayoutConstraintTreeNode node)
    {
        // The fulfilled child's text, compared with the translated Yes and No.
        return node.getFulfilledTreeNode().getValue();
    }

    @Test
    void aConstraintMadeInTheDialogHoldsTheSelectedObjectsAndShowsTheLayoutsAnswer()
    {
        TSELayoutConstraintTreeNode sameLevel = newConstraint(0, b, c);
        TSELayoutConstraintTreeNode notSameLevel = newConstraint(0, a, b);
        TSELayoutConstraintTreeNode flow = newConstraint(2, ab, bd);
        TSELayoutConstraintTreeNode separation = newConstraint(1, a);

        assertEquals(Arrays.asList(b, c), sameLevel.getFirstListTreeNode().getList());
        assertEquals(2, sameLevel.getFirstListTreeNode().getChildCount());
        assertEquals(Arrays.asList(ab, bd), flow.getFirstListTreeNode().getList());
        // The new constraint is selected, and its objects are highlighted.
        assertTrue(a.isHighlighted());
        assertFalse(b.isHighlighted());

        // Fill the second list of the separation with d.
        window.deselectAll(false);
        window.selectObject(d, false);
        select(separation.getSecondListTreeNode());
        // Add Selected appends the window's selection to the selected list node.
        dialog.getAddSelectedButton().doClick();
        assertEquals(Arrays.asList(d), separation.getSecondListTreeNode().getList());
        assertTrue(d.isHighlighted());

        String yes = dialog.translateText("Yes");
        String no = dialog.translateText("No");
        // Before any layout, the level constraint reads No.
        assertEquals(no, fulfilled(sameLevel));

        // Each layout sent through the window updates every fulfilled node; after the hierarchical
        // layout b and c share a level, while a and b, joined by edge ab, do not.
        layout("hierarchical", "glt");
        assertEquals(yes, fulfilled(sameLevel));
        assertEquals(no, fulfilled(notSameLevel));
        assertEquals(yes, fulfilled(flow));
        assertEquals(yes, fulfilled(separation));

        // On a grid of two columns b and c lie in different rows, a and b in one.
        layout("grid", "java");
        assertEquals(no, fulfilled(sameLevel));
        assertEquals(no, fulfilled(flow));
    }

    @Test
    void constraintsAreRenamedEmptiedAndDiscarded()
    {
        TSELayoutConstraintTreeNode node = newConstraint(0, b, c);

        // Renaming through the tree model sets the constraint's name, and each object node's
        // tooltip ends with the new name.
        dialog.treeModel.valueForPathChanged(new TreePath(node.getPath()), "Middle");
        assertEquals("Middle", node.getConstraint().getName());
        TSEObjectTreeNode first = (TSEObjectTreeNode) node.getFirstListTreeNode().getChildAt(0);
        assertTrue(first.getToolTipText().endsWith(" Middle"));

        select(first);
        // Remove drops the selected object node b, leaving c in the list.
        dialog.getRemoveButton().doClick();
        assertEquals(Arrays.asList(c), node.getFirstListTreeNode().getList());

        window.deselectAll(false);
        window.selectObject(a, false);
        select(node.getFirstListTreeNode());
        // Assign Selected replaces the list with the selection, whereas Add Selected appended to
        // it.
        dialog.getAssignSelectedButton().doClick();
        assertEquals(Arrays.asList(a), node.getFirstListTreeNode().getList());
        // Delete All empties both the tree children and the constraint's own list.
        dialog.getDeleteAllButton().doClick();
        assertEquals(0, node.getFirstListTreeNode().getChildCount());
        assertTrue(node.getFirstListTreeNode().getList().isEmpty());

        select(node);
        // Discard removes the constraint from its type node and from the dialog's constraint and
        // fulfilled-node collections.
        dialog.getDiscardButton().doClick();
        assertEquals(0, ((TreeNode) dialog.treeModel.getRoot()).getChildAt(0).getChildCount());
        assertTrue(dialog.fulfilledTreeNodes.isEmpty());
        assertTrue(dialog.constraints.isEmpty());
    }
}
