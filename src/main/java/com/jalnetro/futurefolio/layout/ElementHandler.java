/*
 * Base SAX handler for one layer: while installed on the shared XMLReader it fills the common
 * LayoutElement fields from the layer's child elements and builds TapEffect objects from effect
 * elements. At the closing layer tag it reinstalls the parent handler, so control returns to
 * whichever handler created the element. Subclasses override endElement for their own fields and
 * delegate unmatched names back here.
 */
package com.jalnetro.futurefolio.layout;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import com.jalnetro.futurefolio.DisplayUtils;

class ElementHandler extends DefaultHandler {

    final protected DefaultHandler parentHandler;
    final LayoutElement element;
    /**
     * The most recently opened effect; conditions attach to it, and it stays set after the effect
     * closes.
     */
    protected TapEffect currentEffect;
    protected final XMLReader reader;
    protected final StringBuilder text = new StringBuilder();

    public ElementHandler(LayoutElement element, XMLReader reader, DefaultHandler parentHandler) {
        this.element = element;
        this.reader = reader;
        this.parentHandler = parentHandler;
    }

    @Override
    public void startElement(String uri, String name, String qName, Attributes attributes) {
        if ("effect".equalsIgnoreCase(qName)) {
            currentEffect = new TapEffect();
            currentEffect.tapEffectType = attributes.getValue("tapEffectType");
            currentEffect.tapEffectData = attributes.getValue("tapEffectData");
            currentEffect.initialDelay = DisplayUtils.parseDelay(attributes.getValue("initialDelay"));
            currentEffect.repeatDelay = attributes.getValue("repeatDelay");
            currentEffect.playCount = DisplayUtils.parsePlayCount(attributes.getValue("playCount"));
            element.tapEffects.add(currentEffect);
        } else if ("condition".equalsIgnoreCase(qName)) {
            // A condition seen before any effect in this layer is dropped.
            if( currentEffect!=null ) {
                NamedStrings namedString = new NamedStrings();
                namedString.key = attributes.getValue("key");
                namedString.check = attributes.getValue("check");
                namedString.value = attributes.getValue("value");
                currentEffect.conditions.add(namedString);
            }
        } else {
            // Effect and condition starts do not clear the buffer; every other start does, giving
            // leaf elements their own text.
            text.setLength(0);
        }

    }

    @Override
    public void endElement(String uri, String name, String qName) {
        if ("layer".equalsIgnoreCase(qName)) {
            // The parent is reinstalled but does not receive this end event itself.
            reader.setContentHandler(parentHandler);
        }else if ("floating".equalsIgnoreCase(qName)) {
            element.floating = DisplayUtils.parseInt(text.toString());
        } else if ("dynamicMovement".equalsIgnoreCase(qName)) {
            element.dynamicMovement = DisplayUtils.parseBoolean(text.toString());
        } else if ("dynamicMovementAmount".equalsIgnoreCase(qName)) {
            element.dynamicMovementAmount = DisplayUtils.parseInt(text.toString());
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }
}
