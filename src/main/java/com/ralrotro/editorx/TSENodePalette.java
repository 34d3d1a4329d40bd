package com.ralrotro.editorx;

import com.ralrotro.editor.TSEDockableDialog;
import com.ralrotro.util.TSSystem;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * A dockable dialog which displays node palette items.
 * 
 */
public class TSENodePalette extends TSEDockableDialog {
	/** Reference to the panel where palette items are arranged. */
	protected JPanel nodePanel;
	
	/** Reference to the main content panel. */
	protected JPanel mainPanel;
	
	/** Number of node palette items displayed. */
	protected int numberOfItems;
	
	/** Reference to all the node palette items. */
	protected TSENodePaletteItem[] items;
	
	/** Reference to the drag source. */
	protected DragSource dragSource = null;
	
	/** Size of the node palette. */
	protected Dimension size;
	
	/** 
	 * Listener for handling dragging activity.
	 */
	protected _DragListener listener;
	
	/** 
	 * Insets for the palette. These affect the arrangement of items in the 
	 * palette.
	 */
	protected Insets insets = new Insets(5, 5, 5, 10);
	
	/** Number of rows displayed. */
	int rowCount;
	
	/** Number of columns displayed. */
	int columnCount;
	
	/** Specified width of a palette item. */
	int itemWidth;
	
	/** Specified height of a palette item. */
	int itemHeight;
	
	/**
	 * Constructs a dockable dialog configured by the parent frame, name,
	 * palette items, and layout information.
	 * @param parent the parent frame.
	 * @param name the name for the dockable dialog.
	 * @param items the node palette items to display.
	 * @param nRows the number of rows.
	 * @param nCols the number of columns.
   * @param w the width of an item.
   * @param h the height of an item.
	 */
	public TSENodePalette(
		Frame parent,
		String name,
		TSENodePaletteItem[] items,
		int nRows,
		int nCols,
    int w,
    int h) {
			
		super(parent, name);
		
		this.items = items;
		// A null items array throws NullPointerException here. Only the array reference is kept,
		// so later changes to its elements show up in panels built afterwards.
		numberOfItems = items.length;
		rowCount = nRows;
		columnCount = nCols;
    itemWidth = w;
    itemHeight = h;
		
		// Extra height is added only when TSSystem.heightCompensatedInApplet() is true: 25, or 35
		// when os.name ends with "XP", or ends with "2000" and os.version ends with "5.1".
		int heightCompensation = 0;
		if (TSSystem.heightCompensatedInApplet()) {
			heightCompensation = 25;
			String operatingSystem = System.getProperty("os.name");
			String operatingSystemVersion = System.getProperty("os.version");
			if (operatingSystem.endsWith("XP") || (operatingSystem.endsWith("2000") && operatingSystemVersion.endsWith("5.1"))) {
				heightCompensation = 35;
			}
		}
		
		// Uses the default insets, since setCustomInsets cannot run before this. Example: w=40,
		// nCols=3, h=40, nRows=2, no compensation gives 40*3+5+10=135 by 40*2+5+5+25=115. The
		// fixed 25 is taken back off in init for the main panel height.
		size = new Dimension(
			w * nCols + insets.left + insets.right, 
			h * nRows + insets.top + insets.bottom + 25 + heightCompensation);
		
		// Must run last: init and createNodePanel read size, the counts and the item dimensions
		// set above.
		init();
	}
	
	/**
	 * Constructs a dockable dialog configured by the parent dialog, name,
	 * palette items, and layout information.
	 * @param parent the parent dialog.
	 * @param name the name for the dockable dialog.
	 * @param items the node palette items to display.
	 * @param nRows the number of rows.
	 * @param nCols the number of columns.
   * @param w the width of an item.
   * @param h the height of an item.
	 */
	public TSENodePalette(
		Dialog parent,
		String name,
		TSENodePaletteItem[] items,
		int nRows,
		int nCols,
    int w,
    int h) {
			
		super(parent, name);
		
		this.items = items;
		numberOfItems = items.length;
		rowCount = nRows;
		columnCount = nCols;
    itemWidth = w;
    itemHeight = h;
		
		// Same compensation as the Frame constructor, with diagnostic output to standard out.
		int heightCompensation = 0;
		if (TSSystem.heightCompensatedInApplet()) {
			System.out.println("Adding height");
			heightCompensation = 25;
			String operatingSystem = System.getProperty("os.name");
			String operatingSystemVersion = System.getProperty("os.version");
			if (operatingSystem.endsWith("XP") || (operatingSystem.endsWith("2000") && operatingSystemVersion.endsWith("5.1"))) {
				System.out.println("XP");
				heightCompensation = 35;
			}
		}
		
		size = new Dimension(
			w * nCols + insets.left + insets.right, 
			h * nRows + insets.top + insets.bottom + 25 + heightCompensation);
			
		init();
	}
	
