/*
 * Builds a non-modal dialog that keeps a tree of layout constraints for one graph window and edits
 * them together with the constraint objects they show. Under a fixed root, the tree has one node
 * per constraint type. Buttons and popup menus send action commands, and actionPerformed applies
 * them to the selected tree node: it changes the constraint's lists first and then tells treeModel
 * which nodes changed. Drag and drop moves object tree nodes between lists through dragDropState,
 * which is filled at the drag gesture and emptied after the drop. Selecting tree nodes highlights
 * their graph objects, and after each layout command listen asks the layout server about the
 * constraints list and refreshes every Fulfilled node.
 */
package com.ralrotro.editor.layout.constraints;

import com.ralrotro.editor.TSEEdge;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.TSEResourceBundleWrapper;
import com.ralrotro.editor.command.TSELayoutCommand;
import com.ralrotro.layout.property.TSBaseLayoutConstraintProperty;
import com.ralrotro.layout.property.TSEdgeFlowConstraint;
import com.ralrotro.layout.property.TSHasOneEdgeListConstraint;
import com.ralrotro.layout.property.TSLevelConstraint;
import com.ralrotro.layout.property.TSSeparationConstraint;
import com.ralrotro.util.command.TSCommand;
import com.ralrotro.util.command.TSCommandListener;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The dialog that shows the layout constraints of a graph window as a tree: one node per
 * constraint type, under it one node per constraint with its values, whether the last layout
 * fulfilled it, and its lists of nodes or edges. The toolbar and the context menus offer the
 * actions of the selected tree node: New makes a constraint of a type filled with the selected
 * nodes (or edges), Add Selected, Assign Selected and Delete All change a list, Discard drops a
 * constraint and Remove takes one object out of its list. A constraint is renamed by editing its
 * tree node; nodes and edges are dragged from one list to another.
 */
