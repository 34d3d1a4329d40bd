package com.ralrotro.editor.layout;

import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphManager;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.TSEResourceBundleWrapper;
import com.ralrotro.editor.command.TSELayoutCommand;
import com.ralrotro.graph.TSGraphObject;
import com.ralrotro.layout.property.TSBaseBooleanLayoutProperty;
import com.ralrotro.layout.property.TSBaseDoubleLayoutProperty;
import com.ralrotro.layout.property.TSBaseIntLayoutProperty;
import com.ralrotro.util.TSUnsignedDoubleField;
import com.ralrotro.util.TSUnsignedIntegerField;
import com.ralrotro.util.command.TSCommand;
import com.ralrotro.util.command.TSCommandListener;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Base panel for one tab of the layout properties dialog. It listens to keys on its numeric fields
 * and to actions on its check boxes and radio buttons, and to graph window commands so it can
 * react after a layout.
 */
public abstract class TSETabComponent extends JPanel implements KeyListener, ActionListener, TSCommandListener
{

    /**
     * Stores a reference to the graph which is affected by this tab.
     */
    protected TSEGraph graph;
    
    /**
     * Stores a reference to the dialog which contains this tab.
     */
    protected JDialog dialog;

    /**
     * This color is used as the background of text fields which can be edited.
     */
    protected Color normalTextColor;

    /**
     * This color is used as the background of text fields which can not be edited.
     */
    protected Color disableTextColor;

    /**
     * This color is used as a color of the text labels.
     */
    protected Color labelColor = Color.black;

    /**
     * This attribute is needed to keep the track when user makes any change!
     */
    boolean changed;

    /**
     * This constant is used all over the dialog when font value is needed.
     */
    protected Font font;

    /**
     * This is a reference to the system label resource bundle.
     */
    protected TSEResourceBundleWrapper labels;

