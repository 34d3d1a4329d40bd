package com.ralrotro.editor.state;

import com.ralrotro.editor.TSECursorManager;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.TSEObject;
import com.ralrotro.editor.TSESolidObject;
import com.ralrotro.editor.TSEWindowInputState;
import com.ralrotro.editor.TSEWindowState;
import com.ralrotro.editor.command.TSESetTagCommand;
import com.ralrotro.editor.graphics.TSEGraphics;
import com.ralrotro.editor.ui.TSEAnnotatedUI;
import com.ralrotro.graph.TSAbstractGraphObject;
import com.ralrotro.graph.TSGraphObject;
import com.ralrotro.util.FeatureCheck;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSConstSize;
import com.ralrotro.util.TSSystem;
import com.ralrotro.util.TSTransform;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * This class represents an edit text window state, which allows users to edit the tag
 * text of a TSESolidObject.
 *
 * @see TSESolidObject
 */
public class TSEEditTextState extends TSEWindowInputState implements DocumentListener, ActionListener, KeyListener {
    /**
     * The bounds.
     */
    TSConstRect bounds;

    /**
     * The graph object.
     */
    TSESolidObject graphObject;

    /**
     * The annotated UI.
     */
    TSEAnnotatedUI annotatedUI;

    /**
     * The text component.
     */
    JTextComponent textComponent;

    /**
     * The old tag.
     */
    Object oldTag;

    /**
     * The max font size.
     */
    int maximumFontSize;

    /**
     * The min font size.
     */
    int minimumFontSize;

    /**
     * List of incident objects of object being edited.
     */
    List incidentObjects;

    /**
     * Old size of the graph object.
     */
    TSConstSize oldSize;

    /**
     * Constructor taking a parent state object and the solid object to edit.
     *
     * @param parentState The general state that spawned this edit text state.
     * @param theSolidObject The solid object to edit text on.
     */
    public TSEEditTextState(TSEWindowState parentState, TSESolidObject theSolidObject) {
        super(parentState);

        FeatureCheck.check(FeatureCheck.EDIT_TEXT_STATE);

        TSSystem.tsAssert(parentState != null);

        graphObject = theSolidObject;
        // The cast requires the edited object's UI to be a TSEAnnotatedUI; any other UI throws
        // ClassCastException here.
        annotatedUI = (TSEAnnotatedUI)graphObject.getUI();
        // Captured once, before any live preview, so cancelAction and commitChanges can compare
        // against and restore the pre-edit tag.
        oldTag = ((TSAbstractGraphObject)graphObject).getTag();
        setDefaultCursor(TSECursorManager.getCursor("EditText.32x32", Cursor.TEXT_CURSOR));
        setActionCursor(TSECursorManager.getCursor("EditText.32x32", Cursor.TEXT_CURSOR));
        textComponent = createDefaultTextComponent();
        textComponent.setText(((TSAbstractGraphObject)theSolidObject).getText());
        // Parked off-canvas at 1x1 until the first paint, where updateComponent sizes and
        // positions it.
        textComponent.setLocation(-100,-100);
        textComponent.setSize(1,1);
        // Order matters: the maximum is set first while the minimum is still 0, so 144 is
        // accepted; then 10 < 144 is accepted. Reversed, setMinimumFontSize(10) would be rejected
        // against a maximum of 0.
        setMaximumFontSize(getDefaultMaximumFontSize());
        setMinimumFontSize(getDefaultMinimumFontSize());
        // Size before any preview; passed to the tag command in commitChanges.
        oldSize = theSolidObject.getSize();
    }

    /**
     * Creates and returns the default text component for this state.
     *
     * @return The default text component.
     */
    protected JTextComponent createDefaultTextComponent() {
        // keyPressed casts this component to JTextArea for Shift+Enter, so an override must still
        // return a JTextArea.
        JTextArea component = new JTextArea();
        component.setBorder(BorderFactory.createCompoundBorder(
                                BorderFactory.createLineBorder(Color.black),
                                BorderFactory.createEmptyBorder(2,2,2,2)));
        return component;
    }

