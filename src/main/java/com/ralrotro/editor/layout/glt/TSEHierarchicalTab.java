/*
 * Builds the Swing options tab for the hierarchical layout style and moves values between its
 * controls and the graph's layout properties. init lays out three columns of grouped controls, and
 * each column is built by its own make method. setDefaults then reads every hierarchical property
 * from the graph, caches the property objects in fields and sets the controls from them.
 * actionPerformed keeps dependent controls consistent while the user edits. onApply writes the
 * controls back through the cached properties, so setDefaults must run before onApply.
 */
package com.ralrotro.editor.layout.glt;

import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.layout.TSELayoutPropertiesDialog;
import com.ralrotro.editor.layout.TSETabComponent;
import com.ralrotro.layout.glt.property.TSBooleanLayoutProperty;
import com.ralrotro.layout.glt.property.TSIntLayoutProperty;
import com.ralrotro.layout.glt.property.TSTailorProperties;
import com.ralrotro.layout.property.TSProperties;
import com.ralrotro.util.TSUnsignedIntegerField;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The options pane for the hierarchical layout style.
 * It exposes properties pertaining to the hierarchical layout style.
 */
public class TSEHierarchicalTab extends TSETabComponent implements ActionListener {

    /**
     * The four orientation buttons map to stored orientation values 0 to 3 in this order:
     * left-to-right, bottom-to-top, right-to-left, top-to-bottom.
     */
    protected JRadioButton leftToRight, bottomToTop, rightToLeft, topToBottom;
    protected JCheckBox preserve;
    protected JRadioButton topAlignment, centerAlignment, bottomAlignment;
    protected JCheckBox variableLevelSpacing;
    protected JRadioButton proportionalSpacing, constantSpacing;
    /**
     * betweenPanel holds exactly one of propFieldPanel or constFieldPanel at a time; the spacing
     * handlers swap them, so both panels must be built before either handler runs.
     */
    protected JPanel betweenPanel, propFieldPanel, constFieldPanel;

    /**
     * Both field pairs keep their text while hidden, and onApply writes all four to their
     * properties whichever pair is on screen.
     */
    protected TSUnsignedIntegerField
    constBetweenLevelsField,
    constBetweenNodesField,
    propBetweenLevelsField,
    propBetweenNodesField;

    protected JCheckBox minimumSlope;
    protected TSUnsignedIntegerField minimumSlopeField;
    protected JCheckBox avoidPort;
    protected JRadioButton draftButton, defaultButton, proofButton;
    protected JCheckBox respectFlow, reduceCrossings;
    protected JCheckBox calculatedSizes;
    protected JCheckBox undirected;
    protected JCheckBox orthogonalRouting;
    protected TSUnsignedIntegerField verticalSpacingField, horizontalSpacingField;
    protected JCheckBox mergeEdgeChannels;
    /**
     * Holds "constant" or "proportional" and decides which field panel is shown. It is set in init
     * and by the spacing handlers, and no property in this file loads or stores it.
     */
    String spacingType;
    /**
     * These property references are assigned only in setDefaults and read back in onApply, which
     * depends on them being set.
     */
    protected TSIntLayoutProperty orientationProperty;
    protected TSBooleanLayoutProperty preserveProperty;
    protected TSIntLayoutProperty levelAlignmentProperty;
    protected TSBooleanLayoutProperty variableLevelProperty;
    protected TSIntLayoutProperty constantLevelSpacingProperty;
    protected TSIntLayoutProperty constantNodeSpacingProperty;
    protected TSIntLayoutProperty proportionalLevelSpacingProperty;
    protected TSIntLayoutProperty proportionalNodeSpacingProperty;
    protected TSBooleanLayoutProperty disableMinimumSlopeProperty;
    protected TSIntLayoutProperty minimumSlopeProperty;
    protected TSBooleanLayoutProperty avoidPortSharingProperty;
    protected TSIntLayoutProperty layoutQualityProperty;
    protected TSBooleanLayoutProperty respectFlowProperty;
    protected TSBooleanLayoutProperty reduceCrossingsProperty;
    protected TSBooleanLayoutProperty orthogonalRoutingProperty;
    protected TSBooleanLayoutProperty mergeEdgeChannelsProperty;
    protected TSIntLayoutProperty horizontalSpacingProperty;
    protected TSIntLayoutProperty verticalSpacingProperty;
    protected TSBooleanLayoutProperty undirectedProperty;
    protected TSBooleanLayoutProperty calculatedSizesProperty;

