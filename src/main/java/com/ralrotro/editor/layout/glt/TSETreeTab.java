package com.ralrotro.editor.layout.glt;

import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.layout.TSELayoutPropertiesDialog;
import com.ralrotro.editor.layout.TSETabComponent;
import com.ralrotro.layout.glt.property.TSBooleanLayoutProperty;
import com.ralrotro.layout.glt.property.TSIntLayoutProperty;
import com.ralrotro.layout.glt.property.TSTailorProperties;
import com.ralrotro.layout.property.TSProperties;
import com.ralrotro.util.TSUnsignedIntegerField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * This class is responsible for drawing and displaying a Tree Layout tab that provides input fields or operation of displaying the
 * Tree Layout's dialog properties panel.
 */
public class TSETreeTab extends TSETabComponent implements ActionListener {

	/**
	 * Used to specify whether layout is proportional or constant.
	 */
	protected JRadioButton proportionalSpacing;

	/**
	 * Used to specify whether layout is proportional or constant.
	 */
	protected JRadioButton constantSpacing;

	/**
	 * Contains the between levels, between branches and between siblings fields in a row.
	 */
	protected JPanel betweenPanel;

	/**
	 * Contains the spacing fields for proportional layout.
	 */
	protected JPanel propFieldPanel;

	/**
	 * Contains the spacing fields for constant layout.
	 */
	protected JPanel constFieldPanel;

	/**
	 * Field for proportional spacing between levels.
	 */
	protected TSUnsignedIntegerField propBetweenLevelsField;

	/**
	 * Field for proportional spacing between branches.
	 */
	protected TSUnsignedIntegerField propBetweenBranchesField;

	/**
	 * Field for proportional spacing between siblings.
	 */
	protected TSUnsignedIntegerField propBetweenSiblingsField;

	/**
	 * Field for constant spacing between levels.
	 */
	protected TSUnsignedIntegerField constBetweenLevelsField;

	/**
	 * Field for constant spacing between branches.
	 */
	protected TSUnsignedIntegerField constBetweenBranchesField;

	/**
	 * Field for constant spacing between siblings.
	 */
	protected TSUnsignedIntegerField constBetweenSiblingsField;

	/**
	 * Field for horizontal edge spacing.
	 */
	protected TSUnsignedIntegerField horizontalEdgeSpacingField;

	/**
	 * Alignment of the level.
	 */
	protected JRadioButton centerAlignment;

	/**
	 * Alignment of the level.
	 */
	protected JRadioButton topAlignment;

	/**
	 * Alignment of the level.
	 */
	protected JRadioButton bottomAlignment;

	/**
	 * Checkbox for routing non-tree edges within levels.
	 */
	protected JCheckBox route;

	/**
	 * Checkbox for undirected layout.
	 */
	protected JCheckBox undirected;

	/**
	 * Panel for level alignment.
	 */
	JPanel levelAlignmentPanel;

	/**
	 * Specifies how spacing is determined. The value can be the following:
	 * <ul>
	 * <li>"constant" - constant spacing, dictates that spacing is determined in a static format
	 * <li>"proportional" - proportional spacing
	 * </ul>
	 */
	String spacingMode;

	/**
	 * Property for constant level spacing.
	 */
	protected TSIntLayoutProperty constantLevelSpacingProperty;

	/**
	 * Property for constant branch spacing.
	 */
	protected TSIntLayoutProperty constantBranchSpacingProperty;

	/**
	 * Property for constant sibling spacing.
	 */
	protected TSIntLayoutProperty constantSiblingSpacingProperty;

	/**
	 * Property for proportional level spacing.
	 */
	protected TSIntLayoutProperty proportionalLevelSpacingProperty;

	/**
	 * Property for proportional branch spacing.
	 */
	protected TSIntLayoutProperty proportionalBranchSpacingProperty;

	/**
	 * Property for proportional sibling spacing.
	 */
	protected TSIntLayoutProperty proportionalSiblingSpacingProperty;

	/**
	 * Property for horizontal spacing.
	 */
	protected TSIntLayoutProperty horizontalEdgeSpacingProperty;

	/**
	 * Property for levelAlignmentProperty.
	 */
	protected TSIntLayoutProperty levelAlignmentProperty;

	/**
	 * Property for routeEdgesProperty.
	 */
	protected TSBooleanLayoutProperty routeEdgesProperty;

	/**
	 * Property for undirectedProperty.
	 */
	protected TSBooleanLayoutProperty undirectedProperty;

	/**
	 * Constructor
	 * @param graph Current graph.
	 * @param dialog Current dialog.
	 */
	public TSETreeTab(TSEGraph graph, JDialog dialog) {
		super(graph, dialog);
	}

