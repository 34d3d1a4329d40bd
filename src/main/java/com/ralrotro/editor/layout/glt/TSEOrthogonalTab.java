/*
 * Builds the Swing tab for orthogonal-layout options and copies values between its widgets and the
 * graph's layout properties. init creates five panels and places them at fixed pixel positions.
 * setDefaults then looks up each property for the graph, keeps the property object in a field, and
 * shows its current value in the matching field, radio button or checkbox. onApply writes the
 * widget states back through those stored properties, so setDefaults must run before it. Action
 * events call activateButtons, and the undirected checkbox is also kept in step with the dialog in
 * both directions.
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

import java.awt.Component;
import java.awt.Container;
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
 * GUI facility for Orthogonal Layout Algorithm.
 * This class is used by the class
 * com.ralrotro.editor.layout.TSELayoutPropertiesDialog.
 */
@SuppressWarnings("serial")
public class TSEOrthogonalTab extends TSETabComponent implements ActionListener {
    /**
     * Input widgets. The make*Panel methods create them during init, setDefaults fills them, and
     * onApply reads them.
     */
    protected TSUnsignedIntegerField horNodeSpacingField, vertNodeSpacingField, horEdgeSpacingField, vertEdgeSpacingField;
    protected JRadioButton draftButton, defaultButton, proofButton;
    protected JCheckBox respectNodePositions;
    protected JCheckBox keepNodeSizes;
    protected JCheckBox undirected;
    protected TSUnsignedIntegerField offsetPerMil;

    /**
     * Property handles for the graph. They are assigned only in setDefaults and reused by onApply,
     * so they stay null until setDefaults has run.
     */
    protected TSIntLayoutProperty horNodeSpacingProperty, vertNodeSpacingProperty, horEdgeSpacingProperty, vertEdgeSpacingProperty, layoutQualityProperty;
    protected TSBooleanLayoutProperty respectNodePositionsProperty, keepNodeSizesProperty, undirectedProperty;
    protected TSIntLayoutProperty offsetPerMilProperty;

    /**
     * Constructor for the tab component.
     *
     * @param graph The graph.
     * @param dialog The dialog.
     */
    public TSEOrthogonalTab(TSEGraph graph, JDialog dialog) {
        super(graph, dialog);
    }

    @Override
    protected void init() {
        super.init();
        Component nodeSpacing = makeNodeSpacingPanel();
        Component edgeSpacing = makeEdgeSpacingPanel();
        Component compactionQuality = makeCompactionQualityPanel();
        Component incremetalLayout = makeincremetalLayoutPanel();
        Component misc = makeMiscPanel();

        // With a null layout the panels keep the absolute bounds set below. The left column at x 5
        // stacks node spacing (y 5 to 80), edge spacing (85 to 160) and compaction quality (165 to
        // 225). The right column holds incremental layout at x 205 and misc at x 210 from y 82.
        setLayout(null);

        nodeSpacing.setBounds(5, 5, 200, 75);
        edgeSpacing.setBounds(5, 85, 200, 75);
        compactionQuality.setBounds(5, 165, 200, 60);
        incremetalLayout.setBounds(205, 5, 200, 55);
        misc.setBounds(210, 82, 200, 135);

        add(nodeSpacing);
        add(edgeSpacing);
        add(compactionQuality);
        add(incremetalLayout);
        add(misc);
    }
    
