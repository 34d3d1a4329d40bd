/*
 * Builds a settings tab with two bordered panels, one for component detection and one for
 * disconnected-node detection, and copies their values to and from layout properties of the graph.
 * Each panel has a check box and two numeric spacing fields, and every control is paired with a
 * property field. After init builds the controls, setDefaults looks up the properties and fills
 * the controls from them. The components check box sets whether every other control is enabled,
 * and onApply writes each control's value back to its property in the order setDefaults reads
 * them.
 */
package com.ralrotro.editor.layout.java;

import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.layout.TSETabComponent;
import com.ralrotro.layout.java.property.TSBooleanLayoutProperty;
import com.ralrotro.layout.java.property.TSDoubleLayoutProperty;
import com.ralrotro.layout.java.property.TSTailorProperties;
import com.ralrotro.layout.property.TSProperties;
import com.ralrotro.util.TSUnsignedDoubleField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Property page for all disconnected options.
 *
 */
public class TSEDisconnectedTab extends TSETabComponent implements ActionListener {
    /**
     * Each check box or spacing field below is paired with the property that follows it; widgets
     * are created in the make…Panel methods, while the property fields stay null until setDefaults
     * fetches them.
     */
    JCheckBox componentsCheckBox;
    protected TSBooleanLayoutProperty detectComponentsProperty;
    protected TSUnsignedDoubleField connConstantSpacingField;
    protected TSDoubleLayoutProperty connConstantSpacingProperty;
    protected TSUnsignedDoubleField connProportionalSpacingField;
    protected TSDoubleLayoutProperty connProportionalSpacingProperty;
    JCheckBox disconnectedCheckBox;
    protected TSBooleanLayoutProperty detectDisconnectedProperty;
    protected TSUnsignedDoubleField discConstantSpacingField;
    protected TSDoubleLayoutProperty discConstantSpacingProperty;
    protected TSUnsignedDoubleField discProportionalSpacingField;
    protected TSDoubleLayoutProperty discProportionalSpacingProperty;

    public TSEDisconnectedTab(TSEGraph graph, JDialog dialog) {
        super(graph, dialog);
    }

