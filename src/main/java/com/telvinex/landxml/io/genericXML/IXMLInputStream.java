/*
 * Serialises IXMLObject trees into an InputStream of XML bytes. The constructor writes an optional
 * header and an optional wrapping root start tag, encodes them and starts a depth-first iterator
 * over the first object's tree. Each read, skip or available call drains the buffer first. When
 * the buffer is empty, nextElement has addNext append the next node's markup, moving to the
 * following object's tree when one ends. After the last tree, the root's end tag is added and the
 * iterator is cleared, and once that tail is read the stream reports -1.
 */
package com.telvinex.landxml.io.genericXML;

import com.telvinex.landxml.io.genericXML.tools.IXMLElement;
import com.telvinex.landxml.utils.tree.DepthFirstIterator;
import com.telvinex.landxml.utils.tree.GenericTreeNode;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Produces the XML text of one or more IXMLObject trees lazily. The buffer holds the markup of one
 * element at a time and is refilled as it empties. Each char of the buffer is one byte of the
 * markup in the stream's encoding.
 */
public class IXMLInputStream extends InputStream {
    /**
     * Only the name and attributes of this element are written, never its children.
     */
    protected IXMLElement root = null;
    protected ArrayList<? extends IXMLObject> xmlObjs = null;
    protected int nextIndex = 0;
    /**
     * Null means no more markup will be added, so whatever remains in currentData ends the stream.
     */
    protected DepthFirstIterator<IXMLElement> xmlIter = null;
    protected StringBuilder currentData = null;
    /**
     * setEncoding can only run after the constructor. The header and root start tag are therefore
     * always encoded as UTF-8, and a new value affects only later elements.
     */
    protected String encoding = "UTF-8";


    public IXMLInputStream(IXMLObject obj, boolean header) throws IOException {
        ArrayList<IXMLObject> list = new ArrayList<IXMLObject>();
        list.add(obj);
        this.init(list, header, null);
    }

    public IXMLInputStream(Collection<? extends IXMLObject> objs, boolean header, IXMLElement root) throws IOException {
        this.init(objs, header, root);
    }