	/**
	 * Initializes the properties panel with preliminary panels.
	 * @see com.ralrotro.editor.layout.TSETabComponent#init
	 */
	protected void init() {
		super.init();
		// spacingMode must be set before makeSpacingPanel and setDefaults run, since both call
		// equals on it and would throw on null. It also decides which field panel is shown first.
		spacingMode = "constant";
		JPanel spacingPanel = makeSpacingPanel();
		JPanel horizontalEdgePanel = makeHorizontalEdgeSpacingPanel();
		JPanel levelPanel = makeLevelAlignmentPanel();
		route = createCheckbox("Route_Within_Level");
		// The action command "undirected" is matched in actionPerformed. route gets no command
		// here, so its clicks fall through to the final branch.
		undirected = createCheckbox("Undirected_Layout", "undirected");
		// With a null layout nothing is sized for us, so every child needs explicit bounds.
		// Without them a component is zero-sized and invisible.
		setLayout(null);
		spacingPanel.setBounds(5, 10, 210, 190);
		horizontalEdgePanel.setBounds(5, 210, 220, 30);
		// Level panel starts at x 220, just past the spacing panel's right edge (5 + 210 = 215).
		// It spans y 10 to 120, which is where the route checkbox begins.
		levelPanel.setBounds(220, 10, 120, 110);
		route.setBounds(220, 120, 250, 25);
		// Stacked directly under route: 120 + 25 = 145.
		undirected.setBounds(220, 145, 250, 25);
		add(spacingPanel);
		add(horizontalEdgePanel);
		add(levelPanel);
		add(route);
		add(undirected);
	}

	/**
	 * Constructs the spacing panel.
	 * @return Spacing panel.
	 */
	protected JPanel makeSpacingPanel() {
		JPanel panel = new JPanel();
		// These action commands must match the strings tested in actionPerformed exactly, or the
		// spacing panels will never swap.
		proportionalSpacing = createRadioButton("Proportional_Spacing", "proportional spacing");
		constantSpacing = createRadioButton("Constant_Spacing", "constant spacing");
		ButtonGroup group = new ButtonGroup();
		group.add(proportionalSpacing);
		group.add(constantSpacing);
		JLabel betweenLevels = createLabel("Between_Levels:");
		JLabel betweenBranches = createLabel("Between_Branches:");
		JLabel betweenSiblings = createLabel("Between_Siblings:");
		propBetweenLevelsField = createIntegerField(3, 4);
		propBetweenBranchesField = createIntegerField(3, 4);
		propBetweenSiblingsField = createIntegerField(3, 4);
		constBetweenLevelsField = createIntegerField(3, 4);
		constBetweenBranchesField = createIntegerField(3, 4);
		constBetweenSiblingsField = createIntegerField(3, 4);

		betweenPanel = new JPanel();
		createBorder(betweenPanel,"");
		betweenPanel.setLayout(new BoxLayout(betweenPanel, BoxLayout.X_AXIS));
		JPanel betweenLabels = new JPanel();
		betweenLabels.setLayout(new BoxLayout(betweenLabels, BoxLayout.Y_AXIS));
		betweenLabels.add(betweenLevels);
		betweenLabels.add(Box.createRigidArea(new Dimension(0, 7)));
		betweenLabels.add(betweenBranches);
		betweenLabels.add(Box.createRigidArea(new Dimension(0, 7)));
		betweenLabels.add(betweenSiblings);
		constFieldPanel = new JPanel();
		constFieldPanel.setLayout(new BoxLayout(constFieldPanel, BoxLayout.Y_AXIS));
		constFieldPanel.add(constBetweenLevelsField);
		constFieldPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		constFieldPanel.add(constBetweenBranchesField);
		constFieldPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		constFieldPanel.add(constBetweenSiblingsField);
		propFieldPanel = new JPanel();
		propFieldPanel.setLayout(new BoxLayout(propFieldPanel, BoxLayout.Y_AXIS));
		propFieldPanel.add(propBetweenLevelsField);
		propFieldPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		propFieldPanel.add(propBetweenBranchesField);
		propFieldPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		propFieldPanel.add(propBetweenSiblingsField);
		betweenPanel.add(betweenLabels);
		// betweenPanel holds exactly one field panel at a time, placed after the labels and the
		// gap. The spacing handlers swap it by removing one and adding the other.
		betweenPanel.add(Box.createRigidArea(new Dimension(40, 0)));
		// initially let's have the constant spacing panel shown
		if (spacingMode.equals("constant")) {
			betweenPanel.add(constFieldPanel);
		} else {
			betweenPanel.add(propFieldPanel);
		}
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		proportionalSpacing.setAlignmentX(Component.LEFT_ALIGNMENT);
		constantSpacing.setAlignmentX(Component.LEFT_ALIGNMENT);
		betweenPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(proportionalSpacing);
		panel.add(constantSpacing);
		panel.add(Box.createRigidArea(new Dimension(0, 30)));
		panel.add(betweenPanel);
		createBorder(panel, "Spacing");

		return panel;
	}

