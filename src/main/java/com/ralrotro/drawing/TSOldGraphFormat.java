/*
 * Parses the old text format into the main display graph of a graph manager. readGraphFormat reads
 * the header, then parseGraphBody walks the tokens of each block. It creates nodes, connectors,
 * labels, edges and bends as it goes and records every numbered object in one TSDGraphObjectTable.
 * A node's child graph is read by a second parser that shares the stream, the manager, the flags
 * and the line counter, and hands the line counter back afterwards. Call setUISignificant before
 * readGraphFormat, because the ui blocks are read or skipped while the graph is parsed.
 */
package com.ralrotro.drawing;

import com.ralrotro.graph.TSGraph;
import com.ralrotro.graph.TSGraphObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;

/**
 * This class reads graphs in the old "markup2" format:
 * <pre>
 * markup2
 * [header { version: v  ui: true|false }]
 * graph { attributes [ui] (node | edge)* }
 * node      = node { id: N attributes (ui | label | connector | graph)* }
 * edge      = edge { id: N source: id target: id attributes (ui | label | bend)* }
 * label     = label { [id: N] attributes [ui] }
 * connector = connector { id: N attributes [ui] }
 * bend      = bend { attributes [ui] }
 * ui        = ui { name: class  (name: value)* }
 * </pre>
 * The attributes are the <code>name: value</code> lines of the GMF format.
 * A node's child graph is read by a parser that newGraphFormat() creates;
 * it must come before the node's ui block. The ui blocks are handed to
 * parseUI() when the header says that they are significant, and skipped
 * otherwise.
 */
public class TSOldGraphFormat extends TSDGMFReader
{
    /**
     * Whether the header announces ui blocks.
     */
    boolean uiPresent;

    /**
     * Whether the ui blocks are read.
     */
    boolean uiSignificant;

    /**
     * Whether the graph is read as a fragment, without its own attributes
     * and ui.
     */
    boolean toClipboard;

    /**
     * Constructs a parser for the given character stream.
     * @param reader the stream to read from.
     */
    public TSOldGraphFormat(Reader reader)
    {
        super(reader);
    }

    /**
     * Creates a parser of the same kind for the nested graphs, reading from
     * the same stream.
     * @return the new parser.
     */
    protected TSOldGraphFormat newGraphFormat()
    {
        return new TSOldGraphFormat(reader);
    }

    /**
     * Reads the <code>markup2</code> keyword and the optional header block.
     */
    protected void parseHeader() throws IOException
    {
        // The keyword is required. Anything else raises an error before any header is looked at.
        parseInputString("markup2");
        if (getString().equals("header"))
        {
            parseOpenBracket();
            String name = getString();
            while (!name.equals("}"))
            {
                // After each name, one separator character is skipped and the rest of the line
                // becomes the value, so a value may contain spaces.
                parseAwayChar();
                String value = getLine();
                if (name.equals("version"))
                {
                    // get3Format is true only when the version value begins with "3.". The
                    // child-graph parsers copy it.
                    get3Format = value.startsWith("3.");
                }
                else if (name.equals("ui"))
                {
                    // Only the exact text "true" turns the flag on. Any other value, and an absent
                    // header, leave it false.
                    uiPresent = value.equals("true");
                }
                name = getString();
            }
        }
        else
        {
            // Without a header, the token just read is put back so that readGraphFormat reads it
            // as the "graph" keyword.
            pushBack();
        }
    }

    /**
     * Returns whether the header announced ui blocks.
     */
    protected boolean isUIPresent()
    {
        // This is meaningful only after parseHeader has run, that is, after readGraphFormat has
        // started.
        return uiPresent;
    }

    /**
     * Sets whether the ui blocks are read or skipped.
     * @param significant <code>true</code> to read them.
     */
    protected void setUISignificant(boolean significant)
    {
        uiSignificant = significant;
    }

