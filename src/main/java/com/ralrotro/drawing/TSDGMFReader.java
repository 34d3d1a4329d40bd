/*
 * Parses a GMF text stream into a graph manager, using a small tokenizer that keeps one token of
 * pushback and one character of lookahead through mark and reset. read checks the first word and
 * either hands the whole stream to the old-format reader or walks the graphManager block, reading
 * each graph, intergraph and nest block in turn. Node and edge blocks call the protected parse
 * hooks, which create the object, register it in a TSGraphObjectTable under its file id and apply
 * its name: value attributes. Objects refer to others by those ids, looked up among objects
 * already read. The current graph, the intergraph flag and the last parsed size are kept in fields
 * between calls, and meta edges are updated once the block ends.
 */
package com.ralrotro.drawing;

import com.ralrotro.complexity.TSExpandedNodeExtension;
import com.ralrotro.complexity.TSNestingManager;
import com.ralrotro.graph.TSEdge;
import com.ralrotro.graph.TSGraph;
import com.ralrotro.graph.TSGraphManager;
import com.ralrotro.graph.TSGraphMember;
import com.ralrotro.graph.TSGraphObject;
import com.ralrotro.graph.TSGraphObjectTable;
import com.ralrotro.graph.TSNode;
import com.ralrotro.util.TSSize;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * This class reads a graph manager from a graph file in the GMF text
 * format, the format that <code>TSDGMFWriter</code> writes:
 * <pre>
 * GMF version: 4.0 product: name
 * graphManager {
 *   graph { id: N [owner: id] attributes [ui] (node | edge)* }
 *   ...
 *   intergraph { edge* }
 *   nest { nestedGraph: id preExpandWidth: w ... }
 * }
 * node      = node { id: N attributes [resize] [ui] (label | connector)* }
 * edge      = edge { id: N attributes [ui] (label | bend)* }
 * label     = label { id: N attributes [resize] [ui] }
 * connector = connector { id: N attributes [ui] [width] [height] }
 * bend      = bend { attributes [ui] [width] [height] }
 * </pre>
 * Attributes are <code>name: value</code> lines; names this reader does
 * not know are skipped. The parse hooks create each object and read its
 * attributes; subclasses override them to read what follows.
 * <p>
 * A file that does not start with <code>GMF</code> is handed to
 * <code>readOldGraphFormat()</code>.
 */
public class TSDGMFReader
{
    /**
     * The reader the graph is read from. It supports mark and reset.
     */
    protected Reader reader;

    /**
     * The size just parsed for the current node or label.
     */
    protected TSSize size;

    /**
     * The graph manager that is read into.
     */
    TSGraphManager graphManager;

    /**
     * The graph that is being read.
     */
    TSDGraph graph;

    /**
     * Whether edges are read into the intergraph of the manager.
     */
    boolean readingIntergraph;

    /**
     * Whether the file was written by version 3, whose class names must be
     * mapped.
     */
    boolean get3Format;

    /**
     * Whether parse errors are printed.
     */
    boolean verbose;

    /**
     * The last token returned by getString(), and whether it was pushed
     * back.
     */
    String lastToken;
    /**
     * Only one token can be pushed back: pushBack sets this flag, and the next getString or
     * getLine uses lastToken and clears it.
     */
    boolean pushedBack;

    /**
     * The current line of the input, for error messages.
     */
    int lineNumber = 1;

    /**
     * The names that end an attribute list.
     */
    static final String[] BLOCK_WORDS = { "}", "{", "ui", "resize", "node",
        "edge", "label", "connector", "bend", "graph", "nest", "intergraph" };

    /**
     * Constructs a reader for the given character stream.
     * @param reader the stream to read from.
     */
    public TSDGMFReader(Reader reader)
    {
        // Wraps the stream unless it already supports mark and reset, which both the first-word
        // check in read and the one-character lookahead of peek rely on.
        this.reader = reader.markSupported() ? reader
            : new BufferedReader(reader);
    }

