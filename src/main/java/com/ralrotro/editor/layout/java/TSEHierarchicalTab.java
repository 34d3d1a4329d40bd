/*
 * Builds a Swing tab that shows and edits a graph's hierarchical layout settings: orientation,
 * level alignment, level and node spacing, and edge routing. init builds four bordered panels and
 * places them at fixed pixel positions. setDefaults reads each setting from the graph through
 * TSProperties, keeps the property objects in fields and sets the matching controls.
 * actionPerformed dispatches on the action command strings the controls were created with, to
 * enable or disable fields, relabel alignment buttons and swap the constant and proportional field
 * panels. onApply writes the controls back through the property objects stored by setDefaults, so
 * it relies on setDefaults having run first.
 */
package com.ralrotro.editor.layout.java;

import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.layout.TSETabComponent;
import com.ralrotro.layout.java.property.TSBooleanLayoutProperty;
import com.ralrotro.layout.java.property.TSDoubleLayoutProperty;
import com.ralrotro.layout.java.property.TSIntLayoutProperty;
import com.ralrotro.layout.java.property.TSTailorProperties;
import com.ralrotro.layout.property.TSProperties;
import com.ralrotro.util.TSUnsignedDoubleField;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The tab-component for the hierarchical tab of the layout configuration dialog
 */
public class TSEHierarchicalTab extends TSETabComponent implements ActionListener
{
	/**
	 * The four orientation buttons map to the values 0 to 3 that setDefaults reads and onApply
	 * writes.
	 */
	protected JRadioButton leftToRight;
	protected JRadioButton bottomToTop;
	protected JRadioButton rightToLeft;
	protected JRadioButton topToBottom;

	protected JRadioButton topAlignment;
	protected JRadioButton centerAlignment;
	protected JRadioButton bottomAlignment;

	/**
	 * Controls only whether the two between-levels fields are editable; the between-nodes fields
	 * stay enabled either way.
	 */
	protected JCheckBox variableLevelSpacing;
	protected JRadioButton proportionalSpacing;
	protected JRadioButton constantSpacing;
	protected JPanel betweenPanel;
	protected JPanel propFieldPanel;
	protected JPanel constFieldPanel;
	protected TSUnsignedDoubleField constBetweenLevelsField;
	protected TSUnsignedDoubleField constBetweenNodesField;
	protected TSUnsignedDoubleField propBetweenLevelsField;
	protected TSUnsignedDoubleField propBetweenNodesField;

	protected JCheckBox orthogonalRouting;
	protected TSUnsignedDoubleField edgeSpacing;
	protected JCheckBox straightEdges;

	/**
	 * Holds "constant" or "proportional" and tells which field panel sits inside betweenPanel; the
	 * swap handlers and their guards in actionPerformed depend on it staying in step with
	 * betweenPanel's children.
	 */
	String spacingType;

	/**
	 * Filled by setDefaults from the graph and reused by onApply as the targets the edited values
	 * are written to.
	 */
	protected TSIntLayoutProperty orientationProperty;
	protected TSIntLayoutProperty levelAlignmentProperty;
	protected TSBooleanLayoutProperty variableLevelProperty;
	protected TSDoubleLayoutProperty constantLevelSpacingProperty;
	protected TSDoubleLayoutProperty constantNodeSpacingProperty;
	protected TSDoubleLayoutProperty proportionalLevelSpacingProperty;
	protected TSDoubleLayoutProperty proportionalNodeSpacingProperty;
	protected TSBooleanLayoutProperty orthogonalRoutingProperty;
	protected TSBooleanLayoutProperty straightEdgesProperty;
	protected TSDoubleLayoutProperty edgeSpacingProperty;

	/**
	 * Creates the hierarchical tab to manage hierarchical layout property settings for the dialog associated with the specified
	 * graph.
	 *
	 * @param graph
	 *            The graph associated with the dialog associated with this tab.
	 * @param dialog
	 *            the parent dialog.
	 */
	public TSEHierarchicalTab(TSEGraph graph, JDialog dialog)
	{
		super(graph, dialog);
	}

