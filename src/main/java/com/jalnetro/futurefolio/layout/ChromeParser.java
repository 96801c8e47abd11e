/*
 * Builds the chrome of a ShapeLoader, its bars and their controls, from an XML file. The
 * constructor runs the whole SAX parse at once with this object as handler, so the ShapeLoader is
 * filled before the constructor returns. A parse error is logged and ends the parse, leaving
 * whatever was built up to that point. Only startElement is handled, and every value comes from
 * attributes. A chrome element creates the shape list and each bar is added to it, while buttons,
 * toggle buttons and scrubbers go into the items of the bar that opened most recently.
 */
package com.jalnetro.futurefolio.layout;

import android.util.Log;

import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.utils.BitmapSizeLoader;

class ChromeParser extends DefaultHandler {
    /**
     * Last bar started. It stays set after that bar closes, since there is no endElement, so later
     * controls still attach to it.
     */
    private Element currentBar;
    final ShapeLoader chrome;
    private final StringBuilder text = new StringBuilder();

    public ChromeParser(ShapeLoader chrome, String file) {
        this.chrome = chrome;

        SAXParserFactory spf = SAXParserFactory.newInstance();

        try {
            SAXParser sp = spf.newSAXParser();
            sp.parse("file:///" + file, this);
        } catch(Exception e) {
            Log.e("ChromeModel", "Error in file:" + file);
            e.printStackTrace();
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if("chrome".equalsIgnoreCase(qName)) {
            // Bars are added to this list, so the chrome element has to open before any bar.
            chrome.shapes = new ArrayList<Element>();
        } else if("bar".equalsIgnoreCase(qName)) {
            currentBar = new Element();
            currentBar.setName(attributes.getValue("name"));
            // Offsets and alpha are read as separate off and on values.
            currentBar.setXOff(DisplayUtils.parseDimension(attributes.getValue("xoff")));
            currentBar.setYOff(DisplayUtils.parseDimension(attributes.getValue("yoff")));
            currentBar.setXOn(DisplayUtils.parseDimension(attributes.getValue("xon")));
            currentBar.setYOn(DisplayUtils.parseDimension(attributes.getValue("yon")));
            currentBar.setAlphaOff(DisplayUtils.parseAlpha(attributes.getValue("alphaOff")));
            currentBar.setAlphaOn(DisplayUtils.parseAlpha(attributes.getValue("alphaOn")));
            currentBar.setWidth(DisplayUtils.parseDimension(attributes.getValue("width")));
            currentBar.setHeight(DisplayUtils.parseDimension(attributes.getValue("height")));
            currentBar.setSwipeEnabled(attributes.getValue("swipeEnabled"));

            String background = attributes.getValue("background");

            // An empty background skips the size lookup but is still stored as the bar's URL.
            if (!"".equals(background)) {
                new BitmapSizeLoader().executeOnExecutor(BitmapSizeLoader.executor, background);
            }

            currentBar.setUrl(background);
            chrome.shapes.add(currentBar);
        } else if(currentBar != null){
            // Toggle buttons read the same position, size and up/down images as plain buttons but
            // take no page section or tap effect.
            if("togglebutton".equalsIgnoreCase(qName)) {
                LabeledElement e = new LabeledElement();
                e.setX(DisplayUtils.parseDimension(attributes.getValue("x")));
                e.setY(DisplayUtils.parseDimension(attributes.getValue("y")));
                e.setWidth(DisplayUtils.parseDimension(attributes.getValue("width")));
                e.setHeight(DisplayUtils.parseDimension(attributes.getValue("height")));

                // Each of the up and down images starts a size lookup on the shared executor
                // unless the attribute is empty.
                String url = attributes.getValue("up");

                if (!"".equals(url)) {
                    new BitmapSizeLoader().executeOnExecutor(BitmapSizeLoader.executor, url);
                }

                e.setUpImage(url);

                url = attributes.getValue("down");

                if (!"".equals(url)) {
                    new BitmapSizeLoader().executeOnExecutor(BitmapSizeLoader.executor, url);
                }

                e.setDownImage(url);
                // Plain buttons leave this flag untouched.
                e.setToggle(true);
                currentBar.getItems().add(e);
            } else if("scrubber".equalsIgnoreCase(qName)){
                Scrubber s = new Scrubber();
                s.setX(DisplayUtils.parseDimension(attributes.getValue("x")));
                s.setY(DisplayUtils.parseDimension(attributes.getValue("y")));
                s.setWidth(DisplayUtils.parseDimension(attributes.getValue("width")));
                s.setHeight(DisplayUtils.parseDimension(attributes.getValue("height")));
                s.setPadding(DisplayUtils.parseDimension(attributes.getValue("padding")));
                // centrePages is stored as the raw attribute string.
                s.setCentrePages(attributes.getValue("centrePages"));
                currentBar.getItems().add(s);
            } else if("button".equalsIgnoreCase(qName)) {
                LabeledElement e = new LabeledElement();
                e.setX(DisplayUtils.parseDimension(attributes.getValue("x")));
                e.setY(DisplayUtils.parseDimension(attributes.getValue("y")));
                e.setWidth(DisplayUtils.parseDimension(attributes.getValue("width")));
                e.setHeight(DisplayUtils.parseDimension(attributes.getValue("height")));

                String url = attributes.getValue("up");

                if (!"".equals(url)) {
                    new BitmapSizeLoader().executeOnExecutor(BitmapSizeLoader.executor, url);
                }

                e.setUpImage(url);

                url = attributes.getValue("down");

                if (!"".equals(url)) {
                    new BitmapSizeLoader().executeOnExecutor(BitmapSizeLoader.executor, url);
                }

                e.setDownImage(url);
                // pageSection is stored as given; no other chrome element reads it.
                e.setPageSection(attributes.getValue("pageSection"));
                // The tap effect type and data are kept both on the effect object and on the button.
                TapEffect te = new TapEffect();
                te.tapEffectType = attributes.getValue("tapEffectType");
                te.tapEffectData = attributes.getValue("tapEffectData");
                e.setEffect(te);
                e.setTapEffectType(attributes.getValue("tapEffectType"));
                e.setTapEffectData(attributes.getValue("tapEffectData"));
                currentBar.getItems().add(e);
            }
        }

        text.setLength(0);
    }
}