    /**
     * This method is used for creating the new layout buffer tab component.
     * @param graph This graph is set as a graph which will affected with this object..
     * @param dialog This dialog is used for some general purposes determined by the implemented
     * subclasses.
     */
    public TSETabComponent(TSEGraph graph, JDialog dialog)
    {
        //----------------------------------------------------------
        // Initialize references of graph and dialog.
        //----------------------------------------------------------
        this.graph = graph;
        // The steps below call overridable methods from this constructor, so subclass overrides
        // run before the subclass's own field initializers. Any value an override stores in a
        // subclass field that has an initializer is overwritten once this constructor returns.
        this.dialog = dialog;

        //----------------------------------------------------------
        // Initialize the tab components.
        //----------------------------------------------------------
        init();

        //----------------------------------------------------------
        // Set the components with layout buffers default values.
        //----------------------------------------------------------
        setDefaults();

        //----------------------------------------------------------
        // Determine the order of the jobs in the tab.
        //----------------------------------------------------------
        setTabOrder();

        //----------------------------------------------------------
        // Register this tab as a command listener of the graph window.
        //----------------------------------------------------------
        TSEGraphManager ownerGraphManager = (TSEGraphManager)this.graph.getOwnerGraphManager();

        // The graph must not be null here, because the call above goes through it.
        // Registration is skipped when there is no owner manager or no window, and then this tab
        // hears no layout commands until setGraph registers it.
        if (ownerGraphManager != null)
        {
            TSEGraphWindow graphWindow = ownerGraphManager.getGraphWindow();

            if (graphWindow != null)
            {
                graphWindow.addCommandListener(this);
            }
        }
    }
    
    
    /**
     * This method initializes the main components of layout buffer check box panel menu tab.
     */
    protected void init()
    {
        //----------------------------------------------------------
        // Initialize the attributes of the object.
        //----------------------------------------------------------
        normalTextColor = Color.white;
        // disable() gives text fields this background and enable() restores normalTextColor, so
        // editable and read-only fields stay visually distinct.
        disableTextColor = new Color(204, 204, 204);
        font = new Font("Dialog", Font.PLAIN, 12);
        // Because init runs in the constructor, every new tab starts unchanged.
        changed = false;

        //----------------------------------------------------------
        // Initialize the strings from the system resource bundle.
        //----------------------------------------------------------
        labels = TSEResourceBundleWrapper.getSystemLabelBundle();
    }
    
    
    /**
     * Sets the components with layout buffers default values. This is a dummy method
     * which is overwriten in implemented subclasses.
     */
    public void setDefaults()
    {
    }    
    
    
    /**
     * Determines the order of the jobs in the tab. This is a dummy method
     * which is overwriten in implemented subclasses.
     */
    protected void setTabOrder()
    {
    }
    
    
    /**
     * The dialog must be a TSELayoutPropertiesDialog, otherwise this cast throws
     * ClassCastException. activateButtons and onLayout depend on the same cast.
     */
    protected JButton getOKButton()
    {
        //----------------------------------------------------------
        // Return the dialog's OK button.
        //----------------------------------------------------------
        return((TSELayoutPropertiesDialog)dialog).okButton;
    }
    
    
    /**
     * Every component is enabled, but only text fields also get their background color back.
     */
    protected void enable(JComponent component)
    {
        // enable the visual input component
        component.setEnabled(true);
        
        // if it is a text field, reset the colour of the background
        if (component instanceof JTextField)
        {
            component.setBackground(normalTextColor);
        }
    }
    
    
    /**
     * Every component is disabled, but only text fields are grayed with disableTextColor. Other
     * components rely on their own disabled look.
     */
    protected void disable(JComponent component)
    {
        // disable the visual input component
        component.setEnabled(false);

        // if it is a text field, reset the colour of the background
        if (component instanceof JTextField)
        {
            component.setBackground(disableTextColor);
        }
    }
    
    
    /**
     * This method marks the tab as changed and lets the dialog activate its buttons.
     */
    protected void activateButtons()
    {
        //---------------------------------------------------------
        // Set the changed attribute of the tab to true
        //---------------------------------------------------------
        setChanged(true);

        //---------------------------------------------------------
        // Activate the buttons of the dialog.
        //---------------------------------------------------------
        ((TSELayoutPropertiesDialog)dialog).activateButtons();
    }

    
    /**
     * This method creates a new title label for elements in this dialog.
     * @param title The title of the label
     */
    public JLabel createLabel(String title)
    {
        // translate the label
        title = translateText(title);
        
        // construct a new label
        JLabel label = new JLabel(title);
        // Font and color are copied onto the label at creation. Assigning new values to font or
        // labelColor later does not restyle labels already made.
        label.setFont(font);
        label.setForeground(labelColor);
        return label;
    }
    
    
    /**
     * This method creates a new line border around the frame.
     */
    public void createBorder(final JPanel display, String title)
    {
        // translate the titled border
        title = translateText(title);
        
        // construct a new titled border
        TitledBorder border = BorderFactory.createTitledBorder(title);
        border.setTitleColor(labelColor);
        border.setTitleFont(font);
        display.setBorder(border);
    }
    
    
    /**
     * This method creates a compound border around the frame. It
     * also creates a small distance between two border lines.
     */
    public void createCompoundBorder(final JPanel display, String title, int upDist, int leftDist,
                                     int rightDist, int downDist)
    {
        // translate the titled border
        title = translateText(title);
        
        // construct a new titled border
        TitledBorder border = BorderFactory.createTitledBorder(title);
        border.setTitleColor(labelColor);
        border.setTitleFont(font);

        // The inner empty border adds padding between the titled line and the panel's contents.
        display.setBorder(BorderFactory.createCompoundBorder(
           border,
           BorderFactory.createEmptyBorder(upDist, leftDist, downDist, rightDist)));
    }

    
    /**
     * This method creates check box which is used inside layout buffer tab component. This method
     * is called with only one parameter because commandString is equal to title.
     * @param title String which will be translated and converted in check box label.
     */
    public JCheckBox createCheckbox(String title)
    {
        // The command string is the untranslated key, so actionPerformed can match on it in any
        // locale.
        return(createCheckbox(title, title));
    }
    
    
    /**
     * This method creates check box which is used inside layout buffer tab component.
     * @param title String which will be translated and converted in check box label.
     * @param commandString String which is passed as action command for the check box.
     */
    public JCheckBox createCheckbox(String title, String commandString)
    {
        //----------------------------------------------------------
        // Get the translated value of the title string from global
        // resource bundle.
        //----------------------------------------------------------
        title = translateText(title);

        //----------------------------------------------------------
        // Add space in title.
        //----------------------------------------------------------
        title = " " + title;

        //----------------------------------------------------------
        // Construct a new check box.
        //----------------------------------------------------------
        JCheckBox checkbox = new JCheckBox(title);
        checkbox.setFont(font);
        // This is the raw key, not the translated and space-prefixed title shown to the user.
        checkbox.setActionCommand(commandString);
        // The base actionPerformed does nothing, so a click marks the tab changed only if a
        // subclass calls activateButtons.
        checkbox.addActionListener(this);
        
        return(checkbox);
    }
    
    
    /**
     * This method creates a radio button which is used inside layout buffer tab component. This method
     * is called with only one parameter because commandString is equal to title.
     * @param title String which will be translated and converted in radio button label.
     */
    public JRadioButton createRadioButton(String title)
    {
        return(createRadioButton(title, title));
    }
    
    
    /**
     * This method creates a radio button which is used inside layout buffer tab component.
     * @param title String which will be translated and converted in radio button label.
     * @param commandString String which is passed as action command for the radio button.
     */
    public JRadioButton createRadioButton(String title, String commandString)
    {
        //----------------------------------------------------------
        // Get the translated value of the title string from global
        // resource bundle.
        //----------------------------------------------------------
        title = translateText(title);

        //----------------------------------------------------------
        // Add space in title.
        //----------------------------------------------------------
        title = " " + title;

        //----------------------------------------------------------
        // Construct a new radio button.
        //----------------------------------------------------------
        JRadioButton radioButton = new JRadioButton(title);
        radioButton.setFont(font);
        radioButton.setActionCommand(commandString);
        // As with check boxes, the action command stays the untranslated key and the click is
        // routed to this tab's actionPerformed.
        radioButton.addActionListener(this);
        
        return(radioButton);
    }
    

