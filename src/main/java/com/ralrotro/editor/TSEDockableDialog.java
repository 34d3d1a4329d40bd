/*
 * Provides a modeless JDialog owned by either a Frame or another Dialog. Both constructors only
 * pass the owner and the title on, so a subclass sets up its own contents afterward.
 */
package com.ralrotro.editor;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * A modeless dialog that tool windows, such as the node palette, dock to a
 * frame or to another dialog with. The constructors call no overridable
 * method, so a subclass initializes itself after they return.
 */
public class TSEDockableDialog extends JDialog
{
    /**
     * Creates a modeless dialog docked to the given frame.
     *
     * @param parent the frame that owns the dialog
     * @param title the title of the dialog
     */
    public TSEDockableDialog(Frame parent, String title)
    {
        // false turns modality off, so the owner window keeps taking input while the dialog is
        // open.
        super(parent, title, false);
    }


    /**
     * Creates a modeless dialog docked to the given dialog.
     *
     * @param parent the dialog that owns this dialog
     * @param title the title of the dialog
     */
    public TSEDockableDialog(Dialog parent, String title)
    {
        super(parent, title, false);
    }
}
