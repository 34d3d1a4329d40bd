/*
 * Builds the options tab for the grid layout, loads its values from the graph's tailor properties,
 * and writes them back when the user applies. init calls the three make* methods, which create and
 * store every control in the fields, and then arranges the panels: cell size and spacing stacked
 * on the left, orientation on the right. setDefaults looks up each layout property, caches it in a
 * field, copies its current value into the matching control, and then runs the four on* handlers
 * so that the enabled fields match the loaded values. actionPerformed dispatches on the action
 * command strings given when the check boxes and radio buttons are created, then calls
 * activateButtons. onApply reads the cached property fields, so setDefaults must run first.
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
 * This class is a UI component to configure styles for the grid layout.
 */
public class TSEGridTab extends TSETabComponent implements ActionListener
{
    /**
     * When this box is selected, onAutomaticWidth disables automaticWidthField, so the width value
     * can be edited only when automatic width is off.
     */
    protected JCheckBox automaticWidth;
    protected TSUnsignedDoubleField automaticWidthField;

    protected JCheckBox automaticHeight;
    protected TSUnsignedDoubleField automaticHeightField;

    protected TSUnsignedDoubleField horizontalSpacingField, verticalSpacingField;

    /**
     * Both buttons belong to one ButtonGroup. onApply stores only leftToRight.isSelected(), so
     * true means left to right and false means top to bottom.
     */
    protected JRadioButton leftToRight, topToBottom;

    /**
     * Only one of these two fields is enabled at a time, the one that matches the orientation.
     * Neither is enabled while aspectRatio is selected.
     */
    protected TSUnsignedIntegerField numberOfRows;
    protected TSUnsignedIntegerField numberOfColumns;

    protected JCheckBox aspectRatio;
    protected TSUnsignedDoubleField aspectRatioField;

    /**
     * These property fields stay null until setDefaults assigns them. onApply passes them to the
     * process* helpers without checking, so setDefaults must run before any apply.
     */
    protected TSBooleanLayoutProperty automaticWidthProperty;
    protected TSDoubleLayoutProperty automaticWidthValueProperty;
    protected TSBooleanLayoutProperty automaticHeightProperty;
    protected TSDoubleLayoutProperty automaticHeightValueProperty;
    protected TSDoubleLayoutProperty horizontalSpacingProperty;
    protected TSDoubleLayoutProperty verticalSpacingProperty;
    protected TSBooleanLayoutProperty orientationProperty;
    protected TSIntLayoutProperty numberOfRowsProperty;
    protected TSIntLayoutProperty numberOfColumnsProperty;
    protected TSBooleanLayoutProperty aspectRatioProperty;
    protected TSDoubleLayoutProperty aspectRatioValueProperty;

    /**
     * Initializes the grid tab.
     *
     * @param       graph  the <code>TSEGraph</code> object for which
     *              to configure the attributes.
     * @param       parent  the parent dialog for this panel.
     */
    public TSEGridTab ( TSEGraph graph, JDialog parent )
    {
        super ( graph, parent) ;
    }
    
