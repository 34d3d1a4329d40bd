package com.ralrotro.editor;

import com.ralrotro.drawing.TSSolidGeometricObject;
import com.ralrotro.util.TSSize;

/**
 * An object that occupies an area of the canvas.
 */
public interface TSESolidObject
    extends TSEObject, TSSolidGeometricObject
{      
    /**
     * While the object is being resized, its width cannot change.
     */
    public static final int RESIZABILITY_TIGHT_WIDTH = 0x00000001;
    
    /**
     * While the object is being resized, its height cannot change.
     */
    public static final int RESIZABILITY_TIGHT_HEIGHT = 0x00000002;
    
    /**
     * While the object is being resized, its aspect must be preserved.
     */
    public static final int RESIZABILITY_PRESERVE_ASPECT = 0x00000004;
    
    /**
     * While the object is being resized, its dimensions should be 
     * minimized.
     */
    public static final int RESIZABILITY_MINIMIZE = 0x00000008;
    
    /**
     * While the object is being resized, any attempt to change the size 
     * is silently ignored, so the object keeps on its current size and 
     * position.
     */
    public static final int RESIZABILITY_LOCKED = 0x01000000;
    
    /**
     * Given the desired width and height of the solid object, returns a 
     * new size that satisfies the resizability of the solid object.
     * @param width the width to be adjusted
     * @param height the height to be adjusted
     * @param sizeStorage the storage to put the adjusted size
     */
    public TSSize adjustSize(
		double width, double height, TSSize sizeStorage);
    
    /**
     * Tells the object that its size has been changed.
     */
    public void resize(); 
    
    /**
     * Gets the resizability of the solid object.
     * @return the resizability
     */
    public int getResizability();
    
    /**
     * Sets the resizability of the solid object.
     * @param value the new resizability
     */
    public void setResizability(int value);

}
