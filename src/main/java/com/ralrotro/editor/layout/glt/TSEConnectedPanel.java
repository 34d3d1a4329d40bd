/*
 * Builds a Swing tab for arranging a graph's connected components, and copies values between its
 * widgets and the graph's layout properties. init builds two columns. The left one holds the
 * stagger controls and four spacing fields; the right one holds a packing-or-tiling choice with
 * the sub-options for each. setDefaults reads each property from the graph, keeps it in a field
 * and shows its current value, so it must run after init, which creates the widgets. It must also
 * run before onApply, which writes the widgets back through those same property fields.
 * actionPerformed, onPacking, onTiling and onStagger keep only the sub-options of the chosen style
 * editable.
 */
package com.ralrotro.editor.layout.glt;

import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.layout.TSETabComponent;
import com.ralrotro.layout.glt.property.TSBooleanLayoutProperty;
import com.ralrotro.layout.glt.property.TSIntLayoutProperty;
import com.ralrotro.layout.glt.property.TSTailorProperties;
import com.ralrotro.layout.property.TSProperties;
import com.ralrotro.util.TSUnsignedIntegerField;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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
 * Definition of the TSEConnectedPanel class. <br><br> This class is a TSEComponent 
 * class that represents the page involving options for laying out connected components 
 * for use in the layout dialog for TSE Tailor.
 */
public class TSEConnectedPanel extends TSETabComponent implements ActionListener {

    /**
     * Created with the command string "stagger", which actionPerformed tests for. Its state
     * decides whether staggerBy is editable while tiling is chosen.
     */
    protected JCheckBox stagger;
    /**
     * Holds the stagger amount as text. It is written to staggerByProperty on apply and is enabled
     * only when tiling is chosen and stagger is checked.
     */
    protected TSUnsignedIntegerField staggerBy;
    /**
     * None of the on* methods enable or disable the four spacing fields, so their editability does
     * not depend on the layout style.
     */
    protected TSUnsignedIntegerField propRowField;

    protected TSUnsignedIntegerField constRowField;

    protected TSUnsignedIntegerField propColumnField;

    protected TSUnsignedIntegerField constColumnField;

    /**
     * Shared by the packing and tiling buttons, which sit in separate sub-panels, so selecting one
     * style deselects the other. makeRightSide creates it before either sub-panel is built.
     */
    protected ButtonGroup packTileGroup;
    protected JRadioButton packingButton;
    protected JRadioButton tilingButton;

    /**
     * The five direction buttons map to packingProperty values 0 upper left, 1 lower left, 2 upper
     * right and 3 lower right. Any other value is shown as middle and written back as 4.
     */
    protected JRadioButton towardsUpperLeft;
    protected JRadioButton towardsLowerLeft;
    protected JRadioButton towardsUpperRight;
    protected JRadioButton towardsLowerRight;
    protected JRadioButton towardsMiddle;

    /**
     * The three tiling targets map to tilingProperty values 0 grid and 1 rows; any other value
     * shows columns and is written back as 2.
     */
    protected JRadioButton toGrid;
    protected JRadioButton toRows;
    protected JRadioButton toColumns;

    protected JCheckBox tileByName;

    /**
     * These property handles are null until setDefaults fetches them from the graph. onApply
     * writes through the same objects, so it depends on setDefaults having run first.
     */
    protected TSBooleanLayoutProperty staggerProperty;
    protected TSIntLayoutProperty staggerByProperty;
    protected TSIntLayoutProperty propRowSpacingProperty;
    protected TSIntLayoutProperty constRowSpacingProperty;
    protected TSIntLayoutProperty propColumnSpacingProperty;
    protected TSIntLayoutProperty constColumnSpacingProperty;
    /**
     * A value of 0 means packing and any other value means tiling; onApply writes only 0 or 1.
     */
    protected TSIntLayoutProperty layoutStyleProperty;
    protected TSIntLayoutProperty packingProperty;
    protected TSIntLayoutProperty tilingProperty;

