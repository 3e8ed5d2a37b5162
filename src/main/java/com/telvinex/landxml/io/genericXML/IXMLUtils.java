package com.telvinex.landxml.io.genericXML;

import com.telvinex.landxml.io.genericXML.tools.IXMLAttributes;
import com.telvinex.landxml.io.genericXML.tools.IXMLElement;
import com.telvinex.landxml.utils.tree.GenericTree;
import com.telvinex.landxml.utils.tree.GenericTreeNode;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * The IXMLUtils class is complimentary to the IXMLDefaultProcessor class. These
 * utilities are used primarily to create and manipulate DOM's, Streams or
 * Byte[]'s.
 */
public class IXMLUtils {

    /**
     * The handlers are inner classes, so the static methods need this enclosing instance to create
     * them.
     */
    private static IXMLUtils instance = new IXMLUtils();

    /**
     * Defaults are: children included and one generated root per match.
     */
    public static List getSubDOMs( InputStream is,
            String startTag,
            boolean includeStartTag ) {
        return getSubDOMs( is, startTag,
                includeStartTag,
                true, true );
    }

    public static List getSubDOMs( Document document,
            String startTag,
            boolean includeStartTag ) {
        return getSubDOMs( document, startTag,
                includeStartTag,
                true, true );
    }

    /**
     * Returns a List with one entry per match: a Document when generateRoot is true, otherwise a
     * List of Documents. Input with no match gives an empty list.
     */
    public static List getSubDOMs( InputStream is,
            String startTag,
            boolean includeStartTag,
            boolean generateRoot ) {

        IXMLDefaultProcessor processor = new IXMLDefaultProcessor();
        // The single tag is wrapped in one-element arrays, so tagToDoc has exactly one key and its
        // list is the result.
        UtilDOMHandler handler = instance.new UtilDOMHandler( new String[] { startTag },
                new
                boolean[] { includeStartTag },
                new
                boolean[] { true },
                new
                boolean[] {
                        generateRoot } );
        processor.setResult( handler );
        processor.transformStream( is );
        return (List) handler.tagToDoc.get( startTag );
    }

    public static List getSubDOMs( Document document,
            String startTag,
            boolean includeStartTag,
            boolean generateRoot ) {

        IXMLDefaultProcessor processor = new IXMLDefaultProcessor();
        UtilDOMHandler handler = instance.new UtilDOMHandler( new String[] { startTag },
                new
                boolean[] { includeStartTag },
                new
                boolean[] { true },
                new
                boolean[] {
                        generateRoot } );
        processor.setResult( handler );
        processor.transformDOM( document );
        return (List) handler.tagToDoc.get( startTag );
    }

    /**
     * includeChildren is true for every tag, with its length taken from includeStart. The map is
     * keyed by tag, and each value has the form described for the single-tag overloads.
     */
    public static Map getSubDOMs( InputStream is,
            String[] startTags,
            boolean[] includeStart,
            boolean[] generateRoot ) {

        IXMLDefaultProcessor processor = new IXMLDefaultProcessor();
        boolean[] includeChildren = new boolean[ includeStart.length];
        for ( int i = 0; i < includeChildren.length; i++ ) {
            includeChildren[ i] = true;
        }
        UtilDOMHandler handler = instance.new UtilDOMHandler( startTags,
                includeStart,
                includeChildren,
                generateRoot );
        processor.setResult( handler );
        processor.transformStream( is );
        return handler.tagToDoc;
    }

    public static Map getSubDOMs( Document document,
            String[] startTags,
            boolean[] includeStart,
            boolean[] generateRoot ) {

        IXMLDefaultProcessor processor = new IXMLDefaultProcessor();
        boolean[] includeChildren = new boolean[ includeStart.length];
        for ( int i = 0; i < includeChildren.length; i++ ) {
            includeChildren[ i] = true;
        }
        UtilDOMHandler handler = instance.new UtilDOMHandler( startTags,
                includeStart,
                includeChildren,
                generateRoot );
        processor.setResult( handler );
        processor.transformDOM( document );
        return handler.tagToDoc;
    }

    public static List getSubDOMs( InputStream is,
            String startTag,
            boolean includeStartTag,
            boolean includeChildren,
            boolean generateRoot ) {

        IXMLDefaultProcessor processor = new IXMLDefaultProcessor();
        UtilDOMHandler handler = instance.new UtilDOMHandler( new String[] { startTag },
                new
                boolean[] { includeStartTag },
                new
                boolean[] { includeChildren },
                new
                boolean[] { generateRoot } );
        processor.setResult( handler );
        processor.transformStream( is );
        return (List) handler.tagToDoc.get( startTag );
    }

    public static List getSubDOMs( Document document,
            String startTag,
            boolean includeStartTag,
            boolean includeChildren,
            boolean generateRoot ) {

        IXMLDefaultProcessor processor = new IXMLDefaultProcessor();
        UtilDOMHandler handler = instance.new UtilDOMHandler( new String[] { startTag },
                new
                boolean[] { includeStartTag },
                new
                boolean[] { includeChildren },
                new
                boolean[] { generateRoot } );
        processor.setResult( handler );
        processor.transformDOM( document );
        return (List) handler.tagToDoc.get( startTag );
    }

    public static Map getSubDOMs( InputStream is,
            String[] startTags,
            boolean[] includeStart,
            boolean[] includeChildren,
            boolean[] generateRoot ) {

        IXMLDefaultProcessor processor = new IXMLDefaultProcessor();
        UtilDOMHandler handler = instance.new UtilDOMHandler( startTags,
                includeStart,
                includeChildren,
                generateRoot );
        processor.setResult( handler );
        processor.transformStream( is );
        return handler.tagToDoc;
    }

    public static Map getSubDOMs( Document document,
            String[] startTags,
            boolean[] includeStart,
            boolean[] includeChildren,
            boolean[] generateRoot ) {

        IXMLDefaultProcessor processor = new IXMLDefaultProcessor();
        UtilDOMHandler handler = instance.new UtilDOMHandler( startTags,
                includeStart,
                includeChildren,
                generateRoot );
        processor.setResult( handler );
        processor.transformDOM( document );
        return handler.tagToDoc;
    }

    /**
     * SAX handler that cuts the input into DOM Documents, once per occurrence of a start tag that
     * is not nested inside an open match. docDepth is the matched element's depth. rootDepth is
     * where captured roots sit: docDepth itself, or docDepth + 1 when the start tag is excluded.
     */
    private class UtilDOMHandler extends DefaultHandler2 {

        private static final int NO_VALUE = -1;

        private static final String ROOT = "root";

        private String[] startTags = null;

        private boolean[] includeStartTags = null;

        private boolean[] generateRoots = null;

        private boolean[] includeChildren = null;

