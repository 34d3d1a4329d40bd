/*
 * Finds the graph whose coordinates an edge's path uses. For an ordinary edge, or one missing an
 * end, that is its owner graph. For an intergraph edge, it is the innermost graph shared by the
 * ancestor chains of both ends. ancestorGraphs builds those chains. When a graph's parent is
 * itself an edge, the chain continues through that edge's own transform graph, so the two methods
 * can call each other.
 */
package com.ralrotro.drawing;

import com.ralrotro.graph.TSEdge;
import com.ralrotro.graph.TSGraph;
import com.ralrotro.graph.TSGraphMember;
import com.ralrotro.graph.TSNode;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is an edge with a geometry. Its path is given in the local
 * coordinates of its transform graph.
 */
public class TSGEdge extends TSEdge
{
    /**
     * Returns the graph in whose local coordinates the path of this edge
     * is given. For an edge of a graph, it is that graph. For an
     * intergraph edge, it is the innermost graph that contains both ends,
     * directly or in nested graphs.
     * @return the transform graph.
     */
    public TSGraph getTransformGraph()
    {
        TSNode source = getSourceNode();
        TSNode target = getTargetNode();
        if (!isIntergraphEdge() || source == null || target == null)
        {
            return getOwnerGraph();
        }
        // Example: source in graph C, nested in a node of graph G; target directly in G. Source
        // ancestors are [C, G] and target ancestors are [G], so G is returned.
        List ancestors = ancestorGraphs(source.getOwnerGraph());
        List targetAncestors = ancestorGraphs(target.getOwnerGraph());
        for (int i = 0; i < ancestors.size(); i++)
        {
            if (targetAncestors.contains(ancestors.get(i)))
            {
                return (TSGraph) ancestors.get(i);
            }
        }
        // With no common ancestor, falls back to the source's outermost ancestor, or to the owner
        // graph if the source chain is empty.
        return ancestors.isEmpty() ? getOwnerGraph()
            : (TSGraph) ancestors.get(ancestors.size() - 1);
    }

    /**
     * Returns the given graph followed by the graphs that contain it, from
     * the innermost to the outermost.
     */
    static List ancestorGraphs(TSGraph graph)
    {
        List result = new ArrayList();
        // The contains check stops the walk if a graph repeats, so a cyclic parent chain still
        // ends.
        while (graph != null && !result.contains(graph))
        {
            result.add(graph);
            TSGraphMember parent = graph.getParent();
            if (parent instanceof TSGEdge)
            {
                // A graph whose parent is an edge continues from that edge's transform graph
                // rather than from its owner graph.
                graph = ((TSGEdge) parent).getTransformGraph();
            }
            else
            {
                graph = parent == null ? null : parent.getOwnerGraph();
            }
        }
        return result;
    }
}