    /**
     * This method is used for creating a new unsigned integer field.
     * @return The new unsigned integer field.
     */
    public TSUnsignedIntegerField createIntegerField(int columns, int max)
    {
        //----------------------------------------------------------
        // Construct and return a new unsigned integer field.
        //----------------------------------------------------------
        TSUnsignedIntegerField integerField = new TSUnsignedIntegerField(columns, max);
        // Capping the maximum size at the preferred size stops layouts that honor maximum sizes
        // from stretching the field across the panel.
        integerField.setMaximumSize(integerField.getPreferredSize());
        // Typing in the field reaches keyPressed and keyTyped, which mark the tab changed and
        // enable the dialog buttons.
        integerField.addKeyListener(this);

        return(integerField);
    }
    
    
    /**
     * This method is used for creating a new unsigned integer field.
     * @param columns The number of columns of this fields (length of the illustrated number).
     * @param min Denotes the minimum value of this unsigned integer field.
     * @param max Denotes the maximum value of this unsigned integer field.
     * @return The new unsigned integer field.
     */
    public TSUnsignedIntegerField createIntegerField(int columns, int min, int max)
    {
        //----------------------------------------------------------
        // Construct and return a new unsigned integer field.
        //----------------------------------------------------------
        TSUnsignedIntegerField integerField = new TSUnsignedIntegerField(columns, min, max);
        // Same sizing and key handling as the two-argument variant, with a lower bound passed to
        // the field.
        integerField.setMaximumSize(integerField.getPreferredSize());
        integerField.addKeyListener(this);

        return(integerField);
    }
    
    
    /**
     * This method is used for creating a new unsigned double field.
     * @param columns The number of columns of this fields (length of the illustrated number).
     * @param min Denotes the minimum value of this unsigned double field.
     * @param max Denotes the maximum value of this unsigned double field.
     * @return The new unsigned double field.
     */
    public TSUnsignedDoubleField createDoubleField(int columns, double min, double max)
    {
        //----------------------------------------------------------
        // Construct and return a new unsigned double field.
        //----------------------------------------------------------
        TSUnsignedDoubleField doubleField = new TSUnsignedDoubleField(columns, min, max);
        // Same sizing and key handling as the integer fields.
        doubleField.setMaximumSize(doubleField.getPreferredSize());
        doubleField.addKeyListener(this);

        return(doubleField);
    }

    
    /** 
     * This method marks the tab as unchanged once the changes are applied.
     */
    public void onApply()
    {
        //----------------------------------------------------------
        // Mark this tab as unchanged.
        //----------------------------------------------------------
        setChanged(false);
    }
    

