/*
 * Builds a Swing tab that edits a TSEGraph's layout properties for disconnected nodes: staggering,
 * four row and column spacing values, a choice between packing and tiling with the options of
 * each, and tile-by-name. init (reached through the base class) assembles the widgets. setDefaults
 * then reads each property from the graph, caches it in a field and copies its current value into
 * the matching widget. onApply writes the widget values back through those cached properties.
 * actionPerformed enables or disables widgets so that only the options of the chosen style can be
 * edited; the integer codes read in setDefaults and written in onApply follow one mapping, so both
 * places must change together.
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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The make* builders create the widgets during init, while the property fields are assigned only
 * in setDefaults; onApply reads those property fields, so setDefaults must have run before
 * onApply.
 */
public class TSEDisconnectedPanel extends TSETabComponent implements ActionListener {

    /**
     * staggerBy is editable only while stagger is checked and tiling is the chosen style;
     * onStagger, onPacking and onTiling enforce this together.
     */
    protected JCheckBox stagger;
    protected TSUnsignedIntegerField staggerBy;
    protected TSUnsignedIntegerField propRowField;
    protected TSUnsignedIntegerField constRowField;
    protected TSUnsignedIntegerField propColumnField;
    protected TSUnsignedIntegerField constColumnField;
    /**
     * packTileGroup keeps packingButton and tilingButton mutually exclusive; the five towards*
     * buttons and the three to* buttons each sit in their own local ButtonGroup built inside the
     * builders.
     */
    protected ButtonGroup packTileGroup;
    protected JRadioButton packingButton;
    protected JRadioButton tilingButton;
    protected JRadioButton towardsUpperLeft;
    protected JRadioButton towardsLowerLeft;
    protected JRadioButton towardsUpperRight;
    protected JRadioButton towardsLowerRight;
    protected JRadioButton towardsMiddle;
    protected JRadioButton toGrid;
    protected JRadioButton toRows;
    protected JRadioButton toColumns;
    protected JCheckBox tileByName;
    /**
     * Property handles cached by setDefaults and written back in onApply, one per widget or radio
     * group; layoutStyleProperty, packingProperty and tilingProperty hold integer codes for the
     * radio choices.
     */
    protected TSBooleanLayoutProperty staggerProperty;
    protected TSIntLayoutProperty staggerByProperty;
    protected TSIntLayoutProperty propRowSpacingProperty;
    protected TSIntLayoutProperty constRowSpacingProperty;
    protected TSIntLayoutProperty propColumnSpacingProperty;
    protected TSIntLayoutProperty constColumnSpacingProperty;
    protected TSIntLayoutProperty layoutStyleProperty;
    protected TSIntLayoutProperty packingProperty;
    protected TSIntLayoutProperty tilingProperty;
    protected TSBooleanLayoutProperty tileByNameProperty;


    public TSEDisconnectedPanel(TSEGraph graph, JDialog dialog) {
        super(graph, dialog);
    }

    /**
     * Places the stagger and spacing column on the left and the layout-style column on the right
     * in a horizontal box, both top-aligned so they start at the same height, with trailing glue
     * taking up the remaining width.
     */
    protected void init() {
        super.init();
        JPanel leftSide;
        JPanel rightSide;

        leftSide = makeLeftSide();
        rightSide = makeRightSide();

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        leftSide.setAlignmentY(TOP_ALIGNMENT);
        rightSide.setAlignmentY(TOP_ALIGNMENT);

        add(leftSide);
        add(Box.createRigidArea(new Dimension(5, 0)));
        add(rightSide);
        add(Box.createHorizontalGlue());
        createCompoundBorder(this, "Disconnected_Nodes_Options", 0, 0, 5, 5);
    }

    /**
     * Stacks the stagger row above the spacing block, both left-aligned, with 6 and 9 pixel
     * vertical gaps before them.
     */
    protected JPanel makeLeftSide() {
        JPanel left = new JPanel();
        JPanel staggerByPanel = makeStaggerByPanel();
        JPanel spacing = makeSpacingPanel();

        left.setLayout(new BoxLayout(left, BoxLayout.Y_AXIS));

        staggerByPanel.setAlignmentX(LEFT_ALIGNMENT);
        spacing.setAlignmentX(LEFT_ALIGNMENT);

        left.add(Box.createRigidArea(new Dimension(0, 6)));
        left.add(staggerByPanel);
        left.add(Box.createRigidArea(new Dimension(0, 9)));
        left.add(spacing);
        return left;
    }