    /**
     * Reads the graph file into the given graph manager. The first graph of
     * the file is read into the main display graph of the manager, the
     * others become the child graphs of their owner nodes or edges.
     * @param graphManager the graph manager, usually empty.
     * @exception IOException if the file cannot be read or parsed.
     */
    public void read(TSGraphManager graphManager) throws IOException
    {
        this.graphManager = graphManager;

        // look at the first word without taking it from the stream
        reader.mark(1024);
        StringBuffer first = new StringBuffer();
        // Leading white space is skipped and at most 16 characters of the first word are
        // collected. These reads go to the stream directly, so lineNumber does not advance, and
        // the reset returns to the start for both formats.
        int c = reader.read();
        while (c != -1 && Character.isWhitespace((char) c))
        {
            c = reader.read();
        }
        while (c != -1 && !Character.isWhitespace((char) c)
            && first.length() < 16)
        {
            first.append((char) c);
            c = reader.read();
        }
        reader.reset();

        // Anything but exactly the word GMF, including an empty stream, goes to the old-format
        // reader with the clipboard flag off.
        if (!first.toString().equals("GMF"))
        {
            readOldGraphFormat(graphManager, false);
            return;
        }

        // The header is GMF, then version, then product; getString takes the ':' after each name,
        // so the version's value is simply the next token.
        parseInputString("GMF");
        parseInputString("version");
        // Only a leading 3. in the version decides: 3.2 sets get3Format and 4.0 does not.
        get3Format = getString().startsWith("3.");
        parseInputString("product");
        // The product value runs to the end of the line, so it may contain spaces; it is read and
        // dropped.
        parseAwayChar();
        getLine();

        // A single table serves the whole file, so ids from every graph, the intergraph and the
        // nest records share one space.
        TSGraphObjectTable table = new TSGraphObjectTable();
        parseInputString("graphManager");
        parseOpenBracket();
        String token = getString();
        while (!token.equals("}"))
        {
            parseOpenBracket();
            if (token.equals("graph"))
            {
                // A graph block reads its id and attributes, which makes it the current graph, and
                // then reads its nodes and edges up to its closing bracket.
                readingIntergraph = false;
                parseGraph(table);
                parseGraphContents(table);
            }
            else if (token.equals("intergraph"))
            {
                // Edges in the intergraph block are forced into the manager's intergraph. The flag
                // is cleared afterwards so that later graphs add their edges normally.
                readingIntergraph = true;
                parseGraphContents(table);
                readingIntergraph = false;
            }
            else if (token.equals("nest"))
            {
                // parseNest reads the record's fields; parseAwayOpenBlock then skips everything up
                // to and including the nest block's closing bracket.
                parseNest(table);
                // what a subclass wrote after the pre-expand sizes
                parseAwayOpenBlock();
            }
            else
            {
                throw newIOException("Unexpected " + token);
            }
            token = getString();
        }
        TSDGraphManager manager = (TSDGraphManager) graphManager;
        // Meta edges are rebuilt once, after all graphs, edges and nest records exist.
        manager.updateMetaEdges(manager.isCompressMetaEdges());
    }

    /**
     * Reads the nodes and edges of the current graph up to the closing
     * bracket.
     */
    void parseGraphContents(TSGraphObjectTable table) throws IOException
    {
        // Every node or edge block starts with its id right after the bracket. The contents
        // methods then read up to that block's own closing bracket.
        String token = getString();
        while (!token.equals("}"))
        {
            parseOpenBracket();
            parseInputString("id");
            int id = getInt();
            if (token.equals("node"))
            {
                TSDNode node = (TSDNode) parseNode(table, id);
                parseNodeContents(table, node);
            }
            else if (token.equals("edge"))
            {
                TSDEdge edge = (TSDEdge) parseEdge(table, id);
                parseEdgeContents(table, edge);
            }
            else
            {
                throw newIOException("Unexpected " + token);
            }
            token = getString();
        }
    }