    /**
     * This method is used for processing the value of an integer field which is part of
     * this tab.
     * @param property Reference to the property which will be changed.
     * @param field Reference to the field.
     */
    protected void processIntegerField(TSBaseIntLayoutProperty property, TSUnsignedIntegerField field)
    {
        //---------------------------------------------------------
        // Get reference to the graph which is affected by change.
        //---------------------------------------------------------
        TSGraphObject graph = getGraph();
        
        //---------------------------------------------------------
        // Make sure that we have the valid value.
        //---------------------------------------------------------
        field.ensureValidValue();
        // Text that is not a plain decimal int, including a value beyond Integer.MAX_VALUE, makes
        // parseInt below throw NumberFormatException.
        String valueString = field.getText();

        // A cleared field is refilled from the property, not written to it. For example, if the
        // property holds 20, the field shows "20" again. The property and graph are updated only
        // when the parsed value differs, so an unedited field causes no setTailorProperty call.
        if ((valueString == null) || valueString.equals(""))
        {
            // in case that the value string is missing or it is equal
            // to an empty string, reset the value with the current
            // value of the layout buffer's property
            field.setText(String.valueOf(property.getCurrentValueAsInt()));
        }
        else
        {
            // in case that we have valid value string, fetch it and
            // make a number representation out of it
            int value = Integer.parseInt(field.getText());
            
            // in case that the value differs from the current value
            // of the property, store it
            if (value != property.getCurrentValueAsInt())
            {
                //------------------------------------------------------
                // Reset tailor with new value.
                //------------------------------------------------------
                property.setCurrentValue(value);
                
                //------------------------------------------------------
                // Reset current value of tailor object.
                //------------------------------------------------------
                graph.setTailorProperty(property);
            }
        }
    }


    /**
     * This method is used for processing the value of a double field which is part of
     * this tab.
     * @param property Reference to the property which will be changed.
     * @param field Reference to the field.
     */
    protected void processDoubleField(TSBaseDoubleLayoutProperty property, TSUnsignedDoubleField field)
    {
        //---------------------------------------------------------
        // Get reference to the graph which is affected by change.
        //---------------------------------------------------------
        TSGraphObject graph = getGraph();
        
        //---------------------------------------------------------
        // Make sure that we have the valid value.
        //---------------------------------------------------------
        field.ensureValidValue();
        // Double.valueOf below accepts forms such as "1e3" and throws NumberFormatException on
        // other non-numeric text.
        String valueString = field.getText();

        // A refill uses the double form, so a property holding 20 shows "20.0". The comparison
        // below is exact, so "20" and "20.0" count as equal and write nothing.
        if ((valueString == null) || valueString.equals(""))
        {
            // in case that the value string is missing or it is equal
            // to an empty string, reset the value with the current
            // value of the layout buffer's property
            field.setText(String.valueOf(property.getCurrentValueAsDouble()));
        }
        else
        {
            // in case that we have valid value string, fetch it and
            // make a number representation out of it
            double value = Double.valueOf(field.getText());
            
            // in case that the value differs from the current value
            // of the property, store it
            if (value != property.getCurrentValueAsDouble())
            {
                //------------------------------------------------------
                // Reset tailor with new value.
                //------------------------------------------------------
                property.setCurrentValue(value);
                
                //------------------------------------------------------
                // Reset current value of tailor object.
                //------------------------------------------------------
                graph.setTailorProperty(property);
            }
        }
    }
    
    
    /**
     * This method is used for processing the value of a recently chosen option.
     */
    protected void processChoices(TSBaseIntLayoutProperty property, int selected)
    {
        //---------------------------------------------------------
        // Get reference to the graph which is affected by change.
        //---------------------------------------------------------
        TSGraphObject graph = getGraph();
        
        // The caller passes the property's own int code for the chosen option. A selection equal
        // to the current value is not written.
        if (selected != property.getCurrentValueAsInt())
        {
            //------------------------------------------------------
            // Reset tailor with new value.
            //------------------------------------------------------
            property.setCurrentValue(selected);
            
            //------------------------------------------------------
            // Reset current value of tailor object.
            //------------------------------------------------------
            graph.setTailorProperty(property);
        }
    }

    
    /**
     * This method is used for processing the value of a recently chosen option.
     */
    protected void processChoices(TSBaseBooleanLayoutProperty property, boolean decision)
    {
        //---------------------------------------------------------
        // Get reference to the graph which is affected by change.
        //---------------------------------------------------------
        TSGraphObject graph = getGraph();
        
        // The property and graph are touched only when the decision differs from the current
        // value.
        if (decision != property.getCurrentValueAsBoolean())
        {
            //------------------------------------------------------
            // Reset tailor with new value.
            //------------------------------------------------------
            property.setCurrentValue(decision);
            
            //------------------------------------------------------
            // Reset current value of tailor object.
            //------------------------------------------------------
            graph.setTailorProperty(property);
        }
    }