    /**
     * Both panels are built first so their preferred sizes can be measured before they are sized
     * and stacked.
     */
    protected void init() {
        super.init();

        JComponent componentsPanel = makeComponentsPanel();
        JComponent disconnectedPanel = makeDisconnectedPanel();

        // Stacks the two panels vertically in this tab, with a 5-pixel rigid gap between them
        // added below.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        componentsPanel.setAlignmentY(Component.TOP_ALIGNMENT);
        disconnectedPanel.setAlignmentY(Component.TOP_ALIGNMENT);

        // Set the width of each panel to be the max width of either panel.
        int maxWidth = (int) Math.max(componentsPanel.getPreferredSize().getWidth(),
                disconnectedPanel.getPreferredSize().getWidth());

        // Setting preferred, minimum and maximum to the same size stops BoxLayout from stretching
        // either panel, so both get the wider panel's width and keep their own height; for
        // example, preferred widths of 210 and 240 give both panels a width of 240.
        Dimension dim = new Dimension(maxWidth,
                (int) componentsPanel.getPreferredSize().getHeight());
        componentsPanel.setPreferredSize(dim);
        componentsPanel.setMinimumSize(dim);
        componentsPanel.setMaximumSize(dim);

        dim = new Dimension(maxWidth,
                (int) disconnectedPanel.getPreferredSize().getHeight());
        disconnectedPanel.setPreferredSize(dim);
        disconnectedPanel.setMinimumSize(dim);
        disconnectedPanel.setMaximumSize(dim);


        add(componentsPanel);
        add(Box.createRigidArea(new Dimension(0, 5)));
        add(disconnectedPanel);
        // Empty padding of 5 pixels on top, 5 on the left, 10 on the bottom and 3 on the right.
        setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 3));
    }

    protected JPanel makeComponentsPanel() {
        JPanel panel = new JPanel();
        componentsCheckBox = createCheckbox(
                "Detect_Components",
                "Detect Components");
        JLabel connConstantLabel = createLabel("Constant_Spacing:");
        // Both spacing fields accept values from 0.0 to 1000.0; the same bounds are used for the
        // disconnected-node fields.
        connConstantSpacingField = createDoubleField(3, 0.0, 1000.0);
        JLabel connProportionalLabel = createLabel("Proportional_Spacing:");
        connProportionalSpacingField = createDoubleField(3, 0.0, 1000.0);

        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        JPanel labelColumn = new JPanel();
        JPanel fieldColumn = new JPanel();
        JPanel spacingRow = new JPanel();
        spacingRow.setLayout(new BoxLayout(spacingRow, BoxLayout.X_AXIS));
        labelColumn.setLayout(new BoxLayout(labelColumn, BoxLayout.Y_AXIS));
        fieldColumn.setLayout(new BoxLayout(fieldColumn, BoxLayout.Y_AXIS));
        labelColumn.setAlignmentY(Component.TOP_ALIGNMENT);
        fieldColumn.setAlignmentY(Component.TOP_ALIGNMENT);
        spacingRow.setAlignmentX(Component.LEFT_ALIGNMENT);

        // The 2-pixel top pad and 8-pixel gap in the label column, against the 5-pixel gap in the
        // field column, line each label up with its field.
        labelColumn.add(Box.createRigidArea(new Dimension(0, 2)));
        labelColumn.add(connConstantLabel);
        labelColumn.add(Box.createRigidArea(new Dimension(0, 8)));
        labelColumn.add(connProportionalLabel);

        fieldColumn.add(connConstantSpacingField);
        fieldColumn.add(Box.createRigidArea(new Dimension(0, 5)));
        fieldColumn.add(connProportionalSpacingField);

        spacingRow.add(labelColumn);
        // A fixed 40-pixel gap separates the label column from the field column.
        spacingRow.add(Box.createRigidArea(new Dimension(40, 0)));
        spacingRow.add(fieldColumn);

        panel.add(componentsCheckBox);
        panel.add(spacingRow);

        // The titled border is applied to the panel itself, so the check box and the spacing row
        // share it.
        createBorder(panel, "Components");

        return panel;
    }

    /**
     * Set up the "disconnected nodes" panel.
     */
    protected JPanel makeDisconnectedPanel() {
        JPanel panel = new JPanel();

        // This check box is enabled and disabled along with the spacing fields by
        // onDetectComponents, so it only takes effect while component detection is on.
        disconnectedCheckBox = createCheckbox(
                "Detect_Disconnected_Nodes",
                "Detect Disconnected");
        JLabel discConstantLabel = createLabel("Constant_Spacing:");
        discConstantSpacingField = createDoubleField(3, 0.0, 1000.0);
        JLabel discProportionalLabel = createLabel("Proportional_Spacing:");
        discProportionalSpacingField = createDoubleField(3, 0.0, 1000.0);

        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        JPanel labelColumn = new JPanel();
        JPanel fieldColumn = new JPanel();
        JPanel spacingRow = new JPanel();
        spacingRow.setLayout(new BoxLayout(spacingRow, BoxLayout.X_AXIS));
        labelColumn.setLayout(new BoxLayout(labelColumn, BoxLayout.Y_AXIS));
        fieldColumn.setLayout(new BoxLayout(fieldColumn, BoxLayout.Y_AXIS));
        labelColumn.setAlignmentY(Component.TOP_ALIGNMENT);
        fieldColumn.setAlignmentY(Component.TOP_ALIGNMENT);
        spacingRow.setAlignmentX(Component.LEFT_ALIGNMENT);

        labelColumn.add(Box.createRigidArea(new Dimension(0, 2)));
        labelColumn.add(discConstantLabel);
        labelColumn.add(Box.createRigidArea(new Dimension(0, 8)));
        labelColumn.add(discProportionalLabel);

        fieldColumn.add(discConstantSpacingField);
        fieldColumn.add(Box.createRigidArea(new Dimension(0, 5)));
        fieldColumn.add(discProportionalSpacingField);

        spacingRow.add(labelColumn);
        spacingRow.add(Box.createRigidArea(new Dimension(40, 0)));
        spacingRow.add(fieldColumn);
        // Unlike the components panel, this row ends with an extra 5-pixel trailing gap.
        spacingRow.add(Box.createRigidArea(new Dimension(5, 0)));

        panel.add(disconnectedCheckBox);
        panel.add(spacingRow);

        createBorder(panel, "Disconnected_Nodes");

        return panel;
    }

    /**
     * Must run after init, because it writes into the widgets and is the only place that sets the
     * property fields used by onApply.
     */
    public void setDefaults() {
        getGraph();

        //
        // Components
        //
        detectComponentsProperty = (TSBooleanLayoutProperty) TSProperties.getProperty(
                getGraph(),
                TSTailorProperties.DETECT_DISCONNECTED_COMPONENTS);
        componentsCheckBox.setSelected(detectComponentsProperty.
                getCurrentValueAsBoolean());

        connConstantSpacingProperty =
                (TSDoubleLayoutProperty) TSProperties.getProperty(getGraph(),
                        TSTailorProperties.COMPONENTS_CONSTANT_SPACING);
        // The double is shown through String.valueOf, so a value of 20 appears as "20.0".
        connConstantSpacingField.setText(String.valueOf(
                connConstantSpacingProperty.getCurrentValueAsDouble()));

        connProportionalSpacingProperty = (TSDoubleLayoutProperty) TSProperties.getProperty(
                getGraph(),
                TSTailorProperties.COMPONENTS_PROPORTIONAL_SPACING);
        connProportionalSpacingField.setText(String.valueOf(
                connProportionalSpacingProperty.getCurrentValueAsDouble()));

        // Called right after the components check box is loaded so that the enabled state of all
        // five dependent controls matches the stored value; the disconnected-node values loaded
        // next do not affect it.
        onDetectComponents();

        //
        // Disconnected Nodes
        //
        detectDisconnectedProperty =
                (TSBooleanLayoutProperty) TSProperties.getProperty(
                        getGraph(),
                        TSTailorProperties.DETECT_DISCONNECTED_NODES);
        disconnectedCheckBox.setSelected(detectDisconnectedProperty.
                getCurrentValueAsBoolean());

        discConstantSpacingProperty =
                (TSDoubleLayoutProperty) TSProperties.getProperty(
                        getGraph(),
                        TSTailorProperties.DISCONNECTED_NODES_CONSTANT_SPACING);
        discConstantSpacingField.setText(String.valueOf(
                discConstantSpacingProperty.getCurrentValueAsDouble()));

        discProportionalSpacingProperty =
                (TSDoubleLayoutProperty) TSProperties.getProperty(
                        getGraph(),
                        TSTailorProperties.DISCONNECTED_NODES_PROPORTIONAL_SPACING);
        discProportionalSpacingField.setText(String.valueOf(
                discProportionalSpacingProperty.getCurrentValueAsDouble()));
    }

    //
    // ActionListener implementation
    //

    public void actionPerformed(ActionEvent ae) {
        // Only an event whose action command is "Detect Components", the same text given to
        // createCheckbox for the components check box, refreshes the enabled state; every event,
        // including that one, then reaches activateButtons.
        if (ae.getActionCommand().equals("Detect Components")) {
            onDetectComponents();
        }

        activateButtons();
    }


    /**
     * The disconnected check box does not gate its own spacing fields; only the components check
     * box decides whether all five controls are enabled.
     */
    protected void onDetectComponents() {
        if (componentsCheckBox.isSelected()) {
            enable(connConstantSpacingField);
            enable(connProportionalSpacingField);
            enable(disconnectedCheckBox);
            enable(discConstantSpacingField);
            enable(discProportionalSpacingField);
        } else {
            disable(connConstantSpacingField);
            disable(connProportionalSpacingField);
            disable(disconnectedCheckBox);
            disable(discConstantSpacingField);
            disable(discProportionalSpacingField);
        }
    }

    /**
     * Writes each widget back to the property it was filled from in setDefaults, in the same
     * order, so setDefaults must have run first or the property arguments are still null.
     */
    public void onApply() {
        processCheckbox(componentsCheckBox, detectComponentsProperty);
        processDoubleField(connConstantSpacingProperty, connConstantSpacingField);
        processDoubleField(connProportionalSpacingProperty, connProportionalSpacingField);
        processCheckbox(disconnectedCheckBox, detectDisconnectedProperty);
        processDoubleField(discConstantSpacingProperty, discConstantSpacingField);
        processDoubleField(discProportionalSpacingProperty, discProportionalSpacingField);
    }
}
