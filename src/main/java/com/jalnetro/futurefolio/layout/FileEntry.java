/*
 * Layout element for a file. The constructor hands the reader's later SAX events to a FileParser,
 * which sets file when the filename element closes, and getFile returns null until then.
 */
package com.jalnetro.futurefolio.layout;

import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class FileEntry extends LayoutElement {
    TableData file;

    public FileEntry(String type, LayerFrame content, boolean certfContent, int checksum, XMLReader reader, DefaultHandler handler) {
        super(type, content, certfContent, checksum);
        reader.setContentHandler(new FileParser(this, reader, handler));
    }

    public TableData getFile() {
        return file;
    }
}
