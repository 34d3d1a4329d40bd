/*
 * Hosts two option panels for a graph's layout, TSEDisconnectedPanel for disconnected nodes and
 * TSEConnectedPanel for connected components, and shows one of them at a time below a pair of
 * radio buttons. The disconnectedSelected flag records which panel is shown, and the two switch
 * methods update the flag and swap the child panel together. Reset, apply, changed state and graph
 * changes are forwarded to both panels, so edits made in the hidden panel are kept and applied as
 * well.
 */
package com.ralrotro.editor.layout.glt;

import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.layout.TSETabComponent;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class TSEDisconnectedTab extends TSETabComponent implements ActionListener {

    protected TSETabComponent disconnectedPanel;
    protected TSETabComponent connectedPanel;
    protected ButtonGroup connectionGroup;
    protected JRadioButton disconnectedNodes;
    protected JRadioButton components;
    /**
     * setDefaults reads this flag rather than a property, so calling setDefaults again keeps
     * whichever panel was last shown.
     */
    public boolean disconnectedSelected;

    public TSEDisconnectedTab(TSEGraph graph, JDialog dialog) {
        super(graph, dialog);
    }

    /**
     * Both panels are built here, but only connectedPanel is added, matching disconnectedSelected
     * being false; the connection row is added first so it stays at the top, since later swaps
     * append the panel at the end of the vertical box.
     */
    protected void init() {
        super.init();
        JPanel connection = (JPanel) makeConnectionPanel();
        disconnectedPanel = new TSEDisconnectedPanel(graph, dialog);
        connectedPanel = new TSEConnectedPanel(graph, dialog);

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        connection.setAlignmentX(LEFT_ALIGNMENT);
        disconnectedPanel.setAlignmentX(LEFT_ALIGNMENT);
        connectedPanel.setAlignmentX(LEFT_ALIGNMENT);

        add(connection);
        add(connectedPanel);
        setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 3));
        disconnectedSelected = false;
    }

    protected Component makeConnectionPanel() {
        JPanel connectionPanel = new JPanel();

        disconnectedNodes = createRadioButton("Disconnected_Nodes",
                                              "Disconnected Nodes");
        components = createRadioButton("Connected_Components",
                                       "Connected Components");
        connectionGroup = new ButtonGroup();
        connectionGroup.add(disconnectedNodes);
        connectionGroup.add(components);
        connectionPanel.setLayout(new BoxLayout(connectionPanel,
                BoxLayout.X_AXIS));
        connectionPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        connectionPanel.add(disconnectedNodes);
        connectionPanel.add(Box.createRigidArea(new Dimension(93, 0)));
        connectionPanel.add(components);
        return connectionPanel;
    }

    public void setDefaults() {
        TSEGraph g = getGraph();

        if (disconnectedSelected) {
            disconnectedNodes.setSelected(true);
            onDisconnectedNodes();
        } else {
            components.setSelected(true);
            onConnectedComponents();
        }
    }

    public void onReset() {
        if (disconnectedPanel.isChanged()) {
            disconnectedPanel.setDefaults();
        }

        if (connectedPanel.isChanged()) {
            connectedPanel.setDefaults();
        }
    }

    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();

        // The flag checks skip a swap when the requested panel is already showing, so the same
        // panel is not removed and re-added.
        if (command.equals("Connected Components") && disconnectedSelected) {
            onConnectedComponents();
        } else if (command.equals("Disconnected Nodes") && !disconnectedSelected) {
            onDisconnectedNodes();
        }
    }

    /**
     * Container.remove does nothing for a component that is not a child, so this works from either
     * state; updateUI is called after the swap to refresh the tab.
     */
    public void onConnectedComponents() {
        disconnectedSelected = false;
        this.remove(disconnectedPanel);
        this.add(connectedPanel);
        updateUI();
    }

    public void onDisconnectedNodes() {
        disconnectedSelected = true;
        this.remove(connectedPanel);
        this.add(disconnectedPanel);
        updateUI();
    }

    /**
     * Applies only the panels that report changes, including the one currently hidden.
     */
    public void onApply() {
        if (disconnectedPanel.isChanged()) {
            disconnectedPanel.onApply();
        }

        if (connectedPanel.isChanged()) {
            connectedPanel.onApply();
        }
    }

    public void setChanged(boolean newChanged) {
        connectedPanel.setChanged(newChanged);
        disconnectedPanel.setChanged(newChanged);
    }

    /**
     * Forwards the graph to both panels before storing it in the inherited graph field, so the
     * hidden panel also reads the new graph at its next setDefaults.
     */
    public void setGraph(TSEGraph newGraph) {
        connectedPanel.setGraph(newGraph);
        disconnectedPanel.setGraph(newGraph);
        graph = newGraph;
    }

    /**
     * True when either panel, shown or hidden, has changes.
     */
    public boolean isChanged() {
        return disconnectedPanel.isChanged() || connectedPanel.isChanged();
    }
}