    /**
     * Lays out the grid tab.
     */
    protected void init () 
    {
        // init only creates and places the controls. Their values are filled in later by
        // setDefaults.
        super.init ();
        
        // Left part of the main layout - cell size & spacing panels.
        JComponent cellSizePanel = makeCellSizePanel ();
        // Each make* call also assigns the control fields that setDefaults and onApply read, so
        // these calls must complete before either of those methods runs.
        JComponent spacingPanel = makeSpacingPanel ();
        
        // Right part of the main layout - orientation panel
        JComponent orientationPanel = makeOrientationPanel ();

        // Layout cell size and spacing panels

        JPanel leftPart = new JPanel ();
        leftPart.setLayout ( new BoxLayout ( leftPart, BoxLayout.Y_AXIS ) );
        
        // A Y_AXIS BoxLayout positions children by alignmentX. Giving both panels LEFT_ALIGNMENT
        // lines up their left edges instead of offsetting panels of different widths.
        cellSizePanel.setAlignmentX ( LEFT_ALIGNMENT );
        spacingPanel.setAlignmentX ( LEFT_ALIGNMENT );
        
        leftPart.add ( cellSizePanel );
        // Adds a fixed gap of 4 pixels between the cell size and spacing groups.
        leftPart.add ( Box.createRigidArea ( new Dimension ( 0, 4 ) ) ); // a little bit of space between panels
        leftPart.add ( spacingPanel );
        
        // Layout main panels
        
        setLayout ( new BoxLayout ( this, BoxLayout.X_AXIS ) );
        // In the X_AXIS row, TOP_ALIGNMENT keeps both parts aligned at the top, so the shorter one
        // does not drift toward the middle.
        leftPart.setAlignmentY ( TOP_ALIGNMENT );
        // The orientation panel is usually taller than either left-hand group, so top alignment
        // keeps the left column pinned to the top instead of centred beside it.
        orientationPanel.setAlignmentY ( TOP_ALIGNMENT );
        
        add ( leftPart );
        // Adds a fixed horizontal gap of 5 pixels between the left column and the orientation
        // group.
        add ( Box.createRigidArea ( new Dimension ( 5, 0 ) ) );
        add ( orientationPanel );
        
        // The empty border gives 5 pixels of padding on the top, left and right, and none at the
        // bottom.
        setBorder ( BorderFactory.createEmptyBorder ( 5, 5, 0, 5 ) );
    }

    /**
     * Creates the UI for the cell size group of options.
     */
    protected JPanel makeCellSizePanel () 
    {
        JPanel cellSizePanel = new JPanel ();
        
        // The second argument is the action command. actionPerformed compares it with "width" and
        // "height" to pick the handler that toggles the matching value field.
        automaticWidth = createCheckbox ( "Automatic_Width", "width" );
        automaticWidthField = createDoubleField ( 4, 0, 10000 );
        automaticHeight = createCheckbox ( "Automatic_Height", "height" );
        automaticHeightField = createDoubleField ( 4, 0, 10000 );
        
        // layout
        cellSizePanel.setLayout ( new BoxLayout ( cellSizePanel, BoxLayout.X_AXIS ) );

        JPanel column1 = new JPanel ();
        column1.setLayout ( new BoxLayout ( column1, BoxLayout.Y_AXIS ) );
        column1.add ( automaticWidth );
        // The check boxes are stacked in one column and their value fields in a second, so each
        // box sits beside its own field.
        column1.add ( automaticHeight );
        
        JPanel column2 = new JPanel ();
        column2.setLayout ( new BoxLayout ( column2, BoxLayout.Y_AXIS ) );
        column2.add ( automaticWidthField );
        column2.add ( Box.createRigidArea ( new Dimension ( 0, 5 ) ) );
        column2.add ( automaticHeightField );

        cellSizePanel.add ( column1 );
        cellSizePanel.add ( column2 );

        createBorder ( cellSizePanel, "Cell_Size" );

        return cellSizePanel;
    }
    
