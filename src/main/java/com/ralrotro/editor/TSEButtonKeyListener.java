/*
 * Turns Enter and Escape key presses in a dialog into action events for the dialog's own action
 * listener, so the keyboard and the buttons go through the same handler. Only keyPressed does any
 * work; released and typed events are ignored.
 */
package com.ralrotro.editor;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Keyboard handling for the buttons of a dialog: Enter acts as the OK
 * button and Escape as the Cancel button. Both are passed to the dialog's
 * action listener with the action commands "ok" and "cancel".
 */
public class TSEButtonKeyListener implements KeyListener
{
    /**
     * Creates the listener for the given dialog.
     *
     * @param dialog the dialog whose keys are handled; it is the source of
     *        the action events
     * @param listener the listener that handles the "ok" and "cancel" actions
     */
    public TSEButtonKeyListener(Window dialog, ActionListener listener)
    {
        this.dialog = dialog;
        this.listener = listener;
    }


    /**
     * Passes Enter and Escape on as "ok" and "cancel" actions.
     *
     * @param e the key event
     */
    public void keyPressed(KeyEvent e)
    {
        // Stays null for every other key, and then the listener is not called.
        String command = null;

        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            command = "ok";
        }
        else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            command = "cancel";
        }

        if (command != null)
        {
            // The key event itself is not consumed here, so other key listeners on the component
            // still receive it.
            listener.actionPerformed(
                new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, command));
        }
    }


    /**
     * Does nothing.
     *
     * @param e the key event
     */
    public void keyReleased(KeyEvent e)
    {
    }


    /**
     * Does nothing.
     *
     * @param e the key event
     */
    public void keyTyped(KeyEvent e)
    {
    }


    /**
     * The dialog whose keys are handled.
     */
    Window dialog;

    /**
     * The listener that receives the actions.
     */
    ActionListener listener;
}