    /**
     * Reads the labels and connectors of a node and its closing bracket.
     */
    void parseNodeContents(TSGraphObjectTable table, TSDNode node)
        throws IOException
    {
        String token = getString();
        while (!token.equals("}"))
        {
            parseOpenBracket();
            parseInputString("id");
            // The id is read as an int and widened to long for the hooks.
            long id = getInt();
            if (token.equals("label"))
            {
                parseNodeLabel(table, node, id);
            }
            else if (token.equals("connector"))
            {
                parseConnector(table, node, id);
            }
            else
            {
                throw newIOException("Unexpected " + token);
            }
            // The hook must leave the stream at the closing bracket of the label or connector; any
            // other token there throws.
            parseInputString("}");
            token = getString();
        }
    }

    /**
     * Reads the labels and bends of an edge and its closing bracket.
     */
    void parseEdgeContents(TSGraphObjectTable table, TSDEdge edge)
        throws IOException
    {
        String token = getString();
        while (!token.equals("}"))
        {
            parseOpenBracket();
            if (token.equals("label"))
            {
                // Labels carry an id but bends do not, so parseBend gets no id and bends are not
                // entered in the table.
                parseInputString("id");
                parseEdgeLabel(table, edge, getInt());
            }
            else if (token.equals("bend"))
            {
                parseBend(table, edge);
            }
            else
            {
                throw newIOException("Unexpected " + token);
            }
            parseInputString("}");
            token = getString();
        }
    }

    // ---------------------------------------------------------------------
    // parse hooks
    // ---------------------------------------------------------------------

    /**
     * Reads the identifier and the attributes of a graph. A graph without
     * an owner is the main display graph of the manager; any other graph is
     * made the child graph of its owner.
     * @param table the table of the objects read so far.
     * @return the graph.
     */
    protected TSGraph parseGraph(TSGraphObjectTable table) throws IOException
    {
        parseInputString("id");
        long id = getInt();
        Map attributes = parseAttributes();
        // The owner value is the id of a node or edge read earlier. A graph with no owner is the
        // manager's main display graph, which is read into rather than created.
        String owner = (String) attributes.get("owner");
        if (owner == null)
        {
            graph = ((TSDGraphManager) graphManager).getMainDisplayGraph();
        }
        else
        {
            // For example, owner: 7 looks up object 7. A node or edge there gets a new graph from
            // addGraph as its child graph; anything else makes reading fail.
            TSGraphObject member = table.get(Long.parseLong(owner));
            if (!(member instanceof TSGraphMember))
            {
                throw newIOException("No owner " + owner);
            }
            graph = (TSDGraph) graphManager.addGraph();
            if (member instanceof TSNode)
            {
                ((TSNode) member).setChildGraph(graph);
            }
            else
            {
                ((TSEdge) member).setChildGraph(graph);
            }
        }
        // The graph is entered in the table and becomes current before its attributes are applied,
        // so the nodes that follow go into it.
        table.put(id, graph);
        applyAttributes(graph, attributes, table);
        return graph;
    }

    /**
     * Creates a node in the current graph and reads its attributes.
     * @param table the table of the objects read so far.
     * @param objId the identifier of the node.
     * @return the node.
     */
    protected TSNode parseNode(TSGraphObjectTable table, int objId)
        throws IOException
    {
        Map attributes = parseAttributes();
        // A missing type attribute gives type 0. The node is added to the current graph, which is
        // the one parseGraph set last.
        TSDNode node = (TSDNode) graph.addNode(intValue(attributes, "type"));
        table.put(objId, node);
        applyAttributes(node, attributes, table);
        // The size is taken after the attributes are applied, so it is either the size from the
        // file or the node's default.
        size = new TSSize(node.getLocalWidth(), node.getLocalHeight());
        return node;
    }