    /**
	 * Constructor of the class. <br><br> This constructor will be passed the parent 
	 * graph and the dialog it belongs to. 
     *
     * @param graph The graph to display property information about, and
     * @param parent The dialog it belongs to.
     */
    public TSEConnectedPanel(TSEGraph graph, JDialog parent) {
        // The constructor builds no widgets itself; all of them are created in init and the make
        // methods it calls.
        super(graph, parent);
    }

    /**
	 * Initializes the GUI components 
     */
    protected void init() {
        super.init();
        // Building the left side creates stagger and staggerBy, and building the right side
        // creates packTileGroup and every style button. Both must finish before setDefaults or the
        // on* methods touch those fields.
        JComponent leftSide = makeLeftSide();
        JComponent rightSide = makeRightSide();

        // Both sides are top-aligned so they line up at the top despite different heights. The
        // trailing glue takes any extra width, leaving the two sides at their preferred size.
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        leftSide.setAlignmentY(TOP_ALIGNMENT);
        rightSide.setAlignmentY(TOP_ALIGNMENT);
        add(leftSide);
        add(Box.createRigidArea(new Dimension(5, 0)));
        add(rightSide);
        add(Box.createHorizontalGlue());

        // Puts a compound border labelled with the given key around the whole tab, using the base
        // class helper.
        this.createCompoundBorder(this, "Connected_Components_Options", 0, 0, 5, 5);
    }

    /**
	 * Creates a JPanel for the left side of the panel. 
     *
     * @return JPanel containing left side of panel
     */
    protected JPanel makeLeftSide() {
        // Make the subcomponents.
        JPanel panel = new JPanel();
        JComponent staggerByPanel = makeStaggerByPanel();
        JComponent spacing = makeSpacingPanel();

        // Make the panel.
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        // BoxLayout lines up children along their alignmentX, so giving both blocks LEFT_ALIGNMENT
        // keeps their left edges flush.
        staggerByPanel.setAlignmentX(LEFT_ALIGNMENT);
        spacing.setAlignmentX(LEFT_ALIGNMENT);
        // A 6-pixel gap sits above the stagger row and a 9-pixel gap separates it from the spacing
        // block.
        panel.add(Box.createRigidArea(new Dimension(0, 6)));
        panel.add(staggerByPanel);
        panel.add(Box.createRigidArea(new Dimension(0, 9)));
        panel.add(spacing);

        // Return the panel.
        return panel;
    }

    /**
	 * Creates a JPanel for the stagger by options. 
     *
     * @return JPanel containing the stagger by options
     */
    protected JPanel makeStaggerByPanel() {
        JPanel panel = new JPanel();
        // The "stagger" command routes clicks on this checkbox to the onStagger branch of
        // actionPerformed.
        stagger = createCheckbox("Stagger", "stagger");
        JComponent staggerByLabel = createLabel("Stagger_By:");
        staggerBy = createIntegerField(4, 4);

        // Centre alignment on the Y axis puts the checkbox, label and field on a shared midline,
        // with fixed gaps of 13, 28 and 10 pixels between and after them.
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        stagger.setAlignmentY(CENTER_ALIGNMENT);
        staggerByLabel.setAlignmentY(CENTER_ALIGNMENT);
        staggerBy.setAlignmentY(CENTER_ALIGNMENT);
        panel.add(stagger);
        panel.add(Box.createRigidArea(new Dimension(13, 0)));
        panel.add(staggerByLabel);
        panel.add(Box.createRigidArea(new Dimension(28, 0)));
        panel.add(staggerBy);
        panel.add(Box.createRigidArea(new Dimension(10, 0)));
        return panel;
    }

