/*
 * Builds a modeless tabbed dialog in which each tab edits one layout style's settings for a graph.
 * It keeps Apply and Reset enabled only while some tab holds unapplied edits. Each tab owns its
 * changed flag. The tabs call back into the dialog: activateButtons when they are edited and
 * onUndirected to share the undirected setting. deactivateButtons clears every flag and disables
 * both buttons. The constructor, Apply, OK, Reset and setGraph all end by calling it. setGraph
 * points every tab at another graph, resets them and selects the tab for that graph's style again.
 */
package com.ralrotro.editor.layout;

import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEResourceBundleWrapper;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The dialog that holds the layout tabs of a graph: either the glt tabs (hierarchical,
 * orthogonal, symmetric, tree, disconnected) or the java tabs (general, hierarchical, grid,
 * disconnected). Apply writes the changed tabs into the graph's tailor properties, OK applies and
 * closes, Reset shows the graph's values again in every changed tab, and Defaults does so for the
 * tab on display.
 */
public class TSELayoutPropertiesDialog extends JDialog implements ActionListener
{
    /**
     * The OK button. It exists before the tabs are made, since they read it.
     */
    JButton okButton;

    /**
     * activateButtons enables and disables Apply and Reset together. The Defaults and OK buttons
     * are never disabled here.
     */
    JButton applyButton;
    JButton resetButton;
    JButton defaultsButton;

    /**
     * The tabbed pane holding the tabs.
     */
    JTabbedPane tabbedPane;

    /**
     * The tabs, in the order shown.
     */
    List tabs = new Vector();

    /**
     * The graph whose properties the tabs show.
     */
    TSEGraph graph;


