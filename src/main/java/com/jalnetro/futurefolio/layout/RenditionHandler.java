/*
 * SAX handler that takes over while a rendition element is read and fills the owning Rendition.
 * Layer elements become layout elements, effect and condition elements become tap effects with
 * their conditions, and a few text elements set the background image and scrollbar values. At the
 * closing rendition tag it restores the previous handler on the reader and forwards that end event
 * to it, so the outer parser sees the element close.
 */
package com.jalnetro.futurefolio.layout;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.utils.BitmapSizeLoader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

class RenditionHandler extends DefaultHandler
{
    private final DefaultHandler delegate;
    private final XMLReader reader;
    /**
     * Collects character data for the current text element. It is cleared at the start of every
     * element other than layer, effect and condition.
     */
    private final StringBuilder textBuffer = new StringBuilder();
    final Rendition owner;
    /**
     * The most recent effect, which later condition elements attach to. It is never reset, so
     * conditions go to the last effect seen.
     */
    private TapEffect currentEffect;

    public RenditionHandler(Rendition owner, XMLReader reader, DefaultHandler delegate)
    {
        this.owner = owner;
        this.reader = reader;
        this.delegate = delegate;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        if ("layer".equalsIgnoreCase(qName))
        {
            LayoutElement layerItem;
            // The reader and this handler are passed so that a created layer can switch the reader
            // to its own handler with this one as its delegate, as the ImageTextLayer and
            // ScrollLayer constructors do. A null result is skipped.
            layerItem = LayoutElement.create(qName, attributes, reader, this);
            if (layerItem != null)
                owner.elements.add(layerItem);
        }
        else if ("effect".equalsIgnoreCase(qName))
        {
            currentEffect = new TapEffect();
            currentEffect.tapEffectType = attributes.getValue("tapEffectType");
            currentEffect.tapEffectData = attributes.getValue("tapEffectData");
            currentEffect.initialDelay = DisplayUtils.parseFloat(attributes.getValue("initialDelay"));
            currentEffect.repeatDelay = attributes.getValue("repeatDelay");
            currentEffect.playCount = DisplayUtils.parseLong(attributes.getValue("playCount"));
            // The effect joins the rendition at its opening tag, before any of its conditions are
            // read.
            owner.tapEffects.add(currentEffect);
        }
        else if ("condition".equalsIgnoreCase(qName))
        {
            // Conditions that appear before any effect are dropped.
            if(currentEffect != null) {
                NamedStrings namedStrings = new NamedStrings();
                namedStrings.key = attributes.getValue("key");
                namedStrings.check = attributes.getValue("check");
                namedStrings.value = attributes.getValue("value");
                currentEffect.conditions.add(namedStrings);
            }
        }
        else
            textBuffer.setLength(0);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        if ("rendition".equalsIgnoreCase(qName))
        {
            // The reader must be switched back before forwarding, so that events after this tag
            // reach the outer handler instead of this one.
            reader.setContentHandler(delegate);
            delegate.endElement(uri, localName, qName);
        }
        else if ("backgroundImage".equalsIgnoreCase(qName))
        {
            // A non-empty name starts a size load on the shared BitmapSizeLoader executor. An
            // empty tag stores "" and starts nothing.
            owner.backgroundImage = textBuffer.toString();
            if (!"".equals(owner.backgroundImage))
                new BitmapSizeLoader().executeOnExecutor(BitmapSizeLoader.executor, owner.backgroundImage);
        }
        else if ("scrollbarType".equalsIgnoreCase(qName))
        {
            owner.scrollbarType = DisplayUtils.parseInt(textBuffer.toString());
        }
        else if ("scrollbarSnap".equalsIgnoreCase(qName))
        {
            owner.scrollbarSnap = DisplayUtils.parseInt(textBuffer.toString());
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
    {
        // SAX may deliver one text node over several calls, so the pieces are appended rather than
        // assigned.
        textBuffer.append(ch, start, length);
    }
}
