/*
 * Tells a Swing file chooser which entries to list: every directory, so the user can still
 * navigate, and every file whose name ends in a dot followed by the stored extension, compared
 * without regard to case. The chooser shows the stored description as the filter's label.
 */
package com.ralrotro.util;

import java.io.File;
import javax.swing.filechooser.FileFilter;

/**
 * The <code>TSFileFilter</code> class lets a file chooser show the
 * directories and the files with one extension.
 */
public class TSFileFilter extends FileFilter
{
    /** The extension, without the dot. */
    protected String extension;

    /** The description shown by the file chooser. */
    protected String description;


    /**
     * Creates a filter.
     * @param extension the extension of the files to show, without the dot,
     * such as "gif".
     * @param description the description of the filter.
     */
    public TSFileFilter(String extension, String description)
    {
        this.extension = extension;
        this.description = description;
    }


    /**
     * Returns true for directories and for files that end in a dot and
     * the extension, in any case.
     */
    public boolean accept(File file)
    {
        // Directories are tested first and short-circuit the test, so their names are never
        // compared. Example: extension "gif" accepts "Photo.GIF" but rejects "gif" and "xgif",
        // which lack the dot.
        return file.isDirectory() ||
            file.getName().toLowerCase().endsWith("." + extension.toLowerCase());
    }


    /**
     * Returns the description of this filter.
     */
    public String getDescription()
    {
        return description;
    }
}