   /**
    * Returns a component which handles the node spacing parameters.
    *
    * @return The node spacing component.
    */
    protected JPanel makeNodeSpacingPanel(){ 
        // Labels and fields go in two vertical boxes with the same 5-pixel gap between rows, so
        // each label lines up with its field while the rows keep equal heights. A 40-pixel strut
        // separates the two columns.
        JPanel panel = new JPanel();
        JLabel horLabel = createLabel("Horizontal_Spacing:");
        JLabel verLabel = createLabel("Vertical_Spacing:");
        horNodeSpacingField = createIntegerField(3, 4);
        vertNodeSpacingField = createIntegerField(3, 4);
        Container labelHolder = new JPanel();
        labelHolder.setLayout(new BoxLayout(labelHolder, BoxLayout.Y_AXIS));
        labelHolder.add(horLabel);
        labelHolder.add(Box.createRigidArea(new Dimension(0, 5)));
        labelHolder.add(verLabel);
        Container textFieldHolder = new JPanel();
        textFieldHolder.setLayout(new BoxLayout(textFieldHolder, BoxLayout.Y_AXIS));
        textFieldHolder.add(horNodeSpacingField);
        textFieldHolder.add(Box.createRigidArea(new Dimension(0, 5)));
        textFieldHolder.add(vertNodeSpacingField);
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(labelHolder);
        panel.add(Box.createRigidArea(new Dimension(40, 0)));
        panel.add(textFieldHolder);
        createBorder(panel, "Node_Spacing");
        return panel;
    }

   /**
    * Returns a component which handles the edge spacing parameters.
    *
    * @return The edge spacing component.
    */
    protected JPanel makeEdgeSpacingPanel(){ 
        // Uses the same two-column layout as the node spacing panel, but fills the edge spacing
        // fields.
        JPanel panel = new JPanel();
        JLabel horLabel = createLabel("Horizontal_Spacing:");
        JLabel verLabel = createLabel("Vertical_Spacing:");
        horEdgeSpacingField = createIntegerField(3, 4);
        vertEdgeSpacingField = createIntegerField(3, 4);
        Container labelHolder = new JPanel();
        labelHolder.setLayout(new BoxLayout(labelHolder, BoxLayout.Y_AXIS));
        labelHolder.add(horLabel);
        labelHolder.add(Box.createRigidArea(new Dimension(0, 5)));
        labelHolder.add(verLabel);
        Container textFieldHolder = new JPanel();
        textFieldHolder.setLayout(new BoxLayout(textFieldHolder, BoxLayout.Y_AXIS));
        textFieldHolder.add(horEdgeSpacingField);
        textFieldHolder.add(Box.createRigidArea(new Dimension(0, 5)));
        textFieldHolder.add(vertEdgeSpacingField);
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(labelHolder);
        panel.add(Box.createRigidArea(new Dimension(40, 0)));
        panel.add(textFieldHolder);
        createBorder(panel, "Edge_Spacing");
        return panel;

    }

   /**
    * Returns a component which handles the compaction quality parameters.
    *
    * @return The compaction quality component.
    */
    protected JPanel makeCompactionQualityPanel(){ 
        JPanel panel = new JPanel();
        draftButton = createRadioButton("Draft");
        defaultButton = createRadioButton("Default");
        proofButton = createRadioButton("Proof");
        // The group makes the three quality buttons mutually exclusive, and setDefaults always
        // selects one of them. This lets onApply turn the selection into a single number.
        ButtonGroup bg = new ButtonGroup();
        bg.add(draftButton);
        bg.add(defaultButton);
        bg.add(proofButton);
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(draftButton);
        panel.add(defaultButton);
        panel.add(proofButton);
        createBorder(panel, "Compaction_Quality");
        return panel;
    }


   /**
    * Returns a component which handles the respect node positions
    * parameter.
    *
    * @return The respect node positions component.
    */
    protected JPanel makeincremetalLayoutPanel(){ 
        JPanel panel = new JPanel();
        respectNodePositions = createCheckbox("Respect_Node_Positions");
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(respectNodePositions);
        createBorder(panel, "Incremental_Layout");
        return panel;
    }