    /**
     * Initializes the state and adds the text component to the canvas object.
     */
    protected void init() {
        super.init();
        getCanvas().add(textComponent);
        // Both listeners are removed again in finalizeState.
        textComponent.getDocument().addDocumentListener(this);
        textComponent.addKeyListener(this);
        // Selecting everything makes the first keystroke replace the existing text.
        textComponent.selectAll();
        if (oldTag == null) { // if there was no tag,
                              // then invalid old position
            getGraphWindow().addInvalidRegion(graphObject);
        }

        // Collect incident objects
        incidentObjects = new Vector();
        // The object itself plus, for a node, its attached and intergraph edges; this list is
        // repainted on every text change, cancel and finish.
        incidentObjects.add(graphObject);

        if (graphObject instanceof TSENode) {
            incidentObjects.addAll(((TSENode)graphObject).inEdges());
            incidentObjects.addAll(((TSENode)graphObject).outEdges());
            incidentObjects.addAll(((TSENode)graphObject).buildIncidentIntergraphEdgeList(true, false, true, true));
        }

        // Add all incident objects to the invalid list
        getGraphWindow().addInvalidRegion(incidentObjects);

        getGraphWindow().updateInvalidRegions(true);
    }

    /**
     * Handles mouse pressed events.Committing changes and finalizing the state.
     *
     * @param e The event containing the mouse data.
     */
    public void onMousePressed(MouseEvent e) {
        int modifiers = e.getModifiers();

        if ((modifiers & InputEvent.BUTTON1_MASK) == 0) {
            if ((modifiers & InputEvent.BUTTON2_MASK) == 0) {
                if ((modifiers & InputEvent.BUTTON3_MASK) == 0) {
                    // set the left mouse button
                    modifiers = modifiers  + InputEvent.BUTTON1_MASK;
                }
            }
        }
        // Any press, whatever the button, commits the text and leaves this state.
        commitChanges();
        finalizeState();
    }

    /**
     * Sets the cursor to the action cursor of the default state.
     *
     * @param e The event for the moved mouse data.
     */
    public void onMouseMoved(MouseEvent e) {
        if (getParentState() instanceof TSESelectState) {
            super.onMouseMoved(e);
        } else {
            setCursor(getParentState().getActionCursor());
        }
    }

    /**
     * Cancels current action.  Restores the old tag if the text has changed.
     */
    public void cancelAction() {
        // Invalidated before the tag is restored so the area covered by the preview text is
        // repainted.
        getGraphWindow().addInvalidRegion(incidentObjects);
        // The text is a String and oldTag may be null; in that case equals is false and the tag is
        // reset to null.
        if (!textComponent.getText().equals(oldTag)) {
            ((TSAbstractGraphObject)graphObject).setTag(oldTag);
        }
        finalizeState();
    }

    /**
     * Finalizes the state: removes the component from the canvas object,
     * and sets the cursor back to the parent state's.
     */
    public void finalizeState() {
        // After this method textComponent and annotatedUI are null: paint skips its drawing, and
        // getNewText, updateText, commitChanges and updateComponent must not be called.
        annotatedUI = null;
        textComponent.transferFocus();
        textComponent.getDocument().removeDocumentListener(this);
        // Drops the component's key bindings before it leaves the canvas.
        textComponent.setKeymap(null);
        textComponent.removeKeyListener(this);
        getCanvas().remove(textComponent);
        textComponent = null;
        // Returns keyboard focus to the canvas so the window receives keys again.
        getCanvas().requestFocus();

        getGraphWindow().addInvalidRegion(incidentObjects);
        getGraphWindow().updateInvalidRegions();
        getGraphWindow().fastRepaint();

        super.finalizeState();
        setCursor(getParentState().getDefaultCursor());
    }