	/**
	 * Does all the post-construction initialization.
	 */
	protected void init() {
		// Both must exist before createNodePanel, which registers every item with this drag source
		// and listener.
		dragSource = new DragSource();
		listener = new _DragListener();
		
		Container container = getContentPane();
		
		nodePanel = createNodePanel();
		// Null layouts, so the explicit bounds below are what decide placement.
		container.setLayout(null);		
		mainPanel = new JPanel();
		mainPanel.setLayout(null);
		
		int width = (int)(size.getWidth());
		int height = (int)(size.getHeight());
		// Excludes the 25 pixels of extra height added in the constructors.
		mainPanel.setBounds(0, 0, width, height - 25);
		container.add(mainPanel);
		
		nodePanel.setBounds(insets.left, 
					insets.top, 
					width - insets.right, 
					height - insets.bottom);
		mainPanel.add(nodePanel);
		
		setSize(size);
				
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
	}
	
	/**
	 * Constructs and returns the panel where palette items are displayed,
	 * arranged in the row/column format found by the row count and the 
	 * column count and the dimensions specified by them.
	 * @return the panel where palette items are displayed.
	 */
	public JPanel createNodePanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		// each row is a horizontal panel stacked inside the vertical one
		int paletteIndex = 0;
		// Rows are filled left to right in item order. Example: 7 items, 3 columns, 3 rows gives
		// rows of 3, 3 and 1. Items beyond rowCount * columnCount are never shown. With fewer
		// items, the later rows are empty panels.
		for (int row = 0; row < rowCount; row++) {
			JPanel rowPane = new JPanel();
			rowPane.setAlignmentX(JPanel.LEFT_ALIGNMENT);
			rowPane.setLayout(new BoxLayout(rowPane, BoxLayout.X_AXIS));
			
			// Left and right spacing come from getCustomInsets at build time. Changing the insets
			// later does not affect panels already built.
			rowPane.add(Box.createRigidArea(new Dimension(getCustomInsets().left, 0)));
			
			// paletteIndex is not reset per row, so each row continues where the previous one
			// stopped.
			for (int col = 0; (col < columnCount) && 
				 (paletteIndex < numberOfItems); paletteIndex++, col++) {
				TSENodePaletteItem nodePaletteItem = items[paletteIndex];
				nodePaletteItem.getNodeType();
				
				nodePaletteItem.setToolTipText(nodePaletteItem.getToolTip());
				
				// Equal preferred, minimum and maximum sizes keep BoxLayout from stretching or
				// shrinking items.
				nodePaletteItem.setPreferredSize(new Dimension(itemWidth, itemHeight));
				nodePaletteItem.setMinimumSize(nodePaletteItem.getPreferredSize());
				nodePaletteItem.setMaximumSize(nodePaletteItem.getPreferredSize());
				
				// Each item gets its own recognizer. All of them share the single listener, which
				// starts the drag.
				dragSource.createDefaultDragGestureRecognizer(
										nodePaletteItem,
										getAcceptableDragActions(),
										listener);
				rowPane.add(nodePaletteItem);
			}
			rowPane.add(Box.createRigidArea(new Dimension(getCustomInsets().right, 0)));
			panel.add(rowPane);
		}
				
		return panel;
	}
	
	/**
	 * The insets specified for the palette.
	 */
	public void setCustomInsets(Insets insets) {
		this.insets = insets;
	}
	
	/**
	 * The insets specified for the palette.
	 */
	public Insets getCustomInsets() {
		return this.insets;
	}
	
	/**
	 * Returns the acceptable drag actions of this node palette.
	 * @return the acceptable drag actions of this node palette.
	 */
	public int getAcceptableDragActions() {
		// Subclasses may override this. The value is read once per item when the panel is built.
		return DnDConstants.ACTION_COPY_OR_MOVE;
	} 
   
  /**
   * Drag listener for this palette.
   */
  class _DragListener implements DragSourceListener, DragGestureListener {
    
  	/**
  	 * Initiates a drag operation with a move cursor.
  	 * @param event the drag gesture event.
  	 */
    public void dragGestureRecognized(DragGestureEvent event) {
    	// The payload is the item's node type as plain text. The cast holds because recognizers
    	// are only created on TSENodePaletteItem components. Any exception from startDrag is
    	// ignored, so that gesture simply starts no drag.
    	try {
    	dragSource.startDrag(
    		event, 
    		DragSource.DefaultMoveDrop, 
    		new StringSelection(((TSENodePaletteItem)event.getComponent()).getNodeType()),
    		this);
    	} catch (Exception ex) {
    	}
    }

    /**
     * Does nothing.
     */
    public void dragDropEnd(DragSourceDropEvent event) {
    }
    
    /**
     * Does nothing.
     */
    public void dragEnter(DragSourceDragEvent event) {
    }
    
    /**
     * Does nothing.
     */
    public void dragExit(DragSourceEvent event) {
    }
    
    /**
     * Does nothing.
     */
    public void dragOver(DragSourceDragEvent event) {
    }
    
    /**
     * Does nothing.
     */
    public void dropActionChanged (DragSourceDragEvent event) {
    }
  }
}
