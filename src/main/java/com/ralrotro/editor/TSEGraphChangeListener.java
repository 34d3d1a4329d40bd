package com.ralrotro.editor;

import java.util.EventListener;

/**********************************************************************
 * <b>Summary:</b><br>
 * Listens to graph changes (in views/graphs).
 **********************************************************************/
public interface TSEGraphChangeListener extends EventListener {
  
  /**********************************************************************
   * Responds to a graph change event.
   **********************************************************************/
  public void graphChanged(TSEGraphChangeEvent evt);
}