    /**
     * Reads the ui block of the given object, from its opening bracket on.
     * The drawing library has no user interfaces, so this skips the block;
     * subclasses create the ui it names.
     * @param table the table of the objects read so far.
     * @param object the object whose ui is read.
     */
    protected void parseUI(TSDGraphObjectTable table, TSGraphObject object)
        throws IOException
    {
        parseAwayBlock();
    }

    /**
     * Reads a graph in the old format from the given stream into the main
     * display graph of the given manager.
     * @param graphManager the graph manager to read into.
     * @param reader the stream, usually the one of this parser.
     * @param toClipboard if <code>true</code>, only the nodes and edges are
     *        added, as for copies of elements; the attributes and the ui of
     *        the graph itself are skipped.
     * @return the graph read into.
     */
    public TSGraph readGraphFormat(TSDGraphManager graphManager,
        Reader reader, boolean toClipboard) throws IOException
    {
        // A stream that does not support mark is wrapped in a BufferedReader, which does. A stream
        // equal to this parser's own is used as it is.
        if (reader != this.reader)
        {
            this.reader = reader.markSupported() ? reader
                : new BufferedReader(reader);
        }
        // The manager has to be set before parsing, because node and child-graph creation go
        // through it.
        this.graphManager = graphManager;
        this.toClipboard = toClipboard;
        parseHeader();
        TSDGraph mainGraph = graphManager.getMainDisplayGraph();
        parseInputString("graph");
        parseOpenBracket();
        // A new table is made for each read. It is passed down to every nested graph, so all
        // identifiers in the document share one namespace.
        parseGraphBody(new TSDGraphObjectTable(), mainGraph);
        // Meta edges are updated once, only after the whole document, including nested graphs, has
        // been read.
        graphManager.updateMetaEdges(graphManager.isCompressMetaEdges());
        return mainGraph;
    }

    /**
     * Reads the attributes, the ui, the nodes and the edges of the given
     * graph, up to its closing bracket.
     */
    void parseGraphBody(TSDGraphObjectTable table, TSDGraph graph)
        throws IOException
    {
        // This sets the graph that parseOldNode adds nodes to and that edges are created in for
        // this body.
        this.graph = graph;
        // The graph's attributes are always consumed from the stream, even when toClipboard
        // discards them, so the tokens that follow line up.
        Map attributes = parseAttributes();
        if (!toClipboard)
        {
            applyAttributes(graph, attributes, table);
        }
        String token = getString();
        while (!token.equals("}"))
        {
            if (token.equals("ui"))
            {
                // In fragment mode the graph's own ui block is skipped whatever setUISignificant
                // chose.
                if (toClipboard)
                {
                    parseAwayBlock();
                }
                else
                {
                    parseUIBlock(table, graph);
                }
            }
            else if (token.equals("node"))
            {
                parseOpenBracket();
                parseInputString("id");
                parseOldNode(table, getInt());
            }
            else if (token.equals("edge"))
            {
                parseOpenBracket();
                parseInputString("id");
                parseOldEdge(table, getInt());
            }
            else
            {
                // Any token other than ui, node or edge aborts the read with an IOException, and
                // the objects created so far stay in the graph.
                throw newIOException("Unexpected " + token);
            }
            token = getString();
        }
    }

