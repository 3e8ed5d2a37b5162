package com.telvinex.landxml.io.genericXML;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads out a list of byte[] pieces in order, after an optional XML declaration. IXMLUtils fills
 * the list while it cuts an input into sub-streams; reading starts once the cut is done.
 */
public class IXMLBufferedInputStream extends InputStream {
    protected byte[] header = new byte[0];
    protected int headerIndex = 0;
    protected List<byte[]> byteList = new ArrayList<byte[]>();
    protected int pieceIndex = 0;
    protected int byteIndex = 0;


    public void attachHeader() {
        this.header = IXMLUtils.createBytesFor(IXMLConstants.HEADER("UTF-8"), "UTF-8");
    }

    /**
     * The live list: pieces added to it are read after the ones before them.
     */
    public List<byte[]> getByteList() {
        return this.byteList;
    }

    public void appendBytes(byte[] bytes) {
        this.byteList.add(bytes);
    }

    /**
     * Puts the bytes before every piece, but after an attached header.
     */
    public void prependBytes(byte[] bytes) {
        this.byteList.add(0, bytes);
    }

    public int read() {
        if (this.headerIndex < this.header.length) {
            return this.header[this.headerIndex++] & 0xFF;
        }
        while (this.pieceIndex < this.byteList.size()) {
            byte[] piece = this.byteList.get(this.pieceIndex);
            if (this.byteIndex < piece.length) {
                return piece[this.byteIndex++] & 0xFF;
            }
            this.pieceIndex++;
            this.byteIndex = 0;
        }
        return -1;
    }
}
