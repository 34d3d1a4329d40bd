/*
 * Builds the Swing tab for symmetric-layout options and copies values between its widgets and the
 * graph's layout properties. init builds three panels and stacks them vertically, all left
 * aligned. setDefaults looks up each property for the graph, stores it in a field and shows its
 * current value in the matching widget. onApply writes the widget states back through those stored
 * properties, so it depends on setDefaults having run first. Every action event only calls
 * activateButtons.
 */
package com.ralrotro.editor.layout.glt;

import com.ralrotro.editor.TSEGraph;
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
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * GUI facility for the Symmetric Layout Algorithm.
 * This class is used by the class
 * com.ralrotro.editor.layout.TSELayoutPropertiesDialog.
 */
public class TSESymmetricTab extends TSETabComponent implements ActionListener{
    /**
     * Input widgets. The make*Panel methods create them in init, setDefaults fills them, and
     * onApply reads them.
     */
    protected TSUnsignedIntegerField nodeSpacingField;
    protected JRadioButton draftButton, defaultButton, proofButton;
    protected JCheckBox overlap;
    protected JCheckBox spiral;
    protected JCheckBox degreeSpacing;
    
    /**
     * Property handles, assigned only in setDefaults and reused by onApply. They are null until
     * setDefaults runs.
     */
    protected TSIntLayoutProperty nodeSpacingProperty;
    protected TSBooleanLayoutProperty degreeSpacingProperty;
    protected TSIntLayoutProperty layoutQualityProperty;
    protected TSBooleanLayoutProperty overlapProperty;
    protected TSBooleanLayoutProperty spiralProperty;
    /**
     * Constructor for the tab component.
     *
     * @param graph The graph.
     * @param dialog The dialog.
     */
    public TSESymmetricTab(TSEGraph graph, JDialog dialog) {
        super(graph, dialog);
    }

    @Override
    protected void init() {
        super.init();
        JComponent springOptions = makeSpringOptionsPanel();
        JComponent layoutQuality = makeLayoutQualityPanel();
        JComponent misc = makeMiscPanel();
        
        // Panels are added in the order spring options, misc, then quality, so the quality buttons
        // sit at the bottom although they are built second. All three are left aligned so the
        // vertical BoxLayout does not offset them from each other.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        springOptions.setAlignmentX(Component.LEFT_ALIGNMENT);
        layoutQuality.setAlignmentX(Component.LEFT_ALIGNMENT);
        misc.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        add(springOptions);
        add(misc);
	add(layoutQuality);
    }
    
    
   /**
    * Returns a component which handles the spring options parameters.
    *
    * @return The spring options component.
    */
    protected JPanel makeSpringOptionsPanel(){ 
        JPanel panel = new JPanel();
        JLabel nodeSpacingLabel = createLabel("Node_Spacing:");
        nodeSpacingField = createIntegerField(3, 4);
        degreeSpacing = createCheckbox("Degree_Spacing");
        JPanel np = new JPanel();
        np.setLayout(new BoxLayout(np, BoxLayout.X_AXIS));
        np.add(nodeSpacingLabel);
        // The 62-pixel strut sets the gap between the spacing label and its field.
        np.add(Box.createRigidArea(new Dimension(62, 0)));
        np.add(nodeSpacingField);
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
	np.setAlignmentX(Component.LEFT_ALIGNMENT);
	degreeSpacing.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel.add(np);
        panel.add(Box.createRigidArea(new Dimension(0, 5)));
        panel.add(degreeSpacing);
        createBorder(panel, "Spring_Options");
        return panel;
    }
    
   /**
    * Returns a component which handles miscellaneous parameter settings.
    *
    * @return The miscellaneous component.
    */
    protected JPanel makeMiscPanel(){ 
        // Unlike the other two panels this one has no titled border. A 5-pixel strut indents the
        // checkbox column instead.
        JPanel panel = new JPanel();
	overlap = createCheckbox("Prevent_Node_Overlap");
	spiral = createCheckbox("Star_Spirals");
	JPanel cb = new JPanel();
	cb.setLayout(new BoxLayout(cb, BoxLayout.Y_AXIS));
	cb.add(spiral);
	cb.add(overlap);
	panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
	panel.add(Box.createRigidArea(new Dimension(5, 0)));
	panel.add(cb);
	return panel;
    }
 