    /**
     * The second argument "stagger" is the command actionPerformed tests before calling onStagger;
     * the fixed 13, 28 and 10 pixel gaps set the row's horizontal spacing.
     */
    protected JPanel makeStaggerByPanel() {
        JPanel staggerByPanel = new JPanel();
        JLabel staggerbyLabel;

        stagger = createCheckbox("Stagger", "stagger");
        staggerbyLabel = createLabel("Stagger_By:");
        staggerBy = createIntegerField(4, 4);

        staggerByPanel.setLayout(new BoxLayout(staggerByPanel, BoxLayout.X_AXIS));

        stagger.setAlignmentY(CENTER_ALIGNMENT);
        staggerbyLabel.setAlignmentY(CENTER_ALIGNMENT);
        staggerBy.setAlignmentY(CENTER_ALIGNMENT);

        staggerByPanel.add(stagger);
        staggerByPanel.add(Box.createRigidArea(new Dimension(13, 0)));
        staggerByPanel.add(staggerbyLabel);
        staggerByPanel.add(Box.createRigidArea(new Dimension(28, 0)));
        staggerByPanel.add(staggerBy);
        staggerByPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        return staggerByPanel;
    }

    /**
     * Builds two parallel columns, one of labels and one of fields, that pair up only by position;
     * the gaps differ (10 pixels between labels, 5 between fields), so adding a row means adding
     * it at the same position in both columns with matching gaps.
     */
    protected JPanel makeSpacingPanel() {
        JPanel spacingPanel = new JPanel();
        JLabel prop_Row = createLabel("Proportional_Row_Spacing:");
        JLabel const_Row = createLabel("Constant_Row_Spacing:");
        JLabel prop_Column = createLabel("Proportional_Column_Spacing:");
        JLabel const_Column = createLabel("Constant_Column_Spacing:");

        propRowField = createIntegerField(4, 4);
        constRowField = createIntegerField(4, 4);
        propColumnField = createIntegerField(4, 4);
        constColumnField = createIntegerField(4, 4);

        JPanel labelPanel = new JPanel();
        JPanel fieldPanel = new JPanel();

        labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.Y_AXIS));
        fieldPanel.setLayout(new BoxLayout(fieldPanel, BoxLayout.Y_AXIS));

        labelPanel.add(prop_Row);
        labelPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        labelPanel.add(const_Row);
        labelPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        labelPanel.add(prop_Column);
        labelPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        labelPanel.add(const_Column);

        // Field order must match the label order above: proportional row, constant row,
        // proportional column, constant column.
        fieldPanel.add(propRowField);
        fieldPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        fieldPanel.add(constRowField);
        fieldPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        fieldPanel.add(propColumnField);
        fieldPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        fieldPanel.add(constColumnField);

        spacingPanel.setLayout(new BoxLayout(spacingPanel, BoxLayout.X_AXIS));
        labelPanel.setAlignmentY(TOP_ALIGNMENT);
        fieldPanel.setAlignmentY(TOP_ALIGNMENT);
        spacingPanel.add(labelPanel);
        spacingPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        spacingPanel.add(fieldPanel);
        spacingPanel.add(Box.createRigidArea(new Dimension(5, 0)));

        createCompoundBorder(spacingPanel, "Spacing", 0, 0, 18, 0);

        return spacingPanel;
    }

    /**
     * packTileGroup must exist before makePackingPanel and makeTilingPanel run, because each adds
     * its top-level radio button to it; creating it afterwards would make those calls throw a
     * NullPointerException.
     */
    protected JPanel makeRightSide() {
        JPanel right = new JPanel();

        packTileGroup = new ButtonGroup();
        JPanel pack = makePackingPanel();
        JPanel tile = makeTilingPanel();

        right.setLayout(new BoxLayout(right, BoxLayout.X_AXIS));

        pack.setAlignmentY(TOP_ALIGNMENT);
        tile.setAlignmentY(TOP_ALIGNMENT);

        right.add(pack);
        right.add(Box.createRigidArea(new Dimension(5, 0)));
        right.add(tile);
        createCompoundBorder(right, "Layout_Style", 0, 5, 5, 5);
        return right;
    }

    /**
     * The Packing radio joins the shared packTileGroup, while the five direction buttons share a
     * separate group, so a direction choice is kept independently of the packing/tiling choice;
     * onPacking and onTiling change only their enabled state.
     */
    protected JPanel makePackingPanel() {
        JPanel packingPanel = new JPanel();

        packingButton = createRadioButton("Packing", "packing");
        packTileGroup.add(packingButton);
        towardsUpperLeft = createRadioButton("Towards_Upper_Left");
        towardsLowerLeft = createRadioButton("Towards_Lower_Left");
        towardsUpperRight = createRadioButton("Towards_Upper_Right");
        towardsLowerRight = createRadioButton("Towards_Lower_Right");
        towardsMiddle = createRadioButton("Towards_Middle");

        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(towardsUpperLeft);
        buttonGroup.add(towardsLowerLeft);
        buttonGroup.add(towardsUpperRight);
        buttonGroup.add(towardsLowerRight);
        buttonGroup.add(towardsMiddle);

        JPanel pack = new JPanel();
        pack.setLayout(new BoxLayout(pack, BoxLayout.X_AXIS));
        pack.add(Box.createRigidArea(new Dimension(5, 0)));
        pack.add(packingButton);
        JPanel towards = new JPanel();
        towards.setLayout(new BoxLayout(towards, BoxLayout.Y_AXIS));
        towards.add(towardsUpperLeft);
        towards.add(towardsLowerLeft);
        towards.add(towardsUpperRight);
        towards.add(towardsLowerRight);
        towards.add(towardsMiddle);

        packingPanel.setLayout(new BoxLayout(packingPanel, BoxLayout.Y_AXIS));
        pack.setAlignmentX(LEFT_ALIGNMENT);
        towards.setAlignmentX(LEFT_ALIGNMENT);
        packingPanel.add(pack);
        packingPanel.add(Box.createRigidArea(new Dimension(7, 0)));
        packingPanel.add(towards);

        createBorder(towards, "");
        return packingPanel;
    }

    /**
     * Mirrors the packing panel: the Tiling radio joins packTileGroup, the three tile targets get
     * their own group inside a bordered column, and the tile-by-name checkbox sits below a 20
     * pixel gap.
     */
    protected JPanel makeTilingPanel() {
        JPanel tilingPanel = new JPanel();

        tilingButton = createRadioButton("Tiling", "tiling");
        packTileGroup.add(tilingButton);

        toGrid = createRadioButton("Tile_To_Grid");
        toRows = createRadioButton("Tile_To_Rows");
        toColumns = createRadioButton("Tile_To_Columns");
        tileByName = createCheckbox("Tile_By_Name");

        ButtonGroup tileGroup = new ButtonGroup();
        tileGroup.add(toGrid);
        tileGroup.add(toRows);
        tileGroup.add(toColumns);

        JPanel tileGroupPanel = new JPanel();
        createBorder(tileGroupPanel, "");
        tileGroupPanel.setLayout(new BoxLayout(tileGroupPanel, BoxLayout.Y_AXIS));
        tileGroupPanel.add(toGrid);
        tileGroupPanel.add(toRows);
        tileGroupPanel.add(toColumns);

        tilingPanel.setLayout(new BoxLayout(tilingPanel, BoxLayout.Y_AXIS));

        JPanel tile = new JPanel();
        tile.setLayout(new BoxLayout(tile, BoxLayout.X_AXIS));
        tile.add(Box.createRigidArea(new Dimension(5, 0)));
        tile.add(tilingButton);

        JPanel byNameTile = new JPanel();
        byNameTile.setLayout(new BoxLayout(byNameTile, BoxLayout.X_AXIS));
        byNameTile.add(Box.createRigidArea(new Dimension(5, 0)));
        byNameTile.add(tileByName);

        tile.setAlignmentX(LEFT_ALIGNMENT);
        tileGroupPanel.setAlignmentX(LEFT_ALIGNMENT);
        byNameTile.setAlignmentX(LEFT_ALIGNMENT);

        tilingPanel.add(tile);
        tilingPanel.add(tileGroupPanel);
        tilingPanel.add(Box.createRigidArea(new Dimension(0, 20)));
        tilingPanel.add(byNameTile);
        return tilingPanel;
    }

    /**
     * Fetches each property for the current graph through TSProperties.getProperty, casts it to
     * the boolean or int property type, caches it and loads its current value into the widget;
     * each cast assumes its key yields that type, and any other type would throw a
     * ClassCastException.
     */
    public void setDefaults() {
        TSEGraph g = getGraph();
        staggerProperty = (TSBooleanLayoutProperty) TSProperties.
                getProperty(getGraph(), TSTailorProperties.STAGGER_DISCONNECTED_NODES);
        stagger.setSelected(staggerProperty.getCurrentValueAsBoolean());
        // onStagger runs first, but the onPacking or onTiling call below then decides staggerBy's
        // state again: packing disables it, and tiling re-enables it only if stagger is checked.
        onStagger();
        staggerByProperty = (TSIntLayoutProperty) TSProperties.
                getProperty(getGraph(), TSTailorProperties.STAGGER_DISCONNECTED_NODES_BY);
        staggerBy.setText(String.valueOf(staggerByProperty.getCurrentValue()));
        propRowSpacingProperty = (TSIntLayoutProperty) TSProperties.
                getProperty(getGraph(), TSTailorProperties.DISCONNECTED_NODES_PROPORTIONAL_ROW_SPACING);
        propRowField.setText(String.valueOf(propRowSpacingProperty.getCurrentValue()));
        constRowSpacingProperty = (TSIntLayoutProperty) TSProperties.
                getProperty(getGraph(), TSTailorProperties.DISCONNECTED_NODES_CONSTANT_ROW_SPACING);
        constRowField.setText(String.valueOf(constRowSpacingProperty.getCurrentValue()));
        propColumnSpacingProperty = (TSIntLayoutProperty) TSProperties.
                getProperty(getGraph(), TSTailorProperties.DISCONNECTED_NODES_PROPORTIONAL_COLUMN_SPACING);
        propColumnField.setText(String.valueOf(propColumnSpacingProperty.getCurrentValue()));
        constColumnSpacingProperty = (TSIntLayoutProperty) TSProperties.
                getProperty(getGraph(), TSTailorProperties.DISCONNECTED_NODES_CONSTANT_COLUMN_SPACING);
        constColumnField.setText(String.valueOf(constColumnSpacingProperty.getCurrentValue()));
        layoutStyleProperty = (TSIntLayoutProperty) TSProperties.
                getProperty(getGraph(), TSTailorProperties.DISCONNECTED_NODES_LAYOUT_STYLE);

        // Layout style code 0 selects packing and any other value selects tiling, while onApply
        // writes back only 0 or 1.
        if (layoutStyleProperty.getCurrentValueAsInt() == 0) {
            packingButton.setSelected(true);
            onPacking();
        } else {
            tilingButton.setSelected(true);
            onTiling();
        }

        packingProperty = (TSIntLayoutProperty) TSProperties.
                getProperty(getGraph(), TSTailorProperties.DISCONNECTED_NODES_PACKING_STYLE);
        int value = packingProperty.getCurrentValueAsInt();

        // Packing codes are 0 upper left, 1 lower left, 2 upper right and 3 lower right; any other
        // value, including the 4 that onApply writes for middle, selects middle. For example, a
        // stored 3 selects towardsLowerRight, and onApply turns that selection back into 3.
        if (value == 0) {
            towardsUpperLeft.setSelected(true);
        } else if (value == 1) {
            towardsLowerLeft.setSelected(true);
        } else if (value == 3) {
            towardsLowerRight.setSelected(true);
        } else if (value == 2) {
            towardsUpperRight.setSelected(true);
        } else {
            towardsMiddle.setSelected(true);
        }

        tilingProperty = (TSIntLayoutProperty) TSProperties.
                getProperty(getGraph(), TSTailorProperties.DISCONNECTED_NODES_TILING_STYLE);
        value = tilingProperty.getCurrentValueAsInt();

        // Tiling codes are 0 grid and 1 rows; any other value selects columns, which onApply
        // writes back as 2.
        if (value == 0) {
            toGrid.setSelected(true);
        } else if (value == 1) {
            toRows.setSelected(true);
        } else {
            toColumns.setSelected(true);
        }

        tileByNameProperty = (TSBooleanLayoutProperty) TSProperties.
                getProperty(getGraph(), TSTailorProperties.TILE_DISCONNECTED_NODES_BY_NAME);
        tileByName.setSelected(tileByNameProperty.getCurrentValueAsBoolean());
    }

    /**
     * Dispatches on the command strings given to the builders: packing and tiling swap which
     * option group is enabled, and stagger toggles staggerBy. Every command, including
     * unrecognized ones, ends with activateButtons.
     */
    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();

        if (command.equals("packing")) {
            onPacking();
            activateButtons();
        } else if (command.equals("tiling")) {
            onTiling();
            activateButtons();
        } else if (command.equals("stagger")) {
            onStagger();
            activateButtons();
        } else {
            activateButtons();
        }
    }

    /**
     * Decides staggerBy from the checkbox alone and ignores the layout style; in setDefaults the
     * layout-style handler runs afterwards and can override the result.
     */
    protected void onStagger() {
        if (stagger.isSelected()) {
            enable(staggerBy);
        } else {
            disable(staggerBy);
        }
    }

    /**
     * Enables the five directions and disables the tiling options plus both stagger controls, so
     * staggering can be edited only under tiling.
     */
    protected void onPacking() {
        enable(towardsUpperLeft);
        enable(towardsUpperRight);
        enable(towardsLowerRight);
        enable(towardsLowerLeft);
        enable(towardsMiddle);
        disable(toRows);
        disable(toColumns);
        disable(toGrid);
        disable(tileByName);
        disable(stagger);
        disable(staggerBy);
    }

    /**
     * Enables the tiling options and the stagger checkbox, but enables staggerBy only if stagger
     * is already checked, keeping the same rule as onStagger; the five directions are disabled.
     */
    protected void onTiling() {
        enable(toRows);
        enable(toColumns);
        enable(toGrid);
        enable(tileByName);
        enable(stagger);

        if (stagger.isSelected())
                              {
            enable(staggerBy);
        }

        disable(towardsUpperLeft);
        disable(towardsUpperRight);
        disable(towardsLowerRight);
        disable(towardsLowerLeft);
        disable(towardsMiddle);
    }

    /**
     * Runs the base onApply, then writes every widget back through the cached properties,
     * including disabled ones, so the directions are saved even when tiling is chosen. Radio
     * choices become the codes setDefaults reads: layout style 0 for packing or 1 for tiling,
     * packing 0 to 4, tiling 0 to 2. The single style variable is reused for all three codes, so
     * each processChoices call must come before style is reassigned.
     */
    public void onApply() {
        super.onApply();
        int style;
        TSEGraph g = getGraph();
        processCheckbox(stagger, staggerProperty);
        processIntegerField(staggerByProperty, staggerBy);
        processIntegerField(propRowSpacingProperty, propRowField);
        processIntegerField(constRowSpacingProperty, constRowField);
        processIntegerField(propColumnSpacingProperty, propColumnField);
        processIntegerField(constColumnSpacingProperty, constColumnField);

        if (packingButton.isSelected()) {
            style = 0;
        } else {
            style = 1;
        }

        processChoices(layoutStyleProperty, style);

        // For example, a selected towardsLowerRight gives 3, the code setDefaults maps back to
        // that button; the final else covers towardsMiddle as 4.
        if (towardsUpperLeft.isSelected()) {
            style = 0;
        } else if (towardsUpperRight.isSelected()) {
            style = 2;
        } else if (towardsLowerRight.isSelected()) {
            style = 3;
        } else if (towardsLowerLeft.isSelected()) {
            style = 1;
        } else {
            style = 4;
        }

        processChoices(packingProperty, style);

        // A selected grid gives 0 and rows gives 1; the else covers columns as 2.
        if (toGrid.isSelected()) {
            style = 0;
        } else if (toRows.isSelected()) {
            style = 1;
        } else {
            style = 2;
        }

        processChoices(tilingProperty, style);
        processCheckbox(tileByName, tileByNameProperty);
    }
}