        private int currentIndex = NO_VALUE;

        private int docDepth = NO_VALUE;

        private int rootDepth = NO_VALUE;

        private int parseDepth = NO_VALUE;

        private Node currentNode = null;

        private Document currentDoc = null;

        private ArrayList roots = null;

        HashMap tagToDoc = null;

        /**
         * The arrays are parallel: index i of each flag array applies to tagNames[i], and each
         * must be at least as long as tagNames. Every tag gets an empty list up front, so a tag
         * never seen maps to an empty list, not null. A repeated tag keeps a single list.
         */
        private UtilDOMHandler( String[] tagNames,
                boolean[] inclusive,
                boolean[] children,
                boolean[] generate ) {
            startTags = tagNames;
            includeStartTags = inclusive;
            includeChildren = children;
            generateRoots = generate;

            tagToDoc = new HashMap();
            // Lists are keyed based on the startTag "indexes"
            for ( int i = 0; i < startTags.length; i++ ) {
                tagToDoc.put( startTags[ i], new ArrayList() );
            }
        }

        /**
         * Returns true only when no match is open and the tag equals an entry of startTags by
         * local or qualified name. The first matching index wins, so with a repeated tag the
         * earlier entry's flags apply. As a side effect it sets currentIndex, which every per-tag
         * flag lookup uses until finishCurrentParse resets it. While a match is open it always
         * answers false, so a nested element with the same name becomes part of the open document
         * and does not start a new one. This matters when the start tag is excluded: currentDoc is
         * still null until the first child arrives, and the currentDoc test alone would let that
         * child restart the match.
         */
        private boolean matchesStartTag( String localName, String qName ) {
            // currentIndex = NO_VALUE represents a generation that is not growing...
            if ( currentIndex == NO_VALUE ) {
                for ( int i = 0; i < startTags.length; i++ ) {
                    if ( startTags[ i].equals( localName )
                            ||
                            startTags[ i].equals( qName ) ) {
                        currentIndex = i;
                        break;
                    }
                }
                if ( currentIndex > NO_VALUE )
                    return true;
                return false;
            }
            // else if currentIndex > NO_VALUE, a document exists, it is currently being
            // generated, so no new document should be started
            else
                return false;
        }

        /**
         * Returns null, after printing the trace, if no DOM builder can be configured. makeList is
         * true only at the start of a match, so roots is not reset between roots of the same
         * match.
         */
        private Document makeDoc( boolean makeList ) {
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = factory.newDocumentBuilder();
                Document doc = db.newDocument();
                if ( makeList ) {
                    roots = new ArrayList();
                }
                return doc;
            } catch ( ParserConfigurationException e ) {
                e.printStackTrace();
            } catch ( FactoryConfigurationError e ) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The key comes from currentIndex, so this must run before finishCurrentParse clears it.
         * The list always exists, because the constructor filled the map.
         */
        private void addDoc( Document newDoc ) {
            String key = startTags[ currentIndex];
            ArrayList docs = (ArrayList) tagToDoc.get( key );
            docs.add( newDoc );
        }

        private void addDocs( List newDocs ) {
            String key = startTags[ currentIndex];
            ArrayList docs = (ArrayList) tagToDoc.get( key );
            docs.add( newDocs );
        }

        private void finishCurrentParse() {

            // WHEN TO PUT OUR  DOCUMENT IN LIST (roots != null) AND/OR BUILD A NEW DOC
            // IS DETERMINED BY WHETHER GENERATE ROOT = TRUE OR FALSE:
            // 1. If we have roots and must generate one root (generateRoots[currentIndex]),
            // add the single root (or a generated "root" element wrapping all roots) to
            // the current DOM, and add it to the tagToDoc map
            // 2. If we have roots and must have more than one root (!generateRoots[currentIndex]),
            // add the current list of roots to the tagToDoc map
            if ( roots != null ) {
                // generateRoot merges all roots of one match into a single Document. Example: two
                // captured Point elements give one Document whose element is root with both as
                // children. A single root becomes the document element directly, and zero roots
                // add nothing.
                if ( generateRoots[ currentIndex] ) {
                    if ( roots.size() == 1 ) {
                        currentDoc.appendChild( (Node) roots.get( 0 ) );
                        addDoc( currentDoc );
                    } else
                    if ( roots.size() > 1 ) {
                        Node root = currentDoc.createElement( ROOT );
                        for ( int i = 0; i < roots.size(); i++ ) {
                            root.appendChild( (Node) roots.get( i ) );
                        }
                        currentDoc.appendChild( root );
                        addDoc( currentDoc );
                    }
                } else {
                    // Without generateRoot, the whole roots list is added as one entry, so the
                    // caller's list holds one List of Documents per match.
                    addDocs( roots );
                }
            }
            // Everything is reset except parseDepth, which tracks the whole input, so the next
            // matching tag anywhere later can open a new document.
            currentDoc = null;
            currentNode = null;
            roots = null;
            currentIndex = NO_VALUE;
            docDepth = NO_VALUE;
            rootDepth = NO_VALUE;
        }