	/**
	 * Constructs the horizontal edge spacing panel.
	 * @return Horizontal edge spacing panel.
	 */
	protected JPanel makeHorizontalEdgeSpacingPanel() {
		JPanel panel = new JPanel();
		JLabel label = createLabel("Horizontal_Edge_Spacing:");
		horizontalEdgeSpacingField = createIntegerField(3, 4);
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(Box.createRigidArea(new Dimension(10, 0)));
		panel.add(label);
		panel.add(Box.createRigidArea(new Dimension(10, 0)));
		panel.add(horizontalEdgeSpacingField);
		return panel;
	}

	/**
	 * Constructs the level alignment panel.
	 * @return Alignment panel.
	 */
	protected JPanel makeLevelAlignmentPanel() {
		levelAlignmentPanel = new JPanel();
		centerAlignment = createRadioButton("Center");
		topAlignment = createRadioButton("Top");
		bottomAlignment = createRadioButton("Bottom");
		ButtonGroup group = new ButtonGroup();
		group.add(centerAlignment);
		group.add(topAlignment);
		group.add(bottomAlignment);
		levelAlignmentPanel.setLayout(new BoxLayout(levelAlignmentPanel, BoxLayout.Y_AXIS));
		centerAlignment.setAlignmentX(Component.LEFT_ALIGNMENT);
		topAlignment.setAlignmentX(Component.LEFT_ALIGNMENT);
		bottomAlignment.setAlignmentX(Component.LEFT_ALIGNMENT);
		levelAlignmentPanel.add(centerAlignment);
		levelAlignmentPanel.add(topAlignment);
		levelAlignmentPanel.add(bottomAlignment);
		createBorder(levelAlignmentPanel, "Level_Alignment");

		return levelAlignmentPanel;
	}

	/**
	 * Creates and sets the default value on the panel.
	 */
	public void setDefaults() {
		getGraph();
		// setSelected does not fire an ActionEvent, so this only syncs the radio with spacingMode.
		// The field panel chosen in makeSpacingPanel already matches it.
		if (spacingMode.equals("constant")) {
			constantSpacing.setSelected(true);
		} else {
			proportionalSpacing.setSelected(true);
		}
		// The property fields are assigned only here. setDefaults must therefore run before
		// onApply, which dereferences them.
		constantLevelSpacingProperty = (TSIntLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.TREE_CONSTANT_LEVEL_SPACING);
		constBetweenLevelsField.setText(String.valueOf(constantLevelSpacingProperty.getCurrentValue()));
		constantBranchSpacingProperty = (TSIntLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.TREE_CONSTANT_BRANCH_SPACING);
		constBetweenBranchesField.setText(String.valueOf(constantBranchSpacingProperty.getCurrentValue()));
		constantSiblingSpacingProperty = (TSIntLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.TREE_CONSTANT_SIBLING_SPACING);
		constBetweenSiblingsField.setText(String.valueOf(constantSiblingSpacingProperty.getCurrentValue()));
		proportionalLevelSpacingProperty = (TSIntLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.TREE_PROPORTIONAL_LEVEL_SPACING);
		propBetweenLevelsField.setText(String.valueOf(proportionalLevelSpacingProperty.getCurrentValue()));
		proportionalBranchSpacingProperty = (TSIntLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.TREE_PROPORTIONAL_BRANCH_SPACING);
		propBetweenBranchesField.setText(String.valueOf(proportionalBranchSpacingProperty.getCurrentValue()));
		proportionalSiblingSpacingProperty = (TSIntLayoutProperty) TSProperties.getProperty(getGraph(),
				TSTailorProperties.TREE_PROPORTIONAL_SIBLING_SPACING);
		propBetweenSiblingsField.setText(String.valueOf(proportionalSiblingSpacingProperty.getCurrentValue()));
		horizontalEdgeSpacingProperty = (TSIntLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.TREE_HORIZONTAL_EDGE_SPACING);
		horizontalEdgeSpacingField.setText(String.valueOf(horizontalEdgeSpacingProperty.getCurrentValue()));
		routeEdgesProperty = (TSBooleanLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.TREE_ROUTE_NON_TREE_EDGES_WITHIN_LEVELS);
		route.setSelected(routeEdgesProperty.getCurrentValueAsBoolean());
		levelAlignmentProperty = (TSIntLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.TREE_ALIGNMENT);
		// Any value other than 0 or 1 falls through to Bottom.
		int align = levelAlignmentProperty.getCurrentValueAsInt(); // 0 = center; 1 = top
		//2 = bottom
		if (align == 0) {
			centerAlignment.setSelected(true);
		} else if (align == 1) {
			topAlignment.setSelected(true);
		} else {
			bottomAlignment.setSelected(true);
		}
		undirectedProperty = (TSBooleanLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.UNDIRECTED_LAYOUT);
		undirected.setSelected(undirectedProperty.getCurrentValueAsBoolean());
	}

