/*
 * Map layer holding the settings read by MapElementHandler: map type, centre, zoom, interaction
 * flags, an optional route file and colour, and a list of MapPoint annotations. The constructor
 * installs that handler on the shared reader, and the getters expose the parsed values.
 */
package com.jalnetro.futurefolio.layout;

import android.graphics.Color;

import java.util.List;

import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import com.jalnetro.futurefolio.utils.MapPoint;

public class MapElement extends LayoutElement {

    int mapType;
    double centerLatitude;
    double centerLongitude;
    int zoomLevel;
    boolean scrollable;
    boolean zoomable;
    boolean showsUser;
    String routeFileName;
    double reduceValue;
    /**
     * Stays red unless a colourValue element overrides it.
     */
    int colourValue=Color.RED;
    /**
     * Null until an annotations element is seen, so callers must handle a map with no annotations.
     */
    List<MapPoint> annotations;

    public MapElement(String name, LayerFrame frame, boolean hidden, int colour, XMLReader reader, DefaultHandler parentHandler) {
        // The plain super constructor is used so that MapElementHandler, not ElementHandler,
        // receives the layer's child events.
        super(name, frame, hidden, colour);
        reader.setContentHandler(new MapElementHandler(this, reader, parentHandler));
    }

    public int getMapType() {
        return mapType;
    }

    public double getCenterLatitude() {
        return centerLatitude;
    }

    public double getCenterLongitude() {
        return centerLongitude;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public boolean isZoomable() {
        return zoomable;
    }

    public boolean isShowsUser() {
        return showsUser;
    }

    public String getRouteFileName() {
        return routeFileName;
    }

    public double getReduceValue() {
        return reduceValue;
    }

    public int getColourValue() {
        return colourValue;
    }

    public List<MapPoint> getAnnotations() {
        return annotations;
    }
}
