/*
 * SAX handler that is active while a scroll layer's content is read. Nested layer elements become
 * layout elements, with this handler as their return point, and are appended to the scroll layer's
 * children. Other opening tags go to the ElementHandler base class. Closing tags for the known
 * settings parse the collected text into the layer's fields, and any other closing tag passes to
 * the base class.
 */
package com.jalnetro.futurefolio.layout;

import com.jalnetro.futurefolio.DisplayUtils;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

class ScrollLayerHandler extends ElementHandler
{
    final ScrollLayer layer;

    public ScrollLayerHandler(ScrollLayer owner, XMLReader reader, DefaultHandler delegate)
    {
        super(owner, reader, delegate);
        this.layer = owner;

    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        if ("layer".equalsIgnoreCase(qName))
        {
            LayoutElement layerItem;
            // Passing this handler means a nested layer that installs its own handler delegates
            // back here. Later sibling layers then still land in this scroll layer's children.
            layerItem = LayoutElement.create(qName, attributes, reader, this);
            if (layerItem != null)
                layer.children.add(layerItem);
        }
        else
            super.startElement(uri, localName, qName, attributes);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
    {
        // Each branch converts the base class's collected text. backgroundColour goes through
        // parseColor, the other numeric settings use parseInt or parseFloat, and scrollFadeValues
        // is kept as raw text.
        if ("scrollToFitContents".equalsIgnoreCase(qName))
            layer.scrollToFitContents = DisplayUtils.parseInt(text.toString());
        else if ("scrollbarType".equalsIgnoreCase(qName))
            layer.scrollbarType = DisplayUtils.parseInt(text.toString());
        else if ("backgroundColour".equalsIgnoreCase(qName))
            layer.backgroundColour = DisplayUtils.parseColor(text.toString());
        else if ("roundCorners".equalsIgnoreCase(qName))
            layer.roundCorners = DisplayUtils.parseInt(text.toString());
        else if ("scrollInPages".equalsIgnoreCase(qName))
            layer.scrollInPages = DisplayUtils.parseInt(text.toString());
        else if ("allowsContentOverflow".equalsIgnoreCase(qName))
            layer.allowsContentOverflow = DisplayUtils.parseBoolean(text.toString());
        else if ("bounceable".equalsIgnoreCase(qName))
            layer.bounceable = DisplayUtils.parseBoolean(text.toString());
        else if ("passThroughTaps".equalsIgnoreCase(qName))
            layer.passThroughTaps = DisplayUtils.parseBoolean(text.toString());
        else if ("scrollFadeValues".equalsIgnoreCase(qName))
            layer.scrollFadeValues = text.toString();
        else if ("gradientAngle".equalsIgnoreCase(qName))
            layer.gradientAngle = DisplayUtils.parseFloat(text.toString());
        else if ("lazyLoaded".equalsIgnoreCase(qName))
            layer.lazyLoaded = DisplayUtils.parseBoolean(text.toString());
        else
            super.endElement(uri, localName, qName);
    }
}