   /**
    * Returns a component which handles the layout quality parameters.
    *
    * @return The layout quality component.
    */
    protected JPanel makeLayoutQualityPanel(){ 
         JPanel panel = new JPanel();
        draftButton = createRadioButton("Draft");
        defaultButton = createRadioButton("Default");
	proofButton = createRadioButton("Proof");
        // The group keeps exactly one quality button selected once setDefaults has picked one.
        ButtonGroup bg = new ButtonGroup();
        bg.add(draftButton);
        bg.add(defaultButton);
        bg.add(proofButton);
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
	panel.add(draftButton);
        panel.add(defaultButton);
        panel.add(proofButton);
        createBorder(panel, "Layout_Quality");
        return panel;
    }


    @Override
    public void setDefaults(){
        getGraph();

        // node spacing
        nodeSpacingProperty = (TSIntLayoutProperty)TSProperties.getProperty(getGraph(), TSTailorProperties.SYMMETRIC_NODE_SPACING);
        // Each property is looked up by key for the graph, cast, and stored for onApply. Its
        // current value is then copied into the widget.
        nodeSpacingField.setText(String.valueOf(nodeSpacingProperty.getCurrentValueAsInt()));
        // degreeSpacing
        degreeSpacingProperty = (TSBooleanLayoutProperty)TSProperties.getProperty(getGraph(), TSTailorProperties.SYMMETRIC_DEGREE_SPACING);
        degreeSpacing.setSelected(degreeSpacingProperty.getCurrentValueAsBoolean());

	layoutQualityProperty = (TSIntLayoutProperty)TSProperties.getProperty(getGraph(), TSTailorProperties.SYMMETRIC_QUALITY);
        // A quality of 0 selects Draft and 1 selects Default. Any other value, for example 2 or 3,
        // selects Proof.
        int layoutQuality = layoutQualityProperty.getCurrentValueAsInt();
	if (layoutQuality == 0){
	    draftButton.setSelected(true);
        }
	else if (layoutQuality == 1){
	    defaultButton.setSelected(true);
        }
	else{
	    proofButton.setSelected(true);
        }
	overlapProperty = (TSBooleanLayoutProperty)TSProperties.getProperty(getGraph(), TSTailorProperties.SYMMETRIC_NODES_SEPARATION);
	overlap.setSelected(overlapProperty.getCurrentValueAsBoolean());
	spiralProperty = (TSBooleanLayoutProperty)TSProperties.getProperty(getGraph(), TSTailorProperties.SYMMETRIC_USE_SPIRAL);
	spiral.setSelected(spiralProperty.getCurrentValueAsBoolean());
    }
    
    
   /**
    *  ActionListener method.
    */
	public void actionPerformed(ActionEvent e) {
		// Every action from the tab's controls only refreshes button state. Unlike the orthogonal
		// tab, nothing here is forwarded to the dialog.
		activateButtons();
	}

    @Override
    public void onApply() {
        super.onApply();
        getGraph();

        processIntegerField(nodeSpacingProperty, nodeSpacingField);
	// Proof writes 2 here, so a stored 3 that was shown as Proof is saved as 2 after applying.
	int currentQuality;
	if (draftButton.isSelected()){
	    currentQuality = 0;
        } else if (defaultButton.isSelected()){
	    currentQuality = 1;
        } else {
	    currentQuality = 2;
        }
        processChoices(layoutQualityProperty, currentQuality);
	processCheckbox(degreeSpacing, degreeSpacingProperty);
	processCheckbox(overlap, overlapProperty);
	processCheckbox(spiral, spiralProperty);
        
    }
    
		
   /**
    *  Get the style ID, which is 'symmetric'
    *
    *  @return the ID.
    */
   public String getLayoutStyle() {
        // This fixed key identifies the layout style that the tab edits.
        return "symmetric";
   }
}
