/*
 * Writes graphs through the base TSDGMFWriter, overriding only getProductName so that it reports a
 * fixed product string; every other part of writing is inherited.
 */
package com.ralrotro.editor;

import com.ralrotro.drawing.TSDGMFWriter;

import java.io.Writer;

/**********************************************************************
 * <b>Summary:</b><br>
 * This class writes  a TSEGraph object to a Writer.
 **********************************************************************/
class TSEGMFWriter extends TSDGMFWriter {
  
  /**********************************************************************
   * Initializes Graph Editor-specific graph file format.
   *
   * @param writer The output stream writer.
   **********************************************************************/
  public TSEGMFWriter(Writer writer) {
    // Passes the writer directly to the base class; this subclass keeps no state of its own.
    super(writer);
  }

  ////////////////////////////////////////////////////////////////////////////
  // getProductName()
  ////////////////////////////////////////////////////////////////////////////
  /**********************************************************************
   * <b>Overrides method</b> getProductName()<br>
   * Returns the name of the product that generated the file, in this
   * case, <i>"Graph Editor Toolkit for Java"</i>.
   **********************************************************************/
  protected String getProductName() {
    // This fixed string is the only behavior added over TSDGMFWriter.
    return "Graph Editor Toolkit for Java";
  }
}