    /**
     * Constructor
     *
     * @param graph the graph
     * @param dialog the owner dialog
     */
    public TSEHierarchicalTab(TSEGraph graph, javax.swing.JDialog dialog) {
        super(graph, dialog);
    }

    /**
     * Initialize the tab.
     */
    protected void init() {

        super.init();

        // Must be set before makeCenterPanel runs, because makeSpacingPanel calls equals on it to
        // pick the initial field panel and would throw on null.
        spacingType = "constant";

        JComponent leftSidePanel = makeLeftSide();
        JComponent centerPanel = makeCenterPanel();
        JComponent rightPanel = makeRightPanel();

        // A horizontal box places the three columns side by side in the order they are added
        // below.
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        // Giving each column top Y alignment makes columns of unequal height line up along their
        // top edges instead of being centered.
        leftSidePanel.setAlignmentY(TOP_ALIGNMENT);
        centerPanel.setAlignmentY(TOP_ALIGNMENT);
        rightPanel.setAlignmentY(TOP_ALIGNMENT);

        this.add(leftSidePanel);
        this.add(centerPanel);
        this.add(rightPanel);

        // Padding of 5 pixels on the top, left and right, with none at the bottom.
        this.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
    }

    /**
     * @return the panel on the left side of tab.
     */
    protected JPanel makeLeftSide() {
        JPanel leftSidePanel = new JPanel();

        JComponent orientationPanel = makeOrientationPanel();

        JComponent levelAlignmentPanel = makeLevelAlignmentPanel();

        // The orientation group is stacked above the level alignment group with a 4-pixel gap
        // between them.
        leftSidePanel.setLayout(new BoxLayout(leftSidePanel, BoxLayout.Y_AXIS));
        orientationPanel.setAlignmentX(LEFT_ALIGNMENT);
        levelAlignmentPanel.setAlignmentX(LEFT_ALIGNMENT);

        leftSidePanel.add(orientationPanel);
        leftSidePanel.add(Box.createRigidArea(new Dimension(0,4)));
        leftSidePanel.add(levelAlignmentPanel);

        return leftSidePanel;
    }

    /**
     * @return the panel containing the orientation properties group box.
     */
    protected JPanel makeOrientationPanel() {
        JPanel panel = new JPanel();

        // Each horizontal orientation shares the command "left right" and each vertical one shares
        // "top bottom", so actionPerformed sends all four to the same branch.
        leftToRight = createRadioButton("Left_To_Right", "left right");
        bottomToTop = createRadioButton("Bottom_To_Top", "top bottom");
        rightToLeft = createRadioButton("Right_To_Left", "left right");
        topToBottom = createRadioButton("Top_To_Bottom", "top bottom");

        // The button group makes the four orientations mutually exclusive.
        ButtonGroup group = new ButtonGroup();
        group.add(leftToRight);
        group.add(bottomToTop);
        group.add(rightToLeft);
        group.add(topToBottom);

        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        leftToRight.setAlignmentX(LEFT_ALIGNMENT);
        bottomToTop.setAlignmentX(LEFT_ALIGNMENT);
        rightToLeft.setAlignmentX(LEFT_ALIGNMENT);
        topToBottom.setAlignmentX(LEFT_ALIGNMENT);

        panel.add(leftToRight);
        panel.add(bottomToTop);
        panel.add(rightToLeft);
        panel.add(topToBottom);

        JPanel borderedPanel = new JPanel();
        borderedPanel.setLayout(new BoxLayout(borderedPanel, BoxLayout.X_AXIS));
        borderedPanel.add(panel);
        // The rigid area widens the bordered box past the buttons' own width.
        borderedPanel.add(Box.createRigidArea(new Dimension(48,0)));

        createBorder(borderedPanel, "Orientation");

        return borderedPanel;
    }

