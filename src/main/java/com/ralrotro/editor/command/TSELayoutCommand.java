package com.ralrotro.editor.command;

import com.ralrotro.complexity.TSNestingManager;
import com.ralrotro.drawing.data.TSGraphData;
import com.ralrotro.drawing.data.TSGraphManagerData;
import com.ralrotro.drawing.data.TSGraphManagerTopology;
import com.ralrotro.drawing.data.TSGraphTopology;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSEGraphManager;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.TSENode;
import com.ralrotro.layout.TSLayoutServer;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.command.TSCommand;

import java.util.Iterator;
import java.util.List;

public class TSELayoutCommand extends TSCommand
{
    /**
     * The graph being laid out
     */
    TSEGraph graph;

    /**
     * The graph manager being laid out
     */
    TSEGraphManager graphManager;

    /**
     * The view the graph manager belongs to
     */
    TSEGraphWindow graphWindow;

    /**
     * The layout server to use for layout
     */
    TSLayoutServer layoutServer;

    /**
     * The saved graph manager layout topology
     */
    TSGraphManagerTopology savedManagerTopology;

    /**
     * The saved graph layout topology
     */
    TSGraphTopology savedTopology;

    /**
     * The saved layout style
     */
    String savedLayoutStyle;

    /**
     * The new layout style
     */
    String layoutStyle;

    /**
     * The saved view bounds
     */
    TSConstRect savedWorldBounds;
    
    
    /**
     * Whether an incremental layout is performed instead of a global one.
     */
    boolean incremental;
    
    /**
     * Whether the owner nodes of nested graphs are recentered before an
     * incremental layout.
     */
    boolean incrementalAfterAction;

    /**
     * True if the layout was performed on a graph.
     */
    boolean onGraph;

    /**
     * Creates a new global layout command to apply the given layout style.
     *
     * @param wnd      The view of the graph to be laid out.
     * @param style    The style to apply.
     * @param server   The server to use to perform the layout.
     */
    public TSELayoutCommand(TSEGraphWindow wnd, String style,
        TSLayoutServer server)
    {
        // Global layout by default. A style containing "incremental" still switches the command to
        // incremental layout.
        this(wnd, style, server, false);
    }

    public TSELayoutCommand(TSEGraphWindow graphWindow, String style,
        TSLayoutServer layoutServer, boolean incremental)
    {
        // The window is taken from the manager, then overwritten with the window passed in.
        this(graphWindow.getGraphManager(),style,layoutServer,incremental);
        this.graphWindow = graphWindow;
        this.layoutServer = layoutServer;
        onGraph = false;
    }

    public TSELayoutCommand(TSEGraphManager graphManager,String layoutStyle,
                             TSLayoutServer layoutServer, boolean incremental)
    {
        this.graphManager = graphManager;
        this.layoutServer = layoutServer;
        this.graphWindow = graphManager.getGraphWindow();
        this.graph = (TSEGraph)graphManager.getMainDisplayGraph();
        this.incremental = incremental;
        // A style containing "incremental" forces incremental layout and drops everything from its
        // last dot onward. For example, "hierarchical.incremental" becomes "hierarchical". Such a
        // style must therefore contain a dot.
        if (layoutStyle.indexOf("incremental") >= 0)
        {
            this.incremental = true;
            layoutStyle = layoutStyle.substring(0,layoutStyle.lastIndexOf("."));
        }
        this.layoutStyle = layoutStyle;
        onGraph = false;
        incrementalAfterAction = false;
    }

    /**
     * Creates a new layout command to apply the given layout style.
     *
     * @param graph          The graph to be laid out.
     * @param layoutStyle    The style to apply.
     */
    public TSELayoutCommand(TSEGraph graph,String layoutStyle,
                             TSLayoutServer layoutServer)
        {
        this.graph = graph;
        this.layoutServer = layoutServer;
        this.graphWindow = graph.getGraphWindow();
        this.incremental = incremental;
        if (layoutStyle.indexOf("incremental") >= 0)
        {
            incremental = true;
            layoutStyle = layoutStyle.substring(0,layoutStyle.lastIndexOf("."));
        }
        this.layoutStyle = layoutStyle;
        onGraph = true;
    }

