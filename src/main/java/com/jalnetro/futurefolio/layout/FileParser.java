/*
 * Handles the inside of a file element. When filename closes, its text goes through
 * DisplayUtils.parseFilename and becomes the owner's TableData, and every other element goes to
 * ElementHandler.
 */
package com.jalnetro.futurefolio.layout;

import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import com.jalnetro.futurefolio.DisplayUtils;

class FileParser extends ElementHandler {
    final FileEntry owner;

    public FileParser(FileEntry owner, XMLReader reader, DefaultHandler handler) {
        super(owner, reader, handler);
        this.owner = owner;
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("filename".equalsIgnoreCase(qName)) {
            final String filename = text.toString();
            // A second filename element replaces the earlier TableData.
            owner.file = new TableData(DisplayUtils.parseFilename(filename));
        } else {
            super.endElement(uri, localName, qName);
        }
    }
}
