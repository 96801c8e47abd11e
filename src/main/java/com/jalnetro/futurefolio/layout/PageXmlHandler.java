/*
 * SAX handler that fills a PageInfo and keeps only the renditions for one device. In nested mode
 * it is installed on the manifest's reader and, at the closing page tag, restores the parent
 * handler and forwards that end event. In standalone mode it creates its own parser and reads a
 * whole page file in the constructor. An accepted rendition takes over the reader through its own
 * RenditionHandler, and skipped renditions are ignored until their end tag.
 */
package com.jalnetro.futurefolio.layout;

import android.util.Log;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.Orientation;

class PageXmlHandler extends DefaultHandler {

    final PageInfo page;
    protected final DefaultHandler parentHandler;
    private final StringBuilder text;
    private Rendition currentRendition;
    String device;
    XMLReader reader;

    /**
     * Does not install itself; PageInfo's constructor sets it on the reader.
     */
    public PageXmlHandler(PageInfo page, XMLReader reader, DefaultHandler parentHandler, String device) {
        this.page = page;
        this.reader = reader;
        this.parentHandler = parentHandler;
        this.device = device;
        text = new StringBuilder();
    }

    /**
     * Parses synchronously; errors are only logged, leaving the page partly filled and loaded
     * false unless the page end tag was reached.
     */
    public PageXmlHandler(PageInfo page, String file, String device) {
        this.page = page;
        parentHandler = null;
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
            Log.e("Page", "Error in file:"+file+" for device:"+device);
            e.printStackTrace();
        }
    }

    @Override
    public void startElement(String uri, String name, String qName, Attributes attributes) {
        if (page.skipping) {
            // inside a rendition for another device: ignore its content
        } else if ("rendition".equalsIgnoreCase(qName)) {
            // A null device accepts every rendition; otherwise the attribute must match exactly,
            // so device "phone" skips a "tablet" rendition and one with no device attribute.
            page.skipping = device != null && !device.equals( attributes.getValue("device") );
            if (!page.skipping) {
                page.noMatchingRendition = false;
                String rDevice = attributes.getValue("device");
                // Only "portrait" and "landscape" are recognised, and case matters, so "Landscape"
                // falls to the default.
                Orientation orientation = "portrait".equals(attributes.getValue("orientation"))?Orientation.UIInterfaceOrientationPortrait:
                        "landscape".equals(attributes.getValue("orientation"))?Orientation.UIInterfaceOrientationLandscapeRight:
                                Orientation.UIInterfaceOrientationPortrait; //default
                FloatPoint customSize = new FloatPoint(attributes.getValue("customSize"));
                // The Rendition constructor gives the reader to a RenditionHandler with this
                // handler as its parent, so the rendition's children no longer arrive here.
                currentRendition = new Rendition(rDevice, orientation, customSize, reader, this);
                page.renditions.add( currentRendition );
            }
        } else {
            text.setLength(0);
        }
    }

    @Override
    public void endElement(String uri, String name, String qName) throws SAXException {
        // While skipping, the first closing rendition tag ends the skip and all other end events
        // are ignored.
        if (page.skipping) {
            if( "rendition".equalsIgnoreCase(qName) ) {
                page.skipping = false;
            }
        } else if ("uuid".equalsIgnoreCase(qName)) {
            page.uuid = text.toString();
        } else if ("name".equalsIgnoreCase(qName)) {
            page.name = text.toString();
        } else if ("templateName".equalsIgnoreCase(qName)) {
            page.templateName = text.toString();
        } else if ("title".equalsIgnoreCase(qName)) {
            page.title = text.toString();
        } else if ("description".equalsIgnoreCase(qName)) {
            page.description = text.toString();
        } else if ("shareURL".equalsIgnoreCase(qName)) {
            page.shareUrl = text.toString();
        } else if ("autoShowLayers".equalsIgnoreCase(qName)) {
            page.autoShowLayers = text.toString();
        } else if ("pageType".equalsIgnoreCase(qName)) {
            page.pageType = DisplayUtils.parseInt(text.toString());
        } else if ("forceChrome".equalsIgnoreCase(qName)) {
            page.forceChrome = DisplayUtils.parseInt(text.toString());
        } else if ("forceTOC".equalsIgnoreCase(qName)) {
            page.forceToc = DisplayUtils.parseInt(text.toString());
        } else if ("indent".equalsIgnoreCase(qName)) {
            page.indent = DisplayUtils.parseInt(text.toString());
        } else if( "page".equalsIgnoreCase(qName) ) {
            page.loaded = true;
            // In nested mode the forwarded end event lets BookXmlParser index the page and add it
            // to its section.
            if( parentHandler!=null ) {
                reader.setContentHandler(parentHandler);
                parentHandler.endElement(uri,  name, qName);
            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }
}