    /**
	 * Creates a JPanel for the spacing options. 
     *
     * @return JPanel containing the spacing options
     */
    protected JPanel makeSpacingPanel() {
        JPanel panel = new JPanel();

        // There is one label and field pair for each spacing property that setDefaults loads.
        JLabel propRowSpacing = createLabel("Proportional_Row_Spacing:");
        JLabel constRowSpacing = createLabel("Constant_Row_Spacing:");
        JLabel propColumnSpacing = createLabel("Proportional_Column_Spacing:");
        JLabel constColumnSpacing = createLabel("Constant_Column_Spacing:");

        propRowField = createIntegerField(4, 4);
        constRowField = createIntegerField(4, 4);
        propColumnField = createIntegerField(4, 4);
        constColumnField = createIntegerField(4, 4);

        // Labels and fields go into two parallel vertical columns rather than a grid, so pairing
        // depends on adding them in the same order. A new spacing option must be inserted at the
        // same position in both columns.
        JPanel labels = new JPanel();
        JPanel fields = new JPanel();
        labels.setLayout(new BoxLayout(labels, BoxLayout.Y_AXIS));
        fields.setLayout(new BoxLayout(fields, BoxLayout.Y_AXIS));
        labels.add(propRowSpacing);
        labels.add(Box.createRigidArea(new Dimension(0, 10)));
        labels.add(constRowSpacing);
        labels.add(Box.createRigidArea(new Dimension(0, 10)));
        labels.add(propColumnSpacing);
        labels.add(Box.createRigidArea(new Dimension(0, 10)));
        labels.add(constColumnSpacing);
        fields.add(propRowField);
        fields.add(Box.createRigidArea(new Dimension(0, 5)));
        fields.add(constRowField);
        fields.add(Box.createRigidArea(new Dimension(0, 5)));
        fields.add(propColumnField);
        fields.add(Box.createRigidArea(new Dimension(0, 5)));
        fields.add(constColumnField);
        // Make the panel.
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        labels.setAlignmentY(TOP_ALIGNMENT);
        fields.setAlignmentY(TOP_ALIGNMENT);
        panel.add(labels);
        panel.add(Box.createRigidArea(new Dimension(5, 0)));
        panel.add(fields);
        panel.add(Box.createRigidArea(new Dimension(5, 0)));

        // Wraps the label and field columns in a border labelled "Spacing".
        this.createCompoundBorder(panel, "Spacing", 0, 0, 18, 0);
        // Return the panel.
        return panel;
    }

    /**
	 * Creates a JPanel for the right side of the panel. 
     *
     * @return JPanel containing right side of panel
     */
    protected JPanel makeRightSide() {
        // Make the subcomponents.
        JPanel panel = new JPanel();
        // This group must exist before makePackingPanel and makeTilingPanel run, because each adds
        // its style button to it. Calling them first would dereference a null group.
        packTileGroup = new ButtonGroup();
        JComponent packingPanel = makePackingPanel();
        JComponent tilingPanel = makeTilingPanel();

        // Make the panel.
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        packingPanel.setAlignmentY(TOP_ALIGNMENT);
        tilingPanel.setAlignmentY(TOP_ALIGNMENT);
        panel.add(packingPanel);
        panel.add(Box.createRigidArea(new Dimension(5, 0)));
        panel.add(tilingPanel);

        //Adds a border labeled "Layout Style".
        this.createCompoundBorder(panel, "Layout_Style", 0, 5, 5, 5);

        // Return the panel.
        return panel;
    }