   /**
    * Returns a component which handles the miscellaneous parameter settings.
    *
    * @return The miscellaneous component.
    */
    protected JPanel makeMiscPanel(){ 
        JPanel panel = new JPanel();
        keepNodeSizes = createCheckbox("Keep_Node_Sizes");
        // The second argument "undirected" is the string that actionPerformed compares each
        // event's action command against.
        undirected = createCheckbox("Undirected_Layout", "undirected");
        JLabel offsetLabel = createLabel("Side_Offset_Per_Mil:");
        offsetPerMil = createIntegerField(3, 4);
        JPanel offs = new JPanel();
        offs.setLayout(new BoxLayout(offs, BoxLayout.X_AXIS));
        offs.add(offsetLabel);
        offs.add(Box.createRigidArea(new Dimension(20, 0)));
        offs.add(offsetPerMil);
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        // In a Y_AXIS BoxLayout, children with different X alignments are offset from each other.
        // All three rows are therefore set to left alignment so they share one left edge.
        keepNodeSizes.setAlignmentX(Component.LEFT_ALIGNMENT);
        undirected.setAlignmentX(Component.LEFT_ALIGNMENT);
        offs.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel.add(keepNodeSizes);
        panel.add(undirected);
        panel.add(Box.createRigidArea(new Dimension(0, 10)));
        panel.add(offs);
        return panel;    
    }

    
    @Override
    public void setDefaults() {
        getGraph();
        // node spacing
        horNodeSpacingProperty = (TSIntLayoutProperty)TSProperties.getProperty(getGraph(), TSTailorProperties.ORTHOGONAL_HORIZONTAL_NODE_SPACING);
        // Each property is looked up by key for the current graph, cast to its int or boolean
        // type, and stored for onApply. Its current value is then shown in the widget.
        horNodeSpacingField.setText(String.valueOf(horNodeSpacingProperty.getCurrentValue()));
        vertNodeSpacingProperty = (TSIntLayoutProperty)TSProperties.getProperty(getGraph(), TSTailorProperties.ORTHOGONAL_VERTICAL_NODE_SPACING);
        vertNodeSpacingField.setText(String.valueOf(vertNodeSpacingProperty.getCurrentValue()));
        horEdgeSpacingProperty = (TSIntLayoutProperty)TSProperties.getProperty(getGraph(), TSTailorProperties.ORTHOGONAL_HORIZONTAL_EDGE_SPACING);
        horEdgeSpacingField.setText(String.valueOf(horEdgeSpacingProperty.getCurrentValue()));
        vertEdgeSpacingProperty = (TSIntLayoutProperty)TSProperties.getProperty(getGraph(), TSTailorProperties.ORTHOGONAL_VERTICAL_EDGE_SPACING);
        vertEdgeSpacingField.setText(String.valueOf(vertEdgeSpacingProperty.getCurrentValue()));
        
        // layout quality
        layoutQualityProperty = (TSIntLayoutProperty)TSProperties.getProperty(getGraph(), TSTailorProperties.ORTHOGONAL_NUMBER_OF_COMPACTIONS);
        // The number of compactions maps onto the quality buttons: 0 selects Draft, 1 selects
        // Default, and any other value, for example 2 or 3, selects Proof.
        int layoutQuality = layoutQualityProperty.getCurrentValueAsInt();
	if (layoutQuality == 0){
	    draftButton.setSelected(true);
        }
	else if (layoutQuality == 1){
	    defaultButton.setSelected(true);
        }
	else { 
	    proofButton.setSelected(true);
        }

        // respect node positions
        respectNodePositionsProperty = (TSBooleanLayoutProperty)TSProperties.getProperty(getGraph(), TSTailorProperties.ORTHOGONAL_RESPECT_NODE_POSITIONS_IN_INCREMENTAL_LAYOUT);
        respectNodePositions.setSelected(respectNodePositionsProperty.getCurrentValueAsBoolean());
        
        // misc
        keepNodeSizesProperty = (TSBooleanLayoutProperty)TSProperties.getProperty(getGraph(), TSTailorProperties.ORTHOGONAL_KEEP_NODE_SIZES);
        keepNodeSizes.setSelected(keepNodeSizesProperty.getCurrentValueAsBoolean());
        undirectedProperty = (TSBooleanLayoutProperty)TSProperties.getProperty(getGraph(), TSTailorProperties.UNDIRECTED_LAYOUT);
        undirected.setSelected(undirectedProperty.getCurrentValueAsBoolean());
        // This re-sets the checkbox from the value just read. setSelected fires no ActionEvent, so
        // the call does not reach actionPerformed or the dialog.
        onGlobalUndirected(undirected.isSelected());
        offsetPerMilProperty = (TSIntLayoutProperty)TSProperties.getProperty(getGraph(), TSTailorProperties.ORTHOGONAL_SIDE_OFFSET_PER_MIL);
        offsetPerMil.setText(String.valueOf(offsetPerMilProperty.getCurrentValue()));
    }
    