    /**
     * This method is used for processing the value of a general check box. The inverse
     * attribute is set to false - not inverse.
     * @param checkbox Reference to the checkbox whose state will be copied to property.
     * @param property Reference to the property which is affected by this change.
     */
    protected void processCheckbox(JCheckBox checkbox, TSBaseBooleanLayoutProperty property)
    {
        // A checked box means true.
        processCheckbox(checkbox, property, false);
    }

    
    /**
     * This method is used for processing the value of a general check box.
     * @param checkbox Reference to the checkbox whose state will be copied to property.
     * @param property Reference to the property which is affected by this change.
     * @param inverse Determines whether the checkbox is inverse or not. Inverse means
     * that real state of property that we want to set is inverse of checkbox state.
     */
    protected void processCheckbox(JCheckBox checkbox, TSBaseBooleanLayoutProperty property, boolean inverse)
    {
        //---------------------------------------------------------
        // Get reference to the graph which is affected by change.
        //---------------------------------------------------------
        TSGraphObject graph = getGraph();

        //---------------------------------------------------------
        // Get the value of the check box.
        //---------------------------------------------------------
        boolean value = checkbox.isSelected();
        
        // Inverse boxes carry the negated meaning. For example, a checked box with inverse set
        // stores false.
        if (inverse == true)
        {
            value = !value;
        }

        //---------------------------------------------------------
        // In case there is discrepancy betwen value of check box
        // and property that is changed with that check box.
        // Property value is set to current value of check box.
        //---------------------------------------------------------
        if (value != property.getCurrentValueAsBoolean())
        {
            //------------------------------------------------------
            // Reset tailor with new value.
            //------------------------------------------------------
            property.setCurrentValue(value);
            
            //------------------------------------------------------
            // Reset current value of tailor object.
            //------------------------------------------------------
            graph.setTailorProperty(property);
        }
    }


    /**
     * This method reacts whenever user preses the key on a field of the tab notebook.
     */
    public void keyPressed(KeyEvent event)
    {
        //----------------------------------------------------------
        // Activate Apply button.
        //----------------------------------------------------------
        activateButtons();
    }
    
    
    /**
     * This method reacts whenever user types a key on a field of the tab notebook.
     */
    public void keyTyped(KeyEvent event)
    {
        //----------------------------------------------------------
        // Activate Apply button.
        //----------------------------------------------------------
        activateButtons();
    }
    
    
    /**
     * Pressed and typed both mark the tab changed, so any key, even an arrow or Shift, enables the
     * buttons. A character key does this twice, which is harmless because both calls set the same
     * state.
     */
    public void keyReleased(KeyEvent e)
    {
    }


    /**
     * Invoked when an action occurs. Does nothing by default.
     */
    public void actionPerformed(ActionEvent event)
    {
    }
    
    
    /* (non-Javadoc)
     * @see com.ralrotro.util.command.TSCommandListener#listen(com.ralrotro.util.command.TSCommand)
     */
    public int listen(TSCommand command)
    {
        //--------------------------------------------------------------
        // onLayout dialog event
        //--------------------------------------------------------------
        if (command instanceof TSELayoutCommand)
        {
        	// Only layout commands are acted on. All other commands pass through unchanged.
        	onLayout();
        }
        
        // The same value is returned for every command, including those this tab ignores.
        return 1;
    }


    /**
     * Called whenever a layout command is executed.
     */
    public void onLayout()
    {
        //--------------------------------------------------------------
        // Cause the currently selected tab to be the correct value.
        //--------------------------------------------------------------
    	((TSELayoutPropertiesDialog)dialog).selectCorrectTab();
    }    
    
    /**
     * This method defines actions to be taken on reset button event.
     * If tab is modified then restore defaults for the tab.
     * 
     */
    public void onReset()
    {
    	// An unchanged tab keeps its fields as they are. The changed flag is not cleared here.
    	if (isChanged())
    	{
            //--------------------------------------------------------------
            // Set the tab components with default values of the
            // tailor properties.
            //--------------------------------------------------------------
            setDefaults();
        }
    }
    
    
    /**
     * This method defines actions to be taken on defaults button event.
     */
    public void onDefaults()
    {
    	// The defaults button shares reset's condition, so it does nothing on a tab that was never
    	// changed.
    	onReset();
    }
    
    
    /**
     * Called when the global undirected setting changes. Does nothing by default.
     */
    public void onGlobalUndirected(boolean isUndirected)
    {
    }
    
    
    /**
     * Get the translation of String from the given resource bundle.
     * @param inputText String which we want to translate.
     * @return outputText String which is translated and output.
     */
    public String translateText(String inputText)
    {
        //--------------------------------------------------------------
        // Check if inputText is equal to number
        //--------------------------------------------------------------
        boolean isNumber = true;

        // An int string is returned as it is, so numeric labels such as "12" or "-5" are never
        // looked up. A null input throws NullPointerException at the equals check below.
        try
        {
            Integer.parseInt(inputText);
        }
        catch (Exception e)
        {
            // This also catches non-int numbers such as "1.5" and ints too large for int, which
            // are then looked up as keys.
            isNumber = false;
        }

        //--------------------------------------------------------------
        // Check input for inputting empty string or number instead of
        // label.
        //--------------------------------------------------------------
        if (inputText.equals("") || (isNumber == true))
        {
            // The empty string is returned without a bundle lookup.
            return(inputText);
        }

        //--------------------------------------------------------------
        // Translate the input key with the resource bundle.
        //--------------------------------------------------------------
        return labels.getStringSafely(inputText);
    }
    

