/*
 * Parses an animation XML file with SAX from within its constructor and records each animation on
 * the owning BookIndex. startElement builds an Animation for each animation element and a
 * LayerTrack for each layer element. endElement appends the finished layer to the current
 * animation and the finished animation to the owner's items. currentAnimation and currentLayer are
 * the state shared between the two callbacks, so layer elements are expected inside an animation
 * element.
 */
package com.jalnetro.futurefolio.layout;

import android.util.Log;

import com.jalnetro.futurefolio.DisplayUtils;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class AnimationParser extends DefaultHandler
{
    private Animation currentAnimation;
    private LayerTrack currentLayer;
    final BookIndex owner;

    public AnimationParser(BookIndex book_index, String xmlSource)
    {
        owner = book_index;
        SAXParserFactory spf = SAXParserFactory.newInstance();
        try
        {
            // Parsing runs synchronously here, and any failure, including a missing file, is
            // logged and swallowed. The owner keeps whatever animations were added before the
            // error.
            spf.newSAXParser().parse("file:///" + xmlSource, this);
        }
        catch (Exception e)
        {
            Log.e("AnimationBlock", "Error in file:" + xmlSource);
            e.printStackTrace();
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        if ("animation".equalsIgnoreCase(qName))
        {
            currentAnimation = new Animation(owner);
            currentAnimation.delay = DisplayUtils.parseFloat(attributes.getValue("delay"));
            currentAnimation.duration = DisplayUtils.parseFloat(attributes.getValue("duration"));
            currentAnimation.playCount = DisplayUtils.parseInt(attributes.getValue("playCount"));

            currentAnimation.sequenceName = attributes.getValue("sequenceName");
            // A non-empty sequence name is registered in the owner's itemsByName at the opening
            // tag, before any of this animation's layers have been read.
            if (!(currentAnimation.sequenceName == null || "".equals(currentAnimation.sequenceName)))
                owner.itemsByName.put(currentAnimation.sequenceName, currentAnimation);
            String tmp = attributes.getValue("onFinish");
            // A missing or empty onFinish gives null rather than an empty array. Otherwise the
            // value is split on commas without trimming, so "a, b" yields "a" and " b".
            if (tmp == null || "".equals(tmp))
                currentAnimation.onFinish = null;
            else
                currentAnimation.onFinish = tmp.split(",");
            tmp = attributes.getValue("curve");
            // The curve keyword is compared case-sensitively, unlike the element names. linear,
            // start and end each give their own nonzero code, and any other or missing value gives
            // 0.
            if ("linear".equals(tmp))
                currentAnimation.curve = 0x00030000;
            else if ("start".equals(tmp))
                currentAnimation.curve = 0x00010000;
            else if ("end".equals(tmp))
                currentAnimation.curve = 0x00020000;
            else
                currentAnimation.curve = 0;
        }
        else if ("layer".equalsIgnoreCase(qName))
        {
            // The track is tied to whichever animation is open at this point. Position, size,
            // alpha, angle and scale stay raw strings, and only the two anchors are parsed to
            // numbers here.
            currentLayer = new LayerTrack(currentAnimation);
            currentLayer.name = attributes.getValue("name");
            currentLayer.x = attributes.getValue("x");
            currentLayer.y = attributes.getValue("y");
            currentLayer.width = attributes.getValue("width");
            currentLayer.height = attributes.getValue("height");
            currentLayer.alpha = attributes.getValue("alpha");
            currentLayer.angle = attributes.getValue("angle");
            currentLayer.scale = attributes.getValue("scale");
            currentLayer.anchorX = DisplayUtils.parseDouble(attributes.getValue("anchorX"));
            currentLayer.anchorY = DisplayUtils.parseDouble(attributes.getValue("anchorY"));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
    {
        // The animation is added at its closing tag, so the owner's item list receives it only
        // after all its layers have been attached.
        if ("animation".equalsIgnoreCase(qName))
            owner.items.add(currentAnimation);
        else if ("layer".equalsIgnoreCase(qName))
            currentAnimation.layers.add(currentLayer);
    }
}
