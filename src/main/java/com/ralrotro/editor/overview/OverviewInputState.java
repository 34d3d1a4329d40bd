package com.ralrotro.editor.overview;

import com.ralrotro.editor.TSECursorManager;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.TSEWindowInputState;
import com.ralrotro.editor.ui.TSEAnnotatedUI;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSPoint;
import com.ralrotro.util.TSTransform;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * State to handle button and motion events in the overview component. This state changes the input cursor for the 
 * overview.
 */
class OverviewInputState extends TSEWindowInputState implements ActionListener
{
	/**
	 * The overview panel
	 */
	OverviewPanel overviewPanel;
	
	/**
	 * The graph window
	 */
	TSEGraphWindow graphWindow;
	
	/**
	 * Saves the last point on the graph window's world.
	 */
	TSPoint lastWorldPoint;

	
	/**
	 * Constructs an OverviewInputState object with a specified overview
	 * @param ov the OverviewPanel for which the state is initialized
	 * @param gw the TSEGraphWindow 
	 */
	public OverviewInputState(OverviewPanel ov, TSEGraphWindow gw)
	{
		super();
		overviewPanel = ov;
		graphWindow = gw;
		setDefaultCursor(TSECursorManager.getCursor("OverviewMarqueeZoom.32x32", Cursor.DEFAULT_CURSOR));
		setActionCursor(TSECursorManager.getCursor("OverviewMarqueeZoom.32x32", Cursor.DEFAULT_CURSOR));
        overviewPanel.registerKeyboardAction(this, "control down", KeyStroke.getKeyStroke(KeyEvent.VK_CONTROL, InputEvent.CTRL_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
        overviewPanel.registerKeyboardAction(this, "control up", KeyStroke.getKeyStroke(KeyEvent.VK_CONTROL, 0, true), JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Allocated once and then updated in place by setLocation, so the control key handler can
        // read the last mouse point without a null check.
        lastWorldPoint = new TSPoint();
	}


	/**
	 * Invoked when the mouse is pressed. Depending on the position and the
	 * control key it switches to panning, marquee zoom or grapple resizing.
	 *
	 * @param e a mouse pressed event
	 */
	@Override
	public void onMousePressed(MouseEvent e)
	{
		int m = e.getModifiers();
		// A press with no button bits is treated as a left press.
		if(((m & InputEvent.BUTTON1_MASK) == 0) &&
			((m & InputEvent.BUTTON2_MASK) == 0) &&
			((m & InputEvent.BUTTON3_MASK) == 0))
		{
			// A system that switches left and right buttons (e.g., a Mac) will send
			// a mouse pressed/released with no modifier mask. We fix this here.
			m = m + InputEvent.BUTTON1_MASK;
		}

		if (((m & InputEvent.BUTTON1_MASK) != 0) && (!e.isPopupTrigger()))
		{				
			TSConstPoint worldPoint = getWorldPoint(e); //getting the world point to transfer to the new panning state
			lastWorldPoint.setLocation(worldPoint);
			TSTransform t = overviewPanel.getTransform();
			TSConstRect rect = graphWindow.getTransform().getWorldBounds();
			// A 1x1 rectangle at the press point, in the overview's own device space, used as the
			// hit area for the grapple test.
			Rectangle r = new Rectangle(t.xToDevice(worldPoint.getX()), t.yToDevice(worldPoint.getY()),1,1);
			
			int referenceGrapple = 0;
			if(overviewPanel.isMappingVisible())
			{
				// Codes 1, 2, 4 and 8 are cleared to 0 below, so only the other nonzero codes
				// reach GrappleResizeState.
				referenceGrapple = ((TSEAnnotatedUI)overviewPanel.mappingFrame.getUI()).getGrappleTouchingBounds(r, t);
				// only the corner grapples resize the mapping area
				if(referenceGrapple == 1 || referenceGrapple == 4 || 
						referenceGrapple == 8 || referenceGrapple == 2)
				{
					referenceGrapple = 0;
				}
			}
			
			// A press on a corner grapple resizes, also where the grapple lies inside the graph
			// window's visible world area. Elsewhere inside that area a press pans or, with
			// control down, starts a marquee zoom.
			if(overviewPanel.isMappingVisible() && rect.contains(worldPoint) && referenceGrapple == 0)
			{				
				if(e.isControlDown())
				{
					// drag to select a new zoom area
					setState(new MarqueeZoomState(overviewPanel,graphWindow,this,worldPoint));
				}else
				{
					// drag a portion of the overview to the center of the window
					setState(new OverviewPanState(overviewPanel,graphWindow,this,worldPoint));
				}
				
			} else if (referenceGrapple != 0)
			{
				setState(new GrappleResizeState(overviewPanel,this,worldPoint,referenceGrapple));
			}
			else
			{
				// Also reached whenever the mapping is hidden.
				setState(new MarqueeZoomState(overviewPanel,graphWindow,this, worldPoint));
			}
		}
	}

	/**
	 * Invoked when the mouse is moved. Updates the cursor according to the
	 * position of the mouse.
	 *
	 * @param e a mouse moved event
	 */
	@Override
	public void onMouseMoved(MouseEvent e)
	{
		TSConstRect mapping = graphWindow.getTransform().getWorldBounds();//world bounds of the mapping area in the overview
		TSConstRect worldBounds = overviewPanel.getTransform().getWorldBounds();//world bounds of the overview
		
		if(overviewPanel.isMappingVisible())
		{
			TSConstPoint worldPoint = getWorldPoint(e);
			lastWorldPoint.setLocation(worldPoint);
			TSTransform t = overviewPanel.getTransform();
			Rectangle r = new Rectangle(t.xToDevice(worldPoint.getX()), t.yToDevice(worldPoint.getY()),1,1);
			int grapple = ((TSEAnnotatedUI)overviewPanel.mappingFrame.getUI()).getGrappleTouchingBounds(r, t);
			
			switch(grapple)
			{
				case 5:
					setCursor(TSECursorManager.getCursor("NEResize.32x32", Cursor.NE_RESIZE_CURSOR));
					break;
				
				case 6:
					setCursor(TSECursorManager.getCursor("SEResize.32x32", Cursor.SE_RESIZE_CURSOR));
					break;
					
				case 9:
					setCursor(TSECursorManager.getCursor("NWResize.32x32", Cursor.NW_RESIZE_CURSOR));
					break;
					
				case 10:
					setCursor(TSECursorManager.getCursor("SWResize.32x32", Cursor.SW_RESIZE_CURSOR));
					break;
					
				default:
					// Control inside the visible area shows the marquee cursor, matching
					// onMousePressed, which starts a marquee zoom there when control is down.
					if(mapping.contains(worldPoint) &&! e.isControlDown())
					{
						setCursor(TSECursorManager.getCursor("OverviewPan.32x32", Cursor.MOVE_CURSOR));
					}
					else
					{
						setCursor(TSECursorManager.getCursor("OverviewMarqueeZoom.32x32", Cursor.DEFAULT_CURSOR));
					}
				
			}
		}else
		{
			// With the mapping hidden a press always starts a marquee zoom, so the cursor matches
			// that.
			setCursor(TSECursorManager.getCursor("OverviewMarqueeZoom.32x32", Cursor.DEFAULT_CURSOR));
		}
	}
	
	/*
	 * Called when the user presses or releases the control key while in the overview window
	 */
    public void actionPerformed(ActionEvent e)
    {
    	// These commands come from the key strokes registered in the constructor with
    	// WHEN_IN_FOCUSED_WINDOW, so they arrive even when the overview itself does not hold
    	// focus.
    	String actionCommand = e.getActionCommand(); // get the action string
    	
    	if(actionCommand == "control down")
    	{
    		// Bounds are read again at key time because the graph window may have scrolled or
    		// zoomed since the last mouse move. The cursor changes only when the visible area does
    		// not cover the whole overview and the last mouse point lies inside it.
    		TSConstRect mapping = graphWindow.getTransform().getWorldBounds();
    		TSConstRect worldBounds = overviewPanel.getTransform().getWorldBounds();
    	
    		//if ctrl pressed while the mouse is in a mapping area that does not contain the overview, change cursor to zoom marquee cursor.
    		if(!mapping.contains(worldBounds) && mapping.contains(lastWorldPoint))
    		{
    			setCursor(TSECursorManager.getCursor("OverviewMarqueeZoom.32x32", Cursor.DEFAULT_CURSOR));
    		}
    	}else if(actionCommand == "control up")
    	{
    		TSConstRect mapping = graphWindow.getTransform().getWorldBounds();
    		TSConstRect worldBounds = overviewPanel.getTransform().getWorldBounds();
    		//if ctrl released while the mouse is in a mapping area that does not contain the overview, change cursor to hand (panning) cursor.
    		if(!mapping.contains(worldBounds) && mapping.contains(lastWorldPoint))
    		{
    			setCursor(TSECursorManager.getCursor("OverviewPan.32x32", Cursor.MOVE_CURSOR));
    		} 
    	}
    }
	
}