	/**
	 * spacingType must be set before makeSpacingPanel, which reads it to choose the field panel.
	 * With a null layout the bounds fix every panel in pixels: the spacing panel starts at x 135
	 * (130 wide orientation panel plus 5), and edge routing at 330 (135 + 190 + 5).
	 */
	protected void init()
	{
		super.init();
		spacingType = "constant";
		JPanel orientationPanel = makeOrientationPanel();
		JPanel levelAlignPanel = makeLevelAlignmentPanel();
		JPanel spacingPanel = makeSpacingPanel();
		JPanel edgeRoutingPanel = makeEdgeRoutingPanel();

		setLayout(null);
		orientationPanel.setBounds(0, 5, 130, 140);
		levelAlignPanel.setBounds(0, 150, 130, 110);
		spacingPanel.setBounds(135, 5, 190, 160);
		edgeRoutingPanel.setBounds(330, 5, 160, 110);
		add(orientationPanel);
		add(levelAlignPanel);
		add(spacingPanel);
		add(edgeRoutingPanel);

		setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
	}

	protected JPanel makeOrientationPanel()
	{
		JPanel panel = new JPanel();

		// The second argument is the action command; both horizontal orientations share "left
		// right" and both vertical ones "top bottom", so actionPerformed handles all four in one
		// branch.
		leftToRight= createRadioButton("Left_To_Right", "left right");
		bottomToTop = createRadioButton("Bottom_To_Top", "top bottom");
		rightToLeft = createRadioButton("Right_To_Left", "left right");
		topToBottom = createRadioButton("Top_To_Bottom", "top bottom");

		// The group only makes the buttons mutually exclusive; its order differs from the panel
		// order below and has no effect on display.
		ButtonGroup group = new ButtonGroup();
		group.add(topToBottom);
		group.add(leftToRight);
		group.add(bottomToTop);
		group.add(rightToLeft);

		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(leftToRight);
		panel.add(bottomToTop);
		panel.add(rightToLeft);
		panel.add(topToBottom);

		createBorder(panel, "Orientation");
		return panel;
	}

	protected JPanel makeLevelAlignmentPanel()
	{
		// The Top and Bottom labels are replaced by onOrientationChange with Left and Right when a
		// horizontal orientation is selected; onApply maps center, top, bottom to 0, 1, 2.
		centerAlignment = createRadioButton("Center");
		topAlignment = createRadioButton("Top");
		bottomAlignment = createRadioButton("Bottom");

		ButtonGroup group = new ButtonGroup();
		group.add(centerAlignment);
		group.add(topAlignment);
		group.add(bottomAlignment);

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(centerAlignment);
		panel.add(topAlignment);
		panel.add(bottomAlignment);

		createBorder(panel, "Level_Alignment");
		return panel;
	}