        // Parsing Methods
        @Override
        public void startElement( String uri,
                String localName,
                String qName,
                Attributes attributes )
        throws
                SAXException {

            // parseDepth starts at NO_VALUE (-1), so the document element sits at depth 0. It is
            // raised here on every start tag and lowered only at the very end of endElement, so
            // each depth test in endElement sees the same value the matching startElement saw.
            parseDepth++;
            boolean firstElement = false;

            // STEPS:

            // 1. CHECK IF WE SHOULD START A NEW DOC
            if ( currentDoc == null && matchesStartTag( localName, qName ) ) {
                firstElement = true;
                docDepth = parseDepth;
                // a. SETUP UP PROCESSING POINTS
                // If we are not including the start tag, processing can start on the
                // next descendant.
                // N.B. If we are including the start tag, the root depth will be
                //      equivalent to the doc depth, if we are not including the tag,
                //      roots start one level below it
                if ( !includeStartTags[ currentIndex] ) {
                    // Returning here creates no node for the excluded start tag. The first child,
                    // arriving at rootDepth, creates the document.
                    rootDepth = docDepth + 1;
                    return;
                } else {
                    rootDepth = docDepth;
                }
            }
            // 2. ADD ROOTS IF WE HAVE THEM (I.E. WE HIT OUR DESIRED PLACE TO
            // PROCESS CHILDREN) AND MAKE A NEW DOC IF NECESSARY
            // "if ( parseDepth == rootDepth )" TELLS US THE TAG IS A ROOT
            // The actual roots are either
            // -children of a previous root if currentDoc != null or
            // -children of the currently started doc if we have just hit the doc start tag
            if ( parseDepth == rootDepth ) {
                // makeDoc(true) also creates a fresh roots list, so this runs once per matched
                // start tag. Later roots of the same match find currentDoc already replaced by
                // endElement.
                if ( currentDoc == null ) {            // not in an open doc
                    currentDoc = makeDoc( true );
                }
                if ( !generateRoots[ currentIndex] ) {         // more than one roots always allowed
                    // Without a generated root, each root gets its own Document. It is listed
                    // before its element is appended, so roots keeps source order. Example: a
                    // match with three child roots yields a list of three Documents.
                    roots.add( currentDoc );
                }
                // if we need one root (generateRoots[currentIndex]), we will have to add the
                // first root node to currentDoc when we finish processing this document
            }
            // 3. IF A DOC IS OPEN:
            if ( currentDoc != null ) {
                // 1. we do need to make a node (the tag is inclusive if firstElement)
                if ( firstElement || includeChildren[ currentIndex] ) {
                    Element curElem = currentDoc.createElement( qName );
                    for ( int i = 0; i < attributes.getLength(); i++ ) {
                        curElem.setAttribute( attributes.getQName( i ), attributes.getValue( i ) );
                    }
                    // adds the node at this level to the tree
                    // 1. if we hit the root spot, and definitely have roots, we have to
                    // either make a new doc for the new root or append to an old doc for
                    // each new root that generateRoots defines
                    if ( parseDepth == rootDepth ) {
                        // Here roots holds detached elements. They are attached to currentDoc,
                        // alone or under a ROOT wrapper, only in finishCurrentParse.
                        if ( generateRoots[ currentIndex] ) {
                            // if we need one root (generateRoots[currentIndex]), we will have to add the
                            // first root node to currentDoc when we finish processing this document
                            roots.add( curElem );
                        } else {
                            // 2. if we need more than one root, we just have to add the roots
                            // as children of the currentDoc
                            currentDoc.appendChild(curElem);
                        }
                    }
                    // 2. if we are currently building a doc, add the element as a child to the current
                    // node
                    else {
                        currentNode.appendChild(curElem);
                    }
                    // Set the new current node for future descendants
                    currentNode = curElem;

                    // INCLUDE START TAG CLEAN UP: If at this point we have a firstElement
                    // and we are not generating children, we have finished parsing it
                    // successfully.
                    if ( !includeChildren[ currentIndex] ) {
                        // With includeChildren false, only this one element and its attributes are
                        // captured and the document is closed at once. The later endElement for it
                        // then finds currentDoc null and does nothing.
                        finishCurrentParse();
                    }
                }
            }
        }

        @Override
        public void endElement( String uri, String localName, String qName )
        throws
                SAXException {

            // An excluded start tag that held no element children made no document. Its match
            // still ends here.
            if ( currentDoc == null && parseDepth == docDepth ) {
                finishCurrentParse();
            }
            if ( currentDoc != null ) {
                // If we equal our docDepth, we are popping out of this document
                if ( parseDepth == docDepth ) {
                    finishCurrentParse();
                } else
                // "if ( parseDepth >= rootDepth )" tells us we are at or below the root depth
                // and are processing this document
                if ( parseDepth >= rootDepth ) {
                    // In all cases, if parseDepth == rootDepth, we are dealing with a root
                    // exception: If generateRoots[currentIndex] is true, we are ending a
                    // document and must not start another one, hence a call to "else" rather
                    // than "else if ( parseDepth == rootDepth )"
                    if ( parseDepth == rootDepth && !generateRoots[ currentIndex] ) {
                        // A fresh empty Document after each root is picked up by the next sibling
                        // root through roots.add in startElement. The roots list itself is kept
                        // until the match ends.
                        currentDoc = makeDoc( false );
                        // A null currentNode sends the next root to currentDoc.appendChild.
                        currentNode = null;
                    } else {
                        // WE MAY HAVE TO BE MORE CAREFUL HERE ABOUT CLOSING OUT
                        // "endDocument" elements
                        currentNode = currentNode.getParentNode();
                    }
                } else {
                    // This is only logged; state is kept and parsing continues.
                    System.err.println( "Parse depth (" + parseDepth
                            + ") is less than the " +
                            "documet depth (" +
                            docDepth + "), but we have not finished the DOM!" );
                }
                // TO DISCUSS: SHOULD WE IN FACT THROW AN EXCP AT THIS POINT?
            }
            parseDepth--;
        }

        @Override
        public void characters( char[] ch, int start, int length ) throws SAXException {

            // Text belongs to the current node, even one not yet attached to currentDoc. With no
            // current node it goes to the document element, if there is one, since a DOM Document
            // cannot take a text child directly.
            if ( currentDoc != null ) {
                Text text = currentDoc.createTextNode( new String( ch, start, length ) );
                if ( currentNode != null ) {
                    currentNode.appendChild( text );
                } else if ( currentDoc.getDocumentElement() != null ) {
                    currentDoc.getDocumentElement().appendChild( text );
                }
            }
        }

        @Override
        public void processingInstruction( String target, String data ) throws SAXException {
            if ( currentDoc != null ) {
                ProcessingInstruction procInst =
                        currentDoc.createProcessingInstruction( target, data );
                if ( currentNode != null ) {
                    currentNode.appendChild( procInst );
                } else {
                    // A Document can hold processing instructions directly, so this works before
                    // any element is attached.
                    currentDoc.appendChild( procInst );
                }
            }
        }


        /**
         * Errors are only printed. Unlike DefaultHandler, whose fatalError throws, this handler
         * rethrows nothing to the getSub* callers.
         */
        @Override
        public void error( SAXParseException exception ) throws SAXException {
            exception.printStackTrace();
        }

        @Override
        public void fatalError( SAXParseException exception ) throws SAXException {
            exception.printStackTrace();
        }
    }

    /**
     * Defaults are: children included and one generated root per match.
     */
    public static List getSubStreams( InputStream is,
            String startTag,
            boolean includeStartTag ) {
        return getSubStreams( is, startTag,
                includeStartTag,
                true, true );
    }

    public static List getSubStreams( Document document,
            String startTag,
            boolean includeStartTag ) {
        return getSubStreams( document, startTag,
                includeStartTag,
                true, true );
    }

    /**
     * Returns one IXMLBufferedInputStream per match when generateRoot is true, otherwise one List
     * of streams per match. Input with no match gives an empty list.
     */
    public static List getSubStreams( InputStream is,
            String startTag,
            boolean includeStartTag,
            boolean generateRoot ) {

        IXMLDefaultProcessor processor = new IXMLDefaultProcessor();

        UtilStreamHandler handler = instance.new UtilStreamHandler( new String[] { startTag },
                new
                boolean[] { includeStartTag },
                new
                boolean[] { true },
                new
                boolean[] {
                        generateRoot } );

        processor.setResult( handler );
        processor.transformStream( is );
        return (List) handler.tagToStream.get( startTag );
    }

