/*
 * Replays the input state's latest mouse event on each timer or other action tick, sending it back
 * to that same state as a move or a drag.
 */
package com.ralrotro.editor.state;

import com.ralrotro.editor.TSEWindowInputState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Timer;

class MouseMoveTimerListener implements ActionListener
{
    TSEWindowInputState inputState;


    MouseMoveTimerListener(TSEWindowInputState p_inputState)
    {
        inputState = p_inputState;
    }


    public void actionPerformed(ActionEvent p_event)
    {
        if (p_event.getSource() instanceof Timer)
        {
        }

        // A null event means nothing is stored, so the tick does nothing.
        MouseEvent event = inputState.getMouseEvent();

        if (event != null)
        {
            synchronized (event)
            {
                // An exit is handled as a move; events with any other ID, such as presses, are
                // dropped.
                if (event.getID() == MouseEvent.MOUSE_MOVED ||
                        event.getID() == MouseEvent.MOUSE_EXITED)
                {
                    inputState.onMouseMoved(event);
                }

                else if (event.getID() == MouseEvent.MOUSE_DRAGGED)
                {
                    inputState.onMouseDragged(event);
                }
            }
        }
    }
}