    /**
     * Creates the UI for the grid orientation group of options.
     */
    protected JPanel makeOrientationPanel () 
    {
        JPanel orientationPanel = new JPanel ();
        
        // create components
        leftToRight = createRadioButton ( "Left_To_Right", "left right" );
        topToBottom = createRadioButton ( "Top_To_Bottom", "top bottom" );

        // The group makes the two buttons mutually exclusive. setDefaults selects one of them from
        // the GRID_LEFT_TO_RIGHT property.
        ButtonGroup rowColButtons = new ButtonGroup ();
        rowColButtons.add ( topToBottom );
        rowColButtons.add ( leftToRight );
        
        JLabel rowsLabel = createLabel ( "Number_Of_Rows:" );
        JLabel columnsLabel = createLabel ( "Number_Of_Columns:" );

        numberOfRows = createIntegerField ( 3, 1, 10000 );
        numberOfColumns = createIntegerField ( 3, 1, 10000 );
        
        // Selecting this box overrides orientation: onAspectRatio disables both count fields and
        // enables aspectRatioField.
        aspectRatio = createCheckbox ( "Aspect_Ratio", "aspect" );
        aspectRatioField = createDoubleField ( 3, 0, 100 );
        
        // layout
        JPanel column1 = new JPanel ();
        column1.setLayout ( new BoxLayout ( column1, BoxLayout.Y_AXIS ) );
        column1.add ( rowsLabel );
        // The label column uses a 7-pixel gap while the field column uses 5. Change the two gaps
        // together when adjusting row spacing.
        column1.add ( Box.createRigidArea ( new Dimension ( 0, 7 ) ) );
        column1.add ( columnsLabel );
        
        JPanel column2 = new JPanel ();
        column2.setLayout ( new BoxLayout ( column2, BoxLayout.Y_AXIS ) );
        column2.add ( numberOfRows );
        column2.add ( Box.createRigidArea ( new Dimension ( 0, 5 ) ) );
        column2.add ( numberOfColumns );

        // column1 and column2
        JPanel columns = new JPanel ();
        columns.setLayout ( new BoxLayout ( columns, BoxLayout.X_AXIS ) );
        columns.add ( column1 );
        // Adds a fixed gap of 15 pixels between the labels and their count fields.
        columns.add ( Box.createRigidArea ( new Dimension ( 15, 0 ) ) );
        columns.add ( column2 );
        
        // aspect ratio and values
        JPanel aspectParts = new JPanel ();
        aspectParts.setLayout ( new BoxLayout ( aspectParts, BoxLayout.X_AXIS ) );
        aspectParts.add ( aspectRatio );
        aspectParts.add ( Box.createRigidArea ( new Dimension ( 35, 0 ) ) );
        aspectParts.add ( aspectRatioField );
        
        // All four rows share LEFT_ALIGNMENT so that they start at the same left edge in the Y_AXIS
        // panel.
        leftToRight.setAlignmentX ( LEFT_ALIGNMENT );
        topToBottom.setAlignmentX ( LEFT_ALIGNMENT );
        columns.setAlignmentX ( LEFT_ALIGNMENT );
        aspectParts.setAlignmentX ( LEFT_ALIGNMENT );
        
        // The children are stacked in this order: the two radio buttons, the rows and columns
        // block, then the aspect ratio row.
        orientationPanel.setLayout ( new BoxLayout ( orientationPanel, BoxLayout.Y_AXIS ) );
        orientationPanel.add ( leftToRight );
        orientationPanel.add ( topToBottom );
        orientationPanel.add ( columns );
        orientationPanel.add ( Box.createRigidArea ( new Dimension ( 0, 5 ) ) );
        orientationPanel.add ( aspectParts );
        
        createBorder ( orientationPanel, "Orientation" );
        
        return orientationPanel;
    }
    
    /**
     * Creates the UI for the spacing group of options.
     */
    protected JPanel makeSpacingPanel () 
    {
        JPanel spacingPanel = new JPanel ();

        JLabel horizontalLabel = createLabel ( "Horizontal_Spacing:" );
        JLabel verticalLabel = createLabel ( "Vertical_Spacing:" );

        // Each spacing field has a matching property that setDefaults fills and onApply writes
        // back.
        horizontalSpacingField = createDoubleField ( 4, 0, 500 );
        verticalSpacingField = createDoubleField ( 4, 0, 500 );

        // layout
        JPanel column1 = new JPanel ();
        column1.setLayout ( new BoxLayout ( column1, BoxLayout.Y_AXIS ) );
        column1.add ( horizontalLabel );
        column1.add ( Box.createRigidArea ( new Dimension ( 0, 5 ) ) );
        column1.add ( verticalLabel );

        JPanel column2 = new JPanel ();
        column2.setLayout ( new BoxLayout ( column2, BoxLayout.Y_AXIS ) );
        column2.add ( horizontalSpacingField );
        column2.add ( Box.createRigidArea ( new Dimension ( 0, 5 ) ) );
        column2.add ( verticalSpacingField );
        
        spacingPanel.setLayout ( new BoxLayout ( spacingPanel, BoxLayout.X_AXIS ) );
        // Labels in the first column and fields in the second form two label and field rows,
        // matching the layout of the orientation counts.
        spacingPanel.add ( column1 );
        spacingPanel.add ( Box.createRigidArea ( new Dimension ( 15, 0 ) ) );
        spacingPanel.add ( column2 );
        
        createBorder ( spacingPanel, "Spacing" );
        
        return spacingPanel;
    }