    public static List getSubStreams( Document document,
            String startTag,
            boolean includeStartTag,
            boolean generateRoot ) {

        IXMLDefaultProcessor processor = new IXMLDefaultProcessor();

        UtilStreamHandler handler = instance.new UtilStreamHandler( new String[] { startTag },
                new
                boolean[] { includeStartTag },
                new
                boolean[] { true },
                new
                boolean[] {
                        generateRoot } );
        processor.setResult( handler );
        processor.transformDOM( document );
        return (List) handler.tagToStream.get( startTag );
    }

    /**
     * includeChildren is true for every tag, with its length taken from includeStart.
     */
    public static Map getSubStreams( InputStream is,
            String[] startTags,
            boolean[] includeStart,
            boolean[] generateRoot ) {

        IXMLDefaultProcessor processor = new IXMLDefaultProcessor();
        boolean[] includeChildren = new boolean[ includeStart.length];
        for ( int i = 0; i < includeChildren.length; i++ ) {
            includeChildren[ i] = true;
        }
        UtilStreamHandler handler = instance.new UtilStreamHandler( startTags,
                includeStart,
                includeChildren,
                generateRoot );

        processor.setResult( handler );
        processor.transformStream( is );
        return handler.tagToStream;
    }

    public static Map getSubStreams( Document document,
            String[] startTags,
            boolean[] includeStart,
            boolean[] generateRoot ) {

        IXMLDefaultProcessor processor = new IXMLDefaultProcessor();
        boolean[] includeChildren = new boolean[ includeStart.length];
        for ( int i = 0; i < includeChildren.length; i++ ) {
            includeChildren[ i] = true;
        }
        UtilStreamHandler handler = instance.new UtilStreamHandler( startTags,
                includeStart,
                includeChildren,
                generateRoot );
        processor.setResult( handler );
        processor.transformDOM( document );
        return handler.tagToStream;
    }

    public static List getSubStreams( InputStream is,
            String startTag,
            boolean includeStartTag,
            boolean includeChildren,
            boolean generateRoot ) {

        IXMLDefaultProcessor processor = new IXMLDefaultProcessor();

        UtilStreamHandler handler = instance.new UtilStreamHandler( new String[] { startTag },
                new
                boolean[] { includeStartTag },
                new
                boolean[] { includeChildren },
                new
                boolean[] {
                        generateRoot
        } );

        processor.setResult( handler );
        processor.transformStream( is );
        return (List) handler.tagToStream.get( startTag );
    }

    public static List getSubStreams( Document document,
            String startTag,
            boolean includeStartTag,
            boolean includeChildren,
            boolean generateRoot ) {

        IXMLDefaultProcessor processor = new IXMLDefaultProcessor();

        UtilStreamHandler handler = instance.new UtilStreamHandler( new String[] { startTag },
                new
                boolean[] { includeStartTag },
                new
                boolean[] { includeChildren },
                new
                boolean[] {
                        generateRoot } );
        processor.setResult( handler );
        processor.transformDOM( document );
        return (List) handler.tagToStream.get( startTag );
    }

    public static Map getSubStreams( InputStream is,
            String[] startTags,
            boolean[] includeStart,
            boolean[] includeChildren,
            boolean[] generateRoot ) {

        IXMLDefaultProcessor processor = new IXMLDefaultProcessor();

        UtilStreamHandler handler = instance.new UtilStreamHandler( startTags,
                includeStart,
                includeChildren,
                generateRoot );

        processor.setResult( handler );
        processor.transformStream( is );
        return handler.tagToStream;
    }

    public static Map getSubStreams( Document document,
            String[] startTags,
            boolean[] includeStart,
            boolean[] includeChildren,
            boolean[] generateRoot ) {

        IXMLDefaultProcessor processor = new IXMLDefaultProcessor();

        UtilStreamHandler handler = instance.new UtilStreamHandler( startTags,
                includeStart,
                includeChildren,
                generateRoot );
        processor.setResult( handler );
        processor.transformDOM( document );
        return handler.tagToStream;
    }

    /**
     * Follows the same matching and depth rules as UtilDOMHandler, but each match becomes UTF-8
     * byte arrays collected into IXMLBufferedInputStream objects. The stream is made as soon as
     * the tag matches, so currentIndex, not currentStream, marks an open match.
     */
    private class UtilStreamHandler extends DefaultHandler2 {

        private static final int NO_VALUE = -1;

        private static final String ROOT_START = "<root>";

        private static final String ROOT_END = "</root>";

        private String[] startTags = null;

        private boolean[] includeStartTags = null;

        private boolean[] generateRoots = null;

        private boolean[] includeChildren = null;

        private int currentIndex = NO_VALUE;

        private int fragmentDepth = NO_VALUE;

        private int rootDepth = NO_VALUE;

        private int parseDepth = NO_VALUE;

        private List roots = null;

        private List currentList = null;

        private IXMLBufferedInputStream currentStream = null;

        private boolean haveXML = false;

        HashMap tagToStream = null;

        private UtilStreamHandler( String[] tagNames,
                boolean[] inclusive,
                boolean[] children,
                boolean[] generate ) {
            startTags = tagNames;
            includeStartTags = inclusive;
            includeChildren = children;
            generateRoots = generate;

            tagToStream = new HashMap();
            // Lists are keyed based on the startTag "indexes"
            for ( int i = 0; i < startTags.length; i++ ) {
                tagToStream.put( startTags[ i], new ArrayList() );
            }
        }

        private boolean matchesStartTag( String localName, String qName ) {
            // currentIndex = NO_VALUE represents a generation that is not growing...
            if ( currentIndex == NO_VALUE ) {
                for ( int i = 0; i < startTags.length; i++ ) {
                    if ( startTags[ i].equals( localName )
                            ||
                            startTags[ i].equals( qName ) ) {
                        currentIndex = i;
                        break;
                    }
                }
                if ( currentIndex > NO_VALUE )
                    return true;
                return false;
            } else
            // else if currentIndex > NO_VALUE, a stream exists and is currently being
            // generated, so no new stream should be started
            {
                return false;
            }
        }

        /**
         * makeList is true only at a match start, so later streams for further roots share the
         * same roots list. attachHeader runs on every new stream.
         */
        private IXMLBufferedInputStream makeStream( boolean makeList ) {
            if ( makeList ) {
                roots = new ArrayList();
            }
            IXMLBufferedInputStream stream = new IXMLBufferedInputStream();
            stream.attachHeader();
            return stream;
        }

