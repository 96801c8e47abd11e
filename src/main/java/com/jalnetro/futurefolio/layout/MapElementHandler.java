/*
 * SAX handler for a map layer's children, filling MapElement settings and building MapPoint
 * annotations. startElement opens the annotation list and the current annotation and clears the
 * text buffer on every start. endElement checks map settings first, then annotation fields while
 * an annotation is open, and otherwise delegates to ElementHandler, which restores the parent
 * handler at the closing layer tag.
 */
package com.jalnetro.futurefolio.layout;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.utils.MapPoint;

class MapElementHandler extends ElementHandler {

    final MapElement map;
    /**
     * Non-null only between an annotation's start and end tags; it decides whether title and
     * similar names belong to an annotation.
     */
    private MapPoint currentAnnotation;

    public MapElementHandler(MapElement map, XMLReader reader, DefaultHandler parentHandler) {
        super(map, reader, parentHandler);
        this.map = map;
    }

    @Override
    public void startElement(String uri, String name, String qName, Attributes attributes) {
        // An annotation element needs an earlier annotations element, because only here is the
        // list created that annotation end adds to.
        if ("annotations".equalsIgnoreCase(qName)) {
            map.annotations = new ArrayList<MapPoint>();
        } else if ("annotation".equalsIgnoreCase(qName)) {
            currentAnnotation = new MapPoint();
        }
        // The base startElement is not called, so effect and condition children create no
        // TapEffect for maps.
        text.setLength(0);
    }

    @Override
    public void endElement(String uri, String name, String qName) {
        // Map settings are matched before the annotation check, so a type element inside an
        // annotation still sets the map type.
        if ("type".equalsIgnoreCase(qName)) {
            map.mapType = DisplayUtils.parseInt(text.toString());
        } else if ("centerLatitude".equalsIgnoreCase(qName)) {
            map.centerLatitude = DisplayUtils.parseDouble(text.toString());
        } else if ("centerLongitude".equalsIgnoreCase(qName)) {
            map.centerLongitude = DisplayUtils.parseDouble(text.toString());
        } else if ("zoomLevel".equalsIgnoreCase(qName)) {
            map.zoomLevel = DisplayUtils.parseInt(text.toString());
        } else if ("scrollable".equalsIgnoreCase(qName)) {
            map.scrollable = DisplayUtils.parseBoolean(text.toString());
        } else if ("zoomable".equalsIgnoreCase(qName)) {
            map.zoomable = DisplayUtils.parseBoolean(text.toString());
        } else if ("showsUser".equalsIgnoreCase(qName)) {
            map.showsUser = DisplayUtils.parseBoolean(text.toString());
        } else if ("routeFileName".equalsIgnoreCase(qName)) {
            map.routeFileName = text.toString();
        } else if ("reduceValue".equalsIgnoreCase(qName)) {
            map.reduceValue = DisplayUtils.parseDouble(text.toString());
        } else if ("colourValue".equalsIgnoreCase(qName)) {
            map.colourValue = DisplayUtils.parseColour(text.toString());
        } else if ("annotation".equalsIgnoreCase(qName)) {
            map.annotations.add(this.currentAnnotation);
            this.currentAnnotation = null;
        } else if(this.currentAnnotation!=null) {
            if("title".equalsIgnoreCase(qName)){
                this.currentAnnotation.setTitle(text.toString());
            } else if("subtitle".equalsIgnoreCase(qName)){
                this.currentAnnotation.setUrl(text.toString());
            } else if("lat".equalsIgnoreCase(qName)){
                this.currentAnnotation.setLatitude(DisplayUtils.parseDouble(text.toString()));
            } else if("long".equalsIgnoreCase(qName)){
                this.currentAnnotation.setLongitude(DisplayUtils.parseDouble(text.toString()));
            } else if("tapEffectType".equalsIgnoreCase(qName)){
                this.currentAnnotation.setDescription(text.toString());
            } else if("tapEffectData".equalsIgnoreCase(qName)){
                this.currentAnnotation.setImageUrl(text.toString());
            }
        } else {
            // Only reached with no annotation open, so the closing layer tag is handled here only
            // outside annotations.
            super.endElement(uri, name, qName);
        }
    }
}