    /**
	 * Creates a JPanel for the packing options. 
     *
     * @return JPanel containing the packing options
     */
    protected JPanel makePackingPanel() {
        JPanel panel = new JPanel();

        // The packing button joins the shared style group. The direction buttons below get their
        // own local group, so they stay mutually exclusive among themselves whatever style is
        // chosen.
        packingButton = createRadioButton("Packing", "packing");
        packTileGroup.add(packingButton);

        towardsUpperLeft = createRadioButton("Towards_Upper_Left");
        towardsLowerLeft = createRadioButton("Towards_Lower_Left");
        towardsUpperRight = createRadioButton("Towards_Upper_Right");
        towardsLowerRight = createRadioButton("Towards_Lower_Right");
        towardsMiddle = createRadioButton("Towards_Middle");

        // This group is not kept in a field; only the buttons are, and setDefaults and onApply
        // read them directly.
        ButtonGroup group = new ButtonGroup();
        group.add(towardsUpperLeft);
        group.add(towardsLowerLeft);
        group.add(towardsUpperRight);
        group.add(towardsLowerRight);
        group.add(towardsMiddle);
        JPanel radioPanel = new JPanel();
        radioPanel.setLayout(new BoxLayout(radioPanel, BoxLayout.X_AXIS));
        // A 5-pixel strut indents the style button inside its row.
        radioPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        radioPanel.add(packingButton);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        buttonPanel.add(towardsUpperLeft);
        buttonPanel.add(towardsLowerLeft);
        buttonPanel.add(towardsUpperRight);
        buttonPanel.add(towardsLowerRight);
        buttonPanel.add(towardsMiddle);
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        radioPanel.setAlignmentX(LEFT_ALIGNMENT);
        buttonPanel.setAlignmentX(LEFT_ALIGNMENT);
        panel.add(radioPanel);
        panel.add(Box.createRigidArea(new Dimension(7, 0)));
        panel.add(buttonPanel);

        // The border surrounds only the direction buttons, not the packing button above them.
        this.createBorder(buttonPanel, "");

        return panel;
    }

    /**
	 * Creates a JPanel for the tiling options. 
     *
     * @return JPanel containing the tiling options
     */
    protected JPanel makeTilingPanel() {
        JPanel panel = new JPanel();

        tilingButton = createRadioButton("Tiling", "tiling");
        // Joining packTileGroup makes this button and packingButton mutually exclusive across the
        // two sub-panels.
        packTileGroup.add(tilingButton);

        toGrid = createRadioButton("Tile_To_Grid");
        toRows = createRadioButton("Tile_To_Rows");
        toColumns = createRadioButton("Tile_To_Columns");
        tileByName = createCheckbox("Tile_By_Name");

        // The three tiling targets form their own local group, separate from the style group.
        ButtonGroup group = new ButtonGroup();
        group.add(toGrid);
        group.add(toRows);
        group.add(toColumns);

        JPanel radioPanel = new JPanel();
        this.createBorder(radioPanel, "");
        radioPanel.setLayout(new BoxLayout(radioPanel, BoxLayout.Y_AXIS));
        radioPanel.add(toGrid);
        radioPanel.add(toRows);
        radioPanel.add(toColumns);
        
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        
        JPanel tilingButtonPanel = new JPanel();
        tilingButtonPanel.setLayout(new BoxLayout(tilingButtonPanel, BoxLayout.X_AXIS));
        tilingButtonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        tilingButtonPanel.add(tilingButton);
                
        JPanel checkBoxPanel = new JPanel();
        checkBoxPanel.setLayout(new BoxLayout(checkBoxPanel, BoxLayout.X_AXIS));
        checkBoxPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        checkBoxPanel.add(tileByName);
        tilingButtonPanel.setAlignmentX(LEFT_ALIGNMENT);
        radioPanel.setAlignmentX(LEFT_ALIGNMENT);
        checkBoxPanel.setAlignmentX(LEFT_ALIGNMENT);
        
        panel.add(tilingButtonPanel);
        panel.add(radioPanel);
        // A 20-pixel vertical gap separates the tile-by-name checkbox from the tiling targets.
        panel.add(Box.createRigidArea(new Dimension(0, 20)));
        panel.add(checkBoxPanel);

        return panel;
    }