    /**
     * Creates an edge between the nodes its attributes name and reads its
     * other attributes. An edge of the intergraph block, or one whose nodes
     * belong to different graphs, goes to the intergraph of the manager.
     * @param table the table of the objects read so far.
     * @param edgeId the identifier of the edge.
     * @return the edge.
     */
    protected TSEdge parseEdge(TSGraphObjectTable table, int edgeId)
        throws IOException
    {
        // The edge is entered in the table only after createEdge has applied its attributes.
        TSEdge edge = createEdge(table, parseAttributes());
        table.put(edgeId, edge);
        return edge;
    }

    /**
     * Creates an edge between the nodes that the given attributes name and
     * applies the other attributes. An edge of the intergraph block, or one
     * whose nodes belong to different graphs, goes to the intergraph.
     */
    TSEdge createEdge(TSGraphObjectTable table, Map attributes)
        throws IOException
    {
        TSNode source = (TSNode) objectValue(table, attributes, "source");
        TSNode target = (TSNode) objectValue(table, attributes, "target");
        // Both end nodes must already be in the table; a source or target attribute that is
        // missing gives null and fails here.
        if (source == null || target == null)
        {
            throw newIOException("Edge without its nodes");
        }
        TSEdge edge = graphManager.newEdge(intValue(attributes, "type"));
        // An edge goes to the intergraph when it is in the intergraph block or when its nodes have
        // different owners. Otherwise its nodes are set and it is inserted in the source node's
        // owner graph, which must be a TSGraph.
        if (readingIntergraph || source.getOwner() != target.getOwner())
        {
            graphManager.insert(edge, source, target);
        }
        else
        {
            edge.setSourceNode(source);
            edge.setTargetNode(target);
            ((TSGraph) source.getOwner()).insert(edge);
        }
        applyAttributes(edge, attributes, table);
        return edge;
    }

    /**
     * Creates a connector of the given node and reads its attributes.
     * @param table the table of the objects read so far.
     * @param parent the node that owns the connector.
     * @param objectID the identifier of the connector.
     * @return the connector.
     */
    protected TSConnector parseConnector(TSGraphObjectTable table,
        TSDNode parent, long objectID) throws IOException
    {
        Map attributes = parseAttributes();
        // The connector is created on the node before its attributes are applied, so an offset
        // attribute reaches it through setOffsets and marks it specified.
        TSConnector connector = parent.addConnector();
        table.put(objectID, connector);
        applyAttributes(connector, attributes, table);
        return connector;
    }

    /**
     * Creates a label of the given node and reads its attributes.
     * @param table the table of the objects read so far.
     * @param parent the node that owns the label.
     * @param objectID the identifier of the label.
     * @return the label.
     */
    protected TSNodeLabel parseNodeLabel(TSGraphObjectTable table,
        TSDNode parent, long objectID) throws IOException
    {
        Map attributes = parseAttributes();
        // Follows the same order as parseConnector; size then records the label's size.
        TSNodeLabel label = parent.addLabel();
        table.put(objectID, label);
        applyAttributes(label, attributes, table);
        size = new TSSize(label.getLocalWidth(), label.getLocalHeight());
        return label;
    }

    /**
     * Creates a label of the given edge and reads its attributes.
     * @param table the table of the objects read so far.
     * @param parent the edge that owns the label.
     * @param objectID the identifier of the label.
     * @return the label.
     */
    protected TSEdgeLabel parseEdgeLabel(TSGraphObjectTable table,
        TSDEdge parent, long objectID) throws IOException
    {
        Map attributes = parseAttributes();
        TSEdgeLabel label = parent.addLabel();
        table.put(objectID, label);
        applyAttributes(label, attributes, table);
        size = new TSSize(label.getLocalWidth(), label.getLocalHeight());
        return label;
    }

    /**
     * Creates a bend at the target end of the given edge and reads its
     * attributes.
     * @param table the table of the objects read so far.
     * @param parent the edge that owns the bend.
     * @return the bend.
     */
    protected TSPNode parseBend(TSGraphObjectTable table, TSDEdge parent)
        throws IOException
    {
        TSPNode bend = ((TSDGraphManager) graphManager).newPathNode();
        // Appending at numberOfBends() keeps bends in file order, from source to target. The
        // center is applied after insertion.
        parent.insert(bend, parent.numberOfBends());
        applyAttributes(bend, parseAttributes(), table);
        return bend;
    }

