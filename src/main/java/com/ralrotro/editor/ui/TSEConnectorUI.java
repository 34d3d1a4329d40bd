package com.ralrotro.editor.ui;

import com.ralrotro.editor.TSEConnector;
import com.ralrotro.editor.TSEObject;
import com.ralrotro.graph.TSGraphObjectTable;

import java.io.IOException;
import java.io.Writer;

/**
 * A connector UI class handles the drawing operations for a connector object.
 * The USER INTERFACE class hierarchy is used to separate the drawing operations
 * from the domain objects.
 * 
 * @tsapi public abstract class TSEConnectorUI extends TSERectangularUI
 */
public abstract class TSEConnectorUI extends TSERectangularUI 
{

  
  /**
   * Constructor for a connector user interface object.
   * 
   * @tsapi public TSEConnectorUI()
   */
  public TSEConnectorUI() 
  {  
  }
  
  
  /**
   * Retrieve the owner object associated with the UI class.
   * 
   * @tsapi public com.ralrotro.editor.TSEObject getOwner()
   */
  public TSEObject getOwner() {
    // This returns the same object as getOwnerConnector.
    return ownerConnector;
  }
  
  
  /**
   * Returns the owner connector object that this user interface object represents.
   * 
   * @tsapi public com.ralrotro.editor.TSEConnector getOwnerConnector()
   */
  public TSEConnector getOwnerConnector() {
    return ownerConnector;
  }

  
  /**
   * Set the owner connector of this user interface object.
   * 
   * @tsapi public void setOwner(com.ralrotro.editor.TSEConnector ownerConnector)
   */
  public void setOwner(TSEConnector ownerConnector) {
    this.ownerConnector = ownerConnector;
  }
  
  
  /**
   * Nullify the owner object of this user interface object.
   * 
   * @tsapi protected void nullifyOwner()
   */
  protected void nullifyOwner() {
    ownerConnector = null;
  }

  
  /**
   * This method writes the data that describes a connector to an output stream.
   * 
   * @tsapi protected void write(TSGraphObjectTable table, Writer w) throws IOException 
   */
  protected void write(TSGraphObjectTable table, Writer w) throws IOException 
  {
    // The rectangle data is written first, then the connector's own size lines.
    super.write(table,w);	//write the rectangle data 

    StringBuffer sb = new StringBuffer();
    // Width and height are written only when they differ exactly from the connector's default UI
    // size. When both match, an empty string is written.
    if (getOwnerConnector().getLocalWidth() != 
    	getOwnerConnector().getDefaultUIWidth())
    {
      sb.append("width: ").append(getOwnerConnector().getLocalWidth())
    	  	.append("\n");
    }
    if (getOwnerConnector().getLocalHeight() != 
    	getOwnerConnector().getDefaultUIHeight())
    {
      sb.append("height: ").append(getOwnerConnector().getLocalHeight())
    	  	.append("\n");
    }
    w.write(sb.toString());
    // Flushed so the data reaches the writer's target before returning.
    w.flush();
  }

  
//member data
  private TSEConnector ownerConnector;//the connector owner of this ui object

}