    /**
     * Updates the size and position of the component.
     */
    protected void updateComponent() {
        TSTransform transform = getGraphWindow().getTransform();
        // The font follows the zoom but is clamped to [minimum, maximum]; with the defaults a
        // scaled size of 200 becomes 144 and 6 becomes 10.
        Font newFont = annotatedUI.getScaledFont(transform);
        if (newFont.getSize() > getMaximumFontSize()) {
            newFont = new Font(newFont.getName(), newFont.getStyle(), getMaximumFontSize());
        } else if (newFont.getSize() < getMinimumFontSize()) {
            newFont = new Font(newFont.getName(), newFont.getStyle(), getMinimumFontSize());
        }
        textComponent.setFont(newFont);

        // update text component position
        int canvasWidth = transform.getDeviceBounds().width;
        int canvasHeight = transform.getDeviceBounds().height;
        textComponent.setSize(1,1);
        // The box never exceeds the canvas, so the clamping below can always keep it fully
        // visible.
        int textWidth = Math.min(textComponent.getPreferredSize().width, canvasWidth);
        int textHeight = Math.min(textComponent.getPreferredSize().height, canvasHeight);
        // Centers the box on the object's center plus the UI text offset, in device pixels: a
        // device center of 300 with width 80 gives a left edge of 260.
        int centerX = transform.xToDevice(graphObject.getCenterX() +
                annotatedUI.getTextOffsetX()) - textWidth/2;
        int centerY = transform.yToDevice(graphObject.getCenterY()+  annotatedUI.getTextOffsetY()) - textHeight/2;
        // Pushes the box back inside the canvas: with canvas width 500, width 80 and left edge
        // 460, it moves to 420.
        if (centerX < 0) {
            centerX = 0;
        } else if (centerX + textWidth  > canvasWidth) {
            centerX = canvasWidth - textWidth;
        }
        if (centerY < 0) {
            centerY = 0;
        } else if (centerY + textHeight  > canvasHeight) {
            centerY = canvasHeight - textHeight;
        }
        textComponent.setBounds(centerX, centerY,
                                textWidth, textHeight);
    }

    /**
     * Paints the state's picture to the graphic.
     *
     * @param g a graphics object used to paint onto a device.
     */
    public void paint(TSEGraphics g) {
        // Null once finalizeState has run.
        if (textComponent != null) {
            // Repositioned on every paint so the box follows zooming and scrolling.
            updateComponent();
            // Keeps keystrokes going to the text component while editing.
            if (!textComponent.hasFocus()) {
                textComponent.requestFocus();
            }
            Rectangle bounds = textComponent.getBounds();
            // Translation and clip are undone afterwards so later painting on g is not offset or
            // clipped. The clip is set in the translated coordinates.
            Shape oldClip = g.getClip();
            g.translate(bounds.x, bounds.y);
            g.setClip(0, 0, bounds.width, bounds.height);
            getGraphWindow().invalidate();
            textComponent.paint(g);
            textComponent.repaint();
            g.translate(-bounds.x, -bounds.y);
            g.setClip(oldClip);
        }
    }

    /**
     * Receives the changedUpdate event from the document, and updates
     * the text of the object.
     *
     * @param e The document event.
     */
    public void changedUpdate(DocumentEvent e) {
        // All three document events go to updateText, so every edit is previewed on the object
        // immediately.
        updateText();
    }

    /**
     * Receives the insertUpdate event from the document, and updates
     * the text of the object.
     *
     * @param e The document event.
     */
    public void insertUpdate(DocumentEvent e) {
        updateText();
    }

    /**
     * Receives the removeUpdate event from the document, and updates
     * the text of the object.
     *
     * @param e The document event.
     */
    public void removeUpdate(DocumentEvent e) {
        updateText();
    }

    /**
     * Receives action events from the text component.
     *
     * @param e The action event.
     */
    public void actionPerformed(ActionEvent e) {
        commitChanges();
        finalizeState();
    }

    /**
     * Receives key events from the text component, and finalizes
     * the state if return was pressed.
     *
     * @param e The key event.
     */
    public void keyPressed(KeyEvent e) {
        if (e.getKeyChar() == '\n') {
            // Shift+Enter inserts a line break at the caret; plain Enter commits and ends editing.
            if (e.isShiftDown()) {
                ((JTextArea) textComponent).insert("\n", textComponent.getCaretPosition());
            } else {
                // A lone line break is cleared, so commitChanges treats it as empty and removes
                // the tag.
                if (textComponent.getText().equals("\n")) {
                    textComponent.setText("");
                }
                commitChanges();
                finalizeState();
            }
        }
    }

    /**
     * Receives key events from the text component; does nothing.
     *
     * @param e The key event.
     */
    public void keyReleased(KeyEvent e) {}

    /**
     * Receives key events from the text component, and does nothing.
     *
     * @param e The key event.
     */
    public void keyTyped(KeyEvent e) {
    }