    /**
     * Reads a nest record and expands the node whose child graph it names.
     * The pre-expand sizes of the record are given to the expanded node
     * extension.
     * @param table the table of the objects read so far.
     * @return the expanded node.
     */
    protected TSDNode parseNest(TSGraphObjectTable table) throws IOException
    {
        parseInputString("nestedGraph");
        TSGraphObject nested = table.get(getInt());
        parseInputString("preExpandWidth");
        double width = getDouble();
        parseInputString("preExpandHeight");
        double height = getDouble();
        // preExpandResizability is optional and its value is read and dropped. Any other word is
        // pushed back so that the next parseInputString reads it.
        if (getString().equals("preExpandResizability"))
        {
            getInt();
        }
        else
        {
            pushBack();
        }
        parseInputString("preExpandOriginalWidth");
        double originalWidth = getDouble();
        parseInputString("preExpandOriginalHeight");
        double originalHeight = getDouble();

        // The nested id must name a TSDGraph whose parent is a TSDNode; otherwise reading fails.
        if (!(nested instanceof TSDGraph)
            || !(((TSDGraph) nested).getParent() instanceof TSDNode))
        {
            throw newIOException("No nested graph");
        }
        TSDNode node = (TSDNode) ((TSDGraph) nested).getParent();
        TSExpandedNodeExtension extension = new TSExpandedNodeExtension(node,
            (TSDGraphManager) graphManager);
        // The node is expanded with the new extension before the pre-expand sizes are stored in
        // that extension.
        TSNestingManager.expand(node, extension);
        extension.setPreExpandSize(new TSSize(width, height));
        extension.setPreExpandOriginalSize(new TSSize(originalWidth,
            originalHeight));
        return node;
    }

    /**
     * Reads a graph in the old graph format into the given manager.
     * @param graphManager the graph manager to read into.
     * @param toClipboard passed on as the old format's clipboard flag.
     */
    protected void readOldGraphFormat(TSGraphManager graphManager,
        boolean toClipboard) throws IOException
    {
        // read has reset the stream to its start, so the old-format reader sees the whole file.
        new TSOldGraphFormat(reader).readGraphFormat(
            (TSDGraphManager) graphManager, reader, toClipboard);
    }

    // ---------------------------------------------------------------------
    // attributes
    // ---------------------------------------------------------------------

    /**
     * Reads <code>name: value</code> lines up to the next word that starts
     * a block, which is pushed back.
     * @return the values by name, with the text unescaped.
     */
    Map parseAttributes() throws IOException
    {
        Map attributes = new HashMap();
        // getString takes the ':' after the name, parseAwayChar skips blanks and one more
        // separator, and getLine takes the rest of the line, so values may hold spaces. For
        // example, size: 40 30 followed by a line starting with node maps size to 40 30 and pushes
        // node back.
        String name = getString();
        while (!isBlockWord(name))
        {
            parseAwayChar();
            String value = getLine();
            // Only text is unescaped; other values are kept as written, trimmed.
            if (name.equals("text"))
            {
                value = unescape(value);
            }
            // A name given twice keeps its last value.
            attributes.put(name, value);
            name = getString();
        }
        // The word that ended the list stays for the caller, which reads it next.
        pushBack();
        return attributes;
    }