    /**
     * @return the panel containing the level alignment group box.
     */
    protected JPanel makeLevelAlignmentPanel() {
        JPanel levelAlignmentPanel = new JPanel();

        centerAlignment = createRadioButton("Center");
        topAlignment = createRadioButton("Top");
        bottomAlignment = createRadioButton("Bottom");
        // Starts unchecked; setDefaults later replaces this with the stored flag.
        preserve = createCheckbox("Preserve_Clipping_Sides");
        preserve.setSelected(false);

        ButtonGroup group = new ButtonGroup();
        group.add(centerAlignment);
        group.add(topAlignment);
        group.add(bottomAlignment);

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        panel.add(centerAlignment);
        panel.add(topAlignment);
        panel.add(bottomAlignment);

        // Only btmPanel gets the titled border, so the preserve checkbox sits above the Level
        // Alignment box rather than inside it.
        JPanel btmPanel = new JPanel();
        btmPanel.setLayout(new BoxLayout(btmPanel, BoxLayout.X_AXIS));
        btmPanel.add(panel);
        // The 88-pixel strip widens the alignment box.
        btmPanel.add(Box.createRigidArea(new Dimension(88,0)));

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
        topPanel.add(Box.createRigidArea(new Dimension(5,0)));
        topPanel.add(preserve);

        levelAlignmentPanel.setLayout(new BoxLayout(levelAlignmentPanel, BoxLayout.Y_AXIS));
        topPanel.setAlignmentX(LEFT_ALIGNMENT);
        btmPanel.setAlignmentX(LEFT_ALIGNMENT);
        levelAlignmentPanel.add(topPanel);
        levelAlignmentPanel.add(Box.createRigidArea(new Dimension(0,3)));
        levelAlignmentPanel.add(btmPanel);

        createBorder(btmPanel, "Level_Alignment");

        return levelAlignmentPanel;
    }

    /**
     * @return the panel on the center of the tab.
     */
    protected JPanel makeCenterPanel() {
        JPanel leftSidePanel = new JPanel();

        // The bottom panel is built first but added after the spacing panel, so on screen Spacing
        // appears above it.
        JComponent bottomPanel = makeBottomPanel();

        JComponent spacingPanel = makeSpacingPanel();

        leftSidePanel.setLayout(new BoxLayout(leftSidePanel, BoxLayout.Y_AXIS));
        spacingPanel.setAlignmentX(LEFT_ALIGNMENT);
        bottomPanel.setAlignmentX(LEFT_ALIGNMENT);

        leftSidePanel.add(spacingPanel);
        leftSidePanel.add(bottomPanel);

        return leftSidePanel;
    }

    /**
     * @return the panel containing the spacing group box.
     */
    protected JPanel makeSpacingPanel() {
        JPanel panel = new JPanel();

        // The variable spacing command has no branch of its own in actionPerformed and falls to
        // the final else.
        variableLevelSpacing = createCheckbox("Variable_Level_Spacing", "variable spacing");

        proportionalSpacing = createRadioButton("Proportional_Spacing", "proportional spacing");
        constantSpacing = createRadioButton("Constant_Spacing", "constant spacing");

        // Only the two spacing mode buttons are grouped; the variable level checkbox stays
        // independent of them.
        ButtonGroup group = new ButtonGroup();
        group.add(proportionalSpacing);
        group.add(constantSpacing);

        JLabel betweenLevelsLabel = createLabel("Between_Levels:");
        JLabel betweenNodesLabel = createLabel("Between_Nodes:");

        // Both field pairs are created here even though only one pair is attached to the panel
        // below.
        constBetweenLevelsField = createIntegerField(3, 4);
        constBetweenNodesField = createIntegerField(3, 4);

        propBetweenLevelsField = createIntegerField(3, 4);
        propBetweenNodesField = createIntegerField(3, 4);

        betweenPanel = new JPanel();
        // An empty title draws a border around the labels and fields without a caption.
        createBorder(betweenPanel, "");
        betweenPanel.setLayout(new BoxLayout(betweenPanel, BoxLayout.X_AXIS));

        JPanel labelsPanel = new JPanel();
        labelsPanel.setLayout(new BoxLayout(labelsPanel, BoxLayout.Y_AXIS));
        labelsPanel.add(betweenLevelsLabel);
        labelsPanel.add(Box.createRigidArea(new Dimension(0,7)));
        labelsPanel.add(betweenNodesLabel);

        propFieldPanel = new JPanel();
        propFieldPanel.setLayout(new BoxLayout(propFieldPanel, BoxLayout.Y_AXIS));
        propFieldPanel.add(propBetweenLevelsField);
        propFieldPanel.add(Box.createRigidArea(new Dimension(0,5)));
        propFieldPanel.add(propBetweenNodesField);

        constFieldPanel = new JPanel();
        constFieldPanel.setLayout(new BoxLayout(constFieldPanel, BoxLayout.Y_AXIS));
        constFieldPanel.add(constBetweenLevelsField);
        constFieldPanel.add(Box.createRigidArea(new Dimension(0,5)));
        constFieldPanel.add(constBetweenNodesField);

        betweenPanel.add(labelsPanel);
        betweenPanel.add(Box.createRigidArea(new Dimension(42,0)));

        // Attaches the field pair matching spacingType. Because init sets "constant", the constant
        // fields show first, and the other pair is only attached later by a spacing handler.
        if(spacingType.equals("constant")) {
            betweenPanel.add(constFieldPanel);
        }
        else {
            betweenPanel.add(propFieldPanel);
        }

        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        proportionalSpacing.setAlignmentX(LEFT_ALIGNMENT);
        constantSpacing.setAlignmentX(LEFT_ALIGNMENT);
        betweenPanel.setAlignmentX(LEFT_ALIGNMENT);

        panel.add(variableLevelSpacing);
        panel.add(proportionalSpacing);
        panel.add(constantSpacing);
        panel.add(betweenPanel);

        createBorder(panel, "Spacing");

        return panel;
    }