	protected JPanel makeSpacingPanel()
	{
		JPanel panel = new JPanel();

		variableLevelSpacing = createCheckbox("Variable_Level_Spacing",
		        "variable spacing");
		// These two buttons choose which pair of fields is visible; both pairs always exist and
		// onApply writes all four.
		proportionalSpacing = createRadioButton("Proportional_Spacing",
		        "proportional spacing");
		constantSpacing = createRadioButton("Constant_Spacing",
		        "constant spacing");

		ButtonGroup group = new ButtonGroup();
		group.add(proportionalSpacing);
		group.add(constantSpacing);

		JLabel levelLabel = createLabel("Between_Levels:");
		JLabel nodeLabel = createLabel("Between_Nodes:");

		constBetweenLevelsField = createDoubleField(4, 0, 9999);
		constBetweenNodesField = createDoubleField(4, 0, 9999);
		propBetweenLevelsField = createDoubleField(4, 0, 9999);
		propBetweenNodesField = createDoubleField(4, 0, 9999);

		betweenPanel = new JPanel();
		createBorder(betweenPanel, "");
		betweenPanel.setLayout(new BoxLayout(betweenPanel, BoxLayout.X_AXIS));

		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.Y_AXIS));
		labelPanel.add(levelLabel);
		labelPanel.add(Box.createRigidArea(new Dimension(0, 7)));
		labelPanel.add(nodeLabel);

		// Both field panels are built up front, but only one is added to betweenPanel at a time;
		// the other stays detached until onProportionalSpacing or onConstantSpacing moves it in.
		propFieldPanel = new JPanel();
		propFieldPanel.setLayout(new BoxLayout(propFieldPanel, BoxLayout.Y_AXIS));
		propFieldPanel.add(propBetweenLevelsField);
		propFieldPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		propFieldPanel.add(propBetweenNodesField);

		constFieldPanel = new JPanel();
		constFieldPanel.setLayout(new BoxLayout(constFieldPanel, BoxLayout.Y_AXIS));
		constFieldPanel.add(constBetweenLevelsField);
		constFieldPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		constFieldPanel.add(constBetweenNodesField);

		betweenPanel.add(labelPanel);
		betweenPanel.add(Box.createRigidArea(new Dimension(24, 0)));

		// Picks the initial field panel from spacingType, which init has just set to "constant".
		if (spacingType.equals("constant"))
			betweenPanel.add(constFieldPanel);
		else
			betweenPanel.add(propFieldPanel);

		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		/* small hack to get components to line up correctly */
		proportionalSpacing.setAlignmentX(LEFT_ALIGNMENT);
		constantSpacing.setAlignmentX(LEFT_ALIGNMENT);
		betweenPanel.setAlignmentX(LEFT_ALIGNMENT);
		panel.add(variableLevelSpacing);
		panel.add(proportionalSpacing);
		panel.add(constantSpacing);
		panel.add(betweenPanel);

		// Wraps the spacing controls to add a 5 pixel left gap inside the titled border.
		JPanel overPanel = new JPanel();
		overPanel.setLayout(new BoxLayout(overPanel, BoxLayout.X_AXIS));
		overPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		overPanel.add(panel);

		createBorder(overPanel, "Spacing");
		return overPanel;
	}

	protected JPanel makeEdgeRoutingPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		orthogonalRouting = createCheckbox("Orthogonal_Routing",
		        "orthogonal routing");
		JLabel spacingLabel = createLabel("Edge_Spacing:");
		edgeSpacing = createDoubleField(4, 0, 9999);
		straightEdges = createCheckbox("Straight_Edges");

		JPanel spacingPanel = new JPanel();
		spacingPanel.setLayout(new BoxLayout(spacingPanel, BoxLayout.X_AXIS));
		spacingPanel.add(spacingLabel);
		spacingPanel.add(Box.createRigidArea(new Dimension(24, 0)));
		spacingPanel.add(edgeSpacing);

		// BoxLayout aligns children by their alignmentX, so all three get LEFT_ALIGNMENT to keep
		// their left edges lined up.
		orthogonalRouting.setAlignmentX(LEFT_ALIGNMENT);
		spacingPanel.setAlignmentX(LEFT_ALIGNMENT);
		straightEdges.setAlignmentX(LEFT_ALIGNMENT);

		panel.add(orthogonalRouting);
		panel.add(Box.createRigidArea(new Dimension(0, 7)));
		panel.add(spacingPanel);
		panel.add(Box.createRigidArea(new Dimension(0, 2)));
		panel.add(straightEdges);

		createBorder(panel, "Edge_Routing");
		return panel;
	}

	/**
	 * Resets the tab contents to the current settings of the graph's hierarchical layout properties.
	 */
	public void setDefaults()
	{
		getGraph();

		// The cast requires the property under this key to be an int property; any other type
		// would throw ClassCastException.
		orientationProperty = (TSIntLayoutProperty) TSProperties.getProperty(getGraph(),
		        TSTailorProperties.HIERARCHICAL_LEVEL_ORIENTATION);

		// 0 = left to right, 1 = bottom to top, 2 = right to left, otherwise top to bottom
		int orientation = orientationProperty.getCurrentValueAsInt();
		// Any value other than 0, 1 or 2 selects topToBottom, and onApply writes 3 for it, so a
		// stored 7 becomes 3 after applying.
		if (orientation == 0)
			leftToRight.setSelected(true);
		else if (orientation == 1)
			bottomToTop.setSelected(true);
		else if (orientation == 2)
			rightToLeft.setSelected(true);
		else
			topToBottom.setSelected(true);

		levelAlignmentProperty = (TSIntLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.HIERARCHICAL_LEVEL_ALIGNMENT);
		// 0 = center, 1 = top, otherwise bottom
		int alignment = levelAlignmentProperty.getCurrentValueAsInt();
		// As with orientation, any value other than 0 or 1 selects bottomAlignment and is written
		// back as 2.
		if (alignment == 0)
			centerAlignment.setSelected(true);
		else if (alignment == 1)
			topAlignment.setSelected(true);
		else
			bottomAlignment.setSelected(true);

		variableLevelProperty = (TSBooleanLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.HIERARCHICAL_VARIABLE_LEVEL_SPACING);
		variableLevelSpacing.setSelected(variableLevelProperty.getCurrentValueAsBoolean());

		// spacingType is not read from the graph; it keeps the tab's own last choice. Re-adding
		// the panel already shown leaves a single copy, since Container.add detaches a component
		// from its current parent first.
		if (spacingType.equals("constant"))
		{
			constantSpacing.setSelected(true);
			onConstantSpacing();
		}
		else
		{
			proportionalSpacing.setSelected(true);
			onProportionalSpacing();
		}

		constantLevelSpacingProperty = (TSDoubleLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.HIERARCHICAL_CONSTANT_LEVEL_SPACING);
		// The field text comes from String.valueOf on a double, so 30 is shown as "30.0".
		constBetweenLevelsField.setText(String.valueOf(constantLevelSpacingProperty.getCurrentValue()));
		constantNodeSpacingProperty = (TSDoubleLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.HIERARCHICAL_CONSTANT_NODE_SPACING);
		constBetweenNodesField.setText(String.valueOf(constantNodeSpacingProperty.getCurrentValue()));
		proportionalLevelSpacingProperty = (TSDoubleLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.HIERARCHICAL_PROPORTIONAL_LEVEL_SPACING);
		propBetweenLevelsField.setText(String.valueOf(proportionalLevelSpacingProperty.getCurrentValue()));
		proportionalNodeSpacingProperty = (TSDoubleLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.HIERARCHICAL_PROPORTIONAL_NODE_SPACING);
		propBetweenNodesField.setText(String.valueOf(proportionalNodeSpacingProperty.getCurrentValue()));

		orthogonalRoutingProperty = (TSBooleanLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.HIERARCHICAL_ORTHOGONAL_ROUTING);
		orthogonalRouting.setSelected(orthogonalRoutingProperty.getCurrentValueAsBoolean());

		edgeSpacingProperty = (TSDoubleLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.HIERARCHICAL_EDGE_SPACING);
		edgeSpacing.setText(String.valueOf(edgeSpacingProperty.getCurrentValue()));

		straightEdgesProperty = (TSBooleanLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.HIERARCHICAL_STRAIGHTEN_EDGES);
		straightEdges.setSelected(straightEdgesProperty.getCurrentValueAsBoolean());

		// Run after every control is set, so that enabled states and alignment labels match the
		// loaded values rather than the previous ones.
		onOrthogonalRouting();
		onOrientationChange();
		onVariableSpacing();
	}

	/**
	 * Called when an action is performed.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		if (cmd.equals("variable spacing"))
		{
			onVariableSpacing();
			activateButtons();
		}

		else if (cmd.equals("proportional spacing"))
		{
			// Swaps only when the other panel is showing, so clicking the already selected button
			// does nothing; neither spacing-type branch calls activateButtons.
			if (spacingType.equals("constant"))
				onProportionalSpacing();
		}

		else if (cmd.equals("constant spacing"))
		{
			if (spacingType.equals("proportional"))
				onConstantSpacing();
		}

		else if (cmd.equals("left right") || cmd.equals("top bottom"))
		{
			onOrientationChange();
			activateButtons();
		}

		else if (cmd.equals("orthogonal routing"))
		{
			onOrthogonalRouting();
			activateButtons();
		}
		else
			activateButtons();
	}

	protected void onOrientationChange()
	{
		// The horizontal orientations reuse the top and bottom alignment buttons as left and
		// right; only their text changes, their values in onApply stay 1 and 2.
		if (leftToRight.isSelected() || rightToLeft.isSelected())
		{
			topAlignment.setText(" " + translateText("Left"));
			bottomAlignment.setText(" " + translateText("Right"));
		}
		else
		{
			topAlignment.setText(" " + translateText("Top"));
			bottomAlignment.setText(" " + translateText("Bottom"));
			activateButtons();
		}
		activateButtons();
	}

	protected void onVariableSpacing()
	{
		// Only the between-levels fields depend on variable spacing; the between-nodes fields are
		// left as they are.
		if (variableLevelSpacing.isSelected())
		{
			disable(constBetweenLevelsField);
			disable(propBetweenLevelsField);
		}
		else
		{
			enable(constBetweenLevelsField);
			enable(propBetweenLevelsField);
		}
	}

	protected void onProportionalSpacing()
	{
		// spacingType is updated together with the swap so that the guards in actionPerformed see
		// the new state on the next click.
		spacingType = "proportional";
		betweenPanel.remove(constFieldPanel);
		betweenPanel.add(propFieldPanel);
		updateUI();
	}

	protected void onConstantSpacing()
	{
		spacingType = "constant";
		betweenPanel.remove(propFieldPanel);
		betweenPanel.add(constFieldPanel);
		updateUI();
	}

	protected void onOrthogonalRouting()
	{
		// Straight edges can only be edited while orthogonal routing is off; its checked state is
		// kept and still written by onApply.
		if (orthogonalRouting.isSelected())
			disable(straightEdges);
		else
			enable(straightEdges);
	}

	/**
	 * Instructs all field processing methods to apply user selections to layout properties in the dialog graph.
	 */
	public void onApply()
	{
		super.onApply();
		getGraph();

		int orientation;
		// The order of checks mirrors setDefaults, so a value read and then applied unchanged is
		// written back as the same number, except that unknown orientations become 3.
		if (leftToRight.isSelected())
			orientation = 0;
		else if (bottomToTop.isSelected())
			orientation = 1;
		else if (rightToLeft.isSelected())
			orientation = 2;
		else
			orientation = 3;
		processChoices(orientationProperty, orientation);

		int alignment;
		if (centerAlignment.isSelected())
			alignment = 0;
		else if (topAlignment.isSelected())
			alignment = 1;
		else
			alignment = 2;
		processChoices(levelAlignmentProperty, alignment);

		// processCheckbox takes the control first and processDoubleField takes the property first;
		// both spacing pairs are written even when hidden or disabled.
		processCheckbox(variableLevelSpacing, variableLevelProperty);

		processDoubleField(proportionalNodeSpacingProperty, propBetweenNodesField);
		processDoubleField(proportionalLevelSpacingProperty, propBetweenLevelsField);

		processDoubleField(constantNodeSpacingProperty, constBetweenNodesField);
		processDoubleField(constantLevelSpacingProperty, constBetweenLevelsField);

		processCheckbox(orthogonalRouting, orthogonalRoutingProperty);
		processDoubleField(edgeSpacingProperty, edgeSpacing);
		processCheckbox(straightEdges, straightEdgesProperty);
	}

	/**
	 * Returns the type of layout which this component represents.
	 *
	 * @return The layout style string.
	 */
	public String getLayoutStyle()
	{
		// The string identifies which layout style this tab edits.
		return "hierarchical";
	}
}