    /**
     * Gets the graph which is affected by this tab.
     *
     * @return The graph which is affected by this tab.
     */
    protected TSEGraph getGraph()
    {
    	return graph;
    }
    
    
    /**
     * Sets the graph whose fields will be set to this tab.
     */
    public void setGraph(TSEGraph newGraph)
    {
        //--------------------------------------------------------------
        // If the graph window stays the same, only replace the graph.
        //--------------------------------------------------------------
        if ((newGraph != null) &&
            (graph != null) &&
            (((graph.getGraphWindow() == null) &&
              (newGraph.getGraphWindow() == null)) ||
             (graph.getGraphWindow() == newGraph.getGraphWindow())))
        {
            // When both graphs are non-null and neither has a window, or both share one window,
            // only the reference is swapped and listener registration is left as it is.
            graph = newGraph;
            return;
        }

        //--------------------------------------------------------------
        // Remove this listener from the current command history.
        //--------------------------------------------------------------
        if (graph != null)
        {
            // Unregistering has to happen before the assignment below, because afterwards the old
            // window is no longer reachable from here. A tab left registered would still react to
            // layouts of a graph it no longer edits.
            if (graph.getGraphWindow() != null)
            {
                TSEGraphManager ownerGraphManager = (TSEGraphManager)graph.getOwnerGraphManager();
        
                if (ownerGraphManager != null)
                {
                    TSEGraphWindow graphWindow = ownerGraphManager.getGraphWindow();
        
                    if (graphWindow != null)
                    {
                        graphWindow.removeCommandListener(this);
                    }
                }
            }
        }

        //--------------------------------------------------------------
        // Set the graph.
        //--------------------------------------------------------------
        graph = newGraph;

        //--------------------------------------------------------------
        // Add this listener to the command history of graphManager.
        //--------------------------------------------------------------
        if (graph != null)
        {
            if (graph.getGraphWindow() != null)
            {
                TSEGraphManager ownerGraphManager = (TSEGraphManager)graph.getOwnerGraphManager();
        
                if (ownerGraphManager != null)
                {
                    TSEGraphWindow graphWindow = ownerGraphManager.getGraphWindow();
        
                    if (graphWindow != null)
                    {
                        // A null new graph, or one without a manager or window, leaves this tab
                        // registered nowhere.
                        graphWindow.addCommandListener(this);
                    }
                }
            }
        }
    }

    
    /** 
     * Gets the changed attribute.
     * @return boolean The value of this buffer's changed attribute.
     */
    public boolean isChanged()
    {
        return(changed);
    }
    
    
    /**
     * Sets the changed attribute.
     * @param newChanged This new value of this buffer's changed attribute.
     */
    public void setChanged(boolean newChanged)
    {
        // This only stores the flag. Unlike activateButtons, it does not touch the dialog's
        // buttons.
        changed = newChanged;
    }
    
    
    /**
     * Returns the dialog associated with this tab component.
     * @return the dialog associated with this tab component.
     */
    public JDialog getDialog()
    {
        return dialog;
    }
    
    
    /**
     * Sets the dialog associated with this tab component.
     * @param dialog the dialog to be associated with this tab component.
     */
    public void setDialog(JDialog dialog)
    {
        // A dialog set here must still be a TSELayoutPropertiesDialog for getOKButton,
        // activateButtons and onLayout to work.
        this.dialog = dialog;
    }


    /**
     * Returns the layout style of this tab.
     */
    public String getLayoutStyle()
    {
        //----------------------------------------------------------
        // By default, return null.
        //----------------------------------------------------------
        return null;
    }


}
