/*
 * Checks the bean description of the graph window: exactly four properties, a defaultState
 * property whose accessors really work on a window, and icons for the four standard kinds.
 */
package com.ralrotro.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class TSEGraphWindowBeanInfoTest
{
    @Test
    void describesFourPropertiesAndTheIcons() throws Exception
    {
        BeanInfo info = Introspector.getBeanInfo(TSEGraphWindow.class);
        PropertyDescriptor[] properties = info.getPropertyDescriptors();

        // Sorting the names makes the check independent of the order in which Introspector returns
        // them; the list must hold exactly these four.
        assertEquals(List.of("background", "bounds", "defaultState", "hitTolerance"),
            Arrays.stream(properties).map(PropertyDescriptor::getName).sorted().toList());

        // The defaultState property is read and written through the window's accessors, and the
        // new default state becomes the current one.
        TSEGraphWindow window = new TSEGraphWindow();
        TSEWindowInputState state = new TSEWindowInputState();
        PropertyDescriptor defaultState = Arrays.stream(properties)
            .filter(p -> p.getName().equals("defaultState")).findFirst().get();
        // The setter is called through reflection, as a bean builder tool would call it.
        defaultState.getWriteMethod().invoke(window, state);
        assertSame(state, defaultState.getReadMethod().invoke(window));
        assertSame(state, window.getCurrentState());
        // Setting the default state also links the state back to the window.
        assertSame(window, state.getGraphWindow());

        for (int type : new int[] {BeanInfo.ICON_COLOR_16x16, BeanInfo.ICON_COLOR_32x32,
            BeanInfo.ICON_MONO_16x16, BeanInfo.ICON_MONO_32x32})
        {
            assertNotNull(info.getIcon(type));
        }
        // 99 is none of the four BeanInfo icon kinds, so no icon is returned.
        assertNull(info.getIcon(99));
    }
}