    /**
     * Gives the object the attributes that its internalWrite() wrote: the
     * text, and the geometry and references of its kind.
     */
    void applyAttributes(TSGraphObject object, Map attributes,
        TSGraphObjectTable table) throws IOException
    {
        String text = (String) attributes.get("text");
        if (text != null)
        {
            object.setTag(text);
        }
        // center and size are parsed for every object before its kind is checked, so a wrong count
        // in either throws even for a kind that does not use it.
        double[] center = numbers(attributes, "center", 2);
        double[] size = numbers(attributes, "size", 2);
        // Only the first matching kind is applied, and each branch reads just the attributes that
        // kind needs.
        if (object instanceof TSGNode)
        {
            TSGNode node = (TSGNode) object;
            if (center != null)
            {
                node.setLocalCenter(center[0], center[1]);
            }
            if (size != null)
            {
                node.setLocalSize(size[0], size[1]);
            }
        }
        else if (object instanceof TSLabel)
        {
            TSLabel label = (TSLabel) object;
            // A label offset has two numbers, unlike the four of a connector.
            double[] offset = numbers(attributes, "offset", 2);
            if (offset != null)
            {
                label.setOffset(offset[0], offset[1]);
            }
            if (size != null)
            {
                label.setLocalSize(size[0], size[1]);
            }
            // distance is applied only to edge labels, and only when it is present.
            if (label instanceof TSEdgeLabel
                && attributes.get("distance") != null)
            {
                ((TSEdgeLabel) label).setDistanceFromSource(
                    doubleValue(attributes, "distance"));
            }
        }
        else if (object instanceof TSConnector)
        {
            // Four numbers, in the order TSConnector.internalWrite writes them: proportional x,
            // proportional y, constant x, constant y.
            double[] offset = numbers(attributes, "offset", 4);
            if (offset != null)
            {
                ((TSConnector) object).setOffsets(offset[0], offset[1],
                    offset[2], offset[3]);
            }
        }
        else if (object instanceof TSPNode)
        {
            if (center != null)
            {
                ((TSPNode) object).setLocalCenter(center[0], center[1]);
            }
        }
        else if (object instanceof TSDGraph)
        {
            TSDGraph graph = (TSDGraph) object;
            TSGraphTailor tailor = graph.getTailor();
            if (attributes.get("layoutStyle") != null)
            {
                graph.setLayoutStyle((String) attributes.get("layoutStyle"));
            }
            // Margins are read in the order left, right, bottom, top.
            double[] margins = numbers(attributes, "constantMargins", 4);
            if (margins != null)
            {
                tailor.setLeftConstantMargin(margins[0]);
                tailor.setRightConstantMargin(margins[1]);
                tailor.setBottomConstantMargin(margins[2]);
                tailor.setTopConstantMargin(margins[3]);
            }
            margins = numbers(attributes, "proportionalMargins", 4);
            if (margins != null)
            {
                tailor.setLeftProportionalMargin(margins[0]);
                tailor.setRightProportionalMargin(margins[1]);
                tailor.setBottomProportionalMargin(margins[2]);
                tailor.setTopProportionalMargin(margins[3]);
            }
        }
        else if (object instanceof TSDEdge)
        {
            TSDEdge edge = (TSDEdge) object;
            // Both connectors are always set, to null when their attribute is missing.
            edge.setSourceConnector(
                (TSConnector) objectValue(table, attributes, "sourceConnector"));
            edge.setTargetConnector(
                (TSConnector) objectValue(table, attributes, "targetConnector"));
        }
    }

    /**
     * Returns the given number of numbers of the named attribute, or
     * <code>null</code> if the attribute is missing.
     */
    double[] numbers(Map attributes, String name, int count)
        throws IOException
    {
        String value = (String) attributes.get(name);
        if (value == null)
        {
            return null;
        }
        // For example, 1 2.5 with count 2 gives 1.0 and 2.5. One number or three numbers throw, as
        // does a word that is not a number.
        String[] words = value.trim().split("\\s+");
        if (words.length != count)
        {
            throw newIOException("Expected " + count + " numbers for " + name);
        }
        double[] result = new double[count];
        try
        {
            for (int i = 0; i < count; i++)
            {
                result[i] = Double.parseDouble(words[i]);
            }
        }
        catch (NumberFormatException e)
        {
            throw newIOException("Expected numbers for " + name);
        }
        return result;
    }