	/**
	 * Sets the order for the Tab key.
	 */
	protected void setTabOrder() {

		// Only one siblings field is visible at a time, so both lead to the horizontal edge field.
		propBetweenSiblingsField.setNextFocusableComponent(horizontalEdgeSpacingField);
		constBetweenSiblingsField.setNextFocusableComponent(horizontalEdgeSpacingField);
		// Focus moves on to the alignment panel rather than a particular radio button.
		horizontalEdgeSpacingField.setNextFocusableComponent(levelAlignmentPanel);
		// The last control on the tab hands focus to the dialog's OK button.
		undirected.setNextFocusableComponent(getOKButton());
	}

	/**
	 * Not all components on the panel are addressed in the textfields. To account for that, each must be dealt with
	 * separately
	 * @param evt Action event.
	 * @see java.awt.event.ActionListener#actionPerformed
	 */
	public void actionPerformed(ActionEvent evt) {
		String action = evt.getActionCommand();
		if (action.equals("proportional spacing")) {
			// Swaps only when the mode actually changes, so spacingMode always agrees with the
			// field panel currently shown.
			if (spacingMode.equals("constant")) {
				onProportionalSpacing();
			}
		} else if (action.equals("constant spacing")) {
			if (spacingMode.equals("proportional")) {
				onConstantSpacing();
			}
		} else if (action.equals("undirected")) {
			((TSELayoutPropertiesDialog) dialog).onUndirected(undirected.isSelected());
			activateButtons();
		} else {
			// Covers all other actions, including the alignment radios and the route checkbox.
			// They only mark the tab as changed.
			activateButtons();
		}

	}

	/**
	 * Based on the selected radio button, the field panel that contains the field values for proportional layouts is
	 * displayed.
	 */
	protected void onProportionalSpacing() {
		spacingMode = "proportional";
		// Removing before adding keeps the field panel in the last slot after the rigid gap.
		// updateUI then refreshes the tab so the swapped panel is laid out and painted.
		betweenPanel.remove(constFieldPanel);
		betweenPanel.add(propFieldPanel);
		updateUI();
	}

	/**
	 * Based on the selected radio button, the field panel that contains the field values for constant layouts is
	 * displayed.
	 */
	protected void onConstantSpacing() {
		spacingMode = "constant";
		betweenPanel.remove(propFieldPanel);
		betweenPanel.add(constFieldPanel);
		updateUI();
	}

	/**
	 * Handles undirected.
	 * @param state Boolean undirected state.
	 */
	public void onGlobalUndirected(boolean state) {
		undirected.setSelected(state);
	}

	/**
	 * Applies the field values to the layout properties.
	 */
	public void onApply() {
		super.onApply();
		getGraph();
		// Both the proportional and constant sets are written whatever the current mode. Edits in
		// the hidden panel are therefore applied too.
		processIntegerField(proportionalLevelSpacingProperty, propBetweenLevelsField);
		processIntegerField(proportionalBranchSpacingProperty, propBetweenBranchesField);
		processIntegerField(proportionalSiblingSpacingProperty, propBetweenSiblingsField);
		processIntegerField(constantLevelSpacingProperty, constBetweenLevelsField);
		processIntegerField(constantBranchSpacingProperty, constBetweenBranchesField);
		processIntegerField(constantSiblingSpacingProperty, constBetweenSiblingsField);
		processIntegerField(horizontalEdgeSpacingProperty, horizontalEdgeSpacingField);
		processCheckbox(route, routeEdgesProperty);
		int newVal;
		// This must stay the inverse of the mapping in setDefaults: Center 0, Top 1, Bottom 2.
		// With no button selected the value would default to 2.
		if (centerAlignment.isSelected()) {
			newVal = 0;
		} else if (topAlignment.isSelected()) {
			newVal = 1;
		} else // bottomalign
		{
			newVal = 2;
		}
		processChoices(levelAlignmentProperty, newVal);
		processCheckbox(undirected, undirectedProperty);
	}

	/**
	 * Gets the layout style name for this tab.
	 * @return Layout style name.
	 */
	public String getLayoutStyle() {
		return "tree";
	}
}