public class TSEBaseLayoutConstraintsDialog extends JDialog
    implements ActionListener, TreeSelectionListener, TSCommandListener
{
    /**
     * The type names serve as tree node labels and as description keys. newConstraint matches the
     * type node's text against them, and any text other than LEVEL or SEPARATION makes an edge
     * flow constraint. RENAME is handled only by the dialog, not by a node class.
     */
    static final String LEVEL = "Level Constraint";
    static final String SEPARATION = "Separation Constraint";
    static final String EDGE_FLOW = "Edge Flow Constraint";
    static final String RENAME = "Rename";

    /**
     * The window whose graph the constraints are made for.
     */
    TSEGraphWindow graphWindow;

    /**
     * Node changes are followed by a treeModel call so the JTree redraws. Direct edits such as
     * removeAllChildren and addObjects show only after a later nodeStructureChanged.
     */
    JTree tree;
    DefaultTreeModel treeModel;
    /**
     * Placed at the top of the dialog; the constructor leaves it empty, and buttons go in through
     * addToToolbar.
     */
    JToolBar toolBar;

    /**
     * Made and wired to actionPerformed in the constructor but not placed anywhere; callers fetch
     * them with the getters and add them to the toolbar.
     */
    JButton newButton;
    JButton addSelectedButton;
    JButton assignSelectedButton;
    JButton deleteAllButton;
    JButton discardButton;
    JButton removeButton;

    /**
     * showPopup shows whichever menu the clicked tree node's getPopupMenu returns; the items send
     * the same action commands as the buttons.
     */
    JPopupMenu constraintTypeMenu;
    JPopupMenu listMenu;
    JPopupMenu constraintMenu;
    JPopupMenu graphObjectMenu;

    /**
     * The "Fulfilled" value nodes of all constraints; each shows its constraint's answer.
     */
    List fulfilledTreeNodes = new Vector();

    /**
     * The constraints made in this dialog.
     */
    List constraints = new Vector();

    /**
     * The objects highlighted in the graph window.
     */
    List highlightedObjects = new Vector();

    /**
     * The description of each constraint type and value action, shown as tool tips.
     */
    Hashtable descriptions = new Hashtable();

    boolean showingToolTips = true;

    /**
     * The object tree nodes being dragged (items), each with the list tree node it is dragged
     * from (nodeMap).
     */
    DragDropState dragDropState;

    /**
     * Label bundle behind translateText; it supplies the title, the button and menu texts, and the
     * Yes or No of Fulfilled nodes.
     */
    TSEResourceBundleWrapper labels = TSEResourceBundleWrapper.getSystemLabelBundle();


    /**
     * Creates the dialog for the constraints of the given window's graph and registers it with
     * the window, so it shows the answer of each layout.
     */
    public TSEBaseLayoutConstraintsDialog(Frame owner, TSEGraphWindow graphWindow)
    {
        // Non-modal, so the user can keep selecting nodes and edges in the graph window while the
        // dialog is open, which Add Selected and New rely on.
        super(owner, false);
        this.graphWindow = graphWindow;
        setTitle(translateText("Layout_Constraints"));

        // Keyed by the type constants and the TSEValueTreeNode action constants, and read back by
        // getDescriptionForType; these texts are not passed through the label bundle.
        descriptions.put(LEVEL, "Keeps the nodes of its list within a range of levels.");
        descriptions.put(SEPARATION, "Puts the nodes of the first list on earlier levels than the nodes of the second list, at least a distance apart.");
        descriptions.put(EDGE_FLOW, "Makes the edges of its list point from earlier to later levels.");
        descriptions.put(TSEValueTreeNode.EDIT_PRIORITY, "The higher the priority, the more the constraint counts.");
        descriptions.put(TSEValueTreeNode.EDIT_LEVEL, "The first level the nodes may take.");
        descriptions.put(TSEValueTreeNode.EDIT_LEVEL_RANGE, "The number of levels past the first one the nodes may take.");
        descriptions.put(TSEValueTreeNode.EDIT_DISTANCE, "The smallest distance between the two lists.");
        descriptions.put(TSEValueTreeNode.FULFILLED, "Whether the last layout fulfilled the constraint.");

        newButton = newButton(TSEConstraintTreeNode.NEW);
        addSelectedButton = newButton(TSEListTreeNode.ADD_SELECTED);
        assignSelectedButton = newButton(TSEListTreeNode.ASSIGN_SELECTED);
        deleteAllButton = newButton(TSEListTreeNode.DELETE_ALL);
        discardButton = newButton(TSELayoutConstraintTreeNode.DISCARD);
        removeButton = newButton(TSEObjectTreeNode.REMOVE);

        constraintTypeMenu = newMenu(new String[] {TSEConstraintTreeNode.NEW});
        listMenu = newMenu(new String[] {TSEListTreeNode.ADD_SELECTED, TSEListTreeNode.ASSIGN_SELECTED,
            TSEListTreeNode.DELETE_ALL});
        constraintMenu = newMenu(new String[] {RENAME, TSELayoutConstraintTreeNode.DISCARD});
        graphObjectMenu = newMenu(new String[] {TSEObjectTreeNode.REMOVE});

        // The root holds exactly the three type nodes; every constraint made later is inserted
        // under its type node.
        TSECategoryTreeNode root = new TSECategoryTreeNode(translateText("Layout_Constraints"), this);
        root.add(new TSEConstraintTreeNode(LEVEL, this));
        root.add(new TSEConstraintTreeNode(SEPARATION, this));
        root.add(new TSEConstraintTreeNode(EDGE_FLOW, this));
        treeModel = new DefaultTreeModel(root);

        tree = new JTree(treeModel)
        {
            // The check compares exact classes, so a subclass of TSELayoutConstraintTreeNode is
            // not editable even though instanceof would accept it.
            public boolean isPathEditable(TreePath path)
            {
                // Only constraint nodes are renamed; their value, list and object nodes are not.
                return path.getLastPathComponent().getClass() == TSELayoutConstraintTreeNode.class;
            }

            public String getToolTipText(MouseEvent event)
            {
                TreePath path = getPathForLocation(event.getX(), event.getY());
                // Returning null where no node is under the mouse hides the tool tip.
                return path == null ? null : ((TSETreeNode) path.getLastPathComponent()).getToolTipText();
            }
        };
        // Makes the tree editable as a whole; the isPathEditable override then narrows editing to
        // constraint nodes.
        tree.setEditable(true);
        tree.addTreeSelectionListener(this);
        tree.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent event)
            {
                showPopup(event);
            }

            public void mouseReleased(MouseEvent event)
            {
                showPopup(event);
            }
        });
        // A JTree shows no tool tips until it is registered with the ToolTipManager, so
        // getToolTipText would never be asked without this.
        ToolTipManager.sharedInstance().registerComponent(tree);

        DragSource dragSource = DragSource.getDefaultDragSource();
        // The drop listener reads dragDropState through the field; by the time any drop arrives,
        // the field has been assigned by this very call.
        dragDropState = new DragDropState(this, tree, new Hashtable(), new Vector(),
            new DropTarget(tree, DnDConstants.ACTION_MOVE, new DropTargetAdapter()
            {
                public void drop(DropTargetDropEvent event)
                {
                    TreePath path = tree.getPathForLocation(event.getLocation().x, event.getLocation().y);
                    Object target = path == null ? null : path.getLastPathComponent();

                    if (target instanceof TSEObjectTreeNode)
                    {
                        // A drop on an object tree node counts as a drop on the list that holds
                        // it.
                        target = ((TSEObjectTreeNode) target).getParentNode();
                    }

                    // With no dragged items, for example a drag from outside the tree, the drop is
                    // rejected and nothing changes.
                    if (target instanceof TSEListTreeNode && !dragDropState.items.isEmpty())
                    {
                        event.acceptDrop(DnDConstants.ACTION_MOVE);
                        // The drop is accepted before the move and completed after it, so the drag
                        // source sees a finished move.
                        moveObjects((TSEListTreeNode) target);
                        event.dropComplete(true);
                    }
                    else
                    {
                        event.rejectDrop();
                    }
                }
            }), dragSource);
        dragSource.createDefaultDragGestureRecognizer(tree, DnDConstants.ACTION_MOVE, new DragGestureListener()
        {
            public void dragGestureRecognized(DragGestureEvent event)
            {
                // Clears whatever a drag that never reached a drop left behind.
                dragDropState.items.clear();
                dragDropState.nodeMap.clear();
                TreePath[] paths = tree.getSelectionPaths();

                for (int i = 0; paths != null && i < paths.length; i++)
                {
                    if (paths[i].getLastPathComponent() instanceof TSEObjectTreeNode)
                    {
                        TSEObjectTreeNode objectTreeNode = (TSEObjectTreeNode) paths[i].getLastPathComponent();
                        dragDropState.items.add(objectTreeNode);
                        // The parent is recorded now because moveObjects later takes the node out
                        // of that parent.
                        dragDropState.nodeMap.put(objectTreeNode, objectTreeNode.getParentNode());
                    }
                }

                if (!dragDropState.items.isEmpty())
                {
                    // The transferable is only a string; the drop takes the items from
                    // dragDropState, not from the transferable.
                    event.startDrag(DragSource.DefaultMoveDrop, new StringSelection(dragDropState.items.toString()));
                }
            }
        });

        toolBar = new JToolBar();
        toolBar.setFloatable(false);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
        setSize(320, 400);

        graphWindow.addCommandListener(this);
    }


    JButton newButton(String action)
    {
        // The label key is the action with spaces turned into underscores, so an action "A B" is
        // looked up as "A_B".
        JButton button = new JButton(translateText(action.replace(' ', '_')));
        // The command keeps the spaces, so actionPerformed can compare it to the action constants
        // unchanged.
        button.setActionCommand(action);
        button.addActionListener(this);
        return button;
    }


    JPopupMenu newMenu(String[] actions)
    {
        JPopupMenu menu = new JPopupMenu();

        for (int i = 0; i < actions.length; i++)
        {
            JMenuItem item = new JMenuItem(translateText(actions[i].replace(' ', '_')));
            item.setActionCommand(actions[i]);
            item.addActionListener(this);
            menu.add(item);
        }

        return menu;
    }


    void showPopup(MouseEvent event)
    {
        // Checked on both press and release because platforms raise the popup trigger on different
        // ones.
        if (event.isPopupTrigger())
        {
            TreePath path = tree.getPathForLocation(event.getX(), event.getY());

            if (path != null)
            {
                // Selecting first makes actionPerformed, which reads the selection, act on the
                // clicked node; it also fires valueChanged.
                tree.setSelectionPath(path);
                JPopupMenu menu = ((TSETreeNode) path.getLastPathComponent()).getPopupMenu();

                // Tree nodes whose getPopupMenu returns null get no menu.
                if (menu != null)
                {
                    menu.show(tree, event.getX(), event.getY());
                }
            }
        }
    }


    // ---------------------------------------------------------------------------------------
    // Toolbar, buttons and menus
    // ---------------------------------------------------------------------------------------

    /**
     * Empties the toolbar.
     */
    public void resetToolBar()
    {
        // The buttons stay in their fields and can be put back with addToToolbar.
        toolBar.removeAll();
    }


    public JComponent getToolBar()
    {
        return toolBar;
    }


    public void addToToolbar(JButton button)
    {
        toolBar.add(button);
    }


    public JButton getNewButton()
    {
        return newButton;
    }


    public JButton getAddSelectedButton()
    {
        return addSelectedButton;
    }


    public JButton getAssignSelectedButton()
    {
        return assignSelectedButton;
    }


    public JButton getDeleteAllButton()
    {
        return deleteAllButton;
    }


    public JButton getDiscardButton()
    {
        return discardButton;
    }


    public JButton getRemoveButton()
    {
        return removeButton;
    }


    public JPopupMenu getConstraintTypeMenu()
    {
        return constraintTypeMenu;
    }


    public JPopupMenu getListMenu()
    {
        return listMenu;
    }


    public JPopupMenu getConstraintMenu()
    {
        return constraintMenu;
    }


    public JPopupMenu getGraphObjectMenu()
    {
        return graphObjectMenu;
    }


    // ---------------------------------------------------------------------------------------
    // Text
    // ---------------------------------------------------------------------------------------

    /**
     * Returns the description of a constraint type or of a value action.
     */
    public String getDescriptionForType(String type)
    {
        // Yields null for any key not put in the constructor.
        return (String) descriptions.get(type);
    }


    /**
     * Returns the text of the label bundle for the key.
     */
    public String translateText(String key)
    {
        return labels.getStringSafely(key);
    }


    public boolean isShowingToolTips()
    {
        return showingToolTips;
    }


    public TSEGraphWindow getGraphWindow()
    {
        return graphWindow;
    }


    // ---------------------------------------------------------------------------------------
    // Node factories
    // ---------------------------------------------------------------------------------------

    public TSEValueTreeNode newValueTreeNode(TSBaseLayoutConstraintProperty constraint, String action,
        String label, String value)
    {
        return new TSEValueTreeNode(constraint, action, label, value, this);
    }


    public TSENodeListTreeNode newNodeListTreeNode(TSBaseLayoutConstraintProperty constraint)
    {
        return new TSENodeListTreeNode(constraint, this);
    }


    public TSEEdgeListTreeNode newEdgeListTreeNode(TSBaseLayoutConstraintProperty constraint)
    {
        return new TSEEdgeListTreeNode(constraint, this);
    }


    TSEFirstNodeListTreeNode newFirstNodeListTreeNode(TSBaseLayoutConstraintProperty constraint)
    {
        return new TSEFirstNodeListTreeNode(constraint, this);
    }


    public TSESecondNodeListTreeNode newSecondNodeListTreeNode(TSBaseLayoutConstraintProperty constraint)
    {
        return new TSESecondNodeListTreeNode(constraint, this);
    }


    /**
     * Adds a node or edge tree node under the list node for each object.
     */
    public void addObjects(TSEListTreeNode listTreeNode, List objects)
    {
        // Each object must be a TSENode or a TSEEdge; anything else fails the TSEEdge cast.
        for (Iterator i = objects.iterator(); i.hasNext(); )
        {
            Object object = i.next();
            TSEObjectTreeNode child;

            if (object instanceof TSENode)
            {
                child = new TSENodeTreeNode(listTreeNode.getConstraint(), (TSENode) object, this);
            }
            else
            {
                child = new TSEEdgeTreeNode(listTreeNode.getConstraint(), (TSEEdge) object, this);
            }

            // Remove and drag find an object's list through this parent link.
            child.setParentNode(listTreeNode);
            // Added straight to the node without telling the model; every caller follows with
            // nodeStructureChanged.
            listTreeNode.add(child);
        }
    }


    // ---------------------------------------------------------------------------------------
    // Highlighting
    // ---------------------------------------------------------------------------------------

    /**
     * Highlights the objects of the list node.
     */
    public void highlightObjects(TSEListTreeNode listTreeNode)
    {
        highlightObjects(listTreeNode.getChildren());
    }


    /**
     * Highlights the objects of the given object tree nodes, and no others.
     */
    public void highlightObjects(List objectTreeNodes)
    {
        List objects = new Vector();

        for (Iterator i = objectTreeNodes.iterator(); i.hasNext(); )
        {
            objects.add(((TSEObjectTreeNode) i.next()).getObject());
        }

        // Old objects are unhighlighted before new ones are highlighted, so an object in both sets
        // ends up highlighted. The field then holds the new set for the next call to undo.
        setHighlighted(highlightedObjects, false);
        highlightedObjects = objects;
        setHighlighted(highlightedObjects, true);
    }


    /**
     * Highlights the objects of the object tree nodes selected in the tree.
     */
    public void highlightSelectedObjects()
    {
        List objectTreeNodes = new Vector();
        TreePath[] paths = tree.getSelectionPaths();

        // getSelectionPaths gives null when nothing is selected; the loop then adds nothing, which
        // clears the highlight.
        for (int i = 0; paths != null && i < paths.length; i++)
        {
            if (paths[i].getLastPathComponent() instanceof TSEObjectTreeNode)
            {
                objectTreeNodes.add(paths[i].getLastPathComponent());
            }
        }

        highlightObjects(objectTreeNodes);
    }


    void setHighlighted(List objects, boolean highlighted)
    {
        for (Iterator i = objects.iterator(); i.hasNext(); )
        {
            Object object = i.next();

            // Anything that is not a TSENode is cast to TSEEdge.
            if (object instanceof TSENode)
            {
                ((TSENode) object).setHighlighted(highlighted);
            }
            else
            {
                ((TSEEdge) object).setHighlighted(highlighted);
            }
        }

        // Only the areas of these objects are redrawn; highlightObjects calls this for both the
        // old and the new set.
        graphWindow.addInvalidRegion(objects);
        graphWindow.updateInvalidRegions();
    }


    // ---------------------------------------------------------------------------------------
    // Actions
    // ---------------------------------------------------------------------------------------

    /**
     * Runs onSelect of the tree node selected.
     */
    public void valueChanged(TreeSelectionEvent event)
    {
        // With several nodes selected, only the first selected path's node runs onSelect.
        TreePath path = tree.getSelectionPath();

        if (path != null)
        {
            ((TSETreeNode) path.getLastPathComponent()).onSelect();
        }
    }


    /**
     * Runs the action of a toolbar button or menu item on the selected tree node.
     */
    public void actionPerformed(ActionEvent event)
    {
        TreePath path = tree.getSelectionPath();

        // Every action works on the selection, so with nothing selected a click does nothing.
        if (path == null)
        {
            return;
        }

        String action = event.getActionCommand();
        Object selected = path.getLastPathComponent();

        // Each branch also checks the kind of the selected node, so an action sent while a node of
        // another kind is selected does nothing.
        if (action.equals(TSEConstraintTreeNode.NEW) && selected instanceof TSEConstraintTreeNode)
        {
            newConstraint((TSEConstraintTreeNode) selected);
        }
        else if (action.equals(TSEListTreeNode.ADD_SELECTED) && selected instanceof TSEListTreeNode)
        {
            addSelected((TSEListTreeNode) selected, false);
        }
        else if (action.equals(TSEListTreeNode.ASSIGN_SELECTED) && selected instanceof TSEListTreeNode)
        {
            addSelected((TSEListTreeNode) selected, true);
        }
        else if (action.equals(TSEListTreeNode.DELETE_ALL) && selected instanceof TSEListTreeNode)
        {
            TSEListTreeNode listTreeNode = (TSEListTreeNode) selected;
            // The constraint's own list is emptied first, then the tree children that show it.
            // Highlighting the now childless list node only removes the old highlight.
            listTreeNode.getList().clear();
            listTreeNode.removeAllChildren();
            treeModel.nodeStructureChanged(listTreeNode);
            highlightObjects(listTreeNode);
        }
        else if (action.equals(TSEObjectTreeNode.REMOVE) && selected instanceof TSEObjectTreeNode)
        {
            TSEObjectTreeNode objectTreeNode = (TSEObjectTreeNode) selected;
            TSEListTreeNode listTreeNode = objectTreeNode.getParentNode();
            // The object is taken out of the constraint's list before its tree node is removed;
            // the list's remaining objects are highlighted afterwards.
            listTreeNode.getList().remove(objectTreeNode.getObject());
            treeModel.removeNodeFromParent(objectTreeNode);
            highlightObjects(listTreeNode);
        }
        else if (action.equals(TSELayoutConstraintTreeNode.DISCARD) &&
            selected.getClass() == TSELayoutConstraintTreeNode.class)
        {
            // Dropping the constraint from constraints keeps listen from asking about it, and
            // dropping its Fulfilled node keeps listen from updating that node. The highlight is
            // cleared before the node leaves the tree.
            TSELayoutConstraintTreeNode constraintTreeNode = (TSELayoutConstraintTreeNode) selected;
            constraints.remove(constraintTreeNode.getConstraint());
            fulfilledTreeNodes.remove(constraintTreeNode.getFulfilledTreeNode());
            highlightObjects(new Vector());
            treeModel.removeNodeFromParent(constraintTreeNode);
        }
        else if (action.equals(RENAME) && selected.getClass() == TSELayoutConstraintTreeNode.class)
        {
            // Works only because isPathEditable allows this exact class.
            tree.startEditingAtPath(path);
        }
    }


    /**
     * Makes a constraint of the type node's type, holding the selected nodes (the selected edges
     * for an edge flow constraint), and shows it under the type node.
     */
    void newConstraint(TSEConstraintTreeNode typeTreeNode)
    {
        String type = typeTreeNode.toString();
        // The number is one more than the current children of the type node; with two level
        // constraints shown, the next one is named "Level Constraint 3".
        String name = type + " " + (typeTreeNode.getChildCount() + 1);
        TSBaseLayoutConstraintProperty constraint;

        if (type.equals(LEVEL))
        {
            constraint = new TSLevelConstraint(name, 1, -1, 0);
            ((TSLevelConstraint) constraint).getList().addAll(graphWindow.getGraphManager().selectedNodes());
        }
        else if (type.equals(SEPARATION))
        {
            // The selected nodes go only into the first list; the second list starts as the
            // constraint made it.
            constraint = new TSSeparationConstraint(name, 1, 20);
            ((TSSeparationConstraint) constraint).getFirstList().addAll(graphWindow.getGraphManager().selectedNodes());
        }
        else
        {
            constraint = new TSEdgeFlowConstraint(name, 1);
            ((TSEdgeFlowConstraint) constraint).getList().addAll(graphWindow.getGraphManager().selectedEdges(false));
        }

        // Registering the constraint here is what makes listen ask the layout server about it.
        constraints.add(constraint);

        TSELayoutConstraintTreeNode constraintTreeNode = new TSELayoutConstraintTreeNode(constraint, this);
        constraintTreeNode.init();
        treeModel.insertNodeInto(constraintTreeNode, typeTreeNode, typeTreeNode.getChildCount());
        // Selecting the new node fires valueChanged, so its onSelect runs right away.
        tree.setSelectionPath(new TreePath(constraintTreeNode.getPath()));
    }


    /**
     * Adds the selected nodes (edges for an edge list) that the list does not hold yet; when
     * assigning, the list first drops what it holds.
     */
    void addSelected(TSEListTreeNode listTreeNode, boolean assign)
    {
        List selected;

        // An edge list constraint takes the selected edges; every other constraint takes the
        // selected nodes.
        if (listTreeNode.getConstraint() instanceof TSHasOneEdgeListConstraint)
        {
            // The new Vector is a copy, so removeAll below changes only the copy, not the graph
            // manager's selection.
            selected = new Vector(graphWindow.getGraphManager().selectedEdges(false));
        }
        else
        {
            selected = new Vector(graphWindow.getGraphManager().selectedNodes());
        }

        // Assigning empties both the list and its tree children before adding, so nothing is
        // filtered out below.
        if (assign)
        {
            listTreeNode.getList().clear();
            listTreeNode.removeAllChildren();
        }

        // Keeps the list free of duplicates. For example, with A and B in the list and A and C
        // selected, Add Selected yields A, B, C and one new tree node for C; Assign Selected
        // yields A and C.
        selected.removeAll(listTreeNode.getList());
        listTreeNode.getList().addAll(selected);
        addObjects(listTreeNode, selected);
        // One structure change tells the model about both the removed and the added children.
        treeModel.nodeStructureChanged(listTreeNode);
        highlightObjects(listTreeNode);
    }


    /**
     * Moves the dragged objects from their lists into the target list, where the kind of object
     * fits the list.
     */
    void moveObjects(TSEListTreeNode target)
    {
        // The kind of the target list decides which dragged objects may move: edges only into edge
        // lists, nodes only into node lists.
        boolean edgeList = target.getConstraint() instanceof TSHasOneEdgeListConstraint;

        for (Iterator i = dragDropState.items.iterator(); i.hasNext(); )
        {
            TSEObjectTreeNode objectTreeNode = (TSEObjectTreeNode) i.next();
            // The list the node was dragged from, recorded at the gesture.
            TSEListTreeNode source = (TSEListTreeNode) dragDropState.nodeMap.get(objectTreeNode);
            Object object = objectTreeNode.getObject();

            // Items of the wrong kind, and items dropped on their own list, stay where they are.
            if ((object instanceof TSEEdge) == edgeList && source != target)
            {
                source.getList().remove(object);
                treeModel.removeNodeFromParent(objectTreeNode);

                // An object the target already holds is only taken out of its source. For example,
                // dragging node N from the first list of a separation constraint to a second list
                // that already has N leaves the second list unchanged.
                if (!target.getList().contains(object))
                {
                    target.getList().add(object);
                    addObjects(target, Collections.singletonList(object));
                }
            }
        }

        // State is cleared so a later drop without a new gesture is rejected.
        dragDropState.items.clear();
        dragDropState.nodeMap.clear();
        // The removals were already reported through removeNodeFromParent; this call reports the
        // children addObjects added to the target.
        treeModel.nodeStructureChanged(target);
    }


    /**
     * After a layout, asks the layout's server which constraints it fulfilled and shows the
     * answers.
     */
    public int listen(TSCommand command)
    {
        // Only layout commands lead to an update; every other command is ignored.
        if (command instanceof TSELayoutCommand)
        {
            ((TSELayoutCommand) command).getLayoutServer().updateFulfilled(constraints);

            // Every Fulfilled node is refreshed from its constraint's isFulfilled flag after the
            // server has set all flags.
            for (Iterator i = fulfilledTreeNodes.iterator(); i.hasNext(); )
            {
                TSEValueTreeNode fulfilledTreeNode = (TSEValueTreeNode) i.next();
                fulfilledTreeNode.setValue(translateText(
                    fulfilledTreeNode.getConstraint().isFulfilled() ? "Yes" : "No"));
                // Without nodeChanged the tree would keep showing the old Yes or No.
                treeModel.nodeChanged(fulfilledTreeNode);
            }
        }

        return 1;
    }
}