    /**
     * @return the panel containing all controls in the bottom of center panel.
     */
    protected JPanel makeBottomPanel() {
        JPanel panel = new JPanel();

        minimumSlope = createCheckbox("Minimum_Slope:", "minimum slope");
        // The slope field sits beside its checkbox; its enabled state is driven by onMinimumSlope
        // and onOrthogonalRouting.
        minimumSlopeField = createIntegerField(3, 0, 3000);

        avoidPort = createCheckbox("Avoid_Port_Sharing", "avoid port");

        // The layout quality group is stacked below the minimum slope and port sharing rows.
        JComponent levelQualityPanel = makeLayoutQualityPanel();

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
        topPanel.add(Box.createRigidArea(new Dimension(4,0)));
        topPanel.add(minimumSlope);
        topPanel.add(Box.createRigidArea(new Dimension(2,0)));
        topPanel.add(minimumSlopeField);

        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        topPanel.setAlignmentX(LEFT_ALIGNMENT);

        JPanel checkBoxPanel = new JPanel();
        checkBoxPanel.setLayout(new BoxLayout(checkBoxPanel, BoxLayout.X_AXIS));
        checkBoxPanel.add(Box.createRigidArea(new Dimension(4,0)));
        checkBoxPanel.add(avoidPort);
        checkBoxPanel.setAlignmentX(LEFT_ALIGNMENT);

        levelQualityPanel.setAlignmentX(LEFT_ALIGNMENT);

        panel.add(topPanel);
        panel.add(checkBoxPanel);
        panel.add(levelQualityPanel);

        return panel;
    }

    /**
     * @return the panel containing layout quality controls.
     */
    protected JPanel makeLayoutQualityPanel() {
        JPanel panel = new JPanel();

        draftButton = createRadioButton("Draft");
        defaultButton = createRadioButton("Default");
        proofButton = createRadioButton("Proof");

        ButtonGroup group = new ButtonGroup();
        group.add(draftButton);
        group.add(defaultButton);
        group.add(proofButton);

        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(draftButton);
        panel.add(defaultButton);
        panel.add(proofButton);

        createBorder(panel, "Layout_Quality");

        return panel;
    }

    /**
     * @return the panel on the right side of the tab.
     */
    protected JPanel makeRightPanel() {
        JPanel panel = new JPanel();

        // The incremental layout box goes on top, edge routing below it, and the undirected
        // checkbox last after a 5-pixel gap.
        JComponent incrementalLayoutPanel = makeIncremetalLayoutPanel();

        JComponent edgeRoutingPanel = makeEdgeRoutingPanel();

        // Its "undirected" command makes actionPerformed notify the owning dialog as well as this
        // tab.
        undirected = createCheckbox("Undirected_Layout", "undirected");
        JPanel undirectedPanel = new JPanel();
        undirectedPanel.setLayout(new BoxLayout(undirectedPanel, BoxLayout.X_AXIS));
        undirectedPanel.add(Box.createRigidArea(new Dimension(5,0)));
        undirectedPanel.add(undirected);

        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        incrementalLayoutPanel.setAlignmentX(LEFT_ALIGNMENT);
        edgeRoutingPanel.setAlignmentX(LEFT_ALIGNMENT);
        undirectedPanel.setAlignmentX(LEFT_ALIGNMENT);

        panel.add(incrementalLayoutPanel);
        panel.add(edgeRoutingPanel);

        panel.add(Box.createRigidArea(new Dimension(0,5)));
        panel.add(undirectedPanel);

        return panel;
    }

    /**
     * @return the panel containing the incremental layout group box.
     */
    protected JPanel makeIncremetalLayoutPanel() {
        JPanel panel = new JPanel();

        // These two checkboxes get no custom command, so toggling them only reaches the final else
        // in actionPerformed.
        respectFlow = createCheckbox("Respect_Flow");
        reduceCrossings = createCheckbox("Reduce_Crossings");

        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(respectFlow);
        panel.add(reduceCrossings);

        JPanel borderedPanel = new JPanel();
        borderedPanel.setLayout(new BoxLayout(borderedPanel, BoxLayout.X_AXIS));
        borderedPanel.add(panel);
        // The rigid area widens the bordered box past the checkboxes.
        borderedPanel.add(Box.createRigidArea(new Dimension(18,0)));

        createBorder(borderedPanel, "Incremental_Layout");

        return borderedPanel;
    }

