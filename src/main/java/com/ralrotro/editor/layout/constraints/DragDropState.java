package com.ralrotro.editor.layout.constraints;

import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JTree;

/**
 * A structure which holds the state of a drag and drop
 * operation in the constraints tree.
 */
class DragDropState
{
     JTree tree;
     Hashtable nodeMap;
     List items;
     DropTarget dropTarget;
     DragSource dragSource;

    /**
     * Only the given references are stored. The map and list are shared, so later changes to them
     * show through this state.
     */
    public DragDropState(final TSEBaseLayoutConstraintsDialog layoutConstraintsDialog, JTree tree, Hashtable nodeMap,
			List treeItems, DropTarget dropTarget, DragSource dragSource)
	{
		this.dialog = layoutConstraintsDialog;
		this.tree = tree;
		this.nodeMap = nodeMap;
		this.items = treeItems;
		this.dropTarget = dropTarget;
		this.dragSource = dragSource;
	}


	/**
	 * Final, so the owning dialog is fixed for the life of this state, while the other fields can
	 * be reassigned within the package.
	 */
	private final TSEBaseLayoutConstraintsDialog dialog;
}