    /**
     * Saves the topology (of one graph, or of the whole manager), the layout style and the view
     * bounds, so undo can restore all three.
     */
    protected void doAction() throws Throwable
    {
        List nestedGraphs = null;
        if (onGraph)
        {
            savedTopology = graph.getTopology(new TSGraphData());
            boolean savedHeight[] = new boolean [1];
            boolean savedWidth[] = new boolean [1];
            boolean changedMargins[] = new boolean [1];
        }
        else
        {
            savedManagerTopology = graphManager.getTopology(new TSGraphManagerData());
            nestedGraphs = TSNestingManager.getNestedGraphsWithin(graph);
            boolean savedHeight[] = new boolean [nestedGraphs.size()];
            boolean savedWidth[] = new boolean [nestedGraphs.size()];
            boolean changedMargins[] = new boolean [nestedGraphs.size()];
        }

        savedLayoutStyle = graph.getLayoutStyle();
        graph.setLayoutStyle(layoutStyle);
        if (graphWindow!=null)
        {
            savedWorldBounds =
                new TSConstRect(graphWindow.getTransform().getWorldBounds());
        }
        if (!onGraph)
        {
            int index = 0;
            Iterator iter = nestedGraphs.iterator();
            while (iter.hasNext())
            {
                TSEGraph nestedGraph = (TSEGraph)iter.next();
                nestedGraph.setOriginalVisibleBounds(null);
                if (incremental && incrementalAfterAction &&
                    nestedGraph.getParent() instanceof TSENode)
                {
                    ((TSENode)nestedGraph.getParent()).setLocalCenter(0.0,0.0);
                }
            }
        }
        // A server of type "None" skips the layout call. The style change, window fit and event
        // still happen.
        if (!layoutServer.getServerType().equals("None"))
        {
            if (onGraph)
            {
                if (incremental)
                {
                    layoutServer.incrementalLayout(graph);
                }
                else
                {
                    layoutServer.globalLayout(graph);
                }
            }
            else
            {
                if (incremental)
                {
                    layoutServer.incrementalLayout(graphManager);
                }
                else
                {
                    layoutServer.globalLayout(graphManager);
                }
            }
        }
        // Label-only styles keep the current view. Every other style fits the drawing in the
        // window.
        if (graphWindow != null && !"edge.label".equals(layoutStyle) &&
            !"node.label".equals(layoutStyle) &&
            !"all.label".equals(layoutStyle))
        {
            graphWindow.fitInWindow(false);
        }
        if (graphWindow != null)
        {
            graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
        }
        // These styles apply to this layout only. The graph's stored style reverts to the one it
        // had before.
        if ("edge.label".equals(layoutStyle) ||
            "node.label".equals(layoutStyle) ||
            "all.label".equals(layoutStyle) ||
            "route.edges".equals(layoutStyle) || "random".equals(layoutStyle))
        {
            graph.setLayoutStyle(savedLayoutStyle);
        }
    }

    /**
     * Restores the style and topology, then the view rectangle saved before the layout ran.
     */
    protected void undoAction() throws Throwable
    {
        graph.setLayoutStyle(savedLayoutStyle);
        if (onGraph)
        {
            graph.setTopology(savedTopology);
        }
        else
        {
            graphManager.setTopology(savedManagerTopology);
        }
        if (graphWindow!=null)
        {
            graphWindow.fitRectInWindow (savedWorldBounds,false);
            graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
        }
    }

    /**
     * Read only by doAction and only on the graph manager path, so it must be set before the
     * command runs.
     */
    public void setIncrementalAfterAction(boolean iaa)
        {
            incrementalAfterAction = iaa;
        }

    public TSLayoutServer getLayoutServer()
        {
            return layoutServer;
        }
}
