/*
 * Builds a small viewer that loads the GMF file given on the command line into a graph window,
 * puts it in a frame and runs a hierarchical layout on it. All Swing work runs on the event
 * dispatch thread.
 */
package com.ralrotro.editor.example;

import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.command.TSELayoutCommand;
import com.ralrotro.layout.TSLayoutServer;

import java.io.FileReader;
import java.io.Reader;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Shows the graph of a GMF file in a graph window, laid out hierarchically.
 * Usage: <code>TSEExample file.gmf</code>.
 */
public class TSEExample
{
    /**
     * Reads the GMF file named by the first argument into a graph window in a
     * frame, lays the graph out and shows it.
     *
     * @param args the name of the GMF file
     */
    public static void main(final String[] args) throws Exception
    {
        // Exit status 2 marks wrong usage, apart from status 1 for a file that cannot be read.
        if (args.length != 1)
        {
            System.err.println("usage: TSEExample file.gmf");
            System.exit(2);
        }

        // invokeAndWait runs the block on the event dispatch thread, and main waits until the
        // block has finished.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                TSEGraphWindow graphWindow = new TSEGraphWindow();

                try
                {
                    Reader reader = new FileReader(args[0]);

                    try
                    {
                        graphWindow.getGraphManager().read(reader);
                    }
                    finally
                    {
                        // The reader is closed even when the read throws, and that exception still
                        // reaches the catch below.
                        reader.close();
                    }
                }
                catch (Exception e)
                {
                    System.err.println("cannot read " + args[0] + ": " + e);
                    // On a read failure the process ends before any frame is made.
                    System.exit(1);
                }

                JFrame frame = new JFrame(args[0]);
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.getContentPane().add(graphWindow);
                frame.setSize(800, 600);
                frame.setVisible(true);
                // The window needs its size before the layout command fits the graph into it.
                frame.validate();

                // The layout runs as a command on a local layout server, after the frame has been
                // validated.
                graphWindow.transmit(new TSELayoutCommand(graphWindow, "hierarchical",
                    new TSLayoutServer("Local")));
            }
        });
    }
}
