/*
 * Adds a list of file filters to a file-name inspector value. The filters are collected through
 * addFilter and are offered when a file is chosen.
 */
package com.ralrotro.editor.inspector;

import com.ralrotro.util.TSFileFilter;

import java.util.Vector;

/**
 * An inspector property whose value is a file name, chosen through the
 * given file filters.
 */
public class TSEFilenameInspectorProperty extends TSEInspectorProperty
{
    /**
     * The file filters offered when choosing a file.
     */
    private Vector filters = new Vector();


    /**
     * Constructs a file name property.
     *
     * @param fileName the current file name.
     * @param editable whether the user may change the file name.
     */
    public TSEFilenameInspectorProperty(String fileName, boolean editable)
    {
        // The file name becomes the property's value, and the filter list starts empty.
        super(fileName, editable);
    }


    /**
     * Adds a file filter.
     *
     * @param filter the filter.
     */
    public void addFilter(TSFileFilter filter)
    {
        // Filters are kept in the order they are added, and adding the same filter twice keeps
        // both entries.
        filters.add(filter);
    }
}