    /**
	 * This method initializes all of the GUI components values based on the 
	 * current properties. 
     */
    public void setDefaults() {
        // Set the properties.
        getGraph();
        // Each property is fetched by key from the graph, cast to its expected type and kept for
        // onApply. A property of another type would make the cast throw ClassCastException.
        this.staggerProperty =
                (TSBooleanLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.STAGGER_COMPONENTS);
        // The checkbox is set first, and onStagger then enables or disables staggerBy to match.
        // The later onPacking or onTiling call may change this: packing disables both, while
        // tiling enables staggerBy only when checked and otherwise leaves the disabled state set
        // here.
        stagger.setSelected(this.staggerProperty.getCurrentValueAsBoolean());
        onStagger();
        this.staggerByProperty =
                (TSIntLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.STAGGER_COMPONENTS_BY);
        // The integer value is shown as decimal text in the field.
        this.staggerBy.setText(String.valueOf(this.staggerByProperty.getCurrentValue()));
        propRowSpacingProperty =
                (TSIntLayoutProperty) TSProperties.getProperty(getGraph(),
                        TSTailorProperties.COMPONENTS_PROPORTIONAL_ROW_SPACING);
        propRowField.setText(String.valueOf(propRowSpacingProperty.getCurrentValue()));
        constRowSpacingProperty =
                (TSIntLayoutProperty) TSProperties.getProperty(getGraph(),
                        TSTailorProperties.COMPONENTS_CONSTANT_ROW_SPACING);
        constRowField.setText(String.valueOf(constRowSpacingProperty.getCurrentValue()));
        propColumnSpacingProperty =
                (TSIntLayoutProperty) TSProperties.getProperty(getGraph(),
                        TSTailorProperties.COMPONENTS_PROPORTIONAL_COLUMN_SPACING);
        propColumnField.setText(String.valueOf(propColumnSpacingProperty.getCurrentValue()));
        constColumnSpacingProperty =
                (TSIntLayoutProperty) TSProperties.getProperty(getGraph(),
                        TSTailorProperties.COMPONENTS_CONSTANT_COLUMN_SPACING);
        constColumnField.setText(String.valueOf(constColumnSpacingProperty.getCurrentValue()));

        layoutStyleProperty =
                (TSIntLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.COMPONENTS_LAYOUT_STYLE);

        // setSelected fires no action event, so onPacking or onTiling is called directly to update
        // which controls are enabled. For example, a style value of 0 selects packing and any
        // other value such as 2 selects tiling.
        if (layoutStyleProperty.getCurrentValueAsInt() == 0) {
            packingButton.setSelected(true);
            onPacking();
        } else {
            tilingButton.setSelected(true);
            onTiling();
        }

        packingProperty =
                (TSIntLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.COMPONENTS_PACKING_STYLE);
        // Example: a value of 2 selects upper right, while 7 matches no branch and falls to
        // middle, which onApply would then save as 4.
        int packing = packingProperty.getCurrentValueAsInt();

        if (packing == 0) {
            towardsUpperLeft.setSelected(true);
        } else if (packing == 1) {
            towardsLowerLeft.setSelected(true);
        } else if (packing == 3) {
            towardsLowerRight.setSelected(true);
        } else if (packing == 2) {
            towardsUpperRight.setSelected(true);
        } else {
            towardsMiddle.setSelected(true);
        }

        tilingProperty =
                (TSIntLayoutProperty) TSProperties.getProperty(getGraph(), TSTailorProperties.COMPONENTS_TILING_STYLE);
        int tiling = tilingProperty.getCurrentValueAsInt();
        // Example: 1 selects rows, and any value other than 0 or 1, such as 5, selects columns,
        // which onApply saves as 2.
        if (tiling == 0) {
            toGrid.setSelected(true);
        } else if (tiling == 1) {
            toRows.setSelected(true);
        } else {
            toColumns.setSelected(true);
        }
        // Tile by name is never applied, so the checkbox stays disabled.
        disable(tileByName);
    }

    /**
	 * Listens for the radio buttons, checkboxes activated and handles them. 
     *
     * @param e The ActionEvent thrown by the listener.
     */
    public void actionPerformed(ActionEvent e) {
        // Determines which action to perform.
        String action = e.getActionCommand();
        // Only the two style buttons and the stagger checkbox have dedicated branches. Each branch
        // updates enabled states before calling activateButtons, and any other command goes
        // straight to activateButtons.
        if (action.equals("packing")) {
            onPacking();
            activateButtons();
        } else if (action.equals("tiling")) {
            onTiling();
            activateButtons();
        } else if (action.equals("stagger")) {
            onStagger();
            activateButtons();
        } else {
            activateButtons();
        }
    }