   /**
    *  Set up the components in the tab order.
    */
    @Override
    protected void setTabOrder() {
        // Links the end of each group to the start of the next. Focus goes from the node spacing
        // fields to the edge spacing fields, then to the quality buttons, then to the checkboxes,
        // and the last field hands focus to the dialog's OK button.
        vertNodeSpacingField.setNextFocusableComponent(horEdgeSpacingField);
        vertEdgeSpacingField.setNextFocusableComponent(draftButton);
        proofButton.setNextFocusableComponent(respectNodePositions);
        respectNodePositions.setNextFocusableComponent(keepNodeSizes);
        offsetPerMil.setNextFocusableComponent(getOKButton());
    }
    
   /**
    *  ActionListener method.
    */
	public void actionPerformed(ActionEvent e) {
		// Only an event whose action command is "undirected" forwards the checkbox state to the
		// dialog. Every event, including that one, then calls activateButtons.
		if (e.getActionCommand().equals("undirected")) {
			onUndirected();
			activateButtons();
		} else
			activateButtons();
	}

   /**
    *  Pass the state of the undirected checkbox on to the dialog.
    */
	protected void onUndirected() {
        // The cast assumes the owning dialog is a TSELayoutPropertiesDialog; any other JDialog
        // here throws ClassCastException.
        TSELayoutPropertiesDialog ppd = (TSELayoutPropertiesDialog)dialog;
		if (undirected.isSelected())
			ppd.onUndirected(true);
		else
			ppd.onUndirected(false);
	}

	public void onGlobalUndirected(boolean isUndirected) {
		// Used when the undirected setting changes elsewhere in the dialog. Because setSelected
		// fires no ActionEvent, the change is not echoed back through onUndirected.
		undirected.setSelected(isUndirected);
	}

    @Override
    public void onApply() {
        // Runs the inherited apply step first. It then writes each widget back through the
        // property handles stored by setDefaults.
        super.onApply();
        getGraph();

	processIntegerField(horNodeSpacingProperty, horNodeSpacingField);
	processIntegerField(vertNodeSpacingProperty, vertNodeSpacingField);
	processIntegerField(horEdgeSpacingProperty, horEdgeSpacingField);
	processIntegerField(vertEdgeSpacingProperty, vertEdgeSpacingField);
	// Proof writes 3, so a stored 2 that was shown as Proof is saved as 3 after applying. Draft
	// and Default write 0 and 1, the same values they were read from.
	int currentQuality;
	if (draftButton.isSelected()){
	    currentQuality = 0;
        } else if (defaultButton.isSelected()){
	    currentQuality = 1;
        } else {
	    currentQuality = 3;
        }
        processChoices(layoutQualityProperty, currentQuality);
	processCheckbox(respectNodePositions, respectNodePositionsProperty);
        processCheckbox(keepNodeSizes, keepNodeSizesProperty);
        processCheckbox(undirected, undirectedProperty);
        processIntegerField(offsetPerMilProperty, offsetPerMil);
        
    }
    
   /**
    *  Get the style ID, which is 'orthogonal'
    *
    *  @return the ID.
    */
   public String getLayoutStyle() {
        // This fixed key identifies the layout style that the tab edits.
        return "orthogonal";
   }
}