        /**
         * Returns true when the current event should be written to currentList. The first event
         * after a match start or a root end opens a new byte list. That list is the stream's own
         * list when each root is its own stream, or a detached list when roots are merged at the
         * end. After that, events are written only if includeChildren is set for the tag. Outside
         * a match it always returns false.
         */
        private boolean checkStreamState() {
            if ( currentIndex > NO_VALUE ) {
                // Always need a stream if we are processing at least at a place in the
                // hierarchy below root
                if ( currentStream == null ) {
                    // This should never happen!!!
                    if ( currentList != null ) {
                        System.err.println( "ERROR: there should not be a byte list if there is no stream" );
                    }
                    currentStream = makeStream( false );
                }
                // A new list should be made at the beginning of processing, after
                // finishCurrentParse, or if a stream is started
                if ( currentList == null ) {
                    if ( !generateRoots[ currentIndex] ) {
                        currentList = currentStream.getByteList();
                        roots.add( currentStream );
                    } else {
                        currentList = new ArrayList();
                        roots.add( currentList );
                    }
                    return true;
                }
                // Once a root has begun, it only grows if children are included
                else {
                    return includeChildren[ currentIndex];
                }
            }
            return false;
        }

        private void addStream( InputStream newStream ) {
            String key = startTags[ currentIndex];
            List streams = (List) tagToStream.get( key );
            streams.add( newStream );
        }

        private void addStreams( List newStreams ) {
            String key = startTags[ currentIndex];
            List streams = (List) tagToStream.get( key );
            streams.add( newStreams );
        }

        private void finishCurrentParse() {

            // WHEN TO PUT OUR STREAM IN LIST (roots != null) IS DETERMINED BY WHETHER
            // GENERATE ROOT = TRUE OR FALSE:
            // 1. If we have roots and must generate one root (generateRoots[currentIndex]),
            // write the byte lists of the roots (wrapped in a "root" element if there is more
            // than one) into the current stream, and add it to the tagToStream map
            // 2. If we have roots and must have more than one root (!generateRoots[currentIndex]),
            // add the current list of roots to the tagToStream map
            if ( roots != null && haveXML ) {
                // Example: with generateRoot and two roots, the stream gets "<root>" put in front,
                // then both roots' bytes in order, then "</root>". With one root, its bytes are
                // appended unwrapped.
                if ( generateRoots[ currentIndex] ) {
                    if ( roots.size() == 1 ) {
                        List bytesList = (List) roots.get( 0 );
                        for ( Iterator i = bytesList.iterator(); i.hasNext(); ) {
                            byte[] bytes = (byte[]) i.next();
                            currentStream.appendBytes( bytes );
                        }
                        addStream( currentStream );
                    } else
                    if ( roots.size() > 1 ) {
                        // add the root bytes to the beginning of the stream
                        try {
                            currentStream.prependBytes( ROOT_START.getBytes( "UTF-8" ) );
                            for ( Iterator listiter = roots.iterator(); listiter.hasNext(); ) {
                                List bytesList = (List) listiter.next();
                                for ( Iterator byteiter = bytesList.iterator(); byteiter.hasNext(); ) {
                                    byte[] bytes = (byte[]) byteiter.next();
                                    currentStream.appendBytes( bytes );
                                }
                            }
                            currentStream.appendBytes( ROOT_END.getBytes( "UTF-8" ) );
                            addStream( currentStream );
                        } catch ( UnsupportedEncodingException e ) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Without generateRoot, roots holds one stream per root and is added as one
                    // entry.
                    addStreams( roots );
                }
            }
            currentStream = null;
            currentList = null;
            roots = null;
            currentIndex = NO_VALUE;
            fragmentDepth = NO_VALUE;
            rootDepth = NO_VALUE;
            // All match state is reset, while parseDepth keeps counting across the whole input.
            haveXML = false;
        }


        // Parsing Methods
        @Override
        public void startElement( String uri,
                String localName,
                String qName,
                Attributes attributes )
        throws
                SAXException {

            parseDepth++;
            // STEPS:
            // 1. CHECK IF WE SHOULD START A NEW FRAGMENT STREAM
            if ( currentIndex == NO_VALUE && matchesStartTag( localName, qName ) ) {
                fragmentDepth = parseDepth;
                boolean shortCut = !includeStartTags[ currentIndex]; // if we don't include the start, we
                // will fall out in a sec...
                // a. SETUP UP PROCESSING POINTS
                if ( includeStartTags[ currentIndex] ) {
                    rootDepth = fragmentDepth;
                } else {
                    rootDepth = fragmentDepth + 1;
                }
                currentStream = makeStream( true );

                // If we don't include the start, we definitely will process
                // some other element before writing anything.
                if ( shortCut ) {
                    return;
                }
            }
            // 2. IF WE ARE IN A FRAGMENT AND THE STREAM STATE ALLOWS IT, WRITE THE START TAG:
            if ( currentIndex > NO_VALUE && checkStreamState() ) {
                byte[] curElem = createElemStartBytes( qName, attributes, "UTF-8" );
                currentList.add( curElem );
                // haveXML records that at least one start tag was written. finishCurrentParse
                // records nothing for a match whose bytes hold only text or declarations.
                haveXML = true;
                // INCLUDE START TAG CLEAN UP: If at this point we have a firstElement
                // and we are not generating children, we have finished parsing it
                // successfully.
                if ( !includeChildren[ currentIndex] ) {
                    // add the end bytes before we do clean up
                    currentList.add( createElemEndBytes( qName, "UTF-8" ) );
                    // With includeChildren false, the fragment is a start tag followed at once by
                    // its end tag, e.g. <Point id='1'></Point>.
                    finishCurrentParse();
                }
            }
        }

        @Override
        public void endElement( String uri, String localName, String qName )
        throws
                SAXException {

            if ( currentIndex > NO_VALUE ) {
                // if this is the end of the stream
                if ( parseDepth == fragmentDepth ) {
                    // make the end tag if the start tag was included at the fragment depth
                    if ( includeStartTags[ currentIndex] ) {
                        // The end tag is written only if the start tag was. An excluded start tag
                        // leaves the fragment with just its inner content.
                        currentList.add( createElemEndBytes( qName, "UTF-8" ) );
                    }
                    finishCurrentParse();
                } else
                // "parseDepth >= rootDepth" tells us we are finishing elements of the current
                // fragment and we append the end tag to the currentList
                if ( parseDepth >= rootDepth ) {
                    currentList.add( createElemEndBytes( qName, "UTF-8" ) );
                    // finishCurrentParse will deal with clearing out roots (adding them as a
                    // list to the map or writing them into one stream respectively)
                    if ( parseDepth == rootDepth ) {
                        // Set a new byte array, and a new stream only when roots are not merged
                        if ( !generateRoots[ currentIndex] ) {
                            currentStream = null;
                        }
                        // Clearing the list makes checkStreamState begin a new root on the next
                        // event.
                        currentList = null;
                    }
                } else {
                    // This is an error b/c we have ended a tag that is not part of our current
                    // fragment but should be as it is below the fragment....
                    System.err.println( "Parse depth (" + parseDepth
                            + ") is less than the " +
                            "fragment depth (" +
                            fragmentDepth + "), but we have not finished the stream!" );
                }
                // TO DISCUSS: SHOULD WE IN FACT THROW AN EXCP AT THIS POINT?
            }
            parseDepth--;
        }

        @Override
        public void characters( char[] ch, int start, int length ) throws SAXException {

            // Text between the roots of an excluded start tag belongs to no root and opens none.
            if ( parseDepth >= rootDepth && checkStreamState() ) {
                byte[] bytes = createTextBytes( ch, start, length, "UTF-8" );
                currentList.add( bytes );
            }
        }

        @Override
        public void comment( char[] ch, int start, int length ) throws SAXException {

            if ( checkStreamState() ) {
                currentList.add( createBytesFor( "<!--", "UTF-8" ) );
                byte[] bytes = createCommentBytes( ch, start, length, "UTF-8" );
                currentList.add( bytes );
                currentList.add( createBytesFor( "-->", "UTF-8" ) );
            }
        }

        @Override
        public void elementDecl( String name, String model ) throws SAXException {
            if ( checkStreamState() ) {
                byte[] bytes = createElemDeclBytes( name, model, "UTF-8" );
                currentList.add( bytes );
            }
        }

        @Override
        public void attributeDecl( String eName,
                String aName,
                String type,
                String mode,
                String value ) throws SAXException {
            if ( checkStreamState() ) {
                byte[] bytes = createAttDeclBytes( eName, aName, type, mode, value, "UTF-8" );
                currentList.add( bytes );
            }
        }

        @Override
        public void externalEntityDecl( String name, String publicId, String systemId )
        throws
                SAXException {

            if ( checkStreamState() ) {
                byte[] bytes = createExtEntityDeclBytes( name, publicId, systemId, "UTF-8" );
                currentList.add( bytes );
            }

        }

        @Override
        public void internalEntityDecl( String name, String value ) throws SAXException {
            if ( checkStreamState() ) {
                byte[] bytes = createIntEntityDeclBytes( name, value, "UTF-8" );
                currentList.add( bytes );
            }
        }

        @Override
        public void startCDATA() throws SAXException {
            if ( checkStreamState() ) {
                byte[] bytes = createCDATABytes( "UTF-8" );
                currentList.add( bytes );
            }
        }

        @Override
        public void endCDATA() throws SAXException {
            if ( checkStreamState() ) {
                // Closes the CDATA section opened in startCDATA, and only while a match is open.
                byte[] bytes = createBytesFor( "]]>", "UTF-8" );
                currentList.add( bytes );
            }
        }

        @Override
        public void startDTD( String name, String publicId, String systemId ) throws SAXException {
            if ( checkStreamState() ) {
                byte[] bytes = createDTDBytes( name, publicId, systemId, "UTF-8" );
                currentList.add( bytes );
            }
        }

        @Override
        public void endDTD() throws SAXException {
            if ( checkStreamState() ) {
                // Closes the DOCTYPE begun in startDTD. Declarations reported in between are
                // written between the two.
                byte[] bytes = createBytesFor( "]>", "UTF-8" );
                currentList.add( bytes );
            }
        }

        /**
         * Errors are only printed and never rethrown to the callers.
         */
        @Override
        public void error( SAXParseException exception ) throws SAXException {
            exception.printStackTrace();
        }

        @Override
        public void fatalError( SAXParseException exception ) throws SAXException {
            exception.printStackTrace();
        }
    }