    /**
     * @return the panel containing the edge routing group box.
     */
    protected JPanel makeEdgeRoutingPanel() {

        JPanel edgeRoutingPanel = new JPanel();

        // The "orthogonal routing" command lets actionPerformed refresh the minimum slope controls
        // when this is toggled.
        orthogonalRouting = createCheckbox("Orthogonal_Routing", "orthogonal routing");
        calculatedSizes = createCheckbox("Calculated_Sizes");

        JLabel horizontalLabel = createLabel("Horizontal_Spacing:");
        JLabel verticalLabel = createLabel("Vertical_Spacing:");

        horizontalSpacingField = createIntegerField(3, 0, 500);
        verticalSpacingField = createIntegerField(3, 0, 500);

        mergeEdgeChannels = createCheckbox("Merge_Edge_Channels");

        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.Y_AXIS));
        labelPanel.add(horizontalLabel);
        labelPanel.add(Box.createRigidArea(new Dimension(0,5)));
        labelPanel.add(verticalLabel);

        JPanel fieldPanel = new JPanel();
        fieldPanel.setLayout(new BoxLayout(fieldPanel, BoxLayout.Y_AXIS));
        fieldPanel.add(horizontalSpacingField);
        fieldPanel.add(Box.createRigidArea(new Dimension(0,5)));
        fieldPanel.add(verticalSpacingField);

        // Labels and fields are stacked in two separate columns so each label sits beside its
        // field, with a 10-pixel gap between them.
        JPanel fieldRegionPanel = new JPanel();
        fieldRegionPanel.setLayout(new BoxLayout(fieldRegionPanel, BoxLayout.X_AXIS));
        fieldRegionPanel.add(labelPanel);
        fieldRegionPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        fieldRegionPanel.add(fieldPanel);

        edgeRoutingPanel.setLayout(new BoxLayout(edgeRoutingPanel, BoxLayout.Y_AXIS));
        orthogonalRouting.setAlignmentX(LEFT_ALIGNMENT);
        fieldRegionPanel.setAlignmentX(LEFT_ALIGNMENT);
        mergeEdgeChannels.setAlignmentX(LEFT_ALIGNMENT);

        // Order in the box is orthogonal routing, calculated sizes, the spacing fields, then merge
        // edge channels.
        edgeRoutingPanel.add(orthogonalRouting);
        edgeRoutingPanel.add(calculatedSizes);
        edgeRoutingPanel.add(fieldRegionPanel);

        edgeRoutingPanel.add(mergeEdgeChannels);

        createBorder(edgeRoutingPanel, "Edge_Routing");

        return edgeRoutingPanel;
    }

    /**
     * Set properties current values.
     */
    public void setDefaults() {
        getGraph();

        //orientation
        orientationProperty = (TSIntLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.HIERARCHICAL_LEVEL_ORIENTATION);

        // Stored values 0, 1 and 2 pick left-to-right, bottom-to-top and right-to-left; any other
        // value falls to top-to-bottom. A stored 7 would therefore show top-to-bottom, and the
        // next onApply would write 3.
        int orient = orientationProperty.getCurrentValueAsInt();

        if(orient == 0) {
            leftToRight.setSelected(true);
        }
        else if(orient == 1) {
            bottomToTop.setSelected(true);
        }
        else if(orient == 2) {
            rightToLeft.setSelected(true);
        }
        else {
            topToBottom.setSelected(true);
        }
        // Relabels the level alignment buttons for the orientation just selected, since selecting
        // a button here fires no action event.
        onOrientationChange();

        // Preserve Clipping Sides
        preserveProperty = (TSBooleanLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.HIERARCHICAL_PRESERVE_CLIPPING_SIDES);

        // The checkbox shows the stored flag. onApply stores it back without inverting it, so
        // change both places together or the value will flip on every apply.
        preserve.setSelected(preserveProperty.getCurrentValueAsBoolean());


        //level alignment
        levelAlignmentProperty = (TSIntLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.HIERARCHICAL_LEVEL_ALIGNMENT);

        // 0 picks center and 1 picks top; any other value selects bottom, which onApply writes
        // back as 2.
        int alignment = levelAlignmentProperty.getCurrentValueAsInt();

        if(alignment == 0) {
            centerAlignment.setSelected(true);
        }
        else if(alignment == 1) {
            topAlignment.setSelected(true);
        }
        else {
            bottomAlignment.setSelected(true);
        }

        // Variable Level Spacing
        variableLevelProperty = (TSBooleanLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.HIERARCHICAL_VARIABLE_LEVEL_SPACING);

        variableLevelSpacing.setSelected(variableLevelProperty.getCurrentValueAsBoolean());

        // Proportional & Constant Spacing property
        if (spacingType.equals("constant")) {
            // spacingType is not read from a property, so this keeps the mode from init or the
            // last toggle. Re-adding the panel that is already attached only moves it, because
            // Swing removes a child from its parent before adding it again.
            constantSpacing.setSelected(true);
            onConstantSpacing();
        }
        else {
            proportionalSpacing.setSelected(true);
            onProportionalSpacing();
        }

        constantLevelSpacingProperty = (TSIntLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.HIERARCHICAL_CONSTANT_LEVEL_SPACING);

        // Each spacing field is filled from its property even when its panel is hidden, so
        // switching modes shows real values.
        constBetweenLevelsField.setText(String.valueOf(constantLevelSpacingProperty.getCurrentValue()));

        constantNodeSpacingProperty = (TSIntLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.HIERARCHICAL_CONSTANT_NODE_SPACING);

        constBetweenNodesField.setText(String.valueOf(constantNodeSpacingProperty.getCurrentValue()));

        proportionalLevelSpacingProperty = (TSIntLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.HIERARCHICAL_PROPORTIONAL_LEVEL_SPACING);

        propBetweenLevelsField.setText(String.valueOf(proportionalLevelSpacingProperty.getCurrentValue()));

        proportionalNodeSpacingProperty = (TSIntLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.HIERARCHICAL_PROPORTIONAL_NODE_SPACING);

        propBetweenNodesField.setText(String.valueOf(proportionalNodeSpacingProperty.getCurrentValue()));

        // Minimum Slope property
        disableMinimumSlopeProperty = (TSBooleanLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.HIERARCHICAL_DISABLE_MIN_SLOPE_PER_MIL);

        // The stored flag disables the slope, so the checkbox shows its negation; onApply passes
        // an extra true for this checkbox alone to keep the two directions matched.
        minimumSlope.setSelected(!disableMinimumSlopeProperty.getCurrentValueAsBoolean());

        minimumSlopeProperty = (TSIntLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.HIERARCHICAL_MIN_SLOPE_PER_MIL);

        minimumSlopeField.setText(String.valueOf(minimumSlopeProperty.getCurrentValue()));

        // Avoid Port Sharing property
        avoidPortSharingProperty = (TSBooleanLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.HIERARCHICAL_PORT_SHARING_MAXIMIZATION);

        avoidPort.setSelected(avoidPortSharingProperty.getCurrentValueAsBoolean());

        //layout quality
        layoutQualityProperty = (TSIntLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.HIERARCHICAL_QUALITY);

        // Quality values 0 and 1 pick draft and default; anything else selects proof, which
        // onApply writes back as 2.
        int quality = layoutQualityProperty.getCurrentValueAsInt();

        if(quality == 0) {
            draftButton.setSelected(true);
        }
        else if(quality == 1) {
            defaultButton.setSelected(true);
        }
        else {
            proofButton.setSelected(true);
        }

        // This runs before the orthogonal routing checkbox is loaded below, so it may read that
        // checkbox's previous state. The onOrthogonalRouting call that follows settles the final
        // enabled state.
        onMinimumSlope();

        respectFlowProperty = (TSBooleanLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.HIERARCHICAL_RESPECT_FLOW_IN_INCREMENTAL_LAYOUT);

        respectFlow.setSelected(respectFlowProperty.getCurrentValueAsBoolean());

        reduceCrossingsProperty = (TSBooleanLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.HIERARCHICAL_REDUCE_CROSSINGS_IN_INCREMENTAL_LAYOUT);

        reduceCrossings.setSelected(reduceCrossingsProperty.getCurrentValueAsBoolean());

        orthogonalRoutingProperty = (TSBooleanLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.HIERARCHICAL_ORTHOGONAL_ROUTING);

        orthogonalRouting.setSelected(orthogonalRoutingProperty.getCurrentValueAsBoolean());

        // If routing is stored as on, this disables both slope controls even if the call above
        // enabled the field.
        onOrthogonalRouting();

        horizontalSpacingProperty =  (TSIntLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.HIERARCHICAL_HORIZONTAL_EDGE_SPACING);

        horizontalSpacingField.setText(String.valueOf(horizontalSpacingProperty.getCurrentValue()));

        verticalSpacingProperty =  (TSIntLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.HIERARCHICAL_VERTICAL_EDGE_SPACING);

        verticalSpacingField.setText(String.valueOf(verticalSpacingProperty.getCurrentValue()));

        mergeEdgeChannelsProperty = (TSBooleanLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.HIERARCHICAL_MERGE_EDGE_CHANNELS);

        mergeEdgeChannels.setSelected(mergeEdgeChannelsProperty.getCurrentValueAsBoolean());

        calculatedSizesProperty = (TSBooleanLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.HIERARCHICAL_CALCULATED_SIZES);

        calculatedSizes.setSelected(calculatedSizesProperty.getCurrentValueAsBoolean());

        // The undirected checkbox is set directly here; the owning dialog is only told of a change
        // when the user clicks it.
        undirectedProperty = (TSBooleanLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.UNDIRECTED_LAYOUT);

        undirected.setSelected(undirectedProperty.getCurrentValueAsBoolean());
    }

    /**
     * Capture the action event.
     *
     * @param event the event that happened
     */
    public void actionPerformed(ActionEvent event) {
        // Dispatches on the command string given when each control was created; any command not
        // matched below only calls activateButtons.
        String action = event.getActionCommand();

        if(action.equals("proportional spacing")) {
            // The guard skips a click on the mode that is already active, so the field panels are
            // swapped only on a real change.
            if(spacingType.equals("constant")) {
                onProportionalSpacing();
            }
        }
        else if(action.equals("constant spacing")) {
            if(spacingType.equals("proportional")) {
                onConstantSpacing();
            }
        }
        else if(action.equals("left right") || action.equals("top bottom")) {
            // Both orientation commands share this branch, which relabels the alignment buttons
            // before activating buttons.
            onOrientationChange();
            activateButtons();
        }
        else if(action.equals("minimum slope")) {
            // Refreshes whether the slope field can be edited before activating buttons.
            onMinimumSlope();

            activateButtons();
        }
        else if(action.equals("orthogonal routing")) {
            onOrthogonalRouting();
            activateButtons();
        }
        else if(action.equals("undirected")) {
            ((TSELayoutPropertiesDialog)dialog).onUndirected(undirected.isSelected());
            // The owning dialog is told the new undirected state through onUndirected before
            // buttons are activated.
            activateButtons();
        }
        else {
            activateButtons();
        }
    }

    /**
     * Updates the level alignment labels to reflect the orientation change:
     * Top/Bottom for vertical orientations, Left/Right for horizontal ones.
     */
    protected void onOrientationChange() {
        // Vertical orientations keep the Top and Bottom labels, and horizontal ones relabel the
        // same two buttons Left and Right. Only the text changes, so the stored alignment value
        // still means the same button.
        if(!leftToRight.isSelected()&&!rightToLeft.isSelected()) {
            topAlignment.setText(" "+translateText("Top"));
            bottomAlignment.setText(" "+translateText("Bottom"));
        }
        else {
            topAlignment.setText(" "+translateText("Left"));
            bottomAlignment.setText(" "+translateText("Right"));
        }
    }

    /**
     * Switches to proportional spacing, showing the proportional spacing fields
     * in place of the constant spacing fields.
     */
    protected void onProportionalSpacing() {
        // The field is updated before the panels are swapped so later reads of spacingType match
        // what is on screen.
        spacingType = "proportional";

        // Removing a panel that is not attached does nothing, and the add puts the proportional
        // pair after the labels.
        betweenPanel.remove(constFieldPanel);
        betweenPanel.add(propFieldPanel);
        // updateUI reinstalls the look-and-feel delegate, which revalidates and repaints so the
        // swapped panel shows.
        this.updateUI();
    }

    /**
     * Switches to constant spacing, showing the constant spacing fields
     * in place of the proportional spacing fields.
     */
    protected void onConstantSpacing() {
        // Mirrors onProportionalSpacing, recording the mode and putting the constant pair back in
        // place.
        spacingType = "constant";

        betweenPanel.remove(propFieldPanel);
        betweenPanel.add(constFieldPanel);
        this.updateUI();
    }

    /**
     * Enable or disable certain controls based on whether Minimum Slope is checked.
     */
    protected void onMinimumSlope() {
        // The field can be edited only when the checkbox is ticked and orthogonal routing is off.
        // For example, ticked with routing on leaves the field disabled.
        if(minimumSlope.isSelected()&&!orthogonalRouting.isSelected()) {
            enable(minimumSlopeField);
        }
        else {
            disable(minimumSlopeField);
        }
    }

    /**
     * Enable or disable certain controls based on whether Orthogonal Routing is checked.
     */
    protected void onOrthogonalRouting() {
        // Orthogonal routing turns off both slope controls, so neither can be edited while it is
        // on.
        if(orthogonalRouting.isSelected()) {
            disable(minimumSlope);
            disable(minimumSlopeField);
        }
        else {
            enable(minimumSlope);
            // With routing off the checkbox comes back, but the field is re-enabled only if the
            // checkbox is ticked. An unticked box leaves the field in whatever state it already
            // had.
            if(minimumSlope.isSelected()) {
                enable(minimumSlopeField);
            }
        }
    }

    /**
     * Respond to Undirected check box check/uncheck.
     * @param isUndirected <code>true</code> if the undirected layout property is being set,
     * <code>false</code> otherwise.
     */
    public void onGlobalUndirected(boolean isUndirected) {
        // Only the checkbox is set. Calling setSelected fires no action event, so this does not
        // call back into the dialog through actionPerformed.
        undirected.setSelected(isUndirected);
    }

    /**
     * Saves changes made by the user to the graph's layout property document.
     */
    public void onApply() {
        super.onApply();

        getGraph();

        //orientation
        int index;
        // Same index order as the mapping in setDefaults, so reading and writing the orientation
        // give the same value.
        if(leftToRight.isSelected()) {
            index = 0;
        }
        else if(bottomToTop.isSelected()) {
            index = 1;
        }
        else if(rightToLeft.isSelected()) {
            index = 2;
        }
        else {
            index = 3;
        }
        // The selected index is written through the orientation property cached by setDefaults.
        processChoices(orientationProperty, index);

        // Preserve Clipping Sides
        processCheckbox(preserve, preserveProperty);

        // Level Alignment
        int alignmentIndex;

        // Center, top and bottom map to 0, 1 and 2, the same order setDefaults reads.
        if(centerAlignment.isSelected()) {
            alignmentIndex = 0;
        }
        else if(topAlignment.isSelected()) {
            alignmentIndex = 1;
        }
        else {
            alignmentIndex = 2;
        }
        processChoices(levelAlignmentProperty, alignmentIndex);

        // Variable Level Spacing property
        processCheckbox(variableLevelSpacing, variableLevelProperty);

        // Spacing properties
        processIntegerField(proportionalNodeSpacingProperty, propBetweenNodesField);

        // All four spacing fields are written regardless of spacingType, so the hidden pair's
        // values are saved as well.
        processIntegerField(proportionalLevelSpacingProperty, propBetweenLevelsField);

        processIntegerField(constantNodeSpacingProperty, constBetweenNodesField);

        processIntegerField(constantLevelSpacingProperty, constBetweenLevelsField);

        // Minimum Slope property
        processCheckbox(minimumSlope, disableMinimumSlopeProperty, true);

        // Minimum Slope Field property
        processIntegerField(minimumSlopeProperty, minimumSlopeField);

        // Avoid Port Sharing property
        processCheckbox(avoidPort, avoidPortSharingProperty);

        // Layout Quality
        int qualityIndex;
        // Draft, default and proof map to 0, 1 and 2, the same order setDefaults reads.
        if(draftButton.isSelected()) {
            qualityIndex = 0;
        }
        else if(defaultButton.isSelected()) {
            qualityIndex = 1;
        }
        else {
            qualityIndex = 2;
        }
        processChoices(layoutQualityProperty, qualityIndex);

        // Respect Flow property
        processCheckbox(respectFlow, respectFlowProperty);

        // Reduce Crossings property
        processCheckbox(reduceCrossings, reduceCrossingsProperty);

        // Orthogonal Routing property
        processCheckbox(orthogonalRouting, orthogonalRoutingProperty);

        // Horizontal Spacing property
        processIntegerField(horizontalSpacingProperty, horizontalSpacingField);

        // Vertical Spacing property
        processIntegerField(verticalSpacingProperty, verticalSpacingField);

        // Merge Edge Channels property
        processCheckbox(mergeEdgeChannels, mergeEdgeChannelsProperty);

        // Undirected property
        processCheckbox(undirected, undirectedProperty);

        // Calculated Sizes property
        processCheckbox(calculatedSizes, calculatedSizesProperty);
    }

    /**
     * Names the layout style this tab edits.
     */
    public String getLayoutStyle() {
        return "hierarchical";
    }

}
