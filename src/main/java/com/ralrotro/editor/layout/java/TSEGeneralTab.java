/*
 * A Swing tab that edits a graph's layout margins, in either constant or proportional form, plus
 * an incremental labeling flag, and sends margin changes to the graph window as a
 * TSESetMarginsCommand. init builds a spacing panel and a labeling panel and starts in constant
 * mode. setDefaults copies the tailor's margins into two sets of cached strings and fills the four
 * shared text fields from the set for the current mode. The radio buttons swap which set the
 * fields show, saving the edited text of the mode being left. onApply parses both sets, falling
 * back to the tailor's current values, and transmits a command only when something differs;
 * proportional margins appear in the fields in thousandths.
 */
package com.ralrotro.editor.layout.java;

import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.drawing.TSGraphTailor;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.command.TSESetMarginsCommand;
import com.ralrotro.editor.layout.TSETabComponent;
import com.ralrotro.layout.java.property.TSBooleanLayoutProperty;
import com.ralrotro.layout.java.property.TSTailorProperties;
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
 * Implementation of the general tab in the "Default Layout Properties"
 * dialog.
 */
public class TSEGeneralTab
        extends TSETabComponent
        implements ActionListener {

    /**
     * Both buttons join one ButtonGroup in makeSpacingPanel, so only one is selected at a time;
     * actionPerformed compares event commands against their "Proportional Spacing" and "Constant
     * Spacing" texts.
     */
    protected JRadioButton proportionalSpacing;
    protected JRadioButton constantSpacing;

    /**
     * All four fields are shared by the two spacing modes: they hold constant margins or
     * proportional margins in thousandths, depending on spacingSelected.
     */
    protected TSUnsignedIntegerField leftField;
    protected TSUnsignedIntegerField topField;
    protected TSUnsignedIntegerField rightField;
    protected TSUnsignedIntegerField bottomField;

    protected JCheckBox incrementalLabeling;

    /**
     * Holds "constant" or "proportional"; setDefaults treats any value other than "constant" as
     * proportional, while onApply treats any value other than "proportional" as constant.
     */
    public String spacingSelected;

    /**
     * Cached proportional margins in thousandths, e.g. a tailor value of 0.25 is kept as "250";
     * while constant mode is shown, these hold the unapplied proportional text.
     */
    protected String proportionalLeft;
    protected String proportionalRight;
    protected String proportionalTop;
    protected String proportionalBottom;

    /**
     * Cached constant margins truncated to int; while proportional mode is shown, these hold the
     * unapplied constant text.
     */
    protected String constantLeft;
    protected String constantRight;
    protected String constantTop;
    protected String constantBottom;

    /**
     * Looked up in setDefaults and passed to processCheckbox in onApply, so setDefaults must run
     * before onApply.
     */
    protected TSBooleanLayoutProperty incrementalLabelingProperty;

    /**
     * Constructor specifies graph object for the object.
     * 
     * @param graph   the graph object for the object.
     * @param dialog  the dialog box the panel is in.
     */
    public TSEGeneralTab(TSEGraph graph, JDialog dialog) {
        super(graph, dialog);
    }

    /**
     * super.init runs first, then the two panels are built and placed side by side;
     * spacingSelected is set last and must be set before setDefaults reads it.
     */
    protected void init() {

        super.init();

        JComponent spacingPanel = makeSpacingPanel();
        JComponent labelingPanel = makeLabelingPanel();

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        // In an X_AXIS BoxLayout, children are placed by their alignmentY, so TOP_ALIGNMENT keeps
        // panels of different heights flush at the top instead of centered.
        spacingPanel.setAlignmentY(JComponent.TOP_ALIGNMENT);
        labelingPanel.setAlignmentY(JComponent.TOP_ALIGNMENT);

        add(spacingPanel);
        add(Box.createRigidArea(new Dimension(5, 0)));
        add(labelingPanel);

        // Arguments are top, left, bottom, right: 5 above and to the left, 20 below and to the
        // right.
        setBorder(BorderFactory.createEmptyBorder(5, 5, 20, 20));

        spacingSelected = "constant";
    }

    /**
     * Helper method that makes the left panel in this tab--the portion
     * that deals with spacing properties of layout.
     * 
     * @return a panel that contains GUI elements that control spacing for
     *          layout.
     */
    protected JPanel makeSpacingPanel() {

        JPanel mainPanel = new JPanel();
        proportionalSpacing = createRadioButton("Proportional_Spacing",
                "Proportional Spacing");
        constantSpacing = createRadioButton("Constant_Spacing",
                "Constant Spacing");

        // put radio buttons in a group
        ButtonGroup group = new ButtonGroup();
        group.add(proportionalSpacing);
        group.add(constantSpacing);

        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

        // A Y_AXIS BoxLayout places children by alignmentX, so the buttons and marginPanel all use
        // LEFT_ALIGNMENT to share one left edge.
        proportionalSpacing.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        constantSpacing.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        // The margin area has two columns, labels in leftPanel and fields in rightPanel. Rows line
        // up only through spacer heights: 10 between labels and 5 between fields. Changing a
        // spacer or the field size can shift a label away from its field.
        JPanel marginPanel = new JPanel();
        JLabel leftLabel = createLabel("Left:");
        leftField = createIntegerField(3, 4);
        JLabel topLabel = createLabel("Top:");
        topField = createIntegerField(3, 4);
        JLabel rightLabel = createLabel("Right:");
        rightField = createIntegerField(3, 4);
        JLabel bottomLabel = createLabel("Bottom:");
        bottomField = createIntegerField(3, 4);

        marginPanel.setLayout(new BoxLayout(marginPanel, BoxLayout.X_AXIS));
        JPanel leftPanel = new JPanel();
        JPanel rightPanel = new JPanel();
        leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
        rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
        leftPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        leftPanel.add(leftLabel);
        leftPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        leftPanel.add(topLabel);
        leftPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        leftPanel.add(rightLabel);
        leftPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        leftPanel.add(bottomLabel);
        leftPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        rightPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        rightPanel.add(leftField);
        rightPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        rightPanel.add(topField);
        rightPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        rightPanel.add(rightField);
        rightPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        rightPanel.add(bottomField);
        rightPanel.add(Box.createRigidArea(new Dimension(0, 10)));        
        marginPanel.add(leftPanel);
        marginPanel.add(Box.createRigidArea(new Dimension(40, 0)));
        marginPanel.add(rightPanel);
        marginPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        leftPanel.setAlignmentY(JComponent.TOP_ALIGNMENT);
        rightPanel.setAlignmentY(JComponent.TOP_ALIGNMENT);
        marginPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        // Constant is added above proportional, even though it is created second.
        mainPanel.add(constantSpacing);
        mainPanel.add(proportionalSpacing);
        mainPanel.add(marginPanel);

        // marginPanel gets its own titled border nested inside the outer "Spacing" border.
        createBorder(marginPanel, "Graph_Margin_Spacing");
        createBorder(mainPanel, "Spacing");

        return mainPanel;
    }

    /**
     * Helper method that makes the right panel in this tab--the portion
     * that deals with labeling properties of layout.
     * 
     * @return the labeling panel for layout.
     */
    protected JPanel makeLabelingPanel() {

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

        // The checkbox key reads "Incremental_Layout", but setDefaults and onApply bind it to the
        // incremental labeling property.
        incrementalLabeling = createCheckbox("Incremental_Layout");
        incrementalLabeling.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        mainPanel.add(incrementalLabeling);

        createBorder(mainPanel, "Labeling");

        return mainPanel;
    }

    /**
     * Restores the default shape and margin settings on the graph.
     */
    public void onDefaults() {

        // Resets shape handling. It also resets the margins to 20 for each constant side and 0 for
        // each proportional side. A command is sent only if at least one current margin differs.
        // The field text and cached strings are not changed here.
        TSEGraph graph = getGraph();

        graph.setShapesRespected(getGraph().areShapesRespectedByDefault());

        TSGraphTailor tailor = graph.getTailor();
        if (tailor.getLeftConstantMargin() != 20
                || tailor.getRightConstantMargin() != 20
                || tailor.getTopConstantMargin() != 20
                || tailor.getBottomConstantMargin() != 20
                || tailor.getLeftProportionalMargin() != 0
                || tailor.getRightProportionalMargin() != 0
                || tailor.getTopProportionalMargin() != 0
                || tailor.getBottomProportionalMargin() != 0) {
            TSEGraphWindow gw = graph.getGraphWindow();
            gw.transmit(new TSESetMarginsCommand(graph, gw, 20, 20, 20, 20, 0, 0,
                    0, 0));
        }

        // The superclass defaults run after the margin command has been transmitted.
        super.onDefaults();
    }

    /**
     * Sets the default values in each text field.
     */
    public void setDefaults() {

        // Casts truncate. A proportional margin of 0.0125 becomes 12.5 and then "12", and a
        // constant margin of 20.7 becomes "20".
        TSDGraph graph = getGraph();

        constantLeft = String.valueOf((int) graph.getTailor()
                .getLeftConstantMargin());
        constantRight = String.valueOf((int) graph.getTailor()
                .getRightConstantMargin());
        constantTop = String.valueOf((int) graph.getTailor()
                .getTopConstantMargin());
        constantBottom = String.valueOf((int) graph.getTailor()
                .getBottomConstantMargin());

        proportionalLeft = String.valueOf((int) (1000 * graph.getTailor()
                .getLeftProportionalMargin()));
        proportionalRight = String.valueOf((int) (1000 * graph.getTailor()
                .getRightProportionalMargin()));
        proportionalTop = String.valueOf((int) (1000 * graph.getTailor()
                .getTopProportionalMargin()));
        proportionalBottom = String.valueOf((int) (1000 * graph.getTailor()
                .getBottomProportionalMargin()));

        // The radio selection and the field contents follow spacingSelected, so both stay
        // consistent with the mode that actionPerformed later compares against.
        if (spacingSelected.equals("constant")) {
            constantSpacing.setSelected(true);
            leftField.setText(constantLeft);
            rightField.setText(constantRight);
            topField.setText(constantTop);
            bottomField.setText(constantBottom);
        } else {
            proportionalSpacing.setSelected(true);
            leftField.setText(proportionalLeft);
            rightField.setText(proportionalRight);
            topField.setText(proportionalTop);
            bottomField.setText(proportionalBottom);
        }

        // The cast assumes that property key yields a TSBooleanLayoutProperty; any other type
        // throws ClassCastException.
        incrementalLabelingProperty = 
            (TSBooleanLayoutProperty) TSProperties.getProperty(getGraph(), 
                    TSTailorProperties.INCREMENTAL_LABELING_LAYOUT);
        incrementalLabeling.setSelected(incrementalLabelingProperty.getCurrentValueAsBoolean());
    }

    /**
     * Takes corresponding action for button pressed.
     * 
     * @param event     the event that occurred.
     */
    public void actionPerformed(ActionEvent event) {

        // A mode switch happens only when the clicked button differs from the current mode.
        // Clicking the already-selected button would otherwise copy the current fields over the
        // other mode's cache. Every other command, such as a checkbox event, goes to
        // activateButtons.
        String command = event.getActionCommand();

        if (command.equals("Proportional Spacing")) {
            if (spacingSelected.equals("constant")) {
                onProportionalSpacing();
            }
        } else {
            if (command.equals("Constant Spacing")) {
                if (spacingSelected.equals("proportional")) {
                    onConstantSpacing();
                }
            } else {
                activateButtons();
            }
        }
    }

    /**
     * Display values for proportional spacing in the text
     * fields. Save old values for constant spacing in case the
     * value is edited.
     */
    protected void onProportionalSpacing() {
        // The field text is saved raw and unvalidated, so edits survive switching back and forth;
        // parsing waits for onApply.
        spacingSelected = "proportional";
        constantLeft = leftField.getText();
        constantRight = rightField.getText();
        constantTop = topField.getText();
        constantBottom = bottomField.getText();
        leftField.setText(proportionalLeft);
        rightField.setText(proportionalRight);
        topField.setText(proportionalTop);
        bottomField.setText(proportionalBottom);
    }

    /**
     * Display values for constant spacing in the text fields.
     * Save old values for proportional spacing in case the
     * value is edited.
     */
    protected void onConstantSpacing() {
        // Mirrors onProportionalSpacing: the current fields go into the proportional cache and the
        // constant cache is shown.
        spacingSelected = "constant";
        proportionalLeft = leftField.getText();
        proportionalRight = rightField.getText();
        proportionalTop = topField.getText();
        proportionalBottom = bottomField.getText();
        leftField.setText(constantLeft);
        rightField.setText(constantRight);
        topField.setText(constantTop);
        bottomField.setText(constantBottom);
    }

    /**
     * Applies the entered margin and labeling values to the graph
     * object.
     */
    public void onApply() {

        // super.onApply runs even when the graph is null; only this class's margin and checkbox
        // work is skipped.
        super.onApply();

        // apply changes to graph
        TSEGraph graph = getGraph();
        TSEGraphWindow gw = null;

        if (graph == null) {
            return;
        }

        int newLeftProportional;
        int newRightProportional;
        int newTopProportional;
        int newBottomProportional;

        int newLeftConstant;
        int newRightConstant;
        int newTopConstant;
        int newBottomConstant;

        TSGraphTailor tailor = graph.getTailor();

        // proportional margins are edited in thousandths
        if (spacingSelected.equals("proportional")) {
            // The visible fields supply the active mode and the cached strings supply the other
            // mode. Any unparsable entry falls back to the tailor's current value, with
            // proportional values scaled by 1000 and truncated; e.g. "abc" with a left
            // proportional margin of 0.05 yields 50.
            newLeftProportional = chooseProperValue(leftField.getText(),
                    (int) (1000 * tailor.getLeftProportionalMargin()));
            newRightProportional = chooseProperValue(rightField.getText(),
                    (int) (1000 * tailor.getRightProportionalMargin()));
            newTopProportional = chooseProperValue(topField.getText(),
                    (int) (1000 * tailor.getTopProportionalMargin()));
            newBottomProportional = chooseProperValue(bottomField.getText(),
                    (int) (1000 * tailor.getBottomProportionalMargin()));

            // The inactive mode's cached text is parsed too, so edits made before switching modes
            // are applied as well.
            newLeftConstant = chooseProperValue(constantLeft,
                    (int) tailor.getLeftConstantMargin());
            newRightConstant = chooseProperValue(constantRight,
                    (int) tailor.getRightConstantMargin());
            newTopConstant = chooseProperValue(constantTop,
                    (int) tailor.getTopConstantMargin());
            newBottomConstant = chooseProperValue(constantBottom,
                    (int) tailor.getBottomConstantMargin());
        } else {
            newLeftConstant = chooseProperValue(leftField.getText(),
                    (int) tailor.getLeftConstantMargin());
            newRightConstant = chooseProperValue(rightField.getText(),
                    (int) tailor.getRightConstantMargin());
            newTopConstant = chooseProperValue(topField.getText(),
                    (int) tailor.getTopConstantMargin());
            newBottomConstant = chooseProperValue(bottomField.getText(),
                    (int) tailor.getBottomConstantMargin());

            newLeftProportional = chooseProperValue(proportionalLeft,
                    (int) (1000 * tailor.getLeftProportionalMargin()));
            newRightProportional = chooseProperValue(proportionalRight,
                    (int) (1000 * tailor.getRightProportionalMargin()));
            newTopProportional = chooseProperValue(proportionalTop,
                    (int) (1000 * tailor.getTopProportionalMargin()));
            newBottomProportional = chooseProperValue(proportionalBottom,
                    (int) (1000 * tailor.getBottomProportionalMargin()));
        }

        // Tailor values are compared with the parsed ints, proportional ones after dividing by
        // 1000. Any precision finer than the fields hold therefore counts as a change. For
        // example, 0.0125 reads as 12 and compares against 0.012, so applying stores the truncated
        // value.
        if (tailor.getLeftConstantMargin() != newLeftConstant
                || tailor.getRightConstantMargin() != newRightConstant
                || tailor.getTopConstantMargin() != newTopConstant
                || tailor.getBottomConstantMargin() != newBottomConstant
                || tailor.getLeftProportionalMargin() != (double) newLeftProportional / 1000
                || tailor.getRightProportionalMargin() != (double) newRightProportional / 1000
                || tailor.getTopProportionalMargin() != (double) newTopProportional / 1000
                || tailor.getBottomProportionalMargin() != (double) newBottomProportional / 1000) {
            gw = graph.getGraphWindow();
            // The command takes left, top, right, bottom, unlike the left, right, top, bottom
            // order used for the fields elsewhere.
            gw.transmit(new TSESetMarginsCommand(graph, gw, newLeftConstant,
                    newTopConstant, newRightConstant, newBottomConstant,
                    (double) newLeftProportional / 1000,
                    (double) newTopProportional / 1000,
                    (double) newRightProportional / 1000,
                    (double) newBottomProportional / 1000));
        }

        // The visible fields are rewritten with the parsed values, so rejected text is replaced by
        // its fallback. The hidden mode's cached strings keep their raw text.
        if (spacingSelected.equals("proportional")) {
            leftField.setText(String.valueOf(newLeftProportional));
            rightField.setText(String.valueOf(newRightProportional));
            topField.setText(String.valueOf(newTopProportional));
            bottomField.setText(String.valueOf(newBottomProportional));
        } else {
            leftField.setText(String.valueOf(newLeftConstant));
            rightField.setText(String.valueOf(newRightConstant));
            topField.setText(String.valueOf(newTopConstant));
            bottomField.setText(String.valueOf(newBottomConstant));
        }
        // This uses the property fetched in setDefaults, whose value may have been set before the
        // last layout or apply.
        processCheckbox(incrementalLabeling, incrementalLabelingProperty);
    }

    /**
     * Handles layout, then reloads the constant margin values from the
     * graph and saves them for future use.
     */
    public void onLayout() {
        // After super.onLayout, only the constant cache is refreshed from the tailor. In
        // proportional mode, unapplied constant edits are overwritten, while the proportional
        // fields and cache stay as they were.
        super.onLayout();

        TSGraphTailor tailor = getGraph().getTailor();
        constantLeft = String.valueOf((int) tailor.getLeftConstantMargin());
        constantRight = String.valueOf((int) tailor.getRightConstantMargin());
        constantTop = String.valueOf((int) tailor.getTopConstantMargin());
        constantBottom = String.valueOf((int) tailor.getBottomConstantMargin());

        // show the updated values if constant spacing is selected
        if (spacingSelected.equals("constant")) {
            leftField.setText(constantLeft);
            rightField.setText(constantRight);
            topField.setText(constantTop);
            bottomField.setText(constantBottom);
        }
    }

    /**
     * Helper function that does error checking for user input.
     * 
     * @param text          the string with user entered value.
     * @param defaultValue  the value to return if the input cannot be parsed.
     * @return the corrected integer value.
     */
    int chooseProperValue(String text, int defaultValue) {

        // Any parse failure returns defaultValue: empty text, a null string, non-numeric text, or a
        // number outside int range. For example, "abc" with defaultValue = 20 returns 20. Negative
        // numbers parse and are returned unchanged.
        int toReturn;

        try {
            // Integer.parseInt accepts an optional leading sign but no spaces or decimals, so "
            // 20" or "20.5" also fall back to defaultValue.
            toReturn = Integer.parseInt(text);
        } catch (Exception e) {
            // came with error, return default value
            toReturn = defaultValue;
        }

        return toReturn;

    }
}
