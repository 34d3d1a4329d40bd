package com.ralrotro.editor.inspector;

import java.util.List;

/**
 * An object whose properties an inspector can list, read and change.
 */
public interface TSEInspectable
{
    /**
     * Places the IDs of all inspectable properties of this object in the
     * given list.
     *
     * @param propertyIDs the list to fill with TSEInspectorPropertyIDs.
     */
    public void getInspectorPropertyIDs(List propertyIDs);


    /**
     * Returns the inspector representation of the property with the given
     * ID.
     *
     * @param id the ID of the property.
     * @return the property, or <code>null</code> if the ID is not known.
     */
    public TSEInspectorProperty getInspectorProperty(TSEInspectorPropertyID id);


    /**
     * Sets the property with the given ID from its inspector representation.
     *
     * @param id       the ID of the property.
     * @param property the new value.
     * @return 0 if nothing changed, 1 if the property changed, 2 if it
     *         changed and the object needs resizing.
     */
    public int setInspectorProperty(TSEInspectorPropertyID id,
                                    TSEInspectorProperty property);
}