    /**
     * Creates the dialog for the given graph.
     *
     * @param owner The frame that owns the dialog, or null.
     * @param graph The graph whose layout properties are shown.
     * @param java True for the java tab set, false for the glt tab set.
     */
    public TSELayoutPropertiesDialog(Frame owner, TSEGraph graph, boolean java)
    {
        // false makes the dialog modeless, so the owner window stays usable while it is open.
        super(owner, false);

        TSEResourceBundleWrapper labels = TSEResourceBundleWrapper.getSystemLabelBundle();

        this.graph = graph;
        setTitle(labels.getStringSafely("Layout_Properties"));

        // actionPerformed matches the command strings given here, not the translated labels, so
        // any translation of the labels keeps the buttons working.
        okButton = newButton(labels.getStringSafely("OK"), "OK");
        applyButton = newButton(labels.getStringSafely("Apply"), "Apply");
        resetButton = newButton(labels.getStringSafely("Reset"), "Reset");
        defaultsButton = newButton(labels.getStringSafely("Default"), "Defaults");

        tabbedPane = new JTabbedPane();

        // Both tab sets use the same simple class names in different packages, which is why the
        // names are written out in full.
        if (java)
        {
            addTab(labels.getStringSafely("General"), new com.ralrotro.editor.layout.java.TSEGeneralTab(graph, this));
            addTab(labels.getStringSafely("Hierarchical"), new com.ralrotro.editor.layout.java.TSEHierarchicalTab(graph, this));
            addTab(labels.getStringSafely("Grid"), new com.ralrotro.editor.layout.java.TSEGridTab(graph, this));
            addTab(labels.getStringSafely("Disconnected"), new com.ralrotro.editor.layout.java.TSEDisconnectedTab(graph, this));
        }
        else
        {
            addTab(labels.getStringSafely("Hierarchical"), new com.ralrotro.editor.layout.glt.TSEHierarchicalTab(graph, this));
            addTab(labels.getStringSafely("Orthogonal"), new com.ralrotro.editor.layout.glt.TSEOrthogonalTab(graph, this));
            addTab(labels.getStringSafely("Symmetric"), new com.ralrotro.editor.layout.glt.TSESymmetricTab(graph, this));
            addTab(labels.getStringSafely("Tree"), new com.ralrotro.editor.layout.glt.TSETreeTab(graph, this));
            addTab(labels.getStringSafely("Disconnected"), new com.ralrotro.editor.layout.glt.TSEDisconnectedTab(graph, this));
        }

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(applyButton);
        buttonPanel.add(resetButton);
        buttonPanel.add(defaultsButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(tabbedPane, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // Building the tabs may mark them changed; nothing is changed yet.
        deactivateButtons();
        // This needs the tabs list to be filled. If no tab matches the style, the pane keeps its
        // first tab selected.
        selectCorrectTab();
        // pack runs before setLocationRelativeTo so that the final size is known when the dialog
        // is centred on the owner.
        pack();
        setLocationRelativeTo(owner);
    }


    JButton newButton(String text, String command)
    {
        JButton button = new JButton(text);
        button.setActionCommand(command);
        button.addActionListener(this);
        return button;
    }


    void addTab(String title, TSETabComponent tab)
    {
        // The list and the pane receive tabs in the same order. Apply, Reset, isChanged and
        // selectCorrectTab all visit the tabs in that order.
        tabs.add(tab);
        tabbedPane.addTab(title, tab);
    }


    /**
     * Reacts to the buttons.
     */
    public void actionPerformed(ActionEvent event)
    {
        // An unknown command falls through every branch and does nothing.
        String command = event.getActionCommand();

        if (command.equals("Apply"))
        {
            onApply();
        }
        else if (command.equals("OK"))
        {
            // Changes are applied before the dialog is hidden. It is hidden, not disposed, so it
            // can be shown again with its tabs as they were.
            onApply();
            setVisible(false);
        }
        else if (command.equals("Reset"))
        {
            for (Iterator i = tabs.iterator(); i.hasNext(); )
            {
                ((TSETabComponent) i.next()).onReset();
            }

            // After Reset every tab is marked unchanged, and Apply and Reset are disabled.
            deactivateButtons();
        }
        else if (command.equals("Defaults"))
        {
            // Only the tab on display gets defaults, and its flag is then cleared. The buttons
            // follow the other tabs. For example, if only the Tree tab was edited and Defaults is
            // pressed on Hierarchical, Apply stays enabled.
            TSETabComponent tab = (TSETabComponent) tabbedPane.getSelectedComponent();
            tab.onDefaults();
            tab.setChanged(false);
            activateButtons(isChanged());
        }
    }


    /**
     * Writes every changed tab into the graph's tailor properties.
     */
    public void onApply()
    {
        for (Iterator i = tabs.iterator(); i.hasNext(); )
        {
            TSETabComponent tab = (TSETabComponent) i.next();

            // A tab without the changed flag is skipped, so its settings are not written back to
            // the graph.
            if (tab.isChanged())
            {
                tab.onApply();
            }
        }

        // Every flag is cleared afterwards, so a second Apply writes nothing until a tab is edited
        // again.
        deactivateButtons();
    }


    /**
     * Returns whether any tab holds changes not yet applied.
     */
    boolean isChanged()
    {
        for (Iterator i = tabs.iterator(); i.hasNext(); )
        {
            if (((TSETabComponent) i.next()).isChanged())
            {
                // Stops at the first changed tab, so a single edited tab is enough to return true.
                return true;
            }
        }

        return false;
    }


    /**
     * Enables Apply and Reset after a change in a tab. It is also called while the tabs are being
     * made, before all of them and the buttons exist.
     */
    public void activateButtons()
    {
        activateButtons(true);
    }


    void activateButtons(boolean active)
    {
        // Checking applyButton alone also covers resetButton, because the constructor sets the two
        // one after the other.
        if (applyButton != null)
        {
            applyButton.setEnabled(active);
            resetButton.setEnabled(active);
        }
    }


    /**
     * Marks every tab unchanged and disables Apply and Reset.
     */
    void deactivateButtons()
    {
        for (Iterator i = tabs.iterator(); i.hasNext(); )
        {
            ((TSETabComponent) i.next()).setChanged(false);
        }

        activateButtons(false);
    }


    /**
     * Shows the tab of the graph's current layout style, if there is one.
     */
    public void selectCorrectTab()
    {
        // A null style selects nothing. If several tabs share the style, the last one wins,
        // because the loop never stops early.
        String style = graph.getLayoutStyle();

        for (Iterator i = tabs.iterator(); i.hasNext(); )
        {
            TSETabComponent tab = (TSETabComponent) i.next();

            if (style != null && style.equals(tab.getLayoutStyle()))
            {
                tabbedPane.setSelectedComponent(tab);
            }
        }
    }


    /**
     * Passes the undirected setting of one tab on to all tabs.
     */
    public void onUndirected(boolean undirected)
    {
        // Every tab gets the call, including the tab the setting came from.
        for (Iterator i = tabs.iterator(); i.hasNext(); )
        {
            ((TSETabComponent) i.next()).onGlobalUndirected(undirected);
        }
    }


    /**
     * Shows the layout properties of another graph.
     */
    public void setGraph(TSEGraph graph)
    {
        this.graph = graph;

        for (Iterator i = tabs.iterator(); i.hasNext(); )
        {
            TSETabComponent tab = (TSETabComponent) i.next();
            // Each tab is pointed at the new graph and then given setDefaults. Any changed flags
            // this raises are cleared by deactivateButtons below.
            tab.setGraph(graph);
            tab.setDefaults();
        }

        deactivateButtons();
        // The selection follows the new graph's layout style. If no tab matches, the current tab
        // stays selected.
        selectCorrectTab();
    }
}
