/*
 * Reads the editor-specific parts of the old markup graph format, mainly the UI block that follows
 * each graph object, and attaches the resulting UI objects to editor graph objects. parseUI reads
 * a block that holds a class name and then key/value lines. It creates the named UI or a default
 * UI suited to the object's type, attaches it, and passes each remaining line to the UI as a
 * property. An "originalUI" entry on a node is read as a nested block by parseNodeOriginalUI. When
 * reading fails with anything other than a license exception, the rest of the block is skipped, so
 * reading can go on with the next element.
 */
package com.ralrotro.editor;

import com.ralrotro.drawing.TSConnector;
import com.ralrotro.drawing.TSDGraphObjectTable;
import com.ralrotro.drawing.TSEdgeLabel;
import com.ralrotro.drawing.TSNodeLabel;
import com.ralrotro.drawing.TSOldGraphFormat;
import com.ralrotro.drawing.TSPNode;
import com.ralrotro.editor.complexity.TSENestingManager;
import com.ralrotro.editor.ui.TSEChildGraphUI;
import com.ralrotro.editor.ui.TSEDefaultConnectorUI;
import com.ralrotro.editor.ui.TSEDefaultEdgeLabelUI;
import com.ralrotro.editor.ui.TSEDefaultEdgeUI;
import com.ralrotro.editor.ui.TSEDefaultGraphUI;
import com.ralrotro.editor.ui.TSEDefaultNodeLabelUI;
import com.ralrotro.editor.ui.TSEDefaultNodeUI;
import com.ralrotro.editor.ui.TSEDefaultPNodeUI;
import com.ralrotro.editor.ui.TSENodeUI;
import com.ralrotro.graph.TSEdge;
import com.ralrotro.graph.TSGraph;
import com.ralrotro.graph.TSGraphObject;
import com.ralrotro.graph.TSNode;
import com.ralrotro.util.TSLicenseRuntimeException;
import com.ralrotro.util.TSProperty;

import java.io.IOException;
import java.io.Reader;

/**
 * This helper class contains methods that read old markup2
 * format graphs (including complete and partial graphs, as well as element
 * copies for the clipboard) from a markup stream and restore their
 * corresponding graphs to the unserialized state.
 */
class TSEOldGraphFormat extends TSOldGraphFormat {

    /**
     * Initializes the object.
     *
     * @param reader A handle to the datastream incoming data is read from.
     */
    public TSEOldGraphFormat(Reader reader) {
        super(reader);
    }


    /*(non-Javadoc)
     * @see com.ralrotro.drawing.TSOldGraphFormat#newGraphFormat()
     */
    protected TSOldGraphFormat newGraphFormat() {
        // The nested reader is built on the same reader, so it goes on from the current position
        // in the stream rather than starting again.
        return new TSEOldGraphFormat(super.reader);
    }


    /*(non-Javadoc)
     * @see com.ralrotro.drawing.TSOldGraphFormat#parseHeader()
     */
    protected void parseHeader() throws IOException {
        super.parseHeader();
        // UI blocks are marked as significant only when the header reports them; otherwise the
        // base class setting is left unchanged.
        if (isUIPresent()) {
            setUISignificant(true);
        }
    }

    /*(non-Javadoc)
     * @see com.ralrotro.drawing.TSOldGraphFormat#parseUI(com.ralrotro.drawing.TSDGraphObjectTable, com.ralrotro.graph.TSGraphObject)
     */
    protected void parseUI(
        TSDGraphObjectTable table, TSGraphObject object) throws IOException {
        String key;
        String value;
        TSEObjectUI ui;

        if (object != null) {
            // recoverBlock stays true until the closing brace has been read, and the catch below
            // uses it to decide whether input must be skipped. wasLocked keeps the original lock
            // bit, so the finally block undoes only what this method changed.
            boolean recoverBlock = true;
            TSESolidObject solidObject = null;
            boolean wasLocked = false;

            parseOpenBracket();

            parseInputString("name");

            key = getString();
            try {
                // For GET3, map the old Java class name to the new one.
                if (isGET3Format()) {
                    key = getGraph().mapGET3ClassName(key);
                }

                try {
                    // The class is loaded through this class's loader without being initialized,
                    // and it must be a TSEObjectUI with a usable no-argument constructor. Any
                    // failure here, such as an unknown name, a wrong type or a failing
                    // constructor, falls through to the type-based defaults below.
                    ui = Class.forName(key, false, TSEOldGraphFormat.class.getClassLoader()).asSubclass(TSEObjectUI.class).newInstance();
                }
                catch (Exception x) {
                    // The fallback UI is chosen from the object's runtime type. An object of none
                    // of these types raises an IOException, which the outer catch handles by
                    // skipping the block.
                    if (object instanceof TSGraph) {
                        ui = new TSEDefaultGraphUI();
                    }
                    else if (object instanceof TSNode) {
                        ui = new TSEDefaultNodeUI();
                    }
                    else if (object instanceof TSEdge) {
                        ui = new TSEDefaultEdgeUI();
                    }
                    else if (object instanceof TSNodeLabel) {
                        ui = new TSEDefaultNodeLabelUI();
                    }
                    else if (object instanceof TSEdgeLabel) {
                        ui = new TSEDefaultEdgeLabelUI();
                    }
                    else if (object instanceof TSConnector) {
                        ui = new TSEDefaultConnectorUI();
                    }
                    else if (object instanceof TSPNode) {
                        ui = new TSEDefaultPNodeUI();
                    }
                    else {
                        throw newIOException("Expected TSEObjectUI, not " + key);
                    }
                }


                // The cast expects every object passed in to be a TSEObject; a ClassCastException
                // is handled by the generic catch like any other parse failure.
                TSEObject eObject = (TSEObject)object;
                // temporarily set the RESIZABILITY_LOCKED flag while the UI is applied
                if (eObject instanceof TSESolidObject) {
                    solidObject = (TSESolidObject)eObject;
                    // Resizability is a bit set: the lock bit is ORed in here and, in the finally
                    // block, cleared with AND NOT only when it was clear at the start.
                    wasLocked = (solidObject.getResizability() & TSESolidObject.RESIZABILITY_LOCKED) != 0;
                    solidObject.setResizability(solidObject.getResizability() | TSESolidObject.RESIZABILITY_LOCKED);
                }

                eObject.setUI(ui);

                //Ensure proper nest count for complex view
                if (ui instanceof TSEChildGraphUI &&
                     eObject instanceof TSENode) {
                    TSENestingManager.expand((TSENode)eObject);
                }

                key = getString();

                // Each entry is a key token, one separator character dropped by parseAwayChar, and
                // a value that runs to the end of the line. The loop ends when the key token is
                // the closing brace.
                while (!key.equals("}")) {
                    parseAwayChar();
                    // parse for the "originalUI" property of the TSENode
                    if (key.equals("originalUI")) {
                        if (eObject instanceof TSENode) {
                            ((TSENode)eObject).setOriginalUI(parseNodeOriginalUI());
                        }else{
                            // On objects that are not nodes, the nested originalUI block is read
                            // and thrown away, so the outer loop stays in step with the input.
                            parseAwayBlock();
                        }
                    } else {
                        value = getLine();

                        ui.setProperty(new TSProperty(key, value));
                    }
                    key = getString();
                }
                // Once the closing brace has been consumed there is nothing left to skip, so a
                // later failure must not call parseAwayOpenBlock.
                recoverBlock = false;
            }
            catch (TSLicenseRuntimeException loadXGL) {
                // License exceptions are rethrown as they are, instead of being swallowed by the
                // generic handler below.
                throw loadXGL;
            }
            catch (Exception x) {
                if (isVerbose()) {
                    x.printStackTrace();
                }
                if (recoverBlock) {
                    parseAwayOpenBlock();
                }
            }
            finally {
                if (solidObject != null && !wasLocked) {
                    // Runs on both success and failure, so an object that had no lock bit never
                    // keeps the temporary lock.
                    solidObject.setResizability(solidObject.getResizability() & ~TSESolidObject.RESIZABILITY_LOCKED);
                }
            }
        }
        else {
            throw newIOException("Null Graph Object");
        }
    }

