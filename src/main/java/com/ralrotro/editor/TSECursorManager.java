/*
 * Hands out cursors by name, trying a GIF resource first and falling back to a predefined AWT
 * cursor. getCursor() checks the shared static table and calls loadCursor() on a miss. It stores
 * only successful loads, so each name's image is read once, while a missing image is looked up
 * again on every call.
 */
package com.ralrotro.editor;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Hashtable;

/**
 * Loads the named cursors of the graph window states. A cursor named
 * <code>name</code> is read from the image <code>cursors/name.gif</code> next to
 * this class; when there is no such image, or the platform makes no custom
 * cursors, the predefined cursor of the given type is used instead.
 */
public class TSECursorManager
{
    /**
     * Returns the cursor with the given name.
     *
     * @param name the name of the cursor, for example "SelectDefault.32x32"
     * @param fallbackType the <code>java.awt.Cursor</code> type used when the
     *        named cursor cannot be loaded
     * @return the named cursor, or the predefined cursor of the fallback type
     */
    public static Cursor getCursor(String name, int fallbackType)
    {
        // Loaded cursors are kept, so each image is read once. A failed load is not kept, and the
        // fallback depends on the type asked for.
        Cursor cursor = (Cursor) cursors.get(name);

        if (cursor == null)
        {
            cursor = loadCursor(name);

            if (cursor != null)
            {
                cursors.put(name, cursor);
            }
            else
            {
                cursor = Cursor.getPredefinedCursor(fallbackType);
            }
        }

        return cursor;
    }


    /**
     * Makes a custom cursor from the image of the given name, with its hot
     * spot in the middle.
     *
     * @return the cursor, or null if the image or the cursor cannot be made
     */
    private static Cursor loadCursor(String name)
    {
        // Class.getResource resolves this relative path against this class's package. For
        // "SelectDefault.32x32" it looks for cursors/SelectDefault.32x32.gif there.
        URL url = TSECursorManager.class.getResource("cursors/" + name + ".gif");

        if (url == null)
        {
            return null;
        }

        try
        {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Image image = toolkit.getImage(url);
            // The hot spot comes from the platform's best size, not from the image. A best size of
            // 32 by 32 puts it at (16, 16); one of 64 by 64 puts it at (32, 32).
            Dimension size = toolkit.getBestCursorSize(32, 32);

            // A size of 0 by 0 means the platform has no custom cursors.
            if (size.width == 0 || size.height == 0)
            {
                return null;
            }

            return toolkit.createCustomCursor(image,
                new Point(size.width / 2, size.height / 2), name);
        }
        catch (Exception e)
        {
            // A headless toolkit refuses custom cursors.
            return null;
        }
    }


    /**
     * The cursors loaded so far, keyed by name.
     */
    private static Hashtable cursors = new Hashtable();
}
