/*
 * Models a positioned layer on a page and chooses its subtype from the layer's type attribute.
 * Construction through the reader-taking constructors installs an element handler on the shared
 * XMLReader. The element's child XML is therefore consumed by that handler until the closing layer
 * tag hands control back to parentHandler. The four-argument constructor builds an element with no
 * parsing at all.
 */
package com.jalnetro.futurefolio.layout;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import com.jalnetro.futurefolio.DisplayUtils;

public class LayoutElement {

    public boolean hidden;
    public List<TapEffect> tapEffects = new ArrayList<TapEffect>();
    public String name;
    public LayerFrame frame;
    public int colour;
    /**
     * The three fields below are filled by ElementHandler from floating, dynamicMovement and
     * dynamicMovementAmount children.
     */
    public int floating;
    public boolean dynamicMovement;
    public int dynamicMovementAmount;

    /**
     * Plain constructor with no XML involvement; subclasses call it when they install their own
     * handler instead of ElementHandler.
     */
    public LayoutElement(String name, LayerFrame frame, boolean hidden, int colour) {
        this.name = name;
        this.frame = frame;
        this.hidden = hidden;
        this.colour = colour;
    }

    /**
     * Must be called from inside a SAX callback, since the next events go to the new
     * ElementHandler rather than the caller.
     */
    public LayoutElement(String name, LayerFrame frame, boolean hidden, int colour, XMLReader reader, DefaultHandler parentHandler) {
        this(name, frame, hidden, colour);
        reader.setContentHandler(new ElementHandler(this, reader, parentHandler));
    }

    /**
     * Returns null for imageAnnotation, fbObject, feed and any unknown type; for feed the child
     * XML is still routed to an ElementHandler and discarded, while for an unknown type no handler
     * is swapped, so the children reach the caller.
     */
    static LayoutElement create(String name, Attributes attributes, XMLReader reader, DefaultHandler parentHandler) {
        LayoutElement element = null;
        String type = attributes.getValue("type");
        String key = attributes.getValue("name");
        // Missing coordinates are passed straight to DisplayUtils.parseInt, so their result
        // depends on that helper.
        LayerFrame frame = new LayerFrame(DisplayUtils.parseInt(attributes.getValue("x")), DisplayUtils.parseInt(attributes.getValue("y")), DisplayUtils.parseInt(attributes.getValue("width")), DisplayUtils.parseInt(attributes.getValue("height")));
        // Only the exact lowercase value "y" hides the layer; "Y" or "yes" leave it visible.
        boolean hidden = "y".equals(attributes.getValue("hidden"));
        int colour = DisplayUtils.parseColour(attributes.getValue("colour"));
        if ("box".equals(type)) {
            element = new ScrollLayer(key, frame, hidden, colour, reader, parentHandler);
        }else if ("story".equals(type)) {
            element = new ImageTextLayer(key, frame, hidden, colour, reader, parentHandler);
        } else if ("image".equals(type)) {
            element = new ImageEntry(key, frame, hidden, colour, reader, parentHandler);
        } else if ("movie".equals(type)) {
            element = new MovieElement(key, frame, hidden, colour, reader, parentHandler);
        } else if ("grid".equals(type)) {
            element = new FileEntry(key, frame, hidden, colour, reader, parentHandler);
        } else if ("map".equals(type)) {
            element = new MapElement(key, frame, hidden, colour, reader, parentHandler);
        } else if ("imageAnnotation".equals(type)) {
            element = null;
        } else if ("fbObject".equals(type)) {
            // parsed to consume the layer's XML, but not returned
            new Action(key, frame, hidden, colour, reader, parentHandler);
        } else if ("feed".equals(type)) {
            // parsed to consume the layer's XML, but not returned
            new LayoutElement(key, frame, hidden, colour, reader, parentHandler);
        }
       return element;
    }
}