    /**
     * Returns an object's id attribute based on a SAX attribute list
     * @param attributes A SAX attribute list from which the id attribute will be pulled.
     * @return A <code>String</code> representing the <code>IXMLElement</code>'s id that
     *  is stored in the <code>Attributes</code> list.
     */
    public static String getIdentifier( Attributes attributes ) {
        // Looks up the qualified name "id"; the result is null when the element has no such
        // attribute.
        return attributes.getValue( "id" );
    }

    /**
     * Copies a SAX <code>Attributes</code> list as an <code>IXMLAttributes</code> list.
     * @param sourceAtts A SAX attribute list to be copied.
     * @param nsMap A Map keyed by namespace URI's to namespace prefixes (e.g.
     *  &quot;http://www.landxml.org/schema/LandXML-1.1&quot; => &quot;&quot;,
     *  &quot;http://foo.example/foo/foo&quot; => &quot;foo&quot;).
     * @return An <code>IXMLAttributes</code> object.
     */

    public static IXMLAttributes copyAttributes( Attributes sourceAtts, Map<String, String> nsMap ) {
        // An empty attribute list yields null, not an empty IXMLAttributes, so callers must check.
        // Values are stored as SAX gives them; IXMLAttribute.toString escapes them.
        if ( sourceAtts.getLength() > 0 ) {
            IXMLAttributes temp = new IXMLAttributes();
            for ( int i = 0; i < sourceAtts.getLength(); i++ ) {
                String uri = sourceAtts.getURI( i );
                String prefix = null;
                // Attributes without a namespace URI get a null prefix and never consult nsMap. A
                // URI missing from nsMap also gives null.
                if ( uri != null && uri.length() > 0 ) {
                    prefix = nsMap.get( uri );
                }
                temp.addAttribute( uri, prefix, sourceAtts.getLocalName( i ),
                        sourceAtts.getType( i ), sourceAtts.getValue( i ) );
            }
            return temp;
        } else {
            return null;
        }

    }

    /**
     * Copies a SAX <code>Attributes</code> list as an <code>IXMLAttributes</code> list.
     * @param sourceAtts A SAX attribute list to be copied.
     * @return An <code>IXMLAttributes</code> object.
     */

    public static IXMLAttributes copyAttributes( Attributes sourceAtts ) {
        // An empty list yields null, and every prefix is null.
        if ( sourceAtts.getLength() > 0 ) {
            IXMLAttributes temp = new IXMLAttributes();
            for ( int i = 0; i < sourceAtts.getLength(); i++ ) {
                temp.addAttribute( sourceAtts.getURI( i ),
                        null, // we can't know what the prefix should be
                        sourceAtts.getLocalName( i ),
                        sourceAtts.getType( i ), sourceAtts.getValue( i ) );
            }
            return temp;
        } else {
            return null;
        }
    }

    /**
     * Build a String of XML that represents the tree, starting from its root node.
     * @param tree A tree from which an XML String will be pulled.
     * @return A <code>String</code> of XML representing the given <code>GenericTree</code>.
     */
    public static String buildXMLString( GenericTree<IXMLElement> tree ) {
        return buildXMLString( tree.getRoot() );
    }