    /**
     * Reads a node block.
     */
    void parseOldNode(TSDGraphObjectTable table, long id) throws IOException
    {
        Map attributes = parseAttributes();
        // The node is created from its "type" attribute before the other attributes are applied.
        TSDNode node = (TSDNode) graph.addNode(intValue(attributes, "type"));
        // The node goes into the table before its body is read, so its label, connector and
        // child-graph objects can find it there.
        table.put(id, node);
        applyAttributes(node, attributes, table);
        String token = getString();
        while (!token.equals("}"))
        {
            if (token.equals("ui"))
            {
                parseUIBlock(table, node);
            }
            else if (token.equals("label"))
            {
                parseOpenBracket();
                parseLabelBody(table, node.addLabel());
            }
            else if (token.equals("connector"))
            {
                parseOpenBracket();
                parseInputString("id");
                // The connector id is required and must come first inside the block. Labels take
                // an optional id instead.
                long connectorID = getInt();
                TSConnector connector = node.addConnector();
                table.put(connectorID, connector);
                applyAttributes(connector, parseAttributes(), table);
                parseObjectEnd(table, connector);
            }
            else if (token.equals("graph"))
            {
                parseOpenBracket();
                // The child graph comes from the manager and is attached to the node before its
                // contents are parsed.
                TSDGraph childGraph = (TSDGraph) graphManager.addGraph();
                node.setChildGraph(childGraph);
                TSOldGraphFormat parser = newGraphFormat();
                parser.graphManager = graphManager;
                parser.uiSignificant = uiSignificant;
                parser.get3Format = get3Format;
                parser.verbose = verbose;
                // The nested parser starts from this parser's line count and hands its count back.
                // Line numbers in errors therefore stay right across nesting.
                parser.lineNumber = lineNumber;
                parser.parseGraphBody(table, childGraph);
                lineNumber = parser.lineNumber;
                // After the nested body, the current graph is set back to the graph that owns this
                // node, so later siblings are added there.
                graph = (TSDGraph) node.getOwner();
            }
            else
            {
                throw newIOException("Unexpected " + token);
            }
            token = getString();
        }
    }

    /**
     * Reads an edge block.
     */
    void parseOldEdge(TSDGraphObjectTable table, long id) throws IOException
    {
        // An edge, unlike a node, is created from its attributes before it gets its id in the
        // table.
        TSDEdge edge = (TSDEdge) createEdge(table, parseAttributes());
        table.put(id, edge);
        String token = getString();
        while (!token.equals("}"))
        {
            if (token.equals("ui"))
            {
                parseUIBlock(table, edge);
            }
            else if (token.equals("label"))
            {
                parseOpenBracket();
                parseLabelBody(table, edge.addLabel());
            }
            else if (token.equals("bend"))
            {
                parseOpenBracket();
                TSPNode bend = ((TSDGraphManager) graphManager).newPathNode();
                // Each bend is appended after the existing ones, so bends keep file order. The
                // third bend read is inserted at index 2.
                edge.insert(bend, edge.numberOfBends());
                applyAttributes(bend, parseAttributes(), table);
                parseObjectEnd(table, bend);
            }
            else
            {
                throw newIOException("Unexpected " + token);
            }
            token = getString();
        }
    }

    /**
     * Reads the rest of a label block, after its opening bracket.
     */
    void parseLabelBody(TSDGraphObjectTable table, TSLabel label)
        throws IOException
    {
        // The id is optional. When it is absent, the token is pushed back so that parseAttributes
        // sees it.
        if (getString().equals("id"))
        {
            table.put(getInt(), label);
        }
        else
        {
            pushBack();
        }
        applyAttributes(label, parseAttributes(), table);
        parseObjectEnd(table, label);
    }

    /**
     * Reads the optional ui block of a label, a connector or a bend, and the
     * closing bracket.
     */
    void parseObjectEnd(TSDGraphObjectTable table, TSGraphObject object)
        throws IOException
    {
        // Labels, connectors and bends each end with at most one ui block followed by "}". A
        // second ui block or any other token is an error.
        String token = getString();
        if (token.equals("ui"))
        {
            parseUIBlock(table, object);
            token = getString();
        }
        if (!token.equals("}"))
        {
            throw newIOException("Expected }, not " + token);
        }
    }

    /**
     * Reads a ui block through parseUI(), or skips it when the ui blocks are
     * not significant.
     */
    void parseUIBlock(TSDGraphObjectTable table, TSGraphObject object)
        throws IOException
    {
        // Without significance the block is consumed without being read, so parseUI is never
        // called.
        if (uiSignificant)
        {
            parseUI(table, object);
        }
        else
        {
            parseAwayBlock();
        }
    }
}