    /**
     * An empty collection throws IOException. The collection is copied, so later changes to it are
     * not seen.
     */
    protected void init(Collection<? extends IXMLObject> objs, boolean header, IXMLElement root) throws IOException {
        this.xmlObjs = new ArrayList<IXMLObject>(objs);
        if (this.xmlObjs.size() > 0) {
            this.currentData = new StringBuilder();
            if (header) {
                this.currentData.append(IXMLConstants.HEADER(this.encoding));
            }
            this.root = root;
            if (root != null) {
                this.currentData.append("<");
                this.currentData.append(root.getQualifiedName());
                if (root.getAttributes() != null) {
                    this.currentData.append(" ");
                    this.currentData.append(root.getAttributes().toString());
                }
                this.currentData.append(">\n");
            }
            this.encodeData();
            if (!this.prime()) {
                throw new IOException("Failed to prime the stream");
            }
        } else {
            throw new IOException("No IXMLObjects in Collection");
        }
    }


    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }


    /**
     * Returns -1, not 0, once the buffer is empty and nothing is left. Otherwise an empty buffer
     * is refilled first, so a non-negative result is at least 1.
     */
    public int available() throws IOException {
        if (this.currentData.length() == 0) {
            if (this.xmlIter == null) {
                return -1;
            } else {
                if (!this.nextElement()) {
                    return -1;
                }
            }
        }
        return this.currentData.length();
    }

    /**
     * After encodeData every char is in 0–255, so the returned value is already an unsigned byte.
     */
    public int read() throws IOException {
        if (this.available() == -1) {
            return -1;
        }
        int retVal = this.currentData.charAt(0);
        this.currentData.deleteCharAt(0);
        return retVal;
    }

    public int read(byte[] b) throws IOException {
        return this.read(b, 0, b.length);
    }

    /**
     * Copies whole buffers while they are shorter than len, refilling between them, then takes the
     * rest from the last buffer. Example: len 10, 4 chars buffered, next element 8 chars. The 4
     * are copied and len becomes 6. The refill gives 8, and 6 of them are copied, so 10 is
     * returned and 2 stay buffered.
     */
    public int read(byte[] b, int off, int len) throws IOException {
        int avail = this.available();
        if (avail == -1) {
            return -1;
        }
        int count = 0;
        while (avail < len) {
            if (this.xmlIter == null) {
                len = avail;
                break;
            }
            count += avail;
            len -= avail;
            for (int i = 0; i < avail; i++) {
                b[off++] = (byte)(this.currentData.charAt(i));
            }
            this.currentData.delete(0, this.currentData.length());
            if (!this.nextElement()) {
                return count;
            } else {
                avail = this.available();
            }
        }
        for (; len > 0; len--) {
            b[off++] = (byte)(this.currentData.charAt(0));
            this.currentData.deleteCharAt(0);
            count++;
        }
        return count;
    }

    /**
     * Works like read(byte[], int, int) without copying, and returns -1 at the end.
     */
    public long skip(long n) throws IOException {
        int avail = this.available();
        if (avail == -1) {
            return -1;
        }
        int count = 0;
        while (avail < n) {
            if (this.xmlIter == null) {
                n = avail;
                break;
            }
            count += avail;
            n -= avail;
            this.currentData.delete(0, this.currentData.length());
            if (!this.nextElement()) {
                return count;
            } else {
                avail = this.available();
            }
        }
        for (; n > 0; n--) {
            this.currentData.deleteCharAt(0);
            count++;
        }
        return count;
    }

    /**
     * The buffer is dropped, so available, read and skip must not be called after close.
     */
    public void close() {
        this.currentData = null;
        this.nextIndex = 0;
        this.xmlIter = null;
    }


    /**
     * nextIndex becomes 1 because the iterator for object 0 is started here.
     */
    protected boolean prime() {
        if (this.xmlObjs != null && this.xmlObjs.size() > 0) {
            this.nextIndex = 1;
            this.xmlIter = this.xmlObjs.get(0).getXML().depthFirstIterator(true);
            return true;
        }
        return false;
    }

    /**
     * The buffer is empty whenever this runs, so encodeData converts only the markup just added. A
     * failure while walking the trees becomes an IOException that keeps the original as its cause.
     */
    protected boolean nextElement() throws IOException {
        try {
            if (!this.addNext()) {
                this.xmlIter = null;
                // Reached once, when the last tree is exhausted, so the root's end tag goes out
                // with the final data.
                if (this.root != null) {
                    this.currentData.append("</");
                    this.currentData.append(this.root.getQualifiedName());
                    this.currentData.append(">");
                }
            }
        } catch (Throwable t) {
            IOException e = new IOException("ERROR retrieving node info: " + t.getMessage());
            e.initCause(t);
            throw e;
        }
        this.encodeData();
        if (this.currentData.length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the newly buffered markup by its bytes in the stream's encoding, one char per byte.
     */
    protected void encodeData() throws IOException {
        // Each byte becomes one char through ISO-8859-1, which maps 0–255 one to one, so the read
        // methods can turn chars back into bytes. Running this on text that is already encoded
        // would encode those bytes twice.
        String bytes = new String(this.currentData.toString().getBytes(this.encoding), StandardCharsets.ISO_8859_1);
        this.currentData.setLength(0);
        this.currentData.append(bytes);
    }

    /**
     * Returns true after appending one start tag, possibly after end tags of revisited nodes. A
     * revisited node is closed when isNextPreviouslyVisited is true or when it is its tree's last
     * node. Recursion goes on until a new node appears or every object is done.
     */
    protected boolean addNext() {
        if (this.xmlIter != null) {
            if (this.xmlIter.hasNext()) {
                GenericTreeNode<IXMLElement> node = this.xmlIter.nextNode();
                if (!this.xmlIter.isPreviouslyVisited()) {
                    this.addElement(node);
                    return true;
                } else {
                    if (this.xmlIter.hasNext()) {
                        if (this.xmlIter.isNextPreviouslyVisited()) {
                            this.closeElement(node);
                        }
                        return this.addNext();
                    } else {
                        this.closeElement(node);
                        if (this.nextIndex < this.xmlObjs.size()) {
                            this.xmlIter = this.xmlObjs.get(this.nextIndex++).getXML().depthFirstIterator(true);
                            return this.addNext();
                        }
                    }
                }
            } else {
                if (this.nextIndex < this.xmlObjs.size()) {
                    this.xmlIter = this.xmlObjs.get(this.nextIndex++).getXML().depthFirstIterator(true);
                    return this.addNext();
                }
            }
        }
        return false;
    }

    /**
     * A leaf is closed at once: with no text as a self-closing tag, with text as start tag, text
     * and end tag on one line. An inner element gets its text or a newline after the start tag,
     * and addNext closes it later.
     */
    protected void addElement(GenericTreeNode<IXMLElement> node) {
        IXMLElement element = node.getData();
        this.currentData.append("<");
        this.currentData.append(element.getQualifiedName());
        if (element.getAttributes() != null) {
            this.currentData.append(" ");
            this.currentData.append(element.getAttributes().toString());
        }
        String text = element.getTextData();
        if (node.isLeafNode()) {
            if (text == null) {
                this.currentData.append("/>\n");
            } else {
                this.currentData.append(">");
                this.currentData.append(IXMLUtils.validateText(text));
                this.closeElement(node);
            }
        } else {
            this.currentData.append(">");
            if (text != null) {
                this.currentData.append(IXMLUtils.validateText(text));
            } else {
                this.currentData.append("\n");
            }
        }
    }

    protected void closeElement(GenericTreeNode<IXMLElement> node) {
        this.currentData.append("</");
        this.currentData.append(node.getData().getQualifiedName());
        this.currentData.append(">\n");
    }

}
