/*
 * Reads a publication manifest with SAX, copying top-level values into a Publication and grouping
 * pages into PageGroup sections. Leaf elements clear the shared text buffer on start, and
 * characters appends to it, so each endElement sees only the text since its own start. When
 * manifestsStyle is 0, each page element hands the same XMLReader to a PageXmlHandler through a
 * new PageInfo. That handler takes the page's child events and, at the closing page tag,
 * reinstalls this parser and forwards the end event so the page is registered. Parsing runs
 * entirely inside the constructor.
 */
package com.jalnetro.futurefolio.layout;

import android.util.Log;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import com.jalnetro.futurefolio.DisplayUtils;

class BookXmlParser extends DefaultHandler {

    final Publication book;
    /**
     * Text collected since the last leaf element started; it is never cleared at section
     * boundaries, so section-level text is not read.
     */
    private final StringBuilder text;
    private final String device;
    /**
     * Shared with nested page handlers, which swap the reader's content handler and restore it to
     * this parser.
     */
    XMLReader reader;
    private PageGroup currentSection;
    private PageInfo currentPage;

    /**
     * Parses the file synchronously before returning, so callers such as XmlLoadTask run it off
     * the main thread.
     */
    public BookXmlParser(Publication publication, String file, String device) {
        this.book = publication;
        this.device = device;
        text = new StringBuilder();
        SAXParserFactory spf = SAXParserFactory.newInstance();
        try {
            SAXParser sp = spf.newSAXParser();
            reader = sp.getXMLReader();
            try (InputStream fis = DisplayUtils.openInputStream(file)) {
                reader.setContentHandler(this);
                reader.parse(new InputSource(fis));
            }
        }catch( Exception e) {
            book.parseFailed = true;
            Log.e("Issue", "Error in file:"+file);
            e.printStackTrace();
        }
    }

    @Override
    public void startElement(String uri, String name, String qName, Attributes attributes) {
        if ("build".equalsIgnoreCase(qName)) {
            text.setLength(0);
        } else if ("manifestsStyle".equalsIgnoreCase(qName)) {
            text.setLength(0);
        } else if ("title".equalsIgnoreCase(qName)) {
            text.setLength(0);
        } else if ("number".equalsIgnoreCase(qName)) {
            text.setLength(0);
        } else if ("code".equalsIgnoreCase(qName)) {
            text.setLength(0);
        } else if ("date".equalsIgnoreCase(qName)) {
            text.setLength(0);
        } else if ("readingMode".equalsIgnoreCase(qName)) {
            text.setLength(0);
        } else if ("edgeTurnMode".equalsIgnoreCase(qName)) {
            text.setLength(0);
        } else if ("pageBounce".equalsIgnoreCase(qName)) {
            text.setLength(0);
        } else if ("coverPage".equalsIgnoreCase(qName)) {
            text.setLength(0);
        } else if ("section".equalsIgnoreCase(qName)) {
            // A section must open before its pages, because the page end branch adds to
            // currentSection.
            this.currentSection = new PageGroup();
            this.currentSection.name = attributes.getValue("name");
        } else if ("page".equalsIgnoreCase(qName)) {
            text.setLength(0);
            // manifestsStyle is set by an earlier element of that name; until one has ended it is 0
            // and pages are parsed inline.
            if(book.manifestsStyle==0) {
                // Constructing PageInfo swaps the reader's handler, so this parser sees no events
                // again until the page's end tag is forwarded back.
                this.currentPage = new PageInfo(reader, this, this.device);
            }
        }
    }

    @Override
    public void endElement(String uri, String name, String qName) {
        if ("build".equalsIgnoreCase(qName)) {
            book.build = text.toString();
            // The raw build string is kept as well as its integer form from DisplayUtils.parseInt.
            book.versionCode = DisplayUtils.parseInt(book.build);
        } else if ("manifestsStyle".equalsIgnoreCase(qName)) {
            book.manifestsStyle = DisplayUtils.parseInt(text.toString());
        } else if ("title".equalsIgnoreCase(qName)) {
            book.title = text.toString();
        } else if ("number".equalsIgnoreCase(qName)) {
            book.number = text.toString();
        } else if ("code".equalsIgnoreCase(qName)) {
            book.code = text.toString();
        } else if ("date".equalsIgnoreCase(qName)) {
            book.date = text.toString();
        } else if ("readingMode".equalsIgnoreCase(qName)) {
            book.readingMode = DisplayUtils.parseInt(text.toString());
        } else if ("edgeTurnMode".equalsIgnoreCase(qName)) {
            book.edgeTurnMode = DisplayUtils.parseInt(text.toString());
        } else if ("pageBounce".equalsIgnoreCase(qName)) {
            book.pageBounce = DisplayUtils.parseInt(text.toString());
        } else if ("coverPage".equalsIgnoreCase(qName)) {
            book.coverPage = DisplayUtils.parseInt(text.toString());
        } else if ("section".equalsIgnoreCase(qName)) {
            // Sections are appended in document order when they close, after all their pages have
            // been added.
            book.pages.add(this.currentSection);
        } else if ("page".equalsIgnoreCase(qName)) {
            if(book.manifestsStyle==0) {
                // The page's name comes from the nested PageXmlHandler's name element; the page is
                // indexed under it and the section stores only that name.
                book.assetsByName.put(this.currentPage.name, this.currentPage);
                this.currentSection.addPage( uri,  name,  qName, this.currentPage.name );
            } else {
                // In the other style the page element's own text is taken as the page name, with
                // no PageInfo built.
                this.currentSection.addPage( uri,  name,  qName, this.text.toString() );
            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Called by SAX possibly several times per text run, so the text is appended rather than
        // assigned.
        text.append(ch, start, length);
    }
}