    /**
     * Sets the default values for components.
     */
    public void setDefaults ()
    {
        getGraph ();

        // Automatic width

        automaticWidthProperty = ( TSBooleanLayoutProperty)TSProperties.getProperty ( getGraph (), TSTailorProperties.GRID_AUTOMATIC_CELL_WIDTH );
        automaticWidth.setSelected ( automaticWidthProperty.getCurrentValueAsBoolean () );

        // Width value

        automaticWidthValueProperty = ( TSDoubleLayoutProperty)TSProperties.getProperty ( getGraph (), TSTailorProperties.GRID_CELL_WIDTH );
        // getCurrentValue returns an Object, so String.valueOf(Object) is used and the text is the
        // value's toString().
        automaticWidthField.setText ( String.valueOf ( automaticWidthValueProperty.getCurrentValue () ) );

        // Automatic height

        automaticHeightProperty = ( TSBooleanLayoutProperty)TSProperties.getProperty ( getGraph (), TSTailorProperties.GRID_AUTOMATIC_CELL_HEIGHT );
        automaticHeight.setSelected ( automaticHeightProperty.getCurrentValueAsBoolean () );

        // Height value

        automaticHeightValueProperty = ( TSDoubleLayoutProperty)TSProperties.getProperty ( getGraph (), TSTailorProperties.GRID_CELL_HEIGHT );
        automaticHeightField.setText ( String.valueOf ( automaticHeightValueProperty.getCurrentValue () ) );

        // Horizontal spacing

        horizontalSpacingProperty = ( TSDoubleLayoutProperty)TSProperties.getProperty ( getGraph (), TSTailorProperties.GRID_HORIZONTAL_SPACING );
        horizontalSpacingField.setText ( String.valueOf ( horizontalSpacingProperty.getCurrentValue () ) );

        // Vertical spacing

        verticalSpacingProperty = ( TSDoubleLayoutProperty)TSProperties.getProperty ( getGraph (), TSTailorProperties.GRID_VERTICAL_SPACING );
        verticalSpacingField.setText ( String.valueOf ( verticalSpacingProperty.getCurrentValue () ) );

        // Grid orientation

        orientationProperty = ( TSBooleanLayoutProperty)TSProperties.getProperty ( getGraph (), TSTailorProperties.GRID_LEFT_TO_RIGHT );

        // Exactly one button is selected here. The group then leaves the other one unselected,
        // which keeps it consistent with what onApply reads back.
        if ( orientationProperty.getCurrentValueAsBoolean () )
            leftToRight.setSelected ( true );
        else
            topToBottom.setSelected ( true );

        // Number of rows

        numberOfRowsProperty = ( TSIntLayoutProperty)TSProperties.getProperty ( getGraph (), TSTailorProperties.GRID_NUMBER_OF_ROWS );
        // For int properties, String.valueOf also uses the object's toString, so a count of 3
        // appears in the field as "3".
        numberOfRows.setText ( String.valueOf ( numberOfRowsProperty.getCurrentValue () ) );

        // Number of columns

        numberOfColumnsProperty = ( TSIntLayoutProperty)TSProperties.getProperty ( getGraph (), TSTailorProperties.GRID_NUMBER_OF_COLUMNS );
        numberOfColumns.setText ( String.valueOf ( numberOfColumnsProperty.getCurrentValue () ) );

        // Aspect ratio

        aspectRatioProperty = ( TSBooleanLayoutProperty)TSProperties.getProperty ( getGraph (), TSTailorProperties.GRID_USE_ASPECT_RATIO );
        aspectRatio.setSelected ( aspectRatioProperty.getCurrentValueAsBoolean () );

        // Aspect ratio value

        aspectRatioValueProperty = ( TSDoubleLayoutProperty)TSProperties.getProperty ( getGraph (), TSTailorProperties.GRID_ASPECT_RATIO );
        aspectRatioField.setText ( String.valueOf ( aspectRatioValueProperty.getCurrentValue () ) );

        // disable/enable 

        onAutomaticWidth ();
        onAutomaticHeight ();
        onOrientationChange ();
        onAspectRatio ();
    }

