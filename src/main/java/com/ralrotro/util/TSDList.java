package com.ralrotro.util;

import java.util.LinkedList;

/**
 * The <code>TSDList</code> class is a doubly linked list.
 */
public class TSDList extends LinkedList
{
    /**
     * Creates an empty list.
     */
    public TSDList()
    {
    }
}