    /**
     * Updates the text of the object while editing.
     */
    public void updateText() {
        // Preview only: the tag is set directly with no command; only commitChanges transmits a
        // change.
        String s = textComponent.getText();
        // Skips the repaint when the text already equals the current tag.
        if (!s.equals(((TSAbstractGraphObject)graphObject).getTag())) {
            if (s.length() == 0) {
                // an empty text is shown as " ";
                // this doesn't affect getNewText()
                s = " ";
            }
            // Invalidated before setTag to cover the old extent, and again afterwards with the
            // incident objects to cover the new one.
            getGraphWindow().addInvalidRegion(graphObject);
            ((TSAbstractGraphObject)graphObject).setTag(s);
            getGraphWindow().addInvalidRegion(incidentObjects);
            getGraphWindow().updateInvalidRegions(true);
            updateComponent();
            textComponent.repaint();
        }
    }

    /**
     * Commits the change of data from the text component to the object.
     * Uses a transmit update, if appropriate
     */
    public void commitChanges() {
        // An empty text means no tag, so clearing the box removes the tag instead of storing "".
        String newTag = textComponent.getText();
        if ("".equals(newTag)) {
            newTag = null;
        }
        // Compare old tag with new tag.  Do not fire transmit command
        // if no change made.
        if ((oldTag == newTag) || (oldTag != null && oldTag.equals(newTag))) {
            // == covers identical references and two nulls;
            // .equals() covers equal strings.
            if (newTag == null && ((TSAbstractGraphObject)graphObject).getTag() != null) {
                ((TSAbstractGraphObject)graphObject).setTag(null);
            }
            // No command is sent when the text ends up unchanged; a " " placeholder left by
            // updateText has been set back to null above.
            getGraphWindow().drawGraph();
            getGraphWindow().repaint();
        } else {
            // Return old tag
            ((TSAbstractGraphObject)graphObject).setTag(oldTag);

            // Transmit tag change
            TSESetTagCommand cmd = new TSESetTagCommand((TSGraphObject) graphObject, newTag, getGraphWindow());
            // The size from before editing, not the size after the previews.
            cmd.setOldSize(oldSize);
            getGraphWindow().transmit(cmd);
        }
    }

    /**
     * Returns old tag value (before we started editing this object).
     *
     * @return Returns the old value of tag for this object.
     */
    public Object getOldTagValue() {
        return oldTag;
    }

    /**
     * Returns the text inside the text component.
     *
     * @return The text inside the text component.
     */
    public String getNewText() {
        // Throws NullPointerException once finalizeState has cleared the component.
        return textComponent.getText();
    }

    /**
     * Returns the changed graph object.
     *
     * @return The changed graph object.
     */
    public TSESolidObject getChangedGraphObject() {
        return graphObject;
    }

    /**
     * Returns the maximum font size of the text component.
     *
     * @return The maximum font size.
     */
    public int getMaximumFontSize() {
        return maximumFontSize;
    }

    /**
     * Sets the maximum font size of the text component. Values that are not
     * positive or not greater than the minimum font size are ignored.
     *
     * @param value The new maximum font size.
     */
    public void setMaximumFontSize(int value) {
        // Must exceed the current minimum. To raise both bounds above the current maximum, set the
        // maximum first: with 10..144, setting the minimum to 200 is ignored until the maximum is
        // 300.
        if (value <= 0 || value <= getMinimumFontSize()) {
            return;
        }
        maximumFontSize = value;
    }

    /**
     * Returns the default maximum font size of the text.
     *
     * @return The default maximum font size.
     */
    public int getDefaultMaximumFontSize() {
        return 144;
    }

    /**
     * Returns the minimum font size of the text component.
     *
     * @return The minimum font size.
     */
    public int getMinimumFontSize() {
        return minimumFontSize;
    }


    /**
     * Sets the minimum font size of the text component. Values that are not
     * positive or not less than the maximum font size are ignored.
     *
     * @param value The new minimum font size.
     */
    public void setMinimumFontSize(int value) {
        // Must stay below the current maximum; see setMaximumFontSize for the order when moving
        // both bounds.
        if (value <= 0 || value >= getMaximumFontSize()) {
            return;
        }
        minimumFontSize = value;
    }

    /**
     * Return the default minimum font size of the text.
     *
     * @return The default minimum font size.
     */
    public int getDefaultMinimumFontSize() {
        return 10;
    }
}