    /**
     * The events are triggered by UI components.
     */
    public void actionPerformed ( ActionEvent event ) 
    {
        // Each branch first updates the enabled state for the control that fired, then calls
        // activateButtons.
        String command = event.getActionCommand ();

        if ( command.equals ( "width" ) )
        {
            onAutomaticWidth ();
            activateButtons ();
        }
        else
            if ( command.equals ( "height" ) )
            {
                onAutomaticHeight ();
                activateButtons ();
            }
            else
                if ( command.equals ( "left right" ) || command.equals ( "top bottom" ) )
                {
                    onOrientationChange ();
                    activateButtons ();
                }
                else
                    if ( command.equals ( "aspect" ) )
                    {
                        onAspectRatio ();
                        activateButtons ();
                    }
                    else
                        activateButtons ();
    }

    /**
     * Reacts to changes of the Automatic Width option.
     */
    public void onAutomaticWidth () 
    {
        // The field is editable only while automatic width is off. A selected box means the stored
        // width value is not applied by hand.
        if ( automaticWidth.isSelected () )
        {
            disable ( automaticWidthField );
        }
        else
        {
            enable ( automaticWidthField );
        }
    }
    
    /**
     * Reacts to changes of the Automatic Height option.
     */
    public void onAutomaticHeight () 
    {
        // Mirrors onAutomaticWidth for the height check box and its value field.
        if ( automaticHeight.isSelected () )
        {
            disable ( automaticHeightField );
        }
        else
        {
            enable ( automaticHeightField );
        }
    }

    /**
     * Reacts to changes of the Grid Orientation option.
     */
    public void onOrientationChange () 
    {
        // Top to bottom keeps the row count editable and fixes the column count. Left to right
        // does the reverse.
        if ( topToBottom.isSelected () )
        {
            disable ( numberOfColumns );
            // Re-enables the row count only when aspect ratio is off, so changing orientation
            // never re-enables a count that onAspectRatio disabled.
            if ( !aspectRatio.isSelected () )
                enable ( numberOfRows );
        }
        else
        {
            disable ( numberOfRows );
            if ( !aspectRatio.isSelected() )
                enable ( numberOfColumns );
        }
    }
    
    /**
     * Reacts to changes of the Aspect Ratio option.
     */
    public void onAspectRatio () 
    {
        // Aspect ratio and the count fields are exclusive: when it is on, the ratio field is the
        // only editable one in this group.
        if ( aspectRatio.isSelected () )
        {
            enable ( aspectRatioField );
            disable ( numberOfRows );
            disable ( numberOfColumns );
        }
        else
        {
            disable ( aspectRatioField );
            // When aspect ratio is turned off, the same orientation test as in onOrientationChange
            // picks which count to re-enable. The other count was already disabled, so the result
            // matches a fresh call to onOrientationChange.
            if ( topToBottom.isSelected () )
                enable ( numberOfRows );
            else
                enable ( numberOfColumns );
        }
    }

    /**
     * Triggered by Apply button.
     */
    public void onApply ()
    {
        // The superclass part of apply runs before this tab writes its own properties.
        super.onApply ();

        getGraph ();

        // Apply settings

        processCheckbox ( automaticWidth, automaticWidthProperty );
        processDoubleField ( automaticWidthValueProperty, automaticWidthField );
        processCheckbox ( automaticHeight, automaticHeightProperty );
        processDoubleField ( automaticHeightValueProperty, automaticHeightField );
        processDoubleField ( horizontalSpacingProperty, horizontalSpacingField );
        processDoubleField ( verticalSpacingProperty, verticalSpacingField );
        // The boolean passed is leftToRight.isSelected(), matching setDefaults, which treats a
        // true GRID_LEFT_TO_RIGHT value as left to right.
        processChoices ( orientationProperty, leftToRight.isSelected () );
        processIntegerField ( numberOfRowsProperty, numberOfRows );
        processIntegerField ( numberOfColumnsProperty, numberOfColumns );
        processCheckbox ( aspectRatio, aspectRatioProperty );
        processDoubleField ( aspectRatioValueProperty, aspectRatioField );
    }

    /**
     * Returns the string constant for this type of layout.
     * @return   Layout style string constant.
     */
    public String getLayoutStyle ()
    {
        // Returns the fixed style key "grid" for this tab.
        return "grid";
    }
}