    /**
     * A linear scan over BLOCK_WORDS. Attribute names must differ from these words, since any of
     * them ends an attribute list.
     */
    static boolean isBlockWord(String word)
    {
        for (int i = 0; i < BLOCK_WORDS.length; i++)
        {
            if (BLOCK_WORDS[i].equals(word))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * A missing attribute gives 0; a present one must be an integer.
     */
    int intValue(Map attributes, String name) throws IOException
    {
        String value = (String) attributes.get(name);
        try
        {
            return value == null ? 0 : Integer.parseInt(value);
        }
        catch (NumberFormatException e)
        {
            throw newIOException("Expected a number for " + name);
        }
    }

    /**
     * A missing attribute gives 0.0; a present one must parse as a double.
     */
    double doubleValue(Map attributes, String name) throws IOException
    {
        String value = (String) attributes.get(name);
        try
        {
            return value == null ? 0.0 : Double.parseDouble(value);
        }
        catch (NumberFormatException e)
        {
            throw newIOException("Expected a number for " + name);
        }
    }

    TSGraphObject objectValue(TSGraphObjectTable table, Map attributes,
        String name) throws IOException
    {
        String value = (String) attributes.get(name);
        // A missing attribute gives null without touching the table; otherwise the value is parsed
        // as an int id and looked up.
        return value == null ? null : table.get(intValue(attributes, name));
    }

    /**
     * Turns the escapes \\ and \n of a written text back into the
     * characters.
     */
    static String unescape(String text)
    {
        StringBuffer result = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            // A backslash takes the next character: n becomes a newline, and anything else, such
            // as a second backslash, is kept as itself. A backslash at the very end is kept.
            if (c == '\\' && i + 1 < text.length())
            {
                i++;
                c = text.charAt(i);
                result.append(c == 'n' ? '\n' : c);
            }
            else
            {
                result.append(c);
            }
        }
        return result.toString();
    }

    // ---------------------------------------------------------------------
    // tokenizer
    // ---------------------------------------------------------------------

    int read() throws IOException
    {
        // Every read that consumes input goes through here, so lineNumber counts the newlines
        // consumed; peek does not count.
        int c = reader.read();
        if (c == '\n')
        {
            lineNumber++;
        }
        return c;
    }

    int peek() throws IOException
    {
        // One character of lookahead: the reset right after the read leaves the character in the
        // stream. This replaces any earlier mark.
        reader.mark(1);
        int c = reader.read();
        reader.reset();
        return c;
    }

    /**
     * Skips white space and the separators ':' and '='.
     */
    void skipSeparators() throws IOException
    {
        int c = peek();
        // Both separators are skipped like white space, so name: value and name = value read
        // alike.
        while (c != -1 && (Character.isWhitespace((char) c) || c == ':'
            || c == '='))
        {
            read();
            c = peek();
        }
    }

    /**
     * Returns the next token: a word, or a bracket. A ':' or '=' that
     * follows a word is taken with it.
     * @return the token.
     * @exception IOException at the end of the input.
     */
    protected String getString() throws IOException
    {
        // A pushed-back token is returned without reading, and the flag is cleared so that it is
        // returned only once.
        if (pushedBack)
        {
            pushedBack = false;
            return lastToken;
        }
        skipSeparators();
        int c = read();
        if (c == -1)
        {
            throw newIOException("Unexpected end of file");
        }
        // Brackets are single-character tokens even with no space around them, so graph{ gives
        // graph and then {.
        if (c == '{' || c == '}')
        {
            lastToken = String.valueOf((char) c);
            return lastToken;
        }
        StringBuffer token = new StringBuffer();
        token.append((char) c);
        c = peek();
        // A word ends at white space, a separator or a bracket; id:7 gives id, with the ':' taken,
        // and then 7.
        while (c != -1 && !Character.isWhitespace((char) c) && c != ':'
            && c != '=' && c != '{' && c != '}')
        {
            token.append((char) read());
            c = peek();
        }
        // Only a separator right after the word is taken here; any other is skipped by
        // skipSeparators before the next token.
        if (c == ':' || c == '=')
        {
            read();
        }
        lastToken = token.toString();
        return lastToken;
    }

    /**
     * Returns the next token as an integer.
     */
    protected int getInt() throws IOException
    {
        String token = getString();
        try
        {
            return Integer.parseInt(token);
        }
        catch (NumberFormatException e)
        {
            throw newIOException("Expected an integer, not " + token);
        }
    }

    /**
     * Returns the next token as a double.
     */
    protected double getDouble() throws IOException
    {
        String token = getString();
        try
        {
            return Double.parseDouble(token);
        }
        catch (NumberFormatException e)
        {
            throw newIOException("Expected a number, not " + token);
        }
    }

    /**
     * Returns the rest of the current line, trimmed.
     */
    protected String getLine() throws IOException
    {
        StringBuffer line = new StringBuffer();
        // A pushed-back token starts the line, so a value whose first word was already read as a
        // token is not lost.
        if (pushedBack)
        {
            pushedBack = false;
            line.append(lastToken);
        }
        int c = peek();
        // The line end itself is not consumed here; the next getString skips it and counts it.
        while (c != -1 && c != '\n' && c != '\r')
        {
            line.append((char) read());
            c = peek();
        }
        return line.toString().trim();
    }

    /**
     * Makes the next getString() return the last token again.
     */
    protected void pushBack()
    {
        // Only the most recent token can be returned again; calling this twice has the same effect
        // as calling it once.
        pushedBack = true;
    }

    /**
     * Reads an opening bracket, after an optional ':' or '='.
     */
    protected void parseOpenBracket() throws IOException
    {
        // Unless a token was pushed back, getString runs skipSeparators first, so a separator
        // before the bracket is passed over.
        parseInputString("{");
    }

    /**
     * Reads the given word, or throws an exception.
     * @param expected the word.
     */
    protected void parseInputString(String expected) throws IOException
    {
        String token = getString();
        if (!token.equals(expected))
        {
            throw newIOException("Expected " + expected + ", not " + token);
        }
    }

    /**
     * Skips the ':' or '=' between a name and the value that getLine()
     * reads.
     */
    protected void parseAwayChar() throws IOException
    {
        // getString has usually taken a separator right after the name already. This covers a name
        // written with blanks before its separator, as in name : value; otherwise it skips only
        // spaces and tabs.
        int c = peek();
        while (c == ' ' || c == '\t')
        {
            read();
            c = peek();
        }
        if (c == ':' || c == '=')
        {
            read();
        }
    }

    /**
     * Skips a whole block, from its opening to its closing bracket.
     */
    protected void parseAwayBlock() throws IOException
    {
        parseOpenBracket();
        parseAwayOpenBlock();
    }

    /**
     * Skips the rest of an opened block, up to its closing bracket.
     */
    protected void parseAwayOpenBlock() throws IOException
    {
        // Depth counts open brackets, starting at 1. Each { adds one and each } subtracts one, so
        // nested blocks are skipped whole: for a { b } } the loop stops after the second }.
        int depth = 1;
        while (depth > 0)
        {
            String token = getString();
            if (token.equals("{"))
            {
                depth++;
            }
            else if (token.equals("}"))
            {
                depth--;
            }
        }
    }

    /**
     * Creates an exception that tells the line where reading failed.
     * @param message the message.
     * @return the exception.
     */
    protected IOException newIOException(String message)
    {
        // lineNumber starts at 1 and grows with each consumed newline, so the message gives the
        // line being read.
        return new IOException(message + " (line " + lineNumber + ")");
    }

    /**
     * Returns whether parse errors are printed.
     */
    protected boolean isVerbose()
    {
        return verbose;
    }

    /**
     * Returns whether the file was written by version 3, whose class names
     * are mapped through the graph.
     */
    protected boolean isGET3Format()
    {
        return get3Format;
    }

    /**
     * Returns the graph that is being read.
     */
    protected TSDGraph getGraph()
    {
        return graph;
    }
}