    /**
     * Build a String of XML that represents the subtree built from the given root node. 
     * @param root The root node of a subtree from which an XML String will be pulled.
     * @return A <code>String</code> of XML representing the subtree of the parent
     *  <code>GenericTree</code> from which the <code>GenericTreeNode</code> was pulled.
     */
    public static String buildXMLString( GenericTreeNode<IXMLElement> root ) {
        // Recurses once per tree level, and every element ends with a newline.
        StringBuilder b = new StringBuilder();
        IXMLElement elem = root.getData();
        b.append( "<" + elem.getQualifiedName() );
        IXMLAttributes atts = elem.getAttributes();
        if ( atts != null )
            b.append( " " + atts.toString() );
        // An element self-closes only when it has neither children nor text. Empty-string text
        // still gives an open and close pair, e.g. <a></a>.
        if ( root.numChildNodes() == 0 && elem.getTextData() == null ) {
            b.append( "/>\n" );
        } else {
            b.append( ">" );
            // If we have text data, we don't want to pad it with any whitespace
            if ( elem.getTextData() != null ) {
                // Text is appended as stored, and children follow it directly with no newline
                // between.
                b.append( elem.getTextData() );
            } else {
                b.append( "\n" );
            }
            if ( root.numChildNodes() > 0 ) {
                for ( int i = 0; i < root.numChildNodes(); i++ ) {
                    b.append( buildXMLString( root.getChildNode( i ) ) );
                }

            }
            b.append( "</" + elem.getQualifiedName() + ">\n" );
        }
        return b.toString();
    }

    /**
     * Build a String of XML that represents a single element with its attributes and text data.
     * @param elem An <code>IXMLElement</code> from which an XML String will be pulled.
     * @return A <code>String</code> of XML representing the element.
     */
    public static String buildXMLString( IXMLElement elem ) {
        StringBuilder b = new StringBuilder();
        // Children are not visited here, only the element, its attributes and its text. The space
        // after the name is written even with no attributes, e.g. "<a />".
        b.append( "<" + elem.getQualifiedName() + " " );
        IXMLAttributes atts = elem.getAttributes();
        if ( atts != null )
            b.append( atts.toString() );
        if ( elem.getTextData() == null ) {
            b.append( "/>\n" );
        } else {
            b.append( ">" );
            b.append( elem.getTextData() );
            b.append( "</" + elem.getQualifiedName() + ">\n" );
        }
        return b.toString();
    }

    // Byte methods to support buffered streaming
    // The "create___Bytes" methods put everything in a byte[] and send it back.

    /**
     * Builds a byte array that represents an element's start bytes &lt;foo bar=&apos;baz&apos;&gt;
     * @param qName A String representing the qualified (prefixed) local name (e.g. &quot;foo&quot;).
     * @param attributes The attributes to which output bytes will correspond.
     * @param encoding The character-encoding to which bytes will be written   (e.g. &quot;UTF-8&quot;).
     * @return A byte[] formatted as an element's starting bytes: &lt;foo bar=&apos;baz&apos;&gt;
     */
    public static byte[] createElemStartBytes( String qName, Attributes attributes, String encoding ) {
        String byteString = "<" + qName;
        // attributes
        for ( int i = 0; i < attributes.getLength(); i++ ) {
            // Values go in single quotes, so validateValue must escape the apostrophe too.
            // Example: qName "Point" with attribute name="a'b" gives <Point name='a&apos;b'>.
            byteString += ( " " + attributes.getQName( i ) + "='" + validateValue( attributes.getValue(
                    i ) ) + "'" );
        }
        byteString += ( ">" );
        return createBytesFor( byteString, encoding );
    }

    /**
     * Builds a byte array that represents an element's end bytes &lt;/foo&gt;
     * @param qName A String representing the qualified (prefixed) local name (e.g. &quot;foo&quot;).
     * @param encoding The character-encoding to which bytes will be written (e.g. &quot;UTF-8&quot;).
     * @return A byte[] formatted as an element's ending bytes: &lt;/foo&gt;
     */
    public static byte[] createElemEndBytes( String qName, String encoding ) {
        String byteString = "</" + qName + ">";
        return createBytesFor( byteString, encoding );
    }

    /**
     * Builds a byte array that represents some text between the start and end tags of an
     *  element. 
     * @param ch An array of char's from which the byte array will be based.
     * @param start A start point in ch from which bytes will be pulled.
     * @param length The number of characters from the start point to convert to bytes. 
     * @param encoding The character encoding in which the bytes will be encoded.
     * @return A byte array containing "content" between element tags.
     */
    public static byte[] createTextBytes( char[] ch, int start, int length, String encoding ) {
        String byteString = new String( ch, start, length );
        // Example: "x < 5 & y > 2" becomes "x &lt; 5 &amp; y > 2".
        return createBytesFor( validateText( byteString ), encoding );
    }

    /**
     * Builds a byte array that represents some text between the start and end tags of an
     *  element. 
     * @param byteString A String from which the byte array will be based.
     * @param encoding The character encoding in which the bytes will be encoded.
     * @return A byte array containing &quot;content&quot; between element tags.
     */
    public static byte[] createTextBytes( String byteString, String encoding ) {
        return createBytesFor( validateText( byteString ), encoding );
    }

    /**
     * Builds a byte array from the text of a comment (without the &quot;&lt;!--&quot;
     *  and &quot;--&gt;&quot; delimiters).
     * @param ch An array of char's from which the byte array will be based.
     * @param start A start point in ch from which bytes will be pulled.
     * @param length The number of characters from start to convert to bytes. 
     * @param encoding The character encoding in which the bytes will be encoded.
     * @return A byte array containing the comment text.
     */
    public static byte[] createCommentBytes( char[] ch, int start, int length, String encoding ) {
        // Comment text is not escaped.
        String byteString = new String( ch, start, length );
        return createBytesFor( byteString, encoding );
    }

    /**
     * Builds a byte array that represents a processing instructions (including the &quot;&lt;&quot;
     *  and &quot;&gt;&quot):
     * @param target A target for the instruction.
     * @param data Data for the instruction (which may be null). 
     * @param encoding The character encoding in which the bytes will be encoded.
     * @return A byte array containing a processing instructions (including the &quot;&lt;&quot;
     *  and &quot;&gt;&quot):
     */
    public static byte[] createProcInstBytes( String target, String data, String encoding ) {
        String byteString = "<?" + target;
        if ( data != null ) {
            byteString += " " + data;
        }
        byteString += "?>";
        return createBytesFor( byteString, encoding );
    }

    /**
     * Builds a CDATA open tag byte array (&lt;![CDATA[)
     * @param encoding The character encoding in which the bytes will be encoded.
     * @return A byte array containing the CDATA open tag (&lt;![CDATA[)
     */
    public static byte[] createCDATABytes( String encoding ) {
        return createBytesFor( "<![CDATA[", encoding );
    }

