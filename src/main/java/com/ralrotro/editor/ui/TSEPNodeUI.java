package com.ralrotro.editor.ui;

import com.ralrotro.editor.TSEObject;
import com.ralrotro.editor.TSEPNode;
import com.ralrotro.graph.TSGraphObjectTable;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * The UI for path nodes, which defines the rendering, drawing,
 * selection, etc. capabiliites.
 *
 *
 */
@SuppressWarnings({"unchecked"})
public abstract class TSEPNodeUI extends TSERectangularUI {
    
    //===================================================
    // TSEObjectUI
    //===================================================
    
    /* (non-Javadoc)
     * @see com.ralrotro.editor.TSEObject#getOwner()
     */
    public TSEObject getOwner() {
        return ownerPathNode;
    }
    
    public TSEPNode getOwnerPathNode() {
        return ownerPathNode;
    }
    
    /* (non-Javadoc)
     * @see com.ralrotro.editor.TSEObject#setOwner(com.ralrotro.editor.TSEObject)
     */
    public void setOwner(TSEPNode owner) {
        ownerPathNode = owner;
    }
    
    /**
     * Nullifies the owner, i.e., replaces it with <code>null</code>.
     *
     */
    protected void nullifyOwner() {
        ownerPathNode = null;
    }

    protected void write(TSGraphObjectTable table, Writer writer)throws IOException  {
        //Path node specific:
        super.write(table, writer);

        //The width and height are only written out where they differ
        //from the default UI width and height:
        StringBuffer writeBuf = new StringBuffer();
        // The comparison is an exact double comparison, so any difference from the default size is
        // written.
        if(getOwnerPathNode().getLocalWidth() != getOwnerPathNode().getDefaultUIWidth()) {
            writeBuf.append("width: " + getOwnerPathNode().getLocalWidth() + "\n");
        }
        if(getOwnerPathNode().getLocalHeight() != getOwnerPathNode().getDefaultUIHeight()) {
            writeBuf.append("height: " + getOwnerPathNode().getLocalHeight() + "\n");
        }
        writer.write(writeBuf.toString());
        writer.flush();
    }

    public void getInspectorPropertyIDs(List propIDs) {
        // Removing an ID that the superclass did not add has no effect.
        super.getInspectorPropertyIDs(propIDs);
        //Remove the IDs for properties that are not editable here:
        propIDs.remove(COLOR_ID);
        propIDs.remove(TRANSPARENT_ID);
        propIDs.remove(BORDER_COLOR_ID);
        propIDs.remove(SHOW_BORDER_ID);
    }
    
    // setOwner does not refresh text or other state; it only stores the owner.
    private TSEPNode ownerPathNode;
    
}
