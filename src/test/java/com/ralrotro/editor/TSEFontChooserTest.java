/*
 * Drives the modal font chooser from a test thread and checks what showDialog returns. One thread
 * opens the dialog with Serif bold 12, while the test thread waits for it to appear. The test
 * thread then picks a size and presses a button on the Swing event thread. It waits for the
 * opening thread to finish before returning that thread's result.
 */
package com.ralrotro.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

class TSEFontChooserTest
{
    @Test
    void returnsTheChosenFont() throws Exception
    {
        Font chosen = choose("20", "OK");

        assertEquals(new Font("Serif", Font.BOLD, 20), chosen);
    }

    @Test
    void returnsNullOnCancel() throws Exception
    {
        assertNull(choose("20", "Cancel"));
    }

    /**
     * Opens the dialog from another thread, picks the size, presses the
     * button with the given text, and returns what showDialog answered.
     */
    Font choose(String size, String button) throws Exception
    {
        Font[] result = new Font[1];
        // showDialog blocks until a button closes the dialog, so it runs on its own thread. Its
        // answer comes back through a one-element array because the lambda cannot assign a local
        // variable.
        Thread thread = new Thread(() -> result[0] =
            TSEFontChooser.showDialog(null, "Font", new Font("Serif", Font.BOLD, 12)));
        thread.start();

        TSEFontChooser dialog = null;
        // The test polls up to 200 times at 50 ms, about 10 seconds, for a chooser that is
        // actually showing.
        for (int i = 0; i < 200 && dialog == null; i++)
        {
            Thread.sleep(50);
            for (Window window : Window.getWindows())
            {
                if (window instanceof TSEFontChooser && window.isShowing())
                {
                    dialog = (TSEFontChooser) window;
                }
            }
        }
        TSEFontChooser shown = dialog;
        // The components are touched on the event thread, and invokeAndWait ensures the click has
        // happened before the join below.
        SwingUtilities.invokeAndWait(() ->
        {
            shown.sizeBox.setSelectedItem(size);
            findButton(shown.getContentPane(), button).doClick();
        });
        // The join is bounded, so if the dialog never returns the test gets null instead of
        // hanging.
        thread.join(10000);
        return result[0];
    }

    /**
     * Searches nested containers depth first and returns the first button whose text matches
     * exactly, or null if none does.
     */
    static AbstractButton findButton(Container container, String text)
    {
        for (Component component : container.getComponents())
        {
            if (component instanceof AbstractButton &&
                text.equals(((AbstractButton) component).getText()))
            {
                return (AbstractButton) component;
            }
            if (component instanceof Container)
            {
                AbstractButton found = findButton((Container) component, text);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }
}