    /**
     * Builds a DOCTYPE/DTD declaration start byte array (&lt;!DOCTYPE ...)
     * @param name The name of the document type
     * @param publicId The public id of the DTD (may be null)
     * @param systemId The system id of the DTD (may be null)
     * @param encoding The character encoding in which the bytes will be encoded.
     * @return A byte array containing the start of the DOCTYPE declaration (&lt;!DOCTYPE ...)
     */
    public static byte[] createDTDBytes( String name, String publicId, String systemId, String encoding ) {
        // No closing bracket is written here; the stream handler's endDTD writes the closing
        // bytes.
        String byteString = "<!DOCTYPE " + name;
        if ( publicId != null ) {
            byteString += ( " " + publicId );
        }
        if ( systemId != null ) {
            byteString += ( " " + systemId );
        }
        return createBytesFor( byteString, encoding );
    }

    /**
     * Builds a DOCTYPE/DTD internal entity declaration byte array (&lt;!ENTIT ...&gt;).
     * Internal declarations are name and value only
     * @param name The name of the entity
     * @param value A value for the entity 
     * @param encoding The character encoding in which the bytes will be encoded.
     * @return A byte array containing the DOCTYPE or DTD internal entity declaration (&lt;!ENTITY ...&gt;)
     */
    public static byte[] createIntEntityDeclBytes( String name, String value, String encoding ) {
        String byteString = "<!ENTITY " + name + " " + value + ">";
        return createBytesFor( byteString, encoding );
    }

    /**
     * Builds a DOCTYPE/DTD external entity declaration byte array (&lt;!ENTITY ...&gt;).
     * External declarations are name, public and system
     * @param name The name of the entity
     * @param publicId The public id of the external entity (may be null)
     * @param systemId The system id of the external entity 
     * @param encoding The character encoding in which the bytes will be encoded.
     * @return A byte array containing the DOCTYPE or DTD external entity declaration (&lt;!ENTITY ...&gt;)
     */
    public static byte[] createExtEntityDeclBytes( String name, String publicId, String systemId, String encoding ) {
        String byteString = "<!ENTITY " + name;
        if ( publicId != null ) {
            byteString += ( " " + publicId );
        }
        byteString += ( " " + systemId + ">" );
        return createBytesFor( byteString, encoding );
    }

    /**
     * Builds a DOCTYPE/DTD element content model byte array
     * @param name The name of the element
     * @param model A model (<!ELEMENT...>) 
     * @param encoding The character encoding in which the bytes will be encoded.
     * @return A byte array containing the DOCTYPE or DTD element content model
     */
    public static byte[] createElemDeclBytes( String name, String model, String encoding ) {
        String byteString = "<!ELEMENT " + name + " " + model + ">";
        return createBytesFor( byteString, encoding );
    }

    /**
     * Builds a DOCTYPE/DTD attribute declaration byte array
     * @param eName The name of the element that has this attribute
     * @param aName The name of this attribute
     * @param type The type of this attribute
     * @param mode The attribute's mode (may be null)
     * @param value The attribute's value (may be null) 
     * @param encoding The character encoding in which the bytes will be encoded.
     * @return A byte array containing the DOCTYPE or DTD attribute declaration
     */
    public static byte[] createAttDeclBytes( String eName, String aName, String type,
            String mode, String value, String encoding ) {
        String byteString = "<!ATTLIST " + eName + " " + aName + " " + type;
        if ( mode != null ) {
            byteString += ( " " + mode );
        }
        if ( value != null ) {
            byteString += ( " " + value );
        }
        byteString += ">";
        return createBytesFor( byteString, encoding );
    }

    /**
     * Builds a byte array in a specific encoding from a String
     * @param text A text String describing content, comments or element bytes.
     * @param encoding The character encoding in which the bytes will be encoded.
     * @return A byte array in a specific encoding representing some text
     */
    public static byte[] createBytesFor( String text, String encoding ) {
        // Returns null, after printing a trace, when the encoding is unsupported or when the text
        // or encoding is null.
        try {
            return text.getBytes( encoding );
        } catch ( UnsupportedEncodingException e ) {
            e.printStackTrace();
        } catch ( NullPointerException e ) {
            e.printStackTrace();
        }
        return null;
    }

    // Static Utility Methods
    /**
     * Takes an attribute value as a String and replaces reserved
     * characters (&apos;, &quot;, &lt;, &gt; and &amp;).
     * @param original The &quot;original&quot String to validate.
     * @return A String value with content that is ensured to be
     *  XML-friendly.
     */
    public static String validateValue( String original ) {
        // When no reserved character is present, the same String is returned unchanged. A null
        // original throws NullPointerException. Example: a<b & "c" becomes a&lt;b &amp;
        // &quot;c&quot;.
        if ( original.indexOf( '&' ) >= 0 ||
                original.indexOf( '\'' ) >= 0 ||
                original.indexOf( '\"' ) >= 0 ||
                original.indexOf( '>' ) >= 0 ||
                original.indexOf( '<' ) >= 0 ) {
            StringBuffer valid = new StringBuffer();
            for ( int i = 0; i < original.length(); i++ ) {
                switch ( original.charAt( i ) ) {
                case '<':
                    {
                        valid.append( "&lt;" );
                        break;
                    }
                case '>':
                    {
                        valid.append( "&gt;" );
                        break;
                    }
                case '&':
                    {
                        // Each character is replaced in a single pass, so entities produced for
                        // other characters are never escaped again.
                        valid.append( "&amp;" );
                        break;
                    }
                case '\"':
                    {
                        valid.append( "&quot;" );
                        break;
                    }
                case '\'':
                    {
                        valid.append( "&apos;" );
                        break;
                    }
                default:
                    {
                        valid.append( original.charAt( i ) );
                        break;
                    }
                }
            }
            return valid.toString();
        } else {
            return original;
        }
    }

    // Escapes '&' and '<' in element text content
    public static String validateText( String original ) {
        // Only '&' and '<' are escaped; quotes and '>' are kept as they are.
        if ( original.indexOf( '&' ) >= 0 ||
                original.indexOf( '<' ) >= 0 ) {
            StringBuffer valid = new StringBuffer();
            for ( int i = 0; i < original.length(); i++ ) {
                switch ( original.charAt( i ) ) {
                case '<':
                    {
                        valid.append( "&lt;" );
                        break;
                    }
                case '&':
                    {
                        valid.append( "&amp;" );
                        break;
                    }
                default:
                    {
                        valid.append( original.charAt( i ) );
                        break;
                    }
                }
            }
            return valid.toString();
        } else {
            return original;
        }
    }
}
