/*
 * SAX handler that gathers GPX data as the parser reports it. Each trkpt start adds a LatLng built
 * from its lat and lon attributes to trackPoints. Each wpt start opens a Waypoint, which is named
 * and added to waypoints when a name element inside it ends. inWaypoint, currentWaypoint and
 * textBuffer carry state between callbacks, so results depend on callbacks arriving in document
 * order.
 */
package com.jalnetro.futurefolio.utils;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects track points and named waypoints from GPX data.
 * No error checking.
 */
public class GpxParser extends DefaultHandler {

    /**
     * Replaced at each waypoint name start but never cleared, so characters keeps appending text
     * after that name until the next one begins.
     */
    StringBuilder textBuffer;
    boolean inWaypoint = false;
    List<LatLng> trackPoints = new ArrayList<>();
    List<Waypoint> waypoints = new ArrayList<>();
    LatLng currentPoint;
    Waypoint currentWaypoint;
    private static String TRACKPOINT_TAG = "trkpt";
    private static String WAYPOINT_TAG = "wpt";
    private static String NAME_TAG = "name";
    private static String LAT_ATTR = "lat";
    private static String LON_ATTR = "lon";

    @Override
    public void characters(char[] ch, int start, int length) {
        if (textBuffer != null) {
            for (int i = start; i < start+length; i++) {
                textBuffer.append(ch[i]);
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (localName.equalsIgnoreCase(WAYPOINT_TAG)) {
            inWaypoint = false;
        } else if (localName.equalsIgnoreCase(NAME_TAG) && inWaypoint) {
            // A waypoint with no name element is never added to the list.
            currentWaypoint.setName(textBuffer.toString().trim());
            waypoints.add(currentWaypoint);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (localName.equalsIgnoreCase(TRACKPOINT_TAG)) {
            // A missing lat or lon attribute makes parseDouble throw, which stops the parse.
            currentPoint = new LatLng(Double.parseDouble(attributes.getValue(LAT_ATTR)),
                    Double.parseDouble(attributes.getValue(LON_ATTR)));
            // Don't need a trkseg tag
            trackPoints.add(currentPoint);
        } else if (localName.equalsIgnoreCase(WAYPOINT_TAG)) {
            inWaypoint = true;
            currentWaypoint = new Waypoint();
            currentWaypoint.setLatLng(new LatLng(Double.parseDouble(attributes.getValue(LAT_ATTR)),
                    Double.parseDouble(attributes.getValue(LON_ATTR))));
        } else if (localName.equalsIgnoreCase(NAME_TAG) && inWaypoint) {
            textBuffer = new StringBuilder();
        }
    }

    public List<LatLng> getTrackPoints() {
        return trackPoints;
    }

    public List<Waypoint> getWaypoints() {
        // Returns null rather than an empty list when no named waypoint was found.
        return waypoints.size()>0?waypoints:null;
    }

}