    /**
	 * Checks whether stagger is selected and enables the textfield labeled "Stagger By" 
	 * based on this state. 
     */
    protected void onStagger() {
        // Looks only at the checkbox, not at the style. While packing is chosen the checkbox is
        // disabled, and in setDefaults a later onPacking call overrides this result.
        if (stagger.isSelected()) {
            enable(staggerBy);
        } else {
            disable(staggerBy);
        }
    }

    /**
	 * Because packing button is selected 'towardsUpperLeft', 'towardsLowerLeft', 
	 * 'towardsUpperRight', 'towardsLowerRight' and 'towardsMiddle' radiobuttons are 
	 * enabled and 'toRows', 'toColumns' and 'toGrid' radiobuttons, the 'stagger' 
	 * checkbox and the 'staggerBy' field are disabled. 
     */
    protected void onPacking() {
        // The stagger checkbox and staggerBy are disabled whatever their state. The checkbox keeps
        // its selection, so switching back to tiling re-enables staggerBy when it is still
        // checked.
        enable(towardsUpperLeft);
        enable(towardsUpperRight);
        enable(towardsLowerRight);
        enable(towardsLowerLeft);
        enable(towardsMiddle);
        disable(toRows);
        disable(toColumns);
        disable(toGrid);
        disable(stagger);
        disable(staggerBy);
    }

    /**
	 * Because tiling button is selected 'towardsUpperLeft', 'towardsLowerLeft', 
	 * 'towardsUpperRight', 'towardsLowerRight' and 'towardsMiddle' radiobuttons are 
	 * disabled and 'toRows', 'toColumns' and 'toGrid' radiobuttons and the 'stagger' 
	 * checkbox are enabled; 'staggerBy' is enabled if stagger is selected. 
     */
    protected void onTiling() {
        enable(toRows);
        enable(toColumns);
        enable(toGrid);
        enable(stagger);
        // staggerBy is only ever enabled here, never disabled. When stagger is unchecked, the
        // field keeps the disabled state left by onPacking or onStagger.
        if (stagger.isSelected()) {
            enable(staggerBy);
        }
        disable(towardsUpperLeft);
        disable(towardsUpperRight);
        disable(towardsLowerRight);
        disable(towardsLowerLeft);
        disable(towardsMiddle);

    }

    /**
	 * Commits graphical changes and layout properties made by user. 
     */
    public void onApply() {
        // The base apply runs first, then each widget is written into the property captured by
        // setDefaults. Note the argument order: processCheckbox takes the widget first, while
        // processIntegerField takes the property first.
        super.onApply();
        getGraph();

        processCheckbox(stagger, staggerProperty);
        processIntegerField(staggerByProperty, staggerBy);
        processIntegerField(propRowSpacingProperty, propRowField);
        processIntegerField(constRowSpacingProperty, constRowField);
        processIntegerField(propColumnSpacingProperty, propColumnField);
        processIntegerField(constColumnSpacingProperty, constColumnField);

        int choice;
        // Packing is saved as 0 and otherwise 1. After setDefaults one style button is always
        // selected, and the shared group keeps exactly one selected.
        if (packingButton.isSelected()) {
            choice = 0;
        } else {
            choice = 1;
        }
        processChoices(layoutStyleProperty, choice);

        // The buttons are checked in a different order than in setDefaults but use the same codes:
        // upper left 0, lower left 1, upper right 2, lower right 3 and middle 4. The direction is
        // saved even while tiling is chosen, since a disabled button keeps its selection.
        if (towardsUpperLeft.isSelected()) {
            choice = 0;
        } else if (towardsUpperRight.isSelected()) {
            choice = 2;
        } else if (towardsLowerRight.isSelected()) {
            choice = 3;
        } else if (towardsLowerLeft.isSelected()) {
            choice = 1;
        } else {
            choice = 4;
        }
        processChoices(packingProperty, choice);

        // Grid is saved as 0, rows as 1 and anything else as 2. Like the packing direction, this
        // is written whichever style is selected.
        if (toGrid.isSelected()) {
            choice = 0;
        } else if (toRows.isSelected()) {
            choice = 1;
        } else {
            choice = 2;
        }
        processChoices(tilingProperty, choice);
    }
}