    /**
     * The default TSENodeUI implementation.
     */
    static Class defaultNodeUIClass;

    /**
     * Parses the AttributeSet (a set of name,value pairs) from the input
     * stream, and returns the the AttributeSet as a TSENodeUI.
     *
     * @exception IOException If the block cannot be opened.
     * @return the parsed node UI, or <code>null</code> if it could not be
     *         created.
     */
    protected TSENodeUI parseNodeOriginalUI() throws IOException {
        String key;
        String value;

        // Unlike parseUI, this method has no default fallback. An unknown class makes it skip the
        // block and return null, and the caller passes that null on to setOriginalUI.
        TSENodeUI nodeUI = null;

        boolean recoverBlock = true;

        parseOpenBracket();

        parseInputString("name");

        key = getString();
        try {
            // For GET3, map the old Java class name to the new one.
            if (isGET3Format()) {
                key = getGraph().mapGET3ClassName(key);
            }

            if (key.equals("com.ralrotro.editorx.ui.TSERectNodeUI")) {
                // The legacy rectangle UI name is replaced by the default node UI class, which is
                // looked up once and cached in defaultNodeUIClass. A missing class raises
                // NoClassDefFoundError, an Error that the catch(Exception) below does not catch.
                final Class cls = defaultNodeUIClass == null ? (defaultNodeUIClass = classForName("com.ralrotro.editor.ui.TSEDefaultNodeUI")) : defaultNodeUIClass;
                key = cls.getName();
            }

            try {
                //De-serialize UI
                nodeUI = Class.forName(key, false, TSEOldGraphFormat.class.getClassLoader()).asSubclass(TSENodeUI.class).newInstance();
            }
            catch (Exception x) {
                throw newIOException("Expected TSENodeUI, not " + key);
            }

            key = getString();

            while (!key.equals("}")) {
                parseAwayChar();
                value = getLine();

                nodeUI.setProperty(new TSProperty(key, value));

                key = getString();
            }
            // This is reached only after the closing brace; if a property fails after
            // instantiation, the partly configured nodeUI is still returned.
            recoverBlock = false;
        }
        catch (Exception x) {
            if (isVerbose()) {
                x.printStackTrace();
            }
            if (recoverBlock) {
                parseAwayOpenBlock();
            }
        }

        return nodeUI;
    }


    /**
     * Reads a TSGraph from a markup2 stream.
     *
     * @param graphManager The graph manager the graph is read into.
     * @param reader A markup2 input stream.
     * @param toClipboard If <code>true</code>, the graph is read for the
     *        clipboard.
     */
    public TSGraph readGraphFormat(TSEGraphManager graphManager,
                                   Reader reader,
                                   boolean toClipboard) throws IOException {

        // Delegates unchanged to the base reader; the editor behaviour comes from the overridden
        // parse hooks above.
        return super.readGraphFormat(graphManager, reader, toClipboard);
    }
    
    /**
     * Wrapper method for Class.forName.
     *
     * @param className The name of the class
     * @return the class of the name.
     */
    static Class classForName(String className) {
        try {
            // A checked ClassNotFoundException is turned into an unchecked NoClassDefFoundError
            // that keeps the same message.
            return Class.forName(className);
        }
        catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
}
